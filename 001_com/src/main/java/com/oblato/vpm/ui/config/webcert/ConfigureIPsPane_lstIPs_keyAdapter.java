/*
 * Key listener on the IP list that passes every key release to ConfigureIPsPane, which acts only
 * on Delete.
 */
package com.oblato.vpm.ui.config.webcert;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfigureIPsPane_lstIPs_keyAdapter extends KeyAdapter
{
	private ConfigureIPsPane adaptee;
	ConfigureIPsPane_lstIPs_keyAdapter( ConfigureIPsPane adaptee )
	{
		this.adaptee = adaptee;
	}

	public void keyReleased( KeyEvent e )
	{
		adaptee.lstIPs_keyReleased( e );
	}
}
