/*
 * Describes one log table column with values fixed by the constructor, except visibility, which is
 * the only value that can change later.
 */
package com.oblato.logviewer.ui.table;

/**
 * One column of a log table: its display name, database column, index, width, default
 * visibility, database data type and whether it can be sorted.
 */
public class LogCol {

	private String colName;
	private String dbColName;
	private int index;
	private int colWidth;
	private boolean visible;
	/**
	 * dataType and dbColName are kept as given; this class neither checks nor interprets them.
	 */
	private String dataType;
	private boolean sortable;

	public LogCol(String colName, String dbColName, int index, int colWidth, boolean visible,
			String dataType, boolean sortable) {
		this.colName = colName;
		this.dbColName = dbColName;
		this.index = index;
		this.colWidth = colWidth;
		this.visible = visible;
		this.dataType = dataType;
		this.sortable = sortable;
	}

	public String getColName() { return colName; }

	public String getDBColName() { return dbColName; }

	public int getIndex() { return index; }

	public int getColWidth() { return colWidth; }

	public boolean isVisible() { return visible; }

	public void setVisible(boolean visible) { this.visible = visible; }

	public String getDataType() { return dataType; }

	public boolean isSortable() { return sortable; }
}
