/*
 * Handles single clicks on the checkbox area of a report tree. Selection spreads down two levels
 * from the clicked node and up to its parent, and also to the root for a leaf. Each affected
 * report's state is recorded as the string "true" or "false" in a shared map keyed by report ID.
 * Leaf and grandchild nodes carry SubReports user objects whose IDs are the keys. Clicks off a row
 * or past the checkbox width are ignored.
 */
package com.oblato.serveradmin.reportserver;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class MyNodeSelectionListener extends JCheckBox	implements MouseListener {
	 
	JTree tree;	 
	int hotspot = new JCheckBox().getPreferredSize().width;
    /**
     * Raw map shared with the caller; values are the strings "true" or "false", so an entry stays
     * after deselection instead of being removed.
     */
    HashMap reportActiveStatus;	
	 
    public MyNodeSelectionListener(JTree tree, HashMap reportActiveStatus) {
    	 this.tree = tree;
		 this.reportActiveStatus = reportActiveStatus;
    }	 
	    
    public void mouseClicked(MouseEvent event) { 
          TreePath path = tree.getPathForLocation(event.getX(), event.getY());
          if(path == null) {
               return;
          } else if(event.getX() > tree.getPathBounds(path).x + hotspot) {
          		return;
          }
          
		  if(event.getSource().equals(tree) && event.getClickCount() == 1 && tree.isEnabled()) {
          // The node acted on is the tree's last selected node rather than the node under the
          // click.
          MyDefaultMutableTreeNode node = (MyDefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		  MyDefaultMutableTreeNode childNode, parentNode,rootNode;		  
		  if(!node.isSelected())
		  {
             // Selecting any node marks its parent selected, even when sibling nodes stay
             // unselected.
             parentNode = (MyDefaultMutableTreeNode)node.getParent();
			 if(null != parentNode)	
			 	parentNode.setSelected(true);
			 
			 if(node.isLeaf())
			 {
				 // For a leaf, the root is reached through the parent and selected too, and the
				 // leaf's own report is marked active.
				 rootNode = (MyDefaultMutableTreeNode)parentNode.getRoot();
			     reportActiveStatus.put(((SubReports)node.getUserObject()).getReportID(),"true");
				 rootNode.setSelected(true);
			 }
			 
             // Walks direct children: a child with children of its own has each grandchild marked
             // and recorded, while a childless child records its own report, so the middle level
             // gets no map entry; e.g. clicking a group holding two reports records both IDs as
             // "true".
             for (final Enumeration e = node.children(); e.hasMoreElements();)
             {
                 childNode = (MyDefaultMutableTreeNode) e.nextElement();
                 childNode.setSelected(true);     
				 if(childNode.getChildCount()>0)
				 {
					 MyDefaultMutableTreeNode grandchildNode;
					 for (final Enumeration e1 = childNode.children();e1.hasMoreElements();)
				     {
                          grandchildNode =(MyDefaultMutableTreeNode) e1.nextElement();
						  reportActiveStatus.put(((SubReports)grandchildNode.getUserObject()).getReportID(),"true");
					 	 grandchildNode.setSelected(true);     						
					}
      			}
				else
				{
						  reportActiveStatus.put(((SubReports)childNode.getUserObject()).getReportID(),"true");
				}
             }
         } else {
             // Deselecting mirrors the branch above: the parent and, for a leaf, the root are
             // cleared, and reports below are set to "false".
             parentNode = (MyDefaultMutableTreeNode)node.getParent();
			 if(null != parentNode)	parentNode.setSelected(false);			 
			 if(node.isLeaf())
			 {
			     reportActiveStatus.put(((SubReports)node.getUserObject()).getReportID(),"false");
				 rootNode = (MyDefaultMutableTreeNode)parentNode.getRoot();
				 rootNode.setSelected(false);
			 }  
             for (final Enumeration e = node.children(); e.hasMoreElements();)
             {
                 childNode = (MyDefaultMutableTreeNode) e.nextElement();
				 childNode.setSelected(false);     
				 if(childNode.getChildCount()>0)
				 {
				 MyDefaultMutableTreeNode grandchildNode;
				 for (final Enumeration e1 = childNode.children();e1.hasMoreElements();)
				 {
                      grandchildNode =(MyDefaultMutableTreeNode) e1.nextElement();
					  reportActiveStatus.put(((SubReports)grandchildNode.getUserObject()).getReportID(),"false");
					  grandchildNode.setSelected(false);     						
				 }
				 }
				 else
				 {
						  reportActiveStatus.put(((SubReports)childNode.getUserObject()).getReportID(),"false");
				 }
             }
         }		 		   	        
		 	// toggle() is called on the clicked node, whose own flag neither branch sets; repaint
		 	// then redraws the changed checkboxes.
		 	node.toggle();
           	tree.repaint();   
		  }
	} 
	 
    public void mousePressed(MouseEvent event) {
	}

    public void mouseReleased(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}
}
