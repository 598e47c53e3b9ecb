/*
 * Shows an AuthenticationServersPane inside the shared property-dialog frame with a button panel,
 * and forwards tab switches and the allow-remove-user flag to that pane. The static block fills in
 * the English title, loads the bundle and swaps in any localized title, so the title is set before
 * either constructor passes it to super. Each constructor builds the pane, lays it out and then
 * calls checkPermissions. When the permission value read there is 1, that call disables the OK
 * button and the pane and may show a notice dialog.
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
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AuthenticationServersDialog extends CommonPropDialog implements CheckPermission {
  static Logger logger = Logger.getLogger(AuthenticationServersDialog.class);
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

  private static String authenticationServersDialogTitle;

  private AuthenticationServersPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);

  /**
   * The constructors share one order: the pane must exist before initialize places it, and
   * checkPermissions comes last because it disables the OK button and the already built pane.
   */
  public AuthenticationServersDialog(Frame f, IPropertyManager mgr, boolean bModal) {
    super(f, authenticationServersDialogTitle, bModal);
    Assert.isTrue(mgr != null);
    panelMain = new AuthenticationServersPane(mgr);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
    checkPermissions(mgr);
  }

  public AuthenticationServersDialog(Dialog d, IPropertyManager mgr, boolean bModal) {
    super(d, authenticationServersDialogTitle, bModal);
    Assert.isTrue(mgr != null);
    panelMain = new AuthenticationServersPane(mgr);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
    checkPermissions(mgr);
  }

  public void checkPermissions(IPropertyManager mgr, Object object)
  {
    // stub for CheckPermission
  }

  public void checkPermissions(IPropertyManager mgr)
  {
    try
    {
      // The casts need mgr to be a DefaultPropertyManager whose permission manager is a
      // VPMPermissionManager. Any other type throws ClassCastException, which the catch below
      // logs, and the dialog stays editable.
      int permission = ((VPMPermissionManager)((DefaultPropertyManager) mgr).getPermissionManager()).getPermission(212);

      if (permission == 1)
      {
         // view-only access: disable editing
         panelButton.getOkButton().setEnabled(false);
         panelMain.setGUIEnabled(false);

         // This second cast also needs mgr to be a VPMPropertyManager. The notice is built and
         // centred on this dialog only when the manager asks for the prompt.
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


  /**
   * These forwarding methods rely on panelMain, which both constructors assign before they return.
   */
  public void toRadiusPane()
  {
    panelMain.toRadiusPane();
  }

  public void toSecureIdPane()
  {
    panelMain.toSecureIdPane();
  }

  public void toLdapPane()
  {
    panelMain.toLdapPane();
  }

  public void toActiveDirPane()
  {
    panelMain.toActiveDirPane();
  }

  public void setAllowRemoveUser(boolean bAllowRemoveUser )
  {
    panelMain.setAllowRemoveUser(bAllowRemoveUser );
  }


  private static void resourceDefaults() {
    authenticationServersDialogTitle = "Authentication Servers";
  }

  /**
   * The default title is replaced only when the bundle returns a non-null string, so a missing key
   * keeps the English text.
   */
  private static void initLocalization() {
    try {
      String l_authenticationServersDialogTitle = LocalizeUtils.getResStr(res, "AuthenticationServersDialog.ui.authenticationServersDialogTitle");
      if (l_authenticationServersDialogTitle != null) {
        authenticationServersDialogTitle = l_authenticationServersDialogTitle;
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
