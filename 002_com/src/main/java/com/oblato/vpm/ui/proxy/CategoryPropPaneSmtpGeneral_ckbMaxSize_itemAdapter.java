/*
 * Passes both tick and untick events, without filtering, to the pane's handler for ckbMaxSize.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of ckbMaxSize to CategoryPropPaneSmtpGeneral.ckbMaxSize_itemStateChanged.
 */
class CategoryPropPaneSmtpGeneral_ckbMaxSize_itemAdapter implements ItemListener
{
	/**
	 * Set once by the constructor; if it is null, every event ends in a NullPointerException.
	 */
	CategoryPropPaneSmtpGeneral adaptee;

	CategoryPropPaneSmtpGeneral_ckbMaxSize_itemAdapter(CategoryPropPaneSmtpGeneral adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.ckbMaxSize_itemStateChanged(e);
	}
}
