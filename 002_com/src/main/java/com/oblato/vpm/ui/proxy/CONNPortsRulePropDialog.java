/*
 * Shows a dialog for a connection-ports rule, built around a CONNPortsRulePropPane and a button
 * panel, with one constructor for a Frame owner and one for a Dialog owner. Both constructors
 * require a non-null name list and rule object, set the title to an action word followed by the
 * rule word, build the pane from the same arguments and pass it to CommonPropDialog.initialize.
 * getUserObject returns whatever object the pane currently holds.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ConnPortsRule;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class CONNPortsRulePropDialog extends CommonPropDialog {
	
	static Logger logger = Logger.getLogger(CONNPortsRulePropDialog.class);


	static final String resourceFile	= "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res			= null;

	// custom resources
	
	private static String title					= null;
	private static String editDialogTitle		= null;
	private static String cloneDialogTitle		= null;
	private static String newDialogTitle		= null;

    // reading raw text from resource properties incase there are problems reading bundle.
    static {
    	// Defaults are assigned before the bundle is loaded, so every title word is non-null even
    	// if loading fails.
    	try {		
	        resourceDefaults();
	        res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.proxy.Resource");
	        initLocalization();
    	} catch(Throwable ex) {
    		logger.error(ex.getMessage(), ex);
    	}
    }


	// Text displayed in dialog.
	private String  TITLE          = title;

	// this dialog's main panel.
	private CONNPortsRulePropPane panelMain               = null;
	private UtilButtonPanel       panelButton             = new UtilButtonPanel(11);

	public CONNPortsRulePropDialog(Frame parent, IPropertyManager mgr, ArrayList existingNameList, boolean isEdit, boolean isClone, ConnPortsRule userObj, boolean isAuditorAdmin, boolean modal) {
		super(parent, "", modal);
		// Both arguments are passed on to the pane, and neither may be null.
		Assert.isTrue(existingNameList != null);
		Assert.isTrue(userObj          != null);
        // Set dialog title
        
        if(!isEdit) {
			super.setTitle(editDialogTitle + " " + TITLE);
		} else if(isClone)	{
			super.setTitle(cloneDialogTitle + " " + TITLE);
		} else {
			super.setTitle(newDialogTitle + " " + TITLE);
	    } 

		// isClone only affects the title; the pane receives isEdit and isAuditorAdmin along with
		// the manager, the name list and the rule.
		panelMain = new CONNPortsRulePropPane(mgr, existingNameList, userObj, isEdit, isAuditorAdmin);
        super.initialize(panelMain, panelButton, false);
        // The dialog can be resized after the pane and buttons are in place.
        super.setResizable(true);
	}

	public CONNPortsRulePropDialog(Dialog parent, IPropertyManager mgr, ArrayList existingNameList, boolean isEdit, boolean isClone, ConnPortsRule userObj, boolean isAuditorAdmin, boolean modal) {
		// Same steps as the Frame constructor, for a dialog whose owner is another dialog.
		super(parent, "", modal);
		Assert.isTrue(existingNameList != null);
		Assert.isTrue(userObj          != null);
		
		// Set dialog title
        if(!isEdit) {
			super.setTitle(editDialogTitle + " " + TITLE);
		} else if(isClone)	{
			super.setTitle(cloneDialogTitle + " " + TITLE);
		} else {
			super.setTitle(newDialogTitle + " " + TITLE);
	    } 

		panelMain = new CONNPortsRulePropPane(mgr, existingNameList, userObj, isEdit, isAuditorAdmin);
        super.initialize(panelMain, panelButton, false); 
        super.setResizable(true);
	}

	/**
	 * Gets the user object of the main panel. 
	 * @return Object  
	 */
	public Object getUserObject() {
		// Delegates to the pane, which holds the rule being edited.
		return panelMain.getUserObject();
	}                

    private static void resourceDefaults() {	
    			
    	title					= "Rule";
		editDialogTitle			= "Edit"; 
		cloneDialogTitle		= "Clone"; 
		newDialogTitle			= "New";

	}
	
	private static void initLocalization() {
    	try {
			String localizedStr 	= null;		
			
			// The rule word comes from key ui.ruleTitle; the other three keys match their field
			// names.
			localizedStr = LocalizeUtils.getResStr(res, "ui.ruleTitle");
			if (localizedStr != null)
				title = localizedStr;
		
			localizedStr = LocalizeUtils.getResStr(res, "ui.editDialogTitle");
			if (localizedStr != null)
				editDialogTitle = localizedStr;
	
			localizedStr = LocalizeUtils.getResStr(res, "ui.cloneDialogTitle");
			if (localizedStr != null)			
				cloneDialogTitle = localizedStr;
				
			localizedStr = LocalizeUtils.getResStr(res, "ui.newDialogTitle");
			if (localizedStr != null)			
				newDialogTitle = localizedStr;
				
		}
		catch(Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
    }

} // End class CONNPortsRulePropDialog
