/*
 * Forwards every action event from the button it is registered on to btnSecUp_actionPerformed on
 * the MoreLogServersPane given at construction.
 */
package com.oblato.vpm.ui.logging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoreLogServersPane_btnSecUp_actionAdapter implements ActionListener {
    MoreLogServersPane adaptee;

    MoreLogServersPane_btnSecUp_actionAdapter(MoreLogServersPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnSecUp_actionPerformed(e);
    }
}
