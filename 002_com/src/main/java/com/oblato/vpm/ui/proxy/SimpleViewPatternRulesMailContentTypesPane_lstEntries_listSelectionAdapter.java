/*
 * Passes list selection events, unchanged, to the pane given at construction. The adapter holds no
 * other state.
 */
package com.oblato.vpm.ui.proxy;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards the list selection event of lstEntries to SimpleViewPatternRulesMailContentTypesPane.lstEntries_valueChanged.
 */
class SimpleViewPatternRulesMailContentTypesPane_lstEntries_listSelectionAdapter implements ListSelectionListener
{
	SimpleViewPatternRulesMailContentTypesPane adaptee;

	SimpleViewPatternRulesMailContentTypesPane_lstEntries_listSelectionAdapter(SimpleViewPatternRulesMailContentTypesPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Events whose getValueIsAdjusting() is true are passed on too, so one drag across the
		// list can reach the handler several times.
		adaptee.lstEntries_valueChanged(e);
	}
}
