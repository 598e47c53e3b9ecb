/*
 * Builds a property dialog for one QueryTypeRule in new, clone, edit or view mode. A static block
 * loads localized title words once. Each constructor checks its inputs and composes the title from
 * a mode word and the rule word. It then builds a QueryTypeRulePropPane and gives the edit right
 * to that pane directly, with no switch of the dialog to view-only mode. getUserObject reads the
 * result back from the pane.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class QueryTypeRulePropDialog  extends CommonPropDialog  {
	static Logger logger = Logger.getLogger(QueryTypeRulePropDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res= null;

	static { 
		// Defaults come first, so a failing bundle load leaves the English words in place; the
		// error is only logged.
		try	{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		} catch(Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Taken from the static title after the superclass constructor returns, so it is ready for the
	 * setTitle calls below.
	 */
	private String TITLE = title;

	private QueryTypeRulePropPane panelMain = null;

	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public QueryTypeRulePropDialog(Frame parent, 
			ArrayList existingRules,
			boolean isNewRule,
			boolean isClone,
			QueryTypeRule rule,
			boolean isEditAllowed,
			boolean modal) {
		super(parent, "", modal);

		Assert.isTrue(existingRules != null);
		Assert.isTrue(rule != null);

		// For an existing rule the word depends on edit rights: with the defaults, "Edit Rule" or
		// "View Rule". A new rule gets "Clone Rule" or "New Rule" whatever the edit rights.
		if(isNewRule == false) {
			if (isEditAllowed)
				super.setTitle(editDialogTitle + " " + TITLE);
			else
				super.setTitle(viewDialogTitle + " " + TITLE);
		} else if (isClone) {
			super.setTitle(cloneDialogTitle + " " + TITLE);
		} else {
			super.setTitle(newDialogTitle + " " + TITLE);
		}

		// Edit rights go to the pane itself; this dialog never calls setViewOnly.
		panelMain = new QueryTypeRulePropPane(existingRules, rule, isNewRule, isEditAllowed);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);

	}

	/**
	 * Same steps as the Frame constructor, for a dialog owned by another Dialog.
	 */
	public QueryTypeRulePropDialog(Dialog parent, 
			ArrayList existingRules,
			boolean isNewRule,
			boolean isClone,
			QueryTypeRule rule,
			boolean isEditAllowed,
			boolean modal) {
		super(parent, "", modal);

		Assert.isTrue(existingRules != null);
		Assert.isTrue(rule != null);

		if(isNewRule == false) {
			if (isEditAllowed)
				super.setTitle(editDialogTitle + " " + TITLE);
			else
				super.setTitle(viewDialogTitle + " " + TITLE);
		} else if (isClone) {
			super.setTitle(cloneDialogTitle + " " + TITLE);
		} else {
			super.setTitle(newDialogTitle + " " + TITLE);
		}

		panelMain = new QueryTypeRulePropPane(existingRules, (QueryTypeRule)rule, isNewRule, isEditAllowed);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);

	}	


	/**
	 * The result lives in the pane; the dialog stores none.
	 */
	public Object getUserObject() {
		return panelMain.getUserObject();
	}



	//============================== localization ==================
	private static String title;
	
	private static String editDialogTitle;
	private static String viewDialogTitle;
	
	private static String cloneDialogTitle;
	private static String newDialogTitle;

	/**
	 * Fallback words, set before the bundle is read.
	 */
	private static void resourceDefaults()	{
		title = "Rule";
		editDialogTitle = "Edit";
		viewDialogTitle = "View";
		cloneDialogTitle = "Clone";
		newDialogTitle = "New";
	}

	/**
	 * A key that getResStr returns as null keeps its default. An exception stops the remaining
	 * lookups, leaving defaults for them.
	 */
	private static void initLocalization(){
		try {
			String s;
			
			if ((s = LocalizeUtils.getResStr(res, "ui.ruleTitle")) != null)
				title = s;	
			if ((s = LocalizeUtils.getResStr(res, "ui.editDialogTitle")) != null)
				editDialogTitle = s;	
			if ((s = LocalizeUtils.getResStr(res, "ui.viewDialogTitle")) != null)
				viewDialogTitle = s;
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
