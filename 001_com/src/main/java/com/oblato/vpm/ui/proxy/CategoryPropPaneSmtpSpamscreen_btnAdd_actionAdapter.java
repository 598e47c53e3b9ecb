/*
 * Forwards every ActionEvent it receives to adaptee.btnAdd_actionPerformed; the
 * CategoryPropPaneSmtpSpamscreen adaptee is fixed at construction.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneSmtpSpamscreen_btnAdd_actionAdapter
	implements ActionListener {

	CategoryPropPaneSmtpSpamscreen adaptee;

	CategoryPropPaneSmtpSpamscreen_btnAdd_actionAdapter(
		CategoryPropPaneSmtpSpamscreen adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnAdd_actionPerformed(e);
	}
}
