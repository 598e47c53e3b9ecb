/*
 * Provides a text-field cell editor that refuses every edit attempt, which keeps its cells
 * read-only.
 */
package com.oblato.vpm.ui.sitable;

import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class ReadOnlyCellEditor extends DefaultCellEditor {
  public ReadOnlyCellEditor() {
    super(new JTextField());
  }

  @Override
  public boolean isCellEditable(EventObject eo) {
    return false;
  }
}
