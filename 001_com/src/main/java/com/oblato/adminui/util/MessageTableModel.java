/*
 * Serves a JTable from a sliding window of at most 61 messages fetched from the admin XML client,
 * while getRowCount reports a total count set separately. firstDBRowIndex and lastDBRowIndex
 * record which absolute rows the data list holds. getValueAt refetches a window centred on any row
 * outside them, using the current sort column, direction and filter. removeData and mappedIndex
 * turn absolute row numbers into list positions, and the sort state drives both the query and the
 * header icon.
 */
package com.oblato.adminui.util;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.data.MessageObj;
import com.oblato.util.WGImageFactory;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

public class MessageTableModel extends AbstractTableModel
{
  /**
   * Indexes into columns; COL_ID has no entry there, and getColumnCount returns 5.
   */
  private static final int COL_RECIPIENT = 0;
  private static final int COL_STATUS = 1;
  private static final int COL_SENDER = 2;
  private static final int COL_SUBJECT = 3;
  private static final int COL_DATE = 4;
  private static final int COL_ID = 5;

  private static String RECIPIENT = AdminUIConst.RECIPIENT;
  private static String Q_STATUS = AdminUIConst.QUARANTINE_STATUS;
  private static String SENDER = AdminUIConst.SENDER;
  private static String SUBJECT = AdminUIConst.SUBJECT;
  private static String PERMISSIONS = AdminUIConst.CURRENT_PERMISSION;
  private static String DATE = AdminUIConst.DATE_TIME;
  static String ID = "MSGID";
  
  private AdminUIMediator mediator;
  
  private ImageIcon COLUMN_UP = null;
  private ImageIcon COLUMN_DOWN = null;
    
  /**
   * The initial sort is by date, descending, and every fetch passes the current sort state to the
   * server.
   */
  private int m_sortCol = COL_DATE;
  private boolean m_sortAsc = false;
  /**
   * Window size; half of it, 30 by integer division, is fetched on each side of a requested row.
   */
  private int MAX_SIZE = 61;
  private int firstDBRowIndex = 0;
  /**
   * Inclusive absolute bounds of the window; the list given to the constructor is taken to start
   * at row 0.
   */
  private int lastDBRowIndex = MAX_SIZE - 1;
  private ArrayList data;
  private int messageCount;
  private String filterColumn = "";
  private String filterValue = "";
  private String filterOperator = "";
  
  public static final ColumnData columns[] =  { 
    new ColumnData(RECIPIENT, 100, JLabel.CENTER, "header_to"),
    new ColumnData(Q_STATUS, 50, JLabel.CENTER, "message_type"),
    new ColumnData(SENDER, 100, JLabel.CENTER, "header_from"),
    new ColumnData(SUBJECT, 50, JLabel.CENTER, "header_subject"),
    new ColumnData(DATE, 100, JLabel.CENTER, "received") 
    };
      
  public MessageTableModel(ArrayList data, AdminUIMediator mediator)
  {
    super();

    this.data = data;
    this.mediator = mediator;
    
    /* 
     * Get icons for table
     */
    try {
      COLUMN_UP = WGImageFactory.getInstance().getImage("com/oblato/adminui/images/sorted_ascend.gif");
      COLUMN_DOWN = WGImageFactory.getInstance().getImage("com/oblato/adminui/images/sorted_descend.gif");
    } 
    catch (Exception exc) {
    }
  }
  
  public void setData(ArrayList data)
  {
    this.data = data;
  }
  
  public ArrayList getData()
  {
    return data;
  }
  
  public void setFilter(String filterColumn, String filterValue, String filterOperator)
  {
    this.filterColumn = filterColumn;
    this.filterValue = filterValue;
    this.filterOperator = filterOperator;
  }
  
  /**
   * Clicking a different column keeps the current direction; only a repeat click on the same
   * column flips it.
   */
  public void setSortColumn(int newSortColumn)
  {
    if (m_sortCol == newSortColumn) {
      // if user clicking on same sort column header,
      // then toggle ascending <-> descending
      m_sortAsc = !m_sortAsc;
    }
    else {
      // sorted by user clicking on a different header
      m_sortCol = newSortColumn;
    }
  }
  
  public String getFilterColumn()
  {
    return filterColumn;
  }
  
  public String getFilterValue()
  {
    return filterValue;
  }
  
  public String getFilterOperator()
  {
    return filterOperator;
  }
  
  /**
   * Returns the ColumnData dbName, which getMessageList receives as the sort column, not the
   * header text.
   */
  public String getSortColumn()
  {
    return columns[m_sortCol].dbName;
  }
  
  public boolean isSortAsc()
  {
    return m_sortAsc;
  }
  
  // remove messages from the internal data structure
  public void removeData(int[] rows)
  {
    int deleteRow;
    int num_deleted = 0;
    
    for (int i=0; i<rows.length; i++)
    {
      // check if impacted row is within the current row index range of the data object
      //
      if (rows[i] >= firstDBRowIndex && rows[i] <= lastDBRowIndex)
      {
        // Earlier removals shift later rows down. For example, with the window 0..60 and rows {5,
        // 7}, row 5 removes list index 5, and row 7 then becomes 6, where its message now sits.
        // This matching needs rows in ascending order.
        deleteRow = rows[i] - num_deleted;
        
        data.remove(mappedIndex(deleteRow));
        
        // Removing the window's first row advances firstDBRowIndex instead, so the remaining rows
        // keep their absolute numbers and num_deleted is unchanged.
        if (deleteRow == firstDBRowIndex) 
          firstDBRowIndex++;
        else
        {
          lastDBRowIndex--;
          num_deleted++;
        }  
      }
    }
  }

  // row is the row in the converted database row position
  private int getNextMessageList(int row)
  {
    ArrayList messageList = null;
    
    //  Get next list(s) of message Objects
    if (row-(MAX_SIZE/2) > 0)
      firstDBRowIndex = row-(MAX_SIZE/2);
    else
      firstDBRowIndex = 0;

    lastDBRowIndex = row+(MAX_SIZE/2);
    
    messageList = mediator.getAdminXMLClient().getMessageList(MAX_SIZE, firstDBRowIndex, columns[m_sortCol].dbName, m_sortAsc, filterColumn, filterValue, filterOperator);
    
    // The old window is dropped before the result is checked, so an empty fetch leaves the list
    // empty, the count 0, and the cell blank.
    data.clear();
    
    if (messageList.size() != 0)
      data.addAll(messageList);
    else
    {
      setMessageCount(0);
      return -1;
    }

    return 0;
  }

  // row is the row in the database
  public int mappedIndex(int row)
  {
    int retVal;
    
    // Returns -1 for a row outside the window.
    if (row >= firstDBRowIndex && row <= lastDBRowIndex) 
      retVal = row - firstDBRowIndex;
    else
      retVal = -1;
    
    return retVal;
  }

  public String getColumnName(int column)
  {
    return columns[column].columnName;
  }

  public int getColumnCount()
  {
    return columns.length;
  }

  public int getRowCount()
  {
      // This is the total from setMessageCount, not the window size, so rows beyond the window are
      // fetched on demand.
      return data==null ? 0 : getMessageCount();
  }

  public void setMessageCount(int messageCount)
  {
    this.messageCount = messageCount;
  }
  
  public int getMessageCount()
  {
    return messageCount;
  }

  public void setValueAt(Object value, int row, int col)
  {
    // AbstractTableModel.setValueAt does nothing, so the only effect is the update event, sent for
    // non-null values alone.
    if (value != null)
    {
      super.setValueAt(value, row, col);
      super.fireTableCellUpdated(row, col);
    }
  }
  
  public Object getValueAt(int row, int col)
  {
    if (row < 0 || row >= getRowCount()) 
      return "";
    
    // For example, from the first window 0..60, row 60 moves the window to 30..90; row 30 then
    // also triggers a fetch.
    if (row >= lastDBRowIndex || (firstDBRowIndex > 0 && row <= firstDBRowIndex)) 
    {
      // Get next list of message Objects
      if (getNextMessageList(row) == -1)
        return "";
    }
    
    row = row - firstDBRowIndex;
    
    MessageObj nextMsg = (MessageObj) data.get(row);
    switch (col)
    {
      case COL_SENDER:
        return nextMsg.getSenderAddr();
      case COL_RECIPIENT:
        return nextMsg.getRecepientAddr();
      case COL_SUBJECT:
        return nextMsg.getSubject();
      case COL_DATE:
        return nextMsg.getDate();
      case COL_STATUS:
        return nextMsg.getQStatus();
      default:
        return "";
    }
  }

  public Class getColumnClass(int col)
  {
    return super.getColumnClass(col);

  }

  public boolean isCellEditable(int nRow, int nCol)
  {
    return false;
  }
  
  public Icon getColumnIcon(int nCol)
  {
    // Yields null when the icons failed to load in the constructor.
    if (nCol == m_sortCol)
      return m_sortAsc ? COLUMN_UP : COLUMN_DOWN;
    else
      return null;
  }

  /** Requests the messages again through the threaded XML client.
   */
  public void sortData()
  {
    mediator.getXMLClientThreaded().getMessages();
  }

  public void refreshDataInCurrentView()
  {
    ArrayList messageList = null;

    // Refetches from the current window start and sets the count to the number returned, at most
    // 61.
    messageList = mediator.getAdminXMLClient().getMessageList(MAX_SIZE, firstDBRowIndex, columns[m_sortCol].dbName, m_sortAsc, filterColumn, filterValue, filterOperator);
    
    data.clear();
    
    if (messageList.size() != 0)
    {
      data.addAll(messageList);
      setMessageCount(data.size());
    }
    else
      setMessageCount(0);
  }
}
