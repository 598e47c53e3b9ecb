/*
 * Gives static, trimmed lookups into this package's bundle, which WgResourceBundleLoader loads
 * once at class initialization.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

public class Resource implements ResourceConst
{
   /** the resource bundle for a locale */
     private static ResourceBundle rb;

    static {
        rb =  WgResourceBundleLoader.getBundle(Resource.class.getName());
    }
      private Resource()
     {
     }
     public static ResourceBundle getBundle(String id)
     {
         return ResourceBundle.getBundle(id);
     }

     public static String getString(String key)
     {
         if (rb != null)
             return rb.getString(key).trim();
         return null;
     }
     public static String getString(String key , Object... args){
            return String.format(getString(key),args);
     }
}
