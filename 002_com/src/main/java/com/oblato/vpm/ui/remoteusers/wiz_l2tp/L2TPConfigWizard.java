/*
 * Runs an L2TP setup wizard over a working copy of the stored L2TP settings and, on completion,
 * writes the resulting configuration objects into the property manager. The constructor clones or
 * creates the L2TP object, picks a free 192.168.x.0/24 address pool, builds the authentication
 * server list, filters usable certificates, reads the licensed user count and adds seven step
 * panels in order. The setters and the returned live lists hold the choices made during the steps.
 * configureL2tp reads that shared state to create or update the IPSec action, IKE policy, IKE
 * action, interfaces, aliases, pool address group, auth group and local user group, and then fires
 * UI events.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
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
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.remoteusers.AuthServersPanel.AuthServerEntry;
import com.oblato.vpm.ui.remoteusers.AuthUsersGroupsPanel;
import com.oblato.vpm.ui.remoteusers.AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry;
import com.oblato.vpm.ui.wizard.WizardDialog;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class L2TPConfigWizard extends WizardDialog {

	private static Logger logger = org.apache.log4j.Logger.getLogger(L2TPConfigWizard.class);
	
	private IPropertyManager propManager;
	/**
	 * Working copy of the L2TP settings, so edits made during the wizard do not touch the stored
	 * object until configureL2tp puts it.
	 */
	private L2TPObj clonedObj;

	private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<AuthServerEntry>();
	/**
	 * Starts as an empty array so the loops in configureL2tp simply add nothing if no selection
	 * was ever set.
	 */
	private SelectableAuthUsersGroupsTableEntry[] usersGroups = new SelectableAuthUsersGroupsTableEntry[0];
	private ArrayList<WFSAddr> addressPoolList = new ArrayList<WFSAddr>();
	/**
	 * Stays null until set; it is handed unchanged to the "policy.l2tp.create" event.
	 */
	private WFSAddr[] allowedResources = null;
	private ArrayList<CertificateObj> certTableEntries = new ArrayList<CertificateObj>();
	/**
	 * When presharedKey is null, configureL2tp reads certTableEntries at this index, so it must
	 * hold a valid index into that list before then.
	 */
	private int selectedCertIndex = -1;
	/**
	 * A non-null key selects pre-shared key authentication; null selects the certificate at
	 * selectedCertIndex.
	 */
	private String presharedKey = null;
	/**
	 * Remains -1 when the license lookup throws.
	 */
	private int l2tpLicensedUsers = -1;

	/**
	 * Domain names chosen for PPP authentication; addDomainName keeps it free of null and
	 * duplicate entries.
	 */
	private ArrayList<String> authDomainNames = new ArrayList<String>();
	
	public L2TPConfigWizard(Frame owner, IPropertyManager propManager) {
		
		// titleStr is static and set by the static initializer, which runs when the class is
		// initialized, before any constructor.
		super(owner, titleStr, true);
		
		this.propManager = propManager;
		
		L2TPObj l2tp = L2TPObj.getL2TPObj(this.propManager);
		if (l2tp == null) {
			clonedObj = new L2TPObj("L2TP");
		} 
		else {
			clonedObj = (L2TPObj)l2tp.clone();
		}
		
		// Called while addressPoolList is still empty, so only overlaps with other configured
		// pools are checked.
		WFSAddr freeAddr = findFreePoolAddr();
		if (freeAddr != null) {
			addressPoolList.add(freeAddr);
		}
		
		ArrayList<String> authDomainListFromL2tp = new ArrayList<String>( clonedObj.getPPPAuthDomainList() );
		setupAuthServerEntries(authDomainListFromL2tp);
		
		setupCertTableEntries();
	
		// Any Throwable from the license manager is logged and the count stays -1 instead of
		// aborting the wizard.
		l2tpLicensedUsers = -1;
		try {
			l2tpLicensedUsers = this.propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_L2TP_USER);
		} catch (Throwable exc) {
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
		}
		
		// The order of these calls fixes the order of the wizard steps.
		addPanel(new WelcomePanel(this),    "welcome");
		addPanel(new ServersPanel(this),    "auth servers");
		addPanel(new AuthUsersPanel(this),    "users");
		addPanel(new ResourcesPanel(this),    "resources");
		addPanel(new IPPoolPanel(this),     "pool");
		addPanel(new CredentialPanel(this), "credentials");
		addPanel(new FinishedPanel(this),   "finished");

		pack();
		// Applied after pack, so this fixed size replaces the packed size.
		setSize(500,400);
	}
	
	static public Border getStepBorder()
	{
		return BorderFactory.createEmptyBorder(15,15,15,15);
	}

	
	public IPropertyManager getPropManager() {
		return propManager;
	}

	
	public L2TPObj getL2tpObj() {
		return clonedObj;
	}

	public void setUsersGroups(SelectableAuthUsersGroupsTableEntry[] usersGroups) {
		this.usersGroups = usersGroups;
	}

	public void clearAuthDomainNames() {
		authDomainNames.clear();
	}
	
	public void addDomainName(String name) {
		if (name == null) return;
		// The check and the add happen under the list's lock, so two concurrent calls with the
		// same name cannot both insert it.
		synchronized (authDomainNames) {
			
			if (authDomainNames.contains(name)){
				return;
			}
			authDomainNames.add(name);
		}
	}

	/**
	 * Returns the live list, so changes made by callers affect what configureL2tp assigns.
	 */
	public ArrayList<String> getAuthDomainNames() {
		return authDomainNames;
	}

	public ArrayList<AuthDomainObj> getFireboxDBAndRadiusDomains() {
		return ConfigUtils.getFireboxDBAndRadiusDomains(propManager,true,false,true);
	}
	
	/**
	 * List of WFSAddr
	 */
	public ArrayList<WFSAddr> getVirtualIpPoolList() {
		// Live list; configureL2tp uses it directly as the members of the pool address group.
		return addressPoolList;
	}

	public int getLicensedUsers() {
		return l2tpLicensedUsers;
	}
	
	public ArrayList<CertificateObj> getCertTableEntries(){
		return certTableEntries;
	}

	public void setSelectedCertIndex(int idx){
		selectedCertIndex = idx;
	}
	
	public void setPresharedKey(String key){
		presharedKey = key;
	}
	
	public void setAllowedResources(WFSAddr[] addrList){
		allowedResources = addrList;
	}
	
	/**
	 * Rebuilds authServerEntries in place in three passes: each name from authDomainList that
	 * matches an enabled domain becomes a selected entry once; every other enabled RADIUS or
	 * Firebox-DB domain becomes an unselected entry, except RADIUS domains using SecurID; then the
	 * Firebox-DB entry, if present, is marked selected. Example: list ["R1"], enabled domains R1
	 * (RADIUS) and Firebox-DB gives R1 selected and Firebox-DB added unselected, then selected.
	 */
	public void setupAuthServerEntries(ArrayList<String> authDomainList){
		ArrayList<AuthServerEntry> keptDomainEntries = authServerEntries;
		// Clears the same list object rather than replacing it, so anyone holding the list sees
		// the rebuilt entries.
		keptDomainEntries.clear();
		
		AuthDomainObj[] authDomains = ((AuthDomainObj[])propManager.getPropList("auth-domain"));

		for (String adName : authDomainList)
		{
			// Null or empty names are skipped.
			if ((adName == null) || ( adName.equals("") ) )
				continue;
			for (AuthDomainObj ad:authDomains)
			{
				if (( adName.equals(ad.getName()) ) && ( ad.getEnabled() ))
				{
					// check and add
					boolean ignore = false;
					for (AuthServerEntry ase: keptDomainEntries)
					{
						if ( adName.equals(ase.getAuthServer()) )
						{
							ignore=true;
							break;
						}
					}
					if ( !ignore )
						keptDomainEntries.add(new AuthServerEntry(true,adName));
					// Stops at the first domain with this name.
					break;
				} // end if domain name is configured
			}
		}
		
		// now check for other enabled domains of type RADIUS or Firebox-DB
		for (AuthDomainObj ad:authDomains)
		{
			if ( ! ad.getEnabled() ) // don't show 
				continue;
		
			boolean ignore = false;
			for (AuthServerEntry ase: keptDomainEntries)
			{
				if ( ad.getName().equals(ase.getAuthServer()) )
				{
					ignore=true;
					break;
				}
			}
			
			// Only these two types are offered as extra choices; other types appear only if named
			// in authDomainList.
			if (("RADIUS".equals(ad.getType()))||("Firebox-DB".equals(ad.getType())))
			{ // don't show SecurID Radius			
				if ("RADIUS".equals(ad.getType()))
				{
					if ((ad.getRadiusSetting()!=null)&&("SecurID".equals(ad.getRadiusSetting().getAuthMeth())))
						continue;
				}
				if ( !ignore)
				{
					keptDomainEntries.add(new AuthServerEntry(false,ad.getName()));
				}	
			} // end if show type 
		}
		
		// now set default Firebox-DB to true
		for (AuthServerEntry entry:authServerEntries){
			if (entry.getAuthServer().equals("Firebox-DB")) {
				entry.setSel(true);
				break;
			}
		}
	}
	
	/**
	 * Keeps every certificate whose algorithm is not "EC", in the order returned, so
	 * selectedCertIndex refers to positions in this filtered list; a null list leaves it empty.
	 */
	private void setupCertTableEntries()
	{
		// only add if certificate is not Elliptic Curve
		CertificateObj[] objs = (CertificateObj[])propManager.getPropList("cert");
		if ( objs != null )
		{
			for (CertificateObj obj:objs)
			{
				if ( ! obj.getAlgorithm().equals("EC") )
				{
					certTableEntries.add(obj);
				}
			}
		}
	}
	
	private WFSAddr findFreePoolAddr() {
		try {
			int startLimitThirdOctet = 115;
			int endLimitThirdOctet = 254;
			
			for (int thirdOctet = startLimitThirdOctet ; thirdOctet < endLimitThirdOctet ; ++thirdOctet) {
				WFSAddrNetIpStr freeAddr = new WFSAddrNetIpStr("192.168."+ thirdOctet +".0/24");
				
				String overlapPA = ConfigUtils.checkIpPoolOverlaps(propManager, freeAddr, addressPoolList, ConfigUtils.IpPoolOverlapsOmit.L2TP); 
				if (overlapPA == null) {
					return freeAddr;
				}
			}
		} catch (Exception e) {
			logger.error(e);
		}
		return null;
	}
	

	/**
	* Takes all the data gathered from the various WizardPanels and configures
	* the L2TP Wizard Obj and all its related objects (IPSec Action, IKE POlicy, etc)
	*/
	public void configureL2tp() {
		
		clonedObj.setEnabled(true);
		
		AuthGroupObj authGroup;
		InterfaceObj tempIf;
		AliasTripletObj tempAlias;
		IPSecActionObj realIPSecActionObj;
		IKEActionObj realIKEActionObj;
		IKEPolicyObj realIKEPolicyObj;
		InterfaceObj l2tpIntf;
		InterfaceObj l2tpIPSecIntf;
		AliasTripletObj l2tpIntfObj;
		AliasTripletObj l2tpIPSecObj;
		AddressGroupObj poolAddrGroup;
		Object tempObj;
		
		propManager.putProp(clonedObj);
		
		//Assign auth-servers to l2tp:
		clonedObj.clearPPPAuthDomainList();
		// The PPP domain list is rebuilt from the chosen names; if none were chosen, Firebox-DB is
		// used.
		for(String authDomain : authDomainNames) {
			clonedObj.addPPPAuthDomain(authDomain);
		}
		
		// if no servers, add Firebox-DB
		if (clonedObj.getPPPAuthDomainList().size() == 0)
		{
			clonedObj.addPPPAuthDomain("Firebox-DB");
		}

		// Reuses the named IPSec action as a clone if it exists; otherwise builds one in transport
		// mode with "Any" addresses and services, whose IKE policy name is the action name plus
		// "_l2".
		String ipsecActionName = clonedObj.getIpsecAction();
		if (ipsecActionName == null) {
			ipsecActionName = L2TPObj.getDefaultIPsecName();
		}
		
		IPSecActionObj tempActionObj = (IPSecActionObj)propManager.getProp("ipsec-action", ipsecActionName);
		if (tempActionObj == null) { 
			realIPSecActionObj = new IPSecActionObj(ipsecActionName, "Created by Policy Manager", false);
			realIPSecActionObj.setPfs(false);
			realIPSecActionObj.setIkePolicy(ipsecActionName + "_l2");
			realIPSecActionObj.addLocalRemotePair( new LocalRemotePairAddrGroupsObj("Any","Any") );
			
			// defaults
			realIPSecActionObj.setMode("Transport");
			realIPSecActionObj.setUseAnyForAddress(true);
			realIPSecActionObj.setUseAnyForService(true);
			realIPSecActionObj.setUseAnyForLocalAddress(true);
			realIPSecActionObj.setUseAnyForRemoteAddress(true);
		}
		else {
			realIPSecActionObj = (IPSecActionObj)tempActionObj.clone();
		}
		clonedObj.setIpsecAction(ipsecActionName);
			
		propManager.putProp(realIPSecActionObj);
		String[] vpnProposals = realIPSecActionObj.getIPSecProposals();
		// Default phase 2 proposals are added only when the action has none, so existing proposals
		// are kept.
		if (vpnProposals == null || vpnProposals.length == 0) {
			//Assign default vpn proposals.
			for (IPSecProposalObj proposal : L2TPObj.getDefaultPhase2Proposals(propManager, ConfigUtils.supportsVpnDefaults120(propManager))) {
				realIPSecActionObj.addIPSecProposals(proposal.getName());
			}
		}

		// The IKE policy named by the action is cloned if present, otherwise created with "Any"
		// peer and address group and the "Any-External" interface group.
		String ikePolicyStr = realIPSecActionObj.getIkePolicy();
		if (ikePolicyStr == null)
			ikePolicyStr = L2TPObj.getDefaultIkeName();
		IKEPolicyObj tempIkePolicyObj = (IKEPolicyObj)propManager.getProp("ike-policy", ikePolicyStr);
		if (tempIkePolicyObj == null) {
			realIKEPolicyObj = new IKEPolicyObj(ikePolicyStr, "Created by Policy Manager", false);
			realIKEPolicyObj.setPeerAddr("Any");
			realIKEPolicyObj.setPeerAuthMask(1);
			realIKEPolicyObj.setAddressGrp("Any");
			realIKEPolicyObj.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
			realIKEPolicyObj.setLocalIfGroupName("Any-External");
			realIKEPolicyObj.setType(3);
			realIKEPolicyObj.setAutoStart(false);
		} 
		else {
			realIKEPolicyObj = (IKEPolicyObj)tempIkePolicyObj.clone();
		}

		realIPSecActionObj.setIkePolicy(realIKEPolicyObj.getName());
		propManager.putProp(realIKEPolicyObj);
		// The chosen credential decides the IKE policy: a pre-shared key clears certificates and
		// is stored encrypted; otherwise the selected certificate fills the DSA slot if its
		// algorithm is DSA, else the RSA slot, and the other slot is reset to "", -1 and no ID
		// type.
		if (presharedKey != null) {
			
			realIKEPolicyObj.clearCerts();
			// encrypt the shared key
			realIKEPolicyObj.setPresharedKey(EncryptWrapper.encrypt(new String(presharedKey)));
		}
		else {
			CertificateObj certObj = certTableEntries.get(selectedCertIndex);
			realIKEPolicyObj.setPresharedKey("");
			
			if (certObj.getAlgorithm().equalsIgnoreCase("DSA"))
			{
				realIKEPolicyObj.setDsaCert(certObj.getCertName());
				realIKEPolicyObj.setDsaId(certObj.getCertId());
				// The numeric ID type is turned into a string before mapping it to a local ID
				// type.
				realIKEPolicyObj.setDsaIdType(MappingUtils.toCertLocalIDType(certObj.getIdType() + ""));
				realIKEPolicyObj.setRsaCert("");
				realIKEPolicyObj.setRsaId(-1);
				realIKEPolicyObj.setRsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
			}
			else
			{
				realIKEPolicyObj.setRsaCert(certObj.getCertName());
				realIKEPolicyObj.setRsaId(certObj.getCertId());
				realIKEPolicyObj.setRsaIdType(MappingUtils.toCertLocalIDType(certObj.getIdType() + ""));
				realIKEPolicyObj.setDsaCert("");
				realIKEPolicyObj.setDsaId(-1);
				realIKEPolicyObj.setDsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
			}
		}

		// An IKE action name that is missing or empty falls back to the IKE policy's own name.
		String ikeActionStr = realIKEPolicyObj.getIKEAction();
		if (ikeActionStr == null || ikeActionStr.isEmpty())
			ikeActionStr = realIKEPolicyObj.getName();
		IKEActionObj tempIkeActionObj = (IKEActionObj)propManager.getProp("ike-action", ikeActionStr );
		if (tempIkeActionObj == null) {
			realIKEActionObj = new IKEActionObj(ikeActionStr, "Created by Policy Manager", false);
			realIKEActionObj.setMode("Main fallback to Aggressive");
			realIKEActionObj.setPfs(false);
		}
		else {
			realIKEActionObj = (IKEActionObj)tempIkeActionObj.clone();
		}
		realIKEPolicyObj.setIKEAction(realIKEActionObj.getName());
		propManager.putProp(realIKEActionObj);
		// Transforms are always replaced: without the vpn-120 defaults a single 3DES transform
		// with DH group 2, with them three AES (256-bit) transforms using DH groups 2, 20 and 14,
		// the last with SHA2-256.
		realIKEActionObj.clearIKETransforms();
		
		//without the vpn-120 defaults, create only a single 3DES transform.
		if (!ConfigUtils.supportsVpnDefaults120(propManager)) {
			IKEActionObj.IKETransform transform = new IKEActionObj.IKETransform();
			transform.setEncrypAlgm("3DES");
			transform.setDhGroup(2);
			realIKEActionObj.addIKETransform(transform);
		}
		else {
			IKEActionObj.IKETransform transform = new IKEActionObj.IKETransform();
			transform.setEncrypAlgm("AES (256-bit)");
			transform.setDhGroup(2);
			realIKEActionObj.addIKETransform(transform);
			
			transform = new IKEActionObj.IKETransform();
			transform.setEncrypAlgm("AES (256-bit)");
			transform.setDhGroup(20);
			realIKEActionObj.addIKETransform(transform);
			
			transform = new IKEActionObj.IKETransform();
			transform.setEncrypAlgm("AES (256-bit)"); 
			transform.setAuthAlgm("SHA2-256");
			transform.setDhGroup(14);
			realIKEActionObj.addIKETransform(transform);
		}
		
		// assign encrpytion and auth methods:
		for (IKEActionObj.IKETransform ikeTransformObj:realIKEActionObj.getIKETransforms())
		{
			if (presharedKey!=null)
				ikeTransformObj.setAuthMethod("Pre-shared Key");
			else
			{
				CertificateObj certObj = certTableEntries.get(selectedCertIndex);
				realIKEPolicyObj.setPresharedKey("");
				
				if (certObj.getAlgorithm().equalsIgnoreCase("DSA"))
				{
					ikeTransformObj.setAuthMethod("DSA Signature");
				} else {
					ikeTransformObj.setAuthMethod("RSA Signature");
				}
			}
		}
		
		
		// An existing L2TP interface is the manager's own object, not a clone; either way its
		// items are replaced by one L2TP item naming this L2TP object.
		tempObj = propManager.getProp("interface", "L2TP");
		if ( tempObj == null)
		{	
			l2tpIntf = new InterfaceObj("L2TP","L2TP",true);
			l2tpIntf.setProperty(2);
		} 
		else {
			l2tpIntf = (InterfaceObj)tempObj; // get the obj in the manager
		}
		l2tpIntf.clearAllItems();
		InterfaceObj.Item newIfItem = new InterfaceObj.Item();
		newIfItem.setType("L2TP");
		newIfItem.setItemObj(clonedObj.getName());
		l2tpIntf.addItem(newIfItem);
		propManager.putProp(l2tpIntf);
		
		// The alias is created only when missing; an existing alias is put back unchanged.
		tempObj = propManager.getProp("alias", "L2TP");
		if (tempObj == null) {
			l2tpIntfObj = new AliasTripletObj("alias",
														"L2TP",
														"Built-in alias",
														true);
			l2tpIntfObj.setProperty(2);
			l2tpIntfObj.addMember( new AliasTripletMember("Any", "Any", "L2TP") );
		}
		else {
			l2tpIntfObj = (AliasTripletObj)tempObj; // get the obj in the manager
		}
		propManager.putProp(l2tpIntfObj);
		
		//create interface here
		tempIf = (InterfaceObj)propManager.getProp("interface", "L2TP-IPSec");
		if ( tempIf == null)
		{	
			l2tpIPSecIntf = new InterfaceObj("L2TP-IPSec","L2TP IPSec",true);
			l2tpIPSecIntf.setProperty(2);
		}
		else {
			l2tpIPSecIntf = (InterfaceObj)tempIf; // get the obj in the manager
		}
		// As with the L2TP interface, items are replaced by a single IPSec item naming the IPSec
		// action.
		l2tpIPSecIntf.clearAllItems();

		//Create an entry for interface named L2TP-IPSec.
		newIfItem = new InterfaceObj.Item();
		newIfItem.setType("IPSec");
		newIfItem.setItemObj(realIPSecActionObj.getName());
		l2tpIPSecIntf.addItem(newIfItem);
		propManager.putProp(l2tpIPSecIntf);
		
		tempAlias = (AliasTripletObj)propManager.getProp("alias", "L2TP-IPSec");
		if (tempAlias == null) {
			l2tpIPSecObj = new AliasTripletObj( "alias", "L2TP-IPSec", "Built-in alias", true);
			l2tpIPSecObj.setProperty(2);
			l2tpIPSecObj.addMember( new AliasTripletMember("Any", "Any", "L2TP-IPSec") ); 
		}
		else {
			l2tpIPSecObj = (AliasTripletObj)tempAlias; // get the obj in the manager
		}
		propManager.putProp(l2tpIPSecObj);
		
		
		// Keeps an existing pool name, otherwise generates a unique address-group name based on
		// "L2TP-Users_pool".
		String poolName = clonedObj.getVirtualIpPool();
		if (poolName == null) {
			poolName = NameGenerator.getSizedUniqueName("address-group", 
															"L2TP-Users_pool",
															"", 
															47,
															propManager); 
		}
		// The group is always constructed anew, so its members are exactly addressPoolList.
		poolAddrGroup = new AddressGroupObj(poolName, "Created by Policy Manager", false);
		poolAddrGroup.setMembers(addressPoolList);
		
		propManager.putProp(poolAddrGroup);
		clonedObj.setVirtualIpPool(poolName);
		logger.info("Created vitual IP pool address group for L2TP settings: "+poolName);


		// An existing default auth group is cloned and emptied, then refilled from the selected
		// entries: type 2 as an authorized membership, type 1 as an authorized user, any other
		// type ignored.
		tempObj = propManager.getProp("auth-group", L2TPObj.getDefaultGroupName());
		if (tempObj != null)
		{ // clone the existing group
			authGroup = (AuthGroupObj) ((AuthGroupObj)tempObj).clone();
		} 
		else {
			authGroup = new AuthGroupObj( L2TPObj.getDefaultGroupName() );
		}
		authGroup.clearAllItems();
		
		// find all datas entries and choose
		for (SelectableAuthUsersGroupsTableEntry obj : usersGroups)
		{
			if (!obj.isSelected()) {
				continue;
			}
			// Selected entries with an empty auth server are always considered. Others are skipped
			// unless their server is in the PPP domain list.
			if((!obj.getAuthServer().equals("")) && 
					(!clonedObj.getPPPAuthDomainList().contains(obj.getAuthServer())) ) {
				continue;
			}
			
			if (obj.getType() == 2)
			{
				AuthGroupObj.Item item = new AuthGroupObj.Item();
				item.setType("Authorized Membership");
				item.setName( obj.getName() );
				item.setAuthDomain(obj.getAuthServer());
				authGroup.addItem(item);
			}
			else if (obj.getType() == 1)
			{
				AuthGroupObj.Item item = new AuthGroupObj.Item();
				item.setType("Authorized User");
				item.setName( obj.getName() );
				item.setAuthDomain(obj.getAuthServer());
				authGroup.addItem(item);
			}
		}
		
		// put the new authgroup
		propManager.putProp(authGroup);
		
		clonedObj.setAuthGroup( authGroup.getName() );
		
		// now update mobile client support domains !
		AuthUsersGroupsPanel.updateMobileClientEnforcement(propManager, usersGroups);
		
		
		// determine if L2TP is mapped to local auth
		boolean mappedToLocal = false;
		// Firebox-DB in the PPP list means local authentication is in use.
		for (String s: clonedObj.getPPPAuthDomainList() )
		{
			if ("Firebox-DB".equals(s) ){
				mappedToLocal = true;
				break;
			}
		}
		
		// check if mapped to local
		if ( mappedToLocal )
		{
			// The local user group of the default name is reused or created, emptied, and filled
			// only with selected Firebox-DB entries of type 1.
			FireboxGroupObj newFGO = (FireboxGroupObj) propManager.getProp("user-group", L2TPObj.getDefaultGroupName());
			if (newFGO==null)
				newFGO = new FireboxGroupObj( L2TPObj.getDefaultGroupName() );
			
			newFGO.clearUsers();
			
			// map all selected Firebox-DB users of the table to the local FireboxGroup
			for (SelectableAuthUsersGroupsTableEntry obj : usersGroups)
			{
				if ( obj.isSelected() )
				{
					if ("Firebox-DB".equals( obj.getAuthServer() ) )
					{
						//only adding User type objects to local group; can't add groups to local group.
						if (obj.getType() == 1) {
							newFGO.addUser( obj.getName() );
						}
					}
				}
			}

			// now put the props
			propManager.putProp(newFGO);
		}
		else {
			// Without local authentication, any existing local user group of the default name is
			// deleted.
			FireboxGroupObj oldFGO = (FireboxGroupObj) propManager.getProp("user-group", L2TPObj.getDefaultGroupName());
			if (oldFGO != null) {
				propManager.delProp(oldFGO);
			}
		}
		
		// The create event carries the allowed resources and is sent before the policy reload.
		propManager.notifyUIEvent(this, "policy.l2tp.create", allowedResources);
		
		//reload policy tree
		propManager.notifyUIEvent(this, "cmd.reload.policies", null);
	}

	 
	private static String titleStr;
	
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";
	private static ResourceBundle res = null;
	
	 /**
	  * Defaults are set first so titleStr has a value even if loading the bundle fails.
	  */
	 static
	 {
		 try {
			 resourceDefaults();
			 res = WgResourceBundleLoader.getBundle (resourceFile);
			 initLocalization();
		 } catch (Throwable e) {
			 logger.error(e.getMessage(),e);
	      }
	 }
	 	
	 private static void resourceDefaults() {
		 titleStr = "OblaTo L2TP Setup Wizard";
	 }
	 
	 private static void initLocalization()
	 {
	 	try
	 	{
	 		String s;
		 
	 		s = LocalizeUtils.getResStr(res,"L2TPConfigWizard.titleStr");
	 		// The localized title replaces the default only when the bundle supplies a non-null
	 		// string.
	 		if (s != null) titleStr = s;
	 	} catch (Throwable e) {
	 			e.printStackTrace();
	 			logger.error(e.getMessage(), e);
	 		}
	 	}
}
