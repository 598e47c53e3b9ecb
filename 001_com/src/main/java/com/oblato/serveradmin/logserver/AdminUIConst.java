/*
 * Collects the user-visible text for the log server admin interface in public static String
 * constants. Most are looked up once, by key, from the resource bundle held in res while the class
 * is initialized. The rest are fixed literals: model names, log-level names, number patterns, and
 * date and time patterns. Every field is static, so callers read the values through the class and
 * share one copy. Java runs static initializers in textual order, so the lookups depend on res
 * being set first, and a single failed lookup leaves the whole class unusable.
 */
package com.oblato.serveradmin.logserver;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

/**
 * This class stores all UI strings
 * 
 */

public class AdminUIConst {

	/**
	 * Filled once, during class initialization, from the bundle base name passed to getBundle. It
	 * must stay above every constant that calls res.getString. A constant moved above it would be
	 * an illegal forward reference by simple name. Reached through the class name instead, it
	 * would find res still null.
	 */
	static ResourceBundle res = WgResourceBundleLoader.getBundle("com.oblato.serveradmin.logserver.Resource");

	/**
	 * Runs jbInit and prints the stack trace of any Exception it throws instead of passing it on,
	 * so no checked exception leaves the constructor. All fields are static, so an instance adds
	 * no state of its own.
	 */
	public AdminUIConst() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Declared to throw Exception with an empty body. Code added here runs on every construction,
	 * and its exceptions are printed by the constructor, not thrown to the caller.
	 */
	private void jbInit() throws Exception {}

	/**
	 * Fixed model-name literals, not read from the bundle, so they read the same in every locale.
	 * As compile-time constants, their text is copied into the classes that use them when those
	 * are compiled. Reading them does not trigger initialization of this class. A change here only
	 * takes effect once those classes are recompiled.
	 */
	public static final String STR_APPLIANCE_WFS = "WFS";
	public static final String STR_APPLIANCE_FIREWARE = "Fireware";
	public static final String STR_APPLIANCE_EDGE = "Edge e-Series";
	public static final String STR_APPLIANCE_LEGACY_EDGE = "Edge";
	public static final String STR_APPLIANCE_SOHO = "SOHO";
	public static final String STR_APPLIANCE_FIREBOX_II = "Firebox II";
	public static final String STR_APPLIANCE_FIREBOX_III = "Firebox III";
	public static final String STR_APPLIANCE_FIREBOX_VCLASS = "Firebox VCLASS";
	public static final String STR_APPLIANCE_FIREBOX_PRO = "Firebox Pro";
	public static final String STR_APPLIANCE_FIREBOX_X_II = "Firebox X2";
	public static final String STR_APPLIANCE_FIREBOX_X_III = "Firebox X3";

	/**
	 * From here on, most constants come from res.getString, and each lookup runs exactly once, at
	 * class initialization. ResourceBundle keys are case-sensitive and must match the bundle entry
	 * exactly. If a key is absent, getString throws MissingResourceException, and initialization
	 * of this class fails. The first access anywhere then raises ExceptionInInitializerError, and
	 * later accesses raise NoClassDefFoundError. These values are not compile-time constants, so
	 * reading any of them triggers that initialization.
	 */
	public static final String Log_SERVER = res.getString("Log_Server");
	public static final String SERVER_IS_OFFLINE = res.getString("Server_Is_Offline");
	public static final String TYPE_PASSPHRASE = res.getString("Type_Passphrase");
	public static final String RETYPE_PASSWORD = res.getString("Retype_Password");
	/**
	 * Frame sizes come from the bundle as text, so each locale can supply its own dimensions. Code
	 * that needs pixels must parse these strings, and a non-numeric entry fails at that parse, not
	 * here.
	 */
	public static final String MIN_FRAME_WIDTH = res.getString("Minimum_Frame_Width");
	public static final String MIN_FRAME_HEIGHT = res.getString("Minimum_Frame_Height");
	public static final String CONFIGURE_FRAME_WIDTH = res.getString("Configure_Frame_Width");
	public static final String CONFIGURE_FRAME_HEIGHT = res.getString("Configure_Frame_Height");
	/**
	 * Field names and bundle keys do not always match, as with CONNECTED and the key Connected_to.
	 * To change a wording, follow the key in the getString call, not the field name.
	 */
	public static final String CONNECTED = res.getString("Connected_to");
	public static final String NOT_CONNECTED = res.getString("Not_Connected_to");

	/**
	 * The title constant reads the key Server_Title, so renaming the field changes nothing about
	 * which bundle entry is shown.
	 */
	public static final String QS_CONFIGURATION_TITLE = res.getString("Server_Title");
	public static final String OK = res.getString("OK");
	public static final String HELP = res.getString("Help");
	public static final String CANCEL = res.getString("Cancel");
	public static final String APPLY = res.getString("Apply");
	public static final String SERVER_OFFLINE = res.getString("Server_Offline");

	public static final String SERVER_TAB = res.getString("Server");
	public static final String EXPIRATION_TAB = res.getString("Expiration");
	public static final String LOGGING_MONITORING_TAB = res.getString("Logging_Monitoring");
	public static final String FILE_MENU = res.getString("File_Menu");
	public static final String EDIT_MENU = res.getString("Edit_Menu");
	public static final String FILE_EXIT_MENU = res.getString("File_Exit_Menu");
	public static final String HELP_ABOUT_MENU = res.getString("Help_About_Menu");
	public static final String HELP_CONTENTS_MENU = res.getString("Help_Contents_Menu");
	public static final String SET_PASSPHRASE = res.getString("Set_Passphrase");
	public static final String SET_KEY = res.getString("Set_Key");
	public static final String SET_LOG_SERVER_ENCRYP_KEY = res.getString("Set_Log_Server_Key");
	public static final String STOP_SERVER = res.getString("Stop_Server");
	public static final String LOG_SERVER_ENCRYP_KEY = res.getString("Log_Server_Encryp_Key");
	public static final String CHANGE_ENCRYP_KEY = res.getString("Change_Encryp_Key");
	public static final String START_SERVER = res.getString("Start_Server");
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
	 * MAX_SPACE and DISK_SIZE read keys that name the database size. The field name alone is no
	 * guide to the text shown.
	 */
	public static final String MAX_SPACE = res.getString("Maximum_Database_Size");
	public static final String GB = res.getString("GB");
	public static final String MB = res.getString("MB");
	public static final String DISK_SIZE = res.getString("Database_Size");
	public static final String WARN = res.getString("Warn_when_database");
	public static final String AVAIL = res.getString("Available_");
	public static final String MAX_DB_SIZE = res.getString("Max_DB_Size");
	/**
	 * Keys in dotted lower-case form sit beside underscore keys. Both are plain strings and must
	 * be copied exactly, separators and case included, when adding an entry to the bundle.
	 */
	public static final String DB_SIZE_LAST_UPDATED = res.getString("db.size.last.updated");
	public static final String RE_SYNC = res.getString("re.sync");
	public static final String ENABLE_LOG_DELETE_BY_AGE = res.getString("Enable_Log_Delete_By_Age");
	public static final String MAX_LOG_AGE_WARNING = res.getString("Max_Log_Age_Warning");
	public static final String ENABLE_WARNING = res.getString("Enable_Warning");
	public static final String DB_SIZE_WARNING = res.getString("DbSize_Warning");
	public static final String WARN_MSG = res.getString("Warn_Msg");
	public static final String EXAMPLE_ADMIN_MAIL = res.getString("Example_Admin_Mail");
	public static final String SMTP_ADDRESS = res.getString("Smtp_Address");
	public static final String SMTP_CHECKBOX = res.getString("Smtp_Checkbox");
	public static final String EMPTY_USER_NAME = res.getString("Empty_User_Name");
	public static final String EMPTY_PSWD = res.getString("Empty_Pswd");
	public static final String PASSWORD_LENGTH = res.getString("Password_Length");
	public static final String ADMIN_ADDRESS = res.getString("Admin_Address");
	public static final String DATABASE_SIZE_WARNING = res.getString("Database_Size_Warning");
	public static final String LOGGING_CONNECTIONS = res.getString("Logging_Connections");
	/**
	 * The setting label and its two confirmation messages use three separate keys. Turning the
	 * option on and turning it off can therefore be worded differently.
	 */
	public static final String DISABLE_TLS_1 = res.getString("Disable_TLS_1");
	public static final String DISABLE_TLS_1_SELECTED_CONFIRM_MSG = res.getString("disable_tls_1.selectedConfirmMsg");
	public static final String DISABLE_TLS_1_UNSELECTED_CONFIRM_MSG = res.getString("disable_tls_1.unselectedConfirmMsg");
	public static final String RESTART_SERVER_MSG = res.getString("restart.server.msg");
	public static final String RESTARTING_SERVER_MSG = res.getString("restarting.server.msg");

	/**
	 * Tooltip text, like every other bundle value here, is fixed for the life of the class. A
	 * bundle change made while the program runs is not seen, because each getString ran only once.
	 */
	public static final String TOOL_TIP_SPACE_NEEDED = res.getString("Enter_the_amount_of");
	public static final String TOOL_TIP_WARN_PERCENT = res.getString("Warn_Percent");
	public static final String TOOL_TIP_DB_SIZE = res.getString("DB_Size");
	public static final String TOOL_TIP_ENCRYP_KEY_LEN = res.getString("Encryp_Key_Len");
	public static final String RETAIN = res.getString("Retain_messages_for_");
	public static final String DEL_EXP_MSGS = res.getString("Delete_expired");
	public static final String DAYS = res.getString("day_s_");
	/**
	 * A time pattern taken from the bundle rather than written as a literal, so its layout can
	 * vary by locale. TIME_FORMAT1 reads a different key.
	 */
	public static final String TIME_FORMAT = res.getString("time.format.2");

	/**
	 * Reads the same key as NOTIFICATION_TIME's neighbour NOTIFICATION_DAY, so both constants
	 * always hold identical text.
	 */
	public static final String TOOL_TIP_RETAIN = res.getString("Enter_the_number_of");
	public static final String TOOL_TIP_BACKUP = res.getString("tooltip_backup");
	/**
	 * Reads the same key as NOTIFICATION_TIME. Changing that bundle entry changes both.
	 */
	public static final String TOOL_TIP_DEL = res.getString("Enter_the_time_to");

	public static final String EXPIRATION_SETTING = res.getString("Expiration_Settings");
	public static final String SEND = res.getString("Email_account_to_send");
	public static final String TO = res.getString("Email_addresses_to");
	public static final String EXAMPLE_1 = res.getString("Example");
	public static final String SUBJECT_TEXT = res.getString("Subject_");
	/**
	 * Shares its key with TOOL_TIP_RETAIN, and NOTIFICATION_TIME below shares its key with
	 * TOOL_TIP_DEL. To give one member of a pair its own wording, add a new key rather than
	 * editing the shared entry, which would change both.
	 */
	public static final String NOTIFICATION_DAY = res.getString("Enter_the_number_of");
	public static final String NOTIFICATION_TIME = res.getString("Enter_the_time_to");
	public static final String EMAIL_NOTIFY = res.getString("Email_Notification");
	public static final String TOOL_TIP_SUBJECT_TEXT = res.getString("Subject_email");
	public static final String LAST_DELETION = res.getString("Last_deletion");
	public static final String NEXT_DELETION = res.getString("Next_deletion");

	/**
	 * The backup, deletion and notification labels from here to the mail-server messages are each
	 * a separate bundle key. Adding a constant needs a matching entry in every locale file the
	 * loader can pick, or initialization fails as described above.
	 */
	public static final String DATABASE_BACKUP = res.getString("Database_backup");
	public static final String BACKUP_LOG_AT = res.getString("Backup_Log_At");
	public static final String BACKUP_LOG_PATH = res.getString("Backup_Log_Path");
	public static final String BACKUP_LOG_EVERY = res.getString("Backup_Log_Every");
	public static final String BROWSE = res.getString("Browse");
	public static final String ENABLE_LOG_DEL = res.getString("Enable_Log_Del");
	public static final String ENABLE_LOG_BACKUP = res.getString("Enable_Log_Backup");
	public static final String TURN_NOTIFICATION_ON = res.getString("Turn_Notification_On");
	public static final String LAST_BACKUP_DATE = res.getString("Last_Backup_Date");
	public static final String NEXT_BACKUP_DATE = res.getString("Next_Backup_Date");
	public static final String BACKUP_PATH = res.getString("Backup_Path");
	public static final String ADMIN_EMPTY = res.getString("Admin_Empty");
	public static final String NOTIFY_ADMIN = res.getString("Notify_Admin");
	public static final String OUTGOING_MAIL_SERVER = res.getString("Outgoing_Mail_Server");
	public static final String EXAMPLE_SERVER = res.getString("Example_Server");
	public static final String USER_NAME = res.getString("User_Name");
	public static final String PASSWORD = res.getString("Password");
	public static final String SEND_NOW = res.getString("Send_Now");
	public static final String USER_EMAIL_INFO = res.getString("User_Email_Info");
	public static final String USER_EMAIL_TITLE = res.getString("User_Email_Title");
	public static final String USER_EMAIL_FAILURE = res.getString("User_Email_Failure");

	public static final String SERVER_SETTING = res.getString("Server_Setting");
	public static final String LAST_NOTIFICATION = res.getString("Last_Notification");
	public static final String NEXT_NOTIFICATION = res.getString("Next_Notification");
	public static final String SEND_EMAIL_NOTIFICATION_TEXT = res.getString("send.email.notification.text");
	public static final String SEND_EMAIL_NOTIFICATION_FAILURE_EVENTS = res.getString("send.email.notification.failure.events");
	public static final String SEND_EMAIL_NOTIFICATION_EVENTS_RECEIVED_FROM = res.getString("send.email.notification.events.received.from");

	/**
	 * The mail server example and its validation messages are separate keys. An empty port and a
	 * malformed port can therefore show different text, as can an empty address and a malformed
	 * one.
	 */
	public static final String EXAMPLE_SERVER_WITH_PORT = res.getString("mail.server.example.with.port");
	public static final String PORT_NOT_EMPTY = res.getString("mail.server.port.not.empty");
	public static final String PORT_VALIDATION = res.getString("mail.server.port.validation");
	public static final String ADDRESS_NOT_EMPTY = res.getString("mail.server.address.not.empty");
	public static final String ADDRESS_VALIDATION = res.getString("mail.server.address.validation");

	public static final String FILE_LOCATION = res.getString("File_Location");
	public static final String REFRESH = res.getString("Refresh");
	public static final String SEND_TO_VIEWER = res.getString("Send_To_Viewer");
	public static final String SEND_TO_FILE = res.getString("Send_To_File");

	public static final String ZERO_BOX_CONNECTED = res.getString("Zero_Box_Connected");
	public static final String FB_IP = res.getString("Fb_Ip");
	public static final String FB_NUM = res.getString("Fb_Num");
	public static final String FB_TYPE = res.getString("Fb_Type");
	public static final String FB_STATUS = res.getString("Fb_Status");
	public static final String CLICK_REFRESH = res.getString("Click_Refresh");

	public static final String LOG_LEVEL = res.getString("Log_Level");
	public static final String WIN_VIEWER = res.getString("Win_Viewer");
	public static final String FILE_PATH = res.getString("File_Path");
	public static final String DEBUG = res.getString("Debug");

	public static final String FILE_LOC_ERROR = res.getString("File_Loc_Error");
	public static final String TOOLTIP_HELP = res.getString("ToolTip_Help");
	public static final String WARNING = res.getString("Warning");
	public static final String INFORMATION = res.getString("Information");
	public static final String CONNECTION_ERROR = res.getString("Connection_Error");
	/**
	 * The key is written exactly as it appears in the bundle. Altering its spelling here without
	 * altering the bundle entry makes the lookup fail and breaks class initialization.
	 */
	public static final String CONNECTING_TO_SERVER = res.getString("Conntecting_To_Server");
	public static final String ERROR = res.getString("Error");
	public static final String FAILED_LIB_LOAD = res.getString("Failed_Lib_Load");
	public static final String START_ERROR = res.getString("Start_Error");
	public static final String STOP_ERROR = res.getString("Stop_Error");
	/**
	 * Message texts such as these may contain placeholders filled in by callers. Any such slots
	 * are defined by the bundle entry, not by this class.
	 */
	public static final String SEND_EMAIL_TO = res.getString("Send_email_to");
	public static final String RETAIN_MESSAGES_FIELD = res.getString("retain.messages.field");
	public static final String BACKUP_MESSAGES_FIELD = res.getString("backup.message.field");
	public static final String VALID_DOMAIN_MSG = res.getString("valid.domain.msg");


	/**
	 * Constants keep their declaration order only for initialization. Order matters for res, but
	 * not among the getString calls, which do not depend on each other.
	 */
	public static final String REMOVE_BUTTON = res.getString("remove.button");
	public static final String CONNECTED_FBS_MSG = res.getString("connected.fbs");
	public static final String ONE_FB_MSG = res.getString("one.fb.msg");
	public static final String CLUSTER_MSG = res.getString("cluster.msg");
	public static final String ARE_YOU_SURE_MSG = res.getString("are_you_sure");
	public static final String DIR_MSG_1 = res.getString("dir.msg_1");
	public static final String DIR_MSG_2 = res.getString("dir.msg_2");
	public static final String DIR_MSG_3 = res.getString("dir.msg_3");
	public static final String CHANGE_LS_KEY = res.getString("change.ls.key");


	public static final String MODIFY_BUTTON = res.getString("modify.button");
	public static final String KEY_TITLE = res.getString("key_title");
	public static final String NOTIFICATION_TAB = res.getString("notification.tab");
	public static final String COMMENTS_TITLE = res.getString("comments.title");
	public static final String FAILURE_EVENTS = res.getString("failure.events");
	public static final String EVENTS_TITLE = res.getString("events.title");

	/**
	 * Labels and error texts for the database connection settings, each read by its own key.
	 * DB_NAME and DB_NAME_1 read different keys, so they can differ.
	 */
	public static final String DBCONNECTION_TITLE = res.getString("dbconnection.title");
	public static final String DB_IP = res.getString("db.ip");
	public static final String DB_USER = res.getString("db.user");
	public static final String DB_PASSWORD = res.getString("db.password");
	public static final String DB_PORT = res.getString("db.port");
	public static final String DB_BUILTIN = res.getString("db.builtin");
	public static final String DB_EXTERNAL = res.getString("db.external");
	public static final String DB_LOCATION = res.getString("db.location");
	public static final String DB_HELP_1 = res.getString("db.help_1");
	public static final String DB_NAME = res.getString("db.name");
	public static final String DB_TEST = res.getString("db.test");
	/**
	 * Error text for the database port field, separate from DB_PORT_MSG near the end of the class,
	 * which reads another key.
	 */
	public static final String DB_PORT_ERROR = res.getString("db.port.error");
	public static final String DB_IP_ERROR = res.getString("db.ip.error_1");
	public static final String DB_USER_ERROR_1 = res.getString("db.user.error_1");
	public static final String DB_USER_NAME = res.getString("db.user.name");
	public static final String DB_NAME_1 = res.getString("db.name_1");
	public static final String DB_NAME_ERROR_1 = res.getString("db.name.error_1");
	public static final String DB_CHAR_LEN_MSG = res.getString("db.char.len.msg");
	public static final String DB_CHARS_MSG = res.getString("db.chars.msg");
	public static final String DB_PASSWORD_ERROR = res.getString("db.password.error");
	public static final String DB_TEST_TITLE = res.getString("db.test.title");
	public static final String DB_MSG1 = res.getString("db.msg1");
	public static final String DB_MSG2 = res.getString("db.msg2");
	public static final String DB_MSG3 = res.getString("db.msg3");
	public static final String DB_MSG4 = res.getString("db.msg4");
	public static final String DB_MSG5 = res.getString("db.msg5");
	public static final String DB_RESTART_1 = res.getString("db.restart.1");
	public static final String DB_TITLE = res.getString("db.title");
	public static final String CONNECTED_TXT = res.getString("connected.txt");
	public static final String NOT_CONNECTED_TXT = res.getString("notconnected.txt");
	public static final String UNKNOWN_TXT = res.getString("unknown.txt");

	public static final String EXPIRATIONPANE_SPACER = res.getString("expirationpane.spacer");

	public static final String RESTORE_TITLE = res.getString("restore_title");
	public static final String BACKUPNOW_BUTTON = res.getString("backupnow_button");
	public static final String RESTORE = res.getString("restore");
	/**
	 * Dialog sizes come from the bundle as text, like the frame sizes above, so each locale can
	 * set them. Callers must parse them to numbers.
	 */
	public static final String RESTORE_DIALOG_WIDTH = res.getString("restore.dialog.width");
	public static final String RESTORE_DIALOG_HEIGHT = res.getString("restore.dialog.height");
	public static final String BACKUP_DIALOG_WIDTH = res.getString("backup.dialog.width");
	public static final String BACKUP_DIALOG_HEIGHT = res.getString("backup.dialog.height");
	public static final String BCKUP_LABEL = res.getString("bckup.label");
	public static final String BCKUP_FILE_LABEL = res.getString("bckup.file.label");
	public static final String ENTIRE_FILE_LABEL = res.getString("entire.file.label");
	public static final String FILTER_FILE_LABEL = res.getString("filter.file.label");
	public static final String START_TIME_LABEL = res.getString("start.time.label");
	public static final String END_TIME_LABEL = res.getString("end.time.label");

	/**
	 * Six numbered restore messages, each its own key. Adding a seventh needs both a new constant
	 * and a new bundle entry.
	 */
	public static final String RESTORE_MSG_1 = res.getString("restore.msg.1");
	public static final String RESTORE_MSG_2 = res.getString("restore.msg.2");
	public static final String RESTORE_MSG_3 = res.getString("restore.msg.3");
	public static final String RESTORE_MSG_4 = res.getString("restore.msg.4");
	public static final String RESTORE_MSG_5 = res.getString("restore.msg.5");
	public static final String RESTORE_MSG_6 = res.getString("restore.msg.6");


	public static final String MANUAL_BACKUP_TITLE = res.getString("manual.backup.title");
	public static final String MANUAL_BACKUP_MSG = res.getString("manual.backup.msg");
	/**
	 * Labels for the start and end of a manual backup's date and time range. TIME_RANGE_LIMIT_MSG
	 * below supplies the matching message text.
	 */
	public static final String STARTDATE_TIME_LABEL = res.getString("startdate.time.label");
	public static final String ENDDATE_TIME_LABEL = res.getString("enddate.time.label");
	public static final String BACKUP_NOW_BUTTON = res.getString("backup_now_button");
	public static final String MANUAL_BKUP_MSG_1 = res.getString("manual.backup.msg.1");
	public static final String MANUAL_BKUP_MSG_2 = res.getString("manual.backup.msg.2");
	public static final String SAVE_CHANGES_MSG = res.getString("save.changes.msg");
	public static final String TIME_RANGE_LIMIT_MSG = res.getString("time.range.limit.msg");


	/**
	 * A literal, not localized: a zero followed by a space and a percent sign.
	 */
	public static final String PERCENT = "0 %";
	/**
	 * Pattern letters follow the SimpleDateFormat convention. HH is the hour from 00 to 23 and mm
	 * is minutes, so a quarter past one in the afternoon gives 13:15 with the first pattern and
	 * 13:15:00 with the second. Writing MM by mistake would print the month instead of minutes.
	 */
	public static final String MILITARY_TIME_FORMAT = "HH:mm";
	public static final String MILITARY_TIME_FORMAT_1 = "HH:mm:ss";
	/**
	 * Together they span a whole day in HH:mm:ss form, from its first second to its last. A range
	 * from one to the other, with both ends included, covers all 86,400 seconds of a day.
	 */
	public static final String DEFAULT_START_TIME = "00:00:00";
	public static final String DEFAULT_END_TIME = "23:59:59";
	/**
	 * Localized patterns from the bundle sit beside fixed literals. DATE_FORMAT2 and
	 * DATE_TIME_FORMAT1 look the same in every locale. DATE_FORMAT, DATE_FORMAT1,
	 * DATE_TIME_FORMAT2 and TIME_FORMAT1 follow whichever bundle was loaded. Text formatted with a
	 * localized pattern is only safely parsed back with that same pattern.
	 */
	public static final String DATE_FORMAT = res.getString("date.format.slash");
	public static final String DATE_FORMAT1 = res.getString("date.format.dash");
	/**
	 * Year, then month, then day, each zero-padded. Strings made with this pattern therefore sort
	 * as text in date order.
	 */
	public static final String DATE_FORMAT2 = "yyyy-MM-dd";
	/**
	 * Extends DATE_FORMAT2 with a 24-hour time. Uppercase MM is the month and lowercase mm is
	 * minutes, so their case must not be swapped.
	 */
	public static final String DATE_TIME_FORMAT1 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TIME_FORMAT2 = res.getString("date.time.format");
	public static final String TIME_FORMAT1 = res.getString("time.format.1");

	/**
	 * A width read from the bundle as text, parsed by whoever uses it.
	 */
	public static final String SPACER_WIDTH = res.getString("spacer.width");
	/**
	 * As a DecimalFormat pattern: at least one integer digit and at most one fraction digit, with
	 * a trailing zero dropped. For example, 2.56 gives "2.6", 3.0 gives "3" and 0.04 gives "0".
	 */
	public static final String DECIMAL_FORMAT = "0.#";

	/**
	 * With MIN_DAY and DAY_INCREMENT these describe whole days from 1 to 365 in steps of 1, which
	 * is 365 possible values.
	 */
	public static final int MAX_DAY = 365;
	public static final int MIN_DAY = 1;
	public static final int DAY_INCREMENT = 1;
	/**
	 * A fixed limit of 100, an int compile-time constant inlined into the classes that use it,
	 * like the other literals here.
	 */
	public static final int MAX_NAME_IN_UI_LEN = 100;
	
	// Two seconds, in milliseconds
	static final int TWO_SECOND = 2000;  

	/**
	 * Fixed log-level names, not localized, so comparisons against them give the same result in
	 * every locale. The similarly named ERROR, INFORMATION, DEBUG and WARNING constants above come
	 * from the bundle and can differ from these.
	 */
	public static final String LOG_LEVEL_ERROR = "Error";
	public static final String LOG_LEVEL_INFO = "Information";
	public static final String LOG_LEVEL_DEBUG = "Debug";
	public static final String LOG_LEVEL_WARNING = "Warning";
	
	/**
	 * Diagnostics labels and messages for deletion success, failure, no data and deletion in
	 * progress. Each outcome has its own key.
	 */
	public static final String DIAGNOSTICS_LOG_TITLE = res.getString("diagnostics.log.title");
	public static final String DIAGNOSTICS_BUTTON = res.getString("diagnostics.button");
	public static final String DIAGNOSTICS_INFO_LBL = res.getString( "diagnostics.info.lbl.1");
	public static final String DIAGNOSTICS_DEL_SUCCESS = res.getString( "diagnostics.del.success");
	public static final String DIAGNOSTICS_DEL_FAILED = res.getString("diagnostics.del.failed");
	public static final String DIAGNOSTICS_DEL_NO_DATA = res.getString( "diagnostics.del.nodata");
	public static final String DIAGNOSTICS_DEL_IN_PROCESS = res.getString( "diagnostics.del.inprocess");
	
	/**
	 * Size unit labels read from keys distinct from the ones behind MB and GB above. The two sets
	 * can therefore carry different wording.
	 */
	public static final String MB_LABEL = res.getString("mblabel");
	public static final String KB_LABEL = res.getString("kblabel");
	public static final String BYTES_LABEL = res.getString("byteslabel");
	public static final String ERROR_GETTING_DATA = res.getString("error.getting.data");
	public static final String ERROR_SETTING_DATA = res.getString("error.setting.data");
	/**
	 * The last bundle lookup. A missing key here still fails initialization of the whole class,
	 * even though every constant above it was read successfully.
	 */
	public static final String DB_PORT_MSG = res.getString("db.port.msg");
	



}
