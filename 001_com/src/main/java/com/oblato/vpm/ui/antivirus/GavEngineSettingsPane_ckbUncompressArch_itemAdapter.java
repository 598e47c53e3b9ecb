/*
 * An ItemListener that passes each state change of the decompression checkbox to the pane's
 * package-private ckbUncompressArch_itemStateChanged, which recomputes enablement.
 */
package com.oblato.vpm.ui.antivirus;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GavEngineSettingsPane_ckbUncompressArch_itemAdapter implements ItemListener {
    GavEngineSettingsPane adaptee;

    GavEngineSettingsPane_ckbUncompressArch_itemAdapter(GavEngineSettingsPane adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent ie) {
        adaptee.ckbUncompressArch_itemStateChanged(ie);
    }
}
