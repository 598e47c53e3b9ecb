/*
 * Forwards every ActionEvent it receives to adaptee.btnUp_actionPerformed; the
 * CategoryPropPaneSmtpSpamscreen adaptee is fixed at construction.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneSmtpSpamscreen_btnUp_actionAdapter
	implements ActionListener {

	CategoryPropPaneSmtpSpamscreen adaptee;

	CategoryPropPaneSmtpSpamscreen_btnUp_actionAdapter(CategoryPropPaneSmtpSpamscreen adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnUp_actionPerformed(e);
	}
}
