package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>Title: SetupFireboxUserDialog.java</p>
 * <p>Description: dialog for setting up Firebox user account.</p>
 */
public class SetupFireboxUserDialog extends CommonPropDialog {
	// For debugging
	static Logger logger = Logger.getLogger(SetupFireboxUserDialog.class);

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
  private static String setupFireboxUserDialogTitle = "Setup Firebox User";

	/** The main panel */
	private SetupFireboxUserPane panelMain       = null;
  
	/** The main panel for buttons */
  private UtilButtonPanel      panelButton     = new UtilButtonPanel(11);  
  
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
	 * Construct with parent frame, and modal flag.
	 * @param parent Parent frame
	 * @param config The property manager instance
	 * @param fireboxList The Fireboxes list
   * @param groupList The Firebox groups list
   * @param fireboxPortsMap The map of the Firebox name and the corresponding VPN and RADIUS ports
   * @param allUserList The list of all Firebox accounts
	 * @param modal Modal flag
	 * @param viewOnly The flag to indicate the page is for creating user or only viewing)
	 */	
	public SetupFireboxUserDialog(Frame parent, IPropertyManager config, ArrayList fireboxList,  ArrayList groupList, 
	                       HashMap<String, Integer[]> fireboxPortsMap, ArrayList allUserList, boolean modal, boolean viewOnly) 
  {
	  // Unlike SetupFireboxGroupDialog, modal comes before viewOnly here. Swapping the two
	  // booleans at a call site still compiles.
	  super(parent, setupFireboxUserDialogTitle, modal);

	  //create the  panel and initialize
	  panelMain = new SetupFireboxUserPane(config, fireboxList, groupList, fireboxPortsMap, allUserList, null, viewOnly);
    // initialize receives the pane built just above, so panelMain must exist first.
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    // This reads the view-only flag back from the pane, so it must run after the pane is built.
    initializeState();
	}
  
  /**
   * Construct with parent frame, existing account, and modal flag.
   * @param parent Parent frame
   * @param config The property manager instance
   * @param fireboxList The Fireboxes list
   * @param groupList The Firebox groups list
   * @param fireboxPortsMap The map of the Firebox name and the corresponding VPN and RADIUS ports
   * @param allUserList The list of all Firebox accounts
   * @param user The existing user account to fill the panel with, can be null
   * @param modal Modal flag
   * @param viewOnly The flag to indicate the page is for creating user or only viewing)
   */ 
  public SetupFireboxUserDialog(Frame parent, IPropertyManager config, ArrayList fireboxList,  ArrayList groupList, 
                         HashMap<String, Integer[]> fireboxPortsMap, ArrayList allUserList, AccountObj user,
                         boolean modal, boolean viewOnly) 
  {
    // A null user gives the same empty pane as the constructor without an account.
    super(parent, setupFireboxUserDialogTitle, modal);

    //create the  panel and initialize
    panelMain = new SetupFireboxUserPane(config, fireboxList, groupList, fireboxPortsMap, allUserList, user, viewOnly);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    initializeState();
  }
	
	/**
	 * Construct with parent dialog, and modal flag.
	 * @param parent Parent dialog
   * @param config The property manager instance
   * @param fireboxList The Fireboxes list
   * @param groupList The Firebox groups list
   * @param fireboxPortsMap The map of the Firebox name and the corresponding VPN and RADIUS ports
   * @param allUserList The list of all Firebox accounts
   * @param modal Modal flag
   * @param viewOnly The flag to indicate the page is for creating user or only viewing)
	 */	
	public SetupFireboxUserDialog(Dialog parent, IPropertyManager config, ArrayList fireboxList,  ArrayList groupList, 
	                       HashMap<String, Integer[]> fireboxPortsMap, ArrayList allUserList, boolean modal, boolean viewOnly) 
  {
	  super(parent, setupFireboxUserDialogTitle, modal);

	  //create the  panel and initialize
	  panelMain = new SetupFireboxUserPane(config, fireboxList, groupList, fireboxPortsMap, allUserList, null, viewOnly);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    initializeState();
  }
  
  /**
   * Construct with parent dialog, existing account, and modal flag.
   * @param parent Parent dialog
   * @param config The property manager instance
   * @param fireboxList The Fireboxes list
   * @param groupList The Firebox groups list
   * @param fireboxPortsMap The map of the Firebox name and the corresponding VPN and RADIUS ports
   * @param allUserList The list of all Firebox accounts
   * @param user The existing user account to fill the panel with, can be null
   * @param modal Modal flag
   * @param viewOnly The flag to indicate the page is for creating user or only viewing)
   */ 
  public SetupFireboxUserDialog(Dialog parent, IPropertyManager config, ArrayList fireboxList,  ArrayList groupList, 
                         HashMap<String, Integer[]> fireboxPortsMap, ArrayList allUserList, AccountObj user, 
                         boolean modal, boolean viewOnly)
  {
    super(parent, setupFireboxUserDialogTitle, modal);

    //create the  panel and initialize
    panelMain = new SetupFireboxUserPane(config, fireboxList, groupList, fireboxPortsMap, allUserList, user, viewOnly);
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
  	SetupFireboxUserDialog.setupFireboxUserDialogTitle = "Setup Firebox User";
  }
	
	/**
	 * Initialize the resource values to component GUI.
	 */
  private static void initLocalization() {
  	String value = null;
  	try {
     	// The key is looked up exactly as written here. Without a non-null result the default
     	// title stays.
     	value = LocalizeUtils.getResStr(SetupFireboxUserDialog.res, "SetupFireboxUserDialog.ui.setupFireboxUserDialogTilte");
     	if (value != null) {
     		SetupFireboxUserDialog.setupFireboxUserDialogTitle = value;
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
    // In view-only mode OK is disabled so the account cannot be committed through it. Nothing here
    // re-enables it.
    if(panelMain.isViewOnly()){
      panelButton.getOkButton().setEnabled(false);
    }
  }
}
