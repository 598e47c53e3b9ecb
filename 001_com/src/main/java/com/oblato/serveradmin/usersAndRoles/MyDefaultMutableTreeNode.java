package com.oblato.serveradmin.usersAndRoles;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Check-box node of the role permissions tree: a group or one operation, with its operation id and
 * a selection flag that starts false.
 */
public class MyDefaultMutableTreeNode extends DefaultMutableTreeNode {

	private boolean selected;
	private int operationID;

	public MyDefaultMutableTreeNode(Object userObject) {
		super(userObject);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getOperationID() {
		return operationID;
	}

	public void setOperationID(int operationID) {
		this.operationID = operationID;
	}
}
