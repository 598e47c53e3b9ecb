/*
 * Forwards Enter-key actions from the pane's text field to txtDns_actionPerformed, which takes the
 * same path as the Add button.
 */
package com.oblato.vpm.ui.config.webcert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureDnsPane_txtDns_actionAdapter implements ActionListener {
    private ConfigureDnsPane adaptee;

    ConfigureDnsPane_txtDns_actionAdapter(ConfigureDnsPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.txtDns_actionPerformed(e);
    }
}
