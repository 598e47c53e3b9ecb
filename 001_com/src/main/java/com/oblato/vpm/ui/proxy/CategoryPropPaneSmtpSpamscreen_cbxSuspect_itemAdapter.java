/*
 * Forwards every ItemEvent it receives to adaptee.cbxSuspect_itemStateChanged; the
 * CategoryPropPaneSmtpSpamscreen adaptee is fixed when it is constructed.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPaneSmtpSpamscreen_cbxSuspect_itemAdapter
	implements ItemListener {

	CategoryPropPaneSmtpSpamscreen adaptee;

	CategoryPropPaneSmtpSpamscreen_cbxSuspect_itemAdapter(
		CategoryPropPaneSmtpSpamscreen adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.cbxSuspect_itemStateChanged(e);
	}
}
