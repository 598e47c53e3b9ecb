/*
 * Mouse listener that opens a fixed link when its component is clicked. When given a panel, it
 * shows a hand cursor over that panel while the pointer is inside.
 */
package com.oblato.serveradmin.util;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class LinkMouseAdapter extends MouseAdapter
{

	private String url;
	private JPanel pane;

	public LinkMouseAdapter( String url )
	{
		this.url = url;
	}

	public LinkMouseAdapter( String url, JPanel pane )
	{
		this.url = url;
		this.pane = pane;
	}

	public void mouseClicked( MouseEvent e )
	{
		displayLink( url );
	}

	public void mouseEntered( MouseEvent e )
	{
		if ( pane != null ) {
			pane.setCursor( new Cursor( Cursor.HAND_CURSOR ) );
		}
	}

	public void mouseExited( MouseEvent e )
	{
		if ( pane != null ) {
			pane.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		}
	}

	// Show an URL
	public static void displayLink( String link )
	{
		try {
			// Hands the link to the Windows rundll32 URL handler as a separate process; any
			// exception is caught and dropped.
			String[] args = { "rundll32", "url.dll,FileProtocolHandler", link };
			Runtime.getRuntime().exec( args );
		} catch ( Exception urlex ) {
		}
	}
}
