/*
 * Draws every tree row as a check box plus a label, taking the check and enabled state from
 * CheckBoxTreeNode values. A single panel is reused for all rows, so each call resets the text,
 * the check mark and the background. A shared static DefaultTreeCellRenderer supplies the
 * look-and-feel selection and non-selection colours.
 */
package com.oblato.vpm.ui.util.treetable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class CheckBoxTreeCellRenderer extends JPanel 
	implements TreeCellRenderer {
	
	static DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
	JCheckBox checkbox;
	JLabel label;
	/**
	 * When false, the check box keeps the non-selection colour set once in createRenderer; when
	 * true, it follows each row's background on every call.
	 */
	boolean paintCheckBoxBackground = false;

	public CheckBoxTreeCellRenderer() {
		createRenderer(false);
	}

	public CheckBoxTreeCellRenderer(boolean paintCheckBoxBackground) {
		createRenderer(paintCheckBoxBackground);
	}

	private void createRenderer(boolean paintCheckBoxBackground) {
		this.paintCheckBoxBackground = paintCheckBoxBackground;

		checkbox = new JCheckBox();
		label = new JLabel();

		setLayout(new BorderLayout(5, 0));
		add(checkbox, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
		
		if(!paintCheckBoxBackground) {
			checkbox.setBackground(defaultRenderer.getBackgroundNonSelectionColor());
		}	
	}

	// TreeCellRenderer method:
	public Component getTreeCellRendererComponent(JTree t, Object value,
		boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
	
		String stringValue = t.convertValueToText(value, isSelected,
			expanded, leaf, row, hasFocus);
		label.setText(stringValue);

		if(value instanceof CheckBoxTreeNode) { // if the node is a check box node, check for selection:
			checkbox.setSelected(((CheckBoxTreeNode)value).isSelected());
			checkbox.setEnabled(((CheckBoxTreeNode)value).isEnabled());
		} else {
			// Plain nodes show the row's selection state as the check mark.
			checkbox.setSelected(isSelected);
		}
		
		// The row background follows selection, so a selected row uses the selection colour across
		// the whole panel.
		Color background = isSelected ?
			defaultRenderer.getBackgroundSelectionColor() :
			defaultRenderer.getBackgroundNonSelectionColor();
		
		// Set the background color:
		setBackground(background);
		if(paintCheckBoxBackground) {
			checkbox.setBackground(background);
		}

		return this;
	}

}
