/*
 * Draws each tree cell as a check box and a label on one reused panel. The check box mirrors the
 * node's selected flag. The label text, and its icon chosen by leaf and expanded state, come from
 * the node's string.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class MyCellRenderer implements TreeCellRenderer {

	private JCheckBox checkBox;

	private JLabel label;

	private JPanel panel;

	public MyCellRenderer() {
		checkBox = new JCheckBox();
		checkBox.setBackground(UIManager.getColor("Tree.textBackground"));
		label = new JLabel();
		label.setBackground(UIManager.getColor("Tree.textBackground"));
		panel = new JPanel(new BorderLayout(0, 0));
		panel.setBackground(UIManager.getColor("Tree.textBackground"));
		panel.add(checkBox, BorderLayout.WEST);
		panel.add(label, BorderLayout.CENTER);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		panel.setEnabled(tree.isEnabled());
		// The value must be a MyDefaultMutableTreeNode; any other type throws ClassCastException.
		MyDefaultMutableTreeNode node = ((MyDefaultMutableTreeNode) value);
		if (node != null)
			checkBox.setSelected(node.isSelected());
		else
			checkBox.setSelected(false);
		// The two report category names are shown with their bold forms, and every other node
		// shows its own string.
		if(value.toString().equals(AdminUIConst.CONNECTWISE_REPORTS) ) {
			label.setText(AdminUIConst.CONNECTWISE_REPORTS_BOLD);
		}
		else if(value.toString().equals(AdminUIConst.COMPLIANCE_REPORTS)) {
			label.setText(AdminUIConst.COMPLIANCE_REPORTS_BOLD);
		}
		else {
			label.setText(value.toString());
		}
		// The shared panel keeps its background between calls, so it is set on every call.
		if (isSelected)
			panel.setBackground(UIManager.getColor("Tree.selectionBackground"));
		else
			panel.setBackground(UIManager.getColor("Tree.textBackground"));
		// Leaves always get the report icon; for other nodes the icon depends on the node name and
		// whether it is expanded.
		if (leaf)
			label.setIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/serveradmin/reportserver/images/report.png"));
		else {
			// The node named "OblaTo Reports" gets folder icons, and other non-leaf nodes get
			// stack icons.
			if (value.toString().equals("OblaTo Reports")) {
				if (expanded)
					label.setIcon(WGImageFactory
							.getInstance()
							.getImage(
									"com/oblato/serveradmin/reportserver/images/folder_dn-carrot.png"));
				else
					label.setIcon(WGImageFactory
							.getInstance()
							.getImage(
									"com/oblato/serveradmin/reportserver/images/folder_rt-carrot.png"));
			} else {
				if (expanded)
					label.setIcon(WGImageFactory
							.getInstance()
							.getImage(
									"com/oblato/serveradmin/reportserver/images/stack_rt-carrot.png"));

				else

					label.setIcon(WGImageFactory
							.getInstance()
							.getImage(
									"com/oblato/serveradmin/reportserver/images/stack_dn-carrot.png"));
			}
		}
		return panel;
	}

}
