/*
 * Collects the property keys, fixed values and derived paths the application shares, as constants
 * of an interface that any class can reach directly or by implementing it. Most entries are plain
 * key names for a properties store. Several keys are built by appending a suffix such as ".show",
 * ".textcolor" or ".backcolor" to a base key, so renaming a base key renames every key built from
 * it. The directory and tool paths are computed once, when the interface is first initialized,
 * from JVM system properties, so those properties must be set before any class first reads one of
 * these path fields.
 */
package com.oblato.vpm.util;

public interface VpmPropertiesConst
{
	// useful strings
	public static final String SHOW = "show";
	public static final String DOT = ".";
	/**
	 * Evaluates to ".show"; the toolbar keys below spell the same suffix out as a literal, e.g.
	 * MAIN_TOOLBAR_SHOW_REFRESH is "main.toolbar.refresh.show".
	 */
	public static final String DOT_SHOW = DOT + SHOW;

	// environment variables
	public static final String ENV_APPDATA_COMMON_TOP = "APPDATA_COMMON_TOP";
	public static final String ENV_COMMON_TOP = "COMMON_TOP";
	public static final String ENV_SYSDATA_TOP = "SYSDATA_TOP";
	public static final String ENV_INSTALL_TOP = "INSTALL_TOP";
	public static final String ENV_APPDATA_TOP = "APPDATA_TOP";
	public static final String ENV_APPDOCS_TOP = "APPDOCS_TOP";
	public static final String ENV_APPDOCS_COMMON_TOP = "APPDOCS_COMMON_TOP";

	/**
	 * Joins the parts with a literal backslash, giving a Windows-style path; if APPDOCS_COMMON_TOP
	 * is unset, getProperty returns null and string concatenation yields a path beginning with the
	 * text "null".
	 */
	public static final String MUVPN_TOP_DIR = 
		System.getProperty( ENV_APPDOCS_COMMON_TOP ) + "\\muvpn";

	public static final String L2TP_TOP_DIR = 
		System.getProperty( ENV_APPDOCS_COMMON_TOP ) + "\\l2tp";

	public static final String JRE_VERSION = "java.version";
	/**
	 * Builds COMMON_TOP\..\java\jre<version>\bin\keytool.exe, a jre folder beside the common
	 * directory named after the running JVM's version with everything from the first "-" removed;
	 * for a java.version of "x.y-z" the folder is "jrex.y". This runs during interface
	 * initialization, so an exception here makes the whole interface fail to initialize.
	 */
	public static final String KEYTOOL_PATH =
		System.getProperty( ENV_COMMON_TOP ) + 
		"\\..\\java\\jre" + 
		_shortenJreVersion( System.getProperty( JRE_VERSION )) +
		"\\bin\\keytool.exe";
	
	// main frame
	public static final String MAIN_FRAME_POS_X = "main.frame.pos.x";
	public static final String MAIN_FRAME_POS_Y = "main.frame.pos.y";
	public static final String MAIN_FRAME_DIM_X = "main.frame.dim.x";
	public static final String MAIN_FRAME_DIM_Y = "main.frame.dim.y";
	
	// config
	public static final String CONFIG_HISTORY = "config.history";
	public static final String CONFIG_HISTORY_SIZE = CONFIG_HISTORY + ".size";
	public static final String CONFIG_FILE_BACKUP = "config.file.backup";
	
	// main frame
	public static final String MAIN_NAVTREE_DIVIDER = "main.navtree.divider";
	public static final String MAIN_NAVVIEW_DIVIDER = "main.navview.divider";
	public static final String MAIN_MENU_FILE_OPEN_URL = "main.menu.file.open.url";
	public static final String MAIN_MENU_FILE_RESTORE_PATH = "main.menu.file.restore.path";
	
	// application
	public static final String LOOK_AND_FEEL = "LookAndFeel";
	public static final String INSTALL_DIR = "InstallDir";
	/**
	 * "user.dir" is the standard JVM property for the working directory, and WGLogger falls back
	 * to it for the log file location when the common application data key is unset.
	 */
	public static final String USER_DIR = "user.dir";
	
	// configuration related
	public static final String CONFIG_EXEC = "event.config.exec";
	
	// miscellaneous
	public static final String LOGGING = "TRACE";
	public static final String DEBUG_MUVPN_RANGES = "debug.muvpn.ranges";
	
	// nav tree
	public static final String MAIN_NAVTREE_POLICIES = "main.navtree.policies";
	public static final String MAIN_NAVTREE_INTERFACES = "main.navtree.interfaces";
	public static final String MAIN_NAVTREE = "main.navtree";
	
	// nav view
	public static final String MAIN_NAVVIEW = "main.navview";
	
	// arena view layout
	public static final String ARENA_VIEW = "arena.view";
	/**
	 * Unlike the dotted keys around them, this constant and the next are short plain words rather
	 * than key names.
	 */
	public static final String ARENA_VIEW_LARGE_ICONS = "large";
	public static final String ARENA_VIEW_DETAILS = "details";
	
	// arena table columns
	public static final String ARENA_SHOW_HIDDEN = "arena.hidden.show";
	public static final String TABLE_ORDER = "table.order";
	public static final String TABLE_AUTO_ORDER = "auto";
	public static final String TABLE_MANUAL_ORDER = "manual";
    
	// main frame toolbar
	public static final String MAIN_TOOLBAR = "main.toolbar";
	public static final String MAIN_TOOLBAR_REFRESH = MAIN_TOOLBAR + ".refresh";
	public static final String MAIN_TOOLBAR_SHOW_REFRESH = MAIN_TOOLBAR_REFRESH + ".show";
	public static final String MAIN_TOOLBAR_POLICYGEN =
		MAIN_TOOLBAR + ".policygen";
	public static final String MAIN_TOOLBAR_POLICYGEN_SHOW =
		MAIN_TOOLBAR_POLICYGEN + ".show";
	public static final String MAIN_TOOLBAR_CLEANUP =
		MAIN_TOOLBAR + ".config.clean";
	public static final String MAIN_TOOLBAR_CLEANUP_SHOW =
		MAIN_TOOLBAR_CLEANUP + ".show";
	
	// fonts
	public static final String FONT_NAME = "font.name";
	public static final String FONT_STYLE = "font.style";	
	public static final String FONT_SIZE = "font.size";	
	
	// license features
	public static final String FEATURE_DEFAULT_COLOR = "license.feature.color";
	public static final String FEATURE_EXPIRED_COLOR = "license.feature.expired.color";
	
	// Firebox list
	public static final String FIREBOX_LIST = "firebox.list";
	
	// regular expressions
	public static final String REGEX_IS_TRUE = "y|yes|yep|1|true|on|enable[d]?";
	public static final String REGEX_IS_FALSE = "n|no|nope|0|false|off|disable[d]?";
	/**
	 * Joining the two lists with a top-level "|" keeps every alternative intact, so the combined
	 * pattern accepts exactly the words either list accepts, e.g. "off" or "enabled".
	 */
	public static final String REGEX_IS_BOOL = REGEX_IS_TRUE + "|" + REGEX_IS_FALSE;
	
	public static final String LAST_VISITED_PATH = "last.visited.path";
	public static final String SORTER_LOG = "sorter.log";
	public static final String CONVERT_90_BOVPN_CONSOLIDATE = "config.convert.90.bovpn.consolidate";
	
	public static final String REVISION_HISTORY_SIZE = "revision.history.size";
	
	// highlight policies
	public static final String POLICY_HIGHLIGHT_GLOBAL = "policy.highlight.global";
	
	// normal
	public static final String POLICY_HIGHLIGHT_NORMAL = "policy.highlight.normal";
	/**
	 * Each highlight category derives its two keys the same way, e.g.
	 * "policy.highlight.normal.textcolor" and "policy.highlight.normal.backcolor".
	 */
	public static final String POLICY_HIGHLIGHT_NORMAL_TEXTCOLOR = POLICY_HIGHLIGHT_NORMAL + ".textcolor";
	public static final String POLICY_HIGHLIGHT_NORMAL_BACKCOLOR = POLICY_HIGHLIGHT_NORMAL + ".backcolor";
	
	// bovpn
	public static final String POLICY_HIGHLIGHT_BOVPN = "policy.highlight.bovpn";
	public static final String POLICY_HIGHLIGHT_BOVPN_TEXTCOLOR = POLICY_HIGHLIGHT_BOVPN + ".textcolor";
	public static final String POLICY_HIGHLIGHT_BOVPN_BACKCOLOR = POLICY_HIGHLIGHT_BOVPN + ".backcolor";
	
	// mixed
	public static final String POLICY_HIGHLIGHT_MIXED = "policy.highlight.mixed";
	public static final String POLICY_HIGHLIGHT_MIXED_TEXTCOLOR = POLICY_HIGHLIGHT_MIXED + ".textcolor";
	public static final String POLICY_HIGHLIGHT_MIXED_BACKCOLOR = POLICY_HIGHLIGHT_MIXED + ".backcolor";
	
	// dvcp
	public static final String POLICY_HIGHLIGHT_DVCP = "policy.highlight.dvcp";
	public static final String POLICY_HIGHLIGHT_DVCP_TEXTCOLOR = POLICY_HIGHLIGHT_DVCP + ".textcolor";
	public static final String POLICY_HIGHLIGHT_DVCP_BACKCOLOR = POLICY_HIGHLIGHT_DVCP + ".backcolor";
	
	// disabled
	public static final String POLICY_HIGHLIGHT_DISABLED = "policy.highlight.disabled";
	public static final String POLICY_HIGHLIGHT_DISABLED_TEXTCOLOR = POLICY_HIGHLIGHT_DISABLED + ".textcolor";
	public static final String POLICY_HIGHLIGHT_DISABLED_BACKCOLOR = POLICY_HIGHLIGHT_DISABLED + ".backcolor";
	
	// deny
	public static final String POLICY_HIGHLIGHT_DENY = "policy.highlight.deny";
	public static final String POLICY_HIGHLIGHT_DENY_TEXTCOLOR = POLICY_HIGHLIGHT_DENY + ".textcolor";
	public static final String POLICY_HIGHLIGHT_DENY_BACKCOLOR = POLICY_HIGHLIGHT_DENY + ".backcolor";
	
	// allow
	public static final String POLICY_HIGHLIGHT_ALLOW = "policy.highlight.allow";
	public static final String POLICY_HIGHLIGHT_ALLOW_TEXTCOLOR = POLICY_HIGHLIGHT_ALLOW + ".textcolor";
	public static final String POLICY_HIGHLIGHT_ALLOW_BACKCOLOR = POLICY_HIGHLIGHT_ALLOW + ".backcolor";
	
	// BOVPN Discovery
	public static final String SHOW_XAUTH_SETTNG_FOR_BOVPN = "ShowXAuthSettingForBovpn";
	
	//firewall policy table check box
	public static final String FIREWALL_COL_ORDER = "firewall.col.order";
	public static final String FIREWALL_COL_ACTION = "firewall.col.action";
	public static final String FIREWALL_COL_POLICY_NAME = "firewall.col.policy_name";
	public static final String FIREWALL_COL_POLICY_TYPE = "firewall.col.policy_type";
	public static final String FIREWALL_COL_FROM = "firewall.col.from";
	public static final String FIREWALL_COL_TO = "firewall.col.to";
	public static final String FIREWALL_COL_PORT = "firewall.col.port";
	public static final String FIREWALL_COL_PBR = "firewall.col.pbr";
	public static final String FIREWALL_COL_APP_CONTROL = "firewall.col.app_control";
	public static final String FIREWALL_COL_GEO_CONTROL = "firewall.col.geo_control";
	public static final String FIREWALL_COL_TAGS = "firewall.col.tags";
	public static final String FIREWALL_COL_SDWAN = "firewall.col.sdwan";	
	public static final String FIREWALL_COL_SOURCE_PORT = "firewall.col.source_port";
	
	//MUVPN policy table column check boxes
	public static final String MUVPN_COL_ORDER = "muvpn.col.order";
	public static final String MUVPN_COL_ACTION = "muvpn.col.action";
	public static final String MUVPN_COL_POLICY_NAME = "muvpn.col.policy_name";
	public static final String MUVPN_COL_POLICY_TYPE = "muvpn.col.policy_type";
	public static final String MUVPN_COL_GROUP = "muvpn.col.group";
	public static final String MUVPN_COL_PORT = "muvpn.col.port";
	public static final String MUVPN_COL_APP_CONTROL = "muvpn.col.app_control";
	public static final String MUVPN_COL_GEO_CONTROL = "muvpn.col.geo_control";
	public static final String MUVPN_COL_TAGS = "muvpn.col.tags";

	/*
	 * Shortens a Java version string for use in the JRE directory name by
	 * removing anything from the first "-" symbol on.
	 */
	static String _shortenJreVersion( String s_JRE_Version )
	{
		// With no "-", the whole string comes back unchanged; with one, only the part before the
		// first "-" is kept, e.g. "x.y-z" gives "x.y". A null version makes split throw a
		// NullPointerException.
		return s_JRE_Version.split( "-" )[0];
	}
}
