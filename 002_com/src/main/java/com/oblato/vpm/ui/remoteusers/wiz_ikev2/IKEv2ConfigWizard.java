/*
 * Wizard dialog that steps through welcome, addresses, authentication servers, users, virtual IP
 * pool and finish panels, collecting their choices in its fields. Panels push results through the
 * setters and the domain-name methods. FinishedPanel then calls configureIkev2, which turns those
 * fields into an authentication group, an optional user group, and gateway, peer, mobile-user,
 * address-group and mobile VPN objects. It stores all of them in the shared property manager. A
 * null certificate selects the built-in certificate path, which is built from the gateway
 * addresses.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ikev2;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.remoteusers.AuthUsersGroupsPanel;
import com.oblato.vpm.ui.remoteusers.IKEv2ConfigPane;
import com.oblato.vpm.ui.remoteusers.UsersGroupsPanel;
import com.oblato.vpm.ui.wizard.WizardDialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Dialog representing the IKEv2 VPN wizard.
 */
@SuppressWarnings("serial")
public class IKEv2ConfigWizard extends WizardDialog {

	private static Logger logger = Logger.getLogger(IKEv2ConfigWizard.class);
	
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ikev2.Resource";
	private static ResourceBundle res=null;


	/* Resource Strings */
	private static String titleStr;
    
    // data ...
	private IPropertyManager propManager;
	
	// result data ...
	private CertificateObj certObj = null;
	private String[] addrList = null;
	/**
	 * Empty-array defaults let configureIkev2 loop over nothing for the pool and users when a
	 * panel never calls the matching setter.
	 */
	private WFSAddr[] ipPoolList = new WFSAddr[0];
	private AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry[] usersGroups = new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry[0];
	/**
	 * addDomainName keeps this list free of null and duplicates; the same list object is returned
	 * by getAuthDomainNames and given to the mobile-user object.
	 */
	private ArrayList<String> authDomainNames = new ArrayList<String>();
	
    // initialize class ...
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(IKEv2ConfigWizard.resourceFile);
            initLocalization();
        } catch (Throwable t) {
        	logger.error(t.getMessage(), t);
        }
    }

    /**
     * Default constructor for the wizard.
     * @param frame The Frame to attach the wizard to.
     */
    public IKEv2ConfigWizard(Frame frame, IPropertyManager inPropManager) {
        super(frame, titleStr, true);
        // data ...
        propManager = inPropManager;
        
        addPanel(new WelcomePanel(this), "welcome");
        addPanel(new AddressesPanel(this), "addresses");
        addPanel(new AuthServersPanel(this), "auth_servers");
        addPanel(new AuthUsersPanel(this), "auth_users");
        addPanel(new VirtualIPPanel(this), "virtual_pool");
        addPanel(new FinishedPanel(this), "finished");
        
        // pack lays out the panels, then setSize replaces the packed size with a fixed 500 by 400.
        pack();
        setSize(500, 400);
    }
    
    /**
     * Returns the default border in use by all the wizard's panels.
     * @return The border.
     */
    public static Border getStepBorder() {
        // Every call builds a new empty border with 15 pixels on each side.
        return BorderFactory.createEmptyBorder(15, 15, 15, 15);
    }

    // -----------
    // Getter & Setter methods ...
    // -----------
    public IPropertyManager getPropManager() {
    	return propManager;
    }
    
    public void setCertificate(CertificateObj inCert) {
    	certObj = inCert;
    }
    public CertificateObj getCertificate() {
    	return certObj;
    }
    
    public void setFbAddresses(String[] inAddresses) {
    	addrList = inAddresses;
    }
    
    public void setVirtualIpPool(WFSAddr[] inIpPool) {
    	ipPoolList = inIpPool;
    }

    public void setUsersGroups(AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry[] inUsersGroups) {
    	usersGroups = inUsersGroups;
    }
    
	public void clearAuthDomainNames() {
		authDomainNames.clear();    	
    }
	
    public void addDomainName(String str) {
    	// Null is ignored and repeats are dropped, so adding A, B, A leaves [A, B]; the check and
    	// the add happen under one lock on the list.
    	if (str==null) return;
    	synchronized(authDomainNames) {
    		if (authDomainNames.contains(str)) return;
    		authDomainNames.add(str);
    	}
    }
    
    public ArrayList<String> getAuthDomainNames() {
    	return authDomainNames;
    }
    
    /**
     * Returns a list of the Firebox-DB and Radius domains.
     */
	public ArrayList<AuthDomainObj> getFireboxDBAndRadiusDomains() {
		// forceShowType comes from a ConfigUtils capability check on the property manager, while
		// the other two flags are always passed as true.
		boolean forceShowType = ConfigUtils.supportsAuthPoint(propManager);
		return ConfigUtils.getFireboxDBAndRadiusDomains(propManager, true, forceShowType, true);
	}
	
    // ----
    // Other Methods ...
    // ----
	
    public void configureIkev2() {

    	// Update User-Groups ...
    	AuthGroupObj authGrp = (AuthGroupObj) propManager.getProp("auth-group", "IKEv2-Users");
		// Reuses the stored group of that name if there is one, otherwise creates it; clearing it
		// next makes each run rebuild the membership from the current selection instead of
		// appending to it.
		if (authGrp == null) {
    		authGrp = new AuthGroupObj("IKEv2-Users");
		}
		authGrp.clearAllItems();

		AuthGroupObj.Item ai;
		// Only selected rows are added: type 2 becomes a group-membership item, type 1 becomes a
		// user item, and any other type is skipped.
		for (AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry ue : usersGroups) {
			if (!ue.isSelected()) continue;
			// type 2: group, type 1: user account
			if (ue.getType()==2) {
				ai = new AuthGroupObj.Item();
				ai.setType("Authorized Membership");
				ai.setName(ue.getName());
				ai.setAuthDomain(ue.getAuthServer());
				authGrp.addItem(ai);
				
			} else if (ue.getType()==1) {
				ai = new AuthGroupObj.Item();
				ai.setType("Authorized User");
				ai.setName(ue.getName());
				ai.setAuthDomain(ue.getAuthServer());
				authGrp.addItem(ai);
			}
		}
		propManager.putProp(authGrp);
		
		// Receives the full row array, unselected rows included.
		AuthUsersGroupsPanel.updateMobileClientEnforcement(propManager, usersGroups);
		    
		boolean updateVpnUserGroups = false;
	    if (!getAuthDomainNames().isEmpty()) {
	    	updateVpnUserGroups = getAuthDomainNames().contains("Firebox-DB");
	    }

        FireboxGroupObj fbGrp;
        // The lookup short-circuits, running only when the domain list contains the literal below;
        // an existing user group of that name is left untouched, and only a missing one is created
        // and filled.
        if (updateVpnUserGroups && (fbGrp= (FireboxGroupObj) propManager.getProp(
				"user-group", "IKEv2-Users")) == null)
		{
        	fbGrp = new FireboxGroupObj("IKEv2-Users");
	        for (UsersGroupsPanel.AuthUsersGroupsTableEntry ue : usersGroups) {
				if (!((AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry) ue).isSelected()) continue;
				// Only selected user rows (type 1) from that domain become members; groups and
				// rows from other domains are ignored.
				if ("Firebox-DB".equals(ue.getAuthServer())
						&& ue.getType()==1) {
					fbGrp.addUser(ue.getName());
				}
	        }
	        propManager.putProp(fbGrp);
		}

        // Create ...
        // gateway, gateway-peer, mobile-user ...
        IKEPolicyObj ikeGateway = IKEv2ConfigPane.createDefaultIkePolicy();
        // The peer is tied to the newly created gateway through the gateway's name.
        IPSecActionObj ikeGwPeer = IKEv2ConfigPane.createDefaultIpsecAction(ikeGateway.getName(), propManager);
        RASUserGroupObj mobUser = IKEv2ConfigPane.createDefaultRASUserGroupObj();
        
        // px-gateway, px-gateway-peer ...
        IKEPolicyObj ikePx = IKEPolicyObj.getIkev2SharedObj(propManager);
        // The shared IKEv2 policy and action are stored unconditionally, before the certificate
        // choice is applied.
        propManager.putProp(ikePx);
        IKEActionObj ikePxPeer = IKEActionObj.getIkev2SharedObj(propManager);
        propManager.putProp(ikePxPeer);
        
        // Null selects the generated certificate; it is the field's initial value and what
        // CertPanel.saveData sets for the built-in choice.
        if (certObj == null) {
        	// Use Built-in Cert ...
	        ArrayList<String> gcDomainNames = new ArrayList<String>();
	        ArrayList<String> gcIPs = new ArrayList<String>();
	        for (String s : addrList) {
	        	if (IpHelper.isValidIp(s)) gcIPs.add(s);
	        	else gcDomainNames.add(s);
	        }
	        ikeGateway.clearCerts();
	        // With the attached certificates cleared, the RSA id is reset to 0 and the local id
	        // type is set to X500.
	        ikeGateway.setRsaId(0);
	        ikeGateway.setRsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_X500);
	        ikeGateway.setGenCertDomainNames(gcDomainNames);
	        ikeGateway.setGenCertIPs(gcIPs);
        } else {
        	// Use 3rd party Cert (selected cert) ...
        	ikeGateway.setCertObj(certObj);
        	// update gen-cert domain-names & gen-cert ips ...
        	ikeGateway.setGenCertDomainNames(new ArrayList<String>());
        	// Empty gen-cert lists keep generated names and IPs off a gateway that uses the
        	// selected certificate.
        	ikeGateway.setGenCertIPs(new ArrayList<String>());
        }
        
        // Both address groups are named after the new peer's first local-remote pair: the pool
        // group after its remote address and the resource group after its local address.
        AddressGroupObj ipPoolAddrGrp = new AddressGroupObj(ikeGwPeer.getLocalRemotePairs()[0].getRemoteAddr(),
        		"Created by the IKEv2 mobile user profile configured by the users", false);
        ipPoolAddrGrp.setMembers(ipPoolList);        
        
        AddressGroupObj resourceAddrGrp = GroupMuvpnInfoObj.genAddressGroupObjFromResources(
        		ikeGwPeer.getLocalRemotePairs()[0].getLocalAddr(), new GroupMuvpnInfoObj.AllowedResourceConfig[0], true);
        // Gives the mobile-user object the domains gathered through addDomainName.
        mobUser.setAuthDomainList(getAuthDomainNames());

        GroupMuvpnInfoObj gmuvpnInfo = IKEv2ConfigPane.createDefaultIkev2MuvpnGrpObj(ikeGateway.getName());
        gmuvpnInfo.setAllTrafficThruTunnel(true);
        gmuvpnInfo.setTunnelAuthMethod("certificate");
        gmuvpnInfo.setCaIP(null);
        gmuvpnInfo.setCaTimeout(-1);
        gmuvpnInfo.setIPSecActionObjName(ikeGateway.getName());
        
        GroupMuvpnInfoObj.AllowedResourceConfig arc = new GroupMuvpnInfoObj.AllowedResourceConfig();
        arc.setAccessType("Network IP");
        arc.setValue("0.0.0.0/0");
        gmuvpnInfo.addAllowedResource(arc);
        
        // Every object is stored before the two notifications are sent, so the create event and
        // the policy reload follow the writes.
        propManager.putProp(ikeGateway);
        propManager.putProp(ikeGwPeer);
        propManager.putProp(mobUser);
        propManager.putProp(ipPoolAddrGrp);
        propManager.putProp(resourceAddrGrp);
        propManager.putProp(gmuvpnInfo);
        
        propManager.notifyUIEvent(this, "policy.ikev2.create", null);
        propManager.notifyUIEvent(this, "cmd.reload.policies", null);
    }

    private static void resourceDefaults() {
    	titleStr = "OblaTo Mobile VPN with IKEv2 Setup Wizard";
    }
	
    private static void initLocalization(){
    	
    	try {
    		
    		String tmp = null;
    		
    		// Only the title is localized, and a null lookup keeps the English default.
    		if ( (tmp=LocalizeUtils.getResStr(res, "IKEv2ConfigWizard.titleStr")) != null ) {
    			titleStr = tmp;
    		}
    		
        } catch (Throwable t) {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
    }

}
