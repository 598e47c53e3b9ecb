/*
 * Draws group tree cells as a check box and a label on one reused panel. The check box mirrors the
 * node's selected flag and the label shows the node's string, with no icon set.
 */
package com.oblato.serveradmin.reportserver;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class MyGroupCellRenderer implements TreeCellRenderer {

	private JCheckBox checkBox;

	private JLabel label;

	private JPanel panel;

	public MyGroupCellRenderer() {
		checkBox = new JCheckBox();
		checkBox.setBackground(UIManager.getColor("Tree.textBackground"));
		label = new JLabel();
		label.setBackground(UIManager.getColor("Tree.textBackground"));
		panel = new JPanel(new BorderLayout(0, 0));
		panel.setBackground(UIManager.getColor("Tree.textBackground"));
		panel.add(checkBox, BorderLayout.WEST);
		panel.add(label, BorderLayout.CENTER);
	}

	/**
	 * Hands out the one label every cell shares, so any change to it shows in every cell drawn
	 * afterwards.
	 */
	public JLabel getLabel(){
		return label;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		panel.setEnabled(tree.isEnabled());
		// The value must be a MyDefaultGroupTreeNode; any other type throws ClassCastException.
		MyDefaultGroupTreeNode node = ((MyDefaultGroupTreeNode) value);
		if (node != null)
			checkBox.setSelected(node.isSelected());
		else
			checkBox.setSelected(false);
		label.setText(value.toString());

		// The shared panel keeps its background between calls, so both cases set it.
		if (isSelected)
			panel.setBackground(UIManager.getColor("Tree.selectionBackground"));
		else
			panel.setBackground(UIManager.getColor("Tree.textBackground"));

		return panel;
	}

}
