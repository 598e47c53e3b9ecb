/*
 * Forwards each item-state change it receives to the adaptee's rdbCertificate_itemStateChanged,
 * passing the event unchanged; the adaptee is fixed at construction.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TunnelAuthMethodPane_rdbCertificate_itemAdapter implements ItemListener {
  TunnelAuthMethodPane adaptee;

  TunnelAuthMethodPane_rdbCertificate_itemAdapter(TunnelAuthMethodPane adaptee) {
    this.adaptee = adaptee;
  }
  
  public void itemStateChanged(ItemEvent e) {
    adaptee.rdbCertificate_itemStateChanged(e);
  }
}
