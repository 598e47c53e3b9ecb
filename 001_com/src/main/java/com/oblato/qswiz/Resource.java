/*
 * Gives static access to localized strings from the com.oblato.qswiz.Resource bundle, which is
 * loaded once when the class initializes, and fills in MessageFormat placeholders.
 */
package com.oblato.qswiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class Resource
{
    private static ResourceBundle rb = WgResourceBundleLoader.getBundle("com.oblato.qswiz.Resource");
    private Resource() { }
    
    public static ResourceBundle getBundle(String name)
    {
    	return WgResourceBundleLoader.getBundle(name);
    }
    
    public static String getString(String key)
    {
    	// If the bundle did not load, every lookup returns null instead of throwing.
    	if (rb == null) {
    		return null;
    	}
		return LocalizeUtils.getResStr(rb, key);
    }

    public static String getString(String key, Object ... params) 
    {
    	// Fills placeholders in order; for example, the text "Step {0} of {1}" with 2 and 5 gives
    	// "Step 2 of 5".
    	return MessageFormat.format(getString(key), params);
    }

}
