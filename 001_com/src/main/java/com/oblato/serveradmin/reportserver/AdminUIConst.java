/*
 * Holds the display text for the report server administration screens as static String fields,
 * each filled from one key of a resource bundle when the class is first initialized. It also holds
 * a few fixed format patterns, numeric limits, log level names and a table that pairs time zone
 * labels with Java time zone IDs. Every field is static, so callers read values straight off the
 * class and an instance adds nothing. Initialization order matters: the bundle reference is
 * assigned before any field that reads it, and one failing lookup aborts initialization of the
 * whole class.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

/**
 * Carries no instance state. The first read of any bundle-backed field triggers class
 * initialization, which runs every getString call below in one pass. That first access pays for
 * all the lookups, and later reads are plain static field loads.
 */
public class AdminUIConst {

	/**
	 * Java initializes static fields in textual order, so this declaration must stay above every
	 * field that calls res.getString. If it were moved below them, res would still be null when
	 * they ran, and the class would fail with a NullPointerException wrapped in
	 * ExceptionInInitializerError. The reference is not final, yet reassigning it later leaves
	 * every String below unchanged, because each value was copied out during initialization.
	 * Whatever bundle the loader returns at that moment is the one these fields reflect for the
	 * life of the class.
	 */
	static ResourceBundle res = WgResourceBundleLoader
	.getBundle("com.oblato.serveradmin.reportserver.Resource");
	
	/**
	 * getString throws MissingResourceException when a key is absent from the bundle and its
	 * parent chain. Because this happens during static initialization, one missing key shows up as
	 * ExceptionInInitializerError on first use, and every later use of the class in that class
	 * loader fails with NoClassDefFoundError. Keys are case-sensitive: this field reads
	 * Log_Server, while LOG_SERVER further down reads Log_server, which is a separate entry that
	 * must also exist.
	 */
	public static final String Log_SERVER = res.getString("Log_Server");
	/**
	 * Reads Server_Is_Offline, a different entry from the Server_Offline key behind SERVER_OFFLINE
	 * below. The two texts are translated independently and may differ in a given locale.
	 */
	public static final String SERVER_IS_OFFLINE = res.getString("Server_Is_Offline");
	public static final String TYPE_PASSPHRASE = res.getString("Type_Passphrase");
	public static final String RETYPE_PASSWORD = res.getString("Retype_Password");
	/**
	 * The frame sizes are Strings like every other bundle entry, so each locale can supply its own
	 * values without a code change. Any numeric use needs parsing, for example with
	 * Integer.parseInt, which throws NumberFormatException if a translation puts anything other
	 * than digits in the entry.
	 */
	public static final String MIN_FRAME_WIDTH = res.getString("Minimum_Frame_Width");
	public static final String MIN_FRAME_HEIGHT = res.getString("Minimum_Frame_Height");
	public static final String CONFIGURE_FRAME_WIDTH = res.getString("Configure_Frame_Width");
	public static final String CONFIGURE_FRAME_HEIGHT = res.getString("Configure_Frame_Height");
	/**
	 * Field names do not always echo their keys: CONNECTED reads Connected_to, and
	 * QS_CONFIGURATION_TITLE reads Server_Title. To trace a visible text back to the bundle,
	 * search for the key literal rather than the field name.
	 */
	public static final String CONNECTED = res.getString("Connected_to");
	public static final String NOT_CONNECTED = res.getString("Not_Connected_to");
	public static final String QS_CONFIGURATION_TITLE = res.getString("Server_Title");
	/**
	 * These values come from a method call, so they are not compile-time constants and javac does
	 * not copy them into other classes. A caller compiled against this class still picks up a
	 * changed translation without being recompiled. The fixed literals near the end behave the
	 * opposite way.
	 */
	public static final String OK = res.getString("OK");
	public static final String HELP = res.getString("Help");
	public static final String CANCEL = res.getString("Cancel");
	public static final String APPLY = res.getString("Apply");
	public static final String SERVER_OFFLINE = res.getString("Server_Offline");
	/**
	 * REPORT_GENERATION_TAB reads the same Report_Gen key as REPORT_GEN further down. The two
	 * fields always hold equal text, and changing that translation changes both.
	 */
	public static final String SERVER_TAB = res.getString("Server");
	public static final String EXPIRATION_TAB = res.getString("Expiration");
	public static final String REPORT_GENERATION_TAB = res.getString("Report_Gen");
	public static final String LOGGING_SETTINGS_TAB = res.getString("Logging_Settings");
	public static final String FILE_MENU = res.getString("File_Menu");
	public static final String EDIT_MENU = res.getString("Edit_Menu");
	public static final String FILE_EXIT_MENU = res.getString("File_Exit_Menu");
	public static final String HELP_ABOUT_MENU = res.getString("Help_About_Menu");
	public static final String HELP_CONTENTS_MENU = res.getString("Help_Contents_Menu");
	public static final String SET_PASSPHRASE = res.getString("Set_Passphrase");
	public static final String SET_KEY = res.getString("Set_Key");
	public static final String STOP_SERVER = res.getString("Stop_Server");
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
	/**
	 * ENCRYPTION_KEYS_DONT_MATCH here and ENCRYPTION_KEY_NOT_IDENTICAL further down read distinct
	 * keys, as do INCORRECT_PASSPHRASE and PASSPHRASE_NOT_SAME. Each text in these pairs can be
	 * reworded without touching the other, and each entry must exist for the class to load.
	 */
	public static final String ENCRYPTION_KEYS_DONT_MATCH = res.getString("Encryption_Keys_Dont_Match");
	public static final String SERVER_MANAGEMENT_PASSPHRASE = res.getString("Server_Management_Passphrase");
	public static final String OLD_PASSPHRASE = res.getString("Old_Passphrase");
	public static final String NEW_PASSPHRASE = res.getString("New_Passphrase");
	public static final String CONFIRM_NEW_PASSPHRASE = res.getString("Confirm_Passphrase");
	/**
	 * The key Change_Passphrase_11.4 contains a dot and digits. The literal must match the bundle
	 * key character for character, so renaming it on only one side makes initialization fail with
	 * MissingResourceException.
	 */
	public static final String CHANGE_PASSPHRASE = res.getString("Change_Passphrase_11.4");
	public static final String USE_DIFFERENT_PASSPHRASE = res.getString("Use_Different_Passphrase");
	public static final String PASSPHRASE_CHANGED = res.getString("Passphrase_Changed");
	public static final String PASSPHRASE_NOT_CHANGED = res.getString("Passphrase_Not_Changed");
	public static final String INCORRECT_PASSPHRASE = res.getString("Incorrect_Passphrase");
	public static final String PASSPHRASE_NOT_SAME = res.getString("PassPhrase_Not_Same");
	/**
	 * MAX_SPACE reads Maximum_Database_Size, while MAX_DB_SIZE further down reads Max_DB_Size.
	 * They are two separate bundle entries despite their similar meaning in the field names, so a
	 * new locale must translate both.
	 */
	public static final String MAX_SPACE = res.getString("Maximum_Database_Size");
	/**
	 * MB here and MB_LABEL below come from separate keys, MB and mblabel. Unit text shown in
	 * different places is therefore translated independently and can differ within one locale.
	 */
	public static final String GB = res.getString("GB");
	public static final String MB = res.getString("MB");
	public static final String DISK_SIZE = res.getString("Database_Size");
	public static final String WARN = res.getString("Warn_when_database");
	public static final String AVAIL = res.getString("Available_");
	public static final String MAX_DB_SIZE = res.getString("Max_DB_Size");
	public static final String PREFER_DB_SIZE = res.getString("Prefer_DB_Size");
	public static final String ENABLE_WARNING = res.getString("Enable_Warning");
	public static final String DB_SIZE_WARNING = res.getString("DbSize_Warning");
	public static final String WARN_MSG = res.getString("Warn_Msg");
	public static final String EXAMPLE_ADMIN_MAIL = res.getString("Example_Admin_Mail");
	public static final String DB_SIZE_LAST_UPDATED = res.getString("db.size.last.updated");
	public static final String RE_SYNC = res.getString("re.sync");
	public static final String SMTP_ADDRESS = res.getString("Smtp_Address");
	public static final String SMTP_CHECKBOX = res.getString("Smtp_Checkbox");
	public static final String EMPTY_USER_NAME = res.getString("Empty_User_Name");
	public static final String EMPTY_PSWD = res.getString("Empty_Pswd");
	public static final String PASSWORD_LENGTH = res.getString("Password_Length");
	public static final String ADMIN_ADDRESS = res.getString("Admin_Address");
	public static final String DATABASE_SIZE_WARNING = res.getString("Database_Size_Warning");
	/**
	 * KB_LABEL and BYTES_LABEL complete a set of size unit labels with MB_LABEL. This class
	 * supplies only the words; choosing which unit fits a given byte count, and any division by
	 * 1024 or 1000, happens wherever a size is formatted.
	 */
	public static final String MB_LABEL = res.getString("mblabel");
	public static final String KB_LABEL = res.getString("kblabel");
	public static final String BYTES_LABEL = res.getString("byteslabel");
	public static final String TOOL_TIP_SPACE_NEEDED = res.getString("Enter_the_amount_of");
	public static final String TOOL_TIP_WARN_PERCENT = res.getString("Warn_Percent");
	public static final String TOOL_TIP_DB_SIZE = res.getString("DB_Size");
	public static final String TOOL_TIP_PASSPHRASE_LEN = res.getString("Passphrase_Len");
	public static final String RETAIN = res.getString("Retain_messages_for_");
	public static final String DEL_EXP_MSGS = res.getString("Delete_expired");
	public static final String DAYS = res.getString("day_s_");	
	/**
	 * This pattern comes from the bundle (time.format.2), so a locale can change it.
	 * MILITARY_TIME_FORMAT near the end is a fixed literal and stays the same everywhere. Text
	 * formatted with one of them and parsed with the other only round-trips when the locale's
	 * pattern matches.
	 */
	public static final String TIME_FORMAT =res.getString("time.format.2");
	/**
	 * TOOL_TIP_RETAIN and NOTIFICATION_DAY both read Enter_the_number_of, and TOOL_TIP_DEL and
	 * NOTIFICATION_TIME both read Enter_the_time_to. Each pair always holds identical text. Giving
	 * one field its own wording needs a new key in the bundle and here, not just a new
	 * translation.
	 */
	public static final String TOOL_TIP_RETAIN = res.getString("Enter_the_number_of");
	public static final String TOOL_TIP_DEL = res.getString("Enter_the_time_to");		
	public static final String EXPIRATION_SETTING = res.getString("Expiration_Settings");
	public static final String SEND = res.getString("Email_account_to_send");
	public static final String TO = res.getString("Email_addresses_to");
	public static final String EXAMPLE_1 = res.getString("Example");
	public static final String SUBJECT_TEXT = res.getString("Subject_");	
	/**
	 * Shares the Enter_the_number_of key with TOOL_TIP_RETAIN. Removing either field still leaves
	 * that bundle entry needed by the other.
	 */
	public static final String NOTIFICATION_DAY = res.getString("Enter_the_number_of");
	public static final String NOTIFICATION_TIME = res.getString("Enter_the_time_to");
	public static final String EMAIL_NOTIFY = res.getString("Email_Notification");
	public static final String TOOL_TIP_SUBJECT_TEXT = res.getString("Subject_email");
	public static final String LAST_DELETION = res.getString("Last_deletion");
	public static final String NEXT_DELETION = res.getString("Next_deletion");
	public static final String DATABASE_BACKUP = res.getString("Database_backup");
	public static final String BACKUP_DATA_EVERY = res.getString("Backup_data_every");
	public static final String BACKUP_LOG_AT = res.getString("Backup_log_at");
	public static final String SPECIFY_BACKUP_PATH = res.getString("Specify_backup_path");
	public static final String BODY = res.getString("Body");
	public static final String ENABLE_BACKUP = res.getString("Enable_Backup");
	public static final String TURN_ON_NOTIFICATION = res.getString("Turn_On_Notification");
	public static final String USER_EMAIL_FAILURE = res.getString("User_Email_Failure");
	/**
	 * REPORT_DEL_DAYS and DEL_DAYS read report.del.days and del.days, two distinct keys with
	 * overlapping names. ENABLE_WARN_THRESHOLD and ENABLE_WARNING likewise read
	 * enable.warn.threshold and Enable_Warning. All of these must be present in the bundle for the
	 * class to load.
	 */
	public static final String REPORT_DELETION = res.getString("report.deletion");
	public static final String REPORT_DEL_DAYS = res.getString("report.del.days");
	public static final String DEL_DAYS = res.getString("del.days");
	public static final String DEL_REPORTS_AT = res.getString("del.reports.at");
	public static final String ENABLE_WARN_THRESHOLD = res.getString("enable.warn.threshold");
	public static final String PREFER_SIZE = res.getString("prefer.size");
	public static final String WARN_THRESHOLD = res.getString("warn.threshold");
	public static final String ENFORCE_DB_MAX = res.getString("enforce.db.max");
	public static final String OVERRIDE_SETTING_NOTE = res.getString("override.setting.note");
	public static final String ENFORCE_DBMAX_NOTE = res.getString("enforce.dbmax.note");
	public static final String ENABLE_WARN_DEL = res.getString("enable.warn.del");
	public static final String ENFORCE_WARNING = res.getString("enforce.warning");
	public static final String DB_STATUS_TITLE = res.getString("db.status.title");
	public static final String NOTIFY_ADMIN = res.getString("Notify_Admin");
	public static final String OUTGOING_MAIL_SERVER = res.getString("Outgoing_Mail_Server");
	public static final String EXAMPLE_SERVER = res.getString("Example_Server");
	public static final String USER_NAME = res.getString("User_Name");
	public static final String PASSWORD = res.getString("Password");
	public static final String SEND_NOW = res.getString("Send_Now");
	public static final String USER_EMAIL_INFO = res.getString("User_Email_Info");
	public static final String USER_EMAIL_TITLE = res.getString("User_Email_Title");	
	public static final String SERVER_SETTING = res.getString("Server_Setting");
	public static final String LAST_NOTIFICATION = res.getString("Last_Notification");
	public static final String NEXT_NOTIFICATION = res.getString("Next_Notification");
	/**
	 * Messages for a mail server entry given as an address with a port. They are fetched once at
	 * initialization, so a dialog that validates repeatedly reuses the same String objects instead
	 * of querying the bundle on every check.
	 */
	public static final String EXAMPLE_SERVER_WITH_PORT= res.getString("mail.server.example.with.port");
	public static final String PORT_NOT_EMPTY= res.getString("mail.server.port.not.empty");
	public static final String PORT_VALIDATION= res.getString("mail.server.port.validation");
	public static final String ADDRESS_NOT_EMPTY= res.getString("mail.server.address.not.empty");
	public static final String ADDRESS_VALIDATION= res.getString("mail.server.address.validation");
	public static final String REPORT_GENERATION = res.getString("Report_Generation");
	public static final String REPORT_SUMMARY = res.getString("Report_Summary");
	public static final String REPORT_DATA = res.getString("Report_Data");
	public static final String REPORT_LINES = res.getString("Report_Lines");
	public static final String REPORT_GEN_TIME = res.getString("Report_Gen_Time");
	public static final String REPORT_EACHDAY = res.getString("Report_Eachday");
	public static final String REPORT_RETAIN = res.getString("Report_Retain");
	public static final String REPORT_ADD_LOG = res.getString("Report_Add_Log");
	public static final String REPORT_ADD = res.getString("Report_Add");
	public static final String REPORT_REMOVE = res.getString("Report_Remove");
	/**
	 * Reads Log_server with a lowercase s, not the Log_Server entry behind Log_SERVER at the top.
	 * Both entries must exist for initialization to succeed, and they can hold different text.
	 */
	public static final String LOG_SERVER = res.getString("Log_server");
	public static final String LOG_PASSWORD = res.getString("Log_password");
	public static final String EDIT_LOG_SERVER = res.getString("Edit_Log_Server");
	public static final String LOG_SERVER_IP = res.getString("Log_Server_IP");
	public static final String RUN_NOW = res.getString("Run_Now");
	public static final String OBLATO_REPORTS = res.getString("OblaTo_Reports");
	/**
	 * Weekday names are read one key per day, so they follow this bundle's translations and not
	 * the JVM's own locale data such as java.text.DateFormatSymbols. The fields carry no day
	 * index, so any mapping to Calendar day numbers must be kept by the code that uses them.
	 */
	public static final String MONDAY = res.getString("Monday");
	public static final String TUESDAY = res.getString("Tuesday");
	public static final String WEDNESDAY = res.getString("Wednesday");
	public static final String THURSDAY = res.getString("Thursday");
	public static final String FRIDAY = res.getString("Friday");
	public static final String SATURDAY = res.getString("Saturday");
	public static final String SUNDAY = res.getString("Sunday");
	public static final String REPORT_GEN_COMPLETE = res.getString("Report_Gen_Complete");
	public static final String REPORT_GEN = res.getString("Report_Gen");
	public static final String REPORT_GEN_RUNNING = res.getString("Report_Gen_Running");
	public static final String DATA_PATH= res.getString("Data_Path");
	public static final String SELECT_REPORT_TYPE = res.getString("Select_Rep_Type");
	public static final String REPORT_DIR_PATH = res.getString("Report_Dir_Path");
	public static final String REPORT_TOOLTIP = res.getString("Report_ToolTip");
	public static final String REPORT_DATA_ERROR = res.getString("Report_Data_Error");
	public static final String ADD_LOG_SERVER = res.getString("Add_Log_Server");
	/**
	 * ENTER_LOGIP_PASS reads logserver_ip_password_desc and LOGSERVER_PASSWORD reads
	 * logserver_password, while LOG_PASSWORD above reads Log_password. These are three separate
	 * entries with separate translations.
	 */
	public static final String ENTER_LOGIP_PASS = res.getString("logserver_ip_password_desc");
	public static final String LOGSERVER_PASSWORD = res.getString("logserver_password");
	public static final String IP_ADDRESS = res.getString("Ip_Address");
	public static final String ENCRYPTION_KEY_NOT_IDENTICAL = res.getString("Encryption_Key_Not_Identical");
	public static final String ENCRYPTION_KEY_LENGTH = res.getString("Encryption_Key_Length");
	public static final String INVALID_STATE = res.getString("Invalid_State");
	public static final String CONF_KEY = res.getString("Conf_Key");
	public static final String ENCRYP_KEY = res.getString("Encryp_Key");
	/**
	 * LOG_SERVER_ADDR reads Log_Server_Addr, and LOG_SERVER_ADDRESS further down reads
	 * Log_Server_Address. They are distinct keys even though one name extends the other.
	 */
	public static final String LOG_SERVER_ADDR = res.getString("Log_Server_Addr");

	public static final String ENABLE_GROUPS = res.getString("enable_groups");	
	public static final String ENABLE_SCHEDULED_REPORTS = res.getString("enable_scheduled_reports");
	public static final String FILE_LOCATION = res.getString("File_Location");
	public static final String BROWSE = res.getString("Browse");
	public static final String ENABLE_LOG_MESSAGES = res.getString("Enable_Log_Messages");
	public static final String SEND_EVENT_VIEWER = res.getString("Send_Event_Viewer");
	public static final String SEND_TO_FILE = res.getString("Send_To_File");
	public static final String ADD = res.getString("Add");
	public static final String REMOVE = res.getString("Remove");
	public static final String EDIT = res.getString("Edit");
	public static final String UP = res.getString("Up");
	public static final String DOWN = res.getString("Down");
	public static final String PRIORITY = res.getString("Priority");
	public static final String LOG_SERVER_ADDRESS = res.getString("Log_Server_Address");
	public static final String CONFIGURE_REPORT_LOGGING = res.getString("Configure_Report_Logging");;
	public static final String REMOVE_CONFIRM = res.getString("Remove_Confirm");;
	public static final String REMOVE_MSG = res.getString("Remove_Msg");;	
	public static final String LOG_LEVEL = res.getString("Log_Level");;
	public static final String TITLE_LOG_SERVER = res.getString("Title_Log_Server");;
	public static final String WIN_EVENT_VIEWER = res.getString("Win_Event_Viewer");;
	public static final String FILE_PATH = res.getString("File_Path");;
	public static final String DEBUG=res.getString("Debug");;	
	public static final String LOG_SERVER_WARNING =res.getString("Log_Server_Warning");
	public static final String FILE_PATH_ERROR = res.getString("File_Path_Error");
	public static final String TOOLTIP_HELP= res.getString("ToolTip_Help");
	/**
	 * WARNING, INFORMATION, ERROR and DEBUG are localized from keys spelled like the fixed
	 * LOG_LEVEL_ strings near the end. Only the LOG_LEVEL_ values are guaranteed to be the same in
	 * every locale.
	 */
	public static final String WARNING= res.getString("Warning");
	public static final String INFORMATION= res.getString("Information");
	public static final String CONNECTION_ERROR= res.getString("Connection_Error");
	/**
	 * The key literal is Conntecting_To_Server. It must match the bundle key exactly, spelling
	 * included, or initialization fails.
	 */
	public static final String CONNECTING_TO_SERVER= res.getString("Conntecting_To_Server");
	public static final String ERROR= res.getString("Error");
	public static final String FAILED_LIB_LOAD= res.getString("Failed_Lib_Load");
	public static final String START_ERROR= res.getString("Start_Error");
	public static final String STOP_ERROR= res.getString("Stop_Error");
	public static final String DIR_MSG_1= res.getString("dir.msg_1");
	public static final String DIR_MSG_2= res.getString("dir.msg_2");
	public static final String DIR_MSG_3= res.getString("dir.msg_3");
	/**
	 * GROUPS_MSG1 reads groups.msg1 with a plural prefix, while the later group messages read
	 * group.msgN. Both prefixes must exist in the bundle. The numbers in these keys and in
	 * dir.msg_1 to dir.msg_3 imply no order that this class relies on.
	 */
	public static final String GROUPS_MSG1= res.getString("groups.msg1");
	public static final String GROUP_NAME= res.getString("group.name");
	public static final String GROUP_MSG2= res.getString("group.msg2");
	public static final String APPL_LIST= res.getString("appl.list");
	public static final String SELECT_FORMAT_TYPE= res.getString("select.format.type");
	/**
	 * Even the format names come from the bundle (format.pdf, format.html). Comparing a user's
	 * selection against a literal such as "PDF" only matches when the locale's text equals that
	 * literal; comparing against these fields works in every locale.
	 */
	public static final String PDF= res.getString("format.pdf");
	public static final String HTML= res.getString("format.html");
	public static final String REP_LAYOUT= res.getString("rep.layout");
	public static final String BUTTON_ONE= res.getString("button.one");
	public static final String BUTTON_ALL= res.getString("button.all");
	public static final String BUTTON_BOTH= res.getString("button.both");
	public static final String GEN_LABEL= res.getString("gen.label");
	public static final String GROUP_TITLE= res.getString("group.title");
	public static final String GROUP_MSG3= res.getString("group.msg3");
	public static final String GROUP_MSG4= res.getString("group.msg4");
	public static final String GROUP_MSG5= res.getString("group.msg5");
	public static final String GROUP_MSG6= res.getString("group.msg6");
	
	public static final String SEND_EMAIL_MSG= res.getString("send.email.msg");
	public static final String RETAIN_MSG= res.getString("retain.msg");
	public static final String VALID_EMAIL= res.getString("valid.email");
	
	public static final String COL_GRP_NAME= res.getString("col.grp.name");
	public static final String COL_ADDR= res.getString("col.addr");
	public static final String GROUP_MSG7= res.getString("group.msg7");
	public static final String DIR_LABEL= res.getString("dir.label");
	public static final String DEL_CONFIRM_MSG= res.getString("del.confirm.msg");
	
	public static final String IP_ERROR= res.getString("ip.error");
	public static final String LOGSERVER_TITLE= res.getString("logserver.title");
	
	/**
	 * DB_NAME and DB_NAME_1 read db.name and db.name_1, and DB_USER and DB_USER_NAME read db.user
	 * and db.user.name. Each pair is two bundle entries, so a new locale must translate both
	 * halves.
	 */
	public static final String DBCONNECTION_TITLE= res.getString("dbconnection.title");
	public static final String DB_IP= res.getString("db.ip");
	public static final String DB_USER= res.getString("db.user");
	public static final String DB_PASSWORD= res.getString("db.password");
	public static final String DB_PORT= res.getString("db.port");
	public static final String DB_BUILTIN= res.getString("db.builtin");
	public static final String DB_EXTERNAL= res.getString("db.external");
	public static final String DB_LOCATION= res.getString("db.location");
	public static final String DB_HELP_1= res.getString("db.help_1");
	public static final String DB_NAME=res.getString("db.name");

	public static final String DB_TEST=res.getString("db.test");
	public static final String DB_PORT_ERROR=res.getString("db.port.error");
	/**
	 * Several error keys end in _1 (db.ip.error_1, db.user.error_1, db.name.error_1), and no plain
	 * counterpart is read here. DB_RESTART_1 below uses a dot instead, db.restart.1. Each literal
	 * must match its key exactly, suffix included.
	 */
	public static final String DB_IP_ERROR=res.getString("db.ip.error_1");
	public static final String DB_USER_ERROR_1 =res.getString("db.user.error_1");
	public static final String DB_USER_NAME =res.getString("db.user.name");
	public static final String DB_NAME_1= res.getString("db.name_1");
	public static final String DB_NAME_ERROR_1=res.getString("db.name.error_1");
	public static final String DB_CHAR_LEN_MSG=res.getString("db.char.len.msg");
	public static final String DB_CHARS_MSG=res.getString("db.chars.msg");
	public static final String DB_PASSWORD_ERROR	=res.getString("db.password.error");
	public static final String DB_TEST_TITLE 	=res.getString("db.test.title");
	public static final String DB_MSG1 	=res.getString("db.msg1");
	public static final String DB_MSG2 	=res.getString("db.msg2");
	public static final String DB_MSG3 	=res.getString("db.msg3");
	public static final String DB_MSG4 	=res.getString("db.msg4");
	public static final String DB_MSG5 	=res.getString("db.msg5");
	public static final String DB_RESTART_1 	=res.getString("db.restart.1");
	public static final String DB_TITLE 	=res.getString("db.title");
	
	/**
	 * Tab titles for the notification, archived report and web interface pages. Like the earlier
	 * tab titles, they are bundle-backed, so their width on screen varies with the locale's
	 * wording.
	 */
	public static final String NOTIFICATION_TAB 	=res.getString("notification.tab");
	public static final String ARCHIVED_REP_TAB = res.getString("archived.rep.tab");
	public static final String WEB_UI_TAB = res.getString("web.ui.tab");
	public static final String FAILURE_EVENTS = res.getString("failure.events");	
	public static final String EVENTS_TITLE = res.getString("events.title");
	/**
	 * WEB_AVAIL_REP_LABEL reads web.rep.avail.label, whose word order differs from the field name.
	 * WEB_DAYSRANGE_TOOLTIP below reads web.dayrange.tooltip, and WEB_LINK_HOVER reads the
	 * camel-case web.linkHover. Search by literal when locating these entries.
	 */
	public static final String WEB_AVAIL_REP_LABEL = res.getString("web.rep.avail.label");
	public static final String WEB_LIMIT_LABEL = res.getString("web.limit.label");
	public static final String WEB_HEADER_LABEL = res.getString("web.header.label");
	public static final String WEB_SITE_LOGO = res.getString("web.site.logo");
	public static final String WEB_REPORT_LOGO = res.getString("web.report.logo");
	public static final String WEB_CHANGE_BUTTON = res.getString("web.change.button");
	public static final String WEB_LOGO_DIM = res.getString("web.logo.dim");
	public static final String WEB_REPLOGO_URL = res.getString("web.replogo.url");
	public static final String WEB_SITE_HEADERCOLORS = res.getString("web.site.headercolors");
	public static final String WEB_TEXT_LABEL = res.getString("web.text.label");
	public static final String WEB_LINK_LABEL = res.getString("web.link.label");
	public static final String WEB_BG_LABEL = res.getString("web.bg.label");
	public static final String WEB_HOVER_LABEL= res.getString("web.hover.label");
	public static final String WEB_DAYSRANGE_TOOLTIP = res.getString("web.dayrange.tooltip");
	public static final String WEB_TITLE = res.getString("web.title");
	public static final String WEB_CHANGE_SITE_LOGO= res.getString("web.change.site.logo");
	public static final String WEB_FILTER= res.getString("web.filter");
	public static final String WEB_CHANGE_REP_LOGO = res.getString("web.change.rep.logo");
	public static final String WEB_SITE_CUSTOM= res.getString("web.site.custom");
	/**
	 * WEB_TEXT_LABEL, WEB_TEXT_COLOR and WEB_TEXT each read their own key, giving three separately
	 * translated texts that share TEXT in their names. The link, background and hover groups
	 * follow the same pattern.
	 */
	public static final String WEB_TEXT_COLOR= res.getString("web.text.color");
	public static final String WEB_LINK_COLOR= res.getString("web.link.color");
	public static final String WEB_BG_COLOR= res.getString("web.bg.color");
	public static final String WEB_HOVER_COLOR= res.getString("web.hover.color");
	public static final String WEB_RANGE_MSG= res.getString("web.range.msg");
	public static final String WEB_TEXT= res.getString("web.text");
	public static final String WEB_LINK= res.getString("web.link");
	public static final String WEB_BACKGROUND= res.getString("web.background");
	public static final String WEB_LINK_HOVER= res.getString("web.linkHover");
	public static final String WEB_MSG1= res.getString("web.msg1");
	
	public static final String WEB_VALID_FILE_MSG1= res.getString("web.valid.file.msg1");
	public static final String WEB_VALID_FILE_MSG2= res.getString("web.valid.file.msg2");
	
	/**
	 * Report family and report names are display text only. No field here links a report to its
	 * family, so any grouping of names under a heading is defined by the code that reads them.
	 */
	public static final String CLIENT_REPORTS= res.getString("client.reports");
	public static final String EXCEPTIONS= res.getString("exceptions");
	public static final String FIREBOX_REPORTS= res.getString("firebox.reports");
	public static final String GAV_REPORTS= res.getString("gav.reports");
	public static final String IPS_REPORTS= res.getString("ips.reports");
	public static final String POP3_REPORTS= res.getString("pop3.reports");
	public static final String PACKET_FILTER_REPORTS= res.getString("packet.filter.reports");
	public static final String PROXY_SUMMARY_REPORTS= res.getString("proxy.summary.reports");
	public static final String SMTP_PROXY_REPORTS= res.getString("smtp.proxy.reports");
	public static final String WEB_AUDIT_REPORTS= res.getString("web.audit.reports");
	public static final String WEB_TRAFFIC_REPORTS= res.getString("web.traffic.reports");
	public static final String WEBBLOCKER_REPORTS= res.getString("webblocker.reports");
	public static final String SPAMBLOCKER_REPORTS= res.getString("spamBlocker.reports");
	public static final String TOP_CLIENTS_RECEIVED= res.getString("top.client.received");
	public static final String TOP_CLIENTS_SENT_RECEIVED= res.getString("top.client.sent.received");
	public static final String TOP_CLIENTS_SENT= res.getString("top.client.sent");
	public static final String TOP_CLIENTS_COUNT= res.getString("top.client.count");
	public static final String ALARMS= res.getString("alarms");
	public static final String DENIED_PACKETS= res.getString("denied.packets");
	public static final String DENIED_PACKETS_CLIENT= res.getString("denied.packets.client");
	public static final String AUDIT_TRAIL= res.getString("audit.trail");
	public static final String BANDWIDTH= res.getString("bandwidth");
	public static final String FIREBOX_STATS= res.getString("firebox.stats");
	public static final String USER_AUTH= res.getString("user.auth");
	public static final String USER_AUTH_DENIED= res.getString("user.auth.denied");
	public static final String DETAIL_BY_PROTOCOL= res.getString("detail.by.protocol");
	public static final String DETAIL_BY_HOST= res.getString("detail.by.host");
	public static final String DETAIL_BY_VIRUS= res.getString("detail.by.virus");
	public static final String DETAIL_BY_SENDER= res.getString("detail.by.sender");
	public static final String GAV_SUMMARY= res.getString("gav.summary");
	public static final String DETAIL_BY_IP_SPOOFED= res.getString("detail.by.ip.spoofed");
	public static final String DETAIL_BY_SEVERITY= res.getString("detail.by.severity");
	public static final String DETAIL_BY_SIGNATURE= res.getString("detail.by.signature");
	public static final String DETAIL_BY_SRC_IP= res.getString("detail.by.src.ip");
	public static final String IPS_SUMMARY= res.getString("ips.summary");
	public static final String POP3_SUMMARY= res.getString("pop3.summary");
	public static final String POP3_DETAIL= res.getString("pop3.detail");
	public static final String DAILY_TREND= res.getString("daily.trend");
	public static final String HOST_SUMMARY= res.getString("host.summary");
	public static final String SERVICE_SUMMARY= res.getString("service.summary");
	public static final String SESSION_SUMMARY= res.getString("session.summary");
	public static final String PROXY_DAILY_TREND= res.getString("proxy.daily.trend");
	public static final String PROXY_HOST_SUMMARY= res.getString("proxy.host.summary");
	public static final String PROXY_SESSION_SUMMARY= res.getString("proxy.session.summary");
	public static final String PROXY_SUMMARY= res.getString("proxy.summary");
	public static final String SMTP_SUMMARY= res.getString("smtp.summary");
	public static final String SMTP_DETAIL= res.getString("smtp.detail");
	public static final String WEB_AUDIT= res.getString("web.audit");
	public static final String ACTIVITY_TREND= res.getString("activity.trend");
	public static final String MOST_ACTIVE_CLIENTS= res.getString("most.active.clients");
	public static final String MOST_POPULAR_DOMAINS= res.getString("most.popular.domains");
	public static final String URL_DETAILS= res.getString("url.details");
	
	public static final String WEBBLOCKER= res.getString("webblocker");
	public static final String SPAMBLOCKER= res.getString("spamblocker");
	public static final String ENABLE_ARCHIVED_REPORTS = res.getString("enable_archived_reports");
	public static final String ARCHIVED_REP_SETTINGS = res.getString("archived_rep_settings");
	public static final String COMMENTS_TITLE = res.getString("comments.title");
	/**
	 * These spacing and width values are Strings from the bundle, like the frame sizes, so each
	 * locale can widen a layout for longer wording. Numeric use requires parsing, which fails with
	 * NumberFormatException on non-numeric text.
	 */
	public static final String WEBUIPANE_LABEL_SPACING = res.getString("webuipane.label.spacing");
	public static final String GROUPS_DIALOG_WIDTH=res.getString("groups.dialog.width");
	public static final String EXPIRATION_PANE_SPACING=res.getString("expirationpane.spacing");
	public static final String RED_REPORT= res.getString("red.report");
	public static final String RED_SUMMARY_REPORT= res.getString("red.summary.report");
	public static final String NCR_SUMMARY_REPORT= res.getString("ncr.summary.report");
	public static final String APPLICATION_CONTROL_REPORT= res.getString("application.control.report");
	public static final String APPLICATION_USAGE_SUMMARY_REPORT= res.getString("application.usage.summary.report");
	public static final String BLOCKED_APP_SUMMARY_REPORT= res.getString("blocked.application.summary.report");
	public static final String TOP_CLIENT_APP_USAGE_REPORT= res.getString("top.client.application.usage.report");
	public static final String TOP_CLIENT_BLOCKED_CATEGORY_REPORT= res.getString("top.client.blocked.category.report");
	public static final String TOP_CLIENT_BLOCKED_APP_REPORT= res.getString("top.client.blocked.application.report");
	
	//audit report client application
	public static final String AUDIT_REPORTS=res.getString("audit.report");
	/**
	 * These report names sit under the AUDIT_REPORTS heading just above, whose key is the singular
	 * audit.report. The later families follow the same shape: a heading from a .report key, then
	 * individual names.
	 */
	public static final String SERVER_AUDIT_REPORT=res.getString("server.audit.report");
	public static final String SERVER_AUTH_DETAILS_REPORTS=res.getString("server.auth.details.report");
	public static final String SERVER_AUTH_REPORTS=res.getString("server.auth.report");
	
	//BUM Report and DHCP Lease report client application
	public static final String BUM_REPORT= res.getString("bum.report");
	public static final String DHCP_LEASE_REPORT= res.getString("dhcp.lease.report");
	
	//WIDS Reports client application
	public static final String WIDS_REPORTS= res.getString("wids.report");
	public static final String WIDS_SUMMARY_REPORT = res.getString("wids.summary.report");
	
	//DLP Reports client application	
	public static final String DLP_REPORTS= res.getString("dlp.report");		
	/**
	 * The DLP names each read a key ending in .summary.report or .detail.report. Every one is
	 * fetched at load time, so all must exist even if a screen shows only the heading.
	 */
	public static final String DLP_ACTIVITY_SUMMARY_REPORT= res.getString("dlp.activity.summary.report");	
	public static final String DLP_SOURCE_SUMMARY_REPORT= res.getString("dlp.source.summary.report");
	public static final String DLP_DESTINATION_SUMMARY_REPORT= res.getString("dlp.destination.summary.report");
	public static final String DLP_RULES_SUMMARY_REPORT= res.getString("dlp.rules.summary.report");
	public static final String DLP_DETAIL_REPORT= res.getString("dlp.detail.report");	
	
	
	public static final String SAVE_CHANGES_MSG= res.getString("save.changes.msg");
	
	public static final String ALL_DEVICES_LBL= res.getString("all.devices.lbl");
	
	public static final String COLUMN_SCHEDULE_NAME= res.getString("col.schedule.name");
	public static final String COLUMN_SCHEDULE_DESC= res.getString("col.schedule.desc");
	public static final String COLUMN_SCHEDULE_TYPE= res.getString("col.schedule.type");
	public static final String SCHEDULED_REP_LBL1= res.getString("scheduled.rep.lbl1");
	
	public static final String DEVICES_LBL= res.getString("devices.lbl");
	public static final String RECUR_LBL= res.getString("recur.lbl");
	public static final String DESC_LBL= res.getString("desc.lbl");
	public static final String REP_TYPES_LBL= res.getString("rep.types.lbl");
	public static final String REP_SCHEDULE_LBL= res.getString("rep.schedule.lbl");
	/**
	 * RUN_ONCE_LBL reads run.once.lbl, and ONE_TIME further down reads onetime.lbl. These are
	 * distinct entries, so the two texts can differ within one locale.
	 */
	public static final String RUN_ONCE_LBL= res.getString("run.once.lbl");
	public static final String RUN_MULTIPLE_LBL= res.getString("run.multiple.lbl");
	public static final String START_DTTIME_LBL= res.getString("start.dttime.lbl");
	public static final String NO_END_DT_LBL= res.getString("no.end.dt.lbl");
	public static final String END_BY_LBL= res.getString("end.by.lbl");
	public static final String DAILY_REP_NOTE= res.getString("daily.rep.note");
	public static final String RECUR_WEEKDAY_LBL= res.getString("recur.weekday.lbl");
	public static final String WEEKLY_REP_NOTE= res.getString("weekly.rep.note");
	public static final String RECUR_WEEK_LBL= res.getString("recur.week.lbl");
	public static final String RECUR_EVERY_LBL= res.getString("recur.every.lbl");
	public static final String REP_TIME_LBL= res.getString("rep.time.lbl");
	/**
	 * The unit labels HOUR_LBL through MONTH_LBL share their unit words with the package-private
	 * HOUR_LIMIT, DAY_LIMIT, WEEK_LIMIT and MONTH_LIMIT near the end. The labels are localized,
	 * while the limits are fixed integers that never vary by locale.
	 */
	public static final String HOUR_LBL= res.getString("hr.lbl");
	public static final String DAY_LBL= res.getString("day.lbl");
	public static final String WEEK_LBL= res.getString("week.lbl");
	public static final String MONTH_LBL= res.getString("month.lbl");
	public static final String WEEKLY_LBL= res.getString("weekly.lbl");
	public static final String DAILY_LBL= res.getString("daily.lbl");
	public static final String CUSTOM_LBL= res.getString("custom.lbl");
	public static final String SCHEDULE_TAB= res.getString("schedule.tab");
	public static final String END_USER_TAB= res.getString("end.user.notif.tab");
	public static final String ADV_TAB= res.getString("adv.settings.tab");
	public static final String ADV_TAB_LBL= res.getString("adv.tab.lbl");
	public static final String GEN_REP_CHKBOX= res.getString("gen.rep.chkbox");
	public static final String ONE_REP_CHKBOX= res.getString("one.rep.chkbox");
	/**
	 * The key aggregrate.rep.chkbox is read with exactly this spelling. The bundle must use the
	 * same spelling for the class to load.
	 */
	public static final String AGGREGRATE_REP_CHKBOX= res.getString("aggregrate.rep.chkbox");
	public static final String FORMAT_LBL= res.getString("format.lbl");
	public static final String LOCATION_LBL= res.getString("location.lbl");
	/**
	 * Each of these empty-field and validation messages is fetched eagerly. A dialog that never
	 * shows one of them still needs every entry present in the bundle, because a single missing
	 * key stops the whole class from initializing.
	 */
	public static final String LOC_EMPTY_MSG= res.getString("loc.empty.msg");
	public static final String DESC_EMPTY_MSG= res.getString("desc.empty.msg");
	public static final String CHKBOX_EMPTY_MSG= res.getString("chkbox.empty.msg");
	public static final String RECUR_EVERY_EMPTY_MSG= res.getString("recur.every.empty.msg");
	public static final String RECUR_TIME_EMPTY_MSG= res.getString("recur.time.empty.msg");
	public static final String SEND_EMAIL_VALID_MSG= res.getString("send.email.valid.msg");
	public static final String DEFAULT_EMAIL_SUBJ= res.getString("default.email.subj");
	public static final String DEFAULT_EMAIL_BODY= res.getString("default.email.body");
	public static final String NO_SENDER_EMAIL_MSG= res.getString("no.sender.email.msg");
	public static final String NO_EMAIL_BODY_MSG= res.getString("no.email.body.msg");
	public static final String NO_EMAIL_SUBJ_MSG= res.getString("no.email.subj.msg");
	public static final String VALID_EMAIL_MSG= res.getString("valid.email.msg");
	public static final String DUPLICATE_EMAIL_MSG= res.getString("duplicate.email.msg");
	/**
	 * RECUR_LIMIT_MSG and RECUR_TIME_MSG are text only. If a translation spells out a limit such
	 * as 24 or 365, changing the integer limits near the end does not update that text, and the
	 * two must be edited together.
	 */
	public static final String RECUR_LIMIT_MSG= res.getString("recur.limit.msg");
	public static final String RECUR_TIME_MSG= res.getString("recur.time.msg");		
	public static final String NEW_SCHEDULE_TITLE= res.getString("new.schedule.title");		
	public static final String SCHEDULE_MSG= res.getString("schedule.msg");
	public static final String SCHEDULE_NAME_LBL= res.getString("schedule.name.lbl");
	public static final String REPORT_TYPE_MSG= res.getString("report.type.msg");		
	public static final String START_DATE_VALIDATION= res.getString("start.date.validation");
	public static final String START_TIME_VALIDATION= res.getString("start.time.validation");
	/**
	 * DUPLICATE_SCHEDULE_MSG reads duplicate.schedule.name, while DUPLICATE_EMAIL_MSG above reads
	 * duplicate.email.msg. The suffixes differ, so the literal, not a naming pattern, identifies
	 * each entry.
	 */
	public static final String DUPLICATE_SCHEDULE_MSG= res.getString("duplicate.schedule.name");		
	public static final String EDIT_SCHEDULE= res.getString("edit.schedule");
	public static final String ONE_TIME= res.getString("onetime.lbl");
	public static final String SCHEDULE_EMPTY_MSG= res.getString("schedule.empty.msg");
	public static final String REMOVE_GROUP= res.getString("remove.group");
	public static final String GROUP_REMOVE_MSG= res.getString("remove.group.msg");
	public static final String CHKBOX_SELECT_MSG= res.getString("chkbox.select.msg");
	/**
	 * The key userSetting.ui.lblUTCInfo mixes dots and camel case. Keys are case-sensitive, so
	 * every capital letter must match the bundle.
	 */
	public static final String USERSETTING_UI_LBLUTCINFO=res.getString("userSetting.ui.lblUTCInfo");
	public static final String REPORT_SCHEDULES_TITLE= res.getString("report.schedules.title");
	public static final String CREATE_MANAGE_SCHEDULE_LBL= res.getString("create.manage.schedule.lbl");
	public static final String REPORT_GROUPS_TITLE= res.getString("report.groups.title");
	public static final String SELECTED_GROUPS_LBL= res.getString("selected.groups.lbl");
	
	/**
	 * Text for a dialog covering a server address, company, solution, user credentials and
	 * certificate import. The length messages carry no limits themselves; any number a translation
	 * mentions must be kept in step by hand with whatever check enforces it.
	 */
	public static final String CONNECTWISE_GROUP_TITLE= res.getString("connectwise.group.title");
	public static final String ENABLE_CONNECTWISE= res.getString("enable.connectwise");
	public static final String CONNECTWISE_SERVER_LBL= res.getString("connectwise.server.lbl");
	public static final String CONNECTWISE_COMPANY_LBL= res.getString("connectwise.company.lbl");
	public static final String IMPORT_CONNNECTWISE_CERT= res.getString("import.connectwise.cert");
	public static final String CONNECTWISE_ADD= res.getString("connectwise.add.lbl");
	public static final String CONNECTWISE_REMOVE= res.getString("connectwise.remove.lbl");
	public static final String CONNECTWISE_EDIT= res.getString("connectwise.edit.lbl");
	public static final String CONNECTWISE_ADD_TITLE= res.getString("connectwise.add.title");
	public static final String CONNECTWISE_EDIT_TITLE= res.getString("connectwise.edit.title");
	public static final String CONNECTWISE_COMPANY_ID= res.getString("connectwise.company.id");
	public static final String CONNECTWISE_SOL_NAME= res.getString("connectwise.sol.name");
	public static final String CONNECTWISE_USER_NAME= res.getString("connectwise.user.name");
	public static final String CONNECTWISE_USER_PASSWORD= res.getString("connectwise.user.password");
	public static final String ENABLE_SENDTO_CONNECTWISE= res.getString("enable.sendTo.connectwise");
	public static final String DUPLICATE_COMPANY_NAME= res.getString("duplicate.company.name");
	public static final String EMPTY_COMPANY_NAME= res.getString("empty.company.name");
	public static final String EMPTY_COMPANY_SOLUTION= res.getString("empty.company.solution");
	public static final String EMPTY_COMPANY_USER= res.getString("empty.company.username");
	public static final String EMPTY_COMPANY_PASSWORD= res.getString("empty.company.password");
	public static final String CONNECTWISE_CERT_DIALOG= res.getString("connectwise.cert.dialog");
	public static final String CERT_FILE_NOT_FOUND= res.getString("cert.filenotfound");
	public static final String CERT_FILE_ERROR_MSG= res.getString("cert.fileerrormsg");
	public static final String CERT_FILE_SIZE_MSG= res.getString("cert.filesizemsg");
	public static final String IMPORT_SUCCESS= res.getString("import.success");
	public static final String EMPTY_CONNECTWISE_SERVER= res.getString("empty.connectwise.server");
	public static final String CW_SERVER_EXAMPLE_LBL= res.getString("connectwise.server.example");
	public static final String CW_SERVER_FORMAT_VALIDATION= res.getString("connectwise.server.format.validation");
	public static final String CW_SERVER_PORT_NOT_EMPTY= res.getString("connectwise.server.port.not.empty");	
	public static final String CW_SERVER_ADDRESS_NOT_EMPTY= res.getString("connectwise.server.address.not.empty");
	public static final String EMPTY_COMPANY_LIST= res.getString("empty.company.list");
	public static final String IMPORT_CERT_LABEL= res.getString("import.cert.label");
	public static final String IMPORT_VALID_CERT= res.getString("import.valid.cert");
	public static final String EMPTY_COMPANY_ID= res.getString("empty.company.id");
	public static final String COMPANY_LENGTH_MSG= res.getString("company.length.msg");
	public static final String USERNAME_LENGTH_MSG= res.getString("username.length.msg");
	public static final String PASSWORD_LENGTH_MSG= res.getString("password.length.msg");
	public static final String SOLUTION_LENGTH_MSG= res.getString("solution.length.msg");
	/**
	 * A label for choosing a server time zone. The choices pair with the rows of the time zone
	 * table near the end, where each row's first element is display text and its second is the ID
	 * for that choice.
	 */
	public static final String SERVER_TIMEZONE_LABEL=res.getString("server.time.zone");
	public static final String CONNECTWISE_GROUP_ID= res.getString("connectwise.group.id");
	public static final String COMPANYID_LENGTH_MSG= res.getString("companyid.length.msg");
	public static final String CONNECTWISE_VALIDATION_MSG1= res.getString("connectwise.validation.msg1");
	public static final String CONNECTWISE_VALIDATION_MSG2= res.getString("connectwise.validation.msg2");
	public static final String SELECT_CONNECTWISE_ID= res.getString("select.connectwise.id");
	
	public static final String CONNECTWISE_REPORTS= res.getString("connectwise.reports");
	public static final String CONNECTWISE_REPORTS_BOLD= res.getString("cw.reports.bold");
	
	//Alarm Summary for connectwise
	public static final String ALARM_SUMMARY_REPORT = res.getString("alarm.summary.report");
	
	/**
	 * ERROR_GETTING_DATA and ERROR_SETTING_DATA read separate keys, so the read and write failure
	 * texts are translated independently.
	 */
	public static final String ERROR_GETTING_DATA = res.getString("error.getting.data");
	public static final String ERROR_SETTING_DATA = res.getString("error.setting.data");
		
	public static final String DB_PORT_MSG=  res.getString("db.port.msg");
	public static final String INVALID_CERTIFICATE= res.getString("invalid.cert");
	public static final String COMPLIANCE_REPORTS= res.getString("compliance.reports");
	public static final String COMPLIANCE_REPORTS_BOLD= res.getString("compliance.reports.bold");
	
	/**
	 * The modifier order final static means the same as static final. Like the frame sizes, these
	 * dimensions are Strings and need parsing before numeric use.
	 */
	public final static String CONNECTWISE_DIALOG_WIDTH = res.getString("connectwise.dialog.width");
	public static final String CONNECTWISE_DIALOG_HEIGHT = res.getString("connectwise.dialog.height");
	
	/**
	 * These are compile-time constants: javac copies their values into every class that reads
	 * them. Changing one here takes effect only after those classes are recompiled, and reading
	 * one does not trigger initialization of this class or its bundle lookups. Together they
	 * describe a 1 to 365 range with unit steps, so 0 and 366 fall outside it.
	 */
	public static final int MAX_DAY = 365;
	public static final int MIN_DAY = 1;
	public static final int DAY_INCREMENT = 1;
	/**
	 * A fixed literal, not read from the bundle, so it is identical in every locale and is inlined
	 * into callers like the integers above.
	 */
	public final static String PERCENT = "0 %";
	/**
	 * Under SimpleDateFormat rules, HH is the two-digit 24-hour field and mm the two-digit
	 * minutes. In every locale, 2:05 PM formats as 14:05 and 9:05 AM as 09:05.
	 */
	public final static String MILITARY_TIME_FORMAT = "HH:mm";
	/**
	 * DATE_FORMAT and DATE_FORMAT1 come from the bundle (date.format.slash, date.format.dash), so
	 * each locale can order the fields its own way. Nothing here checks that a translation is a
	 * valid pattern; an invalid one surfaces only when a formatter is built from it.
	 */
	public final static String DATE_FORMAT = res.getString("date.format.slash");
	public final static String DATE_FORMAT1 = res.getString("date.format.dash");
	/**
	 * yyyy-MM-dd puts year, month and day in fixed-width, zero-padded fields from largest to
	 * smallest. Formatted strings therefore sort lexically in date order.
	 */
	public final static String DATE_FORMAT2 = "yyyy-MM-dd";
	/**
	 * Always 19 characters wide: 10 for the date, 1 space and 8 for HH:mm:ss. It uses the 24-hour
	 * clock and is fixed across locales.
	 */
	public final static String DATE_TIME_FORMAT1="yyyy-MM-dd HH:mm:ss";
	/**
	 * Both DATE_TIME_FORMAT2 and TIME_FORMAT1 are localized patterns. Parsing text formatted with
	 * one of them using a fixed pattern such as DATE_TIME_FORMAT1 works only when the locale's
	 * pattern matches it.
	 */
	public final static String DATE_TIME_FORMAT2=res.getString("date.time.format");
	public final static String TIME_FORMAT1=res.getString("time.format.1");
	/**
	 * As a DecimalFormat pattern, 0.# gives at least one integer digit and at most one fraction
	 * digit, dropping a zero fraction. 12.34 becomes "12.3" and 7.0 becomes "7", using
	 * DecimalFormat's default HALF_EVEN rounding.
	 */
	public final static String DECIMAL_FORMAT = "0.#";
	/**
	 * Fixed, not localized, and inlined into callers at compile time. String.length() counts
	 * UTF-16 units, so a character outside the Basic Multilingual Plane counts as two against a
	 * limit like this.
	 */
	public static final int MAX_NAME_IN_UI_LEN = 100;
	
	/**
	 * Package-private, so only classes in this package see it. Read as milliseconds, 2000 is two
	 * seconds, the unit that Thread.sleep and javax.swing.Timer take.
	 */
	static final int TWO_SECOND = 2000;
	/**
	 * 24, 365, 52 and 12 are the hours in a day, and the days, whole weeks (365 / 7 = 52.14,
	 * truncated to 52) and months in a year. DAY_LIMIT equals MAX_DAY but is a separate constant,
	 * so changing one leaves the other unchanged.
	 */
	static final int HOUR_LIMIT = 24;
	static final int DAY_LIMIT = 365;
	static final int WEEK_LIMIT = 52;
	static final int MONTH_LIMIT = 12;
	/**
	 * These fixed English words are the same in every locale, unlike the bundle-backed WARNING,
	 * INFORMATION, ERROR and DEBUG above. A localized label equals its LOG_LEVEL_ counterpart only
	 * when the bundle's text is exactly that English word, so comparisons that must hold in every
	 * locale work on these values.
	 */
	public static final String LOG_LEVEL_ERROR="Error";
	public static final String LOG_LEVEL_INFO="Information";
	public static final String LOG_LEVEL_DEBUG="Debug";
	public static final String LOG_LEVEL_WARNING="Warning";
		
	/**
	 * Each row has a display label, with a fixed offset written into it, at index 0 and a Java
	 * time zone ID at index 1. For example, the India row yields Asia/Calcutta, which
	 * TimeZone.getTimeZone resolves to a raw offset of +5:30, that is 19,800,000 ms. The offset in
	 * a label is plain text; the real offset comes from the time zone rules for the ID, including
	 * daylight saving. Several labels share one ID, such as America/Buenos_Aires three times, so a
	 * reverse lookup from ID to label is not unique. final fixes only the array reference, so
	 * writing into the rows changes them for every reader.
	 */
	public static final String[][] CONNECTWISE_SERVER_TIMEZONES = 
		new String[][] { 
			{ "Afghanistan Standard Time(GMT +4:30)", "Asia/Kabul" },    
			{ "Alaskan Standard Time(GMT -9:0)", "US/Alaska" },  
			{ "Arab Standard Time(GMT +3:0)", "Asia/Riyadh" }, 
			{ "Arabian Standard Time(GMT +4:0)", "Asia/Muscat" }, 
			{ "Arabic Standard Time(GMT +3:0)", "Asia/Baghdad" }, 
			{ "Argentina Standard Time(GMT -3:0)", "America/Buenos_Aires" }, 
			{ "Atlantic Standard Time(GMT -4:0)", "Canada/Atlantic" }, 
			{ "AUS Central Standard Time(GMT +9:30)", "Australia/Adelaide" }, 
			{ "AUS Eastern Standard Time(GMT +10:0)", "Australia/Canberra" }, 
			{ "Azerbaijan Standard Time(GMT +4:0)", "Asia/Baku" }, 
			{ "Azores Standard Time(GMT -1:0)", "Atlantic/Azores" }, 
			{ "Canada Central Standard Time(GMT +6:0)", "Canada/Central" }, 
			{ "Cape Verde Standard Time(GMT -1:0)", "Atlantic/Cape_Verde" }, 
			{ "Caucasus Standard Time(GMT +4:0)", "Asia/Baku" }, 
			{ "Cen. Australia Standard Time(GMT +9:30)", "Australia/Adelaide" }, 
			{ "Central America Standard Time(GMT -6:0)", "America/Guatemala" }, 
			{ "Central Asia Standard Time(GMT +6:0)", "Asia/Dhaka" }, 
			{ "Central Brazilian Standard Time(GMT -4:0)", "America/Cuiaba" }, 
			{ "Central Europe Standard Time(GMT +1:0)", "Europe/Belgrade" }, 
			{ "Central European Standard Time(GMT +1:0)", "Europe/Sarajevo" }, 
			{ "Central Pacific Standard Time(GMT +11:0)", "Asia/Magadan" }, 
			{ "Central Standard Time(GMT -6:0)", "America/Mexico_City" }, 
			{ "Central Standard Time (Mexico)(GMT -6:0)", "America/Mexico_City" }, 
			{ "China Standard Time(GMT +8:0)", "Asia/Chongqing" }, 
			{ "Dateline Standard Time(GMT -12:0)", "Pacific/Kwajalein" }, 
			{ "E. Africa Standard Time(GMT +3:0)", "Africa/Nairobi" }, 
			{ "E. Australia Standard Time(GMT +10:0)", "Australia/Brisbane" }, 
			{ "E. Europe Standard Time(GMT +2:0)", "Europe/Minsk" }, 
			{ "E. South America Standard Time(GMT -3:0)", "America/Buenos_Aires" }, 
			{ "Eastern Standard Time(GMT -5:0)", "US/Eastern" }, 
			{ "Egypt Standard Time(GMT +2:0)", "Africa/Cairo" }, 
			{ "Ekaterinburg Standard Time(GMT +5:0)", "Asia/Yekaterinburg" }, 
			{ "Fiji Standard Time(GMT +12:0)", "Pacific/Fiji" }, 
			{ "FLE Standard Time(GMT +2:0)", "Europe/Helsinki" }, 
			{ "Georgian Standard Time(GMT +3:0)", "Asia/Tbilisi" }, 
			{ "GMT Standard Time(GMT -0:0)", "GMT" }, 
			{ "Greenland Standard Time(GMT -3:0)", "America/Godthab" }, 
			{ "Greenwich Standard Time(GMT -0:0)", "Africa/Monrovia" }, 
			{ "GTB Standard Time(GMT +2:0)", "Europe/Athens" }, 
			{ "Hawaiian Standard Time(GMT -10:0)", "US/Hawaii" }, 
			{ "India Standard Time(GMT +5:30)", "Asia/Calcutta" }, 
			{ "Iran Standard Time(GMT +3:30)", "Asia/Tehran" }, 
			{ "Jerusalem Standard Time(GMT +2:0)", "Asia/Jerusalem" }, 
			{ "Jordan Standard Time(GMT +2:0)", "Asia/Amman" }, 
			{ "Korea Standard Time(GMT +9:0)", "Asia/Seoul" }, 
			{ "Malay Peninsula Standard Time(GMT +8:0)", "Asia/Kuala_Lumpur" }, 
			{ "Mauritius Standard Time(GMT +4:0)", "Indian/Mauritius" }, 
			{ "Mid-Atlantic Standard Time(GMT -2:0)", "Atlantic/South_Georgia" }, 
			{ "Middle East Standard Time(GMT +2:0)", "Asia/Beirut" }, 
			{ "Montevideo Standard Time(GMT -3:0)", "America/Montevideo" }, 
			{ "Morocco Standard Time(GMT -0:0)", "Africa/Casablanca" }, 
			{ "Mountain Standard Time(GMT -7:0)", "US/Mountain" }, 
			{ "Myanmar Standard Time(GMT +6:30)", "Asia/Rangoon" }, 
			{ "N. Central Asia Standard Time(GMT +6:0)", "Asia/Almaty" }, 
			{ "Namibia Standard Time(GMT +2:0)", "Africa/Windhoek" }, 
			{ "Nepal Standard Time(GMT +5:45)", "Asia/Katmandu" }, 
			{ "New Zealand Standard Time(GMT +12:0)", "Pacific/Auckland" }, 
			{ "Newfoundland Standard Time(GMT -3:30)", "Canada/Newfoundland" }, 
			{ "North Asia East Standard Time(GMT +8:0)", "Asia/Irkutsk" }, 
			{ "North Asia Standard Time(GMT +7:0)", "Asia/Krasnoyarsk" }, 
			{ "Pacific SA Standard Time(GMT -4:0)", "America/Santiago" }, 
			{ "Pacific Standard Time(GMT -8:0)", "US/Pacific" }, 
			{ "Pacific Standard Time (Mexico)(GMT -8:0)", "US/Pacific" }, 
			{ "Pakistan Standard Time(GMT +5:0)", "Asia/Karachi" }, 
			{ "Romance Standard Time(GMT +1:0)", "Europe/Brussels" }, 
			{ "Russian Standard Time(GMT +3:0)", "Europe/Moscow" }, 
			{ "SA Eastern Standard Time(GMT -3:0)", "America/Buenos_Aires" }, 
			{ "SA Pacific Standard Time(GMT -5:0)", "America/Bogota" }, 
			{ "SA Western Standard Time(GMT -4:0)", "America/La_Paz" }, 
			{ "Samoa Standard Time(GMT -11:0)", "Pacific/Samoa" }, 
			{ "SE Asia Standard Time(GMT +7:0)", "Asia/Bangkok" }, 
			{ "South Africa Standard Time(GMT +2:0)", "Africa/Harare" }, 
			{ "Sri Lanka Standard Time(GMT +5:30)", "Asia/Colombo" }, 
			{ "Taipei Standard Time(GMT +8:0)", "Asia/Taipei" }, 
			{ "Tasmania Standard Time(GMT +10:0)", "Australia/Hobart" }, 
			{ "Tokyo Standard Time(GMT +9:0)", "Asia/Tokyo" }, 
			{ "Tonga Standard Time(GMT +13:0)", "Pacific/Tongatapu" }, 
			{ "US Eastern Standard Time(GMT -5:0)", "US/Eastern" }, 
			{ "US Mountain Standard Time(GMT -7:0)", "US/Mountain" }, 
			{ "Venezuela Standard Time(GMT -4:30)", "America/Caracas" }, 
			{ "Vladivostok Standard Time(GMT +10:0)", "Asia/Vladivostok" }, 
			{ "W. Australia Standard Time(GMT +8:0)", "Australia/Perth" }, 
			{ "W. Central Africa Standard Time(GMT +1:0)", "Africa/Algiers" }, 
			{ "W. Europe Standard Time(GMT +1:0)", "Europe/Amsterdam" }, 
			{ "West Asia Standard Time(GMT +5:0)", "Asia/Tashkent" }, 
			{ "West Pacific Standard Time(GMT +10:0)", "Pacific/Guam" }, 
			{ "Yakutsk Standard Time(GMT +9:0)", "Asia/Yakutsk" } };

	/**
	 * Creating an instance first triggers class initialization if it has not already run. A
	 * missing bundle key therefore fails here with ExceptionInInitializerError before the
	 * constructor body runs, and the catch below does not intercept it because it is an Error, not
	 * an Exception.
	 */
	public AdminUIConst() {
		try {
			jbInit();
		} catch (Exception e) {
			// Any Exception thrown by jbInit is printed to standard error and swallowed, so
			// construction completes even when that call fails.
			e.printStackTrace();
		}
	}

	/**
	 * It is declared to throw Exception, which is why the constructor wraps the call in try/catch;
	 * the body is empty, so calling it has no effect.
	 */
	private void jbInit() throws Exception {
	}
		
}
