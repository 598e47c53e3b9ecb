/*
 * Forwards each item event to the pane's rdbPopupWindow_itemStateChanged; jbInit() registers it on
 * the Pop-up Window radio button.
 */
package com.oblato.vpm.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NotificationPane_rdbPopupWindow_itemAdapter implements ItemListener {
	NotificationPane adaptee;

	NotificationPane_rdbPopupWindow_itemAdapter(NotificationPane adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.rdbPopupWindow_itemStateChanged(e);
	}
}
