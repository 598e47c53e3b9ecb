/*
 * Shows a resizable link monitor configuration dialog around a LinkMonitorPane, then restricts it
 * when the user's permission is view-only. The static initializer sets an English title, loads the
 * shared resource bundle and takes the localized title if found. Each constructor builds the pane,
 * hands it with the buttons to the superclass initialize, and only then calls checkPermissions.
 * That method reads permission 206 through the property manager's VPMPermissionManager. On
 * view-only it disables OK and the pane and may show a ViewOnlyNotificationDialog.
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

public class LinkMonitorDialog extends CommonPropDialog implements CheckPermission
{
  static Logger    logger     = Logger.getLogger(LinkMonitorDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
  static ResourceBundle res = null;

  private static String    dialogTitle = "";


  private LinkMonitorPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);


  private static void resourceDefaults()  {
    dialogTitle = "Link Monitor Configuration";
  } /* end resourceDefaults() */


  private static void initLocalization() {
    java.lang.String temp = null;

    try {
      temp = LocalizeUtils.getResStr(res, "LinkMonitorDialog.ui.dialogTitle");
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
      // If getBundle throws, res stays null and initLocalization is skipped, leaving the English
      // title.
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (java.lang.Throwable e) {
      logger.error( e.getMessage(), e );
    }
  } /* end static */



  public LinkMonitorDialog(Frame frame, IPropertyManager pMgr, boolean isEdit)
  {

    super(frame, dialogTitle, isEdit);
    Assert.isTrue(pMgr != null);

    panelMain = new LinkMonitorPane(pMgr);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
    // Runs last because it touches panelMain and the OK button. Called before panelMain is set,
    // the null pane would raise an exception that checkPermissions catches, leaving the dialog
    // editable.
    checkPermissions(pMgr);
  }

  public LinkMonitorDialog(Dialog dialog, IPropertyManager pMgr, boolean isEdit)
  {
    super(dialog, dialogTitle, isEdit);
    Assert.isTrue(pMgr != null);

    panelMain = new LinkMonitorPane(pMgr);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
    checkPermissions(pMgr);
  }

  /**
   * The status overload of the CheckPermission contract does nothing here.
   */
  public void checkPermissions(IPropertyManager pm, Object status)
  {}

  public void checkPermissions(IPropertyManager pm)
  {
    try
    {
      // pm must be a DefaultPropertyManager here and a VPMPropertyManager below. A failed cast or
      // any other exception is printed and logged, and the dialog stays fully editable.
      DefaultPropertyManager dmgr = (DefaultPropertyManager) pm;
      VPMPermissionManager vpmPermissionManager = (VPMPermissionManager) dmgr.getPermissionManager();
  
      /* a permission value of 1 means view only */
      int lbacPermission = vpmPermissionManager.getPermission(Integer.valueOf(206));
  
      // Only the value 1 restricts the dialog; any other value leaves it as built.
      if(1 == lbacPermission) {
        panelButton.getOkButton().setEnabled(false);
        panelMain.setGUIEnabled(false);
    
        /* present view only mode information dialog */
        VPMPropertyManager vpmPropertyManager = (VPMPropertyManager)pm;
        boolean showPrompt = vpmPropertyManager.showPromptForViewOnlyMode();
    
        // The notice appears only if the property manager asks for it, centred over this dialog.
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
