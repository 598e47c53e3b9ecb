/*
 * Lets a user add or edit one route: a static route kept in a RouteParamObj or a BOVPN virtual
 * interface route kept in a VpnRouteObj, each with an IPv4 or IPv6 destination. The constructor
 * builds label/field rows whose right cells are CardLayout panels. It copies the chosen entry into
 * a private clone and shows the cards for the selected route and destination types. Document,
 * spinner and combo listeners re-run getContentState on each edit and report the result through
 * fireContentStatus. ok validates with error dialogs and only then writes the widgets into the
 * clone that getUserObject returns.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6HostField;
import com.oblato.vpm.ui.util.text.IPv6NetworkField;

import java.awt.BorderLayout;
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
import javax.swing.JCheckBox;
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
 * Implements the pane contract through getContentState, ok and getUserObject. getUserObject
 * reflects the widgets only after ok has returned 0, because the clone is written back from the
 * widgets only inside ok.
 */
public class RouteInfoPropPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(RouteInfoPropPane.class);

    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";

    /**
     * Loaded once in the static block and read only by initLocalization; if loading throws,
     * initLocalization is never reached and this stays null.
     */
    static ResourceBundle res = null;
    /**
     * Preferred width that the constructor forces onto the pane. It is 450 unless the bundle key
     * RouteInfoPropPane.ui.rootPane.width supplies another integer; the height is left as the
     * layout computes it.
     */
    private static int rootPaneWidth;
    /**
     * Display texts; each starts with the English value from resourceDefaults and is replaced by
     * any bundle string found in initLocalization. Several are copied into the CHOICE_ and
     * route-type constants in the static block, so they are settled before any instance exists.
     */
    private static String ipv4HostTxt,
        ipv4NetworkTxt,
        ipv6HostTxt,
        ipv6NetworkTxt,
        errorTitle,
        invalidStateMsg,
        lblGatewayText,
        lblTypeText,
        lblNetworkIPText,
        lblMetricText,
        lblMetricText126,
        interfaceLbl,
        lblRouteTypeText,
        lblDestinationTypeText,
        lblBOVPNInterfaceText,
    // Route Type
        staticRouteTxt,
        bovpnVirtualInterfaceRouteTxt;
    /**
     * Mnemonic for the Route To label; initLocalization takes the first character of its bundle
     * string.
     */
    private static char lblHostIPDisplayedMnemonic;
    /**
     * Texts for the error dialogs. Those containing {0} or {1} are passed through MessageFormat
     * with the slash-form address or the metric bounds, so multicastMsg, for instance, ends up
     * naming the offending slash-form address.
     */
    private static String reservedMsg,
        hostIPMsg,
        networkIPMsg,
        gatewayIPMsg,
        multicastMsg,
        broadcastMsg,
        metricRangeMsg,
        routesDuplicatedMsg,
        duplicatedWithVPNRouteMsg,
        duplicatedWithStaticRouteMsg,
        routeToEmptyErrMsg,
        routeToInvalidHost6ErrMsg,
        routeToInvalidNet6ErrMsg,
        gatewayEmptyErrMsg,
        gateway6InvalidErrMsg,
        isHostIpMsg,
        netmaskErrMsg,
        vifProtoNoSupportIpv6,
        vifIpv6RouteOnlyMsg;

    /**
     * These strings are both the combo items and their comparison keys: the route-type and
     * destination combos hold these very strings, and every branch tests the selection with equals
     * against them. They must stay distinct after localization, or two choices would fall into the
     * same branch.
     */
    protected static String CHOICE_HOST_IP,
        CHOICE_NETWORK_IP,
        CHOICE_IPV6_HOST_IP,
        CHOICE_IPV6_NETWORK_IP,
        STATIC_ROUTE,
        BOVPN_VIRTUAL_ROUTE;

    static {
        // resourceDefaults runs before the bundle is read so that every key missing from the
        // bundle keeps its English text; the constants are assigned last so they pick up the
        // localized values.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

            CHOICE_HOST_IP = ipv4HostTxt;
            CHOICE_NETWORK_IP = ipv4NetworkTxt;
            CHOICE_IPV6_HOST_IP = ipv6HostTxt;
            CHOICE_IPV6_NETWORK_IP = ipv6NetworkTxt;
            STATIC_ROUTE = staticRouteTxt;
            BOVPN_VIRTUAL_ROUTE = bovpnVirtualInterfaceRouteTxt;
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private IPropertyManager propManager;
    /**
     * Route list owned by the caller, mixing RouteParamObj (static) and VpnRouteObj (virtual
     * interface) entries; this pane reads the edited entry and scans the rest for duplicates but
     * never adds to or removes from it.
     */
    private ArrayList existingEntries;
    /**
     * Index of the edited entry in existingEntries, or a negative value for a new route; the
     * duplicate check skips this index so an edited route is not compared with its own old
     * version.
     */
    private int entryNo;
    /**
     * BOVPN virtual interface tunnels.
     */
    private ArrayList<IKEPolicyGroup> bovpnTunnelObjs = new ArrayList<>();
    /**
     * Working copy of a static route. For a new route both clones are created; when editing, only
     * the clone matching the entry's class is set and the other stays null.
     */
    private RouteParamObj cloneObj;
    /**
     * Working copy of a virtual interface route, filled from the widgets by syncVlauesVpnRoute.
     */
    private VpnRouteObj cloneVpnRouteObj;
    /**
     * Only the interface check box listener tests this flag; the document, spinner and combo
     * listeners still fire during construction.
     */
    private boolean doneInit; /** To avoid process content changed events during initialization. */
    // GUI
    private final JLabel lblRouteType = new JLabel();
    private final JLabel lblBOVPNInterface = new JLabel();
    private final JComboBox cbxRouteType = new JComboBox();
    private final JComboBox cbxBOVPNInterface = new JComboBox();
    private final JLabel lblGateway = new JLabel();
    private final IPTextField txtGateway = new IPTextField();
    private final JLabel lblType = new JLabel();
    private final JComboBox cbxStaticDestinationType = new JComboBox();
    private final JComboBox cbxVpnDestinationType = new JComboBox();
    private final JLabel lblIP = new JLabel();
    private final IPTextField txtHostIP = new IPTextField();
    private final IPwithSlashTextField txtNetworkIP = new IPwithSlashTextField();
    private IPv6HostField txtIPv6HostIP = new IPv6HostField();
    private IPv6NetworkField txtIPv6NetIP = new IPv6NetworkField();
    private IPv6HostField txtGatewayIP6 = new IPv6HostField();
    /**
     * The initial text is replaced in jbInit, which picks lblMetricText or lblMetricText126
     * depending on ConfigUtils.isOSCompat_12_6_plus.
     */
    private final JLabel lblMetric = new JLabel(lblMetricText);
    /**
     * Metric spinner for static routes. spnVpnMetric below is a separate spinner for virtual
     * interface routes, and each route type reads, validates and reports the range of its own
     * spinner only.
     */
    private IntSpinner spnMetric = new IntSpinner(1, 0, Integer.MAX_VALUE, 1);
    private IntSpinner spnVpnMetric = new IntSpinner(1, 1, 254, 1);
    private JComboBox cbxInterface = new JComboBox();
    /**
     * Lets an IPv6 static route name an outgoing interface from cbxInterface; the selection is
     * written into the route only while this box is checked.
     */
    private JCheckBox ckbInterface = new JCheckBox(interfaceLbl);
    /**
     * Each of these four card panels swaps the widget in one grid row: destination field, gateway
     * field, destination type combo and metric spinner. Each also holds an empty-label card named
     * pnlEmpty.
     */
    private final JPanel pnlCardContRouteTo = new JPanel(new CardLayout());
    private final JPanel pnlCardContGateway = new JPanel(new CardLayout());
    private final JPanel pnlCardContDestinationType = new JPanel(new CardLayout());
    private final JPanel pnlCardContMetric = new JPanel(new CardLayout());
    private final JPanel pnlBordContAll = new JPanel();

    /**
     * Constructor
     */
    public RouteInfoPropPane(IPropertyManager propManager, ArrayList existingEntries, int entryNo) {
        // Order matters here. initData must fill bovpnTunnelObjs before initialize builds the
        // interface combo from it. initialize must install the combo models before the clone is
        // copied into the widgets. initializeState comes last so the visible cards match the
        // loaded values. Any Throwable is only logged, leaving a partly built pane.
        try {
            doneInit = false;
            this.propManager = propManager;
            this.existingEntries = existingEntries;
            this.entryNo = entryNo;
            initData();
            jbInit();
            initialize();

            // A negative entryNo creates both empty clones so either route type can be saved. The
            // widgets are filled for the default selection, which is STATIC_ROUTE because it is
            // the first item set in initialize.
            if (this.entryNo < 0) {
                cloneObj = new RouteParamObj();
                cloneVpnRouteObj = new VpnRouteObj("");

                if (cbxRouteType.getSelectedItem().equals(STATIC_ROUTE)) {
                    populateStaticRouteValues();
                } else {
                    populateVpnRouteValues();
                }
            } else if (existingEntries.get(entryNo) instanceof RouteParamObj) {
                // Clone object to local variable
                cloneObj =
                    (RouteParamObj) ((RouteParamObj) existingEntries.get(entryNo)).clone();

                // From here on the widgets and ok work on this clone rather than on the list
                // element itself.
                populateStaticRouteValues();
            } else {
                // Clone object to local variable
                cloneVpnRouteObj =
                    (VpnRouteObj) ((VpnRouteObj) existingEntries.get(entryNo)).clone();

                populateVpnRouteValues();
            }

            // Runs after the populate step so the destination cards and interface controls follow
            // the values just loaded; it ends with one fireContentStatus for the initial validity.
            initializeState();

            // Keeps the layout's preferred height but fixes the width at rootPaneWidth.
            Dimension preferredSize = getPreferredSize();
            setPreferredSize(new Dimension(rootPaneWidth, preferredSize.height));
            // From here on the interface check box listener reacts; the setSelected calls made
            // while populating were ignored.
            doneInit = true;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Initialize data.
     */
    private void initData() {
        // Order of this list matters. cbxBOVPNInterface is filled with these group names in the
        // same order, and syncVlauesVpnRoute and validateVpnRouteSelection fetch a group by the
        // combo's selected index.
        bovpnTunnelObjs = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(propManager);
    }

    /**
     * GUI initialization
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {

        // The whole form is placed at NORTH, so any extra height stays below the rows instead of
        // stretching them.
        this.setLayout(new BorderLayout(0, 1));
        this.setBorder(new EmptyBorder(6, 6, 5, 5));

        lblRouteType.setText(lblRouteTypeText);
        // Each combo listener only forwards to a handler method further down, which acts on
        // SELECTED events.
        cbxRouteType.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                cbxRouteType_itemStateChanged(e);
            }
        });

        lblGateway.setText(lblGatewayText);

        lblType.setText(lblDestinationTypeText);
        cbxStaticDestinationType.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                cbxStaticDestinationType_itemStateChanged(e);
            }
        });
        cbxVpnDestinationType.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                cbxVpnDestinationType_itemStateChanged(e);
            }
        });

        lblIP.setText(lblNetworkIPText);
        lblIP.setDisplayedMnemonic(lblHostIPDisplayedMnemonic);

        lblBOVPNInterface.setText(lblBOVPNInterfaceText);

        // Card names are plain strings repeated in routeTypeGuiComponentsState,
        // guiStaticComponentsState and guiVpnComponentsState. CardLayout.show does nothing for a
        // name it does not know, so a mismatch leaves the previous card visible instead of raising
        // an error.
        pnlCardContRouteTo.add(new JLabel(), "pnlEmpty");
        pnlCardContRouteTo.add(txtHostIP, "pnlHostIP");
        pnlCardContRouteTo.add(txtNetworkIP, "pnlNetworkIP");
        pnlCardContRouteTo.add(txtIPv6HostIP, "txtIPv6HostIP");
        pnlCardContRouteTo.add(txtIPv6NetIP, "txtIPv6NetIP");

        pnlCardContGateway.add(new JLabel(), "pnlEmpty");
        pnlCardContGateway.add(txtGateway, "txtGateway");
        pnlCardContGateway.add(txtGatewayIP6, "txtGatewayIP6");

        pnlCardContDestinationType.add(new JLabel(), "pnlEmpty");
        pnlCardContDestinationType.add(cbxStaticDestinationType, "staticType");
        pnlCardContDestinationType.add(cbxVpnDestinationType, "vpnType");

        pnlCardContMetric.add(new JLabel(), "pnlEmpty");
        pnlCardContMetric.add(spnMetric, "staticMetri");
        pnlCardContMetric.add(spnVpnMetric, "vpnMetri");

        // Every row is a pair: a label added with weightx 0 and gridwidth RELATIVE, then its field
        // with weightx 1 and gridwidth REMAINDER, which ends the row. The one constraints object
        // is reused, so both values must be reset before each add. The insets leave 5 pixels left,
        // right and below every cell.
        GridBagLayout gblBordContAll = new java.awt.GridBagLayout();
        pnlBordContAll.setLayout(gblBordContAll);
        GridBagConstraints gbcBordContAll = new GridBagConstraints();
        gbcBordContAll.anchor = GridBagConstraints.NORTHWEST;
        gbcBordContAll.fill = GridBagConstraints.BOTH;
        gbcBordContAll.insets = new Insets(0, 5, 5, 5);
        gbcBordContAll.ipadx = 0;
        gbcBordContAll.ipady = 0;
        gbcBordContAll.weightx = 0;
        gbcBordContAll.gridwidth = GridBagConstraints.RELATIVE;

        // Add pnlBordContAll components
        gblBordContAll.setConstraints(lblRouteType, gbcBordContAll);
        pnlBordContAll.add(lblRouteType);
        gbcBordContAll.weightx = 1;
        gbcBordContAll.gridwidth = GridBagConstraints.REMAINDER;
        gblBordContAll.setConstraints(cbxRouteType, gbcBordContAll);
        pnlBordContAll.add(cbxRouteType);

        gbcBordContAll.weightx = 0;
        gbcBordContAll.gridwidth = GridBagConstraints.RELATIVE;
        gblBordContAll.setConstraints(lblType, gbcBordContAll);
        pnlBordContAll.add(lblType);
        gbcBordContAll.weightx = 1;
        gbcBordContAll.gridwidth = GridBagConstraints.REMAINDER;
        gblBordContAll.setConstraints(pnlCardContDestinationType, gbcBordContAll);
        pnlBordContAll.add(pnlCardContDestinationType);

        gbcBordContAll.weightx = 0;
        gbcBordContAll.gridwidth = GridBagConstraints.RELATIVE;
        gblBordContAll.setConstraints(lblIP, gbcBordContAll);
        pnlBordContAll.add(lblIP);
        gbcBordContAll.weightx = 1;
        gbcBordContAll.gridwidth = GridBagConstraints.REMAINDER;
        gblBordContAll.setConstraints(pnlCardContRouteTo, gbcBordContAll);
        pnlBordContAll.add(pnlCardContRouteTo);

        gbcBordContAll.weightx = 0;
        gbcBordContAll.gridwidth = GridBagConstraints.RELATIVE;
        gblBordContAll.setConstraints(lblGateway, gbcBordContAll);
        pnlBordContAll.add(lblGateway);
        gbcBordContAll.weightx = 1;
        gbcBordContAll.gridwidth = GridBagConstraints.REMAINDER;
        gblBordContAll.setConstraints(pnlCardContGateway, gbcBordContAll);
        pnlBordContAll.add(pnlCardContGateway);

        gbcBordContAll.weightx = 0;
        gbcBordContAll.gridwidth = GridBagConstraints.RELATIVE;
        // Only the label text depends on ConfigUtils.isOSCompat_12_6_plus; the spinners are the
        // same either way.
        if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            lblMetric.setText(lblMetricText126);
        } else {
            lblMetric.setText(lblMetricText);
        }
        gblBordContAll.setConstraints(lblMetric, gbcBordContAll);
        pnlBordContAll.add(lblMetric);
        gbcBordContAll.weightx = 1;
        gbcBordContAll.gridwidth = GridBagConstraints.REMAINDER;
        gblBordContAll.setConstraints(pnlCardContMetric, gbcBordContAll);
        pnlBordContAll.add(pnlCardContMetric);

        gbcBordContAll.weightx = 0;
        gbcBordContAll.gridwidth = GridBagConstraints.RELATIVE;
        gblBordContAll.setConstraints(lblBOVPNInterface, gbcBordContAll);
        pnlBordContAll.add(lblBOVPNInterface);
        gbcBordContAll.weightx = 1;
        gbcBordContAll.gridwidth = GridBagConstraints.REMAINDER;
        gblBordContAll.setConstraints(cbxBOVPNInterface, gbcBordContAll);
        pnlBordContAll.add(cbxBOVPNInterface);

        gbcBordContAll.weightx = 0;
        gbcBordContAll.gridwidth = GridBagConstraints.RELATIVE;
        gblBordContAll.setConstraints(ckbInterface, gbcBordContAll);
        pnlBordContAll.add(ckbInterface);
        gbcBordContAll.weightx = 1;
        gbcBordContAll.gridwidth = GridBagConstraints.REMAINDER;
        gblBordContAll.setConstraints(cbxInterface, gbcBordContAll);
        pnlBordContAll.add(cbxInterface);

        this.add(pnlBordContAll, BorderLayout.NORTH);

    }

    /**
     * Initialize the components.
     */
    private void initialize() {
        // Route type
        String[] routeTypeList = new String[]{STATIC_ROUTE, BOVPN_VIRTUAL_ROUTE};
        // STATIC_ROUTE comes first, so a new pane starts on a static route because
        // DefaultComboBoxModel selects its first item.
        cbxRouteType.setModel(new DefaultComboBoxModel(routeTypeList));

        // VPN destination type
        if (ConfigUtils.isBelowVersion119(propManager)) {
            // VPN routes over IPv6 are supported for 11.9 and up.
            String[] vpnRouteDestTypeList = new String[]{CHOICE_NETWORK_IP, CHOICE_HOST_IP};
            cbxVpnDestinationType.setModel(new DefaultComboBoxModel(vpnRouteDestTypeList));
        } else {
            // IPv6 destinations are offered for virtual interface routes only when
            // ConfigUtils.isBelowVersion119 returns false. In both lists network is first and is
            // therefore the default destination type.
            String[] vpnRouteDestTypeList = new String[]{CHOICE_NETWORK_IP, CHOICE_HOST_IP,
                    CHOICE_IPV6_NETWORK_IP, CHOICE_IPV6_HOST_IP};
            cbxVpnDestinationType.setModel(new DefaultComboBoxModel(vpnRouteDestTypeList));
        }

        // Populate BOVPN interface
        cbxBOVPNInterface.setModel(
            new DefaultComboBoxModel(
                bovpnTunnelObjs.stream()
                .map(group -> group.getName())
                .toArray(i -> new String[i])));

        // The cast requires propManager to be a VPMPropertyManager. is114Mode decides whether
        // static routes offer IPv6 destinations; without them cbxInterface can never be enabled,
        // since guiStaticComponentsState enables it only for the IPv6 choices.
        if (((VPMPropertyManager) propManager).is114Mode()) {
            String[] staticRouteDestTypeList = new String[]{CHOICE_NETWORK_IP, CHOICE_HOST_IP,
                    CHOICE_IPV6_NETWORK_IP, CHOICE_IPV6_HOST_IP};
            cbxStaticDestinationType.setModel(new DefaultComboBoxModel(
                staticRouteDestTypeList));
        } else {
            String[] staticRouteDestTypeList = new String[]{CHOICE_NETWORK_IP, CHOICE_HOST_IP};
            cbxStaticDestinationType.setModel(new DefaultComboBoxModel(
                staticRouteDestTypeList));
        }

        // Add content change status listener
        DocumentListener docListener = new DocumentListener() {

            // Attribute changes leave the text unchanged, so only insertions and removals re-check
            // validity.
            @Override
            public void changedUpdate(DocumentEvent e) {
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
        };

        // One listener serves every text field. Each keystroke reruns the whole getContentState
        // for the current route type, not just a check of the edited field.
        txtHostIP.getDocument().addDocumentListener(docListener);
        txtNetworkIP.getDocument().addDocumentListener(docListener);
        txtGateway.getDocument().addDocumentListener(docListener);
        txtIPv6HostIP.getDocument().addDocumentListener(docListener);
        // For the IPv6 network field only the address sub-field is observed, so edits outside that
        // sub-field do not trigger a re-check.
        txtIPv6NetIP.getAddressField().getDocument().addDocumentListener(docListener);
        txtGatewayIP6.getDocument().addDocumentListener(docListener);

        // Edits on either spinner trigger the check; getContentState itself reads only the spinner
        // of the selected route type.
        spnMetric.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                fireContentStatus(getContentState());
            }
        });

        spnVpnMetric.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                fireContentStatus(getContentState());
            }
        });

        /* IPv6 */
        ckbInterface.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (!doneInit) { // To avoid process events during initialization.
                    return;
                }

                // Toggling the box enables or disables cbxInterface through
                // guiStaticComponentsState before validity is reported.
                guiStaticComponentsState();
                fireContentStatus(getContentState());
            }
        });
    }

    /**
     * Initialize the state of all components.
     */
    private void initializeState() {

        // Route type comes first. It may lock or force the route type combo, switches the type and
        // metric cards, and already calls the matching destination-state method.
        routeTypeGuiComponentsState();

        // The destination state is applied once more for the final route type; those methods only
        // set cards and enabled flags, so repeating them gives the same result.
        String selectedType = (String) cbxRouteType.getSelectedItem();
        if (selectedType.equals(STATIC_ROUTE)) {
            guiStaticComponentsState();
        } else if (selectedType.equals(BOVPN_VIRTUAL_ROUTE)) {
            guiVpnComponentsState();
        }

        fireContentStatus(getContentState());
    }

    /**
     * To populate the BOVPN virtual route values.
     */
    private void populateVpnRouteValues() {

        // VpnRouteObj
        if (!cloneVpnRouteObj.getDestAddress().isEmpty()) {
            String mask = cloneVpnRouteObj.getMask();
            if (mask == null || mask.equals("") || mask.equals("255.255.255.255")) {
                // Set "Host IP"
                cbxVpnDestinationType.setSelectedItem(CHOICE_HOST_IP);
                txtHostIP.setText(cloneVpnRouteObj.getDestAddress());
            } else {
                // Set the "Network IP"
                cbxVpnDestinationType.setSelectedItem(CHOICE_NETWORK_IP);
                // The network field takes one slash-form string, built from the stored address and
                // mask by IpHelper.toSlashIP.
                String slashIP =
                    IpHelper.toSlashIP(cloneVpnRouteObj.getDestAddress(), cloneVpnRouteObj.getMask());
                txtNetworkIP.setText(slashIP);
            }
        } else if (!cloneVpnRouteObj.getDestHost6().isEmpty()) {
            // IPv6 host is tried before IPv6 network. If all three destinations are empty, as for
            // a new route, no destination is selected here and the combo keeps its default.
            cbxVpnDestinationType.setSelectedItem(CHOICE_IPV6_HOST_IP);
            txtIPv6HostIP.setText(cloneVpnRouteObj.getDestHost6());
        } else if (!cloneVpnRouteObj.getDestNet6().isEmpty()) {
            cbxVpnDestinationType.setSelectedItem(CHOICE_IPV6_NETWORK_IP);
            txtIPv6NetIP.setValue(cloneVpnRouteObj.getDestNet6());
        }

        // Metric and tunnel name are applied after every branch, including the all-empty new-route
        // case.
        spnVpnMetric.setValue(cloneVpnRouteObj.getMetric());

        // A non-editable JComboBox ignores setSelectedItem for an item not in its list. So a group
        // name absent from bovpnTunnelObjs leaves the existing selection in place, normally the
        // first group.
        cbxBOVPNInterface.setSelectedItem(cloneVpnRouteObj.getIkePolicyGroupName());
    }

    /**
     * To populate the static route values.
     */
    private void populateStaticRouteValues() {

        // Populate the interface combo-box first.
        ckbInterface.setSelected(false);

        // The interface list is rebuilt here so that the index search below runs against the
        // current interfaces. The box is cleared first; its listener ignores this while doneInit
        // is still false.
        InterfaceObj[] objs =
            ConfigUtils.getInterfacesWithIPv6(propManager).toArray(new InterfaceObj[0]);
        cbxInterface.setModel(new DefaultComboBoxModel(objs));

        // RouteParamObj
        if (!cloneObj.getDestAddr().isEmpty()) {
            String mask = cloneObj.getMask();
            if (mask == null || mask.equals("") || mask.equals("0.0.0.0")
                || mask.equals("255.255.255.255")) {
                // Set "Host IP"
                cbxStaticDestinationType.setSelectedItem(CHOICE_HOST_IP);
                txtHostIP.setText(cloneObj.getDestAddr());
                txtGateway.setText(cloneObj.getGatewayIP());
                spnMetric.setValue(cloneObj.getMetric());
            } else {
                // Set the "Network IP"
                cbxStaticDestinationType.setSelectedItem(CHOICE_NETWORK_IP);
                // Gateway and metric are loaded in every branch: IPv4 routes fill txtGateway, IPv6
                // routes fill txtGatewayIP6.
                String slashIP =
                    IpHelper.toSlashIP(cloneObj.getDestAddr(), cloneObj.getMask());
                txtNetworkIP.setText(slashIP);
                txtGateway.setText(cloneObj.getGatewayIP());
                spnMetric.setValue(cloneObj.getMetric());
            }
        } else if (!cloneObj.getDestHost6().isEmpty()) {
            cbxStaticDestinationType.setSelectedItem(CHOICE_IPV6_HOST_IP);
            txtIPv6HostIP.setText(cloneObj.getDestHost6());
            txtGatewayIP6.setText(cloneObj.getGatewayIP6());
            spnMetric.setValue(cloneObj.getMetric());
        } else if (!cloneObj.getDestNet6().isEmpty()) {
            cbxStaticDestinationType.setSelectedItem(CHOICE_IPV6_NETWORK_IP);
            txtIPv6NetIP.setValue(cloneObj.getDestNet6());
            txtGatewayIP6.setText(cloneObj.getGatewayIP6());
            spnMetric.setValue(cloneObj.getMetric());
        }

        // Specify interface
        if (!cloneObj.getDestHost6().isEmpty() || !cloneObj.getDestNet6().isEmpty()) {
            // Only IPv6 routes carry an interface, and ifNum -1 means none was chosen. The stored
            // device name, not the number, is matched against the rebuilt list. The box is ticked
            // and the combo set only when a current interface has the same getIfDevName.
            if (cloneObj.getIfNum() != -1) {
                int idx = -1;
                for (int i = 0; i < cbxInterface.getModel().getSize(); i++) {
                    String ifDevName =
                        ((InterfaceObj) cbxInterface.getModel().getElementAt(i)).getIfDevName();
                    if (cloneObj.getIfDevName().equals(ifDevName)) {
                        idx = i;
                        break;
                    }
                }
                // If the saved device name is not among the current interfaces, the box stays
                // cleared. Saving then stores ifNum -1 and an empty device name, dropping the old
                // interface.
                if (idx == -1) {
                    ckbInterface.setSelected(false);

                    return;
                } else {
                    ckbInterface.setSelected(true);
                    cbxInterface.setSelectedIndex(idx);

                    return;
                }

            }

            // Reached for IPv6 routes that have no interface; IPv4 routes keep the box as it was
            // cleared at the start.
            ckbInterface.setSelected(false);
        }
    }

    /**
     * To synchronize the VPN route values.
     */
    private void syncVlauesVpnRoute() {

        // Called only from ok after validateValuesVpnRoute succeeds. Each branch writes its own
        // destination and blanks the other forms, so the saved object holds one kind of
        // destination. populateVpnRouteValues relies on that when it reopens the route.
        String selectedVpnDestType = (String) cbxVpnDestinationType.getSelectedItem();
        if (selectedVpnDestType == null) {
            return;
        }
        if (selectedVpnDestType.equals(CHOICE_HOST_IP)) {
            cloneVpnRouteObj.setDestAddress(txtHostIP.getText());
            cloneVpnRouteObj.setMask("255.255.255.255");
            cloneVpnRouteObj.setDestHost6("");
            cloneVpnRouteObj.setDestNet6("");
        } else if (selectedVpnDestType.equals(CHOICE_NETWORK_IP)) {
            cloneVpnRouteObj.setDestAddress(txtNetworkIP.getIP());
            cloneVpnRouteObj.setMask(txtNetworkIP.getMask());
            cloneVpnRouteObj.setDestHost6("");
            cloneVpnRouteObj.setDestNet6("");
        } else if (selectedVpnDestType.equals(CHOICE_IPV6_HOST_IP)) {
            // IPv6 destinations set both the IPv4 address and its mask to empty strings, which
            // populateVpnRouteValues reads as having no IPv4 destination.
            cloneVpnRouteObj.setDestAddress("");
            cloneVpnRouteObj.setMask("");

            cloneVpnRouteObj.setDestNet6("");
            cloneVpnRouteObj.setDestHost6(txtIPv6HostIP.getText());
        } else if (selectedVpnDestType.equals(CHOICE_IPV6_NETWORK_IP)) {
            cloneVpnRouteObj.setDestAddress("");
            cloneVpnRouteObj.setMask("");

            cloneVpnRouteObj.setDestHost6("");
            cloneVpnRouteObj.setDestNet6(txtIPv6NetIP.getValue());
        }

        // The group is fetched by the combo's index, which relies on bovpnTunnelObjs and the combo
        // sharing order. This branch of ok runs only when at least one group exists, since
        // routeTypeGuiComponentsState otherwise forces STATIC_ROUTE.
        IKEPolicyGroup ikeGroup = bovpnTunnelObjs.get(cbxBOVPNInterface.getSelectedIndex());
        cloneVpnRouteObj.setIkePolicyGroupName(ikeGroup.getName());

        // The metric is read with getLegalValue, the same call validateDuplicatedRoute used for
        // its comparison.
        cloneVpnRouteObj.setMetric(spnVpnMetric.getLegalValue());
    }

    /**
     * To synchronize the static route values.
     */
    private void syncValuesStaticRoute() {

        // Same scheme as the VPN sync, and called only after validateValuesStaticRoute succeeds.
        // Each branch also resets the interface to ifNum -1 and an empty name, so only an IPv6
        // route with the box checked keeps one.
        String selectedStaticDestType = (String) cbxStaticDestinationType.getSelectedItem();
        if (selectedStaticDestType == null) {
            return;
        }
        // IPv4 branches write gatewayIP and IPv6 branches write gatewayIP6; each branch sets only
        // the gateway of its own family.
        if (selectedStaticDestType.equals(CHOICE_HOST_IP)) {
            cloneObj.setDestAddr(txtHostIP.getText());
            cloneObj.setMask("255.255.255.255");
            cloneObj.setDestHost6("");
            cloneObj.setDestNet6("");
            cloneObj.setGatewayIP(txtGateway.getText());
            cloneObj.setMetric(spnMetric.getLegalValue());
            cloneObj.setIfNum(-1);
            cloneObj.setIfDevName("");
        } else if (selectedStaticDestType.equals(CHOICE_NETWORK_IP)) {
            cloneObj.setDestAddr(txtNetworkIP.getIP());
            cloneObj.setMask(txtNetworkIP.getMask());
            cloneObj.setDestHost6("");
            cloneObj.setDestNet6("");
            cloneObj.setGatewayIP(txtGateway.getText());
            cloneObj.setMetric(spnMetric.getLegalValue());
            cloneObj.setIfNum(-1);
            cloneObj.setIfDevName("");
        } else if (selectedStaticDestType.equals(CHOICE_IPV6_HOST_IP)) {
            cloneObj.setDestAddr("");
            cloneObj.setMask("");
            cloneObj.setDestNet6("");
            cloneObj.setDestHost6(txtIPv6HostIP.getText());
            cloneObj.setGatewayIP6(txtGatewayIP6.getText());
            cloneObj.setMetric(spnMetric.getLegalValue());
            cloneObj.setIfNum(-1);
            cloneObj.setIfDevName("");

            // The interface comes from the physical interface when there is one, otherwise from
            // the virtual one. If the selected item has neither, ifNum stays -1 and the route is
            // saved without an interface although the box was checked.
            if (ckbInterface.isSelected()) {
                InterfaceObj iface = (InterfaceObj) cbxInterface.getSelectedItem();
                if (iface != null) {
                    PhysicalIfObj pif = iface.getPhysicalIfObj();
                    if (pif != null) {
                        cloneObj.setIfNum(pif.getIfNum());
                        cloneObj.setIfDevName(pif.getIfDevName());
                    } else {
                        INetworkInterface vif = iface.getVirtualNetworkInterface();
                        if (vif != null) {
                            cloneObj.setIfNum(vif.getIfNum());
                            cloneObj.setIfDevName(vif.getIfDevName());
                        }
                    }
                }
            }
        } else if (selectedStaticDestType.equals(CHOICE_IPV6_NETWORK_IP)) {
            cloneObj.setDestAddr("");
            cloneObj.setMask("");
            cloneObj.setDestHost6("");
            cloneObj.setDestNet6(txtIPv6NetIP.getValue());
            cloneObj.setGatewayIP6(txtGatewayIP6.getText());
            cloneObj.setMetric(spnMetric.getLegalValue());
            cloneObj.setIfNum(-1);
            cloneObj.setIfDevName("");

            if (ckbInterface.isSelected()) {
                InterfaceObj iface = (InterfaceObj) cbxInterface.getSelectedItem();
                if (iface != null) {
                    PhysicalIfObj pif = iface.getPhysicalIfObj();
                    if (pif != null) {
                        cloneObj.setIfNum(pif.getIfNum());
                        cloneObj.setIfDevName(pif.getIfDevName());
                    } else {
                        INetworkInterface vif = iface.getVirtualNetworkInterface();
                        if (vif != null) {
                            cloneObj.setIfNum(vif.getIfNum());
                            cloneObj.setIfDevName(vif.getIfDevName());
                        }
                    }
                }
            }
        }
    }

    /********************
     * Begin GUI related code
     ********************/

    /**
     * GUI states
     */
    private void routeTypeGuiComponentsState() {

        // Decides which route type is shown and whether the user may change it. It then switches
        // the destination-type and metric cards and hands over to the per-type destination state.
        CardLayout cl1 = (CardLayout) this.pnlCardContDestinationType.getLayout();
        CardLayout cl2 = (CardLayout) this.pnlCardContMetric.getLayout();

        // An existing entry's class fixes the route type, and both combos are disabled, so
        // getUserObject later returns the clone the constructor created. Changing the selection
        // here fires cbxRouteType's listener, which re-enters this method once; that inner pass
        // finds the item already selected and only applies the cards.
        if (entryNo >= 0) {
            if (existingEntries.get(entryNo) instanceof VpnRouteObj) {
                cbxRouteType.setSelectedItem(BOVPN_VIRTUAL_ROUTE);
                cbxRouteType.setEnabled(false);
                cbxBOVPNInterface.setEnabled(false);
            } else if (existingEntries.get(entryNo) instanceof RouteParamObj) {
                cbxRouteType.setSelectedItem(STATIC_ROUTE);
                cbxRouteType.setEnabled(false);
                cbxBOVPNInterface.setEnabled(false);
            }
        }

        // With no virtual interface tunnel groups only static routes are possible, so the route
        // type is forced and locked, even for a new route.
        if (bovpnTunnelObjs.size() == 0) {
            cbxRouteType.setSelectedItem(STATIC_ROUTE);
            cbxRouteType.setEnabled(false);
        }

        // Static routes show the gateway row and interface controls and hide the tunnel combo;
        // virtual interface routes do the reverse. The gateway card panel itself is hidden rather
        // than switched to its empty card.
        String selectedType = (String) cbxRouteType.getSelectedItem();
        if (selectedType.equals(STATIC_ROUTE)) {

            cl1.show(this.pnlCardContDestinationType, "staticType");
            cl2.show(this.pnlCardContMetric, "staticMetri");

            // Hide Interface for BOVPN interface Route
            lblGateway.setVisible(true);
            pnlCardContGateway.setVisible(true);
            lblBOVPNInterface.setVisible(false);
            cbxBOVPNInterface.setVisible(false);
            ckbInterface.setVisible(true);
            cbxInterface.setVisible(true);

            guiStaticComponentsState();

        } else if (selectedType.equals(BOVPN_VIRTUAL_ROUTE)) {

            cl1.show(this.pnlCardContDestinationType, "vpnType");
            cl2.show(this.pnlCardContMetric, "vpnMetri");

            // Hide gateway.
            lblGateway.setVisible(false);
            pnlCardContGateway.setVisible(false);
            lblBOVPNInterface.setVisible(true);
            cbxBOVPNInterface.setVisible(true);
            ckbInterface.setVisible(false);
            cbxInterface.setVisible(false);

            guiVpnComponentsState();
        }
    }

    /** GUI states for static route. */
    private void guiStaticComponentsState() {

        // Shows the destination and gateway fields for the selected static destination type and
        // sets the interface controls. IPv4 choices disable both interface widgets without
        // clearing the box; syncValuesStaticRoute does not read the box for IPv4 anyway.
        CardLayout cl1 = (CardLayout) this.pnlCardContRouteTo.getLayout();
        CardLayout cl2 = (CardLayout) this.pnlCardContGateway.getLayout();

        String selectedType = (String) cbxStaticDestinationType.getSelectedItem();
        if (selectedType == null) {
            cl1.show(this.pnlCardContRouteTo, "pnlEmpty");
            cl2.show(this.pnlCardContGateway, "pnlEmpty");
        } else if (selectedType.equals(CHOICE_HOST_IP)) {
            cl1.show(this.pnlCardContRouteTo, "pnlHostIP");
            cl2.show(this.pnlCardContGateway, "txtGateway");
            ckbInterface.setEnabled(false);
            cbxInterface.setEnabled(false);
        } else if (selectedType.equals(CHOICE_NETWORK_IP)) {
            cl1.show(this.pnlCardContRouteTo, "pnlNetworkIP");
            cl2.show(this.pnlCardContGateway, "txtGateway");
            ckbInterface.setEnabled(false);
            cbxInterface.setEnabled(false);
        } else if (selectedType.equals(CHOICE_IPV6_HOST_IP)) {
            cl1.show(this.pnlCardContRouteTo, "txtIPv6HostIP");
            cl2.show(this.pnlCardContGateway, "txtGatewayIP6");

            // With no interfaces the box is cleared and both widgets are disabled. Otherwise the
            // box is usable and the combo follows it; checking the box later re-enters here
            // through its listener and enables cbxInterface.
            if (cbxInterface.getModel().getSize() == 0) {
                ckbInterface.setSelected(false);
                ckbInterface.setEnabled(false);
                cbxInterface.setEnabled(false);
            } else {
                ckbInterface.setEnabled(true);
                cbxInterface.setEnabled(ckbInterface.isSelected());
            }

        } else if (selectedType.equals(CHOICE_IPV6_NETWORK_IP)) {
            cl1.show(this.pnlCardContRouteTo, "txtIPv6NetIP");
            cl2.show(this.pnlCardContGateway, "txtGatewayIP6");

            if (cbxInterface.getModel().getSize() == 0) {
                ckbInterface.setSelected(false);
                ckbInterface.setEnabled(false);
                cbxInterface.setEnabled(false);
            } else {
                ckbInterface.setEnabled(true);
                cbxInterface.setEnabled(ckbInterface.isSelected());
            }
        } else {
            // A selection matching none of the choices falls back to the empty cards, as a null
            // selection does.
            cl1.show(this.pnlCardContRouteTo, "pnlEmpty");
            cl2.show(this.pnlCardContGateway, "pnlEmpty");
        }
    }

    /**
     * GUI states for VPN route.
     */
    private void guiVpnComponentsState() {

        // Only the destination card changes, because routeTypeGuiComponentsState hides the gateway
        // row for this route type. Unlike the static variant, no card is changed for an
        // unrecognised selection.
        CardLayout cl1 = (CardLayout) this.pnlCardContRouteTo.getLayout();

        String selectedType = (String) cbxVpnDestinationType.getSelectedItem();
        if (selectedType == null) {
            cl1.show(this.pnlCardContRouteTo, "pnlEmpty");
        } else if (selectedType.equals(CHOICE_HOST_IP)) {
            cl1.show(this.pnlCardContRouteTo, "pnlHostIP");
        } else if (selectedType.equals(CHOICE_NETWORK_IP)) {
            cl1.show(this.pnlCardContRouteTo, "pnlNetworkIP");
        } else if (selectedType.equals(CHOICE_IPV6_HOST_IP)) {
            cl1.show(this.pnlCardContRouteTo, "txtIPv6HostIP");
        } else if (selectedType.equals(CHOICE_IPV6_NETWORK_IP)) {
            cl1.show(this.pnlCardContRouteTo, "txtIPv6NetIP");
        }
    }

    /**
     * GUI content state.
     *
     * @see com.oblato.vpm.ui.util.GeneralPropertySheet#getContentState()
     */
    @Override
    public boolean getContentState() {

        // Quick validity check run on every edit. It stops at the first failure, paints that
        // field's label red and returns false. Labels checked before the failure are reset to the
        // theme colour from UIManager. IPv6 destinations pass here unchecked; they are checked in
        // the validate methods.
        Color lblFg = UIManager.getColor("Label.foreground");

        // Both combos are filled in initialize, so this fails only while neither destination list
        // has a selection.
        if (cbxStaticDestinationType.getSelectedItem() == null && cbxVpnDestinationType.getSelectedItem() == null) {
            lblType.setForeground(Color.red);

            return false;
        }
        lblType.setForeground(lblFg);

        String selectedType = (String) cbxRouteType.getSelectedItem();
        if (selectedType == null) {
            return false;
        }
        if (selectedType.equals(STATIC_ROUTE)) {
            selectedType = (String) cbxStaticDestinationType.getSelectedItem();
            if (selectedType != null) {
                if (selectedType.equals(CHOICE_HOST_IP)) {
                    // isUsableHostIP signals a problem by returning non-null, so any non-null
                    // result counts as invalid; the spinners' containValidValue follows the same
                    // convention.
                    if (txtHostIP.getText() == null
                        || IpHelper.isUsableHostIP(txtHostIP.getText()) != null) {
                        lblIP.setForeground(Color.red);

                        return false;
                    }
                    lblIP.setForeground(lblFg);

                    // Check gateway
                    if (txtGateway.getText() == null
                        || IpHelper.isUsableHostIP(txtGateway.getText()) != null) {
                        lblGateway.setForeground(Color.red);

                        return false;
                    }
                    lblGateway.setForeground(lblFg);
                } else if (selectedType.equals(CHOICE_NETWORK_IP)) {
                    // Check IP
                    if (txtNetworkIP.getIP() == null || txtNetworkIP.getMask() == null) {
                        lblIP.setForeground(Color.red);

                        return false;
                    }
                    // Both parts must be present, and their slash form must pass
                    // IpHelper.isNetwork before the gateway is looked at.
                    if (!IpHelper.isNetwork(
                        IpHelper.toSlashIP(txtNetworkIP.getIP(), txtNetworkIP.getMask()))) {
                        lblIP.setForeground(Color.red);

                        return false;
                    }
                    lblIP.setForeground(lblFg);

                    // Check gateway
                    if (txtGateway.getText() == null
                        || IpHelper.isUsableHostIP(txtGateway.getText()) != null) {
                        lblGateway.setForeground(Color.red);

                        return false;
                    }
                    lblGateway.setForeground(lblFg);
                } else if (selectedType.equals(CHOICE_IPV6_HOST_IP)) {
                    // IPv6 destinations and gateways are checked only in
                    // validateValuesStaticRoute, so their labels are just reset here.
                    lblIP.setForeground(lblFg);
                    lblGateway.setForeground(lblFg);
                } else if (selectedType.equals(CHOICE_IPV6_NETWORK_IP)) {
                    lblIP.setForeground(lblFg);
                    lblGateway.setForeground(lblFg);
                }
            }
            // Metric
            if (spnMetric.containValidValue() != null) {
                // The metric check runs for every static destination type, IPv6 included.
                lblMetric.setForeground(Color.red);

                return false;
            }
            lblMetric.setForeground(lblFg);

        } else if (selectedType.equals(BOVPN_VIRTUAL_ROUTE)) {
            // Virtual interface routes have no gateway, so only the destination and spnVpnMetric
            // are checked.
            selectedType = (String) cbxVpnDestinationType.getSelectedItem();
            if (selectedType != null) {
                if (selectedType.equals(CHOICE_HOST_IP)) {
                    if (txtHostIP.getText() == null
                        || IpHelper.isUsableHostIP(txtHostIP.getText()) != null) {
                        lblIP.setForeground(Color.red);

                        return false;
                    }
                    lblIP.setForeground(lblFg);
                } else if (selectedType.equals(CHOICE_NETWORK_IP)) {
                    // Check IP
                    if (txtNetworkIP.getIP() == null || txtNetworkIP.getMask() == null) {
                        lblIP.setForeground(Color.red);

                        return false;
                    }
                    if (!IpHelper.isNetwork(
                        IpHelper.toSlashIP(txtNetworkIP.getIP(), txtNetworkIP.getMask()))) {
                        lblIP.setForeground(Color.red);

                        return false;
                    }
                    lblIP.setForeground(lblFg);
                } else if (selectedType.equals(CHOICE_IPV6_HOST_IP)) {
                    lblIP.setForeground(lblFg);
                } else if (selectedType.equals(CHOICE_IPV6_NETWORK_IP)) {
                    lblIP.setForeground(lblFg);
                }
            }
            // Metric
            if (spnVpnMetric.containValidValue() != null) {
                lblMetric.setForeground(Color.red);

                return false;
            }
            lblMetric.setForeground(lblFg);
        }

        // Reached only when every check for the selected route type has passed.
        return true;
    }

    /**
     * ok
     *
     * @see com.oblato.vpm.ui.util.GeneralPropertySheet#ok()
     */
    @Override
    public int ok() {

        // Returns 0 on success and 1 on failure or on any caught Throwable. Validation comes
        // before the sync, so a failed ok leaves the clone unchanged and the user can correct the
        // fields and retry.
        try {
            String selectedItem;
            selectedItem = (String) cbxRouteType.getSelectedItem();

            if (selectedItem == null) {
                return 1;
            }

            // The route type decides which validate/sync pair runs; any selection other than
            // STATIC_ROUTE is treated as a virtual interface route.
            if (selectedItem.equals(STATIC_ROUTE)) {
                // Validate contents
                if (!validateValuesStaticRoute()) {
                    // Error message already popped up.
                    return 1;
                }

                // Synchronize the values
                syncValuesStaticRoute();

            } else {

                // Validate contents
                if (!validateValuesVpnRoute()) {
                    // Error message already popped up.
                    return 1;
                }

                // Synchronize the values
                syncVlauesVpnRoute();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);

            return 1;
        }

        return 0;
    }

    /**
     * To validate the static route values.
     */
    private boolean validateValuesStaticRoute() {

        // The live check runs again first, so a form that already shows a red label is refused
        // with one generic dialog before the detailed checks.
        if (!getContentState()) {
            UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, errorTitle);

            return false;
        }

        // mask stays null for host destinations; only the network branch fills it.
        String destIP = null, mask = null, gateway = null;

        String selectedDestType = (String) cbxStaticDestinationType.getSelectedItem();
        if (selectedDestType == null) {
            return false;
        }
        if (selectedDestType.equals(CHOICE_HOST_IP)) {
            // Host IP
            destIP = txtHostIP.getText();
            // The host/gateway clash is tested with string equality, so only identical texts are
            // caught.
            gateway = txtGateway.getText();

            // Validate contents

            if (destIP == null || gateway == null) {
                return false;
            }

            // Reserved
            if (destIP.equals("0.0.0.0") || gateway.equals("0.0.0.0")) {
                UtilDialog.error(this.getTopLevelAncestor(), reservedMsg, errorTitle);

                return false;
            }

            if (destIP.equals(gateway)) {
                UtilDialog.error(this.getTopLevelAncestor(), hostIPMsg + " " + gatewayIPMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }
        } else if (selectedDestType.equals(CHOICE_NETWORK_IP)) {
            // Network IP
            destIP = txtNetworkIP.getIP();
            mask = txtNetworkIP.getMask();
            gateway = txtGateway.getText();

            // Validate contents

            if (destIP == null || mask == null || gateway == null) {
                return false;
            }

            // Reserved
            if (gateway.equals("0.0.0.0") || destIP.equals("0.0.0.0")
                || mask.equals("0.0.0.0")) {
                UtilDialog.error(this.getTopLevelAncestor(), reservedMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            // The slash form is built once and reused by the host-mask, multicast and broadcast
            // messages.
            String slashIP = IpHelper.toSlashIP(destIP, mask);

            if (mask.equals("255.255.255.255")) {
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(isHostIpMsg, slashIP),
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            // Validate IP
            if (IpHelper.isMulticast(slashIP)) {
                // Invalid
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(multicastMsg, slashIP),
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            if (IpHelper.isBroadcast(slashIP)) {
                // Invalid
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(broadcastMsg, slashIP),
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            // Validate duplicate
            if (destIP.equals(gateway)) {
                UtilDialog.error(this.getTopLevelAncestor(), networkIPMsg + " " + gatewayIPMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }
        } else if (selectedDestType.equals(CHOICE_IPV6_HOST_IP)) {
            // Emptiness is tested before validateContent so each case gets its own message, and
            // focus moves to the failing field. The gateway then gets the same two checks, and
            // isSameIPv6Addr refuses a gateway equal to the destination.
            if (txtIPv6HostIP.getText().isEmpty()) {
                txtIPv6HostIP.requestFocusInWindow();
                UtilDialog.error(this.getTopLevelAncestor(), routeToEmptyErrMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            if (txtIPv6HostIP.validateContent() != null) {
                txtIPv6HostIP.selectAll();
                txtIPv6HostIP.requestFocusInWindow();
                UtilDialog.error(this.getTopLevelAncestor(), routeToInvalidHost6ErrMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            if (txtGatewayIP6.getText().isEmpty()) {
                txtGatewayIP6.requestFocusInWindow();
                UtilDialog.error(this.getTopLevelAncestor(), gatewayEmptyErrMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            if (txtGatewayIP6.validateContent() != null) {
                txtGatewayIP6.selectAll();
                txtGatewayIP6.requestFocusInWindow();
                UtilDialog.error(this.getTopLevelAncestor(), gateway6InvalidErrMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            // Validate duplicate
            if (IpHelper.isSameIPv6Addr(txtIPv6HostIP.getText(), txtGatewayIP6.getText())) {
                UtilDialog.error(this.getTopLevelAncestor(), hostIPMsg + " " + gatewayIPMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

        } else if (selectedDestType.equals(CHOICE_IPV6_NETWORK_IP)) {
            // Emptiness is judged on the address part alone, without the prefix.
            if (txtIPv6NetIP.getAddressOnly().isEmpty()) {
                txtIPv6NetIP.getAddressField().requestFocusInWindow();
                UtilDialog.error(this.getTopLevelAncestor(), routeToEmptyErrMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            // A value that fails validateContent is still accepted when
            // IpHelper.isIpv6DefaultUnicastRoute recognises it.
            if (txtIPv6NetIP.validateContent() != null) {

                if (!IpHelper.isIpv6DefaultUnicastRoute(txtIPv6NetIP.getValue())) {
                    txtIPv6NetIP.getAddressField().selectAll();
                    txtIPv6NetIP.getAddressField().requestFocusInWindow();
                    UtilDialog.error(this.getTopLevelAncestor(), routeToInvalidNet6ErrMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);

                    return false;
                }
            }

            if (txtGatewayIP6.getText().isEmpty()) {
                txtGatewayIP6.requestFocusInWindow();
                UtilDialog.error(this.getTopLevelAncestor(), gatewayEmptyErrMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            if (txtGatewayIP6.validateContent() != null) {
                txtGatewayIP6.selectAll();
                txtGatewayIP6.requestFocusInWindow();
                UtilDialog.error(this.getTopLevelAncestor(), gateway6InvalidErrMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            // Validate duplicate
            if (IpHelper.isSameIPv6Addr(txtIPv6NetIP.getAddressOnly(), txtGatewayIP6.getText())) {
                UtilDialog.error(this.getTopLevelAncestor(), networkIPMsg + " " + gatewayIPMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }
        }

        // Validate metric
        if (spnMetric.containValidValue() != null) {
            // The message reports the spinner's own getMinVal and getMaxVal through {0} and {1},
            // and focus moves to the spinner.
            String metricMsgText = MessageFormat.format(metricRangeMsg,
                spnMetric.getMinVal(), spnMetric.getMaxVal());
            UtilDialog.error(this.getTopLevelAncestor(), metricMsgText,
                ConfigConst.GENERIC_DIALOG_TITLE);
            spnMetric.requestFocusInWindow();

            return false;
        }

        // Validate duplicated routes
        if (!validateDuplicatedRoute(selectedDestType, false)) {
            return false;
        }

        return true;
    }

    /**
     * Checks that the destination family suits the selected tunnel group. When getAddrFamily
     * returns 2, IPv4 host and network destinations are refused with vifIpv6RouteOnlyMsg.
     */
    private boolean validateVpnRouteSelection() {

        // Fetched by index for the same reason as in syncVlauesVpnRoute.
        IKEPolicyGroup vifTunnel = bovpnTunnelObjs.get(cbxBOVPNInterface.getSelectedIndex());
        String selectedDestType = (String) cbxVpnDestinationType.getSelectedItem();
        // An IPv6 virtual interface accepts IPv6 destinations only
        if (vifTunnel.getAddrFamily() == 2
            && (selectedDestType.equals(CHOICE_HOST_IP)
            || selectedDestType.equals(CHOICE_NETWORK_IP))) {
            UtilDialog.error(this.getTopLevelAncestor(), vifIpv6RouteOnlyMsg,
                ConfigConst.GENERIC_DIALOG_TITLE);

            return false;
        }

        return true;
    }

    /**
     * To validate the VPN route values.
     */
    private boolean validateValuesVpnRoute() {

        // Checks run in this order: live state, tunnel family, destination, metric, duplicates.
        // The first failure shows its dialog and returns false.
        if (!getContentState()) {
            UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, errorTitle);

            return false;
        }

        // Validate VPN destination route selection
        if (!validateVpnRouteSelection()) {
            return false;
        }

        String destIP = null, mask = null;

        String selectedDestType = (String) cbxVpnDestinationType.getSelectedItem();
        if (selectedDestType == null) {
            return false;
        }
        if (selectedDestType.equals(CHOICE_HOST_IP)) {
            // Host IP
            destIP = txtHostIP.getText();

            // Validate contents

            if (destIP == null) {
                return false;
            }

            // Reserved
            if (destIP.equals("0.0.0.0")) {
                UtilDialog.error(this.getTopLevelAncestor(), reservedMsg, errorTitle);

                return false;
            }

        } else if (selectedDestType.equals(CHOICE_NETWORK_IP)) {
            // Network IP
            destIP = txtNetworkIP.getIP();
            mask = txtNetworkIP.getMask();

            // Validate contents

            if (destIP == null || mask == null) {
                return false;
            }

            String slashIP = IpHelper.toSlashIP(destIP, mask);

            if (mask.equals("255.255.255.255")) {
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(isHostIpMsg, slashIP),
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            // Validate IP
            if (IpHelper.isMulticast(slashIP)) {
                // Invalid
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(multicastMsg, slashIP),
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            if (IpHelper.isBroadcast(slashIP)) {
                // Invalid
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(broadcastMsg, slashIP),
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            if (destIP.equals("0.0.0.0") && !mask.equals("0.0.0.0")) {
                UtilDialog.error(this.getTopLevelAncestor(), netmaskErrMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }
        } else if (selectedDestType.equals(CHOICE_IPV6_HOST_IP)) {
            // Same IPv6 host checks as for static routes but without a gateway, followed by a
            // tunnel protocol check.
            if (txtIPv6HostIP.getText().isEmpty()) {
                txtIPv6HostIP.requestFocusInWindow();
                UtilDialog.error(this.getTopLevelAncestor(), routeToEmptyErrMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }
            if (txtIPv6HostIP.validateContent() != null) {
                txtIPv6HostIP.selectAll();
                txtIPv6HostIP.requestFocusInWindow();
                UtilDialog.error(this.getTopLevelAncestor(), routeToInvalidHost6ErrMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            // IPv6 routes are not allowed for cloud or third-party tunnels.
            IKEPolicyGroup vifTunnel =
                (IKEPolicyGroup) propManager.getProp("ike-policy-group",
                    cbxBOVPNInterface.getSelectedItem().toString());
            // The tunnel group is looked up again by name through propManager. When it is found,
            // any getVifProto value other than 1 refuses the IPv6 destination with
            // vifProtoNoSupportIpv6; a group that is not found skips this check.
            if (vifTunnel != null && vifTunnel.getVifProto() != 1) {
                UtilDialog.error(this.getTopLevelAncestor(), vifProtoNoSupportIpv6,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

        } else if (selectedDestType.equals(CHOICE_IPV6_NETWORK_IP)) {
            if (txtIPv6NetIP.getAddressOnly().isEmpty()) {
                txtIPv6NetIP.getAddressField().requestFocusInWindow();
                UtilDialog.error(this.getTopLevelAncestor(), routeToEmptyErrMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            // As for static routes, a value rejected by validateContent passes when
            // isIpv6DefaultUnicastRoute recognises it.
            if (txtIPv6NetIP.validateContent() != null) {

                if (!IpHelper.isIpv6DefaultUnicastRoute(txtIPv6NetIP.getValue())) {
                    txtIPv6NetIP.getAddressField().selectAll();
                    txtIPv6NetIP.getAddressField().requestFocusInWindow();
                    UtilDialog.error(this.getTopLevelAncestor(), routeToInvalidNet6ErrMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);

                    return false;
                }
            }

            // IPv6 routes are not allowed for cloud or third-party tunnels.
            IKEPolicyGroup vifTunnel =
                (IKEPolicyGroup) propManager.getProp("ike-policy-group",
                    cbxBOVPNInterface.getSelectedItem().toString());
            if (vifTunnel != null && vifTunnel.getVifProto() != 1) {
                UtilDialog.error(this.getTopLevelAncestor(), vifProtoNoSupportIpv6,
                    ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }
        }

        // Validate metric
        if (spnVpnMetric.containValidValue() != null) {
            // Reports the range of spnVpnMetric, which is separate from the static spinner's.
            String metricMsgText = MessageFormat.format(metricRangeMsg,
                spnVpnMetric.getMinVal(), spnVpnMetric.getMaxVal());
            UtilDialog.error(this.getTopLevelAncestor(), metricMsgText,
                ConfigConst.GENERIC_DIALOG_TITLE);
            spnVpnMetric.requestFocusInWindow();

            return false;
        }

        // Validate duplicated routes
        if (!validateDuplicatedRoute(selectedDestType, true)) {
            return false;
        }

        return true;
    }

    /**
     * To validate duplicated static routes and VPN routes.
     *
     * @param destType
     * @param fromVpn If from BOVPN module.
     */
    private boolean validateDuplicatedRoute(String destType, boolean fromVpn) {

        // Compares the candidate route with every other entry, first the VPN entries and then the
        // static ones, and shows a dialog for the first clash. An entry clashes only when its
        // destination of the same kind matches and its metric agrees, or for a VPN candidate
        // against a VPN entry its tunnel. The same destination with another metric is allowed.
        String slashIP = "";
        int metric = 0;
        // The metric comes from the spinner of the candidate's route type, read with getLegalValue
        // as in the sync methods.
        metric = fromVpn ? spnVpnMetric.getLegalValue() : spnMetric.getLegalValue();

        if (destType.equals(CHOICE_HOST_IP)) {
            slashIP = IpHelper.toSlashIP(txtHostIP.getText(), "255.255.255.255");
        } else if (destType.equals(CHOICE_NETWORK_IP)) {
            slashIP = IpHelper.toSlashIP(txtNetworkIP.getIP(), txtNetworkIP.getMask());
        }

        // From VPN routes
        for (int i = 0; i < existingEntries.size(); i++) {
            // The edited entry's own index is skipped; with a negative entryNo nothing is skipped.
            if (i == entryNo || (existingEntries.get(i) instanceof RouteParamObj)) {
                continue;
            }
            VpnRouteObj vpnRt = (VpnRouteObj) existingEntries.get(i);
            if (fromVpn
                ? vpnRt.getMetric() == metric
                    || vpnRt.getIkePolicyGroupName().equals(cbxBOVPNInterface.getSelectedItem())
                : vpnRt.getMetric() == metric) {
                if (destType.equals(CHOICE_HOST_IP)
                    && !vpnRt.getDestAddress().isEmpty()) {
                    if (slashIP.equals(IpHelper.toSlashIP(vpnRt.getDestAddress(),
                        vpnRt.getMask()))) {
                        UtilDialog.error(this.getTopLevelAncestor(), routesDuplicatedMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);

                        return false;
                    }
                } else if (destType.equals(CHOICE_NETWORK_IP)
                    && !vpnRt.getDestAddress().isEmpty()) {
                    if (slashIP.equals(
                        IpHelper.toSlashIP(vpnRt.getDestAddress(), vpnRt.getMask()))) {
                        UtilDialog.error(this.getTopLevelAncestor(), routesDuplicatedMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);

                        return false;
                    }

                } else if (destType.equals(CHOICE_IPV6_HOST_IP)
                    && !vpnRt.getDestHost6().isEmpty()) {
                    if (IpHelper.isSameIPv6Addr(vpnRt.getDestHost6(),
                        txtIPv6HostIP.getText())) {
                        UtilDialog.error(this.getTopLevelAncestor(), routesDuplicatedMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);

                        return false;
                    }
                } else if (destType.equals(CHOICE_IPV6_NETWORK_IP)
                    && !vpnRt.getDestNet6().isEmpty()) {
                    // Prefixes are split at the slash. The addresses are compared with
                    // isSameIPv6Addr and the prefix lengths as plain text, so a prefix written
                    // "064" does not equal "64".
                    String[] a = vpnRt.getDestNet6().split("/");
                    String[] b = txtIPv6NetIP.getValue().split("/");

                    // A value without exactly one slash cannot be compared, so that entry is
                    // skipped rather than raising an error.
                    if (a.length != 2 || b.length != 2) {
                        continue;
                    }

                    if (IpHelper.isSameIPv6Addr(a[0], b[0]) && a[1].equals(b[1])) { // Route dup
                        UtilDialog.error(this.getTopLevelAncestor(), routesDuplicatedMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);

                        return false;
                    }
                }
            }
        }

        // From static routes
        RouteParamObj rt = null;
        // Static entries are compared on metric alone for both candidate types; the tunnel name
        // plays no part.
        for (int i = 0; i < existingEntries.size(); i++) {
            if (i == entryNo || (existingEntries.get(i) instanceof VpnRouteObj)) {
                continue;
            }
            rt = (RouteParamObj) existingEntries.get(i);
            if (rt.getMetric() == metric) {
                if (destType.equals(CHOICE_HOST_IP) && !rt.getDestAddr().isEmpty()) {
                    if (slashIP
                        .equals(IpHelper.toSlashIP(rt.getDestAddr(), rt.getMask()))) {
                        UtilDialog.error(this.getTopLevelAncestor(),
                            duplicatedWithStaticRouteMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);

                        return false;
                    }
                } else if (destType.equals(CHOICE_NETWORK_IP) && !rt.getDestAddr().isEmpty()) {
                    if (slashIP.equals(IpHelper.toSlashIP(rt.getDestAddr(), rt.getMask()))) {
                        UtilDialog.error(this.getTopLevelAncestor(),
                            duplicatedWithStaticRouteMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);

                        return false;
                    }
                } else if (destType.equals(CHOICE_IPV6_HOST_IP)
                    && !rt.getDestHost6().isEmpty()) {
                    if (IpHelper.isSameIPv6Addr(rt.getDestHost6(), txtIPv6HostIP.getText())) {
                        UtilDialog.error(this.getTopLevelAncestor(),
                            duplicatedWithStaticRouteMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);

                        return false;
                    }
                } else if (destType.equals(CHOICE_IPV6_NETWORK_IP)
                    && !rt.getDestNet6().isEmpty()) {
                    String[] a = rt.getDestNet6().split("/");
                    String[] b = txtIPv6NetIP.getValue().split("/");

                    if (a.length != 2 || b.length != 2) {
                        continue;
                    }

                    if (IpHelper.isSameIPv6Addr(a[0], b[0]) && a[1].equals(b[1])) { // Route dup
                        UtilDialog.error(this.getTopLevelAncestor(), duplicatedWithStaticRouteMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);

                        return false;
                    }
                }

            }
        }

        // No clash was found in either list.
        return true;
    }

    /**
     * getUserObject
     *
     * @see com.oblato.vpm.ui.util.GeneralPropertySheet#getUserObject()
     */
    @Override
    public Object getUserObject() {
        // Returns the clone for the selected route type. For an edit the type combo is locked to
        // the entry's class, so this is the clone the constructor created; for a new route both
        // clones exist.
        if (((String) cbxRouteType.getSelectedItem()).equals(STATIC_ROUTE)) {
            return cloneObj;
        }

        return cloneVpnRouteObj;
    }

    // =========================
    // Listener methods
    // =========================

    /**
     * Handles a route type selection.
     *
     * @param e
     */
    void cbxRouteType_itemStateChanged(ItemEvent e) {
        // Only SELECTED events are handled. JComboBox also sends DESELECTED for the old item, and
        // reacting to both would run the state methods twice per change.
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                routeTypeGuiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /** Handles a static route destination type selection. */
    void cbxStaticDestinationType_itemStateChanged(ItemEvent e) {
        // Redraws the static cards and interface controls for the new destination type, then
        // reports validity.
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiStaticComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Handles a VPN route destination type selection.
     *
     * @param e
     */
    void cbxVpnDestinationType_itemStateChanged(ItemEvent e) {

        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiVpnComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * English texts used whenever the bundle lacks a key. This runs before the bundle is read, so
     * the texts are in place even if loading the bundle throws.
     */
    private static void resourceDefaults() {
        rootPaneWidth = 450;

        ipv4HostTxt = "Host IPv4";
        ipv4NetworkTxt = "Network IPv4";
        ipv6HostTxt = "Host IPv6";
        ipv6NetworkTxt = "Network IPv6";
        errorTitle = "Error";

        invalidStateMsg = "Invalid state.";
        lblGatewayText = "Gateway:";
        lblMetricText = "Metric:";
        lblMetricText126 = "Metric or Distance:";
        lblTypeText = "Choose Type:";
        lblNetworkIPText = "Route To:";
        interfaceLbl = "Specify interface:";
        lblRouteTypeText = "Route Type:";
        lblDestinationTypeText = "Destination Type:";
        lblBOVPNInterfaceText = "Interface:";
        staticRouteTxt = "Static Route";
        bovpnVirtualInterfaceRouteTxt = "BOVPN Virtual Interface Route";
        lblHostIPDisplayedMnemonic = '0';
        reservedMsg = "0.0.0.0 is reserved";
        multicastMsg = "{0} is a multicast IP address.";
        broadcastMsg = "{0} is a broadcast IP address.";
        isHostIpMsg = "{0} is a host IP address.";
        hostIPMsg = "Host IP";
        networkIPMsg = "Network IP";
        gatewayIPMsg = " and Gateway IP cannot be identical.";
        metricRangeMsg = "Route Metric value must be in the range {0} - {1}.";
        routesDuplicatedMsg = "Routes can not be duplicated";
        duplicatedWithVPNRouteMsg =
            "Static route cannot be duplicated with an existing VPN route.";
        duplicatedWithStaticRouteMsg =
            "VPN route cannot be duplicated with an existing Static route.";
        routeToEmptyErrMsg = "Enter the destination.";
        routeToInvalidHost6ErrMsg =
            "Enter a valid IPv6 host address for the destination.";
        routeToInvalidNet6ErrMsg =
            "Enter a valid IPv6 network address for the destination.";
        gatewayEmptyErrMsg = "Enter the gateway.";
        gateway6InvalidErrMsg =
            "Enter a valid IPv6 host address for the gateway.";
        netmaskErrMsg = "For the 0.0.0.0 network address, the netmask must be 0.";
        vifProtoNoSupportIpv6 =
            "IPv6 VPN routes are not supported for cloud or third-party Remote Endpoint Type.";
        vifIpv6RouteOnlyMsg =
            "You can only choose Host IPv6 or Network IPv6 if BOVPN virtual interface"
                + " is IPv6.";
    }

    /**
     * Each key overrides its default only when LocalizeUtils returns non-null. All lookups share
     * one try block, so an exception from any lookup skips the keys after it, and those keep their
     * defaults.
     */
    private static void initLocalization() {
        try {
            Integer n;
            n = LocalizeUtils.getResInt(res, "RouteInfoPropPane.ui.rootPane.width");
            if (n != null) {
                rootPaneWidth = n.intValue();
            }

            String s;
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.ipv4HostTxt");
            if (s != null) {
                ipv4HostTxt = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.ipv4NetworkTxt");
            if (s != null) {
                ipv4NetworkTxt = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.ipv6HostTxt");
            if (s != null) {
                ipv6HostTxt = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.ipv6NetworkTxt");
            if (s != null) {
                ipv6NetworkTxt = s;
            }

            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblGatewayText");
            if (s != null) {
                lblGatewayText = s;
            }
            // A few keys lie outside the RouteInfoPropPane prefix, such as msg.invalidStateMsg,
            // ui.errorTitle and the RoutesPropPane messages.
            s = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if (s != null) {
                invalidStateMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblTypeText");
            if (s != null) {
                lblTypeText = s;
            }

            /* Metric */
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblMetricText");
            if (s != null) {
                lblMetricText = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblMetricText126");
            if (s != null) {
                lblMetricText126 = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblNetworkIPText");
            if (s != null) {
                lblNetworkIPText = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.interfaceLbl");
            if (s != null) {
                interfaceLbl = s;
            }
            // Only the first character of this string becomes the mnemonic.
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblHostIPDisplayedMnemonic");
            if (s != null) {
                lblHostIPDisplayedMnemonic = s.charAt(0);
            }

            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.reservedMsg");
            if (s != null) {
                reservedMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.multicastMsg");
            if (s != null) {
                multicastMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.broadcastMsg");
            if (s != null) {
                broadcastMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.hostIPMsg");
            if (s != null) {
                hostIPMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.networkIPMsg");
            if (s != null) {
                networkIPMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.gatewayIPMsg");
            if (s != null) {
                gatewayIPMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.metricRangeMsg");
            if (s != null) {
                metricRangeMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.errorTitle");
            if (s != null) {
                errorTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "RoutesPropPane.msg.routesDuplicatedMsg");
            if (s != null) {
                routesDuplicatedMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RoutesPropPane.msg.duplicatedWithVPNRouteMsg");
            if (s != null) {
                duplicatedWithVPNRouteMsg = s;
            }
            s =
                LocalizeUtils.getResStr(res, "RoutesPropPane.msg.duplicatedWithStaticRouteMsg");
            if (s != null) {
                duplicatedWithStaticRouteMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.routeToEmptyErrMsg");
            if (s != null) {
                routeToEmptyErrMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.routeToInvalidHost6ErrMsg");
            if (s != null) {
                routeToInvalidHost6ErrMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.routeToInvalidNet6ErrMsg");
            if (s != null) {
                routeToInvalidNet6ErrMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.gatewayEmptyErrMsg");
            if (s != null) {
                gatewayEmptyErrMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.gateway6InvalidErrMsg");
            if (s != null) {
                gateway6InvalidErrMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblRouteTypeText");
            if (s != null) {
                lblRouteTypeText = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblDestinationTypeText");
            if (s != null) {
                lblDestinationTypeText = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblBOVPNInterfaceText");
            if (s != null) {
                lblBOVPNInterfaceText = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.staticRouteTxt");
            if (s != null) {
                staticRouteTxt = s;
            }
            s =
                LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.bovpnVirtualInterfaceRouteTxt");
            if (s != null) {
                bovpnVirtualInterfaceRouteTxt = s;
            }

            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.isHostIpMsg");
            if (s != null) {
                isHostIpMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.netmaskErrMsg");
            if (s != null) {
                netmaskErrMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.vifProtoNoSupportIpv6");
            if (s != null) {
                vifProtoNoSupportIpv6 = s;
            }
            s = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.vifIpv6RouteOnlyMsg");
            if (s != null) {
                vifIpv6RouteOnlyMsg = s;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
