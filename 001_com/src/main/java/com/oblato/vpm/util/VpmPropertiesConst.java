/*
 * String keys and fixed values used to look up and store application properties, plus three paths
 * computed from JVM system properties. Most keys are dotted lowercase segments, and many are built
 * by concatenation: MAIN_TOOLBAR_REFRESH + DOT_SHOW gives "main.toolbar.refresh.show". The
 * computed paths call System.getProperty once, when the interface is initialized. Later changes to
 * those system properties are therefore not seen. If a property is unset, Java string
 * concatenation puts the text "null" in its place, giving for example "null\muvpn".
 */
package com.oblato.vpm.util;

// **************************************************************************
/**
 * This class defines all of the constants and static
 * variables used to define indexes into the VPM
 * properties class, VpmProperties
 *
 */
// **************************************************************************

public interface VpmPropertiesConst
{
    // Format controls. Don't change.
    public static final String SHOW = "show";
    /**
     * Separator for every derived key below, so changing it changes all of them at once.
     */
    public static final String DOT = ".";
    /**
     * Suffix that forms the ".show" variant of a key, for example MAIN_TOOLBAR_CLEANUP_SHOW =
     * "main.toolbar.config.clean.show".
     */
    public static final String DOT_SHOW = DOT + SHOW;

    // environment variables and those derived from them.
    public static final String ENV_APPDATA_COMMON_TOP = "APPDATA_COMMON_TOP";
    /**
     * Read as a system property name by KEYTOOL_PATH, and by WGDLInfo to locate bin/wgdlinfo.exe.
     */
    public static final String ENV_COMMON_TOP = "COMMON_TOP";
    public static final String ENV_SYSDATA_TOP = "SYSDATA_TOP";
    /**
     * Like its neighbours, this is the name of a setting, not a directory path.
     */
    public static final String ENV_INSTALL_TOP = "INSTALL_TOP";
    public static final String ENV_APPDATA_TOP = "APPDATA_TOP";
    public static final String ENV_APPDOCS_TOP = "APPDOCS_TOP";
    /**
     * System property that supplies the base directory for MUVPN_TOP_DIR and L2TP_TOP_DIR.
     */
    public static final String ENV_APPDOCS_COMMON_TOP = "APPDOCS_COMMON_TOP";

    // computed values
    public static final String MUVPN_TOP_DIR = System.getProperty(ENV_APPDOCS_COMMON_TOP) + "\\muvpn";
    /**
     * Resolved at the same moment and in the same way as MUVPN_TOP_DIR, with "\l2tp" appended.
     */
    public static final String L2TP_TOP_DIR = System.getProperty(ENV_APPDOCS_COMMON_TOP) + "\\l2tp";
    /**
     * This is the standard system property name for the running JRE's version, not a version
     * string. KEYTOOL_PATH inserts that version after "j2re" to build the keytool path.
     */
    public static final String JRE_VERSION = "java.version";

    // computed values
    public static final String KEYTOOL_PATH = System.getProperty(ENV_COMMON_TOP) + "\\..\\java\\j2re" +
                                                    System.getProperty(JRE_VERSION) + "\\bin\\keytool.exe";

    // privately generated information
    public static final String MAIN_FRAME_POS_X = "main.frame.pos.x";
    /**
     * The four main.frame keys hold the main window's position and size, one coordinate per key.
     */
    public static final String MAIN_FRAME_POS_Y = "main.frame.pos.y";
    public static final String MAIN_FRAME_DIM_X = "main.frame.dim.x";
    public static final String MAIN_FRAME_DIM_Y = "main.frame.dim.y";

    // configuration variables and those derived from them
    public static final String CONFIG_HISTORY = "config.history";
    /**
     * Derived key "config.history.size".
     */
    public static final String CONFIG_HISTORY_SIZE = CONFIG_HISTORY + DOT + "size";
    public static final String CONFIG_FILE_BACKUP = "config.file.backup";
    public static final String MAIN_NAVTREE_DIVIDER = "main.navtree.divider";
    public static final String MAIN_NAVVIEW_DIVIDER = "main.navview.divider";
    public static final String MAIN_MENU_FILE_OPEN_URL = "main.menu.file.open.url";
    public static final String MAIN_MENU_FILE_RESTORE_PATH = "main.menu.file.restore.path";
    /**
     * Unlike most keys here, LOOK_AND_FEEL and INSTALL_DIR are single mixed-case words rather than
     * dotted lowercase.
     */
    public static final String LOOK_AND_FEEL = "LookAndFeel";
    public static final String INSTALL_DIR = "InstallDir";
    /**
     * Has the same text as Java's working-directory system property. WGLogger reads it from
     * VpmProperties as the fallback log directory when ENV_APPDATA_COMMON_TOP is unset.
     */
    public static final String USER_DIR = "user.dir";
    public static final String CONFIG_EXEC = "event.config.exec";
    /**
     * The key text is "TRACE", not a dotted name.
     */
    public static final String LOGGING = "TRACE";

    // debug values
    public static final String DEBUG_MUVPN_RANGES = "debug.muvpn.ranges";

    // MAIN Window -> Navigation Panel identifiers
    public static final String MAIN_NAVTREE_POLICIES = "main.navtree.policies";
    public static final String MAIN_NAVTREE_INTERFACES = "main.navtree.interfaces";

    public static final String MAIN_NAVTREE = "main.navtree";

    // MAIN Window -> NavView Panel identifiers
    public static final String MAIN_NAVVIEW = "main.navview";

    // MAIN Window -> Arena Panel identifiers
    public static final String ARENA_VIEW = "arena.view";
    /**
     * ARENA_VIEW_LARGE_ICONS and ARENA_VIEW_DETAILS are the values stored under ARENA_VIEW, not
     * keys themselves.
     */
    public static final String ARENA_VIEW_LARGE_ICONS = "large";
    public static final String ARENA_VIEW_DETAILS = "details";

    // MAIN Window -> Arena Popup menu identifiers
    public static final String ARENA_SHOW_HIDDEN = "arena.hidden.show";

    // Table ordering
    public static final String TABLE_ORDER = "table.order";
    /**
     * TABLE_AUTO_ORDER and TABLE_MANUAL_ORDER are the two values for TABLE_ORDER.
     */
    public static final String TABLE_AUTO_ORDER = "auto";
    public static final String TABLE_MANUAL_ORDER = "manual";

    // MAIN Window -> ToolBar
    public static final String MAIN_TOOLBAR = "main.toolbar";

    public static final String MAIN_TOOLBAR_REFRESH = MAIN_TOOLBAR + DOT + "refresh";
    /**
     * The name puts SHOW before REFRESH, but the value still ends in ".show", like the other
     * toolbar flags.
     */
    public static final String MAIN_TOOLBAR_SHOW_REFRESH = MAIN_TOOLBAR_REFRESH + DOT_SHOW;

    public static final String MAIN_TOOLBAR_POLICYGEN = MAIN_TOOLBAR + DOT + "policygen";
    public static final String MAIN_TOOLBAR_POLICYGEN_SHOW = MAIN_TOOLBAR_POLICYGEN + DOT_SHOW;

    /**
     * The key segment is "config.clean", so the full key is "main.toolbar.config.clean".
     */
    public static final String MAIN_TOOLBAR_CLEANUP = MAIN_TOOLBAR + DOT + "config.clean";
    public static final String MAIN_TOOLBAR_CLEANUP_SHOW = MAIN_TOOLBAR_CLEANUP + DOT_SHOW;

    // Fonts identifiers

    public static final String FONT_NAME = "font.name";
    public static final String FONT_STYLE = "font.style";
    public static final String FONT_SIZE = "font.size";

    // License feature colors
    public static final String FEATURE_DEFAULT_COLOR = "license.feature.color";
    public static final String FEATURE_EXPIRED_COLOR = "license.feature.expired.color";

    // Firebox list identifier
    public static final String FIREBOX_LIST = "firebox.list";

    // RegExp for values interpreted as "true" and "false".
    // enable[d]? and disable[d]? accept both the plain and the past tense form.
    public static final String REGEX_IS_TRUE = "y|yes|yep|1|true|on|enable[d]?";
    /**
     * With String.matches the whole input must equal one alternative. Matching is case-sensitive,
     * so "Yes" only matches if the caller lowercases it first.
     */
    public static final String REGEX_IS_FALSE = "n|no|nope|0|false|off|disable[d]?";
    /**
     * The alternation joined by "|" accepts any single token from either list. This lets a caller
     * check that a value is a recognised boolean before deciding which way it goes.
     */
    public static final String REGEX_IS_BOOL = REGEX_IS_TRUE + "|" + REGEX_IS_FALSE;

    // static Default File Path for Open File dialog
    public static final String LAST_VISITED_PATH = "last.visited.path";

    // sorter log
    public static final String SORTER_LOG = "sorter.log";

    // program flags
    public static final String CONVERT_90_BOVPN_CONSOLIDATE = "config.convert.90.bovpn.consolidate";
    public static final String REVISION_HISTORY_SIZE = "revision.history.size";
    
    // Common Highlighting items
    public static final String POLICY_HIGHLIGHT_GLOBAL = "policy.highlight.global";

    // Highlighting items for Normal Policies
    public static final String POLICY_HIGHLIGHT_NORMAL = "policy.highlight.normal";
    /**
     * The four highlight groups (normal, bovpn, mixed, dvcp) each derive a ".textcolor" key and a
     * ".backcolor" key from their base, for example "policy.highlight.normal.textcolor".
     */
    public static final String POLICY_HIGHLIGHT_NORMAL_TEXTCOLOR = POLICY_HIGHLIGHT_NORMAL + ".textcolor";
    public static final String POLICY_HIGHLIGHT_NORMAL_BACKCOLOR = POLICY_HIGHLIGHT_NORMAL + ".backcolor";

    // Highlighting items for BOVPN Policies
    public static final String POLICY_HIGHLIGHT_BOVPN = "policy.highlight.bovpn";
    public static final String POLICY_HIGHLIGHT_BOVPN_TEXTCOLOR = POLICY_HIGHLIGHT_BOVPN + ".textcolor";
    public static final String POLICY_HIGHLIGHT_BOVPN_BACKCOLOR = POLICY_HIGHLIGHT_BOVPN + ".backcolor";

    // Highlighting items for Mixed Mode Policies
    public static final String POLICY_HIGHLIGHT_MIXED = "policy.highlight.mixed";
    public static final String POLICY_HIGHLIGHT_MIXED_TEXTCOLOR = POLICY_HIGHLIGHT_MIXED + ".textcolor";
    public static final String POLICY_HIGHLIGHT_MIXED_BACKCOLOR = POLICY_HIGHLIGHT_MIXED + ".backcolor";

    // Highlighting items for Default VPN Client Policies
    public static final String POLICY_HIGHLIGHT_DVCP = "policy.highlight.dvcp";
    public static final String POLICY_HIGHLIGHT_DVCP_TEXTCOLOR = POLICY_HIGHLIGHT_DVCP + ".textcolor";
    public static final String POLICY_HIGHLIGHT_DVCP_BACKCOLOR = POLICY_HIGHLIGHT_DVCP + ".backcolor";

    // Special flags
    public static final String SHOW_XAUTH_SETTNG_FOR_BOVPN = "ShowXAuthSettingForBovpn";

    // SortTable Firewall settings
    public static final String FIREWALL_COL_ORDER = "firewall.col.order";
    /**
     * One key per firewall table column, all under the "firewall.col." prefix.
     */
    public static final String FIREWALL_COL_ACTION = "firewall.col.action";
    public static final String FIREWALL_COL_POLICY_NAME = "firewall.col.policy_name";
    public static final String FIREWALL_COL_POLICY_TYPE = "firewall.col.policy_type";
    public static final String FIREWALL_COL_FROM = "firewall.col.from";
    public static final String FIREWALL_COL_TO = "firewall.col.to";
    public static final String FIREWALL_COL_PORT = "firewall.col.port";
    public static final String FIREWALL_COL_PBR = "firewall.col.pbr";
    public static final String FIREWALL_COL_APP_CONTROL = "firewall.col.app_control";
    public static final String FIREWALL_COL_TAGS = "firewall.col.tags";

    // SortTable MUVPN settings
    public static final String MUVPN_COL_ORDER = "muvpn.col.order";
    /**
     * The MUVPN table has a group column in place of the firewall table's from, to and pbr
     * columns.
     */
    public static final String MUVPN_COL_ACTION = "muvpn.col.action";
    public static final String MUVPN_COL_POLICY_NAME = "muvpn.col.policy_name";
    public static final String MUVPN_COL_POLICY_TYPE = "muvpn.col.policy_type";
    public static final String MUVPN_COL_GROUP = "muvpn.col.group";
    public static final String MUVPN_COL_PORT = "muvpn.col.port";
    public static final String MUVPN_COL_APP_CONTROL = "muvpn.col.app_control";
    public static final String MUVPN_COL_TAGS = "muvpn.col.tags";

}
// end interface definition
