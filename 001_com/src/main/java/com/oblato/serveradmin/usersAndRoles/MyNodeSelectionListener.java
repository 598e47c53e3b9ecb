package com.oblato.serveradmin.usersAndRoles;

import com.oblato.util.WSMServer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Handles mouse clicks on the role permissions tree. The hidden root holds three group nodes, each
 * holding operation nodes; an operation may hold an "allow" and a "view" radio leaf. A click in the
 * checkbox hotspot checks or unchecks a group or an operation, or picks a radio leaf. The edit map
 * (operation id to permission, both Integer) follows every change: a checked operation maps to
 * view (1) when its view leaf is picked and to allow (2) otherwise; an unchecked one is removed.
 */
public class MyNodeSelectionListener extends JCheckBox implements MouseListener {

	JTree tree;
	/** The edit map, kept by reference, as the dialog filled it from the role. */
	HashMap roleOpMap;
	int hotspot = (new JCheckBox()).getPreferredSize().width;

	public MyNodeSelectionListener(JTree tree, HashMap roleOpMap) {
		super();
		this.tree = tree;
		this.roleOpMap = roleOpMap;
	}

	/**
	 * @return the edit map: operation id to permission for every checked operation
	 */
	public HashMap getActiveOperations() {
		return roleOpMap;
	}

	/** Checks or unchecks one operation, enables its radio leaves to match and updates the map. */
	private void setOperation(MyDefaultMutableTreeNode node, boolean state) {
		node.setSelected(state);
		int permission = WSMServer.ALLOW_PERMISSION;
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			MyLeafMutableTreeNode leaf = (MyLeafMutableTreeNode) children.nextElement();
			leaf.setEnabled(state);
			if (leaf.isSelected() && node.getIndex(leaf) == 1)
				permission = WSMServer.VIEW_PERMISSION;
		}
		if (state)
			roleOpMap.put(node.getOperationID(), permission);
		else
			roleOpMap.remove(node.getOperationID());
	}

	public void mouseClicked(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null || e.getX() > tree.getPathBounds(path).x + hotspot)
			return;
		if (!e.getSource().equals(tree) || e.getClickCount() != 1 || !tree.isEnabled())
			return;

		Object clicked = path.getLastPathComponent();
		if (clicked instanceof MyLeafMutableTreeNode) {
			MyLeafMutableTreeNode leaf = (MyLeafMutableTreeNode) clicked;
			if (!leaf.isEnabled())
				return;
			MyDefaultMutableTreeNode operation = (MyDefaultMutableTreeNode) leaf.getParent();
			Enumeration children = operation.children();
			while (children.hasMoreElements())
				((MyLeafMutableTreeNode) children.nextElement()).setSelected(false);
			leaf.setSelected(true);
			setOperation(operation, true);
		} else {
			MyDefaultMutableTreeNode node = (MyDefaultMutableTreeNode) clicked;
			boolean state = !node.isSelected();
			MyDefaultMutableTreeNode group = node;
			if (node.getParent() == tree.getModel().getRoot()) {
				node.setSelected(state);
				Enumeration children = node.children();
				while (children.hasMoreElements())
					setOperation((MyDefaultMutableTreeNode) children.nextElement(), state);
			} else {
				setOperation(node, state);
				group = (MyDefaultMutableTreeNode) node.getParent();
			}
			// A group is checked only while every operation under it is checked.
			boolean all = true;
			Enumeration children = group.children();
			while (children.hasMoreElements())
				all &= ((MyDefaultMutableTreeNode) children.nextElement()).isSelected();
			group.setSelected(all);
		}
		// The flags change without model events, so the tree is repainted explicitly.
		tree.repaint();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
