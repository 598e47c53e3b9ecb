/*
 * Shows the DHCP server's reserved addresses as a sortable three-column table of name, IP and MAC,
 * with add, edit and delete buttons. The constructor copies the server object's reservations into
 * table rows. Add and edit open a reservation dialog seeded with the current rows and the primary
 * IP, netmask, secondary list and address pool. On ok() every row is validated against those
 * settings, and only when all pass are the rows written back to the server object as a new list.
 * Labels and sizes start from static defaults, which a resource bundle can override when the class
 * loads.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.DHCPserverObj;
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
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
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

	static Logger logger = Logger.getLogger(WirelessDhcpResvAddrsPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Stays null until the static block loads the bundle; initLocalization reads its keys from it.
	 */
	static ResourceBundle res = null;

	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String reservationIpLbl;
	private static String reservationNameLbl;
	private static String macAddressLbl;
	private static String reserveIPByMACAddress;
	private static String removeReservedIPTitle;
	private static String reservedAddressLabelText;


	private static String deleteReservedIPMsg;

	private IPropertyManager propManager;
	private DHCPserverObj dhcpServerObj;

	private SecIPObj[] secondaryList = null;
	private String primaryIP = null;
	private String primaryNetmask = null;
	/**
	 * The constructor replaces this empty array with the caller's pool, which is passed on
	 * unchanged to the dialog and the validator.
	 */
	private DHCPserverObj.AddressPoolObj[] addrPool = new DHCPserverObj.AddressPoolObj[0];

	static {
		try {
			// Defaults are set first so that, if loading the bundle throws, every label and size
			// still has a value.
			resourceDefaults(); // Set defaults. If exception, at least we have those...
			res =  WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			// Errors are only logged here, so the class still loads with whatever values were set
			// before the failure.
			logger.error(t.getMessage(),t);
		}
	}


	/**
	 * Static initializers run in textual order, so the static block has already filled these
	 * labels when this array is built.
	 */
	final static String RESERVED_TABLE_NAMES[] = {
		reservationNameLbl,
		reservationIpLbl,
		macAddressLbl
	};


	/**
	 * These are model column indices; code that reads the JTable converts them with
	 * convertColumnIndexToView, because columns may be shown in a different order.
	 */
	public final static int NAME_COL = 0;
	public final static int IP_COL = 1;
	public final static int MAC_COL = 2;

	private TableWithActionsPanel reservedPool;
	private SortableTableModel reservedTableModel;
	private JTable reservedTable;
	private JScrollPane reservedScrollPane;
	private JPanel reservedActionPanel;

	private boolean viewOnlyMode = false;

	// ctor
	public WirelessDhcpResvAddrsPane(IPropertyManager propManager,
		String primaryIP, String primaryNetmask,
		DHCPserverObj dhcpServerObj, DHCPserverObj.AddressPoolObj[] addrPool) {

		// uiComponents must run before populateValues, which uses reservedTable and reservedPool.
		// Any failure is logged and leaves the pane partly built.
		try {
			this.propManager = propManager;
			this.primaryIP = primaryIP;
			// A null primary IP or netmask becomes an empty string, so the dialog and validator
			// always get a non-null value.
			if (this.primaryIP==null)
				this.primaryIP = "";
			this.primaryNetmask = primaryNetmask;
			if (this.primaryNetmask==null)
				this.primaryNetmask = "";
			this.dhcpServerObj = dhcpServerObj;
			this.addrPool = addrPool;

			initData();
			uiComponents();
			initialize();
			populateValues();
			initializeState();
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

	private void initData() {

	}

  private void uiComponents()
    throws Exception
  {
		// Each action row holds a button and its command string; the last two slots are left null.
		Object actions[][] = new Object[3][4];
			actions[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
			actions[0][1] = TableWithActionsPanel.ADD_CMD;
			actions[0][2] = null;
			actions[0][3] = null;
			actions[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
			actions[1][1] = TableWithActionsPanel.EDIT_CMD;
			actions[1][2] = null;
			actions[1][3] = null;
			actions[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
			actions[2][1] = TableWithActionsPanel.DEL_CMD;
			actions[2][2] = null;
			actions[2][3] = null;
	
		// Default cell values for a new row, in model column order: name, IP, then MAC.
		Object defArgs[] = {
			"",
			"",
			IPComboBox.EMPTY_IP_HOLDER
		};
	
		// No cell is editable in place, so rows change only through the add and edit dialogs.
		boolean canEdit[] = {
			false,
			false,
			false
		};
	
		int prefColumnsWith[] = {
			120,
			80,
			100
		};
	
	
		reservedTableModel = new SortableTableModel(RESERVED_TABLE_NAMES,0);
		reservedPool = new TableWithActionsPanel(
																reservedTableModel,
																defArgs,
																RESERVED_TABLE_NAMES,
																canEdit,
																prefColumnsWith,
																(String[])null,
																null,
																actions,
																0,
																-1,
																-1,
																false) {
	
			// Returns a new row in model column order when the dialog ends with return code 0, and
			// null otherwise.
			protected Object[] getAddedItem () {
				
				DHCPReserveIPDialog dialog = getReserveIPDialog();
				dialog.setValues (
					reservedPool.getData(),
					primaryIP,
					primaryNetmask,
					secondaryList,
					addrPool,
					null,
					null,
					null
				);
	
				dialog.setVisible(true);
				if (0 == dialog.getReturnCode()) {

					Object itemValues[] = new Object [3];

					itemValues[NAME_COL] = dialog.getReservationName();
					itemValues[IP_COL] = dialog.getIPAddress();
					itemValues[MAC_COL] = dialog.getMacAddress();

					return itemValues;
				}
				else
					return null;
			}
	
			protected Object[] getModifiedItem (Object[] modifiedItems) {
				// getSelectedRow gives -1 when nothing is selected, and then no edit takes place.
				int selectedRow = reservedTable.getSelectedRow();
				if ( selectedRow == -1 )
	
					return null;
	
				// The row and column are both view indices, matching what JTable.getValueAt
				// expects even after sorting or column moves.
				int nameCol = reservedTable.convertColumnIndexToView(NAME_COL);
				String reservationName = reservedTable.getValueAt( selectedRow, nameCol ).toString();
	
				int  macCol = reservedTable.convertColumnIndexToView(MAC_COL);
				String mac = reservedTable.getValueAt( selectedRow, macCol ).toString();
	
				int  ipCol = reservedTable.convertColumnIndexToView(IP_COL);
				String ip = reservedTable.getValueAt( selectedRow, ipCol ).toString();
	
	
				DHCPReserveIPDialog dialog = getReserveIPDialog();
				dialog.setValues (
					reservedPool.getData(),
					primaryIP,
					primaryNetmask,
					secondaryList,
					addrPool,
					reservationName,
					mac,
					ip
				);
	
				dialog.setVisible(true);
				if (0 == dialog.getReturnCode()) {

					Object itemValues[] = new Object [3];

					itemValues[NAME_COL] = dialog.getReservationName();
					itemValues[IP_COL] = dialog.getIPAddress();
					itemValues[MAC_COL] = dialog.getMacAddress();

					return itemValues;
				}
				else
					return null;
			}
	
			// Allows removal only when the user answers Yes. A row of -1, a No answer or a closed
			// dialog all give false.
			protected boolean rowCanBeRemoved(int row) {
				if ( row == -1 )
					return false;
	
  			int ipCol = reservedTable.convertColumnIndexToView(IP_COL);
				String ipAddress = reservedTable.getValueAt( row, ipCol ).toString();
				Object replacements[] = {
					ipAddress
				};

				int dialogValue = JOptionPane.showConfirmDialog(
					getTopLevelAncestor(),
					MessageFormat.format(deleteReservedIPMsg, replacements),
					removeReservedIPTitle,
					JOptionPane.YES_NO_OPTION
				);
	
				return (dialogValue == JOptionPane.YES_OPTION);
			}
		};
			
		reservedTable = reservedPool.getTable();
		// Single selection means edit and delete always act on one row.
		reservedTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		JTableHeader header = reservedTable.getTableHeader();
		SortableTableCellRenderer renderer = new SortableTableCellRenderer ();
		header.setDefaultRenderer (renderer);
		header.addMouseListener(new SortableTableHeaderListener (header, renderer));
		
		
		reservedScrollPane = reservedPool.getTableScrollerPane();
    reservedScrollPane.setPreferredSize(new Dimension(350, 30));
    reservedScrollPane.setMinimumSize(new Dimension(100, 25));
    reservedActionPanel = reservedPool.getActionPanel();

		// A 5-pixel horizontal gap separates the table from the action buttons on its right.
		setLayout (new BorderLayout(5,0));

    add(reservedScrollPane, BorderLayout.CENTER);
    add(reservedActionPanel, BorderLayout.EAST);
	}


	private void initialize() {
	}

	private void initializeState() {

		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void populateValues() {

		// The selection and old rows are cleared first, so reloading never mixes stale rows with
		// fresh ones.
		reservedTable.clearSelection();
		reservedPool.setData(null);

		// Each element is cast to AddressReserveObj; any other type throws, and the constructor's
		// catch handles it.
		ArrayList lst = this.dhcpServerObj.getReservedAddresses();

		// The array is sized to the list, so an empty list gives a table with zero rows.
		Object rowsData[][] = new Object[lst.size()][3];

		int i = 0;
		for (Iterator itr = lst.iterator(); itr.hasNext();) {

			DHCPserverObj.AddressReserveObj reservObj  =  (DHCPserverObj.AddressReserveObj) itr.next();

			rowsData[i][NAME_COL] = reservObj.getReservationName();
			rowsData [i][MAC_COL] = reservObj.getMacAddress();
			rowsData [i][IP_COL] = reservObj.getIPAddress();

			i++;
		}

		reservedPool.setData (rowsData);

	}

	private void syncValues() {
		
		// Rebuilds the whole reservation list from the table and replaces the server object's
		// list. A null cell would throw on toString, and ok() would catch that.
		Object data [][] = reservedPool.getData();
		ArrayList lst = new ArrayList();
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				DHCPserverObj.AddressReserveObj obj = new DHCPserverObj.AddressReserveObj();
				obj.setReservationName( data[i][NAME_COL].toString() );
				obj.setMacAddress(  data[i][MAC_COL].toString() );
				obj.setIPAddress( data [i][IP_COL].toString() );
				lst.add (obj);
			}
		}
		
		dhcpServerObj.setReservedAddresses(lst);
	}


	private void guiComponentsState() {
		/* nothing to do for now */
	}

	/**
	 * Checks the rows in order. A null message from validateReservedAddress means the row passes;
	 * the first non-null message is shown in an error dialog, and false is returned.
	 */
	private boolean validateValues() {
		Object data [][] = reservedPool.getData();
		ArrayList lst = new ArrayList();
		String errMsg = "";
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				DHCPserverObj.AddressReserveObj obj = new DHCPserverObj.AddressReserveObj();
				obj.setReservationName( data[i][NAME_COL].toString() );
				obj.setMacAddress(  data[i][MAC_COL].toString() );
				obj.setIPAddress( data [i][IP_COL].toString() );
				errMsg = obj.validateReservedAddress(
					lst,
					primaryIP,
					primaryNetmask,
					secondaryList,
					addrPool
				);
				if (errMsg != null) {
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

			}
		}
		return true;
	}

	/**
	* Overriden as required by the AbstractPropPane definition
	*/
	public int ok() {
		try {
			// validate information here
			if (validateValues() == false) {

				// if false, do not close the properties dialog. User attention
				// required
				return 1;
			}

			// Syncing happens only after validation succeeds, so rejected input leaves
			// dhcpServerObj unchanged.
			syncValues();
			// if true, close the properties dialog. User has pressed OK
			return 0;
		}

		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
			return 1;
		}
	}


	/**
	 * Builds a new dialog on every call, owned by the top-level Dialog when there is one and
	 * otherwise by the ancestor cast to Frame. A null ancestor takes the Frame branch, and the
	 * cast of null succeeds. The pane's view-only flag is passed on.
	 */
	private DHCPReserveIPDialog getReserveIPDialog() {

		Container parent = getTopLevelAncestor();
		DHCPReserveIPDialog dialog = null;

		if (parent instanceof Dialog) {
			dialog = new DHCPReserveIPDialog ((Dialog)parent,reserveIPByMACAddress,true);
		} else {
			dialog = new DHCPReserveIPDialog ((Frame)parent,reserveIPByMACAddress,true);
		}

		dialog.setViewOnly(isViewOnly());

		dialog.setTitle(dialog.getTitle());
		dialog.snapToOffCenter(parent);

		return dialog;

	}

	/**
	 * Built-in English text and a 485 by 335 pane size, used when the bundle is missing or lacks a
	 * key.
	 */
	private static void resourceDefaults() {

		rootPaneWidth = 485;
		rootPaneHeight = 335;

		reservationIpLbl = "Reservation IP";
		reservationNameLbl = "Reservation Name";
		macAddressLbl = "MAC Address";
		reserveIPByMACAddress = "Reserve IP by MAC Address";
		removeReservedIPTitle = "Remove reserved IP address";
		deleteReservedIPMsg = "Do you want to delete the reserved IP address, {0} " +
											"from the address pool?";
	}

	/**
	 * Each key overrides its default only when the lookup returns non-null. An exception stops the
	 * remaining lookups but keeps the values already set.
	 */
	private static void initLocalization() {

		try {
			Integer i = LocalizeUtils.getResInt(res,"WirelessDhcpResvAddrsPane.ui.rootPane.width");
			if (i != null)
				rootPaneWidth = i.intValue();

			i = LocalizeUtils.getResInt(res,"WirelessDhcpResvAddrsPane.ui.rootPane.height");
			if (i != null)
				rootPaneHeight = i.intValue();

			String tmp = LocalizeUtils.getResStr(res,"WirelessDhcpResvAddrsPane.ui.reservationIpLbl");
			if (tmp != null)
				reservationIpLbl = tmp;

			tmp = LocalizeUtils.getResStr(res,"WirelessDhcpResvAddrsPane.ui.reservationNameLbl");
			if (tmp != null)
				reservationNameLbl = tmp;

			tmp = LocalizeUtils.getResStr(res,"WirelessDhcpResvAddrsPane.ui.macAddressLbl");
			if (tmp != null)
				macAddressLbl = tmp;

			tmp = LocalizeUtils.getResStr(res,"WirelessDhcpResvAddrsPane.ui.reserveIPByMACAddress");
			if (tmp != null)
				reserveIPByMACAddress = tmp;

			tmp = LocalizeUtils.getResStr(res,"WirelessDhcpResvAddrsPane.ui.removeReservedIPTitle");
			if (tmp != null)
				removeReservedIPTitle = tmp;

			tmp = LocalizeUtils.getResStr(res,"WirelessDhcpResvAddrsPane.msg.deleteReservedIPMsg");
			if (tmp != null)
				deleteReservedIPMsg = tmp;

		}

		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

}
