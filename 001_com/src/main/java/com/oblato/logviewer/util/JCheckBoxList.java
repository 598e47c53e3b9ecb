/*
 * Uses the JCheckBox objects held in the model as their own cell renderers, tinted with the list's
 * colours. A mouse press toggles the box under the pointer and Space toggles the selected one,
 * both through toggle, which repaints only that cell.
 */
package com.oblato.logviewer.util;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A list of check boxes. Each item is a JCheckBox drawn as itself; a click on an item, or the
 * space key on the selected item, toggles it.
 */
public class JCheckBoxList extends JList {

	public JCheckBoxList() {
		setCellRenderer(new ListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// The model must hold only JCheckBox items, or rendering throws
				// ClassCastException.
				JCheckBox cb = (JCheckBox) value;
				cb.setBackground(isSelected ? getSelectionBackground() : getBackground());
				cb.setForeground(isSelected ? getSelectionForeground() : getForeground());
				cb.setEnabled(isEnabled());
				return cb;
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int index = locationToIndex(e.getPoint());
				// locationToIndex returns the nearest cell even for a point below the last row, so
				// this bounds check keeps such clicks from toggling.
				if (index != -1 && getCellBounds(index, index).contains(e.getPoint())) {
					toggle(index);
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_SPACE && getSelectedIndex() != -1) {
					toggle(getSelectedIndex());
				}
			}
		});
	}

	private void toggle(int index) {
		JCheckBox cb = (JCheckBox) getModel().getElementAt(index);
		// Nothing changes when either the list or that box is disabled.
		if (isEnabled() && cb.isEnabled()) {
			// setSelected fires the check box's own item listeners.
			cb.setSelected(!cb.isSelected());
			repaint(getCellBounds(index, index));
		}
	}
}
