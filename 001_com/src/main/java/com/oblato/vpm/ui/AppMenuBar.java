/*
 * Builds the main Swing menu bar of the configuration editor frame and decides which menus and
 * entries exist from permission levels read once in the constructor and from whether the frame
 * edits a template or a managed device. Localized captions, mnemonics and messages are static
 * fields filled by the static initializer from a resource bundle, which runs once at class load
 * and so always before any constructor builds a menu. As a MenuListener the bar rebuilds the file
 * history and adds, removes or reorders entries each time a menu opens, using model capabilities
 * and version checks from the property manager. Most entries open modal dialogs or wizards after
 * license, DNS or interface checks, or forward a command to the parent frame or publish a UI
 * event. Incoming UI events set radio, checkbox and enabled states, and the public
 * handleBridgeMode re-applies the enabled states tied to bridge and drop-in mode.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.wizard.webblocker.ConfigWebBlockerDialog;
import com.oblato.vpm.ui.wizard.webblocker.WebBlockerWizard;
import java.util.ResourceBundle;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import javax.swing.event.MenuEvent;
import com.oblato.uiutil.ManageAdminUsersDialog;
import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;
import javax.swing.ButtonGroup;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.actionitems.AppBlockersListDialog;
import com.oblato.vpm.ui.actionitems.ProxyActionsListDialog;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.ui.actionitems.SchedulesListDialog;
import com.oblato.vpm.ui.actionitems.WebBlockersListDialog;
import com.oblato.vpm.ui.alias.AliasesDialog;
import com.oblato.vpm.ui.auth.AuthenticationSettingsDialog;
import com.oblato.vpm.ui.auth.HotspotDialog;
import com.oblato.vpm.ui.auth.UsersGroupsDialog;
import com.oblato.vpm.ui.config.CertificateConfigDialog;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.config.SystemPropDialog;
import com.oblato.vpm.ui.config.TemplateFeatureKeyConfigDialog;
import com.oblato.vpm.ui.config.webcert.WebServerCertDialog;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.quota.QuotaMainDialog;
import com.oblato.vpm.ui.svcicon.SnatListDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.ui.config.DynamicRoutesPropDialog;
import com.oblato.vpm.ui.config.ModemConfigDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.RoutesPropDialog;
import com.oblato.vpm.ui.config.StaticArpPropDialog;
import com.oblato.vpm.ui.config.Wireless2ConfigDialog;
import com.oblato.vpm.ui.config.WirelessConfigDialog;
import com.oblato.vpm.ui.config.gwc.GatewayWirelessControllerDialog;
import com.oblato.vpm.ui.firecluster.FireClusterDialog;
import com.oblato.vpm.ui.wizard.firecluster.FireClusterConfigWizard;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.bovpn.BovpnVifsDialog;
import com.oblato.vpm.ui.bovpn.Phase2ProposalsDialog;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;
import com.oblato.vpm.ui.config.VPNSettingsDialog;
import com.oblato.vpm.ui.remoteusers.L2TPConfigDialog;
import com.oblato.vpm.ui.remoteusers.L2TPMobileClientsDialog;
import com.oblato.vpm.ui.remoteusers.MuvpnConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.PptpConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.SslVpnConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.wiz_l2tp.L2TPConfigWizard;
import com.oblato.vpm.ui.antivirus.GavTopLevelConfigDialog;
import com.oblato.vpm.ui.antivirus.wiz.ActivateGavWizard;
import com.oblato.vpm.ui.ips.IpsTopLevelConfigDialog;
import com.oblato.vpm.ui.ips.wiz.ActivateIpsWizard;
import com.oblato.vpm.ui.ra.ReputationAuthTopLevelConfigDialog;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.spamscreen.SpamscreenTopLevelConfigDialog;
import com.oblato.vpm.ui.spamscreen.wiz.ActivateSpamscreenWizard;
import com.oblato.vpm.ui.spamscreen.wiz.WizardObj;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.AboutDialog;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.apt.APTMainDialog;
import com.oblato.vpm.ui.dlp.DLPMainDialog;
import com.oblato.vpm.ui.event.UIEvent;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.Properties;
import javax.swing.JOptionPane;

/**
 * The constructor registers one instance with the property manager as both a UI listener and a
 * property listener, and every menu it registers with gets the same instance as its MenuListener.
 * menuSelected therefore receives the events of all those menus and tells them apart by the event
 * source.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener,
        PropertyManagerListener, MenuListener {

    private static Logger logger = Logger.getLogger(AppMenuBar.class);
    /**
     * Frame that owns the bar. Nearly every builder and action reads its property manager or calls
     * one of its dialog methods, so it has to be set before any build method runs.
     */
    private VpmFrame parent = null;

    private JMenu menuFile;
    private JMenuItem itemFileExit;
    private JMenuItem itemFileNewConfig;

    // Template setup menu items
    private JMenuItem itemTemplateNew;
    private JMenuItem itemTemplateOpen;
    private JMenuItem itemTemplateSave;

    // File Open menu items
    private JMenu menuFileOpen;
    private JMenuItem itemOpenFile;
    private JMenuItem itemOpenAppliance;

    // File Save menu items
    private JMenu menuFileSave;
    private JMenuItem itemSaveFile;
    private JMenuItem itemSaveAppliance;
    private JMenuItem itemSaveTemplateToServer;
    private JMenuItem itemSaveConfigToServer;
    private JMenuItem itemCreateTemplate;
    private JMenuItem itemFileBackup;
    private JMenuItem itemFileRestore;
    private JMenuItem itemFileUpgrade;
    private JMenuItem itemFileManageAdminUsers;
    private JCheckBoxMenuItem itemCreateBackup;
    /**
     * Items from the most recent history build, indexed like the history slots. Slots for files
     * that were missing at build time stay null, which is why removeHistory skips nulls.
     */
    private JMenuItem[] menuItemHistory;

    // Edit menu items
    private JMenu menuEdit;
    private JMenuItem modifyMenuItem;
    private JMenuItem deleteMenuItem;
    private JMenuItem itemFind;

    // View menu items
    private JMenu menuView;
    private JRadioButtonMenuItem radioItemLIcons;
    private JRadioButtonMenuItem radioItemDetails;
    /**
     * Built once in buildViewMenu and kept as a field even while detached from the menu, so
     * menuSelected can put the same instance back just above menuItemPolicyColor or take it out.
     */
    private JMenu menuPolicyTag;
    private JMenuItem menuItemPolicyColor;
    private JMenuItem menuItemInheritanceSettings;
    private JCheckBoxMenuItem itemAutoOrder;

    // Setup menu items
    private JMenu menuSetup;
    private JMenuItem itemSetupSystem;
    private JMenuItem itemSetupFeature;
    private JMenuItem itemSetupFeatureKey;
    private JMenuItem itemSetupAlias;
    private JMenuItem itemSetupLogging;
    private JMenu menuSetupAuth;
    /**
     * A single shared separator instance, so menuSelected can add and remove exactly the separator
     * that sits before the hotspot entry without touching the other separators in the
     * Authentication submenu.
     */
    private JSeparator hotspotSeparator = new JSeparator();
    private JMenuItem menuHotspot;
    private JMenuItem itemSetupCert;
    private JMenu menuSetupActions;
    private JMenuItem itemTrafficMgmts;
    private JMenuItem itemAppBlockers;
    private JMenu menuSetupThreat;
    private JMenuItem itemThreatPacket;
    private JMenuItem itemThreatSite;
    private JMenuItem itemThreatPort;
    private JMenuItem itemSetupNtp;
    private JMenuItem itemSetupSnmp;
    private JMenuItem itemSetupGlobal;
    private JMenuItem itemSetupCompatVersion;
    private JMenuItem itemQuotas;

    // Network menu items
    private JMenu menuNetwork;
    private JMenuItem itemNetworkConfig;
    private JMenuItem itemNetworkModem;
    private JMenuItem itemNetworkWireless;
    private JMenuItem menuItemNat;
    private JMenuItem menuItemRoutes;
    private JMenuItem menuItemDynamicRoutes;
    private JMenuItem menuItemStaticArp;
    private JMenuItem itemGatewayWirelessController;

    private JMenu menuFirecluster;

    // VPN menu items
    private JMenu menuVPN;
    /**
     * One shared instance placed just before the virtual interfaces entry; menuSelected removes
     * and re-inserts this exact separator together with menuItemVPNVirtualIfs.
     */
    private JSeparator vifSeperator = new JSeparator();
    private JMenuItem menuItemVPNVirtualIfs;
    private JMenu menuRemoteUsers;
    private JMenu menuL2tp;
    private JMenuItem menuItemL2tpActivate;
    private JMenuItem menuItemL2tpMobileClients;

    // Tasks menu items
    private JMenu menuTasks;
    private JMenuItem itemQuarantineServer;
    private JMenuItem itemRA;
    private JMenuItem itemSigUpdates;
    /**
     * Set in buildTasksMenu to the anti-virus caption and passed as both arguments when the
     * already-enabled message is formatted. ipsMenu below plays the same part for the IPS message.
     */
    private String antiVirusMenu;
    private String ipsMenu;
    private JMenu menuIPS;
    /**
     * Single-entry IPS item. buildTasksMenu creates both it and the menuIPS submenu whenever the
     * IPS permission is nonzero, and menuSelected keeps only one of the two in the Tasks menu,
     * always at index 2.
     */
    private JMenuItem itemIPS_114;
    private JMenuItem itemAppControl;
    private JMenuItem itemSnat;
    private JMenuItem itemDLP;
    private JMenuItem itemAPT;


    // Help menu items
    private JMenu menuHelp;
    private JMenuItem menuHelpAbout;

    // Blank icon
    private ImageIcon iconBlank;

    // FireCluster menu items
    private JMenuItem fireClusterActiveMenuItem;
    private JMenuItem fireClusterConfigMenuItem;

    /**
     * Last wizard opened from the web blocker Activate entry; it is kept so a second click brings
     * a still-visible wizard to the front instead of opening another. configWebBlocker on the next
     * line does the same for the Configure entry.
     */
    private WebBlockerWizard webBlockerWizard = null;
    private ConfigWebBlockerDialog configWebBlocker = null;

    final static String resourceFile = "com.oblato.vpm.ui.Resource";

    /**
     * Bundle loaded by the static block and read only by initLocalization; it stays null if
     * loading throws.
     */
    static ResourceBundle res = null;

    // private static var for keyboard shortcuts key
    private static char fileMenuMne;

    /**
     * Mnemonic characters: each is the first character of the matching .mne bundle value. A
     * missing or empty value leaves the Java default char 0. Some of these are also passed to
     * KeyStroke.getKeyStroke as accelerator key codes in buildFileMenu.
     */
    private static char newMenuItemMne;
    private static char openMenuMne;
    private static char configMenuItemMne;
    private static char fireBoxMenuItemMne;
    private static char saveMenuMne;
    private static char saveToServerMenuItemMne;
    private static char saveAsFileMenuItemMne;
    private static char saveToFireBoxMenuItemMne;
    private static char backupMenuItemMne;
    private static char restoreMenuItemMne;
    private static char upgradeMenuItemMne;
    private static char pwdMenuItemMne;
    private static char exitMenuItemMne;

    private static char editMenuMne;
    private static char addPolicyMenuItemMne;
    private static char modifyPolicyMenuItemMne;
    private static char delPolicyMenuItemMne;
    private static char findMenuItemMne;

    private static char viewMenuMne;
    private static char viewPolicyMenuItemMne;
    private static char radItemLIconsMne;
    private static char radItemDtlsMne;
    private static char chkBoxItemAutoOrderMne;

    private static char setupMenuMne;
    private static char systemMenuItemMne;
    private static char featureMenuItemMne;
    private static char aliasesMenuItemMne;
    private static char loggingMenuItemMne;

    private static char authMenuMne;
    private static char authServerMenuItemMne;
    private static char authUsrMenuItemMne;
    private static char webServerCertMenuItemMne;
    private static char authSettingMenuItemMne;
    private static char hotspotMenuItemMne; 

    private static char actionsMenuMne;
    private static char activateMenuItemMne;
    private static char trafficMgmtMenuItemMne;
    private static char proxiesMenuItemMne;
    private static char appBlockerMenuItemMne;
    private static char appControlMenuItemMne;
    private static char webBlockerMenuItemMne;
    private static char schedulesMenuItemMne;

    private static char threatProtectMenuMne;
    private static char blockPortsMenuItemMne;
    private static char packetHandlingMenuItemMne;
    private static char blockSitesMenuItemMne;
    private static char ntpMenuItemMne;
    private static char snmpMenuItemMne;
    private static char globalSettingMenuItemMne;

    private static char networkMenuMne;
    private static char configurationMenuItemMne;
    private static char natMenuItemMne;
    private static char routesMenuItemMne;
    private static char dynamicRoutingMenuItemMne;
    private static char gatewayWirelessControllerItemMne;
    private static char highAvailabilityMenuItemMne;

    private static char mobileVPNMenuMne;
    private static char proposalsMenuItemMne;
    private static char tunnelsMenuItemMne;

    private static char vpnMenuMne;
    private static char gatewaysMenuItemMne;
    private static char bovpnPolicyMenuItemMne;
    private static char bovpnVirtualIfsMenuItemMne;

    private static char ipSecMenuItemMne;
    private static char pptpMenuItemMne;
    private static char sslMenuItemMne;
    private static char manageClientMenuItemMne;
    private static char vpnSettingMenuItemMne;
    private static char tasksMenuMne;
    private static char quarantineServerMenuItemMne;
    private static char dlpMenuItemMne;

    private static char helpMenuMne;
    private static char aboutMenuItemMne;
    private static char helpContentsMenuItemMne;
    private static char wirelessMenuItemMne;
    private static char webBlockMenuMne;
    private static char spamBlockerMenuMne;
    private static char configureMenuItemMne;
    private static char mobileClientsMenuItemMne;
    private static char gatewayAntiVirusMenuMne;
    private static char intrusionPreventionMenuMne;
    private static char modemMenuItemMne;
    private static char activeNMenuItemMne;
    private static char arpMenuItemMne;
    private static char updateSigGAVIPSMenuItemMne;
    private static char raMenuItemMne;
    private static char snatMenuItemMne;
    private static char createTemplMenuItemMne;
    private static char l2tpMenuMne;
    private static char compatVersionMenuItemMne;
    private static char aptMenuItemMne;
    private static char certMenuItemMne;

    // end of private static var for keyboard shortcuts key

    // private static var for menu text
    private static String fileMenu;
    /**
     * Captions and messages: each stays null unless initLocalization, or anything run before it in
     * the static block, assigns it. Messages used with MessageFormat carry {0}-style placeholders
     * filled with item or service names at the call site.
     */
    private static String newMenuItem;
    private static String openMenu;
    private static String configMenuItem;
    private static String fireBoxMenuItem;
    private static String saveMenu;
    private static String saveAsFileMenuItem;
    private static String saveToServerMenuItem;
    private static String saveToFireBoxMenuItem;
    private static String backupMenuItem;
    private static String restoreMenuItem;
    private static String upgradeMenuItem;
    private static String pwdMenuItem;
    private static String exitMenuItem;

    private static String editMenu;
    private static String addPolicyMenuItem;
    private static String modifyPolicyMenuItem;
    private static String delPolicyMenuItem;
    private static String findMenuItem;

    private static String viewMenu;
    private static String viewPolicyMenuItem;
    private static String policyColorMenuItem;
    private static String radItemLIcons;
    private static String radItemDtls;
    private static String chkBoxItemAutoOrder;

    private static String setupMenu;
    private static String systemMenuItem;
    private static String featureMenuItem;
    private static String featureAutoSyncMenuItem;
    private static String aliasesMenuItem;
    private static String loggingMenuItem;

    private static String authMenu;
    private static String authServerMenuItem;
    private static String authUsrMenuItem;
    private static String webServerCertMenuItem;
    private static String authSettingMenuItem;
    private static String hotspotMenuItem;

    private static String actionsMenu;
    private static String activateMenuItem;
    private static String trafficMgmtMenuItem;
    private static String proxiesMenuItem;
    private static String appBlockerMenuItem;
    private static String appControlMenuItem;
    private static String webBlockerMenuItem;
    private static String schedulesMenuItem;

    private static String threatProtectMenu;
    private static String packetHandlingMenuItem;
    private static String blockSitesMenuItem;
    private static String blockPortsMenuItem;
    private static String ntpMenuItem;
    private static String snmpMenuItem;
    private static String globalSettingMenuItem;

    private static String networkMenu;
    private static String configurationMenuItem;
    private static String natMenuItem;
    private static String routesMenuItem;
    private static String dynamicRoutingMenuItem;
    private static String gatewayWirelessControllerMenuItem;
    private static String highAvailabilityMenuItem;

    private static String vpnMenu;
    private static String gatewaysMenuItem;
    private static String tunnelsMenuItem;
    private static String bovpnPolicyMenuItem;
    private static String bovpnVirtualIfsMenuItem;
    private static String proposalsMenuItem;

    private static String mobileVPNMenu;
    private static String ipSecMenuItem;
    private static String pptpMenuItem;
    private static String sslMenuItem;
    private static String manageClientMenuItem;
    private static String vpnSettingMenuItem;
    private static String tasksMenu;

    private static String spamBlockerMenu;
    private static String configureMenuItem;
    private static String mobileClientsMenuItem;
    private static String gatewayAntiVirusMenu;
    private static String virusBlockerMenu;
    private static String intrusionPreventionMenu;
    private static String intrusionPreventionDotMenu;
    private static String intrusionBlockerMenu;
    private static String webBlockMenu;
    private static String quarantineServerMenuItem;
    private static String webBlockerService;
    private static String dlpMenuItem;
    private static String dlpFeature;

    private static String helpMenu;
    private static String aboutMenuItem;
    private static String helpContentsMenuItem;

    private static String fileNotExistsMsg;
    private static String configNetworkInterfaceMsg;
    private static String spamBlockerEnabledMsg;
    private static String gatewayAntiVirusEnabledMsg;
    private static String intrusionPreventionEnabledMsg;
    private static String avIPSSignAutoTmpltConfiguredMsg;
    private static String invalidServiceKeyMsg;
    private static String configureDNSMsg;
    private static String activeNMenuItemText;
    private static String setupMenuItemText;
    private static String noDynamicRouteWithCluster;
    private static String disableInBridgeModeMsg;
    private static String warnDNSMsg;
    private static String disableFireClusterInBridgeMode;
    private static String disableVPNInBridgeMode; 
    private static String disableFireClusterInDropInMode;
    private static String arpMenuItem;
    private static String updateSigGAVIPSMenuItem;
    private static String modemMenuItem;
    private static String wirelessMenuItem;
    private static String disableClusterMsg;
    private static String inheritanceSettingsMenuItem;
    private static String snatMenuItem;
    private static String chkBoxItemCreateBackup;
    private static String createTemplMenuItem;
    private static String aptMenuItem;
    private static String l2tpMenu;
    private static String enableWirelessGuestMsg;
    private static String compatVersionMenuItem;
    private static String aptFeature;
    private static String certMenuItem;
    private static String quotasMenuItem;
    private static String raMenuItem;
    private static String raFeature;
    private static String appControlFeature;
    private static String fireClusterWirelessClientMsg;
    // end of private static var for menu text

    // access privilege
    private int masterPerm;
    /**
     * Permission levels read in initPermissions. Builders hide an entry when its level is 0, and
     * several compare against 1 or 2 to choose between different entries; a level is never re-read
     * after construction, so menus reflect the permissions present when the bar was built.
     */
    private int upgradeDevice;
    private int backupDevice;
    private int restoreDevice;
    private int changePasswds;
    private int configPolicies;
    private int configGeneral;
    private int updateFeatures;
    private int configLogging;
    private int configAuth;
    private int configUsers;
    private int blockedPortSite;
    private int configWebblocker;
    private int configAppBlocker;
    private int configNetwork;
    private int configBOVPN;
    private int configMUVPN;
    private int configManagedClient;
    private int configSpamblocker;
    private int configVirusBlocker;
    private int configIPS;
    private int configQuarantine;
    private int configSigUpdates;
    private int configRED;
    private int configAppControl;
    private int configDLP;
    private int configTemplates;
    // end of access privilege

    private boolean modifyAllowed = true;
    /**
     * Both flags are copied from the property manager once in the constructor, and the builders
     * and menuSelected read these copies rather than asking the manager again.
     */
    private boolean isManagedDevice = false;
    private boolean isTemplateMode = false;

    /**
     * Index at which menuSelected re-inserts the virtual interfaces entry. buildVPNMenu overwrites
     * the initial 3 with the number of branch office entries that come before it, which is 2 or 3.
     */
    private int vpnVirtualIfsPos = 3;

    // Load menu defaults and localized texts
    static
    {
        // Runs once when the class loads: resourceDefaults first, then the bundle, then
        // initLocalization. Because initLocalization only overwrites a field when the bundle
        // returns a value for its key, values assigned earlier survive keys that the bundle lacks.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

        } catch (Throwable e) {
            // Any failure here, including a bundle that cannot be found, is only logged, so the
            // class still loads and the menus are built with whatever captions were set before the
            // failure.
            logger.error(e.getMessage(), e);
        }
    }

    
    // Loads the localized menu captions, mnemonics and messages from the resource bundle.
    private static void initLocalization() {
        // Every key follows one of two patterns: a caption or message is taken whenever the lookup
        // is non-null, even if it is empty, while a mnemonic is taken only when the value has at
        // least one character and keeps just the first character.
        try
        {
        	/* Labels */
        	
            // AppMenuBar.msg.fileNotExists
            String tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.fileNotExists");
            if (tmp != null)
                fileNotExistsMsg = tmp;
            
            // AppMenuBar.ui.fileMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.fileMenu");
            if (tmp != null)
                fileMenu = tmp;
            
            // AppMenuBar.ui.fileMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.fileMenu.mne");
            // For example a mnemonic value of "File" gives 'F'; an empty string fails the length
            // test and leaves fileMenuMne at its previous value.
            if ((tmp != null) && (tmp.length() > 0))
                fileMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.newMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.newMenuItem");
            if (tmp != null)
                newMenuItem = tmp;
            
            // AppMenuBar.ui.newMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.newMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                newMenuItemMne = tmp.charAt(0);

    		// AppMenuBar.ui.openMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.openMenu");
            if (tmp != null)
                openMenu = tmp;
            
            // AppMenuBar.ui.openMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.openMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                openMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.configMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configMenuItem");
            if (tmp != null)
                configMenuItem = tmp;
            
            // AppMenuBar.ui.configMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                configMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.fireBoxMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.fireBoxMenuItem");
            if (tmp != null)
                fireBoxMenuItem = tmp;
            
            // AppMenuBar.ui.fireBoxMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.fireBoxMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                fireBoxMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.saveMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveMenu");
            if (tmp != null)
                saveMenu = tmp;
            
            // AppMenuBar.ui.saveMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                saveMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.saveAsFileMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveAsFileMenuItem");
            if (tmp != null)
                saveAsFileMenuItem = tmp;
            
            // AppMenuBar.ui.saveAsFileMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveAsFileMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                saveAsFileMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.saveToFireBoxMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveToFireBoxMenuItem");
            if (tmp != null)
                saveToFireBoxMenuItem = tmp;
            
            // AppMenuBar.ui.saveToFireBoxMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveToFireBoxMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                saveToFireBoxMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.saveToServerMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveToServerMenuItem");
            if (tmp != null)
                saveToServerMenuItem = tmp;
            
            // AppMenuBar.ui.saveToServerMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveToServerMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                saveToServerMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.backupMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.backupMenuItem");
            if (tmp != null)
                backupMenuItem = tmp;
            
            // AppMenuBar.ui.backupMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.backupMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                backupMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.restoreMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.restoreMenuItem");
            if (tmp != null)
                restoreMenuItem = tmp;
            
            // AppMenuBar.ui.restoreMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.restoreMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                restoreMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.upgradeMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.upgradeMenuItem");
            if (tmp != null)
                upgradeMenuItem = tmp;
            
            // AppMenuBar.ui.upgradeMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.upgradeMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                upgradeMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.pwdMenuItem.1
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.pwdMenuItem.1");
            if (tmp != null)
                pwdMenuItem = tmp;
            
            // AppMenuBar.ui.pwdMenuItem.mne.1
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.pwdMenuItem.mne.1");
            if ((tmp != null) && (tmp.length() > 0))
                pwdMenuItemMne = tmp.charAt(0);
            
            // Exit Menu Item
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.exitMenuItem");
            if (tmp != null)
                exitMenuItem = tmp;
            
            // AppMenuBar.ui.exitMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.exitMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                exitMenuItemMne = tmp.charAt(0);

            // Edit Menu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.editMenu");
            if (tmp != null)
                editMenu = tmp;
            
            // AppMenuBar.ui.editMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.editMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                editMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.addPolicyMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.addPolicyMenuItem");
            if (tmp != null)
                addPolicyMenuItem = tmp;
            
            // AppMenuBar.ui.addPolicyMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.addPolicyMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                addPolicyMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.modifyPolicyMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.modifyPolicyMenuItem");
            if (tmp != null)
                modifyPolicyMenuItem = tmp;
            
            // AppMenuBar.ui.modifyPolicyMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.modifyPolicyMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                modifyPolicyMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.delPolicyMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.delPolicyMenuItem");
            if (tmp != null)
                delPolicyMenuItem = tmp;
            
            // AppMenuBar.ui.delPolicyMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.delPolicyMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                delPolicyMenuItemMne = tmp.charAt(0);

            // Find Menu Item
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.findMenuItem");
            if (tmp != null)
                findMenuItem = tmp;
            
            // AppMenuBar.ui.findMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.findMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                findMenuItemMne = tmp.charAt(0);

            // View Menu Item
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.viewMenu");
            if (tmp != null)
                viewMenu = tmp;
            
            // AppMenuBar.ui.viewMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.viewMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                viewMenuMne = tmp.charAt(0);
            
            // AppMenuBar.ui.policyColorMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.policyColorMenuItem");
            if (tmp != null)
                policyColorMenuItem = tmp;
            
            // AppMenuBar.ui.viewPolicyMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.viewPolicyMenuItem");
            if (tmp != null)
                viewPolicyMenuItem = tmp;
            
            // AppMenuBar.ui.viewPolicyMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.viewPolicyMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                viewPolicyMenuItemMne = tmp.charAt(0);

            // radioItemLIcons
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.radioItemLIcons");
            if (tmp != null)
                radItemLIcons = tmp;
            
            // AppMenuBar.ui.radioItemLIcons.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.radioItemLIcons.mne");
            if ((tmp != null) && (tmp.length() > 0))
                radItemLIconsMne = tmp.charAt(0);
            
            // radioItemDetails
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.radioItemDetails");
            if (tmp != null)
                radItemDtls = tmp;
            
            // AppMenuBar.ui.radioItemDetails.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.radioItemDetails.mne");
            if ((tmp != null) && (tmp.length() > 0))
                radItemDtlsMne = tmp.charAt(0);
            
            // chkBoxItemAutoOrder
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.itemAutoOrderChkBox");
            // The checkbox caption is read from a key named itemAutoOrderChkBox, so the key and
            // the field do not share a name here; the same holds for the radio item keys above,
            // which differ from radItemLIcons and radItemDtls.
            if (tmp != null)
                chkBoxItemAutoOrder = tmp;
            
            // AppMenuBar.ui.itemAutoOrderChkBox.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.itemAutoOrderChkBox.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	chkBoxItemAutoOrderMne = tmp.charAt(0);
            
            // AppMenuBar.ui.setupMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.setupMenu");
            if (tmp != null)
                setupMenu = tmp;
            
            // AppMenuBar.ui.setupMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.setupMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                setupMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.systemMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.systemMenuItem");
            if (tmp != null)
                systemMenuItem = tmp;
            
            // AppMenuBar.ui.systemMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.systemMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                systemMenuItemMne = tmp.charAt(0);

            // Feature
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.featureMenuItem");
            if (tmp != null)
            	featureMenuItem = tmp;
            
            // AppMenuBar.ui.featureMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.featureMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	featureMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.enableAutomaticSynchronization
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.enableAutomaticSynchronization");
            if (tmp != null)
            	featureAutoSyncMenuItem = tmp;
            
            // AppMenuBar.ui.aliasesMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aliasesMenuItem");
            if (tmp != null)
                aliasesMenuItem = tmp;
            
            // AppMenuBar.ui.aliasesMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aliasesMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                aliasesMenuItemMne = tmp.charAt(0);

            // logging
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.loggingMenuItem");
            if (tmp != null)
            	loggingMenuItem = tmp;

            // AppMenuBar.ui.loggingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.loggingMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	loggingMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.authMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authMenu");
            if (tmp != null)
                authMenu = tmp;
            
            // AppMenuBar.ui.authMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                authMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.authServerMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authServerMenuItem");
            if (tmp != null)
                authServerMenuItem = tmp;
            
            // AppMenuBar.ui.authServerMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authServerMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                authServerMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.authUsrMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authUsrMenuItem");
            if (tmp != null)
                authUsrMenuItem = tmp;
            
            // AppMenuBar.ui.authUsrMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authUsrMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                authUsrMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.webServerCertMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webServerCertMenuItem");
            if (tmp != null)
                webServerCertMenuItem = tmp;
            
            // AppMenuBar.ui.webServerCertMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webServerCertMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                webServerCertMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.authSettingMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authSettingMenuItem");
            if (tmp != null)
                authSettingMenuItem = tmp;
            
            // AppMenuBar.ui.authSettingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authSettingMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                authSettingMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.hotspotMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.hotspotMenuItem");
            if (tmp != null)
                hotspotMenuItem = tmp;
            
            // AppMenuBar.ui.hotspotMenuItemMne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.hotspotMenuItemMne");
            if ((tmp != null) && (tmp.length() > 0))
                hotspotMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.actionsMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.actionsMenu");
            if (tmp != null)
                actionsMenu = tmp;
            
            // AppMenuBar.ui.actionsMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.actionsMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                actionsMenuMne = tmp.charAt(0);
            
            // AppMenuBar.ui.trafficMgmtMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.trafficMgmtMenuItem");
            if (tmp != null)
                trafficMgmtMenuItem = tmp;
            
            // AppMenuBar.ui.trafficMgmtMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.trafficMgmtMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                trafficMgmtMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.proxiesMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.proxiesMenuItem");
            if (tmp != null)
                proxiesMenuItem = tmp;
            
            // AppMenuBar.ui.proxiesMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.proxiesMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                proxiesMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.webBlockerMenuItem            
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webBlockerMenuItem");
            if (tmp != null)
                webBlockerMenuItem = tmp;
            
            // AppMenuBar.ui.webBlockerMenuItem.mne            
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webBlockerMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                webBlockerMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.appBlockerMenuItem            
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.appBlockerMenuItem");
            if (tmp != null)
                appBlockerMenuItem = tmp;
            
            // AppMenuBar.ui.appBlockerMenuItem.mne  
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.appBlockerMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                appBlockerMenuItemMne = tmp.charAt(0);
            
            // Application Control Menu Item
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.appControlMenuItem");
            if (tmp != null)
            	appControlMenuItem = tmp;
            
            // AppMenuBar.ui.appControlMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.appControlMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	appControlMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.schedulesMenuItem            
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.schedulesMenuItem");
            if (tmp != null)
                schedulesMenuItem = tmp;
            
            // AppMenuBar.ui.schedulesMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.schedulesMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                schedulesMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.threatProtectMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.threatProtectMenu");
            if (tmp != null)
                threatProtectMenu = tmp;
            
            // AppMenuBar.ui.threatProtectMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.threatProtectMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                threatProtectMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.packetHandlingMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.packetHandlingMenuItem");
            if (tmp != null)
                packetHandlingMenuItem = tmp;
            
            // AppMenuBar.ui.packetHandlingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.packetHandlingMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                packetHandlingMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.blockSiteMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.blockSiteMenuItem");
            if (tmp != null)
                blockSitesMenuItem = tmp;
            
            // AppMenuBar.ui.blockSiteMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.blockSiteMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                blockSitesMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.blockPortsMenuItem            
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.blockPortsMenuItem");
            if (tmp != null)
                blockPortsMenuItem = tmp;
            
            // AppMenuBar.ui.blockPortsMenuItem.mne
           tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.blockPortsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                blockPortsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.ntpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.ntpMenuItem");
            if (tmp != null)
                ntpMenuItem = tmp;
            
            // AppMenuBar.ui.ntpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.ntpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                ntpMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.snmpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.snmpMenuItem");
            if (tmp != null)
                snmpMenuItem = tmp;
            
            // AppMenuBar.ui.snmpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.snmpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                snmpMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.globalSettingMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.globalSettingMenuItem");
            if (tmp != null)
                globalSettingMenuItem = tmp;
            
            // AppMenuBar.ui.globalSettingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.globalSettingMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                globalSettingMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.networkMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.networkMenu");
            if (tmp != null)
                networkMenu = tmp;
            
            // AppMenuBar.ui.networkMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.networkMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                networkMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.configurationMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configurationMenuItem");
            if (tmp != null)
                configurationMenuItem = tmp;
            
            // AppMenuBar.ui.configurationMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configurationMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                configurationMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.natMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.natMenuItem");
            if (tmp != null)
                natMenuItem = tmp;
            
            // AppMenuBar.ui.natMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.natMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                natMenuItemMne = tmp.charAt(0);

            // AppMenuBar.msg.configureNetworkInterface
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.configureNetworkInterface");
            if (tmp != null)
            	configNetworkInterfaceMsg = tmp;
            
            // AppMenuBar.ui.routesMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.routesMenuItem");
            if (tmp != null)
                routesMenuItem= tmp;
            
            // AppMenuBar.ui.routesMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.routesMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                routesMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.dynamicRoutingMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.dynamicRoutingMenuItem");
            if (tmp != null)
                dynamicRoutingMenuItem = tmp;
            
            // AppMenuBar.ui.gatewayWirelessControllerMenuitem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewayWirelessControllerMenuitem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	gatewayWirelessControllerItemMne = tmp.charAt(0);

            // AppMenuBar.ui.gatewayWirelessControllerMenuitem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewayWirelessControllerMenuitem");
            if (tmp != null)
            	gatewayWirelessControllerMenuItem = tmp;

            // AppMenuBar.ui.arpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.arpMenuItem");
            if (tmp != null)
            	arpMenuItem = tmp;
            
            // AppMenuBar.ui.arpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.arpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	arpMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.dynamicRoutingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.dynamicRoutingMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                dynamicRoutingMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.highAvailabilityMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.highAvailabilityMenuItem");
            if (tmp != null)
                highAvailabilityMenuItem = tmp;
            
            // AppMenuBar.ui.highAvailabilityMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.highAvailabilityMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                highAvailabilityMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.setupMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.setupMenuItem");
            if (tmp != null)
                setupMenuItemText = tmp;
            
            // AppMenuBar.ui.activeNMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.activeNMenuItem");
            if (tmp != null)
                activeNMenuItemText = tmp;
            
            // AppMenuBar.ui.activeNMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.activeNMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                activeNMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.vpnMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.vpnMenu");
            if (tmp != null)
                vpnMenu = tmp;
            
            // AppMenuBar.ui.vpnMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.vpnMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                vpnMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.gatewaysMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewaysMenuItem");
            if (tmp != null)
                gatewaysMenuItem= tmp;
            
            // AppMenuBar.ui.gatewaysMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewaysMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                gatewaysMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.tunnelsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.tunnelsMenuItem");
            if (tmp != null)
                tunnelsMenuItem= tmp;
            
            // AppMenuBar.ui.tunnelsMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.tunnelsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                tunnelsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.bovpnPolicyMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.bovpnPolicyMenuItem");
            if (tmp != null)
                bovpnPolicyMenuItem= tmp;
            
            // AppMenuBar.ui.bovpnPolicyMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.bovpnPolicyMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                bovpnPolicyMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.bovpnVirtualIfsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.bovpnVirtualIfsMenuItem");
            if (tmp != null)
                bovpnVirtualIfsMenuItem= tmp;
            
            // AppMenuBar.ui.bovpnVirtualIfsMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.bovpnVirtualIfsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                bovpnVirtualIfsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.proposalsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.proposalsMenuItem");
            if (tmp != null)
                proposalsMenuItem = tmp;
            
            // AppMenuBar.ui.proposalsMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.proposalsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                proposalsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.mobileVPNMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.mobileVPNMenu");
            if (tmp != null)
                mobileVPNMenu = tmp;
            
            // AppMenuBar.ui.mobileVPNMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.mobileVPNMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                mobileVPNMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.ipSecMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.ipSecMenuItem");
            if (tmp != null)
                ipSecMenuItem = tmp;
            
            // AppMenuBar.ui.ipSecMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.ipSecMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                ipSecMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.pptpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.pptpMenuItem");
            if (tmp != null)
                pptpMenuItem = tmp;

            // AppMenuBar.ui.pptpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.pptpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                pptpMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.sslMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.sslMenuItem");
            if (tmp != null)
                sslMenuItem = tmp;

            // AppMenuBar.ui.sslMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.sslMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                sslMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.manageClientMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.manageClientMenuItem");
            if (tmp != null)
                manageClientMenuItem = tmp;

            // AppMenuBar.ui.manageClientMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.manageClientMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                manageClientMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.vpnSettingMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.vpnSettingMenuItem");
            if (tmp != null)
                vpnSettingMenuItem = tmp;
            
            // AppMenuBar.ui.vpnSettingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.vpnSettingMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                vpnSettingMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.tasksMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.tasksMenu");
            if (tmp != null)
                tasksMenu = tmp;
            
            // AppMenuBar.ui.tasksMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.tasksMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                tasksMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.spamBlockerMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.spamBlockerMenu");
            if (tmp != null)
                spamBlockerMenu = tmp;
            
            // AppMenuBar.ui.spamBlockerMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.spamBlockerMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                spamBlockerMenuMne = tmp.charAt(0);

            // ui.activateMenuItem
            tmp = LocalizeUtils.getResStr(res, "ui.activateMenuItem");
            if (tmp != null)
                activateMenuItem = tmp;
            
            // ui.activateMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "ui.activateMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                activateMenuItemMne = tmp.charAt(0);

            // AppMenuBar.msg.spamBlockerEnabled
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.spamBlockerEnabled");
            if (tmp != null)
                spamBlockerEnabledMsg = tmp;
            
            // AppMenuBar.msg.gatewayAntiVirusEnabled
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.gatewayAntiVirusEnabled");
            if (tmp != null)
                gatewayAntiVirusEnabledMsg = tmp;

            // AppMenuBar.ui.configureMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configureMenuItem");
            if (tmp != null)
                configureMenuItem = tmp;
            
            // AppMenuBar.ui.configureMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configureMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                configureMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.gatewayAntiVirusMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewayAntiVirusMenu");
            if (tmp != null)
                gatewayAntiVirusMenu = tmp;
            
            // AppMenuBar.ui.gatewayAntiVirusMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewayAntiVirusMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	gatewayAntiVirusMenuMne = tmp.charAt(0);
            
            // AppMenuBar.ui.intrusionPreventionMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.intrusionPreventionMenu");
            if (tmp != null)
                intrusionPreventionMenu = tmp;
            
            // AppMenuBar.ui.intrusionPreventionDotMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.intrusionPreventionDotMenu");
            if (tmp != null)
            	intrusionPreventionDotMenu = tmp;
            
            // AppMenuBar.ui.intrusionPreventionMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.intrusionPreventionMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                intrusionPreventionMenuMne = tmp.charAt(0);
            
            // AppMenuBar.msg.intrusionPreventionEnabled
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.intrusionPreventionEnabled");
            if (tmp != null)
            	intrusionPreventionEnabledMsg = tmp;

            // AppMenuBar.ui.webBlockMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webBlockMenu");
            if (tmp != null)
                webBlockMenu = tmp;
            
            // AppMenuBar.ui.webBlockMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webBlockMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                webBlockMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.quarantineServerMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.quarantineServerMenuItem");
            if (tmp != null)
                quarantineServerMenuItem = tmp;
            
            // AppMenuBar.ui.quarantineServerMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.quarantineServerMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	quarantineServerMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.raMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.raMenuItem");
            if (tmp != null)
            	raMenuItem = tmp;
            
            // AppMenuBar.ui.raFeature
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.raFeature");
            if (tmp != null)
            	raFeature = tmp;

            // AppMenuBar.ui.raMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.raMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                raMenuItemMne = tmp.charAt(0);

       		// AppMenuBar.ui.appControlFeature
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.appControlFeature");
            if (tmp != null)
            	appControlFeature = tmp; 
            
            // AppMenuBar.ui.updateSigGAVIPSMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.updateSigGAVIPSMenuItem");
            if (tmp != null)
            	updateSigGAVIPSMenuItem = tmp;
            
            // AppMenuBar.ui.updateSigGAVIPSMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.updateSigGAVIPSMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	updateSigGAVIPSMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.webBlockerService
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webBlockerService");
            if (tmp != null)
            	webBlockerService = tmp;

            // AppMenuBar.msg.invalidServiceKey
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.invalidServiceKey");
            if (tmp != null)
            	invalidServiceKeyMsg = tmp;

            // AppMenuBar.msg.configureDNS
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.configureDNS");
            if (tmp != null)
            	configureDNSMsg = tmp;
            
            // AppMenuBar.ui.dlpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.dlpMenuItem");
            if (tmp != null)
            	dlpMenuItem = tmp;
            
            // AppMenuBar.ui.dlpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.dlpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	dlpMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.dlpFeature
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.dlpFeature");
            if (tmp != null)
            	dlpFeature = tmp;
            
            // AppMenuBar.ui.helpMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.helpMenu");
            if (tmp != null)
            	helpMenu = tmp;
            
            // AppMenuBar.ui.helpMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.helpMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	helpMenuMne = tmp.charAt(0);
            
            // AppMenuBar.ui.aboutMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aboutMenuItem");
            if (tmp != null)
            	aboutMenuItem = tmp;
            
            // AppMenuBar.ui.aboutMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aboutMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	aboutMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.helpContentsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.helpContentsMenuItem");
            if (tmp != null)
            	helpContentsMenuItem = tmp;
            
            // AppMenuBar.ui.helpContentsMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.helpContentsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	helpContentsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.modemMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.modemMenuItem");
            if (tmp != null)
            	modemMenuItem = tmp;
            
            // AppMenuBar.ui.modemMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.modemMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	modemMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.wirelessMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.wirelessMenuItem");
            if (tmp != null)
            	wirelessMenuItem = tmp;
            
            // AppMenuBar.ui.wirelessMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.wirelessMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	wirelessMenuItemMne = tmp.charAt(0);

            // AppMenuBar.msg.noDynamicRouteWithCluster
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.noDynamicRouteWithCluster");
            if (tmp != null)
            	noDynamicRouteWithCluster = tmp;
            
            // AppMenuBar.msg.disableInBridgeModeMsg
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableInBridgeModeMsg");
            if (tmp != null)
            	disableInBridgeModeMsg = tmp;

            // AppMenuBar.msg.disableFireClusterInBridgeMode
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableFireClusterInBridgeMode");
            if (tmp != null)
            	disableFireClusterInBridgeMode = tmp;
            
            // AppMenuBar.msg.disableVPNInBridgeMode
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableVPNInBridgeMode");
            if (tmp != null)
            	disableVPNInBridgeMode = tmp;
            
            // AppMenuBar.msg.warnDNSMsg
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.warnDNSMsg");
            if (tmp != null)
            	warnDNSMsg = tmp;

            // AppMenuBar.msg.disableFireClusterInDropInMode
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableFireClusterInDropInMode");
            if (tmp != null)
            	disableFireClusterInDropInMode = tmp;

            // AppMenuBar.msg.avIPSSignAutoTmpltConfiguredMsg
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.avIPSSignAutoTmpltConfiguredMsg");
            if (tmp != null)
            	avIPSSignAutoTmpltConfiguredMsg = tmp;

            // AppMenuBar.msg.fireClusterWirelessClientMsg
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.fireClusterWirelessClientMsg");
            if (tmp != null)
            	fireClusterWirelessClientMsg = tmp;

            // AppMenuBar.msg.disableCluster
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableCluster");
            if (tmp != null)
            	disableClusterMsg = tmp;            

            // AppMenuBar.ui.inheritanceSettingsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.inheritanceSettingsMenuItem");
            if (tmp != null)
            	inheritanceSettingsMenuItem = tmp;
            
            // AppMenuBar.ui.snatMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.snatMenuItem");
            if (tmp != null)
            	snatMenuItem = tmp;

            // AppMenuBar.ui.itemCreateBackupChkBox
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.itemCreateBackupChkBox");
            if (tmp != null)
            	chkBoxItemCreateBackup = tmp;
            
		    // AppMenuBar.ui.createTemplMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.createTemplMenuItem");
            if (tmp != null)
            	createTemplMenuItem = tmp;

            // AppMenuBar.ui.createTemplMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.createTemplMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	createTemplMenuItemMne = tmp.charAt(0);
            
          	// AppMenuBar.ui.l2tpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.l2tpMenuItem");
            if (tmp != null)
            	l2tpMenu = tmp;
            
            // AppMenuBar.ui.l2tpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.l2tpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	l2tpMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.moblieClientsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.moblieClientsMenuItem");
            if (tmp != null)
            	mobileClientsMenuItem = tmp;
            
            // AppMenuBar.ui.moblieClientsMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.moblieClientsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	mobileClientsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.msg.enableWirelessGuestMsg
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.enableWirelessGuestMsg");
            // Unlike most captions, this message and the compatibility version caption below are
            // taken only when non-empty, so an empty bundle value leaves the earlier value in
            // place.
            if ((tmp != null) && (tmp.length() > 0))
            	enableWirelessGuestMsg = tmp;

            // AppMenuBar.ui.compatVersionMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.compatVersionMenuItem");
            if ((tmp != null) && (tmp.length() > 0))
            	compatVersionMenuItem = tmp;
            
            // AppMenuBar.ui.compatVersionMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.compatVersionMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	compatVersionMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.aptMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aptMenuItem");
            if (tmp != null)
            	aptMenuItem = tmp;
            
            // AppMenuBar.ui.aptMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aptMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	aptMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.aptFeature
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aptFeature");
            if (tmp != null)
            	aptFeature = tmp;

            // AppMenuBar.ui.certMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.certMenuItem");
            if (tmp != null)
            	certMenuItem = tmp;

            // AppMenuBar.ui.certMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.certMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	certMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.quotasMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.quotasMenuItem");
            if (tmp != null)
            	quotasMenuItem = tmp;
   
        } catch (Throwable e) {
            // A failure stops localization at the key being read: fields handled before it are
            // already set, and fields after it keep their earlier values.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    
    /**
     * Leaves parent null. Every builder and action reads parent, so a working bar has to come from
     * the VpmFrame constructor.
     */
    private AppMenuBar() {
    }

	/**
	 * Registers for UI and property events first, copies the managed and template flags, reads
	 * permissions, then calls the builders in the left-to-right order the menus appear in. Each
	 * builder may decide not to attach its menu, so the bar can hold fewer than nine menus; File,
	 * Edit, View and Help are always attached.
	 */
	public AppMenuBar(VpmFrame parent) {
		this.parent = parent;
        this.parent.getPropertyManager().addUIListener(this);
        this.parent.getPropertyManager().addPropertyListener(this);
        iconBlank = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blank16.gif");
        isManagedDevice = ((VPMPropertyManager) this.parent.getPropertyManager()).isManagedDevice();
        isTemplateMode  = ((VPMPropertyManager) this.parent.getPropertyManager()).isTemplateMode();      
		// Must run before the builders: they read the permission fields, and without this call
		// those fields stay 0, which hides most entries.
		initPermissions();
		buildFileMenu();
		buildEditMenu();
		buildViewMenu();
		buildSetupMenu();
		buildNetworkMenu();
        buildFireclusterMenu();
		buildVPNMenu();
		buildTasksMenu();
		buildHelpMenu();
        
        if (parent.isManagedDevice())
            handleManagedDeviceMode();    
	}

	/**
	 * Reads each permission level from the permission manager by numeric id and copies its modify
	 * flag. configAppBlocker reads the same id as configPolicies, so those two fields always hold
	 * the same level. An exception part way through leaves the later fields at 0 and modifyAllowed
	 * at its initial true.
	 */
	private void initPermissions() {
		try {
			// initialize permissions
			VPMPermissionManager permissionManager =
				(VPMPermissionManager) ((DefaultPropertyManager) parent.getPropertyManager()).
				getPermissionManager();
			masterPerm = permissionManager.getPermission(201);
			upgradeDevice = permissionManager.getPermission(202);
			backupDevice = permissionManager.getPermission(203);
			restoreDevice = permissionManager.getPermission(204);
			changePasswds = permissionManager.getPermission(200);
			configPolicies = permissionManager.getPermission(207);
			configGeneral = permissionManager.getPermission(224);
			updateFeatures = permissionManager.getPermission(220);
			configLogging = permissionManager.getPermission(221);
			configAuth = permissionManager.getPermission(212);
			configUsers = permissionManager.getPermission(213);
			blockedPortSite = permissionManager.getPermission(226);
			configNetwork = permissionManager.getPermission(206);
			configBOVPN = permissionManager.getPermission(209);
			configMUVPN = permissionManager.getPermission(210);
			configManagedClient = permissionManager.getPermission(225);
			configSpamblocker = permissionManager.getPermission(215);
			configWebblocker = permissionManager.getPermission(214);
            configAppBlocker = permissionManager.getPermission(207);
			configVirusBlocker = permissionManager.getPermission(222);
			configIPS = permissionManager.getPermission(223);
			configQuarantine = permissionManager.getPermission(216);
			configSigUpdates = permissionManager.getPermission(217);
            configRED = permissionManager.getPermission(230);
            configAppControl = permissionManager.getPermission(232);
            configDLP = permissionManager.getPermission(231);
            configTemplates = permissionManager.getPermission(11);
			modifyAllowed = permissionManager.isModifyAllowed();
		} catch (Exception e) {
            e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Called after Menu is canceled.
	 *
	 * @param e the corresponding MenuEvent
	 */
	public void menuCanceled(MenuEvent e) {
	}

	/**
	 * Called after the Menu is deselected (usually hidden).
	 *
	 * @param e the corresponding MenuEvent
	 */
	public void menuDeselected(MenuEvent e) {
	}

	/*
	 * When the user opens a menu, update the items it shows
	 *
	 */
	public void menuSelected(MenuEvent e) {
		// The menu is found by equals on the event source, and each branch refreshes that menu
		// just before it shows. One Throwable catch covers every branch, so an exception ends the
		// refresh of that menu with only a stack trace and leaves the menu as it was at that
		// point.
		try {
            if (e.getSource().equals(menuFile)) {
                // History is rebuilt on every opening, so files deleted since the last opening
                // drop out and files opened since then appear.
                removeHistory();
                buildHistory();
            }

    		if (e.getSource().equals(menuEdit)) {
    			// Modify follows the policy selection. Delete follows it only while modifying is
    			// allowed; otherwise it keeps its current state, such as the disabled state set by
    			// the main.ui.readonly event. Both fields are null unless policy permission was 2,
    			// hence the null checks.
    			boolean policySelected = parent.getPaneTabArena().isPolicySelected();
    			if (modifyMenuItem != null)
    				modifyMenuItem.setEnabled(policySelected);
    			if (deleteMenuItem != null && modifyAllowed)
    				deleteMenuItem.setEnabled(policySelected);
    		}
    		
        if (e.getSource().equals(menuView)) {
            // Keeps the policy tag submenu in step with supportsPolicyTags: it is inserted at the
            // current index of menuItemPolicyColor, which pushes the color entry down one, or
            // removed when tags are no longer supported.
            boolean versionValid = 
                ((VPMPropertyManager) parent.getPropertyManager()).supportsPolicyTags();
            boolean currentMenuVisibility =
            		menuView.isMenuComponent(menuPolicyTag);
            if (versionValid && (! currentMenuVisibility)) {
                // find position of menuItemPolicyColor
                Component[] components = menuView.getMenuComponents();
                // The component array is used only for its length. The index found is where
                // menuItemPolicyColor sits, for example 5 without the view policy entry and its
                // separator, or 7 with them.
                for (int i = 0; i < components.length; i ++) {
                		if (menuView.getMenuComponent(i) == menuItemPolicyColor) {
                			menuView.add(menuPolicyTag, i);
                			break;
                		} 
                }
            } else if (currentMenuVisibility && ! versionValid) {
            		// remove the menu if it is not supported in the version
            		menuView.remove(menuPolicyTag);
            }
        }
			
			if (e.getSource().equals(menuSetup)) {
				// Hotspot entries show for is114Mode or for wireless models, never in template
				// mode. Adding a component already in a menu moves it to the end rather than
				// duplicating it, so repeated openings keep one separator and one hotspot entry.
				SystemParamsObj prop = (SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "");
                if ((((VPMPropertyManager) parent.getPropertyManager()).is114Mode() || 
                    ModelInfo.hasWireless(prop.getForModel())) && 
                    (! isTemplateMode)) {
					// add hotspot menu to params
                    menuSetupAuth.add(hotspotSeparator);
                    menuSetupAuth.add(menuHotspot);

				} else {
                    menuSetupAuth.remove(hotspotSeparator);
                    menuSetupAuth.remove(menuHotspot);
				}
                
				// Digital certificates menu item
				boolean showDigiCerts = true;
				// With all Setup permissions nonzero a device menu holds System 0, Features 1,
				// separator 2, Aliases 3, Logging 4, Authentication 5, so certificates go in at 6.
				// Template mode has no System entry, so everything shifts up and the index becomes
				// 5.
				int position = 6;
                if (isTemplateMode) {
                    position = 5;
                    // Template Version v11_0 doesn't have Digital Certs
		    // Template Version v11_4 doesnt' have digital certs either
                    if (((VPMPropertyManager) parent.getPropertyManager()).getTemplateMode() == Version.TemplateMode.v11_0 ||
			((VPMPropertyManager) parent.getPropertyManager()).getTemplateMode() == Version.TemplateMode.v11_4){
						// Template modes v11_0 and v11_4 hide the certificate entry, and for
						// devices isBelowVersion119 decides it.
						showDigiCerts = false;
                    }
				} else if (ConfigUtils.isBelowVersion119(parent.getPropertyManager())) {
					showDigiCerts = false;
				}
				if (showDigiCerts) {
					menuSetup.insert(itemSetupCert, position);
				} else {
					menuSetup.remove(itemSetupCert);
				}
				// Feature keys are not shown for templates below 11.4
                if (isTemplateMode && (! ((VPMPropertyManager) parent.getPropertyManager()).is114Mode())) {          
					// Nothing in this handler adds the template feature key or global settings
					// entries back, so once a template without is114Mode removes them they stay
					// out for the life of the bar.
					menuSetup.remove(itemSetupFeatureKey);
				}
				// Global settings not supported in templates by versions below 11.4
				if (isTemplateMode && (! ((VPMPropertyManager) parent.getPropertyManager()).is114Mode())) { 
					menuSetup.remove(itemSetupGlobal);
				}
				// "compat version" only for devices in 11.4 mode
				if ((! isTemplateMode) && ((VPMPropertyManager) parent.getPropertyManager()).is114Mode()) {
					// The compatibility version entry is appended at the end only for devices in
					// is114Mode; buildSetupMenu also places it last, so the position matches.
					menuSetup.add(itemSetupCompatVersion);
				} else {
					menuSetup.remove(itemSetupCompatVersion);
				}
                
                // JMenu.getItem returns null for a component that is not a JMenuItem, such as a
                // separator, so this drops a separator left at the top by the removals above.
                if (menuSetup.getItemCount() > 0 && menuSetup.getItem(0) == null)
                    menuSetup.remove(0);
			}
            
			// Modems and Wireless support
			if (e.getSource().equals(menuNetwork)) {
                SystemParamsObj prop = (SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "");
                
                // The modem entry goes to index 1, right after Configuration, and wireless to
                // index 2; buildNetworkMenu creates both without placing them. Inserting only when
                // absent keeps a single copy of each.
                if (ModelInfo.hasModem(prop.getForModel())) {
                    // add modem menu to params
                    if (! menuNetwork.isMenuComponent(itemNetworkModem ))
                        menuNetwork.insert(itemNetworkModem, 1);
				} else {
                    // remove modem menu from params                   
                    menuNetwork.remove(itemNetworkModem);
                }
                if (ModelInfo.hasWireless(prop.getForModel())) {
                    // add wireless menu to params
                   if (! menuNetwork.isMenuComponent(itemNetworkWireless))
                        menuNetwork.insert(itemNetworkWireless, 2);
                } else {
                    menuNetwork.remove(itemNetworkWireless);
                }
                
                // Wireless is disabled in drop-in mode
                if (ConfigUtils.isSupportWirelessAccessPointVersion11_9(parent.getPropertyManager())) {
                    // Only consulted when the version supports wireless access points; otherwise
                    // the wireless entry keeps its current enabled state. A null drop-in flag
                    // counts as not in drop-in mode.
                    Boolean isDropIn = prop.getDropInMode();
                    if (null != isDropIn && isDropIn.booleanValue()) {
                        itemNetworkWireless.setEnabled(false);
                    } else {
                        itemNetworkWireless.setEnabled(true);
                    }
                }
                
                // Dynamic Routes support
                if (! ModelInfo.supportsDynamicRouting(prop.getForModel())) {
                   // Dynamic routing is dropped for models without support and otherwise appended
                   // at the end if missing, so after a removal it returns as the last entry rather
                   // than at its build position.
                   menuNetwork.remove(menuItemDynamicRoutes);
                        
                }  else if (! menuNetwork.isMenuComponent(menuItemDynamicRoutes)) {
                           menuNetwork.add(menuItemDynamicRoutes);
                }
                
                // "Wireless Controllers" menu only in 11.4 mode for models that support it
                if (((VPMPropertyManager) parent.getPropertyManager()).is114Mode() && ModelInfo.supportsGWC(prop.getForModel())) {
                    // The wireless controller entry needs both is114Mode and model support, and is
                    // inserted at the current item count, which places it last.
                    if (! menuNetwork.isMenuComponent(itemGatewayWirelessController)) {
                        menuNetwork.insert(itemGatewayWirelessController, menuNetwork.getItemCount());
                    }
                } else {
                     menuNetwork.remove(itemGatewayWirelessController);
                }
            }
			// VPN menu
			if (e.getSource().equals(menuVPN)) {
				// Virtual Interfaces
				if (! ((VPMPropertyManager) parent.getPropertyManager()).is114Mode()) {
					// Below is114Mode the virtual interfaces entry and its separator are taken
					// out. In is114Mode the entry is inserted first and the separator is then
					// added at the same index, pushing the entry down one: with position 3 the
					// separator ends at 3 and the entry at 4, matching buildVPNMenu.
					menuVPN.remove(menuItemVPNVirtualIfs);
					menuVPN.remove(vifSeperator);
				} else if (! menuVPN.isMenuComponent(menuItemVPNVirtualIfs)) {
					menuVPN.insert(menuItemVPNVirtualIfs, vpnVirtualIfsPos);
					menuVPN.add(vifSeperator, vpnVirtualIfsPos);
				}				
			}
			// L2TP submenu only in 11.4 mode
			if (e.getSource().equals(menuRemoteUsers)) {
				// The L2TP submenu is removed outside is114Mode and otherwise appended as the last
				// entry of the Mobile VPN submenu.
				if (! ((VPMPropertyManager) parent.getPropertyManager()).is114Mode()) {
					menuRemoteUsers.remove(menuL2tp);
				} else if (! menuRemoteUsers.isMenuComponent(menuL2tp)) {
					menuRemoteUsers.insert(menuL2tp, menuRemoteUsers.getItemCount());
				}
				// Enable appropriate menu item
				boolean isEnabled = ConfigUtils.isL2TPEnabled(parent.getPropertyManager());
				// Activate and Manage Mobile Clients are mutually exclusive: exactly one of them
				// is enabled, depending on whether L2TP is already on.
				menuItemL2tpActivate.setEnabled(! isEnabled);
				menuItemL2tpMobileClients.setEnabled(isEnabled);
			}
			// Tasks menu
			if (e.getSource().equals(menuTasks)) {                
                // allow app control only for 11.4 and above
                Boolean is114 = 
                    ((VPMPropertyManager) parent.getPropertyManager()).is114Mode();     
                if (null != itemAppControl) {                   
                   itemAppControl.setVisible((null != is114 && is114.booleanValue()));
                }
                if (null != itemDLP) {
                    itemDLP.setVisible((null != is114 && is114.booleanValue()));
                }
                // APT Blocker is 11.9 and above only
                if (null != itemAPT) {
                    // APT visibility follows isBelowVersion119 only; it is not gated on template
                    // mode.
                    itemAPT.setVisible(! ConfigUtils.isBelowVersion119((VPMPropertyManager) parent.getPropertyManager()));
                }

				// RA configuration support
				if (! parent.getPropertyManager().isTemplateMode()) {
					// Model support for RA is only consulted outside template mode; in template
					// mode the RA entry keeps whatever place it had.
					if (null != itemRA) {
						if (! ModelInfo.supportsRA(((SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "")).getForModel())) {
							menuTasks.remove(itemRA);
						} else if (! menuTasks.isMenuComponent(itemRA)){
							menuTasks.insert(itemRA, menuTasks.getItemCount());
						}
					}
				
					// Both the device and template branches make the same IPS swap: is114Mode or
					// null shows the single IPS item at index 2 and removes the submenu, otherwise
					// the submenu goes back to index 2. Index 2 matches the build order spam
					// blocker, anti-virus, IPS when both earlier submenus exist.
					if (null == is114 || is114.booleanValue()) {
						if (null != menuIPS) {
							menuTasks.remove(menuIPS);
						}
						if (null != itemIPS_114 && (! menuTasks.isMenuComponent(itemIPS_114))) {
							menuTasks.insert(itemIPS_114, 2);	
						}
					} else {
						if (null != itemIPS_114) {
							menuTasks.remove(itemIPS_114);
						}
						if (null != menuIPS && (! menuTasks.isMenuComponent(menuIPS))) {
							menuTasks.insert(menuIPS, 2);	
						}
					}
				} else {
					if (null == is114 || is114.booleanValue()) {
						if (null != menuIPS) {
							menuTasks.remove(menuIPS);
						}
						if (null != itemIPS_114 && (! menuTasks.isMenuComponent(itemIPS_114))) {
							menuTasks.insert(itemIPS_114, 2);	
						}
					} else {
						if (null != itemIPS_114) {
							menuTasks.remove(itemIPS_114);
						}
						if (null != menuIPS && (! menuTasks.isMenuComponent(menuIPS))) {
							menuTasks.insert(menuIPS, 2);	
						}
					}
				}
			}

			//Add Applications actions to menu
			if (e.getSource().equals(menuSetupActions)) {
                Boolean is114 = 
                    ((VPMPropertyManager) parent.getPropertyManager()).is114Mode();
				// App blockers are removed in is114Mode or when the mode is null. Otherwise they
				// return at index 3, which matches the build order traffic management, proxies,
				// web blockers, app blockers when all earlier entries exist.
				if (null == is114 || is114.booleanValue()) {
					// remove Applications menu in 11.4 mode
					menuSetupActions.remove(itemAppBlockers);
				} else {
					if (! menuSetupActions.isMenuComponent(itemAppBlockers)) {
						menuSetupActions.insert(itemAppBlockers, 3);
					}
					// Only templates outside is114Mode lose the traffic management entry, and this
					// handler never re-adds it.
					if (isTemplateMode) {
						menuSetupActions.remove(itemTrafficMgmts);
					}
				}					
                
                // User defined snat only where supported
                if (null != itemSnat) {
                    // itemSnat exists whenever policy permission is nonzero; it is appended at the
                    // end while user-defined SNAT is supported and removed otherwise.
                    if (((VPMPropertyManager) parent.getPropertyManager()).supportsUserDefinedSnat()) {
                        if (! menuSetupActions.isMenuComponent(itemSnat)) {
                            menuSetupActions.add(itemSnat);
                        }
                    } else {
                        menuSetupActions.remove(itemSnat);
                    }
                }
				// Quotas are not supported by v11_0 and v11_4 templates or below 11.9
				if (null != itemQuotas) {
					// Templates in v11_0 or v11_4 mode and devices for which isBelowVersion119 is
					// true lose the quotas entry; all other cases append it at the end if missing.
					boolean supportsQuotas = true;
					if (isTemplateMode) {
						Version.TemplateMode tmode = ((VPMPropertyManager) parent.getPropertyManager()).getTemplateMode();
						if (tmode == Version.TemplateMode.v11_0 ||
							tmode == Version.TemplateMode.v11_4)
								supportsQuotas = false;
					}
					else {
						supportsQuotas = ! ConfigUtils.isBelowVersion119(parent.getPropertyManager());
					}

					if (supportsQuotas) {
						if (! menuSetupActions.isMenuComponent(itemQuotas)) {
							menuSetupActions.add(itemQuotas);
						}
					} else {
						menuSetupActions.remove(itemQuotas);
					}
				}
			}	
		}
		catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	//Remove old file history
	private void removeHistory() {
		// Removes the items of the previous build from the File menu by identity. The array itself
		// is left as it is and buildHistory replaces it.
		if (menuItemHistory != null) {
			for (int i = 0; i < menuItemHistory.length; i++) {
				if (null != menuItemHistory[i])
					menuFile.remove(menuItemHistory[i]);
			}
		}
	}

	//Build a new list of file history.
	private void buildHistory() {
		// History is listed only with a nonzero master permission outside template mode. That is
		// the same case in which buildFileMenu ends the File menu with a separator followed by
		// Exit, which the insert index below relies on.
		if ((0 != masterPerm) && (! parent.getPropertyManager().isTemplateMode())) {	   	
			String [] fileHistory = parent.getProperties().getFileHistory();
			// The array is sized to the whole history so index i matches history slot i; the loop
			// stops at the first null path, and files skipped for being missing leave null slots.
			menuItemHistory = new JMenuItem[fileHistory.length];

	        for (int i = 0; i < fileHistory.length &&
	        				fileHistory[i] != null; i++) {
	        	// Files missing when the menu opens are not listed. The listener checks again at
	        	// click time, because a file can be removed while the menu is open.
	        	if (!new File(fileHistory[i]).exists()) {
	        		// skip those files that have been removed
	        		continue;
	        	}
				menuItemHistory[i] = new JMenuItem(fileHistory[i]);
                menuItemHistory[i].setIcon(iconBlank);
				menuItemHistory[i].addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The component name holds the full path, set a few lines below, while
							// the text shows only the shortened path, so the name is what gets
							// opened.
							String filename =
							((JMenuItem)e.getSource()).getName();
							if (!new File(filename).exists()) {
								Object [] args = {filename};
								String msg = MessageFormat.format(fileNotExistsMsg, args);
								UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
								return;
							}
                            // With unsaved changes the frame's save routine runs first; a return
                            // of 1 or -1 abandons the open, and any other value goes on to open
                            // the chosen file.
                            if (parent.isConfigChanged()) {
                                int val = parent.saveCurrentFile(); 
                                if (1 == val || -1 == val)
                                    return;
                            }   
							parent.dialogFileOpenProgress(filename);
						}
					});

				// The item was constructed with the full path as its text, so getText still
				// returns it here before setText replaces the display with the shortened form.
				String fullpath = menuItemHistory[i].getText();
				menuItemHistory[i].setName(fullpath);
				menuItemHistory[i].setToolTipText(fullpath);
				menuItemHistory[i].setText(trimFilepath(fullpath));

				// get the number of items
				int itemCount = menuFile.getItemCount();

				// Inserting at count minus 2 puts each entry just above the final separator and
				// Exit. With [..., separator, Exit] the first entry lands before the separator,
				// the count grows by one, and the next entry lands after the first, so history
				// order is kept.
				menuFile.add(menuItemHistory[i], itemCount-2);
                // Entries are still listed for managed devices or template mode but cannot be
                // clicked.
                if (isTemplateMode || isManagedDevice)
                    menuItemHistory[i].setEnabled(false);
	        }
		}
	}

	
	/**
	 * Shortens a path to at most 40 characters, keeping the file name at the end.
	 */
	private String trimFilepath(String _path) {
		// Worked example with "/" as File.separator:
		// "/home/user/configs/region/branch/device-config.xml" is 50 characters, the tail " ...
		// /device-config.xml" is 23, so the first 17 characters are kept and the result
		// "/home/user/config ... /device-config.xml" is exactly 40.
		final int MAX_LEN = 40;
		// A null path gives an empty string; other paths are trimmed of surrounding whitespace
		// before measuring.
		if(_path == null) return "";
		String path = _path.trim();
		
		String rtrn = path;
		
		try {
			int s = path.lastIndexOf(File.separator);
			
			// A path without File.separator is returned whole, however long it is.
			if(s == -1) return path;
			
			// The tail keeps the separator itself, so the file name always appears after " ... /"
			// on platforms using "/".
			String end = " ... " + path.substring(s);
			
			rtrn = "";
			
			if(path.length() <= MAX_LEN) {
				rtrn = path;
			}
			else if(MAX_LEN-end.length() > 0) {
				rtrn = path.substring(0, MAX_LEN-end.length()).concat(end);
			}
			else {
				// When the tail alone is 40 characters or longer, only the tail is returned and
				// the head of the path is dropped completely.
				rtrn = end;	
			}
		}
		catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return rtrn;		
	}

	

	/**
	 * This method initializes the File JMenu
	 * 
	 */
	private void buildFileMenu() {
		//Create all the Items/SubMenus
		menuFile = new JMenu(fileMenu);
		// The JMenuItem(String, int) constructor takes the mnemonic as a key code; KeyEvent.VK_T
		// is given to all three template entries, while the other entries pass their localized
		// mnemonic characters, which widen to int.
		itemTemplateNew = new JMenuItem("New Template", KeyEvent.VK_T);
		itemTemplateOpen = new JMenuItem("Local Template File...", KeyEvent.VK_T);
		itemTemplateSave = new JMenuItem("As Local Template File...", KeyEvent.VK_T);
		itemFileNewConfig = new JMenuItem(newMenuItem, newMenuItemMne);
		menuFileOpen = new JMenu(openMenu);
		itemOpenFile = new JMenuItem(configMenuItem, configMenuItemMne);
		itemOpenAppliance = new JMenuItem(fireBoxMenuItem, fireBoxMenuItemMne);
		menuFileSave = new JMenu(saveMenu);
		itemSaveFile = new JMenuItem(saveAsFileMenuItem, saveAsFileMenuItemMne);
		itemSaveAppliance = new JMenuItem(saveToFireBoxMenuItem, saveToFireBoxMenuItemMne);
		itemCreateBackup = new JCheckBoxMenuItem(chkBoxItemCreateBackup);
		itemSaveConfigToServer = new JMenuItem(saveToServerMenuItem, saveToServerMenuItemMne);
		// The two save-to-server entries share one caption, mnemonic, icon and accelerator; the
		// mode test further down adds at most one of them to the Save submenu.
		itemSaveTemplateToServer = new JMenuItem(saveToServerMenuItem, saveToServerMenuItemMne);
		itemCreateTemplate = new JMenuItem(createTemplMenuItem, createTemplMenuItemMne);
		itemFileBackup = new JMenuItem(backupMenuItem, backupMenuItemMne);
		itemFileRestore = new JMenuItem(restoreMenuItem, restoreMenuItemMne);
		itemFileUpgrade = new JMenuItem(upgradeMenuItem, upgradeMenuItemMne);
		itemFileManageAdminUsers = new JMenuItem(pwdMenuItem, pwdMenuItemMne);
		itemFileExit = new JMenuItem(exitMenuItem, exitMenuItemMne);

		menuFile.setMnemonic(fileMenuMne);
		// The File menu listens to itself so menuSelected can rebuild the history every time it
		// opens.
		menuFile.addMenuListener(this);
		
		itemFileNewConfig.setMnemonic(newMenuItemMne);
		menuFileOpen.setMnemonic(openMenuMne);
		menuFileSave.setMnemonic(saveMenuMne);

		itemFileNewConfig.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/new16.gif"));
		menuFileOpen.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-normal-2.png"));			
		menuFileSave.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-normal.png"));
		
		itemFileBackup.setIcon(iconBlank);
		itemFileRestore.setIcon(iconBlank);
		itemFileUpgrade.setIcon(iconBlank);
		itemFileManageAdminUsers.setIcon(iconBlank);
		itemFileExit.setIcon(iconBlank);

		// Template entries forward straight to the frame's template methods; this method gives
		// them listeners only.
		itemTemplateNew.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.newTemplate(); 
				} 
			}
		);
	
		itemTemplateOpen.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.openTemplate();
				} 
			}
		);
				
		itemTemplateSave.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.saveTemplate();
				} 
			}
		);

		itemFileExit.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.exitActionPerformed(e); 
				} 
			}
		);

		itemOpenFile.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
					{ 
						parent.openFile();
					} 
			}
		);

		itemOpenAppliance.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.openAppliance();
				} 
			}
		);

		itemSaveAppliance.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.saveAppliance();
				} 
			}
		);

		itemSaveFile.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.saveFile();
				} 
			}
		);

		itemSaveTemplateToServer.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.saveTemplateToServer();
				} 
			}
		);	

		itemSaveConfigToServer.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.saveConfigToServer();
				} 
			}
		);

		itemCreateTemplate.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.createTemplateFromConfig();
				} 
			}
		);
				
		itemFileNewConfig.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.newFile(); 
				} 
			}
		);

		itemFileBackup.addActionListener(
			new java.awt.event.ActionListener() 
				{ 
					public void actionPerformed
						(java.awt.event.ActionEvent e) {
						parent.backup(); 
					} 
				}
		);

		itemFileRestore.addActionListener(
			new java.awt.event.ActionListener() 
				{ 
					public void actionPerformed
						(java.awt.event.ActionEvent e) 
					{ 
						parent.restore(); 
					}
				}
		);

		itemFileUpgrade.addActionListener(
			new java.awt.event.ActionListener()
				{ 
					public void actionPerformed(java.awt.event.ActionEvent e)
					{ 
						parent.upgrade(); 
					}
				}	
		);

		itemFileManageAdminUsers.addActionListener(
			new java.awt.event.ActionListener()
				{ 
					public void actionPerformed(java.awt.event.ActionEvent e)
						{
							parent.manageAdminUsers(ManageAdminUsersDialog.AdminUserObj.ALL_ROLES);
						}
				}	
		);
		
		// Publishes the checkbox state as a cmd.file.backup UI event. Here this refers to the
		// anonymous listener, not the bar, so the event source differs from the view radio items
		// that pass AppMenuBar.this. uiEventHandlers sets the checkbox from the same command;
		// setSelected does not fire an action event, so the two do not loop.
		itemCreateBackup.addActionListener(
				new java.awt.event.ActionListener()
					{ 
						public void actionPerformed(java.awt.event.ActionEvent e)
							{
								if (itemCreateBackup.getState() && ActionEvent.ACTION_PERFORMED == e.getID()) {
									parent.getPropertyManager().notifyUIEvent(this, "cmd.file.backup", "file.backup.enable");
								}
								else if (ActionEvent.ACTION_PERFORMED == e.getID()) {
									parent.getPropertyManager().notifyUIEvent(this, "cmd.file.backup", "file.backup.disable");
								}
							}
					}	
		);
		
		//add Accelerators and what not
		itemFileNewConfig.setAccelerator(KeyStroke.getKeyStroke(newMenuItemMne, 
				java.awt.Event.CTRL_MASK));
		// The mnemonic char widens to int, so KeyStroke.getKeyStroke(int, int) treats it as a key
		// code; an upper-case letter equals its VK_ constant. Opening an appliance uses the File
		// menu mnemonic with Ctrl, and saving to a file uses the Save submenu mnemonic.
		itemOpenAppliance.setAccelerator(KeyStroke.getKeyStroke(fileMenuMne, 
				java.awt.Event.CTRL_MASK));
		itemOpenFile.setAccelerator(KeyStroke.getKeyStroke(openMenuMne, 
				java.awt.Event.CTRL_MASK));
		itemOpenAppliance.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-normal.png"));
		itemOpenAppliance.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-gray.png"));
		itemOpenFile.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-normal-2.png"));
		itemOpenFile.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-gray-2.png"));

		itemSaveAppliance.setAccelerator(KeyStroke.getKeyStroke(saveToFireBoxMenuItemMne,
				java.awt.Event.CTRL_MASK));
		itemSaveFile.setAccelerator(KeyStroke.getKeyStroke(saveMenuMne, 
				java.awt.Event.CTRL_MASK));
		itemSaveConfigToServer.setAccelerator(KeyStroke.getKeyStroke(saveToServerMenuItemMne,
				java.awt.Event.CTRL_MASK));
		// Both server save entries share one keystroke; since only one of them is ever added, the
		// shortcut maps to whichever is in the menu.
		itemSaveTemplateToServer.setAccelerator(KeyStroke.getKeyStroke(saveToServerMenuItemMne,
				java.awt.Event.CTRL_MASK));

		itemSaveAppliance.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/SaveFire-normal.png"));
		itemSaveAppliance.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/SaveFire-gray.png"));				
		itemSaveFile.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-normal.png"));
		itemSaveFile.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-gray.png"));
		itemSaveConfigToServer.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/mgmt_server.png"));
		itemSaveTemplateToServer.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/mgmt_server.png"));
		
		// needSep records that something was added above the next separator point, so a separator
		// is inserted only between non-empty groups.
		boolean needSep = false;

		//if we can modify... do edit/save stuff.
		int count = 0;
		// New configuration needs master permission 2 on a device that is neither managed nor
		// edited as a template.
		if (masterPerm == 2 && !isManagedDevice && !isTemplateMode) {
			menuFile.add(itemFileNewConfig);
			needSep = true;
		}
			
		if(modifyAllowed) {
			//this doesn't get done for a managed device or in template mode
			if(!isManagedDevice && !isTemplateMode) {
				//add the items for opening/saving appliances
				menuFileOpen.add(itemOpenAppliance);
				menuFileSave.add(itemSaveAppliance);
				++count;
			}
			else {
				if(isTemplateMode) {
					menuFileSave.add(itemSaveTemplateToServer);
				}
				else if(isManagedDevice) {
					menuFileSave.add(itemSaveConfigToServer);
				}
				
				++count;
			}
		} else {

			/* 
			 * flag for a read-only user opening a DVCP managed device
			 */

			boolean showOpenOptionForDvcpManagedDevice = false;
			
			// Without modify rights, opening the appliance is still offered to a user with master
			// permission 1 when the property manager reports isDvcpManagedDevice.
			if(((VPMPropertyManager) parent.getPropertyManager()).isDvcpManagedDevice()
				&& masterPerm == 1)
			{
				//not modifying, but in a DVCP managed device,
				//so opening the appliance is still offered
				showOpenOptionForDvcpManagedDevice = true;
			}	
			
			if (showOpenOptionForDvcpManagedDevice) {

				menuFileOpen.add(itemOpenAppliance);
				++count;
			}
		}

		// Any nonzero master permission outside template mode adds local file save and the backup
		// checkbox, and local file open too unless the device is managed.
		if (masterPerm != 0 && !isTemplateMode) {
			if(!isManagedDevice) {
				menuFileOpen.add(itemOpenFile);
			}
			menuFileSave.add(itemSaveFile);
			menuFileSave.add(new JSeparator());
			menuFileSave.add(itemCreateBackup);
			++count;
		}
			
		//add sub menus if necessary, as well as a seperator
		if (count > 0) {
			// The Open submenu is attached only when it received entries, while the Save submenu
			// is attached whenever any branch above counted something.
			if(menuFileOpen.getMenuComponentCount() > 0) {
				menuFile.add(menuFileOpen);
			}
			menuFile.add(menuFileSave);
			needSep = true;
		}
		
		// Creating a template from the configuration is offered only for managed devices and only
		// with template permission 2.
		if(isManagedDevice && !isTemplateMode) {
			//we're in a managed device...
			if (configTemplates == 2) {
				menuFile.add(itemCreateTemplate);
				needSep = true;
			}
		}
		
		if (needSep) {
			menuFile.add(new JSeparator());
			needSep = false;
		}
		
		//if we can do things like backup, restore upgrade.. add those too.
		count = 0;
		// Backup, restore and upgrade each need level 2 and a non-template session; one separator
		// closes the group when at least one of them was added.
		if (backupDevice == 2 && !isTemplateMode) {
			menuFile.add(itemFileBackup);
			++count;
		}
		
		if (restoreDevice == 2 && !isTemplateMode) {
			menuFile.add(itemFileRestore);
			++count;
		}
		
		if (upgradeDevice == 2 && !isTemplateMode) {
			menuFile.add(itemFileUpgrade);			
			++count;
		}
		
		//add a seperator if necessary
		if (count > 0) {
			menuFile.add(new JSeparator());
			needSep = false;
		}

		//if we can change the passwords
		//add the change password and a seperator
		if (changePasswds == 2 && !isTemplateMode) {
			// The admin users entry gets its own trailing separator, so it stands apart from Exit
			// and the history.
			menuFile.add(itemFileManageAdminUsers);
			menuFile.add(new JSeparator());
		}

		//make sure we add a seperator before exit

		if(masterPerm != 0) {
			// Outside template mode a separator precedes Exit, giving the separator-then-Exit tail
			// that buildHistory inserts above.
			if(!isTemplateMode) {
				menuFile.add(new JSeparator());
			}
			menuFile.add(itemFileExit);

			// History is built after Exit is added so that its insert index of count minus 2 lands
			// above the final separator and Exit.
			buildHistory();
		}
		else {
			//they can't do a whole lot other things.. just quit
			menuFile.add(itemFileExit);
		}
		//add the file menu to the main menu bar
		add(menuFile);
	}

	/**
	 * This method initializes editMenu
	 * 
	 */
	private void buildEditMenu() {
		menuEdit = new JMenu(editMenu);
		menuEdit.setMnemonic(editMenuMne);
		// The Edit menu listens to itself so menuSelected can set Modify and Delete from the
		// current policy selection.
		menuEdit.addMenuListener(this);

		JMenuItem itemAddPolicy = null;
		// Only policy permission 2 creates Modify, Add and Delete; otherwise modifyMenuItem and
		// deleteMenuItem stay null, which the null checks in menuSelected account for.
		if(configPolicies == 2) {
			modifyMenuItem = new JMenuItem(modifyPolicyMenuItem, modifyPolicyMenuItemMne);
			modifyMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-normal.png"));
			modifyMenuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-gray.png"));				
			
			modifyMenuItem.addActionListener(
					new java.awt.event.ActionListener() { 
			            public void actionPerformed(java.awt.event.ActionEvent e) { 
			            	// Modify and Delete do not act directly; they publish policy.modify
			            	// and policy.delete UI events with no event object, and Add calls the
			            	// frame's add-policies dialog.
			            	parent.getPropertyManager().notifyUIEvent(this, "policy.modify", null);							}  
						});
			
			menuEdit.add(modifyMenuItem);
			
			itemAddPolicy = new JMenuItem(addPolicyMenuItem, addPolicyMenuItemMne);
			itemAddPolicy.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Add-normal.png"));
			itemAddPolicy.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Add-gray.png"));		
			itemAddPolicy.addActionListener(
					new java.awt.event.ActionListener() { 
			            public void actionPerformed(java.awt.event.ActionEvent e) { 
			                parent.dialogAddPolicies();
			            } 
					});
			menuEdit.add(itemAddPolicy);
			
			menuEdit.add(new JSeparator());
			
			deleteMenuItem = new JMenuItem(delPolicyMenuItem, delPolicyMenuItemMne);
			deleteMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Delete-normal.png"));
			deleteMenuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Delete-gray.png"));		
			deleteMenuItem.addActionListener(
					new java.awt.event.ActionListener() { 
			            public void actionPerformed(java.awt.event.ActionEvent e) { 
			                //take the action
			            	parent.getPropertyManager().notifyUIEvent(this, "policy.delete", null);
			            }  
			        });
			menuEdit.add(deleteMenuItem);
			
			menuEdit.add(new JSeparator());
		}

		// Find is added at every permission level and asks the frame to search the policies.
		itemFind = new JMenuItem(findMenuItem, findMenuItemMne);
		itemFind.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/magnifier.png"));		
		itemFind.addActionListener(
				new java.awt.event.ActionListener() { 
					public void actionPerformed(java.awt.event.ActionEvent e) { 
						//take the action
						parent.findPolicies(); 
					} 
		        });


		menuEdit.add(itemFind);
		add(menuEdit);
	}

	private void buildViewMenu() {

		menuView = new JMenu(viewMenu);
		menuView.addMenuListener(this);

		// Policy permission 1 adds an entry that publishes a policy.view UI event, in place of the
		// Modify entry that level 2 puts in the Edit menu.
		if(1 == configPolicies) {
			JMenuItem loadPolicy = new JMenuItem(viewPolicyMenuItem, viewPolicyMenuItemMne);

			loadPolicy.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-normal.png"));
			loadPolicy.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-gray.png"));

			loadPolicy.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// have the policy editor window open up
						parent.getPropertyManager().notifyUIEvent(this,"policy.view",null);
					}
				});

			menuView.add(loadPolicy);
			menuView.add(new JSeparator());
		}

		radioItemLIcons = new JRadioButtonMenuItem(radItemLIcons);
		radioItemDetails = new JRadioButtonMenuItem(radItemDtls);
		menuItemPolicyColor = new JMenuItem(policyColorMenuItem);
		itemAutoOrder = new JCheckBoxMenuItem(chkBoxItemAutoOrder);
		menuItemInheritanceSettings = new JMenuItem(inheritanceSettingsMenuItem);

		menuView.setMnemonic(viewMenuMne);
		ButtonGroup buttonGroupZoom = new ButtonGroup();
		// The stored arena.view preference picks the initial radio: "details" selects Details, and
		// anything else, including no preference, selects Large Icons.
		String viewpref = parent.getProperties().getProperty("arena.view");
		if(viewpref == null ||
		   (!viewpref.equals("details") &&
			!viewpref.equals("details"))) {
			radioItemLIcons.setSelected(true);
		}

		radioItemLIcons.setMnemonic(radItemLIconsMne);
		buttonGroupZoom.add(radioItemLIcons);
		radioItemLIcons.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 1001 is the value of ActionEvent.ACTION_PERFORMED. The radio items publish
					// cmd.arena.view with "large" or "details", and uiEventHandlers selects the
					// matching radio when an arena.view event arrives.
					if((e.getID() == 1001)) {
						parent.getPropertyManager().notifyUIEvent(AppMenuBar.this,"cmd.arena.view","large");
					}
				}
			});

		menuView.add(radioItemLIcons);

		if("details".equals(viewpref)) {
			radioItemDetails.setSelected(true);
		}

		radioItemDetails.setMnemonic(radItemDtlsMne);
		buttonGroupZoom.add(radioItemDetails);
		radioItemDetails.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if((e.getID() == 1001)) {
						parent.getPropertyManager().notifyUIEvent(AppMenuBar.this,"cmd.arena.view","details");
					}
				}
			});

		menuView.add(radioItemDetails);
		menuView.add(new JSeparator());

		itemAutoOrder.setMnemonic(chkBoxItemAutoOrderMne);
		itemAutoOrder.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The checkbox state after the click decides the command: checked sends
					// cmd.auto.order "auto", unchecked sends "manual"; uiEventHandlers mirrors
					// table.order events back into the checkbox.
					if(itemAutoOrder.getState() == true && (e.getID() == 1001)) {
						parent.getPropertyManager().notifyUIEvent(this,"cmd.auto.order","auto");
					}
					else {
						if((e.getID() == 1001))
							parent.getPropertyManager().notifyUIEvent(this,"cmd.auto.order","manual");
					}
				}
			});

		menuView.add(itemAutoOrder);
		menuView.add(new JSeparator());

		// Automatic ordering can be toggled only with policy permission 2; at other levels the
		// entry is shown disabled.
		if(2 != configPolicies) {
			itemAutoOrder.setEnabled(false);
		}

		// The tag menu receives the policy permission level and is attached now only if the
		// version supports tags; menuSelected keeps it directly above the color entry afterwards.
		menuPolicyTag = new PolicyTagMenu(parent, configPolicies);

		boolean supportsPolicyTags = ((VPMPropertyManager)parent.getPropertyManager()).supportsPolicyTags();
		if (supportsPolicyTags)
			menuView.add(menuPolicyTag);

		menuView.add(menuItemPolicyColor);
		menuItemPolicyColor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Opens the policy color dialog modally, centered on the frame, with the
					// frame's stored properties.
					PolicyHighlighterDialog phdlg = new PolicyHighlighterDialog(parent,parent.getPropertyManager(),parent.getProperties(),true);
					phdlg.snapToCenter(parent);
					phdlg.setVisible(true);
				}
			});

		// The inheritance settings entry and the separator before it exist only when editing a
		// template.
		if(isTemplateMode) {
			menuView.add(new JSeparator());
			menuView.add(menuItemInheritanceSettings);
			menuItemInheritanceSettings.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						InheritanceSettingsDialog dlgInheritanceSettings = new InheritanceSettingsDialog(parent,parent.getPropertyManager(),parent.getProperties(),true);
						dlgInheritanceSettings.snapToCenter(parent);
						dlgInheritanceSettings.setVisible(true);
					}
				});
		}

		add(menuView);
	}

	/**
	 * This method defines the Setup Menu.
	 */
	@SuppressWarnings("serial")
	private void buildSetupMenu() {
		menuSetup = new JMenu(setupMenu);
		menuSetup.setMnemonic(setupMenuMne);
		menuSetup.addMenuListener(this);
		// groupItem counts the Authentication submenu entries, addItem records general permission,
		// and bItemAdded marks a group that still needs a closing separator.
		int groupItem = 0;

		int addItem = 0;

		boolean bItemAdded = false;

		if (0 != configGeneral) {
			addItem = 1;
		}

		// SYSTEM item

		if (addItem != 0) {
			// The System entry is device-only, so templates start the Setup menu with the feature
			// entry.
			if (!isTemplateMode) {
				itemSetupSystem = new JMenuItem(systemMenuItem,
						systemMenuItemMne);
				itemSetupSystem.setIcon(iconBlank);
				itemSetupSystem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							SystemPropDialog dialog = new SystemPropDialog(
									parent, parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
						}
					}
				});

				menuSetup.add(itemSetupSystem);
				bItemAdded = true;
			}
		}

		// FEATURES item

		if (0 != updateFeatures) {
			// Devices get the license dialog on a plain F key with no modifier; templates get the
			// template feature key dialog in itemSetupFeatureKey, which menuSelected may later
			// remove.
			if (!isTemplateMode) {
				itemSetupFeature = new JMenuItem(featureMenuItem,
						featureMenuItemMne);
				itemSetupFeature.setIcon(iconBlank);
				itemSetupFeature.setAccelerator(KeyStroke.getKeyStroke(
						KeyEvent.VK_F, 0));
				itemSetupFeature.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							LicenseDialog dialog = new LicenseDialog(parent,
									parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog(parent, t);
						}
					}
				});

				menuSetup.add(itemSetupFeature);
			} else {
				itemSetupFeatureKey = new JMenuItem(featureMenuItem);
				itemSetupFeatureKey.setIcon(iconBlank);
				itemSetupFeatureKey.setMnemonic(featureMenuItemMne);
				itemSetupFeatureKey.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							TemplateFeatureKeyConfigDialog dialog = new TemplateFeatureKeyConfigDialog(
									parent, parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog(parent, t);
						}
					}
				});

				menuSetup.add(itemSetupFeatureKey);
			}

			bItemAdded = true;
		}

		// Closes the System and feature group with one separator when either entry was added.
		if (bItemAdded) {
			menuSetup.add(new JSeparator());
			bItemAdded = false;
		}

		// ALIASES item

		if (addItem != 0) {
			itemSetupAlias = new JMenuItem(aliasesMenuItem, aliasesMenuItemMne);
			itemSetupAlias.setIcon(iconBlank);
			itemSetupAlias.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						AliasesDialog dialog = new AliasesDialog(parent,
								parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetup.add(itemSetupAlias);
			bItemAdded = true;
		}

		// LOGGING item
		if (0 != configLogging) {
			itemSetupLogging = new JMenuItem(loggingMenuItem, loggingMenuItemMne);
			itemSetupLogging.setIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/loggdSrvr-normal.png"));
			itemSetupLogging.setDisabledIcon(WGImageFactory.getInstance()
					.getImage("com/oblato/vpm/images/loggdSrvr-gray.png"));

			itemSetupLogging.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					parent.dialogLogging();
				}
			});

			menuSetup.add(itemSetupLogging);
			bItemAdded = true;
		}

		// Authentication item
		boolean addSeparator = false;
		// The Authentication submenu is always created, but it is attached to Setup only inside
		// the users permission block below.
		menuSetupAuth = new JMenu(authMenu);
		menuSetupAuth.setIcon(iconBlank);
		menuSetupAuth.setMnemonic(authMenuMne);
		addSeparator = false;

		// The authentication server entry needs only auth permission, yet without users permission
		// the submenu holding it is never attached.
		if (0 != configAuth) {
			JMenuItem tmpItem = new JMenuItem(authServerMenuItem,
					authServerMenuItemMne);
			menuSetupAuth.add(tmpItem);

			tmpItem.setIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/Authentctn-normal-2.png"));
			tmpItem.setDisabledIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/Authentctn-gray-2.png"));

			tmpItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					parent.dialogAuthServer();
				}
			});
			groupItem++;
		}

		// Users permission builds the rest of the submenu: users and groups, the web server
		// certificate entry outside template mode, authentication settings and hotspot.
		if (0 != configUsers) {
			JMenuItem tmpItem = new JMenuItem(authUsrMenuItem,
					authUsrMenuItemMne);
			menuSetupAuth.add(tmpItem);
			tmpItem.setIcon(iconBlank);
			tmpItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						UsersGroupsDialog dialog = new UsersGroupsDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});
			groupItem++;

			// the web server certificate entry is not shown in template mode
			if (!isTemplateMode) {
				// Outside template mode the certificate entry is framed by separators on both
				// sides; addSeparator keeps the next step from adding another one.
				menuSetupAuth.add(new JSeparator());
				addSeparator = true;
				tmpItem = new JMenuItem(webServerCertMenuItem,
						webServerCertMenuItemMne);
				menuSetupAuth.add(tmpItem);
				tmpItem.setIcon(iconBlank);
				tmpItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							WebServerCertDialog dialog = new WebServerCertDialog(
									parent, parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog(parent, t);
						}
					}
				});

				menuSetupAuth.add(new JSeparator());
				groupItem++;
			}

			// In template mode, where the certificate entry and its separators are skipped, a
			// single separator still divides users from the settings entries.
			if (!addSeparator)
				menuSetupAuth.add(new JSeparator());

			// Authentication settings and hotspot need auth permission as well, so menuHotspot
			// stays null unless both auth and users permissions are nonzero.
			if (0 != configAuth) {
				tmpItem = new JMenuItem(authSettingMenuItem,
						authSettingMenuItemMne);
				menuSetupAuth.add(tmpItem);
				tmpItem.setIcon(iconBlank);
				tmpItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							AuthenticationSettingsDialog dialog = new AuthenticationSettingsDialog(
									parent, parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog(parent, t);
						}
					}
				});
				groupItem++;
				// hotspotSeparator and menuHotspot are placed here and then moved, removed or
				// re-added by menuSelected each time Setup opens.
				menuSetupAuth.add(hotspotSeparator);
				menuHotspot = new JMenuItem(hotspotMenuItem, hotspotMenuItemMne);
				menuSetupAuth.add(menuHotspot);
				menuHotspot.setIcon(iconBlank);
				menuHotspot.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							VPMPropertyManager vpmProp = (VPMPropertyManager) parent
									.getPropertyManager();
							// Outside is114Mode the hotspot needs the guest wireless interface
							// looked up by name to be enabled. If it is not, the user is asked; a
							// reply of 0 clicks the wireless menu item, reusing all of that item's
							// checks, and either way the hotspot dialog is not opened.
							if (!vpmProp.is114Mode()) {
								boolean isWireless = false;

								InterfaceObj eth = (InterfaceObj) vpmProp.getProp("interface", "WG-Wireless-Guest");
								if (eth != null && eth.getWirelessIfObj() != null)
								{
									isWireless = eth.getWirelessIfObj().isEnable();
								}
								if (!isWireless) {
									if (0 == UtilDialog
											.confirm_yes_no(
													parent,
													enableWirelessGuestMsg,
													ConfigConst.GENERIC_DIALOG_TITLE)) {
										// yes.then open it
										if (itemNetworkWireless != null) {
											itemNetworkWireless.doClick();
										}
									}
									return; // short circuit
								}
							}
							HotspotDialog dialog = new HotspotDialog(parent,
									parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog(parent, t);
						}
					}
				});
				groupItem++;
			}

			// The submenu is attached only if it received at least one entry.
			if (groupItem > 0) {
				menuSetup.add(menuSetupAuth);
				bItemAdded = true;
			}
		}

		// Certificate item

		if (addItem != 0) {
			// The certificate entry is appended after Authentication; menuSelected later inserts
			// or removes it at a fixed index.
			itemSetupCert = new JMenuItem(certMenuItem, certMenuItemMne);
			itemSetupCert.setIcon(iconBlank);
			itemSetupCert.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CertificateConfigDialog dialog = new CertificateConfigDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetup.add(itemSetupCert);
			bItemAdded = true;
		}

		if (bItemAdded) {
			menuSetup.add(new JSeparator());
			bItemAdded = false;
		}

		menuSetupActions = new JMenu(actionsMenu);
		menuSetupActions.setIcon(iconBlank);
		menuSetupActions.setMnemonic(actionsMenuMne);
		// The actions submenu listens to itself so menuSelected can add or remove app blockers,
		// SNAT and quotas when it opens.
		menuSetupActions.addMenuListener(this);
		boolean bUserAdded = false;

		// TRAFFIC MANAGEMENT and PROXY ACTIONS items
		addItem = 0;
		if (0 != configPolicies) {
			addItem = 1;
		}

		// Traffic management and proxy actions both need nonzero policy permission and fill
		// indexes 0 and 1 of the submenu.
		if (addItem != 0) {
			itemTrafficMgmts = new JMenuItem(trafficMgmtMenuItem,
					trafficMgmtMenuItemMne);
			itemTrafficMgmts.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new QoSesListDialog(parent,
								parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(itemTrafficMgmts);
			bUserAdded = true;

			// The local variable shares its name with the static caption field, so the caption and
			// mnemonic are reached through the AppMenuBar prefix.
			JMenuItem proxiesMenuItem = new JMenuItem(
					AppMenuBar.proxiesMenuItem, AppMenuBar.proxiesMenuItemMne);
			proxiesMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new ProxyActionsListDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(proxiesMenuItem);
		}

		// WEBBLOCKERS item
		if (0 != configWebblocker) {
			JMenuItem tmpItem = new JMenuItem(webBlockerMenuItem,
					webBlockerMenuItemMne);
			tmpItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new WebBlockersListDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(tmpItem);
			bUserAdded = true;
		}

		// APP BLOCKERS item
		addItem = 0;
		// configAppBlocker holds the same level as configPolicies, so this entry appears whenever
		// traffic management does.
		if (0 != configAppBlocker) {
			addItem = 1;
		}

		if (addItem != 0) {
			itemAppBlockers = new JMenuItem(appBlockerMenuItem,
					appBlockerMenuItemMne);
			itemAppBlockers.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new AppBlockersListDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(itemAppBlockers);
			bUserAdded = true;
		}

		// SCHEDULES item
		addItem = 0;
		if (0 != configPolicies) {
			addItem = 1;
		}

		if (addItem != 0) {
			JMenuItem tmpItem = new JMenuItem(schedulesMenuItem,
					schedulesMenuItemMne);
			tmpItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new SchedulesListDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(tmpItem);
			bUserAdded = true;
		}

		addItem = 0;
		if (0 != configPolicies) {
			addItem = 1;
		}

		if (addItem != 0) {
			// SNAT is created whenever policy permission is nonzero; menuSelected removes it when
			// user-defined SNAT is not supported.
			itemSnat = new JMenuItem(snatMenuItem, snatMenuItemMne);
			itemSnat.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new SnatListDialog(parent,
								parent.getPropertyManager(), false, true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(itemSnat);
			bUserAdded = true;
		}

		addItem = 0;
		if (0 != configPolicies) {
			addItem = 1;
		}

		if (addItem != 0) {
			// The quotas entry is built without a mnemonic, and menuSelected removes it for
			// templates and versions that lack quotas.
			itemQuotas = new JMenuItem(quotasMenuItem);
			itemQuotas.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new QuotaMainDialog(parent,
								parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(itemQuotas);
			bUserAdded = true;
		}

		// add actions menu if any
		if (bUserAdded) {
			// Templates get no separator after the actions submenu.
			menuSetup.add(menuSetupActions);
			if (!isTemplateMode)
				menuSetup.add(new JSeparator());
		}

		// THREATs item
		addItem = 0;

		menuSetupThreat = new JMenu(threatProtectMenu);
		menuSetupThreat.setIcon(iconBlank);
		menuSetupThreat.setMnemonic(threatProtectMenuMne);
		bUserAdded = false;

		if (0 != configGeneral) {
			addItem = 1;
		}

		// Default packet handling requires general permission and a non-template session.
		if (0 != addItem && (!isTemplateMode)) {
			itemThreatPacket = new JMenuItem(packetHandlingMenuItem,
					packetHandlingMenuItemMne);
			itemThreatPacket.setIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/packet-normal-3.png"));
			itemThreatPacket.setDisabledIcon(WGImageFactory.getInstance()
					.getImage("com/oblato/vpm/images/packet-gray-3.png"));
			itemThreatPacket.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					parent.dialogDefaultPacket();
				}
			});

			menuSetupThreat.add(itemThreatPacket);
			bUserAdded = true;
		}

		if (0 != blockedPortSite) {
			// A separator divides packet handling from the blocked sites entry only when packet
			// handling was added.
			if (bUserAdded) {
				menuSetupThreat.add(new JSeparator());
			}

			itemThreatSite = new JMenuItem(blockSitesMenuItem,
					blockSitesMenuItemMne);
			itemThreatSite.setIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/blockedSites-normal.png"));
			itemThreatSite.setDisabledIcon(WGImageFactory.getInstance()
					.getImage("com/oblato/vpm/images/blockedSites-gray.png"));

			itemThreatSite.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					parent.dialogBlockedSites();
				}
			});
			menuSetupThreat.add(itemThreatSite);

			if (!isTemplateMode) {
				itemThreatPort = new JMenuItem(blockPortsMenuItem,
						blockPortsMenuItemMne);
				itemThreatPort.setIcon(WGImageFactory.getInstance()
						.getImage(
								"com/oblato/vpm/images/BlockdPorts-normal.png"));
				itemThreatPort.setDisabledIcon(WGImageFactory.getInstance()
						.getImage(
								"com/oblato/vpm/images/BlockdPorts-gray.png"));
				itemThreatPort.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						parent.dialogBlockedPorts();
					}
				});

				menuSetupThreat.add(itemThreatPort);
				bUserAdded = true;
			}
		}

		// bUserAdded is set only by branches that skip template mode, so in template mode the
		// threat submenu is not attached even when it holds the blocked sites entry.
		if (bUserAdded) {
			menuSetup.add(menuSetupThreat);
			bItemAdded = true;
		}

		addItem = 0;
		if (0 != configGeneral) {
			addItem = 1;
		}

		// NTP item
		if (addItem != 0) {
			// NTP and SNMP are device-only and together close a group with a separator.
			if (!isTemplateMode) {
				itemSetupNtp = new JMenuItem(ntpMenuItem, ntpMenuItemMne);
				itemSetupNtp.setIcon(iconBlank);
				itemSetupNtp.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						parent.dialogNTP();
					}
				});

				menuSetup.add(itemSetupNtp);

				// SNMP item
				itemSetupSnmp = new JMenuItem(snmpMenuItem, snmpMenuItemMne);
				itemSetupSnmp.setIcon(iconBlank);
				itemSetupSnmp.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						parent.dialogSNMP();
					}
				});

				menuSetup.add(itemSetupSnmp);
				bItemAdded = true;
			}
		}

		if (bItemAdded) {
			menuSetup.add(new JSeparator());
			bItemAdded = false;
		}

		// managed clients entry, not shown in template mode
		if (0 != configManagedClient && !isTemplateMode) {
			JMenuItem item = new JMenuItem(manageClientMenuItem,
					manageClientMenuItemMne);
			item.setActionCommand(manageClientMenuItem);
			item.setIcon(iconBlank);
			// The managed client entry gets a plain M key as accelerator, with no modifier, and is
			// left out of templates.
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, 0));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						parent.showManagedClient();
					} catch (Throwable tmp) {
						tmp.printStackTrace();
						logger.error(tmp.getMessage(), tmp);
						CommonUtils.showErrorDialog(parent, tmp);
					}
				}
			});

			menuSetup.add(item);
			bItemAdded = true;
		}
		addItem = 0;
		if (0 != configPolicies) {
			addItem = 1;
		}

		if (addItem != 0) {
			// A separator comes before global settings only when the managed client entry was just
			// added.
			if (bItemAdded) {
				menuSetup.add(new JSeparator());
			}

			itemSetupGlobal = new JMenuItem(globalSettingMenuItem,
					globalSettingMenuItemMne);

			itemSetupGlobal.setIcon(iconBlank);
			itemSetupGlobal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					parent.dialogGlobalSettings();
				}
			});

			menuSetup.add(itemSetupGlobal);
		}

		addItem = 0;
		if (0 != configGeneral) {
			addItem = 1;
		}

		// The compatibility version entry is appended last; menuSelected removes it unless a
		// device is in is114Mode.
		if (addItem != 0) {
			// setup version dialog
			itemSetupCompatVersion = new JMenuItem(compatVersionMenuItem,
					compatVersionMenuItemMne);
			itemSetupCompatVersion.setIcon(iconBlank);
			itemSetupCompatVersion.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CompatibilityVersionDialog dialog = new CompatibilityVersionDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			});

			menuSetup.add(itemSetupCompatVersion);
		}

		// Setup is attached to the bar only when at least one entry or submenu ended up in it.
		if (menuSetup.getMenuComponentCount() > 0)
			add(menuSetup);
	}

    /**
     * Builds the cluster menu only with nonzero network permission outside template mode. A
     * ChangeListener recomputes the enabled state of its two entries whenever the menu's state
     * changes, and both entries repeat the bridge-mode, license and network checks at click time
     * before opening the setup wizard or the configuration dialog.
     */
    private void buildFireclusterMenu() {
		// Show fireCluster menu item for model with network.
        // Also, Hide fireCluster item where in the template edit mode.
        if (0 == configNetwork || isTemplateMode) {
			return;
		}
        menuFirecluster = new JMenu(activeNMenuItemText);
        menuFirecluster.setMnemonic(activeNMenuItemMne);
		// JMenu fires change events as its selection state changes, so the states below are
		// recomputed around each opening from the current system parameters.
		menuFirecluster.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
                boolean b = (1 == configNetwork ? true : false);
				SystemParamsObj systemParamsObj = (SystemParamsObj) parent
						.getPropertyManager().getProp(
								"system-parameters", "");
				boolean isBridgeMode = ConfigUtils.isBridgeMode(parent
						.getPropertyManager());
                ConfigUtils.isDropInMode(parent.getPropertyManager());
                
                FireClusterObj fireclusterObj = systemParamsObj.getFireClusterObj();
                
                // An enabled cluster always disables the setup wizard entry. Otherwise the entry
                // is enabled only outside bridge mode and with a network level other than 1; for
                // example level 2 outside bridge mode with no cluster gives an enabled entry. The
                // configuration entry depends on bridge mode alone.
                if ((fireclusterObj != null) && (fireclusterObj.getEnabled())) {
                	fireClusterActiveMenuItem.setEnabled(false);
                }
                else {
                	fireClusterActiveMenuItem.setEnabled(!isBridgeMode && b == false);
                }
                fireClusterConfigMenuItem.setEnabled(!isBridgeMode);
			}
		});
		add(menuFirecluster);
		fireClusterActiveMenuItem = new JMenuItem(setupMenuItemText);
        fireClusterActiveMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));  //$NON-NLS-1$
        fireClusterActiveMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				// Checks run in this order and each can stop the action: bridge mode with a
				// message, the cluster license, then network validity, and last the state of the
				// wireless interface.
				if (isBridgeMode(true, activeNMenuItemText)) {
					return;
				}
				if (!checkFireClusterLicense())
					return;
				if(!validNetworkForCluster())
					return;
				// if the wireless interface is up, prompt the user to disable it
				boolean wIfIsUp = false;
				// The wireless interface is located by its device name among the configured
				// interfaces; an enabled one stops the wizard with an error.
				InterfaceObj wInterfaceObj = ConfigUtils.locateWirelessIfObjfromIfDevName(
						(InterfaceObj[]) parent.getPropertyManager().getPropList(
								"interface"), "ath0");
				if (wInterfaceObj != null && wInterfaceObj.getWirelessIfObj() != null)
					wIfIsUp = wInterfaceObj.getWirelessIfObj().isEnable();
				if (wIfIsUp) {
					UtilDialog.error(parent, fireClusterWirelessClientMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}
				FireClusterConfigWizard configWiz = new FireClusterConfigWizard(
						parent, parent.getPropertyManager(), true);
				configWiz.setLocationRelativeTo(parent);
				configWiz.setVisible(true);
			}
		});
        menuFirecluster.add(fireClusterActiveMenuItem);
		fireClusterConfigMenuItem = new JMenuItem(configureMenuItem,
				configureMenuItemMne);
		fireClusterConfigMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The configuration dialog repeats the bridge, license and network checks but
					// not the wireless one, and a Throwable from any step is shown in an error
					// dialog.
					if (isBridgeMode(true, activeNMenuItemText)) {
						return;
					}
					if (!checkFireClusterLicense())
						return;
					if(!validNetworkForCluster())
						return;
					FireClusterDialog fireClusterDialog = new FireClusterDialog(
							parent, parent.getPropertyManager(), true);
					fireClusterDialog.snapToCenter(parent);
					fireClusterDialog.setVisible(true);
				} catch (Throwable e1) {
					e1.printStackTrace();
					logger.error(e1.getMessage(),e1);
					CommonUtils.showErrorDialog(parent, e1);
				}
			}
		});
        menuFirecluster.add(fireClusterConfigMenuItem);

    }

    /**
     * Builds the Network menu outside template mode and attaches it only with nonzero network
     * permission. Modem and wireless entries are created here but not placed; menuSelected inserts
     * them at indexes 1 and 2 according to the model. The remaining entries are placed in the
     * order Configuration, NAT, static ARP, routes, dynamic routing and wireless controller.
     */
    private void buildNetworkMenu() {
		if (!isTemplateMode) {
            menuNetwork = new JMenu(networkMenu);
            menuNetwork.setMnemonic(networkMenuMne);
            menuNetwork.addMenuListener(this);

			if (0 != configNetwork) {
                itemNetworkConfig = new JMenuItem(configurationMenuItem,
                        configurationMenuItemMne);
                itemNetworkConfig.setIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/Network-normal.png")); //$NON-NLS-1$
				itemNetworkConfig.setDisabledIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/Network-gray.png")); //$NON-NLS-1$
                itemNetworkConfig.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        parent.dialogNetConfig();
                    }
                });
                menuNetwork.add(itemNetworkConfig);

                itemNetworkModem = new JMenuItem(modemMenuItem, modemMenuItemMne);
                itemNetworkModem.setIcon(iconBlank);
                itemNetworkModem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
						try {
							// When physical interfaces are not all configured, the user is told,
							// the network dialog opens, and the action continues only if the
							// interfaces are configured once it closes. The wireless, NAT and
							// remote-user entries repeat this pattern.
							if (!ConfigUtils
									.ArePhyscialInterfacesConfigured(parent
											.getPropertyManager())) {
								UtilDialog.info(parent,
										configNetworkInterfaceMsg,
										ConfigConst.GENERIC_DIALOG_TITLE);
								NetworkPropDialog netPropDlg = new NetworkPropDialog(
										parent, parent.getPropertyManager(),
										true);
								netPropDlg.snapToCenter(parent);
								netPropDlg.setVisible(true);
								if (!ConfigUtils
										.ArePhyscialInterfacesConfigured(parent
												.getPropertyManager())) {
									return;
								}
							}
							ModemConfigDialog dlg = new ModemConfigDialog(
									parent, parent.getPropertyManager(), true);
							dlg.snapToCenter(parent);
							dlg.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(),t);
							CommonUtils.showErrorDialog(parent, t);
						}

                    }
                });

                itemNetworkWireless = new JMenuItem(wirelessMenuItem,
                        wirelessMenuItemMne);
                itemNetworkWireless.setIcon(iconBlank);
                itemNetworkWireless.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
						try {
							if (!ConfigUtils
									.ArePhyscialInterfacesConfigured(parent
											.getPropertyManager())) {
								UtilDialog.info(parent,
										configNetworkInterfaceMsg,
										ConfigConst.GENERIC_DIALOG_TITLE);
								NetworkPropDialog netPropDlg = new NetworkPropDialog(
										parent, parent.getPropertyManager(),
										true);
								netPropDlg.snapToCenter(parent);
								netPropDlg.setVisible(true);
								if (!ConfigUtils
										.ArePhyscialInterfacesConfigured(parent
												.getPropertyManager())) {
									return;
								}
							}
							VPMPropertyManager propMgr=(VPMPropertyManager) parent
									.getPropertyManager();
					    	// An empty compatibility version first opens the version dialog; its
					    	// return code of 0 re-reads the version, and a version that is still
					    	// empty ends the action.
					    	String version = propMgr.getCompatVersion();
					    	if ("".equals(version)) { //$NON-NLS-1$
					    		CompatibilityVersionDialog dlg
						    			= new CompatibilityVersionDialog(parent, parent.getPropertyManager(), true);
						    	dlg.snapToCenter(parent);
						    	dlg.setVisible(true);
					    		if ((dlg.getReturnCode()) == 0) {
					    			version = ((VPMPropertyManager) parent
					    					.getPropertyManager()).getCompatVersion();
					            }
						    	if ("".equals(version)) { //$NON-NLS-1$
					    			return;
					    		}
					    	}
							String forModel = ((SystemParamsObj) parent
									.getPropertyManager().getProp(
											"system-parameters",
											""))
									.getForModel();
							// The model decides which of the two wireless dialogs opens.
							if (ModelInfo.isXEdgeWirelessFirebox(forModel)) {
								WirelessConfigDialog wirelessConfigDlg = new WirelessConfigDialog(
										parent, parent.getPropertyManager(),
										true);

								wirelessConfigDlg.snapToCenter(parent);
								wirelessConfigDlg.setVisible(true);
							} else {
								Wireless2ConfigDialog wireless2ConfigDlg = new Wireless2ConfigDialog(
										parent, parent.getPropertyManager(),
										true);

								wireless2ConfigDlg.snapToCenter(parent);
								wireless2ConfigDlg.setVisible(true);
							}
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(),t);
							CommonUtils.showErrorDialog(parent, t);
						}

                    }
                });

                menuItemNat = new JMenuItem(natMenuItem, natMenuItemMne);
                menuItemNat.setIcon(iconBlank);
                menuItemNat.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
						if (!ConfigUtils
								.ArePhyscialInterfacesConfigured(parent
										.getPropertyManager())) {
							UtilDialog.info(parent, configNetworkInterfaceMsg,
									ConfigConst.GENERIC_DIALOG_TITLE);
							NetworkPropDialog netPropDlg = new NetworkPropDialog(
									parent, parent.getPropertyManager(), true);
							netPropDlg.snapToCenter(parent);
							netPropDlg.setVisible(true);
							if (!ConfigUtils
									.ArePhyscialInterfacesConfigured(parent
											.getPropertyManager())) {
								return;
							}
						}
						
                        parent.dialogNAT();
                    }
                });
                menuNetwork.add(menuItemNat);

                menuItemStaticArp = new JMenuItem(arpMenuItem, arpMenuItemMne);
				menuItemStaticArp.setIcon(iconBlank);
				menuItemStaticArp.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {

						try {
							StaticArpPropDialog arpPropDialog = new StaticArpPropDialog(
									parent, parent.getPropertyManager(), true);
							arpPropDialog.snapToCenter(parent);
							arpPropDialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(),t);
							CommonUtils.showErrorDialog(parent, t);
						}

                    }
                });
				menuNetwork.add(menuItemStaticArp);
				
				menuItemRoutes = new JMenuItem(routesMenuItem, routesMenuItemMne);
				menuItemRoutes.setIcon(iconBlank);
				menuItemRoutes.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
						try {
							RoutesPropDialog  routesPropDialog = new RoutesPropDialog(
									parent, parent.getPropertyManager(), true);
							routesPropDialog.snapToCenter(parent);
							routesPropDialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(),t);
							CommonUtils.showErrorDialog(parent, t);
						}
                    }
                });
				menuNetwork.add(menuItemRoutes);

                menuItemDynamicRoutes = new JMenuItem(dynamicRoutingMenuItem, dynamicRoutingMenuItemMne);
                menuItemDynamicRoutes.setIcon(iconBlank);
                menuItemDynamicRoutes.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
						try {
							// The cluster restriction on dynamic routing applies only below
							// is114Mode; in is114Mode the dialog opens even with the cluster
							// enabled.
							if (!((VPMPropertyManager) parent
									.getPropertyManager()).is114Mode()) {
								SystemParamsObj systemParamsObj = (SystemParamsObj) parent
										.getPropertyManager().getProp(
												"system-parameters",
												"");
								FireClusterObj fireClusterObj = (systemParamsObj != null) ? systemParamsObj
										.getFireClusterObj()
										: null;
								if ((fireClusterObj != null)
										&& (fireClusterObj.getEnabled())) {
									UtilDialog
											.error(
													parent,
													noDynamicRouteWithCluster,
													ConfigConst.GENERIC_DIALOG_TITLE);
									return;
								}
							}
							DynamicRoutesPropDialog dynamicRouteDialog = new DynamicRoutesPropDialog(
									parent, parent.getPropertyManager(), true);
							dynamicRouteDialog.snapToCenter(parent);
							dynamicRouteDialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(),t);
							CommonUtils.showErrorDialog(parent, t);
						}
                    }
                });
                menuNetwork.add(menuItemDynamicRoutes);

                // The wireless controller entry is placed last at build time; menuSelected removes
                // it unless is114Mode and the model supports it.
                itemGatewayWirelessController = new JMenuItem(gatewayWirelessControllerMenuItem,
                		gatewayWirelessControllerItemMne);
                itemGatewayWirelessController.setIcon(iconBlank);
                itemGatewayWirelessController.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        GatewayWirelessControllerDialog gwcDialog =
                				new GatewayWirelessControllerDialog(
                					parent, parent.getPropertyManager(),
                        			true);
                        gwcDialog.snapToCenter(parent);
                        gwcDialog.setVisible(true);
                    }
                });
                menuNetwork.add(itemGatewayWirelessController);

                add(menuNetwork);
            }
        }
    }

    /**
     * Returns true when the configuration is in drop-in mode, first showing the drop-in message
     * with msg filled in as its first argument when showMessage is set; returns false with no
     * dialog otherwise.
     */
    private boolean isDropInMode(boolean showMessage, String msg) {
		if (!ConfigUtils.isDropInMode(parent.getPropertyManager()))
			return false;
		if (showMessage) {
			UtilDialog.info(parent, MessageFormat.format(
					disableFireClusterInDropInMode, new Object[]{msg}),
					ConfigConst.GENERIC_DIALOG_TITLE);
		}
		return true;
	}

    /**
     * Returns true when the configuration is in bridge mode, first showing the bridge-mode message
     * with msg filled in when showMessage is set; returns false with no dialog otherwise.
     */
    private boolean isBridgeMode(boolean showMessage, String msg) {
		if (!ConfigUtils.isBridgeMode(parent.getPropertyManager()))
			return false;
		if (showMessage) {
            UtilDialog.info(parent, MessageFormat.format(disableInBridgeModeMsg,
                    new Object[]{msg}),
                    ConfigConst.GENERIC_DIALOG_TITLE);
        }
        return true;
    }

	/**
	 * Checks whether the network configuration is set up for HA.
	 * @return true if all physical interfaces are configured and no interface validation fails for HA.
	 * Otherwise, false is returned.
	 */
	private boolean validNetworkForCluster()
	{

		// Two gates, each giving the user one chance to correct things in the network dialog:
		// first the physical interfaces must be configured when it closes, then a non-null
		// validation message for clustering is shown, the dialog reopens, and a second non-null
		// message fails the check.
		IPropertyManager pm = parent.getPropertyManager();

		if (!ConfigUtils.ArePhyscialInterfacesConfigured(pm)) {
			UtilDialog.info(parent, AppMenuBar.configNetworkInterfaceMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			NetworkPropDialog nPropDialog = new NetworkPropDialog(parent, pm, true);
			nPropDialog.snapToCenter(parent);
			nPropDialog.setVisible(true);

			if (!ConfigUtils.ArePhyscialInterfacesConfigured(pm)) {
				return false;
			}

		}

		String msg = ConfigUtils.validateInterfacesForHA(pm);

		if (msg != null) {
			UtilDialog.info(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);

			NetworkPropDialog nPropDialog = new NetworkPropDialog(parent, pm, true);
			nPropDialog.snapToCenter(parent);
			nPropDialog.setVisible(true);

			msg = ConfigUtils.validateInterfacesForHA(pm);
			if (msg != null) {
				return false;
			}

		}

		return true;
	}

	/**
	 * Builds the VPN menu outside template mode. Branch office entries need nonzero branch office
	 * permission, with policies only at level 2, and itemCount decides where separators go.
	 * vpnVirtualIfsPos records where the virtual interfaces entry sits, so menuSelected can take
	 * it out and put it back in the same place.
	 */
	private void buildVPNMenu()
	{

		if ( !isTemplateMode )
		{

			/******************* VPN Menu ************************/

			menuVPN = new javax.swing.JMenu( vpnMenu );
			menuVPN.setMnemonic( vpnMenuMne );
			menuVPN.addMenuListener( this );

			JMenuItem menuItemVPNGateways;

			JMenuItem menuItemVPNTunnels;

			JMenuItem menuItemVPNPolicyWizards;

			JMenuItem menuItemVPNProposals;



			boolean isBOVPNEnabled = false;
			// number of entries added so far, decides where separators go
			int itemCount = 0;

			if (0 != configBOVPN) {
				isBOVPNEnabled = true;
			}

			/******************* Branch Office VPN Menu Items ************************/
			if (isBOVPNEnabled) {
				// Add "Branch Office Gateways..."
				menuItemVPNGateways = new JMenuItem(gatewaysMenuItem, gatewaysMenuItemMne);
				menuItemVPNGateways.setIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/BrchOffGate-normal.png"));
				menuItemVPNGateways.setDisabledIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/BrchOffGate-gray.png"));
				menuItemVPNGateways.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						parent.dialogGateways();

					}
				});
				menuVPN.add( menuItemVPNGateways );
				itemCount++;

				// Add "Branch Office Tunnels..."
				menuItemVPNTunnels = new JMenuItem(tunnelsMenuItem, tunnelsMenuItemMne);
				menuItemVPNTunnels.setIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/BOffTunn-normal-2.png"));
				menuItemVPNTunnels.setDisabledIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/BOffTunn-gray-2.png"));
				menuItemVPNTunnels.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						parent.dialogTunnels();

					}
				});
				menuVPN.add( menuItemVPNTunnels );
				itemCount++;

				// Add "Branch Office VPN Policies..."
				if ( 2 == configBOVPN )
				{
					menuItemVPNPolicyWizards = new JMenuItem(bovpnPolicyMenuItem,
							bovpnPolicyMenuItemMne);
					menuItemVPNPolicyWizards.setIcon(WGImageFactory.getInstance().getImage(
							"com/oblato/vpm/images/BOffWiz-normal-2.png"));
					menuItemVPNPolicyWizards.setDisabledIcon(WGImageFactory.getInstance().getImage(
							"com/oblato/vpm/images/BOffWiz-gray-2.png"));
					menuItemVPNPolicyWizards.addActionListener(new ActionListener()
					{

						public void actionPerformed(ActionEvent event)
						{

							new BovpnPolicyWizard( parent );

						}
					});
					menuVPN.add( menuItemVPNPolicyWizards );
					itemCount++;

				}

				// After two or three entries the shared separator follows and vpnVirtualIfsPos
				// becomes 2 or 3; with policies present the layout is gateways 0, tunnels 1,
				// policies 2, separator 3, virtual interfaces 4.
				if (itemCount > 0) {
					// Divide
					menuVPN.add( vifSeperator );
				}

				// remember where the virtual interface entries start
				vpnVirtualIfsPos = itemCount;

				menuItemVPNVirtualIfs = new JMenuItem(bovpnVirtualIfsMenuItem,
						bovpnVirtualIfsMenuItemMne);
				menuItemVPNVirtualIfs.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						try
						{
							BovpnVifsDialog dialog = new BovpnVifsDialog( parent,
									parent.getPropertyManager(), true );
							dialog.snapToCenter( parent );
							dialog.setVisible( true );

						}
						catch ( Throwable t )
						{
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog( parent, t );
						}
					}
				});
				menuVPN.add( menuItemVPNVirtualIfs );
				itemCount++;

				// One more separator divides virtual interfaces from the proposals entry, which
				// closes the branch office block.
				if (itemCount > 0) {
					// Divide
					menuVPN.add( new JSeparator() );
				}

				// Add "Branch Office IPSec Proposals..."
				menuItemVPNProposals = new JMenuItem(proposalsMenuItem, proposalsMenuItemMne);
				menuItemVPNProposals.setIcon(iconBlank);
				menuItemVPNProposals.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						try
						{
							Phase2ProposalsDialog dialog = new Phase2ProposalsDialog( parent,
									parent.getPropertyManager(), true );
							dialog.snapToCenter( parent );
							dialog.setVisible( true );

						}
						catch ( Throwable t )
						{
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog( parent, t );
						}
					}
				});
				menuVPN.add( menuItemVPNProposals );
				itemCount++;

			}

			/******************* Mobile VPN Menu Item ************************/
			if ( 0 != configMUVPN )
			{
				JMenuItem menuItem;

				// A separator precedes the Mobile VPN submenu only when branch office entries were
				// added above it.
				if (itemCount > 0) {
					menuVPN.add( new JSeparator() );
				}

				menuRemoteUsers = new javax.swing.JMenu(mobileVPNMenu);
				menuRemoteUsers.setMnemonic( mobileVPNMenuMne );
				// The Mobile VPN submenu listens to itself so menuSelected can toggle the L2TP
				// submenu and its Activate and Manage Mobile Clients entries.
				menuRemoteUsers.addMenuListener( this );
				menuVPN.add( menuRemoteUsers );

				/* Mobile VPN MuvpnConfigMainDialog */
				menuItem = new JMenuItem( ipSecMenuItem, ipSecMenuItemMne);
				menuRemoteUsers.add( menuItem );

				menuItem.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						// check if Interfaces are all set?
						if (!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
						{
							// show dialog about it.
							UtilDialog.info( parent, AppMenuBar.configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE );

							NetworkPropDialog nPropDialog = new NetworkPropDialog(parent,parent.getPropertyManager(),true);
							nPropDialog.snapToCenter( parent );
							nPropDialog.setVisible( true );

							// check again
							if(!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
							{
								return ;
							}
						}

						MuvpnConfigMainDialog dialog = new MuvpnConfigMainDialog( parent,
								parent.getPropertyManager(), true );
						dialog.snapToCenter( parent );
						dialog.setVisible( true );
					}
				});

				/* Mobile PPTPConfigMainDialog */
				menuItem = new JMenuItem( pptpMenuItem, pptpMenuItemMne);
				menuRemoteUsers.add( menuItem );

				menuItem.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						// check if Interfaces are all set?
						if (!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
						{
							// show dialog about it.
							UtilDialog.info( parent, AppMenuBar.configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE );

							NetworkPropDialog nPropDialog = new NetworkPropDialog(parent,parent.getPropertyManager(),true);
							nPropDialog.snapToCenter( parent );
							nPropDialog.setVisible( true );

							// check again
							if(!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
							{
								return ;
							}
						}

						PptpConfigMainDialog dialog = new PptpConfigMainDialog(parent,parent.getPropertyManager(),true);
						dialog.snapToCenter( parent );
						dialog.setVisible( true );
					}
				});

				/* Mobile SSLVPNConfigMainDialog */
				menuItem = new JMenuItem( sslMenuItem, sslMenuItemMne);
				menuRemoteUsers.add( menuItem );

				menuItem.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						// check if Interfaces are all set?
						if (!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
						{
							// show dialog about it.
							UtilDialog.info( parent, AppMenuBar.configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE );

							NetworkPropDialog nPropDialog = new NetworkPropDialog(parent,parent.getPropertyManager(),true);
							nPropDialog.snapToCenter( parent );
							nPropDialog.setVisible( true );

							// check again
							if(!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
							{
								return ;
							}
						}

						// Without a compat version the user has to pick one first.
						String compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();

						// An empty compatibility version must be picked first; the version is
						// re-read only on return code 0, and a version that is still empty ends
						// the action without opening the SSL dialog.
						if("".equals(compatVersion))
						{
							CompatibilityVersionDialog dialog = new CompatibilityVersionDialog( parent,
									parent.getPropertyManager(), true );
							dialog.snapToCenter( parent );
							dialog.setVisible( true );

							// on return code 0, read the compat version again
							if(dialog.getReturnCode() == 0)
							{
								compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();
							}

							// still no version, just return to mainframe
							if("".equals(compatVersion))
							{
								return ;
							}

						}

						SslVpnConfigMainDialog dialog = new SslVpnConfigMainDialog(parent,parent.getPropertyManager(),true);
						dialog.snapToCenter( parent );
						dialog.setVisible( true );
					}
				});

				/* L2TP Menu */
				menuL2tp = new javax.swing.JMenu(AppMenuBar.l2tpMenu);
				menuL2tp.setMnemonic( AppMenuBar.l2tpMenuMne );
				menuRemoteUsers.add( menuL2tp );

				/* L2TP Menu->Activate... */
				menuItemL2tpActivate = new javax.swing.JMenuItem(AppMenuBar.activateMenuItem, AppMenuBar.activateMenuItemMne);
				menuL2tp.add( menuItemL2tpActivate );

				menuItemL2tpActivate.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						// Two checks must both return null before the L2TP wizard opens; the first
						// non-null message is shown as an error, with the bar's top-level window
						// as parent.
						String msg = ConfigUtils.canEnableL2TP(parent.getPropertyManager());
						if (msg != null)
						{
							UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
						}
						else
						{
							msg = ConfigUtils.canEnableL2TPIpsec(
									parent.getPropertyManager(), false);
							if (msg != null)
							{
								UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
								return;

							}
							L2TPConfigWizard dialog = new L2TPConfigWizard( parent, parent
									.getPropertyManager() );
							dialog.setLocationRelativeTo(parent);
							dialog.setVisible( true );
						}
					}
				});

				/* L2TP Menu->Configure... */
				menuItem = new javax.swing.JMenuItem(AppMenuBar.configureMenuItem, AppMenuBar.configureMenuItemMne);
				menuL2tp.add( menuItem );

				menuItem.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						L2TPConfigDialog dialog = new L2TPConfigDialog( parent, parent
								.getPropertyManager(), true );
						dialog.snapToCenter( parent );
						dialog.setVisible( true );
					}
				});

				/* L2TP Menu->Manage Mobile Clients... */
				menuItemL2tpMobileClients = new javax.swing.JMenuItem(AppMenuBar.mobileClientsMenuItem, AppMenuBar.mobileClientsMenuItemMne);
				menuL2tp.add( menuItemL2tpMobileClients );

				menuItemL2tpMobileClients.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						L2TPMobileClientsDialog dialog = new L2TPMobileClientsDialog( parent
								, parent.getPropertyManager(), true );
						dialog.snapToCenter( parent );
						dialog.setVisible( true );
					}
				});

				// The whole Mobile VPN block counts as one entry for the separator before VPN
				// settings.
				itemCount++;
			}

			/******************* VPN Settings Menu Item ************************/
			if (isBOVPNEnabled) {
				if (itemCount > 0) {
					// Divide
					menuVPN.add( new JSeparator() );
				}

				JMenuItem menuItem = new JMenuItem( vpnSettingMenuItem, vpnSettingMenuItemMne);
				menuItem.setIcon(iconBlank);
				menuItem.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						try
						{
							VPNSettingsDialog dialog = new VPNSettingsDialog( parent, parent
									.getPropertyManager(), true );
							dialog.snapToCenter( parent );
							dialog.setVisible( true );

						}
						catch ( Throwable t )
						{
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog( parent, t );
						}
					}
				});
				menuVPN.add( menuItem );
			}

			// Add VPN Menu if it has entries
			if (this.menuVPN.getMenuComponentCount() > 0) {
				this.add( this.menuVPN );
			}
		}
	}

    /**
     * Builds the Tasks menu from the security-service permissions. Spam, anti-virus, IPS and web
     * blocker submenus each get Configure, and also Activate at level 2 outside template mode. The
     * single IPS item, RA, application control, DLP and APT entries follow; menuSelected later
     * shows, hides or swaps several of them by version and model.
     */
    private void buildTasksMenu() {
    	menuTasks = new JMenu(tasksMenu);
    	menuTasks.setMnemonic(tasksMenuMne);
    	menuTasks.addMenuListener(this);
    	
    	int itemCount = 0;

    	// spam blocker
    	if (0 != configSpamblocker) {
    		JMenu     spamMenu       = new JMenu(spamBlockerMenu);
    		spamMenu.setMnemonic(spamBlockerMenuMne);
    		menuTasks.add(spamMenu);
    		itemCount++;
    		if (2 == configSpamblocker && !isTemplateMode)
    		{
    			JMenuItem itemActivate = new JMenuItem(activateMenuItem, activateMenuItemMne);
    			itemActivate.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));
    			itemActivate.addActionListener(new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					try {
    						// Activate first requires a valid license, which may prompt the user
    						// to add one. If the service is not yet enabled everywhere, the
    						// activation wizard opens after the DNS check. Otherwise the user is
    						// asked whether to configure it, and only reply values other than -1
    						// and 1 open the configuration dialog.
    						boolean lic = checkSpamBlockerLicense();
    						if(!lic){
    							return;
    						}
    						
    						WizardObj spamWizardObj = new WizardObj(parent.getPropertyManager());
    						if(! spamWizardObj.isServiceAlreadyEnabledForAll()){
    							if(checkDNSConfigured(AppMenuBar.spamBlockerMenu)){
    								ActivateSpamscreenWizard spamWiz = new ActivateSpamscreenWizard(parent, parent.getPropertyManager(), null);
    								spamWiz.snapToCenter(parent);
    								spamWiz.setVisible(true);
    							}
    							return;
    						} else {
    							String question = AppMenuBar.spamBlockerEnabledMsg;
    							int reply = UtilDialog.confirm_yes_no(parent, question, ConfigConst.GENERIC_DIALOG_TITLE);
    							if (reply == -1 || reply == 1)
    								return;
    							// The already-enabled path passes true for the license argument,
    							// since the check above has just succeeded.
    							SpamscreenTopLevelConfigDialog spamConfigDlg = new SpamscreenTopLevelConfigDialog(parent, parent.getPropertyManager(), true, true);
    							spamConfigDlg.snapToCenter(parent);
    							spamConfigDlg.setVisible(true);
    							return;
    						}
    					} catch (Throwable t) {
    						t.printStackTrace();
    						logger.error(t.getMessage(),t);
    						CommonUtils.showErrorDialog(parent, t);
    						return;
    					}
    				}
    			});
    			spamMenu.add(itemActivate);
    		}
    		JMenuItem itemConfigure = new JMenuItem(configureMenuItem, configureMenuItemMne);
    		itemConfigure.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Spam16.png"));
    		itemConfigure.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					// Configure checks the license only outside template mode, so templates
    					// pass false. checkDNSConfigured always passes in template mode after a
    					// warning, and on devices it can stop the dialog from opening.
    					boolean lic = false;
    					if(!isTemplateMode){
    						lic = checkSpamBlockerLicense();
    					}
    					if(checkDNSConfigured(AppMenuBar.spamBlockerMenu)){
    					SpamscreenTopLevelConfigDialog spamConfigDlg = new SpamscreenTopLevelConfigDialog(parent, parent.getPropertyManager(), lic, true);
    					spamConfigDlg.snapToCenter(parent);
    					spamConfigDlg.setVisible(true);
    					}
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		spamMenu.add(itemConfigure);
    	}

    	// anti-virus
    	if (0 != configVirusBlocker) {
    		antiVirusMenu = gatewayAntiVirusMenu;
    		JMenu     avMenu       = new JMenu(antiVirusMenu);
    		avMenu.setMnemonic(gatewayAntiVirusMenuMne);
    		menuTasks.add(avMenu);
    		itemCount++;
    		if (2 == configVirusBlocker && !isTemplateMode)
    		{
    			JMenuItem itemActivate = new JMenuItem(activateMenuItem, activateMenuItemMne);
    			itemActivate.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));
    			itemActivate.addActionListener(new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					try {
    						
    						boolean lic = checkGavLicense();
    						if(!lic){
    							return;
    						}

    						com.oblato.vpm.ui.antivirus.wiz.WizardObj gavWizardObj = new com.oblato.vpm.ui.antivirus.wiz.WizardObj(parent.getPropertyManager());
    						if(! gavWizardObj.isServiceAlreadyEnabledForAll()){
    							if(checkDNSConfigured(AppMenuBar.gatewayAntiVirusMenu)){
    								ActivateGavWizard gavWiz = new ActivateGavWizard(parent, parent.getPropertyManager(), null);
    								gavWiz.snapToCenter(parent);
    								gavWiz.setVisible(true);
    							}
    							return;
    						} else {
    							// The anti-virus caption fills both arguments of the
    							// already-enabled message.
    							String question = MessageFormat.format(AppMenuBar.gatewayAntiVirusEnabledMsg, new Object[] { antiVirusMenu, antiVirusMenu });
    							int reply = UtilDialog.confirm_yes_no(parent, question, ConfigConst.GENERIC_DIALOG_TITLE);
    							if (reply == -1 || reply == 1)
    								return;
    							GavTopLevelConfigDialog avConfigDlg = new GavTopLevelConfigDialog(parent, parent.getPropertyManager(), true, true);
    							avConfigDlg.snapToCenter(parent);
    							avConfigDlg.setVisible(true);
    							return;
    						}
    					} catch (Throwable t) {
    						t.printStackTrace();
    						logger.error(t.getMessage(),t);
    						CommonUtils.showErrorDialog(parent, t);
    						return;
    					}
    				}
    			});
    			avMenu.add(itemActivate);
    		}
    		JMenuItem itemConfigure = new JMenuItem(configureMenuItem, configureMenuItemMne);
    		itemConfigure.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/GAV16.png"));
    		itemConfigure.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					boolean lic = false;
    					if(!isTemplateMode){
    						lic = checkGavLicense();
    					}
    					if(checkDNSConfigured(AppMenuBar.gatewayAntiVirusMenu)){
    					GavTopLevelConfigDialog avConfigDlg = new GavTopLevelConfigDialog(parent, parent.getPropertyManager(), lic, true);
    					avConfigDlg.snapToCenter(parent);
    					avConfigDlg.setVisible(true);
    					}
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		avMenu.add(itemConfigure);
    	}

    	// IPS 
    	if (0 != configIPS) {
    		ipsMenu = intrusionPreventionMenu;
    		menuIPS = new JMenu(ipsMenu);
    		menuIPS.setMnemonic(intrusionPreventionMenuMne);
    		menuTasks.add(menuIPS);
    		itemCount++;
    		if (2 == configIPS && !isTemplateMode)
    		{
    			JMenuItem itemActivate = new JMenuItem(activateMenuItem, activateMenuItemMne);
    			itemActivate.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));
    			itemActivate.addActionListener(new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					try {
    						boolean lic = checkIpsLicense();
    						if(!lic){
    							return;
    						}
    						
    						com.oblato.vpm.ui.ips.wiz.WizardObj ipsWizardObj = new com.oblato.vpm.ui.ips.wiz.WizardObj(parent.getPropertyManager());
    						if(! ipsWizardObj.isServiceAlreadyEnabledForAll()){
    							if(checkDNSConfigured(AppMenuBar.intrusionPreventionMenu)){
    								ActivateIpsWizard ipsWiz = new ActivateIpsWizard(parent, parent.getPropertyManager(), null);
    								ipsWiz.snapToCenter(parent);
    								ipsWiz.setVisible(true);
    							}
    							return;
    						} else {
    							
    							String question = MessageFormat.format(AppMenuBar.intrusionPreventionEnabledMsg, new Object[] { ipsMenu, ipsMenu });
    							int reply = UtilDialog.confirm_yes_no(parent, question, ConfigConst.GENERIC_DIALOG_TITLE);
    							if (reply == -1 || reply == 1)
    								return;
    							IpsTopLevelConfigDialog ipsConfigDlg = new IpsTopLevelConfigDialog(parent, parent.getPropertyManager(), true, true);
    							ipsConfigDlg.snapToCenter(parent);
    							ipsConfigDlg.setVisible(true);
    							return;
    						}
    					} catch (Throwable t) {
    						t.printStackTrace();
    						logger.error(t.getMessage(),t);
    						CommonUtils.showErrorDialog(parent, t);
    						return;
    					}
    				}
    			});
    			menuIPS.add(itemActivate);
    		}
    		JMenuItem itemConfigure = new JMenuItem(configureMenuItem, configureMenuItemMne);
    		itemConfigure.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/IPS16.png"));
    		itemConfigure.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					boolean lic = false;
    					if(!isTemplateMode){
    						lic = checkIpsLicense();
    					}
    					if(checkDNSConfigured(AppMenuBar.intrusionPreventionMenu)){
    					IpsTopLevelConfigDialog ipsConfigDlg = new IpsTopLevelConfigDialog(parent, parent.getPropertyManager(), lic, true);
    					ipsConfigDlg.snapToCenter(parent);
    					ipsConfigDlg.setVisible(true);
    					}
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		menuIPS.add(itemConfigure);
    	}

    	if (0 != configIPS) {
    		// The single IPS item accepts either the full or the trial IPS feature outside
    		// template mode and always allows editing in templates.
    		itemIPS_114 = new JMenuItem(intrusionPreventionDotMenu, intrusionPreventionMenuMne);
    		itemIPS_114.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					boolean lic = true;
    					if(!isTemplateMode){
    						lic = checkBoradwebIpsLicense();
    					}
    					CommonPropDialog ipsMainDlg = new IPSMainDialog(parent, parent.getPropertyManager(), lic, true);
    					ipsMainDlg.snapToCenter(parent);
    					ipsMainDlg.setVisible(true);
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		menuTasks.add(itemIPS_114);
    	}

    	// webblocker
    	if (0 != configWebblocker) {
    		JMenu     webMenu       = new JMenu(webBlockMenu);
    		webMenu.setMnemonic(webBlockMenuMne);
    		menuTasks.add(webMenu);
    		itemCount++;
    		if (2 == configWebblocker && !isTemplateMode)
    		{
    			JMenuItem itemActivate = new JMenuItem(activateMenuItem, activateMenuItemMne);
    			itemActivate.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));
    			itemActivate.addActionListener(new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					boolean lic = checkWebBlockerLicense();
    					if(lic){
    						// A still-visible wizard from an earlier click is brought to the front
    						// instead of opening a second one; a closed one is replaced by a new
    						// instance.
    						if (webBlockerWizard != null && webBlockerWizard.isVisible()) {
    							webBlockerWizard.toFront();
    						} else {
    							webBlockerWizard = new WebBlockerWizard(parent, WebBlockerWizard.TITLE, true);
    							webBlockerWizard.setLocationRelativeTo(parent);
    							webBlockerWizard.setVisible(true);
    						}
    					}
    				}
    			});
    			webMenu.add(itemActivate);
    		}
    		JMenuItem itemConfigure = new JMenuItem(configureMenuItem, configureMenuItemMne);
    		itemConfigure.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/service_www_small.gif"));
    		itemConfigure.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				boolean lic = false;
    				if(!isTemplateMode){
    					lic = checkWebBlockerLicense();
    				}
    				// The web blocker Configure entry checks DNS under the web blocker service
    				// name; a visible dialog from an earlier click is reused, otherwise a new one
    				// opens with the license flag.
    				if(checkDNSConfigured(AppMenuBar.webBlockerService)){
    				if (configWebBlocker != null && configWebBlocker.isVisible()) {
    					configWebBlocker.toFront();
    				} else {
    					configWebBlocker = new ConfigWebBlockerDialog(parent, ConfigWebBlockerDialog.TITLE, lic, true);
    					configWebBlocker.setLocationRelativeTo(parent);
    					configWebBlocker.setVisible(true);
    				}
    				}
    			}
    		});
    		webMenu.add(itemConfigure);
    	}
    	// quarantine server
    	if (0 != configQuarantine)
    	{
    		itemQuarantineServer = new JMenuItem(quarantineServerMenuItem, quarantineServerMenuItemMne);
    		itemQuarantineServer.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					CommonPropDialog config = new QuarantineServerDialog(parent, parent.getPropertyManager(), true);
    					config.snapToCenter(parent);
    					config.setVisible(true);
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		menuTasks.add(itemQuarantineServer);
    	}

    	// reputation authority
    	if (0 != configRED)
    	{
    		// RA allows editing in template mode and otherwise follows its license check;
    		// menuSelected removes the entry for models without RA support.
    		itemRA = new JMenuItem(raMenuItem, raMenuItemMne);
    		itemRA.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					boolean lic = true;
    					if(!isTemplateMode){
    						lic = checkRALicense();
    					}
    					CommonPropDialog config = new ReputationAuthTopLevelConfigDialog(parent, parent.getPropertyManager(), lic, true);
    					config.snapToCenter(parent);
    					config.setVisible(true);
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		menuTasks.add(itemRA);
    	}
    	
    	
    	// application control
    	if (0 != configAppControl)
    	{
    		// Application control accepts either its full or its trial feature outside template
    		// mode; menuSelected hides the entry outside is114Mode.
    		itemAppControl = new JMenuItem(appControlMenuItem, appControlMenuItemMne);
    		itemAppControl.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					boolean lic = true;
    					if(!isTemplateMode){
    						lic = checkBoradwebAppControlLicense();
    					}
    					CommonPropDialog config = new AppBlockingActionsDialog(parent, parent.getPropertyManager(), lic, true);
    					config.snapToCenter(parent);
    					config.setVisible(true);
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		menuTasks.add(itemAppControl);
    	}
    	// DLP
    	if (0 != configDLP)
    	{
    		itemDLP = new JMenuItem(dlpMenuItem, dlpMenuItemMne);
    		itemDLP.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				menuDLP_actionPerformed(e);
    			}
    		});
    		menuTasks.add(itemDLP);
    	}

    	// APT, shown whenever anti-virus is supported
    	if (0 != configVirusBlocker)
    	{
    		// The APT entry is created under the anti-virus permission, not a permission of its
    		// own, and menuSelected hides it when isBelowVersion119 is true.
    		itemAPT = new JMenuItem(aptMenuItem, aptMenuItemMne);
    		itemAPT.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				menuAPT_actionPerformed(e);
    			}
    		});
    		menuTasks.add(itemAPT);
    	}

    	// Tasks is attached only when at least one entry or submenu ended up in it.
    	if (menuTasks.getMenuComponentCount() > 0) {
    		add(menuTasks);
    	}
        
    }

    /**
     * Opens the APT dialog. Editing is allowed in template mode; otherwise it needs the APT
     * license, whose check may prompt the user to add a key. Any Throwable is logged and shown in
     * an error dialog.
     */
    public void menuAPT_actionPerformed(ActionEvent e) {
        try {
            boolean allowEdit = false;

            if (!isTemplateMode) {
                allowEdit = checkServiceLicense(Feature.FEATURE_V_APT, aptFeature);
            } else {
                allowEdit = true;
            }

            APTMainDialog dlg = new APTMainDialog(this.parent, this.parent.getPropertyManager(), allowEdit, true);
            dlg.snapToCenter(this.parent);
            dlg.setVisible(true);

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.parent, t);
        }
    }

    /**
     * Opens the DLP dialog. Unlike APT, template mode leaves editing off; on devices editing
     * follows the DLP license check.
     */
    public void menuDLP_actionPerformed(ActionEvent e) {
        try {
            boolean allowEdit = false;

            if (!isTemplateMode) {
                allowEdit = checkDLPLicense();
            }

            DLPMainDialog dlg = new DLPMainDialog(this.parent, this.parent.getPropertyManager(), allowEdit, true);
            dlg.snapToCenter(this.parent);
            dlg.setVisible(true);

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.parent, t);
        }
    }

    private boolean checkDLPLicense() {
        return checkServiceLicense(Feature.FEATURE_V_DLP, dlpFeature);
    }

    private boolean checkWebBlockerLicense() {
        return checkServiceLicense(Feature.FEATURE_V_WEBBLOCKER, webBlockerService);
    }

    private boolean checkSpamBlockerLicense() {
        return checkServiceLicense(Feature.FEATURE_V_SPAMBLOCKER, spamBlockerMenu);
    }

    private boolean checkGavLicense() {
        return checkServiceLicense(Feature.FEATURE_V_AV, gatewayAntiVirusMenu);
    }

    /**
     * The license dialog is offered only while the cluster is disabled. An enabled but unlicensed
     * cluster instead asks whether to disable it, and a YES_OPTION reply switches it off; the
     * method still returns false in that case, so callers stop.
     */
    private boolean checkFireClusterLicense() {
        FireClusterObj fcObj = ((SystemParamsObj) this.parent.getPropertyManager().getProp("system-parameters", "")).getFireClusterObj();
        boolean licensed = checkServiceLicense(Feature.FEATURE_V_FIRECLUSTER, activeNMenuItemText, !fcObj.getEnabled());
        if ( null != fcObj && fcObj.getEnabled() && !licensed && UtilDialog.confirm_yes_no(this.parent, disableClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION ) {
            fcObj.setEnabled(false);
        } //end if
        
        return licensed;
    }

    private boolean checkIpsLicense() {
        return checkServiceLicense(Feature.FEATURE_V_IPS, intrusionPreventionMenu);
    }

    /**
     * Either the full IPS feature or its trial feature counts as licensed; the prompt names the
     * IPS service.
     */
    private boolean checkBoradwebIpsLicense() {
        return checkServiceLicenses(Feature.FEATURE_V_IPS, Feature.FEATURE_V_IPS_TRIAL, intrusionPreventionMenu, true);
    }

    private boolean checkBoradwebAppControlLicense() {
        return checkServiceLicenses(Feature.FEATURE_V_APP_CONTROL, Feature.FEATURE_V_APP_CONTROL_TRIAL, appControlFeature, true);
    }

    private boolean checkRALicense() {
        return checkServiceLicense(Feature.FEATURE_V_RED, raFeature);
    }

    /**
     * Fails only when both IPS and anti-virus have negative status; the prompt names both services
     * joined by a slash, and after the license dialog either feature passing is enough.
     */
    private boolean checkGavIpsLicenseForSigUpdates() {
        boolean ret = false;

        try {
            ILicenseManager lm = this.parent.getPropertyManager().getLicenseManager();
            int ips_status = lm.getFeatureStatus(Feature.FEATURE_V_IPS);
            int gav_status = lm.getFeatureStatus(Feature.FEATURE_V_AV);
            if ((ips_status < 0) && (gav_status < 0)) {

                Object[] params = new Object[1];
                String s = gatewayAntiVirusMenu + "/" + intrusionPreventionMenu;
                params[0] = s;

                String message = MessageFormat.format(invalidServiceKeyMsg, params);
                int rc = UtilDialog.confirm_yes_no(this.parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
                if (rc == -1 || rc == 1) {
                    ret = false;

                } else {
                    LicenseDialog dlg = new LicenseDialog(this.parent, this.parent.getPropertyManager(), true);
                    dlg.snapToCenter(this.parent);
                    dlg.setVisible(true);

                    ips_status = lm.getFeatureStatus(Feature.FEATURE_V_IPS);
                    gav_status = lm.getFeatureStatus(Feature.FEATURE_V_AV);
                    if ((ips_status < 0) && (gav_status < 0)) {
                        ret = false;
                    } else {
                        ret = true;
                    }
                }
            } else {
                ret = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    private boolean checkServiceLicense(int feature, String serviceName) {
        return checkServiceLicense(feature, serviceName, true);
    }

    /**
     * A negative feature status means unlicensed. Without the dialog flag that simply returns
     * false. With it, the user is asked; replies -1 and 1 return false, anything else opens the
     * license dialog and re-reads the status. An exception returns false.
     */
    private boolean checkServiceLicense(int feature, String serviceName, boolean invokeLicenseDlg) {
        boolean ret = false;

        try {
            ILicenseManager lm = this.parent.getPropertyManager().getLicenseManager();
            int status = 0;
            status = lm.getFeatureStatus(feature);
            if (status < 0) {
                if ( invokeLicenseDlg ) {
                    Object[] params = new Object[1];
                    params[0] = serviceName;

                    String message = MessageFormat.format(invalidServiceKeyMsg, params);
                    int rc = UtilDialog.confirm_yes_no(this.parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (rc == -1 || rc == 1) {
                        ret = false;

                    } else {
                        LicenseDialog dlg = new LicenseDialog(this.parent, this.parent.getPropertyManager(), true);
                        dlg.snapToCenter(this.parent);
                        dlg.setVisible(true);

                        status = lm.getFeatureStatus(feature);
                        if (status < 0) {
                            ret = false;
                        } else {
                            ret = true;
                        }
                    }
                } //end if
            } else {
                ret = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Checks the second feature only when the first has a negative status, and after the license
     * dialog repeats the same two-step check, so any one non-negative status returns true.
     */
    private boolean checkServiceLicenses(int feature1, int feature2, String serviceName, boolean invokeLicenseDlg) {
        boolean ret = false;

        try {
            ILicenseManager lm = this.parent.getPropertyManager().getLicenseManager();
            int status = lm.getFeatureStatus(feature1);
            if (status < 0) {
                status = lm.getFeatureStatus(feature2);
                if (status < 0) {
                    if ( invokeLicenseDlg ) {
                        Object[] params = new Object[1];
                        params[0] = serviceName;

                        String message = MessageFormat.format(invalidServiceKeyMsg, params);
                        int rc = UtilDialog.confirm_yes_no(this.parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
                        if (rc == -1 || rc == 1) {
                            ret = false;

                        } else {
                            LicenseDialog dlg = new LicenseDialog(this.parent, this.parent.getPropertyManager(), true);
                            dlg.snapToCenter(this.parent);
                            dlg.setVisible(true);

                            status = lm.getFeatureStatus(feature1);
                            if (status < 0) {
                                status = lm.getFeatureStatus(feature2);
                                if (status < 0) {
                                    ret = false;
                                } else {
                                    ret = true;
                                }
                            } else {
                                ret = true;
                            }
                        }
                    } //end if
                } else {
                    ret = true;
                }
            } else {
                ret = true;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Template mode only warns and always returns true, since there is no device DNS to check. On
     * devices a failed DNS check asks the user; a yes opens the network dialog on its DNS tab,
     * parented to the top-level Frame or Dialog, and the result is the DNS check rerun after it
     * closes.
     */
    private boolean checkDNSConfigured(String serviceName) {
        boolean ret = false;

        if( this.parent.getPropertyManager().isTemplateMode() ) {
        	Object[] params = new Object[1];
            params[0] = serviceName;

            String message = MessageFormat.format(warnDNSMsg, params);
            UtilDialog.warn(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
        	
        	return true;
        }
        try {
            if (ConfigUtils.checkDNS(this.parent.getPropertyManager())) {
                ret = true;
            } else {
                Object[] params = new Object[1];
                params[0] = serviceName;

                String message = MessageFormat.format(configureDNSMsg, params);
                int rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                if (rc == -1 || rc == 1) {
                    ret = false;

                } else {
                    NetworkPropDialog dlg;
                    Container top = getTopLevelAncestor();

                    if (top instanceof Frame) {
                        dlg = new NetworkPropDialog((Frame) top, this.parent.getPropertyManager(), true);
                    } else {
                        dlg = new NetworkPropDialog((Dialog) top, this.parent.getPropertyManager(), true);
                    }

                    dlg.turnToDnsTab();

                    dlg.snapToCenter(top);
                    dlg.setVisible(true);

                    if (ConfigUtils.checkDNS(this.parent.getPropertyManager()) == false) {
                        ret = false;
                    } else {
                        ret = true;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    private void buildToolsMenu() {
    }

    /**
     * Help contents is wired through HelpManager.registerMainHelp rather than an ActionListener;
     * About opens the centered about dialog.
     */
    private void buildHelpMenu() {
        menuHelp = new JMenu(this.helpMenu);
        menuHelpAbout = new JMenuItem(this.aboutMenuItem, this.aboutMenuItemMne);

        menuHelp.setMnemonic(this.helpMenuMne);

        JMenuItem hsbvItem = new JMenuItem(this.helpContentsMenuItem);
        
        hsbvItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/help-2-normal.png"));
        hsbvItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/help-2-gray.png"));
        
        HelpManager.registerMainHelp(hsbvItem);

        hsbvItem.setMnemonic(this.helpContentsMenuItemMne);
        menuHelp.add(hsbvItem);      

        menuHelp.add(new JSeparator());

        menuHelpAbout.setIcon(this.iconBlank);
        menuHelpAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuHelpAbout_actionPerformed(e);
            }
        });
        menuHelp.add(menuHelpAbout);

        add(menuHelp);
    }

    private void handleManagedDeviceMode() {
    }

    /**
     * Public entry that re-applies enabled states and tooltips tied to bridge and drop-in mode;
     * template sessions return at once. Network entries are touched only with nonzero network
     * permission, the cluster menu is shown only on models that support it, and a bridge
     * configuration disables it along with modem, NAT, routes and dynamic routing.
     */
    public void handleBridgeMode() {
        SystemParamsObj sysObj = (SystemParamsObj) this.parent.getPropertyManager().getProp("system-parameters", "");
        //If we are in template mode, don't bother handling the bridge-mode anyway
        if (isTemplateMode) {
            return;
        }

        boolean isBridgeMode = ConfigUtils.isBridgeMode(this.parent.getPropertyManager());
        if (this.configNetwork != 0) {
            menuFirecluster.setVisible(ModelInfo.supportsFireCluster(sysObj.getForModel()));	//Firecluster is not supported on some models.
            if (isBridgeMode) {
                menuFirecluster.setEnabled(false);
                menuFirecluster.setToolTipText(this.disableFireClusterInBridgeMode);

                itemNetworkModem.setEnabled(false);
                itemNetworkModem.setToolTipText(MessageFormat.format(this.disableInBridgeModeMsg, modemMenuItem));

                menuItemNat.setEnabled(false);
                menuItemNat.setToolTipText(MessageFormat.format(this.disableInBridgeModeMsg, natMenuItem));
                menuItemRoutes.setEnabled(false);
                menuItemRoutes.setToolTipText(MessageFormat.format(this.disableInBridgeModeMsg, routesMenuItem));

                menuItemDynamicRoutes.setEnabled(false);
                menuItemDynamicRoutes.setToolTipText(MessageFormat.format(this.disableInBridgeModeMsg, dynamicRoutingMenuItem));
            } else {
            	// Drop-in mode re-enables the cluster menu but keeps dynamic routing disabled; the
            	// other non-bridge case enables both. Modem, NAT and routes are enabled in both
            	// cases.
            	if(ConfigUtils.isDropInMode(this.parent.getPropertyManager())){
            		menuFirecluster.setEnabled(true);
            		menuFirecluster.setToolTipText(null);
            		
            		menuItemDynamicRoutes.setEnabled(false);
            		menuItemDynamicRoutes.setToolTipText(null);
            	} else {
            		menuFirecluster.setEnabled(true);
            		menuFirecluster.setToolTipText(null);
            		
            		menuItemDynamicRoutes.setEnabled(true);
            		menuItemDynamicRoutes.setToolTipText(null);
            	}
                itemNetworkModem.setEnabled(true);
                itemNetworkModem.setToolTipText(null);
                menuItemNat.setEnabled(true);
                menuItemNat.setToolTipText(null);
                menuItemRoutes.setEnabled(true);
                menuItemRoutes.setToolTipText(null);
            }
        }
        // Without any VPN permission the method returns here, so the VPN menu and the wireless
        // controller entry below are left untouched.
        if (this.configBOVPN == 0 && this.configMUVPN == 0) {
            return;
        }

        if (isBridgeMode) {
            menuVPN.setEnabled(false);
            menuVPN.setToolTipText(this.disableVPNInBridgeMode);
        } else {
            menuVPN.setEnabled(true);
            menuVPN.setToolTipText(null);
        }
        // The wireless controller entry is enabled only when the configuration is in neither
        // bridge nor drop-in mode.
        if (!isBridgeMode && !ConfigUtils.isDropInMode(this.parent.getPropertyManager())) {
        	itemGatewayWirelessController.setEnabled(true);
        } else {
        	itemGatewayWirelessController.setEnabled(false);
        }
    }

    /**
     * Centers the about dialog on the frame: with a 1000 by 800 frame at (100, 50) and a 400 by
     * 300 dialog, the location is ((1000-400)/2+100, (800-300)/2+50) = (400, 300).
     */
    public void menuHelpAbout_actionPerformed(ActionEvent e) {
        String versionf = "com/oblato/vpm/$Version.properties";
        Properties prop = loadVersionProperties(versionf);
        AboutDialog about = new AboutDialog(this.parent, prop);
        about.setImage(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Policy-48.png"));
        Dimension dlgSize = about.getPreferredSize();
        Dimension frmSize = this.parent.getSize();
        Point loc = this.parent.getLocation();
        about.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        about.setVisible(true);
    }

    /**
     * The resource is opened through ClassLoader.getSystemResource; if it cannot be found or read,
     * the exception is logged and the empty Properties object is returned.
     */
    protected Properties loadVersionProperties(String propertiesFile) {
        Properties properties = new Properties();
        ClassLoader loader = this.getClass().getClassLoader();
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }

        try {
            properties.load(ClassLoader.getSystemResource(propertiesFile).openStream());
        } catch (Exception e) {
            this.logger.error(e);
        }

        return properties;
    }

    /**
     * Shields the event dispatcher from failures in the handlers: any Throwable is printed and
     * logged instead of propagating.
     */
    public void uiEvent(UIEvent evt) {
        try {
            uiEventHandlers(evt);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Keeps menu state in step with events from elsewhere. The read-only event updates
     * modifyAllowed, which menuSelected also reads for Delete, and enables or disables the file
     * and delete entries; the other events set the view radios, the auto-order checkbox and the
     * backup checkbox, none of which fires a new action event.
     */
    private void uiEventHandlers(UIEvent evt) {
        if (evt.getEvent().equals("arena.view")) {
            String viewMode = (String) evt.getEventObj();
            if (viewMode != null && viewMode.equals("details")) {
                radioItemDetails.setSelected(true);
            } else {
                radioItemLIcons.setSelected(true);
            }
        } else if (evt.getEvent().equals("table.order")) {
            String order = (String) evt.getEventObj();
            if (order != null && order.equals("auto")) {
                itemAutoOrder.setSelected(true);
            } else {
                itemAutoOrder.setSelected(false);
            }
        } else if (evt.getEvent().equals("main.ui.readonly")) {
            boolean readOnly = ((Boolean) evt.getEventObj()).booleanValue();
            this.modifyAllowed = !readOnly;

            itemSaveTemplateToServer.setEnabled(this.modifyAllowed);
            itemSaveConfigToServer.setEnabled(this.modifyAllowed);
            itemFileBackup.setEnabled(this.modifyAllowed);
            itemFileRestore.setEnabled(this.modifyAllowed);
            itemFileUpgrade.setEnabled(this.modifyAllowed);
            itemFileManageAdminUsers.setEnabled(this.modifyAllowed);

            deleteMenuItem.setEnabled(this.modifyAllowed);
        } else if (evt.getEvent().equals("cmd.file.backup")) {
            String bakup = (String) evt.getEventObj();
            if (bakup != null && bakup.equals("file.backup.enable")) {
                this.itemCreateBackup.setSelected(true);
            } else {
                this.itemCreateBackup.setSelected(false);
            }
        }
    }

    /**
     * Property events cause no update here; menus refresh their contents when opened instead.
     */
    public void propertyEvent(PropertyManagerEvent evt) {
    }
}
