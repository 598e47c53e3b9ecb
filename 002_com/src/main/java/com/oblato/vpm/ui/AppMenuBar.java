/*
 * Builds the main window's Swing menu bar for a configuration editor and keeps its items in step
 * with the loaded configuration. A static block fills many static label and mnemonic fields with
 * built-in text and then overrides them from a resource bundle. The constructor reads permission
 * levels and mode flags through the parent frame's property manager and calls one builder per
 * top-level menu in a fixed order. Item listeners open modal dialogs or wizards, or call back into
 * the frame, often after license, DNS or interface checks that can open other dialogs first.
 * Because the bar listens to its own menus, menuSelected adds, removes or hides items each time a
 * menu opens, based on model, OS-compatibility version and template mode, while UI events keep
 * radio, check and read-only states in sync.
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
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import javax.swing.event.MenuEvent;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version.TemplateMode;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.SystemParamsObj;
import java.awt.Component;
import com.oblato.uiutil.ManageAdminUsersDialog;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.config.SaveAsVersionDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import javax.swing.KeyStroke;
import javax.swing.ButtonGroup;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.actionitems.AppBlockersListDialog;
import com.oblato.vpm.ui.actionitems.ContentActionsListDialog;
import com.oblato.vpm.ui.actionitems.ProxyActionsListDialog;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.ui.actionitems.SchedulesListDialog;
import com.oblato.vpm.ui.actionitems.SdWanActionsListDialog;
import com.oblato.vpm.ui.alias.AliasesDialog;
import com.oblato.vpm.ui.auth.AuthenticationSettingsDialog;
import com.oblato.vpm.ui.auth.HotspotDialog;
import com.oblato.vpm.ui.auth.SingleSignOnDialog;
import com.oblato.vpm.ui.auth.UsersGroupsDialog;
import com.oblato.vpm.ui.autotask.AutotaskDialog;
import com.oblato.vpm.ui.config.CertificateConfigDialog;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.SystemPropDialog;
import com.oblato.vpm.ui.config.TemplateFeatureKeyConfigDialog;
import com.oblato.vpm.ui.connectwise.ConnectWiseDialog;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.quota.QuotaMainDialog;
import com.oblato.vpm.ui.svcicon.SnatListDialog;
import com.oblato.vpm.ui.tigerpaw.TigerpawDialog;
import com.oblato.vpm.ui.tls.TLSProfileMainDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.wgcloud.WGCloudDialog;
import javax.swing.JOptionPane;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.ui.config.DynamicRoutesPropDialog;
import com.oblato.vpm.ui.config.ModemConfigDialog;
import com.oblato.vpm.ui.config.RoutesPropDialog;
import com.oblato.vpm.ui.config.StaticArpPropDialog;
import com.oblato.vpm.ui.config.Wireless2ConfigDialog;
import com.oblato.vpm.ui.config.WirelessConfigDialog;
import com.oblato.vpm.ui.config.gwc.GatewayWirelessControllerDialog;
import com.oblato.vpm.ui.config.multicast.MulticastDialog;
import com.oblato.vpm.ui.firecluster.FireClusterDialog;
import com.oblato.vpm.ui.wizard.firecluster.FireClusterConfigWizard;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.ui.bovpn.BovpnTlsConfigDialog;
import com.oblato.vpm.ui.bovpn.BovpnVifsDialog;
import com.oblato.vpm.ui.bovpn.Ike2SharedSettingsDialog;
import com.oblato.vpm.ui.bovpn.Phase2ProposalsDialog;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;
import com.oblato.vpm.ui.config.VPNSettingsDialog;
import com.oblato.vpm.ui.remoteusers.L2TPMobileClientsDialog;
import com.oblato.vpm.ui.remoteusers.MuvpnConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.PptpConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.SslVpnConfigMainDialog;
import com.oblato.vpm.ui.config.DnsWinsTemplateDialog;
import com.oblato.vpm.ui.remoteusers.IKEv2ConfigDialog;
import com.oblato.vpm.ui.remoteusers.L2TPConfigDialog;
import com.oblato.vpm.ui.remoteusers.wiz_ikev2.IKEv2ConfigWizard;
import com.oblato.vpm.ui.remoteusers.wiz_l2tp.L2TPConfigWizard;
import com.oblato.vpm.ui.remoteusers.wiz_ssl.SslConfigWizard;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.antivirus.GavTopLevelConfigDialog;
import com.oblato.vpm.ui.antivirus.wiz.ActivateGavWizard;
import com.oblato.vpm.ui.antivirus.wiz.WizardObj;
import com.oblato.vpm.ui.clientlessvpn.ClientlessVpnConfigDialog;
import com.oblato.vpm.ui.geo.GEOBlockingDialog;
import com.oblato.vpm.ui.ips.IpsTopLevelConfigDialog;
import com.oblato.vpm.ui.ips.wiz.ActivateIpsWizard;
import com.oblato.vpm.ui.mobilesecurity.MobileSecurityConfigDialog;
import com.oblato.vpm.ui.ra.ReputationAuthTopLevelConfigDialog;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.spamscreen.SpamscreenTopLevelConfigDialog;
import com.oblato.vpm.ui.spamscreen.wiz.ActivateSpamscreenWizard;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.ui.apt.APTMainDialog;
import com.oblato.vpm.ui.dlp.DLPMainDialog;
import com.oblato.vpm.ui.tcr.TCRMainDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import com.oblato.uiutil.AboutDialog;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.ui.event.UIEvent;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Properties;
import javax.swing.JComponent;

/**
 * Acts as its own listener in three roles. The frame's property manager delivers UI events and
 * property events to it. MenuListener is attached to each menu whose contents depend on the
 * configuration: File, Edit, View, Setup, Authentication, Actions, Network, VPN, Mobile VPN and
 * Tasks. Because one menuSelected method serves all of them, it has to compare the event source
 * with each menu before changing anything.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener {
    private static Logger logger = Logger.getLogger(AppMenuBar.class);
    /**
     * The frame that owns this bar. Every dialog is parented to it, and every configuration lookup
     * goes through its property manager. The public constructor sets it once. The private
     * no-argument constructor leaves it null, so an instance built that way cannot run any
     * listener.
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
     * The recent-file items currently inserted in the File menu. buildHistory rebuilds the array
     * each time the File menu opens. A history path that no longer exists leaves a null slot,
     * which removeHistory skips.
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
     * Created with the instance rather than in a builder. This lets menuSelected and the
     * cloud-visibility update add, remove or hide it together with menuHotspot, even when the
     * Authentication submenu never received a hotspot entry.
     */
    private JSeparator hotspotSeparator = new JSeparator();
    private JMenuItem menuHotspot;

    private JMenuItem itemSetupCert;

    private JMenu menuSetupActions;

    private JMenuItem itemTrafficMgmts;
    private JMenuItem itemAppBlockers;

    private JMenu menuSetupTechIntegrations;
    /**
     * buildSetupMenu adds this separator right after the integrations submenu. menuSelected gives
     * it the same visibility as that submenu, so no stray separator is left when all three
     * integration items are hidden.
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
     * One separator instance is shared by buildVPNMenu and menuSelected. Swing removes a component
     * from its old position when it is added again, so the VPN menu never holds more than one copy
     * of it, however often it is re-added.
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
     * Both fields are set in buildTasksMenu from the localized menu labels. The activate listeners
     * pass the same label twice to MessageFormat to fill both placeholders of the "already
     * enabled" message.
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
     * Holds the last wizard opened from the web-blocking Activate item. A second click while that
     * window is still visible brings it to the front instead of opening another one.
     */
    private WebBlockerWizard webBlockerWizard = null;

    /**
     * Same reuse rule as the wizard field above, but for the configuration dialog opened from the
     * web-blocking Configure item.
     */
    private ConfigWebBlockerDialog configWebBlocker = null;

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    /**
     * Shared by all instances and loaded once in the static block. If loading throws,
     * initLocalization never runs, and every text keeps its built-in default.
     */
    static ResourceBundle res = null;
    /**
     * One mnemonic per menu or item. resourceDefaults seeds them with numeric character codes.
     * initLocalization replaces each one with the first character of its bundle value, but only
     * when that value is non-empty. An empty or missing value keeps the default.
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
     * Label and message texts. resourceDefaults provides the fallbacks, and initLocalization
     * overwrites a field with any non-null bundle value. An empty bundle string therefore gives an
     * empty label, except for the few fields that also check the length.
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
    /**
     * Messages from here on with {0} or {1} go through MessageFormat. A localized value must keep
     * its markers and double any literal single quote, as the IKEv2 shared-settings default does
     * with ''{0}''. Otherwise the quoted text is dropped or the argument is not substituted.
     */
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
     * Permission levels that initPermissions reads once. The builders compare them with 0, 1 and
     * 2. Zero leaves the related items out; 2 usually adds the extra items that create or activate
     * something; several checks single out 1. They are not read again after construction, so a
     * permission change needs a new bar.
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
     * Starts true, then initPermissions sets it and the main.ui.readonly event can change it
     * later. It decides which save items buildFileMenu adds, and whether menuSelected may
     * re-enable Delete when a policy is selected.
     */
    private boolean modifyAllowed = true;
    /**
     * The constructor copies these two flags from the property manager before any builder runs.
     * The builders and most of menuSelected use these copies, while buildHistory and
     * checkDNSConfigured ask the manager again.
     */
    private boolean isManagedDevice = false;
    private boolean isTemplateMode = false;

    /**
     * The VPN menu index that the virtual-interface item is positioned relative to. buildVPNMenu
     * replaces the default of 3 with the number of branch-office items added before the separator,
     * which is 2 or 3. menuSelected inserts the virtual-interface, TLS and IKEv2 items at offsets
     * from it.
     */
    private int vpnVirtualIfsPos = 3;

    static {
        // Runs once when the class loads, before any instance exists, so every builder sees final
        // texts. Any Throwable is only logged, and the class still loads with whatever values were
        // set before the failure.
        try {
            // set built-in defaults first, then override them from the bundle
            resourceDefaults();
            // If this lookup throws, control jumps to the catch and initLocalization is skipped.
            // The bar then shows the English defaults and does not fail.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

  
  /**
   * Gives every label, message and mnemonic its fallback value, so a key missing from the bundle
   * never leaves a field null. Mnemonics are written as int literals and narrowed to char. A few
   * labels, such as quotasMenuItem, tlsProfilesMenuItem and multicastMenuItem's partners, have no
   * mnemonic, and their items are built without one.
   */
  private static void resourceDefaults() {
    fileMenu = "File";
    fileMenuMne = 70;
    newMenuItem = "New...";
    newMenuItemMne = 78;
    openMenu = "Open";
    openMenuMne = 79;
    configMenuItem = "Configuration File...";
    configMenuItemMne = 67;
    fireBoxMenuItem = "Firebox...";
    fireBoxMenuItemMne = 70;
    saveMenu = "Save";
    saveMenuMne = 83;
    saveAsFileMenuItem = "As File...";
    saveAsFileMenuItemMne = 65;
    saveAsVersionMenuItem = "As Version...";
    saveAsVersionMenuItemMne = 86;
    saveToFireBoxMenuItem = "To Firebox...";
    saveToFireBoxMenuItemMne = 84;
    saveToServerMenuItem = "To Management Server...";
    saveToServerMenuItemMne = 77;
    backupExMenuItem = "Backup and Restore...";
    backupExMenuItemMne = 66;
    upgradeMenuItem = "Upgrade...";
    upgradeMenuItemMne = 85;
    pwdMenuItem = "Manage Users and Roles...";
    pwdMenuItemMne = 71;
    exitMenuItem = "Exit";
    exitMenuItemMne = 88;
    editMenu = "Edit";
    editMenuMne = 69;
    addPolicyMenuItem = "Add Policy...";
    addPolicyMenuItemMne = 65;
    modifyPolicyMenuItem = "Modify Policy...";
    modifyPolicyMenuItemMne = 77;
    delPolicyMenuItem = "Delete Policy...";
    delPolicyMenuItemMne = 68;
    findMenuItem = "Find...";
    findMenuItemMne = 70;
    viewMenu = "View";
    viewMenuMne = 86;
    viewPolicyMenuItem = "Policy...";
    viewPolicyMenuItemMne = 80;
    policyColorMenuItem = "Policy Highlighting...";
    radItemLIcons = "Large Icons";
    radItemLIconsMne = 76;
    radItemDtls = "Details";
    radItemDtlsMne = 68;
    chkBoxItemAutoOrder = "Auto-Order Mode";
    chkBoxItemAutoOrderMne = 65;
    inheritanceSettingsMenuItem = "Inheritance Settings...";
    setupMenu = "Setup";
    setupMenuMne = 83;
    systemMenuItem = "System...";
    systemMenuItemMne = 121;
    featureMenuItem = "Feature Keys...";
    featureMenuItemMne = 70;
    featureAutoSyncMenuItem = "Enable Automatic Synchronization";
    aliasesMenuItem = "Aliases...";
    aliasesMenuItemMne = 65;
    loggingMenuItem = "Logging...";
    loggingMenuItemMne = 76;
    authMenu = "Authentication";
    authMenuMne = 84;
    authServerMenuItem = "Authentication Servers...";
    authServerMenuItemMne = 83;
    authUsrMenuItem = "Users and Groups...";
    authUsrMenuItemMne = 85;
    webServerCertMenuItem = "Web Server Certificate...";
    webServerCertMenuItemMne = 87;
    authSettingMenuItem = "Authentication Settings...";
    authSettingMenuItemMne = 84;
    ssoMenuItem = "Single Sign-On...";
    ssoMenuItemMne = 83;
    hotspotMenuItem = "Hotspot...";
    hotspotMenuItemMne = 72;
    actionsMenu = "Actions";
    actionsMenuMne = 111;
    activateMenuItem = "Activate...";
    activateMenuItemMne = 65;
    trafficMgmtMenuItem = "Traffic Management...";
    trafficMgmtMenuItemMne = 81;
    proxiesMenuItem = "Proxies...";
    proxiesMenuItemMne = 80;
    contentsMenuItem = "Content...";
    contentsMenuItemMne = 67;
    appBlockerMenuItem = "Application Blocker...";
    appBlockerMenuItemMne = 65;
    appControlMenuItem = "Application Control...";
    appControlMenuItemMne = 65;
    schedulesMenuItem = "Schedules...";
    schedulesMenuItemMne = 83;
    threatProtectMenu = "Default Threat Protection";
    threatProtectMenuMne = 68;
    packetHandlingMenuItem = "Default Packet Handling...";
    packetHandlingMenuItemMne = 68;
    blockSitesMenuItem = "Blocked Sites...";
    blockSitesMenuItemMne = 66;
    blockPortsMenuItem = "Blocked Ports...";
    blockPortsMenuItemMne = 111;
    ntpMenuItem = "NTP...";
    ntpMenuItemMne = 80;
    snmpMenuItem = "SNMP...";
    snmpMenuItemMne = 77;
    globalSettingMenuItem = "Global Settings...";
    globalSettingMenuItemMne = 71;
    networkMenu = "Network";
    networkMenuMne = 78;
    configurationMenuItem = "Configuration...";
    configurationMenuItemMne = 67;
    natMenuItem = "NAT...";
    natMenuItemMne = 78;
    routesMenuItem = "Routes...";
    routesMenuItemMne = 82;
    dynamicRoutingMenuItem = "Dynamic Routing...";
    dynamicRoutingMenuItemMne = 121;
    gatewayWirelessControllerMenuItem = "Gateway Wireless Controller...";
    gatewayWirelessControllerItemMne = 71;
    arpMenuItem = "Arp Entries...";
    arpMenuItemMne = 65;
    highAvailabilityMenuItem = "High Availability...";
    highAvailabilityMenuItemMne = 72;
    activeNMenuItemText = "FireCluster";
    activeNMenuItemMne = 114;
    setupMenuItemText = "Setup...";
    vpnMenu = "VPN";
    vpnMenuMne = 80;
    gatewaysMenuItem = "Branch Office Gateways...";
    gatewaysMenuItemMne = 71;
    tunnelsMenuItem = "Branch Office Tunnels...";
    tunnelsMenuItemMne = 84;
    bovpnPolicyMenuItem = "Create BOVPN Policy...";
    bovpnPolicyMenuItemMne = 67;
    bovpnVirtualIfsMenuItem = "BOVPN Virtual Interfaces...";
    bovpnVirtualIfsMenuItemMne = 66;
    proposalsMenuItem = "Phase2 Proposals...";
    proposalsMenuItemMne = 80;
    ike2SharedMenuItem = "IKEv2 Shared Settings...";
    ike2SharedMenuItemMne = 83;
    accessPortalMenuItem = "Access Portal";
    accessPortalMenuItemMne = 65;
    mobileVPNMenu = "Mobile VPN";
    mobileVPNMenuMne = 77;
    mobileVpnLandingMenuItem = "Get Started...";
    mobileVpnLandingMenuItemMne = 77;
    ipSecMenuItem = "IPSec...";
    ipSecMenuItemMne = 73;
    pptpMenuItem = "PPTP...";
    pptpMenuItemMne = 80;
    sslMenuItem = "SSL...";
    sslMenuItemMne = 83;
    l2tpMenu = "L2TP";
    l2tpMenuMne = 76;
    l2tpMenuItem = "L2TP...";
    l2tpMenuItemMne = 76;
    ikev2MenuItem = "IKEv2...";
    ikev2MenuItemMne = 73;
    manageClientMenuItem = "Managed Device Settings...";
    manageClientMenuItemMne = 77;
    wgCloudMenuItem = "OblaTo Cloud...";
    vpnSettingMenuItem = "VPN Settings...";
    vpnSettingMenuItemMne = 83;
    tasksMenu = "Subscription Services";
    tasksMenuMne = 84;
    spamBlockerMenu = "spamBlocker";
    spamBlockerMenuMne = 66;
    configureMenuItem = "Configure...";
    configureMenuItemMne = 67;
    gatewayAntiVirusMenu = "Gateway AntiVirus";
    gatewayAntiVirusMenuMne = 86;
    virusBlockerMenu = "VirusBlocker";
    intrusionPreventionMenu = "Intrusion Prevention";
    intrusionPreventionDotMenu = "Intrusion Prevention...";
    intrusionBlockerMenu = "IntrusionBlocker";
    intrusionPreventionMenuMne = 73;
    updateSigGAVIPSMenuItem = "Gateway AV/IPS Signature Update Server...";
    updateSigGAVIPSMenuItemMne = 85;
    webBlockMenu = "WebBlocker...";
    webBlockMenuMne = 87;
    quarantineServerMenuItem = "Quarantine Server...";
    quarantineServerMenuItemMne = 81;
    raMenuItem = "Reputation Enabled Defense...";
    raFeature = "Reputation Enabled Defense";
    raMenuItemMne = 82;
    botnetMemuItem = "Botnet Detection...";
    botnetMenuItemMne = 84;
    appControlFeature = "Application Control";
    webBlockerService = "WebBlocker";
    dlpFeature = "Data Loss Prevention";
    dlpMenuItem = "Data Loss Prevention...";
    dlpMenuItemMne = 68;
    dnswatchFeature = "DNSWatch";
    dnswatchMenuItem = "DNSWatch...";
    iavMenuItem = "IntelligentAV...";
    iavFeature = "IntelligentAV";
    helpMenu = "Help";
    helpMenuMne = 72;
    aboutMenuItem = "About...";
    aboutMenuItemMne = 65;
    helpContentsMenuItem = "Help Contents...";
    helpContentsMenuItemMne = 72;
    aptMenuItem = "APT Blocker...";
    aptMenuItemMne = 80;
    aptFeature = "APT Blocker";
    quotasMenuItem = "Quotas...";
    modemMenuItem = "Modem...";
    modemMenuItemMne = 77;
    wirelessMenuItem = "Wireless...";
    wirelessMenuItemMne = 87;
    multicastMenuItem = "Multicast...";
    multicastMenuItemMne = 85;
    fileNotExistsMsg = "\"{0}\" does not exist.";
    configNetworkInterfaceMsg = "Please configure the network interfaces first.";
    spamBlockerEnabledMsg = "The spamBlocker service is already enabled.\nDo you want to go to the spamBlocker central configuration?";
    gatewayAntiVirusEnabledMsg = "The {0} service is already enabled.\nDo you want to go to the {1} central configuration?";
    intrusionPreventionEnabledMsg = "The {0} service is already enabled.\nDo you want to go to the {1} central configuration?";
    invalidServiceKeyMsg = "You do not have a valid {0} feature key.\nDo you want to configure the feature key now?";
    configureDNSMsg = "The {0} service requires DNS to be configured.\nDo you want to configure DNS now?";
    noDynamicRouteWithCluster = "You can not set up dynamic routing when FireCluster is enabled.";
    disableInBridgeModeMsg = "{0} is disabled when device is in bridge mode.";
    disableFireClusterInBridgeMode = "FireCluster is disabled when device is in bridge mode.";
    disableVPNInBridgeMode = "VPN is disabled when device is in bridge mode";
    disableFireClusterInDropInMode = "FireCluster is disabled when device is in drop-in mode.";
    warnDNSMsg = "<html>The {0} service requires DNS to be configured for the device. <BR>If DNS is not configured, the service will not work.</html>";
    avIPSSignAutoTmpltConfiguredMsg = "<html>Gateway AV/IPS server settings for signature updates have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>";
    disableClusterMsg = "<html>FireCluster is currently enabled, but there is no feature key for it. Would you like to<br>disable FireCluster so that you can add a feature key?</html>";
    snatMenuItem = "SNAT...";
    snatMenuItemMne = 78;
    chkBoxItemCreateBackup = "Always create a backup";
    createTemplMenuItem = "Create Template...";
    createTemplMenuItemMne = 84;
    fireClusterWirelessClientMsg = "You cannot enable FireCluster when Wireless Client is enabled.";
    mobileClientsMenuItem = "Mobile Clients...";
    mobileClientsMenuItemMne = 77;
    enableWirelessGuestMsg = "<html>Hotspot cannot be enabled unless Wireless Guest is enabled.<br>Would you like to enable Wireless Guest?</html>";
    compatVersionMenuItem = "OS Compatibility...";
    compatVersionMenuItemMne = 79;
    certMenuItem = "Certificates...";
    certMenuItemMne = 67;
    mobileSecurityMenuItem = "Mobile Security...";
    ikev2SharedSettingsMsg = "The IKEv2 shared settings cannot be used while user-defined gateway ''{0}'' exists.";
    mobileSecurityFeature = "Mobile Security";
    geoBlockingMenuItem = "Geolocation...";
    geoBlockingMenuItemMne = 71;
    tcrMenuItem = "Threat Detection...";
    tcrMenuItem126 = "Network Access Enforcement...";
    tcrFeature = "Threat Detection & Response";
    connectWiseMenuItem = "ConnectWise...";
    techIntegrationsMenu = "Technology Integrations";
    autotaskMenuItem = "Autotask...";
    tigerpawMenuItem = "Tigerpaw...";
    tlsProfilesMenuItem = "TLS Profiles...";
    accessPortalFeature = "Access Portal";
    bovpnTlsMenuItem = "BOVPN Over TLS...";
    bovpnTlsMenuItemMne = 76;
    netflowMenuItem = "Netflow...";
    dnsTemplateMenuItem = "DNS/WINS...";
    dnsTemplateMenuItemMne = 68;
    sdwanMenuItem = "SD-WAN...";
    sdwanMenuItemMne = 87;
  }

	/**
	 * Overrides the defaults from the bundle using keys built as "AppMenuBar.ui." plus a name, or
	 * "AppMenuBar.msg." for messages. A null lookup keeps the default. A mnemonic uses only the
	 * first character of a non-empty value. One try block covers every lookup, so an exception
	 * stops all later overrides while earlier ones stay applied.
	 */
	private static void initLocalization() {
		//init ui string
		String tmpStr;
		try {
			// Messages use the AppMenuBar.msg. prefix, and menu texts use AppMenuBar.ui., so both
			// kinds of key can live in the same bundle without clashing.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.fileNotExists");
			if (tmpStr != null)
				fileNotExistsMsg = tmpStr;

			// File Menu		
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"fileMenu");
			if (tmpStr != null)
				fileMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"fileMenu" + ".mne");
			// Example: a bundle value of "Open" for the mnemonic key gives the mnemonic 'O'. A
			// value of "" is rejected by the length test, and the default code stays.
			if ((tmpStr != null) && (tmpStr.length() > 0))
				fileMenuMne = tmpStr.charAt(0);
		
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"newMenuItem");
			if (tmpStr != null)
				newMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"newMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				 newMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"openMenu");
			if (tmpStr != null)
				openMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"openMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				openMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configMenuItem");
			if (tmpStr != null)
				configMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				configMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"fireBoxMenuItem");
			if (tmpStr != null)
				fireBoxMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"fireBoxMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				fireBoxMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveMenu");
			if (tmpStr != null) saveMenu = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveMenu" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
                             saveMenuMne = tmpStr.charAt(0);
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveAsFileMenuItem");
                        if (tmpStr != null) saveAsFileMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveAsFileMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
	                	saveAsFileMenuItemMne = tmpStr.charAt(0);
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveAsVersionMenuItem");
                        if (tmpStr != null) saveAsVersionMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveAsVersionMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
                            saveAsVersionMenuItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveToFireBoxMenuItem");
			if (tmpStr != null) saveToFireBoxMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveToFireBoxMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				saveToFireBoxMenuItemMne = tmpStr.charAt(0);
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveToServerMenuItem");
                        if (tmpStr != null) saveToServerMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveToServerMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
				saveToServerMenuItemMne = tmpStr.charAt(0);
                        // The text key is backupMenuItem1 while the mnemonic key is
                        // backupMenuItem.mne. The two are therefore looked up under different base
                        // names, and a translator has to supply both.
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"backupMenuItem1");
                        if (tmpStr != null) backupExMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"backupMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
				backupExMenuItemMne = tmpStr.charAt(0);    

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"upgradeMenuItem");
			if (tmpStr != null) upgradeMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"upgradeMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				upgradeMenuItemMne = tmpStr.charAt(0);

			// The suffix ".1" sits after ".mne" in the mnemonic key, which gives
			// pwdMenuItem.mne.1, while the text key is pwdMenuItem.1.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"pwdMenuItem.1");
			if (tmpStr != null) pwdMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"pwdMenuItem.mne" + ".1");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				pwdMenuItemMne = tmpStr.charAt(0);
			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"exitMenuItem");
			if (tmpStr != null) exitMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"exitMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				exitMenuItemMne = tmpStr.charAt(0);

			// Edit Menu			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"editMenu");
			if (tmpStr != null)
				editMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"editMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				editMenuMne = tmpStr.charAt(0);
 
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"addPolicyMenuItem");
			if (tmpStr != null) addPolicyMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"addPolicyMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	        	        addPolicyMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"modifyPolicyMenuItem");
			if (tmpStr != null) modifyPolicyMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"modifyPolicyMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	        	        modifyPolicyMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"delPolicyMenuItem");
			if (tmpStr != null) delPolicyMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"delPolicyMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	        	        delPolicyMenuItemMne = tmpStr.charAt(0);
			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"findMenuItem");
			if (tmpStr != null) findMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"findMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	        	        findMenuItemMne = tmpStr.charAt(0);

			// View Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"viewMenu");
			if (tmpStr != null)
				viewMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"viewMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				viewMenuMne = tmpStr.charAt(0);

			// Only the text is localized here. The highlighting item is built without a mnemonic,
			// so none is read.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"policyColorMenuItem");
			if (tmpStr != null) policyColorMenuItem = tmpStr;

			// View Policy Menu Item
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"viewPolicyMenuItem");
			if (tmpStr != null) viewPolicyMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"viewPolicyMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        viewPolicyMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"radioItemLIcons");
			if (tmpStr != null) radItemLIcons = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"radioItemLIcons" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        radItemLIconsMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"radioItemDetails");
			if (tmpStr != null) radItemDtls = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"radioItemDetails" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        radItemDtlsMne = tmpStr.charAt(0);

			// The bundle names this check box itemAutoOrderChkBox, not the field name
			// chkBoxItemAutoOrder, so a search by field name will not find the key.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"itemAutoOrderChkBox");
			if (tmpStr != null) chkBoxItemAutoOrder = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"itemAutoOrderChkBox" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        chkBoxItemAutoOrderMne = tmpStr.charAt(0);

			// Setup Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"setupMenu");
			if (tmpStr != null)
				setupMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"setupMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				setupMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"systemMenuItem");
			if (tmpStr != null) systemMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"systemMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        systemMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"featureMenuItem");
			if (tmpStr != null) featureMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"featureMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        featureMenuItemMne = tmpStr.charAt(0);

			//for featureAutoSync
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"enableAutomaticSynchronization");
			if (tmpStr != null) featureAutoSyncMenuItem = tmpStr;


			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"aliasesMenuItem");
			if (tmpStr != null) aliasesMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"aliasesMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        aliasesMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"loggingMenuItem");
			if (tmpStr != null) loggingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"loggingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        loggingMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authMenu");
			if (tmpStr != null)
				authMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				authMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authServerMenuItem");
			if (tmpStr != null) authServerMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authServerMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        authServerMenuItemMne = tmpStr.charAt(0);

			// The text comes from authUsrGroupMenuItem, while the mnemonic still uses
			// authUsrMenuItem.mne.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authUsrGroupMenuItem");
			if (tmpStr != null) authUsrMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authUsrMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        authUsrMenuItemMne = tmpStr.charAt(0);

			//Web Server Certificate
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"webServerCertMenuItem");
			if (tmpStr != null) webServerCertMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"webServerCertMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        webServerCertMenuItemMne = tmpStr.charAt(0);

			//Authentication Settings
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authSettingMenuItem");
			if (tmpStr != null) authSettingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authSettingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        authSettingMenuItemMne = tmpStr.charAt(0);

			//Single Sign-on
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ssoMenuItem");
			if (tmpStr != null) ssoMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ssoMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        ssoMenuItemMne = tmpStr.charAt(0);
			
			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"hotspotMenuItem");
			if (tmpStr != null) hotspotMenuItem = tmpStr;
			// This mnemonic key has no dot, hotspotMenuItemMne, unlike the ".mne" suffix used
			// elsewhere.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"hotspotMenuItemMne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        hotspotMenuItemMne = tmpStr.charAt(0);

			// Actions Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"actionsMenu");
			if (tmpStr != null)
				actionsMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"actionsMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				actionsMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"trafficMgmtMenuItem");
			if (tmpStr != null) trafficMgmtMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"trafficMgmtMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        trafficMgmtMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"proxiesMenuItem");
			if (tmpStr != null) proxiesMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"proxiesMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        proxiesMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"contentsMenuItem");
			if (tmpStr != null) contentsMenuItem = tmpStr;
			// The mnemonic key repeats the suffix, giving contentsMenuItemMne.mne. Only a bundle
			// entry with exactly that name changes the Content mnemonic.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"contentsMenuItemMne" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        contentsMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"appBlockerMenuItem");
			if (tmpStr != null) appBlockerMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"appBlockerMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                       	appBlockerMenuItemMne = tmpStr.charAt(0);
            tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"appControlMenuItem");
                        if (tmpStr != null) appControlMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"appControlMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
	                       	appControlMenuItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"schedulesMenuItem");
			if (tmpStr != null) schedulesMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"schedulesMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                       	schedulesMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"threatProtectMenu");
			if (tmpStr != null) threatProtectMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"threatProtectMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        threatProtectMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"packetHandlingMenuItem");
			if (tmpStr != null) packetHandlingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"packetHandlingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        packetHandlingMenuItemMne = tmpStr.charAt(0);

			// The key is the singular blockSiteMenuItem for both the text and the mnemonic,
			// although the field is plural.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"blockSiteMenuItem");
			if (tmpStr != null) blockSitesMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"blockSiteMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        blockSitesMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"blockPortsMenuItem");
			if (tmpStr != null) blockPortsMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"blockPortsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        blockPortsMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ntpMenuItem");
			if (tmpStr != null) ntpMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ntpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        ntpMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"snmpMenuItem");
			if (tmpStr != null) snmpMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"snmpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        snmpMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"globalSettingMenuItem");
			if (tmpStr != null) globalSettingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"globalSettingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        globalSettingMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"networkMenu");
			if (tmpStr != null)
				networkMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"networkMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				networkMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configurationMenuItem");
			if (tmpStr != null) configurationMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configurationMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        configurationMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"natMenuItem");
			if (tmpStr != null) natMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"natMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        natMenuItemMne = tmpStr.charAt(0);

			//for network interface
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.configureNetworkInterface");
			if (tmpStr != null) configNetworkInterfaceMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"routesMenuItem");
			if (tmpStr != null) routesMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"routesMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        routesMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dynamicRoutingMenuItem");
			// Only the text is read here. The dynamic-routing mnemonic is read further down, after
			// the ARP entries, under dynamicRoutingMenuItem.mne.
			if (tmpStr != null) dynamicRoutingMenuItem = tmpStr;

			//Gateway Wireless Controller
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewayWirelessControllerMenuitem.mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        gatewayWirelessControllerItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewayWirelessControllerMenuitem");
			if (tmpStr != null) gatewayWirelessControllerMenuItem = tmpStr; 


			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"arpMenuItem");
			if (tmpStr != null) arpMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"arpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        arpMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dynamicRoutingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				dynamicRoutingMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"highAvailabilityMenuItem");
			if (tmpStr != null) highAvailabilityMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"highAvailabilityMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        highAvailabilityMenuItemMne = tmpStr.charAt(0);


                        // Two texts for the cluster menu: setupMenuItemText labels the setup item
                        // inside it, and activeNMenuItemText labels the menu itself and is passed
                        // as the name in bridge-mode messages.
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"setupMenuItem");
			if (tmpStr != null) setupMenuItemText = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"activeNMenuItem");
			if (tmpStr != null) activeNMenuItemText = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"activeNMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
			       activeNMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"vpnMenu");
			if (tmpStr != null) vpnMenu = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"vpnMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        vpnMenuMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewaysMenuItem");
			if (tmpStr != null) gatewaysMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewaysMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        gatewaysMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tunnelsMenuItem");
			if (tmpStr != null) tunnelsMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tunnelsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        tunnelsMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnPolicyMenuItem");
			if (tmpStr != null) bovpnPolicyMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnPolicyMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        bovpnPolicyMenuItemMne = tmpStr.charAt(0);

			 tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnVirtualIfsMenuItem");
			if (tmpStr != null) bovpnVirtualIfsMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnVirtualIfsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        bovpnVirtualIfsMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"proposalsMenuItem");
			if (tmpStr != null) proposalsMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"proposalsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        proposalsMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ike2SharedMenuItem");
			if (tmpStr != null) ike2SharedMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ike2SharedMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        ike2SharedMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileVPNMenu");
                        if (tmpStr != null) mobileVPNMenu = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileVPNMenu" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
                            mobileVPNMenuMne = tmpStr.charAt(0);
			
			// The text key is accessPortalMenu and the mnemonic key is accessPortalMenuMne.mne,
			// both different from the field name.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"accessPortalMenu");
			if (tmpStr != null) accessPortalMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"accessPortalMenuMne.mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        accessPortalMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ipSecMenuItem");
			if (tmpStr != null) ipSecMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ipSecMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        ipSecMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"pptpMenuItem");
			if (tmpStr != null) pptpMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"pptpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        pptpMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"sslMenuItem");
			if (tmpStr != null) sslMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"sslMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        sslMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"manageClientMenuItem");
			if (tmpStr != null) manageClientMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"manageClientMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        manageClientMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"wgCloudMenuItem");
			if (tmpStr != null) wgCloudMenuItem = tmpStr;

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"vpnSettingMenuItem");
                        if (tmpStr != null) vpnSettingMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"vpnSettingMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
                            vpnSettingMenuItemMne = tmpStr.charAt(0);

			// Tasks Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tasksMenu");
			if (tmpStr != null)
				tasksMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tasksMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				tasksMenuMne = tmpStr.charAt(0);

			// Spam Blocker Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"spamBlockerMenu");
			if (tmpStr != null)
				spamBlockerMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"spamBlockerMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				spamBlockerMenuMne = tmpStr.charAt(0); 

			// These two keys have no AppMenuBar. prefix. The single activate label is shared by
			// the L2TP, antivirus, IPS, spam and web-blocking Activate items.
			tmpStr = LocalizeUtils.getResStr(res, "ui.activateMenuItem");
			if (tmpStr != null) activateMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "ui.activateMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        activateMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.spamBlockerEnabled");
			if (tmpStr != null) spamBlockerEnabledMsg = tmpStr;

			// Gateway Antivirus ENABLED Message
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.gatewayAntiVirusEnabled");
			if (tmpStr != null) gatewayAntiVirusEnabledMsg = tmpStr;

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configureMenuItem");
        		if (tmpStr != null) configureMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configureMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        configureMenuItemMne = tmpStr.charAt(0);

			// Gateway AntiVirus Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewayAntiVirusMenu");
			if (tmpStr != null)
				gatewayAntiVirusMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewayAntiVirusMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				gatewayAntiVirusMenuMne = tmpStr.charAt(0);

			// Intrusion Prevention Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"intrusionPreventionMenu");
			if (tmpStr != null)
				intrusionPreventionMenu = tmpStr;
			// A separate label with a trailing ellipsis for the single IPS item used in 11.4 mode.
			// The IPS submenu for other modes uses intrusionPreventionMenu.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui.intrusionPreventionDotMenu");
			if (tmpStr != null)
				intrusionPreventionDotMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"intrusionPreventionMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				intrusionPreventionMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.intrusionPreventionEnabled");
			if (tmpStr != null) intrusionPreventionEnabledMsg = tmpStr;

			// WebBlocker Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"webBlockMenu");
			if (tmpStr != null)
				webBlockMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"webBlockMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				webBlockMenuMne = tmpStr.charAt(0); 

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"quarantineServerMenuItem");
        		if (tmpStr != null) quarantineServerMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"quarantineServerMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        quarantineServerMenuItemMne = tmpStr.charAt(0);
	
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"raMenuItem");
        		if (tmpStr != null) raMenuItem = tmpStr;

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"raFeature");
        		if (tmpStr != null) raFeature = tmpStr;
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"raMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        raMenuItemMne = tmpStr.charAt(0);

        		// The text key keeps the field's spelling, botnetMemuItem, while the mnemonic key
        		// is botnetMenuItem.mne.
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"botnetMemuItem");
        		if (tmpStr != null) botnetMemuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"botnetMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        botnetMenuItemMne = tmpStr.charAt(0);

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"appControlFeature");
        		if (tmpStr != null) appControlFeature = tmpStr;

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"updateSigGAVIPSMenuItem");
        		if (tmpStr != null) updateSigGAVIPSMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"updateSigGAVIPSMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        updateSigGAVIPSMenuItemMne = tmpStr.charAt(0);

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"webBlockerService");
        		if (tmpStr != null) webBlockerService = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.invalidServiceKey");
			if (tmpStr != null) invalidServiceKeyMsg = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.configureDNS");
			if (tmpStr != null) configureDNSMsg = tmpStr;

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dlpMenuItem");
        		if (tmpStr != null) dlpMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dlpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        dlpMenuItemMne = tmpStr.charAt(0);

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dlpFeature");
        		if (tmpStr != null) dlpFeature = tmpStr;

			// Help Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"helpMenu");
			if (tmpStr != null)
				helpMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"helpMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				helpMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aboutMenuItem");
			if (tmpStr != null) aboutMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aboutMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        aboutMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"helpContentsMenuItem");
			if (tmpStr != null) helpContentsMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"helpContentsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        helpContentsMenuItemMne = tmpStr.charAt(0);

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"modemMenuItem");
        		if (tmpStr != null) modemMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"modemMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        modemMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"wirelessMenuItem");
			if (tmpStr != null) wirelessMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"wirelessMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        wirelessMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.noDynamicRouteWithCluster");
			if (tmpStr != null) noDynamicRouteWithCluster = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableInBridgeModeMsg");
			if (tmpStr != null) disableInBridgeModeMsg = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableFireClusterInBridgeMode");
			if (tmpStr != null) disableFireClusterInBridgeMode = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableVPNInBridgeMode");
			if (tmpStr != null) disableVPNInBridgeMode = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.warnDNSMsg");
			if (tmpStr != null) warnDNSMsg = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableFireClusterInDropInMode");
			if (tmpStr != null) disableFireClusterInDropInMode = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.avIPSSignAutoTmpltConfiguredMsg");
			if (tmpStr != null) avIPSSignAutoTmpltConfiguredMsg = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.fireClusterWirelessClientMsg");
			if (tmpStr != null) fireClusterWirelessClientMsg = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableCluster");
			if (tmpStr != null) disableClusterMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui.inheritanceSettingsMenuItem");
			if (tmpStr != null) inheritanceSettingsMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"snatMenuItem");
			if (tmpStr != null) snatMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"itemCreateBackupChkBox");
			if (tmpStr != null) chkBoxItemCreateBackup = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"createTemplMenuItem");
			if (tmpStr != null) createTemplMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"createTemplMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        createTemplMenuItemMne = tmpStr.charAt(0);

        		// The l2tpMenuItem key fills the submenu label l2tpMenu here, and further down it
        		// also fills l2tpMenuItem. The pre-12.0 submenu and the 12.0+ flat item therefore
        		// show the same bundle text, and their mnemonics come from the same key.
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"l2tpMenuItem");
			if (tmpStr != null) l2tpMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"l2tpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        l2tpMenuMne = tmpStr.charAt(0);

			// The key is spelled moblieClientsMenuItem. The bundle entry has to match this
			// spelling for the Mobile Clients label to change.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"moblieClientsMenuItem");
			if (tmpStr != null) mobileClientsMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"moblieClientsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        mobileClientsMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.enableWirelessGuestMsg");
			// Unlike most entries, this message and the compatibility label below are replaced
			// only by a non-empty value, so an empty bundle string keeps the English default.
			if (tmpStr != null && tmpStr.length()>0) enableWirelessGuestMsg = tmpStr;

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"compatVersionMenuItem");
			if (tmpStr != null && tmpStr.length()>0) compatVersionMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"compatVersionMenuItem" + ".mne"); 
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        compatVersionMenuItemMne = tmpStr.charAt(0);
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"aptMenuItem");
			if (tmpStr != null) aptMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"aptMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        aptMenuItemMne = tmpStr.charAt(0);
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"aptFeature");
			if (tmpStr != null) aptFeature = tmpStr;

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"certMenuItem"); 
			if (tmpStr != null) certMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"certMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        certMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"quotasMenuItem"); 
			if (tmpStr != null) quotasMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileSecurityMenuItem"); 
			if (tmpStr != null) mobileSecurityMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ikev2SharedSettingsMsg"); 
			if (tmpStr != null) ikev2SharedSettingsMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileSecurityFeature"); 
			if (tmpStr != null) mobileSecurityFeature = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"geoBlockingMenuItem");
			if (tmpStr != null) geoBlockingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"geoBlockingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        geoBlockingMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tcrMenuItem");
			if (tmpStr != null) tcrMenuItem = tmpStr;

			// This key feeds tcrMenuItem126, the label that buildTasksMenu and updateMenuItems
			// choose when the configuration reports OS compatibility 12.6 or later. Otherwise
			// tcrMenuItem is shown.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tcrMenuItem.2");
			if (tmpStr != null) tcrMenuItem126 = tmpStr;
                        
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tcrFeature");
			if (tmpStr != null) tcrFeature = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"connectWiseMenuItem.1"); 
			if (tmpStr != null) connectWiseMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"autotaskMenuItem"); 
			if (tmpStr != null) autotaskMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tigerpawMenuItem"); 
			if (tmpStr != null) tigerpawMenuItem = tmpStr;
                        
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"techIntegrationsMenu"); 
			if (tmpStr != null) techIntegrationsMenu = tmpStr;
	
			/*Multicast*/
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"multicastMenuItem"); 
			if (tmpStr != null) multicastMenuItem = tmpStr;
                        /*TLS Profiles*/
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tlsProfilesMenuItem"); 
			if (tmpStr != null) tlsProfilesMenuItem = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"accessPortalFeature");
			if (tmpStr != null) accessPortalFeature = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnTlsMenuItem");
			if (tmpStr != null) bovpnTlsMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnTlsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        bovpnTlsMenuItemMne = tmpStr.charAt(0);
                        
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dnswatchMenuItem");
			if (tmpStr != null) dnswatchMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dnswatchFeature");
			if (tmpStr != null) dnswatchFeature = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"iavMenuItem");
			if (tmpStr != null) iavMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"iavFeature"); 
			if (tmpStr != null) iavFeature = tmpStr;                     	
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileVpnLandingMenuItem");
			if (tmpStr != null) mobileVpnLandingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileVpnLandingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				mobileVpnLandingMenuItemMne = tmpStr.charAt(0);

			// The text uses the ".1" key and the mnemonic uses the plain ikev2MenuItem.mne key.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ikev2MenuItem.1");
			if (tmpStr != null) ikev2MenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ikev2MenuItem.mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                       ikev2MenuItemMne = tmpStr.charAt(0);

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"l2tpMenuItem");
			if (tmpStr != null) l2tpMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"l2tpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        l2tpMenuItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"netflowMenuItem");
			if (tmpStr != null) netflowMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"netflowMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        netflowMenuItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dnsTemplateMenuItem");
			if (tmpStr != null) dnsTemplateMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dnsTemplateMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        dnsTemplateMenuItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"sdwanMenuItem");
			if (tmpStr != null) sdwanMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"sdwanMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        sdwanMenuItemMne = tmpStr.charAt(0);

		} catch (Throwable tr) {
			// Prints and logs the failure. Every field not yet reached keeps its resourceDefaults
			// value, so the bar still builds with a mix of localized and default texts.
			tr.printStackTrace();
			logger.error(tr.getMessage(), tr);
		}
	}

    //Private Constructor
    private AppMenuBar() {
    }

    /**
     * Constructor
     *
     * @param  parent The parent VpmFrame
     */
    public AppMenuBar(VpmFrame parent) {
        // Stored first because everything below, including initPermissions and each builder,
        // reaches the configuration through parent.getPropertyManager().
        this.parent = parent;
        // Registers on the shared property manager. UI events such as view mode, table order,
        // read-only state and backup choice then flow back to uiEvent for the life of the frame.
        // Nothing in this class unregisters.
        this.parent.getPropertyManager().addUIListener(this);
        this.parent.getPropertyManager().addPropertyListener(this);

        //create blank icon (used as a place holder)
        iconBlank = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blank16.gif");
        // The casts require the manager to be a VPMPropertyManager. Both flags are copied once and
        // used by the builders below to decide which items exist at all.
        isManagedDevice = ((VPMPropertyManager)this.parent.getPropertyManager()).isManagedDevice();
        isTemplateMode = ((VPMPropertyManager)this.parent.getPropertyManager()).isTemplateMode();
        // Must run before the builders, because each builder reads the permission fields. If it
        // were skipped they would all stay 0, and most menus would be built nearly empty.
        initPermissions();

        // Each builder adds its own top-level menu with add(), so this call order is the
        // left-to-right order in the bar. A builder that adds nothing leaves no gap. Network is
        // built before the cluster menu, so the cluster menu sits to the right of Network.
        buildFileMenu();
        buildEditMenu();
        buildViewMenu();
        buildSetupMenu();
        buildNetworkMenu();
        buildFireclusterMenu();
        buildVPNMenu();
        buildTasksMenu();
        buildHelpMenu();

        // This asks the frame directly instead of using the cached isManagedDevice flag. The
        // method it calls has an empty body.
        if(parent.isManagedDevice()) {
            handleManagedDeviceMode();
        }
    }

    //retrieve the permission flags here (by numeric permission id)
    private void initPermissions() {
        try {

            // Reaches the permission manager through two casts, DefaultPropertyManager and
            // VPMPermissionManager. Any Exception, including a failed cast, is logged. The fields
            // not yet assigned stay 0, so their menus are left out, and modifyAllowed keeps its
            // initial true.
            VPMPermissionManager permissionManager = (VPMPermissionManager) ((DefaultPropertyManager) this.parent.getPropertyManager()).getPermissionManager();
            this.masterPerm = permissionManager.getPermission(201);
            this.upgradeDevice = permissionManager.getPermission(202);
            this.backupDevice = permissionManager.getPermission(203);
            this.restoreDevice = permissionManager.getPermission(204);
            this.changePasswds = permissionManager.getPermission(200);

            this.configPolicies = permissionManager.getPermission(207);
            this.configGeneral = permissionManager.getPermission(224);
            this.updateFeatures = permissionManager.getPermission(220);
            this.configLogging = permissionManager.getPermission(221);
            this.configAuth = permissionManager.getPermission(212);
            this.configUsers = permissionManager.getPermission(213);

            this.blockedPortSite = permissionManager.getPermission(226);
            this.configNetwork = permissionManager.getPermission(206);
            this.configBOVPN = permissionManager.getPermission(209);
            this.configMUVPN = permissionManager.getPermission(210);

            this.configManagedClient = permissionManager.getPermission(225);
            this.configSpamblocker = permissionManager.getPermission(215);
            this.configWebblocker = permissionManager.getPermission(214);
            // Several fields read the same permission id as another field: app blocker and
            // policies, DNS watch and network, IAV and the virus blocker. Each pair therefore
            // always holds equal values, and changing one id here changes which menus share an
            // access level.
            this.configAppBlocker = permissionManager.getPermission(207);
            this.configVirusBlocker = permissionManager.getPermission(222);
            this.configIPS = permissionManager.getPermission(223);
            this.configQuarantine = permissionManager.getPermission(216);
            this.configSigUpdates = permissionManager.getPermission(217);
            this.configRED = permissionManager.getPermission(230);
            this.configAppControl = permissionManager.getPermission(232);
            this.configDLP = permissionManager.getPermission(231);

            this.configTemplates = permissionManager.getPermission(11);
            this.configDNSWatch = permissionManager.getPermission(206);
            this.configIAV = permissionManager.getPermission(222);

            // Taken from the manager rather than derived from the levels above. It stays the
            // initial true only if an exception stopped the method earlier.
            modifyAllowed = permissionManager.isModifyAllowed();

        }catch(Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Closing or cancelling a menu needs no work. Every adjustment happens in menuSelected, just
     * before a menu appears.
     */
    @Override
    public void menuCanceled(MenuEvent e) {
    }

    @Override
    public void menuDeselected(MenuEvent e) {
    }

	/**
	 * Swing calls this just before a menu registered with addMenuListener(this) pops up. Each
	 * block compares the source with one menu and rewrites that menu for the current
	 * configuration. Many branches insert at fixed indexes, so the results depend on the order in
	 * which the builders added items. Any Throwable is printed and swallowed, leaving the menu as
	 * it was when the failure happened.
	 */
	@Override
	public void menuSelected(MenuEvent event) {
		try {
			VPMPropertyManager propertyManager = (VPMPropertyManager)parent.getPropertyManager();
			// Read once per menu opening. In 11.4 mode the code takes a different path in the
			// Setup, VPN, Mobile VPN, Tasks and Actions branches, and for the wireless controller.
			boolean is114 = propertyManager.is114Mode();
			// True when the configuration is not below version 12.0. Used to place or remove the
			// NetFlow item in Setup.
			boolean netflowSupported = !ConfigUtils.isBelowVersion120(parent.getPropertyManager());
			TemplateMode templateMode = propertyManager.getTemplateMode();
			// The system-parameters object is dereferenced without a null check. Its model string
			// drives the modem, wireless, routing, DLP, DNS watch, reputation and controller
			// decisions below.
			SystemParamsObj prop = (SystemParamsObj)propertyManager.getProp("system-parameters", "");

			// The history is rebuilt on each File menu opening, so files deleted since the last
			// opening disappear and new entries from the frame's history appear.
			if (event.getSource().equals(menuFile))
			{
				removeHistory();
				buildHistory();
			}

			if (event.getSource().equals(menuEdit)) {
				// Modify and Delete follow the policy selection in the frame's tab area. Both may
				// be null when configPolicies is not 2, which the checks below allow for.
				boolean policySelected = parent.getPaneTabArena().isPolicySelected();
				if (modifyMenuItem != null)
					modifyMenuItem.setEnabled(policySelected);
				// Delete follows the selection only while modifying is allowed. Otherwise opening
				// Edit would re-enable Delete after the main.ui.readonly event disabled it.
				if (deleteMenuItem != null && modifyAllowed) {
					deleteMenuItem.setEnabled(policySelected);
				}
			}

			if (event.getSource().equals(menuView)) {
				boolean supportsPolicyTags = propertyManager.supportsPolicyTags();
				// isMenuComponent shows whether the tag submenu is currently in View, so the code
				// attaches or detaches it only when that state and the support flag disagree.
				boolean tagAttached = menuView.isMenuComponent(menuPolicyTag);

				if (supportsPolicyTags && !tagAttached) {
					// Inserts the tag submenu at the current index of the highlighting item, which
					// pushes that item down one place. For example, if highlighting is at index 7,
					// tags go to 7 and highlighting moves to 8. If the highlighting item is not
					// found, nothing is inserted.
					Component comps[] = menuView.getMenuComponents();
					for (int i=0; i < comps.length; i++) {
						if (menuView.getMenuComponent(i) == menuItemPolicyColor) {
							menuView.add(menuPolicyTag, i);
							break;
						}
					}

				} else if (tagAttached && !supportsPolicyTags) {
					// Removes the submenu when the configuration no longer supports tags, for
					// example after loading a different device configuration.
					menuView.remove(menuPolicyTag);
				}
			}

			// Setup Menu Updates
			if (event.getSource().equals(menuSetup)) {
				// The hotspot pair is shown in 11.4 mode or for wireless models, never in template
				// mode. Adding a component that is already in the menu moves it to the end, so
				// repeated openings keep the pair last in Authentication and do not duplicate it.
				if (hotspotSeparator != null  && menuHotspot != null) // @NP
					if ((is114 || ModelInfo.hasWireless(prop.getForModel())) && !isTemplateMode) {
						menuSetupAuth.add(hotspotSeparator);
						menuSetupAuth.add(menuHotspot);
					} else {
						menuSetupAuth.remove(hotspotSeparator);
						menuSetupAuth.remove(menuHotspot);
					}

				// not shown for 11.0 and 11.4 templates
				if (itemSetupCert != null) {
					// Certificates goes to index 6 normally and to index 5 in template mode, where
					// the System item is never built. Inserting an item that is already present
					// moves it, so this also repairs its position after other items were added or
					// removed. 11.0 and 11.4 templates drop it.
					boolean showItem = true;
					int itemPos = 6;
					if (isTemplateMode)
					{
						itemPos = 5;
						if (templateMode == TemplateMode.v11_0 || templateMode == TemplateMode.v11_4)
							showItem = false;
					}
					if (showItem)
						menuSetup.insert(itemSetupCert, itemPos);
					else
						menuSetup.remove(itemSetupCert);
				}

				// Each of the three integration items gets its own minimum version. In template
				// mode the template's base version is compared; otherwise the device version
				// helpers are used. If compareVersion throws, the flag keeps the true it was given
				// just before, so the item stays visible.
				if (menuSetupTechIntegrations != null && techIntegrationsSeparator != null) {
					boolean cwEnabled = false;
					if (itemConnectWise != null) {
						cwEnabled = true;
						if (isTemplateMode) {
							try {
								cwEnabled = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v11_9_4.toString()) >= 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (ConfigUtils.isBelowVersion119(propertyManager)) {
							cwEnabled = false;
						}
						itemConnectWise.setVisible(cwEnabled);
					}

					boolean autotaskEnabled = false;
					if (itemAutotask != null) {
						autotaskEnabled = true;
						if (isTemplateMode) {
							try {
								autotaskEnabled = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v12_0.toString()) >= 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (ConfigUtils.isBelowVersion120(propertyManager)) {
							autotaskEnabled = false;
						}
						itemAutotask.setVisible(autotaskEnabled);
					}

					boolean tigerpawEnabled = false;
					if (itemTigerpaw != null) {
						tigerpawEnabled = true;
						if (isTemplateMode) {
							try {
								tigerpawEnabled = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v12_0.toString()) >= 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (ConfigUtils.isBelowVersion120(propertyManager)) {
							tigerpawEnabled = false;
						}
						itemTigerpaw.setVisible(tigerpawEnabled);
					}

					// The submenu and its separator are shown only when at least one of the three
					// items is visible, so an empty submenu never appears.
					menuSetupTechIntegrations.setVisible(cwEnabled || autotaskEnabled || tigerpawEnabled);
					techIntegrationsSeparator.setVisible(cwEnabled || autotaskEnabled || tigerpawEnabled);
				}

				// The cloud item is built only outside template mode, and here it is shown only
				// when the configuration is version 12.0 or later.
				if (itemWGCloud != null) {
					itemWGCloud.setVisible(!isTemplateMode && !ConfigUtils.isBelowVersion120(propertyManager));
				}

				// In template mode outside 11.4, the feature-key and global-settings items are
				// removed from Setup. Nothing in this method puts them back, so they stay gone for
				// the rest of the session.
				if (itemSetupFeatureKey != null) {
					if (isTemplateMode && !is114)
						menuSetup.remove(itemSetupFeatureKey);
				}

				if (itemSetupGlobal != null) {
					if (isTemplateMode && !is114)
						menuSetup.remove(itemSetupGlobal);
				}
				
				// hide compatibility version option if in template mode
				if (itemSetupCompatVersion != null) {
					// The compatibility item stays only for non-template configurations in 11.4
					// mode. In that case add() also moves it to the end of Setup on every opening.
					if (isTemplateMode || !is114)
						menuSetup.remove(itemSetupCompatVersion);
					else menuSetup.add(itemSetupCompatVersion);
				}

				// find index to insert NetFlow item after SNMP item
				int pos = 0;
				// Counts components up to and including SNMP, so pos ends one past it. For
				// example, SNMP at index 9 gives pos 10. If SNMP is absent, for instance because
				// general settings are hidden, pos equals the component count and the insertions
				// below go at the end.
				for (Component c : menuSetup.getMenuComponents()) {
					if (c.equals(itemSetupSnmp)) {
						pos++;
						break;
					}
					pos++;
				}

				// NetFlow is inserted after SNMP only outside template mode, and removed when the
				// version is below 12.0. Inserting it when it is already there just moves it back
				// to the same place.
				if (netflowSupported)
				{
					if (!isTemplateMode)
						menuSetup.add(itemSetupNetflow, pos);
				}
				else {
					menuSetup.remove(itemSetupNetflow);
				}

				// JMenu.getItem returns null for a component that is not a menu item, such as a
				// separator. This drops a leading separator, which appears when neither System nor
				// the feature item was built at the top.
				if (menuSetup.getItemCount() > 0 && menuSetup.getItem(0) == null)
					menuSetup.remove(0);
				
				if (itemSetupDns != null)
				{
					if (isTemplateMode)
					{
						// The DNS/WINS template item uses the same pos right after SNMP, because
						// NetFlow is never added in template mode. 11.0, 11.4 and 11.9.4 templates
						// leave it out.
						if (templateMode != TemplateMode.v11_0 && templateMode != TemplateMode.v11_4 && templateMode != TemplateMode.v11_9_4)
							menuSetup.add(itemSetupDns, pos);
					}
				}

				if (menuSetupThreat != null) {
					// Evaluated before the template-mode test, so it also calls getBaseVersion on
					// the template mode outside templates.
					boolean template120 = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v12_0.toString()) >= 0;

					// In template mode the threat submenu has no children. For 12.0+ templates it
					// is replaced at the same index by the packet-handling item alone; otherwise
					// it is removed. After that, later openings no longer find the submenu, so
					// this runs only once.
					if (isTemplateMode) {
						for (int i=0; i < menuSetup.getMenuComponentCount(); i++) {
							if (menuSetup.getMenuComponent(i).equals(menuSetupThreat)) {
								if (template120) {
									menuSetup.remove(i);
									menuSetup.add(itemThreatPacket, i);
								}
								else menuSetup.remove(i);
							}
						}
					}
				}

				// SD-WAN is built only for templates with policy access. Here it is shown only
				// when the template is 12.0 or later.
				if (itemSdwan != null)
				{
					itemSdwan.setVisible(isTemplateMode && ConfigUtils.isOSCompat_12_0_plus(propertyManager));
				}
			} // end setup menu

			// Network menu
			if (event.getSource().equals(menuNetwork)) {

				// The modem item is not added by buildNetworkMenu. It is inserted at index 1,
				// right after Configuration, only for models with a modem, and the membership test
				// prevents a second copy.
				if (itemNetworkModem != null)
				{
					if (ModelInfo.hasModem(prop.getForModel())) {
						if (menuNetwork.isMenuComponent(itemNetworkModem) == false)
							menuNetwork.insert(itemNetworkModem, 1);
					} else {
						menuNetwork.remove(itemNetworkModem);
					}
				}
				// Wireless goes to index 2, after the modem. On a model without a modem it lands
				// at index 2 anyway, which places it after NAT.
				if (itemNetworkWireless != null)
				{
					if (ModelInfo.hasWireless(prop.getForModel())) {
						if (menuNetwork.isMenuComponent(itemNetworkWireless)== false)
							menuNetwork.insert(itemNetworkWireless, 2);
					} else {
						menuNetwork.remove(itemNetworkWireless);
					}
					// For configurations that support the 11.9 wireless access point, the wireless
					// item is disabled only in drop-in mode. A null drop-in flag counts as off.
					if (ConfigUtils.isSupportWirelessAccessPointVersion11_9(parent.getPropertyManager()))
					{
						Boolean dropInMode = prop.getDropInMode();
						if (dropInMode == null || !dropInMode)
							itemNetworkWireless.setEnabled(true);
						else itemNetworkWireless.setEnabled(false);
					}
				}
				// Dynamic routing is removed for models without support and otherwise re-appended
				// at the end if missing. This is why it can move below Multicast.
				if (!ModelInfo.supportsDynamicRouting(prop.getForModel())) {
					menuNetwork.remove(menuItemDynamicRoutes);
				}
				else {
					if (!menuNetwork.isMenuComponent(menuItemDynamicRoutes))
						menuNetwork.add(menuItemDynamicRoutes);
				}

				// Multicast is removed below 11.9. From 11.9 it is re-added on every opening,
				// which also moves it to the end of Network.
				if (ConfigUtils.isBelowVersion119(parent.getPropertyManager())) {
					menuNetwork.remove(itemMulticast);
				} else menuNetwork.add(itemMulticast);
			}

			// This block sits outside the Network test, so it runs when any listened menu opens.
			// The controller item exists only when the Network menu was built, so the null check
			// also keeps menuNetwork from being used in template mode.
			if (itemGatewayWirelessController != null)
			{
				// add gateway wireless controller to menuNetwork
				if (is114 && ModelInfo.supportsGWC(prop.getForModel()))
				{
					if (!menuNetwork.isMenuComponent(itemGatewayWirelessController))
						menuNetwork.insert(itemGatewayWirelessController, menuNetwork.getItemCount());
				} else {
					menuNetwork.remove(itemGatewayWirelessController);
				}

				// Below 11.9 the controller is disabled in bridge or drop-in mode. In every other
				// case it is enabled, even if the bridge-mode handler disabled it earlier.
				if (ConfigUtils.isBelowVersion119(propertyManager) && (ConfigUtils.isBridgeMode(propertyManager) || ConfigUtils.isDropInMode(propertyManager)))
				{
					itemGatewayWirelessController.setEnabled(false);
				} else itemGatewayWirelessController.setEnabled(true);
			}

			// VPN menu updates (adds/removes item)
			if (event.getSource().equals(menuVPN)) {
				// -1 means nothing was added, so no separator is needed
				int itemsToAdd = -1;
				// Trace for 11.4 mode with pos 3, where the virtual-interface and TLS items were
				// both absent and TLS is supported. Virtual interfaces are inserted at 3, so
				// itemsToAdd becomes 0. TLS is inserted at 5, so itemsToAdd becomes 1 and ike2Pos
				// becomes 4. The separator is then re-added at index 4.
				int itemsToRemove = 0;

				// Outside 11.4 mode the virtual-interface item is removed and counted, so that the
				// separator can be dropped once both of its neighbours are gone.
				if (menuItemVPNVirtualIfs != null && vifSeperator != null) {
					if (!is114) {
						menuVPN.remove(menuItemVPNVirtualIfs);
						itemsToRemove++;
					}
					else {
						if (!menuVPN.isMenuComponent(menuItemVPNVirtualIfs)) {

							menuVPN.insert(menuItemVPNVirtualIfs, vpnVirtualIfsPos);
							itemsToAdd++;
						}
					}
				}
				
				// The offset from vpnVirtualIfsPos at which IKEv2 shared settings are inserted. It
				// grows by one when the TLS item is inserted in this same opening.
				int ike2Pos = 3;
				if (menuItemBovpnTls != null) {
					if (!ConfigUtils.supportsBovpnTls(propertyManager)) {
						menuVPN.remove(menuItemBovpnTls);
						itemsToRemove++;
					} else {
						if (!menuVPN.isMenuComponent(menuItemBovpnTls)) {
							menuVPN.insert(menuItemBovpnTls, vpnVirtualIfsPos+2);
							itemsToAdd++;
							ike2Pos++;
						}
					}
				}

				// Only when both the virtual-interface and TLS items were removed in this opening
				// does the shared separator go, so the VPN menu does not show two separators in a
				// row.
				if (itemsToRemove==2) {
					menuVPN.remove(vifSeperator);
				}
				// Re-adding the separator moves it rather than duplicating it. Its index shifts by
				// the number of items inserted after the first one.
				if (itemsToAdd >= 0) {
					menuVPN.add(vifSeperator, vpnVirtualIfsPos+itemsToAdd);
				}

				// IKEv2 shared settings are removed when the configuration does not support IKEv2,
				// and inserted at the computed index only if missing, so an existing entry is
				// never moved here.
				if (menuItemIke2SharedSettings != null) {
					if (!ConfigUtils.supportsIkev2(propertyManager)) {
						menuVPN.remove(menuItemIke2SharedSettings);
					}
					else {
						if (!menuVPN.isMenuComponent(menuItemIke2SharedSettings)) {
							menuVPN.insert(menuItemIke2SharedSettings, vpnVirtualIfsPos+ike2Pos);
						}
					}
				}

			}

			// The Mobile VPN submenu is emptied and refilled on every opening. Below 12.0 it gets
			// IPsec, PPTP, the older SSL item and, in 11.4 mode only, the L2TP submenu. From 12.0
			// it gets the landing item, a separator and flat IKEv2, SSL, L2TP and IPsec items.
			if (event.getSource().equals(menuRemoteUsers)) {
				menuRemoteUsers.removeAll();
				if (ConfigUtils.isBelowVersion120(parent.getPropertyManager())) {
					menuRemoteUsers.add(menuItemIpsec);
					menuRemoteUsers.add(menuItemPptp);
					menuRemoteUsers.add(menuItemSslvpn);
					if (is114)
						menuRemoteUsers.add(menuL2tp);
				} else {
					menuRemoteUsers.add(menuItemMobileVpnLanding);
					menuRemoteUsers.addSeparator();
					menuRemoteUsers.add(menuItemIkev2);
					menuRemoteUsers.add(menuItemSslvpn12_0);
					menuRemoteUsers.add(menuItemL2tp);
					menuRemoteUsers.add(menuItemIpsec);
				}

				// In the L2TP submenu, Activate is enabled only while L2TP is off, and Mobile
				// Clients only while it is on. Both are built together, so checking one for null
				// covers both.
				if (menuItemL2tpActivate != null) {
					boolean l2tpEnabled = ConfigUtils.isL2TPEnabled(propertyManager);

					menuItemL2tpActivate.setEnabled(!l2tpEnabled);
					menuItemL2tpMobileClients.setEnabled(l2tpEnabled);
				}
			}

			// Tasks menu
			if (event.getSource().equals(menuTasks)) {
				// Tasks items are hidden or shown rather than removed, so their order is the one
				// buildTasksMenu fixed at construction.
				if (menuAccessPortal != null)
					menuAccessPortal.setVisible(ConfigUtils.showClientlessVpn(propertyManager));
				
				if (itemAppControl != null)
				{
					itemAppControl.setVisible(is114);
				}
				// DLP requires 11.4 mode. Outside templates the model must also support it, while
				// templates skip the model test.
				if (itemDLP != null) {
					boolean supportsDLP = is114;
					if (supportsDLP && !isTemplateMode)
						supportsDLP = ModelInfo.supportsDLP(prop.getForModel());
					itemDLP.setVisible(supportsDLP);
				}
				// DNS watch needs 12.0+ compatibility. Outside templates the model must also
				// support it.
				if (itemDNSWatch != null) {
					boolean supports12 = false;
					if (isTemplateMode)
					{
						supports12 = ConfigUtils.isOSCompat_12_0_plus(propertyManager);
					} else 	supports12 = ModelInfo.supportsDNSWatch(prop.getForModel()) && ConfigUtils.isOSCompat_12_0_plus(propertyManager);
					itemDNSWatch.setVisible(supports12);
				}
				if (itemFileExceptions  != null)
				{
					itemFileExceptions.setVisible(ConfigUtils.isOSCompat_12_0_plus(propertyManager));
				}
				// Templates skip the model test for dual antivirus scanning. The model is read
				// again here instead of using prop.
				if (itemIAV != null) {
					boolean supportsAvDualScan = true;
					if (!isTemplateMode)
						supportsAvDualScan = ModelInfo.supportsAvDualScan(((SystemParamsObj)propertyManager.getProp("system-parameters", "")).getForModel());
					itemIAV.setVisible(supportsAvDualScan && ConfigUtils.isOSCompat_12_0_plus(propertyManager));
				}

				if (itemAPT != null) {
					itemAPT.setVisible(!ConfigUtils.isBelowVersion119(propertyManager));
				}

				// Outside templates, reputation follows model support, and the botnet, geolocation
				// and threat-detection items follow the device's 11.9 version test.
				if (!isTemplateMode) {
					if (itemRA != null) {
						if (!ModelInfo.supportsRA(prop.getForModel())) {
							itemRA.setVisible(false);
						} else itemRA.setVisible(true);
					}
					if (itemBotnet != null) {
						itemBotnet.setVisible(!ConfigUtils.isBelowVersion119(propertyManager));
					}
					if (itemGEOBlocking != null) {
						itemGEOBlocking.setVisible(!ConfigUtils.isBelowVersion119(propertyManager));
					}
					
					// Exactly one IPS entry is visible: the submenu with Activate and Configure
					// outside 11.4 mode, or the single IPS item in 11.4 mode. Both were built
					// under the same permission.
					if (!is114)
					{
						if (itemIPS_114!= null)
							itemIPS_114.setVisible(false);
						if (menuIPS != null) {
							menuIPS.setVisible(true);
						}
					} else {
						if (menuIPS != null) {
							menuIPS.setVisible(false);
						}
						if (itemIPS_114 != null) {
							itemIPS_114.setVisible(true);
						}
					}
					if (itemTCR != null) {
						itemTCR.setVisible(!ConfigUtils.isBelowVersion119(propertyManager));
					}

				} else {

					if (!is114)
					{
						if (itemIPS_114 != null)
							itemIPS_114.setVisible(false);
						if (menuIPS != null) {
							menuIPS.setVisible(true);
						}
					} else {
						if (menuIPS != null) {
							menuIPS.setVisible(false);
						}
						if (itemIPS_114 != null) {
							itemIPS_114.setVisible(true);
						}
					}

					// Templates decide by base version. If compareVersion throws, template119
					// stays false, so botnet, geolocation and threat detection are hidden.
					boolean template119 = false;
					try {
						template119 = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v11_9_4.toString()) >= 0;						
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (itemBotnet != null) {
						itemBotnet.setVisible(template119);
					}
					if (itemGEOBlocking != null) {
						itemGEOBlocking.setVisible(template119);
					}
					if (itemTCR != null) {
						itemTCR.setVisible(template119);
					}
				}
				
				// Mobile security visibility depends only on the ConfigUtils check, which is the
				// same for templates and devices.
				if (itemMobileSecurity != null) {
					if (!ConfigUtils.showMobileSecurity(propertyManager)) {
						itemMobileSecurity.setVisible(false);
					} else itemMobileSecurity.setVisible(true);
				}
			}

			// Setup Actions Menu
			if (event.getSource().equals(menuSetupActions)) {

				// Outside 11.4 mode, app blockers are re-inserted at index 3 if missing, and
				// template mode drops traffic management for good. In 11.4 mode app blockers are
				// removed. The indexes assume the build order traffic(0), proxies(1), content(2),
				// TLS(3).
				if (!is114)
				{
					if (!menuSetupActions.isMenuComponent(itemAppBlockers) && itemAppBlockers != null)
						menuSetupActions.insert(itemAppBlockers, 3);
					if (isTemplateMode && itemTrafficMgmts != null)
						menuSetupActions.remove(itemTrafficMgmts);
				} else {
					if (itemAppBlockers != null)
						menuSetupActions.remove(itemAppBlockers);
				}
				
				// SNAT is appended at the end when user-defined SNAT is supported, and removed
				// otherwise.
				if (itemSnat != null ) {
					if (propertyManager.supportsUserDefinedSnat()) {
						if (!menuSetupActions.isMenuComponent(itemSnat)) {
							menuSetupActions.add(itemSnat);
						}
					} else menuSetupActions.remove(itemSnat);
				}
				// Content is inserted at index 2 when allowed. Templates exclude 11.0, 11.4 and
				// 11.9.4, and devices need version 12.0 or later.
				if (itemContents != null) {
					boolean showContent = true;
					if (isTemplateMode)
					{
						if (templateMode == TemplateMode.v11_0 || templateMode == TemplateMode.v11_4 || templateMode == TemplateMode.v11_9_4)
							showContent = false;
					} else showContent = !ConfigUtils.isBelowVersion120(propertyManager);

					if (showContent) {
						if (!menuSetupActions.isMenuComponent(itemContents))
							menuSetupActions.insert(itemContents, 2);
					} else menuSetupActions.remove(itemContents);
				}
				// TLS profiles are inserted at index 3 for 12.0+ compatibility and removed
				// otherwise.
				if (itemTLSProfiles != null) {
					if (ConfigUtils.isOSCompat_12_0_plus(propertyManager)) {
						if (!menuSetupActions.isMenuComponent(itemTLSProfiles)) {
							menuSetupActions.insert(itemTLSProfiles, 3);
						}
					} else {
						menuSetupActions.remove(itemTLSProfiles);
					}
				}
				// Quotas are hidden for 11.0 and 11.4 templates and, outside templates, below
				// 11.9. When shown they are appended at the end if missing.
				if (itemQuotas != null)
				{
					boolean isQuotasEnabled = true;
					if (isTemplateMode) {
						if (templateMode == TemplateMode.v11_0 || templateMode == TemplateMode.v11_4)
							isQuotasEnabled = false;
					} else isQuotasEnabled = !ConfigUtils.isBelowVersion119(propertyManager);

					if (isQuotasEnabled) {
						if (!menuSetupActions.isMenuComponent(itemQuotas))
							menuSetupActions.add(itemQuotas);
					} else {
						menuSetupActions.remove(itemQuotas);
					}
				}
			}

			// The single sign-on item needs 12.0: the template base version in template mode, or
			// the device version otherwise. A compareVersion exception leaves it visible.
			if (event.getSource().equals(menuSetupAuth)) {
				if (menuItemRedundantSSO != null) {
					boolean ssoOk = true;
					if (isTemplateMode) {
						try {
							ssoOk = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v12_0.toString()) >= 0;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (ConfigUtils.isBelowVersion120(propertyManager)) {
						ssoOk = false;
					}
					menuItemRedundantSSO.setVisible(ssoOk);
				}
			}

			// Checked after any listened menu opens. For cloud models the hardware-related items
			// are hidden. This method only ever passes true, so it never shows them again.
			if (ConfigUtils.isCloudModel(propertyManager)) {
				updateForFireboxCloud(true);
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}

	
	/**
	 * Removes from File every history item that the last buildHistory call inserted. The array
	 * itself is not cleared, because buildHistory replaces it.
	 */
	private void removeHistory() {
		if (menuItemHistory!=null) {
			for (int i=0;i<menuItemHistory.length;i++) {
				if (null!=menuItemHistory[i]) {
					menuFile.remove(menuItemHistory[i]);
				}
			}
		} 
		
	}

	
	/**
	 * Builds nothing when the master permission is 0 or a template is open. For each entry of the
	 * frame's file history up to the first null, an item is created only if the file still exists.
	 * Missing files leave null slots in the array.
	 */
	private void buildHistory() {
		
		if (0==masterPerm||parent.getPropertyManager().isTemplateMode())
			return;
		
		
		
		// The array length decides the size of menuItemHistory, even when later entries are null
		// or missing on disk.
		String [] fileHistory=parent.getProperties().getFileHistory();
		this.menuItemHistory=new JMenuItem[fileHistory.length];
		for (int i=0;i<fileHistory.length&&fileHistory[i]!=null;i++) {			
		  File history=new File(fileHistory[i]);
		  if (history.exists()) { 
			this.menuItemHistory[i]= new JMenuItem(fileHistory[i]);
			this.menuItemHistory[i].setIcon(iconBlank);
			this.menuItemHistory[i].addActionListener(new java.awt.event.ActionListener() 
					{
						public void actionPerformed(java.awt.event.ActionEvent evt)
						{
							// Uses the component name, not its text, as the path, because the text
							// is the shortened form from trimFilepath and the name holds the full
							// path.
							JMenuItem jmi=(JMenuItem)evt.getSource();

							String pathForOpen = jmi.getName();
							File history= new File(pathForOpen);							
							// Checks the file again at click time, since it may have been deleted
							// after the menu was built. If it is gone, an error dialog is shown
							// instead of opening it.
							if (! history.exists()) {							
								Object args[]={pathForOpen};
								String msg=MessageFormat.format(fileNotExistsMsg, args);
								UtilDialog.error(AppMenuBar.this.parent, msg, ConfigConst.GENERIC_DIALOG_TITLE); 
								return;
							}
							
							// With unsaved changes, saveCurrentFile runs first. A result of 1 or
							// -1 cancels the open; any other result continues.
							if (parent.isConfigChanged()) {
								int result =parent.saveCurrentFile();
										
								if (1==result || -1==result) {
									return;
								}
							}
							

							parent.dialogFileOpenProgress(pathForOpen);

						}
					});
			
			
			// The full path is kept in both the name and the tooltip. Only the visible text is
			// shortened.
			String pathForOpen=this.menuItemHistory[i].getText();
			this.menuItemHistory[i].setName(pathForOpen);			
			this.menuItemHistory[i].setToolTipText(pathForOpen);
			this.menuItemHistory[i].setText(this.trimFilepath(pathForOpen));
			int elementCount = menuFile.getItemCount();
			// Inserted two positions from the end, ahead of the separator and Exit added last.
			// With 12 components the first entry goes to index 10, then the next to 11, so history
			// order is kept.
			menuFile.add(this.menuItemHistory[i],elementCount-2);
			// Template mode returns early above, so in practice this disables the entries only for
			// managed devices.
			if (isTemplateMode||isManagedDevice)
				this.menuItemHistory[i].setEnabled(false);
		} // exists history file. 
		} // For loop. 

	}

	
	/**
	 * Shortens a path for menu display. Null gives "", and a path with no platform separator is
	 * returned trimmed but whole. A path of 40 characters or fewer is returned unchanged. A longer
	 * one keeps its start and gets " ... " plus the last separator and file name appended.
	 */
	private String trimFilepath(String aPath) {
		
		int maxFullStringLength = 40;
		String dotdotdotPath;
		String appendPath;
		
		if(aPath == null) {
			return("");
		}
		
		String fullPath = new String(aPath.trim());
		try {	
		
			int lastindex = fullPath.lastIndexOf(File.separator);
			
			if(lastindex == -1) {	// There is no file separator char in the path.
				return(fullPath);
			}

			// Example with "/": a 60-character path ending in /config.xml gives the suffix " ...
			// /config.xml" of 16 characters. The first 24 characters plus that suffix make exactly
			// 40. If the suffix alone is 40 characters or more, only the suffix is returned.
			appendPath = " ... " + fullPath.substring(lastindex);  // Last part of path name.

			if(fullPath.length() <= maxFullStringLength) {
				dotdotdotPath = fullPath;
			}
			else if((maxFullStringLength - appendPath.length()) > 0) {
				dotdotdotPath = fullPath.substring(0,(maxFullStringLength - appendPath.length())).concat(appendPath);
			}
			else {
				dotdotdotPath = appendPath;
			}
		}catch (Throwable e) {
			// Any failure falls back to the trimmed full path, so the menu still gets a label.
			e.printStackTrace();
			logger.error(e.getMessage(),e );
			dotdotdotPath=fullPath;
		}
		return(dotdotdotPath);
	}

	
	/**
	 * Creates every File item first, then adds only those allowed by permissions, managed state
	 * and template mode. itemCount counts the items of the current group, so a separator goes in
	 * only after a group that is not empty.
	 */
	private void buildFileMenu() {
		menuFile     = new JMenu(fileMenu);
		// These three items get fixed English text and the same VK_T mnemonic, so they do not
		// follow the bundle.
		itemTemplateNew = new JMenuItem("New Template", KeyEvent.VK_T);
		itemTemplateOpen = new JMenuItem("Local Template File...", KeyEvent.VK_T);
		itemTemplateSave = new JMenuItem("As Local Template File...", KeyEvent.VK_T);
		itemFileNewConfig = new JMenuItem(newMenuItem,newMenuItemMne);
		
		menuFileOpen = new JMenu(openMenu);
		itemOpenFile = new JMenuItem(configMenuItem,  configMenuItemMne);
		itemOpenAppliance = new JMenuItem(fireBoxMenuItem,  fireBoxMenuItemMne);
		
		menuFileSave = new JMenu(saveMenu);
		itemSaveFile = new JMenuItem( saveAsFileMenuItem  , saveAsFileMenuItemMne);
		itemSaveAsVersion = new JMenuItem( saveAsVersionMenuItem  , saveAsVersionMenuItemMne);

	    
		itemSaveAppliance =  new JMenuItem ( saveToFireBoxMenuItem  , saveToFireBoxMenuItemMne);
		// The check box state travels to the frame only through the cmd.file.backup UI event sent
		// by its listener. The event handler sets it back when other code sends the same event.
		itemCreateBackup = new JCheckBoxMenuItem(chkBoxItemCreateBackup);
		itemSaveConfigToServer =  new JMenuItem ( saveToServerMenuItem  , saveToServerMenuItemMne);
		// Both server-save items share text, mnemonic and accelerator. Only one is added: the
		// template item in template mode, the configuration item for managed devices.
		itemSaveTemplateToServer =  new JMenuItem ( saveToServerMenuItem  , saveToServerMenuItemMne);
		itemCreateTemplate = new JMenuItem( createTemplMenuItem , createTemplMenuItemMne);

		itemFileBackupEx = new JMenuItem ( backupExMenuItem , backupExMenuItemMne);		
		itemFileUpgrade = new JMenuItem ( upgradeMenuItem, upgradeMenuItemMne);
		itemFileManageAdminUsers = new JMenuItem ( pwdMenuItem , pwdMenuItemMne);
		itemFileExit     = new JMenuItem(exitMenuItem, exitMenuItemMne);

		menuFile.setMnemonic(fileMenuMne);
		// Only File is listened to directly. Opening it rebuilds the history, and the Open and
		// Save submenus need no listener of their own.
		menuFile.addMenuListener(this);
		itemFileNewConfig.setMnemonic(newMenuItemMne);
		menuFileOpen.setMnemonic(openMenuMne);
		menuFileSave.setMnemonic(saveMenuMne);

		itemFileNewConfig.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/new16.gif"));
		menuFileOpen.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-normal-2.png"));
		menuFileSave.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-normal.png"));
		
		itemFileBackupEx.setIcon(iconBlank);
		itemFileUpgrade.setIcon(iconBlank);

		itemFileManageAdminUsers.setIcon(iconBlank);
		
		itemFileExit.setIcon(iconBlank);
		
		itemTemplateNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				parent.newTemplate();
			}
		});
		
		itemTemplateOpen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				parent.openTemplate();
			}
		});
		
		itemTemplateSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				parent.saveTemplate();
			}
		});
		
		
		itemFileExit.addActionListener(new java.awt.event.ActionListener() 
					{
						public void actionPerformed(java.awt.event.ActionEvent evt)
						{
							parent.exitActionPerformed(evt);
						}
					});
				
		itemOpenFile.addActionListener(new java.awt.event.ActionListener()
					{
					     public void actionPerformed(java.awt.event.ActionEvent evt) 
					     {
					     	parent.openFile();
					     }
					});

		itemOpenAppliance.addActionListener(new java.awt.event.ActionListener()
					{
					     public void actionPerformed(java.awt.event.ActionEvent evt) 
					     {
						parent.openAppliance();
						}
					});

		// Invokes the save dialog to save the configuration to the appliance


		itemSaveAppliance.addActionListener(new java.awt.event.ActionListener()
		{
		     public void actionPerformed(java.awt.event.ActionEvent evt) 
		     {
			// Records which save path started, as a static value on the frame class, before
			// delegating: 1 for the device, 2 for a file, 3 for a version.
			VpmFrame.setSavingStatus(1);
			parent.saveAppliance();
		     }
		});

		// Invokes the save dialog to save the configuration to a local file


		itemSaveFile.addActionListener(new java.awt.event.ActionListener()
		{
		     public void actionPerformed(java.awt.event.ActionEvent evt) 
		     {
			VpmFrame.setSavingStatus(2);
			parent.saveFile();
		     }
		});

		itemSaveAsVersion.addActionListener(new java.awt.event.ActionListener()
		{
		     public void actionPerformed(java.awt.event.ActionEvent evt) 
		     {
 
				// Modal dialog. Only return code 0 continues, and then the chosen version string
				// is handed to the frame's save.
				SaveAsVersionDialog asrdialog=new SaveAsVersionDialog(parent,parent.getPropertyManager(),true);
				asrdialog.snapToCenter(parent); 
				asrdialog.setVisible(true);
				if (asrdialog.getReturnCode()==0) {
					String applianceVersion=asrdialog.getApplianceVersion();
					VpmFrame.setSavingStatus(3);
					parent.saveRapidDeployFile(applianceVersion);
				}
		     }
		});


		itemSaveTemplateToServer.addActionListener(new java.awt.event.ActionListener()
						{
						     public void actionPerformed(java.awt.event.ActionEvent evt) 
						     {
							  parent.saveTemplateToServer();
						     }
						});


		
		itemSaveConfigToServer.addActionListener(new java.awt.event.ActionListener()
						{
						     public void actionPerformed(java.awt.event.ActionEvent evt) 
						     {
						        parent.saveConfigToServer();
						     }
						});

		itemCreateTemplate.addActionListener(new java.awt.event.ActionListener()
				{
				     public void actionPerformed(java.awt.event.ActionEvent evt) 
				     {
				    	 parent.createTemplateFromConfig();  
				     }
				});

		
		itemFileNewConfig.addActionListener(new java.awt.event.ActionListener()
					{
						public void actionPerformed(ActionEvent evt)
						{
							parent.newFile();
		         		}
					});
		
	    itemFileBackupEx.addActionListener(new java.awt.event.ActionListener()
	    {
	     public void actionPerformed(java.awt.event.ActionEvent evt) 
	     {
	      parent.backup();
	     }
	});

	itemFileUpgrade.addActionListener(new java.awt.event.ActionListener()
	{
	     public void actionPerformed(java.awt.event.ActionEvent evt) 
	     {
	      parent.upgrade();
	     }
	});

	itemFileManageAdminUsers.addActionListener(new java.awt.event.ActionListener()
	{
	     public void actionPerformed(java.awt.event.ActionEvent evt) 
	     {
	      parent.manageAdminUsers(ManageAdminUsersDialog.AdminUserObj.ALL_ROLES);
	     }
	});
	
	
		itemCreateBackup.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed( java.awt.event.ActionEvent actionEvent ) 
			{
				// The state read here is the state after the click toggled it: checked sends
				// file.backup.enable, unchecked sends file.backup.disable. Because the source
				// passed is the anonymous listener, the event does not come from the bar.
				if ( itemCreateBackup.getState() && actionEvent.getID() == ActionEvent.ACTION_PERFORMED) 
				{        
					parent.getPropertyManager().notifyUIEvent(this, "cmd.file.backup", "file.backup.enable");
				} 
				else if (actionEvent.getID() == ActionEvent.ACTION_PERFORMED) 
				{
					parent.getPropertyManager().notifyUIEvent(this, "cmd.file.backup", "file.backup.disable");
				}
			}
		});
		
		// The mnemonic char widens to int, so KeyStroke.getKeyStroke(int, int) treats it as a
		// virtual key code with Ctrl. The shortcut matches the intended letter key only when that
		// character equals the key's VK code.
		itemFileNewConfig.setAccelerator(KeyStroke.getKeyStroke(newMenuItemMne,Event.CTRL_MASK));		
		// Open-from-device reuses the File menu mnemonic as its Ctrl shortcut, and Open-file
		// reuses the Open submenu mnemonic.
		itemOpenAppliance.setAccelerator(KeyStroke.getKeyStroke(fileMenuMne, Event.CTRL_MASK));
		itemOpenFile.setAccelerator(KeyStroke.getKeyStroke(openMenuMne,Event.CTRL_MASK));
		
		itemOpenAppliance.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-normal.png"));
		itemOpenAppliance.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-gray.png"));
		
		itemOpenFile.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-normal-2.png"));
		itemOpenFile.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-gray-2.png"));		
		
		// Save-as-file uses the Save submenu mnemonic with Ctrl. The two server-save items share
		// one shortcut, which is harmless because only one of them is ever added.
		itemSaveAppliance.setAccelerator(KeyStroke.getKeyStroke(saveToFireBoxMenuItemMne ,Event.CTRL_MASK));
		itemSaveFile.setAccelerator(KeyStroke.getKeyStroke(saveMenuMne  ,Event.CTRL_MASK));	
		itemSaveConfigToServer.setAccelerator(KeyStroke.getKeyStroke(saveToServerMenuItemMne  ,Event.CTRL_MASK));
		itemSaveTemplateToServer.setAccelerator(KeyStroke.getKeyStroke(saveToServerMenuItemMne  ,Event.CTRL_MASK));
		itemSaveAsVersion.setAccelerator(KeyStroke.getKeyStroke(saveAsVersionMenuItemMne  ,Event.CTRL_MASK));
		
		itemSaveAppliance.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/SaveFire-normal.png"));
		itemSaveAppliance.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/SaveFire-gray.png"));
		
		itemSaveFile.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-normal.png"));
		itemSaveFile.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-gray.png"));
		
		itemSaveConfigToServer.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/mgmt_server.png"));
		itemSaveTemplateToServer.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/mgmt_server.png"));
		
		itemSaveAsVersion.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-normal.png"));
		itemSaveAsVersion.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-gray.png"));
		
		/*
		 *
		 * Add menu items.
		 * 
		 */
		
		int itemCount = 0;
		// Counts contributions to the Open and Save submenus. Save is added to File only if some
		// branch below contributed.
		int itemCount2 = 0;
		
		

		
		
		
		// New configuration needs master permission 2 and is never shown for managed devices or
		// templates.
		if ( 2 == masterPerm 
			&& ! isManagedDevice
			&& ! isTemplateMode)
		{
			menuFile.add(itemFileNewConfig);
			itemCount++;
		}

		// With modify rights, standalone configurations get open-from-device and save-to-device.
		// Templates and managed devices instead get the matching save-to-server item.
		if (this.modifyAllowed)  {
			if (!isManagedDevice && !isTemplateMode) {
				menuFileOpen.add(itemOpenAppliance);
				menuFileSave.add(itemSaveAppliance);
				itemCount2++;
			} else { // managed device or template
			    if (isTemplateMode) {
					menuFileSave.add(itemSaveTemplateToServer);
			    } else if (isManagedDevice) {
					menuFileSave.add(itemSaveConfigToServer);
			    }
			    itemCount2++;
			}
		} else {
			// Without modify rights, only a dvcp-managed device with master permission 1 gets
			// open-from-device.
			boolean dvcpManagedDevice=((VPMPropertyManager)parent.getPropertyManager()).isDvcpManagedDevice();
			if (1==masterPerm && dvcpManagedDevice) {
				menuFileOpen.add(itemOpenAppliance);
				itemCount2++;
			}
		}

		// Any nonzero master permission outside templates adds the local save items and the backup
		// check box. Open-file is left out for managed devices.
		if ( 0 != masterPerm 
			&& ! isTemplateMode) 
		{
			if (!isManagedDevice) {
			    menuFileOpen.add(itemOpenFile); // file menu > open > local file... 
			}
			menuFileSave.add(itemSaveFile); // file menu > save > local file... 
			menuFileSave.add(itemSaveAsVersion); // file menu > save > fireware version... 
			menuFileSave.add(new javax.swing.JSeparator());
			menuFileSave.add(itemCreateBackup);
			itemCount2++;		}
		
		// Open is added only when it has children, while Save is added whenever some branch
		// counted, even if that branch only filled Open.
		if (itemCount2 > 0) {
			if(menuFileOpen.getMenuComponentCount() > 0)
				menuFile.add(menuFileOpen);
			menuFile.add(menuFileSave);
			itemCount++;
		}

		
		// Create-template appears only for managed devices outside template mode with template
		// permission 2.
		if (isManagedDevice
				&& ! isTemplateMode
				&&  2 == configTemplates ) {
				menuFile.add(itemCreateTemplate);
				itemCount++;
			
		}
		
		if(itemCount > 0) {
			menuFile.add( new JSeparator());
			itemCount = 0;
		}
		
		// Backup/restore and upgrade form a second group, each gated by its own permission level
		// of 2 and hidden for templates.
		if (  2 == backupDevice && !isTemplateMode) {
		   menuFile.add(itemFileBackupEx);
		   itemCount++;
		}  
		
		if (  2 == upgradeDevice  && !isTemplateMode) 
		{
			menuFile.add(itemFileUpgrade);
			itemCount++;
		}
		
		if(itemCount > 0) {
			menuFile.add( new JSeparator());
			itemCount = 0;
		}

		// The user-management item brings its own separator, so it always stands apart from Exit.
		if (  2 == changePasswds && !isTemplateMode) {
			menuFile.add(itemFileManageAdminUsers);
			menuFile.add( new JSeparator());
		}
		
		// Exit is always last. With a nonzero master permission, history is inserted right away
		// just before the final separator and Exit.
		if  (0 != masterPerm) {
			if (!isTemplateMode) {
	    		menuFile.add(new javax.swing.JSeparator());
			}
	    	menuFile.add(itemFileExit);
			buildHistory();			
		} else {
			menuFile.add(itemFileExit);
		}
		
		add(menuFile);
	}

	
    /**
     * Modify, Add and Delete exist only when configPolicies is 2. Find is always added. Modify and
     * Delete are kept in fields because menuSelected and the read-only event change their enabled
     * state later.
     */
    private void buildEditMenu() {
        menuEdit  = new JMenu(editMenu);
        menuEdit.setMnemonic(editMenuMne);
        menuEdit.addMenuListener(this);
        
        JMenuItem menuItem      = null;
          
        if (2 == configPolicies)
        {
        	// Add the modify, add, sep, delete, sep items
        	modifyMenuItem = new JMenuItem(modifyPolicyMenuItem, modifyPolicyMenuItemMne);
        	modifyMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-normal.png"));
        	modifyMenuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-gray.png"));
        				
        	modifyMenuItem.addActionListener(new ActionListener() {

    			public void actionPerformed(ActionEvent e) {
        			// Modify and Delete do not act directly. They raise policy.modify or
        			// policy.delete through the property manager, and the listener that handles
        			// those names carries out the action on the current selection.
        			parent.getPropertyManager().notifyUIEvent(
						this,
						"policy.modify",
						null);
    			}
        		
        	});
        	
        	menuEdit.add( modifyMenuItem );        			
            
            menuItem = new JMenuItem( addPolicyMenuItem, addPolicyMenuItemMne);
            menuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Add-normal.png"));
            menuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Add-gray.png"));
            					
            menuItem.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent e) {
            		
            		// Add goes straight to the frame's add-policy dialog, with no selection
            		// needed, so menuSelected does not touch it.
            		parent.dialogAddPolicies();
            		
            	}
            });
            
            menuEdit.add( menuItem );
            menuEdit.add( new JSeparator() );
            
        	deleteMenuItem = new JMenuItem( delPolicyMenuItem, delPolicyMenuItemMne);

        	deleteMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Delete-normal.png"));
        	deleteMenuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Delete-gray.png"));
        				
        	deleteMenuItem.addActionListener(new ActionListener() {

    			public void actionPerformed(ActionEvent e) {
        			parent.getPropertyManager().notifyUIEvent(
						this,
						"policy.delete",
						null);
    			}
        		
        	});
        	
            menuEdit.add( deleteMenuItem );
        	menuEdit.add( new JSeparator() );
        	        	
        } 
        
        itemFind = new JMenuItem(findMenuItem, findMenuItemMne);
        itemFind.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/magnifier.png"));
        itemFind.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        		
        		parent.findPolicies();  
        		
        	}
        });
        menuEdit.add(itemFind);
        
        add(menuEdit);

    }

    /**
     * A configPolicies value of 1 adds a single view item in place of Modify; value 2 enables
     * Auto-Order. The initial radio choice comes from the frame property arena.view: "details"
     * selects Details, and anything else, including no value, selects Large Icons.
     */
    private void buildViewMenu() {
    	
        menuView    = new JMenu(viewMenu);
        menuView.addMenuListener(this);
                
        JMenuItem menuItem      = null;
        
        if (1 == configPolicies)
        {
        	// The view item raises policy.view, which the listener of that event handles, and so
        	// works without edit permission.
        	menuItem = new JMenuItem(viewPolicyMenuItem, viewPolicyMenuItemMne);
        	menuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-normal.png"));
            menuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-gray.png"));
                        
            menuItem.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			parent.getPropertyManager().notifyUIEvent(
						this,
						"policy.view",
						null);
        		}
        	});
        	
        	menuView.add( menuItem );

        	menuView.add( new JSeparator() );
        	
        	
        }
        
        // Build the standard View menu items.
        radioItemLIcons  = new JRadioButtonMenuItem(radItemLIcons);
        radioItemDetails = new JRadioButtonMenuItem(radItemDtls);
        menuItemPolicyColor = new JMenuItem(policyColorMenuItem);
        itemAutoOrder =  new JCheckBoxMenuItem(chkBoxItemAutoOrder);
        menuItemInheritanceSettings = new JMenuItem(inheritanceSettingsMenuItem);

        menuView.setMnemonic(viewMenuMne);
        ButtonGroup group1 = new ButtonGroup();
        // Read once at build time. Later view changes arrive through the arena.view UI event,
        // which selects the radio button without firing its action.
        String viewType = parent.getProperties().getProperty("arena.view");
        
        // If we don't have a default view of details, then set the default view
        // to Large Icons.
        if ( (viewType == null) ||
             (!(viewType.equals("details")) && !(viewType.equals("details"))))
            radioItemLIcons.setSelected(true);
        
        radioItemLIcons.setMnemonic(radItemLIconsMne);
        group1.add(radioItemLIcons);
        
        // The radio items announce a user choice as cmd.arena.view with "large" or "details". The
        // ACTION_PERFORMED case is the only ID an ActionEvent from a menu item carries.
        radioItemLIcons.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {   
                switch(e.getID())
                {
                    case ActionEvent.ACTION_PERFORMED :
                        parent.getPropertyManager().notifyUIEvent(
							AppMenuBar.this,
							"cmd.arena.view",
							"large");
                }
            }
        });

        menuView.add(radioItemLIcons);

		// Only the exact value "details" preselects this button. The ButtonGroup then clears Large
		// Icons, so exactly one is selected.
		if (viewType != null && viewType.equals("details")) {
		    radioItemDetails.setSelected(true);
		}
		
		radioItemDetails.setMnemonic(radItemDtlsMne);
		group1.add(radioItemDetails);
		radioItemDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{   
				switch(e.getID())
				{
					case ActionEvent.ACTION_PERFORMED :
						parent.getPropertyManager().notifyUIEvent(
							AppMenuBar.this,
							"cmd.arena.view",
							"details");
				}
			}
		});

		menuView.add(radioItemDetails);

		menuView.add( new JSeparator() );
                
        itemAutoOrder.setMnemonic(chkBoxItemAutoOrderMne);
        itemAutoOrder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // Sends cmd.auto.order with "auto" when the box ends up checked and "manual" when
                // it ends up unchecked. The table.order UI event sets the box from outside.
                if (itemAutoOrder.getState() && e.getID() == ActionEvent.ACTION_PERFORMED) {
                    parent.getPropertyManager().notifyUIEvent(
                        			this,
                        			"cmd.auto.order",
                        			"auto");
                }
                else if (e.getID() == ActionEvent.ACTION_PERFORMED) {
                    parent.getPropertyManager().notifyUIEvent(
									this,
									"cmd.auto.order",
									"manual");
                }
                
            }
        });

        // Add the item to the menu
        menuView.add(itemAutoOrder);
                
        menuView.add( new JSeparator() );       
        
        // The box stays visible but disabled without edit permission, so the current mode can
        // still be seen.
        if (2 != configPolicies)
        {
        	itemAutoOrder.setEnabled(false);
        }
        
        // Build the Policy Tag menu items
        menuPolicyTag = new PolicyTagMenu(parent, configPolicies);
        
        // PolicyTagMenu is built in every case but attached only when tags are supported.
        // menuSelected attaches it before the highlighting item or detaches it when support
        // changes.
        if (((VPMPropertyManager) parent.getPropertyManager()).supportsPolicyTags()) {
        	menuView.add(menuPolicyTag);        	
        }
        
        // Build the Policy Color menu items
        menuView.add(menuItemPolicyColor);
        
        // Opens a modal highlighting dialog centered on the frame. It receives the frame
        // properties, so colour choices can be read from and stored there.
        menuItemPolicyColor.addActionListener(
        	new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			
        		    PolicyHighlighterDialog policyHighlighterDialog = new PolicyHighlighterDialog(
											    	parent,
											    	parent.getPropertyManager(),
											    	parent.getProperties(),
											    	true);
		
		            // Center it on the parent window before showing it.
		            policyHighlighterDialog.snapToCenter(parent);
		            policyHighlighterDialog.setVisible(true);
        		}
        		
            }
        );
        // Inheritance settings, with their own separator, exist only in template mode.
        if (isTemplateMode) {
        	menuView.add( new JSeparator() );
        	menuView.add(menuItemInheritanceSettings);
        	menuItemInheritanceSettings.addActionListener(
            	new ActionListener() {
            		public void actionPerformed(ActionEvent e) {
            			
            		    InheritanceSettingsDialog inheritanceSettingsDialog = new InheritanceSettingsDialog(
    												    	parent,
    												    	parent.getPropertyManager(),
    												    	parent.getProperties(),
    												    	true);
    		
    		            // Center it on the parent window before showing it.
    		            inheritanceSettingsDialog.snapToCenter(parent);
    		            inheritanceSettingsDialog.setVisible(true);
            		}        		
                }
            );
        	
        }
        
        add(menuView);
            
    }

  /**
   * itemCount counts the items of the current group and is reset when a separator is added. The
   * variable s counts Authentication entries. Items stored in fields are the ones menuSelected
   * later moves, hides or removes.
   */
  private void buildSetupMenu() 
  {    
    this.menuSetup = new JMenu(setupMenu);
    this.menuSetup.setMnemonic(setupMenuMne);
    this.menuSetup.addMenuListener(this);
    int itemCount=0,s=0;
    JMenuItem tmpTrackedMenuItem= null;
    // Zero general permission hides System, Aliases, Certificates, NTP, SNMP, NetFlow,
    // compatibility and packet handling.
    boolean isGeneralShown = (0!=configGeneral);
    
    //System menu
    if (isGeneralShown && !isTemplateMode) 
    {
      // System is never built for templates, which is why menuSelected puts Certificates one index
      // lower in template mode.
      this.itemSetupSystem = new JMenuItem(AppMenuBar.systemMenuItem, AppMenuBar.systemMenuItemMne);
      this.itemSetupSystem.setIcon(iconBlank);
      this.itemSetupSystem.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      SystemPropDialog dialog = new SystemPropDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                  }
              }
          }                                  
      );
      this.menuSetup.add(this.itemSetupSystem);
      itemCount++;
    }    
    
    //Feature... menu
    if (0 != updateFeatures) 
    {
    	// Outside templates the item opens the license dialog and gets a bare F-key accelerator.
    	// Templates get a separate item that opens the template feature-key dialog, and only that
    	// item is removed later by menuSelected.
    	if (!isTemplateMode)
    	{
	      this.itemSetupFeature = new JMenuItem(AppMenuBar.featureMenuItem, AppMenuBar.featureMenuItemMne);
        this.itemSetupFeature.setIcon(iconBlank);
	      this.itemSetupFeature.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,0));
	      this.itemSetupFeature.addActionListener(
	          new ActionListener()
	          {
	              public void actionPerformed(ActionEvent e)
	              {
	                  try
	                  {
	                      LicenseDialog dialog = new LicenseDialog(parent, parent.getPropertyManager(), true);
	                      dialog.snapToCenter(parent);
	                      dialog.setVisible(true);
	                  }
	                  catch(Throwable t) {
	                      t.printStackTrace();
	                      logger.error(t.getMessage(), t);
	                      CommonUtils.showErrorDialog(parent, t);
	                  }
	              }
	          }                                  
	      );
	      this.menuSetup.add(this.itemSetupFeature);
    	}
    	else
    	{
    	  this.itemSetupFeatureKey = new JMenuItem(AppMenuBar.featureMenuItem);
        this.itemSetupFeatureKey.setIcon(iconBlank);
    	  this.itemSetupFeatureKey.setMnemonic(featureMenuItemMne);
    	  this.itemSetupFeatureKey.addActionListener(
    	      new ActionListener()
    	      {
    	          public void actionPerformed(ActionEvent e)
    	          {
    	              try
    	              {
    	                  TemplateFeatureKeyConfigDialog dialog = new TemplateFeatureKeyConfigDialog(parent, parent.getPropertyManager(), true);
    	                  dialog.snapToCenter(parent);
    	                  dialog.setVisible(true);
    	              }
    	              catch(Throwable t) {
    	                  t.printStackTrace();
    	                  logger.error(t.getMessage(), t);
    	                  CommonUtils.showErrorDialog(parent, t);
    	              }
    	          }
    	      }                                  
    	  );
    	  this.menuSetup.add(this.itemSetupFeatureKey);
    	}
      itemCount++;
    }
    
    //Add separator between
    if (itemCount > 0) {
    	
      // Separates System and Feature Keys from the next group only if at least one of them was
      // added.
      this.menuSetup.add(new JSeparator());
      itemCount = 0;
    }

    if (isGeneralShown) 
	  {
      this.itemSetupAlias = new JMenuItem(AppMenuBar.aliasesMenuItem, AppMenuBar.aliasesMenuItemMne);
      this.itemSetupAlias.setIcon(iconBlank);
      this.itemSetupAlias.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      AliasesDialog dialog = new AliasesDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetup.add(this.itemSetupAlias);
	    itemCount++;      
    }

    //Logging menu
    if (0 != configLogging) 
	  {
      // Logging is delegated to the frame's own dialog method, and its icon gets a grey disabled
      // version.
      this.itemSetupLogging = new JMenuItem(AppMenuBar.loggingMenuItem, AppMenuBar.loggingMenuItemMne);
      this.itemSetupLogging.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/loggdSrvr-normal.png"));
      this.itemSetupLogging.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/loggdSrvr-gray.png"));
      this.itemSetupLogging.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogLogging();
              }
          }                                  
      );																	                    
      this.menuSetup.add(this.itemSetupLogging);
	    itemCount++;
	  }
    
    //Authentication menu
    s=0;
    // The Authentication submenu is created and listened to in every case, but it is attached to
    // Setup only inside the users-permission block below.
    this.menuSetupAuth = new JMenu(AppMenuBar.authMenu);
    this.menuSetupAuth.setIcon(iconBlank);
    this.menuSetupAuth.setMnemonic(AppMenuBar.authMenuMne);
    this.menuSetupAuth.addMenuListener(this);
    if (0 != configAuth) 
	  {
      JMenuItem menuItem = new JMenuItem(AppMenuBar.authServerMenuItem, AppMenuBar.authServerMenuItemMne);
      this.menuSetupAuth.add(menuItem);
      menuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Authentctn-normal-2.png"));
      menuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Authentctn-gray-2.png"));
      menuItem.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogAuthServer();
              }
          }                                  
      );
      s++;
    }
    // SSO and Hotspot are built only when both the users and the auth permission are nonzero. The
    // submenu is added only with users permission, so menuItemRedundantSSO and menuHotspot can be
    // null, and menuSelected checks for that.
    if (0 != configUsers) 
	  {
      JMenuItem menuItem = new JMenuItem(AppMenuBar.authUsrMenuItem, AppMenuBar.authUsrMenuItemMne);
      this.menuSetupAuth.add(menuItem);
      menuItem.setIcon(iconBlank);
      menuItem.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      UsersGroupsDialog dialog = new UsersGroupsDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      s++;
      this.menuSetupAuth.add(new JSeparator());
      if (0 != configAuth) 
      {
        menuItem = new JMenuItem(AppMenuBar.authSettingMenuItem, AppMenuBar.authSettingMenuItemMne);
        this.menuSetupAuth.add(menuItem);
        menuItem.setIcon(iconBlank);
        menuItem.addActionListener( 
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        AuthenticationSettingsDialog dialog = new AuthenticationSettingsDialog(parent, parent.getPropertyManager(), true);
                        dialog.snapToCenter(parent);
                        dialog.setVisible(true);
                    }
                    catch(Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                        CommonUtils.showErrorDialog(parent, t);
                    }
                }
            }                                  
        );
        s++;
        
        this.menuItemRedundantSSO = new JMenuItem(AppMenuBar.ssoMenuItem, 
            AppMenuBar.ssoMenuItemMne);
        this.menuItemRedundantSSO.setIcon(iconBlank);
        
        this.menuItemRedundantSSO.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              try {
                  SingleSignOnDialog dialog = new SingleSignOnDialog(parent, parent.getPropertyManager(), true);
                  dialog.snapToCenter(parent);
                  dialog.setVisible(true);
              }
              catch(Throwable t) {
                  t.printStackTrace();
                  logger.error(t.getMessage(), t);
                  CommonUtils.showErrorDialog(parent, t);
              }
          }
      });
      this.menuSetupAuth.add(menuItemRedundantSSO);
      s++;
      
      // The shared separator is added here for the first time. menuSelected removes or re-adds it
      // together with the hotspot item.
      this.menuSetupAuth.add(this.hotspotSeparator);
      this.menuHotspot = new JMenuItem(AppMenuBar.hotspotMenuItem, AppMenuBar.hotspotMenuItemMne);
      this.menuSetupAuth.add(this.menuHotspot);
      this.menuHotspot.setIcon(iconBlank);
      this.menuHotspot.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try {
                      VPMPropertyManager vpm = (VPMPropertyManager) parent.getPropertyManager();
                      // Outside 11.4 mode the hotspot needs the guest wireless interface enabled.
                      // If it is off, the user is asked, and Yes clicks the Network wireless item
                      // so its own listener opens the wireless dialog. Either way the hotspot
                      // dialog is not opened on this click.
                      if (vpm.is114Mode() == false) {
                          // Hotspot is supported on the wireless guest port, check to see if it is enabled
                          boolean guestEnabled = false;
                          // Looks up a named interface entry. A missing entry or missing wireless
                          // object counts as guest disabled.
                          InterfaceObj networkIf = (InterfaceObj) vpm.getProp("interface", "WG-Wireless-Guest");
                          if (networkIf != null && networkIf.getWirelessIfObj() != null) {
                              guestEnabled = networkIf.getWirelessIfObj().isEnable();
                          }
                          if (!guestEnabled) {
                              int result = UtilDialog.confirm_yes_no(parent, enableWirelessGuestMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                              if (result == JOptionPane.YES_OPTION) {
                                  // Pressing Yes to enable the Guest interface should send the user to Network->Wireless
                                  if (itemNetworkWireless != null)
                                      itemNetworkWireless.doClick();
                              }
                              // return if the wireless guest is not enabled
                              return;
                          }
                      }

                      // The usual interface gate: inform, open the network dialog, and continue
                      // only if physical interfaces are configured when it closes.
                      if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
                          UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                          NetworkPropDialog dialog = new NetworkPropDialog(parent, parent.getPropertyManager(), true);
                          dialog.snapToCenter(parent);
                          dialog.setVisible(true);
                          if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
                              return;
                          }
                      }

                      HotspotDialog dialog = new HotspotDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      s++;
      
      }
      if (s > 0) 
      {
        this.menuSetup.add(this.menuSetupAuth);
        itemCount++;
      }
    }
    
    //Certificates menu
    if (isGeneralShown) 
	  {
      // Added at the end of this group. menuSelected later moves it to index 6, or to 5 in
      // template mode, and removes it for 11.0 and 11.4 templates.
      this.itemSetupCert = new JMenuItem(AppMenuBar.certMenuItem, AppMenuBar.certMenuItemMne);
      this.itemSetupCert.setIcon(iconBlank);
      this.itemSetupCert.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CertificateConfigDialog dialog = new CertificateConfigDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetup.add(this.itemSetupCert);
	    itemCount++;      
    }
    
    //Add separator between
    if (itemCount > 0) {
      this.menuSetup.add(new JSeparator());
      itemCount = 0;
    }
    
    
    // Listened to because menuSelected rearranges the Actions submenu on every opening.
    this.menuSetupActions = new JMenu(AppMenuBar.actionsMenu);
    this.menuSetupActions.setIcon(iconBlank);
    this.menuSetupActions.setMnemonic(AppMenuBar.actionsMenuMne);
    this.menuSetupActions.addMenuListener(this);
    int actionCount=0;
    boolean isPolicyShown = (0!=configPolicies);
    
    if (isPolicyShown) 
	  {
      // Build order matters: traffic(0), proxies(1), content(2), TLS(3), then app blockers,
      // schedules, SNAT, quotas and SD-WAN. menuSelected inserts at indexes 2 and 3 on the
      // assumption that this order is kept.
      this.itemTrafficMgmts = new JMenuItem(AppMenuBar.trafficMgmtMenuItem, AppMenuBar.trafficMgmtMenuItemMne);
      this.itemTrafficMgmts.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new QoSesListDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(this.itemTrafficMgmts);
  	
      JMenuItem itemProxies = 
      		new JMenuItem(AppMenuBar.proxiesMenuItem, AppMenuBar.proxiesMenuItemMne);
      itemProxies.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new ProxyActionsListDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(itemProxies);
      actionCount++;
      
      this.itemContents = new JMenuItem(AppMenuBar.contentsMenuItem, AppMenuBar.contentsMenuItemMne);
      this.itemContents.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new ContentActionsListDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(this.itemContents);
      actionCount++;
      
// Start TLS Profiles ====================================
      itemTLSProfiles = new JMenuItem(tlsProfilesMenuItem);
      // The lambda follows the same pattern as the anonymous listeners: open modal, center on the
      // frame, and report any Throwable in an error dialog.
      itemTLSProfiles.addActionListener(event -> {
        try
        {
          CommonPropDialog dialog = new TLSProfileMainDialog(parent, parent.getPropertyManager(), true);
          dialog.snapToCenter(parent);
          dialog.setVisible(true);
        }
        catch(Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
          CommonUtils.showErrorDialog(parent, t);
        }
      });
      menuSetupActions.add(itemTLSProfiles);
      actionCount++;
// End TLS Profiles ======================================
    }

    // Uses configAppBlocker, which holds the same permission id as configPolicies, so in practice
    // it follows policy access.
    if (0 != configAppBlocker) 
	  {
      this.itemAppBlockers = new JMenuItem(AppMenuBar.appBlockerMenuItem, AppMenuBar.appBlockerMenuItemMne);
      this.itemAppBlockers.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new AppBlockersListDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(this.itemAppBlockers);
	    actionCount++;
    }

    if (isPolicyShown) 
	  {
      JMenuItem itemSchedules = new JMenuItem(AppMenuBar.schedulesMenuItem, AppMenuBar.schedulesMenuItemMne);
      itemSchedules.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new SchedulesListDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(itemSchedules);
	    actionCount++;
	  }

    if (isPolicyShown) 
    {
      this.itemSnat = new JMenuItem(AppMenuBar.snatMenuItem, AppMenuBar.snatMenuItemMne);
      this.itemSnat.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // SnatListDialog takes one more boolean than the other list dialogs. Its
                    // meaning is defined by that class.
                    CommonPropDialog dialog = new SnatListDialog(parent, parent.getPropertyManager(), false, true);
                    dialog.snapToCenter(parent);
                    dialog.setVisible(true);
                }
                catch(Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                    CommonUtils.showErrorDialog(parent, t);
                }
            }
        }                                  
      );
      this.menuSetupActions.add(this.itemSnat);
      actionCount++;                
    }
    
    if (0 != configPolicies) 
	  {
      // No mnemonic is given, because resourceDefaults defines none for quotas.
      this.itemQuotas = new JMenuItem(AppMenuBar.quotasMenuItem);
      this.itemQuotas.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new QuotaMainDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(this.itemQuotas);
      actionCount++;
    }

    // SD-WAN is built only for templates with policy access. menuSelected hides it below 12.0.
    if (this.isTemplateMode && isPolicyShown) 
    {
    this.itemSdwan = new JMenuItem(AppMenuBar.sdwanMenuItem, AppMenuBar.sdwanMenuItemMne);
    this.itemSdwan.addActionListener(event -> {
          try
          {
            CommonPropDialog dialog = new SdWanActionsListDialog(parent, parent.getPropertyManager(), true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          }
          catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
          }
    });
    this.menuSetupActions.add(this.itemSdwan);
    actionCount++;
    }


    //Add separator between
    if (actionCount > 0) {
      // Actions is attached only if it received an item. The separator after it is skipped in
      // template mode, where Threat Protection is removed or replaced next.
      this.menuSetup.add(this.menuSetupActions);
      if (!this.isTemplateMode)
        this.menuSetup.add(new JSeparator());
    }
    
    //Threat protection menu
    this.menuSetupThreat = new JMenu(AppMenuBar.threatProtectMenu);
    // The threat submenu is added in every case. In template mode it receives no children here,
    // and menuSelected replaces or removes it on the first opening of Setup.
    this.menuSetupThreat.setIcon(iconBlank);
    this.menuSetupThreat.setMnemonic(AppMenuBar.threatProtectMenuMne);
    this.menuSetup.add(this.menuSetupThreat);
    
    this.itemThreatPacket = new JMenuItem(AppMenuBar.packetHandlingMenuItem, AppMenuBar.packetHandlingMenuItemMne);
    this.itemThreatPacket.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/packet-normal-3.png"));
    this.itemThreatPacket.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/packet-gray-3.png"));
    this.itemThreatPacket.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                parent.dialogDefaultPacket();
            }
        }                                  
    );
    // Packet handling is added to the submenu only outside templates with general permission. For
    // 12.0+ templates menuSelected places this same item directly in Setup.
    if (isGeneralShown && !isTemplateMode) 
      this.menuSetupThreat.add(this.itemThreatPacket);

    // Blocked sites and ports need the blocked permission outside templates. Both delegate to
    // frame dialog methods.
    if (!isTemplateMode && 0 != blockedPortSite)
    {
      this.menuSetupThreat.add(new JSeparator());
      
      // Add the submenu item for Blocked Site
      this.itemThreatSite = new JMenuItem(AppMenuBar.blockSitesMenuItem, AppMenuBar.blockSitesMenuItemMne);
      this.itemThreatSite.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blockedSites-normal.png"));
      this.itemThreatSite.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blockedSites-gray.png"));
      
      this.itemThreatSite.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogBlockedSites();
              }
          }                                  
      );
      this.menuSetupThreat.add(this.itemThreatSite);
      
      // Add the submenu item for Blocked Port
      this.itemThreatPort = new JMenuItem(AppMenuBar.blockPortsMenuItem, AppMenuBar.blockPortsMenuItemMne);
      this.itemThreatPort.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BlockdPorts-normal.png"));
      this.itemThreatPort.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BlockdPorts-gray.png"));
      
      this.itemThreatPort.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogBlockedPorts();
              }
          }                                  
      );
      this.menuSetupThreat.add(this.itemThreatPort);
    }

    // NTP and SNMP are added in order. SNMP's position is what menuSelected uses to place NetFlow
    // and template DNS.
    if (isGeneralShown) 
	  {
      this.itemSetupNtp = new JMenuItem(AppMenuBar.ntpMenuItem, AppMenuBar.ntpMenuItemMne);
      this.itemSetupNtp.setIcon(iconBlank);
      this.itemSetupNtp.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogNTP();
              }
          }                                  
      );
      this.menuSetup.add(this.itemSetupNtp);

      this.itemSetupSnmp = new JMenuItem(AppMenuBar.snmpMenuItem, AppMenuBar.snmpMenuItemMne);
      this.itemSetupSnmp.setIcon(iconBlank);
      this.itemSetupSnmp.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogSNMP();
              }
          }                                  
      );
      this.menuSetup.add(this.itemSetupSnmp);
      
      // Netflow item
      this.itemSetupNetflow = new JMenuItem(AppMenuBar.netflowMenuItem, AppMenuBar.netflowMenuItemMne);
      // NetFlow is created but not added here. menuSelected inserts it after SNMP for 12.0+
      // configurations, and only outside templates.
      this.itemSetupNetflow.setIcon(iconBlank);
      this.itemSetupNetflow.addActionListener(this::doNetflow);

      itemCount++;      
    }
    // DNS server item for templates
	  if(this.isTemplateMode && 0 != configNetwork) 
	  {
	    // Built for templates with network access but not added here. menuSelected inserts it
	    // after SNMP for templates other than 11.0, 11.4 and 11.9.4.
	    this.itemSetupDns = new JMenuItem(AppMenuBar.dnsTemplateMenuItem, AppMenuBar.dnsTemplateMenuItemMne);
	    this.itemSetupDns.setIcon(iconBlank);
	    this.itemSetupDns.addActionListener(this::doTemplateDns);

	  }

    if (itemCount > 0) {
      this.menuSetup.add(new JSeparator());
      itemCount = 0;
    }

    // The integrations submenu and its separator are always added with all three items.
    // menuSelected decides their visibility on each Setup opening.
    this.menuSetupTechIntegrations = new JMenu(AppMenuBar.techIntegrationsMenu);
    this.menuSetup.add(this.menuSetupTechIntegrations);

    this.menuSetup.add(this.techIntegrationsSeparator);
    this.itemAutotask = new JMenuItem(AppMenuBar.autotaskMenuItem);
    this.itemAutotask.setIcon(iconBlank);
    this.itemAutotask.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            AutotaskDialog dialog = new AutotaskDialog(parent, parent.getPropertyManager(), true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          }
        }
    );
    this.menuSetupTechIntegrations.add(this.itemAutotask);
    
    this.itemConnectWise = new JMenuItem(AppMenuBar.connectWiseMenuItem);
    this.itemConnectWise.setIcon(iconBlank);

    this.itemConnectWise.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            ConnectWiseDialog dialog = new ConnectWiseDialog(parent, parent.getPropertyManager(), true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          }
        }
    );

    this.menuSetupTechIntegrations.add(this.itemConnectWise);

    this.itemTigerpaw = new JMenuItem(AppMenuBar.tigerpawMenuItem);
    this.itemTigerpaw.setIcon(iconBlank);

    this.itemTigerpaw.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            TigerpawDialog dialog = new TigerpawDialog(parent, parent.getPropertyManager(), true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          }
        }
    );

    this.menuSetupTechIntegrations.add(this.itemTigerpaw);


    // Cloud item for non-template configurations. Its visibility is decided again on every Setup
    // opening.
    if(!this.isTemplateMode)
    {
      this.itemWGCloud = new JMenuItem(AppMenuBar.wgCloudMenuItem);

      this.itemWGCloud.setIcon(iconBlank);

      this.itemWGCloud.addActionListener(
          new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              WGCloudDialog dialog = new WGCloudDialog(parent, parent.getPropertyManager(), true);
              dialog.snapToCenter(parent);
              dialog.setVisible(true);
            }
          }
      );

      this.menuSetup.add(this.itemWGCloud);

      ++itemCount;
    }

    if (0 != configManagedClient && !isTemplateMode) 
	  {
      JMenuItem menuItemMobileClient = 
      		new JMenuItem(AppMenuBar.manageClientMenuItem, AppMenuBar.manageClientMenuItemMne);
      menuItemMobileClient.setActionCommand(AppMenuBar.manageClientMenuItem);
      menuItemMobileClient.setIcon(iconBlank);
      // A bare M key with no modifier is set as accelerator for the managed-client item.
      menuItemMobileClient.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,0));
      menuItemMobileClient.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      parent.showManagedClient();
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetup.add(menuItemMobileClient);
	    itemCount++;
    }

    if (isPolicyShown) 
    {
      // The separator goes before Global Settings only if the cloud or managed-client items were
      // added, since itemCount was reset after the previous group.
      if (itemCount > 0)
        this.menuSetup.add(new JSeparator());
      
      this.itemSetupGlobal = new JMenuItem(AppMenuBar.globalSettingMenuItem, AppMenuBar.globalSettingMenuItemMne);
      this.itemSetupGlobal.setIcon(iconBlank);
      this.itemSetupGlobal.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    parent.dialogGlobalSettings();
                }
            }                                  
        );
      this.menuSetup.add(this.itemSetupGlobal);
    }
    
    // Always built with general permission. menuSelected keeps it only for non-template
    // configurations in 11.4 mode.
    if (isGeneralShown) 
    {
      this.itemSetupCompatVersion = new JMenuItem(AppMenuBar.compatVersionMenuItem, AppMenuBar.compatVersionMenuItemMne);
      this.itemSetupCompatVersion.setIcon(iconBlank);
      this.itemSetupCompatVersion.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        CompatibilityVersionDialog dialog = new CompatibilityVersionDialog(parent, parent.getPropertyManager(), true);
                        dialog.snapToCenter(parent);
                        dialog.setVisible(true);
                    }
                    catch(Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
            }                                  
        );
      this.menuSetup.add(this.itemSetupCompatVersion);
    }
    
    if (this.menuSetup.getMenuComponentCount() > 0)
      this.add(this.menuSetup);
  }

	/**
	 * The cluster menu needs nonzero network permission outside templates. Its two items check
	 * bridge mode, the license and the network layout on every click, so a state change after the
	 * menu was built is still caught.
	 */
	private void buildFireclusterMenu() {
		if ((0 != configNetwork) && !isTemplateMode)
		{
			menuFirecluster = new JMenu(activeNMenuItemText);
			menuFirecluster.setMnemonic(activeNMenuItemMne);

			// A ChangeListener on the menu model fires on state changes such as opening. It
			// refreshes enablement before the items are seen.
			menuFirecluster.addChangeListener(new ChangeListener() {
				public void stateChanged(final ChangeEvent event)
				{
					boolean valid;
					boolean bridgeMode;

					// A permission of exactly 1 disables Setup. Any other nonzero value allows it.
					valid = (1 == configNetwork) ? true: false;
					SystemParamsObj systemParam = (SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "");
					bridgeMode = ConfigUtils.isBridgeMode(parent.getPropertyManager());
					ConfigUtils.isDropInMode(parent.getPropertyManager());
					FireClusterObj fco = systemParam.getFireClusterObj();
					// if fco is null or if fco is not enabled enable the item.
					if(null != fco  && fco.getEnabled())
					{
						// The setup wizard is disabled while the cluster is already enabled.
						// Otherwise it is disabled in bridge mode or with permission 1. Example:
						// permission 2, not bridge, cluster off enables it.
						fireClusterActiveMenuItem.setEnabled(false);
					}
					else
					{
						fireClusterActiveMenuItem.setEnabled((bridgeMode || (true == valid)) ? false : true);
					}
					// Configure is disabled only in bridge mode, so an enabled cluster can still
					// be edited.
					fireClusterConfigMenuItem.setEnabled(bridgeMode ? false:true);
				}
			});

			add(menuFirecluster);
			fireClusterActiveMenuItem = new JMenuItem(setupMenuItemText);
			fireClusterActiveMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));
			fireClusterActiveMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					// Each check stops the click and explains why. Bridge mode shows a message
					// naming the menu, the license check may offer the key dialog, and the network
					// check may open the interface dialog.
					if(isBridgeMode(true, activeNMenuItemText))
						return;

					if (!checkFireClusterLicense())
						return;

					if (!validNetworkForCluster())
					{
						return;
					}

					// The wizard refuses to start while a wireless client interface, located by a
					// fixed device name, is enabled.
					boolean bWirelessClientEnabled = false;
					InterfaceObj[] ifaceObjs = (InterfaceObj[]) parent.getPropertyManager().getPropList("interface");

					InterfaceObj iface = ConfigUtils.locateWirelessIfObjfromIfDevName(ifaceObjs, "ath0");
					if (iface != null) {

						if(iface.getWirelessIfObj() != null && iface.getWirelessIfObj().isEnable())
							bWirelessClientEnabled = true;
					}

					if (bWirelessClientEnabled)
					{
						UtilDialog.error(parent, fireClusterWirelessClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}


					FireClusterConfigWizard uiFireClusterConfigWizard = new FireClusterConfigWizard(parent,
							parent.getPropertyManager(),true);
					uiFireClusterConfigWizard.setLocationRelativeTo(parent);
					uiFireClusterConfigWizard.setVisible(true);

				}
			});
			menuFirecluster.add(fireClusterActiveMenuItem);


			fireClusterConfigMenuItem = new JMenuItem(configureMenuItem, configureMenuItemMne);
			// Configure repeats the bridge, license and network checks but not the wireless-client
			// test, and it reports any Throwable in an error dialog.
			fireClusterConfigMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					try {
						if(isBridgeMode(true, activeNMenuItemText))
							return;

						if(!checkFireClusterLicense())
							return;

						if (!validNetworkForCluster())
							return;

						FireClusterDialog uiFireClusterDialog = new FireClusterDialog(parent, parent.getPropertyManager(),true);
						uiFireClusterDialog.snapToCenter(parent);
						uiFireClusterDialog.setVisible(true);
					} catch (Throwable ex) {
						ex.printStackTrace();
						logger.error(ex.getMessage(), ex);
						CommonUtils.showErrorDialog(parent, ex);
					}
				}
			});
			menuFirecluster.add(fireClusterConfigMenuItem);

		}
	}

	private void buildNetworkMenu() {
		// Template mode gets no Network menu at all. That is why every menuSelected reference to
		// Network items is guarded by null checks.
		if (!isTemplateMode)
		{
			menuNetwork = new JMenu(networkMenu);
			menuNetwork.setMnemonic(networkMenuMne);
			menuNetwork.addMenuListener(this);
			// The modem and wireless items are created here but not added. menuSelected inserts
			// them at indexes 1 and 2 depending on the model.
			if (0 != configNetwork)
			{

				itemNetworkConfig = new JMenuItem(configurationMenuItem,configurationMenuItemMne);
				itemNetworkConfig.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Network-normal.png"));
				itemNetworkConfig.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Network-gray.png"));
				itemNetworkConfig.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						parent.dialogNetConfig();
					}
				});
				menuNetwork.add(itemNetworkConfig);

				itemNetworkModem = new JMenuItem(modemMenuItem,modemMenuItemMne);
				itemNetworkModem.setIcon(iconBlank);
				itemNetworkModem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {

							// The modem dialog opens only after physical interfaces exist. The
							// interface dialog may run first and must leave them configured.
							if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
								UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
								NetworkPropDialog uiNetworkPropDialog = null;
								uiNetworkPropDialog = new NetworkPropDialog(parent, parent.getPropertyManager(),true);
								uiNetworkPropDialog.snapToCenter(parent);
								uiNetworkPropDialog.setVisible(true);
								if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
									return;
								}
							}

							ModemConfigDialog uiModemConfigDialog = new ModemConfigDialog(parent, parent.getPropertyManager(),true);
							uiModemConfigDialog.snapToCenter(parent);
							uiModemConfigDialog.setVisible(true);
						} catch (Throwable ex) {
							ex.printStackTrace();
							logger.error(ex.getMessage(), ex);
							CommonUtils.showErrorDialog(parent, ex);
						}
					}
				});

				itemNetworkWireless = new JMenuItem(wirelessMenuItem,wirelessMenuItemMne);
				itemNetworkWireless.setIcon(iconBlank);
				itemNetworkWireless.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {

							if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
								UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
								NetworkPropDialog uiNetworkPropDialog = null;
								uiNetworkPropDialog = new NetworkPropDialog(parent, parent.getPropertyManager(),true);
								uiNetworkPropDialog.snapToCenter(parent);
								uiNetworkPropDialog.setVisible(true);
								if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
									return;
								}
							}

							// An empty compatibility version forces the compatibility dialog.
							// Return code 0 re-reads the version, and a version that is still
							// empty cancels the click.
							String compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();
							if( "".equals(compatVersion))
							{
								CompatibilityVersionDialog dlg;
								dlg = new CompatibilityVersionDialog(parent, parent.getPropertyManager(),true);
								dlg.snapToCenter(parent);
								dlg.setVisible(true);
								if( dlg.getReturnCode() == 0)
									compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();

								if ("".equals(compatVersion))
									return;
							}

							SystemParamsObj sysParam = (SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "");
							String model = sysParam.getForModel();

							// The model picks between two wireless dialog classes. All other
							// models get Wireless2ConfigDialog.
							if( ModelInfo.isXEdgeWirelessFirebox(model))
							{
								WirelessConfigDialog uiWirelessConfigDialog = new WirelessConfigDialog(parent, parent.getPropertyManager(),true);
								uiWirelessConfigDialog.snapToCenter(parent);
								uiWirelessConfigDialog.setVisible(true);
							}
							else
							{
								Wireless2ConfigDialog ds = new Wireless2ConfigDialog(parent, parent.getPropertyManager(),true);
								ds.snapToCenter(parent);
								ds.setVisible(true);
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
							logger.error(ex.getMessage(), ex);
							CommonUtils.showErrorDialog(parent, ex);
						}
					}
				});

				menuItemNat = new JMenuItem(natMenuItem,natMenuItemMne);
				menuItemNat.setIcon(iconBlank);

				menuItemNat.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// check for minimum iterface conditions on NAT
						if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
							UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							NetworkPropDialog uiNetworkPropDialog = null;
							uiNetworkPropDialog = new NetworkPropDialog(parent, parent.getPropertyManager(),true);
							uiNetworkPropDialog.snapToCenter(parent);
							uiNetworkPropDialog.setVisible(true);
							if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
								return;
							}
						}
						// NAT applies the same interface gate and then delegates to the frame.
						parent.dialogNAT();
					}
				});
				menuNetwork.add(menuItemNat);

				menuItemStaticArp = new JMenuItem(arpMenuItem,arpMenuItemMne);
				menuItemStaticArp.setIcon(iconBlank);
				menuItemStaticArp.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							StaticArpPropDialog uiArpPropDialog = new StaticArpPropDialog(parent, parent.getPropertyManager(),true);
							uiArpPropDialog.snapToCenter(parent);
							uiArpPropDialog.setVisible(true);
						} catch (Throwable ex) {
							ex.printStackTrace();
							logger.error(ex.getMessage(), ex);
							CommonUtils.showErrorDialog(parent, ex);
						}
					}
				});
				menuNetwork.add(menuItemStaticArp);

				menuItemRoutes = new JMenuItem(routesMenuItem,routesMenuItemMne);
				menuItemRoutes.setIcon(iconBlank);
				menuItemRoutes.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							RoutesPropDialog uiRoutesPropDialog = new RoutesPropDialog(parent, parent.getPropertyManager(),true);
							uiRoutesPropDialog.snapToCenter(parent);
							uiRoutesPropDialog.setVisible(true);
						} catch (Throwable ex) {
							ex.printStackTrace();
							logger.error(ex.getMessage(), ex);
							CommonUtils.showErrorDialog(parent, ex);
						}
					}
				});
				menuNetwork.add(menuItemRoutes);

				menuItemDynamicRoutes = new JMenuItem(dynamicRoutingMenuItem,dynamicRoutingMenuItemMne);
				menuItemDynamicRoutes.setIcon(iconBlank);
				menuItemDynamicRoutes.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							// Outside 11.4 mode dynamic routing is refused while the cluster is
							// enabled. A null system-parameters object is treated as no cluster.
							if( !((VPMPropertyManager)parent.getPropertyManager()).is114Mode())
							{
								SystemParamsObj sysParam = (SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "");
								FireClusterObj fco = ((null == sysParam)? null:sysParam.getFireClusterObj());
								if( (null != fco) && fco.getEnabled())
								{
									UtilDialog.error(parent, noDynamicRouteWithCluster, ConfigConst.GENERIC_DIALOG_TITLE);
									return;
								}
							}
							DynamicRoutesPropDialog uiDynamicRoutesPropDialog = new DynamicRoutesPropDialog(
									parent, parent.getPropertyManager(),true);
							uiDynamicRoutesPropDialog.snapToCenter(parent);
							uiDynamicRoutesPropDialog.setVisible(true);
						} catch (Throwable ex) {
							ex.printStackTrace();
							logger.error(ex.getMessage(), ex);
							CommonUtils.showErrorDialog(parent, ex);
						}
					}
				});
				menuNetwork.add(menuItemDynamicRoutes);

				itemGatewayWirelessController = new JMenuItem(gatewayWirelessControllerMenuItem, gatewayWirelessControllerItemMne);
				itemGatewayWirelessController.setIcon(iconBlank);
				itemGatewayWirelessController.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						// The controller dialog needs a compatibility version, using the same
						// force-and-recheck steps as the wireless item.
						String compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();
						if( "".equals(compatVersion))
						{
							CompatibilityVersionDialog dlg;
							dlg = new CompatibilityVersionDialog(parent, parent.getPropertyManager(),true);
							dlg.snapToCenter(parent);
							dlg.setVisible(true);
							if( dlg.getReturnCode() == 0)
								compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();

							if ("".equals(compatVersion))
								return;
						}

						GatewayWirelessControllerDialog dlg = new GatewayWirelessControllerDialog(parent, parent.getPropertyManager(),true);
						dlg.snapToCenter(parent);
						dlg.setVisible(true);

					}
				});
				menuNetwork.add(itemGatewayWirelessController);


				itemMulticast = new JMenuItem(multicastMenuItem, multicastMenuItemMne);
				itemMulticast.setIcon(iconBlank);
				// Multicast is added last here. menuSelected removes it below 11.9 and re-appends
				// it otherwise.
				itemMulticast.addActionListener((ActionEvent event) -> {
					MulticastDialog dialog = new MulticastDialog(parent, parent.getPropertyManager(), true);
					dialog.snapToCenter(parent);
					dialog.setVisible(true);
				});
				menuNetwork.add(itemMulticast);

				add(menuNetwork);
			}
		}
	}

 


	/**
	 * Returns true in drop-in mode and can show a message. The default text has no placeholder, so
	 * strMenuName appears only if the localized text contains {0}.
	 */
	private boolean isDropInMode(boolean showMsg, String strMenuName)
	{
		if(ConfigUtils.isDropInMode( parent.getPropertyManager()))
		{
			if(showMsg)
			{
				UtilDialog.info(parent, MessageFormat.format(disableFireClusterInDropInMode,new Object[] {strMenuName}),
							ConfigConst.GENERIC_DIALOG_TITLE);
			}

			return true;

		}
		return false;
	}

	/**
	 * Returns true in bridge mode and can show a message. Example: the name "X" turns the default
	 * into "X is disabled when device is in bridge mode."
	 */
	private boolean isBridgeMode(boolean showMsg, String strMenuName)
	{
		if (ConfigUtils.isBridgeMode(parent.getPropertyManager()))
		{
			if (showMsg)
			{
				UtilDialog.info(parent, MessageFormat.format(disableInBridgeModeMsg,new Object[] {strMenuName}),
								ConfigConst.GENERIC_DIALOG_TITLE);
			}

			return true;

		}
		return false;

	}

    /** Cluster Use Only
     *
     * Determine if network interface has NOT been configured
     * Open up Network Interface configuration if the interfaces are missing or invalid for HA
     *
     */
    private boolean validNetworkForCluster(){

        // Two gates, each of which may open the network dialog once: physical interfaces must
        // exist, and then the HA interface validation must pass. Closing the dialog without fixing
        // the problem returns false.
        IPropertyManager mgr=parent.getPropertyManager();

        // make sure config has physical interfaces
        if (!ConfigUtils.ArePhyscialInterfacesConfigured(mgr))
        {
            UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            NetworkPropDialog networkdialog=new NetworkPropDialog(parent, mgr, true);
            networkdialog.snapToCenter(parent);
            networkdialog.setVisible(true);
            if (ConfigUtils.ArePhyscialInterfacesConfigured(mgr)==false)
            {
                return false; // failed to config interface
            }
        } //  if (!ConfigUtils.ArePhyscialInterfacesConfigured(mgr))
        // A null result means the interfaces are valid for HA. Otherwise the returned text is
        // shown to the user before the dialog opens.
        String errorInfo = ConfigUtils.validateInterfacesForHA(mgr);
        if (errorInfo != null)
        {
            UtilDialog.info(parent, errorInfo, ConfigConst.GENERIC_DIALOG_TITLE);

            NetworkPropDialog networkdialog=new NetworkPropDialog(parent, mgr, true);
            networkdialog.snapToCenter(parent);
            networkdialog.setVisible(true);

            errorInfo = ConfigUtils.validateInterfacesForHA(mgr);
            if (errorInfo != null)
            {
                return false; // failed to config interface
            }

        }

        return true;  // Current config ok

    }

    //-------------------------------------------
    // VPN menu
    //-------------------------------------------
    private void buildVPNMenu()
    {
        // Builds no VPN menu in template mode. The bridge-mode handler uses menuVPN when either
        // VPN permission is nonzero.
        if (!isTemplateMode)
        {
        // initialize vpn menu
        menuVPN=new JMenu(vpnMenu);
        menuVPN.setMnemonic(vpnMenuMne);
        menuVPN.addMenuListener(this);

        // Reused for each branch-office item that needs no field of its own.
        JMenuItem item = null;

        // configBOVPN: 0 hides the branch office items, 2 also shows the policy wizard
        int menuItemCount=0;   // number of item groups added so far, used to place separators

        //-------------------------------------------
        // Gateways section
        //-------------------------------------------
        if ( 0!=configBOVPN)
        {
            item=new JMenuItem(AppMenuBar.gatewaysMenuItem, AppMenuBar.gatewaysMenuItemMne);
            item.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BrchOffGate-normal.png"));
            item.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BrchOffGate-gray.png"));
            item.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent actionEvent)
                {
                    parent.dialogGateways();
                }
            });
            menuVPN.add(item);
            menuItemCount++;

            // tunnels-manual
            item=new JMenuItem(AppMenuBar.tunnelsMenuItem, AppMenuBar.tunnelsMenuItemMne);
            item.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BOffTunn-normal-2.png"));
            item.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BOffTunn-gray-2.png"));
            item.addActionListener(new ActionListener()
                    {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    parent.dialogTunnels();
                }
            });

            // add tunnels menu item
            menuVPN.add(item);
            menuItemCount++;

            // bovpn policy wizard
            if (2==configBOVPN)
            {
                // The policy wizard needs permission 2. Creating the wizard is the whole action,
                // so its constructor must show it.
                item=new JMenuItem(AppMenuBar.bovpnPolicyMenuItem, AppMenuBar.bovpnPolicyMenuItemMne);
                item.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BOffWiz-normal-2.png"));
                item.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BOffWiz-gray-2.png"));
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        new BovpnPolicyWizard(parent);
                    }
                });

                // add bovpn wizard menu item
                menuVPN.add(item);
                menuItemCount++;
            }
            // add seperator for BOVPN-VirtualInterface menu item
            if ( (menuItemCount)>0) menuVPN.add(vifSeperator);
            // Example: with permission 2 the gateway, tunnel and policy items fill indexes 0 to 2,
            // the separator lands at 3, and vpnVirtualIfsPos becomes 3. With permission 1 the
            // separator sits at 2 and the position is 2.
            vpnVirtualIfsPos=menuItemCount;
            // bovpn virtual interfaces
            menuItemVPNVirtualIfs=new JMenuItem(bovpnVirtualIfsMenuItem, bovpnVirtualIfsMenuItemMne);
            // Both the virtual-interface item and the TLS item below are kept in fields, because
            // menuSelected removes or re-inserts them at offsets from vpnVirtualIfsPos.
            menuItemVPNVirtualIfs.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    try
                    {
                        BovpnVifsDialog bovpnVifs=new BovpnVifsDialog(parent, parent.getPropertyManager(), true);
                        bovpnVifs.snapToCenter(parent);
                        bovpnVifs.setVisible(true);
                    }
                    catch (Throwable ex)
                    {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(), ex);
                        CommonUtils.showErrorDialog(parent, ex);
                    }
                }
            });
            // add menu item for BOVPN virtual interfaces
            menuVPN.add(menuItemVPNVirtualIfs);
            menuItemCount++;

            // edit tls-bovpn
            menuItemBovpnTls= new JMenuItem(AppMenuBar.bovpnTlsMenuItem, AppMenuBar.bovpnTlsMenuItemMne);
            menuItemBovpnTls.addActionListener(new ActionListener()
                    {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    try
                    {
                        BovpnTlsConfigDialog bovpnTlsDlg=new BovpnTlsConfigDialog(parent, parent.getPropertyManager(), true);
                        bovpnTlsDlg.snapToCenter(parent);
                        bovpnTlsDlg.setVisible(true);
                    }
                    catch (Throwable ex)
                    {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(), ex);
                        CommonUtils.showErrorDialog(parent, ex);
                    }
                }
            });
            // add menu item for BOVPN over TLS
            menuVPN.add(menuItemBovpnTls);
            menuItemCount++;

            // Add a seperator if we are not already starting our next group
            if ((menuItemCount) > 0) {
                menuVPN.add(new JSeparator());
            }

            // IKEv2 Shared Settings
            menuItemIke2SharedSettings=new JMenuItem(ike2SharedMenuItem, ike2SharedMenuItemMne);
            menuItemIke2SharedSettings.setIcon(iconBlank);
            // IKEv2 shared settings open only when a shared IKEv2 object exists. Otherwise an
            // error names a fixed gateway identifier through the message's placeholder.
            menuItemIke2SharedSettings.addActionListener(event -> {
                try {
                    if (IKEPolicyObj.getIkev2SharedObj(parent.getPropertyManager()) == null) {
                        String msgIdentify = "WG Default IKEv2 Gateway";
                        String msg = MessageFormat.format(ikev2SharedSettingsMsg, msgIdentify);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    } else {
                        Ike2SharedSettingsDialog ike2DiaLog = new Ike2SharedSettingsDialog(parent, parent.getPropertyManager(), true);
                        ike2DiaLog.snapToCenter(parent);
                        ike2DiaLog.setVisible(true);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                    CommonUtils.showErrorDialog(parent, ex);
                }
            });
            menuVPN.add(menuItemIke2SharedSettings);
            menuItemCount++;

            // phase 2 proposals
            item=new JMenuItem(AppMenuBar.proposalsMenuItem, AppMenuBar.proposalsMenuItemMne);
            item.setIcon(iconBlank);
            item.addActionListener(new ActionListener()
                    {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    try
                    {
                        Phase2ProposalsDialog proposalsDlg=new Phase2ProposalsDialog(parent, parent.getPropertyManager(), true);
                        proposalsDlg.snapToCenter(parent);
                        proposalsDlg.setVisible(true);
                    }
                    catch (Throwable ex)
                    {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(), ex);
                        CommonUtils.showErrorDialog(parent, ex);
                    }

                }
                    });
            // add menu item ProposalsMenuItem
            menuVPN.add(item);
            menuItemCount++;

        }

        //-------------------------------------------
        // Mobile section
        //-------------------------------------------
        if ( 0!=configMUVPN)
        {
            // Add a seperator if we are not already starting our next group
            if ((menuItemCount)>0) menuVPN.add(new JSeparator());

           // Built empty apart from the listener. menuSelected fills it on every opening with the
           // items created below, so their order here does not matter.
           menuRemoteUsers=new JMenu(mobileVPNMenu);
           menuRemoteUsers.setMnemonic(mobileVPNMenuMne);
           menuRemoteUsers.addMenuListener(this);

           // add submenu for users to gateway
           menuVPN.add(menuRemoteUsers);

           menuItemMobileVpnLanding = new JMenuItem(mobileVpnLandingMenuItem, mobileVpnLandingMenuItemMne);
           menuItemMobileVpnLanding.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/remote-normal.png"));
           menuItemMobileVpnLanding.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/remote-gray.png"));
           // The 12.0 landing item only delegates to the frame's Mobile VPN dialog.
           menuItemMobileVpnLanding.addActionListener(event -> doMobileVpnLanding());

           menuItemIpsec=new JMenuItem(ipSecMenuItem, ipSecMenuItemMne);
           // The IPsec and PPTP items use the same inline interface gate and then open their
           // configuration dialogs without any license check.
           menuItemIpsec.addActionListener(new ActionListener()
                   {
                public void actionPerformed(ActionEvent actionEvent)
                {
                       {
                            // make sure config has physical interfaces
                            if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
                            {
                                UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                                NetworkPropDialog networkdialog=new NetworkPropDialog(parent, parent.getPropertyManager(), true);
                                networkdialog.snapToCenter(parent);
                                networkdialog.setVisible(true);
                                if (ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())==false)
                                {
                                    return; // failed to config interface
                                }
                            }
                    }


                    MuvpnConfigMainDialog muVpnDlg=new MuvpnConfigMainDialog(parent, parent.getPropertyManager(), true);
                    muVpnDlg.snapToCenter(parent);
                    muVpnDlg.setVisible(true);
                }

            }
               );

           menuItemPptp=new JMenuItem(pptpMenuItem, pptpMenuItemMne);
           menuItemPptp.addActionListener(new ActionListener()
                   {
                public void actionPerformed(ActionEvent actionEvent)
                {
                       {
                            // make sure config has physical interfaces
                            if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
                            {
                                UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                                NetworkPropDialog networkdialog=new NetworkPropDialog(parent, parent.getPropertyManager(), true);
                                networkdialog.snapToCenter(parent);
                                networkdialog.setVisible(true);
                                if (ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())==false)
                                {
                                    return; // failed to config interface
                                }
                            }
                    }


                    PptpConfigMainDialog pptpDialog=new PptpConfigMainDialog(parent, parent.getPropertyManager(), true);
                    pptpDialog.snapToCenter(parent);
                    pptpDialog.setVisible(true);
                }

            }
               );

           // Used only in the 12.0 layout. The click goes to doMenuItemMobileIkev2, which chooses
           // between wizard and dialog.
           menuItemIkev2 = new JMenuItem(AppMenuBar.ikev2MenuItem);
           menuItemIkev2.setMnemonic(ikev2MenuItemMne);
           menuItemIkev2.addActionListener(event -> doMenuItemMobileIkev2());

           // The older SSL item in the pre-12.0 layout. It requires interfaces and a compatibility
           // version before opening the dialog.
           menuItemSslvpn=new JMenuItem(sslMenuItem, sslMenuItemMne);
           menuItemSslvpn.addActionListener(new ActionListener()
                   {
                public void actionPerformed(ActionEvent actionEvent)
                {
                       {
                            // make sure config has physical interfaces
                            if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
                            {
                                UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                                NetworkPropDialog networkdialog=new NetworkPropDialog(parent, parent.getPropertyManager(), true);
                                networkdialog.snapToCenter(parent);
                                networkdialog.setVisible(true);
                                if (ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())==false)
                                {
                                    return; // failed to config interface
                                }
                            }
                    }

                    // make sure compatibility version is set
                    { 
                            String compatVersion=((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();
                            if("".equals(compatVersion))
                            {
                                CompatibilityVersionDialog dlg=null;
                                dlg=new CompatibilityVersionDialog(parent, parent.getPropertyManager(), true);
                                dlg.snapToCenter(parent);
                                dlg.setVisible(true);

                                // OK_OPTION is 0, the same success code the wireless and
                                // controller items test, after which the version is read again.
                                if (dlg.getReturnCode() == JOptionPane.OK_OPTION)
                                {
                                    // version selected, check again
                                    compatVersion=((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();
                                }

                                if ("".equals(compatVersion))
                                {
                                    // no version set, do not open the dialog
                                    return;
                                }
                            }
                    }

                    SslVpnConfigMainDialog sslVPNDlg=new SslVpnConfigMainDialog(parent, parent.getPropertyManager(), true);
                    sslVPNDlg.snapToCenter(parent);
                    sslVPNDlg.setVisible(true);
                }

            }
               );

           // A second SSL item with the same text for the 12.0 layout. It routes through
           // doMenuItemSslvpn, which can start the wizard.
           menuItemSslvpn12_0=new JMenuItem(sslMenuItem, sslMenuItemMne);
           menuItemSslvpn12_0.addActionListener(event -> doMenuItemSslvpn());

           // ====================================
           // Begin L2TP Sub Menu
           // ====================================
           menuL2tp=new JMenu(l2tpMenu);
           // The L2TP submenu with Activate, Configure and Mobile Clients is shown only in 11.4
           // mode below 12.0. From 12.0 the flat menuItemL2tp is used.
           menuL2tp.setMnemonic(l2tpMenuMne);

           // level 1 of menu
           //-------------------
           //  | - L2TP
           menuItemL2tp = new JMenuItem(AppMenuBar.l2tpMenuItem);
           menuItemL2tp.setMnemonic(l2tpMenuItemMne);
           // The flat 12.0 L2TP item chooses wizard or dialog at click time from L2TP state and
           // permission.
           menuItemL2tp.addActionListener(event -> doMenuItemMobileL2TP());


           // level 2 of menu -- Activate Command
           //-------------------
           // | - Activate
           menuItemL2tpActivate=new JMenuItem(activateMenuItem, activateMenuItemMne);
           // Activate and Mobile Clients are kept in fields so that menuSelected can enable
           // exactly one of them for the current L2TP state.
           menuL2tp.add(menuItemL2tpActivate);
           menuItemL2tpActivate.addActionListener(event -> doActivateMobileL2TP());

           // level2 of menu - configure
           //------------------
           //  | - Configure
           JMenuItem configureMenuItem2=new JMenuItem(configureMenuItem, configureMenuItemMne);
           menuL2tp.add(configureMenuItem2);
           configureMenuItem2.addActionListener(event -> doConfigureMobileL2TP());

           // level 2 of menu mobile clients table
           //-------------------
           //  | - mobile Clients
           menuItemL2tpMobileClients=new JMenuItem(mobileClientsMenuItem, mobileClientsMenuItemMne);
           menuL2tp.add(menuItemL2tpMobileClients);
           menuItemL2tpMobileClients.addActionListener(new ActionListener()
                   {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    L2TPMobileClientsDialog l2tpDlg=new L2TPMobileClientsDialog(parent, parent.getPropertyManager(), true);
                    l2tpDlg.snapToCenter(parent);
                    l2tpDlg.setVisible(true);
                }
            }
               );

            // ====================================
            // End L2TP Sub Menu
            // ====================================

           menuItemCount++;

           // end remote users section
           //-------------------------------------------

       }

        //-------------------------------------------
        // VPN Settings
        //-------------------------------------------
        if ( 0!=configBOVPN)
        {
            // Add a seperator if we are not already starting our next group
            if ((menuItemCount)>0) menuVPN.add(new JSeparator());

           // VPN settings, after a separator, need branch-office permission even when only the
           // mobile section was built.
           JMenuItem menuItemVPNSettings=new JMenuItem(vpnSettingMenuItem, vpnSettingMenuItemMne);
           menuItemVPNSettings.setIcon(iconBlank);
           menuItemVPNSettings.addActionListener(new ActionListener()
                   {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    try
                    {
                        VPNSettingsDialog bovpnVsettings=new VPNSettingsDialog(parent, parent.getPropertyManager(), true);
                        bovpnVsettings.snapToCenter(parent);
                        bovpnVsettings.setVisible(true);
                    }
                    catch (Throwable ex)
                    {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(), ex);
                        CommonUtils.showErrorDialog(parent, ex);
                    }
                }
            }
               );

           // add menu item for VPN settings
           menuVPN.add(menuItemVPNSettings);
        }

        // if anything is add to menu add menu to frame
        if (menuVPN.getMenuComponentCount()>0) add(menuVPN);

   }

    }

	
	//
	// Open Mobile VPN landing dialog
	//
	private void doMobileVpnLanding()
	{
		// Only delegates to the frame.
		parent.dialogMobileVpn();
	}

	

	//
	// Based on the current configuration status, do
	//  either the mobile VPN wizard or the
	//   configuration dialog.
	//
	private void doMenuItemMobileIkev2()
	{
		 // The wizard runs only when IKEv2 is not yet enabled and the mobile permission is 2.
		 // Every other case, including permission 1 with IKEv2 off, opens the configuration
		 // dialog.
		 if (!ConfigUtils.isMobileIKEv2Enabled(parent.getPropertyManager()) &&
			(2 == configMUVPN))
		 {
			 doActivateMobileIkev2();
		 }
		 else
		 {
			 doConfigureMobileIkev2();
		 }
	}

	
	//
	// VPN profile is currently disabled
	//
	private void doActivateMobileIkev2()
	{				
		//
		// Check for a data port with an IP address
		//
		if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
		{
			//
			// No  port we can use, first define data port via Network Configuration Dialog
			// 
			UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			
			NetworkPropDialog dlg = new NetworkPropDialog(parent, parent.getPropertyManager(), true);

			dlg.snapToCenter(parent);
			dlg.setVisible(true);
	
			if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
			{
				//
				// User changed mind to NOT define data port on physical interface
				//
				return;
			}
		}
		
		//
		// Any good to use this config panel?
		//

		String szState = ConfigUtils.canEnableMuvpnIkev2(parent.getPropertyManager());

		// canEnableMuvpnIkev2 returns null when IKEv2 can be enabled, and otherwise the reason,
		// which is shown with the top-level window as owner.
		if (szState != null)
		{
			UtilDialog.error (getTopLevelAncestor(),
                              szState, 
                              ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}


		// The wizard is placed relative to the frame rather than centered with snapToCenter.
		IKEv2ConfigWizard dlg = new IKEv2ConfigWizard(parent, parent.getPropertyManager());

		dlg.setLocationRelativeTo(parent);

		dlg.setVisible(true);

	}

	
	//
	// VPN profile is currently enabled
	//
	private void doConfigureMobileIkev2()
	{				
		//
		// Check for a data port with an IP address
		//
		if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
		{
			//
			// No  port we can use, first define data port via Network Configuration Dialog
			// 
			UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			
			NetworkPropDialog dlg = new NetworkPropDialog(parent, parent.getPropertyManager(), true);

			dlg.snapToCenter(parent);
			dlg.setVisible(true);
	
			if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
			{
				//
				// User changed mind to NOT define data port on physical interface
				//
				return;
			}
		}
		
		// The configuration dialog still requires interfaces but skips the enable precondition,
		// since IKEv2 is already on or cannot be activated with this permission.
		IKEv2ConfigDialog dlg = new IKEv2ConfigDialog(parent, parent.getPropertyManager(), true);

		dlg.snapToCenter(parent);		
		dlg.setVisible(true);

	}

	
	//
	// Based on the current configuration status, do
	//  either the mobile ssl wizard or the
	//   configuration dialog.
	//
	private void doMenuItemSslvpn()
	{
		 // Same choice as IKEv2: the wizard only when SSL is off and the permission is 2,
		 // otherwise the configuration dialog.
		 if (!ConfigUtils.isMobileSslVpnEnabled(parent.getPropertyManager()) &&
			 (2 == configMUVPN))
		 {
			 doActivateSslvpn();
		 }
		 else
		 {
			 doConfigureSslvpn();
		 }
	}

	
	//
	// VPN profile is currently disabled
	//
	private void doActivateSslvpn()
	{				
		//
		// Check for a data port with an IP address
		//
		if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
		{
			//
			// No  port we can use, first define data port via Network Configuration Dialog
			// 
			UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			
			NetworkPropDialog dlg = new NetworkPropDialog(parent, parent.getPropertyManager(), true);

			dlg.snapToCenter(parent);
			dlg.setVisible(true);
	
			if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
			{
				//
				// User changed mind to NOT define data port on physical interface
				//
				return;
			}
		}

		// After the interface gate the SSL wizard opens directly, without any enable precondition.
		SslConfigWizard dlg = new SslConfigWizard(parent, parent.getPropertyManager());

		dlg.setLocationRelativeTo(parent);

		dlg.setVisible(true);

	}

		
	//
	// VPN profile is currently enabled
	//
	private void doConfigureSslvpn()
	{				
		//
		// Check for a data port with an IP address
		//
		if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
		{
			//
			// No  port we can use, first define data port via Network Configuration Dialog
			// 
			UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			
			NetworkPropDialog dlg = new NetworkPropDialog(parent, parent.getPropertyManager(), true);

			dlg.snapToCenter(parent);
			dlg.setVisible(true);
	
			if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
			{
				//
				// User changed mind to NOT define data port on physical interface
				//
				return;
			}
		}
		
		// Same interface gate, then the SSL configuration dialog.
		SslVpnConfigMainDialog dlg = new SslVpnConfigMainDialog(parent, parent.getPropertyManager(), true);

		dlg.snapToCenter(parent);	
		dlg.setVisible(true);

	}

	//
	// Based on the current configuration status, do
	//  either the mobile L2TP wizard or the
	//   configuration dialog.
	//
	private void doMenuItemMobileL2TP()
	{
		 // Wizard when L2TP is off and the permission is 2, otherwise the configuration dialog.
		 if (!ConfigUtils.isL2TPEnabled(parent.getPropertyManager()) &&
			(2 == configMUVPN))
		 {
			 doActivateMobileL2TP();
		 }
		 else
		 {
			 doConfigureMobileL2TP();
		 }
	}

	//
	// VPN profile is currently disabled
	//
	private void doActivateMobileL2TP()
	{
		//
		// Can we enable mobile L2TP VPN ?
		//
		String szState = ConfigUtils.canEnableL2TP(parent.getPropertyManager());

		// Two preconditions in order. canEnableL2TP, then canEnableL2TPIpsec with false; each
		// returns null when allowed or a message that stops the activation. No interface gate is
		// applied here.
		if (szState != null)
		{
			UtilDialog.error(getTopLevelAncestor(),
                             szState, 
                             ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}

		szState = ConfigUtils.canEnableL2TPIpsec(parent.getPropertyManager(), false);

		if (szState != null)
		{
			UtilDialog.error(getTopLevelAncestor(),
                             szState, 
                             ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}	
		

		// Reached from both the submenu Activate item and the flat 12.0 item.
		L2TPConfigWizard dlg = new L2TPConfigWizard(parent, parent.getPropertyManager());

		dlg.setLocationRelativeTo(parent);
		
		dlg.setVisible(true);
	}

	
	//
	// VPN profile is currently enabled
	//
	private void doConfigureMobileL2TP()
	{				
		// Opens without interface or precondition checks.
		L2TPConfigDialog dlg = new L2TPConfigDialog(parent, parent.getPropertyManager(), true);
		
		dlg.snapToCenter(parent);
		dlg.setVisible(true);

	}

	
	//
	// Open Netflow profile dialog
	//
	private void doNetflow(ActionEvent e)
	{
		// The ActionEvent parameter lets this be used as a method reference listener, and it is
		// not read.
		parent.dialogNetflow();
	}

	//
	// Open DNS/Wins template create/edit dialog
	//
	private void doTemplateDns(ActionEvent e)
	{
		// The template DNS/WINS dialog is modal and centered like the others. The event parameter
		// exists for the method reference.
		DnsWinsTemplateDialog dlg =
			new DnsWinsTemplateDialog(parent, parent.getPropertyManager(), true);

		dlg.snapToCenter(parent);	
		dlg.setVisible(true);
	}

  /**
   * Fixes the order of all Tasks items. menuSelected only toggles visibility. Items outside
   * templates usually pass the license result to their dialog as an enabled flag, while templates
   * pass true, so the dialog opens in both cases.
   */
  private void buildTasksMenu() {
      /* I18N_STRING "Tasks" menu bar item */
      menuTasks = new JMenu(tasksMenu);
      menuTasks.setMnemonic(tasksMenuMne);
      menuTasks.addMenuListener(this);

      // Access portal is built in every case. menuSelected shows it only when clientless VPN
      // applies, and templates skip the license check.
      menuAccessPortal = new JMenuItem(accessPortalMenuItem);
      menuAccessPortal.setIcon(iconBlank);

      menuAccessPortal.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          try {
            boolean enabled = true;
            if (!isTemplateMode) {
              enabled = checkClientlessVpnLicense();
            }
            ClientlessVpnConfigDialog dialog = new ClientlessVpnConfigDialog(
                    parent, parent.getPropertyManager(), enabled, true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
        }
      });
      menuTasks.add(menuAccessPortal);

      if(0 != configAppControl){
        itemAppControl = new JMenuItem(appControlMenuItem, appControlMenuItemMne);
        itemAppControl.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
            try {
              boolean enabled = true;
              if (!isTemplateMode) {
                  enabled = checkBoradwebAppControlLicense();
              }
              // The license result, full or trial, becomes the dialog's enabled flag.
              AppBlockingActionsDialog actionDlg = new AppBlockingActionsDialog(parent, parent.getPropertyManager(), enabled, true);
            actionDlg.snapToCenter(parent);
            actionDlg.setVisible(true);
          } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
          }
        });
        menuTasks.add(itemAppControl);
      }

      // APT is gated by the virus-blocker permission and delegates to menuAPT_actionPerformed.
      if(0 != configVirusBlocker){
        itemAPT = new JMenuItem(aptMenuItem, aptMenuItemMne);
        itemAPT.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            menuAPT_actionPerformed(ae);
            }
        });
        menuTasks.add(itemAPT);
      }

      // Botnet uses the reputation permission and license. Geolocation below follows the same
      // pattern.
      if(0 != configRED) {
        itemBotnet = new JMenuItem(botnetMemuItem, botnetMenuItemMne);

        itemBotnet.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            try {
              boolean enabled = true;
            if (!isTemplateMode) {
              enabled = checkRALicense();
            }

            BotnetDetectionDialog dialog = new BotnetDetectionDialog(
                    parent, parent.getPropertyManager(), enabled, true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
        }
        });
        menuTasks.add(itemBotnet);
      }

      if(0 != configDLP){

        itemDLP = new JMenuItem(dlpMenuItem, dlpMenuItemMne);
        itemDLP.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            menuDLP_actionPerformed(ae);
          }
        });
        menuTasks.add(itemDLP);
      }
      if(0 != configDNSWatch){
        itemDNSWatch = new JMenuItem(dnswatchMenuItem);
        itemDNSWatch.addActionListener( (ActionEvent ae) -> { menuDNSWatch_actionPerformed(ae);  });
        menuTasks.add(itemDNSWatch);
      }

      if (0 != configVirusBlocker) {
        /* I18N_STRING Gateway AntiVirus menu bar item */
        antiVirusMenu = gatewayAntiVirusMenu;
        // The antivirus submenu. Activate needs permission 2 outside templates, while Configure is
        // always present with the permission.
        JMenu menu2 = new JMenu(antiVirusMenu);
        menu2.setMnemonic(gatewayAntiVirusMenuMne);

        menuTasks.add(menu2);

        if ( (2 == configVirusBlocker) && (!isTemplateMode)) {
          /* I18N_STRING "Activate" */
          JMenuItem menuGAVRun = new JMenuItem(activateMenuItem, activateMenuItemMne);
          menuGAVRun.setIcon(WGImageFactory.getInstance().getImage(
          "com/oblato/vpm/images/Wiz16.png"));

          menuGAVRun.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
              try {
                boolean enabled = true;

                // A failed license check, after the user declined or did not fix it, stops
                // activation.
                enabled = checkGavLicense();

                if(!enabled)
                  return;

                WizardObj wizardObj = new WizardObj(parent
                        .getPropertyManager());

                // If not yet enabled everywhere, the DNS check must pass before the wizard opens.
                // If already enabled, the user is asked whether to open the central configuration.
                if (!wizardObj.isServiceAlreadyEnabledForAll()) {

                    if(!checkDNSConfigured(gatewayAntiVirusMenu)) {
                      return;
                    } else {
                    ActivateGavWizard dialog = new ActivateGavWizard(parent,
                            parent.getPropertyManager(), null);
                    dialog.snapToCenter(parent);
                    dialog.setVisible(true);
                    }
                    return;
                } else {

                  // Both placeholders get the same localized service name.
                  String message = MessageFormat.format(gatewayAntiVirusEnabledMsg,
                          antiVirusMenu, antiVirusMenu);
                  int reply = UtilDialog.confirm_yes_no(parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
                  if (reply == JOptionPane.CLOSED_OPTION ||
                                  reply == JOptionPane.NO_OPTION) {
                    return;
                  }

                  GavTopLevelConfigDialog dialog = new GavTopLevelConfigDialog(
                          parent, parent.getPropertyManager(), true, true);
                  dialog.snapToCenter(parent);
                  dialog.setVisible(true);
                }

              } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
                CommonUtils.showErrorDialog(parent, e);
              }
            }
          });
          menu2.add(menuGAVRun);
        }

        /* I18N_STRING Configure */
        JMenuItem menuGAV = new JMenuItem(configureMenuItem, configureMenuItemMne);
        menuGAV.setIcon(WGImageFactory.getInstance().getImage(
                "com/oblato/vpm/images/GAV16.png"));

        menuGAV.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
            try {
              // Unlike Activate, Configure starts with enabled false, so in template mode the
              // dialog receives false rather than true.
              boolean enabled = false;
              if (!isTemplateMode) {
                enabled = checkGavLicense();
              }
              if(!checkDNSConfigured(gatewayAntiVirusMenu)) {
                return;
              }
              GavTopLevelConfigDialog dialog = new GavTopLevelConfigDialog(
                      parent, parent.getPropertyManager(), enabled, true);
              dialog.snapToCenter(parent);
              dialog.setVisible(true);
            } catch (Throwable e) {
              e.printStackTrace();
              logger.error(e.getMessage(), e);
              CommonUtils.showErrorDialog(parent, e);
            }
          }
        });
        menu2.add(menuGAV);

      }
    if(0 != configRED) {
        itemGEOBlocking = new JMenuItem(geoBlockingMenuItem, geoBlockingMenuItemMne);
        itemGEOBlocking.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                try {
                    boolean enabled = true;
                    if (!isTemplateMode) {
                        enabled = checkRALicense();
                    }

                    GEOBlockingDialog dialog = new GEOBlockingDialog(
                            parent, parent.getPropertyManager(), enabled, true);
                    dialog.snapToCenter(parent);
                    dialog.setVisible(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                    CommonUtils.showErrorDialog(parent, e);
                }
            }
        });
        menuTasks.add(itemGEOBlocking);
      }

      if (0 != configIAV) {
        itemIAV = new JMenuItem(iavMenuItem);
        itemIAV.addActionListener( (ActionEvent ae) -> {menuIAV_actionPerformed(ae); });
        menuTasks.add(itemIAV);
      }
      if (0 != configIPS) {
        /* I18N_STRING Intrusion Prevention menu bar item */
        ipsMenu = intrusionPreventionMenu;
        // The IPS submenu for non-11.4 modes. The single item built below serves 11.4 mode, and
        // menuSelected shows only one of the two.
        menuIPS = new JMenu(ipsMenu);
        menuIPS.setMnemonic(intrusionPreventionMenuMne);
        menuTasks.add(menuIPS);

        if ( (2 == configIPS) && (!isTemplateMode)) {
          /* I18N_STRING "Activate" */
          JMenuItem menuIPSRun = new JMenuItem(activateMenuItem, activateMenuItemMne);
          menuIPSRun.setIcon(WGImageFactory.getInstance().getImage(
                  "com/oblato/vpm/images/Wiz16.png"));

          menuIPSRun.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
              try {
                boolean enabled = true;

                // Same flow as antivirus activation: license, then either DNS check and wizard, or
                // a confirmation before the central dialog.
                enabled = checkIpsLicense();
                if( !enabled)
                  return;

                // Uses the IPS package's own WizardObj, which has the same simple name as the
                // antivirus one.
                com.oblato.vpm.ui.ips.wiz.WizardObj wizardObj = new com.oblato.vpm.ui.ips.wiz.WizardObj(parent.getPropertyManager() );

                if ( ! wizardObj.isServiceAlreadyEnabledForAll() ) {
                  if(!checkDNSConfigured(intrusionPreventionMenu)) {
                    return;
                  } else {
                    ActivateIpsWizard dialog = new ActivateIpsWizard(parent, parent.getPropertyManager(), null);
                    dialog.snapToCenter(parent);
                    dialog.setVisible(true);
                  }
                  return;
                } else {
                  String message = MessageFormat.format( intrusionPreventionEnabledMsg, ipsMenu, ipsMenu );

                  int reply = UtilDialog.confirm_yes_no(parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
                  if (reply == JOptionPane.CLOSED_OPTION || reply == JOptionPane.NO_OPTION) {
                    return;
                  }

                  IpsTopLevelConfigDialog ipsDialog = new IpsTopLevelConfigDialog(parent, parent.getPropertyManager(), true, true);

                  ipsDialog.snapToCenter(parent);
                  ipsDialog.setVisible(true);
                }

              } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
                CommonUtils.showErrorDialog(parent, e);
              }
            }
          });

          menuIPS.add(menuIPSRun);
        }

        /* I18N_STRING Configure */
        JMenuItem menuIPSSettings = new JMenuItem(configureMenuItem, configureMenuItemMne);
        menuIPSSettings.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/IPS16.png"));

        menuIPSSettings.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
            try {
              // In template mode the IPS dialog gets false, because the license check is skipped
              // and no other value is assigned.
              boolean enabled = false;
              if (!isTemplateMode) {
                enabled = checkIpsLicense();

              }
              if ( ! checkDNSConfigured(intrusionPreventionMenu)) {
                return;
              }
              IpsTopLevelConfigDialog ipsDialog = new IpsTopLevelConfigDialog(parent, parent.getPropertyManager(),
              enabled, true);
              ipsDialog.snapToCenter(parent);
              ipsDialog.setVisible(true);
            } catch (Throwable e) {
              e.printStackTrace();
              logger.error(e.getMessage(), e);
              CommonUtils.showErrorDialog(parent, e);
            }
          }
        });
        menuIPS.add(menuIPSSettings);
      }
      if (0 != configIPS) {
        // The 11.4-mode IPS item accepts a full or trial license and passes the result to its
        // dialog.
        itemIPS_114 = new JMenuItem(intrusionPreventionDotMenu, intrusionPreventionMenuMne);

        itemIPS_114.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            try {
              boolean enabled = true;
              if (!isTemplateMode) {
                enabled = checkBoradwebIpsLicense();
              }
              IPSMainDialog dialog = new IPSMainDialog(parent, parent
                      .getPropertyManager(), enabled, true);
              dialog.snapToCenter(parent);
              dialog.setVisible(true);
            } catch (Throwable e) {
              e.printStackTrace();
              logger.error(e.getMessage(), e);
              CommonUtils.showErrorDialog(parent, e);
            }
          }
        });
        menuTasks.add(itemIPS_114);
      }

      // Mobile Security menu item
      itemMobileSecurity = new JMenuItem(mobileSecurityMenuItem);
      // Always built. menuSelected hides it when mobile security does not apply, and the
      // bridge-mode handler disables it.
      itemMobileSecurity.setIcon(iconBlank);
      itemMobileSecurity.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          boolean enabled = true;
          if (!isTemplateMode) {
            enabled = checkMobileSecurityLicense();
          }
          MobileSecurityConfigDialog dialog = new MobileSecurityConfigDialog(
                  parent, parent.getPropertyManager(), enabled, true);
          dialog.snapToCenter(parent);
          dialog.setVisible(true);
        }
      });
      menuTasks.add(itemMobileSecurity);

      if (0 != configQuarantine)
      {

        itemQuarantineServer = new JMenuItem(quarantineServerMenuItem, quarantineServerMenuItemMne);
        itemQuarantineServer.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            try
            {
              if (!isTemplateMode)
              {
                // Outside templates the license check runs over eight feature ids with one
                // combined name from several labels. Its result is not used, and the dialog opens
                // in either case.
                String features =
                        gatewayAntiVirusMenu + ", " +  iavFeature + ", " + aptFeature + ", " + dlpFeature  +
                                ", or " + spamBlockerMenu;
                int[] feautreList = {Feature.FEATURE_V_AV,
                  Feature.FEATURE_V_INTELLIGENT_AV,
                  Feature.FEATURE_V_INTELLIGENT_AV_TRIAL,
                  Feature.FEATURE_V_APT,
                  Feature.FEATURE_V_APT_TRIAL,
                  Feature.FEATURE_V_DLP,
                  Feature.FEATURE_V_DLP_TRIAL,
                  Feature.FEATURE_V_SPAMBLOCKER
                };
                checkServiceLicenseMulti( feautreList,
                        features, true);
              }


            QuarantineServerDialog dialog = new QuarantineServerDialog(
                    parent, parent.getPropertyManager(), true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
        }
      });
      menuTasks.add(itemQuarantineServer);
    }

    if (0 != configRED)
    {

      itemRA  = new JMenuItem(raMenuItem, raMenuItemMne);
      itemRA.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ae)
        {
          try
          {

            boolean enabled = true;
            if (!isTemplateMode)
            {
              enabled = checkRALicense();
            }

            // Reputation opens only when DNS is configured. In template mode checkDNSConfigured
            // only warns and returns true.
            if(checkDNSConfigured(raFeature))
            {
              ReputationAuthTopLevelConfigDialog dialog = new ReputationAuthTopLevelConfigDialog(
                      parent, parent.getPropertyManager(), enabled, true);
              dialog.snapToCenter(parent);
              dialog.setVisible(true);
            }
          } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
        }
      });

      menuTasks.add(itemRA);
    }

    if (0 != configSpamblocker)
    {
      /* I18N_STRING spamBlocker menu */
      menuSpamscreen = new JMenu(spamBlockerMenu);
      // Spam filtering follows the same Activate and Configure split as antivirus, but its
      // already-enabled message has no placeholders.
      menuSpamscreen.setMnemonic(spamBlockerMenuMne);
      menuTasks.add(menuSpamscreen);

      if ((2 == configSpamblocker) && (!isTemplateMode))
      {
        /* I18N_STRING "Activate" */
        JMenuItem menuSpamscreenRun = new JMenuItem(activateMenuItem, activateMenuItemMne);
        menuSpamscreenRun.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));

        menuSpamscreenRun.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            try
            {
              boolean enabled = true;

              enabled = checkSpamBlockerLicense();

              if(!enabled)
              {
                return;
              }

              com.oblato.vpm.ui.spamscreen.wiz.WizardObj wizardObj =
                      new com.oblato.vpm.ui.spamscreen.wiz.WizardObj(parent.getPropertyManager());

              if (!wizardObj.isServiceAlreadyEnabledForAll())
              {
                if(checkDNSConfigured(spamBlockerMenu)) {
                  ActivateSpamscreenWizard dialog = new ActivateSpamscreenWizard(parent, parent.getPropertyManager(), null);
                  dialog.snapToCenter(parent);
                  dialog.setVisible(true);
                }
                return;
              }
              else
              {
                // The message is used as is, without MessageFormat.
                String strId = spamBlockerEnabledMsg;
                String message = strId;


                int reply = UtilDialog.confirm_yes_no(parent, message, ConfigConst.GENERIC_DIALOG_TITLE);

                if ((reply == JOptionPane.CLOSED_OPTION) ||
                        (reply == JOptionPane.NO_OPTION))
                {
                  return;
                }

                SpamscreenTopLevelConfigDialog dialog = new SpamscreenTopLevelConfigDialog(parent, parent.getPropertyManager(), true, true);
                dialog.snapToCenter(parent);
                dialog.setVisible(true);
              }

            }
            catch (Throwable e)
            {
              e.printStackTrace();
              logger.error(e.getMessage(), e);
              CommonUtils.showErrorDialog(parent, e);
            }
          }
        });

        menuSpamscreen.add(menuSpamscreenRun);
      }


      /* I18N_STRING Configure */
      JMenuItem menuSpamscreenSettings = new JMenuItem(configureMenuItem, configureMenuItemMne);
      menuSpamscreenSettings.setIcon(WGImageFactory.getInstance().getImage(
              "com/oblato/vpm/images/Spam16.png"));

      menuSpamscreenSettings.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ae)
        {
          try
          {
            // Configure starts with enabled false, so templates pass false to the dialog.
            boolean enabled = false;
            if (!isTemplateMode)
            {
              enabled = checkSpamBlockerLicense();
            }

            if(checkDNSConfigured(spamBlockerMenu)) {
              SpamscreenTopLevelConfigDialog dialog = new SpamscreenTopLevelConfigDialog(parent, parent
                      .getPropertyManager(), enabled, true);
              dialog.snapToCenter(parent);
              dialog.setVisible(true);
            }
          }
          catch (Throwable e)
          {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
        }
      });
      menuSpamscreen.add(menuSpamscreenSettings);
    }

    // The label is chosen from the compatibility version at build time. updateMenuItems switches
    // it later if the version changes.
    if (ConfigUtils.isOSCompat_12_6_plus(parent.getPropertyManager())) {
      itemTCR = new JMenuItem(tcrMenuItem126);
    } else {
      itemTCR = new JMenuItem(tcrMenuItem);
    }
    // Threat detection is added without any permission test. menuSelected controls its visibility.
    itemTCR.setIcon(iconBlank);
    itemTCR.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        menuTCR_actionPerformed(ae);
      }
    });
    menuTasks.add(itemTCR);

    if (0 != configWebblocker) {
      JMenu menu2 = new JMenu(webBlockMenu);
      menu2.setMnemonic(webBlockMenuMne);
      menuTasks.add(menu2);

      // Activate needs permission 2 outside templates and a valid license. A wizard that is still
      // visible is brought to the front rather than duplicated.
      if ( (2 == configWebblocker) && (!isTemplateMode)) {
        JMenuItem menuWebRun = new JMenuItem(activateMenuItem, activateMenuItemMne);
        menuWebRun.setIcon(WGImageFactory.getInstance().getImage ( "com/oblato/vpm/images/Wiz16.png"));

        menuWebRun.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            if ( checkWebBlockerLicense())
            {
              if (webBlockerWizard != null && webBlockerWizard.isVisible() ) {
                webBlockerWizard.toFront();
              } else {
                webBlockerWizard = new WebBlockerWizard(parent,
                WebBlockerWizard.TITLE, true);
                webBlockerWizard.setLocationRelativeTo(parent);
                webBlockerWizard.setVisible(true);
              }
            }
          }
        });
        menu2.add(menuWebRun);
      }

      JMenuItem menuWebConfig = new JMenuItem(configureMenuItem, configureMenuItemMne);
      menuWebConfig.setIcon(WGImageFactory.getInstance().getImage ( "com/oblato/vpm/images/service_www_small.gif"));

      menuWebConfig.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ae)
        {
          // Configure requires the DNS check. The license result, false in templates, is passed to
          // the dialog, which is reused while it is visible.
          boolean enabled = false;
          if (!isTemplateMode)
          {
            enabled = checkWebBlockerLicense();
          }
          if(checkDNSConfigured(webBlockerService)) {
            if (configWebBlocker != null && configWebBlocker.isVisible()) {
              configWebBlocker.toFront();
            } else {
              configWebBlocker = new ConfigWebBlockerDialog(parent,
              ConfigWebBlockerDialog.TITLE, enabled, true);
              configWebBlocker.setLocationRelativeTo(parent);
              configWebBlocker.setVisible(true);
            }
          }


        }
      });
      menu2.add(menuWebConfig);

    }

    // Tasks is always non-empty here, because access portal, mobile security and threat detection
    // are added without conditions.
    if ( menuTasks.getMenuComponentCount() > 0 ) {
        add( menuTasks );
    }
  }

    
    //
    // Handles the DNS Watch command.
    //

    public void menuDNSWatch_actionPerformed(ActionEvent e)
    {
        // Outside templates the license check, full or trial, may offer the key dialog. Its result
        // becomes the dialog's licensed flag, so an unlicensed configuration still opens the
        // dialog.
        try{
            CommonPropDialog dialog = null;
            // First, check the license
            boolean licensed = true;
             
            if (!isTemplateMode)
            	licensed = checkDNSWatchLicense();

            // Bring up the DNSWatch dialog
            dialog = new DNSWatchDialog(parent, parent.getPropertyManager(), licensed, true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);            
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }

    
    public void menuAPT_actionPerformed(ActionEvent e)
    {
        try{
            CommonPropDialog dialog = null;
            
            // First, check the license
            boolean licensed = true;
             
            // The license result only sets the dialog flag. The DNS check, however, can stop the
            // dialog from opening.
            if (!isTemplateMode)
            	licensed = checkServiceLicense(Feature.FEATURE_V_APT, aptFeature);
            
	    	if (!checkDNSConfigured(aptFeature))
	    		return;
	    	
            // Bring up the APT dialog
	    	dialog = new APTMainDialog(parent, parent.getPropertyManager(), licensed, true);
            
            dialog.snapToCenter(parent);
            dialog.setVisible(true);            
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }

    
    public void menuDLP_actionPerformed(ActionEvent e)
    {
        try{
            CommonPropDialog dialog = null;
            
            // First, check the license
            boolean licensed = false;
             
            // DLP starts unlicensed, so in template mode the dialog receives false.
            if (!isTemplateMode)
            	licensed = checkDLPLicense();

            // Bring up the DLP dialog
            dialog = new DLPMainDialog(parent, parent.getPropertyManager(), licensed, true);
            
            dialog.snapToCenter(parent);
            dialog.setVisible(true);            
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }

    
    public void menuTCR_actionPerformed(ActionEvent e)
    {
        try{
            CommonPropDialog dialog = null;
            
            boolean licensed = false;
             
            // Threat detection accepts a full or trial license. In templates the flag stays false.
            if (!isTemplateMode)
            	licensed = checkThreatCorrelationLicense();

            dialog = new TCRMainDialog(parent, parent.getPropertyManager(), licensed, true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);            
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }

    
    public void menuIAV_actionPerformed(ActionEvent e)
    {
        try{
            CommonPropDialog dialog = null;
            // First, check the license
            if ( !isTemplateMode)
            	checkIAVLicense();
	         
            // Bring up the IAV dialog
	    	dialog = new IAVMainDialog(parent, parent.getPropertyManager(), true);
            // The IAV license check may prompt, but its result is not passed on, and the dialog
            // opens either way.
            dialog.snapToCenter(parent);
            dialog.setVisible(true);            
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }

    
    /**
     * Each wrapper pairs one or two feature ids with the localized service name shown in the
     * missing-key prompt.
     */
    private boolean checkDLPLicense()
    {
        return checkServiceLicense(Feature.FEATURE_V_DLP, dlpFeature);
    }

    /**
     * Trial or full license is accepted, and the prompt is shown when neither is present.
     */
    private boolean checkDNSWatchLicense()
    {
        return checkServiceLicenses(Feature.FEATURE_V_DNSWATCH, Feature.FEATURE_V_DNSWATCH_TRIAL,
                                        dnswatchFeature, true);
    }

    private boolean checkWebBlockerLicense()
    {
        return checkServiceLicense(Feature.FEATURE_V_WEBBLOCKER, webBlockerService);
    }

    private boolean checkSpamBlockerLicense()
    {
        return checkServiceLicense(Feature.FEATURE_V_SPAMBLOCKER, spamBlockerMenu);
    }

    
    private boolean checkGavLicense()
    {
    	return checkServiceLicense(Feature.FEATURE_V_AV, gatewayAntiVirusMenu);
    }

    private boolean checkIAVLicense()
    {
        return checkServiceLicenses(Feature.FEATURE_V_INTELLIGENT_AV, Feature.FEATURE_V_INTELLIGENT_AV_TRIAL,
                                        iavFeature, true);
    }

    /**
     * The key prompt is shown only when the cluster is not enabled. When it is enabled but
     * unlicensed, the user is asked instead whether to disable the cluster.
     */
    private boolean checkFireClusterLicense() 
    {
    	// The system-parameters object and its cluster object are both dereferenced when the
    	// license call's argument is built.
    	FireClusterObj fireClusterObj = ((SystemParamsObj)parent.getPropertyManager().getProp(
    			"system-parameters", "")).getFireClusterObj();
    	boolean statusOK = checkServiceLicense(Feature.FEATURE_V_FIRECLUSTER, activeNMenuItemText, !fireClusterObj.getEnabled());
        if(fireClusterObj != null && fireClusterObj.getEnabled() && !statusOK) {
	        // Zero is JOptionPane.YES_OPTION. Yes turns the cluster off in the configuration
	        // object, but the method still returns false, so the caller's action stops.
	        if(UtilDialog.confirm_yes_no(parent, disableClusterMsg , ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
	        	fireClusterObj.setEnabled(false);
	        }
        }
        return statusOK;
    }

    private boolean checkIpsLicense()
    {
        return checkServiceLicense(Feature.FEATURE_V_IPS, intrusionPreventionMenu);
    }

    
    /**
     * Accepts a full or trial IPS license for the single 11.4-mode item.
     */
    private boolean checkBoradwebIpsLicense()
    {
    	return checkServiceLicenses(Feature.FEATURE_V_IPS, Feature.FEATURE_V_IPS_TRIAL,
				intrusionPreventionMenu, true);    	
    }

    
    private boolean checkBoradwebAppControlLicense()
    {
        return checkServiceLicenses(Feature.FEATURE_V_APP_CONTROL, Feature.FEATURE_V_APP_CONTROL_TRIAL, appControlFeature, true);
    }

    private boolean checkMobileSecurityLicense()
    {
        return checkServiceLicenses(Feature.FEATURE_V_MOBILE_SECURITY_USER, Feature.FEATURE_V_MOBILE_SECURITY_USER_TRIAL, mobileSecurityFeature, true);
    }

    private boolean checkRALicense()
    {
    	return checkServiceLicense(Feature.FEATURE_V_RED, raFeature);
    }

    
    private boolean checkThreatCorrelationLicense()
    {
    	return checkServiceLicenses(Feature.FEATURE_V_TCR, Feature.FEATURE_V_TCR_TRIAL, tcrFeature,true);
    }

    
    /**
     * Either the IPS or the antivirus status of 0 or more counts as licensed. Otherwise the prompt
     * names both services, joined with a slash, and the license dialog can be opened once before
     * both statuses are checked again.
     */
    private boolean checkGavIpsLicenseForSigUpdates()
    {
        boolean licensed = false;
        int featureStatusIPS;
       	int featureStatusAV;

        try 
        {
	        ILicenseManager lm = parent.getPropertyManager().getLicenseManager();
   	        featureStatusIPS    = lm.getFeatureStatus(Feature.FEATURE_V_IPS);
   			featureStatusAV 	= lm.getFeatureStatus(Feature.FEATURE_V_AV);
   			if (featureStatusIPS >= 0 || featureStatusAV >= 0){				
				licensed = true;
				return licensed;
			}

   			// Pop up the error dialog
   			String msg = MessageFormat.format(invalidServiceKeyMsg, gatewayAntiVirusMenu + "/" + intrusionPreventionMenu);

   			// Closing the prompt counts as No.
   			int ok = UtilDialog.confirm_yes_no(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
   			if (ok == JOptionPane.CLOSED_OPTION || ok == JOptionPane.NO_OPTION)
   			{
   				// The user declined or closed the dialog
   				return false;
   			}
   			else
   			{
   				// Bring up the Licenses dialog
   				//
   				LicenseDialog dialog = new LicenseDialog(parent, parent.getPropertyManager(), true);
   				dialog.snapToCenter(parent);
   				dialog.setVisible(true);
   				//
   				// Once it's back check the status again
   				//
   				featureStatusIPS    = lm.getFeatureStatus(Feature.FEATURE_V_IPS);
   				featureStatusAV 	= lm.getFeatureStatus(Feature.FEATURE_V_AV);
   				if (featureStatusIPS >= 0 || featureStatusAV >= 0){
					licensed = true;
					return licensed;
				}
   			}

       	}
   		catch(Throwable xC) {
   			xC.printStackTrace();
   			logger.error(xC.getMessage(), xC);
   		}
        // Reached when the license dialog did not produce a valid status, or after an exception
        // was logged.
        return false;
   	}

    private boolean checkClientlessVpnLicense()
    {
    	return checkServiceLicenses(Feature.FEATURE_V_ACCESS_PORTAL,
                Feature.FEATURE_V_ACCESS_PORTAL_TRIAL, accessPortalFeature,
                true);
    }

    //
    // Checks the license for the given feature.  Returns true only
    // if the feature is found to be licensed.  If it's not licensed
    // the user is asked whether the license should be installed - if
    // they say yes then we pop up the license dialog so they can enter it.
    //
    // Returns true if the feature is licensed (possibly after the
    // license dialog), false otherwise.
    //

    private boolean checkServiceLicense(int featureID, String serviceName)
    {
    	// The two-argument form always shows the prompt.
    	return checkServiceLicense(featureID, serviceName, true);
    }

    private boolean checkServiceLicense(int featureID, String serviceName, boolean showDialog)
    {
    	// A single feature is wrapped in a one-element array, so all single-feature checks share
    	// the multi-feature logic.
    	return checkServiceLicenseMulti(new int[] {featureID}, serviceName, showDialog);
    }

    /**
     * A status of 0 or more for any listed id returns true at once. Example: with ids {A, B},
     * where A reports -1 and B reports 0, the result is true with no prompt. If none qualify and
     * showDialog is set, Yes opens the license dialog and the ids are checked once more.
     */
    private boolean checkServiceLicenseMulti(int[] featureIDs, String serviceName, boolean showDialog)
    {
        boolean licensed = false;

        try 
        {
	    	//
	    	// Check the status of the requested service
	    	//
	        ILicenseManager lm = parent.getPropertyManager().getLicenseManager();
	        int featureStatus;
	        
	        for(int featureID :featureIDs) {
		        featureStatus = lm.getFeatureStatus(featureID);
		        if(featureStatus >= 0) return true;
	        }

	        // With showDialog false, a failed check returns false silently. The cluster check
	        // relies on this when the cluster is enabled.
	        if(showDialog) {
				// Pop up the error dialog
				String msg = MessageFormat.format(invalidServiceKeyMsg, serviceName);
			
				int ok = UtilDialog.confirm_yes_no(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
				if (ok == JOptionPane.CLOSED_OPTION || ok == JOptionPane.NO_OPTION)
				{
					// The user declined or closed the dialog
					licensed = false;
				}
				else
				{
					// Bring up the Licenses dialog
					//
					LicenseDialog dialog = new LicenseDialog(parent, parent.getPropertyManager(), true);
					dialog.snapToCenter(parent);
					dialog.setVisible(true);
					//
					// Once it's back check the status again
					//
					
			        for(int featureID :featureIDs) {
				        // Re-reads every id after the license dialog closes, so a key added there
				        // is recognized without reopening the item.
				        featureStatus = lm.getFeatureStatus(featureID);
				        if(featureStatus >= 0) return true;
			        }
				}
	        }
	    }
	    catch (Throwable t)
	    {
	    	t.printStackTrace();
	    	logger.error(t.getMessage(), t);
	    }
        // False in every path that did not return early, including exceptions, which are only
        // printed and logged.
        return licensed;
    }

    //
    // Checks either the full or the trial license of a feature.
    //
    private boolean checkServiceLicenses(int fullFeatureID, int trialFeatureID, String serviceName, boolean showDialog)
    {
        // Same prompt flow as checkServiceLicenseMulti, specialised to a full id and a trial id. A
        // status of 0 or more on either counts as licensed.
        boolean licensed = false;
        int featureStatusFull;	    
       	int featureStatusTrial;
       	
        try 
        {
	    	//
	    	// Check the status of the requested service
	    	//
	        ILicenseManager lm = parent.getPropertyManager().getLicenseManager();

	        featureStatusFull    = lm.getFeatureStatus(fullFeatureID);
   			featureStatusTrial 	= lm.getFeatureStatus(trialFeatureID);
   			if (featureStatusFull >= 0 || featureStatusTrial >= 0)
   			{				
				licensed = true;
				return licensed;
			}
	        else if (showDialog)
	        {
				// Pop up the error dialog
				String msg = MessageFormat.format(invalidServiceKeyMsg, serviceName);
			
				int ok = UtilDialog.confirm_yes_no(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
				if (ok == JOptionPane.CLOSED_OPTION || ok == JOptionPane.NO_OPTION)
				{
					// The user declined or closed the dialog
					licensed = false;
				}
				else
				{
					// Bring up the Licenses dialog
					//
					LicenseDialog dialog = new LicenseDialog(parent, parent.getPropertyManager(), true);
					dialog.snapToCenter(parent);
					dialog.setVisible(true);
					//
					// Once it's back check the status again
					//
					featureStatusFull    = lm.getFeatureStatus(fullFeatureID);
					featureStatusTrial 	= lm.getFeatureStatus(trialFeatureID);
					// After the license dialog, both statuses must still be negative for the
					// result to be false.
					if (featureStatusFull < 0 && featureStatusTrial < 0)
					{
						licensed = false;
						return licensed;
					}
					else
					{
						licensed = true;			
						return licensed;
					}
				}
	        }
   	   }
	   catch (Throwable t)
	   {
	  	 t.printStackTrace();
	  	logger.error(t.getMessage(), t);
	   }
        return licensed;
    }

    //
    // Check whether DNS resolution is configured and if not pop
    // up the Network dialog with the DNS tab selected.
    //
    private boolean checkDNSConfigured(String serviceName)
    {
    	// In template mode only warn the user
    	if (parent.getPropertyManager().isTemplateMode())
    	{
    		// In template mode the device's DNS cannot be checked, so the user is only warned and
    		// the caller continues.
    		String msg = MessageFormat.format(warnDNSMsg, serviceName);
    		UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    		return true;
    	}
    	
    	try
    	{
	    	// If it's already done we're good to go
	    	if (ConfigUtils.checkDNS(parent.getPropertyManager()))
	    		return true;
	    	
	    	// DNS not configured - warn the user
			String msg = MessageFormat.format(configureDNSMsg, serviceName);
			// Prompts are owned by the top-level ancestor rather than the frame, so they stay on
			// top when called from inside another dialog.
			int ok = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			if (ok == JOptionPane.CLOSED_OPTION || ok == JOptionPane.NO_OPTION)
			{
				// The user declined or closed the dialog
				return false;
			}

			// Bring up the configure dialog - we want to focus on the DNS tab.
	    	NetworkPropDialog dialog = null;
	    	
	    	// The network dialog needs a Frame or Dialog owner, so the ancestor is cast to
	    	// whichever it is. It opens on the DNS tab.
	    	Container c = getTopLevelAncestor();
	    	if (c instanceof Frame)
	    		dialog = new NetworkPropDialog((Frame)c, parent.getPropertyManager(), true);
	    	else    		
	    		dialog = new NetworkPropDialog((Dialog)c, parent.getPropertyManager(), true);
	    	
	    	dialog.turnToDnsTab();
	    	
		    // When the dialog closes DNS is checked again, and only a configured DNS returns true.
		    dialog.snapToCenter(c);
		    dialog.setVisible(true);  
		    
		    // If it was set now then we're good to go
	    	if (ConfigUtils.checkDNS(parent.getPropertyManager()))
	    		return true;
	    }
	    catch (Throwable t)
	    {
	    	t.printStackTrace();
	    	logger.error(t.getMessage(), t);
	    }

    	return false;
    }

    
    
//    ***********************************************************************
//    Set up the Help Menu Bar
//    ***********************************************************************   
    private void buildToolsMenu() {
    }

    /**
     * The Help Contents item gets its action from HelpManager.registerMainHelp rather than from a
     * listener here. About opens the version dialog.
     */
    private void buildHelpMenu() {
        menuHelp = new JMenu(helpMenu);
        menuHelpAbout = new JMenuItem(aboutMenuItem, aboutMenuItemMne);

        menuHelp.setMnemonic(helpMenuMne);

        JMenuItem helpMenuItem = new JMenuItem(helpContentsMenuItem);
        
        helpMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/help-2-normal.png"));
        helpMenuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/help-2-gray.png"));
        HelpManager.registerMainHelp(helpMenuItem);
        helpMenuItem.setMnemonic(helpContentsMenuItemMne);
        menuHelp.add(helpMenuItem);
        menuHelp.add(new JSeparator());
        
        menuHelpAbout.setIcon(iconBlank);
        menuHelpAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuHelpAbout_actionPerformed(e);
            }
        });
        menuHelp.add(menuHelpAbout);
        
        add(menuHelp);
    }

    /**
     * Has an empty body. The constructor calls it only when the frame reports a managed device.
     */
    private void handleManagedDeviceMode() {
    }

    /**
     * Public entry point that enables or disables network, cluster, hotspot, mobile security and
     * VPN entries according to bridge or drop-in mode, with tooltips explaining why. It does
     * nothing in template mode.
     */
    public void handleBridgeMode() {
        SystemParamsObj sysObj = (SystemParamsObj) parent.getPropertyManager().getProp(
                "system-parameters", "");
        
    	if (isTemplateMode)
    		return;
    	
        // Read once and used for every item below, so the whole update reflects a single mode.
        boolean bridgeMode = ConfigUtils.isBridgeMode(parent.getPropertyManager());
        
        // enable or disable the network menu items for bridge mode
        if (0 != configNetwork
        		&& menuFirecluster != null
        		&& itemNetworkModem != null
        		&& menuItemNat != null
        		&& menuItemRoutes != null
        		&& menuItemDynamicRoutes != null
        		&& menuItemDynamicRoutes != null
        		&& itemMobileSecurity != null
        		&& itemGatewayWirelessController != null) {

        	// The guard requires every listed item to exist, which holds only outside templates
        	// with network permission. Bridge mode disables each item and sets a tooltip that
        	// names it through the message's placeholder.
        	if (bridgeMode) {
                menuFirecluster.setEnabled(false); 
                menuFirecluster.setToolTipText(disableFireClusterInBridgeMode);
                itemNetworkModem.setEnabled(false); 
                itemNetworkModem.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, modemMenuItem));
                menuItemNat.setEnabled(false);
                menuItemNat.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, natMenuItem));
                menuItemRoutes.setEnabled(false);
                menuItemRoutes.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, routesMenuItem));
                menuItemDynamicRoutes.setEnabled(false);
                menuItemDynamicRoutes.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, dynamicRoutingMenuItem));

                itemMobileSecurity.setEnabled(false);
                itemMobileSecurity.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, mobileSecurityMenuItem));

                if (menuHotspot != null) {
                    menuHotspot.setEnabled(false);
                    menuHotspot.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, hotspotMenuItem));
            	}
            } else {
                // Outside bridge mode the cluster menu is re-enabled. Drop-in mode keeps dynamic
                // routing disabled, with no tooltip.
                if (ConfigUtils.isDropInMode(parent.getPropertyManager())) {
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
                itemMobileSecurity.setEnabled(true);
                itemMobileSecurity.setToolTipText(null);
                if (menuHotspot != null) {
                	menuHotspot.setEnabled(true);
                	menuHotspot.setToolTipText(null);
                }
            }
            
            // The controller is enabled from 11.9, or below 11.9 when the configuration is in
            // neither bridge nor drop-in mode.
            if (!ConfigUtils.isBelowVersion119((VPMPropertyManager)parent.getPropertyManager()) ||
                   (!bridgeMode && !ConfigUtils.isDropInMode(parent.getPropertyManager()))) {
                itemGatewayWirelessController.setEnabled(true);
            }
        	else {
                itemGatewayWirelessController.setEnabled(false);
            }
        }        

        // The whole VPN menu is disabled in bridge mode. The menu must have been built, so a
        // nonzero VPN permission outside templates is required.
        if (0 != configBOVPN || 0 != configMUVPN) {
        	if (bridgeMode) {
        		menuVPN.setEnabled(false) ;
        		menuVPN.setToolTipText(disableVPNInBridgeMode);
        	} else {
        		menuVPN.setEnabled(true);
        		menuVPN.setToolTipText(null);
        	}
        }
    }

	// global menu handlers
	public void menuHelpAbout_actionPerformed(ActionEvent e) {
		// Version information comes from a properties resource on the class path. A missing
		// resource gives empty properties, and the dialog still opens.
		Properties props = loadVersionProperties("com/oblato/vpm/$Version.properties");
		AboutDialog dlg = new AboutDialog(parent, props);

		dlg.setImage(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Policy-48.png"));

		// center the dialog over the frame
		Dimension aboutDlgSize = dlg.getPreferredSize();
		// Centers by hand: x = (frameWidth - dialogWidth) / 2 + frameX. Example: a 1000-pixel
		// frame at x 100 with a 400-pixel dialog gives x 400.
		Dimension frmSize = parent.getSize();
		Point loc = parent.getLocation();
		dlg.setLocation((frmSize.width - aboutDlgSize.width) / 2 + loc.x, (frmSize.height - aboutDlgSize.height) / 2 + loc.y);

		dlg.setVisible(true);
	}

	/**
	 * Loads the version properties for use by the about dialog.
	 *
	 * @param propFile the property file to load
	 *
	 * @return the resulting properties
	 */
	protected Properties loadVersionProperties(String propFile) {
		Properties lvpProps = new Properties();
		// A class loaded by the bootstrap loader has a null class loader, so the system loader is
		// used instead.
		ClassLoader loader = this.getClass().getClassLoader();

		if(loader == null) {
			loader = ClassLoader.getSystemClassLoader();
		}

		// getResource returns null for a missing file, which makes openStream throw. The catch
		// logs that, and the empty Properties are returned.
		try {
			// load the version text file and return the properties
			lvpProps.load(loader.getResource(propFile).openStream());
		} catch(Exception e) {
			logger.error(e);
		}

		return lvpProps;
	}

	// **************************************************************************
	// listener interface
	// **************************************************************************

	public void uiEvent(UIEvent ev) {
		// Keeps an exception in a handler from escaping into the property manager's event
		// delivery. It is printed and logged instead.
		try {
			uiEventHandlers(ev);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/*
	 * handles the events related to ui user-selection settings
	 */
	private void uiEventHandlers(UIEvent ev) {
		// Selecting a radio button or check box with setSelected fires no ActionEvent, so these
		// updates do not send the commands back and cause no loop.
		if (ev.getEvent().equals("arena.view")) {
			String name = (String) ev.getEventObj();
			if (name != null && name.equals("details")) {
				radioItemDetails.setSelected(true);
			} else {
				radioItemLIcons.setSelected(true);
			}
		} else if (ev.getEvent().equals("table.order")) {
			// Only the exact value "auto" checks Auto-Order. Null or anything else unchecks it.
			String name = (String) ev.getEventObj();
			if (name != null && name.equals("auto")) {
				itemAutoOrder.setSelected(true);
			} else {
				itemAutoOrder.setSelected(false);
			}
		} else if (ev.getEvent().equals("main.ui.readonly")) {
			// Switch the menu items that are related to modifying the current
			// config

			// if the current device can be configured
			modifyAllowed = !((Boolean) ev.getEventObj()).booleanValue();
			// The event object is a Boolean that is true for read-only. modifyAllowed becomes its
			// negation, and the save, backup, upgrade, user-management and delete items follow it.
			itemSaveTemplateToServer.setEnabled(modifyAllowed);
			itemSaveConfigToServer.setEnabled(modifyAllowed);
			itemFileBackupEx.setEnabled(modifyAllowed);
			itemFileUpgrade.setEnabled(modifyAllowed);
			itemFileManageAdminUsers.setEnabled(modifyAllowed);
			deleteMenuItem.setEnabled(modifyAllowed);
		} else if(ev.getEvent().equals("cmd.file.backup")) {
			// The check box sends this same event name itself. Its own notifications, and ones
			// from other sources, set the box to match.
			String cmd = (String) ev.getEventObj();
			if(cmd != null && cmd.equals("file.backup.enable")) {
				itemCreateBackup.setSelected(true);
			} else {
				itemCreateBackup.setSelected(false);
			}
		}
	}

	// nothing to do on property changes
	public void propertyEvent(PropertyManagerEvent pme) {
	}

	/**
	 * Shows or hides the hardware-related items as a group. True hides them, and false shows them
	 * again. The null-safe helper skips items that were never built.
	 */
	public void updateForFireboxCloud(boolean isFireboxCloud) {
		boolean menuVisibility = !isFireboxCloud;
		setComponentVisibility(itemNetworkModem, menuVisibility);
		setComponentVisibility(itemNetworkWireless, menuVisibility);
		setComponentVisibility(menuItemStaticArp, menuVisibility);
		setComponentVisibility(itemGatewayWirelessController, menuVisibility);
		setComponentVisibility(itemMobileSecurity, menuVisibility);
		setComponentVisibility(itemMulticast, menuVisibility);
		setComponentVisibility(hotspotSeparator, menuVisibility);
		setComponentVisibility(menuHotspot, menuVisibility);
		setComponentVisibility(itemQuotas, menuVisibility);
	}

	/**
	 * Shows the cluster menu only for models that support it. Nothing happens when the menu was
	 * not built.
	 */
	public void setFireclusterMenuVisibility() {
		SystemParamsObj prop = (SystemParamsObj)parent.getPropertyManager().getProp("system-parameters", "");
		setComponentVisibility(menuFirecluster, ModelInfo.supportsFireCluster(prop.getForModel()));
	}

	/**
	 * Null-safe because most items exist only under certain permissions or modes.
	 */
	private void setComponentVisibility(JComponent comp, boolean visibility) {
		if (comp != null) {
			comp.setVisible(visibility);
		}
	}

	/**
	 * Switches the threat-detection label when the compatibility version crosses 12.6, so the
	 * label built in buildTasksMenu stays current without rebuilding the menu.
	 */
	public void updateMenuItems() {
		if (ConfigUtils.isOSCompat_12_6_plus(parent.getPropertyManager())) {
			if (itemTCR != null) {
				itemTCR.setText(AppMenuBar.tcrMenuItem126);
			}
		} else {
			if (itemTCR != null) {
				itemTCR.setText(AppMenuBar.tcrMenuItem);
			}
		}
	}
}
