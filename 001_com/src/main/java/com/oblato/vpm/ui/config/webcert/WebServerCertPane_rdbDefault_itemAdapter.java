/*
 * Forwards every item state change it receives, unchanged, to rdbDefault_itemStateChanged on the
 * WebServerCertPane passed to its constructor, and keeps no other state.
 */
package com.oblato.vpm.ui.config.webcert;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class WebServerCertPane_rdbDefault_itemAdapter implements ItemListener
{
	private WebServerCertPane adaptee;
	WebServerCertPane_rdbDefault_itemAdapter( WebServerCertPane adaptee )
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged( ItemEvent e )
	{
		adaptee.rdbDefault_itemStateChanged( e );
	}
}
