package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.remoteusers.AuthServersPanel;
import com.oblato.vpm.ui.remoteusers.UsersGroupsPanel;
import com.oblato.vpm.ui.wizard.WizardDialog;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Wizard that edits a clone of the stored L2TP settings and, in configureL2tp, writes it back
 * together with the IPSec action, IKE policy, IKE settings, interfaces, aliases, address pool and
 * groups it depends on.
 */
public class L2TPConfigWizard extends WizardDialog {
	private static Logger logger = Logger.getLogger(L2TPConfigWizard.class);
	
	private IPropertyManager			propManager;
	private L2TPObj						clonedObj;
	private ArrayList<AuthServersPanel.AuthServerEntry>	authServerEntries		= new ArrayList<AuthServersPanel.AuthServerEntry>();
	private ArrayList<UsersGroupsPanel.AuthUsersGroupsTableEntry>		usersGroups    = new ArrayList<UsersGroupsPanel.AuthUsersGroupsTableEntry>();
	private ArrayList<WFSAddr>			addressPoolList			= new ArrayList<WFSAddr>();

	private WFSAddr[]					allowedResources		= null;

	private ArrayList<CertificateObj>	certTableEntries		= new ArrayList<CertificateObj>();
	/**
	 * Index into certTableEntries; -1 means no certificate has been chosen.
	 */
	private int							selectedCertIndex		= -1;
	/**
	 * A non-null key selects pre-shared key authentication; null means the selected certificate is
	 * used.
	 */
	private String						presharedKey			= null;
	/**
	 * Stays -1 when the license lookup fails.
	 */
	private int							l2tpLicensedUsers		= -1;

	private static ResourceBundle		res						= null;

	/**
	 * The string name for the resource file that contains the localized labels for the UI components
	 */
	private static final String			resourceFile			= "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";

	private static String				titleStr;

	static {
		// Defaults are set first so titleStr keeps a fallback title if the bundle cannot be
		// loaded; failures are only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param owner
	 */
	public L2TPConfigWizard(Frame owner, IPropertyManager manager) {
		super(owner, titleStr, true);
		propManager = manager;
		L2TPObj l2tpobj = L2TPObj.getL2TPObj(propManager);
		// The stored object is cloned so the wizard's edits stay off it until configureL2tp stores
		// the clone.
		if (l2tpobj == null)
			clonedObj = new L2TPObj("L2TP");
		else
			clonedObj = (L2TPObj) l2tpobj.clone();

		setupAuthServerEntries(new ArrayList<String>(clonedObj.getPPPAuthDomainList()));
		setupUsersGroups();
		setupCertTableEntries();

		// Keeps -1 if getFeatureStatus throws.
		l2tpLicensedUsers = -1;
		try {
			l2tpLicensedUsers = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_L2TP_USER);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

        // The order of addPanel calls is the order of the wizard steps.
        addPanel(new WelcomePanel(this), "welcome");
        addPanel(new ServersPanel(this), "auth servers");
        addPanel(new UsersPanel(this), "users");
        addPanel(new ResourcesPanel(this), "resources");
        addPanel(new IPPoolPanel(this), "pool");
        addPanel(new CredentialPanel(this), "credentials");
        addPanel(new FinishedPanel(this), "finished");
		pack();
		// Replaces the packed size with a fixed 500x400.
		setSize(500, 400);
	}

	/**
	 * Provide a default spacing to all the panels in the wizard
	 * 
	 * @return border that has 15px spacing on each side.
	 */
	public static Border getStepBorder() {
		return BorderFactory.createEmptyBorder(15,15,15,15);
	}

	/**
	 * Provide a ref to the PropertyManager
	 * 
	 * @return the PropertyManager that is being used to get/change configuration settings
	 */
	public IPropertyManager getPropManager() {
		return propManager;
	}

	/**
	 * Provide a ref to the L2TP object settings
	 * 
	 * @return the L2TP settings that is being used
	 */
	public L2TPObj getL2tpObj() {
		return clonedObj;
	}

	/**
	 * Provide the list of authentication servers
	 * 
	 * @return AuthServerEntry objects for this L2TP configuration
	 */
	public ArrayList<AuthServersPanel.AuthServerEntry> getAuthServerEntries() {
		return authServerEntries;
	}

	/**
	 * Provide a list of users and groups used for Access
	 * 
	 * @return UserGroupEntry objects for this L2TP configuration
	 */
	public ArrayList<UsersGroupsPanel.AuthUsersGroupsTableEntry> getUsersGroups() {
		return usersGroups;
	}

	/**
	 * Provide the list of IP address that have been assigned to pool of IP address for this L2TP configuration
	 * 
	 * @return List of IP address entries in the pool
	 */
	public ArrayList<WFSAddr> getVirtualIpPoolList() {
		return addressPoolList;
	}

	/**
	 * Provide the number of licensed L2TP users
	 * 
	 * @return number of licensed L2TP users
	 */
	public int getLicensedUsers() {
		return l2tpLicensedUsers;
	}

	/**
	 * Provide the list of certificates available in the policy config
	 * 
	 * @return List of Certificate objects
	 */
	public ArrayList<CertificateObj> getCertTableEntries() {
		return certTableEntries;
	}

	/**
	 * Set the selected certificated used for authentication
	 * 
	 * @param idx
	 *            of the certificate to use
	 */
	public void setSelectedCertIndex(int idx) {
		selectedCertIndex = idx;
	}

	/**
	 * Set the preshared key used for IKE authentication
	 * 
	 * @param key
	 *            preshared key
	 */
	public void setPresharedKey(String key) {
		presharedKey = key;
	}

	/**
	 * Set the selected IP address that can be accessed through L2TP/IPSec
	 * 
	 * @param list
	 *            of selected IP address
	 */
	public void setAllowedResources(WFSAddr[] list) {
		allowedResources = list;
	}

	/**
	 * Build the authentication server entries for the UI, selecting the given servers
	 * 
	 * @param loggedInUser
	 *            list of authentication servers, checkbox = true if used for login
	 */
	public void setupAuthServerEntries(ArrayList<String> loggedInUser) {
		// Rebuilds the entries in two passes. Given names that match an enabled domain are added
		// as selected, with no duplicates. Other enabled RADIUS (except SecurID) and Firebox-DB
		// domains are added as unselected. Example: given ["", "R1", "R1"] with enabled RADIUS R1,
		// enabled Firebox-DB and disabled L1 gives [R1 selected, Firebox-DB selected].
		ArrayList<AuthServersPanel.AuthServerEntry> vals = authServerEntries;
		vals.clear();

		AuthDomainObj[] doms = (AuthDomainObj[]) (AuthDomainObj[]) propManager.getPropList("auth-domain");
		for (String user : loggedInUser) {

			if (user == null || user.equals("")) {
				continue;
			}

			for (AuthDomainObj curdom : doms) {
				// A given name is kept only if its domain is enabled, whatever the domain's type.
				if (user.equals(curdom.getName()) && curdom.getEnabled()) {
					boolean found = false;
					for (AuthServersPanel.AuthServerEntry lastval : vals) {
						if (user.equals(lastval.getAuthServer())) {
							found = true;
							break;
						}
					}
					if (!found) {
						vals.add(new AuthServersPanel.AuthServerEntry(true, user));
					}
					break;
				}
			}
		}

		for (AuthDomainObj curdom : doms) {
			if (!curdom.getEnabled())
				continue;
			boolean found = false;
			for (AuthServersPanel.AuthServerEntry lastval : vals) {
				if (curdom.getName().equals(lastval.getAuthServer())) {
					found = true;
					break;
				}
			}

			// Offer RADIUS (except SecurID) and Firebox-DB servers
			if (("RADIUS".equals(curdom.getType()) || "Firebox-DB".equals(curdom.getType()))
					&& (!"RADIUS".equals(curdom.getType())
							|| curdom.getRadiusSetting() == null || !"SecurID".equals(curdom.getRadiusSetting().getAuthMeth()))
					&& !found) {
				vals.add(new AuthServersPanel.AuthServerEntry(false, curdom.getName()));
			}
		}

		// Always select Firebox-DB.
		for (AuthServersPanel.AuthServerEntry val : authServerEntries) {
			// Firebox-DB is selected even when it was not in the given list, as long as it is
			// enabled.
			if (val.getAuthServer().equals("Firebox-DB")) {
				val.setSel(true);
				break;
			}
		}
	}

	/**
	 * Setup a list of groups / users for configuring the UI form
	 */
	private void setupUsersGroups() {
		// Type 2 becomes an "Authorized Membership" item in configureL2tp. The empty auth server
		// keeps this entry through the server filter there.
		usersGroups.add(new UsersGroupsPanel.AuthUsersGroupsTableEntry(L2TPObj.getDefaultGroupName(), 2, ""));
	}

	/**
	 * Retrieve the certificate entries available in the policy manager
	 */
	private void setupCertTableEntries() {
		CertificateObj[] certLists = (CertificateObj[]) (CertificateObj[]) propManager.getPropList("cert");
		if (certLists != null) {
			for (int i = 0; i < certLists.length; i++) {
				// Only VPN certificates are listed, and selectedCertIndex indexes this filtered
				// list.
				if (certLists[i].isForVPN())
					certTableEntries.add(certLists[i]);
			}
		}
	}

	/**
	 * Configure the L2TP settings, create IPSec/IKE profiles, setup users/groups, create alias
	 */
	public void configureL2tp() {
		clonedObj.setEnabled(true);
		propManager.putProp(clonedObj);

		// Clear the auth domain list, and add the servers selected in the wizard.
		clonedObj.clearPPPAuthDomainList();
		// Only the servers still selected in the wizard are kept.
		for (AuthServersPanel.AuthServerEntry val : authServerEntries) {
			if (val.isSel()) {
				clonedObj.addPPPAuthDomain(val.getAuthServer());
			}
		}

		// Fall back to Firebox-DB when no authentication server was selected.
		if (clonedObj.getPPPAuthDomainList().size() == 0) {
			clonedObj.addPPPAuthDomain("Firebox-DB");
		}

		// Check if there is an IPsec Action configured
		String actionName = clonedObj.getIpsecAction();
		if (actionName == null) {
			actionName = L2TPObj.getDefaultIPsecName();
		}

		// Configure the IPSecAction
		IPSecActionObj ipsecAction = (IPSecActionObj) propManager.getProp("ipsec-action", actionName);
		if (ipsecAction == null) {
			ipsecAction = new IPSecActionObj(actionName, "Created by Policy Manager", false);
			ipsecAction.setPfs(false);

			// Assign the IKE profile for this configuration
			ipsecAction.setIkePolicy(actionName + "_l2");

			// Add Local/Remote endpoints
			ipsecAction.addLocalRemotePair(new LocalRemotePairAddrGroupsObj("Any", "Any"));
			ipsecAction.setMode("Transport");

			ipsecAction.setUseAnyForAddress(true);
			ipsecAction.setUseAnyForService(true);
			ipsecAction.setUseAnyForLocalAddress(true);
			ipsecAction.setUseAnyForRemoteAddress(true);

		} else {
			// An existing action is cloned so the stored copy changes only through putProp.
			ipsecAction = (IPSecActionObj) ipsecAction.clone();
		}

		clonedObj.setIpsecAction(actionName); // Bind ipsec-action to L2TP settings.
		propManager.putProp(ipsecAction);
		// Set phase 2 if there are no proposals assigned to the profile
		String[] ipsecProp = ipsecAction.getIPSecProposals();
		// Default phase 2 proposals are added only when none are assigned; existing ones are kept.
		if (ipsecProp == null || ipsecProp.length == 0) {
			IPSecProposalObj[] defaultProp = L2TPObj.getDefaultPhase2Proposals(propManager);
			for (IPSecProposalObj obj : defaultProp)
				ipsecAction.addIPSecProposals(obj.getName());
		}

		String ikeActionName = ipsecAction.getIkePolicy();
		if (ikeActionName == null) {
			ikeActionName = L2TPObj.getDefaultIkeName();
		}
		IKEPolicyObj ikeAction = (IKEPolicyObj) propManager.getProp("ike-policy", ikeActionName);
		if (ikeAction == null) {
			ikeAction = new IKEPolicyObj(ikeActionName, "Created by Policy Manager", false);
			ikeAction.setPeerAddr("Any");
			ikeAction.setPeerAuthMask(1);
			ikeAction.setAddressGrp("Any");
			ikeAction.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
			ikeAction.setLocalIfGroupName("Any-External");
			ikeAction.setType(3);
			ikeAction.setAutoStart(false);

		} else {
			ikeAction = (IKEPolicyObj) ikeAction.clone();
		}

		ipsecAction.setIkePolicy(ikeAction.getName());
		propManager.putProp(ikeAction);
		// The certificate branch needs selectedCertIndex to be a valid index; ArrayList.get(-1)
		// throws IndexOutOfBoundsException.
		if (presharedKey != null) // use password provided
		{
			ikeAction.setRsaId(-1);
			ikeAction.setDsaId(-1);
			// The key is encrypted before it is stored in the IKE policy.
			ikeAction.setPresharedKey(EncryptWrapper.encrypt(new String(presharedKey)));
		} else // Use certificate
		{
			CertificateObj theCert = certTableEntries.get(selectedCertIndex);
			ikeAction.setPresharedKey("");

			// Setup the local ID and certificate
			if (theCert.getAlgorithm().equalsIgnoreCase("DSA")) {
				ikeAction.setDsaCert(theCert.getCertName());
				ikeAction.setDsaId(theCert.getCertId());
				ikeAction.setDsaIdType(MappingUtils.toCertLocalIDType(theCert.getIdType() + ""));

				ikeAction.setRsaCert("");
				ikeAction.setRsaId(-1);
				ikeAction.setRsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);

			} else {
				ikeAction.setRsaCert(theCert.getCertName());
				ikeAction.setRsaId(theCert.getCertId());
				ikeAction.setRsaIdType(MappingUtils.toCertLocalIDType((theCert.getIdType() + "")));

				ikeAction.setDsaCert("");
				ikeAction.setDsaId(-1);
				ikeAction.setDsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
			}

		}

		// Check for IKE phase1 settings
		String ikeSettingsName = ikeAction.getIKEAction();
		// With no IKE settings name, the settings share the IKE policy's name.
		if (ikeSettingsName == null || ikeSettingsName.isEmpty())
			ikeSettingsName = ikeAction.getName();
		IKEActionObj ikeSettings = (IKEActionObj) propManager.getProp("ike-action", ikeSettingsName);
		if (ikeSettings == null) {
			ikeSettings = new IKEActionObj(ikeSettingsName, "Created by Policy Manager", false);
			ikeSettings.setMode("Main fallback to Aggressive");
			ikeSettings.setPfs(false);
		} else {
			ikeSettings = (IKEActionObj) ikeSettings.clone();
		}

		ikeAction.setIKEAction(ikeSettings.getName());
		propManager.putProp(ikeSettings);

		// Set proposal to 3DES, Diffie Hellman Group 2
		ikeSettings.clearIKETransforms();
		IKEActionObj.IKETransform ikeTransform = new IKEActionObj.IKETransform();
		ikeTransform.setEncrypAlgm("3DES");
		ikeTransform.setDhGroup(2);
		ikeSettings.addIKETransform(ikeTransform);
		if (presharedKey != null) {
			ikeTransform.setAuthMethod("Pre-shared Key");
		} else {
			CertificateObj theCert = certTableEntries.get(selectedCertIndex);
			ikeAction.setPresharedKey("");
			// The auth method must match the certificate slot chosen above.
			if (theCert.getAlgorithm().equalsIgnoreCase("DSA"))
				ikeTransform.setAuthMethod("DSA Signature");
			else
				ikeTransform.setAuthMethod("RSA Signature");
		}

		InterfaceObj l2tpInterface = (InterfaceObj) propManager.getProp("interface", "L2TP");
		if (l2tpInterface == null) {
			l2tpInterface = new InterfaceObj("L2TP", "L2TP", true);
			l2tpInterface.setProperty(2);
		}
		// Items are cleared so the interface refers only to this L2TP object.
		l2tpInterface.clearAllItems();
		InterfaceObj.Item l2tpIntItem = new InterfaceObj.Item();
		l2tpIntItem.setType("L2TP");
		l2tpIntItem.setItemObj(clonedObj.getName());
		l2tpInterface.addItem(l2tpIntItem);
		propManager.putProp(l2tpInterface);

		AliasTripletObj l2tpAlias = (AliasTripletObj) propManager.getProp("alias", "L2TP");
		// The alias is created only when missing; an existing alias is stored unchanged.
		if (l2tpAlias == null) {
			l2tpAlias = new AliasTripletObj("alias", "L2TP", "Built-in alias", true);
			l2tpAlias.setProperty(2);
			l2tpAlias.addMember(new AliasTripletMember("Any", "Any", "L2TP"));
		}
		propManager.putProp(l2tpAlias);

		InterfaceObj l2tpipsecInterface = (InterfaceObj) propManager.getProp("interface", "L2TP-IPSec");
		if (l2tpipsecInterface == null) {
			l2tpipsecInterface = new InterfaceObj("L2TP-IPSec", "L2TP IPSec", true);
			l2tpipsecInterface.setProperty(2);
		}
		// Items are cleared so the interface refers only to the IPSec action bound above.
		l2tpipsecInterface.clearAllItems();
		InterfaceObj.Item l2tpIPSecIntItem = new InterfaceObj.Item();
		l2tpIPSecIntItem.setType("IPSec");
		l2tpIPSecIntItem.setItemObj(ipsecAction.getName());
		l2tpipsecInterface.addItem(l2tpIPSecIntItem);
		propManager.putProp(l2tpipsecInterface);

		AliasTripletObj l2tpIPsecalias = (AliasTripletObj) propManager.getProp("alias", "L2TP-IPSec");
		if (l2tpIPsecalias == null) {
			l2tpIPsecalias = new AliasTripletObj("alias", "L2TP-IPSec", "Built-in alias", true);
			l2tpIPsecalias.setProperty(2);
			l2tpIPsecalias.addMember(new AliasTripletMember("Any", "Any", "L2TP-IPSec"));
		}
		propManager.putProp(l2tpIPsecalias);

		// Check if there is an existing address pool or use the name generator to "pick" one
		String vip_pool = clonedObj.getVirtualIpPool();
		// A new name is generated only when none is stored, so running the wizard again reuses the
		// same pool group.
		if (vip_pool == null) {
			vip_pool = NameGenerator.getSizedUniqueName("address-group", "L2TP-Users_pool", "", 47, propManager);
		}

		// The group is rebuilt each run and its members are replaced by addressPoolList.
		AddressGroupObj vippool = new AddressGroupObj(vip_pool, "Created by Policy Manager", false);
		vippool.setMembers(addressPoolList);
		propManager.putProp(vippool);
		clonedObj.setVirtualIpPool(vip_pool);

		logger.info("Created vitual IP pool address group for L2TP settings: " + vip_pool);

		AuthGroupObj auth_group = (AuthGroupObj) propManager.getProp("auth-group", L2TPObj.getDefaultGroupName());
		if (auth_group != null) {
			auth_group = (AuthGroupObj) auth_group.clone();
		} else {
			auth_group = new AuthGroupObj(L2TPObj.getDefaultGroupName());
		}
		// Items are rebuilt from usersGroups on every run.
		auth_group.clearAllItems();

		for (UsersGroupsPanel.AuthUsersGroupsTableEntry usersGroup : usersGroups) {
			// Skip entries whose authentication server is not selected
			if (!usersGroup.getAuthServer().equals("") && !clonedObj.getPPPAuthDomainList().contains(usersGroup.getAuthServer()))
				continue;

			// Type 2 maps to group membership and type 1 to a single user; other types are
			// skipped.
			if (usersGroup.getType() == 2) {
				AuthGroupObj.Item authItem = new AuthGroupObj.Item();
				authItem.setType("Authorized Membership");
				authItem.setName(usersGroup.getName());
				authItem.setAuthDomain(usersGroup.getAuthServer());
				auth_group.addItem(authItem);
			} else if (usersGroup.getType() == 1) {
				AuthGroupObj.Item authItem = new AuthGroupObj.Item();
				authItem.setType("Authorized User");
				authItem.setName(usersGroup.getName());
				authItem.setAuthDomain(usersGroup.getAuthServer());
				auth_group.addItem(authItem);
			}
		}
		propManager.putProp(auth_group);

		clonedObj.setAuthGroup(auth_group.getName());

		// Create user-group for Firebox-DB access
		boolean found = false;
		for (String val : clonedObj.getPPPAuthDomainList()) {
			if ("Firebox-DB".equals(val)) {
				found = true;
				break;
			}
		}
		// The Firebox-DB user group is created only if missing while Firebox-DB is selected, and
		// deleted when it is not.
		if (found) {
			FireboxGroupObj fb_group = (FireboxGroupObj) propManager.getProp("user-group", L2TPObj.getDefaultGroupName());
			if (fb_group == null) {
				fb_group = new FireboxGroupObj(L2TPObj.getDefaultGroupName());
				propManager.putProp(fb_group);
			}
		} else {
			FireboxGroupObj fb_group_del = (FireboxGroupObj) propManager.getProp("user-group", L2TPObj.getDefaultGroupName());
			if (fb_group_del != null) {
				propManager.delProp(fb_group_del);
			}
		}

		// Send message to create policy settings
		propManager.notifyUIEvent(this, "policy.l2tp.create", allowedResources);
		propManager.notifyUIEvent(this, "cmd.reload.policies", null);
	}

	private static void resourceDefaults() {
		titleStr = "OblaTo L2TP Setup Wizard";
	}

	/**
	 * A label is applied only when the bundle returns one; otherwise the default from
	 * resourceDefaults stays.
	 */
	private static void initLocalization() {
		try {
			String label;

			label = LocalizeUtils.getResStr(res, "L2TPConfigWizard.titleStr");
			if (label != null)
				titleStr = label;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

	}
}
