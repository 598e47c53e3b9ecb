/*
 * Forwards each action event unchanged to the given NotificationPane's
 * ckbNotification_actionPerformed; it holds nothing but that pane reference.
 */
package com.oblato.vpm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NotificationPane_ckbNotification_actionAdapter implements ActionListener
{

	NotificationPane adaptee;

	NotificationPane_ckbNotification_actionAdapter(NotificationPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.ckbNotification_actionPerformed(e);
	}
}
