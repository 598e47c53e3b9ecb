/*
 * A panel showing a wrapped, read-only text message with an optional icon to its left; the icon
 * and text are shown only while a non-blank message is set. Static factories pick an icon image by
 * resource path through WGImageFactory. setMessage toggles visibility and revalidates the
 * top-level window so the layout adapts.
 */
package com.oblato.vpm.ui.util;

import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class MessagePanel extends JPanel
{ 
   private final JLabel iconLabel;
   private final JTextArea infoArea;

   public static MessagePanel ErrorMessagePanel()
   {  return new MessagePanel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/error.png"));
   }
   
   public static MessagePanel WarningMessagePanel()
   {
      return new MessagePanel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/error.png"));
   }
   
   public static MessagePanel InfoMessagePanel()
   {
      return new MessagePanel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));
   }
   
   public static MessagePanel HelpMessagePanel()
   {
      return new MessagePanel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Help16.gif"));
   }
   
   public MessagePanel(String resourceName)
   {
      this(WGImageFactory.getInstance().getImage(resourceName));
   }
   
   public MessagePanel(ImageIcon ii) 
   {
      iconLabel = new JLabel();
      // The icon stays hidden until setMessage receives non-blank text.
      iconLabel.setVerticalAlignment(JLabel.TOP);
      if (ii != null)
         iconLabel.setIcon(ii);
      iconLabel.setVisible(false);
      
      // One row and 30 columns, wrapping at word boundaries, with the panel's background copied at
      // construction.
      infoArea = new JTextArea(1, 30);
      infoArea.setBackground(this.getBackground());      
      infoArea.setLineWrap(true);
      infoArea.setWrapStyleWord(true);
      infoArea.setEditable(false);
      
      setLayout(new BorderLayout(3,0));
      add(iconLabel, BorderLayout.WEST);
      add(infoArea, BorderLayout.CENTER);
   }
   
   /**
    * Changes the text colour between black and gray and enables or disables the icon to match.
    */
   public void setEnabled(boolean enabled)
   {
       if (enabled)
          infoArea.setForeground(Color.BLACK);
       else
          infoArea.setForeground(Color.GRAY);
       
       iconLabel.setEnabled(enabled);
   }
   
   public JLabel getErrorIcon()
   {
      return iconLabel;
   }
   
   public JTextArea getMessageField()
   {
      return infoArea;
   }
   
   public String getMessage()
   {
      return infoArea.getText();
   }
   public void setMessage(String text) 
   {
      String curr = infoArea.getText();
      // && binds tighter than ||, so the call returns early only when text is null and the area is
      // already empty. A null text over existing text clears it and hides the row, while an empty
      // string always goes on to hide it.
      if ((text != null) || (curr != null) && (curr.length() != 0))
      {
         infoArea.setText(text);
      }
      else 
      {
         return;
      }
      
      if ((text == null) || (text.trim().length() == 0))
      {
         iconLabel.setVisible(false);
         infoArea.setVisible(false);
      }
      else
      {
         iconLabel.setVisible(true);
         infoArea.setVisible(true);
      }

      // Revalidating the window lets the layout grow or shrink as the message row appears or
      // disappears.
      Container ancestor = this.getTopLevelAncestor();
      if (ancestor != null)
         ancestor.validate();

   }
   
   /**
    * A null icon hides the label, though a later setMessage with non-blank text shows it again
    * with its previous icon.
    */
   public void setMessageIcon(ImageIcon ii)
   {
       if ( ii != null)
           iconLabel.setIcon(ii);
       else
          iconLabel.setVisible(false);
   }
   
   public void setBoldFont()
   {
      Font f= infoArea.getFont();
      infoArea.setFont(f.deriveFont(Font.BOLD));
   }
   
   public void setItalicFont()
   {
      Font f= infoArea.getFont();
      infoArea.setFont(f.deriveFont(Font.ITALIC));
   }
   
   public void setMessageFont(Font newFont)
   {
      infoArea.setFont(newFont);
   }
   
   public Font getMessageFont()
   {
      return infoArea.getFont();
   }
}
