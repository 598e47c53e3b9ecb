/*
 * Supplies the log viewer's shared constants: a static block loads one resource bundle into res
 * and builds the ENG_HASH map of database tags to English text, then every later static field is
 * filled in textual order, either from that bundle (labels, messages, mnemonics, dialog sizes) or
 * from literals (log-type, column, server-type and document codes, query operators, remote method
 * names). Because Java runs static initializers top to bottom, the bundle must be loaded before
 * the first field that reads res. One value is parsed as a double from bundle text, so a
 * non-numeric entry would abort class initialization. Two helper methods at the end convert
 * between the integer log-type codes and their localized display labels.
 */
package com.oblato.logviewer;

import com.oblato.logviewer.util.ResBundUtil;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.TimeZoneUtils;

import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.border.Border;

import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Defines the application specific constants that are loaded from the resource
 * bundle
 */

public class LogViewerConsts {

	// resource bundle
	static ResourceBundle res = null;
	// English names for database tags
	public static HashMap ENG_HASH = null;

	static {
		// Runs before any field below that reads res, because static blocks and static field
		// initializers execute in the order they are written. If this block were moved under a
		// bundle-backed field, that field would be initialized with res still null. The "= null"
		// initializers of res and ENG_HASH sit above the block, so they run first and cannot
		// overwrite what the block sets.
		res = WgResourceBundleLoader.getBundle("com.oblato.logviewer.Resource");
		// Filling ENG_HASH here, during class initialization, means the map is complete before any
		// other class can reach it through LogViewerConsts, since the JVM finishes the static
		// initializer before handing out the class.
		initEnglishResources();
	}

	// make a paired [tag - English string] hash
	public static void initEnglishResources() {
		// Each row is a pair {tag, English text}: index 0 is the lower-case tag and index 1 the
		// text. There are 57 rows in three groups: column tags, view codes and row values. The
		// "subtitle" text carries a {0} placeholder in MessageFormat style, which must be filled
		// in before it is shown. The view tags tr, al, ev, db, pe and srv match the LOG_TYPE_TR
		// and related string codes further down.
		String[][] dbVals = {
				{ "title", "Contoso LogViewer" },
				{ "subtitle", "Data for {0}" },
				{ "copyright", "Copyright (c) 2008, Contoso Ltd." },
				{ "sid", "SID" },
				{ "update_time", "Date-Time" },
				{ "log_type", "Type" },
				{ "msg", "Message" },
				{ "xml_log", "Detailed Message" },
				{ "cluster", "FireCluster" },
				{ "disp", "Disposition" },
				{ "src_ip", "Source IP" },
				{ "src_port", "Source Port" },
				{ "src_intf", "Source Interface" },
				{ "src_ip_nat", "Source IP-NAT" },
				{ "src_port_nat", "Source Port-NAT" },
				{ "dst_ip", "Destination IP" },
				{ "dst_port", "Destination Port" },
				{ "dst_intf", "Destination Interface" },
				{ "dst_ip_nat", "Destination IP-NAT" },
				{ "dst_port_nat", "Destination Port-NAT" },
				{ "policy", "Policy" },
				{ "proxy_act", "Proxy Action" },
				{ "protocol", "Protocol" },
				{ "direction", "Direction" },
				{ "add_info", "Additional Info" },
				{ "detail_info", "Misc. Details" },
				{ "pri", "Priority" },
				{ "proc_id", "Process ID" },
				{ "alarm_name", "Alarm Name" },
				{ "alarm_id", "Alarm ID" },
				{ "alarm_type", "Alarm Type" },
				{ "device", "Device" },
				{ "in_octets", "Bytes Received" },
				{ "out_octets", "Bytes Sent" },
				{"unix_time", "Message Timestamp (s.ms)"},
				{"app", "Application Provider"},
				{ "conn_id", "Connection ID" },
				{ "req_id", "Request ID" },
				{ "mc", "Message Code" },
				{ "rc", "Return Code" },
				{ "rc_abbrev", "RC" },
				{ "pkt_len", "Packet Length" },
				{ "ttl", "TTL" },
				{ "tcp_info", "TCP Info" },

				// views
				{ "tr", "Traffic" },
				{ "al", "Alarm" },
				{ "ev", "Event" },
				{ "db", "Debug" },
				{ "pe", "Statistic" },
				{ "srv", "Server" },

				// row values
				{ "allow", "Allow" },
				{ "deny", "Deny" },
				{ "log", "Log" },
				{ "in", "Incoming" },
				{ "out", "Outgoing" },
				{ "unknown", "Unknown" },
				{ "none", "NONE" }, };

		// save these values (store as a hash for fast retrieval)
		ENG_HASH = new HashMap(60);
		// Copies each row into the map, key from column 0 and value from column 1. put replaces an
		// existing key, so if a tag were listed twice the later English text would win with no
		// warning. Each call builds a brand-new map and then reassigns ENG_HASH, so code that kept
		// a reference to the old map goes on seeing the old contents.
		for (int i = 0; i < dbVals.length; i++) {
			// The map is a raw HashMap, so get returns Object and callers must cast to String.
			// Lookups are case-sensitive, and a tag that is not in the table, for example "ALL" or
			// "total", gets null back from get rather than a default.
			ENG_HASH.put(dbVals[i][0], dbVals[i][1]);
		}
	}

	/**
	 * A String literal assigned to a static final field is a compile-time constant, so the
	 * compiler copies its value into every class that reads it. After editing it, those classes
	 * must be recompiled or they keep the old text.
	 */
	public static final String LV_VERSION = "11.4.1";

	/** the name of the directory containing the help map file */
	public static final String HELP_MAP_DIR = ResBundUtil.getResourceStr(res, "helpMapDir");

	/** string matching pattern (for true) */
	public static final String REGEX_TRUE = "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";

	/** Regex of characters not allowed in query names */
	public static final String REGEX_QUERY_NAME = "[?/\\<>*|:]";
	
	/**
	 * Re-exports the two zone format strings defined in TimeZoneUtils, so code that reads them
	 * through this class uses exactly the values that utility uses. Change them in TimeZoneUtils,
	 * not here.
	 */
	public static final String TIMEZONE_LOCAL_FORMAT = TimeZoneUtils.TIMEZONE_LOCAL_FORMAT;
	public static final String TIMEZONE_UTC_FORMAT = TimeZoneUtils.TIMEZONE_UTC_FORMAT;
	/**
	 * Unlike the literal constants, these three labels are read from the bundle once, when the
	 * class is initialized, and are not inlined into callers. A later change to the bundle's
	 * contents does not reach them until the class is loaded again.
	 */
	public static final String LOCAL_TIME = ResBundUtil.getResourceStr(res, "local_time");
	public static final String DEVICE_TIME = ResBundUtil.getResourceStr(res, "device_time");
	public static final String SERVER_TIME = ResBundUtil.getResourceStr(res, "server_time");
	
	// time zone offset format
	public static final SimpleDateFormat sdf = new SimpleDateFormat(
			"Z");
	
	/**
	 * The default number of records to display on each page.
	 */
	public static final int DEFAULT_PAGE_SIZE = 250;

	// environment variables
	public static final String ENV_APPDATA_COMMON_TOP = "APPDATA_COMMON_TOP";
	/**
	 * Only the names of the environment variables are held here. Their values must be looked up at
	 * run time, for example with System.getenv, which returns null when a variable is not set, so
	 * callers need to handle a missing value.
	 */
	public static final String ENV_COMMON_TOP = "COMMON_TOP";
	public static final String ENV_SYSDATA_TOP = "SYSDATA_TOP";
	public static final String ENV_INSTALL_TOP = "INSTALL_TOP";
	public static final String ENV_APPDATA_TOP = "APPDATA_TOP";
	public static final String ENV_APPDOCS_TOP = "APPDOCS_TOP";
	public static final String ENV_APPDOCS_COMMON_TOP = "APPDOCS_COMMON_TOP";
	

	// record limits
	public static final int MAX_RECORDS_FOR_CLIPBOARD_COPY = 10000;
	/**
	 * These limits are plain int literals and so compile-time constants. Code that reads them gets
	 * the value copied in when it is compiled, so after a change every class that reads them has
	 * to be rebuilt.
	 */
	public static final int MAX_RECORDS_PER_TRANSACTION = 1000;
	public static final int DEFAULT_NUM_RESPONSE_RECORDS = 64;
	public static final int MAX_RECENT_SEARCHES = 10;
	public static final int MAX_LOG_EXCERPT_RECORDS = 100;
	/**
	 * 75,000,000 fits easily in an int, whose maximum is 2,147,483,647. Multiplying it by any
	 * factor above 28 in int arithmetic would overflow, so byte or offset sums built from it
	 * should use long.
	 */
	public static final int MAX_SCROLL_RECORDS   = 75000000; // 75M records for scrolling

	// UI colors
	public static final Color BACKGROUND_DARK_GRAY = new Color(0x66, 0x66, 0x66);
	/**
	 * The hex components give the same value, 138, on all three channels, a neutral gray lighter
	 * than BACKGROUND_DARK_GRAY, which uses 102 (0x66) on each channel.
	 */
	public static final Color BACKGROUND_LIGHT_GRAY = new Color(0x8a, 0x8a, 0x8a);
	/**
	 * A single static Border instance shared by every component that uses this constant. Its
	 * shadow colour is a gray of 63 (0x3f) on each channel, darker than either background gray
	 * above.
	 */
	public final static Border BORDER_DARK_GRAY = new DropShadowBorder(new Color(0x3f, 0x3f, 0x3f), 5);
	/**
	 * In decimal the components are red 102, green 204, blue 255. SECTION_HEADING_DEFAULT below
	 * uses 0, 70, 213, a much darker blue.
	 */
	public static final Color SECTION_HEADING = new Color(0x66, 0xcc, 0xff); // Use cyan blue
																				// for section
																				// titles for dark
																				// background;
	public static final Color SECTION_HEADING_DEFAULT = new Color(0, 70, 213);

	// foreground/background colors
	public static final Color FOREGROUND_WHITE = Color.WHITE;
	/**
	 * These alias java.awt.Color's shared WHITE and BLACK instances, so == against Color.BLACK is
	 * true for FOREGROUND_BLACK.
	 */
	public static final Color FOREGROUND_BLACK = Color.BLACK;
	public static final Color HIGHLIGHT_BACKGROUND = Color.RED;
	/**
	 * HIGHLIGHT_FOREGROUND reads FOREGROUND_BLACK by its simple name. Java rejects such a forward
	 * reference inside static initializers, so this field must stay below FOREGROUND_BLACK.
	 */
	public static final Color HIGHLIGHT_FOREGROUND = FOREGROUND_BLACK;

	// UI Graphics Style: dark background
	public static final boolean isDarkBackground = true;

	// For saved searches
	public static final String SEARCH_EXT = "qry";

	// server connection
	public static final String SERVER_CONNECTION_URL = "https://{0}:4121/wgrpc1-auth";
	/**
	 * SERVER_ADMIN and SERVER_ADMIN_STR are two different strings, one with double underscores on
	 * each side and one without, so equals between them is false. Pick the one the receiving code
	 * compares against.
	 */
	public static final String SERVER_ADMIN = "__admin__";
	public static final String SERVER_ADMIN_STR = "admin";

	// UI Fonts
	public static final Font STATUS_BAR_FONT = new Font("Dialog", Font.BOLD, 10);
	/**
	 * "Dialog" is one of Java's logical font names, which every Java runtime maps to some
	 * installed font, so these Font objects can always be built. The third argument is the point
	 * size: 10 for the status bar and small labels, 12 for the others.
	 */
	public static final Font DIALOG_INFO_FONT = new Font("Dialog", Font.BOLD, 12);
	public static final Font DIALOG_LABEL_FONT = new Font("Dialog", Font.PLAIN, 12);
	public static final Font DIALOG_LABEL_FONT_SMALL = new Font("Dialog", Font.PLAIN, 10);

	// UI Table Fonts
	public static final Font TABLE_HEADER_FONT = new Font("Dialog", Font.BOLD, 12);
	/**
	 * Header and record fonts share family and size and differ only in style: bold for the header,
	 * plain for the rows.
	 */
	public static final Font TABLE_RECORD_FONT = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * The default table font size is held as a String, not an int, so it has to be parsed with
	 * Integer.parseInt before it can be given to a Font constructor. Its value matches the
	 * 12-point table fonts above.
	 */
	public static final String DEFAULT_LOGTABLE_FONT_SIZE = "12";

	// server types
	public static final int UNKNOWN_SERVER_TYPE = 30;
	/**
	 * The server-type codes run without gaps from 30 (unknown) to 36 (report). The serverTypes
	 * array below lists them in this numeric order, so the row for a code sits at index code minus
	 * 30: LOG_SERVER_TYPE, 35, is row 5.
	 */
	public static final int MANAGEMENT_SERVER_TYPE = 31;
	public static final int QUARANTINE_SERVER_TYPE = 32;
	public static final int WEBBLOCKER_SERVER_TYPE = 33;
	public static final int LOGCOLLECTOR_SERVER_TYPE = 34;
	public static final int LOG_SERVER_TYPE = 35;
	public static final int REPORT_SERVER_TYPE = 36;

	// server type names
	public static final String STR_UNKNOWN_SERVER = ResBundUtil.getResourceStr(res, "server.unknown");
	/**
	 * Each localized name is paired with its code in serverTypes. The codes are stored there as
	 * boxed Integer objects, so lookups should compare with equals or intValue. The array field is
	 * final, but its rows and cells can still be changed by any code that holds it.
	 */
	public static final String STR_MANAGEMENT_SERVER = ResBundUtil.getResourceStr(res, "server.mgmt");
	public static final String STR_QUARANTINE_SERVER = ResBundUtil.getResourceStr(res, "server.quarantine");
	public static final String STR_WEBBLOCKER_SERVER = ResBundUtil.getResourceStr(res, "server.webblocker");
	public static final String STR_LOGCOLLECTOR_SERVER = ResBundUtil.getResourceStr(res, "server.logCollector");
	public static final String STR_LOG_SERVER = ResBundUtil.getResourceStr(res, "server.log");
	public static final String STR_REPORT_SERVER = ResBundUtil.getResourceStr(res, "server.report");
	
	// fire cluster
	public static final String FIRECLUSTER = ResBundUtil.getResourceStr(res, "fireCluster");

	/**
	 * A multi-dimensional array that maps server types to their display names
	 */
	public static final Object[][] serverTypes = {
		{Integer.valueOf(UNKNOWN_SERVER_TYPE), STR_UNKNOWN_SERVER},
                {Integer.valueOf(MANAGEMENT_SERVER_TYPE), STR_MANAGEMENT_SERVER},
                {Integer.valueOf(QUARANTINE_SERVER_TYPE), STR_QUARANTINE_SERVER},
                {Integer.valueOf(WEBBLOCKER_SERVER_TYPE), STR_WEBBLOCKER_SERVER},
                {Integer.valueOf(LOGCOLLECTOR_SERVER_TYPE), STR_LOGCOLLECTOR_SERVER},
                {Integer.valueOf(LOG_SERVER_TYPE), STR_LOG_SERVER},
                {Integer.valueOf(REPORT_SERVER_TYPE), STR_REPORT_SERVER}
	};
	
	
	// query operators
	public static final String OP_LIKE                 = "LIKE";
	/**
	 * Comparison operators as plain strings in SQL style. Each holds exactly the text shown, so
	 * "NOT LIKE" contains a single space and "!=" is used for not-equal rather than "<>".
	 */
	public static final String OP_NOT_LIKE             = "NOT LIKE";
	public static final String OP_NOT_EQUAL_TO         = "!=";
	public static final String OP_EQUAL_TO             = "=";
	public static final String OP_GREATER_THAN         = ">";
	public static final String OP_LESS_THAN            = "<";
	public static final String OP_GREATER_THAN_EQUALTO = ">=";
	public static final String OP_LESS_THAN_EQUALTO    = "<=";
	
	/**
	 * Sort directions are lower-case. A case-sensitive equals against "ASC" would not match.
	 */
	public static final String ASC                     = "asc";
	public static final String DESC                    = "desc";
	
	/**
	 * Lower-case on and off flags. REGEX_TRUE above accepts "on" in any letter case, but it does
	 * not accept "off" or any other value.
	 */
	public static final String ON                      = "on";
	public static final String OFF                     = "off";
	
	/**
	 * Relation words for combining match rules, lower-case, kept separate from the localized
	 * SEARCHPANEL_UI_LBLANDRULES and SEARCHPANEL_UI_LBLORRULES labels.
	 */
	public static final String MATCH_RELATION_AND      = "and";
	public static final String MATCH_RELATION_OR       = "or";
	
	/**
	 * These connection kinds use 0 and 1, a numbering separate from the server-type codes 30 to 36
	 * above. LOG_SERVER here (1) and LOG_SERVER_TYPE (35) are different values and must not be
	 * mixed up.
	 */
	public static final int MGMT_SERVER = 0;
	public static final int LOG_SERVER = 1;

	// application title
	public static final String APPLICATION_TITLE = ResBundUtil.getResourceStr(res, "app_title");
	public static final String PRINT_SUBTITLE = ResBundUtil.getResourceStr(res, "print_subtitle");
	public static final String COPYRIGHT = ResBundUtil.getResourceStr(res, "copyright");
	public static final String EMAIL_SUBJECT = ResBundUtil.getResourceStr(res, "email_subject");
        
	// button Labels - main toolbar
	public static final String TOOLBAR_BTNCLEAR = ResBundUtil.getResourceStr(res, "toolbar.btnClear");
	/**
	 * Toolbar texts come in two kinds: a caption, such as TOOLBAR_BTNCLEAR, and a ".tooltip" key.
	 * Some buttons, such as open, print and send, have only a tooltip entry here.
	 */
	public static final String TOOLBAR_BTNCLEAR_TOOLTIP = ResBundUtil.getResourceStr(res, "toolbar.btnClear.tooltip");
	public static final String TOOLBAR_BTNNEXT = ResBundUtil.getResourceStr(res, "toolbar.btnNext");
	public static final String TOOLBAR_BTNPREV = ResBundUtil.getResourceStr(res, "toolbar.btnPrev");
	public static final String TOOLBAR_BTNOPEN_TOOLTIP = ResBundUtil.getResourceStr(res, "toolbar.btnOpen.tooltip");
	public static final String TOOLBAR_BTNPRINT_TOOLTIP = ResBundUtil.getResourceStr(res, "toolbar.btnPrint.tooltip");
	public static final String TOOLBAR_BTNSEND_TOOLTIP = ResBundUtil.getResourceStr(res, "toolbar.btnSend.tooltip");
	public static final String TOOLBAR_BTNSAVE = ResBundUtil.getResourceStr(res, "toolbar.btnSave");
	public static final String TOOLBAR_BTNSAVE_TOOLTIP = ResBundUtil.getResourceStr(res, "toolbar.btnSave.tooltip");
	public static final String TOOLBAR_BTNIMPORT = ResBundUtil.getResourceStr(res, "toolbar.btnImport");
	public static final String TOOLBAR_BTNIMPORT_TOOLTIP = ResBundUtil.getResourceStr(res, "toolbar.btnImport.tooltip");
	public static final String TOOLBAR_BTNEXPORT = ResBundUtil.getResourceStr(res, "toolbar.btnExport");
	public static final String TOOLBAR_BTNEXPORT_TOOLTIP = ResBundUtil.getResourceStr(res, "toolbar.btnExport.tooltip");
	public static final String TOOLBAR_BTNREFRESH_TOOLTIP = ResBundUtil.getResourceStr(res, "toolbar.btnRefresh.tooltip");
	public static final String TOOLBAR_BTNDATETIMEFILTER_TOOLTIP = ResBundUtil.getResourceStr(res, "toolbar.btnDateTimeFilter.tooltip");
	/**
	 * Like every bundle-backed constant, these tooltips are fixed when the class is initialized,
	 * so switching bundles at run time does not relabel toolbars that are already built.
	 */
	public static final String TOOLBAR_BTNSEARCH_TOOLTIP = ResBundUtil.getResourceStr(res, "toolbar.btnSearch.tooltip");

	// message labels
	public static final String DISPLAY_DISP_ALLOW = ResBundUtil.getResourceStr(res, "display.disp.allow");
	/**
	 * The localized disposition labels match the ENG_HASH row values "allow", "deny" and "log" in
	 * meaning, but they come from the bundle and so may be translated.
	 */
	public static final String DISPLAY_DISP_DENY = ResBundUtil.getResourceStr(res, "display.disp.deny");
	public static final String DISPLAY_DISP_LOG = ResBundUtil.getResourceStr(res, "display.disp.log");
	/**
	 * Disposition codes start at 1: allow 1, deny 2, log 3. No code is 0, so a zero value does not
	 * match any of them.
	 */
	public static final int DISP_TYPE_ALLOW = 1;
	public static final int DISP_TYPE_DENY  = 2;
	public static final int DISP_TYPE_LOG   = 3;
	
	// misc labels
	public static final String UNKNOWN = ResBundUtil.getResourceStr(res, "display.dir.unknown");
	/**
	 * UNKNOWN is read from the direction key "display.dir.unknown", so the same text serves as the
	 * general unknown label as well as the unknown direction.
	 */
	public static final String DISPLAY_DIR_IN = ResBundUtil.getResourceStr(res, "display.dir.in");
	public static final String DISPLAY_DIR_OUT = ResBundUtil.getResourceStr(res, "display.dir.out");
	/**
	 * Direction codes: 0 unknown, 1 in, 2 out. Here, unlike the disposition codes, 0 has a
	 * meaning, so a zero direction reads as unknown, not as missing.
	 */
	public static final int DIR_UNKNOWN = 0;
	public static final int DIR_IN = 1;
	public static final int DIR_OUT = 2;
	/**
	 * DISP_NONE is the empty string and NONE the literal "NONE", which matches the ENG_HASH text
	 * for the "none" tag. They are not interchangeable: "".equals("NONE") is false.
	 */
	public static final String DISP_NONE = "";
	public static final String NONE = "NONE";

	// log message type constants
	public static final String DISPLAY_LOGTYPE_ALL = ResBundUtil.getResourceStr(res, "display.logType.all");
	/**
	 * TRAFFIC and the other short aliases are assigned the same String object as their
	 * DISPLAY_LOGTYPE_ field, so == as well as equals holds between each pair. Because the values
	 * come from the bundle, they are not compile-time constants and cannot be used as switch case
	 * labels.
	 */
	public static final String DISPLAY_LOGTYPE_TRAFFIC = ResBundUtil.getResourceStr(res, "display.logType.traffic");
	public static final String TRAFFIC = DISPLAY_LOGTYPE_TRAFFIC;
	public static final String DISPLAY_LOGTYPE_EVENT = ResBundUtil.getResourceStr(res, "display.logType.event");
	public static final String EVENT = DISPLAY_LOGTYPE_EVENT;
	public static final String DISPLAY_LOGTYPE_ALARM = ResBundUtil.getResourceStr(res, "display.logType.alarm");
	public static final String ALARM = DISPLAY_LOGTYPE_ALARM;
	/**
	 * DEBUG is the localized debug label, not a logging switch. It holds whatever text the bundle
	 * gives for "display.logType.debug".
	 */
	public static final String DISPLAY_LOGTYPE_DEBUG = ResBundUtil.getResourceStr(res, "display.logType.debug");
	public static final String DEBUG = DISPLAY_LOGTYPE_DEBUG;
	public static final String DISPLAY_LOGTYPE_STATS = ResBundUtil.getResourceStr(res, "display.logType.stats");
	public static final String STATS = DISPLAY_LOGTYPE_STATS;
	public static final String DISPLAY_LOGTYPE_SRV = ResBundUtil.getResourceStr(res, "display.logType.srv");
	public static final String SRV = DISPLAY_LOGTYPE_SRV;

	// log type constants
	public static final int LOG_TYPE_ALL_LOGS = 0;
	/**
	 * Integer log types 0 to 6, with 0 meaning all logs. getShowFilterString and getShowFilterInt
	 * at the end convert between these codes and the localized labels above.
	 */
	public static final int LOG_TYPE_TRAFFIC = 1;
	public static final int LOG_TYPE_ALARM = 2;
	public static final int LOG_TYPE_EVENT = 3;
	public static final int LOG_TYPE_DEBUG = 4;
	public static final int LOG_TYPE_STATS = 5;
	public static final int LOG_TYPE_SERVER = 6;

	/**
	 * Short string codes for log types. tr, al, db, ev, pe and srv are also view tags in ENG_HASH,
	 * so ENG_HASH.get(LOG_TYPE_PE) returns "Statistic". "total" and "ALL" are not tags there, so
	 * get returns null for them.
	 */
	public static final String LOG_TYPE_TOTAL = "total";
	public static final String LOG_TYPE_TR = "tr";
	public static final String LOG_TYPE_AL = "al";
	public static final String LOG_TYPE_DB = "db";
	public static final String LOG_TYPE_EV = "ev";
	public static final String LOG_TYPE_PE = "pe";
	public static final String LOG_TYPE_ALL = "ALL";
	/**
	 * DISPLAY_ALL reads "display.all", a different key from DISPLAY_LOGTYPE_ALL
	 * ("display.logType.all"). The two may hold different text, and getShowFilterInt tests
	 * neither.
	 */
	public static final String DISPLAY_ALL = ResBundUtil.getResourceStr(res, "display.all");
	public static final String LOG_TYPE_SRV = "srv";

	/**
	 * Each VISIBLE_ value is a comma-separated list of integers with no spaces, so a split on ","
	 * followed by Integer.parseInt on each part reads it. Every list begins with 1,2.
	 */
	public static final String VISIBLE_ALL_LOGS = "1,2,26";
	public static final String VISIBLE_TRAFFIC = "1,2,3,4,5,6,9,10,11,14,15,25";
	/**
	 * The alarm list is not in ascending order (it ends with 25 then 18), so code that reads these
	 * lists must keep the written order and must not assume the values are sorted.
	 */
	public static final String VISIBLE_ALARM = "1,2,22,25,18";
	public static final String VISIBLE_EVENT = "1,2,20,21,25";
	public static final String VISIBLE_DEBUG = "1,2,21,25";
	public static final String VISIBLE_STATS = "1,2,28,29,30,31";
	public static final String VISIBLE_SERVER = "1,2,20,21,36,25";

	// display orders
	public static final String COLORDER_ALL_LOGS = "1,2,3,4";
	/**
	 * Each display-order list counts up from 1 without gaps. The lengths are 4 for all logs, 21
	 * for traffic, 22 for alarm, 6 for event, 5 for debug, 7 for stats and 12 for server, so each
	 * view's order covers that many positions.
	 */
	public static final String COLORDER_TRAFFIC  = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21";
	public static final String COLORDER_ALARM    = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22";
	public static final String COLORDER_EVENT    = "1,2,3,4,5,6";
	public static final String COLORDER_DEBUG    = "1,2,3,4,5";
	public static final String COLORDER_STATS    = "1,2,3,4,5,6,7";
	public static final String COLORDER_SERVER   = "1,2,3,4,5,6,7,8,9,10,11,12";

	// date-time filter labels
	public static final String DATETIME_ALL_LOGS = ResBundUtil.getResourceStr(res, "dateTime.allLogs");
	/**
	 * Nine date-time range labels, written in the same order as the DTF_ index constants below.
	 * The tabs before "=" on some lines are only alignment.
	 */
	public static final String DATETIME_LAST_ONE_MIN	= ResBundUtil.getResourceStr(res, "dateTime.lastOneMin");
	public static final String DATETIME_LAST_FIVE_MIN	= ResBundUtil.getResourceStr(res, "dateTime.lastFiveMin");
	public static final String DATETIME_LAST_TEN_MIN	= ResBundUtil.getResourceStr(res, "dateTime.lastTenMin");
	public static final String DATETIME_LAST_HALF_HOUR	= ResBundUtil.getResourceStr(res, "dateTime.lastHalfHour");
	public static final String DATETIME_LAST_HOUR = ResBundUtil.getResourceStr(res, "dateTime.lastHour");
	public static final String DATETIME_LAST_DAY = ResBundUtil.getResourceStr(res, "dateTime.lastDay");
	public static final String DATETIME_LAST_WEEK = ResBundUtil.getResourceStr(res, "dateTime.lastWeek");
	public static final String DATETIME_CUSTOM_FILTER = ResBundUtil.getResourceStr(res, "dateTime.customFilter");

	// mne for above date time ranges (populate into drop down)
	public static final String DATETIME_ALL_LOGS_MNE      = ResBundUtil.getResourceStr(res, "dateTime.allLogs.mne");
	/**
	 * One mnemonic key per range label, in the same order. The existing note says they populate a
	 * drop-down together with the labels, so the two sets should be kept in step.
	 */
	public static final String DATETIME_LAST_ONE_MIN_MNE  = ResBundUtil.getResourceStr(res, "dateTime.lastOneMin.mne");
	public static final String DATETIME_LAST_FIVE_MIN_MNE = ResBundUtil.getResourceStr(res, "dateTime.lastFiveMin.mne");
	public static final String DATETIME_LAST_TEN_MIN_MNE  = ResBundUtil.getResourceStr(res, "dateTime.lastTenMin.mne");
	public static final String DATETIME_LAST_HALF_HOUR_MNE = ResBundUtil.getResourceStr(res,"dateTime.lastHalfHour.mne");
	public static final String DATETIME_LAST_HOUR_MNE = ResBundUtil.getResourceStr(res, "dateTime.lastHour.mne");
	public static final String DATETIME_LAST_DAY_MNE = ResBundUtil.getResourceStr(res, "dateTime.lastDay.mne");
	public static final String DATETIME_LAST_WEEK_MNE = ResBundUtil.getResourceStr(res, "dateTime.lastWeek.mne");
	public static final String DATETIME_CUSTOM_FILTER_MNE = ResBundUtil.getResourceStr(res, "dateTime.customFilter.mne");

	// date-time filter indices
	public static final int DTF_ALL_LOGS_INDEX = 0;
	/**
	 * Indices 0 to 8 follow the order of the nine labels above. For example, DTF_LAST_30_INDEX is
	 * 4, matching the fifth label, DATETIME_LAST_HALF_HOUR. Inserting a new range means
	 * renumbering every later index.
	 */
	public static final int DTF_LAST_ONE_MIN_INDEX = 1;
	public static final int DTF_LAST_FIVE_MIN_INDEX = 2;
	public static final int DTF_LAST_TEN_MIN_INDEX = 3;
	public static final int DTF_LAST_30_INDEX = 4;
	public static final int DTF_LAST_HOUR_INDEX = 5;
	public static final int DTF_LAST_DAY_INDEX = 6;
	public static final int DTF_LAST_WEEK_INDEX = 7;
	public static final int DTF_CUSTOM_INDEX = 8;

	// table column headers
	public static final String SID = ResBundUtil.getResourceStr(res, "column.sid");
	/**
	 * Column header texts come from "column." keys. Their names do not always follow the key:
	 * DEST_IP reads "column.destIP", while DIRECTION reads "column.dir".
	 */
	public static final String DATETIME = ResBundUtil.getResourceStr(res, "column.dateTime");
	public static final String TYPE = ResBundUtil.getResourceStr(res, "column.logType");
	public static final String MSG = ResBundUtil.getResourceStr(res, "column.msg");
	/**
	 * ALL_LOGS_MESSAGE uses its own key, "column.logMessage", separate from MSG ("column.msg"), so
	 * the all-logs message column can carry a different header from the per-type message column.
	 */
	public static final String ALL_LOGS_MESSAGE = ResBundUtil.getResourceStr(res, "column.logMessage");
	public static final String DISP = ResBundUtil.getResourceStr(res, "column.disp");
	public static final String SRC_IP = ResBundUtil.getResourceStr(res, "column.srcIP");
	public static final String SRC_PORT = ResBundUtil.getResourceStr(res, "column.srcPort");
	public static final String SRC_INTF = ResBundUtil.getResourceStr(res, "column.srcIntf");
	public static final String SRC_IP_NAT = ResBundUtil.getResourceStr(res, "column.srcIPNAT");
	public static final String SRC_PORT_NAT = ResBundUtil.getResourceStr(res, "column.srcPortNAT");
	public static final String DEST_IP = ResBundUtil.getResourceStr(res, "column.destIP");
	public static final String DEST_PORT = ResBundUtil.getResourceStr(res, "column.destPort");
	public static final String DEST_INTF = ResBundUtil.getResourceStr(res, "column.destIntf");
	public static final String DEST_IP_NAT = ResBundUtil.getResourceStr(res, "column.destIPNAT");
	public static final String DEST_PORT_NAT = ResBundUtil.getResourceStr(res, "column.destPortNAT");
	public static final String POLICY = ResBundUtil.getResourceStr(res, "column.policy");
	public static final String PROXY_ACTION = ResBundUtil.getResourceStr(res, "column.proxyAction");
	public static final String PROTOCOL = ResBundUtil.getResourceStr(res, "column.protocol");
	public static final String DIRECTION = ResBundUtil.getResourceStr(res, "column.dir");
	public static final String ADD_INFO = ResBundUtil.getResourceStr(res, "column.addInfo");
	public static final String DETAIL_INFO = ResBundUtil.getResourceStr(res, "column.detailInfo");
	/**
	 * RC_ABBREV and RC come from different keys ("column.rcAbbrev" and "column.rc"). ENG_HASH
	 * likewise keeps both "rc" and "rc_abbrev" tags.
	 */
	public static final String RC_ABBREV = ResBundUtil.getResourceStr(res, "column.rcAbbrev");
	public static final String PKT_LEN = ResBundUtil.getResourceStr(res, "column.pktLen");
	public static final String TTL = ResBundUtil.getResourceStr(res, "column.ttl");
	public static final String TCP_INFO = ResBundUtil.getResourceStr(res, "column.tcpInfo");
	public static final String PRIORITY = ResBundUtil.getResourceStr(res, "column.pri");
	public static final String PROC_ID = ResBundUtil.getResourceStr(res, "column.procID");
	public static final String MSG_ID = ResBundUtil.getResourceStr(res, "column.msgID");
	public static final String ALARM_NAME = ResBundUtil.getResourceStr(res, "column.alarmName");
	public static final String ALARM_ID = ResBundUtil.getResourceStr(res, "column.alarmID");
	public static final String ALARM_TYPE = ResBundUtil.getResourceStr(res, "column.alarmType");
	public static final String DEVICE = ResBundUtil.getResourceStr(res, "column.device");
	public static final String IN_OCTETS = ResBundUtil.getResourceStr(res, "column.inOctets");
	public static final String OUT_OCTETS = ResBundUtil.getResourceStr(res, "column.outOctets");
	/**
	 * UNIX_TIME is the header text from the bundle. The English ENG_HASH entry for "unix_time"
	 * says the value is in seconds and milliseconds.
	 */
	public static final String UNIX_TIME = ResBundUtil.getResourceStr(res, "column.unixTime");
	public static final String CONN_ID = ResBundUtil.getResourceStr(res, "column.connID");
	public static final String REQ_ID = ResBundUtil.getResourceStr(res, "column.reqID");
	public static final String MC = ResBundUtil.getResourceStr(res, "column.mc");
	public static final String RC = ResBundUtil.getResourceStr(res, "column.rc");
	public static final String APP = ResBundUtil.getResourceStr(res, "column.app");
	public static final String CLUSTER = ResBundUtil.getResourceStr(res, "column.cluster");

	// column width weight
	public static final double COLUMN_WIDTH_WEIGHT = Double.parseDouble(ResBundUtil.getResourceStr(res, "table_column_width_weight"));

	// table column indices
	public static final int TYPE_INDEX = 1;
	/**
	 * The column indices, starting with TYPE_INDEX at 1, run without gaps through CLUSTER_INDEX at
	 * 37: 37 distinct values with none at 0. A 0-based table model would need to subtract 1 or
	 * keep a spare column at 0.
	 */
	public static final int DATETIME_INDEX = 2;
	public static final int DISP_INDEX = 3;
	public static final int SRCIP_INDEX = 4;
	public static final int SRCPORT_INDEX = 5;
	public static final int SRCINTF_INDEX = 6;
	public static final int SRCIPNAT_INDEX = 7;
	public static final int SRCPORTNAT_INDEX = 8;
	public static final int DESTIP_INDEX = 9;
	public static final int DESTPORT_INDEX = 10;
	public static final int DESTINTF_INDEX = 11;
	public static final int DESTIPNAT_INDEX = 12;
	public static final int DESTPORTNAT_INDEX = 13;
	public static final int POLICY_INDEX = 14;
	public static final int PROXY_INDEX = 15;
	public static final int PROTOCOL_INDEX = 16;
	public static final int DIR_INDEX = 17;
	public static final int ADDINFO_INDEX = 18;
	public static final int DETAILS_INDEX = 19;
	public static final int PRIORITY_INDEX = 20;
	public static final int PROCID_INDEX = 21;
	public static final int ALARMNAME_INDEX = 22;
	public static final int ALARMID_INDEX = 23;
	public static final int ALARMTYPE_INDEX = 24;
	/**
	 * MSG_INDEX (25) and ALL_LOGS_MESSAGE_INDEX (26) are separate slots, matching the separate MSG
	 * and ALL_LOGS_MESSAGE headers above.
	 */
	public static final int MSG_INDEX = 25;
	public static final int ALL_LOGS_MESSAGE_INDEX = 26;
	/**
	 * SID_INDEX is 27, near the end, even though the SID header appears first among the column
	 * headers. Header order and index order are independent.
	 */
	public static final int SID_INDEX = 27;
	public static final int DEVICE_INDEX = 28;
	public static final int INOCTETS_INDEX = 29;
	public static final int OUTOCTETS_INDEX = 30;
	public static final int UNIX_TIME_INDEX = 31;
	public static final int CONNID_INDEX = 32;
	public static final int REQID_INDEX = 33;
	public static final int MC_INDEX = 34;
	public static final int RC_INDEX = 35;
	public static final int APP_INDEX = 36;
	/**
	 * 37 is the highest index in use, so a new column needs 38 or above to avoid colliding with an
	 * existing index.
	 */
	public static final int CLUSTER_INDEX= 37;

	// messages (UI/status)
	public static final String NO_SEARCH_STRING_ENTERED = ResBundUtil.getResourceStr(res, "no_search_string_entered");
	/**
	 * Status and progress messages read from the bundle. Any placeholders in their text are
	 * defined only by the bundle entries, so callers must supply whatever arguments those entries
	 * expect.
	 */
	public static final String NO_FIREBOXES_FOUND_LOGGING = ResBundUtil.getResourceStr(res, "no_fireboxes_found_logging");
	public static final String ENTITY_NOT_FOUND = ResBundUtil.getResourceStr(res, "entity_not_found");
	public static final String CLUSTER_NOT_FOUND = ResBundUtil.getResourceStr(res, "cluster_not_found");
	public static final String PERFORMING_CLEANUP = ResBundUtil.getResourceStr(res, "performing_cleanup");
	public static final String GENERATING_OUTPUT = ResBundUtil.getResourceStr(res, "generating_output");
	public static final String RETRIEVING_DATA = ResBundUtil.getResourceStr(res, "retrieving_data");
	public static final String RETRIEVING_DATA_FOR_TIMEFRAME = ResBundUtil.getResourceStr(res, "retrieving_data_for_timeframe");
	public static final String RETRIEVING_LIST = ResBundUtil.getResourceStr(res, "retrieving_fblist");
	public static final String RETRIEVING_RELATED_LOGS = ResBundUtil.getResourceStr(res, "retrieving_related_logs");
	public static final String SORTING_DATA = ResBundUtil.getResourceStr(res, "sorting_data");
	public static final String EXPORTING_DATA = ResBundUtil.getResourceStr(res, "exporting_data");
	public static final String SEARCHING_DATA = ResBundUtil.getResourceStr(res, "searching_data");
	public static final String LOGS_EXPORTED = ResBundUtil.getResourceStr(res, "logs_exported");
	public static final String OVERWRITE_DB = ResBundUtil.getResourceStr(res, "overwrite_database");
	public static final String FILTERING_DATA = ResBundUtil.getResourceStr(res, "filtering_data");
	public static final String COPYING_DATA = ResBundUtil.getResourceStr(res, "copying_data");
	public static final String TOO_LARGE_DATA_TO_COPY = ResBundUtil.getResourceStr(res, "too_large_data_to_copy");

	// errors/warnings
	public static final String CONNECTING_MSG = ResBundUtil.getResourceStr(res, "connecting_msg");
	/**
	 * Error and warning texts, like the other bundle-backed fields, are fixed when the class is
	 * initialized. If the bundle lacked a key, what these fields receive is decided by
	 * ResBundUtil.getResourceStr.
	 */
	public static final String APP_ERROR = ResBundUtil.getResourceStr(res, "app_error");
	public static final String ERROR_CREATING_OUTPUT = ResBundUtil.getResourceStr(res, "error_creating_output");
	public static final String ERROR_GENERATING_XML = ResBundUtil.getResourceStr(res, "error_generating_xml");
	public static final String NO_DATA_AVAILABLE = ResBundUtil.getResourceStr(res, "no_data_available");
	public static final String NO_MAIL_CLIENT_FOUND = ResBundUtil.getResourceStr(res, "no_mail_client_found");
	public static final String PRINT_ERROR = ResBundUtil.getResourceStr(res, "print_error");
	public static final String NO_SORTING_ALLOWED_FOR_COLUMN = ResBundUtil.getResourceStr(res, "no_sorting_allowed_for_column");
	public static final String ERROR_SAVING_SELECTION = ResBundUtil.getResourceStr(res, "error_saving_selection_to_file");
	public static final String ERROR_EXPORTING_DATA = ResBundUtil.getResourceStr(res, "error_exporting_data");
	public static final String FILE_DOES_NOT_EXIST = ResBundUtil.getResourceStr(res, "file_does_not_exist");
	public static final String DATABASE_CONNECTION_FAILED = ResBundUtil.getResourceStr(res, "database_connection_failed");

	// generic error messages
        public static final String UI_ERROR_STRINGMATCH = ResBundUtil.getResourceStr(res, "ui.error.stringmatch");
	/**
	 * The generic UI errors share the "ui.error." key prefix. They are separate from the numbered
	 * per-dialog errors further down, such as CONNECTLOGSERVER_UI_ERROR1.
	 */
	public static final String UI_ERROR_SEARCHQUERY = ResBundUtil.getResourceStr(res, "ui.error.searchquery");
	public static final String UI_ERROR_NORELATEDLOGS = ResBundUtil.getResourceStr(res, "ui.error.noRelatedLogs");
	public static final String UI_ERROR_MISSINGRELATEDLOG = ResBundUtil.getResourceStr(res, "ui.error.missingRelatedLog");
	public static final String UI_ERROR_NODATAFORTIMEFRAME = ResBundUtil.getResourceStr(res, "ui.error.noDataForTimeframe");
	public static final String UI_ERROR_NORECORDS_SELECTED = ResBundUtil.getResourceStr(res, "ui.error.noRecordsSelected");

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//                                         UI messages 
	///////////////////////////////////////////////////////////////////////////////////////////////////////

	// detailsPane labels
	public static final String DETAILSPANE_TITLE = ResBundUtil.getResourceStr(res, "detailsPane.title");

	// specific fields
	public static final String DETAILSPANE_FIELD_IP = ResBundUtil.getResourceStr(res, "detailsPane.field.ip");
	/**
	 * Details-pane field labels. The IP, port and NAT labels are general ones, separate from the
	 * per-column headers such as SRC_IP and DEST_IP_NAT.
	 */
	public static final String DETAILSPANE_FIELD_PORT = ResBundUtil.getResourceStr(res, "detailsPane.field.port");
	public static final String DETAILSPANE_FIELD_IP_NAT = ResBundUtil.getResourceStr(res, "detailsPane.field.ipNAT");
	public static final String DETAILSPANE_FIELD_PORT_NAT = ResBundUtil.getResourceStr(res, "detailsPane.field.portNAT");
	public static final String DETAILSPANE_FIELD_NAT_INFO = ResBundUtil.getResourceStr(res, "detailsPane.field.natInfo");

	public static final String DETAILSPANE_FIELD_INTERFACE = ResBundUtil.getResourceStr(res, "detailsPane.field.intf");
	public static final String DETAILSPANE_FIELD_AL_NAME = ResBundUtil.getResourceStr(res, "detailsPane.field.alName");
	public static final String DETAILSPANE_FIELD_AL_TYPE = ResBundUtil.getResourceStr(res, "detailsPane.field.alType");
	public static final String DETAILSPANE_FIELD_AL_ID = ResBundUtil.getResourceStr(res, "detailsPane.field.alID");

	public static final String DETAILSPANE_FIELD_SRC_INFO = ResBundUtil.getResourceStr(res,"detailsPane.field.srcInfo");
	public static final String DETAILSPANE_FIELD_DEST_INFO = ResBundUtil.getResourceStr(res, "detailsPane.field.destInfo");
	public static final String DETAILSPANE_FIELD_ALARM_INFO = ResBundUtil.getResourceStr(res, "detailsPane.field.alarmInfo");

	/**
	 * Each details-pane menu item has three keys: a label, a ".mne" mnemonic and a ".shortCut"
	 * accelerator, all held as strings.
	 */
	public static final String DETAILSPANE_MENU_SELECTALL = ResBundUtil.getResourceStr(res, "detailsPane.menu.selectAll");
	public static final String DETAILSPANE_MENU_SELECTALL_MNE = ResBundUtil.getResourceStr(res,"detailsPane.menu.selectAll.mne");
	public static final String DETAILSPANE_MENU_SELECTALL_SHORTCUT = ResBundUtil.getResourceStr(res,"detailsPane.menu.selectAll.shortCut");

	public static final String DETAILSPANE_MENU_COPY = ResBundUtil.getResourceStr(res, "detailsPane.menu.copy");
	public static final String DETAILSPANE_MENU_COPY_MNE = ResBundUtil.getResourceStr(res, "detailsPane.menu.copy.mne");
	public static final String DETAILSPANE_MENU_COPY_SHORTCUT = ResBundUtil.getResourceStr(res,"detailsPane.menu.copy.shortCut");

	public static final String DETAILSPANE_MENU_PRINT = ResBundUtil.getResourceStr(res, "detailsPane.menu.print");
	public static final String DETAILSPANE_MENU_PRINT_MNE = ResBundUtil.getResourceStr(res, "detailsPane.menu.print.mne");
	public static final String DETAILSPANE_MENU_PRINT_SHORTCUT = ResBundUtil.getResourceStr(res,"detailsPane.menu.print.shortCut");

	// diagnostics (ping, traceroute, nslookup)
	public static final String DIAGNOSTICS_PING = ResBundUtil.getResourceStr(res, "diagnostics.ping");
	/**
	 * ACTION_PING is a fixed literal, while DIAGNOSTICS_PING is the translated label. Code that
	 * has to tell the chosen task apart should compare the literal action, not the translated
	 * label.
	 */
	public static final String ACTION_PING = "ping";
	public static final String DIAGNOSTICS_PING_MNE = ResBundUtil.getResourceStr(res, "diagnostics.ping.mne");

	public static final String DIAGNOSTICS_TRACEROUTE = ResBundUtil.getResourceStr(res, "diagnostics.traceroute");
	/**
	 * DIAGNOSTICS_TRACERT reads its own key, "diagnostics.traceroute.win", so the bundle can give
	 * a separate label from DIAGNOSTICS_TRACEROUTE.
	 */
	public static final String DIAGNOSTICS_TRACERT = ResBundUtil.getResourceStr(res, "diagnostics.traceroute.win");
	public static final String DIAGNOSTICS_TRACEROUTE_MNE = ResBundUtil.getResourceStr(res,
		"diagnostics.traceroute.mne");

	public static final String DIAGNOSTICS_NSLOOKUP = ResBundUtil.getResourceStr(res, "diagnostics.nslookup");
	/**
	 * ACTION_NSLOOKUP, like ACTION_PING, is a literal that is not translated, paired with the
	 * localized DIAGNOSTICS_NSLOOKUP label.
	 */
	public static final String ACTION_NSLOOKUP = "nslookup";
	public static final String DIAGNOSTICS_NSLOOKUP_MNE = ResBundUtil.getResourceStr(res, "diagnostics.nslookup.mne");

	/**
	 * Unlike its neighbours, this field and the next are not final, so other code may reassign
	 * them at run time. Because they are not constants, readers always see the current value,
	 * which starts as the DIAGNOSTICS_TRACEROUTE label.
	 */
	public static String DIAGNOSTICS_APP_TRACEROUTE = DIAGNOSTICS_TRACEROUTE;
	/**
	 * Starts as the literal "traceroute". Being mutable, it can be changed together with
	 * DIAGNOSTICS_APP_TRACEROUTE so that the action and its label stay consistent.
	 */
	public static String ACTION_APP_TRACEROUTE = "traceroute";

	// diagnostics targets
	public static final String DIAGNOSTICS_SOURCEIP = ResBundUtil.getResourceStr(res, "diagnostics.sourceIP");
	public static final String DIAGNOSTICS_SOURCEIP_MNE = ResBundUtil.getResourceStr(res,
		"diagnostics.sourceIP.mne");

	public static final String DIAGNOSTICS_DESTIP = ResBundUtil.getResourceStr(res, "diagnostics.destIP");
	public static final String DIAGNOSTICS_DESTIP_MNE = ResBundUtil.getResourceStr(res, "diagnostics.destIP.mne");

	public static final String DIAGNOSTICS_ANYHOST = ResBundUtil.getResourceStr(res, "diagnostics.anyHost");
	public static final String DIAGNOSTICS_ANYHOST_MNE = ResBundUtil.getResourceStr(res, "diagnostics.anyHost.mne");

	// diagnostics
	public static final String DIAGNOSTICS_TASKSTRING = ResBundUtil.getResourceStr(res, "diagnostics.taskString");

	// filetypes and document types
	public final static String FILE_TYPE_CSV = "CSV";
	/**
	 * FILE_TYPE_ names are fixed upper-case literals, and each has a localized _DESC from the
	 * bundle. Callers building file names should not assume any particular case for the
	 * description.
	 */
	public final static String FILE_TYPE_CSV_DESC = ResBundUtil.getResourceStr(res, "file.type.csv.desc");

	public final static String FILE_TYPE_PDF = "PDF";
	public final static String FILE_TYPE_PDF_DESC = ResBundUtil.getResourceStr(res, "file.type.pdf.desc");

	public final static String FILE_TYPE_HTML = "HTML";
	public final static String FILE_TYPE_HTML_DESC = ResBundUtil.getResourceStr(res, "file.type.html.desc");

	public final static String FILE_TYPE_XML = "XML";
	public final static String FILE_TYPE_XML_DESC = ResBundUtil.getResourceStr(res, "file.type.xml.desc");

	public final static String FILE_TYPE_DB = "DB";
	public final static String FILE_TYPE_DB_DESC = ResBundUtil.getResourceStr(res, "file.type.db.desc");

	/**
	 * Document type codes 0 to 5. DOCTYPE_CLIPBOARD (4) has no FILE_TYPE_ name or description,
	 * since it names no file.
	 */
	public final static int DOCTYPE_CSV = 0;
	public final static int DOCTYPE_PDF = 1;
	public final static int DOCTYPE_HTML = 2;
	public final static int DOCTYPE_XML = 3;
	public final static int DOCTYPE_CLIPBOARD = 4;
	public final static int DOCTYPE_DB = 5;

	// main menu labels
	public static final String APPMENU_FILE = ResBundUtil.getResourceStr(res, "appMenu.file");
	/**
	 * Each menu entry pairs a label with a ".mne" key, and some also have a ".shortCut" key.
	 * Mnemonics and shortcuts are held as strings, so they must be converted before Swing can use
	 * them as key codes.
	 */
	public static final String APPMENU_FILE_MNE = ResBundUtil.getResourceStr(res, "appMenu.file.mne");

	public static final String APPMENU_FILE_SAVEAS = ResBundUtil.getResourceStr(res, "appMenu.file.saveAs");
	public static final String APPMENU_FILE_SAVEAS_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.file.saveAs.mne");

	public static final String APPMENU_FILE_PRINT = ResBundUtil.getResourceStr(res, "appMenu.file.print");
	public static final String APPMENU_FILE_PRINT_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.file.print.mne");
	/**
	 * The print item is the only File menu entry given a shortcut key here. The others have only a
	 * label and a mnemonic.
	 */
	public static final String APPMENU_FILE_PRINT_SHORTCUT = ResBundUtil.getResourceStr(res,
		"appMenu.file.print.shortCut");

	public static final String APPMENU_FILE_SENDAS = ResBundUtil.getResourceStr(res, "appMenu.file.sendAs");
	public static final String APPMENU_FILE_SENDAS_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.file.sendAs.mne");

	public static final String APPMENU_FILE_IMPORT = ResBundUtil.getResourceStr(res, "appMenu.file.import");
	public static final String APPMENU_FILE_IMPORT_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.file.import.mne");

	public static final String APPMENU_FILE_EXPORT = ResBundUtil.getResourceStr(res, "appMenu.file.export");
	public static final String APPMENU_FILE_EXPORT_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.file.export.mne");

	public static final String APPMENU_FILE_OPEN = ResBundUtil.getResourceStr(res, "appMenu.file.open");
	public static final String APPMENU_FILE_OPEN_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.file.open.mne");

	/**
	 * The connect and exit entries follow the same label-plus-mnemonic pattern as the other File
	 * items.
	 */
	public static final String APPMENU_FILE_CONNECT = ResBundUtil.getResourceStr(res, "appMenu.file.connect");
	public static final String APPMENU_FILE_CONNECT_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.file.connect.mne");

	public static final String APPMENU_FILE_EXIT = ResBundUtil.getResourceStr(res, "appMenu.file.exit");
	public static final String APPMENU_FILE_EXIT_MNE = ResBundUtil.getResourceStr(res, "appMenu.file.exit.mne");

	public static final String APPMENU_EDIT = ResBundUtil.getResourceStr(res, "appMenu.edit");
	public static final String APPMENU_EDIT_MNE = ResBundUtil.getResourceStr(res, "appMenu.edit.mne");

	public static final String APPMENU_EDIT_COPY = ResBundUtil.getResourceStr(res, "appMenu.edit.copy");
	public static final String APPMENU_EDIT_COPY_MNE = ResBundUtil.getResourceStr(res, "appMenu.edit.copy.mne");
	/**
	 * The copy shortcut's key text lives in the bundle under "appMenu.edit.copy.shortCut",
	 * separate from the details pane's own "detailsPane.menu.copy.shortCut".
	 */
	public static final String APPMENU_EDIT_COPY_SHORTCUT = ResBundUtil.getResourceStr(res,
		"appMenu.edit.copy.shortCut");

	public static final String APPMENU_VIEW = ResBundUtil.getResourceStr(res, "appMenu.view");
	public static final String APPMENU_VIEW_MNE = ResBundUtil.getResourceStr(res, "appMenu.view.mne");

	public static final String APPMENU_VIEW_DETAILSPANE = ResBundUtil.getResourceStr(res,
		"appMenu.view.detailsPane");
	public static final String APPMENU_VIEW_DETAILSPANE_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.view.detailsPane.mne");
	/**
	 * The details-pane item is the only View menu entry with a shortcut key.
	 */
	public static final String APPMENU_VIEW_DETAILSPANE_SHORTCUT = ResBundUtil.getResourceStr(res,
		"appMenu.view.detailsPane.shortCut");

	public static final String APPMENU_VIEW_PREFERENCES = ResBundUtil.getResourceStr(res,
		"appMenu.view.preferences");
	public static final String APPMENU_VIEW_PREFERENCES_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.view.preferences.mne");

	public static final String APPMENU_TOOLS = ResBundUtil.getResourceStr(res, "appMenu.tools");
	public static final String APPMENU_TOOLS_MNE = ResBundUtil.getResourceStr(res, "appMenu.tools.mne");

	/**
	 * Tools menu: diagnostics and search manager entries. Their dialogs get their own sizes and
	 * labels from the DiagnosticTasks and SearchManager groups further down.
	 */
	public static final String APPMENU_TOOLS_DIAGNOSTICS = ResBundUtil.getResourceStr(res,
		"appMenu.tools.diagnostics");
	public static final String APPMENU_TOOLS_DIAGNOSTICS_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.tools.diagnostics.mne");

	public static final String APPMENU_TOOLS_SEARCHMANAGER = ResBundUtil.getResourceStr(res,
		"appMenu.tools.searchManager");
	public static final String APPMENU_TOOLS_SEARCHMANAGER_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.tools.searchManager.mne");

	public static final String APPMENU_WINDOWS = ResBundUtil.getResourceStr(res, "appMenu.windows");
	public static final String APPMENU_WINDOWS_MNE = ResBundUtil.getResourceStr(res, "appMenu.windows.mne");

	/**
	 * Window arrangement items, tile and cascade, each with a label and a mnemonic.
	 */
	public static final String APPMENU_WINDOWS_TILE = ResBundUtil.getResourceStr(res, "appMenu.windows.tile");
	public static final String APPMENU_WINDOWS_TILE_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.windows.tile.mne");

	public static final String APPMENU_WINDOWS_CASCADE = ResBundUtil.getResourceStr(res,
		"appMenu.windows.cascade");
	public static final String APPMENU_WINDOWS_CASCADE_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.windows.cascade.mne");

	public static final String APPMENU_HELP = ResBundUtil.getResourceStr(res, "appMenu.help");
	public static final String APPMENU_HELP_MNE = ResBundUtil.getResourceStr(res, "appMenu.help.mne");

	/**
	 * Help menu items: contents and about, each with a label and a mnemonic.
	 */
	public static final String APPMENU_HELP_CONTENTS = ResBundUtil.getResourceStr(res, "appMenu.help.contents");
	public static final String APPMENU_HELP_CONTENTS_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.help.contents.mne");

	public static final String APPMENU_HELP_ABOUT = ResBundUtil.getResourceStr(res, "appMenu.help.about");
	public static final String APPMENU_HELP_ABOUT_MNE = ResBundUtil.getResourceStr(res, "appMenu.help.about.mne");

	// popup menu labels
	public static final String APPMENU_POPUP_SHOWRELATED = ResBundUtil.getResourceStr(res,
		"appMenu.popup.showRelated");
	/**
	 * The "show related" popup item carries both a mnemonic and a shortcut, like the details-pane
	 * menu items.
	 */
	public static final String APPMENU_POPUP_SHOWRELATED_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.popup.showRelated.mne");
	public static final String APPMENU_POPUP_SHOWRELATED_SHORTCUT = ResBundUtil.getResourceStr(res,
		"appMenu.popup.showRelated.shortCut");

	// search menu labels
	public static final String APPMENU_SEARCH_FILTER = ResBundUtil.getResourceStr(res,
		"appMenu.search.filter");
	/**
	 * The search menu's filter, inline and recent-history entries each have a label and a
	 * mnemonic.
	 */
	public static final String APPMENU_SEARCH_FILTER_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.search.filter.mne");

	public static final String APPMENU_SEARCH_INLINE = ResBundUtil.getResourceStr(res, "appMenu.search.inline");
	public static final String APPMENU_SEARCH_INLINE_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.search.inline.mne");

	public static final String APPMENU_SEARCH_RECENTHISTORY = ResBundUtil.getResourceStr(res,
		"appMenu.search.recentHistory");
	public static final String APPMENU_SEARCH_RECENTHISTORY_MNE = ResBundUtil.getResourceStr(res,
		"appMenu.search.recentHistory.mne");

	// authorization
	public static final String AUTH_GET_ROLE_POLICIES = "auth.get_role_policies";

	// server communications 
	public static final String LOGGING_CLEAN_SESSION = "logging.clean_session";
	/**
	 * Remote method names are dotted literals, "logging." followed by an operation. The exact
	 * spelling is the name that gets requested, so changing a single character selects a different
	 * method.
	 */
	public static final String LOGGING_GET_AUDIT_COUNT_BY_IP = "logging.get_audit_count_by_ip";
	public static final String LOGGING_GET_AUDIT_COUNT_BY_SN = "logging.get_audit_count_by_sn";
	public static final String LOGGING_GET_AUDIT_COUNT_BY_NAME = "logging.get_audit_count_by_name";
	public static final String LOGGING_GET_INFO_LIST = "logging.get_info_list";
	public static final String LOGGING_GET_FB_COUNT = "logging.get_fb_count";
	public static final String LOGGING_GET_FB_INFO_BY_NAME = "logging.get_fb_info_by_name";
	public static final String LOGGING_GET_INFO_BY_IP = "logging.get_info_by_ip";
	public static final String LOGGING_GET_INFO_BY_SN = "logging.get_info_by_sn";
	public static final String LOGGING_GET_INFO_BY_CLUSTER = "logging.get_info_by_cluster";
	/**
	 * The traffic queries come in by-timestamp, by-timestamp-and-sid, by-order, by-search,
	 * by-match and by-sid forms. The status, raw and srv groups below repeat the same set of
	 * suffixes, so a new query form usually needs a name in each group.
	 */
	public static final String LOGGING_GET_TRAFFIC_BY_TIMESTAMP = "logging.get_traffic_by_timestamp";
	public static final String LOGGING_GET_TRAFFIC_BY_TIMESTAMP_SID =
			"logging.get_traffic_by_timestamp_sid";
	public static final String LOGGING_GET_TRAFFIC_BY_ORDER =
			"logging.get_traffic_by_order";
	public static final String LOGGING_GET_TRAFFIC_BY_SEARCH =
			"logging.get_traffic_by_search";
	public static final String LOGGING_GET_TRAFFIC_BY_MATCH =
			"logging.get_traffic_by_match";
	public static final String LOGGING_GET_TRAFFIC_BY_SID = "logging.get_traffic_by_sid";
	public static final String LOGGING_GET_STATUS_BY_TIMESTAMP = "logging.get_status_by_timestamp";
	public static final String LOGGING_GET_STATUS_BY_TIMESTAMP_SID = "logging.get_status_by_timestamp_sid";
	public static final String LOGGING_GET_STATUS_BY_ORDER = "logging.get_status_by_order";
	public static final String LOGGING_GET_STATUS_BY_MATCH = "logging.get_status_by_match";
	public static final String LOGGING_GET_STATUS_BY_SEARCH = "logging.get_status_by_search";
	public static final String LOGGING_GET_STATUS_BY_SID = "logging.get_status_by_sid";

	/**
	 * Count methods exist both without a filter and "by name", for the status and raw groups.
	 */
	public static final String LOGGING_GET_STATUS_COUNT = "logging.get_status_count";
	public static final String LOGGING_GET_STATUS_COUNT_BY_NAME = "logging.get_status_count_by_name";
	public static final String LOGGING_GET_RAW_COUNT = "logging.get_raw_count";
	public static final String LOGGING_GET_RAW_COUNT_BY_NAME = "logging.get_raw_count_by_name";
	public static final String LOGGING_GET_RAW_BY_TIMESTAMP = "logging.get_raw_by_timestamp";
	public static final String LOGGING_GET_RAW_BY_TIMESTAMP_SID =
			"logging.get_raw_by_timestamp_sid";
	public static final String LOGGING_GET_RAW_BY_ORDER = "logging.get_raw_by_order";
        /**
         * These three raw names are indented with spaces instead of tabs. The difference is only
         * whitespace and changes neither their values nor their behaviour.
         */
        public static final String LOGGING_GET_RAW_BY_MATCH = "logging.get_raw_by_match";
        public static final String LOGGING_GET_RAW_BY_SID = "logging.get_raw_by_sid";
        public static final String LOGGING_GET_RAW_BY_SEARCH = "logging.get_raw_by_search";

	// SRV (interface method names)
	public static final String LOGGING_GET_SRV_COUNT = "logging.get_srv_count";
	/**
	 * The srv group adds audit-count and match-count names alongside its plain count, which the
	 * status and raw groups do not have.
	 */
	public static final String LOGGING_GET_SRV_AUDIT_COUNT = "logging.get_srv_audit_count";
	public static final String LOGGING_GET_SRV_MATCH_COUNT = "logging.get_srv_match_count";
	public static final String LOGGING_GET_SRV_BY_TIMESTAMP = "logging.get_srv_by_timestamp";
	public static final String LOGGING_GET_SRV_BY_TIMESTAMP_SID = "logging.get_srv_by_timestamp_sid";
	public static final String LOGGING_GET_SRV_BY_ORDER = "logging.get_srv_by_order";
	public static final String LOGGING_GET_SRV_BY_MATCH = "logging.get_srv_by_match";
	public static final String LOGGING_GET_SRV_BY_SID = "logging.get_srv_by_sid";
	public static final String LOGGING_GET_SRV_BY_SEARCH = "logging.get_srv_by_search";

	// exceptions
	public static final int IO_ERROR_CODE = 1;
	/**
	 * Error codes 1 to 3, each paired with a localized text below: IO_ERROR_CODE with IO_ERROR,
	 * XMLRPC_ERROR_CODE with XMLRPC_ERROR and SECURITY_ERROR_CODE with SECURITY_ERROR.
	 */
	public static final int XMLRPC_ERROR_CODE = 2;
	public static final int SECURITY_ERROR_CODE = 3;

	/**
	 * The messages are declared in reverse order of their codes (security, then xmlrpc, then io).
	 * Match them by name, not by position.
	 */
	public static final String SECURITY_ERROR = ResBundUtil.getResourceStr(res, "security_error");
	public static final String XMLRPC_ERROR = ResBundUtil.getResourceStr(res, "xmlrpc_error");
	public static final String IO_ERROR = ResBundUtil.getResourceStr(res, "io_error");

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//                                     DB related strings 
	///////////////////////////////////////////////////////////////////////////////////////////////////////

	// Data types
	public static final String DATA_TYPE_NULL = "NULL";
	/**
	 * Upper-case SQL type names as literals. "NULL" here is a four-letter string, not a Java null.
	 */
	public static final String DATA_TYPE_TEXT = "TEXT";
	public static final String DATA_TYPE_INTEGER = "INTEGER";

	// DB query method names
	public static final String DB_GET_LOGDATA = "db.get_log_data";
	/**
	 * Local database method names share the "db." prefix, separate from the remote "logging."
	 * names, so code that routes by prefix can tell the two apart.
	 */
	public static final String DB_GET_LOGDATA_BY_TIMESTAMP_SID =
		"db.get_log_data_by_timestamp_sid";
	public static final String DB_GET_LOGDATA_BY_MATCH =
		"db.get_log_data_by_match";
	public static final String DB_GET_LOGDATA_BY_QUERY =
		"db.get_log_data_by_query";
	public static final String DB_GET_MESSAGE_COUNT = "db.get_message_count";

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//                                     UI strings and geometry
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// labels
	public static final String UI_BTNCLOSE = ResBundUtil.getResourceStr(res, "ui.btnClose");
	/**
	 * Common dialog button captions, each with a matching mnemonic key below.
	 */
	public static final String UI_BTNOK = ResBundUtil.getResourceStr(res, "ui.btnOk");
	public static final String UI_BTNLOGIN = ResBundUtil.getResourceStr(res, "ui.btnLogin");
	public static final String UI_BTNHELP = ResBundUtil.getResourceStr(res, "ui.btnHelp");
	public static final String UI_BTNCANCEL = ResBundUtil.getResourceStr(res, "ui.btnCancel");

	// mnemonics
	public static final String UI_BTNCLOSE_MNE = ResBundUtil.getResourceStr(res, "ui.btnClose.mne");
	/**
	 * The mnemonics are listed in a different order from the captions above (login comes last).
	 * Pair them by name.
	 */
	public static final String UI_BTNOK_MNE = ResBundUtil.getResourceStr(res, "ui.btnOk.mne");
	public static final String UI_BTNHELP_MNE = ResBundUtil.getResourceStr(res, "ui.btnHelp.mne");
	public static final String UI_BTNCANCEL_MNE = ResBundUtil.getResourceStr(res, "ui.btnCancel.mne");
	public static final String UI_BTNLOGIN_MNE = ResBundUtil.getResourceStr(res, "ui.btnLogin.mne");

	// LogInternalFrame
	public static final String LOGINTERNALFRAME_UI_DEFAULTTITLE = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.defaultTitle");
	/**
	 * Titles and labels for the log window. The management-server and log-server connection labels
	 * match the MGMT_SERVER and LOG_SERVER kinds above in name.
	 */
	public static final String LOGINTERNALFRAME_UI_MGMTSERVER_CONNECTION = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.mgmtServerConnection");
	public static final String LOGINTERNALFRAME_UI_LOGSERVER_CONNECTION = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.logServerConnection");
	public static final String LOGINTERNALFRAME_UI_SEARCH_FILTERTITLE = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.search.filterTitle");
	public static final String LOGINTERNALFRAME_UI_SEARCH_QUERYTITLE = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.search.queryTitle");
	public static final String LOGINTERNALFRAME_UI_SEARCH_QUERYTITLE_UNNAMED = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.search.queryTitle.unnamed");
	public static final String LOGINTERNALFRAME_UI_TIMEFILTER = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.timeFilter");
	public static final String LOGINTERNALFRAME_UI_LOGEXCERPTTITLE = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.logExcerptTitle");
	/**
	 * One message-count label for the total and one for each log type. This lines up with the
	 * LOG_TYPE_TOTAL code and the six per-type codes.
	 */
	public static final String LOGINTERNALFRAME_UI_TOTAL_MESSAGES = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.totalMessages");
	public static final String LOGINTERNALFRAME_UI_TRAFFIC_MESSAGES = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.trafficMessages");
	public static final String LOGINTERNALFRAME_UI_ALARM_MESSAGES = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.alarmMessages");
	public static final String LOGINTERNALFRAME_UI_EVENT_MESSAGES = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.eventMessages");
	public static final String LOGINTERNALFRAME_UI_DEBUG_MESSAGES = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.debugMessages");
	public static final String LOGINTERNALFRAME_UI_STATS_MESSAGES = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.statsMessages");
	public static final String LOGINTERNALFRAME_UI_SRV_MESSAGES = ResBundUtil.getResourceStr(res,
		"logInternalFrame.ui.srvMessages");

	// CustomDateTimeFilter
	public static final String CUSTOMDATETIMEFILTER_UI_DIALOGTITLE = ResBundUtil.getResourceStr(res,
		"customDateTimeFilter.ui.dialogTitle");
	/**
	 * Dialog geometry is read as int through getResourceInt when the class is initialized, so
	 * changing the bundle's width or padding values resizes dialogs only after the class is loaded
	 * again.
	 */
	public static final int CUSTOMDATETIMEFILTER_UI_WIDTH = ResBundUtil.getResourceInt(res,
		"customDateTimeFilter.ui.width");
	public static final int CUSTOMDATETIMEFILTER_UI_HEIGHT = ResBundUtil.getResourceInt(res,
		"customDateTimeFilter.ui.height");
	public static final int CUSTOMDATETIMEFILTER_UI_XPAD = ResBundUtil.getResourceInt(res,
		"customDateTimeFilter.ui.xpad");
	public static final int CUSTOMDATETIMEFILTER_UI_YPAD = ResBundUtil.getResourceInt(res,
		"customDateTimeFilter.ui.ypad");
	/**
	 * Here the "=" sits on the continuation line. This is only formatting and does not change the
	 * value.
	 */
	public static final String CUSTOMDATETIMEFILTER_UI_LBLTIMERANGE
		= ResBundUtil.getResourceStr(res, "customDateTimeFilter.ui.lblTimeRange");
	public static final String CUSTOMDATETIMEFILTER_UI_LBLTZ = ResBundUtil.getResourceStr(res,
		"customDateTimeFilter.ui.lblTZ");
	public static final String CUSTOMDATETIMEFILTER_UI_LBLFROM = ResBundUtil.getResourceStr(res,
		"customDateTimeFilter.ui.lblFrom");
	public static final String CUSTOMDATETIMEFILTER_UI_LBLTO = ResBundUtil.getResourceStr(res,
		"customDateTimeFilter.ui.lblTo");
	public static final String CUSTOMDATETIMEFILTER_UI_LBLRANGE = ResBundUtil.getResourceStr(res,
		"customDateTimeFilter.ui.lblRange");
	public static final String CUSTOMDATETIMEFILTER_UI_LBLRANGESELECTED = ResBundUtil.getResourceStr(res,
		"customDateTimeFilter.ui.lblRangeSelected");
	public static final String CUSTOMDATETIMEFILTER_UI_LBLHOUR = ResBundUtil.getResourceStr(res,
		"customDateTimeFilter.ui.lblHour");
	public static final String CUSTOMDATETIMEFILTER_UI_LBLMINUTE = ResBundUtil.getResourceStr(res,
		"customDateTimeFilter.ui.lblMinute");
	public static final String CUSTOMDATETIMEFILTER_UI_ERROR = ResBundUtil.getResourceStr(res,
		"customDateTimeFilter.ui.error");

	// ConnectLogserver
	public static final String CONNECTLOGSERVER_UI_DIALOGTITLE = ResBundUtil.getResourceStr(res,
		"connectLogserver.ui.dialogTitle");
	/**
	 * The connect dialog adds a separate horizontal padding, CONNECTLOGSERVER_UI_LBLINFO_XPAD, for
	 * its information label, besides the general xpad and ypad.
	 */
	public static final int CONNECTLOGSERVER_UI_WIDTH = ResBundUtil.getResourceInt(res,
		"connectLogserver.ui.width");
	public static final int CONNECTLOGSERVER_UI_HEIGHT = ResBundUtil.getResourceInt(res,
		"connectLogserver.ui.height");
	public static final int CONNECTLOGSERVER_UI_XPAD = ResBundUtil.getResourceInt(res,
		"connectLogserver.ui.xpad");
	public static final int CONNECTLOGSERVER_UI_YPAD = ResBundUtil.getResourceInt(res,
		"connectLogserver.ui.ypad");
	public static final int CONNECTLOGSERVER_UI_LBLINFO_XPAD = ResBundUtil.getResourceInt(res,
		"connectLogserver.ui.lblInfo.xpad");
	public static final String CONNECTLOGSERVER_UI_LBLINFO1 = ResBundUtil.getResourceStr(res,
		"connectLogserver.ui.lblInfo1");
	public static final String CONNECTLOGSERVER_UI_LBLSERVERIP = ResBundUtil.getResourceStr(res,
		"connectLogserver.ui.lblServerIP");
	public static final String CONNECTLOGSERVER_UI_LBLUSERNAME = ResBundUtil.getResourceStr(res,
		"connectLogserver.ui.lblUserName");
	public static final String CONNECTLOGSERVER_UI_LBLPASSPHRASE = ResBundUtil.getResourceStr(res,
		"connectLogserver.ui.lblPassphrase");

	/**
	 * The connect dialog's mnemonic keys (lblIP, lblUser, lblPwd) are named differently from the
	 * label keys they go with (lblServerIP, lblUserName, lblPassphrase).
	 */
	public static final String CONNECTLOGSERVER_UI_LBLIP_MNE = ResBundUtil.getResourceStr(res,
		"connectLogserver.ui.lblIP.mne");
	public static final String CONNECTLOGSERVER_UI_LBLUSER_MNE = ResBundUtil.getResourceStr(res,
		"connectLogserver.ui.lblUser.mne");
	public static final String CONNECTLOGSERVER_UI_LBLPWD_MNE = ResBundUtil.getResourceStr(res,
		"connectLogserver.ui.lblPwd.mne");

	/**
	 * Three numbered error texts for the connect dialog, in bundle keys error1 to error3. Which
	 * error each number stands for is defined only by the bundle text.
	 */
	public static final String CONNECTLOGSERVER_UI_ERROR1 = ResBundUtil.getResourceStr(res,
		"connectLogserver.ui.error1");
	public static final String CONNECTLOGSERVER_UI_ERROR2 = ResBundUtil.getResourceStr(res,
		"connectLogserver.ui.error2");
	public static final String CONNECTLOGSERVER_UI_ERROR3 = ResBundUtil.getResourceStr(res,
		"connectLogserver.ui.error3");

	// FBSelection
	public static final String FBSELECTION_UI_DIALOGTITLE = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.dialogTitle");
	/**
	 * The selection dialog's sizes and paddings, read as ints like the other dialog geometry.
	 */
	public static final int FBSELECTION_UI_WIDTH = ResBundUtil.getResourceInt(res, "fbSelection.ui.width");
	public static final int FBSELECTION_UI_HEIGHT = ResBundUtil.getResourceInt(res, "fbSelection.ui.height");
	public static final int FBSELECTION_UI_XPAD = ResBundUtil.getResourceInt(res, "fbSelection.ui.xpad");
	public static final int FBSELECTION_UI_YPAD = ResBundUtil.getResourceInt(res, "fbSelection.ui.ypad");
	public static final String FBSELECTION_UI_LBLINFO1 = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblInfo1");
	public static final String FBSELECTION_UI_LBLAPPLIANCE = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblAppliance");
	public static final String FBSELECTION_UI_LBLSERVER = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblServer");
	public static final String FBSELECTION_UI_LBLCLUSTER = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblCluster");
	public static final String FBSELECTION_UI_ERROR1 = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.error1");

	/**
	 * Column captions for the selection list: address, display name, serial number, type, active
	 * state and three product labels, each read from its own key.
	 */
	public static final String FBSELECTION_UI_LBLIPADDRESS = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblIPAddress");
	public static final String FBSELECTION_UI_LBLDISPLAYNAME = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblDisplayName");
	public static final String FBSELECTION_UI_LBLSERIALNO = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblSerialNo");
	public static final String FBSELECTION_UI_LBLTYPE = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblType");
	public static final String FBSELECTION_UI_LBLACTIVE = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblActive");
	public static final String FBSELECTION_UI_LBLFIREWARE = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblFireware");
	public static final String FBSELECTION_UI_LBLWFS = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblWfs");
	public static final String FBSELECTION_UI_LBLEDGE = ResBundUtil.getResourceStr(res,
		"fbSelection.ui.lblEdge");

	// DiagnosticTasks
	public static final String DIAGNOSTICTASKS_UI_DIALOGTITLE = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.dialogTitle");
	/**
	 * The diagnostics dialog's geometry comes from the bundle like the others. Its run and print
	 * buttons each have a ".mne" mnemonic key below.
	 */
	public static final int DIAGNOSTICTASKS_UI_WIDTH = ResBundUtil.getResourceInt(res,
		"diagnosticTasks.ui.width");
	public static final int DIAGNOSTICTASKS_UI_HEIGHT = ResBundUtil.getResourceInt(res,
		"diagnosticTasks.ui.height");
	public static final int DIAGNOSTICTASKS_UI_XPAD = ResBundUtil.getResourceInt(res,
		"diagnosticTasks.ui.xpad");
	public static final int DIAGNOSTICTASKS_UI_YPAD = ResBundUtil.getResourceInt(res,
		"diagnosticTasks.ui.ypad");
	public static final String DIAGNOSTICTASKS_UI_LBLTASKS = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.lblTasks");
	public static final String DIAGNOSTICTASKS_UI_LBLINFO1 = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.lblInfo1");
	public static final String DIAGNOSTICTASKS_UI_LBLTASKNAME = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.lblTaskName");
	public static final String DIAGNOSTICTASKS_UI_LBLPARAMETERS = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.lblParameters");
	public static final String DIAGNOSTICTASKS_UI_LBLEXAMPLE = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.lblExample");
	public static final String DIAGNOSTICTASKS_UI_BTNRUNTASK = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.btnRunTask");
	public static final String DIAGNOSTICTASKS_UI_BTNRUNTASK_MNE = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.btnRunTask.mne");
	public static final String DIAGNOSTICTASKS_UI_LBLRESULTS = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.lblResults");
	public static final String DIAGNOSTICTASKS_UI_BTNPRINTRESULTS = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.btnPrintResults");
	public static final String DIAGNOSTICTASKS_UI_BTNPRINTRESULTS_MNE = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.btnPrintResults.mne");
	public static final String DIAGNOSTICTASKS_UI_ERROR = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.error");
	public static final String DIAGNOSTICTASKS_UI_TERMINATEDMSG = ResBundUtil.getResourceStr(res,
		"diagnosticTasks.ui.terminatedMsg");

	// UserSetting
	public static final String USERSETTING_UI_DIALOGTITLE = ResBundUtil.getResourceStr(res,
		"userSetting.ui.dialogTitle");
	/**
	 * The settings dialog's size. Its general and view tabs each get a title and a tooltip key
	 * below.
	 */
	public static final int USERSETTING_UI_WIDTH = ResBundUtil.getResourceInt(res,
		"userSetting.ui.width");
	public static final int USERSETTING_UI_HEIGHT = ResBundUtil.getResourceInt(res,
		"userSetting.ui.height");
	public static final int USERSETTING_UI_XPAD = ResBundUtil.getResourceInt(res,
		"userSetting.ui.xpad");
	public static final int USERSETTING_UI_YPAD = ResBundUtil.getResourceInt(res,
		"userSetting.ui.ypad");
	// Tabs
	public static final String USERSETTING_UI_GENERALTAB_TITLE = ResBundUtil.getResourceStr(res,
		"userSetting.ui.generalTab.title");
	public static final String USERSETTING_UI_GENERALTAB_TOOLTIP = ResBundUtil.getResourceStr(res,
		"userSetting.ui.generalTab.tooltip");
	public static final String USERSETTING_UI_VIEWTAB_TITLE = ResBundUtil.getResourceStr(res,
		"userSetting.ui.viewTab.title");
	public static final String USERSETTING_UI_VIEWTAB_TOOLTIP = ResBundUtil.getResourceStr(res,
		"userSetting.ui.viewTab.tooltip");
	// General tab components
	public static final String USERSETTING_UI_LBLLOGSERVERSETTINGS = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblLogServerSettings");
	public static final String USERSETTING_UI_LBLLOGSERVERINFO = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblLogServerInfo");
	public static final String USERSETTING_UI_LBLSERVERIP = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblServerIP");
	public static final String USERSETTING_UI_LBLUSERNAME = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblUserName");
	public static final String USERSETTING_UI_LBLPASSPHRASE = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblPassphrase");

	/**
	 * Search settings group label and two information lines.
	 */
	public static final String USERSETTING_UI_LBLSEARCHSETTINGS = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblSearchSettings");
	public static final String USERSETTING_UI_LBLSEARCHINFO1 = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblSearchInfo1");
	public static final String USERSETTING_UI_LBLSEARCHINFO2 = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblSearchInfo2");
	// View tab components
	public static final String USERSETTING_UI_LBLVIEWSETTINGS = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblViewSettings");
	public static final String USERSETTING_UI_LBLLOGTYPE = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblLogType");
	public static final String USERSETTING_UI_LBLSHOWDETAILS = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblShowDetails");
	public static final String USERSETTING_UI_LBLFONTSIZE = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblFontSize");
	/**
	 * Yes and No labels are translated. REGEX_TRUE above checks fixed English words, so translated
	 * text does not necessarily match it.
	 */
	public static final String USERSETTING_UI_LBLYES = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblYes");
	public static final String USERSETTING_UI_LBLNO = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblNo");

	public static final String USERSETTING_UI_LBLSHOW = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblShow");
	public static final String USERSETTING_UI_LBLPAGESIZE = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblPageSize");
	public static final String USERSETTING_UI_LBLUTCINFO = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblUTCInfo");
	public static final String USERSETTING_UI_LBLCOLUMNSETTINGS = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblColumnSettings");

	/**
	 * Extra geometry for the column-settings panel and the height of the third information label,
	 * both read through getResourceInt.
	 */
	public static final int USERSETTING_UI_PNLCOLUMNSETTINGS_XPAD = ResBundUtil.getResourceInt(res,
		"userSetting.ui.pnlColumnSettings.xpad");
	public static final String USERSETTING_UI_LBLINFO3 = ResBundUtil.getResourceStr(res,
		"userSetting.ui.lblInfo3");
	public static final int USERSETTING_UI_LBLINFO3_HEIGHT = ResBundUtil.getResourceInt(res,
		"userSetting.ui.lblInfo3.height");
	public static final String USERSETTING_UI_BTNUP = ResBundUtil.getResourceStr(res,
		"userSetting.ui.btnUp");
	public static final String USERSETTING_UI_BTNDOWN = ResBundUtil.getResourceStr(res,
		"userSetting.ui.btnDown");
		
	public static final String USERSETTING_UI_INFO = ResBundUtil.getResourceStr(res,
		"userSetting.ui.info");

	/**
	 * Six numbered settings errors, error1 to error6. As with the other numbered messages, each
	 * one's meaning is fixed only by its bundle text.
	 */
	public static final String USERSETTING_UI_ERROR1 = ResBundUtil.getResourceStr(res,
		"userSetting.ui.error1");
	public static final String USERSETTING_UI_ERROR2 = ResBundUtil.getResourceStr(res,
		"userSetting.ui.error2");
	
	public static final String USERSETTING_UI_ERROR3 = ResBundUtil.getResourceStr(res,
		"userSetting.ui.error3");
	
	public static final String USERSETTING_UI_ERROR4 = ResBundUtil.getResourceStr(res,
		"userSetting.ui.error4");
	
	public static final String USERSETTING_UI_ERROR5 = ResBundUtil.getResourceStr(res,
		"userSetting.ui.error5");
	
	public static final String USERSETTING_UI_ERROR6 = ResBundUtil.getResourceStr(res,
		"userSetting.ui.error6");

	// Rule
	public static final String RULE_UI_DIALOGTITLE = ResBundUtil.getResourceStr(res,
		"rule.ui.dialogTitle");
	public static final String RULE_UI_EDITDIALOGTITLE = ResBundUtil.getResourceStr(res,
		"rule.ui.editDialogTitle");
	/**
	 * Rule dialog geometry, with separate title keys for creating and editing a rule.
	 */
	public static final int RULE_UI_WIDTH = ResBundUtil.getResourceInt(res, "rule.ui.width");
	public static final int RULE_UI_HEIGHT = ResBundUtil.getResourceInt(res, "rule.ui.height");
	public static final int RULE_UI_XPAD = ResBundUtil.getResourceInt(res, "rule.ui.xpad");
	public static final int RULE_UI_YPAD = ResBundUtil.getResourceInt(res, "rule.ui.ypad");
	public static final String RULE_UI_LBLINFO1 = ResBundUtil.getResourceStr(res, "rule.ui.lblInfo1");
	public static final String RULE_UI_LBLCOLUMN = ResBundUtil.getResourceStr(res, "rule.ui.lblColumn");
	public static final String RULE_UI_LBLOPERATOR = ResBundUtil.getResourceStr(res,
		"rule.ui.lblOperator");
	public static final String RULE_UI_LBLVALUE = ResBundUtil.getResourceStr(res, "rule.ui.lblValue");
	public static final String RULE_UI_LBLVALFORMAT = ResBundUtil.getResourceStr(res,
		"rule.ui.lblValFormat");
	public static final String RULE_UI_LBLTIMEZONE = ResBundUtil.getResourceStr(res, 
		"rule.ui.lblTimezone");

	/**
	 * Five localized operator labels (contains, not equal to, equal to, greater than, less than),
	 * while eight OP_ strings exist above. How labels map to operators is up to the code that
	 * builds the operator list.
	 */
	public static final String RULE_UI_OP_CONTAINS = ResBundUtil.getResourceStr(res,
		"rule.ui.op.contains");
	public static final String RULE_UI_OP_NOTEQUALTO = ResBundUtil.getResourceStr(res,
		"rule.ui.op.notEqualTo");
	public static final String RULE_UI_OP_EQUALTO = ResBundUtil.getResourceStr(res,
		"rule.ui.op.equalTo");
	public static final String RULE_UI_OP_GREATERTHAN = ResBundUtil.getResourceStr(res,
		"rule.ui.op.greaterThan");
	public static final String RULE_UI_OP_LESSTHAN = ResBundUtil.getResourceStr(res,
		"rule.ui.op.lessThan");
	public static final String RULE_UI_ERROR = ResBundUtil.getResourceStr(res, "rule.ui.error");

	public static final String RULE_UI_ERROR1 = ResBundUtil.getResourceStr(res, "rule.ui.error1");

	// SearchManager
	public static final String SEARCHMANAGER_UI_DIALOGTITLE = ResBundUtil.getResourceStr(res,
		"searchManager.ui.dialogTitle");
	/**
	 * Search manager dialog sizes, followed by its list, task and query labels.
	 */
	public static final int SEARCHMANAGER_UI_WIDTH = ResBundUtil.getResourceInt(res,
		"searchManager.ui.width");
	public static final int SEARCHMANAGER_UI_HEIGHT = ResBundUtil.getResourceInt(res,
		"searchManager.ui.height");
	public static final int SEARCHMANAGER_UI_XPAD = ResBundUtil.getResourceInt(res,
		"searchManager.ui.xpad");
	public static final int SEARCHMANAGER_UI_YPAD = ResBundUtil.getResourceInt(res,
		"searchManager.ui.ypad");
	public static final String SEARCHMANAGER_UI_LBLMYSEARCHES = ResBundUtil.getResourceStr(res,
		"searchManager.ui.lblMySearches");
	public static final String SEARCHMANAGER_UI_LBLTASKS = ResBundUtil.getResourceStr(res,
		"searchManager.ui.lblTasks");
	public static final String SEARCHMANAGER_UI_LBLSEARCHQUERY = ResBundUtil.getResourceStr(res,
		"searchManager.ui.lblSearchQuery");
	/**
	 * The field name and key both end in XXX. It is read like any other label.
	 */
	public static final String SEARCHMANAGER_UI_LBLSEARCHQUERYXXX = ResBundUtil.getResourceStr(res,
		"searchManager.ui.lblSearchQueryXXX");
	public static final String SEARCHMANAGER_UI_BTNNEWSEARCH = ResBundUtil.getResourceStr(res,
		"searchManager.ui.btnNewSearch");
	public static final String SEARCHMANAGER_UI_BTNSAVESEARCH = ResBundUtil.getResourceStr(res,
		"searchManager.ui.btnSaveSearch");
	public static final String SEARCHMANAGER_UI_BTNRUNSEARCH = ResBundUtil.getResourceStr(res,
		"searchManager.ui.btnRunSearch");
	public static final String SEARCHMANAGER_UI_BTNDELETESEARCH = ResBundUtil.getResourceStr(res,
		"searchManager.ui.btnDeleteSearch");
	public static final String SEARCHMANAGER_UI_BTNCLEARHISTORY = ResBundUtil.getResourceStr(res,
		"searchManager.ui.btnClearHistory");

	/**
	 * Mnemonics for the five search manager buttons, in the same order as their captions above.
	 */
	public static final String SEARCHMANAGER_UI_BTNNEWSEARCH_MNE = ResBundUtil.getResourceStr(res,
		"searchManager.ui.btnNewSearch.mne");
	public static final String SEARCHMANAGER_UI_BTNSAVESEARCH_MNE = ResBundUtil.getResourceStr(res,
		"searchManager.ui.btnSaveSearch.mne");
	public static final String SEARCHMANAGER_UI_BTNRUNSEARCH_MNE = ResBundUtil.getResourceStr(res,
		"searchManager.ui.btnRunSearch.mne");
	public static final String SEARCHMANAGER_UI_BTNDELETESEARCH_MNE = ResBundUtil.getResourceStr(res,
		"searchManager.ui.btnDeleteSearch.mne");
	public static final String SEARCHMANAGER_UI_BTNCLEARHISTORY_MNE = ResBundUtil.getResourceStr(res,
		"searchManager.ui.btnClearHistory.mne");
	public static final String SEARCHMANAGER_UI_SAVESEARCH = ResBundUtil.getResourceStr(res,
		"searchManager.ui.saveSearch");
	public static final String SEARCHMANAGER_UI_SEARCHERROR = ResBundUtil.getResourceStr(res,
		"searchManager.ui.searchError");
	public static final String SEARCHMANAGER_UI_SEARCHCONFIRMATION = ResBundUtil.getResourceStr(res,
		"searchManager.ui.searchConfirmation");
	public static final String SEARCHMANAGER_UI_ERROR1 = ResBundUtil.getResourceStr(res,
		"searchManager.ui.error1");
	public static final String SEARCHMANAGER_UI_ERROR2 = ResBundUtil.getResourceStr(res,
		"searchManager.ui.error2");
	public static final String SEARCHMANAGER_UI_ERROR3 = ResBundUtil.getResourceStr(res,
		"searchManager.ui.error3");
	public static final String SEARCHMANAGER_UI_ERROR4 = ResBundUtil.getResourceStr(res,
		"searchManager.ui.error4");
	public static final String SEARCHMANAGER_UI_ERROR5 = ResBundUtil.getResourceStr(res,
		"searchManager.ui.error5");
	public static final String SEARCHMANAGER_UI_ERROR6 = ResBundUtil.getResourceStr(res,
		"searchManager.ui.error6");
	/**
	 * Confirmation and question prompts, numbered. Their wording and any placeholders come only
	 * from the bundle.
	 */
	public static final String SEARCHMANAGER_UI_CONFIRM1 = ResBundUtil.getResourceStr(res,
		"searchManager.ui.confirm1");
	public static final String SEARCHMANAGER_UI_QUESTION1 = ResBundUtil.getResourceStr(res,
		"searchManager.ui.question1");
	public static final String SEARCHMANAGER_UI_QUESTION2 = ResBundUtil.getResourceStr(res,
		"searchManager.ui.question2");
	public static final String SEARCHMANAGER_UI_QUESTION3 = ResBundUtil.getResourceStr(res,
		"searchManager.ui.question3");

	// SearchPanel
	public static final String SEARCHPANEL_UI_LBLNAME = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblName");
	/**
	 * The only geometry value for the search panel: the horizontal padding of its name field.
	 */
	public static final int SEARCHPANEL_UI_TXTNAME_XPAD = ResBundUtil.getResourceInt(res,
		"searchPanel.ui.txtName.xpad");
	public static final String SEARCHPANEL_UI_LBLINFO1 = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblInfo1");
	public static final String SEARCHPANEL_UI_LBLQUERY = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblQuery");
	public static final String SEARCHPANEL_UI_LBLVIEWTYPE = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblViewType");
	public static final String SEARCHPANEL_UI_LBLRULES = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblRules");
	public static final String SEARCHPANEL_UI_LBLFIELD = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblField");
	public static final String SEARCHPANEL_UI_LBLOPERATOR = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblOperator");
	public static final String SEARCHPANEL_UI_LBLVALUE = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblValue");
	public static final String SEARCHPANEL_UI_LBLORDERBY = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblOrderBy");
	public static final String SEARCHPANEL_UI_LBLOPTIONS = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblOptions");
	public static final String SEARCHPANEL_UI_LBLANDRULES = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblAndRules");
	public static final String SEARCHPANEL_UI_LBLORRULES = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblOrRules");
	public static final String SEARCHPANEL_UI_LBLASC = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblAsc");
	public static final String SEARCHPANEL_UI_LBLDESC = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lblDesc");
	public static final String SEARCHPANEL_UI_BTNADD = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.btnAdd");
	public static final String SEARCHPANEL_UI_BTNADDTOOLTIP = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.btnAddTooltip");
	public static final String SEARCHPANEL_UI_BTNEDIT = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.btnEdit");
	public static final String SEARCHPANEL_UI_BTNEDITTOOLTIP = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.btnEditTooltip");
	public static final String SEARCHPANEL_UI_BTNREMOVE = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.btnRemove");
	public static final String SEARCHPANEL_UI_BTNREMOVETOOLTIP = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.btnRemoveTooltip");
	/**
	 * The "=" is on the continuation line, as in the custom date-time group. The formatting has no
	 * effect.
	 */
	public static final String SEARCHPANEL_UI_LBLINCLUDEMATCHES
		= ResBundUtil.getResourceStr(res, "searchPanel.ui.lblIncludeMatches");
	public static final String SEARCHPANEL_UI_LBLEXCLUDEMATCHES
		= ResBundUtil.getResourceStr(res, "searchPanel.ui.lblExcludeMatches");
	public static final String SEARCHPANEL_UI_LBL1 = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lbl1");
	public static final String SEARCHPANEL_UI_LBL2 = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.lbl2");

	/**
	 * The search panel's two numbered error texts.
	 */
	public static final String SEARCHPANEL_UI_ERROR1 = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.error1");
	public static final String SEARCHPANEL_UI_ERROR2 = ResBundUtil.getResourceStr(res,
		"searchPanel.ui.error2");

	// returns the display label for the given log type
	public static String getShowFilterString(int showIndex) {
		// Maps a log-type code to its localized label. A code from 1 to 6 returns the matching
		// DISPLAY_LOGTYPE_ label; 0 and every other value, such as -1 or 7, return
		// DISPLAY_LOGTYPE_ALL. Example: 3 (LOG_TYPE_EVENT) returns DISPLAY_LOGTYPE_EVENT.
		String ret = null;
		// The case labels can be LOG_TYPE_ names only because those are static final int literals
		// and so compile-time constants. Making them bundle-backed would stop this switch from
		// compiling.
		switch (showIndex) {
			case LOG_TYPE_TRAFFIC:
				ret = LogViewerConsts.DISPLAY_LOGTYPE_TRAFFIC;
				break;
			case LOG_TYPE_ALARM:
				ret = LogViewerConsts.DISPLAY_LOGTYPE_ALARM;
				break;
			case LOG_TYPE_EVENT:
				ret = LogViewerConsts.DISPLAY_LOGTYPE_EVENT;
				break;
			case LOG_TYPE_DEBUG:
				ret = LogViewerConsts.DISPLAY_LOGTYPE_DEBUG;
				break;
			case LOG_TYPE_STATS:
				ret = LogViewerConsts.DISPLAY_LOGTYPE_STATS;
				break;
			case LOG_TYPE_SERVER:
				ret = LogViewerConsts.DISPLAY_LOGTYPE_SRV;
				break;
			// LOG_TYPE_ALL_LOGS shares the default branch, so any code not listed gets the
			// all-logs label.
			case LOG_TYPE_ALL_LOGS:
			default:
				ret = LogViewerConsts.DISPLAY_LOGTYPE_ALL;
				break;
		}
		// ret is assigned on every path, because each case ends in break and default covers the
		// rest, so the initial null is always replaced before the return.
		return ret;
	}

	// returns the corresponding display filter (type) for the given string
	public static int getShowFilterInt(String tx) {
		// The reverse mapping, from a label to a code. The constant is the receiver of
		// equalsIgnoreCase, so a null tx simply compares false at each test and ends at
		// LOG_TYPE_ALL_LOGS, with no exception. Letter case is ignored: "TRAFFIC" and "traffic"
		// match the same label.
		int ret = 0;
		// Tests run in order traffic, alarm, event, debug, stats, server, and the first match
		// wins. If two labels were equal apart from case, the later one could never be returned.
		if (LogViewerConsts.DISPLAY_LOGTYPE_TRAFFIC.equalsIgnoreCase(tx)) {
			ret = LogViewerConsts.LOG_TYPE_TRAFFIC;
		} else if (LogViewerConsts.DISPLAY_LOGTYPE_ALARM.equalsIgnoreCase(tx)) {
			ret = LogViewerConsts.LOG_TYPE_ALARM;
		} else if (LogViewerConsts.DISPLAY_LOGTYPE_EVENT.equalsIgnoreCase(tx)) {
			ret = LogViewerConsts.LOG_TYPE_EVENT;
		} else if (LogViewerConsts.DISPLAY_LOGTYPE_DEBUG.equalsIgnoreCase(tx)) {
			ret = LogViewerConsts.LOG_TYPE_DEBUG;
		} else if (LogViewerConsts.DISPLAY_LOGTYPE_STATS.equalsIgnoreCase(tx)) {
			ret = LogViewerConsts.LOG_TYPE_STATS;
		} else if (LogViewerConsts.DISPLAY_LOGTYPE_SRV.equalsIgnoreCase(tx)) {
			ret = LogViewerConsts.LOG_TYPE_SERVER;
		} else {
			// Any text that matches none of the six labels, including DISPLAY_LOGTYPE_ALL itself,
			// falls through to 0. For each code from 0 to 6,
			// getShowFilterInt(getShowFilterString(code)) therefore gives back the code, as long
			// as the six labels differ when case is ignored.
			ret = LogViewerConsts.LOG_TYPE_ALL_LOGS;
		}
		// An unknown or empty label returns 0, the same as the all-logs code, so callers cannot
		// tell an unrecognized label from an explicit all-logs choice by the result alone.
		return ret;
	}
}
