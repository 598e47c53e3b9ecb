/*
 * Shows a list of rules in a single-selection JTable backed by RulesTableModel. Column 0 shows
 * each rule's enabled flag as a centred checkbox, and column 1 shows its expanded name. Grid lines
 * and horizontal cell gaps are removed, and columns cannot be reordered. The checkbox column is
 * capped at the width in RulesTableModel.columns, and both headers use a left-aligned renderer
 * styled from the table header.
 */
package com.oblato.serveradmin.quarantineserver.util;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class RulesTable extends  JTable {

  private RulesTableModel tableModel;
  public RulesTable(ArrayList data) {
    super();
    this.tableModel = new RulesTableModel(data);
    CheckBoxTableCellRenderer checkBoxRender = new CheckBoxTableCellRenderer();
    
    setModel(tableModel);
    setShowGrid(false);

    Dimension dim = getIntercellSpacing();
    // Keeps the vertical spacing but sets the horizontal gap to zero.
    setIntercellSpacing(new Dimension(0, dim.height));
    getTableHeader().setReorderingAllowed(false);
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Applies because getColumnClass reports Boolean for column 0.
    setDefaultRenderer(Boolean.class, checkBoxRender);

    // Caps the checkbox column at its configured width of 50.
    getColumnModel().getColumn(RulesTableModel.COL_CHKBOX).setMaxWidth(RulesTableModel.columns[RulesTableModel.COL_CHKBOX].columnWidth);
    // Tid bit of customization
    getColumnModel().getColumn(RulesTableModel.COL_CHKBOX).setHeaderRenderer(createDefaultRenderer());
    getColumnModel().getColumn(RulesTableModel.COL_RULES).setHeaderRenderer(createDefaultRenderer());
  }

  /**
   * Copies the header's foreground and font each time a header cell is drawn, and uses the look
   * and feel's header border. A null value shows as empty text.
   */
  protected TableCellRenderer createDefaultRenderer() {
    DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table,
                     Object value, boolean isSelected, boolean hasFocus,
                     int row, int column) {
        if (table != null) {
          JTableHeader header = table.getTableHeader();
          if (header != null) {
            setForeground(header.getForeground());
            setFont(header.getFont());
          }
        }
        setText((value == null) ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
      }
    };

    label.setHorizontalAlignment(SwingConstants.LEFT);
    return label;
  }

  public Class getColumnClass(int column) {
    // The model does not declare column classes, so the table supplies them. Because reordering is
    // disabled, view column 0 is always the checkbox column.
    if (column == 0) return Boolean.class;
    return String.class;
  }
  
  class CheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {
    public CheckBoxTableCellRenderer() {
      setOpaque(true);
      setHorizontalAlignment(SwingConstants.CENTER);
    }
    public Component getTableCellRendererComponent(JTable table, Object value,
             boolean isSelected, boolean hasFocus, int row, int column) {

      // The model returns a Boolean for valid rows of this column, and it is unboxed here.
      setSelected((Boolean)value);
      // Colours follow the selection state so a selected row stays highlighted across both cells.
      setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
      return this;
    }
  }
}
