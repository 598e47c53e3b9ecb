/*
 * Forwards every ActionEvent it receives to adaptee.btnDown_actionPerformed; the
 * CategoryPropPaneSmtpSpamscreen adaptee is fixed when it is constructed.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneSmtpSpamscreen_btnDown_actionAdapter
	implements ActionListener {

	CategoryPropPaneSmtpSpamscreen adaptee;

	CategoryPropPaneSmtpSpamscreen_btnDown_actionAdapter(
		CategoryPropPaneSmtpSpamscreen adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnDown_actionPerformed(e);
	}
}
