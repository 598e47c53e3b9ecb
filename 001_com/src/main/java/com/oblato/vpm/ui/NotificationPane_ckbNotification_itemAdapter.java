/*
 * Forwards each item event unchanged to the pane's ckbNotification_itemStateChanged;
 * NotificationPane.jbInit() registers it on the notification checkbox.
 */
package com.oblato.vpm.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NotificationPane_ckbNotification_itemAdapter implements ItemListener
{
	NotificationPane adaptee;

	NotificationPane_ckbNotification_itemAdapter(NotificationPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.ckbNotification_itemStateChanged(e);
	}
}
