/*
 * Forwards every ItemEvent it receives to the adaptee pane's cbxType_itemStateChanged method, so
 * the pane handles the change in its own code.
 */
package com.oblato.vpm.ui.bovpn;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IPSecProposalPropPane_cbxType_itemAdapter implements ItemListener {

    IPSecProposalPropPane adaptee;

    IPSecProposalPropPane_cbxType_itemAdapter(IPSecProposalPropPane adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.cbxType_itemStateChanged(e);
    }

}
