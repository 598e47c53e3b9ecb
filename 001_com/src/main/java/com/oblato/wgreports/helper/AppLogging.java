/*
 * Turns on log4j file logging only when the TRACE property holds a true-like value. It does the
 * setup on a new thread, so initialize returns at once. That thread picks a wgreport subdirectory
 * under the configured logging directory, creating it if needed, and falls back to bare file names
 * in the working directory. When no config file exists there, it writes one from a classpath
 * template, putting the log path in place of a token. It then hands the config file to
 * PropertyConfigurator.
 */
package com.oblato.wgreports.helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class AppLogging {
    
	private static Logger logger = Logger.getLogger(AppLogging.class);
    private static String LOG4J_CONFIG_FILE = "wgreport.log4j.properties";
    private static String OUTPUT_LOG_FILE = "wgreport.log";
    /**
     * Used with String.matches, so the whole trimmed value must match: "Yes", "on", "1" or "both"
     * enable tracing, while "yes please" does not.
     */
    private static String REGEX_TRUE = "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";        
    
	public static void initialize(final AppProperties appConf) {
        if (appConf == null) {
            logger.error("WgReport AppProperties instance is null");
            return ;
        }
        
        boolean traceFlag = false;
        String trace = appConf.getProperty("TRACE");
        traceFlag = (trace != null && trace.trim().matches(REGEX_TRUE)); 
        
        if (traceFlag == false) {
            return ;
        }

        // Init log4j in its own thread
        Thread t = new Thread() {  
        	public void run() {
                AppLogging.initLog4J(appConf);
            }
        };
        // The caller does not wait, so log4j may still be unconfigured when initialize returns.
        t.start(); 
    }	

    private static void initLog4J(AppProperties prop) {
        logger.info("Initializing Report Manager logging ...");
                
        // Both names stay relative to the working directory unless the wgreport subdirectory below
        // turns out usable.
        String confFile = LOG4J_CONFIG_FILE;
        String outputFile = OUTPUT_LOG_FILE;
        
        String logDir = prop.getLoggingDir();
        if(logDir == null) {
            logger.warn("log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
        }
        else {
        	File dir = new File(logDir);
        	if (dir.exists() && dir.isDirectory()) {
        		// For example, a logDir of /var/log gives /var/log/wgreport/wgreport.log, with the
        		// config file beside it.
        		String subLogDir = logDir + File.separator + "wgreport";
        		File subDir = new File(subLogDir);
        		if (subDir.exists()) {
        			if (subDir.isDirectory()) {
        				confFile = subLogDir + File.separator + LOG4J_CONFIG_FILE;
        				outputFile = subLogDir + File.separator + OUTPUT_LOG_FILE;
        			} else {
        				logger.warn("'" + subDir + "' is not a directory, " + "log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
        			}
        		} else {
                	logger.info("Creating dir: " + subLogDir);        		
                	// mkdir creates only the last level; the parent was checked just above.
                	boolean created = subDir.mkdir();
        			if (created) {
        				confFile = subLogDir + File.separator + LOG4J_CONFIG_FILE;
        				outputFile = subLogDir + File.separator + OUTPUT_LOG_FILE;
        			} else {
                        logger.warn("Failed to create dir: " + subDir + ", log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
        			}
        		}
        	} else {
        		logger.warn("'" + dir + "' either does not exist or is " + "not a directory, log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
        	}
        }
        
        // Escape backslashes for the regex replacement and the properties file
        StringBuffer buff = new StringBuffer();
        // One backslash becomes four. For example, C:\logs turns into C:\\\\logs here. After the
        // regex replacement the file holds C:\\logs, which the properties reader reads back as
        // C:\logs. The debug line at the end prints the escaped form.
        for (int i = 0; i < outputFile.length(); i++) {
            char ch = outputFile.charAt(i);
            buff.append(ch);
            if (ch == '\\') {
                buff.append("\\\\\\");
            }
        }
        outputFile = buff.toString();
        
        // An existing config file is used as it is, so edits to it survive; deleting it makes the
        // next run regenerate it.
        if (new File(confFile).exists() == false) {
            AppLogging.generateConfigFile(confFile, outputFile);
        }
        
        // Checked again because generation catches its own errors and may leave no file behind.
        if (new File(confFile).exists()) {
            try {
                PropertyConfigurator.configure(confFile);
            }
            catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);            
            }
        }

        logger.debug("Logging file: " + outputFile);
    }
    
    private static void generateConfigFile(String confFile, String outputFile) {
        String newLine = System.getProperty("line.separator");
        // The dollar signs are escaped because the token is used as a regex, where $ is an anchor.
        String token = "\\$OUTPUT_FILE_TOKEN\\$";
        
        StringBuffer fabricateSb = new StringBuffer();
        try {
            // If reading the template fails, the error is logged and whatever was read so far is
            // still written below.
            InputStream istream = AppLogging.class.getResourceAsStream("/com/oblato/wgreports/" + LOG4J_CONFIG_FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
            for (String line = null; (line = reader.readLine()) != null;) {
                // replaceFirst substitutes only the first token on each line.
                if (line.length() >= token.length()) {
                    line = line.replaceFirst(token, outputFile);
                }
                fabricateSb.append(line + newLine);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);            
        }

        try {
            // FileWriter overwrites any file at confFile.
            FileWriter fw = new FileWriter(confFile);
            fw.write(fabricateSb.toString());
            fw.flush();
            fw.close();
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);            
        }
    }
}
