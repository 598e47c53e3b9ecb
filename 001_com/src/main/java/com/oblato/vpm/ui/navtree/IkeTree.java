/*
 * Supplies the navigation node for IKE actions under the "ike-action" element key. Its label is
 * resolved once, at class load, from the shared navtree resource bundle, with the hard-coded text
 * as fallback.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class IkeTree extends NavTreeNode {
   static Logger logger = Logger.getLogger(IkeTree.class);

   // Resource loading
   static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
   static ResourceBundle res = null;
  
   // String constants
   private static String nameIKE = "IKE";

   /**
    * Resets the default, loads the bundle and then localizes. If bundle loading throws, the
    * exception is logged and the default label remains.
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

   public IkeTree(IPropertyManager propMgr, NavTree navTree) {
      super(nameIKE, "ike-action", propMgr, navTree);
   }
     
   private static void resourceDefaults() 
   {
      nameIKE = "IKE";
   }

   private static void initLocalization() 
   {
      try {
            // A null lookup leaves nameIKE as set by resourceDefaults.
            String s = LocalizeUtils.getResStr(res, "ikeTree.ui.nameIKE");
            if (s != null) {
               nameIKE = s;
            }
        
      } catch (Throwable exception) {
	exception.printStackTrace();
         logger.error(exception.getMessage(), exception);
      }
   }
}
