/*
 * Renders a Boolean as a centred radio button that follows the table's selection colours and
 * editability.
 */
package com.oblato.vpm.ui.util.table;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell as a radio button, for a column where one row at a time is chosen (the
 * table model clears the other rows).
 */
public class RadioButtonTableCellRenderer extends JRadioButton implements TableCellRenderer {

    public RadioButtonTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Only Boolean.TRUE shows as chosen; null or any other value shows an empty button.
        setSelected(Boolean.TRUE.equals(value));
        // The button looks disabled when the table is disabled or the cell is read-only.
        setEnabled(table.isEnabled() && table.isCellEditable(row, column));
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
