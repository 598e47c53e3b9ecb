/*
 * Presents a list of RuleObj as two columns: an editable enabled checkbox and a read-only expanded
 * rule name. The list is read in place, so the row count follows its size, and a null list gives
 * zero rows. A checkbox edit writes straight through to the rule via setEnabled.
 */
package com.oblato.serveradmin.quarantineserver.util;

import com.oblato.serveradmin.quarantineserver.AdminUIConst;
import com.oblato.serveradmin.quarantineserver.data.RuleObj;

import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

class RulesTableModel extends AbstractTableModel {
  public static final int COL_CHKBOX = 0;
  public static final int COL_RULES = 1;

  private ArrayList data;
  /**
   * Index 0 is the checkbox column and index 1 the rules column, matching COL_CHKBOX and
   * COL_RULES. Both dbName values are empty.
   */
  public static final ColumnData columns[] = {
    new ColumnData(AdminUIConst.ENABLED, 50, SwingConstants.CENTER, ""),
    new ColumnData(AdminUIConst.RULES_TAB, 100, SwingConstants.CENTER, ""),
  };

  public RulesTableModel(ArrayList data) {
    super();
    this.data = data;
  }

  public String getColumnName(int column) {
    return columns[column].columnName;
  }

  public int getColumnCount() {
    return columns.length;
  }

  public int getRowCount() {
    return data == null ? 0 : data.size();
  }

  /**
   * Only a checkbox edit changes the rule; the Boolean is unboxed into setEnabled. The inherited
   * setValueAt does nothing, and the cell-updated event makes the table repaint that cell.
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    RuleObj ruleObj = (RuleObj)data.get(rowIndex);
    if (columnIndex == COL_CHKBOX) {
      ruleObj.setEnabled(((Boolean)aValue).booleanValue());
    }
    super.setValueAt(aValue,rowIndex, columnIndex);
    super.fireTableCellUpdated(rowIndex,columnIndex);
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // Out-of-range rows return an empty string instead of throwing.
    if ((rowIndex < 0) || (rowIndex >= getRowCount())) return ""; //$NON-NLS-1$
    RuleObj ruleObj = (RuleObj)data.get(rowIndex);

    switch (columnIndex)
      {
      case COL_CHKBOX:
    	  // Column 0 always yields a Boolean, which the table's checkbox renderer relies on.
    	  return ruleObj.isEnabled() ? new Boolean(true) : new Boolean(false);
      case COL_RULES:
        return ruleObj.getExpandedRuleName();
      default:
        return ""; 
      }
  }
  public boolean isCellEditable(int rowIndex, int columnIndex){
    // The checkbox is the only editable cell; the name column is read-only.
    if (columnIndex == COL_CHKBOX) {
      return true;
    }
    return false;
  }
}
