/*
 * Shows a HotspotConfigPanel for one HotspotObj inside a property dialog with a UtilButtonPanel,
 * then applies the current user's permissions. Both constructors call init, which builds the
 * panel, initializes the dialog and runs checkPermissions. When the user has view-only access, the
 * OK button and the panel are disabled. If the property manager asks for it, a view-only notice is
 * also shown centred on this dialog.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This dialog class is a host for the HotspotConfigPanel in the Hotspot popup menu.
 * 
 * 
 */

@SuppressWarnings("serial")

public class HotspotConfigDialog extends CommonPropDialog implements CheckPermission{
	static Logger logger = Logger.getLogger(HotspotConfigDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	};

	/**
	 * Filled with a default by the static block and replaced by the localized text when the bundle
	 * provides one; both constructors pass it to the superclass.
	 */
	private static String hotspotConfigurationDialogTitle;

	/**
	 * The main panel.
	 */
	private AbstractPropPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	/*---------------------------------
	 * Constructors.
	 *--------------------------------*/
	public HotspotConfigDialog(Frame parent, IPropertyManager mgr, HotspotObj hotspot, List<HotspotObj> assignedList, boolean modality) {
		// The Frame parent is also handed to the panel cast to VpmFrame, so a Frame of any other
		// class makes init throw ClassCastException.
		super(parent, hotspotConfigurationDialogTitle, modality);

		init(parent, mgr, hotspot, assignedList);
	}

	public HotspotConfigDialog(Dialog parent, IPropertyManager mgr, HotspotObj hotspot, List<HotspotObj> assignedList, boolean modality) {
		super(parent, hotspotConfigurationDialogTitle, modality);

		// With a Dialog owner the panel receives a null frame.
		init(null, mgr, hotspot, assignedList);
	}

	protected void init(Frame parent, IPropertyManager mgr, HotspotObj hotspot, List<HotspotObj> hotspotIds) {
		// A null property manager is rejected before anything is built.
		Assert.isTrue(mgr != null);

		panelMain = new HotspotConfigPanel((VpmFrame)parent, mgr, hotspot, hotspotIds);

		// Initialize this panel.
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		// Runs last, so the OK button and panel it may disable already exist.
		checkPermissions(mgr);
	}

	public void checkPermissions(IPropertyManager propManager, Object obj) {
	}
	
	public void checkPermissions(IPropertyManager propManager)
	{
		// check our permissions and show what permissions we may have...
		try {
			// Assumes propManager is a DefaultPropertyManager whose permission manager is a
			// VPMPermissionManager; a failed cast, like a null permission value, ends in the catch
			// below and leaves the dialog fully editable.
			VPMPermissionManager permManager = (VPMPermissionManager) ((DefaultPropertyManager) propManager).getPermissionManager();

			// check if allowed to add/modify object
			Integer ret = (Integer) permManager.getPermission(Integer.valueOf(212));
			// 1: view-only permission
			if (1 == ret.intValue()) {
				this.panelButton.getOkButton().setEnabled(false); // disable
				this.panelMain.setGUIEnabled(false); 			  // disable the panel
				
				// The notice is shown only when the VPMPropertyManager reports that view-only
				// prompts are on, and it is centred on this dialog before display.
				if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode() == true)
				{
					ViewOnlyNotificationDialog viewDlg = new ViewOnlyNotificationDialog(this,propManager);
					viewDlg.snapToCenter(this);
					viewDlg.setVisible(true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	private static void resourceDefaults() {
		hotspotConfigurationDialogTitle = "Hotspot Configuration";
	}

	/**
	 * Reads the title from the HotspotConfigPanel key in the shared bundle; a null result keeps
	 * the default title, and any Throwable is printed and logged here.
	 */
	private static void initLocalization() {

		try {
			String txt = null;

			// hotspotConfigurationDialogTitle
			txt = LocalizeUtils.getResStr(res, "HotspotConfigPanel.ui.dialogTitle");
			if (txt != null)
				hotspotConfigurationDialogTitle = txt;

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

}
