/*
 * Relays each action event to the pane's btnUp_actionPerformed, so the handling stays in the pane;
 * the adapter keeps only that reference.
 */
package com.oblato.vpm.ui.spamscreen;

import java.awt.event.ActionEvent;

class SmtpSpamSettingsPane_btnUp_actionAdapter implements java.awt.event.ActionListener
{

  SmtpSpamSettingsPane adaptee;

  SmtpSpamSettingsPane_btnUp_actionAdapter(SmtpSpamSettingsPane adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.btnUp_actionPerformed(e);
  }
}
