/*
 * Presents a TreeTableModel as a flat table model whose rows are the rows the JTree currently
 * shows. Each row index is turned into a node through the tree's visible paths and then passed to
 * the node-based methods. The tree given must be the one on screen, because row numbers come from
 * its expansion state.
 */
package com.oblato.vpm.ui.util.treetable;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Table model view of a TreeTableModel: one row per visible row of the tree, so the row count
 * follows expanding and collapsing.
 */
public class TreeTableModelAdapter extends AbstractTableModel {
    private final JTree tree;
    private final TreeTableModel treeTableModel;

    public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
        this.tree = tree;
        this.treeTableModel = treeTableModel;
        // Expanding or collapsing changes which nodes occupy which rows, so the whole table is
        // told its data changed and re-reads its row count and cells.
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                fireTableDataChanged();
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                fireTableDataChanged();
            }
        });
    }

    public int getColumnCount() {
        return treeTableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return treeTableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return treeTableModel.getColumnClass(column);
    }

    public int getRowCount() {
        // Counts only visible rows; children of collapsed nodes have no row.
        return tree.getRowCount();
    }

    /**
     * Maps a visible row to its node by taking the last component of that row's tree path; a row
     * outside the visible range gives null.
     */
    public Object nodeForRow(int row) {
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : path.getLastPathComponent();
    }

    public Object getValueAt(int row, int column) {
        // A null node from nodeForRow is passed on unchanged, so the tree table model must cope
        // with it.
        return treeTableModel.getValueAt(nodeForRow(row), column);
    }

    public boolean isCellEditable(int row, int column) {
        return treeTableModel.isCellEditable(nodeForRow(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        treeTableModel.setValueAt(value, nodeForRow(row), column);
    }

}
