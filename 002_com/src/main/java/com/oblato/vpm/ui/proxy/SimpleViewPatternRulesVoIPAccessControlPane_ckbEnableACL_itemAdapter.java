/*
 * Passes each item event, unchanged, to the pane given at construction. The adapter holds no other
 * state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of ckbEnableACL to SimpleViewPatternRulesVoIPAccessControlPane.ckbEnableACL_itemStateChanged.
 */
class SimpleViewPatternRulesVoIPAccessControlPane_ckbEnableACL_itemAdapter implements ItemListener
{
	SimpleViewPatternRulesVoIPAccessControlPane adaptee;

	SimpleViewPatternRulesVoIPAccessControlPane_ckbEnableACL_itemAdapter(SimpleViewPatternRulesVoIPAccessControlPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Both checking and unchecking arrive here as item events, and the handler tells them
		// apart with getStateChange().
		adaptee.ckbEnableACL_itemStateChanged(e);
	}
}
