/*
 * Relays each item-state change it receives, unchanged, to the pane's cbxSpam_itemStateChanged
 * method, where all handling happens.
 */
package com.oblato.vpm.ui.spamscreen;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class Pop3SpamSettingsPane_cbxSpam_itemAdapter implements ItemListener
{
    Pop3SpamSettingsPane adaptee;

    Pop3SpamSettingsPane_cbxSpam_itemAdapter( Pop3SpamSettingsPane adaptee )
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged( ItemEvent e )
    {
        adaptee.cbxSpam_itemStateChanged( e );
    }
}
