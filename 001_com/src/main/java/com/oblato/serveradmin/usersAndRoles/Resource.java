package com.oblato.serveradmin.usersAndRoles;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

public class Resource implements ResourceConst {

	/**
	 * Loaded once when the class loads; if the loader returns null, getString returns null.
	 */
	private static ResourceBundle rb = WgResourceBundleLoader.getBundle(Resource.class.getName());

	private Resource() {
	}

	/**
	 * Gets a resource bundle using the specified base name, the default locale,
	 * and the class loader of the calling instance.
	 * 
	 * @param baseName -
	 *            the base name of the resource bundle, a fully qualified class
	 *            name
	 * @return A resource bundle for the specified base name.
	 * @throws java.util.MissingResourceException - if no resource bundle for the specified base name can be found.
	 * 					
	 * @see Locale#getDefault
	 * @see ClassLoader#getSystemClassLoader
	 */
	public static ResourceBundle getBundle(String baseName) {
		// Goes straight to ResourceBundle, bypassing the loader used for rb.
		return ResourceBundle.getBundle(baseName);
	}

	public static String getString(String key) {

		if (rb == null) {
			return null;
		} else {
			// The text is trimmed, and a missing key throws MissingResourceException.
			return rb.getString(key).trim();
		}
	}

	/**
	 * A statis helper method to find a message and format it with some variable arguments.
	 * 
	 * @param key -
	 *            the key of the message
	 * @param args -
	 *            the arguments needed to be formatted
	 * @return Returns the message and formatted message with the specified
	 *         arguments.
	 * 
	 */
	public static String getString(String key, Object... args) {
		// Uses String.format syntax, so "%s devices" with 3 gives "3 devices".
		return String.format(Resource.getString(key), args);
	}
}
