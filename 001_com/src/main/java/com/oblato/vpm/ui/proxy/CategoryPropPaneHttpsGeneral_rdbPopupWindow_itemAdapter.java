package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *   Adapter class for handling events.
 *   It delegates the event to their corresponding methods
 *   of its parent.
 *
 */

class CategoryPropPaneHttpsGeneral_rdbPopupWindow_itemAdapter implements
		ItemListener {
	CategoryPropPaneHttpsGeneral adaptee;

	CategoryPropPaneHttpsGeneral_rdbPopupWindow_itemAdapter(
			CategoryPropPaneHttpsGeneral adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Forwards every item event, selections and deselections alike, to the owning pane without
	 * filtering.
	 */
	public void itemStateChanged(ItemEvent e) {
		adaptee.rdbPopupWindow_itemStateChanged(e);
	}
}
