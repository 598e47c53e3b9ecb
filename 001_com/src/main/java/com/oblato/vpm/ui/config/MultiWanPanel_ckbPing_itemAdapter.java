/*
 * Routes item events from the ping check box to MultiWanPanel.ckbPing_itemStateChanged, passing
 * each event through unchanged.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MultiWanPanel_ckbPing_itemAdapter implements ItemListener {
    MultiWanPanel adaptee;

    MultiWanPanel_ckbPing_itemAdapter(MultiWanPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.ckbPing_itemStateChanged(e);
    }
}
