package com.oblato.vpm.ui.util.table;

/**
 * The callback takes no arguments, so implementers must ask the table which row is selected.
 */
public interface TableWithActionsPanelRowSelectedListener {
    // Called when the selected row changes.
    public void tableWithActionsPanelRowSelected();
}
