/*
 * Forwards each action event unchanged to the tab panel's btnConfigure_actionPerformed, so that
 * panel handles the event without implementing ActionListener itself.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DynamicDnsTabPanel_btnConfigure_actionAdapter implements ActionListener {
	DynamicDnsTabPanel adaptee;

	DynamicDnsTabPanel_btnConfigure_actionAdapter(DynamicDnsTabPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnConfigure_actionPerformed(e);
	}
}
