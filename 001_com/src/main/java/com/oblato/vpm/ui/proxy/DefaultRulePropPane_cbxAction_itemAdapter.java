/*
 * Forwards every item event from the action combo box to
 * DefaultRulePropPane.cbxAction_itemStateChanged, which acts only on selections.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DefaultRulePropPane_cbxAction_itemAdapter implements ItemListener
{
  DefaultRulePropPane adaptee;

  DefaultRulePropPane_cbxAction_itemAdapter(DefaultRulePropPane adaptee)  {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.cbxAction_itemStateChanged(e);
  }

}
