/*
 * Passes SELECTED and DESELECTED events alike, without filtering. The pane's method receives every
 * change of cbxAppBlocker.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of cbxAppBlocker to CategoryPropPaneAppBlocking.cbxAppBlocker_itemStateChanged.
 */
class CategoryPropPaneAppBlocking_cbxAppBlocker_itemAdapter implements ItemListener
{
	/**
	 * Set once by the constructor; a null value makes every event throw.
	 */
	CategoryPropPaneAppBlocking adaptee;

	CategoryPropPaneAppBlocking_cbxAppBlocker_itemAdapter(CategoryPropPaneAppBlocking adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.cbxAppBlocker_itemStateChanged(e);
	}
}
