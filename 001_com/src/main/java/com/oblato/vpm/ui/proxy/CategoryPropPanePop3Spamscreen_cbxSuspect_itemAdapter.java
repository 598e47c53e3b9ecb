/*
 * Forwards each item state change it receives to cbxSuspect_itemStateChanged on the
 * CategoryPropPanePop3Spamscreen passed to its constructor, adding no logic.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPanePop3Spamscreen_cbxSuspect_itemAdapter implements java.awt.event.ItemListener {
    CategoryPropPanePop3Spamscreen adaptee;

    CategoryPropPanePop3Spamscreen_cbxSuspect_itemAdapter(CategoryPropPanePop3Spamscreen adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.cbxSuspect_itemStateChanged(e);
    }
}
