/*
 * Keeps the clone handling in CategoryPropPaneDLP's method; this listener only stores the pane and
 * forwards to it.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnDLPClone to CategoryPropPaneDLP.btnDLPClone_actionPerformed.
 */
class CategoryPropPaneDLP_btnDLPClone_actionAdapter implements ActionListener
{
	/**
	 * Set once by the constructor; a null value makes every click throw.
	 */
	CategoryPropPaneDLP adaptee;

	CategoryPropPaneDLP_btnDLPClone_actionAdapter(CategoryPropPaneDLP adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnDLPClone_actionPerformed(e);
	}
}
