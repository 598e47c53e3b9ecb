/*
 * Forwards the action event unchanged to AddAddrPane.btnSNat_actionPerformed, whose capitalisation
 * differs from this class name.
 */
package com.oblato.vpm.ui.svcicon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAddrPane_btnSnat_actionAdapter implements ActionListener {
    AddAddrPane adaptee;

    AddAddrPane_btnSnat_actionAdapter(AddAddrPane adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnSNat_actionPerformed(e);
    }
}
