/*
 * Forwards each action event it receives, unchanged, to the jButtonOK_actionPerformed handler of
 * the DVCPSetPassword instance supplied at construction.
 */
package com.oblato.csmsetupwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DVCPCASetPassword_jButtonOK_actionAdapter implements ActionListener
{
	DVCPSetPassword adaptee;

	DVCPCASetPassword_jButtonOK_actionAdapter(DVCPSetPassword adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jButtonOK_actionPerformed(e);
	}
}
