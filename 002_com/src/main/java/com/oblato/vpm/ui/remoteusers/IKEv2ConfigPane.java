package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.remoteusers.AuthServersPanel.AuthServerEntry;
import com.oblato.vpm.ui.remoteusers.AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Policy Manager IKEv2 mobile user configuration pane.
 *
 */
public class IKEv2ConfigPane extends AbstractPropPane {

	private static Logger logger = Logger.getLogger(IKEv2ConfigPane.class);

	// Resource reference
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	private static ResourceBundle res = null;

	static {
		// Defaults are set before the bundle is loaded, so every string and size has a value even
		// when loading throws. initLocalization only replaces entries the bundle actually
		// contains.
		try {
			// Load Default
			resourceDefaults();
			// Load resource file and initialize it
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	// root pane
	private final int ROOT_PANE_WIDTH = rootPaneWidth;
	/**
	 * These instance copies read the static sizes when the pane is created, after class
	 * initialization has set them.
	 */
	private final int ROOT_PANE_HEIGHT = rootPaneHeight;

	/**
	 * These statics have no initializers because the static block above runs first in textual
	 * order and fills them. An initializer added here would run afterwards and overwrite the
	 * loaded text.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String descriptionStr;
	private static String activateIkev2Str;
	private static String networkingTabStr;
	private static String authenticationTabStr;
	private static String securityTabStr;
	private static String disableWillDisassociateMsg;
	private static String emptyAllowedResourceMsg;
	private static String emptyFireboxAddressMsg;
	private static String emptyCertificateMsg;
	private static String emptyIpPoolMsg;
	private static String selAtLeastOneAuthServerMsg;
	private static String errorLoadingThirdPartySelectedCertMsg;

	/**
	 * Constructor for the configuration pane
	 * 
	 * @param theManager
	 */
	public IKEv2ConfigPane(IPropertyManager theManager) {
		try {
			propManager = theManager;

			// Order matters. initData fills the fields that populateValues hands to the panels
			// created in uiComponents, and initializeState reads the checkbox that initialize set.
			// Any exception is logged and the pane is returned as far as it got.
			initData();
			uiComponents();
			initialize();
			populateValues();
			initializeState();
			setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	// Components
	private JCheckBox ckbActivate = new JCheckBox(activateIkev2Str);

	private JTabbedPane tbpCont = new JTabbedPane();

	private IKEv2NetworkingPanel pnlNetworking;

	private IKEv2AuthenticationPanel pnlAuthentication;

	private IKEv2SecurityPanel pnlSecurity;

	// Retrieve from manager
	private IPSecActionObj clonedIpsecActionObj;
	private IKEPolicyObj clonedIkePolicyObj;
	private IPropertyManager propManager;

	// Internal data structures
	private boolean wasIkev2Enabled = false;
	private ArrayList<WFSAddr> ikev2AddressPool = new ArrayList<WFSAddr>();
	private boolean usingBuiltinCert = true;
	// If using builtin is true, use these
	private ArrayList<String> certAddressList = new ArrayList<String>();
	// selected cert is used for both builtin and non-builtin
	private CertificateObj selectedCert = null;
	// Allowed resourecs
	private ArrayList<WFSAddr> allowedResources = new ArrayList<WFSAddr>();
	// Servers
	private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<AuthServerEntry>();
	private ArrayList<SelectableAuthUsersGroupsTableEntry> authUsersGroups = new ArrayList<SelectableAuthUsersGroupsTableEntry>();
	// Cloned firebox objects
	private AddressGroupObj clonedAddressPoolObj;
	private AddressGroupObj clonedAllowedResourcesObj;
	private RASUserGroupObj clonedRasUserGroupObj;
	private GroupMuvpnInfoObj clonedIkev2MuvpnGrpObj;

	/**
	 * Initialize data fields
	 */
	private void initData() {
		// Load RASUserGroupObj type "WG IKEv2 MVPN"
		RASUserGroupObj rasUserGroupObj = (RASUserGroupObj) propManager.getProp(
				"ras-user-group", "WG IKEv2 MVPN");
		// The presence of the "WG IKEv2 MVPN" RAS user group marks IKEv2 as already active.
		if (rasUserGroupObj != null) {
			wasIkev2Enabled = true;
			clonedRasUserGroupObj = (RASUserGroupObj) rasUserGroupObj.clone();
		} else {
			wasIkev2Enabled = false;
			clonedRasUserGroupObj = createDefaultRASUserGroupObj();
		}

		// Look for IKE policy named "WG IKEv2 MVPN"
		IKEPolicyObj ikePolicyObj = (IKEPolicyObj) propManager.getProp(
				"ike-policy", "WG IKEv2 MVPN");
		if (ikePolicyObj != null && wasIkev2Enabled) {
			// A stored IKE policy is reused only when the RAS user group exists too; otherwise a
			// fresh default replaces it. An invalid cert id means the built-in certificate.
			clonedIkePolicyObj = (IKEPolicyObj) ikePolicyObj.clone();
			// Verify if the IKE policy id is valid
			if (!ikePolicyObj.isCertIdValid()) {
				// is build in
				usingBuiltinCert = true;
				selectedCert = null;
				// Built-in certificate addresses are listed IPs first, then domain names.
				certAddressList.addAll(ikePolicyObj.getGenCertIPs());
				certAddressList.addAll(ikePolicyObj.getGenCertDomainNames());
			} else {
				// use selected certificate
				usingBuiltinCert = false;
				selectedCert = ikePolicyObj.getCertObj(propManager);
				if (selectedCert == null) {
					// Appending "" hands MessageFormat a String, so the id is inserted as is; a
					// Number argument would get locale formatting, e.g. 1234 shown as "1,234". The
					// doubled quotes in the pattern print as single quotes.
					String errorMsg = MessageFormat.format(
							errorLoadingThirdPartySelectedCertMsg, ikePolicyObj
									.getCertId() + "");
					// During construction the pane is not yet inside a window, so
					// getTopLevelAncestor() returns null here and the dialog opens without an
					// owner.
					UtilDialog.error(getTopLevelAncestor(), errorMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					// A certificate that can no longer be loaded falls back to the built-in
					// certificate, using the generated IPs and domain names stored in the policy.
					usingBuiltinCert = true;
					certAddressList.addAll(ikePolicyObj.getGenCertIPs());
					certAddressList.addAll(ikePolicyObj.getGenCertDomainNames());
				} else {
					certAddressList = getFbAddrs(selectedCert);
				}
			}
		} else {
			clonedIkePolicyObj = createDefaultIkePolicy();
		}

		// Look for IPSec action by propManager.
		// Use IKEPolicyObj name as the reference
		IPSecActionObj ipsecActionObj = (IPSecActionObj) propManager.getProp(
				"ipsec-action", clonedIkePolicyObj.getName());
		if (ipsecActionObj != null) {
			clonedIpsecActionObj = (IPSecActionObj) ipsecActionObj.clone();

		} else {
			clonedIpsecActionObj = createDefaultIpsecAction(clonedIkePolicyObj
					.getName(), propManager);
		}

		// Pair 0 carries both group names: its remote address names the pool group and its local
		// address names the allowed-resources group.
		if (clonedIpsecActionObj.getLocalRemotePairs() != null
				&& clonedIpsecActionObj.getLocalRemotePairs().length > 0) {
			// Get IKEv2 Pool action from from mobile remote
			AddressGroupObj addrGrp = (AddressGroupObj) propManager
					.getProp("address-group",
							clonedIpsecActionObj.getLocalRemotePairs()[0].getRemoteAddr());
			if (addrGrp != null) {
				clonedAddressPoolObj = (AddressGroupObj) addrGrp.clone();
			} else {
				// create a new addr group
				clonedAddressPoolObj = new AddressGroupObj(clonedIpsecActionObj
						.getLocalRemotePairs()[0].getRemoteAddr(),
						"Created by the IKEv2 mobile user profile configured by the users",
						false);
				// If the address pool group address does not exists, add one
				WFSAddr[] addrs = (WFSAddr[]) ikev2AddressPool
						.toArray(new WFSAddr[0]);
				// ikev2AddressPool is still the empty field value here, because the pool members
				// are read only further down. The new group starts empty and syncValues fills it
				// on OK.
				clonedAddressPoolObj.setMembers(addrs);
			}

			// Get IKEv2 Allowed resource from local remote
			AddressGroupObj allowedAddrGrp = (AddressGroupObj) propManager
					.getProp("address-group",
							clonedIpsecActionObj.getLocalRemotePairs()[0].getLocalAddr());
			// Without that group clonedAllowedResourcesObj stays null and allowedResources stays
			// empty.
			if (allowedAddrGrp != null) {
				clonedAllowedResourcesObj = (AddressGroupObj) allowedAddrGrp.clone();
				allowedResources = allowedAddrGrp.getAddrStrMembers();

			}
		}

		if (wasIkev2Enabled) {
			// Pool members are read by this fixed name, which matches the default pair and the RAS
			// group's address group name, not by the pair's remote name used above.
			String addrPoolAddrGrpName = "WG IKEv2 MVPN_mp";
			// If found IKEv2 group, we look for for address group for the ip pool.
			AddressGroupObj addrPoolAddrGrp = (AddressGroupObj) propManager.getProp(
					"address-group", addrPoolAddrGrpName);

			if (addrPoolAddrGrp == null) {
				logger.error("IKEV2 IP pool address group '" + addrPoolAddrGrpName
						+ "' does not exist; using empty list");
				ikev2AddressPool = new ArrayList<WFSAddr>();
			} else {
				ikev2AddressPool = addrPoolAddrGrp.getAddrStrMembers();
			}
		} else {
			ikev2AddressPool = new ArrayList<WFSAddr>();

		}

		// Retrieve saved groupMuvpnINfo
		GroupMuvpnInfoObj ikev2MuvpnGrpObj = (GroupMuvpnInfoObj) propManager.getProp(
				"group-muvpn-info", clonedIkePolicyObj.getName());
		if (ikev2MuvpnGrpObj != null) {
			clonedIkev2MuvpnGrpObj = (GroupMuvpnInfoObj) ikev2MuvpnGrpObj.clone();
		} else {
			clonedIkev2MuvpnGrpObj = createDefaultIkev2MuvpnGrpObj(clonedIkePolicyObj
					.getName());
		}

		// GEt auth server list
		for (String domain : clonedRasUserGroupObj.getAuthDomainList()) {
			// Each saved auth domain becomes a selected server entry; a new profile gets only
			// Firebox-DB from the default RAS group.
			AuthServerEntry entry = new AuthServerEntry(true, domain);
			authServerEntries.add(entry);
		}
	}

	/**
	 * Only return from and to Firebox addresses
	 * 
	 * @param certificate
	 * @return
	 */
	private ArrayList<String> getFbAddrs(CertificateObj certificate) {
		ArrayList<String> fbAddrs = new ArrayList<String>();
		if (certificate != null) {
			String[] fbAddresses = certificate.getAltNameAddresses();
			// Arrays.asList is fixed-size, so it is copied into an ArrayList that callers may grow
			// or shrink. A null certificate yields an empty list.
			fbAddrs = new ArrayList<String>(Arrays.asList(fbAddresses));
		}
		return fbAddrs;
	}

	/**
	 * Initialize ui components.
	 */
	private void uiComponents() throws Exception {
		this.setLayout(new BorderLayout(0, 5));

		JPanel northPnl = new JPanel(new BorderLayout(0, 5));
		this.add(northPnl, BorderLayout.NORTH);

		JLabel descLbl = new JLabel(descriptionStr);
		descLbl.setBorder(new EmptyBorder(2, 2, 0, 0));
		northPnl.add(descLbl, BorderLayout.NORTH);

		JPanel ikePnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		northPnl.add(ikePnl, BorderLayout.CENTER);
		ikePnl.add(ckbActivate);

		// main panel
		pnlNetworking = new IKEv2NetworkingPanel(propManager, this);
		pnlAuthentication = new IKEv2AuthenticationPanel(propManager);
		pnlSecurity = new IKEv2SecurityPanel(propManager, this);

		tbpCont.add(pnlNetworking, networkingTabStr);
		tbpCont.add(pnlAuthentication, authenticationTabStr);
		tbpCont.add(pnlSecurity, securityTabStr);
		this.add(tbpCont, BorderLayout.CENTER);
	}

	/**
	 * Initialize components of the main panel
	 */
	private void initialize() {
		// IKEv2 checkbox enable
		if (wasIkev2Enabled) {
			// setSelected fires no ActionEvent, so preselecting the box here does not run the
			// confirmation handler. The listener reacts only to user clicks.
			ckbActivate.setSelected(true);
		}

		// Activate ikev2 checkbox
		ckbActivate.addActionListener(e -> ckbActivate_actionPerformed(e));
	}

	/**
	 * Handles toggling of the activate checkbox
	 */
	private void ckbActivate_actionPerformed(ActionEvent e) {
		// Only unticking a profile that was loaded as active asks for confirmation. Answering yes
		// leaves the box clear, and any other answer ticks it again. The local res shadows the
		// static bundle field.
		if (wasIkev2Enabled && (!ckbActivate.isSelected())) {
			int res = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
					disableWillDisassociateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			ckbActivate.setSelected(res != JOptionPane.YES_OPTION);
		} else if (!wasIkev2Enabled && ckbActivate.isSelected()) {
			// Activating a new profile requires a null result. Any message is shown, the box is
			// cleared, and the tab state is left unchanged.
			String errorMsg = ConfigUtils.canEnableMuvpnIkev2(propManager);
			if (errorMsg != null) {
				UtilDialog.error(getTopLevelAncestor(), errorMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				ckbActivate.setSelected(false);
				return;
			}
		}

		setGUIEnabled(ckbActivate.isSelected());
	}

	/**
	 * poopulate values for each tabs
	 */
	private void populateValues() {
		// networking control tab populate
		pnlNetworking.populateValues(usingBuiltinCert, certAddressList, selectedCert,
				ikev2AddressPool, allowedResources, clonedRasUserGroupObj
						.getDnsMgmt(), clonedRasUserGroupObj.getDomainName(),
				(String[]) clonedRasUserGroupObj.getDnsIpList().toArray(new String[0]),
				(String[]) clonedRasUserGroupObj.getWinsIpList().toArray(new String[0]));
		// security control tab populate
		pnlSecurity.populateValues(usingBuiltinCert, selectedCert, clonedIpsecActionObj);
		// Authentication panel tab populate
		pnlAuthentication.populateValues(authServerEntries);
	}

	/**
	 * Sets the initial enabled state of the tabs
	 */
	private void initializeState() {
		this.setGUIEnabled(ckbActivate.isSelected());
	}

	/**
	 * @param bEnabled
	 */
	@Override
	public void setGUIEnabled(boolean bEnabled) {
		// Just set the tabs enabled
		pnlNetworking.setGUIEnabled(bEnabled);
		pnlAuthentication.setGUIEnabled(bEnabled);
		pnlSecurity.setGUIEnabled(bEnabled);
	}

	/**
	 * update GUI buttons based on new GUI data and other properties's propertyManager.
	 */
	private void guiComponentsState() {
		boolean bEnabled = ckbActivate.isSelected();
		// Unlike setGUIEnabled, this also disables the tab pane itself.
		tbpCont.setEnabled(bEnabled);
		pnlNetworking.guiComponentsState(bEnabled);
		pnlAuthentication.guiComponentsState();
		pnlSecurity.guiComponentsState(bEnabled);
	}

	/**
	 * @return
	 */
	private boolean validateValues() {
		// if the dialog is not enabled, no need for check
		if (!ckbActivate.isSelected()) {
			// With IKEv2 inactive nothing is checked, so OK goes straight on to removing the IKEv2
			// objects.
			return true;
		}

		//
		// Networking tab check
		//
		if (usingBuiltinCert && (certAddressList == null || certAddressList.isEmpty())) {
			// Checks run in tab order and stop at the first failure, which selects the tab holding
			// the bad value.
			UtilDialog.error(getTopLevelAncestor(), emptyFireboxAddressMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetworking);
			return false;
		}

		if (!usingBuiltinCert && selectedCert == null) {
			UtilDialog.error(getTopLevelAncestor(), emptyCertificateMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetworking);
			return false;
		}

		if (ikev2AddressPool == null || ikev2AddressPool.isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(), emptyIpPoolMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetworking);
			return false;
		}

		String currentErrMsg = pnlNetworking.validateDnsSettings();
		if (currentErrMsg != null) {
			UtilDialog.error(getTopLevelAncestor(), currentErrMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetworking);
			return false;
		}

		boolean isAllTrafficThruTunnel = pnlNetworking.isAllTrafficThruTunnel();
		// This local shadows the field and reads the panel's current list.
		ArrayList<WFSAddr> allowedResources = pnlNetworking.getAllowedResources();
		if (!isAllTrafficThruTunnel
				&& (allowedResources == null || allowedResources.isEmpty())) {
			UtilDialog.error(getTopLevelAncestor(), emptyAllowedResourceMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetworking);
			return false;
		}

		//
		// Authentication tab check
		//
		if (authServerEntries.isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(), selAtLeastOneAuthServerMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlAuthentication);
			return false;
		}

		//
		// Security tab check
		//
		if (!pnlSecurity.validateValues()) {
			tbpCont.setSelectedComponent(pnlSecurity);
			pnlSecurity.showP2Tab();
			return false;
		}

		// Check the address pool for overlaps with other virtual IP pools
		ConfigUtils.validateVirtualIpAddrPoolOverlap(this, propManager, ikev2AddressPool);
		return true;
	}

	/**
	 * Update data
	 */
	private void syncValues() {
		// When inactive, the fields keep the values loaded in initData, and processIKEv2Objects
		// then deletes those objects.
		if (!ckbActivate.isSelected()) {
			return;
		}

		certAddressList = pnlNetworking.getCertAddressList();
		ikev2AddressPool = pnlNetworking.getAddressPool();
		WFSAddr[] addrs = (WFSAddr[]) ikev2AddressPool.toArray(new WFSAddr[0]);
		// The pool group clone is changed here before validation; if validation fails, it is not
		// put back through propManager.
		clonedAddressPoolObj.setMembers(addrs);

		allowedResources = pnlNetworking.getAllowedResources();

		authServerEntries = pnlAuthentication.getAuthServerEntries();
		authUsersGroups = pnlAuthentication.getAuthUsersGroups();

		clonedIpsecActionObj = pnlSecurity.getIPSecActionObj();
	}

	@Override
	public int ok() {
		// syncValues runs first because validateValues reads the fields it refreshes from the
		// panels. Returns 0 to accept and 1 to keep the pane open after a validation error or
		// exception.
		try {
			// Sync, Validate
			syncValues();
			if (!validateValues()) {
				return 1;
			}

			// Replace
			processIKEv2Objects();

			// Fixup aliases for cert addresses
			ConfigUtils.checkAndCorrectAliases(propManager);
			// Fixup from and to in policy rules
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
			// These fixups are skipped when processIKEv2Objects fails, since it rethrows its
			// exceptions.
			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);

			return 0;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
			// The finally block below requests a policy reload on every return path, including a
			// failed validation.
			return 1;
		}finally{
			// notify to reload ui
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}
	}

	/**
	 * Creates, updates or removes the IKEv2 related objects.
	 */
	private void processIKEv2Objects() {
		try {
			boolean isMuvpnEnabled = ckbActivate.isSelected();
			if (isMuvpnEnabled) {
				// Build new Group
				AuthGroupObj userGroup = (AuthGroupObj) propManager.getProp(
						"auth-group", "IKEv2-Users");
				if (userGroup != null) {
					userGroup = (AuthGroupObj) userGroup.clone();
				} else {
					userGroup = new AuthGroupObj("IKEv2-Users");
				}

				// The group is cleared first, so it holds exactly the current selection.
				userGroup.clearAllItems();

				SelectableAuthUsersGroupsTableEntry prevEntry = null;
				// update new userGroup adn remove old one
				for (SelectableAuthUsersGroupsTableEntry authUser : authUsersGroups) {
					if (authUser.isSelected()) {
						// Type 2 entries are added as group memberships and type 1 as users; other
						// types and unselected entries are skipped.
						if (authUser.getType() == 2) {
							// add new item to auth group
							AuthGroupObj.Item newItem = new AuthGroupObj.Item();
							newItem.setType("Authorized Membership");
							newItem.setName(authUser.getName());
							newItem.setAuthDomain(authUser.getAuthServer());

							userGroup.addItem(newItem);

						} else if (authUser.getType() == 1) {
							// add new item to auth group
							AuthGroupObj.Item newItem = new AuthGroupObj.Item();
							newItem.setType("Authorized User");
							newItem.setName(authUser.getName());
							newItem.setAuthDomain(authUser.getAuthServer());

							userGroup.addItem(newItem);
						}
					}

				}
				// update or create new userGroup data
				propManager.putProp(userGroup);

				// Set Mobile client enforcement server
				SelectableAuthUsersGroupsTableEntry[] entryList = (SelectableAuthUsersGroupsTableEntry[]) this.authUsersGroups
						.toArray(new SelectableAuthUsersGroupsTableEntry[0]);

				AuthUsersGroupsPanel.updateMobileClientEnforcement(propManager,
						entryList);

				// get firebox db group ---
				boolean hasFdb = false;
				// Whether the Firebox-DB group is kept depends on the configured auth servers, not
				// on the selected users. With Firebox-DB present but no selected Firebox-DB users,
				// it is saved empty.
				for (AuthServerEntry authServerEntry : authServerEntries) {
					if (authServerEntry.getAuthServer().equals("Firebox-DB")) {
						hasFdb = true;
						break;
					}
				}

				if (hasFdb) {
					// Get firebox group
					FireboxGroupObj firebox = (FireboxGroupObj) propManager.getProp(
							"user-group", "IKEv2-Users");
					// This user-group shares the name "IKEv2-Users" with the auth group but is a
					// separate property type.
					if (firebox == null) {
						firebox = new FireboxGroupObj("IKEv2-Users");
					}
					// clear users
					firebox.clearUsers();
					// detect if there are users in firebox db that is in the entry list
					for (SelectableAuthUsersGroupsTableEntry authUser : authUsersGroups) {
						if (authUser.isSelected()) {
							if ("Firebox-DB".equals(authUser.getAuthServer())
									&& (authUser.getType() == 1)) {
								// Only type 1 entries from Firebox-DB are added; groups stay in
								// the auth group only.
								firebox.addUser(authUser.getName());

							}
						}
					}
					// update firebox group
					propManager.putProp(firebox);
				} else {
					// Remove firebox group from list
					FireboxGroupObj firebox = (FireboxGroupObj) propManager.getProp(
							"user-group", "IKEv2-Users");
					if (firebox != null) {
						propManager.delProp(firebox);
					}
				}
			} else {
				// IKEv2 users group
				UsrsGrpsUtils.removeVpnGrpFromDB(propManager, "IKEv2-Users");
				// Firebox-DB Users group
				FireboxGroupObj firebox = (FireboxGroupObj) propManager.getProp(
						"user-group", "IKEv2-Users");
				if (firebox != null) {
					propManager.delProp(firebox);
				}
			}

			// Update or remove relevant info --------------------------------------
			if (!isMuvpnEnabled) {
				// IPSEC
				propManager.delProp(clonedIpsecActionObj);
				// IkePolicy
				propManager.delProp(clonedIkePolicyObj);
				// Remove Pool Address obj
				propManager.delProp(clonedAddressPoolObj);
				// Remove allwoed resource Addr
				propManager.delProp(clonedAllowedResourcesObj);
				// Remove ikev2 group object
				propManager.delProp(clonedRasUserGroupObj);
				// remove ikev2 group mobile vpn info
				propManager.delProp(clonedIkev2MuvpnGrpObj);

				// Remove alias, ike policy ---
				propManager.notifyUIEvent(this, "policy.ikev2.delete", null);

			} else {
				// Ike Policy -----------------------------------------------------
				IKEPolicyObj shared2IkePolicy = IKEPolicyObj
						.getIkev2SharedObj(propManager);
				// The shared IKEv2 policy and action are put before the profile objects on every
				// activation.
				propManager.putProp(shared2IkePolicy);
				// shared ike action
				IKEActionObj shared2IkeAction = IKEActionObj
						.getIkev2SharedObj(propManager);
				propManager.putProp(shared2IkeAction);

				// RASUserGroupObj "WG IKEv2 MVPN" -----------------------------------
				ArrayList<String> authDomainList = new ArrayList<String>();
				for (AuthServerEntry entry : authServerEntries) {
					authDomainList.add(entry.getAuthServer());
				}

				clonedRasUserGroupObj.setAuthDomainList(authDomainList);

				// update dns information
				clonedRasUserGroupObj.setDnsMgmt(pnlNetworking.getDnsMgmt());
				clonedRasUserGroupObj.setDomainName(pnlNetworking.getDomainName());
				clonedRasUserGroupObj.setDnsIpList(pnlNetworking.getDnsIpList());
				clonedRasUserGroupObj.setWinsIpList(pnlNetworking.getWinsIpList());

				// IKEv2 Cert creation logic ---------
				if (usingBuiltinCert) {
					// Sort latest list into
					ArrayList<String> certDnsAddrs = new ArrayList<String>();
					ArrayList<String> certIpAddrs = new ArrayList<String>();
					for (String certAddr : certAddressList) {
						if (IpHelper.isValidIp(certAddr)) {
							certIpAddrs.add(certAddr);
						} else {
							certDnsAddrs.add(certAddr);
						}
					}
					// Update local IKEv2 Policy
					// builtin local id type, rsa id, and local id type
					clonedIkePolicyObj.clearCerts();
					// Same RSA id and type as in createDefaultIkePolicy.
					clonedIkePolicyObj.setRsaId(0);
					clonedIkePolicyObj.setRsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_X500);
					clonedIkePolicyObj.setGenCertDomainNames(certDnsAddrs);
					clonedIkePolicyObj.setGenCertIPs(certIpAddrs);
				} else {
					// USe Third party cert updatecert feilds
					clonedIkePolicyObj.setCertObj(selectedCert);
					// With a third-party certificate the generated-name lists are emptied, so only
					// the selected certificate supplies the names.
					clonedIkePolicyObj.setGenCertDomainNames(new ArrayList<String>());
					clonedIkePolicyObj.setGenCertIPs(new ArrayList<String>());
				}

				// Local remote Addr Group Pair -------------------------------------
				// Allow resource entries
				int allowedSize = allowedResources.size();
				boolean isAllTrafficThruTunnel = pnlNetworking.isAllTrafficThruTunnel();

				// Sized to the list and filled in its order, one entry per allowed resource.
				GroupMuvpnInfoObj.AllowedResourceConfig[] wfsAllowedResourceconfigs = new GroupMuvpnInfoObj.AllowedResourceConfig[allowedSize];
				int count = 0;
				for (WFSAddr addr : allowedResources) {
					wfsAllowedResourceconfigs[count++] = GroupMuvpnInfoObj.AllowedResourceConfig
							.createResourceEntry(addr);
				}

				// Replaces the group loaded in initData and is named after pair 0's local address.
				// It receives the full-tunnel flag, so it is rebuilt even when all traffic uses
				// the tunnel.
				clonedAllowedResourcesObj = GroupMuvpnInfoObj
						.genAddressGroupObjFromResources(clonedIpsecActionObj
								.getLocalRemotePairs()[0].getLocalAddr(),
								wfsAllowedResourceconfigs, isAllTrafficThruTunnel);

				// ---- MUVPN Group config
				clonedIkev2MuvpnGrpObj.setAllTrafficThruTunnel(isAllTrafficThruTunnel);
				clonedIkev2MuvpnGrpObj.setTunnelAuthMethod("certificate");
				clonedIkev2MuvpnGrpObj.setCaIP(null);
				clonedIkev2MuvpnGrpObj.setCaTimeout(-1);
				clonedIkev2MuvpnGrpObj.setIPSecActionObjName(clonedIkePolicyObj
						.getName());
				// clear allowed resources and add new entrys
				clonedIkev2MuvpnGrpObj.clearAllowedResources();
				// check all traffic
				if (isAllTrafficThruTunnel) {
					GroupMuvpnInfoObj.AllowedResourceConfig allTrafAllowed = new GroupMuvpnInfoObj.AllowedResourceConfig();
					allTrafAllowed.setAccessType("Network IP");
					allTrafAllowed.setValue("0.0.0.0/0");
					clonedIkev2MuvpnGrpObj.addAllowedResource(allTrafAllowed);
				} else {
					// add addr entries into group obj
					for (GroupMuvpnInfoObj.AllowedResourceConfig wfsAllowedREsource : wfsAllowedResourceconfigs) {
						clonedIkev2MuvpnGrpObj.addAllowedResource(wfsAllowedREsource);
					}
				}

				// Save data
				propManager.putProp(clonedIkePolicyObj);
				propManager.putProp(clonedIpsecActionObj);
				propManager.putProp(clonedRasUserGroupObj);

				propManager.putProp(clonedAddressPoolObj);
				propManager.putProp(clonedAllowedResourcesObj);
				// After all six objects are put, aliases are enabled and a reload is requested;
				// ok() requests another in its finally block.
				propManager.putProp(clonedIkev2MuvpnGrpObj);

				// Enable all aliases
				propManager.notifyUIEvent(this, "policy.ikev2.create", null);
				// Reload policies to make sure the arrays are up to date
				propManager.notifyUIEvent(this, "cmd.reload.policies", null);
			}
		} catch (Throwable t) {
			// Exceptions stop the remaining steps and are rethrown, so ok() reports the error and
			// returns 1.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			throw new RuntimeException(t);
		}
	}

	/**
	 * Create default ike policy
	 * 
	 * @return
	 */
	public static IKEPolicyObj createDefaultIkePolicy() {

		// This name is the key initData uses for the RAS group and IKE policy. The IPSec action
		// and MUVPN info are looked up by the policy's name.
		IKEPolicyObj newIkePolicyObj = new IKEPolicyObj("WG IKEv2 MVPN",
				"Created by Policy Manager", false);

		newIkePolicyObj.setIkeVersion(2);
		// Remote Gateway ----------------------------------------------
		newIkePolicyObj.setPeerAuthMask(1);
		newIkePolicyObj.setPeerAddr("Any");
		newIkePolicyObj.setType(2);
		newIkePolicyObj.setPeerAuthMask(16);
		newIkePolicyObj.setAddressGrp("Any");
		newIkePolicyObj.setIKEAction("ike2_shared_action");

		// Advance setting ----------------------------------------------
		// Keep alive
		newIkePolicyObj.setKeepAliveItvl(0);
		// max keep alive failover number
		newIkePolicyObj.setKeepAliveMax(3);
		// Dead peer detection timeout
		newIkePolicyObj.setDpdTimeout(90);
		// auto start policy
		newIkePolicyObj.setAutoStart(true);
		// Local Id not needed (temporarily)
		newIkePolicyObj.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
		// Local Interface External
		newIkePolicyObj.setLocalIfGroupName("Any-External");

		// Set RSA ID
		newIkePolicyObj.setRsaId(0);
		newIkePolicyObj.setRsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_X500);

		return newIkePolicyObj;
	}

	/**
	 * Create default IPSecAction along with address pool objs
	 * 
	 * @return
	 */
	public static IPSecActionObj createDefaultIpsecAction(String currentIkePolicyName,
			IPropertyManager propManager) {
		IPSecActionObj ipsecAction = new IPSecActionObj(currentIkePolicyName,
				"Created by Policy Manager", false);
		// Mode
		ipsecAction.setMode("Tunnel");
		// The IKE policy name set below is fixed, whatever currentIkePolicyName is passed.
		ipsecAction.setIkeVersion(2);
		// IKE policy
		ipsecAction.setIkePolicy("WG IKEv2 MVPN");

		// Use PFS
		ipsecAction.setPfs(false);
		ipsecAction.setDhGroup(2);
		// proposals
		ipsecAction.clearIPSecProposals();
		ipsecAction.addIPSecProposals("ESP-AES-SHA1");
		if (ConfigUtils.supportsVpnDefaults120(propManager)) {
			ipsecAction.addIPSecProposals("ESP-AES256-SHA256");
		}

		// Local remote pairs
		ipsecAction.clearLocalRemotePairs();
		// "WG IKEv2 MVPN_mp" is the pool group name that initData reads and
		// createDefaultRASUserGroupObj sets.
		ipsecAction.addLocalRemotePair(new LocalRemotePairAddrGroupsObj(
				"WG IKEv2 MVPN_mr", "WG IKEv2 MVPN_mp"));

		return ipsecAction;

	}

	/**
	 * Create default IKEv2 RAS user group
	 * 
	 * @return
	 */
	public static RASUserGroupObj createDefaultRASUserGroupObj() {
		RASUserGroupObj rasUserGroup = new RASUserGroupObj("WG IKEv2 MVPN",
				"Created by the IKEv2 mobile user profile configured by the users", false);
		rasUserGroup.setVersion(2);
		rasUserGroup.setAddrGrpName("WG IKEv2 MVPN_mp");
		rasUserGroup.setEapMethod(1);
		ArrayList<String> authDomainList = new ArrayList<String>();
		// The default Firebox-DB domain gives a new profile one auth server, which the
		// authentication check requires.
		authDomainList.add("Firebox-DB");
		rasUserGroup.setAuthDomainList(authDomainList);
		return rasUserGroup;
	}

	/**
	 * Create default IKEv2 mobile VPN group info
	 * 
	 * @param groupName
	 * @return
	 */
	public static GroupMuvpnInfoObj createDefaultIkev2MuvpnGrpObj(String groupName) {
		String description = "Created by the IKEv2 mobile user profile configured by the users";
		GroupMuvpnInfoObj muvpnGrp = new GroupMuvpnInfoObj(groupName);
		// New profiles default to sending all traffic through the tunnel.
		muvpnGrp.setAllTrafficThruTunnel(true);
		muvpnGrp.setDescr(description);
		return muvpnGrp;
	}

	/**
	 * Checks the address pool for overlaps, ignoring the IKEv2 pool itself. Returns null if
	 * there is no overlap.
	 * 
	 * @param propManager
	 * @param addrPool
	 * @param allowedResources
	 */
	public static String checkIpPoolOverlaps(IPropertyManager propManager,
			WFSAddr addrPool, ArrayList<WFSAddr> allowedResources) {

		// IKEV2 omits this profile's own pool from the comparison, so the pool is not reported as
		// overlapping itself.
		return ConfigUtils.checkIpPoolOverlaps(propManager, addrPool, allowedResources,
				ConfigUtils.IpPoolOverlapsOmit.IKEV2);
	}

	/**
	 * return the certAddressList
	 * 
	 * @return
	 */
	ArrayList<String> getCertAddressList() {
		// Returns the pane's own list, not a copy, so changes by the caller show up here.
		ArrayList<String> colCopy = certAddressList;
		return colCopy;
	}

	/**
	 * 
	 * 
	 * @return
	 */
	boolean isUsingBuiltinCert() {
		return usingBuiltinCert;
	}

	/**
	 * 
	 * 
	 * @return
	 */
	CertificateObj getSelectedCert() {
		return selectedCert;
	}

	/**
	 * 
	 * @param builtinCert
	 * @param builtinCertAddrs
	 * @param selectedCert
	 */
	void updateCertAddrData(boolean builtinCert, ArrayList<String> builtinCertAddrs,
			CertificateObj selectedCert) {

		// Update internal data structures
		usingBuiltinCert = builtinCert;
		// The caller's list is kept as is, not copied.
		certAddressList = builtinCertAddrs;
		this.selectedCert = selectedCert;

		// Repopulate sub panels
		pnlNetworking.populateValues(usingBuiltinCert, certAddressList, selectedCert,
				ikev2AddressPool, allowedResources);
		pnlSecurity.populateValues(usingBuiltinCert, this.selectedCert,
				clonedIpsecActionObj);
	}

	/**
	 * Sets the default values used when the resource file has no entry.
	 */
	private static void resourceDefaults() {
		// Default pane size in pixels, replaced by the bundle's width and height keys when
		// present.
		rootPaneWidth = 530;
		rootPaneHeight = 730;

		descriptionStr = "<html>When you activate Mobile VPN with IKEv2, the IKEv2-Users group"
				+ " and the Allow IKEv2 policy are automatically added to your configuration. This policy allows connections"
				+ " from the Internet to all networks for the users you add to the IKEv2-Users group.</html>";

		activateIkev2Str = "Activate Mobile VPN with IKEv2";
		networkingTabStr = "Networking";
		authenticationTabStr = "Authentication";
		securityTabStr = "Security";
		disableWillDisassociateMsg = "Disabling Mobile VPN with IKEv2 will disassociate the IKEv2 users, groups and aliases from policies.\nDo you want to deactivate Mobile VPN with IKEv2?";
		emptyAllowedResourceMsg = "Please specify at least one traffic destination for the split-tunneling.";
		emptyFireboxAddressMsg = "Please specify at least one firebox domain name or IP address for mobile IKEv2 client to connect to.";
		emptyCertificateMsg = "Please specify a valid Firebox Address or third party certificate.";
		emptyIpPoolMsg = "Please specify at least one privatge IP address that can be assigned to the IKEv2 mobile client.";
		selAtLeastOneAuthServerMsg = "You must select at least one authentication server.";
		errorLoadingThirdPartySelectedCertMsg = "Certificate ID ''{0}'' was removed. To use certificate authentication, import and select the certificate you want to use.";
	}

	/**
	 * Localizes strings for this window
	 */
	private static void initLocalization() {
		try {

			// A missing key leaves null and keeps the default. A failure partway keeps the
			// overrides already applied and the defaults for the rest.
			Integer num = LocalizeUtils.getResInt(res, "IKEv2ConfigPane.ui.rootPane.width");
			if (num != null) {
				rootPaneWidth = num;
			}

			num = LocalizeUtils.getResInt(res, "IKEv2ConfigPane.ui.rootPane.height");
			if (num != null) {
				rootPaneHeight = num;
			}

			String message;
			message = LocalizeUtils.getResStr(res, "IKEv2ConfigPane.ui.descriptionStr");
			if (message != null) {
				descriptionStr = message;
			}
			message = LocalizeUtils.getResStr(res, "IKEv2ConfigPane.ui.activateIKEv2Str");
			if (message != null) {
				activateIkev2Str = message;
			}
			message = LocalizeUtils
					.getResStr(res, "IKEv2ConfigPane.ui.networkingTabStr");
			if (message != null) {
				networkingTabStr = message;
			}
			message = LocalizeUtils.getResStr(res,
					"IKEv2ConfigPane.ui.authenticationTabStr");
			if (message != null) {
				authenticationTabStr = message;
			}
			message = LocalizeUtils.getResStr(res, "IKEv2ConfigPane.ui.securityTabStr");
			if (message != null) {
				securityTabStr = message;
			}

			message = LocalizeUtils.getResStr(res,
					"IKEv2ConfigPane.ui.disableWillDisassociateMsg");
			if (message != null) {
				disableWillDisassociateMsg = message;
			}
			message = LocalizeUtils.getResStr(res,
					"IKEv2ConfigPane.ui.emptyAllowedResourceMsg");
			if (message != null) {
				emptyAllowedResourceMsg = message;
			}
			message = LocalizeUtils.getResStr(res,
					"IKEv2ConfigPane.ui.emptyFireboxAddressMsg");
			if (message != null) {
				emptyFireboxAddressMsg = message;
			}
			message = LocalizeUtils.getResStr(res, "IKEv2ConfigPane.ui.emptyCertificateMsg");
			if (message != null) {
				emptyCertificateMsg = message;
			}
			message = LocalizeUtils.getResStr(res, "IKEv2ConfigPane.ui.emptyIpPoolMsg");
			if (message != null) {
				emptyIpPoolMsg = message;
			}
			message = LocalizeUtils.getResStr(res,
					"IKEv2ConfigPane.ui.selAtLeastOneAuthServerMsg");
			if (message != null) {
				selAtLeastOneAuthServerMsg = message;
			}
			message = LocalizeUtils.getResStr(res,
					"IKEv2ConfigPane.ui.errorLoadingThirdPartySelectedCertMsg");
			if (message != null) {
				errorLoadingThirdPartySelectedCertMsg = message;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			// do nothing
		}
	}
}
