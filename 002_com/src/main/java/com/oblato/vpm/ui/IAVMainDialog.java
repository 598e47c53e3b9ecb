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

public class IAVMainDialog
	extends CommonPropDialog
	implements CheckPermission {

	static Logger logger = Logger.getLogger(IAVMainDialog.class);

	// UI objects
	private IAVMainPane   panelMain     = null;
	private UtilButtonPanel panelButton   = new UtilButtonPanel(11);

	// Resource file information
	final static String resourceFile  = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null; 

	// Setting for the UI objects
	private static String TITLE;

	static {
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);

			initLocalization();

		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Constructor for the IntelligentAV settings dialog.
	 * @param frame The parent frame for the dialog.
	 * @param pm The property manager for providing persistence access.
	 * @param modal If true, retricts access to parent until this is gone.
	 */
	public IAVMainDialog(VpmFrame frame, IPropertyManager pm, boolean modal) {
		// TITLE is set by the static block, which has run before any constructor. If loading the
		// bundle threw, initLocalization was skipped and TITLE is still null.
		super(frame, TITLE, modal);
		Assert.isTrue(pm != null);

		// Create and initialize panelMain -- IntelligentAV settings panel
		panelMain = new IAVMainPane(pm);
		super.initialize(panelMain, panelButton, false);

		// Initialize dialog and its panels.
		setResizable(true);

		// Set GUI state based on permissions.
		checkPermissions(pm);

	}

	/**
	 * Check permissions and decide accordingly which GUI components enable/disable
	 * @param pm The property manager for providing persistence access.
	 * 
	 */
	public void checkPermissions(IPropertyManager pm) {

		try {
			// pm must be a DefaultPropertyManager whose permission manager is a
			// VPMPermissionManager. Otherwise the cast throws, the catch below logs it, and every
			// control stays enabled.
			int viewViewPolicy = ((VPMPermissionManager) ((DefaultPropertyManager) pm).getPermissionManager())
					.getPermission(222);
			// A result of 1 means view-only, so OK is disabled and the pane's controls are locked.
			if (viewViewPolicy == 1) {
				// View Only Mode
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);

				// This cast also requires pm to be a VPMPropertyManager.
				if (((VPMPropertyManager) pm).showPromptForViewOnlyMode()) {
					// Provide user a visual indicator that the device is in view-only mode.
					ViewOnlyNotificationDialog viewOnlyDialog =
						new ViewOnlyNotificationDialog(this, pm);
					viewOnlyDialog.snapToCenter(this);
					viewOnlyDialog.setVisible(true);
				}
			} 	
		} catch (Exception ex) {
			ex.printStackTrace(); 
			logger.error(ex.getMessage(), ex);
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public void checkPermissions(IPropertyManager pm, Object obj) {}

	/**
	 * initLocalization
	 * 
	 * Initialize any localizable data from the resource bundle
	 */
	private static void initLocalization() {

		// The default is assigned first, so a missing resource key leaves the built-in title in
		// place.
		TITLE = "IntelligentAV";
		String defValStr = LocalizeUtils.getResStr(res, "IAVMainDialog.TITLE");
		if (defValStr != null) TITLE = defValStr;
	}
}
