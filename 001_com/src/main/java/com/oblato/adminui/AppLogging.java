package com.oblato.adminui;

import com.oblato.adminui.util.QSAdminUIProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * 
 * This class is used prepare the log4j configuration file by replacing token $OUTPUT_FILE_TOKEN$
 * with a log file in the working directory's app folder 
 *
 */
public class AppLogging {
	static Logger logger = Logger.getLogger(AppLogging.class);

	
	/**
	 * <code>LOG4J_CONFIG_FILE</code> log4j configuration file parameters
	 */
	private static String LOG4J_CONFIG_FILE = "qsclient.log4j.properties";
	
	/**
	 * log4j output file
	 */
	private static String OUTPUT_LOG_FILE = "qsclient.log";
	
	private static String APP_FOLDER = "qsclient";	

	/**
	 * With matches() the whole trimmed value must match, case-insensitively, one of y, yes, 1,
	 * true, on or both.
	 */
	private static String REGEX_TRUE = "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";

				
	
	 /**
	  * checks the TRACE property and, if it is set, calls initLog4J()
	  * @param vpmConf QSAdminUIProperties instance
	  */
	public static void initialize(final QSAdminUIProperties vpmConf) {
		if (vpmConf == null) {
			logger.error("QSAdminUIProperties instance is null");
			return;
		}
		
		String tmpStr = null;
		boolean isTrace = false;
		tmpStr = vpmConf.getProperty("TRACE");
		if ((tmpStr != null) && (tmpStr.trim().matches(REGEX_TRUE))) {
			isTrace = true;
		}
		// Logging is configured only when TRACE is truthy; otherwise log4j keeps its current
		// setup.
		if (!isTrace) {
			return;			
		}
		
		// running log4j initialization on a separate thread
		Thread logThread = new Thread() {
			public void run() {
				initLog4J(vpmConf);
			}
		};
		logThread.start();
	}
	
	/**
	 * Prepares the log4j configuration file by replacing $OUTPUT_FILE_TOKEN$
	 * with a intended log file.
	 * The following folder structure is intended:
	 * <ul>
	 * <li> APPDATA_COMMON_TOP
	 * <ul>
	 * <li> APP_FOLDER
	 * <ul>
	 * <li> LOG4J_CONFIG_FILE
	 * <li> OUTPUT_LOG_FILE
	 * </ul>
	 * </ul>
	 * </ul>
	 * 
	 * @param vpmConf QSAdminUIProperties instance
	 */
	private static void initLog4J(QSAdminUIProperties vpmConf) {
		String lineSeparator = System.getProperty("line.separator");
		String TOKEN_OUTPUTFILE = "\\$OUTPUT_FILE_TOKEN\\$";
		
		logger.info("Initializing Quarantine Server Admin UI logging ...");
		
		// first look for APPDATA_COMMON_TOP dir location
		String outputFilePath = LOG4J_CONFIG_FILE;
		String outputTmpPath = OUTPUT_LOG_FILE;

		// get commonTopDir
		String commonTopDir = vpmConf.getWorkingDir();
		
		if (commonTopDir == null) {
			logger.warn("'APPDATA_COMMON_TOP' is not set, log to " + OUTPUT_LOG_FILE
					+ " in the current working directory instead.");
		} else {
			File file = new File(commonTopDir);
			if (!file.exists() || !file.isDirectory()) {
				logger.warn("'" + file + "' either does not exist or is not a directory, log to " + OUTPUT_LOG_FILE
						+ " in the current working directory instead.");
			} else {
				// dir path create the app data dir
				String appDataString = commonTopDir + File.separator + APP_FOLDER;
				File appDataFile = new File(appDataString);
				if (!appDataFile.exists()) {
					logger.info("Creating dir: " + appDataString);
					if (appDataFile.mkdir()) {
						outputFilePath = appDataString + File.separator + LOG4J_CONFIG_FILE;
						outputTmpPath = appDataString + File.separator + OUTPUT_LOG_FILE;
					} else {
						logger.warn("Failed to create dir: " + appDataFile + ", log to " + OUTPUT_LOG_FILE
								+ " in the current working directory instead.");
					}
				} else if (!appDataFile.isDirectory()) {
					logger.warn("'" + appDataFile + "' is not a directory, " + "log to " + OUTPUT_LOG_FILE
							+ " in the current working directory instead.");
				} else {
					outputFilePath = appDataString + File.separator + LOG4J_CONFIG_FILE;
					outputTmpPath = appDataString + File.separator + OUTPUT_LOG_FILE;					
				}
			}
		}
		
		// escape the back slash in regular expression
		StringBuffer sb = new StringBuffer();
		// Each backslash becomes four. replaceFirst turns four into two, and the properties loader
		// reads two as one. Example: C:\x goes to C:\\\\x, is written as C:\\x and is loaded as
		// C:\x.
		for (int i = 0; i < outputTmpPath.length(); i++) {
			char c = outputTmpPath.charAt(i);
			sb.append(c);
			if (c == '\\') {
				sb.append("\\\\\\");
			}
		}
		outputTmpPath = sb.toString();		
			
		StringBuffer sb1 = new StringBuffer();
		try {
			InputStream is = AppLogging.class.getResourceAsStream(LOG4J_CONFIG_FILE);
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			String str = null;
			while ((str = in.readLine()) != null) { 
				if (str.length() >= TOKEN_OUTPUTFILE.length()) {					
					// Only the first token on each line is replaced. Lines shorter than the
					// pattern are copied unchanged.
					str = str.replaceFirst(TOKEN_OUTPUTFILE, outputTmpPath);
				}
				sb1.append(str + lineSeparator);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		// write to file
		try {
			FileWriter fileWriter = new FileWriter(outputFilePath);
			fileWriter.write(sb1.toString());
			fileWriter.flush();
			fileWriter.close();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		File file = new File(outputFilePath);
		// log4j is configured only if the config file was actually written.
		if (file.exists()) {
			try {
				// load log4j configuration
				PropertyConfigurator.configure(outputFilePath);
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}	
	}	
}
