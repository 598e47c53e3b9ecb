/*
 * Forwards each item event, which a combo box sends for both deselection and selection, unchanged
 * to cbxMatchedAction_itemStateChanged on the given SimpleViewPatternRulesHttpReqMethodPane.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Adapter.
 */
class SimpleViewPatternRulesHttpReqMethodPane_cbxMatchedAction_itemAdapter implements ItemListener {
  SimpleViewPatternRulesHttpReqMethodPane adaptee;

  SimpleViewPatternRulesHttpReqMethodPane_cbxMatchedAction_itemAdapter (SimpleViewPatternRulesHttpReqMethodPane adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.cbxMatchedAction_itemStateChanged(e);
  }
}
