/*
 * Edits the L2TP remote-access settings in a tabbed Swing pane with Networking, Authentication and
 * IPSec tabs, and writes them back to the property manager. The constructor loads the stored L2TP
 * object and its chained IPSec action, IKE policy and IKE action into private clones, along with
 * the address pools of other VPN groups for overlap checks, then builds the widgets, wires the
 * listeners and fills them. All edits stay on those clones and on working lists until ok()
 * validates them, copies the widget values into the clones and calls processL2TPObjects.
 * processL2TPObjects creates, replaces or deletes the pool address group, auth group, user group,
 * interfaces and aliases, comparing the enable states captured at load with the new ones. The
 * sub-panels read the activation checkbox through callback objects, so one checkbox gates all
 * three tabs.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEActionObj.IKETransform;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.bovpn.IPSecProposalPropDialog;
import com.oblato.vpm.ui.bovpn.Phase1AdvancedPropDialog;
import com.oblato.vpm.ui.remoteusers.AuthServersPanel.AuthServerEntry;
import com.oblato.vpm.ui.remoteusers.UsersGroupsPanel.AuthUsersGroupsTableEntry;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * The pane is one subclass of AbstractPropPane. The hosting dialog only reaches it through the
 * constructor, setGUIEnabled, getContentState and ok(). Everything else is private and runs from
 * listeners or from the constructor.
 */
@SuppressWarnings({ "unchecked", "unused" })
public class L2TPConfigPane extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(L2TPConfigPane.class);

	// Base name of the resource bundle loaded in the static block. initLocalization looks up every
	// override key in that bundle.
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	// Stays null if loading the bundle throws. In that case the static block skips
	// initLocalization, and the defaults from resourceDefaults remain in effect.
	private static ResourceBundle res = null;

	// Localized Strings
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	// These statics start out null. resourceDefaults gives them values, and the bundle may then
	// override them, all inside the class's static initializer. The instance field initializers
	// below read them to build labels and buttons. A new string therefore needs a default in
	// resourceDefaults, or its component is created with null text.
	private static String descriptionStr;
	private static String activateL2tpStr;
	private static String networkingTabStr;
	private static String authenticationTabStr;
	private static String ipsecTabStr;
	private static String disableWillDisassociateMsg;
	private static String addStr;
	private static String removeStr;
	private static String editStr;
	private static String upStr;
	private static String downStr;
	private static String networkSettingsBorderTitle;
	private static String keepAliveStr;
	private static String retransTimeoutStr;
	private static String maxRetriesStr;
	private static String mtuStr;
	private static String mruStr;
	private static String secondsStr;
	private static String bytesStr;
	private static String newAddrOverlapsWithMsg;
	private static String overlapsWithMobileVPNWithSSLGroupMsg;
	private static String overlapsWithMobileVPNWithIPSecGroupMsg;
	private static String overlapsWithPPTPGroupMsg;
	private static String poolOverlapFireClusterIPAddrMsg;
	private static String enterAtLeastTwoAddressesMsg;
	private static String tooManyAddressesMsg;
	private static String licenseExceededMsg;
	private static String removeUsrGroupConfirmationMsg;
	private static String enterAtLeastOneUserOrGroupMsg;
	private static String selAtLeastOneAuthServerMsg;
	private static String enableIpsecStr;
	private static String phase1SettingsStr;
	private static String phase2SettingsStr;
	private static String credentialMethodBorderTitle;
	private static String transformBorderTitle;
	private static String ipsecTransformDescrStr;
	private static String ipsecTransformStr;
	private static String ipsecKeyGroupStr;
	private static String ipsecTransformInfoStr;
	private static String errorIKEPhase1TransformStr;
	private static String confirmRemoveTransformStr;
	private static String advancedStr;
	private static String errorPskLenStr;
	private static String errorNoCertificateStr;
	private static String errorCertificateStr;
	private static String errorASCIIStr;
	private static String errorPhase1TransformStr;
	private static String pfsBorderBorderTitleStr;
	private static String ipsecProposalsBorderTitleStr;
	private static String pfsStr;
	private static String proposalDescrStr;
	private static String errorIPSECProposalStr;
	private static String errorDuplicateProposalStr;
	private static String confirmRemoveProposalStr;
	private static String errorPhase2ProposalStr;

	// Copies the static preferred size at construction time. The constructor passes it to
	// setPreferredSize as its last layout step.
	private final int ROOT_PANE_WIDTH = rootPaneWidth;
	private final int ROOT_PANE_HEIGHT = rootPaneHeight;

	// IKE Transform table
	private String TRANSFORM_COLUMN_TRANSFORM = ipsecTransformStr;
	// getValueAt decides what a cell shows by comparing the column's header text with these two
	// strings. Both header strings must therefore differ, or the key-group column falls into the
	// transform branch.
	private String TRANSFORM_COLUMN_KEYGROUP = ipsecKeyGroupStr;
	private String[] transformColumnNames = { TRANSFORM_COLUMN_TRANSFORM, TRANSFORM_COLUMN_KEYGROUP };
	// Preferred pixel widths, indexed by column. TransformTable loops over this array's length to
	// size and renderer-equip each column, so it must not be longer than transformColumnNames.
	private int[] transformColumnWidths = { 115, 145 };

	// Master switch for the whole pane. guiComponentsState enables every tab's controls from it,
	// and syncValues writes its state as the L2TP enabled flag.
	private JCheckBox ckbActivate = new JCheckBox(activateL2tpStr);
	private JTabbedPane tbpCont = new JTabbedPane();
	private JPanel pnlNetworking = new JPanel();
	private JPanel pnlAuthentication = new JPanel();
	private JPanel pnlIpsec = new JPanel();
	private JTabbedPane tbpIpsec = new JTabbedPane();
	private JPanel pnlIpsecPhase1Settings = new JPanel();
	private JPanel pnlIpsecPhase2Settings = new JPanel();

	// Networking UI
	private VirtualIPPoolPanel pnlIpPool = new VirtualIPPoolPanel();
	private JLabel lblKeepAlive = new JLabel(keepAliveStr);
	// populateValues overwrites these constructor arguments with the stored L2TP values. The
	// arguments only show up if that step is skipped after an exception in the constructor.
	private IntSpinner spnKeepAlive = new IntSpinner(60, 0, 300, 1);
	private JLabel lblKeepAliveSecs = new JLabel(secondsStr);
	private JLabel lblRetransTimeout = new JLabel(retransTimeoutStr);
	private IntSpinner spnRetransTimeout = new IntSpinner(5, 0, 300, 1);
	private JLabel lblRetransTimeoutSecs = new JLabel(secondsStr);
	private JLabel lblMaxRetries = new JLabel(maxRetriesStr);
	private IntSpinner spnMaxRetries = new IntSpinner(5, 3, 30, 1);
	private JLabel lblMtu = new JLabel(mtuStr);
	private IntSpinner spnMtu = new IntSpinner(1400, 500, 1500, 1);
	private JLabel lblMtuBytes = new JLabel(bytesStr);
	private JLabel lblMru = new JLabel(mruStr);
	private IntSpinner spnMru = new IntSpinner(1400, 500, 1500, 1);
	private JLabel lblMruBytes = new JLabel(bytesStr);

	// Both panels receive authServerEntries in initData. A selection made in the servers panel is
	// therefore seen by validateValues and syncValues through that shared list.
	private AuthServersPanel pnlAuthServers = new AuthServersPanel();
	private UsersGroupsPanel pnlUsersGroups = new UsersGroupsPanel();

	// Only takes effect while ckbActivate is also checked. guiComponentsState ANDs the two, and
	// syncValues reads this box only after returning early for an inactive pane.
	private JCheckBox chkIpsecEnable = new JCheckBox(enableIpsecStr);
	private CredentialMethodPanel pnlCredentialMethod = new CredentialMethodPanel();

	// Created in uiComponents, not at field initialization. initialize attaches a mouse listener
	// to it, so the constructor must build the UI before wiring the listeners.
	private TransformTable tblTransform;

	private JLabel lblIpsecTransformDescr = new JLabel(ipsecTransformDescrStr);
	private JButton btnAddTransform = new JButton(addStr);
	private JButton btnEditTransform = new JButton(editStr);
	private JButton btnRemoveTransform = new JButton(removeStr);
	private JButton btnUpTransform = new JButton(upStr);
	private JButton btnDownTransform = new JButton(downStr);
	private JLabel lblTransformInfo = new JLabel(ipsecTransformInfoStr);

	private JButton btnIpsecP1Advanced = new JButton(advancedStr);

	private JCheckBox ckbEnablePFS = new JCheckBox(pfsStr);
	// Its model is filled in initialize from the DH groups that ConfigUtils reports as supported.
	// populateValues selects an item by mapping the stored integer with toKeyGroup, and syncValues
	// maps the selected text back with fromKeyGroup and parses it.
	private JComboBox cbxKeyGroup = new JComboBox();

	private JLabel lblProposalDescr = new JLabel(proposalDescrStr);

	private JList lstIpsecProposals = new JList();
	// Holds IPSecProposalObj instances rather than names. populateValues fills it by looking up
	// each stored name, the add and edit dialogs insert objects, and syncValues writes their names
	// back in list order.
	private DefaultListModel ipsecProposalListModel = new DefaultListModel();

	private JButton btnAddProposal = new JButton(addStr);
	private JButton btnEditProposal = new JButton(editStr);
	private JButton btnRemoveProposal = new JButton(removeStr);
	private JButton btnUpProposal = new JButton(upStr);
	private JButton btnDownProposal = new JButton(downStr);
	private JLabel lblProposalInfo = new JLabel(ipsecTransformInfoStr);

	// UI data
	private IPropertyManager propManager;
	// Working copy of the L2TP settings. ok() stores it with putProp only after validation, so
	// cancelling the dialog discards every change.
	private L2TPObj clonedObj;
	// Enable state captured at load. It decides whether unchecking asks for confirmation, whether
	// checking runs the enable preconditions, and which create or delete branch processL2TPObjects
	// takes.
	private boolean wasL2tpEnabled = false;
	// True only when L2TP was enabled at load and named an IPSec action. processL2TPObjects
	// compares it with the new state to decide whether to store or delete the IPSec, IKE and
	// interface objects.
	private boolean wasIpsecEnabled = false;
	// Set as the constructor's last step. Until then ckbActivate_itemStateChanged returns at once,
	// and activation does not insert the default group entry, so the load phase fires no content
	// events.
	private boolean doneInit = false;

	// Virtual IP pool being edited. validateValues counts its hosts, checkIpPoolOverlaps compares
	// candidate addresses against it, and processL2TPObjects writes it as the members of the pool
	// address group.
	private ArrayList<WFSAddr> l2tpAddressPool = new ArrayList<WFSAddr>();
	// Pools of other VPN groups, read once in initData. They are used only for overlap warnings
	// and are never written back.
	private ArrayList<GroupMuvpnInfoObj> muvpnGrps = new ArrayList<GroupMuvpnInfoObj>();
	private WFSAddr sslvpnAddressPool = null;
	private ArrayList<WFSAddr> pptpAddressPool = new ArrayList<WFSAddr>();

	// Host count of the pool at load. The license warning in validateValues appears only when the
	// current count differs from this value.
	private long oldAddressPoolCount = 0;
	// Number of licensed L2TP users. It stays -1 when the license lookup throws, and
	// validateValues skips the license comparison only when it is 0.
	private int l2tpLicensedUsers = -1;

	// initData replaces this initial list with one built from the stored auth group and hands that
	// list to pnlUsersGroups. processL2TPObjects later turns its entries back into auth-group
	// items.
	private ArrayList<UsersGroupsPanel.AuthUsersGroupsTableEntry> usersGroups = new ArrayList<UsersGroupsPanel.AuthUsersGroupsTableEntry>();

	// prepareAuthServersData refills this same list object with clear and add. The reference
	// handed to both panels in initData therefore remains the one holding the current entries.
	private ArrayList<AuthServersPanel.AuthServerEntry> authServerEntries = new ArrayList<AuthServersPanel.AuthServerEntry>();

	// The three objects form a chain: the IPSec action names the IKE policy, and the IKE policy
	// names the IKE action. initData links them by name. processL2TPObjects stores all three only
	// when both L2TP and IPSec end up enabled.
	private IPSecActionObj clonedIpsecActionObj;
	private IKEPolicyObj clonedIkePolicyObj;
	private IKEActionObj clonedIkeActionObj;

	// Certificates flagged for VPN use, given to pnlCredentialMethod. syncValues indexes into this
	// list with the panel's selected certificate index, so its order must match what the panel
	// shows.
	private ArrayList<CertificateObj> certTableEntries = new ArrayList<CertificateObj>();
	// Backing list of the transform table; TransformTableModel reads it on every paint.
	// populateValues fills it with clones, the table buttons reorder it, and syncValues copies it
	// into clonedIkeActionObj.
	private ArrayList<IKETransform> clonedTransformEntriesList = new ArrayList<IKETransform>();

	// Make these member variables so we can edit them (add/remove members)
	private InterfaceObj l2tpInterfaceObj;
	// Built in initData and kept as fields so processL2TPObjects can store or delete the same
	// objects depending on the enable transitions.
	private InterfaceObj l2tpIpsecInterfaceObj;
	private AliasTripletObj l2tpAliasObj;
	private AliasTripletObj l2tpIpsecAliasObj;

	static {
		// Defaults are set before the bundle is loaded, so an exception while loading or
		// localizing still leaves every string with a usable value.
		try {
			resourceDefaults(); // sets default UI strings
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization(); // make localized change to UI strings
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	// Order matters. initData builds the clones and lists the widgets need, and uiComponents
	// creates tblTransform before initialize adds listeners to it. populateValues fills the
	// widgets while doneInit is still false, so its state-change call is skipped, and
	// initializeState then sets the enablement once. Any exception is logged and leaves a
	// partially built pane.
	public L2TPConfigPane(IPropertyManager propManager) {
		try {
			this.propManager = propManager;
			initData();
			uiComponents();
			initialize();
			populateValues();
			initializeState();
			setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
			doneInit = true;
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	//
	// Initialization.
	//

	private void initData() {
		// Each sub-panel gets a callback object so it can ask whether the pane is active, and for
		// the auth servers, call back into this pane's refresh and rebuild methods.
		pnlAuthServers.setPropManager(propManager);
		pnlAuthServers.setAuthServerEntries(authServerEntries);
		// Lets the servers panel refresh the users panel's server combo box and rebuild
		// authServerEntries from a list of names, through the same code initData uses.
		AuthServersPanel.AuthServersCB asCB = new AuthServersPanel.AuthServersCB() {
			public boolean getComponentsState() {
				return ckbActivate.isSelected();
			}

			public void refreshAuthServerComboBox() {
				L2TPConfigPane.this.refreshAuthServerComboBox();
			}

			public void prepareAuthServersData(ArrayList<String> authServers) {
				L2TPConfigPane.this.prepareAuthServersData(authServers);
			}
		};
		pnlAuthServers.setCBHelper(asCB);

		pnlUsersGroups.setAuthServerEntries(authServerEntries);
		// The users panel only needs to know whether the activation box is checked.
		UsersGroupsPanel.UsersGroupsCB ugCB = new UsersGroupsPanel.UsersGroupsCB() {
			public boolean getComponentsState() {
				return ckbActivate.isSelected();
			}
		};
		pnlUsersGroups.setCBHelper(ugCB);

		// Also gives the pool panel a hook into checkIpPoolOverlaps, so candidate addresses can be
		// compared with this pool and with the other VPN pools collected below.
		VirtualIPPoolPanel.VirtualIPPoolCB ipCB = new VirtualIPPoolPanel.VirtualIPPoolCB() {
			public boolean getComponentsState() {
				return ckbActivate.isSelected();
			}

			public boolean checkIpPoolOverlaps(WFSAddr addr) {
				return L2TPConfigPane.this.checkIpPoolOverlaps(addr);
			}
		};
		pnlIpPool.setCBHelper(ipCB);

		// Matches the rule in guiComponentsState: credential widgets are usable only when both
		// L2TP and IPSec are checked.
		CredentialMethodPanel.CredentialMethodCB cmCB = new CredentialMethodPanel.CredentialMethodCB() {
			public boolean getComponentsState() {
				return chkIpsecEnable.isSelected() && ckbActivate.isSelected();
			}
		};
		pnlCredentialMethod.setCBHelper(cmCB);
		pnlCredentialMethod.setCertTableEntries(certTableEntries);

		/**
		 * We need to clone!
		 */
		L2TPObj obj = L2TPObj.getL2TPObj(propManager);
		// With nothing stored, a fresh object named "L2TP" is used, and it starts disabled as far
		// as the code below is concerned.
		if (obj == null) {
			clonedObj = new L2TPObj("L2TP");
		} else {
			clonedObj = (L2TPObj) obj.clone();
		}

		// Both snapshots are taken from the clone before any widget exists, so later changes to
		// the checkboxes do not affect them.
		wasL2tpEnabled = clonedObj.isEnabled();
		// IPSec counts as previously enabled only when L2TP itself was enabled. A disabled L2TP
		// object that still names an action gives false.
		wasIpsecEnabled = wasL2tpEnabled && clonedObj.getIpsecAction() != null;

		// IP Pool is an alias object, we need to grab the addresses
		if (clonedObj.isEnabled()) {
			// The pool's addresses are read only for an enabled object. A disabled object starts
			// with an empty pool even if its address group still exists.
			String addrPoolName = clonedObj.getVirtualIpPool();
			AddressGroupObj aGroup = (AddressGroupObj) propManager.getProp(
					"address-group", addrPoolName);
			// A missing group is logged and treated as an empty pool, so validation will later
			// demand at least two addresses.
			if (aGroup == null) {
				// just in case the address group is somehow gone
				logger.error("L2TP IP pool address group '" + addrPoolName
						+ "' does not exist; using empty list");
				l2tpAddressPool = new ArrayList<WFSAddr>();
			} else {
				l2tpAddressPool = aGroup.getAddrStrMembers();
			}
		} else {
			l2tpAddressPool = new ArrayList<WFSAddr>();
		}
		// Baseline for the license check. For example, if the pool loaded with 10 hosts and still
		// has 10 at save time, no license warning is shown.
		oldAddressPoolCount = WFSAddrUtils
				.numHostsInAddressesIpv4(l2tpAddressPool);

		// determine number of licensed VPN users
		l2tpLicensedUsers = -1;
		// The lookup may throw. The value then stays -1, and the exception is only logged.
		try {
			l2tpLicensedUsers = propManager.getLicenseManager()
					.getFeatureStatus(Feature.FEATURE_V_L2TP_USER);
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

		// Get all address pools from other vpn groups. These should
		// be read-only, since we will illustrate them as a shared address pool.

		// Get the muvpn-ipsec users group address pools
		GroupMuvpnInfoObj[] muvpnGroups = (GroupMuvpnInfoObj[]) propManager
				.getPropList("group-muvpn-info");
		// Copied into a list so checkIpPoolOverlaps can iterate group by group.
		muvpnGrps = new ArrayList<GroupMuvpnInfoObj>(Arrays.asList(muvpnGroups));

		// Get pptp users group address
		SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp(
				"system-parameters", "");
		// When there is no PPTP object, pptpAddressPool keeps its initial empty list. Only an
		// enabled PPTP setup with an existing pool group contributes addresses.
		PPTPobj pptpObj = sysObj.getPPTPobj();
		if (pptpObj != null) {
			AddressGroupObj aGroup = (AddressGroupObj) propManager.getProp(
					"address-group", "PPTP-Users_pool");
			if (aGroup != null && pptpObj.getEnabled()) {
				pptpAddressPool = aGroup.getAddrStrMembers();
			} else {
				pptpAddressPool = new ArrayList<WFSAddr>();
			}
		}

		// Get the address pool from the SSLVPN object
		SslVpnObj sslvpnObj = (SslVpnObj) propManager.getProp("sslvpn",
				"SSL-VPN");
		sslvpnAddressPool = null;

		// Only the first SSL VPN pool is kept, and only while SSL VPN is enabled.
		// checkIpPoolOverlaps tests against that single address.
		if (sslvpnObj != null && sslvpnObj.isEnabled()) {
			WFSAddr[] addrPool = sslvpnObj.getPools();
			if (addrPool.length > 0) {
				sslvpnAddressPool = addrPool[0];
			}
		}

		// L2TP auth-servers
		ArrayList<String> authServers = new ArrayList<String>(
				clonedObj.getPPPAuthDomainList());
		// Turns the stored auth domain names into table entries and then refreshes the users
		// panel's server combo, which depends on those entries.
		prepareAuthServersData(authServers);
		refreshAuthServerComboBox();

		// get the L2TP auth group
		AuthGroupObj groupObj = (AuthGroupObj) propManager.getProp(
				"auth-group", L2TPObj.getDefaultGroupName());

		// sync with user/group gui
		usersGroups = new ArrayList<UsersGroupsPanel.AuthUsersGroupsTableEntry>();
		// Only the two item types below are mapped: membership items become type 2, user items
		// become type 1. Any other type is dropped, and an entry equal to one already present is
		// skipped.
		if (groupObj != null) {
			for (AuthGroupObj.Item item : groupObj.getItems()) {
				UsersGroupsPanel.AuthUsersGroupsTableEntry entry;
				if (item.getType().equals("Authorized Membership")) {
					entry = new UsersGroupsPanel.AuthUsersGroupsTableEntry(
							item.getName(), 2, item.getAuthDomain());
					if (!usersGroups.contains(entry)) {
						usersGroups.add(entry);
					}
				} else if (item.getType().equals("Authorized User")) {
					entry = new UsersGroupsPanel.AuthUsersGroupsTableEntry(
							item.getName(), 1, item.getAuthDomain());
					if (!usersGroups.contains(entry)) {
						usersGroups.add(entry);
					}
				}
			}
		}
		pnlUsersGroups.setUsersGroups(usersGroups);

		// IPSec action
		String saName = clonedObj.getIpsecAction();
		// The L2TP object names no IPSec action when IPSec was off, so the default name is used to
		// look one up or to create it.
		if (saName == null) {
			saName = L2TPObj.getDefaultIPsecName();
		}
		IPSecActionObj ipsecActionObj = (IPSecActionObj) propManager.getProp(
				"ipsec-action", saName);
		// A missing action is built with defaults: no PFS, an IKE policy named after it with "_l2"
		// appended, a single Any/Any address pair, transport mode, and "use Any" for addresses and
		// service.
		if (ipsecActionObj == null) {
			clonedIpsecActionObj = new IPSecActionObj(saName,
					"Created by Policy Manager", false);
			clonedIpsecActionObj.setPfs(false);
			clonedIpsecActionObj.setIkePolicy(saName + "_l2");
			LocalRemotePairAddrGroupsObj groupsObj = new LocalRemotePairAddrGroupsObj(
					"Any", "Any");
			clonedIpsecActionObj.addLocalRemotePair(groupsObj);
			clonedIpsecActionObj.setMode("Transport");

			// default value for IPSec-Action must be Use Any's for Local, remote and
			// Service
			clonedIpsecActionObj.setUseAnyForAddress(true);
			clonedIpsecActionObj.setUseAnyForService(true);
			clonedIpsecActionObj.setUseAnyForLocalAddress(true);
			clonedIpsecActionObj.setUseAnyForRemoteAddress(true);
		} else {
			clonedIpsecActionObj = (IPSecActionObj) ipsecActionObj.clone();
		}

		// set proposal
		String[] proposals = clonedIpsecActionObj.getIPSecProposals();
		// An action without proposals gets the default L2TP phase 2 proposals by name, so the
		// proposal list is not empty on first use.
		if (proposals == null || proposals.length == 0) {
			IPSecProposalObj[] l2tpProposals = L2TPObj
					.getDefaultPhase2Proposals(propManager);
			for (IPSecProposalObj tempObj : l2tpProposals) {
				clonedIpsecActionObj.addIPSecProposals(tempObj.getName());
			}
		}

		// IKE policy
		String ikeName = clonedIpsecActionObj.getIkePolicy();
		// Covers an existing action that names no IKE policy. The default IKE name is used for the
		// lookup.
		if (ikeName == null) {
			ikeName = L2TPObj.getDefaultIkeName();
		}
		IKEPolicyObj ikePolicyObj = (IKEPolicyObj) propManager.getProp(
				"ike-policy", ikeName);
		// A new IKE policy accepts any peer and uses the "Any-External" interface group, with no
		// local ID type and no auto start. The numeric settings are passed through as given.
		if (ikePolicyObj == null) {
			clonedIkePolicyObj = new IKEPolicyObj(ikeName,
					"Created by Policy Manager", false);

			// need set some defaults

			clonedIkePolicyObj.setPeerAddr("Any");
			clonedIkePolicyObj.setPeerAuthMask(1);
			clonedIkePolicyObj.setAddressGrp("Any");
			clonedIkePolicyObj.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
			clonedIkePolicyObj.setLocalIfGroupName("Any-External");
			clonedIkePolicyObj.setType(3);

			clonedIkePolicyObj.setAutoStart(false);
		} else {
			clonedIkePolicyObj = (IKEPolicyObj) ikePolicyObj.clone();
		}
		// Re-links the action to the policy's actual name, which matters when the policy came from
		// the default-name fallback.
		clonedIpsecActionObj.setIkePolicy(clonedIkePolicyObj.getName());

		// ike action
		String ikeActionName = clonedIkePolicyObj.getIKEAction();
		// A null or empty IKE action name falls back to the policy's own name, so the policy and
		// its action share one name.
		if (ikeActionName == null || ikeActionName.isEmpty())
			// The correct expected behavior should be: We should create an IKE Action
			// with the same name as the iPolicy if it does not exist.
			ikeActionName = clonedIkePolicyObj.getName();

		IKEActionObj ikeActionObj = (IKEActionObj) propManager.getProp(
				"ike-action", ikeActionName);
		if (ikeActionObj == null) {
			clonedIkeActionObj = new IKEActionObj(ikeActionName,
					"Created by Policy Manager", false);
			clonedIkeActionObj.setMode("Main fallback to Aggressive");
			clonedIkeActionObj.setPfs(false);
		} else {
			clonedIkeActionObj = (IKEActionObj) ikeActionObj.clone();
		}
		// Same re-linking as for the policy, so the chain of names ends at the object actually
		// being edited.
		clonedIkePolicyObj.setIKEAction(clonedIkeActionObj.getName());

		// An action with no transforms gets one 3DES transform with DH group 2, so the transform
		// table starts with a row and phase 1 validation passes unless the user removes it.
		if (clonedIkeActionObj.getIKETransforms().length == 0) {
			// Set default transform on ike-action
			IKETransform transform = new IKETransform();
			transform.setEncrypAlgm("3DES");
			transform.setDhGroup(2);
			clonedIkeActionObj.addIKETransform(transform);
		}

		// Collect certificates for this connection.
		CertificateObj[] certs = (CertificateObj[]) propManager.getPropList("cert");
		// Only certificates flagged for VPN use reach the credential panel.
		if (certs != null) {
			// Collect only certs that have been set for ForVPN.
			for (int i = 0; i < certs.length; i++) {
				if (certs[i].isForVPN()) {
					certTableEntries.add(certs[i]);
				}
			}
		}

		// get interface
		l2tpInterfaceObj = (InterfaceObj) propManager.getProp("interface",
				"L2TP");
		// Created only if missing. In both cases its items are rebuilt below, so the interface
		// ends up pointing at exactly this L2TP object.
		if (l2tpInterfaceObj == null) {
			l2tpInterfaceObj = new InterfaceObj("L2TP", "L2TP", true);
			l2tpInterfaceObj.setProperty(2);
		}

		// L2TP TUNNEL: external interface
		l2tpInterfaceObj.clearAllItems();
		// clearAllItems runs first so reopening the pane does not stack duplicate items. The
		// single item references the L2TP object by name.
		InterfaceObj.Item scItem = new InterfaceObj.Item();
		scItem.setType("L2TP");
		scItem.setItemObj(clonedObj.getName());
		l2tpInterfaceObj.addItem(scItem);

		// get alias
		l2tpAliasObj = (AliasTripletObj) propManager
				.getProp("alias", "L2TP");
		// An existing alias is kept as stored. Only a missing one is created, with a single
		// Any/Any member for "L2TP".
		if (l2tpAliasObj == null) {
			l2tpAliasObj = new AliasTripletObj("alias", "L2TP",
					"Built-in alias", true);
			l2tpAliasObj.setProperty(2);

			// add specific alias
			AliasTripletMember aaObj = new AliasTripletMember("Any", "Any",
					"L2TP");
			l2tpAliasObj.addMember(aaObj);
		}

		// get interface
		l2tpIpsecInterfaceObj = (InterfaceObj) propManager.getProp(
				"interface", "L2TP-IPSec");
		// Same pattern as the L2TP interface. Its single item, added below, references the IPSec
		// action by name.
		if (l2tpIpsecInterfaceObj == null) {
			l2tpIpsecInterfaceObj = new InterfaceObj("L2TP-IPSec",
					"L2TP IPSec", true);
			l2tpIpsecInterfaceObj.setProperty(2);
		}

		// L2TP IPSEC External interface
		l2tpIpsecInterfaceObj.clearAllItems();
		// The item points at clonedIpsecActionObj's name, so it follows whichever action name was
		// resolved above.
		InterfaceObj.Item scItem1 = new InterfaceObj.Item();
		scItem1.setType("IPSec");
		scItem1.setItemObj(clonedIpsecActionObj.getName());
		l2tpIpsecInterfaceObj.addItem(scItem1);

		// get alias
		l2tpIpsecAliasObj = (AliasTripletObj) propManager.getProp("alias",
				"L2TP-IPSec");
		// Created with one Any/Any member only when the alias does not exist yet.
		if (l2tpIpsecAliasObj == null) {
			l2tpIpsecAliasObj = new AliasTripletObj("alias", "L2TP-IPSec",
					"Built-in alias", true);
			l2tpIpsecAliasObj.setProperty(2);

			// add specific alias
			AliasTripletMember ootAppAliasObj = new AliasTripletMember("Any",
					"Any", "L2TP-IPSec");
			l2tpIpsecAliasObj.addMember(ootAppAliasObj);

		}
	}

	// Also reached from the auth servers panel callback and after every activation click, so the
	// combo reflects the current authServerEntries.
	private void refreshAuthServerComboBox() {
		pnlUsersGroups.refreshAuthServerComboBox();
	}

	//
	// UI Components.
	//
	private void uiComponents() throws Exception {
		// Header with the description and activation box goes north, and the three-tab container
		// fills the center.
		setLayout(new BorderLayout(0, 5));

		/**
		 * Header
		 */
		JPanel pnlHeader = new JPanel(new BorderLayout(0, 5));
		add(pnlHeader, BorderLayout.NORTH);

		JLabel lblDescription = new JLabel(descriptionStr);
		lblDescription.setBorder(new EmptyBorder(2, 2, 0, 0));
		pnlHeader.add(lblDescription, BorderLayout.NORTH);

		JPanel pnlActivate = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlHeader.add(pnlActivate, BorderLayout.CENTER);

		pnlActivate.add(ckbActivate);

		/**
		 * Main Dialog
		 */
		tbpCont.add(pnlNetworking, networkingTabStr);
		tbpCont.add(pnlAuthentication, authenticationTabStr);
		tbpCont.add(pnlIpsec, ipsecTabStr);
		add(tbpCont, BorderLayout.CENTER);

		pnlNetworking.setLayout(new GridBagLayout());
		pnlNetworking.setBorder(new EmptyBorder(7, 7, 7, 7));

		// The pool panel builds its own widgets here before being placed in the networking grid.
		pnlIpPool.uiComponents();

		// For pnlKeepAlive
		JPanel pnlNetworkSettings = new JPanel(new GridBagLayout());
		pnlNetworkSettings.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
						new Color(148, 145, 140)), networkSettingsBorderTitle),
				BorderFactory.createEmptyBorder(5, 7, 5, 7)));
		// Grid columns: 0 holds labels, 1 and 3 hold 3-pixel struts, 2 holds spinners, 4 holds
		// unit labels, and 5 absorbs extra width. Rows 0–3 and 5 hold settings, with row 4 left
		// empty, and row 6 absorbs extra height.
		pnlNetworkSettings.add(lblKeepAlive, new GridBagConstraints(0, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		pnlNetworkSettings.add(spnKeepAlive, new GridBagConstraints(2, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), 0, 0));
		pnlNetworkSettings.add(lblKeepAliveSecs, new GridBagConstraints(4, 0,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		// For pnlRetransmitTimeout
		pnlNetworkSettings.add(lblRetransTimeout, new GridBagConstraints(0, 1,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		pnlNetworkSettings.add(spnRetransTimeout, new GridBagConstraints(2, 1,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		pnlNetworkSettings.add(lblRetransTimeoutSecs, new GridBagConstraints(4,
				1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		// For Maximum Retries
		pnlNetworkSettings.add(lblMaxRetries, new GridBagConstraints(0, 2, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		pnlNetworkSettings.add(spnMaxRetries, new GridBagConstraints(2, 2, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), 0, 0));
		// For Maximum Transmission Unit (MTU)
		pnlNetworkSettings.add(lblMtu, new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), 0, 0));
		pnlNetworkSettings.add(spnMtu, new GridBagConstraints(2, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), 0, 0));
		pnlNetworkSettings.add(lblMtuBytes, new GridBagConstraints(4, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), 0, 0));
		// For Maximum Receive Unit (MRU)
		pnlNetworkSettings.add(lblMru, new GridBagConstraints(0, 5, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), 0, 0));
		pnlNetworkSettings.add(spnMru, new GridBagConstraints(2, 5, 5, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), 0, 0));
		pnlNetworkSettings.add(lblMruBytes, new GridBagConstraints(4, 5, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), 0, 0));

		// 3 pixels spacer in Middle
		pnlNetworkSettings.add(Box.createHorizontalStrut(3),
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		pnlNetworkSettings.add(Box.createHorizontalStrut(3),
				new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));

		// For elastic space at end
		pnlNetworkSettings.add(Box.createHorizontalStrut(1),
				new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));

		// For elastic space at bottom
		pnlNetworkSettings.add(Box.createVerticalStrut(1),
				new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
						new Insets(0, 0, 0, 0), 0, 0));

		// Networking Panel
		pnlNetworking.add(pnlIpPool, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 7, 0), 0, 0));
		// Pool panel on top and settings below, both stretched horizontally. A weighted strut in
		// row 2 pushes them to the top.
		pnlNetworking.add(pnlNetworkSettings, new GridBagConstraints(0, 1, 1,
				1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pnlNetworking.add(Box.createVerticalStrut(3), new GridBagConstraints(0,
				2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 7, 0), 0, 0));

		// Servers above users and groups, stacked vertically with a 7-pixel gap.
		pnlAuthentication.setLayout(new BoxLayout(pnlAuthentication,
				BoxLayout.Y_AXIS));
		pnlAuthentication.setBorder(new EmptyBorder(7, 7, 7, 7));

		// Each sub-panel creates its own components before being added.
		pnlAuthServers.uiComponents();
		pnlUsersGroups.uiComponents();

		pnlAuthentication.add(pnlAuthServers);
		pnlAuthentication.add(Box.createVerticalStrut(7));
		pnlAuthentication.add(pnlUsersGroups);

		pnlIpsec.setLayout(new BorderLayout(0, 3));
		pnlIpsec.setBorder(new EmptyBorder(7, 7, 7, 7));

		// Phase 1 Settings
		{
			// Phase 1 tab: credential panel on top taking the extra space, transform settings
			// below, and the Advanced button at the bottom right.
			pnlIpsecPhase1Settings.setLayout(new GridBagLayout());
			pnlIpsecPhase1Settings.setBorder(new EmptyBorder(7, 7, 7, 7));

			// For Credential Method
			pnlCredentialMethod.uiComponents();
			// The credential panel builds its components first and then gets the same titled
			// etched border style as the other boxes.
			pnlCredentialMethod.setBorder(BorderFactory.createCompoundBorder(
					new TitledBorder(BorderFactory.createEtchedBorder(
							Color.white, new Color(148, 145, 140)),
							credentialMethodBorderTitle), BorderFactory
							.createEmptyBorder(5, 7, 5, 7)));

			// For Transform Settings
			JPanel pnlTransformSettings = new JPanel(new GridBagLayout());
			pnlTransformSettings.setBorder(BorderFactory.createCompoundBorder(
					new TitledBorder(BorderFactory.createEtchedBorder(
							Color.white, new Color(148, 145, 140)),
							transformBorderTitle), BorderFactory
							.createEmptyBorder(5, 7, 5, 7)));
			{
				// The model reads clonedTransformEntriesList directly, so the table shows list
				// changes once it is repainted.
				TransformTableModel dataModel = new TransformTableModel();
				tblTransform = new TransformTable(dataModel);
				tblTransform.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				JScrollPane transformPane = new JScrollPane(tblTransform);
				transformPane.getViewport().setBackground(Color.white);
				transformPane.setAutoscrolls(true);

				lblTransformInfo.setIcon(WGImageFactory.getInstance()
						.getImage("com/oblato/vpm/images/infoSmall.png"));
				lblTransformInfo.setIconTextGap(10);

				// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description label spans
				// the whole first row above the table and button column.
				pnlTransformSettings.add(lblIpsecTransformDescr,
						new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(0,
										0, 5, 0), 0, 0));
				// The table spans rows 1–6 and takes all spare space. The buttons sit in column 1,
				// rows 1–5, and a weighted strut in row 6 keeps them at the top.
				pnlTransformSettings.add(transformPane,
						new GridBagConstraints(0, 1, 1, 6, 1.0, 1.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 5), 0, 0));

				pnlTransformSettings.add(btnAddTransform,
						new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(0,
										0, 3, 0), 0, 0));
				pnlTransformSettings.add(btnEditTransform,
						new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(0,
										0, 3, 0), 0, 0));
				pnlTransformSettings.add(btnRemoveTransform,
						new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(0,
										0, 3, 0), 0, 0));

				pnlTransformSettings.add(btnUpTransform,
						new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(0,
										0, 3, 0), 0, 0));
				pnlTransformSettings.add(btnDownTransform,
						new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(0,
										0, 0, 0), 0, 0));
				pnlTransformSettings.add(Box.createVerticalStrut(1),
						new GridBagConstraints(1, 6, 1, 1, 0.0, 1.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

				pnlTransformSettings.add(lblTransformInfo,
						new GridBagConstraints(0, 7, 0, 1, 1.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(5,
										0, 0, 0), 0, 0));
			}

			// Vertical weight goes only to the credential panel, so the transform box keeps its
			// preferred height.
			pnlIpsecPhase1Settings.add(pnlCredentialMethod,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.BOTH, new Insets(0, 0, 7, 0), 0,
							0));
			pnlIpsecPhase1Settings.add(pnlTransformSettings,
					new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 7, 0), 0, 0));
			// The Advanced button is right-aligned and not stretched.
			pnlIpsecPhase1Settings.add(btnIpsecP1Advanced,
					new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.EAST, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));
		}

		// Phase 2 Settings
		{
			// Phase 2 tab: the PFS box on top, the proposals box below, and a weighted strut at
			// the bottom.
			pnlIpsecPhase2Settings.setLayout(new GridBagLayout());
			pnlIpsecPhase2Settings.setBorder(new EmptyBorder(7, 7, 7, 7));

			// For Perfect Forward Secrecy
			JPanel pnlPerfectFwdSecrecy = new JPanel(new GridBagLayout());
			pnlPerfectFwdSecrecy
					.setBorder(BorderFactory.createCompoundBorder(
							new TitledBorder(BorderFactory
									.createEtchedBorder(Color.white, new Color(
											148, 145, 140)),
									pfsBorderBorderTitleStr), BorderFactory
									.createEmptyBorder(5, 7, 5, 7)));
			{
				// The PFS checkbox sits left of the key group combo. guiComponentsState enables
				// the combo only while this box is checked.
				pnlPerfectFwdSecrecy.add(ckbEnablePFS, new GridBagConstraints(
						0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

				pnlPerfectFwdSecrecy.add(cbxKeyGroup, new GridBagConstraints(1,
						0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
						0, 0));
				pnlPerfectFwdSecrecy.add(Box.createHorizontalGlue(),
						new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(0,
										0, 0, 0), 0, 0));
			}

			// For IPSec Proposals
			JPanel pnlProposals = new JPanel(new GridBagLayout());
			pnlProposals.setBorder(BorderFactory.createCompoundBorder(
					new TitledBorder(BorderFactory.createEtchedBorder(
							Color.white, new Color(148, 145, 140)),
							ipsecProposalsBorderTitleStr), BorderFactory
							.createEmptyBorder(5, 7, 5, 7)));
			{
				// The proposal list allows a single selection, matching the index-based handlers.
				JScrollPane proposalsPane = new JScrollPane(lstIpsecProposals);
				lstIpsecProposals
						.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				lblProposalInfo.setIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/infoSmall.png"));
				lblProposalInfo.setIconTextGap(10);

				// Also REMAINDER width, the same layout as the transform box: description row,
				// list with a button column, info row.
				pnlProposals.add(lblProposalDescr, new GridBagConstraints(0, 0,
						0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 0), 0, 0));
				pnlProposals.add(proposalsPane, new GridBagConstraints(0, 1, 1,
						6, 1.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				pnlProposals.add(btnAddProposal, new GridBagConstraints(1, 1,
						1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 3, 0), 0, 0));
				pnlProposals.add(btnEditProposal, new GridBagConstraints(1, 2,
						1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 3, 0), 0, 0));
				pnlProposals.add(btnRemoveProposal, new GridBagConstraints(1, 3,
						1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 3, 0), 0, 0));

				pnlProposals.add(btnUpProposal, new GridBagConstraints(1, 4, 1,
						1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 3, 0), 0, 0));
				pnlProposals.add(btnDownProposal, new GridBagConstraints(1, 5,
						1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));
				pnlProposals.add(Box.createVerticalStrut(1),
						new GridBagConstraints(1, 6, 1, 1, 0.0, 1.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

				pnlProposals.add(lblProposalInfo, new GridBagConstraints(0, 7,
						0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0),
						0, 0));
			}

			pnlIpsecPhase2Settings.add(pnlPerfectFwdSecrecy,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 7, 0), 0, 0));
			pnlIpsecPhase2Settings.add(pnlProposals,
					new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 0, 0), 0, 0));
			pnlIpsecPhase2Settings.add(Box.createVerticalStrut(1),
					new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.VERTICAL,
							new Insets(0, 0, 0, 0), 0, 0));
		}

		// The IPSec tab holds the enable box above the nested phase 1 and phase 2 tabs.
		tbpIpsec.add(pnlIpsecPhase1Settings, phase1SettingsStr);
		tbpIpsec.add(pnlIpsecPhase2Settings, phase2SettingsStr);

		pnlIpsec.add(chkIpsecEnable, BorderLayout.NORTH);
		pnlIpsec.add(tbpIpsec, BorderLayout.CENTER);
	}

	// The activation box uses an ActionListener, which fires on user clicks; Swing's setSelected
	// does not fire action events. populateValues and the confirmation logic can therefore set it
	// without re-entering the handler, while the PFS box uses an ItemListener, which also fires on
	// programmatic changes.
	private void initialize() {

		// Sets callback method for all ActionEvents when the user selects the
		// 'Activate Mobile VPN with L2TP' checkbox.
		ckbActivate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ckbActivate_actionPerformed(e);
			}
		});

		// Each sub-panel wires its own listeners.
		pnlIpPool.initialize();
		pnlAuthServers.initialize();
		pnlUsersGroups.initialize();

		// IPSEC
		{
			chkIpsecEnable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					chkIpsecEnable_actionPerformed(e);
				}
			});

			pnlCredentialMethod.initialize();

			// The table has no selection listener. Button states are refreshed on mouse clicks and
			// after each table-changing action.
			tblTransform.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					guiComponentsState();
				}
			});

			btnAddTransform.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnAddTransform_actionPerformed(e);
				}
			});

			btnEditTransform.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnEditTransform_actionPerformed(e);
				}
			});

			btnRemoveTransform.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnRemoveTransform_actionPerformed(e);
				}
			});

			btnUpTransform.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnUpTransform_actionPerformed(e);
				}
			});

			btnDownTransform.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnDownTransform_actionPerformed(e);
				}
			});

			btnIpsecP1Advanced.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnIpsecP1Advanced_actionPerformed(e);
				}
			});

			// Must run before populateValues, which selects the stored key group from this model.
			cbxKeyGroup.setModel(new DefaultComboBoxModel(ConfigUtils
					.getSupportedDHGroup(propManager)));

			lstIpsecProposals.setModel(ipsecProposalListModel);
			// The Delete key goes through the same confirm-and-remove path as the Remove button,
			// passing a null event.
			lstIpsecProposals.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent ke) {
					try {
						if (ke.getKeyCode() != KeyEvent.VK_DELETE) {
							return;
						}
						btnRemoveProposal_actionPerformed(null);
					} catch (Throwable ex) {
						ex.printStackTrace();
						logger.error(ex.getMessage(), ex);
					}
				}
			});
			lstIpsecProposals
					.addListSelectionListener(new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent event) {
							// Intermediate drag events are ignored, so the buttons are recomputed
							// once per selection change.
							if (event.getValueIsAdjusting()) {
								return;
							}
							guiComponentsState();
						}
					});
			lstIpsecProposals.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					guiComponentsState();
				}
			});

			btnAddProposal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnAddProposal_actionPerformed(e);
				}
			});

			btnEditProposal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnEditProposal_actionPerformed(e);
				}
			});

			btnRemoveProposal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnRemoveProposal_actionPerformed(e);
				}
			});

			btnUpProposal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnUpProposal_actionPerformed(e);
				}
			});

			btnDownProposal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnDownProposal_actionPerformed(e);
				}
			});

			// Fires on every state change, including the programmatic one in populateValues, which
			// guiComponentsState and fireContentStatus can handle at any time.
			ckbEnablePFS.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					ckbEnablePFS_itemStateChanged(e);
				}
			});
		}
	}

	//
	// Event Processing.
	//

	private void ckbActivate_actionPerformed(ActionEvent event) {
		// Handles the two transitions away from the state at load. Unchecking a previously enabled
		// pane needs a confirmation. Checking a previously disabled one must pass the L2TP and
		// IPSec preconditions, then gets a default server and a default group. Clicks that return
		// to the loaded state only refresh.
		try {
			// For the confirmation, an answer of 0 clears the box; any other answer re-checks it,
			// so the pane stays active.
			if (wasL2tpEnabled && !ckbActivate.isSelected()) {
				int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
						disableWillDisassociateMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				// stays activated unless the user confirms the deactivation
				ckbActivate.setSelected(ret != 0);
			} else if (!wasL2tpEnabled && ckbActivate.isSelected()) {
				// A non-null message means L2TP cannot be enabled. The message is shown and the
				// box is reverted.
				String msg = ConfigUtils.canEnableL2TP(propManager);
				if (msg != null) {
					UtilDialog.error(getTopLevelAncestor(), msg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					ckbActivate.setSelected(false);
					return;
				} else {
					// IPSec is preselected whenever activation passes, then turned off below if
					// its precondition fails.
					chkIpsecEnable.setSelected(true); // enable IPSec gui and
					// disable later as needed
				}

				// If IPSec cannot be enabled, the user is asked whether to continue. An answer of
				// 1 cancels activation entirely, and any other answer keeps L2TP on with IPSec
				// off.
				String ipsecMsg = ConfigUtils.canEnableL2TPIpsec(propManager, true);
				if (ipsecMsg != null) {
					if (UtilDialog.confirm_yes_no(this, ipsecMsg,
							ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
						ckbActivate.setSelected(false);
						return;
					}
					chkIpsecEnable.setSelected(false);
				}

				// enabling L2TP...
				// if no auth server is selected, select Firebox-DB
				boolean checkFireboxDB = true;

				// A default server is chosen only if none is selected yet.
				for (AuthServerEntry ase : authServerEntries) {
					if (ase.isSel()) {
						checkFireboxDB = false;
						break;
					}
				}

				// Selects the first entry whose name equals the built-in database server's name.
				// If no such entry was listed, nothing is selected and validateValues will ask for
				// a server.
				if (checkFireboxDB) {
					// check for displayable Firebox-DB auth server entry
					for (AuthServerEntry ase : authServerEntries) {
						if (ase.getAuthServer().equals("Firebox-DB")) {
							ase.setSel(true);
							break;
						}
					}
				}

				// If group cp info does not exist add it.
				if (doneInit && usersGroups.size() == 0) {
					// Skipped during construction because doneInit is false then. The default
					// group entry has type 2, a membership, and an empty server name, which
					// processL2TPObjects accepts whatever servers are selected.
					usersGroups.add(0,
							new UsersGroupsPanel.AuthUsersGroupsTableEntry(
									L2TPObj.getDefaultGroupName(), 2, ""));
					pnlAuthServers.redraw();
					pnlUsersGroups.redraw();
					guiComponentsState();
				}
			}

			// do this as a side effect of the activate button
			refreshAuthServerComboBox();

			// Re-runs the shared enable-state refresh with a null event; its doneInit guard only
			// matters during construction.
			ckbActivate_itemStateChanged(null);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// Returns during construction, so populateValues does not fire content events before the pane
	// is complete.
	private void ckbActivate_itemStateChanged(ItemEvent event) {
		if (!doneInit) {
			return;
		}
		try {
			guiComponentsState();
			// getContentState returns true unconditionally, so listeners are told the content is
			// acceptable after each change.
			fireContentStatus(getContentState());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// The precondition is checked only when turning IPSec on where it was off at load. Re-enabling
	// an IPSec setup that was already stored skips the check.
	private void chkIpsecEnable_actionPerformed(ActionEvent event) {
		if (chkIpsecEnable.isSelected() && !wasIpsecEnabled) {
			String msg = ConfigUtils.canEnableL2TPIpsec(propManager, false);
			if (msg != null) {
				UtilDialog.error(getTopLevelAncestor(), msg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				chkIpsecEnable.setSelected(false);
				return;
			}
		}
		guiComponentsState();
	}

	// The add, edit and remove handlers work by index into clonedTransformEntriesList, which is
	// also the table's row order, so the table row index and the list index must stay aligned.
	private void btnAddTransform_actionPerformed(ActionEvent event) {
		try {
			// With 8 transforms already present, the add is refused with a message that formats
			// the limit into the localized text.
			if (clonedTransformEntriesList.size() == 8) {
				Object[] args = { 8 };
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(
						errorIKEPhase1TransformStr, args),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			Phase1AdvancedPropDialog dlg = null;
			Container parent = getTopLevelAncestor();
			// The dialog constructor is chosen by the kind of window that owns this pane. The
			// dialog receives the current list, no transform and index -1, while the edit path
			// passes the selected transform and its index.
			if (parent instanceof Dialog) {
				dlg = new Phase1AdvancedPropDialog((Dialog) parent, propManager,
						clonedTransformEntriesList, null, -1, true, false);
			} else {
				dlg = new Phase1AdvancedPropDialog((Frame) parent, propManager,
						clonedTransformEntriesList, null, -1, true, false);
			}
			dlg.snapToCenter(parent);
			dlg.setVisible(true);

			// Any non-zero return code leaves the list untouched.
			if (dlg.getReturnCode() != 0) {
				return;
			}

			IKETransform transform = (IKETransform) dlg.getUserObject();
			// New transforms go to the bottom, which is the lowest precedence since the order runs
			// top to bottom.
			clonedTransformEntriesList.add(transform);
			tblTransform.revalidate();
			tblTransform.repaint();
			guiComponentsState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// Does nothing without a selected row. The actual work is in handleEditTransform.
	private void btnEditTransform_actionPerformed(ActionEvent event) {
		try {
			int selectedIdx = tblTransform.getSelectedRow();
			if (selectedIdx < 0) {
				return;
			}
			handleEditTransform(selectedIdx);
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// Passes the selected transform object itself and its index to the dialog. After an accepted
	// dialog it only revalidates and repaints; no list entry is replaced, so the table shows
	// whatever state the list's objects hold afterwards.
	private void handleEditTransform(int selectedIdx) {
		if (selectedIdx >= clonedTransformEntriesList.size()) {
			return;
		}
		IKETransform transform = (IKETransform) clonedTransformEntriesList
				.get(selectedIdx);
		if (transform == null) {
			return;
		}
		Phase1AdvancedPropDialog dlg = null;
		Container parent = getTopLevelAncestor();
		if (parent instanceof Dialog) {
			dlg = new Phase1AdvancedPropDialog((Dialog) parent, propManager,
					clonedTransformEntriesList, transform, selectedIdx, true,
					false);
		} else {
			dlg = new Phase1AdvancedPropDialog((Frame) parent, propManager,
					clonedTransformEntriesList, transform, selectedIdx, true,
					false);
		}
		dlg.snapToCenter(parent);
		dlg.setVisible(true);

		// On cancel the table is not even repainted.
		if (dlg.getReturnCode() != 0) {
			return;
		}

		tblTransform.revalidate();
		tblTransform.repaint();
	}

	// Removes only after a confirmation. An answer of 1 aborts, and any other answer removes the
	// row.
	private void btnRemoveTransform_actionPerformed(ActionEvent event) {
		try {
			int selectedIdx = tblTransform.getSelectedRow();
			if (selectedIdx < 0) {
				return;
			}
			if (selectedIdx >= clonedTransformEntriesList.size()) {
				return;
			}
			if (UtilDialog.confirm_yes_no(this, confirmRemoveTransformStr,
					removeStr) == 1) {
				return;
			}
			clonedTransformEntriesList.remove(selectedIdx);
			tblTransform.revalidate();
			tblTransform.repaint();
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// Moves the selected transform one place up by removing it and re-inserting it, then moves the
	// selection with it. For example, with rows A, B, C and B selected, the list becomes B, A, C
	// and row 0 is selected.
	private void btnUpTransform_actionPerformed(ActionEvent event) {
		try {
			int selectedIdx = tblTransform.getSelectedRow();
			if (selectedIdx <= 0) {
				return;
			}

			// A selection at row 0 or no selection was already rejected above, so toInx is at
			// least 0.
			int toInx = selectedIdx - 1;
			IKETransform entry = (IKETransform) clonedTransformEntriesList
					.get(selectedIdx);
			clonedTransformEntriesList.remove(selectedIdx);
			clonedTransformEntriesList.add(toInx, entry);
			tblTransform.setRowSelectionInterval(toInx, toInx);
			tblTransform.revalidate();
			tblTransform.repaint();
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// Mirror of the up handler. A selection on the last row, or no selection, does nothing.
	private void btnDownTransform_actionPerformed(ActionEvent event) {
		try {
			int selectedIdx = tblTransform.getSelectedRow();
			if (selectedIdx < 0) {
				return;
			}
			// For 3 rows, a selection at index 2 meets 2 >= 2 and returns, so toInx is at most the
			// last index.
			if (selectedIdx >= clonedTransformEntriesList.size() - 1) {
				return;
			}

			int toInx = selectedIdx + 1;
			IKETransform entry = (IKETransform) clonedTransformEntriesList
					.get(selectedIdx);
			clonedTransformEntriesList.remove(selectedIdx);
			clonedTransformEntriesList.add(toInx, entry);
			tblTransform.setRowSelectionInterval(toInx, toInx);
			tblTransform.revalidate();
			tblTransform.repaint();
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// Opens the phase 1 dialog on throwaway clones, so cancelling loses nothing. After acceptance
	// only the keep-alive, DPD and NAT-T fields are copied back, leaving credentials and
	// transforms as managed by this pane.
	private void btnIpsecP1Advanced_actionPerformed(ActionEvent event) {
		try {
			boolean runFwC = true;

			Container parent = getTopLevelAncestor();

			// Cloning here means fields this method does not copy back are discarded even if the
			// dialog changed them.
			IKEPolicyObj dlgClonedIkePolicyObj = (IKEPolicyObj) clonedIkePolicyObj
					.clone();
			IKEActionObj dlgClonedIkeActionObj = (IKEActionObj) clonedIkeActionObj
					.clone();

			MuvpnIPSecPhase1PropDialog dlg;
			if (parent instanceof Dialog) {
				dlg = new MuvpnIPSecPhase1PropDialog((Dialog) parent,
						propManager, dlgClonedIkePolicyObj,
						dlgClonedIkeActionObj, runFwC);
			} else {
				dlg = new MuvpnIPSecPhase1PropDialog((Frame) parent,
						propManager, dlgClonedIkePolicyObj,
						dlgClonedIkeActionObj, runFwC);
			}
			// The dialog's transform section is hidden because this pane edits transforms in its
			// own table.
			dlg.hideXformSettings();
			dlg.snapToOffCenter(parent);
			dlg.setVisible(true);

			if (dlg.getReturnCode() != 0) {
				return;
			}

			// Only these seven fields cross from the dialog's clones to the pane's clones.
			clonedIkePolicyObj
					.setKeepAliveItvl(dlgClonedIkePolicyObj.getKeepAliveItvl());
			clonedIkePolicyObj
					.setKeepAliveMax(dlgClonedIkePolicyObj.getKeepAliveMax());
			clonedIkePolicyObj.setDpdEnabled(dlgClonedIkePolicyObj
					.isDpdEnabled());
			clonedIkePolicyObj.setDpdTimeout(dlgClonedIkePolicyObj
					.getDpdTimeout());
			clonedIkePolicyObj.setDpdMaxRetries(dlgClonedIkePolicyObj
					.getDpdMaxRetries());
			clonedIkeActionObj.setNatTEnabled(dlgClonedIkeActionObj
					.isNatTEnabled());
			clonedIkeActionObj.setNatTKeepAlive(dlgClonedIkeActionObj
					.getNatTKeepAlive());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	private void btnAddProposal_actionPerformed(ActionEvent event) {
		try {
			// The proposal list is capped at 8 entries, the same limit as transforms.
			if (ipsecProposalListModel.getSize() == 8) { // max len is 8
				Object[] args = { 8 };
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(
						errorIPSECProposalStr, args),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			IPSecProposalPropDialog dlg = null;
			Container parent = getTopLevelAncestor();
			boolean canEditName = true;
			boolean allowId = true;

			// A new proposal dialog allows editing the name and the ID, and transport mode is
			// enabled before it is shown.
			if (parent instanceof Dialog) {
				dlg = new IPSecProposalPropDialog((Dialog) parent, propManager,
						null, null, canEditName, allowId, false);
			} else {
				dlg = new IPSecProposalPropDialog((Frame) parent, propManager,
						null, null, canEditName, allowId, false);
			}
			if (dlg != null) {
				// Transport mode is made available before the dialog is shown.
				dlg.enableTransportMode();
				dlg.snapToOffCenter(parent);
				dlg.setVisible(true);
				if (dlg.getReturnCode() == 0) {
					IPSecProposalObj proposalObj = (IPSecProposalObj) dlg
							.getUserObject();
					if (proposalObj != null) {
						// DefaultListModel.contains compares with the objects' equals. A proposal
						// already listed is reported and not added again.
						if (ipsecProposalListModel.contains(proposalObj)) {
							Object[] args = { proposalObj.getName() };
							UtilDialog.error(getTopLevelAncestor(),
									MessageFormat.format(
											errorDuplicateProposalStr, args),
									ConfigConst.GENERIC_DIALOG_TITLE);
						} else {
							ipsecProposalListModel.addElement(proposalObj);
						}
					}
					// The button states and content status are refreshed after any accepted
					// dialog, including the duplicate case.
					guiComponentsState();
					fireContentStatus(getContentState());
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}

	private void btnEditProposal_actionPerformed(ActionEvent event) {
		try {
			int selIdx = lstIpsecProposals.getSelectedIndex();
			if (selIdx < 0) {
				return;
			}
			handleEditProposal(selIdx);
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// Edits in place: the dialog locks the name, and an accepted result replaces the entry at the
	// same index, keeping its precedence.
	private void handleEditProposal(int selIdx) {
		try {
			IPSecProposalObj proposalObj = (IPSecProposalObj) ipsecProposalListModel
					.getElementAt(selIdx);
			String name = proposalObj.getName();
			// Entries without a name are not opened.
			if (name == null || name.equals("")) {
				return;
			}

			CommonPropDialog dlg = null;
			Container parent = getTopLevelAncestor();
			boolean canEditName = false;
			boolean allowId = true;

			if (parent instanceof Dialog) {
				dlg = new IPSecProposalPropDialog((Dialog) parent, propManager,
						null, proposalObj, canEditName, allowId, false);
			} else {
				dlg = new IPSecProposalPropDialog((Frame) parent, propManager,
						null, proposalObj, canEditName, allowId, false);
			}
			if (dlg != null) {
				dlg.snapToOffCenter(parent);
				dlg.setVisible(true);
				if (dlg.getReturnCode() == 0) {
					proposalObj = (IPSecProposalObj) dlg.getUserObject();
					if (proposalObj != null) {
						// Remove-then-insert at the same index swaps in the returned object
						// without changing the order.
						ipsecProposalListModel.removeElementAt(selIdx);
						ipsecProposalListModel.add(selIdx, proposalObj);
					}
					guiComponentsState();
					fireContentStatus(getContentState());
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}

	// Shares the confirmation rule of the transform remover: an answer of 1 keeps the proposal.
	private void btnRemoveProposal_actionPerformed(ActionEvent event) {
		try {
			int selIdx = lstIpsecProposals.getSelectedIndex();
			if (selIdx < 0) {
				return;
			}
			if (UtilDialog.confirm_yes_no(this, confirmRemoveProposalStr,
					removeStr) == 1) {
				return;
			}
			ipsecProposalListModel.removeElementAt(selIdx);
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// Moves the proposal up one place, and the selection follows it; index 0 or no selection does
	// nothing.
	private void btnUpProposal_actionPerformed(ActionEvent event) {
		try {
			int selIdx = lstIpsecProposals.getSelectedIndex();
			if (selIdx <= 0) {
				return;
			}
			// DefaultListModel.remove returns the removed element, which is re-inserted one slot
			// earlier.
			Object srcObj = ipsecProposalListModel.remove(selIdx);
			ipsecProposalListModel.add(selIdx - 1, srcObj);
			lstIpsecProposals.setSelectedIndex(selIdx - 1);
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// Moves the proposal down one place. The last entry, or no selection, does nothing.
	private void btnDownProposal_actionPerformed(ActionEvent event) {
		try {
			int selIdx = lstIpsecProposals.getSelectedIndex();
			if (selIdx < 0) {
				return;
			}
			// For 4 entries, a selection at index 3 meets 3 >= 3 and returns.
			if (selIdx >= ipsecProposalListModel.size() - 1) {
				return;
			}
			Object srcObj = ipsecProposalListModel.remove(selIdx);
			ipsecProposalListModel.add(selIdx + 1, srcObj);
			lstIpsecProposals.setSelectedIndex(selIdx + 1);
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// Only refreshes: the key group combo follows the PFS box, and the PFS flag itself is read in
	// syncValues.
	private void ckbEnablePFS_itemStateChanged(ItemEvent event) {
		try {
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	//
	// Operation.
	//
	private void populateValues() {
		// setSelected does not fire action events, so loading a stored enabled state triggers no
		// confirmation or precondition checks.
		ckbActivate.setSelected(clonedObj.isEnabled());

		// Pool pnl
		pnlIpPool.populateValues(l2tpAddressPool);

		// Network pnl
		spnKeepAlive.setValue(clonedObj.getHelloInterval());
		spnRetransTimeout.setValue(clonedObj.getRetransTimeout());
		spnMaxRetries.setValue(clonedObj.getMaxRetries());
		spnMtu.setValue(clonedObj.getPPPMtu());
		spnMru.setValue(clonedObj.getPPPMru());

		// Credential Method pnl
		chkIpsecEnable.setSelected(clonedObj.getIpsecAction() != null);
		// The IPSec box just above is checked whenever the L2TP object names an action. The
		// credential panel then loads the PSK or certificate settings from the IKE policy clone.
		pnlCredentialMethod.populateValues(clonedIkePolicyObj);

		// Transform pnl
		IKETransform[] transformLists = clonedIkeActionObj.getIKETransforms();
		// Each transform is cloned, so table edits do not touch clonedIkeActionObj until
		// syncValues rebuilds its transform list.
		for (int idx = 0; idx < transformLists.length; idx++) {
			clonedTransformEntriesList
					.add((IKETransform) transformLists[idx].clone());
		}

		// Proposal pnl
		ckbEnablePFS.setSelected(clonedIpsecActionObj.getPfs());
		int dhGroup = clonedIpsecActionObj.getDhGroup();
		// The stored integer is turned into the combo's display text. syncValues applies
		// fromKeyGroup to reverse the mapping.
		cbxKeyGroup.setSelectedItem(MappingUtils.toKeyGroup(Integer
				.toString(dhGroup)));

		// Populate ipsec proposal list
		String[] proposals = clonedIpsecActionObj.getIPSecProposals();
		if (proposals != null) {
			for (int i = 0; i < proposals.length; i++) {
				// Proposals are looked up by name in the property manager, and each result is
				// added to the list as returned.
				IPSecProposalObj proposalObj = (IPSecProposalObj) propManager
						.getProp("ipsec-proposal", proposals[i]);
				ipsecProposalListModel.addElement(proposalObj);
			}
		}

		// doneInit is still false at this point, so this call returns at once; initializeState
		// does the first real refresh.
		ckbActivate_itemStateChanged(null);
	}

	// Builds the server table in two passes. First, stored names that match an enabled auth domain
	// are added as selected, in stored order and without duplicates. Then every other enabled
	// domain of RADIUS or built-in database type is added unselected. For example, stored names
	// [A, "", Z] with A an enabled RADIUS domain, B another, and Z disabled give [A selected, B
	// unselected].
	private void prepareAuthServersData(ArrayList<String> authServers) {
		authServerEntries.clear();

		// sync with auth-servers
		AuthDomainObj[] authDomains = (AuthDomainObj[]) propManager
				.getPropList("auth-domain");
		// Empty and null names are skipped. Names with no enabled matching domain, such as a
		// disabled one, disappear from the table.
		for (String authServer : authServers) {
			if (authServer == null || authServer.equals("")) {
				continue;
			}
			// In the first pass a stored domain of any type is kept as long as it is enabled; the
			// type filter applies only in the second pass.
			for (AuthDomainObj ad : authDomains) {
				if (authServer.equals(ad.getName()) && ad.getEnabled()) {
					boolean found = false;
					for (AuthServerEntry ase : authServerEntries) {
						if (authServer.equals(ase.getAuthServer())) {
							found = true;
							break;
						}
					}
					if (!found) {
						authServerEntries.add(new AuthServerEntry(true,
								authServer));
					}
					// Stops at the first domain with that name.
					break;
				}
			}
		}

		// add the remaining enabled RADIUS and Firebox-DB servers, except SecurID RADIUS
		for (AuthDomainObj ad : authDomains) {
			// Disabled domains are never offered.
			if (ad.getEnabled()) {
				boolean found = false;
				for (AuthServerEntry ase : authServerEntries) {
					if (ad.getName().equals(ase.getAuthServer())) {
						found = true;
						break;
					}
				}
				// Only RADIUS and built-in database domains are offered, except RADIUS domains
				// whose RADIUS setting names the excluded auth method string.
				if (("RADIUS".equals(ad.getType()) || "Firebox-DB"
						.equals(ad.getType()))
						&& !("RADIUS".equals(ad.getType())
								&& ad.getRadiusSetting() != null && "SecurID"
								.equals(ad.getRadiusSetting()
										.getAuthMeth()))) {
					if (!found) {
						authServerEntries.add(new AuthServerEntry(false, ad
								.getName()));
					}
				}
			}
		}
	}

	// Runs once at the end of the constructor, before doneInit is set, to apply the loaded enable
	// states and report the initial content status.
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	// Sets every control to the same value without the activation and IPSec dependencies. A later
	// guiComponentsState call reapplies those dependencies and the selection-based rules.
	public void setGUIEnabled(boolean enabled) {
		ckbActivate.setEnabled(enabled);
		pnlIpPool.setGUIEnabled(enabled);
		lblKeepAlive.setEnabled(enabled);
		spnKeepAlive.setEnabled(enabled);
		lblKeepAliveSecs.setEnabled(enabled);
		lblRetransTimeout.setEnabled(enabled);
		spnRetransTimeout.setEnabled(enabled);
		lblRetransTimeoutSecs.setEnabled(enabled);
		lblMaxRetries.setEnabled(enabled);
		spnMaxRetries.setEnabled(enabled);
		lblMtu.setEnabled(enabled);
		spnMtu.setEnabled(enabled);
		lblMtuBytes.setEnabled(enabled);
		lblMru.setEnabled(enabled);
		spnMru.setEnabled(enabled);
		lblMruBytes.setEnabled(enabled);
		pnlAuthServers.setGUIEnabled(enabled);
		pnlUsersGroups.setGUIEnabled(enabled);
		chkIpsecEnable.setEnabled(enabled);
		tbpIpsec.setEnabled(enabled);
		pnlCredentialMethod.setGUIEnabled(enabled);
		tblTransform.setEnabled(enabled);
		lblIpsecTransformDescr.setEnabled(enabled);
		btnAddTransform.setEnabled(enabled);
		btnEditTransform.setEnabled(enabled);
		btnRemoveTransform.setEnabled(enabled);
		btnUpTransform.setEnabled(enabled);
		btnDownTransform.setEnabled(enabled);
		lblTransformInfo.setEnabled(enabled);
		btnIpsecP1Advanced.setEnabled(enabled);
		ckbEnablePFS.setEnabled(enabled);
		cbxKeyGroup.setEnabled(enabled);
		lblProposalDescr.setEnabled(enabled);
		lstIpsecProposals.setEnabled(enabled);
		btnAddProposal.setEnabled(enabled);
		btnEditProposal.setEnabled(enabled);
		btnRemoveProposal.setEnabled(enabled);
		btnUpProposal.setEnabled(enabled);
		btnDownProposal.setEnabled(enabled);
		lblProposalInfo.setEnabled(enabled);
	}

	// Applies the enable rules in layers. The activation box gates every control. The IPSec box
	// further gates the IPSec tab. Finally the current selections decide which edit, remove and
	// move buttons are usable, so this must run after any change to a checkbox, table or list.
	private void guiComponentsState() {
		boolean enableGui = ckbActivate.isSelected();
		tbpCont.setEnabled(enableGui);

		// Networking pane
		pnlIpPool.guiComponentsState(enableGui);
		lblKeepAlive.setEnabled(enableGui);
		spnKeepAlive.setEnabled(enableGui);
		lblKeepAliveSecs.setEnabled(enableGui);
		lblRetransTimeout.setEnabled(enableGui);
		spnRetransTimeout.setEnabled(enableGui);
		lblRetransTimeoutSecs.setEnabled(enableGui);
		lblMaxRetries.setEnabled(enableGui);
		spnMaxRetries.setEnabled(enableGui);
		lblMtu.setEnabled(enableGui);
		spnMtu.setEnabled(enableGui);
		lblMtuBytes.setEnabled(enableGui);
		lblMru.setEnabled(enableGui);
		spnMru.setEnabled(enableGui);
		lblMruBytes.setEnabled(enableGui);

		// Authentication pane
		pnlAuthServers.guiComponentsState(enableGui);
		pnlUsersGroups.guiComponentsState(enableGui);

		// Ipsec pane
		chkIpsecEnable.setEnabled(enableGui);

		// From here on enableGui means both L2TP and IPSec are checked.
		enableGui = chkIpsecEnable.isSelected() && enableGui;
		tbpIpsec.setEnabled(enableGui);
		pnlCredentialMethod.guiComponentsState(enableGui);
		tblTransform.setEnabled(enableGui);
		lblIpsecTransformDescr.setEnabled(enableGui);
		btnAddTransform.setEnabled(enableGui);
		btnEditTransform.setEnabled(enableGui);
		btnRemoveTransform.setEnabled(enableGui);
		btnUpTransform.setEnabled(enableGui);
		btnDownTransform.setEnabled(enableGui);
		lblTransformInfo.setEnabled(enableGui);
		btnIpsecP1Advanced.setEnabled(enableGui);
		ckbEnablePFS.setEnabled(enableGui);
		// The key group combo additionally needs PFS.
		cbxKeyGroup.setEnabled(enableGui && ckbEnablePFS.isSelected());
		lblProposalDescr.setEnabled(enableGui);
		lstIpsecProposals.setEnabled(enableGui);
		btnAddProposal.setEnabled(enableGui);
		btnEditProposal.setEnabled(enableGui);
		btnRemoveProposal.setEnabled(enableGui);
		btnUpProposal.setEnabled(enableGui);
		btnDownProposal.setEnabled(enableGui);
		lblProposalInfo.setEnabled(enableGui);

		// enable/disable based on selection
		if (enableGui) {
			// Edit and remove need a selected row.
			int selectedIdx = tblTransform.getSelectedRow();
			btnEditTransform.setEnabled(selectedIdx >= 0);
			btnRemoveTransform.setEnabled(selectedIdx >= 0);
			int size = tblTransform.getRowCount();
			// Cases for the up and down buttons: a single row disables both, the first row
			// disables up, and the last row disables down. With no row selected in a longer table
			// both stay enabled and their handlers ignore the click. In an empty table the index
			// -1 equals size - 1, so down is disabled.
			if (size == 1) {
				btnUpTransform.setEnabled(false);
				btnDownTransform.setEnabled(false);
			} else if (selectedIdx == 0) {
				btnUpTransform.setEnabled(false);
			} else if (selectedIdx == size - 1) {
				btnDownTransform.setEnabled(false);
			}

			cbxKeyGroup.setEnabled(ckbEnablePFS.isSelected());

			// Without a selection all four proposal buttons are off. Otherwise the first and last
			// positions limit moving, as for transforms.
			int selIdx = lstIpsecProposals.getSelectedIndex();
			if (selIdx < 0) {
				btnUpProposal.setEnabled(false);
				btnDownProposal.setEnabled(false);
				btnRemoveProposal.setEnabled(false);
				btnEditProposal.setEnabled(false);
			} else {
				int len = 0;
				ListModel listModel = lstIpsecProposals.getModel();
				// The size is read only from a DefaultListModel. Any other model leaves len at 0,
				// so neither end rule disables anything.
				if (listModel instanceof DefaultListModel) {
					len = ((DefaultListModel) listModel).getSize();
				}
				if (len == 1) {
					btnUpProposal.setEnabled(false);
					btnDownProposal.setEnabled(false);
				} else if (selIdx == 0) {
					btnUpProposal.setEnabled(false);
				} else if (selIdx == len - 1) {
					btnDownProposal.setEnabled(false);
				}
			}
			// This decision replaces the one made above: editing is allowed only for a selected
			// proposal that is not predefined, whatever its position.
			Object selObj = lstIpsecProposals.getSelectedValue();

			// limit to edit only user defined proposals
			if (selObj != null && selObj instanceof IPSecProposalObj
					&& !((IPSecProposalObj) selObj).isPredefined()) {
				btnEditProposal.setEnabled(true);
			} else {
				btnEditProposal.setEnabled(false);
			}
		}
	}

	// Returns true in every case, so fireContentStatus always reports acceptable content; real
	// checking happens in validateValues when ok() runs.
	public boolean getContentState() {
		return true;
	}

	/**
	 * Validate data entered on this panel. Consolidatd here any validation rules that are not
	 * Handled by UI component widget - eg. Int spinner, or combox box, etc.
	 *
	 * @return boolean
	 */
	private boolean validateValues() {
		// An inactive pane passes without checks. Otherwise the checks run in order, and the first
		// failure shows its message, switches to the tab holding the offending setting and returns
		// false.
		if (!ckbActivate.isSelected()) {
			return true;
		}

		// # of ip pool addrs = 2 at least
		if (ConfigUtils.noAddressesIPv4(l2tpAddressPool) < 2) {
			// The pool must contain at least two IPv4 addresses, counted by
			// ConfigUtils.noAddressesIPv4.
			UtilDialog.error(getTopLevelAncestor(),
					enterAtLeastTwoAddressesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetworking);
			return false;
		}

		// Check size.
		long poolSize = WFSAddrUtils.numHostsInAddressesIpv4(l2tpAddressPool);
		// The host count of the pool is capped at L2TPObj.MAX_ADDRESS_POOL_SIZE.
		if (poolSize > L2TPObj.MAX_ADDRESS_POOL_SIZE) {
			String msg = MessageFormat.format(tooManyAddressesMsg,
					(double) L2TPObj.MAX_ADDRESS_POOL_SIZE);
			UtilDialog.error(getTopLevelAncestor(), msg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetworking);
			return false;
		}

		// check the limit
		if (l2tpLicensedUsers != 0 && poolSize != oldAddressPoolCount) {
			// Reached only when the license count is not 0 and the pool size changed since load.
			// For example, 10 hosts at load, 50 now and 25 licensed asks the user to confirm; any
			// answer other than 0 returns to the networking tab.
			if (poolSize > l2tpLicensedUsers) {
				Object[] args = { poolSize, l2tpLicensedUsers };
				String msg = MessageFormat
						.format(licenseExceededMsg, args);
				int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
						msg, ConfigConst.GENERIC_DIALOG_TITLE);
				if (ans != 0) {
					tbpCont.setSelectedComponent(pnlNetworking);
					return false;
				}
			}
		}


		// Check authservers -- at least one must be selected
		boolean bOneAuthServerSelected = false;
		// At least one server entry must be selected.
		for (AuthServerEntry ase : authServerEntries) {
			if (ase.isSel()) {
				bOneAuthServerSelected = true;
				break;
			}
		}
		if (!bOneAuthServerSelected) {
			UtilDialog.error(getTopLevelAncestor(), selAtLeastOneAuthServerMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlAuthentication);
			return false;
		}

		// Check users / groups
		if (usersGroups.size() == 0) {
			// At least one user or group entry is required.
			UtilDialog.error(getTopLevelAncestor(), enterAtLeastOneUserOrGroupMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlAuthentication);
			return false;
		}

		// Credential, transform and proposal checks apply only with IPSec checked.
		if (chkIpsecEnable.isSelected()) {

			// check credential method
			if (pnlCredentialMethod.usePresharedKey()) {
				// A null key from the panel means no new key was entered.
				char[] psk = pnlCredentialMethod.getPresharedKey();

				// don't overwrite existing key if not changing
				if (!wasIpsecEnabled && psk == null) {
					// When IPSec was already enabled at load, a null key is left null so the
					// stored key is kept. When it is being newly enabled, null becomes an empty
					// key and fails the length check below.
					psk = new char[0];
				}

				if (psk != null) {
					String pskStr = new String(psk);
					// Keys must be 1 to 63 characters. The limit is formatted into the localized
					// message.
					if (pskStr.length() < 1
							|| pskStr.length() > 63) {
						Object[] args = { 63 };
						String msg = MessageFormat.format(errorPskLenStr, args);
						UtilDialog.error(getTopLevelAncestor(), msg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						tbpCont.setSelectedComponent(pnlIpsec);
						tbpIpsec.setSelectedComponent(pnlIpsecPhase1Settings);
						return false;
					}
					// A key containing non-ASCII characters is cleared in the panel before the
					// user is sent back to phase 1.
					if (!validatePsk(pskStr)) {
						pnlCredentialMethod.setPresharedKey("");
						tbpCont.setSelectedComponent(pnlIpsec);
						tbpIpsec.setSelectedComponent(pnlIpsecPhase1Settings);
						return false;
					}
				}
			} else if (!pnlCredentialMethod.hasCerts()) {
				// Certificate mode needs at least one VPN certificate and then a selected one.
				UtilDialog.error(getTopLevelAncestor(), errorNoCertificateStr,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlIpsec);
				tbpIpsec.setSelectedComponent(pnlIpsecPhase1Settings);
				return false;
			} else if (!pnlCredentialMethod.isCertSelected()) {
				UtilDialog.error(getTopLevelAncestor(), errorCertificateStr,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlIpsec);
				tbpIpsec.setSelectedComponent(pnlIpsecPhase1Settings);
				return false;
			}

			// check phase 1 xforms
			if (clonedTransformEntriesList.size() <= 0) {
				// At least one phase 1 transform is required, and focus moves to the Add button.
				UtilDialog.error(getTopLevelAncestor(), errorPhase1TransformStr,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlIpsec);
				tbpIpsec.setSelectedComponent(pnlIpsecPhase1Settings);
				btnAddTransform.requestFocus();
				return false;
			}

			// check proposals
			if (ipsecProposalListModel.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), errorPhase2ProposalStr,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlIpsec);
				tbpIpsec.setSelectedComponent(pnlIpsecPhase2Settings);
				return false;

			} else {
				// Any proposal with AH transforms is rejected, with a message from ConfigUtils and
				// no tab change.
				for (int i = 0; i < ipsecProposalListModel.size(); i++) {
					IPSecProposalObj proposalObj = (IPSecProposalObj) ipsecProposalListModel
							.get(i);
					if (proposalObj.getAHTransforms().length != 0) {
						UtilDialog.error(getTopLevelAncestor(), ConfigUtils
								.getL2TPPhase2UseAHTypeErrorMsg(),
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			}
		}

		return true;
	}

	// Accepts only characters with code 127 or below. For example, a key containing "é" (233)
	// fails, shows the ASCII error and returns false.
	private boolean validatePsk(String key) {
		String keyStr = new String(key);
		// Java chars are UTF-16 units, so every character outside ASCII, including surrogate
		// pairs, exceeds 127 and is rejected.
		for (int charInx = 0; charInx < keyStr.length(); charInx++) {
			// Check if all characters in ASCII CODE
			if (keyStr.charAt(charInx) > 127) {
				UtilDialog.error(getTopLevelAncestor(), errorASCIIStr,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Sync GUI data to underlying objects. Validate rules before calling this method
	 */
	private void syncValues() {
		// General pane
		clonedObj.setEnabled(ckbActivate.isSelected());
		// For an inactive pane only the enabled flag is written. All other fields keep their
		// loaded values, and processL2TPObjects handles the teardown.
		if (!ckbActivate.isSelected()) { // no values changed
			return;
		}

		// Ip Pool pane: does nothing.

		// Network pane
		clonedObj.setHelloInterval((Integer) spnKeepAlive.getValue());
		// The spinner values are cast to Integer, matching the IntSpinner models.
		clonedObj.setRetransTimeout((Integer) spnRetransTimeout.getValue());
		clonedObj.setMaxRetries((Integer) spnMaxRetries.getValue());
		clonedObj.setPPPMtu((Integer) spnMtu.getValue());
		clonedObj.setPPPMru((Integer) spnMru.getValue());

		// Authentication pane
		clonedObj.clearPPPAuthDomainList();
		// The domain list is rebuilt in table order from the selected entries.
		for (AuthServerEntry ase : authServerEntries) {
			if (ase.isSel()) {
				clonedObj.addPPPAuthDomain(ase.getAuthServer());
			}
		}

		// Just in case the panel was never initialized, select Firebox-DB
		if (clonedObj.getPPPAuthDomainList().size() == 0) {
			// If nothing was selected, the built-in database server name is stored so the list is
			// never empty.
			clonedObj.addPPPAuthDomain("Firebox-DB");
		}

		// If group cp info does not exist add it.
		if (usersGroups.size() == 0) {
			// Same default group entry as on activation, for a pane that reached ok() with an
			// empty list.
			usersGroups.add(0, new UsersGroupsPanel.AuthUsersGroupsTableEntry(
					L2TPObj.getDefaultGroupName(), 2, ""));
		}

		// Ipsec pane
		if (chkIpsecEnable.isSelected()) {
			// Setting the action name here is what processL2TPObjects reads as IPSec being
			// enabled.
			clonedObj.setIpsecAction(clonedIpsecActionObj.getName());

			// credential method
			if (pnlCredentialMethod.usePresharedKey()) {
				// PSK mode clears both certificate IDs to -1.
				clonedIkePolicyObj.setRsaId(-1);
				clonedIkePolicyObj.setDsaId(-1);

				// A null key leaves the stored encrypted key untouched. Otherwise the new key is
				// encrypted with EncryptWrapper before being stored on the policy.
				char[] pskChar = pnlCredentialMethod.getPresharedKey();
				if (pskChar != null) {
					String pskEncStr = EncryptWrapper.encrypt(new String(pskChar));
					clonedIkePolicyObj.setPresharedKey(pskEncStr);
				}
			} else {
				// The selected index comes from the credential panel and indexes certTableEntries.
				// validateValues already ensured a certificate is selected.
				CertificateObj ce = (CertificateObj) certTableEntries
						.get(pnlCredentialMethod.getSelectedCertIndex());
				clonedIkePolicyObj.setPresharedKey("");

				// A DSA certificate fills the DSA fields and clears the RSA ones; any other
				// algorithm is treated as RSA, with the opposite assignment.
				if (ce.getAlgorithm().equalsIgnoreCase("DSA")) {
					clonedIkePolicyObj.setDsaCert(ce.getCertName());
					clonedIkePolicyObj.setDsaId(ce.getCertId());
					clonedIkePolicyObj.setDsaIdType(MappingUtils
							.toCertLocalIDType(ce.getIdType() + ""));

					clonedIkePolicyObj.setRsaCert("");
					clonedIkePolicyObj.setRsaId(-1);
					clonedIkePolicyObj
							.setRsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
				} else { // rsa
					clonedIkePolicyObj.setRsaCert(ce.getCertName());
					clonedIkePolicyObj.setRsaId(ce.getCertId());
					clonedIkePolicyObj.setRsaIdType(MappingUtils
							.toCertLocalIDType(ce.getIdType() + ""));

					clonedIkePolicyObj.setDsaCert("");
					clonedIkePolicyObj.setDsaId(-1);
					clonedIkePolicyObj
							.setDsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
				}
			}

			// transforms
			clonedIkeActionObj.clearIKETransforms();
			// Each transform's auth method is set from the credential choice before it is added,
			// so all transforms share one method. The list's own objects are modified and added to
			// the action.
			int size = clonedTransformEntriesList.size();
			for (int idx = 0; idx < size; idx++) {
				IKETransform t = (IKETransform) clonedTransformEntriesList
						.get(idx);
				// The auth method names written here follow the credential mode: pre-shared key,
				// DSA signature or RSA signature.
				if (pnlCredentialMethod.usePresharedKey()) {
					t.setAuthMethod("Pre-shared Key");
				} else {
					if (certTableEntries
							.get(pnlCredentialMethod.getSelectedCertIndex())
							.getAlgorithm()
							.equalsIgnoreCase("DSA")) {
						t.setAuthMethod("DSA Signature");
					} else {
						t.setAuthMethod("RSA Signature");
					}
				}
				clonedIkeActionObj.addIKETransform(t);
			}

			// proposals
			clonedIpsecActionObj.setPfs(ckbEnablePFS.isSelected());
			// The key group is written even when PFS is off. The combo's display text is mapped to
			// its internal form and parsed as an integer.
			String keyGroup = (String) cbxKeyGroup.getSelectedItem();
			String internalKeyGroup = MappingUtils.fromKeyGroup(keyGroup);
			clonedIpsecActionObj.setDhGroup(Integer
					.parseInt(internalKeyGroup));
			// Proposals are rebuilt by name in list order, which sets their precedence.
			clonedIpsecActionObj.clearIPSecProposals();
			for (int i = 0; i < ipsecProposalListModel.size(); i++) {
				IPSecProposalObj proposalObj = (IPSecProposalObj) ipsecProposalListModel
						.get(i);
				clonedIpsecActionObj.addIPSecProposals(proposalObj.getName());
			}
		} else {
			// A null action name tells processL2TPObjects that IPSec is off.
			clonedObj.setIpsecAction(null);
		}
	}

	/**
	 * Write back data changes to the policy manager.
	 *
	 * @return int
	 */
	public int ok() {
		// Returns 1 when validation fails or an exception is thrown, and 0 on success. The finally
		// block sends the policy reload event in every case, including a validation failure.
		try {
			if (!validateValues()) {
				return 1;
			}
			syncValues();

			// Storage order depends on the new state. When enabling, the L2TP object is stored
			// before the dependent objects. When disabling, the dependents are removed first and
			// the object is stored last.
			boolean verifyEnabled = clonedObj.isEnabled();
			if (verifyEnabled) {
				// putProp first then call processL2TPObjects.
				propManager.putProp(clonedObj);
				processL2TPObjects();
			} else {
				processL2TPObjects();
				// putProp last
				propManager.putProp(clonedObj);
			}

			// do alias/routing/dnat check after everything
			ConfigUtils.checkAndCorrectAliases(propManager);
			// Runs after all objects are stored or deleted, so alias, policy address and dynamic
			// NAT checks see the final configuration.
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
			return 1;
		} finally {
			// reload the policies instead of tracking the added/removed objects
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}
		return 0;
	}

	// Brings the dependent objects in line with the new state. It replaces the pool group,
	// rebuilds or removes the auth and user groups, stores or deletes the interfaces and aliases,
	// and sends one notification. Exceptions are logged and not rethrown, so ok() still continues.
	private void processL2TPObjects() {
		try {
			// The new states are read from clonedObj after syncValues; IPSec counts as on when an
			// action name is set.
			boolean isLtp2Enabled = clonedObj.isEnabled();
			boolean isIpsecEnabled = clonedObj.getIpsecAction() != null;

			// Remove address group
			String addrPoolName = clonedObj.getVirtualIpPool();
			// The existing pool group is deleted unconditionally and, when enabled, recreated from
			// l2tpAddressPool, so no diff is needed.
			if (addrPoolName != null) {
				Object addrPoolObj = propManager.getProp("address-group",
						addrPoolName);
				if (addrPoolObj != null) {
					propManager.delProp(addrPoolObj);
				}
			}

			if (isLtp2Enabled) {
				// Create address group
				if (addrPoolName == null) {
					// Without a stored name, a unique group name based on the "L2TP-Users_pool"
					// prefix is generated.
					addrPoolName = NameGenerator.getSizedUniqueName(
							"address-group", "L2TP-Users_pool", "",
							47, propManager);
				}

				// The new group holds the current pool list, and its name is recorded on
				// clonedObj.
				AddressGroupObj aGroup = new AddressGroupObj(addrPoolName,
						"Created by Policy Manager", false);
				aGroup.setMembers(l2tpAddressPool);

				propManager.putProp(aGroup);
				clonedObj.setVirtualIpPool(addrPoolName);

				logger.info("Created vitual IP pool address group for L2TP settings: "
						+ addrPoolName);

			} else {
				clonedObj.setVirtualIpPool(null);
			}


			// Only the enabled-to-disabled transition tears down the group: the VPN group is
			// removed from the database, the user group is deleted, and the auth group and domain
			// list are cleared on the object.
			if (!isLtp2Enabled && wasL2tpEnabled) {
				// Remove the policy that associated with group
				UsrsGrpsUtils.removeVpnGrpFromDB(propManager, L2TPObj.getDefaultGroupName());

				// Get the "L2TP" user group
				FireboxGroupObj groupObj = (FireboxGroupObj) propManager.getProp(
						"user-group", L2TPObj.getDefaultGroupName());
				if (groupObj != null) {
					propManager.delProp(groupObj);
				}

				clonedObj.setAuthGroup(null);
				clonedObj.clearPPPAuthDomainList();
			} else if (isLtp2Enabled) {
				// For an enabled pane the auth group is rebuilt from usersGroups, starting from a
				// clone or a new object and clearing its items first.
				AuthGroupObj groupObj = (AuthGroupObj) propManager.getProp(
						"auth-group", L2TPObj.getDefaultGroupName());
				if (groupObj == null) {
					// by creating a new one, we also get rid of anything useless that is
					// left around from the gui
					groupObj = new AuthGroupObj(L2TPObj.getDefaultGroupName());
				} else { // clone
					groupObj = (AuthGroupObj) groupObj.clone();
				}
				groupObj.clearAllItems();
				for (AuthUsersGroupsTableEntry ue : usersGroups) {
					// An entry is kept only if its server is empty or among the selected domains.
					// For example, a user entry with server "R1" is dropped when "R1" was
					// unselected. Type 2 entries become memberships and type 1 entries become
					// users.
					if (ue.getAuthServer().equals("")
							|| clonedObj.getPPPAuthDomainList().contains(ue.getAuthServer())) {
						if (ue.getType() == 2) {
							AuthGroupObj.Item groupObjItem = new AuthGroupObj.Item();
							groupObjItem.setType("Authorized Membership");
							groupObjItem.setName(ue.getName());
							groupObjItem.setAuthDomain(ue.getAuthServer());

							groupObj.addItem(groupObjItem);
						} else if (ue.getType() == 1) {
							AuthGroupObj.Item groupObjItem = new AuthGroupObj.Item();
							groupObjItem.setType("Authorized User");
							groupObjItem.setName(ue.getName());
							groupObjItem.setAuthDomain(ue.getAuthServer());
							groupObj.addItem(groupObjItem);
						}
					}
				}

				propManager.putProp(groupObj);
				clonedObj.setAuthGroup(groupObj.getName());

				// Remove or add the "Firebox-DB" group depending if
				// Firebox-DB is or isn't used as an authentication method
				// for L2TP
				boolean useFireboxDB = false;
				// Scans the selected domains for the built-in database server name.
				Iterator itr = clonedObj.getPPPAuthDomainList().iterator();
				while (itr.hasNext()) {
					String tempType = itr.next() + "";
					if ("Firebox-DB".equals(tempType)) {
						useFireboxDB = true;
						break;
					}
				}

				// The user group with the default name exists only while the built-in database is
				// a selected domain: it is created if missing, or deleted otherwise.
				if (useFireboxDB) {
					FireboxGroupObj groupObj2 = (FireboxGroupObj) propManager
							.getProp("user-group", L2TPObj
									.getDefaultGroupName());
					if (groupObj2 == null) {
						groupObj2 = new FireboxGroupObj(L2TPObj
								.getDefaultGroupName());
						propManager.putProp(groupObj2);
					}
				} else {
					// Get the "L2TP" user group
					FireboxGroupObj groupObj2 = (FireboxGroupObj) propManager
							.getProp("user-group", L2TPObj
									.getDefaultGroupName());
					if (groupObj2 != null) {
						propManager.delProp(groupObj2);
					}
				}
			}

			// The L2TP interface and alias are stored only on the disabled-to-enabled transition
			// and deleted only on the reverse; otherwise they stay unchanged.
			if (isLtp2Enabled && !wasL2tpEnabled) {
				propManager.putProp(l2tpInterfaceObj);
				propManager.putProp(l2tpAliasObj);
			} else if (!isLtp2Enabled && wasL2tpEnabled) {
				propManager.delProp(l2tpInterfaceObj);
				propManager.delProp(l2tpAliasObj);
			}

			// When both L2TP and IPSec are on, all five IPSec objects are stored. When IPSec was
			// off at load and is still off, nothing happens. Any other outcome, such as IPSec on
			// at load and now off, deletes the action, policy and IKE action, removes the IPSec
			// interface and alias, and clears the action name.
			if ((isLtp2Enabled && isIpsecEnabled) || !wasIpsecEnabled) {
				if (isLtp2Enabled && isIpsecEnabled) {
					propManager.putProp(clonedIpsecActionObj);
					propManager.putProp(clonedIkePolicyObj);
					propManager.putProp(clonedIkeActionObj);
					propManager.putProp(l2tpIpsecAliasObj);
					propManager.putProp(l2tpIpsecInterfaceObj);
				}
			} else {
				propManager.delProp(clonedIpsecActionObj);
				propManager.delProp(clonedIkePolicyObj);
				propManager.delProp(clonedIkeActionObj);
				ConfigUtils.removeL2TPIpsecInterface(propManager, l2tpIpsecAliasObj, l2tpIpsecInterfaceObj);
				clonedObj.setIpsecAction(null);
			}

			// nofication of L2TP info
			if (wasL2tpEnabled && !isLtp2Enabled) {
				// Only the first matching transition is announced: L2TP delete, L2TP create, or an
				// update when only the IPSec state changed.
				propManager.notifyUIEvent(this, "policy.l2tp.delete", null);
			} else if (isLtp2Enabled && !wasL2tpEnabled) {
				propManager.notifyUIEvent(this, "policy.l2tp.create", null);
			} else if (wasIpsecEnabled && !isIpsecEnabled) {
				propManager.notifyUIEvent(this, "policy.l2tp.update", null);
			} else if (isIpsecEnabled && !wasIpsecEnabled) {
				propManager.notifyUIEvent(this, "policy.l2tp.update", null);
			}
		} catch (Throwable ex) {
			// Logged only, so a partial failure still lets ok() return 0 after the alias checks.
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Check if the address overlaps with any other address pools If so, display a message notifying
	 * the user of this fact.
	 *
	 * @param wfsAddress
	 *            WFSAddr
	 * @return boolean - True if there is an overlap. False if there is no overlap.
	 */
	private boolean checkIpPoolOverlaps(WFSAddr wfsAddress) {
		// Checks, in order: this pool, the IPSec group pools, the SSL pool, the PPTP pool and the
		// cluster addresses. It stops at the first conflict, shows a message and returns true. The
		// first three give warnings, while PPTP and cluster conflicts give errors.
		boolean isConflict = false;

		// Compare new WFSAddr range to the WFSAddr range in the literal
		// array list.
		Iterator iter = l2tpAddressPool.iterator();
		// A candidate overlapping an address already in this pool is reported with both addresses.
		while (iter.hasNext()) {
			WFSAddr addr = (WFSAddr) iter.next();
			if (ConfigUtils.addrOverlap(wfsAddress, addr)) {

				Object[] args = { wfsAddress, addr.toString() };
				String msg = MessageFormat.format(newAddrOverlapsWithMsg,
						args);
				UtilDialog.warn(getTopLevelAncestor(), msg,
						ConfigConst.GENERIC_DIALOG_TITLE);

				isConflict = true;
				break;
			}
		}

		if (!isConflict) {
			// Check IP address pools of muvpn VPN groups
			for (GroupMuvpnInfoObj grpObj : muvpnGrps) {
				// Each group's pool is scanned, and the group name is included in the message.
				for (WFSAddr addr : grpObj.getAddressPool()) {

					if (ConfigUtils.addrOverlap(wfsAddress, addr)) {

						Object[] args = { wfsAddress.toString(), addr.toString(),
								grpObj.getName() };
						String msg = MessageFormat.format(
								overlapsWithMobileVPNWithIPSecGroupMsg, args);
						UtilDialog.warn(getTopLevelAncestor(), msg,
								ConfigConst.GENERIC_DIALOG_TITLE);

						isConflict = true;
						break;
					}
				}

				if (isConflict) {
					break;
				}
			}
		}


		if (!isConflict) {
			// Skipped when SSL VPN was disabled or had no pool at load.
			if (sslvpnAddressPool != null) {
				if (ConfigUtils.addrOverlap(wfsAddress, sslvpnAddressPool)) {
					Object[] args = { wfsAddress.toString(),
							sslvpnAddressPool.toString(), "SSLVPN-" + "Users" };
					String msg = MessageFormat.format(
							overlapsWithMobileVPNWithSSLGroupMsg, args);
					UtilDialog.warn(getTopLevelAncestor(), msg,
							ConfigConst.GENERIC_DIALOG_TITLE);

					isConflict = true;
				}
			}
		}


		// check PPTP Group
		if (!isConflict) {
			// Only filled when PPTP was enabled at load.
			for (WFSAddr addr : pptpAddressPool) {
				if (ConfigUtils.addrOverlap(wfsAddress, addr)) {
					Object[] args = { wfsAddress.toString(), addr.toString(),
							"PPTP-" + "Users" };
					String msg = MessageFormat.format(overlapsWithPPTPGroupMsg, args);
					UtilDialog.error(getTopLevelAncestor(), msg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					isConflict = true;
					break;
				}
			}
		}

		// check FireCluster addresses
		if (!isConflict) {
			// Reads the cluster settings at call time. The check tests the whole current pool, not
			// only the candidate, and an enabled conflicting cluster returns true at once.
			SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp(
					"system-parameters", "");
			if (sysObj != null) {
				FireClusterObj fccObj = sysObj.getFireClusterObj();
				if (fccObj != null && fccObj.getEnabled() && fccObj.conflictWithAddrPool(l2tpAddressPool)) {
					UtilDialog.error(getTopLevelAncestor(),
							poolOverlapFireClusterIPAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return true;
				}
			}
		}

		// False means no overlap was found, and no dialog was shown.
		return isConflict;
	}

	//
	// Lifetime Management.
	//

	/**
	 * Defaults these static member variables.
	 */
	private static void resourceDefaults() {

		// Default values for every static string and the pane size. initLocalization replaces any
		// of them that the bundle provides.
		rootPaneWidth = 530;
		rootPaneHeight = 620;
		descriptionStr = "<html>When you activate mobile VPN with L2TP, the \"L2TP-Users\" group and the \"OblaTo L2TP\" policy are created to allow Mobile VPN with L2TP connections from the Internet to the external interface.</html>";
		activateL2tpStr = "Activate Mobile VPN with L2TP";
		networkingTabStr = "Networking";
		authenticationTabStr = "Authentication";
		ipsecTabStr = "IPSec";
		disableWillDisassociateMsg = "Disabling Mobile VPN with L2TP will disassociate the L2TP users, groups and aliases from policies.\n"
				+ "Do you want to deactivate Mobile VPN with L2TP?";
		addStr = "Add";
		removeStr = "Remove";
		editStr = "Edit...";
		upStr = "Up";
		downStr = "Down";
		networkSettingsBorderTitle = "Network Settings";
		keepAliveStr = "Keep Alive Timeout:";
		retransTimeoutStr = "Retransmission Timeout:";
		maxRetriesStr = "Maximum Retries:";
		mtuStr = "Maximum Transmission Unit (MTU):";
		mruStr = "Maximum Receive Unit (MRU):";
		secondsStr = "seconds";
		bytesStr = "bytes";
		// Templates with {n} placeholders go through MessageFormat, so an apostrophe added to one
		// of them must be doubled to show up.
		newAddrOverlapsWithMsg = "{0} overlaps with {1}";
		overlapsWithPPTPGroupMsg = "{0} overlaps with the address: {1} of Mobile VPN with PPTP group: {2}.";
		overlapsWithMobileVPNWithSSLGroupMsg = "{0} overlaps with {1} of Mobile VPN with SSL group: {2}.";
		overlapsWithMobileVPNWithIPSecGroupMsg = "{0} overlaps with {1} of Mobile VPN with IPSec group: {2}.";
		poolOverlapFireClusterIPAddrMsg = "The address pool must not overlap with the FireCluster primary or backup cluster IP address.";
		enterAtLeastTwoAddressesMsg = "Please enter at least two IP addresses for the virtual IP address pool.";
		// validateValues passes the limit as a double, so MessageFormat prints it as a
		// locale-formatted number; for example 1000.0 prints as "1,000" in an English locale.
		tooManyAddressesMsg = "L2TP supports at most {0} hosts in virtual IP address pool.";
		// Receives the pool size as a long and the licensed count as an int. Both are formatted as
		// numbers with grouping.
		licenseExceededMsg = "There are {0} address configured in the virtual address pool, but only {1} users are licensed for L2TP.\n"
					+ "Therefore, not all of the addresses in the pool will be used. Do you want to continue?";
		removeUsrGroupConfirmationMsg = "Are you sure you want to remove the selected user(s)/group(s)?";
		enterAtLeastOneUserOrGroupMsg = "Please enter at least one user or group.";
		selAtLeastOneAuthServerMsg = "You must select at least one authentication server.";
		enableIpsecStr = "Enable IPSec";
		phase1SettingsStr = "Phase1 Settings";
		phase2SettingsStr = "Phase2 Settings";
		credentialMethodBorderTitle = "Credential Method";
		errorPskLenStr = "The Pre-Shared Key must be between 1 and {0} characters.";
		errorNoCertificateStr = "No IPSec certificates are available for L2TP. Please select the Pre-shared key option.";
		errorCertificateStr = "Please select an IPSec certificate for L2TP.";
		errorASCIIStr = "Please enter only ASCII characters for the Pre-Shared Key.";
		errorPhase1TransformStr = "Please enter at least one Phase1 Transform for the L2TP tunnel.";
		transformBorderTitle = "Transform Settings";
		ipsecTransformDescrStr = "To change the precedence of a Phase1 Transform, select the transform and click Up or Down.";
		ipsecTransformStr = "Phase1 Transform";
		ipsecKeyGroupStr = "Key Group";
		ipsecTransformInfoStr = "The order of precedence is top to bottom.";
		errorIKEPhase1TransformStr = "Cannot add IKE Phase1 Transform. At most {0} transforms are allowed.";
		confirmRemoveTransformStr = "Are you sure you want to remove the transform?";
		advancedStr = "Advanced...";
		pfsBorderBorderTitleStr = "Perfect Forward Secrecy";
		ipsecProposalsBorderTitleStr = "IPSec Proposals";
		pfsStr = "PFS";
		proposalDescrStr = "<html>To add a new Phase2 Proposal to the list, click Add. To change the order preference of a Phase2 Proposal, select the proposal and click Up or Down.</html>";
		errorIPSECProposalStr = "Cannot add proposal as IPSec Proposal list has already reached its maximum capacity of {0} proposals.";
		errorDuplicateProposalStr = "Proposal \" {0} \" has already been added to this configuration.";
		confirmRemoveProposalStr = "Are you sure you want to remove the proposal?";
		errorPhase2ProposalStr = "Please enter at least one Phase2 Proposal for the L2TP tunnel.";
	}

	/**
	 * Localize UI strings.
	 */
	private static void initLocalization() {
		// Every key is optional: a missing key leaves the default in place. The size values come
		// from getResInt and the texts from getResStr.
		try {
			// Width and height may be overridden separately.
			Integer rootPaneWidthObj = LocalizeUtils
					.getResInt(res, "L2TPConfigPane.ui.rootPane.width");
			if (rootPaneWidthObj != null) {
				rootPaneWidth = rootPaneWidthObj;
			}
			Integer rootPaneHeightObj = LocalizeUtils
					.getResInt(res, "L2TPConfigPane.ui.rootPane.height");
			if (rootPaneHeightObj != null) {
				rootPaneHeight = rootPaneHeightObj;
			}

			String descriptionStrObj = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.descriptionStr");
			if (descriptionStrObj != null) {
				descriptionStr = descriptionStrObj;
			}
			String tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.descriptionStr");
			if (tmpStr != null) {
				descriptionStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.activateL2tpStr");
			if (tmpStr != null) {
				activateL2tpStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.networkingTabStr");
			if (tmpStr != null) {
				networkingTabStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.authenticationTabStr");
			if (tmpStr != null) {
				authenticationTabStr = tmpStr;
			}
			tmpStr = LocalizeUtils
					.getResStr(res, "L2TPConfigPane.ui.ipsecTabStr");
			if (tmpStr != null) {
				ipsecTabStr = tmpStr;
			}
			// The button texts use shared "ui." keys rather than keys prefixed with the pane name.
			tmpStr = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (tmpStr != null) {
				addStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (tmpStr != null) {
				removeStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.editStr");
			if (tmpStr != null) {
				editStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.upStr");
			if (tmpStr != null) {
				upStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.downStr");
			if (tmpStr != null) {
				downStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.networkSettingsBorderTitle");
			if (tmpStr != null) {
				networkSettingsBorderTitle = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.keepAliveStr");
			if (tmpStr != null) {
				keepAliveStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.retransTimeoutStr");
			if (tmpStr != null) {
				retransTimeoutStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.maxRetriesStr");
			if (tmpStr != null) {
				maxRetriesStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.mtuStr");
			if (tmpStr != null) {
				mtuStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.mruStr");
			if (tmpStr != null) {
				mruStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.secondsLbl");
			if (tmpStr != null) {
				secondsStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.bytesStr");
			if (tmpStr != null) {
				bytesStr = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.newAddrOverlapsWithMsg");
			if (tmpStr != null) {
				newAddrOverlapsWithMsg = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.overlapsWithPPTPGroupMsg");
			if (tmpStr != null) {
				overlapsWithPPTPGroupMsg = tmpStr;
			}
			tmpStr = LocalizeUtils
					.getResStr(res,
							"L2TPConfigPane.ui.overlapsWithMobileVPNWithSSLGroupMsg");
			if (tmpStr != null) {
				overlapsWithMobileVPNWithSSLGroupMsg = tmpStr;
			}
			tmpStr = LocalizeUtils
					.getResStr(res,
							"L2TPConfigPane.ui.overlapsWithMobileVPNWithIPSecGroupMsg");
			if (tmpStr != null) {
				overlapsWithMobileVPNWithIPSecGroupMsg = tmpStr;
			}
			tmpStr = LocalizeUtils
					.getResStr(res,
							"L2TPConfigPane.ui.poolOverlapFireClusterIPAddrMsg");
			if (tmpStr != null) {
				poolOverlapFireClusterIPAddrMsg = tmpStr;
			}
			tmpStr = LocalizeUtils
					.getResStr(res,
							"L2TPConfigPane.ui.enterAtLeastTwoAddressesMsg");
			if (tmpStr != null) {
				enterAtLeastTwoAddressesMsg = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.tooManyAddressesMsg");
			if (tmpStr != null) {
				tooManyAddressesMsg = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.licenseExceededMsg");
			if (tmpStr != null) {
				licenseExceededMsg = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.removeUsrGroupConfirmationMsg");
			if (tmpStr != null) {
				removeUsrGroupConfirmationMsg = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.enterAtLeastOneUserOrGroupMsg");
			if (tmpStr != null) {
				enterAtLeastOneUserOrGroupMsg = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.selAtLeastOneAuthServerMsg");
			if (tmpStr != null) {
				selAtLeastOneAuthServerMsg = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.enableIpsecStr");
			if (tmpStr != null) {
				enableIpsecStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.phase1SettingsStr");
			if (tmpStr != null) {
				phase1SettingsStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.phase2SettingsStr");
			if (tmpStr != null) {
				phase2SettingsStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.credentialMethodBorderTitle");
			if (tmpStr != null) {
				credentialMethodBorderTitle = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.errorPskLenStr");
			if (tmpStr != null) {
				errorPskLenStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.errorNoCertificateStr");
			if (tmpStr != null) {
				errorNoCertificateStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.errorCertificateStr");
			if (tmpStr != null) {
				errorCertificateStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.errorASCIIStr");
			if (tmpStr != null) {
				errorASCIIStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.errorPhase1TransformStr");
			if (tmpStr != null) {
				errorPhase1TransformStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.transformBorderTitle");
			if (tmpStr != null) {
				transformBorderTitle = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.ipsecTransformDescrStr");
			if (tmpStr != null) {
				ipsecTransformDescrStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.ipsecTransformStr");
			if (tmpStr != null) {
				ipsecTransformStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.ipsecKeyGroupStr");
			if (tmpStr != null) {
				ipsecKeyGroupStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.ipsecTransformInfoStr");
			if (tmpStr != null) {
				ipsecTransformInfoStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.errorIKEPhase1TransformStr");
			if (tmpStr != null) {
				errorIKEPhase1TransformStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.confirmRemoveTransformStr");
			if (tmpStr != null) {
				confirmRemoveTransformStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.advancedBtn");
			if (tmpStr != null) {
				advancedStr = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.pfsBorderBorderTitleStr");
			if (tmpStr != null) {
				pfsBorderBorderTitleStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.ipsecProposalsBorderTitleStr");
			if (tmpStr != null) {
				ipsecProposalsBorderTitleStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.pfsStr");
			if (tmpStr != null) {
				pfsStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.proposalDescrStr");
			if (tmpStr != null) {
				proposalDescrStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.errorIPSECProposalStr");
			if (tmpStr != null) {
				errorIPSECProposalStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.errorDuplicateProposalStr");
			if (tmpStr != null) {
				errorDuplicateProposalStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.confirmRemoveProposalStr");
			if (tmpStr != null) {
				confirmRemoveProposalStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.errorPhase2ProposalStr");
			if (tmpStr != null) {
				errorPhase2ProposalStr = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res,
					"L2TPConfigPane.ui.disableWillDisassociateMsg");
			if (tmpStr != null) {
				disableWillDisassociateMsg = tmpStr;
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	//
	// TransformTableModel
	//
	class TransformTableModel extends AbstractTableModel {
		/**
		 * Columns come from the instance arrays, so headers follow the localized strings loaded
		 * before construction.
		 */
		public String getColumnName(int column) {
			return transformColumnNames[column];
		}

		/**
		 * Row count is the live list size, so the table follows additions and removals once it is
		 * revalidated.
		 */
		public int getRowCount() {
			return clonedTransformEntriesList.size();
		}

		public int getColumnCount() {
			return transformColumnNames.length;
		}

		/**
		 * Rows past the end of the list return null, which covers a repaint racing a removal.
		 */
		public synchronized Object getValueAt(int row, int column) {
			if (row >= clonedTransformEntriesList.size()) {
				return null;
			}
			IKETransform tableEntry = (IKETransform) clonedTransformEntriesList.get(row);
			// The transform column shows the auth algorithm and the encryption text joined by "-",
			// and the key-group column shows the DH group mapped to display text.
			if (transformColumnNames[column]
					.equals(TRANSFORM_COLUMN_TRANSFORM)) {
				return tableEntry.getAuthAlgm() + "-"
						+ tableEntry.getEncryptionText();
			}
			else if (transformColumnNames[column]
					.equals(TRANSFORM_COLUMN_KEYGROUP)) {
				return MappingUtils.toKeyGroup(tableEntry.getDhGroup() + "");
			}
			return null;
		}

		public Class getColumnClass(int column) {
			// Derives each column's class from the value in row 0.
			return getValueAt(0, column).getClass();
		}

		/**
		 * No in-place editing; changes go through the edit dialog.
		 */
		public boolean isCellEditable(int row, int column) {
			return false; // must force edit by keyboard or dialog - no inplace edit
		}
	}

	//
	// TransformTable
	//
	private class TransformTable extends JTable {
		/**
		 * Single selection matches the index-based handlers. The header gets a preferred height of
		 * row height plus 5, and each row grows by 2 pixels.
		 */
		public TransformTable(AbstractTableModel model) {
			super(model);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setShowGrid(false);
			((JLabel) (this.getTableHeader().getDefaultRenderer()))
					.setPreferredSize(new Dimension(0, (getRowHeight() + 5)));
			// Grows the rows after the header height has been computed from the original row
			// height.
			setRowHeight(getRowHeight() + 2);
			// Each column listed in transformColumnWidths gets its preferred width and its own
			// NoFocusCellRenderer.
			for (int i = 0; i < transformColumnWidths.length; i++) {
				getColumnModel().getColumn(i).setPreferredWidth(
						transformColumnWidths[i]);
				NoFocusCellRenderer renderer = new NoFocusCellRenderer();
				getColumnModel().getColumn(i).setCellRenderer(renderer);
			}
		}
	}

}
