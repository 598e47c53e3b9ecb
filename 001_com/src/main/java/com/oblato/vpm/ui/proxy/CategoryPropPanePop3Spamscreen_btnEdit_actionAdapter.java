/*
 * Forwards each action event it receives to btnEdit_actionPerformed on the
 * CategoryPropPanePop3Spamscreen passed to its constructor, with no logic of its own.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPanePop3Spamscreen_btnEdit_actionAdapter implements ActionListener {
    CategoryPropPanePop3Spamscreen adaptee;

    CategoryPropPanePop3Spamscreen_btnEdit_actionAdapter(CategoryPropPanePop3Spamscreen adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnEdit_actionPerformed(e);
    }
}
