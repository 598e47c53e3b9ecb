/*
 * Passes SELECTED and DESELECTED events alike, without filtering, to the pane's handler.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of cbxDLP to CategoryPropPaneDLP.cbxDLP_itemStateChanged.
 */
class CategoryPropPaneDLP_cbxDLP_itemAdapter implements ItemListener
{
	/**
	 * Set once by the constructor; a null value makes every event throw.
	 */
	CategoryPropPaneDLP adaptee;

	CategoryPropPaneDLP_cbxDLP_itemAdapter(CategoryPropPaneDLP adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.cbxDLP_itemStateChanged(e);
	}
}
