/*
 * Forwards the send-notification checkbox's item state changes to
 * ckbSendNotification_itemStateChanged on its general HTTPS pane.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPaneHttpsGeneral_ckbSendNotification_itemAdapter implements
		ItemListener {
	CategoryPropPaneHttpsGeneral adaptee;

	CategoryPropPaneHttpsGeneral_ckbSendNotification_itemAdapter(
			CategoryPropPaneHttpsGeneral adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.ckbSendNotification_itemStateChanged(e);
	}
}
