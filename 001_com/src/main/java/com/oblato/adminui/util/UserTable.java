/*
 * Swing table that lists users from a UserTableModel, which holds only a window of rows and
 * fetches more on demand. The constructor builds the model, gives each column its own left-aligned
 * header renderer, and adds a header mouse listener. Clicking a header asks the model to flip or
 * switch its sort column and updates every header's sort icon. It then refetches the current
 * window in the new order, fires a full table-changed event and repaints. Clicks on the message
 * count column are ignored.
 */
package com.oblato.adminui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class UserTable extends JTable {

  private UserTableModel tableModel = null;

  public UserTable(ArrayList userList,AdminUIMediator mediator) {
    tableModel = new UserTableModel(userList,mediator);

    setModel(tableModel);

    // Removes horizontal gaps between cells while keeping the existing vertical spacing.
    Dimension spacing = getIntercellSpacing();
    setIntercellSpacing(new Dimension(0, spacing.height));
    setShowGrid(false);
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // Each column gets its own renderer instance, so each header label keeps its own sort icon.
    for (int k = 0; k < getColumnModel().getColumnCount(); k++) {
      getColumnModel().getColumn(k).setHeaderRenderer(createDefaultRenderer());
    }

    getTableHeader().setReorderingAllowed(false);
    getTableHeader().addMouseListener(new ColumnListener());
  }

  //Don't let the table resize below the visible area. Leave the empty space blank
  public boolean getScrollableTracksViewportHeight() {
    // True only while the rows are shorter than the parent, so the table stretches to fill the
    // viewport; this assumes the table already has a parent.
    return getPreferredSize().height < getParent().getHeight();
  }


  public UserTableModel getUserModel(){
    return tableModel;
  }
  
  public void setUserCount(int count){
  	tableModel.setUserCount(count);
  }

  protected TableCellRenderer createDefaultRenderer() {

    DefaultTableCellRenderer label = new DefaultTableCellRenderer() {

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                     boolean hasFocus, int row, int column) {
        if (table != null) {
          JTableHeader header = table.getTableHeader();
          if (header != null) {
            setForeground(header.getForeground());
            setFont(header.getFont());
          }
          // Only column 0 reloads its icon from the model on each render; other headers keep
          // whatever icon the click handler last set on their label.
          if (column == 0) {
            setIcon(tableModel.getColumnIcon(column));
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

  /**
   * Every column reports String, so the Integer count cells are drawn by the plain text renderer
   * rather than JTable's number renderer.
   */
  public Class getColumnClass(int c) {
    return String.class;
  }

  class ColumnListener extends MouseAdapter {

    public void mouseClicked(MouseEvent e) {
      TableColumnModel colModel = getColumnModel();
      int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
      // Converts the clicked view position to a model column before comparing it with the model's
      // column constants.
      int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

      //Ignore clicks on the message count column
      if (modelIndex < 0 || modelIndex == UserTableModel.COL_COUNT) {
        return;
      } else {
        // Clicking the same column flips the direction, while a new column keeps the current
        // direction (see setSortColumn).
        tableModel.setSortColumn(modelIndex);
      }

      for (int i = 0; i < tableModel.getColumnCount(); i++) {
        TableColumn column = colModel.getColumn(i);
        int index = column.getModelIndex();
        // The cast relies on every header renderer having been set in the constructor from
        // createDefaultRenderer, which returns a JLabel subclass.
        JLabel header = (JLabel) column.getHeaderRenderer();
        header.setIcon(tableModel.getColumnIcon(index));
      }
      getTableHeader().repaint();
      // sortData refetches the window but fires no event itself, so the tableChanged call that
      // follows is what redraws the rows.
      tableModel.sortData();
      tableChanged(new TableModelEvent(tableModel));
      repaint();
    }

  }

}
