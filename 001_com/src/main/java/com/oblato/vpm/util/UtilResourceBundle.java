/*
 * Wraps a resource bundle that getBundle loads by base name and looks up keys in it, logging
 * lookup failures and returning an empty string instead of throwing. msgFormat uses getString and
 * then puts one argument into the pattern it returns.
 */
package com.oblato.vpm.util;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

// wrapper for locale-specific Strings
// works sortof like MessageFormat.
public class UtilResourceBundle
{
    static Logger logger = Logger.getLogger(UtilResourceBundle.class);
    /**
     * Stays null if loading failed, so every later lookup falls into getString's catch.
     */
    private ResourceBundle _resource;

    public static UtilResourceBundle getBundle(String baseName)
    {
        UtilResourceBundle b = new UtilResourceBundle();
        try
        {
            b._resource = WgResourceBundleLoader.getBundle(baseName);
        }
        catch (MissingResourceException e)
        {
        	logger.error("[Internal Error] ResouceBundle file \""+baseName+"\" not found.");
        }
        // Returned even when loading failed.
        return b;
    }

    public String getString(String key)
    {
        try{
            return _resource.getString(key);
        }
        catch (Exception e)
        {
        	logger.error("[Internal Error] Resource \""+key+"\" not found.");
            return "";
        }

    }
    
    public String msgFormat(String key, String arg_in)
    {
        // For example, the pattern "Saved {0}" with argument "a.txt" gives "Saved a.txt", and a
        // missing key gives "".
        return MessageFormat.format(getString(key),arg_in);
    }
}
