/*
 * Builds and drives a Swing form for editing one DHCP server configuration: address ranges, IP
 * reservations by MAC address, domain name, DNS and WINS servers, and lease time. A constructor
 * first builds the widgets with createContents and then loads a DHCPserverObj through setValues.
 * The caller supplies the interface's primary address, netmask and secondary addresses through
 * setValues or updateNetworks, and the range and reservation checks use them later. validateValues
 * only checks what the widgets hold; syncValues checks it and writes it back into a DHCPserverObj,
 * and ok does this for the loaded object. Add, edit and delete on each table or list open dialogs
 * built against the current top-level window, and each change to the address table announces again
 * whether the pane has content.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.DHCPserverObj.AddressPoolObj;
import com.oblato.vpm.data.intf.DHCPserverObj.AddressReserveObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPDialog;
import com.oblato.vpm.ui.util.ListWithActionPanel;
import com.oblato.vpm.ui.util.PanelWithMinMaximizer;
import com.oblato.vpm.ui.util.combobox.IPComboBox;
import com.oblato.vpm.ui.util.combobox.LeaseTimeComboBox;
import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableHeaderListener;
import com.oblato.vpm.ui.util.table.SortableTableModel;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
 * Every handler shares the loaded server object and the network context kept in fields. Content
 * status here means "at least one address range exists". It is fired again after each load, each
 * network update and each address table change.
 */
public class DHCPServerConfigPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(DHCPServerConfigPane.class);
	/**
	 * Default English UI strings. They are not final because the static block below may replace
	 * each one with a localized value.
	 */
	private static String nameReservedIP = "Reserved IP";
	private static String nameReservationName = "Reservation Name";
	private static String nameMACAddress = "MAC Address";
	private static String nameStartingIP = "Starting IP";
	private static String nameEndingIP = "Ending IP";
	private static String addressPoolLabelText = "Address Pool:";
	private static String removeAddressRangeTitle = "Remove address range";
	private static String deleteAddressRangeMsg = "Do you want to delete the address range ({0} -> {1})?";
	private static String removeReservedIPTitle = "Remove reserved IP address";
	private static String deleteReservedIPMsg = "Do you want to delete the reserved IP address, {0} from the address pool?";
	private static String addNewDNS = "Add a new DNS Server. Maximum allowed is 3.";
	private static String domainLabelText = "Domain Name:";
	private static String DNSServerLabelText = "DNS Servers: (If not defined, use the Network DNS Servers)";
	private static String leaseTimeLabelText = "Leasing Time";
	private static String addAddressRangeTitle = "Add Address Range";
	private static String reserveIPByMACAddress = "Reserve IP by MAC Address";
	private static String reservedAddressLabelText = "Reserved Addresses:";
	private static String DNSServerText1 = "DNS server";
	private static String DNSServerText2 = "DNS Server:";
	private static String specifyDNSServerIP = "Specify the DNS server's IP address";
	private static String mustDefineAddressPool = "The address pool can not be empty.";
	private static String WINSServerLabelText = "WINS Servers: (If not defined, use the Network WINS Servers)";
	private static String addNewWINS = "Add a new WINS Server. Maximum allowed is 2.";

	private static String WINSServerText1 = "WINS server";
	private static String WINSServerText2 = "WINS Server:";
	private static String specifyWINSServerIP = "Specify the WINS server's IP address";

	private static String dnsWinsServerTitle = "Configure DNS/WINS servers";
	private static String dhcpOptionsText = "DHCP Options...";

	static {
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable exc) {
			logger.error(exc.getMessage(), exc);
		}
	}

	/**
	 * Header names in model column order. The constants below index both this array and each
	 * reserved row, so a row is laid out as {name, ip, mac}.
	 */
	final static String[] RESERVED_TABLE_NAMES = { nameReservationName,
			nameReservedIP, nameMACAddress };
	/**
	 * Model column indexes of the reserved table. IP_COL is also used on the address table, where
	 * IP_COL - 1 (0) is the starting IP and IP_COL (1) the ending IP.
	 */
	public final static int NAME_COL = 0;
	public final static int IP_COL = 1;
	public final static int MAC_COL = 2;
	// AddressRangePane
	private PanelWithMinMaximizer poolLabel;
	/**
	 * Two-column table of start/end ranges. Its rows are the address pool that every check,
	 * getAddressPool and getContentState read.
	 */
	private TableWithActionsPanel addressPool;
	private JTable addressTable;
	private JScrollPane addrScrollPane;
	private JPanel addrActionPanel;
	// AddressReserveIPPane
	private PanelWithMinMaximizer reservedLabel;
	private TableWithActionsPanel reservedPool;
	/**
	 * Sortable model behind the reserved table. The header renderer and listener installed in
	 * createContents sort it when a header is clicked.
	 */
	private SortableTableModel reservedTableModel;
	private JTable reservedTable;
	private JScrollPane reservedScrollPane;
	private JPanel reservedActionPanel;
	// DomainNamePane
	private PanelWithMinMaximizer dnsLabel;
	private JLabel domainLabel;
	private JTextField domainField;
	/**
	 * The DNS list is capped at three entries and the WINS list at two, through setMaxSize in
	 * createContents.
	 */
	private ListWithActionPanel dnsPool;
	private JScrollPane dnsScrollPane;
	private JPanel dnsActionPanel;

	private PanelWithMinMaximizer winsLabel;
	private ListWithActionPanel winsPool;
	private JScrollPane winsScrollPane;
	private JPanel winsActionPanel;
	/**
	 * A new dialog is created on each DHCP Options click and kept here, so later interface updates
	 * can be pushed into it. Stays null until the first click.
	 */
	private DHCPOptionsDialog dhcpOptionsDialog;
	private JButton dnsWinsButton;

	/**
	 * When true, domain, DNS and WINS are edited in a separate dialog behind dnsWinsButton instead
	 * of the inline lists. Only in that layout can the DHCP Options button appear.
	 */
	private final boolean hideDnsWinsServers;
	/**
	 * Created when the instance is built, which is after static localization, so its label uses
	 * the localized text.
	 */
	private JButton dhcpOptionsButton = new JButton(dhcpOptionsText);
	private boolean hideDHCPOptions = false;
	// LeaseTimePane
	private JLabel leaseTimeLabel;
	private LeaseTimeComboBox leaseTime;
	/**
	 * Server object loaded by setValues. ok writes back into this same object, and
	 * configDHCPOptions hands it to the options dialog.
	 */
	private DHCPserverObj serverObj;
	/**
	 * Network context used to check ranges and reservations. Null until setValues or
	 * updateNetworks supplies values.
	 */
	private SecIPObj[] secondaryList = null;
	private String primaryIP = null;
	private String primaryNetmask = null;
	private IPropertyManager pm;
	/**
	 * Interface lists received through setExistingInterfaces and forwarded to the DHCP options
	 * dialog.
	 */
	private BridgeIfObj[] existingBridges;
	private VLANIfObj[] existingVlans;
	private InterfaceObj[] existingInterfaceObjs;
	private LAIfObj[] existingLAObjs;

	/**
	 * Always uses the separate DNS/WINS dialog layout and asserts a non-null property manager,
	 * which the DHCP options dialog receives. createContents must run before setValues, because
	 * setValues fills the widgets that createContents creates.
	 */
	public DHCPServerConfigPane(DHCPserverObj obj, boolean hideDHCPOptions, IPropertyManager cpm) {
		hideDnsWinsServers = true;
		this.hideDHCPOptions = hideDHCPOptions;
		Assert.isTrue(cpm != null);
		pm = cpm;
		createContents();
		setValues(obj, null, null, null);
	}
	
	/**
	 * Lets the caller choose the layout. This constructor does not set the property manager field.
	 */
	public DHCPServerConfigPane(DHCPserverObj theDhcpObj,
			boolean hideDnsWinsServers, boolean hideDHCPOptions) {
		this.hideDnsWinsServers = hideDnsWinsServers;
		this.hideDHCPOptions = hideDHCPOptions; 
		createContents();
		setValues(theDhcpObj, null, null, null);
	}

	@Override
	public void setGUIEnabled(boolean enabled)
			{
		addressPool.setViewOnly(!enabled);
		reservedPool.setViewOnly(!enabled);
		dnsPool.setViewOnly(!enabled);
		winsPool.setViewOnly(!enabled);
	}

	/**
	 * Replaces the network context without reloading any widget. It fires content status again,
	 * and later checks use the new primary and secondary addresses.
	 */
	public void updateNetworks(String primaryIP, String primaryNetmask,
			SecIPObj[] secondariesIPs) {
		this.primaryIP = primaryIP;
		this.primaryNetmask = primaryNetmask;
		this.secondaryList = secondariesIPs;
		fireContentStatus(getContentState());
	}

	/**
	 * Stores the network context first, so a null dhcpObj still updates it but leaves every widget
	 * as it was. Otherwise each table's selection and data are cleared before refilling, so no
	 * stale rows or selected index survive.
	 */
	public void setValues(DHCPserverObj dhcpObj, String primaryIP,
			String primaryNetmask, SecIPObj[] secondariesIPs) {
		this.serverObj = dhcpObj;
		this.primaryIP = primaryIP;
		this.primaryNetmask = primaryNetmask;
		this.secondaryList = secondariesIPs;
		if (null == serverObj) {
			return;
		}
		addressTable.clearSelection();
		addressPool.setData((Object[][]) null);
		ArrayList<AddressPoolObj> tmpAddressPool = serverObj
				.getAddressPoolList();
		if (null != tmpAddressPool) {
			Object[][] tmpinit = new Object[tmpAddressPool.size()][2];
			int com = 0;
			for (Iterator<AddressPoolObj> its = tmpAddressPool.iterator(); its
					.hasNext();) {
				AddressPoolObj tobj = its.next();
				tmpinit[com][0] = tobj.getStartIP();
				tmpinit[com][1] = tobj.getEndIP();
				com++;
			}
			addressPool.setData(tmpinit);
		}
		reservedTable.clearSelection();
		reservedPool.setData((Object[][]) null);
		ArrayList<AddressReserveObj> tmpAddressSet = serverObj
				.getReservedAddresses();
		// Cells are filled by column constant, so rows keep the model order name, IP, MAC even
		// though the MAC is written before the IP.
		Object[][] tmpinit = new Object[tmpAddressSet.size()][3];
		int loc = 0;
		for (Iterator<AddressReserveObj> itr = tmpAddressSet.iterator(); itr
				.hasNext();) {
			AddressReserveObj robj = itr.next();
			tmpinit[loc][0] = robj.getReservationName();
			tmpinit[loc][MAC_COL] = robj.getMacAddress();
			tmpinit[loc][IP_COL] = robj.getIPAddress();
			loc++;
		}

		reservedPool.setData(tmpinit);

		String domainName = serverObj.getDomainName();
		domainField.setText(domainName);
		String[] dnsServers = serverObj.getDNSServers();
		// The DNS and WINS lists are replaced with the object's arrays in the same way, whichever
		// layout is shown.
		dnsPool.setData(dnsServers);

		String[] winsServers = serverObj.getWINSServers();
		winsPool.setData(winsServers);

		// The stored lease value is converted to the combo box's item form before it is selected.
		leaseTime.setSelectedItem(LeaseTimeComboBox
				.convertLeaseTime(serverObj.getLeaseTime()));
		
		// Announce content status again, since the address table may now be empty or filled.
		fireContentStatus(getContentState());
	}

	/**
	 * Returns null when every check passes, otherwise the first error message. Checks run in this
	 * order: domain name, address ranges, reservations, lease time. dhcpObj itself is not read.
	 * Ranges are checked with the passed network arguments; reservations use the fields set by
	 * setValues or updateNetworks.
	 */
	public String validateValues(DHCPserverObj dhcpObj, String primaryIP,
			String primaryNetmask, SecIPObj[] secondariesIPs) {
		String retMsg = null;
		String domainNamePane = domainField.getText().trim();
		// An empty or blank domain name is accepted and skips the check.
		if (domainNamePane.length() > 0) {
			retMsg = IpHelper.isValidDomainName(domainNamePane);
			if (retMsg != null) {
				return retMsg;
			}
		}
		//
		// Verify the address pool
		//
		ArrayList<AddressPoolObj> addressList = new ArrayList<AddressPoolObj>();
		// Each range is checked against the network and against only the rows before it. With rows
		// A, B and C, row C is compared with A and B.
		Object[][] addresses = addressPool.getData();
		if (null != addresses) {
			for (int i = 0; i < addresses.length; i++) {
				AddressPoolObj addressPoolObj = new AddressPoolObj();
				addressPoolObj.setStartIP(addresses[i][IP_COL - 1].toString());
				addressPoolObj.setEndIP(addresses[i][IP_COL].toString());
				String msg = addressPoolObj
						.validateAddressPool(primaryIP, primaryNetmask,
								secondariesIPs, addressList
										.toArray(DHCPserverObj.EMPTY_ADDRESS_POOL_ARRAY));
				addressList.add(addressPoolObj);
				if (msg != null) {
					return msg;
				}
			}
		}
		// Unlike syncValues, this method rejects an empty pool.
		if (addressList.size() == 0) {
			return mustDefineAddressPool;
		}
		// The full set of ranges, used as the intervals that every reservation is checked against.
		AddressPoolObj[] intervalsList = addressList
				.toArray(DHCPserverObj.EMPTY_ADDRESS_POOL_ARRAY);

		// end verify address pool
		//
		// Verify the Reserved address pool
		//
		Object[][] reservedObjs = reservedPool.getData();
		ArrayList<AddressReserveObj> resvList = new ArrayList<AddressReserveObj>();
		if (null != reservedObjs) {
			for (int i = 0; i < reservedObjs.length; i++) {
				AddressReserveObj addressPoolObj = new AddressReserveObj();
				addressPoolObj.setReservationName(reservedObjs[i][0].toString());
				addressPoolObj
						.setMacAddress(reservedObjs[i][MAC_COL].toString());
				addressPoolObj
						.setIPAddress(reservedObjs[i][IP_COL].toString());
				// Each reservation is checked against earlier reservations and all ranges. It
				// joins the list only after passing, so a later row is never compared with a
				// failed one.
				String msg = addressPoolObj.validateReservedAddress(resvList,
						this.primaryIP, this.primaryNetmask, secondaryList,
						intervalsList);
				if (msg != null) {
					return msg;
				}
				resvList.add(addressPoolObj);
			}
		}
		// leasing time pane
		retMsg = leaseTime.hasValidLeaseTime();
		if (retMsg != null) {
			leaseTime.requestFocusInWindow();
		}
		return retMsg;
	}

	/**
	 * Runs the same range and reservation checks as validateValues, then writes the pane's
	 * contents into dhcpObj. Returns null on success or the first error. It does not reject an
	 * empty pool and does not check lease time.
	 */
	public String syncValues(DHCPserverObj dhcpObj, String primaryIP,
			String primaryNetmask, SecIPObj[] secondariesIPs) {
		String retMsg = null;
		//
		// Verify the address pool
		//
		ArrayList<AddressPoolObj> addressList = new ArrayList<AddressPoolObj>();
		Object[][] addresses = addressPool.getData();
		if (null != addresses) {
			for (int i = 0; i < addresses.length; i++) {
				AddressPoolObj addressPoolObj = new AddressPoolObj();
				addressPoolObj.setStartIP(addresses[i][IP_COL - 1].toString());
				addressPoolObj.setEndIP(addresses[i][IP_COL].toString());
				// Same rule as in validateValues: each range is compared only with the rows that
				// precede it.
				String msg = addressPoolObj
						.validateAddressPool(primaryIP, primaryNetmask,
								secondariesIPs, addressList
										.toArray(DHCPserverObj.EMPTY_ADDRESS_POOL_ARRAY));
				addressList.add(addressPoolObj);
				if (msg != null) {
					return msg;
				}
			}
		}
		AddressPoolObj[] intervalsList = addressList
				.toArray(DHCPserverObj.EMPTY_ADDRESS_POOL_ARRAY);

		// end verify address pool
		//
		// Verify the Reserved address pool
		//
		Object[][] reservedObjs = reservedPool.getData();
		ArrayList<AddressReserveObj> resvList = new ArrayList<AddressReserveObj>();
		if (null != reservedObjs) {
			for (int i = 0; i < reservedObjs.length; i++) {
				AddressReserveObj addressPoolObj = new AddressReserveObj();
				addressPoolObj.setReservationName(reservedObjs[i][0].toString());
				addressPoolObj
						.setMacAddress(reservedObjs[i][MAC_COL].toString());
				addressPoolObj
						.setIPAddress(reservedObjs[i][IP_COL].toString());
				String msg = addressPoolObj.validateReservedAddress(resvList,
						this.primaryIP, this.primaryNetmask, secondaryList,
						intervalsList);
				if (msg != null) {
					return msg;
				}
				resvList.add(addressPoolObj);
			}
		}
		// Ranges, reservations and lease time are written before the domain name is checked. A
		// domain-name error therefore returns with those parts of dhcpObj already replaced.
		dhcpObj.setAddressPoolList(addressList);
		dhcpObj.setReservedAddresses(resvList);

		// leasing time pane
		dhcpObj.setLeaseTime(leaseTime.getLeaseTime());
		// domain name pane
		String domainName = domainField.getText().trim();
		if (domainName.length() > 0) {
			retMsg = IpHelper.isValidDomainName(domainName);
			if (retMsg != null) {
				return retMsg;
			}
		}
		// Stored trimmed. An empty name is written as an empty string.
		dhcpObj.setDomainName(domainName);
		// DNS Servers
		dhcpObj.setDNSServers(dnsPool.getData());
		// WINS Servers
		dhcpObj.setWINSServers(winsPool.getData());
		// Null here, since the only assignment to retMsg returns early when it is non-null.
		return retMsg;
	}

	@Override
	public boolean getContentState() {
		Object[][] addresses = addressPool.getData();

		if (addresses != null && addresses.length > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Syncs into the object loaded by setValues, using the stored network context. Returns 1 on
	 * success and 0 when any check fails; the error text is discarded.
	 */
	public int ok() {
		String res = syncValues(serverObj, primaryIP, primaryNetmask,
				secondaryList);
		return (res == null) ? 1 : 0;
	}

	/**
	 * Enables or disables every widget. Both table selections are cleared so no row stays selected
	 * across the change, and both headers are repainted.
	 */
	public void setEnabled(boolean enabled) {
		poolLabel.setEnabled(enabled);
		addressPool.setEnabled(enabled);
		addressTable.clearSelection();
		addressTable.getTableHeader().repaint();
		// reserved ips
		reservedLabel.setEnabled(enabled);
		reservedPool.setEnabled(enabled);
		reservedTable.clearSelection();
		reservedTable.getTableHeader().repaint();
		// domain names pane
		dnsLabel.setEnabled(enabled);
		domainLabel.setEnabled(enabled);
		domainField.setEnabled(enabled);
		dnsPool.setEnabled(enabled);
		winsPool.setEnabled(enabled);
		dnsWinsButton.setEnabled(enabled);
		dhcpOptionsButton.setEnabled(enabled);
		// leasing time pane
		leaseTimeLabel.setEnabled(enabled);
		leaseTime.setEnabled(enabled);
	}

	/**
	 * Builds the three editors with their add, edit and delete handlers, then lays everything out
	 * on one GridBagLayout. The layout branch depends on hideDnsWinsServers, which both
	 * constructors set before calling this.
	 */
	private void createContents() {
		// Address Range
		Object[][] tableCommands = new Object[3][4];
		tableCommands[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
		tableCommands[0][1] = TableWithActionsPanel.ADD_CMD;
		tableCommands[0][2] = null;
		tableCommands[0][3] = null;
		tableCommands[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
		tableCommands[1][1] = TableWithActionsPanel.EDIT_CMD;
		tableCommands[1][2] = null;
		tableCommands[1][3] = null;

		tableCommands[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
		tableCommands[2][1] = TableWithActionsPanel.DEL_CMD;
		tableCommands[2][2] = null;
		tableCommands[2][3] = null;
		// New rows start with the empty-IP placeholder in both columns; neither column is editable
		// in place, and each is given a size of 100.
		Object[] resvcmp = { IPComboBox.EMPTY_IP_HOLDER,
				IPComboBox.EMPTY_IP_HOLDER };
		String[] resvcmpstr = { nameStartingIP, nameEndingIP };
		boolean[] resvcmpedit = { false, false };
		int[] resvcmpsize = { 100, 100 };
		addressPool = new TableWithActionsPanel((Object[][]) null, resvcmp,
				resvcmpstr, resvcmpedit, resvcmpsize, (String[]) null, null,
				tableCommands, 0, 6, 0, false) {
			@Override
			protected Object[] getAddedItem()
					{
				// Passes every existing range (index -1 matches no row) and empty start and end,
				// so the dialog can check the new range against all others.
				DHCPAddressRangeDialog rangeDialog = getRangeDialog();

				// no starting or ending IP yet
				rangeDialog.setValues(primaryIP, primaryNetmask,
						secondaryList, getAddressPool(-1), "", "");
				rangeDialog.setVisible(true);

				// Return code 0 means accepted. The pair comes back in start, end column order;
				// null adds no row.
				if (0 == rangeDialog.getReturnCode()) {
					Object[] returnObj = { rangeDialog.getStartingAddress(),
							rangeDialog.getEndingAddress() };
					return returnObj;
				}
				return null;
			}

			@Override
			protected Object[] getModifiedItem(Object[] oldItem)
					{
				// Reads the selected row's start and end by mapping model columns 0 and 1 to view
				// columns. With no selection it returns null and nothing changes.
				JTable jtb = addressPool.getTable();
				int rowSelected = jtb.getSelectedRow();
				if (rowSelected == -1) {
					return null;
				}
				int startIPIndex = jtb.convertColumnIndexToView(0);
				String gstartIP = jtb.getValueAt(rowSelected, startIPIndex)
						.toString();
				int endIPIndex = jtb.convertColumnIndexToView(1);
				String gendIP = jtb.getValueAt(rowSelected, endIPIndex)
						.toString();
				DHCPAddressRangeDialog ipdialog = getRangeDialog();
				// starting IP and ending IP
				ipdialog.setValues(primaryIP, primaryNetmask, secondaryList,
						getAddressPool(rowSelected), gstartIP, gendIP);
				ipdialog.setVisible(true);
				if (0 == ipdialog.getReturnCode()) {
					Object[] returnObj = { ipdialog.getStartingAddress(),
							ipdialog.getEndingAddress() };
					return returnObj;
				}
				return null;
			}

			@Override
			protected boolean rowCanBeRemoved(int rowIdx)
					{

				// A row index of -1 means nothing is selected, so nothing is removed.
				if (rowIdx == -1) {
					return false;
				}
				JTable jtb = addressPool.getTable();
				int startIPIndex = jtb.convertColumnIndexToView(0);
				String gstartIP = jtb.getValueAt(rowIdx, startIPIndex).toString();
				int endIPIndex = jtb.convertColumnIndexToView(1);
				String gendIP = jtb.getValueAt(rowIdx, endIPIndex).toString();

				Object[] startingEndingPair = { gstartIP, gendIP };
				int OK_Confirmed = JOptionPane.showConfirmDialog(
						this.getTopLevelAncestor(), MessageFormat.format(
								deleteAddressRangeMsg, startingEndingPair),
						removeAddressRangeTitle,
						JOptionPane.YES_NO_OPTION);

				if (OK_Confirmed == JOptionPane.YES_OPTION) {
					return true;
				} else {
					return false;
				}
			}
		};
		poolLabel = new PanelWithMinMaximizer(new JLabel(addressPoolLabelText),
				false);
		addressTable = addressPool.getTable();
		// Column reordering is off, so view and model columns of the address table stay aligned.
		addressTable.getTableHeader().setReorderingAllowed(false);
		// Any row change fires content status again, so listeners learn when the pool becomes
		// empty or non-empty.
		addressTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {

				fireContentStatus(getContentState());
			}
		});

		addrScrollPane = addressPool.getTableScrollerPane();
		addrScrollPane.setPreferredSize(new Dimension(300, 130));
		addrScrollPane.setMinimumSize(new Dimension(100, 20));
		addrActionPanel = addressPool.getActionPanel();

		// Reserved Addresses

		Object[][] resvcmds = new Object[3][4];
		resvcmds[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
		resvcmds[0][1] = TableWithActionsPanel.ADD_CMD;
		resvcmds[0][2] = null;
		resvcmds[0][3] = null;

		resvcmds[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
		resvcmds[1][1] = TableWithActionsPanel.EDIT_CMD;
		resvcmds[1][2] = null;
		resvcmds[1][3] = null;

		resvcmds[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
		resvcmds[2][1] = TableWithActionsPanel.DEL_CMD;
		resvcmds[2][2] = null;
		resvcmds[2][3] = null;

		Object[] resvdefs = { "", "", IPComboBox.EMPTY_IP_HOLDER };
		boolean[] resvedit = { false, false, false };
		int[] resvsize = { 120, 80, 100 };
		// Sortable model with the reserved headers and no initial rows.
		reservedTableModel = new SortableTableModel(RESERVED_TABLE_NAMES, 0);
		reservedPool = new TableWithActionsPanel(reservedTableModel, resvdefs,
				RESERVED_TABLE_NAMES, resvedit, resvsize, (String[]) null, null,
				resvcmds, 0, -1, -1, false) {
			@Override
			protected Object[] getAddedItem()
					{
				// The dialog receives all current reservations and all ranges, so it can check the
				// new entry against both.
				DHCPReserveIPDialog ipdialog = getReserveIPDialog();
				ipdialog.setValues(reservedPool.getData(), primaryIP,
						primaryNetmask, secondaryList, getAddressPool(-1),
						null, null, null); // name, macAddr, ipAddr
				ipdialog.setVisible(true);
				if (0 == ipdialog.getReturnCode()) {
					// The result is placed by column constant, so it matches the model order name,
					// IP, MAC.
					Object[] returnObj = new Object[3];
					returnObj[NAME_COL] = ipdialog.getReservationName();
					returnObj[IP_COL] = ipdialog.getIPAddress();
					returnObj[MAC_COL] = ipdialog.getMacAddress();
					return returnObj;
				}
				return null;
			}

			@Override
			protected Object[] getModifiedItem(Object[] oldItem)
					{
				// Header reordering is not turned off for this table. Each model column is
				// therefore mapped to its view column before reading the selected row.
				int rowIndex = reservedTable.getSelectedRow();

				if (rowIndex == -1) {
					return null;
				}
				int nameIndex = reservedTable.convertColumnIndexToView(NAME_COL);

				String name = reservedTable.getValueAt(rowIndex, nameIndex)
						.toString();

				int macIndex = reservedTable.convertColumnIndexToView(MAC_COL);
				String macAddr = reservedTable.getValueAt(rowIndex,
						macIndex).toString();
				int ipIndex = reservedTable.convertColumnIndexToView(IP_COL);
				String ipAddr = reservedTable.getValueAt(rowIndex,
						ipIndex).toString();

				// The selected row's values seed the dialog. It again receives all reservations,
				// including this row, and all ranges.
				DHCPReserveIPDialog ipdialog = getReserveIPDialog();
				ipdialog.setValues(reservedPool.getData(), primaryIP,
						primaryNetmask, secondaryList, getAddressPool(-1),
						name, macAddr, ipAddr);
				ipdialog.setVisible(true);
				if (0 == ipdialog.getReturnCode()) {
					Object[] returnObj = new Object[3];
					returnObj[NAME_COL] = ipdialog.getReservationName();
					returnObj[IP_COL] = ipdialog.getIPAddress();
					returnObj[MAC_COL] = ipdialog.getMacAddress();
					return returnObj;
				}
				return null;
			}

			@Override
			protected boolean rowCanBeRemoved(int rowIndx)
					{
				// Only the reserved IP is shown in the confirmation, filling {0}. Only YES removes
				// the row.
				if (rowIndx == -1) {
					return false;
				}
				int ipIndex = reservedTable.convertColumnIndexToView(IP_COL);
				String ipAddr = reservedTable.getValueAt(rowIndx, ipIndex)
						.toString();

				Object[] iparr = { ipAddr };
				int OK_Confirmed = JOptionPane.showConfirmDialog(
						this.getTopLevelAncestor(), MessageFormat.format(
								deleteReservedIPMsg, iparr), removeReservedIPTitle,
						JOptionPane.YES_NO_OPTION);
				if (OK_Confirmed == JOptionPane.YES_OPTION) {
					return true;
				} else {
					return false;
				}
			}
		};
		reservedTable = reservedPool.getTable();
		// Single selection, since edit and delete each act on one selected row.
		reservedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JTableHeader header = reservedTable.getTableHeader();
		SortableTableCellRenderer hearerrender = new SortableTableCellRenderer();
		// One renderer instance is shared by the header and its click listener.
		header.setDefaultRenderer(hearerrender);
		header.addMouseListener(new SortableTableHeaderListener(header,
				hearerrender));

		reservedScrollPane = reservedPool.getTableScrollerPane();

		reservedScrollPane.setPreferredSize(new Dimension(350, 130));
		reservedScrollPane.setMinimumSize(new Dimension(100, 25));
		reservedActionPanel = reservedPool.getActionPanel();
		reservedLabel = new PanelWithMinMaximizer(new JLabel(
				reservedAddressLabelText), false);

		// Domain Names PANE
		Object[][] dnsCommand = new Object[3][4];
		dnsCommand[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
		dnsCommand[0][1] = TableWithActionsPanel.ADD_CMD;
		dnsCommand[0][2] = null;
		dnsCommand[0][3] = addNewDNS;

		dnsCommand[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
		dnsCommand[1][1] = TableWithActionsPanel.EDIT_CMD;
		dnsCommand[1][2] = null;
		dnsCommand[1][3] = null;

		dnsCommand[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
		dnsCommand[2][1] = TableWithActionsPanel.DEL_CMD;
		dnsCommand[2][2] = null;
		dnsCommand[2][3] = null;

		dnsPool = new ListWithActionPanel(dnsCommand, false) {
			@Override
			protected Object getAddedItem() {
				// Opens the DNS variant of IPDialog with no starting address and the current list
				// of servers. Return code 0 yields the entered address; otherwise null adds
				// nothing.
				IPDialog ipdialog = getIPDialog(true);
				ipdialog.setValues(null, dnsPool.getData());
				ipdialog.setVisible(true);
				if (0 == ipdialog.getReturnCode()) {

					return ipdialog.getIPAddress();
				}
				return null;
			}

			@Override
			protected Object getModifiedItem(Object oldItem) {
				// Seeds the dialog with the selected server and passes the whole list as well.
				String orginalObj = (String) dnsPool.getList()
						.getSelectedValue();
				IPDialog ipdialog = getIPDialog(true);
				ipdialog.setValues(orginalObj, dnsPool.getData());
				ipdialog.setVisible(true);
				if (0 == ipdialog.getReturnCode()) {

					return ipdialog.getIPAddress();
				}
				return null;
			}

		};

		dnsPool.setMaxSize(3); // max DNS size is three
		domainLabel = new JLabel(domainLabelText);

		domainField = new JTextField(30);
		// Only the list scrolls. Its action panel is placed separately in the layout.
		dnsScrollPane = new JScrollPane(dnsPool.getList());

		dnsScrollPane.setPreferredSize(new Dimension(350, 30));
		dnsScrollPane.setMinimumSize(new Dimension(100, 25));
		dnsActionPanel = dnsPool.getActionPanel();
		dnsLabel = new PanelWithMinMaximizer(new JLabel(DNSServerLabelText),
				false);

		// WINS Servers
		Object[][] winsCommand = new Object[3][4];
		winsCommand[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
		winsCommand[0][1] = TableWithActionsPanel.ADD_CMD;
		winsCommand[0][2] = null;
		winsCommand[0][3] = addNewWINS;

		winsCommand[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
		winsCommand[1][1] = TableWithActionsPanel.EDIT_CMD;
		winsCommand[1][2] = null;
		winsCommand[1][3] = null;

		winsCommand[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
		winsCommand[2][1] = TableWithActionsPanel.DEL_CMD;
		winsCommand[2][2] = null;
		winsCommand[2][3] = null;

		winsPool = new ListWithActionPanel(winsCommand, false) {
			@Override
			protected Object getAddedItem() {
				// Same flow as the DNS list, but with the WINS labels and the WINS list's entries.
				IPDialog ipdialog = getIPDialog(false);
				ipdialog.setValues(null, winsPool.getData());
				ipdialog.setVisible(true);
				if (0 == ipdialog.getReturnCode()) {

					return ipdialog.getIPAddress();
				}
				return null;
			}

			@Override
			protected Object getModifiedItem(Object oldItem) {
				String orginalObj = (String) winsPool.getList()
						.getSelectedValue();
				IPDialog ipdialog = getIPDialog(false);
				ipdialog.setValues(orginalObj, winsPool.getData());
				ipdialog.setVisible(true);
				if (0 == ipdialog.getReturnCode()) {

					return ipdialog.getIPAddress();
				}
				return null;
			}

		};

		// Together with the DNS cap above, these limits match the counts stated in the add-button
		// texts.
		winsPool.setMaxSize(2); // max WINS size is two

		winsScrollPane = new JScrollPane(winsPool.getList());

		winsScrollPane.setPreferredSize(new Dimension(350, 35));

		winsScrollPane.setMinimumSize(new Dimension(100, 25));
		winsActionPanel = winsPool.getActionPanel();
		winsLabel = new PanelWithMinMaximizer(new JLabel(WINSServerLabelText),
				false);

		// The button always exists, but it only gets a listener and a place in the layout when
		// hideDnsWinsServers is true.
		dnsWinsButton = new JButton(dnsWinsServerTitle);

		if (hideDnsWinsServers) { // DNS/WINS settings are edited in a separate dialog
			dnsWinsButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Container selfParent = getTopLevelAncestor();

					DHCPDnsWinsDialog dnsWinsDialog;
					// The dialog is parented to a Dialog when the pane sits in one; any other
					// ancestor is cast to Frame.
					if (selfParent instanceof Dialog) {
						dnsWinsDialog = new DHCPDnsWinsDialog((Dialog) selfParent,
								dnsWinsServerTitle, true);
					} else {
						dnsWinsDialog = new DHCPDnsWinsDialog((Frame) selfParent,
								dnsWinsServerTitle, true);
					}
					dnsWinsDialog.setViewOnly(isViewOnly());
					dnsWinsDialog.setTitle(dnsWinsDialog.getTitle());
					dnsWinsDialog.snapToOffCenter(selfParent);

				
					// The dialog is seeded with the trimmed domain name and the current lists.
					// Only return code 0 copies its result back, so cancelling leaves the pane
					// unchanged.
					String domainNamePane = domainField.getText().trim();
					dnsWinsDialog.setValues(domainNamePane,dnsPool.getData(), winsPool.getData());
					dnsWinsDialog.setVisible(true);

					if (0 == dnsWinsDialog.getReturnCode()) {

						// The dialog's user object is read as a DHCPserverObj holding the edited
						// domain name and server lists.
						DHCPserverObj theDhcp = (DHCPserverObj) dnsWinsDialog
								.getUserObject();
						domainField.setText(theDhcp.getDomainName());
						dnsPool.setData(theDhcp.getDNSServers());
						winsPool.setData(theDhcp.getWINSServers());
					}
				}
			});

		}
		// LeasingTime PANE
		leaseTimeLabel = new JLabel(leaseTimeLabelText);
		// Editable, so a lease time can be typed as well as picked. validateValues checks it
		// through hasValidLeaseTime.
		leaseTime = new LeaseTimeComboBox();
		leaseTime.setEditable(true);

		// All children share one constraints object. Each block below resets only the fields it
		// changes, so earlier values carry over; for example, the inline layout's lease label
		// keeps gridwidth 1 from the WINS action panel.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 0, 0, 5);
		c.ipadx = 0;
		c.ipady = 0;

		setLayout(gridbag);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 4;
		c.gridheight = 1;
		c.weightx = 1.;
		c.weighty = 0.;
		// Row 0 holds the pool label across four columns. Rows 1 to 3 hold the address table
		// across columns 0 to 2, with its action panel in column 3.
		gridbag.setConstraints(poolLabel, c);
		this.add(poolLabel);
		// Address Range
		c.gridy++;
		c.gridwidth = 3;
		c.gridheight = 3;
		c.weightx = 1.;
		c.weighty = 0.;
		gridbag.setConstraints(addrScrollPane, c);
		this.add(addrScrollPane);

		c.gridx += 3;
		c.gridwidth = 1;
		c.weightx = 0.;
		gridbag.setConstraints(addrActionPanel, c);
		this.add(addrActionPanel);

		// reserved IP
		c.gridx = 0;
		c.gridy += 3;
		c.gridwidth = 4;
		c.gridheight = 1;
		c.weightx = 1.;
		c.weighty = 0.;
		// The reserved label is at row 4. The reserved table fills rows 5 to 7 over columns 0 to
		// 2, with its action panel in column 3.
		gridbag.setConstraints(reservedLabel, c);
		this.add(reservedLabel);

		c.gridy++;
		c.gridwidth = 3;
		c.gridheight = 3;
		c.weightx = 1.;
		c.weighty = 0.;
		gridbag.setConstraints(reservedScrollPane, c);
		this.add(reservedScrollPane);

		c.gridx += 3;
		c.gridwidth = 1;
		c.weightx = 0.;
		c.weighty = 0.;
		gridbag.setConstraints(reservedActionPanel, c);
		this.add(reservedActionPanel);

		if (hideDnsWinsServers) { // only show lease time
			// Row 8 holds the lease label and combo box. Row 9 holds the DNS/WINS button and,
			// unless hidden, the DHCP Options button 11 pixels to its right, whose listener is
			// attached only here.
			c.gridx = 0;
			c.gridy += 3;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 0.;
			c.weighty = 0.;
			gridbag.setConstraints(leaseTimeLabel, c);
			this.add(leaseTimeLabel);

			c.gridx = c.gridx + 1;
			c.gridwidth = 2;
			c.weightx = 1.;

			gridbag.setConstraints(leaseTime, c);
			this.add(leaseTime);

			c.gridx = 0;
			c.gridy += 1;
			c.gridwidth = 2;
			c.gridheight = 1;
			c.weightx = 0.;
			c.weighty = 0.;
			JPanel internalP = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			gridbag.setConstraints(internalP, c);
			internalP.add(dnsWinsButton);
			if (!hideDHCPOptions) {
				internalP.add(Box.createHorizontalStrut(11));
				internalP.add(dhcpOptionsButton);
				dhcpOptionsButton
						.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								configDHCPOptions();
							}
						});
			}
			this.add(internalP);
		} else {
			// domain names
			c.gridx = 0;
			// Inline layout: DNS label at row 8, domain field at row 9, DNS list at rows 10 to 12,
			// WINS label at row 13, WINS list at rows 14 to 16, lease time at row 17. The two
			// lists have weighty 1, so they take the spare height. Neither button is added in this
			// layout.
			c.gridy += 3;
			c.gridwidth = 4;
			c.gridheight = 1;
			c.weightx = 1.;
			c.weighty = 0.;
			gridbag.setConstraints(dnsLabel, c);
			this.add(dnsLabel);

			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 0.;
			c.weighty = 0.;
			gridbag.setConstraints(domainLabel, c);
			this.add(domainLabel);

			c.gridx++;
			c.gridwidth = 2;
			c.gridheight = 1;
			c.weightx = 1.;
			c.weighty = 0.;
			gridbag.setConstraints(domainField, c);
			this.add(domainField);

			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 3;
			c.gridheight = 3;
			c.weightx = 1.;
			c.weighty = 1.;
			gridbag.setConstraints(dnsScrollPane, c);
			this.add(dnsScrollPane);

			c.gridx += 3;
			c.gridwidth = 1;
			c.weightx = 0.;
			c.weighty = 1.;
			gridbag.setConstraints(dnsActionPanel, c);
			this.add(dnsActionPanel);

			c.gridx = 0;
			c.gridy += 3;
			c.gridwidth = 4;
			c.gridheight = 1;
			c.weightx = 1.;
			c.weighty = 0.;
			gridbag.setConstraints(winsLabel, c);
			this.add(winsLabel);

			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 3;
			c.gridheight = 3;
			c.weightx = 1.;
			c.weighty = 1.;
			gridbag.setConstraints(winsScrollPane, c);
			this.add(winsScrollPane);

			c.gridx += 3;
			c.gridwidth = 1;
			c.weightx = 0.;
			c.weighty = 1.;
			gridbag.setConstraints(winsActionPanel, c);
			this.add(winsActionPanel);			
			c.gridx = 0;
			c.gridy += 3;
			c.gridheight = 1;
			c.weightx = 0.;
			c.weighty = 0.;
			gridbag.setConstraints(leaseTimeLabel, c);
			this.add(leaseTimeLabel);

			c.gridx = c.gridx + 1;
			c.gridwidth = 2;
			c.weightx = 1;
			gridbag.setConstraints(leaseTime, c);
			this.add(leaseTime);		
		}
		
	}

	/**
	 * Rebuilds range objects from the address table, skipping row rowInfo. With three rows and
	 * rowInfo 1 it returns rows 0 and 2; -1 skips no row. A null or empty table gives an empty
	 * array.
	 */
	private DHCPserverObj.AddressPoolObj[] getAddressPool(int rowInfo) {
		ArrayList<AddressPoolObj> addressArrayList = new ArrayList<AddressPoolObj>();
		Object[][] addresses = addressPool.getData();
		if (null != addresses) {
			int index = 0;
			while (index < addresses.length) {
				if (index == rowInfo) {
					index++;
					continue;
				}
				AddressPoolObj addressPoolObj = new AddressPoolObj();
				addressPoolObj.setStartIP(addresses[index][IP_COL - 1].toString());
				addressPoolObj.setEndIP(addresses[index][IP_COL].toString());
				addressArrayList.add(addressPoolObj);
				index++;
			}
		}
		AddressPoolObj[] tmpval = addressArrayList
				.toArray(DHCPserverObj.EMPTY_ADDRESS_POOL_ARRAY);
		return tmpval;
	}

	/**
	 * Creates a new dialog on each call and makes it view-only whenever the pane is. It is
	 * parented to the top-level Dialog, or otherwise the ancestor cast to Frame, and placed
	 * off-center from it.
	 */
	private DHCPAddressRangeDialog getRangeDialog() {
		DHCPAddressRangeDialog ipdialog;
		Container selfParent = this.getTopLevelAncestor();
		if (selfParent instanceof Dialog) {
			ipdialog = new DHCPAddressRangeDialog((Dialog) selfParent,
					addAddressRangeTitle, true);
		} else {
			ipdialog = new DHCPAddressRangeDialog((Frame) selfParent,
					addAddressRangeTitle, true);
		}
		ipdialog.setViewOnly(isViewOnly());
		ipdialog.setTitle(ipdialog.getTitle());
		ipdialog.snapToOffCenter(selfParent);
		return ipdialog;
	}

	/**
	 * Built the same way as getRangeDialog, for the reservation dialog.
	 */
	private DHCPReserveIPDialog getReserveIPDialog() {
		DHCPReserveIPDialog ipdialog;
		Container selfParent = this.getTopLevelAncestor();
		if (selfParent instanceof Dialog) {
			ipdialog = new DHCPReserveIPDialog((Dialog) selfParent,
					reserveIPByMACAddress, true);
		} else {
			ipdialog = new DHCPReserveIPDialog((Frame) selfParent,
					reserveIPByMACAddress, true);
		}
		ipdialog.setViewOnly(isViewOnly());
		ipdialog.setTitle(ipdialog.getTitle());
		ipdialog.snapToOffCenter(selfParent);
		return ipdialog;
	}

	private IPDialog getIPDialog(boolean isDNSServer) {
		IPDialog ipdialog;
		Container selfParent = this.getTopLevelAncestor();

		// Defaults to the DNS title, label and prompt, and switches all three to WINS when
		// isDNSServer is false.
		String currentTitle = DNSServerText1;
		String currentLabel = DNSServerText2;
		String currentMessage = specifyDNSServerIP;

		if (!isDNSServer) {
			currentTitle = WINSServerText1;
			currentLabel = WINSServerText2;
			currentMessage = specifyWINSServerIP;
		}

		if (selfParent instanceof Dialog) {
			ipdialog = new IPDialog((Dialog) selfParent, currentTitle,
					currentLabel, currentMessage, true);
		} else {
			ipdialog = new IPDialog((Frame) selfParent, currentTitle,
					currentLabel, currentMessage, true);
		}
		ipdialog.setViewOnly(isViewOnly());
		ipdialog.setTitle(ipdialog.getTitle());
		ipdialog.snapToOffCenter(selfParent);
		return ipdialog;
	}

	/**
	 * Builds a new options dialog each time, bound to the loaded server object and the property
	 * manager. It is stored in the field so setExistingInterfaces can reach it. The last-known
	 * interfaces are pushed in before it is shown.
	 */
	private void configDHCPOptions() {
		Container selfParent = this.getTopLevelAncestor();

		if (selfParent instanceof Dialog) {
			dhcpOptionsDialog = new DHCPOptionsDialog((Dialog) selfParent,
					serverObj, true, pm);
		} else {
			dhcpOptionsDialog = new DHCPOptionsDialog((Frame) selfParent,
					serverObj, true, pm);
		}
		setExistingIntfToDhcpOptionsDialog(this.existingInterfaceObjs,
				this.existingBridges, this.existingVlans, this.existingLAObjs);
		dhcpOptionsDialog.setViewOnly(isViewOnly());
		dhcpOptionsDialog.snapToOffCenter(selfParent);
		dhcpOptionsDialog.setVisible(true);
	}

	/**
	 * Stores the interface lists for dialogs opened later. It also forwards them to an options
	 * dialog if one has already been opened.
	 */
	public void setExistingInterfaces(InterfaceObj[] interfaceObjs,
			BridgeIfObj[] existingBridges, VLANIfObj[] existingVlans,
			LAIfObj[] laObjs) {
		this.existingBridges = existingBridges;
		this.existingVlans = existingVlans;
		this.existingInterfaceObjs = interfaceObjs;
		this.existingLAObjs = laObjs;
		if (dhcpOptionsDialog != null) {
			setExistingIntfToDhcpOptionsDialog(interfaceObjs,
					existingBridges, existingVlans, laObjs);
		}
	}

	/**
	 * Requires dhcpOptionsDialog to exist. Within this class it is called only right after that
	 * dialog is created or after a null check.
	 */
	public void setExistingIntfToDhcpOptionsDialog(InterfaceObj[] interfaceObjs,
			BridgeIfObj[] existingBridges, VLANIfObj[] existingVlans,
			LAIfObj[] laObjs) {
		dhcpOptionsDialog.setExistingInterfaces(interfaceObjs,
				existingBridges, existingVlans, laObjs);
	}

	/**
	 * Resets every string to its English default, so a key missing from the resources keeps that
	 * default.
	 */
	private static void resourceDefaults() {
		nameReservedIP = "Reserved IP";
		nameReservationName = "Reservation Name";
		nameMACAddress = "MAC Address";
		nameStartingIP = "Starting IP";
		nameEndingIP = "Ending IP";
		addressPoolLabelText = "Address Pool:";
		removeAddressRangeTitle = "Remove address range";
		deleteAddressRangeMsg = "Do you want to delete the address range ({0} -> {1})?";
		removeReservedIPTitle = "Remove reserved IP address";
		deleteReservedIPMsg = "Do you want to delete the reserved IP address, {0} from the address pool?";
		addNewDNS = "Add a new DNS Server. Maximum allowed is 3.";
		addNewWINS = "Add a new WINS Server. Maximum allowed is 2.";
		domainLabelText = "Domain Name:";
		DNSServerLabelText = "DNS Servers: (If not defined, use the Network DNS Servers)";
		WINSServerLabelText = "WINS Servers: (If not defined, use the Network WINS Servers)";
		leaseTimeLabelText = "Leasing Time";
		addAddressRangeTitle = "Add Address Range";
		reserveIPByMACAddress = "Reserve IP by MAC Address";
		reservedAddressLabelText = "Reserved Addresses:";
		DNSServerText1 = "DNS server";

		WINSServerText1 = "WINS server";
		WINSServerText2 = "WINS Server:";
		specifyWINSServerIP = "Specify the WINS server's IP address";

		dnsWinsServerTitle = "Configure DNS/WINS servers";
		dhcpOptionsText = "DHCP Options...";

		DNSServerText2 = "DNS Server:";
		specifyDNSServerIP = "Specify the DNS server's IP address";
		mustDefineAddressPool = "The address pool can not be empty.";

	}

	/**
	 * Looks up each string under "DHCPServerConfigPane.ui." plus a key, in the resource set of
	 * DHCPAddressRangeDialog. A null result keeps the current value. The DNS/WINS title uses the
	 * key DnsWinsServersTitle. An exception stops the remaining lookups, leaving those strings at
	 * their defaults, and is printed and logged.
	 */
	private static void initLocalization() {
		try {
			String resValue = null;
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.nameReservedIP");
			if (resValue != null) {
				nameReservedIP = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.nameReservationName");
			if (resValue != null) {
				nameReservationName = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.nameMACAddress");
			if (resValue != null) {
				nameMACAddress = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.nameStartingIP");
			if (resValue != null) {
				nameStartingIP = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.nameEndingIP");
			if (resValue != null) {
				nameEndingIP = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.addressPoolLabelText");
			if (resValue != null) {
				addressPoolLabelText = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.removeAddressRangeTitle");
			if (resValue != null) {
				removeAddressRangeTitle = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.deleteAddressRangeMsg");
			if (resValue != null) {
				deleteAddressRangeMsg = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.removeReservedIPTitle");
			if (resValue != null) {
				removeReservedIPTitle = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.deleteReservedIPMsg");
			if (resValue != null) {
				deleteReservedIPMsg = resValue;
			}

			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.addNewDNS");
			if (resValue != null) {
				addNewDNS = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.addNewWINS");
			if (resValue != null) {
				addNewWINS = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.domainLabelText");
			if (resValue != null) {
				domainLabelText = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.DNSServerLabelText");
			if (resValue != null) {
				DNSServerLabelText = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.WINSServerLabelText");
			if (resValue != null) {
				WINSServerLabelText = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.leaseTimeLabelText");
			if (resValue != null) {
				leaseTimeLabelText = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.addAddressRangeTitle");
			if (resValue != null) {
				addAddressRangeTitle = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.reserveIPByMACAddress");
			if (resValue != null) {
				reserveIPByMACAddress = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.reservedAddressLabelText");
			if (resValue != null) {
				reservedAddressLabelText = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.DNSServerText1");
			if (resValue != null) {
				DNSServerText1 = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.DNSServerText2");
			if (resValue != null) {
				DNSServerText2 = resValue;
			}

			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.WINSServerText1");
			if (resValue != null) {
				WINSServerText1 = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.WINSServerText2");
			if (resValue != null) {
				WINSServerText2 = resValue;
			}

			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.specifyDNSServerIP");
			if (resValue != null) {
				specifyDNSServerIP = resValue;
			}

			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.specifyWINSServerIP");
			if (resValue != null) {
				specifyWINSServerIP = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.DnsWinsServersTitle");
			if (resValue != null) {
				dnsWinsServerTitle = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.dhcpOptionsText");
			if (resValue != null) {
				dhcpOptionsText = resValue;
			}
			resValue = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
					"DHCPServerConfigPane.ui.mustDefineAddressPool");
			if (resValue != null) {
				mustDefineAddressPool = resValue;
			}
		} catch (Throwable exc) {
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
		}
	}

}
