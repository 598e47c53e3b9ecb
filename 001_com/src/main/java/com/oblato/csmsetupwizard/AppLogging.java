/*
 * Turns on file logging only when the TRACE property reads as true. It then builds a log4j
 * properties file from a classpath template on a background thread and configures log4j from it.
 * initLog4J picks a wsc_wizard folder under the configured working directory, creating it when
 * absent, and otherwise falls back to the current directory. It puts the escaped log path in place
 * of the template's token, writes the result next to the log and loads it.
 */
package com.oblato.csmsetupwizard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class AppLogging {

    static Logger logger = Logger.getLogger(AppLogging.class);

    public static String APP_FOLDER = "wsc_wizard";

    // Other Constants
    private static String LOG4J_CONFIG_FILE = "csm_wizard.log4j.properties";
    private static String OUTPUT_LOG_FILE = "wsc_wizard.log";
    /**
     * Matched against the whole trimmed value: "Yes", "ON", "1" or "both" turn tracing on, while
     * "no", "2" or an absent property leave it off.
     */
    private static String REGEX_TRUE = "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";

    public static void initialize(final QSAdminUIProperties vpmConf) {
        if (vpmConf == null) {
            logger.error("QSAdminUIProperties instance is null");
            return;
        }
        boolean traceOn = false;
        String cfgVal = vpmConf.getProperty("TRACE");
        if (cfgVal != null) {
            cfgVal = cfgVal.trim();
            if (cfgVal.matches(REGEX_TRUE)) {
                traceOn = true;
            }
        }
        if (!traceOn) return;
        
        // log4j is set up on its own thread, so initialize returns before configuration finishes
        // and early messages go to whatever log4j setup is already in place.
        Thread init = new Thread() { 
            @Override
            public void run() {
                initLog4J(vpmConf);
            } 
        };
        init.start();
    }
    
    private static void initLog4J(QSAdminUIProperties vpmConf) {
        String LS = System.getProperty("line.separator");
        String OUTPUT_FILE_TOKEN = "\\$OUTPUT_FILE_TOKEN\\$";

        logger.info("Initializing Quarantine Server Messages/Statistics UI logging ...");

        // Get log config file
        String log4jConfigFile = LOG4J_CONFIG_FILE;

        // Create logging directory if not exists and
        // modify log4j config file to make sure
        // that the logs are written to specified directory.
        String outFilePath = OUTPUT_LOG_FILE;
        // The config file and the log file move together: both stay as bare names in the current
        // directory unless the wsc_wizard folder exists as a directory or is created here.
        String dataTop = vpmConf.getWorkingDir();
        if (dataTop == null) {
            logger.warn("'APPDATA_COMMON_TOP' is not set, log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
        } else {
            File dataTopDir = new File(dataTop);
            if ((dataTopDir.exists() == false) || (dataTopDir.isDirectory() == false)) {
                logger.warn("'" + dataTopDir + "' either does not exist or is not a directory, log to "
                                + OUTPUT_LOG_FILE + " in the current working directory instead.");
            } else {
                String logDirPath = dataTop + File.separator + APP_FOLDER;
                File logDir = new File(logDirPath);
                if (logDir.exists()) {
                    if (logDir.isDirectory()) {
                        log4jConfigFile = logDirPath + File.separator + LOG4J_CONFIG_FILE;
                        outFilePath = logDirPath + File.separator + OUTPUT_LOG_FILE;
                    } else {
                        logger.warn("'" + logDir + "' is not a directory, log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
                    }
                } else {
                    // Create logDir
                    logger.info("Creating dir: " + logDirPath);
                    if (logDir.mkdir()) {
                        log4jConfigFile = logDirPath + File.separator + LOG4J_CONFIG_FILE;
                        outFilePath = logDirPath + File.separator + OUTPUT_LOG_FILE;
                    } else {
                        logger.warn("Failed to create dir: " + logDir + ", log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
                    }
                }
            }
        }
        // Get escaped string for outFilePath
        StringBuffer sb = new StringBuffer();
        // Each backslash gains three more, so the path survives two rounds of unescaping. For
        // "C:\logs" the buffer holds four backslashes; replaceFirst turns them into two, and the
        // properties loader reads those two as one, giving back "C:\logs".
        for (int i = 0; i < outFilePath.length(); ++i) {
            char ch = outFilePath.charAt(i);
            sb.append(ch);
            if (ch == '\\') {
                sb.append("\\\\\\");
            }
        }
        String outFilePath2 = sb.toString();

        // Generate log4j config string and write to file
        StringBuffer logConfigSB = new StringBuffer();
        try {
            // The name has no leading slash, so the template is looked up in this class's package.
            // If it is missing or unreadable, the catch logs the error and whatever text was read
            // so far is still written below.
            InputStream in = AppLogging.class.getResourceAsStream(LOG4J_CONFIG_FILE);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = br.readLine()) != null) {
                // Lines shorter than the pattern string cannot hold the token and are copied
                // unchanged. Only the first token on a line is replaced.
                if (line.length() >= OUTPUT_FILE_TOKEN.length()) {
                    line = line.replaceFirst(OUTPUT_FILE_TOKEN, outFilePath2);
                }
                logConfigSB.append(line + LS);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        try {
            // Write log config string to log4j config file
            FileWriter fw = new FileWriter(log4jConfigFile);
            fw.write(logConfigSB.toString());
            fw.flush();
            fw.close();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // Initialize log4j
        File log4jConfigFh = new File(log4jConfigFile);
        // log4j is configured only when the file exists, so a failed write that left no file
        // leaves logging as it was.
        if (log4jConfigFh.exists()) {
            try {
                PropertyConfigurator.configure(log4jConfigFile);
            } catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }
    }
}
