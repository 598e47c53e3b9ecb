/*
 * Cell editor built on a single radio button whose click immediately commits the edit.
 */
package com.oblato.vpm.ui.util.table;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Edits a Boolean cell with a radio button: a click chooses the row and ends the edit, so the
 * table model receives TRUE for it.
 */
public class RadioButtonTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    /**
     * One button is reused for every edited cell and reset in getTableCellEditorComponent.
     */
    private final JRadioButton button = new JRadioButton();

    public RadioButtonTableCellEditor() {
        button.setHorizontalAlignment(SwingConstants.CENTER);
        // stopCellEditing makes the table fetch getCellEditorValue and write it to the model, so
        // the edit ends on the same click.
        button.addActionListener(e -> stopCellEditing());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Only Boolean.TRUE counts as selected; null and any other value start unselected.
        button.setSelected(Boolean.TRUE.equals(value));
        // Painted with the selection background, since the edited row is normally the selected
        // one.
        button.setBackground(table.getSelectionBackground());
        return button;
    }

    public Object getCellEditorValue() {
        return Boolean.valueOf(button.isSelected());
    }
}
