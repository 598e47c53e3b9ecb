package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.RASUserGroupObj;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * A user whose group is always "PPTP-Users". toString returns a display name built in the
 * constructors.
 */
public class WFSAddrPptpUserObj extends WFSAddrUser {

	private static Logger logger = Logger.getLogger(WFSAddrPptpUserObj.class);
	private String authGroupName = "";
	
	private String displayName = "";
	private static String PPTPUserMsg = "";
	
	static final String resourceFile = "com.oblato.vpm.data.fromto.Resource";

	static ResourceBundle res = null;

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private static void resourceDefaults() {
		PPTPUserMsg = "PPTP user: {0}";
	}
	
	private static void initLocalization() {
		try {
			String str = LocalizeUtils.getResStr(res, "WFSAddrPptpUserObj.msg.PPTPUserMsg");
			if (str != null)
				PPTPUserMsg = str;
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public WFSAddrPptpUserObj(String user) {
		// With this constructor the domain is null.
		super(user, "PPTP-Users", null);
		genDisplayName();
	}

	public WFSAddrPptpUserObj(String user, String domain) {
		super(user, "PPTP-Users", domain);
		genDisplayName();
	}

	public WFSAddrPptpUserObj(String user, String domain, String group) {
		super(user, "PPTP-Users", domain);
		this.setAuthGroupName(group);
		genDisplayName();
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Called only from the constructors, so toString shows the user and auth server as they were
	 * at construction.
	 */
	private void genDisplayName() {
		
		this.displayName = AuthGroupObj.genDisplayName(super.getUser(), super.getAuthServer());
		
		// When AuthGroupObj yields an empty name, it falls back to the "PPTP user: {0}" pattern
		// with the user name.
		if (this.displayName.equals("")) {
			Object[] args = { super.getUser() };
			this.displayName = MessageFormat.format(PPTPUserMsg, args);
		}
	}

	public String getAuthGroupName() {
		return this.authGroupName;
	}

	public void setAuthGroupName(String name) {
		// Null becomes empty, and the stored name is always trimmed.
		if (name == null)
			name = "";

		this.authGroupName = name.trim();
	}
	
	/**
	 * Any value other than the exact, case-sensitive "PPTP-Users", including null, is replaced by
	 * "PPTP-Users" with a warning.
	 */
	public void setGroup(String s) {
	
		if(s==null)
			s="";
		
		if(!s.equals("PPTP-Users")) {
			logger.warn("PPTP only supports group: PPTP-Users.");
			this.group = "PPTP-Users";
		} else {
			this.group = s;
		}
		
	}

	/**
	 * The constructor regenerates the display name. setGroup can only restore "PPTP-Users".
	 */
	public Object clone() {
		WFSAddrPptpUserObj obj = null;
		obj = new WFSAddrPptpUserObj(this.getUser(), this.getAuthServer(), this.getAuthGroupName());
		obj.setPredefined(this.isPredefined());
		obj.setGroup(this.getGroup());
		return obj;
	}

	/**
	 * Equal when user and group match. The auth server and auth group name are ignored.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (!(obj instanceof WFSAddrPptpUserObj))
			return false;

		WFSAddrPptpUserObj comp = (WFSAddrPptpUserObj) obj;

		if (this.getUser().equals(comp.getUser()) && this.getGroup().equals(comp.getGroup()))
			return true;
		else
			return false;
	}
	
	/**
	 * Convenience method for getting the authentication server (domain) that this user belongs
	 * to, if there is one.
	 * @param ipmgr the IPropertyManager
	 * @return the name of the authentication domain, or null
	 */
	public String getAuthServer(IPropertyManager ipmgr){
		// Looks up by this object's current group, which is always "PPTP-Users" once set through
		// setGroup.
		return getAuthServer(ipmgr, this.getGroup());
	}
	
	/**
	 * Convenience method for getting the authentication server (domain) of the given PPTP group,
	 * if there is one.
	 * @param ipmgr the IPropertyManager
	 * @param groupName the group name, PPTP-Users
	 * @return the name of the authentication domain, or null
	 */
	public static String getAuthServer(IPropertyManager ipmgr, String groupName) {
	
		// Returns null when either argument is null or no domain is found. Only the second case is
		// logged.
		String authDomain = null;
		
		if ((ipmgr == null) || (groupName == null)) {
			return authDomain;
		
		} else {
			AuthDomainObj ado = getAuthDomainObjOfPptpGrp(ipmgr, groupName);
			
			if (ado != null) {
				authDomain = ado.getName();
				
			} else {
				logger.error("Unable to determine the authentication domain of PPTP");
			}
		}
		return authDomain;
	}
	
	/**
	 * Convenience method for getting the remote access user group object that the PPTP group belongs to.
	 * 
	 * @param ipmgr - IPropertyManager
	 * @param groupName - PPTP group name, PPTP-Users
	 * @return RASUserGroupObj that the PPTP group belongs to.
	 */
	public static RASUserGroupObj getRasUserGroupObjOfPptpGrp(IPropertyManager ipmgr, String groupName) {
		// Delegates to WFSAddrPptpGrpObj, so lookups for users and groups resolve the same way.
		return WFSAddrPptpGrpObj.getRasUserGroupObjOfPptpGrp(ipmgr, groupName);
	}
	
	/**
	 * Convenience method for getting the user authentication domain that the PPTP group belongs to.
	 * 
	 * @param ipmgr - IPropertyManager
	 * @param groupName - PPTP group name, PPTP-Users
	 * @return AuthDomainObj that the PPTP group belongs to.
	 */
	public static AuthDomainObj getAuthDomainObjOfPptpGrp(IPropertyManager ipmgr, String groupName) {
		return WFSAddrPptpGrpObj.getAuthDomainObjOfPptpGrp(ipmgr, groupName);
	}
	
	/**
	 * Convenience method for getting the Client Address Assignment pool object of the PPTP group.
	 * 
	 * @param ipmgr - IPropertyManager
	 * @param groupName - PPTP group name, PPTP-Users
	 * @return AddressGroupObj the Client Address Assignment pool object of the PPTP group.
	 */
	public static AddressGroupObj getAddressPoolOfPptpGrp(IPropertyManager ipmgr, String groupName) {
		return WFSAddrPptpGrpObj.getAddressPoolOfPptpGrp(ipmgr, groupName);
	}
	
}
