/*
 * Turns header clicks into sort requests. It works out the direction from the renderer's last sort
 * state, stores the new state back in the renderer, and asks a SortableTableModel to reorder. The
 * header is repainted after every accepted click so the arrow moves.
 */
package com.oblato.vpm.ui.util.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorts a table when one of its headers is clicked: a first click sorts ascending, a second click
 * on the same column descending. A SortableTableModel is sorted here; a table with its own row
 * sorter sorts itself and only the arrow is kept in step.
 */
public class SortableTableHeaderListener extends MouseAdapter {
    private final JTableHeader header;
    private final SortableTableCellRenderer renderer;

    public SortableTableHeaderListener(JTableHeader header, SortableTableCellRenderer renderer) {
        this.header = header;
        this.renderer = renderer;
    }

    public void mouseClicked(MouseEvent e) {
        JTable table = header.getTable();
        int column = header.columnAtPoint(e.getPoint());
        // Clicks outside any column, and clicks on a disabled table, are ignored.
        if (table == null || column < 0 || !table.isEnabled())
            return;
        int modelColumn = table.convertColumnIndexToModel(column);
        // A new column sorts ascending. A click on the column already sorted ascending flips it to
        // descending, and a click on a descending column flips it back to ascending.
        boolean ascending = renderer.getSortColumn() != modelColumn || !renderer.isAscending();
        renderer.setSortColumn(modelColumn, ascending);
        TableModel model = table.getModel();
        if (model instanceof SortableTableModel) {
            // Any running edit is committed before sorting, so the edited value reaches the row it
            // was typed into and not the row that lands there after sorting.
            if (table.isEditing())
                table.getCellEditor().stopCellEditing();
            ((SortableTableModel) model).sortByColumn(modelColumn, ascending);
        }
        header.repaint();
    }
}
