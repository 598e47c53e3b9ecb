/*
 * Forwards item events from the advanced-view checkbox to the ckbAdvancedView_itemStateChanged
 * method of the CategoryPropPaneRoot it was built with.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryPropPaneRoot_ckbAdvancedView_itemAdapter implements ItemListener {
  CategoryPropPaneRoot adaptee;

  CategoryPropPaneRoot_ckbAdvancedView_itemAdapter(CategoryPropPaneRoot adaptee) {this.adaptee = adaptee;}

  public void itemStateChanged(ItemEvent e) {
    adaptee.ckbAdvancedView_itemStateChanged(e);
  }
}
