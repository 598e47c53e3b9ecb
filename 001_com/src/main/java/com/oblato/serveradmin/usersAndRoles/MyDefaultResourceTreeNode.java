package com.oblato.serveradmin.usersAndRoles;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the managed resources tree: a device or folder with its hash id, serial number and
 * resource type (-1 HA, 1 folder, other device), and a check-box selection flag that starts false.
 */
public class MyDefaultResourceTreeNode extends DefaultMutableTreeNode {

	private boolean selected;
	private String resourceID;
	private String serialNo;
	private int resourceType;

	public MyDefaultResourceTreeNode(Object userObject) {
		super(userObject);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void toggle() {
		setSelected(!selected);
	}

	public String getResourceID() {
		return resourceID;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}
}
