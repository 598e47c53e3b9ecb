/*
 * Builds the botnet detection settings dialog by wrapping a BotnetDetectionPane and a button panel
 * in the shared property-dialog frame. Its title is resolved once at class load: a built-in
 * default first, then a value from the resource bundle if one is found. Each constructor builds
 * the pane, hands both panels to the base class, and only then applies the user's permission. With
 * view-only permission the OK button and pane are disabled, and a notice may be shown.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class BotnetDetectionDialog extends CommonPropDialog implements CheckPermission {

	// internal debug
	static Logger logger  = Logger.getLogger(BotnetDetectionDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	/**
	 * Stays null if loading the bundle throws, and initLocalization is then never called.
	 */
	static ResourceBundle res=null;

	private static String title;

	// settings 
	private BotnetDetectionPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	private static String TITLE;
	
	static {
		// resourceDefaults runs before the bundle load so that a failed load still leaves a usable
		// title. TITLE is copied after the try block, so it holds either the default or the
		// localized text, never null.
		try {
			resourceDefaults();
			res=WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();			
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}	
		
		// apply the localized title
		TITLE = title;
	}

	/**
	 * init ui resource defaults without the resource
	 */
	private static void resourceDefaults() {
		title = "Botnet Detection";
	}
	
	/**
	 * Initialize static (localized) variables defined in this file
	 */
	private static void initLocalization() {
		try {
			// A null lookup leaves the default in place; a thrown error is logged here and does
			// not reach the static block.
			String v = LocalizeUtils.getResStr(res, "BotnetDetectionDialog.ui.title");
			if (v != null)
				title = v;
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}	
	// ========================================
	
	// ========================================
	// CONSTRUCTOR
	// ========================================
	public BotnetDetectionDialog(Frame frame, IPropertyManager propManager, boolean isLicensed, boolean isEdit) {
		super(frame,TITLE, isEdit);
		Assert.isTrue(propManager != null);

		panelMain = new BotnetDetectionPane(propManager, isLicensed);
		// The pane must exist before this call, because the base class lays it out together with
		// the button panel.
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		// Runs last because it disables the OK button and the pane, both of which must already be
		// built.
		checkPermissions(propManager);
	}	
	
	public BotnetDetectionDialog(Dialog dialog, IPropertyManager propManager, boolean isLicensed, boolean isEdit) {
		super(dialog,TITLE, isEdit);
		Assert.isTrue(propManager != null);

		panelMain = new BotnetDetectionPane(propManager, isLicensed);
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		checkPermissions(propManager);
	}
	
	/**
	 * Does nothing; this dialog uses only the one-argument check.
	 */
	@Override
	public void checkPermissions(IPropertyManager propManager, Object obj) {
	}
	
	@Override
	public void checkPermissions(IPropertyManager propManager) { 
		try {
			// Both casts assume the concrete manager types. A manager of another type throws
			// ClassCastException, which the catch below logs, so the dialog stays fully editable.
			VPMPermissionManager permissionMgr = (VPMPermissionManager)((DefaultPropertyManager)propManager).getPermissionManager();
			long permission = permissionMgr.getPermission(Integer.valueOf(230));
			// 1 = view only
			if (permission == 1) {
				// disable OK button
				this.panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				
				// pop up a warning dialog if the flag is set
				boolean bOpenInVierwMode = ((VPMPropertyManager)propManager).showPromptForViewOnlyMode();
				// The prompt appears only when the manager's flag asks for it; the controls are
				// disabled either way.
				if (bOpenInVierwMode) {
					ViewOnlyNotificationDialog vDialog = new ViewOnlyNotificationDialog(this, propManager);
					vDialog.snapToCenter(this);
					vDialog.setVisible(true);	
				}
			}			
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}		
	}
}
