/*
 * Forwards each list selection change unchanged to AddAddrPane.lstSelected_valueChanged on the
 * pane given at construction.
 */
package com.oblato.vpm.ui.svcicon;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AddAddrPane_lstSelected_listSelectionAdapter implements ListSelectionListener {
    AddAddrPane adaptee;

    AddAddrPane_lstSelected_listSelectionAdapter(AddAddrPane adaptee) {
        this.adaptee = adaptee;
    }
    public void valueChanged(ListSelectionEvent e) {
        adaptee.lstSelected_valueChanged(e);
    }
}
