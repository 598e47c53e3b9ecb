/*
 * Bridges AWT item events from the group combo box to MuvpnArenaPane.cbxGroups_itemStateChanged,
 * passing each event unchanged to the pane it was built with.
 */
package com.oblato.vpm.ui.arena;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the group combo box's item events to the pane's handler method.
 */
class MuvpnAreanaPane_cbxGroups_itemAdapter implements ItemListener
{
	MuvpnArenaPane adaptee;

	MuvpnAreanaPane_cbxGroups_itemAdapter(MuvpnArenaPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.cbxGroups_itemStateChanged(e);
	}
}
