/*
 * Forwards each action event to the pane's ckbSnmpTrap_actionPerformed; jbInit() registers it on
 * the SNMP checkbox only outside template mode.
 */
package com.oblato.vpm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NotificationPane_ckbSendSnmpTrap_actionAdapter implements ActionListener {
	NotificationPane adaptee;

	NotificationPane_ckbSendSnmpTrap_actionAdapter(NotificationPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ckbSnmpTrap_actionPerformed(e);
	}
}
