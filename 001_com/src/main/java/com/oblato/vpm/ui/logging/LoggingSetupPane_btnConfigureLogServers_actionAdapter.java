/*
 * Forwards every action event from the button it is registered on to
 * btnConfigureLogServers_actionPerformed on the LoggingSetupPane given at construction.
 */
package com.oblato.vpm.ui.logging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoggingSetupPane_btnConfigureLogServers_actionAdapter implements ActionListener {
    LoggingSetupPane adaptee;

    LoggingSetupPane_btnConfigureLogServers_actionAdapter(LoggingSetupPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnConfigureLogServers_actionPerformed(e);
    }
}
