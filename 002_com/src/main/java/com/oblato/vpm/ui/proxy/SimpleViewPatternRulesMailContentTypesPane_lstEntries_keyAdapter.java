/*
 * Passes key presses to the pane given at construction. The adapter holds no other state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.KeyEvent;
import java.awt.event.KeyAdapter;

/**
 * Forwards the key event of lstEntries to SimpleViewPatternRulesMailContentTypesPane.lstEntries_keyPressed.
 */
class SimpleViewPatternRulesMailContentTypesPane_lstEntries_keyAdapter extends KeyAdapter
{
	SimpleViewPatternRulesMailContentTypesPane adaptee;

	SimpleViewPatternRulesMailContentTypesPane_lstEntries_keyAdapter(SimpleViewPatternRulesMailContentTypesPane adaptee)
	{
		this.adaptee = adaptee;
	}

	/**
	 * Only keyPressed is overridden. Typed and released keys fall to KeyAdapter's empty bodies, so
	 * the pane never sees them through this object.
	 */
	public void keyPressed(KeyEvent e)
	{
		adaptee.lstEntries_keyPressed(e);
	}
}
