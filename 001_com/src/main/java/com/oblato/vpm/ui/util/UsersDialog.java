/*
 * Builds a resizable dialog around a UsersPane that edits a list of users or groups, with only OK
 * and Cancel buttons, owned by either a Frame or a Dialog. The two constructors differ only in
 * owner type. The title comes from a static field: the static block sets a default, then overrides
 * it from the resource bundle. Static initialization finishes before any constructor runs, so the
 * super call already sees the final title.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class UsersDialog extends CommonPropDialog {
	
	static Logger logger = Logger.getLogger(UsersDialog.class);
	
	final static String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res =  null;

	private UsersPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(UtilButtonPanel.BTN_OK | UtilButtonPanel.BTN_CANCEL);
	
	private static String usersGroupsDialogTitle;

	// //////////////////////////////////////////////////////////////////////////
	// Constructors
	// //////////////////////////////////////////////////////////////////////////
	public UsersDialog(Frame frame, IPropertyManager p, ArrayList usersOrGroupsList, boolean modal) {
		// The title is read from the static field, which already holds the default or the
		// localized value.
		super(frame, usersGroupsDialogTitle, modal);
		// Only the property manager is checked here; UsersPane asserts that the list is non-null.
		Assert.isTrue(p != null);
		panelMain = new UsersPane(p, usersOrGroupsList);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
	}
	
	public UsersDialog(Dialog dialog, IPropertyManager p, ArrayList usersOrGroupsList, boolean modal) {
		super(dialog, usersGroupsDialogTitle, modal);
		Assert.isTrue(p != null);
		panelMain = new UsersPane(p, usersOrGroupsList);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
	}
	
	static {
		try {
			resourceDefaults();
			// Defaults are set before the bundle loads, so a failure here is logged and the dialog
			// keeps its default title.
			res = WgResourceBundleLoader.getBundle( resourceFile );
			
			// Change default values of resources if found in Resource file
			initLocalization();
		} catch ( Throwable t ) { 
			logger.error( t.getMessage(), t );
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// Resource set-up methods
	//////////////////////////////////////////////////////////////////////////////
	private static void resourceDefaults() {
		// Used as dialog title
		usersGroupsDialogTitle = "Users/Groups";
	}
	
	private static void initLocalization() {
		String resValue;
		
		try { 
			// Used as title for the dialog window
			resValue = LocalizeUtils.getResStr(res, "UsersDialog.ui.usersGroupsDialogTitle");
			// Only a non-null resource value replaces the default.
			if ( resValue != null )	usersGroupsDialogTitle = resValue;
		} catch (Throwable t) { 
			t.printStackTrace(); 
			logger.error( t.getMessage(), t );
		}
	}

}
