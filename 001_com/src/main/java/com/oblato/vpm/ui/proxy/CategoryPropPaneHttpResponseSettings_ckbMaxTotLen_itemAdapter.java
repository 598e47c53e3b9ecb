/*
 * Forwards item events from the maximum total length checkbox to the panel's handler, which
 * refreshes which spinners and unit labels are shown.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPaneHttpResponseSettings_ckbMaxTotLen_itemAdapter
		implements ItemListener {
	CategoryPropPaneHttpResponseSettings adaptee;

	CategoryPropPaneHttpResponseSettings_ckbMaxTotLen_itemAdapter(
			CategoryPropPaneHttpResponseSettings adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.ckbMaxTotLen_itemStateChanged(e);
	}
}
