/*
 * Shows, in a Swing panel, a table of the bridge interfaces known for one interface, and lets the
 * user mark which bridge that interface joins or create a new bridge. setValues stores the inputs,
 * keeps only the interfaces on other physical wireless interfaces, and calls populateValues to
 * build one row per bridge: a member mark, display fields and the bridge object in a hidden
 * column. The inner table model clears the other marks whenever a row is checked. syncValues
 * writes the marks back onto the bridge objects as member entries keyed by port number and device
 * name, then hands the list to the owning panel.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.IConfigIPv4NetworkPanel;
import com.oblato.vpm.ui.config.bridge.BridgeConfigDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;
import com.oblato.vpm.ui.util.table.RadioButtonTableCellEditor;
import com.oblato.vpm.ui.util.table.RadioButtonTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableHeaderListener;
import com.oblato.vpm.ui.util.table.SortableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Holds the table model, the bridge list the rows are built from, and the identity of the edited
 * interface in instance fields. The constructor runs createContents before setValues because
 * populateValues fills the model that createContents creates.
 */
public class InterfaceBridgePane extends AbstractPropPane {

  /**
   * Declared above the static block because static initializers run in source order, so the logger
   * already exists when that block's catch uses it.
   */
  private static Logger logger = Logger.getLogger(InterfaceBridgePane.class);

  static {
    // Defaults go in first, so a missing key or a lookup that throws partway still leaves the
    // default for every label that has one. The failure is only logged, so the class still loads.
    // COLUMN_NAMES is declared after this block, so its array captures the localized names;
    // declared above it, every entry would be null.
    try {
      // == Initialize resource strings with default values
      resourceDefaults();
      // == Configure resource string for internationalization
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  } // end static

  // == Table column strings
  private static String memberColumnName;
  private static String zoneColumnName;
  private static String nameColumnName;
  private static String ipv4AddressColumnName;
  private static String ipv6AddressColumnName;
  private static String dhcpColumnName;
  private static String secondaryColumnName;
  // hidden column for data
  private static String objectColumnName;
  private static String newBridgeBtn;
  // == Other string labels
  private static String infoLabelText;
  private static String newConfigurationDialogTitle;
  private static String autoConfTxt;
  // === COLUMN INDEX ===
  private static final int STATUS_INDEX = 0;
  private static final int ZONE_INDEX = 1;
  private static final int NAME_INDEX = 2;
  private static final int IPV4_INDEX = 3;
  private static final int IPV6_INDEX = 4;
  private static final int DHCP_INDEX = 5;
  private static final int SECONDARY_INDEX = 6;
  private static final int OBJECT_INDEX = 7;
  // == Table column strings
  private static final String[] COLUMN_NAMES = { memberColumnName, zoneColumnName, nameColumnName,
      ipv4AddressColumnName, ipv6AddressColumnName, dhcpColumnName, secondaryColumnName, objectColumnName };
  // Static array for column widths
  private static final int[] COLUMN_WIDTH = { 60, 60, 100, 120, 120, 60, 100, 0 };
  /**
   * Owning panel; addNewBridge asks it for the property manager and syncValues hands it the
   * updated bridge list.
   */
  private IConfigIPv4NetworkPanel interfacePane;
  private JButton newBridge;
  // The table and its scroll pane
  private JTable table;
  /**
   * Created in createContents and reused: populateValues replaces its data rather than the model.
   */
  private MySortableTableModel tableModel;
  private JScrollPane tableScroller;
  // The components of the top portion of the pane.
  private JLabel infoLabel;
  private InterfaceObj interfaceObj;
  /**
   * After setValues this is never null: an array of the interfaces on other physical wireless
   * interfaces, and it may be empty. It is passed to the new-bridge dialog.
   */
  private InterfaceObj[] interfaceList;
  /**
   * Both stay empty until populateValues runs with a non-null interfaceObj. They identify this
   * interface in the member entries that syncValues and addNewBridge write.
   */
  private String portNumber = "";
  private String ifDevName = "";
  private VLANIfObj[] vlanList;
  /**
   * When the caller passes a list, this is the caller's own list object, so syncValues clearing
   * and refilling it changes the caller's list too.
   */
  private ArrayList<BridgeIfObj> bridgeList;
  private ArrayList<LAIfObj> laList;
  private InterfaceObj loopbackIntfObj;

  // ====================================================================
  // ================== public method ===================================
  // ====================================================================

  public InterfaceBridgePane(IConfigIPv4NetworkPanel p, InterfaceObj[] list, ArrayList<BridgeIfObj> bridgeList,
      ArrayList<VLANIfObj> vlanList, ArrayList<LAIfObj> laList, InterfaceObj interfaceObj,
      InterfaceObj loopbackIntfObj) {
    // A failure while building or filling the pane is logged, not thrown, so the caller may get a
    // pane that is only partly set up.
    try {
      // Create the different UI components.
      createContents();
      setValues(p, list, bridgeList, vlanList, laList, interfaceObj, loopbackIntfObj);
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  } // end of constructor

  // ====================================================================
  // ================== public method ===================================
  // ====================================================================

  public ArrayList<BridgeIfObj> getBridgeMembers() {
    // Reads through the model, so the hidden object column is still reachable. Returns the bridge
    // of each checked row, or an empty list when no row is checked or the table is empty.
    ArrayList<BridgeIfObj> newList = new ArrayList<BridgeIfObj>();
    for (Object[] otherVals : tableModel.getData()) {
      BridgeIfObj obj = (BridgeIfObj) otherVals[OBJECT_INDEX];
      if ((Boolean) otherVals[STATUS_INDEX]) {
        newList.add(obj);
      }
    }
    return newList;
  }

  // ====================================================================
  // ================== public method ===================================
  // ====================================================================

  public boolean memberOfBridge() {
    // True when any row is checked; false for an empty table.
    return tableModel.isMemberOfBridge();
  }

  // ====================================================================
  // ================== public method ===================================
  // ====================================================================

  public void setValues(IConfigIPv4NetworkPanel iPanel, InterfaceObj[] list, ArrayList<BridgeIfObj> bridgeList,
      ArrayList<VLANIfObj> vlanList, ArrayList<LAIfObj> laList, InterfaceObj interfaceObj,
      InterfaceObj loopbackIntfObj) {

    // May be called again after construction. Each call replaces the stored inputs and rebuilds
    // all rows from the new bridge list.
    this.interfacePane = iPanel;
    this.interfaceObj = interfaceObj;
    this.interfaceList = list;

    // Converted to an array because the bridge dialog takes arrays. A null list stays null rather
    // than becoming empty.
    if (vlanList != null) {
      this.vlanList = vlanList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
    } else {
      this.vlanList = null;
    }

    // A null bridge list or LA list is replaced with an empty one, so later loops and toArray
    // calls never see null.
    if (bridgeList == null) {
      this.bridgeList = new ArrayList<BridgeIfObj>();
    } else {
      this.bridgeList = bridgeList;
    }

    this.loopbackIntfObj = loopbackIntfObj;
    this.laList = laList;
    if (this.laList == null) {
      this.laList = new ArrayList<LAIfObj>();
    }

    // keep only the other interfaces that don't share this interface's
    // physical wireless interface (dual radio)
    ArrayList<InterfaceObj> newList = new ArrayList<InterfaceObj>();
    // If interfaceObj, the list or its physical wireless interface is null, nothing is added and
    // the filtered list ends up empty.
    if (this.interfaceObj != null && this.interfaceList != null) {
      IPhysicalWirelessInterface iPhysicalWirelessInterface = this.interfaceObj.getPhysicalWirelessInterfaceObj();
      if (iPhysicalWirelessInterface != null) {
        for (InterfaceObj obj : this.interfaceList) {
          if (obj != this.interfaceObj && !iPhysicalWirelessInterface
              .isSameInterface(obj.getPhysicalWirelessInterfaceObj())) {
            newList.add(obj);
          }
        }
      }
    }

    // Replaces the caller's array with the filtered copy; the caller's array itself is left
    // untouched.
    this.interfaceList = newList.toArray(new InterfaceObj[0]);

    populateValues();

  } // end of setValues

  // ====================================================================
  // ================== public method ===================================
  // ====================================================================

  public void syncValues() {
    // Needs populateValues to have set portNumber. With portNumber still empty, Integer.parseInt
    // throws NumberFormatException. Every row's bridge goes back into the list, checked or not, so
    // bridges added with New Bridge are kept and none appear twice.
    bridgeList.clear();
    for (Object[] otherVals : tableModel.getData()) {
      BridgeIfObj obj = (BridgeIfObj) otherVals[OBJECT_INDEX];
      if ((Boolean) otherVals[STATUS_INDEX]) {
        // A checked row gains a member entry for this interface's port and device name. An
        // unchecked row loses any member with this device name, so unchecking a bridge also
        // removes an earlier membership.
        obj.addMember(new BridgeIfObj.MemberEntry(Integer.parseInt(portNumber), ifDevName));
      } else {
        obj.removeMemberByIfDevName(ifDevName);
      }
      bridgeList.add(obj);
    }
    interfacePane.setBridgeList(bridgeList);

  } // end of syncValues

  // ====================================================================
  // ================== private method ===================================
  // ====================================================================

  private void addNewBridge() {

    // The parent is needed both to choose the dialog constructor and to position the dialog.
    Container containerDlg = getTopLevelAncestor();

    // Captured before the new bridge exists, so the dialog sees only the bridges already listed.
    BridgeIfObj[] bridgeIfArray = bridgeList.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);
    LAIfObj[] laIfArray = laList.toArray(new LAIfObj[0]);
    BridgeIfObj bridgeIfObj = new BridgeIfObj();

    // The new bridge starts with this interface as a member, so the dialog opens with it already
    // in place.
    bridgeIfObj.addMember(new BridgeIfObj.MemberEntry(Integer.parseInt(portNumber), ifDevName));

    BridgeConfigDialog dlg = null;
    // The dialog is parented to whichever kind of top-level window holds this pane: a Dialog here,
    // otherwise the container is treated as a Frame.
    if (containerDlg instanceof Dialog) {
      Dialog parentDialog = (Dialog) containerDlg;
      dlg = new BridgeConfigDialog(parentDialog, interfacePane.getPropertyManager(), interfaceList, bridgeIfArray,
          vlanList, laIfArray, bridgeIfObj, loopbackIntfObj, true);
    } else {
      final Frame parentFrame = (Frame) containerDlg;
      dlg = new BridgeConfigDialog(parentFrame, interfacePane.getPropertyManager(), interfaceList, bridgeIfArray,
          vlanList, laIfArray, bridgeIfObj, loopbackIntfObj, true);
    }
    dlg.setValues(interfaceList, bridgeIfArray, vlanList, laIfArray, bridgeIfObj, interfaceObj);
    dlg.setViewOnly(this.isViewOnly());
    dlg.setTitle(newConfigurationDialogTitle);
    dlg.snapToOffCenter(containerDlg);
    dlg.setVisible(true);
    // A return code of 0 is taken as acceptance. Any other code discards the new bridge without
    // touching the list or the table.
    if (0 == dlg.getReturnCode()) {
      BridgeIfObj newBridge = dlg.getBridge();
      Object[] data = new Object[COLUMN_NAMES.length];
      data[STATUS_INDEX] = true;
      data[NAME_INDEX] = newBridge.getName();
      data[ZONE_INDEX] = newBridge.getSecurityZone();
      data[IPV4_INDEX] = newBridge.getIPWithSlash();
      data[IPV6_INDEX] = newBridge.getIPv6AddrStr(autoConfTxt);
      data[DHCP_INDEX] = newBridge.getDHCPServer().getServerType();
      data[SECONDARY_INDEX] = newBridge.getSecondaryString();
      data[OBJECT_INDEX] = newBridge;

      bridgeList.add(newBridge);
      // Existing marks are cleared before the row is added. In the other order the reset would
      // also uncheck the new row, which is added with its mark set so it becomes the one checked
      // bridge.
      tableModel.resetMembers();
      tableModel.addRow(data);

    }

  } // end of addNewBridge

  // ====================================================================
  // ================== private method ===================================
  // ====================================================================

  private void createContents() {
    // Starts with zero rows; rows arrive through populateValues and addNewBridge.
    tableModel = new MySortableTableModel();

    table = new JTable(tableModel) {
      final Color LightBlue = new Color(240, 248, 255);

      public java.awt.Component prepareRenderer(TableCellRenderer renderer, int Index_row, int Index_col) {
        Component comp = super.prepareRenderer(renderer, Index_row, Index_col);
        // stripe odd rows; selected cells keep the selection colour
        if (isCellSelected(Index_row, Index_col)) {
        } else {
          // Rows 1, 3, 5 get light blue. Even rows are set back to the table background, because
          // one renderer component is reused for every cell and would otherwise keep the last odd
          // row's colour.
          if (Index_row % 2 != 0) {
            comp.setBackground(LightBlue);
          } else {
            comp.setBackground(getBackground());
          }
        }
        return comp;
      }
    };

    // The Boolean radio-button editor and renderer apply to the status column because
    // getColumnClass reports Boolean there. Together with the model's setValueAt, the column
    // behaves like one radio group.
    table.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());
    table.setDefaultEditor(Boolean.class, new RadioButtonTableCellEditor());
    table.setDefaultRenderer(Boolean.class, new RadioButtonTableCellRenderer());

    table.setShowGrid(false);

    // Configure the header
    final JTableHeader tableHeader = table.getTableHeader();
    SortableTableCellRenderer justcellrenderer = new SortableTableCellRenderer();
    tableHeader.setDefaultRenderer(justcellrenderer);

    // Clicks on the header go to the sortable listener, which shares the header renderer so the
    // two can work together.
    MouseListener mouseListener = new SortableTableHeaderListener(tableHeader, justcellrenderer);

    tableHeader.addMouseListener(mouseListener);

    // Add the table to a scrolling pane
    tableScroller = new JScrollPane(table);
    // Giving the viewport the table's background makes the area below the last row match the rows.
    tableScroller.getViewport().setBackground(table.getBackground());

    // Preferred size of the table area
    tableScroller.setPreferredSize(new Dimension(450, 350));

    // Hide the object column
    hideObjectColumn();

    // Dynamically adjust the width of the columns to account for content
    initColumnSizes();

    infoLabel = new JLabel(infoLabelText);
    newBridge = new JButton(newBridgeBtn);

    // Opens the new-bridge dialog on each click; the pane's state changes only if the dialog is
    // accepted.
    newBridge.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addNewBridge();
      }
    });

    // Layout the components.
    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets(0, 5, 5, 0);
    constraints.ipadx = 0;
    constraints.ipady = 0;
    // The info label takes a full row and gets no extra height, leaving all spare vertical space
    // to the table.
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.gridwidth = GridBagConstraints.REMAINDER; // end row
    layout.setConstraints(infoLabel, constraints);
    add(infoLabel);

    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.gridwidth = GridBagConstraints.REMAINDER; // end row
    layout.setConstraints(tableScroller, constraints);
    add(tableScroller);

    Component horizontalStrut = Box.createHorizontalStrut(5);
    // The strut takes all spare width in the last row, and the button with zero weight ends the
    // row, so the button sits at the right edge.
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    layout.setConstraints(horizontalStrut, constraints);
    add(horizontalStrut);

    constraints.weightx = 0.0;
    constraints.gridwidth = GridBagConstraints.REMAINDER; // end row
    layout.setConstraints(newBridge, constraints);
    add(newBridge);

  } // end of createContents

  private void hideObjectColumn() {
    // Hide the bridge object column
    TableColumnModel tcm = table.getColumnModel();

    // Removes the column only while the view still shows every model column. Calling this again
    // after the column is gone does nothing, so populateValues can call it after each data reset.
    if (tcm.getColumnCount() == tableModel.getColumnCount()) {
      TableColumn tc = tcm.getColumn(table.convertColumnIndexToModel(OBJECT_INDEX));
      tcm.removeColumn(tc);
    }

  } // end of hideObjectColumn

  // ====================================================================
  // ================== private method ===================================
  // ====================================================================

  private void initColumnSizes() {
    Component comp = null;
    TableColumn column = null;
    int cellWidth = 0;
    int preferredWidth = 0;

    // Use the width of a sample cell of each column, but at least the
    // configured column width.
    TableColumnModel tcm = table.getColumnModel();
    // Loops over view columns, so the hidden object column gets no width.
    for (int i = 0; i < tcm.getColumnCount(); i++) {
      column = table.getColumnModel().getColumn(i);

      // Determine the cell width from the column's sample value
      comp = table.getDefaultRenderer(tableModel.getColumnClass(i)).getTableCellRendererComponent(table,
          tableModel.getColumnObject(i), false, false, 0, i);

      cellWidth = comp.getPreferredSize().width;
      preferredWidth = cellWidth;

      // Each visible column gets the larger of its sample cell's preferred width and its
      // configured minimum. For Name, the empty sample string renders narrower than 100, so 100 is
      // used.
      if (COLUMN_WIDTH != null) {
        preferredWidth = Math.max(cellWidth, COLUMN_WIDTH[table.convertColumnIndexToModel(i)]);
      }
      column.setPreferredWidth(preferredWidth);

    }
  } // end of initColumnSizes

  // ====================================================================
  // ================== private method ===================================
  // ====================================================================

  private void populateValues() {
    // if null then object has not been initiated from setValues
    if (interfaceObj == null) {
      // Returns with the table untouched until setValues has supplied an interface.
      return;
    }
    // The interface's physical wireless interface supplies the port number and device name used to
    // find and write memberships.
    IPhysicalWirelessInterface iPhysicalWirelessInterface = interfaceObj.getPhysicalWirelessInterfaceObj();
    portNumber = String.valueOf(iPhysicalWirelessInterface.getIfNum());
    ifDevName = iPhysicalWirelessInterface.getIfDevName();

    Object[][] data = new Object[bridgeList.size()][COLUMN_NAMES.length];
    int i = 0;
    for (BridgeIfObj obj : bridgeList) {
      // A bridge counts as joined when it holds this device name or its dual-radio partner's name
      // from the config map. A membership through either radio therefore shows as checked.
      if (obj.hasInterfaceByIfDevName(ifDevName)
          || obj.hasInterfaceByIfDevName(ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(ifDevName))) {
        data[i][STATUS_INDEX] = true;
      } else {
        data[i][STATUS_INDEX] = false;
      }
      data[i][NAME_INDEX] = obj.getName();
      data[i][ZONE_INDEX] = obj.getSecurityZone();
      data[i][IPV4_INDEX] = obj.getIPWithSlash();
      data[i][IPV6_INDEX] = obj.getIPv6AddrStr(autoConfTxt);
      data[i][DHCP_INDEX] = obj.getDHCPServer().getServerType();
      data[i][SECONDARY_INDEX] = obj.getSecondaryString();
      data[i][OBJECT_INDEX] = obj;
      i = i + 1;
    }

    // Replacing the data can make the table rebuild its columns, so the object column is hidden
    // again and the widths recomputed just after.
    tableModel.setDataVector(data, COLUMN_NAMES);
    hideObjectColumn();

    // Dynamically adjust the width of the columns to account for content
    initColumnSizes();

  } // end of populateValues

  // ====================================================================
  // ================== internationalization ============================
  // ====================================================================

  private static void initLocalization() {
    try {
      // Each key replaces its label only when the lookup returns non-null; otherwise the default
      // set earlier stays.
      String str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.memberColumnName");
      if (str != null)
        memberColumnName = str;

      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.zoneColumnName");
      if (str != null)
        zoneColumnName = str;

      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.nameColumnName");
      if (str != null)
        nameColumnName = str;

      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipv4AddressColumnName");
      if (str != null)
        ipv4AddressColumnName = str;

      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipv6AddressColumnName");
      if (str != null)
        ipv6AddressColumnName = str;

      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.dhcpColumnName");
      if (str != null)
        dhcpColumnName = str;

      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.objectColumnName");
      if (str != null)
        objectColumnName = str;

      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.secondaryColumnName");
      if (str != null)
        secondaryColumnName = str;

      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceBridgePane.ui.infoLabel");
      if (str != null)
        infoLabelText = str;

      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.newBridgeBtn");
      if (str != null)
        newBridgeBtn = str;

      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.newBridgeConfigurationDialogTitle");
      if (str != null)
        newConfigurationDialogTitle = str;

      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.autoConfTxt");
      if (str != null)
        autoConfTxt = str;

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  } // end of initLocalization

  // ====================================================================
  // ================== internationalization ============================
  // ====================================================================

  private static void resourceDefaults() {
    // Some labels, such as the IPv4, IPv6 and DHCP column names and the auto-configuration text,
    // get no default here and keep only what the resource lookup supplies.
    memberColumnName = "Member";
    zoneColumnName = "Zone";
    nameColumnName = "Name";
    objectColumnName = "Object";
    secondaryColumnName = "Secondary";
    infoLabelText = "Send and receive traffic for selected Bridge interface";
    newBridgeBtn = "New Bridge";
    newConfigurationDialogTitle = "New Bridge Interface Configuration";

  } // end of resourceDefaults

  // ====================================================================
  // ================== inner class ====================================
  // ====================================================================

  private class MySortableTableModel extends SortableTableModel implements TableModelListener {

    /**
     * Starts with the column names and zero rows.
     */
    public MySortableTableModel() {
      super(COLUMN_NAMES, 0);
    } // end of constructor

    public MySortableTableModel(Object[][] data) {
      super(data, COLUMN_NAMES);
    } // end of constructor

    // ====================================================================

    public Class getColumnClass(int columnIndex) {
      // Reporting Boolean for the status column makes the table pick the radio renderer and
      // editor. Every other column except the object column is treated as String.
      Class retClass = String.class;
      if (columnIndex == STATUS_INDEX) {
        retClass = Boolean.class;
      } else if (columnIndex == OBJECT_INDEX) {
        retClass = VLANIfObj.class;
      }
      return retClass;
    }

    // ====================================================================

    public Object getColumnObject(int c) {
      // Supplies sample values that initColumnSizes renders to measure each column's minimum
      // width.
      if (c == STATUS_INDEX) {
        return Boolean.TRUE;
      } else if (c == OBJECT_INDEX) {
        return new VLANIfObj();
      } else {
        return "";
      }
    }

    // ====================================================================

    public Object[][] getData() {
      // Copies every row, hidden object column included, as model-indexed arrays, so callers can
      // read OBJECT_INDEX even though the view does not show it.
      Object[][] data = new Object[table.getRowCount()][COLUMN_NAMES.length];

      for (int i = 0; i < data.length; i++) {
        data[i] = getValueAtRow(i);
      }

      return data;
    }

    // ====================================================================

    public Object[] getValueAtRow(int i) {
      // Builds a fresh array each call, so changing it does not change the model.
      Object[] otherVals = new Object[COLUMN_NAMES.length];

      for (int j = 0; j < COLUMN_NAMES.length; j++) {
        otherVals[j] = getValueAt(i, j);
      }

      return otherVals;
    }

    // ====================================================================

    public boolean isCellEditable(int x, int y) {

      // Only the member mark can be edited; all other cells are display only.
      if (y == STATUS_INDEX) {
        return true;
      }

      return false;
    } // end of isCellEditable

    public boolean isMemberOfBridge() {
      // Stops at the first checked row. A table with no rows returns false.
      for (int i = 0; i < getRowCount(); i++) {

        if ((Boolean) getValueAt(i, STATUS_INDEX)) {
          return true;
        }
      }
      return false;
    }

    public void resetMembers() {
      // Goes through this model's setValueAt with false, which only changes each row's own cell.
      for (int i = 0; i < getRowCount(); i++) {
        this.setValueAt(false, i, STATUS_INDEX);
      }
    }

    // ====================================================================

    public void setValueAt(Object value, int x, int y) {
      // Setting a row true first clears every other row through super.setValueAt, which skips this
      // override and its loop. For example, with row 0 checked, checking row 2 sets rows 0 and 1
      // to false, then row 2 to true. Setting false changes only that row, so no row may end up
      // checked.
      if ((y == STATUS_INDEX) && ((Boolean) value)) {
        for (int i = 0; i < getRowCount(); i++) {
          if (i != x) {
            super.setValueAt(false, i, STATUS_INDEX);
          }
        }
      }
      super.setValueAt(value, x, y);

    } // end of setValueAt

    public void tableChanged(TableModelEvent ev) {
      // On a table change, reports the pane's current content state through the pane's own
      // notifier.
      InterfaceBridgePane.this.fireContentStatus(InterfaceBridgePane.this.getContentState());
    }

  } // end of MySortableTableModel

} // end of InterfaceBridgePane
