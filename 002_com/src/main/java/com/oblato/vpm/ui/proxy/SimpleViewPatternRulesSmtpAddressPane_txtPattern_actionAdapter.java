/*
 * Passes action events, unchanged, to the pane given at construction. The adapter holds no other
 * state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of txtPattern to SimpleViewPatternRulesSmtpAddressPane.txtPattern_actionPerformed.
 */
class SimpleViewPatternRulesSmtpAddressPane_txtPattern_actionAdapter implements ActionListener
{
    /**
     * This field is set only in the constructor. A null pane fails with a NullPointerException at
     * the first event rather than at construction.
     */
    SimpleViewPatternRulesSmtpAddressPane adaptee;

    SimpleViewPatternRulesSmtpAddressPane_txtPattern_actionAdapter(SimpleViewPatternRulesSmtpAddressPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.txtPattern_actionPerformed(e);
    }
}
