/*
 * A Swing property tab that lists the VPN routes of one BOVPN virtual interface and edits that
 * interface's optional local and peer IP pair. The constructor splits every "vpn-route-entry" from
 * the property manager into this gateway's routes and other gateways' routes, then builds the
 * layout, wires the listeners, loads the IPs and sets the initial enabled state, in that order.
 * Add, Edit and Remove change the cached route list through VpnRouteConfigDialog and then refresh
 * the table model, which reads that same list live. The owner is expected to call validateValues,
 * then syncValues, and then read getUserGatewayObj and getVpnRouteObjList. The viewOnlyMode flag
 * is shared by every method that enables or disables a control.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.WGBorderFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * This class implements the Vpn Routes tab pane.
 *
 */
public class VpnRoutesTabPane extends AbstractPropPane {

    /**
     * One logger for the class, used by the static initializer, the constructor and the button
     * handlers to record swallowed exceptions.
     */
    static Logger logger = Logger.getLogger(VpnRoutesTabPane.class);

    /**
     * Base name of the bundle that initLocalization reads; res stays null if loading fails before
     * the assignment.
     */
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;

    static {
        // The English defaults are set first so that every string has a value even if the bundle
        // cannot be loaded or a key is missing. The string fields are declared below this block
        // without initializers; an initializer on them would run after this block and wipe these
        // values. Class initialization finishes before any instance exists, so field initializers
        // such as new JButton(addStr) see the final strings.
        try {
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    // Translatable strings.
    private static String lblVpnRoutes;
    /**
     * The next three texts feed the table header and the title above the table; routeToStr and
     * metricStr are also how getValueAt tells the two columns apart.
     */
    private static String specifyRoutesStr;
    private static String routeToStr;
    private static String metricStr;

    private static String interfaceStr;
    private static String assignVifIpsStr;
    private static String localIpStr;
    private static String peerIpStr;


    private static String addStr;
    private static String editStr;
    private static String removeStr;

    /**
     * Error and confirmation texts. Those with {0} are passed through MessageFormat, where the
     * doubled single quotes in the defaults print as one quote around the inserted name.
     */
    private static String lblConfirmremove;
    private static String enterLocalPeerIPs;
    private static String dupIPMsg;
    private static String vifUsedByPBRErrMsg;
    private static String vifUsedByPolicyToFieldErrMsg;
    private static String vifUsedByGlobalDNatErrMsg;
    private static String localIpDuplicatedAtDiffVifs;
    private static String peerIpDuplicatedAtDiffVifs;
    private static String localIpDuplicatedWithHaIp;
    private static String peerIpDuplicatedWithHaIp;
    private static String localIpAddressConflictsWithFireboxIPs;
    private static String peerIpAddressConflictsWithFireboxIPs;

    // GUI components
    private JTable tblVpnRoutes = new JTable();
    /**
     * Backed by cachedVpnRouteList with no copy, so each change to that list needs a
     * fireTableDataChanged call before the table shows it.
     */
    private VpnRouteTableModel vpnRouteTableModel = new VpnRouteTableModel();
    private JScrollPane scrPaneVpnRoutes = new JScrollPane();
    /**
     * These labels read static strings that are already final, because class initialization runs
     * before this field initializer.
     */
    private JButton btnAdd = new JButton(addStr);
    private JButton btnEdit = new JButton(editStr);
    private JButton btnRemove = new JButton(removeStr);

    /**
     * Toggling this box turns the two IP fields on or off, subject to viewOnlyMode; syncValues
     * stores its state into the cloned gateway.
     */
    private JCheckBox chkAssignVif = new JCheckBox(assignVifIpsStr);
    private IPTextField txtLocalIP = new IPTextField();
    private IPTextField txtPeerIP = new IPTextField();

    /**
     * Source of all configuration lists read here: routes, virtual interfaces, DNAT rules,
     * policies, policy routing and interfaces.
     */
    private IPropertyManager propManager;
    /**
     * The unmodified gateway: validation compares names and the IPs it had before editing against
     * this object, never the clone.
     */
    private IKEPolicyGroup gatewayObj;
    /**
     * Deep copy made in initData; syncValues writes the edited IPs only into this copy, and
     * getUserGatewayObj returns it.
     */
    private IKEPolicyGroup clonedGatewayObj;

    // List of VpnRoutes assigned to this BOVPN VIF
    private ArrayList<VpnRouteObj> cachedVpnRouteList;
    // List of VpnRoutes assigned to other BOVPN VIFs
    private ArrayList<VpnRouteObj> otherVifsVpnRouteList;

    private boolean newMode;

    /**
     * True while the pane is disabled; setButtonsState, guiComponentsState and
     * chkAssignVif_actionPerformed consult it so that later state refreshes do not re-enable
     * controls.
     */
    private boolean viewOnlyMode = false;

    // Column names
    private final String[] columnNames = { routeToStr, metricStr };

    /**
     * Preferred pixel widths applied by initialize, in the same order as columnNames: 200 for the
     * route, 80 for the metric.
     */
    private static int[] columnWidths = new int[]{200, 80};

    /**
     * Model column positions used to attach the sorter's comparators; they must match the order of
     * columnNames.
     */
    private final int COLUMN_IP_ADDR_INDEX = 0;
    private final int COLUMN_METRIC_INDEX = 1;

    /**
     * Position of this pane in the tabbed pane passed to validateValues, so a failed check can
     * switch to this tab before showing the error.
     */
    private final int TABBEDPANE_VPN_ROUTES_INDEX = 1;


    /**
     * Order matters: initData must run before jbInit because setModel queries the row count from
     * cachedVpnRouteList, initialize needs the columns created by setModel, and initializeState
     * must follow populateValues so the checkbox state is known. Any exception is logged and
     * swallowed, leaving a partly built pane.
     */
    public VpnRoutesTabPane(IPropertyManager propManager, IKEPolicyGroup gatewayObj, boolean newMode) {
        try {
            this.propManager = propManager;
            this.gatewayObj = gatewayObj;
            this.newMode = newMode;

            // initialize data
            initData();

            jbInit();

            initialize();

            populateValues();
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    @Override
    public void setGUIEnabled(boolean enableMode) {
        // The pane is view-only while disabled. Later state updates keep the buttons and IP fields
        // disabled until it is enabled again.
        this.viewOnlyMode = !enableMode;
        tblVpnRoutes.setEnabled(enableMode);
        btnAdd.setEnabled(enableMode);
        btnEdit.setEnabled(enableMode);
        btnRemove.setEnabled(enableMode);
        chkAssignVif.setEnabled(enableMode);
        txtLocalIP.setEnabled(enableMode);
        txtPeerIP.setEnabled(enableMode);
    }

    // initialize data
    private void initData() {
        // The clone receives the user's edits, so the original gateway stays untouched until the
        // caller takes the result and remains usable for comparisons.
        clonedGatewayObj = (IKEPolicyGroup) (IKEPolicyGroup) gatewayObj.deepClone();

        this.cachedVpnRouteList = new ArrayList<VpnRouteObj>();
        this.otherVifsVpnRouteList = new ArrayList<VpnRouteObj>();

        // Every route of every gateway is fetched. A route belongs to this pane when its IKE
        // policy group name equals this gateway's name; all the others are kept so the route
        // dialog can see them as well.
        VpnRouteObj[] list = (VpnRouteObj[]) this.propManager.getPropList("vpn-route-entry");
        for (VpnRouteObj obj : list) {
            if (clonedGatewayObj.getName().equals(obj.getIkePolicyGroupName())) {
                this.cachedVpnRouteList.add(obj);
            } else {
                this.otherVifsVpnRouteList.add(obj);
            }
        }
    }


    private void jbInit() throws Exception {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(WGBorderFactory.createTitledBorder(lblVpnRoutes),
            BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        panel.setLayout(new GridBagLayout());

        // The table goes into the viewport so its header and scrolling come from the scroll pane.
        scrPaneVpnRoutes.getViewport().add(tblVpnRoutes);
        tblVpnRoutes.setModel(vpnRouteTableModel);
        // With a sorter the view order can differ from the list order, which is why the edit and
        // remove handlers convert view rows to model indexes.
        TableRowSorter<VpnRouteTableModel> sorter = new TableRowSorter<VpnRouteTableModel>(vpnRouteTableModel);
        // Column 0 holds the strings built by getValueAt. Nulls sort before any address, two nulls
        // are equal, and an address IpHelper cannot compare is logged and treated as equal, so
        // sorting never throws.
        sorter.setComparator(COLUMN_IP_ADDR_INDEX, new Comparator<String>() {
            @Override
            public int compare(String addr1, String addr2) {
                if (null == addr1 && null == addr2) {
                    return 0;
                } else if (null == addr1) {
                    return -1;
                } else if (null == addr2) {
                    return 1;
                } else {
                    try {
                        return IpHelper.compareAddr(addr1, addr2);
                    } catch (IpHelperException e) {
                        logger.error(e);
                        return 0;
                    }
                }
            }
        });
        // Sorts ascending by metric: comparing 5 with 20 gives -15, so the metric-5 row comes
        // first.
        sorter.setComparator(COLUMN_METRIC_INDEX, new Comparator<Integer>() {
            @Override
            public int compare(Integer metric1, Integer metric2) {
                return metric1 - metric2;
            }
        });
        tblVpnRoutes.setRowSorter(sorter);

        // The hint label spans the top row; the table below spans three columns and three rows and
        // takes all the vertical weight.
        panel.add(new JLabel(specifyRoutesStr),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 0), 0, 0));
        panel.add(scrPaneVpnRoutes,
                new GridBagConstraints(0, 1, 3, 3, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 10), 0, 0));

        // The buttons sit in grid column 7. The empty columns in between take no space, so the
        // buttons end up right next to the table.
        panel.add(btnAdd, new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(btnEdit, new GridBagConstraints(7, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        // Only Remove has vertical weight, so extra height goes below it and the three
        // NORTH-anchored buttons stay stacked at the top.
        panel.add(btnRemove, new GridBagConstraints(7, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));

        // Give all the buttons the same width
        final int maxBtnWidth = Math.max(btnAdd.getPreferredSize().width,
                Math.max(btnEdit.getPreferredSize().width, btnRemove.getPreferredSize().width));
        // The width comes from the widest of the three localized labels, keeping the column even
        // in any language; the height of Add is reused for all three.
        final Dimension btnNewDim = new Dimension(maxBtnWidth, btnAdd.getPreferredSize().height);
        btnAdd.setPreferredSize(btnNewDim);
        btnEdit.setPreferredSize(btnNewDim);
        btnRemove.setPreferredSize(btnNewDim);

        // Create BOVPN Virtual Interface panel
        JPanel panel1 = new JPanel();
        // Second titled panel, placed below the routes panel, holding the checkbox and the local
        // and peer IP fields.
        panel1.setBorder(BorderFactory.createCompoundBorder(WGBorderFactory.createTitledBorder(interfaceStr),
            BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        panel1.setLayout(new GridBagLayout());

        JLabel lblLocalIP = new JLabel(localIpStr);
        JLabel lblPeerIP = new JLabel(peerIpStr);

        // The IP rows use a 20-pixel left inset so they look nested under the checkbox, and a
        // 350-pixel right inset so the fields stay narrow.
        panel1.add(chkAssignVif, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        panel1.add(lblLocalIP, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        panel1.add(txtLocalIP, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 350), 0, 0));
        panel1.add(lblPeerIP, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        panel1.add(txtPeerIP, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 350), 0, 0));

        // The routes panel takes the growing centre area; the interface panel keeps its preferred
        // height at the bottom.
        setLayout(new BorderLayout(5, 5));
        add(panel, BorderLayout.CENTER);
        add(panel1, BorderLayout.SOUTH);
    }


    /**
     * Wires all listeners once; the column-width loop assumes columnWidths has no more entries
     * than the table has columns, which is two here.
     */
    private void initialize() {

        // set table column widths
        for (int i = 0; i < columnWidths.length; i++) {
            int columnWidth = columnWidths[i];
            tblVpnRoutes.getColumnModel().getColumn(i).setPreferredWidth(columnWidth);
        }

        // Clicking the checkbox enables or disables the IP fields immediately.
        chkAssignVif.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkAssignVif_actionPerformed(e);
            }
        });

        // register button listeners
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });

        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnEdit_actionPerformed(e);
            }
        });

        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRemove_actionPerformed(e);
            }
        });

        // register other listeners
        tblVpnRoutes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (2 == e.getClickCount()) {
                    btnEdit_actionPerformed(null);
                }
            }
        });

        // register global change listeners of this panel
        tblVpnRoutes.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;
                }
                setButtonsState();
            }
        });
    }


    /**
     * The event is ignored, so guiComponentsState can call this with null. A field is enabled only
     * when the box is checked and the pane is not view-only.
     */
    private void chkAssignVif_actionPerformed(ActionEvent e) {
        boolean enabled = chkAssignVif.isSelected();
        txtLocalIP.setEnabled(enabled && !viewOnlyMode);
        txtPeerIP.setEnabled(enabled && !viewOnlyMode);
    }


    /**
     * Edit needs exactly one selected row because the dialog edits a single entry; Remove accepts
     * one or more. Both stay disabled in view-only mode.
     */
    private void setButtonsState() {
        if (tblVpnRoutes.getSelectedRowCount() == 1) {
            btnEdit.setEnabled(!viewOnlyMode);
        } else {
            btnEdit.setEnabled(false);
        }

        if (tblVpnRoutes.getSelectedRowCount() > 0) {
            btnRemove.setEnabled(!viewOnlyMode);
        } else {
            btnRemove.setEnabled(false);
        }

    }

    /**
     * Initialize the state of the GUI components based on the input object.
     */
    private void initializeState() {
        // Applies enablement, then reports the pane's content state through the inherited
        // fireContentStatus.
        guiComponentsState();
        fireContentStatus(getContentState());
    }


    /*
     * Handle NAT Traversal checkbox state change.
     */
    void ckbNatTraversal_itemStateChanged(ItemEvent e) {
        // Repeats the same state refresh and content notification as initializeState.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    void ckbIkeKeepAlive_itemStateChanged(ItemEvent e) {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * The checkbox's enabled state is set before it is applied to the IP fields, so the fields
     * follow both the view-only flag and the checkbox selection.
     */
    private void guiComponentsState() {
        setButtonsState();
        chkAssignVif.setEnabled(!viewOnlyMode);
        chkAssignVif_actionPerformed(null);
    }

    /**
     * assign values to various components on the GUI based on the input object.
     */
    private void populateValues() {
        if ( !clonedGatewayObj.getLocalIP().isEmpty() && !clonedGatewayObj.getRemoteIP().isEmpty() ) {
            chkAssignVif.setSelected(true);
            txtLocalIP.setText(clonedGatewayObj.getLocalIP());
            txtPeerIP.setText(clonedGatewayObj.getRemoteIP());
        } else {
            chkAssignVif.setSelected(false);
            txtLocalIP.setText("");
            txtPeerIP.setText("");
        }
    }

    /**
     * Sync with the values from the GUI.
     */
    public void syncValues() {
        // Values are trimmed but not checked here; validateValues is the place that rejects bad
        // input. Unchecking stores empty strings for both IPs, which is the same "no VIF IPs"
        // state that populateValues and validateValues test for.
        if ( chkAssignVif.isSelected() ) {
            clonedGatewayObj.setLocalIP(txtLocalIP.getText().trim());
            clonedGatewayObj.setRemoteIP(txtPeerIP.getText().trim());
        } else {
            clonedGatewayObj.setLocalIP("");
            clonedGatewayObj.setRemoteIP("");
        }
    }

    /**
     * This method returns the cloned IKEPolicyGroup.
     *
     * @return Object
     */
    public Object getUserGatewayObj() {
        // The deep clone with any IPs stored by syncValues; gatewayObj itself is never modified.
        return clonedGatewayObj;
    }

    /**
     * This method returns the cached VpnRouteObj list.
     *
     * @return ArrayList of VpnRouteObj
     */
    public ArrayList<VpnRouteObj> getVpnRouteObjList() {
        // Returns the live list, including every addition, edit and removal made through this
        // pane.
        return this.cachedVpnRouteList;
    }

    /**
     * Returns false at the first problem. It switches to this tab, shows an error and focuses the
     * field: first for a blank value, then for any message returned by IpHelper.isUsableHostIP,
     * which returns null for a usable host IP.
     */
    private boolean validateIP(IPTextField txtFld, JTabbedPane gwPropPane) {

        if (null == txtFld.getText() || txtFld.getText().trim().isEmpty()) {
            gwPropPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
            UtilDialog.error(getTopLevelAncestor(), enterLocalPeerIPs, ConfigConst.GENERIC_DIALOG_TITLE);
            txtFld.requestFocusInWindow();
            return false;
        }

        String result = IpHelper.isUsableHostIP(txtFld.getText().trim());
        if (null != result) {
            gwPropPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
            UtilDialog.error(getTopLevelAncestor(), result, ConfigConst.GENERIC_DIALOG_TITLE);
            txtFld.requestFocusInWindow();
            // Must follow requestFocusInWindow(), otherwise it has no effect
            txtFld.selectAll();
            return false;
        }

        return true;
    }

    /**
     * Validate the values input through the GUI.
     * @param gwPropPane
     * @return true if the values are valid, otherwise false
     */
    public boolean validateValues(JTabbedPane gwPropPane) {
        // When the box is checked, the checks run in this order and stop at the first failure:
        // both IPs usable, local different from peer, peer not used by another virtual interface,
        // neither IP a cluster HA IP, and neither IP already assigned to a licensed device
        // interface.
        if (this.chkAssignVif.isSelected()) {
            // Validate the local IP and peer IP
            final IPTextField[] ipTxtFlds = { this.txtLocalIP, this.txtPeerIP };
            // The local field is checked before the peer field, so with both invalid only the
            // local error is shown.
            for (IPTextField txtFld : ipTxtFlds) {
                if (!this.validateIP(txtFld, gwPropPane)) {
                    return false;
                }
            }

            final String localIP = this.txtLocalIP.getText().trim();
            final String peerIP = this.txtPeerIP.getText().trim();
            if (localIP.equals(peerIP)) {
                // Local/peer ip must not be the same.
                gwPropPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
                UtilDialog.error(getTopLevelAncestor(), dupIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // Peer IP must not conflict with the other BOVPN virtual interfaces
            final ArrayList<IKEPolicyGroup> vifList = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(this.propManager);
            for (int i = 0; i < vifList.size(); i++) {
                final IKEPolicyGroup gwObj = vifList.get(i);
                // The name of the original gateway identifies this interface's own entry, so its
                // stored peer IP is not reported as a conflict with itself.
                if (this.gatewayObj.getName().equals(gwObj.getName())) {
                    continue;
                }

                // The other interface's name fills the {0} placeholder, for example showing 'vif2'
                // in the message.
                final Object[] objArray = new Object[] { gwObj.getName() };

                if (peerIP.equals(gwObj.getRemoteIP())) {
                    gwPropPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
                    String msg = MessageFormat.format(peerIpDuplicatedAtDiffVifs, objArray);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    this.txtPeerIP.requestFocusInWindow();
                    this.txtPeerIP.selectAll();
                    return false;
                }
            }

            // Local and peer IP must not conflict with the FireCluster HA IPs
            ArrayList<String> ipList = ConfigUtils.getFireclusterHaIPs(propManager);
            if (null != ipList && ipList.size() > 0) {
                for (String ipStr : ipList) {
                    if (localIP.equals(ipStr)) {
                        gwPropPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
                        UtilDialog.error(getTopLevelAncestor(), localIpDuplicatedWithHaIp,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        this.txtLocalIP.requestFocusInWindow();
                        this.txtLocalIP.selectAll();
                        return false;
                    }

                    if (peerIP.equals(ipStr)) {
                        gwPropPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
                        UtilDialog.error(getTopLevelAncestor(), peerIpDuplicatedWithHaIp,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        this.txtPeerIP.requestFocusInWindow();
                        this.txtPeerIP.selectAll();
                        return false;
                    }

                }
            }

            Map<String, String> ipNameMap = ConfigUtils.getLicensedFireboxNameIPs(this.propManager);
            if (ipNameMap.containsKey(localIP)) {
                // The helper only shows the error and focuses the field; the return value comes
                // from here.
                validateLocalPeerIpConflictsWithFireboxIP(gwPropPane, txtLocalIP, ipNameMap.get(localIP), localIpAddressConflictsWithFireboxIPs);
                return false;
            }
            if (ipNameMap.containsKey(peerIP)) {
                validateLocalPeerIpConflictsWithFireboxIP(gwPropPane, txtPeerIP, ipNameMap.get(peerIP), peerIpAddressConflictsWithFireboxIPs);
                return false;
            }

        } else { // Input in CheckBox Assign VIF is unchecked
            // With the box unchecked, dependencies matter only if the stored gateway had VIF IPs.
            // When both stored IPs are blank, nothing is being removed and the method returns true
            // without checking anything.
            if (gatewayObj.getLocalIP().trim().equals("") && gatewayObj.getRemoteIP().trim().equals("")) {
                return true; // Actual change has not occurred yet, so skip validation
            }

            // If at least one global dnat uses this BOVPN vif and the dnat source ip is empty then it's an error
            DnatRuleEntryObj[] dnatEntries = (DnatRuleEntryObj[]) propManager.getPropList("dnat-rule");
            for (DnatRuleEntryObj dnatEntryObj : dnatEntries) {
                final String toAlias = dnatEntryObj.getToAlias();
                if (toAlias.equals(this.gatewayObj.getName())
                        && (null == dnatEntryObj.getSrcIP() || dnatEntryObj.getSrcIP().isEmpty())) { // error case

                    final InterfaceObj intfObj = (InterfaceObj) this.propManager.getProp("interface",
                        toAlias);
                    if (ConfigUtils.isBovpnVirtualIntf(intfObj)) {
                        UtilDialog.error(getTopLevelAncestor(), vifUsedByGlobalDNatErrMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
            }

            // Policies are checked next. Reserved BOVPN policies, policies without dynamic NAT and
            // policies that already set a DNAT source IP are skipped because they cannot depend on
            // the VIF IPs.
            ServiceIconObj[] serviceIconObjs = (ServiceIconObj[]) (ServiceIconObj[]) propManager
                    .getPropList("service-icon");
            for (ServiceIconObj serviceIconObj : serviceIconObjs) {

                if (ConfigUtils.isReservedBovpnServiceIcon(serviceIconObj)) {
                    continue;
                }

                if (!serviceIconObj.getApplyDnat() || !serviceIconObj.getDnatSrcIP().equals("")) { // Dynamic NAT not
                                                                                                   // enabled, or
                                                                                                   // configured with
                                                                                                   // source IP,
                                                                                                   // skip
                    continue;
                }

                // Policy Based Routing is enabled and with only one gateway whose interface name matches the BOVPN
                // interface name
                if (null != serviceIconObj.getPolicyRouting() && !serviceIconObj.getPolicyRouting().isEmpty()) {
                    // Policy-based routing counts only when it has exactly one gateway and that
                    // gateway's interface name and device name both match this interface, and the
                    // interface is a BOVPN virtual interface.
                    final PolicyRoutingObj policyRoutingObj = (PolicyRoutingObj) this.propManager
                            .getProp("policy-routing", serviceIconObj.getPolicyRouting());
                    if (policyRoutingObj != null && policyRoutingObj.getGatewayInfos().length == 1) { // only one
                        PolicyRoutingObj.GatewayInfo[] gwInfos = policyRoutingObj.getGatewayInfos();
                        if (this.gatewayObj.getName().equals(gwInfos[0].getIntfName())
                                && this.gatewayObj.getIfDevName().equals(gwInfos[0].getIfDevName())
                                && ConfigUtils.isBovpnVirtualIntf((InterfaceObj) this.propManager.getProp(
                                    "interface", gwInfos[0].getIntfName()))) {
                            final Object[] objArray = new Object[] { serviceIconObj.getName() };
                            String msg = MessageFormat.format(vifUsedByPBRErrMsg, objArray);
                            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }
                    }
                } else { // traditional Dynamic NAT based on the to field of policy
                    // Without policy routing, the policy's To addresses are scanned. Alias names
                    // use their string form, triplet members use their interface, and any other
                    // address type keeps an empty string.
                    PolicyObjUI policyUI = new PolicyObjUI(propManager, serviceIconObj);
                    WFSAddr[] toAddrs = policyUI.getTmpToAddrs();
                    for (int i = 0; i < toAddrs.length; i++) {
                        String address = "";
                        if (toAddrs[i] instanceof WFSAddrAliasName) {
                            address = toAddrs[i].toString();
                        } else if (toAddrs[i] instanceof WFSAddrAliasTripletMember) {
                            address = ((WFSAddrAliasTripletMember) toAddrs[i]).getIface();
                        }

                        // A match needs the address to equal this gateway's name and to resolve to
                        // a BOVPN virtual interface; the policy's name is then placed in the
                        // message.
                        if (this.gatewayObj.getName().equals(address)
                                && ConfigUtils.isBovpnVirtualIntf((InterfaceObj) this.propManager.getProp(
                                    "interface", address))) {
                            final Object[] objArray = new Object[] { serviceIconObj.getName() };
                            String msg = MessageFormat.format(vifUsedByPolicyToFieldErrMsg, objArray);
                            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }
                    }
                }
            }
        }

        // Reached when no check failed in either branch.
        return true;
    }

    private void validateLocalPeerIpConflictsWithFireboxIP(JTabbedPane gwPropPane, IPTextField ipTxtFld, String fireName, String msg) {
        // The interface name already holding the IP fills {0} in the local or peer message before
        // the tab is switched and the field focused.
        String relogminEmsg = MessageFormat.format(msg, fireName);
        gwPropPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
        UtilDialog.error(getTopLevelAncestor(), relogminEmsg, ConfigConst.GENERIC_DIALOG_TITLE);
        ipTxtFld.requestFocusInWindow();
        ipTxtFld.selectAll();
    }

    /**
     * Read-only view of cachedVpnRouteList with two columns; values are computed on each call, so
     * the handlers only need to fire a data-changed event after they change the list.
     */
    private class VpnRouteTableModel extends AbstractTableModel {

        @Override
        public String getColumnName(int column) {
            // Headers are the localized texts captured when the pane was created.
            return columnNames[column].toString();
        }

        @Override
        public int getRowCount() {
            return cachedVpnRouteList.size();
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public synchronized Object getValueAt(int row, int column) {
            // A row index past the end of the list yields an empty cell instead of an exception.
            if (row >= cachedVpnRouteList.size()) {
                return null;
            }

            VpnRouteObj vpnRoute = (VpnRouteObj) cachedVpnRouteList.get(row);
            // The column is chosen by comparing its header text with the localized strings, not by
            // index.
            if (columnNames[column].equals(routeToStr)) {
                String routeTo = "";
                // The IPv4 destination takes priority, then an IPv6 host, then an IPv6 network; a
                // route with none of these shows an empty cell.
                if (!vpnRoute.getDestAddress().isEmpty()) {
                    String strMask = vpnRoute.getMask();

                    /*
                     * Display the mask bits or route ip as required.
                     */
                    if (null != strMask && !strMask.equals("") && !strMask.equals("255.255.255.255")) {
                        routeTo = IpHelper.toSlashIP(vpnRoute.getDestAddress(), vpnRoute.getMask());
                    } else {
                        routeTo = vpnRoute.getDestAddress();
                    }

                } else if (!vpnRoute.getDestHost6().isEmpty()) {
                    routeTo = vpnRoute.getDestHost6();
                } else if (!vpnRoute.getDestNet6().isEmpty()) {
                    routeTo = vpnRoute.getDestNet6();
                } else {
                    routeTo = "";
                }
                return routeTo;
            }

            if (columnNames[column].equals(metricStr)) {
                // Returned as the metric object itself so the Integer comparator in jbInit can
                // sort it.
                return vpnRoute.getMetric();
            }

            return null;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Cells are never edited in place; every change goes through the route dialog.
            return false;
        }

    }


    /**
     * The dialog needs a Dialog or a Frame owner, chosen by the type of this pane's top-level
     * window. The dialog receives this interface's routes and the other interfaces' routes.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            int returnCode = 0;
            Object retObj = null;

            final boolean DIALOG_MODE = true;
            VpnRouteConfigDialog dlg;
            final Container parInstance = this.getTopLevelAncestor();
            if (parInstance instanceof Dialog) {
                dlg = new VpnRouteConfigDialog((Dialog)parInstance, this.propManager, this.cachedVpnRouteList,
                        this.otherVifsVpnRouteList, DIALOG_MODE);
            }
            else {
                dlg = new VpnRouteConfigDialog((Frame)parInstance, this.propManager, this.cachedVpnRouteList,
                        this.otherVifsVpnRouteList, DIALOG_MODE);
            }

            dlg.snapToCenter(parInstance);
            dlg.setVisible(true);
            returnCode = dlg.getReturnCode();
            // Only a return code of 0 means the user confirmed; anything else leaves the list
            // unchanged.
            if (0 != returnCode) { // Canceled or unknown exception occurred
                return;
            }

            VpnRouteObj entryObj = (VpnRouteObj) dlg.getUserObject();
            // The new entry is appended, so its model index is the last one. Scrolling uses that
            // index, and the state refresh then updates buttons and content status.
            if (null != entryObj) {
                // Add the object to the list
                this.cachedVpnRouteList.add(entryObj);

                // Update display in the table
                vpnRouteTableModel.fireTableDataChanged();

                // Scroll to the added row
                CommonUtils.scrollToCenter(tblVpnRoutes, this.cachedVpnRouteList.size()-1, 0);

                // Update appropriate GUI states
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }


    void btnEdit_actionPerformed(ActionEvent e) {
        try {
            // getSelectedRow gives a view index, or -1 when no row is selected.
            int row = tblVpnRoutes.getSelectedRow();
            if (row < 0) {
                return;
            }

            // Converted because the sorter may have reordered the rows; the dialog and the list
            // both use model indexes.
            int actualIdx = tblVpnRoutes.convertRowIndexToModel(row);
            int returnCode = 0;
            Object retObj = null;
            final boolean DIALOG_MODE = true;
            VpnRouteConfigDialog dlg;
            final Container parInstance = this.getTopLevelAncestor();
            if (parInstance instanceof Dialog) {
                dlg = new VpnRouteConfigDialog((Dialog)parInstance, this.propManager, this.cachedVpnRouteList,
                        this.otherVifsVpnRouteList, actualIdx, DIALOG_MODE);
            }
            else {
                dlg = new VpnRouteConfigDialog((Frame)parInstance, this.propManager, this.cachedVpnRouteList,
                        this.otherVifsVpnRouteList, actualIdx, DIALOG_MODE);
            }

            dlg.snapToCenter(parInstance);
            dlg.setVisible(true);
            returnCode = dlg.getReturnCode();
            if (0 != returnCode) { // Canceled or unknown exception occurred
                return;
            }

            VpnRouteObj entryObj = (VpnRouteObj) dlg.getUserObject();
            if (null == entryObj) {
                return;
            }

            // Modify the value in the list
            VpnRouteObj origObj = this.cachedVpnRouteList.get(actualIdx);

            if (null != origObj) {
                entryObj.copyContentTo(origObj);

                // Update display in the table
                vpnRouteTableModel.fireTableDataChanged();

                // Update appropriate GUI states
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }


    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            // All selected rows are removed in one action; an empty selection does nothing.
            int[] rows = tblVpnRoutes.getSelectedRows();
            if (rows.length <= 0) {
                return;
            }

            // Confirmation for "Remove"
            int ret = UtilDialog.confirm_yes_no(this, lblConfirmremove, removeStr);
            if (ret != 0) {
                return;
            }

            ArrayList<VpnRouteObj> removeList = new ArrayList<VpnRouteObj>();

            // The objects are collected first and then removed by object, because removing by
            // index one at a time would shift the indexes of the rows still to be removed.
            for (int i = 0; i < rows.length; i++) {
                int actualIdx = tblVpnRoutes.convertRowIndexToModel(rows[i]);
                VpnRouteObj obj = this.cachedVpnRouteList.get(actualIdx);

                // Add to the removal list
                removeList.add(obj);
            }

            // Update the original Vpn Route list
            for (VpnRouteObj rmObj : removeList) {
                this.cachedVpnRouteList.remove(rmObj);
            }

            // Update display in the table
            vpnRouteTableModel.fireTableDataChanged();

            // Update appropriate GUI states
            fireContentStatus(getContentState());
        } catch (Exception exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }


    /**
     * English defaults that initLocalization overwrites key by key.
     */
    private static void resourceDefaults() {

        lblVpnRoutes = "VPN Routes";
        specifyRoutesStr = "Specify the routes that will use this VPN virtual interface.";
        routeToStr = "Route To";
        metricStr = "Metric";

        interfaceStr = "Interface";
        assignVifIpsStr = "Assign virtual interface IP addresses (required for dynamic routing)";
        localIpStr = "Local IP address:";
        peerIpStr = "Peer IP address:";

        addStr = "Add";
        editStr = "Edit";
        removeStr = "Remove";

        lblConfirmremove = "Are you sure you want to remove?";
        enterLocalPeerIPs = "You must specify a valid local IP and a valid peer IP when you enabled ''Assign virtual interface IPs''.";
        dupIPMsg = "The local and peer IP can not be the same.";
        vifUsedByPBRErrMsg = "<html>The \"Assign virtual interface IPs\" cannot be disabled and virtual interface IPs cannot be removed. This virtual interface is<br>used by Policy Based Routing of Policy ''{0}'' which is not configured with source IP for Dynamic NAT.</html>";
        vifUsedByPolicyToFieldErrMsg = "<html>The \"Assign virtual interface IPs\" cannot be disabled and virtual interface IPs cannot be removed. This virtual interface is<br>used by the \"To\" field of Policy ''{0}'' which is not configured with source IP for Dynamic NAT.</html>";
        vifUsedByGlobalDNatErrMsg = "<html>The \"Assign virtual interface IPs\" cannot be disabled and virtual interface IPs cannot be removed. This virtual interface is<br>used by the \"To\" field of a Global Dynamic NAT which is not configured with source IP.</html>";
        localIpDuplicatedAtDiffVifs = "The local IP duplicates with another local IP at BOVPN virtual interface ''{0}''.";
        peerIpDuplicatedAtDiffVifs = "The peer IP duplicates with another peer IP at BOVPN virtual interface ''{0}''.";
        localIpDuplicatedWithHaIp = "The local IP duplicates with a firecluster HA IP.";
        peerIpDuplicatedWithHaIp = "The peer IP duplicates with a firecluster HA IP.";
        localIpAddressConflictsWithFireboxIPs = "The local IP address you specified is already assigned to the interface ''{0}''. You must use a different local IP address.";
        peerIpAddressConflictsWithFireboxIPs = "The peer IP address you specified is already assigned to the interface ''{0}''. You must use a different peer IP address.";
    }


    /**
     * Each key replaces its default only when the bundle returns a non-null value. Most keys share
     * the "BovpnVifConfigPropPane.ui." prefix; the removal prompt uses the shared
     * "ui.errorConfirmRemove". An exception stops the remaining lookups, and those strings keep
     * their defaults.
     */
    private static void initLocalization() {
        try {
            String value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.lblVpnRoutes");
            if (null != value) {
                lblVpnRoutes = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.specifyRoutesStr");
            if (null != value) {
                specifyRoutesStr = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.routeToStr");
            if (null != value) {
                routeToStr = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.metricStr");
            if (null != value) {
                metricStr = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.interfaceStr");
            if (null != value) {
                interfaceStr = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.assignVifIpsStr");
            if (null != value) {
                assignVifIpsStr = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.localIP");
            if (null != value) {
                localIpStr = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.peerIP");
            if (null != value) {
                peerIpStr = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.addStr");
            if (null != value) {
                addStr = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.editStr");
            if (null != value) {
                editStr = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.removeStr");
            if (null != value) {
                removeStr = value;
            }

            value = LocalizeUtils.getResStr(res, "ui.errorConfirmRemove");
            if (null != value) {
                lblConfirmremove = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.enterLocalPeerIPs");
            if (null != value) {
                enterLocalPeerIPs = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.dupIPMsg");
            if (null != value) {
                dupIPMsg = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifUsedByPBRErrMsg");
            if (null != value) {
                vifUsedByPBRErrMsg = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifUsedByPolicyToFieldErrMsg");
            if (null != value) {
                vifUsedByPolicyToFieldErrMsg = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifUsedByGlobalDNatErrMsg");
            if (null != value) {
                vifUsedByGlobalDNatErrMsg = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.localIpDuplicatedAtDiffVifs");
            if (null != value) {
                localIpDuplicatedAtDiffVifs = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.peerIpDuplicatedAtDiffVifs");
            if (null != value) {
                peerIpDuplicatedAtDiffVifs = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.localIpDuplicatedWithHaIp");
            if (null != value) {
                localIpDuplicatedWithHaIp = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.peerIpDuplicatedWithHaIp");
            if (null != value) {
                peerIpDuplicatedWithHaIp = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.localIpAddressConflictsWithFireboxIPs");
            if (null != value) {
                localIpAddressConflictsWithFireboxIPs = value;
            }

            value = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.peerIpAddressConflictsWithFireboxIPs");
            if (null != value) {
                peerIpAddressConflictsWithFireboxIPs = value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
