/*
 * Looks up this package's display strings in a bundle that WgResourceBundleLoader loads once, by
 * this class's own name. The one-argument lookup trims the text, and the overload passes that
 * trimmed text to MessageFormat as the pattern.
 */
package com.oblato.cpm_vclass.client.appliance.detail;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Provide access to the strings of this package, given the resource key.
 */
public class Resource {

	/**
	 * Loaded once when the class is initialized. If it is null, getString returns null for every
	 * key.
	 */
	private static ResourceBundle rb = WgResourceBundleLoader.getBundle(Resource.class.getName());

	private Resource() {
	}

	/**
	 * A key missing from the bundle throws MissingResourceException.
	 */
	public static String getString(String key) {
		return rb == null ? null : rb.getString(key).trim();
	}

	/**
	 * The text is a MessageFormat pattern: {0} takes the first argument.
	 */
	public static String getString(String key, Object... args) {
		return MessageFormat.format(getString(key), args);
	}
}
