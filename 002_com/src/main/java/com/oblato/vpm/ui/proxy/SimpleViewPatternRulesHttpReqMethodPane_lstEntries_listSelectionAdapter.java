/*
 * Passes on every selection event, including those with getValueIsAdjusting true during a drag.
 * The pane's method therefore sees each intermediate change of lstEntries.
 */
package com.oblato.vpm.ui.proxy;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards the list selection event of lstEntries to SimpleViewPatternRulesHttpReqMethodPane.lstEntries_valueChanged.
 */
class SimpleViewPatternRulesHttpReqMethodPane_lstEntries_listSelectionAdapter implements ListSelectionListener
{
    /**
     * Set once by the constructor; if it is null, every event ends in a NullPointerException.
     */
    SimpleViewPatternRulesHttpReqMethodPane adaptee;

    SimpleViewPatternRulesHttpReqMethodPane_lstEntries_listSelectionAdapter(SimpleViewPatternRulesHttpReqMethodPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        adaptee.lstEntries_valueChanged(e);
    }
}
