/*
 * Relays each action event to the pane's btnAdd_actionPerformed, so the handling stays in the
 * pane; the adapter keeps only that reference.
 */
package com.oblato.vpm.ui.spamscreen;

import java.awt.event.ActionEvent;

class SmtpSpamSettingsPane_btnAdd_actionAdapter implements java.awt.event.ActionListener
{

  SmtpSpamSettingsPane adaptee;

  SmtpSpamSettingsPane_btnAdd_actionAdapter(SmtpSpamSettingsPane adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.btnAdd_actionPerformed(e);
  }
}
