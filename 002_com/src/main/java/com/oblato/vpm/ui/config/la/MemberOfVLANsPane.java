/*
 * Builds the Swing pane that makes a link-aggregation interface a tagged member of any number of
 * VLANs, an untagged member of one VLAN, or both. setValues takes the interface, bridge, VLAN and
 * LA lists and calls populateValues, which fills a sortable table and a sorted combo box of
 * untagged candidates. The table has one row per VLAN plus a hidden column that holds the
 * VLANIfObj. Edits to the checkboxes, the combo and the table check one another so that one VLAN
 * is not chosen both tagged and untagged, and below 12.6 firmware external-zone VLANs exclude the
 * other VLANs. validateValues checks the choices, and syncValues writes membership back into the
 * VLAN objects that getVLANList returns.
 */
package com.oblato.vpm.ui.config.la;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.vlan.VLANConfigDialog;
import com.oblato.vpm.ui.config.vlan.VLANLicenseUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.SortedComboBoxModel;
import com.oblato.vpm.ui.util.table.CheckBoxTableCellEditor;
import com.oblato.vpm.ui.util.table.CheckBoxTableCellRenderer;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableHeaderListener;
import com.oblato.vpm.ui.util.table.SortableTableModel;

import java.awt.BorderLayout;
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
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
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
 * Each static text field is filled once, when the class loads: resourceDefaults sets the English
 * text, and initLocalization then replaces each one for which the bundle gives a value.
 */
public class MemberOfVLANsPane extends AbstractPropPane {
  private static Logger logger = Logger.getLogger(MemberOfVLANsPane.class);

  static final String resourceFile           = "com.oblato.vpm.ui.config.la.Resource";
  /**
   * Bundle read by initLocalization; the key lookups go through LocalizeUtils.getResStr.
   */
  public static ResourceBundle res           = WgResourceBundleLoader.getBundle(resourceFile);

  private static String memberColumnName;
  private static String idColumnName;
  private static String zoneColumnName;
  private static String nameColumnName;
  private static String ipv4AddrColumnName;
  private static String ipv6AddrColumnName;
  private static String secondaryColumnName;
  private static String selectTaggedVLAN;
  private static String selectUntaggedVLAN;

  private static String sendAndReceiveTrafficForVLANsRadioBtn;
  private static String makeThisInterfaceAnUntaggedSwitchPortRadioBtn;
  private static String newVLANBtn;
  private static String youCanAddOneOrMoreVLANsLbl;
	private static String newVLANConfigurationDialogTitle;
	private static String couldNotCreateANewVLANErrorMsg;
  private static String youHaveNotSelectedVLANInterfaceMsg;
  private static String autoConfTxt;

  /**
   * Model column positions inside each row array; OBJECT_INDEX is the hidden column that carries
   * the VLANIfObj for the row, so table rows can be mapped back to objects.
   */
  private final static int STATUS_INDEX    = 0;
  private final static int ID_INDEX        = 1;
  private final static int ZONE_INDEX      = 2;
  private final static int NAME_INDEX      = 3;
  private final static int IPV4_INDEX      = 4;
  private final static int IPV6_INDEX      = 5;
  private final static int SECONDARY_INDEX = 6;
  private final static int OBJECT_INDEX    = 7;

  // the localized texts must be loaded before the column names are built
  static {
    // Errors are logged, not rethrown, so loading the class still succeeds; any text field not yet
    // assigned when the error occurs stays null.
    try {
      resourceDefaults();
      initLocalization();
    }
    catch(Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * The order must match the *_INDEX constants; the "object" header belongs to the hidden column
   * and is never shown.
   */
  private final static String[] COLUMN_NAMES = new String[] { memberColumnName,
                                                              idColumnName,
                                                              zoneColumnName,
                                                              nameColumnName,
                                                              ipv4AddrColumnName,
                                                              ipv6AddrColumnName,
                                                              secondaryColumnName,
                                                              "object" };
  /**
   * Minimum preferred widths in pixels, indexed by model column. initColumnSizes uses the larger
   * of this value and the renderer's measured width; the hidden column gets 0.
   */
  private final static int[] COLUMN_WIDTH = new int[] {50,
                                                       40,
                                                       60,
                                                       100,
                                                       140,
                                                       140,
                                                       80,
                                                       0 };

  private JButton newVLAN;
  private JTable table;
  private MySortableTableModel tableModel;
  private JScrollPane tableScroller;
  private JLabel infoLabel;
  private JCheckBox configTagged;
  private JCheckBox configUntagged;
  /**
   * Backs the untagged combo; below 12.6 it never receives external-zone VLANs.
   */
  private SortedComboBoxModel untaggedVLANModel;
  private JComboBox untaggedVLAN;
  private JButton newUntaggedVLAN;
  /**
   * Used here only to reach the property manager, for the license check and the VLAN dialog.
   */
  private LinkAggrConfigPane mainLAPane;
  private InterfaceObj[] interfaceList;
  private ArrayList<BridgeIfObj> bridgeList;
  /**
   * The caller's own list, held by reference: addNewVLAN appends to it, and syncValues clears it
   * and refills it from the table.
   */
  private ArrayList<VLANIfObj> vlanList;
  private LAIfObj[] laEntries;

  /**
   * The LA entry being edited; setValues appends it to laEntries so the VLAN dialog can see it.
   */
  private LAIfObj currentObj;

  private InterfaceObj loopbackIntfObj;

  /**
   * Member id handed to addMember as a string; it stays -1 until setValues runs.
   */
  private int laIfNum = -1;

  /**
   * Key that the VLAN objects use to find, test and remove this interface in their member lists.
   */
  private String laIfDevName = "";

  /**
   * True when ConfigUtils reports the appliance is not 12.6-compatible; it switches on the rules
   * that keep external-zone VLANs apart from the others.
   */
  private boolean isBelow_12_6Mode;

  public MemberOfVLANsPane(IPropertyManager propMgr) {
    // The mode flag is set before the widgets are built; any error is only logged, which can leave
    // the pane partly built.
    try {
      //check if appliance firmware version is below 12.6
      isBelow_12_6Mode = !ConfigUtils.isOSCompat_12_6_plus(propMgr);
      createContents();
    }
    catch(Throwable e) {
    	logger.error(e.getMessage(), e);
    }
  }

  /** Returns the VLAN Interfaces that were updated by syncValues(). */
  public ArrayList<VLANIfObj> getVLANList() {
    // This is the same list passed to setValues, after the changes made by addNewVLAN and
    // syncValues.
    return vlanList;
  }

  /** Returns the VLANs this interface is currently selected as a tagged or untagged member of */
  public ArrayList<VLANIfObj> getVlanMembers() {
    // Reads the current widget state, not the VLAN objects. Checked rows count only while the
    // tagged box is on, and the combo selection counts only while the untagged box is on and
    // something is selected.
    ArrayList<VLANIfObj> members = new ArrayList<VLANIfObj>();
    if(configTagged.isSelected()) {
      Object[][] dataVector = tableModel.getData();
      for(Object[] ar : dataVector) {
        VLANIfObj vif = (VLANIfObj)ar[OBJECT_INDEX];
        Boolean selected = (Boolean)ar[STATUS_INDEX];
        if(selected.booleanValue() == true)
          members.add(vif);
      }
    }
    if(configUntagged.isSelected()) {
      VLANIfObj vif = (VLANIfObj)untaggedVLAN.getSelectedItem();
      if(vif != null) {
        members.add(vif);
      }
    }
    return members;
  }

  public boolean memberOfVLAN() {
    // Checks run in order. An untagged choice with an empty combo fails first, even if table rows
    // are checked. Example: both boxes on, a VLAN selected, no rows checked → the tagged branch
    // returns false. Neither box on → false.
    if((configUntagged.isSelected()) &&
       (untaggedVLAN.getSelectedItem() == null)) {
      return false;
    }
    else if(configTagged.isSelected()) {
      return tableModel.isMemberOfVLAN();
    }
    else if(configUntagged.isSelected()) {
      return true;
    }

    return false;
  }

  public String validateMembers() {
    // Returns the message for the first incomplete group, or null when both groups are complete or
    // neither box is on.
    if((configUntagged.isSelected()) &&
       (untaggedVLAN.getSelectedItem() == null)) {
      return selectUntaggedVLAN;
    }
    else if((configTagged.isSelected()) &&
            (tableModel.isMemberOfVLAN() == false)) {
      return selectTaggedVLAN;
    }

    return null;
  }

  public void setValues(LinkAggrConfigPane mainLAPane,
                        InterfaceObj[] interfaceList,
                        ArrayList<BridgeIfObj> bridgeList,
                        ArrayList<VLANIfObj> vlanList,
                        ArrayList<LAIfObj> laEntries,
                        LAIfObj currentObj,
                        InterfaceObj loopbackIntfObj,
                        int laDevNum,
                        String laDevName){
    // syncValues and addNewVLAN depend on the lists stored here, so this must run before they are
    // used.
    this.mainLAPane = mainLAPane;
    this.currentObj = currentObj;

    this.interfaceList = interfaceList;
    this.bridgeList = bridgeList;
    this.vlanList = vlanList;
    this.currentObj = currentObj;
    this.loopbackIntfObj = loopbackIntfObj;

    this.laIfNum = laDevNum;
    this.laIfDevName = laDevName;

    if(this.currentObj != null) {
      // incorporate the 'currentObj' to the list of objects.
      ArrayList<LAIfObj> arylst = new ArrayList<LAIfObj>(laEntries);
      arylst.add(this.currentObj);

      this.laEntries = arylst.toArray(new LAIfObj[0]);
    }
    else {
      this.laEntries = laEntries.toArray(new LAIfObj[0]);
    }

    // Rebuilds the table rows, the combo items and the checkbox states from vlanList.
    populateValues();
  }

  /**
     Get values from the GUI and populate them into the Objects or Arrays that were
     passed in to the Panel.
  */
  public void syncValues() {
    // Every table row is applied again. A row gets a tagged membership only when it is checked and
    // the tagged box is on; every other row loses this interface by device name. This includes
    // checked rows while the tagged box is off. vlanList is then rebuilt in the table's row order.
    vlanList.clear();

    boolean tagged = configTagged.isSelected();

    Object[][] dataVector = tableModel.getData();
    for(Object[] ar : dataVector) {
      VLANIfObj vif = (VLANIfObj)ar[OBJECT_INDEX];
      Boolean status = (Boolean)ar[STATUS_INDEX];

      if((status.booleanValue() == true) && tagged) {
        // Set the 'tagged' bit to true
        vif.addMember(String.valueOf(laIfNum), true, laIfDevName);
      }
      else {
        // remove the object from the list of
        // member interfaces.
        vif.removeMemberByIfDevName(laIfDevName);
      }
      vlanList.add(vif);
    }

    // This must come after the loop, because the loop has just removed this interface from the
    // untagged VLAN's row (that row is unchecked); here it is added back as untagged.
    if(configUntagged.isSelected()) {
      VLANIfObj vif = (VLANIfObj)untaggedVLAN.getSelectedItem();
      if(vif != null) {
        vif.addMember(String.valueOf(laIfNum), false, laIfDevName);

        // The untagged VLAN is normally already a table row, so the contains check keeps it from
        // being listed twice.
        if(!vlanList.contains(vif)) {
          vlanList.add(vif);
        }
      }
    }
  }

  public String validateValues() {
    // Null means the choices are valid.
    String valid = null;

    boolean isMember = memberOfVLAN();

    if(!isMember) {
      valid = youHaveNotSelectedVLANInterfaceMsg;
    }

    return valid;
  }

  /**
   * doTagged is true from the tagged group's New VLAN button and false from the untagged group's
   * button.
   */
  private void addNewVLAN(boolean doTagged) {
  	VLANConfigDialog dialog    = null;
    Container container        = getTopLevelAncestor();
    VLANIfObj[] vlanArray      = vlanList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
    BridgeIfObj[] bridgeArray = bridgeList.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);

    // The license check gets the current VLAN count; on a refusal an error is shown and nothing in
    // the pane changes.
    String errMsg = VLANLicenseUtils.allowNewVLANInterface(mainLAPane.getPropertyManager(), vlanArray.length);

    if(errMsg != null) {
      Object[] msgArray = { errMsg };
      // MessageFormat puts the license message into the {0} slot of the template.
      String msg = MessageFormat.format(couldNotCreateANewVLANErrorMsg, msgArray);
      // can't create a new VLAN because of this error:
      UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      return;
    }

    // create a VLANIfObj that will eventually get saved to the array.
    VLANIfObj vlanObj = new VLANIfObj();
    // The new VLAN's ID comes from VLANIfObj.getNewID, applied to the VLANs that already exist.
    vlanObj.setVlanID(VLANIfObj.getNewID(vlanArray));

    // prepopulate with this device
    vlanObj.addMember(String.valueOf(laIfNum), doTagged, laIfDevName);

    // The dialog's owner is this pane's top-level window, passed as a Dialog or as a Frame.
    if (container instanceof Dialog) {
    	dialog = new VLANConfigDialog((Dialog)container,
		                                  mainLAPane.getPropertyManager(),
										  interfaceList,
										  bridgeArray,
										  vlanArray,
										  laEntries,
										  vlanObj,
                                          loopbackIntfObj,
										  true, false, true);
    } else {
    	dialog = new VLANConfigDialog((Frame)container,
		                                  mainLAPane.getPropertyManager(),
										  interfaceList,
										  bridgeArray,
										  vlanArray,
										  laEntries,
										  vlanObj,
                                          loopbackIntfObj,
										  true, false, true);
    }

  	// A view-only pane opens the dialog view-only too.
  	dialog.setViewOnly(this.isViewOnly());
    dialog.setTitle(newVLANConfigurationDialogTitle);
    // The last flag is true only for an untagged add below 12.6.
    dialog.setValues(interfaceList,
                     bridgeArray,
                     vlanArray,
                     laEntries,
                     vlanObj,
                     loopbackIntfObj,
                     (isBelow_12_6Mode && !doTagged));
    dialog.snapToOffCenter(container);
    // getReturnCode is read on the next line, so this relies on setVisible returning once the
    // dialog has closed.
    dialog.setVisible(true);

    // With any other return code the new VLANIfObj is dropped and vlanList, the table and the
    // combo stay as they were.
    if(0 == dialog.getReturnCode()) {
      // only add the VLAN when the dialog was confirmed

      Object[] rowdata = new Object[COLUMN_NAMES.length];

      // Rows are built from the dialog's result, not from the vlanObj passed in.
      VLANIfObj newObj = dialog.getVLAN();

      // The new row is checked only for a tagged add.
      rowdata[STATUS_INDEX]    = doTagged;
      rowdata[ID_INDEX]        = new Integer(newObj.getVlanID());
      rowdata[NAME_INDEX]      = newObj.getName();
      rowdata[ZONE_INDEX]      = newObj.getVifProp();
      rowdata[IPV4_INDEX]      = newObj.getNetworkDisplay();
      // The IPv6 cell is an empty string when the VLAN has no IPv6 object.
      rowdata[IPV6_INDEX]      = newObj.getIpv6IfObj() == null ? "" : newObj.getIpv6IfObj().getIPv6Addrs(autoConfTxt);
      rowdata[SECONDARY_INDEX] = newObj.getSecondaryString();
      rowdata[OBJECT_INDEX]    = newObj;

      // Added to vlanList so that syncValues and later license counts include it.
      vlanList.add(newObj);

      // The model's addRow unchecks every existing external-zone row when the new row is checked,
      // in any firmware mode.
      tableModel.addRow(rowdata);

      // Below 12.6, external VLANs stay out of the combo, the same rule populateValues uses.
      if (!isBelow_12_6Mode || !newObj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
        // can't add external zone in untagged mode
        untaggedVLAN.addItem(newObj);
      }

      // The new row is the last model row; currRow lets the loops below skip it.
      int currRow = tableModel.getRowCount() - 1;
      boolean isExt = newObj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL);
      // With the untagged box on, a tagged external add turns the untagged box off. An untagged
      // add selects the new VLAN, which fires the combo listener, and that listener unchecks
      // conflicting rows.
      if(configUntagged.isSelected()) {
        if(doTagged) {
          // if the user selected to add a 'tagged interface'
          // potentially change the 'untagged' part to disabled.
          if(isExt) {
            configUntagged.setSelected(false);

            enableConfiguration(false);
          }
        }
        else {
          untaggedVLAN.setSelectedItem(newObj);
        }
      }

      // These loops run only below 12.6. Writing FALSE only clears rows and refreshes the
      // untagged state.
      if(isBelow_12_6Mode && isExt) {
        // if it's the 'external interface' check, then
        // uncheck the ones that aren't external.
        for(int i=0; i<tableModel.getRowCount(); i++) {
          // Example below 12.6: rows [internal ✓, external ✓ (new)] → row 0 is unchecked and the
          // new external row stays checked.
          if(i != currRow) {
            if(!((String)tableModel.getValueAt(i, ZONE_INDEX)).equals(ConfigConst.IF_PROP_EXTERNAL)) {
              // Writing FALSE through the model's setValueAt skips its exclusivity block; it only
              // stores the value and refreshes the untagged state.
              tableModel.setValueAt(Boolean.FALSE, i, STATUS_INDEX);
            }
          }
        }
      }
      else if(isBelow_12_6Mode) {
        // if it's not the external interface, uncheck the external interface.
        for(int i=0; i<tableModel.getRowCount(); i++) {
          if(i != currRow) {
            if(((String)tableModel.getValueAt(i, ZONE_INDEX)).equals(ConfigConst.IF_PROP_EXTERNAL)) {
              tableModel.setValueAt(Boolean.FALSE, i, STATUS_INDEX);
            }
          }
        }
      }
      // Recomputes whether the untagged box may be used now that rows have changed.
      setUntaggedState();
    }
  }

  /**
   * Each group is enabled from its own checkbox. checkBoxPressed is true only from the tagged
   * box's listener. When both boxes are on and a VLAN is selected, the row for that VLAN is found;
   * if the row is checked, a tagged click turns the untagged box off, and any other caller
   * unchecks the row instead. Example: untagged VLAN 10, row 10 checked, tagged box clicked → the
   * untagged box goes off.
   */
  private void enableConfiguration(boolean checkBoxPressed) {

    boolean taggedEnabled = configTagged.isSelected();

    infoLabel.setEnabled(taggedEnabled);
    newVLAN.setEnabled(taggedEnabled);
    table.setEnabled(taggedEnabled);

    boolean untaggedEnabled = configUntagged.isSelected();

    untaggedVLAN.setEnabled(untaggedEnabled);
    newUntaggedVLAN.setEnabled(untaggedEnabled);

    // The header is repainted as well, so its enabled look follows the table.
    table.getTableHeader().repaint();
    table.repaint();

    // see if we can uncheck the configTagged part
    VLANIfObj vif = (VLANIfObj)untaggedVLAN.getSelectedItem();
    // No conflict is possible unless both groups are on and a VLAN is selected.
    if(!taggedEnabled || !untaggedEnabled || (vif == null)) {
      // slightly futile, as the 'tagged' stuff is disabled anyhow.
      return;
    }

    // index counts rows in getData order and is used as the row to write back.
    Object[][] dataVector = tableModel.getData();
    int index = 0;
    for(Object[] ar : dataVector) {
      // Stops at the first row matching the selected VLAN, whether or not that row is checked.
      if(((VLANIfObj)ar[OBJECT_INDEX]).equals(vif)) {
        if(((Boolean)ar[STATUS_INDEX]).booleanValue() == true) {
          if(checkBoxPressed) {
            configUntagged.setSelected(false);
            untaggedVLAN.setEnabled(false);
          }
          else {
            // we should uncheck this item.
            tableModel.setValueAt(Boolean.FALSE, index, STATUS_INDEX);
          }
        }

        // get out of this.
        return;
      }

      index++;
    }
  }

  /**
   * The two checkboxes are independent and not grouped, so both can be selected at once.
   */
  @SuppressWarnings("serial")
  private void createContents() {
    // User needs to know if we're doing a 'tagged' or 'untagged'
    // interface approach.

    // First group is tagged.
    // Second group is untagged.
    configTagged   = new JCheckBox(sendAndReceiveTrafficForVLANsRadioBtn);
    configUntagged = new JCheckBox(makeThisInterfaceAnUntaggedSwitchPortRadioBtn);

    // Passes true so that a conflicting untagged selection gives way to the tagged choice.
    configTagged.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          enableConfiguration(true);
        }
      });
    configUntagged.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          enableConfiguration(false);
        }
      });

    untaggedVLANModel = new SortedComboBoxModel();
    untaggedVLAN      = new JComboBox(untaggedVLANModel);
    untaggedVLAN.setEditable(false);
    // Fires on every selection, including programmatic ones. The untagged membership is added to
    // the VLAN object straight away, before syncValues. Then the row for that same VLAN is
    // unchecked, and below 12.6 every checked external row is unchecked too.
    untaggedVLAN.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        VLANIfObj vif = (VLANIfObj)untaggedVLAN.getSelectedItem();
        if(vif!= null) {
          // Now that an actual object has been set, 'uncheck'
          // the conflicting tagged VLANS
          vif.addMember(String.valueOf(laIfNum), false, laIfDevName);

          Object[][] dataVector = tableModel.getData();
          int index = 0;
          for(Object[] ar : dataVector) {
            VLANIfObj tvif = (VLANIfObj)ar[OBJECT_INDEX];
            Boolean status = (Boolean)ar[STATUS_INDEX];

            if (status.booleanValue() == true
                && (tvif.equals(vif)
                    || (isBelow_12_6Mode && tvif.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)))) {
              // FALSE writes go through the model's override, which then only stores the value and
              // updates the untagged state.
              tableModel.setValueAt(Boolean.FALSE, index, STATUS_INDEX);
            }

            index++;
          }
        }
      }
    });
    newUntaggedVLAN = new JButton(newVLANBtn);
    newUntaggedVLAN.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          addNewVLAN(false);
        }
      });

    JPanel untaggedCenterPane = new JPanel(new BorderLayout(5,5));
    // The 23-pixel left border indents the combo under its checkbox.
    untaggedCenterPane.setBorder(BorderFactory.createEmptyBorder(0,23,0,0));
    untaggedCenterPane.add(untaggedVLAN, BorderLayout.CENTER);
    untaggedCenterPane.add(newUntaggedVLAN, BorderLayout.EAST);

    tableModel = new MySortableTableModel();
    // Unselected odd rows are drawn light blue and other rows use the table background; selected
    // cells keep their selection colours.
    table = new JTable(tableModel) {
        final Color LightBlue = new Color(240,248,255);
        public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
          Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
            if (!isCellSelected(rowIndex, vColIndex)) {
              if (rowIndex % 2 != 0) {
                c.setBackground(LightBlue);
              } else {
                c.setBackground(getBackground());
              }
            }
            return c;
        }
      };

    // cell renderers and editors
    table.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());
    table.setDefaultEditor(Boolean.class, new CheckBoxTableCellEditor());
    table.setDefaultRenderer(Boolean.class, new CheckBoxTableCellRenderer());

    table.setShowGrid(false);

    // set the sortable table header cell renderer
    JTableHeader header = table.getTableHeader();
    // Sorting is driven from header clicks; the listener gets the same renderer instance that is
    // installed on the header.
    SortableTableCellRenderer r = new SortableTableCellRenderer();
    header.setDefaultRenderer(r);
    header.addMouseListener(new SortableTableHeaderListener(header, r));

    tableScroller = new JScrollPane(table);
    tableScroller.getViewport().setBackground(table.getBackground());
    tableScroller.setPreferredSize(new Dimension(450, 350));

    // The hidden column is removed before sizing, so initColumnSizes loops over visible columns
    // only.
    hideObjectColumn();
    initColumnSizes();

    infoLabel = new JLabel(youCanAddOneOrMoreVLANsLbl);
    newVLAN   = new JButton(newVLANBtn);
    newVLAN.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          addNewVLAN(true);
        }
      });
    JPanel northOfTable = new JPanel(new BorderLayout(5,5));
    northOfTable.add(infoLabel, BorderLayout.WEST);
    northOfTable.add(newVLAN,   BorderLayout.EAST);

    JPanel taggedcenterPane = new JPanel(new BorderLayout(5, 5));
    taggedcenterPane.setBorder(BorderFactory.createEmptyBorder(0,23,0,0));
    taggedcenterPane.add(northOfTable,  BorderLayout.NORTH);
    taggedcenterPane.add(tableScroller, BorderLayout.CENTER);

    // Now make a nice panel with everything
    GridBagLayout gb = new GridBagLayout();
    // Every component takes its own full-width row (REMAINDER). Only the tagged table pane has
    // weighty 1, so it takes any extra height.
    setLayout(gb);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, 5, 5, 0);
    gbc.ipadx = 0;
    gbc.ipady = 0;

    // tagged Checkbox
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gb.setConstraints(configTagged, gbc);
    add(configTagged);

    // tagged Interface Table - center panel
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gb.setConstraints(taggedcenterPane, gbc);
    add(taggedcenterPane);

    // untagged Checkbox
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gb.setConstraints(configUntagged, gbc);
    add(configUntagged);

    // untagged Center panel
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    // Reuses weightx 1 and weighty 0 from the previous component.
    gb.setConstraints(untaggedCenterPane, gbc);
    add(untaggedCenterPane);

    // stick in a spacer
    Component box = Box.createRigidArea(new Dimension(5, 5));
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gb.setConstraints(box, gbc);
    add(box);
  }

  /**
   * Also called again after each setDataVector in populateValues.
   */
  private void hideObjectColumn() {
    /*
      We add a 'hidden column' in our model so we can keep track of the
      edit values, sorting, etc.

      However since we don't want to display that information to the user
      we remove its display column here to 'hide' it from the user.
    */
    TableColumnModel columnModel = table.getColumnModel();
    // The equal-count check makes repeated calls harmless: once the column is gone the view has
    // one column fewer than the model, and nothing else is removed.
    if(columnModel.getColumnCount() == tableModel.getColumnCount()) {
      TableColumn column = columnModel.getColumn(table.convertColumnIndexToModel(OBJECT_INDEX));
      columnModel.removeColumn(column);
    }
  }

  /**
   * Each visible column gets the larger of its renderer's preferred width, measured on a sample
   * value from getColumnObject, and its COLUMN_WIDTH entry. Example: a Member checkbox that
   * renders 21 pixels wide gets 50.
   */
  private void initColumnSizes() {
    TableColumn column = null;
    Component comp = null;
    int headerWidth = 0;
    int cellWidth = 0;

    TableColumnModel columnModel = table.getColumnModel();
    int columnCnt = columnModel.getColumnCount();

    for (int i = 0; i < columnCnt; i++) {
      column = table.getColumnModel().getColumn(i);

      comp = table.getDefaultRenderer(tableModel.getColumnClass(i)).
        getTableCellRendererComponent(
                                      table, tableModel.getColumnObject(i), false, false, 0, i);
      cellWidth = comp.getPreferredSize().width;

      if (COLUMN_WIDTH != null) {
        headerWidth = Math.max(cellWidth, COLUMN_WIDTH[table.convertColumnIndexToModel(i)]);
      } else {
        headerWidth = cellWidth;
      }

      column.setPreferredWidth(headerWidth);
    }
  }

  private void populateValues() {
    // Rows follow vlanList order. A row is checked only where this interface is a tagged member.
    // An untagged membership leaves the row unchecked and records that VLAN; if several VLANs hold
    // it untagged, the last one found is selected.
    boolean taggedMember = false, untaggedMember = false;
    VLANIfObj untaggedVif = null;

    ArrayList<VLANIfObj> untaggedVLANArray = new ArrayList<VLANIfObj>();

    Object[][] data = new Object[vlanList.size()][COLUMN_NAMES.length];

    int index = 0;

    for(VLANIfObj vif : vlanList) {
      boolean member = vif.hasInterfaceByIfDevName(laIfDevName);

      if (member) {
        boolean tagged = vif.isTaggedInterfaceByIfDevName(laIfDevName);

        if (tagged) {
          data[index][STATUS_INDEX] = Boolean.TRUE;
          taggedMember = true;
        } else {
          data[index][STATUS_INDEX] = Boolean.FALSE;
          untaggedVif = vif;
          untaggedMember = true;
        }

      } else {
        data[index][STATUS_INDEX] = Boolean.FALSE;
      }
      data[index][ID_INDEX] = new Integer(vif.getVlanID());
      
      data[index][NAME_INDEX] = vif.getName();
      String zoneName = vif.getVifProp();
      data[index][ZONE_INDEX] = zoneName;
      data[index][IPV4_INDEX] = vif.getNetworkDisplay();
      data[index][IPV6_INDEX] = vif.getIPv6AddrStr(autoConfTxt);
      data[index][SECONDARY_INDEX] = vif.getSecondaryString();
      
      data[index][OBJECT_INDEX] = vif;

      // Below 12.6 external VLANs are left out of the untagged candidates.
      if (!isBelow_12_6Mode || !zoneName.equals(ConfigConst.IF_PROP_EXTERNAL)) {
        untaggedVLANArray.add(vif);
      }

      index++;
    }

    // Replaces all rows and columns, so the hidden column and the column widths are set up again
    // straight after.
    tableModel.setDataVector(data, COLUMN_NAMES);
    hideObjectColumn();
    initColumnSizes();

    // Each box is turned on exactly when at least one membership of that kind was found.
    if(taggedMember) {
      configTagged.setSelected(true);
    }
    else {
      configTagged.setSelected(false);
    }

    if(untaggedMember) {
      configUntagged.setSelected(true);
    }
    else {
      configUntagged.setSelected(false);
    }

    // Selecting the untagged VLAN below fires the combo listener, which adds the same untagged
    // membership again and clears any matching checked row.
    untaggedVLANModel.removeAllElements();
    untaggedVLANModel.appendData(untaggedVLANArray.toArray(new VLANIfObj[0]));

    if(untaggedMember) {
      untaggedVLAN.setSelectedItem(untaggedVif);
    }

    // Now make the appropriate things enabled or disabled.
    enableConfiguration(false);

    setUntaggedState();
  }

  /**
   * Acts only below 12.6; in newer mode the untagged box keeps its current enabled state.
   */
  private void setUntaggedState() {
  	//if 'Send and Receive Tagged Traffic' is checked and one of the VLANs that is a Member of this interface is in the External zone,
    //then we disable and unselect the 'Send and Receive Untagged Traffic'
  	if (isBelow_12_6Mode) {
      	if (configTagged.isSelected() && tableModel.isMemberOfExternalVLAN()) {
          configUntagged.setSelected(false);
          configUntagged.setEnabled(false);
      	} else {
      		configUntagged.setEnabled(true);
      	}
  	}
  }

  /**
   * Each key replaces its default only when the lookup returns non-null. An exception stops the
   * remaining lookups, so the later fields keep their defaults.
   */
  private static void initLocalization() {
    try {
      String key = null;
      String value;

      key = "ui.memberColumnName";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) memberColumnName = value;

      key = "ui.idColumnName";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) idColumnName = value;

      key = "ui.zoneColumnName";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) zoneColumnName = value;

      key = "ui.nameColumnName";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) nameColumnName = value;

      key = "ui.secondaryColumnName";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) secondaryColumnName = value;

      key = "MemberOfVLANsPane.ui.sendAndReceiveTrafficForVLANsRadioBtn";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) sendAndReceiveTrafficForVLANsRadioBtn = value;

      key = "MemberOfVLANsPane.ui.makeThisInterfaceAnUntaggedSwitchPortRadioBtn";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) makeThisInterfaceAnUntaggedSwitchPortRadioBtn = value;

      key = "MemberOfVLANsPane.ui.newVLANBtn";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) newVLANBtn = value;

      key = "MemberOfVLANsPane.ui.newVLANConfigurationDialogTitle";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) newVLANConfigurationDialogTitle = value;

      key = "MemberOfVLANsPane.msg.couldNotCreateANewVLANErrorMsg";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) couldNotCreateANewVLANErrorMsg = value;

      key = "MemberOfVLANsPane.msg.selectUntaggedVLAN";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) selectUntaggedVLAN = value;

      key = "MemberOfVLANsPane.msg.selectTaggedVLAN";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) selectTaggedVLAN = value;

      key = "MemberOfVLANsPane.msg.youHaveNotSelectedVLANInterfaceMsg";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) youHaveNotSelectedVLANInterfaceMsg = value;

      key = "ui.ipv4ColumnName";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) ipv4AddrColumnName = value;

      key = "ui.ipv6ColumnName";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) ipv6AddrColumnName = value;

      key = "ui.autoConfTxt";
      value = LocalizeUtils.getResStr(res, key);
      if (value != null) autoConfTxt = value;

    }
    catch (Throwable e) {
      e.printStackTrace();
			logger.error(e.getMessage(), e);
    }
  }

  /**
   * English fallbacks. They must be set before initLocalization so that a missing key still leaves
   * usable text.
   */
  private static void resourceDefaults() {
    memberColumnName = "Member";
    idColumnName = "ID";
    zoneColumnName = "Zone";
    nameColumnName = "Name";
    secondaryColumnName = "Secondary";

    sendAndReceiveTrafficForVLANsRadioBtn = "Send and receive tagged traffic for selected VLANs";
    makeThisInterfaceAnUntaggedSwitchPortRadioBtn = "Send and receive untagged traffic for selected VLAN";
    newVLANBtn = "New VLAN";
    youCanAddOneOrMoreVLANsLbl = "You can add one or more VLANs to this interface.";

    newVLANConfigurationDialogTitle = "New VLAN Configuration";

    // {0} is filled with the license message in addNewVLAN.
    couldNotCreateANewVLANErrorMsg = "Could not create a new VLAN because,\n {0}";

    selectUntaggedVLAN = "You have not selected a VLAN interface for untagged traffic.";
    selectTaggedVLAN = "You have not selected a VLAN interface for tagged traffic.";

    youHaveNotSelectedVLANInterfaceMsg = "You have not selected a VLAN interface.";

    autoConfTxt = "Auto";

    ipv4AddrColumnName = "IPv4 Address";
    ipv6AddrColumnName = "IPv6 Address";
  }

  /**
   * An inner class, so it can reach the pane's checkboxes, combo and table. Its own internal
   * writes go through super.setValueAt, which keeps the overridden rules from running again.
   */
  private class MySortableTableModel extends SortableTableModel implements TableModelListener {
    public MySortableTableModel() {
      // Starts with zero rows; populateValues supplies the data later.
      super(COLUMN_NAMES, 0);
    }

    public MySortableTableModel(Object[][] data) {
      super(data, COLUMN_NAMES);
    }

    /**
     * The class reported here decides which renderer and editor the table uses for a column.
     */
    public Class getColumnClass(int columnIndex) {
      if (columnIndex == STATUS_INDEX)
        return Boolean.class;
      else if (columnIndex == OBJECT_INDEX)
        return VLANIfObj.class;
      else
        return String.class;
    }

    /**
     * Sample cell values that initColumnSizes measures to size each column.
     */
    public Object getColumnObject(int columnIndex) {
      if (columnIndex == STATUS_INDEX)
        return Boolean.TRUE;
      else if (columnIndex == OBJECT_INDEX)
        return new VLANIfObj();
      else
        return "";
    }

    /**
     * Returns a new array that holds every column, including the hidden object.
     */
    public Object[] getValueAtRow(int rowIndex) {
      Object[] data = new Object[COLUMN_NAMES.length];

      for (int i = 0; i < COLUMN_NAMES.length; i++) {
        data[i] = getValueAt(rowIndex, i);
      }

      return data;
    }

    public Object[][] getData() {
      // The row count comes from the table view and the column count from COLUMN_NAMES. The arrays
      // are new, but the VLANIfObj cells are the same objects, so changing them changes the VLANs
      // in vlanList.
      Object[][] dataVector = new Object[MemberOfVLANsPane.this.table.getRowCount()][MemberOfVLANsPane.COLUMN_NAMES.length];
      for (int i = 0; i < dataVector.length; i++) {
        dataVector[i] = getValueAtRow(i);
      }
      return dataVector;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Only the Member checkbox can be edited; all other cells are display-only.
      return (columnIndex == STATUS_INDEX);
    }

    public boolean isMemberOfVLAN() {
      // Returns true at the first checked row; an empty table gives false.
      for (int i = 0; i < getRowCount(); i++) {
        boolean member = ((Boolean)getValueAt(i, STATUS_INDEX)).booleanValue();
        if (member) {
          return true;
        }
      }

      return false;
    }

    public boolean isMemberOfExternalVLAN() {
      // True when any checked row is in the external zone; setUntaggedState uses it below 12.6.
      for (int i = 0; i < getRowCount(); i++) {
        Boolean selected = (Boolean)getValueAt(i, STATUS_INDEX);
        String zone = (String)super.getValueAt(i, ZONE_INDEX);
      if (selected && zone.equals(ConfigConst.IF_PROP_EXTERNAL)) {
        return true;
      }
      }

      return false;
    }

    public void resetMembers() {
      // Each FALSE write goes through the override, so it only stores the value and refreshes the
      // untagged state.
      for (int i = 0; i < getRowCount(); i++) {
        setValueAt(new Boolean(false), i, STATUS_INDEX);
      }
    }

    public void setValueAt(Object valObject, int rowIndex, int columnIndex) {

      // The rules run only when a Member cell is checked. If the untagged box is on and the newly
      // checked row is the selected untagged VLAN, or is external below 12.6, the untagged box is
      // turned off. Below 12.6 the external and non-external rows then exclude each other.
      // Example: rows A internal ✓ and B external; checking B unchecks A.
      if (columnIndex == STATUS_INDEX && ((Boolean) valObject).booleanValue()) { //checked
        boolean isExt = ((String)super.getValueAt(rowIndex, ZONE_INDEX)).equals(ConfigConst.IF_PROP_EXTERNAL);

        if(configUntagged.isSelected()) {
          VLANIfObj vif = (VLANIfObj)untaggedVLAN.getSelectedItem();

          if(vif!=null) {
            if(((isBelow_12_6Mode && isExt))
                || vif.equals((VLANIfObj) getValueAt(rowIndex, OBJECT_INDEX))) {
              // the checked VLAN conflicts with the untagged selection
              configUntagged.setSelected(false);
              enableConfiguration(false);
            }
          }
        }

        if(isBelow_12_6Mode)
        {
          // if it's the 'external interface' check, then
          // uncheck the ones that aren't external.
          if(isExt) {
            for(int i=0; i<getRowCount(); i++) {
              if(i != rowIndex ) {
                if(!((String)super.getValueAt(i, ZONE_INDEX)).equals(ConfigConst.IF_PROP_EXTERNAL)) {
                  // Written through super, so these FALSE writes trigger neither the rules nor
                  // setUntaggedState again.
                  super.setValueAt(Boolean.FALSE, i, columnIndex);
                }
              }
            }
          }
          else {
            // if it's not the external interface, uncheck the external interface.
            for(int i=0; i<getRowCount(); i++) {
              if(i != rowIndex) {
                if(((String)super.getValueAt(i, ZONE_INDEX)).equals(ConfigConst.IF_PROP_EXTERNAL)) {
                  super.setValueAt(Boolean.FALSE, i, columnIndex);
                }
              }
            }
          }
        }
      }

      // The value is stored after the other rows are cleared, so setUntaggedState sees the final
      // state.
      super.setValueAt(valObject, rowIndex, columnIndex);

      if (columnIndex == STATUS_INDEX)
        setUntaggedState();
    }

    /**
     * Writes a whole row straight to the base model without the membership rules; null is ignored,
     * and a shorter array fills only the leading columns.
     */
    public void setValueAtRow(Object[] valObject, int rowIndex) {
      if (valObject == null)
        return;

      for (int i = 0; i < valObject.length; i++) {
        super.setValueAt(valObject[i], rowIndex, i);
      }

    }

    public void addRow(Object[] valObject) {
      if (valObject == null)
        return;

      // A checked new row unchecks every existing external-zone row, whatever the firmware mode.
      // Column 0 is STATUS_INDEX, and the writes go through super without the rules.
      if (((Boolean) valObject[STATUS_INDEX]).booleanValue()) {
        // if the new row is checked, uncheck the ExternalZone VLANs
        for (int i = 0; i < getRowCount(); i++) {
          if (((String) super.getValueAt(i, ZONE_INDEX)).equals(ConfigConst.IF_PROP_EXTERNAL)) {
            super.setValueAt(Boolean.FALSE, i, 0);
          }
        }
      }

      super.addRow(valObject);
    }

    public void tableChanged(TableModelEvent tme) {
      // Passes the model's content state to the pane's base class on each table change event it
      // receives.
      fireContentStatus(getContentState());
    }
  }
}
