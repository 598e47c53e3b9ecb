package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WSMServer;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.ui.LicenseAndModelDlg;
import com.oblato.vpm.ui.arena.ArenaTabbedPane;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.navview.NavViewSplitPane;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;
import java.awt.Cursor;
import java.util.HashMap;
import java.util.ResourceBundle;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Main frame whose shared message text is filled once, when the class is initialized, by the
 * static block below. Instances read that text but do not load it.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper {
	private static Logger logger = Logger.getLogger(VpmFrame.class);

	/**
	 * Stays null if the static block below throws before getBundle returns.
	 */
	static ResourceBundle res = null;
	/**
	 * Static, so one value is shared by every frame in the JVM. It starts at 0.
	 */
	public static int savingStatus = 0;

	/**
	 * Starting at "" keeps these non-null if the localization load below fails before assigning
	 * them.
	 */
	private static String fpmTitle = "";
	private static String openFireBoxTitle = "";
	private static String errorOpeningFileMsg = "";
	private static String openBtnText = "";
	private static String doesNotExistMsg = "";
	private static String binaryFileMsg = "";
	private static String isReadOnlyMsg = "";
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
	private static String configureNetInterfacesTitle = "";
	private static String configureHotspotInterfaceTitle = "";
	private static String savingTitle = "";
	private static String openingNewFileTitle = "";
	private static String invalidConfigFileMsg = "";
	private static String vmHostFileNotFoundMsg = "";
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
	 * Public and mutable so other classes can read them. They also start empty until localization
	 * runs.
	 */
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
	public static String notSupportClusterAndDropInModeMsg = "";
	public static String notSupportClusterAndDropInModeMsg1 ="";
	public static String notSupportSSOSubnetandHostrangeIp ="";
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
	private static String notSupport3g4gMsg="";
	private static String notSupportGOSTMsg="";
	private static String noGOSTFeatureKey="";
	private static String notSupportSHA2Msg="";
	private static String notSupportSHA2PlatformMsg="";
	private static String notSupportMulticastBridgeVlanInterfaceMsg = "";
	/**
	 * Static initializers run in textual order, so every field initialized above is already ""
	 * when this block starts.
	 */
	static
	{
	    // empty defaults before the localized text is loaded
	    notSupportWirelessNGModeMsg = "";
	    notSupportTrafficMgmtStyleMsg = "";
	    notSupportTrafficMgmtStyleMsg2 = "";
	    notSupportDhGroupMsg = "";
	    notSupportVIFIPv6 = "";
	    notSupportDynamicRoutingForPriorTo11_9 = "";
	    notSupportBOVPNVIFRouteForIPv6 = "";
	    notSupportCustomRuleInDLPSensor = "";
	    notSupportSHAInSSLVpn = "";
	    notSupportAP102 = "";
	    notSupportLogFormatLeef = "";
	    removeEnableTagFromGatewayAndTunnel = "";
	    removeTagsFromWAP = "";
	    removeEnableSSHFromWAP = "";
	    removeLockTimeFromHotspot = "";
	    notSupportWirelessAPStyleMsg = "";
	    replaceInterfacePropertyCustomToOptional = "";
	    notSupportBovpnOnWirelessClientWhenDropInMode = "";
	    disabledAllWirelessInterfacesWhenDropInMode = "";
	    noSupportForDefaultGWInDiffSubnet = "";
	    notSupportBridgeVlanAsClusterMgmtIntf = "";
	    notSupportSSLVPNStyleMsg = "";
	    confirmRebootDeviceMsg = "";
	    confirmRebootHaChangeMsg = "";
	    confirmRebootHaIpChangeMsg = "";
	    confirmRebootHaInfChangeMsg = "";
	    confirmRebootHaIdChangeMsg = "";
	    openXMLFailedMsg = "";
	    xmlFileNameConfiguration = "";
	    xmlFileNameCertificate = "";
	    xmlFileNameLicenses = "";
	    confirmSetThresholdWithDefault = "";
	    notSupportApnInModemMsg = "";
	    confirmSetWirelessWithDefaultName = "";
	    wirelessDefaultNameUsedMsg = "";
	    noSupportBovpnVIFGWInterface = "";
	    notSupportWirelessStyleMsg = "";
	    noSupportForLogonBannerMsg = "";
	    noSupportDxcpClientMsg = "";
	    noSupportForFQDNMsg = "";
	    configSaveSuccessfulRegisterDaasFailedMsg = "";
	    noSupportFqdnUnderscoreUnknown = "";
	    noSupportFqdnUnderscoreKnown = "";
	    notSupportAP325 = "";
	    notSupportAP125 = "";
	    notSupportAP327X = "";
	    // Order matters here: getBundle assigns res before initLocalization runs. If getBundle
	    // throws, initLocalization is skipped and the fields keep their earlier values.
	    try
		{
	       resourceDefaults();
		   res = WgResourceBundleLoader.getBundle("com.oblato.vpm.Resource");
		   initLocalization();
		}
	    catch (Throwable e)
	    {
	        logger.error(e.getMessage(), e);
	    }

	}
	private NavSplitPane navTree = null;
	/**
	 * Copied once per instance, after static initialization has run. Later changes to fpmTitle do
	 * not reach an existing frame's TITLE.
	 */
	private final String TITLE = fpmTitle;
	private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
	private NavViewSplitPane paneView = null;
	private ArenaTabbedPane paneTabArena = null;

	private boolean showTree = false;
	private boolean showView = false;
	private VPMPropertyManager propMgr = null;
	private VpmProperties vpmConf = null;

	boolean newFile = false;
	/**
	 * Static, unlike newFile, so it is shared across all frames.
	 */
	static boolean backupFile = false;
	private boolean configChanged = false;
	private String curFilename = "";

	private Cursor cursorWait = null;
	private Cursor cursorDefault = null;
	/**
	 * One server reference shared by all frames. It is null until assigned.
	 */
	private static WSMServer wsmServer = null;
	/**
	 * Unlike the other messages, this has no "" initializer, so it is null until something assigns
	 * it.
	 */
	private static String vpnPortalPortIsAReservedPortMsg;

	/**
	 * Raw map that stays null until assigned. Callers must not assume it exists.
	 */
	private HashMap userPermissions = null;

	private boolean isManagedDevice = false;
	private boolean isTemplateMode = false;
	private boolean standaloneManagedMode = false;
	private boolean isFrameConstructed = false;

	// Audit Comment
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
	/**
	 * The value is in milliseconds: 120000 / 1000 = 120 seconds, or two minutes.
	 */
	private final static long MAX_LOGIN_WAIT_TIME = 120000; // 120 seconds
	private final static int CONNECTDIALOG_INIT_CODE = 1;

	private FireClusterObj originalFireClusterObj = null;
}
