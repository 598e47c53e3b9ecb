package com.oblato.csmbackupwizard;

/**
 * Resource bundle keys for the wizard. Resource implements this interface, so these names can be
 * used unqualified there, and callers pass them to Resource.getString. Each value must match an
 * entry in the bundle that Resource loads; an unknown key makes the lookup throw
 * MissingResourceException. Most values are the constant name in lower case with dots for
 * underscores, prefixed by the owning class. FINISH_LABEL and
 * SELECTBACKUPFILEPANEL_INFORMATION_MSG do not follow that pattern, so look up the value rather
 * than deriving it from the name. The entries for BACKUPWIZARD_WIDTH and BACKUPWIZARD_HEIGHT must
 * hold whole numbers, because the frame parses them with Integer.parseInt after Resource trims
 * them. Entries used through the varargs getString are format strings for String.format, so their
 * placeholders must match the arguments passed. The "How to Resolve" comment on each constant just
 * repeats its key.
 */
public interface ResourceConst
{
	/** How to Resolve: backupwizard.filename.not.specified */
	public static final String BACKUPWIZARD_FILENAME_NOT_SPECIFIED = "backupwizard.filename.not.specified";
	
	/** How to Resolve: backupwizard.masterpassphrase.not.specified */
	public static final String BACKUPWIZARD_MASTERPASSPHRASE_NOT_SPECIFIED = "backupwizard.masterpassphrase.not.specified";
	
	/** How to Resolve: backupwizard.unable.file.open */
	public static final String BACKUPWIZARD_UNABLE_FILE_OPEN = "backupwizard.unable.file.open";
	
	/** How to Resolve: backupwizard.dir.not.exist */
	public static final String BACKUPWIZARD_DIR_NOT_EXIST = "backupwizard.dir.not.exist";
	
	/** How to Resolve: backupwizard.dir.cleaning.error */
	public static final String BACKUPWIZARD_DIR_CLEANING_ERROR = "backupwizard.dir.cleaning.error";
	
	/** How to Resolve: backupwizard.bckdir.creating.error */
	public static final String BACKUPWIZARD_BCKDIR_CREATING_ERROR = "backupwizard.bckdir.creating.error";
	
	/** How to Resolve: backupwizard.saving.error */
	public static final String BACKUPWIZARD_SAVING_ERROR = "backupwizard.saving.error";
	
	/** How to Resolve: backupwizard.server.notfound */
	public static final String BACKUPWIZARD_SERVER_NOTFOUND = "backupwizard.server.notfound";
	
	/** How to Resolve: backupwizard.masterpassphrase.null */
	public static final String BACKUPWIZARD_MASTERPASSPHRASE_NULL =	"backupwizard.masterpassphrase.null";
	
	/** How to Resolve: backupwizard.lib.failure */
	public static final String BACKUPWIZARD_LIB_FAILURE = "backupwizard.lib.failure";
	
	/** How to Resolve: backupwizard.masterpassphrase.invalid */
	public static final String BACKUPWIZARD_MASTERPASSPHRASE_INVALID = "backupwizard.masterpassphrase.invalid";
	
	/** How to Resolve: backupwizard.userlist.error */
	public static final String BACKUPWIZARD_USERLIST_ERROR = "backupwizard.userlist.error";
	
	/** How to Resolve: backupwizard.restoring.error */
	public static final String BACKUPWIZARD_RESTORING_ERROR = "backupwizard.restoring.error";
	
	/** How to Resolve: backupwizard.copying.error */
	public static final String BACKUPWIZARD_COPYING_ERROR = "backupwizard.copying.error";
	
	/** How to Resolve: backupwizardframe.title */
	public static final String BACKUPWIZARDFRAME_TITLE = "backupwizardframe.title";
	
	/** How to Resolve: backupwizard.width */
	public static final String BACKUPWIZARD_WIDTH = "backupwizard.width";
	
	/** How to Resolve: backupwizard.height */
	public static final String BACKUPWIZARD_HEIGHT = "backupwizard.height";
	
	/** How to Resolve: finishpanel.restore.msg */
	public static final String FINISHPANEL_RESTORE_MSG = "finishpanel.restore.msg";
		
	/** How to Resolve: finishpanel.failure.msg */
	public static final String FINISHPANEL_FAILURE_MSG = "finishpanel.failure.msg";
	
	/** How to Resolve: finishpanel.complete.msg*/
	public static final String FINISHPANEL_COMPLETE_MSG = "finishpanel.complete.msg";
	
	/** How to Resolve: finishpanel.saved.msg */
	public static final String FINISHPANEL_SAVED_MSG = "finishpanel.saved.msg";
	
	/** How to Resolve: finishpanel.restore.success */
	public static final String FINISHPANEL_RESTORE_SUCCESS = "finishpanel.restore.success";
	
	/** How to Resolve: selectactionpanel.select.action */
	public static final String SELECTACTIONPANEL_SELECT_ACTION = "selectactionpanel.select.action";
	
	/** How to Resolve: selectactionpanel.backup.settings */
	public static final String SELECTACTIONPANEL_BACKUP_SETTINGS = "selectactionpanel.backup.settings";
	
	/** How to Resolve: selectactionpanel.restore.settings */
	public static final String SELECTACTIONPANEL_RESTORE_SETTINGS = "selectactionpanel.restore.settings";
	
	/** How to Resolve: selectactionpanel.replace.serverconfig */
	public static final String SELECTACTIONPANEL_REPLACE_SERVERCONFIG = "selectactionpanel.replace.serverconfig";
	
	/** How to Resolve: selectactionpanel.save.config */
	public static final String SELECTACTIONPANEL_SAVE_CONFIG =	"selectactionpanel.save.config";
	
	/** How to Resolve: selectactionpanel.tooltip.bckup */
	public static final String SELECTACTIONPANEL_TOOLTIP_BCKUP = "selectactionpanel.tooltip.bckup";
	
	/** How to Resolve:	selectactionpanel.bckup */
	public static final String SELECTACTIONPANEL_BCKUP =	"selectactionpanel.bckup";
	
	/** How to Resolve: selectbackupfilepanel.bckup.file */
	public static final String SELECTBACKUPFILEPANEL_BCKUP_FILE = "selectbackupfilepanel.bckup.file";
	
	/** How to Resolve: selectbackupfilepanel.bckup */
	public static final String SELECTBACKUPFILEPANEL_BCKUP = "selectbackupfilepanel.bckup";
	
	/** How to Resolve: selectbackupfilepanel.button.browse */
	public static final String SELECTBACKUPFILEPANEL_BUTTON_BROWSE = "selectbackupfilepanel.button.browse";
	
	/** How to Resolve: selectbackupfilepanel.masterpassphrase.bckup */
	public static final String SELECTBACKUPFILEPANEL_MASTERPASSPHRASE_BCKUP = "selectbackupfilepanel.masterpassphrase.bckup";
	
	/** How to Resolve: selectbackupfilepanel.read.settings */
	public static final String SELECTBACKUPFILEPANEL_READ_SETTINGS = "selectbackupfilepanel.read.settings";
	
	/** How to Resolve: selectbackupfilepanel.save.settings */
	public static final String SELECTBACKUPFILEPANEL_SAVE_SETTINGS = "selectbackupfilepanel.save.settings";
	
	/** How to Resolve: selectbackupfilepanel.select.file */
	public static final String SELECTBACKUPFILEPANEL_SELECT_FILE = "selectbackupfilepanel.select.file";
	
	/** How to Resolve: selectbackupfilepanel.specify.name */
	public static final String SELECTBACKUPFILEPANEL_SPECIFY_NAME = "selectbackupfilepanel.specify.name";
	
	/** How to Resolve: serververificationpanel.connect.server */
	public static final String SERVERVERIFICATIONPANEL_CONNECT_SERVER = "serververificationpanel.connect.server";
	
	/** How to Resolve: serververificationpanel.mgmtserver */
	public static final String SERVERVERIFICATIONPANEL_MGMTSERVER = "serververificationpanel.mgmtserver";
	
	/** How to Resolve: serververificationpanel.use.masterphrase */
	public static final String SERVERVERIFICATIONPANEL_USE_MASTERPHRASE = "serververificationpanel.use.masterphrase";
	
	/** How to Resolve: serververificationpanel.masterphrase */
	public static final String SERVERVERIFICATIONPANEL_MASTERPHRASE = "serververificationpanel.masterphrase";
	
	/** How to Resolve: serververificationpanel.error */
	public static final String SERVERVERIFICATIONPANEL_ERROR = "serververificationpanel.error";
	
	/** How to Resolve: welcomepanel.continue */
	public static final String WELCOMEPANEL_CONTINUE = "welcomepanel.continue";
	
	/** How to Resolve: welcomepanel.use.wizard */
	public static final String WELCOMEPANEL_USE_WIZARD = "welcomepanel.use.wizard";
	
	/** How to Resolve: welcomepanel.welcome.wizard */
	public static final String WELCOMEPANEL_WELCOME_WIZARD = "welcomepanel.welcome.wizard";
	
	/** How to Resolve: finishpanel.finish.label */
	public static final String FINISH_LABEL = "finishpanel.finish.label";
	
	/** How to Resolve: selectbackupfilepanel.information */
	public static final String SELECTBACKUPFILEPANEL_INFORMATION_MSG = "selectbackupfilepanel.information";
	
	/** How to Resolve: selectbackupfilepanel.bckup.zip.msg */
	public static final String SELECTBACKUPFILEPANEL_BCKUP_ZIP_MSG = "selectbackupfilepanel.bckup.zip.msg";
	
	/** How to Resolve: selectbackupfilepanel.replace.msg */
	public static final String SELECTBACKUPFILEPANEL_REPLACE_MSG = "selectbackupfilepanel.replace.msg";
}
