/*
 * Forwards selection events from the model list to lstCategories_valueChanged on the pane it was
 * built for.
 */
package com.oblato.vpm.ui.spamscreen;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PerModelSpamSettingsPane_lstCategories_listSelectionAdapter implements ListSelectionListener {
  PerModelSpamSettingsPane adaptee;

  PerModelSpamSettingsPane_lstCategories_listSelectionAdapter(PerModelSpamSettingsPane adaptee) {
    this.adaptee = adaptee;
  }

  public void valueChanged(ListSelectionEvent e) {
    adaptee.lstCategories_valueChanged(e);
  }
}
