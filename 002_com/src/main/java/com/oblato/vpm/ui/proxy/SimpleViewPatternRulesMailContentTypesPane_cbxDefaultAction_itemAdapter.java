/*
 * Passes each item event, unchanged, to the pane given at construction. The adapter holds no other
 * state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of cbxDefaultAction to SimpleViewPatternRulesMailContentTypesPane.cbxDefaultAction_itemStateChanged.
 */
class SimpleViewPatternRulesMailContentTypesPane_cbxDefaultAction_itemAdapter implements ItemListener
{
	SimpleViewPatternRulesMailContentTypesPane adaptee;

	SimpleViewPatternRulesMailContentTypesPane_cbxDefaultAction_itemAdapter(SimpleViewPatternRulesMailContentTypesPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Both SELECTED and DESELECTED events reach the handler, so one change of choice can call
		// it twice.
		adaptee.cbxDefaultAction_itemStateChanged(e);
	}
}
