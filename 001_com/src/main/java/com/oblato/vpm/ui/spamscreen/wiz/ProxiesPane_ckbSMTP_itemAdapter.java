package com.oblato.vpm.ui.spamscreen.wiz;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * <p>
 * Title: Spamscreen Wizard
 * </p>
 * <p>
 * Description: This is an adapter class to listen check box events.
 * </p>
 */

class ProxiesPane_ckbSMTP_itemAdapter implements ItemListener {
	/**
	 * Forwards each item event from ckbSMTP to ckbSMTP_itemStateChanged. It is registered on
	 * ckbSMTP in ProxiesPane.jbInit().
	 */
	ProxiesPane adaptee;

	ProxiesPane_ckbSMTP_itemAdapter(ProxiesPane adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.ckbSMTP_itemStateChanged(e);
	}
}
