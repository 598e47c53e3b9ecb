/*
 * Forwards each item event from the set-all check box to ckbSetAll_itemStateChanged on the pane
 * given to the constructor.
 */
package com.oblato.vpm.ui.logging;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TraceParamSettingsPane_ckbSetAll_itemAdapter implements ItemListener {
	TraceParamSettingsPane adaptee;

	TraceParamSettingsPane_ckbSetAll_itemAdapter(TraceParamSettingsPane adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.ckbSetAll_itemStateChanged(e);
	}
}
