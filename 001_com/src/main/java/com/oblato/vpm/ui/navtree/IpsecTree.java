/*
 * Supplies the navigation node for IPSec actions, using the "ipsec-action" element key. Its label
 * is localized once, during class initialization, from the shared navtree resource bundle;
 * otherwise the built-in text is used.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class IpsecTree extends NavTreeNode {
   static Logger logger = Logger.getLogger(IpsecTree.class);

   // Resource loading
   static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
   static ResourceBundle res = null;
  
   // String constants
   private static String nameIPSec = "IPSec";

   /**
    * Bundle loading failures are logged here and skip initLocalization, so nameIPSec keeps its
    * default.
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

   public IpsecTree(IPropertyManager propMgr, NavTree navTree) {
      super(nameIPSec, "ipsec-action", propMgr, navTree);
   }
     
   private static void resourceDefaults() 
   {
      nameIPSec = "IPSec";
   }

   private static void initLocalization() 
   {
      try {
            // Replaces the label only when the lookup returns non-null text.
            String s = LocalizeUtils.getResStr(res, "ipsecTree.ui.nameIPSec");
            if (s != null) {
               nameIPSec = s;
            }
        
      } catch (Throwable exception) {
	exception.printStackTrace();
         logger.error(exception.getMessage(), exception);
      }
   }
}
