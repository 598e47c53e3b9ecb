/*
 * Forwards each action event from the Remove button to btnRemCodec_actionPerformed on its panel,
 * which removes the selected codec after the user confirms.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneDeniedCodecs_btnRemCodec_actionAdapter implements ActionListener{
  CategoryPropPaneDeniedCodecs adaptee;

  CategoryPropPaneDeniedCodecs_btnRemCodec_actionAdapter(CategoryPropPaneDeniedCodecs adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnRemCodec_actionPerformed(e);
  }
}
