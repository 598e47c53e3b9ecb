package com.oblato.vpm.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Appends text to one file. Failures never throw: they are logged, or reported as a false return.
 */
public class WGLogger {
	/**
	 	Writer for the log file, opened in append mode.
	 */
	private FileWriter  out      = null;
	private String      fileName = null;
	private Logger      logger   = Logger.getLogger(WGLogger.class);

	public WGLogger() {
	}

	public WGLogger(String filename) {
		open(filename);
	}

	/**
	 Write a string to the file.
	 @param s The string to write to the file.
	 @return Returns true if successful.
	 */
	public boolean write(String s) {
		boolean rc = false;
		// Returns false when no file is open or the write fails.
		if (out != null) {
			try {
				out.write(s);
				rc = true;
			} catch (IOException e) {
			}
		}
		return rc;
	}

	/**
	 Writes a string and a \n.
	 @param s The string to write to the file.
	 @return Returns true if successful.
	 */
	public boolean writeLine(String s) {
		// Uses a literal "\n" rather than the platform line separator.
		return write(s+"\n");
	}

	/**
	 Writes a \n character into the file.
	 @return Returns true if successful.
	 */
	public boolean writeLine() {
		return write("\n");
	}

	/**
	 Open the file for writing.
	 If the file exists then the data will be appended to the end of the file.

	 Does nothing if file is null. The file is placed in the common
	 application data directory if set, otherwise in the current
	 working directory if set.
      
	 @param file The name of the file to open.  Do not put the directory
	 in the file name.
	 */
	public void open(String file) {
		if (file == null) {
			return;
		}
		
		// Get value from properties file if set.
		VpmProperties props = null;
	    try {
	        props = VpmProperties.getInstance();
	    } catch (Exception e) {
	        logger.error("Unable to get instance of application properties: " + e);
	    }
	    
	    if (props != null) {
		    // Add the common data directory to the path if set.
		    String commonData = props.getProperty(VpmPropertiesConst.ENV_APPDATA_COMMON_TOP);
		    if (commonData != null) {
				// The directory comes from APPDATA_COMMON_TOP, then user.dir, then none. Example:
				// "C:\data" and "trace.log" give "C:\data\trace.log".
				fileName = commonData + File.separator + file;
		    } else {
		        // Add the current working directory to the file name.
				commonData = props.getProperty(VpmPropertiesConst.USER_DIR);
	
				if (commonData != null) {
					fileName = commonData + File.separator + file;
				} else {
				    fileName = file;
				}
		    }
	    } else {
	        fileName = file;
	    }
		
		open();
	}

	/**
	 Open the logfile for writing, using the file name
	 from the last call to open().
	 */
	public void open() {
		// Before any open(String) call, fileName is null and this does nothing.
		if (fileName == null) {
			return;
		}

		logger.info("Opening file for logging: " + fileName);

		try {
			// fileName already holds the full path, so it is opened as it is; always append.
			out = new FileWriter(fileName, true);
		} catch (IOException e) {
			logger.error("Unable to open file " + fileName + " for appending: " + e);
		}
	}

	/**
	 Close the logfile.
	 */
	public void close() {
		if (out != null) {
			try {
				out.close();
				// out is cleared only when close succeeds.
				out = null;
			} catch (IOException e) {
			}
		}
	}

	/**
	 The log file name.
	 @return Returns the logfile name to write to.
	 */
	public String getFileName() {
		return fileName;
	}
}
