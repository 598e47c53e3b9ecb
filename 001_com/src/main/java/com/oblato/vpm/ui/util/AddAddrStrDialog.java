/*
 * Dialog that hosts an AddAddrStrPane inside the common property dialog, for either a Frame or a
 * Dialog parent. The constructors differ only in which pane constructor they call: plain, with a
 * validation mode, or with a domain string. The shortest forms delegate with viewOnly false. After
 * construction, getReason, setHostRangeMask and populateValues pass straight through to the pane.
 * The title is resolved once, at class load, from a resource bundle with an English default.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.fromto.WFSAddr;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddAddrStrDialog extends CommonPropDialog{
    static Logger logger = Logger.getLogger(AddAddrStrDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res = null;	
	static {
		// Defaults go first, so the title stays usable when the bundle or key lookup throws.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch (Throwable e) {
            logger.error(e.getMessage(), e);
		}
	}	
	
	/**
	 * Each constructor assigns this before handing it to initialize, and the forwarding methods
	 * below rely on it.
	 */
	private AddAddrStrPane 	panelMain = null;
	private UtilButtonPanel	panelButton = new UtilButtonPanel(3);
	
	public AddAddrStrDialog (
			Frame parent,
			int choiceMode, 
			boolean modal
	){
		// Same as the four-argument form with viewOnly false, so the pane is editable.
		this(parent, choiceMode, modal, false);
	}
	
	public AddAddrStrDialog (
			Frame parent,
			int choiceMode, 
			boolean modal, 
			boolean viewOnly
	){
		super(parent, TITLE, modal);
		panelMain = new AddAddrStrPane(choiceMode, viewOnly);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);				
	}
	
	public AddAddrStrDialog (
			Frame parent,
			int choiceMode, 
			int validationMode, 
			boolean modal,
			boolean viewOnly
	){
		super(parent, TITLE, modal);
		panelMain = new AddAddrStrPane(choiceMode, validationMode, viewOnly);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);				
	}
	
	public AddAddrStrDialog (
			Frame parent,
			int choiceMode, 
			boolean modal,
			boolean viewOnly,
			String strDomain 
	){
		super(parent, TITLE, modal);
		panelMain = new AddAddrStrPane(choiceMode, viewOnly, strDomain);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);				
	}
	
	public AddAddrStrDialog (
			Dialog parent,
			int choiceMode, 
			boolean modal
	){
		this(parent, choiceMode, modal, false);
	}
	
	public AddAddrStrDialog (
			Dialog parent,
			int choiceMode, 
			boolean modal,
			boolean viewOnly
	){
		super(parent, TITLE, modal);
		panelMain = new AddAddrStrPane(choiceMode, viewOnly);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);				
	}
	
	public AddAddrStrDialog (
			Dialog parent,
			int choiceMode, 
			int validationMode, 
			boolean modal,
			boolean viewOnly
	){
		super(parent, TITLE, modal);
		panelMain = new AddAddrStrPane(choiceMode, validationMode, viewOnly);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);				
	}
	
	public AddAddrStrDialog (
			Dialog parent,
			int choiceMode, 
			boolean modal,
			boolean viewOnly,
			String strDomain 
	){
		super(parent, TITLE, modal);
		panelMain = new AddAddrStrPane(choiceMode, viewOnly, strDomain);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);				
	}

	public String getReason() {
		return panelMain.getReason();
	}

	public void setHostRangeMask(String strHostRangeMask) {
		panelMain.setHostRangeMask(strHostRangeMask);
	}
	
	/**
	 * Lets a caller refill the pane after construction, for example to show an existing address as
	 * view only.
	 */
	public void populateValues(WFSAddr addr, String strDomain, boolean viewOnly) {
		panelMain.populateValues(addr, strDomain, viewOnly);
	}

	/**
	 * No initializer here, so the value from the static block survives class initialization.
	 */
	private static String TITLE;

	private static void resourceDefaults() {
		TITLE = "Add Address";
	}
	
	/**
	 * A null lookup result keeps the default, and a thrown error is printed and logged and also
	 * keeps it.
	 */
	private static void initLocalization() {
		try {
			String tmp = LocalizeUtils.getResStr(res, "AddAddrStrDialog.ui.dialogTitle");
			if (tmp != null) {
				TITLE = tmp;
			}		
		}catch (Throwable e) {
			e.printStackTrace();
            logger.error(e.getMessage(), e);
		}		
	}

	
}
