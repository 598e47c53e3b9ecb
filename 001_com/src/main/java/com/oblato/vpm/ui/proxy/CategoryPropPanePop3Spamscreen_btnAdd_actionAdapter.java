/*
 * Forwards each action event it receives to btnAdd_actionPerformed on the
 * CategoryPropPanePop3Spamscreen given at construction, adding no logic of its own.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPanePop3Spamscreen_btnAdd_actionAdapter implements ActionListener {
    CategoryPropPanePop3Spamscreen adaptee;

    CategoryPropPanePop3Spamscreen_btnAdd_actionAdapter(CategoryPropPanePop3Spamscreen adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnAdd_actionPerformed(e);
    }
}
