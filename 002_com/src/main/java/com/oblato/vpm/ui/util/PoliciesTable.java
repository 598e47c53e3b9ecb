package com.oblato.vpm.ui.util;

import com.oblato.util.WGImageFactory;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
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
 * This class is used to implement a sortable table.
 */
public class PoliciesTable extends JTable {

	static Logger logger = Logger.getLogger(PoliciesTable.class);

	private PoliciesTableModel tableModel;
	private DefaultTableCellRenderer cellRenderer;

	private boolean allowSorting = true;

	/**
	 * Subclasses supply the data and the sort. sortCol is a model column index, with -1 meaning
	 * unsorted, and is changed by PoliciesTable.sortColumn.
	 */
	public static abstract class PoliciesTableModel extends AbstractTableModel {

	    ImageIcon COLUMN_UP = null;
	    ImageIcon COLUMN_DOWN = null;

	    int sortCol = -1;
	    boolean sortAsc = true;

	    /**
	     * Constructor
	     */
	    public PoliciesTableModel() {
			// A failed image load is logged and leaves the icon null, so the sorted column's
			// header shows no arrow.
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
	        // Needs at least one row, with a non-null value in row 0 of each column.
	        return getValueAt(0, c).getClass();
	    }

	    /**
	     * Cells are not editable.
	     */
	    public boolean isCellEditable(int r, int c) {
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
		public abstract void doColumnSort(int sortCol2, boolean sortAsc2);

	} // end PoliciesTableModel

	/**
	 * Constructor.
	 * @param tableModel
	 * @param cellRenderer
	 */
	public PoliciesTable(PoliciesTableModel tableModel, DefaultTableCellRenderer cellRenderer) {
		this(tableModel, cellRenderer, true);
	}

	/**
	 * Constructor.
	 * @param tableModel
	 * @param cellRenderer
	 * @param allowSorting
	 */
	public PoliciesTable(PoliciesTableModel tableModel, DefaultTableCellRenderer cellRenderer, boolean allowSorting) {
		// Fields are set before the checks because initialize, called last, reads them.
		this.tableModel = tableModel;
		this.cellRenderer = cellRenderer;
		this.allowSorting = allowSorting;

	    Assert.isTrue(tableModel != null);
	    Assert.isTrue(cellRenderer != null);

		initialize();
	}

	/**
	 * Initializes the table.
	 */
	private void initialize() {
		try {
			setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			setShowGrid(false);
			setIntercellSpacing(new Dimension(0, 0));
			// setModel rebuilds the columns in model order, so column i below is model column i.
			setModel(tableModel);

			// set table column widths
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
			}

	        // for default renderer
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				// Columns are looked up by header name, so names must be distinct.
				// JTable.getColumn throws IllegalArgumentException for a name it cannot find.
				TableColumn col = getColumn(tableModel.getColumnName(i));
				col.setCellRenderer(cellRenderer);
		    	// Each column gets its own header renderer instance, since sortColumn sets a
		    	// different icon on each one.
		    	col.setHeaderRenderer(createDefaultRenderer());
			}

			getTableHeader().addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent event) {
					// With sorting off, header clicks are ignored, but columns can still be
					// resized.
					if (allowSorting == false)
						return;

					sortColumn(event);
					
				} // end mouseClicked
				
			}); // end MouseAdapter
						
			getTableHeader().setReorderingAllowed(false);
			getTableHeader().setResizingAllowed(true);

		} // end try
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		} // end catch

	}
	
	/**
	 * Implements a sortable column.
	 * @param event mouse event.
	 */
	public void sortColumn(MouseEvent event) {
		TableColumnModel colModel = getColumnModel();
		int columnModelIndex = colModel.getColumnIndexAtX(event.getX());
		int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

		// After the sort only repaints follow; this method fires no table model event. sortData
		// does nothing while sortCol is -1.
		PoliciesTableModel m = (PoliciesTableModel) getModel();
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
	    for (int i = 0; i < getColumnCount(); i++) {
	    	TableColumn column = colModel.getColumn(i);
	        int index = column.getModelIndex();
	        // The cast relies on header renderers from createDefaultRenderer, which are JLabels.
	        // An override returning another renderer type makes this throw ClassCastException.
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
						// Colours and font are copied from the header on every paint, so they
						// follow later header changes.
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

	public static class LabelWithDownArrowRenderer extends DefaultTableCellRenderer {
		private ImageIcon icon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/arrow-down-sm.png"); //$NON-NLS-1$
		/**
		 * One panel and one icon label are shared by every cell this renderer paints.
		 */
		private JPanel pnl = new JPanel(new BorderLayout());
		private JLabel lblIcon = new JLabel();

		public LabelWithDownArrowRenderer() {

			lblIcon.setIcon(icon);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, 
		             boolean isSelected, boolean hasFocus, int row, int column) {

			// hasFocus is passed as false so the focused cell gets no focus border.
			Component cell = super.getTableCellRendererComponent(
					table, value, isSelected, false, row, column);

			if(isSelected) {
				pnl.setForeground(table.getSelectionForeground());
				pnl.setBackground(table.getSelectionBackground());
			}
			else {
				pnl.setForeground(table.getForeground());
				pnl.setBackground(table.getBackground());
			}

			// Adding again each call moves the cell component into the panel; BorderLayout keeps
			// one component per region.
			pnl.add(cell, BorderLayout.CENTER);
			pnl.add(lblIcon, BorderLayout.EAST);
			return pnl;
		}
	}

}
