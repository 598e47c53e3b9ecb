package com.oblato.vpm.ui.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class implements the action listener interface for the Import button
 */
class DvcpClientSetupPane_btnImport_actionAdapter implements ActionListener
{
	DvcpClientSetupPane adaptee;

	/**
	 * Default constructor for the adatper
	 *
	 * @param adaptee DvcpClientSetupPane
	 */
	DvcpClientSetupPane_btnImport_actionAdapter(DvcpClientSetupPane adaptee) {
		this.adaptee = adaptee;
	}


	/**
	 * Notification of the action event from Java events
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Forwards every Import click to the pane unchanged. The adapter keeps no state except the
		// pane reference.
		adaptee.btnImport_actionPerformed(e);
	}
}
