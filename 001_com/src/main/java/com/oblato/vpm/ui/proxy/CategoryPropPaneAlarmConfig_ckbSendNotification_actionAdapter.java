/*
 * Forwards action events from the Send notification checkbox to the panel's
 * ckbSendNotification_actionPerformed; the panel reference is its only state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;

class CategoryPropPaneAlarmConfig_ckbSendNotification_actionAdapter
implements java.awt.event.ActionListener {
  CategoryPropPaneAlarmConfig adaptee;

  CategoryPropPaneAlarmConfig_ckbSendNotification_actionAdapter(
      CategoryPropPaneAlarmConfig adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ckbSendNotification_actionPerformed(e);
  }
}
