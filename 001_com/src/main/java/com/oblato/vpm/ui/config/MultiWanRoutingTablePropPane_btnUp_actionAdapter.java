/*
 * Passes each action event to the routing table pane's btnUp_actionPerformed, which moves the
 * selected row one place up.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MultiWanRoutingTablePropPane_btnUp_actionAdapter implements ActionListener {
    MultiWanRoutingTablePropPane adaptee;

    MultiWanRoutingTablePropPane_btnUp_actionAdapter(MultiWanRoutingTablePropPane adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnUp_actionPerformed(e);
    }
}
