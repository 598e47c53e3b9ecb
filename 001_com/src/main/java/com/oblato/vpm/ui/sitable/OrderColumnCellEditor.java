/*
 * Edits an order column with an integer text field. Editing ends when the field loses focus or the
 * user presses Enter, and stopCellEditing accepts only whole numbers from 1 to the model's row
 * count, cancelling the edit otherwise. The editable flag, which can be changed after
 * construction, decides whether an edit may start.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.vpm.ui.util.text.IntTextField;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

class OrderColumnCellEditor extends AbstractCellEditor implements TableCellEditor {
   
   private TableModel tableModel = null;
   private boolean editable = false;
   private IntTextField txtVal = null;
   
   public OrderColumnCellEditor (TableModel model, boolean editable) {
      tableModel = model;
      this.editable = editable;
      txtVal = new IntTextField ();
      
      txtVal.addFocusListener (
        new FocusListener () {
          @Override
          public void focusGained (FocusEvent fe) {
          }
          
          @Override
          public void focusLost (FocusEvent fe) {
            stopCellEditing ();
          } 
        }
      );
      
      txtVal.addActionListener (
        new ActionListener () {
          @Override
          public void actionPerformed (ActionEvent ae) {
            stopCellEditing ();
          }
        }
      );
   }
   
   public void setEditable (boolean editable) {
     this.editable = editable;
   }
   
   @Override
   public boolean isCellEditable (EventObject anEvent) {
      return editable;
   }
   
   @Override
   public Object getCellEditorValue () {
     // Returns the raw text as a String, not an Integer; it is read only after stopCellEditing has
     // checked the range.
     return txtVal.getText ();
   }

   @Override
   public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected,
         int row, int column) {
     // The cell value must be non-null, because its toString seeds the field.
     txtVal.setText (value.toString ());
     return txtVal;
   }
   
   @Override
   public boolean stopCellEditing () {
     boolean res = false;
     Integer i = null;
     try {
       // Text that is empty or not a number leaves i null, which is treated like an out-of-range
       // value.
       i = Integer.parseInt (txtVal.getText ());
     }
     catch (Exception e) {
     }

     // With 5 rows, "0" or "6" cancels the edit and "3" commits it. res stays false on cancel.
     if (i == null || i.intValue () <= 0 || i.intValue () > tableModel.getRowCount ()) {
        super.cancelCellEditing ();
     }
     else {
       res = super.stopCellEditing ();
     }
     
     return res;
   }
}
