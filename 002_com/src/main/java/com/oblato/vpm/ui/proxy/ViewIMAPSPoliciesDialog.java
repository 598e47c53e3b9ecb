/*
 * Builds the dialog that shows a ViewIMAPSPoliciesPane above a UtilButtonPanel, using a title
 * resolved once per class load. The static block sets the default title, then lets the resource
 * bundle override it, so every instance shares that one string. Both constructors do the same work
 * and differ only in whether the parent window is a Frame or a Dialog.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
* 
* Reader for IMAPS Policies
*/
public class ViewIMAPSPoliciesDialog extends CommonPropDialog
{
   static Logger logger = Logger.getLogger(ViewIMAPSPoliciesDialog.class);

   static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
   static ResourceBundle res = null;

   //---------------------------------------------------
   //--- Value fetched from resoure file (Internationalization support)
   private static String title;

   /**
    * Defaults are assigned before the bundle is loaded, so if loading throws, title still holds
    * the built-in text. The Throwable is only logged, so the class still loads.
    */
   static
   {
      // update the resource values
      try
      {
         resourceDefaults();

         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      }
      catch(Throwable ex)
      {
         logger.error(ex.getMessage(), ex);
      }
   };

   //------------------------------------------------------------------------------------------

   private ViewIMAPSPoliciesPane   		panelMain = null;
   /**
    * Created during field initialization, so the panel already exists when the constructor body
    * passes it to initialize.
    */
   private UtilButtonPanel					panelButton = new UtilButtonPanel(11);


   /**
    * The title passed to the base class is the static value settled by the static block. The pane
    * receives policyName as its proxy name and categoryName as the policy name it leaves out of
    * the list.
    */
   public ViewIMAPSPoliciesDialog(Frame frame, 
                                  IPropertyManager pm, 
                                  String policyName,
                                  String categoryName,
                                  boolean bReadOnlyMode)
   {
      super(frame, title, bReadOnlyMode);

      // pm must not be null, because the pane reads its policy list from it during construction.
      Assert.isTrue(pm != null);

      panelMain = new ViewIMAPSPoliciesPane(pm, policyName, categoryName);

      // The pane is fully built, with its rows loaded, before it is handed to the base class
      // together with the buttons.
      super.initialize(panelMain, panelButton, false);
      super.setResizable(true);

   }
   
   /**
    * Same sequence as the Frame constructor, except that the dialog is owned by another Dialog.
    */
   public ViewIMAPSPoliciesDialog(Dialog dlgParent, 
                                  IPropertyManager pm, 
                                  String policyName,
                                  String categoryName,
                                  boolean bReadOnlyMode)
   {
      super(dlgParent, title, bReadOnlyMode);

      Assert.isTrue(pm != null);

      panelMain = new ViewIMAPSPoliciesPane(pm, policyName, categoryName);

      super.initialize(panelMain, panelButton, false);
      super.setResizable(true);

   }
   
   
   //---------------------------------------------------------------------------------------
   //--- Methods to support fetching localized string from resource file

   // fetch the default values for resource strings
   private static void resourceDefaults()
   {
      title = "Policy TLS Settings in Policies";
   }

   /**
    * A key that yields null leaves the default title in place, so a partial bundle still gives a
    * usable title.
    */
   private static void initLocalization()
   {
      try
      {
         String strTmp;

         strTmp = LocalizeUtils.getResStr(res, "ViewIMAPSPoliciesDialog.ui.title");
         if (strTmp != null) title = strTmp;

      }
      catch (Throwable ex)
      {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }

   }
}
