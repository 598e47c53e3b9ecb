/*
 * Lays out three rows in a panel: an info label, a scrolling table, and a status label below it.
 * The table takes up any extra height. The column at index length-2 holds Integer percentages that
 * are drawn as progress bars. The last column stays in the model but is removed from the view. The
 * constructor and setData both drop that last column again, because rebuilding the data brings it
 * back. setProgress writes a value into the progress column of a chosen row, or of the row set
 * with setCurrentRow, which is 0 by default.
 */
package com.oblato.vpm.ui.util;

import com.oblato.vpm.ui.util.table.LabelTableCellRenderer;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;
import com.oblato.vpm.ui.util.table.ProgressBarTableCellRenderer;
import com.oblato.vpm.util.Assert;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ProgressTablePane
    extends JPanel
{


     public ProgressTablePane (String[] columnNames)
     {
       this(columnNames, null);
     }

     /**
      * At least two column names are needed, one for the progress column and one for the hidden
      * column. The built-in model starts with two empty rows and reports Integer for the progress
      * column, so that the progress-bar renderer is used. A model passed in by the caller has to
      * report Integer for that column itself.
      */
     public ProgressTablePane (String[] columnNames, DefaultTableModel tableModel)
     {
       Assert.isTrue(columnNames != null && columnNames.length > 1);
       this.columnNames = columnNames;

       this.infoLabel = new JLabel();

       if(tableModel == null)
       {
          this.tableModel = new DefaultTableModel(this.columnNames, 2)
          {
            @Override
            public Class<?> getColumnClass(int columnIndex)
            {
              return columnIndex == ProgressTablePane.this.columnNames.length - 2 ? Integer.class : super.getColumnClass(columnIndex);
            }
          };

       }else
         this.tableModel = tableModel;

       this.table = new JTable(this.tableModel);
       this.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
       this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       this.table.setColumnSelectionAllowed(false);
       this.table.setShowGrid(false);
       FontMetrics fontMetrics = this.getFontMetrics(this.table.getFont());
       // The row height is the font height plus 5 pixels, so text is not clipped.
       this.table.setRowHeight(fontMetrics.getHeight() + 5);
       this.table.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());
       this.table.setDefaultRenderer(Integer.class, new ProgressBarTableCellRenderer(null));
       this.table.setFillsViewportHeight(true);
       // the last column stays in the model but is not displayed
       this.table.getColumnModel().removeColumn(this.table.getColumnModel().getColumn(this.columnNames.length - 1));

       JScrollPane scrollPane = new JScrollPane(this.table);
       // When the default locale's country is CN, the scroll pane gets 80 pixels of height instead
       // of 65.
       if (Locale.getDefault().getCountry().equalsIgnoreCase("CN"))
           scrollPane.setPreferredSize(new Dimension(250, 80));
       else
       scrollPane.setPreferredSize(new Dimension(250, 65));

       this.statusLabel = new JLabel("     ");

       this .setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

       GridBagLayout gridbag = new GridBagLayout();
       this.setLayout(gridbag);
       GridBagConstraints c = new GridBagConstraints();
       c.anchor = GridBagConstraints.NORTHWEST;
       c.fill = GridBagConstraints.BOTH;
       c.insets = new Insets(0, 5, 5, 0);

       c.weightx = 1.0;
       c.weighty = 0;
       c.gridwidth = GridBagConstraints.REMAINDER; //end row
       gridbag.setConstraints(infoLabel, c);
       this.add(infoLabel);

       c.weightx = 1.0;
       c.weighty = 1.0;
       c.gridwidth = GridBagConstraints.REMAINDER; //end row
       gridbag.setConstraints(scrollPane, c);
       this.add(scrollPane);

       c.weightx = 1.0;
       c.weighty = 0;
       c.gridwidth = GridBagConstraints.REMAINDER; //end row
       gridbag.setConstraints(statusLabel, c);
       this.add(statusLabel);
     }

     /**
      * Gives every view column one shared header renderer, and widens the progress column to 300
      * with a progress-bar renderer.
      */
     private void setTableHeaderAndColumnSize()
     {
       this.table.getTableHeader().setReorderingAllowed(false);
       TableColumnModel tcm = this.table.getColumnModel();
       tcm.getColumnCount();
       LabelTableCellRenderer hcr = new LabelTableCellRenderer(true,  false,  false,false);
       for (int i =0 ; i < tcm.getColumnCount(); i++)
       {
         TableColumn tc = tcm.getColumn(i);
         tc.setHeaderRenderer(hcr);
         if(i == columnNames.length - 2)
         {
           tc.setPreferredWidth(300);
           tc.setCellRenderer(new ProgressBarTableCellRenderer(null));
         }
         if(i == columnNames.length - 1)
         	tcm.removeColumn(tc);

       }
    }

    /**
     * A null array is replaced by one with no rows, so the columns are still built. setDataVector
     * rebuilds the table's columns from the model, which restores the hidden last column, so it is
     * removed again here.
     */
    public void setData(Object[][] data) {
      if (data == null)
	  data = new Object[0][columnNames.length];

      tableModel.setDataVector(data, columnNames);
      tableModel.fireTableStructureChanged();

       table.getColumnModel().removeColumn(table.getColumnModel().getColumn(columnNames.length - 1));
     }

     public void setCurrentRow(int rowNumber)
     {
         currentRow=rowNumber;
     }
     
     public void setProgress(Object percentComplete)
     {
     	 setProgress(percentComplete, currentRow);
     }
     /**
      * Any error, such as a row outside the table, is caught and dropped, so the call has no
      * visible effect.
      */
     public void setProgress(Object percentComplete, int row)
     {
     	try 
     	{
     		table.setValueAt(percentComplete,  row, columnNames.length - 2);
     	}catch(Throwable t){}
     }


     public void setStatus(String status)
     {
       statusLabel.setText(status);
     }


     public void setInfo(String infoText)
     {
       this.infoLabel.setText(infoText);
     }
    

     private final JLabel infoLabel;

     private final DefaultTableModel tableModel;

     private final JTable table;

     private final JLabel statusLabel;

     private final String[] columnNames;
     private int currentRow=0;

}
