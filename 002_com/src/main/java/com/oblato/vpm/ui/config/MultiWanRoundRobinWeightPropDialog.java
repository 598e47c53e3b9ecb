/*
 * Builds the round-robin weight pane for one member entry, passed on unchanged, and hands it to
 * PermissionPropDialog.init with 0 as the permission id, for either parent type.
 */
package com.oblato.vpm.ui.config;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI.MembEntryWrapper;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Interface Weight dialog.
 */
public class MultiWanRoundRobinWeightPropDialog extends PermissionPropDialog {

	/**
	 * Resolved once when the class loads, with "Interface Weight" as the fallback.
	 */
	private static final String TITLE = localizedTitle("MultiWanRoundRobinWeightPropDialog", "Interface Weight");

	public MultiWanRoundRobinWeightPropDialog(Frame f, IPropertyManager propManager, MembEntryWrapper entry, boolean modal) {
		super(f, TITLE, modal);
		init(propManager, new MultiWanRoundRobinWeightPropPane(propManager, entry), 0);
	}

	public MultiWanRoundRobinWeightPropDialog(Dialog d, IPropertyManager propManager, MembEntryWrapper entry, boolean modal) {
		super(d, TITLE, modal);
		init(propManager, new MultiWanRoundRobinWeightPropPane(propManager, entry), 0);
	}
}
