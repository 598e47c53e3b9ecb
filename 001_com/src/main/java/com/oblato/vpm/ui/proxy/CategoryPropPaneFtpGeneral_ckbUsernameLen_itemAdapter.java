/*
 * Forwards each item state change it receives to ckbUsernameLen_itemStateChanged on the
 * CategoryPropPaneFtpGeneral instance passed to its constructor.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPaneFtpGeneral_ckbUsernameLen_itemAdapter implements ItemListener {
	CategoryPropPaneFtpGeneral adaptee;

	CategoryPropPaneFtpGeneral_ckbUsernameLen_itemAdapter(CategoryPropPaneFtpGeneral adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.ckbUsernameLen_itemStateChanged(e);
	}
}
