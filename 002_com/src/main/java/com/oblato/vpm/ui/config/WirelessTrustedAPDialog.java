/*
 * Builds the trusted access point dialog. Each constructor passes the localized title up, then
 * calls init with a WirelessTrustedAPPane built on the given settings object and permission id
 * 206.
 */
package com.oblato.vpm.ui.config;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.TrustedAPSettingsObj;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Trusted Access Points dialog.
 */
public class WirelessTrustedAPDialog extends PermissionPropDialog {

	private static final String TITLE = localizedTitle("WirelessTrustedAPDialog", "Trusted Access Points");

	public WirelessTrustedAPDialog(Frame f, IPropertyManager propManager, TrustedAPSettingsObj trustedAPSettings, boolean modal) {
		super(f, TITLE, modal);
		// Because id 206 is nonzero, init checks the permission after layout and locks the pane
		// when the user is view-only.
		init(propManager, new WirelessTrustedAPPane(propManager, trustedAPSettings), 206);
	}

	public WirelessTrustedAPDialog(Dialog d, IPropertyManager propManager, TrustedAPSettingsObj trustedAPSettings, boolean modal) {
		super(d, TITLE, modal);
		init(propManager, new WirelessTrustedAPPane(propManager, trustedAPSettings), 206);
	}
}
