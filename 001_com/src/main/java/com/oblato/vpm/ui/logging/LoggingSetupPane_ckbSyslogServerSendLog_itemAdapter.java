/*
 * Forwards every item state change from its checkbox to ckbSyslogServerSendLog_itemStateChanged on
 * the LoggingSetupPane given at construction, unchanged.
 */
package com.oblato.vpm.ui.logging;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LoggingSetupPane_ckbSyslogServerSendLog_itemAdapter implements ItemListener {

    LoggingSetupPane adaptee;

    LoggingSetupPane_ckbSyslogServerSendLog_itemAdapter(LoggingSetupPane adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.ckbSyslogServerSendLog_itemStateChanged(e);
    }
}
