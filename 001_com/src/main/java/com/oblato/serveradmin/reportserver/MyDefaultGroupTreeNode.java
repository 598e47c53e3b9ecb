package com.oblato.serveradmin.reportserver;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the device group tree: an appliance's IP address and serial number, and a check-box
 * selection flag that starts false.
 */
public class MyDefaultGroupTreeNode extends DefaultMutableTreeNode {

	private boolean selected;
	private String ip;
	private String serial;

	public MyDefaultGroupTreeNode(Object userObject) {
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

	public String getIP() {
		return ip;
	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}
}
