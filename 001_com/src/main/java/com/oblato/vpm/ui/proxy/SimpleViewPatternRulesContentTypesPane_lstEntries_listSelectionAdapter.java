/*
 * Forwards every list selection event, including intermediate adjusting ones, to
 * lstEntries_valueChanged on the SimpleViewPatternRulesContentTypesPane given to its constructor.
 * Any filtering of those events is left to that handler.
 */
package com.oblato.vpm.ui.proxy;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Adapter.
 */
class SimpleViewPatternRulesContentTypesPane_lstEntries_listSelectionAdapter implements ListSelectionListener {
  SimpleViewPatternRulesContentTypesPane adaptee;

  SimpleViewPatternRulesContentTypesPane_lstEntries_listSelectionAdapter (SimpleViewPatternRulesContentTypesPane adaptee) {
    this.adaptee = adaptee;
  }

  public void valueChanged (ListSelectionEvent e) {
    adaptee.lstEntries_valueChanged (e);
  }
}
