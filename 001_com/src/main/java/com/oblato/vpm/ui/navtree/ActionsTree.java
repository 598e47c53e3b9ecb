/*
 * Builds the navigation node that groups the action categories. Its label is resolved once, when
 * the class loads, from the shared navtree resource bundle, and falls back to the built-in English
 * text. The constructor creates the six action subtrees and attaches them as children.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerEvent;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ActionsTree extends NavTreeNode {
   static Logger logger = Logger.getLogger(ActionsTree.class);

   // Resource loading
   static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
   static ResourceBundle res = null;
  
   // Private variables
   private IpsecTree ipsecTree = null;
   private QosTree qosTree = null;
   private NatTree natTree = null;
   private LoadBalanceTree lbTree = null;
   private ScheduleTree scheduleTree = null;
   private ProxyTree proxyTree = null;
  
   // String constants
   private static String nameActions = "Actions";
  
   /**
    * Runs once, on first use of the class and before any constructor reads nameActions. If the
    * bundle cannot be loaded, the error is logged, localization is skipped and the default label
    * stays.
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

   /**
    * Passes a null element key to the superclass, unlike each child tree here. Children are
    * appended in this order: IPSec, QoS, NAT, load balance, schedule, proxy.
    */
   public ActionsTree(IPropertyManager propMgr, NavTree navTree) {
      super(nameActions, null, propMgr, navTree);
      ipsecTree = new IpsecTree(propMgr, navTree);
      qosTree = new QosTree(propMgr, navTree);
      natTree = new NatTree(propMgr, navTree);
      lbTree = new LoadBalanceTree(propMgr, navTree);
      scheduleTree = new ScheduleTree(propMgr, navTree);
      proxyTree = new ProxyTree(propMgr, navTree);
      add(ipsecTree);
      add(qosTree);
      add(natTree);
      add(lbTree);
      add(scheduleTree);
      add(proxyTree);
   }

   public void refresh() { }
   
   public void refresh(String iPropName) { }
   
   public void propertyEvent(PropertyManagerEvent evt) { }
   
   private static void resourceDefaults() 
   {
      nameActions    = "Actions";
   }

   private static void initLocalization() 
   {
      try {
            // Only a non-null lookup result replaces the label.
            String s = LocalizeUtils.getResStr(res, "actionsTree.ui.nameActions");
            if (s != null) {
               nameActions = s;
            }
        
      } catch (Throwable exception) {
	exception.printStackTrace();
         logger.error(exception.getMessage(), exception);
      }
   }
}
