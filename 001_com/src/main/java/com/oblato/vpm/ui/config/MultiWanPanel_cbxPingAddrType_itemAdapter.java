/*
 * Routes item events from the ping address-type combo box to
 * MultiWanPanel.cbxPingAddrType_itemStateChanged, passing each event through unchanged.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MultiWanPanel_cbxPingAddrType_itemAdapter implements ItemListener {
    MultiWanPanel adaptee;

    MultiWanPanel_cbxPingAddrType_itemAdapter(MultiWanPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.cbxPingAddrType_itemStateChanged(e);
    }
}
