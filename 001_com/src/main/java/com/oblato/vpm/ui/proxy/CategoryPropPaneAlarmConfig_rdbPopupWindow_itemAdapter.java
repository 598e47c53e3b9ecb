/*
 * Forwards item events from the Pop-up window radio button to rdbPopupWindow_itemStateChanged on
 * the panel it was built with.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;

class CategoryPropPaneAlarmConfig_rdbPopupWindow_itemAdapter
    implements java.awt.event.ItemListener {
  CategoryPropPaneAlarmConfig adaptee;

  CategoryPropPaneAlarmConfig_rdbPopupWindow_itemAdapter(
      CategoryPropPaneAlarmConfig adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.rdbPopupWindow_itemStateChanged(e);
  }
}
