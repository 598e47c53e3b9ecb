package com.oblato.vpm.ui.util.treetable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This class should be set as the MouseListener on the JTree container, it will intercept all 
 * MouseEvents and determine whether a CheckBoxTreeNode was selected.  If so, it sets the
 * node selected and signals the model that the appearance of the node has changed. 
 * 
 * This class bascially passes it's implementation of MouseListener and MouseMotionListener for the
 * CheckBox.
 *
 */
public class CheckBoxTreeMouseMotionListener
	implements MouseListener, MouseMotionListener
{
	private JTree tree;

	public CheckBoxTreeMouseMotionListener(JTree tree)
	{
		this.tree = tree;
	}
	
	/**
	 * MouseListener interface
	 */
	public void mouseClicked(MouseEvent evt)
	{
	        // In a double click only the first click has a count of 1, so the node is toggled
	        // once.
	        if ( evt.getClickCount() != 1 ) return;
	        
	        int x = evt.getX();
	        int y = evt.getY();
	        
	        // Outside any row getRowForLocation gives -1, getPathForRow(-1) gives null, and the
	        // click is ignored.
	        int row = tree.getRowForLocation(x, y);
	        TreePath path = tree.getPathForRow(row);
	        
	        if ( path != null )
	        {
	                // Every node in the tree must be a CheckBoxTreeNode, or this cast throws.
	                CheckBoxTreeNode node = (CheckBoxTreeNode)path.getLastPathComponent();
	                node.setSelected( !node.isSelected() );
	                
                        ((DefaultTreeModel)(tree.getModel())).nodeChanged(node);
	        }
	}
	public void mouseReleased(MouseEvent evt){}
	public void mousePressed(MouseEvent evt){}
	public void mouseEntered(MouseEvent evt){}
	public void mouseExited(MouseEvent evt){}
	
	/**
	 * MouseMotionListener interface
	 */
	public void mouseDragged(MouseEvent evt){}
	public void mouseMoved(MouseEvent evt)
	{
		int x = evt.getX();
		int y = evt.getY();
		
		int row = tree.getRowForLocation(x,y);
		TreePath path = tree.getPathForRow(row);
		
		if ( path != null )
		{
			// Hovering moves the tree selection to the row under the mouse.
			tree.setSelectionRow(row);
		}					
	}
}
