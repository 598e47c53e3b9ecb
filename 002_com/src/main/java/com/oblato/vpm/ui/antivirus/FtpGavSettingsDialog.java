/*
 * Builds a per-policy settings dialog around an FTP antivirus settings pane, formats its title
 * from localized patterns, and may lock the pane and the OK button after a permission check. The
 * static block loads the localized strings once per class load. Both constructors call init, which
 * creates the pane, installs it with the button panel, sets the title and checks permissions, in
 * that order.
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
 * Per-policy dialog wrapping FtpGavSettingsPane for the given FtpGavSettingsObj, as
 * HttpGavSettingsDialog does for HTTP; the title names the policy.
 */
public class FtpGavSettingsDialog extends CommonPropDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(FtpGavSettingsDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
	static ResourceBundle res = null;
	private static String title = "{0} Configuration";
	private static String strGAV = "Gateway AntiVirus";
	private static String dialogTitle = "{0} of Policy: {1}";

	static {
		// Each string replaces its English default only when the bundle returns a non-null value;
		// if loading throws, all defaults stay and the error is only logged.
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			String s;
			if ((s = LocalizeUtils.getResStr(res, "ui.title")) != null) title = s;
			if ((s = LocalizeUtils.getResStr(res, "ui.strGAV")) != null) strGAV = s;
			if ((s = LocalizeUtils.getResStr(res, "ui.dialogTitle")) != null) dialogTitle = s;
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private FtpGavSettingsPane panelMain;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public FtpGavSettingsDialog(Frame parent, IPropertyManager propManager, String policyName, FtpGavSettingsObj ftpObj, boolean modal) {
		// The raw pattern is only a placeholder; init replaces the title once the policy name is
		// known.
		super(parent, title, modal);
		init(propManager, policyName, ftpObj);
	}

	public FtpGavSettingsDialog(Dialog parent, IPropertyManager propManager, String policyName, FtpGavSettingsObj ftpObj, boolean modal) {
		super(parent, title, modal);
		init(propManager, policyName, ftpObj);
	}

	private void init(IPropertyManager propManager, String policyName, FtpGavSettingsObj ftpObj) {
		Assert.isTrue(propManager != null);
		panelMain = new FtpGavSettingsPane(propManager, ftpObj);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		// With the defaults, "{0} Configuration" and "Gateway AntiVirus" give "Gateway AntiVirus
		// Configuration", and then "{0} of Policy: {1}" with policy "Default" gives "Gateway
		// AntiVirus Configuration of Policy: Default"; a literal apostrophe in a localized pattern
		// must be doubled for MessageFormat.
		setTitle(MessageFormat.format(dialogTitle, MessageFormat.format(title, strGAV), policyName));
		// Must follow pane creation; if panelMain were still null, the exception would be caught
		// and logged, and the dialog would stay editable.
		checkPermissions(propManager);
	}

	public void checkPermissions(IPropertyManager propManager, Object panel) {
	}

	/**
	 * Permission 222 at 1 disables OK and the pane.
	 */
	public void checkPermissions(IPropertyManager propManager) {
		try {
			// Both casts assume these concrete manager types; on a mismatch the ClassCastException
			// is logged and OK and the pane stay enabled.
			VPMPermissionManager pm = (VPMPermissionManager) ((DefaultPropertyManager) propManager).getPermissionManager();
			if (1 == pm.getPermission(Integer.valueOf(222))) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
}
