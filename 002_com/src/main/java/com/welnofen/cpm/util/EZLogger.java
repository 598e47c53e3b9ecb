/*
 * Static logging facade over one log4j logger; messages go out at info level, stack traces at
 * error level.
 */
package com.welnofen.cpm.util;

import org.apache.log4j.Logger;

/**
 * The System Manager's log: every line goes to the log4j logger "com.welnofen.cpm".
 */
public class EZLogger {
	private static Logger logger = Logger.getLogger("com.welnofen.cpm");

	private EZLogger() {}

	public static void println(Object msg) {
		// String.valueOf turns a null message into the text null.
		logger.info(String.valueOf(msg));
	}

	public static void println(String tag, String msg) {
		logger.info(tag + ": " + msg);
	}

	/**
	 * A null throwable is ignored.
	 */
	public static void printStackTrace(Throwable t) {
		if (t != null)
			logger.error(t.toString(), t);
	}
}
