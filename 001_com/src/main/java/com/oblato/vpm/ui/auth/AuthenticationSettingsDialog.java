/*
 * Shows an AuthenticationSettingsMainPane inside the shared property-dialog frame with a button
 * panel, then clips the dialog size to the screen. The title comes from a static block that sets
 * an English default and then overrides it from the bundle. Each constructor builds the pane, lays
 * it out, makes the dialog resizable and calls checkPermissions, which disables editing when the
 * permission value read equals 1. dialogMaxDim runs last.
 */
package com.oblato.vpm.ui.auth;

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
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AuthenticationSettingsDialog extends CommonPropDialog implements CheckPermission {
  static Logger logger = Logger.getLogger(AuthenticationSettingsDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
  static ResourceBundle res = null;
  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  private static String authenticationSettingsDialogTitle;

  private AuthenticationSettingsMainPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);

  /**
   * Same order in both constructors: the pane is built before initialize lays it out, permissions
   * are applied to the finished pane, and the size is clipped last so it acts on the size that
   * initialize produced.
   */
  public AuthenticationSettingsDialog(Frame f, IPropertyManager mgr, boolean bModal) {
    super(f, authenticationSettingsDialogTitle, bModal);
    Assert.isTrue(mgr != null);
    panelMain = new AuthenticationSettingsMainPane(mgr);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    checkPermissions(mgr);
    dialogMaxDim();
  }

  public AuthenticationSettingsDialog(Dialog d, IPropertyManager mgr, boolean bModal) {
    super(d, authenticationSettingsDialogTitle, bModal);
    Assert.isTrue(mgr != null);
    panelMain = new AuthenticationSettingsMainPane(mgr);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    checkPermissions(mgr);
    dialogMaxDim();
  }

  /**
   * Each side becomes the smaller of the current size and the screen size, with 35 pixels taken
   * off the screen height first. For example, a 1920x1080 screen and an 800x1200 dialog give
   * min(1920, 800) = 800 and min(1045, 1200) = 1045, so the result is 800x1045. A dialog that
   * already fits keeps its size.
   */
  private void dialogMaxDim()
  {
    Dimension dim = this.getSize();
    Dimension maxDim = Toolkit.getDefaultToolkit().getScreenSize();
    maxDim.width = Math.min(maxDim.width, dim.width);
    maxDim.height = Math.min(maxDim.height-35, dim.height);
    this.setSize( new Dimension(maxDim.width, maxDim.height) );
  }

  public void checkPermissions(IPropertyManager mgr, Object object)
  {
    // stub for CheckPermission
  }

  public void checkPermissions(IPropertyManager mgr)
  {
    try
    {
      // The casts need mgr to be a DefaultPropertyManager holding a VPMPermissionManager. A
      // mismatch throws, is logged by the catch below, and leaves the dialog editable.
      int permission = ((VPMPermissionManager)((DefaultPropertyManager) mgr).getPermissionManager()).getPermission(212);

      if (permission == 1)
      {
         // view-only access: disable editing
         panelButton.getOkButton().setEnabled(false);
         panelMain.setGUIEnabled(false);

         // This cast also needs mgr to be a VPMPropertyManager. The notice appears only when the
         // manager asks for the prompt.
         if (((VPMPropertyManager)mgr).showPromptForViewOnlyMode())
         {
            ViewOnlyNotificationDialog l_prompt = new ViewOnlyNotificationDialog(this, mgr);
            l_prompt.snapToCenter(this);
            l_prompt.setVisible(true);
         }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  private static void resourceDefaults() {
    authenticationSettingsDialogTitle = "Authentication Settings";
  }

  private static void initLocalization() {
    try {
      // A null lookup keeps the English default title.
      String l_authenticationSettingsDialogTitle = LocalizeUtils.getResStr(res, "AuthenticationSettingsDialog.ui.authenticationSettingsDialogTitle");
      if (l_authenticationSettingsDialogTitle != null) {
        authenticationSettingsDialogTitle = l_authenticationSettingsDialogTitle;
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
