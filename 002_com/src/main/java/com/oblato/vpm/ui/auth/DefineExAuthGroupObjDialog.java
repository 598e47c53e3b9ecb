/*
 * Hosts a DefineExAuthGroupObjPane inside a standard property dialog with a UtilButtonPanel, to
 * add or edit a user or group entry. Six constructors cover a Frame or a Dialog parent, each in
 * three cases. The cases are editing an existing AuthGroupObjUI, adding a new one, and adding with
 * the noGroups and noAuthServer flags passed on to the pane. Each constructor builds the pane,
 * hands it with the button panel to the inherited initialize, and makes the dialog resizable; the
 * titles come from static texts loaded once per class.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class represents a dialog for displaying and editing a Authentication
 * Server Group
 *
 */
@SuppressWarnings("serial")

public class DefineExAuthGroupObjDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(DefineExAuthGroupObjDialog.class);
	
	 
	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource" ;
	static ResourceBundle res = null;
	
	/**
	 * Defaults go in first, so both titles are set even if the bundle fails to load.
	 */
	static
	{
	  try {
		resourceDefaults();
		res = WgResourceBundleLoader.getBundle(resourceFile);
		initLocalization();	
	  }
	  catch (Throwable ex) {
		  logger.error(ex.getMessage(), ex);
	  }
	};
	
	/**
	 * Edit constructors use editUserOrGroupTitle and add constructors addUserOrGroupTitle; both
	 * are static, so they are ready before any constructor's super call.
	 */
	private static String addUserOrGroupTitle;
	private static String editUserOrGroupTitle;
	
	/**
	 * The main panel.
	 */
	private DefineExAuthGroupObjPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel( 3 );
	
	/*---------------------------------
	 * Constructor.
	 *--------------------------------*/
	public DefineExAuthGroupObjDialog(Frame parent, IPropertyManager mgr, ArrayList users, AuthGroupObjUI authGroupUI, boolean modality) {
		// Editing: the pane receives the existing authGroupUI to display.
		super(parent, editUserOrGroupTitle, modality);

		// Instantiate main panel.
		panelMain = new DefineExAuthGroupObjPane(mgr, users, authGroupUI);

		// Initialize this panel.
		super.initialize( panelMain, panelButton, false);
		super.setResizable(true);
	}

	/**
	 * Adding: passes null to the pane in place of an existing group object.
	 */
	public DefineExAuthGroupObjDialog(Frame parent, IPropertyManager mgr, ArrayList users, boolean modality) {
		super(parent, addUserOrGroupTitle, modality);

		// Instantiate main panel.
		panelMain = new DefineExAuthGroupObjPane(mgr, users, null);

		// Initialize this panel.
		super.initialize( panelMain, panelButton, false);
		super.setResizable(true);
	}
	
	/**
	 * Adding with two extra flags that are forwarded unchanged to the pane's five-argument
	 * constructor.
	 */
	public DefineExAuthGroupObjDialog(Frame parent, IPropertyManager mgr, ArrayList users, boolean modality, boolean noGroups, boolean noAuthServer) {
		super(parent, addUserOrGroupTitle, modality);

		// Instantiate main panel.
		panelMain = new DefineExAuthGroupObjPane(mgr, users, null, noGroups, noAuthServer);

		// Initialize this panel.
		super.initialize( panelMain, panelButton, false);
		super.setResizable(true);
	}

	/**
	 * The same three cases as the Frame constructors, but owned by a Dialog.
	 */
	public DefineExAuthGroupObjDialog(Dialog parent, IPropertyManager mgr, ArrayList users, AuthGroupObjUI authGroupUI, boolean modality) {
        super(parent, editUserOrGroupTitle, modality);

        // Instantiate main panel.
        panelMain = new DefineExAuthGroupObjPane(mgr, users, authGroupUI);

        // Initialize this panel.
        super.initialize( panelMain, panelButton, false);
        super.setResizable(true);
	}

	public DefineExAuthGroupObjDialog(Dialog parent, IPropertyManager mgr, ArrayList users, boolean modality) {
		super(parent, addUserOrGroupTitle, modality);

		// Instantiate main panel.
		panelMain = new DefineExAuthGroupObjPane(mgr, users, null);

		// Initialize this panel.
		super.initialize( panelMain, panelButton, false);
		super.setResizable(true);
	}
	
	public DefineExAuthGroupObjDialog(Dialog parent, IPropertyManager mgr, ArrayList users, boolean modality, boolean noGroups, boolean noAuthServer) {
		super(parent, addUserOrGroupTitle, modality);

		// Instantiate main panel.
		panelMain = new DefineExAuthGroupObjPane(mgr, users, null, noGroups, noAuthServer);

		// Initialize this panel.
		super.initialize( panelMain, panelButton, false);
		super.setResizable(true);
	}

	private static void resourceDefaults() {
		addUserOrGroupTitle = "Add User or Group";
        editUserOrGroupTitle = "Edit User or Group";
	}
	
	/**
	 * Has its own catch, so a failed lookup is printed and logged here and any title not yet read
	 * keeps its default; the static block's catch is then not reached.
	 */
	private static void initLocalization() {
		
		try {
			String txt = null;

			// addUserOrGroupTitle
			txt = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjDialog.ui.addUserOrGroupTitle");
			if (txt != null)
				addUserOrGroupTitle = txt;

			// editUserOrGroupTitle
			txt = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjDialog.ui.editUserOrGroupTitle");
			if (txt != null)
				editUserOrGroupTitle = txt;

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
