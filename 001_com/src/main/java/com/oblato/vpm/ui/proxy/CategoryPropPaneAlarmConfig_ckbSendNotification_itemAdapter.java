/*
 * Forwards item events to the panel's ckbSendNotification_itemStateChanged, which recomputes the
 * enabled notification controls whenever the checkbox toggles.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;

class CategoryPropPaneAlarmConfig_ckbSendNotification_itemAdapter
    implements java.awt.event.ItemListener {
  CategoryPropPaneAlarmConfig adaptee;

  CategoryPropPaneAlarmConfig_ckbSendNotification_itemAdapter(
      CategoryPropPaneAlarmConfig adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.ckbSendNotification_itemStateChanged(e);
  }
}
