/*
 * Passes button action events, unchanged, to the pane given at construction. The adapter holds no
 * other state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnAdd to SimpleViewPatternRulesPane.btnAdd_actionPerformed.
 */
class SimpleViewPatternRulesPane_btnAdd_actionAdapter implements ActionListener
{
    /**
     * This field is set only in the constructor. A null pane fails at the first click rather than
     * at construction.
     */
    SimpleViewPatternRulesPane adaptee;

    SimpleViewPatternRulesPane_btnAdd_actionAdapter(SimpleViewPatternRulesPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnAdd_actionPerformed(e);
    }
}
