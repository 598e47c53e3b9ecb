/*
 * Forwards every action event it receives, unchanged, to rdbCustom_actionPerformed on the
 * WebServerCertPane passed to its constructor, and holds no other state.
 */
package com.oblato.vpm.ui.config.webcert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebServerCertPane_rdbCustom_actionAdapter implements ActionListener
{
	private WebServerCertPane adaptee;
	WebServerCertPane_rdbCustom_actionAdapter( WebServerCertPane adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e )
	{
		adaptee.rdbCustom_actionPerformed( e );
	}
}
