package com.oblato.serveradmin;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

// Static methods to get resource bundle
public class Resource implements ResourceConst {
	/**
	 * The bundle is loaded once, when the class initializes, under this class's name.
	 */
	private static ResourceBundle rb = WgResourceBundleLoader.getBundle(Resource.class.getName());

	private Resource() {
	}

	public static ResourceBundle getBundle(String base) {
		return ResourceBundle.getBundle(base);
	}

	/**
	 * @param key the resource key
	 * @return the message for the key with spaces trimmed, or null if the bundle is not loaded.
	 */
	public static String getString(String key) {
		if (rb == null) {
			return null;
		}
		// Values are trimmed. A missing key throws MissingResourceException from ResourceBundle.
		return rb.getString(key).trim();
	}

	/**
	 * @param key the resource key
	 * @param params the format arguments
	 * @return the formatted message for the key with spaces trimmed. <br>
	 *         Internally <code>getString(String key)</code> <br>
	 *         is called. Then,  <code>String.format(String, Object[])</code> <br>
	 *         is called on the resultant string.
	 */
	public static String getString(String key, Object... params) {
		// Arguments follow String.format syntax such as %s, not the MessageFormat {0} style used
		// in CSMLoginPane.
		return String.format(getString(key), params);
	}

}
