package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WSMServer;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.ui.AppMenuBar;
import com.oblato.vpm.ui.AppToolBar;
import com.oblato.vpm.ui.LicenseAndModelDlg;
import com.oblato.vpm.ui.arena.ArenaTabbedPane;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.navview.NavViewSplitPane;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.HashMap;
import java.util.ResourceBundle;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Top-level Swing window of the application. It listens for configuration changes and UI events,
 * also sends UI events, and supplies help context through HelpManager.HelpHelper. The localized
 * messages live in static fields, so they are filled once when the class loads and every frame
 * shares them.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier,
        HelpManager.HelpHelper {
    private static Logger logger = Logger.getLogger(VpmFrame.class);
    private static final int CONNECTDIALOG_INIT_CODE = 1;

    /**
     * Base name passed to WgResourceBundleLoader.getBundle in the static block.
     */
    static final String resourceFile = "com.oblato.vpm.Resource";
    // localization
    static ResourceBundle res = null;
    /**
     * The "" initializers keep these strings non-null even if the static block fails before
     * assigning them.
     */
    private static String fpmTitle = "";
    private static String openFireBoxTitle = "";
    private static String errorOpeningFileMsg = "";
    private static String openBtnText = "";
    private static String doesNotExistMsg = "";
    private static String binaryFileMsg = "";
    /**
     * Unlike its neighbours this has no initializer, so it stays null until the static block
     * assigns it. A failure in that block can leave it null.
     */
    private static String isReadOnlyMsg;
    private static String saveBtnText = "";
    private static String alreadyExistsMsg = "";
    private static String saveToFireBoxTitle = "";
    private static String subscriptionExpiresMsg = "";
    private static String howToBuyText = "";
    private static String infoLabelText = "";
    private static String featureKeyWarningMsg = "";

    private static String notValidConfigFileMsg = "";
    private static String backUpTitle = "";
    private static String restoreTitle = "";
    private static String upgradeTitle = "";
    private static String changeParaphraseTitle = "";
    /**
     * No initializer: null until the static block assigns it.
     */
    private static String loginTitle;
    private static String configureNetInterfacesTitle = "";
    private static String configureHotspotInterfaceTitle = "";
    private static String savingTitle = "";
    private static String openingNewFileTitle = "";
    private static String invalidConfigFileMsg = "";
    private static String pmVersionConfigVersionMsg = "";
    private static String pmIncompatibleFileVersionUpgradeMsg = "";
    private static String configureFileVersionMsg = "";
    private static String openingTitle = "";
    private static String errorSavingFileMsg = "";
    private static String unableToCreateNewFileMsg = "";
    private static String errorOrderingPolicyMsg = "";
    private static String saveNewConfigToFileMsg = "";
    private static String saveChangesMsg = "";
    private static String cantChangeViewMsg = "";
    private static String awitchAutoOrderMsg = "";
    private static String fireWarePMTitle = "";
    private static String switchManualOrderModeMsg = "";
    private static String systemNeedsToBesetMsg = "";
    private static String dnsConfiguredHostNameServerMsg = "";
    private static String noFeatureKeysMsg = "";
    private static String updateFeatureKeyMsg = "";
    private static String listeningPortVPNMsg = "";
    private static String primaryBackupIPMsg = "";

    private static String conflictingPoliciesAppearMsg = "";
    private static String overlappingAddressTitle = "";
    private static String removeOverlappingAddressMsg = "";
    private static String fileDoesNotExistsMsg = "";
    private static String filedoesnotContaioainVersionMsg = "";
    private static String smallFileSizeMsg = "";
    private static String imageSelectUpdateFirewareMsg = "";
    private static String mobileVPNIPSecMsg = "";
    private static String containEmptyAddressPoolMsg = "";
    private static String configurationDoesNotExistMsg = "";


    /**
     * Public, static and not final, so any class can read or reassign these, and a change is seen
     * by every frame. The ones without an initializer are null until the static block assigns
     * them.
     */
    public static String viewOnlyMode;
    public static String denyModeForPolicies;
    public static String removeExtraLicenses;

    public static String policyOrderingDisabledStr = "";
    public static String templateConfigrationModeStr = "";
    public static String templateRestrictionStr = "";
    public static String managedDeviceModeStr = "";
    public static String managedDeviceFullModeStr = "";
    public static String managedDeviceFullReadonlyModeStr = "";



    public static String noDevicePermMsg = "";
    public static String incorrectTimezoneMsg = "";
    public static String incorrectEncryptAlgoMsg = "";
    public static String onlyDailyRebootsAllowedMsg = "";

    public static String notSupportPPPoERestartMsg = "";
    public static String notSupportRejectAuthUserMsg = "";
    public static String notSupportFWUsersAutoTerminateMsg = "";
    public static String notSupportConfigPortForSSLVPNMsg = "";
    public static String notSupportREDMsg = "";
    public static String notSupportWirelessHotspotMsg = "";
    public static String notSupportWirelessWebServerAuthMsg = "";
    public static String notSupportMoreThanFourExternalInterfacesMsg = "";
    public static String notSupportSMTPLogCmdEnableMsg = "";
    /**
     * These have no "" initializer and are null until the static block assigns them.
     */
    public static String notSupportAppControlMsg;
    public static String noSupportForDLPMsg;
    public static String notSupportIPSMsg;
    public static String notSupport802_1_X_Msg;
    public static String notSupportLDAPS_Msg;
    public static String notSupportIPMsg;
    public static String notSupportClusterAndDropInModeMsg = "";
    public static String notSupportClusterAndDropInModeMsg1 = "";

    public static String notSupportSSOSubnetandHostrangeIp = "";
    public static String configSaveSuccessfulMsg = "";

    public static String configSaveFailedMsg = "";
    public static String configSaveAbortedMsg = "";
    public static String saveConfigToServerMsg = "";
    public static String errorOpeningConfigFromServerMsg = "";

    public static String invalidTemplateFileMsg = "";

    public static String errorOpeningTemplateMsg = "";
    public static String invalidTemplateParamsMsg = "";

    public static String templateSaveSuccessfulMsg = "";
    public static String templateSaveFailedMsg = "";
    public static String templateSaveAbortedMsg = "";
    public static String errorSavingTemplateMsg = "";
    public static String noTemplatePermMsg = "";
    public static String saveTemplateToServerMsg = "";

    public static String dvcpManagedDeviceMsg = "";
    public static String failToContactMgmtServerMsg = "";
    public static String msgConfigNotChanged = "";
    public static String msgTemplateNotChanged = "";

    public static String notSupportTrafficMgmtMsg = "";
    public static String notSupportWidsMsg = "";
    public static String notSupportMultipleADMsg = "";
    public static String promptToUpgradeMsg = "";
    public static String succeededUpgradeMsg = "";
    public static String notSupportTerminalServiceMsg = "";
    public static String configSaveIncompatibleVersion = "";
    public static String notSupportTcpTimeOutMsg;
    public static String notSupportIPv6Msg;
    public static String notSupportDynamicRoutingWithFireClusterMsg;
    public static String errorCreatingTemplateMsg;
    public static String errorGetDvcpCfgMgs;
    public static String errorLockingTemplateMsg;
    public static String errorUnlockingTemplateMsg;
    public static String errorLoadingDefTemplateMsg;
    public static String errorSavingNewTemplateMsg;


    public static String newTemplateTitle;
    public static String nameStr;

    public static String newTemplateDescr;
    public static String errorTemplateNameEmptyMsg;
    public static String errorTemplateNameLongMsg;
    public static String errorNameUniqueMsg;
    public static String okStr;
    public static String cancelStr;
    public static String noChelanClusterMsg;
    public static String errorSslvpnWithMultipleAuthServersMsg;


    public static String removePolicyTagsMsg;
    public static String msgIntfCountRequired;
    public static String tooManyVlansMsg;
    public static String notSupportFireClusterInOlderNewportNewcastleMsg;
    public static String notSupportIPv6Phase2Msg;
    public static String removeBovpnModemFailoverMsg;
    public static String modemDisableMsg;
    public static String notSupportGlobalConcurrentUserSessionsMsg;
    public static String notSupportPerUserOrGroupLoginLimitsMsg;
    public static String notSupportLinkAggregationMsg;
    public static String notSupportDHCPOptionsMsg;
    public static String notSupportWebSenseMsg;
    public static String notSupportL2tpMsg;
    public static String notSupportGatewayWirelessControllerMsg;
    public static String onlyHotspotOnWirelessGuestAllowedMsg;

    private static String notSupport3g4gMsg = "";
    /**
     * No initializer: null until the static block assigns it.
     */
    private static String notSupportGWCAllowedMacAddresses;
    private static String notSupportGOSTMsg = "";
    private static String noGOSTFeatureKey = "";

    private static String notSupportSHA2Msg = "";
    private static String notSupportSHA2PlatformMsg = "";
    private static String notSupportFireClusterWithOnlyManIPv6Msg;
    private static String notSupportBovpnVirtualInterfaceMsg;
    private static String notSupportDHCPv6Msg;
    private static String notSupportMTOverSSLMsg;
    private static String notSupportZeroDADTransmitsMsg;
    private static String notSupportSecPPPoEMsg;
    private static String invalidGatewayforBOVPNTunnelMsg;
    private static String invalidNumberOfSecPpppoeIntfsMsg;
    private static String notSupportMulticastBridgeVlanInterfaceMsg = "";
    private static String notSupportBridgeToSameInfMsg;
    private static String noSupportSNATWithOptional;
    public static String noSupportForDHCPAuthMsg;
    private static String allowedMacMsg;
    private static String deniedMacMsg;
    private static String notSupportWirelessNGModeMsg = "";
    private static String notSupportTrafficMgmtStyleMsg = "";
    private static String notSupportTrafficMgmtStyleMsg2 = "";
    private static String notSupportClusterWithPPPoE;
    private static String notSupportDhGroupMsg = "";
    private static String notSupportVIFIPv6 = "";
    private static String notSupportDynamicRoutingForPriorTo11_9 = "";
    private static String notSupportBOVPNVIFRouteForIPv6 = "";
    private static String notSupportCustomRuleInDLPSensor = "";
    private static String notSupportSHAInSSLVpn = "";
    private static String notSupportAP102 = "";
    private static String notSupportLogFormatLeef = "";
    private static String removeEnableTagFromGatewayAndTunnel = "";
    private static String removeTagsFromWAP = "";
    private static String removeEnableSSHFromWAP = "";
    private static String removeLockTimeFromHotspot = "";
    private static String notSupportWirelessAPStyleMsg = "";
    private static String replaceInterfacePropertyCustomToOptional = "";
    private static String notSupportBovpnOnWirelessClientWhenDropInMode = "";
    private static String disabledAllWirelessInterfacesWhenDropInMode = "";
    private static String noSupportForDefaultGWInDiffSubnet = "";
    private static String notSupportBridgeVlanAsClusterMgmtIntf = "";
    private static String notSupportSSLVPNStyleMsg = "";

    private static String confirmRebootDeviceMsg = "";
    private static String confirmRebootHaChangeMsg = "";
    private static String confirmRebootHaIpChangeMsg = "";
    private static String confirmRebootHaInfChangeMsg = "";
    private static String confirmRebootHaIdChangeMsg = "";
    private static String openXMLFailedMsg = "";
    private static String xmlFileNameConfiguration = "";
    private static String xmlFileNameCertificate = "";
    private static String xmlFileNameLicenses = "";
    private static String noSupportForCertainDHCPOptionsMsg;
    private static String oldDHCPOptions;

    private static String confirmSetThresholdWithDefault = "";
    private static String notSupportApnInModemMsg = "";
    private static String confirmSetWirelessWithDefaultName = "";
    private static String wirelessDefaultNameUsedMsg = "";
    private static String noSupportForActionsInHeaderOfHTTPProxyActsMsg;
    private static String noSupportBovpnVIFGWInterface = "";
    private static String notSupportWirelessStyleMsg = "";

    private static String noSupportForLogonBannerMsg = "";
    private static String noSupportInspectActionInHTTPSProxyActionsMsg;
    private static String noSupportSSLv3Msg;
    private static String noSupportQuotasMsg;
    private static String noSupportDxcpClientMsg = "";
    private static String noSupportSSIDActivationSchedule;
    private static String noSupportNTPServerMsg;
    private static String noSupportDenyMailAction;
    private static String noSupportIPv6Non64PrefixMsg;
    private static String noSupportDelegatedPrefixMsg;
    private static String noIPv6DHCPAddressPoolMsg;
    private static String noSupportSecondaryWgLogServerSMsg;
    private static String noSupportDHCPRelayIP;
    private static String noSupportForFQDNMsg = "";
    private static String configureDNSWhenFQDNPresentMsg;
    private static String noSupportMultipleReadWriteMsg;
    private static String noSupportDimensionManagedVPNPropertiesMsg;
    private static String noSupportAPTLocalServerMsg;
    private static String noSupportWireless80MHzMsg;

    // load the defaults, then the localized strings
    static {
        // Static field initializers run in textual order before this block, so the "" defaults
        // above are already set and the values assigned here are not overwritten. A static field
        // declared below this block, such as backupFile or wsmServer, is initialized after the
        // block runs, and its initializer would replace anything the block assigned to it.
        try {
            // Runs before the bundle lookup, so whatever it assigns stays in place if getBundle or
            // initLocalization throws.
            resourceDefaults();
            // If this throws, res stays null and initLocalization is skipped.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    // constructor GUI

    private JPanel contentPane;
    private AppMenuBar menuMain = null;
    private AppToolBar toolBarMain = null;
    private final JLabel statusBar = new JLabel();
    private final JLabel modeBar = new JLabel();
    private final BorderLayout borderLayout = new BorderLayout();
    private NavSplitPane navTree = null;
    /**
     * Copied once for each instance when the frame is built. The static block has always run by
     * then, so this holds fpmTitle as that block left it. Later changes to fpmTitle do not reach
     * it.
     */
    private final String TITLE = fpmTitle;
    private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

    private NavViewSplitPane paneView = null;
    private ArenaTabbedPane paneTabArena = null;

    private boolean showTree = false;
    private boolean showView = false;

    // property manager
    private VPMPropertyManager propMgr = null;

    private VpmProperties vpmConf = null;

    boolean newFile = false;
    /**
     * Static, unlike newFile: one flag shared by every frame in the JVM. It is declared after the
     * static block, so this initializer runs after that block.
     */
    static boolean backupFile = false;
    private boolean configChanged = false;
    private String curFilename = "";

    // Cursors
    private Cursor cursorWait = null;
    private Cursor cursorDefault = null;

    /**
     * Static: one server reference shared by all frames. Declared after the static block, so this
     * null is assigned after the block has run.
     */
    private static WSMServer wsmServer = null;

    /**
     * Raw HashMap, so the compiler does not check its key and value types. It starts null.
     */
    private HashMap userPermissions = null;
    private boolean isManagedDevice = false;
    private boolean isTemplateMode = false;
    private boolean standaloneManagedMode = false;

    private boolean isFrameConstructed = false;

    private String auditComment = null;

    private int masterPerm;
    private int upgradeDevice;
    private int restoreDevice;
    private int backupDevice;
    private int changePasswds;
    private int updateFeatures;
    private int configManagedClient;
    private boolean modifyAllowed = false;
    private boolean bUpgrade = false;
    private LicenseAndModelDlg licenseAndModeDlg = null;
    private String modeBarText = null;

    // Maximum login wait time, ms
    private static final long MAX_LOGIN_WAIT_TIME = 120000;

    private FireClusterObj originalFireClusterObj = null;

}
