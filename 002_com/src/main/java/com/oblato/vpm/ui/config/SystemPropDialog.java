/*
 * Builds the device configuration dialog on the shared permission dialog. Each constructor passes
 * the localized title up, then calls init with a new SystemPropPane and permission id 224, so the
 * view-only check runs.
 */
package com.oblato.vpm.ui.config;

import com.oblato.vpm.config.IPropertyManager;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Device Configuration dialog.
 */
public class SystemPropDialog extends PermissionPropDialog {

	private static final String TITLE = localizedTitle("SystemPropDialog", "Device Configuration");

	public SystemPropDialog(Frame f, IPropertyManager propManager, boolean modal) {
		super(f, TITLE, modal);
		init(propManager, new SystemPropPane(propManager), 224);
	}

	public SystemPropDialog(Dialog d, IPropertyManager propManager, boolean modal) {
		super(d, TITLE, modal);
		init(propManager, new SystemPropPane(propManager), 224);
	}
}
