/*
 * Wraps a QuotaActionPane in a CommonPropDialog so a quota action can be added or edited. The
 * constructors without an action object open the pane in new mode under the add title, and those
 * taking one open it in edit mode under the edit title. Each constructor asserts its inputs,
 * builds the pane around the caller's list, then hands the pane and button panel to the base
 * initialize. Both titles are static strings, set when the class is initialized and so before any
 * constructor runs.
 */
package com.oblato.vpm.ui.quota;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class QuotaActionDialog extends CommonPropDialog {

	//
	// === Class methods ======================================================
	//

	public QuotaActionDialog(Frame parent, IPropertyManager propManager,
			ArrayList<QuotaActionObj> existingList, boolean modal) {
		// The call to super must come first, so the title is read from a static field; it already
		// holds the default or the localized text because the static block has run.
		super(parent, titleTextNew, modal);
		Assert.isTrue(propManager != null);
		Assert.isTrue(existingList != null);
		this.propManager = propManager;
		// A null action object puts the pane in new mode, where a successful OK appends a new
		// object to existingList.
		this.panelMain = new QuotaActionPane(propManager, existingList, null);
		super.initialize(this.panelMain, this.panelButton, false);
		setResizable(true);
	}

	public QuotaActionDialog(Frame parent, IPropertyManager propManager,
			ArrayList<QuotaActionObj> existingList, QuotaActionObj actionObj,
			boolean modal) {
		super(parent, titleTextEdit, modal);
		Assert.isTrue(propManager != null);
		Assert.isTrue(existingList != null);
		Assert.isTrue(actionObj != null);
		this.propManager = propManager;
		// The pane edits a clone of actionObj and writes back into actionObj only when OK passes
		// validation.
		this.panelMain = new QuotaActionPane(propManager, existingList, actionObj);
		super.initialize(this.panelMain, this.panelButton, false);
		setResizable(true);
	}

	/**
	 * These two constructors match the Frame ones for a dialog that is owned by another dialog.
	 */
	public QuotaActionDialog(Dialog parent, IPropertyManager propManager,
			ArrayList<QuotaActionObj> existingList, boolean modal) {
		super(parent, titleTextNew, modal);
		Assert.isTrue(propManager != null);
		Assert.isTrue(existingList != null);
		this.propManager = propManager;
		this.panelMain = new QuotaActionPane(propManager, existingList, null);
		super.initialize(this.panelMain, this.panelButton, false);
		setResizable(true);
	}

	public QuotaActionDialog(Dialog parent, IPropertyManager propManager,
			ArrayList<QuotaActionObj> existingList, QuotaActionObj actionObj,
			boolean modal) {
		super(parent, titleTextEdit, modal);
		Assert.isTrue(propManager != null);
		Assert.isTrue(existingList != null);
		Assert.isTrue(actionObj != null);
		this.propManager = propManager;
		this.panelMain = new QuotaActionPane(propManager, existingList, actionObj);
		super.initialize(this.panelMain, this.panelButton, false);
		setResizable(true);
	}

	//
	// === Data members =======================================================
	//


	private IPropertyManager propManager = null;
	private QuotaActionPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);

	//
	// === Static data & methods =============================================
	//

	static Logger logger = Logger.getLogger(QuotaActionDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.quota.Resource";
	static ResourceBundle res = null;


	static private String titleTextNew;
	static private String titleTextEdit;

	static {
		// Open resource file.
		try {
			// The defaults are set before the bundle is loaded, so if loading or a lookup throws,
			// the English titles remain.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}


	static private void resourceDefaults() {
		titleTextNew = "Add Quota Action";
		titleTextEdit = "Edit Quota Action";
	}




	/**
	 * Each key replaces its title only when the lookup returns non-null; an exception stops the
	 * later lookup and leaves that title at its default.
	 */
	static private void initLocalization() {
		try {
			String resName = "QuotaActionDialog.ui.titleTextNew";
			String resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				titleTextNew = resValue;
			}
			resName = "QuotaActionDialog.ui.titleTextEdit";
			resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				titleTextEdit = resValue;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
