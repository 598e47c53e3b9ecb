/*
 * Forwards every action event it receives, unchanged, to btnDNS_actionPerformed on the
 * WebServerCertPane passed to its constructor, and holds no other state.
 */
package com.oblato.vpm.ui.config.webcert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebServerCertPane_btnDNS_actionAdapter implements ActionListener
{
	private WebServerCertPane adaptee;
	WebServerCertPane_btnDNS_actionAdapter( WebServerCertPane adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e )
	{
		adaptee.btnDNS_actionPerformed( e );
	}
}
