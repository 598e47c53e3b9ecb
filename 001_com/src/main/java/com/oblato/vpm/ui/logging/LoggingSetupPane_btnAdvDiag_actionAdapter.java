/*
 * Forwards every action event from the button it is registered on to btnAdvDiag_actionPerformed on
 * the LoggingSetupPane passed in.
 */
package com.oblato.vpm.ui.logging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoggingSetupPane_btnAdvDiag_actionAdapter implements ActionListener {
	LoggingSetupPane adaptee;

	LoggingSetupPane_btnAdvDiag_actionAdapter(LoggingSetupPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnAdvDiag_actionPerformed(e);
	}
}
