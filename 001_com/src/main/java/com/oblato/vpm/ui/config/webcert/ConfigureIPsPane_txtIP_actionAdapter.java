/*
 * Action listener on the IP text field that forwards each action to ConfigureIPsPane, where it
 * runs the same path as Add.
 */
package com.oblato.vpm.ui.config.webcert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureIPsPane_txtIP_actionAdapter implements ActionListener
{
	private ConfigureIPsPane adaptee;
	ConfigureIPsPane_txtIP_actionAdapter( ConfigureIPsPane adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e )
	{
		adaptee.txtIP_actionPerformed( e );
	}
}
