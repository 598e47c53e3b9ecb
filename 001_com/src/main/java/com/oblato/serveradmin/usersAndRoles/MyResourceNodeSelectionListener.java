package com.oblato.serveradmin.usersAndRoles;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Handles mouse events on the permissions tree. The checks are used for convenience to 
 * select multiple items at one time. The hotspot is the checkbox only.
 */

public class MyResourceNodeSelectionListener extends JCheckBox implements MouseListener {

	/** The tree to listen for mouse events. */
	JTree tree;

	/** The edit list to add/remove nodes */
	HashMap resourceStatusEditList;
	/** The width of the checkbox hotspot. */
	int hotspot = (new JCheckBox()).getPreferredSize().width;

	/**
	 * Constructor, prepares for checkbox clicking events on the given tree
	 * 
	 * @param tree
	 * @param resourceStatusEditList
	 */
	public MyResourceNodeSelectionListener(JTree tree, HashMap resourceStatusEditList) {
		// The map is kept by reference, so edits show in the caller's map of resource ID to
		// display text.
		super();
		this.tree = tree;
		this.resourceStatusEditList = resourceStatusEditList;
	}

	/**
	 * Toggles the state of the checkboxes for all the children nodes in the tree, 
	 * for convenience.
	 * 
	 * @param parent
	 *            The starting point node for checkbox toggling
	 * @param state
	 *            True/False (selected or not)
	 */
	private void selectChildren(MyDefaultResourceTreeNode parent, boolean state) {
		// Recurses into every descendant, and each one, leaf or folder, is added to or removed
		// from the edit list.
		Enumeration children = parent.children();
		while (children.hasMoreElements()) {
			MyDefaultResourceTreeNode node = (MyDefaultResourceTreeNode) children.nextElement();
			node.setSelected(state);
			if (state) {
				resourceStatusEditList.put(node.getResourceID(), node.toString());
			} else if (!state) {
				resourceStatusEditList.remove(node.getResourceID());				
			}
			selectChildren(node, state);
		}
	}

	/**
	 * Toggles the current node, as well as checkboxes for any children or for 
	 * any parent nodes that need to be visually updated on the tree.
	 * 
	 * @param e
	 *            The mouse event
	 */
	public void mouseClicked(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null)
			return;

		// Only clicks within one checkbox width of the row's left edge toggle; clicks on the text
		// just select the row.
		if (e.getX() > tree.getPathBounds(path).x + hotspot)
			return;

		boolean selected = false;
		// The second click of a double click has a count of 2 and is skipped.
		if (e.getSource().equals(tree) && e.getClickCount() == 1 && tree.isEnabled()) {
			// Acts on the selected row, relying on the tree having already selected the clicked
			// row on press.
			MyDefaultResourceTreeNode node = (MyDefaultResourceTreeNode) tree
					.getLastSelectedPathComponent();
			MyDefaultResourceTreeNode child = null;
			if (node.isSelected() == false) {
				MyDefaultResourceTreeNode parent = (MyDefaultResourceTreeNode) node.getParent();
				while (parent != null) {
					parent.setSelected(true);
					parent = (MyDefaultResourceTreeNode) parent.getParent();
				}
				Enumeration children = node.children();
				while (children.hasMoreElements()) {
					child = (MyDefaultResourceTreeNode) children.nextElement();
					child.setSelected(true);
					if (child.isLeaf()) {
						resourceStatusEditList.put(child.getResourceID(), child.toString());
					}
					selectChildren(child, true);
				}
				if (node.isLeaf()) {
					resourceStatusEditList.put(node.getResourceID(), node.toString());
				}
			} else {
				Enumeration children = node.children();
				while (children.hasMoreElements()) {
					child = (MyDefaultResourceTreeNode) children.nextElement();
					child.setSelected(false);
					resourceStatusEditList.remove(child.getResourceID());
					selectChildren(child, false);
				}
				if (node.isLeaf()) {
					resourceStatusEditList.remove(node.getResourceID());					
				}
			}
			node.toggle();


			// An ancestor stays checked only while some child is checked, so unchecking a folder's
			// last checked child clears that folder, and so on up to the root.
			MyDefaultResourceTreeNode parent = (MyDefaultResourceTreeNode) node.getParent();
			while (parent != null) {
				Enumeration children = parent.children();
				selected = false;
				while (children.hasMoreElements()) {
					child = (MyDefaultResourceTreeNode) children.nextElement();
					if (child.isSelected() == true) {
						selected = true;
						break;
					}
				}
				parent.setSelected(selected);
				parent = (MyDefaultResourceTreeNode) parent.getParent();
			}

			// The flags change without model events, so the tree is repainted explicitly.
			tree.repaint();
		}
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
