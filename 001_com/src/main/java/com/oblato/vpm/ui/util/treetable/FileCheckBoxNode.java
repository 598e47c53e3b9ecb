package com.oblato.vpm.ui.util.treetable;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

 /**
 * FileCheckBoxNode is an individual node in the file system. The
 * contents of the directory are loaded on first access.
 */
class FileCheckBoxNode extends CheckBoxTreeNode {
	/**
	 * File Node has a File reference and its children.
	 */
	Vector     children;
	/**
	 * Null only for the root built by the no-argument constructor.
	 */
	File 	   file;
	
	/**
	 * Default constructor, for root node only.
	 * Does not search directories
	 */
	public FileCheckBoxNode() {
		// The root starts with an empty, non-null list, so getChildren never lists a directory for
		// it; its children must be added directly.
		children = new Vector();
		file = null;
	}
	
	/**
	 * Constructs a File Node
	 * 
	 * @param file the file
	 */
	public FileCheckBoxNode(File file) {
		// children stays null so that the first access lists the directory.
		this.file = file;
		this.setParent(null);
	}

	/**
	 * Constructs a child File Node object for the given parent and file
	 * 
	 * @param file the file for this node
	 * @param parent the parent File Node
	 */
	public FileCheckBoxNode(File file, FileCheckBoxNode parent) {
		this.file = file;
		this.setParent(parent);
	}

	public String toString() {
		// The root has no file and shows empty text.
		return file == null ? "" : file.getName();
	}

	/**
	 * return the File for this node
	 * 
	 * @return File this node represents
	 */
	public File getFile() {
		return file;
	}

	/**
	 * returns the children of this node as an array of File Nodes
	 * 
	 * @return array of File Nodes containing each file in this directory
	 */
	protected Object [] getChildren() {
		// The listing is done once. Later changes on disk are not picked up.
		if (children != null) {
			return children.toArray();
		}
		children = new Vector();
		try {
			// Obtain the file array for this path name and
			// create a file node for each entry.
			//
			String[] files = file.list();
			// list() returns null for a non-directory or on an I/O error; the node then has no
			// children.
			if (files != null) {
				String path = file.getPath();
				for (int i = 0; i < files.length; i++) {
					File newFile = new File(path, files[i]);
					children.add(new FileCheckBoxNode(newFile, this));
				}
			}
			// once the children of this node are loaded, the parent node is disabled
			CheckBoxTreeNode parent = (CheckBoxTreeNode) getParent();
			if ( parent != null )
				parent.setEnabled(false);
		} catch (SecurityException se) {
			// Ignore
		}
		return children.toArray();
	}

	public int getChildCount ()
	{
		// Even asking for the count, or whether the node is a leaf, lists the directory on first
		// use.
		getChildren();
		return children.size();
	}


	/**
	 * returns the index of node in the Vector
	 * 
	 * @param the node to be searched for in the Vector
	 * @return int index of node in Vector
	 */
	public int getIndex(TreeNode node){return children.indexOf(node);}

	/**
	 * @return the child of this node at index i
	 */
	public TreeNode getChildAt (int i)
	{
		// Does not load children itself; getChildCount, isLeaf or children() must have run first,
		// or children is still null.
		return (TreeNode) children.elementAt(i);
	}

	/**
	 * returns if this node is a leaf (no children)
	 * 
	 * @return boolean true if there are no more children, false otherwise
	 */
	public boolean isLeaf() {
		getChildren();
		return children.isEmpty();
	}

	/**
	 * gets all the children of this node and returns them as an
	 * Enumeration
	 * 
	 * @return Enumeration of children
	 */	
	public Enumeration children() {
		getChildren();
		return children.elements();
	}
}
