/*
 * Passes button action events, unchanged, to the pane given at construction. The adapter holds no
 * other state.
 */
package com.oblato.vpm.ui.spamscreen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnUp to Pop3SpamSettingsPane.btnUp_actionPerformed.
 */
class Pop3SpamSettingsPane_btnUp_actionAdapter implements ActionListener
{
    /**
     * This field is set only in the constructor. A null pane fails at the first click.
     */
    Pop3SpamSettingsPane adaptee;

    Pop3SpamSettingsPane_btnUp_actionAdapter(Pop3SpamSettingsPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnUp_actionPerformed(e);
    }
}
