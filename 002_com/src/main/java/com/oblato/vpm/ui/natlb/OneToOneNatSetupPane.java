package com.oblato.vpm.ui.natlb;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Panel to setup the 1-to-1 NAT rules
 */
public class OneToOneNatSetupPane extends AbstractPropPane
{
  static Logger logger = Logger.getLogger (OneToOneNatSetupPane.class);
  static final String resourceFile = "com.oblato.vpm.ui.natlb.Resource";
  /**
   * Stays null if loading the bundle fails; the labels then keep the English defaults.
   */
  static ResourceBundle res = null;

  // localized resources
  private static String txtAreaPane = null;
  private static String addBtn = null;
  private static String editBtn = null;
  private static String viewBtn = null;
  private static String removeBtn = null;
  private static String wantToRemoveMsg = null;
  private static String confirmDialogTitle = null;
  private static String colInterface = null;
  private static String colHosts = null;
  private static String colNATBase = null;
  private static String colRealBase = null;



  /**
   * Entries exactly as they were loaded; ok() deletes these from the property manager before it
   * writes the working list.
   */
  private IPropertyManager propManager;
  private ArrayList cacheOneToOneEntriesList;
  /**
   * Working copy shown by the table, and grown, edited and shrunk by the handlers below.
   */
  private ArrayList clonedOneToOneEntriesList;
  /**
   * initData always sets this to true, so isOneToOneNatEnabled always reports true once
   * construction has reached initData.
   */
  private boolean oneToOneNatEnabled;

  /**
   * Address groups queued by removals and deleted in ok(). Duplicates are not filtered, so a group
   * named by two removed entries is queued twice.
   */
  private Vector removeAddressList = new Vector();

  // GUI components
  private JTable tblNat;
  private JButton btnAdd;
  private JButton btnEdit;
  private JButton btnRemove;
  /**
   * setGUIEnabled sets this to true whatever value it is given. Once it is true, Add and Remove
   * stay disabled, Delete is ignored and the edit dialog works on a clone.
   */
  private boolean viewOnly = false;

  /**
   * COLUMN_NO_HOSTS is also used by NatTable to find the hosts column by its header text, so it
   * must equal that column's name.
   */
  private static String COLUMN_INTERFACE = null;
  private static String COLUMN_NO_HOSTS = null;
  private static String COLUMN_NAT_BASE = null;
  private static String COLUMN_REAL_BASE = null;

  // Column names
  private static String[] columnNames = null;

  // Column widths
  private static int[] columnWidths = null;

  /**
   * Defaults are set before the bundle is loaded, so a missing bundle or key leaves the English
   * label. The column arrays are built after the catch, so they exist even when loading fails. For
   * example, with no bundle the headers are Interface, # of Hosts, NAT Base and Real Base.
   */
  static
  {
    try
    {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable t)
    {
      logger.error(t.getMessage(), t);
    }
    COLUMN_INTERFACE = colInterface;
    COLUMN_NO_HOSTS = colHosts;
    COLUMN_NAT_BASE = colNATBase;
    COLUMN_REAL_BASE = colRealBase;
    columnNames = new String[] {COLUMN_INTERFACE, COLUMN_NO_HOSTS, COLUMN_NAT_BASE, COLUMN_REAL_BASE};
    columnWidths = new int[] { 70, 55, 100, 100 };
  }

  /**
   * The order matters: initData must fill the working list before jbInit builds the table whose
   * model reads it, and initialize hooks listeners onto that table. Any throwable is logged and
   * swallowed, which can leave the pane partly built.
   */
  public OneToOneNatSetupPane (IPropertyManager propManager)
  {
    try
    {
      this.propManager = propManager;
      initData();
      jbInit();
      initialize();
      populateValues();
      initializeState();
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * These three settings are overwritten by the next guiComponentsState call, which recomputes the
   * buttons from the selection and viewOnly. Relabeling Edit as View marks read-only use.
   */
  public void setGUIEnabled (boolean enabled)
  {
    btnAdd.setEnabled(enabled);
    btnRemove.setEnabled(enabled);
    btnEdit.setEnabled(enabled);
    btnEdit.setText(viewBtn);
    viewOnly = true;
  }

  public boolean isOneToOneNatEnabled()
  {
    return oneToOneNatEnabled;
  }

  /**
   * An empty rule array gives two empty lists. A null one throws on length, and the constructor's
   * catch logs it.
   */
  private void initData()
  {
    GlobalSettingsObj globalSettingsObj = (GlobalSettingsObj) propManager.getProp("global-settings", "");
    oneToOneNatEnabled = true;

    // Store the original entries
    OneToOneRuleEntryObj[] rulesObj = (OneToOneRuleEntryObj[]) propManager.getPropList("one-to-one-nat-rule");
    cacheOneToOneEntriesList = new ArrayList();
    for (int i = 0; i < rulesObj.length; i++)
    {
      cacheOneToOneEntriesList.add(rulesObj[i]);
    }

    // UI will make changes to the cloned list
    clonedOneToOneEntriesList = new ArrayList();
    for (Iterator it = cacheOneToOneEntriesList.iterator(); it.hasNext();)
    {
      OneToOneRuleEntryObj origObj = (OneToOneRuleEntryObj) it.next();
      // The table and dialogs work on these clones, while ok() deletes the originals held in the
      // cache list.
      OneToOneRuleEntryObj clonedObj = (OneToOneRuleEntryObj) origObj.clone();
      clonedOneToOneEntriesList.add(clonedObj);
    }
  }

  /**
   * Lays out the description text, the scrolling table and a right-aligned button row, top to
   * bottom.
   */
  private void jbInit() throws Exception
  {
    JTextArea txtArea;
    txtArea = new JTextArea();
    // Matching the panel background with editing off makes the wrapped text read like a label.
    txtArea.setBackground(this.getBackground());
    txtArea.setEditable(false);
    txtArea.setLineWrap(true);
    txtArea.setWrapStyleWord(true);
    txtArea.setText(txtAreaPane);

    // Setup table model
    NatTableModel natTblModel = new NatTableModel();
    tblNat = new NatTable(natTblModel);
    // Requests a viewport of 360 by 170 pixels.
    tblNat.setPreferredScrollableViewportSize(new Dimension(360, 170));

    // Table with scroll bar
    JScrollPane scrollPane = new JScrollPane(tblNat);
    scrollPane.getViewport().setBackground(Color.white);

    // Add, Edit, and Remove buttons
    JPanel btnPnl = new JPanel();
    btnAdd = new JButton(addBtn);
    btnAdd.setMargin(new Insets(1, 14, 1, 14));
    btnAdd.addActionListener(new ActionListener()
    {
      public void actionPerformed (ActionEvent e)
      {
        btnAdd_actionPerformed(e);
      }
    });

    btnEdit = new JButton(editBtn);
    btnEdit.setMargin(new Insets(1, 14, 1, 14));
    btnEdit.addActionListener(new ActionListener()
    {
      public void actionPerformed (ActionEvent e)
      {
        btnEdit_actionPerformed(e);
      }
    });

    btnRemove = new JButton(removeBtn);
    btnRemove.setMargin(new Insets(1, 8, 1, 8));
    btnRemove.addActionListener(new ActionListener()
    {
      public void actionPerformed (ActionEvent e)
      {
        btnRemove_actionPerformed(e);
      }
    });
    btnPnl.setLayout(new BoxLayout(btnPnl, BoxLayout.X_AXIS));
    // Leading glue pushes the three buttons to the right edge.
    btnPnl.add(Box.createHorizontalGlue());
    btnPnl.add(btnAdd);
    btnPnl.add(Box.createHorizontalStrut(5));
    btnPnl.add(btnEdit);
    btnPnl.add(Box.createHorizontalStrut(5));
    btnPnl.add(btnRemove);
    btnPnl.add(Box.createHorizontalStrut(5));

    // Setup main panel
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
    add(txtArea);
    add(Box.createVerticalStrut(5));
    add(scrollPane);
    add(Box.createVerticalStrut(5));
    add(btnPnl);

  }

  private void initialize()
  {
    // Delete runs the same confirmed removal as the Remove button. Tab fixes a selection and then
    // moves focus out of the table. keyReleased refreshes the buttons after arrow keys change the
    // row.
    tblNat.addKeyListener(new KeyAdapter()
    {
      public void keyPressed (KeyEvent e)
      {
        try
        {
          if (e.getKeyCode() == KeyEvent.VK_DELETE && viewOnly == false)
          {
            btnRemove_actionPerformed(null);
          }
          int keycode = e.getKeyCode();
          if (keycode == KeyEvent.VK_TAB)
          {
            int selRow = tblNat.getSelectedRow();
            // Both no selection (-1) and the first row (0) select row 0. With an empty table,
            // setRowSelectionInterval throws and the catch below logs it.
            if (selRow <= 0)
            {
              tblNat.setRowSelectionInterval(0, 0);
            }
            else
            {
              tblNat.setRowSelectionInterval(selRow, selRow);
            }
            guiComponentsState();
            tblNat.transferFocus();
          }
        }
        catch (Throwable t)
        {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }
      }

      public void keyReleased (KeyEvent e)
      {
        guiComponentsState();
      }
    });
  }

  /**
   * Sets the buttons for the initial empty selection and reports the content state, which is
   * always true, through the inherited fireContentStatus.
   */
  private void initializeState()
  {
    guiComponentsState();
    fireContentStatus(getContentState());
  }

  private void populateValues()
  {
  }

  /**
   * Enables/disables the GUI components and decides what parts should be active based on the selected row
   */
  private void guiComponentsState()
  {
    boolean state = true;
    // Add depends only on viewOnly. Edit and Remove are corrected below from the selection.
    btnAdd.setEnabled(state && !viewOnly);
    btnEdit.setEnabled(state);
    btnRemove.setEnabled(state && !viewOnly);
    tblNat.getTableHeader().setReorderingAllowed(state);
    tblNat.getTableHeader().setResizingAllowed(state);
    tblNat.setEnabled(state);
    // If current state is disabled then don't worry about the selected index
    if (state == false)
    {
      return;
    }
    // For example, in view-only mode with row 2 selected: Add is off, Edit (labelled View) is on
    // and Remove is off. With nothing selected, both Edit and Remove are off.
    int selRow = tblNat.getSelectedRow();
    if (selRow < 0)
    {
      // If no row is selected, turn off the Edit/Remove buttons
      btnEdit.setEnabled(false);
      btnRemove.setEnabled(false);
    }
    else
    {
      btnEdit.setEnabled(true);
      if (!viewOnly)
      {
        btnRemove.setEnabled(true);
      }
    }
  }

  /**
   * This panel can always be exited.
   */
  public boolean getContentState()
  {
    return true;
  }


  void btnAdd_actionPerformed(ActionEvent e) {
    try
    {
      OneToOneMappingDialog uiDialog = null;
      // The dialog is built on whichever top-level Dialog or Frame holds this pane. Any ancestor
      // that is not a Dialog is cast to Frame.
      Container parent = getTopLevelAncestor();

      if (parent instanceof Dialog)
      {
        uiDialog = new OneToOneMappingDialog((Dialog) parent, this.propManager, this.clonedOneToOneEntriesList, true);
      }
      else
      {
        uiDialog = new OneToOneMappingDialog((Frame) parent, this.propManager, this.clonedOneToOneEntriesList, true);
      }
      uiDialog.snapToCenter(parent);
      uiDialog.setVisible(true);
      // A return code of 0 means the user accepted. Any other code leaves the list untouched.
      if (uiDialog.getReturnCode() != 0)
      {
        return;
      }

      // Add the item to the list unless there's already an entry
      OneToOneRuleEntryObj oneToOneNatEntryObj = (OneToOneRuleEntryObj) uiDialog.getUserObject();
      // contains relies on OneToOneRuleEntryObj equality, so an entry equal to an existing one is
      // dropped silently. The model fires no change events, so revalidate and repaint refresh the
      // view instead.
      if (clonedOneToOneEntriesList.contains(oneToOneNatEntryObj) == false)
      {
        clonedOneToOneEntriesList.add(oneToOneNatEntryObj);
        tblNat.revalidate();
        tblNat.repaint();
      }

    }
    catch (Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  void btnEdit_actionPerformed(ActionEvent e) {
    try
    {
      int selRow = tblNat.getSelectedRow();
      if (selRow < 0)
      {
        return;
      }
      handleEdit(selRow);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Opens the mapping dialog on the entry at the given row and refreshes the table if the dialog
   * returns 0. Both the Edit button and a double click come through here.
   */
  private void handleEdit (int selRow)
  {
    // Guards against a selection index past the end of the working list.
    if (selRow >= clonedOneToOneEntriesList.size())
    {
      return;
    }
    OneToOneRuleEntryObj oneToOneObj = (OneToOneRuleEntryObj) clonedOneToOneEntriesList.get(selRow);
    if (oneToOneObj == null)
    {
      return;
    }

    OneToOneMappingDialog uiDialog = null;
    Container parent = getTopLevelAncestor();
    // In view-only mode the dialog gets a clone, so nothing it changes reaches the working list.
    OneToOneRuleEntryObj dlgObj = viewOnly ? (OneToOneRuleEntryObj) oneToOneObj.clone() : oneToOneObj;
    if (parent instanceof Dialog)
    {
      // Unless the pane is view-only, the list entry itself is passed to the dialog, and nothing
      // is written back here, so the table shows the change only through that object.
      uiDialog = new OneToOneMappingDialog((Dialog) parent, this.propManager, this.clonedOneToOneEntriesList, dlgObj, true);
    }
    else
    {
      uiDialog = new OneToOneMappingDialog((Frame) parent, this.propManager, this.clonedOneToOneEntriesList, dlgObj, true);
    }
    uiDialog.snapToCenter(parent);
    uiDialog.setVisible(true);
    if (uiDialog.getReturnCode() == 0)
    {
      tblNat.revalidate();
      tblNat.repaint();
    }
  }

  void btnRemove_actionPerformed(ActionEvent e) {
    try
    {
      int selRow = tblNat.getSelectedRow();
      if (selRow < 0)
      {
        return;
      }
      if (selRow >= clonedOneToOneEntriesList.size())
      {
        return;
      }
      // The entry is removed only when the confirmation returns 0. Any other answer leaves the
      // list as it was.
      int decision = UtilDialog.confirm_yes_no(this, wantToRemoveMsg, confirmDialogTitle);
      if (decision != 0)
      {
        return;
      }

      // The entry is read before removal because its NAT and real addresses are needed to queue
      // their address groups.
      OneToOneRuleEntryObj removeObj = (OneToOneRuleEntryObj) clonedOneToOneEntriesList.get(selRow);
      clonedOneToOneEntriesList.remove(selRow);
      // Groups are only queued here. They are deleted from the property manager in ok(), so
      // cancelling the pane keeps them.
      removeAutoGenAddress(removeObj.getNatAddress());
      removeAutoGenAddress(removeObj.getRealAddress());
      tblNat.revalidate();
      tblNat.repaint();
      // The selection may now be past the end or gone, so the buttons are recomputed.
      guiComponentsState();
      fireContentStatus(getContentState());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Delete the contents of the original list and add everything in the cloned version
   */
  public int ok ()
  {
    // Returns 0 when all steps succeed and 1 if any step throws. Steps already done before the
    // throw are not undone.
    try
    {
      GlobalSettingsObj globalSettingsObj = (GlobalSettingsObj) propManager.getProp("global-settings", "");
      OneToOneRuleEntryObj[] rulesObj;

      // Delete the original list
      rulesObj = (OneToOneRuleEntryObj[]) cacheOneToOneEntriesList.toArray(new OneToOneRuleEntryObj[0]);
      // Deleting every cached entry and then putting the whole working list also rewrites entries
      // the user never touched. With empty lists, both calls get zero-length arrays.
      propManager.delPropList(rulesObj);

      // Add the cloned list
      rulesObj = (OneToOneRuleEntryObj[]) clonedOneToOneEntriesList.toArray(new OneToOneRuleEntryObj[0]);
      propManager.putPropList(rulesObj);

      // Delete the auto-generated addresses of removed entries
      for (Enumeration e = removeAddressList.elements(); e.hasMoreElements();)
      {
        propManager.delProp(e.nextElement());
      }

    }
    catch (Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      return 1;
    }
    return 0;
  }

  private void removeAutoGenAddress (String name)
  {
    AddressGroupObj addrObj = (AddressGroupObj) propManager.getProp("address-group", name);
    if (addrObj != null)
    {
      if (addrObj.isAutoGeneratedObj())
      {
        removeAddressList.add(addrObj);
      }
    }
  }

  /**
   * English fallbacks for every label. The remove confirmation title and the Remove button share
   * the same default text.
   */
  private static void resourceDefaults ()
  {
    txtAreaPane = "1-to-1 NAT rewrites and redirects packets sent to one range of IP addresses to another range of addresses.";
    addBtn = "Add...";
    editBtn = "Edit...";
    viewBtn = "View...";
    removeBtn = "Remove";
    confirmDialogTitle = "Remove";
    wantToRemoveMsg = "Are you sure you want to remove?";
    colInterface = "Interface";
    colHosts = "# of Hosts";
    colNATBase = "NAT Base";
    colRealBase = "Real Base";
  }


  /**
   * Each key overrides its default only when the lookup returns non-null. Some keys carry the
   * class-name prefix and others do not. The catch is inside the method, so a failure part way
   * keeps the overrides made so far and the defaults for the rest.
   */
  private static void initLocalization ()
  {
    try
    {
      String str = null;

      str = LocalizeUtils.getResStr(res, "OneToOneNatSetupPane.ui.txtAreaPane");
      if (str != null)
      {
        txtAreaPane = str;
      }

      str = LocalizeUtils.getResStr(res, "ui.addBtn");
      if (str != null)
      {
        addBtn = str;
      }
      str = LocalizeUtils.getResStr(res, "ui.viewBtn");
      if (str != null)
      {
        viewBtn = str;
      }

      str = LocalizeUtils.getResStr(res, "OneToOneNatSetupPane.ui.editBtn");
      if (str != null)
      {
        editBtn = str;
      }

      str = LocalizeUtils.getResStr(res, "ui.removeBtn");
      if (str != null)
      {
        removeBtn = str;
      }

      str = LocalizeUtils.getResStr(res, "ui.confirmDialogTitle");
      if (str != null)
      {
        confirmDialogTitle = str;
      }

      str = LocalizeUtils.getResStr(res, "msg.wantToRemove");
      if (str != null)
      {
        wantToRemoveMsg = str;
      }

      str = LocalizeUtils.getResStr(res, "ui.interface");
      if (str != null)
      {
        colInterface = str;
      }

      str = LocalizeUtils.getResStr(res, "ui.realBase");
      if (str != null)
      {
        colRealBase = str;
      }

      str = LocalizeUtils.getResStr(res, "ui.NATBase");
      if (str != null)
      {
        colNATBase = str;
      }

      str = LocalizeUtils.getResStr(res, "OneToOneNatSetupPane.ui.colHosts");
      if (str != null)
      {
        colHosts = str;
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Table model for the 1-to-1 NAT entries
   */
  class NatTableModel extends AbstractTableModel
  {
    public String getColumnName (int col)
    {
      return columnNames[col];
    }

    /**
     * Row count is read live from the working list, so the table follows adds and removals once
     * the view is refreshed.
     */
    public int getRowCount ()
    {
      return clonedOneToOneEntriesList.size();
    }

    public int getColumnCount ()
    {
      return columnNames.length;
    }

    /**
     * Maps column 0 to the interface, 1 to the host count, 2 to the NAT base and 3 to the real
     * base. A row past the end yields null.
     */
    public synchronized Object getValueAt (int row, int col)
    {
      if (row >= clonedOneToOneEntriesList.size())
      {
        return null;
      }
      OneToOneRuleEntryObj rowObj = (OneToOneRuleEntryObj) clonedOneToOneEntriesList.get(row);
      if (col == 0)
      {
        return rowObj.getIntf();
      }
      if (col == 1)
      {
        // Map type 3 is a subnet mapping
        if (rowObj.getMapType() == 3)
        {
          return "<subnet>";
        }
        // For example, an entry of any map type other than 3 with 4 hosts shows the Integer 4.
        return new Integer(rowObj.getNoHosts());
      }
      if (col == 2)
      {
        return rowObj.getNatBase();
      }
      if (col == 3)
      {
        return rowObj.getRealBase();
      }
      return null;
    }

    public Class getColumnClass (int col)
    {
      // The class comes from the value in row 0, so column 1 reports String or Integer depending
      // on whether the first entry is a subnet mapping.
      return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable (int rowIndex, int columnIndex)
    {
      // All changes go through the mapping dialogs, never through in-cell editing.
      return false;
    }
  }


  /**
   * Setup a table to handle overriding the default table renderer operations
   */
  class NatTable extends JTable
  {
    public NatTable (AbstractTableModel tm)
    {
      super(tm);
      // Single selection matters because every handler acts on getSelectedRow alone.
      this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.setShowGrid(false);

      JLabel hdr = (JLabel) this.getTableHeader().getDefaultRenderer();
      // The header height comes from the row height before the increase below. For example, a row
      // height of 16 gives a 21-pixel header and then 18-pixel rows.
      hdr.setPreferredSize(new Dimension(0, this.getRowHeight() + 5));
      this.setRowHeight(this.getRowHeight() + 2);

      // Adjust the column widths for each column
      for (int i = 0; i < columnWidths.length; i++)
      {
        this.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);

        // Do not show the focus highlighter on the cells
        NoFocusCellRenderer r = new NoFocusCellRenderer();
        this.getColumnModel().getColumn(i).setCellRenderer(r);
      }
      // Center the cells of the hosts column
      ((DefaultTableCellRenderer) this.getColumn(COLUMN_NO_HOSTS).getCellRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

      // A double click on a selected row opens the edit or view dialog directly. Any other click
      // count refreshes the buttons for the new selection.
      this.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked (MouseEvent e)
        {
          if (e.getClickCount() == 2)
          {
            int row = getSelectedRow();
            if (row == -1)
            {
              return;
            }
            handleEdit(row);
          }
          else
          {
            guiComponentsState();
          }
        }
      });
    }
  }

}
