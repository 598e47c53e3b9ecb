/*
 * Builds the VPN routes tab of a BOVPN virtual interface editor. The tab has a sortable table of
 * the routes bound to this interface, Add, Edit and Remove buttons that open VpnRouteConfigDialog,
 * and controls for optional local and peer virtual IP addresses and a tunnel MTU. The constructor
 * clones the gateway object, splits the configured routes into this interface's list and the other
 * interfaces' list, builds the widgets, loads values and then sets enabled states. validateValues
 * checks the screen against the wider configuration, and syncValues copies the controls into the
 * clone. getUserGatewayObj and getVpnRouteObjList return the clone and the route list. Labels
 * start from English defaults and are replaced by resource bundle entries where present.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.HyperLinkPanel;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.SystemParamsObj;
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
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.WGBorderFactory;
import com.oblato.vpm.ui.util.text.IPv6HostField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * After every change that alters content, the pane calls the inherited fireContentStatus with
 * getContentState, so the enclosing editor can refresh its own state, for example its save button.
 */
public class VpnRoutesTabPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(VpnRoutesTabPane.class);
    
    // resource bundle
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    /**
     * Stays null if bundle loading throws; the static block then logs the error and every label
     * keeps its English default.
     */
    static ResourceBundle res = null;
    
    static {
        // Defaults are set before the bundle is loaded, so every label has text even when loading
        // or a later lookup fails.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization(); 
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    // resource bundle end

    // BELOW - defined in resource bundle
    
    // resource keys 
    private static String lblVpnRoutes;
    /**
     * Each label field below is first set by resourceDefaults and then optionally overwritten by
     * initLocalization; the instance fields further down read them when a pane is created.
     */
    private static String specifyRoutesStr;
	private static String routeToStr;
	private static String metricStr;
	private static String metricStr126;
	private static String addStr;
	private static String editStr;
	private static String removeStr;
	private static String interfaceStr;
	private static String assignVifIpsStr;
	private static String localIpStr;
	private static String peerIpStr;
	private static String peerIpOrNetmaskStr;
    private static String peerIpOrNetmaskNote;
    private static String peerIpOrNetmaskNote_OS_12;
	
	private static String lblConfirmremove;
    private static String enterLocalPeerIPs;
    private static String dupIPMsg;
    private static String vifUsedByPBRErrMsg;
    private static String vifUsedByPolicyToFieldErrMsg;
    private static String vifUsedByGlobalDNatErrMsg;
    private static String peerIpDuplicatedAtDiffVifs;
    private static String localPeerMaskDuplicatedAtDiffVifs;
    private static String localIpDuplicatedWithHaIp;
    private static String peerIpDuplicatedWithHaIp;
    private static String localIpAddressConflictsWithFireboxIPs;
    private static String peerIpAddressConflictsWithFireboxIPs;
    private static String invalidIPOrNetmaskForPeer;
    /**
     * Filled with the interface name through MessageFormat in validateIpConflict when, in edit
     * mode, the peer becomes a netmask.
     */
    private static String linkMonitorError;                         // 'You cannot change the Peer IP Address to a netmask because Link Monitor is configured to monitor {0}.'
    private static String vifUsedByLinkMonitorMsg;                  // 'You cannot disable virtual interface IP addresses because Link Monitor is configure to monitor {0}.'

    private static String vifMtuStr;                                // 'Restrict tunnel MTU:'
    private static String vifMtuMsg;                                // '(Fireware OS v12.6 and higher)'
    
    /**
     * Has no English default, so it stays null unless the bundle supplies the text that follows
     * the help link.
     */
    private static String assignVifIpsCloseBracketStr;
	
    // ABOVE - defined in resource bundle
	
    private static void resourceDefaults() {
        // Fills every label except assignVifIpsCloseBracketStr with English text. These are the
        // values in use whenever the bundle has no matching key.
        lblVpnRoutes = "VPN Routes";
        specifyRoutesStr = "Specify the routes that will use this VPN virtual interface.";
        routeToStr = "Route To";
        metricStr = "Metric";
        metricStr126 = "Metric or Distance";
        interfaceStr = "Interface";
        assignVifIpsStr = "Assign virtual IP addresses (Recommended to identify and correctly route VPN traffic.";
        localIpStr = "Local IP address:";
        peerIpStr = "Peer IP address:";
        peerIpOrNetmaskStr = "Peer IP address or netmask:";
        peerIpOrNetmaskNote = "<html>Use a netmask for a VPN to a third-party endpoint.</html>";
        peerIpOrNetmaskNote_OS_12 = "<html>Use a netmask for a VPN to a third-party endpoint.</html>";

        addStr = "Add";
        editStr = "Edit";
        removeStr = "Remove";
        
        lblConfirmremove = "Are you sure you want to remove?";
        enterLocalPeerIPs = "You must specify a valid local IP and a valid peer IP when you enabled ''Assign virtual interface IPs''.";
        dupIPMsg = "The local and peer IP can not be the same.";
        vifUsedByPBRErrMsg = "<html>The \"Assign virtual interface IPs\" cannot be disabled and virtual interface IPs cannot be removed. This virtual interface is<br>used by Policy Based Routing of Policy ''{0}'' which is not configured with source IP for Dynamic NAT.</html>";
        vifUsedByPolicyToFieldErrMsg = "<html>The \"Assign virtual interface IPs\" cannot be disabled and virtual interface IPs cannot be removed. This virtual interface is<br>used by the \"To\" field of Policy ''{0}'' which is not configured with source IP for Dynamic NAT.</html>";
        vifUsedByGlobalDNatErrMsg = "<html>The \"Assign virtual interface IPs\" cannot be disabled and virtual interface IPs cannot be removed. This virtual interface is<br>used by the \"To\" field of a Global Dynamic NAT which is not configured with source IP.</html>";
        peerIpDuplicatedAtDiffVifs = "The peer IP duplicates with another peer IP at BOVPN virtual interface ''{0}''.";
        localPeerMaskDuplicatedAtDiffVifs = "The local IP and netmask duplicates with another local IP and netmask at BOVPN virtual interface ''{0}''.";
        localIpDuplicatedWithHaIp = "The local IP duplicates with a firecluster HA IP.";
        peerIpDuplicatedWithHaIp = "The peer IP duplicates with a firecluster HA IP.";
        localIpAddressConflictsWithFireboxIPs = "The local IP address you specified is already assigned to the interface ''{0}''. You must use a different local IP address.";
        peerIpAddressConflictsWithFireboxIPs = "The peer IP address you specified is already assigned to the interface ''{0}''. You must use a different peer IP address.";
        invalidIPOrNetmaskForPeer = "{0} is not a valid IP address or netmask for the peer address.";
        linkMonitorError = "You cannot change the Peer IP Address to a netmask because Link Monitor is configured to monitor {0}.";
        vifUsedByLinkMonitorMsg = "You cannot disable virtual interface IP addresses because Link Monitor is configure to monitor {0}.";

        vifMtuStr = "Restrict tunnel MTU:";
        vifMtuMsg = "<html>(Fireware OS v12.6 and higher)</html>";
    }

    // resources initialization
    private static void initLocalization() {
        // Each lookup replaces its default only when the bundle returns a non-null string. An
        // exception thrown part way stops the remaining lookups, and the labels not yet reached
        // keep their defaults.
        try {
            String res_lblVpnRoutes = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.lblVpnRoutes");
            if (res_lblVpnRoutes != null)
                lblVpnRoutes = res_lblVpnRoutes;

            String res_specifyRoutesStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.specifyRoutesStr");
            if (res_specifyRoutesStr != null)
            	specifyRoutesStr = res_specifyRoutesStr;
            
            String res_routeToStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.routeToStr");
            if (res_routeToStr != null)
            	routeToStr = res_routeToStr;
            
            String res_metricStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.metricStr");
            if (res_metricStr != null)
                metricStr = res_metricStr;

            // The 12.6 metric label is only stored here. jbInit copies it into metricStr when the
            // device version needs it.
            String res_metricStr126 = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.metricStr126");
            if (res_metricStr126 != null)
                metricStr126 = res_metricStr126;

            String res_interfaceStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.interfaceStr");
            if (res_interfaceStr != null)
            	interfaceStr = res_interfaceStr;
            
            // The checkbox text, the help link and the closing label are shown as one sentence.
            // This key supplies the part of the text before the link.
            String res_assignVifIpsWithHelpLinkStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.assignVifIpsWithHelpLinkStr");
            if (res_assignVifIpsWithHelpLinkStr != null)
            	assignVifIpsStr = res_assignVifIpsWithHelpLinkStr;
            
            String res_localIP = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.localIP");
            if (res_localIP != null)
            	localIpStr = res_localIP;
            
            String res_peerIP = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.peerIP");
            if (res_peerIP != null)
            	peerIpStr = res_peerIP;

            String res_peerIpOrNetmaskStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.peerIpOrNetmaskStr");
            if (res_peerIpOrNetmaskStr != null)
                peerIpOrNetmaskStr = res_peerIpOrNetmaskStr;
            
            // Two numbered keys feed two note variants. jbInit switches the note label to the
            // _OS_12 text only in the 12.0 and later layout.
            String res_peerIpOrNetmaskNote = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.peerIpOrNetmaskNote.2");
            if (res_peerIpOrNetmaskNote != null)
                peerIpOrNetmaskNote = res_peerIpOrNetmaskNote;
            String res_peerIpOrNetmaskNote_OS_12 = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.peerIpOrNetmaskNote.1");
            if (res_peerIpOrNetmaskNote_OS_12 != null)
                peerIpOrNetmaskNote_OS_12 = res_peerIpOrNetmaskNote_OS_12;
            
            String res_addStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.addStr");
            if (res_addStr != null)
            	addStr = res_addStr;
                        
            String res_editStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.editStr");
            if (res_editStr != null)
            	editStr = res_editStr;           
            
            String res_removeStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.removeStr");
            if (res_removeStr != null)
            	removeStr = res_removeStr;

            // This key has no BovpnVifConfigPropPane prefix, unlike the other keys here.
            String res_lblConfirmremove = LocalizeUtils.getResStr(res, "ui.errorConfirmRemove");
            if (res_lblConfirmremove != null)
                lblConfirmremove = res_lblConfirmremove;
            
            String res_enterLocalPeerIPs = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.enterLocalPeerIPs");
            if (res_enterLocalPeerIPs != null)
            	enterLocalPeerIPs = res_enterLocalPeerIPs;

            String res_dupIPMsg = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.dupIPMsg");
            if (res_dupIPMsg != null)
            	dupIPMsg = res_dupIPMsg;
            
            String res_vifUsedByPBRErrMsg = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifUsedByPBRErrMsg");
            if (res_vifUsedByPBRErrMsg != null)
            	vifUsedByPBRErrMsg = res_vifUsedByPBRErrMsg;
            
            String res_vifUsedByPolicyToFieldErrMsg = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifUsedByPolicyToFieldErrMsg");
            if (res_vifUsedByPolicyToFieldErrMsg != null)
                vifUsedByPolicyToFieldErrMsg = res_vifUsedByPolicyToFieldErrMsg;
            
            String res_vifUsedByGlobalDNatErrMsg = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifUsedByGlobalDNatErrMsg");
            if (res_vifUsedByGlobalDNatErrMsg != null)
                vifUsedByGlobalDNatErrMsg = res_vifUsedByGlobalDNatErrMsg;

            String res_peerIpDuplicatedAtDiffVifs = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.peerIpDuplicatedAtDiffVifs");
            if (res_peerIpDuplicatedAtDiffVifs != null)
                peerIpDuplicatedAtDiffVifs = res_peerIpDuplicatedAtDiffVifs;
            
            String res_localIpDuplicatedWithHaIp = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.localIpDuplicatedWithHaIp");
            if (res_localIpDuplicatedWithHaIp != null)
                localIpDuplicatedWithHaIp = res_localIpDuplicatedWithHaIp;

            String res_peerIpDuplicatedWithHaIp = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.peerIpDuplicatedWithHaIp");
            if (res_peerIpDuplicatedWithHaIp != null)
                peerIpDuplicatedWithHaIp = res_peerIpDuplicatedWithHaIp;
            
            String res_localIpAddressConflictsWithFireboxIPs = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.localIpAddressConflictsWithFireboxIPs");
            if (res_localIpAddressConflictsWithFireboxIPs != null)
                localIpAddressConflictsWithFireboxIPs = res_localIpAddressConflictsWithFireboxIPs;
            
            String res_peerIpAddressConflictsWithFireboxIPs = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.peerIpAddressConflictsWithFireboxIPs");
            if (res_peerIpAddressConflictsWithFireboxIPs != null)
                peerIpAddressConflictsWithFireboxIPs = res_peerIpAddressConflictsWithFireboxIPs;
            
            String res_localPeerMaskDuplicatedAtDiffVifs = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.localPeerMaskDuplicatedAtDiffVifs");
            if (res_localPeerMaskDuplicatedAtDiffVifs != null)
                localPeerMaskDuplicatedAtDiffVifs = res_localPeerMaskDuplicatedAtDiffVifs;
            
            String res_linkMonitorError = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.linkMonitorError");
            if (res_linkMonitorError != null)
                linkMonitorError = res_linkMonitorError;
            
            String res_vifUsedByLinkMonitorMsg = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifUsedByLinkMonitorMsg");
            if (res_vifUsedByLinkMonitorMsg != null)
                vifUsedByLinkMonitorMsg = res_vifUsedByLinkMonitorMsg;
            
            String res_vifMtuStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifMtuStr");
            if (res_vifMtuStr != null)
                vifMtuStr = res_vifMtuStr;
            
            String res_vifMtuMsg = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifMtuMsg");
            if (res_vifMtuMsg != null)
                vifMtuMsg = res_vifMtuMsg;
            
            String res_assignVifIpsCloseBracketStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.assignVifIpsWithHelpLinkCloseBracketStr");
            if (res_assignVifIpsCloseBracketStr != null)
                assignVifIpsCloseBracketStr = res_assignVifIpsCloseBracketStr;            
            
        }catch(Throwable e) {
            // The error is both printed and logged. Class loading still completes, so a pane can
            // be built with partly localized labels.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

	// //////////////////////////////////////////////////
    private JTable tblVpnRoutes = new JTable(); 
    
    /**
     * Reads cachedVpnRouteList directly and keeps no copy, so every change to that list must be
     * followed by fireTableDataChanged to keep the table in step.
     */
    private VpnRouteTableModel vpnRouteTableModel = new VpnRouteTableModel();
    
    private JScrollPane scrPaneVpnRoutes = new JScrollPane();
    
	/**
	 * The button labels come from static fields that class initialization has already filled, so
	 * localized text is present when the field initializers run.
	 */
	private JButton btnAdd = new JButton(addStr);
	
    private JButton btnEdit = new JButton(editStr);
    
    private JButton btnRemove = new JButton(removeStr);
        
	/**
	 * When checked, the local and peer fields are enabled and validated. When unchecked,
	 * syncValues stores empty strings for both addresses.
	 */
	private JCheckBox chkAssignVif = new JCheckBox(assignVifIpsStr); 
	
    private IPTextField txtLocalIP = new IPTextField();
    
    private IPTextField txtPeerIP = new IPTextField();

    /**
     * The IPv6 fields sit in the same layout cells as the IPv4 fields. showIpv4DynamicRouting
     * keeps only one family visible.
     */
    private IPv6HostField txtLocalIPv6 = new IPv6HostField();
    
    private IPv6HostField txtPeerIPv6 = new IPv6HostField();

    private JLabel lblPeerIpOrNetmaskNote = new JLabel(peerIpOrNetmaskNote);
    
    /**
     * Placed between the checkbox and the closing label, so the link appears inside the checkbox
     * sentence.
     */
    private HyperLinkPanel assignVifIpsLinkInfo = new HyperLinkPanel("Learn More", this.getClass().getName(),
            "Configure BOVPN Virtual Interface IP Addresses", "");
    private JLabel lblAssignVifIpsCloseBracke = new JLabel(assignVifIpsCloseBracketStr);

    /**
     * Source of every configuration lookup: route entries, interfaces, DNAT rules, policies,
     * policy routing, system parameters, HA IPs and interface IPs.
     */
    private IPropertyManager propManager;
    /**
     * The unmodified gateway object. Validation reads its name and its original local and peer IPs
     * to skip it in uniqueness checks and to detect that the virtual addresses are being removed.
     */
    private IKEPolicyGroup gatewayObj;
    /**
     * Asked on each Add or Edit whether IPv6 routes are allowed, and the answer is passed to the
     * route dialog.
     */
    private VifProtoInfo vifProtoInfoCB;
    /**
     * Working copy that syncValues writes into, so gatewayObj stays untouched until the owner
     * takes the clone through getUserGatewayObj.
     */
    private IKEPolicyGroup clonedGatewayObj;
    /**
     * Holds the routes of this interface in table model order. Add appends to it, Edit updates
     * entries in place and Remove deletes from it. The owner gets this same list back from
     * getVpnRouteObjList.
     */
    private ArrayList<VpnRouteObj> cachedVpnRouteList; // caching all vpn routes for this VIF
    /**
     * Routes of every other interface. They are passed to the route dialog, which can use them to
     * compare a new route against routes on other interfaces.
     */
    private ArrayList<VpnRouteObj> otherVifsVpnRouteList; // for other vifs.
    
    /**
     * Only in edit mode (false) does a peer netmask get checked against Link Monitor, because a
     * new interface cannot yet be monitored.
     */
    private boolean newMode; // if is true, it is in new mode, else edit mode.
    private boolean viewOnlyMode = false; // when in viewOnlyMode, no save button is available.
    private boolean isOSCompat119Plus;
    private boolean isOsCompat120Plus;
    
    /**
     * getValueAt picks a column by comparing its name to routeToStr and metricStr, not by index.
     * This array and those strings must stay equal.
     */
    private String[] columnNames = {routeToStr, metricStr};
    /**
     * One preferred width per column, applied by index in initialize. It must have no more entries
     * than the model has columns.
     */
    private static int[] columnWidths = {200, 80};
    
    private final int COLUMN_IP_ADDR_INDEX = 0; 
    private final int COLUMN_METRIC_INDEX = 1;
    /**
     * Index of this tab in the parent tabbed pane. Validation selects it before showing an error
     * so the user sees the offending field.
     */
    private final int TABBEDPANE_VPN_ROUTES_INDEX = 1;
    
    /* IP address family, 1 = IPv4 */
    private int addrFamily = 1;

    // ////////////// VIF MTU //////////////////////////////////
    private final int MTU_DEFAULT = 1400;
    /**
     * Bounds of the MTU spinner. The gateway object stores -1 for no MTU limit, a value that is
     * outside this range.
     */
    private final int MTU_MIN = 68;
    private final int MTU_MAX = 9000;

    private JCheckBox chkVifMtu = new JCheckBox(vifMtuStr);
    /**
     * Starts at 1400 and steps by 1. populateValues overwrites the value only when the gateway
     * already has an MTU.
     */
    private IntSpinner intVifMtu = new IntSpinner(MTU_DEFAULT, MTU_MIN, MTU_MAX, 1);
    private JLabel lblVifMtuNote = new JLabel(vifMtuMsg);

    /**
     * The steps run in a fixed order. initData fills the route lists the table model reads, and
     * jbInit builds the widgets. initialize attaches listeners and column widths to the built
     * table, populateValues sets the checkboxes, and initializeState derives enabled states from
     * them. An exception at any step is logged and leaves the pane partly built.
     */
    public VpnRoutesTabPane(IPropertyManager propManager, IKEPolicyGroup gatewayObj, VifProtoInfo vifProtoInfoCB, boolean newMode) {
        try {
            this.propManager = propManager;
            this.gatewayObj = gatewayObj;
            this.vifProtoInfoCB = vifProtoInfoCB;
            this.addrFamily = gatewayObj.getAddrFamily();
            this.newMode = newMode;
            // isBelowVersion119 is negated, so the flag is true for 11.9 and later. It selects the
            // peer netmask label and layout and the netmask-aware peer validation.
            this.isOSCompat119Plus = !ConfigUtils.isBelowVersion119(propManager);
            this.isOsCompat120Plus = ConfigUtils.isOSCompat_12_0_plus(propManager);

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
    
	/**
	 * Besides enabling or disabling the controls directly, sets viewOnlyMode. setButtonsState,
	 * guiComponentsState and the checkbox handler read that flag later, so buttons and fields stay
	 * disabled in view-only mode even after selection or checkbox changes.
	 */
	public void setGUIEnabled(boolean enabled)
	{
		viewOnlyMode = !enabled;
		
		tblVpnRoutes.setEnabled(enabled);
		btnAdd.setEnabled(enabled);
		btnEdit.setEnabled(enabled);
		btnRemove.setEnabled(enabled);
		
		chkAssignVif.setEnabled(enabled);
		txtLocalIP.setEnabled(enabled);
		txtPeerIP.setEnabled(enabled);
		txtLocalIPv6.setEnabled(enabled);
		txtPeerIPv6.setEnabled(enabled);
		lblPeerIpOrNetmaskNote.setEnabled(enabled);
	    }   
	
    /**
     * Deep-clones the gateway, then sorts every configured route entry into one of two lists by
     * gateway name. For example, with routes for gateways A, B and A and a current gateway A, two
     * routes go to cachedVpnRouteList and one to otherVifsVpnRouteList.
     */
    private void initData()
    {
    	clonedGatewayObj = (IKEPolicyGroup) gatewayObj.deepClone();
    	cachedVpnRouteList = new ArrayList<VpnRouteObj>();
        otherVifsVpnRouteList = new ArrayList<VpnRouteObj>();
        
		// The property list for this key is cast to a route array. An empty array leaves both
		// lists empty, so the table starts with no rows.
		VpnRouteObj routeObjs[] = (VpnRouteObj[]) propManager.getPropList("vpn-route-entry");
		VpnRouteObj routeObj = null;
		
		for (int i=0; i < routeObjs.length; ++i)
		{
			routeObj = routeObjs[i];
			if (clonedGatewayObj.getName().equals(routeObj.getIkePolicyGroupName()))
				cachedVpnRouteList.add(routeObj); // mounted to this VIF, store for the current VIF.
			else
				otherVifsVpnRouteList.add(routeObj); // mounted to other VIFs, store in a different arraylist.
		}    	
    }
    
	/**
	 * Builds the route panel in the center and the interface panel in the south. The peer field
	 * layout depends on version: 12.0 and later puts the field and its note on one line and adds
	 * the MTU row, 11.9 puts the note below the field, and earlier versions show the field alone.
	 */
	private void jbInit() throws Exception
	{
	    if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
	        // metricStr is static, so this changes the label for every later pane in the process
	        // too. columnNames is rebuilt so getValueAt's name match still finds the metric
	        // column.
	        metricStr = metricStr126;
	        columnNames = new String[] {routeToStr, metricStr};
	    }

        JPanel panelCenter = new JPanel();
        panelCenter.setBorder(BorderFactory.createCompoundBorder(WGBorderFactory.createTitledBorder(lblVpnRoutes), BorderFactory.createEmptyBorder(0, 6, 5, 5))); // Create border.
        panelCenter.setLayout(new GridBagLayout());

		scrPaneVpnRoutes.getViewport().add(tblVpnRoutes); // add table into scroll pane
		tblVpnRoutes.setModel(vpnRouteTableModel);

		TableRowSorter<VpnRouteTableModel> sorter;
		sorter = new TableRowSorter<VpnRouteTableModel>(vpnRouteTableModel);
		
		// Sorts the route column by address through IpHelper, not by text. A null value sorts
		// before any non-null value.
		sorter.setComparator(COLUMN_IP_ADDR_INDEX, new Comparator<String>() {
			public int compare(String s1, String s2)
			{
				if (s1 == null && s2 == null)
		    		return 0;
				else if (s1 == null)
		    		return -1;
				else if (s2 == null)
		    		return 1;

				int result = 0;
				try {
				    result = IpHelper.compareAddr(s1, s2);
				}
				catch (IpHelperException ipHelperExcept) {
				    // A comparison failure is logged and the two values are treated as equal, so
				    // sorting continues.
				    logger.error(ipHelperExcept);
				}
				
				return result;
			}});
		
		// Sorts metrics in ascending numeric order. For example, 5 and 20 give -15, which puts 5
		// first.
		sorter.setComparator(COLUMN_METRIC_INDEX, new Comparator<Integer> () {
			public int compare(Integer i, Integer j) {
				return i-j;
			}});
		
		tblVpnRoutes.setRowSorter(sorter);
			
		panelCenter.add(new JLabel(specifyRoutesStr), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));		
		// The scroll pane spans grid rows 1 to 3 and takes all vertical weight. The three buttons
		// stack beside it in column 7.
		panelCenter.add(scrPaneVpnRoutes, new GridBagConstraints(0, 1, 3, 3, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
	
		panelCenter.add(btnAdd, new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		panelCenter.add(btnEdit, new GridBagConstraints(7, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		// The weighty of 1.0 on the last button takes the spare height, keeping the three buttons
		// packed at the top.
		panelCenter.add(btnRemove, new GridBagConstraints(7, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));

		int w1 = Math.max(btnAdd.getPreferredSize().width, btnEdit.getPreferredSize().width); // all buttons get the width of the widest one
		// For example, preferred widths of 50, 48 and 70 give all three buttons a width of 70,
		// with the height of the Add button.
		w1 = Math.max(w1, btnRemove.getPreferredSize().width);
		Dimension buttonSize = new Dimension(w1, btnAdd.getPreferredSize().height);
		btnAdd.setPreferredSize(buttonSize);
		btnEdit.setPreferredSize(buttonSize);
		btnRemove.setPreferredSize(buttonSize);

        JPanel panelSouth = new JPanel();
        panelSouth.setBorder(BorderFactory.createCompoundBorder(WGBorderFactory.createTitledBorder(interfaceStr), BorderFactory.createEmptyBorder(0, 6, 5, 5))); // Create border.
        panelSouth.setLayout(new GridBagLayout());
					
		JLabel lblLocalIp = new JLabel(localIpStr);
		JLabel lblPeerIp = new JLabel(peerIpStr);
		
        JPanel panelLinkMonitor = new JPanel();
        // The checkbox, the help link and the closing label sit in one flow row with no gaps, so
        // they read as a single sentence.
        panelLinkMonitor.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));  // no h/v gaps
        panelLinkMonitor.add(chkAssignVif);
        panelLinkMonitor.add(assignVifIpsLinkInfo);
        panelLinkMonitor.add(lblAssignVifIpsCloseBracke);

		panelSouth.add(panelLinkMonitor,       new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		panelSouth.add(lblLocalIp, 	  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		panelSouth.add(txtLocalIP, 	  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));
        // Shares the local IP cell. Only one of the two fields is made visible by
        // showIpv4DynamicRouting below.
        panelSouth.add(txtLocalIPv6, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));

	    panelSouth.add(lblPeerIp, 	  new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
	    if (isOSCompat119Plus) {
	        // On 11.9 and later the peer field may hold a netmask, which validateIP then accepts.
	        lblPeerIp.setText(peerIpOrNetmaskStr);
	        if (isOsCompat120Plus) {
	            lblPeerIpOrNetmaskNote.setText(peerIpOrNetmaskNote_OS_12);
	            JPanel panelPeerIpOrNetmask = new JPanel();
	            panelPeerIpOrNetmask.setLayout(new BoxLayout(panelPeerIpOrNetmask, BoxLayout.LINE_AXIS));
	            panelPeerIpOrNetmask.add(txtPeerIP);
	            panelPeerIpOrNetmask.add(txtPeerIPv6);
	            panelPeerIpOrNetmask.add(Box.createRigidArea(new Dimension(5, 0)));
	            panelPeerIpOrNetmask.add(lblPeerIpOrNetmaskNote);
	            panelSouth.add(panelPeerIpOrNetmask, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));

	            // The MTU checkbox and spinner are added only in this 12.0 and later layout. In
	            // other layouts they stay off screen but syncValues still reads them.
	            panelSouth.add(chkVifMtu, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 15), 0, 0));

	            JPanel panelVifMtu = new JPanel();
	            panelVifMtu.setLayout(new BoxLayout(panelVifMtu, BoxLayout.LINE_AXIS));
	            panelVifMtu.add(intVifMtu);
	            panelVifMtu.add(Box.createRigidArea(new Dimension(5, 0)));
	            panelVifMtu.add(lblVifMtuNote);
	            panelSouth.add(panelVifMtu, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));
	        } else {
                panelSouth.add(txtPeerIP, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));
                panelSouth.add(txtPeerIPv6, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));
                // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the note spans to the end
                // of row 3 under the peer field.
                panelSouth.add(lblPeerIpOrNetmaskNote, new GridBagConstraints(1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
	        }
	    } else {
            panelSouth.add(txtPeerIP, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));
            panelSouth.add(txtPeerIPv6, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));
	    }

        // Runs after both address fields are in place. Each cell then shows either the IPv4 or the
        // IPv6 field, never both.
        showIpv4DynamicRouting(addrFamily == 1);

		this.setLayout(new BorderLayout(5, 5));
		this.add(panelCenter, BorderLayout.CENTER);
		this.add(panelSouth, BorderLayout.SOUTH);	
	}
	
	/**
	 * show / hide ipv4 controls
	 */
	public void showIpv4DynamicRouting(boolean showIpv4) {
	    txtLocalIP.setVisible(showIpv4);
        txtLocalIPv6.setVisible(!showIpv4);

        txtPeerIP.setVisible(showIpv4);
        txtPeerIPv6.setVisible(!showIpv4);
	}

	/**
	 * Reports IPv6 virtual addresses in use only when the checkbox is on and at least one visible
	 * IPv6 field holds text. Hidden fields are ignored even if they contain text.
	 */
	public boolean isVirtualInterfaceIpv6Used() {
	    if (!chkAssignVif.isSelected()) {
	        return false;
	    }
	    return ( (txtLocalIPv6.isVisible() && txtLocalIPv6.getText() != null &&  !txtLocalIPv6.getText().isEmpty())
	            || (txtPeerIPv6.isVisible() && txtPeerIPv6.getText() != null && !txtPeerIPv6.getText().isEmpty()));
	}
	
    /**
     * Same test as the IPv6 variant, applied to the visible IPv4 fields.
     */
    public boolean isVirtualInterfaceIpv4Used() {
        if (!chkAssignVif.isSelected()) {
            return false;
        }
        return ( (txtLocalIP.isVisible() && txtLocalIP.getText() != null &&  !txtLocalIP.getText().isEmpty())
                || (txtPeerIP.isVisible() && txtPeerIP.getText() != null && !txtPeerIP.getText().isEmpty()));
    }

    /**
     * True as soon as any route of this interface has an IPv4 destination address. An empty list
     * gives false.
     */
    public boolean isVpnRouteIpv4Used() {        
        for (VpnRouteObj vpnRouteObj : cachedVpnRouteList) {
            if (!vpnRouteObj.getDestAddress().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any route of this interface has an IPv6 host or network destination.
     */
    public boolean isVpnRouteIpv6Used() {        
        for (VpnRouteObj vpnRouteObj : cachedVpnRouteList) {
            if (!vpnRouteObj.getDestHost6().isEmpty() || !vpnRouteObj.getDestNet6().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only stores the family. syncValues, the validation methods and the route dialogs read it
     * later. Field visibility is not changed here.
     */
    public void setAddrFamily(int family) {
        this.addrFamily = family;
    }

	/**
	 * Applies column widths and attaches every listener. It runs once, after jbInit has given the
	 * table its model.
	 */
	private void initialize() 
	{
		for (int i = 0 ; i < columnWidths.length ; i++)
			tblVpnRoutes.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
		
		chkAssignVif.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				chkAssignVif_actionPerformed(event);
			}});
		
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnAdd_actionPerformed(event);
			}});
		
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                btnEdit_actionPerformed(event);
            }});
		
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                btnRemove_actionPerformed(event);
            }});
        
        // A double click opens the edit dialog with a null event. btnEdit_actionPerformed returns
        // at once when no row is selected.
        tblVpnRoutes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                if (2 == e.getClickCount()) {
                	btnEdit_actionPerformed(null);
                }
            }
        });
        
        tblVpnRoutes.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Skips the intermediate events of a drag selection, so button states are
                // recomputed once, when the selection settles.
                if (event.getValueIsAdjusting()) {
			        return;
			    }
                setButtonsState();
            }});
        
        // The spinner follows the MTU checkbox. guiComponentsState applies the same rule on every
        // refresh.
        chkVifMtu.addActionListener(event -> {
            intVifMtu.setEnabled(chkVifMtu.isSelected());
        });
	} // end of initialize
		
	/**
	 * Also called with a null event from guiComponentsState. It reads only the checkbox and
	 * viewOnlyMode, so the event is never used. All four address fields follow the checkbox,
	 * whichever family is visible.
	 */
	private void chkAssignVif_actionPerformed(ActionEvent e)
	{	    
	    boolean isAssignVirtualInterface = chkAssignVif.isSelected();
	    
	    txtLocalIP.setEnabled(isAssignVirtualInterface && !viewOnlyMode);
	    txtPeerIP.setEnabled(isAssignVirtualInterface  && !viewOnlyMode);

	    txtLocalIPv6.setEnabled(isAssignVirtualInterface  && !viewOnlyMode);
	    txtPeerIPv6.setEnabled(isAssignVirtualInterface  && !viewOnlyMode);
	}
		
    /**
     * Edit needs exactly one selected row and Remove at least one. For example, two selected rows
     * enable Remove but not Edit. Both stay disabled in view-only mode.
     */
    private void setButtonsState()
    {
        if (tblVpnRoutes.getSelectedRowCount() == 1)
        	btnEdit.setEnabled(!viewOnlyMode);
        else
        	btnEdit.setEnabled(false);
        
        if (tblVpnRoutes.getSelectedRowCount() > 0)
        	btnRemove.setEnabled(!viewOnlyMode);
        else
        	btnRemove.setEnabled(false);
    }

	/**
	 * Runs once at the end of construction, after populateValues, so enabled states match the
	 * loaded checkboxes before the first content status is sent.
	 */
	private void initializeState() 
	{
		guiComponentsState();
		fireContentStatus(getContentState());
	}
	
    /**
     * Refreshes enabled states and content status the same way as after a route change. It ignores
     * the event.
     */
    void ckbNatTraversal_itemStateChanged(ItemEvent e)
    {
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    void ckbIkeKeepAlive_itemStateChanged(ItemEvent e)
    {
	    guiComponentsState();
	    fireContentStatus(getContentState());
    }
	
    /**
     * Central refresh for button, checkbox, field and spinner states. It must run after any change
     * to selection, checkboxes or viewOnlyMode to keep them consistent.
     */
    private void guiComponentsState() 
    {   
        setButtonsState();
	    chkAssignVif.setEnabled(!viewOnlyMode);
	    chkVifMtu.setEnabled(!viewOnlyMode);

	    chkAssignVif_actionPerformed(null); // enable/disable textfield for peer IP and local IP
	    intVifMtu.setEnabled(chkVifMtu.isSelected());
	}
	
	/**
	 * Loads the clone into the controls. The checkbox is on only when both local and peer IPs are
	 * non-empty. In that case the addresses go into the fields of the current family and the other
	 * family's fields keep their initial contents.
	 */
	private void populateValues()
	{              
        if (clonedGatewayObj.getLocalIP().isEmpty() || clonedGatewayObj.getRemoteIP().isEmpty()) // if clonedGatewayObj has no local/peer IP, set checkbox to off.
        {
        	chkAssignVif.setSelected(false);
            txtLocalIP.setText("");
            txtPeerIP.setText("");
            txtLocalIPv6.setText("");
            txtPeerIPv6.setText("");
        }
        else
        {
        	chkAssignVif.setSelected(true);
        	if (addrFamily == 1) {
                txtLocalIP.setText(clonedGatewayObj.getLocalIP());
                txtPeerIP.setText(clonedGatewayObj.getRemoteIP());
        	} else {                
                txtLocalIPv6.setText(clonedGatewayObj.getLocalIP());
                txtPeerIPv6.setText(clonedGatewayObj.getRemoteIP());
        	}
        }
        
        // -1 means no MTU limit. Any other value checks the MTU box and moves the spinner to it.
        if (clonedGatewayObj.getVifMtu() != -1) { // vif MTU is set
            chkVifMtu.setSelected(true);
            intVifMtu.setValue(clonedGatewayObj.getVifMtu());
        } else { // not be set
            chkVifMtu.setSelected(false);
        }
	}
                        
	/**
	 * Writes the controls into the clone. The addresses come from the fields of the current
	 * family, and both are set to empty strings when the checkbox is off. The MTU is the spinner's
	 * legal value when its box is checked, and -1 otherwise.
	 */
	public void syncValues()
	{            
	    if (chkAssignVif.isSelected()) {
	        if (addrFamily == 1) {
	            // IPv4 text is trimmed before storing, while the IPv6 text below is stored as
	            // typed.
	            clonedGatewayObj.setLocalIP(txtLocalIP.getText().trim());
	            clonedGatewayObj.setRemoteIP(txtPeerIP.getText().trim());
	        } else {
	            clonedGatewayObj.setLocalIP(txtLocalIPv6.getText());
	            clonedGatewayObj.setRemoteIP(txtPeerIPv6.getText());
	        }
	    } else {
            clonedGatewayObj.setLocalIP("");
            clonedGatewayObj.setRemoteIP("");	        
	    }
        if (chkVifMtu.isSelected()) { // vif MTU is set
            // getLegalValue is used instead of the raw spinner value, so the value is read through
            // the spinner's own range handling.
            clonedGatewayObj.setVifMtu(intVifMtu.getLegalValue());
        } else {
            clonedGatewayObj.setVifMtu(-1); // set vif MTU to not be set. 
        }
				          
	} // end of syncValues
	
	public Object getUserGatewayObj()
	{
	    return clonedGatewayObj;
	}
    
    public ArrayList<VpnRouteObj> getVpnRouteObjList()
    {
    	return cachedVpnRouteList;
    }
    
    /**
     * Checks one address field and, on failure, selects this tab, shows an error and focuses the
     * field. An empty field fails first. With checkIPAddressOrNetmask on an IPv4 device of 11.9 or
     * later, the text may be a usable host IP or a netmask. Otherwise IPv4 text must be a usable
     * host IP and IPv6 text a usable IPv6 host.
     */
    private boolean validateIP(JTextField textFieldIP, JTabbedPane parentTabbedPane, boolean checkIPAddressOrNetmask) {
        if (textFieldIP.getText() == null || textFieldIP.getText().trim().isEmpty()) {
            parentTabbedPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
            UtilDialog.error(getTopLevelAncestor(),
                    enterLocalPeerIPs,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            textFieldIP.requestFocusInWindow();

            return false;
        }

        String ipError = null;
        // Only the peer field is called with checkIPAddressOrNetmask true. The local field always
        // takes the host IP branches.
        if (checkIPAddressOrNetmask && isOSCompat119Plus && addrFamily == 1) {
            String netmask = textFieldIP.getText().trim();

            if ("255.255.255.255".equals(netmask)  ||
                    "0.0.0.0".equals(netmask)    || // reject bad netmasks
                    !IpHelper.isNetmask(netmask) && IpHelper.isUsableHostIP(netmask) != null    // accept good netmask or usable ip.
                    ) {
                parentTabbedPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX); // vpn routes(mounted routes) tabpane
                UtilDialog.error(getTopLevelAncestor(),
                        MessageFormat.format(invalidIPOrNetmaskForPeer, netmask),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                textFieldIP.requestFocusInWindow();
                textFieldIP.selectAll(); // select all.

                return false;
            }
        } else if (addrFamily == 1) {
            // isUsableHostIP returns null when the address is accepted and an error message
            // otherwise. That message is shown to the user as is.
            ipError = IpHelper.isUsableHostIP(textFieldIP.getText().trim());
            if (ipError != null) {
                parentTabbedPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
                UtilDialog.error(getTopLevelAncestor(),
                        ipError,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                textFieldIP.requestFocusInWindow();
                textFieldIP.selectAll(); // select all.

                return false;
            }
        } else {
            ipError = IpHelper.isUsableHostIPv6(textFieldIP.getText().trim());
            if (ipError != null) {
                parentTabbedPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
                UtilDialog.error(getTopLevelAncestor(),
                        ipError,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                textFieldIP.requestFocusInWindow();
                textFieldIP.selectAll(); // select all.

                return false;
            }
        }
        return true;            
    }
    
    /**
     * Checks for address conflicts in a fixed order, and the first failure shows a dialog and
     * returns false. Local and peer must differ, then each is checked against other interfaces,
     * then against cluster HA IPs, then against the firewall's own interface IPs.
     */
    private boolean validateIpConflict(JTabbedPane parentTabbedPane, JTextField localIP, JTextField peerIP) 
    {
        String localIPStr = localIP.getText().trim();
        String peerIPStr = peerIP.getText().trim();
        if (localIPStr.equals(peerIPStr)) {
               parentTabbedPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX); // vpn routes(mounted routes) tabpane
               UtilDialog.error(getTopLevelAncestor(),
                       dupIPMsg,
                       ConfigConst.GENERIC_DIALOG_TITLE);
               return false;
        }
        
        ArrayList<IKEPolicyGroup> vifBOVPNIKEPolicyGroups = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(propManager);
        IKEPolicyGroup vifBOVPNIKEPolicyGroup = null;
        if (addrFamily == 1 && IpHelper.isNetmask(peerIPStr)) { // check peer IP and local IP + netmask
            for (int i=0; i < vifBOVPNIKEPolicyGroups.size(); ++i) {
                vifBOVPNIKEPolicyGroup = vifBOVPNIKEPolicyGroups.get(i);
                
                // - skip current gateway so that we only compare against other 
                //   IP address sets (local IP and mask must be unique)
                if (!gatewayObj.getName().equals(vifBOVPNIKEPolicyGroup.getName()))
                {
                    if (localIPStr.equals(vifBOVPNIKEPolicyGroup.getLocalIP()) &&
                            peerIPStr.equals(vifBOVPNIKEPolicyGroup.getRemoteIP())) {
                        parentTabbedPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX); // vpn routes(mounted routes) tabpane
                        String error = MessageFormat.format(localPeerMaskDuplicatedAtDiffVifs,
                                vifBOVPNIKEPolicyGroup.getName());
                        UtilDialog.error(getTopLevelAncestor(),
                                error,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        txtPeerIP.requestFocusInWindow();
                        txtPeerIP.selectAll();

                        return false;
                    }
                }
            }
            // Only in edit mode. Switching the peer to a netmask is refused when Link Monitor
            // watches this interface, and the dialog names the interface.
            if (newMode == false && isVifUsedByLinkMonitor()) {
                String error = MessageFormat.format(linkMonitorError, clonedGatewayObj.getName());
                UtilDialog.error(getTopLevelAncestor(),
                        error,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        } else {
            for (int i=0; i < vifBOVPNIKEPolicyGroups.size(); ++i) {
                vifBOVPNIKEPolicyGroup = vifBOVPNIKEPolicyGroups.get(i);
                
                // - skip current gateway so that we only compare against other 
                //   peer IP addresses (peer IP must be unique)
                if (!gatewayObj.getName().equals(vifBOVPNIKEPolicyGroup.getName()))
                {
                    String remoteIPOfGW = vifBOVPNIKEPolicyGroup.getRemoteIP();
                    Object vifNames[] = new Object[]{vifBOVPNIKEPolicyGroup.getName()};
                    
                    // Any other interface with the same peer IP is reported by name through
                    // MessageFormat.
                    if (peerIPStr.equals(remoteIPOfGW))
                    {
                        parentTabbedPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX); // vpn routes(mounted routes) tabpane
                        String error = MessageFormat.format(peerIpDuplicatedAtDiffVifs, vifNames);
                        UtilDialog.error(getTopLevelAncestor(),
                                error,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        txtPeerIP.requestFocusInWindow();
                        txtPeerIP.selectAll();

                        return false;
                    }
                }
            }
        }

        // Check against user's configured firecluster HA IP
        ArrayList<String> haIPs = ConfigUtils.getFireclusterHaIPs(propManager);
        // A null or empty HA list skips this check. Otherwise each HA IP is compared with the
        // local IP first and then with the peer IP.
        if (haIPs != null && haIPs.size() > 0) {
            for (String haIP : haIPs) {
                if (localIPStr.equals(haIP)) {
                    parentTabbedPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
                    UtilDialog.error(getTopLevelAncestor(),
                            localIpDuplicatedWithHaIp,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    txtLocalIP.requestFocusInWindow();
                    txtLocalIP.selectAll();
                    return false;
                }

                if (peerIPStr.equals(haIP)) {
                    parentTabbedPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
                    UtilDialog.error(getTopLevelAncestor(),
                            peerIpDuplicatedWithHaIp,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    txtPeerIP.requestFocusInWindow();
                    txtPeerIP.selectAll();
                    return false;
                }
            }
        }

        // Check against user's configured Firebox interfaces
        Map<String, String> fireboxNameIPs = ConfigUtils.getLicensedFireboxNameIPs(propManager);

        if (fireboxNameIPs.containsKey(localIPStr)) {
            // The helper only reports the conflict, so this method returns false itself right
            // after.
            validateLocalPeerIpConflictsWithFireboxIP(parentTabbedPane,
                    txtLocalIP, // select the local IP
                    fireboxNameIPs.get(localIPStr),
                    localIpAddressConflictsWithFireboxIPs);
            return false;
        }

        if (fireboxNameIPs.containsKey(peerIPStr)) {
            validateLocalPeerIpConflictsWithFireboxIP(parentTabbedPane,
                    txtPeerIP, // select the peer IP
                    fireboxNameIPs.get(peerIPStr),
                    peerIpAddressConflictsWithFireboxIPs);
            return false;
        }

        return true;
    }

    /**
     * Picks the field pair of the current family, then checks the local address, the peer address
     * and their conflicts in that order, stopping at the first failure. Each step has already
     * shown its own dialog.
     */
    private boolean validateVif(JTabbedPane parentTabbedPane) {
        JTextField localIpTextfield = addrFamily == 1 ? txtLocalIP : txtLocalIPv6;
        JTextField peerIpTextfield = addrFamily == 1 ? txtPeerIP : txtPeerIPv6;

        if (!validateIP(localIpTextfield, parentTabbedPane, false)) {
            return false;
        }

        // if valid peer IP?
        if (!validateIP(peerIpTextfield, parentTabbedPane, true)) {
            return false;
        }

        // if conflicts between local and peer IP?
        if (!validateIpConflict(parentTabbedPane, localIpTextfield, peerIpTextfield)) {
            return false;
        }
        return true;
    }

    /**
     * With virtual addresses enabled, runs the address checks. With them disabled, refuses when
     * Link Monitor watches this interface. It also refuses when the original gateway had addresses
     * and a DNAT rule or policy without a source IP sends traffic to this interface. Returns true
     * when nothing blocks.
     */
    public boolean validateValues(JTabbedPane parentTabbedPane) {
    	if (chkAssignVif.isSelected()) {
    	     if (!validateVif(parentTabbedPane)) { // validate vif.
    	         return false;
    	     }
    	} else { // switch off vif
    		if (isVifUsedByLinkMonitor() == true) {
                String error = MessageFormat.format(vifUsedByLinkMonitorMsg, clonedGatewayObj.getName());
                UtilDialog.error(getTopLevelAncestor(),
                        error,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

    	    // dnat check
    	    if (!gatewayObj.getLocalIP().trim().equals("") || !gatewayObj.getRemoteIP().trim().equals("")) { // old value has vif, new value is no vif. we need to check dat- & policy- dnat.
    	        // if vif used by global DNAT
                DnatRuleEntryObj[] dnatRuleEntryObjs = (DnatRuleEntryObj[]) propManager.getPropList("dnat-rule");
                DnatRuleEntryObj dnatRuleEntryObj = null;
                for (int i=0; i < dnatRuleEntryObjs.length; ++i) {
                    dnatRuleEntryObj = dnatRuleEntryObjs[i];
                    String backendOfDnatRuleObj = dnatRuleEntryObj.getToAlias();
                    // A rule matches when its To alias is this interface's name and it has no
                    // source IP. The interface is then looked up to confirm it is a BOVPN virtual
                    // interface before the error is shown.
                    if (backendOfDnatRuleObj.equals(gatewayObj.getName()) && // the dnat-rule's backend is current VIF?
                            (dnatRuleEntryObj.getSrcIP() == null || dnatRuleEntryObj.getSrcIP().isEmpty())) {
                        InterfaceObj interfaceObjOfTo = (InterfaceObj) propManager.getProp("interface", backendOfDnatRuleObj);
                        boolean isBovpnVirtualIntf = ConfigUtils.isBovpnVirtualIntf(interfaceObjOfTo);// must be VIF !!
                        if (isBovpnVirtualIntf) {
                            // show error message
                            UtilDialog.error(getTopLevelAncestor(),
                                    vifUsedByGlobalDNatErrMsg,
                                    ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }
                    }
                }
                
    	        // if vif used by policy to-field for policy based dnat
                ServiceIconObj[] serviceIconObjs = (ServiceIconObj[]) propManager.getPropList("service-icon");
                for (int i=0; i < serviceIconObjs.length; ++i) {
                    ServiceIconObj serviceIconObj = serviceIconObjs[i];
                    // Only non-reserved policies that apply DNAT with an empty DNAT source IP are
                    // checked. Without policy routing their To addresses are checked, and with
                    // policy routing their gateway is checked.
                    if (!ConfigUtils.isReservedBovpnServiceIcon(serviceIconObj)
                      && serviceIconObj.getApplyDnat() && serviceIconObj.getDnatSrcIP().equals("")) {
                        if (serviceIconObj.getPolicyRouting() == null || serviceIconObj.getPolicyRouting().isEmpty()) {
                            // check whichever policy uses this "VIF and has no source IP" as "To" address
                            PolicyObjUI policyObjUI = new PolicyObjUI(propManager, serviceIconObj);
                            // PolicyObjUI supplies the To addresses. An alias name is compared by
                            // its string form and a triplet member by its interface.
                            WFSAddr[] tmpToAddrs = policyObjUI.getTmpToAddrs(); // to - fields work for policy based dnat
                            WFSAddr wfsAddr = null;
                            for (int j = 0; j < tmpToAddrs.length; ++j) {                                
                                wfsAddr = tmpToAddrs[j];
                                String to = "";
                                if (wfsAddr instanceof WFSAddrAliasName) {
                                    to = wfsAddr.toString();
                                } else if (wfsAddr instanceof WFSAddrAliasTripletMember) {
                                    to = ((WFSAddrAliasTripletMember)wfsAddr).getIface();
                                }
                                
                                if (gatewayObj.getName().equals(to)) {
                                    InterfaceObj interfaceObjOfTo = (InterfaceObj) propManager.getProp("interface", to);
                                    boolean isBovpnVirtualIntf = ConfigUtils.isBovpnVirtualIntf(interfaceObjOfTo);// must be VIF !!
                                    if (isBovpnVirtualIntf) {
                                        // show error message
                                        Object vifNames[] = new Object[]{serviceIconObj.getName()};
                                        String error = MessageFormat.format(vifUsedByPolicyToFieldErrMsg, vifNames);
                                        UtilDialog.error(getTopLevelAncestor(),
                                                error,
                                                ConfigConst.GENERIC_DIALOG_TITLE);
                                        return false;
                                    }                                    
                                }
                            }
                        } else {
                        	// check out which policy uses this VIF as policy routing's gateway
                        	PolicyRoutingObj prObj = (PolicyRoutingObj) propManager.getProp("policy-routing", serviceIconObj.getPolicyRouting());
                        	
                        	// ONLY in case that VIF being used as OVERALL gateway.
                        	PolicyRoutingObj.GatewayInfo gw_infos[] = null;
                        	// Only a policy routing entry with exactly one gateway counts. Entries
                        	// with several gateways, or an unknown routing name, do not block.
                        	if (prObj != null && (gw_infos = prObj.getGatewayInfos()).length == 1)
                        	{
                        		PolicyRoutingObj.GatewayInfo g = gw_infos[0];
                        		
								// The gateway must match this interface by both name and device
								// name before the interface type is checked.
								if (gatewayObj.getName().equals(g.getIntfName()) &&
									gatewayObj.getIfDevName().equals(g.getIfDevName()))
								{
	                            	InterfaceObj interfaceObjOfTo = (InterfaceObj) propManager.getProp("interface", g.getIntfName());
	                                boolean isBovpnVirtualIntf = ConfigUtils.isBovpnVirtualIntf(interfaceObjOfTo);// must be VIF !!
	                                if (isBovpnVirtualIntf) {
	                                    // show error message
	                                    Object vifNames[] = new Object[]{serviceIconObj.getName()};
	                                    String error = MessageFormat.format(vifUsedByPBRErrMsg, vifNames);
	                                    UtilDialog.error(getTopLevelAncestor(),
	                                            error,
	                                            ConfigConst.GENERIC_DIALOG_TITLE);
	                                    return false;
	                                }                  				
								}
                        	}
                        }                        
                    } // end if
                }
    	    } // end if	        
    	}    	            
                    
             // else - no confliction. return true;
        return true;
    }

    /**
     * True when any Link Monitor entry names this interface. A missing monitor configuration or
     * monitor list gives false. The system parameters object is used without a null check.
     */
    private boolean isVifUsedByLinkMonitor() {
        SystemParamsObj systemParamsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
        MonitorDConfObj monitorDConfObj = systemParamsObj.getMonitorDConfObj();
        if (monitorDConfObj == null) {
            return false;
        }
        LinkMonitorObj[] linkMonitorObjArray =  monitorDConfObj.getLinkMonitors();
        if (linkMonitorObjArray == null) {
            return false;
        }
        for (LinkMonitorObj linkMonitorObj : linkMonitorObjArray) {
            if (linkMonitorObj.getIntfName().equals(clonedGatewayObj.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Despite its name, only reports the conflict. It formats the interface name into the message,
     * selects this tab, shows the dialog and focuses and selects the given field.
     */
    private void validateLocalPeerIpConflictsWithFireboxIP(JTabbedPane parentTabbedPane,
                                                           IPTextField ipTextField,
                                                           String ifaceName,
                                                           String errorMsg) {

        String error = MessageFormat.format(errorMsg, ifaceName);
        parentTabbedPane.setSelectedIndex(TABBEDPANE_VPN_ROUTES_INDEX);
        UtilDialog.error(getTopLevelAncestor(),
                error,
                ConfigConst.GENERIC_DIALOG_TITLE);

        ipTextField.requestFocusInWindow();
        ipTextField.selectAll(); // select all.
    }

	/**
	 * Opens the route dialog with both route lists, the IPv6 support flag, the address family and
	 * metric editing enabled. A new route is appended only when the dialog returns 0 and gives
	 * back an object.
	 */
	void btnAdd_actionPerformed(ActionEvent e) {
		try {
			VpnRouteConfigDialog vpnRouteConfigDialog = null;
			boolean enableMetric = true;
			Container parentContainer = this.getTopLevelAncestor();
			
            // prepare for vpn-routes
            if (parentContainer instanceof Dialog) {
            	vpnRouteConfigDialog = new VpnRouteConfigDialog((Dialog) parentContainer, propManager, cachedVpnRouteList, otherVifsVpnRouteList, vifProtoInfoCB.supportsIpv6(), this.addrFamily, enableMetric);
            } else {
            	vpnRouteConfigDialog = new VpnRouteConfigDialog((Frame) parentContainer, propManager, cachedVpnRouteList, otherVifsVpnRouteList, vifProtoInfoCB.supportsIpv6(), this.addrFamily, enableMetric);
            }            

            vpnRouteConfigDialog.snapToCenter(parentContainer);
            vpnRouteConfigDialog.setVisible(true);
            if (vpnRouteConfigDialog.getReturnCode() != 0) // 0 = OK
            {
                return;
            }
			
            VpnRouteObj vpnRouteObj = (VpnRouteObj) vpnRouteConfigDialog.getUserObject();
            if (vpnRouteObj != null) {                
                // Appending to the shared list is what adds the row. fireTableDataChanged then
                // tells the table to reread every row through the model.
                cachedVpnRouteList.add(vpnRouteObj);              
                vpnRouteTableModel.fireTableDataChanged();
                
                // Scrolls to the last model index, where the new route was appended.
                CommonUtils.scrollToCenter(tblVpnRoutes, cachedVpnRouteList.size()-1, 0);
                guiComponentsState();
                fireContentStatus(getContentState());
            }           
		}
		catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Edits the single selected route. The view row is converted to a model row so the right list
	 * entry is edited when the table is sorted.
	 */
	void btnEdit_actionPerformed(ActionEvent e) {
		try {
            int selrow = tblVpnRoutes.getSelectedRow();
            if (selrow < 0) {
                return;
            }
            
			selrow = tblVpnRoutes.convertRowIndexToModel(selrow);
			VpnRouteConfigDialog vpnRouteConfigDialog = null;
			boolean enableMetric = true;
			Container parentContainer = this.getTopLevelAncestor();			

            // prepare for vpn-routes
            if (parentContainer instanceof Dialog) {
                // The extra selrow argument tells the dialog which entry of cachedVpnRouteList is
                // being edited.
                vpnRouteConfigDialog = new VpnRouteConfigDialog((Dialog) parentContainer, propManager, cachedVpnRouteList, otherVifsVpnRouteList, vifProtoInfoCB.supportsIpv6(), this.addrFamily, selrow, enableMetric);
            } else {
                vpnRouteConfigDialog = new VpnRouteConfigDialog((Frame) parentContainer, propManager, cachedVpnRouteList, otherVifsVpnRouteList, vifProtoInfoCB.supportsIpv6(), this.addrFamily, selrow, enableMetric);
            }           

            vpnRouteConfigDialog.snapToCenter(parentContainer);
            vpnRouteConfigDialog.setVisible(true);
            if (vpnRouteConfigDialog.getReturnCode() != 0) // 0 = OK
            {
                return;
            }
			
            VpnRouteObj useredited_vpnRouteObj = (VpnRouteObj) vpnRouteConfigDialog.getUserObject();
            if (useredited_vpnRouteObj == null) {
                return;
            }
            
            VpnRouteObj old_vpnRouteObj = cachedVpnRouteList.get(selrow);
            
            if (old_vpnRouteObj != null) {
                // Copies the edited values into the existing object instead of replacing it, so
                // the list keeps the same object instance at this index.
                useredited_vpnRouteObj.copyContentTo(old_vpnRouteObj);                
                vpnRouteTableModel.fireTableDataChanged();
                
                guiComponentsState();
                fireContentStatus(getContentState());
            }
		}
		catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
	}
	
    /**
     * Removes every selected route after a yes/no confirmation, where 0 means yes.
     */
    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            int selRowArr[] = tblVpnRoutes.getSelectedRows();
            if (selRowArr.length <= 0) {
                return;
            }
            
            int confirm = UtilDialog.confirm_yes_no(this, lblConfirmremove, removeStr);
            
            if (confirm != 0) {
                return;
            }

            // convert from table selection index to list index
            ArrayList<VpnRouteObj> lsRemoveIndex = new ArrayList<VpnRouteObj>(); 
            // Collects the route objects before removing any, because removing by index would
            // shift later indices. For example, removing model rows 1 and 2 one by one would
            // delete the old rows 1 and 3.
            for (int i = 0; i < selRowArr.length; i++) {
                int mappedIndex = tblVpnRoutes.convertRowIndexToModel(selRowArr[i]);
                lsRemoveIndex.add( (VpnRouteObj) cachedVpnRouteList.get(mappedIndex));
            }

            for (VpnRouteObj vpnRouteObjToRemove : lsRemoveIndex) {                
                // Removes by object. If two distinct entries are equal by equals, the first
                // matching one is removed.
                cachedVpnRouteList.remove(vpnRouteObjToRemove);
            }
            
            vpnRouteTableModel.fireTableDataChanged();
            fireContentStatus(getContentState());
        }
        catch (Exception t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
	
    /**
     * Callback given to the constructor. It is asked on each Add or Edit whether IPv6 routes are
     * allowed.
     */
    interface VifProtoInfo {
    	public boolean supportsIpv6();
    }    
    
    /**
     * Read-only, two-column view over cachedVpnRouteList. Cells are computed on each call, so the
     * table shows the list as it is at each repaint.
     */
    private class VpnRouteTableModel extends AbstractTableModel {
		public String getColumnName(int col)
		{
			return columnNames[col].toString();
		}
		
		public int getRowCount()
		{
			return cachedVpnRouteList.size();
		}
		
		public int getColumnCount()
		{
			return columnNames.length;
		}
		
		/**
		 * A row beyond the list returns null instead of throwing, which covers repaints that run
		 * while the list is shrinking.
		 */
		public synchronized Object getValueAt(int row, int col)
		{
			if (row >= cachedVpnRouteList.size())
			{
				return null;
			}

			VpnRouteObj vpnRouteObj = (VpnRouteObj) cachedVpnRouteList.get(row);

			if (columnNames[col].equals(routeToStr))
			{
			    // IPv4 routes win over IPv6 ones. With no mask, an empty mask or the host mask,
			    // only the address is shown. Any other mask is combined through
			    // IpHelper.toSlashIP. An IPv6 host comes before an IPv6 network, and a route with
			    // no destination shows an empty string.
			    if (!vpnRouteObj.getDestAddress().isEmpty()) {
			        String s = vpnRouteObj.getMask();
	                if (s == null || s.equals("") || s.equals("255.255.255.255"))
	                    return vpnRouteObj.getDestAddress();
	                else
	                    return IpHelper.toSlashIP(vpnRouteObj.getDestAddress(), vpnRouteObj.getMask());	
			    } else if (!vpnRouteObj.getDestHost6().isEmpty()) {
	                return vpnRouteObj.getDestHost6();
	            } else if (!vpnRouteObj.getDestNet6().isEmpty()) {
	                return vpnRouteObj.getDestNet6();
	            } else {
	                return "";
	            }
			}

			// Matches the metric column by name, which works because jbInit keeps metricStr and
			// columnNames in step.
			if (columnNames[col].equals(metricStr))
			{
				return vpnRouteObj.getMetric();
			}

			return null;
		}
		
		/**
		 * Cells are never edited in place. All changes go through the Add and Edit dialogs.
		 */
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}    	
    }

}
