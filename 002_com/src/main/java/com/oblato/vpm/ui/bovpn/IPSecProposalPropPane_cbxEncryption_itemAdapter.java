/*
 * Forwards item-state changes from the encryption combo box to the pane's
 * cbxEncryption_itemStateChanged handler, holding the pane it was built with.
 */
package com.oblato.vpm.ui.bovpn;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IPSecProposalPropPane_cbxEncryption_itemAdapter implements ItemListener
{
	IPSecProposalPropPane adaptee;

	IPSecProposalPropPane_cbxEncryption_itemAdapter(IPSecProposalPropPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.cbxEncryption_itemStateChanged(e);
	}
}
