/*
 * Bridges ActionEvents from btnConfigure to
 * MultiWanRoundRobinPropPane.btnConfigure_actionPerformed, passing each event unchanged to the
 * pane it was built with.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the btnConfigure action event to the pane's btnConfigure_actionPerformed handler.
 */
class MultiWanRoundRobinPropPane_btnConfigure_actionAdapter implements ActionListener
{
	MultiWanRoundRobinPropPane adaptee;

	MultiWanRoundRobinPropPane_btnConfigure_actionAdapter(MultiWanRoundRobinPropPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnConfigure_actionPerformed(e);
	}
}
