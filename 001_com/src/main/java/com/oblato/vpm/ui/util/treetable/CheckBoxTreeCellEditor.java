package com.oblato.vpm.ui.util.treetable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree cell editor that shows a checkbox beside the node text and writes each checkbox click
 * straight into the CheckBoxTreeNode.
 */
public class CheckBoxTreeCellEditor extends JPanel implements TreeCellEditor, ActionListener{

	JCheckBox checkbox;
	JLabel label;
	EventListenerList listeners;
	/**
	 * Row captured in getTreeCellEditorComponent; the editor keeps no node reference, so later
	 * writes find the node again through this row.
	 */
	int editingRow;
	JTree tree;
	
	/**
	 * Constructor; the CheckBox background is drawn with the normal background color.
	 * 
	 * @param tree the JTree 
	 */
	public CheckBoxTreeCellEditor(JTree tree)
	{
		createEditor(tree, false);
	}
	/**
	 * Constructor.
	 * 
	 * @param tree the JTree
	 * @param paintCheckBoxBackground if true then the CheckBox background will follow the selection background,
	 * 					if false it is draw with the normal background color
	 */
	public CheckBoxTreeCellEditor(JTree tree, boolean paintCheckBoxBackground)
	{
		createEditor(tree, paintCheckBoxBackground);
	}
	
	/**
	 * Creates the Cell Editor to be used to edit CheckBoxTreeNodes
	 * 
	 * @param tree the JTree
	 * @param paintCheckBoxBackground
	 */
	private void createEditor(JTree tree, boolean paintCheckBoxBackground)
	{
		this.tree = tree;
		listeners = new EventListenerList();
		checkbox = new JCheckBox();
		checkbox.addActionListener(this);
		label = new JLabel();
		
		setLayout( new BorderLayout(5,0));
		add(checkbox, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);

		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		// The panel always gets the selection background; the flag only decides the checkbox
		// background.
		setBackground(renderer.getBackgroundSelectionColor());
		if ( paintCheckBoxBackground)
			checkbox.setBackground(renderer.getBackgroundSelectionColor());
		else 
			checkbox.setBackground(renderer.getBackgroundNonSelectionColor());
	}
	
	/**
	 * This method sets up the editor (CheckBox and Text Label) and returns a component that can be added to the tree.
	 * 
	 * @param tree the JTree
	 * @param value the Object value
	 * @param isSelected true if the tree node is selected
	 * @param expanded true is the node is expanded
	 * @param leaf true if the node is a leaf node
	 * @param row the row in the tree
	 * @return Component to be rendered
	 */
	public Component getTreeCellEditorComponent(	JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
	{
		this.editingRow = row;
		String	msg = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
		label.setText(msg);
		
		// Any other value leaves the checkbox in whatever state it already had.
		if ( value instanceof CheckBoxTreeNode )
		{
			CheckBoxTreeNode node = (CheckBoxTreeNode)value;
			checkbox.setSelected( node.isSelected() );
			checkbox.setEnabled( node.isEnabled() );
		}
		
		return this;
	}
	
	/**
	 * @see TreeCellEditor#getCellEditorValue
	 */
	public Object getCellEditorValue()
	{
		return new Boolean(checkbox.isSelected());
	}
	
	/**
	 * @see TreeCellEditor#isCellEditable
	 */
	public boolean isCellEditable(EventObject evt)
	{
		// Every event starts editing, so a single click opens the editor.
		return true;
	}
	
	/**
	 * @see TreeCellEditor#shouldSelectCell
	 */
	public boolean shouldSelectCell(EventObject evt)
	{
		return true;
	}
	
	/**
	 * @see TreeCellEditor#stopCellEditing
	 */
	public boolean stopCellEditing()
	{
		// Sets the value to the object
		TreePath path = tree.getPathForRow(editingRow);
		// getPathForRow returns null when the stored row no longer exists, and the value is then
		// dropped.
		if ( path != null )
		{
			Object value = path.getLastPathComponent();
			if ( value instanceof CheckBoxTreeNode && ((CheckBoxTreeNode) value).isSelected() != checkbox.isSelected() )
			{
				((CheckBoxTreeNode) value).setSelected(checkbox.isSelected());
			}
		}

		// and stops the editing
		Object list[] = listeners.getListenerList();
		ChangeEvent evt = new ChangeEvent(this);
		// EventListenerList stores class/listener pairs, so this walks from last to first in steps
		// of 2.
		for ( int i = list.length-2; i >=0; i -= 2)
		if ( list[i] == CellEditorListener.class )
			((CellEditorListener)list[i+1]).editingStopped(evt);

		return true;		
	}
	
	/**
	 * @see TreeCellEditor#cancelCellEditing
	 */
	public void cancelCellEditing()
	{
		Object list[] = listeners.getListenerList();
		ChangeEvent evt = new ChangeEvent(this);
		for ( int i = list.length-2; i >=0; i -= 2)
		if ( list[i] == CellEditorListener.class )
			((CellEditorListener)list[i+1]).editingCanceled(evt);		
	}
	
	/**
	 * @see TreeCellEditor#addCellEditorListener
	 */
	public void addCellEditorListener(CellEditorListener l)
	{
		listeners.add(CellEditorListener.class, l);
	}
	
	/**
	 * @see TreeCellEditor#removeCellEditorListener
	 */
	public void removeCellEditorListener(CellEditorListener l)
	{
		listeners.remove(CellEditorListener.class, l);
	}

	/**
	 * ActionListener interface
	 */
	public void actionPerformed(ActionEvent evt)
	{	
		// Applies each click immediately instead of waiting for stopCellEditing; disabled nodes
		// are left unchanged.
		TreePath path = tree.getPathForRow(editingRow);
		if ( path != null )
		{
			Object value = path.getLastPathComponent();
			if ( value instanceof CheckBoxTreeNode && ((CheckBoxTreeNode)value).isEnabled())
			{
				((CheckBoxTreeNode) value).setSelected(checkbox.isSelected());
// explicitly notify change to be sure ...				
				((DefaultTreeModel)(tree.getModel())).nodeChanged((TreeNode)value);
			}
		}
	}
	
	
}
