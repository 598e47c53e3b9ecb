/*
 * Action listener that jbInit attaches to the Add button; each click passes unchanged to
 * btnAdd_actionPerformed on the owning ConfigureIPsPane.
 */
package com.oblato.vpm.ui.config.webcert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureIPsPane_btnAdd_actionAdapter implements ActionListener
{
	private ConfigureIPsPane adaptee;
	ConfigureIPsPane_btnAdd_actionAdapter( ConfigureIPsPane adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e )
	{
		adaptee.btnAdd_actionPerformed( e );
	}
}
