/*
 * Sets up a gridless JTable with multi-interval selection over a SortableTableModel, and adds a
 * header mouse listener that drives sorting. The header renderer holds the sort state, meaning the
 * column and direction. On a click the listener reads that state to choose the next direction,
 * writes it back, and then has the model reorder its rows and announce the change.
 */
package com.oblato.vpm.ui.util;

import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A list table whose model sorts its own rows: a click on a header calls the model's doColumnSort
 * (ascending, then descending on the next click) and redraws. Column widths start at the model's
 * getColumnWidth.
 */
public class SortableTable extends JTable {

    /** A table model that knows its initial column widths and sorts its rows itself. */
    public static abstract class SortableTableModel extends AbstractTableModel {
        public abstract int getColumnWidth(int column);

        public abstract void doColumnSort(int column, boolean ascending);
    }

    /**
     * The one place the sort column and direction are kept. The header draws with it and the click
     * handler updates it.
     */
    private final SortableTableCellRenderer headerRenderer = new SortableTableCellRenderer();

    public SortableTable(SortableTableModel model, TableCellRenderer cellRenderer) {
        super(model);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setShowGrid(false);
        // With a null renderer, JTable's default renderers stay in place for Object and String
        // cells.
        if (cellRenderer != null) {
            setDefaultRenderer(Object.class, cellRenderer);
            setDefaultRenderer(String.class, cellRenderer);
        }
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            int width = model.getColumnWidth(getColumnModel().getColumn(i).getModelIndex());
            // A width of zero or less is skipped, so that column keeps JTable's default preferred
            // width.
            if (width > 0)
                getColumnModel().getColumn(i).setPreferredWidth(width);
        }
        final JTableHeader header = getTableHeader();
        // Column dragging is off, so columns cannot be moved by hand.
        header.setReorderingAllowed(false);
        header.setDefaultRenderer(headerRenderer);
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int column = header.columnAtPoint(e.getPoint());
                // A click outside any column gives -1 and is ignored, and so is any click while
                // the table is disabled.
                if (column < 0 || !isEnabled())
                    return;
                int modelColumn = convertColumnIndexToModel(column);
                // A new column always starts ascending, and the same column flips direction. For
                // example, with column 2 ascending, a click on 2 makes it descending, another
                // click on 2 makes it ascending again, and a click on 0 makes 0 ascending.
                boolean ascending = headerRenderer.getSortColumn() != modelColumn || !headerRenderer.isAscending();
                headerRenderer.setSortColumn(modelColumn, ascending);
                // Selection is cleared before the reorder, because the selected indices would
                // otherwise point at different rows afterward.
                clearSelection();
                ((SortableTableModel) getModel()).doColumnSort(modelColumn, ascending);
                ((SortableTableModel) getModel()).fireTableDataChanged();
                // The header is repainted so the renderer draws the new sort state.
                header.repaint();
            }
        });
    }
}
