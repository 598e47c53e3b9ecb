/*
 * Pairs an icon with a data value; toString shows the data's text, so m_data must be non-null.
 */
package com.oblato.vpm.ui.sitable;

import javax.swing.ImageIcon;

class IconData {
   public ImageIcon m_icon;
   public Object m_data;

   public IconData(ImageIcon icon, Object data) {
      m_icon = icon;
      m_data = data;
   }

   @Override
   public String toString () {
      return m_data.toString ();
   }
}
