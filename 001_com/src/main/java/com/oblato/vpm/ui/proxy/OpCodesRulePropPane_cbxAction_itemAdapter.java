/*
 * Forwards each item event from the action combo box to
 * OpCodesRulePropPane.cbxAction_itemStateChanged, a package-private method reachable because both
 * classes share this package.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OpCodesRulePropPane_cbxAction_itemAdapter implements java.awt.event.ItemListener {
	OpCodesRulePropPane adaptee;

	OpCodesRulePropPane_cbxAction_itemAdapter(OpCodesRulePropPane adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.cbxAction_itemStateChanged(e);
	}
}
