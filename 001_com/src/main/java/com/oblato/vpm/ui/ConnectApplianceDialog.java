package com.oblato.vpm.ui;

import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WSMServer;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.JComboBoxWithMargin;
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

public class ConnectApplianceDialog extends UtilDialog
	implements StatusListener, ButtonActionsListener
{
	/**
	 * This must stay above the static block, whose catch clause logs through it.
	 */
	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	/**
	 * This initializer runs before the static block, so the bundle assigned there is kept. Moving
	 * this line below the block would reset res to null.
	 */
	static ResourceBundle res = null;
	private static final long UPGRADE_REBOOT_WAIT_TIME = 15000;
	private static final long MAX_FAILOVER_WAIT_TIME = 30000;
	/**
	 * This is ten million in decimal, slightly under 10 × 1024 × 1024 = 10485760.
	 */
	private static final long MAX_EDGE_BACKUP_IMAGE_SIZE = 10000000;
	private final long SLEEP_INTERVAL_TIME_FOR_SCAN_WAPS = 500;
	private final int MAX_WAP_SCANS = 3;
	private final int WAP_POLLS_PER_SCAN = 3;

	private static char serverLblMne, passwdLblMne, statusLblMne;
	private static String serverLbl, userNameLbl, domainLbl;
	private static String authServerLbl, headingLbl, configPasswdLbl;
	private static String connDialogTitle;
	private static String invalidPassphraseTitle;
	private static String dialogTitle;
	private static String statusLbl, explanationLbl, passwdLbl, confirmPasswdLbl;
	private static String configLbl, passphraseLbl, adminUserNameLbl, adminPassphraseLbl, asciiCharStatusPassphrase, asciiCharAdminPassphrase;
	private static String okBtn, cancelBtn;

	private static String loggingInMsg, enterServerIPMsg, enterUserNameMsg;
	private static String enterDomainMsg, enterPassPhraseMsg, statusPassPhraseNotMatchedMsg;
	private static String adminPassPhraseNotMatchedMsg, statusPassphraseLengthMsg, adminPassphraseLengthMsg;
	private static String changePassphraseMsg, diffPassphraseMsg;
	private static String versionConflictMsg;
	private static String pmIncompatibleApplianceVersionUpgradeMsg;
	private static String upgradeWsmPostApplianceUpgradeMsg;
	private static String upgradeMsPostApplianceUpgradeMsg;
	private static String likeToConvertMsg, licenseRetrievalMsg, certificatesRetrievalMsg, configDownloadMsg;
	private static String configDatabaseMsg, rebootingMsg;
	private static String rebootingFireBoxWarningMsg;
	private static String rebootingFireBoxMsg, waitingForFireboxMsg;
	private static String uploadingOSImgMsg, uploadingWGPKGImgMsg, savingLicenseMsg;
	private static String lockingDeviceMsg, unknownLicenseMsg, unableToLockDeviceMsg;
	private static String userLockedDeviceMsg, ipAddrNotMatchMsg;
	private static String fireBoxVersionCheckMsg, licRetrievalMsg, backingUpImgMsg;
	private static String imgSavedMsg, restartMsg;
	private static String restoreImgMsg, lockedForDeviceMsg, imgRestoredMsg;
	private static String imgNotRestoreMsg, serialNoNotMatchMsg, incorrectBackupPassphraseMsg;
	private static String invalidFileHeaderMsg, changingPassphrasesMsg, changingPassphraseForDeviceMsg;
	private static String passphraseChangedMsg, updatePassphraseInWSMMsg, invalidIPSecCertificateMsg;
	private static String thirdPartyCertificateInvalidMsg;
	private static String invalidWirelessCertificateMsg, invalidWirelessCACertificateMsg, lowerPMVersionMsg;
	private static String preVersionMsg, learnAbtFireboxMsg, upgradeFireboxVersionMsg;
	private static String upgradeFireboxImgMsg, cannotUpgradeFireboxMsg, downgradeFireboxMsg;
	private static String upgradeFireBoxMsg, upgradeNonWguWarnMsg, upgradeWguWarnMsg;
	private static String upgradeWrongPlatformWarnMsg;
	private static String invalidUpgradeProcedureMsg, upgradeImageMsg, abortingUpgradeMsg;
	private static String imgUpgradationNotSupportedMsg, activeSecondaryAppMsg;
	private static String preparingConfigMsg, generatingPoliciesMsg;
	private static String uploadingConfigurationMsg;
	private static String backupFailedMsg, selectFileMsg, savedSuccessfullyMsg;
	private static String wantFireBoxBackupMsg, continueUpgradeMsg;
	private static String waitingForRebootingMsg, imgUploadOSSuccessfullyMsg;
	private static String imgUploadWGPKGSuccessfullyMsg;
	private static String connectFireboxForUpgradeMsg, saveConfigFileToDiskMsg, upgradeVerSuccessMsg;
	private static String timeOutWaitingMsg, autoHAsyncFailed, savingCommentsMsg, failToContactMgmtServerMsg;
	private static String sessionInitiatedByUserMsg, sessionInitiatedFromsrcIPMsg, sunchronizeManuallyMsg;
	private static String terminatingSessionMsg, loggingOutMsg, loggedOutMsg;
	private static String getLogonBannerLogoMsg;
	private static String restartingFireboxMsg, doneMsg, failToResolveHost;
	private static String upgradeVeryOldFireboxMsg, saveConfigToOldFireboxMsg;
	private static String clusterMasterCheckMsg, notClusterMasterMsg, notClusterOnDeviceMsg;
	private static String badClusterOnDeviceMsg, clusterMemberNameText, clusterMemberIdText;
	private static String clusterStatusText, clusterManagementIPText, clusterUpgradeTableMsg;
	private static String noRestoreMemberImageMsg, noImageFileMsg, clusterRestoreTableMsg, imgRestoredClusterMsg;
	private static String powerOnAllDeviceMsg, restoreImgDoneMsg, powerOffDeviceMsg, rebootMastFailedMsg;
	private static String confirmRebootMastMsg;
	private static String clusterMemberDiffVersionMsg;
	private static String cannotBackupClusterMemberMsg;
	private static String cannotRestoreClusterMemberMsg;
	private static String missingClusterBackupInfoMsg, mismatchedClusterConfigMsg, missingImageFileInClusterBackup;
	private static String missingClusterVersionInClusterBackup, mismatchedClusterVersionBackupMsg;
	private static String rebootDeviceMsg, confirmRebootDeviceMsg;
	private static String selectClusterMemberTitle, selectClusterMemberMsg, noLicenseMsg, expireLeaseFailMsg,noBackupMasterMsg;
	private static String clusterUpgradeErrorMsg, clusterUpgradeSuccessMsg, clusterUpgradeFailedMsg, failedStr;
	private static String successStr, unknownStr, incompleteStr, confirmFailoverMastMsg, failingOverMsg;
	private static String waitingForMasterMsg, stillMasterMsg, forceFailoverFailedMsg;
	private static String confirmClusterRestoreMsg, clusterCheckingForBackupMasterMsg;
	private static String clusterLeaveMsg, clusterJoinMsg;
	private static String rebootingClusterMsg, timeOutWaitingClusterMsg, restoreClusterImgMsg, clusterRestoreDoneMsg;
	private static String clusterBackupDiffVersMsg;
	private static String confRestoreBigEdgeMsg;
	private static String haUpgradeSingleConfirmMsg;
	private static String confirmRebootHaChangeMsg;
	private static String cannotRestoreClusterMsg;
	private static String noActiveDeviceMsg;
	private static String noClusterReformMsg;
	private static String downgradeMsg, downgradeMsg2, successDowngradeStr;
	private static String haDropInModeErrorMsg, haDropInModeErrorMsg1;
	private static String uploadCustomLogoSuccessfullyMsg;
	private static String downgradeBlockMsg, downgradeConfirmMsg;
	private static String oldVersionBelow11_7_5Str, oldVersionBelow11_8_4Str, configSaveIncompatibleVersion;
	private static String confirmUpgradeConfig, configConvertMsg, configConvertFailedMsg;
	private static String confirmRebootHaIpChangeMsg;
	private static String rebootDeviceMsg2;
	private static String clusterUpgradeDisruptMsg;
	private static String confirmRebootHaInfChangeMsg;
	private static String confirmRebootHaIdChangeMsg;
    private static String xtm2BackupWarningMsg;
	private static String checkingIntfCountMsg, msgIntfCountRequired, upgradeDidntUpgradeMsg;

	private static String modelMismatchMsg, connectingDeviceMsg, initiatingWapsScanMsg;
	private static String initiatingWapsScanFailedMsg, searchingResultMsg, gwcPolicyNotExitMsg;
	private static String webSenseUpgradeMsg1, webSenseUpgradeMsg2;
	private static String upgradeErrorSkipVersionMsg;
	private static String wapsListRetrievalMsg, requireAdministratorPrivilegeMsg;
   private static String containWirelessInterfaceErrorMsg;
   private static String imgRecoverDowngradeSuccessfully, imgRecoverUpgradeSuccessfully;
    private static String dslUpgradeConfirmMsg;
    private static String dslUpgradeConfirmRebootMsg;
  private static String dxcpClientCheckMsg, dxcpClientSnMismatchMsg, dxcpClusterNameMismatchMsg;
  private static String importCertMsg, importCertErrorMsg;
	private static String logoutOtherAdminSessionsMsg, saveGwcConfigureMsg;
	private static String confirmRemoveDxcpObjsMsg, confirmRemoveUselessDxcpObjsMsg;
  /**
   * The array has room for exactly 10 entries.
   */
  private static String [] HA_PEER_CONS_STATUS_STR = new String[10];
  private static int headerTxtYPad;

	// Load the localized strings before the remaining static defaults are set
	static {
		// Static initializers run in textual order, so this block runs after logger and res are
		// set and before every static initializer below it. Defaults are set before the bundle is
		// read, so they are still in place if loading the bundle throws.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			// Catching Throwable lets class initialization finish even if loading fails. Strings
			// not yet assigned stay null, and so do res and the labels and column names built from
			// them.
			logger.error(e.getMessage(), e);
		}
	}

	// Data configured for all modes
	public static int MODE_DOWNLOAD_CONFIGURATION=0;
	/**
	 * These are plain statics, not compile-time constants, so they cannot be used as switch case
	 * labels. The values 0 to 17 are all distinct.
	 */
	public static int MODE_UPLOAD_CONFIGURATION=1;
	public static int MODE_REBOOT=2;
	public static int MODE_DOWNLOAD_LICENSES=3;
	public static int MODE_BACKUP=4;
	public static int MODE_RESTORE=5;
	public static int MODE_UPGRADE=6;
	public static int MODE_CHANGE_PASSPHRASES=7;
	public static int MODE_GET_DEVICE_INFO=8;
	public static int MODE_EXPIRE_LEASE=9;
	public static int MODE_GET_DVCP_MANAGED_FLAG=10;
	public static int MODE_DOWNLOAD_COUNTRY_INFO=11;
	public static int MODE_UPLOAD_IMAGE_LOGO=12;
	public static int MODE_GET_UNACTIVATED_ACCESS_POINTS=13;
	public static int MODE_RETRIEVE_AVAILABLE_CHANNEL=14;
	public static int MODE_UPLOAD_AUTH_PORTAL_LOGO=15;
	public static int MODE_LOGIN_TO_MANAGE_ADMIN_USERS=16;
    public static int MODE_UPLOAD_LOGON_BANNER_LOGO = 17;
    private static final int DESCR1_WIDTH = 226;

	/**
	 * These are instance constants, unlike the static constants above, so each dialog holds its
	 * own copy.
	 */
	private final int MIN_PASSWD_LENGTH=8, MAX_PASSWD_LENGTH=32;
    public static String SUPER_ADMIN_USER = "admin";
    public static String STATUS_USER = "status";

	private static int MAX_NUMBER_OF_SERVERS=10;
	/**
	 * The entries are copied when this line runs, which is after the static block, so they hold
	 * the localized text. If the block moved below this line, the first four entries would be
	 * null. The fifth entry is a fixed literal and is never localized.
	 */
	private static String[] CLUSTER_COLUMN_NAMES = {
      clusterMemberNameText,
	  		clusterMemberIdText,
			clusterManagementIPText,
			clusterStatusText,
			"cversion (not shown)",
    };
	/**
	 * This list is static, so every dialog instance shares it, and it lasts as long as the class.
	 */
	private static LinkedList serverList = new LinkedList();
	private boolean busyFlag=false;
	/**
	 * A new dialog starts in MODE_DOWNLOAD_CONFIGURATION, which is 0.
	 */
	private int mode=MODE_DOWNLOAD_CONFIGURATION;
	private final VPMPropertyManager propManager;
	private ConnectApplianceCallback callback;
	private String upgradeFilePath;
	private String imageLogoFilePath;
	private String newStatusPassphrase;
	private String newConfigurationPassphrase;
	private String savedHost="";
    /**
     * This copies STATUS_USER when the dialog is built. STATUS_USER is not final, so a later
     * change to it does not affect dialogs that already exist.
     */
    private String userName=STATUS_USER;
	private String savedPassword = "";
	/**
	 * Fields with initializers declared after the static block are assigned after it runs. Any
	 * value the block gave them would be overwritten here.
	 */
	private static String savedUserName = "";
	private static String savedAuthServer = "Firebox-DB";
	/**
	 * The sentinel "-1" is a string, so it has to be compared as text, not as a number.
	 */
	private static String applianceFirmwareVersion = "-1";
	private static String applianceModel = "";

	/**
	 * These are shared by all instances and stay set after a dialog is closed, unlike the
	 * per-instance savedHost and savedPassword.
	 */
	public static String loggedInHost = "";
	public static String loggedInUser = "";
	public static String loggedInPwd = "";
	public static String loggedInDomain = "";
	private static boolean isOpenFireboxFromPM = false;

	private String boxVersion = "-1";
    private boolean showRebootDialog = false;
	private boolean firmwareUpgradeAndSaveConfigOperation=false;
	private boolean downloadConfigDuringStartup=false;
	private String hostnameIP;
	private String password;
	private WSMServer wsmServer = null;
    private String auditComment = null;
	// UI components
	private final JLabel lblIcon = new JLabel();
	private final JLabel lblExplanation = new JLabel();
	private final JPasswordField txtPassword = new PasswordFieldExtended();
	private final JTextField txtUserName = new JTextField();
	/**
	 * Labels and buttons built from the static strings take the values current when the dialog is
	 * constructed. After a failed load those values may be null.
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
	private UtilButtonPanel pnlOkCanButton;
	private final JLabel lblServer = new JLabel(serverLbl);
	private final JLabel lblUserName = new JLabel(userNameLbl);
	private final JLabel lblPassword = new JLabel(passwdLbl);
	private final JComboBox cbxIp = new JComboBoxWithMargin();
	private final JButton btnOK = new JButton(okBtn);
	private final JButton btnCancel = new JButton(cancelBtn);
	private final JPanel pgbProgressPane = new JPanel();
	private final JLabel lblStatusMsg = new JLabel(statusLbl);
	private final JProgressBar pgbProgress = new JProgressBar();
	private ProgressTablePane progressTable;
	private JPanel pnlRoot;
	
	private VpmFrame vpmFrame = null;
	
	// Worker thread
	private WorkerThread workerThread;

	/**
	 * Hashtable throws NullPointerException on a null key or value, so every put needs non-null
	 * strings. These tables and clusterInfo are static and shared by all dialogs.
	 */
	private static Hashtable<String, String> clusterMemberIpTable = new Hashtable<>();
	private static Hashtable<String, String> clusterMemberIpv6Table = new Hashtable<>();
	private static Hashtable<String, String> clusterMemberNameTable = new Hashtable<>();
	private static Hashtable<String, String> clusterMemberCVersionTable = new Hashtable<>();
	private static WgXmlRpcResponse clusterInfo = null;
}
