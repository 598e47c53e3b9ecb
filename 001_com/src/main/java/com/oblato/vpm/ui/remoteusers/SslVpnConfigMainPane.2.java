package com.oblato.vpm.ui.remoteusers;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This is the main panel for SSL-VPN configuration.
 *
 */
public class SslVpnConfigMainPane extends AbstractPropPane {
	// GUI
	private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);

	// GUI: Authentication panel
	private JCheckBox ckbForceAuthWhenLostConn = new JCheckBox(forceUsersToAuthenticateChkBox);
	private JCheckBox ckbAllowReconnect = new JCheckBox(autoReconnectChkBoxLbl);
	private JCheckBox ckbAllowSSLClientRememberConn = new JCheckBox(allowSSLClientRememberConnectionChkBox);
	private JLabel lblAllowSSLClientRememberConnFor118 = new JLabel("        " + version11_8Text);//$NON-NLS-1$

	private JComboBox cbxPrimary = new JComboBox();
	private JComboBox cbxBackup = new JComboBox();
	private JCheckBox ckbForceAllTraffic = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);
	private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(allowAccessToNetworksConnectedRadioBtn);
	private JRadioButton rdbSpecifyResources = new JRadioButton(specifyAllowedResourcesRadioBtn);
	private JList lstResources = new JList(new DefaultListModel());
	private IPwithSlashTextField txtResource = new IPwithSlashTextField();
	private JButton btnAddResource = new JButton(addBtn);
	private JButton btnRemoveResource = new JButton(removeBtn);
	private JLabel lblAddressPool = new JLabel(ADDR_POOL_DESCR);
	private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();
	private JComboBox cbxAuth;
	private JComboBox cbxEncryt = new JComboBox(new DefaultComboBoxModel(encryptOptions));
	private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(protocolOptions));
	/**
	 * The port spinners allow the full TCP/UDP range of 1 to 65535, starting at 443.
	 */
	private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
	private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);
	/**
	 * The keep-alive interval may be 0 or more, and the timeout 0 to 7200. Their defaults are 10
	 * and 60.
	 */
	private IntSpinner spnKeepAliveItvl = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
	private IntSpinner spnKeepAliveTimeout = new IntSpinner(60, 0, 7200, 1);
	private JTextField txtDomainName = new JTextField();
	private IPTextField txtDns1 = new IPTextField();
	private IPTextField txtDns2 = new IPTextField();
	private IPTextField txtWins1 = new IPTextField();
	private IPTextField txtWins2 = new IPTextField();
	private IntSpinner spnRenegDataChannelItvl = new IntSpinner(61, 60, 35791394, 1);
	private JButton btnRestoreDefaults = new JButton(restoreDefaultsBtn);
	private JComboBox cbxNetwMode = new JComboBox();
	private JLabel lblBridgeAddressPool = new JLabel(ADDR_POOL_BRIDGE_DESCR);
	private JLabel lblBridgeToIntf = new JLabel(brigdeToIntfLbl);
	private JLabel lblStartAddress = new JLabel(startAddressLbl);
	private JLabel lblEndAddress = new JLabel(endAddressLbl);
	private JComboBox cbxBridgeIntfs = new JComboBox();
	private IPTextField txtStartAddress = new IPTextField();
	private IPTextField txtEndAddress = new IPTextField();
	private JLabel lblNetworkingDescr = new JLabel(networkingDescrLbl);
	private JLabel lblAuthServersDescr = new JLabel(authServersDescrLbl);
	private JButton btnConfigure = new JButton(configureBtn);
	private JButton btnDefault = new JButton(makeDefaultBtn);
	private JLabel lblUsrgrp = new JLabel(usersAndGroupsLbl);

	// Users and Groups
	private JButton btnUsrgrpAdd = new JButton(usrgrpAddBtn);
	private JButton btnUsrgrpRemove = new JButton(usrgrpRemoveBtn);
	private JLabel lblUsrgrpType = new JLabel(usrgrpTypeLbl);
	private JTextField txtUsrgrp = new JTextField();
	private JRadioButton rdbUsrGrpTypeGroup = new JRadioButton(groupTxt);
	private JRadioButton rdbUsrGrpTypeUser = new JRadioButton(userTxt);

	/**
	 * Every control on both the settings and the users-and-groups tabs is toggled here. A control
	 * added to the pane must also be added here, or it stays enabled when the rest is disabled.
	 */
	@Override
	public void setGUIEnabled(boolean isEnabled) {
		ckbActivate.setEnabled(isEnabled);

		cbxPrimary.setEnabled(isEnabled);
		cbxBackup.setEnabled(isEnabled);
		ckbForceAllTraffic.setEnabled(isEnabled);
		rdbFireboxDefaultRoutes.setEnabled(isEnabled);
		rdbSpecifyResources.setEnabled(isEnabled);
		lstResources.setEnabled(isEnabled);
		txtResource.setEnabled(isEnabled);
		btnAddResource.setEnabled(isEnabled);
		btnRemoveResource.setEnabled(isEnabled);
		txtAddressPool.setEnabled(isEnabled);
		cbxNetwMode.setEnabled(isEnabled);
		UIUtils.setLabelState(lblAddressPool, isEnabled);
		UIUtils.setLabelState(lblBridgeAddressPool, isEnabled);
		UIUtils.setLabelState(lblNetworkingDescr, isEnabled);
		lblBridgeToIntf.setEnabled(isEnabled);
		lblStartAddress.setEnabled(isEnabled);
		lblEndAddress.setEnabled(isEnabled);
		cbxBridgeIntfs.setEnabled(isEnabled);
		txtStartAddress.setEnabled(isEnabled);
		txtEndAddress.setEnabled(isEnabled);

		cbxAuth.setEnabled(isEnabled);
		cbxEncryt.setEnabled(isEnabled);
		cbxProto.setEnabled(isEnabled);
		spnPort.setEnabled(isEnabled);
		spnConfigPort.setEnabled(isEnabled);
		spnKeepAliveItvl.setEnabled(isEnabled);
		spnKeepAliveTimeout.setEnabled(isEnabled);
		spnRenegDataChannelItvl.setEnabled(isEnabled);
		txtDomainName.setEnabled(isEnabled);
		txtDns1.setEnabled(isEnabled);
		txtDns2.setEnabled(isEnabled);
		txtWins1.setEnabled(isEnabled);
		txtWins2.setEnabled(isEnabled);
		btnRestoreDefaults.setEnabled(isEnabled);

		UIUtils.setLabelState(lblAuthServersDescr, isEnabled);
		btnConfigure.setEnabled(isEnabled);
		btnDefault.setEnabled(isEnabled);
		ckbAllowReconnect.setEnabled(isEnabled);
		ckbForceAuthWhenLostConn.setEnabled(isEnabled);
		ckbAllowSSLClientRememberConn.setEnabled(isEnabled);
		lblAllowSSLClientRememberConnFor118.setEnabled(isEnabled);

		// Users and groups tab
		btnUsrgrpAdd.setEnabled(isEnabled);
		btnUsrgrpRemove.setEnabled(isEnabled);
		lblUsrgrpType.setEnabled(isEnabled);
		txtUsrgrp.setEnabled(isEnabled);
		rdbUsrGrpTypeGroup.setEnabled(isEnabled);
		rdbUsrGrpTypeUser.setEnabled(isEnabled);
		lblAuthServer.setEnabled(isEnabled);
		cbxGrpUserAuthServer.setEnabled(isEnabled);
		lblGrpUserName.setEnabled(isEnabled);
		UIUtils.setLabelState(lblUsrgrp, isEnabled);
		tblUsersGroups.setEnabled(isEnabled);
	}

	/**
	 * Retrieves the data for the SSL-VPN properties from the property manager
	 * and initializes internal data structures.
	 */
	private void initData() {
		SslVpnObj sslvpn = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");//$NON-NLS-1$ //$NON-NLS-2$
		if (sslvpn != null) {
			// Edits in this pane go to a clone, not to the object the property manager returned.
			clonedObj = (SslVpnObj) sslvpn.clone();
		} else {
			clonedObj = new SslVpnObj("SSL-VPN");//$NON-NLS-1$

			// Default network mode depends on the model
			try {
				// Any failure here, including a missing system-parameters object, is only logged.
				// The new object then keeps the network mode its constructor set.
				SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");//$NON-NLS-1$ //$NON-NLS-2$
				String modelName = sysParams.getForModel();

				if (ModelInfo.isXEdgeFirebox(modelName)) {
					clonedObj.setNetworkMode(2);
					sslvpnAddressPool = null;
				} else {
					clonedObj.setNetworkMode(1);
					sslvpnAddressPool = new WFSAddrNetIpStr("192.168.113.0/24");//$NON-NLS-1$
				}
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}

		// The hub panel is shown only when the configuration has at least one management network.
		if (clonedObj.getMgmtNetworks().length > 0) {
			sslHubPanel.setVisible(true);
		} else {
			sslHubPanel.setVisible(false);
		}

		extIpList = ConfigUtils.getAllExternalInterfacesIPs(propManager);
		ddnsDomainList = new ArrayList<String>();
		SystemParamsObj paramsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");//$NON-NLS-1$ //$NON-NLS-2$
		if (paramsObj != null) {
			DynamicDnsServiceObj[] ddnsServices = paramsObj.getDynamicDnsServiceObjs();
			for (int i = 0; i < ddnsServices.length; i++) {
				String ddnsDomainName = ddnsServices[i].getDomain();
				// Null, empty and repeated domain names are skipped, so each domain is listed
				// once, in the order first found.
				if (ddnsDomainName != null && !ddnsDomainName.equals("") && !ddnsDomainList.contains(ddnsDomainName)) {//$NON-NLS-1$
					ddnsDomainList.add(ddnsDomainName);
				}
			}
		}

		// Gateways are seeded only when none are configured. The first licensed external IP
		// becomes the primary and the second the backup. With three licensed IPs, only the first
		// two are added; with one, only a primary is added.
		if (clonedObj.getGatewayIpDomainAddrs().length == 0) {
			// Default primary and backups gateways
			ArrayList<String> licExternalIPs = ConfigUtils.getLicensedPrimaryExternalIPs(propManager);
			final int NUM = 2;
			for (int i = 0; i < NUM && i < licExternalIPs.size(); i++) {
				clonedObj.addGatewayIpDomainAddr((String) licExternalIPs.get(i));
			}
		}

		// Get Address Pool
		sslvpnAddressPool = null;
		// Only the first pool is shown. With no pools the field stays null.
		WFSAddr[] pools = clonedObj.getPools();
		if (pools.length > 0) {
			sslvpnAddressPool = pools[0];
		}

		// Multiuser VPN info
		GroupMuvpnInfoObj[] grps = (GroupMuvpnInfoObj[]) propManager
				.getPropList("group-muvpn-info");//$NON-NLS-1$

		// The array is copied into an ArrayList so the cached list can grow and shrink;
		// Arrays.asList alone would be fixed-size.
		cacheMuvpnGrps = new ArrayList<GroupMuvpnInfoObj>(Arrays.asList(grps));
		// paramsObj is dereferenced from here on without a null check, so it must exist by this
		// point.
		Assert.isTrue(paramsObj != null);
		// PPTP users
		PPTPobj pptpObj = paramsObj.getPPTPobj();
		// When there is no PPTP object, pptpAddressPool is left as it was.
		if (pptpObj != null) {
			AddressGroupObj pptpAddrObj = (AddressGroupObj) propManager
					.getProp("address-group", "PPTP-Users_pool");//$NON-NLS-1$ //$NON-NLS-2$
			// The PPTP pool is used only if PPTP is enabled and its address group exists.
			// Otherwise an empty list is used.
			if (pptpAddrObj != null && pptpObj.getEnabled()) {
				pptpAddressPool = pptpAddrObj.getAddrStrMembers();
			} else {
				pptpAddressPool = new ArrayList<WFSAddr>();
			}
		}
		L2TPObj l2tpObj = L2TPObj.getL2TPObj(propManager);
		if (l2tpObj != null && l2tpObj.isEnabled()) {
			String l2tpPool = l2tpObj.getVirtualIpPool();
			AddressGroupObj l2tpAddrObj = (AddressGroupObj) propManager
					.getProp("address-group", l2tpPool);//$NON-NLS-1$
			l2tpAddressPool = l2tpAddrObj.getAddrStrMembers();
		} else {
			l2tpAddressPool = new ArrayList<WFSAddr>();
		}

		// Get licensed SSL-VPN users
		sslvpnLicensedUsers = -1;
		try {
			sslvpnLicensedUsers = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_SSLVPN_USER);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		// If the only domain is "Active Directory", replace it with the
		// first AD domain name, if there is one.
		if (clonedObj.getAuthDomainList().size() == 1) {
			String option = (String) clonedObj.getAuthDomainList().get(0);
			// Get all AD domains
			ArrayList<String> adNames = ConfigUtils.getAllADDomains(propManager);
			if ("Active Directory".equals(option) && adNames.size() > 0) { //$NON-NLS-1$
				clonedObj.clearAuthDomainList();
				clonedObj.addAuthDomain((String) adNames.get(0));
			}
		}
		// This must run before the combo box refresh, which reads the auth server entries prepared
		// here.
		prepareAuthServersData(clonedObj.getAuthDomainList());
		refreshAuthServerComboBox();

		// Users-and-groups
		AuthGroupObj authGroup = (AuthGroupObj) propManager.getProp("auth-group",//$NON-NLS-1$
				"SSLVPN-Users");//$NON-NLS-1$
		usersGroups = new ArrayList<TableEntry>();
		if (authGroup != null) {
			AuthGroupObj.Item[] items = authGroup.getItems();
			for (int i = 0; i < items.length; i++) {
				AuthGroupObj.Item item = items[i];
				// Group membership entries get type 2 and user entries get type 1. Items of any
				// other type are left out. Entries equal to one already in the table are not added
				// again.
				if (item.getType().equals("Authorized Membership")) {//$NON-NLS-1$
					TableEntry entry = new TableEntry(item.getName(), 2, item.getAuthDomain());
					if (!usersGroups.contains(entry)) {
						usersGroups.add(entry);
					}
				} else if (item.getType().equals("Authorized User")) {//$NON-NLS-1$
					TableEntry entry = new TableEntry(item.getName(), 1, item.getAuthDomain());
					if (!usersGroups.contains(entry)) {
						usersGroups.add(entry);
					}
				}
			}
		}
	}

	private void refreshAuthServerComboBox() {
		// The list always starts with the "any" option, followed by the selected servers in entry
		// order.
		authServers.clear();
		authServers.add(anyTxt);
		Iterator<AuthServerEntry> it = this.authServerEntries.iterator();
		while (it.hasNext()) {
			AuthServerEntry entry = it.next();
			if (entry.isSel()) {
				authServers.add(entry.getAuthServer());
			}
		}
		// A new model is built on each refresh, so the combo box shows exactly the current list.
		cbxGrpUserAuthServer.setModel(new DefaultComboBoxModel(authServers));
	}

}
