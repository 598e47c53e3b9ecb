/*
 * Writes log lines prefixed with a timestamp and thread name, through one static instance that
 * also serves as a CommLogger.Logger. Each line goes to the console and to qswiz.log in the
 * wizard's log directory. Before each write, rotate checks the file size. Above 100000 bytes it
 * closes the file stream, replaces qswiz.log.old with the current file and opens a new qswiz.log.
 * If the file cannot be opened at construction, output goes only to the console and rotation does
 * nothing.
 */
package com.oblato.qswiz;

import com.oblato.util.comm.CommLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WizLogger implements CommLogger.Logger
{
    /**
     * Built when the class initializes, so the log path comes from QSWizard.getLogDir at that
     * moment.
     */
    private static WizLogger _logger = new WizLogger();

    public static WizLogger getInstance() 
    {
        return _logger;
    }

    public static void logPrint(String s) 
    {
        // Passes a null tag, so no tag prefix is added; the trailing newline is added here because
        // logPrint does not add one.
        _logger.logPrint(null, s + "\n");
    }

    public static void printStackTrace(java.lang.Throwable t) 
    {
        _logger.logPrintStackTrace(t);
    }

    /**
     * SimpleDateFormat is not thread-safe, so getTimeAndThread formats while holding a lock on
     * this shared instance.
     */
    private static SimpleDateFormat formatter =  new SimpleDateFormat ("MM/dd/yy HH:mm:ss");
    private static final String logFilename = "qswiz.log";
    private static final String oldLogFilename = "qswiz.log.old";
    private static final int MAX_LOG_SIZE = 100000;
    
    private boolean isDebugging = false;

    private File logFile, oldLogFile;
    private PrintStream[] out;

    protected WizLogger() 
    {
    	try {
			logFile = new File(QSWizard.getLogDir() + logFilename);
			oldLogFile = new File(QSWizard.getLogDir() + oldLogFilename);
		
			// Append mode keeps output from earlier runs; the PrintStream below has autoflush on,
			// so lines reach the file once they are printed.
			FileOutputStream fos = new FileOutputStream(logFile.getCanonicalPath(), true);
			
			PrintStream ps = new PrintStream(fos, true);
			out = new PrintStream[2];
			out[0] = System.out;
			out[1] = ps;
    	} catch (Exception e) {
    		e.printStackTrace();
    		
    		// Console-only fallback; with only one stream, rotate returns at once.
    		out = new PrintStream[1];
			out[0] = System.out;
    	}
    }

    public void logPrint(String tag, String s) 
    {
    	rotate();
    	if (tag != null) {
    		s = tag + ":" + s;
    	}
    	
		for (int i = 0; i < out.length; i++) {
			out[i].print(getTimeAndThread() + s);
		}
    }

    public void logPrintln(String tag, String s) 
    {
    	rotate();
    	logPrint(tag, s + "\n");
    }

    public void logDebug(String tag, String s) 
    {
		// Debug lines are dropped unless setDebugging(true) was called; unlike logPrint, they end
		// with println.
		if (! isDebugging) {
			return;
		}
		
		rotate();
		if (tag != null) {
    		s = tag + ":" + s;
    	}
		
		for (int i = 0; i < out.length; i++) {
			out[i].println(getTimeAndThread() + s);
		}
    }

    public void logPrintStackTrace(java.lang.Throwable t) 
    {
        rotate();
        for (int i = 0; i < out.length; i++) {
        	t.printStackTrace(out[i]);
        }
    }
	
	public void setDebugging(boolean cond)
	{
		isDebugging = cond;
	}
    
    private String getTimeAndThread() {
    	Date d = new Date();
   		String time;
   		synchronized (formatter) {
   			time = formatter.format(d);
   		}
    	
    	String tn = Thread.currentThread().getName();
    	tn = "[" + trimThreadString(tn) + "] ";
    	
    	return time + tn;
    }
    
    private String trimThreadString(String s) {
    	// Long names keep their last 15 characters after "..": for example, "pool-1-thread-123456"
    	// (20 characters) becomes "..1-thread-123456".
    	if (s.length() <= 17) {
    		return s;
    	}
		s = ".." + s.substring(s.length() - 15);
		return s;
    }
    
    private synchronized void rotate() {
    	// Checks the size before each write, so the file can pass MAX_LOG_SIZE by one message
    	// before it is rotated.
    	if (logFile == null || out.length < 2 || logFile.length() <= MAX_LOG_SIZE) {
    		return;
    	}
    	
    	try {
	    	out[1].close();
	    		
	    	// The existing old file is deleted first so that renameTo is not blocked by a file
	    	// already at the target name.
	    	if (oldLogFile.isFile()) {
	    		oldLogFile.delete();
	    	}
	    		
	    	if (! logFile.renameTo(oldLogFile)) {
	    		throw new IOException("cannot rename " + logFilename);
	    	}
	    		
			// Opens without append, since the previous contents were just moved to the old file.
			FileOutputStream fos = new FileOutputStream(logFile);
			PrintStream ps = new PrintStream(fos, true);
			
			out[1] = ps;
    	} catch (IOException e) {
			// Reported only to the console; out[1] still holds the closed stream, so later writes
			// to the file are lost.
			out[0].println("Fail to rotate, tracing is turned off. Reason=" + e.toString());
    	}
    }
}
