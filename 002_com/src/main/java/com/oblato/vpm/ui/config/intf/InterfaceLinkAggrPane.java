/*
 * Shows the link aggregation (LA) entries for one physical interface in a table, where the user
 * can choose which LA the interface joins or create a new LA. setValues stores the caller's lists
 * and builds a list of the other interfaces. populateValues then builds one row per LAIfObj: a
 * radio-button member flag in column 0 and the LAIfObj itself in hidden column 7. Member choices
 * live only in the table model until syncValues writes them back to each LAIfObj and passes the
 * VLAN, bridge and LA lists to the interface panel. The license check decides at construction
 * whether the table and the New button are enabled.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.config.IConfigIPv4NetworkPanel;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.config.la.LinkAggrConfigDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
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
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * The constructor builds the panel once, and setValues can refill it later. Callers read the
 * result through getLAMembers, memberOfLA and syncValues.
 */
public class InterfaceLinkAggrPane extends AbstractPropPane {
   private static Logger logger = Logger.getLogger(InterfaceLinkAggrPane.class);
   /**
    * The column captions and message texts below are static; the static block fills them with
    * English defaults and then overwrites each one that has a localized resource.
    */
   private static String memberColumnName;
   private static String typeColumnName;
   private static String nameColumnName;
   private static String ipv4AddressColumnName;
   private static String ipv6AddressColumnName;
   private static String dhcpColumnName;
   private static String secondaryColumnName;
   private static String objectColumnName;
   private static String newLABtn;
   private static String infoLabelText;
   private static String noLALicenseText;
   private static String newConfigurationDialogTitle;
   private static String cannotConfigureLAwithAAFireClusterMsg;
   /**
    * Set only from the ui.autoConfTxt resource; passed to getIPv6AddrStr when building the IPv6
    * column.
    */
   private static String autoConfTxt;
   /**
    * Model column positions. The row arrays elsewhere use the same positions as literal numbers,
    * such as 0 for the member flag and 7 for the LAIfObj.
    */
   private static final int STATUS_INDEX = 0;
   private static final int TYPE_INDEX = 1;
   private static final int NAME_INDEX = 2;
   private static final int IPV4_INDEX = 3;
   private static final int IPV6_INDEX = 4;
   private static final int DHCP_INDEX = 5;
   private static final int SECONDARY_INDEX = 6;
   private static final int OBJECT_INDEX = 7;
   /**
    * Built in the static block after localization, so the final array holds whichever caption
    * strings were current at that moment.
    */
   private static final String[] COLUMN_NAMES;
   /**
    * Minimum preferred widths in pixels, indexed by model column; the object column gets 0.
    */
   private static final int[] COLUMN_WIDTH;
   private final NetworkPropPane m_networkPane;
   private JButton newLA;
   private JTable table;
   private InterfaceLinkAggrPane.MySortableTableModel tableModel;
   private JScrollPane tableScroller;
   private JLabel infoLabel;
   private IConfigIPv4NetworkPanel interfacePane;
   private InterfaceObj physIntfObj;
   /**
    * After setValues this holds only interfaces other than the edited one and others on the same
    * physical interface; it is passed to the new-LA dialog.
    */
   private InterfaceObj[] interfaceList;
   private ArrayList<VLANIfObj> vlanList;
   private ArrayList<BridgeIfObj> bridgeList;
   /**
    * Holds the caller's list reference when one is given, so clearing and refilling it in
    * syncValues changes the caller's list too.
    */
   private ArrayList<LAIfObj> laEntryList;
   /**
    * Stays empty until populateValues finds a physical interface; it is the device name added to
    * or removed from each LA's members.
    */
   private String physIfDevName = "";
   private boolean hasLALicense = false;

   static {
      // Defaults run first, so any key that fails to localize keeps its English text; errors are
      // only logged, and the arrays below are built either way.
      try {
         resourceDefaults();
         initLocalization();
      } catch (Throwable e) {
         logger.error(e.getMessage(), e);
      }

      // Must come after localization, because the array copies the current caption references.
      COLUMN_NAMES = new String[]{memberColumnName, typeColumnName, nameColumnName, ipv4AddressColumnName, ipv6AddressColumnName, dhcpColumnName, secondaryColumnName, objectColumnName};
      COLUMN_WIDTH = new int[]{60, 60, 100, 120, 120, 60, 100, 0};
   }

   /**
    * The license flag has to be set before createContents, which uses it to enable the table and
    * the New button.
    */
   public InterfaceLinkAggrPane(IConfigIPv4NetworkPanel panel, InterfaceObj[] interfaces, ArrayList<VLANIfObj> vlans, ArrayList<BridgeIfObj> bridges, ArrayList<LAIfObj> laEntries, InterfaceObj physIntf, NetworkPropPane networkPane) {
      this.m_networkPane = networkPane;

      // Any failure here is logged and swallowed, which can leave the pane partly built.
      try {
         this.hasLALicense = false;
         // Any status of zero or above counts as licensed.
         if (panel.getPropertyManager().getLicenseManager().getFeatureStatus(Feature.FEATURE_V_LINK_AGGREGATION) >= 0) {
            this.hasLALicense = true;
         }

         this.createContents();
         this.setValues(panel, interfaces, bridges, vlans, laEntries, physIntf);
      } catch (Throwable e) {
         logger.error(e.getMessage(), e);
      }

   }

   /**
    * Collects the LAIfObj from every row whose member flag is true, in table model row order; the
    * list is empty when no row is selected.
    */
   public ArrayList<LAIfObj> getLAMembers() {
      ArrayList members = new ArrayList();

      // getData sizes its result from the JTable's row count and then reads each row from the
      // model.
      for (Object[] row : this.tableModel.getData()) {
         LAIfObj la = (LAIfObj)row[7];
         if ((Boolean)row[0]) {
            members.add(la);
         }
      }

      return members;
   }

   public boolean memberOfLA() {
      return this.tableModel.isMemberOfLA();
   }

   /**
    * Null lists are replaced with new empty lists, so later loops and adds need no null checks.
    * Changes to those replacement lists reach the interface panel only through syncValues.
    */
   public void setValues(IConfigIPv4NetworkPanel interfacePane, InterfaceObj[] interfaceList, ArrayList<BridgeIfObj> bridgeList, ArrayList<VLANIfObj> vlanList, ArrayList<LAIfObj> laEntryList, InterfaceObj physIntfObj) {
      this.interfacePane = interfacePane;
      this.physIntfObj = physIntfObj;
      this.interfaceList = interfaceList;
      this.vlanList = vlanList;
      if (this.vlanList == null) {
         this.vlanList = new ArrayList();
      }

      this.bridgeList = bridgeList;
      if (this.bridgeList == null) {
         this.bridgeList = new ArrayList();
      }

      this.laEntryList = laEntryList;
      if (this.laEntryList == null) {
         this.laEntryList = new ArrayList();
      }

      // keep only interfaces other than the one being edited
      ArrayList otherInterfaces = new ArrayList();
      // If there is no edited interface, no interface list or no physical interface, the filtered
      // list ends up empty.
      if (this.physIntfObj != null && this.interfaceList != null) {
         IPhysicalWirelessInterface physInterface = this.physIntfObj.getPhysicalWirelessInterfaceObj();
         if (physInterface != null) {
            InterfaceObj[] interfaces = this.interfaceList;
            int count = interfaces.length;

            for(int i = 0; i < count; ++i) {
               InterfaceObj intf = interfaces[i];
               IPhysicalWirelessInterface otherPhysInterface = intf.getPhysicalWirelessInterfaceObj();
               // Skips the edited object itself and any entry whose physical interface
               // isSameInterface reports as the same port.
               if (intf != this.physIntfObj && !physInterface.isSameInterface(otherPhysInterface)) {
                  otherInterfaces.add(intf);
               }
            }
         }
      }

      this.interfaceList = (InterfaceObj[])otherInterfaces.toArray(new InterfaceObj[0]);
      // Rebuilds the table rows from the stored lists.
      this.populateValues();
   }

   /**
    * Rebuilds laEntryList from the table, so its order follows the table rows. Every LA is kept;
    * only its membership of physIfDevName changes.
    */
   public void syncValues() {
      this.laEntryList.clear();

      for (Object[] row : this.tableModel.getData()) {
         LAIfObj la = (LAIfObj)row[7];
         if ((Boolean)row[0]) {
            // Selected rows gain this interface's device name and all others lose it, so
            // deselecting a row removes an existing membership.
            la.addMember(this.physIfDevName);
         } else {
            la.removeMemberByIfDevName(this.physIfDevName);
         }

         this.laEntryList.add(la);
      }

      // The VLAN and bridge lists are passed back unchanged, apart from any entries the LA dialog
      // may have altered.
      this.interfacePane.setVLANList(this.vlanList);
      this.interfacePane.setBridgeList(this.bridgeList);
      this.interfacePane.setLAList(this.laEntryList);
   }

   private void addNewLA() {
      // Reads the system parameters through the property manager under the "system-parameters" key
      // to check the cluster state.
      SystemParamsObj systemParams = (SystemParamsObj)this.interfacePane.getPropertyManager().getProp("system-parameters", "");
      FireClusterObj fireCluster = systemParams.getFireClusterObj();
      // When the cluster is enabled and its mode flag is true, only the error dialog is shown and
      // no LA is created.
      if (fireCluster != null && fireCluster.getEnabled() && fireCluster.getMode()) {
         UtilDialog.error(this.getTopLevelAncestor(), cannotConfigureLAwithAAFireClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      } else {
         Object unused = null;
         Container topLevelAncestor = this.getTopLevelAncestor();
         LAIfObj newLAObj = new LAIfObj();
         // The new LA starts with the edited interface as a member before the dialog opens.
         newLAObj.addMember(this.physIfDevName);
         Object dialog;
         // The dialog owner follows the top-level window type; any ancestor that is not a Dialog
         // is cast to Frame.
         if (topLevelAncestor instanceof Dialog) {
            dialog = new LinkAggrConfigDialog((Dialog)topLevelAncestor, this.interfacePane.getPropertyManager(), this.interfaceList, this.bridgeList, this.vlanList, this.laEntryList, newLAObj, true, this.m_networkPane);
         } else {
            dialog = new LinkAggrConfigDialog((Frame)topLevelAncestor, this.interfacePane.getPropertyManager(), this.interfaceList, this.bridgeList, this.vlanList, this.laEntryList, newLAObj, true, this.m_networkPane);
         }

         ((LinkAggrConfigDialog)dialog).setValues(this.interfaceList, this.bridgeList, this.vlanList, this.laEntryList, newLAObj, this.physIntfObj);
         ((LinkAggrConfigDialog)dialog).setViewOnly(this.isViewOnly());
         ((LinkAggrConfigDialog)dialog).setTitle(newConfigurationDialogTitle);
         ((LinkAggrConfigDialog)dialog).snapToOffCenter(topLevelAncestor);
         ((LinkAggrConfigDialog)dialog).setVisible(true);
         // A return code of 0 counts as accepted; any other code discards the new LA.
         if (0 == ((LinkAggrConfigDialog)dialog).getReturnCode()) {
            LAIfObj la = ((LinkAggrConfigDialog)dialog).getLA();
            // Fills the same column positions as populateValues, with the member flag set to true
            // and the LAIfObj in the hidden column.
            Object[] row = new Object[COLUMN_NAMES.length];
            row[0] = Boolean.TRUE;
            row[2] = la.getName();
            row[1] = la.getIfProp();
            row[3] = la.getIPDisplay();
            row[4] = la.getIPv6AddrStr(autoConfTxt);
            row[5] = la.getDHCPServerDisplay();
            row[6] = la.getSecondaryDisplay();
            row[7] = la;
            this.laEntryList.add(la);
            // Clears every existing member flag before the add, so the new row is the only
            // selected LA. Setting false does not trigger the clearing loop in setValueAt.
            this.tableModel.resetMembers();
            this.tableModel.addRow(row);
         }

      }
   }

   private void createContents() {
      this.tableModel = new InterfaceLinkAggrPane.MySortableTableModel();
      // Paints odd rows light blue unless selected. Even rows are reset to the table background
      // because renderer components are reused across rows.
      this.table = new JTable(this.tableModel) {
         final Color LightBlue = new Color(240, 248, 255);

         public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            Component component = super.prepareRenderer(renderer, row, column);
            if (!this.isCellSelected(row, column)) {
               if (row % 2 != 0) {
                  component.setBackground(this.LightBlue);
               } else {
                  component.setBackground(this.getBackground());
               }
            }

            return component;
         }
      };
      this.table.setEnabled(this.hasLALicense);
      this.table.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());
      this.table.setDefaultEditor(Boolean.class, new RadioButtonTableCellEditor());
      this.table.setDefaultRenderer(Boolean.class, new RadioButtonTableCellRenderer());
      this.table.setShowGrid(false);
      JTableHeader tableHeader = this.table.getTableHeader();
      SortableTableCellRenderer headerRenderer = new SortableTableCellRenderer();
      tableHeader.setDefaultRenderer(headerRenderer);
      tableHeader.addMouseListener(new SortableTableHeaderListener(tableHeader, headerRenderer));
      this.tableScroller = new JScrollPane(this.table);
      this.tableScroller.getViewport().setBackground(this.table.getBackground());
      this.tableScroller.setPreferredSize(new Dimension(450, 350));
      // The object column is hidden before sizing, so only the visible columns get widths;
      // populateValues repeats both steps after it replaces the data.
      this.hideObjectColumn();
      this.initColumnSizes();
      this.infoLabel = new JLabel(infoLabelText);
      // Without the license, the label shows the info icon and the license text instead of the
      // usual hint.
      if (!this.hasLALicense) {
         this.infoLabel.setIcon(VpmUIManager.getIcon("info.icon"));
         this.infoLabel.setText(noLALicenseText);
      }

      this.newLA = new JButton(newLABtn);
      this.newLA.setEnabled(this.hasLALicense);
      this.newLA.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            InterfaceLinkAggrPane.this.addNewLA();
         }
      });
      GridBagLayout layout = new GridBagLayout();
      this.setLayout(layout);
      GridBagConstraints constraints = new GridBagConstraints();
      // 18 is GridBagConstraints.NORTHWEST and 1 is BOTH; gridwidth 0 below is REMAINDER, which
      // ends the row.
      constraints.anchor = 18;
      constraints.fill = 1;
      constraints.insets = new Insets(0, 5, 5, 0);
      constraints.ipadx = 0;
      constraints.ipady = 0;
      constraints.weightx = 1.0D;
      constraints.weighty = 0.0D;
      // The label takes a full row and no extra height, while the table below gets weighty 1 and
      // takes all spare height.
      constraints.gridwidth = 0;
      layout.setConstraints(this.infoLabel, constraints);
      this.add(this.infoLabel);
      this.infoLabel.setBorder(new EmptyBorder(5, 0, 0, 0));
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.gridwidth = 0;
      layout.setConstraints(this.tableScroller, constraints);
      this.add(this.tableScroller);
      // With gridwidth -1 (RELATIVE) and weightx 1, the strut takes the spare width of the last
      // row. The button, at weightx 0, is pushed to the right end.
      Component strut = Box.createHorizontalStrut(5);
      constraints.weightx = 1.0D;
      constraints.weighty = 0.0D;
      constraints.gridwidth = -1;
      layout.setConstraints(strut, constraints);
      this.add(strut);
      constraints.weightx = 0.0D;
      constraints.gridwidth = 0;
      layout.setConstraints(this.newLA, constraints);
      this.add(this.newLA);
   }

   // the object column holds the LAIfObj for each row and is never shown
   private void hideObjectColumn() {
      TableColumnModel columnModel = this.table.getColumnModel();
      // Removes the column only while the view still shows every model column, so repeated calls
      // do not remove a second column.
      if (columnModel.getColumnCount() == this.tableModel.getColumnCount()) {
         columnModel.removeColumn(columnModel.getColumn(this.table.convertColumnIndexToModel(7)));
      }

   }

   /**
    * Each visible column gets the larger of its renderer's preferred width for a sample value and
    * its COLUMN_WIDTH entry. For example, the IPv4 column's sample is an empty string, which is
    * narrow, so it gets 120.
    */
   private void initColumnSizes() {
      TableColumn column = null;
      Component component = null;
      int width = 0;
      TableColumnModel columnModel = this.table.getColumnModel();

      for(int i = 0; i < columnModel.getColumnCount(); ++i) {
         column = this.table.getColumnModel().getColumn(i);
         // The sample value comes from getColumnObject: true for the member column and an empty
         // string for text columns.
         component = this.table.getDefaultRenderer(this.tableModel.getColumnClass(i)).getTableCellRendererComponent(this.table, this.tableModel.getColumnObject(i), false, false, 0, i);
         width = component.getPreferredSize().width;
         if (COLUMN_WIDTH != null) {
            width = Math.max(width, COLUMN_WIDTH[this.table.convertColumnIndexToModel(i)]);
         }

         column.setPreferredWidth(width);
      }

   }

   private void populateValues() {
      // Without a physical interface nothing changes, and the table keeps whatever rows it already
      // had.
      if (this.physIntfObj != null && this.physIntfObj.getPhysicalWirelessInterfaceObj() != null) {
         this.physIfDevName = this.physIntfObj.getPhysicalWirelessInterfaceObj().getIfDevName();
         Object[][] rows = new Object[this.laEntryList.size()][COLUMN_NAMES.length];
         int rowIndex = 0;

         LAIfObj la;
         for(Iterator iterator = this.laEntryList.iterator(); iterator.hasNext(); ++rowIndex) {
            la = (LAIfObj)iterator.next();
            // The flag is true when the LA already lists this device name. Several rows can start
            // as true here, because setDataVector does not go through setValueAt.
            if (la.hasInterfaceByIfDevName(this.physIfDevName)) {
               rows[rowIndex][0] = Boolean.TRUE;
            } else {
               rows[rowIndex][0] = Boolean.FALSE;
            }

            rows[rowIndex][1] = la.getIfProp();
            rows[rowIndex][2] = la.getName();
            rows[rowIndex][3] = la.getIPDisplay();
            rows[rowIndex][4] = la.getIPv6AddrStr(autoConfTxt);
            rows[rowIndex][5] = la.getDHCPServerDisplay();
            rows[rowIndex][6] = la.getSecondaryDisplay();
            rows[rowIndex][7] = la;
         }

         // Replacing the data vector rebuilds the table columns, which is why the hide and sizing
         // steps follow.
         this.tableModel.setDataVector(rows, COLUMN_NAMES);
         this.hideObjectColumn();
         this.initColumnSizes();
      }
   }

   /**
    * Each lookup overrides its default only when it returns non-null. An exception stops the
    * remaining lookups, which then keep their defaults.
    */
   private static void initLocalization() {
      try {
         // objectColumnName has no resource key here and always keeps its default caption.
         String resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.memberColumnName");
         if (resStr != null) {
            memberColumnName = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.typeColumnName");
         if (resStr != null) {
            typeColumnName = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.nameColumnName");
         if (resStr != null) {
            nameColumnName = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipv4AddressColumnName");
         if (resStr != null) {
            ipv4AddressColumnName = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipv6AddressColumnName");
         if (resStr != null) {
            ipv6AddressColumnName = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.autoConfTxt");
         if (resStr != null) {
            autoConfTxt = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.dhcpColumnName");
         if (resStr != null) {
            dhcpColumnName = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.secondaryColumnName");
         if (resStr != null) {
            secondaryColumnName = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceLinkAggrPane.ui.infoLabel");
         if (resStr != null) {
            infoLabelText = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceLinkAggrPane.ui.noLALicenseText");
         if (resStr != null) {
            noLALicenseText = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceLinkAggrPane.ui.newLinkAggrBtn");
         if (resStr != null) {
            newLABtn = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceLinkAggrPane.ui.newLinkAggrConfigurationDialogTitle");
         if (resStr != null) {
            newConfigurationDialogTitle = resStr;
         }

         resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceLinkAggrPane.msg.cannotConfigureLAwithAAFireClusterMsg");
         if (resStr != null) {
            cannotConfigureLAwithAAFireClusterMsg = resStr;
         }
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }

   }

   private static void resourceDefaults() {
      memberColumnName = "Member";
      typeColumnName = "Type";
      nameColumnName = "Name";
      ipv4AddressColumnName = "IPv4 Address";
      ipv6AddressColumnName = "IPv6 Address";
      dhcpColumnName = "DHCP";
      objectColumnName = "Object";
      secondaryColumnName = "Secondary";
      infoLabelText = "Send and receive traffic for a selected Link Aggregation interface";
      noLALicenseText = "You need Link Aggregation feature key to configure the Link Aggregation (LA) settings.";
      newLABtn = "New Link Aggregation";
      newConfigurationDialogTitle = "New Link Aggregation Interface Configuration";
      cannotConfigureLAwithAAFireClusterMsg = "You cannot configure Link Aggregation when an Active/Active FireCluster is enabled.";
   }

   /**
    * Keeps the member flag in column 0 and the LAIfObj in column 7 for each row; tableChanged
    * reports the panel's content state.
    */
   private class MySortableTableModel extends SortableTableModel implements TableModelListener {
      public MySortableTableModel() {
         // Starts with the column captions and zero rows; populateValues and addNewLA supply the
         // data.
         super(InterfaceLinkAggrPane.COLUMN_NAMES, 0);
      }

      public MySortableTableModel(Object[][] data) {
         super(data, InterfaceLinkAggrPane.COLUMN_NAMES);
      }

      /**
       * Column 0 reports Boolean so the JTable picks the radio-button renderer and editor set in
       * createContents; the other visible columns use the String renderer.
       */
      public Class getColumnClass(int column) {
         if (column == 0) {
            return Boolean.class;
         } else {
            return column == 7 ? VLANIfObj.class : String.class;
         }
      }

      /**
       * Sample values used only by initColumnSizes to measure renderer widths.
       */
      public Object getColumnObject(int column) {
         if (column == 0) {
            return Boolean.valueOf(true);
         } else {
            return column == 7 ? new VLANIfObj() : "";
         }
      }

      /**
       * The row count comes from the JTable, and each row is copied into a new array through
       * getValueAtRow.
       */
      public Object[][] getData() {
         Object[][] data = new Object[InterfaceLinkAggrPane.this.table.getRowCount()][InterfaceLinkAggrPane.COLUMN_NAMES.length];

         for(int row = 0; row < data.length; ++row) {
            data[row] = this.getValueAtRow(row);
         }

         return data;
      }

      public Object[] getValueAtRow(int row) {
         Object[] values = new Object[InterfaceLinkAggrPane.COLUMN_NAMES.length];

         for(int column = 0; column < InterfaceLinkAggrPane.COLUMN_NAMES.length; ++column) {
            values[column] = this.getValueAt(row, column);
         }

         return values;
      }

      /**
       * Only the member flag can be edited; the LA details change only through the dialog.
       */
      public boolean isCellEditable(int row, int column) {
         return column == 0;
      }

      /**
       * Returns true as soon as any row's flag is true, and false for an empty table.
       */
      public boolean isMemberOfLA() {
         for(int row = 0; row < this.getRowCount(); ++row) {
            if ((Boolean)this.getValueAt(row, 0)) {
               return true;
            }
         }

         return false;
      }

      /**
       * Sets every flag to false; passing false means the clearing loop in setValueAt never runs.
       */
      public void resetMembers() {
         for(int row = 0; row < this.getRowCount(); ++row) {
            this.setValueAt(Boolean.FALSE, row, 0);
         }

      }

      // an interface can be a member of only one link aggregation, so selecting one row clears the others
      public void setValueAt(Object value, int row, int column) {
         // Only a true value in column 0 clears other rows. For example, with three rows, setting
         // row 1 true first sets rows 0 and 2 false through the superclass, bypassing this
         // override, and then sets row 1.
         if (column == 0 && (Boolean)value) {
            for(int other = 0; other < this.getRowCount(); ++other) {
               if (other != row) {
                  super.setValueAt(Boolean.FALSE, other, 0);
               }
            }
         }

         super.setValueAt(value, row, column);
      }

      /**
       * Any model change recomputes the content state and passes it to fireContentStatus.
       */
      public void tableChanged(TableModelEvent event) {
         InterfaceLinkAggrPane.this.fireContentStatus(InterfaceLinkAggrPane.this.getContentState());
      }
   }
}
