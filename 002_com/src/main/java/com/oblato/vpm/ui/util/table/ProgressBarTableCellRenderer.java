/*
 * Renders an integer percentage as a text-painted progress bar, with the bar position clamped to 0
 * through 100.
 */
package com.oblato.vpm.ui.util.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a number cell (0 to 100) as a progress bar; an empty cell shows an empty bar. The given
 * background colour, when not null, is the bar's background.
 */
public class ProgressBarTableCellRenderer extends JProgressBar implements TableCellRenderer {

    public ProgressBarTableCellRenderer(Color background) {
        super(0, 100);
        setStringPainted(true);
        setBorderPainted(false);
        if (background != null)
            setBackground(background);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // A non-Number value counts as 0; fractional numbers are truncated by intValue.
        int percent = value instanceof Number ? ((Number) value).intValue() : 0;
        setValue(Math.max(0, Math.min(100, percent)));
        // The text uses the unclamped number: 150 shows a full bar labelled "150%", and a non-null
        // non-Number shows an empty bar labelled "0%".
        setString(value == null ? "" : percent + "%");
        return this;
    }
}
