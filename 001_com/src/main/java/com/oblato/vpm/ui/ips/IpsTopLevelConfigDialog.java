/*
 * Builds the resizable top-level Intrusion Prevention configuration dialog around an
 * IpsTopLevelConfigPane and a UtilButtonPanel, with either a Frame or a Dialog as parent. Display
 * strings are set once per class load: resourceDefaults sets built-in fallbacks, the resource
 * bundle is loaded, and initLocalization overrides each key it finds. Each constructor builds the
 * pane, hands it and the buttons to the CommonPropDialog base, formats the title, and then runs
 * checkPermissions. That check may disable the OK button and the pane, and may show a view-only
 * notice.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * com.oblato.vpm.ui.ips.IpsTopLevelConfigDialog
 *
 * Top-level Intrusion Prevention configuration dialog.
 *
 *
 */
public class IpsTopLevelConfigDialog
      extends CommonPropDialog
      implements CheckPermission
{

   // Console logger
   static Logger logger = Logger.getLogger(IpsTopLevelConfigDialog.class);

   //
   // Local constants
   //
   static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
   static ResourceBundle res = null;

   private static String strTitle;
   private static String strIPS;
   private static String strIB;

   //
   // Member panes and panels
   //
   private IpsTopLevelConfigPane panelMain = null;

   private UtilButtonPanel panelButton =
      new UtilButtonPanel(11);

   //
   // Static initialization
   //

   static
   {
      // Defaults are set before the bundle is loaded, so if loading or a lookup throws, the class
      // still initializes with the built-in strings and the error is only logged.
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

   public IpsTopLevelConfigDialog(Frame parent,
                                  IPropertyManager propMgr,
                                  boolean showTopLevel,
                                  boolean help)
   {
      // The base receives the raw title pattern; initTitle replaces it with the formatted text
      // once the pane is in place.
      super(parent, strTitle, help);

      Assert.isTrue(propMgr != null);

      panelMain = new IpsTopLevelConfigPane(propMgr, showTopLevel);

      super.initialize(panelMain, panelButton, false);

      this.setResizable(true);

      initTitle();

      // Must stay last: it disables panelMain and the OK button, so both must already exist and be
      // installed by initialize.
      checkPermissions(propMgr);
   }


   public IpsTopLevelConfigDialog(Dialog parent,
                                  IPropertyManager propMgr, 
                                  boolean showTopLevel, 
                                  boolean help )
   {
      super(parent, strTitle, help);
      
      Assert.isTrue(propMgr != null);
      
      panelMain = new IpsTopLevelConfigPane(propMgr, showTopLevel);
      
      super.initialize(panelMain, panelButton, false);
      
      this.setResizable(true);     

      initTitle();

      checkPermissions(propMgr);
   }

   private void initTitle()
   {
      String format = strTitle;

      Object[] args = {strIPS};

      // With the default pattern {0} and strIPS of Intrusion Prevention, the title becomes
      // Intrusion Prevention; a localized pattern may put text around the placeholder.
      this.setTitle(MessageFormat.format(format, args));
   }



   public void checkPermissions(IPropertyManager propMgr, Object obj)
   {
   }


   //
   // Public interface
   //


   //
   //  INTERFACE CheckPermission
   //


   public void checkPermissions(IPropertyManager propMgr)
   {
      try
      {
         // A manager that is not a DefaultPropertyManager throws ClassCastException here; the
         // catch below logs it, and nothing is disabled.
         VPMPermissionManager mgr = (VPMPermissionManager)
                                    ( (DefaultPropertyManager)propMgr).
                                    getPermissionManager();

         int devFb = mgr.getPermission(Integer.valueOf(223));
         // Only a value of exactly 1 restricts the dialog; any other value leaves both the OK
         // button and the pane enabled.
         if (1 == devFb)
         {
            // Without read-write policy permission the OK button is disabled.
            int perm = mgr.getPermission(Integer.valueOf(217));
            if (perm != 2)
               panelButton.getOkButton().setEnabled(false);

            // The pane is disabled whatever the second permission is, so with a value of 2 the OK
            // button stays usable while the pane's controls cannot be edited.
            panelMain.setGUIEnabled(false);

            VPMPropertyManager vpm = (VPMPropertyManager) propMgr;
            if (vpm.showPromptForViewOnlyMode())
            {
               // The notice is shown while this dialog is still being constructed, centered on it,
               // before the caller makes this dialog visible.
               ViewOnlyNotificationDialog dialog =
                  new ViewOnlyNotificationDialog(this, propMgr);
               dialog.snapToCenter(this);
               dialog.setVisible(true);
            }

         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }


   //
   // Implementation
   //


   private static void resourceDefaults()
   {

      strTitle = "{0}";
      strIPS = "Intrusion Prevention";
      strIB  = "IntrusionBlocker";

   }


   private static void initLocalization()
   {

      try
      {
         String s = null;

         s = LocalizeUtils.getResStr(res, "IpsTopLevelConfigDialog.ui.title");
         // A key missing from the bundle keeps its built-in value; if a lookup throws, that key
         // and the ones after it keep their built-in values.
         if (s != null) strTitle = s;

         s = LocalizeUtils.getResStr(res, "ui.strIB");
         if (s != null) strIB = s;

         s = LocalizeUtils.getResStr(res, "ui.strIPS");
         if (s != null) strIPS = s;
      }
      catch (Throwable e)
      {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }

   }

}
