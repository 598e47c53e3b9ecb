/*
 * Forwards each action event from the Add button to btnAddCodec_actionPerformed on the panel it
 * was built with, which validates and appends the typed codec.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneDeniedCodecs_btnAddCodec_actionAdapter implements ActionListener{
  CategoryPropPaneDeniedCodecs adaptee;

  CategoryPropPaneDeniedCodecs_btnAddCodec_actionAdapter(CategoryPropPaneDeniedCodecs adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnAddCodec_actionPerformed(e);
  }
}
