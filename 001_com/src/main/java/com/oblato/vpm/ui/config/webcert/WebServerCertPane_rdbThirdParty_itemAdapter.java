/*
 * Forwards every item state change it receives, unchanged, to rdbThirdParty_itemStateChanged on
 * the WebServerCertPane passed to its constructor, and keeps no other state.
 */
package com.oblato.vpm.ui.config.webcert;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class WebServerCertPane_rdbThirdParty_itemAdapter implements ItemListener
{
	private WebServerCertPane adaptee;
	WebServerCertPane_rdbThirdParty_itemAdapter( WebServerCertPane adaptee )
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged( ItemEvent e )
	{
		adaptee.rdbThirdParty_itemStateChanged( e );
	}
}
