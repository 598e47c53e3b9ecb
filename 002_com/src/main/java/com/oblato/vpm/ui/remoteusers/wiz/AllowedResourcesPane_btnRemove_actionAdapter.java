/*
 * Passes button action events, unchanged, to the pane given at construction. The adapter holds no
 * other state.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnRemove to AllowedResourcesPane.btnRemove_actionPerformed.
 */
class AllowedResourcesPane_btnRemove_actionAdapter implements ActionListener
{
    /**
     * This field is set only in the constructor. A null pane fails at the first click.
     */
    AllowedResourcesPane adaptee;

    AllowedResourcesPane_btnRemove_actionAdapter(AllowedResourcesPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnRemove_actionPerformed(e);
    }
}
