/*
 * Loads one resource bundle when the class is first initialized and copies each localized label,
 * message, tooltip, size and format pattern into a static field, in the order the fields are
 * declared. Other fields are fixed literals that are never looked up: server column names,
 * internal message-type and log-level names, date and number patterns, and the integer codes for
 * filters, permissions, user groups and limits. Every lookup runs once, during class
 * initialization, so a single missing key stops the whole class from loading. Instances hold no
 * state, and constructing one has no effect on any of these values.
 */
package com.oblato.serveradmin.quarantineserver;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

/**
 * Everything the class offers is static, so callers read fields through the class name and never
 * need an instance. The first read of any field initializes the class, and that runs every bundle
 * lookup below at once. The literal String and int constants are compile-time constants, so the
 * compiler copies their values into any class that uses them. Changing one of those literals
 * therefore has no effect on such a class until it is recompiled. Fields read from the bundle are
 * not compile-time constants and are fetched at run time.
 */
public class AdminUIConst {

     /**
      * Must stay the first static field. Static initializers run in textual order, so every
      * getString call below depends on this field already being set. It is package-private and not
      * final, so other classes in this package can read it or replace it. Replacing it after class
      * initialization changes none of the fields, because their values were already copied out.
      */
     static ResourceBundle res = WgResourceBundleLoader.getBundle("com.oblato.serveradmin.quarantineserver.Resource");

     /**
      * ResourceBundle.getString throws MissingResourceException when a key is absent, and here
      * that happens inside the static initializer. The class then fails with
      * ExceptionInInitializerError on first use, and any later use fails with
      * NoClassDefFoundError. Adding a field means adding its key to the bundle as well.
      */
     public static final String QUARANTINE_SERVER = res.getString("Quarantine_Server");
     public static final String CHOICE_SELECTION = res.getString("Choice_Selection");
     /**
      * SERVER_IS_OFFLINE here and SERVER_OFFLINE further down read two different keys,
      * Server_Is_Offline and Server_Offline, so each text has to be set separately.
      */
     public static final String SERVER_IS_OFFLINE = res.getString("Server_Is_Offline");
     public static final String TYPE_PASSPHRASE = res.getString("Type_Passphrase");
     public static final String RETYPE_PASSWORD = res.getString("Retype_Password");

     //Dialog Sizes
     public static final String MIN_FRAME_WIDTH = res.getString("Minimum_Frame_Width");
     /**
      * The dialog dimensions are held as String values taken from the bundle text, not as numbers.
      * Whatever width or height a dialog gets, it has to be converted from the translated string
      * where it is used.
      */
     public static final String MIN_FRAME_HEIGHT = res.getString("Minimum_Frame_Height");
     public static final String CONFIGURE_FRAME_WIDTH = res.getString("Configure_Frame_Width");
     public static final String CONFIGURE_FRAME_HEIGHT = res.getString("Configure_Frame_Height");
     public static final String MESSAGE_FRAME_WIDTH = res.getString("Message_Frame_Width");
     public static final String MESSAGE_FRAME_HEIGHT = res.getString("Message_Frame_Height");
     public static final String STATS_FRAME_WIDTH = res.getString("Stats_Frame_Width");
     public static final String STATS_FRAME_HEIGHT = res.getString("Stats_Frame_Height");

     //Frame Labels
     public static final String CONNECTED = res.getString("Connected_to");
     /**
      * CONNECTED and NOT_CONNECTED read their own keys, so the two connection-state phrases can be
      * worded independently in each language.
      */
     public static final String NOT_CONNECTED = res.getString("Not_Connected_to");

     /**
      * From here on several field names differ from their keys; for example, this title comes from
      * Server_Title. To find the text behind a field, search the bundle for the key in the call,
      * not for the field name.
      */
     public static final String QS_CONFIGURATION_TITLE = res.getString("Server_Title");
     public static final String QS_MESSAGE_TITLE = res.getString("Message_Title");
     public static final String OK = res.getString("OK");
     public static final String HELP = res.getString("Help");
     public static final String CANCEL = res.getString("Cancel");
     public static final String APPLY = res.getString("Apply");
     public static final String SERVER_OFFLINE = res.getString("Server_Offline");

     //Configuration Labels
     public static final String SERVER_TAB = res.getString("Server");
     /**
      * The tab captions come from short keys such as Expiration and Users. Those keys stand apart
      * from similar keys elsewhere: MESSAGE_TAB reads Messages, while MESSAGES further down reads
      * Messages1.
      */
     public static final String EXPIRATION_TAB = res.getString("Expiration");
     public static final String NOTIFICATION_TAB = res.getString("Notification");
     public static final String LOGGING_TAB = res.getString("Logging");
     public static final String USER_TAB = res.getString("Users");
     public static final String MESSAGE_TAB = res.getString("Messages");
     public static final String RULES_TAB = res.getString("Rules");
     public static final String STATISTICS_TAB = res.getString("Statistics");
     
     //Menu Names
     public static final String FILE_MENU = res.getString("File_Menu");
     public static final String EDIT_MENU = res.getString("Edit_Menu");
     public static final String FILE_EXIT_MENU = res.getString("File_Exit_Menu");
     public static final String HELP_ABOUT_MENU = res.getString("Help_About_Menu");
     public static final String HELP_CONTENTS_MENU = res.getString("Help_Contents_Menu");
    
     //Server Tab Labels
     public static final String SET_PASSPHRASE = res.getString("Set_Passphrase");
     public static final String SET_KEY = res.getString("Set_Key");
     public static final String STOP_SERVER = res.getString("Stop_Server");
     public static final String START_SERVER = res.getString("Start_Server");
     /**
      * Bundle keys are case-sensitive, so this entry must be spelled dbSize_Msg exactly, with a
      * lowercase first letter.
      */
     public static final String DBASE_MSG = res.getString("dbSize_Msg");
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
     /**
      * The key mixes cases as PassPhrase_Not_Same and is matched exactly. An entry written as
      * Passphrase_Not_Same would not be found, and class initialization would fail.
      */
     public static final String PASSPHRASE_NOT_SAME = res.getString("PassPhrase_Not_Same");     
     public static final String MAX_SPACE = res.getString("Maximum_Database_Size");
     /**
      * GB and MB are unit captions from the bundle, so the unit text is localized along with the
      * rest of the size labels.
      */
     public static final String GB = res.getString("GB");
     public static final String MB = res.getString("MB");   
     public static final String DISK_SIZE = res.getString("Database_Size");
     public static final String WARN = res.getString("Warn_when_database");     
     public static final String AVAIL = res.getString("Available_");     
     
     //Expiration Tab Labels
     public static final String MAX_DB_SIZE = res.getString("Max_DB_Size");
     /**
      * The maximum-size and warning labels in this group read keys separate from the
      * Database_Settings labels above, even where the wording may overlap.
      */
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
     public static final String TOOL_TIP_SPACE_NEEDED = res.getString("Enter_the_amount_of");
     public static final String TOOL_TIP_WARN_PERCENT = res.getString("Warn_Percent");
     public static final String TOOL_TIP_DB_SIZE = res.getString("DB_Size");
     public static final String RETAIN = res.getString("Retain_messages_for_");
     public static final String DEL_EXP_MSGS = res.getString("Delete_expired");
     public static final String DAYS = res.getString("day_s_");
     /**
      * TIME_FORMAT reads time.format.2 and TIME_FORMAT1 further down reads time.format.1. These
      * are two distinct localized time patterns, and which one a screen gets depends on which
      * field it names.
      */
     public static final String TIME_FORMAT = res.getString("time.format.2");
     /**
      * The field name and its key disagree: TOOL_TIP_SEND_EMAIL reads Tool_Tip_Retain.
      */
     public static final String TOOL_TIP_SEND_EMAIL = res.getString("Tool_Tip_Retain");
     /**
      * TOOL_TIP_RETAIN and NOTIFICATION_DAY both read Enter_the_number_of, so editing that bundle
      * entry changes both texts together.
      */
     public static final String TOOL_TIP_RETAIN = res.getString("Enter_the_number_of");
     /**
      * TOOL_TIP_DEL and NOTIFICATION_TIME both read Enter_the_time_to, so they always show the
      * same translated text.
      */
     public static final String TOOL_TIP_DEL = res.getString("Enter_the_time_to");
     public static final String EXPIRATION_SETTING = res.getString("Expiration_Settings");
     public static final String NOTIFY_SCHEDULE = res.getString("Email_notification");
     public static final String SEND = res.getString("Email_account_to_send");
     public static final String TO = res.getString("Email_addresses_to");  
     public static final String EXAMPLE_1 = res.getString("Example");
     public static final String EXAMPLE_2 = res.getString("Example_localhost");
     public static final String SUBJECT_TEXT = res.getString("Subject_");
     public static final String BODY = res.getString("Body_");
     /**
      * EVERY and AT read the keys every and _at. These are loose fragments, so how a sentence
      * built from them reads depends on where the pieces are joined.
      */
     public static final String EVERY = res.getString("every");
     public static final String AT = res.getString("_at");
     public static final String NOTIFY = res.getString("Specify_the_email");
     public static final String NOTIFICATION_DAY = res.getString("Enter_the_number_of");
     public static final String NOTIFICATION_TIME = res.getString("Enter_the_time_to");
     public static final String EMAIL_NOTIFY = res.getString("Email_Notification");
     /**
      * TOOL_TIP_SEND and TOOL_TIP_TO both read Enter_the_email, so the sender and recipient
      * tooltips cannot differ unless one of them is moved to a new key.
      */
     public static final String TOOL_TIP_SEND = res.getString("Enter_the_email");
     public static final String TOOL_TIP_TO = res.getString("Enter_the_email");
     public static final String TOOL_TIP_SUBJECT_TEXT = res.getString("Subject_email");
     public static final String TOOL_TIP_BODY_TEXT = res.getString("Body_email");
     public static final String TOOL_TIP_SEND_NOTIFICATION_DAYS = res.getString("Notification_day");
     public static final String TOOL_TIP_SEND_NOTIFICATION_TIME = res.getString("Notification_time");
     public static final String LAST_DELETION = res.getString("Last_deletion");
     public static final String NEXT_DELETION = res.getString("Next_deletion");
     
     //User Tab label
     public static final String DOMAIN_OVERRIDE = res.getString("Domain_Override");
     public static final String UPDATE_DOMAINS = res.getString("Update_Domains");
     public static final String UPDATE = res.getString("Update");
     public static final String ADD_DOMAINS = res.getString("Add_Domains");
     public static final String DOMAIN_NAME = res.getString("Domain_Name");
     public static final String OVERRIDE_LIST = res.getString("Override_List");
     
     //Notification Tab Labels
     public static final String ENABLE_NOTIFICATION = res.getString("Enable_notification");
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
     
     //Rules Tab Labels
     public static final String NAME_CANNOT_BE_EMPTY = res.getString("Cannot_be_empty");
     public static final String MAX_LENGTH = res.getString("Max_Length");
     
     /**
      * The mail-server texts use dotted keys such as mail.server.port.validation rather than the
      * underscore style above. The key is matched exactly as written either way.
      */
     public static final String EXAMPLE_SERVER_WITH_PORT = res.getString("mail.server.example.with.port");
     public static final String PORT_NOT_EMPTY = res.getString("mail.server.port.not.empty");
     public static final String PORT_VALIDATION = res.getString("mail.server.port.validation");
     public static final String ADDRESS_NOT_EMPTY = res.getString("mail.server.address.not.empty");
     public static final String ADDRESS_VALIDATION = res.getString("mail.server.address.validation");
         
     public static final String AUTO_REMOVE_DOMAIN = res.getString("auto_remove_domain");
     public static final String AUTO_REMOVE_SENDER = res.getString("auto_remove_sender");
     public static final String AUTO_REMOVE_SUBJECT = res.getString("auto_remove_subject");
     /**
      * This array has to stay below the three AUTO_REMOVE fields it lists. Naming them before
      * their declarations is an illegal forward reference, and the compiler rejects it. Its order
      * follows the auto-remove codes further down: MESSAGE_ARGUMENTS[SENDER_AUTOREMOVE], which is
      * index 1, is AUTO_REMOVE_SENDER. Neither the field nor its elements are final, so other code
      * can replace the array or change its slots.
      */
     public static Object[] MESSAGE_ARGUMENTS ={AUTO_REMOVE_DOMAIN,AUTO_REMOVE_SENDER,AUTO_REMOVE_SUBJECT};
     /**
      * The three template texts follow the same domain, sender, subject order as the auto-remove
      * texts above.
      */
     public static final String TEMPLATE_DOMAIN = res.getString("template_domain");
     public static final String TEMPLATE_SENDER = res.getString("template_sender");
     public static final String TEMPLATE_SUBJECT = res.getString("template_subject");
     
     public static final String ADD = res.getString("Add_Button");
     public static final String REMOVE = res.getString("Remove_Button");
     public static final String ENABLED = res.getString("Enabled");
     /**
      * DUPLICATE_TEXT comes from a single Duplicate_Text entry, whatever kind of duplicate it is
      * used for.
      */
     public static final String DUPLICATE_TEXT = res.getString("Duplicate_Text");
     
     public static final String AUTOREMOVE_TEXT = res.getString("AutoRemove_Text");
     public static final String AUTOREMOVE_TITLE = res.getString("AutoRemove_Title");
     public static final String RULES_INFO = res.getString("Add_to");
     public static final String RULES_DESC = res.getString("Rules_Description");
     public static final String FILTER_SENDER = res.getString("Filter_Sender");
     public static final String FILTER_DOMAIN = res.getString("Filter_Domain");
     public static final String FILTER_SUBJECT = res.getString("Filter_Subject");
     
     /**
      * The four blacklist captions each read their own key, so sender, domain, common and subject
      * lists can be labelled separately.
      */
     public static final String SENDER_BLIST = res.getString("Sender_Blist");
     public static final String DOMAIN_BLIST = res.getString("Domain_Blist");
     public static final String COMMON_BLIST = res.getString("Common_Blist");
     public static final String SUBJECT_BLIST = res.getString("Subject_Blist");

     public static final String SPECIFIC_WORD = res.getString("specific");
     public static final String FROM = res.getString("From");
     
     /**
      * The keys here cross the field names. SENDER_DOMAIN reads Domain, while DOMAIN in the
      * Messages group reads Sender_Domain.
      */
     public static final String SENDER_DOMAIN = res.getString("Domain");
     //Messages Tab Labels
     public static final String MESSAGES = res.getString("Messages1");
     /**
      * MESSAGES, just above, reads Messages1, while this field reads Message. Singular and plural
      * labels therefore come from separate entries.
      */
     public static final String MESSAGE = res.getString("Message");
     public static final String SAVE = res.getString("Save");
     public static final String FILE_EXTENSION = res.getString("File_Extension");
     public static final String FILE_DESCRIPTION = res.getString("File_Description");     
     public static final String VIEW_MSG_BODY = res.getString("View_Msg_Body");
     public static final String PERMISSION = res.getString("Permission");
     public static final String VIEW = res.getString("View_Only");
     public static final String RELEASE_MESSAGE = res.getString("Release_message");
     public static final String RELEASE_ONLY = res.getString("Releaseable");
     public static final String REMOVE_ONLY = res.getString("Removeable");
     /**
      * AUTOREMOVE shows the text stored under Blacklist, so the auto-remove action and the
      * blacklist wording are one bundle entry.
      */
     public static final String AUTOREMOVE = res.getString("Blacklist");
     /**
      * DOMAIN reads Sender_Domain, not Domain. See SENDER_DOMAIN above for the reverse pairing.
      */
     public static final String DOMAIN = res.getString("Sender_Domain");
     
     public static final String SENDER = res.getString("Sender");
     public static final String RECIPIENT = res.getString("Recipient");
     public static final String SUBJECT = res.getString("Subject");

     public static final String DELETE = res.getString("Delete");
     public static final String FORWARD = res.getString("Forward");
     public static final String FORWARD_MESSAGE = res.getString("Forward_message");
     public static final String NOT_FORWARD_MESSAGE = res.getString("Not_Forward_message");
     public static final String SAVE_AS = res.getString("Save_As");
     public static final String SELECT_ALL = res.getString("Select_All");

     //Stat Tab Labels
     public static final String MOVE_ITEMS_LIST = res.getString("Move_Items_List");
     public static final String ADD_TO_LIST = res.getString("Add_To_List");
     public static final String REMOVE_FROM_LIST = res.getString("Remove_From_List");
     public static final String AVAIL_LIST = res.getString("Avail_List");
     public static final String AUTOREMOVE_LIST = res.getString("AutoRemove_List");
     
     //Layout Labels
     public static final String FILTER_MESSAGES_ALL = res.getString("All_Messages");
     /**
      * The filter captions cover more categories than the integer filter codes further down;
      * unknown spam and ham have captions but no code. No index alignment between the captions and
      * the codes can be assumed.
      */
     public static final String FILTER_SPAM_ALL = res.getString("All_Spam");
     public static final String FILTER_CONFIRMED_SPAM = res.getString("Confirmed_Spam");
     public static final String FILTER_SUSPECTED_SPAM = res.getString("Suspected_Spam");
     public static final String FILTER_BULK_SPAM = res.getString("Bulk_Spam");
     public static final String FILTER_UNKNOWN_SPAM = res.getString("Unknown_Spam");
     public static final String FILTER_HAM = res.getString("Ham");

     public static final String FILTER_VIRUS_ALL = res.getString("All_Virus");
     public static final String FILTER_HIGH_VIRUS = res.getString("High_Virus");
     public static final String FILTER_POSSIBLE_VIRUS = res.getString("Possible_Virus");
     
     public static final String QUARANTINE_STATUS = res.getString("Quarantine_Status");
     public static final String CURRENT_PERMISSION = res.getString("Current_Permission");
     public static final String DATE_TIME = res.getString("Date_Time");
     
     public static final String MESSAGES_ALL_SPAM_TEXT = res.getString("Message_All_Spam");
     public static final String MESSAGES_CONFIRMED_SPAM_TEXT = res.getString("Message_Confirmed_Spam");
     public static final String MESSAGES_SUSPECTED_SPAM_TEXT = res.getString("Message_Suspected_Spam");
     public static final String MESSAGES_UNKNOWN_SPAM_TEXT = res.getString("Message_Unknown_Spam");
     public static final String MESSAGES_BULK_SPAM_TEXT = res.getString("Message_Bulk_Spam");
     public static final String MESSAGES_HAM_TEXT = res.getString("Message_Ham");
     public static final String MESSAGES_ALL_VIRUS_TEXT = res.getString("Message_All_Virus");
     public static final String MESSAGES_HIGH_VIRUS_TEXT = res.getString("Message_High_Virus");
     public static final String MESSAGES_POSSIBLE_VIRUS_TEXT = res.getString("Message_Possible_Virus");
     public static final String MESSAGES_VIEW_ONLY_PERMISSION_TEXT = res.getString("Message_View_Only_Permission");
     public static final String MESSAGES_RELEASE_ONLY_PERMISSION_TEXT = res.getString("Message_Release_Only_Permission");
     public static final String MESSAGES_REMOVE_ONLY_PERMISSION_TEXT = res.getString("Message_Remove_Only_Permission");
     /**
      * MESSAGES_NO_MATCH_FOUND reads No_Match_Found, which is separate from the per-category
      * empty-list texts that follow.
      */
     public static final String MESSAGES_NO_MATCH_FOUND = res.getString("No_Match_Found");
     
     /**
      * Each empty-list text has its own key, ending in _None. A category without such an entry has
      * no empty-list text in this class.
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
     
     //Workflow Messages
     public static final String DELETE_ALL_MSG_WARNING = res.getString("Delete_All_Msg_Warning");
     /**
      * DELETE_MSG_WARNING and DELETE_ALL_MSG_WARNING, just above, are separate entries, so single
      * and bulk delete prompts can be worded differently.
      */
     public static final String DELETE_MSG_WARNING = res.getString("Delete_Msg_Warning");
     public static final String WARNING = res.getString("Warning");
     public static final String FILE_READ_ONLY = res.getString("File_Read_Only");
     public static final String FILE_OVERWRITE = res.getString("File_Overwrite");
     public static final String REFRESH_VIEW = res.getString("Refresh_View");
     public static final String SELECT_MESSAGE_WARNING = res.getString("Select_Msg_Warning");
     /**
      * SELECT_MESSAGE_WARNING and SELECT_MSG_WARNING both read Select_Msg_Warning and always hold
      * the same text.
      */
     public static final String SELECT_MSG_WARNING = res.getString("Select_Msg_Warning");
     public static final String INFORMATION = res.getString("Information");
     public static final String CONNECTION_ERROR = res.getString("Connection_Error");
     public static final String RETRIEVE_DATA = res.getString("Retrieve_Data");
     /**
      * The key is looked up exactly as spelled, Conntecting_To_Server. The bundle entry has to
      * carry that same spelling, or initialization fails.
      */
     public static final String CONNECTING_TO_SERVER = res.getString("Conntecting_To_Server");
     
     /*
      * Start of User Tab Labels
      */
     public static final String FILTER_BY = res.getString("Filter_By");
     public static final String OF = res.getString("Of");
     public static final String DELETE_USERS = res.getString("Del_Users");
     public static final String DELETE_MSG = res.getString("Del_Message");
     public static final String SEND_NOTIFICATION = res.getString("Send_Notification");
     public static final String DONT_SEND_NOTIFICATION = res.getString("Dont_Send_Notification");
     public static final String INVALID_EMAIL = res.getString("Invalid_Email");

     public static final String RECIPIENTS = res.getString("Recipients");
     /**
      * RECIPIENT_LABEL reads Recipients1, distinct from the Recipients key behind RECIPIENTS just
      * above.
      */
     public static final String RECIPIENT_LABEL = res.getString("Recipients1");
     public static final String NOTIFY_RECIPIENT = res.getString("Notify_Recipient");
     public static final String YES = res.getString("Yes");
     public static final String NO = res.getString("No");
     public static final String BLACKLIST_RECIPIENT = res.getString("BlackList_Recipient");
     public static final String ADD_RECIPIENT = res.getString("Add_Recipient");
     public static final String REMOVE_RECIPIENT = res.getString("Remove_Recipient");
     /**
      * VALIDATION, VALIDATED and UNVALIDATED read three separate keys, so the column heading and
      * the two state words are translated independently.
      */
     public static final String VALIDATION = res.getString("Validation");
     public static final String MSG_COUNT = res.getString("Msg_Count");
     public static final String RECIPIENT_EMAIL = res.getString("Recipient_Email");
     public static final String DOMAIN_EXAMPLE = res.getString("Domain_Example");
     public static final String RECIPIENT_NOTIFY_MSG = res.getString("Recipient_Notify_Msg");
     public static final String UNVALIDATED = res.getString("Unvalidated");
     public static final String VALIDATED = res.getString("Validated");
     public static final String RECIPIENTS_VALIDATED = res.getString("Recipients_Validated");
     public static final String RECIPIENTS_UNVALIDATED = res.getString("Recipients_UnValidated");
     public static final String RECIPIENTS_NONE = res.getString("Recipients_None");

     //DialogBox  Titles
     public static final String ADD_USER_TITLE = res.getString("Add_User");

     //Filter Names
     public static final String FILTER_ALL_USERS = res.getString("All_Users");
     public static final String FILTER_VALIDATED_USERS = res.getString("Validated_Users");
     public static final String FILTER_UNVALIDATED_USERS = res.getString("Unvalidated_Users");
     
     //Popup Text
     public static final String TOOLTIP_RECIPIENT = res.getString("ToolTip_Recipient");
    
     //Popup Messages
     public static final String SELECT_RECIPIENT_WARNING = res.getString("Select_Recipient_Warning");
     /**
      * The delete-recipient prompts mirror the message-delete prompts but read their own keys.
      */
     public static final String DELETE_ALL_RECIPIENT_WARNING = res.getString("Delete_All_Recipient_Warning");
     public static final String DELETE_RECIPIENT_WARNING = res.getString("Delete_Recipient_Warning");
     public static final String BLACKLIST_RECIPIENT_WARNING = res.getString("BlackList_Recipient_Warning");
     public static final String BLACKLIST_CONFIRMATION = res.getString("BlackList_Confirmation");    
     /**
      * ERROR is the localized word from the bundle. LOG_LEVEL_ERROR near the end is the fixed
      * literal "Error", which does not change with the language.
      */
     public static final String ERROR = res.getString("Error");
     public static final String DUPLICATE_RECIPIENT_WARNING =  res.getString("Duplicate_Recipient_Warning");
      
     /*
      * End of User Tab Labels
      */
     
     /*
      * Statistics Tab Labels
      */
     //Error Labels
     public static final String FAILED_LIB_LOAD = res.getString("Failed_Lib_Load");
     /**
      * STOP_ERROR and START_ERROR read separate keys, so a failed start and a failed stop produce
      * different messages.
      */
     public static final String START_ERROR = res.getString("Start_Error");
     public static final String STOP_ERROR = res.getString("Stop_Error") ;
  
     //Data summary labels
     public static final String STATS_TITLE = res.getString("Stats_Title");
     /**
      * WEST_PANEL_SPACING is a layout value held as bundle text, so a translation can change the
      * spacing as well as the wording.
      */
     public static final String WEST_PANEL_SPACING = res.getString("West_Panel_Spacing");
     public static final String TIME_RANGE = res.getString("Time_Range");
     public static final String TOTAL_MESSAGES = res.getString("Total_Messages");
     public static final String TOTAL_SPAM_MESSAGES = res.getString("Total_Spam_Messages");
     public static final String TOTAL_VIRUS_MESSAGES = res.getString("Total_Virus_Messages");
     public static final String TOTAL_MESSAGES_MONTH = res.getString("Total_Messages_Month");
     public static final String TOTAL_MESSAGES_WEEK = res.getString("Total_Messages_Week");
     public static final String TOTAL_MESSAGES_DAY = res.getString("Total_Messages_Day") ;
      
     //Report Labels
     public static final String STATISTICS_TITLE = res.getString("Statistics_Title");
     public static final String EXPORT_EXCEL = res.getString("Export_Excel");
     public static final String EXPORT_CSV = res.getString("Export_Csv");
     public static final String PRINT = res.getString("Print");
     /**
      * The export file filters come in numbered pairs. FILE_DESCRIPTION1 with FILE_EXTENSION1 and
      * FILE_DESCRIPTION2 with FILE_EXTENSION2 read separate keys from FILE_DESCRIPTION and
      * FILE_EXTENSION in the Messages group.
      */
     public static final String FILE_DESCRIPTION1 = res.getString("File_Description1");
     public static final String FILE_EXTENSION1 = res.getString("File_Extension1") ;
     /**
      * EXCEL_TEMPLATE and CSV_TEMPLATE further down are also bundle text, so the template contents
      * can change with the language.
      */
     public static final String EXCEL_TEMPLATE = res.getString("Excel_Template");
     public static final String EXPORT = res.getString("Export");
     public static final String FILE_DESCRIPTION2 = res.getString("File_Description2");
     public static final String FILE_EXTENSION2 = res.getString("File_Extension2");
     public static final String CSV_TEMPLATE = res.getString("Csv_template");
     
     //Group Panel Label
     public static final String DATE_RANGE = res.getString("Date_Range");
     public static final String MESSAGE_TYPE = res.getString("Message_Type");
     public static final String STAT_REPORTS = res.getString("Stat_Reports");
     
     //Range Panel Labels
     public static final String SELECT_DATES = res.getString("Select_dates");
     /**
      * SELECT_DATES and SELECT_DATE read separate keys, so the plural and singular prompts can
      * differ.
      */
     public static final String SELECT_DATE = res.getString("Select_date");
     public static final String DATE_FROM = res.getString("Date_From");
     public static final String DATE_TO = res.getString("Date_To");
          
    // Message Type Panel Labels
     public static final String SELECT_MESSAGES = res.getString("Select_Messages");
     public static final String SELECT_MESSAGE = res.getString("Select_Message");
     public static final String SELECT_SPAM = res.getString("Select_Spam");
     public static final String SELECT_CONFIRMED = res.getString("Select_Confirmed");
     public static final String SELECT_SUSPECTED_SPAM = res.getString("Select_Suspected_Spam");
     public static final String SELECT_CONFIRMED_SPAM = res.getString("Select_Confirmed_Spam");
     //Internal Message type names
     public static final String SELECT_SUSPECTED_SPAM_1 = "Suspected spam";   //do not localize
     /**
      * The internal type names are fixed English literals kept apart from the localized SELECT_
      * captions. They remain the same string in every language, so other code can compare against
      * them.
      */
     public static final String SELECT_CONFIRMED_SPAM_1 ="Confirmed spam";   //do not localize      
     public static final String SELECT_POSSIBLE_VIRUS_1 = "Possible virus";  //do not localize
     public static final String SELECT_VIRUS_1 = "Virus";     //do not localize
     //Notification rate for Graph
     public static final String MONTHLY_1 = "monthly";
     /**
      * The lowercase rate names are fixed literals, unlike the localized MONTHLY, WEEKLY and DAILY
      * further down.
      */
     public static final String WEEKLY_1  ="weekly";
     public static final String DAILY_1   ="daily";
     //Bulk Spam Messages
     public static final String SELECT_BULK_1 = "Bulk";   //do not localize
     
     /**
      * Unlike its neighbours, SELECT_BULK is not final. Code elsewhere can assign it, and readers
      * get whatever value was stored last, not necessarily the bundle text.
      */
     public static String SELECT_BULK = res.getString("Select_Bulk");
     public static final String SELECT_SUSPECTED = res.getString("Select_Suspected");
     public static final String SELECT_VIRUSES = res.getString("Select_Viruses");
     public static final String SELECT_POSSIBLE_VIRUS = res.getString("Select_Possible_Virus");
     public static final String SELECT_VERY_HIGH = res.getString("Select_Very_High");
     /**
      * SELECT_VIRUS and SELECT_VIRUSES, just above, are separate entries, as are SELECT_HIGH and
      * SELECT_VERY_HIGH.
      */
     public static final String SELECT_VIRUS = res.getString("Select_Virus");
     public static final String SELECT_HIGH = res.getString("Select_High");
     public static final String SELECT_VIEW_DATA = res.getString("Select_View_Data");
     
     // View Data Radio Buttons
     public static final String DATA_SUMMARY = res.getString("Data_Summary");
     public static final String GROUP_DATA = res.getString("Group_Data");
     public static final String BY_MONTH = res.getString("By_Month");
     /**
      * Each grouping comes as a pair, a By_ caption and an adjective caption, and each member of a
      * pair reads its own key.
      */
     public static final String MONTHLY = res.getString("Monthly");
     public static final String BY_WEEK = res.getString("By_Week");
     public static final String WEEKLY = res.getString("Weekly");
     public static final String BY_DAY = res.getString("By_Day");
     public static final String DAILY = res.getString("Daily");

     public static final String REFRESH = res.getString("Refresh");
     
     //Workflow Label
     public static final String MESSAGE_TYPE_WARNING = res.getString("Message_Type_Warning");
     public static final String VIEW_DATA_WARNING = res.getString("View_Data_Warning") ;
     /**
      * NO_STATS_AVAIL reads No_Stats_Available, separate from the other statistics warnings.
      */
     public static final String NO_STATS_AVAIL = res.getString("No_Stats_Available");
     
     /*
      * Logging Tab labels
      */
     public static final String ADD_LOG_SERVER  = res.getString("Add_Log_Server");
     public static final String EDIT_LOG_SERVER = res.getString("Edit_Log_Server");
     /**
      * ENCRYP_KEY and CONFIRM_ENCRYP label the key field and its confirmation. KEY_LENGTH reads
      * its own text.
      */
     public static final String ENCRYP_KEY= res.getString("Encryp_Key");
     public static final String LOG_SERVER_ADDR= res.getString("Log_Server_Addr");
     public static final String CONFIRM_ENCRYP= res.getString("Confirm_Encryp");

     public static final String KEY_LENGTH= res.getString("Key_Length");
     public static final String INVALID_STATE= res.getString("Invalid_State");
     public static final String ALREADY_EXISTS= res.getString("Already_Exists");
     public static final String FILE_PATH= res.getString("File_Path");
     public static final String DEBUG= res.getString("Debug");
     public static final String FILE_LOCATION= res.getString("File_Location");
     public static final String BROWSE= res.getString("Browse");
     public static final String ENABLE_LOG_MESSAGES= res.getString("Enable_Log_Messages");
     public static final String SEND_EVENT_VIEWER= res.getString("Send_Event_Viewer");
     public static final String SEND_TO_FILE= res.getString("Send_To_File");
     
     public static final String ADD_IP= res.getString("Add_Ip");
     /**
      * REMOVE_IP reads the plain Remove key, while REMOVE near the rules labels reads
      * Remove_Button. The two buttons can therefore show different words.
      */
     public static final String REMOVE_IP= res.getString("Remove");
     public static final String EDIT= res.getString("Edit");
     public static final String UP= res.getString("Up");
     public static final String DOWN= res.getString("Down");
     public static final String PRIORITY= res.getString("Priority");
     /**
      * LOG_SERVER_ADDRESS and LOG_SERVER_ADDR both read Log_Server_Addr and always hold the same
      * text.
      */
     public static final String LOG_SERVER_ADDRESS= res.getString("Log_Server_Addr");
     public static final String CONFIGURE_REPORT_LOGGING= res.getString("Configure_Report_Logging");
          
     //Popup Messages
     public static final String REMOVE_CONFIRM= res.getString("Remove_Confirm");
     public static final String REMOVE_MSG= res.getString("Remove_Msg");
     public static final String LOG_LEVEL= res.getString("Log_Level");
     public static final String TITLE_LOG_SERVER= res.getString("Title_Log_Server");
     public static final String WIN_EVENT_VIEWER= res.getString("Win_Event_Viewer");
     public static final String LOG_SERVER_WARNING= res.getString("Log_Server_Warning");
     public static final String FILE_PATH_ERROR= res.getString("File_Path_Error");
          
     //Some Other Constants
     //=====================================
     public static final String RETAIN_MESSAGES_FIELD = res.getString("retain.messages.field");
     /**
      * VALID_EMAIL_MSG and USER_NOTIFICATION_MSG use dotted keys, like the mail-server texts.
      */
     public static final String VALID_EMAIL_MSG = res.getString("valid.email.msg");
     public static final String USER_NOTIFICATION_MSG = res.getString("user.notification.msg"); 
     /**
      * BUTTON_SPACING is again a layout value kept as bundle text, like WEST_PANEL_SPACING.
      */
     public static final String BUTTON_SPACING = res.getString("button.spacing");
     
     
     public static final String COMMENTS_TITLE= res.getString("comments.title");
     
     /**
      * ERROR_GETTING_DATA and ERROR_SETTING_DATA read separate keys, so read and write failures
      * show different messages.
      */
     public static final String ERROR_GETTING_DATA = res.getString("error.getting.data");
     public static final String ERROR_SETTING_DATA = res.getString("error.setting.data");
     
     /**
      * The three directory messages are numbered parts with keys dir.msg_1 to dir.msg_3. Whatever
      * text they form depends on how the parts are used together.
      */
     public static final String DIR_MSG_1 = res.getString("dir.msg_1"); 
     public static final String DIR_MSG_2 = res.getString("dir.msg_2");
     public static final String DIR_MSG_3 = res.getString("dir.msg_3");
     
   
     //Server Column Names
      public static final String COLUMN_RECEIVED =  "received" ;   //do not localize
      /**
       * The column names are fixed lowercase literals, not bundle text. As compile-time constants,
       * their values are copied into every class that uses them.
       */
      public static final String COLUMN_MESSAGE_ID = "message_id" ;   //do not localize
      public static final String COLUMN_HEADER_FROM = "header_from" ;   //do not localize
      public static final String COLUMN_HEADER_TO =    "header_to" ;   //do not localize
      public static final String COLUMN_MESSAGE_TYPE =  "message_type" ;   //do not localize
      public static final String COLUMN_HEADER_SUBJECT = "header_subject" ;   //do not localize
      /**
       * The three spam levels and two virus levels are also fixed column-name literals. They sit
       * apart from the localized filter captions and from the integer filter codes below.
       */
      public static final String SPAM_LEVEL_1 =          "spam_level_1" ;   //do not localize
      public static final String SPAM_LEVEL_2 =          "spam_level_2" ;   //do not localize
      public static final String SPAM_LEVEL_3 =         "spam_level_3" ;   //do not localize
      public static final String VIRUS_LEVEL_1 =        "virus_level_1" ;   //do not localize
      public static final String VIRUS_LEVEL_2 =        "virus_level_2" ;   //do not localize

     //Message Filters
     public static final int ALL_MESSAGES =0;
     /**
      * The filter codes run 0 to 7, one value each. Code that compares or stores these numbers
      * depends on the exact values, so renumbering them changes which filter a number selects.
      */
     public static final int ALL_SPAM=1;
     public static final int CONFIRMED_SPAM=2;
     public static final int SUSPECTED_SPAM=3;
     public static final int BULK=4;
     public static final int ALL_VIRUS=5;
     public static final int HIGH_VIRUS=6;
     public static final int POSSIBLE_VIRUS=7;
     
     //Auto Remove Filter
     public static final int SENDER_DOMAIN_AUTOREMOVE=0;
     /**
      * The auto-remove codes 0, 1 and 2 double as indexes into MESSAGE_ARGUMENTS. For example,
      * SUBJECT_AUTOREMOVE, 2, picks AUTO_REMOVE_SUBJECT.
      */
     public static final int SENDER_AUTOREMOVE=1;
     public static final int SUBJECT_AUTOREMOVE=2;
     
     //Permissions
     public static final int VIEW_ONLY_PERMISSION=0;
     /**
      * The permission codes run 0 to 2.
      */
     public static final int RELEASE_PERMISSION=1;
     /**
      * REMOVE_PERMISSION has no public modifier, so only classes in this package can read it,
      * unlike the other two permission codes.
      */
     final static int REMOVE_PERMISSION=2;
    
     //Users
     public static final int ALL_USERS=0;
     /**
      * The user-group codes also run 0 to 2. They share their numbers with the permission codes
      * and auto-remove codes, so a value means nothing without knowing which group it belongs to.
      */
     public static final int VALID_USERS=1;
     public static final int INVALID_USERS=2;
     
     //notify
     public static final boolean	NOTIFY_YES=true;
     /**
      * NOTIFY_NO is false and NOTIFY_YES just above is true, so either can be passed where a
      * boolean is expected.
      */
     public static final boolean  NOTIFY_NO=false;

		
     
     /**
      * The duplicate-user code is negative, -3, which keeps it apart from the non-negative codes
      * above.
      */
     public static final int ERROR_CODE_DUPLICATE_USER = -3;
     		
     
     //Formatting
     public static final String PERCENT = "0 %";
     /**
      * MILITARY_TIME_FORMAT uses HH, which counts hours 0 to 23. Two in the afternoon plus five
      * minutes prints as 14:05. PERCENT, just above, read as a java.text.DecimalFormat pattern,
      * multiplies by 100 because of the % sign and shows no decimals, so 0.25 prints as "25 %".
      */
     public static final String MILITARY_TIME_FORMAT = "HH:mm";
     
     /**
      * DATE_FORMAT and DATE_FORMAT1 come from the bundle, so their field order and separators can
      * vary by language.
      */
     public static final String DATE_FORMAT = res.getString("date.format.slash");
     public static final String DATE_FORMAT1 = res.getString("date.format.dash");
     /**
      * DATE_FORMAT2 and DATE_TIME_FORMAT1 are fixed patterns that do not vary with the language.
      * Each gives year, month, day, and the second adds a 24-hour time to the second.
      */
     public static final String DATE_FORMAT2 ="yyyy-MM-dd";     
     public static final String DATE_TIME_FORMAT1 ="yyyy-MM-dd HH:mm:ss"; 
     /**
      * DATE_TIME_FORMAT2 and TIME_FORMAT1 are localized patterns. Unlike the fixed ones above,
      * their layout depends on the bundle entry.
      */
     public static final String DATE_TIME_FORMAT2 = res.getString("date.time.format");
     public static final String TIME_FORMAT1 = res.getString("time.format.1");
     /**
      * Read as a DecimalFormat pattern, "0.#" always keeps one integer digit and at most one
      * decimal, dropping a trailing zero. 12.34 prints as "12.3", 5.0 as "5", and 0.04 as "0".
      */
     public static final String DECIMAL_FORMAT = "0.#";
     
     
     //Boundary
     public static final int MAX_DAY = 365;
     /**
      * MIN_DAY, MAX_DAY and DAY_INCREMENT bound a day count. The ends are 1 and 365, and the step
      * of 1 means moving from the minimum to the maximum takes 364 steps.
      */
     public static final int MIN_DAY = 1;
     public static final int DAY_INCREMENT = 1;
    
     //Display
     public static final int MAX_NAME_IN_UI_LEN = 100;
    //Time
    static final int TWO_SECOND = 2000;
    
    //Log Levels
   
    public static final String LOG_LEVEL_ERROR = "Error";
    /**
     * The log level names are fixed literals, not bundle text. LOG_LEVEL_INFO is "Information",
     * which is the same word the localized INFORMATION may or may not show, depending on the
     * language.
     */
    public static final String LOG_LEVEL_INFO  = "Information";
    public static final String LOG_LEVEL_DEBUG  = "Debug";
    public static final String LOG_LEVEL_WARNING = "Warning";

    /**
     * Creating an instance changes no field here. All the statics were set during class
     * initialization, which the JVM completes before this constructor runs.
     */
    public AdminUIConst() {
        try {
            // Any exception from jbInit is printed and swallowed, so construction always returns
            // an object.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The method body is empty, so the constructor's try block currently does nothing.
     */
    private void jbInit() throws Exception {}
}
