package com.oblato.vpm.ui.remoteusers;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.clientlessvpn.ClientlessVpnUtil;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SslVpnConfigMainPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);

    static ResourceBundle res = null;

    static {
        // A failure here is only logged, so res can remain null.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.remoteusers.Resource");
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Both defaults appear in the full and the 119 option lists, so a default can be selected
     * whichever list fills the combo box.
     */
    static final SslVpnObj.Hash DEFAULT_AUTH = SslVpnObj.Hash.SHA256;
    static final SslVpnObj.Cipher DEFAULT_ENCRYPT = SslVpnObj.Cipher.AES_256_CBC;
    private AuthUsersGroupsPanel authUsersGroupsPanel;

    private static String[] authOptions = {"MD5", "SHA", "SHA-1", "SHA-256", "SHA-512"};

    /**
     * Each display list and its internal array are parallel: the label at index i maps to the
     * value at index i. Keep their lengths and order in step when adding or removing an option.
     */
    private static SslVpnObj.Hash[] authOptionsInternal = {
        SslVpnObj.Hash.MD5,
        SslVpnObj.Hash.SHA, SslVpnObj.Hash.SHA1, SslVpnObj.Hash.SHA256, SslVpnObj.Hash.SHA512};

    /**
     * This shorter list leaves out MD5 and SHA. It must still line up entry for entry with
     * authOptionsInternal119.
     */
    private static String[] authOptions119 = {"SHA-1", "SHA-256", "SHA-512"};

    private static SslVpnObj.Hash[] authOptionsInternal119 = {SslVpnObj.Hash.SHA1, SslVpnObj.Hash.SHA256, SslVpnObj.Hash.SHA512};

    private static String[] encryptOptions = {"Blowfish", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)"};

    private static SslVpnObj.Cipher[] encryptOptionsInternal = {
        SslVpnObj.Cipher.BF_CBC, SslVpnObj.Cipher.DES_CBC,
        SslVpnObj.Cipher.TRIPLE_DES_CBC,
        SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC, SslVpnObj.Cipher.AES_256_CBC};

    private static String[] encryptOptions119 = {"3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)"};

    private static SslVpnObj.Cipher[] encryptOptionsInternal119 = {SslVpnObj.Cipher.TRIPLE_DES_CBC, SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC, SslVpnObj.Cipher.AES_256_CBC};

    private static String[] protocolOptions = {"TCP", "UDP"};

    private static SslVpnObj.Protocol[] protocolOptionsInternal = {
        SslVpnObj.Protocol.TCP, SslVpnObj.Protocol.UDP};

    private final int ROOT_PANE_WIDTH = rootPaneWidth;

    private final int ROOT_PANE_HEIGHT = rootPaneHeight;
    private IPropertyManager propManager;
    boolean doneInit = false; // done initialization

    private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);
    private JCheckBox ckbForceAuthWhenLostConn = new JCheckBox(forceUsersToAuthenticateChkBox);
    private JCheckBox ckbAllowReconnect = new JCheckBox(autoReconnectChkBoxLbl);
    private JCheckBox ckbAllowSSLClientRememberConn = new JCheckBox(allowSSLClientRememberConnectionChkBox);
    private JComboBox cbxPrimary = new JComboBox();
    private JComboBox cbxBackup = new JComboBox();
    private JCheckBox ckbForceAllTraffic = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);
    private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(allowAccessToNetworksConnectedRadioBtn);
    private JRadioButton rdbSpecifyResources = new JRadioButton(specifyAllowedResourcesRadioBtn);
    private JList lstResources = new JList(new DefaultListModel());
    private IPwithSlashTextField txtResource = new IPwithSlashTextField();
    private JButton btnAddResource = new JButton(addBtn);
    private JButton btnRemoveResource = new JButton(removeBtn);
    private JLabel lblAddressPool = new JLabel(ADDR_POOL_DESCR);
    private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();
    private JComboBox cbxAuth;
    private JComboBox cbxEncryt;
    private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(protocolOptions));
    /**
     * Both ports accept 1 to 65535 and start at 443.
     */
    private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
    private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);
    private IntSpinner spnKeepAliveItvl = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
    /**
     * The timeout runs from 0 to 7200 (60 * 120) and starts at 60.
     */
    private IntSpinner spnKeepAliveTimeout = new IntSpinner(60, 0, 60 * 120, 1);
    private JTextField txtDomainName = new JTextField();
    private IPTextField txtDns1 = new IPTextField();
    private IPTextField txtDns2 = new IPTextField();
    private IPTextField txtWins1 = new IPTextField();
    private IPTextField txtWins2 = new IPTextField();
    private DnsSettingsPane pnlDnsWINS = new DnsSettingsPane(true, true, true, false, true, false);
    /**
     * The renegotiation interval starts at 480 and cannot go below 60.
     */
    private IntSpinner spnRenegDataChannelItvl = new IntSpinner(480, 60, 35791394, 1);
    private JButton btnRestoreDefaults = new JButton(restoreDefaultsBtn);
    private JComboBox cbxNetwMode = new JComboBox();
    private JLabel lblBridgeAddressPool = new JLabel(ADDR_POOL_BRIDGE_DESCR);
    private JLabel lblBridgeToIntf = new JLabel(brigdeToIntfLbl);
    private JLabel lblStartAddress = new JLabel(startAddressLbl);
    private JLabel lblEndAddress = new JLabel(endAddressLbl);
    private JComboBox cbxBridgeIntfs = new JComboBox();
    private IPTextField txtStartAddress = new IPTextField();
    private IPTextField txtEndAddress = new IPTextField();
    private JLabel lblNetworkingDescr = new JLabel(networkingDescrLbl);
    private JTextField txtUsrgrp = new JTextField();
    private Boolean show_v11_9_NewUI;

    public SslVpnConfigMainPane(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            ArrayList notesKey = new ArrayList();
            notesKey.add("11.4");
            show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(notesKey, propManager);
            // Later code branches on this flag, so a null result from the compatibility check is
            // rejected here.
            Assert.isTrue(show_v11_9_NewUI != null);

            // The order matters: initData builds the working copies, populateValues then copies
            // them into the widgets, and initializeState runs last on the filled widgets.
            initData();

            uiComponents();

            initialize();

            populateValues();

            initializeState();

            // The base size adds 35 to the height and 50 to the width. Each note that initData
            // makes visible adds another 30 to the height, so with both notes shown the height is
            // ROOT_PANE_HEIGHT + 95.
            int height = ROOT_PANE_HEIGHT + 35;
            int width = ROOT_PANE_WIDTH + 50;
            if (isConfiguredByServer()) {
                height += 30;
            }

            if (ConfigUtils.isBovpnTLSServerModeEnabled(this.propManager)) {
                height += 30;
            }
            setPreferredSize(new Dimension(width, height));

            // This is reached only if every step succeeded. Any exception is logged and swallowed,
            // so the pane may exist half-built with doneInit still false.
            doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void setGUIEnabled(boolean enabled) {

        ckbActivate.setEnabled(enabled);

        cbxPrimary.setEnabled(enabled);
        cbxBackup.setEnabled(enabled);

        ckbForceAllTraffic.setEnabled(enabled);
        rdbFireboxDefaultRoutes.setEnabled(enabled);
        rdbSpecifyResources.setEnabled(enabled);
        lstResources.setEnabled(enabled);
        txtResource.setEnabled(enabled);
        btnAddResource.setEnabled(enabled);
        btnRemoveResource.setEnabled(enabled);

        txtAddressPool.setEnabled(enabled);

        cbxNetwMode.setEnabled(enabled);

        UIUtils.setLabelState(lblAddressPool, enabled);
        UIUtils.setLabelState(lblBridgeAddressPool, enabled);


        UIUtils.setLabelState(lblNetworkingDescr, enabled);
        lblBridgeToIntf.setEnabled(enabled);
        lblStartAddress.setEnabled(enabled);
        lblEndAddress.setEnabled(enabled);

        cbxBridgeIntfs.setEnabled(enabled);
        txtStartAddress.setEnabled(enabled);
        txtEndAddress.setEnabled(enabled);

        cbxAuth.setEnabled(enabled);
        cbxEncryt.setEnabled(enabled);
        cbxProto.setEnabled(enabled);
        spnPort.setEnabled(enabled);
        spnConfigPort.setEnabled(enabled);
        spnKeepAliveItvl.setEnabled(enabled);
        spnKeepAliveTimeout.setEnabled(enabled);
        spnRenegDataChannelItvl.setEnabled(enabled);
        txtDomainName.setEnabled(enabled);
        txtDns1.setEnabled(enabled);
        txtDns2.setEnabled(enabled);
        txtWins1.setEnabled(enabled);
        txtWins2.setEnabled(enabled);
        btnRestoreDefaults.setEnabled(enabled);
        pnlDnsWINS.setGUIEnabled(enabled);

        UIUtils.setLabelState(lblAuthServersDescr, enabled);
        btnConfigure.setEnabled(enabled);
        btnDefault.setEnabled(enabled);

        ckbAllowReconnect.setEnabled(enabled);
        ckbForceAuthWhenLostConn.setEnabled(enabled);
        ckbAllowSSLClientRememberConn.setEnabled(enabled);

        btnUsrgrpAdd.setEnabled(enabled);
        btnUsrgrpRemove.setEnabled(enabled);
        lblUsrgrpType.setEnabled(enabled);
        txtUsrgrp.setEnabled(enabled);
        rdbUsrGrpTypeGroup.setEnabled(enabled);
        rdbUsrGrpTypeUser.setEnabled(enabled);
        lblAuthServer.setEnabled(enabled);
        cbxGrpUserAuthServer.setEnabled(enabled);
        lblGrpUserName.setEnabled(enabled);
        UIUtils.setLabelState(lblUsrgrp, enabled);
        tblUsersGroups.setEnabled(enabled);
        authUsersGroupsPanel.setGUIEnabled(enabled);
    }

    private void initData() {

        if (ConfigUtils.isBelowVersion120(propManager)) {
            isBelowVersion120 = true;
        } else {
            isBelowVersion120 = false;
        }


        // With no stored object, a default is built: XEdge models get network mode 2 and no pool,
        // and other models get mode 1 plus a free pool if one is found. If building the default
        // fails, the error is logged and clonedObj keeps whatever was set so far.
        SslVpnObj prop = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
        if (prop == null) {
            clonedObj = new SslVpnObj("SSL-VPN");

            try {
                if (ModelInfo.isXEdgeFirebox(((SystemParamsObj) propManager.getProp("system-parameters", "")).getForModel())) {
                    clonedObj.setNetworkMode(2);
                    sslvpnAddressPool = null;
                } else {
                    clonedObj.setNetworkMode(1);

                    WFSAddr pool = findFreePoolAddr();
                    if (pool != null) {
                        clonedObj.addPool(pool);
                    }
                }


            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        } else {
            // Edits go to a copy, so the stored property stays unchanged until it is saved
            // elsewhere.
            clonedObj = (SslVpnObj) prop.clone();
        }

        // The port as loaded is kept so a later port change can be detected.
        sslVpnPortWhenInit = clonedObj.getPort(); // for check dirtiness

        bovpnTLSServerEnabled = ConfigUtils.isBovpnTLSServerModeEnabled(propManager);
        // The hub panel is shown when either mode applies, and each note inside it follows only
        // its own condition.
        if ((!isConfiguredByServer()) && (!bovpnTLSServerEnabled)) {
            sslHubPanel.setVisible(false);
        } else {
            sslHubPanel.setVisible(true);
            pnlMgmtTunnelNote.setVisible(isConfiguredByServer());
            pnlBovpnTLSServerModeNote.setVisible(bovpnTLSServerEnabled);
        }

        // Get the external IP addresses
        extIpList = ConfigUtils.getAllExternalInterfacesIPs(propManager);

        // Empty or null DDNS domains are skipped and duplicates are kept once, preserving
        // first-seen order.
        ddnsDomainList = new ArrayList<String>();
        SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
        if (sysParams != null) {
            DynamicDnsServiceObj[] dynamicDnsServiceObjs = sysParams.getDynamicDnsServiceObjs();
            for (DynamicDnsServiceObj d : dynamicDnsServiceObjs) {
                String domain = d.getDomain();
                if (domain != null && !domain.equals("") && !ddnsDomainList.contains(domain)) {
                    ddnsDomainList.add(domain);
                }
            }
        }

        // init the IP/domain addresses
        if (clonedObj.getGatewayIpDomainAddrs().length == 0) {
            ArrayList licensedPrimaryExternalIPs = ConfigUtils.getLicensedPrimaryExternalIPs(propManager);
            int seq = 0, max = 2;
            for (Object o : licensedPrimaryExternalIPs) {
                String ip = (String) o;
                if (seq++ >= max) {
                    break;
                }
                clonedObj.addGatewayIpDomainAddr(ip);
            }
        }

        // Get the Address Pool
        sslvpnAddressPool = null;
        WFSAddr[] pools = clonedObj.getPools();
        // Only the first configured pool is used; any further pools are ignored here.
        if (pools.length > 0) {
            sslvpnAddressPool = pools[0];
        }

        GroupMuvpnInfoObj[] muvpnGroups = (GroupMuvpnInfoObj[]) propManager.getPropList("group-muvpn-info");
        cacheMuvpnGrps = new ArrayList<GroupMuvpnInfoObj>(Arrays.asList(muvpnGroups));

        // From here on the system parameters object is required to be present.
        Assert.isTrue(sysParams != null);

        // Get the PPTP address pool
        PPTPobj pptPobj = sysParams.getPPTPobj();
        // If there is no PPTP object, pptpAddressPool is left as it was. The pool is filled only
        // when PPTP is enabled and its address group exists.
        if (pptPobj != null) {
            AddressGroupObj pptpGroup = (AddressGroupObj) propManager.getProp("address-group", "PPTP-Users_pool");
            if (pptpGroup != null && pptPobj.getEnabled()) {
                pptpAddressPool = pptpGroup.getAddrStrMembers();
            } else {
                pptpAddressPool = new ArrayList<WFSAddr>();
            }
        }

        // Get the L2TP address pool
        L2TPObj l2TPObj = L2TPObj.getL2TPObj(propManager);
        if (l2TPObj != null && l2TPObj.isEnabled()) {
            // When L2TP is enabled, the address group named by this pool must exist, because its
            // members are read without a null check.
            String virtualIpPool = l2TPObj.getVirtualIpPool(); //it's name of AddressGroupObj
            l2tpAddressPool = ((AddressGroupObj) propManager.getProp("address-group", virtualIpPool)).getAddrStrMembers();
        } else {
            l2tpAddressPool = new ArrayList<WFSAddr>();
        }

        // Get the license for SSL VPN users
        sslvpnLicensedUsers = -1;
        try {
            sslvpnLicensedUsers = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_SSLVPN_USER);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        //Get auth domains

        if (isBelowVersion120) {
            // Below 12.0, a lone "Active Directory" entry is replaced by the first configured AD
            // domain. This happens only when exactly one entry exists and at least one AD domain
            // is found.
            authDomainList = clonedObj.getAuthDomainList();
            if (authDomainList.size() == 1) {
                String authDomain = authDomainList.get(0);
                ArrayList domains = ConfigUtils.getAllADDomains(propManager);
                if ("Active Directory".equals(authDomain) && domains.size() > 0) {
                    clonedObj.clearAuthDomainList();
                    clonedObj.addAuthDomain((String) domains.get(0));
                }
            }
        } else {
            // From 12.0 on, the domain list comes from the VPN portal object instead.
            initDataForVpnPortal();
        }

        // Get the Authentication Servers
        prepareAuthServersData(authDomainList);
        // The combo box is rebuilt from authServerEntries, so it must run after the server data is
        // prepared.
        refreshAuthServerComboBox();

        // Get the users and user groups
        AuthGroupObj[] authGroups = (AuthGroupObj[]) propManager.getPropList("auth-group");
        authUsersGroups.clear();
        if (authGroups != null) {
            for (AuthGroupObj g : authGroups) {
                // DVCP and hidden groups are left out of the users and groups table.
                if (g.isDvcpObj() || g.isHiddenObj()) {
                    continue;
                }
                AuthGroupObj.Item[] items = g.getItems();
                for (AuthGroupObj.Item i : items) {
                    if (i.getName().equals("IKEv2-Users")) { // this group need to hide
                        continue;
                    } else if (i.getName().equals(L2TPObj.getDefaultGroupName())) { // this group need to hide
                        continue;
                    }
                    // Group memberships get type 2 and single users get type 1. Entries equal to
                    // one already added are skipped.
                    if (i.getType().equals("Authorized Membership")) {
                        AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry te = new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry(
                                i.getName(), 2, i.getAuthDomain());
                        if (!authUsersGroups.contains(te)) {
                            authUsersGroups.add(te);
                        }
                    } else if (i.getType().equals("Authorized User")) {
                        AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry te = new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry(
                                i.getName(), 1, i.getAuthDomain());
                        if (!authUsersGroups.contains(te)) {
                            authUsersGroups.add(te);
                        }
                    }
                }
            }
        }
    }

    private void initDataForVpnPortal() {
        VpnPortalObj vpnPortalObj = (VpnPortalObj) propManager.getProp("vpn-portal", "");
        if (vpnPortalObj == null) {
            clonedVpnPortalObj = new VpnPortalObj();
        } else {
            clonedVpnPortalObj = (VpnPortalObj) vpnPortalObj.clone();
        }

        // fall back to the SSL VPN domains when the portal has none
        if (clonedVpnPortalObj.getDomainList().isEmpty() && !clonedObj.getAuthDomainList().isEmpty())
        {
            // Both branches copy the list, so later edits to authDomainList do not change the SSL
            // VPN or portal objects.
            authDomainList = (ArrayList<String>) clonedObj.getAuthDomainList().clone();
        } else {
            authDomainList = (ArrayList<String>) clonedVpnPortalObj.getDomainList().clone();
        }
        // This is a separate copy of the starting domain list, so later edits to authDomainList
        // leave it unchanged.
        orgAuthDomainList = new ArrayList<String>(authDomainList);

        // The portal copy takes its port from the SSL VPN object.
        ClientlessVpnUtil.setPortBySslVpnObj(propManager, clonedVpnPortalObj);
    }

    /**
     * The "any" entry is always first, followed by the selected servers in entry order. The combo
     * model is replaced rather than updated in place.
     */
    private void refreshAuthServerComboBox() {
        authServers.clear();
        authServers.add(anyTxt);
        for (AuthServerEntry ae : authServerEntries) {
            if (ae.isSel()) {
                authServers.add(ae.getAuthServer());
            }
        }

        cbxGrpUserAuthServer.setModel(new DefaultComboBoxModel<String>(authServers));
    }
}
