/*
 * Passes both tick and untick events, without filtering, to CategoryPropPaneSmtpGeneral's handler
 * for ckbConnIdleTimeout.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of ckbConnIdleTimeout to CategoryPropPaneSmtpGeneral.ckbConnIdleTimeout_itemStateChanged.
 */
class CategoryPropPaneSmtpGeneral_ckbConnIdleTimeout_itemAdapter implements ItemListener
{
	/**
	 * Set once by the constructor; if it is null, every event ends in a NullPointerException.
	 */
	CategoryPropPaneSmtpGeneral adaptee;

	CategoryPropPaneSmtpGeneral_ckbConnIdleTimeout_itemAdapter(CategoryPropPaneSmtpGeneral adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.ckbConnIdleTimeout_itemStateChanged(e);
	}
}
