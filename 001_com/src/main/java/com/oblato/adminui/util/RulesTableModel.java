/*
 * Presents a list of RuleObj entries as a two-column table, an enabled check box and the expanded
 * rule name. Only the check-box column is editable, and an edit there sets the rule's enabled flag
 * before a cell-updated event is fired.
 */
package com.oblato.adminui.util;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.data.RuleObj;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * Model used for the Rules Table 
 */
class RulesTableModel extends AbstractTableModel
{
  public static final int COL_CHKBOX = 0;
  public static final int COL_RULES = 1;

  private ArrayList data;

  public static final ColumnData columns[] = 
  {
    new ColumnData(AdminUIConst.ENABLED, 50, JLabel.CENTER, ""),
    new ColumnData(AdminUIConst.RULES_TAB, 100, JLabel.CENTER, "")
  };

  public RulesTableModel(ArrayList data)
  {
    this.data = data;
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
    // Reads the list size on every call, with no cached count.
    return data == null ? 0 : data.size();
  }

  public void setValueAt(Object value, int row, int column)
  {
    // The Boolean cast applies only to the check-box column; other columns just fire the update
    // event.
    RuleObj nextRule = (RuleObj) data.get(row);

    if (column == COL_CHKBOX)
      nextRule.setEnabled(((Boolean)value).booleanValue());
    
    super.setValueAt(value, row, column);
    super.fireTableCellUpdated(row, column);
  }

  public Object getValueAt(int row, int column)
  {
    Object nextQList = null;
    
    if (row < 0 || row >= getRowCount())
      return "";

    nextQList = data.get(row);
    
    switch (column) {
    case COL_CHKBOX:
      // Returns a Boolean so that RulesTable, which reports column 0 as Boolean, draws it with its
      // check-box renderer.
      return ((RuleObj)nextQList).isEnabled() ?  new Boolean(true) : new Boolean(false);
    case COL_RULES:
      return ((RuleObj)nextQList).getExpandedRuleName();
    default:
      return ""; 
    }
  }

  public boolean isCellEditable(int nRow, int nCol)
  {
    return (nCol == COL_CHKBOX);
  }
}
