/*
 * Passes both tick and untick events, without filtering, to the SMTP pane's handler for
 * ckbMaxRecipients.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of ckbMaxRecipients to CategoryPropPaneSmtpGeneral.ckbMaxRecipients_itemStateChanged.
 */
class CategoryPropPaneSmtpGeneral_ckbMaxRecipients_itemAdapter implements ItemListener
{
	/**
	 * Set once by the constructor; if it is null, every event ends in a NullPointerException.
	 */
	CategoryPropPaneSmtpGeneral adaptee;

	CategoryPropPaneSmtpGeneral_ckbMaxRecipients_itemAdapter(CategoryPropPaneSmtpGeneral adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.ckbMaxRecipients_itemStateChanged(e);
	}
}
