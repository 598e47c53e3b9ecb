package com.oblato.vpm.ui.util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer that never draws the focus effect.
 */

public class NoFocusListCellRenderer extends DefaultListCellRenderer {

   public NoFocusListCellRenderer() {}

   /**
    * Selection colouring still follows isSelected. Only cellHasFocus is forced to false.
    */
   public Component getListCellRendererComponent(JList list, Object value, int index,
         boolean isSelected, boolean cellHasFocus) {

      // call the parent row renderer.
      return super.getListCellRendererComponent(list, value, index, isSelected, false); // removed
      // the
      // focus
      // effect

   }
}
