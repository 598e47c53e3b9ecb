/*
 * Builds a dialog that wraps a PolicyHighlighterPane and a UtilButtonPanel through
 * CommonPropDialog, titled with a localized text. The title is a static field set once per class
 * load. The English default is assigned first, then replaced by the bundle entry when getResStr
 * returns non-null, and any failure is only logged. Both constructors do the same work and differ
 * only in the owner type, a Frame or a Dialog.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.VpmProperties;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class PolicyHighlighterDialog extends CommonPropDialog {

	static Logger logger = Logger.getLogger(PolicyHighlighterDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;

	static private String title;

	static {

		// try to load required resources.
		try {

			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);

			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}

	}

	private static void resourceDefaults() {

		title = "Policy Highlighting";
	}

	private static void initLocalization() {

		try {
			// internationalization

			String str = LocalizeUtils.getResStr(res, "PolicyHighlighterDialog.ui.TITLE"); //$NON-NLS-1$
			if (str != null) title = str;
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}



	private PolicyHighlighterPane panelMain = null;

	private UtilButtonPanel panelButton = new UtilButtonPanel(11);




	public PolicyHighlighterDialog(Frame parent, IPropertyManager propManager, VpmProperties cfg, boolean modal) {
		// The static block has already run, so super receives the localized title; panelMain is
		// then built with this dialog and handed to initialize together with the button panel.
		super(parent, title, modal);

		panelMain = new PolicyHighlighterPane(this, propManager, cfg);

		super.initialize(panelMain, panelButton, false);

	}

	public PolicyHighlighterDialog(Dialog parent, IPropertyManager propManager, VpmProperties cfg, boolean modal) {
		super(parent, title, modal);

		panelMain = new PolicyHighlighterPane(this, propManager, cfg);

		super.initialize(panelMain, panelButton, false);
	}

}
