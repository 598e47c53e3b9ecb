/*
 * Relays every item state change, checked or unchecked, straight to ckbEnable_itemStateChanged on
 * the HttpIpsSettingsCompPanel given at construction.
 */
package com.oblato.vpm.ui.ips;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HttpIpsSettingsCompPanel_ckbEnable_itemAdapter implements ItemListener {
    HttpIpsSettingsCompPanel adaptee;

    HttpIpsSettingsCompPanel_ckbEnable_itemAdapter(HttpIpsSettingsCompPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.ckbEnable_itemStateChanged(e);
    }
}
