/*
 * Dialog that shows a policy template (ServiceObj) in a ServicePropPane, with a button panel, for
 * viewing an existing template, cloning one or creating a new one. The full constructors choose
 * the title and the object handed to the pane from two flags. isEditMode false means an existing
 * object, titled as predefined when it is a built-in service. isEditMode true with isCloneMode
 * makes an unnamed, non-predefined copy, and isEditMode true alone starts from a fresh template
 * named NewTemplate. The shorter constructors fix these flags for the new and existing cases, and
 * layout is left to CommonPropDialog.initialize.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ServicePropDialog extends CommonPropDialog
{
  static Logger logger = Logger.getLogger(ServicePropDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.Resource";
  static ResourceBundle res = null;
  /**
   * These are static because they are looked up once at class load and shared by every instance.
   * Each keeps its English default unless the bundle supplies a non-null text.
   */
  private static String predefinedTitle = null;
  private static String editDialogTitle = null;
  private static String cloneDialogTitle = null;
  private static String newDialogTitle = null;

  private ServicePropPane panelMain = null;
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
    predefinedTitle = "Policy Template (predefined)";
    editDialogTitle = "Edit Policy Template";
    cloneDialogTitle = "Clone Policy Template";
    newDialogTitle = "New Policy Template";
  }

  private static void initLocalization()
  {
    try
    {
      String ret = LocalizeUtils.getResStr(res, "ServicePropDialog.ui.predefinedDialogTitle");
      if (ret != null)
        predefinedTitle = ret;
      ret = LocalizeUtils.getResStr(res, "ServicePropDialog.ui.editDialogTitle");
      if (ret != null)
        editDialogTitle = ret;
      ret = LocalizeUtils.getResStr(res, "ServicePropDialog.ui.cloneDialogTitle");
      if (ret != null)
        cloneDialogTitle = ret;
      ret = LocalizeUtils.getResStr(res, "ServicePropDialog.ui.newDialogTitle");
      if (ret != null)
        newDialogTitle = ret;
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }


  /** Constructor for new, cloned, predefined and existing services */
  public ServicePropDialog(Frame parent, IPropertyManager propManager,
    ArrayList ostList, boolean isEditMode, boolean isCloneMode, ServiceObj svcObj,
    boolean isModal)
  {
    // The title starts empty because it depends on the mode, which is only worked out after the
    // superclass constructor has run.
    super(parent, "", isModal);

    //////////////////////////////
    // Init UI with input object
    //////////////////////////////
    Assert.isTrue(propManager != null);
    String title;
    boolean isPredefined;
    ServiceObj inputObj = null;
    // isEditMode false is the existing-object case, and the assertion requires svcObj only here.
    // The clone branch also dereferences svcObj, so it needs a non-null one too.
    if (!isEditMode) {
      // predefined or existing service
      Assert.isTrue(svcObj != null);
      // The caller's own object goes to the pane, unlike the clone path, which hands over a copy.
      inputObj = svcObj;
      isPredefined = false;
      if (svcObj.isBuiltinService())
        isPredefined = true;

      if (isPredefined)
        title = predefinedTitle;
      else
        title = editDialogTitle;
      super.setTitle(title);
    } else if (isCloneMode) {
      // clone
      title = cloneDialogTitle;
      super.setTitle(title);
      // The copy gets an empty name, loses predefined status, and has its property reset to 0, so
      // it starts unnamed and not predefined.
      inputObj = (ServiceObj)svcObj.clone();
      inputObj.setName("");
      inputObj.setPredefined(false);
      inputObj.setProperty(0);
    } else {
      // new service
      title = newDialogTitle;
      super.setTitle(title);
      inputObj = new ServiceObj("NewTemplate", "", false);
    }
    // set panel
    panelMain = new ServicePropPane(propManager, ostList, inputObj, isEditMode);

    ///////////
    // Layout
    ///////////
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
  }
  
  /**
   * New-template shortcut: isEditMode true, no cloning and no source object.
   */
  public ServicePropDialog(Frame parent, IPropertyManager propManager,
		    ArrayList ostList, boolean isModal) {
	  this(parent, propManager, ostList, true, false, null, isModal);
  }
  
  /**
   * Existing-object shortcut: isEditMode false with the given svcObj, which must be non-null.
   */
  public ServicePropDialog(Frame parent, IPropertyManager propManager,
		    ArrayList ostList, ServiceObj svcObj, boolean isModal){
	  this(parent, propManager, ostList, false, false, svcObj, isModal);
  }
  /** Constructor for new, cloned, predefined and existing services */
  public ServicePropDialog(Dialog parent, IPropertyManager propManager,
    ArrayList ostList, boolean isEditMode, boolean isCloneMode, ServiceObj svcObj,
    boolean isModal)
  {
    // Same mode handling as the Frame constructor, for a dialog owner.
    super(parent, "", isModal);

    //////////////////////////////
    // Init UI with input object
    //////////////////////////////
    Assert.isTrue(propManager != null);
    String title;
    boolean isPredefined;
    ServiceObj inputObj = null;
    if (!isEditMode) {
      // predefined or existing service
      Assert.isTrue(svcObj != null);
      inputObj = svcObj;
      isPredefined = false;
      if (svcObj.isBuiltinService())
        isPredefined = true;

      if (isPredefined)
        title = predefinedTitle;
      else
        title = editDialogTitle;
      super.setTitle(title);
    } else if (isCloneMode) {
      // clone
      title = cloneDialogTitle;
      super.setTitle(title);
      inputObj = (ServiceObj)svcObj.clone();
      inputObj.setName("");
      inputObj.setPredefined(false);
      inputObj.setProperty(0);
    } else {
      // new service
      title = newDialogTitle;
      super.setTitle(title);
      inputObj = new ServiceObj("NewTemplate", "", false);
    }
    // set panel
    panelMain = new ServicePropPane(propManager, ostList, inputObj, isEditMode);

    ///////////
    // Layout
    ///////////
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
  }
  public ServicePropDialog(Dialog parent, IPropertyManager propManager,
	    ArrayList ostList, boolean isModal)
  {
	  // New-template shortcut for a dialog owner.
	  this(parent, propManager, ostList, true, false, null, isModal);

  }
  public ServicePropDialog(Dialog parent, IPropertyManager propManager,
		    ArrayList ostList, ServiceObj svcObj, boolean isModal) 
  {
	  // Existing-object shortcut for a dialog owner; svcObj must be non-null.
	  this(parent, propManager, ostList, false, false, svcObj, isModal);
  }
  //  test harness
  public static void main(String[] args)
  {
    // Opens a new-template dialog with no owner, a fresh VPMPropertyManager and a null ostList.
    // Because the dialog is modal, setVisible returns only after it closes; the return code is
    // then printed and the JVM exits.
    try
    {
      UIUtils.fixDisplayJDK1_4();

      VPMPropertyManager pm = new VPMPropertyManager();
      ServicePropDialog dlg = new ServicePropDialog((Frame)null, pm, null, true);
      dlg.setVisible(true);
      System.out.println("==> ret code: " + dlg.getReturnCode());
      System.exit(0);
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
    }
  }

}
