/*
 * Forwards each action event it receives to the pane's ckbPOP3_actionPerformed; ProxiesPane
 * registers it on its POP3 checkbox in jbInit.
 */
package com.oblato.vpm.ui.ips.wiz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener adapter for the POP3 checkbox.
 */
class ProxiesPane_ckbPOP3_actionAdapter implements ActionListener
{
	ProxiesPane adaptee;

	ProxiesPane_ckbPOP3_actionAdapter(ProxiesPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.ckbPOP3_actionPerformed(e);
	}
}
