/*
 * Message table backed by a MessageTableModel. The two-argument constructor builds the model,
 * hides the grid, allows multi-row selection, installs a header renderer per column and fixes the
 * column order. Clicking a header sets the model's sort column, refreshes every header icon, sorts
 * the data and redraws all rows. Data access goes through the model, and the no-argument
 * constructor builds none.
 */
package com.oblato.adminui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MessageTable extends JTable {

	private MessageTableModel tableModel;

	public MessageTable()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public MessageTable(ArrayList messages, AdminUIMediator mediator){
		tableModel = new MessageTableModel(messages, mediator);
		setModel(tableModel);
	    setShowGrid(false);
	    Dimension oldIntercellSpacing = getIntercellSpacing();
	    setIntercellSpacing(new Dimension(0, oldIntercellSpacing.height));
	    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    
	    
	    for (int k = 0; k < getColumnModel().getColumnCount(); k++) {
	        TableCellRenderer renderer = createDefaultRenderer();
	        getColumnModel().getColumn(k).setHeaderRenderer(renderer);
	      }
	    // A fixed column order keeps view indices equal to model indices, which both the header
	    // renderer's column test and the click handler rely on.
	    getTableHeader().setReorderingAllowed(false);
	    getTableHeader().addMouseListener(new ColumnListener());
	}

	public boolean getScrollableTracksViewportHeight()
	{
		// Fills the viewport height whenever the rows need less room than the parent offers; the
		// table must already have a parent.
		return getPreferredSize().height < getParent().getHeight();
	}

	public ArrayList getTableModelData() {
		return tableModel.getData();
	}
	

	public void setTableModelData(ArrayList messages) {
		tableModel.setData(messages);
	}
	
	public void setMessageCount(int count){
		tableModel.setMessageCount(count);
	}
	
	protected TableCellRenderer createDefaultRenderer() {
		DefaultTableCellRenderer label =
			new DefaultTableCellRenderer() {
		  public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
			if (table != null) {
			  JTableHeader header = table.getTableHeader();
			  if (header != null) {
				setForeground(header.getForeground());
				setFont(header.getFont());
			  }
			  //Only column 4 shows the sort icon
			  if (column == 4)
			  {
				  Icon sortIcon = tableModel.getColumnIcon(column);
				  setIcon(sortIcon);
			  }
			}
			setText((value == null) ? "" : value.toString());
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			return this;
		  }
		};
		label.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
		return label;
	  }

	public Class getColumnClass(int column)
	{
		// Every column reports String, so cells use JTable's default text renderer.
		return String.class;
	}

	private void jbInit() throws Exception
	{

	}
	class ColumnListener extends MouseAdapter{
		  public void mouseClicked(MouseEvent ev) {
			TableColumnModel colModel = getColumnModel();
			// The click's x position picks the view column; with reordering off, that maps
			// straight to the model column.
			int index = colModel.getColumnIndexAtX(ev.getX());
			int modelIndex = colModel.getColumn(index).getModelIndex();

			if (modelIndex < 0)
			  return;

			tableModel.setSortColumn(modelIndex);

			for (int i=0; i < tableModel.getColumnCount(); i++) {
			  TableColumn column = colModel.getColumn(i);
			  int columnModelIndex = column.getModelIndex();
			  // Each header renderer is a DefaultTableCellRenderer, which is a JLabel, so its icon
			  // can be set directly; the loop assumes the model and the column model have the same
			  // column count.
			  TableCellRenderer headerRenderer = column.getHeaderRenderer();
			  ((JLabel)headerRenderer).setIcon(
					tableModel.getColumnIcon(columnModelIndex));
			}

			getTableHeader().repaint();
			// Sorting happens after the header repaint; a TableModelEvent built from the model
			// alone marks all rows as changed, so the view reloads them.
			tableModel.sortData();
			double t1 =  System.currentTimeMillis();
			tableChanged(new TableModelEvent(tableModel));
			repaint();
			double t2 = System.currentTimeMillis();
			System.out.println("table refresh time after sorting" + (t2-t1));
		  }
		}

	
	
}
