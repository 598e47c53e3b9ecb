/*
 * Writes scan results as CSV lines. logResult appends one line per scan to a shared results.csv. A
 * batch report opens with startReport (header plus a START row), gets one updateReport row per
 * scan, and closes with endReport's END or ABORT row. Every write appends UTF-8 text, creates the
 * file if needed, and logs I/O errors instead of throwing them. getFilePath puts relative files in
 * an fcd folder inside the APPDATA_TOP directory when that property is usable.
 */
package com.oblato.fcd;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.log4j.Logger;

public class DetectorReporter {
	private static final Logger logger = Logger.getLogger(DetectorReporter.class);

	/**
	 * 'Z' is a literal suffix; it is accurate only because the formatter is pinned to UTC.
	 */
	private static final DateTimeFormatter isoFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").
			withZone(ZoneId.of("UTC"));
	private static final String SEP = ",";
    
	/**
	 * Rows here omit name and IP: timestamp, serial, model, version, then the result. The path is
	 * returned even when the write fails.
	 */
	public static synchronized String logResult(DetectorStatus status) {
		// Generate path.
		String file = "results.csv";
		String path = getFilePath(file);

		String result = getResultStr(status);

		try {
			Files.write(Paths.get(path), (result + System.lineSeparator()).getBytes(StandardCharsets.UTF_8), 
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			logger.error("Error writing results file: " + e.getMessage());
		}
		
		return path;
	}
	
	/**
	 * Rows here include name and IP, so they line up with the eight-column header from
	 * startReport.
	 */
	public static synchronized void updateReport(File file, DetectorStatus status, String reportResult) {
		String result = getReportStr(status, reportResult);
		
		try {
			Files.write(file.toPath(), (result + System.lineSeparator()).getBytes(StandardCharsets.UTF_8), 
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			logger.error("Error writing report file: " + e.getMessage());
		}
	}
	

    public static void startReport(File file) {
        try {
            Files.write(file.toPath(), 
            		("Timestamp,Name,Serial Number,IP Address,Model,Version,Status,Details" + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
            		StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            
            ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
            // Six commas leave the Name through Version columns empty, so START lands in the
            // Status column.
            String result = isoFormatter.format(now.toInstant()) + ",,,,,,START";
            
            Files.write(file.toPath(), (result + System.lineSeparator()).getBytes(StandardCharsets.UTF_8), 
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            
        } catch (IOException e) {
            logger.error("Error writing report file: " + e.getMessage());
        }
    }

    public static void endReport(File file, boolean halted) {
        try {
            ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
            String result = isoFormatter.format(now.toInstant()) + ",,,,,," + (halted ? "ABORT" : "END");
            Files.write(file.toPath(), (result + System.lineSeparator()).getBytes(StandardCharsets.UTF_8), 
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            logger.error("Error writing report file: " + e.getMessage());
        }
    }
	
	private static String getResultStr(DetectorStatus status) {
		return getFullResultStr(status, null, false, false);
	}
	
	private static String getReportStr(DetectorStatus status, String reportResult) {
		return getFullResultStr(status, reportResult, true, true);
	}
	
	/**
	 * Result precedence: a non-empty reportResult is used as is. Otherwise, no failed and no
	 * skipped tests give "Not Detected". Any skipped test gives "Unknown," plus the skipped list,
	 * so one failure plus one skip still reads Unknown. Only failures give "Detected," plus the
	 * failed list.
	 */
	private static String getFullResultStr(DetectorStatus status, String reportResult, boolean reportWithName, boolean reportWithIp) {
		String result;
		if ((reportResult != null) && !reportResult.isEmpty())
			result = reportResult;
		else if ((status.failedTests.size() == 0) && (status.skippedTests.size() == 0))
			result = "Not Detected";
		else if (status.skippedTests.size() > 0)
			result = "Unknown," + status.getSkippedTestStr(";");
		else
			result = "Detected," + status.getFailedTestStr(";");
		
		ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
		// String concatenation writes a null status field as the text "null".
		return isoFormatter.format(now.toInstant()) + SEP + 
				(reportWithName ? status.name + SEP : "") +
				status.sn + SEP +
				(reportWithIp ? status.ip + SEP : "") +
				status.model + SEP +
				status.version + SEP + result;
	}
	
	/**
	 * Never reuses an existing name: if path exists it tries path.1, path.2 and so on until one is
	 * free. Only the directory is created here, not the file. On any exception it falls back to
	 * report.<millis>.csv resolved through getFilePath.
	 */
	public static File createReportFile(String path) {
		try {
			File file = new File(path);
			String dir = file.getParent();
			String name = file.getName();
			Files.createDirectories(Paths.get(dir));
			int i = 1;
			while (file.exists()) {
				file = new File(dir, name + "." + i++);
			}
			return file;
		} catch(Exception e) {
			logger.error("Unable to create report file " + path + ": " + e);
			return new File(getFilePath("report." + System.currentTimeMillis() + ".csv"));
		}
	}
	
	/**
	 * Falls back to the bare name, relative to the working directory, when APPDATA_TOP is unset or
	 * not a directory, or when the fcd folder is a plain file or cannot be made.
	 */
	public static String getFilePath(String file) {
		// Generate path.
		String appTop = System.getProperty("APPDATA_TOP");
		if (appTop != null) {
			File f = new File(appTop);
			if (f.exists() && f.isDirectory()) {
				String dir = appTop + File.separator + "fcd";
				File d = new File(dir);
				if (d.exists()) {
					if (d.isDirectory()) {
						file = dir + File.separator + file;
					}
				}
				else if (d.mkdir()) {
					file = dir + File.separator + file;
				}
			}
		}
		return file;
	}

}
