/*
 * Builds a dialog around a given list pane, with one button row whose OK button is labelled Close.
 * The label is resolved once, when the class loads: a static block sets the English default, loads
 * the resource bundle and overrides the default when a localized string exists. The constructors
 * pass the owner, title and modality to the base dialog and then lay out the pane and the buttons.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog holding one action items list pane, with a single Close button. The subclasses give the
 * title and the pane, and check the user's permission on the pane.
 */
public class ActionItemsListDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(ActionItemsListDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
	static ResourceBundle res = null;

	private static String closeBtn;

	static
	{
		try
		{
			// Defaults are set first so closeBtn has a value even if loading the bundle fails.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e) { logger.error(e.getMessage(),e); }
	}

	private static void resourceDefaults()
	{
		closeBtn = "Close";
	}

	private static void initLocalization()
	{
		try
		{
			String s = LocalizeUtils.getResStr(res, "ActionItemsListDialog.ui.closeBtn");
			// A missing key leaves the default label in place.
			if (s != null) closeBtn = s;
		}
		catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(),e); }
	}

	/**
	 * Protected so subclasses can reach the pane, for example to switch it to read-only.
	 */
	protected ActionItemsListPane panelMain = null;
	/**
	 * The OK button is relabelled as Close, so the dialog offers a single way to dismiss it.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(9);

	public ActionItemsListDialog(Frame owner, String title, IPropertyManager propMgr, ActionItemsListPane pane, boolean modal)
	{
		super(owner, title, modal);
		init(pane);
	}

	public ActionItemsListDialog(Dialog owner, String title, IPropertyManager propMgr, ActionItemsListPane pane, boolean modal)
	{
		super(owner, title, modal);
		init(pane);
	}

	private void init(ActionItemsListPane pane)
	{
		panelMain = pane;
		panelButton.getOkButton().setText(closeBtn);
		// Called last, once panelMain and the button text are ready, so the base dialog lays out
		// the finished parts.
		super.initialize(panelMain, panelButton, false);
	}
}
