/*
 * Bridges ActionEvents from btnUp to MultiWanFailoverPropPane.btnUp_actionPerformed, passing each
 * event unchanged to the pane it was built with.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the btnUp action event to the pane's btnUp_actionPerformed handler.
 */
class MultiWanFailoverPropPane_btnUp_actionAdapter implements ActionListener
{
	MultiWanFailoverPropPane adaptee;

	MultiWanFailoverPropPane_btnUp_actionAdapter(MultiWanFailoverPropPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnUp_actionPerformed(e);
	}
}
