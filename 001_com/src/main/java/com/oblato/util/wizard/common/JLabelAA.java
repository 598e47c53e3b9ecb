/*
 * A JLabel that paints its text with antialiasing on; the constructors only forward to the
 * matching JLabel ones.
 */
package com.oblato.util.wizard.common;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A JLabel with antialiasing
 */
public class JLabelAA extends JLabel {

	public JLabelAA() {
		super();
	}

	public JLabelAA(Icon image) {
		super(image);
	}

	public JLabelAA(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
	}

	public JLabelAA(String text) {
		super(text);
	}

	public JLabelAA(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}

	public JLabelAA(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		// The hint is set on the Graphics before the normal label painting, so the text drawn by
		// super.paintComponent uses it; the cast relies on Swing painting through a Graphics2D.
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		super.paintComponent(g2);
	}
}
