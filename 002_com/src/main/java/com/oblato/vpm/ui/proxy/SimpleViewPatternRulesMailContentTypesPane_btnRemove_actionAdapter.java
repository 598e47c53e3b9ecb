/*
 * Keeps the remove handling in the mail content types pane's own method; this listener holds only
 * the reference and makes the call.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnRemove to SimpleViewPatternRulesMailContentTypesPane.btnRemove_actionPerformed.
 */
class SimpleViewPatternRulesMailContentTypesPane_btnRemove_actionAdapter implements ActionListener
{
	/**
	 * Set once by the constructor; if it is null, every click ends in a NullPointerException.
	 */
	SimpleViewPatternRulesMailContentTypesPane adaptee;

	SimpleViewPatternRulesMailContentTypesPane_btnRemove_actionAdapter(SimpleViewPatternRulesMailContentTypesPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnRemove_actionPerformed(e);
	}
}
