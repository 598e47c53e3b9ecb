/*
 * Hands every action event to the top-level pane's btnQuarantineServer_actionPerformed, keeping
 * the handling in the pane; its only state is the pane reference given.
 */
package com.oblato.vpm.ui.spamscreen;

import java.awt.event.ActionEvent;

class SpamscreenTopLevelConfigPane_btnQuarantineServer_actionAdapter implements java.awt.event.ActionListener
{

  SpamscreenTopLevelConfigPane adaptee;

  SpamscreenTopLevelConfigPane_btnQuarantineServer_actionAdapter(SpamscreenTopLevelConfigPane adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.btnQuarantineServer_actionPerformed(e);
  }
}
