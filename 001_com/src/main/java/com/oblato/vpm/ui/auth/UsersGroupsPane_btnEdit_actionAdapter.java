/*
 * Forwards the Edit button's action events to btnEdit_actionPerformed on the UsersGroupsPane
 * passed to the constructor.
 */
package com.oblato.vpm.ui.auth;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsersGroupsPane_btnEdit_actionAdapter implements ActionListener {

	UsersGroupsPane adaptee;

	UsersGroupsPane_btnEdit_actionAdapter(UsersGroupsPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnEdit_actionPerformed(e);
	}
}
