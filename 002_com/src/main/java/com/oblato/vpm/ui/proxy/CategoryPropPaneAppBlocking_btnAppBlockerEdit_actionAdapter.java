/*
 * Keeps the edit handling in the pane's own method; this listener holds only the reference and
 * makes the call.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnAppBlockerEdit to CategoryPropPaneAppBlocking.btnAppBlockerEdit_actionPerformed.
 */
class CategoryPropPaneAppBlocking_btnAppBlockerEdit_actionAdapter implements ActionListener
{
	/**
	 * Set once by the constructor; if it is null, every click ends in a NullPointerException.
	 */
	CategoryPropPaneAppBlocking adaptee;

	CategoryPropPaneAppBlocking_btnAppBlockerEdit_actionAdapter(CategoryPropPaneAppBlocking adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnAppBlockerEdit_actionPerformed(e);
	}
}
