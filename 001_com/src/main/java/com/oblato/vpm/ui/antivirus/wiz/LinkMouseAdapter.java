/*
 * Mouse listener that makes a component act as a link: a click passes the stored URL to
 * ActivateGavWizard.displayLink, and hovering switches the cursor of the pane given to the
 * two-argument constructor to a hand and back.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LinkMouseAdapter extends MouseAdapter {

	private String url;
	private GenericWizardPane pane;
	
	public LinkMouseAdapter(String url) {
		this.url = url;
	}

	public LinkMouseAdapter(String url, GenericWizardPane pane) {
		this.url = url;
		this.pane = pane;
	}

	
	public void mouseClicked(MouseEvent e) {
		ActivateGavWizard.displayLink(url);
	}

	public void mouseEntered(MouseEvent event) {
		pane.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	public void mouseExited(MouseEvent event) {
		pane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}


}
