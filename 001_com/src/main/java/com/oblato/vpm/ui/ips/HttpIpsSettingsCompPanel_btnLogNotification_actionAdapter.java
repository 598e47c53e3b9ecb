/*
 * Forwards each action event it receives, unchanged, to btnLogNotification_actionPerformed on the
 * HttpIpsSettingsCompPanel held in adaptee.
 */
package com.oblato.vpm.ui.ips;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HttpIpsSettingsCompPanel_btnLogNotification_actionAdapter
    implements ActionListener {
    HttpIpsSettingsCompPanel adaptee;

    HttpIpsSettingsCompPanel_btnLogNotification_actionAdapter(HttpIpsSettingsCompPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnLogNotification_actionPerformed(e);
    }
}
