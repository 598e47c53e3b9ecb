/*
 * Forwards category list selection events to the pane, which saves the row being left, then loads
 * and enables controls for the new row.
 */
package com.oblato.vpm.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class LogNotificationPane_lstCategory_listSelectionAdapter implements ListSelectionListener {
    LogNotificationPane adaptee;

    LogNotificationPane_lstCategory_listSelectionAdapter(LogNotificationPane adaptee)   {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.lstCategory_valueChanged(e);
    }
}
