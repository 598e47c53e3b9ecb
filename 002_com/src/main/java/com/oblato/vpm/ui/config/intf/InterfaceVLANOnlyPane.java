/*
 * Swing panel that edits which VLANs one physical or wireless interface belongs to: as a tagged
 * member of any number of VLANs, chosen by checking rows in a table, or as an untagged member of
 * one VLAN, chosen in a combo box. setValues stores the caller's lists and filters the interface
 * list, then populateValues fills the table and combo box from each VLAN's membership of this
 * port. The user then toggles rows, picks an untagged VLAN or creates a new one through
 * VLANConfigDialog. The table model's setValueAt, enableConfiguration and setUntaggedState keep
 * the two modes consistent; in the pre-12.6 mode they also keep external and non-external tagged
 * VLANs from being selected together. syncValues writes the final choices back into the VLAN
 * objects and hands the list to the owning panel, and validateMembers and memberOfVLAN can be
 * asked before that.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.config.IConfigIPv4NetworkPanel;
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

public class InterfaceVLANOnlyPane extends AbstractPropPane
{
    /**
     * The logger is declared above the static block so that failures while loading strings there
     * can be logged.
     */
    private static Logger logger                                                  = Logger.getLogger(InterfaceVLANOnlyPane.class);
    /** Const declarations - the zone view    */
    private static String                  memberColumnName;
    /**
     * These column titles and UI texts are set in the static block: English defaults first, then
     * replaced by localized resources wherever a key is found.
     */
    private static String                  idColumnName;
    private static String                  zoneColumnName;
    private static String                  nameColumnName;
    private static String                  ipv4AddressColumnName;
    private static String                  ipv6AddressColumnName;
    private static String                  secondaryColumnName;
    private static String                  objectColumnName;

    private static String                  sendAndReceiveTrafficForVLANsRadioBtn;
    private static String                  makeThisInterfaceAnUntaggedSwitchPortRadioBtn;
    private static String                  newVLANBtn;
    private static String                  youCanAddOneOrMoreVLANsLbl;

    private static String                  newVLANConfigurationDialogTitle;
    private static String                  couldNotCreateANewVLANErrorMsg;

    private static String                  selectUntaggedVLAN;
    private static String                  selectTaggedVLAN;

    private static String                  autoConfTxt;

    private static String                errNoVLANDefinedMsg;

    /**
     * This block must stay above COLUMN_NAMES in the source, because static initializers run in
     * source order; the column titles have to be filled in before the array copies them. Any
     * failure is only logged, and the values already assigned are kept.
     */
    static
    {
        try
        {
            resourceDefaults();
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    /** Const declarations - zone view table    */
    private static final int               STATUS_INDEX                             = 0;
    /**
     * Model column indexes; they match the order of COLUMN_NAMES and COLUMN_WIDTH, and every row
     * array built in this class uses the same layout.
     */
    private static final int               ID_INDEX                                 = 1;
    private static final int               ZONE_INDEX                               = 2;
    private static final int               NAME_INDEX                               = 3;
    private static final int               IPV4_INDEX                               = 4;
    private static final int               IPV6_INDEX                               = 5;
    private static final int               SECONDARY_INDEX                          = 6;
    private static final int               OBJECT_INDEX                             = 7;

    /**
     * Captures the title strings as they are when this initializer runs, so changing the static
     * fields later does not change the table headers.
     */
    private static final String COLUMN_NAMES[]                              = new String[] { memberColumnName, idColumnName, zoneColumnName, nameColumnName, ipv4AddressColumnName,
            ipv6AddressColumnName, secondaryColumnName, objectColumnName                             };
    /**
     * Minimum preferred widths in pixels, indexed by model column; the object column gets 0
     * because it is removed from the view.
     */
    private static final int   COLUMN_WIDTH[]                               = new int[] { 80, 50, 60, 100, 180, 180, 100, 0 };

    /** UI Components - interface type pane */
    private JButton                        newVLAN;
    private JTable                         table;
    /**
     * The model listens to itself, so every change reports the pane's content state; its
     * setValueAt also enforces the membership rules.
     */
    private MySortableTableModel           tableModel;
    private JScrollPane                    tableScroller;
    private JLabel                         infoLabel;
    private JCheckBox                      configTagged;
    private JCheckBox                      configUntagged;
    /**
     * Holds only the VLANs that may carry untagged traffic; in the pre-12.6 mode external VLANs
     * are left out.
     */
    private SortedComboBoxModel            untaggedVLANModel;
    private JComboBox                      untaggedVLAN;
    private JButton                        newUntaggedVLAN;

    /**
     * Owning panel; it supplies the property manager and receives the rebuilt VLAN list in
     * syncValues.
     */
    private IConfigIPv4NetworkPanel        interfacePane;
    private InterfaceObj                   interfaceObj;
    /**
     * After setValues this leaves out the edited interface and interfaces whose physical interface
     * matches it; the result is passed to the new-VLAN dialog.
     */
    private InterfaceObj[]                 interfaceList;

    /** The list of VLAN interfaces which is used to record the current state of interfaces for this device */
    private ArrayList<VLANIfObj>           vlanList;
    /**
     * Kept as given and used only to build the bridge array for the new-VLAN dialog.
     */
    private ArrayList<BridgeIfObj>         bridgeList;
    private ArrayList<LAIfObj>             laList;

    private InterfaceObj                   loopbackIntfObj;

    /**
     * Port number and device name of the edited interface, used as the member key for every
     * addMember and remove call; they stay empty until populateValues runs with a non-null
     * interface object.
     */
    private String                         portNumber                               = "";
    private String                         ifDevName                                = "";

    /**
     * True when the device OS is not 12.6 compatible; it turns on the rules that keep external
     * VLANs out of untagged use and exclusive among tagged selections.
     */
    private boolean isBelow_12_6Mode;
    /**
     * Decides how the interface is named in the no-VLAN error message.
     */
    private boolean hasDualWifi                                             = false;

    /**
     * Create a new interface VLAN pane
     */
    public InterfaceVLANOnlyPane(IConfigIPv4NetworkPanel interfacePane, InterfaceObj[] interfaceList, ArrayList<BridgeIfObj> bridgeList, ArrayList<VLANIfObj> vlanList, ArrayList<LAIfObj> laList, InterfaceObj interfaceObj, InterfaceObj loopbackIntfObj)
    {
        // Both mode flags are read before createContents and setValues, because the listeners and
        // populateValues depend on them. Any failure is only logged, so the pane may be left
        // partly built.
        try
        {
            SystemParamsObj sysParam = (SystemParamsObj)interfacePane.getPropertyManager().getProp("system-parameters",
                    "");
            this.hasDualWifi = ModelInfo.hasDualWiFi(sysParam.getForModel());
            this.isBelow_12_6Mode = !ConfigUtils.isOSCompat_12_6_plus(interfacePane.getPropertyManager());
            createContents();
            setValues(interfacePane, interfaceList, bridgeList, vlanList, laList, interfaceObj, loopbackIntfObj);
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Return the list of currently selected VLAN interface members
     * @return the list of vlan members
     */
    public ArrayList<VLANIfObj> getVlanMembers()
    {
        // Tagged rows come first, in table row order, followed by the untagged selection. With
        // neither checkbox on the list is empty, and no VLAN object is changed here.
        ArrayList<VLANIfObj> vlanList = new ArrayList<VLANIfObj>();
        if (configTagged.isSelected())
        {
            Object[][] data = tableModel.getData();
            for (Object[] row : data)
            {
                VLANIfObj vlan = (VLANIfObj)row[OBJECT_INDEX];
                Boolean selected = (Boolean)row[STATUS_INDEX];

                if (selected.booleanValue() == true)
                {
                    vlanList.add(vlan);
                }
            }
        }

        if (configUntagged.isSelected())
        {
            VLANIfObj vlan = (VLANIfObj)untaggedVLAN.getSelectedItem();
            if (vlan != null)
            {
                vlanList.add(vlan);
            }
        }
        return vlanList;
    }

    /**
     * Return if is member of VLAN
     * @return true if member of at least one VLAN in the list else false
     */
    public boolean memberOfVLAN()
    {
        // Untagged mode with nothing chosen counts as no membership, even if tagged rows are
        // checked. Otherwise tagged mode answers by whether any row is checked, untagged mode on
        // its own answers true, and with both checkboxes off the result is false.
        if (configUntagged.isSelected() && untaggedVLAN.getSelectedItem() == null)
        {
            return false;
        }

        if (configTagged.isSelected())
        {
            return tableModel.isMemberOfVLAN();
        }
        else
        {
            return configUntagged.isSelected();
        }
    }

    public String validateMembers()
    {
        // Returns null when the choices are complete. Otherwise it returns the first message that
        // applies, checking in this order: untagged mode with no VLAN chosen, tagged mode with no
        // row checked, then neither mode selected.
        if (configUntagged.isSelected() && untaggedVLAN.getSelectedItem() == null)   
        {
            return selectUntaggedVLAN;
        }
        
        if (configTagged.isSelected() && !tableModel.isMemberOfVLAN())
        {
            return (selectTaggedVLAN);         
        }
        
        if (!configUntagged.isSelected() && !configTagged.isSelected())
        {
            // The interface name fills the {0} slot of the message; dual Wi-Fi models use the
            // wireless description and other models the plain device name.
            Object[] msgParam = new Object[1];
            if (hasDualWifi)
            {
                msgParam[0] = ((WirelessIfObj)interfaceObj.getPhysicalWirelessInterfaceObj()).getIfDevNameDescription();
            }
            else
            {
                msgParam[0] = interfaceObj.getPhysicalWirelessInterfaceObj().getIfDevName();
            }
            return MessageFormat.format(errNoVLANDefinedMsg, msgParam);
        }
        return null;
    }

    /**
     * Set the values specific to the current interface in this pane
     * @param interfacePane the associated interface pane
     * @param interfaceList the list of available physical interfaces
     * @param bridgeList the list of available bridges
     * @param vlanList the list of vlan
     * @param interfaceObj the associated interface object
     */
    public void setValues(IConfigIPv4NetworkPanel interfacePane, InterfaceObj[] interfaceList, ArrayList<BridgeIfObj> bridgeList, ArrayList<VLANIfObj> vlanList, ArrayList<LAIfObj> laList, InterfaceObj interfaceObj, InterfaceObj loopbackIntfObj)
    {
        // The VLAN list is kept by reference, not copied, so syncValues later clears and refills
        // the caller's own list. A null VLAN list or link aggregation list is replaced by an empty
        // one.
        this.interfacePane = interfacePane;
        this.interfaceObj = interfaceObj;
        this.interfaceList = interfaceList;
        this.bridgeList = bridgeList;
        this.loopbackIntfObj = loopbackIntfObj;
        if (vlanList == null)
        {
            this.vlanList = new ArrayList<VLANIfObj>();
        }
        else
        {
            this.vlanList = vlanList;
        }

        this.laList = laList;
        if (this.laList == null)
        {
            this.laList = new ArrayList<LAIfObj>();
        }
        
        // Keeps every interface other than the edited one whose physical interface isSameInterface
        // does not match. If the edited interface, the list or its physical interface is null, the
        // stored list ends up empty.
        ArrayList<InterfaceObj> tempArray = new ArrayList<InterfaceObj>();
        if (this.interfaceObj != null && this.interfaceList != null )
        {
            IPhysicalWirelessInterface parentIntf = this.interfaceObj.getPhysicalWirelessInterfaceObj();
            if (parentIntf != null)
            {
                for (InterfaceObj intfObj : this.interfaceList)
                {
                    if (intfObj!= this.interfaceObj && !parentIntf.isSameInterface(intfObj.getPhysicalWirelessInterfaceObj()))
                    {
                        tempArray.add(intfObj);
                    }
                }
            }
        }
        this.interfaceList = tempArray.toArray(new InterfaceObj[0]);

        populateValues();
    }

    /**
     * Sync the values in the GUI with its associated interface object.
     */
    public void syncValues()
    {
        // Rebuilds the list from the table with one entry per row, so the list's order becomes the
        // table's row order.
        vlanList.clear();
        boolean isTaggedVLAN = configTagged.isSelected();
        Object[][] data = tableModel.getData();
        for (Object[] row : data)
        {
            VLANIfObj vlan = (VLANIfObj)row[OBJECT_INDEX];
            Boolean selected = (Boolean)row[STATUS_INDEX];

            // With tagged mode off, every row takes the removal branch, which drops this port from
            // all tagged VLANs.
            if (selected.booleanValue() == true && isTaggedVLAN)
            {
                vlan.addMember(portNumber, true, ifDevName);
            }
            else
            {
                // This also removes an untagged membership of the row's VLAN. The untagged step
                // runs after the loop so that it re-adds the chosen VLAN as untagged instead of
                // being undone.
                vlan.removeMemberByIfDevName(ifDevName);
            }
            vlanList.add(vlan);
        }

        if (configUntagged.isSelected())
        {
            VLANIfObj vlan = (VLANIfObj)untaggedVLAN.getSelectedItem();
            if (vlan != null)
            {
                vlan.addMember(portNumber, false, ifDevName);
                // The chosen VLAN is normally already in the list from its table row; the contains
                // check avoids a second entry.
                if (!vlanList.contains(vlan))
                {
                    vlanList.add(vlan);    
                }
            }
        }
        // Hands the rebuilt list, which is the same list object this pane holds, to the owning
        // panel.
        interfacePane.setVLANList(vlanList);
    }

    /**
     * Add a new VLAN.
     */
    private void addNewVLAN(boolean isTagged)
    {
        VLANConfigDialog vlanConfigDialog;
        // Owner for the dialog; the top-level container's type decides whether the Dialog or the
        // Frame constructor is used.
        Container c = getTopLevelAncestor();
        VLANIfObj[] vlanArray = (VLANIfObj[])vlanList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
        BridgeIfObj[] bridgeArray = (BridgeIfObj[])bridgeList.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);
        LAIfObj[] laArray = (LAIfObj[])laList.toArray(new LAIfObj[0]);
        
        // The license check is given the number of existing VLANs. A non-null answer is the reason
        // shown in the error, and in that case nothing is created.
        String errMsg = VLANLicenseUtils.allowNewVLANInterface(interfacePane.getPropertyManager(), vlanArray.length);
        if (errMsg != null)
        {
            Object[] msgParam = new Object[1];
            msgParam[0] = errMsg;
            String msg = MessageFormat.format(couldNotCreateANewVLANErrorMsg, msgParam);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }
        
        // The new VLAN gets an ID from the existing VLANs and already lists this port, tagged or
        // untagged as requested, before the dialog opens.
        VLANIfObj vlan = new VLANIfObj();
        vlan.setVlanID(VLANIfObj.getNewID(vlanArray));
        vlan.addMember(portNumber, isTagged, ifDevName);
        if (c instanceof Dialog)
        {
            vlanConfigDialog = new VLANConfigDialog((Dialog)c, interfacePane.getPropertyManager(), interfaceList, 
                    bridgeArray, 
                    vlanArray, 
                    laArray, 
                    vlan, 
                    loopbackIntfObj, 
                    true, 
                    false, 
                    true);
        }
        else
        {
            vlanConfigDialog = new VLANConfigDialog((Frame)c, interfacePane.getPropertyManager(), interfaceList,
                    bridgeArray, 
                    vlanArray, 
                    laArray, 
                    vlan, 
                    loopbackIntfObj, 
                    true, 
                    false, 
                    true);
        }
        vlanConfigDialog.setViewOnly(isViewOnly());
        vlanConfigDialog.setTitle(newVLANConfigurationDialogTitle);
        // The last argument is true only in the pre-12.6 mode when creating an untagged VLAN.
        vlanConfigDialog.setValues(interfaceList, 
                bridgeArray, 
                vlanArray, 
                laArray, 
                vlan, 
                loopbackIntfObj, 
                isBelow_12_6Mode && !isTagged);
        vlanConfigDialog.snapToOffCenter(c);
        vlanConfigDialog.setVisible(true);

        // A return code of 0 counts as confirmation; any other code leaves the table and lists
        // unchanged.
        int code = vlanConfigDialog.getReturnCode();
        if (0 == code)
        {
            VLANIfObj vlanObj = vlanConfigDialog.getVLAN();
            Object[] valArray = new Object[COLUMN_NAMES.length];
            // The new row starts checked when created from the tagged button and unchecked when
            // created for untagged use.
            valArray[STATUS_INDEX] = isTagged;
            valArray[ID_INDEX] = new Integer(vlanObj.getVlanID());
            valArray[NAME_INDEX] = vlanObj.getName();
            valArray[ZONE_INDEX] = vlanObj.getVifProp();
            valArray[IPV4_INDEX] = vlanObj.getNetworkDisplay();
            valArray[IPV6_INDEX] = vlanObj.getIPv6AddrStr(autoConfTxt);
            valArray[SECONDARY_INDEX] = vlanObj.getSecondaryString();
            valArray[OBJECT_INDEX] = vlanObj;

            vlanList.add(vlanObj);
            // addRow first unchecks existing external rows when the new row is checked. The row is
            // taken to land at the end, so its index is the last row.
            tableModel.addRow(valArray);
            // Same filter as in populateValues: in the pre-12.6 mode an external VLAN is not
            // offered for untagged use.
            if (!isBelow_12_6Mode || !vlanObj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
            {
                untaggedVLAN.addItem(vlanObj);
            }
            int row = tableModel.getRowCount() - 1;
            
            boolean isExternal = vlanObj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL);
            // In untagged mode, a new untagged VLAN becomes the combo box choice, while a new
            // tagged external VLAN turns untagged mode off.
            if (configUntagged.isSelected())
            {
                if (isTagged) 
                {
                    if (isExternal)
                    {           
                        configUntagged.setSelected(false);
                        enableConfiguration(false);   //select tagged option
                    }
                }
                else
                {
                    untaggedVLAN.setSelectedItem(vlanObj);
                }
            }
            
            //we have added a new VLAN, which is external, then need to uncheck other VLAN under this port
            if (isExternal)
            {
                for (int i=0; i<tableModel.getRowCount() ; i++)
                {
                    if (i==row)   //skip the one we just added
                    {
                        continue;
                    }
                    String zone = (String)tableModel.getValueAt(i, ZONE_INDEX);
                    if (!zone.equals(ConfigConst.IF_PROP_EXTERNAL))   //uncheck other VLAN/zone items
                    {
                        tableModel.setValueAt(Boolean.FALSE, i, STATUS_INDEX);
                    }                  
                }
            }
            else  //this new vlan is not external, need to uncheck other external vlans under this port
            {
                // For a new non-external VLAN, every external row is unchecked, whether the new
                // row itself is checked or not.
                for (int i=0; i<tableModel.getRowCount() ; i++)
                {
                    if (i==row)   //skip the one we just added
                    {
                        continue;
                    }
                    String zone = (String)tableModel.getValueAt(i, ZONE_INDEX);
                    if (zone.equals(ConfigConst.IF_PROP_EXTERNAL))   //uncheck other VLAN/zone items
                    {
                        tableModel.setValueAt(Boolean.FALSE, i, STATUS_INDEX);
                    }                  
                }                
            }
            // Re-evaluates whether untagged mode may stay enabled after these changes.
            setUntaggedState();
        }
    }

    /**
     * Enable or disable selection radio button selection.
     * @param isTaggedRbChecked true if the tagged radio button is checked else false
     */
    private void enableConfiguration(boolean isTaggedRbChecked)
    {
        // Each group of controls follows its own checkbox; the parameter only decides which side
        // wins a conflict.
        boolean checked = configTagged.isSelected();
        infoLabel.setEnabled(checked);
        newVLAN.setEnabled(checked);
        table.setEnabled(checked);

        checked = configUntagged.isSelected();
        untaggedVLAN.setEnabled(checked);
        newUntaggedVLAN.setEnabled(checked);
        table.getTableHeader().repaint();
        table.repaint();
        
        VLANIfObj vlan = (VLANIfObj)untaggedVLAN.getSelectedItem();
        boolean taggedConfigSelected = configTagged.isSelected();
        // Conflict case: both modes are on and the untagged VLAN is also checked as tagged. If the
        // tagged checkbox triggered the call, untagged mode is turned off; otherwise that VLAN's
        // tagged row is unchecked. Example: untagged VLAN 10 is selected and row 10 is checked, so
        // checking the untagged box clears row 10.
        if (taggedConfigSelected && checked)
        {
            if (vlan != null)   // check if the selected untagged vlan is also selected as tagged on
            {
                int row = 0;
                Object[][] data = tableModel.getData();
                for (Object[] valArray : data)
                {
                    VLANIfObj valObj = (VLANIfObj)valArray[OBJECT_INDEX];
                    if (valObj.equals(vlan))
                    {
                        if (((Boolean)valArray[STATUS_INDEX]).booleanValue())    
                        {
                            if (isTaggedRbChecked)
                            {
                                configUntagged.setSelected(false);
                                untaggedVLAN.setEnabled(false);
                            }
                            else
                            {
                                // The row index counts rows of the data snapshot, which follows
                                // the model's row order.
                                tableModel.setValueAt(Boolean.FALSE, row, 0);
                            }
                        }
                        break;
                    }
                    row++;
                }
            }
        }
    }

    /**
     * Create the UI components and their layout for this pane
     */
    private void createContents()
    {
        // Both options are checkboxes, so both modes can be on at once; the listeners settle
        // conflicts through enableConfiguration.
        configTagged = new JCheckBox(sendAndReceiveTrafficForVLANsRadioBtn);
        configUntagged = new JCheckBox(makeThisInterfaceAnUntaggedSwitchPortRadioBtn);
        configTagged.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                enableConfiguration(true);
            }
        });

        configUntagged.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                enableConfiguration(false);
            }
        });

        untaggedVLANModel = new SortedComboBoxModel();
        untaggedVLAN = new JComboBox(untaggedVLANModel);
        untaggedVLAN.setEditable(false);
        untaggedVLAN.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Picking a VLAN adds this port to it as untagged right away, before syncValues
                // runs. It then unchecks that VLAN's tagged row and, in the pre-12.6 mode, every
                // checked external row.
                VLANIfObj vlan = (VLANIfObj)untaggedVLAN.getSelectedItem();
                if (vlan != null)
                {
                    vlan.addMember(portNumber, false, ifDevName); // make sure we have this port added...
                    int row = 0;
                    Object[][] data = tableModel.getData();
                    for (Object[] valArray : data)
                    {
                        VLANIfObj valObj = (VLANIfObj)valArray[OBJECT_INDEX];
                        if (((Boolean)valArray[STATUS_INDEX]).booleanValue())
                        {
                            if (valObj.equals(vlan) || (isBelow_12_6Mode && valObj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)))    
                            {
                                tableModel.setValueAt(Boolean.FALSE, row, 0);
                            }
                        }
                        row++;
                    }
                }
            }
        });

        newUntaggedVLAN = new JButton(newVLANBtn);
        newUntaggedVLAN.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addNewVLAN(false);    
            }
        });        
        // The 23-pixel left border indents the combo box under its checkbox; the table pane below
        // uses the same indent.
        JPanel untaggedPane = new JPanel(new BorderLayout(5, 5));
        untaggedPane.setBorder(BorderFactory.createEmptyBorder(0, 23, 0, 0));
        
        untaggedPane.add(untaggedVLAN, BorderLayout.CENTER);
        untaggedPane.add(newUntaggedVLAN, BorderLayout.EAST);

        tableModel = new MySortableTableModel();
        tableModel.addTableModelListener(tableModel);
        table = new JTable(tableModel)
        {
            // Odd rows that are not selected get this light blue and even rows use the table
            // background, which gives striped rows.
            final Color LightBlue = new Color(240, 248, 255);

            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
            {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (!isCellSelected(rowIndex, vColIndex))
                {
                    if (rowIndex % 2 != 0)
                    {
                        c.setBackground(LightBlue);
                    }
                    else
                    {
                        c.setBackground(getBackground());
                    }
                }
                return c;
            }
        };
        // Only the status column is editable, through the checkbox editor; the string columns use
        // the non-focus renderer.
        table.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());
        table.setDefaultEditor(Boolean.class, new CheckBoxTableCellEditor());
        table.setDefaultRenderer(Boolean.class, new CheckBoxTableCellRenderer());
        table.setShowGrid(false);

        JTableHeader tblHeader = table.getTableHeader();
        SortableTableCellRenderer headerRenderer = new SortableTableCellRenderer();
        tblHeader.setDefaultRenderer(headerRenderer);
        // Header clicks go to this listener, which works with the header renderer to sort the
        // table.
        tblHeader.addMouseListener(new SortableTableHeaderListener(tblHeader, headerRenderer));
        tableScroller = new JScrollPane(table);
        tableScroller.getViewport().setBackground(table.getBackground());
        tableScroller.setPreferredSize(new Dimension(450, 350));
        // Both run here on the empty model and again in populateValues after the data is replaced.
        hideObjectColumn();
        initColumnSizes();

        infoLabel = new JLabel(youCanAddOneOrMoreVLANsLbl);
        newVLAN = new JButton(newVLANBtn);
        newVLAN.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
        	{
                addNewVLAN(true);    
        	}
        });
        
        JPanel infoPanel = new JPanel(new BorderLayout(5,5));
        infoPanel.add(infoLabel, BorderLayout.WEST);
        infoPanel.add(newVLAN, BorderLayout.EAST);
        
        JPanel centerPane = new JPanel(new BorderLayout(5, 5));
        centerPane.setBorder(BorderFactory.createEmptyBorder(0, 23, 0, 0));
        centerPane.add(infoPanel, BorderLayout.NORTH);
        centerPane.add(tableScroller, BorderLayout.CENTER);
        
        // Overall layout for interface pane
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Each component takes a full row (REMAINDER) in this order: tagged checkbox, table pane,
        // untagged checkbox, combo box pane, spacer. Only the table pane has a vertical weight, so
        // it receives any extra height.
        setLayout(gridBagLayout);

        GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridConstraints.fill = GridBagConstraints.BOTH;
        gridConstraints.insets = new Insets(0, 5, 5, 0);
        gridConstraints.ipadx = 0;
        gridConstraints.ipady = 0;
        gridConstraints.weightx = 1;
        gridConstraints.weighty = 0;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagLayout.setConstraints(configTagged, gridConstraints);
        this.add(configTagged);

        gridConstraints.weightx = 1;
        gridConstraints.weighty = 1;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagLayout.setConstraints(centerPane, gridConstraints);
        this.add(centerPane);
 
        gridConstraints.weightx = 1;
        gridConstraints.weighty = 0;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagLayout.setConstraints(configUntagged, gridConstraints);
        this.add(configUntagged);
        
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagLayout.setConstraints(untaggedPane, gridConstraints);
        add(untaggedPane);

        Component strut = Box.createRigidArea(new Dimension(5, 5));
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagLayout.setConstraints(strut, gridConstraints);
        this.add(strut);
    }

    private void hideObjectColumn()
    {
        // Hide the vlan interface object column
        TableColumnModel colModel = table.getColumnModel();
        // Removes the column only while the view still shows every model column, so a repeated
        // call does not drop a visible column.
        if (colModel.getColumnCount() == tableModel.getColumnCount())
        {
            TableColumn column = colModel.getColumn(table.convertColumnIndexToModel(OBJECT_INDEX));
            colModel.removeColumn(column);
        }
    }

    /**
     * Set the size of each column associated with the table view based on the specified column width
     */
    private void initColumnSizes()
    {
        TableColumn column = null;
        TableCellRenderer hRenderer = null;
        Component comp = null;

        // Each view column gets the larger of two widths: the renderer's preferred width for a
        // sample value, and the COLUMN_WIDTH entry of its model column. Example: for the ID column
        // the sample is an empty string, and its rendered width is compared with 50.
        TableColumnModel colMod = table.getColumnModel();
        int maxWidth = 0;
        for (int i = 0; i < colMod.getColumnCount(); i++)
        {
            column = table.getColumnModel().getColumn(i);
            hRenderer = table.getDefaultRenderer(tableModel.getColumnClass(i));
            comp = hRenderer.getTableCellRendererComponent(table, tableModel.getColumnObject(i), false, false, 0, i);
            maxWidth = comp.getPreferredSize().width;

            if (COLUMN_WIDTH != null)
            {
                maxWidth = Math.max(maxWidth, COLUMN_WIDTH[table.convertColumnIndexToModel(i)]);
            }
            column.setPreferredWidth(maxWidth);
        }
    }

    /**
     * Populate this pane with values retrieved from the properties data object
     */
    private void populateValues()
    {
        // Without an interface object nothing is loaded, and the port key keeps its earlier value.
        if (interfaceObj == null)
        {
            return;
        }
        // The port number and device name become the key for all membership checks and updates in
        // this pane.
        IPhysicalWirelessInterface phyIf = interfaceObj.getPhysicalWirelessInterfaceObj();
        this.portNumber = String.valueOf(phyIf.getIfNum());
        this.ifDevName = phyIf.getIfDevName();

        boolean hasTaggedVLAN = false;
        boolean hasUntaggedVLAN = false;
        VLANIfObj untaggedVLAN = null;
        ArrayList<VLANIfObj> selectableVLANList = new ArrayList<VLANIfObj>();
        Object[][] data = new Object[vlanList.size()][COLUMN_NAMES.length];
        int row = 0;
        for (VLANIfObj vlanObj : vlanList)
        {
            // Set the vlan status based on whether the current interface is both a member of that VLAN and whether it is
            // tagged or not.
            boolean isMemberOfVlan = vlanObj.hasInterfaceByIfDevName(ifDevName)
                    || vlanObj.hasInterfaceByIfDevName(ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(ifDevName));
            // Membership is looked up under the device name or its dual-radio mapped name. A
            // tagged member row starts checked; an untagged one starts unchecked and is remembered
            // for the combo box, with the last such VLAN winning if there are several.
            if (isMemberOfVlan)
            {
                if (vlanObj.isTaggedInterfaceByIfDevName(ifDevName)
                        || vlanObj.isTaggedInterfaceByIfDevName(ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(ifDevName)))
                {
                    data[row][STATUS_INDEX] = Boolean.TRUE;
                    hasTaggedVLAN = true;
                }
                else
                {
                    data[row][STATUS_INDEX] = Boolean.FALSE;
                    untaggedVLAN = vlanObj;
                    hasUntaggedVLAN = true;
                }
            }
            else
            {
                data[row][STATUS_INDEX] = Boolean.FALSE;
            }
            data[row][ID_INDEX] = new Integer(vlanObj.getVlanID());
            data[row][NAME_INDEX] = vlanObj.getName();
            String zone = vlanObj.getVifProp();
            data[row][ZONE_INDEX] = zone;
            data[row][IPV4_INDEX] = vlanObj.getNetworkDisplay();
            data[row][IPV6_INDEX] = vlanObj.getIPv6AddrStr(autoConfTxt);
            data[row][SECONDARY_INDEX] = vlanObj.getSecondaryString();
            data[row][OBJECT_INDEX] = vlanObj;

            // In the pre-12.6 mode external VLANs stay in the table but are not offered in the
            // untagged combo box.
            if (!isBelow_12_6Mode || !zone.equals(ConfigConst.IF_PROP_EXTERNAL))
            {
                selectableVLANList.add(vlanObj);
            }
            row++;
        }
        // The model is refilled here, and the object column is hidden and the widths set again
        // afterwards.
        tableModel.setDataVector(data, COLUMN_NAMES);

        hideObjectColumn();
        initColumnSizes();

        // Each mode checkbox is set by whether any tagged or untagged membership was found.
        configTagged.setSelected(hasTaggedVLAN);
        configUntagged.setSelected(hasUntaggedVLAN);

        // Reloading the combo box and selecting the remembered VLAN runs its action listener,
        // which also unchecks any tagged row for the same VLAN.
        untaggedVLANModel.removeAllElements();
        untaggedVLANModel.appendData(selectableVLANList.toArray(new VLANIfObj[0]));
        if (hasUntaggedVLAN && untaggedVLAN != null)
        {
            this.untaggedVLAN.setSelectedItem(untaggedVLAN);
        }
        // Passing false means a conflict is settled in favour of untagged mode, by unchecking the
        // tagged row.
        enableConfiguration(false);
        setUntaggedState();
    }
    
    private void setUntaggedState()
    {
        // Outside the pre-12.6 mode this method never disables untagged mode. Inside it, a checked
        // external tagged row forces untagged mode off and disables its checkbox until no such row
        // is checked.
        if (this.isBelow_12_6Mode)  
        {
            if (configTagged.isSelected() && tableModel.isMemberOfExternalVLAN())   //if tagged VLAN selected, and external selected, then should block any untagged 
            {
                configUntagged.setSelected(false);
                configUntagged.setEnabled(false);       
            }
            else   //if tagged our not external VLAN selected, then untagged can be on
            {
                configUntagged.setEnabled(true); 
            }
        }     
    }

    /**
     * Load the localized strings from the package resources.
     */
    private static void initLocalization()
    {
        try
        {
            // Each lookup replaces the default only when the resource returns a non-null string;
            // missing keys keep the English defaults.
            String msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.memberColumnName");
            if (msg != null)
            {
                memberColumnName = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.idColumnName");
            if (msg != null)
            {
                idColumnName = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.zoneColumnName");
            if (msg != null)
            {
                zoneColumnName = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.nameColumnName");
            if (msg != null)
            {
                nameColumnName = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipv4AddressColumnName");
            if (msg != null)
            {
                ipv4AddressColumnName = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipv6AddressColumnName");
            if (msg != null)
            {
                ipv6AddressColumnName = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.secondaryColumnName");
            if (msg != null)
            {
                secondaryColumnName = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.objectColumnName");
            if (msg != null)
            {
                objectColumnName = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.autoConfTxt");
            if (msg != null)
            {
                autoConfTxt = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceVLANOnlyPane.ui.sendAndReceiveTrafficForVLANsRadioBtn");
            if (msg != null)
            {
                sendAndReceiveTrafficForVLANsRadioBtn = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceVLANOnlyPane.ui.makeThisInterfaceAnUntaggedSwitchPortRadioBtn");
            if (msg != null)
            {
                makeThisInterfaceAnUntaggedSwitchPortRadioBtn = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.newVLANBtn");
            if (msg != null)
            {
                newVLANBtn = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceVLANOnlyPane.ui.interfaceTypeConfigurationBorderTitle");
            if (msg != null)
            {
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceVLANOnlyPane.ui.youCanAddOneOrMoreVLANsLbl");
            if (msg != null)
            {
                youCanAddOneOrMoreVLANsLbl = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceVLANOnlyPane.ui.addAllComputersConnectedLbl");
            if (msg != null)
            {
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.newVLANConfigurationDialogTitle");
            if (msg != null)
            {
                newVLANConfigurationDialogTitle = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.couldNotCreateANewVLANErrorMsg");
            if (msg != null)
            {
                couldNotCreateANewVLANErrorMsg = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceVLANOnlyPane.ui.selectUntaggedVLAN");
            if (msg != null)
            {
            	selectUntaggedVLAN = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceVLANOnlyPane.ui.selectTaggedVLAN");
            if (msg != null)
            {
            	selectTaggedVLAN = msg;
            }
            msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceVLANOnlyPane.ui.errNoVLANDefinedMsg");
            if (msg != null)
            {
            	errNoVLANDefinedMsg = msg;
            }            
        }
        catch (Throwable e)
        {
            // A failure stops the remaining lookups, and any strings not yet reached keep their
            // defaults.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /*
     * Set the default values
     */
    private static void resourceDefaults()
    {
        // Defaults used when no resource is found; {0} marks the MessageFormat argument that the
        // callers fill in.
        memberColumnName = "Member";
        idColumnName = "ID";
        zoneColumnName = "Zone";
        nameColumnName = "Name";
        ipv4AddressColumnName = "IPv4";
        ipv6AddressColumnName = "IPv6";
        secondaryColumnName = "Secondary";
        objectColumnName = "Object";

        sendAndReceiveTrafficForVLANsRadioBtn = "Send and receive tagged traffic for selected VLANs";
        makeThisInterfaceAnUntaggedSwitchPortRadioBtn = "Send and receive untagged traffic for selected VLAN";
        newVLANBtn = "New VLAN";
        youCanAddOneOrMoreVLANsLbl = "You can add one or more VLANs to this interface.";

        newVLANConfigurationDialogTitle = "New VLAN Configuration";
        couldNotCreateANewVLANErrorMsg = "Could not create a new VLAN because,\n {0}";

        selectUntaggedVLAN = "You have not selected a VLAN interface for untagged traffic.";
        selectTaggedVLAN = "You have not selected a VLAN interface for tagged traffic.";
        
        autoConfTxt = "Auto";
        errNoVLANDefinedMsg = "The interface {0} is VLAN type but has no VLAN defined.";
    }

    /** The table model for displaying the table contents. */
    private class MySortableTableModel extends SortableTableModel implements TableModelListener
    {
        /**
         * Starts with zero rows; the data arrives later through setDataVector.
         */
        public MySortableTableModel()
        {
            super(COLUMN_NAMES, 0);
        }

        public MySortableTableModel(Object[][] data)
        {
            super(data, COLUMN_NAMES);
        }

        /**
         * Returning Boolean for the status column lets the table use the checkbox renderer and
         * editor registered in createContents.
         */
        public Class getColumnClass(int column)
        {
            if (column == STATUS_INDEX)
            {
                return Boolean.class;
            }
            else if (column == OBJECT_INDEX)
            {
                return VLANIfObj.class;
            }
            else
            {
                return String.class;
            }
        }

        public Object getColumnObject(int column)
        {
            // Sample values that initColumnSizes uses to measure each column's renderer width.
            if (column == STATUS_INDEX)
            {
                return Boolean.TRUE;
            }
            else if (column == OBJECT_INDEX)
            {
                return new VLANIfObj();
            }
            else
            {
                return "";
            }
        }

        public Object[][] getData()
        {
            // Returns a new array for each row, so callers can change these arrays without
            // touching the model, but the VLAN objects inside them are the ones the model holds.
            // The row count comes from the table.
            JTable tbl = table;
            Object[][] data = new Object[tbl.getRowCount()][COLUMN_NAMES.length];
            for (int i = 0; i < data.length; i++)
            {
                data[i] = getValueAtRow(i);
            }
            return data;
        }

        public Object[] getValueAtRow(int row)
        {
            Object[] valueArray = new Object[COLUMN_NAMES.length];
            for (int column = 0; column < COLUMN_NAMES.length; column++)
            {
                valueArray[column] = getValueAt(row, column);
            }
            return valueArray;
        }

        public boolean isCellEditable(int row, int col)
        {
            // Only the status checkbox can be edited; every other column is read-only.
            if (col == STATUS_INDEX)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        public boolean isMemberOfVLAN()
        {
            // True as soon as any row's status is checked; an empty table gives false.
            for (int i = 0; i < getRowCount(); i++)
            {
                Boolean isOn = (Boolean)getValueAt(i, STATUS_INDEX);
                if (isOn.booleanValue())
                {
                    return true;
                }
            }
            return false;
        }
        
        public boolean isMemberOfExternalVLAN()
        {
            // True when a checked row has the external zone; the zone is read through the base
            // class.
            for (int i = 0; i < getRowCount(); i++)
            {
                Boolean isOn = (Boolean)getValueAt(i, STATUS_INDEX);
                String zone = (String)super.getValueAt(i, ZONE_INDEX);
                if (isOn.booleanValue() && zone.equals(ConfigConst.IF_PROP_EXTERNAL))
                {
                    return true;
                }
            }
            return false;
        }

        public void resetMembers()
        {
            // Each row goes through this model's setValueAt, so the untagged state is re-evaluated
            // after every row.
            for (int i = 0; i < getRowCount(); i++)
            {
                setValueAt(new Boolean(false), i, STATUS_INDEX);
            }
        }

        public void setValueAt(Object val, int row, int col)
        {
            // The rules run only when a row is being checked; unchecking skips them. Example in
            // the pre-12.6 mode: with untagged mode on and VLAN 20 chosen, checking an external
            // row turns untagged mode off and unchecks every non-external row.
            if (col == STATUS_INDEX)
            {
                if (((Boolean)val).booleanValue())
                {
                    String zone = (String)super.getValueAt(row, ZONE_INDEX);
                    boolean isExternal =  zone.equals(ConfigConst.IF_PROP_EXTERNAL);
                    if (configUntagged.isSelected())
                    {
                        VLANIfObj vlan = (VLANIfObj)untaggedVLAN.getSelectedItem();
                        
                        if (vlan != null) 
                        {
                            if ((isBelow_12_6Mode && isExternal) || vlan.equals((VLANIfObj)getValueAt(row,OBJECT_INDEX)))    
                            {
                                configUntagged.setSelected(false);
                                enableConfiguration(false);   //select tagged option
                            }
                        }
                    }
                    
                    if (isBelow_12_6Mode )
                    {
                        if (isExternal)   // uncheck all other tagged vlan
                        {
                            for (int i=0; i<getRowCount() ; i++)
                            {
                                if (i==row)   //skip the current row
                                {
                                    continue;
                                }
                                String tmpZone = (String)super.getValueAt(i, ZONE_INDEX);
                                if (!tmpZone.equals(ConfigConst.IF_PROP_EXTERNAL))   //uncheck other VLAN/zone items
                                {
                                    // super.setValueAt is used for the other rows so that these
                                    // rules and setUntaggedState do not run again for each of
                                    // them.
                                    super.setValueAt(Boolean.FALSE, i, col);
                                }                  
                            }
                        }
                        else   //this is not external, uncheck other external tagged interface
                        {
                            for (int i=0; i<getRowCount() ; i++)
                            {
                                if (i==row)   //skip is current row
                                {
                                    continue;
                                }
                                String tmpZone = (String)super.getValueAt(i, ZONE_INDEX);
                                if (tmpZone.equals(ConfigConst.IF_PROP_EXTERNAL))   //uncheck other VLAN/zone items
                                {
                                    super.setValueAt(Boolean.FALSE, i, col);
                                }                  
                            }                            
                        }
                    }
                }
            }
            // The value is stored only after the other rows are adjusted, so setUntaggedState sees
            // the final state.
            super.setValueAt(val, row, col);
            if (col == STATUS_INDEX)
            {
                setUntaggedState();
            }            
        }

        public void setValueAtRow(Object[] valArray, int row)
        {
            // Writes every column through the base class, bypassing all membership rules.
            if (valArray == null)
            {
                return;
            }
            for (int i = 0; i < valArray.length; i++)
            {
                super.setValueAt(valArray[i], row, i);
            }
        }

        public void addRow(Object[] valArray)
        {
            if (valArray == null)
            {
                return;
            }
            // A checked new row unchecks every existing external row, in any mode and whatever the
            // new row's zone.
            if (((Boolean)valArray[STATUS_INDEX]).booleanValue() == true)
            {
                int rows = this.getRowCount();
                for (int i=0; i<rows; i++)
                {
                    String zone = (String)super.getValueAt(i, ZONE_INDEX);
                    if (zone.equals(ConfigConst.IF_PROP_EXTERNAL))   //uncheck other VLAN/zone items
                    {
                        super.setValueAt(Boolean.FALSE, i, 0);
                    }
                }
            }
            
            super.addRow(valArray);
        }

        public void tableChanged(TableModelEvent event)
        {
            // Fires on every model change, including setDataVector and rule-driven updates, to
            // report the pane's content state.
            fireContentStatus(getContentState());
        }
    }
}
