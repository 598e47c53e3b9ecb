/*
 * Passes action events, unchanged, to the pane given at construction. The adapter holds no other
 * state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of txtPattern to SimpleViewPatternRulesMailContentTypesPane.txtPattern_actionPerformed.
 */
class SimpleViewPatternRulesMailContentTypesPane_txtPattern_actionAdapter implements ActionListener
{
	/**
	 * This field is set only in the constructor. A null pane fails with a NullPointerException at
	 * the first event, not when the adapter is built.
	 */
	SimpleViewPatternRulesMailContentTypesPane adaptee;

	SimpleViewPatternRulesMailContentTypesPane_txtPattern_actionAdapter(SimpleViewPatternRulesMailContentTypesPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.txtPattern_actionPerformed(e);
	}
}
