/*
 * Turns on file logging when the TRACE setting is truthy. initialize checks the setting and, if it
 * is enabled, starts a background thread that runs initLog4J. initLog4J picks a folder under
 * APPDATA_TOP, or under user.dir, and creates the folder if needed. It then copies the bundled
 * log4j template there with the output path filled in, and reconfigures log4j from the written
 * copy. Because this work runs on its own thread, initialize returns before the new configuration
 * takes effect, and messages logged in the meantime go to whatever configuration was already
 * active.
 */
package com.oblato.vpm;

import com.oblato.vpm.util.VpmProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class AppLogging {

	static Logger logger = Logger.getLogger(AppLogging.class);

	private static String LOG4J_CONFIG_FILE = "pm.log4j.properties";
	private static String OUTPUT_LOG_FILE = "pm.log";
	private static String APP_FOLDER = "pm";

	/**
	 * Matched against the trimmed TRACE value with String.matches, so the whole value must be y,
	 * yes, 1, true, on or both, in any letter case. For example, " Yes " enables tracing but
	 * "yess" does not.
	 */
	private static String REGEX_TRUE = "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";

	@SuppressWarnings("nls")
	public static void initialize(final VpmProperties vpmConf) {
		if (vpmConf == null) {
			logger.error("VpmProperties instance is null");
			return;
		}

		boolean enableLogging = false;
		String trace = vpmConf.getProperty("TRACE");

		if (trace != null && trace.trim().matches(REGEX_TRUE)) {
			enableLogging = true;
		}

		// A missing or unrecognised TRACE value leaves log4j untouched.
		if (!enableLogging)
			return;

		Thread th = new Thread() {
			@Override
			public void run() {
				initLog4J(vpmConf);
			}
		};

		th.start();
	}

	@SuppressWarnings("nls")
	private static void initLog4J(VpmProperties properties) {

		String lineSeparator = System.getProperty("line.separator");
		String outputFileToken = "\\$OUTPUT_FILE_TOKEN\\$";

		logger.info("Initializing Fireware Policy Manager logging ...");

		// Bare names resolve against the working directory. They are replaced by paths inside the
		// app folder only when that folder already exists as a directory or is created below.
		String logConfigFile = LOG4J_CONFIG_FILE;
		String logFile = OUTPUT_LOG_FILE;

		String topDir = System.getProperty("APPDATA_TOP");

		if (topDir == null) {
			topDir = System.getProperty("user.dir");
		}

		if (topDir == null) {
			logger.warn("'APPDATA_TOP' is not set, log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
		} else {
			File file = new File(topDir);
			if (file.exists() && file.isDirectory()) {
				String appDir = topDir + File.separator + APP_FOLDER;
				File appDirFile = new File(appDir);
				if (appDirFile.exists()) {
					if (appDirFile.isDirectory()) {
						logConfigFile = appDir + File.separator + LOG4J_CONFIG_FILE;
						logFile = appDir + File.separator + OUTPUT_LOG_FILE;
					} else {
						logger.warn("'" + appDirFile + "' is not a directory, log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
					}
				} else {
					logger.info("Creating dir: " + appDir);
					if (appDirFile.mkdir()) {
						logConfigFile = appDir + File.separator + LOG4J_CONFIG_FILE;
						logFile = appDir + File.separator + OUTPUT_LOG_FILE;
					} else {
						logger.warn("Failed to create dir: " + appDirFile + ", log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
					}
				}
			} else {
				logger.warn("'" + file + "' either does not exist or is not a directory, log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
			}
		}

		// make sure the file separator works for windows
		StringBuffer tempBuffer = new StringBuffer();
		// Each backslash becomes four, because replaceFirst treats backslashes in its replacement
		// as escapes and the properties loader unescapes them again. For example, C:\pm\pm.log is
		// written into the config as C:\\pm\\pm.log, which log4j reads back as C:\pm\pm.log.
		for (int i = 0; i < logFile.length(); i++) {
			char ch = logFile.charAt(i);
			tempBuffer.append(ch);
			if (ch == '\\')
				tempBuffer.append("\\\\\\");
		}
		logFile = tempBuffer.toString();

		// read the template into memory and write it out into the destination.
		StringBuffer log4jconf = new StringBuffer();
		String line;
		try {
			// The path resolves relative to this class's package. If the template is missing or
			// reading fails part way, whatever was read is still written out below, which may be
			// an empty file.
			InputStream is = AppLogging.class.getResourceAsStream("template/" + LOG4J_CONFIG_FILE);
			if (is != null) {
				BufferedReader br = new BufferedReader(new InputStreamReader(is));

				while ((line = br.readLine()) != null) {
					// The token is a regex with its dollar signs escaped, and only its first
					// occurrence on each line is replaced.
					if (line.length() >= outputFileToken.length())
						line = line.replaceFirst(outputFileToken, logFile);
					log4jconf.append(line + lineSeparator);
				}
			} else
				System.err.println("Unable to open logging configuration file: " + LOG4J_CONFIG_FILE);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		try {
			FileWriter out = new FileWriter(logConfigFile);
			out.write(log4jconf.toString());
			out.flush();
			out.close();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		// Reconfiguration happens only if the config file exists, so a failed write with no
		// earlier copy on disk leaves the previous log4j setup in place.
		File configFile = new File(logConfigFile);
		if (configFile.exists()) {
			try {
				PropertyConfigurator.configure(logConfigFile);
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
	}

}
