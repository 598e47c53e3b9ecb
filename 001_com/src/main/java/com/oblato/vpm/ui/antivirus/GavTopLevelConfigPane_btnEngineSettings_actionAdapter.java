/*
 * An ActionListener that passes each action event unchanged to btnEngineSettings_actionPerformed
 * on the GavTopLevelConfigPane given at construction.
 */
package com.oblato.vpm.ui.antivirus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GavTopLevelConfigPane_btnEngineSettings_actionAdapter implements ActionListener {
    GavTopLevelConfigPane adaptee;

    GavTopLevelConfigPane_btnEngineSettings_actionAdapter(GavTopLevelConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent ae) {
        adaptee.btnEngineSettings_actionPerformed(ae);
    }
}
