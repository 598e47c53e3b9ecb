/*
 * Passes list selection events, unchanged, to the pane given at construction. The adapter holds no
 * other state.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards the list selection event of lstAddressPool to AddressPoolPane.lstAddressPool_valueChanged.
 */
class AddressPoolPane_lstAddressPool_listSelectionAdapter implements ListSelectionListener
{
    AddressPoolPane adaptee;

    AddressPoolPane_lstAddressPool_listSelectionAdapter(AddressPoolPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Adjusting events are forwarded too, so one drag may call the handler several times.
        adaptee.lstAddressPool_valueChanged(e);
    }
}
