package com.oblato.vpm.ui;

import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.WSMServer;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.ProgressTablePane;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Dialog that connects to an appliance and runs the operation selected by its mode field,
 * reporting through the StatusListener and ButtonActionsListener callbacks. Nearly all of its
 * state is static, including every message text, mode value, saved login detail and cluster table,
 * so all instances share it. A value one dialog stores is what the next dialog reads.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener,ButtonActionsListener
{
//-------------------------------------------------------------------------------------------
	
	static Logger logger	= Logger.getLogger(ConnectApplianceDialog.class);
	/**
	 * Base name for ResourceBundle.getBundle. The dots are package separators, so the bundle is
	 * looked up as Resource in package com.oblato.vpm.ui, with locale-specific variants tried
	 * before the base one.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	/**
	 * Not final and not set here, so it is null until something assigns it. The static text fields
	 * below likewise hold null until assigned.
	 */
	static ResourceBundle res;
	
	// Estimated time - firebox needs to reboot after upgrading FireBox image
	private static final long UPGRADE_REBOOT_WAIT_TIME = 15000;

	// Estimated maximum time (1) for failover to occur or for a consistent master
	// to appear, (2) for the master to power on if active member extents are powered off.
	private static final long MAX_FAILOVER_WAIT_TIME = 30000;
	
	/**
	 * Written in decimal, so the limit is 10,000,000, not 10 x 1024 x 1024 = 10,485,760.
	 */
	private static final long MAX_EDGE_BACKUP_IMAGE_SIZE = 10000000;
	
	/**
	 * Instance constants, not static, so each dialog carries its own copy. If every poll sleeps
	 * one interval, a full search sleeps at most 3 scans x 3 polls x 500 ms = 4.5 s.
	 */
	private final long 		SLEEP_INTERVAL_TIME_FOR_SCAN_WAPS = 500; // 0.5 sec
	private final int 		MAX_WAP_SCANS = 3;
	private final int 		WAP_POLLS_PER_SCAN = 3;
	
	private static char serverLblMne;
	private static char passwdLblMne;
	private static char statusLblMne; 
	private static String serverLbl;
	private static String userNameLbl;
	private static String domainLbl;
	private static String authServerLbl;
	private static String headingLbl;
	private static String configPasswdLbl;
	private static String connDialogTitle;
	private static String invalidPassphraseTitle;
	
	private static String dialogTitle;
	private static String statusLbl;
	private static String explanationLbl;
	private static String passwdLbl;
	private static String confirmPasswdLbl;
	private static String configLbl;
	private static String passphraseLbl;
	private static String adminUserNameLbl;
	private static String adminPassphraseLbl;
	private static String asciiCharStatusPassphrase;
	private static String asciiCharAdminPassphrase;

	private static String okBtn;
	private static String cancelBtn;

	private static String loggingInMsg;
	private static String enterServerIPMsg;
	private static String enterUserNameMsg;
	private static String enterDomainMsg;
	private static String enterPassPhraseMsg;
	private static String statusPassPhraseNotMatchedMsg;
	private static String adminPassPhraseNotMatchedMsg;
	private static String statusPassphraseLengthMsg;
	private static String adminPassphraseLengthMsg;
	private static String changePassphraseMsg;
	private static String diffPassphraseMsg;
	private static String versionConflictMsg;
	private static String pmIncompatibleApplianceVersionUpgradeMsg;
	private static String upgradeWsmPostApplianceUpgradeMsg;
	private static String upgradeMsPostApplianceUpgradeMsg;
	private static String likeToConvertMsg;
	private static String licenseRetrievalMsg;
	private static String certificatesRetrievalMsg;
	private static String configDownloadMsg;
	private static String configDatabaseMsg;
	private static String rebootingMsg;
	private static String rebootingFireBoxWarningMsg;
	private static String rebootingFireBoxMsg;
	private static String waitingForFireboxMsg;
	private static String uploadingOSImgMsg;
	private static String uploadingWGPKGImgMsg;
	private static String savingLicenseMsg;
	private static String lockingDeviceMsg;
	private static String unknownLicenseMsg;
	private static String unableToLockDeviceMsg;
	private static String userLockedDeviceMsg;
	private static String ipAddrNotMatchMsg;
	private static String fireBoxVersionCheckMsg;
	private static String licRetrievalMsg;
	private static String backingUpImgMsg;
	private static String imgSavedMsg;
	private static String restartMsg;
	private static String restoreImgMsg;
	private static String lockedForDeviceMsg;
	private static String imgNotRestoreMsg;
	private static String serialNoNotMatchMsg;
	private static String incorrectBackupPassphraseMsg;
	private static String invalidFileHeaderMsg;
	private static String changingPassphrasesMsg;
	private static String changingPassphraseForDeviceMsg;
	private static String passphraseChangedMsg;
	private static String updatePassphraseInWSMMsg;
	private static String invalidIPSecCertificateMsg;
	private static String thirdPartyCertificateInvalidMsg;
	private static String invalidWirelessCertificateMsg;
	private static String invalidWirelessCACertificateMsg;
	private static String lowerPMVersionMsg;
	private static String preVersionMsg;
	private static String learnAbtFireboxMsg;
	private static String upgradeFireboxVersionMsg;
	private static String upgradeFireboxImgMsg;
	private static String cannotUpgradeFireboxMsg;
	private static String downgradeFireboxMsg;
	private static String upgradeFireBoxMsg;
	private static String upgradeNonWguWarnMsg;
	private static String upgradeWguWarnMsg;
	private static String upgradeWrongPlatformWarnMsg;
	private static String invalidUpgradeProcedureMsg;
	private static String upgradeImageMsg;
	private static String abortingUpgradeMsg;
	private static String imgUpgradationNotSupportedMsg;
	private static String activeSecondaryAppMsg;
	private static String preparingConfigMsg;
	private static String generatingPoliciesMsg;
	private static String uploadingConfigurationMsg;
	private static String backupFailedMsg;
	private static String selectFileMsg;
	private static String savedSuccessfullyMsg;
	private static String wantFireBoxBackupMsg;
	private static String continueUpgradeMsg;
	private static String waitingForRebootingMsg;
	private static String imgUploadOSSuccessfullyMsg;
	private static String imgUploadWGPKGSuccessfullyMsg;
	private static String connectFireboxForUpgradeMsg;
	private static String saveConfigFileToDiskMsg;
	private static String upgradeVerSuccessMsg;
	private static String timeOutWaitingMsg;
	private static String autoHAsyncFailed;
	private static String savingCommentsMsg;
	private static String failToContactMgmtServerMsg;
        private static String sessionInitiatedByUserMsg;
        private static String sessionInitiatedFromsrcIPMsg;
	private static String sunchronizeManuallyMsg;
	private static String terminatingSessionMsg;
	private static String loggingOutMsg;
	private static String loggedOutMsg;
        private static String getLogonBannerLogoMsg;
        private static String restartingFireboxMsg;
        private static String doneMsg;
        private static String failToResolveHost;
	private static String upgradeVeryOldFireboxMsg;
	private static String saveConfigToOldFireboxMsg;
	private static String clusterMasterCheckMsg;
	private static String notClusterMasterMsg;
	private static String notClusterOnDeviceMsg;
	private static String badClusterOnDeviceMsg;
	private static String clusterMemberNameText;
	private static String clusterMemberIdText;
	private static String clusterStatusText;
	private static String clusterManagementIPText;
	private static String clusterUpgradeTableMsg;
	private static String noRestoreMemberImageMsg;
	private static String noImageFileMsg;
	private static String clusterRestoreTableMsg;
	private static String imgRestoredClusterMsg;
	private static String powerOnAllDeviceMsg;
	private static String restoreImgDoneMsg;
	private static String powerOffDeviceMsg;
	private static String rebootMastFailedMsg;
	private static String confirmRebootMastMsg;
	private static String clusterMemberDiffVersionMsg;
	private static String cannotBackupClusterMemberMsg;
	private static String cannotRestoreClusterMemberMsg;
	private static String missingClusterBackupInfoMsg;
	private static String mismatchedClusterConfigMsg;
	private static String missingImageFileInClusterBackup;
	private static String missingClusterVersionInClusterBackup;
	private static String mismatchedClusterVersionBackupMsg;
	private static String rebootDeviceMsg;
	private static String confirmRebootDeviceMsg;
	private static String selectClusterMemberTitle;
	private static String selectClusterMemberMsg;
	private static String noLicenseMsg;
	private static String expireLeaseFailMsg;
	private static String noBackupMasterMsg;
	private static String clusterUpgradeErrorMsg;
	private static String clusterUpgradeSuccessMsg;
	private static String clusterUpgradeFailedMsg;
	private static String failedStr;
	private static String successStr;
	private static String unknownStr;
	private static String incompleteStr;
	private static String confirmFailoverMastMsg;
	private static String failingOverMsg;
	private static String waitingForMasterMsg;
	private static String stillMasterMsg;
	private static String forceFailoverFailedMsg;
	private static String confirmClusterRestoreMsg;
	private static String clusterCheckingForBackupMasterMsg;
	private static String clusterLeaveMsg;
	private static String clusterJoinMsg;
	private static String rebootingClusterMsg;
	private static String timeOutWaitingClusterMsg;
	private static String restoreClusterImgMsg;
	private static String clusterRestoreDoneMsg;
	private static String clusterBackupDiffVersMsg;
	private static String confRestoreBigEdgeMsg;
	private static String haUpgradeSingleConfirmMsg;
	private static String confirmRebootHaChangeMsg;
	private static String noActiveDeviceMsg;
	private static String noClusterReformMsg;
	private static String downgradeMsg;
	private static String downgradeMsg2;
	private static String downgradeMsg3;
	private static String successDowngradeStr;
	private static String haDropInModeErrorMsg;
	private static String haDropInModeErrorMsg1;
        private static String uploadCustomLogoSuccessfullyMsg;
	private static String downgradeBlockMsg;
	private static String downgradeConfirmMsg;
	private static String downgradeClusterConfirmMsg;
	private static String oldVersionBelow11_7_5Str;
	private static String oldVersionBelow11_8_4Str;
        private static String configSaveIncompatibleVersion;
	private static String confirmUpgradeConfig;
	private static String configConvertMsg;
	private static String configConvertFailedMsg;
	private static String confirmRebootHaIpChangeMsg;
	private static String rebootDeviceMsg2;
	private static String clusterUpgradeDisruptMsg;
	private static String confirmRebootHaInfChangeMsg;
	private static String confirmRebootHaIdChangeMsg;
	private static String xtm2BackupWarningMsg;
	private static String checkingIntfCountMsg;
	private static String msgIntfCountRequired;
	private static String upgradeDidntUpgradeMsg;
	private static String modelMismatchMsg;
	private static String connectingDeviceMsg;
	private static String initiatingWapsScanMsg;
	private static String initiatingWapsScanFailedMsg;
	private static String searchingResultMsg;
	private static String gwcPolicyNotExitMsg;
	private static String webSenseUpgradeMsg1;
	private static String webSenseUpgradeMsg2;
	private static String upgradeErrorSkipVersionMsg;
	private static String wapsListRetrievalMsg;
	private static String requireAdministratorPrivilegeMsg;
	private static String containWirelessInterfaceErrorMsg;
	private static String imgRecoverDowngradeSuccessfully;
	private static String imgRecoverUpgradeSuccessfully;
	private static String  dslUpgradeConfirmMsg;
	private static String dslUpgradeConfirmRebootMsg;
	private static String dxcpClientCheckMsg;
	private static String dxcpClientSnMismatchMsg;
	private static String dxcpClusterNameMismatchMsg;
	private static String importCertMsg;
	private static String importCertErrorMsg;
	private static String logoutOtherAdminSessionsMsg;
	private static String saveGwcConfigureMsg;
	private static String confirmRemoveDxcpObjsMsg;
	private static String confirmRemoveUselessDxcpObjsMsg;
	private static String fireboxContainsInvalidConfigMsg;
	private static String policyManagerIsExitingMsg;
	private static String mocuUploadingOSImgMsg;
	private static String mocuReceivingMsg;
	private static String mocuRebootingMsg;
	private static String upgradeXTMvError32bitsMsg;
	private static String upgradeXTMvError64bitsMsg;
	private static String upgradeCross120PptpMsg;
	private static String daasRegistrationCheckMsg;
	private static String confirmRemoveDaasObjsMsg;
	private static String confirmRemoveUselessDaasObjsMsg;
    private static String imgUploadSuccessDownloadAskMsg;
    private static String configDownloadAskMsg;
	private static String downloadingMsg;
    private static String backupAndRestoreBackupMemberMsg;
    private static String sslvpnClientDownloadNotSupportedMsg;
    private static String sslvpnClientDownloadNotEnabledMsg;
    private static String sslvpnClientDownloadErrorMsg;
    private static String invalidNetworkSettingsWarnMsg;
    private static String uploadHTTPSExceptionListSuccessfullyMsg;
    private static String noSupportForHTTPSExcetionInOldFireboxMsg;
    private static String noSupportForAccessPortalOldFireboxMsg;
    // Texts for the HA peer connection states
    private static String []HA_PEER_CONS_STATUS_STR;
    /**
     * A static int with no initializer, so it is 0 until assigned.
     */
    private static int headerTxtYPad;
    private static String uploadCustomLoginLogoSuccessfullyMsg;
    private static String uploadCustomHeaderLogoSuccessfullyMsg;
    private static String uploadCustomBackgroudImageSuccessfullyMsg;
    private static String uploadCustomCssFileSuccessfullyMsg;
    private static String uploadCustomAppIconSuccessfullyMsg;
    private static String errorDownloadIkev2FromPre121Device;
    private static String invalidProxyActionProxyServerCertificateMsg;
    public static String imgRestoredMsg;
    public static String cannotRestoreClusterMsg;
    private static String apLicenseStatusMsg;
    private static String noSupportForApLicenseOldFireboxMsg;
    private static String apNotHaveActivatedLicenseMsg;
    private static String apLicenseStatusCheckFailedMsg;

    // Configuration modes
    public static int MODE_DOWNLOAD_CONFIGURATION;
	/**
	 * These mode values are not final, so they are not compile-time constants. They cannot be used
	 * as switch case labels, and every reader sees whatever value they hold at that moment. Until
	 * assigned they are all 0, which makes them equal to each other.
	 */
	public static int MODE_UPLOAD_CONFIGURATION;
	public static int MODE_REBOOT;
	public static int MODE_DOWNLOAD_LICENSES;
	public static int MODE_BACKUP;
	public static int MODE_RESTORE;
	public static int MODE_UPGRADE;
	public static int MODE_CHANGE_PASSPHRASES;
	public static int MODE_GET_DEVICE_INFO;
	public static int MODE_EXPIRE_LEASE;
	public static int MODE_GET_DVCP_MANAGED_FLAG;
	public static int MODE_DOWNLOAD_COUNTRY_INFO;
	public static int MODE_UPLOAD_IMAGE_LOGO;
	public static int MODE_GET_UNACTIVATED_ACCESS_POINTS;
	public static int MODE_RETRIEVE_AVAILABLE_CHANNEL;
	public static int MODE_UPLOAD_AUTH_PORTAL_LOGO;
	public static int MODE_LOGIN_TO_MANAGE_ADMIN_USERS;
    public static int MODE_UPLOAD_LOGON_BANNER_LOGO;
    public static int MODE_DOWNLOAD_IKEV2_PROFILE;
    public static int MODE_UPLOAD_HTTPS_EXCEPTION_LIST;
    public static int MODE_UPLOAD_CLIENTLESSVPN_LOGIN_LOGO;
    public static int MODE_UPLOAD_CLIENTLESSVPN_HEADER_LOGO;
    public static int MODE_UPLOAD_CLIENTLESSVPN_BACKGROUND_IMAGE;
    public static int MODE_UPLOAD_CLIENTLESSVPN_CSS_FILE;
    public static int MODE_UPLOAD_CLIENTLESSVPN_APP_ICON;
    public static int MODE_DOWNLOAD_SSLVPN_CLIENT_WIN;
    public static int MODE_DOWNLOAD_SSLVPN_CLIENT_MAC;
    public static int MODE_DOWNLOAD_SSLVPN_CLIENT_OVPN;
    public static int MODE_UPDATE_AP_LICENSE;

    // Constant for component dimensions
	private static final int DESCR1_WIDTH   			= 226;

	/**
	 * Passphrase length bounds of 8 and 32 characters. They are instance constants, not static, so
	 * they cannot be read without a dialog instance.
	 */
	private final int MIN_PASSWD_LENGTH = 8;
	private final int MAX_PASSWD_LENGTH = 32;
	
	/**
	 * Public and non-final, so any class can read or replace these names. Instances take their
	 * default user from STATUS_USER when they are constructed.
	 */
	public static String SUPER_ADMIN_USER;
	public static String STATUS_USER;
	
	/**
	 * Not final; it holds 0 until assigned.
	 */
	private static int MAX_NUMBER_OF_SERVERS;
	
	private static String []CLUSTER_COLUMN_NAMES;

	// List of servers for selecting the server ip address
	private static LinkedList serverList;
        
	/**
	 * Static, so the last user name and authentication server stay in place after the dialog
	 * closes and are seen by the next dialog.
	 */
	private static String savedUserName;
	private static String savedAuthServer;
        
	// Connection dialog data variables
	private static String applianceFirmwareVersion;
	/**
	 * Static, so the details of one appliance remain until the next connection overwrites them.
	 * After a dialog for a different device, these values may still describe the earlier device.
	 */
	private static String applianceModel;
	private static String applianceBuildNumber;
	private static String applianceSn;
	private static String applianceName;
   public static String loggedInHost;
   public static String loggedInUser;
   public static String loggedInPwd;
   public static String loggedInDomain;
	// DaaS Registration status
	private static boolean daasRegistrationStatus;
	
	private boolean busyFlag = false;
	// Actual mode for this instance of ConnectApplianceDialog
	private int mode = MODE_DOWNLOAD_CONFIGURATION;
	
	private final VPMPropertyManager propManager;
	private ConnectApplianceCallback callback;
	private String upgradeFilePath;
	private String imageLogoFilePath;
	private String newStatusPassphrase;
	private String newConfigurationPassphrase;
	       
	private String savedHost = "";
	/**
	 * STATUS_USER is copied when the instance is created. Changing STATUS_USER later does not
	 * change this field, and if STATUS_USER is still null then, userName starts as null.
	 */
	private String userName = STATUS_USER;
	private String savedPassword = "";
    private String httpsExceptionListFilePath;
    
    private String customLoginLogoFilePath;
    private String customHeaderLogoFilePath;
    private String customBackgroundImageFilePath;
    private String customCssFileFilePath;
    private String customAppIconPath;
    private String clientlessVpnAppName;
    
	private static boolean isOpenFireboxFromPM;
	
	/**
	 * Starts as the string "-1", not null, so code that compares it as text never meets null
	 * before a version is stored.
	 */
	private String boxVersion = "-1";
	private boolean showRebootDialog = false;
	private boolean firmwareUpgradeAndSaveConfigOperation = false;
	private boolean downloadConfigDuringStartup = false;

	private String hostnameIP;
	private String password;
	
	private WSMServer	wsmServer = null;	
	
	private String auditComment = null;
	
	private String apLicenseStatus  = "";

	private final JLabel lblIcon = new JLabel();
	private final JLabel lblExplanation = new JLabel();	
	
	/**
	 * Declared as JPasswordField, so only that API is reachable through these fields without a
	 * cast.
	 */
	private final JPasswordField txtPassword = new PasswordFieldExtended();
	private final JTextField txtUserName = new JTextField();
	/**
	 * Field initializers run at construction, so the static label text is read once per instance.
	 * A later change to domainLbl or authServerLbl does not update labels that already exist. A
	 * null text gives an empty label.
	 */
	private final JLabel lblDomain = new JLabel(domainLbl);
	private final JTextField txtDomain = new JTextField();
	private final JLabel lblAuthServer = new JLabel(authServerLbl);
	private final JComboBox cbxAuthServer = new JComboBox();

	private final JPasswordField txtStatus = new PasswordFieldExtended();
	private final JPasswordField txtStatusC = new PasswordFieldExtended();
	private final JPasswordField txtConfig = new PasswordFieldExtended();
	private final JPasswordField txtConfigC = new PasswordFieldExtended();
	private final JLabel lblStatus = new JLabel();
	private final JLabel lblStatusC = new JLabel();
	private final JLabel lblConfig = new JLabel();
	private final JLabel lblConfigC = new JLabel();
	private final JLabel lblHeading = new JLabel();

    // Ok and cancel buttons panel
	private UtilButtonPanel pnlOkCanButton;
	
	/**
	 * Same as above: these label texts are fixed when the dialog instance is created.
	 */
	private final JLabel lblServer = new JLabel(serverLbl);
	private final JLabel lblUserName = new JLabel(userNameLbl);
	private final JLabel lblPassword = new JLabel(passwdLbl);
	
	private final JComboBox cbxIp = new JComboBox();
	/**
	 * The button captions are read from okBtn and cancelBtn when each instance is built. They must
	 * be set before the first dialog is constructed, or the buttons start with no text.
	 */
	private final JButton btnOK = new JButton(okBtn);
	private final JButton btnCancel = new JButton(cancelBtn);

	// Progress dialog comopnents
	private final JPanel pgbProgressPane = new JPanel();
	/**
	 * The status label takes statusLbl as it is when the instance is constructed.
	 */
	private final JLabel lblStatusMsg = new JLabel(statusLbl);
    private final JProgressBar pgbProgress = new JProgressBar();
    /**
     * Not final and not created here, so it is null until it is built.
     */
    private ProgressTablePane progressTable;
    private JPanel pnlRoot;
    
	private VpmFrame vpmFrame = null;
	
    private WorkerThread workerThread;

	private Object workerData;
	
	// storing the cluster members' information for management if cluster feature is
	// enabled in firmware
	private static Hashtable<String, String> clusterMemberIpTable;
    /**
     * Hashtable throws NullPointerException on a null key or value, so a member without an address
     * or name cannot be stored as null and must be left out instead. Each method call is
     * synchronized, but a sequence of calls across these tables is not atomic.
     */
    private static Hashtable<String, String> clusterMemberIpv6Table;
	private static Hashtable<String, String> clusterMemberNameTable;
	private static Hashtable<String, String> clusterMemberCVersionTable;
	/**
	 * Static like the member tables, so cluster data from one connection stays visible to later
	 * dialogs until it is replaced.
	 */
	private static WgXmlRpcResponse clusterInfo;
}
