/*
 * Shows the configured bridge interfaces as a sortable table with Add, Edit and Delete buttons,
 * and keeps the table rows, the bridge list and the member interfaces in step. setBridges pulls
 * the current interface, VLAN and LA lists from the NetworkPropPane, stamps each bridge with its
 * load-time name and fills the table. Each row carries its BridgeIfObj in a hidden last column,
 * which getBridgeList, syncValues and the validators read back. Adding or editing goes through a
 * BridgeConfigDialog and deleting through a chain of usage checks; both then rewrite the bridge
 * binding on wireless interfaces and hand them to the NetworkPropPane. Labels are English
 * defaults, overridden by localized resources when the class loads.
 */
package com.oblato.vpm.ui.config.bridge;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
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
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.MultiLineText;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableHeaderListener;
import com.oblato.vpm.ui.util.table.SortableTableModel;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.ui.util.table.TableWithActionsPanelRowSelectedListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Registers as a row-selection listener so the panel's read-only state can follow the selected
 * bridge.
 */
public class BridgeListPane extends AbstractPropPane implements
		TableWithActionsPanelRowSelectedListener {

	// replace this as the key to log4j file when create each class
	static Logger logger = Logger.getLogger(BridgeListPane.class);

	/**
	 * Source of interface, VLAN, LA, loopback and SD-WAN data, and the receiver of changed
	 * interfaces; replaced on each setBridges call.
	 */
	private NetworkPropPane networkPane = null;

	/** The currently established MEMBER/INTERFACES lists */
	private InterfaceObj[] interfaceList = null;

	/**
	 * Null when the network pane has no VLAN list; passed to the dialog and the validator as it
	 * is.
	 */
	private VLANIfObj[] vlanList = null;

	/**
	 * Never null after populateValues, which substitutes an empty array; memberDisplay looks up
	 * bond members here.
	 */
	private LAIfObj[] laEntries = null;

	/** The currently established BRIDGEs list */
	private ArrayList<BridgeIfObj> bridgeList = null;

	/** Table header labels  */
	private static String colName;
	private static String colNameTooltip;
	private static String colZone;
	private static String colZoneTooltip;
	private static String colInterfaces;
	private static String colInterfacesTooltip;
	private static String colObject;
	private static String colIPv4Addr;
	private static String colIPv4AddrTooltip;
	private static String colIPv6Addr;
	private static String colIPv6AddrTooltip;
	private static String colDHCP;
	private static String colDHCPTooltip;
	private static String colSecondary;
	private static String colSecondaryTooltip;

	/** The labels on this pane  */
	private static String addBtn;
	private static String addBtnTooltip;
	private static String editBtn;
	private static String editBtnTooltip;
	private static String delBtn;
	private static String delBtnTooltip;
	private static String LANSetting;
	private static String confirmDialog;
	private static String delMsg;
	private static String newDialog;
	private static String editDialog;
	private static String cannotDeleteBridgeIfUsedByAP1;
	private static String cannotDeleteBridgeIfUsedByAP2;
	private static String cannotDeleteBridgeIfUsedByAP3;
	private static String autoConfTxt;
	private static String cannotDeleteBridgeIfUsedBySSLVPN;
	private static String cannotDeleteBridgeIfUsedByMulticastSetting;
	private static String cannotDeleteBridgeIfUsedByBovpnGateway;
    private static String sdWanActionUsingInterfaceError;

	static {
		
		// Defaults are set first, so a key missing from the bundle, or a failure part way through
		// localization, still leaves a usable English label.
		try {
			resourceDefaults();

			initLocalization();

		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * English defaults for every label. The {0} and {1} placeholders are filled by MessageFormat,
	 * and the doubled quote in the gateway message is how MessageFormat produces a single
	 * apostrophe.
	 */
	private static void resourceDefaults() {

		colName = "Name (Alias)";
		colNameTooltip = "Bridge interface name(alias)";

		colZone = "Zone";
		colZoneTooltip = "Security zone";

		colInterfaces = "Interfaces";
		colInterfacesTooltip = "Member interfaces";

		colObject = "Object";

		colIPv4Addr = "IPv4 Address";
		colIPv4AddrTooltip = "Static IPv4 address or Local/Remote DHCP server address";
		colIPv6Addr = "IPv6 Address";
		colIPv6AddrTooltip = "Static IPv6 address or Local/Remote DHCP server address";
		colDHCP = "DHCP";
		colDHCPTooltip = "Use static IP address or local/remote DHCP server";
		colSecondary = "Secondary";
		colSecondaryTooltip = "Secondary Network";

		addBtn = "Add...";
		addBtnTooltip = "Create a new Bridge interface";
		editBtn = "Edit...";
		editBtnTooltip = "Modify the Bridge interface configuration";
		delBtn = "Delete...";
		delBtnTooltip = "Delete a Bridge interface";

		LANSetting = "Local Area Network Bridge settings";

		confirmDialog = "Remove Bridge";
		delMsg = "Do you want to delete Bridge, {0}?";

		newDialog = "New Bridge Configuration";
		editDialog = "Edit Bridge: {0}";

		cannotDeleteBridgeIfUsedByAP1 = "Cannot delete {0} because it is used by Wireless Access Point1.";
		cannotDeleteBridgeIfUsedByAP2 = "Cannot delete {0} because it is used by Wireless Access Point2.";
		cannotDeleteBridgeIfUsedByAP3 = "Cannot delete {0} because it is used by Wireless Access Point3.";
		cannotDeleteBridgeIfUsedBySSLVPN = "Cannot delete {0} because it is used by Mobile SSL VPN.";
		cannotDeleteBridgeIfUsedByMulticastSetting = "You cannot delete interface {0}\n{1}";
		autoConfTxt = "Auto";
		cannotDeleteBridgeIfUsedByBovpnGateway = "Can''t delete {0} because it is used by Branch Office Gateway {1}";
        sdWanActionUsingInterfaceError = "This interface is being used by an SD-WAN Action.";
	}
	/**
	 * Replaces a default only when the bundle returns a non-null string for its key, so a missing
	 * key keeps the English text. An exception stops the remaining lookups but keeps the values
	 * already replaced.
	 */
	private static void initLocalization() {

		try {

			String s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colName")) != null)
				colName = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colZone")) != null)
				colZone = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colInterfaces")) != null)
				colInterfaces = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colObject")) != null)
				colObject = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colName.tooltip")) != null)
				colNameTooltip = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colZone.tooltip")) != null)
				colZoneTooltip = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colInterfaces.tooltip")) != null)
				colInterfacesTooltip = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colIPv4Addr")) != null)
				colIPv4Addr = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colIPv6Addr")) != null)
				colIPv6Addr = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.autoConfTxt")) != null)
				autoConfTxt = s;
			
			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colDHCP")) != null)
				colDHCP = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colIPv4Addr.tooltip")) != null)
				colIPv4AddrTooltip = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colIPv6Addr.tooltip")) != null)
				colIPv6AddrTooltip = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.colDHCP.tooltip")) != null)
				colDHCPTooltip = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.addBtn")) != null)
				addBtn = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.addBtn.tooltip")) != null)
				addBtnTooltip = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.editBtn")) != null)
				editBtn = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.editBtn.tooltip")) != null)
				editBtnTooltip = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.delBtn")) != null)
				delBtn = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.delBtn.tooltip")) != null)
				delBtnTooltip = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.LANSetting")) != null)
				LANSetting = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.confirmDialog")) != null)
				confirmDialog = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.msg.delBridge")) != null)
				delMsg = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.newDialog")) != null)
				newDialog = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.ui.editDialog")) != null)
				editDialog = s;

			if ((s = LocalizeUtils
					.getResStr(BridgeConfigDialog.res,
							"BridgeListPane.msg.cannotDeleteBridgeIfUsedByAP1")) != null)
				cannotDeleteBridgeIfUsedByAP1 = s;

			if ((s = LocalizeUtils
					.getResStr(BridgeConfigDialog.res,
							"BridgeListPane.msg.cannotDeleteBridgeIfUsedByAP2")) != null)
				cannotDeleteBridgeIfUsedByAP2 = s;

			if ((s = LocalizeUtils
					.getResStr(BridgeConfigDialog.res,
							"BridgeListPane.msg.cannotDeleteBridgeIfUsedBySSLVPN")) != null)
				cannotDeleteBridgeIfUsedBySSLVPN = s;
			
			if ((s = LocalizeUtils
					.getResStr(BridgeConfigDialog.res,
							"BridgeListPane.msg.cannotDeleteBridgeIfUsedByMulticastSetting")) != null)
				cannotDeleteBridgeIfUsedByMulticastSetting = s;

			if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
					"BridgeListPane.msg.cannotDeleteBridgeIfUsedByBovpnGateway")) != null)
			    cannotDeleteBridgeIfUsedByBovpnGateway = s;

            if ((s = LocalizeUtils.getResStr(BridgeConfigDialog.res,
                "BridgeListPane.msg.sdWanActionUsingInterfaceError")) != null)
                sdWanActionUsingInterfaceError = s;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);

		}
	}

	// The columns we show to the user
	private final static String[] COLUMN_NAMES = { colName, colZone,
			colIPv4Addr, colIPv6Addr, colDHCP, colSecondary, colInterfaces, colObject };

	/**
	 * Static initializers run in text order, so these arrays are built after the static block and
	 * pick up localized text. The null entry leaves the hidden object column without a tooltip.
	 */
	private final static String[] TOOLTIPS = { colNameTooltip, colZoneTooltip,
			colIPv4AddrTooltip, colIPv6AddrTooltip, colDHCPTooltip,
			colSecondaryTooltip, colInterfacesTooltip, null };

	/**
	 * Model column positions. They must match the order of COLUMN_NAMES and TOOLTIPS; OBJECT_INDEX
	 * holds the BridgeIfObj itself, which hideColumns removes from the view.
	 */
	private static final int NAME_INDEX = 0;

	private static final int ZONE_INDEX = 1;

	private static final int IPV4_INDEX = 2;
	
	private static final int IPV6_INDEX = 3;
	
	private static final int DHCP_INDEX = 4;

	private static final int SECONDARY_INDEX = 5;
	
	private final static int MEMBER_INDEX = 6;

	private static final int OBJECT_INDEX = 7;

	// none of the visible columns are editable
	private final boolean[] editableCols = { false, false, false, false, false, false, false };

	/**
	 * Preferred width per model column; the zero goes with the hidden object column.
	 */
	private final static int[] COLUMN_WIDTH = { 80, 50, 100, 100, 60, 80, 80, 0 };

	private JButton editButton, addButton, deleteButton;

	private SortableTableModel tableModel;

	private TableWithActionsPanel tablePanel;
	
	private MessagePanel msgPanel;
	
	private IPropertyManager pm;
	
	/**
	 * Set by populateValues from the network pane. While it is false, canDeleteBridge also checks
	 * whether the ath1 and ath2 wireless interfaces are bridged to the bridge.
	 */
	private boolean supportAP11v9 = false;
	
	/**
	 * Computed once in the constructor and passed through to the bridge list validation.
	 */
	private boolean isBelow12_0Mode;
	
	/**
	 * Decided from the model in the system parameters. When true, canDeleteBridge refuses bridges
	 * whose members include certain wireless device names.
	 */
	private boolean hasDualWifi = false;

	public BridgeListPane(IPropertyManager pManager, NetworkPropPane networkPane) {
		// Failures are only logged, so the constructor returns even if createContents did not
		// finish.
		try {
			this.networkPane = networkPane;
			this.pm = pManager;
			isBelow12_0Mode = ConfigUtils.isBelowVersion120(pm);
			SystemParamsObj sysParam = (SystemParamsObj) pm.getProp(
					"system-parameters", "");
			// Read before createContents; the flag only affects the delete checks.
			hasDualWifi = ModelInfo.hasDualWiFi(sysParam.getForModel());
			createContents();
		} catch (Throwable e) {
		
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public void setGUIEnabled(boolean enable) {
		// Passes the inverse of enable to the table panel's view-only mode; the data is not
		// changed.
		tablePanel.setViewOnly(!enable);
	}

	/**
	 * Sets the network pane and the bridges to show in this panel.
	 * 
	 * @param bridges
	 */
	public void setBridges(NetworkPropPane networkPane,
			ArrayList<BridgeIfObj> bridges) {
		// Must run before the buttons are used, because it loads the lists that the dialog, the
		// validator and memberDisplay read, and then fills the table.
		this.networkPane = networkPane;
		populateValues(bridges);

	}

	/**
	 * Rebuilds our bridge list from the table rows.
	 * 
	 * @return our current bridge list.
	 */
	public ArrayList<BridgeIfObj> getBridgeList() {
		// Null until populateValues has run. The list is the same object that setBridges received,
		// so clearing and refilling it here also changes the caller's list.
		if (this.bridgeList == null)
			return null;
		this.bridgeList.clear();
		Object[][] data = tablePanel.getData();
		for (int i = 0; i < data.length; i++) {
			this.bridgeList.add((BridgeIfObj) data[i][OBJECT_INDEX]);
		}
		return this.bridgeList;
	}

	/**
	 * Returns our current bridge list as an array.
	 * 
	 * @return our current bridges.
	 */
	public BridgeIfObj[] getBridges() {
		// Refreshes bridgeList from the table before copying it, so the array reflects the latest
		// adds, edits and deletes.
		getBridgeList();
		return (BridgeIfObj[]) bridgeList
				.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);
	}

	/**
	 * Checks whether our data values are currently valid.
	 * 
	 * @return A String describing an invalid setting, or null if there are no problems.
	 */
	public String hasValidValues() {
		String err = null;

		// All rules are delegated to BridgeIfObj.validBridgeList. It is given the table's bridges,
		// the VLAN, LA and interface lists cached by populateValues, the full interface list from
		// the property manager, the loopback interface, the bovpn-tunnel and group-muvpn-info
		// entries, and the version mode.
		err = BridgeIfObj.validBridgeList(getBridges(), vlanList, laEntries,
				interfaceList, (InterfaceObj[]) pm
						.getPropList("interface"), networkPane
						.getCurrentLoopbackIntf(), (BovpnTunnelObj[]) pm
						.getPropList("bovpn-tunnel"),
				(GroupMuvpnInfoObj[]) pm
						.getPropList("group-muvpn-info"),
				isBelow12_0Mode);
		if (err != null)
			return err;
		return null;
	}
	
	/**
	 * Lists the names of bridges that have no members, or returns null if there are none. The
	 * first name is indented by four spaces and later names are joined with ", ". k counts the
	 * characters of names added since the last break, and once it passes 50 the next name starts a
	 * new indented line. For example, after the first name, six 9-character names bring k to 54,
	 * so the eighth name goes on a new line and k restarts at that name's length.
	 */
	public String emptyBridges() {
		String err = null;		
		Object[][] data = tablePanel.getData();
		
		int k = 0;
		for (int i = 0; i < data.length; i++) {
			BridgeIfObj bri = (BridgeIfObj) data[i][OBJECT_INDEX];
			if (bri.getMemberCount() <= 0) {
				if (err == null) {
					err = "    " + bri.getName();
				} else {
					if (k > 50) {
						err = err + ",\n    " + bri.getName();
						k = 0;
					} else {
						err = err + ", " + bri.getName();
					}
					k = k + bri.getName().length();
				}
			}
		}
		return err;
	}

	/**
	 * Copies every table bridge into the given list, memberless ones included, then drops the
	 * memberless bridges from the table only. The table is rewritten only when at least one such
	 * bridge exists; nobridgeList collects the rows whose bridge has members.
	 */
	public void syncValues(ArrayList<BridgeIfObj> bListFromTable) {
		if (bListFromTable == null)
			return;

		bListFromTable.clear();
		Object[][] data = tablePanel.getData();
		boolean toReset = false;
		int cols = 0;
		ArrayList<Object []> nobridgeList = new ArrayList<Object []>();
		for (int i = 0; i < data.length; i++) {
			BridgeIfObj bri = (BridgeIfObj) data[i][OBJECT_INDEX];
			bListFromTable.add(bri);
			if (bri.getMemberCount() > 0) {
				nobridgeList.add(data[i]);
			} else {
				toReset = true;
				cols = data[i].length;
			}
		}
		
		if (toReset) {
			// toArray with a zero-length Object[][] returns a correctly typed array sized to the
			// kept rows; cols only shapes the unused template.
			tablePanel.setData((Object[][])nobridgeList.toArray(new Object[0][cols]));
		}
	}

	// /////////////////////////////////////
	// TableWithActionsPanelRowSelectedListener methods
	// ////////////////////////////////////

	public void tableWithActionsPanelRowSelected() {

		// Without a selection nothing changes. Otherwise the panel's read-only state is set to the
		// selected bridge's getApInternal flag, so choosing another bridge can make the panel
		// editable again.
		int row = tablePanel.getTable().getSelectedRow();
		if (row != -1) {
			BridgeIfObj obj = (BridgeIfObj) tableModel.getValueAt(row,
					OBJECT_INDEX);

			if (obj != null) {
				tablePanel.setReadOnly(obj.getApInternal());
			}
		}
	}


	// /////////////////////////////////////
	// Private methods
	// /////////////////////////////////////

	private void createContents() {

		// each row: button, category, state, tooltip, listener
		Object[][] buttonList = new Object[4][5];
		// i walks the four rows: add, edit, a 10x10 rigid spacer, then delete. The state column is
		// left null on every row.
		int i = 0;
		addButton = new JButton(addBtn);
		buttonList[i][0] = addButton;
		buttonList[i][1] = TableWithActionsPanel.ADD_CMD;
		buttonList[i][2] = null;
		buttonList[i][3] = addBtnTooltip;
		buttonList[i++][4] = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addOrModifyBridge(true);
			}
		};

		editButton = new JButton(editBtn);
		buttonList[i][0] = editButton;
		buttonList[i][1] = TableWithActionsPanel.EDIT_CMD;
		buttonList[i][2] = null;
		buttonList[i][3] = editBtnTooltip;
		buttonList[i++][4] = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addOrModifyBridge(false);
			}
		};

		// The spacer row separates Delete from Add and Edit, and has no command, tooltip or
		// listener.
		buttonList[i][0] = Box
				.createRigidArea(new Dimension(10, 10));
		buttonList[i][1] = null;
		buttonList[i][2] = null;
		buttonList[i][3] = null;
		buttonList[i++][4] = null;

		deleteButton = new JButton(delBtn);
		buttonList[i][0] = deleteButton;
		buttonList[i][1] = TableWithActionsPanel.DEL_CMD;
		buttonList[i][2] = null;
		buttonList[i][3] = delBtnTooltip;
		buttonList[i][4] = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				deleteBridge();
			}
		};

		// A new blank row gets an empty name and member text and the first security zone; the
		// other columns stay null.
		Object[] defaultValues = new Object[COLUMN_NAMES.length];
		defaultValues[NAME_INDEX] = "";
		defaultValues[ZONE_INDEX] = VLANIfObj.SECURITY_ZONES[0];
		defaultValues[MEMBER_INDEX] = "";

		// Whether a cell can be edited depends only on editableCols.
		tableModel = new SortableTableModel(COLUMN_NAMES, 0) {

			public boolean isCellEditable(int row, int col) {
				return editableCols[col];
			}
		};

		// instantiate the table with action buttons panel
		tablePanel = new TableWithActionsPanel(tableModel, defaultValues,
				COLUMN_NAMES, editableCols, COLUMN_WIDTH, TOOLTIPS, null,
				buttonList, NAME_INDEX, -1, -1, true);

		JTable table = tablePanel.getTable();
		// Adds three pixels to the default row height.
		table.setRowHeight(table.getRowHeight() + 3);

		table.setDefaultRenderer(Integer.class,
				new NoFocusEnableTableCellRenderer());

		JTableHeader tableHeader = table.getTableHeader();
		SortableTableCellRenderer cellRenderer = new SortableTableCellRenderer();
		// The same renderer instance is given to the header and to its sort listener.
		tableHeader.setDefaultRenderer(cellRenderer);
		tableHeader.addMouseListener(new SortableTableHeaderListener(
				tableHeader, cellRenderer));
		
		// Hides the BridgeIfObj column at once; refreshBridgeListPane repeats this after each
		// setData.
		hideColumns();
		// Selection changes now reach tableWithActionsPanelRowSelected.
		tablePanel.addRowSelectedListener(this);
		MultiLineText mlt = new MultiLineText(LANSetting, this.getBackground());
		
		msgPanel = MessagePanel.InfoMessagePanel();
		// Title text goes on top, the table in the centre and the message panel at the bottom,
		// with 10-pixel margins.
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.setLayout(new BorderLayout(5, 10));
		this.add(mlt, BorderLayout.NORTH);
		this.add(tablePanel, BorderLayout.CENTER);
		this.add(msgPanel, BorderLayout.SOUTH);
	}

	/**
	 * Rewrites the bridge binding on wireless interfaces after a bridge is deleted (newBridge
	 * null), added (oldBridge null) or edited. The old bridge is cleared before the new one is
	 * applied, so an interface kept in an edited bridge ends up bound to the new object.
	 * Interfaces without a physical wireless object are skipped.
	 */
	private void resetInterfacesByBridge(BridgeIfObj oldBridge, BridgeIfObj newBridge) {
		if ((oldBridge == null) && (newBridge == null)) {
			return;
		}
		
		if (interfaceList == null)
			return;
		
		// Read from the table, so callers must update the table first. deleteBridge removes the
		// row before calling, and addOrModifyBridge stores the edited row before calling.
		ArrayList<BridgeIfObj> bridgeIfList = this.getBridgeList();
		ArrayList<InterfaceObj> changedIfList = new ArrayList<InterfaceObj>();
		// Evaluated while the list is still empty, so it is true and every interface that reaches
		// the end of the loop is collected.
		boolean toadd = changedIfList.isEmpty();
		for (int i = 0; i < interfaceList.length; i++) {
			InterfaceObj iface = interfaceList[i];
			IPhysicalWirelessInterface intf = iface.getPhysicalWirelessInterfaceObj();
			if (intf == null)
				continue;
			
			// Only interfaces whose property marks them as bridged are cleared, and only when the
			// old bridge lists their device name.
			if ((oldBridge != null) && (intf.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE))) {
				if (oldBridge.hasInterfaceByIfDevName(intf.getIfDevName())) {
					iface.setBridgeType(null, bridgeIfList);
				}
			}
			
			if (newBridge != null) {
				if (newBridge.hasInterfaceByIfDevName(intf.getIfDevName())) {
					iface.setBridgeType(newBridge, bridgeIfList);
				}
			}
			
			if (toadd) changedIfList.add(iface);
		}
		
		if (!changedIfList.isEmpty()) {
			// The collected interfaces are handed back to the network pane in one call.
			networkPane.setInterfaceObjs(changedIfList);
		}
	}
	
	/**
	 * Deletes the selected bridge after a yes/no confirmation and several usage checks. A failed
	 * check shows a message and leaves the table as it was.
	 */
	private void deleteBridge() {

		int row = tablePanel.getTable().getSelectedRow();
		if (row == -1)
			return;

		String bridgeName = tableModel.getValueAt(row, NAME_INDEX).toString();
		Object[] args = { bridgeName };
		int confirm = JOptionPane.showConfirmDialog(this, MessageFormat.format(
				delMsg, args), confirmDialog, JOptionPane.YES_NO_OPTION);

		if (confirm == JOptionPane.YES_OPTION) {
			BridgeIfObj bri = (BridgeIfObj) tableModel.getValueAt(row, OBJECT_INDEX);
			// The check uses old_name, the name recorded when the bridges were loaded, so a bridge
			// renamed in this session is still matched against references to its loaded name.
			String err = canDeleteBridge(pm, bri.old_name, bri.getMemberList());
			if (err != null) {
				UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			
			// Hotspot use is checked by device name, mobile security use by the current name.
			if (ConfigUtils.isUsedAsHotspotInterface(pm, bri.getIfDevName())) {
				ConfigUtils.warnUsedByHotspot(pm, getTopLevelAncestor(), bri.getName());
				return;
			}
			
			if (ConfigUtils.isUsedAsMobileSecurityInterface(pm, bri.getName())) {
				ConfigUtils.warnUsedByMobileSecurity(pm, getTopLevelAncestor(), bri.getName());
				return;
			}

			// remove the row from the table
			tableModel.removeRow(row);
			// Runs before clearMembers because the reset matches interfaces against the bridge's
			// member list; clearing first would leave those interfaces bound to the deleted
			// bridge.
			resetInterfacesByBridge(bri, null);
			bri.clearMembers();
			// Notifies the table panel's change listeners that the rows changed.
			tablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
		}

	}

	/**
	 * Returns the first reason the bridge named pName cannot be deleted, or null. Checks run in
	 * this order: enabled ath1/ath2 wireless interfaces bridged to it (only when supportAP11v9 is
	 * false), wireless members on dual-WiFi models, Mobile SSL VPN bridging, multicast routes,
	 * gateway local interface groups, and SD-WAN actions.
	 */
	private String canDeleteBridge(IPropertyManager pm, String pName, ArrayList<BridgeIfObj.MemberEntry> memebers) {
		if (supportAP11v9 == false) {
			InterfaceObj[] objs = (InterfaceObj[]) pm
					.getPropList("interface");
			InterfaceObj obj = ConfigUtils.locateWirelessIfObjfromIfDevName(
					objs, "ath1");
	
			// An AP that is disabled or has no wireless settings does not block deletion.
			if ((obj != null) && (obj.getWirelessIfObj() != null)
					&& obj.getWirelessIfObj().isEnable()) {
				String bridgeToInterface = obj.getWirelessIfObj()
						.getBridgeToIf();
				if (bridgeToInterface != null && bridgeToInterface.equals(pName)) {
					String[] args = new String[1];
					args[0] = pName;
					return MessageFormat.format(cannotDeleteBridgeIfUsedByAP1,
							(Object[]) args);
				}
			}
	
			obj = ConfigUtils.locateWirelessIfObjfromIfDevName(objs, "ath2");
			if ((obj != null) && (obj.getWirelessIfObj() != null)
					&& obj.getWirelessIfObj().isEnable()) {
				String bridgeToInterface = obj.getWirelessIfObj()
						.getBridgeToIf();
				if (bridgeToInterface != null && bridgeToInterface.equals(pName)) {
					String[] args = new String[1];
					args[0] = pName;
					return MessageFormat.format(cannotDeleteBridgeIfUsedByAP2,
							(Object[]) args);
				}
			}
		}
		
		if (hasDualWifi) {
			// The result is decided by the first member whose device name is in one of the three
			// groups, and the message names that group's AP number.
			for (BridgeIfObj.MemberEntry m : memebers) {
				String intfName = m.getIfDevName();
				if (intfName.equals("ath1") || intfName.equals("ath5") || intfName.equals("uap4") || intfName.equals("uap1")) {
					String[] args = new String[1];
					args[0] = pName;
					return MessageFormat.format(cannotDeleteBridgeIfUsedByAP1,
							(Object[]) args);
				} else if (intfName.equals("ath2") || intfName.equals("ath6") || intfName.equals("uap5") || intfName.equals("uap2")) {
					String[] args = new String[1];
					args[0] = pName;
					return MessageFormat.format(cannotDeleteBridgeIfUsedByAP2,
							(Object[]) args);
				} else if (intfName.equals("ath3") || intfName.equals("ath7")) {
					String[] args = new String[1];
					args[0] = pName;
					return MessageFormat.format(cannotDeleteBridgeIfUsedByAP3,
							(Object[]) args);
				}
			}
		}
		SslVpnObj sslvpn = (SslVpnObj) pm.getProp("sslvpn", "SSL-VPN");
		// An empty or missing bridge-to setting is skipped.
		if ((sslvpn != null) && (sslvpn.getBridgeToIntf() != null) && (!sslvpn.getBridgeToIntf().isEmpty())) {
			if (sslvpn.getBridgeToIntf().equals(pName)) {
				String[] args = new String[1];
				args[0] = pName;
				return MessageFormat.format(cannotDeleteBridgeIfUsedBySSLVPN, (Object[]) args);
			}
		}

		// A non-null result describes the multicast use and fills the message's second line.
		String docrouter = ConfigUtils.isInterfaceUsedByMulticastRoute(pm, pName);
		if (docrouter != null) {
			String[] args = new String[2];
			args[0] = pName;
			args[1] = docrouter;
			return MessageFormat.format(cannotDeleteBridgeIfUsedByMulticastSetting, (Object[])args);
		}

		/**
		 * check if the bridge is used by bovpn gateways
		 */
		IKEPolicyObj[] ikeObjs = (IKEPolicyObj[]) pm.getPropList("ike-policy");
		// Each IKE policy whose local interface group name equals the bridge name blocks deletion;
		// the message adds that policy's group name.
		for (int i = 0; i< ikeObjs.length; i++) {
		    IKEPolicyObj gwObj = ikeObjs[i];
			String interfcaeName = gwObj.getLocalIfGroupName();
			if ((interfcaeName != null) && (interfcaeName.equals(pName))) {
				String[] args = new String[2];
				args[0] = pName;
				args[1] = gwObj.getGroupName();
				return  MessageFormat.format(cannotDeleteBridgeIfUsedByBovpnGateway, (Object[])args);
			}
		}

		// check if the bridge is used by sd-wan actions
		if (networkPane.getSdWanPanel().isInterfaceUsedInAction(pName)) {
			// Checked last, against the SD-WAN panel held by the network pane.
			return sdWanActionUsingInterfaceError;
		}

		return null;
	}
	
	/**
	 * Opens the bridge dialog for a new bridge or for the selected one. When the dialog returns
	 * code 0, it writes the result into the table, notifies listeners and rebinds the interfaces.
	 */
	private void addOrModifyBridge(boolean isAdd) {

		BridgeIfObj originalBri = null;
		BridgeIfObj copyOriginalBri = null;
		ArrayList<BridgeIfObj> currentBridges = new ArrayList<BridgeIfObj>();
		Object[][] data = tablePanel.getData();
		int selected = -1;

		if (!isAdd) {
			selected = tablePanel.getTable().getSelectedRow();
			if (selected == -1)
				return;
			originalBri = (BridgeIfObj) tableModel.getValueAt(selected, OBJECT_INDEX);
			// Cloned before the dialog opens, so the member list and old_name from before editing
			// are kept for resetInterfacesByBridge and for the new row.
			copyOriginalBri = (BridgeIfObj) originalBri.clone();
		}
		
		// The edited bridge is left out, so the dialog sees only the other bridges. When adding,
		// selected is -1 and all rows are passed.
		for (int i = 0; i < data.length; i++) {
			if (i != selected)
				currentBridges.add((BridgeIfObj) data[i][OBJECT_INDEX]);
		}

		Container topLevel = getTopLevelAncestor();
		BridgeConfigDialog dialog;
		// The dialog is parented on the window that holds this pane; anything other than a Dialog
		// is cast to Frame.
		if (topLevel instanceof Dialog) {
			dialog = new BridgeConfigDialog((Dialog) topLevel, pm, interfaceList,
					(BridgeIfObj[]) currentBridges.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY), vlanList, laEntries,
					originalBri, networkPane.getCurrentLoopbackIntf(), true);
		} else {
			dialog = new BridgeConfigDialog((Frame) topLevel, pm, interfaceList,
					(BridgeIfObj[]) currentBridges.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY), vlanList, laEntries,
					originalBri, networkPane.getCurrentLoopbackIntf(), true);
		}
		

		if (isAdd) {
			dialog.setTitle(newDialog);
		} else { // Edit
			Object[] args = { originalBri.getName() };
			dialog.setTitle(MessageFormat.format(editDialog, args));

		}
		// The same lists are passed again through setValues after the title has been set.
		dialog.setValues(interfaceList,
				(BridgeIfObj[]) currentBridges.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY), vlanList, laEntries,
				originalBri, networkPane.getCurrentLoopbackIntf());
		dialog.pack();
		dialog.snapToOffCenter(topLevel);
		dialog.setVisible(true);

		// Return code 0 is the accepted result; any other code leaves the table untouched.
		if (0 == dialog.getReturnCode()) {
			BridgeIfObj returnBri = dialog.getBridge();
			Object[] obj = new Object[COLUMN_NAMES.length];
			obj[NAME_INDEX] = returnBri.getName();
			obj[ZONE_INDEX] = returnBri.getSecurityZone();
			obj[MEMBER_INDEX] = memberDisplay(returnBri.getMembers());
			obj[IPV4_INDEX] = returnBri.getIPWithSlash();
			obj[IPV6_INDEX] = returnBri.getIPv6AddrStr(autoConfTxt);
			obj[DHCP_INDEX] = returnBri.getDHCPServer().getServerType();
			obj[SECONDARY_INDEX] = returnBri.getSecondaryString();
			obj[OBJECT_INDEX] = returnBri;
			
			// Keeps the load-time name on the returned bridge, so later delete checks still find
			// references made under that name.
			if (copyOriginalBri != null)
				returnBri.old_name = copyOriginalBri.old_name;

			if (selected == -1)
				tableModel.addRow(obj);
			else { // Edit
				int col;
				// An edit overwrites every model column of the row in place, including the hidden
				// object column.
				for(col = 0; col < obj.length; col++){
				tableModel.setValueAt(obj[col], selected, col);
				}
				
				
			}
			tablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
			
			// For an add, copyOriginalBri is null, so only the new members are bound.
			resetInterfacesByBridge(copyOriginalBri, returnBri);
		}
	}

	private void populateValues(ArrayList<BridgeIfObj> bridges) {
		
		// Caches everything the dialogs and checks need from the network pane before the rows are
		// built.
		supportAP11v9 = networkPane.isSupportAP11v9();
		
		interfaceList = networkPane.getCurrentInterfaceList();

		ArrayList<VLANIfObj> vLanList = networkPane.getCurrentVLANList();
		if (vLanList != null) {
			vlanList = (VLANIfObj[]) vLanList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
		} else {
			vlanList = null;
		}
		
		ArrayList<LAIfObj> laList = networkPane.getCurrentLAList();
		if (laList != null) {
			laEntries = (LAIfObj[]) laList.toArray(new LAIfObj[0]);
		} else {
			laEntries = new LAIfObj[0];
		}
		
		if (bridges == null) {
			// A null input becomes a fresh empty list, so getBridgeList returns null only before
			// the first call.
			this.bridgeList = new ArrayList<BridgeIfObj>();
		} else {
			this.bridgeList = bridges;
		}
		
		// remember the name each bridge was loaded with
		for (BridgeIfObj bridge : this.bridgeList) {
			bridge.old_name = bridge.getName();
		}

		refreshBridgeListPane();
	}

	/**
	 * Rebuilds all rows from bridgeList, using the same row layout as addOrModifyBridge. A null or
	 * empty list clears the table through setData(null).
	 */
	public void refreshBridgeListPane() {
		if ((this.bridgeList == null) || (this.bridgeList.size() == 0)) {
			tablePanel.setData(null);
		} else {
			Object[][] data = new Object[bridgeList.size()][COLUMN_NAMES.length];

			// Now set the data on the values
			int rowNum = 0;
			
			
			
			for (BridgeIfObj bri : this.bridgeList) {
				data[rowNum][NAME_INDEX] = bri.getName();
				data[rowNum][ZONE_INDEX] = bri.getSecurityZone();
				data[rowNum][MEMBER_INDEX] = memberDisplay(bri.getMembers());
				data[rowNum][IPV4_INDEX] = bri.getIPWithSlash();
				data[rowNum][IPV6_INDEX] = bri.getIPv6AddrStr(autoConfTxt);
				data[rowNum][DHCP_INDEX] = bri.getDHCPServer().getServerType();
				data[rowNum][SECONDARY_INDEX] = bri.getSecondaryString();
				data[rowNum][OBJECT_INDEX] = bri;
				rowNum++;
			}
		
			tablePanel.setData(data);
		}
		hideColumns();

	}
	
	/**
	 * Removes the object column from the view only; the model keeps it, so getData and getValueAt
	 * still reach the BridgeIfObj. The count check makes repeated calls do nothing, because once
	 * the column is removed the view has one column fewer than the model.
	 */
	private void hideColumns() {
		TableColumnModel tableColumnModel = tablePanel.getTable()
				.getColumnModel();

		if (tableColumnModel.getColumnCount() == tableModel.getColumnCount()) {
			int modelObjectIndex = OBJECT_INDEX;
			// Converts the model index because the view position can differ from the model
			// position.
			int viewObjectIndex = tablePanel.getTable()
					.convertColumnIndexToView(modelObjectIndex);
			tableColumnModel.removeColumn(tableColumnModel
					.getColumn(viewObjectIndex));
		}
	}
	
	/**
	 * Builds the member column text. eth members show the model's display name for their interface
	 * number, bond members show the name of the LA entry with that number, and ath members show
	 * their device name. Other devices, and any null or empty alias, are left out. Names are
	 * joined with ", ", so aliases A and B give "A, B". An exception stops the loop and returns
	 * the text built so far.
	 */
	private String memberDisplay(BridgeIfObj.MemberEntry[] members) {
		
		StringBuffer memberdisplay = new StringBuffer();
		
		try {
		
			boolean notFirst = false;
			for (int i = 0; i < members.length; i++) {
				String ifNum = String.valueOf(members[i].getIfNum());
				String ifDevName = members[i].getIfDevName().trim();
				String alias = "";
				if (ifDevName.startsWith("eth")) {
					alias = ModelInfo.getInterfaceDispName(pm.getLicenseManager().getActiveModel(), Integer.parseInt(ifNum));
				} else if (ifDevName.startsWith("bond")) {
					LAIfObj lao = locateLAFromIfNum(laEntries, Integer.parseInt(ifNum));
					if (lao != null) alias = lao.getName();
				} else if (ifDevName.startsWith("ath")) {
					alias = ifDevName;
				}
				if ((alias == null) || (alias.isEmpty())) continue;
				if (notFirst) {
					memberdisplay.append(", " + alias);
				} else {
					notFirst = true;
					memberdisplay.append(alias);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		return memberdisplay.toString();
	}

	/**
	 * Linear search that returns the first entry with that interface number, or null when ifNum is
	 * -1, the array is null or nothing matches.
	 */
	private LAIfObj locateLAFromIfNum(LAIfObj[] laEntries, int ifNum) {

		if (ifNum == -1)
			return null;

		if (laEntries == null)
			return null;

		LAIfObj returnObj = null;

		for (LAIfObj laIf : laEntries) {
			if (laIf.getIfNum() == ifNum) {
				returnObj = laIf;
				break;
			}
		}
		return returnObj;
	}
}
