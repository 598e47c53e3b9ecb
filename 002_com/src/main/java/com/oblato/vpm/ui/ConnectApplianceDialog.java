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
import com.oblato.uiutil.WgResourceBundleLoader;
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
import com.oblato.util.WSMVersion;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.license.Feature;
import java.util.Vector;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.vpm.config.ApplianceManagerException;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.SwingUtilities;
import org.jdom.JDOMException;
import com.oblato.vpm.config.BackupImageHeader;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.backup.BackupExDialog;
import com.oblato.vpm.ui.backup.BackupRestoreClusterDialog;
import com.oblato.vpm.ui.backup.BackupRestoreDialog;
import com.oblato.vpm.ui.backup.BackupRestoreModeDialog;
import com.oblato.vpm.util.WGDLInfo;
import java.io.File;
import org.jdom.Element;
import com.oblato.vpm.ui.backup.BackupImageListDialog;
import com.oblato.vpm.ui.wizard.upgrade.UpgradeHAtoFireClusterWizard;
import com.oblato.vpm.config.VPMApplianceManager;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.vpm.convert.ConfigConvertMercer;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.WebServerCertParamObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.config.SystemPropDialog;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
import com.oblato.vpm.util.Assert;
import java.io.FileFilter;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.vpm.config.UpgradeImageValidator;
import com.oblato.vpm.config.PolicySorter;
import com.oblato.vpm.ui.backup.UpgradeDialog;
import com.oblato.util.ApplicationControl;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.GEOBlockingControl;
import com.oblato.vpm.config.HTTPSExceptionList;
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
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import com.oblato.uiutil.LocalizeUtils;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;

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
    

  /**
   * All ten slots stay null until something assigns them.
   */
  private static String []HA_PEER_CONS_STATUS_STR=new String[10];
  static {
    // Catching Throwable stops a failed bundle load from aborting class initialization; the error
    // is only logged, res stays null, and initLocalization is skipped.
    try{
      // Defaults are set before the bundle is loaded, so they are in place even when getBundle
      // fails.
      resourceDefaults();

      res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.Resource");
      initLocalization();
    }catch(Throwable e){
      logger.error(e.getMessage(), e);
    }
  }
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

    

  /*
   * Mode for establishing a VPN session and downloading the configuration from appliance.
   */
  public static int MODE_DOWNLOAD_CONFIGURATION = 0;
	

  /*
   * Mode for establishing a VPN session and uploading the configuration to appliance.
   */
  public static int MODE_UPLOAD_CONFIGURATION = 1;
	

  /*
   * Mode for rebooting the appliance after establishing a VPN session.
   */
  public static int MODE_REBOOT = 2;
	

  /*
   * Mode for establishing a VPN session and downloading the license file.
   */
  public static int MODE_DOWNLOAD_LICENSES = 3;
	

  /*
   * Mode for establishing a VPN session and downloading the backup
   * file.
   */
  public static int MODE_BACKUP = 4;
	

  /*
   * Mode for establishing a VPN session and uploading the restore
   * file.
   */
  public static int MODE_RESTORE = 5;
	

  /*
   * Mode for establishing a VPN session and uploading the upgrade
   * file.
   */
  public static int MODE_UPGRADE = 6;
	

  /*
   * Mode for establishing a VPN session and changing passphrases
   * of WG certificates.
   */
  public static int MODE_CHANGE_PASSPHRASES = 7;
	

  /*
   * Mode for retrieving the appliance information after establishing a VPN session.
   */
  public static int MODE_GET_DEVICE_INFO = 8;
	

  /*
   * Mode for establishing a VPN session and invalidating DHCP leases
   */
  public static int MODE_EXPIRE_LEASE = 9;
	

  /*
   * Mode for establishing a VPN session and retrieving dvcp managed flag
   */
  public static int MODE_GET_DVCP_MANAGED_FLAG = 10;
	

  /*
   * Mode for establishing a VPN session and downloading country information.
   */
  public static int MODE_DOWNLOAD_COUNTRY_INFO = 11;
	
  
  /*
   * Mode for establishing a VPN session and uploading the given image logo
   */
  public static int MODE_UPLOAD_IMAGE_LOGO = 12;
	
  
  /*
   * Mode for establishing a VPN session and getting unactivated AP(Access Point)
   */
  public static int MODE_GET_UNACTIVATED_ACCESS_POINTS = 13;
	
  
  /*
   * Mode for establishing a VPN session and retrieving the available channels.
   */
  public static int MODE_RETRIEVE_AVAILABLE_CHANNEL = 14;
	
  
  /*
   * Mode for establishing a VPN session and uploading the given image logo for "authentication portal"
   */
  public static int MODE_UPLOAD_AUTH_PORTAL_LOGO = 15;
	
  
  /*
   * Mode for establishing a VPN session and logging in to manage admin users.
   */
  public static int MODE_LOGIN_TO_MANAGE_ADMIN_USERS = 16;
    
  
  /*
   * Mode for establishing a VPN session and uploading the given image logo for "logon banner"
   */
  public static int MODE_UPLOAD_LOGON_BANNER_LOGO = 17;
    public static int MODE_DOWNLOAD_IKEV2_PROFILE = 18;
    
  
  /*
   * Mode for uploading HTTPS exception list
   */
  public static int MODE_UPLOAD_HTTPS_EXCEPTION_LIST = 19;
    
  
  /*
   * Mode for uploading ClientlessVPN "Login Logo"
   */
  public static int MODE_UPLOAD_CLIENTLESSVPN_LOGIN_LOGO = 20;
    
  
  /*
   * Mode for uploading ClientlessVPN "Header Logo"
   */
  public static int MODE_UPLOAD_CLIENTLESSVPN_HEADER_LOGO = 21;
    
  
  /*
   * Mode for uploading ClientlessVPN "Background Image"
   */
  public static int MODE_UPLOAD_CLIENTLESSVPN_BACKGROUND_IMAGE = 22;
    
  
  /*
   * Mode for uploading ClientlessVPN "CSS File"
   */
  public static int MODE_UPLOAD_CLIENTLESSVPN_CSS_FILE = 23;
    
  
  /*
   * Mode for uploading ClientlessVPN "App Icon"
   */
  public static int MODE_UPLOAD_CLIENTLESSVPN_APP_ICON = 24;
    
  
  /*
   * Mode for downloading SSLVPN Win Client
   */
  public static int MODE_DOWNLOAD_SSLVPN_CLIENT_WIN = 25;
    
  
  /*
   * Mode for downloading SSLVPN Mac Client
   */
  public static int MODE_DOWNLOAD_SSLVPN_CLIENT_MAC = 26;
    
  
  /*
   * Mode for downloading SSLVPN OVPN
   */
  public static int MODE_DOWNLOAD_SSLVPN_CLIENT_OVPN = 27;
    
  
  /*
   * Mode for updating AP license
   */
  public static int MODE_UPDATE_AP_LICENSE = 28;

    // Constant for component dimensions
	private static final int DESCR1_WIDTH   			= 226;

	/**
	 * Passphrase length bounds of 8 and 32 characters. They are instance constants, not static, so
	 * they cannot be read without a dialog instance.
	 */
	private final int MIN_PASSWD_LENGTH = 8;
	private final int MAX_PASSWD_LENGTH = 32;
	
	

  public static String SUPER_ADMIN_USER = "admin";
	

  public static String STATUS_USER = "status";
	
	
  
  /* Maximum number of servers currently allowed.
   */ 
  private static int MAX_NUMBER_OF_SERVERS=10;
	
	
  /**
   * Static initializers run in textual order, so this array takes the four texts as they stand
   * after the static block above. Moved above that block, it would hold nulls. Later changes to
   * those fields never reach the array. The column order is name, id, management IP, status.
   */
  private static String []CLUSTER_COLUMN_NAMES=new String[]{clusterMemberNameText,
                                                            clusterMemberIdText,
                                                            clusterManagementIPText,
                                                            clusterStatusText,"cversion (not shown)"};

	  
  private static LinkedList serverList=new LinkedList();
        
	

  // remember userName for next time
  private static String savedUserName = "";
	
  private static String savedAuthServer = "Firebox-DB";
        
	

  /**
   * These initializers run after the static block, so any value that block gives one of these
   * fields is replaced here.
   */
  static private String applianceFirmwareVersion = "-1";
	
  static private String applianceModel = "";
	
  static private String applianceBuildNumber = "";
	
  static private String applianceSn = "";
	
  static private String applianceName = "";
   

  public static String loggedInHost = "";
   
  public static String loggedInUser = "";
   
  public static String loggedInPwd = "";
   
  public static String loggedInDomain = "";
	
  private static boolean daasRegistrationStatus = false;
	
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
    
	
  private static boolean isOpenFireboxFromPM = false;
	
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
	
	

  /**
   * Hashtable throws NullPointerException on a null key or value, so every cluster member entry
   * needs both a key and a value. Its methods are synchronized, but a sequence of calls across
   * these tables is not atomic.
   */
  private static Hashtable<String, String> clusterMemberIpTable = new Hashtable<String, String>();
    /**
     * Hashtable throws NullPointerException on a null key or value, so a member without an address
     * or name cannot be stored as null and must be left out instead. Each method call is
     * synchronized, but a sequence of calls across these tables is not atomic.
     */
    private static Hashtable<String, String> clusterMemberIpv6Table = new Hashtable<String, String>();
	
  private static Hashtable<String, String> clusterMemberNameTable = new Hashtable<String, String>();
	
  private static Hashtable<String, String> clusterMemberCVersionTable = new Hashtable<String, String>();
	/**
	 * Static like the member tables, so cluster data from one connection stays visible to later
	 * dialogs until it is replaced.
	 */
	private static WgXmlRpcResponse clusterInfo;


   // Default texts for the dialog's labels, mnemonics and messages.
   private static void resourceDefaults() {
	  serverLbl = "IP Address or Name:";
      serverLblMne = 'S';
      userNameLbl = "User Name:";
      domainLbl= "Domain:";
      authServerLbl = "Authentication Server:";
      // Swing components render text as HTML only when it starts with <html>. The texts with that
      // prefix use <br> for line breaks, while the plain-text ones use "\n".
      headingLbl = "<html>Type the Firebox passphrases. If you do not want to change a passphrase, leave the text box blank.</html>";
      configPasswdLbl = "Configuration Passphrase:";
      passwdLblMne = 'P';
      connDialogTitle = "Passphrases Identical";
      invalidPassphraseTitle = "Passphrase Invalid";
      dialogTitle = "title";
      statusLbl = "Status...";
      statusLblMne = '0';
      explanationLbl = "";
      passwdLbl = "Status Passphrase:";
      confirmPasswdLbl = "Confirm Passphrase:";
      passphraseLbl = "Passphrase:";
      adminUserNameLbl = "Administrator User Name:";
      adminPassphraseLbl = "Administrator Passphrase:";
      configLbl = "Specify a user name and passphrase for a user with administrative <BR>privileges.";
      asciiCharStatusPassphrase = "Please enter only ASCII characters for 'status' passphrases.";
      asciiCharAdminPassphrase = "Please enter only ASCII characters for 'admin' passphrases.";
      okBtn = "OK";
      cancelBtn = "Cancel";
      // This is the only non-text value set here, and it is assigned along with the label texts.
      headerTxtYPad = 20;

      // Texts ending in "..." describe an operation in progress. The others are results, errors or
      // questions, and several of those hold {n} slots that the caller fills by position.
      loggingInMsg = "Logging in...";
      enterServerIPMsg = "Please enter Server IP/Name";
      enterUserNameMsg =  "You must specify a user name.";
      enterDomainMsg = "You must specify a domain.";
      enterPassPhraseMsg = "You must specify a passphrase.";
      statusPassPhraseNotMatchedMsg = "The two 'status' passphrases do not match";
      adminPassPhraseNotMatchedMsg = "The two 'admin' passphrases do not match";
      // As the text reads, {0} is the lower and {1} the upper length bound, and they must be
      // passed in that order. With arguments lo and hi, the output is "between lo and hi
      // characters long".
      statusPassphraseLengthMsg = "The 'status' passphrase must be between {0} and {1} characters long";
      // Same argument order as the 'status' length message: lower bound first, then upper bound.
      adminPassphraseLengthMsg = "The 'admin' passphrase must be between {0} and {1} characters long";
      changePassphraseMsg = "At least one passphrase must be changed before continuing";
      diffPassphraseMsg = "The 'status' and 'admin' passphrases must be different.";
      // {0} is the Policy Manager version and {1} the Fireware version, the same order as
      // pmIncompatibleApplianceVersionUpgradeMsg below.
      versionConflictMsg = "Policy Manager version {0} does not work with the Fireware version {1}.";
     // The fragments are joined with no separator, so each one brings its own leading space. Plain
     // spaces collapse in HTML, so the indentation comes only from the &nbsp runs. {0} is the
     // Policy Manager version and {1} the Fireware OS version; {1} appears twice and gets the same
     // value both times.
     pmIncompatibleApplianceVersionUpgradeMsg =
            "<html>"
            + " You currently have Policy Manager v{0} installed. Fireware OS v{1} is currently installed on your XTM device."
            + " <br>"
            + " &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp"
            + " You cannot use an older version of Policy Manager to manage an XTM device."
            + " <br>"
            + " &nbsp &nbsp &nbsp Before you can manage your XTM device, you must upgrade Policy Manager to v{1}."
            + " </html>";
      likeToConvertMsg = "The configuration file is of version {0}. It must be converted to the latest version before being used.\nWould you like to convert it now?";
      licenseRetrievalMsg = "Retrieving licenses from the Firebox...";
      certificatesRetrievalMsg = "Retrieving certificates from the Firebox...";
      configDownloadMsg = "Downloading config from the Firebox ...";
      configDatabaseMsg = "Building config database...";
      rebootingMsg = "Rebooting...";
      rebootingFireBoxMsg = "The Firebox is rebooting...";
      rebootingFireBoxWarningMsg = "This process can take {0} minutes or longer.";
      waitingForFireboxMsg = "Timed out waiting for Firebox to come back from rebooting.";
      uploadingOSImgMsg = "Uploading the OS file.";
      uploadingWGPKGImgMsg = "Uploading the Component Package.";
      savingLicenseMsg = "Saving licenses...";
      lockingDeviceMsg = "Locking device in Management Server...";
      // Plain-text messages break lines with "\n" at fixed points. Moving text across a "\n"
      // changes where the dialog wraps.
      unableToLockDeviceMsg = "Unable to lock device in Management Server. The configuration passphrase will not be\nautomatically entered if you save to this device with this instance of policy manager.";
      userLockedDeviceMsg = "Device is currently locked by \"{0}\" in the Management Server.\nThe configuration passphrase will not be automatically entered if you save to this\ndevice with this instance of policy manager.";
      ipAddrNotMatchMsg = "The specified IP address does not match any of the interfaces specified in this config file.\nAre you sure you want to save to this Firebox?";
      fireBoxVersionCheckMsg = "Checking the model and version of Firebox...";
      clusterMasterCheckMsg = "Checking for clustering...";
      notClusterMasterMsg = "<html>You cannot save the configuration to this Firebox, {0}.<br>It is not a FireCluster master.</html>";
      // Arguments are inserted as-is into this HTML text. An error string for {1} that contains
      // "<" or "&" will be read as markup rather than shown literally.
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
      // Three arguments in order: the member whose image was restored, the next device to power
      // on, and that device's address after "at".
      imgRestoredClusterMsg = "The image for member, {0} has been restored. \nYou can power off this device now.\nPlease power on the device, {1} at {2} to restore its image. \nWhen it is on, click OK to continue.";
      clusterMemberDiffVersionMsg = "Some cluster members are running different version of firmware.\nWhen restoring this backup image to a cluster, it'll run the same\nversion of firmware as the current cluster master.";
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
      invalidWirelessCertificateMsg ="<html>Wireless interface - {0} is using an invalid third party certificate.<br>Please select a valid certificate before saving the config to the box.</html>";
      invalidWirelessCACertificateMsg ="<html>Wireless interface - {0} is using an invalid CA certificate.<br>Please select a valid certificate before saving the config to the box.</html>";
      // {0} is the Fireware version on the device and {1} the WSM version. The same order is used
      // in the two messages that follow with the same layout.
      lowerPMVersionMsg = "<html>You cannot save the configuration to the Firebox. The version of Fireware on the Firebox<br>is higher than the version of OblaTo System Manager (WSM) on your management station. <br><br>Fireware version: {0} &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp WSM version: {1} </html>";
      preVersionMsg = "<html>You cannot save the configuration to the Firebox. You must upgrade the Fireware version on your Firebox to<br>match the OblaTo System Manager (WSM) on your management station. Because the version of Fireware <br>is below v8.3, you must use a different upgrade procedure provided in the link below.<br><br>Fireware version: {0} &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp WSM version: {1}</html>";
      learnAbtFireboxMsg = "Learn more about how to upgrade your Firebox.";
      upgradeFireboxVersionMsg = "You must upgrade the Fireware version on your Firebox to match OblaTo System Manager (WSM).\nThe Firebox will restart when the upgrade is complete. Do you want to upgrade your Firebox now?";
      upgradeFireboxImgMsg = "The Firebox will be upgraded with a new Fireware image.\nThe Firebox will restart when the upgrade is complete. Do you want to upgrade your Firebox now?";
      // Here {0} is the version of the upgrade file, not of the device, and {1} is still the WSM
      // version.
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
      // The text already has a "v" before {0}, so pass the bare version. An argument that starts
      // with "v" would print "vv".
      upgradeVerSuccessMsg ="The upgrade to v{0}  was successful.";
      timeOutWaitingMsg = "Timed out waiting for Firebox to come back from restarting.";
      // Uses the same bare-version argument as upgradeVerSuccessMsg: the "v" comes from the
      // pattern.
      autoHAsyncFailed = "The upgrade to v{0} was successful, however the automatic HA synchronization\nfailed. Please go to Firebox System Manager to synchronize manually.";
      savingCommentsMsg = "Saving comments about this change to the Management Server...";
      failToContactMgmtServerMsg = "Policy Manager failed to contact the Management Server and is not able to log this operation.\nDo you wish to continue with this operation?";
      // Two arguments: {0} is the user and {1} the source IP. The message on the next line takes
      // only the source IP, as {0}.
      sessionInitiatedByUserMsg = "There is a read/write session initiated by user: {0}, from src IP: {1}\nClick 'Yes' to terminate the read/write session and continue or \nclick 'No' to abort the entire operation.";
      sessionInitiatedFromsrcIPMsg = "There is a read/write session initiated from src IP: {0}\nClick 'Yes' to terminate the read/write session and continue or \nclick 'No' to abort the entire operation.";
      sunchronizeManuallyMsg = "The configuration was saved, however the automatic HA synchronization\nfailed. Please go to Firebox System Manager to synchronize manually.";
      terminatingSessionMsg = "terminating the read/write session...";
      loggingOutMsg = "Logging out...";
      loggedOutMsg = "Logged out";
     // Arguments are matched by index, not by where they appear. {1}, the target Fireware OS
     // version, is printed before {0}, the installed OblaTo System Manager version, and {1} is
     // used twice. With arguments A and B, the text reads "upgrade ... to Fireware OS vB ...
     // System Manager vA ... upgrade to ... vB".
     upgradeWsmPostApplianceUpgradeMsg =
            "<html> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp You have selected to upgrade your XTM device to Fireware OS v{1}. You currently have OblaTo System Manager v{0} installed. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp    You cannot use an older version of OblaTo System Manager to manage this XTM device.<br> After you complete the upgrade for this XTM device, you must upgrade to OblaTo System Manager v{1} before you can manage this XTM device. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp Do you want to continue? </html>";
     // Takes the same argument order as the previous message: {0} is the installed Management
     // Server version and {1} is the target OS version, which is printed first and used twice.
     upgradeMsPostApplianceUpgradeMsg =
            "<html> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp You have selected to upgrade your XTM device to Fireware OS v{1}. You currently have Management Server v{0} installed. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp    You cannot use an older version of Management Server to manage this XTM device.<br> After you complete the upgrade for this XTM device, you must upgrade to Management Server v{1} before you can manage this XTM device. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp Do you want to continue? </html>";
      restartingFireboxMsg = "The Firebox is restarting...";
      doneMsg = "Done";
      failToResolveHost = "Host {0} cannot be resolved." ;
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
      noClusterReformMsg = "The cluster upgrade has completed, but member {0} has not yet rejoined the cluster. It will take more time for this member to rejoin the cluster. You can use Firebox System Manager to monitor the status of the cluster and its members.";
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
      // {0} is used twice, and both uses take the same device name.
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
      confirmRebootHaChangeMsg ="The HA mode of your FireCluster is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
      confirmRebootHaIpChangeMsg ="The FireCluster IP address is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
      confirmRebootHaInfChangeMsg ="The FireCluster interface is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
      confirmRebootHaIdChangeMsg ="The FireCluster ID is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
      haUpgradeSingleConfirmMsg = "<html>The second device in the HA pair is currently in the {0} state and will not<br>be upgraded. If you continue, only the active device will be upgraded and<br>FireCluster will not be enabled.<br>Do you want to continue with the upgrade?</html>";
      // The three downgrade messages take the bare version in {0} after a literal "v".
      // downgradeMsg3 also takes the backup image name in {1}.
      downgradeMsg = "<html>The device is rebooting into v{0}. Please use the appropriate version of the<br>management tools to continue managing the device.</html>";
      downgradeMsg2 = "<html>The device has been downgraded to <b>v{0}</b> and is rebooting to the factory default configuration. <br> </html>";
      downgradeMsg3 = "<html>The Firebox was downgraded to Fireware <b>v{0}</b>. The backup image <b>{1}</b> is being restored.</html>";
      successDowngradeStr = "Success (Downgrade)";
      haDropInModeErrorMsg = "<html>High Availability is not compatible with drop-in mode in XTM 11.0.  Please switch to routed mode or de-activate High Availability before proceeding with the upgrade.</html>";
      haDropInModeErrorMsg1 = "<html>High Availability is not compatible with drop-in mode in XTM's version lower than 11.3.2.  Please switch to routed mode or de-activate High Availability before proceeding with the upgrade.</html>";
      // The array index is the lookup key, so these ten names must stay at indices 0 through 9 in
      // this order. The array needs at least ten slots, or the first write past its end throws
      // ArrayIndexOutOfBoundsException partway through the method, leaving the later fields unset.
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
      // The doubled apostrophe in "device''s" is how java.text.MessageFormat escapes a single
      // quote. If this pattern is formatted that way, it prints as one apostrophe, so keep it
      // doubled; a lone quote would start a quoted span and swallow the {1} that follows.
      downgradeBlockMsg = "<html>The OblaTo device is currently running Fireware OS v{0} and cannot be downgraded to v{1} in this manner.<br>To downgrade, please restore a backup image of the device when it was running v{1} or use the device''s Recovery Mode to install a clean version of Fireware OS v{1}.</html>";
      // {0} is the current version and {1} the target, both printed after a literal "v". The
      // cluster message on the next line takes the same order.
      downgradeConfirmMsg = "<html>Your Firebox will be downgraded from Fireware <b>v{0}</b> to Fireware <b>v{1}</b> and restored to its factory-default settings.<br>Do you want to continue?</html>";
      downgradeClusterConfirmMsg = "<html>Your FireCluster will be downgraded from Fireware <b>v{0}</b> to Fireware <b>v{1}</b>.<br>If you downgrade now, you cannot restore a backup image to the Fireboxes you select and they will be reset to their factory-default settings.<br>We recommend that you have the members leave the cluster before you downgrade. This enables you to restore a backup image when you downgrade.<br>Do you want to continue to downgrade the FireCluster?</html>";
      oldVersionBelow11_7_5Str = "<html>Your Firebox runs a version of Fireware lower than <b>v11.7.5</b>.<br>To upgrade to Fireware v11.10 or higher you must first upgrade to Fireware <b>v11.7.5</b>, <b>v11.8.4</b>, or <b>v11.9.x</b>.</html>";
      oldVersionBelow11_8_4Str = "<html>Your Firebox runs a version of Fireware lower than <b>v11.8.4</b>.<br>To upgrade to Fireware v11.10 or higher you must first upgrade to Fireware <b>v11.8.4</b> or <b>v11.9.x</b>.</html>";
      configSaveIncompatibleVersion = "The configuration cannot be saved to a v{0} device. Please upgrade your device to a newer Fireware OS release.";
      confirmUpgradeConfig = "The configuration file must be upgraded before it can be saved to the v{0} device.\nWould you like to upgrade the configuration now?";
      configConvertMsg = "Converting configuration...";
      configConvertFailedMsg = "An error occurred while converting the configuration to v{0}.";
      rebootDeviceMsg2 = "Your FireCluster devices are now rebooting.";
      clusterUpgradeDisruptMsg = "The cluster will pass no traffic and be unavailable until the upgrade\nis complete and the devices in the cluster reboot.\nDo you want to continue?";
      xtm2BackupWarningMsg = "While your device creates the backup image, Application Control and IPS actions, if configured,\nwill not be applied to your network traffic. Operation will resume when the backup image has been created.\nDo you want to continue?";
      checkingIntfCountMsg = "Checking interface count...";
      msgIntfCountRequired = "<html>An error occurred while retrieving the physical interface count from the device.<br>The configuration cannot be saved without a valid interface count.</html>";
      upgradeDidntUpgradeMsg = "The upgrade failed to install the new Fireware OS version onto the device.";
      modelMismatchMsg = "This configuration is designed for an {0}, but it is being saved to an {1}. This may cause some features to behave incorrectly.\nYou need correct the configured model before saving.";
      connectingDeviceMsg = "Connecting to device...";
      initiatingWapsScanMsg = "Initiating WAPs scan...";
      initiatingWapsScanFailedMsg = "Initiating WAPs scan failed...";
      searchingResultMsg = "Searching: {0} WAPs found.";
      gwcPolicyNotExitMsg = "The XTM device does not have the policy to allow discovery messages from the XTM device to the WAPs devices.";
      webSenseUpgradeMsg1 = "<html>The Websense category list on this device will be updated to include categories added since {0}.<br><br> <b>You must reboot your XTM device for the device to use the new categories.</b></html>";
      webSenseUpgradeMsg2 = "<html>The Websense category list on this device will be updated to include categories added since {0}.<br><br> <b>After you save the configuration, the WebBlocker service on the device will be <br>offline for a couple of minutes while the categories are updated.</b></html>";
      upgradeErrorSkipVersionMsg = "You cannot upgrade this XTM device directly to Fireware OS v<{0}>.\nYou must first upgrade the device to v11.7.4 and then upgrade to v<{1}>.";
      wapsListRetrievalMsg = "Retrieving WAPs...";
      requireAdministratorPrivilegeMsg = "You must log in with a user account that has administrative privileges.";
      // {0} is a count of wireless interfaces and {1} the device model name, in that order.
      containWirelessInterfaceErrorMsg = "This configuration file could not be saved because it contains {0} wireless interfaces. Your {1} device does not support wireless interfaces.";
      imgRecoverDowngradeSuccessfully = "<html>The Fireware OS Recovery Mode software image has been successfully downgraded to <b>v{0}</b>.</html>";
      imgRecoverUpgradeSuccessfully = "<html>Fireware OS Recovery Mode software image <b>v{0}</b> has been successfully installed.</html>";
     getLogonBannerLogoMsg =
           "Downloading the logo image for Logon Disclaimer...";
      // The {0} slot follows "interrupted." with no space, so any text inserted there must bring
      // its own leading space or break. Passing an empty argument leaves the sentence complete.
      dslUpgradeConfirmMsg = "<html>The DSL firmware upgrade can take several minutes. While the upgrade is in<br>progress, make sure that power to the device is not interrupted.{0}<br><br>Do you want to continue?</html>";
      // This fragment begins with &nbsp; and has no <html> wrapper of its own. It renders as
      // markup only when inserted into the {0} slot of the message above, which is already inside
      // <html>.
      dslUpgradeConfirmRebootMsg = "&nbsp;When the<br>upgrade is complete, the device will reboot.";
      dxcpClientCheckMsg = "Checking Dimension settings...";
      dxcpClientSnMismatchMsg = "<html>The current managed device settings for the Dimension server were not intended for this device. The serial<br>number added to the Dimension server does not match the serial number of this device. Please update the<br>managed device settings and try again.</html>";
      dxcpClusterNameMismatchMsg = "<html>The current managed device settings for the Dimension server were not intended for this FireCluster. The cluster<br>name added to the Dimension server does not match the system name for this cluster. Please update the<br>managed device settings and try again.</html>";
      importCertMsg = "Importing certificate...";
      importCertErrorMsg = "Error importing Dimension CA certificate: {0}";
	  logoutOtherAdminSessionsMsg = "<html>More than one Device Administrator is currently logged in to this Firebox. If you disable the option for more than one<br>Device Administrator to log in to the Firebox, the other connected Device Administrator(s) ({0}) will be logged out immediately.<br><br>Do you want to continue?</html>";
      saveGwcConfigureMsg = "<html>After you enable the Gateway Wireless Controller, you must save the configuration file <br>to the Firebox before it can discover new, unpaired Access Points.</html>";
      confirmRemoveDxcpObjsMsg = "<html>The Managed Device Settings in this configuration file do not match the Managed Device Settings on this Firebox.<br>The policies and configuration settings related to Centralized Management will be removed from the <br>configuration file when you save it to the Firebox.Do you want to continue?</html>";
      confirmRemoveUselessDxcpObjsMsg = "<html>The Managed Device Settings in this configuration file do not match the Managed Device Settings on this Firebox.<br>The policies and configuration settings related to Centralized Management will be removed from the configuration file <br>when you save it to the Firebox. To add these settings to the device configuration file again, you must add <br>the Firebox to Dimension for management again. Do you want to continue?</html>";
      fireboxContainsInvalidConfigMsg = "The Firebox network configuration is invalid.";
      policyManagerIsExitingMsg = "Policy Manager is exiting.";
      mocuUploadingOSImgMsg = "Uploading the OS file to the master device.";
      mocuReceivingMsg = "Receiving the upgrade image from the master device.";
      mocuRebootingMsg = "Rebooting and rejoining the cluster.";
      upgradeXTMvError32bitsMsg = "<html>Your XTMv device is a 32-bit VM with Fireware OS <b>v{0}</b>. You cannot upgrade it to Fireware OS <b>v11.11</b> or higher.<br>You must deploy a new 64-bit XTMv device with <b>v11.11</b>, and then save this configuration to the new device.</html>";
      upgradeXTMvError64bitsMsg = "<html>Your XTMv device is a 64-bit VM with Fireware OS <b>v{0}</b>. You cannot downgrade it to Fireware <b>v11.10.x</b> or lower.</html>";
      upgradeCross120PptpMsg = "<html>Mobile VPN with PPTP is not supported in Fireware v12.0 or higher. The upgrade will remove all Mobile VPN with PPTP settings from your configuration. Do you want to continue?</html>";
      daasRegistrationCheckMsg = "Checking OblaTo Cloud Registration...";
      confirmRemoveDaasObjsMsg = "<html>The OblaTo Cloud Settings in this configuration file do not match the OblaTo Cloud Settings on this Firebox.<br>The policies and configuration settings related to OblaTo Cloud will be removed from the <br>configuration file when you save it to the Firebox.Do you want to continue?</html>";
      confirmRemoveUselessDaasObjsMsg = "<html>The OblaTo Cloud Settings in this configuration file do not match the OblaTo Cloud Settings on this Firebox.<br>The policies and configuration settings related to OblaTo Cloud will be removed from the configuration file <br>when you save it to the Firebox. To add these settings to the device configuration file again, you must add <br>the Firebox to Dimension for management again. Do you want to continue?</html>";
      imgUploadSuccessDownloadAskMsg = "<html>The Firebox OS was successfully updated. The configuration on the Firebox could have<br>changed as part of the OS upgrade.<br><br>Do you want to open the updated configuration from the Firebox? (Recommended)</html>";
      configDownloadAskMsg = "<html>The configuration on the Firebox could have changed as part of the OS upgrade.<br><br>Do you want to open the updated configuration from the Firebox? (Recommended)</html>";
      downloadingMsg = "Downloading...";
      uploadHTTPSExceptionListSuccessfullyMsg = "The HTTPS exception list file was uploaded successfully.";
      uploadCustomLoginLogoSuccessfullyMsg = "The custom login logo was uploaded successfully.";
      uploadCustomHeaderLogoSuccessfullyMsg = "The custom header logo was uploaded successfully.";
      uploadCustomBackgroudImageSuccessfullyMsg = "The custom backgroud image was uploaded successfully.";
      uploadCustomCssFileSuccessfullyMsg = "The custom CSS file was uploaded successfully.";
      uploadCustomAppIconSuccessfullyMsg = "The custom icon was uploaded successfully.";
      noSupportForHTTPSExcetionInOldFireboxMsg = "There is no support for HTTPS exception list in Fireware OS lower than v12.1.";
      noSupportForAccessPortalOldFireboxMsg = "The Access Portal feature requires the Fireware OS v12.1 or higher. Please upgrade the Firebox before using this feature.";
      errorDownloadIkev2FromPre121Device = "<html>The OS version on this device does not support Mobile VPN with IKEv2.<br>There is no mobile IKEv2 profile on this device.</html>";
      invalidProxyActionProxyServerCertificateMsg = "<html>Proxy action - {0} is using an invalid Proxy Server certificate.<br>Please select a valid certificate before saving the configuration to the box.</html>";
      backupAndRestoreBackupMemberMsg = "<html>To back up or restore a FireCluster, you must connect to the FireCluster master.</html>";
      sslvpnClientDownloadNotSupportedMsg = "<html>This operation requires Fireware OS v12.3 or higher. The Mobile VPN with SSL client software can be<br>downloaded through the portal on the Firebox or from the OblaTo Support Center website.</html>";
      sslvpnClientDownloadNotEnabledMsg = "<html>Mobile VPN with SSL is not enabled on the Firebox. Save the configuration to your Firebox before downloading the client profile.</html>";
      sslvpnClientDownloadErrorMsg = "An error occured while downloading the Mobile VPN with SSL client software.";
      apLicenseStatusMsg = "Retrieving AP license status...";
      noSupportForApLicenseOldFireboxMsg = "The Access Point license query requires the Fireware OS v12.5.1 or higher.";
     // Each "+" piece is joined without a space, so line breaks come only from the <br> tags.
     // Newlines in a value passed as {0} collapse to spaces in HTML, so a multi-line list of APs
     // needs <br> between its entries.
     apNotHaveActivatedLicenseMsg =
            "<html>"
            + "The Firebox does not have an active feature key for one or more APs:"
            + "<br>"
            + "{0}"
            + "<br><br>"
            + "If you have enabled automatic Access Point Feature Key synchronization,"
            + "<br>"
            + "the Firebox will attempt to download the AP feature key. You can view the"
            + "<br>"
            + "activation status of your APs on the Gateway Wireless Controller tab in"
            + "<br>"
            + "Firebox System Manager."
            + "</html>";
     // Built the same way as the message above, but with no placeholder, so it can be shown as-is
     // without formatting.
     apLicenseStatusCheckFailedMsg =
            "<html>"
            + "APs require an active feature key to be managed by the Gateway Wireless Controller."
            + "<br>"
            + "You can view the activation status of your APs on the Gateway Wireless Controller tab"
            + "<br>"
            + "in Firebox System Manager."
            + "</html>";
      invalidNetworkSettingsWarnMsg = "These interface settings need to be updated before saving the configuration to the Firebox.";
   }

    static {
        logger = Logger.getLogger(ConnectApplianceDialog.class);
    }

    public ConnectApplianceDialog(Frame frame, String title, IPropertyManager propertyManager, int mode) {
        super(frame, title, true);
        propManager = (VPMPropertyManager) propertyManager;
        this.mode = mode;

        if (frame instanceof VpmFrame) {
            vpmFrame = (VpmFrame) frame;
        }

        // Order matters: the components are built first, then labels, the model and listeners are
        // set, pack() sizes the dialog using the final label text, and only then are the host list
        // and focus loaded.
        jbInit();
        initialize();
        pack();
        initializeState();
    }

    public ConnectApplianceDialog(Dialog dialog, String title, IPropertyManager propertyManager, int mode) {
        super(dialog, title, true);
        propManager = (VPMPropertyManager) propertyManager;
        this.mode = mode;

        jbInit();
        initialize();
        pack();
        initializeState();
    }

    /**
     * The mode keeps its field default, MODE_DOWNLOAD_CONFIGURATION.
     */
    public ConnectApplianceDialog(Dialog dialog, String title, IPropertyManager propertyManager) {
        super(dialog, title, true);
        propManager = (VPMPropertyManager) propertyManager;

        jbInit();
        initialize();
        pack();
        initializeState();
    }

    /**
     * Moves the trimmed host to the front of the shared recent-host list, removing every earlier
     * copy first so it appears only once, then drops the oldest entries beyond
     * MAX_NUMBER_OF_SERVERS. With [a, b, c] and a limit of 3, remembering "b " gives [b, a, c],
     * and then "d" gives [d, b, a]. Null is ignored, but an empty string is not filtered here.
     */
    public static void rememberIp(String host) {
        if (host == null) {
            return;
        }
        String hostTrim = host.trim();
        while (serverList.contains(hostTrim)) {
            serverList.remove(hostTrim);
        }
        serverList.addFirst(hostTrim);
        while (serverList.size() > MAX_NUMBER_OF_SERVERS) {
            serverList.removeLast();
        }
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void initReturnCode(int val) {
        returnCode = val;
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

    public static boolean getDAASRegistrationStatus() {
        return daasRegistrationStatus;
    }

    public String getApLicense() {
        return apLicenseStatus;
    }

    /**
     * Returns true only when the appliance reports no error for the interface and gateway. A
     * failed connectivity probe returns false without showing a dialog.
     */
    public static boolean validateDynamicRouting(Component parent, IPropertyManager propManager,
                                                 String savedHost, String domain, String userName, String savedPassword,
                                                 String interfaceName, String gateway, boolean checkConnectivity) {
        if (checkConnectivity) {
            // These set static CommUtil state, so they must run before the connectivity probe that
            // depends on them.
            CommUtil.setApplianceIp(savedHost);
            CommUtil.setUsesXmlRpc(true);

            if (!CommUtil.isServerConnectable(5)) {
                return false;
            }
        }

        IApplianceManager applianceManager = propManager.getApplianceManager();

        String errorMsg = null;

        try {
            // Reuses an existing management session and logs in only when there is none.
            if (!applianceManager.isMgmtSessionValidOp()) {
                applianceManager.logInApplianceOp(savedHost, domain, userName, savedPassword, 2);
            }

            errorMsg = propManager.getApplianceManager().validateDynamicRouting(interfaceName, gateway);

            applianceManager.logOutApplianceOp();

            // A null message from the appliance means the routing settings passed validation.
            if (errorMsg == null) {
                return true;
            } else {
                ConnectApplianceDialog.error(parent, errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        } catch (Throwable ex) {
            logger.error("Error validating the dynamic routing configuration:" + ex.getMessage(), ex);

            UtilDialog.error(parent, ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);

            // Logs out only if a session is still open. A failure while logging out is ignored so
            // the error already shown stays the one reported.
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable t) {
                }
            }

            return false;
        }
    }

    public void setHost(String host) {
        if (host == null) {
            return;
        }
        String hostTrim = host.trim();
        if (hostTrim.equals("")) {
            return;
        }

        rememberIp(hostTrim);
        cbxIp.setSelectedItem(hostTrim);
    }

    public void setUserName(String username) {
        if (username == null) {
            return;
        }
        txtUserName.setText(username);
    }

    public void setPassword(String password) {
        if (password == null) {
            return;
        }
        txtPassword.setText(password);
    }

    /**
     * A null or empty domain selects Firebox-DB. The named servers clear the domain field, and any
     * other value is taken as an Active Directory or RADIUS domain and shown in the domain field.
     */
    public void setDomain(String domain) {
        if (domain == null || domain.equals("")) {
            cbxAuthServer.setSelectedItem("Firebox-DB");

        } else {
            if (domain.equals("Firebox-DB") || domain.equals("SecurID") || domain.equals("LDAP")) {
                cbxAuthServer.setSelectedItem(domain);
                txtDomain.setText("");
            } else {
                cbxAuthServer.setSelectedItem("Active Directory or RADIUS");
                txtDomain.setText(domain);
            }

            // Shows or hides the domain field to match the new selection.
            authServerState();
        }
    }

    public void setWSMServer(com.oblato.util.WSMServer wsmServer, boolean readOnly) {
        if (wsmServer == null) {
            return;
        }
        this.wsmServer = wsmServer;

        // The read-only flag chooses which stored device password is used. All inputs are then
        // disabled so the target device and credentials cannot be edited.
        if (readOnly) {
            this.setHost(this.wsmServer.getCurrentDeviceIp());
            this.setPassword(this.wsmServer.getCurrentDeviceROPass());
        } else {
            this.setHost(this.wsmServer.getCurrentDeviceIp());
            this.setPassword(this.wsmServer.getCurrentDeviceRWPass());
        }

        cbxIp.setEnabled(false);
        txtPassword.setEnabled(false);
        txtUserName.setEnabled(false);
        cbxAuthServer.setEnabled(false);
        txtDomain.setEnabled(false);

        showStatusMsg(lblStatusMsg, false, lockedForDeviceMsg);
    }

    public void setWorkerData(Object workerData) {
        this.workerData = workerData;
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

    private void initialize() {
        if (mode == MODE_DOWNLOAD_CONFIGURATION || mode == MODE_DOWNLOAD_LICENSES || mode == MODE_GET_DVCP_MANAGED_FLAG
                || mode == MODE_DOWNLOAD_COUNTRY_INFO || mode == MODE_RETRIEVE_AVAILABLE_CHANNEL
                || mode == MODE_DOWNLOAD_SSLVPN_CLIENT_WIN || mode == MODE_DOWNLOAD_SSLVPN_CLIENT_MAC
                || mode == MODE_DOWNLOAD_SSLVPN_CLIENT_OVPN) {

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

        // savedUserName must be non-null here. A saved custom name replaces the mode's default
        // user, but the two built-in account names never do.
        if (wsmServer == null && !savedUserName.equals("") && !savedUserName.equals(STATUS_USER)
                && !savedUserName.equals(SUPER_ADMIN_USER)) {
            userName = savedUserName;
        }
        txtUserName.setText(userName);

        String[] authServerItems = {"Firebox-DB", "LDAP", "Active Directory or RADIUS"};

        // The model must be in place before setDomain, because setDomain selects entries by their
        // text.
        cbxAuthServer.setModel(new DefaultComboBoxModel(authServerItems));

        // The item listener is added only after this, so the initial selection does not trigger
        // it. setDomain calls authServerState itself.
        if (wsmServer == null) {
            setDomain(savedAuthServer);
        }

        getRootPane().setDefaultButton(btnOK);

        DocumentListener docListener = new DocumentListener() {
            // Plain text documents report text edits only through insert and remove events.
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                ConnectApplianceDialog.this.setContentState();
            }

            public void removeUpdate(DocumentEvent e) {
                ConnectApplianceDialog.this.setContentState();
            }
        };

        txtPassword.getDocument().addDocumentListener(docListener);
        txtUserName.getDocument().addDocumentListener(docListener);
        txtDomain.getDocument().addDocumentListener(docListener);

        // keyTyped reaches the listener before the editor text changes, so keyReleased re-checks
        // once the new text is in place.
        cbxIp.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                ConnectApplianceDialog.this.setContentState();
            }

            public void keyReleased(KeyEvent e) {
                ConnectApplianceDialog.this.setContentState();
            }
        });

        ImageIcon imj = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-normal.png");

        if (imj != null) {
            this.setIconImage(imj.getImage());
        }

        cbxAuthServer.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
                // A selection change also fires a DESELECTED event, so the state is updated only
                // once per change.
                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    authServerState();
                    ConnectApplianceDialog.this.setContentState();
                }
            }
        });
    }

    private void authServerState() {
        if ("Active Directory or RADIUS".equals((String) cbxAuthServer.getSelectedItem())) {
            lblDomain.setVisible(true);
            txtDomain.setVisible(true);
        } else {
            lblDomain.setVisible(false);
            txtDomain.setVisible(false);
        }
    }

    private void initializeState() {
        try {
            // The property holds hosts separated by semicolons. If reading or parsing it fails,
            // the error is logged and the existing in-memory list is used.
            String fireboxList = VpmProperties.getInstance().getProperty("firebox.list");
            if (fireboxList != null)
                loadServersList(fireboxList.trim().split(";"));
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // The combo model is built only after the stored hosts are merged in, so it shows the full
        // history.
        cbxIp.setModel(new DefaultComboBoxModel(serverList.toArray(new String[0])));

        lblStatusMsg.setText(" ");
        setContentState();

        String host;
        if (cbxIp.isEditable()) {
            host = (String) cbxIp.getEditor().getItem();
        } else {
            host = (String) cbxIp.getSelectedItem();
        }

        // When a host is already filled in but there is no password, focus goes to the password
        // field.
        if (host != null && !host.trim().equals("")) {
            String password = new String(txtPassword.getPassword());
            if (password == null || password.equals("")) {
                txtPassword.grabFocus();
            }
        }

        // Runs last so the domain field's visibility matches the final auth-server selection.
        authServerState();
    }

	class MyCaretListener implements CaretListener {
		@Override
		public void caretUpdate(CaretEvent event) {
            // OK is enabled only while the login password and both fields of at least one
            // passphrase pair are non-empty. Only lengths are compared here; whether a passphrase
            // matches its confirmation is not checked.
            if((txtPassword.getPassword().length>0 && txtStatus.getPassword().length>0 && txtStatusC.getPassword().length>0)
                    || (txtPassword.getPassword().length>0 && txtConfig.getPassword().length>0 && txtConfigC.getPassword().length>0)) {
                pnlOkCanButton.getOkButton().setEnabled(true);
            } else {
                pnlOkCanButton.getOkButton().setEnabled(false);
            }
		}

	}

	void jbInit() {
		KeyStroke kstroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// WHEN_IN_FOCUSED_WINDOW lets Escape reach the action whichever child has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(kstroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
			@Override
            public void actionPerformed(ActionEvent e) {
                // Escape and the window's close box both go through btnCancel_actionPerformed with
                // the command "cancel", so all three exits share one cancel path.
                ConnectApplianceDialog.this.btnCancel_actionPerformed(new ActionEvent(ConnectApplianceDialog.this, e.getID(), "cancel"));
            }
        });

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				ConnectApplianceDialog.this.btnCancel_actionPerformed(new java.awt.event.ActionEvent(ConnectApplianceDialog.this, e.getID(), "cancel"));
			}
		});

		// set icon
		UIUtils.setIconToLabel(lblIcon, "wg32.icon");

		lblServer.setDisplayedMnemonic(serverLblMne);
        // setLabelFor makes the label's mnemonic move focus to the combo box.
        lblServer.setLabelFor(cbxIp);
		lblPassword.setDisplayedMnemonic(passwdLblMne);
        lblPassword.setLabelFor(txtPassword);
		lblStatusMsg.setDisplayedMnemonic(statusLblMne);

		// layout gui
		getContentPane().setLayout(new BorderLayout());
		pnlRoot = new JPanel(new BorderLayout(11, 0));
		// NORTH keeps the content at its preferred height when the dialog grows taller.
		getContentPane().add(pnlRoot, BorderLayout.NORTH);
		pnlRoot.setBorder(new EmptyBorder(6, 6, 5, 5));

		JPanel pnlButtons = new JPanel();
		btnCancel.setMargin(new Insets(2, 17, 2, 17));
		VerticalFlowLayout vFlowLayout = new VerticalFlowLayout();
		vFlowLayout.setHgap(0);
		vFlowLayout.setVgap(3);
		vFlowLayout.setHorizontalFill(true);
		pnlButtons.setLayout(vFlowLayout);
		pnlButtons.add(btnOK, null);
		pnlButtons.add(btnCancel, null);

		JPanel pnlLeft = new JPanel(new BorderLayout(12, 12));
		pnlRoot.add(pnlLeft, BorderLayout.WEST);
		pnlLeft.setBorder(new EmptyBorder(0, 0, 6, 0));
		lblIcon.setVerticalAlignment(SwingConstants.TOP);
		pnlLeft.add(lblIcon, BorderLayout.WEST);

		JPanel pnlCenter = new JPanel(new BorderLayout(12, 12));
		pnlLeft.add(pnlCenter, BorderLayout.CENTER);
		pnlCenter.add(lblExplanation, BorderLayout.CENTER);
		JPanel pnlSouth = new JPanel(new BorderLayout());
		pnlCenter.add(pnlSouth, BorderLayout.SOUTH);

		JPanel pnlFields = new JPanel(new SpringLayout());
		pnlSouth.add(pnlFields, BorderLayout.NORTH);

		// server, user name, password, auth server and domain rows
		pnlFields.add(lblServer);
		pnlFields.add(Box.createHorizontalStrut(11));
		pnlFields.add(cbxIp);
		pnlFields.add(Box.createHorizontalGlue());
		pnlFields.add(lblUserName);
		pnlFields.add(Box.createHorizontalStrut(11));
		pnlFields.add(txtUserName);
		pnlFields.add(Box.createHorizontalGlue());
		pnlFields.add(lblPassword);
		pnlFields.add(Box.createHorizontalStrut(11));
		pnlFields.add(txtPassword);
		pnlFields.add(Box.createHorizontalGlue());
		pnlFields.add(lblAuthServer);
		pnlFields.add(Box.createHorizontalStrut(11));
		pnlFields.add(cbxAuthServer);
		pnlFields.add(Box.createHorizontalGlue());
		pnlFields.add(lblDomain);
		pnlFields.add(Box.createHorizontalStrut(11));
		pnlFields.add(txtDomain);
		pnlFields.add(Box.createHorizontalGlue());

		// compact appliance ComboBox
		Dimension d = cbxIp.getPreferredSize();
		// The width is fixed at 220 px while the natural height is kept. The maximum size stops
		// the spring grid from stretching the field wider.
		cbxIp.setPreferredSize(new Dimension(220, d.height));
		cbxIp.setMaximumSize(new Dimension(220, d.height));

		// compact username textField
		Dimension d2 = txtUserName.getPreferredSize();
		txtUserName.setPreferredSize(new Dimension(220, d2.height));
		txtUserName.setMaximumSize(new Dimension(220, d2.height));

		// compact password textField
		d2 = txtPassword.getPreferredSize();
		txtPassword.setPreferredSize(new Dimension(220, d2.height));
		txtPassword.setMaximumSize(new Dimension(220, d2.height));

		//compact domain
		d2 = txtDomain.getPreferredSize();
		txtDomain.setPreferredSize(new Dimension(220, d2.height));
		txtDomain.setMaximumSize(new Dimension(220, d2.height));

		//compact auth server
		d2 = cbxAuthServer.getPreferredSize();
		cbxAuthServer.setPreferredSize(new Dimension(220, d2.height));
		cbxAuthServer.setMaximumSize(new Dimension(220, d2.height));

		lblServer.setHorizontalAlignment(SwingConstants.TRAILING);
		lblUserName.setHorizontalAlignment(SwingConstants.TRAILING);
		lblPassword.setHorizontalAlignment(SwingConstants.TRAILING);

		lblDomain.setHorizontalAlignment(SwingConstants.TRAILING);
		lblAuthServer.setHorizontalAlignment(SwingConstants.TRAILING);

		// Five rows of four cells (label, 11 px strut, field, glue) give exactly 20 children.
		// Adding or removing a row means changing the row count here too.
		SpringUtilities.makeCompactGrid(pnlFields, 5, 4, 0, 0, 0, 3);
		// This replaces the TRAILING alignment set above. It looks the same left to right, but it
		// does not flip under a right-to-left orientation.
		lblPassword.setHorizontalAlignment(SwingConstants.RIGHT);
		// The server box is editable, so an address not in the list can be typed in.
		cbxIp.setEditable(true);

		if (mode == MODE_CHANGE_PASSPHRASES) {
			MyCaretListener caretReplace = new MyCaretListener();
			txtPassword.addCaretListener(caretReplace);
			txtStatus.addCaretListener(caretReplace);
			txtStatusC.addCaretListener(caretReplace);
			txtConfig.addCaretListener(caretReplace);
			txtConfigC.addCaretListener(caretReplace);
			// separator line above the passphrase section
			JPanel pnlStatusBorder = new JPanel();
			// A 1 px black top edge draws the separator above the passphrase section; the inner
			// empty border adds no space.
			pnlStatusBorder.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black), BorderFactory.createEmptyBorder(0, 0, 0, 0)));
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

            // The button panel exists only in passphrase mode. MyCaretListener dereferences it, so
            // it must be registered only in this branch; attaching it in the other mode would
            // throw a NullPointerException.
            pnlOkCanButton = new UtilButtonPanel(3);
            pnlOkCanButton.addButtonActionsListener(this);
			// OK starts disabled because every field is empty; the caret listener enables it once
			// typing fills the required fields.
			pnlOkCanButton.getOkButton().setEnabled(false);

			JPanel pnlPassphraseArea = new JPanel(new BorderLayout());
			pnlSouth.add(pnlPassphraseArea, BorderLayout.CENTER);
			pnlPassphraseArea.setBorder(new EmptyBorder(15, 0, 0, 0));

			pnlPassphraseArea.add(pnlStatusBorder, BorderLayout.NORTH);
			JPanel pnlPassphrase = new JPanel(new BorderLayout(0, 5));
			pnlPassphraseArea.add(pnlPassphrase);
			// The heading is widened to a fixed 410 px and made taller by headerTxtYPad. For
			// example, a 16 px label with a pad of 4 becomes 20 px high.
			int hh = lblHeading.getPreferredSize().height + headerTxtYPad;
			lblHeading.setPreferredSize(new Dimension(410, hh));
			pnlPassphrase.add(lblHeading, BorderLayout.NORTH);

			JPanel pnlPassphraseFields = new JPanel(new SpringLayout());
			pnlPassphrase.add(pnlPassphraseFields, BorderLayout.CENTER);
			pnlPassphraseFields.setBorder(new EmptyBorder(0, 0, 15, 0));

			pnlPassphraseFields.add(lblStatus);
			pnlPassphraseFields.add(Box.createHorizontalStrut(11));
			pnlPassphraseFields.add(txtStatus);
			pnlPassphraseFields.add(Box.createHorizontalGlue());
			pnlPassphraseFields.add(lblStatusC);
			pnlPassphraseFields.add(Box.createHorizontalStrut(11));
			pnlPassphraseFields.add(txtStatusC);
			pnlPassphraseFields.add(Box.createHorizontalGlue());

			// The spacer row keeps the cell count at 20 and puts a 7 px gap between the two
			// passphrase pairs.
			pnlPassphraseFields.add(Box.createRigidArea(new Dimension(7, 7)));
			pnlPassphraseFields.add(Box.createHorizontalStrut(11));
			pnlPassphraseFields.add(Box.createHorizontalStrut(1));
			pnlPassphraseFields.add(Box.createHorizontalGlue());

			pnlPassphraseFields.add(lblConfig);
			pnlPassphraseFields.add(Box.createHorizontalStrut(11));
			pnlPassphraseFields.add(txtConfig);
			pnlPassphraseFields.add(Box.createHorizontalGlue());
			pnlPassphraseFields.add(lblConfigC);
			pnlPassphraseFields.add(Box.createHorizontalStrut(11));
			pnlPassphraseFields.add(txtConfigC);
			pnlPassphraseFields.add(Box.createHorizontalGlue());

			// compact passphrase fields
			JComponent[] txtMyPane = {txtStatus, txtStatusC, txtConfig, txtConfigC};
			int l = txtMyPane.length;
			for (int i = 0; i < l; i++) {
				Dimension dd = txtMyPane[i].getPreferredSize();
				// Passphrase fields are narrower (185 px) than the 220 px login fields.
				txtMyPane[i].setPreferredSize(new Dimension(185, dd.height));
				txtMyPane[i].setMaximumSize(new Dimension(185, dd.height));
			}

			lblStatus.setHorizontalAlignment(SwingConstants.TRAILING);
			lblStatusC.setHorizontalAlignment(SwingConstants.TRAILING);
			lblConfig.setHorizontalAlignment(SwingConstants.TRAILING);
			lblConfigC.setHorizontalAlignment(SwingConstants.TRAILING);

			// This grid also needs 20 children: status, status confirm, a spacer row, config and
			// config confirm. Removing the spacer row would leave the grid four components short.
			SpringUtilities.makeCompactGrid(pnlPassphraseFields, 5, 4, 0, 0, 0, 3);

            pnlPassphrase.add(pnlOkCanButton, BorderLayout.SOUTH);
		} else {
            // The vertical OK/Cancel column is added only here. In passphrase mode the
            // UtilButtonPanel under the passphrase fields takes its place, though btnOK and
            // btnCancel still get their listeners below.
            pnlRoot.add(pnlButtons, BorderLayout.EAST);
		}

		pgbProgressPane.setLayout(new BorderLayout(0, 3));
		pgbProgressPane.add(lblStatusMsg, BorderLayout.WEST);
		pgbProgressPane.add(pgbProgress, BorderLayout.SOUTH);
		pgbProgress.setStringPainted(true);
		pgbProgress.setIndeterminate(false);

		// The model starts with two empty rows. The second-to-last column reports Integer.class so
		// it renders and sorts as a number. With fewer than two column names no index matches and
		// every column is treated as String.
		DefaultTableModel tableModel = new DefaultTableModel(CLUSTER_COLUMN_NAMES, 2) {
			@Override
            public Class getColumnClass(int columnIndex) {
				if (columnIndex == CLUSTER_COLUMN_NAMES.length - 2)
					return Integer.class;
				else
					return String.class;
			}

			@Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
				// Progress rows are display-only; no cell can be edited.
				return false;
			}
		};
		// CLUSTER_COLUMN_NAMES must be assigned before jbInit, because both the model and
		// getColumnClass read it.
		progressTable = new ProgressTablePane(CLUSTER_COLUMN_NAMES, tableModel);
		// The table stays hidden until progress needs to be shown.
		progressTable.setVisible(false);

		JPanel pnlProgressHolder = new JPanel(new BorderLayout());
		pnlProgressHolder.add(pgbProgressPane, BorderLayout.NORTH);
		pnlProgressHolder.add(progressTable, BorderLayout.CENTER);

		pnlRoot.add(pnlProgressHolder, BorderLayout.SOUTH);

		Dimension prfspgbProgress = pgbProgress.getPreferredSize();
		pgbProgress.setPreferredSize(new Dimension(325, prfspgbProgress.height));
		// A maximum of 100 makes the painted string read as a percentage.
		pgbProgress.setMaximum(100);
		pgbProgress.setStringPainted(true);
		pgbProgress.setFont(new Font("Dialog", Font.BOLD, 12));

		// The bar is hidden at start; only the status label shows until progress is reported.
		pgbProgress.setVisible(false);

		// add Listeners
		txtPassword.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				ConnectApplianceDialog.this.txtPassword_focusGained(e);
			}
		});

		if (mode == MODE_CHANGE_PASSPHRASES) {
			txtStatus.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					ConnectApplianceDialog.this.check_txtPassword(e);
				}
			});

			txtStatusC.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					ConnectApplianceDialog.this.check_txtPassword(e);
				}
			});

			txtConfig.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					ConnectApplianceDialog.this.check_txtPassword(e);
				}
			});

			txtConfigC.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					ConnectApplianceDialog.this.check_txtPassword(e);
				}
			});
		}

		// Enter in the password field is wired only outside passphrase mode. In passphrase mode
		// the button panel's OK is the only way to submit.
		if (mode != MODE_CHANGE_PASSPHRASES) {
			txtPassword.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ConnectApplianceDialog.this.txtPassword_actionPerformed(e);
				}
			});
		}

		cbxIp.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				ConnectApplianceDialog.this.cbxIp_itemStateChanged(e);
			}
		});

		btnOK.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ConnectApplianceDialog.this.btnOK_actionPerformed(e);
			}
		});

		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ConnectApplianceDialog.this.btnCancel_actionPerformed(e);
			}
		});
	}

  public void doOk() {
     showStatusMsg(lblStatusMsg, false, " ");
     if (busyFlag)
       return;
     // An editable combo is read from its editor, because typed text may not yet be committed as
     // the selected item.
     if (this.cbxIp.isEditable())
       this.hostnameIP = ((String)this.cbxIp.getEditor().getItem());
     else {
       this.hostnameIP = ((String)this.cbxIp.getSelectedItem());
     }
    	  
     if ((this.hostnameIP == null) || (this.hostnameIP.trim().equals(""))) {
       error(this, enterServerIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
       this.cbxIp.requestFocus();
       return;
     }
     this.userName = this.txtUserName.getText().trim();
     if (this.userName.equals("")) {
       error(this, enterUserNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
       this.txtUserName.requestFocus();
       return;
     }
     this.password = new String(this.txtPassword.getPassword());
     if ((this.password == null) || (this.password.equals("")))
     {
       error(this, enterPassPhraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
       this.txtPassword.requestFocus();
       return;
     }

     // The domain is required only while its field is visible.
     if (this.txtDomain.isVisible()) {
       String initDomain = this.txtDomain.getText().trim();
       if (initDomain.equals("")) {
         error(this, enterDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         this.txtDomain.requestFocus();
         return;
       }
     }

     String statusPassword=new String(this.txtStatus.getPassword());
     String statusPassword2=new String(this.txtStatusC.getPassword());
     // On a mismatch, both fields are cleared so the user re-enters the pair rather than
     // correcting one side.
     if(!statusPassword.equals(statusPassword2)) {
   	  error(this, this.statusPassPhraseNotMatchedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
   	  this.txtStatus.setText("");
   	  this.txtStatusC.setText("");
   	  this.txtStatus.requestFocus();
   	  return;
     }
     
     String configPassword=new String(this.txtConfig.getPassword());
     String configPassword2=new String(this.txtConfigC.getPassword());
     if(!configPassword.equals(configPassword2)) {
   	  error(this, this.adminPassPhraseNotMatchedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
   	  this.txtConfig.setText("");
   	  this.txtConfigC.setText("");
   	  this.txtConfig.requestFocus();
   	  return;
     }
     
     Object args[]={new Integer(8),new Integer(32)};
     // An empty passphrase means it is left unchanged, so the length rule applies only to
     // non-empty input: 7 or 33 characters are rejected, 8 to 32 pass, and 0 skips the check.
     if(statusPassword.length()>0 && (statusPassword.length()<8 || statusPassword.length()>32)) {
     	  error(this, MessageFormat.format(this.statusPassphraseLengthMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
     	  this.txtStatus.requestFocus();
     	  return;
     }
     if(configPassword.length()>0 && (configPassword.length()<8 || configPassword.length()>32)) {
     	  error(this, MessageFormat.format(this.adminPassphraseLengthMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
     	  this.txtConfig.requestFocus();
     	  return;
     }
     
     // At least one of the two passphrases must be given. Otherwise there is nothing to change.
     if(statusPassword.length()==0 && configPassword.length()==0) {
   	  error(this, this.changePassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
   	  this.txtStatus.requestFocus();
   	  return;
     } else {
    	 // The status and admin passphrases must differ. If only the status passphrase is given,
    	 // it must differ from the login password instead. An admin passphrase given alone is not
    	 // compared with anything.
    	 if(statusPassword.length()>0) {
    		 if(configPassword.length()>0) {
    			 if(statusPassword.equals(configPassword)) {
    				 JOptionPane.showMessageDialog(this, this.diffPassphraseMsg, this.dialogTitle, JOptionPane.ERROR_MESSAGE);
    				 return;
    			 }
    		 } else if (statusPassword.equals(this.password)) 
    			 {
    			 JOptionPane.showMessageDialog(this, this.diffPassphraseMsg, this.dialogTitle, JOptionPane.ERROR_MESSAGE);
    			 return;
    		 }
    	 }
     }
     // The ASCII check runs after the length and match checks, so a mismatch or bad length is
     // reported first. Empty fields are skipped.
     if(statusPassword.length()>0) {
    	 if(!ConfigUtils.isAscii(statusPassword)) { // English char only
    		 JOptionPane.showMessageDialog(this, this.asciiCharStatusPassphrase, this.invalidPassphraseTitle, JOptionPane.ERROR_MESSAGE);
       	  	 this.txtStatus.requestFocus();
       	     this.txtStatus.selectAll();
       	  	 return;
    	 }
     }
     if(configPassword.length()>0) {
    	 if(!ConfigUtils.isAscii(configPassword)) { // English char only
    		 JOptionPane.showMessageDialog(this, this.asciiCharAdminPassphrase, this.invalidPassphraseTitle, JOptionPane.ERROR_MESSAGE);
       	  	 this.txtConfig.requestFocus();
   	     	 this.txtConfig.selectAll();
       	  	 return;
    	 }
     }

    try {
       String server=(String)this.cbxAuthServer.getSelectedItem();
       // This literal must match the combo item text exactly. For that choice, the typed domain is
       // sent as the auth server instead of the label.
       if("Active Directory or RADIUS".equals(server)) {
    	   server=this.txtDomain.getText().trim();
       }
        // These are recorded before the worker starts, so they hold the last attempt even if login
        // fails. savedUserName and savedAuthServer are static and shared by every dialog instance.
        savedHost = this.hostnameIP;
        savedPassword = this.password;
        savedUserName = userName;
        savedAuthServer=server;
        this.workerThread = new WorkerThread(this.hostnameIP, this.userName, this.password, server);
        this.workerThread.start();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Returns null rather than an empty string when no status passphrase was entered.
   */
  public String getStatusPasswd() {
	  String passwd=new String(this.txtStatus.getPassword());
	  return passwd.length()>0?passwd:null;
  }

  /**
   * Returns null rather than an empty string when no admin passphrase was entered.
   */
  public String getAdminPasswd() {
	  String passwd=new String(this.txtConfig.getPassword());
	  return passwd.length()>0?passwd:null;
  }

  
  public void notifyOKAction() {
    doOk();
  }

  public void notifyApplyAction() {
  }

  public void notifyCancelAction() {
    cancelAction();
  }

  public void notifyHelpAction() {
  }

  
  private void loadServersList(String[] list) {
    if (list == null) {
      return;
    }
    
    for (int i = 0; i < list.length; i++) {
      if (list[i] == null)
        continue;
      
      String name = list[i].trim();
      // Names are trimmed before the duplicate test, so " a" and "a" count once. Null and blank
      // entries are dropped.
      if ( name.equals("") || serverList.contains(name) ) {
        continue;
      }
      
      serverList.add(name);
    }
    
    // Trimming from the end keeps entries already in the shared static list ahead of newly added
    // ones. For example, with a limit of 3, an existing [a,b] plus input [c,d] becomes [a,b,c].
    while ( serverList.size() > MAX_NUMBER_OF_SERVERS ) {
      serverList.removeLast();
    }
  }

  private String[] getServersList() {
    String[] list = (String[])serverList.toArray(new String[0]);

    return list;
  }

  private void rememberServer(String name) {
    if (name == null)
      return;
    rememberIp(name);
    // The combo model is rebuilt from serverList so the list shown matches what gets stored.
    this.cbxIp.setModel(new DefaultComboBoxModel((String[])serverList.toArray(new String[0])));
    this.cbxIp.setSelectedItem(name);
    try {
      VpmProperties props = VpmProperties.getInstance();
      // stored as a ';'-terminated list of servers
      StringBuffer buffer = new StringBuffer();
      Iterator iterator = serverList.iterator();
      while (iterator.hasNext()) {
        buffer.append((String)iterator.next() + ";");
      }
      props.storeProperty("firebox.list", buffer.toString());
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  public void setUpgradeFilePath(String value) {
    upgradeFilePath = value;
  }

  public void setImageLogoFilePath(String value) {
    imageLogoFilePath = value;
  }

  
  public void setHTTPSExceptionListFilePath(String value) {
    httpsExceptionListFilePath = value;
  }

  public void setCustomLoginLogoFilePath(String value){
    customLoginLogoFilePath = value;
  }

  public void setCustomHeaderLogoFilePath(String value){
    customHeaderLogoFilePath = value;
  }

  public void setCustomBackgroundImageFilePath(String value){
    customBackgroundImageFilePath = value;
  }

  public void setCustomCssFileFilePath(String value){
    customCssFileFilePath = value;
  }

  
  public void setCustomAppLogoPath(String valueAppLogoPath) {
	  customAppIconPath=valueAppLogoPath;
  }

  
  public void setClientlessVpnAppName(String valueClientlessVpnAppName) {
	  clientlessVpnAppName=valueClientlessVpnAppName;
  }

  
  /**
   * Unlike doOk, this checks no passphrase fields. It requires a domain only when the AD/RADIUS
   * item is selected, not when the domain field is visible. Enter in the user or password field
   * also lands here.
   */
  void btnOK_actionPerformed(ActionEvent e) {
    try {
      showStatusMsg(this.lblStatusMsg, false, " ");
      if (busyFlag) {
        return;
      }
      if (this.cbxIp.isEditable())
        this.hostnameIP = ((String)this.cbxIp.getEditor().getItem());
      else {
        this.hostnameIP = ((String)this.cbxIp.getSelectedItem());
      }
      if ((this.hostnameIP == null) || (this.hostnameIP.trim().equals(""))) {
        error(this, enterServerIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        this.cbxIp.requestFocus();
        return;
      }
      this.userName = this.txtUserName.getText().trim();
      if (this.userName.equals("")) {
        error(this, enterUserNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        this.txtUserName.requestFocus();
        return;
      }
      this.password = new String(this.txtPassword.getPassword());
      if ((this.password == null) || (this.password.equals(""))) {
        error(this, enterPassPhraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        this.txtPassword.requestFocus();
        return;
      }
      String authServer=(String)this.cbxAuthServer.getSelectedItem();
      if("Active Directory or RADIUS".equals(authServer)) {
    	  authServer=this.txtDomain.getText().trim();
        if (authServer.equals("")) {
            error(this, enterDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.txtDomain.requestFocus();
            return;
        }
      }

      savedHost = this.hostnameIP;
      savedPassword = this.password;
      savedUserName = this.userName;
      savedAuthServer=authServer;
      this.workerThread = new WorkerThread(this.hostnameIP, this.userName, this.password, authServer);
      this.workerThread.start();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    try {
      // Cancel is ignored while busy.
      if (busyFlag) {
        return;
      }
      super.cancelAction();
      // Set only after a successful cancelAction. Because the field is static, the value is
      // visible to other instances.
      applianceFirmwareVersion = "-1";
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  void txtPassword_focusGained(FocusEvent e)
  {
  }

  void check_txtPassword(FocusEvent e)
  {
   // Keeps focus in the password field while it is empty.
   if (this.txtPassword.getPassword().length == 0)
   {
     this.txtPassword.requestFocus();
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

  public void setContentState()
  {
    String item = "";
    // The look-and-feel label colour is used to restore labels that were previously turned red.
    Color color = UIManager.getColor("Label.foreground");

    if (this.cbxIp.isEditable())
      item = (String)this.cbxIp.getEditor().getItem();
    else {
      item = (String)this.cbxIp.getSelectedItem();
    }
    // Checks stop at the first empty field. Only that label turns red, labels further down keep
    // their previous colour, and OK stays disabled.
    if ((item == null) || (item.trim().equals(""))) {
      this.btnOK.setEnabled(false);
      this.lblServer.setForeground(Color.red);
      return;
    }
    this.lblServer.setForeground(color);

    String user = this.txtUserName.getText().trim();
    if ((user == null) || (user.equals(""))) {
      this.btnOK.setEnabled(false);
      this.lblUserName.setForeground(Color.red);
      return;
    }
    this.lblUserName.setForeground(color);

    String pass = new String(this.txtPassword.getPassword());
    if ((pass == null) || (pass.equals(""))) {
      this.btnOK.setEnabled(false);
      this.lblPassword.setForeground(Color.red);
      return;
    }
    this.lblPassword.setForeground(color);

    if (this.txtDomain.isVisible()) {
      String dom = this.txtDomain.getText().trim();
      if ((dom == null) || (dom.equals(""))) {
        this.btnOK.setEnabled(false);
        this.lblDomain.setForeground(Color.red);
        return;
      }
      this.lblDomain.setForeground(color);
    }
    this.btnOK.setEnabled(true);
  }

  void cbxIp_itemStateChanged(ItemEvent e)
  {
    try {
      // Each selection change fires both DESELECTED and SELECTED events. Reacting only to SELECTED
      // avoids running the check twice.
      if (e.getStateChange() == ItemEvent.SELECTED)
        setContentState();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  public void this_windowClosing(WindowEvent e) {
    // The window cannot be closed while a login is in progress.
    if (this.busyFlag) {
      return;
    }
    super.this_windowClosing(e);
  }

  private void controlInput(boolean enable)
  {
    this.cbxIp.setEnabled(enable);
    this.txtUserName.setEnabled(enable);
    this.txtPassword.setEnabled(enable);
    this.cbxAuthServer.setEnabled(enable);
    this.txtDomain.setEnabled(enable);
    // Cancel is disabled together with the inputs, so the dialog cannot be left while input is
    // off.
    this.btnOK.setEnabled(enable);
    this.btnCancel.setEnabled(enable);
  }

  public void notifyStart()
  {
  }

  public void notifyInProgressStatus(String message)
  {
  }

  public void notifyInProgressPercentage(int percentage)
  {
    // Progress goes to the bar when it is shown and otherwise to the table. For example, 45 shows
    // as "45%" on the bar.
    if (pgbProgress.isVisible())
    {
      pgbProgress.setValue(percentage);
      pgbProgress.setString(percentage + "%");
    } else
    {
      progressTable.setProgress(Integer.valueOf(percentage));
    }
  }

  public void notifyDone() {
  }

  public void setCallback(ConnectApplianceCallback cb) {
    callback = cb;
  }

  public void dispose()
  {
    // The listener is removed before disposal so the manager stops calling into a disposed dialog.
    propManager.getApplianceManager().removeStatusListener(this);
    super.dispose();
  }

  private boolean handleLogin(String host, String uid, String pwd, String domain, int auditSession) throws Throwable 
  {
    IApplianceManager applianceMgr = propManager.getApplianceManager();
    // State is reset before each login so results from a previous attempt are not read.
    applianceMgr.resetState();

    showStatusMsg(this.lblStatusMsg, false, this.loggingInMsg);

    applianceMgr.logInApplianceOp(host, uid, pwd, domain, auditSession);

    // A non-empty result is read as user name at index 0 and source at index 1, so it must hold at
    // least two entries.
    ArrayList sessioninfo = applianceMgr.readWriteSessionToBeKilledOp();
    if (sessioninfo.size() > 0)
    {
      String uname = (String)sessioninfo.get(0);
      String cif = (String)sessioninfo.get(1);

      int retval = 0;
      // For "admin", the prompt names only the source, not the user.
      if (!uname.equals("admin"))
      {
        Object[] args = { uname, cif };
        retval = UtilDialog.confirm_yes_no(this, MessageFormat.format(this.sessionInitiatedByUserMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
      } else
      {
        Object[] args = { cif };
        retval = UtilDialog.confirm_yes_no(this, MessageFormat.format(this.sessionInitiatedFromsrcIPMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
      }

      // A return of 1 ends the login without killing the other session, and the method returns
      // false.
      if (retval == 1)
      {
        return false;
      }

      showStatusMsg(this.lblStatusMsg, false, this.terminatingSessionMsg);

      applianceMgr.killReadWriteSessionOp();
    }
    // True means the login went ahead, possibly after ending the other read-write session.
    return true;
  }

  
  /**
   * @return whether open firebox is from policy manager
   */
  public boolean isOpenFireboxFromPM(){
	  // The flag is static, so it is shared by all dialog instances.
	  return isOpenFireboxFromPM;	  
  }

  
  /**
 * @param isFromPM whether open firebox is from policy manager
 */
public void setOpenFireboxFromPM(boolean isFromPM){
	  // Setting it on one instance changes it for every instance.
	  isOpenFireboxFromPM = isFromPM;	  
  }

	/**
	 * Opens a device: logs in, checks versions, pulls licenses, certificates and config, builds
	 * the config DB, fetches optional lists, logs out and then tries to lock the device. Any
	 * Throwable logs out and is rethrown. The finally block always turns config-changed events
	 * back on and resets the appliance bean.
	 */
	private void handleDownloadConfig(
			String deviceName,
			String username,
			String passPhrase,
			String passPhrase2,
			int iBt)
					throws Throwable{

		propManager.notifyUIEvent(this,"firebox.open.start",deviceName+" "+username);
		IApplianceManager applianceBean = propManager.getApplianceManager();
		String validateErr;
		try{
			// Loading the downloaded config would otherwise fire config-changed events. The
			// finally block sets this back to false on every exit path.
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);

			propManager.getConfigManager().setConfigChanged(false, false);

			if(! handleLogin(
					deviceName,
					username,
					passPhrase,
					passPhrase2,
					iBt)){
				// Login failed or canceled
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applianceBean.logOutApplianceOp();
				returnCode = -1;
				dispose();
				return;
			}

			String verStr = applianceBean.getApplianceVersionOp();

			// This check runs before Version.compareVersion, so an incompatible appliance never
			// reaches the convert prompt.
			if (! WSMVersion.isWsmXtmVersionCompatible(verStr)){
				Object[] messageArguments = { WSMVersion.getCurrentXTMVersion(), verStr};
				String errWarnMsg = MessageFormat.format(pmIncompatibleApplianceVersionUpgradeMsg, messageArguments);
				UtilDialog.error(this, errWarnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(lblStatusMsg, false, loggedOutMsg);
				applianceBean.logOutApplianceOp();
				returnCode = -1;
				return;
			}

			// A result of -1 aborts with the conflict message and 1 asks to convert. Any other
			// value continues without a prompt.
			int verConflict = Version.compareVersion(verStr);
			if (verConflict == -1){
				Object[] messageArguments = {Version.getPmVersion(), verStr};
				String msg = MessageFormat.format(versionConflictMsg, messageArguments);
				UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(lblStatusMsg, false,loggingOutMsg);
				applianceBean.logOutApplianceOp();
				returnCode = -1;
				dispose();
				return;
			}
			else if(verConflict == 1){
				Object[] messageArguments = {verStr};
				String msg = MessageFormat.format(likeToConvertMsg, messageArguments);
				int val = UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);

				// Any answer other than 0 counts as a decline, not just an explicit no.
				if(val != 0){
					showStatusMsg(lblStatusMsg, false,loggingOutMsg);
					applianceBean.logOutApplianceOp();
					returnCode = -1;		//User declined the conversion
					dispose();
					return;
				}
			}

			// Set flag for v11.4 computing
			if (CatalogReader.compareVersion( "11.4" , verStr ) > 0) {
				// The log text treats a positive result as an appliance below 11.4. For example,
				// "11.3" gives false, while "11.4" (result 0) and later give true.
				propManager.setIs114Mode(new Boolean(false));
				logger.info("Setting to internal flag to v11.0-11.3");
			}
			else {
				propManager.setIs114Mode(new Boolean(true));
				logger.info("Setting to internal flag to v11.4");
			}

			showStatusMsg(lblStatusMsg, false,licenseRetrievalMsg);
			Vector fromToLicenseList = applianceBean.getApplLicensesOp();

			showStatusMsg(lblStatusMsg, false,certificatesRetrievalMsg);
			Vector fromToCertList=applianceBean.getApplCertsOp();
			// CA and proxy server certificates are optional; failures leave the lists empty
			Vector<CACertificateObj> fromToCaCertList = new Vector<CACertificateObj>();
			Vector<ProxyServerCertificateObj> fromToProxyServerCertList = new Vector<ProxyServerCertificateObj>();
			try {
				fromToCaCertList=applianceBean.getApplCaCertsOp();
				fromToProxyServerCertList=applianceBean.getApplProxyServerCertsOp();				
			} catch(Throwable e){
			}

			showStatusMsg(lblStatusMsg, false,configDownloadMsg);
			String configStr = applianceBean.downloadConfigOp();

			//Now generate config DB with the downloaded config
			showStatusMsg(lblStatusMsg, false, configDatabaseMsg);
			((VPMConfigManager)propManager.getConfigManager()).genConfigDBFromString(configStr);

			// Set the model of the system params to the appliance model
			((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().setForModel(
					CommUtil.getAppModel());

			// delete the current entries
			CertificateObj[] currentCerts = (CertificateObj[])propManager.getPropList("cert");
			// Certificates from a previously opened device are removed before the downloaded ones
			// are added. Without this they would stay mixed in. The CA and proxy lists below
			// follow the same order.
			propManager.delPropList(currentCerts);
			propManager.putPropList(fromToCertList.toArray());

			// delete the current entries
			CACertificateObj[] currentCaCerts = (CACertificateObj[])propManager.getPropList("cacert");
			propManager.delPropList(currentCaCerts);
			propManager.putPropList(fromToCaCertList.toArray());

			// delete the current entries
			ProxyServerCertificateObj[] currentProxyServerCerts = (ProxyServerCertificateObj[])propManager.getPropList("proxy-server-cert");
			propManager.delPropList(currentProxyServerCerts);
			propManager.putPropList(fromToProxyServerCertList.toArray());

			// adjust config file name
			propManager.getConfigManager().setConfigName("");
			String configName = VpmProperties.getInstance().getSaveConfigPath() + ConfigUtils.suggestFileName(propManager);			
			propManager.getConfigManager().setConfigName(configName);
			propManager.getConfigManager().setLoadConfigFromFile(false);

			// set appliance licenses
			propManager.getLicenseManager().loadApplLicenses(fromToLicenseList);

			// App Control support
			if (propManager.is114Mode() != null && propManager.is114Mode()) {
				int status= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL);
				int trialStatus= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL_TRIAL);
				if (status >= 0 || trialStatus >= 0) {
					downloadAppControlSigListFile(applianceBean, verStr,
							((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel() );
				}
			}

			// WebBlocker support
			// Only applicable for v11.7 and above appliances
			int compareVerInt = CatalogReader.compareVersion( "11.7", verStr);
			// A result of 0 or below means the appliance is 11.7 or later. For example, "11.7"
			// gives 0 and "11.6" gives a positive value.
			if (compareVerInt <= 0) {
				int status= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER);
				if (status >= 0) {
					downloadWebSenseCatListFile(applianceBean,
							((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel() );
				}
			}

			// DLP support
			if (propManager.is114Mode()) {
				int status= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_DLP);
				int trialStatus= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_DLP_TRIAL);
				if (status >= 0 || trialStatus >= 0) {
					downloadDLPContentCntrlListFile(applianceBean,
							((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel());
				}
			}

			// Geo file download support
			// Code will only get executed for v11.12 and above
			if (CatalogReader.compareVersion( "11.12", verStr) <= 0) {
				int status= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_RED);
				if (status >= 0) {
					downloadGeoCountryListFile(applianceBean);
				}
			}			

			if (CatalogReader.compareVersion( "12.1" , verStr ) <= 0) {
				downloadHTTPSExceptionList(applianceBean);		
				
			}
			
			// Events are re-enabled around finishOpening and the interface sync, so edits made by
			// the sync mark the config as changed. The saved flag is restored afterwards.
			boolean bIgnoreChangedEvt = propManager.getConfigManager().getIgnoreConfigChangedEvent();
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);

			propManager.finishOpening();

			validateErr = ConfigValidationUtils.syncIntfsWithDeviceOrMgmtServer(propManager);

			propManager.getConfigManager().setIgnoreConfigChangedEvent(bIgnoreChangedEvt);

			// Show the login banner
			LogonBannerObj bannerObj = (LogonBannerObj)propManager.getProp("logon-banner", "");
			// The logo is fetched here because the appliance session is closed a few steps below.
			if(isOpenFireboxFromPM && bannerObj != null && bannerObj.isEnableDisclaimer()) {
				showStatusMsg(lblStatusMsg, false,getLogonBannerLogoMsg);
				ImageIcon logoImage = applianceBean.getLogonBannerLogoOp(bannerObj.isEnableCustomLogo());
				LogonBannerDialog.loadLogoImage(logoImage);
			}

			// download vmhost configuration
			propManager.getConfigManager().setVmHostConfig(null);
			if (ConfigUtils.isCloudModel(propManager)) {
				String vmHostConfig = applianceBean.downloadVmHostOp();	
				propManager.getConfigManager().setVmHostConfig(vmHostConfig);
			}

			// Logout happens before locking, because the lock goes through the WSM server, not the
			// appliance session.
			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
			applianceBean.logOutApplianceOp();

			// Lock the opened firebox
			if (wsmServer != null) {
				showStatusMsg(lblStatusMsg, false, lockingDeviceMsg);
				// This stays false when connect fails, so a connection failure also produces the
				// warning. Locking is attempted only when a WSM server is set.
				boolean alreadyLocked = false;
				if(wsmServer.connect()) {
					// Try to lock the current device
					alreadyLocked = wsmServer.lockCurrentDevice();
				}

				if(! alreadyLocked) {
					// Failed to lock the device, clear out the current device info
					wsmServer.clearCurrentDevice();
					String unable2LockMsg = null;

					String loggedInUser = wsmServer.getLockedUser();
					// A null or empty user name falls back to the generic message.
					if (loggedInUser != null && ! loggedInUser.isEmpty()) {
						Object[] messageArguments = {loggedInUser};
						unable2LockMsg = MessageFormat.format(userLockedDeviceMsg, messageArguments);
					}
					else {
						unable2LockMsg = unableToLockDeviceMsg;
					}

					UtilDialog.warn(this, unable2LockMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
			}

			showStatusMsg(lblStatusMsg, false, doneMsg);

			// Refresh active features after refreshing licenses from appliance
			propManager.getLicenseManager().refreshActiveFeatures();

			returnCode = 0; //Successful
			dispose();

			// Show the logon banner dialog after this dialog is disposed
			if(isOpenFireboxFromPM && bannerObj != null && bannerObj.isEnableDisclaimer()) {
				LogonBannerDialog loginBannerDlg = new LogonBannerDialog(vpmFrame, "", propManager, true);
				loginBannerDlg.snapToCenter(this);
				loginBannerDlg.setVisible(true);
			}
			propManager.notifyUIEvent(this,"firebox.open.done",deviceName+" "+username);
		}
		catch(Throwable e){
			// The session is closed on any failure before the error propagates. The finally block
			// still runs after this.
			applianceBean.logOutApplianceOp();
			throw e;
		}
		finally{
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			// Reapplies the current changed state now that events are no longer ignored.
			propManager.getConfigManager().setConfigChanged(propManager.getConfigManager().isConfigChanged(), true);

			applianceBean.resetState();

			System.gc();
		}

		// Only a completed open reaches this point, because the early returns and the rethrow skip
		// it. The warning appears after cleanup and after the dialog is disposed.
		if(validateErr != null)
			UtilDialog.warn(this, fireboxContainsInvalidConfigMsg+"\n\n"+validateErr+invalidNetworkSettingsWarnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	}

	/**
	 * Runs the pre-upload checks in order, then uploads. Every failing check logs out, sets
	 * returnCode to -1, disposes the dialog and returns. Success sets returnCode to 0.
	 */
	private void handleUploadConfig(final String host, final String user, final String password, final String otp) throws Throwable {
		
		String eventObj = host + " " + user + " \"" + propManager.getConfigManager().getConfigName() +"\"";
		propManager.notifyUIEvent(this, "firebox.save.start", eventObj);

		IApplianceManager appMgr = propManager.getApplianceManager();
		
		String devIP=null;
		try {
			// A host name is resolved so the license check compares addresses. A resolution
			// failure becomes an error naming the host.
			InetAddress hostAddr = InetAddress.getByName(host);
			devIP = hostAddr.getHostAddress();
		} catch (Throwable ex) {
			Object[] pObj = new Object[]{host};
			String msg = MessageFormat.format(failToResolveHost, pObj);
			throw new Exception(msg);
		}

		boolean isIPv6=false;
		// Licensed IPv6 addresses are compared as strings, so the resolved address is put in the
		// same format first.
		if (IpHelper.isValidIPv6(devIP)) {
			isIPv6=true;
			devIP = IpHelper.getFormatedIPv6Address(devIP);
		}

		ArrayList<String> licensedIps = null;
		if (isIPv6) {
			licensedIps = ConfigUtils.getLicensedFireboxIP6s(propManager);
		} else {
			licensedIps = ConfigUtils.getLicensedFireboxIPs(propManager);
		}
		
		if (!licensedIps.contains(devIP)) {
			// Any answer other than Yes cancels the upload before login.
			if (UtilDialog.confirm_yes_no(this, ipAddrNotMatchMsg, ConfigConst.GENERIC_DIALOG_TITLE)!=0) {
				returnCode = -1;
				this.dispose();

				return;
			}
		}

		if (!doAuditCommentDlg()) {
			returnCode=-1;
			this.dispose();
		
			return;
		}

		try {
			// Changes made here, such as replacing certificates, are kept from raising
			// configuration change events until the final block.
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
			
			if (!handleLogin(host, user, password, otp, 2)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);

				appMgr.logOutApplianceOp();

				returnCode=-1;
				this.dispose();

				return;
			}
			
			String serialNum = getApplianceSerialNumber(appMgr);
	
			if (ModelInfo.isXtmV(serialNum) || ModelInfo.isFireboxV(serialNum)) {
				showStatusMsg(lblStatusMsg, false, checkingIntfCountMsg);

				boolean checkFailed = false;
				int intfsNum = appMgr.getApplPhysIntfNumOp();
				
				// A zero interface count is reported as an error and is not passed to the
				// enabled-interface check.
				if (intfsNum==0) {
					logger.error("Invalid number of physical interfaces for device");

					UtilDialog.error(this, msgIntfCountRequired, ConfigConst.GENERIC_DIALOG_TITLE);
					checkFailed=true;
				} else {
					String checkMsg = ConfigUtils.checkEnabledIntfCount(propManager, intfsNum);
	
					if (checkMsg!=null) {
						UtilDialog.error(this, checkMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	
						checkFailed=true;
	
						// The network configuration dialog is opened through the event queue so
						// the user can correct the enabled interface count.
						if (vpmFrame!=null) {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									vpmFrame.dialogNetConfig();
								}
							});
						}
					}
				}
	
				if (checkFailed) {
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
	
					appMgr.logOutApplianceOp();
	
					returnCode=-1;
					this.dispose();
	
					return;
				}
			}

	        // The access point license check runs only when the firmware version is at least
	        // 12.5.1.
	        if (CatalogReader.compareVersion("12.5.1", applianceFirmwareVersion)<=0) {
	            GatewayWirelessControllerObj gwcProp = (GatewayWirelessControllerObj) propManager.getProp("gateway-wireless-controller", "");

	            if (gwcProp != null) {
	                GwcGlobalSettingsObj gwcSettings = gwcProp.getGlobalSettingsObj();
	                if (gwcSettings != null && gwcSettings.isGwcEnabled()) {
	                AccessPointObj[] aps = gwcProp.getAccessPoints();
	                if (aps != null && aps.length > 0) {
	                    try {
	                        showStatusMsg(lblStatusMsg, false, apLicenseStatusMsg);
	    
	                        List<String> apsSNs = Arrays.asList(aps).stream().map(AccessPointObj::getApSn).collect(Collectors.toList());
	                        String apSns = Arrays.asList(aps).stream().map(AccessPointObj::getApSn).collect(Collectors.joining(","));
	    
	                        HashMap<String, String> apLicenseStatusMap = appMgr.getApLicenseStatusMapOp(apSns);
    
	                        List<String> apsWithoutValidLicense = new ArrayList<>();
	                        for (String sn : apsSNs){
	                            String licenseStatus = apLicenseStatusMap.get(sn);
    
	                            // A missing status, or one not starting with "activated" in any
	                            // case, counts as unlicensed. This only warns, and a failed lookup
	                            // only warns, so the upload still continues.
	                            if (licenseStatus == null || !licenseStatus.toLowerCase().startsWith("activated")) {
	                                apsWithoutValidLicense.add(sn);
	                            }
	                        }

	                        if (apsWithoutValidLicense.size()>0){
                                StringBuilder sb = new StringBuilder();
                                for (int i=0; i<apsWithoutValidLicense.size(); i++){
                                    sb.append(apsWithoutValidLicense.get(i));
                                    if (i!=apsWithoutValidLicense.size()-1){
                                        // Serials are separated by ", " with a line break after
                                        // every fourth, and the last gets a period. For example,
                                        // six serials give "a, b, c, d,<br>e, f."
                                        if ((i+1)%4 ==0){
                                            sb.append(",<br>");
                                        } else {
                                            sb.append(", ");
                                        }
                                    } else {
                                        sb.append(".");
                                    }
                                }
    
                                String wnMsg = MessageFormat.format(apNotHaveActivatedLicenseMsg, sb.toString());
                                UtilDialog.warn(this, wnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	                        }
	                    } catch (Exception ex){
	                        logger.error("Error retrieving access point license status: ", ex);
	                        UtilDialog.warn(this, apLicenseStatusCheckFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	                    }
    
	                }
	                }
	            }
	        }
	        
			showStatusMsg(lblStatusMsg, false, certificatesRetrievalMsg);
	
			Vector<CertificateObj> applCerts = appMgr.getApplCertsOp();
			
			// The configuration's certificates are replaced wholesale by the appliance's before
			// validateCertificates runs.
			CertificateObj[] previousCerts = (CertificateObj[]) propManager.getPropList("cert");
			propManager.delPropList(previousCerts);
			propManager.putPropList(applCerts.toArray());
			
			// Starts as empty lists so that, if retrieval fails, the earlier CA and proxy
			// certificates are still removed and nothing replaces them. If only the proxy call
			// fails, the CA certificates already fetched are kept.
			Vector<CACertificateObj> caCerts = new Vector<CACertificateObj>();
			Vector<ProxyServerCertificateObj> psCerts = new Vector<ProxyServerCertificateObj>();
			try{
				caCerts = appMgr.getApplCaCertsOp();
				psCerts = appMgr.getApplProxyServerCertsOp();
			} catch (Throwable ex) {}
			
			CACertificateObj[] cprevCACerts = (CACertificateObj[]) propManager.getPropList("cacert");
			propManager.delPropList(cprevCACerts);
			propManager.putPropList(caCerts.toArray());
			
			ProxyServerCertificateObj[] prevPsCerts = (ProxyServerCertificateObj[]) propManager.getPropList("proxy-server-cert");
			propManager.delPropList(prevPsCerts);
			propManager.putPropList(psCerts.toArray());
			
			if (!validateCertificates()) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);

				appMgr.logOutApplianceOp();
				returnCode=-1;
				this.dispose();
				return;
			}
			
			showStatusMsg(lblStatusMsg, false, fireBoxVersionCheckMsg);

			int checkVersion = checkModelVersionForUploadConfig(appMgr);
			if (checkVersion < 0) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);

				appMgr.logOutApplianceOp();
				returnCode=-1;
				this.dispose();

				return;
			}
			
			showStatusMsg(lblStatusMsg, false, clusterMasterCheckMsg);

			int checkCluster = checkClusterForUploadConfig(appMgr, host, user, password, otp, serialNum);
			if (checkCluster < 0) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);

				appMgr.logOutApplianceOp();
				returnCode=-1;
				this.dispose();

				return;
			}
			
			int valid = checkLicenseForUploadConfig(appMgr, serialNum);
			if (valid < 0) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);

				appMgr.logOutApplianceOp();
				returnCode=-1;
				this.dispose();

				return;
			}

			String applVersion = appMgr.getApplianceVersionOp();

			// dynamic routing policies check for v11.6 and later
			if (CatalogReader.compareVersion(applVersion, "11.6")>=0) {
				PolicyUtils.checkDynamicRoutingPolicies(this, propManager);
			}

			// upload WebSense category list file
			if (CatalogReader.compareVersion(applVersion, "11.7")>=0 && propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER)>=0) {
				uploadWebSenseCatListFile(appMgr, applVersion);
			}
			
			if (CatalogReader.compareVersion(applVersion, "11.10")>=0) {
				PolicyUtils.checkNTPService(this, propManager);
			}
			
			// Later checks depend on these properties, which match the connected device's version.
			propManager.setVersionDependentProps(applVersion);
			
			// DXCP setting
			SystemParamsObj systemParamObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
			if (systemParamObj!=null) {
				DXCPclientObj dxcpClientProp = systemParamObj.getDXCPclient();
				if (dxcpClientProp!=null && dxcpClientProp.getEnabled()) {
					showStatusMsg(lblStatusMsg, false, dxcpClientCheckMsg);
				
					String dxcpDeviceSN = dxcpClientProp.getDeviceSN();
					String dxcpClusterName = dxcpClientProp.getClusterName();
					
					FireClusterObj fcProp = systemParamObj.getFireClusterObj();
					if (fcProp==null || !fcProp.getEnabled()) {
						// Without a FireCluster, the DXCP client may name only this appliance's
						// serial number, compared case-insensitively. Any cluster name is
						// rejected. An empty serial or cluster name counts as unset.
						if ((dxcpDeviceSN!=null && !dxcpDeviceSN.isEmpty() && !dxcpDeviceSN.toLowerCase().equals(serialNum.toLowerCase())) || (dxcpClusterName!=null && !dxcpClusterName.isEmpty())) {
							UtilDialog.error(this, dxcpClientSnMismatchMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							
							showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		
							appMgr.logOutApplianceOp();
							returnCode=-1;
							this.dispose();
		
							return;
						}
					} else {
						// With FireCluster enabled, the rule is reversed. A set cluster name must
						// match the system name, case-insensitively, and any device serial number
						// is rejected.
						if ((dxcpClusterName!=null && !dxcpClusterName.isEmpty() && !dxcpClusterName.toLowerCase().equals(systemParamObj.getSystemName().toLowerCase()))
								|| (dxcpDeviceSN!=null && !dxcpDeviceSN.isEmpty())) {
							UtilDialog.error(this, dxcpClusterNameMismatchMsg, ConfigConst.GENERIC_DIALOG_TITLE);

							showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		
							appMgr.logOutApplianceOp();
							returnCode=-1;
							this.dispose();
		
							return;
						}
					}

					if (dxcpClientProp.getServerCaCert()!=null && !dxcpClientProp.getServerCaCert().isEmpty()) {
						showStatusMsg(lblStatusMsg, false, importCertMsg);

						String importCerts = appMgr.importCertOp(dxcpClientProp.getServerCaCert());
						// A non-null result is an import error. It is shown, but the upload
						// continues.
						if (importCerts!=null) {
							UtilDialog.error(this, MessageFormat.format(importCertErrorMsg, importCerts), ConfigConst.GENERIC_DIALOG_TITLE);
						}
					}
					
					// Remove DXCP client config after set up DXCP client
					dxcpClientProp.setDeviceSN(null);
					// The serial number, cluster name and server CA certificate are used once for
					// setup and then cleared from the configuration.
					dxcpClientProp.setClusterName(null);
					dxcpClientProp.setServerCaCert(null);
				}
				
				if (!checkDxcpDaasSettings(appMgr, applVersion)) {
					appMgr.logOutApplianceOp();
					
					returnCode=-1;
					this.dispose();
					
					return;
				}
				
				// Multiple read-write admin sessions not allowed
				Boolean allowMultipleRW = systemParamObj.getMgmtUserAllowMultipleRW();
				if (allowMultipleRW!=null && !allowMultipleRW) {
					ArrayList<?>[] sessions = appMgr.getAdminSessionsOp();
					if (sessions!=null) {
						// Element 0 holds the user names and element 1 the hosts of other admin
						// sessions. Only the hosts are shown in the prompt.
						ArrayList<String> usernames = (ArrayList<String>) sessions[0];
						ArrayList<String> hosts = (ArrayList<String>) sessions[1];
						
						if (usernames.size()>0 && hosts.size()>0) {
							// Any answer other than Yes aborts and logs out.
							if (UtilDialog.confirm_yes_no(this, MessageFormat.format(logoutOtherAdminSessionsMsg, String.join(", ", hosts)), ConfigConst.GENERIC_DIALOG_TITLE)!=0) {
								appMgr.logOutApplianceOp();
								returnCode=-1;
								this.dispose();
					
								return;
							}
						}
					}
				}
			}

			// A non-null message means the interfaces could not be synchronized. The upload aborts
			// and network settings are offered.
			String syncMsg = ConfigValidationUtils.syncIntfsWithDeviceOrMgmtServer(propManager);
			if (syncMsg!=null) {
				UtilDialog.error(this, syncMsg, ConfigConst.GENERIC_DIALOG_TITLE);

				appMgr.logOutApplianceOp();
				returnCode=-1;
				this.dispose();
				
				if (vpmFrame!=null) {
					SwingUtilities.invokeLater(() -> vpmFrame.dialogNetConfig());
				}

				return;
			}

			if (ConfigUtils.hasDAASclient(propManager)) {
				showStatusMsg(lblStatusMsg, false, daasRegistrationCheckMsg);

				if (!checkDaasRegistration(appMgr)) {
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					appMgr.logOutApplianceOp();
					returnCode=-1;
					this.dispose();
					return;
				}
			}
	
			// Upload happens only when the license check returns exactly 0. A positive result
			// skips the upload, but the run still ends as done with returnCode 0. Any negative
			// result has already aborted above.
			if (valid==0) {
				doUploadConfiguration(host, user, password, serialNum);
			}
			
			showStatusMsg(lblStatusMsg, false, doneMsg);
	
			if (showRebootDialog) {
				UtilDialog.info(this, rebootDeviceMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
			}
			
			this.returnCode = 0;
			this.dispose();
		} catch (Throwable ex) {
			// Logs out only if a session exists. A logout failure is swallowed so the original
			// exception is the one rethrown.
			if (appMgr.isLogin()) {
				try {
					appMgr.logOutApplianceOp();
				} catch (Throwable ex1) {
				}
			}
			throw ex;
		} finally {
			// Runs on every exit, including the early returns and exceptions. It ends the change
			// suppression set before login, marks the configuration unchanged, and undoes the
			// version-dependent properties set from the device version.
			propManager.notifyUIEvent(this, "firebox.save.done", eventObj);
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			propManager.getConfigManager().setConfigChanged(false, true);

			appMgr.resetState();
			
			System.gc();

			showRebootDialog = false;
			
			propManager.setVersionDependentProps("reset_all_dependent_props");
		}
	}

	
	/**
	 * Returns false only when a token is required and the user cancels the token dialog. The
	 * operation is cancelled first in that case.
	 */
	private boolean checkDaasRegistration(IApplianceManager appMgr) throws ApplianceManagerException, DataNotFoundException, JDOMException, IOException {
		if (!appMgr.isRegisteredWithDaasOp()) {
			if (!appMgr.tokenRequired()) {
				appMgr.registerWithDaasOP(null);
			} else {
				WGCloudRegDialog cloudDlg = new WGCloudRegDialog(this, true);
				cloudDlg.snapToCenter(this);
				cloudDlg.setVisible(true);

				String token = cloudDlg.getApiToken();
				if (token != null) {
					appMgr.registerWithDaasOP(token);
				} else {
					cancelOp(appMgr);
					return false;
				}
			}
		}
		
		return true;
	}

	
	/**
	 * Returns false only when the user declines removing DXCP objects. Accepting clears them from
	 * the configuration before the upload goes on.
	 */
	private boolean checkDxcpDaasSettings(IApplianceManager appMgr, String applVersion) throws Exception {
		SystemParamsObj systemParamObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
		if (systemParamObj==null) {
			return true;
		}

		boolean dxcpEnabled=false;
		String dxcpClientId="";
		if (systemParamObj.getDXCPclient()!=null) {
			dxcpEnabled = systemParamObj.getDXCPclient().getEnabled();
			dxcpClientId = systemParamObj.getDXCPclient().getClientID();
		}

		boolean daasEnabled=false;
		if (systemParamObj.getDAASclient()!=null) {
			daasEnabled = systemParamObj.getDAASclient().getEnabled();
		}

		IApplianceManager appMgr2 = propManager.getApplianceManager();

		boolean deviceDxcpEnabled=false;
		String deviceDxcpClientId = "";
		
		// On older firmware the device state stays disabled with an empty client id, so such
		// devices compare as having DXCP and DaaS off.
		if (CatalogReader.compareVersion(applVersion, "11.9.6")>=0) {
			DataContainer cm = appMgr2.getApplDxcpInfoOp();
			if (cm!=null) {
				deviceDxcpEnabled = MappingUtils.toOnOffFlag(cm.getString("enabled"));
				deviceDxcpClientId = cm.getString("client-id");
			}
		}
		
		boolean deviceDaasEnabled=false;
		if (CatalogReader.compareVersion(applVersion, "12.0")>=0) {
			DataContainer cm = appMgr2.getApplDaasInfoOp();
			if (cm!=null) {
				deviceDaasEnabled = MappingUtils.toOnOffFlag(cm.getString("enabled"));
			}
		}
		
		// A confirmation to remove DXCP objects is asked for by default. It is skipped only when
		// both sides run the same DXCP client, or both run DaaS, and the device settings match.
		// Mixed cases keep the default message. No prompt appears when the configuration holds no
		// DXCP objects.
		boolean needsConfirm = true;
		String confirmMsg = confirmRemoveDxcpObjsMsg;
		if (dxcpEnabled && deviceDxcpEnabled && dxcpClientId.equals(deviceDxcpClientId)) { // same dxcp client 
			if (ConfigUtils.isSameWithDeviceDxcpSetting(propManager, appMgr)) {
				needsConfirm = false;
			} else {
				confirmMsg = confirmRemoveUselessDxcpObjsMsg;
			}
		} else if (!dxcpEnabled && !deviceDxcpEnabled) { //both dxcp are disabled, check daas
			if (daasEnabled && deviceDaasEnabled) {
				if (ConfigUtils.isSameWithDeviceDxcpSetting(propManager, appMgr)) {
					needsConfirm = false;
				} else {
					confirmMsg = confirmRemoveUselessDaasObjsMsg;
				}
			} else if (daasEnabled!=deviceDaasEnabled) {
				confirmMsg = confirmRemoveDaasObjsMsg;
			}
		}

		if (needsConfirm) {
			if (ConfigUtils.hasDxcpObjs(propManager)) {
	        	if (UtilDialog.confirm_yes_no(this, confirmMsg, ConfigConst.GENERIC_DIALOG_TITLE)!=0) {
	        		return false;
	        	} else {
	        		clearUpAllDxcpObjs();
	        	}
			}
		}
		
		return true;
	}

	
	/**
	 * After the DXCP objects are removed, aliases, policy addresses and dynamic NAT entries are
	 * checked and corrected, and the UI is told that policies changed.
	 */
	private void clearUpAllDxcpObjs() {
		// Remove all DXCP objects
		ConfigUtils.removeAllDxcpObjs(propManager);

		ConfigUtils.checkAndCorrectAliases(propManager);
		ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
		ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
		propManager.notifyUIEvent(this, "policy.modify.done", null);
	}

	/**
	 * Handle save appliance licenses feature.
	 */
	private void handleSaveApplLicenses(Vector vecLicenses,
										String host,
										String username,
										String password,
										String passphrase) throws Throwable {

		// Appliance handle
		IApplianceManager applianceManager =  propManager.getApplianceManager();

    	// Retrieve license list from appliance
    	Vector vecApplLicenses = applianceManager.getApplLicensesOp();

		// See if any new licenses need to be added to the appliance
		Vector vecAllLicenses = propManager.getLicenseManager().getLicenseList();
		// A missing serial number becomes "" so the equals test below cannot throw, and the
		// license must then match through the cluster checks instead.
		String strAppSN = getApplianceSerialNumber(applianceManager);
		if(strAppSN == null){
			logger.error("Can not get the appliance's serial number.");
			strAppSN = "";
		}
		FireClusterObj clusterObj =  ((SystemParamsObj) propManager.getProp("system-parameters", "")).getFireClusterObj();

    	for (int x=0; x < vecAllLicenses.size(); x++) {

    	    LicenseObj lObj = (LicenseObj) vecAllLicenses.elementAt(x);

			// A local license is uploaded only if the appliance lacks an equal one and it is for
			// this appliance's serial number, or no cluster object exists, or its serial number
			// belongs to a cluster member.
			if( !VPMLicenseManager.sameExisted(vecApplLicenses, lObj) &&
				( strAppSN.equals(lObj.serialNumber) || clusterObj == null || clusterObj.getMember(lObj.serialNumber) != null)
				){

				// An upload can reboot the appliance, which ends the session. Each such upload
				// waits for the appliance and logs in again before the next license is sent, and a
				// timeout aborts the remaining uploads.
				boolean bRebootNeeded = applianceManager.uploadLicenseOp(lObj.getContent());
				logger.debug("Save license for device, " + lObj.serialNumber);

				if (bRebootNeeded) {

					// update UI components
					showStatusMsg(lblStatusMsg, false, restartingFireboxMsg);

					// wait until the Firebox finishes the reboot..
					if(applianceManager.waitUntilApplReadyOp()){
	                	// need to login again, because the session has lost
	                	reLogin(applianceManager, host, username, password, passphrase, 2);
					}else{
						// timeout
						throw new LicenseManagerException("Timeout! The Firebox is still out of contact!");
					}
				}

			}
		}

    	// See if any obsolete licenses need to be removed from the appliance
		for (int x=0; x < vecApplLicenses.size(); x++) {

    	    LicenseObj lObj = (LicenseObj) vecApplLicenses.elementAt(x);
    	    // An appliance license is removed only when it is absent from both the full local list
    	    // and vecLicenses. A null vecLicenses drops the second condition, so the full list
    	    // alone decides.
    	    if( (vecLicenses == null || VPMLicenseManager.notIncluded(vecLicenses, lObj)) &&
    	    	VPMLicenseManager.notIncluded(vecAllLicenses, lObj) ){

				applianceManager.removeLicenseOp(lObj.id);
    	    }
    	}

		// Update the local license cache
    	propManager.getLicenseManager().saveApplLicenses(vecLicenses);
	}

	/**
	 * Reset the management session with the appliance if it is no longer valid.
	 */
	private void reLogin(IApplianceManager applianceManager,
	                     String host,
	                     String username,
	                     String password,
	                     String passphrase,
	                     int mode) throws Throwable {

		// Returning early while the session is valid lets callers invoke this unconditionally.
		if (applianceManager.isMgmtSessionValidOp()) {
			return; // nothing to do
		}

		// Reset the appliance management handle, connect to appliance, and login
		applianceManager.resetState();
    	showStatusMsg(lblStatusMsg, false, loggingInMsg);
		applianceManager.logInApplianceOp(host, username, password, passphrase, mode);

		// Terminate any remote management session if necessary
		if (applianceManager.readWriteSessionToBeKilledOp().size() > 0) {
			showStatusMsg(lblStatusMsg, false, terminatingSessionMsg);
			applianceManager.killReadWriteSessionOp();
		}
	}

	/**
	 * Handle appliance reboot feature.
	 */
	private void handleReboot(String host, String username, String password, String passphrase) throws Throwable {

	    propManager.notifyUIEvent(this, "firebox.reboot.start", host + " " + username);

		IApplianceManager applianceManager =  propManager.getApplianceManager();


		// Add audit comment
		if (!doSendAuditComment(4)) {
			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();
			returnCode=-1;
			dispose();
			return;
		}

    	try {

    		if(!handleLogin(host, username, password, passphrase, 2)){
    			 // login failed or user cancelled
    			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
    			applianceManager.logOutApplianceOp();

    			returnCode=-1;
    			dispose();
    			return;
    		}

    		// Shut down the appliance
			showStatusMsg(lblStatusMsg, false, rebootingMsg);
			applianceManager.rebootApplianceOp();

    		// update UI components
			showStatusMsg(lblStatusMsg, false, rebootingFireBoxMsg);

    		// wait until the Firebox finishes the reboot..
		    if(!applianceManager.waitUntilApplReadyOp()){
		        String warnMsg = waitingForFireboxMsg;
		        logger.warn(warnMsg);
		        showStatusMsg(lblStatusMsg, false, warnMsg);
		        Thread.sleep(5*1000); // sleep for 5 seconds anyway
		    }

		    showStatusMsg(lblStatusMsg, false, doneMsg);

	    	returnCode=0;
    		dispose();

    	} catch (Throwable e) {
	    	// Cleanup and rethrow exception
	    	throw e;

    	} finally {
             // Sent on every exit from the try block, including failed login and exceptions, so
             // each start event after the audit check gets a matching done event.
             propManager.notifyUIEvent(this, "firebox.reboot.done", host + " " + username);

    	    applianceManager.resetState();
        }
	}

	/**
	 * Generates the status message displayed in the dialog while the Firebox is rebooting.
	 */
	private String rebootingFireBoxStatusMsg(WGDLInfo wgdInfo, String userName) {
		int timeoutMS = getRebootTimeout(wgdInfo, userName);
		// A non-positive timeout falls back to 480000 ms, which is 8 minutes.
		if (timeoutMS <= 0) {
			// Fall back to the default timeout of 8 minutes
			timeoutMS = 480000;
		}
		StringBuffer msg = new StringBuffer();
		// The html wrapper lets the label render the br line break.
		msg.append("<html>");
		msg.append(rebootingFireBoxMsg);
		// Embed appropriate warning message in dialog if reboot time is long.
		if (timeoutMS > 480000) {
			double width = pnlRoot.getPreferredSize().getWidth();
			double height = pnlRoot.getPreferredSize().getHeight();
	        pnlRoot.setPreferredSize(new Dimension((int) width, (int) height + 20));
			msg.append("<br/>");
			msg.append(MessageFormat.format(rebootingFireBoxWarningMsg, timeoutMS / (1000 * 60)));
		}
		msg.append("</html>");
		// Display appropriate message about the appliance going down.
		return msg.toString();
	}

	/**
	 * Handle appliance license download feature.
	 */
	private void handleDownloadLicenses(String host , String username, String password, String passphrase) throws Throwable {

		IApplianceManager applianceManager =  propManager.getApplianceManager();

		// Retrieve the current set of licenses from the appliance
    	try {
            // Licenses are read with login mode 1, while reboot, backup and license upload use
            // mode 2.
            if (!handleLogin(host, username, password, passphrase, 1)) {
                // login failed or user cancelled
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

    	    // update UI components
    	    if(callback != null){
    	    	callback.notifyStart(null);
    	    }
			showStatusMsg(lblStatusMsg, false, licRetrievalMsg);

	    	Vector appLicensesOp = applianceManager.getApplLicensesOp();

	    	if(callback != null){
	    	    callback.notifyFinish(appLicensesOp);
	    	}
    		showStatusMsg(lblStatusMsg, false, loggingOutMsg);
	    	applianceManager.logOutApplianceOp();
    		showStatusMsg(lblStatusMsg, false, doneMsg);

	    	returnCode=0;
    		dispose();
    	} catch (Throwable e) {
    		// Cleanup and rethrow exception
    		try {
    		    applianceManager.logOutApplianceOp();
    		} catch(Throwable t){
    		    // don't need to propagate the exception to the caller
    		}
    		throw e;
    	}finally{
    		// resetState runs on every exit, after any logout above.
    		applianceManager.resetState();
    	}
	}

	/**
	 * Handle appliance backup extended dialog in a new style.
	 */
	private void handleBackupEx(String host, String username, String password, String passphrase) throws Throwable {

	    // Retreive a handle to the appliance manager
	    IApplianceManager applianceManager =  propManager.getApplianceManager();
	    boolean needLogOut = true;

    	try {
		    if(!handleLogin(host, username, password, passphrase, 2)){
		        // login failed or user cancelled
	        	showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		    	applianceManager.logOutApplianceOp();
		    	returnCode=-1;
		    	dispose();
		    	return;
		    }

		    // Get Firebox info
            getApplianceInfo(applianceManager);

            // A result below zero means firmware older than 12.2.1, which gets the mode dialog.
            // 12.2.1 and later use BackupExDialog.
            if (CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") < 0) {
            	// Handle old style backup dialog (Firebox versions < 12.2.1)
            	BackupRestoreModeDialog restoreModeDlg = new BackupRestoreModeDialog(this);
            	restoreModeDlg.snapToCenter(this);
            	restoreModeDlg.setVisible(true);
            	boolean backupResult = true;
            	int returnOption = restoreModeDlg.getReturnCode();
            	if (returnOption == BackupRestoreModeDialog.BACKUP_OPTION) {
            		backupResult = handleBackup(host, username, password, passphrase);
            	}else if (returnOption == BackupRestoreModeDialog.RESTORE_OPTION){
            		backupResult = handleRestore(host, username, password, passphrase);
            		// Only a successful restore skips the logout below. A failed or cancelled
            		// restore still logs out through the false branch.
            		needLogOut = false;
            	}else{
            		backupResult = false;
            	}
            	// Any false result, including a dismissed mode dialog, logs out and sets
            	// returnCode -1.
            	if(!backupResult){
            		showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            		applianceManager.logOutApplianceOp();
            		returnCode=-1;
            		dispose();
            		return;
            	}
            } else {
            	// Handle new WebUI style backup dialog (Firebox versions >= 12.2.1)
		        int clusterMode = checkClusterOnDevice(applianceManager);
		        // Cluster modes above zero count as membership, except 4. Non-members and modes 1
		        // and 9 may open the backup dialog; other members get an error, and the method
		        // still finishes with returnCode 0.
		        boolean isClusterMember = (clusterMode > 0 && clusterMode != 4);
		        if ((clusterMode != 1
		                && clusterMode != 9 && isClusterMember)) {
		            String msg = backupAndRestoreBackupMemberMsg;
		            UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
		        } else {
		            BackupExDialog backupExDialog = new BackupExDialog(vpmFrame, propManager, CommUtil.getRSServer(), applianceModel, applianceFirmwareVersion, applianceBuildNumber, applianceName, isClusterMember, true);
		            backupExDialog.snapToCenter(this);
		            backupExDialog.setVisible(true);
		            // BackupExDialog decides whether the session is closed below.
		            needLogOut = backupExDialog.needLogout();
		        }
            }

            if (needLogOut) {
            	showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            	applianceManager.logOutApplianceOp();
            }

            showStatusMsg(lblStatusMsg, false, doneMsg);

            returnCode=0;
            dispose();

	    } catch (Throwable e) {
	        // cleanup and rethrow exception
	        try {
	            applianceManager.logOutApplianceOp();
	        } catch (Throwable t) {
	            // don't need to propagate this exception to the caller
	        }
	        throw e;
	    } finally {
            // Sent on every exit from the try block, including early returns and exceptions.
            propManager.notifyUIEvent(this, "firebox.backup.done", "this is image path");
	        applianceManager.resetState();
	    }
	}

	/**
	 * Handle appliance backup feature.
	 */
	private boolean handleBackup(String host, String username, String password, String passphrase) throws Throwable  {
	    String imgPath = "";

	    IApplianceManager applianceManager =  propManager.getApplianceManager();
	    WgXmlRpcResponse clusterInfoData = applianceManager.clusterInfoOp(null);
        // With clustering enabled, the first member's software_version is the reference. Any
        // member that differs asks the user to confirm, and an answer other than Yes returns
        // false.
        if (clusterInfoData != null && clusterInfoData.getInt("/cluster/info/enabled") == 1) {
            List memberList = clusterInfoData.getList("/cluster/info/member_list/member");
            String ver1 = null;
            boolean diffVer = false;
            for (Iterator iter = memberList.iterator(); iter.hasNext();) {
                Element member = (Element) iter.next();
                String ver = member.getChildText("software_version");
                if (ver1 == null)
                    ver1 = ver;
                if (!ver1.equals(ver))
                    diffVer = true;
            }
            if (diffVer) {
                if (UtilDialog.confirm_yes_no(this, clusterBackupDiffVersMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    return false;
            }
        }

	    String deviceName = applianceManager.getApplianceInfoOp().getString("package");
	    boolean isRichlandFamily = ModelInfo.isRichlandFirebox(deviceName);
	    String version = applianceManager.getApplianceVersionOp();
	    // Richland models on firmware 11.4 or later need an extra confirmation before backup.
	    boolean isFW114OrAbove = CatalogReader.compareVersion(version, "11.4") >= 0;
	    if (isRichlandFamily && isFW114OrAbove) {
	        if (UtilDialog.confirm_yes_no(this, xtm2BackupWarningMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
	            return false;
	    }

	    BackupRestoreDialog backupDialog = new BackupRestoreDialog(this, propManager, true, true);
	    backupDialog.setFireboxVersion(applianceManager.getApplianceVersionOp());
	    backupDialog.showDefaultPath(host);
	    backupDialog.snapToCenter(this);
	    backupDialog.setVisible(true);

	    int returnVal = backupDialog.getReturnCode();
	    String encKey = "";
	    String titlePrefix = "";
	    // Return code 0 means OK. Anything else counts as cancel and returns false, leaving logout
	    // and returnCode to the caller.
	    if (returnVal == 0) {
	        // User clicked OK button.
	        encKey    = backupDialog.getEncrytionKey();
	        imgPath   = backupDialog.getImagePath();

    		pgbProgressPane.setVisible(true);
    		progressTable.setVisible(false);

    		pgbProgress.setVisible(true);
    		pack();
    		// The image path is quoted so a path with spaces stays one argument in the event
    		// parameters.
    		String paramsOpt = host + " " + username + " \"" + imgPath + "\"";
    		propManager.notifyUIEvent(this, "firebox.backup.start", paramsOpt);

    		// update UI components
    		showStatusMsg(lblStatusMsg, false, backingUpImgMsg);

            applianceManager.backupImageOp(encKey, imgPath);
            // The backup path is stored as the default path for a later restore.
            VpmProperties.getInstance().storeProperty("main.menu.file.restore.path", imgPath);
	    } else {
	        // User clicked cancel button.
	        return false;
	    }

	    // update UI components
	    showStatusMsg(lblStatusMsg, false, loggingOutMsg);

	    if (!firmwareUpgradeAndSaveConfigOperation) {
	    	// Notify user where the image has been saved.
	    	UtilDialog.info(this, imgSavedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	    }

	    // update UI components
	    showStatusMsg(lblStatusMsg, false, doneMsg);

        return true;
	}

	private void handleBackupCluster(String host,String username, String password) throws Throwable {
		String imgPath = "";
		String paramsOpt = "";
		String clusterBackupPropertyFileName = "";
		// Retreive a handle to the appliance manager
		IApplianceManager applianceManager = propManager.getApplianceManager();
		String fwVersion = applianceManager.getApplianceVersionOp();
		// The image file name is derived from host and firmware version and fixed before the
		// dialog opens. The imgPath chosen in the dialog is used as the directory the image goes
		// into.
		clusterBackupPropertyFileName = BackupRestoreClusterDialog
				.getImageFilename(null, host, fwVersion);
		try {
			BackupRestoreClusterDialog backupDialog = new BackupRestoreClusterDialog(
					this, propManager, true, true);
			backupDialog.setFireboxVersion(fwVersion);
			backupDialog.showDefaultPath(host);
			backupDialog.snapToCenter(this);
			backupDialog.setVisible(true);

			int returnVal = backupDialog.getReturnCode();
			String encKey = "";
			if (returnVal == 0) {
				// User clicked OK button.
				encKey = backupDialog.getEncrytionKey();
				imgPath = backupDialog.getImagePath();

				pgbProgressPane.setVisible(true);
				progressTable.setVisible(false);

				pgbProgress.setVisible(true);
				pack();

				try {
					// Uses the static clusterInfo. A returned hint is only a warning and the
					// backup continues, while an exception aborts before backupImageOp runs and
					// sets returnCode -1.
					String hint = saveClusterBackupPropertyFile(clusterInfo, imgPath,
							clusterBackupPropertyFileName);
					if (hint != null) {
						UtilDialog.warn(this, hint, ConfigConst.GENERIC_DIALOG_TITLE);
					}
				} catch (Exception e) {
					UtilDialog.error(this, backupFailedMsg + "\n"
							+ e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
					returnCode = -1;
					dispose();
					return;
				}

				paramsOpt = host + " " + username + " \"" + imgPath + "\"";
				propManager.notifyUIEvent(this, "firebox.backup.start",
						paramsOpt);
				// update UI components
				showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
				applianceManager.backupImageOp(encKey, imgPath + File.separator
						+ clusterBackupPropertyFileName);
				VpmProperties.getInstance().storeProperty(
						"main.menu.file.restore.path", imgPath);
			} else {
				// User clicked cancel button.
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				returnCode = -1;
				dispose();
				return;
			}
			// update UI components
			if (!firmwareUpgradeAndSaveConfigOperation) {
				// Notify user where the image has been saved.
				UtilDialog.info(this, imgSavedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
			progressTable.setStatus(doneMsg);
			// update UI components
			showStatusMsg(lblStatusMsg, false, doneMsg);
			returnCode = 0;
			dispose();
		} catch (Throwable e) {
			try {
				applianceManager.logOutApplianceOp();
			} catch (Throwable t) {
				// don't need to propagate this exception to the caller
			}
			throw e;
		} finally {
			propManager.notifyUIEvent(this, "firebox.backup.done", paramsOpt);
			applianceManager.resetState();
		}
	}

	/**
	 * Handle appliance restore feature.
	 */
	private boolean handleRestore(String host, String username, String password, String passphrase) throws Throwable {
	    String imgPath = "";

	    IApplianceManager applianceManager =  propManager.getApplianceManager();
        int clusterMode = checkClusterOnDevice(applianceManager);
        // Restore is refused when the device reports cluster mode 1, 2 or 10. Each returns false,
        // which makes the caller log out.
        if (clusterMode == 1) {
            // You may not restore a single system image to a cluster.
            UtilDialog.info(this, cannotRestoreClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        if (clusterMode == 2 || clusterMode == 10) {
            UtilDialog.info(this, cannotRestoreClusterMemberMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

    	// The restart confirmation and the audit comment both come before the file dialog, and
    	// declining either returns false.
    	if (UtilDialog.confirm_yes_no(this, restartMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
    	    return false;
    	}

    	// Add audit comment
		if (!doSendAuditComment(3)) {
			return false;
		}

		BackupRestoreDialog backupDialog = new BackupRestoreDialog(this, propManager, true, false);
		backupDialog.setFireboxVersion(applianceManager.getApplianceVersionOp());
		backupDialog.showDefaultPath(host);
	    backupDialog.snapToCenter(this);
	    backupDialog.setVisible(true);

	    int returnVal = backupDialog.getReturnCode();
	    String encKey = "";
	    BackupImageHeader header = null;
	    String titlePrefix = "";

	    if(returnVal == 0){
            // User clicked OK button.
            encKey = backupDialog.getEncrytionKey();
            imgPath = backupDialog.getImagePath();

            String paramsOpt = host + " " + username + " \"" + imgPath + "\"";
            // The start event is sent before validation, so a rejected image or a declined size
            // prompt returns after it.
            propManager.notifyUIEvent(this, "firebox.restore.start", paramsOpt);

            // When the header is null, validation is skipped and length 0 is passed to
            // restoreImageOp.
            header = BackupImageHeader.parseHeader(new File(imgPath));
            boolean isImgValid = true;

            // If header != null, need to validate the image to make sure it's compatible with the appliance
            if (null != header) {
                isImgValid = validateBackupImage(applianceManager.getApplianceInfoOp(), header, encKey);
            }
            if (!isImgValid) {
                logger.debug("Failed image validation of " + imgPath + ", aborting restore.");
                return false;
            }

            // Prompt user when restoring large images to Edge or Yakima models.
            String devTypeName = ModelInfo.getModelName(applianceManager.getApplianceInfoOp().getString("sn"));
            if (ModelInfo.isDeviceTypeEdge(devTypeName) || ModelInfo.isYakima(devTypeName)) {
                // The limit is 10,000,000 bytes of the file on disk, about 9.5 MiB.
                if (new File(imgPath).length() > 10000000) {
                    String confRestoreBigEdge = confRestoreBigEdgeMsg;
                    if (UtilDialog.confirm_yes_no(this, confRestoreBigEdge, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                        return false;
                    }
                }
            }

            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);

            pgbProgress.setVisible(true);
            pack();
            int len = 0;
            if (null != header) {
                len = header.getSize();
            }

            // update UI components
            showStatusMsg(lblStatusMsg, false, restoreImgMsg);
            // len is the size read from the image header, not the file length checked above.
            applianceManager.restoreImageOp(encKey, imgPath, len);
            UtilDialog.info(this, imgRestoredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return true;
	    }

	    return false;

	}

	
	/**
	 * Restores one backup image to a cluster. If a second member reports device_state "6" and role
	 * "2", that member leaves the cluster, gets the image first and rejoins after this member is
	 * restored and back up. Without such a member only this appliance is restored. Each abort logs
	 * out, sets returnCode to -1 and disposes; the finally block runs on every exit.
	 */
	private void handleRestoreCluster(final String mgmtIp, final String username,
			final String passwd, final String domain) throws Throwable {

		IApplianceManager applMan = propManager.getApplianceManager();

		String applianceSerialNo = getApplianceSerialNumber(applMan);
		
		String origMgmtIp = null;
		String origMemberName = null;
		String otherMgmtIp = null;
		String otherMemberName = null;

		// Set only when the backup dialog is cancelled; the finally block then logs out and
		// disposes.
		boolean bFailedRestore = false;

		String eventOtherArgs = "";


		try {
			if (UtilDialog.confirm_yes_no(this, confirmClusterRestoreMsg,
					ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
				returnCode = -1;
				this.dispose();
				return;
			}

			if (!this.doSendAuditComment(3)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}

			BackupRestoreDialog dlg = new BackupRestoreDialog(this, propManager, true,false);
			dlg.setFireboxVersion(applMan.getApplianceVersionOp());
			dlg.showDefaultPath(mgmtIp);
			dlg.snapToCenter(this);
			dlg.setVisible(true);
			String fpath = "";
			String pwd = "";

			// A nonzero return code means no image was chosen; the return still passes through
			// finally.
			if(dlg.getReturnCode() != 0) {
				bFailedRestore = true;
				return;
			}

			pwd = dlg.getEncrytionKey();
			fpath = dlg.getImagePath();

			pgbProgressPane.setVisible(true);
			progressTable.setVisible(false);
			pgbProgress.setVisible(true);
			this.pack();

			showStatusMsg(lblStatusMsg, false, clusterCheckingForBackupMasterMsg);
			WgXmlRpcResponse nodes = applMan.clusterInfoOp(null);
			// This appliance is found by matching its serial number to member_id. If several
			// members qualify as backup master, the last one in the list wins.
			for(Iterator it = nodes.getList("/cluster/info/member_list/member").iterator(); it.hasNext();) {
				Element node = (Element)it.next();

				String memberId = node.getChildText("member_id");
				String deviceState = node.getChildText("device_state");
				String role = node.getChildText("role");
				String memberMgmtIp = node.getChildText("mgmt_ip");
				String memberName = node.getChildText("name");

				if (applianceSerialNo.equals(memberId)) {
					origMgmtIp = memberMgmtIp;
					origMemberName = memberName;
				}
				else {
					// check for the backup master
					if ("6".equals(deviceState)
							&& "2".equals(role)) {
						otherMgmtIp = memberMgmtIp;
						otherMemberName = memberName;
					}
				}
			}

			// The manager holds one session, so this member is logged out before another member is
			// logged in.
			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
			applMan.logOutApplianceOp();
			
			// if restoring to backup master
			if (otherMgmtIp != null) {
				if (!handleLogin(otherMgmtIp, username, passwd, domain, 2)) {
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					applMan.logOutApplianceOp();
					returnCode = -1;
					this.dispose();
					return;
				}
				
				showStatusMsg(lblStatusMsg, false, MessageFormat.format(clusterLeaveMsg, new Object[] {  otherMemberName }));
				applMan.clusterLeaveOp();

				// Fixed 10 s pause after the leave request before readiness is polled.
				Thread.sleep(10000L);
				if(!applMan.waitUntilApplReadyOp()) {
					String msg = MessageFormat.format(timeOutWaitingClusterMsg, new Object[] {otherMemberName});
					
					logger.warn(msg);
					UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
					returnCode = -1;
					this.dispose();
					return;
				}

				// A second login after the member has left; the earlier session is not reused.
				if (!handleLogin(otherMgmtIp, username, passwd, domain, 2)) {
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					applMan.logOutApplianceOp();
					returnCode = -1;
					this.dispose();
					return;
				}
				
				eventOtherArgs = mgmtIp + " " + username + " \"" + fpath + "\"";
				propManager.notifyUIEvent(this, "firebox.restore.start", eventOtherArgs);

				// The header is parsed again for each member because validation compares it with
				// the appliance currently logged in. If it is unreadable, validation is skipped
				// and size 0 is sent.
				BackupImageHeader imgHeader = BackupImageHeader.parseHeader(new File(fpath));

				// if the header is valid, validate backup image
				if (null != imgHeader) {
					if (!validateBackupImage(applMan.getApplianceInfoOp(), imgHeader, pwd)) {
						logger.debug("Failed image validation of " + fpath + ", aborting restore.");
						showStatusMsg(lblStatusMsg, false, loggingOutMsg);
						applMan.logOutApplianceOp();
						showStatusMsg(lblStatusMsg, false, "");
						// This return leaves returnCode unchanged and the dialog open; finally
						// still sends restore.done and resets the manager.
						return;
					}
				}
    
				int imgsize = 0;
				if (null != imgHeader) {
				    imgsize = imgHeader.getSize();
				}
				// show restoring image for other member
				showStatusMsg(lblStatusMsg, false, MessageFormat.format(restoreClusterImgMsg, new Object[] {otherMemberName}));
				applMan.restoreImageOp(pwd, fpath, imgsize);

				// show done for other member
				propManager.notifyUIEvent(this, "firebox.restore.done", eventOtherArgs);
			}
			
			if (!handleLogin(origMgmtIp, username, passwd, domain, 2)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}

			showStatusMsg(lblStatusMsg, false, MessageFormat.format(restoreClusterImgMsg, new Object[] {origMemberName}));
			eventOtherArgs = mgmtIp + " " + username + " \"" + fpath + "\"";
			propManager.notifyUIEvent(this, "firebox.restore.start", eventOtherArgs);

			// restore cluster image
			BackupImageHeader imgHeader = BackupImageHeader.parseHeader(new File(fpath));

			// if the header is valid, validate backup image
			if (null != imgHeader) {
				if (!validateBackupImage(applMan.getApplianceInfoOp(), imgHeader, pwd)) {
					logger.debug("Failed image validation of " + fpath + ", aborting restore.");
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					applMan.logOutApplianceOp();
					showStatusMsg(lblStatusMsg, false, "");
					return;
				}
			}
    
			int imgsize = 0;
			if (null != imgHeader) {
			    imgsize = imgHeader.getSize();
			}
			applMan.restoreImageOp(pwd, fpath, imgsize);

			// show done for cluster master
			propManager.notifyUIEvent(this, "firebox.restore.done", eventOtherArgs);

			// Only on the two-member path. A 15 s pause lets the restored member begin rebooting
			// before readiness is polled, then the other member rejoins.
			if (otherMgmtIp != null) {
				// wait for the cluster master to reboot
				Thread.sleep(15000L);
				
				showStatusMsg(lblStatusMsg, false,
						MessageFormat.format(rebootingClusterMsg, new Object[] {origMemberName}));
				if(!applMan.waitUntilApplReadyOp()) {
					String msg = MessageFormat.format(timeOutWaitingMsg, new Object[] {origMemberName});
					logger.warn(msg);
					UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
					returnCode = -1;
					this.dispose();
					return;
				}
			
				// now let the other member join the cluster again
				if (!handleLogin(otherMgmtIp, username, passwd, domain, 2)) {
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					applMan.logOutApplianceOp();
					returnCode = -1;
					this.dispose();
					return;
				}
		
				showStatusMsg(lblStatusMsg, false, MessageFormat.format(clusterJoinMsg, new Object[] {otherMemberName}));
				applMan.clusterJoinOp();
		
				Thread.sleep(10000L);
			}
						
			showStatusMsg(lblStatusMsg, false, doneMsg);

			if (otherMgmtIp != null) {
				UtilDialog.info(this, clusterRestoreDoneMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
			else {
				UtilDialog.info(this, imgRestoredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
       
			returnCode = 0;	
			this.dispose();
			  
		}catch (Throwable t) {
			throw t;
		}finally {
			if (bFailedRestore == true) {
				// logout
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;	
				this.dispose();
			}

			propManager.notifyUIEvent(this, "firebox.restore.done", eventOtherArgs);

			// clean up memory
			applMan.resetState();
		}
		
	}

	/**
	 * Logs in, fetches /lsd/country_spec/info and passes the response document to the callback, if
	 * one is set, between notifyStart and notifyFinish. Then logs out.
	 */
	private void handleDownloadCountryInfo(final String mgmtIp, final String username,
			final String passwd, final String domain) throws Throwable {
		IApplianceManager applMan = propManager.getApplianceManager();
		try{
			
			if(!handleLogin(mgmtIp, username, passwd, domain, 1)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}
			
			if (callback != null) {
				callback.notifyStart(null);
			}
			
			WgXmlRpcResponse rsp = CommUtil.clusterCmdXmlRpc("/lsd/country_spec/info");
			
			if (callback != null) {
				callback.notifyFinish(rsp.getDocument());
			}
			
			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
			applMan.logOutApplianceOp();
			showStatusMsg(lblStatusMsg, false, doneMsg);
			returnCode = 0;
			this.dispose();
		}catch(Throwable e){
			// log out before rethrowing; a failed logout is ignored
			try{
				applMan.logOutApplianceOp();
			}catch (Throwable subE) {
			}
			throw e;
		}finally{
			applMan.resetState();
		}
	}

		
	/**
	 * Checks run in this order: package, serial number, passphrase. The first failure shows its
	 * message and returns false. A missing header field raises DataNotFoundException and is
	 * reported as an invalid header.
	 */
	private boolean validateBackupImage(DataContainer applInfo, BackupImageHeader imgHeader, String pwd) {
		try {
			DataContainer bkupHdr = imgHeader.getDc();
			
			// check if the image is for same package
			String applPkg = applInfo.getString("package");
			// The header stores the package with a "Firebox " prefix: appliance package "ABC" must
			// match header package "Firebox ABC".
			applPkg = "Firebox " + applPkg;
			String backupImagePkg = bkupHdr.getString("package");
			if (!backupImagePkg.equals(applPkg)) {
				logger.debug("Backup image header validation: package mismatch.");
				Object[] arguments = {backupImagePkg, applPkg};
				UtilDialog.error(this, MessageFormat.format(imgNotRestoreMsg, arguments), 
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// check if the serial number same
			String applsn = applInfo.getString("sn");
			if (! bkupHdr.getString("sn").equals(applsn)) {
				logger.debug("Backup image header validation: sn mismatch.");
				// A serial mismatch only warns. Answering yes (0) continues to the passphrase
				// check.
				if(0 != UtilDialog.confirm_yes_no(this, serialNoNotMatchMsg, ConfigConst.GENERIC_DIALOG_TITLE)) {
					return false;
				}
			}

			// check if the backup passphrase is valid
			if (!imgHeader.validatePassphrase(pwd)) {
				logger.debug("Backup image header validation: passphrase mismatch.");
				UtilDialog.error(this, incorrectBackupPassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
    
			
			logger.debug("Backup image header validation succeeded.");
			return true;
		} catch (DataNotFoundException e) {
			logger.error("Invalid file header in backup image.");
			UtilDialog.error(this, invalidFileHeaderMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
	}

	
	/**
	 * If logout throws, returnCode is not set and the dialog stays open; the error is only
	 * printed.
	 */
	private void cancelOp(final IApplianceManager applMan) {
		try {
			applMan.logOutApplianceOp();
			returnCode = -1;	
			this.dispose();
		} catch (ApplianceManagerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upgrades or downgrades firmware on the logged-in appliance. Config-changed events are
	 * ignored until finally. finally always sends firebox.upgrade.done, paired with the start
	 * event sent here, and resets the manager.
	 */
	private void handleUpgrade(final String mgmtIp, final String username, final String passwd, final String domain) throws Throwable {
		String eventArgs = mgmtIp + " " + username + " \"" + upgradeFilePath + "\"";
		propManager.notifyUIEvent(this, "firebox.upgrade.start", eventArgs);
		
		final IApplianceManager applMan = propManager.getApplianceManager();
		
		try{
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
	
			// If we haven't already logged in, do it now
			if (!applMan.isLogin() &&
					!handleLogin(mgmtIp, username, passwd, domain, 2)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}
			
			// When this helper handles the upgrade, it does the whole job and the checks below are
			// skipped.
			if(handleUpgradeHAToFireCluster(applMan, upgradeFilePath, mgmtIp, username, passwd, domain)) {
				showStatusMsg(lblStatusMsg, false, doneMsg);
				propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
				returnCode = 0;
				this.dispose();
				return;
			}

			showStatusMsg(lblStatusMsg, false, fireBoxVersionCheckMsg);
			WGDLInfo fileDlInfo = WGDLInfo.getDlInfo(upgradeFilePath);
			if (checkApplianceVersionForFirmwareUpgrade(applMan, upgradeFilePath,fileDlInfo) < 0) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}
			
			File imagePath = new File(upgradeFilePath);
			// If the given file does not exist, the user picks another image, which must also pass
			// the wgu version check.
			if(imagePath == null || imagePath.exists() == false) {
				logger.info("handleUpgrade: imagePath is null ...hence calling selectFirewareImage()");
				imagePath = selectFirewareImage();
				if (imagePath == null || imagePath.exists() == false) {
					logger.info("handleUpgrade: imagePath is still null after calling selectFirewareImage()");
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					applMan.logOutApplianceOp();
					// These two returns leave returnCode unchanged and do not dispose the dialog.
					return;
				} else {
					boolean wguabv = VpmFrame.checkWguFileVersion(this, imagePath.getAbsolutePath());
					if(!wguabv){
						showStatusMsg(lblStatusMsg, false, loggingOutMsg);
						logger.info("handleUpgrade: logging out appliance as invalid wgu file version!");
						applMan.logOutApplianceOp();
						return;
					}
				}
			}
			
			if(!validateUpgradeImage(applMan.getApplianceInfoOp(),imagePath.getAbsolutePath())){
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}

			// "-1" means the version could not be read; the comparisons below still use it.
			String applianceVersionStr = getApplianceFirmwareVersion();
			if (applianceVersionStr.equals("-1")) {
				logger.info("handleUpgrade: getApplianceFirmwareVersion() returned -1");
			}

			String downgradeMsg = null;

			//Get the version info from the selected image file
			WGDLInfo imageDlInfo = WGDLInfo.getDlInfo(imagePath.getAbsolutePath());
			String fileImageVer = getDlVersion(imageDlInfo);
			if (fileImageVer == null) {
				logger.info("handleUpgrade: unknown version in the upgrade image");
			}
			boolean isSysaImage = isSysaDlImage(imageDlInfo);
			String fileImageDowngradeVer = getDlDowngradeVersion(imageDlInfo);
			// An image that carries a downgrade version takes neither the downgrade branch nor the
			// old-version check.
			boolean isDowngradeImage = ((fileImageDowngradeVer != null)? true: false);
			boolean isDslUpgrade = isDlDslUpgrade(imageDlInfo);
			String usbBackupImageName = "";
			String usbBackupImageAuth = "";

			int check = checkClusterOnDevice(applMan);
			boolean isCluster = (check > 0 && check != 4) ? true : false;
			// True only when compareVersion returns exactly 1, e.g. appliance 12.3 with image
			// 12.1. Its negation is passed to doUploadFirmware.
			boolean applVerHigher = (CatalogReader.compareVersion(applianceVersionStr, fileImageVer) == 1) ? true : false;
			if ((isSysaImage == true) && (isDowngradeImage == false) && (applVerHigher == true)) {
				// The image is older than the appliance firmware: this is a downgrade
				if (CatalogReader.compareVersion("11.7", applianceVersionStr) > 0) {
					// appliance firmware is too old to allow a downgrade
					UtilDialog.error(this, 
						MessageFormat.format(downgradeBlockMsg, applianceVersionStr, fileImageVer),
						ConfigConst.GENERIC_DIALOG_TITLE);
					cancelOp(applMan);
					return;
				}
				if ((CatalogReader.compareVersion(applianceVersionStr, "12.2.1") >= 0) && (isCluster == false) ) {
					// Offer the stored backup images before a downgrade from 12.2.1 or later; not offered for clusters
					List<Element> backupImages = CommUtil.getBackupImageList(getDlVersionWithBuild(imageDlInfo));
					// Each entry is tagged with where it is stored, Firebox or USB, before both
					// lists are merged for the picker.
					if (!backupImages.isEmpty()) {
						for (Element backupImage : backupImages)
							backupImage.addContent(new Element("storedOn").setText("Firebox"));
					}
					if (CommUtil.getUsbDriveConnectInfo() == true) {
						List<Element> usbBackupImages = CommUtil.getUsbBackupImageList(getDlVersionWithBuild(imageDlInfo));
						if (!usbBackupImages.isEmpty()){
							for (Element backupImage : usbBackupImages)
								backupImage.addContent(new Element("storedOn").setText("USB"));
							backupImages.addAll(usbBackupImages);
						}
					}
					if (!backupImages.isEmpty()) {
						BackupImageListDialog backupImgDlg = new BackupImageListDialog(this.vpmFrame, ConfigConst.GENERIC_DIALOG_TITLE, backupImages);
						backupImgDlg.snapToCenter(this);
						backupImgDlg.setVisible(true);
						int iRC = backupImgDlg.getReturnCode();
						if(iRC == 0) {
							usbBackupImageName = backupImgDlg.getSelectedImageName();
							usbBackupImageAuth = backupImgDlg.getSelectedUsbPassword();
						}
					}
				}
				// Choosing a stored backup image skips the downgrade confirmation; its name and
				// password go to the upload.
				if (usbBackupImageName.isEmpty()) {
					downgradeMsg = (isCluster && CatalogReader.compareVersion(applianceVersionStr, "12.2.1") >= 0) ? downgradeClusterConfirmMsg : downgradeConfirmMsg;
					if (UtilDialog.confirm_yes_no(this, MessageFormat.format(downgradeMsg, new Object[] {applianceVersionStr, fileImageVer}),
													ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
						cancelOp(applMan);
						return;
					}
				}
			}
			else if (isDslUpgrade == true) {
				// The placeholder gets either an empty string or the reboot notice.
				String confirmMsg = MessageFormat.format(dslUpgradeConfirmMsg, "");
				if (getDlNeedsReboot(imageDlInfo) == true) {
					confirmMsg = MessageFormat.format(dslUpgradeConfirmMsg, dslUpgradeConfirmRebootMsg);
				}
				if (UtilDialog.confirm_yes_no(this, confirmMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
					cancelOp(applMan);
					return;
				}
			}

			boolean minorVerCheck = false;
			// the old-version check below only applies to a two-digit minor version
			String [] temp = fileImageVer.split("\\.");
			if(temp != null && temp.length >= 2) {
				minorVerCheck = (temp[1].length() == 2) ? true : false;
			}

			// For such an image, an appliance below 11.9 must run exactly 11.7.5 or at least
			// 11.8.4. 11.6 gets the 11.7.5 message, 11.8.1 gets the 11.8.4 message, and 11.8.5
			// passes.
			if (isDowngradeImage == false && isDslUpgrade == false && CatalogReader.compareVersion("11.9", fileImageVer) < 0 && minorVerCheck == true) {

				if (CatalogReader.compareVersion("11.9", applianceVersionStr) > 0 &&
				    CatalogReader.compareVersion("11.7.5", applianceVersionStr) != 0 &&
				    CatalogReader.compareVersion("11.8.4", applianceVersionStr) != 0) {

					String message = "";
					if (CatalogReader.compareVersion("11.7.5", applianceVersionStr) > 0) {
						message = oldVersionBelow11_7_5Str;
					} else if (CatalogReader.compareVersion("11.8.4", applianceVersionStr) > 0) {
						message = oldVersionBelow11_8_4Str;
					}
					if (message.isEmpty() == false) {
						UtilDialog.error(this, message, ConfigConst.GENERIC_DIALOG_TITLE);
						cancelOp(applMan);
						return;
					}
				}
			}

			// Uses the static applianceFirmwareVersion field, not applianceVersionStr. A negative
			// value aborts. Only 0 uploads below; a positive value skips the upload but still
			// reports done.
			int joinCluster = checkUpgradeCross120(applianceFirmwareVersion, getDlVersion(imageDlInfo));
			if(joinCluster < 0) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}
  
			// Clusters are upgraded elsewhere; this return skips the progress pane and the done
			// status, but finally still runs.
			if (isCluster) {
				handleUpgradeCluster(mgmtIp, username, passwd, domain, imageDlInfo);	    
				return;
			}

			pgbProgressPane.setVisible(true);
			progressTable.setVisible(false);
			pgbProgress.setVisible(true);
			this.pack();

			if(joinCluster == 0) {
				// The upload uses upgradeFilePath, not an image picked above.
				doUploadFirmware(mgmtIp, username, passwd, domain, new File(upgradeFilePath), imageDlInfo, usbBackupImageName, usbBackupImageAuth, !applVerHigher);
			}

			showStatusMsg(lblStatusMsg, false, doneMsg);
			
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			returnCode = 0;
			this.dispose();
		}catch(Throwable t) {
			// Logs out only if a session exists; a failed logout is ignored and the original error
			// is rethrown.
			if (applMan.isLogin()) {
				try {
					applMan.logOutApplianceOp();
				} catch (Throwable subE) {
				}
			}
			throw t;
		}finally{
			// Reset ignoreConfigChangedEvent
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			
			propManager.notifyUIEvent(this, "firebox.upgrade.done", eventArgs);

			//clean up memory 
			applMan.resetState();
			//recycle used memory
			System.gc();
		}
		
	}

	/**
	 * Builds the name of the automatic backup image, limited to 127 characters.
	 */
	private String generateAutoBackupImageName()
	{
		String suffix = "-" + applianceModel + "-auto-backup-" + applianceFirmwareVersion + ".B" + applianceBuildNumber
				+ ".fxi";
		String name = applianceName;
		// shorten the appliance name so that the suffix still fits
		int maxNameLen = 127 - suffix.length();
		if (name.length() > maxNameLen) {
			name = name.substring(0, maxNameLen);
		}
		return name + suffix;
	}

	/**
	 *  Upgrades the members of the cluster with the selected image.
	 */
	private void handleUpgradeCluster(String host, String user, String pass, String key,
			WGDLInfo dlInfo) throws Throwable
	{
		String upgradeAction = host + " " + user + " \"" + upgradeFilePath + "\"";
		propManager.notifyUIEvent(this, "firebox.upgrade.start", upgradeAction);

		IApplianceManager appManager = propManager.getApplianceManager();		
		try{
		    getApplianceInfo(appManager);
		    propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
		    
		    File ipcImage = new File( upgradeFilePath);
		    
		    // ask to save open file, if there's one
		    if (propManager.getConfigManager().isConfigChanged()){
		    	int saveFlag = VpmFrame.saveCurrentFile( propManager, this, true);
		    	if (saveFlag == 1){
		    		// canceled
		    		showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		    		appManager.logOutApplianceOp();
		    		showStatusMsg(lblStatusMsg, false, " ");
		    		return;
		    	}
		    }
		    
		    // build table data from cluster info
		    Object[][] devices = getClusterDevices(applianceSn); 
		    Object[][] selDevices = null;

			boolean clusterMode = clusterInfo.getInt("/cluster/info/mode") == 1 ? true : false;

			String appVersion = getApplianceFirmwareVersion();
			String dlVersion = getDlVersion(dlInfo);
			
			// detects if image is going to downgrade this appliance
			boolean downgradesAppliance =
				getDlDowngradeVersion(dlInfo) != null || CatalogReader.compareVersion(appVersion, dlVersion) == 1;

			// whether the image is a sysa-dl image
			boolean riImageSysa = isSysaDlImage(dlInfo);

			// automatic backup for firmware from 12.2.1 up to 12.3
			if (CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") >= 0
					&& CatalogReader.compareVersion(applianceFirmwareVersion, "12.3") < 0) {
				if (!downgradesAppliance){
					try {
					    appManager.backupImageExOp(generateAutoBackupImageName());
					} catch (Throwable dlEx) {
						UtilDialog.error(this, dlEx.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
						showStatusMsg(lblStatusMsg, false, loggingOutMsg);
						appManager.logOutApplianceOp();
						returnCode = -1;
						dispose();
						return;
					}
				}
			} else if (CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") < 0) {
				// older firmware: ask whether to back up the members first
				boolean nextStep =
					(UtilDialog.confirm_yes_no(
							this,
							wantFireBoxBackupMsg,
							ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION);
		
					if (nextStep) {
		
						int backupRi =
							backupClusterFirewareImage(appManager, devices, host, user, pass);

						// The upgrade goes on if the backup returned YES. Otherwise the user must
						// confirm continuing without it.
						nextStep =
							backupRi == JOptionPane.YES_OPTION
									|| (UtilDialog.confirm_yes_no(
									this,
									continueUpgradeMsg,
									ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION);
		
						if (!nextStep) {
							showStatusMsg(lblStatusMsg, false,  loggingOutMsg);
							appManager.logOutApplianceOp();
							returnCode = -1;
							dispose();
							return;
						}
						// log in again after the backup
						reLogin(appManager, host, user, pass, key, 2);
					}
			}
	
			// If no audit comment is sent, the upgrade is abandoned and the dialog closes with -1.
			if (!doSendAuditComment(1)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				appManager.logOutApplianceOp();
				returnCode = -1;
				dispose();
				return;
			}
	
			// save the appliance licenses
			if (!appManager.checkActiveSecondaryOp()) {
				showStatusMsg(lblStatusMsg, false, savingLicenseMsg);
				handleSaveApplLicenses(null, host, user, pass, key);
			}
			
			// handling of the upgrade batch: one or collection
			boolean singleDeviceUpgrade = true;
			// Stays true only when the logged-in host matches none of the members' column 2
			// addresses. MOCU is considered only in that case.
			for (int i = 0; i < devices.length; i++) {
				if (host.equals(devices[i][2])){
					singleDeviceUpgrade =  false;
					break;
				}
			}

			// check for MOCU
			boolean doMocu = 	singleDeviceUpgrade && // single device upgrade
								riImageSysa && // sysa_dl Image
								!downgradesAppliance && // only upgrade, not downgrade
								propManager.supportsMOCU(getApplianceFirmwareVersion()) && // MOCU is supported on the fw of this device
								appManager.precheckUpgradeClusterOp(host, user, pass, key); // Precheck for mocu succeeded

	
			// select members to be upgraded
			if(!doMocu){
								
				// show the list with devices and let user select
				SelectClusterMemberDialog memberDlg = new SelectClusterMemberDialog(this, true);
				memberDlg.setData(devices);
				memberDlg.pack();
				memberDlg.snapToOffCenter(this);
				memberDlg.setVisible(true);
			
				if (0 == memberDlg.getReturnCode()) {
					selDevices = memberDlg.getData();
				}
				
			} else {
				// Mocu supported by the cluster and the dlImage to Upgrade. Select all the cluster
				selDevices = devices;
			}
				
			if (selDevices == null || selDevices.length == 0) {
				// nothing selected: log out
				showStatusMsg(lblStatusMsg, false,  loggingOutMsg);
				appManager.logOutApplianceOp();
				returnCode = -1;
				dispose();
				return;
			}
			
			// update and redraw upgrade controls
			progressTable.setData(selDevices);
			progressTable.setInfo(clusterUpgradeTableMsg);
			pgbProgressPane.setVisible(false);
			progressTable.setVisible(true);
			pack();	
			
			// do logout before starting operations
			appManager.logOutApplianceOp();

			if (doMocu) {
				upgradeClusterForMOCU(appManager, selDevices, ipcImage, host, user, pass, key, dlInfo,
						applianceModel, dlVersion, appVersion,
						riImageSysa, downgradesAppliance);
			} else {
				upgradeClusterForEachDevice(appManager, selDevices, ipcImage, host, user, pass, key, dlInfo,
						applianceModel, dlVersion, appVersion,
						riImageSysa, downgradesAppliance);
			}
		}catch(Throwable e){
			
			// do logout before throwing exception
			if (appManager.isLogin()) {
				try{
					appManager.logOutApplianceOp();
				}catch(Throwable argh){
					// do nothing
				}
			}
			throw e;
		} finally {
			// re-enable config change notifications
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			propManager.notifyUIEvent(this, "firebox.upgrade.done", upgradeAction);
			appManager.resetState();			
			System.gc();
		}
	}

	/**
	 * Upgrades the selected members in one cluster operation. It then polls each member in table
	 * order until every one has received the image and rebooted, or one has failed.
	 */
	private void upgradeClusterForMOCU( IApplianceManager appManager, Object[][] devices, File ipcImage, String host, String user, String pass, String key,
										WGDLInfo dlInfo, String appModel, String dlVersion, String appVersion, boolean riImageSysa, boolean downgradesAppliance) throws Throwable{
		
		boolean allOk = true;

		// States are keyed by the column 1 value as a string. Rows with equal values share one
		// entry.
		Hashtable<String,String> deviceStates = new Hashtable<String, String>();	
		for (int i = 0; i < devices.length; i++) {
			deviceStates.put(devices[i][1].toString(), incompleteStr);
		}
		
		// start on the last row of the table
		int lastIndex = devices.length - 1;
		
		// update text for current member image upload
		progressTable.setCurrentRow(lastIndex);
		progressTable.setStatus(loggingInMsg);
		progressTable.setProgress(new Integer(0));

		try
		{
			if(!handleLogin(host, user, pass, key, 2))
			{
				progressTable.setStatus(loggingOutMsg);
				progressTable.setVisible(false);
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				appManager.logOutApplianceOp();
			}
			progressTable.setStatus(mocuUploadingOSImgMsg);
			progressTable.setProgress(new Integer(1));
			showStatusMsg(lblStatusMsg, false, mocuUploadingOSImgMsg);	
			
			String deviceSerial = null;
			if(devices.length == 1){
				deviceSerial = devices[0][1].toString();
			}
			// A null serial upgrades the whole cluster. Only a one-row table names a single member
			// by its column 1 serial.
			appManager.upgradeClusterOp(ipcImage.getAbsolutePath(), deviceSerial); // no serial: whole cluster
			appManager.logOutApplianceOp();
			
			progressTable.setProgress(new Integer(0));
			// Ends once any member is marked failed or none is left incomplete. A failed wait
			// breaks the inner loop after marking its member failed, so this check then stops the
			// whole series.
			while (!checkAllMembersUpgraded(deviceStates)){
				for(int i = 0; i < devices.length; i++){
					lastIndex = i;
					progressTable.setCurrentRow(lastIndex);
					progressTable.setStatus(mocuReceivingMsg);
					// 480000 ms is the 8 minute wait for the member to receive the image. The
					// reboot wait below takes its timeout from the image and model.
					if(!appManager.waitForClusterOp(devices[lastIndex][1].toString(), host, user, pass, key, 480000, false)){ //wait 8 min
						deviceStates.put(devices[lastIndex][1].toString(), failedStr);
						allOk = false;
						break; //stop update series
					}
					progressTable.setStatus(mocuRebootingMsg);
					if(!appManager.waitForClusterOp(devices[lastIndex][1].toString(), host, user, pass, key, getRebootTimeout(dlInfo, appModel), true)){
						deviceStates.put(devices[lastIndex][1].toString(), failedStr);
						allOk = false;
						break; //stop update series
					}else{			
						deviceStates.put(devices[lastIndex][1].toString(), successStr);
					}
				}
			}
		} catch (Throwable e) {
			logger.error(e);
			UtilDialog.error(this, e.getLocalizedMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
			progressTable.setStatus(e.getLocalizedMessage());
			allOk = false;
			
			// log out after the failure
			if (appManager.isLogin())
			{
				try
				{
					appManager.logOutApplianceOp();
				} catch (Throwable argh)
				{
					// do nothing
				}
			}
			deviceStates.put(devices[lastIndex][1].toString(), failedStr);
		}
		
		// The device upgrade status will be displayed all at the end
		String text = "";
		if (allOk){
			text = "<html>" + clusterUpgradeSuccessMsg;		
		}else{
			text = "<html>" + clusterUpgradeFailedMsg;
		}
		
		for (int i = 0; i < devices.length; i++) {
			text += "<p>Device " + devices[i][1] + " - " + deviceStates.get(devices[i][1]);
		}
		text += "</html>";
		
		UtilDialog.info(this, text, ConfigConst.GENERIC_DIALOG_TITLE);
		
		// The download is offered only for an upgrade that succeeded, used a sysa-dl image,
		// changed the version and reached 12.0 or later.
		if (riImageSysa && !downgradesAppliance && allOk
				&& dlVersion != null  && appVersion != null
				&& CatalogReader.compareVersion(dlVersion, appVersion) != 0
				&& WSMVersion.isWsmXtmVersionCompatible(dlVersion)
				&& CatalogReader.compareVersion("12.0", dlVersion) <= 0) {

			// after an upgrade to 12.0 or later, offer to download the configuration from the device
			if (UtilDialog.confirm_yes_no(this, configDownloadAskMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION) {
					progressTable.setStatus(configDownloadMsg);
					handleDownloadConfig(host, user, pass, key, 2);
			}
		}
		
		progressTable.setStatus(doneMsg);
		// Only full success sets 0 and closes the dialog. On failure it stays open with -1 so the
		// table remains visible.
		if (allOk){
			showStatusMsg(lblStatusMsg, false, doneMsg);
			// OK button -> close this dialog
			returnCode = 0;
			dispose();
		} else {
			// handle error
			showStatusMsg(lblStatusMsg, false, doneMsg);
			returnCode = -1;
		}
	}

	
	/**
	 * Answers whether polling can stop: true as soon as one member failed, otherwise true only
	 * when no member is still incomplete. An empty table gives true at once.
	 */
	private boolean checkAllMembersUpgraded(Hashtable<String,String> deviceStates){

		boolean hasIncomplete = false;
		for (String status : deviceStates.values()) {
			if(failedStr.equals(status)){
				return true; //regardless it is when there is a failed, the process should ends.
			}
			if(incompleteStr.equals(status)) {
				hasIncomplete = true;
			}
		}
		
		return !hasIncomplete;
	}

	
	/**
	 * Upgrades the selected members one after the other.
	 */
	private void upgradeClusterForEachDevice( IApplianceManager appManager, Object[][] devices, File ipcImage, String host, String user, String pass, String key,
			WGDLInfo dlInfo, String appModel, String dlVersion, String appVersion, boolean riImageSysa, boolean downgradesAppliance) throws Throwable{
		
		boolean allOk = true;
		boolean memberUpgraded = false;

		if (dlVersion == null) {
			logger.info("handleUpgradeCluster: unknown version in the upgrade image");
		}

		String fullVersion = getDlVersionWithBuild(dlInfo);

		// DEVICE STATUS
		// ==============
		Hashtable<String,String> deviceStates = new Hashtable<String, String>();	
		for (int i = 0; i < devices.length; i++) {
			deviceStates.put(devices[i][1].toString(), incompleteStr); 
		}
		
		String loggingMsg = imgUploadOSSuccessfullyMsg;
		boolean askedForUpgradeDisrup = false;
		
		for (int i = 0; i < devices.length; i++) {

			// A member whose cluster version differs from the image's
			// disrupts the cluster; the user is asked only once.
			boolean upgradeDisrupt = false;
			// A member with no cluster version is only logged and counted as not disrupting.
			if (devices[i][4] != null){
				upgradeDisrupt = !devices[i][4].equals(getDlClusterVersion(dlInfo));
			}else{
				logger.error("Unknown cluster_version for member " + devices[i][1]);
			}
			
			// Only the first disrupting member triggers the question. Declining stops before any
			// member is touched and leaves every state incomplete.
			if( upgradeDisrupt && !askedForUpgradeDisrup ){
				// ask the user: upgrade the cluster or not?
				int answerDisrup = UtilDialog.confirm_yes_no(
						this,
						clusterUpgradeDisruptMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				askedForUpgradeDisrup = true;
				if( answerDisrup != JOptionPane.YES_OPTION )
				{
					allOk = false;
					break; // operation cancelled: exit
				}		
			}
			
			// update text for current member image upload
			progressTable.setCurrentRow(i);
			progressTable.setStatus(loggingInMsg);
			progressTable.setProgress(new Integer(0));

			String deviceIp = (String)devices[i][2];
			

			try
			{
				// Now starts the update of members.
				if(!handleLogin(deviceIp, user, pass, key, 2))
				{
					progressTable.setStatus(loggingOutMsg);
					progressTable.setVisible(false);
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					appManager.logOutApplianceOp();
					allOk = false;
				}else{
					progressTable.setStatus(uploadingOSImgMsg);
					progressTable.setProgress(new Integer(1));
					showStatusMsg(lblStatusMsg, false, uploadingOSImgMsg);	
					if(appManager.upgradeApplianceOp(ipcImage.getAbsolutePath(), false, "", "")){
							String rebootingMsg = rebootingFireBoxStatusMsg(dlInfo, appModel);
							progressTable.setStatus(rebootingMsg);
							showStatusMsg(lblStatusMsg, false, rebootingMsg);		
							pack();
							progressTable.setProgress(new Integer(0));
					}else{
						appManager.logOutApplianceOp();
					}
					
					// Gives the member 15 s after the upload before any wait or login is
					// attempted.
					Thread.sleep(15000L);
					
					// A downgraded member is not waited for. It counts as upgraded for the later
					// configuration download even though its state is not successStr.
					if (downgradesAppliance) {
						// downgrades appliance so don't wait for the backup master
						deviceStates.put(devices[i][1].toString(), successDowngradeStr); 
						loggingMsg = imgUploadOSSuccessfullyMsg;
						logger.info(imgUploadOSSuccessfullyMsg);
						
						progressTable.setStatus(loggingMsg);
						progressTable.setProgress(new Integer(100));// set as completed so that we won't see the progress bar
						memberUpgraded = true;
						
					} else {
						
						// SUCCESS - NOT DOWNGRADE
						// ==================
						
						// With more than one member, poll for the
						// "Backup Master" starting up so that the next
						// login is less hazardous.
						
						if (devices.length > 1
								&& (i == devices.length - 1 || !upgradeDisrupt)) 
						{
							if (!appManager.waitForBackupMasterOp(deviceIp, user, pass, key, getRebootTimeout(dlInfo, appModel)))
							{
								loggingMsg = waitingForRebootingMsg;
								allOk = false;
								deviceStates.put(devices[i][1].toString(), unknownStr); 
								if (i == devices.length - 1)
								{
									// Last device but more than one and it is just upgraded
									// Cluster reform takes too long since BM is unreachable.

									UtilDialog.warn(this, MessageFormat
											.format(noClusterReformMsg, devices[i][0]),
											ConfigConst.GENERIC_DIALOG_TITLE);
								} else {
									// ask user to continue
									int ansContinue = UtilDialog.confirm_yes_no(
											this,
											noBackupMasterMsg,
											ConfigConst.GENERIC_DIALOG_TITLE);
		
									if (ansContinue != JOptionPane.YES_OPTION)
									{
										// Declining leaves the remaining members in the incomplete
										// state.
										break;
									}
		
								}
							}else{
								deviceStates.put(devices[i][1].toString(), successStr);
								loggingMsg = imgUploadOSSuccessfullyMsg;
								
								if( riImageSysa ){
									// verify the installed version
									try {							
										if(handleLogin(deviceIp, user, pass, key, 2)){						
											try {
												 WgXmlRpcResponse responseClusterInfo = appManager.clusterInfoOp(null);
												 if( responseClusterInfo != null ){
													 // Reads the software version of this member by
													 // matching member_id against column 1.
													 String strDeviceVersion = responseClusterInfo.getSingleValue("/cluster/info/member_list/member[member_id='" + devices[i][1] + "']/software_version");													 
													 if(  strDeviceVersion != null && fullVersion != null){
														 // The comparison uses the image version including
														 // its build, so the same version with another build
														 // also counts as failed.
														 if( !(strDeviceVersion.equals(fullVersion))){ // upgrade fails. 
															 deviceStates.put(devices[i][1].toString(), failedStr);
															 loggingMsg = upgradeDidntUpgradeMsg;
														 }
													 }else{
														 logger.warn("Unable to verify new device version after upgrade: sysa-dl_version=" + fullVersion + "; appliance_version=" + strDeviceVersion);
													 }
												 }else{
													 logger.warn("Error getting cluster info after upgrade - unable to verify upgrade.");
												 }
											 }catch (Exception ex) {
												 logger.error("Error checking device version after upgrade: ",ex);
											 }finally{
													// Logs out whether or not the version check
													// succeeded, since the check logged in again.
													appManager.logOutApplianceOp();
											 }						
										} else{
											logger.warn("Error logging into cluster member after upgrade - unable to verify upgrade.");
										}
									} catch (Exception ex) {
										logger.error("Error checking device version after upgrade: ",ex);
									}
								}
							}
							logger.info(loggingMsg);
							progressTable.setStatus(loggingMsg);
							progressTable.setProgress(new Integer(100));// set as completed so that we won't see the progress bar
									
						} else {
							// wait until the appliance is ready again
							if (!appManager.waitUntilApplReadyOp(deviceIp, getRebootTimeout(dlInfo, appModel))) {
								loggingMsg = waitingForRebootingMsg;
								allOk = false;
								logger.info(loggingMsg);
								progressTable.setStatus(loggingMsg);
								progressTable.setProgress(new Integer(100));// set as completed so that we won't see the progress bar
									
								deviceStates.put(devices[i][1].toString(), unknownStr); 
							} else {
								loggingMsg = imgUploadOSSuccessfullyMsg;
								allOk = true;
								logger.info(loggingMsg);
								progressTable.setStatus(loggingMsg);
								progressTable.setProgress(new Integer(100));// set as completed so that we won't see the progress bar
								deviceStates.put(devices[i][1].toString(), successStr); 
							}
						}
						
						// remember that at least one member was upgraded
						if( successStr.equals(deviceStates.get(devices[i][1].toString())) ){
							memberUpgraded = true;
						}
					}
				}
			} catch (Throwable e) {
				logger.error(e);

				String strErr = e.getLocalizedMessage();
				progressTable.setProgress(strErr);
				
				// log out after the failure
				if (appManager.isLogin())
				{
					try
					{
						appManager.logOutApplianceOp();
					} catch (Throwable argh)
					{
						// do nothing
					}
				}
				allOk = false;
				deviceStates.put(devices[i][1].toString(), failedStr); 
				// After a member error the user chooses whether to go on with the next member.
				// Declining leaves the rest incomplete.
				int answerContinue = UtilDialog.confirm_yes_no(this, e.getMessage() + "\n\n" + clusterUpgradeErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				if( answerContinue != JOptionPane.YES_OPTION ){
					break;
				}
			} 
		} // master loop

		// Download the configuration when the upgrade crosses 11.4, 11.6, 11.9 or 11.9.3
		if (riImageSysa && memberUpgraded && dlVersion != null &&
				((CatalogReader.compareVersion("11.4", applianceFirmwareVersion) > 0
						&& CatalogReader.compareVersion("11.4", dlVersion) <= 0) || // from < 11.4 to 11.4< 
						(CatalogReader.compareVersion("11.6", applianceFirmwareVersion) > 0
							&& CatalogReader.compareVersion("11.6", dlVersion) <= 0) || // from < 11.6 to 11.6<
						(CatalogReader.compareVersion("11.9", applianceFirmwareVersion) > 0
								&& CatalogReader.compareVersion("11.9", dlVersion) <= 0) || // from < 11.9 to 11.9< 
						(CatalogReader.compareVersion("11.9.3", applianceFirmwareVersion) > 0
								&& CatalogReader.compareVersion("11.9.3", dlVersion) <= 0))) { // from < 11.9.3 to 11.9.3<
		
			progressTable.setStatus(configDownloadMsg);
			handleDownloadConfig(host, user, pass, key, 2);
		}
	
		// The device upgrade status will be displayed all at the end
		String text = "";
		if (allOk){
			text = "<html>" + clusterUpgradeSuccessMsg;		
		}else{
			text = "<html>" + clusterUpgradeFailedMsg;
		}
		
		String statusTxt;
		for (int i = 0; i < devices.length; i++) {
			// The lookup uses the column 1 object itself, which finds the entry only if it equals
			// its string form.
			statusTxt = deviceStates.get(devices[i][1]);
			text += "<p>Device " + devices[i][1] + " - " + statusTxt;
		}
		text += "</html>";
		
		UtilDialog.info(this, text, ConfigConst.GENERIC_DIALOG_TITLE);

		// If downgrades the device, to download config doesn't make sense. To upgrade does
		
		if (riImageSysa && !downgradesAppliance && memberUpgraded
				&& dlVersion != null  && appVersion != null
				&& CatalogReader.compareVersion(dlVersion, appVersion) != 0
				&& WSMVersion.isWsmXtmVersionCompatible(dlVersion)
				&& CatalogReader.compareVersion("12.0", dlVersion) <= 0) {

			// after an upgrade to 12.0 or later, offer to download the configuration from the device
			if (UtilDialog.confirm_yes_no(this, configDownloadAskMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION) {
					progressTable.setStatus(configDownloadMsg);
					handleDownloadConfig(host, user, pass, key, 2);
			}
		}
				
		// operation is finished
		progressTable.setStatus(doneMsg);
		if (allOk){
			showStatusMsg(lblStatusMsg, false, doneMsg);
			// OK button -> close this dialog
			returnCode = 0;
			dispose();
		} else {
			// handle error
			showStatusMsg(lblStatusMsg, false, doneMsg);
			returnCode = -1;
		}
	}

    /**
     * Handle HA upgrade to FireCluster.
     */
    private boolean handleUpgradeHAToFireCluster(IApplianceManager manager, String uFilePath, String host, String uid, String pwd, String domain) {
        // Returns true when this method has dealt with the upgrade (error shown, user declined, or
        // wizard opened) and the caller must not go on; false means go on with the plain
        // single-device upgrade.
        boolean isHA = false;
        int status = 0;
        //show msg if in HA mode
        try {
            DataContainer dc = CommUtil.getHAStatus();
            isHA = dc.getInt("enabled") == 1;
            if (isHA) {
                // status indexes HA_PEER_CONS_STATUS_STR at line 118 and must lie inside that
                // array, or the format step throws out of this method; it stays 0 when not read.
                status = dc.getInt("peer_cons_status_int");
            }
        } catch (Throwable t) {
            logger.info("Check if the device is HA mode.", t);
        }
        if (!isHA) {
            return false;
        }
        
        //show error if in drop-in mode < 11.3.2.
        boolean dropInMode = false;
        try {
            DataContainer dcDropIn = CommUtil.getDropInModeStatus();
            dropInMode = dcDropIn.getInt("drop-in-mode") == 1;
        } catch (Throwable t) {
            logger.info("Check if the device is in drop-in mode.", t);
            dropInMode = false;
        }
        
        if(dropInMode){
            //check the image version >= 11.3.2.
            File image = new File(uFilePath);
            String version = "";
            // The version is read only when the path contains ".wgu", from the text after the last
            // backslash; with no backslash lastIndexOf gives -1 and the whole path is used.
            if(uFilePath.indexOf(".wgu")!=-1){
                version = Version.getVersionFromWguFile(uFilePath.substring(uFilePath.lastIndexOf('\\')+1));
            }
            try {
                // A positive result means the image is older than 11.3.2, e.g. "11.3.1"; drop-in
                // mode then blocks the upgrade. A comparison error also blocks it, after showing
                // the message.
                if(CatalogReader.compareVersion("11.3.2", version)>0){
                    UtilDialog.error(this,haDropInModeErrorMsg1,ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(),e);
                UtilDialog.error(this,e.getMessage(),ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            }
        }
        
        // Only peer status 4 can reach the FireCluster wizard; every other status asks the user
        // instead.
        if (status != 4) {
            String msg = haUpgradeSingleConfirmMsg;
            msg = MessageFormat.format(msg, new Object[] { HA_PEER_CONS_STATUS_STR[status] });
            int n = UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
            // n == 0 returns false, so the caller goes on with a single-device upgrade; any other
            // answer stops it.
            if (n == 0) {
                return false;
            }
            
            return true;
        }

        try {
            String toVersion = manager.getApplianceVersionOp();
            // The wizard opens only when Version.compareVersion(toVersion) is exactly 1 and
            // toVersion is at least 10.0; for example toVersion "9.1" gives false here, so the
            // caller upgrades normally.
            if (Version.compareVersion(toVersion) != 1 ||
                    Version.compareVersions(toVersion, "10.0") < 0) {
                return false;
            }
            
            UpgradeHAtoFireClusterWizard uhft = new UpgradeHAtoFireClusterWizard(this, manager, propManager, uFilePath, host, uid, pwd, domain, true);
            uhft.setLocationRelativeTo(this);
            uhft.setVisible(true);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return true;
    }

    /**
     * Handle getting the device information.
     */
    private void handleGetDeviceInfo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // Event payload: host, user and the quoted upgrade file path.
        String clazz = loggedInHost + " " + loggedInUser + " \"" + upgradeFilePath + "\"";
        propManager.notifyUIEvent(this, "firebox.upgrade.start", clazz);
        IApplianceManager applianceManager = propManager.getApplianceManager();

        try {
            // ignore config updates if any while we are starting the connection
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 0)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            // These shared statics are written only after a successful login and are not cleared
            // on failure, so they keep the last good login.
            ConnectApplianceDialog.loggedInHost = loggedInHost;
            ConnectApplianceDialog.loggedInUser = loggedInUser;
            ConnectApplianceDialog.loggedInPwd = loggedInPwd;
            ConnectApplianceDialog.loggedInDomain = loggedInDomain;

            getApplianceInfo(applianceManager);
            applianceManager.logOutApplianceOp();
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            // Logout on error is tried only while still logged in, and its own errors are dropped
            // so the original exception is the one rethrown.
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            propManager.notifyUIEvent(this, "firebox.upgrade.done", clazz);
            applianceManager.resetState();
            System.gc();
        }
    }

    /**
     * Handle getting the device DvcpManagedFlag.
     * 
     */
    private void handleGetDvcpManagedFlag(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // The same four login values go with both the start and the done event.
        String[] args = new String[] { loggedInHost, loggedInUser, loggedInPwd, loggedInDomain };
        propManager.notifyUIEvent(this, "firebox.dvcp_managed_flag.start", args);
        IApplianceManager applianceManager = propManager.getApplianceManager();
        // b stays false unless the DVCP client is enabled; it is stored on success and again on
        // exception, but a failed login returns before either store.
        boolean b = false;
        try {
            // ignore config updates if any while we are starting the connection
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            // Clears the changed state before connecting so nothing read during the login looks
            // like a local edit.
            propManager.getConfigManager().setConfigChanged(false, false);
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 0)) {
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // get the DvcpManagedFlag for the appliance, if dvcp client has already enabled.
            if (applianceManager.checkDvcpClientEnabled()) {
                b = Boolean.valueOf(applianceManager.getApplianceDvcpManagedFlag()).booleanValue();
            }
            propManager.setDvcpManagedDevice(b);
                        
            // A positive result means the appliance is older than 11.4: "11.3.5" sets 11.4 mode
            // off, while "11.4" (equal, 0) and "12.0" set it on.
            if (CatalogReader.compareVersion("11.4", applianceManager.getApplianceVersionOp()) > 0) {
                propManager.setIs114Mode(new Boolean(false));
                logger.info("Setting to internal flag to v11.0-11.3");
            } else {
                propManager.setIs114Mode(new Boolean(true));
                logger.info("Setting to internal flag to v11.4");
            }
            
            applianceManager.logOutApplianceOp();
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            propManager.setDvcpManagedDevice(b);
            returnCode = -1;
            dispose();
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            // The done event fires only after success; a failed login or an exception leaves
            // returnCode at -1 and skips it.
            if (returnCode == 0) {
                propManager.notifyUIEvent(this, "firebox.dvcp_managed_flag.done", args);
            }
            applianceManager.resetState();
        }
    }

    
    /**
     * Handle changing the passphrases.
     */
    private void handleChangePassphrases(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // An empty field becomes null, which tells changePassphrasesOp to keep that passphrase
        // unchanged.
        newStatusPassphrase = new String(txtStatus.getPassword());
        newConfigurationPassphrase = new String(txtConfig.getPassword());
        if (newStatusPassphrase.length() == 0) {
            newStatusPassphrase = null;
        }
        if (newConfigurationPassphrase.length() == 0) {
            newConfigurationPassphrase = null;
        }

        // The event text shows only "********" or "UNCHANGED" for each passphrase, so the new
        // values never go into the UI event.
        String clazz = loggedInHost + " " + loggedInUser + " \"" + 
            (newStatusPassphrase == null ? "UNCHANGED" : "********") + "\" \"" + 
            (newConfigurationPassphrase == null ? "UNCHANGED" : "********") + "\""; 
        propManager.notifyUIEvent(this, "firebox.change_passphrases.start", clazz);

        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();

        try {
            // A failed login still calls logout, sets returnCode -1 and closes the dialog; the
            // finally block then still runs.
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            showStatusMsg(lblStatusMsg, false, changingPassphrasesMsg);
            // The login password is passed as the current passphrase for the change.
            applianceManager.changePassphrasesOp(loggedInPwd, newStatusPassphrase, newConfigurationPassphrase);

            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            
            // UPDATE the passphrase in the device configuration inside the central console for VPM
            boolean saveSuccess = true;
            // The appliance has already taken the new passphrases here; a missing wsmServer leaves
            // saveSuccess true, and a failed connect or save only turns the success dialog into a
            // warning.
            if (wsmServer != null) {
                showStatusMsg(lblStatusMsg, false, changingPassphraseForDeviceMsg);
                // always update the device password into the WSM
                wsmServer.setCurrentDeviceROPass(getStatusPasswd());
                wsmServer.setCurrentDeviceRWPass(getAdminPasswd());
                if (wsmServer.connect()) { // successfully connected to the WSM
                    saveSuccess = wsmServer.saveCurrentDevicePasswords();
                    wsmServer.sendCommentToServer(5, "");
                } else {
                    saveSuccess = false;
                }
                // Closed whether or not connect succeeded.
                wsmServer.close();
            }

            showStatusMsg(lblStatusMsg, false, loggingOutMsg);

            if (saveSuccess) {
                UtilDialog.info(this, passphraseChangedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            } else {
                UtilDialog.warn(this, updatePassphraseInWSMMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            showStatusMsg(lblStatusMsg, false, doneMsg);
            // DONE. notify OK
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            throw e;
        } finally {
            propManager.notifyUIEvent(this, "firebox.change_passphrases.done", clazz);
            applianceManager.resetState();
        }
    }

    /**
     * Handle expire the current lease.
     */
    private void handleExpireLease(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        propManager.notifyUIEvent(this, "firebox.expire_lease.start");
        IApplianceManager applianceManager = propManager.getApplianceManager();

        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            // Clears the status label before expiring the lease.
            showStatusMsg(lblStatusMsg, false, "");// no need to show this msg.

            applianceManager.expireLeaseOnApplianceOp();
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.notifyUIEvent(this, "firebox.expire_lease.done");
            applianceManager.resetState();
            // resetState runs on every exit so the next operation starts from a clean manager.
            System.gc();
        }
    }

    /**
     * Handle change the logo on the logon banner.
     */
    private void handleUploadLogonBannerLogo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();

        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            applianceManager.uploadCustomLogonBannerLogoOp(imageLogoFilePath);

            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            // Unmutes config-changed events on every exit, whichever step muted them.
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            applianceManager.resetState();
            System.gc();
        }
    }

    
    /**
     * Handle change the logo on authentication portal.
     */
    private void handleUploadAuthPortalLogo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();
        
        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            applianceManager.uploadCustomAuthPortalLogoOp(imageLogoFilePath);
            
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            applianceManager.resetState();
            System.gc();
        }
    }

    
    /**
     * Handle uploading the custom image logo.
     */
    private void handleUploadImageLogo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();
    
        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
    
            // The optional callback gets the upload response before logout and the success dialog.
            WgXmlRpcResponse resp = applianceManager.uploadCustomImageLogoOp(imageLogoFilePath);
            if (callback!=null) {
                callback.notifyFinish(resp);
            }
            
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            applianceManager.resetState();
            System.gc();
        }
    }

    
    /**
     * Handle upload of Https Exception List File.
     */
    private void handleUploadHTTPSExceptionList(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();

        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            //cal the compare method to check if the firebox version compatible.
            if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0) {
                UtilDialog.error(this, noSupportForHTTPSExcetionInOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            applianceManager.uploadHTTPSExceptionListFileOp(httpsExceptionListFilePath);
            
            // wait before reading the exception list back from the appliance
            try {
                // Waits two seconds after the upload before reading the list back; an interrupt
                // just ends the wait early.
                Thread.sleep(2000);
            } catch (Throwable t)
            {
                
            }
            downloadHTTPSExceptionList(applianceManager);
            
            UtilDialog.info(this, uploadHTTPSExceptionListSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }

            // Unlike the other handlers, errors are shown here in a dialog and not rethrown, so
            // the caller never sees an exception from this upload.
            UtilDialog.error(this, e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        } finally {
            // Runs on every exit, including the early returns that have already disposed the
            // dialog.
            this.dispose(); // always close the dialog.
        }
    }

    
    /**
     * Handle change the logo image file on access portal login page.
     */
    private void handleUploadClientlessVpnLoginLogo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();
        
        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            //cal the compare method to check if the firebox version compatible.
            if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0){
                UtilDialog.error(this, noSupportForAccessPortalOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // "logo" selects the login-page logo slot; the header handler sends "header" with the
            // same call.
            applianceManager.uploadClientlessVpnFileOp(customLoginLogoFilePath, "logo", null);
            
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            UtilDialog.info(this, uploadCustomLoginLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            applianceManager.resetState();
            System.gc();
        }
    }

    
    /**
     * Handle change the header logo image file on access portal login page.
     */
    private void handleUploadClientlessVpnHeaderLogo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();
        
        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            //cal the compare method to check if the firebox version compatible.
            if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0){
                UtilDialog.error(this, noSupportForAccessPortalOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            applianceManager.uploadClientlessVpnFileOp(customHeaderLogoFilePath, "header", null);
            
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            UtilDialog.info(this, uploadCustomHeaderLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            applianceManager.resetState();
            System.gc();
        }
    }

	private void handleUploadClientlessVpnBackgroudImage(String box, String id, String pwd, String cloudId) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try
		{
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			// Rejects the upload when "12.1" compares greater than the appliance version. It logs
			// out before returning.
			if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0) {
				error(this, noSupportForAccessPortalOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			applianceManager.uploadClientlessVpnFileOp(this.customBackgroundImageFilePath, "bkground", null);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();
			info(this, uploadCustomBackgroudImageSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;
			dispose();

		}
		catch (Throwable e)
		{
			if (applianceManager.isLogin()) {
				try
				{
					applianceManager.logOutApplianceOp();
				} catch (Throwable thr) {
				}
			}
			throw e;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	private void handleUploadClientlessVpnCssFile(String box, String id, String pwd, String cloudId)
		throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}
			if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0) {
				error(this, noSupportForAccessPortalOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}
			applianceManager.uploadClientlessVpnFileOp(this.customCssFileFilePath, "css", null);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();
			info(this, uploadCustomCssFileSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;
			dispose();
		}
		catch (Throwable e)
		{
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable thr) {
				}
			}
			throw e;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	private void handleUploadClientlessVpnAppIcon(String box, String id, String pwd, String cloudId) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}
			if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0) {
				error(this, noSupportForAccessPortalOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}
			applianceManager.uploadClientlessVpnFileOp(this.customAppIconPath, "applogo", this.clientlessVpnAppName);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();
			info(this, uploadCustomAppIconSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;
			dispose();
		}
		catch (Throwable e)
		{
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable thr) {
				}
			}
			throw e;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	/**
	 * Returns null when there is no response, the result path is missing, or the result is
	 * anything other than "ok". Only "ok" leads to fetching the unactivated access points.
	 */
	private WgXmlRpcResponse getUnactivatedAccessPoints(WgXmlRpcResponse gwcScanResp)
		throws Throwable
	{
		if (gwcScanResp == null) {
			return null;
		}

		String scanResult = "";
		try {
			scanResult = gwcScanResp.getString("/gwc/scan_for_waps/result");
		} catch (DataNotFoundException dnfe) {
			logger.error(dnfe);
			return null;
		}

		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		if (scanResult.equals("ok")) {
			return applianceManager.getGwcUnactivatedWaps();
		}
		return null;
	}

	/**
	 * Always ends by logging out. The callback gets either the unactivated-AP document or null.
	 */
	private void returnResponseToUI(IApplianceManager applianceManager, WgXmlRpcResponse resp)
		throws Throwable
	{
		WgXmlRpcResponse uawResp = getUnactivatedAccessPoints(resp);
		if (uawResp != null) {
			List uawList = CommonUtils.parseWapsXmlRpcResponse(uawResp.getDocument());
			// The entry count fills the {0} slot of searchingResultMsg. For example, a list of 4
			// access points passes 4.
			Object[] objs = { uawList.size() };
			String msg = MessageFormat.format(searchingResultMsg, objs);
			if (this.callback != null) {
				this.callback.notifyProgress(msg);
				this.callback.notifyFinish(uawResp.getDocument());
			}
		} else if (this.callback != null) {
			this.callback.notifyFinish(null);
		}
		applianceManager.logOutApplianceOp();
	}

	private void handleGetUnactivatedAccessPoints(String box, String id, String pwd, String cloudId)
		throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, connectingDeviceMsg);
			getApplianceInfo(applianceManager);

			// The dialog is closed before the scan starts. From here on, progress reaches the user
			// only through the callback, not the status label.
			this.returnCode = 0;
			dispose();
			if (this.callback != null) {
				this.callback.notifyStart(null);
			}
			// Without the GWC policy no scan is possible. The finally block sends notifyFinish("")
			// even if logout fails, but only when a session was open.
			if (!applianceManager.hasGwcPolicy()) {
				if (applianceManager.isLogin()) {
					try {
						if (this.callback != null) {
							this.callback.notifyProgress(loggingOutMsg);
						}
						applianceManager.logOutApplianceOp();
					}
					catch (Throwable thr)
					{
					} finally {
						if (this.callback != null) {
							this.callback.notifyFinish("");
						}
					}
				}
				error(this, gwcPolicyNotExitMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			WgXmlRpcResponse gwcScanResp = null;
			// Three scan rounds. Each round starts a scan, waits 10 x 500 ms (5 s), then reads
			// results three times with 4 x 500 ms (2 s) after each read. Rounds 0 and 1 take about
			// 11 s of sleep each and the last round about 5 s, so about 27 s in all.
			for (int i = 0; i < 3; i++)
			{
				// Stop is checked before each scan and before every 500 ms sleep, so a stop
				// request is honoured within about half a second unless a call is running.
				if ((this.callback != null) && (this.callback.isStopped())) {
					// If stopped before the first scan, gwcScanResp is still null, so the UI gets
					// notifyFinish(null).
					returnResponseToUI(applianceManager, gwcScanResp);
					return;
				}

				if (this.callback != null) {
					this.callback.notifyProgress(initiatingWapsScanMsg);
				}

				gwcScanResp = applianceManager.scanForWaps();

				for (int j = 0; j < 10; j++)
				{
					if ((this.callback != null) && (this.callback.isStopped())) {
						returnResponseToUI(applianceManager, gwcScanResp);
						return;
					}
					Thread.sleep(500L);
				}

				for (int j = 0; j < 3; j++)
				{
					if ((this.callback != null) && (this.callback.isStopped())) {
						returnResponseToUI(applianceManager, gwcScanResp);
						return;
					}

					WgXmlRpcResponse uawResp = getUnactivatedAccessPoints(gwcScanResp);
					if ((uawResp != null) && (this.callback != null)) {
						this.callback.notifyProgress(uawResp.getDocument());
						List uawList = CommonUtils.parseWapsXmlRpcResponse(uawResp.getDocument());
						Object[] objs = { uawList.size() };
						String msg = MessageFormat.format(searchingResultMsg, objs);
						this.callback.notifyProgress(msg);
					}
					// In the last round, the wait after each read is skipped because no further
					// scan follows.
					if (i == 2) {
						continue;
					}

					for (int k = 0; k < 4; k++)
					{
						if ((this.callback != null) && (this.callback.isStopped())) {
							returnResponseToUI(applianceManager, gwcScanResp);
							return;
						}
						Thread.sleep(500L);
					}
				}
			}
			returnResponseToUI(applianceManager, gwcScanResp);
		} catch (Throwable thr) {
			if (this.callback != null) {
				this.callback.notifyFinish("");
			}

			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable thr1) {
				}
			}
			throw thr;
		} finally {
			applianceManager.resetState();
			System.gc();
		}
	}

	private void handleDownloadWapsList(String box, String id, String pwd, String cloudId) throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 1);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, wapsListRetrievalMsg);

			WgXmlRpcResponse resp = applianceManager.getWapsListOp();

			if ((this.callback != null) && (resp != null)) {
				this.callback.notifyFinish(resp.getDocument());
			}

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;
			dispose();
		} catch (Throwable thr) {
			try {
				applianceManager.logOutApplianceOp();
			}
			catch (Throwable thr1)
			{
			}
			throw thr;
		} finally {
			applianceManager.resetState();
		}
	}

	private void handleQueryApLicenseStatus(String box, String id, String pwd, String cloudId, String wapSn) throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			getApplianceInfo(applianceManager);
			String out = "";
			// The query needs 12.5.1 or later. The result is still reported as success (returnCode
			// 0), with a fixed text in apLicenseStatus in place of a status.
			if (CatalogReader.compareVersion("12.5.1", applianceFirmwareVersion) > 0) {
				this.apLicenseStatus = "Unsupport AP license status query";
				error(this, noSupportForApLicenseOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = 0;
				dispose();
				return;
			}
			showStatusMsg(this.lblStatusMsg, false, apLicenseStatusMsg);
			this.apLicenseStatus = applianceManager.getApLicenseStatusOp(wapSn);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;
			dispose();
		}
		catch (Throwable thr) {
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				}
				catch (Throwable thr1)
				{
				}
			}
			throw thr;
		} finally {
			applianceManager.resetState();
		}
	}

	private void handleLoginToManageAdminUsers(String box, String id, String pwd, String cloudId)
		throws Throwable
	{
		VPMApplianceManager applianceManager = (VPMApplianceManager)this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				this.returnCode = -1;
				return;
			}

			// boxVersion stays "-1" unless login succeeds. On success the session stays logged in;
			// only the failure path logs out.
			this.boxVersion = applianceManager.getApplianceVersionOp();
			this.returnCode = 0;
			dispose();
		} catch (Throwable thr) {
			this.returnCode = -1;
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				}
				catch (Throwable thr1)
				{
				}
			}
			throw thr;
		}
	}

	private void handleDownloadIKEv2Profile(String box, String id, String pwd, String cloudId, String[] values)
		throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		byte[] fileData = null;
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			getApplianceInfo(applianceManager);
			String firmwareVersion = getApplianceFirmwareVersion();
			// No logout here. The finally block logs out if the session is still open, and
			// returnCode is left unchanged.
			if (CatalogReader.compareVersion("12.1", firmwareVersion) > 0) {
				warn(this, errorDownloadIkev2FromPre121Device, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			if (this.callback != null) {
				this.callback.notifyStart(null);
			}
			showStatusMsg(this.lblStatusMsg, false, downloadingMsg);
			// values must hold at least three entries in this order: VPN name, target OS, root CA
			// name.
			String vpnName = values[0];
			String targetOS = values[1];
			String rootCaName = values[2];
			fileData = applianceManager.downloadIKEv2ProfileOp(vpnName, targetOS, rootCaName);

			// A logout failure is ignored so the downloaded profile is still delivered. The
			// finally block tries again while isLogin() holds.
			try {
				applianceManager.logOutApplianceOp();
			} catch (Throwable thr) {
			}
			if (this.callback != null) {
				this.callback.notifyFinish(fileData);
			}
			this.returnCode = 0;
			dispose();
		} catch (Throwable thr) {
			this.returnCode = -1;
			throw thr;
		} finally {
			if (applianceManager.isLogin())
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable localThrowable1) {
				}
		}
	}

	private void handleDownloadSslvpnClient(String box, String id, String pwd, String cloudId, String filePath) throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 1);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			getApplianceInfo(applianceManager);
			String version = getApplianceFirmwareVersion();
			// SSL-VPN client download needs firmware 12.3 or later. The status label is cleared,
			// and the finally block handles logout.
			if (CatalogReader.compareVersion("12.3", version) > 0) {
				warn(this, sslvpnClientDownloadNotSupportedMsg, ConfigConst.GENERIC_DIALOG_TITLE);

				showStatusMsg(this.lblStatusMsg, false, "");
				return;
			}

			int serverMode = 0;
			// Missing node, missing tags or a non-numeric value all leave serverMode at 0, which
			// is then treated as download not enabled.
			String serverModeNode = applianceManager.getApplianceConfigXml("/profile/sslvpn-list/sslvpn[name=\"SSL-VPN\"]/server-mode");
			if (serverModeNode != null) {
				int pos1 = serverModeNode.indexOf("<server-mode>");
				int pos2 = serverModeNode.indexOf("</server-mode>");
				if ((pos1 != -1) && (pos2 != -1)) {
					// Takes the text between the tags. For example, "<server-mode>3</server-mode>"
					// gives "3" and serverMode 3.
					String serverModeStr = serverModeNode.substring(pos1 + "<server-mode>".length(), pos2);
					try
					{
						serverMode = Integer.parseInt(serverModeStr);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
			// the server mode is a bit mask; the client download needs bit 0x1 set
			if ((serverMode & 0x1) == 0) {
				showStatusMsg(this.lblStatusMsg, false, "");
				error(this, sslvpnClientDownloadNotEnabledMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			if (this.callback != null) {
				this.callback.notifyStart(null);
			}
			showStatusMsg(this.lblStatusMsg, false, downloadingMsg);
			byte[] fileData = applianceManager.downloadFileOp(filePath);
			try {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
			} catch (Throwable thr) {
			}
			showStatusMsg(this.lblStatusMsg, false, "");
			// An empty or null download shows an error, but the callback is still notified and
			// returnCode stays 0.
			if ((fileData == null) || (fileData.length == 0)) {
				error(this, sslvpnClientDownloadErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}

			if (this.callback != null)
				SwingUtilities.invokeLater(() -> callback.notifyFinish(new Object[]{filePath, fileData}));
			this.returnCode = 0;
			dispose();
		} catch (Throwable thr) {
			this.returnCode = -1;
			throw thr;
		} finally {
			if (applianceManager.isLogin())
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable localThrowable1) {
				}
		}
	}

    private boolean validateCertificates() {
        try {
            IKEPolicyGroup[] ikeArray = (IKEPolicyGroup[]) propManager.getPropList("ike-policy-group");
            Assert.isTrue(ikeArray != null);
            for (int i = 0; i < ikeArray.length; ++i) {
                IKEPolicyGroup obj = ikeArray[i];
                // Certificate authentication applies only when the preshared key is empty and a
                // DSA or RSA id is positive. When both ids are set, the DSA id wins.
                if (obj.getPresharedKey().equals("") && (obj.getDsaId() > 0 || obj.getRsaId() > 0)) { 
                    // if not preshared key, it must be dsa id or rsa id.
                    int certID = (obj.getDsaId() > 0 ? obj.getDsaId() : obj.getRsaId());
                    // Certificates are looked up by their id as a string. A missing certificate
                    // fails validation and names the IKE policy group.
                    CertificateObj certObj = (CertificateObj)propManager.getProp("cert", Integer.toString(certID));
                    if (certObj == null) {
                        Object[] arg = { obj.getName() };
                        UtilDialog.error(this, MessageFormat.format(invalidIPSecCertificateMsg, arg), ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
            }
            
            // Validate Third Party Webserver Certificate.
            SystemParamsObj sysParamsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
            WebServerCertParamObj webserverCer = sysParamsObj.getWebServerCertObj();
            // Only the third-party method is checked. The certificate must exist and be marked for
            // web server use.
            if(webserverCer.getCertMethod() == WebServerCertParamObj.CertMethodValue.THIRD_PARTY_CERT){
                CertificateObj certObj = (CertificateObj) propManager.getProp("cert", Integer.toString(webserverCer.getThirdPartyCertID()));
                if(certObj == null || !certObj.isForWebServer()){
                    UtilDialog.error(this, thirdPartyCertificateInvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
            
            // Validate Wireless Certificate
            InterfaceObj[] interFaceArray = (InterfaceObj[])  propManager.getPropList("interface");
            CertificateObj[] certArray = (CertificateObj[]) propManager.getPropList("cert");
            CACertificateObj[] caCertArray = (CACertificateObj[])propManager.getPropList("cacert");
            ProxyServerCertificateObj[] proxyServerCertArray = (ProxyServerCertificateObj[]) propManager.getPropList("proxy-server-cert");
            // Only enabled wireless interfaces are checked. The certificate is matched by id in
            // the cert list, and the CA by name in the cacert list. A null or empty CA name is not
            // checked.
            for (InterfaceObj each: interFaceArray){
                WirelessIfObj wirelessIf = each.getWirelessIfObj();
                if (wirelessIf != null && wirelessIf.isEnable()){
                    if(wirelessIf.getThirdPartyCertID() != null){
                        int certID = wirelessIf.getThirdPartyCertID().intValue();
                        boolean found = false;
                        for (CertificateObj certObj: certArray){
                            if (certID == certObj.getCertId()){
                                found = true;
                                break;
                            }
                        }
                        if (!found){
                            UtilDialog.error(this, MessageFormat.format(invalidWirelessCertificateMsg, each.getName()), ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }    
                    }                    
                    String thirdPartyCAName = wirelessIf.getThirdPartyCAName();
                    if (thirdPartyCAName != null && !thirdPartyCAName.isEmpty()){
                        boolean found = false;
                        for (CACertificateObj caCertObj: caCertArray){
                            if (thirdPartyCAName.equals(caCertObj.getName())){
                                found = true;
                                break;
                            }
                        }
                        if (!found){
                            UtilDialog.error(this, MessageFormat.format(invalidWirelessCACertificateMsg, each.getName()), ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }    
                    }                    
                }  
            }
            
            // check HTTPS proxy action's proxy server certificate setting.
            ProxyActionObj[] proxyActionArray = (ProxyActionObj[]) propManager.getPropList("proxy-action");
            // Only HTTPS proxy actions are checked. The fallthrough certificate and each domain
            // rule's server certificate, when non-empty, must name an existing proxy-server-cert.
            // The first miss stops validation and names the action.
            for(ProxyActionObj proxyActionObj: proxyActionArray) {
                if(proxyActionObj instanceof HttpsProxyActionObj) {
                    HttpsProxyActionObj httpsAction = (HttpsProxyActionObj) proxyActionObj;
                    ContentRulesCategoryObj domainRules = httpsAction.getDomainNameRules();
                    String fallthroughServerCert = domainRules.getFallthroughServerCert();
                    if(fallthroughServerCert != null && !fallthroughServerCert.isEmpty()) {
                        Object certObj = propManager.getProp("proxy-server-cert", fallthroughServerCert);
                        if(certObj == null) {
                            Object[] arg = { httpsAction.getName() };
                            UtilDialog.error(this, MessageFormat.format(invalidProxyActionProxyServerCertificateMsg, arg), ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }
                    }
                    Iterator ruleIterator = domainRules.getRulesList().iterator();
                    while(ruleIterator.hasNext()) {
                        String serverCert = ((ContentRule) ruleIterator.next()).getServerCert();
                        if(serverCert != null && !serverCert.isEmpty()) {
                            Object certObj = propManager.getProp("proxy-server-cert", serverCert);
                            if(certObj == null) {
                                Object[] arg = { httpsAction.getName() };
                                UtilDialog.error(this, MessageFormat.format(invalidProxyActionProxyServerCertificateMsg, arg), ConfigConst.GENERIC_DIALOG_TITLE);
                                return false;
                            }
                            
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return true;
    }

    
    /**
     * Returns null when the path is missing or is not a directory, or after an exception.
     * Otherwise it returns only regular files whose names end in ".wgu", matched case-sensitively.
     */
    public static File[] wguListFiles(String strPath) {
        File[] fileList = null;
        try {
            File dir = new File(strPath);
            if (!dir.exists() || !dir.isDirectory()) {
                return null;
            }
            
            fileList = dir.listFiles(new FileFilter() {
                public boolean accept(File arg) {
                    if (!arg.exists())
                        return false;
                    else if (arg.isDirectory())
                        return false;
                    else if (arg.getName().endsWith(".wgu")) 
                        return true;
                    else
                        return false;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return fileList;
    }

    
    /**
     * Returns 0 if the config may be uploaded and -1 otherwise. It may change the config's model
     * in system-parameters and may convert the config to the device version.
     */
    private int checkModelVersionForUploadConfig(IApplianceManager appManager) {
        int ret;
        try {
            DataContainer hInfo = appManager.getApplianceInfoOp();
            String deviceVer = hInfo.getString("version"); 
            // Drops the build suffix, e.g. "12.5.B678" becomes "12.5", before the version
            // comparisons.
            if (deviceVer.indexOf(".B") != -1)
                deviceVer = deviceVer.substring(0, deviceVer.indexOf(".B"));
            // If uploading the config from Trade-up appliance, get its package, and compare it with firebox model in system-parameter. 
            String deviceModel = hInfo.getString("package");
            //the pakcage could be "FireboxV-S" or "XTMv".
            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
            String forModel = sysParams.getForModel();
            // modify firebox info in system-parameter to package to avoid config version check failed.
            if( "XTMv".equals(forModel) && deviceModel != null && deviceModel.startsWith("XTMv-") ) {
            	sysParams.setForModel(deviceModel); 
            }else if( "XTMv".equals(deviceModel) && forModel.startsWith("XTMv-") ){
            	//equals this means it's already a normal xtmv config, so not change anything.
            }
            else if( "FireboxV".equals(forModel) && deviceModel != null && deviceModel.startsWith("FireboxV-") ) {
            	sysParams.setForModel(deviceModel); 
            }else if( "FireboxV".equals(deviceModel) && forModel.startsWith("FireboxV-") ){
            	//equals this means it's already a normal FireboxV config, so not change anything.
            }
            else if( "FireboxCloud".equals(forModel) && deviceModel != null && deviceModel.startsWith("FireboxCloud-") ) {
            	sysParams.setForModel(deviceModel); 
            }else if( "FireboxCloud".equals(deviceModel) && forModel.startsWith("FireboxCloud-") ){
            	//equals this means it's already a normal FireboxCloud config, so not change anything.
            }
            
            else if(!forModel.equals(deviceModel) ) {
                boolean modelMismatch = true;
                VPMLicenseManager lm = (VPMLicenseManager) propManager.getLicenseManager();
                boolean hasLicense = (lm.getLicenseList().size() > 0);
                String activeDevice = lm.getActiveModel();
                if(hasLicense) {
                    String productCode = ModelInfo.getProductInfo(deviceModel).getProductCode();
                    String productCode2 = ModelInfo.getProductInfo(activeDevice).getProductCode();
                	hasLicense = productCode.equals(productCode2);
                }
                // A mismatch is tolerated only when licenses exist, the device's product code
                // equals that of the active license model, and the config model is that active
                // model.
                if(hasLicense && forModel.equals(activeDevice)) {
                    modelMismatch = false;
                }
                if(modelMismatch) {
                    logger.info("Model mismatch between device and config models: config=" + forModel + "; device=" + deviceModel);
                    Object[] arg = {forModel, deviceModel};
                    UtilDialog.error(this, MessageFormat.format(modelMismatchMsg, arg), ConfigConst.GENERIC_DIALOG_TITLE);
                    // create system properties dialog to allow user to update the model
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            SystemPropDialog dlg = new SystemPropDialog(vpmFrame, propManager, true);
                            dlg.snapToCenter(vpmFrame);
                            dlg.setVisible(true);
                        }
                     });
                    return -1;
                }
            }
            
            // Results -1 and 1 both stop the upload. For 1, the message depends on whether the
            // device is below 10.0. Any other result goes on to the 11.4 checks.
            ret = Version.compareVersion(deviceVer);
            if (ret == -1) {
                Object[] arg = { deviceVer, Version.getPmVersion() };
                String msg = MessageFormat.format(lowerPMVersionMsg, arg);
                JOptionPaneWithLink.showErrorDialog(this, ConfigConst.GENERIC_DIALOG_TITLE, msg, "", "");
                return -1;
            } else if (ret == 1) {
                if(Version.compareVersions(deviceVer, "10.0") < 0) {
                    String msg = upgradeVeryOldFireboxMsg;
                    logger.info(msg);
                    UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;
                } else {
                    String msg = saveConfigToOldFireboxMsg;
                    logger.info(msg);
                    UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;                  
                }
            }
            
            // an 11.4 config can't be saved to a device below 11.4
            if (propManager.is114Mode() && CatalogReader.compareVersion(deviceVer, "11.4") == -1) {
                String msg = MessageFormat.format(configSaveIncompatibleVersion, deviceVer);
                logger.info("Blocking saving the 11.4 config the " + deviceVer + " device.");
                UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE); 
                return -1;
            }
            
            // In 11.4 mode a device at 11.4 or later needs nothing more. Outside 11.4 mode, only a
            // device at 11.4 or later leads to the conversion prompt.
            if (propManager.is114Mode())
                return 0;     // no issue to save in 11.4
            if (CatalogReader.compareVersion(deviceVer, "11.4") < 0)
                return 0;   // device version is below 11.4
            else {
                // prompt user upgrading config to 11.4
                String msg = MessageFormat.format(confirmUpgradeConfig, deviceVer);
                logger.info("Prompting user to convert config");
                // ret is reused here for the dialog answer. Anything but YES, including closing
                // the dialog, stops the upload.
                ret = UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                if (ret != JOptionPane.YES_OPTION)
                    return -1; // no confirmation for conversion
                showStatusMsg(lblStatusMsg, false, configConvertMsg);
                // Converts the config held by propManager in place. After a success the upload
                // proceeds with the converted config.
                boolean success = ConfigConvertMercer.convert(propManager, deviceVer);   // convert config for the device version
                if (success)
                    return 0;
                else {
                    UtilDialog.error(this, MessageFormat.format(configConvertFailedMsg, deviceVer), ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;
                }
            }           
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            // The raw exception message is shown to the user, and the upload is stopped.
            UtilDialog.error(this, e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
            return -1;
        }
    }

    
    // returns 0 if ok to proceed, -1 otherwise
    private int checkLicenseForUploadConfig(IApplianceManager appManager, String sn) {
        int ret;
        try {
            Vector lcsVector = propManager.getLicenseManager().getLicenseList();
            if (sn == null) {
                logger.error("Can not get the appliance's serial number.");
                // With "" as the serial, only an empty license serial or the family and
                // pay-as-you-go tests can match.
                sn = "";  // Continue the process if unable to retrieve serial number of device (instead of exitting here)
            }

                boolean hasLic = false;
                int num = lcsVector.size();
                for (int i = 0; i < num; ++i) {
                    LicenseObj lcs = (LicenseObj) lcsVector.elementAt(i);
                    String lcsSerialNumber = lcs.serialNumber;
                    // A generic virtual serial matches any license of the same family. The
                    // pay-as-you-go test does not depend on the license entry, so any single entry
                    // is enough when that test holds.
                    if (sn.equals(lcsSerialNumber) || ModelInfo.isGenericXtmV(sn) && ModelInfo.isXtmV(lcsSerialNumber) || ModelInfo.isGenericFireboxV(sn) && ModelInfo.isFireboxV(lcsSerialNumber) ||
                       ModelInfo.isGenericFireboxCloud(sn) && ModelInfo.isFireboxCloud(lcsSerialNumber) || ConfigUtils.isCloudPayAsYouGoLicenseModel(this.propManager)) {
                    		hasLic = true; 
                    		break;
                    }
                }

                if (!hasLic) {
                    String msg = MessageFormat.format(noLicenseMsg, sn);
                    ret = UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    // The user may proceed without a matching license. The choice is logged.
                    if (ret == JOptionPane.YES_OPTION) {
                        logger.info(msg);  
                        return 0;
                    } else
                        return -1;
                }
                return 0;
            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        // Reached only after an exception, which stops the upload.
        return -1;
    }

    /**
     * Returns null when the appliance info or its "sn" value cannot be read.
     */
    private String getApplianceSerialNumber(IApplianceManager appManager) {
        DataContainer hInfo = null;
        String sn = null;
        try {
            hInfo = appManager.getApplianceInfoOp();
            sn = hInfo.getString("sn");   
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return sn;
    }

    /**
     * Reads firmware version, build number, model, serial number and name
     * of the appliance.
     */
    private void getApplianceInfo(IApplianceManager appManager) {
        DataContainer hInfo;
        try {
            // If reading fails, the static appliance fields keep their earlier values.
            hInfo = appManager.getApplianceInfoOp();
            
        String firmwareversion = hInfo.getString("version");
        String currentFirmware = firmwareversion;
        String currentBuild = "";
        int indexOfB = firmwareversion.indexOf('B');
        if (indexOfB >= 0)
            currentFirmware = firmwareversion.substring(0, indexOfB - 1);
        if (indexOfB + 1 < firmwareversion.length())
            currentBuild = firmwareversion.substring(indexOfB + 1);

        applianceFirmwareVersion = currentFirmware;
        applianceBuildNumber = currentBuild;
        applianceModel = hInfo.getString("package");
        applianceSn = hInfo.getString("sn");
        applianceName = hInfo.getString("name");
        
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
       
    }

    
    private Object[][] getClusterDevices(String currentDeviceSn) {
        // Precondition: the tables have been filled by checkClusterOnDevice. There is one row per
        // member with a management IP. The current device is skipped in the loop and added last
        // only if it has an IP, so it cannot be placed twice.
        Object[][] dataArray = new Object[clusterMemberIpTable.size()][CLUSTER_COLUMN_NAMES.length];
        
        int index = 0;
        for (String sn: clusterMemberIpTable.keySet()) {
            if (currentDeviceSn != null && sn.equals(currentDeviceSn))
                continue;
            dataArray[index][0] = clusterMemberNameTable.get(sn); 
            dataArray[index][1] = sn; 
            dataArray[index][2] = getMgmtIpStr(clusterMemberIpTable.get(sn), clusterMemberIpv6Table.get(sn));        
            // Column 3 always starts at 0 for every member.
            dataArray[index][3] = 0;
            dataArray[index][4] = clusterMemberCVersionTable.get(sn);
            ++index;
        }
        // the current device goes last
        if (currentDeviceSn != null) {
            String ipstr = getMgmtIpStr(clusterMemberIpTable.get(currentDeviceSn), clusterMemberIpv6Table.get(currentDeviceSn));
            if (ipstr != null) {
	            dataArray[index][0] = clusterMemberNameTable.get(currentDeviceSn); 
	            dataArray[index][1] = currentDeviceSn; 
	            dataArray[index][2] = ipstr;             
	            dataArray[index][3] = 0;
	            dataArray[index][4] = clusterMemberCVersionTable.get(currentDeviceSn);
	            ++index;
            }
        }
        return dataArray;
    }

    protected String getMgmtIpStr(String ipv4, String ipv6){
        if("0.0.0.0".equals(ipv4) && IpHelper.isValidIPv6(ipv6))
            return ipv6;
        else
            return ipv4;
    }

    /**
     * Clears and refills the shared cluster tables and clusterInfo, which getClusterDevices reads
     * later.
     */
    private int checkClusterOnDevice(IApplianceManager appMgr) {
        // return 0: selected device is not in an enabled cluster or the cluster info can't be read
        // return 4: device is in standby mode
        // return 1 / 9: selected device is an inactive cluster member (9 if at most one member has device state 6)
        // return 2 / 10: selected device is another cluster member (10 if at most one member has device state 6)
        // return -1: unexpected error
        clusterMemberIpTable.clear();
        clusterMemberIpv6Table.clear();
        clusterMemberNameTable.clear();
        clusterMemberCVersionTable.clear();        
        String mySN = getApplianceSerialNumber(appMgr);
        if (mySN == null)  // unable to get the serial number from the device
            return 0;
        boolean bSelectedIsInactive = false;
        boolean clusterEnabled = false;
        clusterInfo = null;
        int memberCount = 0;
        try {
            clusterInfo = appMgr.clusterInfoOp(null);
            if (clusterInfo == null) return 0; 
            logger.debug(clusterInfo.getRawResult());

            try {
                // An error node means the cluster info is unusable, which counts as "not in a
                // cluster". DataNotFoundException means there is no error node, so reading goes
                // on.
                if(clusterInfo.getString("/cluster/info/error") != null) {
                    return 0;
                }
            } catch (DataNotFoundException e) {
                //Do nothing
            }
            // check if device in standby mode
            if (clusterInfo.getBoolean("/cluster/standby/enabled")) {
                return 4;
            }
            Boolean tempResultBool = clusterInfo.getBoolean("/cluster/info/enabled"); 
            clusterEnabled = (tempResultBool != null && tempResultBool.booleanValue() ? true : false);
    
            @SuppressWarnings("unchecked")
            List<Element> memberListHash = (List<Element>) (List) clusterInfo.getList("/cluster/info/member_list/member");
            // Members without member_id are skipped. The other fields are stored only when
            // present, so the tables may hold different key sets.
            for(Element each: memberListHash) {
                String sn = each.getChildText("member_id");
                if (sn == null)
                    continue;
                
                String mgmtip = each.getChildText("mgmt_ip"); 
                if(mgmtip != null)
                    clusterMemberIpTable.put(sn, mgmtip);            
               
                String mgmtip6 = each.getChildText("mgmt_ip6");
                if(mgmtip6 != null)
                    clusterMemberIpv6Table.put(sn, mgmtip6);
                
                String name = each.getChildText("name");
                if (name != null)
                    clusterMemberNameTable.put(sn, name);
                
                String cVersion = each.getChildText("cluster_version");
                if (cVersion != null)
                    clusterMemberCVersionTable.put(sn, cVersion);
                
                String devstate = each.getChildText("device_state");
                // memberCount counts members whose device_state is "6". Below 2, the 9 and 10
                // results are used instead of 1 and 2.
                if(devstate != null && devstate.equals("6"))
                    ++memberCount;
                
                if(sn.equals(mySN)) {
                    String role = each.getChildText("role");
                    
                    if(role != null) {
                        // Role "3" marks the selected device as inactive. Role "0" does so only
                        // together with device_state "7".
                        if(role.equals("3"))
                            bSelectedIsInactive = true;
                        else if(role.equals("0")) {
                            devstate = each.getChildText("device_state");
                            if(devstate != null && devstate.equals("7")) {
                                bSelectedIsInactive = true;
                                logger.info("Device is in unknown role and inactive member.");
                            }
                        }
                    }                        
                }
            }
        } catch (DataNotFoundException e) {
            logger.error("Invalid /cluster/info.", e);
            if(clusterInfo != null)
                logger.error(clusterInfo.getRawResult());
            return 0;
        } catch (MessangerException e) {
            logger.error("Invalid /cluster/info.", e);
            if(clusterInfo != null) {
                logger.error(clusterInfo.getRawResult());
            }
            return 0;
        } catch(Throwable t) {
            // Any other failure returns -1 without logging. Read and messaging errors above return
            // 0.
            return -1;
        }
        
        // The member tables are filled even when the cluster is disabled, but the result is then
        // 0.
        if(clusterEnabled) {
            if(bSelectedIsInactive)
                return (memberCount < 2) ? 9 : 1;
            else
                return (memberCount < 2) ? 10 : 2;
        }
        return 0;
    }

    /**
     * Returns 0 to go on with the upload and -1 to stop. Sets showRebootDialog when the user
     * accepts a change that will reboot the device.
     */
    private int checkClusterForUploadConfig(IApplianceManager applianceMgr, String applianceAlias, 
            String serialNumber, String loginId, String appliancePassword, String memberId) { 
        
        showStatusMsg(lblStatusMsg, false, clusterMasterCheckMsg);
        
        // Reset before any return so a value from an earlier check never carries over.
        showRebootDialog = false; //set default value
        
        // Without a member id the cluster checks are skipped and the upload continues.
        if (memberId == null)
            return 0; 

        SystemParamsObj params = (SystemParamsObj)propManager.getProp("system-parameters", "");
        FireClusterObj pmClusterObj = params.getFireClusterObj();
        boolean onFireware = false; // set once the device reports a cluster role
        boolean isMaster;
        boolean isHaMode;
        WgXmlRpcResponse res = null;
        /* 
         * Query /cluster/role:
         * 0:  not a cluster member, continue
         * 3:  Master
         */
        try {
            res = applianceMgr.clusterCmdOp("/cluster/role");
            if (res == null)
                return 0;
            logger.debug(res.getRawResult());
            String soRole = res.getString("/cluster/role");
            if (soRole == null || soRole.equals("0"))
                return 0; //Continue Loading firmware...
            onFireware = true;
            // check the role...
            isMaster = soRole.equals("3");
            // From here res holds the cluster info response, not the role response. The IP,
            // interface and ID checks below read their fields from this response.
            res = applianceMgr.clusterInfoOp(null);
            isHaMode = (res.getInt("/cluster/info/mode") == 1);
        } catch (DataNotFoundException dnfe) {
            logger.error("Invalid /cluster/role", dnfe);
            if (res != null)
                logger.error(res.getRawResult()); // just log the error
            return 0;
        } catch (Throwable t) {
            logger.error("Error /cluster/role", t);
            if (res != null)
                logger.error(res.getRawResult()); // just log the error
            // A failed role query stops the upload only when the PM has a cluster enabled.
            if (pmClusterObj != null && pmClusterObj.getEnabled()) {
                // a cluster is configured, so the failed query is an error
                UtilDialog.error(ConnectApplianceDialog.this,
                    MessageFormat.format(badClusterOnDeviceMsg, memberId, t.getMessage()),
                    ConfigConst.GENERIC_DIALOG_TITLE);
                return -1; // do not continue
            }
            return 0; // continue as never configured pm with a cluster...
        }
        // onFireware is true only when the device reported a role other than null or "0".
        if (onFireware) {
            if (!isMaster) {
                UtilDialog.error(ConnectApplianceDialog.this,
                        MessageFormat.format(notClusterMasterMsg, memberId),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return -1; // do not continue
            }
            if (pmClusterObj != null && pmClusterObj.getEnabled()) {
                if (pmClusterObj.getMember(memberId) == null) { // device not yet in PM cluster
                    if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, MessageFormat.format(
                                confirmFailoverMastMsg, memberId), ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                        return -1; // do not continue
                    }
                    // Every path in this failover block returns, so a device that was just failed
                    // over never reaches the HA mode, IP, interface or ID checks below.
                    try {
                        propManager.notifyUIEvent(this, "firebox.reboot.start", applianceAlias + " " + serialNumber);
                        // force a failover of this master
                        showStatusMsg(lblStatusMsg, false, failingOverMsg);
                        applianceMgr.clusterFailoverOp(); // force failover - the return value is not checked
                        // give it 5 secs then reconnect with its new identity
                        Thread.sleep(5000);
                        reLogin(applianceMgr, applianceAlias, serialNumber, loginId, appliancePassword, 2);
                        showStatusMsg(lblStatusMsg, false, waitingForMasterMsg);
                        long waitStart;
                        long totalWait = 0;
                        // wait up to 30 secs for role to settle
                        while (isMaster && totalWait < 30000) {
                            waitStart = System.currentTimeMillis();
                            Thread.sleep(5000); // wait 5 more secs
                            // Reads only this member's role by matching member_id inside the query
                            // path.
                            if (applianceMgr.clusterInfoOp(memberId).getInt(
                                    "/cluster/info/member_list/member[member_id='" + memberId + "']/role") != 3) {
                                isMaster = false;
                            }
                            totalWait += System.currentTimeMillis() - waitStart; // in case of a socket timeout...
                        }
                        if (!isMaster)
                            return 0; // continue
                        // still master!
                        UtilDialog.error(ConnectApplianceDialog.this, MessageFormat.format(stillMasterMsg, memberId),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        return -1; // do not continue as this master is not ready...
                    } catch (Throwable t) {
                        UtilDialog.error(ConnectApplianceDialog.this, MessageFormat.format(forceFailoverFailedMsg,
                            memberId), ConfigConst.GENERIC_DIALOG_TITLE);
                        logger.error("Failed force fail the master, " + memberId, t);
                        return -1; // do not continue
                    }
                    finally {
                        // Runs in finally so listeners get the done event paired with the start
                        // event on success, on the early returns and on any failure.
                        propManager.notifyUIEvent(this, "firebox.reboot.done", applianceAlias + " " + serialNumber);
                    }
                }
                // in cluster, control HA question
                if ((pmClusterObj.getMode() && !isHaMode) // new in HA
                        || (!pmClusterObj.getMode() && isHaMode)) { // new in VPN
                    if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                                confirmRebootHaChangeMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
                        return -1; // do not continue
                    }
                    showRebootDialog = true;
                }else{
                    boolean ipChange = false;
                    FireClusterObj.Member[] members = pmClusterObj.getMembers();
                    // Stops at the first member whose HA addresses differ. With no PM members,
                    // ipChange stays false.
                    for(int i=0; i<members.length; i++){
                        ipChange = checkClusterHaIpChanging(pmClusterObj, res, members[i].getMemberID());
                        if(ipChange) break;
                    }
                    
                    if(ipChange){
                        if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                            confirmRebootHaIpChangeMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                            return -1; // do not continue
                        }
                        showRebootDialog = true;
                    }
                    boolean infChange = false;
                    if (!ipChange) {
                    	infChange = checkClusterHaInfChanging(pmClusterObj, res);
                    	if (infChange) {
                            if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                                confirmRebootHaInfChangeMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                                return -1; // do not continue
                            }
                            showRebootDialog = true;
                    	}
                    }
                    if (!ipChange && !infChange) {
                    	boolean idChange = checkClusterHaIdChanging(pmClusterObj, res);
                    	if (idChange) {
                            if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                                confirmRebootHaIdChangeMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                                return -1; // do not continue
                            }
                            showRebootDialog = true;
                    	}

                    }
                }
            } else { // not configured on PM
                if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, confirmRebootDeviceMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
                    return -1; // do not continue
                }
                showRebootDialog = true;
            }
        } else {
            // device reports no cluster role, so it is not in a cluster
            if (pmClusterObj != null && pmClusterObj.getEnabled()) {
                // and PM cluster is up
                FireClusterObj.Member member = pmClusterObj.getMember(memberId); // same id not in PM cluster
                if (member == null) {
                    UtilDialog.error(ConnectApplianceDialog.this, MessageFormat
                            .format(notClusterOnDeviceMsg, memberId),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1; // do not continue
                }
            }
        }
        return 0; // ok - continue
    }

    /**
     * Reports whether the device's HA1 or HA2 addresses for member id differ from the PM
     * configuration. An empty ha2_ip from the device counts as HA2 unused. Any exception, such as
     * a missing field, is logged and counts as no change.
     */
    private boolean checkClusterHaIpChanging(FireClusterObj clusterObj, WgXmlRpcResponse clusterInfoRes,
    		 String id){
        try {
        	boolean changed = false;
			String ha1Ip = clusterInfoRes.getString("/cluster/info/member_list/member[member_id='" + id + "']/ha1_ip");
			if (!ha1Ip.equals(clusterObj.getClusterIP(clusterObj.getHA1IfDevName(), id))) {
				changed = true;
			}
			String ha2Ip = clusterInfoRes.getString("/cluster/info/member_list/member[member_id='" + id + "']/ha2_ip");
			// HA2 counts as changed when its use differs between device and PM, or, when both use
			// it, when the addresses differ.
			if (ha2Ip.isEmpty() && clusterObj.getHA2Enabled()) {
				changed = true;
			} else if (!ha2Ip.isEmpty() && !clusterObj.getHA2Enabled()) {
				changed = true;
			} else if (!ha2Ip.isEmpty() && clusterObj.getHA2Enabled() &&
					!ha2Ip.equals(clusterObj.getClusterIP(clusterObj.getHA2IfDevName(), id))) {
				changed = true;
			}
			
            return changed;
        } catch (Exception e) {
        	logger.error("An error ocurred while check for cluster IP change: ", e);
            return false;
        }
    }

    private boolean checkClusterHaInfChanging(FireClusterObj clusterObj, WgXmlRpcResponse clusterInfoRes) {
        try {
        	boolean changed = false;
			if (clusterInfoRes.getInt("/cluster/info/ha1_if_num")!=clusterObj.getHA1()) {
				changed = true;
			}
			String ha2IfNum = clusterInfoRes.getString("/cluster/info/ha2_if_num");
			// -1 on both sides stands for no HA2, so an empty device value and a disabled PM HA2
			// compare equal. For example, device "" with HA2 disabled gives -1 == -1, no change;
			// device "" with HA2 enabled on interface 3 gives -1 != 3, a change.
			int ha2IfNumInt = -1;
			if (!ha2IfNum.isEmpty()) {
				ha2IfNumInt = Integer.parseInt(ha2IfNum);
			}
			int ha2If = -1;
			if (clusterObj.getHA2Enabled()) {
				ha2If = clusterObj.getHA2();
			}
			if (ha2IfNumInt!=ha2If) {
				changed = true;
			}
            return changed;
        } catch (Exception e) {
        	logger.error("An error ocurred while check for cluster interface change: ", e);
            return false;
        }
    }

    /**
     * Any read failure is logged and counts as no change, so the reboot question is not asked.
     */
    private boolean checkClusterHaIdChanging(FireClusterObj clusterObj, WgXmlRpcResponse clusterInfoRes) {
        try {
        	boolean changed = false;
			if (clusterInfoRes.getInt("/cluster/info/cluster_id")!=clusterObj.getClusterID()) {
				changed = true;
			}
            return changed;
        } catch (Exception e) {
        	logger.error("An error ocurred while check for cluster interface change: ", e);
            return false;
        }
    }

    /**
     * Returns 0 to continue and -1 to stop. Combines the management server compatibility checks
     * with the appliance model, file type and version checks.
     */
    private int checkApplianceVersionForFirmwareUpgrade(IApplianceManager m, String fileName, WGDLInfo dlObj) {
    	boolean needReboot = false;
        String platform = "";
    	String dlVersion = "";
        try{
        	needReboot = getDlNeedsReboot(dlObj);
            platform = getDlPlatform(dlObj);
            // Normalised to "" so the equalsIgnoreCase call below cannot throw on a null platform.
            platform = platform == null?"":platform;
            dlVersion = getDlVersion(dlObj);
            // if the support isn't enabled we don't check
            if ( wsmServer != null && wsmServer.connect() ){
                // we have support available
                String xtmVersion = wsmServer.getXtmVersion();
                if ( xtmVersion != null ){
                    if (!WSMVersion.areVersionsCompatible(xtmVersion, dlVersion))
                    {  
                        String[] arguments = { xtmVersion, dlVersion };
                        if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                            MessageFormat.format(upgradeMsPostApplianceUpgradeMsg, arguments),
                            ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                            return -1; // do not continue
                        }
                    }
                } else {
                    logger.error(wsmServer.getLastError());
                    // by design we continue
                }
            }
            // check oblato server , we always check this
            if( !WSMVersion.isWsmXtmVersionCompatible(dlVersion) ){
                String[] arguments = { WSMVersion.getCurrentXTMVersion(), dlVersion };
                if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                    MessageFormat.format(upgradeWsmPostApplianceUpgradeMsg, arguments),
                    ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return -1; // do not continue
                }
            } 
        } catch(Exception ex){
            logger.error(ex.getMessage(), ex);
            // by design we continue
        }
        try {
            DataContainer dc = m.getApplianceInfoOp();
            String applianceVersion = dc.getString("version");
            // Drops the build suffix so the comparisons see only the dotted version, e.g.
            // "11.10.2.B12345" becomes "11.10.2".
            if (applianceVersion.indexOf(".B") != -1) {
                applianceVersion = applianceVersion.substring(0, applianceVersion.indexOf(".B"));
            }
            String xpkgVersion = dc.getString("package");

            // Static, so it is shared by all dialogs and holds the version from the most recent
            // check.
            applianceFirmwareVersion = applianceVersion;
            
            // for XTMv devices the appliance and the image must be on the same side of 11.11
            if(ModelInfo.isXtmV(dc.getString("sn")) && !platform.equalsIgnoreCase("all")){
            	// A positive compareVersion means the appliance or image version is below the
            	// reference. For example, appliance 11.10.5 with image 11.11 gives compappl > 0
            	// and compdl == 0, which stops with the 32-bit message. Appliance 11.11 with image
            	// 11.10 stops with the 64-bit message. Images for platform "all" skip this check.
            	int compappl = CatalogReader.compareVersion("11.11", applianceVersion);
            	int compdl   = CatalogReader.compareVersion("11.11", dlVersion);
            	if(compappl>0 && compdl<=0){
            		UtilDialog.error(ConnectApplianceDialog.this,
            				MessageFormat.format(upgradeXTMvError32bitsMsg,applianceVersion),
                            ConfigConst.GENERIC_DIALOG_TITLE);
            		return -1; // do not continue
            	}
            	if(compappl<=0 && compdl>0){
            		UtilDialog.error(ConnectApplianceDialog.this,
            				MessageFormat.format(upgradeXTMvError64bitsMsg,applianceVersion),
                            ConfigConst.GENERIC_DIALOG_TITLE);
            		return -1; // do not continue
            	}
            }
            // these models may not skip from below 11.7.4 directly to 11.8 or later
            if(ModelInfo.isPascoFirebox(xpkgVersion) || ModelInfo.isKennewickFirebox(xpkgVersion)){
            	int compappl2 = CatalogReader.compareVersion("11.7.4", applianceVersion);
            	int compdl2   = CatalogReader.compareVersion("11.8", dlVersion);
            	if(compappl2>0 && compdl2<=0){
            		UtilDialog.error(ConnectApplianceDialog.this,
            				MessageFormat.format(upgradeErrorSkipVersionMsg,dlVersion,dlVersion),
                            ConfigConst.GENERIC_DIALOG_TITLE);
            		return -1; // do not continue
            	}
            }
            
            // The three file and platform warnings are exclusive. The platform match is only
            // checked when neither .wgu rule applied, and the user may override each one.
            if (applianceVersion.startsWith("10.2") && !fileName.endsWith(".wgu")){
                logger.info("The selected file does not appear to be a .wgu file. A .wgu upgrade file must be used to upgrade from version 10.2.x.");
                if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, upgradeNonWguWarnMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return -1;
                }
            }else if (fileName.endsWith(".wgu") && !applianceVersion.startsWith("10.2")){
                logger.info("The selected upgrade image is only intended for upgrading from version 10.2.x. The current OblaTo device is running version " + applianceVersion + ".");
                if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, MessageFormat.format(upgradeWguWarnMsg, applianceVersion),
                        ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return -1;
                }
            }
            else if (!ModelInfo.platformMatchesModel(platform,  xpkgVersion) && !isForAllPlatforms(dlObj)) {
                logger.info("The selected upgrade image (" + platform + ") does not appear to be for this OblaTo device model (" + xpkgVersion + ").");
                if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, MessageFormat.format(upgradeWrongPlatformWarnMsg, xpkgVersion),
                        ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return -1;
                }
            }
            // Only the results 0, 1 and -1 are handled. Any other value falls through and
            // continues.
            int iRet = Version.compareVersion(applianceVersion);
            if (iRet == 0) {
                // A same-version image needs confirmation only when it reboots the device and is
                // not a dsl-upgrade payload.
                if (needReboot && !isDlDslUpgrade(dlObj)) {
                    if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, upgradeFireboxImgMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                        return -1; // do not continue
                    }
                }
            } else if (iRet == 1) {
                // Appliances below 10.0 are refused outright, with no way to override.
                if (Version.compareVersions(applianceVersion, "10.0") < 0) {
                    // too far upgrade
                    String err = upgradeVeryOldFireboxMsg;
                    logger.info(err);
                    UtilDialog.error(ConnectApplianceDialog.this, err,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1; // do not continue
                }
                if (needReboot) {
                    if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, upgradeFireboxImgMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                        return -1; // do not continue
                    }
                }
                // if not reboot - continue
            } else if (iRet == -1) {
                
            	String[] arguments = { applianceVersion, Version.getPmVersion()};
            	String err = MessageFormat.format(cannotUpgradeFireboxMsg, arguments);
            	
            	// show the error together with a link to the downgrade steps in the help
            	String downgradeHelpUrl = HelpManager.getMappedFullURL(ConnectApplianceDialog.this.getClass().getName(),
            			"downgrade_steps", "");
            	
                JOptionPaneWithLink.showErrorDialog(ConnectApplianceDialog.this, ConfigConst.GENERIC_DIALOG_TITLE,
            			err, downgradeFireboxMsg, downgradeHelpUrl);
                
                return -1; // do not continue
            }
            return 0; // continue
        } catch(Throwable ignore) {
            ignore.printStackTrace();
            logger.error(ignore.getMessage(), ignore);
            return 0; // invalid, ignore see if we can process...
        }
    }

    
    private int checkUpgradeCross120(String applianceVersion, String dlVersion) {
    	try {
    		int compappl=CatalogReader.compareVersion("12.0", applianceVersion);
			int compdl=CatalogReader.compareVersion("12.0", dlVersion);
			// Asks only when the upgrade crosses from below 12.0 to 12.0 or later and PPTP is
			// enabled. Any failure continues.
			if (compappl>0 && compdl<=0) {
				if (CommUtil.isPptpEnabledInDevice() && 
					UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, upgradeCross120PptpMsg, 
						ConfigConst.GENERIC_DIALOG_TITLE)!=0) {
		            return -1; // do not continue
				}
			}
            return 0; // continue
        } catch(Throwable ignore) {
            ignore.printStackTrace();
            logger.error(ignore.getMessage(), ignore);
            return 0; // invalid, ignore see if we can process...
        }
    }

    
    private String getDlDowngradeVersion(WGDLInfo dlInfo){
        String downgradeVersion = null;
        try{
            if(dlInfo == null) return null;
            downgradeVersion = dlInfo.getDowngradeVersion();
        }catch(Exception ex){
            downgradeVersion = null;
            logger.error(ex.getMessage(), ex);
        }
        return downgradeVersion;
    }

    private String getDlVersion(WGDLInfo dlInfo){
        String version = null;
        try{
            if(dlInfo == null) return null;
            version = dlInfo.getVersion();
        }catch(Exception ex){
            version = null;
            logger.error(ex.getMessage(), ex);
        }
        return version;
    }

    
    private String getDlVersionWithBuild(WGDLInfo dlInfo){
        String version = null;
        try{
            if(dlInfo == null) return null;
            // Builds the "version.Bbuild" form, the same suffix that is stripped from the
            // appliance version above.
            version = dlInfo.getVersion()+".B"+dlInfo.getBuild();
        }catch(Exception ex){
            version = null;
            logger.error(ex.getMessage(), ex);
        }
        return version;
    }

    
    private boolean isDlDslUpgrade(WGDLInfo dlInfo){
        String payloadType = null;
        boolean isDslUpgrade = false;
        try{
        	if(dlInfo == null){
        		return false;
        	}
        	payloadType = dlInfo.getPayloadType();
        	if ("dsl-upgrade".equals(payloadType)) {
        		isDslUpgrade = true;
        	}
        }catch(Exception ex){
        	logger.error(ex.getMessage(), ex);
        }
        return isDslUpgrade;
    }

    private boolean getDlNeedsReboot(WGDLInfo dlInfo){
    	boolean needReboot = false;
        try {
            if (dlInfo == null) {
                return false;
            }
            needReboot = dlInfo.needReboot();
        }catch(Exception ex){
        	logger.error(ex.getMessage(), ex);
        }
        return needReboot;
    }

    
    private String getDlPlatform(WGDLInfo dlInfo){
        String platform = null;
        try{
            if(dlInfo == null){
                return null;
            }
            platform = dlInfo.getPlatform();
        }catch(Exception ex){
            platform = null;
            logger.error(ex.getMessage(), ex);
        }
        return platform;
    }

    
    private String getDlType(WGDLInfo dlInfo){
        String type = null;
        try{
            if(dlInfo == null){
                return null;
            }
            type = dlInfo.getImageType();
        }catch(Exception ex){
            type = null;
            logger.error(ex.getMessage(), ex);
        }
        return type;
    }

    private boolean isSysaDlImage(WGDLInfo dlInfo) {
        return("sysa".equals(getDlType(dlInfo)));
    }

    private boolean isSysbDlImage(WGDLInfo dlInfo) {
        return("sysb".equals(getDlType(dlInfo)));
    }

    
    private boolean isForAllPlatforms(WGDLInfo dlInfo){
        boolean all = false;
        try{
            if(dlInfo == null) return false;
            all = "all".equals(dlInfo.getPlatform());
        }catch(Exception ex){
            all = false;
            logger.error(ex.getMessage(), ex);
        }
        return all;
    }

    
    private boolean isLowMemoryPlatform(WGDLInfo dlInfo){
        try{
            if(dlInfo == null) return false;
            String platform = dlInfo.getPlatform();
            // Only these two platform names count as low memory. A null platform throws, the
            // exception is caught, and the method returns false.
            if(platform.equalsIgnoreCase("dixie") ||
               platform.equalsIgnoreCase("newcastle")){
                return true;
            }
        }catch(Exception ex){
            logger.error(ex.getMessage(), ex);
        }
        return false;
    }

    private String getDlClusterVersion(WGDLInfo dlInfo){
        String version = null;
        try{
            if(dlInfo == null) return null;
            version = dlInfo.getClusterVersion();
            // An empty cluster version is treated as "1". A null value stays null.
            if(version != null && version.isEmpty())
                version = "1";
        }catch(Exception ex){
            version = null;
            logger.error(ex.getMessage(), ex);
        }
        return version;
    }

    
    /**
     * Returns true when validateUpgradeImageMsg reports no problem for the image.
	 */
	private boolean validateUpgradeImage(DataContainer dc, String upgradeImageFileName) {
        // Only an exact empty message means the image is valid. Any other text, including null,
        // means it is not.
        if ("".equals(validateUpgradeImageMsg(dc, upgradeImageFileName)))
            return true;
        return false;
    }

    public String validateUpgradeImageMsg(DataContainer dc, String upgradeImageFileName) {
        // checks via UpgradeImageValidator whether the device may take this upgrade image
        try {
            
            // Names ending in "-dl" pass without checks. A null name goes on to the validator.
            if (upgradeImageFileName != null && upgradeImageFileName.endsWith("-dl")) {
                return ""; // wgdl upgrades are not checked here
            }
            
            String xapplResponse = dc.getString("sn");
            boolean forbiddenUpgradeChange = !UpgradeImageValidator.isUpgradeAllowed(xapplResponse, upgradeImageFileName);
            if(forbiddenUpgradeChange) {
                String msg = imgUpgradationNotSupportedMsg;
                logger.debug(msg);
                return msg;
            }
            
        } catch (UnsatisfiedLinkError ignore) {
        	logger.error(ignore.getMessage(), ignore);
            return ignore.getMessage();
        } catch (Throwable xx) {
            String msg = MessageFormat.format(abortingUpgradeMsg, upgradeImageFileName);
            logger.error(msg, xx);
            return msg;
        }
        // continue
        return "";
    }

    
    /**
     * Returns the bit flags from uploadConfigOp. Bit value 1 means the appliance is restarting,
     * and bit value 2 means a manual synchronization is needed. A result of 3 means both.
     */
    private int saveConfigToAppliance(IApplianceManager applianceManager, String host, 
            String username, String password, String serialNumber) throws Throwable
    {
        int errorCode = 0;

        showStatusMsg(lblStatusMsg, false, preparingConfigMsg);
        // Validation runs before policy generation and output, so if it throws, nothing is
        // generated or uploaded.
        ConfigUtils.validateAllSettingsBeforeSave(propManager);

        showStatusMsg(lblStatusMsg, false, generatingPoliciesMsg);
        new PolicySorter(propManager).generate(); 
        
        String configData = ((VPMConfigManager)propManager.getConfigManager()).getOutputString(true);

        showStatusMsg(lblStatusMsg, false, uploadingConfigurationMsg);
        Vector<LicenseObj> licenses = propManager.getLicenseManager().getLicenseList();
        
        // remove wrong device licenses from list
        // This case is possible when someone is trying to upload config/license to a box that is different from the license
        //generic_xtmv model is special that uses a generic key, which can be used on all kinds of models,                                    
        // so skip the license cleanup part
        SystemParamsObj sysParamsObj = (SystemParamsObj)propManager.getProp("system-parameters" , "");
        FireClusterObj fireClusterObj = sysParamsObj.getFireClusterObj();
        boolean bFireCluster = (fireClusterObj != null && fireClusterObj.getEnabled());
        // With a FireCluster enabled, no license is removed.
        if(!bFireCluster)
        {
            for(int i=0; i<licenses.size(); i++)
            {
                LicenseObj lic = (LicenseObj)licenses.get(i);
                // A license with a null serial is always kept. A generic XTMv, FireboxV or
                // FireboxCloud serial, or the cloud pay-as-you-go model, keeps every license.
                if( lic.serialNumber != null && !lic.serialNumber.equals(serialNumber) && 
                        !ModelInfo.isGenericXtmV(serialNumber) && 
                        !ModelInfo.isGenericFireboxV(serialNumber) && 
                        !ModelInfo.isGenericFireboxCloud(serialNumber) && 
                        !ConfigUtils.isCloudPayAsYouGoLicenseModel(propManager))
                {
                    // The index steps back because removal shifts the next license into slot i.
                    // Without this, a second mismatched license next to the first one would be
                    // skipped.
                    licenses.remove(i--);
                    logger.info("License for sn="+lic.serialNumber+" does not match device with " +
                                "sn="+serialNumber+"; removing...");
                }
            }
        }
            // For pay-as-you-go, no license list is passed at all, whatever the cleanup left.
            if(ConfigUtils.isCloudPayAsYouGoLicenseModel(propManager)) {
                licenses = null;
            }
        
        
        errorCode = applianceManager.uploadConfigOp(configData, licenses);

        configData = null;
        return errorCode;
    }

    
    private void saveConfigToSpecialBufferOnAppliance(IApplianceManager applianceManager, String host, 
            String username, String password) throws Throwable
    {
        showStatusMsg(lblStatusMsg, false, preparingConfigMsg);
        ConfigUtils.validateAllSettingsBeforeSave(propManager);

        showStatusMsg(lblStatusMsg, false, generatingPoliciesMsg);
        new PolicySorter(propManager).generate(); 
        
        String configData = ((VPMConfigManager)propManager.getConfigManager()).getOutputString(false);

        showStatusMsg(lblStatusMsg, false, uploadingConfigurationMsg);
        
        applianceManager.uploadConfigToSpecialBufferAreaOp(configData);

        configData = null;
    }

    
    /**
     * Returns 0 on success, 1 when the user cancels the backup dialog, and -1 after an error has
     * been shown. The upgrade path treats any nonzero result as a reason to ask whether to
     * continue.
     */
    private int backupFirewareImage(IApplianceManager applianceManager, String hostname)
    {
        try
        {
            BackupRestoreDialog dlg = new BackupRestoreDialog(this, propManager, true, true);
            dlg.setFireboxVersion(applianceManager.getApplianceVersionOp());
            
            dlg.showDefaultPath(hostname);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            
            String encrytionKey = "";
            String path = "";
            if(dlg.getReturnCode()!=0) return 1;
            
            encrytionKey = dlg.getEncrytionKey();
            path = dlg.getImagePath();
            
            showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
            applianceManager.backupImageOp(encrytionKey, path);

            // wait for the Firebox to come back after the backup restart
            if ( !applianceManager.waitUntilApplReadyOp() )
            {
                logger.warn("Timed out waiting for Firebox to come back from restarting.");
            }
            // Stored only after a backup that did not throw, as the default path for a later
            // restore.
            VpmProperties.getInstance().storeProperty("main.menu.file.restore.path", path);
            return 0;
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
            UtilDialog.error(this, backupFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return -1;
        }
    }

    /**
     * Uses the same return codes as backupFirewareImage. The file name is built from the host name
     * and the appliance version before the dialog opens. The property file and the image both use
     * that name in the chosen folder.
     */
    private int backupClusterFirewareImage(IApplianceManager applianceManager, Object[][] applObj, 
    		String hostname, String sn, String ver)
    {
        try
        {
        	//init for cluster backup file name
        	String filename = null;
            filename = BackupRestoreClusterDialog
            .getImageFilename(null, hostname,
            		applianceManager.getApplianceVersionOp());
            BackupRestoreClusterDialog dlg
            = new BackupRestoreClusterDialog(this, 
            		propManager, true, true);
            dlg.setFireboxVersion(applianceManager.getApplianceVersionOp());
            
            dlg.showDefaultPath(hostname);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
   
            String encrytionKey = "";
            String path = "";
            if(dlg.getReturnCode()!=0) return 1;
            
            encrytionKey = dlg.getEncrytionKey();
            path = dlg.getImagePath();

            //generate backup property file
            try
            {
               String retval = 
            	saveClusterBackupPropertyFile(clusterInfo
            			, path, filename);
               // A non-null result is warning text. The backup still goes ahead.
               if (retval != null)
               {
            	   // show a warning
            	   UtilDialog.warn(this, retval, ConfigConst.GENERIC_DIALOG_TITLE);
               }
            }
            catch(Exception e)
            {
                // A failure writing the property file aborts before any image backup starts.
                UtilDialog.error(this, backupFailedMsg + "\n" + e.getMessage(), 
                		ConfigConst.GENERIC_DIALOG_TITLE);        	
                return -1;
            }            
           
            // Swaps the progress table for the progress bar while the backup runs.
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);     
            pgbProgress.setVisible(true);     
            pack();
                
            showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
            applianceManager.backupImageOp(encrytionKey, 
            		path + File.separator + filename);

            // wait for the Firebox to come back after the backup restart
            if ( !applianceManager.waitUntilApplReadyOp() )
            {
                logger.warn("Timed out waiting for Firebox to come back from restarting.");
            }
            
            VpmProperties.getInstance().storeProperty("main.menu.file.restore.path", path);
            if(!firmwareUpgradeAndSaveConfigOperation) 
                UtilDialog.info(this, imgSavedMsg, 
                		ConfigConst.GENERIC_DIALOG_TITLE);
            
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
            UtilDialog.error(this, backupFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return -1;
        }
        finally
        {
                // Runs on every exit, including a cancel, so the bar is hidden again.
                pgbProgress.setVisible(false);
                pack();
        }
        return 0;
    }

    
    
    
    
    /**
     * Returns null when the catalog gives no file name or folder, or when the user cancels the
     * picker. A file picked by the user is returned without checking that it exists.
     */
    private File selectFirewareImage()
    {
        CatalogReader reader = new CatalogReader();
        String model = ((SystemParamsObj)propManager.getProp("system-parameters" , "")).getForModel();
        logger.info("Firebox model = "+model);
        String baseVersion = ModelInfo.getBaseVersion(model); //get major version

        String fileName = reader.getUpgradeImageName(model, applianceFirmwareVersion, baseVersion);
        String dirPath = reader.getUpgradeDirPath(model, applianceFirmwareVersion, baseVersion);

        File file = null;
        
        if(fileName!=null && dirPath!=null)
        {
            file = new File(dirPath+File.separatorChar+fileName);
            //let the user pick the image if it isn't at the expected path
            if(!file.exists())
            {
               
                UpgradeDialog dlg = new UpgradeDialog(this,propManager, applianceFirmwareVersion, fileName, dirPath);
              
                dlg.snapToCenter(this);
                dlg.setVisible(true);
                if(dlg.getReturnCode()!=0) return null;
                
                String imgFilePath = dlg.getImagePath();
                file = new File(imgFilePath);
            }
        }
        return file;
    }

    
    private void doUploadConfiguration(final String host, final String username, final String password, 
            String serialNumber) throws Throwable
    {
        // save config and licenses first, if the config changed
        IApplianceManager applianceManager = propManager.getApplianceManager();
        
        if(propManager.getConfigManager().isConfigChanged())
        {
            // A save result of 1 logs out and stops before anything is uploaded.
            int res = VpmFrame.saveCurrentFile(propManager, this, true);
            if(res==1)
            {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                showStatusMsg(lblStatusMsg, false, " ");
                return;
            }
            else
            {
                propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            }
        }
        
        // Set whether or not a save happened.
        propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
        
        // Refusing the audit comment logs out without uploading.
        boolean commentToSave = doSendAuditComment(0);
        if(commentToSave)
        {
            int errorCode = saveConfigToAppliance(applianceManager, 
                    host, username, password, serialNumber);
            // Bit 1 means the appliance restarts after the upload. A wait timeout is only reported
            // and the flow goes on.
            if((errorCode & 1)>0)
            {
                showStatusMsg(lblStatusMsg, false, restartingFireboxMsg);
                if(!(applianceManager).waitUntilApplReadyOp())
                {
                    String msg = timeOutWaitingMsg; 
                    logger.warn(msg);
                    UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
            // Bit 2 shows an error in place of the success message.
            if((errorCode & 2)>0)
            {
              String msg = sunchronizeManuallyMsg; 
              logger.error(msg);
              UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            else
            {
        		UtilDialog.info(this, savedSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
        }
        else
        {
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            showStatusMsg(lblStatusMsg, false, " ");
            return;
        }
    }

    
    private void doUploadFirmware(final String host, final String username, final String password, 
            String serialNumber, File file, WGDLInfo wgdlInfo, String build, String options, 
            boolean backupFirst)
            throws Throwable
    {
        IApplianceManager applianceManager = null;
        applianceManager = propManager.getApplianceManager();
        if(propManager.getConfigManager().isConfigChanged())
        {
        	
            int res = VpmFrame.saveCurrentFile(propManager, this, true);
            if(res==1)
            {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                showStatusMsg(lblStatusMsg, false, " ");
                return;
            }
        }
        // Rescue or installation images skip the backup step. Appliances at 12.2.1 up to but not
        // including 12.3 get an unprompted quick backup when backupFirst is set. For example,
        // 12.1.5 on a low-memory platform is still asked about a backup, while 11.x on a
        // low-memory platform is not. Appliances at 12.3 or later get no backup step.
        if( ! isForAllPlatforms(wgdlInfo) )
        {
            if((CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") >= 0) 
            		&& (CatalogReader.compareVersion(applianceFirmwareVersion, "12.3") < 0))
            {                                                                             
            	if(backupFirst)         // we do "quick backup" when upgrading
            	{
            		try
            		{
            			// A failed quick backup aborts the upgrade with returnCode -1.
            			applianceManager.backupImageExOp(generateAutoBackupImageName());
            		}
            		catch(Throwable t)
            		{
            			UtilDialog.error(this, t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);        	
            			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            			applianceManager.logOutApplianceOp();
            			returnCode = -1;
            			dispose();
            			return;
            		}
            	}
            }
            else if((!isLowMemoryPlatform(wgdlInfo) 
            		&& CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") < 0) 
            		|| (CatalogReader.compareVersion(applianceFirmwareVersion, "12.1.1") >= 0 && 
            		CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") < 0))
            {                                                                             
		        if(UtilDialog.confirm_yes_no(this, wantFireBoxBackupMsg, 
		        		ConfigConst.GENERIC_DIALOG_TITLE)== 0)                                                                                           
		        {
		            int result = backupFirewareImage(applianceManager, host);
		            if(result!=0 && UtilDialog.confirm_yes_no(this, continueUpgradeMsg, 
		            		ConfigConst.GENERIC_DIALOG_TITLE)!=0)
		            {
		                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		                applianceManager.logOutApplianceOp();
		                returnCode = -1;
		                dispose();
		                return;
		            }
		            // Logs in again after the backup, since the backup restarts the appliance.
		            // This also runs when the backup was cancelled and the user chose to continue.
		            reLogin(applianceManager, host, username, password, serialNumber, 
		                    2);
		        }
		    }
         }     
		         
        // Refusing the audit comment aborts with returnCode -1 before any upload.
        if(!doSendAuditComment(1))
        {
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            returnCode = -1;
            dispose();
            return;
        }
		 
        //------------------------------------
        //check if active is up with the license already
        if(!(applianceManager).checkActiveSecondaryOp())
        {
            showStatusMsg(lblStatusMsg, false, savingLicenseMsg);
            handleSaveApplLicenses(null, host, username, 
                    password, serialNumber);
        }
        //------------------------------------
       
		DataContainer dataContainer  =  applianceManager.getApplianceInfoOp();
		String pkgName = dataContainer.getString("package");
		String applianceVersionWithBuild = dataContainer.getString("version");
		String applianceVersion = applianceVersionWithBuild; 
		// Drops the build suffix, for example "12.5.4.B1000" becomes "12.5.4". The result is
		// compared with the image version after the upgrade.
		if (applianceVersionWithBuild.indexOf(".B") != -1) {
			applianceVersion = applianceVersionWithBuild.substring(0, 
					applianceVersionWithBuild.indexOf(".B"));
		}		
		
        String sysADlVersion = getDlVersion(wgdlInfo);
        boolean isDowngrade = false;
        
        boolean isSysADlImage = isSysaDlImage(wgdlInfo);
        boolean isSysBDlImage = isSysbDlImage(wgdlInfo);
        //if rescue or installation image, no build to show on progress dialog
        if(isForAllPlatforms(wgdlInfo))
            showStatusMsg(lblStatusMsg, false, uploadingWGPKGImgMsg);
        else if(CatalogReader.compareVersion(sysADlVersion, 
                applianceFirmwareVersion)<0)
        {
            isDowngrade = true;
            showStatusMsg(lblStatusMsg, false, uploadingOSImgMsg);
        }
        else
            showStatusMsg(lblStatusMsg, false, uploadingOSImgMsg);
        
        
	// When this returns false the dialog only logs out. The steps below still run.
	if(applianceManager.upgradeApplianceOp(file.getAbsolutePath(), false, build, options))
	{
		showStatusMsg(
			lblStatusMsg, false, rebootingFireBoxStatusMsg(wgdlInfo, pkgName));
		pack();
	}
	else
	{
		applianceManager.logOutApplianceOp();
	}
        
        Thread.sleep(15000); // wait before checking the appliance after the upgrade
        
        // An image that declares a minimum downgrade version ends the flow here, with no reboot
        // wait and no version check.
        String minFirewareVersionSupported = getDlDowngradeVersion(wgdlInfo);
        if(minFirewareVersionSupported != null)
        {
            UtilDialog.info(this, MessageFormat.format(downgradeMsg, 
            minFirewareVersionSupported), ConfigConst.GENERIC_DIALOG_TITLE);
            notifyInProgressPercentage(100);
            return;
        }

        // After a SYSA downgrade, the flow stops once the message is shown. An empty build string
        // selects the one-argument message.
        if(isDowngrade && isSysADlImage)
        {
            if(build.isEmpty())
                UtilDialog.info(this, 
                    MessageFormat.format(downgradeMsg2, new Object[]{ sysADlVersion}), ConfigConst.GENERIC_DIALOG_TITLE);
            else
                UtilDialog.info(this, 
                MessageFormat.format(downgradeMsg3, new Object[] {sysADlVersion, build}), ConfigConst.GENERIC_DIALOG_TITLE);
            notifyInProgressPercentage(100);
            return;
        }
        
        // Set before the reboot wait and the re-login that follow.
        CommUtil.setUsesXmlRpc(true);
                
        String applianceInfo = "";
        
        // A timeout ends the flow at 100 percent without verifying or downloading anything.
        if ( !applianceManager.waitUntilApplReadyOp(getRebootTimeout(wgdlInfo, pkgName)) )
        {
            String msg = waitingForRebootingMsg; 
            logger.info(msg);
            UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
            notifyInProgressPercentage(100);
            return;
        }
       	        	
        if( sysADlVersion == null )
        {
        	logger.info("doUploadFirmware: unknown version in the upgrade image");
        }
        
        //After a SYSA upgrade, log in again and check that the appliance reports the new version.
        if (isSysADlImage) {
	        try
	        {
	        	// A failed login is only logged. The flow continues to the download and success
	        	// steps.
	        	if (!handleLogin(host, username, password, serialNumber, 2))
	        	{
	        		logger.warn("Error logging into device after upgrade - unable to verify upgrade.");
	        	}
	        	else
	        	{
	        		try
	        		{	
	        			String sysADlVersionWithBuild = getDlVersionWithBuild(wgdlInfo);
	        			// Compared as the full version string including the build, which must
	        			// match exactly.
	        			String currentVersionWithBuild = applianceManager.getApplianceInfoOp().getString("version");		
	        			if (currentVersionWithBuild == null || sysADlVersionWithBuild == null) {
	        				logger.warn("Unable to verify new device version after upgrade: " +
	        					"sysa-dl_version="+sysADlVersionWithBuild+"; appliance_version="+currentVersionWithBuild);
	        			} else if (!currentVersionWithBuild.equals(sysADlVersionWithBuild)) {
	        				String msg = upgradeDidntUpgradeMsg;
	        				logger.info(msg);
	        				UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
	        				notifyInProgressPercentage(100);
	        				return;
	        			}
	        		}
	        		catch(Exception e2) 
	        		{
	        			logger.error("Error checking new appliance version after upgrade: ", e2);
	        		}
	        		finally
	        		{
		        		//we have to log out.
		        		applianceManager.logOutApplianceOp();		        		
	        		}
	        	}
	        }
	        catch(Exception e)
	        {
	        	logger.error("Error checking new appliance version after upgrade: ", e);
	        }        
        }
        
        // Downloads the configuration without asking when the upgrade crosses one of these
        // versions, meaning the old version is below it and the image version is at or above it.
        // For example, 11.3 to 11.5 crosses 11.4. An upgrade from below 11.9.3 to 12.0 or later
        // also meets the prompt condition below.
        if(isSysADlImage && (sysADlVersion!=null) && 
                WSMVersion.isWsmXtmVersionCompatible(sysADlVersion) && 
                ((CatalogReader.compareVersion("11.4",applianceFirmwareVersion)>0 && CatalogReader.compareVersion("11.4",sysADlVersion)<=0) ||
                        (CatalogReader.compareVersion("11.6",applianceFirmwareVersion)>0 && CatalogReader.compareVersion("11.6",sysADlVersion)<=0) ||
                        (CatalogReader.compareVersion("11.9",applianceFirmwareVersion)>0 && CatalogReader.compareVersion("11.9",sysADlVersion)<=0) ||
                        (CatalogReader.compareVersion("11.9.3",applianceFirmwareVersion)>0 && CatalogReader.compareVersion("11.9.3",sysADlVersion)<=0))) 

        {
            handleDownloadConfig(host, username, password, serialNumber,2);
        }
            
            // report success on image upload
        String applianceDesc = null;
        // Recovery wording is used only for a SYSB image with a known version.
        if(isSysBDlImage && (sysADlVersion!=null))
        {
            if(isDowngrade) applianceDesc = MessageFormat.format(imgRecoverDowngradeSuccessfully, 
                    new Object[]{ sysADlVersion }); 
            else 
                applianceDesc = MessageFormat.format(imgRecoverUpgradeSuccessfully, 
                        new Object[]{ sysADlVersion });
        }
        else
        {
            if(isForAllPlatforms(wgdlInfo))
            {
                applianceDesc = imgUploadWGPKGSuccessfullyMsg;
            }
            else
            {
                applianceDesc = imgUploadOSSuccessfullyMsg;
            }
        }
        
        logger.info(applianceDesc);

        //Automatically ask to recovery config from appliance.
        if(isSysADlImage && !isDowngrade  && (sysADlVersion != null) && (applianceVersion != null)
        		&& (CatalogReader.compareVersion(sysADlVersion,applianceVersion)!=0) &&
                WSMVersion.isWsmXtmVersionCompatible(sysADlVersion) &&
                (CatalogReader.compareVersion("12.0",sysADlVersion)<=0))
        {
            if(UtilDialog.confirm_yes_no(this, imgUploadSuccessDownloadAskMsg, 
                    ConfigConst.GENERIC_DIALOG_TITLE)== 0)                                                                                           
            {
                handleDownloadConfig(host, username, password, serialNumber,2);
            }
            else
                UtilDialog.info(this, applianceDesc, 
            		ConfigConst.GENERIC_DIALOG_TITLE);
        }
        else
            UtilDialog.info(this, applianceDesc, 
            		ConfigConst.GENERIC_DIALOG_TITLE);
        
	 notifyInProgressPercentage(100);
    }

    
    
    private int getRebootTimeout(WGDLInfo wgdlInfo, String pkgName)
    {
        //return longer timeout if DSL upgrade
        if(isDlDslUpgrade(wgdlInfo))
        {
            // 600000 ms is 10 minutes.
            return 600000;
        }
        
        //otherwise use the reboot timeout for the package type
        return ModelInfo.getRebootTimeout(pkgName);
    }

    //	-----------------------------------------------------------------------------------
	// doAuditCommentDlg
	//
	//	Performs the following:
	//	- Determines if comment prompt (or edit element) is enabled in manager
	//	- Launch save comments dlg if comment edit is enabled
	// -----------------------------------------------------------------------------------
    public boolean doAuditCommentDlg()
    {
        boolean commentToSave = true;
        
        // only proceed if a manager is currently in use.
        if( wsmServer != null )
        {       
            SaveCommentsDialog saveDialog;
            
            auditComment = null; // default to no comment
            boolean bPromptEnabled = wsmServer.isCommentPromptFor();
            
            if( bPromptEnabled )
            {
                // display dialog to collect comment
                //
                
                saveDialog = new SaveCommentsDialog(this, 
                		bPromptEnabled, wsmServer.getCommentTemplate(), true);
                saveDialog.snapToCenter(this);
                saveDialog.setVisible(true);
                if( saveDialog.getReturnCode() != 0 )
                    return false;
            
                auditComment = saveDialog.getComment();
            }
        }
        
        return commentToSave;
    }

	/**
	 * Holds what readClusterBackupPropertyFile gets back; members contains member ids only.
	 */
	private class ClusterBackupProperty {
		public String imageFilename = null;
		public String clusterVersion = null;
		public String firmwareVersion = null;
		public ArrayList<String> members = new ArrayList<String>();
	}

	/**
	 * Returns true when there is no management server. If the comment cannot be sent, the user's
	 * first option (0) lets the operation continue anyway.
	 */
	public boolean doSendAuditComment(int code) {
		boolean br = true;
		if (wsmServer != null) {
			showStatusMsg(lblStatusMsg, false, savingCommentsMsg);
			if (wsmServer.connect()) {
				br = wsmServer.sendCommentToServer(code, auditComment);
			} else {
				br = false;
			}
			if (!br) {
				int option = UtilDialog.confirm_yes_no(this,
						failToContactMgmtServerMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				if (option == 0) {
					br = true;
				} else {
					br = false;
				}
			}
		}
		return br;
	}

	/**
	 * Returns an empty string on success or when there is no server, otherwise the failure
	 * message. The connection is closed even when connect() failed.
	 */
	public String doSendAuditCommentMsg(int code) {
		String msg = "";
		if (wsmServer != null) {
			showStatusMsg(lblStatusMsg, false, savingCommentsMsg);
			boolean br = false;
			if (wsmServer.connect()) {
				br = wsmServer.sendCommentToServer(code, auditComment);
			} else {
				br = false;
			}
			if (!br) {
				msg = failToContactMgmtServerMsg;
			}
			wsmServer.close();
		}
		return msg;
	}

	/**
	 * Saves cluster information for backup to a file stored in subdir
	 * ClusterMember.properties. Whatever controls that rely on cluster
	 * information must implemented in this function
	 * 
	 * @param rsp
	 * @param baseDir
	 * @param imgFilename
	 * @throws Exception
	 */
	private String saveClusterBackupPropertyFile(WgXmlRpcResponse rsp,
			String baseDir, String imgFilename) throws Exception {
		// Returns before creating the file, so an existing ClusterMember.properties is kept when
		// either argument is null.
		if (rsp == null || imgFilename == null)
			return null;

		String err = null;
		String firstSwVerNum = null;

		// The file is overwritten, not appended.
		FileWriter fstream = new FileWriter(baseDir + File.separator
				+ "ClusterMember.properties");
		BufferedWriter out = new BufferedWriter(fstream);

		String clusterVersion = "";
		String swVer = "";
		ArrayList<String> members = new ArrayList<String>();

		List lst = rsp.getList("/cluster/info/member_list/member");
		Element element;
		for (Iterator iter = lst.iterator(); iter.hasNext();) {
			element = (Element) iter.next();

			// scan member portion
			String memberId = element.getChildText("member_id");
			// Members without an id are left out of both tables and the file.
			if (memberId == null)
				continue;

			String memberIp = element.getChildText("mgmt_ip");
			if (memberIp != null)
				clusterMemberIpTable.put(memberId, memberIp);
			String memberName = element.getChildText("name");
			if (memberName != null)
				clusterMemberNameTable.put(memberId, memberName);
			// Each member is written as "id = name", with "null" as the name when none is given;
			// reading back keeps only the id.
			members.add(memberId + " = " + memberName);

			// swVer is reassigned for every member, so after the loop the firmware line holds the
			// last value assigned, whether from a member or from the master.
			swVer = element.getChildText("software_version");
			if (swVer != null) {
				swVer = swVer.trim();
				if (firstSwVerNum == null) {
					firstSwVerNum = swVer;
				} else {
					if (firstSwVerNum.equalsIgnoreCase(swVer) == false) {
						// A version mismatch does not stop the scan; the file is still written in
						// full and the error text is returned to the caller.
						err = clusterMemberDiffVersionMsg; // return an error
					}
				}
			}

			// scan cluster portion if the member is the master (role "3")
			String role = element.getChildText("role");
			if (role != null && role.equals("3")) {
				clusterVersion = element.getChildText("cluster_version");
				if (clusterVersion == null) {
					clusterVersion = "";
				}
				swVer = element.getChildText("software_version");
				if (swVer == null) {
					swVer = "";
				}
			}
		}

		// now save image file, cluster and firmware version, and cluster member
		// list
		out.write("image_file = " + imgFilename + "\n");
		out.write("cluster_version = " + clusterVersion + "\n");
		out.write("firmware_version = " + swVer + "\n");

		Iterator it = members.iterator();
		while (it.hasNext()) {
			String str = (String) it.next();
			out.write(str + "\n");
		}

		out.close();
		return err;
	}

	/**
	 * Reads cluster information from a backup file stored within subdir
	 * ClusterMember.properties. Whatever controls that rely on cluster
	 * information must be implemented in this function
	 * 
	 * @param baseDir
	 * @throws Exception
	 */
	private ClusterBackupProperty readClusterBackupPropertyFile(String baseDir)
			throws Exception {
		if (baseDir == null)
			return null;

		ClusterBackupProperty ret = new ClusterBackupProperty();

		// Open the backup file
		FileInputStream fstream = new FileInputStream(baseDir
				+ File.separator + "ClusterMember.properties");
		// Get the object of DataInputStream
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;
		// Read File Line By Line
		while ((strLine = br.readLine()) != null) {
			// A value that itself contains "=" splits into more than two parts and the line is
			// skipped; for "image_file = a=b" the image name is lost and the check below throws.
			String tmp[] = strLine.split("=");
			if (tmp.length == 2) {
				String key = tmp[0].trim();
				String val = tmp[1].trim();

				if (key.equals("image_file")) {
					ret.imageFilename = val;
				} else if (key.equals("cluster_version")) {
					ret.clusterVersion = val;
				} else if (key.equals("firmware_version")
						|| key.equals("fireware_version")) {
					ret.firmwareVersion = val;
				} else {
					// A line such as "= x" has an empty key and is ignored.
					if (key.isEmpty() == false) {
						ret.members.add(tmp[0].trim());
					}
				}
			} else {
				logger.warn("Unknown message in backup file ClusterMember.properties");
			}
		}
		// Close the input stream
		in.close();

		// Image file and cluster version are required; a missing firmware version is allowed and
		// stays null.
		if (ret.imageFilename == null || ret.imageFilename.isEmpty()) {
			throw new Exception(MessageFormat.format(
					missingImageFileInClusterBackup, baseDir + File.separator
							+ "ClusterMember.properties"));
		}
		// The saver writes "cluster_version = " when no member has role "3"; split("=") drops the
		// trailing empty part, so that line has one element, is logged as unknown, and this check
		// then throws.
		if (ret.clusterVersion == null || ret.clusterVersion.isEmpty()) {
			throw new Exception(MessageFormat.format(
					missingClusterVersionInClusterBackup, baseDir
							+ File.separator + "ClusterMember.properties"));
		}

		return ret;
	}

	private void downloadAppControlSigListFile(IApplianceManager applianceMgr,
			String catalogDir, String filename) {
		try {
			Object[] objs;

			String fileId = null; // for legacy response

			ApplicationControl.SignatureSetType setType = null; // for new response

			objs = applianceMgr.getAppSigFileListInfoOp();
			// construct result
			fileId = (String) objs[0];
			if (fileId == null || fileId.isEmpty()) {
				logger.info("downloadAppControlSigListFile() ... noop");
				return;
			}
			// A second element means the newer response; when it is null the local version is
			// looked up by file name.
			if (objs[1] != null) {
				// new response
				setType = (ApplicationControl.SignatureSetType) objs[1];
			}

			// compare versions
			int result;
			ApplicationControl appCntrl = ApplicationControl.instance();
			if (setType != null) {
				// new response
				String simpleTsStr = appCntrl.getVersion(catalogDir, setType);
				result = CatalogReader.compareVersion(fileId, simpleTsStr);
			} else {
				String ts = appCntrl.getVersion(catalogDir, filename);
				result = CatalogReader.compareVersion(fileId, ts);
			}
			// Only a strictly newer appliance version is downloaded; equal or older versions are
			// kept.
			if (result <= 0) {
				logger.info("downloadAppControlSigListFile() ... noop");
				return;
			}

			// download file
			logger.info("Getting new application control signature list file from appliance.");
			appCntrl.loadAppsFromAppliance(applianceMgr.getAppSigFileListOp(), catalogDir, filename);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void downloadDLPContentCntrlListFile(
			IApplianceManager applianceMgr, String catalogDir) {
		try {
			String fileId;
			fileId = applianceMgr.getDLPContentCntrlListVersionOp();
			if (fileId == null || fileId.isEmpty()) {
				logger.info("downloadDLPContentCntrlListFile() ... noop");
				return;
			}

			// compare versions
			int result;
			DLPContentControlLists dlpContentCntrl = DLPContentControlLists
					.getInstance();
			String localVersion = "";
			String filename = dlpContentCntrl.getVersion(catalogDir);
			result = CatalogReader.compareVersion(fileId, filename);
			if (result <= 0) {
				logger.info("downloadDLPContentCntrlListFile() ... noop");
				return;
			}

			// download file
			logger.info("Getting new DLP content control list file from appliance.");
			String dlpContentCntrlList = applianceMgr.getDLPContentCntrlListOp();
			dlpContentCntrl.loadCCLsFromContent(dlpContentCntrlList, catalogDir);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Appliance XML is parsed without validation and without fetching external general or
	 * parameter entities or an external DTD, so a document that references outside resources is
	 * read only from the bytes the appliance returned.
	 */
	private static SAXBuilder createApplianceXmlBuilder() {
		SAXBuilder builder = new SAXBuilder(false);
		builder.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
		return builder;
	}

	private void uploadWebSenseCatListFile(IApplianceManager applianceMgr,
			String prodVersion) {

		WebSenseSurfControl websenseCntrl = WebSenseSurfControl.instance();

		String fileId = websenseCntrl.getWebSenseVersion();
		String metaData = websenseCntrl.getMetaDataStringFormat();
		String filename = null;
		String updateTime = null;
		try {
			logger.info("Getting new websense category list file from appliance.");
			try {
				// Read the metadata returned by the appliance
				String metaDataStr = applianceMgr.getWebSenseCatFileListOp();
				ByteArrayInputStream is = new ByteArrayInputStream(
						metaDataStr.getBytes("UTF-8"));

				SAXBuilder builder = createApplianceXmlBuilder();
				Element rootElement = builder.build(is).getRootElement();
				Attribute attr = rootElement.getAttribute("version");
				if (attr != null && attr.getValue() != null) {
					filename = attr.getValue();
				}
				attr = rootElement.getAttribute("update_time");
				if (attr != null && attr.getValue() != null) {
					updateTime = attr.getValue();
				}
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss'Z'");
				// The pattern takes 'Z' as a literal, so the time is read in the default time
				// zone. If the attribute is absent or unparsable, updateTime keeps the raw value
				// or null and the messages show that.
				Date d = df.parse(updateTime);
				df = new SimpleDateFormat("dd/MM/yyyy");
				updateTime = df.format(d);
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}

			// The local list is uploaded when the appliance reports no version, its XML could not
			// be parsed, or its version is older than the local one.
			if (filename == null || filename.isEmpty()
					|| CatalogReader.compareVersion(filename, fileId) < 0) {
				// Legacy mode ? (xml format change)
				boolean isLegacy = false;

				// exactly 11.7: inform the user only
				// up to 11.7.3: upload in the legacy format
				if (CatalogReader.compareVersion(prodVersion, "11.7") == 0) {
					UtilDialog.info(this,
							MessageFormat
									.format(webSenseUpgradeMsg1, updateTime),
							ConfigConst.GENERIC_DIALOG_TITLE);
				} else if (CatalogReader.compareVersion(prodVersion, "11.7.3") <= 0) {
					isLegacy = true;
					UtilDialog.info(this,
							MessageFormat
									.format(webSenseUpgradeMsg2, updateTime),
							ConfigConst.GENERIC_DIALOG_TITLE);
				}

				applianceMgr.uploadWebSenseCatFileListOp(metaData, isLegacy);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void downloadWebSenseCatListFile(IApplianceManager applianceMgr,
			String prodVersion) {
		try {
			logger.info("Getting new websense category list file from appliance.");
			// The same XML text is used for the version check and for the load, so both see one
			// document.
			String xmlPlainText = applianceMgr.getWebSenseCatFileListOp();

			String filename = null;
			try {
				ByteArrayInputStream is = new ByteArrayInputStream(
						xmlPlainText.getBytes("UTF-8"));

				SAXBuilder builder = createApplianceXmlBuilder();
				Element rootElement = builder.build(is).getRootElement();
				Attribute attr = rootElement.getAttribute("version");
				if (attr != null && attr.getValue() != null) {
					filename = attr.getValue();
				}
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
			// A parse failure leaves filename null and ends in a no-op, not an error.
			if (filename == null || filename.isEmpty()) {
				logger.info("downloadWebSenseCatListFile() ... noop");
				return;
			}

			// compare versions
			int result;
			WebSenseSurfControl websenseCntrl = WebSenseSurfControl.instance();

			result = CatalogReader.compareVersion(filename, websenseCntrl
					.getWebSenseVersion());
			if (result <= 0) {
				logger.info("downloadWebSenseCatListFile() ... noop");
				return;
			}

			// Appliance has a newer version
			websenseCntrl.loadWebSenseCatFromAppliance(xmlPlainText);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void downloadGeoCountryListFile(IApplianceManager applianceMgr) {
		try {
			String fileId;
			fileId = applianceMgr.getGeoCountryListVersionOp();
			if (fileId == null || fileId.isEmpty()) {
				logger.info("downloadGeoCountryListFile() ... noop");
				return;
			}

			// compare versions
			int result;
			GEOBlockingControl geoCntrl = GEOBlockingControl.getInstance();
			String localVersion = "";
			String filename = geoCntrl.getVersion();
			result = CatalogReader.compareVersion(fileId, filename);
			if (result <= 0) {
				logger.info("downloadGeoCountryListFile() ... noop");
				return;
			}
			// download file
			logger.info("Getting new Geolocation country list file from appliance.");
			String geoCountryList = applianceMgr.getGeoCountryListOp();
			geoCntrl.loadFromContentGen(geoCountryList);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void downloadHTTPSExceptionList(IApplianceManager applianceMgr) {
		try {
			String fileId;
			fileId = applianceMgr.getHTTPSExceptionListVersionOp();
			if (fileId == null || fileId.isEmpty()) {
				logger.info("downloadHTTPSExceptionList() ... noop");
				return;
			}

			// compare versions
			HTTPSExceptionList httpsExcMgr = HTTPSExceptionList.instance();
			// The appliance version is passed to loadFromAppliance along with the list.
			if (CatalogReader.compareVersion(fileId, httpsExcMgr.getVersion()) <= 0) {
				logger.info("downloadHTTPSExceptionList() ... noop");
				return;
			}
			// download file
			logger.info("Getting new HTTPS Exception list from appliance.");
			String httpsExceptionList = applianceMgr.getHTTPSExceptionListOp();
			httpsExcMgr.loadFromAppliance(fileId, httpsExceptionList);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	public static void main_back(String args[]) {
		try {
			VPMPropertyManager propertyMgr = new VPMPropertyManager();

			ConnectApplianceDialog dlg = new ConnectApplianceDialog((Frame) null,
					connDialogTitle, propertyMgr, MODE_UPGRADE);
			dlg.setVisible(true);

			// Exits with status 0 whatever the return code; a thrown error is only printed and
			// does not exit.
			System.out.println("==> ret code: " + dlg.getReturnCode());

			System.exit(0);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private class WorkerThread extends Thread {
		private final String hostnameIP, user, password, domain;
	
		public WorkerThread(String hostnameIP, String user, String password, String domain) {
			this.hostnameIP = hostnameIP;
			this.user = user;
			this.password = password;
			this.domain = domain;
		}
	
		/**
		 * Runs the operation chosen by mode once, and locks the dialog while it runs. The finally
		 * block undoes every lock on all paths: success, MessangerException or any other
		 * Throwable.
		 */
		public void run() {	
			try {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				busyFlag = true;
				
				// prevent the dialog to be closed
				setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				controlInput(false);
	
				// Removing before adding keeps a repeated run from registering this dialog twice
				// as a status listener.
				propManager.getApplianceManager().removeStatusListener(ConnectApplianceDialog.this);
				propManager.getApplianceManager().addStatusListener(ConnectApplianceDialog.this);
				
				rememberServer(hostnameIP);
				userName = user;
	
	    		// Branches are checked in order, so if two mode constants share a value, the
	    		// earlier branch wins.
	    		if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_CONFIGURATION) {
	    			handleDownloadConfig(hostnameIP, user, password, domain, 1);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CONFIGURATION) {
	    			handleUploadConfig(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_REBOOT) {
	    			handleReboot(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_LICENSES) {
	    			handleDownloadLicenses(hostnameIP, user, password, domain);
		    	} else if (mode == ConnectApplianceDialog.MODE_BACKUP) {
		    		handleBackupEx(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_RESTORE) {
	    			handleRestore(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPGRADE) {
	    			handleUpgrade(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_CHANGE_PASSPHRASES) {
	    			handleChangePassphrases(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_GET_DEVICE_INFO) {
	    			handleGetDeviceInfo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_EXPIRE_LEASE) {
	    			handleExpireLease(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_GET_DVCP_MANAGED_FLAG) {
	    			handleGetDvcpManagedFlag(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_COUNTRY_INFO) {
	    			handleDownloadCountryInfo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_IMAGE_LOGO) {
	    			handleUploadImageLogo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_GET_UNACTIVATED_ACCESS_POINTS) {
	    			handleGetUnactivatedAccessPoints(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_RETRIEVE_AVAILABLE_CHANNEL) {
	    			handleDownloadWapsList(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_AUTH_PORTAL_LOGO) {
	    			handleUploadAuthPortalLogo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_LOGIN_TO_MANAGE_ADMIN_USERS) {
	    			handleLoginToManageAdminUsers(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_LOGON_BANNER_LOGO) {
	    			handleUploadLogonBannerLogo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_IKEV2_PROFILE) {
	    			// workerData must hold a String[] for this mode. Any other type throws
	    			// ClassCastException, which the Throwable handler reports in an error dialog.
	    			handleDownloadIKEv2Profile(hostnameIP, user, password, domain, (String[])workerData);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_HTTPS_EXCEPTION_LIST) {
	    			handleUploadHTTPSExceptionList(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_LOGIN_LOGO) {
	    			handleUploadClientlessVpnLoginLogo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_HEADER_LOGO) {
	    			handleUploadClientlessVpnHeaderLogo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_BACKGROUND_IMAGE) {
	    			handleUploadClientlessVpnBackgroudImage(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_CSS_FILE) {
	    			handleUploadClientlessVpnCssFile(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_APP_ICON) {
	    			handleUploadClientlessVpnAppIcon(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_SSLVPN_CLIENT_WIN) {
	    			handleDownloadSslvpnClient(hostnameIP, user, password, domain, "sslvpn_win_client");
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_SSLVPN_CLIENT_MAC) {
	    			handleDownloadSslvpnClient(hostnameIP, user, password, domain, "sslvpn_mac_client");
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_SSLVPN_CLIENT_OVPN) {
	    			handleDownloadSslvpnClient(hostnameIP, user, password, domain, "sslvpn_client_ovpn");
	    		} else if (mode == ConnectApplianceDialog.MODE_UPDATE_AP_LICENSE) {
	    			// For this mode workerData must hold a String. A wrong type ends up in the
	    			// Throwable handler.
	    			handleQueryApLicenseStatus(hostnameIP, user, password, domain, (String)workerData);
	    		} else {
	    			// An unmatched mode is reported to the user through the Throwable handler,
	    			// like any other failure.
	    			throw new Exception("Invalid mode: " + mode);
	    		}
				
			} catch (MessangerException mex) {
				// A MessangerException shows a dialog only in this one case; every other
				// MessangerException is just logged.
				if (mode == ConnectApplianceDialog.MODE_GET_UNACTIVATED_ACCESS_POINTS
						&& mex.getType() == 0x82) {
					error(ConnectApplianceDialog.this, saveGwcConfigureMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
				logger.error(mex.getMessage(), mex);
				// These modes show the progress bar, so it is hidden and the dialog repacked to
				// shrink back after a failure.
				if ( (mode == MODE_BACKUP) || (mode == MODE_RESTORE) || (mode == MODE_GET_DVCP_MANAGED_FLAG)){
					pgbProgress.setVisible(false);
					pack();
				}
			} catch (Throwable t) {
				// Clears the status message before showing the error text.
				UtilDialog.showStatusMsg(lblStatusMsg, false, " ");
				error(ConnectApplianceDialog.this, t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
				logger.error(t.getMessage(), t);
				if ( (mode == MODE_BACKUP) || (mode == MODE_RESTORE) || (mode == MODE_GET_DVCP_MANAGED_FLAG)){
					pgbProgress.setVisible(false);
					pack();
				}
			} finally {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				busyFlag = false;
				setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				controlInput(true);
			}
		}
	}

// helper dialog
	// Display the cluster members in a checkbox table and let the user choose which of them to use
	public class SelectClusterMemberDialog extends CommonPropDialog
	{
		JLabel tableLabel;
		TableWithActionsPanel tablePanel;
		CheckBoxTableHeaderRenderer checkboxRenderer;
		
		/**
		 * Exceptions from createContents are logged and swallowed, so the dialog can exist with a
		 * partly built table.
		 */
		public SelectClusterMemberDialog(Frame parent, boolean modal)
		{
			super(parent, "", modal);
			try
			{
				createContents();
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		public SelectClusterMemberDialog(Dialog parent, boolean modal)
		{
			super(parent, "", modal);
			try
			{
				createContents();
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		/**
		 * Adds a leading check column set to TRUE, so every member starts selected. Each data row
		 * needs at least CLUSTER_COLUMN_NAMES.length entries. Null clears the table.
		 */
		public void setData (Object[][] data) {
			if (data == null) {
				tablePanel.setData((Object[][]) null);
			}
			else {
				// Example: with 5 column names and 2 members this builds a 2 x 6 array whose
				// column 0 is TRUE.
				Object[][] blindedData = new Object[data.length][CLUSTER_COLUMN_NAMES.length + 1];
				for (int row = 0; row < data.length; ++row)
				{
					blindedData[row][0] = Boolean.TRUE;
					for (int col = 0; col < CLUSTER_COLUMN_NAMES.length; ++col)
					{
						blindedData[row][col+1] = data[row][col];
					}
				}
				tablePanel.setData(blindedData);
			}

			// The last two columns are hidden again after each data load, as in createMemberPane.
			tablePanel.hideTableColumn(CLUSTER_COLUMN_NAMES[CLUSTER_COLUMN_NAMES.length - 1]);
			tablePanel.hideTableColumn(CLUSTER_COLUMN_NAMES[CLUSTER_COLUMN_NAMES.length - 2]);
		}

		/**
		 * Returns only the checked rows, with the check column removed. A null check value counts
		 * as unchecked. Column 0 must hold Boolean values.
		 */
		public Object[][] getData () {
			Object[][] data = tablePanel.getData();
			// The first pass counts checked rows to size the result; the second pass copies them.
			// Example: 4 rows with rows 0 and 2 checked give a 2 x 5 result when there are 5
			// column names.
			int count = 0;
			for (int i=0; i<data.length; ++i)
			{
				Boolean value = (Boolean)(data[i][0]);
				if ((value != null)
					&& (value.booleanValue() == true))
				{
					++count;
				}
			}
			Object[][] filteredData = new Object[count][CLUSTER_COLUMN_NAMES.length];
			int row = 0;
			for (int i=0; i<data.length; ++i)
			{
				Boolean value = (Boolean)(data[i][0]);
				if ((value != null)
					&& (value.booleanValue() == true))
				{
					for (int j=0; j<CLUSTER_COLUMN_NAMES.length; ++j)
					{
						filteredData[row][j] = data[i][j+1];
					}
					++row;
				}
			}
			return filteredData;
		}
		
		private void createContents()
		{
			this.setTitle(selectClusterMemberTitle);

			UtilButtonPanel pnlOkCanButton = new UtilButtonPanel(3);

			super.initialize(createMemberPane(), pnlOkCanButton, false);
			super.pack();
		}

		/**
		 * Builds the member table: one check column plus one column per cluster column name.
		 */
		private AbstractPropPane createMemberPane()
		{
			AbstractPropPane pnlContent = new AbstractPropPane();

			tableLabel = new JLabel(selectClusterMemberMsg);

			String[] columnNames = new String[CLUSTER_COLUMN_NAMES.length + 1];
			columnNames[0] = "";
			for (int i=0; i<CLUSTER_COLUMN_NAMES.length; ++i)
			{
				columnNames[i+1] = CLUSTER_COLUMN_NAMES[i];
			}
			// widths, defaultValues and editable each have 6 entries. They line up with the
			// columns only when CLUSTER_COLUMN_NAMES has 5 names. The last two columns have width
			// 0 and an Integer default, and they are the ones hidden below.
			int[] widths = new int[]{25, 100, 100, 120, 0, 0};
			Object[] defaultValues = new Object[] {Boolean.TRUE, "", "", "", new Integer(0), new Integer(0)};

			// Only the check column can be edited.
			boolean[] editable = new boolean[]{true, false, false, false, false, false};
			tablePanel = new TableWithActionsPanel(null, defaultValues, columnNames, editable, widths, null, false);

			// Reapplies the header checkbox and the 25-pixel limit whenever the table panel
			// notifies observers. It reads checkboxRenderer when it fires, so it uses the renderer
			// created further down.
			tablePanel.addObserver(new Observer()
			{
				public void update(Observable o, Object arg)
				{
					TableColumn checkColumn = tablePanel.getTable().getColumnModel().getColumn(0);
					checkColumn.setHeaderRenderer(checkboxRenderer);
					checkColumn.setPreferredWidth(25);
					checkColumn.setMaxWidth(25);
				}
			});

			JScrollPane scrTable = tablePanel.getTableScrollerPane();
			scrTable.setPreferredSize(new Dimension (350, 200));

			JTable table = tablePanel.getTable();
	        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			table.setColumnSelectionAllowed(false);
			table.getTableHeader().setReorderingAllowed(false);
			// The renderer must be created before the first notification; until then the observer
			// would install null.
			checkboxRenderer = new CheckBoxTableHeaderRenderer();
			TableColumn checkColumn = table.getColumnModel().getColumn(0);
			checkColumn.setHeaderRenderer(checkboxRenderer);
			checkColumn.setPreferredWidth(25);
			checkColumn.setMaxWidth(25);

			tablePanel.hideTableColumn(CLUSTER_COLUMN_NAMES[CLUSTER_COLUMN_NAMES.length - 1]);
			tablePanel.hideTableColumn(CLUSTER_COLUMN_NAMES[CLUSTER_COLUMN_NAMES.length - 2]);

			GridBagLayout gbLayout = new GridBagLayout();
			pnlContent.setLayout(gbLayout);
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets(0,5,5, 0);
			constraints.weightx = 1;
			// The label keeps its height, and weighty 1 on the table gives it all the extra
			// vertical space.
			constraints.weighty = 0;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			gbLayout.setConstraints(tableLabel, constraints);
			pnlContent.add(tableLabel);
			constraints.weightx = 1;
			constraints.weighty = 1;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			gbLayout.setConstraints(scrTable, constraints);
			pnlContent.add(scrTable);

			return pnlContent;
		}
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
}
