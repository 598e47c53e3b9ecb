package com.oblato.adminui.util;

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

/**
 * Rules table with an enabled checkbox in column 0 and the rule name in column 1.
 */
public class RulesTable extends JTable
{
  private RulesTableModel tableModel;
    
  public RulesTable(ArrayList rules)
  {
    super();

    tableModel = new RulesTableModel(rules);
    
    CheckBoxTableCellRenderer tableRenderer = new CheckBoxTableCellRenderer();

    setModel(tableModel);
    setShowGrid(false);
    Dimension d = getIntercellSpacing();
    // Removes the horizontal gap between cells but keeps the vertical spacing.
    setIntercellSpacing(new Dimension(0, d.height));
    
    JTableHeader header = getTableHeader();
    header.setReorderingAllowed(false);
    
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Applies to column 0 because getColumnClass below returns Boolean there, and JTable picks
    // default renderers by that class.
    setDefaultRenderer(Boolean.class, tableRenderer);
  
    // limit the width of the checkbox column to the width configured for it
    getColumnModel().getColumn(0).setMaxWidth(RulesTableModel.columns[0].columnWidth);  // width of header
    
    // set the header renderers to be left-aligned within the header column
    getColumnModel().getColumn(0).setHeaderRenderer(createDefaultRenderer());
    // Both headers are replaced because header reordering is off and the columns are fixed.
    getColumnModel().getColumn(1).setHeaderRenderer(createDefaultRenderer());
  }

  // This method builds a renderer that left-aligns the text in the column header
  protected TableCellRenderer createDefaultRenderer()
  {
    DefaultTableCellRenderer label = new DefaultTableCellRenderer() 
    {
      public Component getTableCellRendererComponent(
                             JTable table, Object value, boolean isSelected,
                             boolean hasFocus, int row, int column) 
      {
        // The table may be null. Header colors and font are used only when a header exists.
        Component aComponent = (null != table ? table.getTableHeader() : null);

        if (aComponent != null)
        {
          setForeground(table.getTableHeader().getForeground());
          setFont(table.getTableHeader().getFont());
        }

        setText((value ==null) ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
      }
    };
    
    label.setHorizontalAlignment(SwingConstants.LEFT);
    return label;
  }

  /**
   * Return the class of the column's contents.
   */
  public Class getColumnClass(int col)
  {
    // this method is needed for the checkbox column to show the
    // checkbox not the string "True" or "False"
    if (col == 0)
      return java.lang.Boolean.class;
    else 
      return java.lang.String.class;
    
  }

  // This class extends JCheckBox to do the renderings
  class CheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer
  {
    public CheckBoxTableCellRenderer()
    {
      super();
      // Must be opaque, or the selection background set per cell would not be painted.
      setOpaque(true);
      setHorizontalAlignment(SwingConstants.CENTER);
    }
    
    public Component getTableCellRendererComponent
                        (JTable table, Object value, boolean selected, boolean hasFocus, int row, int col) 
    {
      // The value must be a Boolean; null or any other type throws. The model supplies a Boolean
      // for column 0.
      Boolean b = (Boolean)value;
      setSelected(b.booleanValue());
      
      setBackground(selected ? table.getSelectionBackground() : table.getBackground());
      setForeground(selected ? table.getSelectionForeground() : table.getForeground());
  
      return this;
    }
      
  }
}
