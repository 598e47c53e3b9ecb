/*
 * Passes both tick and untick events, without filtering, to the pane's handler for ckbLineLength.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of ckbLineLength to CategoryPropPaneSmtpGeneral.ckbLineLength_itemStateChanged.
 */
class CategoryPropPaneSmtpGeneral_ckbLineLength_itemAdapter implements ItemListener
{
	/**
	 * Set once by the constructor; if it is null, every event ends in a NullPointerException.
	 */
	CategoryPropPaneSmtpGeneral adaptee;

	CategoryPropPaneSmtpGeneral_ckbLineLength_itemAdapter(CategoryPropPaneSmtpGeneral adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.ckbLineLength_itemStateChanged(e);
	}
}
