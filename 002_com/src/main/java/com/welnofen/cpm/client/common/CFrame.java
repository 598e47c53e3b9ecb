/*
 * Window base class whose only addition to JFrame is centering itself on the screen.
 */
package com.welnofen.cpm.client.common;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Base of the System Manager's windows.
 */
public class CFrame extends JFrame {
	public CFrame(String title) {
		super(title);
	}

	/**
	 * Centers the window on the screen; call it after pack() or setSize().
	 */
	public void snapToCenter() {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Integer halves of the spare space: a 1920x1080 screen and an 800x600 window give (560,
		// 240); a window larger than the screen is held at 0 so its top-left corner stays visible.
		setLocation(Math.max(0, (screen.width - getWidth()) / 2), Math.max(0, (screen.height - getHeight()) / 2));
	}
}
