/*
 * Builds a property dialog for one GeneralRule, in new, clone or edit mode. Localized title words
 * are loaded once into static fields by the static block. Each constructor joins a mode word with
 * the rule word to form the title. It then builds a GeneralRulePropPane from the rule list and
 * rule, and hands it with a button panel to CommonPropDialog.initialize before applying view-only
 * mode. The caller reads the result back through getUserObject, which asks the pane.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog for creating, cloning or editing a GeneralRule in a query-name rule set. It chooses the
 * title and, without edit rights, the view-only mode; the rule list and the rule go to
 * GeneralRulePropPane.
 */
public class QueryNameRulePropDialog  extends CommonPropDialog  {

	static Logger logger = Logger.getLogger(QueryNameRulePropDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res= null;

	static { 
		// Defaults are set first, so no title word is ever null. If loading the bundle throws,
		// initLocalization is skipped, the English defaults stay in use, and the error is only
		// logged.
		try	{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		} catch(Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Copied from the static title when the instance is created, after the superclass constructor
	 * returns. It therefore already holds the localized word when the constructor bodies build the
	 * title.
	 */
	private String TITLE = title;

	private GeneralRulePropPane panelMain = null;

	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public QueryNameRulePropDialog(Frame parent, 
		ArrayList existingRules,
		boolean isNewRule,
		boolean isClone,
		GeneralRule rule,
		boolean isEditAllowed,
		boolean modal) {
  		// Passes null for the override action choices; the pane receives that null as is.
  		this(parent, existingRules, isNewRule, isClone, 
			rule, isEditAllowed, null, modal);
  	}
  	
	public QueryNameRulePropDialog(Frame parent, 
			ArrayList existingRules,
			boolean isNewRule,
			boolean isClone,
			GeneralRule rule,
			boolean isEditAllowed,
			String[] overRideActionChoices,
			boolean modal) {
		super(parent, "", modal);

		// Neither the rule list nor the rule may be null; both are checked before any title or
		// pane is built.
		Assert.isTrue(existingRules != null);
		Assert.isTrue(rule != null);

		// isNewRule false wins over isClone, so an existing rule always gets the edit title. With
		// the defaults, new plus clone gives "Clone Rule" and new alone gives "New Rule".
		if(isNewRule == false) {
			super.setTitle(editDialogTitle + " " + TITLE);
		} else if (isClone) {
			super.setTitle(cloneDialogTitle + " " + TITLE);
		} else {
			super.setTitle(newDialogTitle + " " + TITLE);
		}						
		
		panelMain = new GeneralRulePropPane(existingRules, rule, isNewRule, overRideActionChoices);
		// The pane must exist before initialize, which takes it together with the button panel.
		// setViewOnly runs only after initialize has been given both panels.
		super.initialize(panelMain, panelButton, false);
		// Without edit rights the rule is shown read-only: OK stays disabled.
		setViewOnly(!isEditAllowed);
		super.setResizable(true);
	}	//end constructor

	public QueryNameRulePropDialog(Dialog parent, 
			ArrayList existingRules,
			boolean isNewRule,
			boolean isClone,
			GeneralRule rule,
			boolean isEditAllowed,
			boolean modal)
	{
		this(parent, existingRules, isNewRule, isClone, rule, isEditAllowed, null, modal); 
	}
	
	/**
	 * Same steps as the Frame constructor, for a dialog owned by another Dialog; the action
	 * choices go to the pane unchanged.
	 */
	public QueryNameRulePropDialog(Dialog parent, 
			ArrayList existingRules,
			boolean isNewRule,
			boolean isClone,
			GeneralRule rule,
			boolean isEditAllowed,
			String[] overRideUserDefActions,
			boolean modal) {
		
		super(parent, "", modal);

		Assert.isTrue(existingRules != null);
		Assert.isTrue(rule != null);

		if(isNewRule == false) {
			super.setTitle(editDialogTitle + " " + TITLE);
		} else if (isClone) {
			super.setTitle(cloneDialogTitle + " " + TITLE);
		} else {
			super.setTitle(newDialogTitle + " " + TITLE);
		}		

		panelMain = new GeneralRulePropPane(existingRules, rule, isNewRule, overRideUserDefActions);
		super.initialize(panelMain, panelButton, false);
		// Without edit rights the rule is shown read-only: OK stays disabled.
		setViewOnly(!isEditAllowed);
		super.setResizable(true);
	}	//end constructor

	/**
	 * The dialog stores no result of its own; whatever the pane reports is returned.
	 */
	public Object getUserObject() {
		return panelMain.getUserObject();
	}

	/**
	 * Disable or enable the chkbox that controls whether to disable the oglalarmpanel.
	 */
	public void setDisableAlarmChkbox(boolean disable) {
	  panelMain.setDisableAlarmChkbox(disable);
   	  // The pane already exists by the time this can be called, so guiComponentsState is called
   	  // right after the flag changes.
   	  panelMain.guiComponentsState();
	}

	//============================== localization ==================
	private static String title;
	
	private static String editDialogTitle;
	private static String cloneDialogTitle;
	private static String newDialogTitle;

	/**
	 * Runs before the bundle is read, so each title word has an English fallback.
	 */
	private static void resourceDefaults()	{
		title = "Rule";
		editDialogTitle = "Edit";
		cloneDialogTitle = "Clone";
		newDialogTitle = "New";
	}

	/**
	 * Each key replaces its default only when getResStr returns non-null. An exception partway
	 * keeps the words already read, and defaults for the rest.
	 */
	private static void initLocalization(){
		try {
			String s;
			
			if ((s = LocalizeUtils.getResStr(res, "ui.ruleTitle")) != null)
				title = s;	
			if ((s = LocalizeUtils.getResStr(res, "ui.editDialogTitle")) != null)
				editDialogTitle = s;	
			if ((s = LocalizeUtils.getResStr(res, "ui.cloneDialogTitle")) != null)
				cloneDialogTitle = s;
			if ((s = LocalizeUtils.getResStr(res, "ui.newDialogTitle")) != null)
				newDialogTitle = s;
		} catch (Throwable e)	{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
//============================== end localization ==================



}	//end class
