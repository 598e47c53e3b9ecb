/*
 * Forwards each item event to the pane's rdbEmail_itemStateChanged; jbInit() registers it on the
 * Email radio button.
 */
package com.oblato.vpm.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NotificationPane_rdbEmail_itemAdapter implements ItemListener 
{
    NotificationPane adaptee;

    NotificationPane_rdbEmail_itemAdapter(NotificationPane adaptee) { this.adaptee = adaptee; }
    public void itemStateChanged(ItemEvent e) { adaptee.rdbEmail_itemStateChanged(e); }
}
