/*
 * Forwards item events from the Email radio button to the pane's handler, which ignores
 * deselection and refreshes enablement.
 */
package com.oblato.vpm.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LogNotificationPane_rdbEmail_itemAdapter implements ItemListener {
    LogNotificationPane adaptee;

    LogNotificationPane_rdbEmail_itemAdapter(LogNotificationPane adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.rdbEmail_itemStateChanged(e);
    }
}
