package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class is an adapter for the item event for the dynamic DNS dialog.
 */
class DynamicDnsPropPane_ckbEnable_itemAdapter implements ItemListener
{
	DynamicDnsPropPane adaptee;

	/**
	 * The constructor for the adapter
	 * @param adaptee the DynamicDnsPropPane
	 */
	DynamicDnsPropPane_ckbEnable_itemAdapter(DynamicDnsPropPane adaptee) {
		this.adaptee = adaptee;
	}


	/**
	 * The method is called by Java to inform us the Enable checkbox is clicked. 
	 * @param e the ItemEvent
	 */
	public void itemStateChanged(ItemEvent e) {
		// Runs for both checking and unchecking, and also when setSelected changes the box in
		// code.
		adaptee.ckbEnable_itemStateChanged(e);
	}
}
