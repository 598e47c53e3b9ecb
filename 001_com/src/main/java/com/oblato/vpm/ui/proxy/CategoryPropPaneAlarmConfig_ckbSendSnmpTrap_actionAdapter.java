/*
 * Forwards action events from the Send SNMP trap checkbox to the panel, which then checks whether
 * SNMP is enabled.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;

class CategoryPropPaneAlarmConfig_ckbSendSnmpTrap_actionAdapter
    implements java.awt.event.ActionListener {
  CategoryPropPaneAlarmConfig adaptee;

  CategoryPropPaneAlarmConfig_ckbSendSnmpTrap_actionAdapter(
      CategoryPropPaneAlarmConfig adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ckbSendSnmpTrap_actionPerformed(e);
  }
}
