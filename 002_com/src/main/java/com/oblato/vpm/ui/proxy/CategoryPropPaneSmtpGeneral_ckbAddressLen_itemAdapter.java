/*
 * Passes both tick and untick events, without filtering, to the pane's handler for ckbAddressLen.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of ckbAddressLen to CategoryPropPaneSmtpGeneral.ckbAddressLen_itemStateChanged.
 */
class CategoryPropPaneSmtpGeneral_ckbAddressLen_itemAdapter implements ItemListener
{
	/**
	 * Set once by the constructor; if it is null, every event ends in a NullPointerException.
	 */
	CategoryPropPaneSmtpGeneral adaptee;

	CategoryPropPaneSmtpGeneral_ckbAddressLen_itemAdapter(CategoryPropPaneSmtpGeneral adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.ckbAddressLen_itemStateChanged(e);
	}
}
