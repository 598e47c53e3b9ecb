/*
 * Opens an always-modal dialog whose content is a policy-filter pane and a button panel; init
 * creates both and does not keep them in fields. The title is read from the bundle once per class
 * load, and the English default stays when the key is missing or loading fails.
 */
package com.oblato.vpm.ui.arena;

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
 * Modal dialog around ManagePolicyFiltersPane: remove, rename and clone the saved policy filters.
 * The pane writes its changes back on OK.
 */
public class ManagePolicyFiltersDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(ManagePolicyFiltersDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.arena.Resource";
	static ResourceBundle res = null;
	private static String strTitle = "Manage Filters";

	static {
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			String title = LocalizeUtils.getResStr(res, "ManagePolicyFiltersDialog.ui.title");
			if (title != null) strTitle = title;
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	public ManagePolicyFiltersDialog(Frame parent, IPropertyManager propManager) {
		super(parent, strTitle, true);
		init(propManager);
	}

	public ManagePolicyFiltersDialog(Dialog parent, IPropertyManager propManager) {
		super(parent, strTitle, true);
		init(propManager);
	}

	private void init(IPropertyManager propManager) {
		// The manager goes to the pane unchecked, and there is no permission step, so every user
		// gets an editable pane.
		super.initialize(new ManagePolicyFiltersPane(propManager), new UtilButtonPanel(11), false);
		setResizable(true);
	}
}
