/*
 * Defines string constants that name keys in a resource properties file, grouped by the dialog,
 * pane, frame or panel prefix that starts each key. The interface has no methods, and its fields
 * are implicitly public, static and final, so any class can read them as ResourceConst.NAME or use
 * them unqualified by implementing the interface. Each value is a compile-time constant, so the
 * Java compiler copies it into every class that reads it, and a changed value only takes effect in
 * callers that are recompiled. Property keys are matched as exact strings, so each value must
 * equal its properties entry in spelling and case.
 */
package com.oblato.serveradmin.managementserver;

/**
 * This interface should provide the Resource String constants
 *
 */
public interface ResourceConst {


	/*PROPERTIES FILE IMPORT*/
	public static final String DVCPCAADDCRLIPDIALOG_TITLE = "dvcpcaaddcrlipdialog.title";
	/**
	 * Keys in this group use the dvcpcaaddcrlippane prefix, while the title key above uses
	 * dvcpcaaddcrlipdialog; the two prefixes are different strings, so the dialog title and the
	 * pane labels are separate entries in the properties file.
	 */
	public static final String DVCPCAADDCRLIPPANE_LABEL_FONT = "dvcpcaaddcrlippane.label.font";
	public static final String DVCPCAADDCRLIPPANE_ADD_IP = "dvcpcaaddcrlippane.add.ip";
	public static final String DVCPCAADDCRLIPPANE_IPADDRESS = "dvcpcaaddcrlippane.ipaddress";
	public static final String DVCPCAADDCRLIPPANE_IP_EXISTS = "dvcpcaaddcrlippane.ip.exists";
	/**
	 * This key sits under the pane prefix, not under the mgmtserver prefix of the status keys
	 * further down, so it is a separate entry from those.
	 */
	public static final String DVCPCAADDCRLIPPANE_MGMTSERVER_CONFIG = "dvcpcaaddcrlippane.mgmtserver.config";
	
	/**
	 * The three password-pane keys differ only in their last segment; nothing here derives one key
	 * from another, so each must exist on its own.
	 */
	public static final String DVCPCAADMINPASSWORDPANE_TYPE_PASSPHRASE = "dvcpcaadminpasswordpane.type.passphrase";
	public static final String DVCPCAADMINPASSWORDPANE_INCORRECT_PASSPHRASE = "dvcpcaadminpasswordpane.incorrect.passphrase";
	public static final String DVCPCAADMINPASSWORDPANE_ERROR = "dvcpcaadminpasswordpane.error";
	
	public static final String DVCPCALOGINPANE_PASSPHRASE = "dvcpcaloginpane.passphrase";
	
	public static final String DVCPCALOGINPANE_USERNAME = "dvcpcaloginpane.username";
	
	/**
	 * The two status keys start with mgmtserver, not with the SERVER of the constant names, so a
	 * search on the constant name will not find the key text; search on the quoted value instead.
	 */
	public static final String SERVER_STATUS_ENABLED = "mgmtserver.status.enabled";
	public static final String SERVER_STATUS_DISABLED = "mgmtserver.status.disabled";
	
	/**
	 * Like every constant here, the width and height keys are plain strings; the type of whatever
	 * is stored under them is decided by the code that reads them, not by these constants.
	 */
	public static final String DVCPCAMANAGERFRAME_WIDTH = "dvcpcamanagerframe.width";
	public static final String DVCPCAMANAGERFRAME_HEIGHT = "dvcpcamanagerframe.height";
	/**
	 * The middle segments keep mixed case (pnlLicenseKeyButtons, txtLicenseKey), and because the
	 * key is matched exactly, the properties entry has to use the same capitals.
	 */
	public static final String DVCPCAMANAGERFRAME_LICENSE_TEXT_WIDTH = "dvcpcamanagerframe.pnlLicenseKeyButtons.txtLicenseKey.width";
	
	public static final String DVCPCAMANAGERFRAME_SERVER_CONNECTED = "dvcpcamanagerframe.server.connected";
	public static final String DVCPCAMANAGERFRAME_SERVER_NOTCONNECTED = "dvcpcamanagerframe.server.notconnected";
	/**
	 * The CA and client bit-list keys are six separate constants numbered 1 to 3; nothing here
	 * builds a key from a number, so a fourth entry needs both a new constant and a new properties
	 * entry.
	 */
	public static final String DVCPCAMANAGERFRAME_CA_KEY_BITLIST1 = "dvcpcamanagerframe.ca.key.bitlist1";
	public static final String DVCPCAMANAGERFRAME_CA_KEY_BITLIST2 = "dvcpcamanagerframe.ca.key.bitlist2";
	public static final String DVCPCAMANAGERFRAME_CA_KEY_BITLIST3 = "dvcpcamanagerframe.ca.key.bitlist3";
	public static final String DVCPCAMANAGERFRAME_CLIENT_KEY_BITLIST1 = "dvcpcamanagerframe.client.key.bitlist1";
	public static final String DVCPCAMANAGERFRAME_CLIENT_KEY_BITLIST2 = "dvcpcamanagerframe.client.key.bitlist2";
	public static final String DVCPCAMANAGERFRAME_CLIENT_KEY_BITLIST3 = "dvcpcamanagerframe.client.key.bitlist3";
	public static final String DVCPCAMANAGERFRAME_CONTACTTYPE_EMAIL = "dvcpcamanagerframe.contacttype.email";
	public static final String DVCPCAMANAGERFRAME_NOTIFICATION_FACTOR = "dvcpcamanagerframe.notification.factor";
	public static final String DVCPCAMANAGERFRAME_SERVER_NOTIFICATION_CHKBOX = "dvcpcamanagerframe.server.notification.chkbox";
	public static final String DVCPCAMANAGERFRAME_CRL_BORDER_TITLE = "dvcpcamanagerframe.crl.border.title";
	public static final String DVCPCAMANAGERFRAME_KEY_BORDER_TITLE = "dvcpcamanagerframe.key.border.title";
	public static final String DVCPCAMANAGERFRAME_SETUP_BORDER_TITLE = "dvcpcamanagerframe.setup.border.title";
	public static final String DVCPCAMANAGERFRAME_CA_BORDER_TITLE = "dvcpcamanagerframe.ca.border.title";
	public static final String DVCPCAMANAGERFRAME_CLIENT_BORDER_TITLE = "dvcpcamanagerframe.client.border.title";
	public static final String DVCPCAMANAGERFRAME_FILE = "dvcpcamanagerframe.file";
	/**
	 * The mne keys end in one letter whose case varies and does not follow the constant name:
	 * MNE_X holds mne.x, MNE_T holds mne.t and MNE_p holds mne.p. That letter's case is part of
	 * the key, so for example dvcpcamanagerframe.mne.x and dvcpcamanagerframe.mne.X are two
	 * different keys.
	 */
	public static final String DVCPCAMANAGERFRAME_MNE_F = "dvcpcamanagerframe.mne.F";
	public static final String DVCPCAMANAGERFRAME_EXIT = "dvcpcamanagerframe.exit";
	public static final String DVCPCAMANAGERFRAME_MNE_X = "dvcpcamanagerframe.mne.x";
	public static final String DVCPCAMANAGERFRAME_HELP = "dvcpcamanagerframe.help";
	public static final String DVCPCAMANAGERFRAME_MNE_H = "dvcpcamanagerframe.mne.H";
	public static final String DVCPCAMANAGERFRAME_ABOUT = "dvcpcamanagerframe.about";
	public static final String DVCPCAMANAGERFRAME_MNE_A = "dvcpcamanagerframe.mne.A";
	public static final String DVCPCAMANAGERFRAME_HELP_CONTENTS = "dvcpcamanagerframe.help.contents";
	public static final String DVCPCAMANAGERFRAME_MONITORING_MSG = "dvcpcamanagerframe.monitoring.msg";
	public static final String DVCPCAMANAGERFRAME_MONITORING_CA = "dvcpcamanagerframe.monitoring.ca";
	/**
	 * The debug check-box key does not use the frame prefix. Its value is
	 * diagnostics.mgmtserver.msg, and CA_CHKBOX below likewise holds diagnostics.ca.msg, so both
	 * texts live under the diagnostics prefix.
	 */
	public static final String DVCPCAMANAGERFRAME_DEBUG_CHKBOX = "diagnostics.mgmtserver.msg";
	public static final String DVCPCAMANAGERFRAME_AUDIT_CHKBOX = "dvcpcamanagerframe.audit.chkbox";
	/**
	 * This key segment uses underscores (disable_tls_1), and the two confirm-message keys below
	 * extend it with camelCase suffixes; each of the three is a separate exact-match key.
	 */
	public static final String DVCPCAMANAGERFRAME_DISABLE_TLS_1 = "dvcpcamanagerframe.disable_tls_1";
	
	public static final String DVCPCAMANAGERFRAME_DISABLE_TLS_1_SELECTED_CONFIRM_MSG = "dvcpcamanagerframe.disable_tls_1.selectedConfirmMsg";
	public static final String DVCPCAMANAGERFRAME_DISABLE_TLS_1_UNSELECTED_CONFIRM_MSG = "dvcpcamanagerframe.disable_tls_1.unselectedConfirmMsg";
	/**
	 * The restart and restarting keys differ by only three letters; both are valid strings, so the
	 * compiler cannot catch a caller that picks the wrong one.
	 */
	public static final String DVCPCAMANAGERFRAME_RESTART_SERVER_MSG = "dvcpcamanagerframe.restart.server.msg";
	public static final String DVCPCAMANAGERFRAME_RESTARTING_SERVER_MSG = "dvcpcamanagerframe.restarting.server.msg";
	public static final String DVCPCAMANAGERFRAME_COMMENT_LABEL = "dvcpcamanagerframe.comment.label";
	public static final String DVCPCAMANAGERFRAME_CANCEL = "dvcpcamanagerframe.cancel";
	public static final String DVCPCAMANAGERFRAME_MNE_C = "dvcpcamanagerframe.mne.C";
	public static final String DVCPCAMANAGERFRAME_BUTTON_OK = "dvcpcamanagerframe.button.ok";
	public static final String DVCPCAMANAGERFRAME_BUTTON_ADD = "dvcpcamanagerframe.button.add";
	public static final String DVCPCAMANAGERFRAME_BUTTON_REMOVE = "dvcpcamanagerframe.button.remove";
	public static final String DVCPCAMANAGERFRAME_BUTTON_UP = "dvcpcamanagerframe.button.up";
	public static final String DVCPCAMANAGERFRAME_BUTTON_DOWN = "dvcpcamanagerframe.button.down";
	public static final String DVCPCAMANAGERFRAME_CA_CHKBOX = "diagnostics.ca.msg";
	public static final String DVCPCAMANAGERFRAME_START_SERVER = "dvcpcamanagerframe.start.server";
	public static final String DVCPCAMANAGERFRAME_MNE_T = "dvcpcamanagerframe.mne.t";
	public static final String DVCPCAMANAGERFRAME_STOP_SERVER = "dvcpcamanagerframe.stop.server";
	public static final String DVCPCAMANAGERFRAME_MNE_p = "dvcpcamanagerframe.mne.p";
	public static final String DVCPCAMANAGERFRAME_SET_KEY = "dvcpcamanagerframe.set.key";
	public static final String DVCPCAMANAGERFRAME_MGMT_CA = "dvcpcamanagerframe.mgmt.ca";
	public static final String DVCPCAMANAGERFRAME_DAYS = "dvcpcamanagerframe.days";
	
	/**
	 * ORG and CL hold short keys. ORGNAME, COMMONNAME and COMMON_NAME elsewhere in the interface
	 * hold keys of their own, so they are separate entries, not aliases of these.
	 */
	public static final String DVCPCAMANAGERFRAME_ORG = "dvcpcamanagerframe.org";
	public static final String DVCPCAMANAGERFRAME_CL = "dvcpcamanagerframe.cl";
	
	public static final String DVCPCAMANAGERFRAME_KEYBITS = "dvcpcamanagerframe.keybits";
	public static final String DVCPCAMANAGERFRAME_COMMON_NAME = "dvcpcamanagerframe.common.name";
	public static final String DVCPCAMANAGERFRAME_HOURS= "dvcpcamanagerframe.hours";
	public static final String DVCPCAMANAGERFRAME_DIST_IP = "dvcpcamanagerframe.dist.ip";
	public static final String DVCPCAMANAGERFRAME_PUB_INTERVAL = "dvcpcamanagerframe.pub.interval";
	public static final String DVCPCAMANAGERFRAME_CONFIGURE_CA = "dvcpcamanagerframe.configure.ca";
	public static final String DVCPCAMANAGERFRAME_CONFIGURE_CLIENT = "dvcpcamanagerframe.configure.client";
	public static final String DVCPCAMANAGERFRAME_CONFIGURE_CRL = "dvcpcamanagerframe.configure.crl";
	public static final String DVCPCAMANAGERFRAME_CONFIGURE_MGMT = "dvcpcamanagerframe.configure.mgmt";
	/**
	 * BUTTON_ADD1 is a separate key from BUTTON_ADD; the trailing 1 is part of the key string.
	 */
	public static final String DVCPCAMANAGERFRAME_BUTTON_ADD1 = "dvcpcamanagerframe.button.add1";
	public static final String DVCPCAMANAGERFRAME_MNE_R = "dvcpcamanagerframe.mne.R";
	public static final String DVCPCAMANAGERFRAME_BUTTON_EMAIL = "dvcpcamanagerframe.button.email";
	public static final String DVCPCAMANAGERFRAME_BUTTON_POPUP = "dvcpcamanagerframe.button.popup";
	public static final String DVCPCAMANAGERFRAME_LABEL_LAUNCH = "dvcpcamanagerframe.label.launch";
	public static final String DVCPCAMANAGERFRAME_TOOLTIP_LAUNCH = "dvcpcamanagerframe.tooltip.launch";
	/**
	 * LICENSE_COUNT and LIC_COUNT further down map to different keys (license.count and
	 * lic.count), so they are two entries, not two names for one.
	 */
	public static final String DVCPCAMANAGERFRAME_LICENSE_COUNT = "dvcpcamanagerframe.license.count";
	public static final String DVCPCAMANAGERFRAME_CERT_TAB = "dvcpcamanagerframe.cert.tab";
	
	public static final String DVCPCAMANAGERFRAME_MGMT_TAB = "dvcpcamanagerframe.mgmt.tab";
	public static final String DVCPCAMANAGERFRAME_USERS_TAB = "dvcpcamanagerframe.users.tab";
	public static final String DVCPCAMANAGERFRAME_LOGGING_TAB = "dvcpcamanagerframe.logging.tab";

	public static final String DVCPCAMANAGERFRAME_LIB_FAIL = "dvcpcamanagerframe.lib.fail";
	public static final String DVCPCAMANAGERFRAME_SETUP_ERROR = "dvcpcamanagerframe.setup.error";
	public static final String DVCPCAMANAGERFRAME_CONNECT_ERROR = "dvcpcamanagerframe.connect.error";

	/**
	 * The constant name says APPLICATION_MSG, but the key segment is configmode.msg; the lookup
	 * uses the value, not the name.
	 */
	public static final String DVCPCAMANAGERFRAME_APPLICATION_MSG = "dvcpcamanagerframe.configmode.msg";
	
	public static final String DVCPCAMANAGERFRAME_SERVER_NOTSET = "dvcpcamanagerframe.server.notset";
	
	public static final String DVCPCAMANAGERFRAME_SAVE_MSG = "dvcpcamanagerframe.save.msg";
	public static final String DVCPCAMANAGERFRAME_ENTER_KEY = "dvcpcamanagerframe.enter.key";
	public static final String DVCPCAMANAGERFRAME_CACHANGE_SAVE = "dvcpcamanagerframe.cachange.save";
	public static final String DVCPCAMANAGERFRAME_LICENSE_KEY = "dvcpcamanagerframe.license.key";
	public static final String DVCPCAMANAGERFRAME_SAVING_ERROR = "dvcpcamanagerframe.saving.error";
	public static final String DVCPCAMANAGERFRAME_MONITORING_MODE = "dvcpcamanagerframe.monitoring.mode";
	public static final String DVCPCAMANAGERFRAME_CHANGES_SAVED = "dvcpcamanagerframe.changes.saved";
	public static final String DVCPCAMANAGERFRAME_COMMENTS_AUDITS = "dvcpcamanagerframe.comments.audits";
	public static final String DVCPCAMANAGERFRAME_NAME_WARNING = "dvcpcamanagerframe.name.warning";
	public static final String DVCPCAMANAGERFRAME_ORG_WARNING = "dvcpcamanagerframe.org.warning";
	public static final String DVCPCAMANAGERFRAME_MIN_CERTLIFETIME = "dvcpcamanagerframe.min.certlifetime";
	public static final String DVCPCAMANAGERFRAME_MAX_CERTLIFETIME = "dvcpcamanagerframe.max.certlifetime";
	public static final String DVCPCAMANAGERFRAME_CERTLIFETIME_LIMIT = "dvcpcamanagerframe.certlifetime.limit";
	public static final String DVCPCAMANAGERFRAME_CLIENT_LIMIT = "dvcpcamanagerframe.client.limit";
	public static final String DVCPCAMANAGERFRAME_CRL_IP = "dvcpcamanagerframe.crl.ip";
	/**
	 * ENTER_PUBINTERVAL maps to a key ending in pubinterval.empty, another case where the constant
	 * name and its key text do not match word for word.
	 */
	public static final String DVCPCAMANAGERFRAME_ENTER_PUBINTERVAL = "dvcpcamanagerframe.pubinterval.empty";
	public static final String DVCPCAMANAGERFRAME_LAUNCH_WARNING = "dvcpcamanagerframe.launch.warning";
	public static final String DVCPCAMANAGERFRAME_LAUNCH_LIMIT = "dvcpcamanagerframe.launch.limit";
	public static final String DVCPCAMANAGERFRAME_MIN_INTERVAL  = "dvcpcamanagerframe.min.interval";
	public static final String DVCPCAMANAGERFRAME_MAX_INTERVAL = "dvcpcamanagerframe.max.interval";
	public static final String DVCPCAMANAGERFRAME_MONITORING_MODE_MSG = "dvcpcamanagerframe.monitoringmode.msg";
	public static final String DVCPCAMANAGERFRAME_SAVING_CA_ERROR = "dvcpcamanagerframe.saving.ca.error";

	public static final String DVCPCAMANAGERFRAME_START_ERROR = "dvcpcamanagerframe.start.error";
	public static final String DVCPCAMANAGERFRAME_STOP_ERROR = "dvcpcamanagerframe.stop.error";
	public static final String DVCPCAMANAGERFRAME_REMOVE_MSG = "dvcpcamanagerframe.remove.msg";
	public static final String DVCPCAMANAGERFRAME_KEY_INVALID = "dvcpcamanagerframe.key.invalid";
	public static final String DVCPCAMANAGERFRAME_BASELIC_COUNT = "dvcpcamanagerframe.baselic.count";
	public static final String DVCPCAMANAGERFRAME_BASELIC_PRESENT = "dvcpcamanagerframe.baselic.present";
	public static final String DVCPCAMANAGERFRAME_LICENSE_UNLIMITED = "dvcpcamanagerframe.license.unlimited";
	
	public static final String DVCPCAMANAGERFRAME_LIC_COUNT = "dvcpcamanagerframe.lic.count";
	
	
	/**
	 * The DVCPCAPASS constants hold keys with the dvcpcasetmasterpassword prefix, while the
	 * DVCPCASETPASS constants below use dvcpcasetpassword; the constant prefixes look alike, but
	 * the key prefixes name different groups.
	 */
	public static final String DVCPCAPASSDIALOG_TITLE = "dvcpcasetmasterpassworddialog.title";
	
	public static final String DVCPCAPASSPANE_CHANGE_KEY = "dvcpcasetmasterpasswordpane.change.key";
	public static final String DVCPCAPASSPANE_OLD_KEY ="dvcpcasetmasterpasswordpane.old.key";
	public static final String DVCPCAPASSPANE_NEW_KEY = "dvcpcasetmasterpasswordpane.new.key";
	public static final String DVCPCAPASSPANE_CONFIRM_KEY = "dvcpcasetmasterpasswordpane.confirm.key";
	public static final String DVCPCAPASSPANE_KEY_CHANGED = "dvcpcasetmasterpasswordpane.key.changed";
	public static final String DVCPCAPASSPANE_KEY_NOTSTASHED = "dvcpcasetmasterpasswordpane.key.notstashed";
	public static final String DVCPCAPASSPANE_KEY_NOTCHANGED = "dvcpcasetmasterpasswordpane.key.notchanged";
	/**
	 * ENCRYKEY in the constant names becomes encrypkey in the keys, with an extra p; copy the
	 * quoted value, not the constant name, when adding a properties entry.
	 */
	public static final String DVCPCAPASSPANE_ENCRYKEY_INCORRECT = "dvcpcasetmasterpasswordpane.encrypkey.incorrect";
	public static final String DVCPCAPASSPANE_ENCRYKEY_NOTSAME  = "dvcpcasetmasterpasswordpane.encrypkey.notsame";

	
	/**
	 * This title key reads dvcpcasetpassworddialog.title and is distinct from
	 * DVCPCAPASSDIALOG_TITLE above, although the two constant names differ only by DIAG versus
	 * DIALOG.
	 */
	public static final String DVCPCAPASSDIAG_TITLE = "dvcpcasetpassworddialog.title";
	public static final String DVCPCASETPASSPANE_OLD_KEY = "dvcpcasetpasswordpane.old.key";
	public static final String DVCPCASETPASSPANE_NEW_KEY = "dvcpcasetpasswordpane.new.key";
	public static final String DVCPCASETPASSPANE_CONFIRM_KEY = "dvcpcasetpasswordpane.confirm.key";
	public static final String DVCPCASETPASSPANE_CHANGE_KEY = "dvcpcasetpasswordpane.change.key";
	public static final String DVCPCASETPASSPANE_DIFF_PASS = "dvcpcasetpasswordpane.diff.pass";
	public static final String DVCPCASETPASSPANE_SERVER_RESTART = "dvcpcasetpasswordpane.server.restart";
	public static final String DVCPCASETPASSPANE_CHANGE_ERROR = "dvcpcasetpasswordpane.change.error";
	public static final String DVCPCASETPASSPANE_PASSPHRASE_INCORRECT = "dvcpcasetpasswordpane.passphrase.incorrect";
	public static final String DVCPCASETPASSPANE_PASSPHRASE_NOTSAME = "dvcpcasetpasswordpane.passphrase.notsame";
	
	
	/**
	 * The add/edit keys cover three privilege labels (admin, rw, ro) and three validation
	 * messages, and each is looked up on its own.
	 */
	public static final String DVCPCAUSERSADDEDIT_USERNAME = "dvcpcausersaddedit.username";
	public static final String DVCPCAUSERSADDEDIT_PASSWORD = "dvcpcausersaddedit.password";
	public static final String DVCPCAUSERSADDEDIT_CONFIRM_PASSWORD = "dvcpcausersaddedit.confirm.password";
	public static final String DVCPCAUSERSADDEDIT_ADMIN_PRIV= "dvcpcausersaddedit.admin.priv";
	public static final String DVCPCAUSERSADDEDIT_RW_PRIV = "dvcpcausersaddedit.rw.priv";
	public static final String DVCPCAUSERSADDEDIT_RO_PRIV  = "dvcpcausersaddedit.ro.priv";
	public static final String DVCPCAUSERSADDEDIT_NAME_WARN = "dvcpcausersaddedit.name.warn";
	public static final String DVCPCAUSERSADDEDIT_PASSPHRASE_LEN = "dvcpcausersaddedit.passphrase.len";
	public static final String DVCPCAUSERSADDEDIT_PASSPHRASE_MATCH = "dvcpcausersaddedit.passphrase.match";
	
	
	
	/**
	 * The users-panel keys use the prefix dvcpuserspanel without the ca that the dvcpca groups
	 * above carry.
	 */
	public static final String DVCPUSERSPANEL_BUTTON_EDIT = "dvcpuserspanel.button.edit";
	public static final String DVCPUSERSPANEL_USER_ACC = "dvcpuserspanel.user.acc";
	public static final String DVCPUSERSPANEL_MNE_E = "dvcpuserspanel.mne.E";
	public static final String DVCPUSERSPANEL_MSG = "dvcpuserspanel.msg";
	public static final String DVCPUSERSPANEL_REM_MSG = "dvcpuserspanel.rem.msg";
	public static final String DVCPUSERSPANEL_EDIT = "dvcpuserspanel.edit";
	public static final String DVCPUSERSPANEL_ADD = "dvcpuserspanel.add";
	
	
	/**
	 * These keys name level labels such as loggingpanel.error; they are different strings from the
	 * LOG_LEVEL constants at the end, which hold capitalized words rather than dotted keys.
	 */
	public static final String LOGGINGPANEL_ERROR = "loggingpanel.error";
	public static final String LOGGINGPANEL_WARNING = "loggingpanel.warning";
	public static final String LOGGINGPANEL_INFORMATION = "loggingpanel.information";
	public static final String LOGGINGPANEL_DEBUG = "loggingpanel.debug";
	public static final String LOGGINGPANEL_UP = "loggingpanel.up";
	public static final String LOGGINGPANEL_DOWN = "loggingpanel.down";
	public static final String LOGGINGPANEL_FILE_LOC = "loggingpanel.file.loc";
	public static final String LOGGINGPANEL_BUTTON_BROWSE = "loggingpanel.button.browse";
	public static final String LOGGINGPANEL_LOGS_CHKBOX = "loggingpanel.logs.chkbox";
	public static final String LOGGINGPANEL_VIEWER_CHKBOX = "loggingpanel.viewer.chkbox";
	public static final String LOGGINGPANEL_FILE_CHKBOX = "loggingpanel.file.chkbox";
	public static final String LOGGINGPANEL_PRIORITY = "loggingpanel.priority";
	public static final String LOGGINGPANEL_SERVER_ADDR = "loggingpanel.server.addr";
	public static final String LOGGINGPANEL_SETTINGS = "loggingpanel.settings";
	public static final String LOGGINGPANEL_REMOVE = "loggingpanel.remove";
	public static final String LOGGINGPANEL_SELECT_LEVEL = "loggingpanel.select.level";
	public static final String LOGGINGPANEL_SERVER_BORDER = "loggingpanel.server.border";
	public static final String LOGGINGPANEL_FILE = "loggingpanel.file";
	public static final String LOGGINGPANEL_BCKUP = "loggingpanel.bckup";
	public static final String LOGGINGPANEL_SERVER_WARN = "loggingpanel.server.warn";
	public static final String LOGGINGPANEL_FILE_WARN = "loggingpanel.file.warn";
	
	
	/**
	 * The wglogdiag group holds only the add and edit keys, separate from the wglogpane keys that
	 * follow.
	 */
	public static final String WGLOGDIAG_ADD = "wglogdiag.add";
	public static final String WGLOGDIAG_EDIT = "wglogdiag.edit";
	
	
	public static final String WGLOGPANE_SERVER ="wglogpane.server";
	public static final String WGLOGPANE_KEY = "wglogpane.key";
	public static final String WGLOGPANE_CONFIRM = "wglogpane.confirm";
	public static final String  WGLOGPANE_CHAR_LIMIT = "wglogpane.char.limit";
	public static final String  WGLOGPANE_KEY_SAME = "wglogpane.key.same";
	public static final String WGLOGPANE_INVALID = "wglogpane.invalid";
	public static final String WGLOGPANE_EXISTS = "wglogpane.exists";
	

	/**
	 * The AD keys start with ad, and the pane labels below mostly start with adpane. BUTTON_PASTE,
	 * BUTTON_LOAD, ADD_REMOVE_BUTTON, IMPORT_BUTTON and TEST_BUTTON hold short keys with no pane
	 * prefix.
	 */
	public static final String AD_DOMAIN_NAME = "ad.domain.name";
	public static final String AD_DN_USER = "ad.dn.user";
	public static final String AD_PASS_USER = "ad.pass.user";
	public static final String AD_ENABLE_AUTH = "ad.enable.auth";
	public static final String AD_ENABLE_CERT = "ad.enable.cert";
	public static final String BUTTON_PASTE = "button.paste";
	public static final String BUTTON_LOAD = "button.load";
	public static final String AD_SETTINGS = "ad.settings";
	/**
	 * These frame keys are declared among the AD keys, away from the other DVCPCAMANAGERFRAME
	 * constants; where a constant sits in the interface has no effect on its lookup.
	 */
	public static final String DVCPCAMANAGERFRAME_COMMONNAME = "dvcpcamanagerframe.commonname";
	public static final String DVCPCAMANAGERFRAME_CHAR_LEN = "dvcpcamanagerframe.char.len";
	public static final String DVCPCAMANAGERFRAME_VALID_CHARS= "dvcpcamanagerframe.valid.chars";
	public static final String DVCPCAMANAGERFRAME_ORGNAME =  "dvcpcamanagerframe.orgname";;
	/**
	 * Several constant names here drop the ADPANE prefix (CA_CERT_LABEL, TEST_LABEL, NOTE_LABEL,
	 * USERNAME_LABEL, PASSWORD_LABEL), although each of their keys begins with adpane.
	 */
	public static final String CA_CERT_LABEL = "adpane.ca.certlabel";
	public static final String TEST_LABEL = "adpane.test.label";
	public static final String NOTE_LABEL = "adpane.note.label";
	public static final String USERNAME_LABEL = "adpane.username.label";
	public static final String PASSWORD_LABEL = "adpane.password.label";
	public static final String ADD_REMOVE_BUTTON = "add.remove.button";
	public static final String IMPORT_BUTTON = "import.button";
	public static final String TEST_BUTTON = "test.button";
	/**
	 * Unlike the labels just above, CERT_INFO_LABEL holds a key with no adpane prefix.
	 */
	public static final String CERT_INFO_LABEL = "cert.info.label";
	public static final String ADPANE_INFORMATION = "adpane.information";
	public static final String ADPANE_SAVE_SETTINGS = "adpane.save.settings";
	
	public static final String ADPANE_TEST = "adpane.test";
	public static final String ADPANE_USER_PASSWORD = "adpane.user.password";
	/**
	 * The constant names use an underscore between TEST and PASSED or FAILED, but the keys join
	 * the words with no dot, as testpassed and testfailed.
	 */
	public static final String ADPANE_TEST_PASSED = "adpane.testpassed";
	public static final String ADPANE_TEST_FAILED = "adpane.testfailed";
	public static final String ADPANE_CERT_DIALOG = "adpane.cert.dialog";
	public static final String ADPANE_FILENOTFOUND = "adpane.filenotfound";

	public static final String ADPANE_FILEERRORMSG = "adpane.fileerrormsg";
	public static final String ADPANE_FILESIZEMSG = "adpane.filesizemsg";
	/**
	 * ADD_DOMAIN_TITLE and SPECIFY_DOMAIN_NAME also leave ADPANE out of the name but carry adpane
	 * in the key.
	 */
	public static final String ADD_DOMAIN_TITLE = "adpane.add.domain.title";
	public static final String SPECIFY_DOMAIN_NAME = "adpane.specify.domain.name";
	public static final String ADPANE_DOMAIN_MSG = "adpane.domain.msg";
	/**
	 * The dir messages are three numbered keys, dir.msg_1 to dir.msg_3, with an underscore before
	 * the number, and each must exist separately.
	 */
	public static final String DIR_MSG_1 = "dir.msg_1";
	public static final String DIR_MSG_2 = "dir.msg_2";
	public static final String DIR_MSG_3 = "dir.msg_3";
	public static final String MGMT_SERVER = "mgmt.server";
	/**
	 * INT_MSG_1 maps to pub.interval.msg, so the trailing 1 in the name has no counterpart in the
	 * key.
	 */
	public static final String INT_MSG_1 = "pub.interval.msg";
	public static final String AD_TAB = "ad.tab";
	
	public static final String COMMENTS_TITLE = "comments.title";
	public static final String ADPANE_SPACER = "adpane.spacer";
	public static final String CONFIG_HISTORY_TAB = "config.history.tab";
	public static final String CONFIG_TAB_TITLE = "config.tab.title";
	public static final String CONFIG_TAB_CHANGE_COMMENTS = "config.tab.change_comments";
	public static final String CONFIG_TAB_COMMENT_TEMPLATE = "config.tab.comment_template";

	/**
	 * The CONFIG_ISMS keys mix dotted segments with camelCase endings (titleEmpty, titleTooLong,
	 * disclaimerEmpty, disclaimerTooLong, logoEmpty), and that case must match exactly in the
	 * properties file.
	 */
	public static final String CONFIG_ISMS_TAB = "config.isms.tab";
	public static final String CONFIG_ISMS_ENABLE = "config.isms.enable";
	public static final String CONFIG_ISMS_TITLE = "config.isms.title";
	public static final String CONFIG_ISMS_DISCLAIMER = "config.isms.disclaimer";
	public static final String CONFIG_ISMS_LOGO = "config.isms.logo";
	public static final String CONFIG_ISMS_LOGO_BTN = "config.isms.logo.btn";
	public static final String CONFIG_ISMS_LOGO_CHOOSER = "config.isms.logo.chooser";
	public static final String CONFIG_ISMS_MSG_TITLE_EMPTY = "config.isms.msg.titleEmpty";
	public static final String CONFIG_ISMS_MSG_TITLE_TOO_LONG = "config.isms.msg.titleTooLong";
	public static final String CONFIG_ISMS_MSG_DISCLAIMER_EMPTY = "config.isms.msg.disclaimerEmpty";
	public static final String CONFIG_ISMS_MSG_DISCLAIMER_TOO_LONG = "config.isms.msg.disclaimerTooLong";
	public static final String CONFIG_ISMS_MSG_LOGO_EMPTY = "config.isms.msg.logoEmpty";
	
	/**
	 * KEEP_LBL, MGBYTES_LBL, REV_LBL and MANAGED_DEV_LBL hold single camelCase words with no dots,
	 * and KEEP_LBL's key is keepLb, not keepLbl.
	 */
	public static final String LIMIT_CONFIG_LBL = "limit.config.lbl";
	public static final String KEEP_LBL = "keepLb";
	public static final String MGBYTES_LBL = "mgBytesLbl";
	public static final String REV_LBL = "revisionsLbl";
	public static final String MANAGED_DEV_LBL = "managedDevLbl";
	
	/**
	 * The key keep.ToolTip has capitals after the dot, which the properties entry must reproduce.
	 */
	public static final String KEEP_TOOLTIP = "keep.ToolTip";
	
	/**
	 * These device and notification keys have no pane prefix, and their values are the constant
	 * names in lowercase with dots.
	 */
	public static final String NOTIFY_DEVICE_CONFIG = "notify.device.config";
	public static final String HISTORY_LIMIT_MSG = "history.limit.msg";
	public static final String ENABLE_DEVICE_HEALTH = "enable.device.health";
	public static final String ENABLE_NOTIFICATION_IP_CHANGE = "enable.notification.ip.change";
	
	//Log Level Resources
	public static final String LOG_LEVEL_ERROR = "Error";
	/**
	 * Every other constant here holds a key that starts with a lowercase letter, but these hold
	 * capitalized words. LOG_LEVEL_INFO is Information, not Info, and the declared order (Error,
	 * Information, Debug, Warning) differs from the loggingpanel order (error, warning,
	 * information, debug).
	 */
	public static final String LOG_LEVEL_INFO = "Information";
	public static final String LOG_LEVEL_DEBUG = "Debug";
	public static final String LOG_LEVEL_WARNING = "Warning";
}
