/*
 * Passes button action events, unchanged, to the pane given at construction. The adapter holds no
 * other state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnAdd to SimpleViewPatternRulesSmtpAddressPane.btnAdd_actionPerformed.
 */
class SimpleViewPatternRulesSmtpAddressPane_btnAdd_actionAdapter implements ActionListener
{
    /**
     * This field is set only in the constructor. A null pane gives a NullPointerException at the
     * first click, not at construction.
     */
    SimpleViewPatternRulesSmtpAddressPane adaptee;

    SimpleViewPatternRulesSmtpAddressPane_btnAdd_actionAdapter(SimpleViewPatternRulesSmtpAddressPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnAdd_actionPerformed(e);
    }
}
