/*
 * Forwards the top checkbox's action events to the panel's ckbTop_actionPerformed, which selects
 * or clears every entry.
 */
package com.oblato.vpm.ui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectableListPanel_ckbTop_actionAdapter implements ActionListener
{
  SelectableListPanel adaptee;

  SelectableListPanel_ckbTop_actionAdapter(SelectableListPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.ckbTop_actionPerformed(e);
  }
}
