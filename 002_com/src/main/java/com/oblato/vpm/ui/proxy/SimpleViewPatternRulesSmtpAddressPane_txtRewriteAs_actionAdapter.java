/*
 * Passes action events, unchanged, to the pane given at construction. The adapter holds no other
 * state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of txtRewriteAs to SimpleViewPatternRulesSmtpAddressPane.txtRewriteAs_actionPerformed.
 */
class SimpleViewPatternRulesSmtpAddressPane_txtRewriteAs_actionAdapter implements ActionListener
{
    SimpleViewPatternRulesSmtpAddressPane adaptee;

    SimpleViewPatternRulesSmtpAddressPane_txtRewriteAs_actionAdapter(SimpleViewPatternRulesSmtpAddressPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The handler runs on the thread that fires the event, and any exception it throws goes
        // back to that caller.
        adaptee.txtRewriteAs_actionPerformed(e);
    }
}
