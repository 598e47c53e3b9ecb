/*
 * Renders a column header as one reused panel, with the name and sort icon in the centre and an
 * optional filter icon at the right. mouseClicked checks whether a header click landed near the
 * filter icon; if so, it builds the attached FilterPopupMenu and shows it, or shows the menu's
 * info dialog when there is nothing to filter on. A popup listener switches the icon to its open
 * form while the popup shows. When the popup closes, the listener applies the filter, picks the on
 * or off icon from the result and repaints the header.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

class SortFilterHeaderRenderer extends JPanel implements TableCellRenderer {
   
   /**
    * These four icons are static and shared by every instance. The popup listener compares icons
    * by identity, so these same objects must be the ones set on the label.
    */
   private static ImageIcon FILTER_ICON_ON = WGImageFactory.getInstance ().getImage ("com/oblato/vpm/images/filter_on.png");
   private static ImageIcon FILTER_ICON_ON_OPEN = WGImageFactory.getInstance ().getImage ("com/oblato/vpm/images/filter_on_open.png");
   private static ImageIcon FILTER_ICON_OFF = WGImageFactory.getInstance ().getImage ("com/oblato/vpm/images/filter_off.png");
   private static ImageIcon FILTER_ICON_OFF_OPEN = WGImageFactory.getInstance ().getImage ("com/oblato/vpm/images/filter_off_open.png");

   private JTableHeader header = null;
   private FilterPopupMenu popupMenu = null;
   private JLabel lblNameSortIcon = new JLabel ();
   private JLabel lblFilterIcon = new JLabel ();
   
   /**
    * this(header) builds the layout first; the popup and visibility are applied afterwards.
    */
   SortFilterHeaderRenderer (JTableHeader header, FilterPopupMenu fpm, boolean enabled) {
      this (header);
      setPopupMenu (fpm);
      setShowFilterControls (enabled);
   }
  
   SortFilterHeaderRenderer (JTableHeader header) {
      this.header = header;
      setLayout (new BorderLayout ());
      add (lblNameSortIcon, BorderLayout.CENTER);
      add (lblFilterIcon, BorderLayout.EAST);
      
      // Starts in the off state and stays hidden until setShowFilterControls(true).
      lblFilterIcon.setIcon (FILTER_ICON_OFF);
      
      // Uses the look-and-feel header border so this header matches default headers.
      setBorder (UIManager.getBorder ("TableHeader.cellBorder"));
      
      lblNameSortIcon.setHorizontalAlignment (SwingConstants.CENTER);
      // Puts the column text to the left of the sort icon.
      lblNameSortIcon.setHorizontalTextPosition (SwingConstants.LEFT);
      
      lblFilterIcon.setVisible (false);
   }
   
   @Override
   public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected,
         boolean hasFocus, int row, int column) {      
      
      // Colours and font are copied from the table's header on each render; a null table or header
      // leaves the previous values.
      if (table != null) {
         JTableHeader header = table.getTableHeader ();
         if (header != null) {
            setForeground (header.getForeground ());
            setBackground (header.getBackground ());
            setFont (header.getFont ());
         }
      }
      
      // A null header value shows as empty text.
      lblNameSortIcon.setText ((value == null) ? "" : value.toString ());
      
      return this;
   }
   
   protected void setSortIcon (Icon i) {
      lblNameSortIcon.setIcon (i);
   }
   
   /**
    * Sets the on or off icon directly, without running the filter or repainting.
    */
   public void updateFilterIcon (boolean filterActive) {
      lblFilterIcon.setIcon (filterActive ? FILTER_ICON_ON : FILTER_ICON_OFF);
   }
   
   public void setPopupMenu (FilterPopupMenu fpm) {
      popupMenu = fpm;
      // Each call registers a new listener on the given menu.
      popupMenu.addPopupMenuListener (
        new PopupMenuListener () {
          @Override
          public void popupMenuCanceled (PopupMenuEvent pme) {
          }
          
          @Override
          public void popupMenuWillBecomeInvisible (PopupMenuEvent pme) {
            // The filter is applied whenever the popup hides, including when the clear button
            // hides it.
            boolean filterActive = popupMenu.applyFilter ();
            if (filterActive) {
              lblFilterIcon.setIcon (FILTER_ICON_ON);
            }
            else {
              lblFilterIcon.setIcon (FILTER_ICON_OFF);
            }
            header.repaint ();
          }
          
          @Override
          public void popupMenuWillBecomeVisible (PopupMenuEvent pme) {
            // Only the plain on icon switches to its open form; any other current icon switches to
            // the off-open form.
            if (lblFilterIcon.getIcon () == FILTER_ICON_ON) {
              lblFilterIcon.setIcon (FILTER_ICON_ON_OPEN);  
            }
            else {
              lblFilterIcon.setIcon (FILTER_ICON_OFF_OPEN);
            }
            
            header.repaint ();
          }
        }
      );
   }
   
   public boolean mouseClicked (MouseEvent me, double columnRight, Point headerLoc) {
     // A click counts only when its x lies past columnRight minus the filter icon width minus 3.
     // For example, with columnRight 200 and a 16-pixel icon, any x above 181 opens the filter.
     boolean clickConsumed = false;
     
     // if the mouse click was within the filter icon bounds
     if (popupMenu != null && me.getX () > (columnRight - (lblFilterIcon.getWidth () + 3))) {
       clickConsumed = true;
       //
       // if the build operation results in there being matching filter fields, show
       // the popup menu
       //
       // otherwise show the popup menu's info dialog telling the
       // user they have to create some tags first
       //
       if (popupMenu.buildMenu ()) {
         // The popup is placed at headerLoc, in the clicked component's coordinates.
         popupMenu.show (me.getComponent (), (int) headerLoc.getX (), (int) headerLoc.getY ());
       }
       else {
         popupMenu.showInfoDialog (me.getComponent ());
       }
     }
     
     // True tells the caller that the click was used for filtering; false leaves it unhandled.
     return clickConsumed;
   }
   
   public void setShowFilterControls (boolean b) {
     lblFilterIcon.setVisible (b);
   }
   
   public boolean filterControlsVisible () {
     return lblFilterIcon.isVisible ();
   }
}
