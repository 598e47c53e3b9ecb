/*
 * Sets up a JButton to look like a link, with no border, fill or focus ring, a hand cursor and
 * rollover tracking. BasicLinkButtonUI paints it from the colours and flags this class holds.
 */
package com.oblato.logviewer.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button drawn as a hyperlink by BasicLinkButtonUI. The link behaviour picks the underline:
 * 0 always, 1 only on rollover, 2 never. A link counts as visited once it has been clicked.
 */
public class JLinkButton extends JButton {

	/**
	 * 0 is the starting value, so a new button is always underlined.
	 */
	private int linkBehavior = 0;
	private Color linkColor = Color.blue;
	private Color activeLinkColor = Color.red;
	/**
	 * The colours have getters only, so every button keeps these defaults.
	 */
	private Color visitedLinkColor = new Color(128, 0, 128);
	private Color disabledLinkColor = Color.gray;
	private boolean linkVisited = false;

	public JLinkButton(Action action) {
		super(action);
		setUI(BasicLinkButtonUI.createUI(this));
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setRolloverEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	// The shared link UI stays in place when the look and feel changes.
	public void updateUI() {
		setUI(BasicLinkButtonUI.createUI(this));
	}

	protected void fireActionPerformed(ActionEvent event) {
		// The flag is set before the listeners run, and nothing in this class ever clears it.
		linkVisited = true;
		super.fireActionPerformed(event);
	}

	public int getLinkBehavior() { return linkBehavior; }

	public void setLinkBehavior(int linkBehavior) {
		this.linkBehavior = linkBehavior;
		// Repaints so the new underline setting shows at once.
		repaint();
	}

	public Color getLinkColor() { return linkColor; }

	public Color getActiveLinkColor() { return activeLinkColor; }

	public Color getVisitedLinkColor() { return visitedLinkColor; }

	public Color getDisabledLinkColor() { return disabledLinkColor; }

	public boolean isLinkVisited() { return linkVisited; }
}
