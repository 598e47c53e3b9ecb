/*
 * Forwards list selection changes to lstCodecs_valueChanged, which ignores events while the
 * selection is still adjusting and otherwise updates whether the Add and Remove buttons are
 * enabled.
 */
package com.oblato.vpm.ui.proxy;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CategoryPropPaneDeniedCodecs_lstCodecs_listSelectionAdapter implements ListSelectionListener {
  CategoryPropPaneDeniedCodecs adaptee;

  CategoryPropPaneDeniedCodecs_lstCodecs_listSelectionAdapter(CategoryPropPaneDeniedCodecs adaptee) {
    this.adaptee = adaptee;
  }
  public void valueChanged(ListSelectionEvent e) {
    adaptee.lstCodecs_valueChanged(e);
  }
}
