/*
 * Routes item events from the method combo box to MultiWanPanel.cbxMethod_itemStateChanged,
 * passing each event through unchanged.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MultiWanPanel_cbxMethod_itemAdapter implements ItemListener {
    MultiWanPanel adaptee;

    MultiWanPanel_cbxMethod_itemAdapter(MultiWanPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.cbxMethod_itemStateChanged(e);
    }
}
