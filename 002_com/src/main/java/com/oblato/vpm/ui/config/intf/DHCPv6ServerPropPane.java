/*
 * Builds and runs a tabbed Swing editor for an IPv6 interface's DHCPv6 server settings. The
 * Settings tab holds address pools, prefix pools, reservations, rapid commit and lifetimes; the
 * DNS and SIP tabs each hold a domain name and up to three servers. The constructor wraps the
 * server object's items in entry lists, the three tables read those lists live through inner
 * models, and the add and edit dialogs receive the same lists. Nothing is written back until ok()
 * passes validateValues and syncValues copies every value into clonedIPv6IfObj. The public static
 * validators check a single entry against the current lists.
 */
package com.oblato.vpm.ui.config.intf;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj.AddressPoolObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj.AddressReserveObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj.PrefixPoolObj;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.TimeInputPanelLong;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.DUIDField;
import com.oblato.vpm.ui.util.text.HostNameField;
import com.oblato.vpm.ui.util.text.IPv6HostField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * State is split between per-instance lists and widgets and class-wide statics: the localized
 * strings and the reservation-prefix flag are static, so every instance sees the values set by the
 * static block and by the most recent constructor.
 */
public class DHCPv6ServerPropPane extends AbstractPropPane {

	/**
	 * Declared above the static block, so it is already set when that block logs a failure.
	 */
	private static Logger logger = Logger.getLogger(DHCPv6ServerPropPane.class);

	/**
	 * Each text field starts as an English default from resourceDefaults and is replaced by
	 * initLocalization where the bundle has a value. None has an initializer of its own, so
	 * nothing resets them after the static block has run.
	 */
	private static String addBtn;
	private static String editBtn;
	private static String addTxt;
	private static String deleteBtn;
	private static String removeBtn;
	private static String settingsTab;
	private static String dnsTab;
	private static String sipTab;
	private static String validLifetimeLbl;
	private static String preferredLifetimeLbl;
	private static String rapidCommitLbl;
	private static String dnsDescrTxt;
	private static String domainNameLbl;
	private static String dnsServersLbl;
	private static String sipServerDescrTxt;
	private static String sipDomainNameLbl;
	private static String sipServersLbl;
	private static String addressPoolTitle;
	private static String startingIPTxt;
	private static String endingIPTxt;
	private static String prefixPoolTitle;
	private static String startingPrefixTxt;
	private static String endingPrefixTxt;
	private static String prefixLengthTxt;
	private static String reservedAddressesTitle;
	private static String reservedAddressesTitleNew;
	private static String reservedIPTxt;
	private static String reservedPrefixAndLengthTxt;
	private static String reservationNameTxt;
	private static String duidTxt;
	private static String alreadyExistsMsg;
	private static String areYouSureToDeleteMsg;
	private static String areYouSureToRemoveMsg;
	private static String dnsServerFormatMsg;
	private static String reservationNameASCIICharMsg;
	private static String startingIPEmptyMsg;
	private static String startingIPNotValidMsg;
	private static String endingIPEmptyMsg;
	private static String endingIPNotValidMsg;
	private static String startingIPGreaterMsg;
	private static String addrRangeOverlapMsg;
	private static String startingPrefixEmptyMsg;
	private static String endingPrefixEmptyMsg;
	private static String prefixLengthInvalidMsg;
	private static String startingPrefixGreaterMsg;
	private static String reservedIPEmptyMsg;
	private static String reservedIPAndPrefixEmptyMsg;
	private static String reservedIPNotValidMsg;
	private static String reservationNameEmptyMsg;
	private static String addressPoolOverlapsInterfaceIPMsg;
	private static String addressPoolSamePrefixRangeAsIntfIPMsg;
	private static String reservedIPSameAsIntfIPMsg;
	private static String reservedIPSamePrefixRangeAsIntfIPMsg;
	private static String validLifetimeErrMsg;
	private static String preferredLifetimeErrMsg;
	private static String compareValidPreferLifetimeErrMsg;
	private static String invalidServerIPMsg;
	private static String addressPoolEmptyMsg;
	private static String addressPoolEmptyForReservedPrefixMsg;
	private static String prefixPoolEmptyForReservedPrefixMsg;
	private static String addressPoolAndPrefixPoolEmptyMsg;
	private static String allowPrefixMsg;
	private static String prefixRangeOverlapMsg;
	private static String invalidPrefix6Range;

	/**
	 * Passed through unchanged to every pool and reservation dialog.
	 */
	private IPropertyManager propManager;

	/**
	 * Interface addresses in "address/length" form, read by the validators through
	 * getUserObj().getIP6Addr() and split on '/'; also handed to every dialog.
	 */
	private ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs;

	/**
	 * The validators never touch this object; populateValues reads its DHCPv6 server and only
	 * syncValues writes back to it.
	 */
	private IPv6IfObj clonedIPv6IfObj;

	/**
	 * Static, so every instance shares it and the static validateReservedAddrEntry can read it.
	 * Each constructor overwrites it from the configuration version, so the last pane built
	 * decides its value for all instances.
	 */
	private static boolean isSupportReservePrefix = false;

	/**
	 * Passed only to the address pool and reservation dialogs; the prefix pool dialog does not
	 * receive it.
	 */
	private String[] ipv6ClientPDs;

	/**
	 * The rows the three tables show. The table models read these fields on every call, so
	 * populateValues can replace the lists and the tables follow. They are initialized here, above
	 * the table fields, so they are non-null when those tables are first built and ask for a row
	 * count.
	 */
	private ArrayList<AddressPoolEntry> addrPools = new ArrayList<>();
	private ArrayList<PrefixPoolEntry> prefixPools = new ArrayList<>();
	private ArrayList<ReservedAddrEntry> reservedAddrs = new ArrayList<>();

	/**
	 * Upper bound on prefix ranges, checked both when Add is pressed and again in validateValues.
	 * Its value matches ADDRESS_RANGE_MAX_COUNT, which guiComponentsState uses to disable the Add
	 * buttons.
	 */
	private static int MAX_PREFIX_RANGES = 256;

	static {
		// Defaults are assigned first, so a missing or failing bundle still leaves every string
		// set; a throw is only logged and keeps whatever was assigned so far.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * The order matters: the version flag is set before createContents builds the reservation
	 * table and picks its label, and initializeState runs after populateValues so button states
	 * reflect the loaded rows. Any exception is printed and logged, which leaves a partly built
	 * pane instead of failing the caller.
	 */
	public DHCPv6ServerPropPane(IPropertyManager propManager, ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs,
			IPv6IfObj clonedIPv6IfObj, String[] ipv6ClientPDs) {
		try {
			this.propManager = propManager;
			this.staticIPv6Addrs = staticIPv6Addrs;
			this.clonedIPv6IfObj = clonedIPv6IfObj;
			this.ipv6ClientPDs = ipv6ClientPDs;

			// Reserved prefixes, the reservation label and the four-column reservation table all
			// depend on this value.
			isSupportReservePrefix = !ConfigUtils.isBelowVersion119(propManager);

			initData();
			createContents();
			initialize();
			populateValues();
			initializeState();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private void createContents() {

		// Built here and not at its declaration because its model reads isSupportReservePrefix.
		// Instance initializers run before this constructor sets the flag, so at declaration time
		// it could still hold another pane's value.
		tblReservedAddrs = new ReservedAddrsTable();

		String[] units = { TimeInputPanelLong.SECONDS, TimeInputPanelLong.MINUTES, TimeInputPanelLong.HOURS, TimeInputPanelLong.DAYS };
		tipValidLifetime = new TimeInputPanelLong("", units);
		// Each row gives the same default in a different unit: 172800 s = 2880 min = 48 h = 2
		// days. The third argument in each row is 4294967295 s (2^32 − 1) in that unit, truncated:
		// 4294967295 / 60 = 71582788, / 3600 = 1193046, / 86400 = 49710.
		tipValidLifetime.setRange(172800, 0, 4294967295L, 1, TimeInputPanelLong.SECONDS);
		tipValidLifetime.setRange(2880, 0, 71582788, 1, TimeInputPanelLong.MINUTES);
		tipValidLifetime.setRange(48, 0, 1193046, 1, TimeInputPanelLong.HOURS);
		tipValidLifetime.setRange(2, 0, 49710, 1, TimeInputPanelLong.DAYS);
		tipPreferredLifetime = new TimeInputPanelLong("", units);
		// Same pattern for the preferred lifetime: 86400 s = 1440 min = 24 h = 1 day, with the
		// same per-unit upper figures as the valid lifetime.
		tipPreferredLifetime.setRange(86400, 0, 4294967295L, 1, TimeInputPanelLong.SECONDS);
		tipPreferredLifetime.setRange(1440, 0, 71582788, 1, TimeInputPanelLong.MINUTES);
		tipPreferredLifetime.setRange(24, 0, 1193046, 1, TimeInputPanelLong.HOURS);
		tipPreferredLifetime.setRange(1, 0, 49710, 1, TimeInputPanelLong.DAYS);

		setLayout(new BorderLayout(0, 0));
		// The tab titles come from the localized strings. validateValues selects the DNS or SIP
		// panel when a domain name on that tab is rejected.
		add(tabPane, BorderLayout.NORTH);
		tabPane.add(settingsTab, pnlSettings);
		tabPane.add(dnsTab, pnlDNS);
		tabPane.add(sipTab, pnlSIP);

		// tab: Server
		pnlSettings.setBorder(new EmptyBorder(11, 11, 10, 10));
		VerticalFlowLayout pnlSettingsLayout = new VerticalFlowLayout();
		pnlSettingsLayout.setHgap(0);
		pnlSettingsLayout.setVgap(2);
		pnlSettingsLayout.setVerticalFill(false);
		pnlSettings.setLayout(pnlSettingsLayout);

		JPanel tableAddrPanel = new JPanel(new BorderLayout(5, 5));
		pnlSettings.add(tableAddrPanel);
		Font font = lblAddressPool.getFont();
		// A new Font is built from the label's own name and size, so only the weight changes to
		// bold.
		lblAddressPool.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		tableAddrPanel.add(lblAddressPool, BorderLayout.NORTH);
		tableAddrPanel.setPreferredSize(new Dimension(450, 150));

		VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
		verticalLayout.setHgap(0);
		verticalLayout.setVgap(2);
		verticalLayout.setVerticalFill(false);
		JPanel buttonPanel = new JPanel(verticalLayout);
		tableAddrPanel.add(buttonPanel, BorderLayout.EAST);

		UIUtils.smallButton(btnAddAddrPool);
		UIUtils.smallButton(btnEditAddrPool);
		UIUtils.smallButton(btnDeleteAddrPool);
		buttonPanel.add(btnAddAddrPool);
		buttonPanel.add(btnEditAddrPool);
		buttonPanel.add(btnDeleteAddrPool);

		scpAddressPool.getViewport().setBackground(Color.white);
		// The table is placed in the scroll pane's viewport, so JTable puts its column header into
		// the scroll pane's header area when it is added.
		scpAddressPool.getViewport().add(tblAddressPool, null);
		tableAddrPanel.add(scpAddressPool, BorderLayout.CENTER);

		pnlSettings.add(Box.createVerticalStrut(11));

		// This is the same version test as isSupportReservePrefix. On older configurations the
		// prefix pool panel is never added, although its table and buttons still exist and
		// guiComponentsState and setGUIEnabled still update them.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			JPanel tablePrefixPanel = new JPanel(new BorderLayout(5, 5));
			pnlSettings.add(tablePrefixPanel);
			Font preffont = lblPrefixPool.getFont();
			lblPrefixPool.setFont(new Font(preffont.getName(), Font.BOLD, preffont.getSize()));
			tablePrefixPanel.add(lblPrefixPool, BorderLayout.NORTH);
			tablePrefixPanel.setPreferredSize(new Dimension(450, 150));

			VerticalFlowLayout prefixverticalLayout = new VerticalFlowLayout();
			prefixverticalLayout.setHgap(0);
			prefixverticalLayout.setVgap(2);
			prefixverticalLayout.setVerticalFill(false);
			JPanel prefixbuttonPanel = new JPanel(prefixverticalLayout);
			tablePrefixPanel.add(prefixbuttonPanel, BorderLayout.EAST);

			UIUtils.smallButton(btnAddPrefixPool);
			UIUtils.smallButton(btnEditPrefixPool);
			UIUtils.smallButton(btnDeletePrefixPool);
			prefixbuttonPanel.add(btnAddPrefixPool);
			prefixbuttonPanel.add(btnEditPrefixPool);
			prefixbuttonPanel.add(btnDeletePrefixPool);

			scpPrefixPool.getViewport().setBackground(Color.white);
			scpPrefixPool.getViewport().add(tblPrefixPool, null);
			tablePrefixPanel.add(scpPrefixPool, BorderLayout.CENTER);

			pnlSettings.add(Box.createVerticalStrut(11));
		}

		JPanel tableReservedPanel = new JPanel(new BorderLayout(5, 5));
		pnlSettings.add(tableReservedPanel);
		Font reserverdfont = lblReservedAddrs.getFont();
		lblReservedAddrs.setFont(new Font(reserverdfont.getName(), Font.BOLD, reserverdfont.getSize()));
		lblReservedAddrsNew.setFont(new Font(reserverdfont.getName(), Font.BOLD, reserverdfont.getSize()));
		// Newer configurations show the title that names both addresses and prefixes; older ones
		// show the addresses-only title.
		if (isSupportReservePrefix) {
			tableReservedPanel.add(lblReservedAddrsNew, BorderLayout.NORTH);
		} else {
			tableReservedPanel.add(lblReservedAddrs, BorderLayout.NORTH);
		}

		tableReservedPanel.setPreferredSize(new Dimension(450, 150));

		VerticalFlowLayout verticalLayout2 = new VerticalFlowLayout();
		verticalLayout2.setHgap(0);
		verticalLayout2.setVgap(2);
		verticalLayout2.setVerticalFill(false);
		JPanel buttonPanel2 = new JPanel(verticalLayout2);
		tableReservedPanel.add(buttonPanel2, BorderLayout.EAST);

		UIUtils.smallButton(btnAddReservedAddr);
		UIUtils.smallButton(btnEditReservedAddr);
		UIUtils.smallButton(btnDeleteReservedAddr);
		buttonPanel2.add(btnAddReservedAddr);
		buttonPanel2.add(btnEditReservedAddr);
		buttonPanel2.add(btnDeleteReservedAddr);

		scpReservedAddrs.getViewport().setBackground(Color.white);
		scpReservedAddrs.getViewport().add(tblReservedAddrs, null);
		tableReservedPanel.add(scpReservedAddrs, BorderLayout.CENTER);

		pnlSettings.add(Box.createVerticalStrut(11));
		pnlSettings.add(chkRapidCommit);

		pnlSettings.add(Box.createVerticalStrut(11));
		JPanel lifetimePanel = new JPanel(new GridBagLayout());
		// Each row has three cells: label, number field and unit selector. Only the number field
		// has horizontal weight 1.0, so it takes any spare width, and the unit selector's right
		// inset of 200 keeps the row short of the panel's edge.
		lifetimePanel.add(lblValidLifetime, new GridBagConstraints(0, 0, 1, 1, 0.0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));
		lifetimePanel.add(tipValidLifetime.getTimeField(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));
		lifetimePanel.add(tipValidLifetime.getUnitField(), new GridBagConstraints(2, 0, 1, 1, 0.0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 200), 0, 0));

		// The second row repeats the layout with a top inset of 10 to separate the preferred
		// lifetime from the valid lifetime.
		lifetimePanel.add(lblPreferredLifetime, new GridBagConstraints(0, 1, 1, 1, 0.0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 0), 0, 0));
		lifetimePanel.add(tipPreferredLifetime.getTimeField(), new GridBagConstraints(1, 1, 1, 1, 1.0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 0), 0, 0));
		lifetimePanel.add(tipPreferredLifetime.getUnitField(), new GridBagConstraints(2, 1, 1, 1, 0.0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 200), 0, 0));
		pnlSettings.add(lifetimePanel);

		// tab: DNS
		pnlDNS.setBorder(new EmptyBorder(11, 11, 10, 10));
		VerticalFlowLayout pnlDNSLayout = new VerticalFlowLayout();
		pnlDNSLayout.setHgap(0);
		pnlDNSLayout.setVgap(2);
		pnlDNSLayout.setVerticalFill(false);
		pnlDNS.setLayout(pnlDNSLayout);

		// Both labels get the wider of the two preferred widths, so the domain field and the
		// server list start at the same x position.
		int maxW = Math.max(lblDomain.getPreferredSize().width, lblDNSServers.getPreferredSize().width);

		lblDomain.setPreferredSize(new Dimension(maxW, lblDomain.getPreferredSize().height));
		lblDNSServers.setPreferredSize(new Dimension(maxW, lblDNSServers.getPreferredSize().height));
		Dimension prefSize = txtDomain.getPreferredSize();
		// The width of 325 matches the server list's width set below, so the field and the list
		// line up.
		txtDomain.setPreferredSize(new Dimension(325, prefSize.height));

		scpDNSServers.getViewport().add(lstDNSServers);
		scpDNSServers.setPreferredSize(new Dimension(325, 75));

		pnlDNS.add(lblDNSDescr);
		pnlDNS.add(Box.createVerticalStrut(3));
		JPanel domainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		domainPanel.add(lblDomain);
		domainPanel.add(Box.createHorizontalStrut(11));
		domainPanel.add(txtDomain);
		pnlDNS.add(domainPanel);
		pnlDNS.add(Box.createVerticalStrut(3));

		// The label sits on the left; on the right is a column holding the server list, with the
		// entry field and the Add and Remove buttons beneath it.
		JPanel textarea = new JPanel(new BorderLayout(11, 2));
		pnlDNS.add(textarea);
		JPanel tmp = new JPanel(new BorderLayout());
		tmp.add(lblDNSServers, BorderLayout.NORTH);
		textarea.add(tmp, BorderLayout.WEST);
		tmp = new JPanel(new BorderLayout(0, 3));
		tmp.add(scpDNSServers, BorderLayout.WEST);
		textarea.add(tmp, BorderLayout.CENTER);
		JPanel ipAddressPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tmp.add(ipAddressPanel, BorderLayout.SOUTH);
		UIUtils.smallButton(btnAddDNSServer);
		UIUtils.smallButton(btnRemoveDNSServer);

		txtDNSServer.setPreferredSize(new Dimension(200, txtDNSServer.getPreferredSize().height));

		ipAddressPanel.add(txtDNSServer);
		ipAddressPanel.add(Box.createHorizontalStrut(5));
		ipAddressPanel.add(btnAddDNSServer);
		ipAddressPanel.add(Box.createHorizontalStrut(5));
		ipAddressPanel.add(btnRemoveDNSServer);

		// tab: SIP
		createSIPTab();
	}

	@SuppressWarnings("unchecked")
	private void createSIPTab() {

		pnlSIP.setBorder(new EmptyBorder(11, 11, 10, 10));
		VerticalFlowLayout pnlSIPLayout = new VerticalFlowLayout();
		pnlSIPLayout.setHgap(0);
		pnlSIPLayout.setVgap(2);
		pnlSIPLayout.setVerticalFill(false);
		pnlSIP.setLayout(pnlSIPLayout);

		int maxW = Math.max(lblSipServerDomain.getPreferredSize().width, lblSIPServers.getPreferredSize().width);
		lblSipServerDomain.setPreferredSize(new Dimension(maxW, lblSipServerDomain.getPreferredSize().height));
		lblSIPServers.setPreferredSize(new Dimension(maxW, lblSIPServers.getPreferredSize().height));
		Dimension prefSize = txtSipDomain.getPreferredSize();
		txtSipDomain.setPreferredSize(new Dimension(325, prefSize.height));

		scpSIPServers.getViewport().add(lstSIPServers);
		scpSIPServers.setPreferredSize(new Dimension(325, 75));

		pnlSIP.add(lblSIPServerDescr);
		pnlSIP.add(Box.createVerticalStrut(3));
		JPanel serverPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		serverPanel.add(lblSipServerDomain);
		serverPanel.add(Box.createHorizontalStrut(11));
		serverPanel.add(txtSipDomain);
		pnlSIP.add(serverPanel);
		pnlSIP.add(Box.createVerticalStrut(3));

		JPanel textarea = new JPanel(new BorderLayout(11, 2));
		pnlSIP.add(textarea);
		JPanel sipTab = new JPanel(new BorderLayout());
		sipTab.add(lblSIPServers, BorderLayout.NORTH);
		textarea.add(sipTab, BorderLayout.WEST);
		JPanel ipAddr = new JPanel(new BorderLayout(0, 3));
		ipAddr.add(scpSIPServers, BorderLayout.WEST);
		textarea.add(ipAddr, BorderLayout.CENTER);
		JPanel ipAddressPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		ipAddr.add(ipAddressPanel, BorderLayout.SOUTH);
		UIUtils.smallButton(btnAddSIPServer);
		UIUtils.smallButton(btnRemoveSIPServer);

		txtSIPServer.setPreferredSize(new Dimension(200, txtSIPServer.getPreferredSize().height));

		ipAddressPanel.add(txtSIPServer);
		ipAddressPanel.add(Box.createHorizontalStrut(5));
		ipAddressPanel.add(btnAddSIPServer);
		ipAddressPanel.add(Box.createHorizontalStrut(5));
		ipAddressPanel.add(btnRemoveSIPServer);
	}

	/**
	 * Toggles every control on all three tabs, prefix pool controls included even when that panel
	 * was never added. It does not call guiComponentsState, so after enable=true the Add, Edit,
	 * Delete and Remove buttons stay enabled until the next selection or text change refreshes
	 * them.
	 */
	public void setGUIEnabled(boolean enable) {
		lblValidLifetime.setEnabled(enable);
		tipValidLifetime.setEnabled(enable);
		lblPreferredLifetime.setEnabled(enable);
		tipPreferredLifetime.setEnabled(enable);
		chkRapidCommit.setEnabled(enable);
		lblDNSDescr.setEnabled(enable);
		lblDomain.setEnabled(enable);
		txtDomain.setEnabled(enable);
		lblDNSServers.setEnabled(enable);
		lstDNSServers.setEnabled(enable);
		txtDNSServer.setEnabled(enable);
		btnAddDNSServer.setEnabled(enable);
		btnRemoveDNSServer.setEnabled(enable);
		lblSIPServerDescr.setEnabled(enable);
		lblSipServerDomain.setEnabled(enable);
		txtSipDomain.setEnabled(enable);
		lblSIPServers.setEnabled(enable);
		lstSIPServers.setEnabled(enable);
		txtSIPServer.setEnabled(enable);
		btnAddSIPServer.setEnabled(enable);
		btnRemoveSIPServer.setEnabled(enable);
		lblAddressPool.setEnabled(enable);
		tblAddressPool.setEnabled(enable);
		btnAddAddrPool.setEnabled(enable);
		btnEditAddrPool.setEnabled(enable);
		btnDeleteAddrPool.setEnabled(enable);
		lblPrefixPool.setEnabled(enable);
		tblPrefixPool.setEnabled(enable);
		btnAddPrefixPool.setEnabled(enable);
		btnEditPrefixPool.setEnabled(enable);
		btnDeletePrefixPool.setEnabled(enable);
		lblReservedAddrs.setEnabled(enable);
		lblReservedAddrsNew.setEnabled(enable);
		tblReservedAddrs.setEnabled(enable);
		btnAddReservedAddr.setEnabled(enable);
		btnEditReservedAddr.setEnabled(enable);
		btnDeleteReservedAddr.setEnabled(enable);
	}

	private void initData() {

	}

	/**
	 * Wires every button, field, list and table to the handlers below. Each call adds new
	 * listeners, so a second call would register them again and run each handler twice per event.
	 */
	public void initialize() {
		// register ActionListeners
		// tab: Server
		btnAddAddrPool.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleAddAddrPool();
			}
		});

		btnEditAddrPool.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleEditAddrPool();
			}
		});

		btnDeleteAddrPool.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleDeleteAddrPool();
			}
		});

		btnAddPrefixPool.addActionListener(e -> handleAddPrefixPool());

		btnEditPrefixPool.addActionListener(e -> handleEditPrefixPool());

		btnDeletePrefixPool.addActionListener(e -> handleDeletePrefixPool());

		btnAddReservedAddr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleAddReservedAddr();
			}
		});

		btnEditReservedAddr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleEditReservedAddr();
			}
		});

		btnDeleteReservedAddr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleDeleteReservedAddr();
			}
		});

		// tab: DNS
		txtDNSServer.addActionListener(new ActionListener() {
			// Pressing Enter in the entry field takes the same path as the Add button.
			public void actionPerformed(ActionEvent e) {
				addDNSServer();
				guiComponentsState();
			}
		});

		// One listener serves both server entry fields. Any insert or removal re-evaluates the Add
		// buttons, which are enabled only while their field is non-empty. changedUpdate reports
		// attribute changes rather than text edits, so it is left empty.
		DocumentListener dl = new DocumentListener() {
			public void changedUpdate(DocumentEvent arg0) {
			}

			public void insertUpdate(DocumentEvent arg0) {
				guiComponentsState();
			}

			public void removeUpdate(DocumentEvent arg0) {
				guiComponentsState();
			}
		};
		txtDNSServer.getDocument().addDocumentListener(dl);

		btnAddDNSServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addDNSServer();
				guiComponentsState();
			}
		});

		btnRemoveDNSServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteDNSServer();
				guiComponentsState();
			}
		});

		lstDNSServers.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only the final event of a selection gesture refreshes the buttons.
				if (!e.getValueIsAdjusting())
					guiComponentsState();
			}
		});

		// The Delete key removes the selected servers after confirmation. This path does not
		// refresh the button state afterwards.
		lstDNSServers.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() != KeyEvent.VK_DELETE)
					return;

				deleteDNSServer();
			}
		});

		txtSIPServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addSIPServer();
				guiComponentsState();
			}
		});

		txtSIPServer.getDocument().addDocumentListener(dl);

		btnAddSIPServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addSIPServer();
				guiComponentsState();
			}
		});

		btnRemoveSIPServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteSIPServer();
				guiComponentsState();
			}
		});

		lstSIPServers.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting())
					guiComponentsState();
			}
		});

		lstSIPServers.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() != KeyEvent.VK_DELETE)
					return;
				deleteSIPServer();
			}
		});

		// Any click can change the selection, so the buttons are refreshed. The separate listener
		// below handles double-click editing, and on a double-click both listeners run.
		tblAddressPool.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				guiComponentsState();
			}
		});
		tblAddressPool.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 2)
					return;
				handleEditAddrPool();
			}
		});
		// Uses keyPressed on the table, unlike keyReleased on the server lists;
		// handleDeleteAddrPool still asks for confirmation before removing anything.
		tblAddressPool.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() != KeyEvent.VK_DELETE)
					return;
				handleDeleteAddrPool();
			}
		});

		// Same split as the address pool table: one listener refreshes buttons on every click, the
		// next opens the editor on a double-click.
		tblPrefixPool.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				guiComponentsState();
			}
		});
		tblPrefixPool.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 2)
					return;
				handleEditPrefixPool();
			}
		});
		tblPrefixPool.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() != KeyEvent.VK_DELETE)
					return;
				handleDeletePrefixPool();
			}
		});

		// Same split as the pool tables for the reservation table.
		tblReservedAddrs.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				guiComponentsState();
			}
		});
		tblReservedAddrs.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 2)
					return;
				handleEditReservedAddr();
			}
		});
		tblReservedAddrs.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() != KeyEvent.VK_DELETE)
					return;
				handleDeleteReservedAddr();
			}
		});
	}

	/**
	 * Runs after populateValues, so the buttons match the loaded rows. It then passes the content
	 * state, always true here, to the inherited fireContentStatus.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Derives every button's enabled state from the current selections and counts, and is called
	 * after each change rather than tracking state incrementally. For each table, Edit needs
	 * exactly one selected row and Delete needs at least one. For example, two selected pools
	 * leave Edit off and Delete on.
	 */
	private void guiComponentsState() {
		// tab: Server
		// address pool
		int[] selRows = tblAddressPool.getSelectedRows();
		if (selRows.length == 0) {
			btnEditAddrPool.setEnabled(false);
			btnDeleteAddrPool.setEnabled(false);
		} else if (selRows.length == 1) {
			btnEditAddrPool.setEnabled(true);
			btnDeleteAddrPool.setEnabled(true);
		} else if (selRows.length > 1) {
			btnEditAddrPool.setEnabled(false);
			btnDeleteAddrPool.setEnabled(true);
		}
		// Add stays enabled while the table has fewer than ADDRESS_RANGE_MAX_COUNT (256) rows; at
		// 256 it is disabled. The reservation table's Add button is not capped here.
		btnAddAddrPool.setEnabled((tblAddressPool.getModel().getRowCount() < ADDRESS_RANGE_MAX_COUNT));

		// prefix pool
		int[] selPRows = tblPrefixPool.getSelectedRows();
		if (selPRows.length == 0) {
			btnEditPrefixPool.setEnabled(false);
			btnDeletePrefixPool.setEnabled(false);
		} else if (selPRows.length == 1) {
			btnEditPrefixPool.setEnabled(true);
			btnDeletePrefixPool.setEnabled(true);
		} else if (selPRows.length > 1) {
			btnEditPrefixPool.setEnabled(false);
			btnDeletePrefixPool.setEnabled(true);
		}
		// The prefix pool table uses the same 256-row cap for its Add button.
		btnAddPrefixPool.setEnabled((tblPrefixPool.getModel().getRowCount() < ADDRESS_RANGE_MAX_COUNT));
		// reserved address
		int[] selRRows = tblReservedAddrs.getSelectedRows();
		if (selRRows.length == 0) {
			btnEditReservedAddr.setEnabled(false);
			btnDeleteReservedAddr.setEnabled(false);
		} else if (selRRows.length == 1) {
			btnEditReservedAddr.setEnabled(true);
			btnDeleteReservedAddr.setEnabled(true);
		} else if (selRRows.length > 1) {
			btnEditReservedAddr.setEnabled(false);
			btnDeleteReservedAddr.setEnabled(true);
		}

		// tab: DNS
		if (lstDNSServers.getModel().getSize() >= 3) {
			btnAddDNSServer.setEnabled(false);
		} else {
			btnAddDNSServer.setEnabled(!txtDNSServer.isEmpty());
		}

		Object[] serversSelected = lstDNSServers.getSelectedValuesList().toArray();
		btnRemoveDNSServer.setEnabled((serversSelected.length > 0));

		// tab: SIP
		if (lstSIPServers.getModel().getSize() >= 3) {
			btnAddSIPServer.setEnabled(false);
		} else {
			btnAddSIPServer.setEnabled(!txtSIPServer.isEmpty());
		}

		// Remove is enabled as soon as any SIP server is selected.
		Object[] sipServersSelected = lstSIPServers.getSelectedValuesList().toArray();
		btnRemoveSIPServer.setEnabled((sipServersSelected.length > 0));
	}

	/**
	 * Always reports the content as acceptable; the real checking happens in validateValues when
	 * ok() is called.
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Rebuilds the three entry lists from the server object, wrapping the result of each item's
	 * clone(). The server object's own lists are replaced only in syncValues.
	 */
	private void populateValues() {
		// tab: Server
		addrPools = new ArrayList<>();
		for (Iterator<DHCPv6ServerObj.AddressPoolObj> it = clonedIPv6IfObj.getDHCPv6Server().getAddressPoolList().iterator(); it.hasNext();) {
			DHCPv6ServerObj.AddressPoolObj pool = (DHCPv6ServerObj.AddressPoolObj) it.next();
			AddressPoolObj clonePool = (AddressPoolObj) pool.clone();
			AddressPoolEntry poolCloned = new AddressPoolEntry(clonePool);
			addrPools.add(poolCloned);
		}

		prefixPools = new ArrayList<>();
		for (Iterator<DHCPv6ServerObj.PrefixPoolObj> it = clonedIPv6IfObj.getDHCPv6Server().getPrefixPoolList().iterator(); it.hasNext();) {
			DHCPv6ServerObj.PrefixPoolObj pool = (DHCPv6ServerObj.PrefixPoolObj) it.next();
			PrefixPoolObj clonePool = (PrefixPoolObj) pool.clone();
			PrefixPoolEntry poolCloned = new PrefixPoolEntry(clonePool);
			prefixPools.add(poolCloned);
		}

		reservedAddrs = new ArrayList<>();
		for (Iterator<DHCPv6ServerObj.AddressReserveObj> it = clonedIPv6IfObj.getDHCPv6Server().getReservedAddresses().iterator(); it.hasNext();) {
			DHCPv6ServerObj.AddressReserveObj reservedAddrObj = (DHCPv6ServerObj.AddressReserveObj) it.next();
			AddressReserveObj cloneReserved = (AddressReserveObj) reservedAddrObj.clone();
			ReservedAddrEntry reservedAddrEntry = new ReservedAddrEntry(cloneReserved);
			reservedAddrs.add(reservedAddrEntry);
		}

		chkRapidCommit.setSelected(clonedIPv6IfObj.getDHCPv6Server().getRapidCommit());
		// Lifetimes are stored in seconds, the unit passed with them; syncValues reads them back
		// through getTimeInSecond.
		tipValidLifetime.setTimeInLargestUnit(clonedIPv6IfObj.getDHCPv6Server().getValidLifeTime(), TimeInputPanelLong.SECONDS);
		tipPreferredLifetime.setTimeInLargestUnit(clonedIPv6IfObj.getDHCPv6Server().getPreferLifeTime(), TimeInputPanelLong.SECONDS);

		// tab: DNS
		txtDomain.setText(clonedIPv6IfObj.getDHCPv6Server().getDomainName());
		// New list models replace the ones created at the field declarations. syncValues and
		// addDNSServer cast the list model to DefaultListModel, and only DefaultListModel
		// instances are ever set on these lists.
		DefaultListModel model = new DefaultListModel<>();

		String[] dnsServers = clonedIPv6IfObj.getDHCPv6Server().getDNSServers();
		for (String dnsServer : dnsServers) {
			model.addElement(dnsServer);
		}
		lstDNSServers.setModel(model);

		txtSipDomain.setText(clonedIPv6IfObj.getDHCPv6Server().getSipDomainName());
		DefaultListModel sipModel = new DefaultListModel();

		String[] sipServers = clonedIPv6IfObj.getDHCPv6Server().getSIPServers();
		for (String sipServer : sipServers) {
			sipModel.addElement(sipServer);
		}
		lstSIPServers.setModel(sipModel);
	}

	/**
	 * Copies everything from the widgets and entry lists into clonedIPv6IfObj's server object; it
	 * is called only by ok() after validateValues succeeds. The pool and reservation lists are
	 * rebuilt from each entry's data object in table order, so the saved order matches what the
	 * user sees.
	 */
	private void syncValues() {

		// tab: Server
		clonedIPv6IfObj.getDHCPv6Server().setRapidCommit(chkRapidCommit.isSelected());
		clonedIPv6IfObj.getDHCPv6Server().setValidLifeTime(tipValidLifetime.getTimeInSecond());
		clonedIPv6IfObj.getDHCPv6Server().setPreferLifeTime(tipPreferredLifetime.getTimeInSecond());

		ArrayList<AddressPoolObj> objs = new ArrayList<>();
		for (Iterator<AddressPoolEntry> it = addrPools.iterator(); it.hasNext();) {
			AddressPoolEntry entry = (AddressPoolEntry) it.next();
			objs.add(entry.getUserObj());
		}
		// Replaces the server's whole address pool list, so rows deleted in the table are gone
		// from the server object as well.
		clonedIPv6IfObj.getDHCPv6Server().setAddressPoolList(objs);

		ArrayList<PrefixPoolObj> pobjs = new ArrayList<>();
		for (Iterator<PrefixPoolEntry> it = prefixPools.iterator(); it.hasNext();) {
			PrefixPoolEntry entry = (PrefixPoolEntry) it.next();
			pobjs.add(entry.getUserObj());
		}
		clonedIPv6IfObj.getDHCPv6Server().setPrefixPoolList(pobjs);

		ArrayList<AddressReserveObj> rObjs = new ArrayList<>();
		for (Iterator<ReservedAddrEntry> it = reservedAddrs.iterator(); it.hasNext();) {
			ReservedAddrEntry entry = (ReservedAddrEntry) it.next();
			rObjs.add(entry.getUserObj());
		}
		clonedIPv6IfObj.getDHCPv6Server().setReservedAddresses(rObjs);

		// tab: DNS
		clonedIPv6IfObj.getDHCPv6Server().setDomainName(txtDomain.getText().trim());

		ArrayList dnsServers = new ArrayList();
		for (Enumeration<String> e = ((DefaultListModel) lstDNSServers.getModel()).elements(); e.hasMoreElements();) {
			String dnsServer = (String) e.nextElement();
			// List entries that fail IpHelper.isValidIPv6, including any loaded from the server
			// object, are left out of the saved list without a message.
			if (IpHelper.isValidIPv6(dnsServer)) {
				dnsServers.add(dnsServer);
			}
		}
		clonedIPv6IfObj.getDHCPv6Server().setDNSServerList(dnsServers);

		// tab: SIP
		clonedIPv6IfObj.getDHCPv6Server().setSipDomainName(txtSipDomain.getText().trim());

		ArrayList sipServers = new ArrayList();
		for (Enumeration<String> e = ((DefaultListModel) lstSIPServers.getModel()).elements(); e.hasMoreElements();) {
			String sipServer = (String) e.nextElement();
			// The same filter applies to the SIP servers.
			if (IpHelper.isValidIPv6(sipServer)) {
				sipServers.add(sipServer);
			}
		}
		clonedIPv6IfObj.getDHCPv6Server().setSIPServerList(sipServers);
	}

	// tab: Server
	// address pool
	private void handleAddAddrPool() {
		try {
			CommonPropDialog dlg = null;
			boolean isAddNew = true;
			// The dialog's owner must be a Dialog or a Frame, so any top-level ancestor that is
			// not a Dialog is cast to Frame.
			Container topCont = this.getTopLevelAncestor();
			if (topCont instanceof Dialog) {
				dlg = new DHCPv6AddrPoolPropDialog((Dialog) topCont, this.propManager, this.staticIPv6Addrs, this.addrPools, isAddNew, ipv6ClientPDs);
			} else {
				dlg = new DHCPv6AddrPoolPropDialog((Frame) topCont, this.propManager, this.staticIPv6Addrs, this.addrPools, isAddNew, ipv6ClientPDs);
			}
			dlg.snapToOffCenter(topCont);
			dlg.setVisible(true);
			int rtnCode = dlg.getReturnCode();
			if (rtnCode == 0) {
				tblAddressPool.revalidate();
				tblAddressPool.repaint();
				// Guarded because scrollToCenter is given size − 1, which would be −1 for an empty
				// list.
				if (addrPools.size() > 0)
					CommonUtils.scrollToCenter(tblAddressPool, (addrPools.size() - 1), 0);

				// update button state
				guiComponentsState();

				fireContentStatus(getContentState());
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Passes selRows[0] as the row index so the dialog works on that entry. Both the Edit button
	 * and a double-click reach here, so the single-row rule is checked again whatever the button
	 * state is.
	 */
	private void handleEditAddrPool() {
		try {
			// only a single selected row can be edited
			int[] selRows = tblAddressPool.getSelectedRows();
			if (selRows.length != 1)
				return;

			CommonPropDialog dlg = null;
			boolean isAddNew = true;
			Container topCont = this.getTopLevelAncestor();
			if (topCont instanceof Dialog) {
				dlg = new DHCPv6AddrPoolPropDialog((Dialog) topCont, this.propManager, this.staticIPv6Addrs, this.addrPools, selRows[0], isAddNew,
						ipv6ClientPDs);
			} else {
				dlg = new DHCPv6AddrPoolPropDialog((Frame) topCont, this.propManager, this.staticIPv6Addrs, this.addrPools, selRows[0], isAddNew,
						ipv6ClientPDs);
			}
			dlg.snapToOffCenter(topCont);
			dlg.setVisible(true);
			int rtnCode = dlg.getReturnCode();
			if (rtnCode == 0) {
				tblAddressPool.revalidate();
				tblAddressPool.repaint();

				// update button state
				guiComponentsState();

				fireContentStatus(getContentState());
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Confirms, then removes entries from the highest selected index down. getSelectedRows is
	 * ascending, so starting from the end keeps the lower indices pointing at their intended rows:
	 * with rows 1 and 3 selected, row 3 goes first, then row 1.
	 */
	private void handleDeleteAddrPool() {
		try {
			// get the selections
			int[] selRows = tblAddressPool.getSelectedRows();
			if (selRows.length == 0)
				return;

			// confirm the action
			if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), areYouSureToDeleteMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
				return;

			// remove the selected rows
			for (int i = (selRows.length - 1); i >= 0; i--) {
				AddressPoolEntry entry = (AddressPoolEntry) addrPools.get(selRows[i]);
				this.addrPools.remove(entry);
			}

			// repaint the table
			this.tblAddressPool.clearSelection();
			this.tblAddressPool.revalidate();
			this.tblAddressPool.repaint();

			// update button state
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	// prefix pool
	private void handleAddPrefixPool() {
		try {

			if (prefixPools.size() >= MAX_PREFIX_RANGES) {
				UtilDialog.error(this.getTopLevelAncestor(), allowPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			CommonPropDialog dlg = null;
			boolean isAddNew = true;
			Container topCont = this.getTopLevelAncestor();
			if (topCont instanceof Dialog) {
				dlg = new DHCPv6PrefixPoolPropDialog((Dialog) topCont, this.propManager, this.staticIPv6Addrs, this.prefixPools, isAddNew);
			} else {
				dlg = new DHCPv6PrefixPoolPropDialog((Frame) topCont, this.propManager, this.staticIPv6Addrs, this.prefixPools, isAddNew);
			}
			dlg.snapToOffCenter(topCont);
			dlg.setVisible(true);
			int rtnCode = dlg.getReturnCode();
			if (rtnCode == 0) {
				tblPrefixPool.revalidate();
				tblPrefixPool.repaint();
				if (prefixPools.size() > 0)
					CommonUtils.scrollToCenter(tblPrefixPool, (prefixPools.size() - 1), 0);

				// update button state
				guiComponentsState();

				fireContentStatus(getContentState());
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Same single-row rule and row-index handoff as handleEditAddrPool, applied to prefixPools.
	 */
	private void handleEditPrefixPool() {
		try {
			// only a single selected row can be edited
			int[] selRows = tblPrefixPool.getSelectedRows();
			if (selRows.length != 1)
				return;

			CommonPropDialog dlg = null;
			boolean isAddNew = true;
			Container topCont = this.getTopLevelAncestor();
			if (topCont instanceof Dialog) {
				dlg = new DHCPv6PrefixPoolPropDialog((Dialog) topCont, this.propManager, this.staticIPv6Addrs, this.prefixPools, selRows[0], isAddNew);
			} else {
				dlg = new DHCPv6PrefixPoolPropDialog((Frame) topCont, this.propManager, this.staticIPv6Addrs, this.prefixPools, selRows[0], isAddNew);
			}
			dlg.snapToOffCenter(topCont);
			dlg.setVisible(true);
			int rtnCode = dlg.getReturnCode();
			if (rtnCode == 0) {
				tblPrefixPool.revalidate();
				tblPrefixPool.repaint();

				// update button state
				guiComponentsState();

				fireContentStatus(getContentState());
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Same confirm-then-remove-from-highest-index pattern as handleDeleteAddrPool, applied to
	 * prefixPools.
	 */
	private void handleDeletePrefixPool() {
		try {
			// get the selections
			int[] selRows = tblPrefixPool.getSelectedRows();
			if (selRows.length == 0)
				return;

			// confirm the action
			if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), areYouSureToDeleteMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
				return;

			// remove the selected rows
			for (int i = (selRows.length - 1); i >= 0; i--) {
				PrefixPoolEntry entry = (PrefixPoolEntry) prefixPools.get(selRows[i]);
				this.prefixPools.remove(entry);
			}

			// repaint the table
			this.tblPrefixPool.clearSelection();
			this.tblPrefixPool.revalidate();
			this.tblPrefixPool.repaint();

			// update button state
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	// reserved address
	private void handleAddReservedAddr() {
		try {
			CommonPropDialog dlg = null;
			boolean isAddNew = true;
			Container topCont = this.getTopLevelAncestor();
			if (topCont instanceof Dialog) {
				dlg = new DHCPv6ReservedAddrPropDialog((Dialog) topCont, this.propManager, this.staticIPv6Addrs, this.reservedAddrs, isAddNew,
						isSupportReservePrefix, ipv6ClientPDs);
			} else {
				dlg = new DHCPv6ReservedAddrPropDialog((Frame) topCont, this.propManager, this.staticIPv6Addrs, this.reservedAddrs, isAddNew,
						isSupportReservePrefix, ipv6ClientPDs);
			}
			dlg.snapToOffCenter(topCont);
			dlg.setVisible(true);
			int rtnCode = dlg.getReturnCode();
			if (rtnCode == 0) {
				tblReservedAddrs.revalidate();
				tblReservedAddrs.repaint();
				if (reservedAddrs.size() > 0)
					CommonUtils.scrollToCenter(tblReservedAddrs, (reservedAddrs.size() - 1), 0);

				// update button state
				guiComponentsState();

				fireContentStatus(getContentState());
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * Same single-row rule as the other edit handlers; the row index and prefix flag both go to
	 * the reservation dialog.
	 */
	private void handleEditReservedAddr() {
		try {
			// only a single selected row can be edited
			int[] selRows = tblReservedAddrs.getSelectedRows();
			if (selRows.length != 1)
				return;

			CommonPropDialog dlg = null;
			boolean isAddNew = true;
			Container topCont = this.getTopLevelAncestor();
			if (topCont instanceof Dialog) {
				dlg = new DHCPv6ReservedAddrPropDialog((Dialog) topCont, this.propManager, this.staticIPv6Addrs, this.reservedAddrs, selRows[0], isAddNew,
						isSupportReservePrefix, ipv6ClientPDs);
			} else {
				dlg = new DHCPv6ReservedAddrPropDialog((Frame) topCont, this.propManager, this.staticIPv6Addrs, this.reservedAddrs, selRows[0], isAddNew,
						isSupportReservePrefix, ipv6ClientPDs);
			}
			dlg.snapToOffCenter(topCont);
			dlg.setVisible(true);
			int rtnCode = dlg.getReturnCode();
			if (rtnCode == 0) {
				tblReservedAddrs.revalidate();
				tblReservedAddrs.repaint();

				// update button state
				guiComponentsState();

				fireContentStatus(getContentState());
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Removes the selected reservations from the highest index down after one confirmation, then
	 * clears the selection.
	 */
	private void handleDeleteReservedAddr() {
		try {
			// get the selections
			int[] selRows = tblReservedAddrs.getSelectedRows();
			if (selRows.length == 0)
				return;

			// confirm the action
			if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), areYouSureToDeleteMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
				return;

			// remove the selected rows
			for (int i = (selRows.length - 1); i >= 0; i--) {
				ReservedAddrEntry entry = (ReservedAddrEntry) reservedAddrs.get(selRows[i]);
				this.reservedAddrs.remove(entry);
			}

			// repaint the table
			this.tblReservedAddrs.clearSelection();
			this.tblReservedAddrs.revalidate();
			this.tblReservedAddrs.repaint();

			// update button state
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	// tab: DNS
	@SuppressWarnings("unchecked")
	private void addDNSServer() {
		try {
			// is entry blank?
			if (txtDNSServer.isEmpty())
				return;

			// maximal allowed entries?
			if (lstDNSServers.getModel().getSize() >= 3)
				return;

			// validate the entry
			if (txtDNSServer.validateContent() != null) {
				Object[] msgArgs = { txtDNSServer.getText() };
				// MessageFormat puts the rejected text into {0} of dnsServerFormatMsg; with the
				// default pattern and input "abc" the result is "abc is not a valid IPv6 address."
				UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(dnsServerFormatMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			// does entry already exist?
			boolean found = false;
			String entry = txtDNSServer.getText();
			for (Enumeration<String> e = ((DefaultListModel) lstDNSServers.getModel()).elements(); e.hasMoreElements();) {
				String s = (String) e.nextElement();
				// A match is either the same text or an address that IpHelper.isSameIPv6Addr
				// reports as equal.
				if (entry.equals(s) || IpHelper.isSameIPv6Addr(entry, s)) {
					found = true;
					break;
				}
			}
			if (!found) {
				((DefaultListModel<String>) lstDNSServers.getModel()).addElement(entry);
			}

			// clear the entry field
			txtDNSServer.setText("");
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns without any dialog when nothing is selected; otherwise it asks once for all selected
	 * entries and leaves the removal to CommonUtils.removeSelectedFromList.
	 */
	private void deleteDNSServer() {
		try {
			// any entry selected?
			Object[] selected = lstDNSServers.getSelectedValuesList().toArray();
			if (selected.length == 0)
				return;

			// confirm the removal
			if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), areYouSureToRemoveMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
				return;

			// delete the selected entries
			CommonUtils.removeSelectedFromList(lstDNSServers);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	private void addSIPServer() {
		try {
			// is entry blank?
			if (txtSIPServer.isEmpty())
				return;

			// maximal allowed entries?
			if (lstSIPServers.getModel().getSize() >= 3)
				return;

			// validate the entry
			if (txtSIPServer.validateContent() != null) {
				Object[] msgArgs = { txtSIPServer.getText() };
				UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(invalidServerIPMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			// does entry already exist?
			boolean found = false;
			String entry = txtSIPServer.getText();
			for (Enumeration<String> e = ((DefaultListModel) lstSIPServers.getModel()).elements(); e.hasMoreElements();) {
				String s = (String) e.nextElement();
				if (entry.equals(s) || IpHelper.isSameIPv6Addr(entry, s)) {
					found = true;
					break;
				}
			}
			if (!found) {
				((DefaultListModel<String>) lstSIPServers.getModel()).addElement(entry);
			}

			// clear the entry field
			txtSIPServer.setText("");
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Same confirm-then-remove steps as deleteDNSServer, for the SIP list.
	 */
	private void deleteSIPServer() {
		try {
			// any entry selected?
			Object[] selected = lstSIPServers.getSelectedValuesList().toArray();
			if (selected.length == 0)
				return;

			// confirm the removal
			if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), areYouSureToRemoveMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
				return;

			// delete the selected entries
			CommonUtils.removeSelectedFromList(lstSIPServers);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns 1 when validation fails, after validateValues has already shown the error, and 0
	 * once the values are written into clonedIPv6IfObj. Nothing is written on failure.
	 */
	public int ok() {
		if (!validateValues())
			return 1;

		syncValues();

		return 0;
	}

	/**
	 * The checks run in a fixed order and stop at the first failure, which is shown in an error
	 * dialog before returning false; some failures also move focus or switch tabs. Rules for a
	 * single entry live in the static validate methods below.
	 */
	private boolean validateValues() {
		// tab: Server
		String errMsg = null;

		boolean addrPoolExist;
		if (addrPools.size() == 0) {
			addrPoolExist = false;
		} else {
			addrPoolExist = true;
		}

		boolean prefixPoolExist;
		if (prefixPools.size() == 0) {
			prefixPoolExist = false;
		} else {
			prefixPoolExist = true;
		}

		// At least one pool is required. On newer configurations either kind will do and the
		// message names both; older ones only have address pools to name.
		if (!addrPoolExist && !prefixPoolExist) {
			String wrongPoolMessage;
			if (isSupportReservePrefix) {
				wrongPoolMessage = addressPoolAndPrefixPoolEmptyMsg;
			} else {
				wrongPoolMessage = addressPoolEmptyMsg;
			}
			UtilDialog.error(this.getTopLevelAncestor(), wrongPoolMessage, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// Rechecks the 256-range limit at save time, independently of the Add button path.
		if (this.prefixPools.size() > MAX_PREFIX_RANGES) {
			UtilDialog.error(this.getTopLevelAncestor(), allowPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// Reserved IPs need an address pool and reserved prefixes need a prefix pool.
		// getReservedPrefix returns "" for a missing prefix; the IP is tested for null explicitly.
		// For example, a single reservation with only a prefix and an empty prefix pool fails with
		// prefixPoolEmptyForReservedPrefixMsg.
		if (isSupportReservePrefix) {
			boolean hasIPAddr = false;
			boolean hasPrefixAddr = false;
			for (ReservedAddrEntry addrEntry : reservedAddrs) {
				String reservedIP = addrEntry.getReservedIP();
				String reservedPrefix = addrEntry.getReservedPrefix();
				if (reservedIP != null && reservedIP.length() > 0) {
					hasIPAddr = true;
				}
				if (reservedPrefix != null && reservedPrefix.length() > 0) {
					hasPrefixAddr = true;
				}
			}

			if (hasIPAddr && !addrPoolExist) {
				UtilDialog.error(this.getTopLevelAncestor(), addressPoolEmptyForReservedPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			if (hasPrefixAddr && !prefixPoolExist) {
				UtilDialog.error(this.getTopLevelAncestor(), prefixPoolEmptyForReservedPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		// validateTime returns an error text or null; a non-null text fills {0} of
		// validLifetimeErrMsg, and focus moves to the number field so the user lands on the bad
		// value.
		errMsg = tipValidLifetime.validateTime();
		if (errMsg != null) {
			Object[] msgArgs = { errMsg };
			errMsg = MessageFormat.format(validLifetimeErrMsg, msgArgs);
			UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tipValidLifetime.getTimeField().requestFocusInWindow();
			return false;
		}

		// Same check for the preferred lifetime, with its own message pattern.
		errMsg = tipPreferredLifetime.validateTime();
		if (errMsg != null) {
			Object[] msgArgs = { errMsg };
			errMsg = MessageFormat.format(preferredLifetimeErrMsg, msgArgs);
			UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tipPreferredLifetime.getTimeField().requestFocusInWindow();
			return false;
		}

		// The comparison is done in seconds, so the two fields may use different units: 1 day
		// valid against 1440 minutes preferred is 86400 against 86400 and passes, while 1 day
		// against 25 hours is 86400 against 90000 and fails.
		if (tipValidLifetime.getTimeInSecond() < tipPreferredLifetime.getTimeInSecond()) {
			UtilDialog.error(this.getTopLevelAncestor(), compareValidPreferLifetimeErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tipValidLifetime.getTimeField().requestFocusInWindow();
			return false;
		}

		// tab: DNS
		errMsg = IpHelper.isValidDomainName(this.txtDomain.getText().trim());
		if (errMsg != null) {
			UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tabPane.setSelectedComponent(pnlDNS);
			return false;
		}

		// tab: SIP
		errMsg = IpHelper.isValidDomainName(txtSipDomain.getText().trim());
		if (errMsg != null) {
			UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tabPane.setSelectedComponent(pnlSIP);
			return false;
		}

		return true;
	}

	/**
	 * Returns null when the range is acceptable, otherwise the first applicable localized message.
	 * Checks in order: start present and valid IPv6, end present and valid, start strictly below
	 * end, no interface address inside the range, both ends in the network of some interface
	 * address, and no overlap with another pool except the one at myIndex. Trimming changes only
	 * the local copies.
	 */
	public static String validateAddrPoolEntry(String sIP, String eIP, int myIndex, ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs,
			ArrayList<AddressPoolEntry> addrPools) {
		if (sIP == null)
			return startingIPEmptyMsg;

		sIP = sIP.trim();
		if (sIP.isEmpty()) {
			return startingIPEmptyMsg;
		}

		if (!IpHelper.isValidIPv6(sIP)) {
			return startingIPNotValidMsg;
		}

		if (eIP == null)
			return endingIPEmptyMsg;

		eIP = eIP.trim();
		if (eIP.isEmpty()) {
			return endingIPEmptyMsg;
		}

		if (!IpHelper.isValidIPv6(eIP)) {
			return endingIPNotValidMsg;
		}

		// A result of 0 is rejected too, so a pool whose start and end are the same address is
		// refused.
		if (IpHelper.compareIPv6Addrs(sIP, eIP) >= 0) {
			return startingIPGreaterMsg;
		}

		// starting and ending IP must be not overlap any interface IPs
		int addrParts = sIP.split("\\|").length; //$NON-NLS-1$
		for (Iterator<IPv6ConfigPane.TableStaticIPv6AddressEntry> it = staticIPv6Addrs.iterator(); it.hasNext();) {
			IPv6ConfigPane.TableStaticIPv6AddressEntry rule = (IPv6ConfigPane.TableStaticIPv6AddressEntry) it.next();
			String rIP = rule.getUserObj().getIP6Addr();
			String[] sp = rIP.split("\\/");//$NON-NLS-1$
			if (sp.length != 2)
				continue;

			if (addrParts != sp[0].split("\\|").length)//$NON-NLS-1$
				continue;

			// The interface address is passed as both ends of a one-address range, so the check is
			// whether the pool range covers it. The message shows the range as "start-end"
			// followed by the interface address.
			if (IpHelper.isIPv6RangeOverlap(sIP, eIP, sp[0], sp[0])) {
				Object[] msgArgs = { (sIP + "-" + eIP), sp[0] }; //$NON-NLS-1$
				return MessageFormat.format(addressPoolOverlapsInterfaceIPMsg, msgArgs);
			}
		}

		// starting and ending IP must belong to a network defined by
		// one of interface IPs
		boolean isSameNet;
		// A pool is accepted by the first interface whose network, taken at that interface's own
		// prefix length, equals the network of both ends. Example with interface 2001:db8:1::1/64:
		// the range 2001:db8:1::100 to 2001:db8:1::1ff lies in 2001:db8:1::/64 and passes, while
		// an end of 2001:db8:2::5 does not. With no usable interface entries, found stays false
		// and every range is refused.
		boolean found = false;
		for (Iterator<IPv6ConfigPane.TableStaticIPv6AddressEntry> it = staticIPv6Addrs.iterator(); it.hasNext();) {
			IPv6ConfigPane.TableStaticIPv6AddressEntry rule = (IPv6ConfigPane.TableStaticIPv6AddressEntry) it.next();
			String[] sp;
			sp = rule.getUserObj().getIP6Addr().split("\\/");//$NON-NLS-1$
			if (sp.length != 2)
				continue;

			// Integer.parseInt throws NumberFormatException for a non-numeric length; it is not
			// caught here and reaches the caller.
			int prefixLen = Integer.parseInt(sp[1]);
			isSameNet = false;
			String s = IpHelper.getIPv6NetworkAddr(sp[0], prefixLen);
			String sNet = IpHelper.getIPv6NetworkAddr(sIP, prefixLen);
			String eNet = IpHelper.getIPv6NetworkAddr(eIP, prefixLen);
			if (IpHelper.isSameIPv6Addr(s, sNet) && IpHelper.isSameIPv6Addr(s, eNet)) {
				isSameNet = true;
			}

			if (isSameNet) {
				found = true;
				break;
			}
		}
		if (!found) {
			Object[] msgArgs = { (sIP + "-" + eIP) }; //$NON-NLS-1$
			return MessageFormat.format(addressPoolSamePrefixRangeAsIntfIPMsg, msgArgs);
		}

		// new pool cannot overlap a pool
		if (addrPools != null) {
			for (int i = 0; i < addrPools.size(); i++) {
				if (i == myIndex)
					continue;

				AddressPoolEntry entry = (AddressPoolEntry) addrPools.get(i);
				if (IpHelper.isIPv6RangeOverlap(sIP, eIP, entry.getStartIP(), entry.getEndIP())) {
					String newRange = sIP + "-" + eIP; //$NON-NLS-1$
					String oldRange = entry.getStartIP() + "-" + entry.getEndIP(); //$NON-NLS-1$
					return MessageFormat.format(addrRangeOverlapMsg, newRange, oldRange);
				}
			}
		}

		return null;
	}

	/**
	 * Returns null or a message. Unlike the address pool check, the inputs are not trimmed, and
	 * any null, invalid or non-ascending pair gives the single invalidPrefix6Range message.
	 */
	public static String validatePrefixPoolEntry(String sIP, String eIP, int prefixLen, int myIndex,
			ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, ArrayList<PrefixPoolEntry> prefixPools) {

		if (sIP == null || eIP == null || !IpHelper.isValidIPv6(sIP) || !IpHelper.isValidIPv6(eIP) || IpHelper.compareIPv6Addrs(sIP, eIP) >= 0) {
			return invalidPrefix6Range;
		}

		// both prefixes must be network addresses for the given prefix length
		if (!IpHelper.isIPv6NetworkAddr(sIP + "/" + prefixLen) || !IpHelper.isIPv6NetworkAddr(eIP + "/" + prefixLen)) { //$NON-NLS-1$
			return prefixLengthInvalidMsg;
		}

		// new range cannot overlap another prefix range
		if (prefixPools != null) {
			for (int i = 0; i < prefixPools.size(); i++) {
				if (i == myIndex)
					continue;

				PrefixPoolEntry entry = (PrefixPoolEntry) prefixPools.get(i);
				if (IpHelper.isIPv6RangeOverlap(sIP, eIP, entry.getStartPrefix(), entry.getEndPrefix())) {
					String newRange = sIP + "-" + eIP; //$NON-NLS-1$
					String oldRange = entry.getStartPrefix() + "-" + entry.getEndPrefix(); //$NON-NLS-1$
					return MessageFormat.format(prefixRangeOverlapMsg, newRange, oldRange);
				}
			}
		}
		return null;
	}

	/**
	 * Returns null or the first failing message. A reservation needs an address or a prefix, a
	 * name that is non-empty, valid as a host name and ASCII only, and a DUID accepted by
	 * DUIDField.validateDUID. A given address must differ from every interface address and lie in
	 * an interface's network; a prefix skips those two checks. No other entry may share the
	 * address, overlap the prefix, repeat the name or repeat the DUID.
	 */
	public static String validateReservedAddrEntry(String rAddr, String rPrefix, String rName, String rDUID, int myIndex,
			ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, ArrayList<ReservedAddrEntry> reservedAddrs) {
		if (rAddr != null) {
			rAddr = rAddr.trim();
		}
		if (rPrefix != null) {
			rPrefix = rPrefix.trim();
		}

		// Which empty-input message is returned depends on the static isSupportReservePrefix, so
		// it follows the most recently constructed pane.
		if ((rAddr == null || rAddr.isEmpty()) && (rPrefix == null || rPrefix.isEmpty())) {
			if (isSupportReservePrefix) {
				return reservedIPAndPrefixEmptyMsg;
			} else {
				return reservedIPEmptyMsg;
			}
		}

		// IP name cannot be empty
		if (rName == null)
			return reservationNameEmptyMsg;

		rName = rName.trim();
		if (rName.isEmpty()) {
			return reservationNameEmptyMsg;
		}

		// The host-name check's own error text is returned unchanged.
		String errMsg = HostNameField.invalidCharsInHostName(rName);
		if (errMsg != null) {
			return errMsg;
		}

		// check for Ascii characters.
		if (!ConfigUtils.isAscii(rName)) {
			return reservationNameASCIICharMsg;
		}

		// rDUID is used as given, without trimming, both here and in the duplicate check below.
		errMsg = DUIDField.validateDUID(rDUID);
		if (errMsg != null) {
			return errMsg;
		}

		// reserved addresses must not be the same as any interface address
		if (rAddr != null && !rAddr.isEmpty()) {
			for (Iterator<IPv6ConfigPane.TableStaticIPv6AddressEntry> it = staticIPv6Addrs.iterator(); it.hasNext();) {
				IPv6ConfigPane.TableStaticIPv6AddressEntry rule = (IPv6ConfigPane.TableStaticIPv6AddressEntry) it.next();

				String[] sp = rule.getUserObj().getIP6Addr().split("\\/");//$NON-NLS-1$
				if (sp.length != 2)
					continue;

				// Only the address part before '/' is compared, so the interface's prefix length
				// plays no part in this check.
				if (IpHelper.isSameIPv6Addr(sp[0], rAddr)) {
					Object[] msgArgs = { rAddr };
					return MessageFormat.format(reservedIPSameAsIntfIPMsg, msgArgs);
				}
			}
		}

		// reserved addresses must be in the same subnet as an interface
		// address
		if (rAddr != null && !rAddr.isEmpty()) {
			// Example with interface 2001:db8:1::1/64: a reserved 2001:db8:1::50 shares network
			// 2001:db8:1:: and passes, while 2001:db8:9::50 does not. With no interface entries,
			// found stays false and every address is refused.
			boolean found = false;
			boolean isSameNet;
			for (Iterator<IPv6ConfigPane.TableStaticIPv6AddressEntry> it = staticIPv6Addrs.iterator(); it.hasNext();) {
				IPv6ConfigPane.TableStaticIPv6AddressEntry rule = (IPv6ConfigPane.TableStaticIPv6AddressEntry) it.next();

				String[] sp = rule.getUserObj().getIP6Addr().split("\\/");//$NON-NLS-1$
				if (sp.length != 2)
					continue;

				isSameNet = false;
				int prefixLen = Integer.parseInt(sp[1]);
				String s = IpHelper.getIPv6NetworkAddr(sp[0], prefixLen);
				String rNet = IpHelper.getIPv6NetworkAddr(rAddr, prefixLen);
				if (IpHelper.isSameIPv6Addr(s, rNet)) {
					isSameNet = true;
				}

				if (isSameNet) {
					found = true;
					break;
				}
			}

			if (!found) {
				Object[] msgArgs = { rAddr };
				return MessageFormat.format(reservedIPSamePrefixRangeAsIntfIPMsg, msgArgs);
			}
		}

		// duplication is not allowed
		if (reservedAddrs != null) {
			// Each other entry is checked in order: same address, overlapping prefix, identical
			// trimmed name (case-sensitive), then the same DUID ignoring case. The clashing value
			// fills {0}, so a repeated name host1 gives "host1 already exists."
			for (int i = 0; i < reservedAddrs.size(); i++) {
				if (i == myIndex)
					continue;

				ReservedAddrEntry entry = (ReservedAddrEntry) reservedAddrs.get(i);
				if (rAddr != null && !rAddr.isEmpty() && IpHelper.isSameIPv6Addr(entry.getReservedIP(), rAddr)) {
					return MessageFormat.format(alreadyExistsMsg, rAddr);
				}

				try {
					// Only the prefix comparison sits inside the try; getReservedPrefix gives ""
					// for an entry without a prefix.
					if (rPrefix != null && !rPrefix.isEmpty() && IpHelper.netOverlapsIPv6(entry.getReservedPrefix(), rPrefix)) {
						return MessageFormat.format(alreadyExistsMsg, rPrefix);
					}
				} catch (IpHelperException ex) {
					// a prefix that cannot be parsed is not treated as a duplicate
				}

				if (entry.getReservationName().equals(rName)) {
					return MessageFormat.format(alreadyExistsMsg, rName);
				}

				if (entry.getDuid().equalsIgnoreCase(rDUID)) {
					return MessageFormat.format(alreadyExistsMsg, rDUID);
				}
			}
		}

		return null;
	}

	/**
	 * English fallbacks for every text field. It runs first in the static block, so any key
	 * missing from the bundle keeps these values. Texts with {0} and {1} are MessageFormat
	 * patterns filled by the validators and handlers.
	 */
	private static void resourceDefaults() {
		addBtn = "Add..."; //$NON-NLS-1$
		editBtn = "Edit..."; //$NON-NLS-1$
		addTxt = "Add"; //$NON-NLS-1$
		deleteBtn = "Delete"; //$NON-NLS-1$
		removeBtn = "Remove"; //$NON-NLS-1$
		settingsTab = "Settings"; //$NON-NLS-1$
		dnsTab = "DNS"; //$NON-NLS-1$
		sipTab = "SIP"; //$NON-NLS-1$
		validLifetimeLbl = "Valid Lifetime:"; //$NON-NLS-1$
		preferredLifetimeLbl = "Preferred Lifetime:"; //$NON-NLS-1$
		rapidCommitLbl = "Rapid Commit"; //$NON-NLS-1$
		dnsDescrTxt = "DNS Servers: (If not defined, use the Network DNS Servers)"; //$NON-NLS-1$
		domainNameLbl = "Domain Name:"; //$NON-NLS-1$
		dnsServersLbl = "DNS Servers:"; //$NON-NLS-1$
		sipServerDescrTxt = "SIP Servers:"; //$NON-NLS-1$
		sipDomainNameLbl = "SIP Domain Name:"; //$NON-NLS-1$
		sipServersLbl = "SIP Servers:"; //$NON-NLS-1$
		addressPoolTitle = "Address Pool"; //$NON-NLS-1$
		startingIPTxt = "Starting IP"; //$NON-NLS-1$
		endingIPTxt = "Ending IP"; //$NON-NLS-1$
		reservedAddressesTitle = "Reserved Addresses"; //$NON-NLS-1$
		reservedAddressesTitleNew = "Reserved Addresses and Prefixes"; //$NON-NLS-1$
		reservedIPTxt = "Reserved IP"; //$NON-NLS-1$
		reservedPrefixAndLengthTxt = "Reserved Prefix/Length";
		reservationNameTxt = "Reservation Name"; //$NON-NLS-1$
		duidTxt = "DUID"; //$NON-NLS-1$
		alreadyExistsMsg = "{0} already exists."; //$NON-NLS-1$
		areYouSureToDeleteMsg = "Are you sure you want to delete?"; //$NON-NLS-1$
		areYouSureToRemoveMsg = "Are you sure you want to remove?"; //$NON-NLS-1$
		dnsServerFormatMsg = "{0} is not a valid IPv6 address."; //$NON-NLS-1$
		reservationNameASCIICharMsg = "Reservation Name must include ASCII characters only.";
		startingIPEmptyMsg = "The staring IP address is empty."; //$NON-NLS-1$
		startingIPNotValidMsg = "The starting IP address is not a valid IPv6 address."; //$NON-NLS-1$
		endingIPEmptyMsg = "The ending IP address is empty."; //$NON-NLS-1$
		endingIPNotValidMsg = "The ending IP address is not a valid IPv6 address."; //$NON-NLS-1$
		startingIPGreaterMsg = "The starting IP address must not be greater than or equal to the ending IP address."; //$NON-NLS-1$
		startingPrefixEmptyMsg = "The starting prefix cannot be blank."; //$NON-NLS-1$
		endingPrefixEmptyMsg = "The ending prefix cannot be blank."; //$NON-NLS-1$
		prefixLengthInvalidMsg = "The prefix length does not match the length of the specified IPv6 network addresses."; //$NON-NLS-1$
		startingPrefixGreaterMsg = "The starting prefix must not be greater than or equal to the ending prefix."; //$NON-NLS-1$
		addrRangeOverlapMsg = "{0} overlaps with address range {1}."; //$NON-NLS-1$
		reservedIPEmptyMsg = "The reserved IP address is empty."; //$NON-NLS-1$
		reservedIPAndPrefixEmptyMsg = "You must specify a reserved IP address or reserved prefix.";
		reservedIPNotValidMsg = "The reserved IP address is not a valid IPv6 address."; //$NON-NLS-1$
		reservationNameEmptyMsg = "The reservation name is empty."; //$NON-NLS-1$
		addressPoolOverlapsInterfaceIPMsg = "DHCP address range ({0}) cannot include the interface IP address {1}."; //$NON-NLS-1$
		addressPoolSamePrefixRangeAsIntfIPMsg = "The DHCP address range starting and ending IP addresses ({0}) \nmust be in the same prefix range as an interface IP address."; //$NON-NLS-1$
		addressPoolEmptyMsg = "You  must add at least one entry to the address pool."; //$NON-NLS-1$
		reservedIPSameAsIntfIPMsg = "The reserved IP {0} must not be the same as any interface address."; //$NON-NLS-1$
		reservedIPSamePrefixRangeAsIntfIPMsg = "The reserved IP {0} must be in the same prefix range as an interface IP address."; //$NON-NLS-1$
		// Two single quotes are MessageFormat's escape for one literal quote, so the result reads
		// 'Valid Lifetime' followed by the text in {0}.
		validLifetimeErrMsg = "''Valid Lifetime'' {0}"; //$NON-NLS-1$
		preferredLifetimeErrMsg = "''Preferred Lifetime'' {0}"; //$NON-NLS-1$
		compareValidPreferLifetimeErrMsg = "Valid Lifetime must be greater than or equal to Preferred Lifetime."; //$NON-NLS-1$
		invalidServerIPMsg = "{0} is not a valid IPv6 address."; //$NON-NLS-1$
		prefixPoolTitle = "Prefix Pool";
		startingPrefixTxt = "Starting Prefix";
		endingPrefixTxt = "Ending IP";
		prefixLengthTxt = "Prefix Length";
		allowPrefixMsg = "You cannot configure more than 256 prefix ranges.";
		addressPoolAndPrefixPoolEmptyMsg = "You must add at least one entry to the address pool or prefix pool.";
		prefixRangeOverlapMsg = "{0} overlaps with prefix range {1}.";
		addressPoolEmptyForReservedPrefixMsg = "You  must add at least one entry to the address pool when you reserve an IP address.";
		prefixPoolEmptyForReservedPrefixMsg = "You must add at least one entry to the prefix pool when you reserve a prefix.";
		invalidPrefix6Range = "Enter a valid IPv6 prefix range.";
	}

	/**
	 * Looks up each key in PackageResourceUtil.res and overwrites the default only when a value
	 * comes back. Several keys sit in other panes' namespaces. Everything is in one try, so a
	 * throw part way through leaves the remaining strings at their English defaults.
	 */
	private static void initLocalization() {
		try {

			String str;
			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.addBtn");//$NON-NLS-1$
			if (str != null)
				addBtn = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.editBtn");//$NON-NLS-1$
			if (str != null)
				editBtn = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.addTxt");//$NON-NLS-1$
			if (str != null)
				addTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.deleteBtn");//$NON-NLS-1$
			if (str != null)
				deleteBtn = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.removeBtn");//$NON-NLS-1$
			if (str != null)
				removeBtn = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.settingsTab");//$NON-NLS-1$
			if (str != null)
				settingsTab = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.dnsTab");//$NON-NLS-1$
			if (str != null)
				dnsTab = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.sipTab");//$NON-NLS-1$
			if (str != null)
				sipTab = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.ui.validLifetimeLbl"); //$NON-NLS-1$
			if (str != null)
				validLifetimeLbl = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.ui.preferredLifetimeLbl"); //$NON-NLS-1$
			if (str != null)
				preferredLifetimeLbl = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.ui.rapidCommitTxt"); //$NON-NLS-1$
			if (str != null)
				rapidCommitLbl = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.dnsDescrTxt"); //$NON-NLS-1$
			if (str != null)
				dnsDescrTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.domainNameLbl"); //$NON-NLS-1$
			if (str != null)
				domainNameLbl = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.dnsServersLbl"); //$NON-NLS-1$
			if (str != null)
				dnsServersLbl = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.sipServerDescrTxt"); //$NON-NLS-1$
			if (str != null)
				sipServerDescrTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.sipDomainNameLbl"); //$NON-NLS-1$
			if (str != null)
				sipDomainNameLbl = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.sipServersLbl"); //$NON-NLS-1$
			if (str != null)
				sipServersLbl = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.addressPoolTitle"); //$NON-NLS-1$
			if (str != null)
				addressPoolTitle = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.startingIPTxt"); //$NON-NLS-1$
			if (str != null)
				startingIPTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.endingIPTxt"); //$NON-NLS-1$
			if (str != null)
				endingIPTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.reservedAddressesTitle"); //$NON-NLS-1$
			if (str != null)
				reservedAddressesTitle = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.reservedAddressesTitleNew"); //$NON-NLS-1$
			if (str != null)
				reservedAddressesTitleNew = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.reservedIPTxt"); //$NON-NLS-1$
			if (str != null)
				reservedIPTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.reservedPrefixAndLengthTxt"); //$NON-NLS-1$
			if (str != null)
				reservedPrefixAndLengthTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.reservationNameTxt"); //$NON-NLS-1$
			if (str != null)
				reservationNameTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.duidTxt"); //$NON-NLS-1$
			if (str != null)
				duidTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.alreadyExistsMsg"); //$NON-NLS-1$
			if (str != null)
				alreadyExistsMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.areYouSureToDeleteMsg"); //$NON-NLS-1$
			if (str != null)
				areYouSureToDeleteMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.areYouSureToRemoveMsg"); //$NON-NLS-1$
			if (str != null)
				areYouSureToRemoveMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.addressPoolOverlapsInterfaceIPMsg.1"); //$NON-NLS-1$
			if (str != null)
				addressPoolOverlapsInterfaceIPMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.addressPoolSamePrefixRangeAsIntfIPMsg"); //$NON-NLS-1$
			if (str != null)
				addressPoolSamePrefixRangeAsIntfIPMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.addressPoolEmptyMsg.1"); //$NON-NLS-1$
			if (str != null)
				addressPoolEmptyMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.reservedIPSameAsIntfIPMsg"); //$NON-NLS-1$
			if (str != null)
				reservedIPSameAsIntfIPMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.reservedIPSamePrefixRangeAsIntfIPMsg"); //$NON-NLS-1$
			if (str != null)
				reservedIPSamePrefixRangeAsIntfIPMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.msg.validLifetimeErrMsg"); //$NON-NLS-1$
			if (str != null)
				validLifetimeErrMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.msg.preferredLifetimeErrMsg"); //$NON-NLS-1$
			if (str != null)
				preferredLifetimeErrMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.compareValidPreferLifetimeErrMsg"); //$NON-NLS-1$
			if (str != null)
				compareValidPreferLifetimeErrMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.invalidIPv6Msg"); //$NON-NLS-1$
			if (str != null)
				invalidServerIPMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.dnsServerFormatMsg"); //$NON-NLS-1$
			if (str != null)
				dnsServerFormatMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.reservationNameASCIICharMsg");//$NON-NLS-1$
			if (str != null) {
				reservationNameASCIICharMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.startingIPEmptyMsg.1"); //$NON-NLS-1$
			if (str != null)
				startingIPEmptyMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.startingIPNotValidMsg.1"); //$NON-NLS-1$
			if (str != null)
				startingIPNotValidMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.endingIPEmptyMsg.1"); //$NON-NLS-1$
			if (str != null)
				endingIPEmptyMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.endingIPNotValidMsg.1"); //$NON-NLS-1$
			if (str != null)
				endingIPNotValidMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.startingIPGreaterMsg.2"); //$NON-NLS-1$
			if (str != null)
				startingIPGreaterMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.addrRangeOverlapMsg"); //$NON-NLS-1$
			if (str != null)
				addrRangeOverlapMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.reservedIPEmptyMsg.1"); //$NON-NLS-1$
			if (str != null)
				reservedIPEmptyMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.reservedIPAndPrefixEmptyMsg"); //$NON-NLS-1$
			if (str != null)
				reservedIPAndPrefixEmptyMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.reservedIPNotValidMsg.1"); //$NON-NLS-1$
			if (str != null)
				reservedIPNotValidMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.reservationNameEmptyMsg"); //$NON-NLS-1$
			if (str != null)
				reservationNameEmptyMsg = str;
			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.ui.prefixPoolTitle"); //$NON-NLS-1$
			if (str != null)
				prefixPoolTitle = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.startingPrefixTxt"); //$NON-NLS-1$
			if (str != null)
				startingPrefixTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.endingPrefixTxt"); //$NON-NLS-1$
			if (str != null)
				endingPrefixTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.prefixLengthTxt"); //$NON-NLS-1$
			if (str != null)
				prefixLengthTxt = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.allowPrefixMsg");
			if (str != null) {
				allowPrefixMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.addressPoolAndPrefixPoolEmptyMsg");
			if (str != null) {
				addressPoolAndPrefixPoolEmptyMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.startingPrefixEmptyMsg"); //$NON-NLS-1$
			if (str != null)
				startingPrefixEmptyMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.endingPrefixEmptyMsg"); //$NON-NLS-1$
			if (str != null)
				endingPrefixEmptyMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.startingPrefixGreaterMsg"); //$NON-NLS-1$
			if (str != null)
				startingPrefixGreaterMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.prefixRangeOverlapMsg"); //$NON-NLS-1$
			if (str != null)
				prefixRangeOverlapMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.addressPoolEmptyForReservedPrefixMsg");
			if (str != null) {
				addressPoolEmptyForReservedPrefixMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.prefixPoolEmptyForReservedPrefixMsg"); //$NON-NLS-1$
			if (str != null)
				prefixPoolEmptyForReservedPrefixMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.prefixLengthInvalidMsg"); //$NON-NLS-1$
			if (str != null)
				prefixLengthInvalidMsg = str;

			str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.invalidPrefix6Range"); //$NON-NLS-1$
			if (str != null)
				invalidPrefix6Range = str;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// tab: Server
	static private final int ADDRESS_RANGE_MAX_COUNT = 256;
	private JTabbedPane tabPane = new JTabbedPane();
	private JPanel pnlSettings = new JPanel();
	private JPanel pnlDNS = new JPanel();
	private JPanel pnlSIP = new JPanel();

	/**
	 * Instance field initializers run after the static block, so each label and button below gets
	 * the localized text.
	 */
	private JLabel lblValidLifetime = new JLabel(validLifetimeLbl);
	private TimeInputPanelLong tipValidLifetime;
	private JLabel lblPreferredLifetime = new JLabel(preferredLifetimeLbl);
	private TimeInputPanelLong tipPreferredLifetime;
	private JCheckBox chkRapidCommit = new JCheckBox(rapidCommitLbl);

	// address pool
	private JLabel lblAddressPool = new JLabel(addressPoolTitle);

	/**
	 * Built at its declaration; its model reads addrPools, which is declared earlier and so is
	 * already set when the table first asks for a row count.
	 */
	private JTable tblAddressPool = new AddressPoolTable();
	private JScrollPane scpAddressPool = new JScrollPane();
	private JButton btnAddAddrPool = new JButton(addBtn);
	private JButton btnEditAddrPool = new JButton(editBtn);
	private JButton btnDeleteAddrPool = new JButton(deleteBtn);

	// prefix pool
	private JLabel lblPrefixPool = new JLabel(prefixPoolTitle);
	/**
	 * Built at its declaration like the address pool table, over prefixPools.
	 */
	private JTable tblPrefixPool = new PrefixPoolTable();
	private JScrollPane scpPrefixPool = new JScrollPane();
	private JButton btnAddPrefixPool = new JButton(addBtn);
	private JButton btnEditPrefixPool = new JButton(editBtn);
	private JButton btnDeletePrefixPool = new JButton(deleteBtn);

	// reserved address
	private JLabel lblReservedAddrs = new JLabel(reservedAddressesTitle);
	private JLabel lblReservedAddrsNew = new JLabel(reservedAddressesTitleNew);
	/**
	 * Left null here and created in createContents once this pane has set isSupportReservePrefix.
	 */
	private JTable tblReservedAddrs = null;
	private JScrollPane scpReservedAddrs = new JScrollPane();
	private JButton btnAddReservedAddr = new JButton(addBtn);
	private JButton btnEditReservedAddr = new JButton(editBtn);
	private JButton btnDeleteReservedAddr = new JButton(deleteBtn);

	// tab: DNS
	private JLabel lblDNSDescr = new JLabel(dnsDescrTxt);
	private JLabel lblDomain = new JLabel(domainNameLbl);
	private final JTextField txtDomain = new JTextField();
	private JLabel lblDNSServers = new JLabel(dnsServersLbl);
	private JScrollPane scpDNSServers = new JScrollPane();
	/**
	 * A raw JList with a DefaultListModel. populateValues later replaces the model, and the code
	 * casts getModel() to DefaultListModel throughout.
	 */
	private JList lstDNSServers = new JList(new DefaultListModel());
	private final IPv6HostField txtDNSServer = new IPv6HostField();
	private JButton btnAddDNSServer = new JButton(addTxt);
	private JButton btnRemoveDNSServer = new JButton(removeBtn);

	// tab: SIP
	private JLabel lblSIPServerDescr = new JLabel(sipServerDescrTxt);
	private JLabel lblSipServerDomain = new JLabel(sipDomainNameLbl);
	private final JTextField txtSipDomain = new JTextField();
	private JLabel lblSIPServers = new JLabel(sipServersLbl);
	private JScrollPane scpSIPServers = new JScrollPane();
	private JList lstSIPServers = new JList(new DefaultListModel());
	private final IPv6HostField txtSIPServer = new IPv6HostField();
	private JButton btnAddSIPServer = new JButton(addTxt);
	private JButton btnRemoveSIPServer = new JButton(removeBtn);

	/**
	 * Gridless table over addrPools. Multi-row selection lets the delete handlers remove several
	 * rows at once, while the edit handlers accept only one.
	 */
	private class AddressPoolTable extends JTable {
		public AddressPoolTable() {
			initialize();
		}

		private void initialize() {
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			setShowGrid(false);
			// The spacing Dimension is changed and set back, which removes the horizontal gaps and
			// keeps the vertical one.
			Dimension gap = getIntercellSpacing();
			gap.width = 0;
			setIntercellSpacing(gap);

			TableAddressPoolModel model = new TableAddressPoolModel();
			setModel(model);

			// column widths
			for (int i = 0; i < model.getColumnCount(); i++) {
				getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
			}
		}
	}

	/**
	 * A read-only view of the outer addrPools list. It holds no rows and fires no model events, so
	 * the handlers revalidate and repaint the table after the list changes.
	 */
	private class TableAddressPoolModel extends AbstractTableModel {
		// column names
		public String COLUMN_STARTING_IP = startingIPTxt;
		public String COLUMN_ENDING_IP = endingIPTxt;

		// column names
		private String[] columnNames = { COLUMN_STARTING_IP, COLUMN_ENDING_IP };

		// column widths
		private int[] columnWidths = { 100, 100 };

		public TableAddressPoolModel() {
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public boolean isCellEditable(int rowIndex, int colIndex) {
			return false;
		}

		public Class getColumnClass(int columnIndex) {
			return getValueAt(0, columnIndex).getClass();
		}

		/**
		 * Out-of-range indices give width 0 instead of an exception.
		 */
		public int getColumnWidth(int colIndex) {
			if (colIndex < 0)
				return 0;
			if (colIndex >= columnNames.length)
				return 0;

			return columnWidths[colIndex];
		}

		public String getColumnName(int colIndex) {
			if (colIndex < 0)
				return ""; //$NON-NLS-1$
			if (colIndex >= columnNames.length)
				return ""; //$NON-NLS-1$

			return columnNames[colIndex];
		}

		public int getRowCount() {
			return addrPools.size();
		}

		/**
		 * Row indices past the end of the list yield null instead of throwing.
		 */
		public synchronized Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex >= addrPools.size()) {
				return null;
			}

			AddressPoolEntry entry = (AddressPoolEntry) addrPools.get(rowIndex);
			if (columnIndex == 0) {
				return entry.getStartIP();
			} else if (columnIndex == 1) {
				return entry.getEndIP();
			}
			return null;
		}
	}

	/**
	 * Same gridless, multi-select setup as AddressPoolTable, over prefixPools with three columns.
	 */
	private class PrefixPoolTable extends JTable {
		public PrefixPoolTable() {
			initialize();
		}

		private void initialize() {
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			setShowGrid(false);
			Dimension gap = getIntercellSpacing();
			gap.width = 0;
			setIntercellSpacing(gap);

			TablePrefixPoolModel model = new TablePrefixPoolModel();
			setModel(model);

			for (int i = 0; i < model.getColumnCount(); i++) {
				getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
			}
		}
	}

	/**
	 * A read-only view of the outer prefixPools list, with columns for start, end and prefix
	 * length.
	 */
	private class TablePrefixPoolModel extends AbstractTableModel {
		// column names
		public String COLUMN_STARTING_PREFIX = startingPrefixTxt;
		public String COLUMN_ENDING_PREFIX = endingPrefixTxt;
		public String COLUMN_PREFIX_LENGTH = prefixLengthTxt;

		// column names
		private String[] columnNames = { COLUMN_STARTING_PREFIX, COLUMN_ENDING_PREFIX, COLUMN_PREFIX_LENGTH };

		// column widths
		private int[] columnWidths = { 100, 100, 100 };

		public TablePrefixPoolModel() {
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public boolean isCellEditable(int rowIndex, int colIndex) {
			return false;
		}

		public Class getColumnClass(int columnIndex) {
			return getValueAt(0, columnIndex).getClass();
		}

		public int getColumnWidth(int colIndex) {
			if (colIndex < 0)
				return 0;
			if (colIndex >= columnNames.length)
				return 0;

			return columnWidths[colIndex];
		}

		public String getColumnName(int colIndex) {
			if (colIndex < 0)
				return ""; //$NON-NLS-1$
			if (colIndex >= columnNames.length)
				return ""; //$NON-NLS-1$

			return columnNames[colIndex];
		}

		public int getRowCount() {
			return prefixPools.size();
		}

		public synchronized Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex >= prefixPools.size()) {
				return null;
			}

			PrefixPoolEntry entry = (PrefixPoolEntry) prefixPools.get(rowIndex);
			if (columnIndex == 0) {
				return entry.getStartPrefix();
			} else if (columnIndex == 1) {
				return entry.getEndPrefix();
			} else if (columnIndex == 2) {
				// getPrefixLength returns an int, which is boxed to Integer for the cell.
				return entry.getPrefixLength();
			}
			return null;
		}
	}

	/**
	 * Builds its model with the static isSupportReservePrefix current at construction, which
	 * decides between three and four columns.
	 */
	private class ReservedAddrsTable extends JTable {
		public ReservedAddrsTable() {
			initialize();
		}

		private void initialize() {
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			setShowGrid(false);
			Dimension gap = getIntercellSpacing();
			gap.width = 0;
			setIntercellSpacing(gap);

			TableReservedAddrsModel model = new TableReservedAddrsModel(isSupportReservePrefix);
			setModel(model);

			// column widths
			for (int i = 0; i < model.getColumnCount(); i++) {
				getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
			}
		}
	}

	/**
	 * The model copies the flag into its own field, hiding the outer static one, so a later pane
	 * that changes the static value does not change this table's columns.
	 */
	private class TableReservedAddrsModel extends AbstractTableModel {
		// column names
		public String COLUMN_RESERVED_IP = reservedIPTxt;
		public String COLUMN_RESERVED_PREFIX_AND_LENGTH = reservedPrefixAndLengthTxt;
		public String COLUMN_RESERVATION_NAME = reservationNameTxt;
		public String COLUMN_DUID = duidTxt;

		private boolean isSupportReservePrefix = false;

		// column names
		private String[] columnNames = null;

		// column widths
		private int[] columnWidths = null;

		public TableReservedAddrsModel(boolean isSupportReservePrefix) {
			this.isSupportReservePrefix = isSupportReservePrefix;

			// With prefix support the prefix/length column is inserted second, at width 150;
			// otherwise the table has three columns of width 100.
			if (isSupportReservePrefix) {
				columnNames = new String[] { COLUMN_RESERVED_IP, COLUMN_RESERVED_PREFIX_AND_LENGTH, COLUMN_RESERVATION_NAME, COLUMN_DUID };

				columnWidths = new int[] { 100, 150, 100, 100 };
			} else {
				columnNames = new String[] { COLUMN_RESERVED_IP, COLUMN_RESERVATION_NAME, COLUMN_DUID };

				columnWidths = new int[] { 100, 100, 100 };
			}
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public boolean isCellEditable(int rowIndex, int colIndex) {
			return false;
		}

		public Class getColumnClass(int columnIndex) {
			return getValueAt(0, columnIndex).getClass();
		}

		public int getColumnWidth(int colIndex) {
			if (colIndex < 0)
				return 0;
			if (colIndex >= columnNames.length)
				return 0;

			return columnWidths[colIndex];
		}

		public String getColumnName(int colIndex) {
			if (colIndex < 0)
				return ""; //$NON-NLS-1$
			if (colIndex >= columnNames.length)
				return ""; //$NON-NLS-1$

			return columnNames[colIndex];
		}

		public int getRowCount() {
			return reservedAddrs.size();
		}

		public synchronized Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex >= reservedAddrs.size()) {
				return null;
			}

			ReservedAddrEntry entry = reservedAddrs.get(rowIndex);

			// Column indices shift with the flag: with prefix support the order is IP,
			// prefix/length, name, DUID; without it the order is IP, name, DUID. Column 1 is
			// therefore the prefix in one layout and the name in the other, and case 3 is
			// reachable only with four columns.
			switch (columnIndex) {
				case 0:
					return entry.getReservedIP();
				case 1:
					return isSupportReservePrefix ? entry.getReservedPrefix() : entry.getReservationName();
				case 2:
					return isSupportReservePrefix ? entry.getReservationName() : entry.getDuid();
				case 3:
					return entry.getDuid();
			}
			return null;
		}
	}

	// tab: Server
	public static class AddressPoolEntry {

		private AddressPoolObj userObj;

		/**
		 * A null argument is replaced by a new empty data object, so an entry always has one to
		 * delegate to.
		 */
		public AddressPoolEntry(AddressPoolObj orig) {
			if (orig == null) {
				orig = new AddressPoolObj();
			}
			this.userObj = orig;

		}

		public AddressPoolObj getUserObj() {
			return userObj;
		}

		/**
		 * Two entries are equal when their start and end texts match exactly, with no address
		 * normalization. ArrayList.remove(Object) in the delete handlers relies on this method.
		 */
		public boolean equals(Object rhs) {
			if (!(rhs instanceof AddressPoolEntry))
				return false;

			if (!this.getStartIP().equals(((AddressPoolEntry) rhs).getStartIP()))
				return false;

			if (!this.getEndIP().equals(((AddressPoolEntry) rhs).getEndIP()))
				return false;

			return true;
		}

		public void setStartIP(String sIP) {
			this.userObj.setStartIP(sIP);
		}

		public String getStartIP() {
			return this.userObj.getStartIP();
		}

		public void setEndIP(String eIP) {
			this.userObj.setEndIP(eIP);
		}

		public String getEndIP() {
			return this.userObj.getEndIP();
		}
	}

	/**
	 * Same wrapper pattern for a prefix pool: a null argument gets an empty data object, and the
	 * accessors delegate to it.
	 */
	public static class PrefixPoolEntry {

		private PrefixPoolObj userObj;

		public PrefixPoolEntry(PrefixPoolObj orig) {
			if (orig == null) {
				orig = new PrefixPoolObj();
			}
			this.userObj = orig;

		}

		public PrefixPoolObj getUserObj() {
			return userObj;
		}

		/**
		 * Equality also requires the same prefix length, compared as ints.
		 */
		public boolean equals(Object rhs) {
			if (!(rhs instanceof PrefixPoolEntry))
				return false;

			if (!this.getStartPrefix().equals(((PrefixPoolEntry) rhs).getStartPrefix()))
				return false;

			if (!this.getEndPrefix().equals(((PrefixPoolEntry) rhs).getEndPrefix()))
				return false;

			if (this.getPrefixLength() != ((PrefixPoolEntry) rhs).getPrefixLength())
				return false;

			return true;
		}

		/**
		 * @return the startPrefix
		 */
		public String getStartPrefix() {
			return this.userObj.getStartPrefix();
		}

		/**
		 * @param startPrefix
		 *            the startPrefix to set
		 */
		public void setStartPrefix(String startPrefix) {
			this.userObj.setStartPrefix(startPrefix);
		}

		/**
		 * @return the endPrefix
		 */
		public String getEndPrefix() {
			return this.userObj.getEndPrefix();
		}

		/**
		 * @param endPrefix
		 *            the endPrefix to set
		 */
		public void setEndPrefix(String endPrefix) {
			this.userObj.setEndPrefix(endPrefix);
		}

		/**
		 * @return the prefixLength
		 */
		public int getPrefixLength() {
			return this.userObj.getPrefixLength();
		}

		/**
		 * @param prefixLength
		 *            the prefixLength to set
		 */
		public void setPrefixLength(int prefixLength) {
			this.userObj.setPrefixLength(prefixLength);
		}

	}

	/**
	 * Wrapper for a reservation, with the same null handling and delegation as the pool entries.
	 */
	public static class ReservedAddrEntry {

		private AddressReserveObj userObj;

		public ReservedAddrEntry(AddressReserveObj orig) {
			if (orig == null) {
				orig = new AddressReserveObj();
			}
			this.userObj = orig;

		}

		public AddressReserveObj getUserObj() {
			return userObj;
		}

		/**
		 * Compares address, name and DUID exactly; the prefix is not part of equality.
		 */
		public boolean equals(Object rhs) {
			if (!(rhs instanceof ReservedAddrEntry))
				return false;

			if (!this.getReservedIP().equals(((ReservedAddrEntry) rhs).getReservedIP()))
				return false;

			if (!this.getReservationName().equals(((ReservedAddrEntry) rhs).getReservationName()))
				return false;

			if (!this.getDuid().equals(((ReservedAddrEntry) rhs).getDuid()))
				return false;

			return true;
		}

		public void setReservedIP(String rIP) {
			// The reserved IP is stored in the data object's IPAddress property.
			this.userObj.setIPAddress(rIP);
		}

		public String getReservedIP() {
			return this.userObj.getIPAddress();
		}

		public void setReservedPrefix(String rPREFIX) {
			this.userObj.setPrefix(rPREFIX);
		}

		/**
		 * A missing prefix reads as "", so validateValues and the duplicate check can call
		 * length() on it and pass it on without testing for null.
		 */
		public String getReservedPrefix() {
			return (this.userObj.getPrefix() == null) ? "" : this.userObj.getPrefix();
		}

		public void setReservationName(String rName) {
			this.userObj.setReservationName(rName);
		}

		public String getReservationName() {
			return this.userObj.getReservationName();
		}

		public void setDuid(String rDUID) {
			this.userObj.setDuid(rDUID);
		}

		public String getDuid() {
			return this.userObj.getDuid();
		}
	}
}
