/*
 * Makes a label that can take keyboard focus and shows a lightened copy of its icon while focused.
 * A mouse press requests focus, and the focus listener calls highlight, which swaps between the
 * stored base icon and a filtered copy. The greyed flag tracks which one is showing, so repeat
 * calls do nothing.
 */
package com.oblato.vpm.ui.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SelectableLabel extends JLabel
{
   /**
    * Base icon, restored when focus is lost and used as the source of the lightened copy.
    */
   private ImageIcon icon = null;
   private boolean   greyed = false;

   public SelectableLabel()
   {
      super( );
      init();
   }
   public SelectableLabel( ImageIcon icon )
   {
      super( );

      setImageIcon( icon );

      init();
   }
   /**
    * Private and empty, so the JLabel text constructors cannot be used from outside this class.
    */
   private SelectableLabel( String txt ){ ; }
   private SelectableLabel( String txt, Icon icon, int align ){;}
   private SelectableLabel( String txt, int align ){ ; }

   private void init()
   {
      setFocusable( true );
      setFocusTraversalKeysEnabled( true );

      this.addMouseListener(
         new MouseAdapter()
         {
            public void mousePressed(MouseEvent e)
            {
               // Clicking gives the label focus, which in turn highlights it.
               requestFocus();
            }
         }
      );

      this.addFocusListener(
         new FocusListener()
         {
            public void focusLost(FocusEvent e)
            {
               highlight( false );
            }

            public void focusGained(FocusEvent e)
            {
               highlight( true );
            }
         }
      );

   }

   /**
    * Returns null when no icon is set. A new filtered image is built on each call.
    */
   private ImageIcon getGreyedIcon()
   {
      return( icon == null ? null : new ImageIcon( createImage(new FilteredImageSource(icon.getImage().getSource(), new SelectedImageFilter())) ));
   }


   public void highlight( boolean b )
   {
      if( b )
      {
         if( greyed==false )
         {
            setIcon( getGreyedIcon() );
            greyed = true;
         }
      }
      else
      {
         if( greyed==true )
         {
            setIcon( icon );
            greyed = false;
         }
      }
   }


   public ImageIcon setImageIcon( ImageIcon icon )
   {
      ImageIcon old = this.icon;
      this.icon = icon;

      this.setIcon( this.icon );   // replace icon of JLabel

      return( old );
   }

}
