/*
 * JTable that sizes columns to their content and rows to their renderers' heights, doing the work
 * lazily during painting. The setters and tableChanged queue run on the event thread. run sets
 * resizeNecessary and asks for a repaint, and paint then resizes once before drawing. The class
 * also implements Autoscroll, moving one row at a time when the pointer nears the visible edge.
 */
package com.oblato.uiutil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CTable extends JTable implements Runnable, Autoscroll {

	private boolean autoHideLastColumn = false;
	private boolean autoSizeColumns = true;
	private boolean autoSizeRows = false;
	/**
	 * Set by run, or by tableChanged while the table is not showing. It is consumed and cleared by
	 * the next paint.
	 */
	boolean resizeNecessary = false;
	/**
	 * Shared by every instance to measure cells in columns that have no renderer of their own.
	 */
	private static DefaultTableCellRenderer defaultRenderer =
		new DefaultTableCellRenderer();
	/**
	 * Pixel band at the visible edge that triggers autoscrolling and pads the autoscroll insets.
	 */
	private int margin = 12;

	public CTable() {
		super();

		// With auto resize off, the preferred widths set in sizeColumns hold, and extra width is
		// not spread by JTable itself.
		setAutoResizeMode(AUTO_RESIZE_OFF);
	}

	public boolean getAutoSizeColumns() {
		return autoSizeColumns;
	}

	public void setAutoSizeColumns(boolean autoSizeColumns) {

		// An unchanged value returns early, so no resize pass is queued.
		if( autoSizeColumns == this.autoSizeColumns ) {
			return;
		}

		this.autoSizeColumns = autoSizeColumns;

		SwingUtilities.invokeLater(this);
	}

	public boolean getAutoSizeRows() {

		return autoSizeRows;
	}

	public void setAutoSizeRows(boolean autoSizeRows) {

		if( autoSizeRows == this.autoSizeRows ) {
			return;
		}

		this.autoSizeRows = autoSizeRows;

		SwingUtilities.invokeLater(this);
	}

	public void setAutoHideLastColumn(boolean autoHideLastColumn) {
		if( this.autoHideLastColumn == autoHideLastColumn )
			return;

		this.autoHideLastColumn = autoHideLastColumn;

		SwingUtilities.invokeLater(this);

	}

	public boolean getAutoHideLastColumn() {
		return autoHideLastColumn;
	}

	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);

		// Remove any active editor once the update has been processed.
		SwingUtilities.invokeLater( new Runnable(){
			public void run(){
				removeEditor();
			}
		});

		// A hidden table only records the need, so its first paint does the sizing.
		if( isShowing() ){
			SwingUtilities.invokeLater(this);
		} else {
			resizeNecessary = true;
		}
	}

	public void run() {

		// With both kinds of sizing off, resizeNecessary is left as it is.
		if ( !autoSizeColumns && !autoSizeRows ){
			return;
		}

		resizeNecessary = true;
		resizeAndRepaint();

		JTableHeader header = this.getTableHeader();
		if( header != null ) {
			header.resizeAndRepaint();
		}
	}

	public void paint(Graphics g) {

		// The flag is cleared first, so each request sizes once and the repaints started here do
		// not repeat the work.
		if( resizeNecessary ) {
			resizeNecessary = false;

			if( autoSizeColumns ) {
				sizeColumns(this, 0);
			}

			if( autoSizeRows ) {
				sizeRows();
			}

			// Let the header follow the new column widths.
			JTableHeader header = this.getTableHeader();
			if( header != null ) {
				header.resizeAndRepaint();
			}
		}

		super.paint(g);
	}

	private void sizeColumns(JTable table, int delta) {
		TableColumnModel columnModel = table.getColumnModel();
		if (columnModel == null ) {
			return;
		}

		TableColumn column = null;
		int columnCount = columnModel.getColumnCount();
		int colWidth = 0;
		int totalWidth = 0;
		int hiddenTheLastCols = 0;

		// figure out how wide columns need to be
		for(int i = 0; i < columnCount; i++) {
			column = columnModel.getColumn(i);

			// Example: a header 40 wide and a widest cell of 62 give 62 + 0 + 5 = 67.
			colWidth = Math.max( getPreferredHeaderWidth(table, column), getPreferredCellWidth(table, column) ) +
				delta + 5;

			column.setPreferredWidth(colWidth);

			totalWidth += colWidth + 1; // add 1 for intercell width
			// A column whose header value is "" cannot be resized and gets no share of spare
			// width. A null header value throws NullPointerException here.
			if (column.getHeaderValue().equals("") ) {
				column.setResizable(false);
				hiddenTheLastCols++;
			}
		}

		int tableWidth = table.getWidth();
		// use the parent's width when there is a parent
		Component parent = this.getParent();
		if ( parent != null ) {
			tableWidth = parent.getWidth();
		}

		// spread the spare width over the columns that have a header
		if( tableWidth > totalWidth && columnCount > hiddenTheLastCols ) {
			// Example: parent 500 wide, total 300, four columns with one blank gives 200 / 3 = 66
			// each. The 2 pixels left by integer division are not assigned.
			colWidth = ( tableWidth - totalWidth) / (columnCount- hiddenTheLastCols);
			for( int i = 0; i < columnCount; i++) {
				column = columnModel.getColumn(i);
				if (column.getHeaderValue().equals("") ){
					continue;
				}

				column.setPreferredWidth(
					column.getPreferredWidth() + colWidth );
			}
		}

		return;
	}

	/**
	 * Renders every row's model value with the column's renderer, or the shared default, and
	 * returns the widest preferred width. With no rows it returns 0.
	 */
	protected static int getPreferredCellWidth(JTable table,
							TableColumn column) {
		int index = column.getModelIndex();
		int width = 0;

		for( int i = 0, rows = table.getRowCount(); i < rows; i++ ) {
			TableCellRenderer tcr = column.getCellRenderer();
			if( tcr == null ) {
				tcr = defaultRenderer;
			}

			int w = tcr.getTableCellRendererComponent(table,
					table.getModel().getValueAt(i,index),false,false,i,index)
					.getPreferredSize().width;

			width = ( w > width ? w : width );
		}

		return width;
	}

	protected static int getPreferredHeaderWidth(JTable table,
							TableColumn column) {
		// With no header renderer on the column, the table header's default renderer is used, so
		// the table must have a header.
		TableCellRenderer tcr = column.getHeaderRenderer();

		if( tcr == null ) {
			tcr = table.getTableHeader().getDefaultRenderer();
		}

		return tcr.getTableCellRendererComponent(table, column.getHeaderValue()
						,false,false,0,0).getPreferredSize().width;
	}

	private void sizeRows() {
		TableModel model = getModel();
		if (model == null ) {
			return;
		}

		for( int i = 0, cnt = model.getRowCount(); i < cnt; i++) {
			setRowHeight(i, getPreferredHeightForRow(i));
		}
	}

	/**
	 * Height starts at 16, and columns with no cell renderer count as 16. Example: renderers
	 * reporting 14 and 22 give 22.
	 */
	protected int getPreferredHeightForRow(int row) {
		int defaultHeight = 16;
		int height = defaultHeight;
		TableColumnModel cm = this.getColumnModel();

		for( int i = 0, cnt = cm.getColumnCount(); i < cnt; i++) {

			TableColumn tc = cm.getColumn(i);
			int index = tc.getModelIndex();
			TableCellRenderer tcr = tc.getCellRenderer();
			int h = 16;
			if( tcr == null ) {
				h = defaultHeight;
			} else {
				h = tcr.getTableCellRendererComponent(this,
						getModel().getValueAt(row,index), false,
						false, row, i).getPreferredSize().height;
			}

			height = ( h > height ? h : height );
		}

		return height;
	}

	public void autoscroll(Point p) {

		int r = this.rowAtPoint(p);
		Rectangle rec = this.getBounds();

		// rec.y is negative once scrolled down, so p.y + rec.y is the pointer's distance from the
		// visible top. Example: rec.y -200 and p.y 205 give 5, at most 12, so the view moves one
		// row up, never below row 0.
		if( (p.y+rec.y) <= margin ) {
			if( r < 1 ) {
				r = 0;
			} else {
				r = r - 1;
			}
		}else if( r < (this.getRowCount() - 1) ) {
				r = r + 1;
		}

		this.scrollRowToVisible(r);
	}

	// Scrolls the given row into view.
	private void scrollRowToVisible(int r){
		Rectangle cellRect = this.getCellRect(  r,
												0,
												true );
		this.scrollRectToVisible(cellRect);
	}

	public Insets getAutoscrollInsets() {
		Rectangle rec = this.getBounds();
		Rectangle ext = this.getParent().getBounds();

		// Each inset is the gap from the table edge to the visible parent edge plus the margin.
		// Example: parent y 0 and height 300, table y -200 and height 1000 give top 212 and bottom
		// 512. The table must have a parent.
		return new Insets(ext.y - rec.y + margin, ext.x - rec.x + margin,
			rec.height - (ext.y - rec.y + ext.height) + margin,
			rec.width - (ext.x - rec.x + ext.width) + margin);
	}
}
