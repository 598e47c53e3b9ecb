/*
 * Selection listener on the IP list that forwards every change to ConfigureIPsPane, which
 * refreshes the Add and Remove buttons once adjusting ends.
 */
package com.oblato.vpm.ui.config.webcert;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ConfigureIPsPane_lstIPs_listSelectionAdapter implements ListSelectionListener
{
	private ConfigureIPsPane adaptee;
	ConfigureIPsPane_lstIPs_listSelectionAdapter( ConfigureIPsPane adaptee )
	{
		this.adaptee = adaptee;
	}

	public void valueChanged( ListSelectionEvent e )
	{
		adaptee.lstIPs_valueChanged( e );
	}
}
