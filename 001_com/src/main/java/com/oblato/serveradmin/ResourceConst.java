/*
 * Collects the string keys the admin console passes to Resource.getString to fetch its display
 * text, plus two install paths resolved through Path. The keys are grouped loosely by screen:
 * application popup menu, server columns, navigation tree, home and manage-servers panels, login
 * and connect dialogs, service start/stop prompts, common buttons and status labels. Server and
 * ServerStatus read some of these keys and both path fields.
 */
package com.oblato.serveradmin;

import com.oblato.wgpr.builtins.Path;

/** @file 
 * This file includes the resource constants used in the class file
 *
 *
 */
public interface ResourceConst
{
	/**
	 * Interface fields are implicitly public static final, and each string literal here is a
	 * compile-time constant that javac copies into every class using it, so changing a key means
	 * recompiling those classes; the text must also match the key that Resource.getString looks
	 * up.
	 */
	public static final String CSM_APPLICATION_TITLE ="csmapplication.title";
	public static final String CSM_APPLICATION_POPUPMENU_CONFIGURE ="csmapplication.popupmenu.configure";
	public static final String CSM_APPLICATION_POPUPMENU_WIZARD ="csmapplication.popupmenu.wizard";
	public static final String CSM_APPLICATION_POPUPMENU_BACKUP ="csmapplication.popupmenu.backup";
	
	public static final String CSM_APPLICATION_POPUPMENU_EXIT ="csmapplication.popupmenu.exit";
	public static final String CSM_APPLICATION_EXIT_MSG ="csmapplication.exit.msg";
	
	public static final String CSM_APPLICATION_DIALOG_INFOMSG="csmapplication.dialog.infomsg";

	/**
	 * Server sets serverLogging from this key when each instance is built, so a server reports
	 * logging as enabled until checkServerState finds its service stopped.
	 */
	public static final String SERVER_STATUS_ENABLED = "server.status.enabled";

	/**
	 * checkServerState in Server looks up the same text "server.status.disabled" as a literal
	 * rather than through this field, so renaming the key means editing both places.
	 */
	public static final String SERVER_STATUS_DISABLED = "server.status.disabled";

	/**
	 * The four COL_ keys line up with the Server properties serverName, serverIP, serverStatus and
	 * serverLogging.
	 */
	public static final String COL_SERVER_NAME = "col.server.name";
	
	public static final String COL_IP_ADDRESS = "col.ip.address";
	
	public static final String COL_STATUS = "col.status";
	
	public static final String COL_LOGGING = "col.logging";
	
	/**
	 * Tree keys: a root, two manage branches, then one key per server kind.
	 */
	public static final String CSM_TREE_ROOT="csm.tree.root";
	
	public static final String CSM_TREE_MANAGE_SERVERS="csm.tree.manage.servers";
	
	public static final String CSM_TREE_MANAGE_USERS="csm.tree.manage.users";
	

	public static final String CSM_TREE_LOGSERVER="csm.tree.logserver";

	public static final String CSM_TREE_MANAGEMENTSERVER="csm.tree.managementserver";

	public static final String CSM_TREE_QUARANTINESERVER="csm.tree.quarantineserver";
	
	public static final String CSM_TREE_REPORTSERVER="csm.tree.reportserver";
	
	public static final String CSM_TREE_WEBBLOCKERSERVER="csm.tree.webblockerserver";
	
	/**
	 * Panel, dialog font, menu and home-panel keys share the csm. prefix.
	 */
	public static final String CSM_PANEL_TITLE = "csm.panel.title";
	
	public static final String CSM_DIALOG_FONT ="csm.dialog.font";
	
	public static final String CSM_HOMEPANEL_TEXT = "csm.homepanel.text";
	
	public static final String CSM_MENU_FILE = "csm.menu.file";
	
	public static final String CSM_MENU_HELP= "csm.menu.help";
	
	public static final String CSM_HOMEPANEL_COPYRIGHT = "csm.homepanel.copyright";
	
	public static final String CSM_HOMEPANEL_MANAGESERVER = "csm.homepanel.manageserver";
	
	public static final String CSM_HOMEPANEL_WELCOME = "csm.homepanel.welcome";
	
	public static final String CSM_HOMEPANEL_INFO = "csm.homepanel.info";
	
	public static final String CSM_MANAGESERVERSPANEL_CONFIGURE = "csm.manageserverspanel.configure";
	
	
	/**
	 * Several description keys use shortened segments (mgmtserver, qsserver) that differ from the
	 * field names, so match resource entries by the key text, not the field name.
	 */
	public static final String SERVER_ADMIN_LOGSERVER_DESCRIPTION = "serveradmin.logserver.description";

	public static final String SERVER_ADMIN_WEBBLOCKERSERVER_DESCRIPTION = "serveradmin.webblockerserver.description";

	public static final String SERVER_ADMIN_MANAGEMENTSERVER_DESCRIPTION = "serveradmin.mgmtserver.description";

	public static final String SERVER_ADMIN_QUARANTINESERVER_DESCRIPTION = "serveradmin.qsserver.description";

	public static final String SERVER_ADMIN_REPORTSERVER_DESCRIPTION="serveradmin.reportserver.description";
	
	public static final String SERVER_ADMIN_SECURITYPOLICY_DESCRIPTION = "serveradmin.securitypolicy.description";


	
	/**
	 * These serverstatus.* keys are distinct from the server.status.* keys further down;
	 * ServerStatus builds its labels from the SERVERSTATUS_ group, not from these.
	 */
	public static final String SERVER_STATUS_OFFLINE = "serverstatus.offline";
	
	public static final String SERVER_STATUS_ONLINE ="serverstatus.online";
	
	public static final String SERVER_STATUS_WIZARD_NOT_RUN = "serverstatus.wizardnotrun";
	
	public static final String SERVER_STATUS_SERVER_NOT_INSTALLED = "serverstatus.notinstalled";
	
	public static final String CSM_LOGIN_DIALOG_USER_NAME = "csm.login.dialog.user.name";
	
	public static final String CSM_LOGIN_DIALOG_USER_PASSWORD = "csm.login.dialog.user.password";
	
	public static final String CSM_CONNECT_DIALOG_TITLE = "csm.connect.dialog.title";
	
	public static final String CSM_LOGING_DIALOG_DESCRIPTION = "csm.login.dialog.description";
	
	public static final String CSM_LOGING_DIALOG_ERROR = "csm.login.dialog.error";
	
	public static final String CSM_LOGING_DIALOG_PASSWORD_ERROR = "csm.login.dialog.password.error";

	/**
	 * Message and action keys under csm.consolidatedadmin. for the install, wizard, offline, user
	 * settings, start, stop and refresh cases.
	 */
	public static final String CSM_CONSOLIDATED_ADMIN_SETUP_WIZARD_MSG = "csm.consolidatedadmin.setup.wizard.msg";
	
	public static final String CSM_CONSOLIDATED_ADMIN_WIZARD_NOT_RUN_MSG = "csm.consolidatedadmin.wizard.notrun.msg";
	
	public static final String CSM_CONSOLIDATED_ADMIN_NOT_INSTALLED_MSG = "csm.consolidatedadmin.notinstalled.msg";
	
	public static final String CSM_CONSOLIDATED_ADMIN_INSTALL_MSG = "csm.consolidatedadmin.install.msg";
	
	public static final String CSM_CONSOLIDATED_ADMIN_OFFLINE_MSG = "csm.consolidatedadmin.offline.msg";
	
	public static final String CSM_CONSOLIDATED_ADMIN_SERVER_OFFLINE_MSG = "csm.consolidatedadmin.serveroffline.msg";
	
	public static final String CSM_CONSOLIDATED_ADMIN_USER_SETTINGS = "csm.consolidatedadmin.user.settings";

	public static final String CSM_CONSOLIDATED_ADMIN_START_SERVICE = "csm.consolidatedadmin.start.service";

	public static final String CSM_CONSOLIDATED_ADMIN_STOP_SERVICE= "csm.consolidatedadmin.stop.service";
	
	public static final String CSM_CONSOLIDATED_ADMIN_REFRESH = "csm.consolidatedadmin.refresh";
	
	/**
	 * Although the field names say CONSOLIDATED_ADMIN, these keys sit under csm.serveradmin.util.,
	 * so their resource entries must use that prefix.
	 */
	public static final String CSM_CONSOLIDATED_ADMIN_UTIL_LOGSERVERADDR = "csm.serveradmin.util.logserveraddr";
	
	public static final String CSM_CONSOLIDATED_ADMIN_UTIL_ADD_LOG_SERVER = "csm.serveradmin.util.addlogserver";
	
	public static final String CSM_CONSOLIDATED_ADMIN_UTIL_EDIT_LOG_SERVER = "csm.serveradmin.util.editlogserver";
	
	public static final String CSM_CONSOLIDATED_ADMIN_UTIL_ENCRYP_KEY = "csm.serveradmin.util.encryp.key";
	
	public static final String CSM_CONSOLIDATED_ADMIN_UTIL_CONF_KEY = "csm.serveradmin.util.conf.key";
	
	public static final String CSM_CONSOLIDATED_ADMIN_UTIL_ENCRYP_KEY_LEN = "csm.serveradmin.util.encryp.key.len";
	
	public static final String CSM_CONSOLIDATED_ADMIN_UTIL_INVALID_STATE = "csm.serveradmin.util.invalid.state";
	
	public static final String CSM_CONSOLIDATED_ADMIN_UTIL_KEY_NOT_SAME = "csm.serveradmin.util.key.not.same";
	
	public static final String LOGGINGPANEL_SETTING = "loggingpanel.settings";
	
	public static final String BUTTON_REFRESH ="button.refresh";
	
	public static final String LIBRARY_FAILURE ="library.failure";

	/**
	 * STOP_SERVER_MSG and STOPSERVER_MSG below both hold "stop.server.msg", so either field yields
	 * the same text; editing one field's value does not change the other.
	 */
	public static final String STOP_SERVER_MSG ="stop.server.msg";
	public static final String STOP_SERVER_INFO ="stop.server.info";
	
	public static final String PROGRESS_DIALOG_CONNECT ="progress.dialog.connect";

	/**
	 * Keys from here to ACCESS_DENIED_MSG use underscores instead of dots, and each is matched
	 * exactly as written, spelling included.
	 */
	public static final String START_WBSERVER_ERROR ="start_wbserver_error";
	
	public static final String SERVER_STOPPED_LABEL ="server_stopped_label";
	public static final String WSC_WIZARD_MSG ="wsc_wizard_msg";
	public static final String START_SERVER_ERROR ="start_server_error";
	public static final String ACCESS_DENIED_MSG ="acess_denied_msg";
	

	public static final String CSM_LOGIN_BUTTON = "csm.login.button";
	public static final String CSM_ABOUT_MENU = "csm.about.menu";
	public static final String CSM_HELPCONTENTS_MENU="csm.helpcontents.menu";
		
	public static final String RESET_BUTTON ="reset.button";
	
	public static final String START_SERVER_MSG ="start.server.msg";
	public static final String STARTING_SERVER_MSG ="starting.server.msg";
	public static final String RESTART_SERVER_MSG ="restart.server.msg";
	public static final String RESTARTING_SERVER_MSG ="restarting.server.msg";
	public static final String STOP_CONFIRM_MSG ="stop.confirm.msg";
	/**
	 * Same key text as STOP_SERVER_MSG above.
	 */
	public static final String STOPSERVER_MSG ="stop.server.msg";
	
	
	public static final String STOPPING_SERVER_MSG ="stopping.server.msg";
	public static final String CHANGES_SERVER_MSG ="changes.server.msg";
	public static final String SUCCESS_MSG ="success.msg";

	public static final String SAVED_MSG ="saved.msg";
	public static final String LAUNCH_BKUP_WIZARD ="launch.bkup.wizard";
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
	public static final String HELP_BUTTON ="help.button";
	public static final String CANCEL_BUTTON ="cancel.button";
	public static final String APPLY_BUTTON ="apply.button";
	public static final String HELP_BUTTON_MNE ="help.button.mne";
	public static final String CANCEL_BUTTON_MNE ="cancel.button.mne";
	public static final String APPLY_BUTTON_MNE ="apply.button.mne";
	public static final String OK_BUTTON ="ok.button";
	public static final String OK_BUTTON_MNE ="ok.button.mne";
	/**
	 * These hold key names, not numbers; any frame size comes from the text stored under each key.
	 */
	public static final String MIN_FRAME_WIDTH ="csm.min.frame.width";
	public static final String MIN_FRAME_HEIGHT ="csm.min.frame.height";

	public static final String UPDATING_SERVER = "updating.server";
	
	public static final String IP_ALREADY_EXISTS = "ip.already.exists";

	/**
	 * ServerStatus turns these four keys into its OFFLINE, ONLINE, SERVER_NOT_INSTALLED and
	 * SERVER_WIZARD_NOT_RUN labels, with NOTCONFIGURED feeding the wizard-not-run label.
	 */
	public static final String SERVERSTATUS_OFFLINE ="server.status.offline";
	public static final String SERVERSTATUS_ONLINE ="server.status.online";
	public static final String SERVERSTATUS_NOTCONFIGURED ="server.status.notconfigured";
	public static final String SERVERSTATUS_NOTINSTALLED ="server.status.notinstalled";
			
	/**
	 * Not a compile-time constant: Path.getPath runs when the interface is first initialised and
	 * the result stays fixed for the run; Server's start, restart and stop commands change
	 * directory to this path's bin folder.
	 */
	public static final String COMMON_TOP = Path.getPath(Path.COMMON);
		
	/**
	 * Resolved the same way; Server builds the path to wsc\bin\wgsvrctrl.exe under it.
	 */
	public static final String INSTALL_TOP = Path.getPath(Path.INSTALL);
		
}
