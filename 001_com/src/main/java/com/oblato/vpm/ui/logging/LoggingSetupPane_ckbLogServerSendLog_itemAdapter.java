/*
 * Forwards every item state change from its checkbox to ckbLogServerSendLog_itemStateChanged on
 * the LoggingSetupPane given at construction.
 */
package com.oblato.vpm.ui.logging;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LoggingSetupPane_ckbLogServerSendLog_itemAdapter implements ItemListener {

    LoggingSetupPane adaptee;

    LoggingSetupPane_ckbLogServerSendLog_itemAdapter(LoggingSetupPane adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.ckbLogServerSendLog_itemStateChanged(e);
    }
}
