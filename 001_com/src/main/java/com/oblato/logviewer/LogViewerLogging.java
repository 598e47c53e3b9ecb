package com.oblato.logviewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Sets up log4j file logging, but only when the "trace" property is set to a true-like value.
 */
public class LogViewerLogging {

	static Logger logger = Logger.getLogger(LogViewerLogging.class);

	private static String LOG4J_CONFIG_FILE = "logviewer.log4j.properties";
	private static String OUTPUT_LOG_FILE = "logviewer.log";

	private static String APP_FOLDER = "enhanced_logviewer";

	/**
	 * Accepted values in any letter case: y, yes, 1, true, on, both.
	 */
	private static String REGEX_TRUE = "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";

	/**
	 * Initializes the Log4J logging for the Enhanced Log Viewer (logviewer) when the 'trace' property is set to 'true'
	 *
	 * @param lvConf the reference to LogViewerProperties
	 */
	public static void initialize(final LogViewerProperties lvConf) {
		if (lvConf == null) {
			logger.error("LogViewerProperties instance is null");
			return;
		}

		// Determine if logging is enabled or not for Enhanced Log Viewer
		String traceProp = lvConf.getProperty("trace");
		boolean traceEnabled = false;
		// matches() must cover the whole trimmed value, so "yes please" leaves tracing off.
		if (traceProp != null && traceProp.trim().matches(REGEX_TRUE)) {
			traceEnabled = true;
		}

		if (!traceEnabled) {
			return;
		}

		// Runs on its own thread so startup does not wait. Until it finishes, log output goes to
		// the console setup from BasicConfigurator.
		new Thread() {
			public void run() {
				initLog4J(lvConf);
			}
		}.start();

	}

	/**
	 * Initialize Log4J resources
	 *
	 * @param properties - reference to LogViewerProperties
	 */
	private static void initLog4J(LogViewerProperties properties) {
		String lineSeparator = System.getProperty("line.separator");
		// The dollar signs are escaped because the token is used as a regex in replaceFirst.
		String outputTokenStr = "\\$OUTPUT_FILE_TOKEN\\$";

		// Configure Log4j
		logger.info("Initializing Enhanced Logviewer Application logging ...");

		// log4j.config file path
		String log4jConfigPath = LOG4J_CONFIG_FILE;

		//default log file path
		String outputLogPath = OUTPUT_LOG_FILE;


		boolean validPath = true;
		File outFolder = null;
		String outFolderPath = null;

		// Get the top folder that holds the 'enhanced_logviewer' folder
		String appDataTop = System.getProperty("APPDATA_TOP");
		// Fallback order is APPDATA_TOP, then user.dir. If both are null, the bare file names are
		// used, relative to the working directory.
		if(appDataTop == null )
		{
			appDataTop = System.getProperty("user.dir");
		}
		if (appDataTop == null ) {
			logger.warn("'APPDATA_TOP' is not set, log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
			validPath = false;
		} else{
			File appDataTopDir = new File(appDataTop);
			if(appDataTopDir.exists() && appDataTopDir.isDirectory())
			{
				// Build the path to the out folder
				outFolderPath = appDataTop + File.separator + APP_FOLDER;
				outFolder = new File(outFolderPath);

				if (outFolder.exists()) {
					// validate the output folder exists
					if (!outFolder.isDirectory()) {
						logger.warn("'" + outFolder + "' is not a directory, log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
						validPath = false;
					}
				} else {
					logger.info("Creating dir: " + outFolderPath);
					// mkdir creates only the last level; the parent was already checked to exist
					// as a directory.
					validPath = outFolder.mkdir();
					if ( !validPath) {
						logger.warn("Failed to create dir: " + outFolder + ", log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
					}
				}
			}
			else {
				// validate 'appDataTop' exists and is a directory
				logger.warn("'" + appDataTopDir + "' either does not exist or is not a directory, log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
				validPath = false;
			}

		}

		// Now determine if log4j config and log output files use default path or new location
		if (validPath) {
			// The config and log files go under APP_FOLDER only when validPath holds. Otherwise
			// they keep their bare relative names.
			log4jConfigPath = outFolderPath + File.separator + LOG4J_CONFIG_FILE;
			outputLogPath = outFolderPath + File.separator + OUTPUT_LOG_FILE;

		}

		// Need to escape all back slash '\' with 3 more back slash, e.g., 'd:\' becomes 'd:\\\'
		StringBuffer finalPath = new StringBuffer();
		// Each backslash becomes four. replaceFirst halves them to two in the written file, and
		// loading the properties halves them again. Example: C:\logs becomes C:\\\\logs, is
		// written as C:\\logs, and is read back as C:\logs.
		for (int i=0; i < outputLogPath.length(); i++) {
			char ch = outputLogPath.charAt(i);
			finalPath.append(ch);
			if (ch == '\\') {
				finalPath.append("\\\\\\");
			}
		}
		String escapedOutputLogPath = finalPath.toString();

		File log4jConfig = new File(log4jConfigPath);

		// An existing config file is never rewritten, so edits to it persist. The log path written
		// at creation time also stays, even if APPDATA_TOP changes later.
		if (!log4jConfig.exists()) {
			StringBuffer lp = new StringBuffer();
			try {
				InputStream stream = LogViewerLogging.class.getResourceAsStream("/com/oblato/logviewer/" + LOG4J_CONFIG_FILE);

				if (stream != null) {
					BufferedReader propReader = new BufferedReader(new InputStreamReader(stream));
					String aLineStr = "";
					while (((aLineStr = propReader.readLine()) != null)) {
						// modify the output log file
						if (aLineStr.length() >= outputTokenStr.length()) {
							// Only the first token on each line is replaced.
							aLineStr = aLineStr.replaceFirst(outputTokenStr, escapedOutputLogPath);
						}
						lp.append(aLineStr + lineSeparator);
					}
				} else {
					System.err.println("Unable to open logging configuration file: " + LOG4J_CONFIG_FILE);
				}
			} catch (Throwable th) {
				th.printStackTrace();
				logger.error(th.getMessage(), th);
			}

			// This runs even if the template was missing or failed partway, so whatever lp holds
			// is written, possibly nothing.
			try {
				FileWriter writer = new FileWriter(log4jConfigPath);
				writer.write(lp.toString());
				writer.flush();
				writer.close();
			} catch (Throwable th) {
				th.printStackTrace();
				logger.error(th.getMessage(), th);
			}
		}

		// Configure logging
		if (log4jConfig.exists()) {
			try {
				PropertyConfigurator.configure(log4jConfigPath);
			} catch (Throwable th) {
				th.printStackTrace();
				logger.error(th.getMessage(), th);
			}

		}
	}
}
