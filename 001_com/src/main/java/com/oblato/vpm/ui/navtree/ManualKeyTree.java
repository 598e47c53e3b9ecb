/*
 * Represents the navigation node for manually keyed IPSec entries, under the "ipsec-manual"
 * element key. The display text is looked up once, when the class loads, from the shared navtree
 * resource bundle, and the built-in wording is kept when nothing is found.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ManualKeyTree extends NavTreeNode {
   static Logger logger = Logger.getLogger(ManualKeyTree.class);

   // Resource loading
   static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
   static ResourceBundle res = null;
  
   // String constants
   private static String nameManualIPSecKeys = "Manual IPSec Keys";

   /**
    * Completes before the constructor can read nameManualIPSecKeys. Errors from loading the bundle
    * are logged instead of failing class initialization.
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

   public ManualKeyTree(IPropertyManager propMgr, NavTree navTree) {
      super(nameManualIPSecKeys, "ipsec-manual", propMgr, navTree);
   }
     
   private static void resourceDefaults() 
   {
      nameManualIPSecKeys = "Manual IPSec Keys";
   }

   private static void initLocalization() 
   {
      try {
            String s = LocalizeUtils.getResStr(res, "manualKeyTree.ui.nameManualIPSecKeys");
            if (s != null) {
               nameManualIPSecKeys = s;
            }
        
      } catch (Throwable exception) {
	// Failures are printed to standard error and logged, and are not rethrown.
	exception.printStackTrace();
         logger.error(exception.getMessage(), exception);
      }
   }
}
