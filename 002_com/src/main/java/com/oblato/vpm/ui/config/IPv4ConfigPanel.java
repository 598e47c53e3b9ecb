/*
 * A Swing panel that edits the IPv4 settings of one physical or wireless interface: its type, an
 * optional alias name, and the settings for that type, each shown as a card in a CardLayout.
 * setValues stores the interface, cloned copies of the VLAN, bridge and link-aggregation lists and
 * the other interfaces, then populateValues fills the type combo box. The combo box listener
 * checks each type change, asks before dropping memberships, and switches cards through
 * enableSettingsByType. ok() runs the per-type and cross-interface checks and writes the result
 * into the interface object, returning 0 on success or 1 after showing a dialog. The steps share
 * currentType, oldType, the cloned lists and a pending policy-routing update list.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.intf.InterfaceBridgePane;
import com.oblato.vpm.ui.config.intf.InterfaceConfigRouteModePane;
import com.oblato.vpm.ui.config.intf.InterfaceExternalPane;
import com.oblato.vpm.ui.config.intf.InterfaceLinkAggrPane;
import com.oblato.vpm.ui.config.intf.InterfaceVLANOnlyPane;
import com.oblato.vpm.ui.config.intf.PackageResourceUtil;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class IPv4ConfigPanel extends AbstractPropPane implements IConfigIPv4NetworkPanel {

	static Logger logger = Logger.getLogger(InterfaceConfigRouteModePane.class);

	/**
	 * Card names. createComponents registers each settings pane in primaryPanel under one of
	 * these, and enableSettingsByType shows a card by the same name.
	 */
	protected static final String EXTERNAL_CARD = "External";

	protected static final String TRUSTED_CARD = "Trusted";

	protected static final String DISABLED_CARD = "Disabled";

	protected static final String HA_CARD = "HA";

	protected static final String VLAN_CARD = "VLAN";

	protected static final String BRIDGE_CARD = "Bridge";

	protected static final String LA_CARD = "LA";

	/** Property manager */
	protected IPropertyManager pm;

	/** interface object being configured */
	protected com.oblato.vpm.data.intf.InterfaceObj intfObj;

	/** interface object's name before any changes are made */
	protected String oldIfName;

	/** interface object's type before any changes are made */
	protected String oldType;

	/** interface object's current type */
	protected String currentType = "";

	/** interface device name */
	protected String ifDevName;

	/** interface number */
	protected int ifNumber;

	/** system model string */
	protected String systemModel;

	/** list of all physical interface objects */
	protected InterfaceObj[] physicalAndWirelessIntfObjs = null;

	/** list of other (all physical - this interface */
	protected InterfaceObj[] otherIfObjs = null;

	// make a clone of the non-ifaces lists. if cancel occurs then
	// don't add the changes
	protected ArrayList<VLANIfObj> clonedVlanList = null;

	protected ArrayList<BridgeIfObj> clonedBridgeList = null;

	protected ArrayList<LAIfObj> clonedLaList = null;

	/**
	 * Set only when setValues receives a non-null loopback interface. Otherwise it stays null and
	 * is passed on as null to the VLAN and bridge panes and to the DHCP validation in ok().
	 */
	protected InterfaceObj clonedLoopbackIntfObj = null;

	/** list of VLAN objects */
	protected ArrayList<VLANIfObj> vlanList = null;

	/** list of bridge objects */
	protected ArrayList<BridgeIfObj> bridgeList = null;

	/** list of LA objects */
	protected ArrayList<LAIfObj> laList = null;

	/**
	 * Policy routing entries that use this interface. The type listener fills it when the type
	 * moves away from external, and ok() hands it to CommonUtils.updatePolicyRoutingList when
	 * isPolicyRoutingNeedUpdated is set. setValues resets it to an empty list.
	 */
	protected ArrayList<PolicyRoutingObj> toUpdatePolicyRoutingObjList;

	/**
	 * Set by the type listener once the user confirms leaving the external type while policy
	 * routing uses the interface. It is cleared again when external is chosen.
	 */
	protected boolean isPolicyRoutingNeedUpdated = false;

	/** Secondary PPPoE interfaces */
	protected ArrayList<InterfaceObj> secPPPoEIfObjList = null;

	/** Whether HA has been enabled */
	protected boolean haEnabled = false;

	/** whether to display trusted and/or optional options */
	protected String[] types = null;

	/** drop down contents when HA has been enabled */
	protected String[] HA_ONLY = { ConfigConst.IF_PROP_HA };

	/** set to false after iniitalization complete */
	protected boolean initingData = true;

	/** initial zone type */
	protected int zoneType = 2;

	/** whether wireless access point version 11.9 is supported */
	protected boolean supportAP11v9 = false;

	/**
	 * Taken from the system model in the constructor. In ok() it decides whether the stored name
	 * is trimmed before it is compared with the edited name.
	 */
	private boolean hasDualWifi = false;

	/**
	 * GUI variables
	 */
	protected JLabel namelbl;

	/**
	 * Holds the alias name, 30 columns wide. It is laid out only when supportAP11v9 is true, and
	 * ok() reads it only on that path to rename the interface.
	 */
	protected NameField nameField;

	/**
	 * Uses primaryLayout, so only one settings pane is visible at a time.
	 */
	protected JPanel primaryPanel;

	protected CardLayout primaryLayout;

	protected JLabel typeLabel;

	/**
	 * Lists the allowed types. Its model is set in populateValues, and TypeFieldActionListener
	 * reacts to every selection.
	 */
	protected JComboBox typeField;

	protected DHCPConfigPane trustedConfig;

	protected JPanel disabledConfig;

	protected MessagePanel disableInfoPane;

	protected InterfaceVLANOnlyPane vlanConfig;

	protected InterfaceBridgePane bridgeConfig;

	private InterfaceLinkAggrPane linkAggrConfig;

	protected InterfaceExternalPane externalConfig;

	/**
	 * Shown for HA interfaces. It is read-only here, because HA settings are changed elsewhere.
	 */
	private JPanel haConfig;

	/**
	 * Shows the HA interface address in slash form. It is filled in populateValues and cannot be
	 * edited or focused.
	 */
	private JTextField haIPAddress;

	// localized strings
	protected static String interfaceNameAliasLbl;
	/**
	 * Localized texts. resourceDefaults sets English defaults and initLocalization replaces any
	 * that the resource bundle provides. Texts with {0} or {1} are filled in through
	 * MessageFormat.
	 */
	protected static String interfaceTypeLbl;

	protected static String ipAddressLbl;

	protected static String cantChangeInterfaceTypeMsg;

	protected static String disablingTheInterfaceMsg;

	protected static String clusterMgmtInfErrMsg;

	protected static String youHaveNotSelectedBridgeInterfaceMsg;

	protected static String subnetIP;

	protected static String strChangeExIntfTypeUsedInPBRWarning;

	protected static String intfTypeConflictWithSSLVPN;

	protected static String usedBySecPPPoEMsg;

	protected static String thisInterfaceIsConfiguredAsHAMsg;

	protected static String usePPPoEIsNotSupportedMgtInterfaceMsg;

	protected static String youHaveNotSelectedLAInterfaceMsg;

	protected static String conflictWithSSLVPNAddressRange;

	protected static String cannotChangeTypeIfUsedByAP1;

	protected static String cannotChangeTypeIfUsedByAP2;

	protected static String nameIsUsedByOtherInterfaceMsg;

	protected static String thisInterfaceIsPartOfAVLANConfigurationMsg;

	protected static String thisInterfaceIsPartOfABridgeConfigurationMsg;

	protected static String thisInterfaceIsPartOfALAConfigurationMsg;

	protected static String useDHCPIsNotSupportedMgtInterfaceMsg;

	private static String nameUsedByAliasMsg;

	/**
	 * Whether the version is below 12.0 or not
	 */
	private boolean isBelow12_0Mode;

	static {
		// resourceDefaults runs first, so every text has an English value even if a bundle lookup
		// fails. Catching Throwable keeps a failure here from stopping the class from
		// initializing.
		try {
			// load localized strings
			resourceDefaults();
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Reads system-parameters before the components are built. supportAP11v9 must be set before
	 * createContents, because layoutComponents uses it to decide whether to add the name row.
	 */
	public IPv4ConfigPanel(final IPropertyManager pm) {
		this.pm = pm;
		final SystemParamsObj system = (SystemParamsObj) this.pm.getProp("system-parameters", "");
		this.hasDualWifi = ModelInfo.hasDualWiFi(system.getForModel());
		this.isBelow12_0Mode = ConfigUtils.isBelowVersion120(pm);
		this.supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm);
		this.createContents();
	}

	protected void createContents() {
		this.createComponents();
		this.layoutComponents();
	}

	/**
	 * Builds every card before setValues runs, so intfObj is still null when the VLAN, bridge and
	 * LA panes are created. Those panes get real data later, through their setValues calls in
	 * enableSettingsByType.
	 */
	protected void createComponents() {
		this.namelbl = new JLabel(interfaceNameAliasLbl);
		this.nameField = new NameField(30);
		this.typeLabel = new JLabel(interfaceTypeLbl);
		// Creates the combo box with its listener but an empty model. populateValues supplies the
		// model later.
		this.createTypeField();
		this.externalConfig = new InterfaceExternalPane(null, // no owner panel
				false, // no view only
				this.pm); // property manager
		// The fourth argument is the negation of is114Mode. This cast requires the property
		// manager to be a VPMPropertyManager.
		this.trustedConfig = new DHCPConfigPane(null, // no owner panel
				null, // no parent pane
				false,
				!(((VPMPropertyManager) this.pm).is114Mode()).booleanValue(),
				this.pm); // property manager
		this.vlanConfig = new InterfaceVLANOnlyPane(this, // owner panel
				null, // all interface objects
				null, // bridge list
				null, // vlan list
				null, // LA list
				this.intfObj, // interface obj
				null); // non interface objs
		this.bridgeConfig = new InterfaceBridgePane(this, // owner panel
				null, // all interface objects
				null, // bridge list
				null, // vlan list
				null, // LA list
				this.intfObj, // interface obj
				null); // non interface objs
		this.linkAggrConfig = new InterfaceLinkAggrPane(this, // owner panel
				null, // all interface objects
				null, // bridge list
				null, // vlan list
				null, // LA list
				this.intfObj, // interface obj
				null); // non interface objs
		// The disabled card has a 100-pixel vertical strut with the info message at the bottom.
		// The same card is shown for a disabled zone and for any type that no other branch of
		// enableSettingsByType handles.
		this.disabledConfig = new JPanel(new BorderLayout());
		this.disabledConfig.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		this.disableInfoPane = MessagePanel.InfoMessagePanel();
		this.disableInfoPane.setMessage(disablingTheInterfaceMsg);
		this.disabledConfig.add(Box.createVerticalStrut(100), BorderLayout.CENTER);
		this.disabledConfig.add(this.disableInfoPane, BorderLayout.SOUTH);
		this.haConfig = this.createHAConfigPane();
		// CardLayout shows the first card added, external, until enableSettingsByType picks
		// another.
		this.primaryPanel = new JPanel();
		this.primaryLayout = new CardLayout();
		this.primaryPanel.setLayout(this.primaryLayout);
		this.primaryPanel.add(EXTERNAL_CARD, this.externalConfig);
		this.primaryPanel.add(TRUSTED_CARD, this.trustedConfig);
		this.primaryPanel.add(VLAN_CARD, this.vlanConfig);
		this.primaryPanel.add(BRIDGE_CARD, this.bridgeConfig);
		this.primaryPanel.add(LA_CARD, this.linkAggrConfig);
		this.primaryPanel.add(DISABLED_CARD, this.disabledConfig);
		this.primaryPanel.add(HA_CARD, this.haConfig);

	}

	/**
	 * A two-column GridBag. A RELATIVE width puts each label in the first column, and REMAINDER
	 * makes the next component close the row. The settings panel is last with weighty 1.0, so it
	 * takes all spare vertical space.
	 */
	protected void layoutComponents() {
		final GridBagLayout g = new GridBagLayout();
		this.setLayout(g);

		final GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 5, 5, 0); // 5 pixel indent
		c.ipadx = 0;
		c.ipady = 0;
		// The name row exists only when supportAP11v9 is true. Without it, the type row is the
		// first row.
		if (this.supportAP11v9) {
			c.weightx = 0.0;
			c.gridwidth = GridBagConstraints.RELATIVE;
			g.setConstraints(this.namelbl, c);
			this.add(this.namelbl);

			c.weightx = 1.0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			g.setConstraints(this.nameField, c);
			this.add(this.nameField);
		}

		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		g.setConstraints(this.typeLabel, c);
		this.add(this.typeLabel);

		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		g.setConstraints(this.typeField, c);
		this.add(this.typeField);

		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		g.setConstraints(this.primaryPanel, c);
		this.add(this.primaryPanel);

	}

	/**
	 * Set values.
	 * 
	 * @param String[]
	 *            : allowed IP types
	 * @param InterfaceObj[]
	 *            : all interface objects
	 * @param ArrayList<VLANIfObj>
	 *            : vlan list for candite mapping interface
	 * @param ArrayList<BridgeIfObj>
	 *            : bridge list for candite mapping interface
	 * @param ArrayList<LAIfObj>
	 *            : LA list for candite mapping interface
	 * @param ArrayList<InterfaceObj>
	 *            : Secondary PPPoE interface obj list
	 * @param InterfaceObj
	 *            : interface being edited
	 * @param InterfaceObj
	 *            : loopback interface
	 * @param int : zone type
	 */
	public void setValues(final String[] types, final InterfaceObj[] intfs, ArrayList<VLANIfObj> vlanList, ArrayList<BridgeIfObj> bridgeList,
			ArrayList<LAIfObj> laList, final ArrayList<InterfaceObj> secPPPoEIfObjList, final InterfaceObj intfObj,
			final InterfaceObj loopbackIntfObj, final int zoneType) {
		// Must be called before the panel is used. Every later step reads intfObj, and the
		// interface must have a physical or wireless object for ifNumber and the type to be read.
		this.intfObj = intfObj;

		this.oldIfName = intfObj.getName();
		this.ifDevName = intfObj.getIfDevName();
		final IPhysicalWirelessInterface iPhysWifObj = intfObj.getPhysicalWirelessInterfaceObj();
		Assert.isTrue(iPhysWifObj != null);
		this.ifNumber = iPhysWifObj.getIfNum();
		String type;
		if (iPhysWifObj != null) {
			type = iPhysWifObj.getIfProp();
		} else {
			type = ConfigConst.IF_PROP_TRUSTED;
		}
		// The current type starts as the stored interface property. oldType keeps this first value
		// so ok() can detect a move away from external, VLAN, bridge or LA.
		this.currentType = type;
		this.oldType = this.currentType;

		this.types = types;
		this.zoneType = zoneType;
		final SystemParamsObj systemObj = (SystemParamsObj) this.pm.getProp("system-parameters", "");
		if (systemObj != null) {
			this.systemModel = systemObj.getForModel();
		}

		// A null list is replaced by a new empty one so that the cloning and toArray calls below
		// work. In that case this panel holds its own list, which the caller never sees.
		if (vlanList == null) {
			vlanList = new ArrayList<VLANIfObj>();
		}

		if (bridgeList == null) {
			bridgeList = new ArrayList<BridgeIfObj>();
		}

		if (laList == null) {
			laList = new ArrayList<LAIfObj>();
		}
		this.physicalAndWirelessIntfObjs = intfs;
		// The clones are what the type listener checks memberships against and what the VLAN,
		// bridge and LA panes edit. The original lists are changed only through setVLANList,
		// setBridgeList, setLAList and the ConfigUtils updates in ok().
		this.clonedVlanList = VLANIfObj.cloneVLANList(vlanList);
		this.clonedBridgeList = BridgeIfObj.cloneBridgeList(bridgeList);
		this.clonedLaList = LAIfObj.cloneLAList(laList);

		if (loopbackIntfObj != null) {
			this.clonedLoopbackIntfObj = (InterfaceObj) loopbackIntfObj.clone();
		}
		this.vlanList = vlanList;
		this.bridgeList = bridgeList;
		this.laList = laList;

		final IPhysicalWirelessInterface intfPhysical = intfObj.getPhysicalWirelessInterfaceObj();
		final List<InterfaceObj> list = new ArrayList<InterfaceObj>();
		InterfaceObj otherIntfObj;
		// Keeps every interface except this one. An entry with no physical or wireless object is
		// always kept. For example, three interfaces that include this one give two other
		// interfaces.
		for (final InterfaceObj element : intfs) {
			otherIntfObj = element;
			if (otherIntfObj.getPhysicalWirelessInterfaceObj() == null || !intfPhysical.isSameInterface(otherIntfObj.getPhysicalWirelessInterfaceObj())) {
				list.add(otherIntfObj);
			}
		}
		this.otherIfObjs = list.toArray(new InterfaceObj[0]);
		// Passes the other interfaces and snapshots of the lists to the DHCP pane, so it can check
		// its settings against them.
		this.trustedConfig.setCurrentInterfacesInDHCPServerConfig(this.otherIfObjs, this.bridgeList.toArray(new BridgeIfObj[0]),
				this.vlanList.toArray(new VLANIfObj[0]), this.laList.toArray(new LAIfObj[0]));

		this.toUpdatePolicyRoutingObjList = new ArrayList<PolicyRoutingObj>();

		// Check for HA
		this.haEnabled = ConfigUtils.hasHAInterface(intfs);
		this.secPPPoEIfObjList = secPPPoEIfObjList;
		// Runs last because it reads the fields set above. Its combo box selection also triggers
		// the listener's first-time path, which shows the matching card.
		this.populateValues();
	}

	public String getIntfAliasNameFromUI() {

		// Returns the alias text with surrounding spaces removed, the same form ok() validates.
		return this.nameField.getText().trim();
	}

	/*
	 * Populate the values in the interface based on the values stored in the
	 * interface object.
	 */
	private void populateValues() {
		// A dual-WiFi interface shows its trimmed name. ok() trims the stored name the same way
		// when hasDualWifi is true, so an unchanged field compares as unchanged.
		if (ConfigUtils.isDualWifiInterface(this.pm, this.intfObj)) {
			this.nameField.setText(ConfigUtils.trimDualWifiInterfaceName(this.oldIfName));
		} else {
			this.nameField.setText(this.oldIfName);
		}

		final IPhysicalWirelessInterface iPhysWifObj = this.intfObj.getPhysicalWirelessInterfaceObj();
		String type = ConfigConst.IF_PROP_TRUSTED;
		if (iPhysWifObj != null) {
			type = iPhysWifObj.getIfProp();
		}

		// An HA interface gets a one-entry model, so its type cannot be changed here, and its
		// address is shown on the HA card.
		if (type.equals(ConfigConst.IF_PROP_HA)) {
			this.typeField.setModel(new DefaultComboBoxModel<String>(this.HA_ONLY));
			this.haIPAddress.setText(IpHelper.toSlashIP(iPhysWifObj.getIP(), iPhysWifObj.getNetmask()));
		} else {
			this.typeField.setModel(new DefaultComboBoxModel<String>(this.types));
		}

		// A disabled interface, or one without a physical object, selects Disabled and sets
		// currentType to match. The first listener call then shows the disabled card.
		if (iPhysWifObj != null && iPhysWifObj.getEnabled()) {
			this.typeField.setSelectedItem(type);
		} else {
			this.currentType = ConfigConst.IF_PROP_DISABLED;
			this.typeField.setSelectedItem(ConfigConst.IF_PROP_DISABLED);
		}
	}

	/**
	 * Validate new interface type for external
	 * 
	 */
	protected String validateIntfTypeForExternal(final String newType) {
		// allow changing type to same value
		if (newType.equals(this.currentType)) {
			return null;
		}
		// Keeping the same type always passes. Any other change is decided by ConfigUtils from the
		// interface's original name, which returns a message or null.
		return ConfigUtils.canChangeExternalIfType(this.pm, this.oldIfName);
	}

	/**
	 * Validate new interface type for mobile vpn with ssl
	 * 
	 */
	protected String validateIntfTypeForSSLVPN(final String newType) {
		// allow changing type to same value
		if (newType.equals(this.currentType)) {
			return null;
		}
		// allow for certain types
		if (newType.equals(ConfigConst.IF_PROP_TRUSTED) || newType.equals(ConfigConst.IF_PROP_OPTIONAL) || newType.equals(ConfigConst.IF_PROP_CUSTOM)) {
			return null;
		}

		final SslVpnObj sslObj = (SslVpnObj) this.pm.getProp("sslvpn", "SSL-VPN");
		if (sslObj == null) {
			return null;
		}
		if (!sslObj.isEnabled()) {
			return null;
		}
		// Blocks the change only when SSL VPN is enabled, bridges traffic (mode 2) to an
		// interface, that interface's name is this interface's original name, and the new type is
		// not trusted, optional or custom. Every other case returns null.
		final int netMode = sslObj.getNetworkMode();
		// 2: traffic is bridged to an interface
		if (netMode == 2) {
			final String bridgeToIfName = sslObj.getBridgeToIntf();
			if (bridgeToIfName == null || bridgeToIfName.equals("")) {
				return null;
			}
			if (bridgeToIfName.equals(this.oldIfName)) {
				return intfTypeConflictWithSSLVPN;
			}
		}
		return null;
	}

	/**
	 * Validate the new interface type against the wireless access points that
	 * bridge to this interface.
	 * 
	 */
	private String validateWirelessAPs(final String newType) {
		// allow changing type to same value
		if (newType.equals(this.currentType)) {
			return null;
		}
		String bridgeToIfName;
		// allow for trusted or optional
		if (!newType.equals(ConfigConst.IF_PROP_TRUSTED) && !newType.equals(ConfigConst.IF_PROP_OPTIONAL)) {

			// Only ath1 and ath2 are checked, ath1 first, and the first enabled access point
			// bridged to this interface's original name decides. Unlike the other type checks,
			// custom is not exempt here.
			final InterfaceObj[] objs = (InterfaceObj[]) this.pm.getPropList("interface");

			final InterfaceObj ath1Obj = ConfigUtils.locateWirelessIfObjfromIfDevName(objs, "ath1");
			if (ath1Obj != null && ath1Obj.getWirelessIfObj() != null) {
				if (ath1Obj.getWirelessIfObj().isEnable()) {
					bridgeToIfName = ath1Obj.getWirelessIfObj().getBridgeToIf();
					if (bridgeToIfName != null) {
						if (bridgeToIfName.equals(this.oldIfName)) {
							final Object[] msgArgs = { this.oldIfName };
							// The default texts have no {0}, so the name appears only if a
							// localized text uses it.
							return MessageFormat.format(cannotChangeTypeIfUsedByAP1, msgArgs);
						}
					}
				}
			}

			final InterfaceObj ath2Obj = ConfigUtils.locateWirelessIfObjfromIfDevName(objs, "ath2");
			if (ath2Obj != null && ath2Obj.getWirelessIfObj() != null) {
				if (ath2Obj.getWirelessIfObj().isEnable()) {
					bridgeToIfName = ath2Obj.getWirelessIfObj().getBridgeToIf();
					if (bridgeToIfName != null) {
						if (bridgeToIfName.equals(this.oldIfName)) {
							final Object[] msgArgs = { this.oldIfName };
							return MessageFormat.format(cannotChangeTypeIfUsedByAP2, msgArgs);
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Validate the hotspot interface type.
	 * 
	 */
	protected String validateHotspotInterface(final String newType) {
		// allow changing type to same value
		if (newType.equals(this.currentType)) {
			return null;
		}

		// Allow certain types
		if (newType.equals(ConfigConst.IF_PROP_TRUSTED) || newType.equals(ConfigConst.IF_PROP_OPTIONAL) || newType.equals(ConfigConst.IF_PROP_CUSTOM)) {
			return null;
		}

		// This check matches by device name, while the mobile security check below matches by the
		// interface's original name.
		if (ConfigUtils.isUsedAsHotspotInterface(this.pm, this.ifDevName)) {
			final Object[] args = { this.oldIfName };
			return MessageFormat.format(ConfigUtils.usedByHotspotMsg, args);
		}

		return null;

	}

	protected String validateMobileSecurityInterface(final String newType) {
		// allow changing type to same value
		if (newType.equals(this.currentType)) {
			return null;
		}

		// Allow certain types
		if (newType.equals(ConfigConst.IF_PROP_TRUSTED) || newType.equals(ConfigConst.IF_PROP_OPTIONAL) || newType.equals(ConfigConst.IF_PROP_CUSTOM)) {
			return null;
		}

		if (ConfigUtils.isUsedAsMobileSecurityInterface(this.pm, this.oldIfName)) {
			final Object[] args = { this.oldIfName };
			return MessageFormat.format(ConfigUtils.usedByMobileSecurityMsg, args);
		}

		return null;
	}

	@Override
	public boolean isExtIfInUseBySecPppoe(final String extIfName) {
		// An exact name match against each secondary PPPoE interface's associated interface. An
		// empty list gives false. The list is the one stored by setValues, so setValues must run
		// first.
		for (final InterfaceObj ifObj : this.secPPPoEIfObjList) {
			if (ifObj.getSecPppoeIfObj().getAsscInterface().equals(extIfName)) {
				return true;
			}
		}
		return false;

	}

	public String validateSecPPPoEInterface(final String ifName) {
		// The type listener calls this with the interface's current name whenever the type
		// actually changes.
		if (this.isExtIfInUseBySecPppoe(ifName)) {
			final Object[] args = { ifName };
			return MessageFormat.format(usedBySecPPPoEMsg, args);

		}
		return null;
	}

	protected String checkExternalIPOverlapped(final DHCPserverObj dhcpServerObj) {
		InterfaceObj otherIfObj;
		String ipWithSlash;
		String externalIpWithSlash;

		// Only the other interfaces that are external with a Static connection are compared with
		// the new trusted address. The first overlap returns a message whose arguments are the new
		// address in slash form and the external interface's name.
		for (final InterfaceObj element : this.otherIfObjs) {
			otherIfObj = element;
			final IPhysicalWirelessInterface iPhys = otherIfObj.getPhysicalWirelessInterfaceObj();
			if (iPhys != null && ConfigConst.IF_PROP_EXTERNAL.equals(iPhys.getIfProp())) {
				// don't compare IP/mask, check for the subnet overlapped
				if ("Static".equals(iPhys.getExternalIfType())) {
					ipWithSlash = dhcpServerObj.getIPWithSlash();
					externalIpWithSlash = iPhys.getExternalIfObj().getIPWithSlash();
					// An empty address on either side returns null at once, so any external
					// interfaces later in the list are not compared.
					if (externalIpWithSlash.isEmpty() || ipWithSlash.isEmpty()) {
						return null;
					}

					try {
						if (IpHelper.netOverlaps(ipWithSlash, externalIpWithSlash)) {
							final Object[] args = { ipWithSlash, otherIfObj.getName() };
							return MessageFormat.format(subnetIP, args);
						}
					} catch (final IpHelperException e) {
						e.printStackTrace();
					}
				}

			}
		}

		return null;
	}

	/**
	 * Create the Type field.
	 */
	protected void createTypeField() {
		this.typeField = new JComboBox<String>();
		// Not editable, so only entries from the model can be chosen.
		this.typeField.setEditable(false);
		this.typeField.addActionListener(new TypeFieldActionListener());
	}

	/**
	 * Create the HA panel for interfaces that are configured as HA.
	 */
	private JPanel createHAConfigPane() {
		final JLabel label = new JLabel(ipAddressLbl);
		this.haIPAddress = new JTextField();
		this.haIPAddress.setEditable(false);
		this.haIPAddress.setEnabled(false);
		// A horizontal gap of 60 pixels separates the label from the read-only address.
		final JPanel ip = new JPanel(new BorderLayout(60, 5));
		ip.add(label, BorderLayout.WEST);
		ip.add(this.haIPAddress, BorderLayout.CENTER);
		final JPanel panel = new JPanel(new BorderLayout());
		final MessagePanel message = MessagePanel.InfoMessagePanel();
		message.setMessage(thisInterfaceIsConfiguredAsHAMsg);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		panel.add(ip, BorderLayout.NORTH);
		panel.add(message, BorderLayout.SOUTH);
		return panel;
	}

	protected void enableSettingsByType(final String type) {
		final IPhysicalWirelessInterface iPhysObj = this.intfObj.getPhysicalWirelessInterfaceObj();

		// The name is editable for every type except the fallback branch at the end, which handles
		// disabled and unknown types.
		this.nameField.setEditable(true);

		if (type.equals(ConfigConst.IF_PROP_EXTERNAL)) {
			this.primaryLayout.show(this.primaryPanel, EXTERNAL_CARD);

			// The interface's own address, netmask and gateway are copied into the external object
			// before it reaches the pane. An existing object is changed in place, and a new one is
			// made when the interface has none.
			ExternalIfObj extIfObj = iPhysObj.getExternalIfObj();
			if (extIfObj == null) {
				extIfObj = new ExternalIfObj();
			}
			// put IP in interface into the external obj
			extIfObj.setIP(iPhysObj.getIP());
			extIfObj.setNetmask(iPhysObj.getNetmask());
			extIfObj.setGateway(iPhysObj.getGateway());

			this.externalConfig.setValues(extIfObj, this.haEnabled);
		} else if (type.equals(ConfigConst.IF_PROP_TRUSTED) || type.equals(ConfigConst.IF_PROP_OPTIONAL) || type.equals(ConfigConst.IF_PROP_CUSTOM)) {

			// When the initial zone is disabled (0), trusted-like types still show the disabled
			// card and the DHCP pane is not filled.
			if (this.zoneType == 0) {
				this.primaryLayout.show(this.primaryPanel, DISABLED_CARD);
			} else {
				this.primaryLayout.show(this.primaryPanel, TRUSTED_CARD);
				// the DHCP obj should be populated from the interface
				final DHCPserverObj dhcObj = iPhysObj.getDHCPserverObj();
				if (dhcObj != null) {
					dhcObj.setIP(iPhysObj.getIP());
					dhcObj.setNetmask(iPhysObj.getNetmask());
				}
				this.trustedConfig.setDHCPConfig(iPhysObj.getDHCPserverObj(), this.intfObj.getSecPhysicalIPs(), this.haEnabled);
			}
		} else if (type.equals(ConfigConst.IF_PROP_HA)) {
			this.primaryLayout.show(this.primaryPanel, HA_CARD);
		} else if (type.equals(ConfigConst.IF_PROP_VLAN)) {

			// The VLAN, bridge and LA panes get the cloned lists, so their edits do not touch the
			// original lists. The LA pane gets no loopback interface.
			this.vlanConfig.setValues(this, this.physicalAndWirelessIntfObjs, this.clonedBridgeList, this.clonedVlanList, this.clonedLaList, this.intfObj,
					this.clonedLoopbackIntfObj);
			this.primaryLayout.show(this.primaryPanel, VLAN_CARD);
			this.disableInfoPane.setVisible(false);
		} else if (type.equals(ConfigConst.IF_PROP_BRIDGE)) {
			this.bridgeConfig.setValues(this, this.physicalAndWirelessIntfObjs, this.clonedBridgeList, this.clonedVlanList, this.clonedLaList, this.intfObj,
					this.clonedLoopbackIntfObj);
			this.primaryLayout.show(this.primaryPanel, BRIDGE_CARD);
			this.disableInfoPane.setVisible(false);
		} else if (type.equals(ConfigConst.IF_PROP_LA)) {
			this.linkAggrConfig.setValues(this, this.physicalAndWirelessIntfObjs, this.clonedBridgeList, this.clonedVlanList, this.clonedLaList, this.intfObj);
			this.primaryLayout.show(this.primaryPanel, LA_CARD);
			this.disableInfoPane.setVisible(false);
		} else {
			this.primaryLayout.show(this.primaryPanel, DISABLED_CARD);
			this.nameField.setEditable(false);
		}

		// Lays the panel out again after the card or pane contents change.
		this.revalidate();
	}

	/** Populate the changes to the interface object */
	@Override
	public int ok() {

		// Disabled zone
		if (this.zoneType == 0) {
			// With the initial zone disabled (0), only the type and the enabled flag are written,
			// and no checks run. Choosing Disabled here stores enabled false, and any other type
			// stores true.
			final IPhysicalWirelessInterface iPhysWifObj = this.intfObj.getPhysicalWirelessInterfaceObj();
			final String newType = this.typeField.getSelectedItem().toString();

			iPhysWifObj.setIfProp(newType);
			iPhysWifObj.setEnabled(!ConfigConst.IF_PROP_DISABLED.equals(newType));
			return 0;
		}

		// Check if policy routing needs to be updated
		if (this.isPolicyRoutingNeedUpdated) {
			// This update runs before any check below, so it takes effect even when ok() later
			// returns 1.
			CommonUtils.updatePolicyRoutingList(this.pm, this.oldIfName, this.toUpdatePolicyRoutingObjList);
		}

		final String newType = this.typeField.getSelectedItem().toString();
		String validateStr = this.validateIntfTypeForExternal(newType);
		if (validateStr != null) {
			UtilDialog.error(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
			this.typeField.requestFocusInWindow();
			return 1;

		}

		final IPhysicalWirelessInterface iPhysWifObj = this.intfObj.getPhysicalWirelessInterfaceObj();
		// Zone numbers come from getZoneTypeByName: 0 disabled, 1 external, 2
		// trusted/optional/custom, 3 VLAN, 5 bridge, 6 LA, and 4 for everything else, HA included.
		final int newZoneType = getZoneTypeByName(newType);
		VLANIfObj[] vlanObjs = null;
		BridgeIfObj[] bridgeObjs = null;
		LAIfObj[] laObjs = null;

		// The list arrays are built only for zones 0, 1 and 2. The external and trusted branches,
		// the only ones that use them, fall in that range.
		if (newZoneType == 1 || newZoneType == 0 || newZoneType == 2) {
			vlanObjs = this.clonedVlanList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
			bridgeObjs = this.clonedBridgeList.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);
			laObjs = this.clonedLaList.toArray(new LAIfObj[0]);
		}

		// Check if this host is a FireCluster
		final SystemParamsObj system = (SystemParamsObj) this.pm.getProp("system-parameters", "");
		final FireClusterObj fireClusterObj = system.getFireClusterObj();
		// When FireCluster is enabled and this interface is its management interface, only
		// external or a trusted-like type (zones 1 and 2) is accepted.
		if (fireClusterObj != null && fireClusterObj.getEnabled() && iPhysWifObj != null
				&& fireClusterObj.getManagementIfDevName().equals(iPhysWifObj.getIfDevName())) {

			if (newZoneType != 1 && newZoneType != 2) {
				UtilDialog.error(this.getTopLevelAncestor(), clusterMgmtInfErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return 1;
			}
		}

		// Zone 0 only clears the enabled flag and skips all the checks below. Zone 4 also skips
		// them and goes straight to writing the type.
		if (newZoneType == 0) {
			iPhysWifObj.setEnabled(false);
		}
		// HA passes through here as well at this point
		else if (newZoneType != 4) {
			iPhysWifObj.setEnabled(true);
			DHCPserverObj dhcpServerObj = null;
			if (newZoneType == 1) {

				// Checks run in this order: the pane's own fields, then the external settings
				// against the other interfaces and lists, then the HA management restriction, then
				// a compatibility warning. Each failure returns 1 before anything is written.
				validateStr = this.externalConfig.validateValues();
				if (validateStr != null) {
					UtilDialog.error(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
					this.externalConfig.getFirstFocusComponent().requestFocusInWindow();
					return 1;
				}
				final ExternalIfObj values = this.externalConfig.getValues();

				validateStr = values.validateExternalConfig(vlanObjs, bridgeObjs, laObjs, this.otherIfObjs, null);
				if (validateStr != null) {
					UtilDialog.error(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
					this.externalConfig.getFirstFocusComponent().requestFocusInWindow();
					return 1;
				}
				// don't allow use ppp/dhcp for mgt interface
				if (ConfigUtils.isHaMgmtInterface(this.pm, iPhysWifObj.getIfDevName())) {
					String errMsg = null;
					if (this.externalConfig.getValues().getType().equals("PPPoE")) {
						errMsg = usePPPoEIsNotSupportedMgtInterfaceMsg;
					} else if (this.externalConfig.getValues().getType().equals("DHCP")) {
						errMsg = useDHCPIsNotSupportedMgtInterfaceMsg;
					}

					if (errMsg != null) {
						UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						this.externalConfig.getFirstFocusComponent().requestFocusInWindow();
						return 1;
					}
				}

				// warn with address incompatibities between external and other
				// interfaces
				validateStr = values.validateWithOtherInterfaces(this.otherIfObjs, bridgeObjs, vlanObjs, laObjs);
				// This is shown as a warning, but it still returns 1, so the dialog stays open.
				if (validateStr != null) {
					UtilDialog.warn(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return 1;
				}

				// The interface's address, netmask and gateway are taken from the external
				// settings, so they match what the pane shows.
				iPhysWifObj.setExternalIfObj(values);
				iPhysWifObj.setIP(values.getIP());
				iPhysWifObj.setNetmask(values.getNetmask());
				iPhysWifObj.setGateway(values.getGateway());

			} else if (newZoneType == 2) {
				// Versions below 12.0 use the one-argument validation, and later versions call the
				// overload with true.
				if (this.isBelow12_0Mode) {
					validateStr = this.trustedConfig.validateValues();
				} else {
					validateStr = this.trustedConfig.validateValues(true);
				}

				if (validateStr != null) {
					UtilDialog.error(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
					this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
					return 1;
				}

				// The new trusted address is checked against the Static external interfaces before
				// anything is copied into the interface.
				validateStr = this.checkExternalIPOverlapped(this.trustedConfig.getDHCPserverObj());
				if (validateStr != null) {
					UtilDialog.error(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
					this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
					this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
					return 1;
				}

				dhcpServerObj = this.trustedConfig.getDHCPserverObj();
				iPhysWifObj.setIP(dhcpServerObj.getIP());
				iPhysWifObj.setNetmask(dhcpServerObj.getNetmask());
			} else if (newZoneType == 3) {
				// For VLAN, bridge and LA, the membership checks come first. Only then does the
				// pane's syncValues run, so a rejected edit never reaches the lists.
				validateStr = this.vlanConfig.validateMembers();
				if (validateStr != null) {
					UtilDialog.error(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
					this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
					return 1;
				}
				// now coerce sync'ed versions of the lists available
				this.vlanConfig.syncValues();
			} else if (newZoneType == 5) {
				// check for bridge members only if the interface type selected
				// is bridge
				if (!this.bridgeConfig.memberOfBridge()) {
					// check for bridge members
					final String msg = youHaveNotSelectedBridgeInterfaceMsg;
					UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
					return 1;
				}
				// now coerce sync'ed versions of the lists available
				this.bridgeConfig.syncValues();
			} else if (newZoneType == 6) {
				// check for LA members only if the interface type selected is
				// LA
				if (!this.linkAggrConfig.memberOfLA()) {
					// check for LA members
					final String msg = youHaveNotSelectedLAInterfaceMsg;
					UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
					return 1;
				}
				// now coerce sync'ed versions of the lists available
				this.linkAggrConfig.syncValues();
			}

			// determine whether now or before external was the old type
			final boolean oldTypeIsExternal = iPhysWifObj != null && this.oldType.equals(ConfigConst.IF_PROP_EXTERNAL);

			// if the interface is becoming External, turn off auto host
			// mapping; otherwise,
			// if the interface was External and is no longer, then turn on auto
			// host mapping
			if (newZoneType == 1 && !oldTypeIsExternal) {
				iPhysWifObj.setAutoHostMapping(false);
			} else if (newZoneType != 1 && oldTypeIsExternal) {
				iPhysWifObj.setAutoHostMapping(true);
			}

			// The trusted type gets a second round of checks: the DHCP settings against the cloned
			// lists, the loopback and the secondary IPs, then a warning against the other
			// interfaces that still returns 1.
			if (newZoneType == 2) {
				dhcpServerObj = this.trustedConfig.getDHCPserverObj();

				validateStr = dhcpServerObj.validateDHCPConfig(bridgeObjs, vlanObjs, laObjs, null, // no old DHCP object with multiple
																									// interfaces
						this.clonedLoopbackIntfObj, this.intfObj.getSecPhysicalIPs());
				if (validateStr != null) {
					UtilDialog.error(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
					this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
					return 1;
				}

				// warn with address incompatibities between trusted/DHCP server
				// and other interfaces
				validateStr = dhcpServerObj.validateWithOtherInterfaces(this.otherIfObjs, bridgeObjs, vlanObjs, laObjs, this.clonedLoopbackIntfObj, fireClusterObj,
						false);
				if (validateStr != null) {
					UtilDialog.warn(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return 1;
				}

				// at this point, we know that the only validation errors were
				// checks
				// with other interfaces. we will place the dhcp obj into the
				// interface network settings
				iPhysWifObj.setIP(dhcpServerObj.getIP());
				iPhysWifObj.setNetmask(dhcpServerObj.getNetmask());
				// A clone is stored, so later edits in the DHCP pane do not change the interface's
				// DHCP object.
				iPhysWifObj.setDHCPserverObj((DHCPserverObj) dhcpServerObj.clone());
			}

			// Check for Firecluster IP address
			if (fireClusterObj != null && fireClusterObj.getEnabled() && iPhysWifObj != null) {
				// Each cluster member's management IP is checked against this interface alone, and
				// the first error ends ok() with 1.
				final InterfaceObj[] toAddblacklist = { this.intfObj };
				for (final FireClusterObj.Member memebr : fireClusterObj.getMemberList()) {
					final String errorMsg = ConfigUtils.validateClusterMgmtIp(toAddblacklist, memebr.getManIP(), fireClusterObj.getManagementIfDevName());
					if (errorMsg != null) {
						UtilDialog.error(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return 1;
					}
				}

			}

			// Check BOVPN overlap
			final String errorMsg = ConfigUtils.validateBovpnRemoteGatewayIpAddress(this.pm, this.intfObj);
			if (errorMsg != null) {
				UtilDialog.error(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return 1;
			}

		}
		// The type is written after the per-type checks. The access point, SSL VPN and rename
		// checks below can still return 1 after the type, address and DHCP object are already
		// stored.
		iPhysWifObj.setIfProp(newType);

		// Leaving VLAN, bridge or LA updates the original list, not the clone. Only one branch can
		// apply, because oldType holds a single value.
		if (this.oldType.equals(ConfigConst.IF_PROP_VLAN) && !newType.equals(ConfigConst.IF_PROP_VLAN)) {
			ConfigUtils.updateVLAN(iPhysWifObj, this.vlanList);

		} else if (this.oldType.equals(ConfigConst.IF_PROP_BRIDGE) && !newType.equals(ConfigConst.IF_PROP_BRIDGE)) {
			ConfigUtils.updateBridge(iPhysWifObj, this.bridgeList);

		} else if (this.oldType.equals(ConfigConst.IF_PROP_LA) && !newType.equals(ConfigConst.IF_PROP_LA)) {
			ConfigUtils.updateLA(iPhysWifObj, this.laList);
		}

		if (!this.supportAP11v9) {
			// renaming is only allowed when AP version 11.9 is supported
			validateStr = this.validateWirelessAPs(newType);
			if (validateStr != null) {
				UtilDialog.error(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
				// Putting back the previous type fires the combo box listener again, this time
				// with the current type.
				this.typeField.setSelectedItem(this.currentType);
				return 1;
			}

			validateStr = this.validateIntfTypeForSSLVPN(newType);
			if (validateStr != null) {
				UtilDialog.error(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
				return 1;
			}
		}
		else {
			// The rename applies only when the interface is enabled after the steps above. A
			// disabled interface keeps its name and the field is ignored.
			if (this.intfObj.getPhysicalWirelessInterfaceObj().getEnabled()) {
				String newName = this.nameField.getText().trim();
				validateStr = ConfigUtils.validateObjectName(newName);
				if (validateStr != null) {
					UtilDialog.error(this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);

					this.nameField.requestFocus();
					return 1;
				}

				// An unchanged name skips the uniqueness checks. With dual WiFi, the stored name
				// is trimmed first so it matches what populateValues displayed.
				String oldName = this.oldIfName;
				if (this.hasDualWifi) {
					oldName = ConfigUtils.trimDualWifiInterfaceName(this.oldIfName);
				}

				if (!oldName.equals(newName)) {
					final InterfaceObj[] allIntfs = (InterfaceObj[]) this.pm.getPropList("interface");
					// A new name must not equal any interface's name, checked as an exact
					// case-sensitive match. It also must not be an existing alias, checked next.
					for (final InterfaceObj element : allIntfs) {

						if (newName.equals(element.getName())) {
							final Object[] args = { newName };
							final String msg = MessageFormat.format(nameIsUsedByOtherInterfaceMsg, args);
							UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							this.nameField.requestFocus();
							return 1;
						}
					}

					if (this.pm.getProp("alias", newName) != null) {
						final String msg = MessageFormat.format(nameUsedByAliasMsg, newName);
						UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						this.nameField.requestFocus();
						return 1;
					}
				}

				this.intfObj.setName(newName);
			}
		}

		// This only warns. The result stays 0 whatever the user sees.
		this.warnIfConflictWithSSLVPN(newType);

		return 0;
	}

	public static int getZoneTypeByName(final String typeName) {
		// any type not matched below (e.g. HA) maps to 4
		int ret = 4;
		// For example, ConfigConst.IF_PROP_OPTIONAL and IF_PROP_CUSTOM both give 2, and
		// ConfigConst.IF_PROP_HA falls through to 4.
		if (typeName.equals(ConfigConst.IF_PROP_DISABLED)) {
			ret = 0;
		} else if (typeName.equals(ConfigConst.IF_PROP_EXTERNAL)) {
			ret = 1;
		} else if (typeName.equals(ConfigConst.IF_PROP_TRUSTED) || typeName.equals(ConfigConst.IF_PROP_OPTIONAL) || typeName.equals(ConfigConst.IF_PROP_CUSTOM)) {
			ret = 2;
		} else if (typeName.equals(ConfigConst.IF_PROP_VLAN)) {
			ret = 3;
		} else if (typeName.equals(ConfigConst.IF_PROP_BRIDGE)) {
			ret = 5;
		} else if (typeName.equals(ConfigConst.IF_PROP_LA)) {
			ret = 6;
		}

		return ret;
	}

	protected void warnIfConflictWithSSLVPN(final String newType) {
		// Returns without a warning whenever any piece is missing: SSL VPN, its bridge target,
		// that interface or its physical object. The target is matched by interface number, not by
		// name.
		final SslVpnObj sslObj = (SslVpnObj) this.pm.getProp("sslvpn", "SSL-VPN");
		if (sslObj == null) {
			return;
		}
		if (!sslObj.isEnabled()) {
			return;
		}
		final int netMode = sslObj.getNetworkMode();
		// 2: traffic is bridged to an interface
		if (netMode == 2) {
			final String bridgeToIfName = sslObj.getBridgeToIntf();
			if (bridgeToIfName == null || bridgeToIfName.equals("")) {
				return;
			}
			final InterfaceObj bridgeToIfObj = (InterfaceObj) this.pm.getProp("interface", bridgeToIfName);
			if (bridgeToIfObj == null) {
				return;
			}
			final IPhysicalWirelessInterface bridgeToPhysicalObj = bridgeToIfObj.getPhysicalWirelessInterfaceObj();
			if (bridgeToPhysicalObj == null) {
				return;
			}
			if (this.ifNumber != bridgeToPhysicalObj.getIfNum()) {
				return;
			}
			// Only trusted-like types are compared, and only when the DHCP pane has both an
			// address and a netmask.
			if (ConfigConst.IF_PROP_TRUSTED.equals(newType) || ConfigConst.IF_PROP_OPTIONAL.equals(newType) || ConfigConst.IF_PROP_CUSTOM.equals(newType)) {
				final DHCPserverObj dhcpserverObj = this.trustedConfig.getDHCPserverObj();
				if (dhcpserverObj.getIP() == null || dhcpserverObj.getIP().equals("")) {
					return;
				}
				if (dhcpserverObj.getNetmask() == null || dhcpserverObj.getNetmask().equals("")) {
					return;
				}
				String begin = "", end = "";

				try {
					final WFSAddr[] addressPool = sslObj.getPools();
					// Only a first pool entry that is a range is used. Its text is split at the
					// first '-' into start and end. Text without '-' gives one part, so reading
					// the end throws, the catch logs it, and the empty end returns with no
					// warning.
					if (addressPool.length > 0 && addressPool[0] instanceof WFSAddrRangeIpStr) {
						final String poolStr = addressPool[0].toString();
						final String[] poolStrArray = poolStr.split("-", 2);
						begin = poolStrArray[0];
						end = poolStrArray[1];
					}
				}

				catch (final Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}

				if (begin.equals("")) {
					return;
				}
				if (end.equals("")) {
					return;
				}
				boolean conflict = false;
				try {
					if (begin.equals(dhcpserverObj.getIP())) {
						conflict = true;
					}
					if (!conflict) {
						if (!IpHelper.isRangeInSubnet(begin, dhcpserverObj.getIP(), dhcpserverObj.getNetmask())) {
							conflict = true;
						}
					}
					if (!conflict) {
						if (end.equals(dhcpserverObj.getIP())) {
							conflict = true;
						}
					}
					if (!conflict) {
						if (!IpHelper.isRangeInSubnet(end, dhcpserverObj.getIP(), dhcpserverObj.getNetmask())) {
							conflict = true;
						}
					}

				}

				catch (final Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
				if (conflict) {
					UtilDialog.warn(this.getTopLevelAncestor(), conflictWithSSLVPNAddressRange, ConfigConst.GENERIC_DIALOG_TITLE);
				}
			}
		}
	}

	@Override
	public void setGUIEnabled(final boolean enabled) {

		// Only the five settings panes switch to view-only. The name field and the type combo box
		// are left unchanged.
		this.externalConfig.setViewOnly(!enabled);
		this.trustedConfig.setViewOnly(!enabled);
		this.vlanConfig.setViewOnly(!enabled);
		this.bridgeConfig.setViewOnly(!enabled);
		this.linkAggrConfig.setViewOnly(!enabled);
	}

	public ArrayList<VLANIfObj> getVlanList() {
		// Returns the live list that the setters below change in place.
		return this.vlanList;
	}

	@Override
	public void setVLANList(final ArrayList<VLANIfObj> vlanList) {
		// Replaces the contents in place, so a caller's list passed to setValues sees the change.
		// setBridgeList and setLAList do the same.
		this.vlanList.clear();
		this.vlanList.addAll(vlanList);
	}

	public ArrayList<BridgeIfObj> getBridgeList() {
		return this.bridgeList;
	}

	@Override
	public void setBridgeList(final ArrayList<BridgeIfObj> bridgeList) {
		this.bridgeList.clear();
		this.bridgeList.addAll(bridgeList);
	}

	public ArrayList<LAIfObj> getLaList() {
		return this.laList;
	}

	@Override
	public void setLAList(final ArrayList<LAIfObj> laList) {
		this.laList.clear();
		this.laList.addAll(laList);
	}

	public com.oblato.vpm.data.intf.InterfaceObj getIntfObj() {
		return this.intfObj;
	}

	@Override
	public IPropertyManager getPropertyManager() {
		return this.pm;
	}

	public DHCPConfigPane getTrustedConfig() {
		return this.trustedConfig;
	}

	public JPanel getDisabledConfig() {
		return this.disabledConfig;
	}

	public MessagePanel getDisableInfoPane() {
		return this.disableInfoPane;
	}

	public InterfaceVLANOnlyPane getVlanConfig() {
		return this.vlanConfig;
	}

	public InterfaceBridgePane getBridgeConfig() {
		return this.bridgeConfig;
	}

	public InterfaceExternalPane getExternalConfig() {
		return this.externalConfig;
	}

	public JPanel getHaConfig() {
		return this.haConfig;
	}

	public JComboBox getTypeField() {
		return this.typeField;
	}

	/**
	 * Initialize localization bundle
	 */
	protected static void initLocalization() {
		// Each key replaces its English default only when the lookup returns non-null. All lookups
		// share one try, so an exception skips the remaining keys and leaves their defaults in
		// place.
		try {

			String value;
			/** Interface Type */
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceTypeLbl");
			if (value != null) {
				interfaceTypeLbl = value;
			}

			/** IP Address: */
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipAddressLbl");
			if (value != null) {
				ipAddressLbl = value;
			}

			/** you have not selected bridge interface msg */
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.youHaveNotSelectedBridgeInterfaceMsg");
			if (value != null) {
				youHaveNotSelectedBridgeInterfaceMsg = value;
			}

			/** you have not selected LA interface msg */
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.youHaveNotSelectedLAInterfaceMsg");
			if (value != null) {
				youHaveNotSelectedLAInterfaceMsg = value;
			}

			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.thisInterfaceIsPartOfAVLANConfigurationMsg1");
			if (value != null) {
				thisInterfaceIsPartOfAVLANConfigurationMsg = value;
			}

			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.thisInterfaceIsPartOfABridgeConfigurationMsg1");
			if (value != null) {
				thisInterfaceIsPartOfABridgeConfigurationMsg = value;
			}

			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.thisInterfaceIsPartOfALAConfigurationMsg");
			if (value != null) {
				thisInterfaceIsPartOfALAConfigurationMsg = value;
			}

			/** disabling the interface msg */
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.disablingTheInterfaceMsg");
			if (value != null) {
				disablingTheInterfaceMsg = value;
			}

			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.thisInterfaceIsConfiguredAsHAMsg");
			if (value != null) {
				thisInterfaceIsConfiguredAsHAMsg = value;
			}

			/**
			 * Cannot change the interface to {0} type because {1}
			 */
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.cantChangeInterfaceTypeMsg");
			if (value != null) {
				cantChangeInterfaceTypeMsg = value;
			}

			/**
			 * The interface type is conflict with the interface used in
			 * SSLVPN.
			 */
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.intfTypeConflictWithSSLVPN");
			if (value != null) {
				intfTypeConflictWithSSLVPN = value;
			}

			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.conflictWithSSLVPNAddressRange");
			if (value != null) {
				conflictWithSSLVPNAddressRange = value;
			}

			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.strChangeExIntfTypeUsedInPBRWarning");
			if (value != null) {
				strChangeExIntfTypeUsedInPBRWarning = value;
			}

			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.clusterMgmtInfErrMsg");
			if (value != null) {
				clusterMgmtInfErrMsg = value;
			}

			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.subnetIP");
			if (value != null) {
				subnetIP = value;
			}

			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.usedBySecPPPoEMsg");
			if (value != null) {
				usedBySecPPPoEMsg = value;
			}

			/**
			 * This interface is the FireCluster interface for management IP
			 * address.
			 */
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.usePPPoEIsNotSupportedMgtInterfaceMsg");
			if (value != null) {
				usePPPoEIsNotSupportedMgtInterfaceMsg = value;
			}

			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.cannotChangeTypeIfUsedByAP1");
			if (value != null) {
				cannotChangeTypeIfUsedByAP1 = value;
			}

			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.cannotChangeTypeIfUsedByAP2");
			if (value != null) {
				cannotChangeTypeIfUsedByAP2 = value;
			}

			// Interface Name (Alias):
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceNameAliasLbl");
			if (value != null) {
				interfaceNameAliasLbl = value;
			}

			/** The name, {0} is used by other interface object. */
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.msg.nameIsUsedByOtherInterfaceMsg");
			if (value != null) {
				nameIsUsedByOtherInterfaceMsg = value;
			}

			/**
			 * This interface is the FireCluster interface for management IP
			 * address.
			 */
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.useDHCPIsNotSupportedMgtInterfaceMsg");
			if (value != null) {
				useDHCPIsNotSupportedMgtInterfaceMsg = value;
			}

			// This key has no pane prefix, unlike most keys above.
			value = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.nameUsedByAliasMsg");
			if (value != null) {
				nameUsedByAliasMsg = value;
			}

		} catch (final Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * English fallbacks assigned before localization. Placeholders such as {0} and {1} are filled
	 * in by MessageFormat where each text is used.
	 */
	protected static void resourceDefaults() {
		IPv4ConfigPanel.interfaceTypeLbl = "Interface Type:";

		IPv4ConfigPanel.ipAddressLbl = "IP Address:";

		IPv4ConfigPanel.interfaceNameAliasLbl = "Interface Name (Alias):";

		IPv4ConfigPanel.youHaveNotSelectedBridgeInterfaceMsg = "You have not selected a Bridge interface.";

		IPv4ConfigPanel.youHaveNotSelectedLAInterfaceMsg = "You have not selected a Link Aggregation interface.";

		IPv4ConfigPanel.thisInterfaceIsPartOfAVLANConfigurationMsg = "This interface is part of a VLAN configuration.\n"
				+ "Changing its type to {0} will remove it from the VLAN configuration.\n" + "Do you want to do this?";
		IPv4ConfigPanel.thisInterfaceIsPartOfABridgeConfigurationMsg = "This interface is part of a Bridge configuration.\n"
				+ "Changing its type to {0} will remove it from the Bridge configuration.\n" + "Do you want to do this?";
		IPv4ConfigPanel.thisInterfaceIsPartOfALAConfigurationMsg = "This interface is part of a Link Aggregation configuration.\n"
				+ "Changing its type to {0} will remove it from the Link Aggregation configuration.\n" + "Do you want to do this?";

		IPv4ConfigPanel.disablingTheInterfaceMsg = "Disabling the interface will automatically cause the name to be removed from the Alias list and any policy that uses "
				+ "it.";

		IPv4ConfigPanel.thisInterfaceIsConfiguredAsHAMsg = "This interface is configured as HA. To change it, use Network->High Availability dialog.";

		IPv4ConfigPanel.cantChangeInterfaceTypeMsg = "Cannot change the interface to {0} type because\n" + "{1}";

		IPv4ConfigPanel.clusterMgmtInfErrMsg = "This interface is the management interface for FireCluster.\n"
				+ "Its type must be set to Exernal, Trusted or Optional.";

		IPv4ConfigPanel.intfTypeConflictWithSSLVPN = "Mobile VPN with SSL is configured to bridge VPN traffic to this interface. The interface type must be Trusted or Optional.";

		IPv4ConfigPanel.conflictWithSSLVPNAddressRange = "Mobile VPN with SSL is configured to bridge VPN traffic to this interface. Verify the address range in\n"
				+ "the Mobile VPN with SSL configuration to make sure the range is on the same subnet as this interface,\n"
				+ "and that the range does not include the IP address of this interface.";

		IPv4ConfigPanel.strChangeExIntfTypeUsedInPBRWarning = "The following policies use this interface for "
				+ "Policy Based Routing. Do you want to continue?\n";

		IPv4ConfigPanel.subnetIP = "The IP address {0} is from the same subnet as the primary ip for interface {1}.";

		// In MessageFormat, the doubled apostrophe comes out as a single one, and {0} is the
		// interface name.
		IPv4ConfigPanel.usedBySecPPPoEMsg = "Cannot change {0}''s interface type as it is used by a secondary PPPoE interface.";

		// Starts with <html> so that Swing renders the <br> line breaks.
		IPv4ConfigPanel.usePPPoEIsNotSupportedMgtInterfaceMsg = "<html>This interface is the FireCluster interface for management IP address.<br>"
				+ "You cannot configure it to use PPPoE.<br>" + "</html>";

		IPv4ConfigPanel.cannotChangeTypeIfUsedByAP1 = "The interface type can only be changed to only Trusted or Optional because it is used by Wireless Access Point1.";
		IPv4ConfigPanel.cannotChangeTypeIfUsedByAP2 = "The interface type can only be changed to only Trusted or Optional because it is used by Wireless Access Point2.";

		IPv4ConfigPanel.nameIsUsedByOtherInterfaceMsg = "The name, {0} is used by other interface object.";

		IPv4ConfigPanel.useDHCPIsNotSupportedMgtInterfaceMsg = "<html>This interface is the FireCluster interface for management IP address.<br>"
				+ "You cannot configure it to use DHCP.<br>" + "</html>";

		IPv4ConfigPanel.nameUsedByAliasMsg = "The name, {0}, is used by an alias.";
	}

	/**
	 * Reacts to each selection in the type combo box, checking the chosen type and switching the
	 * settings card. A rejected choice puts the combo box back to currentType.
	 */
	protected class TypeFieldActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// The first event after construction only shows the card for currentType and reports
			// the content state, with no checks. populateValues' selection is expected to produce
			// it.
			if (IPv4ConfigPanel.this.initingData) {
				IPv4ConfigPanel.this.initingData = false;
				IPv4ConfigPanel.this.enableSettingsByType(IPv4ConfigPanel.this.currentType);
				IPv4ConfigPanel.this.fireContentStatus(IPv4ConfigPanel.this.getContentState());
				return;
			}
			// Later events are deferred with invokeLater, so the checks and dialogs run after the
			// current event has been dispatched.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					String validateStr;
					final String newType = IPv4ConfigPanel.this.typeField.getSelectedItem().toString();

					// Leaving external collects the policy routing entries that use this
					// interface's original name. If any exist, the user must confirm, and a yes
					// flags the update for ok().
					if (IPv4ConfigPanel.this.currentType.equals(ConfigConst.IF_PROP_EXTERNAL) && !newType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
						IPv4ConfigPanel.this.toUpdatePolicyRoutingObjList = CommonUtils.getToBeUpdatedPolicyRoutingList(IPv4ConfigPanel.this.pm,
								IPv4ConfigPanel.this.getTopLevelAncestor(), IPv4ConfigPanel.this.oldIfName);
						if (IPv4ConfigPanel.this.toUpdatePolicyRoutingObjList != null && IPv4ConfigPanel.this.toUpdatePolicyRoutingObjList.size() > 0) {

							IPv4ConfigPanel.this.isPolicyRoutingNeedUpdated = true;

							final StringBuffer strBuf = new StringBuffer();

							strBuf.append(strChangeExIntfTypeUsedInPBRWarning);
							strBuf.append(CommonUtils.getPolicyNamesStr(IPv4ConfigPanel.this.pm, IPv4ConfigPanel.this.toUpdatePolicyRoutingObjList));

							final int result = UtilDialog.confirm_yes_no(IPv4ConfigPanel.this.getTopLevelAncestor(), strBuf.toString(),
									ConfigConst.GENERIC_DIALOG_TITLE);
							if (result != JOptionPane.YES_OPTION) {
								IPv4ConfigPanel.this.typeField.setSelectedItem(IPv4ConfigPanel.this.currentType);
								return;

							}
						}
					} else if (newType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
						// Choosing external again clears the flag but keeps the collected list.
						// The branch below reuses that list if the type later moves to another
						// non-external value.
						IPv4ConfigPanel.this.isPolicyRoutingNeedUpdated = false;
					} else {
						if (IPv4ConfigPanel.this.toUpdatePolicyRoutingObjList != null && IPv4ConfigPanel.this.toUpdatePolicyRoutingObjList.size() > 0) {
							// In this case, this interface should update
							// policy routing
							IPv4ConfigPanel.this.isPolicyRoutingNeedUpdated = true;
						}
					}

					// Each check below shows its message and puts back currentType on failure. The
					// four validators all let an unchanged type pass.
					validateStr = IPv4ConfigPanel.this.validateIntfTypeForExternal(newType);
					if (validateStr != null) {
						UtilDialog.error(IPv4ConfigPanel.this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
						IPv4ConfigPanel.this.typeField.setSelectedItem(IPv4ConfigPanel.this.currentType);
						return;

					}

					validateStr = IPv4ConfigPanel.this.validateIntfTypeForSSLVPN(newType);
					if (validateStr != null) {
						UtilDialog.error(IPv4ConfigPanel.this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
						IPv4ConfigPanel.this.typeField.setSelectedItem(IPv4ConfigPanel.this.currentType);
						return;
					}

					validateStr = IPv4ConfigPanel.this.validateHotspotInterface(newType);
					if (validateStr != null) {
						UtilDialog.error(IPv4ConfigPanel.this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
						IPv4ConfigPanel.this.typeField.setSelectedItem(IPv4ConfigPanel.this.currentType);
						return;
					}

					// mobile security:
					validateStr = IPv4ConfigPanel.this.validateMobileSecurityInterface(newType);
					if (validateStr != null) {
						UtilDialog.error(IPv4ConfigPanel.this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
						IPv4ConfigPanel.this.typeField.setSelectedItem(IPv4ConfigPanel.this.currentType);
						return;
					}

					if (!newType.equals(IPv4ConfigPanel.this.currentType)) {
						final String intfName = IPv4ConfigPanel.this.intfObj.getName();
						// Uses the interface's current name, not the text in the name field.
						if ((validateStr = IPv4ConfigPanel.this.validateSecPPPoEInterface(intfName)) != null) {
							UtilDialog.error(IPv4ConfigPanel.this.getTopLevelAncestor(), validateStr, ConfigConst.GENERIC_DIALOG_TITLE);
							IPv4ConfigPanel.this.typeField.setSelectedItem(IPv4ConfigPanel.this.currentType);
							return;

						}
					}

					// An interface used by a multicast route may only be trusted, optional or
					// custom. The route's message is placed into the {1} of the "can't change"
					// text.
					if (!newType.equals(ConfigConst.IF_PROP_OPTIONAL) && !newType.equals(ConfigConst.IF_PROP_TRUSTED) && !newType.equals(ConfigConst.IF_PROP_CUSTOM)) {
						// an interface used by a multicast route can only be
						// trusted, optional or custom
						final String usedInMulticastRoutesMessage = ConfigUtils.isInterfaceUsedByMulticastRoute(IPv4ConfigPanel.this.pm,
								IPv4ConfigPanel.this.oldIfName);

						if (usedInMulticastRoutesMessage != null) {
							final String cantChangeMsg = MessageFormat.format(cantChangeInterfaceTypeMsg, newType, usedInMulticastRoutesMessage);
							UtilDialog.error(IPv4ConfigPanel.this.getTopLevelAncestor(), cantChangeMsg, ConfigConst.GENERIC_DIALOG_TITLE);

							IPv4ConfigPanel.this.typeField.setSelectedItem(IPv4ConfigPanel.this.currentType);
							return;
						}
					}

					// Memberships are checked against the clones, including the dual-radio
					// counterpart device for VLAN and bridge. Because this is an else-if chain,
					// VLAN membership is checked before bridge and bridge before LA, so only one
					// confirmation appears.
					if (VLANIfObj.isMemberOfVLANByIfDevName(IPv4ConfigPanel.this.ifDevName, IPv4ConfigPanel.this.clonedVlanList)
							|| VLANIfObj.isMemberOfVLANByIfDevName(ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(IPv4ConfigPanel.this.ifDevName),
									IPv4ConfigPanel.this.clonedVlanList)) {
						if (!newType.equals(ConfigConst.IF_PROP_VLAN)) {
							final Object[] args = { newType };
							final String msg = MessageFormat.format(thisInterfaceIsPartOfAVLANConfigurationMsg, args);

							final int result = UtilDialog.confirm_yes_no(IPv4ConfigPanel.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

							if (result != JOptionPane.YES_OPTION) {
								IPv4ConfigPanel.this.typeField.setSelectedItem(IPv4ConfigPanel.this.currentType);
								IPv4ConfigPanel.this.currentType = IPv4ConfigPanel.this.currentType;
								return;
							}
						}
					} else if (BridgeIfObj.isMemberOfBridgeByIfDevName(IPv4ConfigPanel.this.ifDevName, IPv4ConfigPanel.this.clonedBridgeList)
							|| BridgeIfObj.isMemberOfBridgeByIfDevName(ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(IPv4ConfigPanel.this.ifDevName),
									IPv4ConfigPanel.this.clonedBridgeList)) {
						if (!newType.equals(ConfigConst.IF_PROP_BRIDGE)) {
							final Object[] args = { newType };
							final String msg = MessageFormat.format(thisInterfaceIsPartOfABridgeConfigurationMsg, args);

							final int result = UtilDialog.confirm_yes_no(IPv4ConfigPanel.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

							if (result != JOptionPane.YES_OPTION) {
								IPv4ConfigPanel.this.typeField.setSelectedItem(IPv4ConfigPanel.this.currentType);
								IPv4ConfigPanel.this.currentType = IPv4ConfigPanel.this.currentType;
								return;
							}
						}
					} else if (LAIfObj.isMemberOfLAByIfDevName(IPv4ConfigPanel.this.ifDevName, IPv4ConfigPanel.this.clonedLaList)) {
						if (!newType.equals(ConfigConst.IF_PROP_LA)) {
							final Object[] args = { newType };
							final String msg = MessageFormat.format(thisInterfaceIsPartOfALAConfigurationMsg, args);
							final int result = UtilDialog.confirm_yes_no(IPv4ConfigPanel.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

							if (result != JOptionPane.YES_OPTION) {
								IPv4ConfigPanel.this.typeField.setSelectedItem(IPv4ConfigPanel.this.currentType);
								IPv4ConfigPanel.this.currentType = IPv4ConfigPanel.this.currentType;
								return;
							}
						}
					}

					// currentType changes only after every check passes or the user confirms. Then
					// the card is switched and listeners get the new content state.
					IPv4ConfigPanel.this.currentType = newType;
					IPv4ConfigPanel.this.enableSettingsByType(IPv4ConfigPanel.this.currentType);
					IPv4ConfigPanel.this.fireContentStatus(IPv4ConfigPanel.this.getContentState());
				}
			});

		}

	}

}
