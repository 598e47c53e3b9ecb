package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class implements the item listener interface for the SSL checkbox
 */
class DvcpClientSetupPane_ckbSSLEnable_itemAdapter implements ItemListener
{
	DvcpClientSetupPane adaptee;

	/**
	 * Default constructor for the adatper
	 *
	 * @param adaptee DvcpClientSetupPane
	 */
	DvcpClientSetupPane_ckbSSLEnable_itemAdapter(DvcpClientSetupPane adaptee) {
		this.adaptee = adaptee;
	}


	/**
	 * Notification of an item event from Java events
	 *
	 * @param e ItemEvent
	 */
	public void itemStateChanged(ItemEvent e) {
		// Runs for both selection and deselection, and also when setSelected changes the box in
		// code.
		adaptee.ckbSSLEnable_itemStateChanged(e);
	}
}
