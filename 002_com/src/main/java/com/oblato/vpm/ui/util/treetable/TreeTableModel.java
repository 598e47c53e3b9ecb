/*
 * Extends TreeModel with table-like column access addressed by tree node instead of row index.
 * setRoot replaces the whole tree.
 */
package com.oblato.vpm.ui.util.treetable;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * A tree model with columns, shown by TreeTable: the column whose class is TreeTableModel is drawn
 * as the tree, the others as table cells of each visible node.
 */
public interface TreeTableModel extends TreeModel {
    int getColumnCount();

    String getColumnName(int column);

    Class getColumnClass(int column);

    /**
     * The node is whatever object the tree model supplies, possibly null when an adapter finds no
     * node for a row.
     */
    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object value, Object node, int column);

    void setRoot(TreeNode root);
}
