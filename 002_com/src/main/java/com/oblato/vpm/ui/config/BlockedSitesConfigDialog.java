/*
 * Builds the blocked-sites pane and passes it, with permission id 226, to
 * PermissionPropDialog.init, so Frame and Dialog parents get the same setup.
 */
package com.oblato.vpm.ui.config;

import com.oblato.vpm.config.IPropertyManager;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Blocked Sites dialog.
 */
public class BlockedSitesConfigDialog extends PermissionPropDialog {

	/**
	 * Resolved once when the class loads, with "Blocked Sites" as the fallback.
	 */
	private static final String TITLE = localizedTitle("BlockedSitesConfigDialog", "Blocked Sites");

	public BlockedSitesConfigDialog(Frame f, IPropertyManager propManager, boolean modal) {
		super(f, TITLE, modal);
		init(propManager, new BlockedSitesConfigPane(propManager), 226);
	}

	public BlockedSitesConfigDialog(Dialog d, IPropertyManager propManager, boolean modal) {
		super(d, TITLE, modal);
		init(propManager, new BlockedSitesConfigPane(propManager), 226);
	}
}
