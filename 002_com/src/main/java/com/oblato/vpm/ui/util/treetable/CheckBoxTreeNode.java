/*
 * A tree node that holds selected and enabled flags; its selection spreads down to descendant
 * check box nodes and up to ancestors. setSelected sets this node, optionally recurses into its
 * children, and then recomputes the parent. A parent is selected exactly when all of its check box
 * children are, and the update keeps climbing only while an ancestor's state actually flips.
 */
package com.oblato.vpm.ui.util.treetable;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node class that stores a boolean selected.
 */

public class CheckBoxTreeNode extends DefaultMutableTreeNode {

	private boolean selected = false;
	/**
	 * Used as searchChildren by setSelected(boolean) and setValue.
	 */
	private boolean recursive = true; // recursive setting of selection
	private boolean enabled = true;

	public CheckBoxTreeNode() {
	}

	public CheckBoxTreeNode(boolean recursive) {
		this.recursive = recursive;
	}

	public CheckBoxTreeNode(Object val) {
		super(val);
	}

	public CheckBoxTreeNode(Object val, boolean children) {
		super(val, children);
	}

	public void setRecursive(boolean r) {
		this.recursive = r;
	}

	public boolean isRecursive() {
		return recursive;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setEnabled(boolean e) {
		this.enabled = e;
	}
	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Only Boolean values have an effect; the user object is left untouched.
	 */
	public void setValue(Object v) {
		if (v instanceof Boolean) {
			setSelected(((Boolean)v).booleanValue(), recursive);
		}
	}
	public void setSelected(boolean s) {
		setSelected(s, recursive);
	}

	public void setSelected(boolean s, boolean searchChildren) {
		this.selected = s;

		// Each child also recomputes this node on the way back. For example, selecting a parent P
		// with children C1 and C2: after C1 the parent sees C2 still unselected and flips P to
		// false, then C2 flips it back to true.
		if(searchChildren && getChildCount() > 0) {
            Enumeration children = children();
            while(children.hasMoreElements()) {
            	Object node = children.nextElement();
            	if(node instanceof CheckBoxTreeNode) {
            		((CheckBoxTreeNode)node).setSelected(s, searchChildren);
            	}
           	}
        }
		
		setParentSelected(s);
	}
	
	private void setParentSelected(boolean s) {
		// Propagation stops at the root or at a parent that is not a check box node.
		if(this.parent == null || !(this.parent instanceof CheckBoxTreeNode)) return;
			
		CheckBoxTreeNode parent = (CheckBoxTreeNode)this.parent;
		boolean allChildrenSelected = true;
        Enumeration children = this.parent.children();
        while(children.hasMoreElements()) {
            // A parent counts as selected only when every check box child is. One unselected child clears
            // it.
            Object child = children.nextElement();
            // Children that are not check box nodes are ignored, so a parent with none of them
            // counts as all selected.
            if(child instanceof CheckBoxTreeNode && !((CheckBoxTreeNode)child).isSelected()) {
				allChildrenSelected = false;
		       	break;
            }
        }
		
		// searchChildren is false, so the parent's other children keep their own states.
		if(parent.isSelected() != allChildrenSelected) {
			parent.setSelected(allChildrenSelected, false);
			parent.setParentSelected(allChildrenSelected);
		}		
	}
}
