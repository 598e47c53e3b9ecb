/*
 * Wraps a SignatureIdExceptionsPane and a UtilButtonPanel in a resizable CommonPropDialog that can
 * be opened from a Frame or a Dialog. The title is a static string set once per class load, first
 * to a built-in default and then to the bundle value if one exists. It is passed straight to the
 * base without formatting. Each constructor ends with checkPermissions, which can lock the dialog
 * so that changes cannot be confirmed.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * com.oblato.vpm.ui.ips.SignatureIdExceptionsDialog
 * 
 * Dialog containing the Signature ID Exceptions panel
 */
public class SignatureIdExceptionsDialog
      extends CommonPropDialog
      implements CheckPermission
{

   // Console logger
   static Logger logger = Logger.getLogger(SignatureIdExceptionsDialog.class);

   //
   // Local constants
   //
   static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
   static ResourceBundle res = null;

   private static String strTitleSigIDExcep;

   //
   // Member panes and panels
   //
   private SignatureIdExceptionsPane panelMain = null;

   private UtilButtonPanel panelButton =
      new UtilButtonPanel(11);

   //
   // Static initialization
   //

   static
   {
      // The default is set first, so a bundle that fails to load still leaves a title; the failure
      // is only logged.
      try
      {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      }
      catch (Throwable e)
      {
         logger.error(e.getMessage(), e);
      }
   }

   //
   // Constructors
   //

   public SignatureIdExceptionsDialog(Frame parent,
                                      IPropertyManager propMgr,                                  
                                      boolean help)
   {
      super(parent, strTitleSigIDExcep , help);

      Assert.isTrue(propMgr != null);

      panelMain = new SignatureIdExceptionsPane(propMgr);

      super.initialize(panelMain, panelButton, false);

      this.setResizable(true);

      // Called after initialize so that panelMain and panelButton are in place before the
      // permission check disables them.
      checkPermissions(propMgr);
   }


   public SignatureIdExceptionsDialog(Dialog parent, IPropertyManager propMgr, boolean help)
   {
      super(parent, strTitleSigIDExcep , help);

      Assert.isTrue(propMgr != null);

      panelMain = new SignatureIdExceptionsPane(propMgr);

      super.initialize(panelMain, panelButton, false);

      this.setResizable(true);

      checkPermissions(propMgr);
   }






   public void checkPermissions(IPropertyManager propMgr, Object src)
   {
   }


   //  INTERFACE CheckPermission
   //


   // Read-only access disables the OK button and the pane.
   public void checkPermissions(IPropertyManager propMgr)
   {
      try
      {
         // A manager that is not a DefaultPropertyManager throws ClassCastException here; the
         // exception is logged and nothing is disabled.
         VPMPermissionManager mgr = (VPMPermissionManager) ((DefaultPropertyManager) propMgr)
            .getPermissionManager();

         int devFb = mgr.getPermission(Integer.valueOf(223));
         // Only a value of exactly 1 restricts the dialog; unlike IpsTopLevelConfigDialog, no
         // second permission can keep OK enabled, and no view-only notice is shown.
         if (1 == devFb)
         {
            panelButton.getOkButton().setEnabled(false);
            panelMain.setGUIEnabled(false);
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }






   private static void resourceDefaults()
   {

      strTitleSigIDExcep = "Signature ID Exceptions";

   }


   private static void initLocalization()
   {

      try
      {
         String s = null;

         s = LocalizeUtils.getResStr(res, "SignatureIdExceptionsDialog.ui.titleSigIDExcep");
         // A missing key or a failed lookup keeps the default title.
         if (s != null) strTitleSigIDExcep = s;
      }
      catch (Throwable e)
      {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }

   }

}
