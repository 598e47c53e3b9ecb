/*
 * Builds a dialog that wraps a FireClusterMemberPane with a standard button panel for adding or
 * editing a cluster member. The static block first assigns English titles, then loads the shared
 * resource bundle and replaces each title for which a localized string is found, so a missing
 * bundle or key leaves the default in place. Each constructor picks the add or edit title by
 * whether a member name argument is present, checks that the property manager is non-null, builds
 * the pane from it and hands pane and buttons to the inherited initialize.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog for adding or editing a cluster member.
 * 
 */
public class FireClusterMemberDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(FireClusterMemberDialog.class);

	final static String resourceFile = "com.oblato.vpm.ui.config.Resource";

	/**
	 * Stays null if the bundle lookup throws; initLocalization is then skipped because it follows
	 * in the same try block, and the defaults from resourceDefaults remain.
	 */
	static ResourceBundle res = null;
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private FireClusterMemberPane panelMain = null;

	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	private static String addDialogTitle;
	private static String editDialogTitle;

	private static void resourceDefaults() {
		addDialogTitle = "Add Cluster Member";
		editDialogTitle = "Edit Cluster Member";
	}

	/**
	 * A null result from getResStr keeps the default title; an exception stops the remaining
	 * lookup but keeps any title already replaced.
	 */
	private static void initLocalization() {
		try {
			String str = LocalizeUtils.getResStr(res,
					"FireClusterMemberDialog.ui.addDialogTitle");
			if (str != null)
				addDialogTitle = str;

			str = LocalizeUtils.getResStr(res,
					"FireClusterMemberDialog.ui.editDialogTitle");
			if (str != null)
				editDialogTitle = str;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            parent frame
	 * @param propManager
	 *            IPropertyManager
	 * @param modal
	 *            true if modal
	 */
	public FireClusterMemberDialog(Frame parent, IPropertyManager propManager,
			boolean modal) {
		// The static titles are already resolved here, because class initialization finishes
		// before any constructor runs.
		super(parent, addDialogTitle, modal);
		Assert.isTrue(propManager != null);

		panelMain = new FireClusterMemberPane(propManager);
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

	}

	/**
	 * Same steps as the constructor above, but the dialog opens with the edit title.
	 */
	public FireClusterMemberDialog(Frame parent, IPropertyManager propManager,
			String memberName, boolean modal) {
		super(parent, editDialogTitle, modal);
		Assert.isTrue(propManager != null);

		panelMain = new FireClusterMemberPane(propManager);
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

	}

	/**
	 * Counterpart of the first constructor for a dialog owner instead of a frame.
	 */
	public FireClusterMemberDialog(Dialog parent, IPropertyManager propManager,
			boolean modal) {
		super(parent, addDialogTitle, modal);
		Assert.isTrue(propManager != null);

		panelMain = new FireClusterMemberPane(propManager);
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

	}

	public FireClusterMemberDialog(Dialog parent, IPropertyManager propManager,
			String memberName, boolean modal) {
		super(parent, editDialogTitle, modal);
		Assert.isTrue(propManager != null);

		panelMain = new FireClusterMemberPane(propManager);
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

	}

}
