/*
 * Wraps a SetupFireboxGroupPane in the shared property-dialog frame with a button panel, for
 * creating or editing a Firebox group. Four constructors cover a Frame or a Dialog parent, with or
 * without an existing group object. Each one creates the pane, hands it to initialize, makes the
 * dialog resizable and then applies initializeState. The window title is a static string localized
 * once when the class loads.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SetupFireboxGroupDialog extends CommonPropDialog {

	static Logger logger = Logger.getLogger(SetupFireboxGroupDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;
	private static String setupFireboxGroupDialogTitle;
	private SetupFireboxGroupPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(
			11);

	static {
		// The default title is assigned before the bundle is loaded, so super receives a title
		// even if the bundle or key is missing; failures are only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}

	}

	public SetupFireboxGroupDialog(Frame parentFrame, IPropertyManager pm,
			ArrayList fireboxList, HashMap<String, Integer[]> FigMap,
			ArrayList edit, boolean isEapSupport, boolean isMerge, boolean isModal) {
		super(parentFrame, setupFireboxGroupDialogTitle, isModal);
		// Passing null for the group object sets up the pane without an existing group, while the
		// overloads taking ahgObj pass it through.
		panelMain = new SetupFireboxGroupPane(pm, fireboxList, FigMap, edit,null,
				isMerge);
		// initialize needs the finished pane, and initializeState runs last so it acts on the
		// pane's view-only state and on the button panel already passed to initialize.
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		initializeState();
	}
	
	public SetupFireboxGroupDialog(Frame parentFrame, IPropertyManager pm,
			ArrayList fireboxList, HashMap<String, Integer[]> FigMap,ArrayList edit, FireboxGroupObj ahgObj,
			boolean isEapSupport, boolean isMerge, boolean isModal) {
		super(parentFrame, setupFireboxGroupDialogTitle, isModal);
		panelMain = new SetupFireboxGroupPane(pm, fireboxList, FigMap, edit,ahgObj,
				isMerge);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		initializeState();
	}

	public SetupFireboxGroupDialog(Dialog parentDialog, IPropertyManager pm,
			ArrayList fireboxList, HashMap<String, Integer[]> FigMap,
			ArrayList edit, boolean isEapSupport, boolean isMerge, boolean isModal) {
		super(parentDialog, setupFireboxGroupDialogTitle, isModal);
		panelMain = new SetupFireboxGroupPane(pm, fireboxList, FigMap, edit,null,
				isMerge);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		initializeState();
	}
	
	public SetupFireboxGroupDialog(Dialog parentDialog, IPropertyManager pm,
			ArrayList fireboxList, HashMap<String, Integer[]> FigMap,
			ArrayList edit, FireboxGroupObj ahgObj, boolean isEapSupport, boolean isMerge, boolean isModal) {
		super(parentDialog, setupFireboxGroupDialogTitle, isModal);
		panelMain = new SetupFireboxGroupPane(pm, fireboxList, FigMap, edit,ahgObj,
				isMerge);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		initializeState();
	}

	private static void resourceDefaults() {
		setupFireboxGroupDialogTitle = "Setup Firebox Group";
	}

	private static void initLocalization() {
		try {
			String s = LocalizeUtils.getResStr(res,
					"SetupFireboxGroupDialog.ui.setupFireboxGroupDialogTitle");
			if (s != null)
				setupFireboxGroupDialogTitle = s;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Only the OK button is changed; in editable mode it keeps whatever state the button panel
	 * gave it.
	 */
	private void initializeState() {
		if (panelMain.isViewOnly()) {
			panelButton.getOkButton().setEnabled(false);
		} 

	}
}
