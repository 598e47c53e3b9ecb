package com.oblato.vpm.ui.remoteusers;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.SamlReminderPane;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * Container class for the SslVpnConfigMainPane component.
 */
public class SslVpnConfigMainPane extends AbstractPropPane {

	/** logger. */
	static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);

	/** pleaseEnterAValidAddressPoolMsg. */
	private static String pleaseEnterAValidAddressPoolMsg;
	/** address00000CannotBeUsedMsg. */
	private static String address00000CannotBeUsedMsg;
	/** addressPoolMustBeLargeerThan30NetworkMsg. */
	private static String addressPoolMustBeLargeerThan30NetworkMsg;
	/** addressPoolIsNotANetworkAddressMsg. */
	private static String addressPoolIsNotANetworkAddressMsg;

	private static String addressPoolIPOf0000IsNotAllowedMsg;
	/** firstOctetOfTheIPCannotBe0or127Msg. */
	private static String firstOctetOfTheIPCannotBe0or127Msg;
	/** firstOctetOfTheIPCannotBeOver223Msg. */
	private static String firstOctetOfTheIPCannotBeOver223Msg;
	/** toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg. */
	private static String toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg;
	/** toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg. */
	private static String toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg;
	/**
	 * toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg.
	 */
	private static String toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg;

	/** boolean supportAP11v9. */
	private boolean supportAP11v9 = false;

	private IPropertyManager propManager;

	private SslVpnObj clonedObj;

	private ArrayList<InterfaceObj> intfs = null;

	/** authUsersGroups. */
	private ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> authUsersGroups = new ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry>();

	/** doneInit. */
	boolean doneInit = false;

	/** samlReminderPanel */
	private SamlReminderPane samlReminderPanel = new SamlReminderPane();

	/* UI components */
	/** Pane for SSL VPN. */
	private JTabbedPane tbpCont = new JTabbedPane();

	/** General settings pane. */
	private JPanel pnlGeneral = new JPanel();

	/** Resources. */
	private JList lstResources = new JList(new DefaultListModel());

	/** txtResource. */
	private IPwithSlashTextField txtResource = new IPwithSlashTextField();

	/** Address pool. */
	private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();

	/** clonedVpnPortalObj. */
	private VpnPortalObj clonedVpnPortalObj;

	/** authDomainList. */
	private ArrayList<String> authDomainList = new ArrayList<String>();

	private boolean isBelowVersion120;

	/**
	 * Checks if Routed Pool Address is within specific limits.
	 * 
	 * @return true if pool addr is within limits within limits, false otherwise
	 */
	private boolean validateRoutedPoolAddr() {

		// check pool address
		if ((txtAddressPool.getIP() == null) || (txtAddressPool.getMask() == null)) {

			String msg_tmp = pleaseEnterAValidAddressPoolMsg;
			UtilDialog.error(getTopLevelAncestor(), msg_tmp, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlGeneral);
			txtAddressPool.requestFocusInWindow();
			return false;
		}

		if (txtAddressPool.getIP().equals("0.0.0.0") && txtAddressPool.getMask().equals("0.0.0.0")) {
			String msg = address00000CannotBeUsedMsg;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlGeneral);
			txtAddressPool.requestFocusInWindow();
			return false;
		}

		String sNetmask = txtAddressPool.getMask();
		// Masks of /30, /31 and /32 are refused; a /30 holds only four addresses, two of them
		// usable.
		if (sNetmask.equals("255.255.255.252") || sNetmask.equals("255.255.255.254")
				|| sNetmask.equals("255.255.255.255")) {

			String msg = addressPoolMustBeLargeerThan30NetworkMsg;

			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlGeneral);
			txtAddressPool.requestFocusInWindow();
			return false;
		}

		if (!(IpHelper.isNetwork(IpHelper.toSlashIP(txtAddressPool.getIP(), txtAddressPool.getMask())))) {

			try {
				String origNetIpStr = IpHelper.trimSpaces(txtAddressPool.getPlainText());

				int network = IpHelper.getNetwork(origNetIpStr);
				int netmask = IpHelper.getNetmask(origNetIpStr);

				String fixedNetIpStr = IpHelper.toString(network);
				String fixedNetMaskStr = IpHelper.toString(netmask);

				fixedNetIpStr = IpHelper.toSlashIP(fixedNetIpStr, fixedNetMaskStr);

				Object[] arg = { origNetIpStr, fixedNetIpStr };
				String msg = MessageFormat.format(addressPoolIsNotANetworkAddressMsg, arg);

				UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

				txtAddressPool.setText(fixedNetIpStr);

			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		String ip_tmp = txtAddressPool.getIP();
		try {
			if (ip_tmp.equals("0.0.0.0")) {
				String msg = addressPoolIPOf0000IsNotAllowedMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				txtAddressPool.requestFocusInWindow();
				return false;
			}

			// The first octet comes from splitting on dots; a parse failure is logged by the catch
			// below and does not block the save.
			int iFirstOctet = Integer.parseInt(Pattern.compile("[.]+").split(ip_tmp)[0]);
			if ((iFirstOctet == 0) || (iFirstOctet == 127)) {
				String msg = firstOctetOfTheIPCannotBe0or127Msg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				txtAddressPool.requestFocusInWindow();
				return false;
			}
			// First octets 224 to 255 are the multicast and reserved ranges.
			if (iFirstOctet > 223) {
				String msg = firstOctetOfTheIPCannotBeOver223Msg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				txtAddressPool.requestFocusInWindow();
				return false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		try {
			int poolIp = IpHelper.toInt(txtAddressPool.getIP());
			int poolNM = IpHelper.toInt(txtAddressPool.getMask());

			// check against system IP/mask
			{
				SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");

				Boolean b = sysParams.getDropInMode();
				// A null drop-in flag counts as routed mode.
				boolean transMode = (b != null) && b;

				if (transMode) {
					// check against trans ip/mask
					int transIP = IpHelper.toInt(sysParams.getTransModeSystIP());
					int transNM = IpHelper.toInt(sysParams.getTransModeSystMask());

					if (IpHelper.netOverlaps(poolIp, poolNM, transIP, transNM)) {
						int result = IpHelper.compare(poolNM, transNM);
						// The pool is refused only when it overlaps and compare() of the pool mask
						// against the system mask returns zero or less.
						if (result <= 0) {

							String msg = toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg;

							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return false;
						}
					}
				} else {
					// run-mode
					if (intfs == null) {
						// The interface list is loaded once and reused on later validations of
						// this pane.
						intfs = ConfigUtils.getLicensedNonHAInterfaces(propManager);
					}

					for (InterfaceObj intf : intfs) {

						// Interfaces with neither a physical nor a link-aggregation object are
						// skipped, so a virtual interface is only reached when a physical object
						// exists and has no wireless view.
						if ((intf.getPhysicalIfObj() == null) && (intf.getLAIfObj() == null)) {
							continue;
						}

						String ifProp = null;

						IPhysicalWirelessInterface wifc = intf.getPhysicalWirelessInterfaceObj();
						if (wifc != null) {
							ifProp = wifc.getIfProp();
							if (!ifProp.equals(ConfigConst.IF_PROP_TRUSTED)
									&& !ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
									&& !ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
								continue;
							}
						} else if (intf.getLAIfObj() != null) {
							// LA
							ifProp = intf.getLAIfObj().getIfProp();

							if (!ifProp.equals(ConfigConst.IF_PROP_TRUSTED)
									&& !ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
									&& !ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {

								continue;
							}
						} else if (intf.getVirtualNetworkInterface() != null
								&& intf.getVirtualNetworkInterface().getIfProp() != null) {
							ifProp = intf.getVirtualNetworkInterface().getIfProp();

							if (!ifProp.equals(ConfigConst.IF_PROP_TRUSTED)
									&& !ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
									&& !ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {

								continue;
							}
						}

						String ip = "0.0.0.0";
						String netmask = "0.0.0.0";

						if (wifc != null) {
							ip = wifc.getIP();
							netmask = wifc.getNetmask();
						} else if (intf.getLAIfObj() != null) {
							ip = intf.getLAIfObj().getIP();
							netmask = intf.getLAIfObj().getNetmask();
						} else if (intf.getVirtualNetworkInterface() != null) {
							ip = intf.getVirtualNetworkInterface().getIP();
							netmask = intf.getVirtualNetworkInterface().getNetmask();
						}

						int intfIp = IpHelper.toInt(ip);
						int intfNM = IpHelper.toInt(netmask);

						if (IpHelper.netOverlaps(poolIp, poolNM, intfIp, intfNM)) {

							int result = IpHelper.compare(poolNM, intfNM);
							if (result <= 0) {

								Object[] arg = { intf.getName() };
								String msg = null;
								// The only difference is which message names the allowed interface
								// kinds.
								if (supportAP11v9) {
									msg = MessageFormat.format(
											toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg,
											arg);
								} else {
									msg = MessageFormat.format(
											toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg, arg);
								}

								UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

								return false;
							}
						}
					}
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// check against other IP pools
		{
			WFSAddrNetIpStr wfsAddr = null;
			ArrayList aliases = new ArrayList();

			try {
				String origNetIpStr = IpHelper.trimSpaces(txtAddressPool.getPlainText());
				// If parsing fails, wfsAddr stays null and is passed on as is.
				wfsAddr = new WFSAddrNetIpStr(origNetIpStr);
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}

			// The SSLVPN omit flag is passed so the overlap check skips that entry.
			String error = ConfigUtils.checkIpPoolOverlaps(propManager, wfsAddr, aliases,
					ConfigUtils.IpPoolOverlapsOmit.SSLVPN);

			if (error != null) {
				UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		return true;
	}

	@Override
	public int ok() {
		try {
			if (!validateValues())
				return 1;

			if (!checkSSLServerContentState())
				return 1;

			// Values are synced before the SAML reminder so the reminder and the stores below see
			// what the user entered.
			syncValues();

			if (shouldDisplaySamlReminder()) {

				int confirmRet = JOptionPane.showConfirmDialog(this, samlReminderPanel,
						ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null);

				// YES_OPTION and OK_OPTION share the value 0, so only a Yes answer continues.
				if (confirmRet != JOptionPane.OK_OPTION) {
					return 1;
				}
			}

			// The SSL VPN object must be stored before processSslVPpnUsersGrp(), which reads it
			// back to build the SSL-VPN interface.
			propManager.putProp((SslVpnObj) clonedObj);
			// The portal object is stored only on version 12.0 and later.
			if (!this.isBelowVersion120) {
				propManager.putProp(clonedVpnPortalObj);
			}
			processSslVPpnUsersGrp();

			// update the default order for service-icon
			if (clonedObj.isMobileSslVpnEnabled() && ConfigUtils.isAutoOrderEnabled(propManager)) {
				ServiceIconObj svcIcon = (ServiceIconObj) propManager.getProp("service-icon", "OblaTo SSLVPN");
				if (svcIcon != null) {
					svcIcon.setOrder(-1);
					propManager.putProp(svcIcon);
				}
			}

			// These corrections run after all SSL VPN objects are stored, so they see the new
			// interface, alias and groups.
			ConfigUtils.checkAndCorrectAliases(propManager);
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
			return 1;
		} finally {
			// Runs on every exit, including failed validation and a declined reminder.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}
		return 0;
	}

	/**
	 * Exceptions are logged here and not rethrown, so ok() still returns 0 after a failure in this
	 * method.
	 */
	private void processSslVPpnUsersGrp() {
		try {
			if (clonedObj.isMobileSslVpnEnabled()) {
				AuthGroupObj authGroup = (AuthGroupObj) propManager.getProp("auth-group", "SSLVPN-Users");
				if (authGroup != null) {
					// The stored group is cloned and then cleared, so its members always equal the
					// currently selected entries.
					authGroup = (AuthGroupObj) authGroup.clone();
				} else {
					authGroup = new AuthGroupObj("SSLVPN-Users");
				}
				authGroup.clearAllItems();

				for (AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry entry : authUsersGroups) {
					if (entry.isSelected()) {
						// type 2 is a group, type 1 a user
						if (entry.getType() == 2) {
							AuthGroupObj.Item item = new AuthGroupObj.Item();
							item.setType("Authorized Membership");
							item.setName(entry.getName());
							item.setAuthDomain(entry.getAuthServer());
							authGroup.addItem(item);
						} else if (entry.getType() == 1) {
							AuthGroupObj.Item item = new AuthGroupObj.Item();
							item.setType("Authorized User");
							item.setName(entry.getName());
							item.setAuthDomain(entry.getAuthServer());
							authGroup.addItem(item);
						}
					}
				}

				propManager.putProp(authGroup);

				AuthUsersGroupsPanel.updateMobileClientEnforcement(propManager,
						authUsersGroups.toArray(new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry[0]));

				boolean loxalUserEnabled = false;
				clonedVpnPortalObj.getDomainList();

				for (String name : authDomainList) {
					if ("Firebox-DB".equals(name)) {
						loxalUserEnabled = true;
						break;
					}
				}
				// process the Firebox DB local Users
				if (loxalUserEnabled) {
					// A separate local user group holds only selected users whose auth server is
					// Firebox-DB; it is deleted when Firebox-DB is not an auth domain.
					FireboxGroupObj uGrp = (FireboxGroupObj) propManager.getProp("user-group",
							"SSLVPN-Users");
					if (uGrp == null)
						uGrp = new FireboxGroupObj("SSLVPN-Users");
					uGrp.clearUsers();
					for (AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry entry : authUsersGroups) {
						if (entry.isSelected() && "Firebox-DB".equals(entry.getAuthServer())
								&& (entry.getType() == 1)) {
							uGrp.addUser(entry.getName());
						}
					}
					propManager.putProp(uGrp);
				} else {
					FireboxGroupObj uGrp = (FireboxGroupObj) propManager.getProp("user-group",
							"SSLVPN-Users");
					if (uGrp != null) {
						propManager.delProp(uGrp);
					}
				}
			} else {
				// clean up
				UsrsGrpsUtils.removeVpnGrpFromDB(propManager, "SSLVPN-Users");
			}

			if (clonedObj.isMobileSslVpnEnabled()) {
				propManager.notifyUIEvent(this, "policy.sslvpn.create", null);

				// With redirect gateway on, global DNAT is applied to both SSL VPN service icons.
				if (clonedObj.getRedirectGateway()) {
					ServiceIconObj serviceWGSSLVPN = (ServiceIconObj) propManager.getProp("service-icon",
							"OblaTo SSLVPN");
					if (serviceWGSSLVPN != null) {
						serviceWGSSLVPN.setApplyGlobalDnat(true);
					}

					ServiceIconObj svc_icon = (ServiceIconObj) propManager.getProp("service-icon",
							"Allow SSLVPN-Users");
					if (svc_icon != null) {
						svc_icon.setApplyGlobalDnat(true);
					}

				}

			} else {
				propManager.notifyUIEvent(this, "policy.sslvpnusers.delete", null);

				if (ConfigUtils.isSslVpnDisabled(propManager)) {

					propManager.notifyUIEvent(this, "policy.sslvpn.delete", null);
				}
			}

			// On versions below 11.9 the OblaTo Authentication policy must include
			// Any-External in its from list while SSL VPN is on; it is created if absent.
			if (ConfigUtils.isBelowVersion119(propManager)) {
				// handle wg auth policy
				ServiceIconObj wgAuth = (ServiceIconObj) propManager.getProp("service-icon",
						"OblaTo Authentication");
				if (wgAuth == null) {
					if (clonedObj.isMobileSslVpnEnabled())
						PolicyUtils.createWGAuthService(propManager, true);
				} else {
					if (clonedObj.isMobileSslVpnEnabled()) {
						PolicyObjUI uiPO = new PolicyObjUI(propManager, wgAuth);
						boolean isContain = false;
						for (WFSAddr addr : uiPO.getTmpFromAddrs()) {

							if (addr instanceof WFSAddrAliasName) {
								String fName = addr.toString();
								if ("Any-External".equals(fName)) {
									isContain = true;
									break;
								}
							}
						}
						if (!isContain) {
							uiPO.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
							uiPO.savePolicyToDB();
						}
					}
				}
			}

			PreBuiltObjs.updateWgVpnWithSaml(propManager);

			propManager.notifyUIEvent(this, "cmd.reload.policies", null);

			InterfaceObj ifaceObj = (InterfaceObj) propManager.getProp("interface", "SSL-VPN");
			// When SSL VPN is off, the SSL-VPN interface and its alias are removed; when it is on,
			// both are created if missing.
			if (!clonedObj.isMobileSslVpnEnabled()) {
				// remove if exists
				if (ifaceObj != null) {
					propManager.delProp(ifaceObj);
				}

				AliasTripletObj alias = (AliasTripletObj) propManager.getProp("alias", "SSL-VPN");
				if (alias != null) {
					propManager.delProp(alias);
				}
			} else {

				if (ifaceObj == null) {
					ifaceObj = new InterfaceObj("SSL-VPN", "SSL VPN", true);
					ifaceObj.setProperty(2);
				}

				SslVpnObj sslvpnObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
				// The interface items are rebuilt from the stored SSL VPN object each time, so it
				// holds at most one item.
				ifaceObj.clearAllItems();
				if (sslvpnObj != null) {
					InterfaceObj.Item ifItem = new InterfaceObj.Item();
					ifItem.setType("SSL-VPN");
					ifItem.setItemObj(sslvpnObj.getName());
					ifaceObj.addItem(ifItem);
				}

				propManager.putProp(ifaceObj);

				// add built-in alias for the SSL-VPN interface
				AliasTripletObj alias = (AliasTripletObj) propManager.getProp("alias", "SSL-VPN");
				// An existing alias is left unchanged; only a missing one is created.
				if (alias == null) {

					alias = new AliasTripletObj("alias", "SSL-VPN", "Built-in alias", true);

					alias.setProperty(2);
					alias.addMember(new AliasTripletMember("Any", "Any", "SSL-VPN"));

					propManager.putProp(alias);
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void addAllowResource() {
		try {

			String ip = txtResource.getIP();
			String netmask = txtResource.getMask();
			if ((ip == null) || (netmask == null))
				return;

			int nwip = IpHelper.toInt(ip);
			int nwmask = IpHelper.toInt(netmask);
			int ipAddr = IpHelper.getNetwork(nwip, nwmask);

			ip = IpHelper.toString(ipAddr);

			ip = IpHelper.toSlashIP(ip, netmask);

			WFSAddr obj = WFSAddrFactory.createWFSAddrIpStr(ip);
			DefaultListModel dlm = (DefaultListModel) lstResources.getModel();
			// Duplicates are skipped by the list model's equals check.
			if (!dlm.contains(obj)) {
				dlm.addElement(obj);
			}

			// clear textfield
			txtResource.setText("");
			txtResource.requestFocusInWindow();

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void removeSelectedAllowedResources() {
		try {
			Object selObjs[] = lstResources.getSelectedValuesList().toArray();
			// Nothing happens when no rows are selected.
			if ((selObjs == null) || (selObjs.length == 0))
				return;

			CommonUtils.removeSelectedFromList(lstResources);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Refreshes the component states and content status.
	 * 
	 * @param e
	 *            {@link ItemEvent}
	 */
	void ckbActivate_itemStateChanged(ItemEvent e) {

		// Events fired while the pane is still being filled are ignored.
		if (!doneInit)
			return;

		try {

			guiComponentsState();

			fireContentStatus(getContentState());

		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
