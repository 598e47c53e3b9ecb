/*
 * Forwards the Add button's action events to btnAdd_actionPerformed on the UsersGroupsPane passed
 * to the constructor.
 */
package com.oblato.vpm.ui.auth;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsersGroupsPane_btnAdd_actionAdapter implements ActionListener {

	UsersGroupsPane adaptee;

	UsersGroupsPane_btnAdd_actionAdapter(UsersGroupsPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnAdd_actionPerformed(e);
	}
}
