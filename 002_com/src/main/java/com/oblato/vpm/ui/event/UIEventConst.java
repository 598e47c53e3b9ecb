/*
 * Collects shared string keys for UI events, commands, policy create/delete/update notices, file
 * and template progress, device and URL operations, and view options. Senders and listeners can
 * then use one name instead of repeating literals. Every member is a String constant, and fields
 * of an interface are implicitly public, static and final anyway. Each one is a compile-time
 * constant whose value is copied into every class that uses it, so changing a value needs those
 * classes to be recompiled. Two constants with the same value would be indistinguishable to any
 * code that matches on the string.
 */
package com.oblato.vpm.ui.event;

/**
 * The interface declares no methods; classes can implement it to use the names unqualified, or
 * refer to them as UIEventConst.NAME.
 */
public interface UIEventConst {

  // GUI
  final public static String EVENT_ARENA_VIEW = "arena.view";

  /**
   * Its value begins with "table." and does not share the "auto.order." prefix of the AUTO_ORDER_
   * keys just below.
   */
  final public static String EVENT_AUTO_ORDER = "table.order";

  /**
   * These three values share the "auto.order." prefix and differ only in the last segment: start,
   * done or error.
   */
  final public static String AUTO_ORDER_START = "auto.order.start";
  final public static String AUTO_ORDER_DONE = "auto.order.done";
  final public static String AUTO_ORDER_ERROR = "auto.order.error";

  final public static String EVENT_STATUSBAR_MESSAGE = "main.statusbar.message";

  final public static String BUILD_MAIN_UI = "build.main.ui";

  final public static String CREATE_BOVPN_ANY_POLICY = "bovpn.policy.any.create";

  final public static String CREATE_MUVPN_ANY_POLICY = "muvpn.policy.any.create";

  final public static String EVENT_READ_ONLY = "main.ui.readonly";

  /**
   * Broadcast the current configuration mode.
   */
  final public static String EVENT_MODE_CHANGE = "main.ui.114mode";
  /**
   * Broadcast a platform model change in the system.
   */
  final public static String EVENT_SYSTEM_MODEL_CHANGED =
      "event.system.model.changed";


  // Commands
  final public static String COMMAND_ARENA_VIEW = "cmd.arena.view";

  /**
   * Command values carry a "cmd." prefix that the matching event values lack; for example,
   * EVENT_ARENA_VIEW is "arena.view" and COMMAND_ARENA_VIEW is "cmd.arena.view".
   */
  final public static String COMMAND_AUTO_ORDER = "cmd.auto.order";

  final public static String COMMAND_FILE_BACKUP = "cmd.file.backup";

  // Policy events
  final public static String CREATE_WG_AUTH_POLICY = "policy.wg_auth.create";

  /**
   * Policy values follow "policy.<type>.<action>", where the action is create, delete or update;
   * the WG DNS keys add an extra segment, as in "policy.wg.dns.create".
   */
  final public static String CREATE_PPTP_POLICY = "policy.pptp.create";

  final public static String DELETE_WG_AUTH_POLICY = "policy.wg_auth.delete";

  final public static String DELETE_PPTP_POLICY = "policy.pptp.delete";

  final public static String CREATE_IPSEC_POLICY = "policy.ipsec.create";

  final public static String DELETE_IPSEC_POLICY = "policy.ipsec.delete";

  final public static String CREATE_SSLVPN_POLICY = "policy.sslvpn.create";

  /**
   * This value differs from DELETE_SSLVPN_POLICY only by its "sslvpnusers" segment, so the two are
   * separate keys.
   */
  final public static String DELETE_SSLVPNUSERS_POLICY =
      "policy.sslvpnusers.delete";

  final public static String DELETE_SSLVPN_POLICY = "policy.sslvpn.delete";

  final public static String CREATE_L2TP_POLICY = "policy.l2tp.create";

  final public static String DELETE_L2TP_POLICY = "policy.l2tp.delete";

  /**
   * L2TP and IKEV2 are the only policy types here that have an update key as well as create and
   * delete.
   */
  final public static String UPDATE_L2TP_POLICY = "policy.l2tp.update";

  final public static String CREATE_IKEV2_POLICY = "policy.ikev2.create";

  final public static String DELETE_IKEV2_POLICY = "policy.ikev2.delete";

  final public static String UPDATE_IKEV2_POLICY = "policy.ikev2.update";

  final public static String CREATE_GWC_POLICY = "policy.gwc.create";

  final public static String DELETE_GWC_POLICY = "policy.gwc.delete";

  /**
   * The constant names carry a WG_ segment that their values drop
   * ("policy.endpoint_security.create").
   */
  final public static String CREATE_WG_ENDPOINT_SECURITY_POLICY =
      "policy.endpoint_security.create";

  final public static String DELETE_WG_ENDPOINT_SECURITY_POLICY =
      "policy.endpoint_security.delete";

  final public static String CREATE_TDR_POLICY = "policy.tdr.create";

  final public static String DELETE_TDR_POLICY = "policy.tdr.delete";

  final public static String CREATE_WG_DNS_POLICY = "policy.wg.dns.create";

  final public static String DELETE_WG_DNS_POLICY = "policy.wg.dns.delete";

  // License compliance
  final public static String LICENSE_COMPLIANCE = "license.compliance";

  /**
   * The VALID and INVALID values extend the LICENSE_COMPLIANCE value by one segment, so a prefix
   * match on "license.compliance" covers all three.
   */
  final public static String LICENSE_COMPLIANCE_VALID = "license.compliance.valid";

  final public static String LICENSE_COMPLIANCE_INVALID =
      "license.compliance.invalid";

  final public static String DVCP_DELETE_PROPS = "dvcp.all.delete";

  final public static String DIALOG_ADD_POLICIES = "dialog.policies.add";

  // Policy ui
  final public static String POLICY_VIEW = "policy.view";

  /**
   * Unlike the create and delete keys above, these values name no policy type; the move values use
   * camel case ("policy.moveUp").
   */
  final public static String POLICY_MODIFY = "policy.modify";

  final public static String POLICY_DELETE = "policy.delete";

  final public static String POLICY_MOVE_UP = "policy.moveUp";

  final public static String POLICY_MOVE_DOWN = "policy.moveDown";

  final public static String POLICY_MODIFY_DONE = "policy.modify.done";

  final public static String POLICY_SELECT = "policy.select";

  // File menu ui

  final public static String FILE_NAME_CHANGE = "file.name.change";

  final public static String DIALOG_OPEN_FILE = "dialog.file.open";

  final public static String FILE_OPEN_START = "file.open.start";

  final public static String FILE_OPEN_AFTER_LOADING_XML =
      "file.open.after.loading.xml";

  final public static String FILE_OPEN_DONE = "file.open.done";

  /**
   * OPEN_FILE and NEW_FILE put the verb first ("open.file"), unlike the "file.open." progress
   * keys. SAVE_FILE's "file.save" is itself a prefix of FILE_SAVE_START's value.
   */
  final public static String OPEN_FILE = "open.file";

  final public static String NEW_FILE = "new.file";

  final public static String FILE_OPEN_ERROR = "file.open.error";

  final public static String FILE_OPEN_STATUS = "file.open.status";

  final public static String FILE_OPEN_PROGRESS = "file.open.progress";

  final public static String FILE_OPEN_TOTAL_PROGRESS =
      "file.open.total.progress";

  final public static String DIALOG_SAVE_FILE = "dialog.file.save";

  final public static String FILE_SAVE_START = "file.save.start";

  final public static String FILE_SAVE_DONE = "file.save.done";

  final public static String SAVE_FILE = "file.save";

  final public static String SAVE_AS_VERSION = "file.save.as.version";

  final public static String FILE_SAVE_ERROR = "file.save.error";

  final public static String FILE_SAVE_STATUS = "file.save.status";

  final public static String FILE_SAVE_PROGRESS = "file.save.progress";

  final public static String FILE_SAVE_TOTAL_PROGRESS =
      "file.save.total.progress";

  /**
   * The template keys repeat most of the file set, with "template" in place of "file", and add
   * TEMPLATE_CONVERT_DONE and TEMPLATE_RESTRICTION_CHANGE.
   */
  final public static String DIALOG_OPEN_TEMPLATE = "dialog.template.open";

  final public static String TEMPLATE_OPEN_START = "template.open.start";

  final public static String TEMPLATE_OPEN_DONE = "template.open.done";

  final public static String OPEN_TEMPLATE = "open.template";

  final public static String NEW_TEMPLATE = "new.template";

  final public static String TEMPLATE_OPEN_ERROR = "template.open.error";

  final public static String TEMPLATE_OPEN_STATUS = "template.open.status";

  final public static String TEMPLATE_OPEN_PROGRESS = "template.open.progress";

  final public static String TEMPLATE_OPEN_TOTAL_PROGRESS =
      "template.open.total.progress";

  final public static String TEMPLATE_CONVERT_DONE = "template.convert.done";

  final public static String TEMPLATE_RESTRICTION_CHANGE =
      "template.restriction.change";

  final public static String DIALOG_SAVE_TEMPLATE = "dialog.template.save";

  final public static String TEMPLATE_SAVE_START = "template.save.start";

  final public static String TEMPLATE_SAVE_DONE = "template.save.done";

  final public static String SAVE_TEMPLATE = "template.save";

  final public static String TEMPLATE_SAVE_ERROR = "template.save.error";

  final public static String TEMPLATE_SAVE_STATUS = "template.save.status";

  final public static String TEMPLATE_SAVE_PROGRESS = "template.save.progress";

  final public static String TEMPLATE_SAVE_TOTAL_PROGRESS =
      "template.save.total.progress";

  /**
   * The device and URL operations from here on come only as dialog keys and start/done pairs, with
   * no error, status or progress keys like the file and template groups have.
   */
  final public static String DIALOG_OPEN_FIREBOX = "dialog.firebox.open";

  final public static String FIREBOX_OPEN_START = "firebox.open.start";

  final public static String FIREBOX_OPEN_DONE = "firebox.open.done";

  final public static String DIALOG_SAVE_FIREBOX = "dialog.firebox.save";

  final public static String FIREBOX_SAVE_START = "firebox.save.start";

  final public static String FIREBOX_SAVE_DONE = "firebox.save.done";

  final public static String DIALOG_OPEN_URL = "dialog.open.url";

  final public static String URL_OPEN_START = "url.open.start";

  final public static String URL_OPEN_DONE = "url.open.done";

  final public static String DIALOG_SAVE_URL = "dialog.save.url";

  final public static String URL_SAVE_START = "url.save.start";

  final public static String URL_SAVE_DONE = "url.save.done";

  final public static String FIREBOX_BACKUP_START = "firebox.backup.start";

  final public static String FIREBOX_BACKUP_DONE = "firebox.backup.done";

  final public static String FIREBOX_RESTORE_START = "firebox.restore.start";

  final public static String FIREBOX_RESTORE_DONE = "firebox.restore.done";

  final public static String FIREBOX_REBOOT_START = "firebox.reboot.start";

  final public static String FIREBOX_REBOOT_DONE = "firebox.reboot.done";

  final public static String FIREBOX_UPGRADE_START = "firebox.upgrade.start";

  final public static String FIREBOX_UPGRADE_DONE = "firebox.upgrade.done";

  /**
   * Dots separate segments, and underscores join words within one segment, as in
   * "change_passphrases".
   */
  final public static String FIREBOX_CHANGE_PASSPHRASES_START =
      "firebox.change_passphrases.start";

  final public static String FIREBOX_CHANGE_PASSPHRASES_DONE =
      "firebox.change_passphrases.done";

  final public static String FIREBOX_EXPIRE_LEASE_START = "firebox.expire_lease.start";

  final public static String FIREBOX_EXPIRE_LEASE_DONE = "firebox.expire_lease.done";

  final public static String FIREBOX_GET_DVCP_MANAGED_FLAG_START =
      "firebox.dvcp_managed_flag.start";

  final public static String FIREBOX_GET_DVCP_MANAGED_FLAG_DONE =
      "firebox.dvcp_managed_flag.done";

  final public static String APP_LAUNCH = "app.launch";

  final public static String APP_EXIT = "app.exit";

  final public static String APP_SET_LAST_FILE = "app.set.last.file";

  final public static String APP_FORCE_EXIT = "app.force.exit";

  final public static String CONFIG_MODIFIED = "config.modified";

  final public static String CONFIG_VERSION_CHANGED = "config.versionChanged";

  final public static String EVENT_MAIN_TOOLBAR_REFRESH = "main.toolbar.refresh";

  /**
   * The toolbar keys share the "main.toolbar." prefix; the clean-up value has an extra "config"
   * segment.
   */
  final public static String EVENT_MAIN_TOOLBAR_POLICY_GEN =
      "main.toolbar.policygen";

  final public static String EVENT_MAIN_TOOLBAR_CLEANUP =
      "main.toolbar.config.clean";

  final public static String CONFIG_EXEC = "config.exec";

  // ui view

  final public static String LARGE_ICONS = "large";

  /**
   * These view values are single words with no dots, unlike the event keys above.
   */
  final public static String DETAILS = "details";

  /**
   * AUTO_ORDER is just "auto" and has no link to the "auto.order." values of AUTO_ORDER_START and
   * its siblings.
   */
  final public static String AUTO_ORDER = "auto";
  final public static String MANUAL_ORDER = "manual";
  // Arena commands

  final public static String COMMAND_RELOAD_POLICIES = "cmd.reload.policies";

  /**
   * The last segment of these values joins words with underscores, as in "delete_obj_count".
   */
  final public static String COMMAND_ADD_DELETE_OBJ = "cmd.add.delete_obj";

  final public static String COMMAND_UPDATE_DELETE_OBJ_COUNT =
      "cmd.update.delete_obj_count";

  /**
   * The four icon values follow "icon.policy.<action>.<state>", with action delete or edit and
   * state enabled or disabled.
   */
  final public static String POLICY_DELETE_ICON_ENABLED =
      "icon.policy.delete.enabled";

  final public static String POLICY_DELETE_ICON_DISABLED =
      "icon.policy.delete.disabled";

  final public static String POLICY_EDIT_ICON_ENABLED =
      "icon.policy.edit.enabled";

  final public static String POLICY_EDIT_ICON_DISABLED =
      "icon.policy.edit.disabled";

  /**
   * These two values share the "file.backup." prefix, while COMMAND_FILE_BACKUP is
   * "cmd.file.backup".
   */
  final public static String ENABLE_FILE_BACKUP = "file.backup.enable";

  final public static String DISABLE_FILE_BACKUP = "file.backup.disable";

  final public static String DETAILS_VIEW_COLUMN_WIDTHS_SAVE =
      "details_view.column.widths.save";

  /**
   * These two values begin with a capital letter; String equality is case-sensitive, so a
   * lower-case spelling would not match them.
   */
  final public static String AUTO_FEATURE_KEY_SYNC_DISABLED =
      "Automatic.feature.key.synchronization.disabled";

  final public static String AUTO_FEATURE_KEY_SYNC_ENABLED =
      "Automatic.feature.key.synchronization.enabled";

  public static final String CREATE_ACCESS_POTAL_POLICY =
      "policy.access.portal.create";

  public static final String EVENT_OS_COMPAT_MODE_CHANGED =
      "os.compat.mode.changed";

  /**
   * Like the policy keys above, the value puts the policy type before the action ("changed").
   */
  public static final String MGMT_PORT_POLICY_CHANGED =
      "policy.mgmt_port.changed";

}
