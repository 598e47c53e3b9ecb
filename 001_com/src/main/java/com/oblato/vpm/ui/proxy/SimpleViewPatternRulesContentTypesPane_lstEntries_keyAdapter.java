/*
 * Extends KeyAdapter so that only key presses are handled. Each press goes to
 * lstEntries_keyPressed on the given SimpleViewPatternRulesContentTypesPane; typed and released
 * keys are ignored.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Adapter.
 */
class SimpleViewPatternRulesContentTypesPane_lstEntries_keyAdapter extends KeyAdapter {
  SimpleViewPatternRulesContentTypesPane adaptee;

  SimpleViewPatternRulesContentTypesPane_lstEntries_keyAdapter (SimpleViewPatternRulesContentTypesPane adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.lstEntries_keyPressed(e);
  }
}
