/*
 * Forwards item events from the idle-timeout checkbox to the panel's handler, which refreshes
 * which spinners and unit labels are visible.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPaneHttpResponseSettings_ckbConnIdleTimeout_itemAdapter
		implements ItemListener {
	CategoryPropPaneHttpResponseSettings adaptee;

	CategoryPropPaneHttpResponseSettings_ckbConnIdleTimeout_itemAdapter(
			CategoryPropPaneHttpResponseSettings adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.ckbConnIdleTimeout_itemStateChanged(e);
	}
}
