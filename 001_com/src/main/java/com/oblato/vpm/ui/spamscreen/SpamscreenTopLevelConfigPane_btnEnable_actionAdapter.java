/*
 * Hands every action event to the top-level pane's btnEnable_actionPerformed, keeping the handling
 * in the pane; its only state is that pane reference.
 */
package com.oblato.vpm.ui.spamscreen;

import java.awt.event.ActionEvent;

class SpamscreenTopLevelConfigPane_btnEnable_actionAdapter implements java.awt.event.ActionListener
{

  SpamscreenTopLevelConfigPane adaptee;

  SpamscreenTopLevelConfigPane_btnEnable_actionAdapter(SpamscreenTopLevelConfigPane adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.btnEnable_actionPerformed(e);
  }
}
