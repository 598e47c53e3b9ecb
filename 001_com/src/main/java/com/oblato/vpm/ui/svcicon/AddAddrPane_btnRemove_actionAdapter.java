/*
 * Forwards the action event unchanged to AddAddrPane.btnRemove_actionPerformed on the pane given
 * at construction.
 */
package com.oblato.vpm.ui.svcicon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAddrPane_btnRemove_actionAdapter implements ActionListener {
    AddAddrPane adaptee;

    AddAddrPane_btnRemove_actionAdapter(AddAddrPane adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnRemove_actionPerformed(e);
    }
}
