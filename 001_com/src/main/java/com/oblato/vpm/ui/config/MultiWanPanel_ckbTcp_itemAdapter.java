/*
 * Routes item events from the TCP check box to MultiWanPanel.ckbTcp_itemStateChanged, passing each
 * event through unchanged.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MultiWanPanel_ckbTcp_itemAdapter implements ItemListener {
    MultiWanPanel adaptee;

    MultiWanPanel_ckbTcp_itemAdapter(MultiWanPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.ckbTcp_itemStateChanged(e);
    }
}
