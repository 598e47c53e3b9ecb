/*
 * Gathers the string keys for the user, role, permission and dialog-size screens as constants in
 * one interface, so each key is spelled in one place. Resource implements this interface, so its
 * code can name the keys without qualification. Resource.getString(key) looks a key up in its
 * bundle and trims the result, and getString(key, args) passes that text on to String.format.
 * Every field here is implicitly public, static and final, and each value is a compile-time
 * constant. The trailing NON-NLS markers tell string-externalization tooling that the literal is a
 * key rather than text to translate.
 */
package com.oblato.serveradmin.usersAndRoles;

/**
 * Because each value is a compile-time constant, the compiler copies it into every class that
 * reads it. After a value changes, those classes must be recompiled or they keep looking up the
 * old key.
 */
public interface ResourceConst {
	
    //################################################################################
    // MGMT ADMIN CONSTANTS
    //################################################################################
    public static final String DVCPCAADDCRLIPPANE_LABEL_FONT = "dvcpcaaddcrlippane.label.font"; //$NON-NLS-1$
    /**
     * A key only works if the loaded bundle has an entry with exactly this text.
     * ResourceBundle.getString throws MissingResourceException for an unknown key, so changing a
     * value here means changing the bundle entry too.
     */
    public static final String DVCPCAADMINPASSWORDPANE_ERROR = "dvcpcaadminpasswordpane.error"; //$NON-NLS-1$
    /**
     * The value keeps the capital A, and bundle keys are case-sensitive, so the entry must use the
     * same case; the same holds for the capital E further down.
     */
    public static final String DVCPCAMANAGERFRAME_MNE_A      = "dvcpcamanagerframe.mne.A"; //$NON-NLS-1$
    public static final String DVCPCAUSERSADDEDIT_NAME_WARN  = "dvcpcausersaddedit.name.warn"; //$NON-NLS-1$
    public static final String DVCPCAUSERSADDEDIT_PASSPHRASE_LEN   = "dvcpcausersaddedit.passphrase.len"; //$NON-NLS-1$
    public static final String DVCPCAUSERSADDEDIT_PASSPHRASE_MATCH = "dvcpcausersaddedit.passphrase.match"; //$NON-NLS-1$
    public static final String DVCPUSERSPANEL_BUTTON_EDIT           = "dvcpuserspanel.button.edit"; //$NON-NLS-1$
    public static final String DVCPCAMANAGERFRAME_BUTTON_ADD         = "dvcpcamanagerframe.button.add"; //$NON-NLS-1$
    public static final String DVCPCAMANAGERFRAME_BUTTON_REMOVE      = "dvcpcamanagerframe.button.remove"; //$NON-NLS-1$
    public static final String DVCPUSERSPANEL_MNE_E                 = "dvcpuserspanel.mne.E"; //$NON-NLS-1$
    /**
     * For any key used with Resource.getString(key, args), the bundle text acts as a String.format
     * pattern. Too few arguments for its specifiers throws MissingFormatArgumentException, extra
     * arguments are ignored, and a literal percent sign must be written as %%.
     */
    public static final String DVCPUSERSPANEL_MSG                   = "dvcpuserspanel.msg"; //$NON-NLS-1$
    public static final String DVCPUSERSPANEL_REM_MSG               = "dvcpuserspanel.rem.msg"; //$NON-NLS-1$
    public static final String DVCPUSERSPANEL_EDIT                  = "dvcpuserspanel.edit"; //$NON-NLS-1$
    public static final String DVCPUSERSPANEL_ADD                   = "dvcpuserspanel.add"; //$NON-NLS-1$
    /**
     * The three logging keys differ only in their last segment. Resource.getString trims the text
     * it returns, so leading or trailing spaces in a bundle entry never reach the caller.
     */
    public static final String LOGGINGPANEL_ERROR                   = "loggingpanel.error"; //$NON-NLS-1$
    public static final String LOGGINGPANEL_WARNING                 = "loggingpanel.warning"; //$NON-NLS-1$
    /**
     * The whitespace after the NON-NLS marker on this line lies outside the string literal and
     * does not change the key.
     */
    public static final String LOGGINGPANEL_INFORMATION             = "loggingpanel.information"; //$NON-NLS-1$    
	
    /**
     * Lookup uses only the value string, never the constant name, so a constant can be renamed
     * freely as long as its value stays equal to the bundle entry.
     */
    public static final String USER_AND_GROUP_TITLE					= "user.and.group.title"; //$NON-NLS-1$   
    public static final String USER_AND_GROUP_NAME_TAB				= "user.and.group.name.tab"; //$NON-NLS-1$
    public static final String USER_AND_GROUP_ROLE_TAB				= "user.and.group.role.tab"; //$NON-NLS-1$
    public static final String USER_AND_GROUP_NAME_LABEL			= "user.and.group.name.label"; //$NON-NLS-1$   
    public static final String USER_AND_GROUP_LOCAL_USER_LABEL		= "user.and.group.localuser.label"; //$NON-NLS-1$
    public static final String USER_AND_GROUP_PASS_LABEL			= "user.and.group.pass.label"; //$NON-NLS-1$
    public static final String USER_AND_GROUP_CONFIRM_PASS_LABEL	= "user.and.group.confirmpass.label"; //$NON-NLS-1$
    public static final String USER_AND_GROUP_LDAP_USER_LABEL		= "user.and.group.ldap.user.label"; //$NON-NLS-1$   
    public static final String USER_AND_GROUP_LDAP_USER_EXAMPLE	= "user.and.group.ldap.user.eg"; //$NON-NLS-1$  
    public static final String USER_AND_GROUP_LDAP_USER_EXAMPLE1	= "user.and.group.ldap.group.eg1"; //$NON-NLS-1$
    public static final String USER_AND_GROUP_LDAP_GROUP_LABEL		= "user.and.group.ldap.group.label"; //$NON-NLS-1$
    public static final String USER_AND_GROUP_LDAP_GROUP_EXAMPLE	= "user.and.group.ldap.group.eg"; //$NON-NLS-1$
    
    /**
     * MANAGEUSERS_COL_NAME and MANAGEROLES_COL_ROLE below are separate from ROLES_COL_ROLE, whose
     * value begins with roles rather than manageroles, so each of them needs its own bundle entry.
     */
    public static final String MANAGEUSERS_COL_NAME                 = "manageusers.col.name"; //$NON-NLS-1$
    public static final String USER_EXISTS_MSG                      = "user.exists.msg"; //$NON-NLS-1$
    
    public static final String MANAGEROLES_COL_ROLE                 = "manageroles.col.role"; //$NON-NLS-1$
    
    /**
     * The four role-properties constants all use the role.properties prefix in their values, and
     * that prefix is what the bundle entries must carry.
     */
    public static final String ROLE_PROPERITES_TITLE                = "role.properties.title"; //$NON-NLS-1$
    public static final String ROLE_PROPERITES_NAME_LABEL           = "role.properties.name.label"; //$NON-NLS-1$
    public static final String ROLE_PROPERITES_PERMISSION_LABEL     = "role.properties.permission.label"; //$NON-NLS-1$
    public static final String ROLE_PROPERITES_EMPTY_MSG            = "role.properties.empty.msg"; //$NON-NLS-1$
    public static final String ROLE_NAME_LABEL                      = "role.name.label"; //$NON-NLS-1$
    public static final String ROLE_NEW_BUTTON                      = "role.new.button"; //$NON-NLS-1$
    /**
     * The three device-label keys differ only by the _1 and _2 suffixes, and each is a separate
     * bundle entry. Nothing here joins them, so any combined text has to be built by the caller.
     */
    public static final String ROLE_DEVICES_LABEL                   = "role.devices.label"; //$NON-NLS-1$
    public static final String ROLE_DEVICES_LABEL_1                 = "role.devices.label_1"; //$NON-NLS-1$
    public static final String ROLE_DEVICES_LABEL_2                 = "role.devices.label_2"; //$NON-NLS-1$
    
    public static final String ROLES_COL_ROLE                       = "roles.col.role"; //$NON-NLS-1$
    public static final String ROLES_COL_DEVICES                    = "roles.col.devices"; //$NON-NLS-1$
    
    public static final String ROLE_POLICY_TITLE                    = "role.policy.title"; //$NON-NLS-1$
    
    /**
     * These two tab keys sit next to the user.and.group tab keys above but use a different prefix,
     * so each set needs its own bundle entries.
     */
    public static final String USER_GROUP_USERS_TAB                 = "user.group.users.tab"; //$NON-NLS-1$
    public static final String USER_GROUP_ROLES_TAB                 = "user.group.roles.tab"; //$NON-NLS-1$
    
    //################################################################################
    // EXTERNAL SERVER PASS PHRASE CONSTANTS
    //################################################################################
    public static final String EXT_SERVER_PASSPHRASE                = "ext.server.passphrase"; //$NON-NLS-1$
    /**
     * The five external-server keys, from EXT_SERVER_PASSPHRASE through EXT_SERVER_ENABLE, share
     * the ext.server prefix in their values.
     */
    public static final String EXT_SERVER_CONFIRM                   = "ext.server.confirm"; //$NON-NLS-1$
    public static final String EXT_SERVER_IP                        = "ext.server.ip"; //$NON-NLS-1$
    public static final String EXT_SERVER_CERT                      = "ext.server.cert"; //$NON-NLS-1$
    public static final String EXT_SERVER_ENABLE                    = "ext.server.enable"; //$NON-NLS-1$
    
    /**
     * The button keys are spread through the interface, here and again further down with
     * BUTTON_RESET and BUTTON_CLEAR. What groups them is the button prefix in their values, not
     * their position.
     */
    public static final String BUTTON_PASTE                         = "button.paste"; //$NON-NLS-1$
    public static final String BUTTON_LOAD                          = "button.load"; //$NON-NLS-1$
    public static final String BUTTON_HELP                          = "button.help"; //$NON-NLS-1$
    /**
     * NO_DEVICES_MSG here and NO_DEVICES_ADDED further down are distinct keys, no.devices.msg and
     * no.devices.added, each with its own entry.
     */
    public static final String NO_DEVICES_MSG                       = "no.devices.msg"; //$NON-NLS-1$
    public static final String BUTTON_PROPERTIES                    = "button.properties"; //$NON-NLS-1$
    public static final String BUTTON_COPY                          = "button.copy"; //$NON-NLS-1$
    public static final String DELETE_USER_MSG                      = "delete.user.msg"; //$NON-NLS-1$
    public static final String PASSPHRASE_MODIFY_MSG                = "passphrase.modify.msg"; //$NON-NLS-1$
    public static final String CHANGE_PASSWORD                      = "change.password"; //$NON-NLS-1$
    public static final String INVALID_USER_MSG                     = "invalid.user.msg"; //$NON-NLS-1$
    public static final String INVALID_ADUSER_MSG                   = "invalid.aduser.msg"; //$NON-NLS-1$
    public static final String INVALID_ADGROUP_MSG                  = "invalid.adgroup.msg"; //$NON-NLS-1$
    public static final String ROLE_DELETION_MSG                    = "role.deletion.msg"; //$NON-NLS-1$
    /**
     * This key and PREDEFINED_ROLE_SUPERADMIN further down have distinct values and so look up
     * distinct bundle entries.
     */
    public static final String ROLE_SUPER_ADMINISTRATOR             = "role.super.administrator"; //$NON-NLS-1$
    public static final String ROLE_PERMISSION_ALLOW                = "role.permission.allow"; //$NON-NLS-1$
    public static final String ROLE_PERMISSION_VIEW                 = "role.permission.view"; //$NON-NLS-1$
    /**
     * The three node keys share the node prefix and differ only in their final segment.
     */
    public static final String NODE_MGMT_SERVER                     = "node.mgmt.server"; //$NON-NLS-1$
    public static final String NODE_FOLDERS                         = "node.folders"; //$NON-NLS-1$
    public static final String NODE_DEVICES                         = "node.devices"; //$NON-NLS-1$
    /**
     * DUPLICATE_ROLE and ROLE_EXISTS_MSG are two separate keys, each with its own bundle entry.
     */
    public static final String DUPLICATE_ROLE                       = "duplicate.role"; //$NON-NLS-1$
    public static final String ROLE_EXISTS_MSG                      = "role.exists.msg"; //$NON-NLS-1$
    public static final String NO_DEVICES_ADDED                     = "no.devices.added"; //$NON-NLS-1$
        
    //################################################################################
    // OPERATION TREE CONSTANTS
    //################################################################################
    public static final String OPERATION_ALL_OPERATION              = "operation.all.operation"; //$NON-NLS-1$
    /**
     * The operation keys all begin with operation followed by one or more further segments. Each
     * must match its bundle entry character for character.
     */
    public static final String OPERATION_ALL_ROLE_POLICIES          = "operation.all.rolepolicies"; //$NON-NLS-1$
    public static final String OPERATION_ALL_DEVICES                = "operation.all.devices"; //$NON-NLS-1$
    public static final String OPERATION_ALL_FOLDERS                = "operation.all.folders"; //$NON-NLS-1$
    public static final String OPERATION_ALL_SECURITY_TEMPLATES     = "operation.all.security.templates"; //$NON-NLS-1$
    public static final String OPERATION_ALL_VPN_POLICY_TEMPLATES   = "operation.all.vpn.policy.templates"; //$NON-NLS-1$
    public static final String OPERATION_ALL_CUSTOMER_INFO          = "operation.all.customer.info"; //$NON-NLS-1$
    public static final String OPERATION_CA_ACCESS                  = "operation.acess.ca"; //$NON-NLS-1$
    public static final String OPERATION_USER_AUDITLOGS             = "operation.user.auditlogs"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_REPORT              = "operation.device.report"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_LOGS                = "operation.device.logs"; //$NON-NLS-1$
    public static final String OPERATION_VIEW_WSM                   = "operation.view.wsm"; //$NON-NLS-1$
    public static final String OPERATION_FOLDER_MOVE                = "operation.folder.move"; //$NON-NLS-1$
    public static final String OPERATION_FOLDER_PROP                = "operation.folder.properties"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_PROP                = "operation.device.properties"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_MOVE                = "operation.device.move"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_VIEW                = "operation.device.view"; //$NON-NLS-1$
    public static final String OPERATION_VIEW_MONITOR               = "operation.view.monitor"; //$NON-NLS-1$
    public static final String OPERATION_VIEW_DEVICE_LOG            = "operation.view.device.log"; //$NON-NLS-1$
    /**
     * OPERATION_DEVICE_REPORTS and OPERATION_DEVICE_REPORT above have values that differ by one
     * trailing s, so they are separate entries. Likewise, OPERATION_DEVICE_LOGS and
     * OPERATION_VIEW_DEVICE_LOG are separate entries.
     */
    public static final String OPERATION_DEVICE_REPORTS             = "operation.device.reports"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_CONFIG              = "operation.device.config"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_CONFIG_FILE         = "operation.device.config.file"; //$NON-NLS-1$
    public static final String OPERATION_UPDATE_DEVICE              = "operation.update.device"; //$NON-NLS-1$
    public static final String OPERATION_BACKUP_DEVICE              = "operation.backup.device"; //$NON-NLS-1$
    public static final String OPERATION_RESTORE_DEVICE             = "operation.restore.device"; //$NON-NLS-1$
    public static final String OPERATION_REBOOT_DEVICE              = "operation.reboot.device"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_NWSETTINGS          = "operation.device.nwsetting"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_FWPOLICY            = "operation.device.fwpolicy"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_IMPORT_CERTS        = "operation.device.import.certs"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_BOVPN               = "operation.device.bovpn"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_MUVPN               = "operation.device.muvpn"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_LOGOFF              = "operation.device.logoff"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_AUTHENTICATION      = "operation.device.authentication"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_USERS               = "operation.device.users"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_WBSETTING           = "operation.device.wbsetting"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_SPAMSETTING         = "operation.device.spamsetting"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_DLPSETTING          = "operation.device.dlpsetting"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_QSSETTING           = "operation.device.qssetting"; //$NON-NLS-1$
    public static final String OPERATION_UPDATE_GA                  = "operation.update.ga"; //$NON-NLS-1$
    /**
     * The two rekey keys differ only in their last segment, bovpn or muvpn. These match the last
     * segments of OPERATION_DEVICE_BOVPN and OPERATION_DEVICE_MUVPN above, but under a different
     * prefix, so they are separate keys.
     */
    public static final String OPERATION_REKEY_BOVPN                = "operation.rekey.bovpn"; //$NON-NLS-1$
    public static final String OPERATION_REKEY_MUVPN                = "operation.rekey.muvpn"; //$NON-NLS-1$
    /**
     * OPERATION_DEVICE_UPDATE and OPERATION_UPDATE_DEVICE above use the same words in opposite
     * order, which gives two different keys.
     */
    public static final String OPERATION_DEVICE_UPDATE              = "operation.device.update"; //$NON-NLS-1$
    public static final String OPERATION_CONFIGURE_LOGGING          = "operation.configure.logging"; //$NON-NLS-1$
    public static final String OPERATION_CONFIGURE_GAV              = "operation.configure.gav"; //$NON-NLS-1$
    public static final String OPERATION_CONFIGURE_IPS              = "operation.configure.ips"; //$NON-NLS-1$
    public static final String OPERATION_CONFIGURE_MISC             = "operation.configure.misc"; //$NON-NLS-1$
    public static final String OPERATION_MANAGED_CLIENT             = "operation.managed.client"; //$NON-NLS-1$
    public static final String OPERATION_BLOCKED_PORTS              = "operation.blocked.ports"; //$NON-NLS-1$
    public static final String OPERATION_ARP_CACHE                  = "operation.arp.cache"; //$NON-NLS-1$
    public static final String OPERATION_CLEAR_ALARM                = "operation.clear.alarm"; //$NON-NLS-1$
    public static final String OPERATION_FSM                        = "operation.fsm"; //$NON-NLS-1$
    public static final String OPERATION_DEVICE_REDSETTING          = "operation.device.redsetting"; //$NON-NLS-1$
    public static final String OPERATION_DEV_TEMPLATE               = "operation.dev.template"; //$NON-NLS-1$
    /**
     * Values such as operation.all.mgmt_groups and operation.schedule_tasks below mix dots and
     * underscores. Bundle keys are compared character for character, so each entry must use the
     * same separators.
     */
    public static final String OPERATION_ALL_MGMT_GROUPS            = "operation.all.mgmt_groups"; //$NON-NLS-1$
    public static final String OPERATION_SYNC                       = "operation.sync"; //$NON-NLS-1$
    public static final String OPERATION_PING                       = "operation.ping"; //$NON-NLS-1$
    public static final String OPERATION_SUBSCRIBE                  = "operation.subscribe"; //$NON-NLS-1$
    public static final String OPERATION_ALL_DLP_QUARANTINE         = "operation.all.dlp_quarantine"; //$NON-NLS-1$
    public static final String OPERATION_SCHEDULE_TASKS             = "operation.schedule_tasks"; //$NON-NLS-1$
        
    
    /**
     * The keys from here down to the role section share no common prefix; each is a single word or
     * a short dotted phrase used as it stands.
     */
    public static final String CHANGE_ADMIN_PASSPHRASE = "change.admin.passphrase"; //$NON-NLS-1$
    public static final String BUTTON_RESET = "button.reset"; //$NON-NLS-1$
    public static final String BUTTON_CLEAR = "button.clear"; //$NON-NLS-1$
    public static final String INFORMATION_MSG = "information.msg"; //$NON-NLS-1$
    /**
     * WARNING and ERROR are single-segment keys. The logging keys loggingpanel.warning and
     * loggingpanel.error near the top are different values and so different entries.
     */
    public static final String WARNING = "warning"; //$NON-NLS-1$
    public static final String ERROR = "error"; //$NON-NLS-1$
    public static final String ENTER_VALID_IP_MSG = "enter.valid.ip.msg"; //$NON-NLS-1$
    public static final String CONNECT_MSG = "connect.msg"; //$NON-NLS-1$
    public static final String SELECT_CERT = "select.cert"; //$NON-NLS-1$
    public static final String FILE_ERROR = "file.error"; //$NON-NLS-1$
    public static final String FILE_MSG = "file.msg"; //$NON-NLS-1$
    public static final String FILE_MSG_1 = "file.msg_1"; //$NON-NLS-1$
    public static final String VALID_CERT = "valid.cert"; //$NON-NLS-1$
    public static final String INVALID_CERT = "invalid.cert"; //$NON-NLS-1$
    public static final String ADDUSER_ERROR = "adduser.error"; //$NON-NLS-1$
    public static final String SUPERADMIN_MSG = "superadmin.msg"; //$NON-NLS-1$
    /**
     * ALL_DEV_FOLD is used as the whole key all.dev.fold. Like every other key here, it is passed
     * to the bundle unchanged and is not split or parsed.
     */
    public static final String ALL_DEV_FOLD = "all.dev.fold"; //$NON-NLS-1$
    public static final String ROLE_MSG = "role.msg"; //$NON-NLS-1$
    
    //DEFAULT ROLE constants    
    public static final String PREDEFINED_ROLE_SUPERADMIN           = "predefined.role.superadmin"; //$NON-NLS-1$
    /**
     * Each predefined-role value is predefined.role followed by one lowercase segment, and that
     * value, not the constant name, is what the bundle entry has to match.
     */
    public static final String PREDEFINED_ROLE_MGMTSERVERADMIN      = "predefined.role.mgmtserveradmin"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_MGMTSERVERMONITOR    = "predefined.role.mgmtservermonitor"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_DEVICEADMIN          = "predefined.role.deviceadmin"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_NETWORKADMIN         = "predefined.role.networkadmin"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_REPORTADMIN          = "predefined.role.reportadmin"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_SECURITYADMIN        = "predefined.role.securityadmin"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_BOVPNADMIN           = "predefined.role.bovpnadmin"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_MUVPNADMIN           = "predefined.role.muvpnadmin"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_USERAUTHADMIN        = "predefined.role.userauthadmin"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_USERSERVICESADMIN    = "predefined.role.userservicesadmin"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_DEVICEMONITOR        = "predefined.role.devicemonitor"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_LEGACYADMINACCT      = "predefined.role.legacyadminacct"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_LEGACYSTATUSACCT     = "predefined.role.legacystatusacct"; //$NON-NLS-1$
    public static final String PREDEFINED_ROLE_MSSMONITOR           = "predefined.role.mssonitor"; //$NON-NLS-1$
    
    //################################################################################
    // MANAGE USERS UI & ADD / EDIT  DIALOG SIZE CONSTANTS
    //################################################################################
    public static final String MANAGEUSERS_DIALOG_WIDTH      = "manageusers.dialog.width"; //$NON-NLS-1$
    /**
     * Looking up one of these size keys through Resource.getString yields a trimmed String, not a
     * number. A caller that wants pixels has to parse it, and Integer.parseInt throws
     * NumberFormatException if the entry is not plain digits.
     */
    public static final String MANAGEUSERS_DIALOG_HEIGHT     = "manageusers.dialog.height"; //$NON-NLS-1$
    public static final String MANAGEROLES_DIALOG_WIDTH      = "manageroles.dialog.width"; //$NON-NLS-1$
    public static final String MANAGEROLES_DIALOG_HEIGHT     = "manageroles.dialog.height"; //$NON-NLS-1$
    public static final String USERS_EDIT_DIALOG_WIDTH       = "user.edit.dialog.width"; //$NON-NLS-1$
    public static final String USERS_EDIT_DIALOG_HEIGHT      = "user.edit.dialog.height"; //$NON-NLS-1$
    public static final String USERS_ADD_DIALOG_WIDTH        = "user.add.dialog.width"; //$NON-NLS-1$
    /**
     * Width and height come in pairs for each of four dialogs. Each pair shares a prefix and ends
     * in .width or .height.
     */
    public static final String USERS_ADD_DIALOG_HEIGHT       = "user.add.dialog.height"; //$NON-NLS-1$
    
   
}
