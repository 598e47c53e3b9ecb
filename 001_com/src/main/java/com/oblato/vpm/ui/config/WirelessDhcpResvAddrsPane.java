/*
 * Shows a DHCP server's reserved addresses as a sortable three-column table (name, IP, MAC) with
 * Add, Edit and Delete buttons, and writes the edited rows back to the server object. The
 * constructor loads rows from the DHCPserverObj. Add and Edit open a fresh DHCPReserveIPDialog
 * seeded with the current rows, primary address, netmask and address pools, and Delete asks the
 * user to confirm. ok() validates every row and only then replaces the server object's reservation
 * list, returning 0 on success and 1 otherwise. Labels, messages and the pane size start from
 * built-in defaults, which a resource bundle may override when the class loads.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.DHCPserverObj.AddressPoolObj;
import com.oblato.vpm.data.intf.DHCPserverObj.AddressReserveObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.ui.config.dhcp.DHCPReserveIPDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPComboBox;
import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableHeaderListener;
import com.oblato.vpm.ui.util.table.SortableTableModel;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

public class WirelessDhcpResvAddrsPane extends AbstractPropPane {

	/* =================================== Locals ============================================ */
	static Logger logger = Logger.getLogger(WirelessDhcpResvAddrsPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;
	static {
		try {
			// Defaults are set before the bundle is read, so every label and size has a value even
			// if loading the bundle throws; the catch below only logs.
			resourceDefaults(); // fail-safe: loads all default strings first
			res = WgResourceBundleLoader.getBundle(resourceFile); // then overrides default strings if provided
			// Only keys that yield a non-null value replace a default, so a partial bundle still
			// leaves usable text.
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	} // static {

	// Locals (set by resource)
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String reservationIpLbl;
	private static String reservationNameLbl;
	private static String macAddressLbl;
	private static String reserveIPByMACAddress;
	private static String removeReservedIPTitle;
	private static String reservedAddressLabelText; /* Not used. */
	private static String deleteReservedIPMsg;

	private IPropertyManager propManager;
	private DHCPserverObj dhcpServerObj;

	// For overlap checks
	private SecIPObj[] secondaryList = null;
	private String primaryIP = null;
	private String primaryNetmask = null;
	/**
	 * Starts as an empty array, but the constructor replaces it with whatever array is passed,
	 * null included.
	 */
	private AddressPoolObj[] addrPool = new AddressPoolObj[] {};

	// The DHCP Reserved IP table
	static final String[] RESERVED_TABLE_NAMES = {
		reservationNameLbl, reservationIpLbl, macAddressLbl,
	};

	/**
	 * Model column indices in the same order as RESERVED_TABLE_NAMES (name, IP, MAC); that array
	 * is built after the static block has run, so its headers carry the localized labels.
	 */
	public static final int NAME_COL = 0;
	public static final int IP_COL = 1;
	public static final int MAC_COL = 2;

	private TableWithActionsPanel reservedPool;
	private SortableTableModel reservedTableModel;
	private JTable reservedTable;
	private JScrollPane reservedScrollPane;
	private JPanel reservedActionPanel;

	private boolean viewOnlyMode = false;

	public WirelessDhcpResvAddrsPane(IPropertyManager propMgr, String primaryIP, String primaryNetmask, DHCPserverObj dhcpServerObj,
			AddressPoolObj[] addrPool) {

		try {

			this.propManager = propMgr;

			// Set the primary IP info for this interface
			this.primaryIP = primaryIP;
			// Null address and netmask become empty strings, so the dialogs and row validation
			// always receive non-null strings.
			if (this.primaryIP == null)
				this.primaryIP = "";
			this.primaryNetmask = primaryNetmask;
			if (this.primaryNetmask == null)
				this.primaryNetmask = "";

			this.dhcpServerObj = dhcpServerObj;

			this.addrPool = addrPool;

			// The order matters: uiComponents creates reservedPool and reservedTable, which
			// populateValues fills, and initializeState reports content status only after the rows
			// are loaded. Any failure is logged rather than thrown, so the constructor always
			// returns.
			initData();
			uiComponents();
			initialize();
			populateValues();
			initializeState();

			// Uses the static size, 485 by 335 unless the bundle overrides it.
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	} // Constructor

	private void initData() {

	} // initData

	private void uiComponents() throws Exception {

		// Add, Edit, Delete buttons
		Object[][] reserveActionButtons = {
			{
				new JButton(TableWithActionsPanel.ADD_CMD),
				TableWithActionsPanel.ADD_CMD,
				null,
				null,
			},

			{
				new JButton(TableWithActionsPanel.EDIT_CMD),
				TableWithActionsPanel.EDIT_CMD,
				null,
				null,
			},
			{
				new JButton(TableWithActionsPanel.DEL_CMD),
				TableWithActionsPanel.DEL_CMD,
				null,
				null,
			},

		};

		// One entry per column in NAME, IP, MAC order; the widths below follow the same order, so
		// the name column gets 120.
		Object[] reservePlaceholders = {
			"", "", IPComboBox.EMPTY_IP_HOLDER,
		};

		boolean[] isEditable = {
			false, false, false,
		};

		int[] reserveColWidths = {
			120, 80, 100,
		};

		reservedTableModel = new SortableTableModel(RESERVED_TABLE_NAMES, 0);

		reservedPool = new TableWithActionsPanel(reservedTableModel, reservePlaceholders, RESERVED_TABLE_NAMES, isEditable, reserveColWidths,
				(String[]) null, null, reserveActionButtons, 0, -1, -1, false) {
			// callback on add (by Add button).
			// 		Should return the data (not UI item) for the new row if added
			//		Return null if add is not wanted
			protected Object[] getAddedItem() {
				// A new dialog is built on each call and receives the current table rows, so it
				// can check the entry against existing reservations as well as the primary address
				// and the pools.
				DHCPReserveIPDialog rip_dlg = getReserveIPDialog();

				rip_dlg.setValues(reservedPool.getData(), primaryIP, primaryNetmask, secondaryList, addrPool, null, // v-name
						null, // v-mac
						null // v-addr
				);

				rip_dlg.setVisible(true);
				// The return code is read right after setVisible(true), which relies on that call
				// not returning until the dialog closes; a code of 0 is taken as acceptance and
				// produces a new row, and any other code cancels the add.
				if (0 == rip_dlg.getReturnCode()) {
					Object[] newItem = new Object[3];
					newItem[NAME_COL] = rip_dlg.getReservationName();
					newItem[IP_COL] = rip_dlg.getIPAddress();
					newItem[MAC_COL] = rip_dlg.getMacAddress();
					return newItem;

				} else {
					// dlg was cancelled, no more action needed
					return null;
				}
			}

			// callback on Edit (by Edit button)
			// 		updatedItem is ignored
			//		Should return the data (not UI item) for the new row if modified
			//		Return null if edit is not wanted
			protected Object[] getModifiedItem(Object[] updatedItem) {
				// getSelectedRow gives a view row; getValueAt also takes view coordinates, so only
				// the column indices need converting below.
				int row = reservedTable.getSelectedRow();
				if (row == -1)
					return null;
				String vName = null;
				String vAddr = null;
				String vMac = null;

				// convertColumnIndexToView maps the model constants to where each column currently
				// sits, so the right cells are read even after the user drags headers into a new
				// order.
				int col = reservedTable.convertColumnIndexToView(NAME_COL);
				vName = reservedTable.getValueAt(row, col).toString();

				col = reservedTable.convertColumnIndexToView(MAC_COL);
				vMac = reservedTable.getValueAt(row, col).toString();

				col = reservedTable.convertColumnIndexToView(IP_COL);
				vAddr = reservedTable.getValueAt(row, col).toString();

				// bring up the reserve IP dialog to edit item
				DHCPReserveIPDialog rip_dlg = getReserveIPDialog();

				// The existing name, MAC and IP are passed so the dialog opens pre-filled; on
				// acceptance the returned row takes the place of the edited one.
				rip_dlg.setValues(reservedPool.getData(), primaryIP, primaryNetmask, secondaryList, addrPool, vName, vMac, vAddr);

				rip_dlg.setVisible(true);
				if (0 == rip_dlg.getReturnCode()) {
					Object[] newItem = new Object[3];

					newItem[NAME_COL] = rip_dlg.getReservationName();
					newItem[IP_COL] = rip_dlg.getIPAddress();
					newItem[MAC_COL] = rip_dlg.getMacAddress();
					return newItem;
				} else {
					// dlg was cancelled, no more action needed
					return null;
				}
			}

			// callback on Delete: asks the user to confirm removal of the row
			protected boolean rowCanBeRemoved(int row) {
				if (row == -1)
					return false;
				String vAddr = null;
				int col = 0;

				// Get the specific IP address value
				col = reservedTable.convertColumnIndexToView(IP_COL);
				vAddr = reservedTable.getValueAt(row, col).toString();

				Object[] opArgs = { vAddr, };

				// Only an explicit Yes allows removal; No or closing the prompt returns false and
				// the row stays.
				boolean continueDelete = (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(getTopLevelAncestor(),
						MessageFormat.format(deleteReservedIPMsg, opArgs), removeReservedIPTitle, JOptionPane.YES_NO_OPTION));
				return (continueDelete);

			}

		};

		reservedTable = reservedPool.getTable();

		// Set selection mode to single row
		reservedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Add sortable table Header listener
		JTableHeader header = reservedTable.getTableHeader();
		SortableTableCellRenderer renderer = new SortableTableCellRenderer();
		header.setDefaultRenderer(renderer);
		// The shared renderer lets the header listener mark the sort column when a header is
		// clicked.
		header.addMouseListener(new SortableTableHeaderListener(header, renderer));

		reservedScrollPane = reservedPool.getTableScrollerPane();
		reservedScrollPane.setPreferredSize(new Dimension(350, 30));
		reservedScrollPane.setMinimumSize(new Dimension(100, 25));
		reservedActionPanel = reservedPool.getActionPanel();

		// Put together
		setLayout(new BorderLayout(5, 0));
		add(reservedScrollPane, BorderLayout.CENTER);
		add(reservedActionPanel, BorderLayout.EAST);

	} // uiComponents

	private void initialize() {

	} // initialize

	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	} // initializeState

	private void populateValues() {
		// Reserved IPs

		reservedTable.clearSelection();
		// Clears any existing rows and selection first, so calling this again reloads rather than
		// appends.
		reservedPool.setData((Object[][]) null);

		ArrayList reservedList = dhcpServerObj.getReservedAddresses();
		// One row per reservation, each with 3 cells; two reservations give a 2 by 3 array and an
		// empty list gives zero rows.
		Object[][] rowData = new Object[reservedList.size()][3];
		int idx = 0;
		for (Iterator iter = reservedList.iterator(); iter.hasNext();) {
			AddressReserveObj rsvdObj = (AddressReserveObj) iter.next();
			rowData[idx][NAME_COL] = rsvdObj.getReservationName();
			rowData[idx][MAC_COL] = rsvdObj.getMacAddress();
			rowData[idx][IP_COL] = rsvdObj.getIPAddress();
			idx++;
		} // for
		reservedPool.setData(rowData);

	} // populateValues

	/**
	 * Rebuilds the reservation list from the table rows, replacing the server object's list
	 * entirely, so removed rows disappear and edits take effect. A null cell would throw on
	 * toString, and ok() catches that.
	 */
	private void syncValues() {
		Object[][] values = null;
		values = reservedPool.getData();
		ArrayList aryList = new ArrayList();
		if (values != null) {
			for (int idx = 0; idx < values.length; ++idx) {
				AddressReserveObj rsvdObj = new AddressReserveObj();
				rsvdObj.setReservationName(values[idx][NAME_COL].toString());
				rsvdObj.setMacAddress(values[idx][MAC_COL].toString());
				rsvdObj.setIPAddress(values[idx][IP_COL].toString());
				aryList.add(rsvdObj);
			} // for
		} // val != null

		dhcpServerObj.setReservedAddresses(aryList);
	} // syncValues

	private void guiComponentsState() {

	} // guiComponentsState

	private boolean validateValues() {
		Object[][] values = null;
		values = reservedPool.getData();
		ArrayList aryList = new ArrayList();
		String errMsg = null;

		if (values != null) {
			for (int idx = 0; idx < values.length; ++idx) {
				// Rows are turned into AddressReserveObj the same way syncValues does, so
				// validation checks exactly what would be saved.
				AddressReserveObj rsvdObj = new AddressReserveObj();
				rsvdObj.setReservationName(values[idx][NAME_COL].toString());
				rsvdObj.setMacAddress(values[idx][MAC_COL].toString());
				rsvdObj.setIPAddress(values[idx][IP_COL].toString());

				// Each row is checked against the primary address, secondary list and address
				// pools; the first non-null message is shown as an error dialog and fails validation.
				errMsg = rsvdObj.validateReservedAddress(aryList, primaryIP, primaryNetmask, secondaryList, addrPool);
				if (errMsg != null) {
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					// Stops at the first failing row, so only one error is shown per OK attempt.
					return false;
				}

			} // for
		} // val != null

		return true;

	} // validateValues

	public int ok() {
		try {
			// On a validation failure 1 is returned before syncValues, leaving the server object
			// unchanged.
			if (!validateValues())
				return 1;

			syncValues();
			return 0;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			// Any exception during validation or saving is shown to the user and also yields 1.
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
		return 1;
	} // OK

	private DHCPReserveIPDialog getReserveIPDialog() {
		Container propsDialog = getTopLevelAncestor();
		DHCPReserveIPDialog rip_dlg = null;

		// Chooses the Dialog or Frame constructor to match the pane's top-level window, so the
		// reservation dialog is owned by it.
		if (propsDialog instanceof java.awt.Dialog)
			rip_dlg = new DHCPReserveIPDialog((java.awt.Dialog) propsDialog, reserveIPByMACAddress, true);
		else
			rip_dlg = new DHCPReserveIPDialog((java.awt.Frame) propsDialog, reserveIPByMACAddress, true);

		// pass on view only mode
		rip_dlg.setViewOnly(isViewOnly());
		rip_dlg.setTitle(rip_dlg.getTitle());

		// snap to off center
		rip_dlg.snapToOffCenter(propsDialog);

		return rip_dlg;
	} // getReserveIPDialog

	private static final void resourceDefaults() {
		// Locals
		rootPaneWidth = 485;
		rootPaneHeight = 335;
		reservationIpLbl = "Reservation IP";
		reservationNameLbl = "Reservation Name";
		macAddressLbl = "MAC Address";
		reserveIPByMACAddress = "Reserve IP by MAC Address";
		removeReservedIPTitle = "Remove reserved IP address";
		// {0} is filled with the row's IP address by MessageFormat in rowCanBeRemoved.
		deleteReservedIPMsg = "Do you want to delete the reserved IP address, {0} from the address pool?";

	} // resourceDefaults

	private static final void initLocalization() {
		try {
			// Locals
			Integer val = LocalizeUtils.getResInt(res, "WirelessDhcpResvAddrsPane.ui.rootPane.width");
			// A null result from the bundle leaves the default size in place.
			if (val != null)
				rootPaneWidth = val.intValue();
			val = LocalizeUtils.getResInt(res, "WirelessDhcpResvAddrsPane.ui.rootPane.height");
			if (val != null)
				rootPaneHeight = val.intValue();
			String str = LocalizeUtils.getResStr(res, "WirelessDhcpResvAddrsPane.ui.reservationIpLbl");
			if (str != null)
				reservationIpLbl = str;
			str = LocalizeUtils.getResStr(res, "WirelessDhcpResvAddrsPane.ui.reservationNameLbl");
			if (str != null)
				reservationNameLbl = str;
			str = LocalizeUtils.getResStr(res, "WirelessDhcpResvAddrsPane.ui.macAddressLbl");
			if (str != null)
				macAddressLbl = str;
			str = LocalizeUtils.getResStr(res, "WirelessDhcpResvAddrsPane.ui.reserveIPByMACAddress");
			if (str != null)
				reserveIPByMACAddress = str;
			str = LocalizeUtils.getResStr(res, "WirelessDhcpResvAddrsPane.ui.removeReservedIPTitle");
			if (str != null)
				removeReservedIPTitle = str;
			str = LocalizeUtils.getResStr(res, "WirelessDhcpResvAddrsPane.msg.deleteReservedIPMsg");
			if (str != null)
				deleteReservedIPMsg = str;
		} catch (Throwable t) {
			// Failures here are logged only; whatever values were already set, defaults or
			// overrides, stay in use.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	} // initLocalization

} // WirelessDhcpResvAddrsPane
