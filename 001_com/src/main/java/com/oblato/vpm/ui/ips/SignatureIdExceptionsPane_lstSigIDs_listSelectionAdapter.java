/*
 * Forwards selection changes in the signature ID list to the pane, which recomputes whether Remove
 * is enabled once the selection settles.
 */
package com.oblato.vpm.ui.ips;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SignatureIdExceptionsPane_lstSigIDs_listSelectionAdapter implements ListSelectionListener {
    SignatureIdExceptionsPane adaptee;

    SignatureIdExceptionsPane_lstSigIDs_listSelectionAdapter(SignatureIdExceptionsPane adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.lstSigIDs_valueChanged(e);
    }
}
