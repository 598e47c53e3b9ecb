/*
 * Forwards the Remove button's action events to
 * SignatureIdExceptionsPane.btnRemove_actionPerformed, which removes every selected ID from the
 * pane's working list.
 */
package com.oblato.vpm.ui.ips;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SignatureIdExceptionsPane_btnRemove_actionAdapter implements ActionListener {
    SignatureIdExceptionsPane adaptee;

    SignatureIdExceptionsPane_btnRemove_actionAdapter(SignatureIdExceptionsPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnRemove_actionPerformed(e);
    }
}
