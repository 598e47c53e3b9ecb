/*
 * Forwards item events from the Send notification checkbox to the pane's handler, which refreshes
 * control enablement and content status.
 */
package com.oblato.vpm.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LogNotificationPane_ckbNotification_itemAdapter implements ItemListener {
    LogNotificationPane adaptee;

    LogNotificationPane_ckbNotification_itemAdapter(LogNotificationPane adaptee)   {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.ckbNotification_itemStateChanged(e);
    }
}
