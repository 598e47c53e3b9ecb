/*
 * Forwards the SNMP trap checkbox's action event to ckbSendSnmpTrap_actionPerformed on the general
 * HTTPS pane it holds.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneHttpsGeneral_ckbSendSnmpTrap_actionAdapter implements
		ActionListener {
	CategoryPropPaneHttpsGeneral adaptee;

	CategoryPropPaneHttpsGeneral_ckbSendSnmpTrap_actionAdapter(
			CategoryPropPaneHttpsGeneral adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ckbSendSnmpTrap_actionPerformed(e);
	}
}
