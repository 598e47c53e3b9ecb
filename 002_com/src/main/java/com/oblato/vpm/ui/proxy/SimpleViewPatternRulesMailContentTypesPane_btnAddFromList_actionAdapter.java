/*
 * Keeps the add-from-list handling in the mail content types pane's own method; this listener
 * holds only the reference and makes the call.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnAddFromList to SimpleViewPatternRulesMailContentTypesPane.btnAddFromList_actionPerformed.
 */
class SimpleViewPatternRulesMailContentTypesPane_btnAddFromList_actionAdapter implements ActionListener
{
	/**
	 * Set once by the constructor; if it is null, every click ends in a NullPointerException.
	 */
	SimpleViewPatternRulesMailContentTypesPane adaptee;

	SimpleViewPatternRulesMailContentTypesPane_btnAddFromList_actionAdapter(SimpleViewPatternRulesMailContentTypesPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnAddFromList_actionPerformed(e);
	}
}
