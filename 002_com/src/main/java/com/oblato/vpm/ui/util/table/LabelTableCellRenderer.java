/*
 * Extends the centred label renderer with an optional white-on-dark look and shows a null value as
 * an empty label.
 */
package com.oblato.vpm.ui.util.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * A label cell (used for headers), optionally bordered, centred and bold, light on a dark
 * background when asked.
 */
public class LabelTableCellRenderer extends CenterLabelTableCellRenderer {
    /**
     * Dark grey background used when darkBackground is set.
     */
    private static final Color DARK_BACKGROUND = new Color(102, 102, 102);
    private final boolean darkBackground;

    public LabelTableCellRenderer(boolean drawBorder, boolean centered, boolean bolded, boolean darkBackground) {
        super(drawBorder, centered, bolded);
        this.darkBackground = darkBackground;
        if (darkBackground) {
            // Opacity is needed so the background colour is actually filled; the dark look is set
            // once here, not on each call.
            setOpaque(true);
            setBackground(DARK_BACKGROUND);
            setForeground(Color.WHITE);
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value == null ? "" : value, isSelected, hasFocus, row, column);
        if (darkBackground)
            setEnabled(true);
        return this;
    }
}
