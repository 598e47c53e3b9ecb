/*
 * Builds the DNSWatch settings dialog by placing a DNSWatchPane and a button panel in the shared
 * property-dialog frame. The title comes from a resource bundle read at class load, with a
 * built-in default. The constructor builds the pane, passes it to the base class, and then checks
 * the user's permission. With view-only permission the OK button and pane are disabled, and a
 * notice may be shown.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class DNSWatchDialog extends CommonPropDialog  implements CheckPermission {
	// internal debug
	static Logger logger  = Logger.getLogger(DNSWatchDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res=null;

	/**
	 * Set only inside initLocalization, so it remains null if loading the bundle throws before
	 * that call.
	 */
	private static String TITLE;

	// settings 
	private DNSWatchPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);
	
	static {
		try {
			res=WgResourceBundleLoader.getBundle(resourceFile); 
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}	
	}

	// ========================================
	// CONSTRUCTOR
	// ========================================
	public DNSWatchDialog(VpmFrame frame, IPropertyManager propManager,
			boolean isLicensed, boolean isEdit) {
		// Takes a VpmFrame only, unlike the Frame and Dialog variants of similar dialogs.
		super(frame,TITLE, isEdit);
		Assert.isTrue(propManager != null);

		panelMain = new DNSWatchPane(propManager, isLicensed);
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		// Must follow initialize, because it disables controls that initialize has just placed.
		checkPermissions(propManager);
	}	
		
	@Override
	public void checkPermissions(IPropertyManager propManager) { 
		try {
			VPMPermissionManager permissionMgr = (VPMPermissionManager)((DefaultPropertyManager)propManager).getPermissionManager();
			// The id passed to getPermission selects which permission is checked. A value other
			// than 1 leaves everything enabled.
			long permission = permissionMgr.getPermission(Integer.valueOf(206));
			// 1 = view only
			if (permission == 1) {
				// disable OK button
				this.panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				
				// pop up a warning dialog if the flag is set
				boolean bOpenInVierwMode = ((VPMPropertyManager)propManager).showPromptForViewOnlyMode();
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
		
	/**
	 * Empty; only the one-argument check is used here.
	 */
	@Override
	public void checkPermissions(IPropertyManager propManager, Object obj) {
	}
	
	/**
	 * Initialize static (localized) variables defined in this file
	 */
	private static void initLocalization() {
		// The default is set before the lookup so that a null result still leaves a title.
		TITLE = "DNSWatch";
		String v = LocalizeUtils.getResStr(res, "DNSWatchDialog.TITLE");
		if (v != null)
			TITLE = v;
	}
}
