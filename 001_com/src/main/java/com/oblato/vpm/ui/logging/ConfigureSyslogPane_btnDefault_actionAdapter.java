package com.oblato.vpm.ui.logging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Restore Defaults button's clicks to the pane's package-private handler.
 */
class ConfigureSyslogPane_btnDefault_actionAdapter implements ActionListener {
	ConfigureSyslogPane adaptee;

	/**
	 * Construct with reference to outer class (this)
	 *
	 * @param adaptee
	 *            ConfigureSyslogPane
	 */
	ConfigureSyslogPane_btnDefault_actionAdapter(ConfigureSyslogPane adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * actionPerformed
	 *
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		adaptee.btnDefault_actionPerformed(e);
	}
}
