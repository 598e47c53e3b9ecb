/*
 * Builds the interface bandwidth pane from the given interface and entry lists, which are passed
 * on unchanged. It hands the pane to PermissionPropDialog.init with 0 as the permission id, for
 * either parent type.
 */
package com.oblato.vpm.ui.config;

import com.oblato.vpm.config.IPropertyManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;

/**
 * Multi-WAN Interface Bandwidth dialog.
 */
public class MultiWanIntfBandwidthPropDialog extends PermissionPropDialog {

	/**
	 * Resolved once when the class loads, with the English title as the fallback.
	 */
	private static final String TITLE = localizedTitle("MultiWanIntfBandwidthPropDialog", "Multi-WAN Interface Bandwidth");

	public MultiWanIntfBandwidthPropDialog(Frame f, IPropertyManager propManager, ArrayList extIntfs, ArrayList entries, boolean modal) {
		super(f, TITLE, modal);
		init(propManager, new MultiWanIntfBandwidthPropPane(propManager, extIntfs, entries), 0);
	}

	public MultiWanIntfBandwidthPropDialog(Dialog d, IPropertyManager propManager, ArrayList extIntfs, ArrayList entries, boolean modal) {
		super(d, TITLE, modal);
		init(propManager, new MultiWanIntfBandwidthPropPane(propManager, extIntfs, entries), 0);
	}
}
