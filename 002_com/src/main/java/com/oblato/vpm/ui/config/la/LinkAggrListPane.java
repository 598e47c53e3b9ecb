/*
 * Shows link aggregation interfaces in a read-only sortable table and lets the user add, edit or
 * delete them through a config dialog, keeping the rest of the network settings consistent. Each
 * table row holds display strings and, in a hidden last column, the LAIfObj itself. The table is
 * therefore the live source that getLAList, getLAs, syncValues and the validity checks read back
 * from. setLAs must run first: populateValues pulls the current interface, VLAN and bridge lists
 * from the owning NetworkPropPane and fills the table. Add, edit and delete then update member
 * interfaces, bridges, VLANs and dependent panes through that pane, and a delete is refused while
 * another setting still refers to the interface.
 */
package com.oblato.vpm.ui.config.la;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.LinkSpeedDict;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.config.bridge.BridgeConfigDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;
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
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class LinkAggrListPane extends AbstractPropPane {
	
	static Logger logger = Logger.getLogger(LinkAggrListPane.class);
	/**
	 * Display strings start with English defaults. The static initializer resets them with
	 * resourceDefaults, then initLocalization replaces each one for which the resource bundle
	 * yields a non-null value.
	 */
	private static String colName = "Name";	
	private static String colNameTooltip = "Link Aggregation interface name(alias)";
	private static String colType = "Type";	
	private static String colTypeTooltip = "Type";	

	private static String colInterfaces = "Interfaces";	
	private static String colInterfacesTooltip = "Member interfaces";

	private static String colObject = "Object";	// hidden column
	private static String colIPv4Addr = "IPv4 Address";	
	private static String colIPv6Addr = "IPv6 Address";	

	private static String colIPv4AddrTooltip = "Static IPv4 address or Local/Remote DHCP server address";
	private static String colIPv6AddrTooltip = "Static IPv6 address or Local/Remote DHCP server address";
	private static String autoConfTxt = "Auto";

	private static String colDHCP = "DHCP";	
	private static String colDHCPTooltip = "Use static IP address or local/remote DHCP server";
	private static String colSecondary = "Secondary";	
	private static String colSecondaryTooltip = "Secondary Network";

	private static String addBtn = "Add...";
	private static String addBtnTooltip = "Create a new Link Aggregation interface";

	private static String editBtn = "Edit...";
	private static String editBtnTooltip = "Modify a Link Aggregation interface";

	private static String delBtn = "Delete";
	private static String delBtnTooltip = "Delete a Link Aggregation interface";

	private static String LASettings = "Link Aggregation (LA) settings";
	private static String confirmDialog = "Remove Link Aggregation Interface";
	private static String delMsg = "Do you want to delete the Link Aggregation interface, {0}?";
	private static String newDialog = "New Link Aggregation Interface Configuration";
	private static String editDialog = "Edit Link Aggregation Interface: {0}";

	/**
	 * The doubled apostrophe is MessageFormat quoting and formats as a single apostrophe. {0} is
	 * the interface name and {1} is the policy group name supplied by canDeleteLA.
	 */
	private static String cannotDeleteExtLAMsg = "Can''t delete {0} because it is used by Branch Office Gateway {1}";
	private static String cannotDeleteLAIfUsedByAP1 = "Cannot delete {0} because it is used by Wireless Access Point1.";
	private static String cannotDeleteLAIfUsedByAP2 = "Cannot delete {0} because it is used by Wireless Access Point2.";
	private static String cannotDeleteLAIfUsedBySSLVPN = "Cannot delete {0} because it is used by Mobile VPN with SSL.";
	private static String noLALicenseText = "You need a Fireware Pro feature key to configure a Link Aggregation interface.";
	private static String linkSpeedNotSupportedMsg = "The Link Speed setting configured for the Link Aggregation interface {0} is not supported by the physical interface {1}.";
	
	private static String clusterMgmtInfErrMsg = "The Link Aggregation interface {0} cannot be deleted because it is the management interface for FireCluster.";
	private static String cannotConfigureLAwithAAFireClusterMsg = "You cannot configure Link Aggregation when an Active/Active FireCluster is enabled.";
	
	/**
	 * Ends with a newline so the policy names that deleteLA appends start on their own line.
	 */
	private static String changeLaExtTypeWarningMsg =  "The following policies use this interface for Policy Based Routing. Do you want to continue?\n";	
	private static String cannotDeleteLAWithDelegationPrefix = "You cannot delete {0} because IPv6 addresses or networks use the delegated prefix.";
	private static String sdWanActionUsingInterfaceError = "This interface is being used by an SD-WAN Action.";

	static final String resourceFile = "com.oblato.vpm.ui.config.la.Resource";
	/**
	 * Stays null if loading the bundle throws, because the static block below catches every
	 * Throwable.
	 */
	static ResourceBundle res = null;
	
	static {
		// Runs before COLUMN_NAMES, TOOLTIPS and the second static block are initialized, because
		// static initializers run in source order. The column arrays therefore capture the
		// localized strings. Any Throwable is logged rather than thrown, so the class still loads
		// with whatever strings were set by then.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Column indexes of the table model.
	 */
	private static final int NAME_INDEX = 0;
	/**
	 * Indexes chain from NAME_INDEX = 0, giving TYPE 1, IPV4 2, IPV6 3, DHCP 4, SECONDARY 5,
	 * MEMBER 6 and OBJECT 7. COLUMN_NAMES, TOOLTIPS, COLUMN_WIDTH and editableCols all have eight
	 * entries in this order, so adding a column means changing every one of them.
	 */
	private static final int TYPE_INDEX = NAME_INDEX + 1;
	private static final int IPV4_INDEX = TYPE_INDEX + 1;
	private static final int IPV6_INDEX = IPV4_INDEX + 1;
	private static final int DHCP_INDEX = IPV6_INDEX + 1;
	private static final int SECONDARY_INDEX = DHCP_INDEX + 1;
	private static final int MEMBER_INDEX = SECONDARY_INDEX + 1;	
	private static final int OBJECT_INDEX = MEMBER_INDEX + 1;	

	/**
	 * Holds all of the column names.
	 */
	private static final String[] COLUMN_NAMES = new String[OBJECT_INDEX + 1];
	/**
	 * Each lookup overwrites its field only when getResStr returns non-null, so a missing key
	 * keeps the default. autoConfTxt is read from the bridge dialog's bundle rather than this one.
	 * colSecondaryTooltip is read from the same key as the Secondary column name.
	 */
	private static void initLocalization() {
		try {
			String strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.colName");
			if (strTmp != null) {
				colName = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.colType");
			if (strTmp != null) {
				colType = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.colInterfaces");
			if (strTmp != null) {
				colInterfaces = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.colName.tooltip");
			if (strTmp != null) {
				colNameTooltip = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.colType.tooltip");
			if (strTmp != null) {
				colTypeTooltip = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.colInterfaces.tooltip");
			if (strTmp != null) {
				colInterfacesTooltip = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.colIPv4Addr");
			if (strTmp != null) {
				colIPv4Addr = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.colIPv6Addr");
			if (strTmp != null) {
				colIPv6Addr = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "ui.dhcpColumnName");
			if (strTmp != null) {
				colDHCP = strTmp;
			}
				
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.colIPv4Addr.tooltip");
			if (strTmp != null) {
				colIPv4AddrTooltip = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.colIPv6Addr.tooltip");
			if (strTmp != null) {
				colIPv6AddrTooltip = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeListPane.ui.autoConfTxt");
			if (strTmp != null) {
				autoConfTxt = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.colDHCP.tooltip");
			if (strTmp != null) {
				colDHCPTooltip = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "ui.secondaryColumnName");
			if (strTmp != null) {
				colSecondary = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "ui.secondaryColumnName");
			if (strTmp != null) {
				colSecondaryTooltip = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (strTmp != null) {
				addBtn = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.addBtn.tooltip");
			if (strTmp != null) {
				addBtnTooltip = strTmp;
			}			
			strTmp = LocalizeUtils.getResStr(res, "ui.editBtn");
			if (strTmp != null) {
				editBtn = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.editBtn.tooltip");
			if (strTmp != null) {
				editBtnTooltip = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "ui.delBtn");
			if (strTmp != null) {
				delBtn = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.delBtn.tooltip");
			if (strTmp != null) {
				delBtnTooltip = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.LASettings");
			if (strTmp != null) {
				LASettings = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.noLALicenseText");
			if (strTmp != null) {
				noLALicenseText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.confirmDialog");
			if (strTmp != null) {
				confirmDialog = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.msg.delMsg");
			if (strTmp != null) {
				delMsg = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.newDialog");
			if (strTmp != null) {
				newDialog = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.ui.editDialog");
			if (strTmp != null) {
				editDialog = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.msg.cannotDeleteExtLAMsg");
			if (strTmp != null) {
				cannotDeleteExtLAMsg = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.msg.cannotDeleteLAIfUsedByAP1");
			if (strTmp != null) {
				cannotDeleteLAIfUsedByAP1 = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.msg.cannotDeleteLAIfUsedByAP2");
			if (strTmp != null) {
				cannotDeleteLAIfUsedByAP2 = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.msg.cannotDeleteLAIfUsedBySSLVPN");
			if (strTmp != null) {
				cannotDeleteLAIfUsedBySSLVPN = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.msg.linkSpeedNotSupportedMsg");
			if (strTmp != null) {
				linkSpeedNotSupportedMsg = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.msg.clusterMgmtInfErrMsg");
			if (strTmp != null) {
				clusterMgmtInfErrMsg = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.msg.cannotConfigureLAwithAAFireClusterMsg");
			if (strTmp != null) {
				cannotConfigureLAwithAAFireClusterMsg = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrConfigPane.msg.changeLaExtTypeWarningMsg");
			if (strTmp != null) {
				changeLaExtTypeWarningMsg = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.msg.cannotDeleteLAWithDelegationPrefix");
			if (strTmp != null) {
				cannotDeleteLAWithDelegationPrefix = strTmp;
			}
			strTmp = LocalizeUtils.getResStr(res, "LinkAggrListPane.msg.sdWanActionUsingInterfaceError");
			if (strTmp != null) {
				sdWanActionUsingInterfaceError = strTmp;
			}
		} catch (Throwable t) {
			// A failure part way through leaves the earlier fields localized and the later ones at
			// their defaults.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	} //- end of initLocalization

	/**
	 * Restores every display string to its English default. The static initializer calls this
	 * before initLocalization so that lookups returning null fall back to these values.
	 */
	private static void resourceDefaults() {
		colName = ("Name");
		colNameTooltip = ("Link Aggregation interface name(alias)");
		colType = ("Type");
		colTypeTooltip = ("Type");

		colInterfaces = ("Interfaces");	
		colInterfacesTooltip = ("Member interfaces");
		colObject = ("Object");	// hidden column
		
		colIPv4Addr = ("IPv4 Address");	
		colIPv6Addr = ("IPv6 Address");	
		colIPv4AddrTooltip = ("Static IPv4 address or Local/Remote DHCP server address");
		colIPv6AddrTooltip = ("Static IPv6 address or Local/Remote DHCP server address");
		autoConfTxt = ("Auto");
		
		colDHCP = ("DHCP");	
		colDHCPTooltip = ("Use static IP address or local/remote DHCP server");
		colSecondary = ("Secondary");	
		colSecondaryTooltip = ("Secondary Network");

		addBtn = ("Add...");
		addBtnTooltip = ("Create a new Link Aggregation interface");

		editBtn = ("Edit...");
		editBtnTooltip = ("Modify a Link Aggregation interface");

		delBtn = ("Delete");
		delBtnTooltip = ("Delete a Link Aggregation interface");
		LASettings = ("Link Aggregation (LA) settings");
		
		noLALicenseText = ("You need a Fireware Pro feature key to configure a Link Aggregation interface.");
		confirmDialog = ("Remove Link Aggregation Interface");
		delMsg = ("Do you want to delete the Link Aggregation interface, {0}?");
		newDialog = ("New Link Aggregation Interface Configuration");
		editDialog = ("Edit Link Aggregation Interface: {0}");

		cannotDeleteExtLAMsg = ("Can''t delete {0} because it is used by Branch Office Gateway {1}");
		cannotDeleteLAIfUsedByAP1 = ("Cannot delete {0} because it is used by Wireless Access Point1.");
		cannotDeleteLAIfUsedByAP2 = ("Cannot delete {0} because it is used by Wireless Access Point2.");
		cannotDeleteLAIfUsedBySSLVPN = ("Cannot delete {0} because it is used by Mobile VPN with SSL.");
		linkSpeedNotSupportedMsg = ("The Link Speed setting configured for the Link Aggregation interface {0} is not supported by the physical interface {1}.");
		
		clusterMgmtInfErrMsg = ("The Link Aggregation interface {0} cannot be deleted because it is the management interface for FireCluster.");
		cannotConfigureLAwithAAFireClusterMsg = ("You cannot configure Link Aggregation when an Active/Active FireCluster is enabled.");

		changeLaExtTypeWarningMsg =  ("The following policies use this interface for Policy Based Routing. Do you want to continue?\n");
		autoConfTxt = ("Auto");
		cannotDeleteLAWithDelegationPrefix = ("You cannot delete {0} because IPv6 addresses or networks use the delegated prefix.");
		sdWanActionUsingInterfaceError = ("This interface is being used by an SD-WAN Action.");
	}
	
	/**
	 * One flag per model column, all false. The tableModel override therefore makes every cell
	 * read-only, and changes go only through the add/edit dialog.
	 */
	private final boolean[] editableCols = {false, false, false,false,false,false,false,false};

	/**
	 * Holds all of the column names tooltips.
	 */
	private static final String[] TOOLTIPS = {	colNameTooltip,
												colTypeTooltip,
												colIPv4AddrTooltip,
												colIPv6AddrTooltip,
												colDHCPTooltip,
												colSecondaryTooltip,
												colInterfacesTooltip,
												null};

	/**
	 * Holds all of the column widths. This is associated with the tables default type: Name, Type, IPv4, IPv6, DHCP, Secondary, Interface, Hidden Object.
	 */
	private static final int[] COLUMN_WIDTH = {	   80,     50,     100,  100,  50,   70,  70,0 };

	static {
		// Filled after initLocalization has run, so the headers use localized names. The Object
		// header belongs to the hidden column that hideColumns removes from the view.
		COLUMN_NAMES[ NAME_INDEX] = colName;     // name(alias)
		COLUMN_NAMES[ TYPE_INDEX] = colType;     //	Type(IfProp)
		COLUMN_NAMES[	IPV4_INDEX] = colIPv4Addr;       // ipv4 addr
		COLUMN_NAMES[	IPV6_INDEX] = colIPv6Addr;     // ipv6 addr
		COLUMN_NAMES[	DHCP_INDEX] = colDHCP;
		COLUMN_NAMES[	SECONDARY_INDEX] = colSecondary; 
		COLUMN_NAMES[	MEMBER_INDEX] = colInterfaces;
		COLUMN_NAMES[OBJECT_INDEX] = colObject;     // LA interface object (hidden column)

	}

	// instance variables
	private JButton editButton;
	private JButton addButton;
	private JButton deleteButton;
	private SortableTableModel tableModel;
	private TableWithActionsPanel tablePanel;
	private MessagePanel msgPanel;
	/**
	 * Property manager used to read saved configuration such as interface, ike-policy,
	 * bovpn-tunnel, sslvpn and system-parameters entries.
	 */
	private IPropertyManager pm;
	/**
	 * Owning pane. It supplies the current interface, VLAN and bridge lists and receives the
	 * refresh calls after each change.
	 */
	private NetworkPropPane networkPane = null;
	/**
	 * interfaceList, vlanList and bridgeList are fetched from networkPane in populateValues and
	 * stay null until setLAs runs.
	 */
	private InterfaceObj[] interfaceList = null;
	private ArrayList<VLANIfObj> vlanList = null;
	private ArrayList<BridgeIfObj> bridgeList = null;
	/**
	 * Refers to the list passed to setLAs, or to a new list if that was null. getLAList clears and
	 * refills it from the table, so the caller's list changes along with it.
	 */
	private ArrayList<LAIfObj> laEntryList = null;
	/**
	 * True when the license manager reports a status of zero or more for the link aggregation
	 * feature. It enables the table and chooses the heading text.
	 */
	private boolean hasLALicense = false;
	/**
	 * Set from ConfigUtils.isBelowVersion120 and passed through to LAIfObj.validLAList.
	 */
	private boolean isBelow12_0Mode;

	/**
	 * Reads the version mode and the license before createContents, which needs hasLALicense to
	 * enable the table and pick the label. Exceptions are logged, not thrown.
	 */
	public LinkAggrListPane(IPropertyManager pm, NetworkPropPane networkPane) {
		try {
			this.networkPane = networkPane;
			this.pm = pm;
			isBelow12_0Mode = ConfigUtils.isBelowVersion120(pm);
			hasLALicense = false;
			if (pm.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_LINK_AGGREGATION) >= 0) {
				hasLALicense = true;
			}
			createContents();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	public void setGUIEnabled(boolean fStatus) {
		// Puts the table panel into view-only mode when fStatus is false.
		tablePanel.setViewOnly(!fStatus);
	}

	/**
	 * Entry point for loading data. It must be called before the getters, because populateValues
	 * fetches the lists they depend on.
	 */
	public void setLAs(NetworkPropPane networkPane, ArrayList<LAIfObj> laList) {
		this.networkPane = networkPane;
		populateValues(laList);
	}

	/*
	 * Return dynamically maintained list.
	 */
	public ArrayList<LAIfObj> getLAList() {
		// Null until setLAs has run. Otherwise the list is rebuilt in row order from the hidden
		// object column, so it reflects the adds, edits and deletes made in the table.
		if ( laEntryList == null ) {
			return null;
		}
		laEntryList.clear();
		Object[][] rowData = tablePanel.getData();
		for (int i = 0; i < rowData.length; i++) {
			laEntryList.add((LAIfObj)(rowData[i][OBJECT_INDEX]));
		}
		
		return this.laEntryList;
	}

	public LAIfObj[] getLAs() {
		// Refills laEntryList as a side effect. The list is only non-null after setLAs, so callers
		// must invoke setLAs first.
		getLAList();
		return this.laEntryList.toArray(new LAIfObj[0]);
	}
	
	/**
	 * Collects LA entries with a member count of zero or less from the freshly rebuilt list. It
	 * returns an empty list, not null, when there are none or setLAs has not run.
	 */
	public ArrayList<LAIfObj> getEmptyLAList() {
		ArrayList<LAIfObj> emptyLAList = new ArrayList<LAIfObj>();
		ArrayList<LAIfObj> laList = this.getLAList();
		if ( laList != null ) {
			for (LAIfObj laIfObj : laList) {
				int memberCount = laIfObj.getMemberCount();
				if ( memberCount <= 0 ) {
					emptyLAList.add(laIfObj);
				}
			}
		}
		return emptyLAList;
	}
	
	public String hasValidValues() {
		// First runs the shared LAIfObj.validLAList check against bridges, VLANs, working and
		// saved interfaces, the loopback interface and VPN settings, then checks link speed for
		// each member. A link-speed failure is returned even when validLAList found a different
		// problem; null means both checks passed.
		LAIfObj[] laList = getLAs();

		BridgeIfObj[] brigeIfObjs = (BridgeIfObj[]) bridgeList.toArray(new BridgeIfObj[0]);
		VLANIfObj[] vlanIfObjs = (VLANIfObj[]) vlanList.toArray(new VLANIfObj[0]);
		InterfaceObj[] oldIfObjList = (InterfaceObj[])pm.getPropList("interface");
	    
		String result = LAIfObj.validLAList(laList, brigeIfObjs, vlanIfObjs, interfaceList, oldIfObjList, 
		    		networkPane.getCurrentLoopbackIntf(), (BovpnTunnelObj[])pm.getPropList("bovpn-tunnel"), (GroupMuvpnInfoObj[])pm.getPropList("group-muvpn-info"), isBelow12_0Mode);

		// Each physical member interface must support the link speed configured for the LA interface
		SystemParamsObj sysParamObj = (SystemParamsObj)pm.getProp("system-parameters","");
		String forModel = sysParamObj.getForModel();
		InterfaceObj ifList[] = (InterfaceObj[])pm.getPropList("interface");
		try {
			for (LAIfObj laIfObj : laList) {
				String memberNames[] = laIfObj.getMembers();
				for (String memberName : memberNames) {
					// Members for which no number can be taken with the eth prefix give -1 and are
					// not speed-checked. Otherwise phyIfNum is the number passed to the speed-list
					// and display-name lookups.
					int phyIfNum = ConfigUtils.extractIfNumFromIfDevName(memberName, "eth");
					if (phyIfNum != -1) {
						boolean valid = false;
						for (LinkSpeedDict.LinkSpeedItemInfo linkSpeedItemInfo : LAAdvancedPane.getLinkSpeedList(ifList,forModel, phyIfNum)) {
							// A member passes only if one offered entry matches all three LA
							// settings: auto-negotiation, speed and duplex. The first member with
							// no match ends validation with a message naming the LA and the
							// member's display name.
							if (linkSpeedItemInfo.isAutoNego() == laIfObj.getAutoNego() && 
								linkSpeedItemInfo.getSpeed() == laIfObj.getLinkSpeed() &&
								linkSpeedItemInfo.isFullDuplex() == laIfObj.getFullDuplex()) {
								valid = true;
								break;
							}
						}
						if (valid == false) {
							Object[] args = new Object[] {laIfObj.getName(), ModelInfo.getInterfaceDispName(forModel, phyIfNum)};
							String retMsg = MessageFormat.format(linkSpeedNotSupportedMsg, args);
							return retMsg;
						}
					}
				}
			}
		} catch (Throwable t) {
			// Any exception in the speed check is logged, and the validLAList result is returned
			// instead.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return result;
	} //- end of hasValidValues

	public String emptyLAs() {
		// Returns null when every row has members. Otherwise it returns a comma-separated list
		// indented by four spaces, with a line break once the names on the current line exceed 50
		// characters. len counts only names after the first. With 20-character names, the second
		// and third bring len to 20 and 40, the fourth to 60, and a fifth starts a new line, after
		// which len is 20 again.
		Object[][] rowData = tablePanel.getData();
		String emptyLAs = null;
		int len = 0;
		for (int i = 0; i < rowData.length; i++) {
			LAIfObj laIfaceObj = (LAIfObj) rowData[i][OBJECT_INDEX];
			int numMemberIfaces = laIfaceObj.getMemberCount();
			if (numMemberIfaces <= 0) {
				if ( emptyLAs== null ) {
					emptyLAs = "    " + laIfaceObj.getName();
				}	else {
					if ( len>50 ) {
						emptyLAs = emptyLAs + ",\n    " + laIfaceObj.getName();
						len = 0;
					} else {
						emptyLAs = emptyLAs + ", " + laIfaceObj.getName();
					}
					len += laIfaceObj.getName().length();
				}
			}
		}
		return emptyLAs;
	}
	
	/**
	 * Clears the caller's list and copies every table LAIfObj into it, empty or not, then drops
	 * the rows that have no members from the table. A null argument does nothing.
	 */
	public void syncValues(ArrayList<LAIfObj> laEntryList) {
		if (laEntryList == null) {
			return;
		}
		laEntryList.clear();
		Object[][] rowData = tablePanel.getData();
		int columnCount = 0;
		ArrayList<Object[]> origEntryList = new ArrayList<Object[]>();
		boolean needRemove = false;
		for (int i = 0; i < rowData.length; i++) {
			LAIfObj laIfaceObj = (LAIfObj) rowData[i][OBJECT_INDEX];
			laEntryList.add(laIfaceObj);
			int numMemberIfaces = laIfaceObj.getMemberCount();
			if (numMemberIfaces > 0) {
				origEntryList.add(rowData[i]);
			} else {
				needRemove = true;
				// columnCount only sizes the typed array passed to toArray. The rows that are kept
				// are the original row arrays.
				columnCount = rowData[i].length;
			}
		}
		
		// The table is rewritten only when at least one empty row was found. The caller's list
		// still includes the entries that were removed from the table.
		if (needRemove) {
			tablePanel.setData(origEntryList.toArray(new Object[0][columnCount]));
		}
	}

	/*
	 * Create the GUI for the UI component
	 */
	private void createContents() {

		// create button bar: add, edit, delete
		// each row: button object, command, icon, tooltip, action listener
		Object[][] btns = new Object[4][5];
		// Each btns row holds component, command, icon, tooltip and listener. The third row is a
		// 10x10 spacer with no command or listener, placed between Edit and Delete.
		int btnCtr = 0;
		addButton = new JButton(addBtn);
		btns[btnCtr][0] = addButton;
		btns[btnCtr][1] = TableWithActionsPanel.ADD_CMD;
		btns[btnCtr][2] = null;
		btns[btnCtr][3] = addBtnTooltip;
		btns[btnCtr][4] = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addOrModifyLA(true);
			}
		};

		btnCtr++;
		editButton = new JButton(editBtn);
		btns[btnCtr][0] = editButton;
		btns[btnCtr][1] = TableWithActionsPanel.EDIT_CMD;
		btns[btnCtr][2] = null;
		btns[btnCtr][3] = editBtnTooltip;
		btns[btnCtr][4] = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addOrModifyLA(false);
			}
		};

		btnCtr++;
		// small space
		btns[btnCtr][0] = Box.createRigidArea(new Dimension(10, 10));
		btns[btnCtr][1] = null;
		btns[btnCtr][2] = null;
		btns[btnCtr][3] = null;
		btns[btnCtr][4] = null;

		btnCtr++;
		deleteButton = new JButton(delBtn);
		btns[btnCtr][0] = deleteButton;
		btns[btnCtr][1] = TableWithActionsPanel.DEL_CMD;
		btns[btnCtr][2] = null;
		btns[btnCtr][3] = delBtnTooltip;
		btns[btnCtr][4] = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteLA();
			}
		};

		// blank row template, this object array must match the column count
		Object[] blankData = new Object[COLUMN_NAMES.length];
		// set blank values
		blankData[NAME_INDEX] = "";
		// Template row for TableWithActionsPanel. Name and members start empty and the type
		// defaults to trusted; the other cells stay null.
		blankData[TYPE_INDEX] = ConfigConst.IF_PROP_TRUSTED;
		blankData[MEMBER_INDEX] = "";

		// Anonymous subclass so that editability comes from editableCols, looked up by model
		// column index.
		tableModel = new SortableTableModel(COLUMN_NAMES, 0) {
			public boolean isCellEditable(int row, int col) {
				return editableCols[col];
			}
		};
		tablePanel = new TableWithActionsPanel(tableModel, blankData, COLUMN_NAMES, editableCols, COLUMN_WIDTH, TOOLTIPS,
				null, btns, 0, -1, -1, true);
		
		JTable lalistTable = tablePanel.getTable();
		// Without the link aggregation license the table is disabled, and the heading below shows
		// the license notice with an info icon instead of the normal title.
		lalistTable.setEnabled(hasLALicense);

		// Rows are three pixels taller than the table's default row height.
		lalistTable.setRowHeight(lalistTable.getRowHeight() + 3);
		lalistTable.setDefaultRenderer(Integer.class, new NoFocusEnableTableCellRenderer());

		// add sorted table header listener
		JTableHeader tableHeader = lalistTable.getTableHeader();
		// One renderer instance is shared by the header and its sort listener.
		SortableTableCellRenderer cellRend = new SortableTableCellRenderer();
		tableHeader.setDefaultRenderer(cellRend);
		tableHeader.addMouseListener(new SortableTableHeaderListener(tableHeader, cellRend));
		
		// Removes the hidden object column from the view only. The model keeps it, so OBJECT_INDEX
		// still reads the LAIfObj.
		hideColumns();
		
		JLabel laSettingsLbl = new JLabel(LASettings);
		if ( !hasLALicense ) {
			laSettingsLbl.setIcon(VpmUIManager.getIcon("info.icon"));
			laSettingsLbl.setText(noLALicenseText);
		}
		msgPanel = MessagePanel.InfoMessagePanel();

		// set panel layout
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Label on top, table in the center and message panel at the bottom, inside a 10-pixel
		// empty border.
		setLayout(new BorderLayout(5, 10));
		add( laSettingsLbl , BorderLayout.NORTH);
		add(tablePanel, BorderLayout.CENTER);
		add(msgPanel, BorderLayout.SOUTH);
	}

	/**
	 * Updates which LA each physical interface belongs to after a change. Members of oldLAIfObj
	 * lose their LA type, members of newLAIfObj are assigned to it, and each setLAType call also
	 * receives the table's current LA list. Nothing is done when both arguments are null or
	 * interface data has not been loaded.
	 */
	private void resetInterfacesByLA(LAIfObj oldLAIfObj, LAIfObj newLAIfObj) {
		if ((oldLAIfObj == null && newLAIfObj == null) || interfaceList == null ) {
			return;
		}
		// The callers change the table row before calling here, so this list already reflects the
		// add, edit or delete.
		ArrayList<LAIfObj> newLAList = getLAList();
		ArrayList<InterfaceObj> interfaceObjList = new ArrayList<InterfaceObj>();
		// The list is still empty at this point, so needUpdate is true and each interface with a
		// physical object is collected and sent to networkPane.
		boolean needUpdate = interfaceObjList.isEmpty();
		for (int i = 0; i < interfaceList.length; i++) {
			InterfaceObj interfaceObj = interfaceList[i];
			IPhysicalWirelessInterface pIfObj = interfaceObj.getPhysicalWirelessInterfaceObj();
			// Interfaces without a physical or wireless object are skipped and are not passed to
			// networkPane.
			if( pIfObj == null ) {
				continue;
			}
			// Only interfaces currently typed as LA are cleared. Clearing runs before the
			// assignment below, so an interface that is a member of both the old and the new
			// version ends up assigned to the new object.
			if (oldLAIfObj != null && pIfObj.getIfProp().equals(ConfigConst.IF_PROP_LA) && oldLAIfObj.hasInterfaceByIfDevName(pIfObj.getIfDevName())) {
				//remove from old laIf
				interfaceObj.setLAType(null, newLAList);
			} 
			if (newLAIfObj != null && newLAIfObj.hasInterfaceByIfDevName(pIfObj.getIfDevName()))	{
				interfaceObj.setLAType(newLAIfObj, newLAList);
			}
			if (needUpdate) {
				interfaceObjList.add(interfaceObj);
			}
		}
			
		if (!interfaceObjList.isEmpty()) {
			networkPane.setInterfaceObjs(interfaceObjList);
		} 
		

	}
	
	/**
	 * Deletes the selected row after a chain of checks, stopping at the first one that fails. The
	 * checks are: FireCluster management interface, user confirmation, canDeleteLA, hotspot,
	 * mobile security, SD-WAN action use and, for external interfaces, a second confirmation about
	 * policy-based routing. Nothing happens when no row is selected.
	 */
	private void deleteLA() {
		int selectedRow = tablePanel.getTable().getSelectedRow();
		if (selectedRow == -1) {
			return;
		}
		FireClusterObj fireClusterObj = ((SystemParamsObj)pm.getProp("system-parameters","")).getFireClusterObj();		

		// When FireCluster is enabled, the LA whose device name equals the cluster's management
		// interface cannot be deleted. This check runs before the confirmation prompt.
		if (fireClusterObj != null && fireClusterObj.getEnabled()) {
			LAIfObj laIfObj = (LAIfObj)tableModel.getValueAt(selectedRow, OBJECT_INDEX);
			if (laIfObj != null && fireClusterObj.getManagementIfDevName().equals(laIfObj.getIfDevName())) {
				Object[] args = new Object[] {laIfObj.getName()};
				String retMsg = MessageFormat.format(clusterMgmtInfErrMsg, args);
				UtilDialog.error(getTopLevelAncestor(), retMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
		}
		
		String name = tableModel.getValueAt(selectedRow, NAME_INDEX).toString();
		Object[] args = {name};
		String str = MessageFormat.format(delMsg, args);

		final int result = JOptionPane.showConfirmDialog(this, str, confirmDialog, JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			LAIfObj laIfObj = (LAIfObj)tableModel.getValueAt(selectedRow, OBJECT_INDEX);
			// The dependent-setting checks compare against old_name. This is the name recorded
			// when the list was loaded or carried over by an edit, not any new name typed since.
			String retMsg = canDeleteLA(pm, laIfObj.old_name, laIfObj);
			if ( retMsg != null ) {
				UtilDialog.error(getTopLevelAncestor(), retMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				// cannot delete
				return;
			}			
			if (ConfigUtils.isUsedAsHotspotInterface(pm, laIfObj.getIfDevName())) {
				ConfigUtils.warnUsedByHotspot(pm, this.getTopLevelAncestor(), laIfObj.getName());
				return;
			}
			// The hotspot check uses the device name, while the mobile security and SD-WAN checks
			// use the display name. Each shows its own message and stops the delete.
			if (ConfigUtils.isUsedAsMobileSecurityInterface(pm, laIfObj.getName())) {
				ConfigUtils.warnUsedByMobileSecurity(pm, this.getTopLevelAncestor(), laIfObj.getName());
				return;
			}
			// check if the Interface is used in sd-wan action
			if (networkPane.getSdWanPanel().isInterfaceUsedInAction(name)) {
				UtilDialog.error(getTopLevelAncestor(), sdWanActionUsingInterfaceError, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			String ifType = (String)tableModel.getValueAt(selectedRow, TYPE_INDEX);
			// For an external LA, routing policies that use it are listed. Any answer other than 0
			// stops the delete. Accepting updates those policies through CommonUtils before the
			// row is removed.
			if (ConfigConst.IF_PROP_EXTERNAL.equals(ifType)){
				ArrayList toBeUpdatedPolicyRoutingList = CommonUtils.getToBeUpdatedPolicyRoutingList(pm, getTopLevelAncestor(), laIfObj.old_name);
				if (toBeUpdatedPolicyRoutingList != null && toBeUpdatedPolicyRoutingList.size() > 0){
					StringBuffer messageBuffer = new StringBuffer();
					messageBuffer.append(changeLaExtTypeWarningMsg);
					messageBuffer.append(CommonUtils.getPolicyNamesStr(pm, toBeUpdatedPolicyRoutingList));
					if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), messageBuffer.toString(),
							ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
						return;
					}
					CommonUtils.updatePolicyRoutingList(pm, laIfObj.old_name, toBeUpdatedPolicyRoutingList);
				}
			}
			// Order matters. The row is removed first so that resetInterfacesByLA sees a table
			// list without this LA. Members are then cleared and the type is set to disabled
			// before the bridge and VLAN lists are updated from this object.
			tableModel.removeRow(selectedRow);
			resetInterfacesByLA(laIfObj, null);
			laIfObj.clearMemberList();
			laIfObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
			ConfigUtils.updateBridge(laIfObj, bridgeList);
			ConfigUtils.updateVLAN(laIfObj, vlanList);
			
			// Notifies listeners that the table data changed. networkPane then recomputes the
			// default gateway state and drops this device name from its original set.
			tablePanel.dataChanged(new ChangeEvent(  TableWithActionsPanel.CHANGE_CMD));
			networkPane.setDefaultGatewayStatus();
			networkPane.removeLAIfFromOrigSet(laIfObj.getIfDevName());
		}
		return;
	} // end of deleteLA

	/**
	 * Opens the config dialog to create an LA (isAdding true) or edit the selected one, then
	 * writes the result into the table and propagates it. It stops with an error when FireCluster
	 * is enabled and getMode() is true, a case the message describes as Active/Active.
	 */
	private void addOrModifyLA(boolean isAdding) {
		FireClusterObj fireClusterObj = ((SystemParamsObj)pm.getProp("system-parameters","")).getFireClusterObj();		
		if (fireClusterObj != null && fireClusterObj.getEnabled()) {
			if (fireClusterObj.getMode())
			{
				UtilDialog.error(getTopLevelAncestor(), cannotConfigureLAwithAAFireClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
		}

		LAIfObj laIfObj = null;
		LAIfObj oldLAIfObj = null;
		ArrayList<LAIfObj> otherLAList = new ArrayList<LAIfObj>();

		Object[][] rowData = tablePanel.getData();
		int sRow = -1;
		// When editing, the clone keeps the pre-edit state. Its member list is used to clear old
		// memberships, and its name to rename references in multi-WAN, link monitor and SD-WAN
		// settings.
		if ( !isAdding ) {
			sRow = tablePanel.getTable().getSelectedRow();
			if (sRow == -1) {
				// no table item is selected so do nothing for edit replace
				return;
			}
			laIfObj = (LAIfObj) tableModel.getValueAt(sRow, OBJECT_INDEX);
			oldLAIfObj = (LAIfObj) laIfObj.clone();
		}

		// otherLAList holds every LA except the one being edited; when adding it holds all of
		// them, since sRow is -1. The list is handed to the dialog.
		for (int i = 0; i < rowData.length; i++) {
			if (i != sRow) {
				LAIfObj otherLAIfObj = (LAIfObj) rowData[i][OBJECT_INDEX];
				otherLAList.add(otherLAIfObj);
		}
		}

		// open Dialog
		LinkAggrConfigDialog laConfigDlg = null;
		Container parentWin = getTopLevelAncestor();
		// The dialog needs a Dialog or Frame owner. Any ancestor that is not a Dialog is cast to
		// Frame.
		if (parentWin instanceof Dialog) {
			laConfigDlg = new LinkAggrConfigDialog((Dialog) parentWin, pm,
					interfaceList, bridgeList, vlanList, otherLAList, laIfObj, true, networkPane);
		} else {
			laConfigDlg = new LinkAggrConfigDialog((Frame) parentWin, pm,
					interfaceList, bridgeList, vlanList, otherLAList, laIfObj, true, networkPane);
		}
		if ( isAdding){
			laConfigDlg.setTitle(newDialog);
		} else {
			Object[] args = new Object[1];
			args[0] = laIfObj.getName();
			String title = MessageFormat.format(editDialog, args);
			laConfigDlg.setTitle(title);
		}

		laConfigDlg.setValues(interfaceList, bridgeList, vlanList, otherLAList, laIfObj, 
				networkPane.getCurrentLoopbackIntf());
		laConfigDlg.pack();
		laConfigDlg.snapToOffCenter(parentWin);
		laConfigDlg.setVisible(true);

		// if the OK button was pressed, get the values
		if ( 0 == laConfigDlg.getReturnCode() ) {
			// A return code of 0 means the dialog was accepted. The row values are rebuilt from
			// the returned object by column index, with the object itself in the hidden column.
			LAIfObj tempLAIfObj = laConfigDlg.getLA();
			Object[] values = new Object[COLUMN_NAMES.length];
			values[NAME_INDEX] = tempLAIfObj.getName();
			values[TYPE_INDEX] = tempLAIfObj.getIfProp();
			values[IPV4_INDEX] = tempLAIfObj.getIPDisplay();
			values[IPV6_INDEX] = tempLAIfObj.getIPv6AddrStr(autoConfTxt);
			values[DHCP_INDEX] = tempLAIfObj.getDHCPServerDisplay();
			values[MEMBER_INDEX] = memberDisplay(tempLAIfObj.getMembers());
			values[SECONDARY_INDEX] = tempLAIfObj.getSecondaryDisplay();
			values[OBJECT_INDEX] = tempLAIfObj;
			// old_name is copied from the snapshot so that an edit keeps the name the
			// configuration was loaded with, which later delete checks compare against. A new LA
			// keeps whatever old_name the dialog's object holds.
			if (oldLAIfObj != null) {
				tempLAIfObj.old_name = oldLAIfObj.old_name;
			}

			// sRow is -1 only when adding. An edit overwrites every cell of the selected row,
			// including the hidden object.
			if ( sRow == -1 ) {
				// add to table
				tableModel.addRow(values);
			} else {
				// update table
				for (int i=0; i < values.length; i++){
					tableModel.setValueAt(values[i], sRow, i);
		}
			}
			
			// A VLAN-typed LA updates only the bridge list, a bridge-typed one only the VLAN list,
			// and any other type updates both.
			if (tempLAIfObj.getIfProp().equals(ConfigConst.IF_PROP_VLAN)) {
				ConfigUtils.updateBridge(tempLAIfObj, bridgeList);				
			} else if (tempLAIfObj.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE)) {
				ConfigUtils.updateVLAN(tempLAIfObj, vlanList);
			} else {
				ConfigUtils.updateBridge(tempLAIfObj, bridgeList);
				ConfigUtils.updateVLAN(tempLAIfObj, vlanList);
			}
			// Runs after the table change, so members move from the old snapshot to the new object
			// against the updated list. oldLAIfObj is null when adding, which only assigns the new
			// members.
			resetInterfacesByLA(oldLAIfObj, tempLAIfObj);
			networkPane.refreshVLANListPane();
			networkPane.refreshBridgeListPane();
			// Only an edit can rename. The old and new names are passed so that multi-WAN, link
			// monitor and SD-WAN settings follow the new name.
			if ( oldLAIfObj != null ) {
				// update old Multi WAN External interface name to new one
				networkPane.updateMultiWanExternalIntfName(oldLAIfObj.getName(), tempLAIfObj.getName());
				networkPane.updateLinkMonitorInterfaceName(oldLAIfObj.getName(), tempLAIfObj.getName());
				networkPane.getSdWanPanel().refreshData(oldLAIfObj.getName(), tempLAIfObj.getName());
			}
			// These refreshes run for both add and edit: default gateway state, multi-WAN, dynamic
			// DNS and the table change event.
			networkPane.setDefaultGatewayStatus();
			networkPane.refreshMutliWan();
			networkPane.refreshDdns();
			tablePanel.dataChanged(new ChangeEvent(  TableWithActionsPanel.CHANGE_CMD));
		}
	} // end of addOrModifyLA

	/*
	 * Populate the UI controls from the given values. 
	 */
	private void populateValues( ArrayList<LAIfObj> laEntryList) {
 
		// Fetches the interface, VLAN and bridge lists from networkPane on every load, so later
		// dialogs and checks use the pane's current state.
		interfaceList = networkPane.getCurrentInterfaceList();
		vlanList = networkPane.getCurrentVLANList();
		bridgeList = networkPane.getCurrentBridgeList();

		// The given list is kept by reference, not copied. A null list becomes a new empty one, so
		// laEntryList is never null after this point.
		if (laEntryList == null) {
			this.laEntryList = new ArrayList<LAIfObj>();
		} else {
			this.laEntryList = laEntryList;
		}

		if ( this.laEntryList == null  || this.laEntryList.size() == 0) {
			tablePanel.setData(null);
		} else {
			Object[][] valueArray = new Object[this.laEntryList.size()][COLUMN_NAMES.length];
			int i = 0;
			for (LAIfObj laIfObj : this.laEntryList) {
				// remember the original name
				laIfObj.old_name = laIfObj.getName();

				valueArray[i][NAME_INDEX] = laIfObj.getName();
				valueArray[i][TYPE_INDEX] = laIfObj.getIfProp();
				valueArray[i][MEMBER_INDEX] = memberDisplay(laIfObj.getMembers());
				valueArray[i][IPV4_INDEX] = laIfObj.getIPDisplay();
				valueArray[i][IPV6_INDEX] = laIfObj.getIPv6AddrStr(autoConfTxt);
				valueArray[i][DHCP_INDEX] = laIfObj.getDHCPServerDisplay();
				valueArray[i][SECONDARY_INDEX] = laIfObj.getSecondaryDisplay();
				valueArray[i][OBJECT_INDEX] = laIfObj;    

				i++;
			}
			tablePanel.setData(valueArray);
		}
		// Called again after setData. hideColumns removes a column only while the view has as many
		// columns as the model, so repeated calls never remove a second one.
		hideColumns();

	}

	/**
	 * Builds the comma-separated member text. A trimmed name that splits around eth into exactly
	 * two parts, such as eth2 giving an empty string and 2, is shown by the active model's display
	 * name for number 2. Names without eth, or with it more than once, are shown as given. If
	 * parsing fails, for example for ethX, the exception is logged and the text built so far is
	 * returned.
	 */
	private String memberDisplay(String members[]) {
		StringBuffer buf = new StringBuffer();
		boolean first = true;
		try {
			for (String member : members) {
				String itemObj = member.trim();
	
				String[] devNameList = itemObj.split( "eth");
				if( devNameList.length == 2){
					itemObj = ModelInfo.getInterfaceDispName(pm.getLicenseManager().getActiveModel(), Integer.parseInt(devNameList[1]));
				}
				if ( first) {
					first = false;
					buf.append(itemObj);
				} else {
					buf.append(", " + itemObj);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();			
			logger.error(t.getMessage(), t);
		}
		
		return buf.toString();
	}

	private void hideColumns() {
		// Converts the object column's model index to its view index before removing it, so the
		// right column is removed even after the user has reordered columns.
		TableColumnModel cm = tablePanel.getTable().getColumnModel();
		// make sure the same model
		if ( cm.getColumnCount() == tableModel.getColumnCount() ){
			// hide object column
			cm.removeColumn(cm.getColumn(tablePanel.getTable().convertColumnIndexToView(OBJECT_INDEX)));
		}
	} // end of hideColumns

	/**
	 * Checks rows with exactly zero members against canDeleteLA and returns the first blocking
	 * message, or null when every empty entry may be removed. The method changes nothing.
	 */
	public String okToRemoveEmtpyLAs() {
		Object[][] rowData = tablePanel.getData();
		
		for (int i = 0; i < rowData.length; i++) {
			LAIfObj laIfaceObj = (LAIfObj) rowData[i][OBJECT_INDEX];
			int numMemberIfaces = laIfaceObj.getMemberCount();
			
			if (numMemberIfaces == 0) {
				String retMsg = canDeleteLA(pm, laIfaceObj.old_name, laIfaceObj);
				if ( retMsg != null ) {
					return retMsg;
				}					
			}
		}
		return null;
	}
	
	/**
	 * Returns the first reason the LA cannot be removed, or null. The checks run in this order: an
	 * external type with an IPv6 object whose delegated prefix is still in use, an IKE policy
	 * whose local interface group is laName, SSL VPN enabled in network mode 2 and bridged to
	 * laName, then the wireless ath1 and ath2 access points bridged to laName.
	 */
	private String canDeleteLA(IPropertyManager pm, String laName, LAIfObj laIfObj) {

		// check if the interface is marked as external and has 1 or more IPv6 addresses or networks configured based on DHCPv6 Delegation prefix 
		if (ConfigConst.IF_PROP_EXTERNAL.equals(laIfObj.getIfProp()) && laIfObj.getIpv6IfObj() != null ){
			// -1 is passed along with the device name and all working lists. Any non-null result
			// is reported here as delegated-prefix use.
			if (ConfigUtils.canChangeExternalIfType(-1, laIfObj.getIfDevName(), interfaceList, bridgeList, vlanList, laEntryList) != null ){
				Object[] args = new Object[1];
				args[0] = laName;
				return MessageFormat.format(cannotDeleteLAWithDelegationPrefix, args);
			}
		}
		
		IKEPolicyObj ipo[] = (IKEPolicyObj[]) pm.getPropList("ike-policy");
		for (int i = 0; i < ipo.length; i++) {
			IKEPolicyObj polObj = ipo[i];
			String srcIfObj = polObj.getLocalIfGroupName();
			if (srcIfObj != null && srcIfObj.equals(laName)) {
				// laName and the policy's group name fill {0} and {1} of cannotDeleteExtLAMsg.
				String str2 = MessageFormat.format(cannotDeleteExtLAMsg, laName , polObj.getGroupName());
				return str2;
			}
		}
		
		// Reads the SSL-VPN entry through the pm field. The callers in this class pass that same
		// field as the parameter.
		SslVpnObj sslVpnObj = (SslVpnObj) this.pm.getProp("sslvpn","SSL-VPN");
		if( sslVpnObj != null) {
			if( sslVpnObj.isEnabled()) {
				if ( sslVpnObj.getNetworkMode() == 2){
					String sslIf = sslVpnObj.getBridgeToIntf();
					if( sslIf != null && sslIf.equals(laName)) {
						return MessageFormat.format(cannotDeleteLAIfUsedBySSLVPN, laName);		
					}
				}
			}
		}

		InterfaceObj[] ifObjs = (InterfaceObj[])pm.getPropList("interface");
		// Wireless interfaces are located in the saved interface list by the device names ath1 and
		// ath2. Each one blocks deletion only when it is enabled and bridged to laName.
		InterfaceObj intfth1 = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath1");
		if( intfth1 != null) {
			if( intfth1.getWirelessIfObj()!= null && intfth1.getWirelessIfObj().isEnable()){
				String ifNameAP1 = intfth1.getWirelessIfObj().getBridgeToIf();
				if( ifNameAP1 != null && ifNameAP1.equals(laName)) {
					return MessageFormat.format(cannotDeleteLAIfUsedByAP1, laName);		
				}
			}
		}

		InterfaceObj intfth2 = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath2");
		if( intfth2 != null) {
			if( intfth2.getWirelessIfObj()!= null && intfth2.getWirelessIfObj().isEnable()){
				String ifNameAP2 = intfth2.getWirelessIfObj().getBridgeToIf();
				if( ifNameAP2 != null && ifNameAP2.equals(laName)) {
					return MessageFormat.format(cannotDeleteLAIfUsedByAP2, laName);		
				}
			}
		}
		
		return null;
	}
}
