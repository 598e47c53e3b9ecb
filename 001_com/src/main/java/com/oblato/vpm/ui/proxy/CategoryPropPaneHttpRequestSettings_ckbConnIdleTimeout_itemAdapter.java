/*
 * Listens for item state changes and forwards each event to the connection idle timeout handler of
 * the CategoryPropPaneHttpRequestSettings it was built with.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPaneHttpRequestSettings_ckbConnIdleTimeout_itemAdapter
		implements ItemListener {
	CategoryPropPaneHttpRequestSettings adaptee;

	CategoryPropPaneHttpRequestSettings_ckbConnIdleTimeout_itemAdapter(
			CategoryPropPaneHttpRequestSettings adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * item state change listener
	 * 
	 * @param e
	 *            java.awt.event.ItemEvent
	 */
	public void itemStateChanged(ItemEvent e) {
		// Passes the event on unchanged and does no checks here.
		adaptee.ckbConnIdleTimeout_itemStateChanged(e);
	}
}
