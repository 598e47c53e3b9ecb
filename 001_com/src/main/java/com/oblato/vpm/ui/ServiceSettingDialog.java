/*
 * Dialog for adding or editing a protocol entry (ServiceSettingObj) through a ServiceSettingPane
 * with a button panel. Constructors without a ServiceSettingObj are the add case: they use the add
 * title and give the pane a fresh object whose server port is 0. Constructors that take an object
 * are the edit case and hand that object to the pane. Frame and Dialog owners get identical
 * constructor pairs, and getUserObject returns whatever the pane reports.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ServiceSettingDialog extends CommonPropDialog
{
  static Logger logger = Logger.getLogger(ServiceSettingDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.Resource";
  static ResourceBundle res = null;
  /**
   * These are static so that they already exist when they are passed to the superclass constructor
   * as the title. Each keeps its English default unless the bundle supplies a non-null text.
   */
  private static String editDialogTitle = null;
  private static String addDialogTitle = null;

  private ServiceSettingPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);

  /**
   * Defaults are set first, so a failed bundle load still leaves the English titles.
   */
  static
  {
    try
    {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable ex)
    {
      logger.error(ex.getMessage(), ex);
    }
  }

  private static void resourceDefaults()
  {
    editDialogTitle = "Edit Protocol";
    addDialogTitle = "Add Protocol";
  }

  private static void initLocalization()
  {
    try
    {
      String ret = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.editDialogTitle");
      if (ret != null)
        editDialogTitle = ret;
      ret = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.addDialogTitle");
      if (ret != null)
        addDialogTitle = ret;
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  public ServiceSettingDialog(Frame parent, IPropertyManager propManager,
                              boolean isModal)
  {
    // Add case: the pane edits a new object rather than anything the caller owns.
    super(parent, addDialogTitle, isModal);

    Assert.isTrue(propManager != null);
    ServiceSettingObj inputObj = new ServiceSettingObj(); 
    inputObj.setServerPort(0);  // set "0" as default
    
    // set panel
    panelMain = new ServiceSettingPane(propManager, inputObj);

    ///////////
    // Layout
    ///////////
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
  }

  public ServiceSettingDialog(Frame parent, IPropertyManager propManager,
                              ServiceSettingObj s, boolean isModal)
  {
    // Edit case: the pane receives the caller's object itself, so both arguments must be non-null,
    // as asserted.
    super(parent, editDialogTitle, isModal);

    Assert.isTrue(propManager != null);
    Assert.isTrue(s != null);

    // set panel
    panelMain = new ServiceSettingPane(propManager, s);

    ///////////
    // Layout
    ///////////
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
  }

  /////////////////////////////////
  //  Constructors for dialog
  /////////////////////////////////
  public ServiceSettingDialog(Dialog parent, IPropertyManager propManager,
                              boolean isModal)
  {
    // Same as the Frame add constructor, for a dialog owner.
    super(parent, addDialogTitle, isModal);

    Assert.isTrue(propManager != null);
    ServiceSettingObj inputObj = new ServiceSettingObj(); 
    inputObj.setServerPort(0);

    // set panel
    panelMain = new ServiceSettingPane(propManager, inputObj);

    ///////////
    // Layout
    ///////////
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
  }

  public ServiceSettingDialog(Dialog parent, IPropertyManager propManager,
                              ServiceSettingObj  s, boolean isModal)
  {
    // Same as the Frame edit constructor, for a dialog owner.
    super(parent, editDialogTitle, isModal);

    Assert.isTrue(propManager != null);
    Assert.isTrue(s != null);

    // set panel
    panelMain = new ServiceSettingPane(propManager, s);

    ///////////
    // Layout
    ///////////
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
  }
  // public methods

  @Override
  public Object getUserObject()
  {
    // This delegates to the pane instead of storing a result, so the value reflects the pane's
    // state at the time of the call.
    return panelMain.getUserObject();
  }

}
