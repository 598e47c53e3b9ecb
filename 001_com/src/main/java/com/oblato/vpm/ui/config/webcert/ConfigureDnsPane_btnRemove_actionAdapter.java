/*
 * Forwards Remove-button clicks, event included, to the owning ConfigureDnsPane's
 * btnRemove_actionPerformed; registered in that pane's jbInit.
 */
package com.oblato.vpm.ui.config.webcert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureDnsPane_btnRemove_actionAdapter implements ActionListener {
    private ConfigureDnsPane adaptee;

    ConfigureDnsPane_btnRemove_actionAdapter(ConfigureDnsPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnRemove_actionPerformed(e);
    }
}
