/*
 * Passes list selection events, unchanged, to the pane given at construction. The adapter holds no
 * other state.
 */
package com.oblato.vpm.ui.proxy;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards the list selection event of lstEntries to SimpleViewPatternRulesPane.lstEntries_valueChanged.
 */
class SimpleViewPatternRulesPane_lstEntries_listSelectionAdapter implements ListSelectionListener
{
    SimpleViewPatternRulesPane adaptee;

    SimpleViewPatternRulesPane_lstEntries_listSelectionAdapter(SimpleViewPatternRulesPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Adjusting events are forwarded too, so a drag-selection may call the handler several
        // times before it settles.
        adaptee.lstEntries_valueChanged(e);
    }
}
