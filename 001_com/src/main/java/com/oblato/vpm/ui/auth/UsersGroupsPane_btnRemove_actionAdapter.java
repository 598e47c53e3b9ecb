/*
 * Forwards the Remove button's action events to btnRemove_actionPerformed on the UsersGroupsPane
 * passed to the constructor.
 */
package com.oblato.vpm.ui.auth;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsersGroupsPane_btnRemove_actionAdapter implements ActionListener {

	UsersGroupsPane adaptee;

	UsersGroupsPane_btnRemove_actionAdapter(UsersGroupsPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnRemove_actionPerformed(e);
	}
}
