/*
 * Header renderer that records which model column the table is sorted by, and in which direction,
 * and adds the matching look-and-feel sort icon to that column's title.
 * SortableTableHeaderListener reads this state to work out the next direction and writes the new
 * state back.
 */
package com.oblato.vpm.ui.util.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Header renderer of a sortable table: a header cell that shows an arrow on the column the table
 * is sorted by. SortableTableHeaderListener sets that column when a header is clicked.
 */
public class SortableTableCellRenderer extends CenterLabelTableCellRenderer {
    /**
     * A model column index, not a view index, so the arrow stays with its column even if the view
     * order changes.
     */
    private int sortColumn = -1;
    private boolean ascending = true;

    public SortableTableCellRenderer() {
        // Defaults to a bordered, uncentred, non-bold header.
        this(true, false, false);
    }

    public SortableTableCellRenderer(boolean drawBorder, boolean centered, boolean bolded) {
        super(drawBorder, centered, bolded);
        // Text sits to the left of the icon, so the arrow appears after the title.
        setHorizontalTextPosition(SwingConstants.LEFT);
    }

    /** Sets the model column the table is sorted by (-1 for none) and its direction. */
    public void setSortColumn(int modelColumn, boolean ascending) {
        // The renderer is not repainted here; the caller repaints the header.
        this.sortColumn = modelColumn;
        this.ascending = ascending;
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public boolean isAscending() {
        return ascending;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value == null ? "" : value, isSelected, hasFocus, row, column);
        // The view column is converted to its model index before comparing, because sortColumn
        // holds a model index.
        boolean sorted = table != null && sortColumn >= 0 && table.convertColumnIndexToModel(column) == sortColumn;
        // The icons come from UIManager keys; if the look and feel defines none, no arrow appears.
        // Every other column has its icon cleared, which matters because one renderer instance
        // paints all header cells.
        setIcon(sorted ? UIManager.getIcon(ascending ? "Table.ascendingSortIcon" : "Table.descendingSortIcon") : null);
        return this;
    }
}
