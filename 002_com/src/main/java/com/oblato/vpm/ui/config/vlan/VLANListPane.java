/*
 * Shows the VLAN interfaces in a sortable table with Add, Edit and Delete buttons, and keeps each
 * row's VLANIfObj in a model column that is hidden from view. setVLANs caches the interface,
 * bridge and LAIfObj arrays from the NetworkPropPane, marks each VLAN's old_name and builds the
 * rows. Add and Edit open a VLANConfigDialog and write the result back into a row; Delete runs a
 * chain of usage checks first. Both then update the physical interface objects and refresh the
 * network pane. Before saving, hasValidValues, emptyVLANs, okToRemoveEmtpyVLANS and syncValues
 * read the VLANs back from the table rows. setVLANs must run before the buttons or these methods
 * are used, because they read vlanList and the cached arrays.
 */
package com.oblato.vpm.ui.config.vlan;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.config.SdWanPanel;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.MultiLineText;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.SortedComboBoxModel;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableHeaderListener;
import com.oblato.vpm.ui.util.table.SortableTableModel;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class VLANListPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(VLANListPane.class);
	
	/**
	 * The labels are static, so every instance shares them: resourceDefaults sets the built-in
	 * text and initLocalization then replaces any entry that has a resource string.
	 */
	private static String colID;
	private static String colIDTooltip;
	private static String colName;
	private static String colNameTooltip;
	private static String colInspection;
	
	private static String colZone;
	private static String colZoneTooltip;
	
	private static String colIPv4Addr;
	private static String colIPv4AddrTooltip;
	private static String colIPv6Addr;
	private static String colIPv6AddrTooltip;
	
	private static String colIPAddr;
	private static String colIPAddrTooltip;
	private static String colNetwork;
	private static String colNetworkTooltip;
	private static String colDHCP;
	private static String colDHCPTooltip;
	private static String colSecondary;
	private static String colSecondaryTooltip;
	private static String colInterfaces;
	private static String colInterfacesTooltip;

	private static String colObject;

	private static String errDetailsMsg;
	private static String addBtn;
	private static String addBtnTooltip;
	private static String editBtn;
	private static String editBtnTooltip;
	private static String delBtn;
	private static String delBtnTooltip;
	private static String LANSetting;
	private static String confirmDialog;
	private static String delVLANMsg;
	private static String VLANNotCreatedMsg;
	private static String newVLANDialog;
	private static String editVLANDialog;
	private static String cannotDeleteExtVlanMsg;
	private static String changeVlanExtTypeWarningMsg;
	private static String cannotDeleteBridgeIfUsedByMulticastSetting;
	private static String autoConfTxt;
	private static String cannotDeleteVLANWithDelegationPrefix;
	private static String cannotDeleteVlanIfUsedBySdWanAction;
	private static String cannotDeleteVlanIfUsedInFireCluster;
	
	private static final SortedComboBoxModel ipComboBoxModel = new SortedComboBoxModel();
	
	/**
	 * Model column positions. They must match the element order of COLUMN_NAMES, TOOLTIPS and
	 * COLUMN_WIDTH built in the static block, and OBJECT_INDEX holds the row's VLANIfObj itself
	 * rather than display text.
	 */
	private static final int ID_INDEX = 0;
	private static final int NAME_INDEX = 1;
	private static final int INSPECT_INDEX = 2;
	private static final int ZONE_INDEX = 3;
	private static final int IPV4_INDEX = 4;
	private static final int IPV6_INDEX = 5;
	private static final int SECONDARY_INDEX = 6;
	private static final int MEMBER_INDEX = 7;
	private static final int OBJECT_INDEX = 8;
	
	private final static String[] COLUMN_NAMES;
	private final static String[] TOOLTIPS;
	private final boolean[] editableCols = {false, false, false, false, false, false, false, false};
	private final static int[] COLUMN_WIDTH;

	static {
		// The defaults are set first so that every label has a value before the localized lookups.
		// The three arrays are built afterwards so that they capture the final strings. A
		// Throwable is only logged, so the class still loads.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(),e);
		}
		COLUMN_NAMES = new String[] {colID, colName, colInspection, colZone, colIPv4Addr, colIPv6Addr, colSecondary, colInterfaces, colObject};
		TOOLTIPS = new String[] {colIDTooltip, colNameTooltip, null, colZoneTooltip, colIPv4AddrTooltip, colIPv6AddrTooltip, colSecondaryTooltip, colInterfacesTooltip, null};
		// The inspection and object columns get width 0 because hideColumns removes them from the
		// view, although they stay in the model.
		COLUMN_WIDTH = new int[] {25, 80, 0, 50, 140, 140, 80, 100, 0};
	}
	
	private static void resourceDefaults() {
		colID="ID";
		colIDTooltip="VLAN id";
		colName="Name (Alias)";
		colNameTooltip="VLAN interface name(alias)";
		colInspection="Inspection";
		colZone="Zone";
		colZoneTooltip="Security zone";
		colNetwork="Network configuration";
		colNetworkTooltip="Network configuration";
		colIPAddr="IP Address";
		colIPAddrTooltip="Static IP address or Local/Remote DHCP server address";
		colDHCP="DHCP";
		colDHCPTooltip="Use static IP address or local/remote DHCP server";
		colSecondary="Secondary";
		colSecondaryTooltip="Secondary Network";
		colInterfaces="Interfaces";
		colInterfacesTooltip="Member interfaces";
		colObject = "Object";
		// MessageFormat pattern: {0} receives the VLAN count and {1} the license error text from
		// hasValidValues.
		errDetailsMsg="You have configured {0} VLAN interfaces but\n {1}";
		addBtn="Add...";
		addBtnTooltip="Create a new VLAN group";
		editBtn="Edit...";
		editBtnTooltip="Modify the VLAN configuration";
		delBtn="Delete...";
		delBtnTooltip="Delete a VLAN group";
		LANSetting="Virtual Local Area Network (VLAN) settings";
		confirmDialog="Remove VLAN";
		delVLANMsg="Do you want to delete VLAN, {0}?";
		VLANNotCreatedMsg="Could not create a new VLAN because\n {0}";
		newVLANDialog="New VLAN Configuration";
		editVLANDialog="Edit VLAN: {0}";
		// The doubled apostrophe is MessageFormat quoting and renders as a single one. {0} is the
		// VLAN name and {1} is the IKE policy group name.
		cannotDeleteExtVlanMsg = "Can''t delete {0} because it is used by Branch Office Gateway {1}";
		changeVlanExtTypeWarningMsg = "The following policies use this interface for Policy Based Routing. Do you want to continue?\n";
		autoConfTxt="Auto";	
		colIPv4Addr="IPv4 Address";
		colIPv4AddrTooltip="Static IPv4 address or Local/Remote DHCP server address";
		colIPv6Addr="IPv6 Address";
		colIPv6AddrTooltip="Static IPv6 address or Local/Remote DHCP server address";
		cannotDeleteBridgeIfUsedByMulticastSetting = "You cannot delete interface {0}\n{1}";
		cannotDeleteVLANWithDelegationPrefix = "You cannot delete {0} because IPv6 addresses or networks use the delegated prefix.";
		cannotDeleteVlanIfUsedBySdWanAction = "<HTML>You cannot delete VLAN Interface: <B>{0}</B>, it is being used by SD-WAN Action: <B>{1}</B></HTML>";
		cannotDeleteVlanIfUsedInFireCluster = "<HTML>You cannot delete VLAN Interface: <B>{0}</B>, it is being used by FireCluster as management IP interface.</HTML>";
	}
	
	/**
	 * Each key is looked up in VLANConfigDialog.res, and a null result keeps the default. A few
	 * keys use the VLANConfigPane prefix instead of VLANListPane. If one lookup throws, the
	 * remaining labels keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String tmp = null;
			
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colID");
			if (tmp!=null) colID=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colName");
			if (tmp!=null) colName=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colInspection");
			if (tmp!=null) colInspection=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colZone");
			if (tmp!=null) colZone=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colNetwork");
			if (tmp!=null) colNetwork=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colNetwork.tooltip");
			if (tmp!=null) colNetworkTooltip=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colIPAddr");
			if (tmp!=null) colIPAddr=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colIPv4Addr");
			if (tmp!=null) colIPv4Addr=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colIPv6Addr");
			if (tmp!=null) colIPv6Addr=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.autoConfTxt");
			if (tmp!=null) autoConfTxt=tmp;
			
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colDHCP");
			if (tmp!=null) colDHCP=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colSecondary");
			if (tmp!=null) colSecondary=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colInterfaces");
			if (tmp!=null) colInterfaces=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colObject");
			if (tmp!=null) colObject=tmp;
						
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colID.tooltip");
			if (tmp!=null) colIDTooltip=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colName.tooltip");
			if (tmp!=null) colNameTooltip=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colZone.tooltip");
			if (tmp!=null) colZoneTooltip=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colIPAddr.tooltip");
			if (tmp!=null) colIPAddrTooltip=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colIPv4Addr.tooltip");
			if (tmp!=null) colIPv4AddrTooltip=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colIPv6Addr.tooltip");
			if (tmp!=null) colIPv6AddrTooltip = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colDHCP.tooltip");
			if (tmp!=null) colDHCPTooltip=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colSecondary.tooltip");
			if (tmp!=null) colSecondaryTooltip=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.colInterfaces.tooltip");
			if (tmp!=null) colInterfacesTooltip=tmp;

			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.msg.errDetails");
			if (tmp!=null) errDetailsMsg=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.addBtn");
			if (tmp!=null) addBtn=tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.addBtn.tooltip");
			if (tmp!=null) addBtnTooltip = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.editBtn");
			if (tmp!=null) editBtn = tmp;
 			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.editBtn.tooltip");
			if (tmp!=null) editBtnTooltip = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.delBtn");
			if (tmp!=null) delBtn = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.delBtn.tooltip");
			if (tmp!=null) delBtnTooltip = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.LANSetting");
			if (tmp!=null) LANSetting = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.confirmDialog");
			if (tmp!=null) confirmDialog = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.msg.delVLAN");
			if (tmp!=null) delVLANMsg = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.msg.VLANNotCreated");
			if (tmp!=null) VLANNotCreatedMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.newVLANDialog");
			if (tmp!=null) newVLANDialog = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.ui.editVLANDialog");
			if (tmp!=null) editVLANDialog = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.msg.cannotDeleteExtVlanMsg");
			if (tmp!=null) cannotDeleteExtVlanMsg = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANConfigPane.ui.changeVlanExtTypeWarningMsg");
			if (tmp!=null) changeVlanExtTypeWarningMsg = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANConfigPane.ui.cannotDeleteBridgeIfUsedByMulticastSetting");
			if (tmp!=null) cannotDeleteBridgeIfUsedByMulticastSetting = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.msg.cannotDeleteVLANWithDelegationPrefix");
			if (tmp!=null) cannotDeleteVLANWithDelegationPrefix = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.msg.cannotDeleteVlanIfUsedBySdWanAction");
			if (tmp!=null) cannotDeleteVlanIfUsedBySdWanAction = tmp;
			tmp = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANListPane.msg.cannotDeleteVlanIfUsedInFireCluster");
			if (tmp!=null) cannotDeleteVlanIfUsedInFireCluster = tmp;
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * Cached by populateValues from networkPane. They are handed to VLANConfigDialog and to the
	 * delete checks so that conflicts with other interface types can be detected.
	 */
	private NetworkPropPane networkPane =null;
	private InterfaceObj[] interfaceList=null;
	private BridgeIfObj[]  bridgeList=null;
	private LAIfObj[] laEntries = null;
	/**
	 * Aliases the list passed to setVLANs, so getVLANList rewrites the caller's list in place.
	 */
	private ArrayList<VLANIfObj> vlanList=null;
	/**
	 * Computed once from pm in the constructor and passed to VLANIfObj.validVLANList.
	 */
	private boolean isBelow12_0Mode=false;
	private boolean isBelow12_6Mode=false;
  
	private SortableTableModel tableModel;
	private JButton editButton, addButton, deleteButton;
	private TableWithActionsPanel tablePanel;
	private IPropertyManager pm;
	private MessagePanel msgPanel;

	/**
	 * @param pm
	 * 
	 */
	public VLANListPane(IPropertyManager pm, NetworkPropPane networkPane) {
		super();
		// Anything thrown while building the components is logged here rather than propagated to
		// the caller.
		try {
			this.networkPane = networkPane;
			this.pm = pm;
			
			isBelow12_0Mode = ConfigUtils.isBelowVersion120(pm);
			isBelow12_6Mode = ConfigUtils.isBelowVersion126(pm);
			
			createContents();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		 
	}
	
	public void setGUIEnabled(boolean yes)
	{
		// Inverts the flag: enabled means not view-only.
		tablePanel.setViewOnly(!yes);
	}
	
	/**
	 * @param vlans
	 */
	public void setVLANs(NetworkPropPane networkPane,ArrayList<VLANIfObj> vlans) {
		// Replaces the network pane reference before populateValues reads its current interface,
		// bridge and LA lists.
		this.networkPane = networkPane;
		populateValues(vlans);
	}

	/**
	 * @return
	 * 	the VLAN objects currently shown in the table
	 */
	public ArrayList<VLANIfObj> getVLANList() {
		// Returns null until populateValues has run. Otherwise it clears vlanList and refills it
		// from the table rows in row order, so the returned list reflects every add, edit and
		// delete made in the table.
		if (vlanList == null)
			return null;
		
		vlanList.clear();
		Object[][] rowData = tablePanel.getData();
		for (int i = 0 ; i < rowData.length ; i++) {
			vlanList.add((VLANIfObj)rowData[i][OBJECT_INDEX]);
		}
		return vlanList;
	}

	public VLANIfObj [] getVLANs() {
		getVLANList();
		// getVLANList is called for its side effect of refreshing vlanList from the rows before
		// the copy is made.
		return (VLANIfObj[])vlanList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
	}

	public String  hasValidValues() {
		VLANIfObj[] vlans = getVLANs();
		// Passes the count minus one, so the check asks whether the last VLAN would have been
		// allowed with the others existing. With 3 rows it is called with 2, whereas the Add path
		// passes the full count.
		String license_error = VLANLicenseUtils.allowNewVLANInterface(pm,vlans.length-1);
		if (license_error != null) {
			Object args[] = {vlans.length, license_error};
    		return MessageFormat.format(errDetailsMsg,args);
		}
		// The LA list is read fresh from networkPane here instead of using the cached laEntries,
		// and a null list becomes an empty array.
		ArrayList laListCur = networkPane.getCurrentLAList();
		LAIfObj [] laList;
		if (laListCur != null) {
        	laList = (LAIfObj[])laListCur.toArray(new LAIfObj[0]);
        } else {
        	laList = new LAIfObj[0];
        }
		
		// Cross-checks the VLANs against the cached interfaces, the current interface, loopback,
		// branch tunnel and group lists from pm. A non-null string is the error text, and null
		// means valid.
		String error = VLANIfObj.validVLANList(vlans,bridgeList, laList,  interfaceList, 
    		(InterfaceObj[]) pm.getPropList("interface"), networkPane.getCurrentLoopbackIntf(),
    		(BovpnTunnelObj[]) pm.getPropList("bovpn-tunnel"),
        	(GroupMuvpnInfoObj[]) pm.getPropList("group-muvpn-info"),isBelow12_0Mode,isBelow12_6Mode);
		return error == null ? null : error;
	}

	public String emptyVLANs()
	{
		// Builds an indented, comma-separated list of the names of VLANs that have no members, or
		// returns null if there are none.
		String emptyVLANs = null;
		Object[][] rowData = tablePanel.getData();
		int lineLen = 0;

		for (int i = 0 ; i < rowData.length ; i++) {
			VLANIfObj vlanObj = (VLANIfObj)rowData[i][OBJECT_INDEX];
			if (vlanObj.getMemberCount() <= 0) {
				if (emptyVLANs == null)
					emptyVLANs = "    " + vlanObj.getName();
				else {
					// lineLen counts only the names after the first. Once it passes 50, the next
					// name starts a new indented line and lineLen restarts at that name's length.
					// For example, after names of lengths 30 and 25 it is 55, so the third name
					// wraps.
					if (lineLen > 50) {
						emptyVLANs += ",\n    " + vlanObj.getName();
						lineLen = 0;
					} else {
						emptyVLANs += ", " + vlanObj.getName();
					}
					lineLen += vlanObj.getName().length();
				}
			}
		}
		return emptyVLANs;
	}

	/**
	 * Unlike getVLANList, this builds a new list and leaves vlanList untouched.
	 */
	public ArrayList<VLANIfObj> getVLANListFromCurrentUI() {
		ArrayList<VLANIfObj> retval = new ArrayList<VLANIfObj>();
		Object[][] rowData = tablePanel.getData();
		for (int i = 0 ; i < rowData.length ; i++) {
			retval.add((VLANIfObj)rowData[i][OBJECT_INDEX]);
		}
		return retval;
	}
	
	public void syncValues(ArrayList<VLANIfObj> vlans_all) {
		// sync the physical interface objects with the VLANs in the table
		if (vlans_all == null)
			return;
		// The caller's list is emptied and refilled with every row's VLAN, memberless ones
		// included, while only VLANs with members stay in the table.
		vlans_all.clear();
		Object[][] rowData = tablePanel.getData();
		boolean hasEmptyVlan=false;
		int nrillegal=0;
		Object [][]vlans_valid = null;
		ArrayList<Object[]> validVlanList = new ArrayList<Object[]>();
		 
		for (int i = 0 ; i < rowData.length ; i++) {
			VLANIfObj vlanObj = (VLANIfObj)rowData[i][OBJECT_INDEX];
			vlans_all.add(vlanObj);
			if (vlanObj.getMemberCount() <= 0) { // filter out the vlan with no member interface
				hasEmptyVlan = true;
				// Records the row width. The array passed to toArray has length zero, so only its
				// runtime type matters to the conversion.
				nrillegal = rowData[i].length;
				// ignore
			} else {
				// save it to later updating the tablemodel object
				validVlanList.add(rowData[i]);
			}
		}
		
		// The table is reset only when at least one row was dropped, so a table with no empty
		// VLANs is left as it is.
		if (hasEmptyVlan) {
			vlans_valid = validVlanList.toArray(new Object[0][nrillegal]);
			tablePanel.setData(vlans_valid);
		}
		
		// Uses the network pane's current interface list rather than the cached one.
		InterfaceObj [] interfaceList = networkPane.getCurrentInterfaceList();
		// mark the untagged physical member interfaces with their VLAN
		for (Iterator iterator = vlans_all.iterator(); iterator.hasNext();) {
			VLANIfObj tmp = (VLANIfObj) iterator.next();
			VLANIfObj.MemberEntry[] members = tmp.getMembers();
			for (int i = 0; members!=null && i < members.length; i++) {
				// Only untagged members whose device name starts with "eth" are linked to their
				// VLAN. Tagged members and other device types keep their current setting.
				if (!members[i].getTagged() && members[i].getIfDevName().startsWith("eth")) {
					InterfaceObj intf = ConfigUtils.getInterfaceObjByIfNum(interfaceList, members[i].getIfNum());
					if (intf !=  null) {
						intf.setVLANType(tmp, vlans_all);
					}
				}
			}
		}
		// if some interfaces doesn't exist in any vlan, remove the vlan property
		for (int i = 0; i < interfaceList.length; i++) {
			InterfaceObj tmp = interfaceList[i];
			IPhysicalWirelessInterface physicalWirelessObj = tmp.getPhysicalWirelessInterfaceObj();
			// Clears the VLAN setting from any physical interface still marked as a VLAN member
			// that isMemberOfVLAN cannot find in any listed VLAN.
			if (physicalWirelessObj != null
					&& physicalWirelessObj.getIfProp().equals(ConfigConst.IF_PROP_VLAN) 
					&& tmp.isMemberOfVLAN(vlans_all)==null) { // if above not found
				tmp.setVLANType(null, vlans_all);
			}
		}
		
	}
	
	/**
	 * Returns the first blocking message from canDeleteExternalVlan among rows whose member count
	 * is exactly zero. Rows with members are not checked.
	 */
	public String okToRemoveEmtpyVLANS()
	{
		Object[][] rowData = tablePanel.getData();
		for (int i = 0 ; i < rowData.length ; i++) {
			VLANIfObj vlanObj = (VLANIfObj)rowData[i][OBJECT_INDEX];
			if (vlanObj.getMemberCount() == 0) {
				String cennotDelete = canDeleteExternalVlan(pm, vlanObj.old_name, vlanObj);
				if (cennotDelete != null)
					return cennotDelete;
			}
		}
		return null; // means no problem
	}
	
	/**
	 * Runs three checks in order and returns the first message found. First, an external VLAN with
	 * an IPv6 object is tested with canChangeExternalIfType. Second, any IKE policy whose local
	 * group name equals vlanName blocks deletion. Third, any SD-WAN action listing the VLAN's
	 * current name blocks it. Null means no check objected.
	 */
	private String canDeleteExternalVlan(IPropertyManager pm, String vlanName,
			VLANIfObj obj)
	{
		if (ConfigConst.IF_PROP_EXTERNAL.equals(obj.getIfProp())) {
			if (obj.getIpv6IfObj() != null) {
				VLANIfObj[]  vlans = null;
				if (vlanList != null) {
					vlans = vlanList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
				}
				// Any non-null result from canChangeExternalIfType is reported with the
				// delegated-prefix message rather than with its own text.
				String msg = ConfigUtils.canChangeExternalIfType(-1, obj.getIfDevName(), 
						interfaceList, bridgeList, vlans, laEntries);
				
				if (msg != null)
					return MessageFormat.format(cannotDeleteVLANWithDelegationPrefix, vlanName);
			}
		}
					
		final IKEPolicyObj[] tunnelList =
			(IKEPolicyObj[])pm.getPropList("ike-policy");
		for (int i = 0; i < tunnelList.length; i++) {
			IKEPolicyObj tunnel = tunnelList[i];
			String localIfGroupName = tunnel.getLocalIfGroupName();
			// vlanName is the old_name passed by the callers, so a VLAN renamed in this session is
			// still matched by the name the policies were saved with.
			if (localIfGroupName != null && 
				localIfGroupName.equals(vlanName)) {
				return MessageFormat.format(cannotDeleteExtVlanMsg, 
											new Object[] { vlanName, tunnel.getGroupName() });
			}
		}
		
		final String vlanAlias = obj.getName();
		
		for (SdWanPanel.ActionEntry action : networkPane.getSdWanPanel().getSdWanActionList()) {
			// SD-WAN actions are matched on the current alias, not on old_name. The first action
			// that contains it supplies the name in the message.
			long count = action.getActionObject().getInterfaceNameList().stream().filter(name -> name.equals(vlanAlias)).count();
			if(count > 0){
				return MessageFormat.format(cannotDeleteVlanIfUsedBySdWanAction, vlanAlias, action.getActionObject().getName()); // get the first action that contain this vlan name
			}
		}
		
		
		// interface check done all ok if no return above
		return null;
	}

    /**
     * create component to be displayed
     *
     */
    private void createContents() {
        
        // construct buttons panel
        final Object[][] buttons = new Object[4][5];
        // Each button row holds the component, its command, an unused slot, the tooltip and the
        // listener. The third row is only a spacer, with no command or listener.
        int row = 0;

        addButton = new JButton(addBtn);
        buttons[row][0] = addButton;
        buttons[row][1] = TableWithActionsPanel.ADD_CMD;
        buttons[row][2] = null;
        buttons[row][3] = addBtnTooltip;
        buttons[row][4] = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	addOrModifyVLAN(true);
            }
        };
        row++;
        
        editButton = new JButton(editBtn);
        buttons[row][0] = editButton;
        buttons[row][1] = TableWithActionsPanel.EDIT_CMD;
        buttons[row][2] = null;
        buttons[row][3] = editBtnTooltip;
        buttons[row][4] = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	addOrModifyVLAN(false);
            }
        };
        row++;

        buttons[row][0] = Box.createRigidArea(new Dimension(10,10));
        buttons[row][1] = null;
        buttons[row][2] = null;
        buttons[row][3] = null;
        buttons[row][4] = null;
        row++;

        deleteButton = new JButton(delBtn);
        buttons[row][0] = deleteButton;
        buttons[row][1] = TableWithActionsPanel.DEL_CMD;
        buttons[row][2] = null;
        buttons[row][3] = delBtnTooltip;
        buttons[row][4] = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteVLAN();
            }
        };

        // Template row used by TableWithActionsPanel. The secondary and object cells stay null.
        Object[] blankRow = new Object[COLUMN_NAMES.length];
        blankRow[ID_INDEX] = new Integer(0);
        blankRow[NAME_INDEX] = "";
        blankRow[INSPECT_INDEX] = new Boolean(false);
        blankRow[ZONE_INDEX] = VLANIfObj.SECURITY_ZONES[0];
        blankRow[IPV4_INDEX] = "";
        blankRow[IPV6_INDEX] = "";
        
        blankRow[MEMBER_INDEX] = "";

        // Every entry of editableCols is false, so the columns it covers are read-only.
        tableModel = new SortableTableModel(COLUMN_NAMES, 0) {
        	public boolean isCellEditable(int row, int col) {
        		return editableCols[col];
        	}
        	
        	public void setValueAt(Object aValue,
                    int row,
                    int column) {
        		// An inspection value written into the table is also copied into the VLANIfObj
        		// held in the object column of the same row. aValue must be a Boolean there.
        		if(column == INSPECT_INDEX) {
	        		Object value = getValueAt(row, OBJECT_INDEX);
	        		if(value != null) {
	        			((VLANIfObj)value).setIntraVLANInspection((Boolean)aValue);
	        		}
        		}
        		super.setValueAt(aValue, row, column);
        	}
        };
        tablePanel = new TableWithActionsPanel(tableModel, blankRow, 
                                               COLUMN_NAMES, editableCols, COLUMN_WIDTH, TOOLTIPS, 
                                               null, buttons,
                                               0,
                                               4094,
                                               1,
                                               true);
        
		JTable table = tablePanel.getTable();
		// Draws the Integer VLAN ID column with the no-focus renderer.
		table.setDefaultRenderer(Integer.class, new NoFocusEnableTableCellRenderer());

        //make the headers sortable
		JTableHeader header = table.getTableHeader();
		SortableTableCellRenderer sortedHeaderRenderer = new SortableTableCellRenderer();
		header.setDefaultRenderer(sortedHeaderRenderer);
        // The listener and the header renderer share sortedHeaderRenderer, so a header click can
        // update the sort indicator shown by that renderer.
        header.addMouseListener(new SortableTableHeaderListener(header,sortedHeaderRenderer));

		// Must run after the table exists. refreshVLANListPane calls it again after each setData.
		hideColumns();
        
        MultiLineText headersLabel = new MultiLineText(LANSetting, getBackground());

		msgPanel = MessagePanel.InfoMessagePanel();
        
        setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        setLayout(new BorderLayout(5, 10));
        add(headersLabel, BorderLayout.NORTH);
        add(tablePanel, BorderLayout.CENTER);
        add(msgPanel, BorderLayout.SOUTH);
    }

	private void resetInterfacesByVLAN(VLANIfObj vlanRemoved,VLANIfObj vlanAdded) {
		
		// Nothing is done when there is neither a removed nor an added VLAN, or when
		// populateValues has not yet cached the interfaces.
		if (vlanRemoved == null && vlanAdded == null || interfaceList == null)
			return;
		
		// Rebuilt from the table rows, so callers must update the table before calling this
		// method.
		ArrayList<VLANIfObj> alteredVlan = getVLANList(); 
		
		// the list starts empty, so every interface is collected and passed to setInterfaceObjs(...)
		boolean refresh_intfs = false;
		// refresh_intfs is always true because the list is new, so each interface that has a
		// physical or wireless part is collected. Interfaces without one are skipped by the
		// continue.
		ArrayList<InterfaceObj> lanInterface = new ArrayList<InterfaceObj>();
		refresh_intfs = lanInterface.isEmpty();
		
		for (int i = 0; i < interfaceList.length; i++) {
			InterfaceObj intf = interfaceList[i];
			IPhysicalWirelessInterface physicalInterface = intf.getPhysicalWirelessInterfaceObj();
			// The removed VLAN is cleared before the added one is applied. On an edit, a port that
			// stays untagged therefore ends up on the new VLAN, while a port the edit dropped
			// stays cleared.
			if (physicalInterface == null)
				continue;
			// fix parent vlan
			if (vlanRemoved != null &&
				physicalInterface.getIfProp().equals(ConfigConst.IF_PROP_VLAN)
				&& vlanRemoved.hasInterfaceByIfDevName(physicalInterface.getIfDevName()) ) 
			{
				// got it. reset it
				intf.setVLANType(null, alteredVlan);
			}
			// fix new children vlan
			if (vlanAdded != null
				&& vlanAdded.hasInterfaceByIfDevName(physicalInterface.getIfDevName())
				&& !vlanAdded.isTaggedInterfaceByIfDevName(physicalInterface.getIfDevName()) ){
				// reset it as a vlan member
				intf.setVLANType(vlanAdded, alteredVlan);
			}
			if (refresh_intfs) {	// Add interface to array list
				lanInterface.add(intf);
			}
		}
		if (!lanInterface.isEmpty()) {
			networkPane.setInterfaceObjs(lanInterface);
		}
		// re-calculate their status, ie inactive/active/deleted
		networkPane.refreshWinsDns();
	}
	
    
	// delete button handler
    private void deleteVLAN() {
		// The selected row index is used directly as the model row for every lookup below.
		int index = tablePanel.getTable().getSelectedRow();
		if( index == -1) 
			return; // No selection 
		
		String name = tableModel.getValueAt(index, NAME_INDEX).toString();
    	// confirm deletion
		Object[] args1 = {name};
        int result = JOptionPane.showConfirmDialog(
                                this, MessageFormat.format(delVLANMsg,args1),
                                confirmDialog, JOptionPane.YES_NO_OPTION);
        if (result != JOptionPane.YES_OPTION)
            return;

        
        VLANIfObj	vlanItfObj = (VLANIfObj) tableModel.getValueAt(index, OBJECT_INDEX);
        // Check to see if anyone else was using it
        String msg = canDeleteExternalVlan(pm, vlanItfObj.old_name, vlanItfObj);
        if(msg != null){
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}
		if (ConfigUtils.isUsedAsHotspotInterface(pm, vlanItfObj.getIfDevName())){
			ConfigUtils.warnUsedByHotspot(pm, getTopLevelAncestor(), vlanItfObj.getName());
			return;
		}
		if (ConfigUtils.isUsedAsMobileSecurityInterface(pm, vlanItfObj.getName())){
			ConfigUtils.warnUsedByMobileSecurity(pm, getTopLevelAncestor(), vlanItfObj.getName());
			return;
		}

		
    	String usedInBridgeGrp = ConfigUtils.isInterfaceUsedByMulticastRoute(pm,vlanItfObj.old_name);
    	if(usedInBridgeGrp != null){
			String errmsg = MessageFormat.format(cannotDeleteBridgeIfUsedByMulticastSetting,	
			new Object[] { vlanItfObj.getIfDevName(), usedInBridgeGrp});
    		UtilDialog.error(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
    		return;
    	}
		// The zone cell holds the VLAN's interface property, compared here with the external
		// constant.
		String vifProp = (String)tableModel.getValueAt(index, ZONE_INDEX);

		// an external VLAN can be removed, in that case, need to check and see if this intf is used by some PBR
		
		if(ConfigConst.IF_PROP_EXTERNAL.equals(vifProp))	
		{
			// Policy routing entries that use this interface are updated only when the user
			// confirms. Answering No cancels the delete.
			ArrayList lst = CommonUtils.getToBeUpdatedPolicyRoutingList(pm, getTopLevelAncestor(), vlanItfObj.old_name);
			
			if(lst != null && lst.size() > 0) // this external interface is used as a next-hop interface by PBR...
			{ 
				StringBuffer buf = new StringBuffer();
				
				buf.append(changeVlanExtTypeWarningMsg);
				buf.append(CommonUtils.getPolicyNamesStr(pm, lst));
				int msgResult = UtilDialog.confirm_yes_no(getTopLevelAncestor(), buf.toString(), ConfigConst.GENERIC_DIALOG_TITLE);	
				if (msgResult == JOptionPane.YES_OPTION) {
					// do update policy routing
					CommonUtils.updatePolicyRoutingList(pm, vlanItfObj.old_name, lst);
				}
				else
					return;
			}
		}
		
		final String vlanAlias = vlanItfObj.getName();
	    
		for (SdWanPanel.ActionEntry action : networkPane.getSdWanPanel().getSdWanActionList()) {
			long count = action.getActionObject().getInterfaceNameList().stream().filter(anamne -> anamne.equals(vlanAlias)).count();
			if(count > 0){
				String warn = MessageFormat.format(cannotDeleteVlanIfUsedBySdWanAction, 
											vlanAlias, action.getActionObject().getName()); // get the first action that contain this vlan name
				UtilDialog.error(getTopLevelAncestor(), warn, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
		}
		
		// Check If the vlanAlias is used as MGMT interface in Firecluster
		String fcMgmtIfName = networkPane.getFireClusterMgmtIfName();
		// A null or empty management name never blocks the delete. Otherwise the device name must
		// match it exactly.
		if (fcMgmtIfName != null && !fcMgmtIfName.isEmpty() && 
			vlanItfObj.getIfDevName().equals(fcMgmtIfName)){
			String warn = MessageFormat.format(cannotDeleteVlanIfUsedInFireCluster, vlanAlias);
			UtilDialog.error(getTopLevelAncestor(), warn, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}
		
    	// The row is removed before resetInterfacesByVLAN, because that method rebuilds vlanList
    	// from the table and must no longer see this VLAN.
    	tableModel.removeRow(index);
		// fix its members interface
		resetInterfacesByVLAN(vlanItfObj,null);
		// Members are cleared only after the reset, because resetInterfacesByVLAN looks up the
		// removed VLAN's members to find the ports it must clear.
		vlanItfObj.clearMembers();
        tablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
  		 //remove gwy when necessary
 		networkPane.setDefaultGatewayStatus();
    }

    // new & modify button handler
    private void addOrModifyVLAN(boolean newUserObj) {
    	// In an edit, vlanItfObj is the row's object and oldVlanItfObj is a clone taken before the
    	// dialog opens. The clone keeps the pre-edit members and name, which are needed for the
    	// interface reset and for the rename updates.
    	VLANIfObj vlanItfObj = null;
    	VLANIfObj oldVlanItfObj=null;
    	ArrayList<VLANIfObj> others = new ArrayList<VLANIfObj>();

    	Object[][] rowData = tablePanel.getData(); // get exisitng vlans 
    	// The license count for a new VLAN comes from vlanList as last rebuilt, not from the
    	// current rows.
    	VLANIfObj[] allVlans = vlanList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
    	int index=-1;
    	if (!newUserObj) {
			index = tablePanel.getTable().getSelectedRow();
	    	if( index == -1)
	    		return; // No selection
			vlanItfObj = (VLANIfObj)tableModel.getValueAt(index, OBJECT_INDEX);
			oldVlanItfObj = (VLANIfObj)vlanItfObj.clone();
    	} else {
    		String license_error = VLANLicenseUtils.allowNewVLANInterface(pm,allVlans.length);
    		if (license_error != null) {
    			Object args[] = {license_error};
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(VLANNotCreatedMsg,args), ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
    	}
    	
        
		// The dialog gets every VLAN except the one being edited, so it can check the edit against
		// the others without matching the VLAN against itself.
		for(int i = 0; i < rowData.length; i++) {
			if (i==index) // skip the row that being modifided
				continue;
            others.add((VLANIfObj)rowData[i][OBJECT_INDEX]);
        }
        VLANIfObj[]  otherVlans = (VLANIfObj[])others.toArray(new VLANIfObj[0]);
        // construct dialog
        VLANConfigDialog configVlanDialog;

        boolean isNewIntf = true;
        boolean isDefaultGW = false;
        boolean isVlan = true;
        Container parent = this.getTopLevelAncestor();
        InterfaceObj loopback = networkPane.getCurrentLoopbackIntf();
        // The dialog is created against whichever kind of window holds this pane.
        if (parent instanceof Dialog) {
			configVlanDialog = new VLANConfigDialog((Dialog) parent, pm, 	
												this.interfaceList, this.bridgeList, 
												otherVlans, this.laEntries, vlanItfObj,loopback,
												isNewIntf, isDefaultGW,isVlan);
        } else {
			configVlanDialog = new VLANConfigDialog((Frame) parent, pm, 	
												this.interfaceList, this.bridgeList,  
												otherVlans, this.laEntries, vlanItfObj, loopback,
												isNewIntf, isDefaultGW,isVlan);
        }

		if(newUserObj) 
			configVlanDialog.setTitle(newVLANDialog);
		else {
			Object[] argsEdit = {vlanItfObj.getName()};
			configVlanDialog.setTitle(MessageFormat.format(editVLANDialog, argsEdit));
			
		}
       	configVlanDialog.setValues(interfaceList,bridgeList,otherVlans, laEntries,vlanItfObj, loopback,false);
		configVlanDialog.pack();
		configVlanDialog.snapToOffCenter(parent);
		configVlanDialog.setVisible(true);
			
		// Return code 0 is the only case that applies the dialog's result; any other code leaves
		// the table unchanged.
		if (configVlanDialog.getReturnCode() == 0) {
            vlanItfObj = configVlanDialog.getVLAN();
            // refresh dialog data
           	Object[] values = new Object[COLUMN_NAMES.length];
			
			values[ID_INDEX] = vlanItfObj.getVlanID();
			values[NAME_INDEX] = vlanItfObj.getName();
			values[INSPECT_INDEX] = vlanItfObj.getIntraVLANInspection();
			values[ZONE_INDEX] = vlanItfObj.getVifProp();
			
			String ipv4Display = vlanItfObj.getNetworkDisplay();
			values[IPV4_INDEX] = ipv4Display;
			
			values[IPV6_INDEX] = vlanItfObj.getIPv6AddrStr(autoConfTxt);
			values[SECONDARY_INDEX] = vlanItfObj.getSecondaryString(); 
	    	values[MEMBER_INDEX] = memberDisplay(vlanItfObj.getMembers());
			values[OBJECT_INDEX] = vlanItfObj;
			
			// An edit keeps the old_name of the clone, so a rename still reaches the policies and
			// SD-WAN settings saved under the earlier name.
			if(oldVlanItfObj!= null)
			{
				// keep the original name across edits
				vlanItfObj.old_name = oldVlanItfObj.old_name;
			}
			
			//update data model
			if (index == -1) { // new add
				tableModel.addRow(values);
			}
			else { // change existing
				// Cells are written in column order. The inspection value at column 2 is therefore
				// copied into the object still stored in the object column, before column 8
				// replaces that object.
				for (int j = 0; j < values.length; j++) {
					tableModel.setValueAt(values[j], index, j);
            	}
			}
        	tablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
	   		// For a new VLAN, oldVlanItfObj is null, so only the added VLAN's untagged ports are
	   		// marked.
	   		resetInterfacesByVLAN(oldVlanItfObj,vlanItfObj);
	   		
	   		if (oldVlanItfObj != null) {
	   			// Passes the old and new names so the multi-WAN and link monitor settings can
	   			// follow a rename.
	   			networkPane.updateMultiWanExternalIntfName(oldVlanItfObj.getName(), vlanItfObj.getName());
	   			networkPane.updateLinkMonitorInterfaceName(oldVlanItfObj.getName(), vlanItfObj.getName());
	   		}

	   		//remove gwy when necessary
	   		networkPane.setDefaultGatewayStatus();
	   		networkPane.refreshMutliWan();
	   		networkPane.refreshDdns();
	   		
	   		// Any difference between the name and old_name, including a null old_name, refreshes
	   		// the SD-WAN panel with both names and then in full.
	   		if(!vlanItfObj.getName().equals(vlanItfObj.old_name))
	   		{
	   			// update SDWAN config
	   			networkPane.getSdWanPanel().refreshData(vlanItfObj.old_name, vlanItfObj.getName());
	   			networkPane.getSdWanPanel().refreshData();
	   		}
		}
    }

    /**
     * Strips a surrounding "<b>" and "</b>" pair, parses the rest as an interface number and maps
     * it to the display name for the active model. The bold tags are restored afterwards. A
     * failure is logged and the result is an empty string.
     */
    private String parsePortDispName(String param)
    {
		String ifName = "";
		
		boolean isOpt = false;
		if (param.indexOf("<b>") != -1) { // optional interface has placed bold tag for UI display
			String curItem = param.trim();
			param = curItem.substring("<b>".length(), curItem.length() - "</b>".length());
			isOpt = true;
		}
		try {
			ifName = ModelInfo.getInterfaceDispName (
				pm.getLicenseManager().getActiveModel(), 
				Integer.parseInt(param.trim()));
			if (isOpt)
				ifName = "<b>"+ifName+"</b>";
		}
		catch (Throwable t) { //shouldn't occur
			logger.warn("Error with interface string '"+param+"': "+t.getMessage());
		}
		return ifName;
	}

    /**
     * @param vlans
     */
    private void populateValues(ArrayList vlans) {
		// Null bridge or LA lists from the network pane become empty arrays, so later code can
		// index these caches without null checks.
		interfaceList = networkPane.getCurrentInterfaceList();
		
		ArrayList bridgeListCurrent = networkPane.getCurrentBridgeList();
        if (bridgeListCurrent != null) {
           	bridgeList = (BridgeIfObj[])bridgeListCurrent.toArray(new BridgeIfObj[0]);
        } else {
        	bridgeList = new BridgeIfObj[0];
        }
        
        ArrayList laListCur = networkPane.getCurrentLAList();
        if(laListCur != null)
        {
        	laEntries = (LAIfObj[])laListCur.toArray(new LAIfObj[0]);
        }else
        {
        	laEntries = new LAIfObj[0];
        }
        
        if (vlans == null) {
        	vlanList = new ArrayList<VLANIfObj>();
        }
        else {
        	vlanList = vlans;
        }
        // Records each VLAN's current name as old_name. Later renames can then be detected and the
        // VLAN still found under the name the other settings use.
        Iterator itr = vlanList.iterator();
        for (; itr.hasNext();) {
			VLANIfObj tmp = (VLANIfObj) itr.next();
			tmp.old_name = tmp.getName();
		}
        
       	refreshVLANListPane();
    }

    /**
     * called when VLAN list changes
     *
     */
    public void refreshVLANListPane() {
    	// A null or empty list clears the table. Otherwise there is one row per VLAN, in list
    	// order, with the VLANIfObj in the object column.
    	if(vlanList == null || vlanList.size() == 0) {
    		tablePanel.setData(null);        	    		
    	} else {
	    	Object[][] tmprows = new Object[vlanList.size()][COLUMN_NAMES.length];

    		int row = 0;
			
			Iterator itr = vlanList.iterator();
			for(int j = 0 ; itr.hasNext(); j++) {
		    	VLANIfObj tmp = (VLANIfObj) itr.next();
	    		tmprows[row][ID_INDEX] = tmp.getVlanID();
	    		tmprows[row][NAME_INDEX] = tmp.getName();
	    		tmprows[row][INSPECT_INDEX] = tmp.getIntraVLANInspection();
	    		tmprows[row][ZONE_INDEX] = tmp.getVifProp();
	    		tmprows[row][IPV4_INDEX] = tmp.getNetworkDisplay();
	    		tmprows[row][IPV6_INDEX] = tmp.getIPv6AddrStr(autoConfTxt);
	    		tmprows[row][SECONDARY_INDEX] = tmp.getSecondaryString();
	    	
	    		tmprows[row][MEMBER_INDEX] = memberDisplay(tmp.getMembers());
	    		tmprows[row][OBJECT_INDEX] = tmp;
	    		row++;
		    }
			
		    tablePanel.setData(tmprows);
    	}
    	// Repeated here after setData; the column count check inside hideColumns makes a repeat
    	// call do nothing once the columns are hidden.
    	hideColumns();
        
        System.gc();
    }

    private void hideColumns() {
    	TableColumnModel columnModel = tablePanel.getTable().getColumnModel();
    	
    	// Columns are removed only while the view still shows every model column, so repeated
    	// calls never remove other columns. The data stays in the model, so getValueAt with
    	// OBJECT_INDEX still works.
    	if(columnModel.getColumnCount() == tableModel.getColumnCount()) {
	    	// hide object value column
	        columnModel.removeColumn(columnModel.getColumn(tablePanel.getTable().convertColumnIndexToView(OBJECT_INDEX)));
	    	// hide inspection column
	        columnModel.removeColumn(columnModel.getColumn(tablePanel.getTable().convertColumnIndexToView(INSPECT_INDEX)));
    	}
    }
    
	/**
	 * Builds an HTML list of member display names in which untagged members are bold. For example,
	 * an untagged eth member followed by a tagged one gives "<html><b>A</b>, B</html>".
	 */
	private String memberDisplay(VLANIfObj.MemberEntry []  entrys) {
		StringBuffer tmp = new StringBuffer();
		tmp.append("<html>");
		try {
			boolean first=true;
			int ifnum;
			boolean isTagged=false;
			String dispName,ifDevName;
			VLANIfObj.MemberEntry entry;
			for (int i = 0; i < entrys.length; i++) {
				entry = entrys[i];
				ifnum = entry.getIfNum();
				isTagged = entry.getTagged();
				ifDevName = entry.getIfDevName().trim();
				dispName = ""; // init
				// Members with eth names use the active model's port display name, bond names use
				// the matching LAIfObj name, and ath names use the device name. Any other prefix
				// leaves the name empty.
				if(ifDevName.startsWith("eth"))
				{
					dispName  = ModelInfo.getInterfaceDispName (pm.getLicenseManager().getActiveModel(), ifnum);
				}else if(ifDevName.startsWith("bond"))
				{
					LAIfObj lao = locateLAFromIfNum(laEntries, ifnum);
					if(lao != null)
						dispName = lao.getName();
				}else if(ifDevName.startsWith("ath"))
				{
					dispName = ifDevName;
				}
				
				// This unbraced if controls the whole if-else below it, so entries without a
				// display name are skipped without leaving a stray comma.
				if(dispName != null && !dispName.isEmpty())
				if (first) {
					first=false;
					if(isTagged)
						tmp.append(dispName);
					else
						tmp.append("<b>"+dispName+"</b>");
				}
				else {
					if(isTagged)
						tmp.append(", "+dispName);
					else
						tmp.append(", <b>"+dispName+"</b>");
				}
			}
			
		} catch (Throwable t) {
			// A failure, including a null member array, is logged and the text built so far is
			// still closed with the html tag, for example "<html></html>".
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
		tmp.append("</html>");
		return tmp.toString();
	}  

	// locate la obj from member interface id
	private LAIfObj locateLAFromIfNum(LAIfObj[] laList, int ifnum) {
		// An ifnum of -1 or a null list returns null. Otherwise the first LAIfObj with that
		// interface number is returned, or null when there is no match.
		if (ifnum == -1)
			return null;
		if (laList == null)
			return null;
		LAIfObj la=null;
		for (int i = 0; i < laList.length; i++) {
			if (laList[i].getIfNum() == ifnum){
				la = laList[i];
				break;
			}
		}
		return la;
	}
  

  
}
