package com.oblato.vpm.ui.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class implements the action listener interface for the Enable Dynamic Routing checkbox
 */
class DynamicRoutesPropPane_ckbEnableDynamicRouting_actionAdapter implements ActionListener
{
	DynamicRoutesPropPane adaptee;

	/**
	 * Default constructor for the adatper
	 *
	 * @param adaptee DynamicRoutesPropPane
	 */
	DynamicRoutesPropPane_ckbEnableDynamicRouting_actionAdapter(DynamicRoutesPropPane adaptee) {
		this.adaptee = adaptee;
	}


	/**
	 * Notification of the action event from Java events
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Action events come from clicks and doClick but not from setSelected. The item adapter
		// for this box also sees changes made in code.
		adaptee.ckbEnableDynamicRouting_actionPerformed(e);
	}
}
