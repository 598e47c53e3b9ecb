/*
 * A JList whose items never stay highlighted: a selection listener clears every selection change,
 * and the programmatic select methods do nothing unless setSelectionAllowed(true) was called.
 */
package com.oblato.vpm.ui.util;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NoSelectionJList extends JList {

   private boolean selectAllowed = false;
   
   public NoSelectionJList()
   {
      super();
      initialize();
   }
   
   private void initialize()
   {

      //user cannot select item either by mouse click or by arrow key
      //but still can get the item, only no item can be highlighted.
      addListSelectionListener(new ListSelectionListener(){
         // Clears the selection on any change, whether it came from the mouse, the keyboard or
         // code.
         public void valueChanged(ListSelectionEvent lse)
         {
            JList sourceList = (JList) lse.getSource();
            sourceList.clearSelection();            
         }
      });
   }

   public void setSelectedIndex(int index)
   {
      if(!selectAllowed)
         return;
      super.setSelectedIndex(index);      
   }

   public void setSelectedIndices(int[] indices)
   {
      if(!selectAllowed)
         return;
      super.setSelectedIndices(indices);
   }

   public void setSelectedValue(Object item, boolean shouldScroll)
   {
      if(!selectAllowed)
         return;
      super.setSelectedValue(item, shouldScroll);
   }

   /**
    * Disallowing also clears any current selection before the flag is stored.
    */
   public void setSelectionAllowed(boolean isAllowed)
   {
      if(!isAllowed)
         super.clearSelection();
      selectAllowed= isAllowed;
   }
    
}
