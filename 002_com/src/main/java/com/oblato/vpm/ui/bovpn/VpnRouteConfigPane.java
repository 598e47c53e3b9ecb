/*
 * Builds a Swing form for adding or editing one VPN route, and checks the route before handing it
 * back. A route has an IPv4 host, IPv4 network, IPv6 host or IPv6 network destination, plus a
 * metric. The constructor works on a clone of the chosen entry, or on a fresh VpnRouteObj when
 * entryNo is negative. It then lays out the widgets, fills the type list, copies the clone into
 * the fields and shows the matching card. Every edit re-runs getContentState, which colours
 * failing labels red and reports the result through fireContentStatus. ok() runs the full
 * validateValues, including duplicate checks, and only on success writes the fields into the clone
 * that getUserObject returns.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6HostField;
import com.oblato.vpm.ui.util.text.IPv6NetworkField;
import com.oblato.vpm.util.Assert;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Static strings hold English defaults that bundle entries overwrite once per class load. Instance
 * fields hold the route being edited and the lists it is checked against for duplicates.
 */
public class VpnRouteConfigPane extends AbstractPropPane {
    static Logger                       logger                           = Logger.getLogger(VpnRouteConfigPane.class);
    /**
     * Bundle base name passed to WgResourceBundleLoader in the static block. Every key read from
     * it starts with VpnRouteConfigPane.ui or VpnRouteConfigPane.msg.
     */
    final static String                 resourceFile                     = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle               res                              = null;
    /**
     * Preferred width applied at the end of the constructor, while the height still comes from the
     * layout. It is 380 unless the bundle's rootPane.width key supplies an integer.
     */
    private static int                  rootPaneWidth;
    private static String               ipv4HostTxt;
    private static String               ipv4NetworkTxt;
    private static String               ipv6HostTxt;
    private static String               ipv6NetworkTxt;
    private static String               lblTypeText;
    private static String               lblNetworkIPText;
    /**
     * Mnemonic for the route-to label; initLocalization keeps only the first character of the
     * bundle value.
     */
    private static char                 lblHostIPDisplayedMnemonic;
    private static String               lblMetricText;
    private static String               lblMetricText126;

    // error message
    private static String               errorTitle;
    /**
     * Shown with errorTitle when validateValues finds getContentState false. reservedMsg is the
     * only other message that uses errorTitle; the rest use ConfigConst.GENERIC_DIALOG_TITLE.
     */
    private static String               invalidStateMsg;
    private static String               multicastMsg;
    private static String               broadcastMsg;
    private static String               isHostIP;
    private static String               metricRangeMsg;
    private static String               routesDuplicatedMsg;
    /**
     * MessageFormat template whose {0} receives the IKE policy group name of the clashing route on
     * another interface.
     */
    private static String               vpnRoutesDuplicatedAtDiffVifsMsg;
    private static String               vpnRouteStaticRouteDuplicatedMsg;
    private static String               netmaskErrMsg;
    private static String               reservedMsg;
    private static String               routeToEmptyErrMsg;
    private static String               routeToInvalidHost6ErrMsg;
    private static String               routeToInvalidNet6ErrMsg;
    private static String               vifProtoNoSupportIpv6;
    private static String               metricObsoleteMsg;

    // choicbox items
    protected static String             CHOICE_HOST_IP;
    /**
     * These localized labels are both the combo box items and the keys compared with equals
     * throughout. If two choices were translated to the same text, they could not be told apart.
     */
    protected static String             CHOICE_NETWORK_IP;
    protected static String             CHOICE_IPV6_HOST_IP;
    protected static String             CHOICE_IPV6_NETWORK_IP;

    /* Incoming data */
    private IPropertyManager            propManager                      = null;
    /**
     * Routes of the tunnel being edited, including the entry at entryNo itself. The duplicate
     * check skips that index, so an unchanged edit does not clash with itself.
     */
    private ArrayList<VpnRouteObj>      existingEntries                  = null;
    /**
     * Routes of other interfaces; a clash with one of these counts only when its metric equals the
     * new metric.
     */
    private ArrayList<VpnRouteObj>      otherVifsVpnRouteEntries         = null;
    /**
     * When false, addrFamily 1 gets only the IPv4 choices, and validateValues rejects any IPv6
     * destination.
     */
    private boolean                     supportsIPv6                     = false;
    /**
     * Index into existingEntries of the route being edited, or negative for a new route.
     */
    private int                         entryNo                          = -1;

    /* Data Processed */
    private VpnRouteObj                 cloneObj                         = null;
    /**
     * Family selector: 1 offers the IPv4 choices, plus the IPv6 ones when allowed; any other value
     * offers only the IPv6 choices.
     */
    private int addrFamily                                               = 1;

    /* GUI */
    private final JLabel                lblType                          = new JLabel();
    private final JComboBox             cbxType                          = new JComboBox();
    private final JLabel                lblIP                            = new JLabel();
    private final IPTextField           txtHostIP                        = new IPTextField();
    private final IPwithSlashTextField  txtNetworkIP                     = new IPwithSlashTextField();
    private IPv6HostField               txtIPv6HostIP                    = new IPv6HostField();
    private IPv6NetworkField            txtIPv6NetIP                     = new IPv6NetworkField();
    /**
     * The static block has already run, so lblMetricText holds its default or localized value
     * here; jbInit may replace the text.
     */
    private final JLabel                lblMetric                        = new JLabel(lblMetricText);
    private IntSpinner                  spnMetric                        = new IntSpinner(1, 1, 254, 1);
    /**
     * CardLayout holding one input per destination type plus an empty card; guiComponentsState
     * picks the card by the names jbInit gives them.
     */
    private final JPanel                pnlCardContRouteTo               = new JPanel(new CardLayout());

    static {
        // Order matters: defaults first so every string has a value, then the bundle, then
        // initLocalization, which overrides only the keys the bundle supplies. The CHOICE_ labels
        // are copied last so they see the localized text.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();

            CHOICE_HOST_IP                   = ipv4HostTxt;
            CHOICE_NETWORK_IP                = ipv4NetworkTxt;
            CHOICE_IPV6_HOST_IP              = ipv6HostTxt;
            CHOICE_IPV6_NETWORK_IP           = ipv6NetworkTxt;
        } catch (Throwable e) {
            // Any failure is only logged; strings keep whatever values were set before the
            // failure.
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Builds the pane in a fixed order: clone the data, lay out the widgets, set the combo model
     * and listeners, copy values into the fields, then show the card and publish the initial
     * state.
     */
    public VpnRouteConfigPane(IPropertyManager propManager,
            ArrayList<VpnRouteObj> allVifVpnRouteEntries,
            ArrayList<VpnRouteObj> otherVifsVpnRouteEntries,
            boolean supportsIPv6, int addrFamily, int entryNo)
    {
        try {
            this.propManager = propManager;
            this.existingEntries = allVifVpnRouteEntries;
            this.otherVifsVpnRouteEntries = otherVifsVpnRouteEntries;
            this.supportsIPv6 = supportsIPv6;
            this.addrFamily = addrFamily;
            this.entryNo = entryNo;

            /* Clone a new VPN Route so that the target list won't be modified */
            if (this.entryNo < 0) {
                // Adding a route starts from a fresh object, so no list entry is touched until the
                // caller takes getUserObject.
                cloneObj = new VpnRouteObj("");
            } else {
                // Editing works on the clone, so abandoning the pane leaves the list entry
                // unchanged. entryNo must be a valid index into allVifVpnRouteEntries here.
                cloneObj = (VpnRouteObj) allVifVpnRouteEntries.get(entryNo).clone();
            }

            /* Initialize data */
            initData();

            jbInit();
            // Must run before populateValues, because setSelectedItem only finds the stored type
            // once the combo model exists. A non-editable JComboBox ignores an item missing from
            // its model, so an IPv4 route opened with an IPv6-only model keeps the first choice
            // selected.
            initialize();
            populateValues();// populate gui field value using cloned data
            // Runs after populateValues so that the card and the first fireContentStatus reflect
            // the loaded values rather than the defaults.
            initializeState();

            Dimension d = getPreferredSize();
            // Only the width is fixed; the height comes from the GridBag layout, so the optional
            // notice row below the metric still fits.
            setPreferredSize(new Dimension(rootPaneWidth, d.height));
        } catch (Throwable e) {
            // Any failure while building is logged, and the pane stays as far as it was built.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Initialize data
     */
    private void initData() { }

    /**
     * Builds a two-column GridBag grid. Each label takes RELATIVE width and its control takes
     * REMAINDER, which ends the row. The rows are type, route-to, metric and, when
     * isOSCompat_12_6_plus holds, a notice line.
     */
    private void jbInit() throws Exception {
        this.setBorder(new EmptyBorder(6, 6, 5, 5));

        /* Setup GUI component */
        lblType     .setText(lblTypeText);
        lblIP       .setText(lblNetworkIPText);
        lblIP       .setDisplayedMnemonic(lblHostIPDisplayedMnemonic);

        // init pnlCardCont
        pnlCardContRouteTo.add(new JLabel(), "pnlEmpty");
        // These card names must match the strings guiComponentsState passes to CardLayout.show;
        // the two IPv6 cards are named after their fields.
        pnlCardContRouteTo.add(txtHostIP,    "pnlHostIP");
        pnlCardContRouteTo.add(txtNetworkIP, "pnlNetworkIP");
        pnlCardContRouteTo.add(txtIPv6HostIP, "txtIPv6HostIP");
        pnlCardContRouteTo.add(txtIPv6NetIP, "txtIPv6NetIP");

        // Layout by GridBagLayout
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        GridBagConstraints gbc = new GridBagConstraints();
        // NORTHWEST anchor with BOTH fill. Labels get weightx 0 and controls 1.0, so only the
        // control column widens.
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 5, 5, 5);
        gbc.ipadx = 0;
        gbc.ipady = 0;

        // lblType
        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gridbag.setConstraints(lblType, gbc);
        this.add(lblType);
        // cbxType
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(cbxType, gbc);
        this.add(cbxType);

        // lblIP
        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gridbag.setConstraints(lblIP, gbc);
        this.add(lblIP);
        // pnlCardCont
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(pnlCardContRouteTo, gbc);
        this.add(pnlCardContRouteTo);        

        // lblMetric
        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        // The same compatibility test sets the metric label text here and adds the notice row
        // below, so the two always agree.
        if (ConfigUtils.isOSCompat_12_6_plus(this.propManager)) {
            lblMetric.setText(lblMetricText126);
        }
        gridbag.setConstraints(lblMetric, gbc);
        this.add(lblMetric);
        // spnMetric
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(spnMetric, gbc);
        this.add(spnMetric);

        // notice that metric is obsolete
        if (ConfigUtils.isOSCompat_12_6_plus(this.propManager)) {
            // Full-width notice row; the spinner itself stays active and is still checked and
            // saved.
            JLabel metricObsoleteLbl = new JLabel(metricObsoleteMsg);
            gbc.weightx = 1.0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(metricObsoleteLbl, gbc);
            this.add(metricObsoleteLbl);
        } 
    }

    /**
     * Fills the type combo and hooks listeners that recompute getContentState on every change.
     * Example: with supportsIPv6 false and addrFamily 2 on a system not below 11.9, the first
     * branch is skipped and only the IPv6 choices are offered. validateValues then rejects those
     * choices with vifProtoNoSupportIpv6.
     */
    private void initialize() {
        // init cbxType
        if (ConfigUtils.isBelowVersion119(this.propManager) 
                || (!this.supportsIPv6 && addrFamily == 1)) 
        {// pre 11.9 older version
            // Systems that isBelowVersion119 reports as older get only the IPv4 choices, whatever
            // addrFamily says. So does family 1 without IPv6 support.
            String[] vifTypes= {CHOICE_HOST_IP, CHOICE_NETWORK_IP,};
            // A DefaultComboBoxModel built from a non-empty array selects its first element, so
            // the combo starts with a selection.
            cbxType.setModel(new DefaultComboBoxModel(vifTypes));
        } else { // 11.9 current version
            if (addrFamily == 1) {
                String[] vifTypes= {CHOICE_HOST_IP, CHOICE_NETWORK_IP, CHOICE_IPV6_HOST_IP, CHOICE_IPV6_NETWORK_IP,};
                cbxType.setModel(new DefaultComboBoxModel(vifTypes));
            } else {
                String[] vifTypes= {CHOICE_IPV6_HOST_IP, CHOICE_IPV6_NETWORK_IP,};
                cbxType.setModel(new DefaultComboBoxModel(vifTypes));
            }
        }

        // Selection changes go through cbxType_itemStateChanged, which swaps the card and
        // revalidates.
        cbxType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxType_itemStateChanged(e);
            }
        });

        DocumentListener docListener = new DocumentListener() {
            // changedUpdate reports attribute changes rather than text edits, so nothing is
            // revalidated here.
            public void changedUpdate(DocumentEvent e) {
            }
            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());

            }
        };
        // One shared listener is attached to all four inputs. Editing any of them refreshes the
        // state, but the state is computed only from the selected type's input.
        txtHostIP.getDocument().addDocumentListener(docListener);
        txtNetworkIP.getDocument().addDocumentListener(docListener);
        txtIPv6HostIP.getDocument().addDocumentListener(docListener);
        // The IPv6 network field is watched through its address sub-field's document.
        txtIPv6NetIP.getAddressField().getDocument().addDocumentListener(docListener);
        
        // Spinner changes revalidate too, since the metric is the last check in getContentState.
        spnMetric.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                fireContentStatus(getContentState());
            }
        });
    }

    /**
     * Shows the card for the current selection and publishes the first validity result to the
     * listeners of AbstractPropPane.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void populateValues() {
        /* destination */
        if (!cloneObj.getDestAddress().isEmpty()) {
            String mask = cloneObj.getMask();

            if (mask == null || mask.equals("") || mask.equals("255.255.255.255")) {
                cbxType.setSelectedItem(CHOICE_HOST_IP);
                txtHostIP.setText(cloneObj.getDestAddress());
            } else {
                cbxType.setSelectedItem(CHOICE_NETWORK_IP);
                String addrSlash = IpHelper.toSlashIP(cloneObj.getDestAddress(), cloneObj.getMask());
                txtNetworkIP.setText(addrSlash);
            }
        } else if (!cloneObj.getDestHost6().isEmpty()) {
            cbxType.setSelectedItem(CHOICE_IPV6_HOST_IP);
            txtIPv6HostIP.setText(cloneObj.getDestHost6());
        } else if (!cloneObj.getDestNet6().isEmpty()) {
            cbxType.setSelectedItem(CHOICE_IPV6_NETWORK_IP);
            // The IPv6 network value is set whole; the duplicate checks later split getValue at
            // '/' into address and prefix.
            txtIPv6NetIP.setValue(cloneObj.getDestNet6());
        }

        // The metric is copied for every type, including a new route.
        spnMetric.setValue(cloneObj.getMetric());
    }

    /**
     * Writes the selected type's input into the clone and clears the other destination fields, so
     * the clone holds one kind of destination. ok() calls this only after validateValues passes.
     */
    private void syncValues() {
        String tunnelType = (String) cbxType.getSelectedItem();

        if (tunnelType == null){
            return;
        }

        // For add new tunnel
        if (entryNo < 0) {
            // New routes get an empty description; an edited route keeps the description of its
            // clone.
            cloneObj.setDescr("");
        }

        if (tunnelType.equals(CHOICE_HOST_IP)) {
            cloneObj.setDestAddress(txtHostIP.getText());
            // Host routes store the all-ones mask, which populateValues reads back as the host
            // type.
            cloneObj.setMask("255.255.255.255");
            cloneObj.setDestHost6("");
            cloneObj.setDestNet6("");
        } else if (tunnelType.equals(CHOICE_NETWORK_IP)) {
            cloneObj.setDestAddress(txtNetworkIP.getIP());
            cloneObj.setMask(txtNetworkIP.getMask());
            cloneObj.setDestHost6("");
            cloneObj.setDestNet6("");
        } else if (tunnelType.equals(CHOICE_IPV6_HOST_IP)) {
            cloneObj.setDestAddress("");
            // IPv6 routes clear both IPv4 fields, so populateValues later skips the IPv4 branch
            // for them.
            cloneObj.setMask("");
            cloneObj.setDestHost6(txtIPv6HostIP.getText());
            cloneObj.setDestNet6("");
        } else if (tunnelType.equals(CHOICE_IPV6_NETWORK_IP)) {
            cloneObj.setDestAddress("");
            cloneObj.setMask("");
            cloneObj.setDestHost6("");
            cloneObj.setDestNet6(txtIPv6NetIP.getValue());
        }

        // validateValues has already refused a spinner whose containValidValue is non-null before
        // this value is stored.
        int metric = spnMetric.getLegalValue();
        cloneObj.setMetric(metric);
    }

    /**
     * Shows the input card for the selected type, or the empty card when nothing is selected.
     */
    private void guiComponentsState() {
        CardLayout cl = (CardLayout) pnlCardContRouteTo.getLayout();
        String tunnelType = (String) cbxType.getSelectedItem();

        if ( tunnelType == null){
            cl.show(pnlCardContRouteTo, "pnlEmpty");
        }else if (tunnelType.equals(CHOICE_HOST_IP)) {
            cl.show(pnlCardContRouteTo, "pnlHostIP");
        } else if (tunnelType.equals(CHOICE_NETWORK_IP)) {
            cl.show(pnlCardContRouteTo, "pnlNetworkIP");
        } else if (tunnelType.equals(CHOICE_IPV6_HOST_IP)) {
            cl.show(pnlCardContRouteTo, "txtIPv6HostIP");
        } else if (tunnelType.equals(CHOICE_IPV6_NETWORK_IP)) {
            cl.show(pnlCardContRouteTo, "txtIPv6NetIP");
        }
    }

    /**
     * Quick check run on every edit. It stops at the first failing field, colours that field's
     * label red and returns false; labels after it keep their previous colour. IPv6 inputs pass
     * here, because validateValues checks them when ok is called.
     */
    public boolean getContentState() {
        // Normal label colour from the look and feel, used to reset labels that now pass.
        Color lblColor = UIManager.getColor("Label.foreground");

        // cbxType
        if (cbxType.getSelectedItem() == null) {
            lblType.setForeground(Color.red);
            return false;
        } else {
            lblType.setForeground(lblColor);
        }

        // IP Address
        String selectedTunType = (String) cbxType.getSelectedItem();

        if (selectedTunType != null) {
            // For a host, null text or any non-null result from IpHelper.isUsableHostIP fails the
            // check.
            if (selectedTunType.equals(CHOICE_HOST_IP)) {
                // check host IP
                // should be IP
                if (txtHostIP.getText() == null
                        || (IpHelper.isUsableHostIP(txtHostIP.getText()) != null)) {
                    lblIP.setForeground(Color.red);
                    return false;
                } else {
                    lblIP.setForeground(lblColor);
                }
            } else if (selectedTunType.equals(CHOICE_NETWORK_IP)) {
                // check network IP
                // should be a valid network address
                if (txtNetworkIP.getIP() == null || txtNetworkIP.getMask() == null) {
                    lblIP.setForeground(Color.red);
                    return false;
                } else if (!IpHelper.isNetwork(IpHelper.toSlashIP(txtNetworkIP.getIP(),
                        txtNetworkIP.getMask())))
                {
                    // The IP and mask are joined with toSlashIP and must pass IpHelper.isNetwork;
                    // if either is null, the check fails earlier without that call.
                    lblIP.setForeground(Color.red);
                    return false;
                } else {
                    lblIP.setForeground(lblColor);
                }
            } else if (selectedTunType.equals(CHOICE_IPV6_HOST_IP)) {
                // no further check needed
                lblIP.setForeground(lblColor);
            } else if (selectedTunType.equals(CHOICE_IPV6_NETWORK_IP)) {
                // no further check needed
                lblIP.setForeground(lblColor);
            }
        }

        // Metric
        if (spnMetric.containValidValue() != null) {
            // containValidValue returns null when the spinner value is acceptable; anything else
            // fails.
            lblMetric.setForeground(Color.red);
            return false;
        } else {
            lblMetric.setForeground(lblColor);
        }

        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblato.vpm.ui.util.IPropPane#ok()
     */
    public int ok() {
        // Returns 0 when the form is valid and the clone has been updated, and 1 otherwise,
        // including when an exception is thrown. Because syncValues runs only after validation, a
        // rejected form leaves the clone as it was.
        try {
            if (!validateValues()){
                return 1;
            }
            syncValues();

            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
    }

    /**
     * Data validation
     */
    private boolean validateValues() {
        // Full check run from ok(). It starts with getContentState, then applies type-specific
        // rules, then searches for duplicates in this tunnel, in other interfaces' routes and in
        // static routes. The first failure shows one dialog and returns false.
        if (!getContentState()) {
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, errorTitle);
            return false;
        }

        String tunnelType = (String) cbxType.getSelectedItem();
        String destAddress = null;
        String destHost6 = null;
        String destNet6 = null;
        String mask = null;

        if (tunnelType == null) {
            return false;
        }

        // Slash form of the new IPv4 destination, filled after the per-type checks. It stays empty
        // for the IPv6 types, which compare their own fields instead.
        String ikePolicyRouteSlashIP = "";
        if (tunnelType.equals(CHOICE_HOST_IP)) {
            destAddress = txtHostIP.getText();
            if (destAddress == null) {
                return false;
            } else if (destAddress.equals("0.0.0.0")) {
                UtilDialog.error(getTopLevelAncestor(), reservedMsg, errorTitle);
                return false;
            }
        } else if (tunnelType.equals(CHOICE_NETWORK_IP)) {
            destAddress = txtNetworkIP.getIP();
            mask = txtNetworkIP.getMask();
            if (destAddress == null || mask == null) {
                return false;
            }

            String addr = IpHelper.toSlashIP(destAddress, mask);

            if (mask.equals("255.255.255.255")) { // is a host address
                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(isHostIP, new Object[] { addr }),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // check multicast IP address
            if (IpHelper.isMulticast(addr)) {
                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(multicastMsg,
                         new Object[] { addr }), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // Check broadcast IP address
            if (IpHelper.isBroadcast(addr)) {
                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(broadcastMsg,
                        new Object[] { addr }), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // If the network IP is 0.0.0.0 then the mask must be 0.0.0.0
            if (destAddress.equals("0.0.0.0") && !mask.equals("0.0.0.0")) {
                UtilDialog.error(getTopLevelAncestor(), netmaskErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        } else if (tunnelType.equals(CHOICE_IPV6_HOST_IP)) {
            destHost6 = txtIPv6HostIP.getText();
            // Empty text puts focus back in the field before the dialog. After that, a non-null
            // validateContent result counts as malformed and the text is selected.
            if (destHost6.isEmpty()) {
                txtIPv6HostIP.requestFocusInWindow();
                UtilDialog
                        .error(getTopLevelAncestor(), routeToEmptyErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            } else if (txtIPv6HostIP.validateContent() != null) {
                txtIPv6HostIP.selectAll();
                txtIPv6HostIP.requestFocusInWindow();
                UtilDialog.error(getTopLevelAncestor(), routeToInvalidHost6ErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // check supportsIPv6
            if (!supportsIPv6) {
                // This runs after the format checks, so a malformed address reports its format
                // error first even when IPv6 is not supported.
                UtilDialog.error(getTopLevelAncestor(), vifProtoNoSupportIpv6, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        } else if (tunnelType.equals(CHOICE_IPV6_NETWORK_IP)) {
            // Only the address part is tested for emptiness; getValue, used below and in the
            // duplicate checks, returns the full network string.
            destNet6 = txtIPv6NetIP.getAddressOnly();
            if (destNet6.isEmpty()) {
                txtIPv6NetIP.getAddressField().requestFocusInWindow();
                UtilDialog
                        .error(getTopLevelAncestor(), routeToEmptyErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            } else if (txtIPv6NetIP.validateContent() != null &&
                    !IpHelper.isIpv6DefaultUnicastRoute(txtIPv6NetIP.getValue()))
            {
                // Reached only when validateContent fails and IpHelper.isIpv6DefaultUnicastRoute
                // is false for the full value; a value for which that call is true is accepted
                // despite the field check.
                txtIPv6NetIP.getAddressField().selectAll();
                txtIPv6NetIP.getAddressField().requestFocusInWindow();
                UtilDialog.error(getTopLevelAncestor(), routeToInvalidNet6ErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // check supportsIPv6
            if (!supportsIPv6) {
                UtilDialog.error(getTopLevelAncestor(), vifProtoNoSupportIpv6, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        // Check metric
        if (spnMetric.containValidValue() != null) {
            // Repeats the spinner check with a message built from the spinner's own min and max,
            // so the text follows the IntSpinner limits.
            String excMsg = MessageFormat.format(metricRangeMsg, new Object[] {
                    spnMetric.getMinVal(), spnMetric.getMaxVal(), });
            UtilDialog.error(getTopLevelAncestor(), excMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            spnMetric.requestFocusInWindow();
            return false;
        }

        // Each IPv4 destination is reduced to one slash string. A host uses the all-ones mask, so
        // it compares in the same form that syncValues stores.
        if (tunnelType.equals(CHOICE_HOST_IP)) {
            ikePolicyRouteSlashIP = IpHelper.toSlashIP(txtHostIP.getText(), "255.255.255.255");
        } else if (tunnelType.equals(CHOICE_NETWORK_IP)) {
            ikePolicyRouteSlashIP = IpHelper.toSlashIP(txtNetworkIP.getIP(), txtNetworkIP.getMask());
        }

        // Check duplication in current VPN tunnel
        int metricVal = spnMetric.getLegalValue();

        // Within this tunnel the metric is ignored, so any route with the same destination
        // clashes. Skipping k == entryNo lets an edited route keep its own destination; with a
        // negative entryNo every entry is checked.
        for (int k = 0; k < existingEntries.size(); k++) {
            if (k != entryNo) {
                VpnRouteObj vpnRouteObj = existingEntries.get(k);

                // IPv4 host and network both compare slash strings, so a new route matches any
                // existing IPv4 entry whose address and mask give the same slash form.
                if (tunnelType.equals(CHOICE_HOST_IP) && !vpnRouteObj.getDestAddress().isEmpty()) {
                    String existingIkePolicyRouteSlashIP = IpHelper.toSlashIP(vpnRouteObj
                            .getDestAddress(), vpnRouteObj.getMask());

                    if (ikePolicyRouteSlashIP.equals(existingIkePolicyRouteSlashIP)) {
                        UtilDialog.error(getTopLevelAncestor(), routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                } else if (tunnelType.equals(CHOICE_NETWORK_IP)
                        && !vpnRouteObj.getDestAddress().isEmpty())
                {
                    String existingIkePolicyRouteSlashIP = IpHelper.toSlashIP(vpnRouteObj
                            .getDestAddress(), vpnRouteObj.getMask());

                    if (ikePolicyRouteSlashIP.equals(existingIkePolicyRouteSlashIP)) {
                        UtilDialog.error(getTopLevelAncestor(), routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                } else if (tunnelType.equals(CHOICE_IPV6_HOST_IP) && !vpnRouteObj.getDestHost6().isEmpty()) {
                    // IPv6 hosts are compared through IpHelper.isSameIPv6Addr rather than string
                    // equality.
                    if (IpHelper.isSameIPv6Addr(vpnRouteObj.getDestHost6(), 
                            txtIPv6HostIP.getText())) 
                    {
                        UtilDialog.error(getTopLevelAncestor(), routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                } else if (tunnelType.equals(CHOICE_IPV6_NETWORK_IP) && !vpnRouteObj.getDestNet6().isEmpty()) {
                    // Values are split at '/' and both sides must yield exactly two parts.
                    // Addresses go through isSameIPv6Addr and prefix lengths are compared as text,
                    // so a value without a prefix never counts as a duplicate.
                    String[] net6PfxSrc = vpnRouteObj.getDestNet6().split("/");
                    String[] net6PfxDst = txtIPv6NetIP.getValue().split("/");

                    if (net6PfxSrc.length == 2 && net6PfxDst.length == 2 
                            && IpHelper.isSameIPv6Addr(net6PfxSrc[0], net6PfxDst[0]) 
                            && net6PfxSrc[1].equals(net6PfxDst[1])) 
                    {
                        UtilDialog.error(getTopLevelAncestor(), routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
            }
        }

        // Check duplication in other BOVPN virtual interface tunnel
        for (int k = 0; k < otherVifsVpnRouteEntries.size(); k++) {
            VpnRouteObj vpnRouteObj = otherVifsVpnRouteEntries.get(k);

            if (vpnRouteObj.getMetric() == metricVal) {
                String ikePolicyName = vpnRouteObj.getIkePolicyGroupName();
                // The message names the clashing route's IKE policy group through {0}.
                String duplicateAtErrMsg = MessageFormat.format(vpnRoutesDuplicatedAtDiffVifsMsg,
                        new Object[] { ikePolicyName });

                if (tunnelType.equals(CHOICE_HOST_IP) && !vpnRouteObj.getDestAddress().isEmpty()) {
                    String existingIkePolicyRouteSlashIP = IpHelper.toSlashIP(vpnRouteObj
                            .getDestAddress(), vpnRouteObj.getMask());

                    if (ikePolicyRouteSlashIP.equals(existingIkePolicyRouteSlashIP)) {
                        UtilDialog.error(getTopLevelAncestor(), duplicateAtErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                } else if (tunnelType.equals(CHOICE_NETWORK_IP)
                        && !vpnRouteObj.getDestAddress().isEmpty()) 
                {
                    String existingIkePolicyRouteSlashIP = IpHelper.toSlashIP(vpnRouteObj
                            .getDestAddress(), vpnRouteObj.getMask());

                    if (ikePolicyRouteSlashIP.equals(existingIkePolicyRouteSlashIP)) {
                        UtilDialog.error(getTopLevelAncestor(), duplicateAtErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                } else if (tunnelType.equals(CHOICE_IPV6_HOST_IP) && !vpnRouteObj.getDestHost6().isEmpty()) {
                    if (IpHelper.isSameIPv6Addr(vpnRouteObj.getDestHost6(),
                            txtIPv6HostIP.getText())) 
                    {
                        UtilDialog.error(getTopLevelAncestor(), duplicateAtErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                } else if (tunnelType.equals(CHOICE_IPV6_NETWORK_IP) && !vpnRouteObj.getDestNet6().isEmpty()) {
                    String[] net6PfxSrc = vpnRouteObj.getDestNet6().split("/");
                    String[] net6PfxDst = txtIPv6NetIP.getValue().split("/");

                    if (net6PfxSrc.length == 2 && net6PfxDst.length == 2 
                            && IpHelper.isSameIPv6Addr(net6PfxSrc[0], net6PfxDst[0]) 
                            && net6PfxSrc[1].equals(net6PfxDst[1])) 
                    {
                        UtilDialog.error(getTopLevelAncestor(), duplicateAtErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
            }
        }

        // Check duplication with static routes
        SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp(
                "system-parameters", "");
        // Static routes come from the property manager's system-parameters entry; Assert.isTrue is
        // applied to the lookup result before any route is read.
        Assert.isTrue(sysObj != null);

        // Same rules as for other interfaces: metrics must be equal, then destinations are
        // compared by type, and a clash is reported with its own message.
        for (RouteParamObj routeObj : sysObj.getRouteParams()) {
            if (routeObj.getMetric() == metricVal) {
                if (tunnelType.equals(CHOICE_HOST_IP) && !routeObj.getDestAddr().isEmpty()) {
                    String existingIkePolicyRouteSlashIP = IpHelper.toSlashIP(routeObj
                            .getDestAddr(), routeObj.getMask());

                    if (ikePolicyRouteSlashIP.equals(existingIkePolicyRouteSlashIP)) {
                        UtilDialog.error(getTopLevelAncestor(), vpnRouteStaticRouteDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                } else if (tunnelType.equals(CHOICE_NETWORK_IP)
                        && !routeObj.getDestAddr().isEmpty())
                {
                    String existingIkePolicyRouteSlashIP = IpHelper.toSlashIP(routeObj
                            .getDestAddr(), routeObj.getMask());

                    if (ikePolicyRouteSlashIP.equals(existingIkePolicyRouteSlashIP)) {
                        UtilDialog.error(getTopLevelAncestor(), vpnRouteStaticRouteDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                } else if (tunnelType.equals(CHOICE_IPV6_HOST_IP) && !routeObj.getDestHost6().isEmpty()) {
                    if (IpHelper.isSameIPv6Addr(routeObj.getDestHost6(), 
                            txtIPv6HostIP.getText())) 
                    {
                        UtilDialog.error(getTopLevelAncestor(), vpnRouteStaticRouteDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                } else if (tunnelType.equals(CHOICE_IPV6_NETWORK_IP) && !routeObj.getDestNet6().isEmpty()) {
                    String[] net6PfxSrc = routeObj.getDestNet6().split("/");
                    String[] net6PfxDst = txtIPv6NetIP.getValue().split("/");

                    if (net6PfxSrc.length == 2 && net6PfxDst.length == 2 
                            && IpHelper.isSameIPv6Addr(net6PfxSrc[0], net6PfxDst[0]) 
                            && net6PfxSrc[1].equals(net6PfxDst[1])) 
                    {
                        UtilDialog.error(getTopLevelAncestor(), vpnRouteStaticRouteDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns the clone. syncValues updates it only after a successful ok(); until then it holds
     * the values the pane was opened with.
     */
    public Object getUserObject() {
        return cloneObj;
    }

    /**
     * Acts only on SELECTED events; a selection change also fires DESELECTED for the old item,
     * which would repeat the work.
     */
    void cbxType_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
            logger.error(e2.getMessage(), e2);
        }
    }

    /* Default resource value */
    private static void resourceDefaults() {
        // English defaults used when the bundle lacks a key or fails to load. In the MessageFormat
        // templates, {0} and {1} are arguments, and a doubled quote prints a single quote.
        rootPaneWidth = 380;
        ipv4HostTxt = "Host IPv4";
        ipv4NetworkTxt = "Network IPv4";
        lblTypeText = "Choose Type:";
        lblNetworkIPText = "Route To:";
        // Default mnemonic character; initLocalization replaces it with the first character of the
        // bundle value.
        lblHostIPDisplayedMnemonic = '0';
        lblMetricText = "Metric:";
        lblMetricText126 = "Metric or Distance:";
        errorTitle = "Error";
        invalidStateMsg = "Invalid state.";
        multicastMsg = "{0} is a multicast IP address.";
        broadcastMsg = "{0} is a broadcast IP address.";
        isHostIP = "{0} is a host IP address.";
        metricRangeMsg = "Route Metric value must be in the range {0} - {1}.";
        routesDuplicatedMsg = "VPN routes cannot be duplicated.";
        vpnRoutesDuplicatedAtDiffVifsMsg = "VPN route duplicated with another one at BOVPN virtual interface ''{0}''.";
        vpnRouteStaticRouteDuplicatedMsg = "A VPN route cannot be duplicated with an existing static route.";
        netmaskErrMsg = "For the 0.0.0.0 network address, the netmask must be 0.";
        reservedMsg = "0.0.0.0 is reserved.";
        routeToEmptyErrMsg = "Enter the destination.";
        routeToInvalidHost6ErrMsg = "Enter a valid IPv6 host address for the destination.";
        routeToInvalidNet6ErrMsg = "Enter a valid IPv6 network address for the destination.";
        // IPv6
        ipv6HostTxt = "Host IPv6";
        ipv6NetworkTxt = "Network IPv6";
        vifProtoNoSupportIpv6 = "IPv6 VPN routes are not supported for cloud or third-party Remote Endpoint Type.";
        metricObsoleteMsg = "Metric is not supported in Fireware v12.9 and higher.";
    }

    /* Initialize localization */
    private static void initLocalization() {
        // Each key replaces its default only when the bundle returns non-null. All keys share one
        // try block, so a failure at any key leaves that key and every later one at their
        // defaults.
        try {
            Integer rootPaneWidthRes = LocalizeUtils.getResInt(res, "VpnRouteConfigPane.ui.rootPane.width");
            if (rootPaneWidthRes != null)
                rootPaneWidth = rootPaneWidthRes;

            String ipv4HostTxtRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.ui.ipv4HostTxt");
            if (ipv4HostTxtRes != null)
                ipv4HostTxt = ipv4HostTxtRes;

            String ipv4NetworkTxtRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.ui.ipv4NetworkTxt");
            if (ipv4NetworkTxtRes != null)
                ipv4NetworkTxt = ipv4NetworkTxtRes;

            String lblTypeTextRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.ui.lblTypeText");
            if (lblTypeTextRes != null)
                lblTypeText = lblTypeTextRes;

            String lblHostIPDisplayedMnemonicRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.ui.lblHostIPDisplayedMnemonic");
            if (lblHostIPDisplayedMnemonicRes != null)
                lblHostIPDisplayedMnemonic = lblHostIPDisplayedMnemonicRes.charAt(0);

            String lblMetricTextRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.ui.lblMetricText");
            if (lblMetricTextRes != null)
                lblMetricText = lblMetricTextRes;
            String lblMetricText126Res = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.ui.lblMetricText126");
            if (lblMetricText126Res != null)
                lblMetricText126 = lblMetricText126Res;

            String lblNetworkIPTextRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.ui.lblNetworkIPText");
            if (lblNetworkIPTextRes != null)
                lblNetworkIPText = lblNetworkIPTextRes;

            String errorTitleRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.ui.errorTitle");
            if (errorTitleRes != null)
                errorTitle = errorTitleRes;

            String invalidStateMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.invalidStateMsg");
            if (invalidStateMsgRes != null)
                invalidStateMsg = invalidStateMsgRes;

            String multicastMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.multicastMsg");
            if (multicastMsgRes != null)
                multicastMsg = multicastMsgRes;

            String broadcastMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.broadcastMsg");
            if (broadcastMsgRes != null)
                broadcastMsg = broadcastMsgRes;

            String metricRangeMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.metricRangeMsg");
            if (metricRangeMsgRes != null)
                metricRangeMsg = metricRangeMsgRes;

            String routesDuplicatedMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.routesDuplicatedMsg");
            if (routesDuplicatedMsgRes != null)
                routesDuplicatedMsg = routesDuplicatedMsgRes;

            // The bundle key is spelled vpnRoutesDuplicateAtDifferentVifsMsg, unlike the field
            // name; bundle files must use this spelling.
            String vpnRoutesDuplicatedAtDiffVifsMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.vpnRoutesDuplicateAtDifferentVifsMsg");
            if (vpnRoutesDuplicatedAtDiffVifsMsgRes != null)
                vpnRoutesDuplicatedAtDiffVifsMsg = vpnRoutesDuplicatedAtDiffVifsMsgRes;

            String vpnRouteStaticRouteDuplicatedMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.vpnRouteStaticRouteDuplicatedMsg");
            if (vpnRouteStaticRouteDuplicatedMsgRes != null)
                vpnRouteStaticRouteDuplicatedMsg = vpnRouteStaticRouteDuplicatedMsgRes;

            String isHostIPRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.isHostIPMsg");
            if (isHostIPRes != null)
                isHostIP = isHostIPRes;

            String netmaskErrMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.netmaskErrMsg");
            if (netmaskErrMsgRes != null)
                netmaskErrMsg = netmaskErrMsgRes;

            // IPv6
            String ipv6HostTxtRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.ui.ipv6HostTxt");
            if (ipv6HostTxtRes != null)
                ipv6HostTxt = ipv6HostTxtRes;

            String ipv6NetworkTxtRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.ui.ipv6NetworkTxt");
            if (ipv6NetworkTxtRes != null)
                ipv6NetworkTxt = ipv6NetworkTxtRes;

            String reservedMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.reservedMsg");
            if (reservedMsgRes != null)
                reservedMsg = reservedMsgRes;

            String routeToEmptyErrMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.routeToEmptyErrMsg");
            if (routeToEmptyErrMsgRes != null)
                routeToEmptyErrMsg = routeToEmptyErrMsgRes;

            String routeToInvalidHost6ErrMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.routeToInvalidHost6ErrMsg");
            if (routeToInvalidHost6ErrMsgRes != null)
                routeToInvalidHost6ErrMsg = routeToInvalidHost6ErrMsgRes;

            String routeToInvalidNet6ErrMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.routeToInvalidNet6ErrMsg");
            if (routeToInvalidNet6ErrMsgRes != null)
                routeToInvalidNet6ErrMsg = routeToInvalidNet6ErrMsgRes;

            String vifProtoNoSupportIpv6Res = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.vifProtoNoSupportIpv6");
            if (vifProtoNoSupportIpv6Res != null)
                vifProtoNoSupportIpv6 = vifProtoNoSupportIpv6Res;

            String metricObsoleteMsgRes = LocalizeUtils.getResStr(res, "VpnRouteConfigPane.msg.metricObsoleteMsg");
            if (metricObsoleteMsgRes != null)
                metricObsoleteMsg = metricObsoleteMsgRes;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
