/*
 * Forwards item events from the Email radio button to the panel's rdbEmail_itemStateChanged,
 * keeping only a reference to the panel.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;

class CategoryPropPaneAlarmConfig_rdbEmail_itemAdapter
    implements java.awt.event.ItemListener {
  CategoryPropPaneAlarmConfig adaptee;

  CategoryPropPaneAlarmConfig_rdbEmail_itemAdapter(
      CategoryPropPaneAlarmConfig adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.rdbEmail_itemStateChanged(e);
  }
}
