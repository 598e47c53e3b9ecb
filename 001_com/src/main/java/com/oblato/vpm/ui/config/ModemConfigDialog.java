/*
 * Shows a resizable modem configuration dialog around a ModemConfigPane and locks it down when the
 * user is view-only. The static initializer sets an English title, loads the shared resource
 * bundle and takes the localized title if present. Both constructors, one per owner type, require
 * a non-null property manager, build the pane and initialize the superclass with pane and buttons.
 * They finish with checkPermissions, which queries permission 206. On view-only it disables OK and
 * the pane and optionally shows a ViewOnlyNotificationDialog.
 */
package com.oblato.vpm.ui.config;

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
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ModemConfigDialog extends CommonPropDialog implements CheckPermission
{
  static Logger    logger     = Logger.getLogger(ModemConfigDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
  static ResourceBundle res = null;

  private static String    dialogTitle = "";


  private ModemConfigPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);


  private static void resourceDefaults()  {
    dialogTitle = "Modem Configuration";
  } /* end resourceDefaults() */


  private static void initLocalization() {
    java.lang.String temp = null;

    try {
      temp = LocalizeUtils.getResStr(res, "ModemConfigDialog.ui.dialogTitle");
      // A missing key returns null and keeps the English title; a thrown error is logged but not
      // propagated, so class initialization continues.
      if (temp != null) dialogTitle = temp;
    }
    catch (java.lang.Throwable e) {
      e.printStackTrace();
      logger.error( e.getMessage(), e );
    }
  } /* end initLocalization() */
  

  static  {
    try  {
      resourceDefaults();
      res = null;
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (java.lang.Throwable e) {
      logger.error( e.getMessage(), e );
    }
  } /* end static */



  public ModemConfigDialog(Frame frame, IPropertyManager pm, boolean isEdit)
  {

    super(frame, dialogTitle, isEdit);
    Assert.isTrue(pm != null);

    panelMain = new ModemConfigPane(pm);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
    // Must follow the pane setup, since checkPermissions uses panelMain, which is assigned just
    // above.
    checkPermissions(pm);
  }

  public ModemConfigDialog(Dialog dialog, IPropertyManager pm, boolean isEdit)
  {
    super(dialog, dialogTitle, isEdit);
    Assert.isTrue(pm != null);

    panelMain = new ModemConfigPane(pm);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
    checkPermissions(pm);
  }

  public void checkPermissions(IPropertyManager pm, Object status)
  {}

  public void checkPermissions(IPropertyManager pm)
  {
    try
    {
      // Requires pm to be a DefaultPropertyManager for the permission lookup and a
      // VPMPropertyManager for the prompt check. A ClassCastException or other exception is
      // printed, logged and swallowed, so the dialog stays editable.
      DefaultPropertyManager dmgr = (DefaultPropertyManager) pm;
      VPMPermissionManager vpmPermissionManager = (VPMPermissionManager) dmgr.getPermissionManager();
  
      /* a permission value of 1 means view only */
      int lbacPermission = vpmPermissionManager.getPermission(Integer.valueOf(206));
  
      // Any value other than 1 leaves the dialog unchanged.
      if(1 == lbacPermission) {
        panelButton.getOkButton().setEnabled(false);
        panelMain.setGUIEnabled(false);
    
        /* present view only mode information dialog */
        VPMPropertyManager vpmPropertyManager = (VPMPropertyManager)pm;
        boolean showPrompt = vpmPropertyManager.showPromptForViewOnlyMode();
    
        if(showPrompt) {
          ViewOnlyNotificationDialog vondlg = 
            new ViewOnlyNotificationDialog(this, pm);
          vondlg.snapToCenter(this);
          vondlg.setVisible(true);
        } /* end if */
      } /* end if */
    }
    catch (java.lang.Exception e) {
      e.printStackTrace();
      logger.error( e.getMessage(), e );
    }
  } /* end checkPermissions() */
}
