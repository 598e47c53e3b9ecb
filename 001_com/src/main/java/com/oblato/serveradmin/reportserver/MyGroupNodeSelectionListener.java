/*
 * Handles single clicks on the checkbox area of a group tree. A click spreads the clicked node's
 * selection down to its direct children and, for a leaf, up to its parent. A shared map of
 * selected serials to IPs is kept in step as this happens. The map passed to the constructor is
 * written directly, so the caller sees each change. Clicks outside a row, or to the right of the
 * checkbox width, are ignored.
 */
package com.oblato.serveradmin.reportserver;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class MyGroupNodeSelectionListener extends JCheckBox implements MouseListener {
	JTree tree;
	/**
	 * Width of a default checkbox; a click counts only if it lands within this many pixels of the
	 * row's left edge.
	 */
	int hotspot = new JCheckBox().getPreferredSize().width;
	/**
	 * Shared with the caller, keyed by node serial with the node IP as value, and holds the
	 * entries for selected nodes.
	 */
	HashMap<String, String> groupStatusList;
	
	public MyGroupNodeSelectionListener(JTree tree, HashMap<String, String> groupStatusList) {
		this.tree = tree;
		this.groupStatusList = groupStatusList;
	}

	public void mouseClicked(MouseEvent event) {
		TreePath path = tree.getPathForLocation(event.getX(), event.getY());
		if(path == null) {
			return;
		}
            if(event.getX() > tree.getPathBounds(path).x + hotspot) {
               return;
			}
		// Acts only on single clicks from this tree while it is enabled; the node changed is the
		// tree's last selected node, not one looked up from the click path.
		if(event.getSource().equals(tree) && event.getClickCount() == 1 && tree.isEnabled()) {

			MyDefaultGroupTreeNode node = (MyDefaultGroupTreeNode) tree.getLastSelectedPathComponent();

            MyDefaultGroupTreeNode childNode;
            MyDefaultGroupTreeNode parentNode;
            
            // When selecting, each direct child is marked selected and added to the map; deeper
            // descendants are not visited.
            if(!node.isSelected()) {
                for (final Enumeration e = node.children(); e.hasMoreElements();)
                {
                    childNode = (MyDefaultGroupTreeNode) e.nextElement();
                    childNode.setSelected(true);
                    groupStatusList.put(childNode.getSerial(),childNode.getIP());
                }
                if(node.isLeaf()) {
                    parentNode = (MyDefaultGroupTreeNode)node.getParent();
                    // checkcount starts at 1 so the clicked leaf, still unselected here, is
                    // counted; e.g. a parent with 3 children, 2 of them already selected, gives 3
                    // == 3 and selects the parent.
                    int checkcount=1,childcount=0;
                    for (final Enumeration e = parentNode.children(); e.hasMoreElements();)
                    {
                        childNode = (MyDefaultGroupTreeNode) e.nextElement();
                        if(childNode.isSelected()) {
                            checkcount++;
                        }
                        childcount++;
                    }
                    
                    groupStatusList.put(node.getSerial(),node.getIP());
                    
                    if(checkcount == childcount) {
                        parentNode.setSelected(true);
                    }
                }
            } else {
                // When deselecting, direct children are cleared and removed from the map; for a
                // leaf the parent is cleared without a count, since one unselected child means not
                // all are selected.
                for (final Enumeration e = node.children(); e.hasMoreElements();)
                {
                    childNode = (MyDefaultGroupTreeNode) e.nextElement();
                    childNode.setSelected(false);
                    groupStatusList.remove(childNode.getSerial());
                }
                if(node.isLeaf()) {
                    parentNode = (MyDefaultGroupTreeNode)node.getParent();
                    parentNode.setSelected(false);
                    groupStatusList.remove(node.getSerial());
                }
            }
            // The clicked node's own flag is left to toggle(), called after children and parent
            // have been updated.
            node.toggle();
            tree.repaint();
        }
	}

    public void mouseReleased(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }
}
