/*
 * Relays list selection changes to ConfigureDnsPane.lstDns_valueChanged, which ignores adjusting
 * events and then recomputes which buttons are enabled.
 */
package com.oblato.vpm.ui.config.webcert;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ConfigureDnsPane_lstDns_listSelectionAdapter implements ListSelectionListener {
    private ConfigureDnsPane adaptee;

    ConfigureDnsPane_lstDns_listSelectionAdapter(ConfigureDnsPane adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.lstDns_valueChanged(e);
    }
}
