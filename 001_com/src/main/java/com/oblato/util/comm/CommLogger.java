package com.oblato.util.comm;

/**
 * This utility class acts as a proxy for logging.  The receiving program must set a Logger
 * in this class prior to any logging.
 */
public class CommLogger {
	private static CommLogger logger;
	private Logger realLogger;
	
	static {
		logger = null;
	}

	/** This method must be called by the user prior to any logging commands. */
	public static void setLogger(Logger setLogger) {
		getInstance().setRealLogger(setLogger);
	}

	/**
	 * Every print method dereferences logger and realLogger directly, so calling any of them
	 * before setLogger, or after setLogger(null), throws NullPointerException.
	 */
	public static void print(String message) {
		logger.realLogger.logPrint(null, message);
	}

	public static void print(String category, String message) {
		logger.realLogger.logPrint(category, message);
	}
	
	/**
	 * A null object throws NullPointerException from toString.
	 */
	public static void print(Object object) {
		print(object.toString());
	}
	
	public static void println(String message) {
		logger.realLogger.logPrintln(null, message);
	}

	public static void println(String category, String message) {
		logger.realLogger.logPrintln(category, message);
	}

	public static void println(Object object) {
		println(object.toString());
	}

	/**
	 * The tag goes to logDebug; the single-argument debug, print and println forms pass a null
	 * category or tag.
	 */
	public static void tprintln(String tag, String message) {
		logger.realLogger.logDebug(tag, message);
	}

	public static void debug(String message) {
		logger.realLogger.logDebug(null, message);
	}

	public static void printStackTrace(Throwable throwable) {
		logger.realLogger.logPrintStackTrace(throwable);
	}
	
	private static CommLogger getInstance() {
	    if (logger == null) {
	        logger = new CommLogger();
	    }
	    return logger;
	}
	
	private void setRealLogger(Logger logger) {
		realLogger = logger;
	}
	
	public interface Logger {
		public void logPrint(String category, String message);
		
		public void logPrintln(String cateogry, String message);
		
		public void logDebug(String tag, String message);
		
		public void logPrintStackTrace(Throwable throwable);
	}

}
