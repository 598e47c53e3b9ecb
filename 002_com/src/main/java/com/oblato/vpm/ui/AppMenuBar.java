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
 * Main menu bar of the frame. It also listens for UI events, property manager changes and menu
 * selection, so one instance both builds and updates these menus.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener {
    /**
     * Static initializers run in source order, so this logger must stay declared above the static
     * block. Its catch clause uses the logger; moved below the block, the logger would still be
     * null there, and a load failure would end in a NullPointerException instead of a log entry.
     */
    private static Logger logger = Logger.getLogger(AppMenuBar.class);
    /**
     * Owning frame. It is null until assigned, so code that reaches the frame through this field
     * can't run before then.
     */
    private VpmFrame parent = null;

    private JMenu menuFile;

    private JMenuItem itemFileExit;

	private JMenuItem itemFileNewConfig;

    private JMenuItem itemTemplateNew;
    private JMenuItem itemTemplateOpen;
    private JMenuItem itemTemplateSave;

    private JMenu menuFileOpen;
    private JMenuItem itemOpenFile;
    private JMenuItem itemOpenAppliance;

    private JMenu menuFileSave;
    private JMenuItem itemSaveFile;
    private JMenuItem itemSaveAppliance;
    private JMenuItem itemSaveAsVersion;
    private JMenuItem itemSaveTemplateToServer;
    private JMenuItem itemSaveConfigToServer;
    private JMenuItem itemCreateTemplate;

    private JMenuItem itemFileBackupEx;
    private JMenuItem itemFileUpgrade;
    private JMenuItem itemFileManageAdminUsers;
    private JCheckBoxMenuItem itemCreateBackup;

    /**
     * This array is null until it is created, unlike the separators below.
     */
    private JMenuItem[] menuItemHistory;
    private JMenu menuEdit;
    private JMenuItem modifyMenuItem;
    private JMenuItem deleteMenuItem;
    private JMenuItem itemFind;


    private JMenu menuView;
    private JRadioButtonMenuItem radioItemLIcons;
    private JRadioButtonMenuItem radioItemDetails;
    private JMenu menuPolicyTag;
    private JMenuItem menuItemPolicyColor;
    private JMenuItem menuItemInheritanceSettings;
    private JCheckBoxMenuItem itemAutoOrder;

    private JMenu menuSetup;
    private JMenuItem itemSetupSystem;
    private JMenuItem itemSetupFeature;
    private JMenuItem itemSetupFeatureKey;
    private JMenuItem itemSetupAlias;
    private JMenuItem itemSetupLogging;

    private JMenu menuSetupAuth;
    /**
     * This separator is created with the instance, so it is non-null before any menu is built,
     * while the item fields stay null until assigned.
     */
    private JSeparator hotspotSeparator = new JSeparator();
    private JMenuItem menuHotspot;

    private JMenuItem itemSetupCert;

    private JMenu menuSetupActions;

    private JMenuItem itemTrafficMgmts;
    private JMenuItem itemAppBlockers;

    private JMenu menuSetupTechIntegrations;
    /**
     * Created eagerly, like the hotspot separator, so it exists even when no integration items are
     * built.
     */
    private JSeparator techIntegrationsSeparator = new JSeparator();
    private JMenuItem itemConnectWise;
    private JMenuItem itemAutotask;
    private JMenuItem itemTigerpaw;
    private JMenuItem itemWGCloud;

    private JMenu menuSetupThreat;

    private JMenuItem itemThreatPacket;
    private JMenuItem itemThreatSite;
    private JMenuItem itemThreatPort;

    private JMenuItem itemSetupNtp;
    private JMenuItem itemSetupSnmp;
    private JMenuItem itemSetupGlobal;

    private JMenuItem itemSetupCompatVersion;

    private JMenuItem itemQuotas;
    private JMenuItem itemContents;

    private JMenuItem itemTLSProfiles;

    private JMenuItem menuItemRedundantSSO;

    private JMenuItem itemSetupNetflow;
    private JMenuItem itemSetupDns;

    private JMenuItem itemSdwan;

    private JMenu menuNetwork;
    private JMenuItem itemNetworkConfig;
    private JMenuItem itemNetworkModem;
    private JMenuItem itemNetworkWireless;
    private JMenuItem menuItemNat;
    private JMenuItem menuItemRoutes;
    private JMenuItem menuItemDynamicRoutes;
    private JMenuItem menuItemStaticArp;
    private JMenuItem itemGatewayWirelessController;
    private JMenuItem itemMobileSecurity;
    private JMenuItem itemGEOBlocking;
    private JMenuItem itemMulticast;

    private JMenu menuFirecluster;

    private JMenu menuVPN;
    private JMenuItem menuItemIke2SharedSettings;
    /**
     * Created eagerly, like the other separators. The name is spelled as it stands here and must
     * match every place that uses it.
     */
    private JSeparator vifSeperator = new JSeparator();
    private JMenuItem menuItemVPNVirtualIfs;
    private JMenuItem menuItemBovpnTls;

    private JMenu menuRemoteUsers;
    private JMenuItem menuItemMobileVpnLanding;
    private JMenuItem menuItemIpsec;
    private JMenuItem menuItemSslvpn;
    private JMenuItem menuItemSslvpn12_0;
    private JMenu menuL2tp;
    private JMenuItem menuItemL2tp;
    private JMenuItem menuItemL2tpActivate;
    private JMenuItem menuItemL2tpMobileClients;
    private JMenuItem menuItemPptp;
    private JMenuItem menuItemIkev2;

    private JMenuItem menuAccessPortal;

    private JMenu menuTasks;
    private JMenuItem itemQuarantineServer;

    private JMenuItem itemRA;
    private JMenuItem itemSigUpdates;
    private JMenu menuSpamscreen;
    /**
     * Unlike the static label strings below, these two are per instance, so each menu bar holds
     * its own value.
     */
    private String antiVirusMenu;
    private String ipsMenu;

    private JMenu menuIPS;
    private JMenuItem itemIPS_114;

    private JMenuItem itemAppControl;
    private JMenuItem itemSnat;

    private JMenuItem itemDLP;
    private JMenuItem itemAPT;
    private JMenuItem itemDNSWatch;
    private JMenuItem itemFileExceptions;
    private JMenuItem itemIAV;
    private JMenuItem itemBotnet;
    private JMenuItem itemTCR;
    private JMenu menuHelp;
    private JMenuItem menuHelpAbout;
    private ImageIcon iconBlank;
    private JMenuItem fireClusterActiveMenuItem;
    private JMenuItem fireClusterConfigMenuItem;

    /**
     * This stays null until first assigned. It is not static, so each menu bar holds its own
     * wizard reference.
     */
    private WebBlockerWizard webBlockerWizard = null;

    /**
     * This stays null until first assigned, like the wizard above.
     */
    private ConfigWebBlockerDialog configWebBlocker = null;

    /**
     * Dotted bundle base name that matches this class's package, not a file path.
     */
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    /**
     * The explicit null runs before the static block only because this line sits above it. If this
     * declaration moved below the block, the assignment would run after it and wipe the loaded
     * bundle.
     */
    static ResourceBundle res = null;
    /**
     * These mnemonics are static, so all instances share one set, filled once when the class
     * loads. Any field left unassigned keeps the char default '\0'.
     */
    private static char fileMenuMne;
    private static char newMenuItemMne;
    private static char openMenuMne;
    private static char configMenuItemMne;
    private static char fireBoxMenuItemMne;
    private static char saveMenuMne;
    private static char saveToServerMenuItemMne;
    private static char saveAsFileMenuItemMne;
    private static char saveToFireBoxMenuItemMne;
    private static char backupExMenuItemMne;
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
    private static char ssoMenuItemMne;
    private static char hotspotMenuItemMne;
    private static char actionsMenuMne;
    private static char activateMenuItemMne;
    private static char trafficMgmtMenuItemMne;
    private static char proxiesMenuItemMne;
    private static char appBlockerMenuItemMne;
    private static char appControlMenuItemMne;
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

    private static char accessPortalMenuItemMne;

    private static char mobileVPNMenuMne;
    private static char proposalsMenuItemMne;
    private static char ike2SharedMenuItemMne;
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
    private static char botnetMenuItemMne;

    private static char snatMenuItemMne;
    private static char createTemplMenuItemMne;
    private static char l2tpMenuMne;
    private static char compatVersionMenuItemMne;
    private static char aptMenuItemMne;
    private static char certMenuItemMne;
    private static char geoBlockingMenuItemMne;
    private static char contentsMenuItemMne;
    private static char ikev2MenuItemMne;
    private static char saveAsVersionMenuItemMne;
    private static char bovpnTlsMenuItemMne;
    private static char mobileVpnLandingMenuItemMne;
    private static char l2tpMenuItemMne;
    private static char netflowMenuItemMne;
    private static char dnsTemplateMenuItemMne;
    private static char sdwanMenuItemMne;

    /**
     * These label and message strings are static and shared across instances, like the mnemonics.
     * Any field left unassigned stays null, so code reading it must not assume text is present.
     */
    private static String fileMenu;
    private static String newMenuItem;
    private static String openMenu;
    private static String configMenuItem;
    private static String fireBoxMenuItem;
    private static String saveMenu;
    private static String saveAsFileMenuItem;
    private static String saveToServerMenuItem;
    private static String saveToFireBoxMenuItem;
    private static String backupExMenuItem;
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
    private static String ssoMenuItem;
    private static String hotspotMenuItem;
    private static String actionsMenu;
    private static String activateMenuItem;
    private static String trafficMgmtMenuItem;
    private static String proxiesMenuItem;
    private static String appBlockerMenuItem;
    private static String appControlMenuItem;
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
    private static String ike2SharedMenuItem;
    private static String accessPortalMenuItem;
    private static String mobileVPNMenu;
    private static String ipSecMenuItem;
    private static String pptpMenuItem;
    private static String sslMenuItem;
    private static String manageClientMenuItem;
    private static String wgCloudMenuItem;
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
    private static String dnswatchMenuItem;
    private static String dnswatchFeature;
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
    private static String mobileSecurityMenuItem;
    private static String ikev2SharedSettingsMsg;
    private static String geoBlockingMenuItem;
    private static String tcrMenuItem;
    private static String connectWiseMenuItem;

    private static String contentsMenuItem;
    private static String techIntegrationsMenu;
    private static String autotaskMenuItem;
    private static String tigerpawMenuItem;
    private static String ikev2MenuItem;
    private static String saveAsVersionMenuItem;
    private static String tlsProfilesMenuItem;
    private static String bovpnTlsMenuItem;
    private static String mobileVpnLandingMenuItem;
    private static String l2tpMenuItem;
    private static String iavMenuItem;
    private static String iavFeature;

    private static String dnsTemplateMenuItem;

    private static String sdwanMenuItem;
    private static String tcrMenuItem126;

    private static String netflowMenuItem;
    private static String raMenuItem;
    private static String botnetMemuItem;
    private static String raFeature;
    private static String appControlFeature;
    private static String fireClusterWirelessClientMsg;
    private static String mobileSecurityFeature;
    private static String tcrFeature;
    private static String accessPortalFeature;
    private static String multicastMenuItem;
    private static char multicastMenuItemMne;
    /**
     * These permission values are ints that start at 0 until assigned.
     */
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
    private int configDNSWatch;
    private int configFileExceptions;
    private int configIAV;

    /**
     * Modification starts out allowed, and the two mode flags start off. Anything checking them
     * before they are set sees these defaults.
     */
    private boolean modifyAllowed = true;
    private boolean isManagedDevice = false;
    private boolean isTemplateMode = false;

    /**
     * This is an instance field, so changing it on one menu bar leaves the others unchanged.
     */
    private int vpnVirtualIfsPos = 3;

    static {
        // This block runs once per class loader, the first time the class is initialized, and
        // before any instance exists.
        try {
            // set built-in defaults first, then override them from the bundle
            resourceDefaults();
            // If this call throws, res stays null from its declaration, and the localization step
            // below is skipped. The values from the first step are then all that is left.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // This step runs only after the bundle lookup returned without throwing.
            initLocalization();

        } catch (Throwable e) {
            // This catches Throwable, not just Exception, so nothing escapes the static block.
            // Without the catch, a failure here would surface as ExceptionInInitializerError, and
            // later uses of the class would fail with NoClassDefFoundError. The cost is that the
            // class then loads with partly initialized statics.
            logger.error(e.getMessage(), e);
        }
    }

}
