package com.oblato.adminui.util;

/**
*Contains column data such as name, width, and alignment
*
*/
public class ColumnData {
  public String columnName;
  public int columnWidth;
  public int columnAlignment;
  /**
   * dbName ties the column to its database name id. The constructor is protected, so only this
   * package or subclasses create instances.
   */
  public String dbName;
  /**
   * @param columnName Column's name
   * @param columnWidth Column's initial width
   * @param columnAlignment Column's alignment
   * @param dbName Name id from database
   */
  protected ColumnData(String columnName, int columnWidth, int columnAlignment, String dbName) {
	super();
	this.columnName = columnName;
	this.columnWidth = columnWidth;
	this.columnAlignment = columnAlignment;
	this.dbName = dbName;
  }
  
}
