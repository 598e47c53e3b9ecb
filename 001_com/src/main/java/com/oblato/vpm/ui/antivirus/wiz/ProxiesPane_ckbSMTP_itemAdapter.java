/*
 * Forwards each selection change of the SMTP checkbox to the handler on the ProxiesPane it was
 * built with.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProxiesPane_ckbSMTP_itemAdapter implements ItemListener {
	ProxiesPane adaptee;

	ProxiesPane_ckbSMTP_itemAdapter(ProxiesPane adaptee){
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.ckbSMTP_itemStateChanged(e);
	}
}
