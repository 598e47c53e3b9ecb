/*
 * Forwards each item event, which a combo box sends for both deselection and selection, unchanged
 * to cbxDefaultAction_itemStateChanged on the given SimpleViewPatternRulesContentTypesPane.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Adapter.
 */
class SimpleViewPatternRulesContentTypesPane_cbxDefaultAction_itemAdapter implements ItemListener {
  SimpleViewPatternRulesContentTypesPane adaptee;

  SimpleViewPatternRulesContentTypesPane_cbxDefaultAction_itemAdapter (SimpleViewPatternRulesContentTypesPane adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.cbxDefaultAction_itemStateChanged(e);
  }
}
