/*
 * Wraps a resource bundle loaded by name and returns plain strings, string arrays, objects, or
 * messages with {0}-style placeholders filled in.
 */
package com.oblato.wgreports.util;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundleUtil {
	
	private ResourceBundle res = null;
	private MessageFormat formatter = null;
	
	public ResourceBundleUtil( String bundleName, Locale loc ) throws Exception {
		res = WgResourceBundleLoader.getBundle(bundleName);
		formatter = new MessageFormat("");
		formatter.setLocale(loc);
	}
	
	public String getString( String key ) {
		// A missing key throws ResourceBundle's MissingResourceException.
		return res.getString(key);
	}
	
	public String getString(String key, Object ... args) {
		// Reads the pattern for the key and fills its placeholders with args through
		// MessageFormat.format.
		return formatter.format(res.getString(key), args);
	}
	
	public String[] getStringArray( String key ) {
		return res.getStringArray(key);
	}
	
	public Object getObject( String key ) {
		return res.getObject(key);
	}

}
