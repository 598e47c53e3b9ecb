/*
 * Mouse adapter that holds an optional dialog and popup menu for subclasses to use. A left click
 * shows the held dialog if one is set, and showDialog hides the popup, centres the dialog on the
 * screen, shows it and then drops it. mousePressed is empty here so that subclasses can override
 * it.
 */
package com.oblato.vpm.ui.listeners;

import com.oblato.vpm.ui.popup.DefaultPopupMenu;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

/**
 * Default mouse listener that can show a dialog and hide a popup menu.
 *
 */
public class DefaultMouseListener extends MouseAdapter{

	protected JDialog dialog=null;
	protected DefaultPopupMenu popup=null;

	public DefaultMouseListener() {
	}

	public DefaultMouseListener(JDialog dialog){
		this.dialog=dialog;
	}

	public DefaultMouseListener(JDialog dialog,DefaultPopupMenu popup){
		this.dialog=dialog;
		this.popup=popup;
	}

	public DefaultMouseListener(DefaultPopupMenu popup){
		this.popup=popup;
	}

	public void setDialog(JDialog dialog){
		this.dialog = dialog;
	}

	public void mousePressed(MouseEvent e){
	}

	protected void showDialog(){
		if (dialog == null)
			return;
		if(popup!=null)
			popup.setVisible(false);

		Dimension ss=Toolkit.getDefaultToolkit().getScreenSize();
		Dimension ds=dialog.getSize();
		// The size is clamped to the screen so that the centring offsets below are never negative.
		// For example, a 2000x600 dialog on a 1920x1080 screen is placed at (0, 240).
		if (ds.height > ss.height)
			ds.height = ss.height;
		if (ds.width > ss.width)
			ds.width = ss.width;

		dialog.setLocation((ss.width - ds.width) / 2, (ss.height - ds.height) / 2);

		dialog.setVisible(true);
		// Clearing the reference makes later showDialog calls return early, and mouseClicked stops
		// showing it, until setDialog supplies a dialog again.
		dialog=null;
	}

	public void mouseClicked(MouseEvent e){
		if( e.getButton() == MouseEvent.BUTTON1 && dialog != null ){
			dialog.setVisible(true);
		}
	}

}
