/*
 * Draws tree cells in two styles. Nodes of type MyLeafMutableTreeNode that are leaves get a radio
 * button and a label showing the node's selected and enabled state. All other nodes get a check
 * box and a label that shows the selection background. Both component sets are built once and
 * reused for every cell, so each call must set every property it depends on.
 */
package com.oblato.serveradmin.usersAndRoles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class MyCellRenderer implements TreeCellRenderer 
{
	private JCheckBox checkBox = new JCheckBox();
	private JLabel label;
    private JPanel panel;
	
	private JPanel radioPanel;
	private JRadioButton radioButton;
	private JLabel radioLabel;

	public MyCellRenderer()
	{
		super();
		checkBox.setBackground(UIManager.getColor("Tree.textBackground"));
		label = new JLabel();
		label.setBackground(UIManager.getColor("Tree.textBackground"));
		
		panel = new JPanel(new BorderLayout(0, 0));
		panel.setBackground(UIManager.getColor("Tree.textBackground"));
		
		panel.add(checkBox, BorderLayout.WEST);
	    panel.add(label, BorderLayout.CENTER);
	    
	    radioPanel = new JPanel();
	    radioPanel = new JPanel(new BorderLayout(0, 0));
	    radioPanel.setBackground(UIManager.getColor("Tree.textBackground"));
	    radioButton = new JRadioButton();
	    radioLabel = new JLabel();
	    
	    radioLabel.setBackground(UIManager.getColor("Tree.textBackground"));
	    radioButton.setBackground(UIManager.getColor("Tree.textBackground"));
	    // The radio label has a fixed size of 170 by 20 pixels, so long names are cut off rather
	    // than widening the row.
	    radioLabel.setPreferredSize(new Dimension(170, 20));
	    radioPanel.add(radioButton, BorderLayout.WEST);
	    radioPanel.add(radioLabel, BorderLayout.CENTER);
	}

	@Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	{
        panel.setEnabled(tree.isEnabled());

        // Leaves take the radio style and do not get the selection background.
        if (leaf && value instanceof MyLeafMutableTreeNode) 
        {
        	MyLeafMutableTreeNode leafNode = (MyLeafMutableTreeNode)value;
        	radioLabel.setText(value.toString());
        	radioButton.setSelected(leafNode.isSelected());
        	radioLabel.setEnabled(leafNode.isEnabled());
        	radioButton.setEnabled(leafNode.isEnabled());
        	return radioPanel;
        }
		else
		{		
			// Any value that is not a radio leaf must be a MyDefaultMutableTreeNode, or this cast
			// throws ClassCastException.
			MyDefaultMutableTreeNode mutableNode = (MyDefaultMutableTreeNode)value;
			if(mutableNode != null)
			{
				checkBox.setSelected(mutableNode.isSelected());
			}
			else
			{	
				checkBox.setSelected(false);
				// Only the null branch turns the radio parts off; the leaf branch above sets them
				// again on its next call.
				radioButton.setEnabled(false);
				radioLabel.setEnabled(false);
			}
			
			label.setText(value.toString());
			
			if (selected)
			{
				panel.setBackground(UIManager.getColor("Tree.selectionBackground"));
			}
			else
			{
				panel.setBackground(UIManager.getColor("Tree.textBackground"));
			}
			return panel;
		}
	
    }
}
