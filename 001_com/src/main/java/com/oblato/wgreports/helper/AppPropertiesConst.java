/*
 * Shared constants for the application: property keys for the application configuration, file and
 * folder names, output type names, and regular expressions that recognise boolean setting values.
 * Interface fields are implicitly public static final, so each value is computed once, when the
 * interface is first initialized. Some constants are built from others; for example, DOT_SHOW is
 * "." + "show", giving ".show".
 */
package com.oblato.wgreports.helper;

public interface AppPropertiesConst {
	public String SHOW = "show";
	public String DOT = ".";
	public String DOT_SHOW = DOT + SHOW;
	public String JRE_VERSION = "java.version";
	/**
	 * Built once from the COMMON_TOP and java.version system properties, using backslash
	 * separators, when the interface initializes. Property changes made later are not seen. If
	 * COMMON_TOP is unset, string concatenation inserts the text "null".
	 */
	public String KEYTOOL_PATH = System.getProperty("COMMON_TOP") + "\\..\\java\\j2re" + System.getProperty(JRE_VERSION) + "\\bin\\keytool.exe";
	public String MAIN_FRAME_POS_X = "main.frame.pos.x";
	public String MAIN_FRAME_POS_Y = "main.frame.pos.y";
	public String MAIN_FRAME_DIM_X = "main.frame.dim.x";
	public String MAIN_FRAME_DIM_Y = "main.frame.dim.y";
	public String MAIN_MENU_FILE_OPEN_URL = "main.menu.file.open.url";
	public String LOOK_AND_FEEL = "LookAndFeel";
	public String INSTALL_DIR = "InstallDir";
	public String USER_DIR = "user.dir";
	public String CONFIG_EXEC = "event.config.exec";
	public String LOGGING = "TRACE";
	public String FONT_NAME = "font.name";
	public String FONT_STYLE = "font.style";
	public String FONT_SIZE = "font.size";
	/**
	 * Alternatives are separated by "|", and "enable[d]?" accepts both "enable" and "enabled".
	 * Matching is case-sensitive unless the caller adds a flag. With String.matches the whole
	 * value must equal one alternative: "yes" matches, "yess" does not.
	 */
	public String REGEX_IS_TRUE = "y|yes|yep|1|true|on|enable[d]?";
	public String REGEX_IS_FALSE = "n|no|nope|0|false|off|disable[d]?";
	/**
	 * Accepts any true or false word. There is no enclosing group, so if this text is joined to
	 * other regex text, the outer alternatives bind to that text.
	 */
	public String REGEX_IS_BOOL = REGEX_IS_TRUE + "|" + REGEX_IS_FALSE;
	public String TEMPLATE_DIR = "template.dir";
	public String OUTPUT_DIR = "output.dir";
	public String FILTER_CONFIG_FILE = "filter.filename";
	public String USER_CONFIG_FILE = "user.filename";
	public String TEMPLATE_PATH = "template.path";
	public String OUTPUT_OVERRIDE = "output.override";
	public String OUTPUT_DELETE = "output.delete";
	public String OUTPUT_DELETE_ASK = "output.delete.ask";
	public String OUTPUT_SIZE = "output.size";
	public String OUTPUT_TYPE = "output.type";
	public String HTML_TYPE = "html";
	public String PDF_TYPE = "pdf";
	public String CSV_TYPE = "csv";
	public String DARK_BACKGROUND = "dark_background";
	public String REPORT_SERVERS = "report.servers";
	public String APP_FOLDER = "wgreport";
	/**
	 * Evaluates to "wgreport.conf".
	 */
	public String APP_CONFIG = APP_FOLDER + ".conf";
	public String REPORT_DIR = "WGReports";
	public String REPORT_TREE_CONFIG = "ReportTree.properties";
	public String HEADER = "Report Manager Application Configuration File";
	public String PRINT_REPEAT = "report.print_repeat";
	public String AUTO_LINKED_REPORT = "report.auto_linked_report";
	public String LOGO_IMAGE = "report.company_logo";
	public String LOGO_LINK = "report.company_link";
	public String DEVICE_LINK = "report.device_link";
	public String USE_DEVICE_GROUP_NAME = "report.use_device_group_name";
	public String BASE_REPORT_NAME = "report.use_base_name";
	public String MAX_REPORT_SUMMARY = "report.summary_count";
	public String TIMEZONE = "report.timezone";
	public String REPORT_USER_TOP_ALL = "report.user.top.all";
	public String REPORT_USER_TOP_SENT = "report.user.top.sent";
	public String REPORT_USER_TOP_RECEIVED = "report.user.top.received";
	public String REPORT_USER_TOP_COUNT = "report.user.top.count";
	public String REPORT_MAX_USER = "report.user.max_top_user";
	public String SHOW_REPORT_IN_DEFAULT_BROWSER = "auto_show_in_default_browser";
}
