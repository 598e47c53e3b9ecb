/*
 * Runs report generation against a report server, either as a batch job when the "b" option is
 * present or by opening the viewer window otherwise. main loads application properties, logging,
 * locale and help, then parses the options, which may first be merged in from an XML file.
 * createReport connects through ReportDB, resolves the device list, and turns the server's report
 * tree into a list of report nodes with getReportList. generateAllReports then runs one
 * LoadReportTask per node on a thread pool whose afterExecute hook adds index records to shared
 * static lists. createReport must fill the static state (reportDB, engine, type, reportIndexList,
 * reportFailedList, indexReportName) before it calls generateAllReports, and at the end it renders
 * those lists into a bookmark index report.
 */
package com.oblato.wgreports;

import com.oblato.cpm.util.help.HelpException;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.helper.AppLogging;
import com.oblato.wgreports.helper.AppProperties;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.BookmarkReport;
import com.oblato.wgreports.report.packet.DeniedPacketReport;
import com.oblato.wgreports.report.proxy.Pop3ProxyReport;
import com.oblato.wgreports.report.proxy.SmtpProxyReport;
import com.oblato.wgreports.util.ArgParser;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.util.ResourceBundleUtil;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ReportManager {
	private static Logger logger = Logger.getLogger(ReportManager.class);
	/**
	 * Set from the -debug option, and forced to true when option parsing throws
	 * IllegalArgumentException; when true, printUsage lists extra options and main dumps JVM
	 * information.
	 */
	public static boolean DEBUG = false;
	public static boolean stopNow = false;
	/**
	 * Resource bundle for the application's messages; setLocale replaces it, and everything that
	 * reads messages (help path, parser error texts, dialogs) must run after it has been loaded.
	 */
	public static ResourceBundleUtil ids;
	public static ResourceBundleUtil server_ids;
	/**
	 * Loaded first in main; if loading fails the process exits with status 1, so the rest of the
	 * code treats it as non-null.
	 */
	public static AppProperties appConf = null;
	public static Locale MY_LOCALE = null;
	/**
	 * Created lazily by submitNewTask as a cached pool; it is separate from the per-run threadPool
	 * used by generateAllReports.
	 */
	public static ExecutorService taskPool;
	/**
	 * Created by createReport; the worker hook in generateAllReports redirects its output
	 * directory before each single-device task, so it is shared mutable state for the whole batch
	 * run.
	 */
	public static ReportGenerator engine = null;
	public static ReportDB reportDB = null;
	/**
	 * Mirror of the console output in the file named by -logfile; null means output goes to the
	 * console only.
	 */
	private static BufferedWriter cmdout = null;

	/**
	 * Parses dates such as "2007-07-07 07:07" in the JVM's default time zone.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	/**
	 * getUTCDate appends " +0000" to the user's text, so with this pattern the same input is read
	 * as UTC instead.
	 */
	private static final SimpleDateFormat DATE_FORMAT_WITHZONE = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm Z");
	/**
	 * Collects one record per successful report across the combined and single passes of one
	 * createReport run; it is rendered into indexReport at the end.
	 */
	private static ArrayList<ReportRecord> reportIndexList = null;
	/**
	 * Records of tasks that finished with an exception or with their failed flag set; createReport
	 * prints their names after all passes.
	 */
	private static ArrayList<ReportRecord> reportFailedList = null;
	private static BookmarkReport indexReport = null;
	/**
	 * Name of the index report, used as the base for every relative link written into index
	 * records.
	 */
	private static String indexReportName = null;
	// output format: 0 html, 1 pdf, 3 csv, 6 rtf
	private static int type = 1;
	/**
	 * Work queue of the current threadPool; its capacity is the number of reports in the current
	 * generateAllReports call, with a minimum of 1.
	 */
	private static ArrayBlockingQueue taskQueue = null;
	/**
	 * selected is the report count of the current generateAllReports call; succeeded and failed
	 * are updated in the synchronized afterExecute hook and read by the wait loop that decides
	 * when the call is done.
	 */
	static int selected;
	static int succeeded;
	static int failed;
	static ThreadPoolExecutor threadPool = null;
	/**
	 * Per-call state for the device-level index: reset at the start of every generateAllReports
	 * call, and the record is created from the first task that succeeds.
	 */
	static ArrayList<ReportRecord> deviceReportIndexList = null;
	static BookmarkReport deviceIndexReport = null;
	static ReportRecord deviceIndexReportRecord = null;

	/**
	 * Printed by main when the -locale value does not split into exactly two parts on an
	 * underscore.
	 */
	public static void printLocaleUsage() {
		writeOutput("Locale Usage: ");
		writeOutput("  -locale <locale> Specify the locale to use for report generation eg. en_US or fr_FR.");
	}

	/**
	 * Writes through writeOutput, so the text also goes to the -logfile copy when one is open; the
	 * block of debug-only options appears only when DEBUG is already true, and the list of report
	 * types is appended at the end.
	 */
	public static void printUsage() {
		writeOutput("Usage: ");
		writeOutput("  java -jar wgreports.jar [args...] com.oblato.wgreports.ReportManager");
		writeOutput("where [args..] include:");
		writeOutput("  -h Print this help message and exit.");
		writeOutput("  -file <XML file path> Specify an XML file to use as input for report generation.");
		writeOutput("  -server <IP address or host name> Specify the Report Sever.");
		writeOutput("  -user <username> Specify the Report Server user name.");
		writeOutput("  -password <password> Specify the Report Server password.");
		writeOutput("  -port <port number> Specify the Report Server communication port.");
		writeOutput("  -locale <locale> Specify the locale to use for report generation. eg. en_US or fr_FR");
		writeOutput("  -combined|-c Generate combined reports for all the devices in the list as a group.");
		writeOutput("  -single|-s Generate reports for each device in the list.");
		writeOutput("  -type <html|pdf|csv> Create the report in the specified type. The default is HTML.");
		writeOutput("  -groupName|-group <groupname> The group name for all the devices in the list.");
		writeOutput("      Note, All reports will be generated under a folder with the specified group name.");
		writeOutput("  -device <List of devices>|ALL");
		writeOutput("      Specify a list of OblaTo devices separated by a comma(,).");
		writeOutput("      The device can be a serial number or a firecluster name.");
		writeOutput("      'ALL' means all the devices on Report Server.");
		writeOutput("      Default value is 'ALL' if none specified.");
		writeOutput("  -nodevice <List of devices>");
		writeOutput("      Specify a list of OblaTo devices separated by a comma(,)");
		writeOutput("      to be excluded from the report generation.");
		writeOutput("      The device can be a serial number or a firecluster name.");
		writeOutput("  -from <yyyy-MM-dd HH:mm> The start of the report date. ex, 2007-07-07 07:07.");
		writeOutput("      If the 'from' date is not specified, use the earlist time on Report Server.");
		writeOutput("  -to <yyyy-MM-dd HH:mm> The end of the report date. ie, 2007-07-07 08:08");
		writeOutput("      If the 'to' date is not specified, use the latest time on Report Server.");
		writeOutput("  -tzOffset <\"GMT+<hh><mm>\"> Time zone offset in the form of GMT+/-hhmm.");
		writeOutput("  -tzName <Name of the time zone to be used for reporting>");
		writeOutput("  -outputDir <directory name> The directory for holding the generated report file.");
		writeOutput("  -logfile <log filename> The full path of the log output file.");
		writeOutput("  -logofile <logo filename>The company logo to be used in report header with a full path name.");
		writeOutput("  -logolink <website address> The web address when a user click on the company logo.");
		writeOutput("  -size <int> Specifies the maximum number of records in a HTML file.");
		writeOutput("      Note, you can specify a number between 100 and 2147483647. Default is 300.");
		if (DEBUG) {
			writeOutput("  -g Run in UI mode.");
			writeOutput("  -b Run in non-UI (command-line) mode.");	
			writeOutput("  -reportDir <directory name>");
			writeOutput("      The directory contains the compiled report template files.");
			writeOutput("  -filter <filter name> Specify a predefined filter name.");
			writeOutput("  -filterFile <filter filename> The file path contains defined filters.");
			writeOutput("  -jrxmlDir <path> The directory contains jrxml files.");
			writeOutput("  -override <true|false> If true, always regenerate jasper and report.");
			writeOutput("  -debug <true|false> If true, print debug message to system.out.");
			writeOutput("  -simple Use the predefined reportname without adding a time stamp.");
			writeOutput("  -report <report class name> Create a report for the specified type.");
		}
		writeOutput("");
		writeOutput("  -id <integer> Create the report by the server report id.");
		writeOutput("      Note, you can specify a list of comma separated integers.");
		writeOutput("  -reportArgs <a string> The report object argument.");
		writeOutput("");
		writeOutput("  -ondemand Generate reports on-demand.");
		writeOutput("  -reportType <Report Type> Create report by type.");
		writeOutput("      Note, you can define a list of comma-separated report types.");
		writeOutput("      See the list of available report types below.");
		writeOutput("  -listReportTypes|-lt List all available reports by type.");
		writeOutput("  -username <user@auth> Specify a user for on-demand Per Client Report.");
		writeOutput("      Username must be in the format 'user_name@auth-domain'. e.g. foo@Firebox-DB");
		writeOutput("  -host <hostname> Specify a host for on-demand Per Client Report.");
		writeOutput("  -ip <IP Address> Specify an IP Address for on-demand Per Client Report.");
		dumpTemplateTable();
	}

	/**
	 * A null locale keeps the JVM default without changing it; a non-null locale also becomes the
	 * process default, which affects later date and message formatting. Both bundles are loaded
	 * here, and a loading failure exits with status 1 because no message can be shown without
	 * them.
	 */
	public static void setLocale(Locale locale) {
		if (locale == null) {
			MY_LOCALE = Locale.getDefault();
		} else {
			MY_LOCALE = locale;
			Locale.setDefault(MY_LOCALE);
		}
		try {
			ids = new ResourceBundleUtil("com.oblato.wgreports.Resource",
					MY_LOCALE);
			server_ids = new ResourceBundleUtil(
					"com.oblato.wgreports.ResourceServer", MY_LOCALE);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			System.exit(1);
		}
	}

	/**
	 * Builds the help map directory from the INSTALL_TOP system property, or from the working
	 * directory when that property is absent, and adds help/maps/ and the locale-specific folder
	 * named by the "helpMapDir" message. For example, INSTALL_TOP=/opt/app gives
	 * /opt/app/help/maps/ followed by that folder. It reads ids, so it must follow setLocale; a
	 * HelpException is only logged.
	 */
	public static void initHelp() {
		try {
			String dir;
			String help_top = System.getProperty("INSTALL_TOP");
			if (help_top == null) {
				dir =  System.getProperty("user.dir") + File.separator + "help"
						+ File.separator + "maps" + File.separator;
			} else{
				dir = help_top + File.separator + "help"
						+ File.separator + "maps" + File.separator;
			}
			HelpManager.setHelpPath(dir + ids.getString("helpMapDir"),
					"wgreports_help_map.csv");
		} catch (HelpException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Copies the text of known child elements of the XML root into the parser as if they had been
	 * given on the command line; elements that are missing are skipped and unknown elements are
	 * ignored. It returns false on a null name, a missing or unreadable file, or any parse error,
	 * and main then exits with status 0.
	 */
	public static boolean configOptionsFromXML(ArgParser parser, String filename) {
		if(filename == null)
			return false;
		
		File xmlfile = new File(filename);
		if(!xmlfile.exists()){
			writeOutput("Error: XML file does not exist!!");
			return false;
		}
		if(!xmlfile.canRead()){
			writeOutput("Error: XML file cannot be read!!");
			return false;
		}
		
		try {
			InputStream reader = new FileInputStream(xmlfile);
			// Builds the document without validation.
			SAXBuilder builder = new SAXBuilder(false);
			// never load external entities or DTDs
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = builder.build(reader);
			Element root = doc.getRootElement();

			Element el = root.getChild("locale");			
			if(el != null) parser.putCmdArg("locale",el.getTextTrim());
			el = root.getChild("server");			
			if(el != null) parser.putCmdArg("server",el.getTextTrim());
			el = root.getChild("user");			
			if(el != null) parser.putCmdArg("user",el.getTextTrim());
			el = root.getChild("password");			
			if(el != null) parser.putCmdArg("password",el.getTextTrim());
			el = root.getChild("port");			
			if(el != null) parser.putCmdArg("port",el.getTextTrim());
			el = root.getChild("device");			
			if(el != null) parser.putCmdArg("device",el.getTextTrim());
			el = root.getChild("nodevice");			
			if(el != null) parser.putCmdArg("nodevice",el.getTextTrim());
			el = root.getChild("groupName");			
			if(el != null) parser.putCmdArg("groupName",el.getTextTrim());
			el = root.getChild("group");			
			if(el != null) parser.putCmdArg("group",el.getTextTrim());
			el = root.getChild("outputDir");			
			if(el != null) parser.putCmdArg("outputDir",el.getTextTrim());
			
			el = root.getChild("reportDir");			
			if(el != null) parser.putCmdArg("reportDir",el.getTextTrim());
			el = root.getChild("jrxmlDir");			
			if(el != null) parser.putCmdArg("jrxmlDir",el.getTextTrim());
			
			// The long and short spellings both map to the "single" key, and the long form wins
			// when both are present; "combined" and "c" below follow the same rule, while
			// groupName and group are stored separately and createReport prefers groupName.
			el = root.getChild("single");			
			if(el != null) parser.putCmdArg("single",el.getTextTrim());
			else{
				el = root.getChild("s");			
				if(el != null) parser.putCmdArg("single",el.getTextTrim());
			}
			
			el = root.getChild("combined");			
			if(el != null) parser.putCmdArg("combined",el.getTextTrim());
			else{
				el = root.getChild("c");			
				if(el != null) parser.putCmdArg("combined",el.getTextTrim());
			}

			el = root.getChild("type");			
			if(el != null) parser.putCmdArg("type",el.getTextTrim());
			el = root.getChild("from");			
			if(el != null) parser.putCmdArg("from",el.getTextTrim());
			el = root.getChild("to");			
			if(el != null) parser.putCmdArg("to",el.getTextTrim());
			el = root.getChild("tzOffset");			
			if(el != null) parser.putCmdArg("tzOffset",el.getTextTrim());
			el = root.getChild("tzName");			
			if(el != null) parser.putCmdArg("tzName",el.getTextTrim());
			
			el = root.getChild("id");			
			if(el != null) parser.putCmdArg("id",el.getTextTrim());
			el = root.getChild("reportType");			
			if(el != null) parser.putCmdArg("reportType",el.getTextTrim());

			el = root.getChild("logolink");			
			if(el != null) parser.putCmdArg("logolink",el.getTextTrim());
			el = root.getChild("logofile");			
			if(el != null) parser.putCmdArg("logofile",el.getTextTrim());
			el = root.getChild("logfile");			
			if(el != null) parser.putCmdArg("logfile",el.getTextTrim());

			el = root.getChild("filter");			
			if(el != null) parser.putCmdArg("filter",el.getTextTrim());
			el = root.getChild("filterfile");			
			if(el != null) parser.putCmdArg("filterfile",el.getTextTrim());
			el = root.getChild("size");			
			if(el != null) parser.putCmdArg("size",el.getTextTrim());


			// on-demand
			el = root.getChild("ondemand");			
			if(el != null) parser.putCmdArg("ondemand",el.getTextTrim());
			el = root.getChild("report");			
			if(el != null) parser.putCmdArg("report",el.getTextTrim());
			el = root.getChild("reportArgs");			
			if(el != null) parser.putCmdArg("reportArgs",el.getTextTrim());
			el = root.getChild("username");			
			if(el != null) parser.putCmdArg("username",el.getTextTrim());
			el = root.getChild("host");			
			if(el != null) parser.putCmdArg("host",el.getTextTrim());
			el = root.getChild("ip");			
			if(el != null) parser.putCmdArg("ip",el.getTextTrim());


			el = root.getChild("g");			
			if(el != null) parser.putCmdArg("g",el.getTextTrim());
			el = root.getChild("b");			
			if(el != null) parser.putCmdArg("b",el.getTextTrim());
						
			reader.close();
			reader = null;

		} catch (Exception e) {
			logger.error(e);
			writeOutput("Error parsing XML file!!");
			return false;
		}

		return true;
	}

	public static void main(String[] args) {
		// log4j
	    BasicConfigurator.configure();
		// init AppProperties and AppLogging first.
		try {
			// AppProperties has to exist before logging is initialized and before any option can
			// change its settings, so a failure here ends the process with status 1.
			appConf = AppProperties.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			System.exit(1);
		}
		
		
		
		//initialize logging
		AppLogging.initialize (appConf);

		// set the default locale
		setLocale(null);
		// Help is set up for the default locale here and set up again if -locale picks another
		// one.
		initHelp();
		// parse command line args
		ArgParser parser = null;
		// Entries ending in "=" are the options that take a value in the usage text; the others
		// are bare flags.
		String[] cmds = new String[] { "help", "h", "file=", "server=",
				"user=", "password=", "port=", "id=", "reportType=",
				"listReportTypes","lt", "locale=", "ondemand", "report=",
				"reportArgs=", "type=", "combined", "c", "single", "s",
				"from=", "to=", "tzOffset=", "tzName=", "device=",
				"nodevice=", "groupName=", "group=",
				"filter=", "filterfile=",
				"username=", "host=", "ip=", 
				"outputDir=", "reportDir=", "jrxmlDir=",
				"logfile=", "logofile=", "logolink=", "override=", 
				"size=", "debug=", "print=", "simple", "g", "b" };

		try {
			// The parser's error texts come from the current bundle, so they are assigned before
			// the parser is built.
			ArgParser.unknownOption = ids.getString("msg_67");
			ArgParser.missingArg = ids.getString("msg_68");
			parser = new ArgParser(args, cmds, false);
			// The XML file is merged first so that its options take part in the -h, -locale and
			// other checks that follow; if the merge fails the program exits.
			if (parser != null && parser.hasCmd("-file")) {
				if(ReportManager.configOptionsFromXML(parser, parser.getCmdArg("file")) == false){
					closeOutput();
					System.exit(0);
				}
			}

			if (parser != null && (parser.hasCmd("-h") || parser.hasCmd("--help"))) {
				printUsage();
				closeOutput();
				System.exit(0);
			}

			if (parser != null && (parser.hasCmd("-listReportTypes") || parser.hasCmd("lt"))) {
				dumpTemplateTable();
				closeOutput();
				System.exit(0);
			}

			// "fr_FR" splits into ["fr", "FR"] and becomes new Locale("fr", "FR"); a value such as
			// "fr" or "en_US_x" prints the locale usage and exits.
			if (parser != null && parser.hasCmd("-locale")) {
				String lang[] = parser.getCmdArg("locale").split("_");
				if (lang.length != 2) {
					printLocaleUsage();
					closeOutput();
					System.exit(0);
				}
				setLocale(new Locale(lang[0], lang[1]));
				initHelp();
			}

			ReportUtils.initWBCategoryHash();

			// Values below 100 are rejected with an error and the program exits with status 0; an
			// absent option leaves size null and skips the check.
			Integer size = parser.getCmdArgInteger("size");
			if (size != null
					&& (size.intValue() < 100 || size.intValue() > Integer.MAX_VALUE)) {
				writeOutput("ERROR : Illegal value for -size option. "
								+ "Specify a number between 100 and 2147483647.");
				closeOutput();
				System.exit(0);
			}

			// The log file is opened before the remaining steps so that later writeOutput calls
			// are mirrored into it; FileWriter replaces any existing file with that name.
			String fname = parser.getCmdArg("logfile");
			if (fname != null && !fname.isEmpty()) {		
				logger.info("Write command line output to file," + 
						(new File(fname)).getAbsolutePath());
				FileWriter fw = new FileWriter(fname);
				cmdout = new BufferedWriter(fw);
			}

			// set timezone offset and timezone name
			String argument = parser.getCmdArg("tzOffset");
			// Empty or absent time zone values leave the configured offset and name unchanged.
			if (argument != null && !argument.isEmpty()) {
				appConf.setTimezoneOffset(argument);
			}
			argument = parser.getCmdArg("tzName");
			if (argument != null && !argument.isEmpty()) {
				appConf.setTimezoneDesc(argument);
			}

			// With -simple, report names are used without the added time stamp.
			appConf.setReportNameFormat(!(parser.hasCmd("-simple")));

			// An absent -debug option yields null, which counts as false.
			Boolean debug = parser.getCmdArgBoolean("debug");
			DEBUG = (debug != null && debug.booleanValue());


			//Filter
			fname = parser.getCmdArg("filterfile");
			// Called even when no filter file was given; the name may be null here.
			appConf.loadReportFilter(fname);

			//Logo
			fname = parser.getCmdArg("logofile");
			if (fname != null && fname.trim().length() > 0) {
				appConf.setLogoImage(fname);
			}
			
			//Logolink
			argument = parser.getCmdArg("logolink");
			if (argument != null && argument.trim().length() > 0) {
				appConf.setLogoLink(argument);
			}

			fname = parser.getCmdArg("userfile");
			appConf.loadReportUsers(fname);
			
			// The swap directory made here is removed again by deleteSwapFiles in the finally
			// block below.
			appConf.ensureSwapDirExists();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);	
			DEBUG = true;
		} catch (IOException e) {
			// A failure while opening the log file drops the mirror, so output continues on the
			// console only.
			cmdout = null;
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		ChartUtils.noDataInfo = ids.getString("msg_0");
		if(DEBUG)dumpJVMInfo();

		parser.debug();
		try {
			// With "b" the batch path runs; any other combination of options, including none,
			// opens the viewer window.
			if (parser != null && parser.hasCmd("b")) {
				// command line
				long begin = System.currentTimeMillis();
				createReport(parser);
				long end = System.currentTimeMillis();
				logger.info("**** Total run time = " + ((end - begin) / 1000)
						+ " seconds");
				writeOutput("");
				writeOutput("**** Total run time = "
						+ ((end - begin) / 1000) + " seconds");
			} else {
				// ui
				startViewer(parser);
			}
		} catch (Exception e) {
		}finally {
			try {
				deleteSwapFiles();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Every line goes to standard output, and is also written to the log file and flushed at once,
	 * so the file holds everything written before a System.exit; write errors on the file are
	 * ignored.
	 */
	public static void writeOutput(String output) {
		System.out.println(output);
		if (cmdout != null) {
			try {
				cmdout.write(output);
				cmdout.newLine();
				cmdout.flush();
			} catch (IOException e) {
				// we can't do anything about
			}
		}
	}

	/**
	 * Called before each System.exit in main and createReport so that the mirrored output is
	 * closed.
	 */
	private static void closeOutput() {
		if (cmdout != null) {
			try {
				cmdout.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Lazily creates the shared cached pool on first use; a submission that throws is logged at
	 * debug level and the task is dropped.
	 */
	public static void submitNewTask(Runnable task) {
		try{
			if(taskPool == null){
				taskPool = Executors.newCachedThreadPool();
			}
			taskPool.submit(task);
		}
		catch(Exception e){
			logger.debug("Failed to submit new task ",e);
		}	
	}
	
	/**
	 * Splits the -id value on commas and parses each part; a part that is not a number is logged
	 * and skipped. For example "3,x,7" yields [3, 7], and "3, 7" yields [3] because " 7" keeps its
	 * space and fails to parse. It returns null when the option is absent or empty.
	 */
	private static ArrayList<Integer> getReportID(ArgParser parser){
		// report id
		String m_report_id = parser.getCmdArg("id");
		if (m_report_id != null && !m_report_id.isEmpty()) {
			ArrayList<Integer> ret = new ArrayList<Integer>();
			String[] rids = m_report_id.split(",");
			for (int i = 0; i < rids.length; i++) {
				try {
					int id = Integer.valueOf(rids[i]).intValue();
					ret.add(new Integer(id));
				} catch (NumberFormatException e) {
					logger.error(e.getMessage(), e);
				}
			}
			return ret;
		}
		return null;
	}

	/**
	 * Splits -reportType on commas, trims each name and drops empty ones, so "av, ,ips" gives [av,
	 * ips]; it returns null when the option is absent or empty.
	 */
	private static ArrayList<String> getReportTemplates(ArgParser parser){
		// report types
		String type = parser.getCmdArg("reportType");
		if (type != null && !type.isEmpty()) {
			ArrayList<String> ret = new ArrayList<String>();
			String[] rids = type.split(",");
			for (int i = 0; i < rids.length; i++) {
				rids[i] = rids[i].trim();
				if (!rids[i].isEmpty()) {
					ret.add(rids[i]);
				}
			}
			return ret;
		}
		return null;
	}

	/**
	 * A value that does not match the pattern is logged and yields null, the same result as an
	 * absent option.
	 */
	private static Date getDate(String key, ArgParser parser) {
		Date date = null;
		String dateStr = parser.getCmdArg(key);
		if (dateStr != null) {
			try {
				date = DATE_FORMAT.parse(dateStr);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return date;
	}
	
	/**
	 * Reads the value as UTC, so "2007-07-07 07:07" is 07:07 GMT whatever the JVM time zone is; a
	 * bad value is logged and yields null.
	 */
	private static Date getUTCDate(String key, ArgParser parser) {
		Date date = null;
		String dateStr = parser.getCmdArg(key);
		if (dateStr != null) {
			try {
				date = DATE_FORMAT_WITHZONE.parse(dateStr + " +0000");
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return date;
	}

	/**
	 * Returns the raw trimmed tokens without checking them against the server; an absent value, an
	 * empty value or "ALL" in any case gives an empty list. startViewer uses this form.
	 */
	private static ArrayList<String> getDevices(ArgParser parser, String key) {
		ArrayList<String> devices = new ArrayList<String>();
		if (key == null) {
			key = "device";
		}

		String lst = parser.getCmdArg(key);
		if (lst != null && !lst.isEmpty()) {
			if (!lst.equalsIgnoreCase("ALL")) {
				String[] items = lst.split(",");
				for (int i = 0; i < items.length; i++) {
					// serial-number
					items[i] = items[i].trim();
					devices.add(items[i]);
				}
			}
		}
		return devices;
	}

	/**
	 * Resolves each token against the server's machines by serial number or IP, both compared
	 * without case, and stores the matching serial; a token that matches nothing is reported and
	 * left out. An absent "nodevice" value yields an empty list, while an absent "device" value
	 * means ALL, which lists every machine by serial, or by name when it has no serial. A device
	 * named twice is added twice.
	 */
	private static ArrayList<String> getDevices(ArgParser parser, String key,
			ArrayList<ReportEntity> machines) {

		ArrayList<String> devices = new ArrayList<String>();
		if (key == null) {
			key = "device";
		}

		String lst = parser.getCmdArg(key);
		if (lst == null || lst.isEmpty()) {
			if (key.equalsIgnoreCase("nodevice")) {
				return new ArrayList<String>();
			} else{				
				lst = "ALL";
			}
		}

		if (!lst.equalsIgnoreCase("ALL")) {
			String[] items = lst.split(",");
			for (int i = 0; i < items.length; i++) {
				// serial-number or ip address
				// serial-number is the key
				items[i] = items[i].trim();
				boolean hit = false;
				for (Iterator iter = machines.iterator(); iter.hasNext();) {
					ReportEntity m = (ReportEntity) iter.next();
					if (items[i].equalsIgnoreCase(m.getSerialNumber())
							|| items[i].equalsIgnoreCase(m.getIP())) {
						hit = true;
						devices.add(m.getSerialNumber());
						break;
					}
				}
				if (!hit) {
					writeOutput("ERROR: Device, " + items[i] + ", is not found"
							+ " on Report Server.");
				}
			}
		} else {
			// ALL
			for (Iterator iter = machines.iterator(); iter.hasNext();) {
				ReportEntity element = (ReportEntity) iter.next();
				if (element.getSerialNumber() != null) {
					devices.add(element.getSerialNumber());
				} else {
					devices.add(element.getName());
				}
			}
		}
		return devices;
	}

	/**
	 * Keeps the order of machines, not the order of serialnumbers, and matches each entry against
	 * a machine's serial or IP with case-sensitive contains.
	 */
	private static ArrayList<ReportEntity> getReportEntitiesFromDevices (
			ArrayList<String> serialnumbers,
			ArrayList<ReportEntity> machines) {

		ArrayList<ReportEntity> devices = new ArrayList<ReportEntity>();
		for (Iterator iter = machines.iterator(); iter.hasNext();) {
			ReportEntity m = (ReportEntity) iter.next();
			if(serialnumbers.contains(m.getSerialNumber()) || serialnumbers.contains(m.getIP())){
				devices.add(m);
			}
		}
		return devices;
	}
	
	
	/**
	 * Falls back to appConf's template directory, which setTemplateDir may have just changed from
	 * -reportDir, so callers run setTemplateDir first.
	 */
	private static void setReportDefinitionDir(ArgParser parser, ReportGenerator engine) {
		String argument = parser.getCmdArg("jrxmlDir");
		if (argument != null) {
			engine.setTemplateSrcDir(argument);
		} else {
			try {
				engine.setTemplateSrcDir(appConf.getTemplateDir());
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Only updates appConf; the engine sees the new directory later through
	 * appConf.getTemplateDir().
	 */
	private static void setTemplateDir(ArgParser parser, ReportGenerator engine) {
		String argument = parser.getCmdArg("reportDir");
		if (argument != null) {
			appConf.setTemplateDir(argument);
		}
	}

	
	/**
	 * Only updates appConf; createReport copies the value into the engine afterwards.
	 */
	private static void setOutputDir(ArgParser parser, ReportGenerator engine) {
		// output dir
		String argument = parser.getCmdArg("outputDir");
		if (argument != null) {
			appConf.setOutputDir(argument);
		}
	}
	
	/**
	 * A non-numeric -size value is ignored, which keeps the configured record size.
	 */
	private static void setReportSize(ArgParser parser) {
		String argument = parser.getCmdArg("size");
		if (argument != null) {
			try {
				appConf.setOutputSize(new Integer(argument));
			}
			catch (Exception e) {
			}
		}
	}
	
	/**
	 * Maps html, pdf, csv and rtf, in any case, to 0, 1, 3 and 6; an absent or unknown value gives
	 * 0, so html is the default despite the initial values of 1 elsewhere.
	 */
	private static int getReportType(ArgParser parser) {
		// report type
		String argument = parser.getCmdArg("type");

		if (argument != null) {
			if (argument.equalsIgnoreCase("html")) {
				return 0;
			} else if (argument.equalsIgnoreCase("pdf")) {
				return 1;
			} else if (argument.equalsIgnoreCase("csv")) {
				return 3;
			} else if (argument.equalsIgnoreCase("rtf")) {
				return 6;
			}
		} 
		return 0;
	}
	
	/**
	 * Opens the main window, then copies the connection and report options into it and hands them
	 * to startFromMain. Closing the window deletes temporary and swap files, stores the settings
	 * and exits. The report id passed on is always null, and an unparsable -port keeps 4122.
	 */
	private static void startViewer(ArgParser parser) {
		// start the viewer
		final ReportManagerFrame mainFrame = new ReportManagerFrame();
		mainFrame.setTitle(ids.getString("app_title"));
		mainFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		// clean up temporary files and save settings on close
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				mainFrame.deleteTemperaryFiles();
				mainFrame.deleteSwapFiles();
				appConf.store();
				System.exit(0);
			}
		});

		// Center the frame on screen.
		mainFrame.pack();
		mainFrame.setStartPosition(JXFrame.StartPosition.CenterInScreen);
		mainFrame.setVisible(true);
		
		// tell the user the template directory was reset to the default
		if(appConf.isTemplatePathRevertedToDefault()){
			javax.swing.JOptionPane.showMessageDialog(
				mainFrame,
				MessageFormat.format(ids.getString("msg_88"), 
						appConf.getOldTemplateDir(),
						appConf.getDefaultTemplateDir()
					),
				ids.getString("app_title"),JOptionPane.INFORMATION_MESSAGE);
		}
		
		Integer id = null;
		String type = null;
		String object_args = null;
		String label = null;
		ArrayList devices = null;
		Date from = null;
		Date to = null;
		int rtype = 1;
		String argument;

		String host = null;
		String username = null;
		String password = null;
		int port = 4122;

		if (parser != null) {
			type = parser.getCmdArg("report");
			object_args = parser.getCmdArg("reportArgs");
			rtype = getReportType(parser);
			devices = getDevices(parser, "device");
			from = getDate("-from", parser);
			to = getDate("-to", parser);

			argument = parser.getCmdArg("server");
			if (argument != null) {
				host = argument;
			}

			argument = parser.getCmdArg("user");
			if (argument != null) {
				username = argument;
			}

			argument = parser.getCmdArg("password");
			if (argument != null) {
				password = argument;
			}

			argument = parser.getCmdArg("port");
			if (argument != null) {
				try {
					port = (new Integer(argument)).intValue();
				} catch (Exception e) {
				}
			}

			Boolean tmpBoolean = parser.getCmdArgBoolean("override");
			if (tmpBoolean != null) {
				appConf.setOverride(tmpBoolean.booleanValue());
			}

			label = parser.getCmdArg("groupName");
			if (label == null) {
				label = parser.getCmdArg("group");
			}

			// Template directory before report definition directory, because the latter may fall
			// back to the former.
			setTemplateDir(parser, mainFrame.engine);
			setReportDefinitionDir(parser, mainFrame.engine);
			setOutputDir(parser, mainFrame.engine);
			setReportSize(parser);
		}
		

		mainFrame.setPreferences(false);
		mainFrame.startFromMain(host, username, password, port, id, type,
				object_args, label, devices, from, to, rtype,
				parser.getCmdArg("filter"));
	}

	/**
	 * Batch path: connects to the server, resolves devices and the time range, runs the combined
	 * and/or single-box passes, then writes the index and the failure list. Every path ends in
	 * System.exit, with 0 after normal completion and 1 after any Throwable, so this method never
	 * returns normally.
	 */
	private static void createReport(ArgParser parser) {
		reportDB = new ReportDB();
		engine = new ReportGenerator(null, reportDB);

		ArrayList machines = null;
		String host = null;
		// Login defaults when the options are absent; an unparsable port is reset to 4122.
		String username = "admin";
		String password = null;
		int port = 4122;
		Date from = null;
		Date to = null;
		String timezoneOffset = appConf.getTimezoneOffset();
		String timezoneDesc = appConf.getTimezoneDesc();

		ArrayList group_devices = null;
		String group_label = null;

		if (parser != null) {
			// Inside this block ids is the list of report ids from -id, which hides the static
			// resource bundle of the same name.
			ArrayList ids = getReportID(parser);
			ArrayList templates = getReportTemplates(parser);
			String type = parser.getCmdArg("report");
			String object_args = parser.getCmdArg("reportArgs");
			
			ReportManager.type = getReportType(parser);

			// user can define group label
			group_label = parser.getCmdArg("groupName");
			if (group_label == null) {
				group_label = parser.getCmdArg("group");
			}

			{
				// use default login info
				String argument = parser.getCmdArg("server");
				if (argument != null) {
					host = argument;
				}

				argument = parser.getCmdArg("-user");
				if (argument != null) {
					username = argument;
				}

				argument = parser.getCmdArg("-password");
				if (argument != null) {
					password = argument;
				}

				argument = parser.getCmdArg("-port");
				if (argument != null) {
					try {
						port = (new Integer(argument)).intValue();
					} catch (Exception e) {
						port = 4122;
					}
				}
			}
			
			appConf.setProperty("report.auto_linked_report", "yes");
			setReportSize(parser);
			setTemplateDir(parser, engine);
			setReportDefinitionDir(parser, engine);
			setOutputDir(parser, engine);
			// The engine gets its directories only after the option setters above have merged the
			// command line into appConf.
			engine.setOutputDir(appConf.getOutputDir());
			engine.setTemplateDir(appConf.getTemplateDir());
			// Page size for HTML output, either from -size or the configured value.
			BaseReport.setFileRecordSize(appConf.getOutputSize());
			
			String argument = parser.getCmdArg("filter");
			ReportFilter filter = appConf
					.getReportFilterByName(argument);
					
			try {
				TimeZone tzDefault = TimeZone.getDefault();

				// Everything from here on depends on the connection, so a failure falls through to
				// the Throwable handler and exits with status 1.
				reportDB.connectDB(host, username, password, port, -1);

				machines = reportDB.getDevices();
				group_devices = getDevices(parser, "device", machines);
				// Excluded devices are removed by serial with List.remove(Object), which drops
				// only the first occurrence if a serial was listed twice.
				for (Iterator iter = getDevices(parser, "nodevice", machines)
						.iterator(); iter.hasNext();) {
					String element = (String) iter.next();
					group_devices.remove(element);
				}
				
				// to ArrayList<ReportEntity>
				ArrayList<ReportEntity> reportEntities = getReportEntitiesFromDevices(group_devices, machines);
				
				logger.info("Report output location, " 
						+ appConf.getOutputDir());
				writeOutput("Report output location, " 
						+ appConf.getOutputDir());

				writeOutput("");
				
				// The index state is created once per run, so both the combined and the single-box
				// passes add to the same index report.
				reportIndexList = new ArrayList<ReportRecord>();
				indexReport = new BookmarkReport(null, reportDB, null); 
				indexReportName = indexReport.getReportName();
				
				reportFailedList = new ArrayList<ReportRecord>();
				
				{
					// calculate the time range
					from = getUTCDate("--from", parser);
					to = getUTCDate("--to", parser);

					// Without -to the end is now; without -from the start is 24 * 60 * 60 * 1000 =
					// 86,400,000 ms before the end, one day.
					if (to == null) {
						// use now
						to = new Date();
					}
					if (from == null) {
						from = new Date(to.getTime() - 24 * 60 * 60 * 1000);
					}
				}

				logger.info("Input Date Range: FromDate = " + from.toString()
						+ ", ToDate = " + to.toString());

				// Both flags may be given, in which case the combined pass runs first and then one
				// pass per box; with neither flag no reports are generated.
				boolean combinedReport = (parser.hasCmd("combined") || parser.hasCmd("c"));
				boolean eachIndividualBox = (parser.hasCmd("single") || parser.hasCmd("s"));

				if (combinedReport) {
					// make the combined reports 
					writeOutput("Generating combined reports ...");
					writeOutput("");
					
					// On-demand mode builds the list from the template tree of the selected
					// entities and ignores -id; otherwise the server's existing report tree for
					// these devices and dates is used, filtered by id, type or class.
					if (parser.hasCmd("ondemand")) {
						generateAllReports(getReportList(
								reportDB.getReportTemplateTree(reportEntities),
								null	/*reportid*/,
								templates,
								type,	/*report type*/
								object_args, true),
								group_devices, group_label, from,
								to, filter, parser, true, eachIndividualBox);
						
					} else{
						generateAllReports(getReportList(
								reportDB.getReportTree(new Vector(group_devices), from,
										to),
								ids,
								templates,
								type,
								object_args, true),
								group_devices, group_label, from,
								to, filter, parser, true, eachIndividualBox);
					}
				}

				if (eachIndividualBox) {
					// make individual report
					writeOutput("Generating single box reports ...");
					writeOutput("");

					// Boxes follow the order of group_devices and are matched by exact serial
					// number; an entry with no matching serial, such as a name used for a device
					// without serial, gives no box.
					java.util.List<ReportEntity> boxes = new ArrayList<ReportEntity>();
					if (group_devices != null) {
						for (Iterator iter = group_devices.iterator(); iter
								.hasNext();) {
							String element = (String) iter.next();
							if (element == null)
								continue;
							for (Iterator iterator = machines.iterator(); iterator
									.hasNext();) {
								ReportEntity obj = (ReportEntity) iterator
										.next();
								if (element.equals(obj.getSerialNumber())) {
									boxes.add(obj);
									break;
								}
							}
						}
					} else {
						boxes = machines;
					}

					// One list is reused for every box; it is cleared and refilled with the
					// current serial before each pass.
					ArrayList serialnumbers = new ArrayList();
					for (Iterator iter = boxes.iterator(); iter
							.hasNext();) {
						ReportEntity element = (ReportEntity) iter.next();
						serialnumbers.clear();
						serialnumbers.add(element.getSerialNumber());

						logger.info("Date Range for single box reports: FromDate = "
								+ from.toString()
								+ ", ToDate = "
								+ to.toString());

						// In on-demand mode the template tree is still built from the whole
						// group's entities, not only from this box.
						if (parser.hasCmd("ondemand")) {
							generateAllReports(getReportList(
									reportDB.getReportTemplateTree(reportEntities),
									null, /*reportid*/
									templates,
									type, /*report type*/
									object_args, false),
									serialnumbers,
									group_label, from, to,
									filter, parser, false, eachIndividualBox);							
						} else{

							generateAllReports(getReportList(reportDB
									.getReportTree(new Vector(serialnumbers), from,
											to), ids, templates, type, object_args, false),
									serialnumbers, group_label, from,
									to, filter, parser, false, eachIndividualBox);
						}
					}
				}

				// Single-box tasks point the engine at per-device folders, so the base output
				// directory is restored before the index is written there.
				if(!reportIndexList.isEmpty()){		
					if(eachIndividualBox)
						engine.setOutputDir(appConf.getOutputDir());
					
					indexReport.setReportData(reportIndexList);
					indexReport.populateReport();
					String indexReportFile = engine.createReport(indexReport, ReportManager.type);
					logger.info("Index report, " + indexReportFile);
					writeOutput("Index report, " + indexReportFile);
				}
				
				// Only tasks that had a report name were added to this list by the worker hook.
				if(!reportFailedList.isEmpty()){		
					logger.info("Report generation failed on Report Server for the following reports.");
					writeOutput("Report generation failed on Report Server for the following reports.");
					Iterator it = reportFailedList.iterator();
					while(it.hasNext()){
						ReportRecord record = (ReportRecord)it.next();
						logger.info(record.getReportName());					
						writeOutput(record.getReportName());					
					}
					
					writeOutput("Please reduce the time range for generation of these reports and try again.");
				}
				
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e);
				writeOutput(e.toString());
				System.exit(1);
			}
			
		}
		closeOutput();
		System.exit(0);
	}

	/**
	 * Does nothing when the swap directory is missing or not writable; otherwise it deletes the
	 * files directly inside it and then the directory. File.delete does not remove a non-empty
	 * subdirectory, so leftover subfolders also keep the directory itself in place.
	 */
	private static void deleteSwapFiles() throws Exception{
		String swapdir = appConf.getDefaultSwapDir();
		File file = null;
		File swapDir = new File (swapdir);
		if(!swapDir.exists()|| !swapDir.canWrite()){
			file = null;
			return;
		}
	    File[] files = swapDir.listFiles();
	    for (int i = 0; i < files.length; i++) {
	      files[i].delete();
	      files[i] = null;
	    }
	    files = null;
	    swapDir.delete();
	    swapDir = null;
	    file = null;
	}

	/**
	 * Runs one LoadReportTask per node and returns only after every task has finished. The
	 * executor has 2 core and 10 maximum threads, but its queue can hold every report; since a
	 * ThreadPoolExecutor adds threads past the core size only when the queue is full, at most 2
	 * reports run at once. For example, 30 nodes give a queue of 30 and two workers. Results are
	 * collected in the synchronized afterExecute hook.
	 */
	public static void generateAllReports(ArrayList<ReportNode> tmpReports,
			final ArrayList<String> serials, String label, Date from, Date to,
			ReportFilter filter, ArgParser parser, final boolean is_report_combined, final boolean is_each_individual_report) {
		String devices = null;
		writeOutput("");
		writeOutput("Devices:");
		
		// Captured as final so the executor's hook methods can look up entities for single-device
		// records.
		final ReportDBClient dbClient = reportDB.getReportServer();
		
		// Builds the device label from entity names joined by ", ", falling back to the raw serial
		// when the server does not know it, for example "hq, branch, X123".
		for (Iterator iter = serials.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			// get the framework entity
			ReportEntity srv = dbClient.getEntity(element);
			if (srv != null) {
				writeOutput("  " + srv.toString());
				if (devices == null) {
					devices = srv.getName();
				} else {
					devices += ", " + srv.getName();
				}
			} else {
				writeOutput("  " + element);
				if (devices == null) {
					devices = element;
				} else {
					devices += ", " + element;
				}
			}
		}

		if (from != null && to != null) {
			writeOutput("Reporting period:");
			writeOutput("  From: " + from.toString() + 
					" To: " + to.toString());
		}

		selected = tmpReports.size();
		// With no reports outside on-demand mode, nothing is started and the counters and device
		// index keep their earlier values.
		if (selected == 0 && !parser.hasCmd("ondemand")) {
			writeOutput("There is no report for the above devices in the reporting period.");
			writeOutput("");
			return;
		}

		failed = 0;
		succeeded = 0;

		deviceReportIndexList = new ArrayList<ReportRecord>();
		deviceIndexReport = new BookmarkReport(null, reportDB, null); 
		deviceIndexReportRecord = null;

		logger.info("Start generating " + selected + " reports.");
		writeOutput("Start generating " + selected + " reports.");
		
		// Capacity is at least 1 because ArrayBlockingQueue rejects a capacity of 0.
		taskQueue = new ArrayBlockingQueue(Math.max(selected, 1));		
		threadPool = new ThreadPoolExecutor(2, 10, 0, TimeUnit.SECONDS, taskQueue){
			// Runs on the worker thread just before a task starts; for a record with exactly one
			// device it points the shared engine at a folder of that device.
			protected void beforeExecute(Thread t, Runnable r) {
				String text = ((LoadReportTask) r).getReportName();
				if(text != null){
					logger.info("  Creating report, " + 
							text);
					writeOutput("  Creating report, " + 
							text);
				}

				// change the report output directory
				ReportRecord record = ((LoadReportTask) r).getReportRecord();
				// With outputDir /out, a device named "hq" with serial "80B1" writes to
				// /out/hq_80B1; when name and serial are equal ignoring case, it writes to
				// /out/80B1.
				if(record.getDevices().size() == 1){
					ReportEntity entity = dbClient.getEntity(record.getDevice(0));
					String sn = entity.getSerialNumber();
					String dn = entity.getName();
					if(!dn.equalsIgnoreCase(sn)){
						engine.setOutputDir(appConf.getOutputDir() + File.separator + dn + "_" + sn);
					}
					else{						
						engine.setOutputDir(appConf.getOutputDir() + File.separator + sn);
					}
				}
				
			}
			// Synchronized so the counters and shared lists are updated by one worker at a time. A
			// task counts as a success only when it threw nothing and its failed flag is clear; a
			// success produces one record for the main index and a copy for the device index.
			protected synchronized void afterExecute(Runnable r, Throwable t) {
				if(t == null && (r == null || !(((LoadReportTask) r).failed))){
					if(r != null){
						logger.info(((LoadReportTask) r).perflog);
						writeOutput(((LoadReportTask) r).perflog);
						
						ReportRecord record = ((LoadReportTask) r).getReportRecord();
						if(deviceIndexReportRecord == null){
							deviceIndexReportRecord = deviceIndexReport.getRecord();
							deviceIndexReportRecord.setDeviceDisplayName(record
									.getDeviceDisplayName());
							deviceIndexReportRecord.setDeviceName(record
									.getDeviceName());
							deviceIndexReportRecord.setGroupName(record
									.getGroupName());
						}
						
						String deviceIndexReportName = deviceIndexReport.getReportName();

						// display name of the record in the index report
						String device = null;
						// The group name is shown only when appConf allows it, a group is set and
						// the record does not cover single devices; otherwise the entity names of
						// all its devices are listed.
						if(appConf.useGroupName()
								&& record.getGroupName() != null
								&& !record.hasSingleDevices() ){
							device = record.getGroupName();
						}
						else {
							device = getDeviceDisplayName(record.getDevices());
						}
						record.setDeviceDisplayName(device);

						// report name for HTML for the link
						String reportName = ((LoadReportTask) r).getReportName();
						
						// For a single device the link gets the same folder prefix that
						// beforeExecute used for the output, so the index points into that folder.
						ReportRecord reportRecord = ((LoadReportTask) r).getReportRecord();
						int numberOfDevices = reportRecord.getDevices().size();
						if(numberOfDevices == 1){
							ReportEntity entity = dbClient.getEntity(reportRecord.getDevice(0));
							String sn = entity.getSerialNumber();
							String dn = entity.getName();
							if(!dn.equalsIgnoreCase(sn)){
								reportName = dn + "_" + sn + File.separator + reportName;
							}
							else{						
								reportName = dn + File.separator + reportName;
							}
						}
						
						// Links use forward slashes whatever File.separator is.
						reportName = reportName.replace("\\","/");
						// An underscore found in the last six characters and everything after it
						// is cut off; for "dir/Rep_1234", searching from position 6 finds "_" at 7
						// and leaves "dir/Rep".
						int index = reportName.indexOf("_", reportName.length()- 6);
						if(index != -1)
							reportName = reportName.substring(0, index);
						
						// In a combined-only run a single-device report sits in a device folder,
						// so its link is made to step up one directory with "..".
						if(is_report_combined && !is_each_individual_report && numberOfDevices == 1){
							reportName = ".." + "/" + ReportUtils.getRelativeReportName(indexReportName, reportName);
						}
						else{
							reportName = ReportUtils.getRelativeReportName(indexReportName, reportName);
						}
						record.setDeviceIndexFilename(ReportUtils.getRelativeReportName(indexReportName, deviceIndexReportName));
						record.setLinkedFilename(reportName);
						logger.info("Adding record to index list: " +
								record.getReportLabel() + " " + record.getRangeString());
						reportIndexList.add(record);
						

						// The device-level copy links relative to the device index name and uses
						// the task's report name without the folder prefix or the suffix cut.
						ReportRecord deviceReportRecord = record.clone();
						deviceReportRecord.setDeviceDisplayName(getDeviceDisplayName(deviceReportRecord.getDevices()));
						reportName = ReportUtils.getRelativeReportName(deviceIndexReportName, ((LoadReportTask) r).getReportName());
						deviceReportRecord.setLinkedFilename(reportName);

						deviceReportIndexList.add(deviceReportRecord);
					}
					succeeded++;
				} else {
					String text = ((LoadReportTask) r).getReportName();
					if(text != null){
						logger.error("Failed to create report, " + text);
						//add this report to the failed list
						reportFailedList.add(
								((LoadReportTask) r).getReportRecord());
					}
					failed++;
				}
				remove(r);
				
				// free memory
				System.gc();
				// Runs the executor's own afterExecute after the bookkeeping above.
				System.gc();
				System.gc();
				super.afterExecute(r,t);
			}
		};

		// Every record shares the same serials list. The device name is the group label when there
		// are several devices and a label was given; otherwise it is the joined names built above.
		for (int i = 0; i < tmpReports.size(); i++) {
			ReportNode item = (ReportNode) tmpReports.get(i);
			final ReportRecord report = new ReportRecord(item);
			report.setGroupName(label);
			if(serials.size() > 1 &&
					label != null){
				report.setDeviceName(label);
			}else{				
				report.setDeviceName(devices);
			}
			report.setDevices(serials);
			report.setFromDate(from);
			report.setToDate(to);
			report.setFilter(filter);
			report.setUser(parser.getCmdArg("username"));
			report.setHost(parser.getCmdArg("host"));
			report.setIP(parser.getCmdArg("ip"));
			report.setCombinedFlag(is_report_combined);
			
			try {
				LoadReportTask task = new LoadReportTask(null, null, report, false, false, type);
				threadPool.execute(task);
			} catch (OutOfMemoryError e) {
				// When submission runs out of memory, the loop waits in 2-minute steps until fewer
				// tasks are active than at the failure, or none are, and then moves on to the next
				// node; the node whose submission failed is not submitted again.
				int curr = threadPool.getActiveCount();
				try {
		            while (true) {
		                Thread.sleep(2 * 60 * 1000); // 2 minutes
		                if (threadPool.getActiveCount() < curr || threadPool.getActiveCount() == 0) {
		                    break;
		                }
		            }				
				} catch (InterruptedException e1) {				
				}
			}
		}
		
		// Polls once a second and stops when no worker is active or every task has been counted,
		// and the engine reports its own pool empty.
		try {
            while (true) {
                Thread.sleep(1000); // 1 second
                if(threadPool.getActiveCount() == 0 || selected == succeeded + failed){
                	if(engine.poolIsEmpty())
                		break;
                }
            }				
		} catch (InterruptedException e1) {				
		}

		// The failed count is added to the summary only when it is non-zero.
		String statmsg = "Successfully created " + succeeded
				+ " reports. ";
		if (failed > 0) {
			statmsg += "Failed to create " + failed + " reports.";
		}
		logger.info(statmsg);
		writeOutput(statmsg);
		
		return;
	}

	// change a reportNode into multiple reportNode
	private static ArrayList<ReportNode> getReportList(ReportNode root, ArrayList<Integer> report_id,
			ArrayList<String> templates, /*report type names*/
			String objclass, /*object name*/
			String obj_args, /* report args */
			boolean is_combined_report) {
		// Turns the server's report tree into a flat list of nodes to generate. Selection by
		// report id, by type names and by -report class can be combined, and each one appends to
		// the same list; when none is given, every node with an id is taken. A null root gives an
		// empty list, and duplicates are filtered only in the report-id branch.
		ArrayList<ReportNode> ret = new ArrayList<ReportNode>();
		if (root == null)
			return ret;
		
		boolean all = true;
		
		// by report id
		if (report_id != null && !report_id.isEmpty()) {
			// With -reportArgs, each id's node is cloned with the label, args and report name
			// found under "<class>-<args>" in the args table, and ids whose key is not in the
			// table add nothing. For example, DeniedPacketReport with "summary" gets args
			// nodir_summary and the name exception/DeniedPacketDetailSummary. Without -reportArgs,
			// each node is expanded into its sibling variants.
			all = false;
			Hashtable table = makeReportArgsTable();
			
			for (Iterator iter = report_id.iterator(); iter.hasNext();) {
				Integer id = (Integer) iter.next();
				ReportNode item = reportDB.getReportNode(id);
				if (item != null && !ret.contains(item)) {

					if (obj_args != null) {
						if (table.containsKey(item.getObjName() + "-"
								+ obj_args)) {
							ReportNode node = item.clone();
							String[] elements = (String[]) table.get(item
									.getObjName()
									+ "-" + obj_args);
							node.setLabel(elements[0]);
							node.setArgs(elements[1]);
							node.setReportName(elements[2]);
							if (!ret.contains(node)) {
								ret.add(node);
							}
							node = null;
						}
					} else {
						generateSimilarReportNodes(ret, item, table);
					}

				}
			}
		}
		if (templates != null && !templates.isEmpty()){
			// by report templates
			all = false;
			// The type table maps lowercase type names to either "class" or "class-arg".
			Hashtable table = makeTemplateTable();			

			// The single name "all" walks every key of the type table; Hashtable gives no fixed
			// key order, so the generation order varies.
			if(templates.size() == 1 && templates.get(0).equalsIgnoreCase("all")){
				// all reports by type
				for (Enumeration e = table.keys(); e.hasMoreElements();) {
					String type = (String) e.nextElement();
					// These types are skipped with a message in a combined run; the per-name
					// branch below checks the same list.
					if(is_combined_report // combined report
							&& (type.equalsIgnoreCase("urlclient") // not combined
									|| type.equalsIgnoreCase("urldomain") // not combined
									|| type.equalsIgnoreCase("urltime") 
									|| type.equalsIgnoreCase("deniedpacketdetail") // not combined
									|| type.equalsIgnoreCase("deniedpacketdetailsum") 
									|| type.equalsIgnoreCase("deniedpacketclient") // not combined
									|| type.equalsIgnoreCase("webblockerdetailcat") // not combined
									|| type.equalsIgnoreCase("webblockerdetailclient") // not combined
									|| type.equalsIgnoreCase("wbauditdetailcat") // not combined
									|| type.equalsIgnoreCase("wbauditdetailclient")
									|| type.equalsIgnoreCase("fireboxaudit") // not supported
									|| type.equalsIgnoreCase("widssummary") // not combined
									|| type.equalsIgnoreCase("smtpdetail") // not combined
									|| type.equalsIgnoreCase("pop3detail") // not combined
									|| type.equalsIgnoreCase("dlpdetail")// not combined 
							)
						){
						writeOutput(type + " report is not available with the combined option!");
						continue;
					}
					// "bandwidth" gives "...TrafficAnalysisReport-External", which splits into the
					// class and the arg "External"; a value without "-" passes a null arg, which
					// matches every node of that class.
					String cls = (String) table.get(type.toLowerCase());
					if(cls == null){
						writeOutput("Error: can't find the report-type - " + type);
					}
					else{
						String[] elements = cls.split("-");
						if(elements.length == 2){
							getAllReportNodeByClass(ret, root, elements[0], elements[1]);
						}
						else{
							getAllReportNodeByClass(ret, root, elements[0], null);	
						}
					}
				}
			}
			else{
				for (Iterator iter = templates.iterator(); iter.hasNext();) {
					String name = (String) iter.next();
					// Lower-casing lets users type names in any case, such as "AVHost" for
					// "avhost".
					String t = name.toLowerCase();
					if(is_combined_report 
						&& (t.equalsIgnoreCase("urlclient") // not combined
								|| t.equalsIgnoreCase("urldomain") // not combined
								|| t.equalsIgnoreCase("urltime") 
								|| t.equalsIgnoreCase("deniedpacketdetail") // not combined
								|| t.equalsIgnoreCase("deniedpacketdetailsum") 
								|| t.equalsIgnoreCase("deniedpacketclient") // not combined
								|| t.equalsIgnoreCase("webblockerdetailcat") // not combined
								|| t.equalsIgnoreCase("webblockerdetailclient") // not combined
								|| t.equalsIgnoreCase("wbauditdetailcat") // not combined
								|| t.equalsIgnoreCase("wbauditdetailclient")
								|| t.equalsIgnoreCase("fireboxaudit") // not supported
								|| t.equalsIgnoreCase("widssummary") // not combined
								|| t.equalsIgnoreCase("smtpdetail") // not combined
								|| t.equalsIgnoreCase("pop3detail") // not combined
								|| t.equalsIgnoreCase("dlpdetail")// not combined 
							)
						){
						writeOutput(name + " report is not available with the combined option!");
						continue;
					}
					String cls = (String) table.get(t);
					if(cls == null){
						writeOutput("Error: can't find the report-type - , " + name);
					}
					else{
						String[] elements = cls.split("-");
						if(elements.length == 2){
							getAllReportNodeByClass(ret, root, elements[0], elements[1]);
						}
						else{
							getAllReportNodeByClass(ret, root, elements[0], null);	
						}
					}
				}
			}
		
			table = null;
			
		}
		if (objclass != null && !objclass.isEmpty()) {
			// by class
			all = false;
			// The -report class is matched with -reportArgs as an optional arg filter.
			getAllReportNodeByClass(ret, root, objclass, obj_args);
		}
		
		// default all
		if (all) {
			// Reached only when no id, type or class selector was given.
			getAllReportNode(ret, root);
		}
		return ret;
	}

	/**
	 * Walks the tree depth-first and adds each node whose object name equals objclass ignoring
	 * case, including the starting node; a null or empty obj_arg matches any args, otherwise args
	 * must match ignoring case. Children that have children are handled by recursion, and leaves
	 * are checked in place.
	 */
	private static void getAllReportNodeByClass(ArrayList ret,
			ReportNode root, String objclass, String obj_arg) {

		if (objclass.equalsIgnoreCase(root.getObjName())) {
			if(obj_arg == null || obj_arg.isEmpty() 
					|| obj_arg.equalsIgnoreCase(root.getArgs())){
				ret.add(root);
			}
		}
		ArrayList children = root.getChildren();
		if (children != null) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				ReportNode element = (ReportNode) iter.next();
				if (element.hasChildren()) {
					getAllReportNodeByClass(ret, element, objclass, obj_arg);
				}
				else{
					if (objclass.equalsIgnoreCase(element.getObjName())) {
						if(obj_arg == null || obj_arg.isEmpty() 
								|| obj_arg.equalsIgnoreCase(element.getArgs())){
							ret.add(element);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds one clone of item for each args-table key that starts with its class name, taking
	 * label, args and report name from the table. DeniedPacketReport keeps only keys containing
	 * "client", while SMTP and POP3 drop keys containing "detail"; an SmtpProxyReport node
	 * therefore becomes its "server" and "email" variants. If no key matches, the node itself is
	 * added unchanged.
	 */
	private static void generateSimilarReportNodes(ArrayList ret,
			ReportNode item, Hashtable table) {
		String classname = item.getObjName();

		boolean hit = false;
		for (Enumeration e = table.keys(); e.hasMoreElements();) {
			String s = (String) e.nextElement();
			if (s.startsWith(classname)) {
				if(s.contains(DeniedPacketReport.class.getName())){
					// exclude all the reports except client-report
					if(!s.contains("client")){
						continue;
				}
				} else if(s.contains(SmtpProxyReport.class.getName())){
					// exclude the detail report
					if(s.contains("Detail".toLowerCase())){
						continue;
					}
				}
				else if(s.contains(Pop3ProxyReport.class.getName())){
					if(s.contains("Detail".toLowerCase())){
						continue;
					}
				}
				
				hit = true;
				String[] elements = (String[]) table.get(s);
				
				ReportNode node = item.clone();
				node.setLabel(elements[0]);
				node.setArgs(elements[1]);
				node.setReportName(elements[2]);
				if (!ret.contains(node)) {
					ret.add(node);
				}
			}
		}
		if (!hit) {
			ret.add(item);
		}
	}

	/**
	 * Depth-first collection of every node that has a non-null id, parents before their children.
	 */
	private static void getAllReportNode(ArrayList ret, ReportNode item) {

		if (item.getID() != null) {
			ret.add(item);
		}
		ArrayList children = item.getChildren();
		if (children != null) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				ReportNode element = (ReportNode) iter.next();
				if (element.hasChildren()) {
					getAllReportNode(ret, element);
				}
				else{
					if (element.getID() != null) {
						ret.add(element);
					}
				}
			}
		}
	}

	/**
	 * Joins the toString of each device the server knows with ", " and skips unknown serials; it
	 * returns null for a null or empty list or when no device is known. For ["A", "B"] with only A
	 * known, the result is A's text alone.
	 */
	public static String getDeviceDisplayName(ArrayList<String> devices) {
		String devicesDisplayName = null;
		if (devices != null && !devices.isEmpty()) {
			Iterator iter = devices.iterator();
			while (iter.hasNext()) {
				String element = (String) iter.next();
				ReportEntity srv = ReportManager.reportDB.getReportServer().getEntity(element);
				if (srv == null) {
					continue;
				}
				if (devicesDisplayName == null) {
					devicesDisplayName = srv.toString();
				} else {
					devicesDisplayName += ", " + srv.toString();
				}
			}
		}
		return devicesDisplayName;
	}

	/**
	 * Adds the font family list, each name followed by ", ", to the live system properties object
	 * and saves all properties to wgreport/jvm.properties under the logging directory. The added
	 * property stays in the system properties afterwards, and any failure is only logged at debug
	 * level.
	 */
	public static void dumpJVMInfo(){
		try {
			Properties props = System.getProperties();
		    GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
			String[] fontnames = e.getAvailableFontFamilyNames();
			String availableFonts = "";
			if(fontnames != null){
				int size = fontnames.length;
				for(int i = 0; i <  size; i++){
					availableFonts += fontnames[i] + ", ";
				}
			}
			props.put("AvailableFonts", availableFonts);
			String jvmPropFilename = appConf.getLoggingDir() + File.separator 
					+ "wgreport" + File.separator + "jvm.properties";
			logger.debug("Save JVM properties to file, " 
					+ jvmPropFilename);
			FileOutputStream out = new FileOutputStream(jvmPropFilename);
			props.store(out,"");
			out.close();
			
		}catch (Exception e) {
			logger.debug("Could not save JVM properties to a file.", e);
		}
	}
	
	public static Hashtable<String, String[]> makeReportArgsTable(){
		// Keys are "<report class>-<variant>" and each value holds a message key for the label,
		// the args value and the report name; the name is built with File.separator, which
		// generateAllReports later turns into "/" for links.
		Hashtable<String, String[]> table = new Hashtable<String, String[]>();

		//key, label, arg, reportname
		table.put("com.oblato.wgreports.report.web.URLReport" + "-time", 
				new String[]{"report.web.url.time","DATE","web"+File.separator+ "URLTimeReport"});
		table.put("com.oblato.wgreports.report.web.URLReport" + "-domain", 
				new String[]{"report.web.url.domain","DOMAIN","web"+File.separator+ "URLDomainReport"});
		table.put("com.oblato.wgreports.report.web.URLReport" + "-client", 
				new String[]{"report.web.url.client","CLIENT","web"+File.separator+ "URLClientReport"});
		table.put("com.oblato.wgreports.report.web.BlockedSiteReport" + "-summary", 
				new String[]{"report.web.webblocker.summary","Web Summary","web"+File.separator+"WebBlockerSummaryReport"});
		table.put("com.oblato.wgreports.report.web.BlockedSiteReport" + "-category", 
				new String[]{"report.web.webblocker.cat_detail","Web Category","web"+File.separator+"WebBlockerByCatReport"});
		table.put("com.oblato.wgreports.report.web.BlockedSiteReport" + "-client", 
				new String[]{"report.web.webblocker.client_detail","Web User","web"+File.separator+"WebBlockerByUserReport"});
		table.put(DeniedPacketReport.class.getName() + "-clientsummary", 
				new String[]{"report.ex.packet.client_summary","client_summary","exception"+File.separator+"DeniedPacketClientSummary"});
		table.put(DeniedPacketReport.class.getName() + "-clientdetail", 
				new String[]{"report.ex.packet.client","client","exception"+File.separator+"DeniedPacketClient"});
		table.put(DeniedPacketReport.class.getName() + "-summary", 
				new String[]{"report.ex.packet.nodir.summary","nodir_summary","exception"+File.separator+"DeniedPacketDetailSummary"});
		table.put(DeniedPacketReport.class.getName() + "-detail", 
				new String[]{"report.ex.packet.nodir","nodir","exception"+File.separator+"DeniedPacketDetail"});		
		
		table.put(SmtpProxyReport.class.getName() + "-server", 
				new String[]{"report.proxy.smtp.server","Server","proxy"+File.separator+"SMTPServerReport"});
		table.put(SmtpProxyReport.class.getName() + "-email", 
				new String[]{"report.proxy.smtp.email","Email","proxy"+File.separator+"SMTPEmailReport"});
		table.put(SmtpProxyReport.class.getName() + "-detail", 
				new String[]{"report.proxy.smtp.detail","Detail","proxy"+File.separator+"SMTPDetailReport"});

		table.put(Pop3ProxyReport.class.getName() + "-server", 
				new String[]{"report.proxy.pop3.server","Server","proxy"+File.separator+"POP3ServerReport"});
		table.put(Pop3ProxyReport.class.getName() + "-email", 
				new String[]{"report.proxy.pop3.email","Email","proxy"+File.separator+"POP3EmailReport"});
		table.put(Pop3ProxyReport.class.getName() + "-detail", 
				new String[]{"report.proxy.pop3.detail","Detail","proxy"+File.separator+"POP3DetailReport"});
		
		table.put("com.oblato.wgreports.report.traffic.TrafficAnalysisReport" + "-interfaces", 
				new String[]{"report.traffic.bandwidth.ex","External","traffic"+File.separator+"ExternalBandwidth"});
		table.put("com.oblato.wgreports.report.traffic.TrafficAnalysisReport" + "-vpntunnels", 
				new String[]{"report.traffic.bandwidth.vpn","VPN","traffic"+File.separator+"VPNTunnelBandwidth"});
		table.put("com.oblato.wgreports.report.traffic.TrafficAnalysisReport" + "-interfacesrate", 
				new String[]{"report.traffic.bandwidth.ex.throughput","ExternalRate","traffic"+File.separator+"ExternalTransferRate"});
		table.put("com.oblato.wgreports.report.traffic.TrafficAnalysisReport" + "-vpntunnelsrate", 
				new String[]{"report.traffic.bandwidth.vpn.throughput","VPNRate","traffic"+File.separator+"VPNTunnelTransferRate"});

		// utm app
		table.put("com.oblato.wgreports.report.utm.AppControlReport" + "-summary", 
				new String[]{"report.appcontrol.summary","Summary","utm"+File.separator+"BlockedAppControlSummaryReport"});
		table.put("com.oblato.wgreports.report.utm.AppControlReport" + "-usage", 
				new String[]{"report.appcontrol.usage","Usage","utm"+File.separator+"AppControlUsageReport"});

		// web audit
		table.put("com.oblato.wgreports.report.web.WebAuditReport" + "-summary", 
				new String[]{"report.audit.web","Summary","web"+File.separator+"WebAuditSummary"});
		table.put("com.oblato.wgreports.report.web.WebAuditReport" + "-category", 
				new String[]{"report.audit.web.cat_detail","Cat","web"+File.separator+"WebAuditByCatReport"});
		table.put("com.oblato.wgreports.report.web.WebAuditReport" + "-client", 
				new String[]{"report.audit.web.client_detail","Client","web"+File.separator+"WebAuditByUserReport"});

		
		return table;
	}
	
	public static Hashtable<String, String> makeTemplateTable(){
		// Keys are lowercase because getReportList lowers user input before the lookup; the part
		// after "-" in a value must equal a tree node's args, ignoring case, for that node to be
		// selected.
		Hashtable<String, String> table = new Hashtable<String, String>();

		table.put("firebox", 
			"com.oblato.wgreports.report.FireboxReport");
		table.put("fireboxauth",
			"com.oblato.wgreports.report.FireboxAuthReport"
			+"-Authentication"); /*Authentication, Denied*/
		table.put("fireboxauthdenied",
			"com.oblato.wgreports.report.FireboxAuthReport"
			+"-Denied");
		table.put("fireboxaudit", 
			"com.oblato.wgreports.report.FireboxAuditReport");
		table.put("fireboxdhcplease", 
			"com.oblato.wgreports.report.DHCPReport");

		table.put("bandwidth", 
			"com.oblato.wgreports.report.traffic.TrafficAnalysisReport"+"-External");
		table.put("tunnelbandwidth", 
			"com.oblato.wgreports.report.traffic.TrafficAnalysisReport"+"-VPN");
		table.put("externaltransferrate", 
			"com.oblato.wgreports.report.traffic.TrafficAnalysisReport"+"-ExternalRate");
		table.put("tunneltransferrate", 
			"com.oblato.wgreports.report.traffic.TrafficAnalysisReport"+"-VPNRate"); 

		table.put("packethost", 
			"com.oblato.wgreports.report.packet.PacketReport"+"-Host");
		table.put("packettime", 
			"com.oblato.wgreports.report.packet.PacketReport"+"-Time"); 
		table.put("packetservice", 
			"com.oblato.wgreports.report.packet.PacketReport"+"-Service"); 
		table.put("packetsession", 
			"com.oblato.wgreports.report.packet.PacketReport"+"-Session"); 

		table.put("deniedpacketclient", 
			DeniedPacketReport.class.getName()+"-client"); 
		table.put("deniedpacketclientsum", 
			DeniedPacketReport.class.getName()+"-client_summary"); 
		table.put("deniedpacketdetail", 
			DeniedPacketReport.class.getName()+"-nodir"); 
		table.put("deniedpacketdetailsum", 
			DeniedPacketReport.class.getName()+"-nodir_summary"); 

		table.put("proxy", 
			"com.oblato.wgreports.report.proxy.ProxyReport"+"-Proxy"); 
		table.put("proxyhost", 
			"com.oblato.wgreports.report.proxy.ProxyReport"+"-Host"); 
		table.put("proxysession", 
			"com.oblato.wgreports.report.proxy.ProxyReport"+"-Session"); 
		table.put("proxytime", 
			"com.oblato.wgreports.report.proxy.ProxyReport"+"-Time"); 

		table.put("alarm", 
			"com.oblato.wgreports.report.packet.AlarmReport"+"-Detail"); 
		table.put("alarmsummary", 
			"com.oblato.wgreports.report.packet.AlarmSummaryReport"+"-Summary"); 
		table.put("ips", 
			"com.oblato.wgreports.report.utm.IPSReport"+"-Summary"); 
		table.put("ipsprotocol", 
			"com.oblato.wgreports.report.utm.IPSReport"+"-Protocol"); 
		table.put("ipspacket", 
			"com.oblato.wgreports.report.utm.IPSReport"+"-Packet"); 
		table.put("ipssource", 
			"com.oblato.wgreports.report.utm.IPSReport"+"-Source"); 
		table.put("ipsrisk", 
			"com.oblato.wgreports.report.utm.IPSReport"+"-Risk"); 
		table.put("ipssignatures", 
			"com.oblato.wgreports.report.utm.IPSReport"+"-Signature"); 
		
		table.put("widssummary", 
			"com.oblato.wgreports.report.utm.WIDSReport"+"-Summary");
		
		table.put("av", 
			"com.oblato.wgreports.report.utm.AVReport"+"-Summary"); 
		table.put("avprotocol", 
			"com.oblato.wgreports.report.utm.AVReport"+"-Protocol"); 
		table.put("avhost", 
			"com.oblato.wgreports.report.utm.AVReport"+"-Host"); 
		table.put("avvirus", 
			"com.oblato.wgreports.report.utm.AVReport"+"-Virus"); 
		table.put("avsender", 
			"com.oblato.wgreports.report.utm.AVReport"+"-Sender"); 

		table.put("redsummary", 
				"com.oblato.wgreports.report.utm.ReputationReport"+"-Summary");
		//app control
		table.put("blockedappcontrolsummary", 
				"com.oblato.wgreports.report.utm.AppControlReport"+"-Summary");
		table.put("appcontrolusage", 
				"com.oblato.wgreports.report.utm.AppControlReport"+"-Usage");

		table.put("smtp", 
			SmtpProxyReport.class.getName()+"-Summary"); 
		table.put("smtpemail", 
			SmtpProxyReport.class.getName()+"-Email"); 
		table.put("smtpserver", 
			SmtpProxyReport.class.getName()+"-Server"); 
		table.put("smtpdetail", 
			SmtpProxyReport.class.getName()+"-Detail"); 

		table.put("pop3", 
			Pop3ProxyReport.class.getName()+"-Summary"); 
		table.put("pop3email", 
			Pop3ProxyReport.class.getName()+"-Email"); 
		table.put("pop3server", 
			Pop3ProxyReport.class.getName()+"-Server"); 
		table.put("pop3detail", 
			Pop3ProxyReport.class.getName()+"-Detail"); 

		table.put("spamblocker", 
			"com.oblato.wgreports.report.utm.SpamBlockerReport"+"-Summary"); 

		table.put("webblocker", 
			"com.oblato.wgreports.report.web.BlockedSiteReport"+"-"+"Web Summary"); 
		table.put("webblockerdetailcat", 
			"com.oblato.wgreports.report.web.BlockedSiteReport"+"-"+"Web Category"); 
		table.put("webblockerdetailclient", 
			"com.oblato.wgreports.report.web.BlockedSiteReport"+"-"+"Web User"); 
		
		table.put("wbaudit", 
			"com.oblato.wgreports.report.web.WebAuditReport"+"-Summary"); 
		table.put("wbauditdetailcat", 
			"com.oblato.wgreports.report.web.WebAuditReport"+"-Cat"); 
		table.put("wbauditdetailclient", 
			"com.oblato.wgreports.report.web.WebAuditReport"+"-Client"); 
		
		table.put("webclient", 
			"com.oblato.wgreports.report.web.ClientReport"); 
		table.put("webdomain", 
			"com.oblato.wgreports.report.web.DomainReport"); 
		table.put("webtrend", 
			"com.oblato.wgreports.report.web.TrendReport"); 
		table.put("urlclient", 
			"com.oblato.wgreports.report.web.URLReport"+"-" + "CLIENT"); 
		table.put("urldomain", 
			"com.oblato.wgreports.report.web.URLReport"+"-"+ "DOMAIN"); 
		table.put("urltime", 
			"com.oblato.wgreports.report.web.URLReport"+"-"+ "DATE"); 

		table.put("serveraudit", 
			"com.oblato.wgreports.report.audit.ServerAuditReport"+"-Summary"); 
		table.put("serverauditlog", 
			"com.oblato.wgreports.report.audit.ServerAuditReport"+"-Detail"); 
		table.put("serverauditauth", 
			"com.oblato.wgreports.report.audit.ServerAuditReport"+"-Authentication"); 

		table.put("bum", 
			"com.oblato.wgreports.report.bum.BUMReport"); 
		
		table.put("topclient", 
				"com.oblato.wgreports.report.user.TopClientReport"+"-all"); 
		table.put("topclientsent", 
				"com.oblato.wgreports.report.user.TopClientReport"+"-sent"); 
		table.put("topclientrcvd", 
				"com.oblato.wgreports.report.user.TopClientReport"+"-received"); 
		table.put("topclientcount", 
				"com.oblato.wgreports.report.user.TopClientReport"+"-count"); 
		
		table.put("topclientappblockedcat", 
				"com.oblato.wgreports.report.user.TopClientAppControlReport"+"-blockedcat"); 
		table.put("topclientappblockedapp", 
				"com.oblato.wgreports.report.user.TopClientAppControlReport"+"-blockedapp"); 
		table.put("topclientappusage", 
				"com.oblato.wgreports.report.user.TopClientAppControlReport"+"-usage"); 

		table.put("perclient", 
				"com.oblato.wgreports.report.user.PerClientSummaryReport"); 

		table.put("webtrafficsummary", 
				"com.oblato.wgreports.report.web.TrafficSummaryReport"); 

		//DLP
		table.put("dlpactivity", 
				"com.oblato.wgreports.report.dlp.DLPActivityReport"); 
		table.put("dlpsummary", 
				"com.oblato.wgreports.report.dlp.DLPSummaryReport"); 
		table.put("dlpsrcsummary", 
				"com.oblato.wgreports.report.dlp.DLPSummaryReport"+"-Source"); 
		table.put("dlpdstsummary", 
				"com.oblato.wgreports.report.dlp.DLPSummaryReport"+"-Destination"); 
		table.put("dlprulesummary", 
				"com.oblato.wgreports.report.dlp.DLPSummaryReport"+"-Rules"); 
		table.put("dlpdetail", 
				"com.oblato.wgreports.report.dlp.DLPDetailReport"); 
		return table;
	}

	/**
	 * Names are printed in mixed case for reading; getReportList accepts them in any case because
	 * it lowercases them before looking them up in makeTemplateTable.
	 */
	public static void dumpTemplateTable(){
		writeOutput ("");
		writeOutput ("OblaTo report types:" );
		writeOutput ("  Firebox                Firebox Statistics report");
		writeOutput ("  FireboxAuth            Firebox User Authentication report");
		writeOutput ("  FireboxAuthDenied      Firebox User Authentication Denied report");
		writeOutput ("  FireboxAudit           Firebox Audit Trail report");
		writeOutput ("  FireboxDHCPLease       Firebox DHCP Lease report");

		writeOutput ("  Bandwidth              Bandwidth for External Interfaces report");
		writeOutput ("  TunnelBandwidth        Bandwidth for VPN Tunnels report");
		writeOutput ("  ExternalTransferRate   Transfer Rate for External Interfaces report");
		writeOutput ("  TunnelTransferRate     Transfer Rate for VPN Tunnels report");

		writeOutput ("  PacketHost             Packet Filter Host Summary report");
		writeOutput ("  PacketTime             Packet Filter Daily Trend report");
		writeOutput ("  PacketService          Packet Filter Service Summary report");
		writeOutput ("  PacketSession          Packet Filter Session Summary report");

		writeOutput ("  DeniedPacketClientSum  Denied Packets by Client Summary report");
		writeOutput ("  DeniedPacketClient     Denied Packets by Client report");
		writeOutput ("  DeniedPacketDetailSum  Denied Packets Summary report");
		writeOutput ("  DeniedPacketDetail     Denied Packets Detail report");

		writeOutput ("  Proxy                  Proxy Summary report");
		writeOutput ("  ProxySession           Proxy Session Summary report");
		writeOutput ("  ProxyHost              Proxy Host Summary report");
		writeOutput ("  ProxyTime              Proxy Daily Trend report");

		writeOutput ("  Alarm                  Alarm report");
		writeOutput ("  AlarmSummary           Alarm Summary report");

		writeOutput ("  IPS                    Intrusion Prevention Summary report");
		writeOutput ("  IPSProtocol            Intrusion Prevention Detail by Protocol report");
		writeOutput ("  IPSPacket              Intrusion Prevention Detail by IP-Spoofed Packets report");
		writeOutput ("  IPSSource              Intrusion Prevention Detail by Source IP report");
		writeOutput ("  IPSRisk                Intrusion Prevention Detail by Risk report");
		writeOutput ("  IPSSignatures          Intrusion Prevention Detail by Signature report");

		writeOutput ("  WIDSSummary            Wireless Intrusion Detection Summary report");

		writeOutput ("  AV                     AntiVirus Summary report");
		writeOutput ("  AVProtocol             AntiVirus Detail by Protocol report");
		writeOutput ("  AVHost                 AntiVirus Detail by Host report");
		writeOutput ("  AVVirus                AntiVirus Detail by Virus report");
		writeOutput ("  AVSender               AntiVirus Detail by Sender report");
		
		writeOutput ("  REDSummary             Reputation Enabled Defense Summary report");
		writeOutput ("  BlockedAppControlSummary  Blocked Application Summary report");
		writeOutput ("  AppControlUsage        Application Usage Summary report");
		
		writeOutput ("  SMTPEmail              SMTP Email Summary report");
		writeOutput ("  SMTPServer             SMTP Server Summary report");
		writeOutput ("  SMTPDetail             SMTP Proxy Detail report");

		writeOutput ("  POP3Email              POP3 Email Summary report");
		writeOutput ("  POP3Server             POP3 Server Summary report");
		writeOutput ("  POP3Detail             POP3 Proxy Detail report");

		writeOutput ("  spamBlocker            spamBlocker Summary report");

		writeOutput ("  WebBlocker             WebBlocker Summary report");
		writeOutput ("  WebBlockerDetailCat    WebBlocker by Category report");
		writeOutput ("  WebBlockerDetailClient WebBlocker by Client report");

		writeOutput ("  WBAudit                Web Audit Summary report");
		writeOutput ("  WBAuditDetailCat       Web Audit by Category report");
		writeOutput ("  WBAuditDetailClient    Web Audit by Client report");
		
		writeOutput ("  WebClient              Most Active Clients Detail report");
		writeOutput ("  WebDomain              Most Popular Domains report");
		writeOutput ("  WebTrend               Web Activity Trend report");
		writeOutput ("  URLClient              URL Details by Client report");
		writeOutput ("  URLDomain              URL Details by Domain report");
		writeOutput ("  URLTime                URL Details by Time report");

		writeOutput ("  ServerAudit            Server Audit Summary report");
		writeOutput ("  ServerAuditLog         Server Audit Details report");
		writeOutput ("  ServerAuditAuth        Server User Authentication Audit report");

		writeOutput ("  BUM                    Box-Under-Management report");
		
		writeOutput ("  TopClient              Top Clients by Proxy Bandwidth (Sent & Received)");
		writeOutput ("  TopClientSent          Top Clients by Proxy Bandwidth (Sent)");
		writeOutput ("  TopClientRcvd          Top Clients by Proxy Bandwidth (Received)");
		writeOutput ("  TopClientCount         Top Clients by Proxy Connection Count");
		writeOutput ("  TopClientAppBlockedCat Top Clients by Blocked Categories");
		writeOutput ("  TopClientAppBlockedApp Top Clients by Blocked Applications");
		writeOutput ("  TopClientAppUsage      Top Clients by Application Usage");
		
		writeOutput ("  PerClient              Per Client Web Activity Report");

		writeOutput ("  DLPActivity            Data Loss Prevention Activity Report");
		writeOutput ("  DLPSrcSummary          Data Loss Prevention Source Summary Report");
		writeOutput ("  DLPDstSummary          Data Loss Prevention Destination Summary Report");
		writeOutput ("  DLPRuleSummary         Data Loss Prevention Rule Summary Report");
		writeOutput ("  DLPDetail              Data Loss Prevention Detail Report");

		writeOutput ("");
	}
}
