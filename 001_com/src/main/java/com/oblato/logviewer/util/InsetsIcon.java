/*
 * Wraps another icon: it reports the wrapped icon's size plus the insets and paints it shifted by
 * the left and top insets.
 */
package com.oblato.logviewer.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;

/**
 * Draws an icon with empty space around it, so that it lines up with a ShadowedIcon of the same
 * image used as the rollover icon.
 */
public class InsetsIcon implements Icon {

	private final Icon icon;
	private final Insets insets;

	public InsetsIcon(Icon icon) {
		// With these default insets, a 16 by 16 icon reports 20 by 20 and is drawn one pixel in
		// from the top left.
		this(icon, new Insets(1, 1, 3, 3));
	}

	public InsetsIcon(Icon icon, Insets insets) {
		this.icon = icon;
		this.insets = insets;
	}

	public int getIconWidth() {
		return icon.getIconWidth() + insets.left + insets.right;
	}

	public int getIconHeight() {
		return icon.getIconHeight() + insets.top + insets.bottom;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		icon.paintIcon(c, g, x + insets.left, y + insets.top);
	}
}
