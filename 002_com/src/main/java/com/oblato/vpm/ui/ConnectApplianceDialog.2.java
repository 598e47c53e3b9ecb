package com.oblato.vpm.ui;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener {

  /**
   * This must stay above the static block, whose catch uses it; declared after that block, it
   * would still be null there and the catch would throw a NullPointerException.
   */
  static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);
  static ResourceBundle res = null;

  //Cluster constant strings
  private static String clusterMemberNameText;
  private static String clusterMemberIdText;
  private static String clusterStatusText;
  private static String clusterManagementIPText;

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
  
  /*
   * Mode for downloading ikev2 profile
   */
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
  private static boolean isOpenFireboxFromPM = false;

  /**
   * Hashtable throws NullPointerException on a null key or value, so every cluster member entry
   * needs both a key and a value. Its methods are synchronized, but a sequence of calls across
   * these tables is not atomic.
   */
  private static Hashtable<String, String> clusterMemberIpTable = new Hashtable<String, String>();
  private static Hashtable<String, String> clusterMemberIpv6Table = new Hashtable<String, String>();
  private static Hashtable<String, String> clusterMemberNameTable = new Hashtable<String, String>();
  private static Hashtable<String, String> clusterMemberCVersionTable = new Hashtable<String, String>();
  private static WgXmlRpcResponse clusterInfo = null;

}
