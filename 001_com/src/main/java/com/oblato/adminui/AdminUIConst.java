/*
 * Holds the admin client's user-interface text, sizes, format patterns and numeric codes as static
 * fields. Most of them are read once from a single ResourceBundle when the class is first
 * initialized. Static initializers run top to bottom, so each bundle-backed field is filled in
 * that order from res. A missing key or a non-numeric size value therefore aborts initialization
 * of the whole class, and every later attempt to use it fails with NoClassDefFoundError. A second
 * group of fields are string and int literals (column keys, level keys, filter, permission and
 * user codes, date patterns), which are compile-time constants copied into any class that
 * references them. Every field is static, and the constructor only invokes an empty helper.
 */
package com.oblato.adminui;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.wgpr.builtins.Path;

import java.io.File;
import java.util.ResourceBundle;

/**
 * This class comprises of localized constants for the admin client UI i.e. labels, text, columns
 * name, valid values and checks etc...
 */
public class AdminUIConst
{
	//  Variables declaration
    static ResourceBundle res = WgResourceBundleLoader.getBundle("com.oblato.adminui.Resource");
	// certificate issue dialog
	public static final String CERTIFICATE_UI_DIALOGTITLE  = res.getString("certificate.ui.dialogTitle");
	/**
	 * Parsed while the class initializes. A bundle value that is not a plain decimal int, such as
	 * "400px", throws NumberFormatException, which surfaces as ExceptionInInitializerError and
	 * leaves the class unusable. These four are the only int values read from the bundle; every
	 * other bundle size below is kept as text. Like all bundle-backed fields, they depend on res
	 * being declared above them.
	 */
	public static final int CERTIFICATE_UI_WIDTH      = Integer.parseInt(res.getString("certificate.ui.width"));
	public static final int CERTIFICATE_UI_HEIGHT     = Integer.parseInt(res.getString("certificate.ui.height"));
	public static final int CERTIFICATE_UI_XPAD       = Integer.parseInt(res.getString("certificate.ui.xpad"));
	public static final int CERTIFICATE_UI_YPAD       = Integer.parseInt(res.getString("certificate.ui.ypad"));
	/**
	 * getString throws MissingResourceException when the key is absent from the bundle and its
	 * parents, and ClassCastException when the entry is not a String. Either one, on any line of
	 * this class, stops the entire class from initializing rather than just leaving one label
	 * blank.
	 */
	public static final String CERTIFICATE_UI_HEADER1   = res.getString("certificate.ui.header1");
	public static final String CERTIFICATE_UI_HEADER2   = res.getString("certificate.ui.header2");
	public static final String CERTIFICATE_UI_SERVER    = res.getString("certificate.ui.server");
	public static final String CERTIFICATE_UI_CERTDETAILS  = res.getString("certificate.ui.certDetails");
	public static final String CERTIFICATE_UI_ISSUEDTO     = res.getString("certificate.ui.issuedTo");
	public static final String CERTIFICATE_UI_ISSUEDBY     = res.getString("certificate.ui.issuedBy");
	public static final String CERTIFICATE_UI_VALIDITY     = res.getString("certificate.ui.validity");
	public static final String CERTIFICATE_UI_FINGERPRINT  = res.getString("certificate.ui.fingerprint");
	public static final String CERTIFICATE_UI_CN           = res.getString("certificate.ui.cn");
	public static final String CERTIFICATE_UI_ORG          = res.getString("certificate.ui.org");
	public static final String CERTIFICATE_UI_OU           = res.getString("certificate.ui.ou");
	public static final String CERTIFICATE_UI_SN           = res.getString("certificate.ui.sn");
	public static final String CERTIFICATE_UI_OUVALUE      = res.getString("certificate.ui.ouvalue");
	public static final String CERTIFICATE_UI_ISSUEDON     = res.getString("certificate.ui.issuedOn");
	public static final String CERTIFICATE_UI_EXPIRESON    = res.getString("certificate.ui.expiresOn");
	public static final String CERTIFICATE_UI_SHA1FINGERPRINT    = res.getString("certificate.ui.sha1FingerPrint");
	public static final String CERTIFICATE_UI_BTNREJECT          = res.getString("certificate.ui.btnReject");
	public static final String CERTIFICATE_UI_BTNACCEPT          = res.getString("certificate.ui.btnAccept");
	/**
	 * Mnemonic entries are read as whole strings like every other label; nothing here checks their
	 * length or that the character appears in the matching button text.
	 */
	public static final String CERTIFICATE_UI_BTNREJECT_MNE   = res.getString("certificate.ui.btnReject.mne");
	public static final String CERTIFICATE_UI_BTNACCEPT_MNE   = res.getString("certificate.ui.btnAccept.mne");
	// custom key manager dialog that displays certificate issuer info
	public static final String CUSTOMKEYMANAGER_UI_CONNDENIED  = res.getString("customKeyManager.ui.connDenied");
	/**
	 * Uses its own key rather than certificate.ui.server, so this server label and
	 * CERTIFICATE_UI_SERVER can carry different text in the bundle.
	 */
	public static final String CUSTOMKEYMANAGER_UI_SERVER      = res.getString("customKeyManager.ui.server");

	/**
	 * Unlike the final fields around it, this one is public static and reassignable: any code may
	 * replace it at run time, and every reader after that sees the new value. Reassigning res
	 * later would not refresh it or any other field, since each was read only once during class
	 * initialization.
	 */
	public static String DIALOG_FONT = res.getString("dialog.font");

	// login dialog facts
	public static String LOGIN_DIALOG_DESCRIPTION = res.getString("login.dialog.description");
	/**
	 * The whole login text group is non-final, so any code can overwrite these after load. The
	 * final LOGIN_BUTTON and login dialog sizes further down cannot be changed that way.
	 */
	public static String LOGIN_DIALOG_USER_NAME = res.getString("login.dialog.user.name");
	public static String LOGIN_DIALOG_USER_PASSWORD = res.getString("login.dialog.user.password");
	public static String LOGIN_DIALOG_ERROR = res.getString("login.dialog.error");
	public static String LOGIN_DIALOG_PASSWORD_ERROR = res.getString("login.dialog.password.error");
	public static String LOGIN_DIALOG_NAME_IPADDRESS = res.getString("login.dialog.ipaddress");

	public static final String QUARANTINE_SERVER = res.getString("Quarantine_Server");
	public static final String CHOICE_SELECTION = res.getString("Choice_Selection");
	public static final String SERVER_IS_OFFLINE = res.getString("Server_Is_Offline");
	public static final String TYPE_PASSPHRASE = res.getString("Type_Passphrase");
	public static final String RETYPE_PASSWORD = res.getString("Retype_Password");


	/**
	 * These sizes stay as strings from the bundle. No parsing happens here, so a non-numeric value
	 * does not stop the class from loading the way a bad certificate.ui.width would.
	 */
	public static final String MIN_FRAME_WIDTH = res.getString("Minimum_Frame_Width");
	public static final String MIN_FRAME_HEIGHT = res.getString("Minimum_Frame_Height");
	public static final String CONFIGURE_FRAME_WIDTH = res.getString("Configure_Frame_Width");
	public static final String CONFIGURE_FRAME_HEIGHT = res.getString("Configure_Frame_Height");

	public static final String MESSAGE_FRAME_WIDTH = res.getString("Message_Frame_Width");
	public static final String MESSAGE_FRAME_HEIGHT = res.getString("Message_Frame_Height");

	public static final String STATS_FRAME_WIDTH = res.getString("Stats_Frame_Width");
	public static final String STATS_FRAME_HEIGHT = res.getString("Stats_Frame_Height");

	public static final String CONNECTED = res.getString("Connected_to");
	public static final String NOT_CONNECTED = res.getString("Not_Connected_to");
	public static final String QS_CONFIGURATION_TITLE = res.getString("Server_Title");
	public static final String QS_MESSAGE_TITLE = res.getString("Message_Title");

	// Button Names //
	public static final String OK = res.getString("OK");
	public static final String HELP = res.getString("Help");
	public static final String CANCEL = res.getString("Cancel");
	public static final String APPLY = res.getString("Apply");
	/**
	 * Key Server_Offline is distinct from Server_Is_Offline read by SERVER_IS_OFFLINE, so the two
	 * texts are set independently in the bundle.
	 */
	public static final String SERVER_OFFLINE = res.getString("Server_Offline");

	// Tab Names //
	public static final String SERVER_TAB = res.getString("Server");
	public static final String EXPIRATION_TAB = res.getString("Expiration");
	public static final String NOTIFICATION_TAB = res.getString("Notification");
	public static final String LOGGING_TAB = res.getString("Logging");
	public static final String USER_TAB = res.getString("Users");
	public static final String MESSAGE_TAB = res.getString("Messages");
	public static final String RULES_TAB = res.getString("Rules");
	public static final String STATISTICS_TAB = res.getString("Statistics");

	// Menu Names //
	public static final String FILE_MENU = res.getString("File_Menu");
	public static final String EDIT_MENU = res.getString("Edit_Menu");
	public static final String VIEW_MENU = res.getString("View_Menu");
	public static final String VIEW_STATS_MENU = res.getString("View_Stats_Menu");
	public static final String FILE_EXIT_MENU = res.getString("File_Exit_Menu");
	public static final String HELP_ABOUT_MENU = res.getString("Help_About_Menu");
	public static final String HELP_CONTENTS_MENU = res.getString("Help_Contents_Menu");

	// Passphrase sub-Tab Names //
	public static final String SET_PASSPHRASE = res.getString("Set_Passphrase");

	// Encryption Key sub-Tab Names //
	public static final String SET_KEY = res.getString("Set_Key");

	// Tool Bar Tips
	public static final String STOP_SERVER = res.getString("Stop_Server");
	public static final String START_SERVER = res.getString("Start_Server");

	// TabPanel Titles //
	public static final String DATABASE_SETTINGS = res.getString("Database_Settings");
	public static final String MASTER_ENCRYPTION_KEY = res.getString("Master_Encryption_Key");
	public static final String CHANGE_KEY = res.getString("Change_Key");

	public static final String OLD_KEY = res.getString("Old_Key");
	public static final String NEW_KEY = res.getString("New_Key");
	public static final String CONFIRM_KEY = res.getString("Confirm_Key");
	public static final String KEY_CHANGED = res.getString("Key_Changed");
	public static final String CANNOT_STASH_KEY = res.getString("Cannot_Stash_Key");
	public static final String ENCRYPTION_KEY_DBASE_ISSUE = res.getString("Encryption_Key_DBase_Issue");
	public static final String INCORRECT_ENCRYPTION_KEY = res.getString("Incorrect_Encryption_Key");
	public static final String ENCRYPTION_KEYS_DONT_MATCH = res.getString("Encryption_Keys_Dont_Match");

	public static final String SERVER_MANAGEMENT_PASSPHRASE = res.getString("Server_Management_Passphrase");
	public static final String OLD_PASSPHRASE = res.getString("Old_Passphrase");
	public static final String NEW_PASSPHRASE = res.getString("New_Passphrase");
	public static final String CONFIRM_NEW_PASSPHRASE = res.getString("Confirm_Passphrase");
	public static final String CHANGE_PASSPHRASE = res.getString("Change_Passphrase");
	public static final String USE_DIFFERENT_PASSPHRASE = res.getString("Use_Different_Passphrase");
	public static final String PASSPHRASE_CHANGED = res.getString("Passphrase_Changed");
	public static final String PASSPHRASE_NOT_CHANGED = res.getString("Passphrase_Not_Changed");
	public static final String INCORRECT_PASSPHRASE = res.getString("Incorrect_Passphrase");
	public static final String PASSPHRASE_NOT_SAME = res.getString("PassPhrase_Not_Same");

	/**
	 * GB and MB are unit labels only; no conversion factor between them is defined in this class.
	 */
	public static final String MAX_SPACE = res.getString("Maximum_Database_Size");
	public static final String GB = res.getString("GB");
	public static final String MB = res.getString("MB");
	public static final String DISK_SIZE = res.getString("Database_Size");
	public static final String WARN = res.getString("Warn_when_database");
	public static final String AVAIL = res.getString("Available_");

	public static final String MAX_DB_SIZE= res.getString("Max_DB_Size");
	public static final String ENABLE_WARNING= res.getString("Enable_Warning");
	public static final String DB_SIZE_WARNING= res.getString("DbSize_Warning");
	public static final String WARN_MSG= res.getString("Warn_Msg");

	public static final String EXAMPLE_ADMIN_MAIL= res.getString("Example_Admin_Mail");
	public static final String SMTP_ADDRESS= res.getString("Smtp_Address");
	public static final String SMTP_CHECKBOX = res.getString("Smtp_Checkbox");
	public static final String EMPTY_USER_NAME = res.getString("Empty_User_Name");
	public static final String EMPTY_PSWD = res.getString("Empty_Pswd");
	public static final String PASSWORD_LENGTH = res.getString("Password_Length");

	public static final String ADMIN_ADDRESS = res.getString("Admin_Address");

	public static final String DATABASE_SIZE_WARNING =  res.getString("Database_Size_Warning");
	public static final String TOOL_TIP_SPACE_NEEDED = res.getString("Enter_the_amount_of");
	public static final String TOOL_TIP_WARN_PERCENT = res.getString("Warn_Percent");
	public static final String TOOL_TIP_DB_SIZE = res.getString("DB_Size");

	// Messages Tab
	public static final String RETAIN = res.getString("Retain_messages_for_");
	public static final String DEL_EXP_MSGS = res.getString("Delete_expired");
	public static final String DAYS = res.getString("day_s_");
	/**
	 * Taken from the bundle, so this pattern can differ per locale, unlike the literal
	 * TIME_FORMAT1 and MILITARY_TIME_FORMAT further down.
	 */
	public static final String TIME_FORMAT = res.getString("hmm_a");

	/**
	 * Shares the bundle key Enter_the_number_of with NOTIFICATION_DAY below, so editing that one
	 * entry changes both texts. Giving either its own wording needs a new key, not a new value.
	 */
	public static final String TOOL_TIP_RETAIN = res.getString("Enter_the_number_of");
	public static final String TOOL_TIP_DEL = res.getString("Enter_the_time_to");

	public static final String EXPIRATION_SETTING = res.getString("Expiration_Settings");


	public static final String NOTIFY_SCHEDULE = res.getString("Email_notification");
	public static final String SEND = res.getString("Email_account_to_send");
	public static final String TO = res.getString("Email_addresses_to");
	public static final String EXAMPLE_1 = res.getString("Example");
	public static final String EXAMPLE_2 = res.getString("Example_localhost");
	public static final String SUBJECT_TEXT = res.getString("Subject_");
	public static final String BODY = res.getString("Body_");
	public static final String EVERY = res.getString("every");
	public static final String AT = res.getString("_at");
	public static final String NOTIFY = res.getString("Specify_the_email");

	/**
	 * Same key as TOOL_TIP_RETAIN. The next line reuses TOOL_TIP_DEL's key, Enter_the_time_to, in
	 * the same way, so the pairs always match.
	 */
	public static final String NOTIFICATION_DAY = res.getString("Enter_the_number_of");
	public static final String NOTIFICATION_TIME = res.getString("Enter_the_time_to");

	public static final String EMAIL_NOTIFY = res.getString("Email_Notification");

	/**
	 * TOOL_TIP_SEND and TOOL_TIP_TO read the same entry, Enter_the_email, so the two tool tips
	 * always show identical text for a given bundle.
	 */
	public static final String TOOL_TIP_SEND = res.getString("Enter_the_email");
	public static final String TOOL_TIP_TO = res.getString("Enter_the_email");
	public static final String TOOL_TIP_SUBJECT_TEXT = res.getString("Subject_email");
	public static final String TOOL_TIP_BODY_TEXT = res.getString("Body_email");
	public static final String TOOL_TIP_SEND_NOTIFICATION_DAYS = res.getString("Notification_day");
	public static final String TOOL_TIP_SEND_NOTIFICATION_TIME = res.getString("Notification_time");

	public static final String LAST_DELETION = res.getString("Last_deletion");
	public static final String NEXT_DELETION = res.getString("Next_deletion");
	public static final String DOMAIN_OVERRIDE= res.getString("Domain_Override");
	public static final String UPDATE_DOMAINS= res.getString("Update_Domains");
	public static final String UPDATE= res.getString("Update");
	public static final String ADD_DOMAINS= res.getString("Add_Domains");
	public static final String DOMAIN_NAME= res.getString("Domain_Name");
	public static final String OVERRIDE_LIST= res.getString("Override_List");
	public static final String ENABLE_NOTIFICATION= res.getString("Enable_notification");
	public static final String NOTIFY_ADMIN= res.getString("Notify_Admin");
	public static final String OUTGOING_MAIL_SERVER= res.getString("Outgoing_Mail_Server");
	public static final String EXAMPLE_SERVER= res.getString("Example_Server");
	public static final String USER_NAME= res.getString("User_Name");
	public static final String PASSWORD= res.getString("Password");
	public static final String SEND_NOW= res.getString("Send_Now");
	public static final String USER_EMAIL_INFO= res.getString("User_Email_Info");
	public static final String USER_EMAIL_TITLE= res.getString("User_Email_Title");
	public static final String SERVER_SETTING = res.getString("Server_Setting");
	public static final String LAST_NOTIFICATION = res.getString("Last_Notification");
	public static final String NEXT_NOTIFICATION = res.getString("Next_Notification");

	public static final String NAME_CANNOT_BE_EMPTY = res.getString("Cannot_be_empty");
	public static final String MAX_LENGTH = res.getString("Max_Length");

	/**
	 * These three must stay above MESSAGE_ARGUMENTS. Java rejects a simple-name reference in a
	 * static initializer to a static field declared later in the class, so moving the array above
	 * them would not compile.
	 */
	public static final String  AUTO_REMOVE_DOMAIN = res.getString("auto_remove_domain");
	public static final String  AUTO_REMOVE_SENDER = res.getString("auto_remove_sender");
	public static final String  AUTO_REMOVE_SUBJECT = res.getString("auto_remove_subject");

	/**
	 * Built once from the three auto-remove labels in domain, sender, subject order, which matches
	 * the values 0, 1 and 2 of SENDER_DOMAIN_AUTOREMOVE, SENDER_AUTOREMOVE and SUBJECT_AUTOREMOVE.
	 * The field is not final and the array is writable, so any code can swap the array or change
	 * an element, and every later reader sees that change. The AUTO_REMOVE_* fields keep their own
	 * values either way.
	 */
	public static Object[] MESSAGE_ARGUMENTS = {AUTO_REMOVE_DOMAIN,AUTO_REMOVE_SENDER,AUTO_REMOVE_SUBJECT};

	public static final String TEMPLATE_DOMAIN=res.getString("template_domain");
	public static final String TEMPLATE_SENDER=res.getString("template_sender");
	public static final String TEMPLATE_SUBJECT=res.getString("template_subject");
	/**
	 * ADD and REMOVE use the *_Button keys. REMOVE_IP further down reads the separate key Remove,
	 * so these labels can differ from it.
	 */
	public static final String ADD=res.getString("Add_Button");
	public static final String REMOVE=res.getString("Remove_Button");
	public static final String ENABLED=res.getString("Enabled");
	public static final String DUPLICATE_TEXT=res.getString("Duplicate_Text");
	public static final String AUTOREMOVE_TEXT=res.getString("AutoRemove_Text");
	public static final String AUTOREMOVE_TITLE=res.getString("AutoRemove_Title");
	public static final String RULES_INFO=res.getString("Add_to");
	public static final String RULES_DESC = res.getString("Rules_Description");
	public static final String FILTER_SENDER=res.getString("Filter_Sender");
	public static final String FILTER_DOMAIN=res.getString("Filter_Domain");
	public static final String FILTER_SUBJECT=res.getString("Filter_Subject");
	public static final String SENDER_BLIST=res.getString("Sender_Blist");
	public static final String DOMAIN_BLIST=res.getString("Domain_Blist");
	public static final String COMMON_BLIST=res.getString("Common_Blist");
	public static final String SUBJECT_BLIST=res.getString("Subject_Blist");
	public static final String SPECIFIC_WORD=res.getString("specific");
	public static final String FROM = res.getString("From");
	public static final String SENDER_DOMAIN = res.getString("Domain");
	public static final String MESSAGES  =res.getString("Messages1");
	public static final String MESSAGE  =res.getString("Message");
	public static final String SAVE=res.getString("Save");
	public static final String FILE_EXTENSION=res.getString("File_Extension");
	public static final String FILE_DESCRIPTION=res.getString("File_Description");
	public static final String VIEW_MSG_BODY=res.getString("View_Msg_Body");
	public static final String PERMISSION=res.getString("Permission");
	public static final String VIEW=res.getString("View_Only");
	public static final String RELEASE_MESSAGE=res.getString("Release_message");
	public static final String RELEASE_ONLY=res.getString("Releaseable");
	public static final String REMOVE_ONLY=res.getString("Removeable");
	public static final String AUTOREMOVE=res.getString("Blacklist");
	public static final String DOMAIN  =res.getString("Sender_Domain");
	public static final String SENDER  =res.getString("Sender");
	public static final String RECIPIENT  =res.getString("Recipient");
	public static final String SUBJECT  =res.getString("Subject");
	public static final String DELETE  =res.getString("Delete");
	public static final String FORWARD  =res.getString("Forward");
	public static final String FORWARD_MESSAGE  =res.getString("Forward_message");
	public static final String NOT_FORWARD_MESSAGE  =res.getString("release_error_msg");
	public static final String SAVE_AS  =res.getString("Save_As");
	public static final String SELECT_ALL  =res.getString("Select_All");
	public static final String MOVE_ITEMS_LIST  =res.getString("Move_Items_List");
	public static final String ADD_TO_LIST =res.getString("Add_To_List");
	public static final String REMOVE_FROM_LIST=res.getString("Remove_From_List");
	public static final String AVAIL_LIST=res.getString("Avail_List");
	public static final String AUTOREMOVE_LIST=res.getString("AutoRemove_List");
	/**
	 * The filter labels include Unknown_Spam and Ham, which have no int code among ALL_MESSAGES to
	 * APT_LOW below. Counting these fields in order therefore does not give the matching code:
	 * FILTER_HAM is the seventh label, counting from zero its position is 6, yet 6 is HIGH_VIRUS.
	 */
	public static final String FILTER_MESSAGES_ALL =res.getString("All_Messages");
	public static final String FILTER_SPAM_ALL =res.getString("All_Spam");
	public static final String FILTER_CONFIRMED_SPAM =res.getString("Confirmed_Spam");
	public static final String FILTER_SUSPECTED_SPAM =res.getString("Suspected_Spam");
	public static final String FILTER_BULK_SPAM =res.getString("Bulk_Spam");
	public static final String FILTER_UNKNOWN_SPAM =res.getString("Unknown_Spam");
	public static final String FILTER_HAM=res.getString("Ham");
	public static final String FILTER_VIRUS_ALL =res.getString("All_Virus");
	public static final String FILTER_HIGH_VIRUS =res.getString("High_Virus");
	public static final String FILTER_POSSIBLE_VIRUS =res.getString("Possible_Virus");
	public static final String FILTER_VIRUS_SCAN_ERROR =res.getString("Virus_Scan_Error");
  public static final String FILTER_DLP_ALL = res.getString("All_Dlp");
  public static final String FILTER_DLP_VIOLATION = res.getString("Dlp_Violation");
  public static final String FILTER_DLP_SCAN_ERROR = res.getString("Dlp_Scan_Error");
  public static final String FILTER_DLP_TOO_LARGE = res.getString("Dlp_Too_Large");
  public static final String FILTER_DLP_UNSCANNABLE = res.getString("Dlp_Unscannable");
  public static final String FILTER_APT_ALL = res.getString("All_Apt");
  public static final String FILTER_APT_HIGH = res.getString("Apt_High");
  public static final String FILTER_APT_MEDIUM = res.getString("Apt_Medium");
  public static final String FILTER_APT_LOW = res.getString("Apt_Low");
	public static final String QUARANTINE_STATUS=res.getString("Quarantine_Status");
	public static final String CURRENT_PERMISSION=res.getString("Current_Permission");
	public static final String DATE_TIME=res.getString("Date_Time");
	public static final String CONTENT_BUTTON=res.getString("Content_Button");
	public static final String CONTENT_TITLE = res.getString("Content_Title");
	public static final String CONTENT_FRAME_WIDTH = res.getString("Content_Frame_Width");
	public static final String CONTENT_FRAME_HEIGHT = res.getString("Content_Frame_Height");
	public static final String MESSAGES_ALL_SPAM_TEXT = res.getString("Message_All_Spam");
	public static final String MESSAGES_CONFIRMED_SPAM_TEXT = res.getString("Message_Confirmed_Spam");
	public static final String MESSAGES_SUSPECTED_SPAM_TEXT = res.getString("Message_Suspected_Spam");
	public static final String MESSAGES_UNKNOWN_SPAM_TEXT = res.getString("Message_Unknown_Spam");
	public static final String MESSAGES_BULK_SPAM_TEXT = res.getString("Message_Bulk_Spam");
	public static final String MESSAGES_HAM_TEXT = res.getString("Message_Ham");
	public static final String MESSAGES_ALL_VIRUS_TEXT = res.getString("Message_All_Virus");
	public static final String MESSAGES_HIGH_VIRUS_TEXT = res.getString("Message_High_Virus");
	public static final String MESSAGES_POSSIBLE_VIRUS_TEXT = res.getString("Message_Possible_Virus");
	public static final String MESSAGES_VIRUS_SCAN_ERROR_TEXT = res.getString("Message_Virus_Scan_Error");
	public static final String MESSAGES_VIEW_ONLY_PERMISSION_TEXT = res.getString("Message_View_Only_Permission");
	public static final String MESSAGES_RELEASE_ONLY_PERMISSION_TEXT = res.getString("Message_Release_Only_Permission");
	public static final String MESSAGES_REMOVE_ONLY_PERMISSION_TEXT = res.getString("Message_Remove_Only_Permission");
  public static final String MESSAGES_ALL_DLP_TEXT = res.getString("Message_All_Dlp");
  public static final String MESSAGES_DLP_VIOLATION_TEXT = res.getString("Message_Dlp_Violation");
  public static final String MESSAGES_DLP_SCAN_ERROR_TEXT = res.getString("Message_Dlp_Scan_Error");
  public static final String MESSAGES_DLP_TOO_LARGE_TEXT = res.getString("Message_Dlp_Too_Large");
  public static final String MESSAGES_DLP_UNSCANNABLE_TEXT = res.getString("Message_Dlp_Unscannable");
  public static final String MESSAGES_ALL_APT_TEXT = res.getString("Message_All_Apt");
  public static final String MESSAGES_APT_HIGH_TEXT = res.getString("Message_Apt_High");
  public static final String MESSAGES_APT_MEDIUM_TEXT = res.getString("Message_Apt_Medium");
  public static final String MESSAGES_APT_LOW_TEXT = res.getString("Message_Apt_Low");
	public static final String MESSAGES_NO_MATCH_FOUND = res.getString("No_Match_Found");
	/**
	 * "None" texts exist for only eight cases: all messages, all spam, confirmed spam, all virus,
	 * very high virus and the three permission kinds. No DLP, APT, bulk or suspected variant is
	 * defined here.
	 */
	public static final String MESSAGES_ALL_NONE_TEXT = res.getString("Message_None");
	public static final String MESSAGES_ALL_SPAM_NONE_TEXT = res.getString("Message_All_Spam_None");
	public static final String MESSAGES_CONFIRMED_SPAM_NONE_TEXT = res.getString("Message_Confirmed_Spam_None");
	public static final String MESSAGES_ALL_VIRUS_NONE_TEXT = res.getString("Message_All_Virus_None");
	public static final String MESSAGES_VERY_HIGH_VIRUS_NONE_TEXT = res.getString("Message_Very_High_Virus_None");
	public static final String MESSAGES_VIEW_ONLY_PERMISSION_NONE_TEXT = res.getString("Message_View_Only_Permission_None");
	public static final String MESSAGES_RELEASE_ONLY_PERMISSION_NONE_TEXT = res.getString("Message_Release_Only_Permission_None");
	public static final String MESSAGES_REMOVE_ONLY_PERMISSION_NONE_TEXT = res.getString("Message_Remove_Only_Permission_None");

	public static final String TOOLTIP_VIEW_ONLY = res.getString("ToolTip_View");
	public static final String TOOLTIP_RELEASE = res.getString("ToolTip_Release");
	public static final String TOOLTIP_REMOVE = res.getString("ToolTip_Remove");
	public static final String TOOLTIP_SAVE_MESSAGE = res.getString("ToolTip_Save");
	public static final String TOOLTIP_DOMAIN = res.getString("ToolTip_Domain");
	public static final String TOOLTIP_DELETE_MESSAGE = res.getString("ToolTip_Delete_Message");
	public static final String TOOLTIP_HELP = res.getString("ToolTip_Help");
	public static final String ON = res.getString("On");
	public static final String OFF = res.getString("Off");
	public static final String TOOLTIP_SUBJECT = res.getString("ToolTip_Subject");
	public static final String TOOLTIP_SENDER = res.getString("ToolTip_Sender");
	public static final String DELETE_ALL_MSG_WARNING = res.getString("Delete_All_Msg_Warning");
	public static final String DELETE_MSG_WARNING = res.getString("Delete_Msg_Warning");
	public static final String WARNING = res.getString("Warning");
	public static final String FILE_READ_ONLY = res.getString("File_Read_Only");
	public static final String FILE_OVERWRITE = res.getString("File_Overwrite");
	public static final String REFRESH_VIEW = res.getString("Refresh_View");

	public static final String SAVE_MESSAGE_WARNING = res.getString("Save_Msg_Warning");
	public static final String SELECT_MSG_WARNING = res.getString("Select_Msg_Warning");
	public static final String INFORMATION = res.getString("Information");
	public static final String CONNECTION_ERROR = res.getString("Connection_Error");
	public static final String RETRIEVE_DATA = res.getString("Retrieve_Data");
	public static final String CONNECTING_TO_SERVER = res.getString("Conntecting_To_Server");

	public static final String RELEASE_EMAIL = res.getString("Release_Email");
	public static final String RELEASE_EMAIL_MESSAGE = res.getString("Release_Email_Message");
	public static final String FILTER_BY = res.getString("Filter_By");
	public static final String OF = res.getString("Of");

	public static final String DELETE_USERS = res.getString("Del_Users");
	public static final String DELETE_MSG = res.getString("Del_Message");
	public static final String SEND_NOTIFICATION= res.getString("Send_Notification");
	public static final String DONT_SEND_NOTIFICATION= res.getString("Dont_Send_Notification");
	public static final String INVALID_EMAIL= res.getString("Invalid_Email");
	public static final String RECIPIENTS=res.getString("Recipients");
	public static final String RECIPIENT_LABEL=res.getString("Recipients1");
	public static final String NOTIFY_RECIPIENT=res.getString("Notify_Recipient");
	public static final String YES=res.getString("Yes");
	public static final String NO=res.getString("No");
	public static final String BLACKLIST_RECIPIENT=res.getString("BlackList_Recipient");
	public static final String ADD_RECIPIENT=res.getString("Add_Recipient");
	public static final String REMOVE_RECIPIENT=res.getString("Remove_Recipient");
	public static final String VALIDATION=res.getString("Validation");
	public static final String MSG_COUNT=res.getString("Msg_Count");
	public static final String RECIPIENT_EMAIL=res.getString("Recipient_Email");
	public static final String DOMAIN_EXAMPLE=res.getString("Domain_Example");
	public static final String RECIPIENT_NOTIFY_MSG=res.getString("Recipient_Notify_Msg");
	public static final String UNVALIDATED=res.getString("Unvalidated");
	public static final String VALIDATED=res.getString("Validated");
	public static final String RECIPIENTS_VALIDATED=res.getString("Recipients_Validated");
	public static final String RECIPIENTS_UNVALIDATED=res.getString("Recipients_UnValidated");
	public static final String RECIPIENTS_NONE=res.getString("Recipients_None");
	public static final String ADD_USER_TITLE=res.getString("Add_User");


	public static final String FILTER_ALL_USERS =res.getString("All_Users");
	public static final String FILTER_VALIDATED_USERS =res.getString("Validated_Users");
	public static final String FILTER_UNVALIDATED_USERS =res.getString("Unvalidated_Users");

	public static final String TOOLTIP_RECIPIENT = res.getString("ToolTip_Recipient");

	public static final String SELECT_RECIPIENT_WARNING = res.getString("Select_Recipient_Warning");
	public static final String DELETE_ALL_RECIPIENT_WARNING = res.getString("Delete_All_Recipient_Warning");
	public static final String DELETE_RECIPIENT_WARNING = res.getString("Delete_Recipient_Warning");
	public static final String BLACKLIST_RECIPIENT_WARNING = res.getString("BlackList_Recipient_Warning");
	public static final String BLACKLIST_CONFIRMATION = res.getString("BlackList_Confirmation");
	public static final String ERROR = res.getString("Error");
	public static final String DUPLICATE_RECIPIENT_WARNING=res.getString("Duplicate_Recipient_Warning");

	public static final String FAILED_LIB_LOAD = res.getString("Failed_Lib_Load");
	public static final String START_ERROR =res.getString("Start_Error");
	public static final String STOP_ERROR =res.getString("Stop_Error");
	public static final String QS_INCORRECT_IP =res.getString("Qs_Incorrect_IP");
	public static final String QS_INCORRECT_NAME_PASSWORD =res.getString("Qs_Incorrect_Name_Password");
	public static final String QS_CONNECTION_ERROR =res.getString("Qs_Connection_Error");
	public static final String Qs_PERMISSION_DENIED =res.getString("Qs_Permission_Denied");

	public static final String STATS_TITLE = res.getString("Stats_Title");
	/**
	 * Spacing is read as text like the frame sizes, so it is not checked as a number when the
	 * class loads.
	 */
	public static final String WEST_PANEL_SPACING = res.getString("West_Panel_Spacing");
	public static final String TIME_RANGE= res.getString("Time_Range");
	public static final String TOTAL_MESSAGES= res.getString("Total_Messages");
	public static final String TOTAL_SPAM_MESSAGES= res.getString("Total_Spam_Messages");
	public static final String TOTAL_VIRUS_MESSAGES= res.getString("Total_Virus_Messages");
	public static final String TOTAL_DLP_MESSAGES = res.getString("Total_Dlp_Messages");
	public static final String TOTAL_APT_MESSAGES = res.getString("Total_Apt_Messages");
	public static final String TOTAL_MESSAGES_MONTH= res.getString("Total_Messages_Month");
	public static final String TOTAL_MESSAGES_WEEK= res.getString("Total_Messages_Week");
	public static final String TOTAL_MESSAGES_DAY= res.getString("Total_Messages_Day");
	public static final String STATISTICS_TITLE= res.getString("Statistics_Title");
	public static final String EXPORT_EXCEL= res.getString("Export_Excel");
	public static final String EXPORT_CSV= res.getString("Export_Csv");
	public static final String PRINT= res.getString("Print");
	/**
	 * The FILE_DESCRIPTION and FILE_EXTENSION fields, unnumbered, 1 and 2, each read distinct
	 * keys, so each description and extension pair can be set separately in the bundle.
	 */
	public static final String FILE_DESCRIPTION1= res.getString("File_Description1");
	public static final String FILE_EXTENSION1= res.getString("File_Extension1");
	public static final String EXCEL_TEMPLATE= res.getString("Excel_Template");
	public static final String EXPORT= res.getString("Export");
	public static final String FILE_DESCRIPTION2= res.getString("File_Description2");
	public static final String FILE_EXTENSION2= res.getString("File_Extension2");
	public static final String CSV_TEMPLATE= res.getString("Csv_template");
	public static final String DATE_RANGE= res.getString("Date_Range");
	public static final String MESSAGE_TYPE= res.getString("Message_Type");
	public static final String STAT_REPORTS= res.getString("Stat_Reports");
	public static final String SELECT_DATES= res.getString("Select_dates");
	public static final String SELECT_DATE= res.getString("Select_date");
	public static final String DATE_FROM= res.getString("Date_From");
	public static final String DATE_TO= res.getString("Date_To");
	public static final String SELECT_MESSAGES= res.getString("Select_Messages");
	public static final String SELECT_MESSAGE= res.getString("Select_Message");
	public static final String SELECT_SPAM= res.getString("Select_Spam");
	public static final String SELECT_CONFIRMED= res.getString("Select_Confirmed");
	public static final String SELECT_SUSPECTED_SPAM= res.getString("Select_Suspected_Spam");
	public static final String SELECT_CONFIRMED_SPAM= res.getString("Select_Confirmed_Spam");
	/**
	 * Plain English literals, not bundle lookups, so they read the same in every locale. As
	 * compile-time constants they are copied into each class that uses them, so changing one
	 * requires recompiling those classes.
	 */
	public static final String SELECT_SUSPECTED_SPAM_1= "Suspected spam" ;
	public static final String SELECT_CONFIRMED_SPAM_1 = "Confirmed spam";
	public static final String SELECT_POSSIBLE_VIRUS_1 = "Possible virus";
	public static final String SELECT_VIRUS_SCAN_ERROR_1 = "Virus scan error";
	public static final String SELECT_VIRUS_1 = "Virus";
  public static final String SELECT_DLP_1 = "DLP";
  public static final String SELECT_DLP_VIOLATION_1 = "DLP Violation";
  public static final String SELECT_DLP_SCAN_ERROR_1 = "DLP Scan Error";
  public static final String SELECT_DLP_TOO_LARGE_1 = "DLP Too Large";
  public static final String SELECT_DLP_UNSCANNABLE_1 = "DLP Unscannable";
  public static final String SELECT_APT_1 = "APT";
  public static final String SELECT_APT_HIGH_1 = "APT High";
  public static final String SELECT_APT_MEDIUM_1 = "APT Medium";
  public static final String SELECT_APT_LOW_1 = "APT Low";
	/**
	 * Lowercase period words kept as fixed literals beside the localized MONTHLY, WEEKLY and DAILY
	 * labels read further down. They stay the same whatever the bundle holds.
	 */
	public static final String MONTHLY_1 = "monthly";
	public static final String WEEKLY_1 = "weekly";
	public static final String DAILY_1 = "daily";
	public static final String SELECT_BULK_1 = "Bulk";
	/**
	 * SELECT_BULK is the only SELECT_* field left non-final, so unlike its neighbours it can be
	 * reassigned after load. SELECT_BULK_1 above is its fixed literal counterpart.
	 */
	public static String SELECT_BULK = res.getString("Select_Bulk");
	public static final String SELECT_SUSPECTED= res.getString("Select_Suspected");
	public static final String SELECT_VIRUSES= res.getString("Select_Viruses");
	public static final String SELECT_VIRUS_SCAN_ERROR= res.getString("Select_Virus_Scan_Error");
	public static final String SELECT_POSSIBLE_VIRUS= res.getString("Select_Possible_Virus");
	public static final String SELECT_VERY_HIGH= res.getString("Select_Very_High");
	public static final String SELECT_VIRUS= res.getString("Select_Virus");
	public static final String SELECT_HIGH= res.getString("Select_High");
	public static final String SELECT_VIEW_DATA= res.getString("Select_View_Data");
	public static final String DATA_SUMMARY= res.getString("Data_Summary");
	public static final String GROUP_DATA = res.getString("Group_Data");
	public static final String BY_MONTH = res.getString("By_Month");
	public static final String MONTHLY = res.getString("Monthly");
	public static final String BY_WEEK = res.getString("By_Week");
	public static final String WEEKLY = res.getString("Weekly");
	public static final String BY_DAY = res.getString("By_Day");
	public static final String DAILY = res.getString("Daily");
	public static final String REFRESH = res.getString("Refresh");
	public static final String MESSAGE_TYPE_WARNING = res.getString("Message_Type_Warning_1");
	public static final String VIEW_DATA_WARNING = res.getString("View_Data_Warning");
	public static final String NO_STATS_AVAIL = res.getString("No_Stats_Available");
  public static final String SELECT_DLP = res.getString("Select_Dlp");
  public static final String SELECT_DLP_VIOLATION = res.getString("Select_Dlp_Violation");
  public static final String SELECT_DLP_SCAN_ERROR = res.getString("Select_Dlp_Scan_Error");
  public static final String SELECT_DLP_TOO_LARGE = res.getString("Select_Dlp_Too_Large");
  public static final String SELECT_DLP_UNSCANNABLE = res.getString("Select_Dlp_Unscannable");
  public static final String SELECT_APT = res.getString("Select_Apt");
  public static final String SELECT_APT_HIGH = res.getString("Select_Apt_High");
  public static final String SELECT_APT_MEDIUM = res.getString("Select_Apt_Medium");
  public static final String SELECT_APT_LOW = res.getString("Select_Apt_Low");

	public static final String ADD_LOG_SERVER = res.getString("Add_Log_Server");
	public static final String EDIT_LOG_SERVER = res.getString("Edit_Log_Server");
	public static final String ENCRYP_KEY = res.getString("Encryp_Key");
	public static final String LOG_SERVER_ADDR = res.getString("Log_Server_Addr");
	public static final String CONFIRM_ENCRYP = res.getString("Confirm_Encryp");
	public static final String KEY_LENGTH = res.getString("Key_Length");
	public static final String INVALID_STATE = res.getString("Invalid_State");
	public static final String ALREADY_EXISTS = res.getString("Already_Exists");
	public static final String FILE_PATH = res.getString("File_Path");
	public static final String DEBUG= res.getString("Debug");
	public static final String FILE_LOCATION = res.getString("File_Location");
	public static final String BROWSE = res.getString("Browse");
	public static final String ENABLE_LOG_MESSAGES = res.getString("Enable_Log_Messages");
	public static final String SEND_EVENT_VIEWER =res.getString("Send_Event_Viewer");
	public static final String SEND_TO_FILE = res.getString("Send_To_File");
	public static final String ADD_IP =res.getString("Add_Ip");
	public static final String REMOVE_IP = res.getString("Remove");
	public static final String EDIT = res.getString("Edit");
	public static final String UP = res.getString("Up");
	public static final String DOWN = res.getString("Down");
	public static final String PRIORITY = res.getString("Priority");
	/**
	 * Reads the same key, Log_Server_Addr, as LOG_SERVER_ADDR above, so both fields always hold
	 * equal text.
	 */
	public static final String LOG_SERVER_ADDRESS = res.getString("Log_Server_Addr");
	public static final String CONFIGURE_REPORT_LOGGING = res.getString("Configure_Report_Logging");
	public static final String REMOVE_CONFIRM = res.getString("Remove_Confirm");
	public static final String REMOVE_MSG = res.getString("Remove_Msg");
	public static final String LOG_LEVEL = res.getString("Log_Level");
	public static final String TITLE_LOG_SERVER =res.getString("Title_Log_Server");
	public static final String WIN_EVENT_VIEWER =res.getString("Win_Event_Viewer");
	public static final String LOG_SERVER_WARNING = res.getString("Log_Server_Warning");
	public static final String FILE_PATH_ERROR = res.getString("File_Path_Error");

	// message window and login
	public static final String LOGIN_BUTTON = res.getString("login.button");

	/**
	 * Login dialog sizes are final strings, unlike the reassignable login texts near the top. Like
	 * the other frame sizes, they are not parsed here.
	 */
	public static final String LOGIN_DIAGLOG_WIDTH =  res.getString("login.dialog.width");
	public static final String LOGIN_DIAGLOG_HEIGHT   =  res.getString("login.dialog.height");

	// //////////////////////////////// message column name key ////////////////

	public static final String COLUMN_RECEIVED = "received";
	/**
	 * Column and level keys from here on are lowercase literals, not bundle lookups, so they never
	 * change with locale. As compile-time constants, their values are fixed into referencing
	 * classes when those are compiled.
	 */
	public static final String COLUMN_MESSAGE_ID = "message_id";
	public static final String COLUMN_HEADER_FROM = "header_from";
	public static final String COLUMN_HEADER_TO = "header_to";
	public static final String COLUMN_MESSAGE_TYPE = "message_type";
	public static final String COLUMN_HEADER_SUBJECT = "header_subject";

	/**
	 * Three spam levels, three virus levels, four DLP levels and three APT levels are defined.
	 * Numbering restarts at 1 in each family, so only the prefix tells same-numbered levels apart.
	 */
	public static final String  SPAM_LEVEL_1 = "spam_level_1";
	public static final String  SPAM_LEVEL_2 = "spam_level_2";
	public static final String  SPAM_LEVEL_3 = "spam_level_3";

	public static final String  VIRUS_LEVEL_1 = "virus_level_1";
	public static final String  VIRUS_LEVEL_2 = "virus_level_2";
	public static final String  VIRUS_LEVEL_3 = "virus_level_3";

  public static final String  DLP_LEVEL_1 = "dlp_level_1";
  public static final String  DLP_LEVEL_2 = "dlp_level_2";
  public static final String  DLP_LEVEL_3 = "dlp_level_3";
  public static final String  DLP_LEVEL_4 = "dlp_level_4";

  public static final String  APT_LEVEL_1 = "apt_level_1";
  public static final String  APT_LEVEL_2 = "apt_level_2";
  public static final String  APT_LEVEL_3 = "apt_level_3";

	/**
	 * Filter codes form one run from 0 to 17: 0 for all messages, spam 1 to 4, virus 5 to 8, DLP 9
	 * to 13 and APT 14 to 17. Each family starts with its ALL_ code, and a value outside 0 to 17
	 * matches none of these.
	 */
	public static final int ALL_MESSAGES = 0;
	public static final int ALL_SPAM = 1;
	public static final int CONFIRMED_SPAM = 2;
	public static final int SUSPECTED_SPAM = 3;
	public static final int BULK = 4;
	public static final int ALL_VIRUS = 5;
	public static final int HIGH_VIRUS = 6;
	public static final int POSSIBLE_VIRUS = 7;
	public static final int VIRUS_SCAN_ERROR = 8;
  public static final int ALL_DLP = 9;
  public static final int DLP_VIOLATION = 10;
  public static final int DLP_SCAN_ERROR = 11;
  public static final int DLP_TOO_LARGE = 12;
  public static final int DLP_UNSCANNABLE = 13;
  public static final int ALL_APT = 14;
  public static final int APT_HIGH = 15;
  public static final int APT_MEDIUM = 16;
  public static final int APT_LOW = 17;

	/**
	 * Auto-remove codes 0, 1 and 2 match the element order of MESSAGE_ARGUMENTS, so
	 * MESSAGE_ARGUMENTS[SENDER_AUTOREMOVE] holds AUTO_REMOVE_SENDER.
	 */
	public static final int SENDER_DOMAIN_AUTOREMOVE = 0;
	public static final int SENDER_AUTOREMOVE = 1;
	public static final int SUBJECT_AUTOREMOVE = 2;
	/**
	 * Permission codes reuse 0 and 1, as do the auto-remove, user and filter codes. All are plain
	 * ints, so the compiler cannot catch one family's value passed where another's is expected.
	 */
	public static final int VIEW_ONLY_PERMISSION = 0;
	public static final int RELEASE_PERMISSION = 1;
	/**
	 * Package-private, unlike VIEW_ONLY_PERMISSION and RELEASE_PERMISSION, so code outside
	 * com.oblato.adminui cannot name it.
	 */
	static final int REMOVE_PERMISSION = 2;
	/**
	 * User filter codes 0 to 2. The value 2 here is also REMOVE_PERMISSION and SUBJECT_AUTOREMOVE,
	 * so only context tells them apart.
	 */
	public static final int ALL_USERS = 0;
	public static final int VALID_USERS = 1;
	public static final int INVALID_USERS = 2;

	/**
	 * Since NOTIFY_YES is true and NOTIFY_NO is false, passing them behaves exactly like passing
	 * the boolean literals.
	 */
	public static final boolean NOTIFY_YES = true;
	public static final boolean NOTIFY_NO = false;

	/**
	 * A negative literal constant. As a compile-time constant it is copied into callers, so a
	 * different value takes effect there only after they are recompiled.
	 */
	public static final int ERROR_CODE_DUPLICATE_USER = -3;

	/**
	 * Fixed text with a space before the percent sign. It is not localized.
	 */
	public static final String PERCENT = "0 %";

	/**
	 * Read with SimpleDateFormat letters, HH runs 00 to 23, so half past one in the afternoon
	 * formats as 13:30.
	 */
	public static final String MILITARY_TIME_FORMAT = "HH:mm";
	/**
	 * Both the slash and dash date patterns come from the bundle, so their field order can differ
	 * per locale. DATE_FORMAT2 below is the fixed alternative.
	 */
	public static final String DATE_FORMAT =res.getString("date.format.slash");
	public static final String DATE_FORMAT1 =res.getString("date.format.dash");
	/**
	 * Fixed year-month-day pattern. Uppercase MM is month and lowercase mm would be minutes, so
	 * the case of each letter must be kept.
	 */
	public static final String DATE_FORMAT2 =  "yyyy-MM-dd" ;

	/**
	 * Zero-padded fields run from year down to seconds on a 24-hour clock, so for four-digit years
	 * these strings sort in time order when compared as text.
	 */
	public static final String DATE_TIME_FORMAT1 =  "yyyy-MM-dd HH:mm:ss" ;
	/**
	 * 12-hour variants: hh runs 01 to 12 and aa adds the AM/PM marker, so 13:30 formats as 01:30
	 * PM in an English locale. The marker text follows the formatter's locale.
	 */
	public static final String DATE_TIME_FORMAT2 =  "MM/dd/yyyy hh:mm aa" ;
	public static final String TIME_FORMAT1 =  "hh:mm aa" ;

	/**
	 * As a DecimalFormat pattern, this keeps at least one integer digit and at most one fraction
	 * digit, dropping a zero fraction. For example, 3.0 gives "3", 2.46 gives "2.5" and 0.04 gives
	 * "0".
	 */
	public static final String DECIMAL_FORMAT = "0.#";

	/**
	 * Day bounds are inclusive: from 1 to 365 in steps of 1 gives 365 allowed whole-day values.
	 * Zero or negative days fall below MIN_DAY.
	 */
	public static final int MAX_DAY =365;
	public static final int MIN_DAY=1;
	public static final int DAY_INCREMENT=1;

	/**
	 * Only the number 32 is held here; nothing in this class applies it to any text.
	 */
	public static final int MAX_NAME_IN_UI_LEN	= 32;

	/**
	 * Package-private like REMOVE_PERMISSION. The value 2000 equals two seconds only when read as
	 * milliseconds.
	 */
	static final int TWO_SECOND  = 2000;

	/**
	 * Computed once during class initialization by joining the directory from
	 * Path.getPath(Path.APPDATA), the platform separator (backslash on Windows, slash elsewhere)
	 * and the fixed file name. A directory "D" on Windows yields "D\message.mht". Later changes to
	 * what Path.getPath returns are not seen, and an exception thrown there fails class
	 * initialization like a missing bundle key.
	 */
	public static final String MESSAGE_PATH = Path.getPath(Path.APPDATA) + File.separator +  "message.mht";

	  /**
	   * Instantiation first forces class initialization, so a missing key or bad number in the
	   * bundle escapes from new AdminUIConst() as ExceptionInInitializerError, or as
	   * NoClassDefFoundError on later tries. Both are Errors, not Exceptions, so the catch below
	   * misses them. The catch covers only what jbInit throws, which it prints and then ignores,
	   * still returning the instance.
	   */
	  public AdminUIConst() {
	    try {
	      jbInit();
	    }
	    catch(Exception e) {
	      e.printStackTrace();
	    }
	  }

	  /**
	   * Declared to throw Exception, which is why the constructor wraps the call. With the empty
	   * body shown, it returns at once, and the instance holds no state of its own, since every
	   * field is static.
	   */
	  private void jbInit() throws Exception  {
	 }

}
