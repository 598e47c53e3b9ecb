/*
 * ActionListener that forwards the new/clone button's clicks to its panel's
 * btnWebBlockerClone_actionPerformed handler, keeping a reference to that panel.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneWebBlocker_btnWebBlockerClone_actionAdapter implements ActionListener {
    CategoryPropPaneWebBlocker adaptee;

    CategoryPropPaneWebBlocker_btnWebBlockerClone_actionAdapter(CategoryPropPaneWebBlocker adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnWebBlockerClone_actionPerformed(e);
    }
}
