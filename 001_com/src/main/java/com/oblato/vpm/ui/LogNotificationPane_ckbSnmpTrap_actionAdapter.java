/*
 * Forwards clicks on the SNMP trap checkbox to the pane's handler, which may prompt for SNMP
 * configuration and open the SNMP dialog.
 */
package com.oblato.vpm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogNotificationPane_ckbSnmpTrap_actionAdapter implements ActionListener {
    LogNotificationPane adaptee;
    LogNotificationPane_ckbSnmpTrap_actionAdapter(LogNotificationPane adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.ckbSnmpTrap_actionPerformed(e);
    }
}
