/*
 * Table model for users that keeps only a window of up to MAX_SIZE rows in memory while reporting
 * the full user count as its row count. getValueAt maps an absolute row into that window. When the
 * row falls outside it, getNextUserList fetches a new window centred on the row from the
 * mediator's XML client, using the current sort column, direction and filter. setSortColumn
 * changes the sort state, and sortData or refreshDataInCurrentView apply it by refetching the
 * current window into the same list. setUserCount must be called before any rows show, and it also
 * caps the window size.
 */
package com.oblato.adminui.util;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.data.UserObj;
import com.oblato.util.WGImageFactory;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class UserTableModel extends AbstractTableModel {

  public static final int COL_RECIPIENT = 0;

  public static final int COL_NOTIFY = 1;

  public static final int COL_VALIDATION = 2;

  public static final int COL_COUNT = 3;

  /**
   * USER_ID lies past the four entries in columns, so the table never asks for it; only a direct
   * getValueAt(row, USER_ID) returns the user id.
   */
  public static final int USER_ID = 4;


  /**
   * Stays null if image loading throws, in which case sorted headers show no arrow.
   */
  public ImageIcon COLUMN_UP = null;

  public ImageIcon COLUMN_DOWN = null;

  /**
   * Index into columns; getSortColumn turns it into the server sort key.
   */
  public int m_sortCol = 0;

  public boolean m_sortAsc = true;

  private AdminUIMediator mediator= null;

  public static String RECIPIENT;



  public static String NOTIFY_USER;
  
  public static String VALIDATION;
  
	public static String MESSAGE_COUNT;
	
  public static String USR_ID;

  static {

    RECIPIENT = AdminUIConst.RECIPIENT;

    NOTIFY_USER = AdminUIConst.NOTIFY_RECIPIENT;
    
    VALIDATION = AdminUIConst.VALIDATION;

    MESSAGE_COUNT = AdminUIConst.MSG_COUNT;
    
    USR_ID = "USERID";
  }

  /**
   * Rows fetched per window; setUserCount lowers it to the user count when that is smaller.
   */
  private int MAX_SIZE = 61;

  /**
   * firstDBRowIndex and lastDBRowIndex bound, inclusively, the absolute rows held in data.
   */
  private int firstDBRowIndex;

  private int lastDBRowIndex = MAX_SIZE - 1;

  /**
   * This is the caller's list itself, so every fetch clears and refills it in place.
   */
  private ArrayList data;

  private int userCount;

  /**
   * Stored by setFilter and passed on every fetch, so a new filter takes effect at the next fetch.
   */
  private String filterColumn = "";

  private String filterValue = "";

  private String filterOperator = "";

  public static final ColumnData columns[] = { new ColumnData(RECIPIENT, 100, 0, "user_name"),
                                               new ColumnData(NOTIFY_USER, 50, 0, "periodic_email" ),
                                               new ColumnData(VALIDATION, 100, 0, "user_type" ),
                                               new ColumnData(MESSAGE_COUNT, 50, 0, "" ),


                                               };
  public UserTableModel( ArrayList userList, AdminUIMediator mediator) {
    data = userList;
    this.mediator = mediator;

    try {
      COLUMN_UP = WGImageFactory.getInstance().getImage("com/oblato/adminui/images/sorted_ascend.gif");
      COLUMN_DOWN = WGImageFactory.getInstance().getImage("com/oblato/adminui/images/sorted_descend.gif");
    }
    catch (Exception e){
    	//Just store the null value
    }

  }

  public void setData(ArrayList userList) {
    data = userList;
  }

  public ArrayList getData() {
    return data;
  }

  public void setFilter(String column, String value, String operator) {
    filterColumn = column;
    filterValue = value;
    filterOperator = operator;
  }

  public String getSortColumn() {
    return columns[m_sortCol].dbName;
  }

  public boolean isSortAsc() {
    return m_sortAsc;
  }

  /**
   * Rows outside the window are skipped. Removing the window's first row advances firstDBRowIndex;
   * any other removal shrinks lastDBRowIndex and bumps offset, so later row numbers shift down by
   * the rows already removed. Example: window 0..60, rows {5,10}: data index 5 goes, then k1 = 9
   * removes what was row 10, leaving lastDBRowIndex 58.
   */
  public void removeData(int[] rows) {
    int offset = 0;
    for (int k = 0; k < rows.length; k++) {
      if (rows[k] < firstDBRowIndex || rows[k] > lastDBRowIndex) {
        continue;
      }
      int k1 = rows[k] - offset;
      data.remove(mappedIndex(k1));
      if (k1 == firstDBRowIndex) {
        firstDBRowIndex++;
      }
      else {
        lastDBRowIndex--;
        offset++;
      }
    }
  }

  // Loads the window of rows centred on the given row
  private int getNextUserList(int row) {
  	ArrayList userList = null;
      // Example with MAX_SIZE 61: row 100 gives a window of 70..130. Row 20 gives 0..50, so a
      // window near the top is not centred.
      if (row - MAX_SIZE / 2 > 0) {
        firstDBRowIndex = row - MAX_SIZE / 2;
        
      }
      else {
        firstDBRowIndex = 0;
      }
      lastDBRowIndex = row + MAX_SIZE / 2;
      userList = mediator.getAdminXMLClient().getUserList(MAX_SIZE, firstDBRowIndex, getSortColumn(), isSortAsc(),
                                                   getFilterColumn(), getFilterValue(), getFilterOperator());
      data.clear();
      
      data.addAll(userList);
    // An empty result zeroes the user count and fires a full data change, so the table empties; -1
    // makes getValueAt return an empty cell.
    if (userList.size() == 0) {
    	setUserCount(0);
      super.fireTableDataChanged();

      return -1;
    }
    else {
      return 0;
    }
  }

  /**
   * Converts an absolute row to a data index: with window 70..130, row 75 gives 5 and row 20 gives
   * -1.
   */
  public int mappedIndex(int index) {
    if (index >= firstDBRowIndex && index <= lastDBRowIndex){
      return index - firstDBRowIndex;
    }
    else{
    	return -1;
    }
  }

  public String getColumnName(int column) {
    return columns[column].columnName;
  }

  public int getColumnCount() {
    return columns.length;
  }

  /**
   * Returns the total user count, not the size of data, so the table scrolls over all users while
   * only the window is loaded.
   */
  public int getRowCount() {
    return (data == null) ? 0 : getUserCount();
  }

  public int getUserCount() {
    return userCount;
  }

  public void setUserCount(int count) {
    userCount = count;
    // Example: 25 users gives 25-row windows, while 500 users keeps 61.
    MAX_SIZE = Math.min(61, userCount);
  }

  /**
   * AbstractTableModel's setValueAt stores nothing, so this only fires a cell-updated event; no
   * cell is editable anyway.
   */
  public void setValueAt(Object value, int row, int col) {
    super.setValueAt( value, row, col);
    super.fireTableCellUpdated(row,col);

  }

  public Object getValueAt(int nRow, int nCol) {
  
    if (data == null || data.size() == 0) {
      return "";
    }
    if (nRow < 0 || nRow >= getRowCount()) {
      return "";
    }
    // A fetch happens when the row is past the window's end, or at or before its start when the
    // window does not begin at row 0. Example: with window 70..130, row 150 fetches window
    // 120..180 and then reads data index 30.
    if ((nRow > lastDBRowIndex || (firstDBRowIndex > 0 && nRow <= firstDBRowIndex)) && getNextUserList(nRow) == -1) {
      return "";
    }

    int index = nRow - firstDBRowIndex;
    
  
    
    UserObj user = (UserObj) data.get(index);

    
    switch (nCol) {
      case COL_RECIPIENT:
      	
        return user.getRecepientAddr();

      case COL_NOTIFY:
        
        return user.getNotification();
        
      case COL_VALIDATION:
      	
      	return user.getValidation();
      	
      case COL_COUNT:
      	
      	return new Integer(user.getNumMsg());
      	
      case USER_ID:
      	
      	return user.getUserID();
      default:
        return  "";
    }
  }

  public boolean isCellEditable( int nRow, int nCol) {
      return false;
  }

  /**
   * Only the sort column gets an icon, up when ascending and down when descending; it is null if
   * the images did not load.
   */
  public Icon getColumnIcon(int nCol) {
    if (nCol == m_sortCol) {
      return m_sortAsc ? COLUMN_UP : COLUMN_DOWN;
    }
    else {
      return null;
    }
  }

  /**
   * Refetches the current window in the new order but fires no model event, so the caller must
   * fire one; it also prints its timing to standard output.
   */
  public void sortData() {
  	System.out.println("sorting data");
    ArrayList userList = mediator.getAdminXMLClient().getUserList(MAX_SIZE, firstDBRowIndex, getSortColumn(), isSortAsc(),
                                     getFilterColumn(), getFilterValue(), getFilterOperator());
    double t= System.currentTimeMillis();
    data.clear();
    data.addAll(userList);

    double u= System.currentTimeMillis();
    System.out.println("data addition time"+(u-t));

  }

  /**
   * Same fetch as sortData, without the timing output, so the window keeps its position.
   */
  public void refreshDataInCurrentView() {
    ArrayList userList = mediator.getAdminXMLClient().getUserList(MAX_SIZE, firstDBRowIndex, getSortColumn(), isSortAsc(),
                                     getFilterColumn(), getFilterValue(), getFilterOperator());
    data.clear();
    data.addAll(userList);

  }


  /**
   * Choosing another column keeps the existing direction rather than resetting it to ascending.
   */
  public void setSortColumn(int nCol) {
    if (m_sortCol == nCol) {
      m_sortAsc = m_sortAsc ? false : true;
    }
    else {
      m_sortCol = nCol;
    }
  }
  

  public String getFilterColumn() {
    return filterColumn;
  }

  public String getFilterValue() {
    return filterValue;
  }

  public String getFilterOperator() {
    return filterOperator;
  }

}
