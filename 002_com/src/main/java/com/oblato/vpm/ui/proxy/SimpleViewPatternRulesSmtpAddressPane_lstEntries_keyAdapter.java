/*
 * Passes key presses to the pane given at construction. The adapter holds no other state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.KeyEvent;
import java.awt.event.KeyAdapter;

/**
 * Forwards the key event of lstEntries to SimpleViewPatternRulesSmtpAddressPane.lstEntries_keyPressed.
 */
class SimpleViewPatternRulesSmtpAddressPane_lstEntries_keyAdapter extends KeyAdapter
{
    SimpleViewPatternRulesSmtpAddressPane adaptee;

    SimpleViewPatternRulesSmtpAddressPane_lstEntries_keyAdapter(SimpleViewPatternRulesSmtpAddressPane adaptee)
    {
        this.adaptee = adaptee;
    }

    /**
     * Only keyPressed is forwarded. Typed and released events hit KeyAdapter's empty bodies, so
     * the pane never sees them here.
     */
    public void keyPressed(KeyEvent e)
    {
        adaptee.lstEntries_keyPressed(e);
    }
}
