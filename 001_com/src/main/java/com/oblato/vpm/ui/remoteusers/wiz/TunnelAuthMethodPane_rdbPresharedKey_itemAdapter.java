/*
 * Forwards each item-state change it receives to the adaptee's rdbPresharedKey_itemStateChanged,
 * passing the event unchanged; the adaptee is fixed at construction.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TunnelAuthMethodPane_rdbPresharedKey_itemAdapter implements ItemListener {
  TunnelAuthMethodPane adaptee;

  TunnelAuthMethodPane_rdbPresharedKey_itemAdapter(TunnelAuthMethodPane adaptee) {
    this.adaptee = adaptee;
  }
  
  public void itemStateChanged(ItemEvent e) {
    adaptee.rdbPresharedKey_itemStateChanged(e);
  }
}
