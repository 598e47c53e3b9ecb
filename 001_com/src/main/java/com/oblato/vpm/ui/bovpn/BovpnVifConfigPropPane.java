/*
 * Builds and commits the edit pane for a BOVPN virtual interface, which combines a gateway (IKE
 * policy group), a tunnel, VPN routes, Phase 1, Phase 2 and multicast settings in one tabbed
 * dialog. The constructor creates the gateway, route and tunnel sub-panes, then lays out the tabs,
 * wires listeners, fills the fields and reports the initial content state. getContentState drives
 * the OK-enable status after each name or gateway-table change. ok() validates through the
 * sub-panes, syncs them, and writes the gateway, routes, IPSec action, tunnel, interface and alias
 * objects back through the property manager.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

public class BovpnVifConfigPropPane extends AbstractPropPane {

    
	static Logger logger = Logger.getLogger(BovpnVifConfigPropPane.class);
    

	/**
	 * Base name of the resource bundle read by the static initializer; the text and sizes set in
	 * resourceDefaults stay in place for any key the bundle lacks.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	static ResourceBundle res = null;

	// private variables
	private IPropertyManager propManager;
	/**
	 * Raw list handed unchanged to the gateway and tunnel sub-panes; this class never reads it
	 * directly.
	 */
	private ArrayList existingList;

	/** IKE Policly object */
	private IKEPolicyGroup gatewayObj;

	/** Tunnel object */
	private BovpnTunnelObj tunnelObj;

	/** aliasObj */
	private AliasTripletObj vifAliasObj;

	/** 0 for a new entry, 2 when editing an existing one */
	private int mode = 0;

	/** mode to indicate a new condition */
	private boolean newMode;

	// sub-panels
	private GatewayConfigPropPane gatewayConfigPane;
	/**
	 * The tunnel pane supplies the Phase 2 and multicast tabs, and the gateway pane supplies the
	 * general and Phase 1 tabs, so these fields are only filled once jbInit has run.
	 */
	private TunnelConfigPropPane tunnelConfigPane;
	private VpnRoutesTabPane vpnRoutesPane;
	private Phase1TabPane phase1Pane;
	private Phase2AdvancedPropPane phase2Pane;
	private MulticastRoutePane multicastPane;
    
    // Resources      
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    
    /**
     * These statics hold no initializers, so the static block sets them before any instance
     * exists, and the label and check box field initializers below pick up the final text.
     */
    private static String interfaceNameText;
    private static String deviceNameText;
    private static String gatewaySettingsStr;
	private static String lblGatewaySetting;
	private static String lblPhase1Setting;
	private static String  lblPhase2Settings;
	private static String  errorInvalidState;
	private static String errorMsg;
	private static String ckbBOVPN;
	private static String ckbBOVPNAllow;
	private static String lblPhase1Settings;
	private static String lblVpnRoutes;
	private static String lblMulticastSettings;
	private static String lblPhase2IPSECSettings;
	private static String msgSelectPFS;
    
    // control fields
	private JLabel lblInterfaceName = new JLabel(interfaceNameText); // "Interface Name:"
	private NameField txtInterfaceName = new NameField();
	private JLabel lblDeviceName = new JLabel(deviceNameText); // "Device Name:"
	private JTextField txtDeviceName = new JTextField();
	private JTabbedPane panelMain = new JTabbedPane();

	private JCheckBox chkAllowAll = new JCheckBox(ckbBOVPN); // "Add this tunnel to
													// the BOVPN-Allow policies"

	static {
        // Defaults are set first, so that if loading the bundle throws, initLocalization is
        // skipped and every string keeps its built-in default.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
        	logger.error(e.getMessage(), e);
        }
    }
	
	
	// Constructor
	public BovpnVifConfigPropPane(IPropertyManager propManager,
			ArrayList existingList, IKEPolicyGroup gatewayObj,
			BovpnTunnelObj tunnelObj, boolean newMode) {

		try {
			this.propManager = propManager;
			this.existingList = existingList;
			this.gatewayObj = gatewayObj;
			this.tunnelObj = tunnelObj;
			this.newMode = newMode;
			// Any value other than false switches to mode 2, which turns off the name-format and
			// duplicate checks in validateValues and is passed on to the tunnel pane.
			if (newMode == false) {
				// edit mode
				this.mode = 2;
			}

			// sub-pane creation

			this.gatewayConfigPane = new GatewayConfigPropPane(
					this.propManager, this.existingList, this.gatewayObj,
					this.newMode, true);
			// Both sub-panes must exist before jbInit, which takes the general, Phase 1, Phase 2
			// and multicast panels from them.
			vpnRoutesPane = new VpnRoutesTabPane(this.propManager,
					this.gatewayObj, this.newMode);

			// A gateway with no device name yet, such as a new one, hands the tunnel pane an empty
			// string instead of null.
			String ipSecActionObjName = gatewayObj.getIfDevName();
			if (ipSecActionObjName == null) {
				ipSecActionObjName = "";
			}

			this.tunnelConfigPane = new TunnelConfigPropPane(this.propManager,
					this.existingList, this.tunnelObj, true, ipSecActionObjName, mode);

			// initialize
			initData();
			// Order matters: listeners are added in initialize before populateValues sets the
			// name, so that setText already triggers fireContentStatus; initializeState then locks
			// fields and fires the status once more.
			jbInit();
			initialize();
			populateValues();
			initializeState();

			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

		} catch (Throwable e) {
            // Any failure is logged and swallowed, so the pane can be shown partly built without
            // the caller ever learning of it.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
		}
	}

	public void setGUIEnabled(boolean state) {
		// In edit mode the name stays non-editable, so only a new entry lets its name field follow
		// the enabled state.
		if (newMode) {
			txtInterfaceName.setEnabled(state);
		}

		gatewayConfigPane.setGUIEnabled(state);

		chkAllowAll.setEnabled(state);

		vpnRoutesPane.setGUIEnabled(state);

		tunnelConfigPane.setGUIEnabled(state);

	}

	private void initData() {
	}

	public Object getUserObject() {
		return null;
	}

	private void jbInit() throws Exception {

		this.setLayout(new BorderLayout(5, 10));

		// main panel
		JPanel pnlTop = new JPanel(new GridBagLayout());
		// The name and device rows sit in the NORTH area; the 240-pixel right inset on both text
		// fields keeps them from stretching across the full width.
		this.add(pnlTop, java.awt.BorderLayout.NORTH);
		pnlTop.setBorder(new EmptyBorder(0, 0, 5, 0));

		pnlTop.add(lblInterfaceName, new GridBagConstraints(0, 0, 1, 1, 0, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlTop.add(txtInterfaceName, new GridBagConstraints(1, 0, 2, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 240), 0, 0));
		pnlTop.add(lblDeviceName, new GridBagConstraints(0, 1, 1, 1, 0, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(3, 0, 0, 0), 0, 0));
		pnlTop.add(txtDeviceName, new GridBagConstraints(1, 1, 2, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 5, 0, 240), 0, 0));

		this.add(panelMain, java.awt.BorderLayout.CENTER);

		JPanel pnlGeneralTab = new JPanel(new BorderLayout(0, 5));

		JPanel pnlGatewaySettings = gatewayConfigPane.getPnlGeneralPane();
		JPanel pnlAllowAll = new JPanel(new GridBagLayout());
		chkAllowAll.setToolTipText(ckbBOVPNAllow);
		pnlAllowAll.add(chkAllowAll, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 12, 0, 0), 0, 0));

		pnlGeneralTab.add(pnlGatewaySettings, java.awt.BorderLayout.CENTER);
		pnlGeneralTab.add(pnlAllowAll, java.awt.BorderLayout.SOUTH);

		phase1Pane = gatewayConfigPane.getPhase1Pane();

		phase2Pane = tunnelConfigPane.getPhase2Pane();

		multicastPane = tunnelConfigPane.getMulticastPane();

		// add tab panels
		panelMain.addTab(gatewaySettingsStr, null, pnlGeneralTab,
				lblGatewaySetting); 

		// Tab order is General, VPN Routes, Phase 1, Phase 2, Multicast, giving indices 0 to 4.
		panelMain.addTab(lblVpnRoutes, vpnRoutesPane);

		panelMain.addTab(lblPhase1Settings, null, phase1Pane, lblPhase1Setting);
		panelMain.addTab(lblPhase2Settings, null, phase2Pane, lblPhase2IPSECSettings);
		panelMain.addTab(lblMulticastSettings, multicastPane);

		// for color consistency between tabs
		panelMain.setBackgroundAt(0, getBackground());
		// Only the first two tabs, General and VPN Routes, get this pane's background.
		panelMain.setBackgroundAt(1, getBackground());

	}

	// private methods
	private void initialize() {
		// listen to document changes
		DocumentListener listener = new DocumentListener() {

			// Attribute-only changes cannot alter the text, so they leave the state alone.
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		};
		txtInterfaceName.getDocument().addDocumentListener(listener);

		// Adding or removing a gateway row must also refresh OK-enable, since getContentState
		// returns false while the gateway table is empty.
		gatewayConfigPane.getGatewayTablePanel().getTable().getModel()
				.addTableModelListener(new TableModelListener() {
					public void tableChanged(TableModelEvent e) {
						// notify the gateway table panel of the change
						gatewayConfigPane.getGatewayTablePanel().dataChanged(
								new ChangeEvent(
										TableWithActionsPanel.CHANGE_CMD));
						fireContentStatus(getContentState());
					}
				});

	}

	private void initializeState() {
		if (newMode) {
			txtInterfaceName.selectAll();
		} else {
			// An existing interface keeps its name, because the name also names the tunnel,
			// routes, interface and alias that ok() writes.
			txtInterfaceName.setEditable(false);
		}

		// The device name is always generated or stored, never typed.
		txtDeviceName.setEditable(false);
		guiComponentsState();

		this.fireContentStatus(this.getContentState());
	}

	private void populateValues() {
		this.txtInterfaceName.setText(gatewayObj.getName());
		if (newMode) {
			// New entries get a name with the "bvpn" prefix that is unique among the VIF device
			// names already in the configuration.
			txtDeviceName.setText(NameGenerator.getUniqueNoDotName(
					"bvpn", IKEPolicyGroup
							.getBovpnVifIfDevNames(this.propManager)));
		} else {
			txtDeviceName.setText(gatewayObj.getIfDevName());
		}

		this.chkAllowAll.setSelected(this.tunnelObj.getAllowAllTraffic());
		
	}

	/**
	 * Copies every sub-pane into its user objects, starting with the gateway so its tunnels are
	 * updated before Phase 1 and the gateway are renamed. The local gatewayObj and tunnelObj
	 * shadow the fields: they are the sub-panes' working objects, not the ones passed to the
	 * constructor.
	 */
	private void syncValues() {
		this.gatewayConfigPane.updateTunnels();

		String name = txtInterfaceName.getText().trim();

		// Sync Phase 1
		this.phase1Pane.syncValues(name);

		// sync Gateway
		IKEPolicyGroup gatewayObj = (IKEPolicyGroup) this.gatewayConfigPane
				.getUserObject();
		gatewayObj.setName(name);
		// Marks the gateway group as bound to a virtual interface.
		gatewayObj.setUseVif(new Boolean(true));
		this.gatewayConfigPane.syncGatewayValues();

		// Static Settings
		BovpnTunnelObj tunnelObj = (BovpnTunnelObj) this.tunnelConfigPane
				.getUserObject();
		tunnelObj.setAllowAllTraffic(this.chkAllowAll.isSelected());

		// 2. VPN Routes
		this.vpnRoutesPane.syncValues();

		// 3. Phase 2
		this.phase2Pane.syncValues();

		// The tunnel and its IKE policy reference both take the interface name, linking the tunnel
		// to the gateway group renamed above.
		tunnelObj.setName(name);
		tunnelObj.setIkePolicyObjName(name);

		// default to an Any/Any pair when none is given
		if ((tunnelObj.getLocalRemotePairList() == null || tunnelObj
				.getLocalRemotePairList().size() <= 0)) {
			LocalRemotePairObj pairObj = new LocalRemotePairObj();
			pairObj.setLocalAddr("Any");
			pairObj.setRemoteAddr("Any");
			tunnelObj.addLocalRemotePair(pairObj);
		}

		this.tunnelConfigPane.setOrder();

		// 4. Multicast
		multicastPane.syncValues(tunnelObj, true, this.txtDeviceName.getText()
				.trim());
	}

	private void guiComponentsState() {
	}

	/**
	 * Returns whether OK may be enabled, and marks the name label as a side effect. Predefined,
	 * DVCP or managed gateways always give false, returning before the label color is touched. A
	 * blank name such as "   " turns the label red and gives false; otherwise the label is reset
	 * and the result depends only on whether the gateway table has rows.
	 */
	public boolean getContentState() {
		// check is objects are predefined
		if (gatewayObj.isPredefined() == true || gatewayObj.isDvcpObj() == true
				|| gatewayObj.isManagedVpnObj() == true) {
			return false;
		}

		Color labelColor = UIManager.getColor("Label.foreground");

		// Interface Name

		String PhStr = txtInterfaceName.getText();

		if (PhStr == null || PhStr.trim().equals("")) {
			lblInterfaceName.setForeground(Color.red);
			return false;
		} else {
			lblInterfaceName.setForeground(labelColor);
		}

		// 2. check Gateway
		if (gatewayConfigPane.getGatewayTablePanel().isTableEmpty() == true) {
			return false;
		}

		return true;
	}

	/**
	 * Runs the checks in sequence and stops at the first failure; most sub-pane checks report
	 * their own errors.
	 */
	private boolean validateValues() {

		if (gatewayConfigPane.validateDvcpCreatedPolicy() == false) {
			return false;
		}
		if (gatewayConfigPane.validateName(txtInterfaceName) == false) {
			return false;
		}

		// 2. Gateway
		if (gatewayConfigPane.validateGatewayValues(panelMain) == false) {
			return false;
		}

		// 2.2 check routes panel
		if (this.vpnRoutesPane.validateValues(this.panelMain) == false) {
			return false;
		}
		// 3. Tunnel
		if (tunnelConfigPane.validateIsDvcpObjOrIsPredefined() == false) {
			return false;
		}

		String errStr = null;
		String tempStr = null;

		// Name

		String name = txtInterfaceName.getText().trim();

		// Name format and duplicate checks apply only to a new entry, because the name of an
		// existing one cannot be edited.
		if (mode == 0) {
			// Validate
			tempStr = ConfigUtils.validateObjectName(name);

			if (tempStr != null) {
				UtilDialog.error(this.getTopLevelAncestor(), tempStr,
						ConfigConst.GENERIC_DIALOG_TITLE);
				txtInterfaceName.requestFocusInWindow();
				txtInterfaceName.selectAll();
				return false;
			}

			// Duplicate
			if (this.tunnelConfigPane.entryExist(name)) {
				// MessageFormat turns the doubled quotes in the default errorMsg into literal
				// ones, so the name "vif1" gives 'vif1' already exists. The tunnel pane's
				// validateName gets this text, or null when no duplicate was found, and decides
				// what to return.
				Object[] objs = { name };

				errStr = MessageFormat.format(errorMsg, objs);
			}

			tempStr = this.tunnelConfigPane.validateName(errStr, name);

			if (tempStr != null) {
				UtilDialog.error(this.getTopLevelAncestor(), tempStr,
						ConfigConst.GENERIC_DIALOG_TITLE);
				txtInterfaceName.requestFocus();
				txtInterfaceName.selectAll();
				return false;
			}

		}

		if (tunnelConfigPane.validate3DesLicense() == false) {
			return false;
		}

		// Phase 1 is synced with the name here, ahead of the gateway and proposal checks, and is
		// synced again later in syncValues.
		phase1Pane.syncValues(name);

		if (tunnelConfigPane.validateGatewayValues(this.gatewayConfigPane
				.getClonedIkeActionObj()) == false) {
			return false;
		}

		if (tunnelConfigPane.validateIpsecProposal() == false) {
			return false;
		}

		// 5. UI validation
		if (getContentState() == false) {
			UtilDialog.error(this.getTopLevelAncestor(), errorInvalidState,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// 6. Multicast validation
		tempStr = multicastPane.validateValues();

		if (tempStr != null) {
			// Switches to the multicast tab before the error dialog, so the faulty fields can be
			// seen.
			panelMain.setSelectedComponent(multicastPane);

			UtilDialog.error(this.getTopLevelAncestor(), tempStr,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		// Called before ok() runs syncValues, so a PFS box switched on here is already set when
		// the Phase 2 pane syncs; validation still passes.
		if(CommonUtils.checkSupportGOST(propManager)){
			this.enablePhase2PfsSetting();
		}
		
		return true;
	}	
	
	private void enablePhase2PfsSetting() {
		// PFS is forced on only when Phase 1 uses GOST and PFS is currently off; the message tells
		// the user of the change.
		if (phase2Pane.isPFSSelected() == false && phase1Pane.isGostUsedInPhase1()) {				
			UtilDialog.info(this.getTopLevelAncestor(), msgSelectPFS, ConfigConst.GENERIC_DIALOG_TITLE);

			phase2Pane.setPFSCheckBox(true);
		}	
	}

    /**
     * Collects the names of all stored VPN route entries and skips null slots. Because it is
     * rebuilt on each call, ok() checks each generated name against routes stored in earlier loop
     * passes.
     */
    private ArrayList<String> getVpnRouteNameList() {
    	
    	ArrayList<String> vpnRouteNameList = new ArrayList<String>();
    	VpnRouteObj[] vpnRouteObjList = (VpnRouteObj[]) propManager
    			.getPropList("vpn-route-entry");

    	for (VpnRouteObj vpnRouteObj : vpnRouteObjList) {
    		if (vpnRouteObj != null) {
    			vpnRouteNameList.add(vpnRouteObj.getName());
    		}
    	}
    	return vpnRouteNameList;
    }

	// ok button:
	public int ok() {

		try {
			// 0. Validate
			if (validateValues() == false) {
				return 1;
			}

			// 1. Sync and set up generic data

			IKEPolicyGroup tempIkeObj = this.gatewayObj;
			// tempIkeObj is the group passed to the constructor, while userObj is the gateway
			// pane's working copy that gets the new values.
			IKEPolicyGroup userObj = (IKEPolicyGroup) this.gatewayConfigPane
					.getUserObject();

			// 1.1 set name
			String name = txtInterfaceName.getText().trim();
			userObj.setName(name);

			// Handle Predefined IKE Policy Object
			this.gatewayConfigPane.hanlePredefined(tempIkeObj);

			// Sync all panels
			this.syncValues();

			this.gatewayConfigPane.verifyObjects();

			IKEPolicyObj[] members = (IKEPolicyObj[]) userObj.getMembers();

			// 2. Gateway Bindding
			IKEPolicyGroup vpnRouteUserObj = (IKEPolicyGroup) this.vpnRoutesPane.getUserGatewayObj();

			// The route pane's gateway gets the device name first, so that copyBovpnVifInfoTo
			// passes it to every member policy along with the other VIF data.
			vpnRouteUserObj.setIfDevName(this.txtDeviceName.getText().trim());

			for (IKEPolicyObj ikeObj : members) {
				vpnRouteUserObj.copyBovpnVifInfoTo(ikeObj);
			}

			// The group itself takes the same device name and the local and remote IPs entered on
			// the routes tab.
			userObj.setIfDevName(this.txtDeviceName.getText().trim());
			userObj.setLocalIP(vpnRouteUserObj.getLocalIP());
			userObj.setRemoteIP(vpnRouteUserObj.getRemoteIP());

			this.gatewayConfigPane.addUpdateEntry(tempIkeObj);

			// remove unused objects
			ConfigUtils.removeUnusedInterfaceGroups(propManager);

			// 3. VPN Route Bindding

			// remove original vpnRoutes
			BovpnUtils.removeVpnRoutesByIKEPolicyGroupName(propManager, name);

			VpnRouteObj vpnRouteObj = null;
			for (VpnRouteObj vpnRtObj : this.vpnRoutesPane.getVpnRouteObjList()) {
				vpnRouteObj = vpnRtObj;
				// A blank route name gets a unique name with the "vpn-route" prefix before the
				// route is stored.
				if(vpnRouteObj.getName().trim().equals("")){
					vpnRouteObj.setName(NameGenerator.getUniqueName("vpn-route", this.getVpnRouteNameList()));					
				}

				vpnRouteObj.setIkePolicyGroupName(name);
				this.propManager.putProp(vpnRouteObj);
			}


			// 4. Tunnel Binding

			// update built-in bovpn
			this.tunnelConfigPane.updateRelatedObjects(this.chkAllowAll
					.isSelected(), userObj);

			// 4.1 Static tunnel first
			BovpnTunnelObj userDataObj = (BovpnTunnelObj) this.tunnelConfigPane
					.getUserObject();
			userDataObj.setUseVif(true);

			// The tunnel names its IPSec action, which is loaded, changed and stored again here.
			String ipSecActionObjName = userDataObj.getIPSecActionObjName();

			IPSecActionObj actionObj = (IPSecActionObj) this.propManager
					.getProp("ipsec-action", ipSecActionObjName);

			actionObj.setUseVif(true);

			// 4.1.1 should not use "Local Remote Pairs" and must be
			// VPN Routes
			actionObj.setUseLRPairsAddr(false);

			this.propManager.putProp(actionObj);

			// 4.2 object names
			this.tunnelConfigPane.addUpdateEntry(userDataObj);

			// 5. bind all to new interface plug-able

			InterfaceObj interfaceObj = new InterfaceObj(name);

			// item
			InterfaceObj.Item theItem = new InterfaceObj.Item();
			theItem.setType("BOVPN Interface Group");
			theItem.setItemObj(userObj.getName());

			interfaceObj.addItem(theItem);
			this.propManager.putProp(interfaceObj);

			// An alias with the interface name is reused when one exists; otherwise a new built-in
			// alias is made whose single Any/Any member is bound to the interface name. Either way
			// it is stored again.
			this.vifAliasObj = (AliasTripletObj) this.propManager.getProp(
					"alias", name); // Alias

			if (this.vifAliasObj == null) {
				this.vifAliasObj = new AliasTripletObj("alias",
						name, "Built-in alias", true);
				this.vifAliasObj.setProperty(2);

				AliasTripletMember member = new AliasTripletMember("Any", // globalAlias
						"Any", // localAddr
						name); // ifDevName

				this.vifAliasObj.addMember(member);
			}

			this.propManager.putProp(this.vifAliasObj);

		} catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
            
            return 1;
    	}

		return 0;
	}

	
	/**
	 * Built-in sizes and English text; initLocalization replaces any of them the bundle provides.
	 */
	private static void resourceDefaults() {

		rootPaneWidth = 620;
		rootPaneHeight = 600;

		interfaceNameText = "Interface Name:";
		deviceNameText = "Device Name:";
		gatewaySettingsStr = "Gateway Settings";
		lblVpnRoutes = "VPN Routes";
		lblGatewaySetting = "General Gateway Settings";
		lblPhase1Setting = "Phase1 Gateway Settings";
		errorInvalidState = "Invalid state.";
		lblPhase1Settings = "Phase1 Settings";
		lblPhase2Settings = "Phase2 Settings";
		lblPhase2IPSECSettings = "Phase2 IPSec Settings";
		lblMulticastSettings = "Multicast Settings";
		// Doubled single quotes are MessageFormat's escape for a literal quote around the {0}
		// name.
		errorMsg = "''{0}'' already exists.";
		ckbBOVPN = "Add this tunnel to the BOVPN-Allow policies";
		ckbBOVPNAllow = "The BOVPN-Allow policies allow traffic matching all tunnel routes to pass through the Firebox.";
		msgSelectPFS = "As the Phase1 settings use GOST authentication or encryption, Perfect Forward Secrecy (PFS) is required in the Phase2 settings and will be enabled automatically.";
	}

	/**
	 * Each key replaces its default only when the bundle returns a value. Several keys come from
	 * the gateway and tunnel panes' namespaces, so their texts match those panes. A throw partway
	 * leaves every later value at its default.
	 */
	private static void initLocalization() {
        try{
        	Integer inWidth = LocalizeUtils.getResInt(res, "BovpnVifConfigPropPane.ui.rootPane.width");   
            if (inWidth != null){
            	rootPaneWidth =  inWidth;
            }
            
            Integer inHeight = LocalizeUtils.getResInt(res, "BovpnVifConfigPropPane.ui.rootPane.height");   
            if (inHeight != null){
            	rootPaneHeight =  inHeight;
            }
            
            String inStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.interfaceNameText");		
            if (inStr != null){
            	interfaceNameText =  inStr;
            }
            
            inStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.deviceNameText");		
            if (inStr != null){
            	deviceNameText =  inStr;
            }
            
            inStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.gatewaySettingsStr");		
            if (inStr != null){
            	gatewaySettingsStr =  inStr;
            }
                        
            inStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.lblVpnRoutes");		
            if (inStr != null){
            	lblVpnRoutes =  inStr;
            }
            
            inStr = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblGatewaySettings");		
            if (inStr != null){
            	lblGatewaySetting =  inStr;
            }
            
            inStr = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblPhase1");		
            if (inStr != null){
            	lblPhase1Setting =  inStr;
            }
            
            inStr = LocalizeUtils.getResStr(res, "msg.InvalidState");		
            if (inStr != null){
            	errorInvalidState =  inStr;
            }    
            
            inStr = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.Phase1");		
            if (inStr != null){
            	lblPhase1Settings =  inStr;
            }            
            
            inStr = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblPhase2Settings");		
            if (inStr != null){
            	lblPhase2Settings =  inStr;
            }            
                     
            inStr = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblPhase2IPSECSettings");		
            if (inStr != null){
            	lblPhase2IPSECSettings =  inStr;
            }            
            
            inStr = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblMulticastSettings");		
            if (inStr != null){
            	lblMulticastSettings =  inStr;
            }            
            
            inStr = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errormsg");		
            if (inStr != null){
            	errorMsg =  inStr;
            }            
            
            inStr = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.ckbBOVPN");		
            if (inStr != null){
            	ckbBOVPN =  inStr;
            }            
            
            inStr = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.ckbBOVPNAllow");		
            if (inStr != null){
            	ckbBOVPNAllow =  inStr;
            }
            
            inStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.msg.msgSelectPFS");		
            if (inStr != null){
            	msgSelectPFS =  inStr;
            }
            
        }catch (Throwable e) {			
            // Errors are logged here and not passed on, so the class still loads with the
            // defaults.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }    
	}

}
