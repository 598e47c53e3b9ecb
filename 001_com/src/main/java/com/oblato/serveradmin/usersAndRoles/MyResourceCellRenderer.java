/*
 * Draws each tree row as a checkbox beside an icon label, with both held in one panel that is
 * reused for every row. Each call to getTreeCellRendererComponent resets the panel's enabled
 * state, the check mark, the text, the background and the icon from the node it is given.
 */
package com.oblato.serveradmin.usersAndRoles;

import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class MyResourceCellRenderer implements TreeCellRenderer {

	private JCheckBox checkBox;
	private JLabel label;
	private JPanel panel;

	/**
         * Constructor
         *
	 */
	public MyResourceCellRenderer() {
		super();
		checkBox = new JCheckBox();
		checkBox.setBackground(UIManager.getColor("Tree.textBackground"));

		label = new JLabel();
		label.setBackground(UIManager.getColor("Tree.textBackground"));

		// Zero gaps keep the checkbox flush against the label. WEST gives the checkbox its
		// preferred width and CENTER gives the label the remaining space.
		panel = new JPanel(new BorderLayout(0, 0));
		panel.setBackground(UIManager.getColor("Tree.textBackground"));
		panel.add(checkBox, BorderLayout.WEST);
		panel.add(label, BorderLayout.CENTER);

	}

	/**
	 * Get Label
	 * 
	 * @return The label
	 */
	public JLabel getLabel() {
		return label;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,	boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		panel.setEnabled(tree.isEnabled());
		// The cast assumes every value in the tree is a MyDefaultResourceTreeNode; any other node
		// type throws ClassCastException here.
		MyDefaultResourceTreeNode node = (MyDefaultResourceTreeNode) value;
		if (node != null)
			checkBox.setSelected(node.isSelected());
		else
			checkBox.setSelected(false);

		label.setText(value.toString());
		if (isSelected)
			panel.setBackground(UIManager
					.getColor("Tree.selectionBackground"));
		else
			panel.setBackground(UIManager.getColor("Tree.textBackground"));

		// resource type -1 gets the HA icon, 1 the folder icons
		if (node.getResourceType() == -1) {
			label
					.setIcon(WGImageFactory
							.getInstance()
							.getImage(
									"com/oblato/serveradmin/usersAndRoles/images/HaRoot.gif"));
		} else if (node.getResourceType() == 1) {
			// For type 1 the icon follows the expanded flag, so the same folder node changes icon
			// as it is opened or closed.
			if (expanded) {
				label
						.setIcon(WGImageFactory
								.getInstance()
								.getImage(
										"com/oblato/serveradmin/usersAndRoles/images/folder_rt-carrot.png"));
			} else {
				label
						.setIcon(WGImageFactory
								.getInstance()
								.getImage(
										"com/oblato/serveradmin/usersAndRoles/images/folder_dn-carrot.png"));
			}
		} else {
			// Every resource type other than -1 and 1 lands here; for example, type 0 or type 2
			// both get this icon.
			label.setIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/serveradmin/usersAndRoles/images/FBRoot.gif"));
		}
		return panel;
	}

}
