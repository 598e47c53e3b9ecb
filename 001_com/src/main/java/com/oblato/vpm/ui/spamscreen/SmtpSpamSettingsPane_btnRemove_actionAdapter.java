/*
 * Relays each action event to the pane's btnRemove_actionPerformed, so the handling stays in the
 * pane; the adapter keeps only that pane reference.
 */
package com.oblato.vpm.ui.spamscreen;

import java.awt.event.ActionEvent;

class SmtpSpamSettingsPane_btnRemove_actionAdapter implements java.awt.event.ActionListener
{

  SmtpSpamSettingsPane adaptee;

  SmtpSpamSettingsPane_btnRemove_actionAdapter(SmtpSpamSettingsPane adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.btnRemove_actionPerformed(e);
  }
}
