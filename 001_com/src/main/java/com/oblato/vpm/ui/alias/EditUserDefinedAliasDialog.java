/*
 * Shows an edit dialog for one user-created alias, identified by name, by placing an
 * EditUserDefinedAliasPane and a button panel inside the shared property-dialog frame. The title
 * comes from the static initializer, which loads the resource bundle and calls initLocalization
 * before any constructor needs it. Both constructors build the pane from the property manager and
 * the name, initialize the layout and then call checkPermissions. That call disables OK and the
 * pane when the permission status is 1.
 */
package com.oblato.vpm.ui.alias;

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
 * this dialog is used to edit the user created aliases 
 */

public class EditUserDefinedAliasDialog extends CommonPropDialog implements CheckPermission
{
  static Logger logger = Logger.getLogger(EditUserDefinedAliasDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.alias.Resource";
  static ResourceBundle res = null;

  /**
   * If loading the bundle throws, initLocalization never runs and editDialogTitle stays null for
   * every instance.
   */
  static
  {
    try
    {
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable t)
    {
      logger.error(t.getMessage(), t);
    }
  }

  // Client defined constants
  private static final String TITLE_EDIT = "Edit Alias";

  // panels placed on this dialog
  private EditUserDefinedAliasPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(3);

  /**
   * Only the property manager is asserted; the name goes to the pane unchecked.
   */
  public EditUserDefinedAliasDialog(Frame parent, IPropertyManager pm, String name, boolean modal)
  {
    super(parent, editDialogTitle, modal);

    Assert.isTrue(pm != null);
    
    panelMain = new EditUserDefinedAliasPane(pm, name);
    super.initialize(panelMain, panelButton, false);

    setResizable(true);
    checkPermissions(pm);
  } // EditUserDefinedAliasDialog()

  public EditUserDefinedAliasDialog(Dialog parent, IPropertyManager pm, String name, boolean modal)
  {
    super(parent, editDialogTitle, modal);

    Assert.isTrue(pm != null);

    panelMain = new EditUserDefinedAliasPane(pm, name);
    super.initialize(panelMain, panelButton, false);

    setResizable(true);
    checkPermissions(pm);
  } // EditUserDefinedAliasDialog()

  /**
   * Ignores its arguments; the constructors call only the single-argument overload.
   */
  public void checkPermissions(IPropertyManager pm, Object obj)
  {
    // do nothing.
  } // checkPermissions()

  public void checkPermissions(IPropertyManager pm)
  {
    try
    {
      // If the manager is not a DefaultPropertyManager, or its permission manager is not a
      // VPMPermissionManager, the ClassCastException is logged below and the dialog stays
      // editable.
      VPMPermissionManager pmanager = (VPMPermissionManager) ((DefaultPropertyManager) pm).getPermissionManager();
      int status = pmanager.getPermission(Integer.valueOf(224));
      // 1: view-only access, editing is disabled
      if (1 == status)
      {
        panelButton.getOkButton().setEnabled(false);
        panelMain.setGUIEnabled(false);
      } // if
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  } // checkPermissions()

  /**
   * This field has no initializer, so the title assigned during the static block is kept; an "=
   * null" here would run afterwards and clear it.
   */
  private static String editDialogTitle;

  private static void initLocalization()
  {
    // The default is assigned first, so a null or thrown lookup still leaves "Edit Alias".
    editDialogTitle = TITLE_EDIT;

    try
    {
      {
        String str = LocalizeUtils.getResStr(res, "alias.ui.editDialogTitle");
        if (str != null)
          editDialogTitle = str;
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

} // class EditUserDefinedAliasDialog
