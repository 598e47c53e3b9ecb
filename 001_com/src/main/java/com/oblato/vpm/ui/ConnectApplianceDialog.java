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
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.util.VpmProperties;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.ui.util.UIUtils;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableModel;
import com.oblato.vpm.config.ConfigUtils;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMVersion;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.license.Feature;
import java.net.InetAddress;
import java.util.Vector;
import javax.swing.SwingUtilities;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.vpm.config.ApplianceManagerException;
import com.oblato.vpm.config.BackupImageHeader;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.backup.BackupRestoreClusterDialog;
import com.oblato.vpm.ui.backup.BackupRestoreDialog;
import com.oblato.vpm.util.WGDLInfo;
import java.io.File;
import java.io.IOException;
import java.util.List;
import org.jdom.Element;
import org.jdom.JDOMException;
import com.oblato.util.Util;
import com.oblato.vpm.ui.wizard.upgrade.UpgradeHAtoFireClusterWizard;
import com.oblato.vpm.config.VPMApplianceManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.WebServerCertParamObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.util.Assert;
import java.io.FileFilter;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.vpm.convert.ConfigConvertMercer;
import com.oblato.vpm.ui.config.SystemPropDialog;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.vpm.config.PolicySorter;
import com.oblato.vpm.config.UpgradeImageValidator;
import com.oblato.vpm.ui.backup.UpgradeDialog;
import com.oblato.util.ApplicationControl;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.WebSenseSurfControl;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Observable;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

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

	/**
	 * Assigns every static label, mnemonic and message its built-in English text. Because the
	 * fields are static, each call overwrites the values seen by every instance of the dialog,
	 * including any set earlier. Texts starting with <html> break lines with <br>; the plain ones
	 * use \n.
	 */
	private static void resourceDefaults()
	{
		serverLbl = "IP Address or Name:";
		serverLblMne = 'S';
		userNameLbl = "User Name:";
		domainLbl = "Domain:";
		authServerLbl = "Authentication Server:";
		// The <html> wrapper makes this render as HTML, so any line break added here must be <br>;
		// \n has no effect inside HTML text.
		headingLbl = "<html>Type the Firebox passphrases. If you do not want to change a " +
		"passphrase, leave the text box blank.</html>";
		configPasswdLbl = "Configuration Passphrase:";
		passwdLblMne = 'P';
		connDialogTitle = "Passphrases Identical";
		invalidPassphraseTitle="Passphrase Invalid";
		// The $NON-NLS-1$ marker tells Eclipse's externalization check that this literal is not
		// for translation. The other literals carry no such marker.
		dialogTitle = "title"; //$NON-NLS-1$ 
		statusLbl = "Status...";
		statusLblMne = '0';
		explanationLbl = "";
		passwdLbl = "Status Passphrase:";
		confirmPasswdLbl = "Confirm Passphrase:";
		passphraseLbl = "Passphrase:";
		adminUserNameLbl = "Administrator User Name:";
		adminPassphraseLbl = "Administrator Passphrase:";
		configLbl = "Specify a user name and passphrase for a user with administrative <BR>" +
		"privileges.";
		asciiCharStatusPassphrase = "Please enter only ASCII characters for 'status' passphrases.";
		asciiCharAdminPassphrase = "Please enter only ASCII characters for 'admin' passphrases.";
		okBtn = "OK";
		cancelBtn = "Cancel";
		headerTxtYPad = 20;
		loggingInMsg = "Logging in...";
		enterServerIPMsg = "Please enter Server IP/Name";
		enterUserNameMsg = "You must specify a user name.";
		enterDomainMsg = "You must specify a domain.";
		enterPassPhraseMsg = "You must specify a passphrase.";
		statusPassPhraseNotMatchedMsg = "The two 'status' passphrases do not match";
		adminPassPhraseNotMatchedMsg = "The two 'admin' passphrases do not match";
		// {0} is the minimum and {1} the maximum length, in the order the sentence reads them.
		statusPassphraseLengthMsg = "The 'status' passphrase must be between {0} and {1} characters long";
		adminPassphraseLengthMsg = "The 'admin' passphrase must be between {0} and {1} characters long";
		changePassphraseMsg = "At least one passphrase must be changed before continuing";
		diffPassphraseMsg = "The 'status' and 'admin' passphrases must be different.";
		// {0} is the Policy Manager version and {1} the Fireware version on the device.
		versionConflictMsg = "Policy Manager version {0} does not work with the Fireware version {1}.";
		// {0} is the installed Policy Manager version and {1} the device OS version, which appears
		// twice. Callers must pass the arguments in that order. The &nbsp runs indent the line
		// after each <br>.
		pmIncompatibleApplianceVersionUpgradeMsg = "<html> You currently have Policy Manager v{0} " +
				"installed. Fireware XTM OS v{1} is currently installed on your XTM device. <br> " +
				"&nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp You cannot use an older version of " +
				"Policy Manager to manage an XTM device. <br> &nbsp &nbsp &nbsp Before you can manage your " +
				"XTM device, you must upgrade Policy Manager to v{1}. </html>";
		likeToConvertMsg = "The configuration file is of version {0}. It must be converted to the latest version before being used.\nWould you like to convert it now?";
		licenseRetrievalMsg = "Retrieving licenses from the Firebox...";
		certificatesRetrievalMsg = "Retrieving certificates from the Firebox...";
		configDownloadMsg = "Downloading config from the Firebox ...";
		configDatabaseMsg = "Building config database...";
		rebootingMsg = "Rebooting...";
		rebootingFireBoxMsg = "The Firebox is rebooting...";
		// {0} is a number of minutes.
		rebootingFireBoxWarningMsg = "This process can take {0} minutes or longer.";
		waitingForFireboxMsg = "Timed out waiting for Firebox to come back from rebooting.";
		uploadingOSImgMsg = "Uploading the OS file.";
		uploadingWGPKGImgMsg = "Uploading the Component Package.";
		savingLicenseMsg = "Saving licenses...";
		lockingDeviceMsg = "Locking device in Management Server...";
		unknownLicenseMsg = "Unknown license features below found in the licenses of the Firebox.\n{0} They will be ignored in Policy Manager.";
		unableToLockDeviceMsg = 
			"Unable to lock device in Management Server. The configuration passphrase "
			+ "will not be\nautomatically entered if you save to this device with this "
			+ "instance of policy manager.";
		// The escaped quotes surround {0}, the user holding the lock, so the name appears in
		// double quotes.
		userLockedDeviceMsg = 
			"Device is currently locked by \"{0}\" in the Management Server.\n"
			+ "The configuration passphrase will not be automatically entered if you "
			+ "save to this\ndevice with this instance of policy manager.";
		ipAddrNotMatchMsg = "The specified IP address does not match any of the interfaces specified in this config file.\nAre you sure you want to save to this Firebox?";
		fireBoxVersionCheckMsg = "Checking the model and version of Firebox...";
		clusterMasterCheckMsg = "Checking for clustering...";
		notClusterMasterMsg = "<html>You cannot save the configuration to this Firebox, {0}.<br>It is not a FireCluster master.</html>";
		badClusterOnDeviceMsg = "<html>You cannot save the configuration to the Firebox.<br>The Firebox, {0} cluster module has an error.<br>{1}</html>";
		notClusterOnDeviceMsg = "<html>You cannot save the configuration to this Firebox, {0}.<br>You have enabled FireCluster, but this device is not a cluster member.</html>";
		licRetrievalMsg = "Retrieving licenses...";
		backingUpImgMsg = "Backing up image...";
		imgSavedMsg = "The backup image was saved successfully.";
		restartMsg = "The Firebox will restart when the restore is complete.\nDo you want to continue?";
		restoreImgMsg = "Restoring image...";
		restoreImgDoneMsg = "Restored the image on device";
		lockedForDeviceMsg = "*This instance of Policy Manager is locked to this device.";
		imgRestoredMsg = "The image has been restored. The Firebox is rebooting, \nplease wait 4 more minutes before you connect to it again.";
		// Takes three arguments: {0} is the member just restored, {1} the next member to power on
		// and {2} where it is reached. The text asks the user to click OK before the restore goes
		// on.
		imgRestoredClusterMsg = "The image for member, {0} has been restored. \nYou can power off this device now.\nPlease power on the device, {1} at {2} to restore its image. \nWhen it is on, click OK to continue.";
		clusterMemberDiffVersionMsg = "Some cluster members are running different version of firmware.\nWhen restoring this backup image to a cluster, it'll run the same\nversion of firmware as the current cluster master.";
		// Argument order is image first, appliance second.
		imgNotRestoreMsg = "Cannot restore {0} image to {1} appliance.";
		serialNoNotMatchMsg = "The serial numbers do not match.  Any licenses contained in the image will not be valid for this Firebox.  Continue?";
		incorrectBackupPassphraseMsg = "The specified backup passphrase is incorrect.";
		invalidFileHeaderMsg = "Invalid file header in backup image.";
		changingPassphrasesMsg = "Changing passphrases...";
		changingPassphraseForDeviceMsg = "Changing passphrase for the device in the Management Server...";
		passphraseChangedMsg = "The passphrases have been changed successfully.";
		updatePassphraseInWSMMsg = "The passphrases have been changed successfully on the device.\nHowever, Policy Manager was unable to update the device information\nin the Management Server. Please update the status and configuration\npassphrases for this device in WSM as soon as possible.";
		invalidIPSecCertificateMsg = "<html>VPN Gateway - {0} is using an invalid IPSec Firebox certificate.<br>Please select a valid certificate for the gateway before saving the config to the box.</html>";
		thirdPartyCertificateInvalidMsg = "The third party certificate used in the Web Server Certificate configuration is not valid.";
		invalidWirelessCertificateMsg = "<html>Wireless interface - {0} is using an invalid third party certificate.<br>Please select a valid certificate before saving the config to the box.</html>";
		invalidWirelessCACertificateMsg = "<html>Wireless interface - {0} is using an invalid CA certificate.<br>Please select a valid certificate before saving the config to the box.</html>";

		// {0} is the Fireware version on the device and {1} the System Manager version. The &nbsp
		// run separates the two on one line.
		lowerPMVersionMsg = "<html>You cannot save the configuration to the Firebox. The version of Fireware on the Firebox<br>is higher than the version of OblaTo System Manager (WSM) on your management station. <br><br>Fireware version: {0} &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp WSM version: {1} </html>";
		preVersionMsg = "<html>You cannot save the configuration to the Firebox. You must upgrade the Fireware version on your Firebox to<br>match the OblaTo System Manager (WSM) on your management station. Because the version of Fireware <br>is below v8.3, you must use a different upgrade procedure provided in the link below.<br><br>Fireware version: {0} &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp WSM version: {1}</html>";
		learnAbtFireboxMsg = "Learn more about how to upgrade your Firebox.";
		upgradeFireboxVersionMsg = "You must upgrade the Fireware version on your Firebox to match OblaTo System Manager (WSM).\nThe Firebox will restart when the upgrade is complete. Do you want to upgrade your Firebox now?";
		upgradeFireboxImgMsg = "The Firebox will be upgraded with a new Fireware image.\nThe Firebox will restart when the upgrade is complete. Do you want to upgrade your Firebox now?";
		// Unlike lowerPMVersionMsg, {0} here is the version of the upgrade file, not of the
		// device.
		cannotUpgradeFireboxMsg = "<html>Policy Manager cannot upgrade this Firebox because the version of Fireware on the Firebox<br>is higher than the version of OblaTo System Manager (WSM) on your management station. <br><br>Upgrade file version: {0} &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp WSM version: {1}</html>";
		downgradeFireboxMsg = "Learn more about how to downgrade a Firebox.";
		upgradeFireBoxMsg = "Learn more about how to upgrade your Firebox.";
		invalidUpgradeProcedureMsg = "<html>You cannot use this procedure to upgrade your Firebox. Because the version of Fireware <br>on your Firebox is below v8.3, you must use a different upgrade procedure.<br><br></html>";
		upgradeImageMsg = "The Firebox will be upgraded with a new Fireware image and your configuration file will be saved to the Firebox.\nThe Firebox will restart when the upgrade is complete. Do you want to upgrade your Firebox now?";
		abortingUpgradeMsg = "Aborting upgrade due to invalid image: {0}.";
		imgUpgradationNotSupportedMsg = "Upgrade image version not supported by Firebox.";
		upgradeNonWguWarnMsg = "<html>The selected file does not appear to be a .wgu file. A .wgu upgrade file must be<br>used to upgrade from version 10.2.x.  Do you want to continue?</html>";
		upgradeWguWarnMsg = "<html>The selected upgrade image is only intended for upgrading from version 10.2.x. The current<br>OblaTo device is running version {0}. Do you want to continue?</html>";
		upgradeWrongPlatformWarnMsg = "<html>The selected upgrade image does not appear to be for this OblaTo device model ({0}).<br>Do you want to continue?</html>";
		activeSecondaryAppMsg = "The Firebox you are saving configuration to is an active secondary appliance \nof an HA pair. Only the configuration will be uploaded to the Firebox. \nThe uploading of licenses will be skipped. To upload licenses, please bring up the \nprimary Firebox and save configuration to it.";

		preparingConfigMsg = "Preparing config ...";
		generatingPoliciesMsg = "Generating policies ...";
		uploadingConfigurationMsg = "Uploading configuration...";
		backupFailedMsg = "Backup failed.";
		selectFileMsg = "Please select a Fireware upgrade file.";
		savedSuccessfullyMsg = "The configuration was saved successfully.";
		wantFireBoxBackupMsg = "Do you want to create a Firebox backup image before the upgrade procedure starts?";
		continueUpgradeMsg = "Do you want to continue with the upgrade?";
		waitingForRebootingMsg = "Timed out waiting for Firebox to come back from rebooting.\nThe Fireware image upgrade may be successful. Please check your Firebox.";
		imgUploadOSSuccessfullyMsg = "The Firebox OS was successfully updated.";
		imgUploadWGPKGSuccessfullyMsg = "The Component Package was successfully applied.";
		connectFireboxForUpgradeMsg = "The configuration file could not be upgraded automatically.\nTo complete the upgrade, connect to the Firebox with Policy Manager, then\nsave your configuration file to the Firebox.";
		saveConfigFileToDiskMsg = "You should save your current configuration file to disk before you start the upgrade process.";
		upgradeVerSuccessMsg = "The upgrade to v{0}  was successful.";
		timeOutWaitingMsg = "Timed out waiting for Firebox to come back from restarting.";
		autoHAsyncFailed = "The upgrade to v{0} was successful, however the automatic HA synchronization\nfailed. Please go to Firebox System Manager to synchronize manually.";
		savingCommentsMsg = "Saving comments about this change to the Management Server...";
		failToContactMgmtServerMsg = "Policy Manager failed to contact the Management Server and is not able to log this operation.\nDo you wish to continue with this operation?";
		// {0} is the user and {1} the source IP. The text names 'Yes' and 'No', so it must be
		// shown with buttons carrying those labels.
		sessionInitiatedByUserMsg = "There is a read/write session initiated by user: {0}, from src IP: {1}\nClick 'Yes' to terminate the read/write session and continue or \nclick 'No' to abort the entire operation.";
		// Single-argument variant of the message above, with only the source IP in {0}.
		sessionInitiatedFromsrcIPMsg = "There is a read/write session initiated from src IP: {0}\nClick 'Yes' to terminate the read/write session and continue or \nclick 'No' to abort the entire operation.";
		sunchronizeManuallyMsg = "The configuration was saved, however the automatic HA synchronization\nfailed. Please go to Firebox System Manager to synchronize manually.";
		terminatingSessionMsg = "terminating the read/write session...";
		loggingOutMsg = "Logging out...";
		loggedOutMsg = "Logged out";

		// The placeholders appear in reverse order: {1}, the target OS version, is shown before
		// {0}, the installed System Manager version. The first argument is still the installed
		// version. The &nbsp runs indent the following lines, because HTML collapses ordinary
		// spaces.
		upgradeWsmPostApplianceUpgradeMsg = "<html> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp You have selected to upgrade your XTM device to Fireware XTM OS v{1}. You currently have OblaTo System Manager v{0} installed. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp    You cannot use an older version of OblaTo System Manager to manage this XTM device.<br> After you complete the upgrade for this XTM device, you must upgrade to OblaTo System Manager v{1} before you can manage this XTM device. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp Do you want to continue? </html>";

		// Same argument order as the System Manager variant above: {0} is the installed Management
		// Server version and {1} the target OS version, shown first.
		upgradeMsPostApplianceUpgradeMsg = "<html> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp You have selected to upgrade your XTM device to Fireware XTM OS v{1}. You currently have Management Server v{0} installed. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp    You cannot use an older version of Management Server to manage this XTM device.<br> After you complete the upgrade for this XTM device, you must upgrade to Management Server v{1} before you can manage this XTM device. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp Do you want to continue? </html>";

		restartingFireboxMsg = "The Firebox is restarting...";
		doneMsg= "Done";
		failToResolveHost = "Host {0} cannot be resolved.";
		upgradeVeryOldFireboxMsg = "You must upgrade your Firebox to version 10.x first.";
		saveConfigToOldFireboxMsg = "You cannot save the configuration to the Firebox. You must upgrade the Fireware version on your Firebox to\nmatch the OblaTo System Manager (WSM) on your management station.";

		clusterMemberNameText = "Member Name";
		clusterMemberIdText = "Member ID";
		clusterManagementIPText = "Management IP";
		clusterStatusText = "Status";
		clusterUpgradeTableMsg = "Upgrade image for each cluster member...";
		noRestoreMemberImageMsg = "Can not find restore image file, {0} for cluster member, {1}.";
		noImageFileMsg = "Cannot open backup image file, {0}";
		powerOnAllDeviceMsg = "All cluster members have been restored. You can power on all the devices now.";
		powerOffDeviceMsg = "There is a problem shutting down the device, {0} at {1}.\nPlease power it off then click OK to continue.";
		clusterRestoreTableMsg = "Restore image for each cluster member...";
		rebootMastFailedMsg = "Failed to reboot the cluster master device, {0}.";
		confirmRebootMastMsg = "<html>The device, {0} is current a cluster master. But the current <br>configuration has removed it from the cluster member list. If you want <br>to save the current configuration, the device will be rebooted first. <br>Do you want to continue?</html>";
		cannotRestoreClusterMemberMsg = "You can not restore a cluster member only.";
		cannotRestoreClusterMsg = "<html>The selected device currently has FireCluster enabled. Please follow the manual<br>restore process as described in the help documentation.</html>";
		cannotBackupClusterMemberMsg = "You can not backup a cluster member only.";
		
		missingClusterBackupInfoMsg = "Cluster information is missing from the backup file.\nCan not continue to restore FireCluster.";
		mismatchedClusterConfigMsg = "The current FireCluster contains different member devices than in the backup image.\nCan not restore the image.";
		missingImageFileInClusterBackup = "The backup image property file,\n{0}\ndoes not contain 'image_file'.";
		missingClusterVersionInClusterBackup = "The backup image property file,\n{0}\ndoes not contain 'cluster_version'.";
		mismatchedClusterVersionBackupMsg = "The current cluster version is different in backup file.\nYou will lose connection during restore.\n\nDo you want to continue?";
		selectClusterMemberTitle = "Select FireCluster Member";
		selectClusterMemberMsg = "Select the cluster member you want to upgrade and click OK";
		
		noLicenseMsg = "There are no feature keys configured for this Firebox, {0}.\nWithout a feature key, the Firebox will run with limited functionality.\nDo you want to continue?";
		rebootDeviceMsg = "You need to reboot the device now to have the saved configuration to take effect.";
		confirmRebootDeviceMsg = "You have disabled FireCluster configuration. This change requires a device reboot.\nDo you want to continue?";
		
		expireLeaseFailMsg = "<html>Failed to expire lease on Firebox. Please use OblaTo System Manager to check status and expire lease of Firebox.</html>";
		noBackupMasterMsg = "The cluster does not have a backup master. Continuing with the upgrade may result in service disruption through the cluster. Do you want to continue?";
		
		noClusterReformMsg = "The cluster upgrade has completed, but member {0} has not yet rejoined the cluster. " +
				"It will take more time for this member to rejoin the cluster. " +
				"You can use Firebox System Manager to monitor the status of the cluster and its members.";
		
		noActiveDeviceMsg = "The cluster does not have any active devices. Continuing with the upgrade may result in service disruption through the cluster. Do you want to continue?";
		clusterUpgradeErrorMsg = "Would you like to continue with the cluster upgrade?";
		clusterUpgradeSuccessMsg = "The cluster upgrade was successful.";
		clusterUpgradeFailedMsg = "The cluster upgrade did not complete successfully.";

		failedStr = "Failed";
		successStr = "Success";
		unknownStr = "Unknown";
		incompleteStr = "Not Attempted";
		confirmFailoverMastMsg = "<html>The device, {0} is current a cluster master and has been removed from the cluster member list. If you want to save the current configuration, the device will failover first. <br>Do you want to continue?</html>";
		failingOverMsg = "Forcing failover...";
		waitingForMasterMsg = "Waiting for failover...";
		// {0} appears twice, and a single argument fills both places.
		stillMasterMsg = "<html>The device, {0} is current a cluster master and has been removed from the cluster member list. After attempting to failover the cluster master to the backup master, the device {0} is still the cluster master. The cluster master cannot be removed from the configuration.</html>";
		forceFailoverFailedMsg = "An error occurred while forcing the master device, {0}, to failover.";

		confirmClusterRestoreMsg = "<html>The restore process will disable the cluster, restore the backup image and then attempt to restore the cluster.  If the management IP of a cluster member has changed, the restore process will not complete successfully.<br>Do you want to continue?</html>";
		clusterCheckingForBackupMasterMsg = "Checking for backup master...";
		clusterLeaveMsg = "Cluster member {0} leaving cluster...";
		clusterJoinMsg = "Cluster member {0} rejoining cluster...";
		timeOutWaitingClusterMsg = "Timeout waiting for cluster member {0} to finish rebooting.";
		restoreClusterImgMsg = "Restoring image to cluster member {0}...";
		clusterRestoreDoneMsg = "<html>The backup image has been restored to your cluster.  The second cluster member is rebooting and will automatically rejoin the cluster.</html>";

		clusterBackupDiffVersMsg = "<html>The cluster members are not running the same firmware version. If you restore the backup image<br>to the cluster, all members will be restored to the cluster master's firmware version.<br>Do you want to continue?<html>";
		rebootingClusterMsg = "Cluster member {0} is rebooting...";
		confRestoreBigEdgeMsg = "<html>The selected backup image does not appear to be for an Edge device. The restore procedure will fail if the selected image is not for an Edge device.<br>Do you want to continue?</html>";
		confirmRebootHaChangeMsg = "The HA mode of your FireCluster is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
		confirmRebootHaIpChangeMsg = "The FireCluster IP address is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
		confirmRebootHaInfChangeMsg = "The FireCluster interface is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
		confirmRebootHaIdChangeMsg = "The FireCluster ID is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
		haUpgradeSingleConfirmMsg = "<html>The second device in the HA pair is currently in the {0} state and will not<br>be upgraded. If you continue, only the active device will be upgraded and<br>FireCluster will not be enabled.<br>Do you want to continue with the upgrade?</html>";
		
		downgradeMsg = "<html>The device is rebooting into v{0}. Please use the appropriate version of the<br>management tools to continue managing the device.</html>";
		downgradeMsg2 = "<html>The device has been downgraded to <b>v{0}</b> and is rebooting to the factory default configuration. <br> </html>";	

		successDowngradeStr = "Success (Downgrade)";
		
		haDropInModeErrorMsg = "<html>High Availability is not compatible with drop-in mode in XTM 11.0.  Please switch to routed mode or de-activate High Availability before proceeding with the upgrade.</html>";
		haDropInModeErrorMsg1 = "<html>High Availability is not compatible with drop-in mode in XTM's version lower than 11.3.2.  Please switch to routed mode or de-activate High Availability before proceeding with the upgrade.</html>";
	
		// The array position is the status code, so slot 0 reads "disabled" and slot 9 reads
		// "unknown"; moving an entry renames a state. The array must already exist with at least
		// ten slots before this runs, or these writes throw a NullPointerException or an
		// ArrayIndexOutOfBoundsException.
		HA_PEER_CONS_STATUS_STR[0] = "disabled";
		HA_PEER_CONS_STATUS_STR[1] = "initializing";
		HA_PEER_CONS_STATUS_STR[2] = "in-transition";
		HA_PEER_CONS_STATUS_STR[3] = "active";
		HA_PEER_CONS_STATUS_STR[4] = "standby";
		HA_PEER_CONS_STATUS_STR[5] = "takeover";
		HA_PEER_CONS_STATUS_STR[6] = "failed";
		HA_PEER_CONS_STATUS_STR[7] = "needs admin";
		HA_PEER_CONS_STATUS_STR[8] = "unavailable";
		HA_PEER_CONS_STATUS_STR[9] = "unknown";
		
		uploadCustomLogoSuccessfullyMsg = "The custom logo was uploaded successfully.";
		
		// Under java.text.MessageFormat a doubled apostrophe prints as one. A single one would
		// open a quoted run and leave the {1} after it unreplaced. {0} is the running version and
		// {1} the target; {1} appears three times, so one argument fills all of them.
		downgradeBlockMsg = "<html>The OblaTo device is currently running Fireware XTM v{0} and cannot be downgraded to v{1} in this manner.<br>To downgrade, please restore a backup image of the device when it was running v{1} or use the device''s Recovery Mode to install a clean version of Fireware XTM v{1}.</html>";
		downgradeConfirmMsg = "<html> You are attempting to downgrade your OblaTo device which is currently running Fireware XTM <b>v{0}</b> to <b>v{1}</b>.  <br> The device will be restored to factory default after the downgrade. <br><br> Do you want to continue? </html>";
		oldVersionBelow11_7_5Str = "<html>Your Firebox runs a version of Fireware lower than <b>v11.7.5</b>.<br>" +
				"To upgrade to Fireware v11.10 or higher you must first upgrade to Fireware <b>v11.7.5</b>, <b>v11.8.4</b>, or <b>v11.9.x</b>.</html>";
		oldVersionBelow11_8_4Str = "<html>Your Firebox runs a version of Fireware lower than <b>v11.8.4</b>.<br>" +
				"To upgrade to Fireware v11.10 or higher you must first upgrade to Fireware <b>v11.8.4</b> or <b>v11.9.x</b>.</html>";
		
		// {0} is the version of the device the save was aimed at.
		configSaveIncompatibleVersion = "The configuration cannot be saved to a v{0} device. Please upgrade your device to a newer Fireware XTM release.";
		confirmUpgradeConfig = "The configuration file must be upgraded before it can be saved to the v{0} device.\nWould you like to upgrade the configuration now?";
		configConvertMsg = "Converting configuration...";
		configConvertFailedMsg = "An error occurred while converting the configuration to v{0}.";
		
		rebootDeviceMsg2 = "Your FireCluster devices are now rebooting.";
		
		clusterUpgradeDisruptMsg = 
			"The cluster will pass no traffic and be unavailable until the upgrade"
			+ "\nis complete and the devices in the cluster reboot.\nDo you want to continue?";
		
		xtm2BackupWarningMsg = "While your device creates the backup image, Application Control and IPS actions, if configured,\nwill not be applied to your network traffic. Operation will resume when the backup image has been created.\nDo you want to continue?";
		checkingIntfCountMsg = "Checking interface count...";
		msgIntfCountRequired = "<html>An error occurred while retrieving the physical interface count from the device.<br>The configuration cannot be saved without a valid interface count.</html>";
		
		upgradeDidntUpgradeMsg = "The upgrade failed to install the new Fireware XTM version onto the device.";
		
		// {0} is the model named in the configuration and {1} the model of the device being saved
		// to.
		modelMismatchMsg = "This configuration is designed for an {0}, but it is being saved to an {1}. This may cause some features to behave incorrectly.\nYou need correct the configured model before saving.";
		
		connectingDeviceMsg = "Connecting to device...";
		
		initiatingWapsScanMsg = "Initiating WAPs scan...";
		initiatingWapsScanFailedMsg = "Initiating WAPs scan failed...";		
		// {0} is the number of WAPs found so far.
		searchingResultMsg  ="Searching: {0} WAPs found.";
		gwcPolicyNotExitMsg ="The XTM device does not have the policy to allow discovery messages from the XTM device to the WAPs devices.";
		
		webSenseUpgradeMsg1 = "<html>The Websense category list on this device will be updated to include categories added since {0}.<br><br> <b>You must reboot your XTM device for the device to use the new categories.</b></html>";
		webSenseUpgradeMsg2 = "<html>The Websense category list on this device will be updated to include categories added since {0}.<br><br> <b>After you save the configuration, the WebBlocker service on the device will be <br>offline for a couple of minutes while the categories are updated.</b></html>";
		
		upgradeErrorSkipVersionMsg = "You cannot upgrade this XTM device directly to Fireware XTM OS v<{0}>.\nYou must first upgrade the device to v11.7.4 and then upgrade to v<{1}>.";
		
		wapsListRetrievalMsg = "Retrieving WAPs...";
		
		requireAdministratorPrivilegeMsg = "You must log in with a user account that has administrative privileges.";
		containWirelessInterfaceErrorMsg = "This configuration file could not be saved because it contains {0} wireless interfaces. Your {1} device does not support wireless interfaces.";
		
		imgRecoverDowngradeSuccessfully = "<html>The Fireware XTM Recovery Mode software image has been successfully downgraded to <b>v{0}</b>.</html>";
		imgRecoverUpgradeSuccessfully = "<html>Fireware XTM Recovery Mode software image <b>v{0}</b> has been successfully installed.</html>";
		
		getLogonBannerLogoMsg = "Downloading the logo image for Logon Disclaimer...";
		dslUpgradeConfirmMsg = "<html>The DSL firmware upgrade can take several minutes. While the upgrade is in<br>progress, make sure that power to the device is not interrupted.{0}<br><br>Do you want to continue?</html>";
		// This is a fragment with no <html> prefix, so it renders correctly only inside an HTML
		// message such as the {0} slot of dslUpgradeConfirmMsg. There it yields "...is not
		// interrupted.&nbsp;When the<br>upgrade is complete, the device will reboot.<br><br>Do you
		// want to continue?". The leading &nbsp; supplies the space after the previous sentence's
		// period.
		dslUpgradeConfirmRebootMsg = "&nbsp;When the<br>upgrade is complete, the device will reboot.";
		dxcpClientCheckMsg = "Checking Dimension settings...";
		dxcpClientSnMismatchMsg = "<html>The current managed device settings for the Dimension server were not intended for this device. The serial<br>number added to the Dimension server does not match the serial number of this device. Please update the<br>managed device settings and try again.</html>";
		dxcpClusterNameMismatchMsg = "<html>The current managed device settings for the Dimension server were not intended for this FireCluster. The cluster<br>name added to the Dimension server does not match the system name for this cluster. Please update the<br>managed device settings and try again.</html>";
		importCertMsg = "Importing certificate...";
		importCertErrorMsg = "Error importing Dimension CA certificate: {0}";
		
		// {0} is filled with the other logged-in administrators.
		logoutOtherAdminSessionsMsg = "<html>More than one Device Administrator is currently logged in to this Firebox. If you disable the option for more than one<br>Device Administrator to log in to the Firebox, the other connected Device Administrator(s) ({0}) will be logged out immediately.<br><br>Do you want to continue?</html>";
		
		saveGwcConfigureMsg = "<html>After you enable the Gateway Wireless Controller, you must save the configuration file <br>to the Firebox before it can discover new, unpaired AP devices.</html>";
		
		confirmRemoveDxcpObjsMsg = "<html>The Managed Device Settings in this configuration file do not match the Managed Device Settings on this Firebox.<br>The policies and configuration settings related to Centralized Management will be removed from the <br>configuration file when you save it to the Firebox.Do you want to continue?</html>";
		confirmRemoveUselessDxcpObjsMsg = "<html>The Managed Device Settings in this configuration file do not match the Managed Device Settings on this Firebox.<br>The policies and configuration settings related to Centralized Management will be removed from the configuration file <br>when you save it to the Firebox. To add these settings to the device configuration file again, you must add <br>the Firebox to Dimension for management again. Do you want to continue?</html>";
		
	}

    /**
     * Copies localized text from the static bundle res into the static fields of this class. res
     * must be assigned before this runs, since every lookup reads from it. A field is overwritten
     * only when its key yields a non-null string, so a key missing from the bundle leaves the
     * field at its previous value. For a field declared above without an initializer and not set
     * elsewhere, that previous value is null. The fields are static, so one call changes the text
     * for every instance of the dialog at once. Order matters only for failures: a throw part way
     * through stops every later step, as the catch at the end shows.
     */
    private static void initLocalization() {
        try {

            // Message
            String lockedForDeviceMsgRes =
                    LocalizeUtils
                            .getResStr(res, "ConnectApplianceDialog.msg.lockedForDevice");
            // Every later block repeats this pattern: look up one key and assign only when the
            // result is non-null. A value that is present but empty is still non-null, so it does
            // overwrite the field. Only the mnemonic blocks also test the length.
            if (lockedForDeviceMsgRes != null)
                lockedForDeviceMsg = lockedForDeviceMsgRes;

            String noLicenseMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.noLicenseMsg");
            if (noLicenseMsgRes != null)
                noLicenseMsg = noLicenseMsgRes;

            String uploadingOSImgMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.uploadingOSImg");
            if (uploadingOSImgMsgRes != null)
                uploadingOSImgMsg = uploadingOSImgMsgRes;

            String uploadingWGPKGImgMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.uploadingWGPKGImg");
            if (uploadingWGPKGImgMsgRes != null)
                uploadingWGPKGImgMsg = uploadingWGPKGImgMsgRes;

            String savingLicenseMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.savingLicense");
            if (savingLicenseMsgRes != null)
                savingLicenseMsg = savingLicenseMsgRes;

            String backingUpImgMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.backingUpImg");
            if (backingUpImgMsgRes != null)
                backingUpImgMsg = backingUpImgMsgRes;

            String wantFireBoxBackupMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.wantFireBoxBackup");
            if (wantFireBoxBackupMsgRes != null)
                wantFireBoxBackupMsg = wantFireBoxBackupMsgRes;

            String upgradeVerSuccessMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeVerSuccess");
            if (upgradeVerSuccessMsgRes != null)
                upgradeVerSuccessMsg = upgradeVerSuccessMsgRes;

            String timeOutWaitingMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.timeOutWaiting");
            if (timeOutWaitingMsgRes != null)
                timeOutWaitingMsg = timeOutWaitingMsgRes;

            String autoHAsyncFailedRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.autoHAsyncFailed");
            if (autoHAsyncFailedRes != null)
                autoHAsyncFailed = autoHAsyncFailedRes;
            String savingCommentsMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.savingComments");
            if (savingCommentsMsgRes != null)
                savingCommentsMsg = savingCommentsMsgRes;
            String failToContactMgmtServerMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.failToContactMgmtServer");
            if (failToContactMgmtServerMsgRes != null)
                failToContactMgmtServerMsg = failToContactMgmtServerMsgRes;

            String continueUpgradeMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.continueUpgrade");
            if (continueUpgradeMsgRes != null)
                continueUpgradeMsg = continueUpgradeMsgRes;

            String waitingForRebootingMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.waitingForRebooting");
            if (waitingForRebootingMsgRes != null)
                waitingForRebootingMsg = waitingForRebootingMsgRes;

            String imgUploadOSSuccessfullyMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.imgUploadOSSuccessfully");
            if (imgUploadOSSuccessfullyMsgRes != null)
                imgUploadOSSuccessfullyMsg = imgUploadOSSuccessfullyMsgRes;

            String imgUploadWGPKGSuccessfullyMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.imgUploadWGPKGSuccessfully");
            if (imgUploadWGPKGSuccessfullyMsgRes != null)
                imgUploadWGPKGSuccessfullyMsg = imgUploadWGPKGSuccessfullyMsgRes;

            String haDropInModeErrorMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.haDropInModeErrorMsg");
            if (haDropInModeErrorMsgRes != null)
                haDropInModeErrorMsg = haDropInModeErrorMsgRes;

            String upgradeWsmPostApplianceUpgradeMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.upgradeWsmPostApplianceUpgradeMsg");
            if (upgradeWsmPostApplianceUpgradeMsgRes != null)
                upgradeWsmPostApplianceUpgradeMsg = upgradeWsmPostApplianceUpgradeMsgRes;

            String upgradeMsPostApplianceUpgradeMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.upgradeMsPostApplianceUpgradeMsg");
            if (upgradeMsPostApplianceUpgradeMsgRes != null)
                upgradeMsPostApplianceUpgradeMsg = upgradeMsPostApplianceUpgradeMsgRes;

            String backupFailedMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.backupFailed");
            if (backupFailedMsgRes != null)
                backupFailedMsg = backupFailedMsgRes;

            String selectFileMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.selectFile");
            if (selectFileMsgRes != null)
                selectFileMsg = selectFileMsgRes;

            String savedSuccessfullyMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.savedSuccessfully");
            if (savedSuccessfullyMsgRes != null)
                savedSuccessfullyMsg = savedSuccessfullyMsgRes;

            String lockingDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.lockingDevice");
            if (lockingDeviceMsgRes != null)
                lockingDeviceMsg = lockingDeviceMsgRes;

            String unableToLockDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.unableToLockDevice");
            if (unableToLockDeviceMsgRes != null)
                unableToLockDeviceMsg = unableToLockDeviceMsgRes;

            String unknownLicenseMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.unknownLicense");
            if (unknownLicenseMsgRes != null)
                unknownLicenseMsg = unknownLicenseMsgRes;

            // UI

            String connDialogTitleRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.dialogTitle");
            // The field and key names differ here. connDialogTitle reads
            // "ConnectApplianceDialog.ui.dialogTitle", while dialogTitle further down reads
            // "ConnectApplianceDialog.ui.logTitle". Match a field to its text by the key in the
            // lookup, not by its name.
            if (connDialogTitleRes != null)
                connDialogTitle = connDialogTitleRes;

            String rebootingMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.rebooting");
            if (rebootingMsgRes != null)
                rebootingMsg = rebootingMsgRes;

            String invalidIPSecCertificateMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.invalidIPSecCertificate");
            if (invalidIPSecCertificateMsgRes != null)
                invalidIPSecCertificateMsg = invalidIPSecCertificateMsgRes;

            String licRetrievalMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.licRetrieval");
            if (licRetrievalMsgRes != null)
                licRetrievalMsg = licRetrievalMsgRes;

            String imgSavedMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.imgSaved");
            if (imgSavedMsgRes != null)
                imgSavedMsg = imgSavedMsgRes;

            String imgNotRestoreMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.imgNotRestore");
            if (imgNotRestoreMsgRes != null)
                imgNotRestoreMsg = imgNotRestoreMsgRes;

            String changingPassphrasesMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.changingPassphrases");
            if (changingPassphrasesMsgRes != null)
                changingPassphrasesMsg = changingPassphrasesMsgRes;

            String ipAddrNotMatchMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.ipAddrNotMatch");
            if (ipAddrNotMatchMsgRes != null)
                ipAddrNotMatchMsg = ipAddrNotMatchMsgRes;

            String passwdLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.passwdLbl");
            if (passwdLblRes != null)
                passwdLbl = passwdLblRes;

            String restartMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.restartMsg");
            if (restartMsgRes != null)
                restartMsg = restartMsgRes;

            String upgradeFireboxImgMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeFireboxImg");
            if (upgradeFireboxImgMsgRes != null)
                upgradeFireboxImgMsg = upgradeFireboxImgMsgRes;

            String cannotUpgradeFireboxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.cannotUpgradeFirebox");
            if (cannotUpgradeFireboxMsgRes != null)
                cannotUpgradeFireboxMsg = cannotUpgradeFireboxMsgRes;

            String downgradeFireboxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.downgradeFirebox");
            if (downgradeFireboxMsgRes != null)
                downgradeFireboxMsg = downgradeFireboxMsgRes;

            String upgradeFireBoxMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.upgradeFireBox");
            if (upgradeFireBoxMsgRes != null)
                upgradeFireBoxMsg = upgradeFireBoxMsgRes;

            String invalidUpgradeProcedureMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.invalidUpgradeProcedure");
            if (invalidUpgradeProcedureMsgRes != null)
                invalidUpgradeProcedureMsg = invalidUpgradeProcedureMsgRes;

            String upgradeImageMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.upgradeImage");
            if (upgradeImageMsgRes != null)
                upgradeImageMsg = upgradeImageMsgRes;

            String userLockedDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.userLockedDevice");
            if (userLockedDeviceMsgRes != null)
                userLockedDeviceMsg = userLockedDeviceMsgRes;

            String waitingForFireboxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.waitingForFirebox");

            if (waitingForFireboxMsgRes != null)
                waitingForFireboxMsg = waitingForFireboxMsgRes;

            String rebootingFireBoxWarningMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.rebootingFireBoxWarning");
            if (rebootingFireBoxWarningMsgRes != null)
                rebootingFireBoxWarningMsg = rebootingFireBoxWarningMsgRes;

            String rebootingFireBoxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.rebootingFireBox");

            if (rebootingFireBoxMsgRes != null)
                rebootingFireBoxMsg = rebootingFireBoxMsgRes;

            String sunchronizeManuallyMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.sunchronizeManually");
            if (sunchronizeManuallyMsgRes != null)
                sunchronizeManuallyMsg = sunchronizeManuallyMsgRes;

            String passphraseLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.passphraseLbl");
            if (passphraseLblRes != null)
                passphraseLbl = passphraseLblRes;

            String adminUserNameLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.adminUserNameLbl");
            if (adminUserNameLblRes != null)
                adminUserNameLbl = adminUserNameLblRes;

            String adminPassphraseLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.adminPassphraseLbl");
            if (adminPassphraseLblRes != null)
                adminPassphraseLbl = adminPassphraseLblRes;

            // The ".1" suffix is part of the key itself, and the bundle entry must carry it
            // exactly; otherwise the lookup yields null and configLbl keeps its earlier value. The
            // same holds for the suffixed keys behind fireBoxVersionCheckMsg, serverLbl,
            // userNameLbl, enterUserNameMsg, enterPassPhraseMsg, noClusterReformMsg and
            // modelMismatchMsg.
            String configLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.configLbl.1");
            if (configLblRes != null)
                configLbl = configLblRes;

            // The key ends in ".2"; a bundle entry without that suffix is not found.
            String fireBoxVersionCheckMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.fireBoxVersionCheck.2");
            if (fireBoxVersionCheckMsgRes != null)
                fireBoxVersionCheckMsg = fireBoxVersionCheckMsgRes;

            String clusterMasterCheckMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.clusterMasterCheckMsg");
            if (clusterMasterCheckMsgRes != null)
                clusterMasterCheckMsg = clusterMasterCheckMsgRes;

            String notClusterMasterMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.notClusterMasterMsg");
            if (notClusterMasterMsgRes != null)
                notClusterMasterMsg = notClusterMasterMsgRes;

            String notClusterOnDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.notClusterOnDeviceMsg");
            if (notClusterOnDeviceMsgRes != null)
                notClusterOnDeviceMsg = notClusterOnDeviceMsgRes;

            String badClusterOnDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.badClusterOnDeviceMsg");
            if (badClusterOnDeviceMsgRes != null)
                badClusterOnDeviceMsg = badClusterOnDeviceMsgRes;

            String sessionInitiatedByUserMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.sessionInitiatedByUser");
            if (sessionInitiatedByUserMsgRes != null)
                sessionInitiatedByUserMsg = sessionInitiatedByUserMsgRes;

            String sessionInitiatedFromsrcIPMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.sessionInitiatedFromsrcIP");
            if (sessionInitiatedFromsrcIPMsgRes != null)
                sessionInitiatedFromsrcIPMsg = sessionInitiatedFromsrcIPMsgRes;

            // dynamic
            String configPasswdLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.configPasswdLbl");
            if (configPasswdLblRes != null)
                configPasswdLbl = configPasswdLblRes;

            // The key ends in ".1", and the server label is read only under that name.
            String serverLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.serverLbl.1");
            if (serverLblRes != null)
                serverLbl = serverLblRes;

            String userNameLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.userNameLbl.1");
            if (userNameLblRes != null)
                userNameLbl = userNameLblRes;

            String domainLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.domainLbl");
            if (domainLblRes != null)
                domainLbl = domainLblRes;
            String authServerLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.authServerLbl");
            if (authServerLblRes != null)
                authServerLbl = authServerLblRes;

            String passphraseChangedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.passphraseChanged");
            if (passphraseChangedMsgRes != null)
                passphraseChangedMsg = passphraseChangedMsgRes;

            String updatePassphraseInWSMMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.updatePassphraseInWSM");
            if (updatePassphraseInWSMMsgRes != null)
                updatePassphraseInWSMMsg = updatePassphraseInWSMMsgRes;

            // mne

            String serverLblMneRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.serverLbl.mne");
            if (serverLblMneRes != null && serverLblMneRes.length() > 0)
                serverLblMne = serverLblMneRes.charAt(0);

            String passwdLblMneRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.passwdLbl.mne");
            // Same guard as the server mnemonic: a missing or empty value is skipped, and only the
            // first character counts.
            if (passwdLblMneRes != null && passwdLblMneRes.length() > 0)
                passwdLblMne = passwdLblMneRes.charAt(0);

            // This key and "ui.cancelBtn" carry no "ConnectApplianceDialog." prefix. So do
            // "msg.loggingIn", "msg.terminatingSession", "msg.loggingOut", "msg.doneMsg" and
            // "msg.restartingFirebox" further down. The bundle must hold them under these bare
            // names, or the fields keep their earlier values.
            String okBtnRes = LocalizeUtils.getResStr(res, "ui.okBtn");
            if (okBtnRes != null)
                okBtn = okBtnRes;

            String cancelBtnRes = LocalizeUtils.getResStr(res, "ui.cancelBtn");
            if (cancelBtnRes != null)
                cancelBtn = cancelBtnRes;

            String statusLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.statusLbl");
            if (statusLblRes != null)
                statusLbl = statusLblRes;

            String lowerPMVersionMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.lowerPMVersion");
            if (lowerPMVersionMsgRes != null)
                lowerPMVersionMsg = lowerPMVersionMsgRes;

            String preVersionMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.preVersion");
            if (preVersionMsgRes != null)
                preVersionMsg = preVersionMsgRes;

            String learnAbtFireboxMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.learnAbtFirebox");
            if (learnAbtFireboxMsgRes != null)
                learnAbtFireboxMsg = learnAbtFireboxMsgRes;

            String upgradeFireboxVersionMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeFireboxVersion");
            if (upgradeFireboxVersionMsgRes != null)
                upgradeFireboxVersionMsg = upgradeFireboxVersionMsgRes;

            String connectFireboxForUpgradeMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.connectFireboxForUpgrade");
            if (connectFireboxForUpgradeMsgRes != null)
                connectFireboxForUpgradeMsg = connectFireboxForUpgradeMsgRes;

            String saveConfigFileToDiskMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.saveConfigFileToDisk");
            if (saveConfigFileToDiskMsgRes != null)
                saveConfigFileToDiskMsg = saveConfigFileToDiskMsgRes;

            String statusLblMneRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.statusLbl.mne");
            // Same guard as the other mnemonics: a missing or empty value is skipped, and only the
            // first character counts.
            if (statusLblMneRes != null && statusLblMneRes.length() > 0)
                statusLblMne = statusLblMneRes.charAt(0);

            String confirmPasswdLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.confirmPasswdLbl");
            if (confirmPasswdLblRes != null)
                confirmPasswdLbl = confirmPasswdLblRes;

            String headingLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.headingLbl");
            if (headingLblRes != null)
                headingLbl = headingLblRes;

            String enterServerIPMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.enterServerIP");
            if (enterServerIPMsgRes != null)
                enterServerIPMsg = enterServerIPMsgRes;

            String enterUserNameMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.enterUserNameMsg.1");
            if (enterUserNameMsgRes != null)
                enterUserNameMsg = enterUserNameMsgRes;

            String enterDomainMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.enterDomainMsg");
            if (enterDomainMsgRes != null)
                enterDomainMsg = enterDomainMsgRes;

            String enterPassPhraseMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.enterPassPhrase.1");
            if (enterPassPhraseMsgRes != null)
                enterPassPhraseMsg = enterPassPhraseMsgRes;

            String statusPassPhraseNotMatchedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.statusPassPhraseNotMatched");
            if (statusPassPhraseNotMatchedMsgRes != null)
                statusPassPhraseNotMatchedMsg = statusPassPhraseNotMatchedMsgRes;

            String adminPassPhraseNotMatchedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.adminPassPhraseNotMatched");
            if (adminPassPhraseNotMatchedMsgRes != null)
                adminPassPhraseNotMatchedMsg = adminPassPhraseNotMatchedMsgRes;

            String statusPassphraseLengthMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.statusPassphraseLength");
            if (statusPassphraseLengthMsgRes != null)
                statusPassphraseLengthMsg = statusPassphraseLengthMsgRes;

            String adminPassphraseLengthMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.adminPassphraseLength");
            if (adminPassphraseLengthMsgRes != null)
                adminPassphraseLengthMsg = adminPassphraseLengthMsgRes;

            String serialNoNotMatchMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.serialNoNotMatch");
            if (serialNoNotMatchMsgRes != null)
                serialNoNotMatchMsg = serialNoNotMatchMsgRes;

            String changePassphraseMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.changePassphrase");
            if (changePassphraseMsgRes != null)
                changePassphraseMsg = changePassphraseMsgRes;

            String diffPassphraseMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.diffPassphrase");
            if (diffPassphraseMsgRes != null)
                diffPassphraseMsg = diffPassphraseMsgRes;

            // dialog title
            String dialogTitleRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.logTitle");
            // dialogTitle is filled from the "ui.logTitle" key, not from "ui.dialogTitle"; that
            // one feeds connDialogTitle above.
            if (dialogTitleRes != null)
                dialogTitle = dialogTitleRes;
            String invalidPassphraseTitleRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.invalidPassphraseTitle");
            if (invalidPassphraseTitleRes != null)
                invalidPassphraseTitle = invalidPassphraseTitleRes;
            String asciiCharAdminPassphraseRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.asciiCharAdminPassphrase");
            if (asciiCharAdminPassphraseRes != null)
                asciiCharAdminPassphrase = asciiCharAdminPassphraseRes;

            String imgRestoredMsgRes =
                    LocalizeUtils.getResStr(res, "ConnectApplianceDialog.msg.imgRestored");
            if (imgRestoredMsgRes != null)
                imgRestoredMsg = imgRestoredMsgRes;

            String asciiCharStatusPassphraseRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.asciiCharStatusPassphrase");
            if (asciiCharStatusPassphraseRes != null)
                asciiCharStatusPassphrase = asciiCharStatusPassphraseRes;

            String restoreImgMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.restoreImg");
            if (restoreImgMsgRes != null)
                restoreImgMsg = restoreImgMsgRes;

            // Bare key without the class prefix, like the button keys above; the bundle must hold
            // it under exactly this name.
            String loggingInMsgRes = LocalizeUtils.getResStr(res, "msg.loggingIn");
            if (loggingInMsgRes != null)
                loggingInMsg = loggingInMsgRes;
            String terminatingSessionMsgRes =
                    LocalizeUtils.getResStr(res, "msg.terminatingSession");
            if (terminatingSessionMsgRes != null)
                terminatingSessionMsg = terminatingSessionMsgRes;

            String loggingOutMsgRes = LocalizeUtils.getResStr(res, "msg.loggingOut");
            if (loggingOutMsgRes != null)
                loggingOutMsg = loggingOutMsgRes;

            String loggedOutMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.loggedOutMsg");
            if (loggedOutMsgRes != null)
                loggedOutMsg = loggedOutMsgRes;

            String certificatesRetrievalMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.certificatesRetrieval");
            if (certificatesRetrievalMsgRes != null)
                certificatesRetrievalMsg = certificatesRetrievalMsgRes;

            String configDownloadMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.configDownload");
            if (configDownloadMsgRes != null)
                configDownloadMsg = configDownloadMsgRes;

            String configDatabaseMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.configDatabase");
            if (configDatabaseMsgRes != null)
                configDatabaseMsg = configDatabaseMsgRes;

            String versionConflictMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.versionConflict");
            if (versionConflictMsgRes != null)
                versionConflictMsg = versionConflictMsgRes;

            String pmIncompatibleApplianceVersionUpgradeMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.pmIncompatibleApplianceVersionUpgradeMsg");
            if (pmIncompatibleApplianceVersionUpgradeMsgRes != null)
                pmIncompatibleApplianceVersionUpgradeMsg = pmIncompatibleApplianceVersionUpgradeMsgRes;

            String likeToConvertMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.likeToConvert");
            if (likeToConvertMsgRes != null)
                likeToConvertMsg = likeToConvertMsgRes;

            String licenseRetrievalMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.licenseRetrieval");
            if (licenseRetrievalMsgRes != null)
                licenseRetrievalMsg = licenseRetrievalMsgRes;

            String changingPassphraseForDeviceMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.changingPassphraseForDevice");
            if (changingPassphraseForDeviceMsgRes != null)
                changingPassphraseForDeviceMsg = changingPassphraseForDeviceMsgRes;

            String doneMsgRes = LocalizeUtils.getResStr(res, "msg.doneMsg");
            if (doneMsgRes != null)
                doneMsg = doneMsgRes;

            String restartingFireboxMsgRes =
                    LocalizeUtils.getResStr(res, "msg.restartingFirebox");
            if (restartingFireboxMsgRes != null)
                restartingFireboxMsg = restartingFireboxMsgRes;

            String incorrectBackupPassphraseMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.incorrectBackupPassphrase");
            if (incorrectBackupPassphraseMsgRes != null)
                incorrectBackupPassphraseMsg = incorrectBackupPassphraseMsgRes;

            String invalidFileHeaderMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.invalidFileHeader");
            if (invalidFileHeaderMsgRes != null)
                invalidFileHeaderMsg = invalidFileHeaderMsgRes;

            String thirdPartyCertificateInvalidMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.thirdPartyCertificateInvalid");
            if (thirdPartyCertificateInvalidMsgRes != null)
                thirdPartyCertificateInvalidMsg = thirdPartyCertificateInvalidMsgRes;

            String invalidWirelessCertificateMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.invalidWirelessCertificateMsg");
            if (invalidWirelessCertificateMsgRes != null)
                invalidWirelessCertificateMsg = invalidWirelessCertificateMsgRes;

            String invalidWirelessCACertificateMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.invalidWirelessCACertificateMsg");
            if (invalidWirelessCACertificateMsgRes != null)
                invalidWirelessCACertificateMsg = invalidWirelessCACertificateMsgRes;

            String abortingUpgradeMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.abortingUpgrade");
            if (abortingUpgradeMsgRes != null)
                abortingUpgradeMsg = abortingUpgradeMsgRes;

            String upgradeNonWguWarnMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.upgradeNonWguWarnMsg");
            if (upgradeNonWguWarnMsgRes != null)
                upgradeNonWguWarnMsg = upgradeNonWguWarnMsgRes;

            String upgradeWguWarnMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.upgradeWguWarnMsg");
            if (upgradeWguWarnMsgRes != null)
                upgradeWguWarnMsg = upgradeWguWarnMsgRes;

            String upgradeWrongPlatformWarnMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeWrongPlatformWarnMsg");
            if (upgradeWrongPlatformWarnMsgRes != null)
                upgradeWrongPlatformWarnMsg = upgradeWrongPlatformWarnMsgRes;

            String imgUpgradationNotSupportedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.imgUpgradationNotSupported");
            if (imgUpgradationNotSupportedMsgRes != null)
                imgUpgradationNotSupportedMsg = imgUpgradationNotSupportedMsgRes;

            String activeSecondaryAppMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.activeSecondaryApp");
            if (activeSecondaryAppMsgRes != null)
                activeSecondaryAppMsg = activeSecondaryAppMsgRes;

            String preparingConfigMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.preparingConfig");
            if (preparingConfigMsgRes != null)
                preparingConfigMsg = preparingConfigMsgRes;

            String uploadingConfigurationMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.uploadingConfiguration");
            if (uploadingConfigurationMsgRes != null)
                uploadingConfigurationMsg = uploadingConfigurationMsgRes;

            String generatingPoliciesMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.generatingPolicies");
            if (generatingPoliciesMsgRes != null)
                generatingPoliciesMsg = generatingPoliciesMsgRes;

            Integer headerTxtYPadRes = LocalizeUtils.getResInt(res,
                    "ConnectApplianceDialog.ui.headerTxtYPad");
            // This is the one numeric value in the load. getResInt yields an Integer, and the null
            // check keeps a missing key from replacing the current padding.
            if (headerTxtYPadRes != null)
                headerTxtYPad = headerTxtYPadRes;

            String failToResolveHostRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.failToResolveHost");
            if (failToResolveHostRes != null)
                failToResolveHost = failToResolveHostRes;

            String upgradeVeryOldFireboxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeVeryOldFireboxMsg");
            if (upgradeVeryOldFireboxMsgRes != null)
                upgradeVeryOldFireboxMsg = upgradeVeryOldFireboxMsgRes;

            String saveConfigToOldFireboxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.saveConfigToOldFireboxMsg");
            if (saveConfigToOldFireboxMsgRes != null)
                saveConfigToOldFireboxMsg = saveConfigToOldFireboxMsgRes;

            // cluster
            String clusterMemberNameTextRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterMemberNameText");
            if (clusterMemberNameTextRes != null)
                clusterMemberNameText = clusterMemberNameTextRes;

            String clusterMemberIdTextRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterMemberIdText");
            if (clusterMemberIdTextRes != null)
                clusterMemberIdText = clusterMemberIdTextRes;

            String clusterStatusTextRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.clusterStatusText");
            if (clusterStatusTextRes != null)
                clusterStatusText = clusterStatusTextRes;

            String clusterManagementIPTextRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterManagementIPText");
            if (clusterManagementIPTextRes != null)
                clusterManagementIPText = clusterManagementIPTextRes;

            String noRestoreMemberImageMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.noRestoreMemberImageMsg");
            if (noRestoreMemberImageMsgRes != null)
                noRestoreMemberImageMsg = noRestoreMemberImageMsgRes;

            String noImageFileMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.noImageFileMsg");
            if (noImageFileMsgRes != null)
                noImageFileMsg = noImageFileMsgRes;

            String imgRestoredClusterMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.imgRestoredClusterMsg");
            if (imgRestoredClusterMsgRes != null)
                imgRestoredClusterMsg = imgRestoredClusterMsgRes;

            String clusterMemberDiffVersionMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterMemberDiffVersionMsg");
            if (clusterMemberDiffVersionMsgRes != null)
                imgRestoredClusterMsg = clusterMemberDiffVersionMsgRes;

            String restoreImgDoneMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.restoreImgDoneMsg");
            if (restoreImgDoneMsgRes != null)
                restoreImgDoneMsg = restoreImgDoneMsgRes;

            String powerOnAllDeviceMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.powerOnAllDeviceMsg");
            if (powerOnAllDeviceMsgRes != null)
                powerOnAllDeviceMsg = powerOnAllDeviceMsgRes;

            String powerOffDeviceMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.powerOffDeviceMsg");
            if (powerOffDeviceMsgRes != null)
                powerOffDeviceMsg = powerOffDeviceMsgRes;

            String clusterRestoreTableMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterRestoreTableMsg");
            if (clusterRestoreTableMsgRes != null)
                clusterRestoreTableMsg = clusterRestoreTableMsgRes;

            String clusterUpgradeTableMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterUpgradeTableMsg");
            if (clusterUpgradeTableMsgRes != null)
                clusterUpgradeTableMsg = clusterUpgradeTableMsgRes;

            String rebootMastFailedMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.rebootMastFailedMsg");
            if (rebootMastFailedMsgRes != null)
                rebootMastFailedMsg = rebootMastFailedMsgRes;

            String confirmRebootMastMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.confirmRebootMastMsg");
            if (confirmRebootMastMsgRes != null)
                confirmRebootMastMsg = confirmRebootMastMsgRes;

            String cannotBackupClusterMemberMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.cannotBackupClusterMemberMsg");
            if (cannotBackupClusterMemberMsgRes != null)
                cannotBackupClusterMemberMsg = cannotBackupClusterMemberMsgRes;

            String cannotRestoreClusterMemberMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.cannotRestoreClusterMemberMsg");
            if (cannotRestoreClusterMemberMsgRes != null)
                cannotRestoreClusterMemberMsg = cannotRestoreClusterMemberMsgRes;

            String cannotRestoreClusterMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.cannotRestoreClusterMsg");
            if (cannotRestoreClusterMsgRes != null)
                cannotRestoreClusterMsg = cannotRestoreClusterMsgRes;

            String missingClusterBackupInfoMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.missingClusterBackupInfoMsg");
            if (missingClusterBackupInfoMsgRes != null)
                missingClusterBackupInfoMsg = missingClusterBackupInfoMsgRes;

            String mismatchedClusterConfigMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.mismatchedClusterConfigMsg");
            if (mismatchedClusterConfigMsgRes != null)
                mismatchedClusterConfigMsg = mismatchedClusterConfigMsgRes;

            String missingImageFileInClusterBackupRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.missingImageFileInClusterBackup");
            if (missingImageFileInClusterBackupRes != null)
                missingImageFileInClusterBackup = missingImageFileInClusterBackupRes;

            String missingClusterVersionInClusterBackupRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.ui.missingClusterVersionInClusterBackup");
            if (missingClusterVersionInClusterBackupRes != null)
                missingClusterVersionInClusterBackup = missingClusterVersionInClusterBackupRes;

            String mismatchedClusterVersionBackupMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.mismatchedClusterVersionBackupMsg");
            if (mismatchedClusterVersionBackupMsgRes != null)
                mismatchedClusterVersionBackupMsg = mismatchedClusterVersionBackupMsgRes;

            String selectClusterMemberTitleRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.selectClusterMemberTitle");
            if (selectClusterMemberTitleRes != null)
                selectClusterMemberTitle = selectClusterMemberTitleRes;

            String selectClusterMemberMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.selectClusterMemberMsg");
            if (selectClusterMemberMsgRes != null)
                selectClusterMemberMsg = selectClusterMemberMsgRes;

            String rebootDeviceMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.rebootDeviceMsg");
            if (rebootDeviceMsgRes != null)
                rebootDeviceMsg = rebootDeviceMsgRes;

            String confirmRebootDeviceMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.confirmRebootDeviceMsg");
            if (confirmRebootDeviceMsgRes != null)
                confirmRebootDeviceMsg = confirmRebootDeviceMsgRes;

            String expireLeaseFailMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.expireLeaseFailMsg");
            if (expireLeaseFailMsgRes != null)
                expireLeaseFailMsg = expireLeaseFailMsgRes;

            String noBackupMasterMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.noBackupMasterMsg");
            if (noBackupMasterMsgRes != null)
                noBackupMasterMsg = noBackupMasterMsgRes;

            // The key ends in ".2"; a bundle entry under the bare name is not found.
            String noClusterReformMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.noClusterReformMsg.2");
            if (noClusterReformMsgRes != null)
                noClusterReformMsg = noClusterReformMsgRes;

            String noActiveDeviceMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.noActiveDeviceMsg");
            if (noActiveDeviceMsgRes != null)
                noActiveDeviceMsg = noActiveDeviceMsgRes;

            String clusterUpgradeErrorMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterUpgradeErrorMsg");
            if (clusterUpgradeErrorMsgRes != null)
                clusterUpgradeErrorMsg = clusterUpgradeErrorMsgRes;

            String clusterUpgradeSuccessMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterUpgradeSuccessMsg");
            if (clusterUpgradeSuccessMsgRes != null)
                clusterUpgradeSuccessMsg = clusterUpgradeSuccessMsgRes;

            String clusterUpgradeFailedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterUpgradeFailedMsg");
            if (clusterUpgradeFailedMsgRes != null)
                clusterUpgradeFailedMsg = clusterUpgradeFailedMsgRes;

            String failedStrRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.failedStr");
            if (failedStrRes != null)
                failedStr = failedStrRes;

            String successStrRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.successStr");
            if (successStrRes != null)
                successStr = successStrRes;

            String unknownStrRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.unknownStr");
            if (unknownStrRes != null)
                unknownStr = unknownStrRes;

            String incompleteStrRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.incompleteStr");
            if (incompleteStrRes != null)
                incompleteStr = incompleteStrRes;

            String confirmFailoverMastMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.msg.confirmFailoverMastMsg");
            if (confirmFailoverMastMsgRes != null)
                confirmFailoverMastMsg = confirmFailoverMastMsgRes;

            String failingOverMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.failingOverMsg");
            if (failingOverMsgRes != null)
                failingOverMsg = failingOverMsgRes;

            String waitingForMasterMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.waitingForMasterMsg");
            if (waitingForMasterMsgRes != null)
                waitingForMasterMsg = waitingForMasterMsgRes;

            String stillMasterMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.stillMasterMsg");
            if (stillMasterMsgRes != null)
                stillMasterMsg = stillMasterMsgRes;

            String forceFailoverFailedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.forceFailoverFailedMsg");
            if (forceFailoverFailedMsgRes != null)
                forceFailoverFailedMsg = forceFailoverFailedMsgRes;

            String confirmClusterRestoreMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.confirmClusterRestoreMsg");
            if (confirmClusterRestoreMsgRes != null)
                confirmClusterRestoreMsg = confirmClusterRestoreMsgRes;

            String clusterCheckingForBackupMasterMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterCheckingForBackupMasterMsg");
            if (clusterCheckingForBackupMasterMsgRes != null)
                clusterCheckingForBackupMasterMsg = clusterCheckingForBackupMasterMsgRes;

            String clusterLeaveMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.clusterLeaveMsg");
            if (clusterLeaveMsgRes != null)
                clusterLeaveMsg = clusterLeaveMsgRes;

            String clusterJoinMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.clusterJoinMsg");
            if (clusterJoinMsgRes != null)
                clusterJoinMsg = clusterJoinMsgRes;

            String timeOutWaitingClusterMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.timeOutWaitingClusterMsg");
            if (timeOutWaitingClusterMsgRes != null)
                timeOutWaitingClusterMsg = timeOutWaitingClusterMsgRes;

            String restoreClusterImgMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.restoreClusterImgMsg");
            if (restoreClusterImgMsgRes != null)
                restoreClusterImgMsg = restoreClusterImgMsgRes;

            String clusterRestoreDoneMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.clusterRestoreDoneMsg");
            if (clusterRestoreDoneMsgRes != null)
                clusterRestoreDoneMsg = clusterRestoreDoneMsgRes;

            String clusterBackupDiffVersMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.clusterBackupDiffVersMsg");
            if (clusterBackupDiffVersMsgRes != null)
                clusterBackupDiffVersMsg = clusterBackupDiffVersMsgRes;

            String rebootingClusterMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.rebootingClusterMsg");
            if (rebootingClusterMsgRes != null)
                rebootingClusterMsg = rebootingClusterMsgRes;

            String confRestoreBigEdgeMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.confRestoreBigEdgeMsg");
            if (confRestoreBigEdgeMsgRes != null)
                confRestoreBigEdgeMsg = confRestoreBigEdgeMsgRes;

            String confirmRebootHaChangeMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.confirmRebootHaChangeMsg");
            if (confirmRebootHaChangeMsgRes != null)
                confirmRebootHaChangeMsg = confirmRebootHaChangeMsgRes;

            String confirmRebootHaIpChangeMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.confirmRebootHaIpChangeMsg");
            if (confirmRebootHaIpChangeMsgRes != null)
                confirmRebootHaIpChangeMsg = confirmRebootHaIpChangeMsgRes;

            String confirmRebootHaInfChangeMsgRes = LocalizeUtils
                    .getResStr(res,
                            "ConnectApplianceDialog.ui.confirmRebootHaInfChangeMsg");
            if (confirmRebootHaInfChangeMsgRes != null)
                confirmRebootHaInfChangeMsg = confirmRebootHaInfChangeMsgRes;

            String confirmRebootHaIdChangeMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.confirmRebootHaIdChangeMsg");
            if (confirmRebootHaIdChangeMsgRes != null)
                confirmRebootHaIdChangeMsg = confirmRebootHaIdChangeMsgRes;

            String haUpgradeSingleConfirmMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.haUpgradeSingleConfirmMsg");
            if (haUpgradeSingleConfirmMsgRes != null)
                haUpgradeSingleConfirmMsg = haUpgradeSingleConfirmMsgRes;

            // downgrade messages
            String downgradeMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.downgradeMsg");
            if (downgradeMsgRes != null)
                downgradeMsg = downgradeMsgRes;

            String downgradeMsg2Res = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.downgradeMsg2");
            if (downgradeMsg2Res != null)
                downgradeMsg2 = downgradeMsg2Res;

            String successDowngradeStrRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.successDowngradeStr");
            if (successDowngradeStrRes != null)
                successDowngradeStr = successDowngradeStrRes;

            String haPeerStatusDisabledRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.disabled");
            // The array slots are positional. Index 0 through 9 take disabled, initializing,
            // inTransition, active, standby, takeover, failed, needsAdmin, unavailable and
            // unknown, in that order. Reordering or inserting a state changes which text sits at
            // which index, so every later index must move with it. The array needs at least 10
            // slots. A shorter one throws ArrayIndexOutOfBoundsException at the first index past
            // its end, and the catch at the end turns that into a silent stop of the remaining
            // load.
            if (haPeerStatusDisabledRes != null)
                HA_PEER_CONS_STATUS_STR[0] = haPeerStatusDisabledRes;

            String haPeerStatusInitializingRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.initializing");
            if (haPeerStatusInitializingRes != null)
                HA_PEER_CONS_STATUS_STR[1] = haPeerStatusInitializingRes;

            String haPeerStatusInTransitionRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.inTransition");
            if (haPeerStatusInTransitionRes != null)
                HA_PEER_CONS_STATUS_STR[2] = haPeerStatusInTransitionRes;

            String haPeerStatusActiveRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.active");
            if (haPeerStatusActiveRes != null)
                HA_PEER_CONS_STATUS_STR[3] = haPeerStatusActiveRes;

            String haPeerStatusStandbyRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.standby");
            if (haPeerStatusStandbyRes != null)
                HA_PEER_CONS_STATUS_STR[4] = haPeerStatusStandbyRes;

            String haPeerStatusTakeoverRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.takeover");
            if (haPeerStatusTakeoverRes != null)
                HA_PEER_CONS_STATUS_STR[5] = haPeerStatusTakeoverRes;

            String haPeerStatusFailedRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.failed");
            if (haPeerStatusFailedRes != null)
                HA_PEER_CONS_STATUS_STR[6] = haPeerStatusFailedRes;

            String haPeerStatusNeedsAdminRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.needsAdmin");
            if (haPeerStatusNeedsAdminRes != null)
                HA_PEER_CONS_STATUS_STR[7] = haPeerStatusNeedsAdminRes;

            String haPeerStatusUnavailableRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.unavailable");
            if (haPeerStatusUnavailableRes != null)
                HA_PEER_CONS_STATUS_STR[8] = haPeerStatusUnavailableRes;

            String haPeerStatusUnknownRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.unknown");
            if (haPeerStatusUnknownRes != null)
                HA_PEER_CONS_STATUS_STR[9] = haPeerStatusUnknownRes;

            String uploadCustomLogoSuccessfullyMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.uploadCustomLogoSuccessfullyMsg");
            if (uploadCustomLogoSuccessfullyMsgRes != null)
                uploadCustomLogoSuccessfullyMsg = uploadCustomLogoSuccessfullyMsgRes;

            String downgradeBlockMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.downgradeBlockMsg");
            if (downgradeBlockMsgRes != null)
                downgradeBlockMsg = downgradeBlockMsgRes;

            String downgradeConfirmMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.downgradeConfirmMsg");
            if (downgradeConfirmMsgRes != null)
                downgradeConfirmMsg = downgradeConfirmMsgRes;

            String haDropInModeErrorMsg1Res =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.haDropInModeErrorMsg1");
            if (haDropInModeErrorMsg1Res != null)
                haDropInModeErrorMsg1 = haDropInModeErrorMsg1Res;

            String oldVersionBelow11_7_5StrRes =
                    LocalizeUtils
                            .getResStr(res, "ConnectApplianceDialog.msg.oldVersionBelow11_7_5Str");
            if (oldVersionBelow11_7_5StrRes != null)
                oldVersionBelow11_7_5Str = oldVersionBelow11_7_5StrRes;
            String oldVersionBelow11_8_4StrRes =
                    LocalizeUtils
                            .getResStr(res, "ConnectApplianceDialog.msg.oldVersionBelow11_8_4Str");
            if (oldVersionBelow11_8_4StrRes != null)
                oldVersionBelow11_8_4Str = oldVersionBelow11_8_4StrRes;

            String configSaveIncompatibleVersionRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.configSaveIncompatibleVersion");

            if (configSaveIncompatibleVersionRes != null)
                configSaveIncompatibleVersion = configSaveIncompatibleVersionRes;

            String confirmUpgradeConfigRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.confirmUpgradeConfig");

            if (confirmUpgradeConfigRes != null)
                confirmUpgradeConfig = confirmUpgradeConfigRes;

            String configConvertMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.configConvertMsg");

            if (configConvertMsgRes != null)
                configConvertMsg = configConvertMsgRes;

            String configConvertFailedMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.configConvertFailedMsg");

            if (configConvertFailedMsgRes != null)
                configConvertFailedMsg = configConvertFailedMsgRes;

            String rebootDeviceMsg2Res = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.rebootDeviceMsg2");

            if (rebootDeviceMsg2Res != null)
                rebootDeviceMsg2 = rebootDeviceMsg2Res;

            String clusterUpgradeDisruptRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.clusterUpgradeDisrupt");
            if (clusterUpgradeDisruptRes != null)
                clusterUpgradeDisruptMsg = clusterUpgradeDisruptRes;

            String xtm2BackupWarningMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.xtm2BackupWarningMsg");
            if (xtm2BackupWarningMsgRes != null)
                xtm2BackupWarningMsg = xtm2BackupWarningMsgRes;

            String checkingIntfCountMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.checkingIntfCountMsg");
            if (checkingIntfCountMsgRes != null)
                checkingIntfCountMsg = checkingIntfCountMsgRes;

            String msgIntfCountRequiredRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.msgIntfCountRequired");
            if (msgIntfCountRequiredRes != null)
                msgIntfCountRequired = msgIntfCountRequiredRes;

            String upgradeDidntUpgradeMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeDidntUpgradeMsg");
            if (upgradeDidntUpgradeMsgRes != null)
                upgradeDidntUpgradeMsg = upgradeDidntUpgradeMsgRes;

            // The key ends in ".1"; a bundle entry under the bare name is not found.
            String modelMismatchMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.modelMismatchMsg.1");
            if (modelMismatchMsgRes != null)
                modelMismatchMsg = modelMismatchMsgRes;

            String connectingDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.connectingDeviceMsg");
            if (connectingDeviceMsgRes != null)
                connectingDeviceMsg = connectingDeviceMsgRes;

            String initiatingWapsScanMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.initiatingWapsScanMsg");
            if (initiatingWapsScanMsgRes != null)
                initiatingWapsScanMsg = initiatingWapsScanMsgRes;

            String searchingResultMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.searchingResultMsg");
            if (searchingResultMsgRes != null)
                searchingResultMsg = searchingResultMsgRes;

            String initiatingWapsScanFailedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.initiatingWapsScanFailedMsg");
            if (initiatingWapsScanFailedMsgRes != null)
                initiatingWapsScanFailedMsg = initiatingWapsScanFailedMsgRes;

            String gwcPolicyNotExitMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.gwcPolicyNotExitMsg");
            if (gwcPolicyNotExitMsgRes != null)
                gwcPolicyNotExitMsg = gwcPolicyNotExitMsgRes;

            String webSenseUpgradeMsg1Res =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.webSenseUpgradeMsg1");
            if (webSenseUpgradeMsg1Res != null)
                webSenseUpgradeMsg1 = webSenseUpgradeMsg1Res;

            String webSenseUpgradeMsg2Res =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.webSenseUpgradeMsg2");
            if (webSenseUpgradeMsg2Res != null)
                webSenseUpgradeMsg2 = webSenseUpgradeMsg2Res;

            String upgradeErrorSkipVersionMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeErrorSkipVersionMsg");
            if (upgradeErrorSkipVersionMsgRes != null)
                upgradeErrorSkipVersionMsg = upgradeErrorSkipVersionMsgRes;

            String wapsListRetrievalMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.wapsListRetrievalMsg");
            if (wapsListRetrievalMsgRes != null)
                wapsListRetrievalMsg = wapsListRetrievalMsgRes;

            String requireAdministratorPrivilegeMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.requireAdministratorPrivilegeMsg");
            if (requireAdministratorPrivilegeMsgRes != null)
                requireAdministratorPrivilegeMsg = requireAdministratorPrivilegeMsgRes;

            String containWirelessInterfaceErrorMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.containWirelessInterfaceErrorMsg");
            if (containWirelessInterfaceErrorMsgRes != null)
                containWirelessInterfaceErrorMsg = containWirelessInterfaceErrorMsgRes;

            String imgRecoverDowngradeSuccessfullyRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.imgRecoverDowngradeSuccessfully");
            if (imgRecoverDowngradeSuccessfullyRes != null)
                imgRecoverDowngradeSuccessfully = imgRecoverDowngradeSuccessfullyRes;

            String imgRecoverUpgradeSuccessfullyRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.imgRecoverUpgradeSuccessfully");
            if (imgRecoverUpgradeSuccessfullyRes != null)
                imgRecoverUpgradeSuccessfully = imgRecoverUpgradeSuccessfullyRes;

            String getLogonBannerLogoMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.getLogonBannerLogoMsg");
            if (getLogonBannerLogoMsgRes != null)
                getLogonBannerLogoMsg = getLogonBannerLogoMsgRes;

            String dslUpgradeConfirmMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.dslUpgradeConfirmMsg");
            if (dslUpgradeConfirmMsgRes != null)
                dslUpgradeConfirmMsg = dslUpgradeConfirmMsgRes;

            String dslUpgradeConfirmRebootMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.dslUpgradeConfirmRebootMsg");
            if (dslUpgradeConfirmRebootMsgRes != null)
                dslUpgradeConfirmRebootMsg = dslUpgradeConfirmRebootMsgRes;

            String dxcpClientCheckMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.dxcpClientCheckMsg");
            if (dxcpClientCheckMsgRes != null)
                dxcpClientCheckMsg = dxcpClientCheckMsgRes;

            // dxcpClientSnMismatchMsg
            String dxcpClientSnMismatchMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.dxcpClientSnMismatchMsg");
            if (dxcpClientSnMismatchMsgRes != null)
                dxcpClientSnMismatchMsg = dxcpClientSnMismatchMsgRes;

            // dxcpClusterNameMismatchMsg
            String dxcpClusterNameMismatchMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.dxcpClusterNameMismatchMsg");
            if (dxcpClusterNameMismatchMsgRes != null)
                dxcpClusterNameMismatchMsg = dxcpClusterNameMismatchMsgRes;
            // Import certificate message
            String importCertMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.importCertMsg");
            if (importCertMsgRes != null)
                importCertMsg = importCertMsgRes;

            // Import certificate error message
            String importCertErrorMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.importCertErrorMsg");
            if (importCertErrorMsgRes != null)
                importCertErrorMsg = importCertErrorMsgRes;

            String logoutOtherAdminSessionsMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.logoutOtherAdminSessionsMsg");
            if (logoutOtherAdminSessionsMsgRes != null)
                logoutOtherAdminSessionsMsg = logoutOtherAdminSessionsMsgRes;

            // GWC message
            String saveGwcConfigureMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.saveGwcConfigureMsg");
            if (saveGwcConfigureMsgRes != null)
                saveGwcConfigureMsg = saveGwcConfigureMsgRes;

            // confirm message for removing the Dxcp objects
            String confirmRemoveDxcpObjsMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.saveGwcConfigureMsg.confirmRemoveDxcpObjsMsg");
            // The key is nested under the "saveGwcConfigureMsg" prefix even though it fills a
            // different field; the bundle entry must use this full dotted name.
            if (confirmRemoveDxcpObjsMsgRes != null)
                confirmRemoveDxcpObjsMsg = confirmRemoveDxcpObjsMsgRes;
            // confirm message for removing the useless Dxcp objects
            String confirmRemoveUselessDxcpObjsMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.saveGwcConfigureMsg.confirmRemoveUselessDxcpObjsMsg");
            // Nested under the same "saveGwcConfigureMsg" prefix as the key above; the full dotted
            // name must match the bundle entry.
            if (confirmRemoveUselessDxcpObjsMsgRes != null)
                confirmRemoveUselessDxcpObjsMsg = confirmRemoveUselessDxcpObjsMsgRes;
        } catch (Throwable e) {
            // Any Throwable, including an Error, ends the whole load at the step that raised it.
            // Every assignment after that step is skipped and those fields keep their earlier
            // values. The method still returns normally, so a caller cannot tell a partial load
            // from a full one. The trace goes both to standard error and to the class logger.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //
    //             Init Methods
    //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public ConnectApplianceDialog(Frame parent, String title, IPropertyManager propManager, int mode) {
        // The dialog is modal.
        super(parent, title, true);
        this.propManager = (VPMPropertyManager) propManager;
        this.mode = mode;

        // vpmFrame is set only for a VpmFrame parent; the Dialog-parent constructors leave it
        // null.
        if (parent instanceof VpmFrame) {
            vpmFrame = (VpmFrame) parent;
        }

        // The order matters. Components are built, initialize sets labels and the user from the
        // mode, pack sizes the dialog, and then the host list and focus are set.
        jbInit();
        initialize();
        pack();
        initializeState();
    }

    public ConnectApplianceDialog(Dialog parent, String title, IPropertyManager propManager, int mode) {
        super(parent, title, true);
        this.propManager = (VPMPropertyManager) propManager;
        this.mode = mode;
        jbInit();
        initialize();
        pack();
        initializeState();
    }

    public ConnectApplianceDialog(Dialog parent, String title, IPropertyManager propManager) {

        super(parent, title, true);
        this.propManager = (VPMPropertyManager) propManager;
        jbInit();
        initialize();
        pack();
        initializeState();
    }

    /**
     * Keeps the shared, most-recent-first host list that every dialog fills its combo box from. A
     * null host is ignored and the rest are trimmed. For example, with [a, b, c] and a limit of 3,
     * remembering "c" gives [c, a, b] and then "d" gives [d, c, a].
     */
    public static void rememberIp(String host) {

        if (host == null) {
            return;
        }

        host = host.trim();

        // LinkedList.remove(Object) drops only the first match, so this loops until no copy is
        // left and the host appears exactly once.
        while (serverList.contains(host)) {
            serverList.remove(host);
        }

        serverList.addFirst(host);

        // Trims from the tail, so the least recently used hosts go first once the limit is passed.
        while (serverList.size() > MAX_NUMBER_OF_SERVERS) {
            serverList.removeLast();
        }

        return;

    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //
    // Override UtilDialog
    //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public int getReturnCode() {

        return returnCode;
    }

    public void initReturnCode(int code) {
        returnCode = code;
    }

    public String getSavedHost() {

        return savedHost;
    }

    public String getUsername() {
        return userName;
    }

    public String getSavedPassword() {

        return savedPassword;
    }

    public String getBoxVersion() {

        return boxVersion;
    }

    public Thread getWorkerThread() {
        return workerThread;
    }

    public static String getApplianceFirmwareVersion() {

        return applianceFirmwareVersion;
    }

    public static String getApplianceModel() {

        return applianceModel;
    }

    /**
     * Validates the dynamic routing configurations
     * 
     * @param component
     *            the parent component for error dialogs
     * @param manager
     *            the property manager
     * @param host
     *            the host
     * @param user
     *            the firebox user
     * @param password
     *            the firebox password
     * @param domain
     *            the domain
     * @param oldContents
     *            the old contents
     * @param newContents
     *            the new contents
     * @param connect
     *            to connect or not
     * @return <strong>true</strong> if validation succeeds;
     *         <strong>false</strong> if validation fails
     */
    public static boolean validateDynamicRouting(Component component, IPropertyManager manager, String host, String user, String password, String domain, String oldContents, String newContents, boolean connect) {

        // With connect set, this points CommUtil's appliance address at the host before checking
        // reachability. That setting is not restored afterwards.
        if (connect) {
            CommUtil.setApplianceIp(host);
            CommUtil.setUsesXmlRpc(true);
            // Check for connectivity
            if (!CommUtil.isServerConnectable(5)) {
                // An unreachable host returns false without any error dialog.
                return false;
            }
        }

        IApplianceManager applianceManager = manager.getApplianceManager();

        try {
            // An existing management session is reused; a login happens only when none is valid.
            if (!applianceManager.isMgmtSessionValidOp()) { // No valid session
                applianceManager.logInApplianceOp(host, user, password, domain, 2);
            }

            String validateMsg = manager.getApplianceManager().validateDynamicRouting(oldContents, newContents);

            // Logs out after validation whether or not this call did the login.
            applianceManager.logOutApplianceOp();

            // A null message means the routing change is accepted; any text is shown to the user
            // as the reason.
            if (validateMsg == null) {
                return true;
            } else {
                UtilDialog.error(component, validateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        } catch (Throwable e) {
            // Any failure, including login, shows its message and returns false. Logout is tried
            // only while logged in, and a failing logout is swallowed so the first error stands.
            logger.error("Error validating the dynamic routing configuration:" + e.getMessage(), e);
            UtilDialog.error(component, e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable t) {
                }
            }

            return false;
        }
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //
    // Modifiers
    //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public void setHost(String host) {
        // A null or blank host leaves the current selection unchanged. Otherwise the host is also
        // pushed into the shared recent list.
        if (host == null) {
            return;
        }

        host = host.trim();

        if (host.equals("")) {
            return;
        }

        rememberIp(host);
        cbxIp.setSelectedItem(host);
    }

    public void setUserName(String userName) {
        if (userName == null) {
            return;
        }

        txtUserName.setText(userName);
    }

    public void setPassword(String password) {

        if (password == null) {
            return;
        }

        txtPassword.setText(password);
    }

    /**
     * The four named servers clear the domain text. Any other value is taken as an Active
     * Directory domain, so "corp" selects Active Directory and puts "corp" in the domain field.
     */
    public void setDomain(String domain) {
        // This branch does not call authServerState, so domain visibility follows whatever the
        // item listener last set.
        if (domain == null || domain.equals("")) {
            cbxAuthServer.setSelectedItem("Firebox-DB");
        } else {
            if (domain.equals("Firebox-DB") || domain.equals("RADIUS") || domain.equals("SecurID") || domain.equals("LDAP")) {
                cbxAuthServer.setSelectedItem(domain);
                txtDomain.setText("");
            } else {
                cbxAuthServer.setSelectedItem("Active Directory");
                txtDomain.setText(domain);
            }

            authServerState();
        }
        return;
    }

    /**
     * Sets the <code>WSMServer</code> and fills in the host and password of
     * its current device. The connection fields are then disabled.
     * 
     * @param wsmServer
     *            <code>WSMServer</code>
     * @param fUseReadOnly
     *            if true use the read-only password, otherwise the read/write
     *            password
     * @see WSMServer
     */

    public void setWSMServer(WSMServer wsmServer, boolean fUseReadOnly) {

        if (wsmServer == null) {
            return;
        }

        // Host and password come from the device and the fields are then disabled. setHost must
        // run first because it ignores blank values.
        this.wsmServer = wsmServer;

        if (fUseReadOnly) {
            setHost(this.wsmServer.getCurrentDeviceIp());
            setPassword(this.wsmServer.getCurrentDeviceROPass());
        } else { // use read/write password
            setHost(this.wsmServer.getCurrentDeviceIp());
            setPassword(this.wsmServer.getCurrentDeviceRWPass());
        }

        cbxIp.setEnabled(false);
        txtPassword.setEnabled(false);
        txtUserName.setEnabled(false); // user/password predetermined
        cbxAuthServer.setEnabled(false);
        txtDomain.setEnabled(false);
        showStatusMsg(lblStatusMsg, false, lockedForDeviceMsg);

    }

    public void setFirmwareUpgradeAndSaveConfigOperation(boolean firmwareUpgradeAndSaveConfigOperation) {
        this.firmwareUpgradeAndSaveConfigOperation = firmwareUpgradeAndSaveConfigOperation;
    }

    public void setDownloadConfigDuringStartup(boolean downloadConfigDuringStartup) {
        this.downloadConfigDuringStartup = downloadConfigDuringStartup;
    }

    public void clickOK() {
        btnOK.doClick();
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //
    // Helper Methods
    //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    private void initialize() {

        // The listed download and read modes log in as STATUS_USER, and every other mode as
        // SUPER_ADMIN_USER. The single-parent-type constructor without a mode keeps the field's
        // default mode.
        if (mode == MODE_DOWNLOAD_CONFIGURATION || mode == MODE_DOWNLOAD_LICENSES || mode == MODE_GET_DVCP_MANAGED_FLAG || mode == MODE_DOWNLOAD_COUNTRY_INFO || mode == MODE_RETRIEVE_AVAILABLE_CHANNEL) {
            userName = STATUS_USER;
            lblExplanation.setText("");
            lblUserName.setText(userNameLbl);
            lblPassword.setText(passphraseLbl);
        } else {
            userName = SUPER_ADMIN_USER;
            lblExplanation.setText(configLbl);
            lblUserName.setText(adminUserNameLbl);
            lblPassword.setText(adminPassphraseLbl);
        }

        // A saved custom user name replaces the default one
        if (wsmServer == null) {
            // savedUserName must be non-null here. Only a name that is neither empty nor one of
            // the two default users replaces the default.
            if (!(savedUserName.equals("") || savedUserName.equals(STATUS_USER) || savedUserName.equals(SUPER_ADMIN_USER))) {
                userName = savedUserName;
            }
        }

        txtUserName.setText(userName);

        // predetermined
        String[] authServers = new String[]{"Firebox-DB", "RADIUS", "SecurID", "LDAP", "Active Directory"};

        // These strings must match the ones setDomain and authServerState compare against.
        cbxAuthServer.setModel(new DefaultComboBoxModel(authServers));

        if (wsmServer == null) {
            setDomain(savedAuthServer);
        }

        // Enter anywhere in the dialog presses OK.
        this.getRootPane().setDefaultButton(btnOK);

        // Update the content state whenever a text field changes.
        DocumentListener dl = new DocumentListener() {

            public void changedUpdate(DocumentEvent e) { // not used
            }

            public void insertUpdate(DocumentEvent e) {
                setContentState();
            }

            public void removeUpdate(DocumentEvent e) {
                setContentState();
            }
        };

        txtPassword.getDocument().addDocumentListener(dl);
        txtUserName.getDocument().addDocumentListener(dl);
        txtDomain.getDocument().addDocumentListener(dl);

        // The editable host combo is watched through its editor's keys, because the document
        // listener only covers the text fields.
        KeyAdapter keyListener = new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                setContentState();
            }

            public void keyReleased(KeyEvent e) {
                setContentState();
            }
        };

        Component c = cbxIp.getEditor().getEditorComponent();
        c.addKeyListener(keyListener);

        ImageIcon frameIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-normal.png");

        if (frameIcon != null) {
            setIconImage(frameIcon.getImage());
        }

        cbxAuthServer.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // Changing the selection also fires DESELECTED for the old item, so only SELECTED
                // events are acted on.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    authServerState();
                    setContentState();
                }
            }
        });

    }

    private void authServerState() {

        if ("Active Directory".equals((String) cbxAuthServer.getSelectedItem())) {
            lblDomain.setVisible(true);
            txtDomain.setVisible(true);
        } else {
            lblDomain.setVisible(false);
            txtDomain.setVisible(false);
        }
    }

    private void initializeState() {

        try {

            // "firebox.list" holds hosts separated by ';'. A failure here is logged and skipped so
            // the dialog still opens.
            String advertiseFbs = VpmProperties.getInstance().getProperty("firebox.list");

            if (advertiseFbs != null) {
                advertiseFbs = advertiseFbs.trim();
                loadServersList(advertiseFbs.split(";"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        String[] arr = new String[0];
        // The combo model is a snapshot of the shared list taken at this point.
        cbxIp.setModel(new DefaultComboBoxModel(serverList.toArray(arr)));
        lblStatusMsg.setText(" ");
        setContentState();

        // If a host is already filled in but no password, focus goes to the password field
        String host;
        // An editable combo's typed text lives in its editor and may differ from the selected
        // item.
        if (cbxIp.isEditable()) {
            host = (String) cbxIp.getEditor().getItem();
        } else {
            host = (String) cbxIp.getSelectedItem();
        }

        // Focus moves to the password field only when a non-blank host is present and the password
        // is empty.
        if ((host != null) && (!(host.trim()).equals(""))) {

            String password = new String(txtPassword.getPassword());
            if ((password == null) || (password.equals(""))) {
                txtPassword.grabFocus();
            }
        }

        authServerState();
    }

	/**
	 * Builds the whole dialog. It reads mode to choose between the change-passphrase layout and
	 * the plain OK/Cancel column, so mode must be set before this runs; changing it afterwards
	 * does not rebuild the layout.
	 */
	void jbInit() {
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// WHEN_IN_FOCUSED_WINDOW lets Escape work whichever field has focus. Escape takes the same
		// path as the Cancel button.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(escapeStroke, "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(new ActionEvent(ConnectApplianceDialog.this,
						e.getID(), "cancel"));
			}
		});

		// Closing the window also goes through the cancel handler, so every way of dismissing the
		// dialog ends in btnCancel_actionPerformed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				btnCancel_actionPerformed(new ActionEvent(ConnectApplianceDialog.this,
						e.getID(), "cancel"));
			}
		});

		UIUtils.setIconToLabel(lblIcon, "wg32.icon");
		lblServer.setDisplayedMnemonic(serverLblMne);
		lblServer.setLabelFor(cbxIp);
		lblPassword.setDisplayedMnemonic(passwdLblMne);
		lblPassword.setLabelFor(txtPassword);
		lblStatusMsg.setDisplayedMnemonic(statusLblMne);

		getContentPane().setLayout(new BorderLayout());
		pnlRoot = new JPanel(new BorderLayout(11, 0));
		// NORTH keeps pnlRoot at its preferred height instead of stretching to the window.
		getContentPane().add(pnlRoot, BorderLayout.NORTH);
		pnlRoot.setBorder(new EmptyBorder(6, 6, 5, 5));

		JPanel pnlButtons = new JPanel();
		btnCancel.setMargin(new Insets(2, 17, 2, 17));
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(3);
		vfl.setHorizontalFill(true);
		pnlButtons.setLayout(vfl);
		pnlButtons.add(btnOK, null);
		pnlButtons.add(btnCancel, null);

		JPanel pnlIcon = new JPanel(new BorderLayout(12, 12));
		pnlRoot.add(pnlIcon, BorderLayout.WEST);
		pnlIcon.setBorder(new EmptyBorder(0, 0, 6, 0));
		lblIcon.setVerticalAlignment(SwingConstants.TOP);
		pnlIcon.add(lblIcon, BorderLayout.WEST);

		JPanel pnlCenter = new JPanel(new BorderLayout(12, 12));
		pnlIcon.add(pnlCenter, BorderLayout.CENTER);
		pnlCenter.add(lblExplanation, BorderLayout.CENTER);

		JPanel pnlPasswordGrid = new JPanel(new BorderLayout());
		pnlCenter.add(pnlPasswordGrid, BorderLayout.SOUTH);

		// SpringLayout grid for label and field placement
		JPanel pnl = new JPanel(new SpringLayout());
		pnlPasswordGrid.add(pnl, BorderLayout.NORTH);

		pnl.add(lblServer);
		pnl.add(Box.createHorizontalStrut(11));
		pnl.add(cbxIp);
		pnl.add(Box.createHorizontalGlue());

		pnl.add(lblUserName);
		pnl.add(Box.createHorizontalStrut(11));
		pnl.add(txtUserName);
		pnl.add(Box.createHorizontalGlue());

		pnl.add(lblPassword);
		pnl.add(Box.createHorizontalStrut(11));
		pnl.add(txtPassword);
		pnl.add(Box.createHorizontalGlue());

		pnl.add(lblAuthServer);
		pnl.add(Box.createHorizontalStrut(11));
		pnl.add(cbxAuthServer);
		pnl.add(Box.createHorizontalGlue());

		pnl.add(lblDomain);
		pnl.add(Box.createHorizontalStrut(11));
		pnl.add(txtDomain);
		pnl.add(Box.createHorizontalGlue());

		// The width is fixed at 220 while the look-and-feel's preferred height is kept. The
		// maximum is set as well so the grid cannot stretch the field wider.
		Dimension d = cbxIp.getPreferredSize();
		cbxIp.setPreferredSize(new Dimension(220, d.height));
		cbxIp.setMaximumSize(new Dimension(220, d.height));

		Dimension d2 = txtUserName.getPreferredSize();
		txtUserName.setPreferredSize(new Dimension(220, d2.height));
		txtUserName.setMaximumSize(new Dimension(220, d2.height));

		Dimension d3 = txtPassword.getPreferredSize();
		txtPassword.setPreferredSize(new Dimension(220, d3.height));
		txtPassword.setMaximumSize(new Dimension(220, d3.height));

		Dimension d4 = txtDomain.getPreferredSize();
		txtDomain.setPreferredSize(new Dimension(220, d4.height));
		txtDomain.setMaximumSize(new Dimension(220, d4.height));

		Dimension d5 = cbxAuthServer.getPreferredSize();
		cbxAuthServer.setPreferredSize(new Dimension(220, d5.height));
		cbxAuthServer.setMaximumSize(new Dimension(220, d5.height));

		lblServer.setHorizontalAlignment(SwingConstants.TRAILING);
		lblUserName.setHorizontalAlignment(SwingConstants.TRAILING);
		lblPassword.setHorizontalAlignment(SwingConstants.TRAILING);
		lblDomain.setHorizontalAlignment(SwingConstants.TRAILING);
		lblAuthServer.setHorizontalAlignment(SwingConstants.TRAILING);

		// Lay out the panel
		SpringUtilities.makeCompactGrid(pnl, 5, 4, // rows, cols
				0, 0, // initX, initY
				0, 3); // xPad, yPad

		lblPassword.setHorizontalAlignment(SwingConstants.RIGHT);
		// Editable so an address not already in the list can be typed.
		cbxIp.setEditable(true);

		if (mode == MODE_CHANGE_PASSPHRASES) {
			// One listener is shared by all five fields so the OK state is recomputed after any
			// edit in any of them.
			MyCaretListener mcl = new MyCaretListener();
			txtPassword.addCaretListener(mcl);
			txtStatus.addCaretListener(mcl);
			txtStatusC.addCaretListener(mcl);
			txtConfig.addCaretListener(mcl);
			txtConfigC.addCaretListener(mcl);
			JPanel blackPanel = new JPanel();
			blackPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black), BorderFactory
					.createEmptyBorder(0, 0, 0, 0)));
			lblStatus.setLabelFor(txtStatus);
			lblStatusC.setLabelFor(txtStatusC);
			lblConfig.setLabelFor(txtConfig);
			lblConfigC.setLabelFor(txtConfigC);

			lblHeading.setText(headingLbl);
			lblStatus.setText(passwdLbl);
			lblStatusC.setText(confirmPasswdLbl);
			lblConfig.setText(configPasswdLbl);
			lblConfigC.setText(confirmPasswdLbl);
			lblStatus.setHorizontalAlignment(SwingConstants.RIGHT);
			lblStatusC.setHorizontalAlignment(SwingConstants.RIGHT);
			lblConfig.setHorizontalAlignment(SwingConstants.RIGHT);
			lblConfigC.setHorizontalAlignment(SwingConstants.RIGHT);

			pnlOkCanButton = new UtilButtonPanel(3);
			pnlOkCanButton.addButtonActionsListener(this);
			// OK starts disabled until MyCaretListener sees a complete set of fields.
			pnlOkCanButton.getOkButton().setEnabled(false);

			// Change mode adds the two additional panels
			JPanel containerPanel = new JPanel(new BorderLayout());
			pnlPasswordGrid.add(containerPanel, BorderLayout.CENTER);
			containerPanel.setBorder(new EmptyBorder(15, 0, 0, 0));
			containerPanel.add(blackPanel, BorderLayout.NORTH);

			JPanel changeMsgPanel = new JPanel(new BorderLayout(0, 5));
			containerPanel.add(changeMsgPanel);

			// Fix the preferred height of the label so that MSGS that overflow
			// to a second line will display and not be clipped.
			int h = lblHeading.getPreferredSize().height + headerTxtYPad;
			lblHeading.setPreferredSize(new Dimension(410, h));
			changeMsgPanel.add(lblHeading, BorderLayout.NORTH);

			JPanel pnl2 = new JPanel(new SpringLayout());
			changeMsgPanel.add(pnl2, BorderLayout.CENTER);
			pnl2.setBorder(new EmptyBorder(0, 0, 15, 0));

			pnl2.add(lblStatus);
			pnl2.add(Box.createHorizontalStrut(11));
			pnl2.add(txtStatus);
			pnl2.add(Box.createHorizontalGlue());

			pnl2.add(lblStatusC);
			pnl2.add(Box.createHorizontalStrut(11));
			pnl2.add(txtStatusC);
			pnl2.add(Box.createHorizontalGlue());

			// Add some empty space
			pnl2.add(Box.createRigidArea(new Dimension(7, 7)));
			pnl2.add(Box.createHorizontalStrut(11));
			pnl2.add(Box.createHorizontalStrut(1));
			pnl2.add(Box.createHorizontalGlue());

			pnl2.add(lblConfig);
			pnl2.add(Box.createHorizontalStrut(11));
			pnl2.add(txtConfig);
			pnl2.add(Box.createHorizontalGlue());

			pnl2.add(lblConfigC);
			pnl2.add(Box.createHorizontalStrut(11));
			pnl2.add(txtConfigC);
			pnl2.add(Box.createHorizontalGlue());

			// The new-passphrase fields are narrower (185) than the connection fields (220).
			for (JComponent field : new JComponent[] { txtStatus, txtStatusC, txtConfig, txtConfigC }) {
				// set common dimensions
				Dimension d6 = field.getPreferredSize();
				field.setPreferredSize(new Dimension(185, d6.height));
				field.setMaximumSize(new Dimension(185, d6.height));
			}

			lblStatus.setHorizontalAlignment(SwingConstants.TRAILING);
			lblStatusC.setHorizontalAlignment(SwingConstants.TRAILING);
			lblConfig.setHorizontalAlignment(SwingConstants.TRAILING);
			lblConfigC.setHorizontalAlignment(SwingConstants.TRAILING);

			// Lay out the panel
			SpringUtilities.makeCompactGrid(pnl2, 5, 4, // rows, cols
					0, 0, // initX, initY
					0, 3); // xPad, yPad

			// Finally add OK_CANCEL button panel
			changeMsgPanel.add(pnlOkCanButton, BorderLayout.SOUTH);

		} else {
			// Outside change mode the OK/Cancel column sits at the east. In change mode pnlButtons
			// is never added, and pnlOkCanButton at the bottom of the change panel is shown
			// instead.
			pnlRoot.add(pnlButtons, BorderLayout.EAST);
		}

		pgbProgressPane.setLayout(new BorderLayout(0, 3));
		pgbProgressPane.add(lblStatusMsg, BorderLayout.WEST);
		pgbProgressPane.add(pgbProgress, BorderLayout.SOUTH);

		pgbProgress.setStringPainted(true);
		pgbProgress.setIndeterminate(false);

		// The model starts with 2 empty rows and is read-only. Only the second-to-last column
		// reports Integer, so JTable treats it as a number; with fewer than two column names no
		// column matches and all are String.
		DefaultTableModel clusterAdapterList = new DefaultTableModel(CLUSTER_COLUMN_NAMES, 2) {
			public Class getColumnClass(int columnIndex) {
				return columnIndex == CLUSTER_COLUMN_NAMES.length - 2 ? Integer.class : String.class;
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};
		progressTable = new ProgressTablePane(CLUSTER_COLUMN_NAMES, clusterAdapterList);
		// The cluster table stays hidden until something makes it visible.
		progressTable.setVisible(false);

		JPanel pnlProgressContainer = new JPanel(new BorderLayout());
		pnlProgressContainer.add(pgbProgressPane, BorderLayout.NORTH);
		pnlProgressContainer.add(progressTable, BorderLayout.CENTER);
		pnlRoot.add(pnlProgressContainer, BorderLayout.SOUTH);
		pgbProgress.setPreferredSize(new Dimension(325, pgbProgress.getPreferredSize().height));
		// With the default minimum of 0, a maximum of 100 makes the value a percentage, and the
		// painted string shows it as such.
		pgbProgress.setMaximum(100);
		pgbProgress.setStringPainted(true);
		pgbProgress.setFont(new Font("Dialog", Font.BOLD, 12));
		// The progress bar is hidden until a connection is under way.
		pgbProgress.setVisible(false);
		txtPassword.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {
				txtPassword_focusGained(e);
			}
		});
		// Gaining focus in any new-passphrase field runs check_txtPassword.
		if (mode == MODE_CHANGE_PASSPHRASES) {
			txtStatus.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {
					check_txtPassword(e);
				}
			});
			txtStatusC.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {
					check_txtPassword(e);
				}
			});
			txtConfig.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {
					check_txtPassword(e);
				}
			});
			txtConfigC.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {
					check_txtPassword(e);
				}
			});
		}

		// Enter in the password field submits only outside change mode. In change mode OK stays
		// gated by the caret listener.
		if (mode != MODE_CHANGE_PASSPHRASES) {
			txtPassword.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					txtPassword_actionPerformed(e);
				}
			});
		}

		cbxIp.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxIp_itemStateChanged(e);
			}
		});

		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOK_actionPerformed(e);
			}
		});

		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
	}

	class MyCaretListener implements CaretListener {
		public void caretUpdate(CaretEvent e) {
			// OK is enabled only when the current password is filled and at least one new pair
			// (status and its confirmation, or config and its confirmation) has both fields
			// non-empty. Only lengths are checked here, not whether a pair matches. For example,
			// password, status and status confirmation filled with the config fields empty enables
			// OK.
			if ((txtPassword.getPassword().length > 0 && txtStatus.getPassword().length > 0 && txtStatusC.getPassword().length > 0)
					|| (txtPassword.getPassword().length > 0 && txtConfig.getPassword().length > 0 && txtConfigC.getPassword().length > 0)) {
				pnlOkCanButton.getOkButton().setEnabled(true);
			} else {
				pnlOkCanButton.getOkButton().setEnabled(false);
			}
		}

	}

  /**
   * Kick off the login process (we run the login() in a worker thread).
   */
  public void doOk()
  {
    String passphrase = "";

    showStatusMsg(lblStatusMsg, false, " ");

    if (busyFlag)
    {
      return;
    }
    
    // get ip from cbx
    if (cbxIp.isEditable())
    {
      // An editable combo is read through its editor so that text the user typed but has not
      // committed is still used.
      hostnameIP = (String) cbxIp.getEditor().getItem();
    }
    else
    {
      hostnameIP = (String) cbxIp.getSelectedItem();
    }

    if (hostnameIP == null || hostnameIP.trim().equals(""))
    {
      UtilDialog.error(this, enterServerIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      cbxIp.requestFocus();
      return;
    }

    userName = txtUserName.getText().trim();
    if (userName.equals(""))
    {
      UtilDialog.error(this, enterUserNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtUserName.requestFocus();
      return;
    }

    password = new String(txtPassword.getPassword());
    if (password == null || password.equals(""))
    {
      UtilDialog.error(this, enterPassPhraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtPassword.requestFocus();
      return;
    }

    //get domain name if exists
    if (txtDomain.isVisible() && txtDomain.getText().trim().equals(""))
    {
      UtilDialog.error(this, enterDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtDomain.requestFocus();
      return;
    }

    // set and confirm new status passphrase
    String statusPassphrase = new String(txtStatus.getPassword());
    String statusPassphraseConfirm = new String(txtStatusC.getPassword());
    if (!statusPassphrase.equals(statusPassphraseConfirm))
    {
      UtilDialog.error(this, statusPassPhraseNotMatchedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtStatus.setText("");
      txtStatusC.setText("");
      txtStatus.requestFocus();
      return;
    }

    // set and confirm new admin passphrase

    String adminPassphrase = new String(txtConfig.getPassword());
    String adminPassphraseConfirm = new String(txtConfigC.getPassword());
    if (!adminPassphrase.equals(adminPassphraseConfirm))
    {
      UtilDialog.error(this, adminPassPhraseNotMatchedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtConfig.setText("");
      txtConfigC.setText("");
      txtConfig.requestFocus();
      return;
    }

    // These become {0} and {1} in the length messages. They must match the 8 to 32 bounds checked
    // below.
    Object[] params = {8, 32};
    // An empty new passphrase means "leave unchanged" and skips the length check. Otherwise the
    // length must be 8 to 32 inclusive, so 7 and 33 are both rejected.
    if (statusPassphrase.length() > 0 && (statusPassphrase.length() < 8 || statusPassphrase.length() > 32))
    {
      UtilDialog.error(this, MessageFormat.format(statusPassphraseLengthMsg, params), ConfigConst.GENERIC_DIALOG_TITLE);
      txtStatus.requestFocus();
      return;
    }

    if (adminPassphrase.length() > 0 && (adminPassphrase.length() < 8 || adminPassphrase.length() > 32))
    {
      UtilDialog.error(this, MessageFormat.format(adminPassphraseLengthMsg, params), ConfigConst.GENERIC_DIALOG_TITLE);
      txtConfig.requestFocus();
      return;
    }

    // At least one of the above two new passphrases has to be set
    if (statusPassphrase.length() == 0 && adminPassphrase.length() == 0)
    {
      UtilDialog.error(this, changePassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtStatus.requestFocus();
      return;
    }

    // With both passphrases set, they must differ from each other. With only the status one set,
    // it must differ from the login password instead.
    if (statusPassphrase.length() > 0)
    {
      // If admin passphrase is not changed, compare status passphrase to the original password
      if (adminPassphrase.length() > 0)
      {
        if (statusPassphrase.equals(adminPassphrase))
        {
          // status passphrase and admin passphrase have to be different
          JOptionPane.showMessageDialog(this, diffPassphraseMsg, dialogTitle, JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
      else
      {
        if (statusPassphrase.equals(password))
        {
          // status passphrase has to differ from the login password
          JOptionPane.showMessageDialog(this, diffPassphraseMsg, dialogTitle, JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }

    // The ASCII checks come after the length and equality checks, so a too-short non-ASCII
    // passphrase reports its length first.
    if (statusPassphrase.length() > 0 && !ConfigUtils.isAscii(statusPassphrase))
    {
      JOptionPane.showMessageDialog(this, asciiCharStatusPassphrase, invalidPassphraseTitle, JOptionPane.ERROR_MESSAGE );
      txtStatus.requestFocus();
      txtStatus.selectAll();
      return;
    }

    if (adminPassphrase.length() > 0 && !ConfigUtils.isAscii(adminPassphrase))
    {
      JOptionPane.showMessageDialog(this, asciiCharAdminPassphrase, invalidPassphraseTitle, JOptionPane.ERROR_MESSAGE );
      txtConfig.requestFocus();
      txtConfig.selectAll();
      return;
    }

    try
    {
      String authServer = (String)cbxAuthServer.getSelectedItem();
      // For "Active Directory" the typed domain replaces the server name passed to the worker
      // thread.
      if ("Active Directory".equals(authServer))
      {
        //get domain name if exists
        authServer = txtDomain.getText().trim();
      }
      // savedUserName and savedAuthServer are static, so these values outlive this dialog.
      // savedHost and savedPassword stay per instance.
      savedHost = hostnameIP;
      savedPassword = password;
      savedUserName = userName;
      savedAuthServer = authServer;
      workerThread = new WorkerThread(hostnameIP, userName, password, authServer);
      workerThread.start();
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
      logger.error(throwable.getMessage(), throwable);
    }
  }

  /**
   * Returns null rather than "" when the field is empty, so an unchanged passphrase is reported as
   * absent.
   */
  public String getStatusPasswd()
  {
    String  s= new String(txtStatus.getPassword());
    return (s.length() > 0)? s : null;
  }

  public String getAdminPasswd()
  {
    String s = new String(txtConfig.getPassword());
    return (s.length() > 0)? s : null;
  }

  public void notifyOKAction()
  {
    doOk();
  }

  public void notifyApplyAction()
  {
  }

  public void notifyCancelAction()
  {
    this.cancelAction();
  }

  public void notifyHelpAction()
  {
  }

  /**
   * Skips null and blank entries and duplicates, keeping earlier order. New names are appended.
   */
  private void loadServersList(String[] serversList)
  {
    if (serversList == null)
    {
      return;
    }

    for (int i = 0; i < serversList.length; i++)
    {
      if (serversList[i] == null)
      {
        continue;
      }
      String tmp = serversList[i].trim();
      if (tmp.equals(""))
      {
        continue;
      }
      if (!serverList.contains(tmp))
      {
        serverList.add(tmp);
      }
    }

    // Trimming from the end drops the most recently appended names first once the list exceeds
    // MAX_NUMBER_OF_SERVERS.
    while (serverList.size() > MAX_NUMBER_OF_SERVERS)
    {
      serverList.removeLast();
    }
  }

  private String[] getServersList()
  {
    return (String[]) serverList.toArray(new String[0]);
  }

  private void rememberServer(String server)
  {
    if (server == null)
    {
      return;
    }

    rememberIp(server);

    // The model is rebuilt from serverList after rememberIp, so the combo shows the updated list.
    cbxIp.setModel(new DefaultComboBoxModel<>(serverList.toArray((String[])new String[0])));
    cbxIp.setSelectedItem(server);

    // store the server list in the properties file
    try
    {
      VpmProperties props = VpmProperties.getInstance();

      StringBuffer buffer = new StringBuffer();
      Iterator itr = serverList.iterator();
      while (itr.hasNext())
      {
        // Each name gets a trailing ";". For example, servers a and b are stored as "a;b;".
        buffer.append((String)itr.next() + ";");
      }
      props.storeProperty("firebox.list", buffer.toString());
    }
    catch (Throwable th)
    {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
  }

  public void setUpgradeFilePath(String upgradeFilePath)
  {
    this.upgradeFilePath = upgradeFilePath;
  }

  public void setImageLogoFilePath(String imageLogoFilePath)
  {
    this.imageLogoFilePath = imageLogoFilePath;
  }

  //---------------------------------------- event processing

  void btnOK_actionPerformed(ActionEvent e)
  {
    try
    {
      showStatusMsg(lblStatusMsg, false, " ");

      if (busyFlag)
      {
        return;
      }

      if (cbxIp.isEditable())
      {
        hostnameIP = (String) cbxIp.getEditor().getItem();
      }
      else
      {
        hostnameIP = (String) cbxIp.getSelectedItem();
      }

      if (hostnameIP == null || hostnameIP.trim().equals(""))
      {
        UtilDialog.error(this, enterServerIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        cbxIp.requestFocus();
        return;
      }

      userName = txtUserName.getText().trim();
      if (userName.equals(""))
      {
        UtilDialog.error(this, enterUserNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtUserName.requestFocus();
        return;
      }

      password = new String(txtPassword.getPassword());
      if (password == null || password.equals(""))
      {
        UtilDialog.error(this, enterPassPhraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtPassword.requestFocus();
        return;
      }

      String authServer = (String)cbxAuthServer.getSelectedItem();
      if ("Active Directory".equals(authServer))
      {
        //get domain name if exists
        authServer = txtDomain.getText().trim();
        if (authServer.equals(""))
        {
          UtilDialog.error(this, enterDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          txtDomain.requestFocus();
          return;
        }
      }

      savedHost = hostnameIP;
      savedPassword = password;
      savedUserName = userName;
      savedAuthServer = authServer;
      workerThread = new WorkerThread(hostnameIP, userName, password, authServer);
      workerThread.start();
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
      logger.error(throwable.getMessage(), throwable);
    }
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    try
    {
      if (busyFlag)
      {
        return;
      }

      // Cancel is ignored while busy, matching this_windowClosing.
      super.cancelAction();

      // applianceFirmwareVersion is static, so this "-1" is what later readers see after a cancel.
      applianceFirmwareVersion = "-1";
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
      logger.error(throwable.getMessage(), throwable);
    }
  }

  void txtPassword_focusGained(FocusEvent e)
  {
  }

  /**
   * While the password field is empty, focus is requested back to it.
   */
  void check_txtPassword(FocusEvent e)
  {
    if (txtPassword.getPassword().length == 0)
    {
      txtPassword.requestFocus();
    }
  }

  void txtUser_actionPerformed(ActionEvent e)
  {
    btnOK_actionPerformed(e);
  }

  void txtPassword_actionPerformed(ActionEvent e)
  {
    btnOK_actionPerformed(e);
  }

  /**
   * Stops at the first empty field, turning only that label red and leaving OK disabled. Labels
   * after it keep whatever color they had.
   */
  public void setContentState()
  {
    Color defaultForeColor = UIManager.getColor("Label.foreground");

    String ip;
    if (cbxIp.isEditable())
    {
      ip = (String) cbxIp.getEditor().getItem();
    }
    else
    {
      ip = (String) cbxIp.getSelectedItem();
    }
    
    if (ip == null || ip.trim().equals(""))
    {
      btnOK.setEnabled(false);
      lblServer.setForeground(Color.red);
      return;
    }
    else
    {
      lblServer.setForeground(defaultForeColor);
    }

    String s = txtUserName.getText().trim();
    if (s == null || s.equals(""))
    {
      btnOK.setEnabled(false);
      lblUserName.setForeground(Color.red);
      return;
    }
    else
    {
      lblUserName.setForeground(defaultForeColor);
    }

    s = new String(txtPassword.getPassword());
    if (s == null || s.equals(""))
    {
      btnOK.setEnabled(false);
      lblPassword.setForeground(Color.red);
      return;
    }
    else
    {
      lblPassword.setForeground(defaultForeColor);
    }

    //get domain name if exists
    if (txtDomain.isVisible())
    {
      s = txtDomain.getText().trim();
      if (s == null || s.equals(""))
      {
        btnOK.setEnabled(false);
        lblDomain.setForeground(Color.red);
        return;
      }
      else
      {
        lblDomain.setForeground(defaultForeColor);
      }
    }

    btnOK.setEnabled(true);
  }

  void cbxIp_itemStateChanged(ItemEvent e)
  {
    try
    {
      // Selecting an item fires both a DESELECTED and a SELECTED event. Acting only on SELECTED
      // runs the state check once per change.
      if (e.getStateChange() != ItemEvent.SELECTED)
      {
        return;
      }

      setContentState();
    }
    catch (Exception throwable)
    {
      throwable.printStackTrace();
      logger.error(throwable.getMessage(), throwable);
    }
  }

  /**
   * Ignores window closing while a login is in progress.
   */
  @Override
	public void this_windowClosing(WindowEvent e)
  {
    if (busyFlag)
    {
      return;
    }
    super.this_windowClosing(e);
  }

  //---------------------------------------- utility methods

  private void controlInput(boolean value)
  {
    cbxIp.setEnabled(value);
    txtUserName.setEnabled(value);
    txtPassword.setEnabled(value);
    cbxAuthServer.setEnabled(value);
    txtDomain.setEnabled(value);

    btnOK.setEnabled(value);
    btnCancel.setEnabled(value);
  }

  //---------------------------------------- implements StatusListener

  public void notifyStart()
  {
  }

  public void notifyInProgressStatus(String statusMessage)
  {
  }

  public void notifyInProgressPercentage(int percent)
  {
    // When the bar is hidden, progress goes to progressTable, which must then be set.
    if(pgbProgress.isVisible())
    {
      pgbProgress.setValue(percent);
      pgbProgress.setString(percent + "%");
    }
    else
    {
      progressTable.setProgress(Integer.valueOf(percent));
    }
  }

  public void notifyDone()
  {
  }

  public void setCallback(ConnectApplianceCallback callback)
  {
    this.callback = callback;
  }

  public void dispose()
  {
    // The dialog is unregistered first so the appliance manager stops sending status callbacks to
    // a disposed dialog.
    propManager.getApplianceManager().removeStatusListener(this);
    super.dispose();
  }

  /**
   * Returns true when no other read-write session exists or it was terminated. Returns false when
   * the user declines to terminate it, which leaves the login unfinished.
   */
  private boolean handleLogin(String serverIP, String port, String user, String password, int timeout) throws Throwable
  {
    IApplianceManager applianceManager = propManager.getApplianceManager();
    applianceManager.resetState();
    showStatusMsg(lblStatusMsg, false, loggingInMsg);
    applianceManager.logInApplianceOp(serverIP, port, user, password, timeout);

    ArrayList sessionList = applianceManager.readWriteSessionToBeKilledOp();

    if (sessionList.size() > 0)
    {
      // A non-empty list must hold the server type at index 0 and the source IP at index 1.
      String serverType = (String) sessionList.get(0);
      String srcIp = (String) sessionList.get(1);

      int option;
      if (!serverType.equals("admin"))
      {
        // For non-admin sessions the message gets the type as {0} and the IP as {1}. The admin
        // branch passes only the IP as {0}.
        Object[] params = {(String) serverType, (String) srcIp};
        String msg = MessageFormat.format(sessionInitiatedByUserMsg, params);
        option = UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
      }
      else
      {
        // when serverType is "admin".
        Object[] params = {srcIp};
        String msg = MessageFormat.format(sessionInitiatedFromsrcIPMsg, params);
        option = UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
      }
      // Any answer other than NO_OPTION terminates the other session.
      if (option != JOptionPane.NO_OPTION)
      {
        // terminate the other read-write session
        showStatusMsg(lblStatusMsg, false, terminatingSessionMsg);
        applianceManager.killReadWriteSessionOp();
      }
      else
      {
        return false;
      }
    }
    return true;
  }

  public boolean isOpenFireboxFromPM()
  {
    return isOpenFireboxFromPM;
  }

  /**
   * The flag is static, so setting it affects every instance of the dialog.
   */
  public void setOpenFireboxFromPM(boolean isOpenFireboxFromPM)
  {
    ConnectApplianceDialog.isOpenFireboxFromPM = isOpenFireboxFromPM;
  }

   
   private void handleDownloadConfig(String hostIpStr, String userName, String password, String passDigest,
      int loginMode) throws Throwable {
      propManager.notifyUIEvent(this, "firebox.open.start", hostIpStr + " " + userName);
      IApplianceManager applMgr = propManager.getApplianceManager();

      try {
         propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
         propManager.getConfigManager().setConfigChanged(false, false);
         if (!handleLogin(hostIpStr, userName, password, passDigest, loginMode)) {
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applMgr.logOutApplianceOp();
            returnCode = -1;
            dispose();
            return;
         }

         String applianceVersion = applMgr.getApplianceVersionOp();
         if (!WSMVersion.isWsmXtmVersionCompatible(applianceVersion)) {
            Object[] mfArgs = { WSMVersion.getCurrentXTMVersion(), applianceVersion };
            UtilDialog.error(this, MessageFormat.format(pmIncompatibleApplianceVersionUpgradeMsg, mfArgs),
               ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, loggedOutMsg);
            applMgr.logOutApplianceOp();
            returnCode = -1;
            return;
         }

         // A result of -1 aborts. A result of 1 continues only if the user confirms the
         // conversion, and 0 continues without asking.
         int compareVersionResult = Version.compareVersion(applianceVersion);
         if (compareVersionResult == -1) {
            Object[] messageArguments = { Version.getPmVersion(), applianceVersion };
            UtilDialog.error(this, MessageFormat.format(versionConflictMsg, messageArguments), ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applMgr.logOutApplianceOp();
            returnCode = -1;
            dispose();
            return;
         }

         if (compareVersionResult == 1) {
            Object[] messageArguments = { applianceVersion };
            // Any answer other than 0 is treated as refusal and aborts the download.
            if (UtilDialog.confirm_yes_no(this, MessageFormat.format(likeToConvertMsg, messageArguments),
               ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
               showStatusMsg(lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               returnCode = -1;
               dispose();
               return;
            }
         }

         // An appliance older than 11.4 turns 11.4 mode off. For example, "11.3" compares as older
         // and the flag becomes false, while "11.4" or later sets it true.
         if (CatalogReader.compareVersion("11.4", applianceVersion) > 0) {
            propManager.setIs114Mode(Boolean.valueOf(false));
            logger.info("Setting to internal flag to v11.0-11.3");
         } else {
            propManager.setIs114Mode(Boolean.valueOf(true));
            logger.info("Setting to internal flag to v11.4");
         }

         showStatusMsg(lblStatusMsg, false, licenseRetrievalMsg);
         Vector applianceLicenses = applMgr.getApplLicensesOp();
         showStatusMsg(lblStatusMsg, false, certificatesRetrievalMsg);
         Vector applianceCertificates = applMgr.getApplCertsOp();

         // A failure while fetching CA certificates is tolerated. An empty list is used and the
         // download continues.
         Vector caApplianceCertificates = new Vector();
         try {
            caApplianceCertificates = applMgr.getApplCaCertsOp();
         } catch (Throwable ignored) {
            caApplianceCertificates = new Vector();
         }

         showStatusMsg(lblStatusMsg, false, configDownloadMsg);
         String configString = applMgr.downloadConfigOp();
         // The model is set after genConfigDBFromString builds the new database; the later
         // getForModel calls read it from there.
         showStatusMsg(lblStatusMsg, false, configDatabaseMsg);
         ((VPMConfigManager)propManager.getConfigManager()).genConfigDBFromString(configString);
         ((VPMConfigManager)propManager.getConfigManager())
            .getConfigDB()
            .getSystemParams()
            .setForModel(CommUtil.getAppModel());
         // Stored certificates are replaced, not merged. The old list is deleted before the
         // appliance's list is added.
         CertificateObj[] oldCerts = (CertificateObj[])((CertificateObj[])this.propManager.getPropList("cert"));
         this.propManager.delPropList(oldCerts);
         this.propManager.putPropList(applianceCertificates.toArray());
         CACertificateObj[] oldCACerts =
            (CACertificateObj[])((CACertificateObj[])this.propManager.getPropList("cacert"));
         this.propManager.delPropList(oldCACerts);
         this.propManager.putPropList(caApplianceCertificates.toArray());

         // The name is emptied before suggestFileName is called, so that call runs without the
         // previous configuration's name set.
         propManager.getConfigManager().setConfigName("");
         String configFileName = VpmProperties.getInstance().getSaveConfigPath() + ConfigUtils.suggestFileName(propManager);

         propManager.getConfigManager().setConfigName(configFileName);
         propManager.getConfigManager().setLoadConfigFromFile(false);

         // A non-empty result lists licenses that were not recognized; it is only logged as a
         // warning below.
         String msg = propManager.getLicenseManager().loadApplLicenses(applianceLicenses);
         if (propManager.is114Mode() != null && propManager.is114Mode().booleanValue()) {
            int _licCover = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL);
            int _licTrial = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL_TRIAL);
            // A negative status counts as not licensed. Zero or more, for either the full or the
            // trial feature, triggers the signature list download.
            if (_licCover >= 0 || _licTrial >= 0) {
               String _model = ((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel();
               this.downloadAppControlSigListFile(applMgr, _model);
            }
         }

         // Category lists are fetched only from appliances at 11.7 or later that hold the
         // WebBlocker feature.
         if (CatalogReader.compareVersion("11.7", applianceVersion) <= 0) {
            int _licCover = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER);
            if (_licCover >= 0) {
               String _model = ((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel();
               this.downloadWebSenseCatListFile(applMgr, _model);
            }
         }

         // The DLP list is fetched only in 11.4 mode, for the full or the trial license.
         if (propManager.is114Mode()) {
            int _licCover = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_DLP);
            int _licTrial = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_DLP_TRIAL);
            if (_licCover >= 0 || _licTrial >= 0) {
               String _model = ((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel();
               this.downloadDLPContentCntrlListFile(applMgr, _model);
            }
         }

         // finishOpening runs with config-change events enabled, then the earlier value is
         // restored. That earlier value is the true set at the start, so loading itself stays
         // unnoticed until the finally block.
         boolean ignoreConfigChanged = this.propManager.getConfigManager().getIgnoreConfigChangedEvent();
         this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
         this.propManager.finishOpening();
         this.propManager.getConfigManager().setIgnoreConfigChangedEvent(ignoreConfigChanged);
         Object[] messageArguments = null;
         if (msg != null && !msg.equals("")) {
            messageArguments = new Object[]{msg};
            logger.warn(MessageFormat.format(unknownLicenseMsg, messageArguments));
         }

         // The logo is fetched while still logged in. The banner dialog itself opens only after
         // this dialog is disposed.
         LogonBannerObj banner = (LogonBannerObj)this.propManager.getProp("logon-banner", "");
         if (isOpenFireboxFromPM && banner != null && banner.isEnableDisclaimer()) {
            showStatusMsg(lblStatusMsg, false, getLogonBannerLogoMsg);
            LogonBannerDialog.loadLogoImage(applMgr.getLogonBannerLogoOp(banner.isEnableCustomLogo()));
         }

         showStatusMsg(lblStatusMsg, false, loggingOutMsg);
         applMgr.logOutApplianceOp();
         // Locking goes through the WSM server after the appliance logout. On failure the current
         // device is cleared and the warning names the lock holder when one is known.
         boolean isLocked = false;
         if (wsmServer != null) {
            showStatusMsg(lblStatusMsg, false, lockingDeviceMsg);
            if (wsmServer.connect()) {
               isLocked = wsmServer.lockCurrentDevice();
            }

            wsmServer.close();
            if (!isLocked) {
               wsmServer.clearCurrentDevice();
               String warnMessage = null;
               String lockedUser = wsmServer.getLockedUser();
               if (lockedUser != null && !lockedUser.isEmpty()) {
                  messageArguments = new Object[]{lockedUser};
                  warnMessage = MessageFormat.format(userLockedDeviceMsg, messageArguments);
               } else {
                  warnMessage = unableToLockDeviceMsg;
               }

               UtilDialog.warn(this, warnMessage, ConfigConst.GENERIC_DIALOG_TITLE);
            }
         }

         showStatusMsg(lblStatusMsg, false, doneMsg);
         this.propManager.getLicenseManager().refreshActiveFeatures();
         this.returnCode = 0;
         this.dispose();
         if (isOpenFireboxFromPM && banner != null && banner.isEnableDisclaimer()) {
            LogonBannerDialog dlg = new LogonBannerDialog(this.vpmFrame, "", this.propManager, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
         }

         this.propManager.notifyUIEvent(this, "firebox.open.done", hostIpStr + " " + userName);
      } catch (Throwable e) {
         try {
            applMgr.logOutApplianceOp();
         } catch (Throwable logoutError) {
            throw logoutError;
         }

         throw e;
      } finally {
         // This runs on every exit, early returns included. Events are re-enabled, and the changed
         // state is re-applied with its current value rather than forced to false.
         this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
         this.propManager.getConfigManager().setConfigChanged(this.propManager.getConfigManager().isConfigChanged(), true);
         applMgr.resetState();
         System.gc();
      }

   }

   private void handleUploadConfig(String hostIpStr, String userName, String password, String passDigest)
      throws Throwable {
      String logParam = hostIpStr + " " + userName + " \"" + this.propManager.getConfigManager().getConfigName() + "\"";
      this.propManager.notifyUIEvent(this, "firebox.save.start", logParam);
      IApplianceManager applMgr = this.propManager.getApplianceManager();
      String hostIPv4 = null;

      try {
         // Any resolution failure becomes a plain Exception carrying the formatted host message.
         hostIPv4 = InetAddress.getByName(hostIpStr).getHostAddress();
      } catch (Throwable e) {
         Object[] mfArgs = { hostIpStr };
         String errMsg = MessageFormat.format(failToResolveHost, mfArgs);
         throw new Exception(errMsg);
      }

      String hostIP = hostIPv4;
      boolean isIpv6 = false;
      // getHostAddress can yield an IPv6 literal. It is normalized so that ArrayList.contains,
      // which uses equals, can match it against the licensed IPv6 list.
      if (IpHelper.isValidIPv6(hostIPv4)) {
         isIpv6 = true;
         hostIP = IpHelper.getFormatedIPv6Address(hostIPv4);
      }

      ArrayList ips = null;
      if (isIpv6) {
         ips = ConfigUtils.getLicensedFireboxIP6s(this.propManager);
      } else {
         ips = ConfigUtils.getLicensedFireboxIPs(this.propManager);
      }

      boolean bMatch = ips.contains(hostIP);
      // A host missing from the licensed addresses continues only if the user answers yes. The
      // audit comment dialog must then also succeed.
      if (!bMatch && UtilDialog.confirm_yes_no(this, ipAddrNotMatchMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
         this.returnCode = -1;
         this.dispose();
      } else if (!this.doAuditCommentDlg()) {
         this.returnCode = -1;
         this.dispose();
      } else {
         boolean isV = false;

         try {
            this.propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            if (!this.handleLogin(hostIpStr, userName, password, passDigest, 2)) {
               this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               this.returnCode = -1;
               this.dispose();
               return;
            }

            String serialNumber = getApplianceSerialNumber(applMgr);
            if (ModelInfo.isXtmV(serialNumber)) {
               isV = true;
            }

            if (isV) {
               this.showStatusMsg(this.lblStatusMsg, false, checkingIntfCountMsg);
               String errMsg = null;
               boolean isIntfCntBad = false;
               // A count of 0 is treated as an error. Otherwise the enabled interfaces are checked
               // against the count, and on failure the network settings dialog is opened later on
               // the event thread.
               int intfCount = applMgr.getApplPhysIntfNumOp();
               if (intfCount == 0) {
                  logger.error("Invalid number of physical interfaces for device");
                  UtilDialog.error(this, msgIntfCountRequired, ConfigConst.GENERIC_DIALOG_TITLE);
                  isIntfCntBad = true;
               } else {
                  errMsg = ConfigUtils.checkEnabledIntfCount(this.propManager, intfCount);
                  if (errMsg != null) {
                     UtilDialog.error(this, errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     isIntfCntBad = true;
                     if (this.vpmFrame != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                           public void run() {
                              ConnectApplianceDialog.this.vpmFrame.dialogNetConfig();
                           }
                        });
                     }
                  }
               }

               if (isIntfCntBad) {
                  this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
                  applMgr.logOutApplianceOp();
                  this.returnCode = -1;
                  this.dispose();
                  return;
               }
            }

            // The appliance's certificates replace the stored ones before validateCertificates
            // runs, so validation sees the device's current set.
            this.showStatusMsg(this.lblStatusMsg, false, certificatesRetrievalMsg);
            Vector applianceCerts = applMgr.getApplCertsOp();
            CertificateObj[] oldCerts = (CertificateObj[])((CertificateObj[])this.propManager.getPropList("cert"));
            this.propManager.delPropList(oldCerts);
            this.propManager.putPropList(applianceCerts.toArray());
            Vector applianceCACerts = new Vector();

            // As in the download path, a CA certificate fetch failure leaves an empty list rather
            // than aborting.
            try {
               applianceCACerts = applMgr.getApplCaCertsOp();
            } catch (Throwable ignored) {
               applianceCACerts = new Vector();
            }

            CACertificateObj[] oldCACerts =
               (CACertificateObj[])((CACertificateObj[])this.propManager.getPropList("cacert"));
            this.propManager.delPropList(oldCACerts);
            this.propManager.putPropList(applianceCACerts.toArray());
            if (!this.validateCertificates()) {
               this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               this.returnCode = -1;
               this.dispose();
               return;
            }

            this.showStatusMsg(this.lblStatusMsg, false, fireBoxVersionCheckMsg);
            // Each pre-upload check aborts on a negative result, logging out and disposing with
            // returnCode -1.
            int res = this.checkModelVersionForUploadConfig(applMgr);
            if (res < 0) {
               this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               this.returnCode = -1;
               this.dispose();
               return;
            }

            this.showStatusMsg(this.lblStatusMsg, false, clusterMasterCheckMsg);
            res = this.checkClusterForUploadConfig(applMgr, hostIpStr, userName, password, passDigest, serialNumber);
            if (res < 0) {
               this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               this.returnCode = -1;
               this.dispose();
               return;
            }

            int licResult = this.checkLicenseForUploadConfig(applMgr, serialNumber);
            if (licResult < 0) {
               this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               this.returnCode = -1;
               this.dispose();
               return;
            }

            String applianceVersion = applMgr.getApplianceVersionOp();
            // Each version gate applies to appliances at or above the named version. For example,
            // "11.6" and newer get the dynamic routing check.
            if (CatalogReader.compareVersion(applianceVersion, "11.6") >= 0) {
               PolicyUtils.checkDynamicRoutingPolicies(this, this.propManager);
            }

            if (CatalogReader.compareVersion(applianceVersion, "11.7") >= 0) {
               int _licCover = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER);
               if (_licCover >= 0) {
                  this.uploadWebSenseCatListFile(applMgr, applianceVersion);
               }
            }

            if (CatalogReader.compareVersion(applianceVersion, "11.10") >= 0) {
               PolicyUtils.checkNTPService(this, this.propManager);
            }

            this.propManager.setVersionDependentProps(applianceVersion);
            SystemParamsObj sysParams = (SystemParamsObj)this.propManager.getProp("system-parameters", "");
            if (sysParams != null) {
               DXCPclientObj dxcpClient = sysParams.getDXCPclient();
               if (dxcpClient != null && dxcpClient.getEnabled()) {
                  this.showStatusMsg(this.lblStatusMsg, false, dxcpClientCheckMsg);
                  String deviceSN = dxcpClient.getDeviceSN();
                  String clusterMasterName = dxcpClient.getClusterName();
                  FireClusterObj fireCluster = sysParams.getFireClusterObj();
                  if (fireCluster != null && fireCluster.getEnabled()) {
                     // A cluster must match the system name and must not carry a device serial number
                     if (
                        clusterMasterName != null && !clusterMasterName.isEmpty()
                           && !clusterMasterName.toLowerCase().equals(sysParams.getSystemName().toLowerCase())
                           || deviceSN != null && !deviceSN.isEmpty()
                     ) {
                        UtilDialog.error(this, dxcpClusterNameMismatchMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
                        applMgr.logOutApplianceOp();
                        this.returnCode = -1;
                        this.dispose();
                        return;
                     }
                  } else if (
                     deviceSN != null && !deviceSN.isEmpty()
                        && !deviceSN.toLowerCase().equals(serialNumber.toLowerCase())
                        || clusterMasterName != null && !clusterMasterName.isEmpty()
                  ) {
                     // Reached for a non-cluster device when the stored serial number is set and
                     // differs from the appliance's (ignoring case), or when any cluster name is
                     // set at all.
                     UtilDialog.error(this, dxcpClientSnMismatchMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
                     applMgr.logOutApplianceOp();
                     this.returnCode = -1;
                     this.dispose();
                     return;
                  }

                  // A failed CA import is reported to the user but does not stop the upload.
                  if (dxcpClient.getServerCaCert() != null && !dxcpClient.getServerCaCert().isEmpty()) {
                     this.showStatusMsg(this.lblStatusMsg, false, importCertMsg);
                     String importError = applMgr.importCertOp(dxcpClient.getServerCaCert());
                     if (importError != null) {
                        UtilDialog.error(this, MessageFormat.format(importCertErrorMsg, importError),
                           ConfigConst.GENERIC_DIALOG_TITLE);
                     }
                  }

                  // These three fields are cleared only after the checks and the CA import have
                  // used them, and before doUploadConfiguration runs.
                  dxcpClient.setDeviceSN(null);
                  dxcpClient.setClusterName(null);
                  dxcpClient.setServerCaCert(null);
               }

               if (!this.checkDxcpSettings(applMgr)) {
                  applMgr.logOutApplianceOp();
                  this.returnCode = -1;
                  this.dispose();
                  return;
               }

               // A null setting skips this check. Only an explicit false checks for other
               // read-write sessions.
               if (
                  sysParams.getMgmtUserAllowMultipleRW() != null
                     && !sysParams.getMgmtUserAllowMultipleRW()
               ) {
                  ArrayList[] _sessions = applMgr.getAdminSessionsOp();
                  if (_sessions != null) {
                     ArrayList uis = _sessions[0];
                     ArrayList rwSessions = _sessions[1];
                     // Index 0 and index 1 must both be non-empty. The read-write names are joined
                     // with ", ", so a and b become "a, b".
                     if (uis.size() > 0 && rwSessions.size() > 0) {
                        int _res =
                           UtilDialog.confirm_yes_no(
                              this,
                              MessageFormat.format(logoutOtherAdminSessionsMsg, String.join(", ", rwSessions)),
                              ConfigConst.GENERIC_DIALOG_TITLE
                           );
                        // Any answer other than yes abandons the upload.
                        if (_res != 0) {
                           applMgr.logOutApplianceOp();
                           this.returnCode = -1;
                           this.dispose();
                           return;
                        }
                     }
                  }
               }
            }

            // Only 0 uploads. A positive license result skips the upload but still reports done
            // and sets returnCode to 0.
            if (licResult == 0) {
               this.doUploadConfiguration(hostIpStr, userName, password, serialNumber);
            }

            this.showStatusMsg(this.lblStatusMsg, false, doneMsg);
            if (this.showRebootDialog) {
               UtilDialog.info(this, rebootDeviceMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            this.returnCode = 0;
            this.dispose();
         } catch (Throwable e) {
            // Logout is attempted only while logged in. Its errors are swallowed so that the
            // original throwable e is the one rethrown.
            if (applMgr.isLogin()) {
               try {
                  applMgr.logOutApplianceOp();
               } catch (Throwable ignored) {
               }
            }

            throw e;
         } finally {
            // Sent on every exit, including the early returns after login, so each save.start has
            // a matching save.done.
            this.propManager.notifyUIEvent(this, "firebox.save.done", logParam);
            this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            this.propManager.getConfigManager().setConfigChanged(false, true);
            applMgr.resetState();
            System.gc();
            // Cleared so the next upload does not show the reboot notice unless it is set again.
            this.showRebootDialog = false;
            // The properties set for the appliance version are undone whatever the outcome.
            this.propManager.setVersionDependentProps("reset_all_dependent_props");
         }
      }
   }

    /**
     * Returns true when there is nothing to reconcile or the user agreed to remove the DXCP
     * objects, and false when the user declined. Only the decline path for a missing device
     * response calls cancelOp here.
     */
    private boolean checkDxcpSettings(IApplianceManager amgr) throws ApplianceManagerException, DataNotFoundException,
    JDOMException, IOException{
        SystemParamsObj systemParaObj = (SystemParamsObj)propManager. getProp("system-parameters", "");
        if(systemParaObj == null || systemParaObj.getDXCPclient() == null){
            return true;
        }
        boolean isDxcpEnabledInVPM = systemParaObj.getDXCPclient().getEnabled();
        String clientIdInVPM = systemParaObj.getDXCPclient().getClientID();
        
        DataContainer dxcpData = propManager.getApplianceManager().getApplDxcpInfoOp();
        if(dxcpData == null){
            if(ConfigUtils.hasDxcpObjs(propManager)){
                // no dx com info from the appliance, but dx com remote addresses are set in vpm
                if(UtilDialog.confirm_yes_no(this, confirmRemoveDxcpObjsMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION){
                    clearUpAllDxcpObjs();
                }else{
                    cancelOp(amgr);
                    return false;
                }
            }
            return true;
        }
        boolean isDxcpEnabledInDevice = MappingUtils.toOnOffFlag(dxcpData.getString("enabled"));
        String clientIdInDevice = dxcpData.getString("client-id");

        // Only when DXCP is enabled on both sides with the same client id are individual remote
        // addresses compared. Any other combination offers to drop all DXCP objects.
        if(isDxcpEnabledInVPM && isDxcpEnabledInDevice && clientIdInVPM.equals(clientIdInDevice)){
            // one hand, dx com enabled in both vpm and device, and uses the same client id, a full check on remote addresses defined in vpm
            if(!ConfigUtils.isSameWithDeviceDxcpSetting(propManager, amgr)){
                if(UtilDialog.confirm_yes_no(this, confirmRemoveUselessDxcpObjsMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION){
                    clearUpAllDxcpObjs();
                }else{
                    return false;
                }
            }
        }else if(ConfigUtils.hasDxcpObjs(propManager)){
            // on other hand, dx com is disabled in vpm or device, or using different client id, all DX remote addresses and dynamic nats will be deleted additionally.	
            if(UtilDialog.confirm_yes_no(this, confirmRemoveDxcpObjsMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION){
                clearUpAllDxcpObjs();
            }else{
                return false;
            }
        }
        return true;
    }

    /**
     * Remove the objects first, then repair the aliases, policy addresses and dynamic NAT entries
     * that pointed at them, then send a single UI refresh.
     */
    private void clearUpAllDxcpObjs(){
        ConfigUtils.removeAllDxcpObjs(propManager);
        ConfigUtils.checkAndCorrectAliases(propManager);
        ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
        ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
        propManager.notifyUIEvent(this, "policy.modify.done", null);
    }

    /**
     * Save an appliance's licenses information and upload all the know licenses in VPM to that appliance.
     */
    private void handleSaveApplLicenses(Vector updatedLicenses, String host, String port, String login, String passwd) throws Throwable {
        IApplianceManager amgr = propManager.getApplianceManager();
        Vector currentLicenses = amgr.getApplLicensesOp();
        Vector definedLicenses = propManager.getLicenseManager().getLicenseList();

        final int index = 0;
        String serialNmb = getApplianceSerialNumber(amgr);
        // An empty serial keeps the equals comparison below from throwing; the key can still be
        // sent through the cluster conditions.
        if (serialNmb == null) {
            logger.error("Can not get the appliance's serial number.");
            serialNmb = "";
        }
        SystemParamsObj	so = (SystemParamsObj)propManager.getProp("system-parameters", "");
        FireClusterObj fc = so.getFireClusterObj();
        // Upload each VPM-defined license the appliance does not already have, but only if it
        // belongs to this device, no cluster is configured, or it belongs to a configured cluster
        // member. Each accepted upload restarts the appliance, so the wait and re-login below
        // happen before the next key is sent.
        for (int i = 0; i < definedLicenses.size(); i++) {
            LicenseObj licObj = (LicenseObj)definedLicenses.elementAt(i);
            if(!VPMLicenseManager.sameExisted(currentLicenses, licObj)){
                if(serialNmb.equals(licObj.serialNumber) ||
                        fc == null ||  
                        fc.getMember(licObj.serialNumber) != null){
                    // send the key if it belongs to this device, if no cluster is configured in VPM,
                    // or if it belongs to a member of the cluster configured in VPM
                    boolean rc = amgr.uploadLicenseOp(licObj.getContent());
                    logger.debug("Save license for device, "+licObj.serialNumber);
                    if (rc) {
                        // wait for the firebox to restart
                        showStatusMsg(lblStatusMsg, false, restartingFireboxMsg);
                        rc = amgr.waitUntilApplReadyOp();

                        // The upload is treated as failed if the appliance never comes back; no
                        // further keys are sent and nothing is removed.
                        if (!rc)
                            throw new LicenseManagerException("Timeout! The Firebox is still out of contact!");

                        // login again
                        reLogin(amgr, host, port, login, passwd, 2);
                    }    
                }   
            }
        }

        // This pass walks the license list read before any upload, so keys uploaded above are not
        // in it and cannot be removed here. A license is kept if it is in updatedLicenses (when
        // that list is non-null); otherwise it is removed only if VPM does not define it either.
        for (int i = 0; i < currentLicenses.size(); i++) {
            LicenseObj licObj = (LicenseObj)currentLicenses.elementAt(i);

            if(updatedLicenses != null && 
                    !VPMLicenseManager.notIncluded(updatedLicenses, licObj)){
                continue;   
            } 
            // remove appliance licenses that are neither in the updated list nor defined in VPM
            if(VPMLicenseManager.notIncluded(definedLicenses, licObj)){
                amgr.removeLicenseOp(licObj.id);
            }   
        }
        // updatedLicenses is passed on as given, including null.
        propManager.getLicenseManager().saveApplLicenses(updatedLicenses);                    
    }

    /**
     * Does nothing while the management session is still valid. Otherwise the state is reset, the
     * dialog logs in with the given mode, and any other read-write session is killed so this one
     * can write.
     */
    private void reLogin(IApplianceManager amgr, String host, String port, String login, String passwd, int mode) throws Throwable{
        if (amgr.isMgmtSessionValidOp()) {
            // do nothing if mgmt session is valid
            return;
        }

        // Clear any stale state before logging in again.
        amgr.resetState();  
        showStatusMsg(lblStatusMsg, false, loggingInMsg);

        amgr.logInApplianceOp(host, port, login, passwd, mode);

        // make sure to terminate the RW session if it exists
        if (amgr.readWriteSessionToBeKilledOp().size() > 0) {
            showStatusMsg(lblStatusMsg, false, terminatingSessionMsg);
            amgr.killReadWriteSessionOp();
        }    
    }

    /**
     * Reboot an appliance
     *     
     * @param host
     * @param port
     * @param login
     * @param passwd
     * @throws Throwable
     */
    private void handleReboot(String host, String port, String login, String passwd) throws Throwable {
        propManager.notifyUIEvent(this,"firebox.reboot.start",host+" "+port);
        IApplianceManager amgr = propManager.getApplianceManager();

	    // send audit comment
	    if (!doSendAuditComment(4))
	    {
		// This exit comes before the try, so the reboot start event sent above has no matching
		// done event.
		showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		amgr.logOutApplianceOp();
		returnCode = -1;
		dispose();
		return;
	    }

        try {
            // make sure we have an RW session to start
            if (!handleLogin(host, port, login, passwd, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }

            // we have an RW session, so reboot
            showStatusMsg(lblStatusMsg, false, rebootingMsg);
            amgr.rebootApplianceOp();
            showStatusMsg(lblStatusMsg, false, rebootingFireBoxMsg);
            // A false result is only reported and followed by a 5 second pause; the reboot still
            // ends with returnCode 0.
            boolean rc = amgr.waitUntilApplReadyOp();

            if (!rc) {
                String msg = waitingForFireboxMsg;
                logger.warn(msg);
                showStatusMsg(lblStatusMsg, false, msg);
                Thread.sleep(5000);
            }
            
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable t) {
            throw t;
        } finally {
            // Runs on success, early return and exception alike, so listeners always see the done
            // event.
            propManager.notifyUIEvent(this,"firebox.reboot.done",host+" "+port);
            amgr.resetState();
        }
    }

    /**
     * Returns a custom firebox reboot status message or the default.
     *     
     * @param appInfoObj
     */
    private String rebootingFireBoxStatusMsg(WGDLInfo appInfoObj) {
        String msg = rebootingFireBoxMsg;

        // The timeout is in milliseconds; 360000 ms is six minutes. A non-positive value falls
        // back to six minutes, which does not trigger the warning because the test below is
        // strictly greater.
        int timeout = getRebootTimeout(appInfoObj);

        // Just in case
        if (timeout <= 0)
            timeout = 360000;

        StringBuffer mb = new StringBuffer();
        // The HTML wrapper lets the JLabel render the <br/> as a line break.
        mb.append("<html>");
        mb.append(msg);
        if (timeout > 360000) {		// add warning message

            double w = pnlRoot.getPreferredSize().getWidth();
            double h = pnlRoot.getPreferredSize().getHeight();
            // The panel is made 20 pixels taller to make room for the extra line.
            pnlRoot.setPreferredSize(new Dimension((int)w, (int)h+20));

            mb.append("<br/>");

            String msgFormat = rebootingFireBoxWarningMsg;
            // Integer division gives whole minutes; for example, 600000 ms is formatted as 10.
            String warnMsg = MessageFormat.format(msgFormat, new Object[] { (timeout/60000)});

            mb.append(warnMsg);
        }

        mb.append("</html>");

        return mb.toString();
    }

    private void handleDownloadLicenses(String host, String	port, String	login, String	passwd)throws Throwable{
        IApplianceManager amgr = propManager.getApplianceManager();

        try {
            // make sure we have a read-only session to start
            if (!handleLogin(host, port, login, passwd, 1)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }   
            // if licenses are to be stored, notify the saver
            if (callback != null) {
                // notifyStart comes before retrieval and notifyFinish after it; an exception in
                // between skips notifyFinish.
                callback.notifyStart(null);
            }   

            // get the licenses
            showStatusMsg(lblStatusMsg, false, licRetrievalMsg);
            Vector licensesRetrieved = amgr.getApplLicensesOp();

            // hand the retrieved licenses to the callback
            if (callback != null) {
                callback.notifyFinish(licensesRetrieved);
            }   

            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            amgr.logOutApplianceOp();

            // we're done
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable t) {
            // Logout errors are swallowed so that the original exception is the one rethrown.
            try{
                amgr.logOutApplianceOp();
            }catch(Throwable t1){ 
            	//do nothing 
            }
            throw t;
        } finally {
            amgr.resetState();
        }
    }

   
    private void handleBackup(String host, String port, String login, String passwd) throws Throwable {
        String imageFilePath = "";
        String encrytionKey = "";
        String msg = "";
        IApplianceManager amgr = propManager.getApplianceManager();

        try {
            // make sure we have an RW session to start
            if (!handleLogin(host, port, login, passwd, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }

            // if we are backing up a cluster and the devices are not all at the same version, ask before proceeding
            WgXmlRpcResponse clusterInfo = amgr.clusterInfoOp(null);
            if (clusterInfo != null && clusterInfo.getInt("/cluster/info/enabled") == 1) {
                // get a list of versions
                List members = clusterInfo.getList("/cluster/info/member_list/member");
                String versionRefMember = null;
                boolean isAllSameVersion = true;

                // Every member is compared against the first member's version; one mismatch is
                // enough to trigger the prompt.
                for (Iterator i = members.iterator(); i.hasNext();) {
                    Element memberElement = (Element) i.next();
                    String version = memberElement.getChildText("software_version");

                    if (versionRefMember == null)
                        versionRefMember = version;

                    if (!versionRefMember.equals(version))
                        isAllSameVersion = false;
                }

                // if the versions are not the same, then prompt the user to confirm them backup
                if (isAllSameVersion == false) {
                    int rc = UtilDialog.confirm_yes_no(this, clusterBackupDiffVersMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (rc != JOptionPane.YES_OPTION) {
                        returnCode = -1;
                        dispose();
                        return;
                    }
                }
            }
            // Add warning message for XTM2 series
            boolean isRichland = ModelInfo.isRichlandFirebox(amgr.getApplianceInfoOp().getString("package"));
            // A result of zero or more means version 11.4 or later. The warning appears only when
            // this holds and the package is a Richland model.
            boolean versionGreat11_4 = CatalogReader.compareVersion(amgr.getApplianceVersionOp(),"11.4") >= 0;

            if(isRichland && versionGreat11_4)
            {
                int rc = UtilDialog.confirm_yes_no(this, xtm2BackupWarningMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		if (rc != JOptionPane.YES_OPTION) {
                        amgr.logOutApplianceOp();
                        returnCode = -1;
                        dispose();
                        return;
		}
            }

            // query the relevant backup info from the user
            BackupRestoreDialog backupRestoreDialog = new BackupRestoreDialog(this, propManager, true, true);
            backupRestoreDialog.setFireboxVersion(amgr.getApplianceVersionOp());
            backupRestoreDialog.showDefaultPath(host);
            backupRestoreDialog.snapToCenter(this);
            backupRestoreDialog.setVisible(true);

            // msg stays empty until the path is known, so the done event for an early exit carries
            // an empty message.
            encrytionKey = "";
            imageFilePath = "";
            if (backupRestoreDialog.getReturnCode() != 0) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            encrytionKey = backupRestoreDialog.getEncrytionKey();
            imageFilePath = backupRestoreDialog.getImagePath();

            // show the progress bar and do all the heavy work
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);
            pgbProgress.setVisible(true);
            pack();

            // The path is quoted so listeners can split host, port and a path that contains
            // spaces. The same string goes with the start and done events.
            msg = host + " " + port + " \"" + imageFilePath + "\"";

            propManager.notifyUIEvent(this,"firebox.backup.start",msg);
            showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
            amgr.backupImageOp(encrytionKey, imageFilePath);

            // store the last image path for default future values
            VpmProperties vpmProperties = VpmProperties.getInstance();
            // Stored only after backupImageOp returns, so a failed backup leaves the previous
            // default path in place.
            vpmProperties.storeProperty("main.menu.file.restore.path", imageFilePath);
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            amgr.logOutApplianceOp();

            // When the backup is part of a firmware upgrade and config save, the saved-image box
            // is not shown.
            if (!firmwareUpgradeAndSaveConfigOperation) {
                UtilDialog.info(this, imgSavedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            // we're done
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable t) {
            try{
                amgr.logOutApplianceOp();
            }catch(Throwable t1){ 
            	// do nothing 
            	}
            throw t;
        } finally {
            propManager.notifyUIEvent(this,"firebox.backup.done",msg);
            amgr.resetState();
        }
    }

    private void handleBackupCluster(String host, String port, String passwd) throws Throwable {
        String imageFilePath = "";
        String encrytionKey = "";
        String msg = "";
        IApplianceManager amgr = propManager.getApplianceManager();
       
        String fireboxVersion =  amgr.getApplianceVersionOp();
        // In case of cluster, we'll create a property file, too.
        String propFileName = BackupRestoreClusterDialog.getImageFilename(null,host, fireboxVersion);

        try {
            // query the relevant backup info from the user
            BackupRestoreClusterDialog backupRestoreClusterDialog = new BackupRestoreClusterDialog(this, propManager, true, true);
            backupRestoreClusterDialog.setFireboxVersion(fireboxVersion);
            backupRestoreClusterDialog.showDefaultPath(host);
            backupRestoreClusterDialog.snapToCenter(this);
            backupRestoreClusterDialog.setVisible(true);
            encrytionKey = "";
            imageFilePath = "";
            if (backupRestoreClusterDialog.getReturnCode() != 0) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            encrytionKey = backupRestoreClusterDialog.getEncrytionKey();
            imageFilePath = backupRestoreClusterDialog.getImagePath();

            // show the progress bar and do all the heavy work
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);
            pgbProgress.setVisible(true);
            pack();

            try {
                boolean paramsStored = false;

                // Failing to write the property file only warns, and the image backup still runs.
                // An exception aborts with -1 instead.
                String propFileSaveError = saveClusterBackupPropertyFile(clusterInfo, imageFilePath, propFileName);
                paramsStored = (propFileSaveError == null);
                if (paramsStored == false) {
                    UtilDialog.warn(this, propFileSaveError, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            } catch (Exception ex) {
                String errorMsg;
                errorMsg = backupFailedMsg + "\n" + ex.getMessage();
                UtilDialog.error(this, errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                returnCode = -1;
                dispose();
                return;
            }

            msg = host + " " + port + " \"" + imageFilePath + "\"";

            // in the cluster case, the image is saved under the generated cluster image file name in the chosen folder
            propManager.notifyUIEvent(this, "firebox.backup.start", msg);
            showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
            // Unlike the single-device backup, imageFilePath here is a folder, and the image is
            // written under propFileName inside it.
            amgr.backupImageOp(encrytionKey, imageFilePath + File.separator + propFileName);

            // store the last image path for default future values
            VpmProperties vpmProperties = VpmProperties.getInstance();
            vpmProperties.storeProperty("main.menu.file.restore.path", imageFilePath);

            if (!firmwareUpgradeAndSaveConfigOperation) {
                UtilDialog.info(this, imgSavedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            // we're done
            progressTable.setStatus(doneMsg);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable t) {
            try{
                amgr.logOutApplianceOp();
            }catch(Throwable t1)
            {
            	//do nothing 
            }
            
            throw t;
        } finally {
            propManager.notifyUIEvent(this,"firebox.backup.done",msg);
            amgr.resetState();
        }
    }

    /**
     * Restore a saved image onto an appliance.
     *     
     * @param host
     * @param port
     * @param login
     * @param passwd
     * @throws Throwable
     */
    private void handleRestore(String host, String port, String login, String passwd) throws Throwable {
        String imageFilePath	= "";
        String encrytionKey		= "";
        String msg				= "";

        IApplianceManager amgr = propManager.getApplianceManager();

        boolean to_logout = false;
        try {
            // make sure we have an RW session to start
            if (!handleLogin(host, port, login, passwd, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }
            // From here on, any exit or exception makes the finally block log out, until the
            // restore itself has run.
            to_logout = true;

            // before doing anything, check to see if this device is configured as a cluster member.
            // If so, we currently do not allow that.
            int clusterOnDevice = checkClusterOnDevice(amgr);
            // Code 1 and codes 2 or 10 each get their own message and abort. Any other value lets
            // the restore go on.
            if (clusterOnDevice == 1) {
                UtilDialog.info(this, cannotRestoreClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            } else if (clusterOnDevice == 2 ||
                    clusterOnDevice == 10) {
                // tell the user that a cluster member cannot be restored
                UtilDialog.info(this,  cannotRestoreClusterMemberMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }

            // if reboot is wanted
            int rc = UtilDialog.confirm_yes_no(this, restartMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            if (rc != JOptionPane.YES_OPTION) {
                returnCode = -1;
                dispose();
                return;
            }

	    // send audit comment
	    if (!doSendAuditComment(3))
	    {
		showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		amgr.logOutApplianceOp();
		returnCode = -1;
		dispose();
		return;
	    }

            // query the relevant restore info from the user
            BackupRestoreDialog backupRestoreDialog1 = new BackupRestoreDialog(this, propManager, true, false);
            backupRestoreDialog1.setFireboxVersion(amgr.getApplianceVersionOp());
            backupRestoreDialog1.showDefaultPath(host);
            backupRestoreDialog1.snapToCenter(this);
            backupRestoreDialog1.setVisible(true);

            encrytionKey = "";
            imageFilePath = "";
            if (backupRestoreDialog1.getReturnCode() != 0) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }

            encrytionKey = backupRestoreDialog1.getEncrytionKey();
            imageFilePath = backupRestoreDialog1.getImagePath();

            msg = host + " " + port + " \"" + imageFilePath + "\"";
            propManager.notifyUIEvent(this, "firebox.restore.start", msg);

            // Sanity check the incoming backup image file
            BackupImageHeader biHeader = BackupImageHeader.parseHeader(new File(imageFilePath));

            if (biHeader != null && !validateBackupImage(amgr.getApplianceInfoOp(), biHeader, encrytionKey)) {
                logger.debug("Failed image validation of " + imageFilePath + ", aborting restore.");

                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();
                showStatusMsg(lblStatusMsg, false, "");

                // This exit leaves returnCode and the dialog as they are; to_logout is still true,
                // so the finally block logs out as well.
                return;
            }

            // see if we need to warn that the image is big or not
            String modelName = ModelInfo.getModelName(amgr.getApplianceInfoOp().getString("sn"));

            if (ModelInfo.isDeviceTypeEdge(modelName) || ModelInfo.isYakima(modelName)) {
                File file = new File(imageFilePath);
                long size = file.length();

                // warn of big images
                if (size > 10000000) {
                    rc = UtilDialog.confirm_yes_no(this, confRestoreBigEdgeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (rc != JOptionPane.YES_OPTION) {
                        returnCode = -1;
                        dispose();
                        return;
                    }
                }
            }

            // show the progress bar and do all the heavy work
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);
            pgbProgress.setVisible(true);
            pack();

            int		imageSize = 0;

            if (null != biHeader)
                imageSize = biHeader.getSize();

            showStatusMsg(lblStatusMsg, false, restoreImgMsg);
            amgr.restoreImageOp(encrytionKey, imageFilePath, imageSize);

            // From here an exception no longer triggers a logout in the finally block.
            to_logout = false;	// no logout in the finally block once the restore has run

            UtilDialog.info(this, imgRestoredMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            // we're done
            showStatusMsg(lblStatusMsg, false, doneMsg);

            returnCode = 0;
            dispose();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (to_logout) {
                amgr.logOutApplianceOp();
            }

            // Sent on every path after the try starts; msg is empty if the image path was never
            // chosen.
            propManager.notifyUIEvent(this,"firebox.restore.done",msg);
            amgr.resetState();
        }
    }

    /**
     * Handle cluster restore from a backup image.
     *
     * @param host
     * @param userName
     * @param password
     * @param authToken
     * @throws Throwable
     */
    private void handleRestoreCluster(String host, String userName, String password, String authToken) throws Throwable {
        // Only a cancelled image selection sets this flag, so the finally block then logs out and
        // disposes the dialog. Other early returns do their own cleanup.
        boolean needCleanup = false;
        String localIp, localName;  
        String peerIp, peerName;
        String eventDetail = "";
        Element element;
        
        // Get the Appliance Manager from the Property Manager
        IApplianceManager manager = propManager.getApplianceManager();
        
        // Get serial number of the local appliance (the one currently connected).
        String localSn = getApplianceSerialNumber(manager);
        
        try {
            // Prompt to confirm whether to restore cluster.
            if (UtilDialog.confirm_yes_no(this, confirmClusterRestoreMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                // When the user declines, the finally block still sends "firebox.restore.done"
                // with an empty detail and resets the manager.
                returnCode = -1;
                dispose(); 
                return;
            } 
            // If doSendAuditComment returns false, the code logs out and stops before any image is
            // chosen.
            if (doSendAuditComment(3) == false)
            {
            	 // Logout from current appliance 
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
                returnCode = -1; 
                dispose();
                return;
            }

            BackupRestoreDialog dialog = new BackupRestoreDialog(this, propManager, true, false);
            String applianceVersion = manager.getApplianceVersionOp();
            dialog.setFireboxVersion(applianceVersion);
            dialog.showDefaultPath(host);
            dialog.snapToCenter(this);
            dialog.setVisible(true);
            
            String imagePath = "";
            String passphrase = "";
           
            if (dialog.getReturnCode() == 0) {
                passphrase = dialog.getEncrytionKey();
                imagePath = dialog.getImagePath();
            }
            else {
                // Canceled, don't restore image.
                needCleanup = true;
                return;
            }
            
            // The code switches from the table to the progress bar, and pack() resizes the dialog
            // to fit.
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);
            pgbProgress.setVisible(true);
            pack();

            // Get information about cluster member devices.
            showStatusMsg(lblStatusMsg, false, clusterCheckingForBackupMasterMsg);
            DataContainer clusterInfo = manager.clusterInfoOp(null);
            List<Element> members = (List<Element>)clusterInfo.getList("/cluster/info/member_list/member");
            
            // Look for the local device and the peer.
            peerIp = null;
            localIp = null;
            localName = null;
            peerName = null;
            
            for (Iterator<Element> it = members.iterator(); it.hasNext(); ) {
                element = it.next();
                String memberId = element.getChildText("member_id");
                String state = element.getChildText("device_state");
                String role = element.getChildText("role");
                String mgmtIp = element.getChildText("mgmt_ip");
                String devName = element.getChildText("name");
                
                // The local member is found by its serial number. Only a non-local member whose
                // device_state is "6" and whose role is "2" is taken as the peer, and if several
                // match, the last one wins. If no member matches, peerIp stays null and only the
                // local appliance is restored.
                if (localSn.equals(memberId)) {
                    // Save the Mgmt IP and Firebox name.
                    localIp = mgmtIp;
                    localName = devName;
                } else if ("6".equals(state) && "2".equals(role)) {
                    // Save the Mgmt IP and Firebox name.
                    peerIp = mgmtIp;
                    peerName = devName;
                }
            }
            
            // Logout the current management session.
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            // The local session is closed before the peer login, and the same manager then talks
            // to the peer.
            manager.logOutApplianceOp();
            
            // The peer is restored first, after it leaves the cluster. The local appliance is
            // restored second. After the local appliance has rebooted, the peer is told to join
            // again. The same image and passphrase are used for both.
            if (peerIp != null) {
                // There is a peer device in the cluster.
                
                // Log into the peer to update it.
                if (handleLogin(peerIp, userName, password, authToken, 2) == false) {
                    // Logout the current management session.
                    showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    manager.logOutApplianceOp();
                    returnCode = -1;
                    dispose();
                    return;
                }
                
                // Issue the /cluster/leave on the peer.
                showStatusMsg(lblStatusMsg, false, MessageFormat.format(clusterLeaveMsg, new Object[] { peerName }));
                manager.clusterLeaveOp();
                
                // After the leave, the code waits 10 seconds before polling for readiness. A fresh
                // login follows, so the session opened before the leave is not reused.
                Thread.sleep(10 * 1000); 
                if (manager.waitUntilApplReadyOp() == false) {
                    String errmsg = MessageFormat.format(timeOutWaitingClusterMsg, new Object[] { peerName });
                    logger.warn(errmsg);
                    UtilDialog.info(this, errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    returnCode = -1;
                    dispose();
                    return;
                }
                
                // Log back in.
                if (handleLogin(peerIp, userName, password, authToken, 2) == false) {
                    // Logout the current management session.
                    showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    manager.logOutApplianceOp();
                    returnCode = -1;
                    dispose();
                    return;
                }
                
                // Upload image file to box.
                eventDetail = host + " " + userName + " \"" + imagePath + "\"";
                propManager.notifyUIEvent(this, "firebox.restore.start", eventDetail);
                
                
                BackupImageHeader imhdr = BackupImageHeader.parseHeader(new File(imagePath));
                // Check image and appliance compartibility
      			if (imhdr != null && !validateBackupImage(manager.getApplianceInfoOp(), imhdr, passphrase))
      			{
      				logger.debug("Failed image validation of " + imagePath + ", aborting restore.");
      				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    manager.logOutApplianceOp();
      				showStatusMsg(lblStatusMsg, false, "");
      				return;
      			}

      			// A header length of 0 is passed to the restore when the image has no parsable
      			// header. In that case validation is skipped.
      			int imhdrlen = 0;
      			if(imhdr != null)
      			{
      				imhdrlen = imhdr.getSize();
      			}
      			
      			showStatusMsg(lblStatusMsg, false, MessageFormat.format(restoreClusterImgMsg, new Object[] { peerName }));
      			manager.restoreImageOp(passphrase, imagePath, imhdrlen);
      			propManager.notifyUIEvent(this, "firebox.restore.done", eventDetail);               
            }
            
            // Re-login to the local appliance.
            if (handleLogin(localIp, userName, password, authToken, 2) == false) {
                // Logout the current management session.
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }
                        
            showStatusMsg(lblStatusMsg, false, MessageFormat.format(restoreClusterImgMsg, new Object[] { localName }));

            eventDetail = host + " " + userName + " \"" + imagePath + "\"";
            propManager.notifyUIEvent(this, "firebox.restore.start", eventDetail);
            
            BackupImageHeader imhdr = BackupImageHeader.parseHeader(new File(imagePath));

            // Check image and appliance compartibility
  			if (imhdr != null && !validateBackupImage(manager.getApplianceInfoOp(), imhdr, passphrase))
  			{
  				logger.debug("Failed image validation of " + imagePath + ", aborting restore.");
  				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
  				showStatusMsg(lblStatusMsg, false, "");
  				return;
  			}

  			int imhdrlen = 0;
  			if(imhdr != null)
  			{
  				imhdrlen = imhdr.getSize();
  			}
			
  			manager.restoreImageOp(passphrase, imagePath, imhdrlen);
  			propManager.notifyUIEvent(this, "firebox.restore.done", eventDetail);
            if (peerIp != null) {
                // If there was a peer in the cluster, re-join.
            
                // Wait for the restore to finish and the Firebox to reboot.
                Thread.sleep(15 * 1000);
                showStatusMsg(lblStatusMsg, false, MessageFormat.format(rebootingClusterMsg, new Object[] { localName }));
                if (manager.waitUntilApplReadyOp() == false) {
                    String errMsg = MessageFormat.format(timeOutWaitingMsg, new Object[] { localName });
                    logger.warn(errMsg);
                    UtilDialog.info(this, errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    
                    // Go back to the main screen.
                    returnCode = -1;
                    dispose();
                    return;
                }
                
                // Login to the peer and initiate /cluster/join.
                if (handleLogin(peerIp, userName, password, authToken, 2) == false) {
                    // Logout the current management session.
                    showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    manager.logOutApplianceOp();
                    returnCode = -1;
                    dispose();
                    return;
                }
                
                showStatusMsg(lblStatusMsg, false, MessageFormat.format(clusterJoinMsg, new Object[] { peerName }));
                manager.clusterJoinOp();
                
                // Wait for the join to start.
                Thread.sleep(10 * 1000);
            }
            showStatusMsg(lblStatusMsg, false, doneMsg);

            // The final message depends only on whether a peer was found.
            if (peerIp != null) {
                UtilDialog.info(this, clusterRestoreDoneMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            } else {
                UtilDialog.info(this, imgRestoredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            returnCode = 0;
            dispose();
        } catch (Throwable exp) {
            // The exception is rethrown unchanged, and the finally block below runs in every case.
            throw exp;
        } finally {
            if (needCleanup == true) {
                // Logout the current management session.
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
                returnCode = -1;
                dispose();    
            }

            
            // This event is sent on every exit path. That includes paths where it was already sent
            // after a restore completed.
            propManager.notifyUIEvent(this, "firebox.restore.done", eventDetail);             
            // The manager state is reset however the method ends.
            manager.resetState();
        }
    }

    /**
     * Read country specific information from the Firebox.
     * 
     * @param host
     * @param userName
     * @param password
     * @param authToken
     * @throws Throwable
     */
    private void handleDownloadCountryInfo(String host, String userName, String password, String authToken) throws Throwable {
        
        // Get the Appliance Manager from the Property Manager
        IApplianceManager manager = propManager.getApplianceManager();
        
        try {
            // Login to the Firebox using the XMLRPC login interface.
            if (handleLogin(host, userName, password, authToken, 1) == false) {
                // Logout the current management session.
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // The callback is optional. When present, it is told when the request starts and
            // receives the response document.
            if (callback != null) {
                callback.notifyStart(null);
            }
            
            WgXmlRpcResponse response = CommUtil.clusterCmdXmlRpc("/lsd/country_spec/info");
            
            if (callback != null) {
                callback.notifyFinish(response.getDocument());
            }
            
            // Logout the current management session.
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            manager.logOutApplianceOp();
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();  
        } catch (Throwable e) {
            // A failing logout is ignored so that the caller sees the original exception.
            try {
                manager.logOutApplianceOp();
            } catch (Throwable infoExp) {
                // Ignore any exceptions from this.
            }
            
            // Throw the original exception.
            throw e;
        } finally {
            manager.resetState();
        }
    }

    /**
     * Validate a backup image against the appliance being updated.
     * 
     * @param applianceInfo from /appl/info
     * @param imageInfo backup image header
     * @param passphrase backup image passphrase
     * @return true if the image is compatible with the appliance
     */
    private boolean validateBackupImage(DataContainer applianceInfo, BackupImageHeader imageInfo, String passphrase) {
        try {
            DataContainer imageHeader = imageInfo.getDc();
            
            // Verify that the image is for this box.
            String applianceModel = "Firebox " + applianceInfo.getString("package");
            String imageModel = imageHeader.getString("package");
                             
            // Compare the models.
            if (!imageModel.equals(applianceModel)) {
                logger.debug("Backup image header validation: package mismatch.");
                Object[] args = new Object[] {
                        imageModel,
                        applianceModel
                };
                UtilDialog.error(this, MessageFormat.format(imgNotRestoreMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            
            // Verify the serial number also matches
            String applianceSn = applianceInfo.getString("sn");
            String imageSn = imageHeader.getString("sn");
            
            // Compare the serial numbers.
            if (!imageSn.equals(applianceSn)) {
                logger.debug("Backup image header validation: sn mismatch.");
                if(0 != UtilDialog.confirm_yes_no(this, serialNoNotMatchMsg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                    return false;
                }
            }
            
            // Validate passphrase
            boolean passphraseValid = imageInfo.validatePassphrase(passphrase);
            // The passphrase is checked last, after model and serial number.
            if (!passphraseValid) {
            	logger.debug("Backup image header validation: passphrase mismatch.");
            	UtilDialog.error(this, incorrectBackupPassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            	return false;
            }
            
            logger.debug("Backup image header validation succeeded.");
            
            return true;
        }
        // CHECkSTYLE_OFF: EmptyBlock
        catch (DataNotFoundException dnfe) {
            // mismatch - abort
        }
        // CHECkSTYLE_ON: EmptyBlock
        
        logger.error("Invalid file header in backup image.");
        UtilDialog.error(this, invalidFileHeaderMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        
        return false;    
    }

    
    /**
     * Logout of an appliance due to a cancel operation
     * @param manager
     */
    private void cancelOp(IApplianceManager manager) {
        // If logout throws, the exception is printed. returnCode is then left as it was and the
        // dialog stays open.
        try {
            manager.logOutApplianceOp();
            returnCode = -1;
            dispose();
        } catch (ApplianceManagerException e) {
            e.printStackTrace();
        }        
    }

    /**
     * Handle firmware upgrade.
     *
     * @param host
     * @param userName
     * @param password
     * @param authToken
     * @throws Throwable
     */
    private void handleUpgrade(String host, String userName, String password, String authToken) throws Throwable {    
        // Notify start of the method.
        String eventDetail = host + " " + userName + " \"" + upgradeFilePath + "\"";
        // The start event is sent before login, and the finally block always sends the matching
        // done event.
        propManager.notifyUIEvent(this, "firebox.upgrade.start", eventDetail);

        // Get the Appliance Manager from the Property Manager
        IApplianceManager manager = propManager.getApplianceManager();
                
        try {
            // Ignore configuration changes
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);

            // Check if we are logged in to the appliance
            if (!(manager.isLogin())) {
                // Log into device
                if (handleLogin(host, userName, password, authToken, 2) == false) {
                    // Logout the current management session.
                    showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    manager.logOutApplianceOp();
                    returnCode = -1;
                    dispose();
                    return;
                }
            }
            
           //////************* Begin HA to Fire Cluster Consolidation Support *************//////

            if (handleUpgradeHAToFireCluster(manager, upgradeFilePath, host, userName, password, authToken)) {
                // The HA to Fire Cluster upgrade was handled, so the upgrade is done.
                showStatusMsg(lblStatusMsg, false, doneMsg);
                propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
                returnCode = 0;
                dispose();                    
                // Done.
                return;
            }
            
            //////************* End HA to Fire Cluster Consolidation Support *************//////
            
            
            //////************* Begin Single Appliance Upgrade *************//////
            
            showStatusMsg(lblStatusMsg, false, fireBoxVersionCheckMsg);
            // Check the appliance version against the upgrade image.
            WGDLInfo info = WGDLInfo.getDlInfo(upgradeFilePath);
            
            // A negative result aborts the upgrade. Any other value is kept in
            // resultPerformVersionCheck, and later confirmations overwrite it.
            int resultPerformVersionCheck = checkApplianceVersionForFirmwareUpgrade(manager, upgradeFilePath, info);
            if (resultPerformVersionCheck < 0) {
                // Logout the current management session.
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                // Done.
                return;
            }
            
            // Get Image File Information
            // If the image file does not exist, prompt user to select the upgrade wgu file.
            File wgImageFile = new File(upgradeFilePath);
            // A missing image file makes the user pick one. If the pick is cancelled or the file
            // version is rejected, the code logs out and returns without setting returnCode or
            // disposing the dialog.
            if(wgImageFile == null || !wgImageFile.exists()) {
                logger.info("handleUpgrade: imagePath is null ...hence calling selectFirewareImage()");
                 wgImageFile = selectFirewareImage();
                 if(wgImageFile == null || !wgImageFile.exists()) {                     
                     logger.info("handleUpgrade: imagePath is still null after calling selectFirewareImage()");
                     showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                     manager.logOutApplianceOp();
                     
                     return;
                 }                 
                 else {
                     // Verify WGU FIle version
                     if(VpmFrame.checkWguFileVersion(this, wgImageFile.getAbsolutePath()) != true) {
                         showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                         logger.info("handleUpgrade: logging out appliance as invalid wgu file version!");
                         manager.logOutApplianceOp();
                         
                         return;
                     } 
                         
                 }
            }
            
         // Check version of wgu file and appliance version compatibility
            if (!validateUpgradeImage(manager.getApplianceInfoOp(), wgImageFile.getAbsolutePath())) {
                // mismatch - abort
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // For case of down grade or imcompatible upgrade check
            String applianceVersionString = ConnectApplianceDialog.getApplianceFirmwareVersion();
            // A value of "-1" is only logged, and it is still used in the version comparisons
            // below.
            if(applianceVersionString.equals("-1")){
                logger.info("handleUpgrade: getApplianceFirmwareVersion() returned -1");
            }
            
            WGDLInfo dlInfo = WGDLInfo.getDlInfo(wgImageFile.getAbsolutePath());
            // Check whether the downgrade is allowed.
            String dlVersion = getDlVersion(dlInfo);
            if(dlVersion == null) {
                logger.info("handleUpgrade: unknown version in the upgrade image");
            }
            boolean needsReboot = false;
            boolean applianceDlIsSysa = isSysaDlImage(dlInfo);
            boolean isDsl = false;
            boolean isDowngrade = (getDlDowngradeVersion(dlInfo) != null);
            isDsl = isDlDslUpgrade(dlInfo);
            // This is a downgrade by version number of a sysa image that has no downgrade version
            // of its own. It is refused outright when the appliance is below 11.7, for example
            // 11.6 to 11.5. Otherwise the user must confirm it.
            if (applianceDlIsSysa && !isDowngrade && 
                    (Util.UtilCompareVersions(applianceVersionString, dlVersion) == 1)) {
                // Block downgrades when the appliance version is below 11.7.
                if (CatalogReader.compareVersion("11.7", applianceVersionString) > 0) {
                    UtilDialog.error(this,
                                     MessageFormat.format(downgradeBlockMsg, applianceVersionString, dlVersion),
                                     ConfigConst.GENERIC_DIALOG_TITLE);
                    cancelOp(manager);
                    return;
                }
                
                // Prompt appropriate message if apply downgrade. 
                resultPerformVersionCheck = UtilDialog.confirm_yes_no(this,
                                                                      MessageFormat.format(downgradeConfirmMsg, applianceVersionString, dlVersion),
                                                                      ConfigConst.GENERIC_DIALOG_TITLE);
                if (resultPerformVersionCheck != 0) {
                    cancelOp(manager);
                    return;
                } 
            }
                      
            else if (isDsl) {
                String confirm_msg = MessageFormat.format(dslUpgradeConfirmMsg, "");
                needsReboot = getDlNeedsReboot(dlInfo);
                if (needsReboot){
                    confirm_msg = MessageFormat.format(dslUpgradeConfirmMsg, dslUpgradeConfirmRebootMsg);
                }
                
                // Confirm the DSL upgrade.
                resultPerformVersionCheck = UtilDialog.confirm_yes_no(this, confirm_msg, ConfigConst.GENERIC_DIALOG_TITLE);
                
                if (resultPerformVersionCheck != 0) {
                    cancelOp(manager);
                    return;
                }            
            }
            
            // This takes the minor part of the image version, so "11.10.2" gives "10" and "11.9.1"
            // gives "9". Only a two-digit minor triggers the old-version block below.
            String localDlVersionMinor = "";
            String[] dlVersionValues = dlVersion.split("\\.");
            if (dlVersionValues != null && dlVersionValues.length >= 2) {
                localDlVersionMinor = dlVersionValues[1];
            }
            
           // Block upgrades above 11.9 from appliance versions that are too old
            if (!isDowngrade &&
                    !isDsl && // it's not dsl
                    (CatalogReader.compareVersion("11.9", dlVersion) < 0) && (localDlVersionMinor.length() == 2) && // two-digit minor version in the image
                    (CatalogReader.compareVersion("11.9", applianceVersionString) > 0) && // local Version is below 11.9
                    (CatalogReader.compareVersion("11.7.5", applianceVersionString) != 0) &&// not exactly 11.7.5
                    (CatalogReader.compareVersion("11.8.4", applianceVersionString) != 0) // not exactly 11.8.4
               ){
                String oldFcVersionMessage = "";
                // An appliance below 11.7.5 gets one message, and one below 11.8.4 gets the other.
                // For example, 11.7.3 to 11.10 gets the first message, 11.7.6 gets the second, and
                // 11.8.5 gets no message, so the upgrade goes on.
                if(CatalogReader.compareVersion("11.7.5", applianceVersionString) > 0){
                   oldFcVersionMessage = oldVersionBelow11_7_5Str;
                }else if (CatalogReader.compareVersion("11.8.4", applianceVersionString) > 0){
                   oldFcVersionMessage = oldVersionBelow11_8_4Str;
                }
                
                if(!oldFcVersionMessage.isEmpty()){
                   // Appliance version is too old for this upgrade.
                    UtilDialog.error(this, oldFcVersionMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                    cancelOp(manager);
                   return;
               }
            } 

            // Check if it is with cluster 
            int clusterState = checkClusterOnDevice(manager);
            
            // Any cluster state above 0 other than 4 hands the whole upgrade to the cluster path.
            // The finally block below still runs when that path returns.
            if ((clusterState > 0) && 
                           (clusterState != 4)) {
                // is a cluster member
                handleUpgradeCluster(host, userName, password, authToken, dlInfo);
                return;
            }
            
            //////************* End Single Appliance Upgrade *************//////
     
            //////************* Begin common process between single appliance and (peer) cluster member upgrade *************//////
           
            // Display the installation message.
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);
            pgbProgress.setVisible(true);
            pack();
      
            // Upload the file to the Firebox.
            if (resultPerformVersionCheck == 0) {
                doUploadFirmware(host, userName, password, authToken, wgImageFile, dlInfo);
            }
            
            //////************* End common process between single appliance and (peer) cluster member upgrade *************//////
            
            showStatusMsg(lblStatusMsg, false, doneMsg);
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
                        
            // Dispose of the dialog.
            returnCode = 0;
            dispose();
        } catch (Throwable exp) {            
            // If login was successful logout any eror
            if (manager.isLogin()) {
                try {
                    manager.logOutApplianceOp();
                } catch (Throwable e) {
                    // Ignore any exceptions from this.
                }
            }
            // Throw the original exception.
            throw exp;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            propManager.notifyUIEvent(this, "firebox.upgrade.done", eventDetail);
            manager.resetState();
            System.gc();
        }
    }

    
    /**
     * Upgrades the chosen cluster members one at a time, in the order the user selected them. The
     * steps are: save the configuration, optionally back up, send the audit comment, save
     * licenses, pick members, upgrade each one, possibly download the configuration again, then
     * show a summary. In each selected_devices row, column 1 is the member id, column 2 is the
     * login address and column 4 is the cluster version; column 0 fills the no-reform warning. Any
     * Throwable is rethrown after logging out.
     */
    private void handleUpgradeCluster(String committedIP, String userName, String password, String domain, WGDLInfo dl_info) throws Throwable {
    	String eventArgs = committedIP + " " + userName + " " + "\"" + upgradeFilePath + "\"";
    	propManager.notifyUIEvent(this, "firebox.upgrade.start", eventArgs);

        // save first
        IApplianceManager appliance_manager = propManager.getApplianceManager();
        String serial_number = getApplianceSerialNumber(appliance_manager);   // fetch serial number from appliance
        try {
            // Config change events stay ignored for the whole upgrade. The finally block turns
            // them back on for every exit, including the early returns.
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            File img_file = new File(upgradeFilePath);
            if (propManager.getConfigManager().isConfigChanged()) {
                // A result of 1 ends the upgrade after logout. Unlike the other aborts, this path
                // neither sets returnCode nor disposes the dialog.
                int ret = VpmFrame.saveCurrentFile(propManager, this, true);
                if (ret == 1) {
                    showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    appliance_manager.logOutApplianceOp();
                    return;
                }
            }
            
            Object[][] cluster_devices = getClusterDevices(serial_number);
            Object[][] selected_devices = null;
            boolean replaced_backup_master = (clusterInfo.getInt("/cluster/info/mode") == 1);
            
            // Throughout this class, a confirm_yes_no result of 0 is treated as yes.
            if (0 == UtilDialog.confirm_yes_no(this, wantFireBoxBackupMsg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                // A nonzero backup result only asks whether to continue. Declining logs out and
                // ends with -1.
                if (backupClusterFirewareImage(appliance_manager, cluster_devices, committedIP, userName, password) != 0) {
                    if (0 != UtilDialog.confirm_yes_no(this, continueUpgradeMsg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                        showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                        appliance_manager.logOutApplianceOp();
                        returnCode = -1;
                        dispose();
                        return;
                    }
                }

                // The session is set up again after the backup, before the audit comment and
                // license steps that follow.
                reLogin(appliance_manager, committedIP, userName, password, domain, 2);
            }

            // The audit comment must go through before any member is touched. Otherwise nothing is
            // upgraded.
            if (!doSendAuditComment(1)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                appliance_manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // Licenses are saved only when checkActiveSecondaryOp reports false.
            if (!appliance_manager.checkActiveSecondaryOp()) {
                // save the appliance licenses
                showStatusMsg(lblStatusMsg, false, savingLicenseMsg);
                handleSaveApplLicenses(null, committedIP, userName, password, domain);
            }

            
            SelectClusterMemberDialog selectDlg = new SelectClusterMemberDialog(this, true);
            selectDlg.setData(cluster_devices);
            selectDlg.pack();
            selectDlg.snapToOffCenter(this);
            selectDlg.setVisible(true);
            
            if (0 == selectDlg.getReturnCode()) {
                selected_devices = selectDlg.getData();
            }
            
            // A cancelled dialog leaves selected_devices null, and an empty selection is treated
            // the same way. Both end with -1.
            if ((selected_devices == null) || (selected_devices.length == 0)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                appliance_manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            /**
             * Initialize data.
             */
            boolean result = true;
            boolean fiRunning = false;
            progressTable.setData(selected_devices);
            progressTable.setInfo(clusterUpgradeTableMsg);
            pgbProgressPane.setVisible(false);
            progressTable.setVisible(true);
            pack();
            
            // Keyed by the toString of the member id. Members that are never reached keep
            // incompleteStr in the summary.
            Hashtable upgradeStatus = new Hashtable();
            for (int i=0; i<selected_devices.length; i++) {
                // Every selected member starts as incomplete.
                upgradeStatus.put(selected_devices[i][1].toString(), incompleteStr);
            }
            
            // Each member gets its own login inside the loop, so the setup session is closed here.
            appliance_manager.logOutApplianceOp();
            
            // A downgrade version in the image skips all waiting and version checks. Each member
            // is marked successDowngradeStr right after the pause.
            boolean upgradeDowngrade = (getDlDowngradeVersion(dl_info) != null);
            String sysDlVersion = getDlVersion(dl_info);
            if (null == sysDlVersion) {
                logger.info("handleUpgradeCluster: unknown version in the upgrade image");
            }

            boolean isSysaDlImage = isSysaDlImage(dl_info);
            String sysDlVersionWithBuild = getDlVersionWithBuild(dl_info);

            String status = imgUploadOSSuccessfullyMsg;

            boolean clusterReformationDisruptUser = false;
            
            /**
             * Perform the upgrade. 
             */
            for (int i = 0; i<selected_devices.length; i++) {
                // A member with no known cluster version counts as matching and is only logged.
                boolean sysdlMisMatch = false;
                if (null != selected_devices[i][4]) {
                    /* We know the version. */
                    sysdlMisMatch = !selected_devices[i][4].equals(getDlClusterVersion(dl_info));
                } else {
                    logger.error("Unknown cluster_version for member " + selected_devices[i][1]);
                }
                
                // The disruption warning is shown at most once per run. Declining stops the loop
                // with result false, and the remaining members stay incomplete.
                if (sysdlMisMatch && !clusterReformationDisruptUser) {
                    // Get positive feedback from the user once.
                    int clicked = UtilDialog.confirm_yes_no(this, 
                            clusterUpgradeDisruptMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    clusterReformationDisruptUser = true;
                    if (0 != clicked) {
                        result = false; /* so that the summary shows a failure */
                        break;
                    }
                }
                
                progressTable.setCurrentRow(i);
                progressTable.setStatus(loggingInMsg);
                progressTable.setProgress(new Integer(0));

                String clusterMember = (String) selected_devices[i][2];
                
                try {
                    boolean loginSuccess = handleLogin(clusterMember, userName, password, domain, 2);
                        
                    // A failed login fails the run but moves on to the next member. That member's
                    // status stays incomplete.
                    if (!loginSuccess) {
                        progressTable.setStatus(loggingOutMsg);
                        progressTable.setVisible(false);
                        showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                        appliance_manager.logOutApplianceOp();
                        result = false;
                        continue;
                    }
                        
                    progressTable.setStatus(uploadingOSImgMsg);
                    progressTable.setProgress(new Integer(1));
                    showStatusMsg(lblStatusMsg, false, uploadingOSImgMsg);
                    // If the image is not sent, the session is closed, but the pause and the
                    // readiness wait below still run for this member.
                    boolean upgradeSent = appliance_manager.upgradeApplianceOp(img_file.getAbsolutePath());
                    
                    if (upgradeSent) { 
                        status = rebootingFireBoxStatusMsg(dl_info);
                        progressTable.setStatus(status);
                        showStatusMsg(lblStatusMsg, false, status);
                        pack();
                        progressTable.setProgress(new Integer(0));                        
                    } else {
                        appliance_manager.logOutApplianceOp();
                    }

                    // The pause is 15 * 1000 = 15000 ms.
                    Thread.sleep(15 * 1000); // no wait for full reboot; just let the reboot start and then move on to the next member

                    if (upgradeDowngrade) {
                        upgradeStatus.put(selected_devices[i][1].toString(), successDowngradeStr);
                        logger.info(imgUploadOSSuccessfullyMsg);
                        progressTable.setStatus(imgUploadOSSuccessfullyMsg);
                        progressTable.setProgress(new Integer(100));
                        fiRunning = true;
                    } else {
                        // The member waits to become backup master only when more than one member
                        // is selected, and either it is the last one or its cluster version
                        // matches. All other cases wait for plain readiness. Example: with two
                        // mismatched members, the first waits for readiness and the second for
                        // backup master.
                        if ((selected_devices.length > 1) &&
                            ((i == (selected_devices.length - 1)) || !sysdlMisMatch)) {
                            if (!appliance_manager.waitForBackupMasterOp(clusterMember, userName, password, domain,
                                                                         getRebootTimeout(dl_info))) {
                                status = waitingForRebootingMsg;
                                result = false;
                                upgradeStatus.put(selected_devices[i][1].toString(), unknownStr);
                                // On the last member there is nothing left to ask, so only a
                                // warning is shown. Earlier members let the user stop the loop.
                                if (i == (selected_devices.length - 1)) {
                                    UtilDialog.warn(this, MessageFormat.format(noClusterReformMsg, selected_devices[i][0]),
                                                    ConfigConst.GENERIC_DIALOG_TITLE);
                                } else {
                                    if (0 != UtilDialog.confirm_yes_no(this, noBackupMasterMsg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                                        break;
                                    }
                                }
                            } else {
                                upgradeStatus.put(selected_devices[i][1].toString(), successStr);
                                status = imgUploadOSSuccessfullyMsg;
                                // Only sysa-dl images are checked against the software_version the
                                // member reports after reboot. A mismatch turns the member's
                                // success into failedStr.
                                if (isSysaDlImage) {
                                    /* compare the sysa-dl version with the version the member reports */
                                    try {
                                        if (handleLogin(clusterMember, userName, password, domain, 2)) {
                                            try {
                                                WgXmlRpcResponse wgxr = appliance_manager.clusterInfoOp(null);
                                                if (null != wgxr) {
                                                    // The member is selected in the cluster info by a
                                                    // member_id equal to column 1 of the row.
                                                    String applianceVersionStr = wgxr.getSingleValue("/cluster/info/member_list/member[member_id='" + selected_devices[i][1] + "']/software_version");
                                                    if ((applianceVersionStr != null) && (sysDlVersionWithBuild != null)) {
                                                        if (!applianceVersionStr.equals(sysDlVersionWithBuild)) {
                                                            upgradeStatus.put(selected_devices[i][1].toString(), failedStr);
                                                            status = upgradeDidntUpgradeMsg;
                                                        }
                                                    } else {
                                                        logger.warn("Unable to verify new device version after upgrade: sysa-dl_version=" + sysDlVersionWithBuild + "; appliance_version=" + applianceVersionStr);
                                                    }
                                                } else {
                                                    logger.warn("Error getting cluster info after upgrade - unable to verify upgrade.");
                                                }
                                            } catch (Exception e) {
                                                logger.error("Error checking device version after upgrade: ", e);
                                            } finally {
                                                // The verification session is always closed, whether
                                                // or not the check succeeded.
                                                appliance_manager.logOutApplianceOp();
                                            }
                                        } else {
                                            logger.warn("Error logging into cluster member after upgrade - unable to verify upgrade.");
                                        }
                                    } catch (Exception e) {
                                        logger.error("Error checking device version after upgrade: ", e);
                                    }
                                }
                            }
                            logger.info(status);
                            progressTable.setStatus(status);
                            progressTable.setProgress(new Integer(100));
                        } else {
                            if (!appliance_manager.waitUntilApplReadyOp(clusterMember, getRebootTimeout(dl_info))) {
                                status = waitingForRebootingMsg;
                                result = false;
                                logger.info(status);
                                progressTable.setStatus(status);
                                progressTable.setProgress(new Integer(100));
                                upgradeStatus.put(selected_devices[i][1].toString(), unknownStr);
                            } else {
                                status = imgUploadOSSuccessfullyMsg;
                                result = true;
                                logger.info(status);
                                progressTable.setStatus(status);
                                progressTable.setProgress(new Integer(100));
                                upgradeStatus.put(selected_devices[i][1].toString(), successStr);
                            }
                        }
                        // fiRunning is set once any member finishes with successStr. A member
                        // changed to failedStr by the version check does not count.
                        if (successStr.equals(upgradeStatus.get(selected_devices[i][1].toString()))) {
                            fiRunning = true;
                        }
                    } /// if (upgradeDowngrade) ... else ...
                } catch (Throwable e) {
                    // Any error on one member marks it failed and logs out if still logged in. The
                    // user then chooses whether to go on to the next member.
                    logger.error(e);
                    status = e.getLocalizedMessage();
                    progressTable.setProgress(status);
                    if (appliance_manager.isLogin()) {
                        try {
                            appliance_manager.logOutApplianceOp();
                        } catch (Throwable e2) {} /// ignore for now
                    }
                    result = false;
                    upgradeStatus.put(selected_devices[i][1].toString(), failedStr);
            
                    String error_msg = e.getMessage();
                    error_msg += "\n\n";
                    error_msg += clusterUpgradeErrorMsg;
                    if (0 != UtilDialog.confirm_yes_no(this, error_msg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                        break;
                    }
                } /// try 
                
            } /// for 
            
            // The configuration is fetched again only if at least one member now runs the new
            // firmware and the image is a sysa-dl image with a known version. Because && binds
            // tighter than ||, each pair of lines tests whether the move crosses one threshold:
            // the old firmware is below it and the image is at or above it. Example: moving from
            // 11.3 to 11.5 crosses 11.4.
            if (fiRunning && isSysaDlImage && sysDlVersion != null) {
                /* Download the configuration again when the upgrade crosses one of these versions. */
                boolean upgraded = 
                    (0 < CatalogReader.compareVersion("11.4", applianceFirmwareVersion)) &&
                    (0 >= CatalogReader.compareVersion("11.4", sysDlVersion)) || 
                    (0 < CatalogReader.compareVersion("11.6", applianceFirmwareVersion)) &&
                    (0 >= CatalogReader.compareVersion("11.6", sysDlVersion)) || 
                    (0 < CatalogReader.compareVersion("11.9", applianceFirmwareVersion)) &&
                    (0 >= CatalogReader.compareVersion("11.9", sysDlVersion)) || 
                    (0 < CatalogReader.compareVersion("11.9.3", applianceFirmwareVersion)) &&
                    (0 >= CatalogReader.compareVersion("11.9.3", sysDlVersion));
                if (upgraded) {
                    progressTable.setStatus(configDownloadMsg);
                    handleDownloadConfig(committedIP, userName, password, domain, 2);   // fetch config data from appliance
                }
            }
            
            // The summary lists one paragraph per selected member in selection order, each with
            // its final status.
            String msg = "<html>";
            if (result) {
                msg += clusterUpgradeSuccessMsg;
            } else {
                msg += clusterUpgradeFailedMsg;
            }
            
            for (int i=0; i<selected_devices.length; i++) {
                msg += "<p>Device " + selected_devices[i][1] + " - " + (String)upgradeStatus.get(selected_devices[i][1]);
            }
            msg += "</html>";
            
            UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);

            progressTable.setStatus(doneMsg);
            // Only a fully successful run closes the dialog. On failure the dialog stays open with
            // -1.
            if (result) {
                showStatusMsg(lblStatusMsg, false, doneMsg);
                returnCode = 0;
                dispose();
                return;
            }
            else {
                showStatusMsg(lblStatusMsg, false, doneMsg);
                returnCode = -1;
                return;
            }
        } catch (Throwable e) {                                // revert back to basic status
            if (appliance_manager.isLogin()) {
                try {
                    appliance_manager.logOutApplianceOp();
                } catch (Throwable e2) {} /// ignore for now
            }
            
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
          
			// The done event is sent on every exit from this method, including early returns after
			// the start event.
			propManager.notifyUIEvent(this, "firebox.upgrade.done", eventArgs);
            appliance_manager.resetState();
            // This only asks the JVM to collect garbage. It does not force a collection.
            System.gc(); 
        }
    }

    /**
     * returns <b>true</b> if the upgrade has been handled here or must not go on;
     * <b>false</b> if the normal upgrade should proceed.
     * @param ap_mgr
     * @param imageFilePath
     * @param committedIP
     * @param userName
     * @param password
     * @param domain
     * @return
     */
    private boolean handleUpgradeHAToFireCluster(IApplianceManager ap_mgr, String imageFilePath, String committedIP, String userName, String password, String domain) {
        boolean HAEnable      = false;
        int     peerConsStatus = 0; /* "unknown" */
        
        // If the HA status cannot be read, HA counts as disabled and the normal upgrade proceeds.
        try {
            DataContainer aDataContainer = CommUtil.getHAStatus();
            HAEnable = (aDataContainer.getInt("enabled") == 1);
            
            if (HAEnable) {
                peerConsStatus = aDataContainer.getInt("peer_cons_status_int");
            }
        } catch (Throwable ex) {
            logger.info("Check if the device is HA mode.", ex);
        }
        
        if (!HAEnable) {
            return false;
        }
        
        boolean inDropInMode = false;
        try {
            DataContainer aDataContainer = CommUtil.getDropInModeStatus();
            inDropInMode = (aDataContainer.getInt("drop-in-mode") == 1);
        } catch (Throwable ex) {
            logger.info("Check if the device is in drop-in mode.", ex);
        }
        
        // The version comes from the file name after the last backslash. With no backslash,
        // lastIndexOf gives -1, so the whole path is used.
        if (inDropInMode) {// in drop-in mode;
            String deviceVersion = "";
            File img_file = new File(imageFilePath);
            if (imageFilePath.indexOf(".wgu") != -1) {
                // get version string from the image file name
                deviceVersion = Version.getVersionFromWguFile(imageFilePath.substring(imageFilePath.lastIndexOf((int)('\\')) + 1));
            } 
            
            try {                
                // The image version must be 11.3.2 or later in drop-in mode.
                if (0 < CatalogReader.compareVersion("11.3.2", deviceVersion)) {
                    UtilDialog.error(this, haDropInModeErrorMsg1, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
                UtilDialog.error(this, e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            }
        }
        
        // For any peer status other than 4, the user decides: yes continues with the normal
        // upgrade. The status value indexes HA_PEER_CONS_STATUS_STR directly, so it must lie
        // within that array.
        if (peerConsStatus != 4) {
            String msg = null;
            msg = MessageFormat.format(haUpgradeSingleConfirmMsg, HA_PEER_CONS_STATUS_STR[peerConsStatus]);
            
            if (0 == UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                return false;
            } else {
                return true;
            }
        }
        
        try {
            String oldApplVersion = ap_mgr.getApplianceVersionOp();
            // The wizard is shown only when Version.compareVersion returns 1 for the appliance
            // version and that version is 10.0 or later. Otherwise the normal upgrade runs.
            if (Version.compareVersion(oldApplVersion) != 1) {
                return false;
            }
            
            if (Version.compareVersions(oldApplVersion, "10.0") < 0) {
                return false;
            }
            
            // Once the wizard path is reached, the method returns true even if the wizard throws,
            // so the normal upgrade does not run.
            UpgradeHAtoFireClusterWizard upgradeHAtoCWizard = new UpgradeHAtoFireClusterWizard(this, ap_mgr, propManager, imageFilePath, committedIP, userName, password, domain, true); 
            upgradeHAtoCWizard.setLocationRelativeTo(this);
            upgradeHAtoCWizard.setVisible(true);            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return true;
    }

    /**
     * Logs in with mode 0, reads the appliance info and logs out. It sends the same upgrade start
     * and done events as the cluster upgrade.
     */
    private void handleGetDeviceInfo(String committedIP, String userName, String password, String domain) throws Throwable {
    	String eventArgs = committedIP + " " + userName + " " + "\"" + upgradeFilePath + "\"";
    	propManager.notifyUIEvent(this, "firebox.upgrade.start", eventArgs);

        IApplianceManager appliance_manager = propManager.getApplianceManager();
        try {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            boolean loginSuccess = handleLogin(committedIP, userName, password, domain, 0);
            if (!loginSuccess) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                appliance_manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // These static fields are shared by all instances. They are overwritten only after a
            // successful login.
            loggedInHost = committedIP;
            loggedInUser = userName;
            loggedInPwd = password;
            loggedInDomain = domain;
            getApplianceInfo(appliance_manager);
            
            appliance_manager.logOutApplianceOp();
            
            returnCode = 0;
            dispose();
        } catch (Throwable e) {                                // revert back to basic status
            if (appliance_manager.isLogin()) {
                try {
                    appliance_manager.logOutApplianceOp();
                } catch (Throwable e2) {} /// ignore for now
            }
            
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
                            
            propManager.notifyUIEvent(this, "firebox.upgrade.done", eventArgs);
            appliance_manager.resetState();
            System.gc(); 
        }
    }

    
    /**
     * The event arguments include the password, and listeners receive it as given.
     */
    private void handleGetDvcpManagedFlag(String committedIP, String userName, String password, String domain) throws Throwable {
	    String [] eventArgs = {committedIP, userName, password, domain };
        propManager.notifyUIEvent(this, "firebox.dvcp_managed_flag.start", eventArgs);

        IApplianceManager appliance_manager = propManager.getApplianceManager();
        boolean applianceDvcpManagedFlag = false;
        try {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            // The configuration is marked unchanged before the appliance is read.
            propManager.getConfigManager().setConfigChanged(false, false); // initialize to unchanged state
            boolean loginSuccess = handleLogin(committedIP, userName, password, domain, 0);
            if (!loginSuccess ) {
                appliance_manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // The flag stays false unless the DVCP client is enabled.
            if (appliance_manager.checkDvcpClientEnabled()) {
                applianceDvcpManagedFlag =  appliance_manager.getApplianceDvcpManagedFlag();
            }
            propManager.setDvcpManagedDevice(applianceDvcpManagedFlag);
            
            /* Set an internal flag of 11.4 mode for certain features. */
            if (0 < CatalogReader.compareVersion("11.4", appliance_manager.getApplianceVersionOp())) {
                propManager.setIs114Mode(new Boolean(false));
                logger.info("Setting to internal flag to v11.0-11.3");
            } else { 
                propManager.setIs114Mode(new Boolean(true));
                logger.info("Setting to internal flag to v11.4");
            }
            appliance_manager.logOutApplianceOp();
            returnCode = 0;
            dispose();
        } catch (Throwable t) {                                // revert back to basic status
            // Even on failure, the flag read so far (false if not reached) is stored, then -1 is
            // set and the error is rethrown.
            if (appliance_manager.isLogin()) {
                try {
                    appliance_manager.logOutApplianceOp();
                } catch (Throwable t2) {} /// ignore for now
            }
            propManager.setDvcpManagedDevice(applianceDvcpManagedFlag);
            returnCode = -1;
            dispose();
            throw t;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            // The start event always fires, but the done event fires only on success.
            if (returnCode == 0) {
 	    		propManager.notifyUIEvent(this, "firebox.dvcp_managed_flag.done", eventArgs);
            }
            appliance_manager.resetState();
        }
    }

	/**
	 * Changes the status and configuration passphrases on the appliance, then stores the new ones
	 * on the WSM server if one is set. The done event and resetState in finally run on every exit,
	 * including a failed login.
	 */
	private void handleChangePassphrases(String loginUser, String loginPass, String loginIpAddr, String currAdminPw)
			throws Throwable {
		// An empty field becomes null, so that passphrase is passed on as having no new value.
		this.newStatusPassphrase = new String(this.txtStatus.getPassword());
		this.newConfigurationPassphrase = new String(this.txtConfig.getPassword());
		if (this.newStatusPassphrase.length() == 0) {
			this.newStatusPassphrase = null;
		}
		if (this.newConfigurationPassphrase.length() == 0) {
			this.newConfigurationPassphrase = null;
		}

		String eventArgs = loginUser + " " + loginPass + " \""
				+ (this.newStatusPassphrase == null ? "UNCHANGED" : this.newStatusPassphrase) + "\" \""
				+ (this.newConfigurationPassphrase == null ? "UNCHANGED" : this.newConfigurationPassphrase) + "\"";

		this.propManager.notifyUIEvent(this, "firebox.change_passphrases.start", eventArgs);
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(loginUser, loginPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, changingPassphrasesMsg);
			applianceManager.changePassphrasesOp(loginIpAddr, this.newStatusPassphrase, this.newConfigurationPassphrase);

			// The session is closed on the appliance before the WSM server is contacted. A WSM
			// failure after this point cannot leave the appliance logged in.
			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			// Starts true, so with no WSM server the plain success message is shown.
			boolean updatedWsmPasses = true;
			if (this.wsmServer != null) {
				showStatusMsg(this.lblStatusMsg, false, changingPassphraseForDeviceMsg);
				this.wsmServer.setCurrentDeviceROPass(getStatusPasswd());
				this.wsmServer.setCurrentDeviceRWPass(getAdminPasswd());
				if (this.wsmServer.connect()) {
					updatedWsmPasses = this.wsmServer.saveCurrentDevicePasswords();
					this.wsmServer.sendCommentToServer(5, "");
				} else {
					// A failed connect skips saving and leads to the warning that asks the user to
					// update the passphrase in WSM by hand.
					updatedWsmPasses = false;
				}

				this.wsmServer.close();
			}

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);

			if (updatedWsmPasses)
				UtilDialog.info(this, passphraseChangedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			else {
				UtilDialog.warn(this, updatePassphraseInWSMMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			throw t;
		} finally {
			this.propManager.notifyUIEvent(this, "firebox.change_passphrases.done", eventArgs);
			applianceManager.resetState();
		}
	}

	/**
	 * Expires the lease on the appliance. Any failure logs out first if a session is still open.
	 */
	private void handleExpireLease(String deviceAdminName, String deviceAdminPass, String loginIpAddr, String currAdminPw)
			throws Throwable {
		this.propManager.notifyUIEvent(this, "firebox.expire_lease.start");

		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, "");
			applianceManager.expireLeaseOnApplianceOp();

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			// Logout errors are swallowed here, so the caller sees the original throwable.
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e1) {
				}
			}

			throw t;
		} finally {
			this.propManager.notifyUIEvent(this, "firebox.expire_lease.done");
			applianceManager.resetState();
			System.gc();
		}
	}

	/**
	 * The three logo uploads differ only in the manager call. Each one re-enables config-changed
	 * events in finally, on every exit path.
	 */
	private void handleUploadLogonBannerLogo(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			applianceManager.uploadCustomLogonBannerLogoOp(this.imageLogoFilePath);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e) {
				}
			}

			throw t;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	private void handleUploadAuthPortalLogo(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			applianceManager.uploadCustomAuthPortalLogoOp(this.imageLogoFilePath);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e) {
				}
			}

			throw t;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	private void handleUploadImageLogo(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			applianceManager.uploadCustomImageLogoOp(this.imageLogoFilePath);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e) {
				}
			}

			throw t;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	/**
	 * Returns null when the scan response is null, has no result entry, or its result is not "ok".
	 * Only an "ok" scan leads to fetching the unactivated list.
	 */
	private WgXmlRpcResponse getUnactivatedAccessPoints(WgXmlRpcResponse scanResultResp)
			throws Exception, Throwable {
		if (scanResultResp == null) { return null;
		}

		String statusStr = "";
		try {
			statusStr = scanResultResp.getString("/gwc/scan_for_waps/result");
		} catch (DataNotFoundException e) {
			logger.error(e);
			return null;
		}

		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		if (statusStr.equals("ok")) {
			return applianceManager.getGwcUnactivatedWaps();
		}

		return null;
	}

	/**
	 * Sends the final list, or null when there is none, to the callback. It always logs out
	 * afterwards, so every stop path ends the session.
	 */
	private void returnResponseToUI(IApplianceManager applianceManager, WgXmlRpcResponse scanResultResp)
			throws Exception, Throwable {
		WgXmlRpcResponse unactivatedWapsResp = getUnactivatedAccessPoints(scanResultResp);
		if (unactivatedWapsResp != null) {
			List apList = CommonUtils.parseWapsXmlRpcResponse(unactivatedWapsResp.getDocument());
			// The argument is the number of access points found, used by searchingResultMsg.
			Object[] args = { Integer.valueOf(apList.size()) };
			String progrmMsg = MessageFormat.format(searchingResultMsg, args);

			if (this.callback != null) {
				this.callback.notifyProgress(progrmMsg);
				this.callback.notifyFinish(unactivatedWapsResp.getDocument());
			}
		} else if (this.callback != null) {
			this.callback.notifyFinish(null);
		}

		applianceManager.logOutApplianceOp();
	}

	/**
	 * Scans for unactivated access points. Progress goes to the callback, because the dialog is
	 * disposed as soon as login succeeds.
	 */
	private void handleGetUnactivatedAccessPoints(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, connectingDeviceMsg);
			this.returnCode = 0;
			dispose();
			if (this.callback != null) {
				this.callback.notifyStart(null);
			}

			// Without a GWC policy there is nothing to scan. notifyFinish("") is sent only when a
			// session was open, and the error dialog follows the logout.
			if (!applianceManager.hasGwcPolicy()) {
				if (applianceManager.isLogin()) {
					try {
						if (this.callback != null) {
							this.callback.notifyProgress(loggingOutMsg);
						}
						applianceManager.logOutApplianceOp();
					} catch (Throwable e1) {
					} finally {
						if (this.callback != null) {
							this.callback.notifyFinish("");
						}
					}
				}

				UtilDialog.error(this, gwcPolicyNotExitMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			WgXmlRpcResponse scanResultResp = null;

			// Start a scan, wait for it, then poll its results; the user may stop at any point.
			for (int i = 0; i < 3; i++) {
				if ((this.callback != null) && (this.callback.isStopped())) {
					returnResponseToUI(applianceManager, scanResultResp);
					return;
				}

				if (this.callback != null) {
					this.callback.notifyProgress(initiatingWapsScanMsg);
				}

				scanResultResp = applianceManager.scanForWaps();

				// Waits 10 x 500 ms = 5 s after starting a scan. isStopped is checked every 500
				// ms, so a stop takes effect within half a second.
				for (int j = 0; j < 10; j++) {
					if ((this.callback != null) && (this.callback.isStopped())) {
						returnResponseToUI(applianceManager, scanResultResp);
						return;
					}

					Thread.sleep(500L);
				}

				// Polls the result three times per scan round. Each non-null result is pushed to
				// the callback as both the document and a count message.
				for (int k = 0; k < 3; k++) {
					if ((this.callback != null) && (this.callback.isStopped())) {
						returnResponseToUI(applianceManager, scanResultResp);
						return;
					}

					WgXmlRpcResponse unactivatedWapsResp = getUnactivatedAccessPoints(scanResultResp);
					if ((unactivatedWapsResp != null) && (this.callback != null)) {
						this.callback.notifyProgress(unactivatedWapsResp.getDocument());
						List apList = CommonUtils.parseWapsXmlRpcResponse(unactivatedWapsResp.getDocument());
						Object[] args = { Integer.valueOf(apList.size()) };
						String progrmMsg = MessageFormat.format(searchingResultMsg, args);

						this.callback.notifyProgress(progrmMsg);
					}

					// The check is on the scan round (i), not the poll (k). In rounds 0 and 1
					// every poll, including the last, is followed by a 2 s wait. In the last round
					// the polls run back to back. The worst-case sleep is 11 + 11 + 5 = 27 s.
					if (i != 2) {
						for (int l = 0; l < 4; l++) {
							if ((this.callback != null) && (this.callback.isStopped())) {
								returnResponseToUI(applianceManager, scanResultResp);
								return;
							}

							Thread.sleep(500L);
						}
					}
				}
			}

			// Reached only when all three rounds finish without a stop.
			returnResponseToUI(applianceManager, scanResultResp);
		} catch (Throwable t) {
			// Ends the callback's progress state before logging out, so a failure does not leave
			// it waiting.
			if (this.callback != null) {
				this.callback.notifyFinish("");
			}
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e1) {
				}
			}

			throw t;
		} finally {
			applianceManager.resetState();
			System.gc();
		}
	}

	/**
	 * Login uses level 1 here, where the other operations pass 2. notifyFinish is skipped when the
	 * list response is null.
	 */
	private void handleDownloadWapsList(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 1)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, wapsListRetrievalMsg);

			WgXmlRpcResponse wapsListResp = applianceManager.getWapsListOp();

			if ((this.callback != null) && (wapsListResp != null)) {
				this.callback.notifyFinish(wapsListResp.getDocument());
			}

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			// Logout is attempted even when no session is open, and its errors are discarded.
			try {
				applianceManager.logOutApplianceOp();
			} catch (Throwable e) {
			}

			throw t;
		} finally {
			applianceManager.resetState();
		}
	}

	/**
	 * On success the session is left open for admin user management. Nothing here logs out or
	 * calls resetState. On a failed login the dialog stays open with returnCode -1.
	 */
	private void handleLoginToManageAdminUsers(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		VPMApplianceManager applianceManager = (VPMApplianceManager) this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				this.returnCode = -1;

				return;
			}

			this.boxVersion = applianceManager.getApplianceVersionOp();
			this.returnCode = 0;
			dispose();
		} catch (Throwable t) {
			this.returnCode = -1;
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e1) {
				}
			}

			throw t;
		}
	}

	/**
	 * Returns false after showing an error for the first reference to a missing or wrong-purpose
	 * certificate. Checks after that one are skipped.
	 */
	private boolean validateCertificates()
	{
		try {
			IKEPolicyGroup[] ikePolicyGroup = (IKEPolicyGroup[]) (IKEPolicyGroup[]) this.propManager
					.getPropList("ike-policy-group");
			Assert.isTrue(ikePolicyGroup != null);
			for (int i = 0; i < ikePolicyGroup.length; i++) {
				IKEPolicyGroup group = ikePolicyGroup[i];
				// Only groups without a preshared key use certificates.
				if (group.getPresharedKey().equals("")) {
					if ((group.getDsaId() > 0) || (group.getRsaId() > 0))
					{
						// When both ids are positive, the DSA certificate is the one checked.
						int certId = group.getDsaId() > 0 ? group.getDsaId() : group.getRsaId();
						CertificateObj certObj = (CertificateObj) this.propManager.getProp("cert", Integer.toString(certId));
						if ((certObj == null) || (!certObj.isForVPN())) {
							Object[] args = { group.getName() };
							UtilDialog.error(this, MessageFormat.format(invalidIPSecCertificateMsg, args),
									ConfigConst.GENERIC_DIALOG_TITLE);

							return false;
						}
					}
				}
			}

			WebServerCertParamObj webCertObj = ((SystemParamsObj) this.propManager.getProp("system-parameters", ""))
					.getWebServerCertObj();
			// Only the third-party method names a certificate to check. The certificate must exist
			// and be marked for web server use.
			if (webCertObj.getCertMethod() == WebServerCertParamObj.CertMethodValue.THIRD_PARTY_CERT) {
				CertificateObj certObj = (CertificateObj) this.propManager.getProp("cert",
						Integer.toString(webCertObj.getThirdPartyCertID()));
				if ((certObj == null) || (!certObj.isForWebServer())) {
					UtilDialog.error(this, thirdPartyCertificateInvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

			InterfaceObj[] intfs = (InterfaceObj[]) (InterfaceObj[]) this.propManager.getPropList("interface");
			CertificateObj[] certs = (CertificateObj[]) (CertificateObj[]) this.propManager.getPropList("cert");
			CACertificateObj[] caCerts = (CACertificateObj[]) (CACertificateObj[]) this.propManager
					.getPropList("cacert");
			for (InterfaceObj intf : intfs) {
				WirelessIfObj wifObj = intf.getWirelessIfObj();
				// Disabled wireless interfaces are not checked.
				if ((wifObj != null) && (wifObj.isEnable())) {
					if (wifObj.getThirdPartyCertID() != null) {
						int wapCertID = wifObj.getThirdPartyCertID().intValue();
						boolean exists = false;
						for (CertificateObj userCert : certs) {
							// The certificate is matched by id against the full certificate list,
							// whatever its purpose.
							if (wapCertID == userCert.getCertId()) {
								exists = true;

								break;
							}
						}
						if (!exists) {
							UtilDialog.error(this, MessageFormat.format(invalidWirelessCertificateMsg, intf.getName()),
									ConfigConst.GENERIC_DIALOG_TITLE);

							return false;
						}
					}
					String caCertName = wifObj.getThirdPartyCAName();
					// A null or empty CA name means none is configured. Otherwise it must equal
					// the name of an existing CA certificate exactly.
					if ((caCertName != null) && (!caCertName.isEmpty())) {
						boolean exists = false;
						for (CACertificateObj caCert : caCerts) {
							if (caCertName.equals(caCert.getName())) {
								exists = true;

								break;
							}
						}
						if (!exists) {
							UtilDialog.error(this, MessageFormat.format(invalidWirelessCACertificateMsg, intf.getName()),
									ConfigConst.GENERIC_DIALOG_TITLE);

							return false;
						}
					}
				}
			}

			return true;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return true;
	}

	/**
	 * Lists non-directory files directly under pathName whose names end in ".wgu", with a
	 * case-sensitive match and no subdirectories. Returns null when the path is missing or is not
	 * a directory.
	 */
	public static File[] wguListFiles(String pathName) {
		File[] fileList = null;
		try {
			File dirFile = new File(pathName);
			if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
				return null;
			}

			// listFiles returns null if the directory cannot be read, and that null is returned
			// unchanged.
			fileList = dirFile.listFiles(new FileFilter()
			{
				public boolean accept(File theFile) {
					if (theFile.exists()) {
						if (theFile.isDirectory()) {
							return false;
						}

						if (theFile.getName().endsWith(".wgu"))
							return true;
					}

					return false;
				}
			});
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return fileList;
	}

	/*
	 * Checks the model and the firmware version for saving configuration to the appliance
	 */
	private int checkModelVersionForUploadConfig(IApplianceManager im)
	{
		try {
			DataContainer dc = im.getApplianceInfoOp();
			String ver = dc.getString("version");

			/* Strips the build part of the version. (i.e. 11.4.x.B432771 --> 11.4.x) */
			if (ver.indexOf(".B") != -1)
				ver = ver.substring(0, ver.indexOf(".B"));

			String packString = dc.getString("package");
			SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
			String configModel = sysObj.getForModel();
			// XTMv appliance.
			if ("XTMv".equals(configModel) && (packString != null && packString.startsWith("XTMv-"))) {
				// A generic "XTMv" config takes the device's specific XTMv package name.
				sysObj.setForModel(packString);
			} else if (!("XTMv".equals(packString) && configModel.startsWith("XTMv-"))
					&& !configModel.equals(packString)) {
				// Reached when the models differ, except a specific XTMv config on a generic
				// "XTMv" device, which is accepted.
				boolean noMatch = true;
				// A license for the config model accepts the mismatch.
				VPMLicenseManager lm = (VPMLicenseManager) propManager.getLicenseManager();
				boolean hasLicense = lm.getLicenseList().size() > 0;
				String licenseModel = lm.getActiveModel();
				if (hasLicense && configModel.equals(licenseModel))
					noMatch = false;
				if (noMatch) {
					logger.info("Model mismatch between device and config models: config=" + configModel + "; device="
							+ packString);
					Object args[] = { configModel, packString };
					UtilDialog.error(this, MessageFormat.format(modelMismatchMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
					// This runs after the current event finishes, so the properties dialog opens
					// after the error dialog and after this method has returned -1.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Opens the system properties so that the model can be changed
							SystemPropDialog dlg = new SystemPropDialog(vpmFrame, propManager, true);
							dlg.snapToCenter(vpmFrame);
							dlg.setVisible(true);
						}
					});
					return -1;
				}
			}

			/*
			 * Makes sure the target appliance is runnable by the current PM version.
			 */
			int comp = Version.compareVersion(ver);
			if (comp == -1) {// the PM version is lower.
				Object args[] = { ver, Version.getPmVersion() };
				String msg = MessageFormat.format(lowerPMVersionMsg, args);

				JOptionPaneWithLink.showErrorDialog(this, ConfigConst.GENERIC_DIALOG_TITLE, msg, "", "");
				return -1;
			}
			else if (comp == 1) { // the firmware is older than the PM
				// Firmware below 10.0 gets its own message. Both branches block the upload.
				if (Version.compareVersions(ver, "10.0") < 0) {
					logger.info(upgradeVeryOldFireboxMsg);
					UtilDialog.error(this, upgradeVeryOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
				else {
					logger.info(saveConfigToOldFireboxMsg);
					UtilDialog.error(this, saveConfigToOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}

				return -1;
			}

			// A config in 11.4 mode is never saved to a device older than 11.4.
			if (propManager.is114Mode() && CatalogReader.compareVersion(ver, "11.4") == -1) {
				String msg = MessageFormat.format(configSaveIncompatibleVersion, ver);
				logger.info("Blocking saving the 11.4 config the " + ver + " device.");
				UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;
			}

			// If this is a pre-11.4 config for an 11.4 or newer device, get permission to convert.
			if (propManager.is114Mode() || CatalogReader.compareVersion(ver, "11.4") < 0) {
				return 0;
			}
			else {
				// Declining stops the upload. Only a successful conversion goes on to return 0.
				String msg = MessageFormat.format(confirmUpgradeConfig, ver);
				logger.info("Prompting user to convert config");
				if (UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
					return -1;
				showStatusMsg(lblStatusMsg, false, configConvertMsg);
				if (!ConfigConvertMercer.convert(propManager, ver)) {
					UtilDialog.error(this, MessageFormat.format(configConvertFailedMsg, ver),
							ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
				}
			}
		}
		catch (Throwable th) {
			// Any failure, including a NullPointerException from a missing version or config
			// model, shows the message and blocks the upload.
			th.printStackTrace();

			String errMsg = th.getMessage();
			logger.error(errMsg, th);

			UtilDialog.error(this, errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return -1;
		}

		return 0;
	}

	/**
	 * Returns 0 when a license matches or the user agrees to go on without one. Otherwise, or on
	 * any error, it returns -1.
	 */
	private int checkLicenseForUploadConfig(IApplianceManager im, String serialNo)
	{
		try {
			Vector licList = propManager.getLicenseManager().getLicenseList();
			String sn = serialNo;

			if (serialNo == null) {
				logger.error("Can not get the appliance's serial number.");
				// An empty string stands in for a null serial number so that the comparisons below
				// can run.
				sn = "";
			}

			boolean foundFlag = false;

			for (int i = 0; i < licList.size(); i++) {
				LicenseObj lo = (LicenseObj) licList.elementAt(i);

				if (sn.equals(lo.serialNumber)) {
					foundFlag = true;
					break;
				}
				// a generic XTMv serial number matches any XTMv license
				if (ModelInfo.isGenericXtmV(sn) && ModelInfo.isXtmV(lo.serialNumber)) {
					foundFlag = true;
					break;
				}
			}

			// If does not have a license, warns the user.
			if (!foundFlag) {
				String msg = MessageFormat.format(noLicenseMsg, sn);

				// Yes (0) continues; any other answer aborts.
				if (UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
					logger.info(msg);
				}
				else {
					return -1;
				}
			}

			return 0;
		}
		catch (Throwable th) {
			// Errors block the upload without showing a dialog.
			String errMsg = th.getMessage();

			th.printStackTrace();
			logger.error(errMsg, th);

			return -1;
		}
	}

	/**
	 * Returns null on any failure. Callers treat null as an unknown device and skip the cluster
	 * checks.
	 */
	private String getApplianceSerialNumber(IApplianceManager im)
	{
		DataContainer dc = null;
		String sn = null;

		try {
			dc = im.getApplianceInfoOp();
			sn = dc.getString("sn");
			return sn;
		}
		catch (Throwable e) {
			String errMsg = e.getMessage();

			e.printStackTrace();
			logger.error(errMsg, e);

			return null;
		}
	}

	private void getApplianceInfo(IApplianceManager im)
	{
		DataContainer dc = null;
		String ver = null;

		try {
			dc = im.getApplianceInfoOp();
			ver = dc.getString("version");
			// This cuts one character before the first 'B', e.g. "11.4.1.B432771" becomes
			// "11.4.1". On failure the static fields keep their earlier values.
			int idx = ver.indexOf('B');
			if (idx >= 0) {
				ver = ver.substring(0, idx - 1);
			}
			applianceFirmwareVersion = ver;
			applianceModel = dc.getString("package");
		}
		catch (Throwable e) {
			String errMsg = e.getMessage();

			e.printStackTrace();
			logger.error(errMsg, e);
		}
	}

	private Object[][] getClusterDevices(String serialNumberToExclude)
	{
		int i = 0;
		// The row count equals the number of members with an IPv4 entry. Column 3 is always 0. The
		// excluded member, when it has an address, fills the last row.
		Object[][] clusterDevices = new Object[clusterMemberIpTable.size()][CLUSTER_COLUMN_NAMES.length];
		for (String memberSn : clusterMemberIpTable.keySet()) {
			if (serialNumberToExclude != null && memberSn.equals(serialNumberToExclude)) {
				continue;
			}
			clusterDevices[i][0] = clusterMemberNameTable.get(memberSn);

			clusterDevices[i][1] = memberSn;

			clusterDevices[i][2] = getMgmtIpStr(clusterMemberIpTable.get(memberSn), clusterMemberIpv6Table.get(memberSn));
			clusterDevices[i][3] = 0;
			clusterDevices[i][4] = clusterMemberCVersionTable.get(memberSn);
			i++;
		}

		// the excluded device is put last
		if (serialNumberToExclude != null) {
			String mgmtIp = getMgmtIpStr(clusterMemberIpTable.get(serialNumberToExclude),
					clusterMemberIpv6Table.get(serialNumberToExclude));
			if (mgmtIp != null) {
				clusterDevices[i][0] = clusterMemberNameTable.get(serialNumberToExclude);

				clusterDevices[i][1] = serialNumberToExclude;

				clusterDevices[i][2] = mgmtIp;
				clusterDevices[i][3] = 0;
				clusterDevices[i][4] = clusterMemberCVersionTable.get(serialNumberToExclude);
				i++;
			}
		}

		return clusterDevices;
	}

	protected String getMgmtIpStr(String mgmtIpv4, String mgmtIpv6)
	{
		return ("0.0.0.0".equals(mgmtIpv4) && IpHelper.isValidIPv6(mgmtIpv6)) ? mgmtIpv6 : mgmtIpv4;
	}

	/* Reads the cluster members from the device and returns the cluster status of the device.
	 */
	private int checkClusterOnDevice(IApplianceManager im)
	{
		// The tables are static and shared across instances, so they are emptied first. After any
		// early return they hold only what was parsed so far.
		clusterMemberIpTable.clear();
		clusterMemberIpv6Table.clear();
		clusterMemberNameTable.clear();
		clusterMemberCVersionTable.clear();
		String sn = getApplianceSerialNumber(im);
		if (sn == null) {
			return 0;
		}
		boolean foundFlag = false;
		int outOfClusterCount = 0;
		clusterInfo = null;
		boolean clusterEnabled = false;
		try {
			clusterInfo = im.clusterInfoOp(null);
			if (clusterInfo == null) {
				return 0;
			}
			logger.debug(clusterInfo.getRawResult());
			try {
				// A missing error node throws DataNotFoundException, which is ignored so that
				// parsing goes on.
				String errorMsg = clusterInfo.getString("/cluster/info/error");
				if (errorMsg != null) {
					return 0;
				}
			} catch (DataNotFoundException e) {

			}
			if (clusterInfo.getBoolean("/cluster/standby/enabled")) {
				return 4;
			}
			Boolean enabled = clusterInfo.getBoolean("/cluster/info/enabled");
			clusterEnabled = (enabled != null && enabled.booleanValue());
			// The double cast turns the raw list into List<Element> without a compile error.
			List<Element> members = (List<Element>) (List) clusterInfo.getList("/cluster/info/member_list/member");
			for (Element member : members) {
				String memberSn = member.getChildText("member_id");
				// Members without an id are skipped entirely and are not counted in
				// outOfClusterCount.
				if (memberSn == null)
					continue;
				String mgmtIp = member.getChildText("mgmt_ip");
				if (mgmtIp != null) {
					clusterMemberIpTable.put(memberSn, mgmtIp);
				}
				String mgmtIp6 = member.getChildText("mgmt_ip6");
				if (mgmtIp6 != null) {
					clusterMemberIpv6Table.put(memberSn, mgmtIp6);
				}
				String name = member.getChildText("name");
				if (name != null) {
					clusterMemberNameTable.put(memberSn, name);
				}
				String clusterVer = member.getChildText("cluster_version");
				if (clusterVer != null) {
					clusterMemberCVersionTable.put(memberSn, clusterVer);
				}

				String deviceState = member.getChildText("device_state");
				if ("6".equals(deviceState)) {
					outOfClusterCount++;
				}

				if (memberSn.equals(sn)) {
					String roleStr = member.getChildText("role");
					if (roleStr != null) {
						if (roleStr.equals("3"))
							foundFlag = true;
						else if (roleStr.equals("0")) {// unknown
							deviceState = member.getChildText("device_state");
							if (deviceState != null && deviceState.equals("7")) {// inactiveMember
								foundFlag = true;
								logger.info("Device is in unknown role and inactive member.");
							}
						}
					}
				}
			}
		}
		catch (DataNotFoundException e) {
			logger.error("Invalid /cluster/info.", e);
			if (clusterInfo != null) {
				logger.error(clusterInfo.getRawResult());
			}
			return 0;
		}
		catch (MessangerException e) {
			logger.error("Invalid /cluster/info.", e);
			if (clusterInfo != null) {
				logger.error(clusterInfo.getRawResult());
			}
			return 0;
		}
		catch (Throwable e) {
			return -1;
		}
		if (clusterEnabled) {
			if (foundFlag) {
				if (outOfClusterCount <= 1)
					return 9;
				return 1;
			}
			else {
				if (outOfClusterCount <= 1)
					return 10;
				return 2;
			}
		}
		return 0;
	}

	/*
	 * Updates cluster status while uploading configuration to the master device.
	 */
	private int checkClusterForUploadConfig(IApplianceManager im, String username, String password, String iAddr,
			String devAddr, String deviceSn)
	{

		showStatusMsg(lblStatusMsg, false, clusterMasterCheckMsg);
		// This is reset so that a value from an earlier upload does not carry over.
		showRebootDialog = false;

		if (deviceSn == null)
			return 0;

		VPMPropertyManager vpm = propManager;
		SystemParamsObj sysParams = (SystemParamsObj) vpm.getProp("system-parameters", "");
		FireClusterObj fcObj = sysParams.getFireClusterObj();

		boolean clusterEnabled = false;
		boolean isMaster = false;
		boolean isModeActive = false;
		WgXmlRpcResponse dc = null;

		try {
			dc = im.clusterCmdOp("/cluster/role");
			if (dc == null)
				return 0;
			logger.debug(dc.getRawResult());
			String role = dc.getString("/cluster/role");
			if (role == null || role.equals("0"))// unknown
			{
				return 0;
			}
			else {
				clusterEnabled = true;

				if (role.equals("3"))// role is master
					isMaster = true;

				// The response is replaced with the full cluster info. The HA IP, interface and ID
				// checks further down read from this response.
				dc = im.clusterInfoOp(null);
				int mode = dc.getInt("/cluster/info/mode");
				isModeActive = (mode == 1);
			}
		}
		catch (DataNotFoundException e) {
			logger.error("Invalid /cluster/role", e);
			if (dc != null) {
				logger.error(dc.getRawResult());
			}
			return 0;
		}
		catch (Throwable e) {
			// A failed role query blocks the upload only when the config has clustering enabled.
			logger.error("Error /cluster/role", e);
			if (dc != null) {
				logger.error(dc.getRawResult());
			}
			if (fcObj == null || !fcObj.getEnabled()) {
				return 0;
			}
			UtilDialog.error(this, MessageFormat.format(badClusterOnDeviceMsg, deviceSn, e.getMessage()),
					ConfigConst.GENERIC_DIALOG_TITLE);
			return -1;
		}

		if (clusterEnabled) {
			if (!isMaster) {
				UtilDialog.error(this, MessageFormat.format(notClusterMasterMsg, deviceSn),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;
			}
			else {// the connected device is the cluster master
				if (fcObj == null || !fcObj.getEnabled()) {
					// Only an answer of 1 aborts here; any other answer marks that a reboot is
					// needed and continues.
					if (UtilDialog.confirm_yes_no(this, confirmRebootDeviceMsg,
							ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
						return -1;
					}
					showRebootDialog = true;
					return 0;
				}

				if (fcObj.getMember(deviceSn) == null) {// the connected device is not a member in the config
					int ret = UtilDialog.confirm_yes_no(this, MessageFormat.format(confirmFailoverMastMsg, deviceSn),
							ConfigConst.GENERIC_DIALOG_TITLE);
					if (ret != 0) {
						return -1;
					}

					try {
						propManager.notifyUIEvent(this, "firebox.reboot.start", username + " " + password);
						showStatusMsg(lblStatusMsg, false, failingOverMsg);
						im.clusterFailoverOp();
						// The device gets 5 s to start failing over before the login is redone.
						Thread.sleep(5 * 1000);
						reLogin(im, username, password, iAddr, devAddr, 2);
						showStatusMsg(lblStatusMsg, false, waitingForMasterMsg);
						// The wait budget is 30 s, and each pass subtracts its real elapsed time,
						// including the 5 s sleep. Each pass takes at least 5000 ms, so there are
						// at most six polls (30000 / 5000) before giving up.
						long timeout = 30 * 1000;
						while (isMaster && timeout > 0) {
							long start = System.currentTimeMillis();
							Thread.sleep(5 * 1000);
							dc = im.clusterInfoOp(deviceSn);
							// Any role other than 3 for this serial number ends the wait, because
							// the device is no longer the master.
							if (dc.getInt("/cluster/info/member_list/member[member_id='" + deviceSn + "']/role") != 3) {
								isMaster = false;
							}
							timeout -= System.currentTimeMillis() - start;
						}
						if (isMaster) {
							UtilDialog.error(this, MessageFormat.format(stillMasterMsg, deviceSn),
									ConfigConst.GENERIC_DIALOG_TITLE);
							return -1;
						}
						return 0;
					}
					catch (Throwable e) {
						UtilDialog.error(this, MessageFormat.format(forceFailoverFailedMsg, deviceSn),
								ConfigConst.GENERIC_DIALOG_TITLE);
						logger.error("Failed force fail the master, " + deviceSn, e);
						return -1;
					}
					finally {
						// The finally block always sends the done event once the start event was
						// sent, including on early return or failure.
						propManager.notifyUIEvent(this, "firebox.reboot.done", username + " " + password);
					}
				}
				else {
					// A mismatch between the config mode and the device mode (1 = active) in
					// either direction needs a reboot.
					if ((fcObj.getMode() && !isModeActive) || (!fcObj.getMode() && isModeActive)) {
						if (UtilDialog.confirm_yes_no(this, confirmRebootHaChangeMsg,
								ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
							return -1;
						}
						showRebootDialog = true;
					}
					else {
						// The checks run in order: IP, then interface, then cluster ID. Only the
						// first change found is put to the user, so there is at most one reboot
						// prompt.
						boolean ipChanged = false;
						for (FireClusterObj.Member member : fcObj.getMembers()) {
							ipChanged = checkClusterHaIpChanging(fcObj, dc, member.getMemberID());
							if (ipChanged) {
								break;
							}
						}
						if (ipChanged) {
							if (UtilDialog.confirm_yes_no(this, confirmRebootHaIpChangeMsg,
									ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
								showRebootDialog = true;
							}
							else {
								return -1;
							}
						}

						boolean infChanged = false;
						if (!ipChanged) {
							infChanged = checkClusterHaInfChanging(fcObj, dc);
							if (infChanged) {
								if (UtilDialog.confirm_yes_no(this, confirmRebootHaInfChangeMsg,
										ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
									showRebootDialog = true;
								}
								else {
									return -1;
								}
							}
						}

						boolean haIdChanged = false;
						if (!ipChanged && !infChanged) {
							haIdChanged = checkClusterHaIdChanging(fcObj, dc);
							if (haIdChanged) {
								if (UtilDialog.confirm_yes_no(this, confirmRebootHaIdChangeMsg,
										ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
									showRebootDialog = true;
								}
								else {
									return -1;
								}
							}
						}
					}
				}
			}
		}
		else {
			// If the device is not clustered, the upload is blocked only when the config enables a
			// cluster that does not list this device.
			if (fcObj != null && fcObj.getEnabled() && fcObj.getMember(deviceSn) == null) {
				UtilDialog.error(this, MessageFormat.format(notClusterOnDeviceMsg, deviceSn),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;
			}
		}

		return 0;
	}

	/**
	 * Returns true on the first HA1 or HA2 difference. An empty ha2_ip means HA2 is off on the
	 * device. Errors count as no change.
	 */
	private boolean checkClusterHaIpChanging(FireClusterObj fcObj, WgXmlRpcResponse dc, String memberId)
	{
		try {
			boolean ipChanged = false;
			String currentClusterHa1Ip = dc
					.getString("/cluster/info/member_list/member[member_id='" + memberId + "']/ha1_ip");
			if (!currentClusterHa1Ip.equals(fcObj.getClusterIP(fcObj.getHA1IfDevName(), memberId))) {
				ipChanged = true;
			}
			String currentClusterHa2Ip = dc
					.getString("/cluster/info/member_list/member[member_id='" + memberId + "']/ha2_ip");
			if (currentClusterHa2Ip.isEmpty() && fcObj.getHA2Enabled()) {
				ipChanged = true;
			}
			else if (!currentClusterHa2Ip.isEmpty() && !fcObj.getHA2Enabled()) {
				ipChanged = true;
			}
			else if (!currentClusterHa2Ip.isEmpty() && fcObj.getHA2Enabled()) {
				if (!currentClusterHa2Ip.equals(fcObj.getClusterIP(fcObj.getHA2IfDevName(), memberId))) {
					ipChanged = true;
				}
			}

			return ipChanged;
		}
		catch (Exception e) {
			logger.error("An error ocurred while check for cluster IP change: ", e);
			return false;
		}
	}

	/**
	 * -1 stands for HA2 being off on both sides. An empty device value and a disabled config HA2
	 * both map to it, so they compare equal.
	 */
	private boolean checkClusterHaInfChanging(FireClusterObj fcObj, WgXmlRpcResponse dc)
	{
		try {
			boolean infChanged = false;
			int currentClusterHa1IfNum = dc.getInt("/cluster/info/ha1_if_num");
			if (currentClusterHa1IfNum != fcObj.getHA1()) {
				infChanged = true;
			}
			String currentClusterHa2IfNumStr = dc.getString("/cluster/info/ha2_if_num");
			int currentClusterHa2IfNum = -1;
			if (!currentClusterHa2IfNumStr.isEmpty()) {
				currentClusterHa2IfNum = Integer.parseInt(currentClusterHa2IfNumStr);
			}
			int configHa2IfNum = -1;
			if (fcObj.getHA2Enabled()) {
				configHa2IfNum = fcObj.getHA2();
			}
			if (currentClusterHa2IfNum != configHa2IfNum) {
				infChanged = true;
			}
			return infChanged;
		}
		catch (Exception e) {
			logger.error("An error ocurred while check for cluster interface change: ", e);
			return false;
		}
	}

	/**
	 * Errors count as no change.
	 */
	private boolean checkClusterHaIdChanging(FireClusterObj fcObj, WgXmlRpcResponse dc)
	{
		try {
			boolean clusterIdChanged = false;
			int currentHaClusterId = dc.getInt("/cluster/info/cluster_id");
			if (currentHaClusterId != fcObj.getClusterID()) {
				clusterIdChanged = true;
			}
			return clusterIdChanged;
		}
		catch (Exception e) {
			logger.error("An error ocurred while check for cluster interface change: ", e);
			return false;
		}
	}

	
	/**
	 * Checks whether it is ok to upgrade the appliance with the given image.
	 * @return -1 if not ok, 0 if ok
	 */
	private int checkApplianceVersionForFirmwareUpgrade( IApplianceManager manager, String imgFilePath, WGDLInfo imgDlFileInfo )
	{
		boolean isReboot = false;
		String dlPlatform = "";
		String version_with_build = "";
		
		try
		{
			isReboot = getDlNeedsReboot(imgDlFileInfo);
			dlPlatform = getDlPlatform(imgDlFileInfo);
			// A missing platform is compared as an empty string, so the platform check below still
			// runs.
			if (dlPlatform == null) {
				dlPlatform = "";
			}
			version_with_build = getDlVersion(imgDlFileInfo);
			
			if ((wsmServer != null) && (wsmServer.connect()))
			{
				// If current WSM and Firebox Image are compatible, don't report
				String xtm_version;
				xtm_version = wsmServer.getXtmVersion();
				if (xtm_version != null) {
					if (!WSMVersion.areVersionsCompatible(xtm_version, version_with_build)) {
						Object[] args = {xtm_version, version_with_build};
						int response;
						response = UtilDialog.confirm_yes_no( this, MessageFormat.format(upgradeMsPostApplianceUpgradeMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
						// Any answer other than 0 cancels the upgrade.
						if (response != 0) {
							return -1;
						}
					}
				}
				else {
					// A null server version skips this prompt. The check against this console's
					// own version below still runs.
					logger.error(wsmServer.getLastError());
				}
			}

			// Check if current WG security management server and Firebox Image are compatible
			if (!WSMVersion.isWsmXtmVersionCompatible(version_with_build))
			{
				Object[] args = {WSMVersion.getCurrentXTMVersion(), version_with_build};
				int response;
				response = UtilDialog.confirm_yes_no( this, MessageFormat.format(upgradeWsmPostApplianceUpgradeMsg, args),
					ConfigConst.GENERIC_DIALOG_TITLE);
				if (response != 0) {
					return -1;
				}
			}
		}
		catch (Exception e) {
		    logger.error(e.getMessage(), e);
		}
		
		try
		{
			boolean isOldFirebox = false;
			int ret;
			DataContainer dc;
			String version, package_version;
			
			dc = manager.getApplianceInfoOp();
			
			version = dc.getString("version");
			// Strip off the ".Bxxxxx"
			if (version.indexOf(".B") != -1) {
				// Keeps only the part before ".B", so "11.7.4.B12345" becomes "11.7.4" and the
				// comparisons below ignore the build number.
				version = version.substring(0, version.indexOf(".B"));
			}
			
			package_version = dc.getString("package");

			// Stored in a static field so selectFirewareImage can look up the catalog image for
			// the running version. Every dialog instance shares it, and it stays set after this
			// method returns.
			applianceFirmwareVersion = version;
			
			// Upgrading to 11.8 or newer is refused while the device runs a version older than 11.7.4
			if (ModelInfo.isPascoFirebox(package_version) || ModelInfo.isKennewickFirebox(package_version))
			{
				int applianceCurrentVer = CatalogReader.compareVersion("11.7.4", version);
				int targetUpgradeVer = CatalogReader.compareVersion("11.8", version_with_build);
				if ((applianceCurrentVer > 0) && (targetUpgradeVer <= 0))
				{
					Object[] args = {version_with_build, version_with_build};
					UtilDialog.error( this, MessageFormat.format(upgradeErrorSkipVersionMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
				}
			}
			
			// Warn about upgrading 10.2.x fireboxes without a .wgu file
			if (version.startsWith("10.2") && !imgFilePath.endsWith(".wgu"))
			{
				// see if they really want to do this...
				logger.info("The selected file does not appear to be a .wgu file. A .wgu upgrade file must be used to upgrade from version 10.2.x.");
				// These three warnings form one chain, so at most one is shown. The platform check
				// runs only when neither .wgu case applies.
				if( UtilDialog.confirm_yes_no( this, upgradeNonWguWarnMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
					return -1;
			}
			else if (imgFilePath.endsWith(".wgu") && !version.startsWith("10.2"))
			{
				// see if they really want to do this...
				logger.info("The selected upgrade image is only intended for upgrading from version 10.2.x. The current OblaTo device is running version " + version + ".");
				if( UtilDialog.confirm_yes_no( this,
					MessageFormat.format(upgradeWguWarnMsg, version), ConfigConst.GENERIC_DIALOG_TITLE) != 0)
					return -1;
			}
			// Check that the platform of the upgrade firmware matches the model of the device.
			else if (!ModelInfo.platformMatchesModel(dlPlatform, package_version) && !isForAllPlatforms(imgDlFileInfo))
			{
				// see if they really want to do this...
				logger.info("The selected upgrade image (" + dlPlatform + ") does not appear to be for this OblaTo device model (" + package_version + ").");
				// An image whose platform is "all" skips this prompt.
				if( UtilDialog.confirm_yes_no( this,
					MessageFormat.format( upgradeWrongPlatformWarnMsg, package_version), ConfigConst.GENERIC_DIALOG_TITLE)  != 0 )
					return -1;
			}
			
			final String building = "";
			// Besides 0, only -1 and 1 get their own handling. Any other result falls through to
			// the final return 0 without a reboot prompt.
			ret = Version.compareVersion(version);
		    if (ret == 0) {
		        // DSL-upgrade payloads skip the reboot prompt only in this branch. The ret == 1
		        // branch prompts for any image that needs a reboot.
		        if (isReboot&&!isDlDslUpgrade(imgDlFileInfo))	// If the firmware needs a reboot, then warn the user.
		        {
					String str = upgradeFireboxImgMsg;
		        	if( UtilDialog.confirm_yes_no( this,
		        		str, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
		        		return -1;
		        }
		        return 0;
		    }
		    else if (ret == -1) {
		    	Object[] args = { version, Version.getPmVersion() };
		    	String str = MessageFormat.format(cannotUpgradeFireboxMsg, args);
		    	String helpLinkLabel;
		    	helpLinkLabel = HelpManager.getMappedFullURL(this.getClass().getName(), "downgrade_steps", building);
		    	JOptionPaneWithLink.showErrorDialog(this, ConfigConst.GENERIC_DIALOG_TITLE, str, downgradeFireboxMsg, helpLinkLabel);
		    	return -1;
		    }
		    else if (ret == 1) {
		    	// Devices below 10.0 are refused outright, with no option to continue.
		    	if( Version.compareVersions(version, "10.0") < 0) {
		    		isOldFirebox = true;
		    	}

		        if (isOldFirebox) {
					String str = upgradeVeryOldFireboxMsg;
		        	logger.info(str);
		        	UtilDialog.error( this, str, ConfigConst.GENERIC_DIALOG_TITLE);
		        	return -1;
		        }

		        if (isReboot)	// If the firmware needs a reboot, then warn the user.
		        {
		        	if( UtilDialog.confirm_yes_no( this,
		            		upgradeFireboxImgMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
		            	return -1;
		        }
		    	return 0;
		    }
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}	
		return 0;	// Ok, can upgrade
	}

	/**
	 * Each of these image-info helpers returns null or false both for null info and when the
	 * accessor throws. The exception is only logged.
	 */
	private String getDlDowngradeVersion( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			return dlImageInfo.getDowngradeVersion();
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}

		
	private String getDlVersion( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			return dlImageInfo.getVersion();
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}

	private String getDlVersionWithBuild( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			String v=dlImageInfo.getVersion();
			String b=dlImageInfo.getBuild();
			
			// Builds the ".B" form that is stripped from the appliance version, so version "11.9"
			// and build "123" give "11.9.B123". A null build yields a string ending in ".Bnull".
			return v+".B"+b;
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}

	private boolean isDlDslUpgrade( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return false;
			
			return "dsl-upgrade".equals(dlImageInfo.getPayloadType());
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return false;
	}

	private boolean isMonroeUpgrade( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return false;
			
			return "monroe".equals(dlImageInfo.getPlatform());
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return false;
	}

	private boolean isBorenUpgrade( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return false;
			
			return "boren".equals(dlImageInfo.getPlatform());
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return false;
	}

	private boolean getDlNeedsReboot( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return false;
			
			return dlImageInfo.needReboot();
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return false;
	}

	private String getDlPlatform( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			return dlImageInfo.getPlatform();
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}

	private String getDlType( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			return dlImageInfo.getImageType();
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}

	private boolean isSysaDlImage( WGDLInfo dlImageInfo )
	{
		// A null image type compares unequal, so this returns false rather than throwing.
		return "sysa".equals(getDlType(dlImageInfo));
	}

	
	private boolean isSysbDlImage( WGDLInfo dlImageInfo )
	{
		return "sysb".equals(getDlType(dlImageInfo));
	}

	
	private boolean isForAllPlatforms( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return false;
			
			return "all".equals(dlImageInfo.getPlatform());
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return false;
	}

	private String getDlClusterVersion( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			String cv = dlImageInfo.getClusterVersion();
			// An empty cluster version is treated as "1". A null one is returned unchanged.
			if ( cv != null && cv.isEmpty()) {
				cv = "1";
			}
			return cv;
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}

	
	/**
	 * Validate firmware upgrade images.
	 */
	private boolean validateUpgradeImage(DataContainer dc, String packageVersion)
	{	
		String msg = validateUpgradeImageMsg(dc, packageVersion);

		// Only an empty message counts as valid.
		if ("".equals(msg)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *  Validate firmware upgrade image and return the message if invalid. Empty if valid.
	 */
	public String validateUpgradeImageMsg(DataContainer dc, String packageVersion)
	{	
		// Packages ending in "-dl" skip the serial-number check and count as valid.
		if (packageVersion != null && packageVersion.endsWith("-dl")) {
			// Downloadable image - ignore.
			return "";
		}

		boolean status;
		try {
			String sn = dc.getString("sn");
			status = UpgradeImageValidator.isUpgradeAllowed(sn, packageVersion);
		} catch (UnsatisfiedLinkError e) {
			logger.error(e.getMessage(), e);
			return e.getMessage();	
		} catch (Throwable e) {
			Object[] args = {packageVersion};
			String msg = MessageFormat.format(abortingUpgradeMsg, args);
			logger.error(msg, e);
			return msg;	
		}

		if (!status) {
			String msg = imgUpgradationNotSupportedMsg;
			logger.debug(msg);
			return msg;	
		}
		return "";
	}

	/**
	 * Settings are validated before policies are generated, so an exception from validation or
	 * generation propagates before uploadConfigOp is called. doUploadConfiguration reads the
	 * returned flags bit by bit.
	 */
	private int saveConfigToAppliance( IApplianceManager manager, String authKey, String postAuditCmnt, String preAuditCmnt, String managedApplSn) throws Throwable
	{
		showStatusMsg(lblStatusMsg, false, preparingConfigMsg);
		
		ConfigUtils.validateAllSettingsBeforeSave(propManager);
		
		showStatusMsg(lblStatusMsg, false, generatingPoliciesMsg);
		PolicySorter policySorter = new PolicySorter(propManager);
	
		policySorter.generate();
		VPMConfigManager cm = (VPMConfigManager) propManager.getConfigManager();
		String configStr = cm.getOutputString(true);
	
		showStatusMsg(lblStatusMsg, false, uploadingConfigurationMsg);

		int flags = 0;
		Vector licenses = propManager.getLicenseManager().getLicenseList();
		
		SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
		FireClusterObj cluster_obj = sysObj.getFireClusterObj();
		
		// If not part of a cluster then verify that the license is for this device
		if (cluster_obj == null || !cluster_obj.getEnabled()) {
			
			// Remove any licenses that do not match the serial number of this device.
			for (int ii=0; ii < licenses.size(); ii+=1) {
				LicenseObj ll = (LicenseObj) licenses.get(ii);
				// Licenses with no serial number are kept. On a generic XTMV serial, every license
				// is kept.
				if ((ll.serialNumber != null) && !ll.serialNumber.equals(managedApplSn)) {
					if ( !ModelInfo.isGenericXtmV(managedApplSn)) {
						licenses.remove(ii);
						// Stepping back after the removal keeps the index on the element that
						// shifted into this slot, so two adjacent mismatches are both removed.
						ii--;
						logger.info("License for sn="+ll.serialNumber+" does not match device with sn="+managedApplSn+"; removing...");
					}
				}
			}
		}
	
		int resp = manager.uploadConfigOp(configStr, licenses);

		configStr = null;
		
		return resp;
	}

	/**
	 * Save configuration to special buffer on appliance.
	 */
	private void saveConfigToSpecialBufferOnAppliance( IApplianceManager manager, String authKey, String postAuditCmnt, String preAuditCmnt) throws Throwable
	{
		showStatusMsg(lblStatusMsg, false, preparingConfigMsg);
		
		ConfigUtils.validateAllSettingsBeforeSave(propManager);
		
		showStatusMsg(lblStatusMsg, false, generatingPoliciesMsg);
		PolicySorter policySorter = new PolicySorter(propManager);

		policySorter.generate();
		VPMConfigManager cm = (VPMConfigManager) propManager.getConfigManager();
		// Unlike saveConfigToAppliance, this passes false to getOutputString and uploads no
		// licenses.
		String configStr = cm.getOutputString(false);

		showStatusMsg(lblStatusMsg, false, uploadingConfigurationMsg);

		manager.uploadConfigToSpecialBufferAreaOp(configStr);
		
		configStr = null;
	}

	/**
	 * Returns 1 if the user cancels the dialog, -1 after showing an error on failure, and 0 on
	 * success. A restart timeout is only logged, and the path is still stored.
	 */
	private int backupFirewareImage( IApplianceManager manager, String defaultPath)
	{
		int returnCode;
		
		try
		{
			String customText = "";
			String key;
			String path;
			BackupRestoreDialog restoreDlg = new BackupRestoreDialog( this, propManager, true, true);
			
			restoreDlg.setFireboxVersion(manager.getApplianceVersionOp());
			
			restoreDlg.showDefaultPath(defaultPath);

			restoreDlg.snapToCenter(this);
			restoreDlg.setVisible(true);
			customText = "";		
			key = "";
			path = "";
	
			returnCode = restoreDlg.getReturnCode();
			if (returnCode != 0)
				return 1;
	
			key = restoreDlg.getEncrytionKey();
			path = restoreDlg.getImagePath();
	
			showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
			manager.backupImageOp(key, path);
			
			if (!manager.waitUntilApplReadyOp())
			{
				logger.warn("Timed out waiting for Firebox to come back from restarting.");
			}
			
			// Now store image backup path so that it can be used by default next time
			VpmProperties props = VpmProperties.getInstance();
			props.storeProperty("main.menu.file.restore.path", path);			
		}
		catch (Throwable exp)
		{
			logger.error(exp.getMessage(), exp);
			UtilDialog.error( this, backupFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			return -1;
		}
		
		return 0;
	}

	/** Backup cluster firware image
	 * 
	 */
	private int backupClusterFirewareImage( IApplianceManager manager, Object[][] members, String defaultPath, String imagePath, String imageFileName)
	{
		int returnCode;
		String imageFile = "";
		try
		{
			// The file name is fixed before the dialog opens. The backup is written to the chosen
			// directory joined with this name.
			imageFile = BackupRestoreClusterDialog.getImageFilename(null, defaultPath, manager.getApplianceVersionOp());
			String customText = "";
			String key = "";
			String path = "";
			BackupRestoreClusterDialog restoreDlg = new BackupRestoreClusterDialog( this, propManager, true, true);
			
			restoreDlg.setFireboxVersion(manager.getApplianceVersionOp());
			
			restoreDlg.showDefaultPath(defaultPath);

			restoreDlg.snapToCenter(this);
			restoreDlg.setVisible(true);
			customText = "";		
			key = "";
			path = "";
	
			returnCode = restoreDlg.getReturnCode();
			if (returnCode != 0)
				return 1;
	
			key = restoreDlg.getEncrytionKey();
			path = restoreDlg.getImagePath();
	
			// Write the properties file
			try {
				// The properties file is written before the backup starts. A returned warning is
				// shown and the backup continues. An exception ends the method with -1 before
				// backupImageOp runs.
				String warning = saveClusterBackupPropertyFile(clusterInfo, path, imageFile);
				if (warning != null) {
					UtilDialog.warn(this, warning, ConfigConst.GENERIC_DIALOG_TITLE);
				}
			}
			catch (Exception npfe) {
				UtilDialog.error( this, backupFailedMsg + "\n" + npfe.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;
			}
			pgbProgressPane.setVisible(true);
			progressTable.setVisible(false);
			pgbProgress.setVisible(true);
			ConnectApplianceDialog.this.pack();
			
			showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
			manager.backupImageOp(key, path + File.separator + imageFile);
			
			if (!manager.waitUntilApplReadyOp())
			{
				logger.warn("Timed out waiting for Firebox to come back from restarting.");
			}
			
			// Now store image backup path so that it can be used by default next time
			VpmProperties props = VpmProperties.getInstance();
			props.storeProperty("main.menu.file.restore.path", path);
			
			// The confirmation is suppressed during a combined upgrade-and-save.
			if (!firmwareUpgradeAndSaveConfigOperation)
				UtilDialog.info( this, imgSavedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
		catch (Throwable exp)
		{
			logger.error(exp.getMessage(), exp);
			UtilDialog.error( this, backupFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			return -1;
		}
		finally {
			// Runs on every exit, including a cancelled dialog, so the bar is always hidden and
			// the dialog repacked.
			pgbProgress.setVisible(false);
			ConnectApplianceDialog.this.pack();
		}
		
		return 0;
	}

	/**
	 * Returns null if the catalog gives no name or directory, or if the user cancels the dialog
	 * shown when the catalog file does not exist. The lookup uses applianceFirmwareVersion as set
	 * by checkApplianceVersionForFirmwareUpgrade.
	 */
	private File selectFirewareImage()
	{
		File selectedFile = null;
		
		CatalogReader catalogReader = new CatalogReader();
		SystemParamsObj systemParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
		String fireboxModel = systemParams.getForModel();
		
		logger.info("Firebox model = " + fireboxModel);

		String fileNameStr = catalogReader.getUpgradeImageName(fireboxModel,
				applianceFirmwareVersion, Version.getPmVersion(fireboxModel));
		String dirStr = catalogReader.getUpgradeDirPath(fireboxModel,
				applianceFirmwareVersion, Version.getPmVersion(fireboxModel));
		
		if( fileNameStr != null && dirStr != null)
		{
			selectedFile = new File(dirStr + File.separatorChar + fileNameStr);
			if( !selectedFile.exists())
			{
				UpgradeDialog dlg = new UpgradeDialog( this, propManager, applianceFirmwareVersion, fileNameStr, dirStr);
				dlg.snapToCenter(this);
				dlg.setVisible(true);
				if( dlg.getReturnCode() != 0)
					return null;
				String filePath = dlg.getImagePath();
				selectedFile = new File(filePath);
			}	
		}
		
		return selectedFile;
	}

	private void doUploadConfiguration(String Key, String postAuditCmnt, String preAuditCmnt, String managedApplSn) throws Throwable
	{
		IApplianceManager applManager = propManager.getApplianceManager();
		int		resp;
		
		if (propManager.getConfigManager().isConfigChanged()) {
			// A result of 1 from the save prompt logs out and abandons the upload.
			if (VpmFrame.saveCurrentFile(propManager, ConnectApplianceDialog.this, true) == 1) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applManager.logOutApplianceOp();
				showStatusMsg(lblStatusMsg, false, " ");
				return;
			}
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
		}

		// Set whether or not the configuration had changed, so change events during the upload are
		// ignored.
		propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
		// If the audit comment is not sent, the session is logged out and nothing is uploaded.
		if (!doSendAuditComment(0)) {
			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
			applManager.logOutApplianceOp();
			showStatusMsg(lblStatusMsg, false, " ");
			return;
		}
		
		resp = saveConfigToAppliance(applManager, Key,postAuditCmnt, preAuditCmnt, managedApplSn);
	
		// Bit 1: the appliance restarts after the upload
		if ((resp & 1) > 0)
		{
			showStatusMsg(lblStatusMsg, false, restartingFireboxMsg);
			if (!applManager.waitUntilApplReadyOp())
			{
				final String str = timeOutWaitingMsg;
				logger.warn(str);
				UtilDialog.info( this, str, ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}

		// Bit 2: manual synchronization is needed
		if ((resp & 2) > 0)
		{
			final String str = sunchronizeManuallyMsg;
			logger.error(str);
			UtilDialog.error( this, str, ConfigConst.GENERIC_DIALOG_TITLE);
		}
		else
		{
			// Shown whenever bit 2 is clear, including after a restart that timed out.
			UtilDialog.info( this, savedSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}

	/**
	 * Values read back from ClusterMember.properties; members holds only the member ids, not the
	 * names.
	 */
	private class ClusterBackupProperty
    {
        public String imageFilename = null;
        public String clusterVersion = null;
        public String firmwareVersion = null;
        public ArrayList<String> members = new ArrayList<String>();
    }

    private void doUploadFirmware(String host, String user, String passwd, String sessionId, File firmwareFileToUpload, WGDLInfo dlInfo) throws Throwable
    {
        IApplianceManager applianceManager = propManager.getApplianceManager();

        // With unsaved changes, a save result of 1 logs out and returns before anything is
        // uploaded; returnCode is left as it is and the dialog stays open.
        if (propManager.getConfigManager().isConfigChanged() == true)
        {
            // Log out if the changed configuration was not saved
            if (VpmFrame.saveCurrentFile(propManager, this, true) == 1)
            {
                showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, " ");
                return;
            }
        }

        // Only images that are not for all platforms offer a firmware backup. The session is set
        // up again after any backup attempt, including a failed one the user chose to go past.
        if (!isForAllPlatforms(dlInfo))                 // if WG Pkg type, no need to backup fw image
        {
            if (UtilDialog.confirm_yes_no(this, wantFireBoxBackupMsg,
                                          ConfigConst.GENERIC_DIALOG_TITLE)
                    == JOptionPane.YES_OPTION)
            {
                if(backupFirewareImage(applianceManager, host)!=0)
                {
                    // A non-zero backup result asks whether to go on. Any answer but Yes logs out,
                    // sets returnCode to -1 and closes the dialog.
                    if(UtilDialog.confirm_yes_no(this, continueUpgradeMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    {
                        showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, loggingOutMsg);
                        applianceManager.logOutApplianceOp();
                        returnCode = -1;
                        this.dispose();
                        return;
                    }
                }
                reLogin(applianceManager, host, user, passwd, sessionId, 2);
            }
        }

        // Send an entry in the Audit Log
        if (!doSendAuditComment(1))
        {
            // Declining to continue after the audit comment fails aborts the same way as declining
            // after a failed backup.
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            returnCode = -1;
            this.dispose();
            return;
        }
       
        if (!applianceManager.checkActiveSecondaryOp())
        {
            // Licenses are saved only when the appliance manager does not report an active
            // secondary.
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, savingLicenseMsg);
            handleSaveApplLicenses(null, host, user, passwd, sessionId);
        }

        String dlVersion = getDlVersion(dlInfo);
        // Only an OS image older than the appliance firmware counts as a downgrade; an
        // all-platforms package never does, whatever its version.
        boolean isDowngrade = false;
        boolean isDlImageA = isSysaDlImage(dlInfo);
        boolean isDlImageB = isSysbDlImage(dlInfo);

        if(isForAllPlatforms(dlInfo)) // package WGPkg
        {
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, uploadingWGPKGImgMsg);
        }
        else if (CatalogReader.compareVersion(dlVersion, applianceFirmwareVersion) >= 0)
        {
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, uploadingOSImgMsg);
        }
        else
        {
            isDowngrade = true;
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, uploadingOSImgMsg);
        }

        if (applianceManager.upgradeApplianceOp(firmwareFileToUpload.getAbsolutePath()) == true)
        {
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, rebootingFireBoxStatusMsg(dlInfo));
            pack();
        }
        else
        {
            // A refused upload logs out here, but the pause and the steps below still run.
            applianceManager.logOutApplianceOp();
        }

        //  wait for communication with vpm to stop
        Thread.sleep(15000L);

        // stop here if the image is a downgrade version (null otherwise)
        String dlVerInvalid = getDlDowngradeVersion(dlInfo);
        // A non-null downgrade version ends the upgrade here, after the upload and pause, without
        // waiting for the reboot, reconnecting or downloading the configuration.
        if (dlVerInvalid != null)
        {
            UtilDialog.info(this, MessageFormat.format(downgradeMsg, dlVerInvalid),
                    ConfigConst.GENERIC_DIALOG_TITLE );
            notifyInProgressPercentage(100);
            return;
        }
        else if (isDowngrade && isDlImageA)
        {
            // A sysa-dl image older than the appliance firmware also stops here, with its own
            // message.
            UtilDialog.info(this, MessageFormat.format(downgradeMsg2, dlVersion),
                    ConfigConst.GENERIC_DIALOG_TITLE );
            notifyInProgressPercentage(100);
            return;
        }

        // re-establish appliance connection
        String status = "";
        // XML-RPC is switched on before polling the rebooting appliance.
        CommUtil.setUsesXmlRpc(true);

        // check the appliance is connected, wait till the appliance reboot
        if (applianceManager.waitUntilApplReadyOp(getRebootTimeout(dlInfo)))
        {
            // The image version is only logged when unknown; the later version check and
            // configuration download skip a null version.
            if (dlVersion == null)
            {
                logger.info("doUploadFirmware: unknown version in the upgrade image");
            }
        }
        else
        {
            status = waitingForRebootingMsg;
            logger.info(status);
            UtilDialog.info(this, status, ConfigConst.GENERIC_DIALOG_TITLE);
            notifyInProgressPercentage(100);
            return;
        }

        // Confirm that the appliance now runs the version of the uploaded image
        if(isDlImageA) {
            // Only sysa-dl images are checked after the reboot. The logout in finally ends the
            // session whether the check passes, fails or throws. A null version on either side is
            // only logged and the upgrade carries on, but a reported version that differs from the
            // image's version-with-build stops before the configuration download.
            try {
                if (handleLogin(host, user, passwd, sessionId, 2)) {
                    try {
                        String appVersion = null;
                        String imageVersion = getDlVersionWithBuild(dlInfo);
                        appVersion = applianceManager.getApplianceInfoOp().getString("version");
                        if (appVersion == null ||
                                imageVersion == null) {
                            logger.warn("Unable to verify new device version after upgrade: sysa-dl_version=" + imageVersion + "; appliance_version=" + appVersion);
                        } else {
                            if (!appVersion.equals(imageVersion)) {
                                logger.info(upgradeDidntUpgradeMsg);
                                UtilDialog.info(ConnectApplianceDialog.this, upgradeDidntUpgradeMsg,
                                        ConfigConst.GENERIC_DIALOG_TITLE);
                                notifyInProgressPercentage(100);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        logger.error ("Error checking new appliance version after upgrade: ", e);
                    } finally {
                        applianceManager.logOutApplianceOp();
                    }
                } else {
                    logger.warn("Error logging into device after upgrade - unable to verify upgrade.");
                }
            } catch (Exception e) {
                logger.error ("Error checking new appliance version after upgrade: ", e);
            }
        }

        // Download the configuration again when the upgrade crosses one of these versions
        if(isDlImageA && dlVersion != null && WSMVersion.isWsmXtmVersionCompatible(dlVersion) &&
            ((CatalogReader.compareVersion("11.4", applianceFirmwareVersion) > 0 && CatalogReader.compareVersion("11.4", dlVersion) <= 0) ||
            (CatalogReader.compareVersion("11.6", applianceFirmwareVersion) > 0 && CatalogReader.compareVersion("11.6", dlVersion) <= 0) ||
            (CatalogReader.compareVersion("11.9", applianceFirmwareVersion) > 0 && CatalogReader.compareVersion("11.9", dlVersion) <= 0) ||
            (CatalogReader.compareVersion("11.9.3", applianceFirmwareVersion) > 0 && CatalogReader.compareVersion("11.9.3", dlVersion) <= 0))) {
            // Runs only for a sysa-dl image with a known, compatible version whose upgrade crosses
            // one of the listed versions. Going from appliance 11.3 to image 11.5 crosses 11.4,
            // because compareVersion("11.4", "11.3") > 0 and compareVersion("11.4", "11.5") <= 0.
            // Landing exactly on 11.4 also counts, while going from 11.6 to 11.8 crosses none.
            handleDownloadConfig(host, user, passwd, sessionId, 2);
        }

        // Prepare message for user
        String msg = "";
        // A sysb-dl image with a known version gets the recovery message, worded by upgrade or
        // downgrade; otherwise the package or OS message is used.
        if(isDlImageB && dlVersion != null)
        {
            if(isDowngrade)
                msg = MessageFormat.format(imgRecoverDowngradeSuccessfully, dlVersion);
            else
                msg = MessageFormat.format(imgRecoverUpgradeSuccessfully, dlVersion);
        }
        else if(isForAllPlatforms(dlInfo))
        {
            msg = imgUploadWGPKGSuccessfullyMsg;
        }
        else
        {
            msg = imgUploadOSSuccessfullyMsg;
        }
        logger.info(msg);
        UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);

        // Clean up
        notifyInProgressPercentage(100);
    }

    /**
     * Reboot wait in milliseconds, decided by the first check that matches: 600000 (10 min) for
     * DSL and Boren, 480000 (8 min) for Monroe. Any other image gives 0, which is passed on
     * unchanged.
     */
    private int getRebootTimeout(WGDLInfo info)
        {
        int ms = 0;
        if (isDlDslUpgrade(info))
        {
            ms = 600000;
        }
        else if (isMonroeUpgrade(info))
        {
            ms = 480000;
        }
        else if (isBorenUpgrade(info))
        {
            ms = 600000;
        }
        
        return ms;
    }

    // Prompts the user for a comment to be included for a configuration or upgrade
    // when the management server asks for one
    //
    public boolean doAuditCommentDlg()
    {
		
			// auditComment is reset on each call and stays null when there is no server or no
			// prompt is asked for. Returns false only when the user cancels the comment dialog.
			if (wsmServer !=null)
		    {
		        auditComment = null;
                        boolean commentRequired = wsmServer.isCommentPromptFor();
		        if (commentRequired)
		        {
		            if (commentRequired)
		            {
		                SaveCommentsDialog saveCommentsDlg = new SaveCommentsDialog(this, commentRequired, wsmServer.getCommentTemplate(), true);
		                saveCommentsDlg.snapToCenter(this);
		                // ... and wait until the dialog is closed
		                saveCommentsDlg.setVisible(true);

		                // anything but 0 means the user cancelled
		                if (saveCommentsDlg.getReturnCode() != 0)
		                {
		                    return(false);
		                }
		                auditComment = saveCommentsDlg.getComment();
		            }
		        }
		    }
		    return true;
		}

	// Sends to the Audit Log the Comment dealing with a configuration or upgrade
    // Returns false if sending fails and the user does not choose to go on
    //
    public boolean doSendAuditComment(int _commentSubType)
    {
        // Starts as true, so without a server nothing is sent and the result is true. The server
        // connection is closed whether or not the send worked.
        boolean valid = true;
		if (wsmServer !=null)
	    {
	        showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, savingCommentsMsg);

	        if(wsmServer.connect())
	         	valid = wsmServer.sendCommentToServer(_commentSubType, auditComment);
	        else
	        	valid = false;
	        // When the comment could not be sent, let the user decide whether to go on
	        if (valid == false)
	        {
	            int ret = UtilDialog.confirm_yes_no(this, failToContactMgmtServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	            valid = (ret == JOptionPane.YES_OPTION);
	        }

        	wsmServer.close();
        }

    	return(valid);
	}

	/**
	 * Same send without prompting the user: an empty string means the comment was sent or there is
	 * no server; otherwise the failure message is returned.
	 */
	public String doSendAuditCommentMsg(int _commentSubType)
    {
        String msgStr = "";
        boolean valid = true;
		if (wsmServer !=null)
	    {
	        showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, savingCommentsMsg);
	        if(wsmServer.connect())
	         	valid = wsmServer.sendCommentToServer(_commentSubType, auditComment);
	        else
	        	valid = false;
	        // Return the failure message when the comment could not be sent
	        if (valid == false)
	        {
	                msgStr = failToContactMgmtServerMsg;
	        }
        	wsmServer.close();
        }
    	return msgStr;
    }

    /**
     * Writes image_file, cluster_version, firmware_version and one "id = name" line per member,
     * replacing any earlier file. Returns null unless members report different software versions;
     * they are compared trimmed and ignoring case.
     */
    private String saveClusterBackupPropertyFile(WgXmlRpcResponse backupResponse, String backupFolder, String imageFilename) throws Exception
    {
        String msg = null;

        if(null == backupResponse || null == imageFilename)
            return msg;

        FileWriter fstream = new FileWriter(backupFolder + File.separator + "ClusterMember.properties");
        BufferedWriter out = new BufferedWriter(fstream);

        String clusterVersion = "";
        String firmwareVersion = "";
        String firstFWVersion = null;
        String memberInfo="";

        ArrayList<String> memberInfoList = new ArrayList<String>();

        List<Element> members = backupResponse.getList("/cluster/info/member_list/member");
        for (Element m : members)
        {
            String memberIndex = m.getChildText("member_id");
            if(memberIndex == null)
                continue;

            String tmpString = m.getChildText("mgmt_ip");
            if(tmpString != null)
                clusterMemberIpTable.put(memberIndex, tmpString);

            tmpString = m.getChildText("name");
            if(tmpString != null)
                clusterMemberNameTable.put(memberIndex, tmpString);

            memberInfo = memberIndex + " = " + tmpString;
            memberInfoList.add(memberInfo);

            firmwareVersion = m.getChildText("software_version");
            if(firmwareVersion != null)
            {
                firmwareVersion = firmwareVersion.trim();
                if(firstFWVersion == null)
                {
                    firstFWVersion = firmwareVersion;
                }
                else if ( !firstFWVersion.equalsIgnoreCase(firmwareVersion) )
                {
                    // At this point, we already found that the firmware version is not consistent across all the cluster members
                    msg = clusterMemberDiffVersionMsg;
                }
            }

            tmpString = m.getChildText("role");
            if(tmpString != null && tmpString.equals("3"))
            {
                // The member with role "3" sets both versions written to the file. Without one,
                // cluster_version is written empty and firmware_version holds whatever the last
                // member reported.
                clusterVersion = m.getChildText("cluster_version");
                if(clusterVersion == null)
                    clusterVersion = "";

                firmwareVersion = m.getChildText("software_version");
                if(firmwareVersion == null)
                    firmwareVersion = "";
            }
        }

        out.write("image_file" + " = " + imageFilename + "\n");
        out.write("cluster_version" + " = " + clusterVersion + "\n");
        out.write("firmware_version" + " = " + firmwareVersion + "\n");
        for(String aMemberinfo : memberInfoList)
        {
            out.write(aMemberinfo + "\n");
        }
        out.close();

        return msg;
    }

    
    /**
     * Only lines that split into exactly two parts on "=" are used. A blank line or "a = b = c" is
     * logged and skipped. Keys other than the three named ones are taken as member ids.
     */
    private ClusterBackupProperty readClusterBackupPropertyFile(String backupFolder) throws Exception
    {
        if(null == backupFolder)
            return null;
       
        int kvTermCount = 2 ;
        ClusterBackupProperty clusterBackup = new ClusterBackupProperty();
        FileInputStream fstream = new FileInputStream(backupFolder + File.separator + "ClusterMember.properties");

        DataInputStream in = new DataInputStream(fstream);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String strLine;
        while ((strLine = br.readLine()) != null)
        {
            String[] strValue = strLine.split("=");
            if(strValue.length == kvTermCount)
            {
                String keyName  = strValue[0].trim();
                String keyValue = strValue[1].trim();
                if(keyName.equals("image_file"))
                    clusterBackup.imageFilename = keyValue;
                else if(keyName.equals("cluster_version"))
                    clusterBackup.clusterVersion = keyValue;
                else if(keyName.equals("fireware_version"))
                    clusterBackup.firmwareVersion = keyValue;
                else
                {
                    if(!keyName.isEmpty())
                        clusterBackup.members.add(keyName);
                }
            }
            else
                logger.warn("Unknown message in backup file ClusterMember.properties");
        }

        in.close();

        if(clusterBackup.imageFilename == null || clusterBackup.imageFilename.isEmpty())
        {
            throw new Exception(MessageFormat.format(missingImageFileInClusterBackup, backupFolder + File.separator + "ClusterMember.properties"));
        }

        // An empty cluster_version, as written when no member had role "3", makes the read fail
        // here.
        if(clusterBackup.clusterVersion == null || clusterBackup.clusterVersion.isEmpty())
        {
            throw new Exception(MessageFormat.format(missingClusterVersionInClusterBackup, backupFolder + File.separator + "ClusterMember.properties"));
        }
        return clusterBackup;
    }

    /**
     * Pulls the list from the appliance only when its version is newer than the local one. Models
     * with reduced application control use the XTM2 list instead of the general one. All errors
     * are logged and swallowed.
     */
    private void downloadAppControlSigListFile(IApplianceManager _applianceManager, String _startupModel)
    {
        String _versionOnAppliance = null;
        try
        {
            _versionOnAppliance = _applianceManager.getAppSigFileListVersionOp();

            if((_versionOnAppliance == null) || (_versionOnAppliance.isEmpty()))
            {
                // noop
                logger.info("downloadAppControlSigListFile() ... noop");
                return;
            }

            ApplicationControl appControl = ApplicationControl.instance();
            boolean     reducedAppControl = ModelInfo.isReducedAppControl(_startupModel);
            String           localVersion = reducedAppControl ? appControl.getVersionXTM2() : appControl.getVersionGen();

            if(CatalogReader.compareVersion(_versionOnAppliance, localVersion) > 0)
            {
                // get the module from appliance
                logger.info("Getting new application control signature list file from appliance.");
                String appSigFileContentString = _applianceManager.getAppSigFileListOp();
                if (reducedAppControl)
                    appControl.loadAppsFromApplianceXTM2(appSigFileContentString);
                else
                    appControl.loadAppsFromApplianceGen(appSigFileContentString);
            }
            else
            {
                // noop
                logger.info("downloadAppControlSigListFile() ... noop");
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Same rule per platform group: load from the appliance only when its version is newer. Errors
     * are logged, never thrown.
     */
    private void downloadDLPContentCntrlListFile(IApplianceManager _applianceManager, String _PlatformGroupId)
    {
        String _versionOnAppliance = null;
        try
        {
            _versionOnAppliance = _applianceManager.getDLPContentCntrlListVersionOp();

            if((_versionOnAppliance == null) || (_versionOnAppliance.isEmpty()))
            {
                // noop
                logger.info("downloadDLPContentCntrlListFile() ... noop");
                return;
            }

            DLPContentControlLists dlp = DLPContentControlLists.getInstance();
            String                 localVersion = dlp.getVersion(_PlatformGroupId);

            if(CatalogReader.compareVersion(_versionOnAppliance, localVersion) > 0)
            {
                // get the module from appliance
                logger.info("Getting new DLP content control list file from appliance.");
                String dlpContentCntrlListString = _applianceManager.getDLPContentCntrlListOp();
                dlp.loadCCLsFromContent(dlpContentCntrlListString, _PlatformGroupId);
            }
            else
            {
                // noop
                logger.info("downloadDLPContentCntrlListFile() ... noop");
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Pushes the local category file when the appliance's file is missing, unreadable or older. A
     * parse failure in the inner block leaves the version null, which leads to an upload.
     */
    private void uploadWebSenseCatListFile(IApplianceManager _applianceManager, String _firmwareVersion)
    {
        WebSenseSurfControl       websenseSurfControl = WebSenseSurfControl.instance();
        String                 versionStrOfNewFile = null;
        String            lastUpdateTimeOfNewFile = null;
        String localVersionStr = websenseSurfControl.getWebSenseVersion();
        String                                 fmt = websenseSurfControl.getMetaDataStringFormat();

        try
        {
            // get metadata from the module on appliance
            logger.info("Getting new websense category list file from appliance.");

            try
            {
                String appSigFileContentString = _applianceManager.getWebSenseCatFileListOp();
                ByteArrayInputStream inSrc = new ByteArrayInputStream(appSigFileContentString.getBytes("UTF-8"));
                SAXBuilder builder = new SAXBuilder(false);
                // External general and parameter entities are turned off, so the parser does not
                // resolve external references in the XML from the appliance.
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document doc = builder.build(inSrc);
                Element root = doc.getRootElement();

                Attribute attribute = root.getAttribute("version");
                if((attribute != null) && (attribute.getValue() != null))
                {
                    versionStrOfNewFile = attribute.getValue();
                }
                attribute = root.getAttribute("update_time");
                if((attribute != null) && (attribute.getValue() != null))
                {
                    lastUpdateTimeOfNewFile = attribute.getValue();
                }

                // reformat the update time as dd/MM/yyyy for display
                final SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                Date inputDate = sdfInput.parse(lastUpdateTimeOfNewFile);
                final SimpleDateFormat sdfOutput = new SimpleDateFormat("dd/MM/yyyy");
                lastUpdateTimeOfNewFile = sdfOutput.format(inputDate);
            }
            catch(Throwable  exc)
            {
                exc.printStackTrace();
                logger.error(exc.getMessage(), exc);
            }

            // Upload Websense Catagory Info file when the appliance's one is missing or older
            if((versionStrOfNewFile == null) ||
               (versionStrOfNewFile.isEmpty()) ||
               (CatalogReader.compareVersion(versionStrOfNewFile, localVersionStr) < 0))
            {
                // put local file onto appliance
		        boolean needLegacy74Upload = false;
		        // Firmware exactly 11.7 gets the first message and no legacy upload. Anything else
		        // up to 11.7.3 sets the legacy flag with the second message; newer firmware
		        // uploads without a message.
		        if (CatalogReader.compareVersion(_firmwareVersion, "11.7") == 0)
		        {
		            UtilDialog.info(this, MessageFormat.format(webSenseUpgradeMsg1, lastUpdateTimeOfNewFile),
		                                  ConfigConst.GENERIC_DIALOG_TITLE );
		        }
		        else if (CatalogReader.compareVersion(_firmwareVersion, "11.7.3") <= 0)
		        {
		            needLegacy74Upload = true;
		            UtilDialog.info(this, MessageFormat.format(webSenseUpgradeMsg2, lastUpdateTimeOfNewFile),
		                                  ConfigConst.GENERIC_DIALOG_TITLE );
		        }
                _applianceManager.uploadWebSenseCatFileListOp(fmt, needLegacy74Upload);
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    
    /**
     * Parse errors leave the appliance version null, which ends in a no-op. The appliance's list
     * is loaded only when its version is newer than the local one.
     */
    private void downloadWebSenseCatListFile(IApplianceManager _applianceManager, String _PlatformGroupId)
    {
        String _versionOnAppliance = null;

        try
        {
            // get metadata from the module on appliance
            logger.info("Getting new websense category list file from appliance.");
            String appSigFileContentString = _applianceManager.getWebSenseCatFileListOp();

            try
            {
                ByteArrayInputStream inSrc = new ByteArrayInputStream(appSigFileContentString.getBytes("UTF-8"));
                SAXBuilder builder = new SAXBuilder(false);
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document doc = builder.build(inSrc);
                Element root = doc.getRootElement();

                Attribute attribute = root.getAttribute("version");
                if((attribute != null) && (attribute.getValue() != null))
                {
                    _versionOnAppliance = attribute.getValue();
                }
            }
            catch(Throwable exc)
            {
                exc.printStackTrace();
                logger.error(exc.getMessage(), exc);
            }

            if((_versionOnAppliance == null) || (_versionOnAppliance.isEmpty()))
            {
                // noop
                logger.info("downloadWebSenseCatListFile() ... noop");
                return;
            }

            WebSenseSurfControl  websenseSurfControl = WebSenseSurfControl.instance();
            String localVersion = websenseSurfControl.getWebSenseVersion();

            if(CatalogReader.compareVersion(_versionOnAppliance, localVersion) > 0)
            {
                // get the module from appliance
                websenseSurfControl.loadWebSenseCatFromAppliance(appSigFileContentString);
            }
            else
            {
                // noop
                logger.info("downloadWebSenseCatListFile() ... noop");
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

	// Main Function: Start
	public static void main_back(String[] args)
    {
        // Opens an upgrade dialog with no owner frame, prints its return code and exits the JVM
        // with 0 once the dialog closes.
        try
        {
			VPMPropertyManager propManager = new VPMPropertyManager();
			ConnectApplianceDialog dlg = new ConnectApplianceDialog( (Frame)null, connDialogTitle, propManager,
						                                             MODE_UPGRADE );
			dlg.setVisible ( true );
			System.out.println("==> ret code: " + dlg.getReturnCode());
			System.exit(0);
        }
		catch (Throwable e)
        {
			e.printStackTrace();
		}
 	}

    /** This panel contains the nodes of the cluster. It contains a check box
     * to select the desired backups.
     */	    
    public class SelectClusterMemberDialog extends CommonPropDialog
    {
        JLabel tableLabel;
        TableWithActionsPanel tablePanel;
        CheckBoxTableHeaderRenderer checkboxRenderer;		

        /**
         * Any failure while building the contents is printed and logged, so this constructor never
         * throws. The title starts empty and is set in createContents.
         */
        public SelectClusterMemberDialog(Frame owner, boolean modal)
        {
            super(owner, "", modal);
            try
            {
                createContents();
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
                logger.error(throwable.getMessage(), throwable);
            }
        }

        public SelectClusterMemberDialog(Dialog dialog, boolean modal)
        {
            super(dialog, "", modal);
            try
            {
                createContents();
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
                logger.error(throwable.getMessage(), throwable);
            }
        }

        public void setData(Object[][] data)
        {
            if (data == null)
            {
                tablePanel.setData((Object[][]) null);
            }
            else
            {
                // Each table row gets one extra leading cell for the check box, and every member
                // starts out checked. For example, five cluster columns give six cells per row:
                // cell 0 is Boolean.TRUE and cells 1..5 are data[i][0..4]. Each input row must
                // hold at least CLUSTER_COLUMN_NAMES.length values.
                Object[][] newData = new Object[data.length][ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length + 1];
                for (int i = 0; i < data.length; i++)
                {
                    newData[i][0] = Boolean.TRUE;
                    for (int j = 0; j < ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length; j++)
                    {
                        newData[i][j + 1] = data[i][j];
                    }
                }
                tablePanel.setData(newData);
            }
            // hide the last two columns
            tablePanel.hideTableColumn(ConnectApplianceDialog.CLUSTER_COLUMN_NAMES[ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length - 1]);
            tablePanel.hideTableColumn(ConnectApplianceDialog.CLUSTER_COLUMN_NAMES[ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length - 2]);
        }

        public Object[][] getData()
        {
            // This takes two passes. The first counts the checked rows so the result array can be
            // sized exactly, and the second copies those rows in table order without the check box
            // cell. A null flag counts as unchecked, and if nothing is checked the result is an
            // empty array.
            Object[][] tableData = tablePanel.getData();
            int num = 0;
            for (int i = 0; i < tableData.length; i++)
            {
                Boolean flag = (Boolean)tableData[i][0];
                if (flag != null && flag.booleanValue())
                {
                    num++;
                }
            }
            Object[][] data = new Object[num][ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length];
            int numSel = 0;
            for (int i = 0; i < tableData.length; i++)
            {
                Boolean flag = (Boolean)tableData[i][0];
                if (flag != null && flag.booleanValue())
                {
                    for (int j = 0; j < ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length; j++)
                    {
                        data[numSel][j] = tableData[i][j+1];
                    }
                    numSel++;
                }
            }
            return data;

        }

        private void createContents()
        {
            setTitle(selectClusterMemberTitle);
            UtilButtonPanel btnPanel = new UtilButtonPanel(3);
            super.initialize(createMemberPane(), btnPanel, false);
            super.pack();
        }

        private com.oblato.vpm.ui.util.AbstractPropPane createMemberPane()
        {
            com.oblato.vpm.ui.util.AbstractPropPane pnl = new AbstractPropPane();

            tableLabel = new JLabel(selectClusterMemberMsg);
            String columnNames[] = new String[CLUSTER_COLUMN_NAMES.length + 1];
            // The check box column has an empty header name because its header is drawn by
            // checkboxRenderer.
            columnNames[0] = "";
            for (int i = 0; i < CLUSTER_COLUMN_NAMES.length; i++)
            {
                columnNames[i+1] = CLUSTER_COLUMN_NAMES[i];
            }

            // colWidths, defRow and editCols each have six entries and must match
            // CLUSTER_COLUMN_NAMES.length + 1. The two zero widths belong to the two trailing
            // columns hidden below.
            int[] colWidths = { 25, 100, 100, 120, 0, 0 };
            Object[] defRow = { true, "", "", "", new Integer(0), new Integer(0) };
            // Only the check box column is editable, so the data columns that getData returns are
            // exactly the ones setData put in.
            boolean[] editCols = { true, false, false, false, false, false };
            tablePanel = new TableWithActionsPanel(null, defRow, columnNames, editCols, colWidths, null, false);
            // The observer reapplies the check box header renderer and the 25 px width to column 0
            // each time the panel notifies it, so both hold after the table changes. It reads
            // checkboxRenderer, which is only assigned further down, so a notification arriving
            // before that point would install a null renderer.
            tablePanel.addObserver(new Observer()
                {
                    public void update(java.util.Observable o, Object arg)
                    {
                        TableColumn firstColumn = tablePanel.getTable().getColumnModel().getColumn(0);
                        firstColumn.setHeaderRenderer(checkboxRenderer);
                        firstColumn.setPreferredWidth(25);
                        firstColumn.setMaxWidth(25);

                    }
                });
            JScrollPane topScroller = tablePanel.getTableScrollerPane();
            topScroller.setPreferredSize(new Dimension(350, 200));

            JTable table = tablePanel.getTable();
            table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            table.setColumnSelectionAllowed(false);
            // Column reordering is disabled because setData and getData find the check box by
            // position (index 0) and the member values by offset +1.
            table.getTableHeader().setReorderingAllowed(false);

            checkboxRenderer = new CheckBoxTableHeaderRenderer();
            TableColumn firstColumn = table.getColumnModel().getColumn(0);
            firstColumn.setHeaderRenderer(checkboxRenderer);
            firstColumn.setPreferredWidth(25);
            // The maximum width stops the check box column from growing when the table is resized.
            firstColumn.setMaxWidth(25);

            // hide the last two columns
            tablePanel.hideTableColumn(ConnectApplianceDialog.CLUSTER_COLUMN_NAMES[ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length - 1]);
            tablePanel.hideTableColumn(ConnectApplianceDialog.CLUSTER_COLUMN_NAMES[ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length - 2]);

            GridBagLayout gbl = new GridBagLayout();
            pnl.setLayout(gbl);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 5, 5, 0);

            // add the table label
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints(tableLabel, gbc);
            pnl.add(tableLabel);
            // add the table
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints(topScroller, gbc);
            pnl.add(topScroller);

            return pnl;
        }

    }

    /**
     * Runs the operation selected by mode on its own thread. The connection values are fixed when
     * the thread is constructed, so later edits in the dialog do not affect a running operation.
     */
    private class WorkerThread extends Thread
    {
        private final String hostnameIP;
        private final String user;
        private final String password;
        private final String domain;

        public WorkerThread(String hostnameIP, String user, String password, String domain)
        {
            this.hostnameIP = hostnameIP;
            this.user = user;
            this.password = password;
            this.domain = domain;
        }

        public void run()
        {
            try
            {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                busyFlag = true;
                // Closing the dialog is blocked while the operation runs, and finally switches it
                // back to DISPOSE_ON_CLOSE.
                setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                controlInput(false);

                // Removing the listener and then adding it again leaves this dialog registered
                // once, even when the worker runs several times.
                propManager.getApplianceManager().removeStatusListener(ConnectApplianceDialog.this);
                propManager.getApplianceManager().addStatusListener(ConnectApplianceDialog.this);
                // The server is remembered before the operation starts, so it is kept even if the
                // operation fails.
                rememberServer(hostnameIP);
                userName = user;

                // The MODE_ values are non-final ints compared with ==, so they must all be
                // distinct. If two were equal, only the first matching branch would ever run.
                if (mode == MODE_DOWNLOAD_CONFIGURATION)
                {
                    handleDownloadConfig(hostnameIP, user, password, domain, 1);
                }
                else if (mode == MODE_UPLOAD_CONFIGURATION)
                {
                    handleUploadConfig(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_REBOOT)
                {
                    handleReboot(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_DOWNLOAD_LICENSES)
                {
                    handleDownloadLicenses(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_BACKUP)
                {
                    handleBackup(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_RESTORE)
                {
                    handleRestore(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_UPGRADE)
                {
                    handleUpgrade(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_CHANGE_PASSPHRASES)
                {
                    handleChangePassphrases(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_GET_DEVICE_INFO)
                {
                    handleGetDeviceInfo(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_EXPIRE_LEASE)
                {
                    handleExpireLease(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_GET_DVCP_MANAGED_FLAG)
                {
                    handleGetDvcpManagedFlag(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_DOWNLOAD_COUNTRY_INFO)
                {
                    handleDownloadCountryInfo(hostnameIP, user, password, domain);
                }
                else if(mode == MODE_UPLOAD_IMAGE_LOGO)
                {
                    handleUploadImageLogo(hostnameIP, user, password, domain);
                }
                else if(mode == MODE_GET_UNACTIVATED_ACCESS_POINTS)
                {
                    handleGetUnactivatedAccessPoints(hostnameIP, user, password, domain);
                }
                else if(mode == MODE_RETRIEVE_AVAILABLE_CHANNEL)
                {
                    handleDownloadWapsList(hostnameIP, user, password, domain);
                }
                else if(mode == MODE_UPLOAD_AUTH_PORTAL_LOGO)
                {
                    handleUploadAuthPortalLogo(hostnameIP, user, password, domain);
                } else if(mode == MODE_LOGIN_TO_MANAGE_ADMIN_USERS)
                {
                    handleLoginToManageAdminUsers(hostnameIP, user, password, domain);
                } else if (mode == MODE_UPLOAD_LOGON_BANNER_LOGO) {
                    handleUploadLogonBannerLogo(hostnameIP, user, password, domain);
                } else {
                    // An unknown mode lands in the Throwable handler and is shown to the user as
                    // an error dialog.
                    throw new Exception("Invalid mode: " + mode);
                }

            }
            catch (MessangerException ex)
            {
                // A MessangerException neither clears the status label nor shows ex.getMessage().
                // The only dialog it can produce is saveGwcConfigureMsg, for the unactivated
                // access point lookup when the type is 130. All other messenger errors are only
                // logged.
                if(mode == MODE_GET_UNACTIVATED_ACCESS_POINTS)
                {
                    if(ex.getType() == 130)
                    {
                        UtilDialog.error(ConnectApplianceDialog.this, ConnectApplianceDialog.saveGwcConfigureMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                }
                logger.error(ex.getMessage(), ex);

                // These modes show the progress bar, so on failure it is hidden and the dialog is
                // repacked to shrink.
                if (mode == MODE_BACKUP || mode == MODE_RESTORE || mode == MODE_GET_DVCP_MANAGED_FLAG)
                {
                    pgbProgress.setVisible(false);
                    ConnectApplianceDialog.this.pack();
                }

            }
            catch (Throwable ex)
            {
                UtilDialog.showStatusMsg(lblStatusMsg, false, " ");
                UtilDialog.error(ConnectApplianceDialog.this, ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
                logger.error(ex.getMessage(), ex);

                if (mode == MODE_BACKUP || mode == MODE_RESTORE || mode == MODE_GET_DVCP_MANAGED_FLAG)
                {
                    pgbProgress.setVisible(false);
                    ConnectApplianceDialog.this.pack();
                }

            }
            finally
            {
                // Whatever the outcome, the cursor, the busy flag, closing and input are restored
                // here. This undoes the lock set at the start of run.
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                busyFlag = false;
                setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                controlInput(true);
            }
        }
    } // end class WorkerThread
}
