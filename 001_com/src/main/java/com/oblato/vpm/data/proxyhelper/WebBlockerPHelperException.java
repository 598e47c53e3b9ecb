package com.oblato.vpm.data.proxyhelper;

/**
 * A basic exception to indicate that some error occurred
 * in the web blocker proxy helper.
 */

public class WebBlockerPHelperException extends Exception {

	/**
	 * Construct a default web blocker exception
	 */
	public WebBlockerPHelperException () {
		super ();
	}

	/**
	 * Construct an exception with the given message
	 */
	public WebBlockerPHelperException (String message) {
		// The message is passed to Exception, so getMessage returns it.
		super (message);
	}

}
