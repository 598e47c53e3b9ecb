/*
 * Passes both tick and untick events, without filtering, to CategoryPropPanePop3General's handler
 * for ckbConnIdleTimeout.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of ckbConnIdleTimeout to CategoryPropPanePop3General.ckbConnIdleTimeout_itemStateChanged.
 */
class CategoryPropPanePop3General_ckbConnIdleTimeout_itemAdapter implements ItemListener
{
	/**
	 * Set once by the constructor; if it is null, every event ends in a NullPointerException.
	 */
	CategoryPropPanePop3General adaptee;

	CategoryPropPanePop3General_ckbConnIdleTimeout_itemAdapter(CategoryPropPanePop3General adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.ckbConnIdleTimeout_itemStateChanged(e);
	}
}
