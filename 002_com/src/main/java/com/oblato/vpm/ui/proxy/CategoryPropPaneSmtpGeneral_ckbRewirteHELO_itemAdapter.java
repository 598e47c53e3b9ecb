/*
 * Passes both tick and untick events, without filtering, to the SMTP pane's handler for
 * ckbRewirteHELO.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of ckbRewirteHELO to CategoryPropPaneSmtpGeneral.ckbRewirteHELO_itemStateChanged.
 */
class CategoryPropPaneSmtpGeneral_ckbRewirteHELO_itemAdapter implements ItemListener
{
	/**
	 * Set once by the constructor; if it is null, every event ends in a NullPointerException.
	 */
	CategoryPropPaneSmtpGeneral adaptee;

	CategoryPropPaneSmtpGeneral_ckbRewirteHELO_itemAdapter(CategoryPropPaneSmtpGeneral adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.ckbRewirteHELO_itemStateChanged(e);
	}
}
