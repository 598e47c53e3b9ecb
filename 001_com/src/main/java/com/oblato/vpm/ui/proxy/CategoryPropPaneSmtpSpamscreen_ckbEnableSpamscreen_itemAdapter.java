/*
 * Forwards every ItemEvent it receives to adaptee.ckbEnableSpamscreen_itemStateChanged; the
 * CategoryPropPaneSmtpSpamscreen adaptee is fixed when it is constructed.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPaneSmtpSpamscreen_ckbEnableSpamscreen_itemAdapter
	implements ItemListener {

	CategoryPropPaneSmtpSpamscreen adaptee;

	CategoryPropPaneSmtpSpamscreen_ckbEnableSpamscreen_itemAdapter(
		CategoryPropPaneSmtpSpamscreen adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.ckbEnableSpamscreen_itemStateChanged(e);
	}
}
