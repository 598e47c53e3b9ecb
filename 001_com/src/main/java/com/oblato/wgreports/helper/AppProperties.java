/*
 * Holds the application configuration as one Properties object whose defaults are the JVM system
 * properties, backed by a wgreport.conf file found under the per-user or common application-data
 * directory. The constructor resolves the directories and finds or creates the config file, then
 * creates the swap directory. It then calls load() to read the file and refresh() to fill in
 * missing defaults, build the event map and apply the look and feel and fonts. Getters read string
 * keys and fall back to fixed defaults, parsing yes/no flags with a shared regex, while setters
 * write the same keys. Report filters, report users and server IPs are kept in memory and written
 * out by store(), which also rewrites the config file.
 */
package com.oblato.wgreports.helper;

import com.oblato.wgpr.builtins.Path;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.UserNode;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.util.GradientPanel;
import com.oblato.wgreports.util.MultiGradientPanel;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;

/**
 * This class manages the application wide program options.
 * 
 */
public class AppProperties extends Properties implements AppPropertiesConst
{

	private Logger logger = Logger.getLogger(AppProperties.class);
	/**
	 * Created on the first getInstance() call and reused afterwards.
	 */
	private static AppProperties instance = null;

	private String workingDir = null;
	private String installDir = null;
	private String helpDir = null;

	private String lookAndFeel;

	/**
	 * Path of the config file that load() and store() use; confile is null when no file could be
	 * found or created, and both methods then do nothing.
	 */
	private String fileName = null;
	private File confile = null;

	/**
	 * These streams are held only while load() or store() runs and are set back to null
	 * afterwards.
	 */
	private FileInputStream in = null;
	private FileOutputStream out = null;
	/**
	 * Filled by loadUIEvents(), mapping each "event.X" key to its value under the name "X"; read
	 * through getEventExec().
	 */
	private HashMap events = new HashMap();
	/**
	 * Cache of the comma-separated report.servers value, filled lazily by getServerIPs() and
	 * joined back into the property by setServerIPs() during store().
	 */
	private Vector<String> visitedIPs = new Vector<String>();

	// report filter list and file name
	private ArrayList<ReportFilter> reportFilters = new ArrayList<ReportFilter>();
	
	// report user list and file name
	private ArrayList<UserNode> reportUsers = new ArrayList<UserNode>();


	// flag to know if we used default template Path on startup
	private boolean revertedToDefaultTemplatePath = false;
	/**
	 * The rejected template.path value recorded when getTemplateDir() falls back to the default
	 * directory.
	 */
	private String oldTemplateDir = null;
	/**
	 * Timezone offset and description are kept in memory only; no property key holds them.
	 */
	private String tzOffset = null;
	private String tzDesc = null;

	/**
	 * Basic singleton class accessor
	 */
	public static AppProperties getInstance() throws Exception
	{
		// If the constructor throws, instance stays null, so the next call tries again.
		if (instance == null)
			instance = new AppProperties();
		return instance;
	}

	/**
	 * Singleton, hide constructor
	 */
	private AppProperties() throws Exception
	{
		// System properties become the defaults: getProperty() falls back to them (refresh() reads
		// os.name this way), but store() writes only this object's own entries.
		super(System.getProperties());

        /**
         * File path definition
         */
		workingDir = Path.getPath(Path.APPDATA);
		// When the platform lookup yields null, the JVM's current directory is used.
		if (workingDir == null)
			workingDir = System.getProperty("user.dir");

		installDir = Path.getPath(Path.INSTALL);
		if (installDir == null)
			installDir = System.getProperty("user.dir");

		// The help directory is always a "help" subfolder of the install location or of the
		// current directory.
		helpDir = Path.getPath(Path.INSTALL);
		if (helpDir == null)
			helpDir = System.getProperty("user.dir") + File.separator + "help";
		else helpDir += File.separator + "help";
		
		/**
		 * Set the configuration file name
		 */
	    fileName = workingDir + File.separator + "wgreport" + File.separator + "wgreport.conf";
		
		// Lookup order: the per-user file first, then the common application-data file. If neither
		// exists, the per-user wgreport folder is created and the file path is placed there.
		// Example: a working dir of /data gives /data/wgreport/wgreport.conf.
		try
		{
		    confile = new File(fileName);
		    if (!confile.exists())
		    {
		        // check the common application data location.
		        String path = Path.getPath(Path.APPDATA_COMMON);
		        if (path != null) {
	                fileName = path + File.separator + "wgreport" + File.separator + "wgreport.conf";
		            confile = new File(fileName);
		            if (!confile.exists()) {
	                    String dirName = workingDir + File.separator + "wgreport";
		                confile = new File(dirName);
		                if (!confile.exists())
		                    confile.mkdir();
		                fileName = dirName + File.separator + "wgreport.conf";
		                confile = new File(fileName);
		            }
		        }
		        // A missing file is created empty, so later load() calls read an empty
		        // configuration rather than failing.
		        if (!confile.exists() && !confile.createNewFile())
		        {
		            // Clearing confile makes load() and store() skip all file I/O, so the
		            // application runs on defaults only.
		            confile = null;
		            logger.error(new Exception("Configuration file: " + fileName + " could not be created."));
		        }
		    }
		}
		catch (IOException e)
		{
		    logger.error(new Exception("Configuration file: " + fileName + " could not be created."));
			confile = null;
		}
		
	    // always load in all the properties from the config file.
		logger.info("Creating swap directory ...");
		// The swap directory depends only on workingDir and is created before load(). load() must
		// run before refresh() so that refresh() fills in only the keys the file did not set.
		createSwapDir();
		// A read failure throws out of the constructor and therefore out of getInstance().
		load();
		refresh();  
		
		logger.debug("Working directory: " + workingDir);
		logger.debug("Logging directory: " + getLoggingDir());
		logger.debug("Install directory: " + installDir);
		logger.debug("Output directory: " + getOutputDir());
		logger.debug("Template directory: " + getTemplateDir());
		logger.debug("Swap directory: " + getDefaultSwapDir());
		
	}

	public boolean isTemplatePathRevertedToDefault() {
		return revertedToDefaultTemplatePath ;
	}
	
	public String getOldTemplateDir() {
		return oldTemplateDir;
	}
	/**
	 * Configuration of the tree report menu
	 */
	public InputStream getReportTreeConfig() {
		// Read from the classpath rather than the working directory; getResourceAsStream returns
		// null if the resource is absent.
		return AppProperties.class.getResourceAsStream("/com/oblato/wgreports/ReportTree.properties");
	}

	// Report Filter
	/**
	 * Report Filter File
	 */
	public String getReportFilterFilename()
	{
		// The filter.filename key overrides the default ReportFilter.xml in the wgreport folder.
		String filename = this.getProperty("filter.filename");
		if (filename == null)
			filename = workingDir + File.separator + "wgreport" + File.separator + "ReportFilter.xml";
	    return filename;
	}

	public void loadReportFilter(String filename)
	{
		if (filename == null || filename.isEmpty())
			filename = getReportFilterFilename();
		// Replaces the whole in-memory list with what the XML reader returns; an empty or null
		// argument means the default file.
		reportFilters = ReportFilterXML.readReportFilters(filename);
	}
	
	public ArrayList<ReportFilter> getReportFilters()
	{
		// Returns the live list, so callers' changes are what store() later saves.
		return reportFilters;
	}

	public void clearReportFilters()
	{
		if (reportFilters != null)
			reportFilters.clear();
	}

	public void removeReportFilter(ReportFilter filter)
	{
		if (filter == null)
			return;
		// Matching uses ReportFilter.equals.
		if (reportFilters.contains(filter))
			reportFilters.remove(filter);
	}

	
	public void addReportFilter(ReportFilter filter)
	{
		if (filter == null)
			return;
		// Removing an equal entry first replaces it and moves it to the end, so the list never
		// holds two equal filters.
		if (reportFilters.contains(filter))
			reportFilters.remove(filter);
		reportFilters.add(filter);
	}
	
	public ReportFilter getReportFilterByName(String filter)
	{
		if (filter == null)
			return null;
		for (ReportFilter f : reportFilters)
		{
			// Returns the first filter whose name matches exactly (case-sensitive).
			if (f.getName().equals(filter))
				return f;
		}
		
		return null;
	}
	
	//User node manage
	public String getReportUserDir()
	{
		// Ends with a separator, so callers can append a file name directly.
		return (workingDir + File.separator + "wgreport" + File.separator);
	}
	
	/**
	 * Report User File
	 */
	public String getReportUserFilename()
	{
		String filename = this.getProperty("user.filename");
		if (filename == null)
			filename = workingDir + File.separator + "wgreport" + File.separator + "ReportClient.xml";
	    return filename;
	}
	
	public void loadReportUsers(String filename)
	{
		if (filename == null || filename.isEmpty())
			filename = getReportUserFilename();
		// Same pattern as loadReportFilter(): an empty argument falls back to user.filename or
		// ReportClient.xml, and the list is replaced wholesale.
		reportUsers = ReportUserXML.readReportUsers(filename);
	}
	
	public ArrayList<UserNode> getReportUsers()
	{
		return reportUsers;
	}

	public void clearReportUsers()
	{
		if (reportUsers != null)
			reportUsers.clear();
	}

	public void removeReportUser(UserNode userNode)
	{
		if (userNode == null)
			return;
		if (reportUsers.contains(userNode))
			reportUsers.remove(userNode);
	}

	
	public void addReportUser(UserNode userNode)
	{
		if (userNode == null)
			return;
		// An equal user node is replaced and moved to the end, so the list never holds duplicates
		// by equals.
		if (reportUsers.contains(userNode))
			reportUsers.remove(userNode);
		reportUsers.add(userNode);
	}
	
	public UserNode getReportUserByLabel(String label)
	{
		if (label == null)
			return null;
		for (UserNode u : reportUsers)
		{
			// Returns the first node whose label matches exactly.
			if (u.getLabel().equals(label))
				return u;
		}
		
		return null;
	}
	/**
	 * Return the user's working directory
	 */
	public String getWorkingDir() {
		return workingDir;
	}
	
	/**
	 * Return the location of where logging files reside
	 */
	public String getLoggingDir()
	{
		return workingDir; // keep the log at the user's working directory
	}

	public String getDefaultTemplateDir() {
		// Ignores template.path and is computed from the install location on each call, falling
		// back to workingDir.
		String installPath = Path.getPath(Path.INSTALL);
		if (installPath == null)
			installPath = workingDir;
		// Example: an install path of /opt/app yields /opt/app/wgreports/lib/ReportTemplates/ with
		// a trailing separator.
		return installPath + File.separator +
				"wgreports" + File.separator + 
				"lib" + File.separator + 
				"ReportTemplates" + File.separator;
	}

	/**
	 * Location of the report templates
	 */
	public String getTemplateDir()
	{
		// Has side effects: a missing, blank or non-directory template.path is overwritten with
		// the default. An invalid value also sets revertedToDefaultTemplatePath and saves the bad
		// value in oldTemplateDir; nothing shown resets the flag.
		String dir = this.getProperty("template.path");
		if (dir != null && !dir.trim().isEmpty())
		{
			// The trimmed value is both checked and returned, so surrounding spaces in the file
			// are tolerated.
			File d = new File(dir.trim());
	        if (!d.isDirectory() || !d.exists()){
	        	// fall back on the default template dir if the configured one isn't valid
	        	revertedToDefaultTemplatePath = true;
	        	oldTemplateDir = dir;
				this.setProperty("template.path", getDefaultTemplateDir());
				return getDefaultTemplateDir();
	        }
			else return dir.trim();
		}
		this.setProperty("template.path", getDefaultTemplateDir());
		return getDefaultTemplateDir();
	}
	
	public void setTemplateDir(String dir)
	{
		// Null is ignored; the value is validated only on the next getTemplateDir() call.
		if (dir != null)
			this.setProperty("template.path", dir);
	}
	
	/**
	 * Location of the default report output
	 */
	public String getDefaultOutputDir() {
		String outputDir = getWorkingDir();
		if (outputDir == null)
			outputDir = ".";
		// Example: a working dir of /data gives /data/WGReports.
		return (outputDir + File.separator + "WGReports");
	}
	
	public String getDefaultSwapDir() {
		String outputDir = getWorkingDir();
		if (outputDir == null)
			outputDir = ".";
		return (outputDir + File.separator + "wgreport" + File.separator + "swap");
	}
	
	public void createSwapDir() {
		// mkdirs() also creates any missing parent folders, such as the wgreport folder itself.
		File swapDir = new File(getDefaultSwapDir());
		try
		{
			if (!swapDir.exists())
			{
				swapDir.mkdirs();
			}
		}
		catch (Exception ex)
		{
			logger.error(new Exception("Swap Directory: " + swapDir.getAbsolutePath() + " could not be created."));
		}
	}
	
	public void ensureSwapDirExists() {
		logger.info("Checking if swap directory exists ...");
		// Same work as createSwapDir(), with extra logging; safe to call repeatedly because an
		// existing directory is left untouched.
		File swapDir = new File(getDefaultSwapDir());
		try
		{
			if (!swapDir.exists())
			{
				logger.info("Creating swap directory ...");
				swapDir.mkdirs();
			}
		}
		catch (Exception ex)
		{
			logger.error(new Exception("Swap Directory: " + swapDir.getAbsolutePath() + " could not be created."));
		}
		
	}
	
	public String getOutputDir()
	{
		// A blank or missing output.dir falls back to WGReports under the working directory.
		String dir = this.getProperty("output.dir");
		if (dir != null && !dir.trim().isEmpty())
		{
			return dir.trim();
		}
		return getDefaultOutputDir();
	}
	
	public void setOutputDir(String dir)
	{
		if (dir != null)
			this.setProperty("output.dir", dir);
	}
	
	public int getMaxSummaryTableSize()
	{
		// Missing or non-numeric values give 50; for example "abc" fails in Integer.valueOf, the
		// exception is swallowed and 50 is returned.
		String size = this.getProperty("report.summary_count");
		if (size == null)
			return 50;
		try
		{
			return Integer.valueOf(size);
		}
		catch (Exception ex)
		{

		}
		return 50;
	}
	
	public void setMaxSummaryTableSize(Integer size)
	{
		this.setProperty("report.summary_count", size.toString());
	}
	
	public boolean isTimezoneLocal()
	{
		// A missing key counts as local; any other value, such as "device", returns false here.
		String dir = this.getProperty("report.timezone");
		if (dir == null)
			return true;
		return "local".equalsIgnoreCase(dir);
	}
	
	public boolean isTimezoneDevice()
	{
		return "device".equalsIgnoreCase(this.getProperty("report.timezone"));
	}

	public String getTimezone()
	{
		// Returns the raw stored value, so callers see "local", "device" or whatever else was set.
		String dir = this.getProperty("report.timezone");
		if (dir == null)
			return "local";
		return dir;
	}
	
	public void setTimezone(String timezone)
	{

		this.setProperty("report.timezone", timezone);
	}
	
	public String getTimezoneDesc() {
		return tzDesc;
	}
	public void setTimezoneDesc(String tzDesc) {
		this.tzDesc = tzDesc;
	}
	public String getTimezoneOffset() {
		return tzOffset;
	}
	public void setTimezoneOffset(String tzOffset) {
		this.tzOffset = tzOffset;
	}
	public int getOutputSize()
	{
		// Same parse rule as getMaxSummaryTableSize(), with 300 as the default.
		String size = this.getProperty("output.size");
		if (size == null)
			return 300;
		try
		{
			return Integer.valueOf(size);
		}
		catch (Exception ex)
		{

		}
		return 300;
	}
	
	public void setOutputSize(Integer size)
	{
		this.setProperty("output.size", size.toString());
	}
	
	public boolean showReportInBrowser()
	{
		// Always false; no property is consulted.
		return false;
	}
	
	
	public boolean useGroupName()
	{
		// String.matches needs the whole value to match and is case-sensitive: "yes" and "enabled"
		// give true, but "YES" or "Yes" give false. A missing key gives true.
		String sUse = this.getProperty("report.use_device_group_name");
		if (sUse == null)
			return true;
		return (sUse.matches("y|yes|yep|1|true|on|enable[d]?"));
	}
	
	public boolean addTimeStampToReportName()
	{
		// Reads report.use_base_name, the key that setReportNameFormat() writes.
		String sUse = this.getProperty("report.use_base_name");
		if (sUse == null)
			return true;
		return (sUse.matches("y|yes|yep|1|true|on|enable[d]?"));
	}

	public void setReportNameFormat(boolean use)
	{
		if (use)
			this.setProperty("report.use_base_name", "yes");
		else this.setProperty("report.use_base_name", "no");
	}
	
	public boolean getDarkBackground()
	{
		// Defaults to true when the key is absent.
		String override = this.getProperty("dark_background");
		if (override == null)
			return true;
		return (override.matches("y|yes|yep|1|true|on|enable[d]?"));
	}

	public void setDarkBackground(boolean use)
	{
		if (use)
			this.setProperty("dark_background", "yes");
		else this.setProperty("dark_background", "no");
	}

	
	public boolean getOverride()
	{
		String override = this.getProperty("output.override");
		if (override == null)
			return true;
		return (override.matches("y|yes|yep|1|true|on|enable[d]?"));
	}
	
	public void setOverride(boolean override)
	{
		if (override)
			this.setProperty("output.override", "yes");
		else this.setProperty("output.override", "no");
	}
	
	public boolean deleteOutputFiles()
	{
		// Reads output.delete, which setDeleteOuputFiles() writes; setConfirmDelete() writes a
		// different key, output.delete.ask.
		String override = this.getProperty("output.delete");
		if (override == null)
			return true;
		return (override.matches("y|yes|yep|1|true|on|enable[d]?"));
	}
	
	public void setConfirmDelete(boolean delete)
	{
		if (delete)
			this.setProperty("output.delete.ask", "yes");
		else this.setProperty("output.delete.ask", "no");
	}
	
	public boolean confirmDelete()
	{
		String override = this.getProperty("output.delete.ask");
		if (override == null)
			return true;
		return (override.matches("y|yes|yep|1|true|on|enable[d]?"));
	}
	

	public void setDeleteOuputFiles(boolean delete)
	{
		if (delete)
			this.setProperty("output.delete", "yes");
		else this.setProperty("output.delete", "no");
	}

	public int getOutputType()
	{
		// Mapping: "pdf" gives 1 and "csv" gives 3, case-insensitively; anything else or a missing
		// key gives 0, and 2 is never returned.
		String type = this.getProperty("output.type");
		if (type == null)
			return 0;
		if (type.equalsIgnoreCase("pdf"))
			return 1;
		else if (type.equalsIgnoreCase("csv"))
			return 3;
		return 0;
	}
	
	/**
	 * Default report logo image
	 */
	public void setLogoImage(String image)
	{
		this.setProperty("report.company_logo", image);
	}
	
	/**
	 * Default report logo image
	 */
	public String getDefaultLogoImage() {
		// Goes through getTemplateDir(), so it may also rewrite template.path.
		String templateDir = getTemplateDir();
		if (templateDir == null || templateDir.isEmpty())
			templateDir = "." + File.separator;
		else
		{
			// Ensures exactly one separator, so for example /t gives /t/images/WG_logo.png.
			if (!templateDir.endsWith(File.separator))
				templateDir = templateDir + File.separator;
		}
		return templateDir + "images" + File.separator + "WG_logo.png";
	}


	public String getLogoImage()
	{
		// A configured logo is used only if that file exists (checked on the untrimmed value);
		// otherwise the default logo under the template dir is returned.
		String logo_image = this.getProperty("report.company_logo");
		if (logo_image != null && !logo_image.trim().isEmpty())
		{
			File d = new File(logo_image);
	        if (!d.exists())
	        	logo_image = null;
		}
		if (logo_image == null || logo_image.trim().isEmpty()) 
			logo_image = getDefaultLogoImage();
		return logo_image;
	}
	
	public void setLogoLink(String logo_link)
	{
		this.setProperty("report.company_link", logo_link);
	}
	
	public String getDefaultLogoLink() {
		return "http://www.vendor.example";
	}

	public String getLogoLink()
	{
		String logo_link = this.getProperty("report.company_link");
		// A blank or missing value falls back to a fixed default link.
		if (logo_link == null || logo_link.trim().isEmpty()) 
			logo_link = "http://www.vendor.example/";
		return logo_link;
	}
	
	public void setDeviceLink(String device_link)
	{
		this.setProperty("report.device_link", device_link);
	}

	
	public String getDeviceLink()
	{
		String device_link = this.getProperty("report.device_link");
		if (device_link == null || device_link.trim().isEmpty()) 
			device_link = "http://www.vendor.example/products/";
		return device_link;
	}

	public void clearServerIPs()
	{
		// Emptying the list makes the next getServerIPs() re-parse report.servers. setServerIPs()
		// skips an empty list, so after clearing, store() leaves the old report.servers value in
		// place.
		visitedIPs.clear();
	}
	
	public Vector<String> getServerIPs()
	{
		// The cache reloads from the property whenever it is empty; the returned Vector is the
		// live cache.
		if (visitedIPs.isEmpty())
		{
			visitedIPs = new Vector<String>();
			String ipList = this.getProperty("report.servers");
			if (ipList != null && !ipList.trim().isEmpty())
			{
				// Entries are trimmed and blank ones dropped; for example "a, ,b" yields ["a",
				// "b"].
				String ipAry[] = ipList.split(",");
				for (int i=0; i < ipAry.length; i++)
				{
					String IP = ipAry[i].trim();
					if (!IP.isEmpty())
					{
						visitedIPs.add(IP);
					}
				}
			}
		}
		return (visitedIPs);
	}
	
	private void setServerIPs()
	{
		if (!visitedIPs.isEmpty())
		{			
			// Joins entries with ", ", which the split-and-trim in getServerIPs() reverses.
			String ipList = null;
			for (String str : visitedIPs)
			{
				if (ipList == null)
					ipList = str;
				else ipList = ipList + ", " + str;
			}
			this.setProperty("report.servers", ipList);
		}
	}
	
	public void addServerIP(String ip)
	{
		if (ip != null && !ip.isEmpty())
		{
			// Exact duplicates are skipped; the value is not trimmed first.
			if (!visitedIPs.contains(ip))
				visitedIPs.add(ip);
		}
	}
	
	/**
	 * GUI look and feel
	 */
	public String getLookAndFeel()
	{
		return lookAndFeel;
	}


	public String getFontName()
	{
		return (String) this.getProperty("font.name");
	}
	
	public boolean printRepeatValue()
	{
		String override = this.getProperty("report.print_repeat");
		if (override == null)
		{
			// A missing key is written back as "yes", so the default is saved to the file on the
			// next store().
			setProperty("report.print_repeat", "yes");			
			return true;
		}
		return (override.matches("y|yes|yep|1|true|on|enable[d]?"));
	}

	
	public boolean autoCreateLinkedReport()
	{
		// Same write-back of "yes" as printRepeatValue(), using the shared flag parser.
		Boolean override = this.getBooleanProperty("report.auto_linked_report");
		if (override == null)
		{
			setProperty("report.auto_linked_report", "yes");			
			return true;
		}
		return override.booleanValue();
	}


	/** 
	 * Utility to fetch a boolean from property returns null
	 * if no such property exist
	 */
	public Boolean getBooleanProperty(String key)	
	{
		try
		{
			String flag = this.getProperty(key);
			if (flag == null)
				return null;
			// Uses the same whole-string, case-sensitive regex as the other flag getters; any
			// non-matching text gives false, not null.
			return (flag.matches("y|yes|yep|1|true|on|enable[d]?"));
		}
		catch (Exception e)
		{
			logger.debug(e.getMessage());
			return null;
		}
	}
	
	public Integer getIntegerProperty(String key)	
	{
		try
		{
			// A missing key passes null to Integer.valueOf, which throws NumberFormatException;
			// that and any other bad number are caught and give null.
			return Integer.valueOf(this.getProperty(key));
		}
		catch (Exception e)
		{
			logger.debug(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Override parent methods as synchronized
	 */
	public synchronized String getProperty(String key)
	{
		return super.getProperty(key);
	}
	
	public synchronized Object setProperty(String key, String value)
	{
		return super.setProperty(key, value);
	}
	
	/** 
	 * Utility to change a boolean from property
	 */
	public void setProperty(String key, boolean value)
	{
		// Stores flags as "yes"/"no", the same form that the flag getters accept.
		if (value)
			this.setProperty(key, "yes");
		else this.setProperty(key, "no");
	}

	/**
	 * Load up the properties
	 */
	public synchronized void load() throws Exception
	{
		// If there is no config file, do nothing and use defaults
		if (confile == null)
			return;
		in = new FileInputStream(confile);
		// Properties.load adds or overwrites entries from the file on top of what is already in
		// this table.
		try
		{
		    logger.debug("Loading configuration file, " + confile.getAbsolutePath());
			load(in);
			// Priming the IP cache from report.servers here means later addServerIP() calls append
			// to the saved list. Without it, an empty cache would hold only the new entries and
			// store() would write just those.
			getServerIPs();
		}
		catch (Exception e)
		{
			throw new Exception("Unable to load configuration file, " + fileName);
		}
		in.close();
		in = null;
	}

    /**
     * Save the properties back to its respective file
     */
    public synchronized void store()
    {

        try
        {
            if (confile != null)
            {
            	// Filters, users and the joined server list are saved before the config file is
            	// written, so report.servers is current when the file is written.
            	ReportFilterXML.saveReportFilters(null, reportFilters);
            	ReportUserXML.saveReportUsers(null, reportUsers);
            	setServerIPs();
                out = new FileOutputStream(confile);

                // A template.path equal to the default (ignoring case) is removed from memory as
                // well as the file, so the next getTemplateDir() recomputes it from the install
                // location.
                if (getDefaultTemplateDir().equalsIgnoreCase(getProperty("template.path"))) {
                	remove("template.path");
                	logger.debug("Removing TEMPLATE_PATH from conf file as it is same as the default path ...");
                }
                
                String newl = System.getProperty("line.separator");
                // Each embedded line break is followed by '#', so every header line stays a
                // comment in the written file.
                String header = "Report Manager Application Configuration File" +
                    newl + "# To turn on application logging, set TRACE=on; " +
                    "to turn off, set TRACE=off" +
                    newl + "#";

                // Writes only this object's own entries, not the system-property defaults;
                // Properties.store also adds its own timestamp comment.
                store(out, header);
                out.close();
                logger.debug("Save configuration file, " + confile.getAbsolutePath());
            }
        }
        catch (IOException e)
        {
            logger.error(e + ": unable to store " +
                fileName);
        }
        out = null;
    }

	/** 
	 * Utility for storing a key/value
	 * Save file as a bonus 
	 */
	public synchronized void storeProperty(String key, String value)
	{
		// Failures are not reported to the caller; store() already logs I/O errors itself.
		setProperty(key, value);
		try
		{
			store();		
		}
		catch (Exception e) {}
	}
	
	public String getEventExec(String eventName)
	{
		// Returns null for an unknown name; the map is filled only when refresh() runs
		// loadUIEvents().
		return (String)events.get(eventName);
	}

	public String toString()
	{
		// propertyNames() includes the system-property defaults, so they appear in the output too.
		Enumeration e = propertyNames();
		String buf = "";
		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			if (key != null)
			{
				String value = (String)getProperty(key);
				buf += key + "=" + value + "\n";
			}
		}
		return buf;
	}

	/**
	 * Called to get properties that may have been updated since load
	 */
	public void refresh()
	{	
		// Replaces the installDir chosen in the constructor with the InstallDir key, or with
		// workingDir when that key is absent.
		installDir = this.getProperty("InstallDir");
		if (installDir == null)
			installDir = workingDir;
		
		lookAndFeel = this.getProperty("LookAndFeel");
		
		if (lookAndFeel == null)
		{
			// The system look-and-feel class name is saved to the table, so it is persisted on the
			// next store().
			lookAndFeel = UIManager.getSystemLookAndFeelClassName();
			this.setProperty("LookAndFeel", lookAndFeel);
		}
		
		if(this.getProperty("event.config.exec") == null)
		{
			
			// os.name normally comes from the system-property defaults rather than from the config
			// file.
			if(this.getProperty("os.name").startsWith("Win"))
				this.setProperty("event.config.exec", "write.exe");
			else this.setProperty("event.config.exec", "");
		}
		
		if (this.getProperty("font.name") == null)
		{
			this.setProperty("font.name", "Dialog");
			this.setProperty("font.style", "plain");
			
			// Both branches write font.size, so any configured size is replaced with 12 for a CN
			// default locale and 11 otherwise.
			if (Locale.getDefault().getCountry().equalsIgnoreCase("CN"))
			{
				this.setProperty("font.size", "12");

			} else
			{
				this.setProperty("font.size", "11");			
			}
		} else
		{
			if (this.getProperty("font.style") == null)
			this.setProperty("font.style", "plain");
			if (Locale.getDefault().getCountry().equalsIgnoreCase("CN"))
			{
				this.setProperty("font.size", "12");

			} else
			{
				this.setProperty("font.size", "11");			
			}
		}

		// The app.log setting is no longer used
		if(this.getProperty("app.log") != null)
			this.remove("app.log");
		
		// TRACE defaults to "on", matching the switch described in the file header written by
		// store().
		if (this.getProperty("TRACE") == null)
			this.setProperty("TRACE", "on");
		
		// Runs after the defaults above, so an event.config.exec value set here is included in the
		// map under "config.exec".
		loadUIEvents();
		
		try
		{
			// If setting the look and feel throws, the catch below logs the error and no font
			// settings are applied.
			UIManager.setLookAndFeel(getLookAndFeel());
			
			String fontName = getFontName();
			// Shares the configured font name with the chart and panel classes through their
			// static fields.
			ChartUtils.fontName = fontName;
			MultiGradientPanel.fontName = fontName;
			GradientPanel.fontName = fontName;

			// The font update runs on a separate thread, so refresh() returns before the UI
			// defaults change.
			Thread thd = new Thread()
			{
				public void run()
				{
					//Default font setting
					String fontName=AppProperties.this.getProperty("font.name");
					String fontStyle=AppProperties.this.getProperty("font.style");
					String fontSize=AppProperties.this.getProperty("font.size");
					
					if(fontName==null||fontStyle==null||fontSize==null)
					{
						logger.warn("Abandon the setting of application default font, invalid parameters, fontName: "+fontName+"fontStyle: "+fontStyle+", fontSize: "+fontSize);
						return;
					}
					String fontNameTrim=fontName.trim();
					String fontStyleTrim=fontStyle.trim();
					// Only the exact, lowercase words "bold" and "italic" change the style;
					// anything else gives plain.
					int fontStyleTrans=Font.PLAIN;			
					if(fontStyleTrim.equals("bold"))
						fontStyleTrans=Font.BOLD;
					else if(fontStyleTrim.equals("italic"))
						fontStyleTrans=Font.ITALIC;

					String fontSizeTrim=fontSize.trim();

					FontUIResource font = new FontUIResource(fontNameTrim,fontStyleTrans,Integer.parseInt(fontSizeTrim));
					logger.info("Setting application default font to  "+font);
					ArrayList fontkeys=new ArrayList();
				    // Keys ending in ".font" are collected first and written afterwards, so the
				    // defaults are not changed while their key set is being iterated.
				    UIDefaults defaults = UIManager.getLookAndFeelDefaults();
				    if(defaults!=null)
				    {
					    Iterator keySet=defaults.keySet().iterator();
					    while(keySet.hasNext())
					    {
					    	Object key=keySet.next();
					    	String keyString=key.toString();
					    	if(keyString.endsWith(".font"))
					    		fontkeys.add(key);
					    }
				    }
				    //PasswordField.font is left unchanged
				    for(int i=0;i<fontkeys.size();i++)
				    {
				    	String keyString=(String)fontkeys.get(i);
				    	if(keyString.equals("PasswordField.font"))
				    		continue;
				    	// UIManager.put sets the font in the developer defaults, which override
				    	// the look-and-feel values for every collected key except
				    	// PasswordField.font.
				    	UIManager.put(fontkeys.get(i), font);
				    }
				}
			};
			thd.start();
		}
		catch (Exception e)
		{
			logger.error(e + ": unable to set the look and feel");
		}
	}

	private void loadUIEvents()
	{
		// keys() lists only this object's own entries, so system properties cannot create events.
		Enumeration e = keys();
		Object key = null;
		Object value = null;
		Object tmpObj = null;
		
		while (e.hasMoreElements())
		{
			key = e.nextElement();
			tmpObj = key;
			if (key != null)
			{
				String keyStr = ((String)key).trim();
				
				if (keyStr != null && keyStr.startsWith("event.") 
					&& keyStr.length() > "event.".length())
				{
					// Example: "event.config.exec" registers the event "config.exec"; when two
					// keys trim to the same name, the later one overwrites the earlier.
					String event = keyStr.substring("event.".length());
					value = getProperty(keyStr);
					if (value != null || ((String)value).length() > 0)
					{
						events.put(event, value);
					}
				}
			}
		}
	}

}
