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

/**
 * The bar listens to UI events, to property-manager events and, as a MenuListener, to its own
 * menus being selected, deselected or cancelled.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener,
        PropertyManagerListener, MenuListener {

    /**
     * This field must stay above the static block. Static initializers run in textual order, and
     * the block's catch uses this logger; declared later, it would still be null there.
     */
    private static Logger logger = Logger.getLogger(AppMenuBar.class);
    /**
     * This stays null until a frame is assigned.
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
     * These history items are held as an array. Code using them must handle a null or empty array
     * until it is filled.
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
     * This separator is created per instance. A Swing component can have only one parent, so it
     * can sit in only one menu at a time.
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
     * Like hotspotSeparator, this is a single component per instance. Adding it to a second menu
     * would move it rather than copy it.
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
     * Unlike the static menu texts, these two strings belong to each instance, so instances can
     * hold different values.
     */
    private String antiVirusMenu;
    private String ipsMenu;
    private JMenu menuIPS;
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
     * Both start as null. Code that uses them must expect null until they are assigned.
     */
    private WebBlockerWizard webBlockerWizard = null;
    private ConfigWebBlockerDialog configWebBlocker = null;

    /**
     * This is the bundle base name passed to WgResourceBundleLoader. Renaming it means renaming
     * the resource it points to as well.
     */
    final static String resourceFile = "com.oblato.vpm.ui.Resource";

    /**
     * The explicit null runs before the static block because it appears earlier in the file.
     * Static initializers run in textual order, so moving this declaration below the block would
     * overwrite the loaded bundle with null.
     */
    static ResourceBundle res = null;

    // private static var for keyboard shortcuts key
    private static char fileMenuMne;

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
    private boolean isManagedDevice = false;
    private boolean isTemplateMode = false;

    /**
     * This is a mutable per-instance value that starts at 3.
     */
    private int vpnVirtualIfsPos = 3;

    // Load menu defaults and localized texts
    static
    {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
}
