/*
 * Creates the navigation node for load balancing, which passes "nat" as its element key. Its label
 * is read once, at class load, from the shared navtree resource bundle, with the English text as
 * fallback.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class LoadBalanceTree extends NavTreeNode {
   static Logger logger = Logger.getLogger(LoadBalanceTree.class);

   // Resource loading
   static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
   static ResourceBundle res = null;
  
   // String constants
   private static String nameLoadBalance = "Load Balance";

   /**
    * Order matters: the default is set first, then the bundle is loaded, then the label is
    * localized. A throw at any step is logged and the label stays as it was.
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

   public LoadBalanceTree(IPropertyManager propMgr, NavTree navTree) {
      super(nameLoadBalance, "nat", propMgr, navTree);
   }
     
   private static void resourceDefaults() 
   {
      nameLoadBalance = "Load Balance";
   }

   private static void initLocalization() 
   {
      try {
            // A null lookup leaves the current label unchanged.
            String s = LocalizeUtils.getResStr(res, "loadBalanceTree.ui.nameLoadBalance");
            if (s != null) {
               nameLoadBalance = s;
            }
        
      } catch (Throwable exception) {
	exception.printStackTrace();
         logger.error(exception.getMessage(), exception);
      }
   }
}
