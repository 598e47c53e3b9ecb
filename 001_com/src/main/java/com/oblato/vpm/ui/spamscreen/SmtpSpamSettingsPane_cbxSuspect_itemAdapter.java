/*
 * Passes each item-state change on to the pane's cbxSuspect_itemStateChanged, unchanged; the only
 * state held is the pane given at construction.
 */
package com.oblato.vpm.ui.spamscreen;

import java.awt.event.ItemEvent;

class SmtpSpamSettingsPane_cbxSuspect_itemAdapter implements java.awt.event.ItemListener
{

  SmtpSpamSettingsPane adaptee;

  SmtpSpamSettingsPane_cbxSuspect_itemAdapter(SmtpSpamSettingsPane adaptee)
  {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e)
  {
    adaptee.cbxSuspect_itemStateChanged(e);
  }
}
