/*
 * Checked exception that HelpManager.setPath throws, wrapping the cause, when the help map cannot
 * be loaded.
 */
package com.oblato.cpm.util.help;

public class HelpException extends Exception {

	public HelpException(String message) {
		super(message);
	}

	public HelpException(String message, Throwable cause) {
		super(message, cause);
	}

	public HelpException(Throwable cause) {
		super(cause);
	}
}
