/*
 * Forwards every action event it receives, unchanged, to btnIPs_actionPerformed on the
 * WebServerCertPane passed to its constructor, and holds no other state.
 */
package com.oblato.vpm.ui.config.webcert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebServerCertPane_btnIPs_actionAdapter implements ActionListener
{
	private WebServerCertPane adaptee;
	WebServerCertPane_btnIPs_actionAdapter( WebServerCertPane adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e )
	{
		adaptee.btnIPs_actionPerformed( e );
	}
}
