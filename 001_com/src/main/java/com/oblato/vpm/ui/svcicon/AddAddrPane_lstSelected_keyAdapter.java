/*
 * Overrides only keyPressed and forwards it to AddAddrPane.lstSelected_keyPressed; other key
 * events do nothing.
 */
package com.oblato.vpm.ui.svcicon;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AddAddrPane_lstSelected_keyAdapter extends KeyAdapter {
    AddAddrPane adaptee;

    AddAddrPane_lstSelected_keyAdapter(AddAddrPane adaptee) {
        this.adaptee = adaptee;
    }
    public void keyPressed(KeyEvent e) {
        adaptee.lstSelected_keyPressed(e);
    }
}
