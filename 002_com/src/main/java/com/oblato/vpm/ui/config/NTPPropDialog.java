/*
 * Builds the NTP settings dialog. Each constructor passes the localized title up, then calls init
 * with a new NTPPropPane and permission id 224, which turns on the view-only check.
 */
package com.oblato.vpm.ui.config;

import com.oblato.vpm.config.IPropertyManager;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * NTP Settings dialog.
 */
public class NTPPropDialog extends PermissionPropDialog {

	private static final String TITLE = localizedTitle("NTPPropDialog", "NTP Settings");

	public NTPPropDialog(Frame f, IPropertyManager propManager, boolean modal) {
		super(f, TITLE, modal);
		init(propManager, new NTPPropPane(propManager), 224);
	}

	public NTPPropDialog(Dialog d, IPropertyManager propManager, boolean modal) {
		super(d, TITLE, modal);
		init(propManager, new NTPPropPane(propManager), 224);
	}
}
