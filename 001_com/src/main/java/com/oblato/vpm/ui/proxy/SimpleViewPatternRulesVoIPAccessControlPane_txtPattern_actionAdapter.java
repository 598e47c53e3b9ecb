/*
 * Relays each action event it receives to a SimpleViewPatternRulesVoIPAccessControlPane by calling
 * that pane's txtPattern_actionPerformed handler.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleViewPatternRulesVoIPAccessControlPane_txtPattern_actionAdapter implements ActionListener
{

	/**
	 * Set once by the constructor; must be non-null before any event arrives.
	 */
	SimpleViewPatternRulesVoIPAccessControlPane adaptee;

	SimpleViewPatternRulesVoIPAccessControlPane_txtPattern_actionAdapter(
			SimpleViewPatternRulesVoIPAccessControlPane adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		adaptee.txtPattern_actionPerformed(e);
	}
}
