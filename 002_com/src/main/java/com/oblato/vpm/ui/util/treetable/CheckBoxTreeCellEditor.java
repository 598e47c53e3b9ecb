/*
 * A Swing tree editor that shows a check box next to the node's text and writes each click
 * straight back to the CheckBoxTreeNode being edited. getTreeCellEditorComponent records the
 * edited row and loads the label and check state. A click on the box reaches actionPerformed,
 * which looks the node up again from that row, updates it and tells the DefaultTreeModel.
 * stopCellEditing copies any remaining difference to the node; both it and cancelCellEditing then
 * notify the registered CellEditorListeners.
 */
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

public class CheckBoxTreeCellEditor extends JPanel
	implements TreeCellEditor, ActionListener {  

	JCheckBox checkbox;
	JLabel label;
	/**
	 * The node is not held; actionPerformed and stopCellEditing look it up again from this row
	 * through tree.getPathForRow.
	 */
	int editingRow;
	JTree tree;
	EventListenerList listeners;

	public CheckBoxTreeCellEditor(JTree t) {
		createEditor(t, false);
	}

	public CheckBoxTreeCellEditor(JTree t, boolean paintCheckBoxBackground) {
		createEditor(t, paintCheckBoxBackground);
	}

	private void createEditor(JTree t, boolean paintCheckBoxBackground) {
		tree = t;
		listeners = new EventListenerList();
		checkbox = new JCheckBox();
		// The editor listens to its own check box, so a click changes the node at once rather than
		// only when editing stops.
		checkbox.addActionListener(this);   
		label = new JLabel();

		setLayout(new BorderLayout(5, 0));
		add(checkbox, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);

		DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
		// The panel always takes the selection colour; paintCheckBoxBackground affects only the
		// check box itself.
		setBackground(defaultRenderer.getBackgroundSelectionColor());

		if(paintCheckBoxBackground) {
			checkbox.setBackground(defaultRenderer.getBackgroundSelectionColor());
		} else {
			checkbox.setBackground(defaultRenderer.getBackgroundNonSelectionColor());
		}
	}

	// TreeCellEditor methods:
	public Component getTreeCellEditorComponent(JTree t, Object value,
		boolean isSelected, boolean expanded, boolean leaf, int row) {
		editingRow = row;

		// The text comes from the tree's own conversion, which by default is the node's toString,
		// with hasFocus passed as false.
		String stringValue = t.convertValueToText(value, isSelected,
			expanded, leaf, row, false);
		label.setText(stringValue);

		// For values that are not CheckBoxTreeNode, the box keeps whatever state the previous edit
		// left.
		if(value instanceof CheckBoxTreeNode) {
			checkbox.setSelected(((CheckBoxTreeNode)value).isSelected());
			checkbox.setEnabled(((CheckBoxTreeNode)value).isEnabled());
		}

		return this;
	}

	public Object getCellEditorValue() {
		return new Boolean(checkbox.isSelected());
	}

	public boolean isCellEditable(EventObject event) {
		return true;
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	public boolean stopCellEditing() {
		//Set the state of the editing node to whatever is in the editable checkbox
		TreePath editPath = tree.getPathForRow(editingRow);
		if (editPath != null) {
			Object editNode = editPath.getLastPathComponent();
			// Writing only on a difference avoids a second round of recursive selection when
			// actionPerformed has already applied the click.
			if(editNode instanceof CheckBoxTreeNode && ((CheckBoxTreeNode)editNode).isSelected() != checkbox.isSelected()) {
				((CheckBoxTreeNode)editNode).setSelected(checkbox.isSelected());
			}
		}
	
		Object[] stuff = listeners.getListenerList();
		ChangeEvent e = null;
		// EventListenerList stores class/listener pairs, so stepping by 2 from the end visits
		// listeners newest first; one ChangeEvent is made lazily and shared.
		for(int i = stuff.length - 2; i >= 0; i -= 2) {
			if(stuff[i] == CellEditorListener.class) {
				if(e == null) e = new ChangeEvent(this);
				((CellEditorListener)stuff[i + 1]).editingStopped(e);
			}
		}

		return true;
	}

	public void cancelCellEditing() {
		Object[] stuff = listeners.getListenerList();
		ChangeEvent e = null;
		for(int i = stuff.length - 2; i >= 0; i -= 2) {
			if(stuff[i] == CellEditorListener.class) {
				if(e == null) e = new ChangeEvent(this);
				((CellEditorListener)stuff[i + 1]).editingCanceled(e);
			}
		}
	}

	public void addCellEditorListener(CellEditorListener l) {
		listeners.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		listeners.remove(CellEditorListener.class, l);
	}

	// ActionListener methods:
	public void actionPerformed(ActionEvent e) {
		TreePath editPath = tree.getPathForRow(editingRow);
		if(editPath != null) {
			Object editNode = editPath.getLastPathComponent();
			// Disabled nodes ignore the click. The model cast fails unless the tree uses a
			// DefaultTreeModel, and nodeChanged makes the row repaint with its new state.
			if(editNode instanceof CheckBoxTreeNode && 
				((CheckBoxTreeNode)editNode).isEnabled()) {
				((CheckBoxTreeNode)editNode).setSelected(checkbox.isSelected());
				((DefaultTreeModel)tree.getModel()).nodeChanged(
					(TreeNode)editNode);
			}
		}
	}  
}
