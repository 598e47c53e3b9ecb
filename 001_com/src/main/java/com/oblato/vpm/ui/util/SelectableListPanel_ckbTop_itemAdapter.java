/*
 * Forwards item state changes of SelectableListPanel's top checkbox to that panel's
 * ckbTop_itemStateChanged method.
 */
package com.oblato.vpm.ui.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectableListPanel_ckbTop_itemAdapter implements ItemListener
{
  SelectableListPanel adaptee;

  SelectableListPanel_ckbTop_itemAdapter(SelectableListPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e)
  {
    adaptee.ckbTop_itemStateChanged(e);
  }
}
