package com.oblato.csmsetupwizard;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

/**
* A class which will hold the resource, ie. in this case, the 'String'(s)
* that the wizard uses to display the data.
*/
public class Resource implements ResourceConst{
	/**
	 * The bundle is loaded once, when the class initializes. getString treats a null bundle as "no
	 * strings".
	 */
	private static ResourceBundle rb =
			WgResourceBundleLoader.getBundle(Resource.class.getName());
	// don't allow initilization
	private Resource()
	{
	}

	/**
	 * Call to get resource bundle.
	 */
	public static ResourceBundle getBundle(String bundleName)
	{
		// This uses plain ResourceBundle.getBundle, not the loader used for rb.
		return ResourceBundle.getBundle(bundleName);
	}

	/**
	 * Call to get String value.
	 * The value is trimmed; null is returned if no bundle was loaded.
	 */
	public static String getString(String key)
	{
		if (null == rb)
			return null;

		// A missing key throws MissingResourceException, and values come back trimmed.
		return rb.getString(key).trim();
	}

	/**
	* Call to get GUI String value for the key
	* Change the format of the retrieved String by using passed arguments
	* @param key key for the resource bundle string
	* @param args arguments to apply to the string retrieved from resource
	* @return formatted string from the resource bundle.
	*/
	public static String getString(String key, Object... args) {
		// The stored string uses String.format syntax, for example "%s".
		return String.format(getString(key), args);
	}

}
