package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Hosts LoggingSetupPane with the standard button panel and switches to view-only mode when the
 * permission check requires it.
 */
public class LoggingSetupDialog extends CommonPropDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(LoggingSetupDialog.class.getName());

	static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	static ResourceBundle res = null; /* Variable for resource strings */

	private static String titleText;

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	// Instance Variables
	private LoggingSetupPane panelMain = null;
	/**
	 * This field is initialized before the constructor body runs, so checkPermissions can disable
	 * its OK button.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	/**
	 * @param owner
	 *            Dialog
	 * @param prop
	 *            IPropertyManager
	 * @param blnModal
	 *            boolean
	 */
	public LoggingSetupDialog(Dialog owner, IPropertyManager prop, boolean blnModal) {
		// titleText is static and has already been localized when super() reads it.
		super(owner, titleText, blnModal);

		Assert.isTrue(prop != null);

		panelMain = new LoggingSetupPane(prop);
		super.initialize(panelMain, panelButton, false);

		/* UI settings */
		this.setResizable(true);

		// The check must run after initialize, because it disables the panelMain and panelButton
		// that initialize installs.
		checkPermissions(prop);
	}

	/**
	 * @param owner
	 *            Frame
	 * @param prop
	 *            IPropertyManager
	 * @param blnModal
	 *            boolean
	 */
	public LoggingSetupDialog(Frame owner, IPropertyManager prop, boolean blnModal) {
		super(owner, titleText, blnModal);

		Assert.isTrue(prop != null);

		/* Create Main Panel */
		panelMain = new LoggingSetupPane(prop);
		super.initialize(panelMain, panelButton, false);

		/* UI settings */
		this.setResizable(true);

		checkPermissions(prop);
	}

	/**
	 * checkPermissions
	 *
	 * @param propMgr
	 *            IPropertyManager
	 */
	public void checkPermissions(IPropertyManager propMgr, Object object) {
	}

	/**
	 * propMgr must be both a DefaultPropertyManager and a VPMPropertyManager. Any other
	 * implementation throws ClassCastException, which is caught and logged, and the dialog then
	 * stays editable.
	 */
	public void checkPermissions(IPropertyManager propMgr) {
		try {
			/* Get Permission Handle */
			VPMPermissionManager permMgr = (VPMPermissionManager) ((DefaultPropertyManager) propMgr)
					.getPermissionManager();
			/* permission 221 at level 1 means view only */
			if (1 == permMgr.getPermission(Integer.valueOf(221))) {
				/* Set ViewOnly */
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);

				// The notification is shown only when the property manager asks for the prompt;
				// the controls are disabled either way.
				if (((VPMPropertyManager) propMgr).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog dlgViewOnlyNotify = new ViewOnlyNotificationDialog(this, propMgr);
					dlgViewOnlyNotify.snapToCenter(this);
					dlgViewOnlyNotify.setVisible(true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * These are the default resources for this dialog. Use these strings when
	 * initializing string resources.
	 */
	private static void resourceDefaults() {

		titleText = "Logging Setup";
	}

	/**
	 * Overrides the defaults with the localized resources where present.
	 */
	private static void initLocalization() {
		// If the lookup returns null or throws, the English default title is kept.
		try {
			String value = null;

			value = LocalizeUtils.getResStr(res, "LoggingSetupDialog.ui.titleText");
			if (null != value) {
				titleText = value;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
