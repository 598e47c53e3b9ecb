/*
 * Shows a pane where the user picks which interfaces take part in a multi-WAN failover setup and
 * sets their order. The constructor clones each caller-supplied entry into a working list and
 * builds a two-column table (check box, label) over that list. Move Up and Move Down buttons
 * reorder the working list. Checking and reordering touch only the clones; ok() requires at least
 * two checked entries, then refills the caller's list with the clones in their new order. Text and
 * sizes start from built-in defaults, which a resource bundle overrides once in the static
 * initializer.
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
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class MultiWanFailoverPropPane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(MultiWanFailoverPropPane.class);

  // localization
  static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
  static ResourceBundle res = null;
  /**
   * These static texts and sizes first take resourceDefaults' values, then initLocalization
   * overwrites each one whose bundle key resolves to non-null.
   */
  private static String width;
  private static String height;
  private static String columnInclude;
  private static String columnInterface;
  private static String descr;
  private static String invalidStateMsg;
  private static String btnUpText;
  private static char btnUpMnemonic;
  private static char btnDownMnemonic;
  private static String btnDownText;
  private static String selectTwoIntMsg;

  /**
   * Parsed once from the width and height strings in the static block and used as the pane's
   * preferred size.
   */
  private final static int WIDTH;
  private final static int HEIGHT;
  /**
   * Copied per instance from the static strings, which the static block has already filled because
   * static initialization finishes before any constructor runs.
   */
  private final String COLUMN_INCLUDE = columnInclude;
  private final String COLUMN_INTERFACE = columnInterface;
  /**
   * Column 0 (check box) is fixed at 55 pixels; column 1 (label) prefers 150.
   */
  private static int[] columnWidths;
  private final static String DESCR;

  // objects
  private IPropertyManager propManager;
  /**
   * The caller's list, which is cleared and refilled only in ok(), so cancelling leaves it
   * untouched.
   */
  private ArrayList rowEntries;
  /**
   * Working copy of rowEntries; row i of the table is element i, and its order is the order
   * written back on ok().
   */
  private ArrayList clonedRowEntries;

  static {
    // Defaults are set before the bundle loads, so if loading or localizing throws, the fields
    // still hold usable values. The parseInt calls sit outside the try, so a non-numeric width or
    // height from the bundle fails class initialization.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable exc) {
      logger.error(exc.getMessage(), exc);
    }

    WIDTH = Integer.parseInt(width);
    HEIGHT = Integer.parseInt(height);
    columnWidths = new int[] {55, 150};
    DESCR = descr;
  }
  
  /**
   * @param propManager
   * @param rowEntries
   */
  public MultiWanFailoverPropPane(IPropertyManager propManager, ArrayList rowEntries) {
    try {
      this.propManager = propManager;
      this.rowEntries = rowEntries;
      
      // initData must run before initialize(), because the table model reads clonedRowEntries for
      // its row count and column classes.
      initData();
      jbInit();
      initialize();
      populateValues();
      initializeState();
      this.setPreferredSize(new Dimension(WIDTH, HEIGHT));
    } catch (Throwable exc) {
      exc.printStackTrace();
      logger.error(exc.getMessage(), exc);
    }
  }

  private void initData() {
    clonedRowEntries = new ArrayList();
    Iterator itr = rowEntries.iterator();   
    // Assumes propManager is a VPMPropertyManager; any other type fails this cast and the
    // constructor's catch logs it. When no "load-balance" objects exist yet, there is no stored
    // configuration, so the entries may be pre-checked.
    GlobalLoadBalanceObj[] vpnProps = (GlobalLoadBalanceObj[])((VPMPropertyManager)propManager).getPropList("load-balance");
    boolean defaultTriggered = false;
    if (vpnProps != null && vpnProps.length > 0)
      defaultTriggered = true;
    while (itr.hasNext()) {
      // this code sets the default behavior -- 
      // once the interfaces' states are known and kept, we do not want to reset everytime
      MultiWanSettingUI.MembEntryWrapper item 
        = (MultiWanSettingUI.MembEntryWrapper) itr.next();
      // Pre-checks every entry only for the first pane built while no configuration exists;
      // firstTime is static, so later panes keep the states they are given.
      if (!defaultTriggered && firstTime) item.setSelected(true);
      
      // Clones are stored so that checking boxes in this pane does not change the caller's entries
      // before ok().
      clonedRowEntries.add((MultiWanSettingUI.MembEntryWrapper) item.clone());
    }
    firstTime = false;
  } 

  // interface implementation

  /**
   * This method returns the useObject of the property page.
   * At this time, there is no use object here.
   */
  public Object getUserObject() {
    return null;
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
  JButton btnUp = new JButton();
  JPanel jPanel4 = new JPanel();
  JScrollPane scpTable = new JScrollPane();
  JButton btnDown = new JButton();
  JTable tblMain = new JTable();
  JPanel pnlTable = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  /**
   * @throws Exception
   */
  private void jbInit() throws Exception  {
    lblDescr.setText(DESCR);
    btnUp.setText(btnUpText);
    btnUp.addActionListener(new MultiWanFailoverPropPane_btnUp_actionAdapter(this));
    btnUp.setMargin(new Insets(1,7,1,7));
    btnUp.setMnemonic(btnUpMnemonic);
    btnDown.setMargin(new Insets(1,7,1,7));
    btnDown.setMnemonic(btnDownMnemonic);
    btnDown.setText(btnDownText);
    btnDown.addActionListener(new MultiWanFailoverPropPane_btnDown_actionAdapter(this));
    scpTable.getViewport().add(tblMain, null);
    // The 10x10 rigid area takes the first cell of the one-column grid, so the two buttons start
    // below the table's header row.
    Component c = Box.createRigidArea(new Dimension(10, 10));
    JPanel pnlButtons = new JPanel(new GridLayout(0, 1, 5, 5));
    pnlButtons.add(c);
    pnlButtons.add(btnUp);
    pnlButtons.add(btnDown);
    
    JPanel pnlButtonsWrapper = new JPanel(new BorderLayout());
    // NORTH keeps the button grid at its preferred height instead of stretching it down the
    // table's full height.
    pnlButtonsWrapper.add(pnlButtons, BorderLayout.NORTH);
    
    JPanel pnlTable = new JPanel(new BorderLayout(5, 5));
    pnlTable.add(scpTable, BorderLayout.CENTER);
    pnlTable.add(pnlButtonsWrapper, BorderLayout.EAST);
    
    this.setLayout(new BorderLayout(5, 8));
    this.add(lblDescr, BorderLayout.NORTH);
    this.add(pnlTable, BorderLayout.CENTER);
  }

  private void initialize() {
    // init table model
    scpTable.getViewport().setBackground(Color.white);
    tblMain.setRowSelectionAllowed(true);
    tblMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblMain.setShowGrid(false);
    tblMain.setIntercellSpacing(new Dimension(0, 0));
    
    TableModel tableModel = new MyTableModel();
    tblMain.setModel(tableModel);

    ((JLabel)tblMain.getTableHeader().getDefaultRenderer())
    .setPreferredSize(new Dimension(0, tblMain.getRowHeight() + 1));
    for (int i=0; i < columnWidths.length; i++) {
      // Only column 0 gets min, max and preferred widths equal to 55, so only column 1 grows when
      // the pane is resized.
      if (i == 0) {
        TableColumn col = tblMain.getColumnModel().getColumn(i);
        col.setPreferredWidth(columnWidths[i]);
        col.setMaxWidth(columnWidths[i]);
        col.setMinWidth(columnWidths[i]);
      }
      else
        tblMain.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
    }
    // The custom renderer is set on column 1 only; column 0 keeps JTable's default Boolean
    // check-box renderer, which getColumnClass selects.
    tblMain.getColumnModel().getColumn(1).setCellRenderer(new MyTableCellRenderer());
    
    // toggle the check box on a press in a Boolean cell
    tblMain.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // isCellEditable returns false, so check boxes are toggled here instead. A press on a
        // Boolean cell flips its value through setValueAt. A press on the label column gets a
        // String back and does nothing.
        JTable table =(JTable)e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());

        Object val = table.getValueAt(row, col);

        if (val != null && (val instanceof Boolean)){
          boolean b = !((Boolean)val).booleanValue();
          table.setValueAt(new Boolean(b), row, col);
          tblMain.repaint();
          tblMain.revalidate();
        }
      }
    });
    
    // update the button state on selection changes
    tblMain.addMouseListener(new MouseAdapter() {
      // Button state is refreshed after single clicks and after every mouse release, so it tracks
      // both selection changes and the toggles made in mousePressed.
      public void mouseClicked(MouseEvent e) {
        try {
          // single click
          if (e.getClickCount() == 2)
            return;
          else {
            guiComponentsState();
          }
        } catch (Throwable exc) {
          exc.printStackTrace();
          logger.error(exc.getMessage(), exc);
        }
      }
      
      public void mouseReleased(MouseEvent e) {
        guiComponentsState();
      }
    });
  }

  private void initializeState() {
    guiComponentsState();
    // Passes getContentState's result to fireContentStatus once, after the buttons have their
    // first state.
    fireContentStatus(getContentState());
  }
  
  private void populateValues() { 
  }
  
  private void syncValues() {
  }
  
  /**
   * Up and Down are enabled only when the selected row is checked. Up stays off on the first row
   * and Down stays off on the last. For example, with three rows and the checked row 2 selected,
   * Up is on and Down is off.
   */
  private void guiComponentsState() { 
    int row = tblMain.getSelectedRow();
    
    // disable/enable buttons
    if (row == -1) {
      btnUp.setEnabled(false);
      btnDown.setEnabled(false);
    }
    // set button state
    else {  // select an existing object
      MultiWanSettingUI.MembEntryWrapper networkWrapper = null;
      // getSelectedRow can be -1 or, after a list change, past the end; an out-of-range row leaves
      // networkWrapper null and both buttons off.
      if (row >= 0 && row < clonedRowEntries.size())
        networkWrapper = (MultiWanSettingUI.MembEntryWrapper) clonedRowEntries.get(row);
      
      boolean isChecked = false;
      if (networkWrapper != null && networkWrapper.isSelected())
        isChecked = true;
      
      if (isChecked) {
        btnUp.setEnabled(row != 0);
        if (row == clonedRowEntries.size() - 1)
          btnDown.setEnabled(false);
        else
          btnDown.setEnabled(true);
      }
      else {
        btnUp.setEnabled(false);
        btnDown.setEnabled(false);
      }
    }
  }
  
  public boolean getContentState() {
    return true;
  }
  
  /**
   * Shared by every instance of this class; initData sets it to false after the first pane is
   * built.
   */
  private static boolean firstTime = true;

  /**
   * Returns 1 when validation fails or anything throws, and 0 on success.
   */
  public int ok() {
    try {
      // validate and sync values:
      if (!validateValues())
        return 1;
      
      syncValues();   
  
      // synchronize between rowEntries and clonedRowEntries
      rowEntries.clear();
      Iterator itr = clonedRowEntries.iterator();
      while (itr.hasNext())
        rowEntries.add(itr.next());
     return 0;
    } catch (Throwable exc) {
      exc.printStackTrace();
      logger.error(exc.getMessage(), exc);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), exc);
      return 1;
    }
  }

  /**
   * Counts checked entries; with three interfaces and only one checked, count is 1, so the error
   * dialog shows and ok() returns 1.
   */
  private boolean validateValues() {
    int count = 0;
    Iterator itr = clonedRowEntries.iterator(); 
    while (itr.hasNext()) {
      MultiWanSettingUI.MembEntryWrapper item 
        = (MultiWanSettingUI.MembEntryWrapper) itr.next();
      if (item.isSelected())
        count++;
    }    
    if (count <= 1) {
      String message = selectTwoIntMsg;
      UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }
    // Checked only after the selection-count rule passes, so a pane with too few interfaces shows
    // just the count message.
    if (!getContentState()) {
      UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }
      
    return true;
  }
  
  /**
   * @param e
   */
  void btnUp_actionPerformed(ActionEvent e) {
    try {
      // use selected row as index and remove the selected
      // unit and then add in selected-1
      
      int row = tblMain.getSelectedRow();
      if (row == -1)
        return;
        
      MultiWanSettingUI.MembEntryWrapper item 
        = (MultiWanSettingUI.MembEntryWrapper) clonedRowEntries.get(row);
      
      if (item == null)
        return;
      
      // Row 0 has no predecessor; removing it and inserting at index -1 would throw.
      if (row == 0)  // the first element, just leave it at 0
        return; 
      
      // Remove-then-insert moves the item one place up. For [A,B,C] with row 2 selected, removing
      // C gives [A,B], and inserting at 1 gives [A,C,B] with row 1 selected.
      int newIdx = row - 1;
      synchronized (clonedRowEntries) {
        clonedRowEntries.remove(row);
        clonedRowEntries.add(newIdx, item);
      }
      
      // select the new row
      tblMain.setRowSelectionInterval(newIdx, newIdx);
      tblMain.revalidate();
      tblMain.repaint();
      guiComponentsState();
    } catch (Throwable exc) {
      exc.printStackTrace();
      logger.error(exc.getMessage(), exc);
    }
  }

  /**
   * @param e
   */
  void btnDown_actionPerformed(ActionEvent e) {
    try {
      // use selected row as index and remove the selected
      // unit and then add in selected+1
      
      int row = tblMain.getSelectedRow();
      if (row == -1)
        return;
        
      MultiWanSettingUI.MembEntryWrapper item 
        = (MultiWanSettingUI.MembEntryWrapper) clonedRowEntries.get(row);
      if (item == null)
        return;
      
      // For the last row, inserting at row+1 after removal would exceed the list size and throw.
      if (row == clonedRowEntries.size()-1)  // the last element, just leave it in place
        return; 
      
      // After removal, index row+1 falls just past the former next element. For [A,B,C] with row
      // 0, removing A gives [B,C], and inserting at 1 gives [B,A,C].
      int newIdx = row + 1;
      synchronized (clonedRowEntries) {
        clonedRowEntries.remove(row);
        clonedRowEntries.add(newIdx, item);
      }
      
      // select the new row
      tblMain.setRowSelectionInterval(newIdx, newIdx);
      tblMain.revalidate();
      tblMain.repaint();
      guiComponentsState();
    } catch (Throwable exc) {
      exc.printStackTrace();
      logger.error(exc.getMessage(), exc);
    }
  }
  
  /**
   * Built-in English values are used for any key the bundle lacks or when the bundle cannot load.
   */
  private static void resourceDefaults() {

    width = "320";
    height = "250";
    columnInclude = "Include";
    columnInterface = "Interface";
    descr = "<html>" +"Select interfaces for the Multi-WAN failover configuration. Use the <b>" +"Move Up"+"</b> and <b>"+"Move Down</b> buttons to change the order."+"</html>";
    invalidStateMsg = "Invalid state.";
    btnUpText = "Move Up";
    btnUpMnemonic = 'U';
    btnDownMnemonic = 'D';
    btnDownText = "Move Down";
    selectTwoIntMsg = "Please select at least two interfaces to participate in the Multi-WAN failover configuration.";
  }

  private static void initLocalization() {
    // Keys are read in order. If one throws, the catch skips all later keys, and those fields keep
    // their defaults.
    try {
      String payload = LocalizeUtils.getResStr(res, "MultiWanFailoverPropPane.ui.width");
      if(payload != null) {
        width = payload;
      }
      payload = LocalizeUtils.getResStr(res, "MultiWanFailoverPropPane.ui.height");
      if(payload != null) {
        height = payload;
      }
      payload = LocalizeUtils.getResStr(res, "ui.columnInclude");
      if(payload != null) {
        columnInclude = payload;
      }
      payload = LocalizeUtils.getResStr(res, "ui.columnInterface");
      if(payload != null) {
        columnInterface = payload;
      }
      payload = LocalizeUtils.getResStr(res, "MultiWanFailoverPropPane.ui.descr");
      if(payload != null) {
        descr = payload;
      }
      payload = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
      if(payload != null) {
        invalidStateMsg = payload;
      }
      payload = LocalizeUtils.getResStr(res, "ui.btnUpMnemonic");
      if(payload != null) {
        // A mnemonic uses only the first character of its bundle value.
        btnUpMnemonic = payload.charAt(0);
      }
      payload = LocalizeUtils.getResStr(res, "ui.btnDownMnemonic");
      if(payload != null) {
        btnDownMnemonic = payload.charAt(0);
      }
      payload = LocalizeUtils.getResStr(res, "ui.btnUpText");
      if(payload != null) {
        btnUpText = payload;
      }
      payload = LocalizeUtils.getResStr(res, "ui.btnDownText");
      if(payload != null) {
        btnDownText = payload;
      }
      payload = LocalizeUtils.getResStr(res, "MultiWanFailoverPropPane.msg.selectTwoIntMsg");
      if(payload != null) {
        selectTwoIntMsg = payload;
      }
     
    } catch (Throwable exc){
      exc.printStackTrace();
      logger.error(exc.getMessage(), exc);
    }
  }
  
  private class MyTableModel extends AbstractTableModel {

    private String[] columnNames = { COLUMN_INCLUDE, COLUMN_INTERFACE };

    public MyTableModel() {}

    /**
     * @param col
     */
    public String getColumnName(int col) {
      // Out-of-range column indexes give an empty header instead of an array index exception.
      if (col < 0)
        return "";
      if (col >= columnNames.length)
        return "";
      return columnNames[col];
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public int getRowCount() {
      return clonedRowEntries.size();
    }

    /**
     * @param rowIndex
     * @param columnIndex
     */
    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
      // Rows past the end give null, which the mouse listener treats as non-Boolean.
      if (rowIndex >= clonedRowEntries.size())
        return null;

      MultiWanSettingUI.MembEntryWrapper item 
        = (MultiWanSettingUI.MembEntryWrapper) clonedRowEntries.get(rowIndex);

      // Column 0 wraps the check state in a Boolean so that JTable draws a check box; column 1
      // shows the entry's label.
      if (columnIndex == 0)
        return new Boolean(item.isSelected());
        
      if (columnIndex == 1)
        return item.getLabel();
      
      return null;
    }

    /**
     * @param aValue
     * @param rowIndex
     * @param columnIndex
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      MultiWanSettingUI.MembEntryWrapper item 
        = (MultiWanSettingUI.MembEntryWrapper) clonedRowEntries.get(rowIndex);
      if (item == null)
        return;

      // Only column 0 can be changed; writes to the label column are ignored. The cell update
      // event triggers the check box's repaint.
      if (columnIndex == 0) {
        item.setSelected(((Boolean)aValue).booleanValue());
        this.fireTableCellUpdated(rowIndex, columnIndex);
      }
     }   

    /**
     * @param columnIndex
     */
    public Class getColumnClass(int columnIndex) {
      // The class is read from row 0's value: Boolean for column 0 and the label's class for
      // column 1. This needs at least one entry, since an empty list returns null here.
      return getValueAt(0, columnIndex).getClass();
    }
    
    /**
     * @param rowIndex
     * @param columnIndex
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
    }
  }  // end of table model
  
  /**
   * custom table cell renderer to manage rendering
   * 
   */
  private class MyTableCellRenderer extends DefaultTableCellRenderer {
    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                               boolean isSelected, boolean hasFocus,
                                               int row, int column) {
      // Always passes false for hasFocus, so the focused label cell gets no focus border.
      Component cell = super.getTableCellRendererComponent(table, value,
          isSelected, false, row, column);
      
      if (row < clonedRowEntries.size()) {
        // disable the row component if the interface is not used
        MultiWanSettingUI.MembEntryWrapper 
          item = (MultiWanSettingUI.MembEntryWrapper) clonedRowEntries.get(row);
        // Labels of unchecked interfaces are drawn disabled (greyed), so the label column mirrors
        // the check box next to it.
        if (item != null && (!item.isSelected()))
          cell.setEnabled(false);
        else
          cell.setEnabled(true);
      }  // end of if 
      return cell;
    }
  }  // end of MyTableCellRenderer

} // end of class
