/*
 * Shows the rows of a model subclass in a single-selection table with no grid, and sorts those
 * rows when a column header is clicked. The table takes column widths and names from
 * EntryTableModel, gives every column the shared cell renderer plus its own label-based header
 * renderer, and listens for clicks on the header. A click writes the model's sortCol and sortAsc
 * fields directly, updates the arrow icon in each header label, then has the model reorder its
 * rows through doColumnSort.
 */
package com.oblato.uiutil;

import com.oblato.util.WGImageFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

class EntriesTable extends JTable 
{
    static Logger logger = Logger.getLogger(EntriesTable.class);

    private EntryTableModel tableModel;
    private DefaultTableCellRenderer cellRenderer;
	
	public EntriesTable(EntryTableModel atm, DefaultTableCellRenderer adtcr) 
	{
		tableModel = atm;
		cellRenderer = adtcr;
		initialize();
	}
	
	private void initialize()
	{
		try
		{
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setShowGrid(false);
			setIntercellSpacing(new Dimension(0, 0));

			setModel(tableModel);
			for (int i = 0; i < tableModel.getColumnCount(); i++) 
				getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
			
			for (int i = 0; i < tableModel.getColumnCount(); i++) 
			{
				// Columns are found by the model's column name, which JTable uses as a column's
				// identifier by default, so this relies on those names matching the columns.
				TableColumn column = getColumn(tableModel.getColumnName(i));
				column.setCellRenderer(cellRenderer);
				// Each column gets its own new header label rather than a shared one, because
				// sortColumn sets a different icon on each.
				column.setHeaderRenderer(createDefaultRenderer());
			}
			
			// Notice that Sorting is accomplished on the Table Header
			getTableHeader().addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					sortColumn(me);
				}
			});
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}	
	
    /**
     * Example: with sortCol at -1, a click on the header of model column 2 sets sortCol to 2 and
     * ascending, so that header shows COLUMN_UP and the others no icon; a second click there
     * switches to descending and COLUMN_DOWN.
     */
    public void sortColumn(MouseEvent evt) 
    {
		TableColumnModel columnModel = getColumnModel();
		// Going from click position to view index to model index keeps the sort on the right data
		// after columns have been dragged into a new order.
		int vc = columnModel.getColumnIndexAtX(evt.getX());
		int mc = columnModel.getColumn(vc).getModelIndex();
				
		EntryTableModel iModel = (EntryTableModel)getModel();
		if (iModel.sortCol == mc)
			iModel.sortAsc = !iModel.sortAsc;
		else
		{
			iModel.sortCol = mc;
			iModel.sortAsc = true;
		}
		
		for (int i = 0; i < iModel.getColumnCount(); i++) 
		{
		  TableColumn column = columnModel.getColumn(i);
		  int ii = column.getModelIndex();
		  // The cast holds because initialize installed a DefaultTableCellRenderer, which is a
		  // JLabel, as the header renderer of every column.
		  JLabel hr = (JLabel)column.getHeaderRenderer();
		  hr.setIcon(iModel.getColumnIcon(ii));
		}
		
		getTableHeader().repaint();
		iModel.sortData();
		repaint();
    }

	// overrides the renderer's header border and properties (inc. font, foreground, background)
	// to match that of the table header's default renderer 
    protected TableCellRenderer createDefaultRenderer() 
    {
		// Copies the header's colors and font each time it renders, so the label matches the look
		// of the table header; a null value shows as empty text.
		DefaultTableCellRenderer label = new DefaultTableCellRenderer() 
		{
			public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) 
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
		label.setHorizontalTextPosition(JLabel.LEFT);
		return label;
    }
    
    // Nested classes
    
    public static abstract class EntryTableModel extends AbstractTableModel
    {
    	/**
    	 * The icons stay null if loading fails, and getColumnIcon then yields null, so the headers
    	 * show no arrow.
    	 */
    	ImageIcon COLUMN_UP = null;
    	ImageIcon COLUMN_DOWN = null;
    	  
    	/**
    	 * A value of -1 means no column has been chosen, and sortData does nothing until a header
    	 * is clicked.
    	 */
    	int sortCol = -1;
    	boolean sortAsc = true;

		public EntryTableModel()
		{
			try
			{
				COLUMN_UP = WGImageFactory.getInstance().getImage("com/oblato/uiutil/images/sorted_ascend.gif");
				COLUMN_DOWN = WGImageFactory.getInstance().getImage("com/oblato/uiutil/images/sorted_descend.gif");
			}
			catch (Exception e)
			{
				logger.error(e);
			}						
		}
		
		public int getSortCol()
		{
			return sortCol;
		}
		
		public boolean isSortAsc()
		{
			return sortAsc;
		}

	    public abstract int getColumnCount();

        public abstract int getColumnWidth(int col);
	    public abstract String getColumnName(int col);
	    public abstract int getRowCount();
        /**
         * Takes the class of the value in row 0, so this needs at least one row with a non-null
         * value in that column.
         */
        public Class getColumnClass(int col)
        {
            return getValueAt(0,col).getClass();
        }
        
	    public abstract Object getValueAt(int row, int col);
	    public boolean isCellEditable(int row, int col)
	    {
		    return false;
		}	    
		
		public Icon getColumnIcon(int col)
		{
			if (col == sortCol)
				return sortAsc ? COLUMN_UP : COLUMN_DOWN;
			return null;
		}
		
		public void sortData()
		{
			if (sortCol < 0)
				return;
			doColumnSort(sortCol, sortAsc);
		}
		
		public abstract void doColumnSort(int col, boolean asc);
    }
}
