/*
 * Defines the string values that name UI events and commands, grouped by subject. UIEvent
 * implements this interface, so these names are also reachable unqualified through UIEvent and its
 * subclasses. The constants are compile-time constants, so their values are copied into the
 * classes that use them, and changing one means recompiling those classes. Every value here
 * differs from every other. A new key that reused a value would be indistinguishable from the old
 * one in UIEvent.getEvent.
 */
package com.oblato.vpm.ui.event;

/**
 * UIEventConst is a interface for all dynamic events used by UI classes.
 */ 
public interface UIEventConst {
  // =========================================================
  // Event strings
  // =========================================================
  public static final String EVENT_ARENA_VIEW =         "arena.view";
  /**
   * The value "table.order" does not follow from the constant's name, so use the constant rather
   * than a string built from the name.
   */
  public static final String EVENT_AUTO_ORDER =         "table.order";

  /**
   * The three outcomes of an auto-order run share the "auto.order." prefix. They are distinct from
   * COMMAND_AUTO_ORDER and from the bare AUTO_ORDER further down.
   */
  public static final String AUTO_ORDER_START =         "auto.order.start";
  public static final String AUTO_ORDER_DONE =          "auto.order.done";
  public static final String AUTO_ORDER_ERROR =         "auto.order.error";

  public static final String EVENT_STATUSBAR_MESSAGE =  "main.statusbar.message";

  public static final String BUILD_MAIN_UI =            "build.main.ui";

  /**
   * These VPN "any" policy values put the tunnel kind first, unlike the policy.* values further
   * down.
   */
  public static final String CREATE_BOVPN_ANY_POLICY = "bovpn.policy.any.create";
  public static final String CREATE_MUVPN_ANY_POLICY = "muvpn.policy.any.create";

  /**
   * Both values sit under "main.ui."; the mode value is used exactly as written.
   */
  public static final String EVENT_READ_ONLY =          "main.ui.readonly";
  public static final String EVENT_MODE_CHANGE =        "main.ui.114mode";
  // =========================================================
  // Command strings
  // =========================================================
  public static final String COMMAND_ARENA_VIEW =       "cmd.arena.view";
  /**
   * These command values carry a "cmd." prefix; the policy and license keys under the same heading
   * do not.
   */
  public static final String COMMAND_AUTO_ORDER =       "cmd.auto.order";
 
  public static final String COMMAND_FILE_BACKUP =      "cmd.file.backup";
  
  /**
   * Each policy kind has a create/delete pair. Only L2TP also has an update key, and SSL VPN has
   * an extra delete key for its users policy.
   */
  public static final String CREATE_WG_AUTH_POLICY = "policy.wg_auth.create";
  public static final String CREATE_PPTP_POLICY = "policy.pptp.create";
  public static final String DELETE_WG_AUTH_POLICY = "policy.wg_auth.delete";
  public static final String DELETE_PPTP_POLICY = "policy.pptp.delete";
  public static final String CREATE_IPSEC_POLICY = "policy.ipsec.create";
  public static final String DELETE_IPSEC_POLICY = "policy.ipsec.delete";
  public static final String CREATE_SSLVPN_POLICY = "policy.sslvpn.create";
  public static final String DELETE_SSLVPNUSERS_POLICY = "policy.sslvpnusers.delete";
  public static final String DELETE_SSLVPN_POLICY = "policy.sslvpn.delete";
  public static final String CREATE_L2TP_POLICY = "policy.l2tp.create";
  public static final String DELETE_L2TP_POLICY = "policy.l2tp.delete";
  public static final String UPDATE_L2TP_POLICY = "policy.l2tp.update";
  public static final String CREATE_GWC_POLICY = "policy.gwc.create";
  public static final String DELETE_GWC_POLICY = "policy.gwc.delete";

  /**
   * A base value plus valid and invalid variants that extend it with a dotted suffix.
   */
  public static final String LICENSE_COMPLIANCE = "license.compliance";
  public static final String LICENSE_COMPLIANCE_VALID = "license.compliance.valid";
  public static final String LICENSE_COMPLIANCE_INVALID = "license.compliance.invalid";
  public static final String DVCP_DELETE_PROPS = "dvcp.all.delete"; 
  public static final String DIALOG_ADD_POLICIES = "dialog.policies.add";
  /**
   * POLICY_MODIFY_DONE extends POLICY_MODIFY's value with ".done". The move values use camel case
   * ("moveUp", "moveDown") after the dot.
   */
  public static final String POLICY_VIEW =              "policy.view";
  public static final String POLICY_MODIFY =            "policy.modify";
  public static final String POLICY_DELETE =            "policy.delete";
  public static final String POLICY_MOVE_UP =           "policy.moveUp";
  public static final String POLICY_MOVE_DOWN =         "policy.moveDown";
  public static final String POLICY_MODIFY_DONE =       "policy.modify.done";

  public static final String FILE_NAME_CHANGE =         "file.name.change";

  /**
   * File open and save each have a family of keys: dialog, start, done, error, status, progress
   * and total progress. The action keys break the naming pattern: OPEN_FILE is "open.file" but
   * SAVE_FILE is "file.save".
   */
  public static final String DIALOG_OPEN_FILE =         "dialog.file.open";
  public static final String FILE_OPEN_START =          "file.open.start";
  public static final String FILE_OPEN_AFTER_LOADING_XML = "file.open.after.loading.xml";
  public static final String FILE_OPEN_DONE =           "file.open.done";
  public static final String OPEN_FILE =                "open.file";
  public static final String NEW_FILE =                 "new.file";
  public static final String FILE_OPEN_ERROR =          "file.open.error";
  public static final String FILE_OPEN_STATUS =         "file.open.status";
  public static final String FILE_OPEN_PROGRESS =       "file.open.progress";
  public static final String FILE_OPEN_TOTAL_PROGRESS = "file.open.total.progress";
  public static final String DIALOG_SAVE_FILE =         "dialog.file.save";
  public static final String FILE_SAVE_START =          "file.save.start";
  public static final String FILE_SAVE_DONE =           "file.save.done";
  public static final String SAVE_FILE =                "file.save";
  public static final String FILE_SAVE_ERROR =          "file.save.error";
  public static final String FILE_SAVE_STATUS =         "file.save.status";
  public static final String FILE_SAVE_PROGRESS =       "file.save.progress";
  public static final String FILE_SAVE_TOTAL_PROGRESS = "file.save.total.progress";

  /**
   * The template keys mirror the file family with the same split: OPEN_TEMPLATE is "open.template"
   * but SAVE_TEMPLATE is "template.save". The convert and restriction keys have no file
   * counterpart.
   */
  public static final String DIALOG_OPEN_TEMPLATE =     "dialog.template.open";
  public static final String TEMPLATE_OPEN_START =      "template.open.start";
  public static final String TEMPLATE_OPEN_DONE =       "template.open.done";
  public static final String OPEN_TEMPLATE =            "open.template";
  public static final String NEW_TEMPLATE =             "new.template";
  public static final String TEMPLATE_OPEN_ERROR =      "template.open.error";
  public static final String TEMPLATE_OPEN_STATUS =     "template.open.status";
  public static final String TEMPLATE_OPEN_PROGRESS =   "template.open.progress";
  public static final String TEMPLATE_OPEN_TOTAL_PROGRESS = "template.open.total.progress";
  public static final String TEMPLATE_CONVERT_DONE =    "template.convert.done";
  public static final String TEMPLATE_RESTRICTION_CHANGE = "template.restriction.change";
  public static final String DIALOG_SAVE_TEMPLATE =     "dialog.template.save";
  public static final String TEMPLATE_SAVE_START =      "template.save.start";
  public static final String TEMPLATE_SAVE_DONE =       "template.save.done";
  public static final String SAVE_TEMPLATE =            "template.save";
  public static final String TEMPLATE_SAVE_ERROR =      "template.save.error";
  public static final String TEMPLATE_SAVE_STATUS =     "template.save.status";
  public static final String TEMPLATE_SAVE_PROGRESS =   "template.save.progress";
  public static final String TEMPLATE_SAVE_TOTAL_PROGRESS = "template.save.total.progress";

  /**
   * Firebox and URL open/save have only dialog, start and done keys, with no error, status or
   * progress members.
   */
  public static final String DIALOG_OPEN_FIREBOX =      "dialog.firebox.open";
  public static final String FIREBOX_OPEN_START =       "firebox.open.start";
  public static final String FIREBOX_OPEN_DONE =        "firebox.open.done";
  public static final String DIALOG_SAVE_FIREBOX =      "dialog.firebox.save";
  public static final String FIREBOX_SAVE_START =       "firebox.save.start";
  public static final String FIREBOX_SAVE_DONE =        "firebox.save.done";
  
  public static final String DIALOG_OPEN_URL =          "dialog.open.url";
  public static final String URL_OPEN_START =           "url.open.start";
  public static final String URL_OPEN_DONE =            "url.open.done";
  public static final String DIALOG_SAVE_URL =          "dialog.save.url";
  public static final String URL_SAVE_START =           "url.save.start";
  public static final String URL_SAVE_DONE =            "url.save.done";
  
  /**
   * Device operations come as start/done pairs. The managed-flag values drop "GET" and use
   * underscores, as in "firebox.dvcp_managed_flag.start".
   */
  public static final String FIREBOX_BACKUP_START =     "firebox.backup.start";
  public static final String FIREBOX_BACKUP_DONE =      "firebox.backup.done";
  public static final String FIREBOX_RESTORE_START =    "firebox.restore.start";
  public static final String FIREBOX_RESTORE_DONE =     "firebox.restore.done";
  public static final String FIREBOX_REBOOT_START =     "firebox.reboot.start";
  public static final String FIREBOX_REBOOT_DONE =      "firebox.reboot.done";
  public static final String FIREBOX_UPGRADE_START =    "firebox.upgrade.start";
  public static final String FIREBOX_UPGRADE_DONE =     "firebox.upgrade.done";
  public static final String FIREBOX_CHANGE_PASSPHRASES_START = "firebox.change_passphrases.start";
  public static final String FIREBOX_CHANGE_PASSPHRASES_DONE = "firebox.change_passphrases.done";
  public static final String FIREBOX_EXPIRE_LEASE_START = "firebox.expire_lease.start";
  public static final String FIREBOX_EXPIRE_LEASE_DONE = "firebox.expire_lease.done";
  public static final String FIREBOX_GET_DVCP_MANAGED_FLAG_START = "firebox.dvcp_managed_flag.start";
  public static final String FIREBOX_GET_DVCP_MANAGED_FLAG_DONE = "firebox.dvcp_managed_flag.done";

  /**
   * Application lifecycle values share the "app." prefix.
   */
  public static final String APP_LAUNCH =               "app.launch";
  public static final String APP_EXIT =                 "app.exit";
  public static final String APP_SET_LAST_FILE =        "app.set.last.file";

  /**
   * "config.versionChanged" keeps camel case in the value, unlike "config.modified".
   */
  public static final String CONFIG_MODIFIED =          "config.modified";
  public static final String CONFIG_VERSION_CHANGED =   "config.versionChanged";

  /**
   * The cleanup value is "main.toolbar.config.clean", which does not follow from the constant's
   * name.
   */
  public static final String EVENT_MAIN_TOOLBAR_REFRESH =  "main.toolbar.refresh";
  public static final String EVENT_MAIN_TOOLBAR_POLICY_GEN = "main.toolbar.policygen";
  public static final String EVENT_MAIN_TOOLBAR_CLEANUP = "main.toolbar.config.clean";
  public static final String CONFIG_EXEC =              "config.exec";

  /**
   * These four values are plain words with no dotted prefix, so a clash has to be checked against
   * the full string of every key here. AUTO_ORDER ("auto") is a different value from
   * EVENT_AUTO_ORDER and COMMAND_AUTO_ORDER.
   */
  public static final String LARGE_ICONS =              "large";
  public static final String DETAILS =                  "details";
  public static final String AUTO_ORDER =               "auto";
  public static final String MANUAL_ORDER =             "manual";
  
  /**
   * More "cmd." values, declared apart from the command block near the top.
   */
  public static final String COMMAND_RELOAD_POLICIES =  "cmd.reload.policies";
  public static final String COMMAND_ADD_DELETE_OBJ =   "cmd.add.delete_obj";
  public static final String COMMAND_UPDATE_DELETE_OBJ_COUNT = "cmd.update.delete_obj_count";

  /**
   * Enabled/disabled pairs per policy icon, each value starting "icon.policy." followed by the
   * action.
   */
  public static final String POLICY_DELETE_ICON_ENABLED = "icon.policy.delete.enabled";
  public static final String POLICY_DELETE_ICON_DISABLED = "icon.policy.delete.disabled";
  public static final String POLICY_EDIT_ICON_ENABLED = "icon.policy.edit.enabled";
  public static final String POLICY_EDIT_ICON_DISABLED = "icon.policy.edit.disabled";
  
  /**
   * Enable and disable share the "file.backup." prefix. The column-width value uses an underscore
   * in "details_view".
   */
  public static final String ENABLE_FILE_BACKUP = "file.backup.enable";
  public static final String DISABLE_FILE_BACKUP = "file.backup.disable";
  public static final String DETAILS_VIEW_COLUMN_WIDTHS_SAVE = "details_view.column.widths.save";

  /**  EVENT for auto feature key disabled */
  public static final String AUTO_FEATURE_KEY_SYNC_DISABLED = "Automatic.feature.key.synchronization.disabled";
  
  /**  EVENT for auto feature key enabled */
  public static final String AUTO_FEATURE_KEY_SYNC_ENABLED = "Automatic.feature.key.synchronization.enabled";

}
