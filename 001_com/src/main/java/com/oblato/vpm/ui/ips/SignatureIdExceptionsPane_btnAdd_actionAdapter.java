/*
 * Forwards the Add button's action events to SignatureIdExceptionsPane.btnAdd_actionPerformed on
 * the pane it was created with.
 */
package com.oblato.vpm.ui.ips;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SignatureIdExceptionsPane_btnAdd_actionAdapter implements ActionListener {
    SignatureIdExceptionsPane adaptee;

    SignatureIdExceptionsPane_btnAdd_actionAdapter(SignatureIdExceptionsPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnAdd_actionPerformed(e);
    }
}
