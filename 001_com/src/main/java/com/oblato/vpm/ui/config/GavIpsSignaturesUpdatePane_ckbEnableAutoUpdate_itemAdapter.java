/*
 * Forwards item events from the automatic update check box to ckbEnableAutoUpdate_itemStateChanged
 * on the GavIpsSignaturesUpdatePane given at construction.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GavIpsSignaturesUpdatePane_ckbEnableAutoUpdate_itemAdapter implements
		ItemListener {

	GavIpsSignaturesUpdatePane adaptee;

	GavIpsSignaturesUpdatePane_ckbEnableAutoUpdate_itemAdapter(
			GavIpsSignaturesUpdatePane adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.ckbEnableAutoUpdate_itemStateChanged(e);
	}
}
