/*
 * Forwards every ItemEvent it receives to the adaptee pane's cbxForceKeyExp_itemStateChanged
 * method, so the pane's own handler runs whenever the listened-to component changes state.
 */
package com.oblato.vpm.ui.bovpn;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IPSecProposalPropPane_cbxForceKeyExp_itemAdapter implements ItemListener {

    IPSecProposalPropPane adaptee;

    IPSecProposalPropPane_cbxForceKeyExp_itemAdapter(IPSecProposalPropPane adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.cbxForceKeyExp_itemStateChanged(e);
    }

}
