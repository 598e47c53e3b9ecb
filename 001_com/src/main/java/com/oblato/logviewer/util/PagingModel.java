/*
 * Keeps the current page index and maps each visible row to a record number from it. pageUp and
 * pageDown change that index and fire a data change so the table reads the new rows. The static
 * helper hooks both methods to arrow buttons in the corners of the table's scroll pane.
 */
package com.oblato.logviewer.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.AbstractTableModel;

/**
 * A table model that shows a long list of records one page at a time, for PagingTester. The
 * records are numbered sample rows; pageUp and pageDown move between pages.
 */
public class PagingModel extends AbstractTableModel {

	private final int rowCount;
	private final int pageSize;
	/**
	 * Zero-based page index; pageUp and pageDown keep it between 0 and getPageCount() - 1.
	 */
	private int pageOffset = 0;

	public PagingModel() {
		this(10000, 100);
	}

	public PagingModel(int rowCount, int pageSize) {
		this.rowCount = rowCount;
		this.pageSize = pageSize;
	}

	public int getRowCount() {
		// Only the last page can be short: with 250 rows and 100 per page, page index 2 shows
		// min(100, 50) = 50 rows.
		return Math.min(pageSize, rowCount - pageOffset * pageSize);
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int col) {
		return (col == 0) ? "Record" : "Page";
	}

	public Object getValueAt(int row, int col) {
		// Records are numbered from 1, so row 0 on page index 2 of 100-row pages is record 201.
		int record = pageOffset * pageSize + row + 1;
		return (col == 0) ? Integer.valueOf(record) : Integer.valueOf(pageOffset + 1);
	}

	public int getPageCount() {
		// Rounds up, so 250 rows make 3 pages; pageSize must not be 0, or this divides by zero.
		return (rowCount + pageSize - 1) / pageSize;
	}

	public void pageDown() {
		if (pageOffset < getPageCount() - 1) {
			pageOffset++;
			fireTableDataChanged();
		}
	}

	public void pageUp() {
		if (pageOffset > 0) {
			pageOffset--;
			fireTableDataChanged();
		}
	}

	/**
	 * Wraps the table in a scroll pane whose upper and lower right corners hold the page up and
	 * page down buttons.
	 */
	public static JScrollPane createPagingScrollPaneForTable(JTable table) {
		JScrollPane jsp = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// The table's model must already be a PagingModel, or this cast throws ClassCastException.
		final PagingModel model = (PagingModel) table.getModel();
		JButton upButton = new BasicArrowButton(SwingConstants.NORTH);
		JButton downButton = new BasicArrowButton(SwingConstants.SOUTH);
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { model.pageUp(); }
		});
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { model.pageDown(); }
		});
		jsp.setCorner(JScrollPane.UPPER_RIGHT_CORNER, upButton);
		jsp.setCorner(JScrollPane.LOWER_RIGHT_CORNER, downButton);
		return jsp;
	}
}
