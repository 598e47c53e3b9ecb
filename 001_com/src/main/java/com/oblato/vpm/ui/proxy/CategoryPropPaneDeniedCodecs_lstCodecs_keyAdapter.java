/*
 * Forwards key presses on the codec list to lstCodecs_keyPressed, where only the Delete key starts
 * the confirmed removal of the selected codec.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CategoryPropPaneDeniedCodecs_lstCodecs_keyAdapter extends KeyAdapter {
  CategoryPropPaneDeniedCodecs adaptee;

  CategoryPropPaneDeniedCodecs_lstCodecs_keyAdapter(CategoryPropPaneDeniedCodecs adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.lstCodecs_keyPressed(e);
  }
}
