/*
 * Passes each item event, unchanged, to the pane given at construction. The adapter holds no other
 * state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of cbxMatchedAction to SimpleViewPatternRulesPane.cbxMatchedAction_itemStateChanged.
 */
class SimpleViewPatternRulesPane_cbxMatchedAction_itemAdapter implements ItemListener
{
    SimpleViewPatternRulesPane adaptee;

    SimpleViewPatternRulesPane_cbxMatchedAction_itemAdapter(SimpleViewPatternRulesPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Deselection events are forwarded as well as selections, so a single change of choice can
        // call the handler twice.
        adaptee.cbxMatchedAction_itemStateChanged(e);
    }
}
