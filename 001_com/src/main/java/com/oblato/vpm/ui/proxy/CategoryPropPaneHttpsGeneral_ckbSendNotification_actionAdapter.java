/*
 * Forwards the send-notification checkbox's action event to ckbSendNotification_actionPerformed on
 * the general HTTPS pane it was built with.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneHttpsGeneral_ckbSendNotification_actionAdapter implements
		ActionListener {
	CategoryPropPaneHttpsGeneral adaptee;

	CategoryPropPaneHttpsGeneral_ckbSendNotification_actionAdapter(
			CategoryPropPaneHttpsGeneral adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ckbSendNotification_actionPerformed(e);
	}
}
