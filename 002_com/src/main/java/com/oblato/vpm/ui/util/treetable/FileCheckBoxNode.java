/*
 * A check box node for a file-system entry whose children are created lazily from the directory
 * listing. getChildren builds the child Vector on first use and caches it. getChildCount, isLeaf
 * and children trigger that loading, while getIndex and getChildAt read the cached Vector directly
 * and so need one of those calls first.
 */
package com.oblato.vpm.ui.util.treetable;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * A class that stores a File tree node.
 */

class FileCheckBoxNode extends CheckBoxTreeNode {
    Vector children;
    File file;

    public FileCheckBoxNode() {
        children = new Vector();
        file = null;
    }
	
    public FileCheckBoxNode(File file) {
        this.file = file;
		setParent(null);
    }

    public FileCheckBoxNode(File file, FileCheckBoxNode parent) {
        this.file = file;
		setParent(parent);
    }

    public String toString() {
        return file == null ? "" : file.getName();
    }

    public File getFile() {
        return file;
    }

    protected Object[] getChildren() {
        // Once built, the list is never refreshed, even if the directory changes later.
        if (children != null) {
            return children.toArray();
        }
        children = new Vector();
        try {
			// File.list returns null for non-directories and on I/O errors, so such a node gets no
			// children and isLeaf reports true.
			String[] pathes = file.list();
			if (pathes != null) {
				String pathName = file.getPath();
				File f;
				for (int i = 0; i < pathes.length; i++) {
					// Each child is built from this node's path plus the entry name, with this
					// node set as its parent.
					f = new File(pathName, pathes[i]);	
					children.add(new FileCheckBoxNode(f, this));
				}
			}
			
			// Disable the parent node once this node's children have been loaded
			CheckBoxTreeNode parentNode = (CheckBoxTreeNode)getParent();
			if(parentNode != null) parentNode.setEnabled(false);
        } catch (SecurityException se) { 
        	// No permission
        } 
        return children.toArray();
    }

    public int getChildCount() {
        getChildren();
        return children.size();
    }

    public int getIndex(TreeNode node) {
        return children.indexOf(node);
    }

    public TreeNode getChildAt(int ix) {
        return (TreeNode)children.elementAt(ix);
    }

    public boolean isLeaf() {
        getChildren();
        return children.isEmpty();
    }

    public Enumeration children() {
        getChildren();
        return children.elements();
    }
}
