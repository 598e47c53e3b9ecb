/*
 * Defines the navigation node for address groups, tied to the "address-group" element key. Its
 * label is looked up once, at class load, from the shared navtree resource bundle, with the
 * English text as fallback.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddressGroupTree extends NavTreeNode {
   static Logger logger = Logger.getLogger(AddressGroupTree.class);

   // Resource loading
   static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
   static ResourceBundle res = null;
  
   // String constants
   private static String nameAddressGroups = "Address Groups";

   /**
    * Completes before any constructor runs, so super receives the final label. A failure while
    * loading the bundle is logged and leaves the default in place.
    */
   static
   {
      try {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      }
      catch (Throwable t) {
         logger.error(t.getMessage(), t);
      }
   }

   public AddressGroupTree(IPropertyManager propMgr, NavTree navTree) {
      super(nameAddressGroups, "address-group", propMgr, navTree);
   }

   private static void resourceDefaults() 
   {
      nameAddressGroups = "Address Groups";
   }

   private static void initLocalization() 
   {
      try {
            // Uses the unprefixed key ui.nameAddressGroups; a null result keeps the current label.
            String s = LocalizeUtils.getResStr(res, "ui.nameAddressGroups");
            if (s != null) {
               nameAddressGroups = s;
            }
        
      } catch (Throwable exception) {
	exception.printStackTrace();
         logger.error(exception.getMessage(), exception);
      }
   }
}
