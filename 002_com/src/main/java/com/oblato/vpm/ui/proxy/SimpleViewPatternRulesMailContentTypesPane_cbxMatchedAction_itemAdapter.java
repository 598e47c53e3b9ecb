/*
 * Passes each item event, unchanged, to the pane given at construction. The adapter holds no other
 * state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of cbxMatchedAction to SimpleViewPatternRulesMailContentTypesPane.cbxMatchedAction_itemStateChanged.
 */
class SimpleViewPatternRulesMailContentTypesPane_cbxMatchedAction_itemAdapter implements ItemListener
{
	/**
	 * This field is set only in the constructor. A null pane shows up as a NullPointerException at
	 * the first event, not at construction.
	 */
	SimpleViewPatternRulesMailContentTypesPane adaptee;

	SimpleViewPatternRulesMailContentTypesPane_cbxMatchedAction_itemAdapter(SimpleViewPatternRulesMailContentTypesPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.cbxMatchedAction_itemStateChanged(e);
	}
}
