/*
 * Forwards each item state change it receives to cbxSpam_itemStateChanged on the
 * CategoryPropPanePop3Spamscreen given at construction, adding no logic.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPanePop3Spamscreen_cbxSpam_itemAdapter implements ItemListener {
    CategoryPropPanePop3Spamscreen adaptee;

    CategoryPropPanePop3Spamscreen_cbxSpam_itemAdapter(CategoryPropPanePop3Spamscreen adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.cbxSpam_itemStateChanged(e);
    }
}
