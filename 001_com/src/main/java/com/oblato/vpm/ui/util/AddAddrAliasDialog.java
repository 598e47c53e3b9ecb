/*
 * Dialog that wraps an AddAddrAliasPane in the common property dialog, with one constructor for a
 * Frame parent and one for a Dialog parent. Its title comes from a localized resource string, with
 * a built-in English default as fallback.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddAddrAliasDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(AddAddrAliasDialog.class);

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
	
	private AddAddrAliasPane 	panelMain = null;
	private UtilButtonPanel	panelButton = new UtilButtonPanel(3);
	
	public AddAddrAliasDialog (
			Frame parent,
			int choiceMode, 
			String[] aliases, 
			boolean modal
	){
		super(parent, TITLE, modal);
		panelMain = new AddAddrAliasPane(choiceMode, aliases);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);				
	}
	
	public AddAddrAliasDialog (
			Dialog parent,
			int choiceMode, 
			String[] aliases,
			boolean modal
	){
		super(parent, TITLE, modal);
		panelMain = new AddAddrAliasPane(choiceMode, aliases);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);				
	}

	/**
	 * Declared without an initializer, so the value the static block above assigns is not
	 * overwritten.
	 */
	private static String TITLE;

	private static void resourceDefaults() {
		TITLE = "Add Address";
	}
	
	private static void initLocalization() {
		try {
			String tmp = LocalizeUtils.getResStr(res, "AddAddrAliasDialog.ui.dialogTitle");
			if (tmp != null) {
				TITLE = tmp;
			}		
		}catch (Throwable e) {
			e.printStackTrace();
            logger.error(e.getMessage(), e);
		}
	}
}
