/*
 * Keeps the application's settings in a Properties table backed by a configuration file, with the
 * JVM system properties as fallback defaults, and shares them through one lazily created instance.
 * The constructor first resolves the working, install, report, export and help directories,
 * falling back to the user.dir system property. It then makes sure the configuration directory and
 * file exist, loads the file, and calls evaluateDefaults. That step checks each known key, copies
 * usable values into typed fields, writes defaults for missing or invalid ones, and saves the
 * file. Setters update the field and the property together, store rewrites the whole file, and
 * refresh applies look-and-feel, font and selection-colour settings to Swing.
 */
package com.oblato.logviewer;

import com.oblato.logviewer.ui.DefaultColumn;
import com.oblato.logviewer.ui.SecurityObj;
import com.oblato.logviewer.util.DesTool;
import com.oblato.wgpr.builtins.Path;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;

/******************************************************************************
 * This class reads the properties from the application configuration file.
 * The properties in the configuration file are defined below.
 * All of these properties are loaded into this class when the LogViewerProperties
 * object is created.
 * 
 * LookAndFeel:          The look and feel the application should use (i.e.
 * 						 Windows, Metal, CDE/Motif).
 * 
 * font.name:            The font the application should use.
 * 
 * font.style:           The style that font should display (i.e. plain,
 * 						 italics, bold).
 * 
 * font.size:            The size the font should be displayed in.
 * 
 * trace:				 Turns application logging on/off.  Set to "ON" 
 * 						 turn logging on and "OFF" to turn logging off.
 * 
 * max.recent.searches:  Maximum number of recent search queries that will be 
 * 						 saved between sessions.
 * 
 * max.logexcerpt.records: The maximum number of Firebox log records to view in the 
 * 						 Log Excerpts window.
 * 
 * search.results.filter: Indicates how search results should be displayed, ON for
 *						 a filter view and OFF for highlighted view.
 *						 
 * server.frame.pos.x:	 The "x" position of the main application window.
 * 
 * server.frame.pos.y:   The "y" position of the main application window.
 * 
 * server.frame.dim.x:   The x dimension (width) of the main application frame.
 * 
 * server.frame.dim.y:   The y dimension (height) of the main application frame.
 * 
 * details:              Indicates whether to display the details panel in the main
 * 						 frame.  Set to "off" if you DON'T want to display the details
 * 						 panel and "on" if you DO want to display the details panel.
 * 
 * default.view:         Identifies the type of view the log viewer should initially 
 * 						 display.  Valid possibilities are:
 *                                  0 - All Logs View
 * 							        1 - Traffic View
 * 							        2 - Alarm View
 * 							        3 - Event View
 *                                  4 - Debug View
 *				                    5 - Statistics View
 *				                    6 - Application Activity View
 * 
 * visible.columns.all.logs:  Identifies the columns should be displayed within the All Logs table.
 * 
 * visible.columns.traffic:   Identifies the columns should be displayed within the Traffic table.
 * 
 * visible.columns.alarm:     Identifies the columns should be displayed within the Alarm table.
 *
 * visible.columns.event:     Identifies the columns should be displayed within the Event table.
 * 
 * visible.columns.debug:     Identifies the columns should be displayed within the Debug table.
 * 
 * visible.columns.stat:      Identifies the columns should be displayed within the Statistics table.
 * 
 * visible.columns.srv:       Identifies the columns should be displayed within the Application Activity table.
 * 
 * column.order.all.logs:     Identifies the order for the visible columns in the All Logs table.
 * 
 * column.order.traffic:      Identifies the order for the visible columns in the Traffic table.
 * 
 * column.order.alarm:        Identifies the order for the visible columns in the Alarm table.
 *
 * column.order.event:        Identifies the order for the visible columns in the Event table.
 *
 * column.order.debug:        Identifies the order for the visible columns in the Debug table.
 *
 * column.order.stat:         Identifies the order for the visible columns in the Statistics table.
 * 
 * column.order.srv:          Identifies the order for the visible columns in the Application Activity table.
 * 
 * num.server.ips:            The total number of servers viewed by the application.
 * 
 * server.ipaddress[{0}]:     The recent servers viewed by the application.
 * 
 * primary.logserver.ipaddress: The IP Address of the primary log server being viewed.
 * 
 * primary.logserver.username:  The username required to access the primary log server.
 * 
 * primary.logserver.passphrase: The passphrase required to access the primary log server.
 * 
 ******************************************************************************/
public class LogViewerProperties extends Properties
{
    /**
     * Receives the resolved directory paths and the primary server at startup, plus failures from
     * store and from setting the look and feel.
     */
    static Logger logger = Logger.getLogger(LogViewerProperties.class);
	
	/**
	 * Keys as they appear in the configuration file; the typed fields below mirror some of them
	 * after evaluateDefaults has run.
	 */
	public static final String LOOK_AND_FEEL = "LookAndFeel";
	public static final String LOGGING = "trace";
	public static final String MAX_RECENT_SEARCHES = "max.recent.searches";
	public static final String MAX_LOGEXCERPT_RECORDS = "max.logexcerpt.records";
	public static final String SEARCH_RESULTS_FILTER = "search.results.filter";
	public static final String APP_FRAME_POS_X = "server.frame.pos.x";
	public static final String APP_FRAME_POS_Y = "server.frame.pos.y";
	public static final String APP_FRAME_DIM_X = "server.frame.dim.x";
	public static final String APP_FRAME_DIM_Y = "server.frame.dim.y";
	public static final String DETAILS = "details";
	public static final String DEFAULT_VIEW = "default.view";
	public static final String VISIBLE_COLUMNS_ALL_LOGS = "visible.columns.all.logs";	
	public static final String VISIBLE_COLUMNS_TRAFFIC = "visible.columns.traffic";
	public static final String VISIBLE_COLUMNS_ALARM = "visible.columns.alarm";
	public static final String VISIBLE_COLUMNS_EVENT = "visible.columns.event";
	public static final String VISIBLE_COLUMNS_DEBUG = "visible.columns.debug";
	public static final String VISIBLE_COLUMNS_STATS = "visible.columns.stat";
	public static final String VISIBLE_COLUMNS_SRV   = "visible.columns.srv";
	public static final String COLUMN_ORDER_ALL_LOGS = "column.order.all.logs";
	public static final String COLUMN_ORDER_TRAFFIC = "column.order.traffic";	
	public static final String COLUMN_ORDER_ALARM = "column.order.alarm";
	public static final String COLUMN_ORDER_EVENT = "column.order.event";
	public static final String COLUMN_ORDER_DEBUG = "column.order.debug";
	public static final String COLUMN_ORDER_STATS = "column.order.stat";
	public static final String COLUMN_ORDER_SRV   = "column.order.srv";
	public static final String FONT_NAME = "font.name";
	public static final String FONT_STYLE = "font.style";
	public static final String FONT_SIZE = "font.size";
	public static final String NUM_SERVER_IPS = "num.server.ips";
	/**
	 * A MessageFormat pattern rather than a literal key: formatting it with index 0 gives
	 * "server.ipaddress[0]", and with 3 gives "server.ipaddress[3]".
	 */
	public static final String SERVER_IPADDRESS = "server.ipaddress[{0}]";
	public static final String PRIMARY_LOGSERVER_IPADDRESS = "primary.logserver.ipaddress";
	public static final String PRIMARY_LOGSERVER_USERNAME = "primary.logserver.username";
	public static final String PRIMARY_LOGSERVER_PASSPHRASE = "primary.logserver.passphrase";
	public static final String TIMEZONE = "timezone";
	/**
	 * System property used as the fallback for every directory the platform Path lookup or the
	 * SYSDATA_TOP/INSTALL_TOP properties cannot supply.
	 */
	public static final String USER_DIR = "user.dir";
	public static final String SEARCH_DIR = "searches";
	public static final String REPORTING_DIR = "reporting";
	/**
	 * Subdirectory name appended both to the working directory, to hold the configuration file,
	 * and to the install directory, to form reportDir.
	 */
	public static final String LOGVIEWER_DIR = "enhanced_logviewer";
	public static final String DEFAULT_CONFIG = "logviewer.conf";
	/**
	 * First line of the comment block that store writes at the top of the configuration file.
	 */
	public static final String HEADER = "LogViewer Application Configuration File";
	
	// break out the working directory from the user's home directory
	private String workingDir = null;
	/**
	 * Each directory field is assigned once in the constructor and has only a getter, so the
	 * values stay fixed for the life of the instance.
	 */
	private String installDir = null;
	private String commonDir = null;
	private String reportDir = null;
	private String reportOutputDir = null;
	private String exportDir = null;
	private String helpDir = null;
	
	/**
	 * Full path of the configuration file; set in the constructor before load, and the target
	 * every call to store overwrites.
	 */
	private String configFileName = null;
	/**
	 * Stays 0 when default.view is missing, unparsable or negative; otherwise takes the parsed
	 * value, with no upper bound applied.
	 */
	private int defaultLogType = 0;	// All Logs View
	/**
	 * Set from the details property only when that key is present: any value except OFF, in any
	 * letter case, makes it true.
	 */
	private boolean details = false;
	/**
	 * Count of server.ipaddress[n] entries, and the index addVisitedServerIP uses for the next
	 * one.
	 */
	private int numIPAddresses = 0;
	/**
	 * Kept as text, because it is written back to the file as-is and parsed only inside
	 * setApplicationDefaultFont.
	 */
	private String fontSize = "12";
	/**
	 * Holds the visited server addresses in index order, so position n matches key
	 * server.ipaddress[n].
	 */
	private Vector visitedIPs = new Vector();
	/**
	 * Values of 0 or more read from the file replace this default; a missing or bad value makes it
	 * be written back as 10.
	 */
	private int maxSearches = 10;
	/**
	 * Unlike maxSearches, this one only accepts values above 0 from the file; 0 is replaced by
	 * 100.
	 */
	private int maxLogExcerpt = 100;
	/**
	 * Only "local" and "device" are recognised by the isTimezone checks, in any case; any other
	 * text makes both of them return false.
	 */
	private String timezone = "local";
	/**
	 * Null unless the file holds all three primary log server keys, or until setPrimaryLogServer
	 * is given a non-null server.
	 */
	private SecurityObj primaryServer = null;	
	private static LogViewerProperties instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards. If the
	 * constructor throws, instance stays null and the next call tries again.
	 */
	public static LogViewerProperties getInstance() throws Exception
	{
	    if (instance == null) {
	        instance = new LogViewerProperties();
	    }

	    return instance;
	}
	
	private LogViewerProperties() throws Exception
	{
		// Passing the system properties as defaults makes getProperty fall back to JVM values such
		// as user.dir. Properties.store writes only this table's own entries, so those defaults
		// never reach the configuration file.
		super(System.getProperties());
        System.out.println(System.getProperty(USER_DIR));
        
	    // retain the Application Data path of the working directory
        workingDir = Path.getPath(Path.APPDATA);
        // The platform Path lookup may return null, for example when the location is not defined;
        // every directory then falls back to user.dir.
        if (workingDir == null)
        	workingDir = System.getProperty(USER_DIR);
        
        installDir = Path.getPath(Path.INSTALL);
        if (installDir == null)
        	installDir = System.getProperty(USER_DIR);
        
        commonDir = Path.getPath(Path.COMMON);
        if (commonDir == null)
        	commonDir = System.getProperty(USER_DIR);
        
        // Built from the install path and not from installDir. Given an install path of /opt/app
        // on a system using "/", it becomes /opt/app/enhanced_logviewer/lib. When that path is
        // null it is plain user.dir, with no suffix.
        reportDir = Path.getPath(Path.INSTALL);
        if (reportDir == null)
        	reportDir = System.getProperty(USER_DIR);
        else {
        	reportDir += File.separator + LOGVIEWER_DIR + File.separator + "lib";
        }
        
        // Only when SYSDATA_TOP is set is "logs" appended and the directory created. mkdir makes
        // one level only, and any failure is ignored, so the directory may still not exist
        // afterwards.
        exportDir = System.getProperty("SYSDATA_TOP");
        if (exportDir == null)
        	exportDir = System.getProperty(USER_DIR);
        else {
        	exportDir += File.separator + "logs";
        	
        	try {
        		File e = new File(exportDir);
        		
        		if (!e.exists()) e.mkdir();
        	} catch (Exception e) { }
        }
        
        // Follows the same rule as exportDir, with a "reports" subdirectory under SYSDATA_TOP.
        reportOutputDir = System.getProperty("SYSDATA_TOP");
        if (reportOutputDir == null)
        	reportOutputDir = System.getProperty(USER_DIR);
        else {
        	reportOutputDir += File.separator + "reports";
        	
        	try {
        		File r = new File(reportOutputDir);
        		
        		if (!r.exists()) r.mkdir();
        	} catch (Exception e) { }
        }
        
        // Both branches append help/maps, under INSTALL_TOP or under user.dir. This directory is
        // never created here.
        helpDir = System.getProperty("INSTALL_TOP");
        if (helpDir == null)
        	helpDir = System.getProperty(USER_DIR) + File.separator + "help" + File.separator + "maps";
        else
        	helpDir += File.separator + "help" + File.separator + "maps";
                	
        logger.info("Working Dir = " + workingDir);
        logger.info("Install Dir = " + installDir);
        logger.info("Common Dir = " + commonDir);
        logger.info("Reporting Dir = " + reportDir);
        logger.info("Report OutputDir = " + reportOutputDir);
        logger.info("Export Dir = " + exportDir);
        logger.info("Help Dir = " + helpDir);
        
		// Create application configuration directory
		String configDir = workingDir + File.separator + LOGVIEWER_DIR;
        
		try {
			File d = new File(configDir);
			// mkdirs also creates missing parent directories. Startup fails only when the
			// directory is absent and cannot be made, because load needs a readable file beneath
			// it.
			if (!d.exists() && !d.mkdirs()){
				// Unable to create directory
				throw new Exception("Configuration file directory: " + configDir + " could not be created.  Unable to start the application.");
			}
		} catch (IOException ioe){			
			// Unable to create directory
			throw new Exception("Configuration file directory: " + configDir + " could not be created.  Unable to start the application.");
		}
		
		// Initialize configuration file
		configFileName = configDir + File.separator + DEFAULT_CONFIG;
		System.out.println(configFileName);
		// Create application configuration file if it does not exist
		try {
			File f = new File(configFileName);
			// On first run createNewFile leaves an empty file, so load reads no keys and
			// evaluateDefaults supplies every value. Keys that load does read take priority over
			// the system-property defaults. The IOException handler below covers failures from
			// both createNewFile and load.
			if (!f.exists() && !f.createNewFile()){
				// Unable to create file
				throw new Exception("Configuration file: " + configFileName + " could not be created.  Unable to start the application.");
			}
			// read in all the properties from the configuration file
			load(new FileInputStream(f));
			
			// evaluate defaults
			evaluateDefaults();
		} catch (IOException ioe){			
			// Unable to create file
			throw new Exception("Configuration file: " + configFileName + " could not be created.  Unable to start the application.");
		}		
	}
	
	/**
	 * Must run after load, because it decides each default by inspecting the loaded values. For
	 * each key it either copies a valid value into its field or writes the field's current value
	 * back as the property. It ends with store, so the file always holds the complete set after
	 * startup.
	 */
	private void evaluateDefaults()
	{
		// evaluate the logging
		if (this.getProperty(LOGGING) == null) 
			this.setProperty(LOGGING, "ON");
		
		// evaluate the primary log server
		String ipaddress = this.getProperty(PRIMARY_LOGSERVER_IPADDRESS);
		String username = this.getProperty(PRIMARY_LOGSERVER_USERNAME);
		String passphrase = this.getProperty(PRIMARY_LOGSERVER_PASSPHRASE);
		
		// The credentials are used only when all three keys exist. The passphrase is kept in the
		// file in encrypted form and is decrypted here with doDes(..., false), which mirrors the
		// doDes(..., true) call in setPrimaryLogServer.
		if (ipaddress != null && username != null && passphrase != null) {
			// We must decrypt the passphrase portion
			passphrase = DesTool.instance().doDes(passphrase, false);
			primaryServer = new SecurityObj(ipaddress, username, passphrase);
			logger.info("Primary LogServer = " + primaryServer.toString());
		}
		
		// evaluate details
		String detailsValue = this.getProperty(DETAILS);
		// When the key is absent, "ON" is written to the file but the details field keeps its
		// initial false.
		if (detailsValue != null)
		{
			if (detailsValue.equalsIgnoreCase("OFF")) details = false;
			else details = true;			
		} else this.setProperty(DETAILS, "ON");
		
		// evaluate the max number of search queries
		String searchesStr = this.getProperty(MAX_RECENT_SEARCHES);
		// Uses -1 as the "not usable" marker. Integer.parseInt(null) also throws
		// NumberFormatException, so a missing key ends up here the same way as text such as "abc".
		int temp = -1;
		
		try
		{
			temp = Integer.parseInt(searchesStr);
		} catch (NumberFormatException nfe)
		{
			temp = -1;
		}
		
		// Zero is accepted, so "0" keeps no searches. For "abc" the value becomes -1, and "10" is
		// written back.
		if (temp >= 0)
			maxSearches = temp;		
		else this.setProperty(MAX_RECENT_SEARCHES, "" + maxSearches);
		
		// evaluate the max number of log excerpts
		String excerptStr = this.getProperty(MAX_LOGEXCERPT_RECORDS);
		temp = -1;
		
		try
		{
			temp = Integer.parseInt(excerptStr);
		} catch (NumberFormatException nfe)
		{
			temp = -1;
		}
		
		// The test is stricter than for searches: "0" fails it, and the property is rewritten to
		// "100".
		if (temp > 0)
			maxLogExcerpt = temp;		
		else this.setProperty(MAX_LOGEXCERPT_RECORDS, "" + maxLogExcerpt);
		
		// evaluate the default view
		String view = this.getProperty(DEFAULT_VIEW);
        int i = -1;
        
        // An unparsable value leaves i at -1 and falls through to writing back defaultLogType. An
        // out-of-range number such as "9" is accepted unchanged.
        if (view != null) {
        	try {
        		i = Integer.parseInt(view);      		
        	} catch (NumberFormatException nfe) {}       		
        }
        
        if (i >= 0) defaultLogType = i;    
        else this.setProperty(DEFAULT_VIEW, "" + defaultLogType);
        
		// evaluate the visible columns for each log type
		// first start with the all logs table
        String cols = this.getProperty(VISIBLE_COLUMNS_ALL_LOGS);
        
        // Visible-column lists are filled in only when the key is absent. Their contents are never
        // checked, so an empty string is kept as it is.
        if (cols == null) // Value is undefined or error
        	this.setProperty(VISIBLE_COLUMNS_ALL_LOGS,"1,2,26");		
		
        cols = this.getProperty(VISIBLE_COLUMNS_TRAFFIC);
        
        if (cols == null) // Value is undefined or error
        	this.setProperty(VISIBLE_COLUMNS_TRAFFIC,"1,2,3,4,5,6,9,10,11,14,15,25");		
                       
        // evaluate the visible columns for each log type
        cols = this.getProperty(VISIBLE_COLUMNS_ALARM);
        
        if (cols == null) // Value is undefined or error
        	this.setProperty(VISIBLE_COLUMNS_ALARM,"1,2,22,25,18");		
                
        cols = this.getProperty(VISIBLE_COLUMNS_EVENT);
        
        if (cols == null) // Value is undefined or error
        	this.setProperty(VISIBLE_COLUMNS_EVENT,"1,2,20,21,25");
        
        // Add debug column support
        cols = this.getProperty(VISIBLE_COLUMNS_DEBUG);
        
        if (cols == null) // Value is undefined or error
        	this.setProperty(VISIBLE_COLUMNS_DEBUG,"1,2,21,25");
        
        // Add statistics column support
        cols = this.getProperty(VISIBLE_COLUMNS_STATS);
        
        if (cols == null) // Value is undefined or error
        	this.setProperty(VISIBLE_COLUMNS_STATS,"1,2,28,29,30,31");
        
        // Add status column support
        cols = this.getProperty(VISIBLE_COLUMNS_SRV);
        
        if (cols == null) // Value is undefined or error
        	this.setProperty(VISIBLE_COLUMNS_SRV,"1,2,20,21,36,25");
        
        // evaluate the order of the columns
        String colOrder = this.getProperty(COLUMN_ORDER_ALL_LOGS);
        
        // An order list shorter than expected gets one extra entry appended on each load. For
        // example, "2,1,3" becomes "2,1,3,4", while "2,1" becomes "2,1,4" and grows again on the
        // next start. The tables below repeat this pattern with their own lengths.
        if (colOrder == null) // Value is undefined or error
        	this.setProperty(COLUMN_ORDER_ALL_LOGS,"1,2,3,4");
        else if (colOrder.split(",").length < 4)
        	this.setProperty(COLUMN_ORDER_ALL_LOGS, colOrder.concat(",4"));

        colOrder = this.getProperty(COLUMN_ORDER_TRAFFIC);
        
        // Expects 21 entries; a shorter saved list has ",21" appended.
        if (colOrder == null) // Value is undefined or error
        	this.setProperty(COLUMN_ORDER_TRAFFIC,"1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21");
        else if (colOrder.split(",").length < 21)
        	this.setProperty(COLUMN_ORDER_TRAFFIC, colOrder.concat(",21"));
        
        colOrder = this.getProperty(COLUMN_ORDER_ALARM);
        
        // Expects 22 entries; a shorter saved list has ",22" appended.
        if (colOrder == null) // Value is undefined or error
        	this.setProperty(COLUMN_ORDER_ALARM,"1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22");
        else if (colOrder.split(",").length < 22)
        	this.setProperty(COLUMN_ORDER_ALARM, colOrder.concat(",22"));
        
        colOrder = this.getProperty(COLUMN_ORDER_EVENT);
        
        if (colOrder == null) // Value is undefined or error
        	this.setProperty(COLUMN_ORDER_EVENT,"1,2,3,4,5,6");
        else if (colOrder.split(",").length < 6)
        	this.setProperty(COLUMN_ORDER_EVENT, colOrder.concat(",6"));

        // Add debug column support
        colOrder = this.getProperty(COLUMN_ORDER_DEBUG);
        
        if (colOrder == null) // Value is undefined or error
        	this.setProperty(COLUMN_ORDER_DEBUG,"1,2,3,4,5");
        else if (colOrder.split(",").length < 5)
        	this.setProperty(COLUMN_ORDER_DEBUG, colOrder.concat(",5"));
        
        // Add statistics column support
        colOrder = this.getProperty(COLUMN_ORDER_STATS);
        
        if (colOrder == null) // Value is undefined or error
        	this.setProperty(COLUMN_ORDER_STATS,"1,2,3,4,5,6,7");
        else if (colOrder.split(",").length < 7)
        	this.setProperty(COLUMN_ORDER_STATS, colOrder.concat(",7"));

        // Add application activity (status) column support
        colOrder = this.getProperty(COLUMN_ORDER_SRV);
        
        if (colOrder == null) // Value is undefined or error
        	this.setProperty(COLUMN_ORDER_SRV,"1,2,3,4,5,6,7,8,9,10,11,12");
        else if (colOrder.split(",").length < 12)
        	this.setProperty(COLUMN_ORDER_SRV, colOrder.concat(",12"));

		// Unlike the searches key, this is parsed only when present; a missing, bad or negative
		// count is written back as the current numIPAddresses, which is 0 at this point.
		String numServersStr = this.getProperty(NUM_SERVER_IPS);
		temp = -1;
		if (numServersStr != null)
		{
			try
			{
				temp = Integer.parseInt(numServersStr);
			} catch (NumberFormatException nfe)
			{
				temp = -1;
			}
		}
		if (temp >= 0) numIPAddresses = temp;
		else this.setProperty(NUM_SERVER_IPS, "" + numIPAddresses);
		
		// populate the visitedIPs vector with all the IP addresses
		// that the user has connected to in the past
		visitedIPs.ensureCapacity(numIPAddresses);
		
		// Rebuilds visitedIPs from server.ipaddress[0] up to [count-1]. An index with no entry in
		// the file adds null, which keeps each position matching its key. The loop reuses i from
		// the default-view step.
		for (i = 0; i < numIPAddresses; i++)
			visitedIPs.add(this.getProperty(MessageFormat.
				format(SERVER_IPADDRESS, new Object[] {Integer.valueOf(i)})));		
		
		// Any non-null text is accepted as the size; "12" is written only when the key is absent.
		// As a result, the "11" fallback in refresh does not apply afterwards unless the key is
		// removed.
		String size = this.getProperty(FONT_SIZE);
		if (size == null) this.setProperty(FONT_SIZE, fontSize);
		else fontSize = size;
		
		// Any text is accepted here. Only "local" and "device" change what the isTimezone checks
		// return.
		String zone = this.getProperty(TIMEZONE);
		if (zone == null) this.setProperty(TIMEZONE, "" + timezone);
		else timezone = zone;
		
		// Writes every default chosen above back to the file, so the next load finds the full set
		// of keys.
		this.store();
	}
	
    /**
	 * Returns the working directory for the current user of the application
	 */
	public String getWorkingDir() { return workingDir; }
	
	/**
	 * Returns the install directory of the application
	 */
	public String getInstallDir() { return installDir; }
	
	/**
	 * Returns the directory for shared configurations of the application 
	 */
	public String getCommonDir() { return commonDir; }
	
	/**
	* Returns the directory where the reporting builtins are saved
	*/
	public String getReportDir() { return reportDir; }
	
	/**
	* Returns the directory where the reports are to be saved 
	*/
	public String getReportOutputDir() { return reportOutputDir; }
	
	/**
	 * Returns the directory for exports of the application 
	 */
	public String getExportDir() { return exportDir; }

	/**
	 * Returns the help directory of the application 
	 */
	public String getHelpDir() { return helpDir; }

	
	
    /**
     * Maps a view index, 0 = all logs through 6 = application activity, to its visible-columns and
     * column-order strings, and wraps them in a DefaultColumn. Any other index returns null.
     */
    public Object getDefaultCols(int index) {
        DefaultColumn col = null;
        switch (index) {
            case 0: //all logs
                col = new DefaultColumn(this.getProperty(VISIBLE_COLUMNS_ALL_LOGS),this.getProperty(COLUMN_ORDER_ALL_LOGS));
                break;
            case 1: //traffic
                col = new DefaultColumn(this.getProperty(VISIBLE_COLUMNS_TRAFFIC),this.getProperty(COLUMN_ORDER_TRAFFIC));
                break;
            case 2: //alarm
                col = new DefaultColumn(this.getProperty(VISIBLE_COLUMNS_ALARM),this.getProperty(COLUMN_ORDER_ALARM));
                break;
            case 3: //event
                col = new DefaultColumn(this.getProperty(VISIBLE_COLUMNS_EVENT),this.getProperty(COLUMN_ORDER_EVENT));
                break;
            case 4: //debug
                col = new DefaultColumn(this.getProperty(VISIBLE_COLUMNS_DEBUG),this.getProperty(COLUMN_ORDER_DEBUG));
                break;
            case 5: //statistics
                col = new DefaultColumn(this.getProperty(VISIBLE_COLUMNS_STATS),this.getProperty(COLUMN_ORDER_STATS));
                break;
            case 6: //application activity
                col = new DefaultColumn(this.getProperty(VISIBLE_COLUMNS_SRV),this.getProperty(COLUMN_ORDER_SRV));
                break;
        }
        return col;
    }
    
    /**
     * Replaces only the visible list for the view index, using the same 0 to 6 mapping as
     * getDefaultCols; other indexes change nothing. A null visible throws NullPointerException,
     * and the change reaches the file only at the next store.
     */
    public void setDefaultCols(int index, String visible) {
        switch (index) {
            case 0: //all logs
                setProperty(VISIBLE_COLUMNS_ALL_LOGS, visible.toString());
                break;
            case 1: //traffic
                setProperty(VISIBLE_COLUMNS_TRAFFIC, visible.toString());
                break;
            case 2: //alarm
                setProperty(VISIBLE_COLUMNS_ALARM, visible.toString());
                break;
            case 3: //event
                setProperty(VISIBLE_COLUMNS_EVENT, visible.toString());
                break;
            case 4: //debug
                setProperty(VISIBLE_COLUMNS_DEBUG, visible.toString());
                break;
            case 5: //statistics
                setProperty(VISIBLE_COLUMNS_STATS, visible.toString());
                break;
            case 6: //application activity
                setProperty(VISIBLE_COLUMNS_SRV,  visible.toString());
                break;
        }
    }
    
    /**
     * Writes both the visible list and the order for the view index, unchecked. An order shorter
     * than evaluateDefaults expects gets padded on the next startup.
     */
    public void setDefaultCols(int index, String visible, String order) {
        switch (index) {
            case 0: //all logs
                setProperty(VISIBLE_COLUMNS_ALL_LOGS, visible.toString());
                setProperty(COLUMN_ORDER_ALL_LOGS, order);
                break;
            case 1: //traffic
                setProperty(VISIBLE_COLUMNS_TRAFFIC, visible.toString());
                setProperty(COLUMN_ORDER_TRAFFIC, order);
                break;
            case 2: //alarm
                setProperty(VISIBLE_COLUMNS_ALARM, visible.toString());
                setProperty(COLUMN_ORDER_ALARM, order);
                break;
            case 3: //event
                setProperty(VISIBLE_COLUMNS_EVENT, visible.toString());
                setProperty(COLUMN_ORDER_EVENT, order);
                break;
            case 4: //debug
                setProperty(VISIBLE_COLUMNS_DEBUG, visible.toString());
                setProperty(COLUMN_ORDER_DEBUG, order);
                break;
            case 5: //statistics
                setProperty(VISIBLE_COLUMNS_STATS, visible.toString());
                setProperty(COLUMN_ORDER_STATS, order);
                break;
            case 6: //application activity
                setProperty(VISIBLE_COLUMNS_SRV, visible.toString());
                setProperty(COLUMN_ORDER_SRV, order);
                break;
        }
    }

	/**
	 * Returns true if the details panel should be displayed in the 
	 * application frame, false if not.
	 * 
	 * @return boolean - true if details should be shown, false if not
	 */
	public boolean isDetailsOn() { return details; }
	
	/**
	 * Sets whether the details panel should be displayed
	 * 
	 * @param on - true if details should be shown, false if not
	 */
	public void setDetailsOn(boolean on)
	{
		// Writes lowercase "on"/"off", which evaluateDefaults reads case-insensitively. The change
		// is persisted only when store runs.
		if (on) {
			details = true;
			setProperty(DETAILS, "on");
		}
		else {
			details = false;
			setProperty(DETAILS, "off");
		}
	}
	
	/**
	 * Returns the type of view which should show when the application starts
	 * Valid possibilities are:
	 * 		0 - All Logs View
	 *      1 - Traffic View
	 *      2 - Alarm View
	 *      3 - Event View
	 *      4 - Debug View
	 *      5 - Statistics View
	 *      6 - Application Activity View
	 * 
	 * @return int - the view type as defined above
	 */
	public int getDefaultLogType() { return defaultLogType; }
	
	/**
	 * Sets the type of view which should show when the application starts
	 * Valid possibilities are:
	 * 		0 - All Logs View
	 *      1 - Traffic View
	 *      2 - Alarm View
	 *      3 - Event View
	 *      4 - Debug View
	 *      5 - Statistics View
	 *      6 - Application Activity View
	 * 
	 * @param newView - the view type as defined above
	 */
	public void setDefaultLogType(String newView) {		
		// The int returned by LogViewerConsts.getShowFilterInt is stored both in the field and, as
		// decimal text, in default.view.
		defaultLogType = LogViewerConsts.getShowFilterInt(newView);
		setProperty(DEFAULT_VIEW, "" + defaultLogType);		
	}
	
	/**
	 * Returns the maximum number of search queries that can be displayed from
	 * one session of the application to the other
	 * @return int - the max number of search queries
	 */
	public int getMaxSearchesSaved() { return maxSearches; }
	
	/**
	 * Sets maximum number of search queries shown between one session of the
	 * application to the other (should be specified in the format of a String
	 * because it is saved directly into the application configuration file).
	 * 
	 * @param count - the number of saved search queries
	 */
	public void setMaxSearchesSaved(String count)
	{
		// At present, the number of searches must be 0 or above.
		try
		{
			// No range check is made here. When parsing fails the field keeps its previous value,
			// but the raw string is still written. evaluateDefaults replaces such a value with the
			// default on the next load.
			maxSearches = Integer.parseInt(count);
		} catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
		
		setProperty(MAX_RECENT_SEARCHES, count);
	}
	
	/**
	 * Returns the maximum number of log excerpt records that can be displayed in the
	 * Log Excerpts window
	 * @return int - the max number of log excerpt records
	 */
	public int getMaxLogExcerptRecords() { return maxLogExcerpt; }
	
	/**
	 * Sets maximum number of log excerpt records shown in the Log Excerpts window.
	 * 
	 * @param count - the number of saved log excerpt records
	 */
	public void setMaxLogExcerptRecords(String count)
	{
		// At present, the number of log excerpt records must be 1 or above.
		try
		{
			// Follows the same pattern as setMaxSearchesSaved: a 0 or negative count is accepted
			// now and reset to 100 by evaluateDefaults on the next load.
			maxLogExcerpt = Integer.parseInt(count);
		} catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
		
		setProperty(MAX_LOGEXCERPT_RECORDS, count);
	}
	
	/**
	 * Returns the primary Log Server being viewed
	 * @return SecurityObj - the primary log server
	 */
	public SecurityObj getPrimaryLogServer() { return primaryServer; }
	
	/**
	 * Sets primary Log Server being viewed
	 * 
	 * @param server - the primary log server
	 */
	public void setPrimaryLogServer(SecurityObj server)
	{
		// The field keeps the object with its plain passphrase, while the property receives the
		// doDes-encrypted form that evaluateDefaults decrypts at startup. A null server removes
		// all three keys, so the next load leaves primaryServer null.
		if (server != null)	{
			primaryServer = server;
			setProperty(PRIMARY_LOGSERVER_IPADDRESS, primaryServer.getIPAddress());
			setProperty(PRIMARY_LOGSERVER_USERNAME, primaryServer.getUserName());
			String temp = primaryServer.getPassphrase();			
			// We must encrypt the passphrase portion
			temp = DesTool.instance().doDes(temp, true);
			setProperty(PRIMARY_LOGSERVER_PASSPHRASE, temp);
		} else {
			primaryServer = null;
			remove(PRIMARY_LOGSERVER_IPADDRESS);
			remove(PRIMARY_LOGSERVER_USERNAME);
			remove(PRIMARY_LOGSERVER_PASSPHRASE);
		}
	}
	
	/**
	 * Returns a list of all the Log Servers the application has connected to
	 * @return Vector - a vector of all the Log Server IP addresses the Log Viewer
	 * 					has connected to in the past
	 */
	public Vector getVisitedServerIPs() { return visitedIPs; }
		
	/**
	 * Adds a new Log Server IP to the list of visited Log Server IPs
	 * 
	 * @param newServerIP - a new log server IP address the Log Viewer has connected to
	 */
	public void addVisitedServerIP(String newServerIP)
	{
		// Duplicates are detected with Vector.contains, which compares by equals. With two
		// addresses stored, a new one is saved as server.ipaddress[2] and the count becomes 3. The
		// entry reaches the file only at the next store.
		if (!visitedIPs.contains(newServerIP))
		{
			visitedIPs.add(newServerIP);
			setProperty(MessageFormat.format(SERVER_IPADDRESS, new Object[] {Integer.valueOf(numIPAddresses)}), 
						newServerIP);
			++numIPAddresses;
			setProperty(NUM_SERVER_IPS, "" + numIPAddresses);
		}
	}	
	
	public String getDefaultFontSize()
	{
		return fontSize;
	}
	
	public void setDefaultFontSize(String size)
	{
		// The size is not parsed here, so bad text shows up only when setApplicationDefaultFont
		// runs Integer.parseInt on it.
		fontSize = size;	
		setProperty(FONT_SIZE, fontSize);
	}

	public boolean isTimezoneLocal()
	{
		// Case-insensitive, so "LOCAL" also counts as local.
		return timezone.equalsIgnoreCase("local");
	}
	
	public boolean isTimezoneDevice()
	{
		return timezone.equalsIgnoreCase("device");
	}
	
	public String getTimezone()
	{
		return timezone;
	}

	public void setTimezone(String zone)
	{
		// Because the table is a Hashtable, a null zone makes setProperty throw
		// NullPointerException after the field has already been set.
		timezone = zone;	
		setProperty(TIMEZONE, timezone);
	}
	
	/**
	 * Return property by key name
	 */
	public synchronized String getProperty(String key)
	{
		// Looks in the loaded table first, then in the system-property defaults, so a key such as
		// user.dir resolves even though it is never written to the file.
		return super.getProperty(key);
	}
	
	/**
	 * Set the property by key name with given value
	 */
	public synchronized Object setProperty(String key, String value)
	{
		// Returns the previous value held in this table only, without consulting the defaults, or
		// null if the key was new.
		return super.setProperty(key, value);   
	}
	
	/**
	 * Store the properties in a configuration file
	 */
	public synchronized void store()
	{   
        // Overwrites the whole configuration file with every entry in the table, below a fixed
        // comment block. An IOException is logged and not rethrown, so callers cannot tell a
        // failed save from a successful one.
        FileOutputStream out = null;
		try 
		{   
			String newline = System.getProperty("line.separator");
			
			// Properties.store puts "#" before the first line, and each later line already starts
			// with "#", so the whole block stays a comment that load skips.
			String comment = HEADER + newline +
							 "#To turn on application logging, set TRACE=on; " +
							 "to turn off, set TRACE=off" + newline + "#";
            comment += newline + "#To switch default view, set default.view=X; " +
                       newline + "#" + 
                       "where X=0 for All Logs, X=1 for Traffic, X=2 for Alarm, X=3 for Event and X=4 for Debug";
                       
            comment += newline + "#";
            
			comment += newline + "#To display results of search queries filtered, set " + SEARCH_RESULTS_FILTER + "=ON;" +
				   	   newline + "#" + "To show results highlighted, set " + SEARCH_RESULTS_FILTER + "=OFF";

			comment += newline + "#" + newline + newline;  
			out = new FileOutputStream(configFileName);
			super.store(out, comment);
            out.close();
		}
		catch(IOException ioe)
		{
            logger.error(ioe + ": unable to store " + configFileName);
            return;
		}
		finally
		{
			// Closes the stream even when writing failed partway; any error raised while closing
			// is ignored.
			try { if (out != null) out.close();
			} catch (Exception ee) { }
			out = null;
		}
	}
	
	/**
	 * Update a parameter of the properties and store them in the configuration file
	 * @param name, the field of the properties
	 * @param value, the new value of this field
	 */
	public synchronized void storeProperty(String name,String value)
	{
		// Put the value for the field passed in
		setProperty(name, value);
		
		// store already catches its own IOException, so this catch only absorbs unexpected runtime
		// failures; either way the new value stays in memory.
		try
        {
        	store();
        }
        catch(Exception ee) {}
	}
	
	public String toString()
	{
		// propertyNames also lists the defaults, so the result includes every JVM system property
		// as well as the file's keys, one key=value per line.
		String s="";
		
		for (Enumeration e = propertyNames(); e.hasMoreElements();)
        {
            String key = (String)e.nextElement();
            if (key == null) continue;
            String value = getProperty(key);
            s += (key + "=" + value + "\n");
		}		
		return s;
	}
	
	/**
	 * Refresh the application with latest property
	 */
	public void refresh()
	{		
		// Set properties for User Interface Manager that is used for the monitor
		if (this.getProperty(LOOK_AND_FEEL) == null)
			this.setProperty(LOOK_AND_FEEL, UIManager.getSystemLookAndFeelClassName());
		
		String startDir = "";
		
		// System properties that are valid
		if (this.getProperty(FONT_NAME) == null) this.setProperty(FONT_NAME, "Dialog");
		// Fills in any missing look-and-feel, font and logging keys, using the system
		// look-and-feel class name, Dialog, plain, 11 and "on". Only after that are the values
		// applied.
		if (this.getProperty(FONT_STYLE) == null) this.setProperty(FONT_STYLE, "plain");
		if (this.getProperty(FONT_SIZE) == null) this.setProperty(FONT_SIZE, "11");
		if (this.getProperty(LOGGING) == null) this.setProperty(LOGGING, "on");
		
		// The look and feel is set on the calling thread before the font work starts; a failure is
		// logged and the current look and feel is kept.
		try
		{			
			// Set the look and feel
			UIManager.setLookAndFeel(this.getProperty(LOOK_AND_FEEL));
		} catch (Exception uie) { logger.error(uie + ": unable to set the look and feel"); }
		
		// Fonts are applied before selection colours, and both read the current look-and-feel
		// defaults. The thread then saves the file, which also records any keys filled in above.
		// It runs concurrently with the caller, and only store and the property accessors are
		// synchronized.
		Thread uiSetupThread = new Thread()
		{
			public void run()
			{
				// First set the default font to be used
				LogViewerProperties.setApplicationDefaultFont(
					LogViewerProperties.this.getProperty(FONT_NAME), 
					LogViewerProperties.this.getProperty(FONT_STYLE), 
					LogViewerProperties.this.getProperty(FONT_SIZE));					
				
				// Then adjust for other System Component Properties
				LogViewerProperties.this.setSwingComponentProperties();
                
                // Save the properties to the configuration file
                store();
			}
		};
		uiSetupThread.start();
	}
	
	/**
     * This utility method is used to set the default font for the application.
     */
	public static void setApplicationDefaultFont(String fontName, String fontStyle, String fontSize)
    {        
        // Does nothing when any argument is null. A size that is not an integer after trimming
        // throws NumberFormatException out of the method.
        if (fontName != null && fontStyle != null && fontSize != null)
        {
        	// Parse the specified font
        	String tempFontName = fontName.trim();
        	String tempFontStyle = fontStyle.trim();
        	
        	// Values 0, 1 and 2 match Font.PLAIN, BOLD and ITALIC. The comparison is
        	// case-sensitive, so "Bold" or "bold italic" gives plain.
        	int style = 0; // PLAIN style

        	if (tempFontStyle.equals("bold"))
        		style = 1;
        	else if (tempFontStyle.equals("italic"))
        		style = 2;
        	
        	String tempFontSize = fontSize.trim();
            FontUIResource font = new FontUIResource(tempFontName, style, Integer.parseInt(tempFontSize));
            
            // Create arrays list to hold keys
            ArrayList keys = new ArrayList();
            
		    // Get Current Look and Feel and collect the font keys
		    Iterator keySetIterator = UIManager.getLookAndFeelDefaults().keySet().iterator();
		    while (keySetIterator.hasNext())
		    {
		        Object keyObj = keySetIterator.next();
		        // A key qualifies by its text alone: "Button.font" and "Table.font" match, while
		        // "Button.fontSize" would not.
		        if (keyObj.toString().endsWith(".font"))
		        	keys.add(keyObj);
		    }
		    
		    // Each matching key gets the same FontUIResource through UIManager.put, which
		    // overrides the look-and-feel value without changing the look-and-feel's own table.
		    for (int i = 0; i < keys.size(); i++) 
		    	UIManager.put(keys.get(i), font);    
        }
    }
    
    /**
     * This utility method is used for making any changes in the color scheme
     * of the application.
     */
    public void setSwingComponentProperties()
    {
    	// Selected items are shown in black text on a light blue background
    	Color uiHighlight = new Color(202,202,255);
        // Gives light blue selection backgrounds and black selection text to every look-and-feel
        // key except menu ones, so only components created after this call pick up the change.
        Color uiForeground = Color.BLACK;
        ArrayList keys = new ArrayList();

	    // Get Current Look and Feel and cycle through the keys
	    Iterator keySetIterator = UIManager.getLookAndFeelDefaults().keySet().iterator();
	    while (keySetIterator.hasNext())
		{
		    Object keyName = keySetIterator.next();
		    String name = keyName.toString();
		    // Set the selection colors of all non-menu components
		    if (name.endsWith(".selectionBackground")) {
		    	// The test searches the whole key name for "Menu". "Table.selectionBackground" is
		    	// changed, while "MenuItem.selectionBackground" and
		    	// "PopupMenu.selectionBackground" keep their look-and-feel colours.
		    	if (name.indexOf("Menu") == -1)
		    		UIManager.put(keyName, uiHighlight);
		    }
		    else if (name.endsWith(".selectionForeground")) {
		        if (name.indexOf("Menu") == -1)
		            UIManager.put(keyName, uiForeground);
		    }
		}        
    }
    
	/**
	 * Get any saved config path
	 */
	public String getSaveConfigPath()
	{
		String path = null;
		
		if (path != null && path.length() > 0)
		{
			try
			{
				File temp = new File(path);
				
				if (!temp.isDirectory())
				{
					// Remove the chars after the last File.separatorChar
					int lastIndex = 0;
					for (int i = 0; i < path.length(); i++)
					{
						if (path.charAt(i) == File.separatorChar)
						{
							lastIndex = i;
						}
					}
					
					// Crop off the file name leaving the directory
					path = path.substring(0,lastIndex + 1);
					
					// Make sure the directory exists
					temp = new File(path);
				}
				
				if (!temp.exists())
				{
					path = null;	
				}
			} catch (Exception e)
			{}
		}
				
		if ((path == null || path.length() == 0) && path != null && path.length() > 0)
		{
			// Check the sub directory "configs"
			path += File.separatorChar + "configs" + File.separatorChar;
			
			try
			{	
				File temp = new File(path);
				if (!temp.exists()) temp.mkdir();
			} catch (Exception e)
			{}
		}
		
		if ((path == null || path.length() == 0) && path != null && path.length() > 0)
			path += File.separatorChar;
		
		if (path == null) path = "";
					
		return path;
	}
}
