package com.oblato.logviewer.util;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Draws an icon raised over a soft shadow, for rollover. It has the size of an InsetsIcon of the
 * same image.
 */
public class ShadowedIcon implements Icon {

	private final Icon icon;
	private BufferedImage shadow = null;

	public ShadowedIcon(Icon icon) {
		this.icon = icon;
	}

	public int getIconWidth() {
		return icon.getIconWidth() + 4;
	}

	public int getIconHeight() {
		return icon.getIconHeight() + 4;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (shadow == null) {
			// The shadow is the icon's own outline filled in black.
			shadow = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D sg = shadow.createGraphics();
			icon.paintIcon(c, sg, 0, 0);
			sg.setComposite(AlphaComposite.SrcIn);
			sg.setColor(java.awt.Color.black);
			sg.fillRect(0, 0, shadow.getWidth(), shadow.getHeight());
			sg.dispose();
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35f));
		g2.drawImage(shadow, x + 3, y + 3, null);
		g2.dispose();
		icon.paintIcon(c, g, x, y);
	}
}
