/*
 * Describes one table column as public fields: header text, width, alignment code and a database
 * name. It can be built only inside this package or by subclasses.
 */
package com.oblato.serveradmin.quarantineserver.util;

public class ColumnData
{
  public String  columnName;
  public int     columnWidth;
  public int     columnAlignment;
  public String dbName;
  protected ColumnData(String columnName, int columnWidth, int columnAlignment, String dbName)
  {
    this.columnName = columnName;
    this.columnWidth = columnWidth;
    this.columnAlignment = columnAlignment;
    this.dbName = dbName;
  }
}
