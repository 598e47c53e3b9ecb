/*
 * Shows a resizable managed device settings dialog around a ManagedDeviceSetupPane and restricts
 * it when permission 225 is view-only. The static initializer sets the English title, loads the
 * shared resource bundle and overrides the title when the localized key is found. It finally
 * copies the result into TITLE, which both constructors pass to the superclass. Each constructor
 * builds the pane with the caller's userHasPermission flag, initializes the superclass with pane
 * and buttons, and then calls checkPermissions. That call may disable OK and the pane and show a
 * ViewOnlyNotificationDialog.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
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

public class ManagedDeviceSetupDialog extends CommonPropDialog implements CheckPermission
{
  static Logger    logger     = Logger.getLogger(ManagedDeviceSetupDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
  static ResourceBundle res = null;

  private static String    managedClientTitle = "";


  /**
   * Title handed to the constructors; assigned once, at the end of the static initializer.
   */
  private static String TITLE;

  private ManagedDeviceSetupPane panelMain = null;
  private UtilButtonPanel       panelButton = new UtilButtonPanel(11);


  private static void resourceDefaults()  {
    managedClientTitle  	= "Managed Device Settings";
  } /* end resourceDefaults() */


  private static void initLocalization() {
    java.lang.String temp = null;

    try {
      temp = LocalizeUtils.getResStr(res, "DvcpClientSetupDialog.ui.managedClientTitle");
      if (temp != null) managedClientTitle = temp;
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
    // Outside the try, so TITLE is set even when bundle loading or localization failed, holding
    // the English default in that case.
    TITLE = managedClientTitle;
  } /* end static */


  public ManagedDeviceSetupDialog(Frame frame,
                                IPropertyManager pmgr,
                                boolean isEditable,
                                boolean userHasPermission)
  {
    super(frame, TITLE, isEditable);
    Assert.isTrue(pmgr != null);

    // userHasPermission goes only to the pane; the dialog's own restriction comes from
    // checkPermissions below.
    panelMain   = new ManagedDeviceSetupPane(pmgr, userHasPermission);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    checkPermissions(pmgr);
  }

  public ManagedDeviceSetupDialog(Dialog dialog,
                                IPropertyManager pmgr,
                                boolean isEditable,
                                boolean userHasPermission)
  {
    super(dialog, TITLE, isEditable);
    Assert.isTrue(pmgr != null);
    panelMain   = new ManagedDeviceSetupPane(pmgr, userHasPermission);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    checkPermissions(pmgr);
  }

  /**
   * No-op form of the CheckPermission method.
   */
  public void checkPermissions(IPropertyManager pm, Object status)
  {}
 
  public void checkPermissions(IPropertyManager pm)
  {
    try
    {
      // The permission manager comes straight from IPropertyManager with no intermediate cast, but
      // pm must still be a VPMPropertyManager when the prompt setting is read. Failures are caught
      // and logged, leaving the dialog editable.
      VPMPermissionManager vpmPermissionManager = 
        (VPMPermissionManager)pm.getPermissionManager();
  
      /* a permission value of 1 means view only */
      int managedDevicePermission = 
        vpmPermissionManager.getPermission(Integer.valueOf(225));
  
      // Only 1 disables OK and the pane; other values change nothing.
      if(1 == managedDevicePermission) {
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
