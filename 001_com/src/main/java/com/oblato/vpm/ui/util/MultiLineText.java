/*
 * A non-editable text area that wraps lines at word boundaries, with an optional background
 * colour.
 */
package com.oblato.vpm.ui.util;

import java.awt.Color;

import javax.swing.JTextArea;

public class MultiLineText extends JTextArea 
{

   public MultiLineText(String text, Color background)
   {
      super(text);
      setDefaultOptions(background);
   }

   public MultiLineText(Color background)
   {
      setDefaultOptions(background);
   }
   
   public MultiLineText(String text)
   {
      super(text);
      setDefaultOptions(getBackground());
   }
   
   public MultiLineText()
   {
      setDefaultOptions(getBackground());
   }

   private void setDefaultOptions(Color background)
   {
      // A null background keeps the current one. The constructors without a colour pass the area's
      // existing background back in.
      if(background != null)
         setBackground(background);
      setWrapStyleWord(true);
      setLineWrap(true);
      setEditable(false);   
   }   
   
}
