/*
 * A Swing property pane that lets the user pick which member interfaces take part in the Multi-WAN
 * routing table and reorder them. The constructor copies the caller's entries into a working list
 * of clones. A two-column table (include flag, interface label) is backed by that list, and a
 * mouse listener flips the include flag because no cell is editable. ok() checks that at least one
 * entry is included, then refills the caller's list from the clones in their current order. The
 * static initializer sets default strings, overrides them from the resource bundle, and only then
 * parses the fixed pane size.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * UI for selecting interfaces for the Multi-WAN routing table.
 */
public class MultiWanRoutingTablePropPane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(MultiWanRoutingTablePropPane.class);

  final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
  static ResourceBundle res;

  static private String width;

  static private String height;

  static private String columnInclude;

  static private String columnInterface;

  static private String descr;

  static private String invalidStateMsg;

  static private String selectTwoIntMsg;

  /**
   * Parsed in the static block from the width and height strings, so the default "320" gives 320.
   */
  private static final int WIDTH;

  private static final int HEIGHT;

  /**
   * Copied from the static columnInclude when each instance is built, after the static block has
   * run, so it holds the localized text if one was found.
   */
  private final String COLUMN_INCLUDE = columnInclude;

  private final String COLUMN_INTERFACE = columnInterface;

  /**
   * Index 0 is the include column, pinned at 55 pixels (preferred, minimum and maximum). Index 1
   * is the interface column, which gets only a preferred width of 150.
   */
  private static int[] columnWidths = new int[] { 55, 150 };

  private static final String DESCR;

  private IPropertyManager propManager;

  /**
   * The caller's list. It is only cleared and refilled by a successful ok().
   */
  private ArrayList rowEntries;

  /**
   * Working copies that the table displays, toggles and reorders.
   */
  private ArrayList clonedRowEntries;

  static {
    // Defaults are set first, so every string has a value even if the bundle or a key is missing.
    // initLocalization then replaces only the keys it finds.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }

    // These run outside the try, so a non-numeric width or height string makes parseInt throw
    // during class initialization.
    WIDTH = Integer.parseInt(width);
    HEIGHT = Integer.parseInt(height);
    DESCR = descr;
  }

  JPanel pnlRoot = new JPanel();

  BorderLayout borderLayout1 = new BorderLayout();

  Border border1;

  BorderLayout borderLayout2 = new BorderLayout();

  JLabel lblDescr = new JLabel();

  Border border2;

  JPanel pnlMain = new JPanel();

  BorderLayout borderLayout3 = new BorderLayout();

  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();

  JPanel jPanel4 = new JPanel();

  JScrollPane scpTable = new JScrollPane();

  JTable tblMain = new JTable();

  JPanel pnlTable = new JPanel();

  BorderLayout borderLayout4 = new BorderLayout();

  /**
   * Constructor.
   */
  public MultiWanRoutingTablePropPane(IPropertyManager propManager, ArrayList rowEntries) {
    // initData must fill clonedRowEntries before initialize installs the model whose getRowCount
    // reads that list. Any Throwable is logged and leaves the pane partly built.
    try {
      this.propManager = propManager;
      this.rowEntries = rowEntries;
      initData();

      jbInit();
      initialize();

      populateValues();

      initializeState(); //fire content status
      setPreferredSize(new Dimension(WIDTH, HEIGHT));
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private void initData() {
    clonedRowEntries = new ArrayList();

    Iterator iter = rowEntries.iterator();

    //if load-balance entries exist, do not preselect the interfaces.
    GlobalLoadBalanceObj[] loadBalanceLst = (GlobalLoadBalanceObj[]) ((VPMPropertyManager) propManager)
        .getPropList("load-balance");
    // True only when the property manager returns a non-empty "load-balance" array. The cast above
    // requires propManager to be a VPMPropertyManager.
    boolean hasLoadBalance = (loadBalanceLst == null || loadBalanceLst.length <= 0) ? false : true;

    while (iter.hasNext()) {
      MultiWanSettingUI.MembEntryWrapper entry = (MultiWanSettingUI.MembEntryWrapper) iter.next();
      // Each entry is preselected only when no load-balance entry exists and firstTime is still
      // set. The original entry is marked before it is cloned.
      if (!hasLoadBalance && firstTime) {
        entry.setSelected(true);
      }
      // From here on, the table reads and writes these clones rather than the caller's entries.
      clonedRowEntries.add(entry.clone());
    }

    // Cleared after the first pass. Because the flag is static, later panes in the same class load
    // never preselect.
    firstTime = false;
  }

  public Object getUserObject() {
    return null;
  }

  /**
   * Shared by every instance of the pane.
   */
  private static boolean firstTime = true;

  private void jbInit() throws Exception {
    lblDescr.setText(DESCR);

    scpTable.getViewport().add(tblMain, null);

    JPanel p = new JPanel(new BorderLayout(5, 5));

    p.add(scpTable, BorderLayout.CENTER);

    this.setLayout(new BorderLayout(5, 5));

    this.add(lblDescr, BorderLayout.NORTH);

    this.add(p, BorderLayout.CENTER);
  }

  private void initialize() {
    scpTable.getViewport().setBackground(Color.white);

    tblMain.setRowSelectionAllowed(true);
    // Single selection lets the up and down handlers act on the one row that getSelectedRow
    // returns.
    tblMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    tblMain.setShowGrid(false);
    tblMain.setIntercellSpacing(new Dimension(0, 0));

    //set up columns
    tblMain.setModel(new MyTableModel());

    //resize header
    {
      // The cast relies on the header's default renderer being a JLabel. The header height is set
      // to one pixel more than the row height.
      JLabel lbl = (JLabel) tblMain.getTableHeader().getDefaultRenderer();
      lbl.setPreferredSize(new Dimension(0, tblMain.getRowHeight() + 1));
    }

    //assign max, min width for include column
    for (int i = 0; i < columnWidths.length; i++) {
      if (i == 0) {
        //for "include" column
        TableColumn column = tblMain.getColumnModel().getColumn(i);
        column.setPreferredWidth(columnWidths[i]);
        column.setMaxWidth(columnWidths[i]);
        column.setMinWidth(columnWidths[i]);
      } else
        tblMain.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
    }

    // Only the interface column gets this renderer, which greys out labels of rows that are not
    // included.
    tblMain.getColumnModel().getColumn(1).setCellRenderer(new MyTableCellRenderer());

    // isCellEditable always returns false, so toggling happens here instead. When the pressed cell
    // holds a Boolean (only column 0 does), its negation is written back through setValueAt. For
    // example, pressing an unchecked row 2 reads false and stores true.
    tblMain.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());

        Object valObj = table.getValueAt(row, col);

        if (valObj != null && valObj instanceof Boolean) {
          boolean val = !((Boolean) valObj).booleanValue();
          table.setValueAt(new Boolean(val), row, col);
          tblMain.repaint();
          tblMain.revalidate();
        }
      }

    });

    tblMain.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {

      }

      public void mouseClicked(MouseEvent event) {
        try {
          if (event.getClickCount() == 2) {
            ;
          }
        } catch (Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }
      }

    });

  }

  private void initializeState() {
    // getContentState always returns true, so valid content is always reported.
    fireContentStatus(this.getContentState());
  }

  private void populateValues() {

  }

  private void syncValues() {

  }

  public boolean getContentState() {

    return true;
  }

  /**
   * Returns 0 on success and 1 when validation fails or anything throws. The second case also
   * shows an error dialog.
   */
  public int ok() {
    try {

      {
        //validate user inputs
        if (!validateValues()) {
          return 1;
        } else
          syncValues();
      }

      //sync value
      {
        // The list is cleared in place, so holders of the same list reference see the new
        // selection and order.
        rowEntries.clear();

        Iterator iter = clonedRowEntries.iterator();

        while (iter.hasNext()) {
          rowEntries.add(iter.next());
        }
      }

      return 0;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), t);

      return 1;
    }
  }

  /**
   * The count check rejects only a state where no entry is included, so one selected entry passes.
   */
  private boolean validateValues() {
    {
      //count for "include"
      int count = 0;
      for (Iterator i = clonedRowEntries.iterator(); i.hasNext();) {
        MultiWanSettingUI.MembEntryWrapper entry = (MultiWanSettingUI.MembEntryWrapper) i.next();
        if (entry.isSelected())
          count++;
      }

      //at least one
      if (count < 1) {
        String msg = selectTwoIntMsg;
        UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

        return false;
      }
    }

    {
      // getContentState always returns true, so this branch is never taken.
      if (!this.getContentState()) {
        UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);

        return false;
      }
    }

    return true;
  }

  /**
   * Moves the selected entry one row up and keeps it selected. With selRow 2, the entry is removed
   * and inserted at index 1, and row 1 is selected. It does nothing when no row is selected or
   * when the top row is selected.
   */
  void btnUp_actionPerformed(ActionEvent e) {
    try {
      int selRow = tblMain.getSelectedRow();
      if (selRow == -1)
        return;

      MultiWanSettingUI.MembEntryWrapper selEntry = (MultiWanSettingUI.MembEntryWrapper) clonedRowEntries.get(selRow);
      if (selEntry == null)
        return;

      if (selRow == 0)
        return;

      int newSelRow = selRow - 1;

      synchronized (clonedRowEntries) {
        clonedRowEntries.remove(selRow);
        clonedRowEntries.add(newSelRow, selEntry);
      }

      tblMain.setRowSelectionInterval(newSelRow, newSelRow);
      tblMain.revalidate();
      tblMain.repaint();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Mirror of btnUp_actionPerformed. With selRow 1 in a three-row list, the entry moves to index
   * 2. The last row stays put.
   */
  void btnDown_actionPerformed(ActionEvent e) {
    try {
      int selRow = tblMain.getSelectedRow();
      if (selRow == -1)
        return;

      MultiWanSettingUI.MembEntryWrapper selEntry = (MultiWanSettingUI.MembEntryWrapper) clonedRowEntries.get(selRow);
      if (selEntry == null)
        return;

      if (selRow == clonedRowEntries.size() - 1)
        return;

      int newSelRow = selRow + 1;
      synchronized (clonedRowEntries) {
        clonedRowEntries.remove(selRow);
        clonedRowEntries.add(newSelRow, selEntry);
      }

      tblMain.setRowSelectionInterval(newSelRow, newSelRow);
      tblMain.revalidate();
      tblMain.repaint();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private class MyTableModel extends AbstractTableModel {
    /**
     * Built from the outer instance's localized column names when the model is created.
     */
    private String[] columnNames = new String[] { COLUMN_INCLUDE, COLUMN_INTERFACE };

    public String getColumnName(int column) {
      {
        if (column < 0)
          return "";
        if (column >= columnNames.length)
          return "";
      }

      return columnNames[column];
    }

    public int getColumnCount() {
      return this.columnNames.length;
    }

    public int getRowCount() {
      return clonedRowEntries.size();
    }

    public synchronized Object getValueAt(int row, int column) {
      {
        // Rows past the end of the list yield null rather than an index error.
        if (row >= clonedRowEntries.size())
          return null;
      }

      MultiWanSettingUI.MembEntryWrapper entry = (MultiWanSettingUI.MembEntryWrapper) clonedRowEntries.get(row);

      if (column == 0) {
        // Returning a Boolean here is what lets the press listener recognise the include column.
        return new Boolean(entry.isSelected());
      } else if (column == 1) {
        return entry.getLabel();
      }

      return null;
    }

    public void setValueAt(Object aValue, int row, int column) {
      MultiWanSettingUI.MembEntryWrapper entry = (MultiWanSettingUI.MembEntryWrapper) clonedRowEntries.get(row);
      if (entry == null)
        return;

      if (column == 0) {
        // Only column 0 is writable; writes to other columns are ignored. The cell update is fired
        // so the checkbox repaints.
        entry.setSelected(((Boolean) aValue).booleanValue());

        this.fireTableCellUpdated(row, column);
      }
    }

    /**
     * The class is taken from row 0, so column 0 reports Boolean and JTable draws it with its
     * checkbox renderer.
     */
    public Class getColumnClass(int columnIndex) {
      return getValueAt(0, columnIndex).getClass();
    }

    /**
     * The press listener edits the model directly, so the table never opens an editor.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false; //always false
    }
  }

  /**
   * Fallback values, used when the resource bundle or a key is missing.
   */
  private static void resourceDefaults() {
    width = "320";

    height = "250";

    columnInclude = "Include";

    columnInterface = "Interface";

    descr = "<html>Select interfaces for the Multi-WAN routing table configuration.</html>";

    invalidStateMsg = "Invalid state.";

    selectTwoIntMsg = "Please select at least one interface to participate in the Multi-WAN routing table configuration.";
  }

  /**
   * Each value is replaced only when its key resolves to a non-null string. A Throwable part-way
   * through keeps the values already set.
   */
  private static void initLocalization() {
    try {
      String s;

      s = LocalizeUtils.getResStr(res, "MultiWanRoutingTablePropPane.ui.width");
      if (s != null) {
        width = s;
      }

      s = LocalizeUtils.getResStr(res, "MultiWanRoutingTablePropPane.ui.height");
      if (s != null) {
        height = s;
      }

      s = LocalizeUtils.getResStr(res, "ui.columnInclude");
      if (s != null) {
        columnInclude = s;
      }

      s = LocalizeUtils.getResStr(res, "ui.columnInterface");
      if (s != null) {
        columnInterface = s;
      }

      s = LocalizeUtils.getResStr(res, "MultiWanRoutingTablePropPane.ui.descr");
      if (s != null) {
        descr = s;
      }

      s = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
      if (s != null) {
        invalidStateMsg = s;
      }

      s = LocalizeUtils.getResStr(res, "MultiWanRoutingTablePropPane.msg.selectTwoIntMsg");
      if (s != null) {
        selectTwoIntMsg = s;
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private class MyTableCellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
      // Passes false for hasFocus, so the focused cell is drawn without a focus border.
      Component comp = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

      //disable rows whose interface is not included
      {
        // The bound check guards against row indexes beyond the working list. An included row is
        // re-enabled explicitly because the renderer component is reused across rows.
        if (row < clonedRowEntries.size()) {
          MultiWanSettingUI.MembEntryWrapper entry = (MultiWanSettingUI.MembEntryWrapper) clonedRowEntries.get(row);
          if (entry != null && !entry.isSelected()) {
            comp.setEnabled(false);
          } else
            comp.setEnabled(true);
        }
      }

      return comp;
    }

  }

}
