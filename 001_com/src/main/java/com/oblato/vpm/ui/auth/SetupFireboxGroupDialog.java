package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>Title: SetupFireboxGroupDialog.java</p>
 * <p>Description: dialog for setting up Firebox group.</p>
 */
public class SetupFireboxGroupDialog extends CommonPropDialog {
	// For debugging
	static Logger logger = Logger.getLogger(SetupFireboxGroupDialog.class);

  /** Resource Files	 */
	final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";

  // ************************************************************************
  //  Constants
  // ************************************************************************
  /** Content Resources */
  static ResourceBundle res = null;
	
  // ************************************************************************
  //  Class Variables
  // ************************************************************************
	/** Default Dialog Title */
  private static String setupFireboxGroupDialogTitle = "Setup Firebox Group";

	/** The main panel */
	private SetupFireboxGroupPane panelMain        = null;
  
	/** The main panel for buttons */
  private UtilButtonPanel       panelButton      = new UtilButtonPanel(11);
  
  // ************************************************************************
  //  Static Data Model
  // ************************************************************************
  /**  Load message properties */
  static {
    // The default title is set first so it survives a failed bundle load. The catch only logs the
    // failure.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable ex) {
      logger.error(ex.getMessage(), ex);
    }
  }

  // ************************************************************************
  //  Constructors
  // ************************************************************************
	/**
	 * Construct with parent frame, fireboxList, empty group,  and modal flag.
	 * @param parent Parent frame
	 * @param config The property manager instance
	 * @param fireboxList The Firebox list
   * @param fireboxPortsMap The map of the Firebox name and the corresponding VPN and RADIUS ports
	 * @param groupNames The list of current group names
	 * @param viewOnly The flag if the dilog is for view only
	 * @param modal Modal flag
	 */	
	public SetupFireboxGroupDialog(Frame parent, IPropertyManager config, ArrayList fireboxList,
	                               HashMap<String, Integer[]> fireboxPortsMap, 
	                               ArrayList groupNames, boolean viewOnly, boolean modal) 
  {
	  // The title is taken from the static initializer, which has already run.
	  super(parent, setupFireboxGroupDialogTitle, modal);

	  //create the  panel and initialize
	  panelMain = new SetupFireboxGroupPane(config, fireboxList, fireboxPortsMap, groupNames, null, viewOnly);
    // initialize receives the pane built just above, so panelMain must be created before this
    // call.
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    // This must follow the pane's creation because it asks the pane, not the viewOnly argument,
    // whether the dialog is view only.
    initializeState();
	}
	
	/**
	 * Construct with parent frame, fireboxList, existing group,  and modal flag.
   * @param parent Parent frame
   * @param config The property manager instance
   * @param fireboxList The Firebox list
   * @param fireboxPortsMap The map of the Firebox name and the corresponding VPN and RADIUS ports
   * @param groupNames The list of current group names
   * @param group the existing group to fill the dialog with, can be null
   * @param viewOnly The flag if the dilog is for view only
   * @param modal Modal flag
	 */	
  public SetupFireboxGroupDialog(Frame parent, IPropertyManager config, ArrayList fireboxList,
                                 HashMap<String, Integer[]> fireboxPortsMap, 
                                 ArrayList groupNames, FireboxGroupObj group,
                                 boolean viewOnly, boolean modal) 
  {
    // A null group gives the same empty pane as the constructor without a group.
    super(parent, setupFireboxGroupDialogTitle, modal);

    //create the  panel and initialize
    panelMain = new SetupFireboxGroupPane(config, fireboxList, fireboxPortsMap, groupNames, group, viewOnly);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    initializeState();
  }
	
	/**
   * Construct with parent dialog, fireboxList, empty group,  and modal flag.
   * @param parent Parent dialog
   * @param config The property manager instance
   * @param fireboxList The Firebox list
   * @param fireboxPortsMap The map of the Firebox name and the corresponding VPN and RADIUS ports
   * @param groupNames The list of current group names
   * @param viewOnly The flag if the dilog is for view only
   * @param modal Modal flag
   */ 
  public SetupFireboxGroupDialog(Dialog parent, IPropertyManager config, ArrayList fireboxList,
                                 HashMap<String, Integer[]> fireboxPortsMap, 
                                 ArrayList groupNames, boolean viewOnly, boolean modal) 
  {
    super(parent, setupFireboxGroupDialogTitle, modal);

    //create the  panel and initialize
    panelMain = new SetupFireboxGroupPane(config, fireboxList, fireboxPortsMap, groupNames, null, viewOnly);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    initializeState();
  }
  
  /**
   * Construct with parent dialog, fireboxList, existing group,  and modal flag.
   * @param parent Parent dialog
   * @param config The property manager instance
   * @param fireboxList The Firebox list
   * @param fireboxPortsMap The map of the Firebox name and the corresponding VPN and RADIUS ports
   * @param groupNames The list of current group names
   * @param group the existing group to fill the dialog with, can be null
   * @param viewOnly The flag if the dilog is for view only
   * @param modal Modal flag
   */ 
  public SetupFireboxGroupDialog(Dialog parent, IPropertyManager config, ArrayList fireboxList,
                                 HashMap<String, Integer[]> fireboxPortsMap, 
                                 ArrayList groupNames, FireboxGroupObj group,
                                 boolean viewOnly, boolean modal) 
  {
    super(parent, setupFireboxGroupDialogTitle, modal);

    //create the  panel and initialize
    panelMain = new SetupFireboxGroupPane(config, fireboxList, fireboxPortsMap, groupNames, group, viewOnly);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    initializeState();
  }
  
  // ************************************************************************
  //  Privat Methods
  // ************************************************************************
	/**
	 * Set default values to resources.
	 */
  private static void resourceDefaults() {
  	// This is the same value as the field default. It is reapplied so the title is set before
  	// localization runs.
  	SetupFireboxGroupDialog.setupFireboxGroupDialogTitle = "Setup Firebox Group";
  }
	
	/**
	 * Initialize the resource values to component GUI.
	 */
  private static void initLocalization() {
  	String value = null;
  	try {
     	// The localized title replaces the default only when the lookup returns non-null.
     	value = LocalizeUtils.getResStr(SetupFireboxGroupDialog.res, "SetupFireboxGroupDialog.ui.setupFireboxGroupDialogTitle");
     	if (value != null) {
     		SetupFireboxGroupDialog.setupFireboxGroupDialogTitle = value;
     	}
    }
    catch (Throwable ex) {
      // ignore any invalid resource
    	ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }
  
  /**
   * Initialize the button state
   */
  private void initializeState(){
    // In view-only mode OK is disabled so the pane's values cannot be committed through it.
    // Nothing here re-enables it.
    if(panelMain.isViewOnly()){
      panelButton.getOkButton().setEnabled(false);
    }
  }
}
