package com.oblato.vpm;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

/**
 * Provide access to the strings, given the resource key.
 * Bundled properties are used as resource.
 *
 */
public class Resource implements ResourceConst {

	/**
	 * Loaded once when the class is initialized. If it is null, getString returns null for every
	 * key.
	 */
	private static ResourceBundle rb = WgResourceBundleLoader.getBundle(Resource.class.getName());

	/**
	 * 'private' class constructor to prevent direct instantiation of this class.
	 */
	private Resource() {
	}

	public static ResourceBundle getBundle(String baseName) {
		return WgResourceBundleLoader.getBundle(baseName);
	}

	/**
	 * Get the string associated with property key.
	 * @param key String resource key
	 * @return	 String
	 */
	public static String getString(String key) {
		if (rb == null) {
			return null;
		}
		return rb.getString(key).trim();
	}

	/**
	 * Get a formatted string.
	 * @param key String Resource key
	 * @param vRef  Objects as arguments
	 * @return  String formatted string
	 */
	public static String getString(String key, Object... vRef) {
		// The resource text is the format string, so a literal percent sign in it must be written
		// as %%.
		return String.format(getString(key), vRef);
	}
}
