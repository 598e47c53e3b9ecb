/*
 * A JTable that draws a JTree in its tree column and keeps the two in step. The inner
 * TreeTableCellRenderer is sized to the full table height and shifted up so that each cell shows
 * one tree row; table rows are resolved to nodes through tableModel.nodeForRow. The tree and the
 * table share one row selection, limited to a single row. The table also listens to the tree model
 * and re-applies its selection when nodes change.
 */
package com.oblato.vpm.ui.util.treetable;

import com.oblato.vpm.ui.util.NoFocusCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/*
 * A class that implements the TreeTable component.
 */
public class TreeTable extends JTable implements TreeModelListener {
	private TreeTableCellRenderer tree;
	private TreeTableModelAdapter tableModel;
	private TreeTableModel treeModel;

	public TreeTable(TreeTableModel treeTableModel) {
		this.tree = new TreeTableCellRenderer(treeTableModel);
		treeModel=treeTableModel;
		treeModel.addTreeModelListener(this);
		tableModel = new TreeTableModelAdapter(treeTableModel, tree);
		// Next, the tree's selection model is replaced by one whose initializer passes its
		// internal listSelectionModel to this table's setSelectionModel, so both views read and
		// write the same row selection.
		super.setModel(tableModel);
		// Force the JTable and JTree to share their row selection models.
		tree.setSelectionModel(new DefaultTreeSelectionModel() {
			{ setSelectionModel(listSelectionModel); }
		});
		// Make the tree and table row heights the same.
		tree.setRowHeight(getRowHeight());
		// The same row height is set on both before this, so tree rows line up with table rows.
		tree.setShowsRootHandles(true);
		tree.setRootVisible(true);
		tree.setDragEnabled(false);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Install the tree editor renderer and editor.
		setDefaultRenderer(TreeTableModel.class, tree);
		// The editor returns the tree itself, so clicks in the tree column reach the tree, for
		// example on its expand handles; it returns null as the edited value.
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
		setDefaultRenderer(String.class,new NoFocusCellRenderer());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
	}
	public JTree getTree() {
		return tree;
	}

	public void fireTableDataChanged() {
		tableModel.fireTableDataChanged();
	}

	public void setRoot(TreeNode root) {
		// The selection is cleared before the root is swapped so that no old path stays selected;
		// the table change event then refreshes the row count.
		tree.clearSelection();
		treeModel.setRoot(root);
		tableModel.fireTableDataChanged();
	}

	public Object getNodeForRow(int row) {
		return tableModel.nodeForRow(row);
	}

	public int getRowForNode(TreeNode node) {
		if(node==null) return -1;
		// A linear scan by identity over the visible rows; collapsed nodes are not found and give
		// -1.
		for(int i=0;i<getRowCount();i++) {
			if(node==tableModel.nodeForRow(i))
				return i;
		}
		return -1;
	}

	public int getEditingRow() {
		// Reports -1 while the tree column is being edited, so the table keeps drawing that cell
		// with the renderer.
		return (getColumnClass(editingColumn) == TreeTableModel.class)
			? -1
			: editingRow;
	}

	/**
	* Re-applies the current row selection when tree nodes change.
	*/
	public void treeNodesChanged(TreeModelEvent e) {
		int selectedNodeRow=getSelectedRow();

		// Clearing and then reselecting the same row fires fresh selection events for the changed
		// node.
		clearSelection();
		changeSelection(selectedNodeRow,selectedNodeRow,false,false);
	}

	public void treeNodesInserted(TreeModelEvent e) {}
	public void treeNodesRemoved(TreeModelEvent e) {}
	public void treeStructureChanged(TreeModelEvent e) {}

	//
	// Tree used as the renderer of the tree column. It always spans the
	// full table height and is translated so the requested row is painted.
	//
	public class TreeTableCellRenderer extends JTree implements TableCellRenderer {
		protected int visibleRow;
		public TreeTableCellRenderer(TreeModel model) {
			super(model);
		}
		public void setBounds(int x, int y, int w, int h) {
			// y is forced to 0 and the height to the whole table, so the tree lays out every row
			// rather than one cell's worth.
			super.setBounds(x, 0, w, TreeTable.this.getHeight());
		}
		public void paint(Graphics g) {
			// Shifts the drawing up so the wanted row lands in the cell; for example, row 3 with
			// height 16 translates by -48.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}
		public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row, int column) {
			if(isSelected)
				setBackground(table.getSelectionBackground());
			else
				setBackground(table.getBackground());
			// Stored for the following paint call, which uses it for the shift.
			visibleRow = row;
			return this;
		}
	}

	public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		public Object getCellEditorValue() {
			return null;
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected,
			int r, int c) {
			return tree;
		}
	}
}
