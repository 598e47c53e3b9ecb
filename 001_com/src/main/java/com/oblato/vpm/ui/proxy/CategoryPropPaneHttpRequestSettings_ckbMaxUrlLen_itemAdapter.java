package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This is a adapter class for the maxurl checkbox
 * 
 * 
 */
class CategoryPropPaneHttpRequestSettings_ckbMaxUrlLen_itemAdapter
		implements ItemListener {
	/**
	 * The panel that receives the events; set once by the constructor.
	 */
	CategoryPropPaneHttpRequestSettings adaptee;

	CategoryPropPaneHttpRequestSettings_ckbMaxUrlLen_itemAdapter(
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
		// Selection and deselection events are both passed on unchanged.
		adaptee.ckbMaxUrlLen_itemStateChanged(e);
	}

}
