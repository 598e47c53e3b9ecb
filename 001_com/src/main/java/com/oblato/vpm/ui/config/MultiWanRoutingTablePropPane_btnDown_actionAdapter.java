/*
 * Passes each action event to the routing table pane's btnDown_actionPerformed, which moves the
 * selected row one place down.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MultiWanRoutingTablePropPane_btnDown_actionAdapter implements ActionListener {
    MultiWanRoutingTablePropPane adaptee;

    MultiWanRoutingTablePropPane_btnDown_actionAdapter(MultiWanRoutingTablePropPane adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnDown_actionPerformed(e);
    }
}
