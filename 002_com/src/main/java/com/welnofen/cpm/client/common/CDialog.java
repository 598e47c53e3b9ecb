/*
 * Modal-capable JDialog base with placement helpers and static message boxes built on JOptionPane.
 */
package com.welnofen.cpm.client.common;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Base of the System Manager's dialogs, with the message boxes they show.
 */
public class CDialog extends JDialog {
	public CDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * Centers the dialog over the given component, or on the screen when it is null.
	 */
	public void snapToCenter(Component c) {
		setLocationRelativeTo(c);
	}

	/**
	 * Places the dialog at the window's position, moved by dx and dy.
	 */
	public void snapTo(Window w, int dx, int dy) {
		// Positions are in screen coordinates relative to the window's top-left corner, and w must
		// not be null.
		setLocation(w.getX() + dx, w.getY() + dy);
	}

	public static void error(Component parent, Object msg) {
		error(parent, msg, "Error");
	}

	public static void error(Component parent, Object msg, String title) {
		// Modal: returns only after the user closes the box. msg may be any object JOptionPane can
		// show, such as a string or a component.
		JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	public static void info(Component parent, Object msg) {
		info(parent, msg, "Information");
	}

	public static void info(Component parent, Object msg, String title) {
		// Like error, but with the information icon and the default title "Information".
		JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.INFORMATION_MESSAGE);
	}
}
