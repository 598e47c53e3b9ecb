/*
 * Provides the navigation node for interface groups under the "interface" element key. The label
 * comes from the shared navtree resource bundle, read once when the class loads, with the English
 * default kept if no text is found.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class InterfaceTree extends NavTreeNode {
   static Logger logger = Logger.getLogger(InterfaceTree.class);

   // Resource loading
   static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
   static ResourceBundle res = null;
  
   // String constants
   private static String nameInterfaceGroups = "Interface Groups";

   /**
    * The default is assigned before the bundle is read, so a failed load still leaves a usable
    * label for the constructor.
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

   public InterfaceTree(IPropertyManager propMgr, NavTree navTree) {
      super(nameInterfaceGroups, "interface", propMgr, navTree);
   }

   private static void resourceDefaults() 
   {
      nameInterfaceGroups = "Interface Groups";
   }

   private static void initLocalization() 
   {
      try {
            String s = LocalizeUtils.getResStr(res, "ui.nameInterfaceGroups");
            if (s != null) {
               nameInterfaceGroups = s;
            }
        
      } catch (Throwable exception) {
	// Errors go both to standard error and to the class logger, and are not rethrown, so class
	// loading continues.
	exception.printStackTrace();
         logger.error(exception.getMessage(), exception);
      }
   }
}
