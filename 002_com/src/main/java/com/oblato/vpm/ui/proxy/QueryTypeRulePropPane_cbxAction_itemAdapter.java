/*
 * Passes SELECTED and DESELECTED events alike, without filtering, to the pane's handler for
 * cbxAction.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the item event of cbxAction to QueryTypeRulePropPane.cbxAction_itemStateChanged.
 */
class QueryTypeRulePropPane_cbxAction_itemAdapter implements ItemListener
{
    /**
     * Set once by the constructor; if it is null, every event ends in a NullPointerException.
     */
    QueryTypeRulePropPane adaptee;

    QueryTypeRulePropPane_cbxAction_itemAdapter(QueryTypeRulePropPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        adaptee.cbxAction_itemStateChanged(e);
    }
}
