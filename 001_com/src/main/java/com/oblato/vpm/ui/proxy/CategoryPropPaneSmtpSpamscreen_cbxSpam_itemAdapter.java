/*
 * Forwards every ItemEvent it receives to adaptee.cbxSpam_itemStateChanged; the
 * CategoryPropPaneSmtpSpamscreen adaptee is fixed at construction.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPaneSmtpSpamscreen_cbxSpam_itemAdapter
	implements ItemListener {

	CategoryPropPaneSmtpSpamscreen adaptee;

	CategoryPropPaneSmtpSpamscreen_cbxSpam_itemAdapter(CategoryPropPaneSmtpSpamscreen adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.cbxSpam_itemStateChanged(e);
	}
}
