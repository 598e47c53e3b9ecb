/*
 * Forwards item events from the Pop-up Window radio button to the pane's handler, which ignores
 * deselection and then refreshes control enablement.
 */
package com.oblato.vpm.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LogNotificationPane_rdbPopupWindow_itemAdapter implements ItemListener
{

    LogNotificationPane adaptee;

    LogNotificationPane_rdbPopupWindow_itemAdapter(LogNotificationPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        adaptee.rdbPopupWindow_itemStateChanged(itemevent);
    }
}
