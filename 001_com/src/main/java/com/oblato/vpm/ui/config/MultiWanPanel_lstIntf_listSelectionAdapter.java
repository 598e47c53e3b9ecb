/*
 * Routes selection changes from the interface list to MultiWanPanel.lstIntf_valueChanged, passing
 * each ListSelectionEvent through unchanged.
 */
package com.oblato.vpm.ui.config;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MultiWanPanel_lstIntf_listSelectionAdapter implements ListSelectionListener {
    MultiWanPanel adaptee;

    MultiWanPanel_lstIntf_listSelectionAdapter(MultiWanPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.lstIntf_valueChanged(e);
    }
}
