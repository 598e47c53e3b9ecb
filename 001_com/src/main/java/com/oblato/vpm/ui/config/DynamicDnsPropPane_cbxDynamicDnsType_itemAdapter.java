package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class is an adapter for the item event for the dynamic DNS dialog.
 */
class DynamicDnsPropPane_cbxDynamicDnsType_itemAdapter implements ItemListener
{
	DynamicDnsPropPane adaptee;

	/**
	 * This is the constructor for the adapter
	 * @param adaptee the DynamicDnsPropPane
	 */
	DynamicDnsPropPane_cbxDynamicDnsType_itemAdapter(DynamicDnsPropPane adaptee) {
		this.adaptee = adaptee;
	}


	/**
	 * The method is called by Java to inform us the dynamic DNS type selection changed. 
	 * @param e the ItemEvent
	 */
	public void itemStateChanged(ItemEvent e) {
		// One selection change delivers two events, DESELECTED for the old item and SELECTED for
		// the new; both reach the pane.
		adaptee.cbxDynamicDnsType_itemStateChanged(e);
	}
}
