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

/**
 * This class is used to implement a selectable table.
 */
public class SelPoliciesTable extends JTable {

	static Logger logger = Logger.getLogger(SelPoliciesTable.class);

	private SelPoliciesTableModel tableModel;

	/**
	 * Like PoliciesTableModel, but column 0 is an editable check box column whose edits arrive
	 * through setValueAt.
	 */
	public static abstract class SelPoliciesTableModel extends AbstractTableModel {

	    ImageIcon COLUMN_UP = null;
	    ImageIcon COLUMN_DOWN = null;

	    int sortCol = -1;
	    boolean sortAsc = true;

	    /**
	     * Constructor
	     */
	    public SelPoliciesTableModel() {
			try {
				COLUMN_UP = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/sorted_ascend.gif");
				COLUMN_DOWN = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/sorted_descend.gif");
			}
			catch (Exception ex) {
				logger.error(ex);
			}

	    }	
	    
	    public int getSortCol() {
	    	return sortCol;
	    }
	    
	    public boolean isSortAsc() {
	    	return sortAsc;
	    }

	    /*
	     * Assumes that each column contains objects of a single class,
	     * taken from the first row.
	     */
	    public Class getColumnClass(int c) {
	        // Needs at least one row with non-null values. A Boolean in column 0 lets JTable use
	        // its check box editor.
	        return getValueAt(0, c).getClass();
	    }

	    /**
	     * Only the first (selection) column is editable.
	     */
	    public boolean isCellEditable(int r, int c) {
	        // Also decides whether ChkboxCellRenderer draws the box enabled.
	        if (c == 0)
	        	return true;
	        else
	        	return false;
	   }

	    /**
	     * Implements a Icon for specified columns.
	     */
	    public Icon getColumnIcon(int c) {
	        if (c == sortCol)
	            return sortAsc ? COLUMN_UP : COLUMN_DOWN;
	        return null;
	    }
	    
	    /**
	     * Perform a sort on the data set.
	     */
	    public void sortData() {
	    	if (sortCol >= 0)
	    		doColumnSort(sortCol, sortAsc);
	    }


		public abstract int getColumnCount();
		public abstract int getColumnWidth(int index);
		public abstract String getColumnName(int index);
		public abstract int getRowCount();
		public abstract Object getValueAt(int rowIndex, int colIndex);
		public abstract void setValueAt(Object aValue, int rowIndex, int colIndex);
		public abstract void doColumnSort(int sortCol2, boolean sortAsc2);

	} // end SelPoliciesTableModel

	/**
	 * Constructor.
	 * @param tableModel
	 */
	public SelPoliciesTable(SelPoliciesTableModel tableModel) {
		this.tableModel = tableModel;

	    Assert.isTrue(tableModel != null);

		initialize();
	}

	/**
	 * Initializes the table.
	 */
	private void initialize() {
		try {
			setShowGrid(false);
			setRowSelectionAllowed(false);
			Dimension dim = getIntercellSpacing();
			// Removes the horizontal gap between cells and keeps the default vertical spacing.
			setIntercellSpacing(new Dimension(0, dim.height));
			setModel(tableModel);

			// set table column widths
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
			}

	        // for default renderer
	        // selection cell renderer
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				if (i == 0) {
					TableColumn col = getColumn(tableModel.getColumnName(0));
					// Column 0 values must be Boolean or null for this renderer.
					col.setCellRenderer(new ChkboxCellRenderer());
			    	col.setHeaderRenderer(createDefaultRenderer());
				}
				else {
					TableColumn col = getColumn(tableModel.getColumnName(i));
					col.setCellRenderer(new NoFocusCellRenderer());
			    	col.setHeaderRenderer(createDefaultRenderer());
				}
			}

			// Unlike PoliciesTable there is no switch to turn sorting off: every header click
			// sorts, including on column 0.
			getTableHeader().addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent event) {
	   				sortColumn(event);
				}
				
			});
			
		} // end try
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		} // end catch

	}

	/**
	 * Implements the check box cell renderer.
	 *
	 */
	private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer
	{
	    /**
	     * Constructor.
	     */
	    public ChkboxCellRenderer()
	    {
	        super();
	        setHorizontalAlignment(SwingConstants.CENTER);
	    }

	    /**
	     * Gets the table cell renderer.
	     */
	    public Component getTableCellRendererComponent(JTable table, Object value,
	            boolean isSelected, boolean hasFocus, int row, int column)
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

	        // JTable.isCellEditable converts the view column to a model index, so this follows the
	        // model's rule.
	        setEnabled(table.isCellEditable(row, column));
	        // Null shows as unchecked; a non-Boolean value throws ClassCastException.
	        setSelected(value != null && ((Boolean) value).booleanValue());

	        return this;
	    }
	}
	
	/**
	 * Implements a sortable column.
	 * @param event mouse event.
	 */
	public void sortColumn(MouseEvent event) {
		TableColumnModel colModel = getColumnModel();
		int columnModelIndex = colModel.getColumnIndexAtX(event.getX());
		int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

		SelPoliciesTableModel m = (SelPoliciesTableModel) getModel();
		// Clicking the sorted column again flips the direction; any other column starts ascending.
		if (m.sortCol == modelIndex)
	    	// clicked on the column being sorted
	    	m.sortAsc = !m.sortAsc;
		else {
	    	// clicked on new column
	    	m.sortCol = modelIndex;
	    	m.sortAsc = true;
		}

        // Set icons in the column headers
	    for (int i = 0; i < m.getColumnCount(); i++) {
	    	// The loop counts model columns but reads view columns, so both counts must match.
	    	// Header reordering is not disabled here, so each column's model index is looked up.
	    	TableColumn column = colModel.getColumn(i);
	        int index = column.getModelIndex();
	        // The cast relies on header renderers from createDefaultRenderer, which are JLabels.
	        JLabel header = (JLabel) column.getHeaderRenderer();
	        header.setIcon(m.getColumnIcon(index));
	    }
	    
	    // Paint new images in the column headers
	    getTableHeader().repaint();
	    // Sort the data
	    m.sortData();
	    // Paint new data in the column body and give the effect that it's changed
	    repaint();
	}

	/**
	 * Creates the default cell renderer for table header.
	 * 
	 * @return a default table cell renderer.
	 */
	protected TableCellRenderer createDefaultRenderer() {
		DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
	
			public Component getTableCellRendererComponent(JTable table, Object value, 
		             boolean isSelected, boolean hasFocus, int row, int column) {
	
				if (table != null) {
					JTableHeader header = table.getTableHeader();
					if (header != null) {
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
		// The text sits left of the icon, so the sort arrow appears after the column name.
		label.setHorizontalTextPosition(SwingConstants.LEFT);
	
		return label;
	}

}
