package com.oblato.vpm;

import com.oblato.vpm.util.VpmProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Utility class for initialize DEBUG logging.
 * The log4j configuration file, "pm.log4j.properties", will be automatically
 * generated in either the directory specified by the system property
 * "APPDATA_TOP" (sub directory, "pm", will be automatically created if
 * necessary) or the current working directory.
 */
public class AppLogging {

	static Logger logger = Logger.getLogger(AppLogging.class);

	private static String /*const*/ LOG4J_CONFIG_FILE = "pm.log4j.properties";
	private static String /*const*/ OUTPUT_LOG_FILE = "pm.log";
	private static String /*const*/ APP_FOLDER = "pm";

	/**
	 * Matched with String.matches, so the whole trimmed value must fit one alternative: "Yes",
	 * "1", "ON" and "both" turn tracing on, "yes please" does not.
	 */
	private static String /*const*/ REGEX_TRUE	= "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";

	/**
	 * Class Constructor.
	 */
	public AppLogging() {
	}

	/**
	 * Initialize DEBUG mode for this application
	 * @param vpmConf VpmProperties
	 */
	 public static void initialize(final VpmProperties vpmConf) {
		if (vpmConf == null) {
			logger.error("VpmProperties instance is null");
			return;
		}

		boolean doTrace = false;

		// A missing TRACE property leaves tracing off.
		String trace = vpmConf.getProperty("TRACE");

		if ((trace != null) && (trace.trim().matches(REGEX_TRUE))) {
			doTrace = true;
		}

		if (doTrace == false) {
			return;
		}

		// The log4j file is written and loaded on a separate thread, so initialize returns at once
		// and messages logged before it finishes use whatever configuration is already active.
		Thread thread = new Thread() {
			public void run() {
				initLog4J(vpmConf);
			}
		};
		thread.start();
	 }

	/**
	 * Modify 'pm.log4j.properties' to append all log messages to OUTPUT_LOG_FILE.
	 * log4j will then automatically record all log messages to OUTPUT_LOG_FILE.
	 */
	private static void initLog4J(VpmProperties vpmConf) {

		StringBuffer contentBuf = new StringBuffer();
		String LINE_SEPARATOR = System.getProperty("line.separator");
		// The dollar signs are escaped because this is used as a regular expression in
		// replaceFirst.
		String OUTPUT_FILE_TOKEN = "\\$OUTPUT_FILE_TOKEN\\$";                // regular expression

		logger.info("Initializing Fireware Policy Manager logging ...");

		String my_logFileName = OUTPUT_LOG_FILE;
		String my_cfgFileName = LOG4J_CONFIG_FILE;

		String APPDATA_TOP = System.getProperty("APPDATA_TOP");
		if (APPDATA_TOP == null) {
			APPDATA_TOP = System.getProperty("user.dir");
		}

		// APPDATA_TOP falls back to user.dir. On every failure path below both file names stay
		// relative, so the files are written to the current working directory.
		if (APPDATA_TOP == null) {
			logger.warn("'APPDATA_TOP' is not set, log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
		} else {
			File appdataDir = new File(APPDATA_TOP);
			if (appdataDir.exists() && appdataDir.isDirectory()) {

				StringBuffer appDirNameBuf = new StringBuffer();
				appDirNameBuf.append(APPDATA_TOP);
				appDirNameBuf.append(File.separator);
				appDirNameBuf.append(APP_FOLDER);
				String appDirName = appDirNameBuf.toString();

				File appDir = new File(appDirName);
				if (appDir.exists()) {
					if (appDir.isDirectory()) {
						my_cfgFileName = appDirName + File.separator + LOG4J_CONFIG_FILE;
						my_logFileName = appDirName + File.separator + OUTPUT_LOG_FILE;
					} else {
						logger.warn("'" + appDir + "' is not a directory, " +
									"log to " + OUTPUT_LOG_FILE + " " +
									"in the current working directory instead.");
					}
				} else {
					logger.info("Creating dir: " + appDirName);
					if (appDir.mkdir()) {
						my_cfgFileName = appDirName + File.separator + LOG4J_CONFIG_FILE;
						my_logFileName = appDirName + File.separator + OUTPUT_LOG_FILE;
					} else {
						logger.warn("Failed to create dir: " + appDir + ", log to " +
									OUTPUT_LOG_FILE + " " +
									"in the current working directory instead.");
					}
				}
			} else {
				logger.warn("'" + appdataDir + "' either does not exist or is " +
							"not a directory, log to " + OUTPUT_LOG_FILE + " " +
							"in the current working directory instead.");
			}
		}

		// turn each back slash into four, since both replaceFirst and the
		// properties format halve them
		StringBuffer logFileNameBuf = new StringBuffer();
		// For example C:\data\pm\pm.log becomes C:\\\\data\\\\pm\\\\pm.log here,
		// C:\\data\\pm\\pm.log in the written file and C:\data\pm\pm.log once log4j reads it.
		for(int i = 0; i < my_logFileName.length(); i++) {
			char c = my_logFileName.charAt(i);
			logFileNameBuf.append(c);
			if (c == '\\') {
				logFileNameBuf.append("\\\\\\");
			}
		}
		String cookedLogFileName = logFileNameBuf.toString();

		// fill contentBuf with pm.log4j.properties' content
		try {
			InputStream is = AppLogging.class.getResourceAsStream("template/" + LOG4J_CONFIG_FILE);
			// Without the bundled template contentBuf stays empty, and an empty config file is
			// still written below.
			if (is != null) {
				BufferedReader template = new BufferedReader(new InputStreamReader(is));
				String line = null;

				while ((line = template.readLine()) != null) {
					// process the line.
					if (line.length() >= OUTPUT_FILE_TOKEN.length()) {
						// Only the first token on each line is replaced.
						line = line.replaceFirst(OUTPUT_FILE_TOKEN, cookedLogFileName);
					}
					contentBuf.append(line + LINE_SEPARATOR);
				}
			} else {
				System.err.println("Unable to open logging configuration file: " + LOG4J_CONFIG_FILE);
			}
		} catch (Throwable ee) {
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
		}

		// create pm.log4j.properties file
		try {
			// Overwrites any config file left by an earlier run.
			FileWriter fw = new FileWriter(my_cfgFileName);
			fw.write(contentBuf.toString());
			fw.flush();
			fw.close();
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// check whether pm.log4j.properties file exists
		File cfgFile = new File(my_cfgFileName);
		// The file is missing only if it was not written here and no earlier run left one.
		if (cfgFile.exists() == false) {
			return;
		}

		// configure it
		try {
			PropertyConfigurator.configure(my_cfgFileName);
		} catch(Throwable t1) {
			t1.printStackTrace();
			logger.error(t1.getMessage(), t1);
		}
	}
}
