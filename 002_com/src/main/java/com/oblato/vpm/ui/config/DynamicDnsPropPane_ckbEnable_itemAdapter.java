/*
 * Forwards each AWT item event it receives to DynamicDnsPropPane's ckbEnable_itemStateChanged; the
 * event object itself is not passed on.
 */
package com.oblato.vpm.ui.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DynamicDnsPropPane_ckbEnable_itemAdapter implements ItemListener {
  DynamicDnsPropPane adaptee;

  DynamicDnsPropPane_ckbEnable_itemAdapter(DynamicDnsPropPane adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.ckbEnable_itemStateChanged();
  }
}
