/*
 * Dialog for picking users or groups. It hosts an AddUserPane built from a property manager and a
 * user-type value, and relabels the OK button with a localized select text. Constructors exist for
 * Frame and Dialog parents, and the shorter ones pass 31 as the user-type value. The window is not
 * resizable.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddUserDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(AddUserDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res = null;	
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch (Throwable e) {
            logger.error(e.getMessage(), e);
		}
	}	
	
	private AddUserPane 	panelMain = null;
	private UtilButtonPanel	panelButton = new UtilButtonPanel(3);
	
	public AddUserDialog (
			Frame parent,
			IPropertyManager pm,
			int userTypes,
			boolean modal
	){
		super(parent, AddUserDialogTitle, modal);
		// The label comes from the static selectBtn, which is already localized or defaulted when
		// the class loads.
		panelButton.getOkButton().setText(selectBtn);
		panelMain = new AddUserPane(pm, userTypes);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(false);				
	}
	
	public AddUserDialog (
			Frame parent,
			IPropertyManager pm,
			boolean modal
	){
		// Delegates to the full constructor, so the relabeling and pane setup happen in one place.
		this(parent, pm, 31, modal);				
	}

	public AddUserDialog (
			Dialog parent,
			IPropertyManager pm,
			int userTypes,
			boolean modal
	){
		super(parent, AddUserDialogTitle, modal);
		panelButton.getOkButton().setText(selectBtn);
		panelMain = new AddUserPane(pm, userTypes);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(false);				
	}
	
	public AddUserDialog (
			Dialog parent,
			IPropertyManager pm,
			boolean modal
	){
		this(parent, pm, 31, modal);				
	}
	
	private static String selectBtn;
	private static String AddUserDialogTitle;

	private static void resourceDefaults() {
		selectBtn = "Select";
		AddUserDialogTitle = "Add Authorized Users or Groups";
	}
	
	/**
	 * Each key is looked up separately, so a missing title key keeps the default title but still
	 * applies a localized button label. A thrown error skips any lookup after it.
	 */
	private static void initLocalization() {
		try {
			String tmp = LocalizeUtils.getResStr(res, "AddUserDialog.ui.selectBtn");
			if (tmp != null) {
				selectBtn = tmp;
			}		
			tmp = LocalizeUtils.getResStr(res, "AddUserDialog.ui.AddUserDialogTitle");
			if (tmp != null) {
				AddUserDialogTitle = tmp;
			}	
		}catch (Throwable e) {
			e.printStackTrace();
            logger.error(e.getMessage(), e);
		}		
	}
	
}
