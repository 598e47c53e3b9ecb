/*
 * Holds one combo row's user object and icon, with parent and child links and an indent level that
 * the renderer turns into left padding. toString gives the user object's text, or "" when it is
 * null. The child list is created on the first addChild, so getChildren returns null before that.
 * setParent and addChild do not update each other.
 */
package com.oblato.wgreports.util.combobox;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class ComboBoxNode {

	private ComboBoxNode parent = null;
	private ArrayList<ComboBoxNode> children = null;
	/**
	 * Starts at 1, the level that the renderer draws without extra indent.
	 */
	private int indent = 1;

	private Object userObj = null;
	private ImageIcon icon = null;

	public ComboBoxNode(Object userObj, ImageIcon icon) {
		this.userObj = userObj;
		this.icon = icon;
	}

	public String toString() {
		return (userObj!=null) ? userObj.toString() : ""; 
	}

	public Object getUserObject() {
		return userObj;
	}

	public void setUserObject(Object userObj) {
		this.userObj = userObj;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public ComboBoxNode getParent() {
		return parent;
	}

	public void setParent(ComboBoxNode parent) {
		this.parent = parent;
	}

	public ArrayList<ComboBoxNode> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<ComboBoxNode> children) {
		this.children = children;
	}

	public void addChild(ComboBoxNode node) {
		if (node == null) {
			return;
		}

		if (children == null) {
			children = new ArrayList<ComboBoxNode>();
		}

		// Skips null and nodes already present; contains uses equals, which this class leaves as
		// identity.
		if (!children.contains(node)) {
			children.add(node);
		}
	}

	public void deleteChild(ComboBoxNode node) {
		if (node == null) {
			return;
		}

		if (children != null) {
			children.remove(node);
		}
	}

	public int getIndent() {
		return indent;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}
}
