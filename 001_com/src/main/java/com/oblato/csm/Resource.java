package com.oblato.csm;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

/** Helper class that loads a particular resource bundle using the
 * services implementation in
 * {@link com.oblato.uiutil.WgResourceBundleLoader}
 * and provides convenient access to the resource bundle values.
 */
public class Resource implements ResourceConst
{

    private static ResourceBundle rb = WgResourceBundleLoader.getBundle(
            Resource.class.getName()
            );
    
    private Resource()
    {
    }

    static public ResourceBundle getBundle(String name)
    {
        return ResourceBundle.getBundle(name);
    }

    static public String getString(String key)
    {
        // Values are trimmed; a key missing from a loaded bundle throws MissingResourceException.
        return rb == null ? null : rb.getString(key).trim();
    }

    static public String getString(String key, Object... args)
    {
        // Uses String.format placeholders such as %s, not the {0} style passed to MessageFormat
        // elsewhere.
        return String.format (getString (key), args);
    }
}
