/*
 * Shows a dialog that wraps a VLANConfigPane and a button panel to create or edit a VLAN
 * interface. It is given the existing interfaces, bridges, VLANs and link aggregations, which the
 * pane uses. The static block sets a default title and then tries the localized one, logging any
 * failure so class loading still succeeds. Each constructor passes an empty title to the base
 * class and then calls createContents. That method sets the title, builds the pane and buttons,
 * initializes the base dialog, sizes and packs it, and applies the permission check. After
 * construction, getVLAN reads the pane's current state and setValues repopulates it.
 */
package com.oblato.vpm.ui.config.vlan;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class VLANConfigDialog 
  extends 
    CommonPropDialog 
  implements
    CheckPermission {

  private static Logger logger = Logger.getLogger(VLANConfigDialog.class);       
  
  /* Localization */
  static final String resourceFile = "com.oblato.vpm.ui.config.vlan.Resource";
  /**
   * Public because other classes in this package read their localized messages from this same
   * bundle. It is initialized before the static block runs, since static initializers execute in
   * text order.
   */
  public static ResourceBundle res = WgResourceBundleLoader.getBundle(resourceFile);
  /**
   * Starts empty, and resourceDefaults replaces it during class initialization.
   */
  private static String title = "";
  static {
    try {
      resourceDefaults();
      initLocalization();
    }catch (Throwable t){
      // Catching Throwable here keeps a resource problem from failing class initialization, so the
      // title keeps whatever value was last assigned.
      logger.error(t.getMessage(), t);
    }
  }

  private VLANConfigPane configPanel = null;
  private UtilButtonPanel buttonPanel = null;

/* @semantics Initializes or re-initializes resourced defaults. */
  private static void resourceDefaults() {

    // Panel general items
    title = "VLAN Configuration";

  }

/* @semantics Re-initializes resourced defaults with localization. */
  private static void initLocalization() {
    try {
      String value = null;
      value = LocalizeUtils.getResStr(res, "VLANConfigDialog.ui.TITLE");
      // A null result keeps the English default "VLAN Configuration".
      if (value != null) { title = value; }	
    }catch (Throwable t){
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
  
  public VLANConfigDialog(Frame parent, 
                                IPropertyManager manager, 
                                InterfaceObj[] interfaces,
                                BridgeIfObj [] bridges,
                                VLANIfObj [] vlans,
                                LAIfObj [] linkAggres,
                                VLANIfObj data, 
                                boolean isNewVlan, 
                                boolean bViewOnly,
                                boolean modal) {
    // The empty title is a placeholder, and createContents sets the real one.
    super(parent, "", modal);
    createContents(manager,
                   interfaces,
                   bridges,
                   vlans,
                   linkAggres,
                   data, isNewVlan,
                   bViewOnly);
  } // eof VLANConfigDialog()
    
  public VLANConfigDialog(Dialog parent, 
                                IPropertyManager manager, 
                                InterfaceObj[] interfaces,
                                BridgeIfObj [] bridges,
                                VLANIfObj [] vlans,
                                LAIfObj [] linkAggres,                                
                                VLANIfObj data, 
                                boolean isNewVlan, 
                                boolean bViewOnly,
                                boolean modal) {
    super(parent, "", modal);
    createContents(manager,
                   interfaces,
                   bridges,
                   vlans,
                   linkAggres,
                   data, isNewVlan,
                   bViewOnly);                                        
  } // eof VLANConfigDialog()
   
  /**
   * Builds the dialog contents and applies the permissions.
   */
  private void createContents(IPropertyManager manager, 
                              InterfaceObj[] interfaces,
                              BridgeIfObj [] bridges,
                              VLANIfObj [] vlans,
                              LAIfObj [] linkAggres,                              
                              VLANIfObj data, 
                              boolean isNewVlan, 
                              boolean bViewOnly) {

    /* @semantics set dialog params */
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    int mask = 11;
    this.buttonPanel = new UtilButtonPanel(mask);
    // Takes the static title, which is either localized or the default.
    this.setTitle(VLANConfigDialog.title);
    // Inner panel content for the dialog
    this.configPanel = new VLANConfigPane(manager, interfaces, bridges, vlans, linkAggres, data, isNewVlan, bViewOnly);
    // The focus component comes from the pane, so the pane must be constructed before this call.
    super.setFirstFocusComponent(this.configPanel.getFirstFocusComponent());
    super.initialize(this.configPanel, this.buttonPanel, false);
    // Use a smaller preferred size on screens below 1024x1000
    Dimension dim = Toolkit.getDefaultToolkit ().getScreenSize ();       
    // For example, a 1366x768 screen has a height below 1000, so the dialog prefers 675x625. A
    // 1920x1080 screen keeps the size computed from the pane.
    if ( dim.getWidth() < 1024 || dim.getHeight() < 1000) {
      this.setPreferredSize(new Dimension(675, 625));
    }
    // pack runs after the preferred size is set, so the smaller size takes effect on small
    // screens.
    super.pack();
    // The check runs last because it disables the OK button and the pane, which must already
    // exist.
    checkPermissions(manager);    
  }
 
  @Override
  public void checkPermissions(IPropertyManager manager, Object objData) {
    // objData is ignored, and the check depends only on the manager.
    checkPermissions(manager);    
  }  
  
  @Override
  public void checkPermissions(IPropertyManager manager) {
    VPMPermissionManager pmm;
    int nPermission;

    try {
      // This assumes the manager is a DefaultPropertyManager. Any other type throws a
      // ClassCastException, which the catch below logs, and the dialog keeps the state it was
      // built with.
      pmm = (VPMPermissionManager) ((DefaultPropertyManager) manager).getPermissionManager();
      nPermission = pmm.getPermission(206);
      // A permission value of 1 makes the dialog view-only, and the next lines also disable OK and
      // the pane. Any other value calls setViewOnly(false) and leaves the controls as the
      // constructor set them, including a pane built with bViewOnly.
      this.setViewOnly(1 == nPermission); 
      if (1 == nPermission) {
       this.buttonPanel.getOkButton().setEnabled(false);
       this.configPanel.setGUIEnabled(false);
      }
    }catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }        
  }
  
  /** 
  * Retrieves the current state of the bean
  * 
  * @return the VLANIfObj with the VLAN attributes
  */ 
  public VLANIfObj getVLAN() {
    // Returns the pane's current field state. configPanel is always set by the constructors, so
    // this is only valid after construction.
    return (this.configPanel.getVLAN());
  } // eof getVLAN()
  
  
  /**
  * set the property for the bean
  */
  public void setValues(InterfaceObj[] interfaces,
                        BridgeIfObj [] bridges,
                        VLANIfObj [] vlans,
                        LAIfObj [] linkAggres,
                        VLANIfObj vlanIfObj, 
                        boolean bIsEdit) {
    // Delegates to the pane, and bIsEdit tells it whether vlanIfObj is an existing entry being
    // edited.
    this.configPanel.populateValues(interfaces, bridges, vlans, linkAggres, vlanIfObj, bIsEdit);
  } // eof setValues()
                               
} // eof VLANConfigDialog
