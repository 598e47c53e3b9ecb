/*
 * ActionListener that forwards the edit button's clicks to its panel's
 * btnWebBlockerEdit_actionPerformed handler, keeping a reference to that panel.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneWebBlocker_btnWebBlockerEdit_actionAdapter implements ActionListener {
    CategoryPropPaneWebBlocker adaptee;

    CategoryPropPaneWebBlocker_btnWebBlockerEdit_actionAdapter(CategoryPropPaneWebBlocker adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnWebBlockerEdit_actionPerformed(e);
    }
}
