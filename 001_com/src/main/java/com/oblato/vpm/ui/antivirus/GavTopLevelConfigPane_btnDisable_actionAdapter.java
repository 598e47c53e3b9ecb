/*
 * An ActionListener that passes each action event unchanged to btnDisable_actionPerformed on the
 * GavTopLevelConfigPane given at construction.
 */
package com.oblato.vpm.ui.antivirus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GavTopLevelConfigPane_btnDisable_actionAdapter implements ActionListener {
    GavTopLevelConfigPane adaptee;

    GavTopLevelConfigPane_btnDisable_actionAdapter(GavTopLevelConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent ae) {
        adaptee.btnDisable_actionPerformed(ae);
    }
}
