/*
 * Passes button action events, unchanged, to the pane given at construction. The adapter holds no
 * other state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnRemove to SimpleViewPatternRulesSmtpAddressPane.btnRemove_actionPerformed.
 */
class SimpleViewPatternRulesSmtpAddressPane_btnRemove_actionAdapter implements ActionListener
{
    SimpleViewPatternRulesSmtpAddressPane adaptee;

    SimpleViewPatternRulesSmtpAddressPane_btnRemove_actionAdapter(SimpleViewPatternRulesSmtpAddressPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The handler runs on the thread that fires the event, and any exception it throws
        // propagates back to that caller.
        adaptee.btnRemove_actionPerformed(e);
    }
}
