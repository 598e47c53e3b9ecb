/*
 * Routes the configure button's action events to MultiWanPanel.btnConfig_actionPerformed, so the
 * panel itself does not implement ActionListener.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MultiWanPanel_btnConfig_actionAdapter implements ActionListener {
    MultiWanPanel adaptee;

    MultiWanPanel_btnConfig_actionAdapter(MultiWanPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnConfig_actionPerformed(e);
    }
}
