package com.oblato.vpm.ui.util.treetable;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Default implementation of TreeNode used in the CheckBoxTreeTable.
 * 
 * Extends DefaultMutableTreeNode with some extra methods to control the selection and
 * editing flags.  
 *
 */
public class CheckBoxTreeNode extends DefaultMutableTreeNode
{
	private boolean selected = false;
	/**
	 * Defaults to true, so selecting a node selects its whole subtree.
	 */
	private boolean recursive = true;
	/**
	 * setSelected does not check this flag; only callers consult it.
	 */
	private boolean enabled = true;
	
	/**
	 * calls DefaultMutableTreeNode()
	 */
	public CheckBoxTreeNode(){}
	public CheckBoxTreeNode(boolean recursive)
	{
		this.recursive = recursive;
	}
	public CheckBoxTreeNode(Object userObject){super(userObject);}
	public CheckBoxTreeNode(Object userObject, boolean allowsChildren)
	{
		super(userObject, allowsChildren);
	}
	
	/**
	 * Determines whether selecting this node will affect the children of this node
	 * as well.
	 * 
	 * @param recursive
	 */
	public void setRecursive(boolean recursive){this.recursive = recursive;}
	public boolean isRecursive(){return recursive;}
	
	public boolean isSelected(){return selected;}
	
	/**
	 * Determines whether a node should allow its selected state to be changed or not.
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled){this.enabled = enabled;}
	public boolean isEnabled(){return enabled;}
	
	public void setValue(Object value)
	{
		if (value instanceof Boolean)
			setSelected( ((Boolean)value).booleanValue(), recursive);
	}
	
	public void setSelected( boolean selected)
	{
		setSelected(selected, recursive);
	}
	
	/**
	 * Sets this node, optionally pushes the state down the subtree, then recomputes the ancestors.
	 */
	public void setSelected( boolean selected, boolean recursive)
	{
		this.selected = selected;
	
		/** 
		  * when recursive, give all child nodes the same selected state
		  *
		  */
		if ( recursive && getChildCount() > 0)
		{
			for ( Enumeration e = children(); e.hasMoreElements(); )
			{
				Object node = e.nextElement();
				if ( node instanceof CheckBoxTreeNode )
					((CheckBoxTreeNode)node).setSelected(selected, recursive);
			}
		}
		
		setParentSelected( selected);
	}
	
	private void setParentSelected(boolean selected)
	{

		// The upward walk stops at the root or at a parent that is not a CheckBoxTreeNode.
		if (parent == null || !(parent instanceof CheckBoxTreeNode))
			return;

		CheckBoxTreeNode parentNode = (CheckBoxTreeNode) parent;

		// the parent is selected only when all of its children are selected
		boolean localSelected = true;
		// Every sibling is cast, so all children of a CheckBoxTreeNode parent must be
		// CheckBoxTreeNodes.
		for (Enumeration e = parent.children(); e.hasMoreElements();)
			if (!((CheckBoxTreeNode) (e.nextElement())).isSelected())
			{
				localSelected = false;
				break;
			}

		// The walk climbs only while a parent's state actually flips. For example, selecting the
		// third of 3 children selects the parent, and deselecting any one child clears it.
		if (parentNode.isSelected() != localSelected)
		{
			// Passes false so that the parent's new state is not pushed back down onto its
			// children.
			parentNode.setSelected(localSelected, false);
			parentNode.setParentSelected(localSelected);
		}
	}
}
