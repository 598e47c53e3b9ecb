/*
 * Shows and edits the authentication servers held by an IPropertyManager in a tabbed pane with
 * these tabs: the built-in user database, RADIUS, an optional SecurID tab, LDAP, a list of AD
 * domains, and an optional SAML tab. initData copies the stored objects into clones, and jbInit
 * builds the tab panes around those clones. Tab edits stay in the clones and sub-panes until ok()
 * validates them and refuses to disable a server that other features still reference; it then
 * confirms and calls updateDB, which rewrites the auth-domain list and reconciles users and
 * groups. Removing an AD domain is different: it deletes that domain and its users and groups at
 * once. The static in-use helpers and formatErrorMsg run the same reference checks for both paths.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.auth.wiz_ad.ADConfigWizard;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * A pane for AbstractPropPane; ok() returns 0 when the save went through and 1 when validation, an
 * in-use check, a declined confirmation or a caught throwable stopped it.
 */
public class AuthenticationServersPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(AuthenticationServersPane.class);
    final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    static ResourceBundle res = null;
    /**
     * Default preferred size, replaced by the localized integers when the bundle provides them;
     * both constructors apply it as their last step.
     */
    private static int rootPaneWidth = 520;
    private static int rootPaneHeight = 550;
    // resources defaults below
    private static String thereAreNoLicensesLbl = "There are no licenses.",
            thereAreUnlimitedLicensesLbl = "There are unlimited licenses.";
    private static String fireboxTabLbl = "Firebox-DB";
    private static String radiusTabLbl = "RADIUS";
    private static String securIDTabLbl = "SecurID";
    private static String ldapTabLbl = "LDAP";
    private static String activeDirectoryTabLbl = "Active Directory";
    private static String samlTabLbl = "SAML";
    private static String licensesForAuthenticationServersMsg = "There are licenses for {0} authentication servers.";
    private static String notEnoughLicensesCurrentlyMsg =
            "There are not enough licenses. Currently, there are \n licenses for {0} authentication servers";
    private static String usersGroupsOfDisabledAuthenticationServerMsg =
            "Authorized Users/Groups of disabled authentication server(s)\nwill be removed and detached from other related objects.\n\nAre you sure to continue?";
    /**
     * Same warning as the message above, but with an HTML line break instead of newlines and
     * without the closing question; it is shown only through
     * DeleteObjectsArenaPane.promptForRemove in template mode.
     */
    private static String msgRemoveWarningTemplate =
            "Authorized Users/Groups of disabled authentication server(s)<br>will be removed and detached from other related objects.";
    private static String invalidStateMsg = "Invalid state.";
    private static String pptpNameMsg = "PPTP";
    private static String mobileVPNWithIPSecNameMsg = "Mobile VPN with IPSec";
    private static String mobileVPNWithSSLNameMsg = "Mobile VPN with SSL";
    private static String bovpnGatewayNameMsg = "BOVPN Gateway";
    private static String wirelessIntfNameMsg = "Wireless Interfaces";
    private static String l2tpNameMsg = "Mobile VPN with L2TP";
    private static String ikev2NameMsg = "Mobile VPN with IKEv2";
    private static String accessPortalNameMsg = "Access Portal";
    /**
     * {0} is the server name; formatErrorMsg appends a space and the joined feature labels after
     * this prefix.
     */
    private static String cannotRemoveOrDisableTheAuthenticaionServerMsg =
            "You cannot remove or disable the authenticaion server {0} because it is used by ";
    /**
     * Join patterns for two to eight feature labels; formatErrorMsg picks one by how many labels
     * it collected, and each pattern takes exactly that many arguments.
     */
    private static String zeroAndOneMsg = "{0} and {1}";
    private static String zeroOneAndTwoMsg = "{0},{1}, and {2}";
    private static String zeroOneTwoAndThreeMsg = "{0}, {1}, {2}, and {3}";
    private static String zeroOneTwoThreeAndFourMsg = "{0}, {1}, {2}, {3} and {4}";
    private static String zeroOneTwoThreeFourAndFiveMsg = " {0}, {1}, {2}, {3}, {4} and {5}";
    private static String zeroOneTwoThreeFourFiveAndSixMsg = " {0}, {1}, {2}, {3}, {4}, {5} and {6}";
    private static String zeroOneTwoThreeFourFiveSixAndSevenMsg = " {0}, {1}, {2}, {3}, {4}, {5}, {6} and {7}";
    /**
     * Prefix for formatErrorMsgRADIUSToSecurID; {0} is the server name and the joined labels
     * follow.
     */
    private static String cannotChangeRADIUSServerToSecurIDMsg =
            "You cannot change the RADIUS server {0} to use SecurID because it is used by ";
    /**
     * Start of the second sentence in formatErrorMsg; zeroAndFirstMsg then wraps the same joined
     * labels that the first sentence used.
     */
    private static String disableOrChangeTheAuthenticationServerMsg = "You have to disable or change the authentication server used by ";
    private static String zeroAndFirstMsg = "{0} first.";
    private static String adLbl = "Specify one or more Active Directory domains.";
    /**
     * The mnemonic values are single letters for UIUtils.setMnemonic; initLocalization replaces
     * them only with non-empty bundle values.
     */
    private static String addBtn = "Add...";
    private static String addBtnMne = "A";
    private static String editBtn = "Edit...";
    private static String editBtnMne = "E";
    private static String removeBtn = "Remove";
    private static String removeBtnMne = "R";

    // end of resources
    static {
        // The order matters here. The built-in texts are set first, then the bundle is loaded, and
        // initLocalization overwrites only the keys it finds. If loading throws, the error is
        // logged and all defaults stay in place.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
    /**
     * The store that initData reads and that updateDB and the AD handlers write. Several places
     * cast it to VPMPropertyManager for is114Mode, so the object passed in must be that type.
     */
    private IPropertyManager propManager;
    /**
     * The cache lists hold the objects read from the property manager, and the cloned lists hold
     * the editable copies. updateDB finds deletions by checking, with contains, each cached object
     * against the clone list.
     */
    private ArrayList cacheFbUsrObjs;
    private ArrayList clonedFbUsrObjs; // user objects
    /**
     * DVCP accounts are cloned and handed to FireboxUsersTabPane. They are not put in
     * cacheFbUsrObjs or in the login map, so the deletion pass in updateDB does not see them.
     */
    private ArrayList clonedFbUsrDVCPObjs; // user objects
    /**
     * Keyed by user name. Each value is a four-slot array (enable setting, login limit, login
     * option, enforcement check option), or null when no matching entry was found. Entries are
     * added only in is114Mode.
     */
    private HashMap<String, Integer[]> hashFbUsrLoginSettings; // user objects

    private ArrayList cacheFbGrpObjs;
    private ArrayList clonedFbGrpObjs; // group objects
    /**
     * Same layout as the user map, keyed by group name and passed to
     * UsrsGrpsUtils.addUpdFireboxGroups in updateDB.
     */
    private HashMap<String, Integer[]> hashFbGrpLoginSettings; // group objects
    /**
     * Parallel AD state: adList holds the domain objects shown in lstAD, and domainNameList holds
     * their names. updateListModel and btnRemove_actionPerformed change both together. The name
     * list is also passed to the AD dialogs and to MultiRadiusTabPane.
     */
    private ArrayList<AuthDomainObj> adList;
    private ArrayList<String> domainNameList;
    /**
     * Each pair is the stored object (or a freshly created disabled one) and the clone that its
     * tab pane edits. toBeDisabledAuthServers compares the enabled flags of the two to find
     * servers being switched off.
     */
    private AuthDomainObj radiusServer; //orignal Radius object
    private AuthDomainObj clonedRadiusServer;
    private AuthDomainObj securIdServer;
    private AuthDomainObj clonedSecurIdServer;
    private AuthDomainObj ldapServer;
    private AuthDomainObj clonedLdapServer;
    /**
     * Assigned only in updateDB, to write a disabled placeholder when no AD domain is listed.
     */
    private AuthDomainObj activeDirServer;
    private AuthDomainObj clonedActiveDirServer;
    /**
     * Name of the first auth-domain at load time, or null when none was stored. updateDB moves the
     * enabled domain with this name back to the front of the rewritten list.
     */
    private String defaultAuthServerName = null;
    /**
     * Result of the auth-domain query made in initData. jbInit searches it for the built-in
     * database domain, and updateDB keeps selected members, then deletes exactly this array before
     * putting the new one.
     */
    private AuthDomainObj[] origAuthDomains;

    /**
     * Used only when isBelowVersion120 is false. oriRadiusList feeds MultiRadiusTabPane.
     * oriSecurIDList is filled only in toRadiusOnly mode, with the domains that the broader query
     * returns but the RADIUS-only query does not; updateDB writes them back unchanged.
     */
    private ArrayList<AuthDomainObj> oriRadiusList = new ArrayList<>();
    private ArrayList<AuthDomainObj> oriSecurIDList = new ArrayList<>();

    /**
     * Selects between the single RadiusTabPane plus SecureIdTabPane layout and the
     * MultiRadiusTabPane layout. Every cast of pnlRadiusPane and every use of pnlSecurIdPane
     * depends on this flag, which initData sets once.
     */
    private boolean isBelowVersion120;
    /**
     * Set only by the second constructor, before initData runs, because initData passes it to
     * ConfigUtils when it builds the RADIUS lists.
     */
    private boolean toRadiusOnly = false;

    // GUI components
    private JScrollPane scpAD = new JScrollPane();
    private JList lstAD = new JList();
    private JPanel pnlButtons = new JPanel();
    private JButton btnAdd = new JButton();
    private JButton btnEdit = new JButton();
    private JButton btnRemove = new JButton();
    private JTabbedPane tbpCont = new JTabbedPane();
    private JPanel pnlFirebox = new JPanel();
    private JPanel pnlRADIUS = new JPanel();
    private JPanel pnlLDAP = new JPanel();
    private JPanel pnlActiveDir = new JPanel();
    /**
     * These sub-pane fields start as plain JPanels and are replaced in jbInit by the concrete tab
     * panes. The casts in setGUIEnabled, syncValues and validateValues therefore need jbInit to
     * have completed.
     */
    private JPanel pnlFireboxPane = new JPanel();
    private JPanel pnlRadiusPane = new JPanel();
    private JPanel pnlSecurID = new JPanel();
    /**
     * Stays null unless ConfigUtils.supportSAMLForAllFirebox is true when jbInit runs. Each use in
     * this class checks it for null first.
     */
    private SamlTabPane pnlSamlTabPane = null;
    private BorderLayout borderLayout4 = new BorderLayout();
    private JPanel pnlSecurIdPane = new JPanel();
    private BorderLayout borderLayout5 = new BorderLayout();
    private JPanel pnlLdapPane = new JPanel();
    private BorderLayout borderLayout6 = new BorderLayout();
    private JPanel pnlActiveDirPane = new JPanel();
    private JLabel lblStatus = new JLabel();
    /**
     * Created with adLbl when the instance is built, which is after the static block has applied
     * any localized text.
     */
    private JLabel lblAD = new JLabel(adLbl);
    /**
     * The last value passed to setGUIEnabled. guiComponentsState uses it so that Remove stays off
     * in a disabled pane even with one domain selected, while Edit is still enabled.
     */
    private boolean enabled = true; // saved dialog enabled status

    /**
     * The order is fixed. initData must fill the clones and origAuthDomains before jbInit builds
     * panes from them; initialize adds the double-click handler; initializeState sets the button
     * states. Any throwable is logged, leaving a partly built pane instead of propagating to the
     * caller.
     */
    public AuthenticationServersPane(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Same sequence as the one-argument constructor, except that toRadiusOnly is stored before
     * initData reads it to split the RADIUS and SecurID domain lists.
     */
    public AuthenticationServersPane(IPropertyManager propManager, boolean toRadiusOnly) {
        try {
            this.propManager = propManager;
            this.toRadiusOnly = toRadiusOnly;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void setGUIEnabled(boolean b) {
        // Passes the flag to the sub-panes that match the isBelowVersion120 layout and to the AD
        // Add and Remove buttons; the SAML pane and btnEdit are not touched. The flag is stored so
        // that later selection changes in guiComponentsState keep Remove off.
        enabled = b;
        ((FireboxUsersTabPane) pnlFireboxPane).setGUIEnabled(b);
        
        if (isBelowVersion120) {
            ((RadiusTabPane) pnlRadiusPane).setGUIEnabled(b);
            ((SecureIdTabPane) pnlSecurIdPane).setGUIEnabled(b);
        }
        else {
            ((MultiRadiusTabPane) pnlRadiusPane).setGUIEnabled(b);
        }

        ((LdapTabPane) pnlLdapPane).setGUIEnabled(b);
        btnAdd.setEnabled(b);
        btnRemove.setEnabled(b);
    }

    public void setAllowRemoveUser(boolean b) {
        ((FireboxUsersTabPane) pnlFireboxPane).setAllowRemoveUser(b);
    }

    public void toRadiusPane() {
        tbpCont.setSelectedComponent(pnlRADIUS);
    }

    /**
     * This method works with toRadiusOnly.  Disable all pane except RADIUS
     */
    public void toRadiusPaneOnly() {
        // The selection is made first so the RADIUS tab is current before the others are disabled.
        // The loop then enables only the tab whose component equals the pnlRADIUS wrapper.
        tbpCont.setSelectedComponent(pnlRADIUS);
        for (int i = 0; i < tbpCont.getTabCount(); i++) {
            if (tbpCont.getComponentAt(i).equals(pnlRADIUS)) {
                tbpCont.setEnabledAt(i, true);
            }
            else {
                tbpCont.setEnabledAt(i, false);
            }
        
        }
    }
    
    public void toFireboxPaneOnly() {
        // Same tab lock-down as toRadiusPaneOnly, applied to the user-database tab, and it also
        // hides group membership inside that tab.
        tbpCont.setSelectedComponent(pnlFirebox);
        for (int i = 0; i < tbpCont.getTabCount(); i++) {
            if (tbpCont.getComponentAt(i).equals(pnlFirebox)) {
                tbpCont.setEnabledAt(i, true);
            }
            else {
                tbpCont.setEnabledAt(i, false);
            }
        }
        ((FireboxUsersTabPane) pnlFireboxPane).hideGroupMembership();
    }

    public void toSecureIdPane () {
        // A SecurID tab exists only when isBelowVersion120 is true. Otherwise the method does
        // nothing, because JTabbedPane.setSelectedComponent rejects a component that is not one of
        // its tabs.
        if (isBelowVersion120)
            tbpCont.setSelectedComponent(pnlSecurID);
    }

    public void toLdapPane() {
        tbpCont.setSelectedComponent(pnlLDAP);
    }

    public void toActiveDirPane() {
        tbpCont.setSelectedComponent(pnlActiveDir);
    }

    @SuppressWarnings("rawtypes")
	private void initData() {
    	// Evaluated only here. The chosen layout is fixed for the life of the pane, and later code
    	// branches on the field.
    	if (ConfigUtils.isBelowVersion120(propManager)) {
            isBelowVersion120 = true;
        }
    	else {
    		isBelowVersion120 = false;
    	}
        AuthGroupObjUI authGroupObj;
        // Fetched once and then scanned linearly for each kept user and group, so the matching
        // work grows with the number of users and groups times the number of entries.
        ArrayList allUsersGroups = AuthGroupObjUI.getAllUsersGroups(propManager, true);
        cacheFbUsrObjs = new ArrayList();
        clonedFbUsrObjs = new ArrayList();
        clonedFbUsrDVCPObjs = new ArrayList();
        hashFbUsrLoginSettings = new HashMap<String, Integer[]>();

        AccountObj[] propList = (AccountObj[]) propManager.getPropList("account");
        for (int i = 0; i < propList.length; i++) {
            // Accounts named admin or status are left out of every list and map, so updateDB
            // neither deletes nor re-adds them.
            if (!propList[i].getName().equals("admin") && !propList[i].getName().equals("status")) {
                if (propList[i].isDvcpObj()) {
                    // DVCP accounts are only cloned. Because they are never cached, the deletion
                    // pass in updateDB cannot select them.
                    clonedFbUsrDVCPObjs.add(((AccountObj) propList[i]).clone());
                } else {
                    cacheFbUsrObjs.add(propList[i]);
                    clonedFbUsrObjs.add(((AccountObj) propList[i]).clone());
                    // keep the login settings of each Firebox user
                    if (((VPMPropertyManager) propManager).is114Mode()) {
                        authGroupObj = null;
                        for (Object element : allUsersGroups) {
                            AuthGroupObjUI tmp = (AuthGroupObjUI) element;
                            // A match needs the same name and two flags: the entry must be in the
                            // built-in database and must be a user. A group that shares the name
                            // is not picked.
                            if ((tmp.isInFireboxDB()) && tmp.isTypeUser() && tmp.getName().equals(propList[i].getName())) {
                                authGroupObj = tmp;
                                break;
                            }
                        }
                        if (authGroupObj == null) {
                            // A null value, rather than a missing key, records that the user was
                            // seen but no settings entry matched.
                            hashFbUsrLoginSettings.put(propList[i].getName(), null);
                        } else {
                            // Slot order is fixed: 0 is the enable flag, 1 the limit, 2 the login
                            // option, 3 the enforcement check option. The group arrays below use
                            // the same layout.
                            Integer[] tmp = new Integer[4];
                            tmp[0] = authGroupObj.getEnableLoginSetting();
                            tmp[1] = authGroupObj.getLoginLimit();
                            tmp[2] = authGroupObj.getLoginOption();
                            tmp[3] = authGroupObj.getEnforcementCheckOption();
                            hashFbUsrLoginSettings.put(propList[i].getName(), tmp);
                        }
                    }
                }
            }
        }

        cacheFbGrpObjs = new ArrayList();
        clonedFbGrpObjs = new ArrayList();
        hashFbGrpLoginSettings = new HashMap<String, Integer[]>();

        FireboxGroupObj[] groupList = (FireboxGroupObj[]) propManager.getPropList("user-group");

        for (int i = 0; i < groupList.length; i++) {
            // Groups are filtered only on DVCP. No names are excluded as they are for accounts, so
            // predefined groups are cached too; updateDB skips them when choosing groups to
            // delete.
            if (!groupList[i].isDvcpObj()) {
                cacheFbGrpObjs.add(groupList[i]);
                clonedFbGrpObjs.add(((FireboxGroupObj) groupList[i]).clone());

                // keep the login settings of each Firebox group
                if (((VPMPropertyManager) propManager).is114Mode()) {
                    authGroupObj = null;
                    for (Object element : allUsersGroups) {
                        AuthGroupObjUI tmp = (AuthGroupObjUI) element;
                        boolean found = false;
                        // For groups, the SSLVPN-Users name and the default L2TP and IKEv2 group
                        // names count as matches even when the entry is not flagged as in the
                        // built-in database. In every case the entry must not be a user and its
                        // name must equal the group's name.
                        if (("SSLVPN-Users".equals(tmp.getName())) || ConfigUtils.isL2TPDefaultGroupName(propManager, tmp.getName()))
                            found = true;

                        if (ConfigUtils.isMobileIKEv2DefaultGroupName(propManager, tmp.getName())) {
                            found = true;
                        }

                        if (((found) || (tmp.isInFireboxDB())) && (!tmp.isTypeUser()) && tmp.getName().equals(groupList[i].getName())) {
                            authGroupObj = tmp;
                            break;
                        }
                    }
                    if (authGroupObj == null) {
                        hashFbGrpLoginSettings.put(groupList[i].getName(), null);
                    } else {
                        Integer[] tmp = new Integer[4];
                        tmp[0] = authGroupObj.getEnableLoginSetting();
                        tmp[1] = authGroupObj.getLoginLimit();
                        tmp[2] = authGroupObj.getLoginOption();
                        tmp[3] = authGroupObj.getEnforcementCheckOption();
                        hashFbGrpLoginSettings.put(groupList[i].getName(), tmp);
                    }
                }
            }
        }

        // remember the default (first) authentication server
        defaultAuthServerName = null;
        // The first element is taken as the default server. It stays null when the query returns
        // null or an empty array.
        origAuthDomains = (AuthDomainObj[]) propManager.getPropList("auth-domain");
        if (origAuthDomains != null && origAuthDomains.length > 0) {
            defaultAuthServerName = origAuthDomains[0].getName();
        }

        String name = "Firebox-DB";
        // create a Firebox-DB if it's not in propManager.
        AuthDomainObj obj = (AuthDomainObj) propManager.getProp("auth-domain", name);
        // A missing built-in database domain is created and stored straight into the property
        // manager, not into a clone, so opening the pane can already add it.
        if (obj == null) {
            obj = AuthDomainObj.createFireboxServer(name, "Firebox Internal DB");
            propManager.putProp(obj);
        }

        // The stored object is switched on directly, also without waiting for ok().
        if (!obj.getEnabled()) {
            obj.setEnabled(true);
        }

        name = "RADIUS";
        // Single-RADIUS layout: a missing RADIUS object is created disabled but not stored. It
        // reaches the property manager only when updateDB writes the clone.
        if (isBelowVersion120) {
        	radiusServer = (AuthDomainObj) propManager.getProp("auth-domain", name);
            if (radiusServer == null) {
                radiusServer = AuthDomainObj.createRadiusServer(name, "Created by Policy Manager", isBelowVersion120);
                radiusServer.setEnabled(false);
            }
            clonedRadiusServer = (AuthDomainObj) radiusServer.clone();

        } else {
        	// Multi-RADIUS layout: the RADIUS list comes from ConfigUtils with toRadiusOnly passed
        	// through. In toRadiusOnly mode, a second query without that flag keeps the difference
        	// in oriSecurIDList, so those domains survive updateDB even though MultiRadiusTabPane
        	// is not given them.
        	oriRadiusList = ConfigUtils.getFireboxDBAndRadiusDomains(propManager, false, false, toRadiusOnly);
        	
        	if (toRadiusOnly) {
        		oriSecurIDList = ConfigUtils.getFireboxDBAndRadiusDomains(propManager, false, false, false);
        		oriSecurIDList.removeAll(oriRadiusList); 
        	}
        }

        // create a SecurID server if it's not found
        name = "SecurID";
    	// Loaded, or created disabled, in both layouts, although only the older layout shows a tab
    	// for it. Its clone is still counted in ok() and compared in toBeDisabledAuthServers in
    	// either layout.
    	securIdServer = (AuthDomainObj) propManager.getProp("auth-domain", name);
        if (securIdServer == null) {
            securIdServer = AuthDomainObj.createSecureIdServer(name, "Created by Policy Manager", isBelowVersion120);
            securIdServer.setEnabled(false);
        }
        clonedSecurIdServer = (AuthDomainObj) securIdServer.clone();

        // create a LDAP server if it's not found
        name = "LDAP";
        // Same load-or-create-disabled pattern as SecurID. The LDAP clone is always added to the
        // list that updateDB writes.
        ldapServer = (AuthDomainObj) propManager.getProp("auth-domain", name);
        if (ldapServer == null) {
            ldapServer = AuthDomainObj.createLdapServer(name, "Created by Policy Manager");
            ldapServer.setEnabled(false);
        }
        clonedLdapServer = (AuthDomainObj) ldapServer.clone();

        // collect the enabled AD domains
        adList = new ArrayList<AuthDomainObj>();
        domainNameList = new ArrayList<String>();
        AuthDomainObj adObj;
        // Outside is114Mode, only the single domain named Active Directory is looked up. In
        // is114Mode, every domain in the snapshot whose type is Active Directory is collected. In
        // both cases disabled domains are left out of the list.
        if (((VPMPropertyManager) propManager).is114Mode() == false) {
            adObj = (AuthDomainObj) propManager.getProp("auth-domain", "Active Directory");
            if ((adObj != null) && adObj.getEnabled()) {
                adList.add(adObj);
                domainNameList.add(adObj.getName());
            }
        } else {
            if (origAuthDomains != null) {
                for (int i = 0; i < origAuthDomains.length; i++) {
                    AuthDomainObj myObj = origAuthDomains[i];
                    if (myObj.getType().equals("Active Directory") && myObj.getEnabled()) {
                        this.adList.add(myObj);
                        this.domainNameList.add(myObj.getName());
                    }
                }
            }
        }

        // List widget for AD servers
        DefaultListModel lm = new DefaultListModel();
        for (Iterator it = this.adList.iterator(); it.hasNext(); ) {
            AuthDomainObj eachAD = (AuthDomainObj) it.next();
            lm.addElement(eachAD);
        }
        lstAD.setModel(lm);
        lstAD.repaint();
        
        // Nothing is selected yet, so this leaves Edit and Remove disabled.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    void lstAD_valueChanged(ListSelectionEvent e) {
        // Skips the intermediate events fired while a selection gesture is still in progress, and
        // updates the buttons once it settles.
        if (e.getValueIsAdjusting()) {
            return;
        }

        guiComponentsState();
    }

    /**
     * Builds the AD tab content: a label on top, the scrolling list in the center and a button
     * column on the right. It also registers the list and button listeners, so it must run once; a
     * second call would add each listener again.
     */
    private JPanel adPanel() {

        JPanel pnl;
        pnl = new JPanel();
        pnl.setLayout(new BorderLayout(7, 7));
        pnl.add(lblAD, BorderLayout.NORTH);
        // Adding to the viewport places the list inside the scroll pane.
        scpAD.getViewport().add(lstAD, null);
        pnl.add(scpAD, BorderLayout.CENTER);
        pnl.setBorder(BorderFactory.createEmptyBorder(5, 5, 30, 5));

        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setAlignment(0);
        vfl.setHgap(0);
        // Buttons get 3 pixels of vertical spacing and no horizontal gap, and with vertical fill
        // off they keep their own heights.
        vfl.setVgap(3);
        vfl.setVerticalFill(false);
        pnlButtons.setLayout(vfl);
        pnl.add(pnlButtons, BorderLayout.EAST);

        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnEdit);
        UIUtils.smallButton(btnRemove);

        pnlButtons.add(btnAdd, null);
        pnlButtons.add(btnEdit, null);
        pnlButtons.add(btnRemove, null);
        btnAdd.setText(addBtn);
        UIUtils.setMnemonic(btnAdd, addBtnMne);
        btnEdit.setText(editBtn);
        UIUtils.setMnemonic(btnEdit, editBtnMne);
        btnRemove.setText(removeBtn);
        UIUtils.setMnemonic(btnRemove, removeBtnMne);


        // Single selection matches what Edit, Remove and guiComponentsState expect: each acts only
        // when exactly one entry is selected.
        lstAD.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The Delete key leads to the same removal path as the Remove button.
        lstAD.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                lstAD_keyPressed(e);
            }
        });
        lstAD.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstAD_valueChanged(e);
            }
        });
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

        return pnl;
    }

    /**
     * Opens ADConfigWizard and acts on its return code. 3 opens ActiveDirectorySettingsDialog for
     * manual setup and adds its object only if that dialog returns 0. 4 adds the wizard's object.
     * 5 adds it and then opens the editor on it. Any other code adds nothing. Failures are logged,
     * not shown.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        try {

            // outside 11.4 mode only one AD domain can be created
            if (((VPMPropertyManager) propManager).is114Mode() == false && adList.size() != 0) {
                String dialogMsg =
                        "Only one AD domain is available. Please upgrade to 11.4 for adding more AD domains.";
                UtilDialog.info(this.getTopLevelAncestor(), dialogMsg, PROMPT_DIALOG_TITLE);
                return;
            }

            ADConfigWizard wz = null;
            // The top-level ancestor is expected to be a Dialog or a Frame; any ancestor that is
            // not a Dialog is cast to Frame.
            Container ancestor = this.getTopLevelAncestor();
            if (ancestor instanceof Dialog) {
                wz = new ADConfigWizard((Dialog) ancestor, propManager, domainNameList);
                wz.setLocationRelativeTo((Dialog) ancestor);
            } else {
                wz = new ADConfigWizard((Frame) ancestor, propManager, domainNameList);
                wz.setLocationRelativeTo((Frame) ancestor);
            }
            wz.setVisible(true);
            // 3: advanced manual setup, 4: applied by the helper, 5: finished by the helper
            if (wz.getReturnCode() == 3) {

                boolean doWizard = true;

                //showing the advanced
                ActiveDirectorySettingsDialog asd = null;
                if (ancestor instanceof Dialog) {
                    asd = new ActiveDirectorySettingsDialog((Dialog) ancestor, propManager, doWizard, domainNameList);
                } else {
                    asd = new ActiveDirectorySettingsDialog((Frame) ancestor, propManager, doWizard, domainNameList);
                }

                asd.snapToCenter(ancestor);
                asd.setVisible(true);
                
                // Any non-zero code ends the add without touching the list.
                if (asd.getReturnCode() != 0) {
                	return;
                }
                
                AuthDomainObj obj = (AuthDomainObj) asd.getUserObject();
                updateListModel(obj);
            } else if (wz.getReturnCode() == 4) {
                updateListModel(wz.getUserObject());

            }
            else if (wz.getReturnCode() == 5) {
                // The domain is added before the editor opens, so the new entry is already in
                // adList while it is being edited.
                AuthDomainObj obj = (AuthDomainObj) wz.getUserObject();
                updateListModel(obj);
                
                //pop up the edit dialog after finishing the wizard
                handleEdit(obj);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
        }
    }
    
    /**
     * Appends to domainNameList and adList, then rebuilds the model from adList, so the list shows
     * domains in insertion order and the two lists stay parallel. No duplicate check is made here.
     */
    private void updateListModel(AuthDomainObj obj) {
        this.domainNameList.add(obj.getName());
        this.adList.add(obj);
        // A new model is installed instead of appending to the old one. JList.setModel clears the
        // selection, so the guiComponentsState call below disables Edit and Remove.
        DefaultListModel lm = new DefaultListModel();
        for (Iterator it = this.adList.iterator(); it.hasNext(); ) {
            lm.addElement(it.next());
        }
        lstAD.setModel(lm);
        lstAD.repaint();
        
        guiComponentsState();
        
        // getContentState always returns true, so listeners are told the content is valid after
        // each add.
        fireContentStatus(getContentState());
    }

    void btnEdit_actionPerformed(ActionEvent e) {
        try {

            // Acts only with exactly one selected domain; otherwise the click does nothing.
            Object[] objs = lstAD.getSelectedValuesList().toArray();
            if (objs == null || objs.length != 1) {
                return;
            }
            handleEdit((AuthDomainObj) objs[0]);

        } catch (Exception e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
        }
    }
    
    /**
     * Opens the settings dialog on the given object itself, passing the current name list. The
     * return code is not read and adList is not changed; only a repaint of the list follows.
     */
    private void handleEdit(AuthDomainObj authDomainObj) {
        ActiveDirectorySettingsDialog asd = null;
        boolean doWizard = true;
        Container ancestor = this.getTopLevelAncestor();
        if (ancestor instanceof Dialog) {
            asd = new ActiveDirectorySettingsDialog((Dialog) ancestor, propManager, authDomainObj, doWizard, domainNameList);
        } else {
            asd = new ActiveDirectorySettingsDialog((Frame) ancestor, propManager, authDomainObj, doWizard, domainNameList);
        }

        asd.snapToCenter(ancestor);
        asd.setVisible(true);
        lstAD.repaint();
    }

    /**
     * Removal runs in steps. It refuses if any of eight features still references the domain by
     * name. It then confirms, and in template mode the prompt can also queue a delete_obj event.
     * It drops the domain from the list model, adList and domainNameList, and finally deletes the
     * domain with its users and groups in the property manager right away, not at ok().
     */
    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            Object selected = lstAD.getSelectedValue();
            if (selected == null) {
                return;
            }

            String serverName = ((AuthDomainObj) selected).getName();
            // Each helper returns the names of objects that reference serverName, or an empty
            // list.
            ArrayList pptpGrps = pptpGrpThatUseAuthServer(propManager, serverName);
            ArrayList sslGrps = sslVpnGrpThatUseAuthServer(propManager, serverName);
            ArrayList muvpnGrps = muvpnGrpsThatUseAuthServer(propManager, serverName);
            ArrayList bovpnGateways = bovpnGatewaysThatUseAuthServer(propManager, serverName);
            ArrayList wirelessIntfs = wirelessIntfsThatUseAuthServer(propManager, serverName);
            ArrayList l2tpList = l2tpGrpThatUseAuthServer(propManager, serverName);
            ArrayList ikeV2List = ikeV2UseAuthServer(propManager, serverName);
            ArrayList portalList = accessPortalUseAuthServer(propManager, serverName);

            // Any non-empty list blocks removal with a single error that names every referencing
            // feature.
            if (pptpGrps.size() > 0 || sslGrps.size() > 0 || muvpnGrps.size() > 0 || bovpnGateways.size() > 0 ||
                    wirelessIntfs.size() > 0 || l2tpList.size() > 0 || ikeV2List.size() > 0 || portalList.size() > 0) {
                String errorMsg = formatErrorMsg(serverName, pptpGrps, sslGrps, muvpnGrps, bovpnGateways, wirelessIntfs,
                		l2tpList, ikeV2List, portalList);
                UtilDialog.error(this.getTopLevelAncestor(), errorMsg, PROMPT_DIALOG_TITLE);
                return;
            }
  
            // Template mode: OK queues the domain for deletion through a UI event and continues,
            // NO continues without queuing, and any other choice cancels.
            if(propManager.hasTemplateDeleteObjList())
            {
            	int retValue = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), msgRemoveWarningTemplate);
            	if(retValue == JOptionPane.OK_OPTION || retValue == JOptionPane.NO_OPTION){
            		if(retValue == JOptionPane.OK_OPTION){
                		String objectName = selected.toString();
            			propManager.notifyUIEvent(this, "cmd.add.delete_obj", 
            					new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.AUTH_DOMAIN, objectName));
            		}
            	}
            	else
            		return;
            }
            else
            {
	            // Outside template mode a yes/no confirm is used, and only a 0 result continues.
	            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), usersGroupsOfDisabledAuthenticationServerMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
	                return;
	            }
            }
            // The list model, adList and domainNameList are updated together so they stay
            // parallel; the property-manager cleanup follows.
            CommonUtils.removeSelectedFromList(lstAD);
            adList.remove(selected);
            domainNameList.remove(serverName);

            // remove all groups and users using auth server and clean up other objects using auth server (clean up In Lookup and Policies)
            doCleanUpForADDomain(serverName);
            
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
        }
    }

    /**
     * Collects every user or group entry whose auth server name equals serverName. It detaches
     * those entries from other objects, then deletes them and the auth-domain object. It then runs
     * the alias, policy address and dynamic NAT corrections and asks for a policy reload.
     */
    private void doCleanUpForADDomain(String serverName) {
        ArrayList<AuthGroupObjUI> usrGrpObjs = new ArrayList<AuthGroupObjUI>();
        ArrayList all = AuthGroupObjUI.getAllUsersGroups(propManager, true);
        for (Object element : all) {
            AuthGroupObjUI obj = (AuthGroupObjUI) element;
            // Entries without an auth object are skipped, and the server name is compared as an
            // exact string.
            if (obj.getAuthObj() != null && obj.getAuthServer().equals(serverName)) {
                usrGrpObjs.add(obj);
            }
        }

        // Detaching runs before any delProp, while the entries are still stored.
        UsrsGrpsUtils.detachDeletedUsrsGrpsFromOthers(propManager, usrGrpObjs);
        for (Object element : usrGrpObjs) {
            AuthGroupObjUI obj = (AuthGroupObjUI) element;
            logger.info("Deleting " + obj.getName());
            propManager.delProp(obj.getAuthObj());
        }

        AuthDomainObj obj = (AuthDomainObj) propManager.getProp("auth-domain", serverName);
        propManager.delProp(obj);
        // These corrections run after all deletions, so they see the final set of objects.
        ConfigUtils.checkAndCorrectAliases(propManager);
        ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
        ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
        propManager.notifyUIEvent(this, "cmd.reload.policies", null);
    }

    void lstAD_keyPressed(KeyEvent e) {
        try {
            // Only Delete triggers removal. The event passed on is null, and
            // btnRemove_actionPerformed does not read its argument.
            if (e.getKeyCode() != KeyEvent.VK_DELETE) {
                return;
            }
            btnRemove_actionPerformed(null);
        } catch (Throwable e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
        }
    }

    private void jbInit() throws Exception {
        // create the panes.
    	AuthDomainObj fireboxDBDomain = origAuthDomains[0];
    	for (AuthDomainObj eachDomain: origAuthDomains) {
    		if ("Firebox-DB".equals(eachDomain.getType())) {
    			fireboxDBDomain = eachDomain;
    			break;
    		}
    	}

        // updateDB later reads the same clone lists and login maps that are passed here.
        pnlFireboxPane =
                new FireboxUsersTabPane(propManager, clonedFbUsrObjs, clonedFbUsrDVCPObjs, hashFbUsrLoginSettings,
                        clonedFbGrpObjs, hashFbGrpLoginSettings, fireboxDBDomain);
        if (isBelowVersion120) {
        	pnlRadiusPane = new RadiusTabPane(propManager, clonedRadiusServer);
        }
        else {
        	// MultiRadiusTabPane gets the original RADIUS domain list rather than clones, and
        	// updateDB reads its result back through getRadiusServer.
        	pnlRadiusPane = new MultiRadiusTabPane(propManager, oriRadiusList, domainNameList, toRadiusOnly);
        }
        pnlLdapPane = new LdapTabPane(propManager, clonedLdapServer);
        pnlActiveDirPane = this.adPanel();

        // Each tab is a wrapper JPanel that holds a sub-pane. The to*Pane methods and
        // validateValues select the wrappers; only the SAML pane is added as a tab directly.
        this.setLayout(new BorderLayout());
        pnlFirebox.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
        pnlFirebox.setLayout(new BorderLayout());
        pnlRADIUS.setLayout(new BorderLayout());
        pnlRADIUS.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
        tbpCont.setAlignmentX((float) 0.5);
        tbpCont.setAlignmentY((float) 0.5);
        tbpCont.setBorder(BorderFactory.createEmptyBorder());
        pnlLDAP.setLayout(borderLayout5);
        pnlLDAP.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
        pnlActiveDir.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
        pnlActiveDir.setLayout(borderLayout6);

        lblStatus.setBorder(BorderFactory.createEmptyBorder(0, 0, 7, 0));
        lblStatus.setMaximumSize(new Dimension(8, 15));
        lblStatus.setOpaque(false);
        lblStatus.setText(" ");
        this.add(tbpCont, BorderLayout.CENTER);
        tbpCont.add(pnlFirebox, fireboxTabLbl);
        pnlFirebox.add(pnlFireboxPane, BorderLayout.NORTH);

        tbpCont.add(pnlRADIUS, radiusTabLbl);
        if (isBelowVersion120) {
            pnlSecurIdPane = new SecureIdTabPane(propManager, clonedSecurIdServer);
            pnlSecurID.setLayout(borderLayout4);
            pnlSecurID.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
            tbpCont.add(pnlSecurID, securIDTabLbl);
            pnlSecurID.add(pnlSecurIdPane, BorderLayout.CENTER);
        }
        // The SAML pane is created here but added as the last tab, after AD.
        if (ConfigUtils.supportSAMLForAllFirebox(propManager)) {
            pnlSamlTabPane = new SamlTabPane(propManager);
        }
        pnlRADIUS.add(pnlRadiusPane, BorderLayout.CENTER);

        tbpCont.add(pnlLDAP, ldapTabLbl);
        pnlLDAP.add(pnlLdapPane, BorderLayout.CENTER);

        tbpCont.add(pnlActiveDir, activeDirectoryTabLbl);
        pnlActiveDir.add(pnlActiveDirPane, BorderLayout.CENTER);
        if (pnlSamlTabPane != null) {
            tbpCont.add(pnlSamlTabPane, samlTabLbl);
        }
        this.add(lblStatus, BorderLayout.NORTH);

    }

    private void initialize() {
        // A double-click with exactly one entry selected opens the editor; any other click only
        // refreshes the button states.
        lstAD.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {

                    if (e.getClickCount() == 2) {

                        Object[] objs = lstAD.getSelectedValuesList().toArray();
                        if (objs == null || objs.length != 1) {
                            return;
                        }
                        AuthDomainObj obj = (AuthDomainObj) objs[0];
                        handleEdit(obj);

                    } else {

                        guiComponentsState();

                    }
                } catch (Throwable e1) {
                    e1.printStackTrace();
                    logger.error(e1.getMessage(), e1);
                }

            }
        });
    }

    private void initializeState() {
        // Sets the buttons for the empty initial selection and reports the content state once
        // construction is done.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void guiComponentsState() {
        // Edit and Remove need exactly one selected entry. Remove additionally follows the saved
        // enabled flag: with enabled false and one entry selected, Edit is on and Remove is off.
        Object[] objs = lstAD.getSelectedValuesList().toArray();
        if (objs == null || objs.length == 0 || objs.length > 1) {
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
            
        } else {
            btnRemove.setEnabled(enabled);
            btnEdit.setEnabled(true);
        }
    }

    @Override
    public boolean getContentState() {
        // Always true, so the invalidStateMsg branch in validateValues is not reached with this
        // implementation.
        return true;
    }

    private void populateValues() {
    }

    /**
     * Asks each sub-pane of the current layout, plus SAML when present, to write its widget values
     * into its objects. ok() calls it after validation and before reading the clones' enabled
     * flags.
     */
    private void syncValues() {
        ((FireboxUsersTabPane) pnlFireboxPane).syncValues();
        if (isBelowVersion120) {
        	((RadiusTabPane) pnlRadiusPane).syncValues();
            ((SecureIdTabPane) pnlSecurIdPane).syncValues();
        }
        else {
        	((MultiRadiusTabPane) pnlRadiusPane).syncValues();
        }
        ((LdapTabPane) pnlLdapPane).syncValues();
        if (pnlSamlTabPane != null) {
            pnlSamlTabPane.syncValues();
        }

    }

    @Override
    public int ok() {
        try {
            if (!validateValues()) {
                return 1;
            }
            
            // Backup template restriction features before radius/securID change
            ConfigUtils.TemplateRestrictionFeatures tplFeatures = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;

            // The features are read before syncValues and updateDB change anything, so the later
            // check receives the state from before this edit.
            if (propManager.isTemplateMode()){
                tplFeatures = ConfigUtils.hasTemplateRestrictionFeature(propManager);
            }
            syncValues();

            // count, from left to right, to Firebox-DB, RADIUS, SecurID, & LDAP:
            int count = 1; // always started with Firebox-DB
            // count starts at 1 for the built-in database and adds one for each enabled clone
            // checked below, plus one if any AD domain is listed. Example: in the older layout
            // with RADIUS and LDAP enabled, SecurID off and two AD domains, it is 1+1+1+1 = 4.
            if (isBelowVersion120) {
            	if (clonedRadiusServer.getEnabled()) {
                    count++;
                }
            }
            if (clonedSecurIdServer.getEnabled()) {
                count++;
            }
            if (clonedLdapServer.getEnabled()) {
                count++;
            }

            // Active Directory (next server)
            if (adList.size() != 0) {
                count++;
            }

            // check whether any groups are using the auth servers being disabled.
            ArrayList disabledServers = toBeDisabledAuthServers();
            for (Object element : disabledServers) {
                String serverName = (String) element;
                ArrayList pptpGrps = pptpGrpThatUseAuthServer(propManager, serverName);
                ArrayList sslGrps = sslVpnGrpThatUseAuthServer(propManager, serverName);
                ArrayList l2tpList = l2tpGrpThatUseAuthServer(propManager, serverName);
                ArrayList muvpnGrps = muvpnGrpsThatUseAuthServer(propManager, serverName);
                ArrayList bovpnGrps = bovpnGatewaysThatUseAuthServer(propManager, serverName);
                ArrayList wirelessList = wirelessIntfsThatUseAuthServer(propManager, serverName);
                ArrayList ikeV2List = ikeV2UseAuthServer(propManager, serverName);
                ArrayList apList = accessPortalUseAuthServer(propManager, serverName);
                if (pptpGrps.size() > 0 || sslGrps.size() > 0 || muvpnGrps.size() > 0 || bovpnGrps.size() > 0 ||
                        wirelessList.size() > 0 || l2tpList.size() > 0 || ikeV2List.size() > 0 || apList.size() > 0) {
                    String errorMsg = formatErrorMsg(serverName, pptpGrps, sslGrps, muvpnGrps, bovpnGrps, wirelessList,
                    		l2tpList, ikeV2List, apList);
                    UtilDialog.error(this.getTopLevelAncestor(), errorMsg, PROMPT_DIALOG_TITLE);
                    return 1;
                }
            }

            // One confirmation covers all servers being disabled, and any answer other than 0
            // aborts before anything is written.
            if (disabledServers.size() > 0) {
                if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), usersGroupsOfDisabledAuthenticationServerMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return 1;
                }
            }

            if (!updateDB()) {
                return 1;
            }
            
            if (propManager.isTemplateMode()){
                ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(this.getTopLevelAncestor(), tplFeatures, propManager);
            }
            return 0;
        } catch (Throwable e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
            return 1;
        }
    }

    /**
     * Rebuilds the auth-domain list. From the snapshot it keeps Firebox-DB and AuthPoint, and from
     * the current list the SAML domains. It then adds RADIUS, the older layout's SecurID clone,
     * the LDAP clone, and the AD domains or a disabled placeholder. The default server goes first,
     * the old array is deleted and the new one put. Users and groups are then reconciled, and
     * those of disabled servers removed.
     */
    @SuppressWarnings("rawtypes")
	private boolean updateDB() {
        // updates the authentication domain node
        ArrayList aList = new ArrayList();
        for (int i = 0; i < origAuthDomains.length; i++) {
            AuthDomainObj obj = origAuthDomains[i];
            // Firebox-DB is kept by name alone; AuthPoint is kept only when both its name and its
            // type are AuthPoint.
            if ("Firebox-DB".equals(obj.getName())) {
                aList.add(obj);
            }
            if ("AuthPoint".equals(obj.getName()) && obj.getType().equals("AuthPoint")) {
                aList.add(obj);
            }
        }

        // keep the SAML servers
        AuthDomainObj[] samlAuthDomains = (AuthDomainObj[]) propManager.getPropList("auth-domain");
        if (samlAuthDomains != null && samlAuthDomains.length > 0) {
            for (int i = 0; i < samlAuthDomains.length; i++) {
                AuthDomainObj obj = samlAuthDomains[i];
                if (obj.getType().equals("SAML")) {
                	aList.add(obj);
                }
            }
        }

        if (isBelowVersion120) {
        	aList.add(clonedRadiusServer);
        }
    	else {
    		// Multi-RADIUS layout: the domains come from the tab pane. In toRadiusOnly mode, the
    		// domains set aside in initData are appended unchanged.
    		AuthDomainObj[] mradus = (((MultiRadiusTabPane) pnlRadiusPane).getRadiusServer().toArray(new AuthDomainObj[0]));
    		for (AuthDomainObj obj : mradus) {
    			aList.add(obj);
    		}
    		
    		if (toRadiusOnly) {
    			for (AuthDomainObj obj : oriSecurIDList) {
    				aList.add(obj);
    			}
    		}
    	}
    	if (isBelowVersion120) {
    		aList.add(clonedSecurIdServer);
    	}
        aList.add(clonedLdapServer);

        // With no AD domain listed, a disabled placeholder named Active Directory is written. The
        // disabled-domain cleanup below skips that exact name.
        if (adList.size() == 0) {
            activeDirServer = AuthDomainObj.createActiveDirServer("Active Directory", "Created by Policy Manager");
            activeDirServer.setEnabled(false);
            aList.add(activeDirServer);
        } else {
            for (int i = 0; i < adList.size(); i++) {
                aList.add((AuthDomainObj) adList.get(i));
            }
        }
        ArrayList wList = new ArrayList();
        AuthDomainObj found = null;
        // Example: stored order LDAP, Firebox-DB, RADIUS makes LDAP the default. If the LDAP clone
        // is still enabled, wList starts with LDAP, followed by the rest of aList in order. If it
        // was disabled, nothing moves and Firebox-DB leads.
        if (defaultAuthServerName != null) {
            for (Iterator it = aList.iterator(); it.hasNext(); ) {
                AuthDomainObj obj = (AuthDomainObj) it.next();
                if (obj.getName().equals(defaultAuthServerName) && obj.getEnabled()) {
                    found = obj;
                    break;
                }
            }

            if (found != null) {
                aList.remove(found);
                wList.add(found);
            }
        }

        for (Iterator it = aList.iterator(); it.hasNext(); ) {
            AuthDomainObj obj = (AuthDomainObj) it.next();
            wList.add(obj);
        }

        // The old array is deleted before the new one is put, and the new array holds the kept
        // snapshot objects again.
        propManager.delPropList(origAuthDomains);

        AuthDomainObj[] tmp = (AuthDomainObj[]) wList.toArray(new AuthDomainObj[0]);
        propManager.putPropList(tmp);

        // Delete removed groups.
        ArrayList uObjs = new ArrayList();
        // A cached group is deleted when it is not predefined and the clone list does not contain
        // it. contains uses equals, so a cached group matches its clone only if equals treats the
        // two as equal.
        for (Iterator it = cacheFbGrpObjs.iterator(); it.hasNext(); ) {
            FireboxGroupObj obj = (FireboxGroupObj) it.next();
            if (!obj.isPredefined() && (!clonedFbGrpObjs.contains(obj))) {
                uObjs.add(obj);
            }
        }
        // Groups are removed and then added or updated before users go through the same two steps.
        UsrsGrpsUtils.removeFireboxGroups(propManager, uObjs);

        // Add or update new groups + group users
        UsrsGrpsUtils.addUpdFireboxGroups(propManager, clonedFbGrpObjs, hashFbGrpLoginSettings);

        // Delete removed users.
        uObjs = new ArrayList();
        for (Iterator it = cacheFbUsrObjs.iterator(); it.hasNext(); ) {
            AccountObj obj = (AccountObj) it.next();
            if (!obj.isPredefined() && (!clonedFbUsrObjs.contains(obj))) {
                uObjs.add(obj);
            }
        }
        UsrsGrpsUtils.removeFireboxUsers(propManager, uObjs);

        // Add or update new users
        UsrsGrpsUtils.addUpdFireboxUsers(propManager, clonedFbUsrObjs, hashFbUsrLoginSettings);

        // Add/Update Mobile IKEv2, SSL and L2TP Group Users
        if(ConfigUtils.isOSCompat_12_0_plus(propManager)) {
        	UsrsGrpsUtils.addUpdMobileIKEv2GroupUsers(propManager, clonedFbGrpObjs);
        	UsrsGrpsUtils.addUpdMobileSSLGroupUsers(propManager, clonedFbGrpObjs);
        	UsrsGrpsUtils.addUpdMobileL2TPGroupUsers(propManager, clonedFbGrpObjs);
        }

        // if the domain(s) is disabled, remove all users/groups using this one.
        ArrayList<AuthGroupObjUI> users = null;
        // Fetched after the user and group updates above. Each disabled domain in the written
        // array, except the one named Active Directory, has its users and groups detached and then
        // deleted, the same steps doCleanUpForADDomain uses.
        ArrayList<AuthGroupObjUI> all = AuthGroupObjUI.getAllUsersGroups(propManager, true);
        for (int i = 0; i < tmp.length; i++) {
            if (!tmp[i].getEnabled() && !tmp[i].getName().equals("Active Directory")) {
                users = new ArrayList<AuthGroupObjUI>();
                String serverName = tmp[i].getName();
                for (Object element : all) {
                    AuthGroupObjUI obj = (AuthGroupObjUI) element;
                    if (obj.getAuthObj() != null && obj.getAuthServer().equals(serverName)) {
                        users.add(obj);
                    }
                }

                UsrsGrpsUtils.detachDeletedUsrsGrpsFromOthers(propManager, users);
                for (Object element : users) {
                    AuthGroupObjUI obj = (AuthGroupObjUI) element;
                    logger.info("Deleting " + obj.getName());
                    propManager.delProp(obj.getAuthObj());
                }
            }
        }
        // The corrections, the WG services handling and the policy reload run once, after all
        // deletions and updates.
        ConfigUtils.checkAndCorrectAliases(propManager);
        ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
        ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
        ConfigUtils.checkAndCorrectAccessPortal(propManager);
        PolicyUtils.handleWGServices(propManager);
        propManager.notifyUIEvent(this, "cmd.reload.policies", null);

        // Always returns true as written; ok() still tests the result.
        return true;

    }

    private boolean validateValues() {
        // Checks the tabs in display order and selects the tab of the first failure; AD domains
        // are not validated here.
        if (!getContentState()) {
            UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, PROMPT_DIALOG_TITLE);
            return false;
        }

        if (!((FireboxUsersTabPane) pnlFireboxPane).validateValues()) {
            tbpCont.setSelectedComponent(pnlFirebox);
            return false;
        }

        // The RADIUS and SecurID checks run only in the older layout. MultiRadiusTabPane has no
        // validateValues call here.
        if (isBelowVersion120 && !((RadiusTabPane) pnlRadiusPane).validateValues()) {
            tbpCont.setSelectedComponent(pnlRADIUS);
            return false;
        }
        
        if (isBelowVersion120 && !((SecureIdTabPane) pnlSecurIdPane).validateValues()) {
            tbpCont.setSelectedComponent(pnlSecurID);
            return false;
        }

        if (!((LdapTabPane) pnlLdapPane).validateValues()) {
            tbpCont.setSelectedComponent(pnlLDAP);
            return false;
        }

        if (pnlSamlTabPane != null && !pnlSamlTabPane.validateValues()) {
            tbpCont.setSelectedComponent(pnlSamlTabPane);
            return false;
        }
        return true;
    }

    @SuppressWarnings("rawtypes")
	private ArrayList<String> toBeDisabledAuthServers() {
        ArrayList<String> rets = new ArrayList<String>();
        if (isBelowVersion120) {
	        if (!clonedRadiusServer.getEnabled() && radiusServer.getEnabled()) {
	            rets.add(radiusServer.getName());
	        }
        }
        if (!clonedSecurIdServer.getEnabled() && securIdServer.getEnabled()) {
            rets.add(securIdServer.getName());
        }

        if (!clonedLdapServer.getEnabled() && ldapServer.getEnabled()) {
            rets.add(ldapServer.getName());
        }
        
        return rets;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	static public ArrayList<String> muvpnGrpsThatUseAuthServer(IPropertyManager propManager, String serverName) {
        ArrayList<String> rets = new ArrayList<String>();
        if (serverName == null) {
            return rets;
        }

        serverName = serverName.trim();
        GroupMuvpnInfoObj[] objArray = (GroupMuvpnInfoObj[]) propManager.getPropList("group-muvpn-info");
        
        // re-populate the temporary caches before reading the auth server
        for (int i=0; i < objArray.length; i++)
        	objArray[i].populateTmpCaches(propManager);
        
        ArrayList<GroupMuvpnInfoObj> objList = new ArrayList<GroupMuvpnInfoObj>(Arrays.asList(objArray));

        for (Iterator it = objList.iterator(); it.hasNext(); ) {
            GroupMuvpnInfoObj myObj = (GroupMuvpnInfoObj) it.next();
            if (serverName.equals(myObj.getAuthServer())) {
                rets.add(myObj.getName());
            }
        }

        return rets;
    }

    @SuppressWarnings({"unchecked" })
	static public ArrayList<String> pptpGrpThatUseAuthServer(IPropertyManager propManager, String serverName) {
        ArrayList<String> rets = new ArrayList<String>();
        if (serverName == null) {
            return rets;
        }
        serverName = serverName.trim();

        SystemParamsObj sysObj4PPTP;
    	sysObj4PPTP = (SystemParamsObj) propManager.getProp("system-parameters", "");

        PPTPobj obj = sysObj4PPTP.getPPTPobj();
        if (obj == null) {
            return rets;
        }

        if (!obj.getEnabled()) {
            return rets;
        }

        RASUserGroupObj userGroupObj = (RASUserGroupObj) propManager.getProp("ras-user-group", obj.getRasUserGrp());
        if (userGroupObj == null) {
            return rets;
        }

        if (serverName.equals(userGroupObj.getAuthDomain())) {
            rets.add(userGroupObj.getName());
        }

        return rets;
    }

    /**
     * Adds the SSL-VPN object's name when its domain list references the server. It also adds the
     * server name when the vpn-portal domain list contains it, so the result can have two entries.
     * An absent or disabled SSL-VPN object returns early, which skips the portal check as well.
     */
    static public ArrayList<String> sslVpnGrpThatUseAuthServer(IPropertyManager propManager, String serverName) {
        ArrayList<String> rets = new ArrayList<String>();
        if (serverName == null) {
            return rets;
        }

        serverName = serverName.trim();
        SslVpnObj sslObj;

        sslObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
        if (sslObj == null) {
            return rets;
        }

        if (!sslObj.isMobileSslVpnEnabled()) {
            return rets;
        }

        // a single "Active Directory" entry stands for the first AD domain
        if (sslObj.getAuthDomainList().size() == 1 && "Active Directory".equals(sslObj.getAuthDomainList().get(0))) {
            // A list whose only entry is Active Directory stands for the first AD domain. Example:
            // with AD domains dom1 and dom2, only dom1 matches.
            String adName = "";
            ArrayList<String> adDomains = ConfigUtils.getAllADDomains(propManager);
            if (adDomains.size() != 0) {
                adName = adDomains.get(0);
            }

            if (serverName.equals(adName)) {
                rets.add(sslObj.getName());
            }
        } else {

            // Each matching entry adds the SSL-VPN name again, so a domain listed twice gives two
            // entries.
            for (String eachDomain : sslObj.getAuthDomainList()) 
            {
                if (serverName.equals(eachDomain)) {
                    rets.add(sslObj.getName());
                }
            }
        }

        VpnPortalObj vpnPortalObj = (VpnPortalObj) propManager.getProp("vpn-portal", "");
        if (vpnPortalObj != null && vpnPortalObj.getDomainList() != null) {
            if (vpnPortalObj.getDomainList().contains(serverName)) {
                rets.add(serverName);
            }
        }
        
        return rets;
    }

    /**
     * Same scheme as the SSL check, applied to the L2TP PPP domain list, with no portal check.
     * Returns empty when L2TP is absent or disabled.
     */
    static public ArrayList<String> l2tpGrpThatUseAuthServer(IPropertyManager propManager, String serverName) {
        ArrayList<String> rets = new ArrayList<String>();
        if (serverName == null) {
            return rets;
        }

        serverName = serverName.trim();
        L2TPObj l2tpObj;

        l2tpObj = L2TPObj.getL2TPObj(propManager);
        if (l2tpObj == null) {
            return rets;
        }

        if (!l2tpObj.isEnabled()) {
            return rets;
        }

        // a single "Active Directory" entry stands for the first AD domain
        if (l2tpObj.getPPPAuthDomainList().size() == 1 && "Active Directory".equals(l2tpObj.getPPPAuthDomainList().get(0))) {
            // A list whose only entry is Active Directory stands for the first AD domain, as in
            // the SSL check.
            String adName = "";
            ArrayList<String> adDomains = ConfigUtils.getAllADDomains(propManager);
            if (adDomains.size() != 0) {
                adName = adDomains.get(0);
            }

            if (serverName.equals(adName)) {
                rets.add(l2tpObj.getName());
            }
        } else {

            for (Iterator it = l2tpObj.getPPPAuthDomainList().iterator(); it.hasNext(); ) {
                String eachDomain = (String) it.next();
                if (serverName.equals(eachDomain)) {
                    rets.add(l2tpObj.getName());
                }
            }
        }

        return rets;
    }

    /**
     * Follows each IKE policy group through its IKE action's RAS user group name to that group's
     * auth domain. A null or empty name at either step skips the entry. Returns the policy group
     * names.
     */
    static public ArrayList<String> bovpnGatewaysThatUseAuthServer(IPropertyManager propManager, String serverName) {
        ArrayList<String> rets = new ArrayList<String>();
        if (serverName == null) {
            return rets;
        }

        serverName = serverName.trim();
        IKEPolicyGroup[] obj2Compare = (IKEPolicyGroup[]) propManager.getPropList("ike-policy-group");
        RASUserGroupObj userGroupObj;
        for (int i = 0; i < obj2Compare.length; i++) {
            IKEActionObj xauthObj = obj2Compare[i].getIKEAction();
            if (xauthObj != null) {
                String xauthName = xauthObj.getRasUsrGrpName();
                if (xauthName != null && !xauthName.equals("")) {
                    userGroupObj = (RASUserGroupObj) propManager.getProp("ras-user-group", xauthName);
                    if (userGroupObj != null) {
                        String tmpServerName = userGroupObj.getAuthDomain();
                        if (tmpServerName != null && !tmpServerName.equals("")) {
                            if (serverName.equals(tmpServerName)) {
                                rets.add(obj2Compare[i].getName());
                            }
                        }
                    }
                }
            }
        }

        return rets;
    }

    /**
     * Returns the names of interfaces whose wireless EAP server equals the trimmed name;
     * interfaces without wireless settings or with no EAP server are skipped.
     */
    static public ArrayList<String> wirelessIntfsThatUseAuthServer(IPropertyManager propManager, String serverName) {
        ArrayList<String> rets = new ArrayList<String>();
        if (serverName == null) {
            return rets;
        }

        serverName = serverName.trim();
        InterfaceObj[] obj2Compare = (InterfaceObj[]) propManager.getPropList("interface");
        for (int i = 0; i < obj2Compare.length; i++) {
            WirelessIfObj wirelessObj = obj2Compare[i].getWirelessIfObj();
            if (wirelessObj != null) {
            	//If the eap server is null or "", continue to check the next one.
                if (wirelessObj.getEapServer() != null && !wirelessObj.getEapServer().equals("")) {
                	if (wirelessObj.getEapServer().equals(serverName)){
               			rets.add(obj2Compare[i].getName());
                	}
                }
            }
        }

        return rets;
    }

    /**
     * Looks up the RAS user group named WG IKEv2 MVPN. If its domain list contains the trimmed
     * name, the server name itself is the single entry, so callers learn only that it is in use.
     */
    static public ArrayList<String> ikeV2UseAuthServer(IPropertyManager propManager, String serverName) {
        ArrayList<String> rets = new ArrayList<String>();
        if (serverName == null) {
            return rets;
        }

        serverName = serverName.trim();
        RASUserGroupObj v2Obj;
        v2Obj = (RASUserGroupObj) propManager.getProp("ras-user-group", "WG IKEv2 MVPN");
        if (v2Obj != null && v2Obj.getAuthDomainList() != null) {
            if (v2Obj.getAuthDomainList().contains(serverName)) {
                rets.add(serverName);
            }
        } else {
            return rets;
        }

        return rets;
    }

    /**
     * Gives the same single-entry result as ikeV2UseAuthServer, taken from the vpn-portal domain
     * list, and only when ConfigUtils reports clientless VPN enabled. sslVpnGrpThatUseAuthServer
     * checks the same list without that condition.
     */
    static public ArrayList<String> accessPortalUseAuthServer(IPropertyManager propManager, String serverName) {
        ArrayList<String> rets = new ArrayList<String>();
        if (serverName == null) {
            return rets;
        }

        if (!ConfigUtils.isClientlessVPNEnabled(propManager)) {
            return rets;
        }

        serverName = serverName.trim();

        VpnPortalObj obj = (VpnPortalObj) propManager.getProp("vpn-portal", "");
        if (obj != null && obj.getDomainList() != null) {
            if (obj.getDomainList().contains(serverName)) {
                rets.add(serverName);
            }
        } else {
            return rets;
        }

        return rets;
    }

    /**
     * Builds two sentences: the server prefix with a joined list of feature labels, then the
     * disable-or-change prefix with the same list and zeroAndFirstMsg. Only whether each list is
     * empty matters, and the names inside are not shown. Example: non-empty PPTP and wireless
     * lists give the labels PPTP and Wireless Interfaces, joined by zeroAndOneMsg.
     */
    static public String formatErrorMsg(String serverName, ArrayList<String> pptpGrps, ArrayList<String> sslGrps,
            ArrayList<String> muvpnGrps, ArrayList<String> bovpnGrps, ArrayList<String> wirelessList,
            ArrayList<String> l2tpList, ArrayList<String> ikev2List, ArrayList<String> apList) {

        StringBuffer buff = new StringBuffer();
        Object[] tmp = new Object[]{serverName};
        buff.append(MessageFormat.format(cannotRemoveOrDisableTheAuthenticaionServerMsg + " ", tmp));
        ArrayList<String> nameList = new ArrayList<String>();
        String refWith = "";
        // Labels are collected in a fixed order: PPTP, IPSec, SSL, BOVPN, wireless, L2TP, IKEv2
        // and Access Portal. The MUVPN list is checked before the SSL list, unlike their order in
        // the parameter list.
        if (pptpGrps.size() > 0) {
            nameList.add(pptpNameMsg);
        }

        if (muvpnGrps.size() > 0) {
            nameList.add(mobileVPNWithIPSecNameMsg);
        }

        if (sslGrps.size() > 0) {
            nameList.add(mobileVPNWithSSLNameMsg);
        }

        if (bovpnGrps.size() > 0) {
            nameList.add(bovpnGatewayNameMsg);
        }

        if (wirelessList.size() > 0) {
            nameList.add(wirelessIntfNameMsg);
        }
        
        if (l2tpList.size() > 0) {
            nameList.add(l2tpNameMsg);
        }
        
        if (ikev2List.size() > 0) {
            nameList.add(ikev2NameMsg);
        }
        
        if (apList.size() > 0) {
            nameList.add(accessPortalNameMsg);
        }
                
        // Eight lists give at most eight labels, so every non-zero count has a pattern. With no
        // labels, nothing is added between the prefix and the period.
        if (nameList.size() == 1) {
            refWith = nameList.get(0);
            buff.append(refWith);
        } else if (nameList.size() == 2) {
            tmp = new Object[]{nameList.get(0), nameList.get(1)};
            refWith = MessageFormat.format(zeroAndOneMsg, tmp);
            buff.append(refWith);
        } else if (nameList.size() == 3) {
            tmp = new Object[]{nameList.get(0), nameList.get(1), nameList.get(2)};
            refWith = MessageFormat.format(zeroOneAndTwoMsg, tmp);
            buff.append(refWith);
        } else if (nameList.size() == 4) {
            tmp = new Object[]{nameList.get(0), nameList.get(1), nameList.get(2), nameList.get(3)};
            refWith = MessageFormat.format(zeroOneTwoAndThreeMsg, tmp);
            buff.append(refWith);
        } else if (nameList.size() == 5) {
            tmp = new Object[]{nameList.get(0), nameList.get(1), nameList.get(2), nameList.get(3), nameList.get(4)};
            refWith = MessageFormat.format(zeroOneTwoThreeAndFourMsg, tmp);
            buff.append(refWith);
        } else if (nameList.size() == 6) {
            tmp = new Object[]{nameList.get(0), nameList.get(1), nameList.get(2), nameList.get(3), nameList.get(4),nameList.get(5)};
            refWith = MessageFormat.format(zeroOneTwoThreeFourAndFiveMsg, tmp);
            buff.append(refWith);
        } else if (nameList.size() == 7) {
            tmp = new Object[]{nameList.get(0), nameList.get(1), nameList.get(2), nameList.get(3), nameList.get(4),nameList.get(5),nameList.get(6)};
            refWith = MessageFormat.format(zeroOneTwoThreeFourFiveAndSixMsg, tmp);
            buff.append(refWith);
        } else if (nameList.size() == 8) {
            tmp = new Object[]{nameList.get(0), nameList.get(1), nameList.get(2), nameList.get(3), nameList.get(4),nameList.get(5),nameList.get(6),nameList.get(7)};
            refWith = MessageFormat.format(zeroOneTwoThreeFourFiveSixAndSevenMsg, tmp);
            buff.append(refWith);
        }
        buff.append(".\n");
        buff.append(disableOrChangeTheAuthenticationServerMsg);
        // refWith is reused so that both sentences name the same features.
        tmp = new Object[]{refWith};
        String firstMsg = MessageFormat.format(" " + zeroAndFirstMsg, tmp);
        buff.append(firstMsg);

        return buff.toString();
    }
    
    /**
     * Joins up to three labels (wireless, L2TP, IKEv2) in the same way as formatErrorMsg, but
     * produces a single sentence that ends with a period.
     */
    static public String formatErrorMsgRADIUSToSecurID(String serverName, ArrayList<String> wirelessList,
            ArrayList<String> l2tpList, ArrayList<String> ikev2List) {

        StringBuffer buff = new StringBuffer();
        Object[] tmp = new Object[]{serverName};
        buff.append(MessageFormat.format(cannotChangeRADIUSServerToSecurIDMsg + " ", tmp));
        ArrayList<String> nameList = new ArrayList<String>();
        String refWith = "";

        if (wirelessList.size() > 0) {
            nameList.add(wirelessIntfNameMsg);
        }
                
        if (l2tpList.size() > 0) {
            nameList.add(l2tpNameMsg);
        }
        
        if (ikev2List.size() > 0) {
            nameList.add(ikev2NameMsg);
        }
                
        if (nameList.size() == 1) {
            refWith = nameList.get(0);
            buff.append(refWith);
        } else if (nameList.size() == 2) {
            tmp = new Object[]{nameList.get(0), nameList.get(1)};
            refWith = MessageFormat.format(zeroAndOneMsg, tmp);
            buff.append(refWith);
        } else if (nameList.size() == 3) { 
            tmp = new Object[]{nameList.get(0), nameList.get(1), nameList.get(2)};
            refWith = MessageFormat.format(zeroOneAndTwoMsg, tmp);
            buff.append(refWith);
        }
        buff.append(".");
        
        return buff.toString();
    }

    /**
     * Resets the size and each text field to its built-in value. The static block runs it before
     * loading the bundle, so any key the bundle lacks keeps this default.
     */
    static private void resourceDefaults() {

        rootPaneWidth = 520;
        rootPaneHeight = 550;
        thereAreNoLicensesLbl = "There are no licenses.";
        thereAreUnlimitedLicensesLbl = "There are unlimited licenses.";
        fireboxTabLbl = "Firebox-DB";
        radiusTabLbl = "RADIUS";
        securIDTabLbl = "SecurID";
        ldapTabLbl = "LDAP";
        activeDirectoryTabLbl = "Active Directory";
        samlTabLbl = "SAML";
        licensesForAuthenticationServersMsg = "There are licenses for {0} authentication servers.";
        notEnoughLicensesCurrentlyMsg =
                "There are not enough licenses. Currently, there are \n licenses for {0} authentication servers";
        usersGroupsOfDisabledAuthenticationServerMsg =
                "Authorized Users/Groups of disabled authentication server(s)\nwill be removed and detached from other related objects.\n\nAre you sure to continue?";
        msgRemoveWarningTemplate =
            "Authorized Users/Groups of disabled authentication server(s)<br>will be removed and detached from other related objects.";
        invalidStateMsg = "Invalid state.";
        pptpNameMsg = "PPTP";
        mobileVPNWithIPSecNameMsg = "Mobile VPN with IPSec";
        mobileVPNWithSSLNameMsg = "Mobile VPN with SSL";
        bovpnGatewayNameMsg = "BOVPN Gateway";
        wirelessIntfNameMsg = "Wireless Interfaces";
        zeroAndOneMsg = "{0} and {1}";
        zeroOneAndTwoMsg = "{0},{1}, and {2}";
        zeroOneTwoAndThreeMsg = "{0}, {1}, {2}, and {3}";
        zeroOneTwoThreeAndFourMsg = "{0}, {1}, {2}, {3} and {4}";
        disableOrChangeTheAuthenticationServerMsg = "You have to disable or change the authentication server used by ";
        zeroAndFirstMsg = "{0} first.";
        adLbl = "Specify one or more Active Directory domains.";
        addBtn = "Add...";
        addBtnMne = "A";
        editBtn = "Edit...";
        editBtnMne = "E";
        removeBtn = "Remove";
        removeBtnMne = "R";

        l2tpNameMsg = "Mobile VPN with L2TP";
        
        ikev2NameMsg = "Mobile VPN with IKEv2";
        accessPortalNameMsg = "Access Portal";
        zeroOneTwoThreeFourAndFiveMsg = " {0}, {1}, {2}, {3}, {4} and {5}";
        zeroOneTwoThreeFourFiveAndSixMsg = " {0}, {1}, {2}, {3}, {4}, {5} and {6}";
        zeroOneTwoThreeFourFiveSixAndSevenMsg = " {0}, {1}, {2}, {3}, {4}, {5}, {6} and {7}";
        cannotRemoveOrDisableTheAuthenticaionServerMsg =
            "You cannot remove or disable the authenticaion server {0} because it is used by ";
        
        cannotChangeRADIUSServerToSecurIDMsg =
        	"You cannot change the RADIUS server {0} to use SecurID because it is used by ";
    }

    /**
     * Replaces each default only when the bundle returns a non-null value; the mnemonic keys must
     * also be non-empty. Some keys carry a .1 suffix and some lack the class prefix, so a bundle
     * must use exactly these names. A throwable is logged, ends the remaining lookups and keeps
     * the values already set.
     */
    static private void initLocalization() {

        try {
            Integer intVal;
            String strVal;

            // getResInt may return null for a missing or unparsable entry, and in that case the
            // default size stays.
            intVal = LocalizeUtils.getResInt(res, "AuthenticationServersPane.ui.rootPane.width.1");
            if (intVal != null) {
                rootPaneWidth = intVal.intValue();
            }

            intVal = LocalizeUtils.getResInt(res, "AuthenticationServersPane.ui.rootPane.height.1");
            if (intVal != null) {
                rootPaneHeight = intVal.intValue();
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.thereAreNoLicensesLbl");
            if (strVal != null) {
                thereAreNoLicensesLbl = strVal;
            }
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.thereAreUnlimitedLicensesLbl");
            if (strVal != null) {
                thereAreUnlimitedLicensesLbl = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.fireboxDBTabLbl");
            if (strVal != null) {
                fireboxTabLbl = strVal;
            }
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.radiusTabLbl");
            if (strVal != null) {
                radiusTabLbl = strVal;
            }
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.ldapTabLbl");
            if (strVal != null) {
                ldapTabLbl = strVal;
            }
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.securIDTabLbl");
            if (strVal != null) {
            	securIDTabLbl = strVal;
            }
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.samlTabLbl");
            if (strVal != null) {
                samlTabLbl = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.activeDirectoryTabLbl");
            if (strVal != null) {
                activeDirectoryTabLbl = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.licensesForAuthenticationServersMsg");
            if (strVal != null) {
                licensesForAuthenticationServersMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.notEnoughLicensesCurrentlyMsg");
            if (strVal != null) {
                notEnoughLicensesCurrentlyMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.usersGroupsOfDisabledAuthenticationServerMsg");
            if (strVal != null) {
                usersGroupsOfDisabledAuthenticationServerMsg = strVal;
            }
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.msgRemoveWarningTemplate");
            if (strVal != null) {
                msgRemoveWarningTemplate = strVal;
            }
            
            strVal = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if (strVal != null) {
                invalidStateMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.pptpNameMsg");
            if (strVal != null) {
                pptpNameMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.mobileVPNWithIPSecNameMsg");
            if (strVal != null) {
                mobileVPNWithIPSecNameMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.mobileVPNWithSSLNameMsg");
            if (strVal != null) {
                mobileVPNWithSSLNameMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.bovpnGatewayNameMsg");
            if (strVal != null) {
                bovpnGatewayNameMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.wirelessIntfNameMsg");
            if (strVal != null) {
                wirelessIntfNameMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.cannotRemoveOrDisableTheAuthenticaionServerMsg");
            if (strVal != null) {
                cannotRemoveOrDisableTheAuthenticaionServerMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.zeroAndOneMsg");
            if (strVal != null) {
                zeroAndOneMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.zeroOneAndTwoMsg.1");
            if (strVal != null) {
                zeroOneAndTwoMsg = strVal;
            }
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.zeroOneTwoAndThreeMsg");
            if (strVal != null) {
                zeroOneTwoAndThreeMsg = strVal;
            }
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.zeroOneTwoThreeAndFourMsg.1");
            if (strVal != null) {
                zeroOneTwoThreeAndFourMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.disableOrChangeTheAuthenticationServerMsg");
            if (strVal != null) {
                disableOrChangeTheAuthenticationServerMsg = strVal;
            }
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.zeroAndFirstMsg");
            if (strVal != null) {
                zeroAndFirstMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.adLbl");
            if (strVal != null) {
                adLbl = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (strVal != null) {
                addBtn = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "ui.addBtn.mne");
            // An empty mnemonic would leave setMnemonic no letter to use, so empty values are
            // ignored and the default letter is kept.
            if (strVal != null && strVal.length() > 0) {
                addBtnMne = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "ui.editBtn");
            if (strVal != null) {
                editBtn = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "ui.editBtn.mne");
            if (strVal != null && strVal.length() > 0) {
                editBtnMne = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (strVal != null) {
                removeBtn = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "ui.removeBtn.mne");
            if (strVal != null && strVal.length() > 0) {
                removeBtnMne = strVal;
            }
            
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.l2tpNameMsg");
            if (strVal != null) {
                l2tpNameMsg = strVal;
            }
            
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.ikev2NameMsg");
            if (strVal != null) {
                ikev2NameMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.accessPortalNameMsg");
            if (strVal != null) {
                accessPortalNameMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.zeroOneTwoThreeFourAndFiveMsg");
            if (strVal != null) {
                zeroOneTwoThreeFourAndFiveMsg = strVal;
            }
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.zeroOneTwoThreeFourFiveAndSixMsg");
            if (strVal != null) {
                zeroOneTwoThreeFourFiveAndSixMsg = strVal;
            }
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.zeroOneTwoThreeFourFiveSixAndSevenMsg");
            if (strVal != null) {
                zeroOneTwoThreeFourFiveSixAndSevenMsg = strVal;
            }
            
            strVal = LocalizeUtils.getResStr(res, "AuthenticationServersPane.msg.cannotChangeRADIUSServerToSecurIDMsg");
            if (strVal != null) {
            	cannotChangeRADIUSServerToSecurIDMsg = strVal;
            }
            
        } catch (Throwable thr) {
            thr.printStackTrace();
            logger.error(thr.getMessage(), thr);
        }

    }
}
