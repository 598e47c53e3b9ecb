package com.oblato.vpm.ui.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class implements the action listener interface for the Import button
 */
class DynamicRoutesPropPane_btnImport_actionAdapter implements ActionListener
{
	DynamicRoutesPropPane adaptee;
	String proto;

	/**
	 * Default constructor for the adatper
	 *
	 * @param adaptee DynamicRoutesPropPane
	 */
	DynamicRoutesPropPane_btnImport_actionAdapter(DynamicRoutesPropPane adaptee, String proto) {
		this.adaptee = adaptee;
		// proto is fixed per adapter, so one pane handler can serve several Import buttons and
		// tell them apart.
		this.proto = proto;
	}


	/**
	 * Notification of the action event from Java events
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		adaptee.btnImport_actionPerformed(e, proto);
	}
}
