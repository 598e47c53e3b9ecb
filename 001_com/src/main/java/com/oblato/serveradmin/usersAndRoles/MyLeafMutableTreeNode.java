package com.oblato.serveradmin.usersAndRoles;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Radio-button leaf of the role permissions tree: the "allow" (child 0) or "view" (child 1) choice
 * of one operation. It is enabled only while its operation is checked.
 */
public class MyLeafMutableTreeNode extends DefaultMutableTreeNode {

	private boolean selected;
	private boolean enabled = true;

	public MyLeafMutableTreeNode(Object userObject) {
		super(userObject, false);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
