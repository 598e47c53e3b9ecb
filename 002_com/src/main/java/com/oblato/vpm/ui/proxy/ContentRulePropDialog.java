/*
 * Builds a resizable property dialog for creating, cloning or editing a content rule, while a
 * ContentRulePropPane does the actual editing and returns its result through getUserObject. Static
 * initialization first sets English defaults for the title words, then replaces each one with a
 * localized string from the resource bundle when that string is found. Each constructor picks an
 * action word from the mode flags and joins it to the rule title. It then hands the pane and
 * button panel to the base class initializer.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ContentRulePropDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(ContentRulePropDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;

	private static String title;

	private static String editDialogTitle;

	private static String cloneDialogTitle;

	private static String newDialogTitle;

	/**
	 * Copied from the static title when each instance is created, after the static block has run,
	 * so it holds the localized word or "Rule" if localization failed.
	 */
	private String TITLE = title;

	private ContentRulePropPane panelMain = null;

	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public ContentRulePropDialog(Frame parent, IPropertyManager propMgr, ArrayList<ContentRule> listContentRules,
			boolean createMode, boolean fCloning, ContentRule newRule, boolean parentIsAllowRule,
			boolean parentIsHttpsAware, boolean bReadOnly) {
		super(parent, "", bReadOnly);
		
		Assert.isTrue(listContentRules != null);
		Assert.isTrue(newRule != null);

		// With default strings, createMode false gives "Edit Rule"; createMode true gives "Clone
		// Rule" when fCloning is set and "New Rule" otherwise; fCloning has no effect in edit
		// mode.
		if (!createMode) {
			super.setTitle(editDialogTitle + " " + TITLE);
		} else {
			if (fCloning) {
				super.setTitle(cloneDialogTitle + " " + TITLE);
			} else {
				super.setTitle(newDialogTitle + " " + TITLE);
			}
		}
		// The pane must exist before initialize is called, because initialize receives it together
		// with the button panel.
		panelMain = new ContentRulePropPane(propMgr, listContentRules, newRule, createMode, parentIsAllowRule,
				parentIsHttpsAware);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
	}

	/**
	 * Works the same as the Frame constructor, except that another dialog owns this one.
	 */
	public ContentRulePropDialog(Dialog parent, IPropertyManager propMgr, ArrayList<ContentRule> listContentRules,
			boolean createMode, boolean fCloning, ContentRule newRule, boolean parentIsAllowRule,
			boolean parentIsHttpsAware, boolean bReadOnly) {
		super(parent, "", bReadOnly);
		
		Assert.isTrue(listContentRules != null);
		Assert.isTrue(newRule != null);

		if (!createMode) {
			super.setTitle(editDialogTitle + " " + TITLE);
		} else {
			if (fCloning) {
				super.setTitle(cloneDialogTitle + " " + TITLE);
			} else {
				super.setTitle(newDialogTitle + " " + TITLE);
			}
		}
		panelMain = new ContentRulePropPane(propMgr, listContentRules, newRule, createMode, parentIsAllowRule,
				parentIsHttpsAware);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
	}

	@Override
	public Object getUserObject() {
		// Delegates to the pane, so the result reflects whatever the pane built from newRule and
		// the list it was given.
		return panelMain.getUserObject();
	}

	static {
		// Defaults are set before the bundle is loaded, so a missing bundle still leaves usable
		// title words; any failure is logged and class loading continues.
		try {
			ContentRulePropDialog.resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static void resourceDefaults() {
		title = "Rule"; // $NON-NLS-1$
		editDialogTitle = "Edit"; // $NON-NLS-1$
		cloneDialogTitle = "Clone"; // $NON-NLS-1$
		newDialogTitle = "New"; // $NON-NLS-1$

	}

	private static void initLocalization() {
		try {
			String str;
			str = LocalizeUtils.getResStr(res, "ui.ruleTitle"); // $NON-NLS-1$
			// A null lookup keeps the current default, so each key falls back on its own without
			// affecting the others.
			if (str != null)
				title = str;

			str = LocalizeUtils.getResStr(res, "ui.editDialogTitle"); // $NON-NLS-1$
			if (str != null)
				editDialogTitle = str;

			str = LocalizeUtils.getResStr(res, "ui.cloneDialogTitle");// $NON-NLS-1$
			if (str != null)
				cloneDialogTitle = str;

			str = LocalizeUtils.getResStr(res, "ui.newDialogTitle"); // $NON-NLS-1$
			if (str != null)
				newDialogTitle = str;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
