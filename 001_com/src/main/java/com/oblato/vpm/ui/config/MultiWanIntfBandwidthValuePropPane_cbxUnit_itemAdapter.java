/*
 * Forwards item events from the unit combo box to the pane's handler, which ignores deselection
 * and sets the spinner range for the newly selected unit.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MultiWanIntfBandwidthValuePropPane_cbxUnit_itemAdapter implements ItemListener {
    MultiWanIntfBandwidthValuePropPane adaptee;

    MultiWanIntfBandwidthValuePropPane_cbxUnit_itemAdapter(MultiWanIntfBandwidthValuePropPane adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.cbxUnit_itemStateChanged(e);
    }
}
