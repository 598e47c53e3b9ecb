/*
 * Shows a table whose first column holds checkboxes and whose other columns are read-only, and
 * sorts it when a header is clicked. Column count, widths and names come from an abstract model
 * that subclasses fill in. A header click maps the clicked view column to a model index and
 * updates the sort column and direction kept in the model's package-visible fields. It then sets
 * the arrow icon on each header label and asks the model to reorder its data. sortColumn casts
 * each header renderer to JLabel, so it depends on initialize having installed those renderers
 * first.
 */
package com.oblato.vpm.ui.util;

import com.oblato.util.WGImageFactory;
import com.oblato.vpm.util.Assert;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class SelPoliciesTable extends JTable
{
   static Logger logger = Logger.getLogger( SelPoliciesTable.class );

   private SelPoliciesTableModel tableModel;




   public SelPoliciesTable( SelPoliciesTableModel tableModel )
   {
      Assert.isTrue( tableModel != null );
      this.tableModel = tableModel;
      initialize();
   }

   /**
    * Any failure is printed and logged and the constructor still returns, leaving the table set up
    * only as far as the failing step.
    */
   private void initialize()
   {
      try
      {
         setShowGrid( false );

         setRowSelectionAllowed( false );

         Dimension d = getIntercellSpacing();
         setIntercellSpacing( new Dimension( 0, d.height ) );

         // The model must be set first, because JTable builds its column model from it and the
         // loops below look those columns up.
         setModel( tableModel );

         for( int i = 0; i < tableModel.getColumnCount(); i++ )
         {
            // Right after setModel, view and model order match, so index i addresses the same
            // column in both.
            getColumnModel().getColumn( i ).setPreferredWidth( tableModel.getColumnWidth( i ) );
         }

         for( int i = 0; i < tableModel.getColumnCount(); i++ )
         {
            if( i == 0 )
            {
               // Looks the column up by the header name the model reports; if two columns share a
               // name, the first match is returned.
               TableColumn tc = getColumn(tableModel.getColumnName(0));
               tc.setCellRenderer( new ChkboxCellRenderer() );
               // Each column gets its own renderer instance, so the sort icon set on one header
               // does not show on the others.
               tc.setHeaderRenderer(createDefaultRenderer());
            }
            else
            {
               TableColumn tc = getColumn(tableModel.getColumnName(i));
               tc.setCellRenderer( new NoFocusCellRenderer() );
               tc.setHeaderRenderer(createDefaultRenderer());
            }
         }

         // add header listener for sorting support
         JTableHeader th = getTableHeader();
         th.addMouseListener(new MouseAdapter()
                             {
                                public void mouseClicked(MouseEvent e)
                                {
                                   sortColumn(e);
                                }
                             });
      }
      catch( Throwable ex )
      {
         ex.printStackTrace();
         logger.error( ex.getMessage(), ex );
      }
   }


   /**
    * Builds a header renderer that is a JLabel. It copies the header's colors and font on each
    * paint and uses the look and feel's header border. Text sits left of the icon, so a sort arrow
    * appears after the title.
    */
   protected TableCellRenderer createDefaultRenderer()
   {
      DefaultTableCellRenderer label = new DefaultTableCellRenderer()
      {
         public Component getTableCellRendererComponent(JTable table,
                                           Object value, boolean isSelected, boolean hasFocus, int row, int column)
         {
            if (table != null)
            {
               JTableHeader header = table.getTableHeader();
               if (header != null)
               {
                  setForeground(header.getForeground());
                  setBackground(header.getBackground());
                  setFont(header.getFont());
               }
            }

            setText((value == null) ? "" : value.toString());
            return this;
         }
      };
      label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      label.setHorizontalTextPosition(SwingConstants.LEFT);
      return label;
   }



   public void sortColumn(MouseEvent e)
   {
      TableColumnModel columnModel = this.getColumnModel();
      // The x position picks the view column; converting it to the model index keeps sorting
      // correct after the user drags columns around.
      int vColIndex = columnModel.getColumnIndexAtX(e.getX());
      int mColIndex = columnModel.getColumn(vColIndex).getModelIndex();

      SelPoliciesTableModel tableModel = (SelPoliciesTableModel)this.getModel();

      // Clicking the sorted column again flips the direction, and a new column starts ascending;
      // clicking model column 2 twice gives sortCol 2 ascending, then descending.
      if (tableModel.sortCol == mColIndex)
      {
         tableModel.sortAsc = !tableModel.sortAsc;
      }
      else
      {
         tableModel.sortCol=mColIndex;
         tableModel.sortAsc = true;
      }

      // mark the sorted column with the sort icon
      for (int i=0; i<tableModel.getColumnCount(); i++)
      {
         TableColumn column = columnModel.getColumn(i);
         int index = column.getModelIndex();
         // Valid only because initialize gave every column a DefaultTableCellRenderer, which
         // extends JLabel.
         JLabel renderer = (JLabel)column.getHeaderRenderer();
         renderer.setIcon(tableModel.getColumnIcon(index));
      }
      getTableHeader().repaint();

      // sort actual data
      tableModel.sortData();

      // update sorted data
      repaint();
   }





   /**
    * One checkbox component is reused to paint every cell of the first column and is reconfigured
    * on each call.
    */
   private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer
   {
      public ChkboxCellRenderer()
      {
         super();
         setHorizontalAlignment(SwingConstants.CENTER);
      }

      public Component getTableCellRendererComponent(JTable table,
                                                     Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
         if (isSelected)
         {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
         }
         else
         {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
         }

         setEnabled( table.isCellEditable(row, column) );

         // The value must be a Boolean or null; null is drawn unchecked.
         this.setSelected( value!=null&&((Boolean)value).booleanValue() );
         return this;
      }
   }



   /**
    * Sort state lives here, in fields the table changes directly, so the model carries its sort
    * column and direction with it.
    */
   public static abstract class SelPoliciesTableModel extends AbstractTableModel
   {
      /**
       * Stay null if image loading throws; the error is logged and headers then show no arrow.
       */
      ImageIcon COLUMN_UP   = null;
      ImageIcon COLUMN_DOWN = null;

      int sortCol = -1;
      boolean sortAsc = true;

      public SelPoliciesTableModel()
      {
         super();
         try
         {
            this.COLUMN_UP   = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/sorted_ascend.gif");
            this.COLUMN_DOWN = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/sorted_descend.gif");
         }
         catch( Exception ex )
         {
            logger.error( ex );
         }
      }

      public int    getSortCol(){ return sortCol; }
      public boolean isSortAsc(){ return sortAsc; }


      public Class getColumnClass(int c)
      {
         // Derives each column's class from its value in row 0, so at least one row with non-null
         // values is needed; a Boolean there makes JTable use its checkbox editor.
         return getValueAt(0, c).getClass();
      }

      public boolean isCellEditable(int row, int col)
      {
         if (col == 0)
            return true;
         else
            return false;
      }

      abstract public int     getColumnCount();
      abstract public int     getColumnWidth( int col );
      abstract public String  getColumnName( int col );
      abstract public int     getRowCount();
      public        Icon      getColumnIcon( int col )
      {
         if (col==sortCol)
            return sortAsc? COLUMN_UP:COLUMN_DOWN;
         else
            return null;
      }

      abstract public Object  getValueAt(int row, int col);
      abstract public void    setValueAt(Object value, int row, int col);
      abstract public void    doColumnSort(int col, boolean ascending);


      public void sortData()
      {
         if( sortCol>=0 )
            doColumnSort( sortCol, sortAsc );
      }


   }



}
