/*
 * Passes button action events, unchanged, to the pane given at construction. The adapter holds no
 * other state.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnAdd to AddressPoolPane.btnAdd_actionPerformed.
 */
class AddressPoolPane_btnAdd_actionAdapter implements ActionListener
{
    /**
     * This field is set only in the constructor. A null pane fails at the first click.
     */
    AddressPoolPane adaptee;

    AddressPoolPane_btnAdd_actionAdapter(AddressPoolPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnAdd_actionPerformed(e);
    }
}
