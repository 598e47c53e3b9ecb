/*
 * Passes each item event, unchanged, to the pane given at construction. The adapter holds no other
 * state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of cbxDefaultAction to SimpleViewPatternRulesSmtpAddressPane.cbxDefaultAction_itemStateChanged.
 */
class SimpleViewPatternRulesSmtpAddressPane_cbxDefaultAction_itemAdapter implements ItemListener
{
    SimpleViewPatternRulesSmtpAddressPane adaptee;

    SimpleViewPatternRulesSmtpAddressPane_cbxDefaultAction_itemAdapter(SimpleViewPatternRulesSmtpAddressPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Both SELECTED and DESELECTED events reach the handler, so a change of choice can call it
        // twice unless the handler filters on getStateChange().
        adaptee.cbxDefaultAction_itemStateChanged(e);
    }
}
