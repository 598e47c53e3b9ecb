/*
 * Mouse listener that makes a label act as a link: a click passes the URL to
 * MuvpnXauthGrpWizard.displayLink, and entering or leaving the label switches the stored pane's
 * cursor between hand and default.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LinkMouseAdapter extends MouseAdapter
{
	private String url;
	private WizardPane pane;
	
	public LinkMouseAdapter(String url)
	{
		this.url = url;
	}
	
	public LinkMouseAdapter(String url, WizardPane pane)
	{
		this.url = url;
		this.pane = pane;
	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		MuvpnXauthGrpWizard.displayLink(url);
	}
	
	@Override
	public void mouseEntered(MouseEvent e)
	{
		pane.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	@Override
	public void mouseExited(MouseEvent e)
	{
		pane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
