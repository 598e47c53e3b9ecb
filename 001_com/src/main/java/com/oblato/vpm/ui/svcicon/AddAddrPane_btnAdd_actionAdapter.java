/*
 * Forwards the action event unchanged to AddAddrPane.btnAdd_actionPerformed on the pane given at
 * construction.
 */
package com.oblato.vpm.ui.svcicon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAddrPane_btnAdd_actionAdapter implements ActionListener {
    AddAddrPane adaptee;

    AddAddrPane_btnAdd_actionAdapter(AddAddrPane adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnAdd_actionPerformed(e);
    }
}
