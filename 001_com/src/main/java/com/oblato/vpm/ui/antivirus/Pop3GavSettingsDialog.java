/*
 * Shows the mail antivirus settings pane in a dialog for one policy's POP3 settings, building the
 * pane with its SMTP flag turned off. The title strings start as static defaults, and the shared
 * resource bundle may override them when the class loads. Each constructor wraps the pane with a
 * button panel, then sets the window title from the policy name, then disables editing if the
 * permission check calls for it.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * A <code>JDialog</code> for the pop3 settings.
 */
public class Pop3GavSettingsDialog extends CommonPropDialog implements CheckPermission {

	static Logger logger = Logger.getLogger(Pop3GavSettingsDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";

	static ResourceBundle res = null;

	static {
		// Defaults come first, so the strings stay usable even if the bundle cannot be loaded.
		try {
			// initialize defaults
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);

			// localize defaults
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static String title;

	private static String strVB;

	private static String strGAV;

	private static String dialogTitle;

	private MailGavSettingsPane panelMain = null;

	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public Pop3GavSettingsDialog(Frame parent, IPropertyManager propMgr, String policyName, MailGavSettingsObj settings, boolean modal) {
		// The unformatted title is only a placeholder; initTitle replaces it further down.
		super(parent, title, modal);
		Assert.isTrue(propMgr != null);
		// Passing false turns off the pane's smtpService flag, which the pane hands on to its
		// General page.
		panelMain = new MailGavSettingsPane(propMgr, settings, false);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		initTitle(policyName);
		checkPermissions(propMgr);
	}

	public Pop3GavSettingsDialog(Dialog parent, IPropertyManager propMgr, String policyName, MailGavSettingsObj settings, boolean modal) {
		super(parent, title, modal);
		Assert.isTrue(propMgr != null);
		panelMain = new MailGavSettingsPane(propMgr, settings, false);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		initTitle(policyName);
		checkPermissions(propMgr);
	}

	private void initTitle(String policyName) {
		// With the defaults and a policy named "Default", this builds "Gateway AntiVirus
		// Configuration" and then "Gateway AntiVirus Configuration of Policy: Default".
		String paneTitle = MessageFormat.format(title, new Object[] { strGAV });
		Object[] objs = new Object[] { paneTitle, policyName };
		setTitle(MessageFormat.format(dialogTitle, objs));
	}

	public void checkPermissions(IPropertyManager propMgr, Object value) {
	}

	/**
	 * propMgr must be a DefaultPropertyManager; otherwise the cast throws, the error is logged,
	 * and the dialog stays editable.
	 */
	public void checkPermissions(IPropertyManager propMgr) {
		try {
			VPMPermissionManager permMgr = (VPMPermissionManager) ((DefaultPropertyManager) propMgr).getPermissionManager();
			// When permission 222 reads 1, the OK button and the whole pane are disabled, so the
			// settings can be viewed but not saved.
			if (1 == permMgr.getPermission(Integer.valueOf(222))) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * resource defaults. Just a method to have all the defaults in one place.
	 */
	private static void resourceDefaults() {
		// initialize defaults
		title = "{0} Configuration";
		strVB = "VirusBlocker";
		strGAV = "Gateway AntiVirus";
		dialogTitle = "{0} of Policy: {1}";
	}

	/**
	 * localize the defaults.
	 */
	private static void initLocalization() {
		try {
			// localize defaults
			String str;

			// Each key replaces its default only when the lookup returns a non-null string.
			if ((str = LocalizeUtils.getResStr(res, "ui.title")) != null)
				title = str;

			if ((str = LocalizeUtils.getResStr(res, "ui.strVB")) != null)
				strVB = str;

			if ((str = LocalizeUtils.getResStr(res, "ui.strGAV")) != null)
				strGAV = str;

			if ((str = LocalizeUtils.getResStr(res, "ui.dialogTitle")) != null)
				dialogTitle = str;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

}
