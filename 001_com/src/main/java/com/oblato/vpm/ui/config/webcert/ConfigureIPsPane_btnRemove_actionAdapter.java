/*
 * Action listener that jbInit attaches to the Remove button; each click passes unchanged to
 * btnRemove_actionPerformed on the owning ConfigureIPsPane.
 */
package com.oblato.vpm.ui.config.webcert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureIPsPane_btnRemove_actionAdapter implements ActionListener
{
	private ConfigureIPsPane adaptee;
	ConfigureIPsPane_btnRemove_actionAdapter( ConfigureIPsPane adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e )
	{
		adaptee.btnRemove_actionPerformed( e );
	}
}
