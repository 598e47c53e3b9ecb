/*
 * Forwards each list selection change unchanged to AddAddrPane.lstAvail_valueChanged on the pane
 * given at construction.
 */
package com.oblato.vpm.ui.svcicon;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AddAddrPane_lstAvail_listSelectionAdapter implements ListSelectionListener {
    AddAddrPane adaptee;

    AddAddrPane_lstAvail_listSelectionAdapter(AddAddrPane adaptee) {
        this.adaptee = adaptee;
    }
    public void valueChanged(ListSelectionEvent e) {
        adaptee.lstAvail_valueChanged(e);
    }
}
