/*
 * Swing property pane that edits one DHCP server object: address-pool ranges, IP reservations by
 * MAC address, domain name, DNS and WINS server lists, lease time and, outside below-12.0 mode, a
 * default-gateway choice. setValues copies a DHCPserverObj into the tables, lists and fields. The
 * add, edit and delete buttons open modal dialogs, and their results land back in those widgets.
 * validateValues checks what is displayed; syncValues checks the pool and reservations again and
 * writes everything into a server object, and ok() runs syncValues on the object last loaded. The
 * network context (primaryIP, primaryNetmask, secondaryList) is shared state that setValues or
 * updateNetworks must set before validation and the range and reservation dialogs can judge
 * addresses. createContents must run before setValues, because setValues writes straight into the
 * widgets it builds.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPDialog;
import com.oblato.vpm.ui.util.IPTextField;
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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
 * Reports to its AbstractPropPane parent, through fireContentStatus, whether the address pool has
 * at least one row. That is the only content rule pushed out; every other check waits for
 * validateValues or syncValues.
 */
public class DHCPServerConfigPane extends AbstractPropPane{

    /**
     * Shared by the static initializers below to log a failure while loading the label texts.
     */
    static Logger logger = Logger.getLogger(DHCPServerConfigPane.class);

    //----------------------------------------------------------------
    // Localized Names
    private static String nameReservedIP;
    /**
     * Each of these texts gets an English default in resourceDefaults, and initLocalization
     * replaces it when the resource lookup returns non-null. Both run in the static block below,
     * before any instance or instance field initializer reads them.
     */
    private static String nameReservationName;
    private static String nameMACAddress;
    private static String nameStartingIP;
    private static String nameEndingIP;

    private static String addressPoolLabelText;
    private static String removeAddressRangeTitle;
    private static String deleteAddressRangeMsg;
    private static String removeReservedIPTitle;
    private static String deleteReservedIPMsg;
    private static String addNewDNS;
    private static String domainLabelText;
    private static String DNSServerLabelText;
    private static String leaseTimeLabelText;
    private static String addAddressRangeTitle;
    private static String reserveIPByMACAddress;
    private static String reservedAddressLabelText;
    private static String DNSServerText1;
    private static String DNSServerText2;
    private static String specifyDNSServerIP;
    private static String mustDefineAddressPool;
    private static String WINSServerLabelText;
    private static String addNewWINS;
    private static String WINSServerText1;
    private static String WINSServerText2;
    private static String specifyWINSServerIP;
    private static String dnsWinsServerTitle;
    private static String dhcpOptionsText;
    private static String useInterfaceIpText;
    private static String useSpecificIpText;
    private static String invalidGatewayAddressMsg;
    private static String defaultGatewayText;

    static {
	// resourceDefaults must run before initLocalization, so that a localized string overwrites the
	// default and a missing one leaves the default in place. Catching Throwable lets the class
	// finish loading even when the resource lookup fails.
	try {
		resourceDefaults();
		initLocalization();
	} catch(Throwable tx) {
		logger.error(tx.getMessage(), tx);
        }
    }

    /**
     * Filled in a second static block that comes after the localization block. Java runs static
     * initializers in source order, so the column names are already localized here; moving this
     * block above the other one would leave these entries null.
     */
    static final String[] RESERVED_TABLE_NAMES;
    static {
        RESERVED_TABLE_NAMES = new String[] { 
                                    DHCPServerConfigPane.nameReservationName, 
                                    DHCPServerConfigPane.nameReservedIP, 
                                    DHCPServerConfigPane.nameMACAddress, 
                                    };
    }
    /**
     * Model column indexes for the reserved table, in the order of RESERVED_TABLE_NAMES (name, IP,
     * MAC). Because getValueAt takes view indexes, the code passes these through
     * convertColumnIndexToView before reading cells.
     */
    public static final int NAME_COL = 0;
    public static final int IP_COL = 1;
    public static final int MAC_COL = 2;

    private PanelWithMinMaximizer poolLabel;
    /**
     * The address pool's data is an Object[][] with the start IP in column 0 and the end IP in
     * column 1. setValues, validateValues, syncValues and getAddressPool all read it in that
     * layout.
     */
    private TableWithActionsPanel addressPool;
    private JTable addressTable;
    private JScrollPane addrScrollPane;
    private JPanel addrActionPanel;

    private PanelWithMinMaximizer reservedLabel;
    private TableWithActionsPanel reservedPool;
    /**
     * Sortable model behind the reserved table. The header renderer and listener set up in
     * createContents sort it on a header click, so view rows can differ from model rows.
     */
    private SortableTableModel reservedTableModel;
    private JTable reservedTable;
    private JScrollPane reservedScrollPane;
    private JPanel reservedActionPanel;

    private PanelWithMinMaximizer dnsLabel;
    private JLabel domainLabel;
    private JTextField domainField;
    private ListWithActionPanel dnsPool;
    private JScrollPane dnsScrollPane;
    private JPanel dnsActionPanel;

    private PanelWithMinMaximizer winsLabel;
    private ListWithActionPanel winsPool;
    private JScrollPane winsScrollPane;
    private JPanel winsActionPanel;

    private DHCPOptionsDialog dhcpOptionsDialog;

    private JButton dnsWinsButton;
    /**
     * Chooses the layout in createContents. When true, the DNS and WINS lists and the domain field
     * are not placed on the pane and are edited only through dnsWinsButton. They still exist and
     * still carry the values that syncValues stores.
     */
    private final boolean hideDnsWinsServers;

    /**
     * Built in a field initializer, which reads dhcpOptionsText after the static blocks above have
     * set it.
     */
    private JButton dhcpOptionsButton = new JButton(dhcpOptionsText);
    /**
     * The DHCP options button and the gateway controls are placed only when this is false and
     * hideDnsWinsServers is true.
     */
    private boolean hideDHCPOptions = false;
    private JLabel leaseTimeLabel;
    private LeaseTimeComboBox leaseTime;

    /**
     * The object last passed to setValues. ok() writes the edited values back into it, and
     * configDHCPOptions hands it to the options dialog.
     */
    private DHCPserverObj serverObj;
    /**
     * Network context for the interface that serves DHCP. All three start null and change only
     * through setValues or updateNetworks. The reservation checks and the range and reserve
     * dialogs read them from these fields.
     */
    private SecIPObj [] secondaryList = null;
    private String primaryIP = null;
    private String primaryNetmask = null;
    private IPropertyManager pm;
    /**
     * Interface lists kept only so they can be forwarded to the DHCP options dialog, either when
     * it opens or, once it exists, whenever they change.
     */
    private BridgeIfObj[] existingBridges;
    private VLANIfObj[] existingVlans;
    private InterfaceObj[] existingInterfaceObjs;
    private LAIfObj[] existingLAObjs;
    /**
     * When false, the gateway controls are built (if their branch in createContents is reached),
     * loaded, validated and saved. The constructor without a property manager never assigns it, so
     * Java's default of false applies there.
     */
    private boolean m_isBelow12_0Mode;
    /**
     * Gateway widgets are created here, not in createContents, so they exist even when they are
     * never placed. setValues, validateValues, syncValues and setEnabled touch them in 12.0+ mode
     * either way.
     */
    private JRadioButton useInterfaceIpRadioButton = new JRadioButton();
    private JRadioButton useSpecifyIpRadioButton = new JRadioButton();
    private IPTextField specificIPEntry = new IPTextField();
    private JLabel defaultGatewayLabel = new JLabel();
    
    /**
     * This constructor always uses the separate DNS/WINS dialog layout. It needs a property
     * manager both for the version check and for the DHCP options dialog.
     */
    public DHCPServerConfigPane(DHCPserverObj obj, boolean hideDHCPOptions, IPropertyManager pMgr) {
        hideDnsWinsServers = true;
        this.hideDHCPOptions = hideDHCPOptions;
        
        Assert.isTrue(pMgr != null);
        pm = pMgr;
        // Must be set before createContents, which decides from this flag whether to build the
        // gateway panel.
        m_isBelow12_0Mode = ConfigUtils.isBelowVersion120(pm);

        createContents();

        // The network context is null here. Validation and the dialogs judge addresses against it
        // only after updateNetworks or setValues has supplied it.
        setValues(obj, null, null, null); 
    }
    
    /**
     * @param obj       If null, no values are loaded.
     * @param hideDnsWinsServers If true, DNS/WINS servers are edited through a separate dialog button.
     */
    public DHCPServerConfigPane(DHCPserverObj obj, boolean hideDnsWinsServers,
						boolean hideDHCPOptions) {

	// pm is not set by this constructor and the version flag keeps its default. Only the layout
	// flags come from the caller.
	this.hideDnsWinsServers = hideDnsWinsServers;
	this.hideDHCPOptions = hideDHCPOptions;

        createContents();

        setValues(obj, null, null, null);
    }

    /**
     * Switches only the four editors between editable and view-only. The domain field, lease time
     * and gateway controls keep their current state.
     */
    public void setGUIEnabled(boolean enable) {
        addressPool.setViewOnly(!enable);
        reservedPool.setViewOnly(!enable);
        dnsPool.setViewOnly(!enable);
        winsPool.setViewOnly(!enable);
    }

    /**
     * Replaces the network context without reloading any table. It then re-reports content status,
     * so later validation and dialogs judge addresses against the new subnet.
     */
    public void updateNetworks(String ipAddr, String netmask, SecIPObj[] secondaries) {
        this.primaryIP = ipAddr;
        this.primaryNetmask = netmask;
        this.secondaryList = secondaries;
        fireContentStatus(getContentState());
    }

    /**
     *
     * @param server     If null, no values are loaded.
     */
    public void setValues(DHCPserverObj server, String ipAddr, String netmask, SecIPObj[] secondaries) {

        // The network context is stored before the null check. A null server therefore still
        // updates it, but leaves the widgets showing whatever they held before.
        serverObj = server;
        primaryIP = ipAddr;
        primaryNetmask = netmask;
        secondaryList = secondaries;

        if (null == serverObj) {
            return;
        }

        //addressPool
        addressTable.clearSelection();
        // The selection is cleared and the table emptied before refilling. A server with no pool
        // list therefore shows an empty table, not the previous server's ranges. Example: two
        // ranges give a 2x2 array, one range per row, start then end.
        addressPool.setData(null);
        ArrayList list = serverObj.getAddressPoolList();
        if (null != list) {
            Object [][] addrData = new Object[list.size()][2];
            int row = 0;
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                DHCPserverObj.AddressPoolObj addrObj = (DHCPserverObj.AddressPoolObj) iter.next();
                addrData[row][0] = addrObj.getStartIP();
                addrData[row][1] = addrObj.getEndIP();
                row++;
            }
            addressPool.setData(addrData);
        }

        //reservedAddresses
        reservedTable.clearSelection();
        reservedPool.setData(null);
        ArrayList reservedList = serverObj.getReservedAddresses();
        Object [][] reservedData = new Object[reservedList.size()][3];
        int row = 0;
        for (Iterator iter = reservedList.iterator(); iter.hasNext();) {
            DHCPserverObj.AddressReserveObj reserveObj = (DHCPserverObj.AddressReserveObj) iter.next();
            // Cells are written by column constant, so each row keeps model order (name, IP, MAC)
            // even though the getters are called in a different order.
            reservedData[row][NAME_COL] = reserveObj.getReservationName();
            reservedData[row][MAC_COL] = reserveObj.getMacAddress();
            reservedData[row][IP_COL] = reserveObj.getIPAddress();
            row++;
        }
        reservedPool.setData(reservedData);

        //dns servers
        String domainName = serverObj.getDomainName();
        // The domain field is filled even in the dialog layout, where it is not visible, because
        // syncValues and the DNS/WINS dialog read it from here.
        domainField.setText(domainName);
        String[] dnsServers = serverObj.getDNSServers();
        dnsPool.setData(dnsServers);

        //wins servers
        String[] winsServers = serverObj.getWINSServers();
        winsPool.setData(winsServers);

        // Set lease time value
        leaseTime.setSelectedItem(LeaseTimeComboBox.convertLeaseTime(serverObj.getLeaseTime()));

        // Fired after the pool table is refilled, so the parent sees true exactly when the loaded
        // server has at least one range.
        fireContentStatus(getContentState());
        
        // Set gateway (the default gateway is set to the interface IP) if GUI is 12.0+
        if (false == m_isBelow12_0Mode) {
            // A null gateway selects "Use Interface IP", so no earlier "Specify" choice carries
            // over to the next server. setSelected fires no action listeners, so the
            // entry's enabled state is not updated here; setEnabled(true) does that.
            String gatewayStr = serverObj.getGatewayIp();
            // When the gateway is null, only the radio selection changes. The entry keeps whatever
            // text it held before.
            if (null != gatewayStr) {
                specificIPEntry.setText(gatewayStr);
                useSpecifyIpRadioButton.setSelected(true);
            } else {
                useInterfaceIpRadioButton.setSelected(true);
            }
        }

    }

    /**
     * Validates the currently displayed values.
     *
     * @return null when no errors, else error string
     */
    public String validateValues(DHCPserverObj server, String ipAddr, String netmask, SecIPObj[] secondaries) {

	// Checks run in this order and stop at the first failure: domain, address pool, reservations,
	// lease time, gateway. The pool is judged against the ipAddr, netmask and secondaries
	// parameters, while reservations use the fields set by setValues or updateNetworks. The server
	// argument is read only for its netmask in the gateway check.
	String errorReason;

        String domainText = domainField.getText().trim();
        // An empty or all-blank domain is accepted. Only a non-empty one goes through the
        // domain-name check.
        if (domainText.length() > 0) {
            errorReason = IpHelper.isValidDomainName(domainText);
            if (null != errorReason) {
                return errorReason;
            }
        }

        //verify address pool
        ArrayList list = new ArrayList();
        Object[][] data = addressPool.getData();
        if (null != data) {
            // Each row is checked against only the rows already accepted. Example: with rows A, B
            // and C, A is checked against none, B against A, and C against A and B. A conflict is
            // therefore reported on the later row.
            for (int row = 0; row < data.length; row++) {

                DHCPserverObj.AddressPoolObj addrObj = new DHCPserverObj.AddressPoolObj();
                String tmp;

                // Cells are read with toString, so a row holding a placeholder default is checked
                // in its text form, like any other value.
                tmp = data[row][0].toString();
                addrObj.setStartIP(tmp);

                tmp = data[row][1].toString();
                addrObj.setEndIP(tmp);

                DHCPserverObj.AddressPoolObj[] addrArray = new DHCPserverObj.AddressPoolObj[list.size()];
                addrArray = (DHCPserverObj.AddressPoolObj[]) list.toArray(addrArray);
                errorReason = addrObj.validateAddressPool(ipAddr, netmask, secondaries, addrArray);

		if (null != errorReason) {
		    return errorReason;
		} else {
                    list.add(addrObj);
		}

            }
        }
        // Covers both a null data array and a table with no rows. An empty pool is an error here,
        // but not in syncValues.
        if (0 == list.size()) {
            return mustDefineAddressPool;
        }

        //verify reserved addresses
        DHCPserverObj.AddressPoolObj[] addrPoolObjs = new DHCPserverObj.AddressPoolObj[list.size()];
        addrPoolObjs = (DHCPserverObj.AddressPoolObj[]) list.toArray(addrPoolObjs);

        data = reservedPool.getData();
        // The list is reused to collect accepted reservations, so each one is checked against the
        // earlier ones, just as the ranges were above.
        list = new ArrayList();
        if (null != data) {
            for (int row = 0; row < data.length; row++) {

                DHCPserverObj.AddressReserveObj reservedObj = new DHCPserverObj.AddressReserveObj();
                String tmp;

                tmp = data[row][NAME_COL].toString();
                reservedObj.setReservationName(tmp);

                tmp = data[row][MAC_COL].toString();
                reservedObj.setMacAddress(tmp);

                tmp = data[row][IP_COL].toString();
                reservedObj.setIPAddress(tmp);

                errorReason = reservedObj.validateReservedAddress(list, primaryIP, primaryNetmask, secondaryList, addrPoolObjs);
                if (null != errorReason) {
                    return errorReason;
                } else {
                    list.add(reservedObj);
                }
            }
        }

        // Focus moves to the lease-time box so the user lands on the field in error.
        errorReason = leaseTime.hasValidLeaseTime();
        if (null != errorReason) {
            leaseTime.requestFocusInWindow();     // Put focus there.
            return errorReason;
        }
        
        // Check the DHCP default gateway if GUI is 12.0+
        if (false == m_isBelow12_0Mode) {
            // The gateway is checked only when "Specify" is selected. The typed IP is combined
            // with the server's netmask into slash notation. Any error from the check is replaced
            // by one generic gateway message.
            if (useSpecifyIpRadioButton.isSelected()) {
                // Check that the gateway is a usable host address in the server's subnet
                errorReason = IpHelper.isUsableHostIP(IpHelper.toSlashIP(specificIPEntry.getIpStr(), server.getNetmask()), false, false, m_isBelow12_0Mode, true, true);

                if (null != errorReason) {
                    errorReason = invalidGatewayAddressMsg;
                }
            }
        }

        // Here errorReason is either null or the gateway message, since every earlier failure has
        // already returned.
        return errorReason;
    }

    /**
     * Validates the currently displayed values and stores them in the server object.
     *
     * @param server may never be null
     * @return null when no errors, else error string
     */
    public String syncValues(DHCPserverObj server, String ipAddr, String netmask, SecIPObj[] secondaries) {

	// Runs the same pool and reservation checks as validateValues, but does not reject an empty
	// pool and does not check lease time or the gateway; those checks exist only in
	// validateValues. Writes happen step by step. By the time a bad domain is reported, the pool,
	// reservations and lease time are already stored in server.
	String errorReason = null;
        ArrayList list = new ArrayList();

        Object[][] data = addressPool.getData();
        if (null != data) {
            for (int row = 0; row < data.length; row++) {
                DHCPserverObj.AddressPoolObj addrObj = new DHCPserverObj.AddressPoolObj();
                String tmp;

                tmp = data[row][0].toString();
                addrObj.setStartIP(tmp);

                tmp = data[row][1].toString();
                addrObj.setEndIP(tmp);

                DHCPserverObj.AddressPoolObj[] addrArray =
                    new DHCPserverObj.AddressPoolObj[list.size()];

                addrArray = (DHCPserverObj.AddressPoolObj[]) list.toArray(addrArray);
                errorReason = addrObj.validateAddressPool(ipAddr, netmask, secondaries, addrArray);

		if (null != errorReason) {
		    return errorReason;
		} else {
                    list.add(addrObj);
		}

            }
        }

        // The accepted ranges become the pool that each reservation below is checked against.
        DHCPserverObj.AddressPoolObj[] addressPoolArray = new DHCPserverObj.AddressPoolObj[list.size()];
        addressPoolArray = (DHCPserverObj.AddressPoolObj[]) list.toArray(addressPoolArray);

        data = reservedPool.getData();
        ArrayList reservedList = new ArrayList();
        if (null != data) {
            for (int row = 0; row < data.length; row++) {

                DHCPserverObj.AddressReserveObj reservedObj =
                    new DHCPserverObj.AddressReserveObj();
                String tmp;

                tmp = data[row][NAME_COL].toString();
                reservedObj.setReservationName(tmp);

                tmp = data[row][MAC_COL].toString();
                reservedObj.setMacAddress(tmp);

                tmp = data[row][IP_COL].toString();
                reservedObj.setIPAddress(tmp);

                // Reservations are checked against the fields set by setValues or updateNetworks,
                // not against the ipAddr, netmask and secondaries parameters used for the pool.
                errorReason = reservedObj.validateReservedAddress(reservedList, primaryIP, primaryNetmask, secondaryList, addressPoolArray);
                if (null != errorReason) {
                    return errorReason;
                } else {
                    reservedList.add(reservedObj);
                }

            }
        }

        // Stored only after every pool row and every reservation has passed, so a failure up to
        // this point leaves server unchanged.
        server.setAddressPoolList(list);
        server.setReservedAddresses(reservedList);

        server.setLeaseTime(leaseTime.getLeaseTime());

        String domainText = domainField.getText().trim();

        // an empty domain name is allowed; anything else must be valid
        if (domainText.length() > 0) {
            errorReason = IpHelper.isValidDomainName(domainText);
            if (null != errorReason) {
                return errorReason;
            }
        }
        
        // The trimmed text is stored, so a blank field saves an empty domain.
        server.setDomainName(domainText);
        server.setDNSServers(dnsPool.getData());
        server.setWINSServers(winsPool.getData());
        
        // Save gateway (or lack thereof)
        if (false == m_isBelow12_0Mode) {
            // "Use Interface IP" is stored as a null gateway. That is the same null that setValues
            // turns back into that radio choice.
            if (useSpecifyIpRadioButton.isSelected()) {
                server.setGatewayIp(specificIPEntry.getIpStr());
            } else {
                server.setGatewayIp(null);
            }
        }
        return null;
    }

    /**
     * True only when the pool table has at least one row. It is the status sent to the parent from
     * the table listener, setValues and updateNetworks.
     */
    public boolean getContentState() {
        boolean result = false;

        //verify address pool
        Object [][]data = addressPool.getData();
        if (null != data && 0 < data.length) {
            result = true;
        }

        return result;
    }

    /**
     * Returns 1 when syncValues stored the values into the object from setValues, and 0 when it
     * returned an error message. The message itself is not passed on.
     */
    public int ok() {
        int persistResult = 1;
        String errorReason = syncValues(serverObj, primaryIP, primaryNetmask, secondaryList);
        if (errorReason != null) {
            persistResult = 0;
        }

        return persistResult;
    }

    /**
     * Turns every widget on or off together, clears the selection in both tables and repaints
     * their headers. The gateway controls are touched only in 12.0+ mode.
     */
    public void setEnabled(boolean enable) {
        poolLabel.setEnabled(enable);
        addressPool.setEnabled(enable);
        addressTable.clearSelection();
        addressTable.getTableHeader().repaint();

        reservedLabel.setEnabled(enable);
        reservedPool.setEnabled(enable);
        reservedTable.clearSelection();
        reservedTable.getTableHeader().repaint();

        dnsLabel.setEnabled(enable);
        domainLabel.setEnabled(enable);
        domainField.setEnabled(enable);
        dnsPool.setEnabled(enable);

        winsPool.setEnabled(enable);

        dnsWinsButton.setEnabled(enable);
	dhcpOptionsButton.setEnabled(enable);

        leaseTimeLabel.setEnabled(enable);
        leaseTime.setEnabled(enable);
        
        if (false == m_isBelow12_0Mode) {
            useSpecifyIpRadioButton.setEnabled(enable);
            useInterfaceIpRadioButton.setEnabled(enable);
            defaultGatewayLabel.setEnabled(enable);
            if (enable) {
                // When enabling, the entry is enabled only if "Specify" is selected, matching what
                // the radio-button listeners do on a click.
                specificIPEntry.setEnabled(useSpecifyIpRadioButton.isSelected() & enable);
            } else {
                specificIPEntry.setEnabled(false);
            }
        }
    }


    /**
     * Builds the four editors, the DNS/WINS button and the lease-time box first, then lays them
     * out. The layout follows hideDnsWinsServers, and the gateway row depends on hideDHCPOptions
     * and the version flag.
     */
    private void createContents () {
        //----------Address Pool
        Object [][] buttons = new Object[3] [4];
        buttons[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
        buttons[0][1] = TableWithActionsPanel.ADD_CMD;
        buttons[0][2] = null;
        buttons[0][3] = null;

        buttons[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
        buttons[1][1] = TableWithActionsPanel.EDIT_CMD;
        buttons[1][2] = null;
        buttons[1][3] = null;

        buttons[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
        buttons[2][1] = TableWithActionsPanel.DEL_CMD;
        buttons[2][2] = null;
        buttons[2][3] = null;

        Object[] addrDefaults = new Object[] {IPComboBox.EMPTY_IP_HOLDER, IPComboBox.EMPTY_IP_HOLDER};
        String[] columnNames = new String[] { DHCPServerConfigPane.nameStartingIP, DHCPServerConfigPane.nameEndingIP };
        // No cell can be edited in place, so every change goes through the range dialog opened by
        // the overrides below.
        boolean[] columnEditable = new boolean[]{false, false};
        int[] columnSize = new int[]{100, 100};

        addressPool = new TableWithActionsPanel((Object[][])null, addrDefaults, columnNames, columnEditable, columnSize, null, null, buttons, 0, 6, 0, false) {
                // Opens the range dialog with the whole current pool (getAddressPool(-1)) and
                // empty start and end values. It returns a {start, end} row only when the dialog's
                // return code is 0; any other code gives null.
                protected Object[] getAddedItem() {
                DHCPAddressRangeDialog dialog = getRangeDialog();
                dialog.setValues(primaryIP, primaryNetmask, secondaryList, getAddressPool(-1),
				 "", "");	// valid when editing, must init to non-null.
                dialog.setVisible(true);

                if (0 == dialog.getReturnCode()) {
                return new Object[] {dialog.getStartingAddress(), dialog.getEndingAddress()};
                } else {
                return null;
                }
                }
                // The obj argument is ignored. The row comes from the current selection, and the
                // cells are read through convertColumnIndexToView because getValueAt takes view
                // column indexes.
                protected Object[] getModifiedItem(Object[] obj) {
                    JTable myTable = addressPool.getTable();
                    int row = myTable.getSelectedRow();
                    if (-1 == row) return null;
                    String start = myTable.getValueAt(row,
                                            myTable.convertColumnIndexToView(0)).toString();
                    String end = myTable.getValueAt(row,
                                            myTable.convertColumnIndexToView(1)).toString();
                    // A new dialog is built for each edit, with the same owner, view-only and
                    // placement handling as an add.
                    DHCPAddressRangeDialog dialog = getRangeDialog();
                    // getAddressPool(row) keeps the address pool which does not have this row.
                    dialog.setValues(primaryIP, primaryNetmask, secondaryList, getAddressPool(row), start, end);
                    dialog.setVisible(true);

                    if (0 == dialog.getReturnCode()) {
                    return new Object[] {dialog.getStartingAddress(), dialog.getEndingAddress()};
                    } else {
                    return null;
                    }
                }
                protected boolean rowCanBeRemoved(int row) {
                    if (row == -1) {
                        return false;
                    }
                    JTable myTable = addressPool.getTable();
                    String start = myTable.getValueAt(row,
                                                      myTable.convertColumnIndexToView(0)).toString();
                    String end = myTable.getValueAt(row,
                                                    myTable.convertColumnIndexToView(1)).toString();
                    Object[] parms = {start, end};
                    return (JOptionPane.showConfirmDialog(getTopLevelAncestor(),
                                MessageFormat.format(deleteAddressRangeMsg, parms),
                                removeAddressRangeTitle, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
                }
            };
        // Heading row placed above the pool table.
        poolLabel = new PanelWithMinMaximizer(new JLabel(addressPoolLabelText), false);

        addressTable = addressPool.getTable();
        addressTable.getTableHeader().setReorderingAllowed(false);
        // Fires on every change to the pool model (add, edit, delete, setData), so the parent's
        // content status follows the row count.
        addressTable.getModel().addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent evt) {
                    fireContentStatus(getContentState());
                }
            }
        );

        addrScrollPane = addressPool.getTableScrollerPane();
        // Size hints for the pool table's scroll pane inside the GridBag layout.
        addrScrollPane.setPreferredSize(new Dimension(300, 130));
        addrScrollPane.setMinimumSize(new Dimension(100, 20));

        addrActionPanel = addressPool.getActionPanel();

        //----------reserved address panel
        buttons = new Object[3] [4];
        buttons[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
        buttons[0][1] = TableWithActionsPanel.ADD_CMD;
        buttons[0][2] = null;
        buttons[0][3] = null;

        buttons[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
        buttons[1][1] = TableWithActionsPanel.EDIT_CMD;
        buttons[1][2] = null;
        buttons[1][3] = null;

        buttons[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
        buttons[2][1] = TableWithActionsPanel.DEL_CMD;
        buttons[2][2] = null;
        buttons[2][3] = null;


        // Passed to the panel as the defaults for the three reserved columns.
        Object[] reservedDefaults = new Object[] {"", "", IPComboBox.EMPTY_IP_HOLDER};
        columnEditable = new boolean[]{false, false, false};
        columnSize = new int[]{120, 80, 100};
        // Starts with zero rows; setValues fills it through reservedPool.setData.
        reservedTableModel = new SortableTableModel(RESERVED_TABLE_NAMES, 0);
        reservedPool = new TableWithActionsPanel(reservedTableModel,
                                                 reservedDefaults, RESERVED_TABLE_NAMES, columnEditable, columnSize, null, null,
                                                 buttons, 0, -1, -1, false) {

                // Passes the current reservation rows together with the network context and the
                // whole pool. The name, MAC and IP arguments are null for a new entry. The row
                // returned is in model order (name, IP, MAC), while the dialog's setValues takes
                // name, MAC, IP.
                protected Object[] getAddedItem() {
                DHCPReserveIPDialog dialog = getReserveIPDialog();
                     // getAddressPool(-1) syncs with the GUI
                dialog.setValues(((Object[][])reservedPool.getData()), primaryIP, primaryNetmask, secondaryList, getAddressPool(-1), null, null, null);
                dialog.setVisible(true);

                if (0 == dialog.getReturnCode()) {
                return new Object[] {
                    dialog.getReservationName(),
                    dialog.getIPAddress(),
                    dialog.getMacAddress(),
                };
                } else {
                return null;
                }
                }

                protected Object[] getModifiedItem(Object[] obj) {
                    // getSelectedRow and getValueAt both work on view rows, so the row read is the
                    // one shown as selected even after a sort.
                    int row = reservedTable.getSelectedRow();
                    if (-1 == row) return null;

                    //A reserved item contains the following fields:
                    // Reservation Name, MAC address, IP address
                    String name = reservedTable.getValueAt(row,
                                                           reservedTable.convertColumnIndexToView(NAME_COL)).toString();
                    String mac = reservedTable.getValueAt(row,
                                                          reservedTable.convertColumnIndexToView(MAC_COL)).toString();
                    String ip = reservedTable.getValueAt(row,
                                                         reservedTable.convertColumnIndexToView(IP_COL)).toString();

                    DHCPReserveIPDialog dialog = getReserveIPDialog();
                    // getAddressPool(-1) syncs with the GUI
                    dialog.setValues(((Object[][])reservedPool.getData()), primaryIP, primaryNetmask, secondaryList, getAddressPool(-1), name, mac, ip);
                    dialog.setVisible(true);

                    if (0 == dialog.getReturnCode()) {
                    return new Object[] {
                    dialog.getReservationName(),
                    dialog.getIPAddress(),
                    dialog.getMacAddress(),
                    };
                    } else {
                    return null;
                    }
                }
                // The confirmation message names only the reserved IP, filled into the {0} of
                // deleteReservedIPMsg.
                protected boolean rowCanBeRemoved(int row) {
                    if (row == -1) {
                        return false;
                    }
                    int col = reservedTable.convertColumnIndexToView(IP_COL);
                    String ip = reservedTable.getValueAt(row, col).toString();
                    Object[] parms = {ip};
                    return (JOptionPane.showConfirmDialog(getTopLevelAncestor(),
                                MessageFormat.format(deleteReservedIPMsg, parms),
                                removeReservedIPTitle, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
                }
            };


        reservedTable = reservedPool.getTable();
        // Single selection means edit and delete always act on exactly one row.
        reservedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	JTableHeader header = reservedTable.getTableHeader();

	// Sortable header: renderer shows the sort state, listener sorts on click.
	SortableTableCellRenderer headerRenderer = new SortableTableCellRenderer();
	// The same renderer instance is handed to the listener, so a header click can update the sort
	// indicator that this renderer draws.
	header.setDefaultRenderer(headerRenderer);
        header.addMouseListener(new SortableTableHeaderListener(header, headerRenderer));

        reservedScrollPane = reservedPool.getTableScrollerPane();
        reservedScrollPane.setPreferredSize(new Dimension(350, 130));
        reservedScrollPane.setMinimumSize(new Dimension(100, 25));

        reservedActionPanel = reservedPool.getActionPanel();

        reservedLabel = new PanelWithMinMaximizer(new JLabel(reservedAddressLabelText), false);

        //----------dns pool
        buttons = new Object[3] [4];
        buttons[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
        buttons[0][1] = TableWithActionsPanel.ADD_CMD;
        buttons[0][2] = null;
        buttons[0][3] = addNewDNS;

        buttons[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
        buttons[1][1] = TableWithActionsPanel.EDIT_CMD;
        buttons[1][2] = null;
        buttons[1][3] = null;

        buttons[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
        buttons[2][1] = TableWithActionsPanel.DEL_CMD;
        buttons[2][2] = null;
        buttons[2][3] = null;

        dnsPool = new ListWithActionPanel(buttons, false) {
                // The DNS texts are chosen by getIPDialog(true). The current list goes to the
                // dialog together with null as the value being edited.
                protected Object getAddedItem() {
                IPDialog dialog = getIPDialog(true);
                dialog.setValues(null, dnsPool.getData());
                dialog.setVisible(true);
                if (0 == dialog.getReturnCode()) {
                return dialog.getIPAddress();
                } else {
                return null;
                }
                }

                protected Object getModifiedItem(Object obj) {
                    JList myList = dnsPool.getList();
                    Object[] curValues = dnsPool.getData();
                    // The list holds the strings set from getDNSServers or returned by the dialog,
                    // so the selected value is cast to String.
                    String item = (String)myList.getSelectedValue();
                    IPDialog dialog = getIPDialog(true);
                    dialog.setValues(item, curValues);
                    dialog.setVisible(true);

                    if (0 == dialog.getReturnCode()) {
                    return dialog.getIPAddress();
                    } else {
                    return null;
                    }
                }
            };
        // Caps the DNS list at three entries, the number named in the addNewDNS text. The WINS
        // list below is capped at two.
        dnsPool.setMaxSize(3);
        domainLabel = new JLabel(domainLabelText);
        // Created in both layouts. In the dialog layout it is never added to the pane, but it
        // still holds the domain value that syncValues and the DNS/WINS dialog read.
        domainField = new JTextField(30);
        dnsScrollPane = new JScrollPane(dnsPool.getList());
        dnsScrollPane.setPreferredSize(new Dimension(350, 30));
        dnsScrollPane.setMinimumSize(new Dimension(100, 25));

        dnsActionPanel = dnsPool.getActionPanel();

        dnsLabel = new PanelWithMinMaximizer(new JLabel(DNSServerLabelText), false);

        //---------wins pool
        buttons = new Object[3] [4];
        buttons[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
        buttons[0][1] = TableWithActionsPanel.ADD_CMD;
        buttons[0][2] = null;
        buttons[0][3] = addNewWINS;

        buttons[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
        buttons[1][1] = TableWithActionsPanel.EDIT_CMD;
        buttons[1][2] = null;
        buttons[1][3] = null;

        buttons[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
        buttons[2][1] = TableWithActionsPanel.DEL_CMD;
        buttons[2][2] = null;
        buttons[2][3] = null;

        winsPool = new ListWithActionPanel(buttons, false) {
                // Same flow as the DNS editor, with the WINS texts chosen by getIPDialog(false).
                protected Object getAddedItem() {
                IPDialog dialog = getIPDialog(false);
                dialog.setValues(null, winsPool.getData());
                dialog.setVisible(true);
                if (0 == dialog.getReturnCode()) {
                return dialog.getIPAddress();
                } else {
                return null;
                }
                }

                protected Object getModifiedItem(Object obj) {
                    JList myList = winsPool.getList();
                    Object[] curValues = winsPool.getData();
                    String item = (String)myList.getSelectedValue();
                    IPDialog dialog = getIPDialog(false);
                    dialog.setValues(item, curValues);
                    dialog.setVisible(true);

                    if (0 == dialog.getReturnCode()) {
                    return dialog.getIPAddress();
                    } else {
                    return null;
                    }
                }
            };

        winsPool.setMaxSize(2);
        winsScrollPane = new JScrollPane(winsPool.getList());
        winsScrollPane.setPreferredSize(new Dimension(350, 35));
        winsScrollPane.setMinimumSize(new Dimension(100, 25));

        winsActionPanel = winsPool.getActionPanel();

        winsLabel = new PanelWithMinMaximizer(new JLabel(WINSServerLabelText), false);

        dnsWinsButton = new JButton(dnsWinsServerTitle);
        // The listener is attached only in the dialog layout. In the inline layout the button is
        // never added, so it has no action.
        if (hideDnsWinsServers) {
            dnsWinsButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                    Container parent = getTopLevelAncestor();
                    DHCPDnsWinsDialog dnsDialog;

                    // The owner type picks the dialog constructor. The same choice is repeated in
                    // each dialog factory below.
                    if (parent instanceof java.awt.Dialog) {
                    dnsDialog = new DHCPDnsWinsDialog((java.awt.Dialog)parent, dnsWinsServerTitle, true);
                    } else {
                    dnsDialog = new DHCPDnsWinsDialog((java.awt.Frame)parent, dnsWinsServerTitle, true);
                    }
                    dnsDialog.setViewOnly(isViewOnly());
                    dnsDialog.setTitle(dnsDialog.getTitle());
                    dnsDialog.snapToOffCenter(parent);

                    // The dialog starts from the current field and list values, whether or not
                    // they are shown. Only a return code of 0 copies the edited domain and server
                    // lists back, taken from the DHCPserverObj the dialog returns.
                    dnsDialog.setValues(domainField.getText().trim(), dnsPool.getData(), winsPool.getData());
                    dnsDialog.setVisible(true);
                    if (0 == dnsDialog.getReturnCode()) {
                    DHCPserverObj dnsObj = (DHCPserverObj)dnsDialog.getUserObject();
                    domainField.setText(dnsObj.getDomainName());
                    dnsPool.setData(dnsObj.getDNSServers());
                    winsPool.setData(dnsObj.getWINSServers());
                    }
                    }
                });
        }

        leaseTimeLabel = new JLabel(leaseTimeLabelText);
        leaseTime = new LeaseTimeComboBox();
        // Editable so a value can be typed in; validateValues checks it with hasValidLeaseTime.
        leaseTime.setEditable(true);

        //----------Panel construction
        GridBagLayout gbLayout = new GridBagLayout();
        // One constraints object is reused for every component of the main grid, so any field a
        // component does not set again keeps the value from the previous one.
        GridBagConstraints gbCon = new GridBagConstraints();
        gbCon.anchor = GridBagConstraints.NORTHWEST;
        gbCon.fill = GridBagConstraints.BOTH;
        gbCon.insets = new Insets(5, 0, 0, 5);
        gbCon.ipadx = 0;
        gbCon.ipady = 0;

        setLayout(gbLayout);
        // Row tracker for the grid. Example: pool label at row 0; pool table at rows 1 to 3 in
        // columns 0 to 2 with its buttons in column 3; reserved label at row 4; reserved table at
        // rows 5 to 7. That leaves y at 8.
        int y = 0;   // current layout row

        gbCon.gridx = 0;
        gbCon.gridy = y;
        gbCon.gridwidth = 4;
        gbCon.gridheight = 1;
        gbCon.weightx = 1;
        gbCon.weighty = 0;
        gbLayout.setConstraints(poolLabel, gbCon);
        add(poolLabel);
	y++;

        gbCon.gridy = y;
        gbCon.gridx = 0;
        gbCon.gridwidth = 3;
        gbCon.gridheight = 3;
        gbCon.weightx = 1;
        gbCon.weighty = 0;
        gbLayout.setConstraints(addrScrollPane, gbCon);
        add(addrScrollPane);

        gbCon.gridx += 3;       // action panel goes right of the scroll pane
        gbCon.gridwidth = 1;
        gbCon.weightx = 0;
        gbLayout.setConstraints(addrActionPanel, gbCon);
        add(addrActionPanel);
	y += 3;
	
	gbCon.gridx = 0;
        gbCon.gridy = y;
        gbCon.gridwidth = 4;
        gbCon.gridheight = 1;
        gbCon.weightx = 1;
        gbCon.weighty = 0;
        gbLayout.setConstraints(reservedLabel, gbCon);
        add(reservedLabel);
	y++;

        gbCon.gridy = y;
        gbCon.gridx = 0;
        gbCon.gridwidth = 3;
        gbCon.gridheight = 3;
        gbCon.weightx = 1;
        gbCon.weighty = 0;
        gbLayout.setConstraints(reservedScrollPane, gbCon);
        add(reservedScrollPane);

        gbCon.gridx += 3;       // action panel goes right of the scroll pane
        gbCon.gridwidth = 1;
        gbCon.weightx = 0;
        gbCon.weighty = 0;
        gbLayout.setConstraints(reservedActionPanel, gbCon);
        add(reservedActionPanel);
	y += 3;

	// DNS/WINS servers are edited in a separate dialog when hidden here
	if (hideDnsWinsServers) {
            gbCon.gridx = 0;
	    gbCon.gridy = y;
            gbCon.gridwidth = 1;
            gbCon.gridheight = 1;
            gbCon.weightx = 0;
            gbCon.weighty = 0;
            gbLayout.setConstraints(leaseTimeLabel, gbCon);
            add(leaseTimeLabel);
            gbCon.gridx += 1;
            gbCon.gridwidth = 2;
            gbCon.weightx = 1;
            gbLayout.setConstraints(leaseTime, gbCon);
            add(leaseTime);

            gbCon.gridx = 0;
	    gbCon.gridy += 1;
            gbCon.gridwidth = 2;
            gbCon.gridheight = 1;
            gbCon.weightx = 0;
            gbCon.weighty = 0;
	    // We need two buttons next to each other along the bottom, the
	    // following layout is a sub-layout of the Panel layout and needs
	    // to be added to the Panel.
	    JPanel buttonPanel = new JPanel(new GridBagLayout());
	    gbLayout.setConstraints(buttonPanel, gbCon);
	    // separate constraints for the button panel's own layout
	    GridBagConstraints butCon = new GridBagConstraints();

	    butCon.gridx = 0;
	    butCon.gridy = 0;
	    butCon.anchor = GridBagConstraints.NORTHWEST;
	    butCon.fill = GridBagConstraints.HORIZONTAL;
	    butCon.insets = new Insets(0, 0, 3, 0);
	    butCon.weightx = 0.0;
	    butCon.weighty = 0.0;
	    buttonPanel.add(dnsWinsButton, butCon);
	 
	    // When this branch is skipped, the radio buttons are never placed. setValues,
	    // validateValues and syncValues still set and read their selection in 12.0+ mode.
	    if (!hideDHCPOptions) {
	       buttonPanel.add(Box.createHorizontalStrut(11));

	       butCon.gridx = 1;
	       butCon.gridy = 0;
	       butCon.anchor = GridBagConstraints.NORTHWEST;
	       butCon.fill = GridBagConstraints.HORIZONTAL;
	       butCon.insets = new Insets(0, 0, 0, 0);
	       butCon.weightx = 0.0;
	       butCon.weighty = 0.0;
	       buttonPanel.add(dhcpOptionsButton, butCon);
	    
	       dhcpOptionsButton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent evt) {
	                configDHCPOptions();
	            } // actionPerformed
	        });
   
               if (false == m_isBelow12_0Mode) {
                   JPanel gatewayPanel = new JPanel(new GridBagLayout());
                   
                   // These buttons control the IP Address used for the default gateway
                   ButtonGroup buttonGroup = new ButtonGroup();
                   useInterfaceIpRadioButton.setText(useInterfaceIpText);
                   // "Use Interface IP" is the initial choice, so the entry starts out disabled in
                   // effect. setEnabled and the listeners enable it only when "Specify" is
                   // selected.
                   useInterfaceIpRadioButton.setSelected(true);
                   // Both radio buttons need this listener because a ButtonGroup fires no action
                   // on the button it deselects. Each listener re-reads the "Specify" state,
                   // enables the entry to match, and moves focus into the entry when it becomes
                   // enabled.
                   useInterfaceIpRadioButton.addActionListener(new ActionListener() {
                           public void actionPerformed(ActionEvent event) {
                               specificIPEntry.setEnabled(useSpecifyIpRadioButton.isSelected());
                               if (useSpecifyIpRadioButton.isSelected()) {
                                   specificIPEntry.requestFocusInWindow();
                               }
                           }
                       });
                   buttonGroup.add(useInterfaceIpRadioButton);
                           
                   useSpecifyIpRadioButton.setText(useSpecificIpText);
                   useSpecifyIpRadioButton.addActionListener(new ActionListener() {
                           public void actionPerformed(ActionEvent event) {
                               specificIPEntry.setEnabled(useSpecifyIpRadioButton.isSelected());
                               if (useSpecifyIpRadioButton.isSelected()) {
                                   specificIPEntry.requestFocusInWindow();
                               }
                           }
                       });
                   buttonGroup.add(useSpecifyIpRadioButton);

                   defaultGatewayLabel.setText(defaultGatewayText);
                   // Gateway sub-grid: the label alone on row 0, then the two radio buttons and
                   // the entry in columns 0 to 2 of row 1. The whole panel goes under the two
                   // buttons, spanning both button columns.
                   gatewayPanel.add(defaultGatewayLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
                   gatewayPanel.add(useInterfaceIpRadioButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                   gatewayPanel.add(useSpecifyIpRadioButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                   gatewayPanel.add(specificIPEntry, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                   
                   buttonPanel.add(gatewayPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));                             
               }
	    }

	    // Added with the outer constraints set on it earlier, at column 0 of row y+1, two columns
	    // wide.
	    add(buttonPanel);
	} else {
	    // Inline layout, continuing from y = 8: DNS label at row 8, domain at row 9, DNS list at
	    // rows 10 to 12, WINS label at 13, WINS list at 14 to 16, lease time at 17. Only the two
	    // lists get weighty 1, so extra height goes to them.
	    gbCon.gridx = 0;
	    gbCon.gridy = y;
	    gbCon.gridwidth = 4;
	    gbCon.gridheight = 1;
	    gbCon.weightx = 1;
	    gbCon.weighty = 0;
	    gbLayout.setConstraints(dnsLabel, gbCon);
	    add(dnsLabel);
	    gbCon.gridx = 0;
	    gbCon.gridy += 1;
	    gbCon.gridwidth = 1;
	    gbCon.gridheight = 1;
	    gbCon.weightx = 0;
	    gbCon.weighty = 0;
	    gbLayout.setConstraints(domainLabel, gbCon);
	    add(domainLabel);

	    gbCon.gridx += 1;
	    gbCon.gridwidth = 2;
	    gbCon.gridheight = 1;
	    gbCon.weightx = 1;
	    gbCon.weighty = 0;
	    gbLayout.setConstraints(domainField, gbCon);
	    add(domainField);

	    gbCon.gridx = 0;
	    gbCon.gridy += 1;
	    gbCon.gridwidth = 3;
	    gbCon.gridheight = 3;
	    gbCon.weightx = 1;
	    gbCon.weighty = 1;
	    gbLayout.setConstraints(dnsScrollPane, gbCon);
	    add(dnsScrollPane);

	    gbCon.gridx += 3;        // action panel goes right of the scroll pane
	    gbCon.gridwidth = 1;
	    gbCon.weightx = 0;
	    gbCon.weighty = 1;
	    gbLayout.setConstraints(dnsActionPanel, gbCon);
	    add(dnsActionPanel);

            gbCon.gridx = 0;
	    gbCon.gridy += 3;
            gbCon.gridwidth = 4;
            gbCon.gridheight = 1;
            gbCon.weightx = 1;
            gbCon.weighty = 0;
            gbLayout.setConstraints(winsLabel, gbCon);
            add(winsLabel);

            gbCon.gridx = 0;
	    gbCon.gridy += 1;
            gbCon.gridwidth = 3;
            gbCon.gridheight = 3;
            gbCon.weightx = 1;
            gbCon.weighty = 1;
            gbLayout.setConstraints(winsScrollPane, gbCon);
            add(winsScrollPane);

            gbCon.gridx += 3;        // action panel goes right of the scroll pane
            gbCon.gridwidth = 1;
            gbCon.weightx = 0;
            gbCon.weighty = 1;
            gbLayout.setConstraints(winsActionPanel, gbCon);
            add(winsActionPanel);

	    // gridwidth is not reset here, so the lease-time label keeps the width of 1 left by the
	    // WINS action panel.
	    gbCon.gridx = 0;
	    gbCon.gridy += 3;
	    gbCon.gridheight = 1;
	    gbCon.weightx = 0;
	    gbCon.weighty = 0;
	    gbLayout.setConstraints(leaseTimeLabel, gbCon);
	    add(leaseTimeLabel);

	    gbCon.gridx += 1;
	    gbCon.gridwidth = 2;
	    gbCon.weightx = 1;
	    gbLayout.setConstraints(leaseTime, gbCon);
	    add(leaseTime);
	}
    }

    /**
     * Builds pool objects from the current table data, skipping the row at index except; -1 skips
     * nothing. Example: with three rows and except = 1, rows 0 and 2 are returned. No validation
     * is done; the cells are just copied as text.
     */
    private DHCPserverObj.AddressPoolObj[] getAddressPool(int except) {
        ArrayList list = new ArrayList();
        Object[][] data = addressPool.getData();
        if (null != data) {
            for (int row = 0; row < data.length; row++) {
                if (row == except) {
                    continue;
                }

                DHCPserverObj.AddressPoolObj addrObj = new DHCPserverObj.AddressPoolObj();
                String tmp;

                tmp = data[row][0].toString();
                addrObj.setStartIP(tmp);

                tmp = data[row][1].toString();
                addrObj.setEndIP(tmp);

                list.add(addrObj);
            }
        }
        // toArray fills the given array when it is large enough, and otherwise allocates a new
        // array of the same element type.
        return (DHCPserverObj.AddressPoolObj[]) list.toArray(DHCPserverObj.EMPTY_ADDRESS_POOL_ARRAY);
    }

    /**
     * Each call builds a new range dialog owned by the top-level window, copies the pane's
     * view-only state and places it relative to that window. The add and edit paths both use this
     * title.
     */
    private DHCPAddressRangeDialog getRangeDialog() {
        Container parent = getTopLevelAncestor();
        DHCPAddressRangeDialog dialog;

        if (parent instanceof java.awt.Dialog) {
            dialog = new DHCPAddressRangeDialog((java.awt.Dialog)parent, addAddressRangeTitle, true);
        } else {
            dialog = new DHCPAddressRangeDialog((java.awt.Frame)parent, addAddressRangeTitle, true);
        }

        dialog.setViewOnly(isViewOnly());
        dialog.setTitle(dialog.getTitle());
        dialog.snapToOffCenter(parent);

        return dialog;
    }

    /**
     * Same construction as the range dialog, for reservations, with the reserve-by-MAC title.
     */
    private DHCPReserveIPDialog getReserveIPDialog() {
        Container parent = getTopLevelAncestor();
        DHCPReserveIPDialog dialog;

        if (parent instanceof java.awt.Dialog) {
            dialog = new DHCPReserveIPDialog((java.awt.Dialog)parent, reserveIPByMACAddress, true);
        } else {
            dialog = new DHCPReserveIPDialog((java.awt.Frame)parent, reserveIPByMACAddress, true);
        }

        dialog.setViewOnly(isViewOnly());
        dialog.setTitle(dialog.getTitle());
        dialog.snapToOffCenter(parent);

        return dialog;
    }

    /**
     * Picks the DNS or WINS prompt texts and title, then builds the dialog the same way as the
     * other factories.
     */
    private IPDialog getIPDialog(boolean isDnsIP) {
        Container parent = getTopLevelAncestor();
        IPDialog dialog;
        String text1 = DNSServerText1;
        String text2 = DNSServerText2;
        String title = DHCPServerConfigPane.specifyDNSServerIP;

        if(!isDnsIP) {
            text1 = WINSServerText1;
            text2 = WINSServerText2;
            title = specifyWINSServerIP;
        }
        if (parent instanceof java.awt.Dialog) {
            dialog = new IPDialog((java.awt.Dialog)parent, text1, text2, title, true);
        } else {
            dialog = new IPDialog((java.awt.Frame)parent, text1, text2, title, true);
        }

        dialog.setViewOnly(isViewOnly());
        dialog.setTitle(dialog.getTitle());
        dialog.snapToOffCenter(parent);

        return dialog;
    }

    /**
     * Creates a new options dialog each time, bound to the last loaded server object and the
     * property manager. It is kept in a field so setExistingInterfaces can reach it later. The
     * stored interface lists are pushed in before it is shown.
     */
    private void configDHCPOptions() {
        Container parent = getTopLevelAncestor();

        if (parent instanceof java.awt.Dialog) {
            dhcpOptionsDialog = new DHCPOptionsDialog((java.awt.Dialog)parent, serverObj, true, pm);
        } else {
            dhcpOptionsDialog = new DHCPOptionsDialog((java.awt.Frame)parent, serverObj, true, pm);
	}

        setExistingIntfToDhcpOptionsDialog(existingInterfaceObjs, existingBridges, existingVlans, existingLAObjs);

        dhcpOptionsDialog.setViewOnly(isViewOnly());
        dhcpOptionsDialog.snapToOffCenter(parent);
        dhcpOptionsDialog.setVisible(true);
    }

    /**
     * Always stores the lists. They are forwarded at once only when an options dialog already
     * exists; otherwise configDHCPOptions passes them when it next opens one.
     */
    public void setExistingInterfaces(InterfaceObj[] interfaceObjs, BridgeIfObj[] bridges, VLANIfObj[] vlans, LAIfObj[] laObjs) {
	existingBridges = bridges;
	existingVlans = vlans;
	existingInterfaceObjs = interfaceObjs;
        existingLAObjs = laObjs;
	if (dhcpOptionsDialog != null)
	    setExistingIntfToDhcpOptionsDialog(interfaceObjs, bridges, vlans, laObjs);
    }

    /**
     * Requires that configDHCPOptions has already created the options dialog, because it calls the
     * dialog without checking for null.
     */
    public void setExistingIntfToDhcpOptionsDialog(InterfaceObj[] interfaceObjs, BridgeIfObj[] bridges, VLANIfObj[] vlans, LAIfObj[] laObjs) {
	dhcpOptionsDialog.setExistingInterfaces(interfaceObjs, bridges, vlans, laObjs);
    }
    
    /**
     * English fallbacks for every label and message. The two delete messages are filled by
     * MessageFormat, where a single quote starts quoted text, so a replacement for either one
     * needs doubled apostrophes to show one.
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
	DNSServerText2 = "DNS Server:";
	WINSServerText1 = "WINS server";
	WINSServerText2 = "WINS Server:";
	specifyDNSServerIP = "Specify the DNS server's IP address";
	mustDefineAddressPool = "The address pool can not be empty.";
	specifyWINSServerIP = "Specify the WINS server's IP address";
	dnsWinsServerTitle = "Configure DNS/WINS servers";
	dhcpOptionsText = "DHCP Options...";
	useSpecificIpText = "Specify";
	useInterfaceIpText = "Use Interface IP";
	invalidGatewayAddressMsg = "Please enter a valid gateway IP Address";
	defaultGatewayText = "Default Gateway:";
    }
    
    /**
     * Each text is looked up in DHCPAddressRangeDialog's resource under "DHCPServerConfigPane.ui."
     * followed by the field name. The one exception is dnsWinsServerTitle, which is read from the
     * key ending in DnsWinsServersTitle. A null result keeps the default. If the lookup throws,
     * texts read before the failure stay localized and the rest keep their defaults.
     */
    private static void initLocalization() {
        try {
            String str;
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.nameReservedIP");
            if (null != str) {
                nameReservedIP = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.nameReservationName");
            if (null != str) {
                nameReservationName = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.nameMACAddress");
            if (null != str) {
                nameMACAddress = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.nameStartingIP");
            if (null != str) {
                nameStartingIP = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.nameEndingIP");
            if (null != str) {
                nameEndingIP = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.addressPoolLabelText");
            if (null != str) {
                addressPoolLabelText = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.removeAddressRangeTitle");
            if (null != str) {
                removeAddressRangeTitle = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.deleteAddressRangeMsg");
            if (null != str) {
                deleteAddressRangeMsg = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.removeReservedIPTitle");
            if (null != str) {
                removeReservedIPTitle = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.deleteReservedIPMsg");
            if (null != str) {
                deleteReservedIPMsg = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.addNewDNS");
            if (null != str) {
                addNewDNS = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.addNewWINS");
            if (null != str) {
                addNewWINS = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.domainLabelText");
            if (null != str) {
                domainLabelText = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.DNSServerLabelText");
            if (null != str) {
                DNSServerLabelText = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.WINSServerLabelText");
            if (null != str) {
                WINSServerLabelText = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.leaseTimeLabelText");
            if (null != str) {
                leaseTimeLabelText = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.addAddressRangeTitle");
            if (null != str) {
                addAddressRangeTitle = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.reserveIPByMACAddress");
            if (null != str) {
                reserveIPByMACAddress = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.reservedAddressLabelText");
            if (null != str) {
                reservedAddressLabelText = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.DNSServerText1");
            if (null != str) {
                DNSServerText1 = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.DNSServerText2");
            if (null != str) {
                DNSServerText2 = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.WINSServerText1");
            if (null != str) {
                WINSServerText1 = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.WINSServerText2");
            if (null != str) {
                WINSServerText2 = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.specifyDNSServerIP");
            if (null != str) {
                specifyDNSServerIP = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.specifyWINSServerIP");
            if (null != str) {
                specifyWINSServerIP = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.DnsWinsServersTitle");
            if (null != str) {
                dnsWinsServerTitle = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.dhcpOptionsText");
            if (null != str) {
                dhcpOptionsText = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.mustDefineAddressPool");
            if (null != str) {
                mustDefineAddressPool = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.useSpecificIpText");
            if (null != str) {
                useSpecificIpText = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.useInterfaceIpText");
            if (null != str) {
                useInterfaceIpText = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.invalidGatewayAddressMsg");
            if (null != str) {
                invalidGatewayAddressMsg = str;
            }
            str = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.defaultGatewayText");
            if (null != str) {
                defaultGatewayText = str;
            }
	} catch (Throwable tx) {
            tx.printStackTrace();
	    logger.error(tx.getMessage(), tx);
        }
    }
}
