/*
 * Routes item events from the TCP address-type combo box to
 * MultiWanPanel.cbxTcpAddrType_itemStateChanged, passing each event through unchanged.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MultiWanPanel_cbxTcpAddrType_itemAdapter implements ItemListener {
    MultiWanPanel adaptee;

    MultiWanPanel_cbxTcpAddrType_itemAdapter(MultiWanPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.cbxTcpAddrType_itemStateChanged(e);
    }
}
