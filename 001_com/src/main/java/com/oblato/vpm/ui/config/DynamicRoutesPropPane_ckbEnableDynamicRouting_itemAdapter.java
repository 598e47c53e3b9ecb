package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class implements the item listener interface for the Enable Dynamic Routing checkbox
 */
class DynamicRoutesPropPane_ckbEnableDynamicRouting_itemAdapter implements ItemListener
{
	DynamicRoutesPropPane adaptee;

	/**
	 * Default constructor for the adatper
	 *
	 * @param adaptee DynamicRoutesPropPane
	 */
	DynamicRoutesPropPane_ckbEnableDynamicRouting_itemAdapter(DynamicRoutesPropPane adaptee) {
		this.adaptee = adaptee;
	}


	/**
	 * Notification of an item event from Java events
	 *
	 * @param e ItemEvent
	 */
	public void itemStateChanged(ItemEvent e) {
		// Fires on every selection change in either direction, including setSelected from code,
		// which raises no action event.
		adaptee.ckbEnableDynamicRouting_itemStateChanged(e);
	}
}
