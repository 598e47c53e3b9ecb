/*
 * Shows a read-only, single-interval-selection table over a PoliciesTableModel, which a subclass
 * fills in. Clicking a column header sorts by that column. sortColumn writes the chosen column and
 * direction straight into the model's sortCol and sortAsc fields. It then puts the model's arrow
 * icon on each header renderer and asks the model to reorder its rows through doColumnSort. Each
 * column gets its own header renderer from createDefaultRenderer, so that the icon set on one
 * header does not appear on the others. The model's fields start at sortCol -1, which means no
 * sort, and ascending.
 */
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
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class PoliciesTable extends JTable
{
	
	public PoliciesTable(PoliciesTableModel tableModel, DefaultTableCellRenderer defaultCellRenderer)
	{
		this(tableModel, defaultCellRenderer, true /*allow sorting*/);
	}
	
	/**
	 * The model and the cell renderer must be non-null. Every column shares the one cell renderer.
	 */
	public PoliciesTable(PoliciesTableModel newTableModel, DefaultTableCellRenderer newCellRenderer, boolean allowSorting)
	{
		cellRenderer = null;
		this.allowSorting = true;
		Assert.isTrue(newTableModel != null);
		Assert.isTrue(newCellRenderer != null);
		tableModel = newTableModel;
		cellRenderer = newCellRenderer;
		this.allowSorting = allowSorting;
		initialize();
	}

	private void initialize()
	{
            try
            {
                setSelectionMode(1);
                setShowGrid(false);
                setIntercellSpacing(new Dimension(0, 0));
                setModel(tableModel);
                // Preferred widths come from the model, indexed by model column.
                for(int i = 0; i < tableModel.getColumnCount(); i++)
                    getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));

                for(int i = 0; i < tableModel.getColumnCount(); i++)
                {
                    // Columns are looked up by name, so column names must be distinct, or two
                    // lookups land on the same column.
                    TableColumn column = getColumn(tableModel.getColumnName(i));
                    column.setCellRenderer(cellRenderer);
                    column.setHeaderRenderer(createDefaultRenderer());
                }

                getTableHeader().addMouseListener(new MouseAdapter() {

                    public void mouseClicked(MouseEvent e)
                    {
                        if(allowSorting)
                            sortColumn(e);
                    }

                }
);
                }
		catch (Throwable t) { 
			t.printStackTrace(); 
                        logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The click's x position gives the view column, which is mapped to the model index. Clicking
	 * the column that is already sorted reverses the direction, and clicking a new column starts
	 * ascending. For example, clicking column 2 twice sorts it ascending and then descending. The
	 * cast to JLabel relies on the header renderers set in initialize.
	 */
	public void sortColumn(MouseEvent evt)
	{
		TableColumnModel tcm = getColumnModel();
		int col = tcm.getColumn(tcm.getColumnIndexAtX(evt.getX())).getModelIndex();
		PoliciesTableModel tm = (PoliciesTableModel)this.getModel();
		if(tm.sortCol == col)
			tm.sortAsc = !tm.sortAsc;
		else
		{
			tm.sortCol = col;
			tm.sortAsc = true;
		}
		for(int i = 0; i < tm.getColumnCount(); i++)
		{
			TableColumn column_i = tcm.getColumn(i);
			int colIndex = column_i.getModelIndex();
			((JLabel)column_i.getHeaderRenderer()).setIcon(tm.getColumnIcon(colIndex));
		}

		getTableHeader().repaint();
		tm.sortData();
		repaint();
	}

	/**
	 * The renderer copies the header's colours and font on each call, so it follows look-and-feel
	 * changes. Setting the text position to LEFT puts the title text to the left of the sort icon.
	 */
	protected TableCellRenderer createDefaultRenderer()
	{
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
			
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				if(table != null)
				{
					JTableHeader header = table.getTableHeader();
					if(header != null)
					{
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
				}
				setText(value != null ? value.toString() : "");
				return this;
			}

		}
;
		renderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		renderer.setHorizontalTextPosition(2);
		return renderer;
	}

	private PoliciesTableModel tableModel;
	private DefaultTableCellRenderer cellRenderer;
	private boolean allowSorting;
	static Logger logger;

	static 
	{
		logger = Logger.getLogger(PoliciesTable.class);
	}

	/**
	 * Wraps the standard cell label in a panel with a small down arrow on the right. The same
	 * panel is reused for every cell, and adding a component to a BorderLayout position it already
	 * holds replaces it. The focus flag is passed as false, so no focus border is drawn on the
	 * cell.
	 */
	public static class LabelWithDownArrowRenderer extends DefaultTableCellRenderer
	{

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component com = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
			if(isSelected)
			{
				pnl.setForeground(table.getSelectionForeground());
				pnl.setBackground(table.getSelectionBackground());
			} else
			{
				pnl.setForeground(table.getForeground());
				pnl.setBackground(table.getBackground());
			}
			pnl.add(com, "Center");
			pnl.add(lblIcon, "East");
			return pnl;
		}

		private ImageIcon icon;
		private JPanel pnl;
		private JLabel lblIcon;

		public LabelWithDownArrowRenderer()
		{
			icon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/arrow-down-sm.png");
			pnl = new JPanel(new BorderLayout());
			lblIcon = new JLabel();
			lblIcon.setIcon(icon);
		}
	}


	public static abstract class PoliciesTableModel extends AbstractTableModel
	{

		public abstract int getColumnCount();

		public abstract String getColumnName(int i);

		public abstract int getRowCount();

		public abstract Object getValueAt(int i, int j);

		public abstract void doColumnSort(int i, boolean flag);

		public abstract int getColumnWidth(int i);

		/**
		 * Takes the type from the value in row 0, so the model needs at least one row and a
		 * non-null value there whenever this is asked.
		 */
		public Class getColumnClass(int col)
		{
			return getValueAt(0, col).getClass();
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return false;
		}

		public int getSortCol()
		{
			return sortCol;
		}

		public boolean isSortAsc()
		{
			return sortAsc;
		}

		/**
		 * Only the sorted column gets an arrow icon, so while sortCol is -1 no header shows one.
		 */
		public Icon getColumnIcon(int index)
		{
			if(index == sortCol)
			{
				return sortAsc
                                    ? (Icon) COLUMN_UP
                                    : (Icon) COLUMN_DOWN;
			} else
			{
				return null;
			}
		}

		/**
		 * Does nothing until a column has been chosen. Subclasses do the actual reordering in
		 * doColumnSort.
		 */
		public void sortData()
		{
			if(sortCol >= 0)
				doColumnSort(sortCol, sortAsc);
		}

		ImageIcon COLUMN_UP;
		ImageIcon COLUMN_DOWN;
		int sortCol;
		boolean sortAsc;

                {
                    sortCol=-1;
                    sortAsc = true;
                }

                /**
                 * If loading the images fails, the error is logged and both icons stay null, so
                 * the headers show no arrows but sorting still works.
                 */
                public PoliciesTableModel()
                {
                    COLUMN_UP= null;
                    COLUMN_DOWN=null;
                    try {
                        WGImageFactory wgImageFactory = WGImageFactory.getInstance();
                        COLUMN_UP = wgImageFactory.getImage("com/oblato/vpm/images/sorted_ascend.gif");
                        COLUMN_DOWN = wgImageFactory.getImage("com/oblato/vpm/images/sorted_descend.gif");
                    } catch (Exception e) {
                        logger.error(e);
                    }
		}

	}


}
