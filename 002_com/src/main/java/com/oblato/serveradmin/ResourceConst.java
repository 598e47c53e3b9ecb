/*
 * Gathers resource lookup keys as String constants so callers such as CSMLoginPane pass these
 * names to Resource.getString instead of literal keys. Interface fields are implicitly public,
 * static and final, and each literal key is a compile-time constant copied into every class that
 * reads it, so changing a value means recompiling those classes. Only COMMON_TOP and INSTALL_TOP
 * differ: they are computed by Path.getPath when the interface is initialized.
 */
package com.oblato.serveradmin;

import com.oblato.wgpr.builtins.Path;

public interface ResourceConst{
    /**
     * Each value must match its resource entry exactly, including case and separators; the
     * constant name itself is never looked up.
     */
    public final static String CSM_APPLICATION_TITLE           ="csmapplication.title";

    /**
     * The four popup-menu keys share the csmapplication.popupmenu. prefix, keeping related entries
     * together.
     */
    public static final String CSM_APPLICATION_POPUPMENU_CONFIGURE    ="csmapplication.popupmenu.configure";
    public static final String CSM_APPLICATION_POPUPMENU_WIZARD       ="csmapplication.popupmenu.wizard";
    public static final String CSM_APPLICATION_POPUPMENU_BACKUP       ="csmapplication.popupmenu.backup";
    public static final String CSM_APPLICATION_POPUPMENU_EXIT         ="csmapplication.popupmenu.exit";

    public static final String CSM_APPLICATION_EXIT_MSG               ="csmapplication.exit.msg";
    public static final String CSM_APPLICATION_DIALOG_INFOMSG         ="csmapplication.dialog.infomsg";

    /**
     * These two use the server.status. prefix, as do the SERVERSTATUS_ constants near the end.
     */
    public static final String SERVER_STATUS_ENABLED              ="server.status.enabled";
    public static final String SERVER_STATUS_DISABLED             ="server.status.disabled";

    public static final String COL_SERVER_NAME    ="col.server.name";
    public static final String COL_IP_ADDRESS     ="col.ip.address";
    public static final String COL_STATUS         ="col.status";
    public static final String COL_LOGGING        ="col.logging";

    /**
     * The tree keys all share the csm.tree. prefix; adding one needs both a constant here and a
     * resource entry with the identical key.
     */
    public static final String CSM_TREE_ROOT               ="csm.tree.root";
    public static final String CSM_TREE_MANAGE_SERVERS     ="csm.tree.manage.servers";
    public static final String CSM_TREE_MANAGE_USERS     ="csm.tree.manage.users";
    public static final String CSM_TREE_LOGSERVER          ="csm.tree.logserver";
    public static final String CSM_TREE_MANAGEMENTSERVER   ="csm.tree.managementserver";
    public static final String CSM_TREE_QUARANTINESERVER   ="csm.tree.quarantineserver";
    public static final String CSM_TREE_REPORTSERVER       ="csm.tree.reportserver";
    public static final String CSM_TREE_WEBBLOCKERSERVER   ="csm.tree.webblockerserver";

    public static final String CSM_PANEL_TITLE             = "csm.panel.title";
    /**
     * CSMLoginPane passes this text to the Font constructor as the family name of its bold
     * 12-point description label, so the value is a font name rather than display text.
     */
    public static final String CSM_DIALOG_FONT             = "csm.dialog.font";
    
    public static final String CSM_HOMEPANEL_TEXT          ="csm.homepanel.text";
    public static final String CSM_MENU_FILE               ="csm.menu.file";
    public static final String CSM_MENU_HELP               ="csm.menu.help";

    public static final String CSM_HOMEPANEL_COPYRIGHT     ="csm.homepanel.copyright";
    public static final String CSM_HOMEPANEL_MANAGESERVER  ="csm.homepanel.manageserver";
    public static final String CSM_HOMEPANEL_WELCOME       ="csm.homepanel.welcome";
    public static final String CSM_HOMEPANEL_INFO          ="csm.homepanel.info";

    public static final String CSM_MANAGESERVERSPANEL_CONFIGURE      ="csm.manageserverspanel.configure";

    public static final String SERVER_ADMIN_LOGSERVER_DESCRIPTION           ="serveradmin.logserver.description";
    public static final String SERVER_ADMIN_WEBBLOCKERSERVER_DESCRIPTION    ="serveradmin.webblockerserver.description";
    public static final String SERVER_ADMIN_MANAGEMENTSERVER_DESCRIPTION    ="serveradmin.mgmtserver.description";
    public static final String SERVER_ADMIN_QUARANTINESERVER_DESCRIPTION    ="serveradmin.qsserver.description";
    public static final String SERVER_ADMIN_REPORTSERVER_DESCRIPTION        ="serveradmin.reportserver.description";
    public static final String SERVER_ADMIN_SECURITYPOLICY_DESCRIPTION      ="serveradmin.securitypolicy.description";

    /**
     * These keys start with serverstatus., so they are separate entries from server.status.offline
     * and server.status.online held by SERVERSTATUS_OFFLINE and SERVERSTATUS_ONLINE, despite the
     * near-identical constant names.
     */
    public static final String SERVER_STATUS_OFFLINE                        ="serverstatus.offline";
    public static final String SERVER_STATUS_ONLINE                         ="serverstatus.online";
    public static final String SERVER_STATUS_WIZARD_NOT_RUN                 ="serverstatus.wizardnotrun";
    public static final String SERVER_STATUS_SERVER_NOT_INSTALLED           ="serverstatus.notinstalled";

    /**
     * CSMLoginPane labels its name and password rows with these two keys and widens the narrower
     * label to match the other, so a longer text widens the whole label column.
     */
    public static final String CSM_LOGIN_DIALOG_USER_NAME  ="csm.login.dialog.user.name";

    public static final String CSM_LOGIN_DIALOG_USER_PASSWORD  ="csm.login.dialog.user.password";
    public static final String CSM_CONNECT_DIALOG_TITLE  ="csm.connect.dialog.title";
    /**
     * Shown as the bold heading at the top of the login pane, left of the logo.
     */
    public static final String CSM_LOGING_DIALOG_DESCRIPTION  ="csm.login.dialog.description";
    /**
     * Title of both error dialogs raised by CSMLoginPane.ok, for status 1 and for status 2.
     */
    public static final String CSM_LOGING_DIALOG_ERROR ="csm.login.dialog.error";

    /**
     * Shown when a challenge prompt is answered with an empty string; the prompt then reopens.
     */
    public static final String CSM_LOGING_DIALOG_ERROR_EMPTY_RESPONSE ="csm.login.dialog.error.response.empty";

    /**
     * Message for status 1, a failed login or a cancelled challenge.
     */
    public static final String CSM_LOGING_DIALOG_PASSWORD_ERROR ="csm.login.dialog.password.error";
    
    /**
     * Title of each challenge input dialog and of the empty-answer error.
     */
    public static final String CSM_LOGING_DIALOG_CHALLENGE = "csm.login.dialog.challenge";
    
    public static final String CSM_CONSOLIDATED_ADMIN_SETUP_WIZARD_MSG = "csm.consolidatedadmin.setup.wizard.msg";

    public static final String CSM_CONSOLIDATED_ADMIN_WIZARD_NOT_RUN_MSG = "csm.consolidatedadmin.wizard.notrun.msg";

    public static final String CSM_CONSOLIDATED_ADMIN_NOT_INSTALLED_MSG = "csm.consolidatedadmin.notinstalled.msg";

    public static final String CSM_CONSOLIDATED_ADMIN_INSTALL_MSG = "csm.consolidatedadmin.install.msg";

    public static final String CSM_CONSOLIDATED_ADMIN_OFFLINE_MSG = "csm.consolidatedadmin.offline.msg";

    public static final String CSM_CONSOLIDATED_ADMIN_SERVER_OFFLINE_MSG = "csm.consolidatedadmin.serveroffline.msg";

    public static final String CSM_CONSOLIDATED_ADMIN_USER_SETTINGS = "csm.consolidatedadmin.user.settings";
    
    public static final String CSM_CONSOLIDATED_ADMIN_START_SERVICE = "csm.consolidatedadmin.start.service";
    
    public static final String CSM_CONSOLIDATED_ADMIN_STOP_SERVICE = "csm.consolidatedadmin.stop.service";
    
    public static final String CSM_CONSOLIDATED_ADMIN_REFRESH = "csm.consolidatedadmin.refresh";
    
    /**
     * This group uses the csm.serveradmin.util. prefix although the constant names start with
     * CSM_CONSOLIDATED_ADMIN_UTIL_.
     */
    public static final String CSM_CONSOLIDATED_ADMIN_UTIL_LOGSERVERADDR="csm.serveradmin.util.logserveraddr";
    public static final String CSM_CONSOLIDATED_ADMIN_UTIL_ADD_LOG_SERVER="csm.serveradmin.util.addlogserver";
    public static final String CSM_CONSOLIDATED_ADMIN_UTIL_EDIT_LOG_SERVER="csm.serveradmin.util.editlogserver";    
    public static final String CSM_CONSOLIDATED_ADMIN_UTIL_AUTHENTICATION_KEY="csm.serveradmin.util.authentication.key";
    public static final String CSM_CONSOLIDATED_ADMIN_UTIL_CONF_KEY="csm.serveradmin.util.conf.key";
    public static final String CSM_CONSOLIDATED_ADMIN_UTIL_AUTHENTICATION_KEY_LEN="csm.serveradmin.util.authentication.key.len";
    public static final String CSM_CONSOLIDATED_ADMIN_UTIL_INVALID_STATE="csm.serveradmin.util.invalid.state";
    public static final String CSM_CONSOLIDATED_ADMIN_UTIL_AUTHENTICATION_KEY_NOT_SAME="csm.serveradmin.util.authentication.key.not.same";
    
    public static final String LOGGINGPANEL_SETTING     = "loggingpanel.settings";
    public static final String BUTTON_REFRESH     = "button.refresh";
    public static final String LIBRARY_FAILURE  = "library.failure";
    public static final String STOP_SERVER_MSG ="stop.server.msg";
    public static final String STOP_SERVER_INFO ="stop.server.info";
    public static final String PROGRESS_DIALOG_CONNECT ="progress.dialog.connect";
    /**
     * Keys from here through ACCESS_DENIED_MSG use underscores instead of dots, and their resource
     * entries must use the same underscore form.
     */
    public static final String START_WBSERVER_ERROR ="start_wbserver_error";
    public static final String SERVER_STOPPED_LABEL ="server_stopped_label";
    public static final String WSC_WIZARD_MSG ="wsc_wizard_msg";
    public static final String START_SERVER_ERROR ="start_server_error";
    /**
     * CSMLoginPane formats this text with MessageFormat, passing the typed user name as argument
     * 0; in the pattern {0} marks the name and a literal apostrophe must be written as two.
     */
    public static final String ACCESS_DENIED_MSG ="acess_denied_msg";

    public static final String CSM_LOGIN_BUTTON ="csm.login.button";
    public static final String CSM_ABOUT_MENU ="csm.about.menu";
    public static final String CSM_HELPCONTENTS_MENU ="csm.helpcontents.menu";
    public static final String RESET_BUTTON    ="reset.button";
    public static final String START_SERVER_MSG ="start.server.msg";
    public static final String STARTING_SERVER_MSG ="starting.server.msg";
    public static final String RESTART_SERVER_MSG ="restart.server.msg";
    public static final String RESTARTING_SERVER_MSG ="restarting.server.msg";
    public static final String STOP_CONFIRM_MSG  ="stop.confirm.msg";
    /**
     * Holds the same key as STOP_SERVER_MSG above, so both constants always fetch the same text.
     */
    public static final String STOPSERVER_MSG ="stop.server.msg";
    public static final String STOPPING_SERVER_MSG ="stopping.server.msg";
    public static final String CHANGES_SERVER_MSG   ="changes.server.msg";
    public static final String SUCCESS_MSG   ="success.msg";
    public static final String SAVED_MSG  ="saved.msg";
    public static final String LAUNCH_BKUP_WIZARD  ="launch.bkup.wizard";
    public static final String BKUP_MSG1 ="bkup.msg1";
    public static final String STOP_MGMTSERVER ="stop.mgmtserver";
    public static final String START_MGMTSERVER ="start.mgmtserver";
    public static final String MGMTSERVER_MSG ="mgmtserver.msg";
    public static final String WAIT_MSG ="wait.msg";
    public static final String SAVE_MSG1 ="save.msg1";
    public static final String NOTCONFIGURED_MSG ="notconfigured.msg";
    public static final String NOTCONFIGURED_MSG_1 ="notconfigured.msg1";
    public static final String INSTALLED_MSG ="installed.msg";
    public static final String LAUNCH_INSTALLER_BUTTON ="launch.installer.button";
    public static final String INSTALLED_MSG_1 ="installed.msg1";
    public static final String LAUNCH_WIZARD_BUTTON ="launch.wizard.button";
    public static final String BKUP_MSG2 ="bkup.msg2";
    public static final String REFRESH_LABEL ="refresh.label";
    public static final String HELP_BUTTON="help.button";
    public static final String CANCEL_BUTTON="cancel.button";
    public static final String APPLY_BUTTON="apply.button";
    public static final String HELP_BUTTON_MNE="help.button.mne";
    public static final String CANCEL_BUTTON_MNE="cancel.button.mne";
    public static final String APPLY_BUTTON_MNE="apply.button.mne";
    public static final String OK_BUTTON     = "ok.button";
    public static final String OK_BUTTON_MNE     = "ok.button.mne";
    public static final String MIN_FRAME_WIDTH     = "csm.min.frame.width";
    public static final String MIN_FRAME_HEIGHT     = "csm.min.frame.height";
    public static final String UPDATING_SERVER     = "updating.server";
    public static final String IP_ALREADY_EXISTS     = "ip.already.exists";
    
    public static final String SERVERSTATUS_OFFLINE  = "server.status.offline";
    public static final String SERVERSTATUS_ONLINE  = "server.status.online";
    public static final String SERVERSTATUS_NOTCONFIGURED  = "server.status.notconfigured";
    public static final String SERVERSTATUS_NOTINSTALLED  = "server.status.notinstalled";
    
    /**
     * Not a compile-time constant: Path.getPath runs during interface initialization, which the
     * first read of this field or INSTALL_TOP triggers, and the result stays fixed afterwards.
     */
    public static final String COMMON_TOP = Path.getPath(Path.COMMON);
    /**
     * Filled the same way from Path.INSTALL and read only once, so a later change in what
     * Path.getPath returns is not seen here.
     */
    public static final String INSTALL_TOP = Path.getPath(Path.INSTALL);
    
}
