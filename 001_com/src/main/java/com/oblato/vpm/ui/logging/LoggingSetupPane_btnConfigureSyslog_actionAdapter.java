/*
 * Forwards every action event from the button it is registered on to
 * btnConfigureSyslog_actionPerformed on the LoggingSetupPane given at construction.
 */
package com.oblato.vpm.ui.logging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoggingSetupPane_btnConfigureSyslog_actionAdapter implements ActionListener {
    LoggingSetupPane adaptee;

    LoggingSetupPane_btnConfigureSyslog_actionAdapter(LoggingSetupPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnConfigureSyslog_actionPerformed(e);
    }
}
