/*
 * Forwards each item state change to the pane's ckbSMTP_itemStateChanged; ProxiesPane registers it
 * on its SMTP checkbox in jbInit.
 */
package com.oblato.vpm.ui.ips.wiz;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener adapter for the SMTP checkbox.
 */
class ProxiesPane_ckbSMTP_itemAdapter implements ItemListener
{
	ProxiesPane adaptee;

	ProxiesPane_ckbSMTP_itemAdapter(ProxiesPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.ckbSMTP_itemStateChanged(e);
	}
}
