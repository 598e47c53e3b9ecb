/*
 * Default cell renderer that always paints as unfocused and ties its enabled state to the table's.
 */
package com.oblato.vpm.ui.util.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that never draws the focus border and greys its text out while the table is
 * disabled.
 */
public class NoFocusEnableTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // hasFocus is passed as false, so the superclass never applies its focus border or focus
        // colours.
        super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        // A null table counts as enabled.
        setEnabled(table == null || table.isEnabled());
        return this;
    }
}
