/*
 * Sets up Log4J for the admin UI, but only when the TRACE property is truthy. initialize checks
 * that property and starts a background thread that runs initLog4J, so the caller returns before
 * logging is configured. initLog4J chooses a folder for the config and log files and reads a
 * bundled properties template. It puts the log file path in place of a token, writes the result to
 * disk and passes that file to PropertyConfigurator. Failures are printed and logged rather than
 * thrown.
 */
package com.oblato.serveradmin.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class AppLogging
{
	static Logger logger = Logger.getLogger(AppLogging.class);
	public static String APP_FOLDER = "wsc_admin";
	private static String LOG4J_CONFIG_FILE = "csm_admin.log4j.properties";
	private static String OUTPUT_LOG_FILE = "wsc_admin.log";
	/**
	 * Matches the whole value, case-insensitively, against y, yes, 1, true, on or both; for
	 * example " Yes " matches once trimmed, while "yes please" does not.
	 */
	private static String REGEX_TRUE = "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";
	
	/**
	 * Initialize the application logging.
	 * 
	 * @param properties QSAdminUIProperties instance.
	 */
	public static void initialize(final QSAdminUIProperties properties) {
		// A null properties object only logs an error, and tracing stays off.
		if (properties == null) {
			logger.error("QSAdminUIProperties instance is null");
			return;
		}
			
		boolean bTraceOn = false;
		String sTraceOn = properties.getProperty("TRACE");
		if ((sTraceOn != null) && (sTraceOn.trim().matches(REGEX_TRUE)))
			bTraceOn = true;
		if (!bTraceOn)
			return;

		// initialize returns at once, and configuration finishes some time later on this thread.
		new Thread () {
			public void run() {
				initLog4J(properties);
			}
		}.start();
		
	}
	
	/**
	 * Start initialize the Log4J.
	 * 
	 * @param properties QSAdminUIProperties instance.
	 */
	private static void initLog4J(QSAdminUIProperties properties) {
		String lineSeparator = System.getProperty("line.separator");
		
		String tokenOutputFile = "\\$OUTPUT_FILE_TOKEN\\$";

		logger.info("Initializing Quarantine Server Messages/Statistics UI logging ...");
				
        // The defaults are bare file names, resolved against the process's current directory. They
        // are replaced only when the application folder under the working directory already exists
        // as a directory or is created here.
        String configFile = LOG4J_CONFIG_FILE;
        String outputFile = OUTPUT_LOG_FILE;
        	
        String workingDir = properties.getWorkingDir();
        if (workingDir == null)
        	logger.warn("'APPDATA_COMMON_TOP' is not set, log to " + OUTPUT_LOG_FILE
        		+ " in the current working directory instead.");
        else {
        	File fWorkingDir = new File(workingDir);
            //make sure it is a directory and exists
            if (!fWorkingDir.exists() || !fWorkingDir.isDirectory())
            	logger.warn("'" + fWorkingDir + "' either does not exist or is "
            		+ "not a directory, log to "
            		+ OUTPUT_LOG_FILE + " in the current working directory instead.");
            
            else{
            	String appLogDir = workingDir + File.separator + APP_FOLDER;
            	
            	File fAppLogDir = new File(appLogDir);
            	if (fAppLogDir.exists()) {
                	if (!fAppLogDir.isDirectory())
                		logger.warn(
                			"'" + fAppLogDir + "' is not a directory, "
        						+ "log to "
        						+ OUTPUT_LOG_FILE + " in the current working directory instead.");
                	else {
                		configFile = appLogDir + File.separator + LOG4J_CONFIG_FILE;
                		outputFile = appLogDir + File.separator + OUTPUT_LOG_FILE;
                	}
                	
            	} else {
            	    logger.info("Creating dir: " + appLogDir);
            		// mkdir creates only the last folder level, which is enough because the
            		// working directory was checked to exist above.
            		if (fAppLogDir.mkdir()) {
            			configFile = appLogDir + File.separator + LOG4J_CONFIG_FILE;
            			outputFile = appLogDir + File.separator + OUTPUT_LOG_FILE;
            		} else {
            			logger.warn("Failed to create dir: "
            					+ fAppLogDir + ", log to "
            					+ OUTPUT_LOG_FILE + " in the current working directory instead.");
            		}
            	}
            }
        }
        	
        // Escape characters of '\' in the file path. 
		StringBuffer myOutputFile = new StringBuffer();
		// Each backslash becomes four, because replaceFirst treats backslashes in its replacement
		// as escapes and halves them, and the properties loader halves them again. So C:\logs
		// becomes C:\\\\logs here, C:\\logs in the written file, and C:\logs when Log4J reads it.
		for (int i = 0; i < outputFile.length(); i ++) {
			char c = outputFile.charAt(i); 
			myOutputFile.append(c);
			if (c == '\\')
				myOutputFile.append("\\\\\\");
		}
		outputFile = myOutputFile.toString();
		
        // Read in local config file
		StringBuffer sbConfigFile = new StringBuffer();
        try {
        	// The template is a classpath resource resolved against this class's package. Reading
        	// stops at the first error, and the lines already read are still written out.
        	InputStream inputStream = AppLogging.class.getResourceAsStream(LOG4J_CONFIG_FILE);
			
        	BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            String sLine = null;
            while ((sLine = in.readLine()) != null) { 
            	    // Only the first token on each line is replaced.
            	    if (sLine.length() >= tokenOutputFile.length()) {
            			sLine = sLine.replaceFirst(tokenOutputFile, outputFile);
            	    }
        			sbConfigFile.append(sLine + lineSeparator);
            }

		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// Write the config settings to the output file.
		try {
			// Writes the config file.
			FileWriter outputConfig = new FileWriter(configFile);
			outputConfig.write(sbConfigFile.toString());
			
			// Close the file and save to system.
			outputConfig.flush();
			outputConfig.close();
				
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		// Check if the configuration file is generated.
		File fConfigFile = new File(configFile);
		// Log4J is configured only if the file exists at this point, which may be a copy left by
		// an earlier run if the write above failed.
		if (fConfigFile.exists())
			// Configure the logger.
			try {
				PropertyConfigurator.configure(configFile);
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		
	}
	        	
}
