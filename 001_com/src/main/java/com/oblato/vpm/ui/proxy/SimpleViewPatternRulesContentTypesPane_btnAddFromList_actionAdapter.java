/*
 * Forwards each action event it receives, unchanged, to btnAddFromList_actionPerformed on the
 * SimpleViewPatternRulesContentTypesPane given to its constructor. It keeps no other state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter.
 */
class SimpleViewPatternRulesContentTypesPane_btnAddFromList_actionAdapter implements ActionListener {
  SimpleViewPatternRulesContentTypesPane adaptee;

  SimpleViewPatternRulesContentTypesPane_btnAddFromList_actionAdapter (SimpleViewPatternRulesContentTypesPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnAddFromList_actionPerformed(e);
  }
}
