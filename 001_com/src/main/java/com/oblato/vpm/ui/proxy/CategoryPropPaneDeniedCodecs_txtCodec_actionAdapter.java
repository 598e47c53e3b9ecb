/*
 * Forwards the text field's action event, fired when Enter is pressed, to
 * txtCodec_actionPerformed, which runs the same add path as the Add button.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneDeniedCodecs_txtCodec_actionAdapter implements ActionListener{
  CategoryPropPaneDeniedCodecs adaptee;

  CategoryPropPaneDeniedCodecs_txtCodec_actionAdapter(CategoryPropPaneDeniedCodecs adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.txtCodec_actionPerformed(e);
  }
}
