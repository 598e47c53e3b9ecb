/*
 * ItemListener that forwards combo box item events to its panel's cbxWebBlocker_itemStateChanged
 * handler, which only acts on selection events.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPaneWebBlocker_cbxWebBlocker_itemAdapter implements ItemListener {
    CategoryPropPaneWebBlocker adaptee;

    CategoryPropPaneWebBlocker_cbxWebBlocker_itemAdapter(CategoryPropPaneWebBlocker adaptee) {
        this.adaptee = adaptee;
    }
    public void itemStateChanged(ItemEvent e) {
        adaptee.cbxWebBlocker_itemStateChanged(e);
    }
}
