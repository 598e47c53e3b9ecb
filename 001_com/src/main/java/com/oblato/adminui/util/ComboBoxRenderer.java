/*
 * Renders every combo box or list cell with this one label, recoloured and relabelled on each
 * call, so no component is created per item.
 */
package com.oblato.adminui.util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Combo box renderer of the admin UI: shows the item's text with the list's selection colors.
 */
public class ComboBoxRenderer extends JLabel
       implements ListCellRenderer {

   public ComboBoxRenderer() {
       // A JLabel is not opaque by default, and without this the selection background set below
       // would never be painted.
       setOpaque(true);
   }

   /**
   * Renders the item's text, using the list's selection
   * colors when the item is selected.
   */
   public Component getListCellRendererComponent(
                                   JList list,
                                   Object value,
                                   int index,
                                   boolean isSelected,
                                   boolean cellHasFocus) {

       if (isSelected) {
           setBackground(list.getSelectionBackground());
           setForeground(list.getSelectionForeground());
       } else {
           setBackground(list.getBackground());
           setForeground(list.getForeground());
       }

       //Set the label's text.
       setText(value == null ? "" : value.toString());

       // Every cell gets the same label back, so each call must reset both colours and the text,
       // or values from the previous cell would show.
       return this;
   }
}
