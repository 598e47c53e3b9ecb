/*
 * Edits one destination entry for a service, either a static NAT entry or a server load balancing
 * entry, inside a list of addresses that the caller owns. The constructor first copies the entry
 * into temporary fields and builds the address choices from interface configuration. It then
 * builds the Swing layout, wires the listeners and pushes the values into the widgets; the
 * listeners do nothing until doneInit is set. While the user edits, getContentState colours
 * invalid labels red and guiComponentsState keeps the card and button states in step. ok()
 * validates the widgets, copies them back through syncValues, and then creates or updates the
 * entry. It may clear the shared list or append to it, and returns 0 on success or 1 otherwise.
 */
package com.oblato.vpm.ui.svcicon;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj.ServerEntry;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.LoopbackObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Callers read the finished entry through getUserObject after ok() returns 0; every text this
 * class shows comes from the static strings below.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class StaticNatPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(StaticNatPane.class);
	//----- Variables to make localization easier -----//
	static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
	// Loaded in the static block; if getBundle throws, initLocalization is skipped and the English
	// defaults set by resourceDefaults stay in place.
	static ResourceBundle res = null;
	//----- End ------- //
	private static String lblExtOptIpAddrText;
	private static String lblExtIpAddrText;
	private static String lblSnatInternalIpTypeText;
	private static String lblSnatInternalIpAddrText;
	private static String ckbSnatSetPortText;
	private static String lblSlsMethodText;
	private static String btnAddText;
	private static String btnEditText;
	private static String btnRemoveText;
	private static String lblTypeText;
	private static String roundRobinText;
	private static String leastConnectionText;
	private static String lblServersText;
	private static String ckbSlsEnableStickyTimeText;
	private static String typeStaticNATChoiceText;
	private static String typeSLBChoiceText;
	private static String typeSnatIpChoiceText;
	private static String typeSnatFqdnChoiceText;
	private static String maxDestinationsAllowedMsg;
	private static String removeSelectedServersMsg;
	private static String removeOtherAddressesMsg;
	private static String removeExistingServerLoadBalancingMsg;
	private static String extIPAlreadyUsedMsg;
	private static String extIntAlreadyUsedMsg;
	private static String choosePredefinedAliasMsg;
	private static String noFeatureKeyMsg;
	private static String enterAtleastTwoServersMsg;
	private static String stickyConnectionMsg;
	private static String enterNonZeroForIntPortMsg;
	private static String internalPortMsg;
	private static String cannotChangePortNumberMsg;
	private static String ipAddressText;
	private static String weightText;
	private static String setSourceIPChkBox;
	private static String mustEnterValidSrcIPMsg;
	private static String ipAddressOrInterfaceText;
	private static String ipAddressOrInterfaceTextTooltip;

	// cbxType index 0 maps to STATIC_NAT and index 1 to INBOUND_SERVER_LOAD_SHARING, in both
	// populateValues and syncValues.
	public enum NatType {
		STATIC_NAT,
		INBOUND_SERVER_LOAD_SHARING
	};

	// Supplied by the caller; jbInit hides the type selector and fixes the type for SNAT and
	// NATLB, and leaves the selector visible for BOTH.
	public enum Mode {
		SNAT,
		NATLB,
		BOTH
	};

	private IPropertyManager propManager;
	// The caller's list of addresses already on the service; ok() may clear it and appends new
	// entries, so the caller sees these changes directly.
	private ArrayList<WFSAddr> existingList;
	// The static NAT or load sharing object being edited; it is null in new mode until ok() builds
	// one.
	private WFSAddr entryObj;
	private ServiceIconObj serviceIcon;
	// Set in initData from the license manager; it decides whether the type combo offers load
	// balancing, and validateValues checks it again.
	private boolean hasServerLoadSharingLicense = false;

	// Choices for the address combo, built once in initData and sorted by interface name.
	private ArrayList<AddressEntry> addrList;
	// True when the constructor received anything other than a static NAT or load sharing object,
	// including null.
	private boolean newMode;
	// The item listeners on the type, address, port, internal type and sticky time controls return
	// early while this is false, so populateValues can set those widgets without running state
	// checks.
	private boolean doneInit; // indicate if we are done with initialization code so itemStateChange() won't get messed up.

	// temporary data holder
	private NatType type = NatType.STATIC_NAT;
	// Snapshot of the loaded entry's type; ok() compares against it, and against saveSnatAddr and
	// saveSnatIntf, to tell an in-place edit from a moved or retyped entry.
	private NatType saveType = type;
	private String snatAddr = "";
	private String saveSnatAddr = "";
	private String snatIntf = "";
	private String saveSnatIntf = "";
	// Empty means no source IP; populateValues ticks the source IP checkbox only when this is
	// non-empty.
	private String srcIP = "";
	private String snatIntAddr = ""; // for Static NAT entry
	// 0 means the internal port is not overridden; populateValues and syncValues both treat 0 as
	// an unticked checkbox.
	private int snatPort = 0;
	private int snatInternalType = WFSAddrStaticNatObj.TYPE_IP;
	// Algorithm code: syncValues writes 2 for round-robin and 6 for least connection.
	private int slsAlgo = 2;
	// Servers shown live by MySlsTableModel; in edit mode it holds clones of the loaded servers,
	// and they reach the entry through setSlsEntries in ok().
	private ArrayList<ServerEntry> slsEntries = new ArrayList<ServerEntry>();
	// Seconds; 0 means sticky connections are off, and the default 28800 equals 8 hours.
	private int slsStickyTime = 28800;
	private Mode mode;

	//----- UI related variables -----//
	//Panel - North
	private JComboBox cbxType = new JComboBox();
	//Panel - Center
	private JLabel lblIpAddr;
	// Holds AddressEntry items; initialize makes it non-editable.
	private JComboBox cbxExtIpAddr = new JComboBox();
	//Panel - Center - Panel : Card Container
	private JPanel pnlCardCont = new JPanel(new CardLayout()); //the first card contains Static NAT
										   //second - Server Load Sharing
	private IPTextField txtSnatInternalIpAddr;
	private JLabel lblSnatInternalIpType = new JLabel(lblSnatInternalIpTypeText);
	private JComboBox cbxSnatInternalIpType;
	private JLabel lblSnatInternalIpAddr = new JLabel(lblSnatInternalIpAddrText);
	// card layout container
	private CardLayout cardSnatInternalType = new CardLayout();
	// Switches between the IP field and the FQDN field, keyed by the component names that jbInit
	// gives them.
	private JPanel pnlInternalTypeCardCont = new JPanel(cardSnatInternalType);
	private JTextField txtSnatInternalFqdn;
	private JCheckBox ckbSnatSetPort = new JCheckBox(ckbSnatSetPortText);
	// Created in jbInit as an IntSpinner; validateValues casts it back to call containValidValue.
	private JSpinner spnSnatInternalPort;
	//Panel - Center - Panel : Card Container - Panel : Server Load Sharing
	private JPanel pnlServerLoadSharing = new JPanel();
	// guiComponentsState makes it visible only while the load balancing type is selected.
	private JPanel pnlSlsMain = new JPanel(new BorderLayout());
	private JLabel lblSlsMethod = new JLabel(lblSlsMethodText);
	private JComboBox cbxSlsMethod;
	private JScrollPane scpSlsTable = new JScrollPane();
	private JTable tblSlsTab;
	private JButton btnSlsAdd = new JButton(btnAddText);
	private JButton btnSlsEdit = new JButton(btnEditText);
	private JButton btnSlsRemove = new JButton(btnRemoveText);
	//******* Enable Sticky connection
	private JCheckBox ckbSlsEnableStickyTime;
	private TimeInputPanel pnlSlsStickyTime;
	// set the source IP.
	private final JCheckBox ckbSpecifySrcSnatIP = new JCheckBox(setSourceIPChkBox);
	private final IPTextField txtSrcSnatIP = new IPTextField();

	// Both flags are cached in the constructor; 12.0-or-higher adds loopback addresses and changes
	// the address label and tooltip.
	private boolean isTemplateMode = false;
	private boolean is12_0_or_higher;

	static {
		// The defaults go first so every string has a value even when the bundle fails; any
		// failure is only logged, and the class still loads.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization(); // update strings for local language
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	// Requires a non-null manager and list; serviceIcon may be null, in which case
	// allowPortForwarding permits port changes. The order matters: initData sets the license flag
	// and addrList before jbInit builds the combos. Listeners added by initialize stay inert until
	// doneInit is set after populateValues and initializeState. An exception is logged and leaves
	// the pane partly built.
	public StaticNatPane(IPropertyManager propManager, ArrayList<WFSAddr> existingList, WFSAddr entryObj, ServiceIconObj serviceIcon, Mode mode) {
		Assert.isTrue(propManager != null);
		Assert.isTrue(existingList != null);
		doneInit = false;
		try {
			this.propManager = propManager;
			this.existingList = existingList;
			this.serviceIcon = serviceIcon;
			this.mode = mode;

			// The cast means the manager passed in must be a VPMPropertyManager.
			isTemplateMode = ((VPMPropertyManager)propManager).isTemplateMode();
			is12_0_or_higher = ConfigUtils.isOSCompat_12_0_plus(propManager);

			// Any other object, including null, puts the pane into new mode.
			if (entryObj instanceof WFSAddrStaticNatObj || entryObj instanceof WFSAddrServerLoadSharingObj) {
				this.entryObj = entryObj;
				newMode = false;
			} else {
				this.entryObj = null;
				newMode = true;
			}

			initData();
			jbInit(); // UI init
			initialize(); // initialize any additional GUI stuff
			populateValues();
			initializeState(); // initialize the state of the elements.
			doneInit = true;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// After ok() returns 0 this is the created or edited entry; in new mode before that it is
	// null.
	@Override
	public Object getUserObject() {
		return entryObj;
	}

	// Copies the edited entry into the temporary fields, then builds addrList from interface
	// configuration, then checks the load balancing license.
	private void initData() {
		// retrieve information from the entry object if in edit mode
		if (!newMode) {
			if (entryObj instanceof WFSAddrStaticNatObj) {
				type = NatType.STATIC_NAT;
				saveType = type;
				snatAddr = ((WFSAddrStaticNatObj)entryObj).getDst();
				snatIntf = ((WFSAddrStaticNatObj)entryObj).getDstIntf();
				snatIntAddr = ((WFSAddrStaticNatObj)entryObj).getNatIP();
				snatPort = ((WFSAddrStaticNatObj)entryObj).getPort();
				srcIP = ((WFSAddrStaticNatObj)entryObj).getSrcIP();
				snatInternalType = ((WFSAddrStaticNatObj)entryObj).getNatIpType();
			} else {
				type = NatType.INBOUND_SERVER_LOAD_SHARING;
				saveType = type;
				snatAddr = ((WFSAddrServerLoadSharingObj)entryObj).getExtAddr();
				snatIntf = ((WFSAddrServerLoadSharingObj)entryObj).getExtIntf();
				srcIP = ((WFSAddrServerLoadSharingObj)entryObj).getSrcIP();
				slsAlgo = ((WFSAddrServerLoadSharingObj)entryObj).getAlgorithm();
				slsEntries = new ArrayList<ServerEntry>();
				// Each server is cloned so the table and its dialogs work on the pane's own
				// copies.
				ArrayList egs = ((WFSAddrServerLoadSharingObj)entryObj).getServers();
				if (egs != null) {
					for (ServerEntry entry : (ArrayList<ServerEntry>)egs) {
						slsEntries.add((ServerEntry)entry.clone());
					}
				}
				slsStickyTime = ((WFSAddrServerLoadSharingObj)entryObj).getStickyTime();
			}
			// Snapshots that ok() uses to detect a changed address or interface.
			saveSnatAddr = snatAddr;
			saveSnatIntf = snatIntf;
		}

		// initialize address list (for external/optional IP) combobox
		addrList = new ArrayList<AddressEntry>();
		AddressEntry entry = null;

		// licensed External interfaces
		for (String prop : ConfigUtils.getLicensedExternalInterfacesIPs(propManager)) {
			entry = new AddressEntry(prop, "Any-External");
			addrList.add(entry);
		}
		// External vlan interfaces
		for (String prop : ConfigUtils.getExternalVlanInterfacesIPs(propManager)) {
			entry = new AddressEntry(prop, "Any-External");
			addrList.add(entry);
		}
		// Get External LA
		for (String prop : ConfigUtils.getExternalLAInterfacesIPs(propManager)) {
			entry = new AddressEntry(prop, "Any-External");
			addrList.add(entry);
		}
		// cloud model interfaces
		if (ConfigUtils.isCloudModel(propManager)) {
			for (String prop : ConfigUtils.getFireboxCloudOptionalInterfaceLocalIPs(propManager)) {
				entry = new AddressEntry(prop, "Any-Optional");
				addrList.add(entry);
			}
			for (String prop : ConfigUtils.getFireboxCloudExternalInterfaceLocalIPs(propManager)) {
				entry = new AddressEntry(prop, "Any-External");
				addrList.add(entry);
			}
		}
		// licensed other interfaces
		for (String prop : ConfigUtils.getLicensedOptionalInterfacesIPs(propManager)) {
			entry = new AddressEntry(prop, "Any-Optional");
			addrList.add(entry);
		}
		// Optional Vlan, LA, Bridge
		for (String prop : ConfigUtils.getOptionalVlanLABridgeInterfacesIPs(propManager)) {
			entry = new AddressEntry(prop, "Any-Optional");
			addrList.add(entry);
		}

		// Loopback addresses, primary and then secondary, are offered only on 12.0+ and only while
		// the loopback is enabled; blank addresses are skipped.
		if ( is12_0_or_higher ) {
			InterfaceObj loopbackIf = ConfigUtils.getLoopbackInterface(propManager);
			if ( loopbackIf != null ) {
				LoopbackObj loopbackObj = loopbackIf.getLoopbackObj();
				if ( loopbackObj != null ) {
					if ( loopbackObj.getEnabled() ) {
						String ip = loopbackObj.getIp();
						if ( !ip.isEmpty() ) {
							entry = new AddressEntry( ip, "WG-Loopback" );
							addrList.add(entry);
						}
						List ipList = loopbackObj.getSecIPList();
						if ( ipList != null ) {
							for ( Iterator it=ipList.iterator(); it.hasNext(); ) {
								SecIPObj secIP = (SecIPObj)it.next();
								ip = secIP.getIP();
								if ( ip != null && !ip.isEmpty() ) {
									entry = new AddressEntry( ip, "WG-Loopback" );
									addrList.add(entry);
								}
							}
						}
					}
				}
			}
		}

		// secondary interfaces
		InterfaceObj[] ifList = (InterfaceObj[])propManager.getPropList("interface"); // all interfaces
		IPhysicalWirelessInterface pwi;

		// Collected separately and appended after the IP entries; the final sort reorders the
		// whole list anyway.
		ArrayList wirelessIfs = new ArrayList();
		// Enabled wireless interfaces: external ones need an external settings object, and
		// optional ones qualify unless they are named Any-Optional.
		for (int i = 0; i < ifList.length; i++) {
			pwi = ifList[i].getPhysicalWirelessInterfaceObj();
			if (pwi == null || !pwi.getEnabled())
				continue;
			String ifProp = pwi.getIfProp();
			if (ifProp == null || ifProp.equals(""))
				continue;
			ExternalIfObj extObj = null;
			if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
				extObj = pwi.getExternalIfObj();
			}

			if (extObj != null) {
				entry = new AddressEntry("Firebox", ifList[i].getName()); // display as "Firebox" for Any-External interfaces.
				wirelessIfs.add(entry);
			}

			if (extObj==null && ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) && !ifList[i].getName().equals("Any-Optional")) {
				entry = new AddressEntry("Firebox", ifList[i].getName()); // display as "Firebox" for Any-Optional interfaces.
				wirelessIfs.add(entry);
			}
		}
		// Every interface that has secondary PPPoE settings is offered by name.
		for (int i = 0; i < ifList.length; i++) {
			if (ifList[i].getSecPppoeIfObj() != null) {
				entry = new AddressEntry("Firebox", ifList[i].getName()); // display as "Firebox" with interface name.
				wirelessIfs.add(entry);
			}
		}
		VLANIfObj vlanIf;
		// VLAN interfaces: optional ones always, external ones only with an external settings
		// object; VLANs with no zone property are skipped.
		for (int i = 0; i < ifList.length; i++) {
			vlanIf = ifList[i].getVLANIfObj();
			if (vlanIf == null)
				continue;
			String vifProp = vlanIf.getVifProp();
			if (vifProp == null)
				continue;
			ExternalIfObj extObj = null;
			if (vifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
				extObj = vlanIf.getExternalIfObj();
			} else if ( vifProp.equals( ConfigConst.IF_PROP_OPTIONAL ) ) {
				entry = new AddressEntry("Firebox", ifList[i].getName()); // display as "Firebox" with interface name.
				wirelessIfs.add(entry);
			}

			if (extObj != null) {
				entry = new AddressEntry("Firebox", ifList[i].getName()); // display as "Firebox" with interface name.
				wirelessIfs.add(entry);
			}
		}

		LAIfObj laIf;
		// Link aggregation interfaces follow the same rules as the VLANs above.
		for (int i = 0; i < ifList.length; i++) {
			laIf = ifList[i].getLAIfObj();
			if (laIf == null)
				continue;
			String laProp = laIf.getIfProp();
			if (laProp == null)
				continue;
			ExternalIfObj extObj = null;
			if (laProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
				extObj = laIf.getExternalIfObj();
			} else if ( laProp.equals( ConfigConst.IF_PROP_OPTIONAL ) ) {
				entry = new AddressEntry("Firebox", ifList[i].getName()); // display as "Firebox" with interface name.
				wirelessIfs.add(entry);
			}
			if (extObj != null) {
				entry = new AddressEntry("Firebox", ifList[i].getName()); // display as "Firebox" with interface name.
				wirelessIfs.add(entry);
			}
		}
		BridgeIfObj bridge;
		// Bridges are offered only when their security zone is optional.
		for (int i = 0; i < ifList.length; i++) {
			bridge = ifList[i].getBridgeIfObj();
			if (bridge == null) {
				continue;
			}
			String zone = bridge.getSecurityZone();
			if(zone != null && zone.equals(ConfigConst.IF_PROP_OPTIONAL)) {
				entry = new AddressEntry("Firebox", ifList[i].getName()); // display as "Firebox" with interface name.
				wirelessIfs.add(entry);
			}
		}
		addrList.addAll(wirelessIfs);

		// add the Any-External and Any-Optional entries
		if (!addrList.contains("Any-External")) {
			entry = new AddressEntry("Firebox", "Any-External");// display as "Firebox" for Any-Any-External/Any-Optional interface.
			addrList.add(entry);
		}
		if (!isTemplateMode && !addrList.contains("Any-Optional")) {
			entry = new AddressEntry("Firebox", "Any-Optional");
			addrList.add(entry);
		}

		// Sorts by interface name only; Collections.sort is stable, so several IPs on Any-External
		// keep the order in which they were added.
		Collections.sort(addrList, AddressEntry.ORDER);

		// check to see if we have the license
		hasServerLoadSharingLicense = false;
		try {
			ILicenseManager lm = propManager.getLicenseManager();
			if (lm == null) {
				logger.error("The license manager is not available");
			} else {
				// A feature status of 0 or more counts as licensed; a missing manager or any
				// exception leaves the flag false, which removes the load balancing choice.
				hasServerLoadSharingLicense = (lm.getFeatureStatus(Feature.FEATURE_V_SERVER_LOAD_BALANCING) >= 0);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// Lays out the type combo at the top and the address row, then a card panel holding the static
	// NAT card and the load balancing card.
	private void jbInit() throws Exception {
		// set up labels
		if (isTemplateMode) {
			lblIpAddr = new JLabel(lblExtIpAddrText);
		} else {
			if ( is12_0_or_higher ) {
				lblIpAddr = new JLabel(ipAddressOrInterfaceText);
			} else {
				lblIpAddr = new JLabel(lblExtOptIpAddrText);
			}
		}

		// Gives both row labels the width of the wider one so that their fields line up.
		JLabel[] lblList = new JLabel[] { lblIpAddr, lblSlsMethod };
		int width = 1;

		for (JLabel item : lblList) {
			if (item.getPreferredSize().width > width) {
				width = item.getPreferredSize().width;
			}
		}
		for (JLabel item : lblList) {
			item.setPreferredSize(new Dimension(width, item.getPreferredSize().height));
			item.setHorizontalAlignment(SwingConstants.TRAILING);
		}

		// set up controls that are not initialized the usual way
		txtSnatInternalIpAddr = new IPTextField();
		txtSnatInternalFqdn = new JTextField();
		spnSnatInternalPort = new IntSpinner(1,0,65535,1);
		// layout
		this.setLayout(new BorderLayout(0, 10));
		this.setBorder(new EmptyBorder(6, 12, 11, 11));

		// NORTH - Type (combo box)
		JPanel pnlTop = new JPanel(new BorderLayout(11,0));
		this.add(pnlTop,BorderLayout.NORTH);
		//***** type combo
		if (hasServerLoadSharingLicense) {
			String[] typeItems = new String[] { typeStaticNATChoiceText, typeSLBChoiceText };
			cbxType = new JComboBox(new DefaultComboBoxModel(typeItems));
		} else {
			String[] typeItems = new String[] { typeStaticNATChoiceText };
			cbxType = new JComboBox(new DefaultComboBoxModel(typeItems));
		}
		pnlTop.add(new JLabel(lblTypeText), BorderLayout.WEST);
		pnlTop.add(cbxType, BorderLayout.CENTER);
		Dimension cbxDim = cbxType.getPreferredSize();
		cbxType.setMinimumSize(new Dimension(220, cbxDim.height));

		//CENTER - Address (External IP)
		//       - Minor Panel with a CardLayout
		JPanel pnlCenter = new JPanel(new BorderLayout());
		pnlCenter.setBorder(new EmptyBorder(0, 20, 0, 0));
		this.add(pnlCenter,BorderLayout.CENTER);
		//******* address
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(5);
		JPanel pnlAddr = new JPanel(vfl);
		pnlCenter.add(pnlAddr, BorderLayout.NORTH);
		JPanel pnlA = new JPanel(new BorderLayout(11, 0));
		pnlAddr.add(pnlA, BorderLayout.NORTH);

		pnlA.add(lblIpAddr, BorderLayout.WEST);
		pnlA.add(cbxExtIpAddr, BorderLayout.CENTER);
		if ( is12_0_or_higher ) {
			cbxExtIpAddr.setToolTipText( ipAddressOrInterfaceTextTooltip );
		}

		// The source IP row is added only in 114 mode; otherwise its widgets exist but are not
		// placed in the pane.
		if ( ((VPMPropertyManager)propManager).is114Mode() ) {
			JPanel pnlSrcSnatIP = new JPanel(new BorderLayout(11,0));
			pnlAddr.add(pnlSrcSnatIP);

			pnlSrcSnatIP.add(ckbSpecifySrcSnatIP, BorderLayout.WEST);
			pnlSrcSnatIP.add(Box.createHorizontalStrut(5));
			pnlSrcSnatIP.add(txtSrcSnatIP, BorderLayout.CENTER);
		}

		Dimension addrCbxDim = cbxExtIpAddr.getPreferredSize();
		cbxExtIpAddr.setPreferredSize(new Dimension(180, addrCbxDim.height));

		// The source IP field takes the combo's size as measured before the combo was set to 180
		// wide.
		txtSrcSnatIP.setPreferredSize(new Dimension(addrCbxDim.width, addrCbxDim.height));
		Dimension lblDim = lblIpAddr.getPreferredSize();
		ckbSpecifySrcSnatIP.setPreferredSize(new Dimension(lblDim.width, lblDim.height));

		pnlCenter.add(pnlCardCont,BorderLayout.CENTER);

		// Panel - Center - Card Panel 1 : Static NAT
		JPanel pnlStaticNAT = new JPanel(vfl);
		pnlCardCont.add(pnlStaticNAT,"pnlStaticNAT");

		JPanel pnlB = null;

		lblSnatInternalIpAddr.setPreferredSize(new Dimension(145, lblDim.height));
		lblSnatInternalIpType.setPreferredSize(new Dimension(145, lblDim.height));

		// Index 0 means IP and index 1 means FQDN; guiComponentsState, getContentState and
		// syncValues all rely on this order.
		String[] ipTypeItems = new String[] { typeSnatIpChoiceText, typeSnatFqdnChoiceText };
		cbxSnatInternalIpType = new JComboBox(new DefaultComboBoxModel(ipTypeItems));
		// The names also serve as card keys for pnlInternalTypeCardCont.
		txtSnatInternalIpAddr.setName("internalIp");
		txtSnatInternalFqdn.setName("internalFqdn");
		pnlInternalTypeCardCont.add(txtSnatInternalIpAddr, txtSnatInternalIpAddr.getName());
		pnlInternalTypeCardCont.add(txtSnatInternalFqdn, txtSnatInternalFqdn.getName());


		JPanel pzzz = new JPanel();
		SpringLayout sl = new SpringLayout();
		pzzz.setLayout(sl);
		pnlStaticNAT.add(pzzz);

		pzzz.add(lblSnatInternalIpType);
		pzzz.add(cbxSnatInternalIpType);
		pzzz.add(lblSnatInternalIpAddr);
		pzzz.add(pnlInternalTypeCardCont);

		// Arranges the four components as a two-by-two grid: the type label and combo, then the
		// host label and the card panel.
		SpringUtilities.makeCompactGrid(pzzz, 2, 2,
                0, 0,       // initX, initY
                5, 5);     // xPad, yPad
		Dimension ipAddrDim = txtSnatInternalIpAddr.getPreferredSize();
		txtSnatInternalIpAddr.setPreferredSize(new Dimension(150, ipAddrDim.height));
		pnlStaticNAT.add(Box.createVerticalStrut(5));

		// internal port
		pnlB = new JPanel(new BorderLayout(11, 0));
		pnlStaticNAT.add(pnlB);
		pnlB.add(ckbSnatSetPort, BorderLayout.WEST);
		pnlB.add(spnSnatInternalPort, BorderLayout.CENTER);
		Dimension portDim = spnSnatInternalPort.getPreferredSize();
		spnSnatInternalPort.setPreferredSize(new Dimension(70, portDim.height));

		// Panel - Center - Card Panel 2 : Server Load Sharing
		pnlCardCont.add(pnlServerLoadSharing,"pnlServerLoadSharing");
		pnlServerLoadSharing.setBorder(new EmptyBorder(5, 0, 0, 0));
		pnlServerLoadSharing.setLayout(new BorderLayout());
		//******* SLS Method
		pnlServerLoadSharing.add(pnlSlsMain,BorderLayout.NORTH);
		VerticalFlowLayout vfl2 = new VerticalFlowLayout();
		vfl2.setAlignment(FlowLayout.LEFT);
		vfl2.setHgap(0);
		vfl2.setVgap(0);
		vfl2.setVerticalFill(false);
		JPanel pnlSlsLeft = new JPanel(vfl2);
		pnlSlsMain.add(pnlSlsLeft);
		//--- method
		String[] methodItems = new String[] { roundRobinText, leastConnectionText };
		cbxSlsMethod = new JComboBox(new DefaultComboBoxModel(methodItems));
		JPanel pnlC = new JPanel(new BorderLayout(11, 0));
		pnlSlsLeft.add(pnlC);
		pnlC.add(lblSlsMethod, BorderLayout.WEST);
		pnlC.add(cbxSlsMethod, BorderLayout.CENTER);
		//---- servers table
		pnlSlsLeft.add(Box.createVerticalStrut(5));
		JPanel pnlD = new JPanel(new BorderLayout(5, 3));
		pnlSlsLeft.add(pnlD);
		pnlD.add(new JLabel(lblServersText), BorderLayout.NORTH);

		tblSlsTab = new JTable();
		this.scpSlsTable.getViewport().add(tblSlsTab);
		scpSlsTable.setPreferredSize(new Dimension(100,125));
		setUpSlsServersTable(scpSlsTable, tblSlsTab);
		pnlD.add(scpSlsTable, BorderLayout.CENTER);

		//--- controls
		JPanel pnlE = new JPanel(new VerticalFlowLayout(0,0, 3, true, false));
		pnlD.add(pnlE, BorderLayout.EAST);
		//// buttons
		UIUtils.smallButton(btnSlsAdd);
		UIUtils.smallButton(btnSlsEdit);
		UIUtils.smallButton(btnSlsRemove);

		pnlE.add(btnSlsAdd);
		pnlE.add(btnSlsEdit);
		pnlE.add(btnSlsRemove);

		//******* Enable Sticky connection
		pnlSlsLeft.add(Box.createVerticalStrut(11));
		ckbSlsEnableStickyTime = new JCheckBox(ckbSlsEnableStickyTimeText);
		JPanel pnlF = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlSlsLeft.add(pnlF);
		pnlF.add(ckbSlsEnableStickyTime);
		pnlF.add(Box.createHorizontalStrut(11));
		// create the time panel

		String[] availableUnits = new String[] { TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS };
		int maxSlsStickyTimeSeconds = 42949672;
		int maxSlsStickyTimeMinutes = maxSlsStickyTimeSeconds / 60;
		int maxSlsStickyTimeHours = maxSlsStickyTimeSeconds / 3600;
		pnlSlsStickyTime = new TimeInputPanel("", availableUnits);
		pnlSlsStickyTime.setRange(28800, 1, maxSlsStickyTimeSeconds, 1, TimeInputPanel.SECONDS);
		pnlSlsStickyTime.setRange(480, 1, maxSlsStickyTimeMinutes, 1, TimeInputPanel.MINUTES);
		pnlSlsStickyTime.setRange(8, 1, maxSlsStickyTimeHours, 1, TimeInputPanel.HOURS);
		pnlF.add(pnlSlsStickyTime.getTimeField());
		Dimension timeDim = pnlSlsStickyTime.getTimeField().getPreferredSize();
		pnlSlsStickyTime.getTimeField().setPreferredSize(new Dimension(60, timeDim.height));
		pnlF.add(Box.createHorizontalStrut(11));
		pnlF.add(pnlSlsStickyTime.getUnitField());
		Dimension comboDim = pnlSlsStickyTime.getUnitField().getPreferredSize();
		pnlSlsStickyTime.getUnitField().setPreferredSize(new Dimension(70, comboDim.height));

		//--- additional adjustment based on modes
		if (mode == Mode.SNAT) {
			type = NatType.STATIC_NAT;
			((CardLayout) pnlCardCont.getLayout()).show(pnlCardCont, "pnlServerLoadSharing");
			pnlTop.setVisible(false);
			pnlCenter.setBorder(new EmptyBorder(0, 0, 0, 0));
		} else if (mode == Mode.NATLB) {
			type = NatType.INBOUND_SERVER_LOAD_SHARING;
			((CardLayout) pnlCardCont.getLayout()).show(pnlCardCont, "pnlStaticNAT");
			pnlTop.setVisible(false);
			pnlCenter.setBorder(new EmptyBorder(0, 0, 0, 0));
		}
	}

	// Puts MySlsTableModel behind the server table with preferred column widths of 80 and 20. Adds
	// mouse handlers that refresh button state and open the edit dialog on a double-click.
	private void setUpSlsServersTable(JScrollPane scrollTab, final JTable table) {

		scrollTab.getViewport().setBackground(Color.white);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setShowGrid(false);
		table.setIntercellSpacing(new Dimension(0,0));
		table.setModel(new MySlsTableModel());
		// Sets the header one pixel taller than a row; the cast assumes the default header
		// renderer is a JLabel.
		JLabel headerLabel = (JLabel)table.getTableHeader().getDefaultRenderer();
		headerLabel.setPreferredSize(new Dimension(0, table.getRowHeight()+1));
		int[] dimension={80,20};
		for(int i=0;i<dimension.length;i++){
		  table.getColumnModel().getColumn(i).setPreferredWidth(dimension[i]);
		}
		TableColumnModel columnModel = table.getColumnModel();
		columnModel.getColumn(0).setCellRenderer(new NoFocusCellRenderer());
		columnModel.getColumn(1).setCellRenderer(new NoFocusCellRenderer());
		table.addMouseListener(new java.awt.event.MouseAdapter() {
			// A press flips any cell whose value is a Boolean; a release re-evaluates the Edit and
			// Remove buttons against the new selection.
			public void mousePressed(MouseEvent event) {
				JTable table = (JTable)event.getSource();
				int row=table.rowAtPoint(event.getPoint());
				int col=table.columnAtPoint(event.getPoint());
				Object value=table.getValueAt(row,col);
				if(value!=null&&(value instanceof Boolean)) {
					boolean b = !((Boolean)value).booleanValue();
					table.setValueAt(new Boolean(b), row, col);
					table.repaint();
					table.revalidate();
				}
		    }
		    public void mouseReleased(MouseEvent event) {
		    	guiComponentsState();
		    }
		});

		table.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				try {
					// A double-click edits the selected server; single clicks only refresh the
					// button state.
					if (event.getClickCount() == 2) {
						btnSlsEdit();
						table.revalidate();
						table.repaint();
					} else {
						guiComponentsState();
					}
				} catch (Throwable e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	//initialize listeners.
	private void initialize() {
		// disable text entry for addr combo
		cbxExtIpAddr.setEditable(false);
		// initialize sticky time using the default
		NATLoadBalObj lbObj = new NATLoadBalObj("");
		lbObj.setType("Load Balancing");
		int stickyTime = lbObj.getStickyTime(); // default sticky time
		pnlSlsStickyTime.setTimeInLargestUnit(stickyTime, TimeInputPanel.SECONDS);

		// Item Listener
		cbxType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (!doneInit)
						return;
					// Only SELECTED events are handled, so a change of selection, which also fires
					// DESELECTED for the old item, is processed once.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}});
		cbxExtIpAddr.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (!doneInit)
						return;
					if (e.getStateChange() == ItemEvent.SELECTED) {
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}});
		// CheckBox Item Listener
		ckbSnatSetPort.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!doneInit)
					return;
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		});

		cbxSnatInternalIpType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!doneInit)
					return;
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		});
		// document listener
		DocumentListener documentListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				//plain text components don't fire these events
			}
			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		};
		txtSnatInternalIpAddr.getDocument().addDocumentListener(documentListener);
		txtSnatInternalFqdn.getDocument().addDocumentListener(documentListener);
		// Button Action Listener
		btnSlsAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// check entries
					if (slsEntries.size() >= 10) {
						String str = maxDestinationsAllowedMsg;
						UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}

					// prompt new dialog for receiving LoadSharingServer info and add it
					boolean isAddMode = true;
					LoadSharingServerInfoDialog dialog = null;
					Container container = getTopLevelAncestor();
					if (container instanceof Dialog)
						dialog = new LoadSharingServerInfoDialog((Dialog)container, propManager, allowPortForwarding(), slsEntries, isAddMode);
					else
						dialog = new LoadSharingServerInfoDialog((Frame)container, propManager, allowPortForwarding(), slsEntries, isAddMode);
					dialog.snapToCenter(container);
					dialog.setVisible(true);
					if (dialog.getReturnCode() != 0)
						return;

					ServerEntry newEntry = (ServerEntry)dialog.getUserObject();
					if (newEntry != null) {
						slsEntries.add(newEntry);
						tblSlsTab.repaint();tblSlsTab.revalidate();
					}

					guiComponentsState();
					fireContentStatus(getContentState());
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage());
				}
			}
		});
		btnSlsEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSlsEdit();
				tblSlsTab.revalidate();
				tblSlsTab.repaint();
			}
		});
		btnSlsRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Nothing happens without a selection, and nothing changes unless the user
					// confirms with Yes.
					int[] targets = tblSlsTab.getSelectedRows();
					if (targets.length == 0)
						return;

					String str = removeSelectedServersMsg;
					int r = UtilDialog.confirm_yes_no(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
					if (r != JOptionPane.YES_OPTION) {
						return;
					}
					// Removes from the highest selected index down so that the lower indices stay
					// valid; for example, rows [1, 3] remove index 3 and then index 1. JTable
					// returns selected rows in ascending order.
					for (int i = targets.length - 1; i >= 0; i--) {
						slsEntries.remove((int)targets[i]);
					}
					tblSlsTab.revalidate();
					tblSlsTab.repaint();
					guiComponentsState();
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage());
				}
			}
		});
		ckbSlsEnableStickyTime.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!doneInit)
					return;
				guiSlsComponentsState();
				fireContentStatus(getContentState());
			}
		});

		// This listener has no doneInit guard, so a tick set by populateValues also enables the
		// field.
		ckbSpecifySrcSnatIP.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						txtSrcSnatIP.setEnabled(ckbSpecifySrcSnatIP.isSelected() );
					}
				}
		);
	}

	// Aligns the widgets with the loaded values once, then reports the first content status.
	private void initializeState() {
		txtSrcSnatIP.setEnabled(ckbSpecifySrcSnatIP.isSelected());

		// Below 12.0 the internal type row is hidden, but its selected index still drives the card
		// and syncValues.
		if ( !ConfigUtils.isOSCompat_12_0_plus(propManager) ) {
			lblSnatInternalIpType.setVisible(false);
			cbxSnatInternalIpType.setVisible(false);
		}
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	// Shows the card that matches cbxType's index and adjusts the controls on it. It packs the
	// top-level container cast to JDialog, so once shown the pane must sit inside a JDialog.
	private void guiComponentsState() {

		//Panel Center - Card
		CardLayout cl = (CardLayout)(pnlCardCont.getLayout());
		if (cbxType.getSelectedIndex() == 1) {
			cl.show(pnlCardCont, "pnlServerLoadSharing");
			pnlSlsMain.setVisible(true);
			if (getTopLevelAncestor() != null)
				((JDialog)getTopLevelAncestor()).pack();
			guiSlsComponentsState();
		} else {
			cl.show(pnlCardCont, "pnlStaticNAT");
			pnlSlsMain.setVisible(false);
			if (getTopLevelAncestor() != null)
				((JDialog)getTopLevelAncestor()).pack();

			boolean b = false;
			// The port spinner is usable only while the override checkbox is ticked.
			if (ckbSnatSetPort.isSelected())
				b = true;
			spnSnatInternalPort.setEnabled(b);

			if (cbxSnatInternalIpType.getSelectedIndex() == 0) {
				cardSnatInternalType.show(pnlInternalTypeCardCont, txtSnatInternalIpAddr.getName());
			}  else {
				cardSnatInternalType.show(pnlInternalTypeCardCont, txtSnatInternalFqdn.getName());
			}
		}
	}

	// Edit needs exactly one selected row and Remove needs at least one; two selected rows, for
	// example, enable only Remove.
	private void guiSlsComponentsState() {
		int[] targets = tblSlsTab.getSelectedRows();
		if (targets.length == 0) {
			btnSlsEdit.setEnabled(false);
			btnSlsRemove.setEnabled(false);
		} else if (targets.length == 1) {
			btnSlsEdit.setEnabled(true);
			btnSlsRemove.setEnabled(true);
		} else {
			btnSlsEdit.setEnabled(false);
			btnSlsRemove.setEnabled(true);
		}

		// The sticky time input follows its checkbox.
		boolean b = ckbSlsEnableStickyTime.isSelected();
		pnlSlsStickyTime.setEnabled(b);
	}

	// Returns whether the entry can be accepted, painting the offending label red and restoring
	// the default colour once a check passes. The load balancing type only needs an address.
	// Static NAT also needs a usable host IP, where a non-null result from isUsableHostIP counts
	// as an error, or a valid FQDN, depending on the internal type.
	@Override
	public boolean getContentState() {
		Color dfgColor = UIManager.getColor("Label.foreground");
		// check if external address is selected
		if (cbxExtIpAddr.getSelectedItem() == null) {
			lblIpAddr.setForeground(Color.red);
			return false;
		}
		lblIpAddr.setForeground(dfgColor);

		if (cbxType.getSelectedIndex() != 1) {
			String str = "";
			if ( cbxSnatInternalIpType.getSelectedIndex() == 0 ) {
				str = txtSnatInternalIpAddr.getText();
				if ( str == null || IpHelper.isUsableHostIP(str) != null ) {
					lblSnatInternalIpAddr.setForeground(Color.red);
					return false;
				}
			} else {
				str = txtSnatInternalFqdn.getText();
				if ( str == null || !IpHelper.isValidFqdnDomainName(str, false) ) {
					lblSnatInternalIpAddr.setForeground(Color.red);
					return false;
				}
			}
			lblSnatInternalIpAddr.setForeground(dfgColor);
		}

		return true;
	}

	// Pushes the temporary fields into the widgets; it runs while doneInit is still false.
	private void populateValues() {
		// populate external address list (combobox)
		DefaultComboBoxModel mdl = new DefaultComboBoxModel();
		for (Object obj : addrList) {
			mdl.addElement(obj);
		}
		cbxExtIpAddr.setModel(mdl);

		//type
		if (type == NatType.INBOUND_SERVER_LOAD_SHARING && cbxType.getItemCount() > 1)
			cbxType.setSelectedIndex(1);
		else
			cbxType.setSelectedIndex(0);

		// initialize external address
		if (!snatAddr.equals("") && !snatIntf.equals("")) {
			int index = -1;
			if (cbxExtIpAddr.getItemCount() > 0) {
				for (int i = 0; i < cbxExtIpAddr.getItemCount(); i++) {
					AddressEntry ae = (AddressEntry)cbxExtIpAddr.getItemAt(i);
					if (snatAddr.equals(ae.getExtAddr()) && snatIntf.equals(ae.getExtIntf())) {
						index = i;
						break;
					}
				}
				if (index != -1)
					cbxExtIpAddr.setSelectedIndex(index);
				else
					logger.warn("Could not locate external address: " + snatAddr + ", external interface: " + snatIntf);
			}
		}

		// The checkbox reflects whether a source IP was stored.
		if ( !srcIP.equals("")) {
			ckbSpecifySrcSnatIP.setSelected(true);
			txtSrcSnatIP.setText(srcIP);
		} else {
			ckbSpecifySrcSnatIP.setSelected(false);
		}

		// Load Balancing - Server Load Sharing
		if (slsAlgo == 5 || slsAlgo == 6)
			cbxSlsMethod.setSelectedIndex(1);
		else
			cbxSlsMethod.setSelectedIndex(0);


		// A time of 0 leaves the checkbox off and the panel at the default from initialize; a
		// non-zero time is passed in seconds.
		if (slsStickyTime == 0) {
			ckbSlsEnableStickyTime.setSelected(false);
		} else {
			ckbSlsEnableStickyTime.setSelected(true);
			pnlSlsStickyTime.setTimeInLargestUnit(slsStickyTime, TimeInputPanel.SECONDS);
		}

		// type specific values
		if (snatInternalType == WFSAddrStaticNatObj.TYPE_IP) {
			cbxSnatInternalIpType.setSelectedIndex(0);
			txtSnatInternalIpAddr.setText(snatIntAddr);
		} else {
			cbxSnatInternalIpType.setSelectedIndex(1);
			txtSnatInternalFqdn.setText(snatIntAddr);
		}

		// init checkbox
		if (snatPort == 0) {
			ckbSnatSetPort.setSelected(false);
		} else {
			ckbSnatSetPort.setSelected(true);
			spnSnatInternalPort.setValue(new Integer(snatPort));
		}
	}

	// Reverse of populateValues: reads the widgets back into the temporary fields that ok() uses.
	// Besides the address and source IP, only the fields for the selected type change; the others
	// keep their loaded values.
	private void syncValues() throws WFSAddrException {
		if (cbxType.getSelectedIndex() == 1)
			type = NatType.INBOUND_SERVER_LOAD_SHARING;
		else
			type = NatType.STATIC_NAT;
		//external address
		AddressEntry ae = (AddressEntry)cbxExtIpAddr.getSelectedItem();
		// A null selection keeps the previous address and interface.
		if (ae != null ) {
			 snatAddr = ae.getExtAddr();
			 snatIntf = ae.getExtIntf();
		}

		// The source IP is cleared unless its box is ticked, in which case the trimmed text is
		// stored.
		srcIP = "";
		if ( ckbSpecifySrcSnatIP.isSelected() ) {
			String tmpSrcStr = txtSrcSnatIP.getText().trim();
			if ( tmpSrcStr != null ) {
				srcIP = tmpSrcStr;
			}
		}

		if (type == NatType.INBOUND_SERVER_LOAD_SHARING) {
			if (cbxSlsMethod.getSelectedIndex() == 1)
				slsAlgo = 6;
			else
				slsAlgo = 2;
			// Stored in seconds; an unticked box stores 0.
			if (!ckbSlsEnableStickyTime.isSelected())
				slsStickyTime = 0; // overwrite the stickyTime if stickyTime is disabled
			else
				slsStickyTime = pnlSlsStickyTime.getTimeInSecond();
		} else {
			if (cbxSnatInternalIpType.getSelectedIndex() == 0) {
				snatInternalType = WFSAddrStaticNatObj.TYPE_IP;
				snatIntAddr = txtSnatInternalIpAddr.getText();
			} else {
				snatInternalType = WFSAddrStaticNatObj.TYPE_FQDN;
				snatIntAddr = txtSnatInternalFqdn.getText();
			}
			// Checkboxes
			snatPort = 0;
			if (ckbSnatSetPort.isSelected())
				snatPort = ((Integer)spnSnatInternalPort.getValue()).intValue();
		}
	}

	// Returns 0 when the entry was accepted and stored. Returns 1 when validation, a conflict
	// check or a declined confirmation stopped it, or when an exception occurred. The temporary
	// fields are overwritten only after validateValues passes.
	public int ok() {
		try {
			if (!validateValues())
				return 1;

			syncValues();

			if (newMode) {
				// check for conflicts
				if (type == NatType.INBOUND_SERVER_LOAD_SHARING) {
					if (existingList.size() > 0) {
						boolean b = removeAllAddressesDueToSeverLoadSharing(existingList);
						if (!b)
							return 1;
					}
					WFSAddrServerLoadSharingObj obj = new WFSAddrServerLoadSharingObj(snatAddr);
					obj.setExtIntf(snatIntf);
					obj.setAlgorithm(slsAlgo);
					obj.setSlsEntries(slsEntries);
					obj.setStickyTime(slsStickyTime);
					obj.setSrcIP(srcIP);
					entryObj = obj;

					existingList.add(entryObj);

					return 0;
				} else {
					// Static NAT is refused while any load balancing entry is in the list, and its
					// address must not clash with another static NAT entry.
					if (!okToAddNewStaticNAT()) {
						return 1;
					}

					if (snatEntryWithSameAddrExist(snatAddr, snatIntf, null)) {
						return 1;
					} else {
						entryObj = new WFSAddrStaticNatObj(snatAddr, snatIntf, snatIntAddr, snatPort);
						((WFSAddrStaticNatObj)entryObj).setSrcIP(srcIP);
						existingList.add(entryObj);
						return 0;
					}
				}
			} else { // edit mode
				if (type == saveType) { // Same type
					// With the address and interface unchanged, static NAT updates the object in
					// place without conflict checks; only load balancing checks the list again.
					if (snatAddr.equals(saveSnatAddr) && snatIntf.equals(saveSnatIntf)) { // Same type, Same address
						// When the edited entry is alone nothing is removed; with others present
						// the user must agree to clear the list, and the edited object is appended
						// back so that it stays.
						if (type == NatType.INBOUND_SERVER_LOAD_SHARING) {
							// check for conflict - since multiple server load sharing is not allowed, need to remove existing entry(s).

							if (existingList.size() > 1) {
								// remove the existing list
								boolean b = removeAllAddressesDueToSeverLoadSharing(existingList);
								if (!b)
									return 1;
								existingList.add(entryObj);
							}

							((WFSAddrServerLoadSharingObj)entryObj).setExtAddr(snatAddr);
							((WFSAddrServerLoadSharingObj)entryObj).setExtIntf(snatIntf);
							((WFSAddrServerLoadSharingObj)entryObj).setAlgorithm(slsAlgo);
							((WFSAddrServerLoadSharingObj)entryObj).setSlsEntries(slsEntries);
							((WFSAddrServerLoadSharingObj)entryObj).setStickyTime(slsStickyTime);
							((WFSAddrServerLoadSharingObj)entryObj).setSrcIP(srcIP);
							((WFSAddrServerLoadSharingObj)entryObj).resetDisplays();

							return 0;
						} else {
							((WFSAddrStaticNatObj)entryObj).setDst(snatAddr);
							((WFSAddrStaticNatObj)entryObj).setDstIntf(snatIntf);
							((WFSAddrStaticNatObj)entryObj).setNatIP(snatIntAddr);
							((WFSAddrStaticNatObj)entryObj).setPort(snatPort);
							((WFSAddrStaticNatObj)entryObj).setSrcIP(srcIP);
							((WFSAddrStaticNatObj)entryObj).resetDisplay();
							return 0;
						}
					} else { // Same type, different address
						// A moved load balancing entry follows the same clear-and-re-add rule and
						// is then updated in place.
						if (type == NatType.INBOUND_SERVER_LOAD_SHARING) {
							if (existingList.size() > 1) {
								// remove the existing list
								boolean b = removeAllAddressesDueToSeverLoadSharing(existingList);
								if (!b)
									return 1;
								existingList.add(entryObj);
							}

							((WFSAddrServerLoadSharingObj)entryObj).setExtAddr(snatAddr);
							((WFSAddrServerLoadSharingObj)entryObj).setExtIntf(snatIntf);
							((WFSAddrServerLoadSharingObj)entryObj).setAlgorithm(slsAlgo);
							((WFSAddrServerLoadSharingObj)entryObj).setSlsEntries(slsEntries);
							((WFSAddrServerLoadSharingObj)entryObj).setStickyTime(slsStickyTime);
							((WFSAddrServerLoadSharingObj)entryObj).setSrcIP(srcIP);
							((WFSAddrServerLoadSharingObj)entryObj).resetDisplays();
							return 0;

						} else {
							if (!okToAddNewStaticNAT()) {
								return 1;
							}

							// Passes the edited object so that it is not reported as clashing with
							// itself.
							if (!snatEntryWithSameAddrExist(snatAddr, snatIntf, entryObj)) {
								((WFSAddrStaticNatObj)entryObj).setDst(snatAddr);
								((WFSAddrStaticNatObj)entryObj).setDstIntf(snatIntf);
								((WFSAddrStaticNatObj)entryObj).setNatIP(snatIntAddr);
								((WFSAddrStaticNatObj)entryObj).setPort(snatPort);
								((WFSAddrStaticNatObj)entryObj).setSrcIP(srcIP);
								((WFSAddrStaticNatObj)entryObj).resetDisplay();
								return 0;
							} else {
								return 1;
							}
						}
					}
				} else { // Different type
					// A type change builds a new object of the chosen type instead of converting
					// the old one; entryObj then refers to the new object.
					if (type == NatType.INBOUND_SERVER_LOAD_SHARING) {
						// check for conflict - since multiple server load sharing is not allowed, need to remove existing entry(s).
						if (existingList.size() > 0) {
							boolean b = removeAllAddressesDueToSeverLoadSharing(existingList);
							if (!b)
								return 1;
						}

						WFSAddrServerLoadSharingObj obj = new WFSAddrServerLoadSharingObj(snatAddr);
						obj.setExtIntf(snatIntf);
						obj.setAlgorithm(slsAlgo);
						obj.setSlsEntries(slsEntries);
						obj.setStickyTime(slsStickyTime);
						obj.setSrcIP(srcIP);
						entryObj = obj;

						existingList.add(entryObj);
						return 0;
					} else {
						if (!okToAddNewStaticNAT()) {
							return 1;
						}

						// Passing null means no entry is excluded from the clash check.
						if (!snatEntryWithSameAddrExist(snatAddr, snatIntf, null)) {
							entryObj = new WFSAddrStaticNatObj(snatAddr, snatIntf, snatIntAddr, snatPort);
							((WFSAddrStaticNatObj)entryObj).setSrcIP(srcIP);
							existingList.add(entryObj);
							return 0;
						} else {
							return 1;
						}
					}
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}

	}

	// Asks the user; on Yes it empties the given list in place and returns true, otherwise it
	// leaves the list alone and returns false.
	private boolean removeAllAddressesDueToSeverLoadSharing(ArrayList list) {
		String str = removeOtherAddressesMsg;
		int r = UtilDialog.confirm_yes_no(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
		if (r != JOptionPane.YES_OPTION)
			return false;
		list.clear();
		return true;
	}

	// True when existingList holds no load balancing entry; otherwise it shows an info message and
	// returns false. The loop stops at the first match, so the counter is only ever 0 or 1.
	private boolean okToAddNewStaticNAT() {
		WFSAddr obj;
		int serverLoadSharingObjCount = 0;
		Object[] objs = existingList.toArray(new WFSAddr[0]);
		for (int i = 0; i < objs.length; i++) {
			obj = (WFSAddr)objs[i];
			if (obj instanceof WFSAddrServerLoadSharingObj) {
				serverLoadSharingObjCount++;
				break;
			}
		}
		if (serverLoadSharingObjCount > 0) {
			String str = removeExistingServerLoadBalancingMsg;
			UtilDialog.info(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		} else {
			return true;
		}
	}

	// Scans the static NAT entries in existingList, skips obj1 by identity, and reports the first
	// clash with an error dialog, returning true. It checks three cases: a real, non-marker
	// address that is already used; the new address equal to an entry's interface name while
	// snatIntf is not a catch-all and the address is not the marker; or the marker address with
	// the same interface. For example, choosing an interface that another marker entry already
	// uses trips the third check.
	private boolean snatEntryWithSameAddrExist(String addr, String intf, WFSAddr obj1) {
		WFSAddr obj2;
		String dst, dstIntf;
		// Iterates over an array copy of the list.
		Object[] objs = existingList.toArray(new WFSAddr[0]);
		for (int i = 0; i < objs.length; i++) {
			obj2 = (WFSAddr)objs[i];
			if (!(obj2 instanceof WFSAddrStaticNatObj))
				continue;
			if (obj1 != null && obj1 == obj2)
				continue;
			dst = ((WFSAddrStaticNatObj)obj2).getDst();
			dstIntf = ((WFSAddrStaticNatObj)obj2).getDstIntf();

			if (!dst.equals("Firebox")) {
				if (addr.equals(dst)) {
					String str = extIPAlreadyUsedMsg;
					str = MessageFormat.format(str, new Object[] {dst});
					UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
					return true;
				}
			}
			if (addr.equals(dstIntf) && !snatIntf.equals("Any-External") && !snatIntf.equals("Any-Optional") && !addr.equals("Firebox")) {
				String str = extIntAlreadyUsedMsg;
				str = MessageFormat.format(str, new Object[] {dstIntf});
				UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
				return true;
			}

			if (dst.equals("Firebox") && addr.equals(dst) && intf.equals(dstIntf)) {
				String str = extIntAlreadyUsedMsg;
				str = MessageFormat.format(str, new Object[] {dstIntf});
				UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
				return true;
			}
		}
		return false;
	}

	// Runs the checks in order and stops at the first failure, each showing its own error. First
	// an address must be selected and, if ticked, the source IP must be usable. Then come either
	// the load balancing rules (license, at least two servers, a valid sticky time) or, for static
	// NAT with a custom port, a non-zero valid port on a service that allows port forwarding.
	private boolean validateValues() {

		// check the external entry
		Object obj = cbxExtIpAddr.getSelectedItem();
		if (obj == null) {
			return false;
		} else if (obj instanceof String) { // in case editing is allowed
			if (!IPTextField.isValidIp((String)obj)) {
				UtilDialog.error(getTopLevelAncestor(), choosePredefinedAliasMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		if ( ckbSpecifySrcSnatIP.isSelected()
			&& IpHelper.isUsableHostIP(txtSrcSnatIP.getText()) != null ) {
			// Unlike the other errors, this one is parented to the pane itself, and focus returns
			// to the source IP field.
			UtilDialog.error(this, mustEnterValidSrcIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtSrcSnatIP.requestFocusInWindow();
			return false;
		}

		if (cbxType.getSelectedIndex() == 1) { // server load sharing
			if (!hasServerLoadSharingLicense) {
				String str = noFeatureKeyMsg;
				UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (slsEntries.size() < 2) {
				String str = enterAtleastTwoServersMsg;
				UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// A sticky time error is prefixed with the field name and focus moves to the time
			// field.
			String errMsg = pnlSlsStickyTime.validateTime();
			if ( errMsg != null ) {
				errMsg = stickyConnectionMsg + errMsg;
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				pnlSlsStickyTime.getTimeField().requestFocusInWindow();
				return false;
			}
		} else if (ckbSnatSetPort.isSelected()) {
			// Rejects 0 before asking the spinner for its own range error.
			if ( ((Integer)spnSnatInternalPort.getValue()).intValue() == 0 ) {
				String str = enterNonZeroForIntPortMsg;
				UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			String errMsg = ((IntSpinner)spnSnatInternalPort).containValidValue();
			if ( errMsg != null ) {
				errMsg = internalPortMsg + errMsg;
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnSnatInternalPort.requestFocusInWindow();
				return false;
			}
			if ( !allowPortForwarding() ) {
				String str = cannotChangePortNumberMsg;
				UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		return true;
	}

	// Opens the server dialog on the single selected entry and passes the whole list; with zero or
	// several rows selected it does nothing. No result is read back here, and both callers
	// revalidate and repaint the table afterwards.
	private void btnSlsEdit() {
		try {
			int[] targets = tblSlsTab.getSelectedRows();
			if (targets.length != 1)
				return;
			ServerEntry oldEntry = slsEntries.get(targets[0]);
			if (oldEntry == null)
				return;
			LoadSharingServerInfoDialog dialog = null;
			Container container = getTopLevelAncestor();
			if (container instanceof Dialog)
				dialog = new LoadSharingServerInfoDialog((Dialog)container, propManager, allowPortForwarding(), slsEntries, oldEntry, true);
			else
				dialog = new LoadSharingServerInfoDialog((Frame)container, propManager, allowPortForwarding(), slsEntries, oldEntry, true);
			dialog.snapToCenter(container);
			dialog.setVisible(true);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		}
	}

	// Decides whether the service permits a different internal port. With no service icon or an
	// unknown service it allows one, and any TCP or UDP setting of type Service Range forbids one.
	// For example, server ports 80, 80 and 443 give the distinct set {80, 443}, two ports, so the
	// result is false.
	private boolean allowPortForwarding() {
		if (serviceIcon == null)
			return true;

		ServiceObj svcObj = (ServiceObj)propManager.getProp("service", serviceIcon.getService());
		if (svcObj == null) {
			logger.error("Could not locate service: " + serviceIcon.getService());
			return true;
		}

		// Only allow port forwarding for services with a single port
		boolean b = true;
		ServiceSettingObj[] svcSettings = svcObj.getSettingObjs();
		for (ServiceSettingObj setting : svcSettings) {
			if (setting.getProtocol().equals("TCP") || setting.getProtocol().equals("UDP")) {
				if (setting.getType().equals("Service Range"))
					return false;
			}
		}
		// Ports of 0 or less are ignored, so settings without a server port do not count toward
		// the total.
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (ServiceSettingObj setting : svcSettings) {
			if (setting.getServerPort() > 0) {
				Integer i = new Integer(setting.getServerPort());
				if (!list.contains(i)) {
					list.add(i);
				}
			}
		}
		if (list.size() > 1)
			b = false;
		return b;
	}

	// English fallbacks; they run before initLocalization so that any key missing from the bundle
	// keeps its default.
	private static void resourceDefaults() {
		lblExtIpAddrText = "External IP Address:";
		lblExtOptIpAddrText = "External/Optional IP Address:";
		lblSnatInternalIpAddrText = "Host:";
		lblSnatInternalIpTypeText = "Choose Type";
		ckbSnatSetPortText = "Set internal port to a different port";
		lblSlsMethodText = "Method:";
		btnAddText = "Add...";
		btnEditText = "Edit...";
		btnRemoveText = "Remove";
		lblTypeText = "Type: ";
		roundRobinText = "Round-robin";
		leastConnectionText = "Least Connection";
		lblServersText = "Servers:";
		ckbSlsEnableStickyTimeText = "Enable sticky connection";
		typeStaticNATChoiceText =  "Static NAT";
		typeSLBChoiceText = "Server Load Balancing";	
		typeSnatIpChoiceText = "Internal IP Address";	
		typeSnatFqdnChoiceText = "FQDN";
		maxDestinationsAllowedMsg = "The maximum number of destiantions allowed is 10.";
		removeSelectedServersMsg = "Are you sure you want to remove the selected servers?";
		removeOtherAddressesMsg = "Server load balancing must not be used with other addresses.\nDo you want to remove those addresses first?";
		removeExistingServerLoadBalancingMsg = "Server load balancing must not be used with other addresses.\nYou must remove the existing server load balancing before adding a new address.";
		extIPAlreadyUsedMsg = "IP {0} is already used.";
		extIntAlreadyUsedMsg = "Interface {0} is already used.";
		choosePredefinedAliasMsg = "Please choose a predefined alias or enter a valid IP for the external address.";
		noFeatureKeyMsg = "<html>Server load balancing feature is not available with this appliance model.</html>";
		enterAtleastTwoServersMsg = "Please enter at least two servers.";
		stickyConnectionMsg = "'Sticky connection'";
		enterNonZeroForIntPortMsg = "Please enter a non-zero for the internal port.";
		internalPortMsg = "'Internal Port'";
		cannotChangePortNumberMsg = "You cannot change the port number on services with multiple ports.";
		ipAddressText = "IP Address";
		weightText = "Weight";
		setSourceIPChkBox = "Set source IP";
		mustEnterValidSrcIPMsg = "Please enter a valid source IP address.";
		ipAddressOrInterfaceText = "IP Address or Interface";
		ipAddressOrInterfaceTextTooltip = "Select an External or Optional IP address or interface, or a Loopback IP address.";
	}

	// Replaces each default only when the bundle yields a non-null string; some keys are shared
	// ui. and msg. keys rather than keys specific to this pane. An exception stops at that key,
	// leaving the later strings at their defaults.
	private static void initLocalization() {
		try {
			String str;

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblExtIpAddrText2");
			if (str != null) { lblExtOptIpAddrText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblExtIpAddrText");
			if (str != null) { lblExtIpAddrText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblSnatInternalIpAddrText1");
			if (str != null) { lblSnatInternalIpAddrText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblSnatInternalIpTypeText");
			if (str != null) { lblSnatInternalIpTypeText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.ckbSnatSetPortText");
			if (str != null) { ckbSnatSetPortText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblSlsMethodText");
			if (str != null) { lblSlsMethodText = str; }

			str = LocalizeUtils.getResStr(res, "ui.btnAddText");
			if (str != null) { btnAddText = str; }

			str = LocalizeUtils.getResStr(res, "ui.btnEditText");
			if (str != null) { btnEditText = str; }

			str = LocalizeUtils.getResStr(res, "ui.btnRemoveText");
			if (str != null) { btnRemoveText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblTypeText");
			if (str != null) { lblTypeText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.roundRobinText");
			if (str != null) { roundRobinText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.leastConnectionText");
			if (str != null) { leastConnectionText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblServersText");
			if (str != null) { lblServersText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.typeStaticNATChoiceText");
			if (str != null) { typeStaticNATChoiceText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.typeSLBChoiceText");
			if (str != null) { typeSLBChoiceText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.ckbSlsEnableStickyTimeText");
			if (str != null) { ckbSlsEnableStickyTimeText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.maxDestinationsAllowedMsg");
			if (str != null) { maxDestinationsAllowedMsg = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.removeSelectedServersMsg");
			if (str != null) { removeSelectedServersMsg = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.removeOtherAddressesMsg");
			if (str != null) { removeOtherAddressesMsg = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.removeExistingServerLoadBalancingMsg");
			if (str != null) { removeExistingServerLoadBalancingMsg = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.extIPAlreadyUsedMsg");
			if (str != null) { extIPAlreadyUsedMsg = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.extIntAlreadyUsedMsg");
			if (str != null) { extIntAlreadyUsedMsg = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.choosePredefinedAliasMsg");
			if (str != null) { choosePredefinedAliasMsg = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.noFeatureKeyMsg");
			if (str != null) { noFeatureKeyMsg = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.enterAtleastTwoServersMsg");
			if (str != null) { enterAtleastTwoServersMsg = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.stickyConnectionMsg");
			if (str != null) { stickyConnectionMsg = str; }

			str = LocalizeUtils.getResStr(res, "msg.enterNonZeroForIntPortMsg");
			if (str != null) { enterNonZeroForIntPortMsg = str; }

			str = LocalizeUtils.getResStr(res, "msg.internalPortMsg");
			if (str != null) { internalPortMsg = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.cannotChangePortNumberMsg");
			if (str != null) { cannotChangePortNumberMsg = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.ipAddressText");
			if (str != null) { ipAddressText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.weightText");
			if (str != null) { weightText = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.setSourceIPChkBox");
			if (str != null) { setSourceIPChkBox = str; }

			str = LocalizeUtils.getResStr(res, "StaticNatPane.ui.mustEnterValidSrcIPMsg");
			if (str != null) { mustEnterValidSrcIPMsg = str; }
			
			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.ipAddressOrInterfaceText");
			if (str != null) { ipAddressOrInterfaceText = str; }
			
			str = LocalizeUtils.getResStr(res, "StaticNatPane.msg.ipAddressOrInterfaceText.tooltip");
			if (str != null) { ipAddressOrInterfaceTextTooltip = str; }

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// Combo item pairing an address with an interface name. toString shows the interface name for
	// marker entries and the address otherwise; an IP on Any-External shows the IP, while the
	// marker entry for that interface shows Any-External.
	private static class AddressEntry {
		public AddressEntry(String extAddr, String extIntf) {
			this.extAddr = extAddr;
			this.extIntf = extIntf;
		}
		public String toString() {
			if (extAddr.equals("Firebox"))
				return extIntf;
			else
				return extAddr;
		}
		public void setExtAddr(String str) {
			this.extAddr = str;
		}
		public String getExtAddr() {
			return extAddr;
		}
		public void setExtIntf(String str) {
			this.extIntf = str;
		}
		public String getExtIntf() {
		  	return extIntf;
		}
		private String extAddr = "";
		private String extIntf = "";

		// sort order
		static final Comparator<AddressEntry> ORDER = new Comparator<AddressEntry>() {
			public int compare(AddressEntry e1, AddressEntry e2) {
				String intf1 = e1.getExtIntf();
				String intf2 = e2.getExtIntf();
				return intf1.compareTo(intf2);
			}
		};
	}

	// Table model over slsEntries; it reads the list live, so callers only revalidate and repaint
	// after changing the list. The column titles are taken from the static strings when the model
	// is built.
	private class MySlsTableModel extends AbstractTableModel {
		private String COLUMN_SLS_IP_ADDRESS = ipAddressText;
		private String COLUMN_SLS_WEIGHT = weightText;

		private String[] columnSlsNames = {
				COLUMN_SLS_IP_ADDRESS, COLUMN_SLS_WEIGHT
		};

		public String getColumnName(int col) {
			if (col < 0) {
				return "";
			} else if (col >= columnSlsNames.length) {
				return "";
			} else {
				return columnSlsNames[col];
			}
		}

		public int getColumnCount() {
			return columnSlsNames.length;
		}

		public int getRowCount() {
			return slsEntries.size();
		}

		public synchronized Object getValueAt(int row, int col) {
			if (row >= slsEntries.size())
				return null;
			ServerEntry entry = slsEntries.get(row);
			if (col == 0) {	// ip address
				if (entry.getPort() == 0) {
					return entry.getIP();
				} else {
					return entry.getIP() + " : " + entry.getPort();
				}
			} else if (col == 1) { // weight
				return entry.getWeight();
			}
			return null;
		}
	}
}
