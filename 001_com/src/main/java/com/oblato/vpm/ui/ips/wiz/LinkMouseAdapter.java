/*
 * Mouse listener for clickable link text. A click hands the stored URL to
 * ActivateIpsWizard.displayLink, and when a pane was given, entering and leaving swap that pane's
 * cursor between hand and default.
 */
package com.oblato.vpm.ui.ips.wiz;

import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LinkMouseAdapter extends MouseAdapter 
{
	private String url;
	private GenericWizardPane pane;
	
	/**
	 * Without a pane the cursor is never changed.
	 */
	public LinkMouseAdapter( String aUrl )
	{ 
		url = aUrl; 
	}
	
	public LinkMouseAdapter( String aUrl, GenericWizardPane pane )
	{ 
		url = aUrl;
		this.pane = pane;
	}
	
	public void mouseClicked( MouseEvent e ) 
	{ 
		ActivateIpsWizard.displayLink( url );
	}
	
	public void mouseEntered( MouseEvent evt )
	{
		if ( pane != null ) pane.setCursor( new Cursor( Cursor.HAND_CURSOR ) );
	}
	
	public void mouseExited( MouseEvent evt )
	{
		if ( pane != null ) pane.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
	}
}
