package com.oblato.vpm.ui.spamscreen.wiz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Title: Spamscreen Wizard
 * </p>
 * <p>
 * Description: This is an adapter class to listen action events.
 * </p>
 */

class ProxiesPane_ckbPOP3_actionAdapter implements ActionListener {
	/**
	 * Forwards each action event to the pane's ckbPOP3_actionPerformed, which refreshes enabled
	 * state and content status.
	 */
	ProxiesPane adaptee;

	ProxiesPane_ckbPOP3_actionAdapter(ProxiesPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ckbPOP3_actionPerformed(e);
	}
}
