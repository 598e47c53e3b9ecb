package com.oblato.csmbackupwizard;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

/**
 * The Resource class reads the strings from a resource bundle.
 */

public class Resource implements ResourceConst
{
	/**
	 * Loaded once at class initialisation; if it is null, every lookup returns null.
	 */
	private static ResourceBundle rb = WgResourceBundleLoader.getBundle(Resource.class.getName());

	private Resource()
	{
	}
	
	/**
	 * Retrieves a resource bundle for the specified class.
	 * 
	 * @param className
	 * @return resource bundle
	 */
	public static ResourceBundle getBundle(String className)
	{
		return ResourceBundle.getBundle(className);
	}

	/**
	 * Returns the resource string for the specified key.
	 * 
	 * @param key
	 * @return string
	 */
	public static String getString(String key)
	{
	    // The trim lets padded numeric values such as the width and height parse. An unknown key
	    // throws MissingResourceException.
	    if( rb == null )
	        return null;
	    else
		return rb.getString(key).trim();
	}
	
	/**
	 * Returns the localized resource string with optional arguments for the specified key.
	 * 
	 * @param key
	 * @param args Optional arguments
	 * @return string
	 */
	public static String getString(String key, Object ... args)
	{
		// If the lookup returns null, String.format throws NullPointerException.
		return String.format(getString(key), args);
	}
}
