package com.oblato.vpm.ui.listeners;

import com.oblato.vpm.ui.popup.DefaultPopupMenu;

import java.awt.event.MouseEvent;

public class NewPolicyMouseListener extends DefaultMouseListener {

	/**
	 * Sets only the popup, so dialog stays null and inherited showDialog returns at once until
	 * setDialog is called.
	 */
	public NewPolicyMouseListener(DefaultPopupMenu popup)
	{
		this.popup = popup;
	}

	/**
	 * Does nothing for any mouse button.
	 *
	 * @param e MouseEvent
	 */
	public void mousePressed(MouseEvent e)
	{
		if (e.getButton() != MouseEvent.BUTTON1)
			return;
	}
}
