/*
 * Forwards every ItemEvent it receives to adaptee.cbxBulk_itemStateChanged; the
 * CategoryPropPaneSmtpSpamscreen adaptee is fixed at construction.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPaneSmtpSpamscreen_cbxBulk_itemAdapter
	implements ItemListener {

	CategoryPropPaneSmtpSpamscreen adaptee;

	CategoryPropPaneSmtpSpamscreen_cbxBulk_itemAdapter(
		CategoryPropPaneSmtpSpamscreen adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.cbxBulk_itemStateChanged(e);
	}
}
