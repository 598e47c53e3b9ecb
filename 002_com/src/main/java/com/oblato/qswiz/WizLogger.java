/*
 * Writes timestamped log lines through one eagerly built shared instance, both to standard output
 * and to a file opened in append mode under QSWizard's log directory. Each write first calls
 * rotate. rotate moves a file that has grown past MAX_LOG_SIZE bytes aside to a single .old copy
 * and reopens a fresh file. If the file cannot be opened at start, out holds only System.out and
 * rotation is skipped.
 */
package com.oblato.qswiz;

import com.oblato.util.comm.CommLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WizLogger implements CommLogger.Logger {

	/**
	 * This is created during static initialization before formatter below is assigned, so the
	 * constructor must not call getTimeAndThread or any log method.
	 */
	private static WizLogger _logger = new WizLogger();
    private static SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
    /**
     * out[0] is always System.out; out[1], when present, is the log file stream that rotate
     * replaces.
     */
    private PrintStream[] out;
    
    private boolean isDebugging = false;
    
    private static final String logFilename = "qswiz.log";
    private static final String oldLogFilename = "qswiz.log.old";
    
    private static final int MAX_LOG_SIZE = 100000; // 100k
	
	private File logFile;
	private File oldLogFile;
    
	public static WizLogger getInstance() {
		return _logger;
	}
	
	public static void logPrint(String s) {
		_logger.logPrint(null, s+"\n");
	}
		
	public static void printStackTrace(Throwable t) {
		_logger.logPrintStackTrace(t);
	}
	
	
	
	protected WizLogger() {		
		try {
			
			logFile = new File(QSWizard.getLogDir() + logFilename);
			oldLogFile = new File(QSWizard.getLogDir() + oldLogFilename);
			
			FileOutputStream f = new FileOutputStream(logFile.getCanonicalPath(), true);			
			
			PrintStream ps = new PrintStream(f, true);
			
			out = new PrintStream[2];
			out[0] = System.out;
			out[1] = ps;
			
		} catch (Exception e) {			
			e.printStackTrace();
			// Any failure above leaves out with one element, and rotate checks for that before
			// touching files.
			out = new PrintStream[1];
			out[0] = System.out;
		}
	}
		
	
	public void logPrint(String prefix, String msg) {
		rotate();
		
		if (prefix != null) {
			msg = prefix + ":" + msg; 
		}
				
		for(int i = 0; i< out.length; i++) {		
			out[i].print(getTimeAndThread()+msg); 
		}		
	}
    
	public void logPrintln(String prefix, String msg) {
		rotate();
		logPrint(prefix, msg + "\n");
	}

	public void logDebug(String prefix, String msg) {
		// Unlike logPrint, this ends each message with println and writes nothing unless
		// setDebugging(true) has been called.
		if (!isDebugging) return;

		rotate();
		
		if (prefix != null) {
			msg = prefix + ":" + msg; 
		}
		
		for(int i = 0; i< out.length; i++) {		
			out[i].println(getTimeAndThread()+msg); 
		}		
	}
	
	public void logPrintStackTrace(Throwable t) {
		rotate();
		for(int i = 0; i< out.length; i++) {		
			t.printStackTrace(out[i]); 
		}
	}
    
    public void setDebugging(boolean b) {
        isDebugging = b;
	}
	
	
	/**
	 * Builds the date and time, then the trimmed thread name in brackets and a space;
	 * SimpleDateFormat is not thread-safe, hence the lock on the shared formatter.
	 */
	private String getTimeAndThread() {
		
		Date d = new Date();
		String formattedDate;
		synchronized (formatter) {
			formattedDate = formatter.format(d);
		}
		String thread = "[" + trimThreadString(Thread.currentThread().getName()) + "] ";
		
		return ( formattedDate + thread );
	}

	private String trimThreadString(String t) {
		
		// Names of up to 17 characters are kept; a 20-character name becomes ".." plus its last 15
		// characters, which is also 17 in all.
		if (t.length() <= 17)
		{
			return t;
		}
		
		return (".." + t.substring(t.length() - 15));
	}
	
	private synchronized void rotate() {
		if (logFile != null && out.length > 1 && logFile.length() > MAX_LOG_SIZE) {
			try {				
				out[1].close();				
				
				if (oldLogFile.isFile()) {
					// renameTo may fail when the target already exists, so the previous copy is
					// removed first.
					oldLogFile.delete();
				}
				
				if (!logFile.renameTo(oldLogFile)) {
					throw new IOException("cannot rename " + logFilename);
				}
				
				FileOutputStream f = new FileOutputStream(logFile);				
				out[1] = new PrintStream(f, true);					
								
			} catch (IOException e) {
				// out[1] may be left closed here; PrintStream then sets its error flag instead of
				// throwing, so later file writes are dropped while System.out keeps working.
				out[0].println("Fail to rotate, tracing is turned off. Reason=" + e.toString());
			}			
		}
	}
}
