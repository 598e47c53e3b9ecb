/*
 * A step-by-step dialog that sets up SSL VPN remote access. On construction it loads clones of the
 * stored SSL VPN and portal objects, plus the system parameters and external IPs, from the
 * property manager. It then adds its step panels, which read and update that state through the
 * getters and setters. The final step calls configureSsl, which applies fixed tunnel defaults
 * unless a server mode is on. It then writes the objects back, rebuilds the "SSLVPN-Users" auth
 * and user groups, interface and alias, raises policy events and runs the ConfigUtils consistency
 * checks.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ssl;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.clientlessvpn.ClientlessVpnUtil;
import com.oblato.vpm.ui.remoteusers.AuthUsersGroupsPanel;
import com.oblato.vpm.ui.wizard.WizardDialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class SslConfigWizard extends WizardDialog {

    /****************************************
     * private data
     ****************************************/
    private static Logger logger = Logger.getLogger(SslConfigWizard.class);

    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ssl.Resource";
    private static ResourceBundle res = null;

    private static String titleStr;

    private IPropertyManager propManager;

    /**
     * Set by the virtual pool step; configureSsl parses it into sslvpnAddressPool.
     */
    private String ipPoolStr = "";

    /**
     * Starts as an empty array, so the group-building loops run zero times if no step has set
     * entries.
     */
    private AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry[] usersGroups;

    private SslVpnObj clonedObj;
    private VpnPortalObj clonedVpnPortalObj;
    private ArrayList<String> authDomainList;

    /**
     * Reset and rebuilt on each configureSsl call that reaches the pool step.
     */
    private WFSAddr sslvpnAddressPool = null;
    private SystemParamsObj systemParamsObj = null;

    private ArrayList<String> extIpList = null;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /****************************************
     * Constructor & External Populator
     ****************************************/

    public SslConfigWizard(Frame frame, IPropertyManager pm) {
        // initData runs before any panel is created, so the getters already return loaded data
        // while the panels are being built.
        super(frame, titleStr, true);

        usersGroups = new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry[0];

        propManager = pm;

        initData();

        // Each panel is registered under a string key.
        addPanel(new WelcomePanel(this), "welcome");
        addPanel(new AddressesPanel(this), "addresses");
        addPanel(new AuthServersPanel(this), "auth_servers");
        addPanel(new AuthUsersPanel(this), "auth_users");
        addPanel(new VirtualIPPanel(this), "virtual_pool");
        addPanel(new FinishedPanel(this), "finished");

        pack();
        // The fixed size replaces the size that pack() computed.
        setSize(500, 400);
    }

    private void initData() {
        systemParamsObj = (SystemParamsObj) propManager.getProp(
                "system-parameters", "");

        SslVpnObj tempObj = (SslVpnObj) propManager.getProp(
                "sslvpn", "SSL-VPN");
        // When no stored object exists, a new one is created with a network mode chosen by model.
        // If the system parameters are absent, the model lookup throws and is logged, and the
        // object keeps its constructor's mode.
        if (tempObj == null) {
            clonedObj = new SslVpnObj("SSL-VPN");
            try {
                // network mode depends on the Firebox model
                if (ModelInfo.isXEdgeFirebox(getSystParamsObj().getForModel())) {
                    clonedObj.setNetworkMode(2);
                } else {
                    clonedObj.setNetworkMode(1);
                }

            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        } else {
            clonedObj = (SslVpnObj) tempObj.clone();
        }

        VpnPortalObj tempPortalObj = (VpnPortalObj) propManager.getProp(
                "vpn-portal", "");
        if (tempPortalObj == null) {
            clonedVpnPortalObj = new VpnPortalObj();
        } else {
            clonedVpnPortalObj = (VpnPortalObj) tempPortalObj.clone();
        }

        extIpList = ConfigUtils.getAllExternalInterfacesIPs(propManager);
    }

    /**
     * Shared inset for the step panels: 15 top and bottom, 10 left, 5 right.
     */
    public static Border getStepBorder() {
        return BorderFactory.createEmptyBorder(15, 10, 15, 5);
    }

    /****************************************
     * setters & getters
     ****************************************/
    public IPropertyManager getPropManager() {
        return propManager;
    }

    public boolean isBovpnTLSServerModeEnabled() {
        return clonedObj.isBovpnTLSServerModeEnabled();
    }

    public boolean isMgmtTunnelSslHubEnabled() {
        return clonedObj.isMgmtTunnelSslHubEnabled();
    }

    public void setVirtualIpPoolStr(String ipPoolStr) {
        this.ipPoolStr = ipPoolStr;
    }

    public void setUsersGroups(
            AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry[] usersGroups) {
        this.usersGroups = usersGroups;
    }

    public SslVpnObj getClonedObj() {
        return clonedObj;
    }

    public void setClonedObj(SslVpnObj clonedObj) {
        this.clonedObj = clonedObj;
    }

    public VpnPortalObj getClonedVpnPortalObj() {
        return clonedVpnPortalObj;
    }

    /**
     * The object is passed to ClientlessVpnUtil.setPortBySslVpnObj, with the property manager,
     * before it is stored.
     */
    public void setClonedVpnPortalObj(VpnPortalObj vpnportalObj) {
        ClientlessVpnUtil.setPortBySslVpnObj(propManager,vpnportalObj);
        this.clonedVpnPortalObj = vpnportalObj;        
    }

    public ArrayList<String> getAuthDomainList() {
        return authDomainList;
    }

    public void setAuthDomainList(ArrayList<String> authDomainList) {
        this.authDomainList = authDomainList;
    }

    public ArrayList<String> getExtIpList() {
        return extIpList;
    }

    public SystemParamsObj getSystParamsObj() {
        return systemParamsObj;
    }

    /**
     * Reads the live property store, not the wizard's clones.
     */
    public AuthDomainObj[] getAuthDomainListFromDB() {
        return (AuthDomainObj[]) propManager.getPropList("auth-domain");
    }

    /****************************************
     * set API
     ****************************************/
    public void configureSsl() {
        // With either server mode on, the branch below is skipped, and the stored pool, routes,
        // cipher and port are kept unchanged.
        if (isBovpnTLSServerModeEnabled() || isMgmtTunnelSslHubEnabled()) {
            // ignore settings of redirect gateway & virtual ip address pool
        } else {
            clonedObj.setRedirectGateway(true);
            clonedObj.setUseFireboxRoutes(true);
            clonedObj
                    .setNetworkMode(1);
            clonedObj.setBridgeToIntf("");
            String ipPool = ipPoolStr;
            // Cleared first, so a pool from an earlier call is never reused. If trimming or
            // parsing throws, the error is logged and the pool stays null.
            sslvpnAddressPool = null;
            if (ipPool != null) {
                try {
                    ipPool = IpHelper.trimSpaces(ipPool);
                    // The pool string is reduced to its network and mask and rebuilt as a
                    // slash-notation string for WFSAddrNetIpStr.
                    int poolipIntInt = IpHelper.getNetwork(ipPool);
                    int poolmaskIntInt = IpHelper.getNetmask(ipPool);
                    String slashStr = IpHelper.toSlashIP(IpHelper.toString(poolipIntInt), IpHelper.toString(poolmaskIntInt));
                    sslvpnAddressPool = new WFSAddrNetIpStr(slashStr);
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }

            // clear local route & pool, add sslvpnAddressPool
            clonedObj.clearLocalRoutes();
            clonedObj.clearPools();
            clonedObj.addPool(sslvpnAddressPool);

            clonedObj.setAutoReconnect(true);
            clonedObj.setForceAuthWhenLostConn(false);
            clonedObj.setAllowSSLClientRememberConn(false);

            clonedObj.setRedirectGateway(true);
            clonedObj.setUseFireboxRoutes(true);
            clonedObj.setHash(SslVpnObj.Hash.SHA256);
            clonedObj.setCipher(SslVpnObj.Cipher.AES_256_CBC);
            clonedObj.setProtocol(SslVpnObj.Protocol.TCP);
            // The SSL object and the portal object are both set to port 443, so the two agree.
            clonedObj.setPort(443);
            clonedVpnPortalObj.setPort(443);            
            clonedObj.setConfigPort(0);
            clonedObj.setKeepAliveItvl(10);
            clonedObj.setKeepAliveTimeout(60);
            clonedObj.setRenegDataChannelItvl(28800);
        }
        // These two settings apply in both branches.
        clonedObj.setEnabled(true);
        clonedObj.setServerModeBit(1);

        // users_group
        configureUsersGroups();

        // save configurations
        propManager.putProp(clonedObj);
        propManager.putProp(clonedVpnPortalObj);

        processSslVPpnUsersGrp();

        // Correct the aliases, from/to addresses and dynamic NAT
        ConfigUtils.checkAndCorrectAliases(propManager);
        ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
        ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
    }

    /**
     * Rebuilds the "SSLVPN-Users" auth group from every entry, selected or not. Type 2 entries
     * become "Authorized Membership" items, type 1 entries become "Authorized User" items, and
     * other types are skipped. The same-named user group is then kept only when the portal's
     * domain list includes the "Firebox-DB" domain.
     */
    private void configureUsersGroups() {
        // auth_group
        AuthGroupObj prop = (AuthGroupObj) propManager.getProp("auth-group",
                "SSLVPN-Users");
        if (prop == null) {
            prop = new AuthGroupObj("SSLVPN-Users");
        }
        // Existing items are cleared, so the group holds only the current entries rather than
        // merging with old ones.
        prop.clearAllItems();
        for (AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry ug : usersGroups) {
            if (ug.getType() == 2) {
                AuthGroupObj.Item agItem = new AuthGroupObj.Item();
                agItem.setType("Authorized Membership");
                agItem.setName(ug.getName());
                agItem.setAuthDomain(ug.getAuthServer());
                prop.addItem(agItem);
            } else if (ug.getType() == 1) {
                AuthGroupObj.Item agItem = new AuthGroupObj.Item();
                agItem.setType("Authorized User");
                agItem.setName(ug.getName());
                agItem.setAuthDomain(ug.getAuthServer());
                prop.addItem(agItem);
            }
        }
        propManager.putProp(prop);

        // user_group
        boolean fireboxDbUsed = false;

        clonedVpnPortalObj.getDomainList();
        for (String authDomain : clonedVpnPortalObj.getDomainList()) {
            if ("Firebox-DB".equals(authDomain)) {
                fireboxDbUsed = true;
                break;
            }
        }

        if (fireboxDbUsed) {
            FireboxGroupObj prop2 = (FireboxGroupObj) propManager.getProp(
                    "user-group", "SSLVPN-Users");
            if (prop2 == null) {
                prop2 = new FireboxGroupObj("SSLVPN-Users");
            }

            prop2.clearUsers();
            // Only selected type 1 entries whose auth server is exactly "Firebox-DB" become
            // members of the user group.
            for (AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry ug : usersGroups) {
                if (ug.isSelected()
                        && "Firebox-DB".equals(ug
                                .getAuthServer())
                        && ug.getType() == 1) {
                    prop2.addUser(ug.getName());
                }
            }
            propManager.putProp(prop2);
        } else {
            // deleted this user_group.
            FireboxGroupObj prop2 = (FireboxGroupObj) propManager.getProp(
                    "user-group", "SSLVPN-Users");

            if (prop2 != null) {
                propManager.delProp(prop2);
            }
        }
    }

    /**
     * Runs after configureUsersGroups and stores an auth group under the same name, so this
     * filtered version is the one that remains. An entry is kept only if its auth server is empty
     * or appears in the portal's domain list. For example, a type 1 entry whose server is not in
     * that list is dropped here even though the earlier pass added it. Any throw is logged and
     * skips the remaining steps, but configureSsl still goes on to the ConfigUtils corrections.
     */
    private void processSslVPpnUsersGrp() {

        try {
            AuthGroupObj tempAuthGrpPROP = (AuthGroupObj) propManager.getProp(
                    "auth-group", "SSLVPN-Users");
            AuthGroupObj authGrpPROP = null;
            if (tempAuthGrpPROP != null) {
                authGrpPROP = (AuthGroupObj) tempAuthGrpPROP.clone();
            } else {
                authGrpPROP = new AuthGroupObj(
                        "SSLVPN-Users");
            }
            authGrpPROP.clearAllItems();

            for (AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry ug : usersGroups) {
                if (ug.getAuthServer().equals("")
                        || clonedVpnPortalObj.getDomainList().contains(ug.getAuthServer())) {
                    if (ug.getType() == 2) {
                        AuthGroupObj.Item agItem = new AuthGroupObj.Item();
                        agItem.setType("Authorized Membership");
                        agItem.setName(ug.getName());
                        agItem.setAuthDomain(ug.getAuthServer());
                        authGrpPROP.addItem(agItem);
                    } else if (ug.getType() == 1) {
                        AuthGroupObj.Item agItem = new AuthGroupObj.Item();
                        agItem.setType("Authorized User");
                        agItem.setName(ug.getName());
                        agItem.setAuthDomain(ug.getAuthServer());
                        authGrpPROP.addItem(agItem);
                    }
                }
            }

            propManager.putProp(authGrpPROP);

            // Passes the full entry array, not just the filtered items above.
            AuthUsersGroupsPanel.updateMobileClientEnforcement(propManager, usersGroups);           

            ArrayList<String> authDomains = clonedVpnPortalObj.getDomainList();
            boolean containsFireboxDB = false;
            for (String authDomain : authDomains) {
                if ("Firebox-DB".equals(authDomain)) {
                    containsFireboxDB = true;
                    break;
                }
            }

            if (containsFireboxDB) {
                // create the Firebox-DB user group if it does not exist
                FireboxGroupObj fbGrpPROP = (FireboxGroupObj) propManager.getProp(
                        "user-group", "SSLVPN-Users");
                // Only created when absent. An existing group keeps the members that
                // configureUsersGroups set.
                if (fbGrpPROP == null) {
                    fbGrpPROP = new FireboxGroupObj(
                            "SSLVPN-Users");                    
                    propManager.putProp(fbGrpPROP);
                }
            } else {
                // Delete the fireboxdb user group
                FireboxGroupObj fbDelGrpPROP = (FireboxGroupObj) propManager.getProp(
                        "user-group", "SSLVPN-Users");
                if (fbDelGrpPROP != null) {
                    propManager.delProp(fbDelGrpPROP);
                }
            }
            // Policy creation or deletion is requested through UI events, and a policy reload is
            // requested in both cases afterwards.
            if (clonedObj.isMobileSslVpnEnabled()) {
                propManager.notifyUIEvent(this, "policy.sslvpn.create", null);
                if (clonedObj.getRedirectGateway()) {
                    ServiceIconObj propDNAT1 = (ServiceIconObj) propManager.getProp(
                            "service-icon", "OblaTo SSLVPN");
                    if (propDNAT1 != null) {
                        propDNAT1.setApplyGlobalDnat(true);
                    }
                    ServiceIconObj propDNAT2 = (ServiceIconObj) propManager.getProp(
                            "service-icon", "Allow SSLVPN-Users");
                    if (propDNAT2 != null) {
                        propDNAT2.setApplyGlobalDnat(true);
                    }
                }
            } else {
                propManager.notifyUIEvent(this, "policy.sslvpnusers.delete", null);
                // delete SSL VPN policies as well when SSL VPN is disabled.
                if (ConfigUtils.isSslVpnDisabled(propManager)) {
                    propManager.notifyUIEvent(this, "policy.sslvpn.delete", null);
                }
            }
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
            
            // create the "SSL-VPN" interface if it does not exist and
            // point its item at the SSL-VPN object
            InterfaceObj interfaceObj = (InterfaceObj) propManager.getProp("interface",
                    "SSL-VPN");
            if (interfaceObj == null) {
                interfaceObj = new InterfaceObj("SSL-VPN",
                        "SSL VPN", true);
                interfaceObj.setProperty(2);
            }
            SslVpnObj tempVpnSslPROP = (SslVpnObj) propManager.getProp("sslvpn",
                    "SSL-VPN");
            // The interface's items are rebuilt each time. It gets one item naming the stored SSL
            // VPN object, or none if that object is missing.
            interfaceObj.clearAllItems();
            if (tempVpnSslPROP != null) {
                InterfaceObj.Item item = new InterfaceObj.Item();
                item.setType("SSL-VPN");
                item.setItemObj(tempVpnSslPROP.getName());
                interfaceObj.addItem(item);
            }
            propManager.putProp(interfaceObj);

            AliasTripletObj tempSslvpnAlias = (AliasTripletObj) propManager.getProp("alias",
                    "SSL-VPN");
            // Created only when absent; an existing alias is left as it is.
            if (tempSslvpnAlias == null) {
                tempSslvpnAlias = new AliasTripletObj("alias",
                        "SSL-VPN", "Built-in alias", true);
                tempSslvpnAlias.setProperty(2);
                tempSslvpnAlias.addMember(new AliasTripletMember(
                        "Any",
                        "Any",
                        "SSL-VPN"));
                propManager.putProp(tempSslvpnAlias);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /****************************************
     * Resource File & Localization API
     ****************************************/
    private static void resourceDefaults() {
        titleStr = "OblaTo Mobile VPN with SSL Setup Wizard";
    }

    /**
     * The title keeps its default unless the bundle returns a non-null value.
     */
    private static void initLocalization() {
        try {

            String resStr = LocalizeUtils.getResStr(res,
                    "SslConfigWizard.titleStr");
            if (resStr != null)
                titleStr = resStr;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
