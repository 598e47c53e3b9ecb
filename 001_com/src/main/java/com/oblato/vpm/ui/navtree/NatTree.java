/*
 * Provides the navigation node for NAT actions under the "nat" element key. Its label is resolved
 * once, at class load, from the shared navtree resource bundle, falling back to the plain default.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class NatTree extends NavTreeNode {
   static Logger logger = Logger.getLogger(NatTree.class);

   // Resource loading
   static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
   static ResourceBundle res = null;
  
   // String constants
   private static String nameNAT = "NAT";

   /**
    * Any failure while loading the bundle is logged, and localization is skipped, so nameNAT keeps
    * its default.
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

   public NatTree(IPropertyManager propMgr, NavTree navTree) {
      super(nameNAT, "nat", propMgr, navTree);
   }
     
   private static void resourceDefaults() 
   {
      nameNAT = "NAT";
   }

   private static void initLocalization() 
   {
      try {
            // Only non-null text from the lookup overrides the label.
            String s = LocalizeUtils.getResStr(res, "natTree.ui.nameNAT");
            if (s != null) {
               nameNAT = s;
            }
        
      } catch (Throwable exception) {
	exception.printStackTrace();
         logger.error(exception.getMessage(), exception);
      }
   }
}
