package com.oblato.vpm.ui.remoteusers;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * SslVpnConfigMainPane allows to configure SslVpn
 */
public class SslVpnConfigMainPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);
	private AuthUsersGroupsPanel authUsersGroupsPanel;
    private static String gcmNote;
	private String samlAuthDomainName = null;

	private IPropertyManager propManager;
	private SslVpnObj clonedObj;
	private WFSAddr sslvpnAddressPool = null;

	private ArrayList<TableEntry> usersGroups = new ArrayList<>();

	private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<>();
	private ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> authUsersGroups = new ArrayList<>();

	/**
	 * Copies the widget state into the cloned objects. Auth domains are synced before the
	 * activation check, so they are saved even when SSL VPN is left inactive.
	 */
	private void syncValues() {

		if (isBelowVersion120) { // 11.9 and below!
			clonedObj.clearAuthDomainList();
			for (AuthServerEntry authServerEntry : authServerEntries) {
				if (authServerEntry.isSel()) {
					clonedObj.addAuthDomain(authServerEntry.getAuthServer());
				}
			}
			// if 0 length for auth domain list add firebox-db
			if (clonedObj.getAuthDomainList().size() == 0) {
				clonedObj.addAuthDomain("Firebox-DB");
			}

			// Cloning keeps authDomainList separate from the object's own list before it is
			// reordered below.
			authDomainList = (ArrayList<String>) clonedObj.getAuthDomainList().clone();
		} else {
			// Both lists are cleared, but only the portal object is refilled. The SSL object's
			// domain list stays empty in this branch.
			clonedObj.clearAuthDomainList();
			clonedVpnPortalObj.clearAuthDomainList();
			for (AuthServerEntry authServerEntry : authServerEntries) {
				if (authServerEntry.isSel()) {
					clonedVpnPortalObj.addDomainName(authServerEntry.getAuthServer());
				}
			}
			// if 0 length for auth domain list add firebox-db 

			if (clonedVpnPortalObj.getDomainList().size() == 0) {
				clonedVpnPortalObj.addDomainName("Firebox-DB");
			}

			authDomainList = (ArrayList<String>) clonedVpnPortalObj.getDomainList().clone();
			
		}
		
		// Moving SAML auth server to end of list
		ArrayList<String> tmpAuthServerList = new ArrayList<>();
		String tmp = null;
		for (String authDomain : authDomainList) {
			if (authDomain.equals(samlAuthDomainName)) {
					tmp = authDomain;
			} else {
				tmpAuthServerList.add(authDomain);
			}
		}
		
		if (tmp != null) {
			tmpAuthServerList.add(tmp);
		}
		authDomainList = tmpAuthServerList;	

		// When inactive, only the network mode, bridge interface and server mode bit are reset.
		// The early return leaves every other stored setting as it was.
		if (!ckbActivate.isSelected()) {
			clonedObj.setNetworkMode(1);
			clonedObj.setBridgeToIntf("");
			clonedObj.clearServerModeBit(1);
			return;
		}

		clonedObj.setEnabled(true);
		clonedObj.setServerModeBit(1);
		clonedObj.setAutoReconnect(ckbAllowReconnect.isSelected());
		clonedObj.setForceAuthWhenLostConn(ckbForceAuthWhenLostConn.isSelected());
		clonedObj.setAllowSSLClientRememberConn(ckbAllowSSLClientRememberConn.isSelected());

		clonedObj.clearGatewayIpDomainAddrs();
		// The editor text is read rather than the selected item, so an address typed by hand is
		// kept.
		String primaryAddress = ((JTextField)cbxPrimary.getEditor().getEditorComponent()).getText();

		if (primaryAddress == null) {
			primaryAddress = "";
		}
		// Primary and backup are always added, with blanks as empty strings, so the list keeps two
		// entries in that order.
		clonedObj.addGatewayIpDomainAddr(primaryAddress);

		String backupAddress = ((JTextField)cbxBackup.getEditor().getEditorComponent()).getText();

		if (backupAddress == null) {
			backupAddress = "";
		}

		clonedObj.addGatewayIpDomainAddr(backupAddress);
		clonedObj.setRedirectGateway(ckbForceAllTraffic.isSelected());

		clonedObj.setUseFireboxRoutes(rdbFireboxDefaultRoutes.isSelected());
		clonedObj.clearLocalRoutes();

		// Local routes are stored only for routed mode with specified resources and without forced
		// full tunnelling. Otherwise they stay cleared.
		if ((!ckbForceAllTraffic.isSelected()) && (cbxNetwMode.getSelectedIndex() == 0) && (!rdbFireboxDefaultRoutes.isSelected())) {

			DefaultListModel model = (DefaultListModel)lstResources.getModel();

			Enumeration elements = model.elements();

			while (elements.hasMoreElements()) {
				WFSAddr obj = (WFSAddr)elements.nextElement();
				clonedObj.addLocalRoute(obj);
			}
		}

		// Combo index 1 maps to network mode 2, the bridged pool. Any other index maps to mode 1,
		// the routed pool.
		if (cbxNetwMode.getSelectedIndex() == 1) {
			clonedObj.setNetworkMode(2);
			clonedObj.setBridgeToIntf(((InterfaceObj)cbxBridgeIntfs.getSelectedItem()).getName());
			String startAddress = txtStartAddress.getText();

			if (startAddress == null) {
				startAddress = "";
			}

			String endAddress = txtEndAddress.getText();

			if (endAddress == null) {
				endAddress = "";
			}

			try {
				// The pool is reset first, so a failed parse stores null rather than the previous
				// pool.
				sslvpnAddressPool = null;

				String slashIpRange = startAddress + "-" + endAddress;
				sslvpnAddressPool = new WFSAddrRangeIpStr(slashIpRange);
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}

			clonedObj.clearPools();
			clonedObj.addPool(sslvpnAddressPool);
		}
		else {
			clonedObj.setNetworkMode(1);
			clonedObj.setBridgeToIntf("");
			String plainAddressPool = txtAddressPool.getPlainText();
			sslvpnAddressPool = null;

			if (plainAddressPool != null) {
				try {

					// The pool is rebuilt in slash form from the computed network and netmask, not
					// from the raw text.
					String plainIpMaskAddressPool = IpHelper.trimSpaces(txtAddressPool.getPlainText());

					int netIp = IpHelper.getNetwork(plainIpMaskAddressPool);
					int netMask = IpHelper.getNetmask(plainIpMaskAddressPool);

					String netIpOctet = IpHelper.toString(netIp);
					String netMaskOctet = IpHelper.toString(netMask);

					String slashMaskIp = IpHelper.toSlashIP(netIpOctet, netMaskOctet);
					sslvpnAddressPool = new WFSAddrNetIpStr(slashMaskIp);
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}

			clonedObj.clearPools();
			clonedObj.addPool(sslvpnAddressPool);
		}

		int authIndex = cbxAuth.getSelectedIndex();
		clonedObj.setHash(indexToAuth(authIndex));

		int encryptIndex = cbxEncryt.getSelectedIndex();
		clonedObj.setCipher(indexToEncrypt(encryptIndex));

		int protoIndex = cbxProto.getSelectedIndex();
		clonedObj.setProtocol(indexToProtocol(protoIndex));

		clonedObj.setPort(((Integer)spnPort.getValue()).intValue());

		// With isBelowVersion120 the config port stays on the SSL object. Otherwise it moves to
		// the portal object and the SSL object's config port is set to 0.
		if (isBelowVersion120) {
			clonedObj.setConfigPort(((Integer)spnConfigPort.getValue()).intValue());
		} else {
			clonedVpnPortalObj.setPort(((Integer)spnConfigPort.getValue()).intValue());
			clonedObj.setConfigPort(0);
		}

		clonedObj.setKeepAliveItvl(((Integer)spnKeepAliveItvl.getValue()).intValue());
		clonedObj.setKeepAliveTimeout(((Integer)spnKeepAliveTimeout.getValue()).intValue());
		// The spinner is in minutes and the object takes seconds, so the default of 480 is stored
		// as 28800. The spinner's upper bound of 35791394 times 60 gives 2147483640, which still
		// fits in an int.
		clonedObj.setRenegDataChannelItvl(((Integer)spnRenegDataChannelItvl.getValue()).intValue() * 60);

		boolean is120plus = ConfigUtils.isOSCompat_12_0_plus(propManager);

		// Only null values are skipped. Empty strings are still added to the DNS and WINS lists.
		clonedObj.setDnsDomain(is120plus ? pnlDnsWINS.getDomainName() : txtDomainName.getText().trim());
		clonedObj.clearDnsList();
		String dns1 = is120plus ? pnlDnsWINS.getDns1().getText() : txtDns1.getText();

		if (dns1 != null) {
			clonedObj.addDns(dns1);
		}

		String dns2 = is120plus ? pnlDnsWINS.getDns2().getText() : txtDns2.getText();

		if (dns2 != null) {
			clonedObj.addDns(dns2);
		}

		clonedObj.clearWinsList();
		String wins1 = is120plus ? pnlDnsWINS.getWins1().getText() : txtWins1.getText();

		if (wins1 != null) {
			clonedObj.addWins(wins1);
		}

		String wins2 = is120plus ? pnlDnsWINS.getWins2().getText() : txtWins2.getText();

		if (wins2 != null) {
			clonedObj.addWins(wins2);
		}

		// DNS management defaults to 2 and becomes 1 only when the DNS pane's SYSTEM option is
		// chosen.
		clonedObj.setDnsMgmt(2);

		if (is120plus && pnlDnsWINS.getSelectedOption() == DnsSettingsPane.Options.SYSTEM) {
			clonedObj.setDnsMgmt(1);
		}

		// Guarantees at least one entry, a type-2 "SSLVPN-Users" entry, when the table is empty.
		if (usersGroups.size() == 0) {
			usersGroups.add(new TableEntry("SSLVPN-Users", 2, ""));
		}
		
		authUsersGroups = authUsersGroupsPanel.getAuthUsersGroups();
	}


	/**
	 * First enables or disables every control from the activation checkbox. Later steps then
	 * narrow that, so they must stay after the blanket pass.
	 */
	private void guiComponentsState() {

		CardLayout pnlCardContCardLayout = (CardLayout)pnlCardCont.getLayout();

		if (cbxNetwMode.getSelectedIndex() == 1) {
			pnlCardContCardLayout.show(pnlCardCont, "pnlBridgePoolConfig");
			pnlRoutes.setVisible(false);
		} else {
			pnlCardContCardLayout.show(pnlCardCont, "pnlRoutedPoolConfig");
			pnlRoutes.setVisible(true);
		}

		boolean readyToEdit = ckbActivate.isSelected();
		tbpCont.setEnabled(readyToEdit);
		pnlGeneral.setEnabled(readyToEdit);
		pnlAdvanced.setEnabled(readyToEdit);

		ckbAllowReconnect.setEnabled(readyToEdit);

		// With show_v11_9_NewUI, forced re-authentication is only editable while auto reconnect is
		// selected.
		if(show_v11_9_NewUI) {
			ckbForceAuthWhenLostConn.setEnabled(readyToEdit && ckbAllowReconnect.isSelected());
		}
		else {
			ckbForceAuthWhenLostConn.setEnabled(readyToEdit);
		}
		ckbAllowSSLClientRememberConn.setEnabled(readyToEdit);

		UIUtils.setLabelState(lblFireboxIP, readyToEdit);
		lblPrimary.setEnabled(readyToEdit);
		cbxPrimary.setEnabled(readyToEdit);
		lblBackup.setEnabled(readyToEdit);
		cbxBackup.setEnabled(readyToEdit);

		ckbForceAllTraffic.setEnabled(readyToEdit);
		rdbFireboxDefaultRoutes.setEnabled(readyToEdit);
		rdbSpecifyResources.setEnabled(readyToEdit);
		lstResources.setEnabled(readyToEdit);
		txtResource.setEnabled(readyToEdit);
		btnAddResource.setEnabled(readyToEdit);
		btnRemoveResource.setEnabled(readyToEdit);

		UIUtils.setLabelState(lblNetworkingDescr, readyToEdit);
		cbxNetwMode.setEnabled(readyToEdit);
		UIUtils.setLabelState(lblAddressPool, readyToEdit);
		txtAddressPool.setEnabled(readyToEdit);

		UIUtils.setLabelState(lblBridgeAddressPool, readyToEdit);
		lblBridgeToIntf.setEnabled(readyToEdit);
		lblStartAddress.setEnabled(readyToEdit);
		lblEndAddress.setEnabled(readyToEdit);

		cbxBridgeIntfs.setEnabled(readyToEdit);
		txtStartAddress.setEnabled(readyToEdit);
		txtEndAddress.setEnabled(readyToEdit);

		lblAuth.setEnabled(readyToEdit);
		cbxAuth.setEnabled(readyToEdit);

		lblEncryt.setEnabled(readyToEdit);
		cbxEncryt.setEnabled(readyToEdit);
		lblProtocol.setEnabled(readyToEdit);
		cbxProto.setEnabled(readyToEdit);

		lblPort.setEnabled(readyToEdit);
		spnPort.setEnabled(readyToEdit);

		// The config port is editable only for protocol index 1. Otherwise it mirrors the data
		// port, so syncValues stores the same value for both.
		if (cbxProto.getSelectedIndex() == 1) {
			lblConfigProtoPort.setEnabled(readyToEdit);
			lblTCP.setEnabled(readyToEdit);
			spnConfigPort.setEnabled(readyToEdit);
		} else {
			lblConfigProtoPort.setEnabled(false);
			lblTCP.setEnabled(false);
			spnConfigPort.setValue(((Integer)spnPort.getValue()).intValue());
			spnConfigPort.setEnabled(false);
		}

		lblKeepAlive.setEnabled(readyToEdit);
		lblKeepAliveItvl.setEnabled(readyToEdit);
		spnKeepAliveItvl.setEnabled(readyToEdit);
		lblKeepAliveItvlUnit.setEnabled(readyToEdit);
		lblKeepAliveTimeout.setEnabled(readyToEdit);
		spnKeepAliveTimeout.setEnabled(readyToEdit);
		lblKeepAliveTimeoutUnit.setEnabled(readyToEdit);

		lblRenegDataChannel.setEnabled(readyToEdit);
		lblRenegDataChannelItvl.setEnabled(readyToEdit);
		spnRenegDataChannelItvl.setEnabled(readyToEdit);
		lblRenegDataChannelItvlUnit.setEnabled(readyToEdit);

		lblDomainName.setEnabled(readyToEdit);
		txtDomainName.setEnabled(readyToEdit);
		lblDnsServers.setEnabled(readyToEdit);
		txtDns1.setEnabled(readyToEdit);
		txtDns2.setEnabled(readyToEdit);
		lblWinsServers.setEnabled(readyToEdit);
		txtWins1.setEnabled(readyToEdit);
		txtWins2.setEnabled(readyToEdit);
		pnlDnsWINS.setGUIEnabled(readyToEdit);

		btnRestoreDefaults.setEnabled(readyToEdit);

		UIUtils.setLabelState(lblAuthServersDescr, readyToEdit);
		btnConfigure.setEnabled(readyToEdit);
		btnDefault.setEnabled(readyToEdit);

		btnUsrgrpAdd.setEnabled(readyToEdit);
		btnUsrgrpRemove.setEnabled(readyToEdit);
		lblUsrgrpType.setEnabled(readyToEdit);
		txtUsrgrp.setEnabled(readyToEdit);
		rdbUsrGrpTypeGroup.setEnabled(readyToEdit);
		rdbUsrGrpTypeUser.setEnabled(readyToEdit);
		lblAuthServer.setEnabled(readyToEdit);
		cbxGrpUserAuthServer.setEnabled(readyToEdit);
		lblGrpUserName.setEnabled(readyToEdit);

		UIUtils.setLabelState(lblUsrgrp, readyToEdit);
		tblUsersGroups.setEnabled(readyToEdit);

		// These narrower rules apply only when active. When inactive everything is already
		// disabled above.
		if (readyToEdit) {
			if (ckbForceAllTraffic.isSelected()) {
				rdbFireboxDefaultRoutes.setEnabled(false);
				rdbSpecifyResources.setEnabled(false);
				lstResources.setEnabled(false);
				txtResource.setEnabled(false);
				btnAddResource.setEnabled(false);
				btnRemoveResource.setEnabled(false);
			}
			else {
				if (rdbFireboxDefaultRoutes.isSelected()) {
					lstResources.setEnabled(false);
					txtResource.setEnabled(false);
					btnAddResource.setEnabled(false);
					btnRemoveResource.setEnabled(false);
				} else {

					// Add needs both an IP and a mask from the resource field.
					if ((txtResource.getIP() != null) && (txtResource.getMask() != null)) {
						btnAddResource.setEnabled(true);
					} else{
						btnAddResource.setEnabled(false);
					}

					// Remove is only switched off here. With a selection it keeps the enabled
					// state set above.
					if (lstResources.getSelectedValuesList().toArray().length == 0) {
						btnRemoveResource.setEnabled(false);
					}
				}
			}

			// Default is disabled when no row is chosen, the row isn't selected, the row is
			// already the first selected entry, or the row is the SAML server, which syncValues
			// always moves to the end.
			int tblRow = tblAuthServers.getSelectedRow();

			if (tblRow == -1) {
				btnDefault.setEnabled(false);
			} else {
				if (authServerEntries.get(tblRow).isSel()) {
					int selCnt = -1;

					for (int iCnt = 0; iCnt < authServerEntries.size(); iCnt++) {
						if (authServerEntries.get(iCnt).isSel()) {
							selCnt = iCnt;
							break;
						}
					}

					if (tblRow == selCnt) {
						btnDefault.setEnabled(false);
					}

					if (authServerEntries.get(tblRow).getAuthServer().equals(samlAuthDomainName)) {
						btnDefault.setEnabled(false);							
					}

				} else {
					btnDefault.setEnabled(false);
				}
			}

			int[] tblRows = tblUsersGroups.getSelectedRows();
			btnUsrgrpRemove.setEnabled(tblRows.length > 0);

			String tmpName = txtUsrgrp.getText().trim();
			btnUsrgrpAdd.setEnabled(!tmpName.isEmpty());
		}

		String tmpEncryptModeStr = (String)cbxEncryt.getSelectedItem();
		
		// GCM modes need no separate hash, so authentication is blanked and locked. This runs
		// after the activation block so it overrides it.
		if(tmpEncryptModeStr != null && (
                tmpEncryptModeStr.equals("AES-GCM (128-bit)") ||
                tmpEncryptModeStr.equals("AES-GCM (192-bit)") ||
                tmpEncryptModeStr.equals("AES-GCM (256-bit)")))
        {
			lblAuth.setEnabled(false);
			cbxAuth.setSelectedItem("");
			cbxAuth.setEnabled(false);
			cbxAuth.setToolTipText(gcmNote);
		}
		
		// Called last so its disabling wins over everything set above.
		disableSslVpnAdvancedSettings();
	}

	/**
	 * Always reports the content as valid.
	 */
	@Override
	public boolean getContentState() {
		return true;
	}

	private class AuthServerEntry {
		private Boolean sel = false;
		private String authServer = "";

		public AuthServerEntry(boolean sel, String authServer) {
			this.sel = sel;
			this.authServer = authServer;
		}

		public Boolean isSel() { return sel; }

		public void setSel(Boolean sel) { this.sel = sel; }

		public String getAuthServer() { return authServer; }

		/**
		 * The setter stores an empty string for null, unlike the constructor.
		 */
		public void setAuthServer(String authServer) {
			if (authServer == null) {
				authServer = "";
			}
			this.authServer = authServer;
		}
	}

	private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);
	private JTabbedPane tbpCont = new JTabbedPane();
	private JPanel pnlGeneral = new JPanel();
	private JPanel pnlAdvanced = new JPanel();

	//General tab components
	private JCheckBox ckbForceAuthWhenLostConn = new JCheckBox(forceUsersToAuthenticateChkBox);
	private JCheckBox ckbAllowReconnect = new JCheckBox(autoReconnectChkBoxLbl);
	
   private JCheckBox ckbAllowSSLClientRememberConn = new JCheckBox(allowSSLClientRememberConnectionChkBox );
 
	private JLabel lblFireboxIP = new JLabel(FIREBOX_IP_DESCR);
	private JLabel lblPrimary = new JLabel(primaryLbl);
	private JComboBox cbxPrimary = new JComboBox();
	private JLabel lblBackup = new JLabel(backupLbl);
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

	//Adavnced tab components
	private JLabel lblAuth = new JLabel(authenticationLbl);
	private JComboBox cbxAuth;
	private JComboBox cbxEncryt;
	private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(protocolOptions));

	/**
	 * Ports range from 1 to 65535 and default to 443.
	 */
	private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
	private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);
	private IntSpinner spnKeepAliveItvl = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
	/**
	 * The keep-alive timeout ranges from 0 to 7200 and defaults to 60.
	 */
	private IntSpinner spnKeepAliveTimeout = new IntSpinner(60, 0, 7200, 1);

	private JTextField txtDomainName = new JTextField();

	private IPTextField txtDns1 = new IPTextField();
	private IPTextField txtDns2 = new IPTextField();
	private IPTextField txtWins1 = new IPTextField();
	private IPTextField txtWins2 = new IPTextField();
	private DnsSettingsPane pnlDnsWINS = new DnsSettingsPane(true, true, true, false, true, false);

	/**
	 * The maximum of 35791394 keeps the value times 60 within int range when syncValues converts
	 * minutes to seconds.
	 */
	private IntSpinner spnRenegDataChannelItvl = new IntSpinner(480, 60, 35791394, 1);

	private JComboBox cbxNetwMode = new JComboBox();
	private JComboBox cbxBridgeIntfs = new JComboBox();
	private IPTextField txtStartAddress = new IPTextField();
	private IPTextField txtEndAddress = new IPTextField();

	// 12.0 clientless object
	private VpnPortalObj clonedVpnPortalObj;
	private ArrayList<String> authDomainList = new ArrayList<String>();
	//below version 12.0 flag
	private boolean isBelowVersion120;
}
