/*
 * Bridges ActionEvents from btnDown to MultiWanIntfBandwidthPropPane.btnDown_actionPerformed,
 * passing each event unchanged to the pane it was built with.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the btnDown action event to the pane's btnDown_actionPerformed handler.
 */
class MultiWanIntfBandwidthPropPane_btnDown_actionAdapter implements ActionListener
{
	MultiWanIntfBandwidthPropPane adaptee;

	MultiWanIntfBandwidthPropPane_btnDown_actionAdapter(MultiWanIntfBandwidthPropPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnDown_actionPerformed(e);
	}
}
