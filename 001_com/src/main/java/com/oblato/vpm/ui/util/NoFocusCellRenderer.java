package com.oblato.vpm.ui.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that never draws the focus effect.
 */

public class NoFocusCellRenderer extends DefaultTableCellRenderer {

   public NoFocusCellRenderer() {}

   /**
    * Selection colouring still follows isSelected. Only hasFocus is forced to false.
    */
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
         boolean hasFocus, int row, int col) {

      // call the parent row renderer.
      return super.getTableCellRendererComponent(table, value, isSelected, false, // removed
            // the
            // focus
            // effect
            row, col);
   }
}
