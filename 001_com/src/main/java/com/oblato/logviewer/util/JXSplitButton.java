/*
 * Reserves a strip on the right for a painted arrow. On each press the mouse listener records
 * whether the press landed on the arrow and, if so, opens the menu. fireActionPerformed, which
 * runs on release, reads that flag and then resets it.
 */
package com.oblato.logviewer.util;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A button with a drop-down arrow on its right. A click on the arrow shows the drop-down menu
 * below the button; a click anywhere else fires the button's action.
 */
public class JXSplitButton extends JButton {

	private static final int ARROW_WIDTH = 12;

	private JPopupMenu dropDownMenu = null;
	private boolean onArrow = false;

	public JXSplitButton() {
		super();
		// Widening the right margin by ARROW_WIDTH keeps the text clear of the arrow.
		setMargin(new Insets(getMargin().top, getMargin().left, getMargin().bottom, getMargin().right + ARROW_WIDTH));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				onArrow = e.getX() >= getWidth() - ARROW_WIDTH;
				if (onArrow && dropDownMenu != null && isEnabled()) {
					dropDownMenu.show(JXSplitButton.this, 0, getHeight());
				}
			}
		});
	}

	public JPopupMenu getDropDownMenu() {
		return dropDownMenu;
	}

	public void setDropDownMenu(JPopupMenu menu) {
		this.dropDownMenu = menu;
	}

	protected void fireActionPerformed(java.awt.event.ActionEvent event) {
		// The arrow opens the menu only, it does not fire the action.
		if (!onArrow) {
			super.fireActionPerformed(event);
		}
		// Resetting here means a keyboard press, which sets no flag, always fires the action.
		onArrow = false;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// For a button 80 wide, cx is 80 - 6 - 2 = 72, so the triangle's corners are (69, cy-2),
		// (76, cy-2) and (72, cy+2).
		int cx = getWidth() - ARROW_WIDTH / 2 - 2;
		int cy = getHeight() / 2;
		g.setColor(isEnabled() ? getForeground() : java.awt.Color.gray);
		g.fillPolygon(new int[] { cx - 3, cx + 4, cx }, new int[] { cy - 2, cy - 2, cy + 2 }, 3);
	}
}
