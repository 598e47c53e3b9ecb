/*
 * Passes list selection events, unchanged, to the pane given at construction. The adapter holds no
 * other state.
 */
package com.oblato.vpm.ui.proxy;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards the list selection event of lstEntries to SimpleViewPatternRulesSmtpAddressPane.lstEntries_valueChanged.
 */
class SimpleViewPatternRulesSmtpAddressPane_lstEntries_listSelectionAdapter implements ListSelectionListener
{
    SimpleViewPatternRulesSmtpAddressPane adaptee;

    SimpleViewPatternRulesSmtpAddressPane_lstEntries_listSelectionAdapter(SimpleViewPatternRulesSmtpAddressPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Events whose getValueIsAdjusting() is true are forwarded too, so a single drag may reach
        // the handler several times.
        adaptee.lstEntries_valueChanged(e);
    }
}
