/*
 * Forwards every item-state change it receives to the pane's cbxRuleAction_itemStateChanged,
 * holding only the pane reference passed at construction and no other state.
 */
package com.oblato.vpm.ui.spamscreen;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SmtpExceptionRulePane_cbxRuleAction_itemAdapter implements ItemListener
{

  SmtpExceptionRulePane adaptee;

  SmtpExceptionRulePane_cbxRuleAction_itemAdapter(SmtpExceptionRulePane adaptee)
  {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e)
  {
    adaptee.cbxRuleAction_itemStateChanged(e);
  }
}
