/*
 * Forwards every ActionEvent it receives to adaptee.btnEdit_actionPerformed; the
 * CategoryPropPaneSmtpSpamscreen adaptee is fixed when it is constructed.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneSmtpSpamscreen_btnEdit_actionAdapter
	implements ActionListener {

	CategoryPropPaneSmtpSpamscreen adaptee;

	CategoryPropPaneSmtpSpamscreen_btnEdit_actionAdapter(
		CategoryPropPaneSmtpSpamscreen adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnEdit_actionPerformed(e);
	}
}
