/*
 * Keeps the edit handling in CategoryPropPaneDLP's method; this listener only stores the pane and
 * forwards to it.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnDLPEdit to CategoryPropPaneDLP.btnDLPEdit_actionPerformed.
 */
class CategoryPropPaneDLP_btnDLPEdit_actionAdapter implements ActionListener
{
	/**
	 * Set once by the constructor; a null value makes every click throw.
	 */
	CategoryPropPaneDLP adaptee;

	CategoryPropPaneDLP_btnDLPEdit_actionAdapter(CategoryPropPaneDLP adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnDLPEdit_actionPerformed(e);
	}
}
