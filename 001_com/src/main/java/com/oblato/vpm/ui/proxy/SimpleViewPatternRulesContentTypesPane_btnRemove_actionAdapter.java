/*
 * Forwards each action event it receives, unchanged, to btnRemove_actionPerformed on the
 * SimpleViewPatternRulesContentTypesPane given to its constructor. It keeps no other state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter.
 */
class SimpleViewPatternRulesContentTypesPane_btnRemove_actionAdapter implements ActionListener {
  SimpleViewPatternRulesContentTypesPane adaptee;

  SimpleViewPatternRulesContentTypesPane_btnRemove_actionAdapter (SimpleViewPatternRulesContentTypesPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnRemove_actionPerformed(e);
  }
}
