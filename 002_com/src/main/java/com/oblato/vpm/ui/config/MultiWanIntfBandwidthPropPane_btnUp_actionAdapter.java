/*
 * Bridges ActionEvents from btnUp to MultiWanIntfBandwidthPropPane.btnUp_actionPerformed, passing
 * each event unchanged to the pane it was built with.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the btnUp action event to the pane's btnUp_actionPerformed handler.
 */
class MultiWanIntfBandwidthPropPane_btnUp_actionAdapter implements ActionListener
{
	MultiWanIntfBandwidthPropPane adaptee;

	MultiWanIntfBandwidthPropPane_btnUp_actionAdapter(MultiWanIntfBandwidthPropPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnUp_actionPerformed(e);
	}
}
