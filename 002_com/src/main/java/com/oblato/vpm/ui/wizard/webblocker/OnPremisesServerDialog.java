/*
 * Builds a resizable dialog for adding or editing an on-premises server entry, wrapping an
 * OnPremisesServerPane with a shared button panel. The add forms pass -1 as the index and use the
 * new-entry title; the edit forms pass the caller's selectedIdx and use the edit title. The titles
 * come from two static blocks that must run in textual order. The first sets defaults and applies
 * bundle overrides, and the second copies the results into the constants the constructors pass to
 * the superclass.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class OnPremisesServerDialog extends CommonPropDialog {

	static Logger logger = Logger.getLogger(OnPremisesServerDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
	static ResourceBundle res = null;

	/**
	 * Reads localized strings from resource bundle and assigns them to 
	 * class fields. If localized strings are not accessible, uses
	 * default values hard coded in 'resourceDefaults' method.
	 */
	static {
		try {
			// Defaults come first, so both titles are set even if loading the bundle fails.
			// Catching Throwable keeps class initialization from failing.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}

	} 
	
	private static String    titleTextNew;	
	private static String    titleTextEdit;	
	/**
	 * These constants are filled by the static block at the end of the class. They have no
	 * initializers, so nothing resets the texts between the two blocks.
	 */
	private static String    TITLE_NEW;	
	private static String    TITLE_EDIT;
	private OnPremisesServerPane panelMain   = null;
	private UtilButtonPanel    panelButton = new UtilButtonPanel (3);    
	
	private static void resourceDefaults() {
		titleTextNew  = "Add On-Premises Server";		
		titleTextEdit = "Edit On-Premises Server";		
	}
	
	/**
	 * Reads localized names of dialog and UI control labels from the
	 * resource bundle
	 */
	private static void initLocalization() {		
		try {
			String p = "OnPremisesServerDialog";				
			String titleTextNew_ = LocalizeUtils.getResStr 
					(res, p + ".ui.titleTextNew");                 
			// A null lookup result leaves this title at its default.
			if (titleTextNew_ != null)
				titleTextNew = titleTextNew_;

			String titleTextEdit_ = LocalizeUtils.getResStr 
			(res, p + ".ui.titleTextEdit");                 
			if (titleTextEdit_ != null)
				titleTextEdit = titleTextEdit_;

						
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),  t);
		}
	}
	
	public OnPremisesServerDialog (Frame frame, IPropertyManager ipm,
			ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> serverList, boolean modal) {
		super (frame, TITLE_NEW, modal);
		Assert.isTrue(ipm != null);
		// -1 is passed as the index here, where the edit forms pass selectedIdx.
		panelMain = new OnPremisesServerPane (ipm, serverList, -1);
		// The Frame-owned forms pass true as the last initialize argument; the Dialog-owned forms
		// pass false.
		super.initialize(panelMain, panelButton, true);
		setResizable(true);
	}
	
	public OnPremisesServerDialog (Frame frame, IPropertyManager ipm,
			   ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> serverList, int selectedIdx, 
			   boolean modal) {
		super (frame, TITLE_EDIT, modal);
		Assert.isTrue(ipm != null);
		panelMain = new OnPremisesServerPane (ipm, serverList, selectedIdx);
		super.initialize(panelMain, panelButton, true);
		setResizable(true);
	}

	public OnPremisesServerDialog (Dialog dialog, IPropertyManager ipm,
			ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> serverList,
			boolean    modal) {
		super (dialog, TITLE_NEW, modal);

		Assert.isTrue(ipm != null);
		panelMain = new OnPremisesServerPane (ipm, serverList, -1);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
	}
	
	public OnPremisesServerDialog (Dialog dialog, IPropertyManager ipm,
			   ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> serverList,
			   int selectedIdx,
			   boolean    modal) {
		super (dialog, TITLE_EDIT, modal);
		Assert.isTrue(ipm != null);
		panelMain = new OnPremisesServerPane (ipm, serverList, selectedIdx);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);		
	}
	
	
	static {
		// This block must stay after the first static block. It runs second, once titleTextNew and
		// titleTextEdit hold their final values; placed above it, the constants would be null.
		TITLE_NEW  = titleTextNew;		
		TITLE_EDIT = titleTextEdit;
	}
	
	
}
