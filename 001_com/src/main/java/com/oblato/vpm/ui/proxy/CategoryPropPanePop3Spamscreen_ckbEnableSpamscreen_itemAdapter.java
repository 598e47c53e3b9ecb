/*
 * Forwards each item state change it receives to ckbEnableSpamscreen_itemStateChanged on the
 * CategoryPropPanePop3Spamscreen passed to its constructor, adding no logic of its own.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPanePop3Spamscreen_ckbEnableSpamscreen_itemAdapter implements ItemListener
{
    CategoryPropPanePop3Spamscreen adaptee;

    CategoryPropPanePop3Spamscreen_ckbEnableSpamscreen_itemAdapter(CategoryPropPanePop3Spamscreen adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.ckbEnableSpamscreen_itemStateChanged(e);
    }
}
