/*
 * Passes each item event, unchanged, to the pane given at construction. The adapter holds no other
 * state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of cbxDefaultAction to SimpleViewPatternRulesPane.cbxDefaultAction_itemStateChanged.
 */
class SimpleViewPatternRulesPane_cbxDefaultAction_itemAdapter implements ItemListener
{
    SimpleViewPatternRulesPane adaptee;

    SimpleViewPatternRulesPane_cbxDefaultAction_itemAdapter(SimpleViewPatternRulesPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Both SELECTED and DESELECTED events are forwarded, so the handler must check
        // getStateChange() if it cares which one it got.
        adaptee.cbxDefaultAction_itemStateChanged(e);
    }
}
