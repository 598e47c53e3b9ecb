/*
 * Relays each action event to the pane's btnDown_actionPerformed, so the handling stays in the
 * pane; the adapter keeps only that reference.
 */
package com.oblato.vpm.ui.spamscreen;

import java.awt.event.ActionEvent;

class SmtpSpamSettingsPane_btnDown_actionAdapter implements java.awt.event.ActionListener
{

  SmtpSpamSettingsPane adaptee;

  SmtpSpamSettingsPane_btnDown_actionAdapter(SmtpSpamSettingsPane adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.btnDown_actionPerformed(e);
  }
}
