/*
 * Overrides only mouseClicked and forwards it to AddAddrPane.lstAvail_mouseClicked; other mouse
 * events do nothing.
 */
package com.oblato.vpm.ui.svcicon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AddAddrPane_lstAvail_mouseAdapter extends MouseAdapter {
    AddAddrPane adaptee;

    AddAddrPane_lstAvail_mouseAdapter(AddAddrPane adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseClicked(MouseEvent e) {
        adaptee.lstAvail_mouseClicked(e);
    }
}
