/*
 * Hands every action event to the top-level pane's btnConfig_actionPerformed, keeping the handling
 * in the pane; its only state is that pane reference.
 */
package com.oblato.vpm.ui.spamscreen;

import java.awt.event.ActionEvent;

class SpamscreenTopLevelConfigPane_btnConfig_actionAdapter implements java.awt.event.ActionListener
{

  SpamscreenTopLevelConfigPane adaptee;

  SpamscreenTopLevelConfigPane_btnConfig_actionAdapter(SpamscreenTopLevelConfigPane adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.btnConfig_actionPerformed(e);
  }
}
