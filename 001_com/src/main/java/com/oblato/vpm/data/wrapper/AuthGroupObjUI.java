package com.oblato.vpm.data.wrapper;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 *	This class wraps an AuthGroupObj for use in the UI.
 *
 *	A user and a group may have the same name; they are told apart by the "isTypeUser" flag
 *	and the authServer.
 *
 *	For the "Active Directory" auth server, the first configured AD domain is used instead.
 *
 *	This class also carries the enable, login_limit and login_option settings.
 */
public class AuthGroupObjUI implements Comparable, Cloneable 
{
	/**
	 * Used to warn when a duplicate user or group is skipped while a list is being built.
	 */
	static Logger logger = Logger.getLogger(AuthGroupObjUI.class);

	/**
	 * getTypeStr returns this value or USER_STR, depending on isTypeUser.
	 */
	public static final String GROUP_STR = "Group";
	public static final String USER_STR = "User";

	/**
	 * Null when only the constructor has run; the factories set it. copyContentTo and clone copy
	 * this reference, so both instances share one AuthGroupObj.
	 */
	private AuthGroupObj authObj;					//original object
	private String name; 							//Such as pppoe-users, u1
	private String descr;
	private boolean isTypeUser;						//yes if type is user; else it is group
	private String authServer; 						//Such as Firebox-DB

	private String displayName;
	private String tooltipText;

	/**
	 * These three stay null after the constructor; the factories copy them unchanged from the
	 * source AuthGroupObj.
	 */
	private Integer enableLoginSetting;
	private Integer loginLimit;
	private Integer loginOption;

	/**
	 * Name and authServer must be non-null. Both are trimmed, so " u1 " is stored as "u1".
	 * Description, display name and tooltip start as "".
	 */
	public AuthGroupObjUI(String name, String authServer, boolean isTypeUser)
	{
		Assert.isTrue(name != null);
		Assert.isTrue(authServer != null);
		
		authObj = null;
		
		this.name = name.trim();
		this.isTypeUser = isTypeUser; 
		this.authServer = authServer.trim();
		descr = "";

		displayName = "";
		tooltipText = "";
		
		enableLoginSetting = null;
		loginLimit = null;
		loginOption = null;
	}

	/*
	 * "isTypeUser" is taken from the type of the AuthGroupObj;
	 * name and auth domain come from its user or group item.
	 */
	public static AuthGroupObjUI  newAuthGroupObjUI(IPropertyManager ipm, AuthGroupObj grp)
	{
		if(grp == null)
			return null;

		String name = null;
		String authDomain = null;
		String authServer = null;
		boolean isTypeUser = false;
		AuthGroupObjUI authGroupObjUI = null;

		// The user branch and the group branch each read their own item. A record that is neither
		// type, or whose item is missing, produces null instead of a wrapper.
		if(grp.isUser())
		{
			isTypeUser = true;
			AuthGroupObj.Item usr = grp.getUserItem();
			if(usr == null)
				return null;
				
			name = usr.getName();
			authDomain = usr.getAuthDomain();
		}else if(grp.isGroup()){
			isTypeUser = false;
			AuthGroupObj.Item gp = grp.getGroupItem();
			if(gp == null)
				return null;
				 
			name = gp.getName();
			authDomain = gp.getAuthDomain();
		}else{
			return null;
		}

		//Use the first AD domain instead of the generic Active Directory server
		if(authDomain.equals("Active Directory"))
		{
			// If the domain is "Active Directory" and two AD domains are configured, the first one
			// in the list becomes the auth server. With none configured, the auth server is "".
			ArrayList adDomains = ConfigUtils.getAllADDomains(ipm);
			
			if(adDomains.size() == 0)
				authServer = "";
			else
				authServer = (String)adDomains.get(0);
				
			// This side effect changes the caller's AuthGroupObj, not only the wrapper being
			// built.
			grp.setAuthServer(authServer);
		}else
			authServer = authDomain;

		// The constructor trims the name and auth server, so they can differ from the raw item
		// values by surrounding spaces.
		authGroupObjUI =  new AuthGroupObjUI(name, authServer, isTypeUser);
		authGroupObjUI.setAuthObj(grp);
		authGroupObjUI.setDescr(grp.getDescr());

		authGroupObjUI.setDisplayName(grp.getUsrGroupDisplayName(ipm));
		authGroupObjUI.setTooltip(grp.getUsrGroupTooltip(ipm));

		authGroupObjUI.setEnableLoginSetting(grp.getEnableLoginSetting());
		authGroupObjUI.setLoginLimit(grp.getLoginLimit());
		authGroupObjUI.setLoginOption(grp.getLoginOption());

		return  authGroupObjUI;
	}
	

	/**
	 * Accepts only a record named exactly "SSLVPN-Users" that has at least one item. Otherwise it
	 * returns null. The result is always group-typed, and its auth server comes from the first
	 * item only.
	 */
	public static AuthGroupObjUI  newAuthGroupObjUIForSSLVPNGrp(IPropertyManager ipm, AuthGroupObj grp)
	{
		AuthGroupObjUI authGroupObjUI = null;
		String name = null;
		String authDomain = null;
		String authServer = null;
		boolean isTypeUser = false;

		if(grp == null)
			return null;

		if(grp.getName().equals("SSLVPN-Users")==false)
			return null;
			
		AuthGroupObj.Item param[];
		param = grp.getItems();
		if(param==null || param.length==0)
			return null;
			
		AuthGroupObj.Item group = param[0]; //here, only consider the first item!
		
		name = "SSLVPN-Users";
		isTypeUser = false;
		authDomain = group.getAuthDomain();
		
		//Use the first AD domain instead of the generic Active Directory server
		if(authDomain.equals("Active Directory"))
		{
			ArrayList adDomains = ConfigUtils.getAllADDomains(ipm);
			
			if(adDomains.size() == 0)
				authServer = "";
			else
				authServer = (String)adDomains.get(0);
				
			grp.setAuthServer(authServer);
		}else
			authServer = authDomain;

		authGroupObjUI =  new AuthGroupObjUI(name, authServer, isTypeUser);
		authGroupObjUI.setAuthObj(grp);
		authGroupObjUI.setDescr(grp.getDescr());

		authGroupObjUI.setDisplayName(grp.getUsrGroupDisplayName(ipm));
		authGroupObjUI.setTooltip(grp.getUsrGroupTooltip(ipm));

		authGroupObjUI.setEnableLoginSetting(grp.getEnableLoginSetting());
		authGroupObjUI.setLoginLimit(grp.getLoginLimit());
		authGroupObjUI.setLoginOption(grp.getLoginOption());

		return  authGroupObjUI;
	}
	
	/**
	 * Accepts only records that ConfigUtils recognises as the L2TP default group. The wrapper's
	 * name is taken from ConfigUtils, not from grp.getName(), and its auth server comes from the
	 * first item.
	 */
	public static AuthGroupObjUI  newAuthGroupObjUIForL2TPGrp(IPropertyManager ipm, AuthGroupObj grp)
	{
		AuthGroupObjUI authGroupObjUI = null;
		String name = null;
		String authDomain = null;
		String authServer = null;
		boolean isTypeUser = false;

		if(grp == null)
			return null;

		if(ConfigUtils.isL2TPDefaultGroupName(ipm, grp.getName())==false)
			return null;
			
		AuthGroupObj.Item param[];
		param = grp.getItems();
		if(param==null || param.length==0)
			return null;
			
		AuthGroupObj.Item group = param[0]; //here, only consider the first item!
		
		name = ConfigUtils.getL2TPDefaultGroupName(ipm);
		isTypeUser = false;
		authDomain = group.getAuthDomain();
		
		//Use the first AD domain instead of the generic Active Directory server
		if(authDomain.equals("Active Directory"))
		{
			ArrayList adDomains = ConfigUtils.getAllADDomains(ipm);
			
			if(adDomains.size() == 0)
				authServer = "";
			else
				authServer = (String)adDomains.get(0);
				
			grp.setAuthServer(authServer);
		}else
			authServer = authDomain;

		authGroupObjUI =  new AuthGroupObjUI(name, authServer, isTypeUser);
		authGroupObjUI.setAuthObj(grp);
		authGroupObjUI.setDescr(grp.getDescr());

		authGroupObjUI.setDisplayName(grp.getUsrGroupDisplayName(ipm));
		authGroupObjUI.setTooltip(grp.getUsrGroupTooltip(ipm));

		authGroupObjUI.setEnableLoginSetting(grp.getEnableLoginSetting());
		authGroupObjUI.setLoginLimit(grp.getLoginLimit());
		authGroupObjUI.setLoginOption(grp.getLoginOption());

		return  authGroupObjUI;
	}
	
	/**
	 * Works like the SSLVPN factory, but for "Hotspot-Users". The string-first equals calls give
	 * false rather than an exception when the name or domain is null.
	 */
	public static AuthGroupObjUI  newAuthGroupObjUIForHotspotGrp(IPropertyManager ipm, AuthGroupObj grp)
	{
		AuthGroupObjUI authGroupObjUI = null;
		String name = null;
		String authDomain = null;
		String authServer = null;
		boolean isTypeUser = false;

		if(grp == null)
			return null;

		if( !"Hotspot-Users".equals(grp.getName()) )
			return null;
			
		AuthGroupObj.Item param[];
		param = grp.getItems();
		if(param==null || param.length==0)
			return null;
			
		AuthGroupObj.Item group = param[0]; //here, only consider the first item!
		
		name = "Hotspot-Users";
		isTypeUser = false;
		authDomain = group.getAuthDomain();
		
		//Use the first AD domain instead of the generic Active Directory server
		if("Active Directory".equals(authDomain))
		{
			ArrayList adDomains = ConfigUtils.getAllADDomains(ipm);
			
			if(adDomains.size() == 0)
				authServer = "";
			else
				authServer = (String)adDomains.get(0);
				
			grp.setAuthServer(authServer);
		}else
			authServer = authDomain;

		authGroupObjUI =  new AuthGroupObjUI(name, authServer, isTypeUser);
		authGroupObjUI.setAuthObj(grp);
		authGroupObjUI.setDescr(grp.getDescr());

		authGroupObjUI.setDisplayName(grp.getUsrGroupDisplayName(ipm));
		authGroupObjUI.setTooltip(grp.getUsrGroupTooltip(ipm));

		authGroupObjUI.setEnableLoginSetting(grp.getEnableLoginSetting());
		authGroupObjUI.setLoginLimit(grp.getLoginLimit());
		authGroupObjUI.setLoginOption(grp.getLoginOption());

		return  authGroupObjUI;
	}
	

	/**
	 *	Get the display name for the UI
	 */
	public String toString()
	{
		// Returns "" unless a display name was set. The duplicate warnings in the list builders
		// print this value as well.
		return displayName;
	}


	/*********************************************************************************************
	 *Functions for wrapping
	 *********************************************************************************************/
 	public boolean isPredefinedObj()
    {
        // Returns false for a wrapper that was created without a source AuthGroupObj.
        if(getAuthObj() != null)
            return getAuthObj().isPredefined();
            
        return false;
    }

	public AuthGroupObj getAuthObj()
	{
		return authObj;
	}

	public void setAuthObj(AuthGroupObj authObj)
	{
		this.authObj = authObj;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		if(name == null)
			name = "";
			
		this.name = name;
	}

	public boolean isTypeUser()
	{
		return isTypeUser;
	}

	public void setTypeUser(boolean isTypeUser) 
	{
    	this.isTypeUser = isTypeUser;
	}

	public boolean isInFireboxDB()
	{
		// An exact, case-sensitive match. After construction and the setter, authServer is never
		// null.
		if(authServer.equals("Firebox-DB"))
			return true;
		else
			return false;
	}

	public String getAuthServer()
	{
		return authServer;
	}
	
	public void setAuthServer(String authServer)
	{
		if(authServer == null)
			authServer = "";
			
		this.authServer = authServer;
	}

	public String getDescr()
	{
		return descr;
	}

	public void setDescr(String descr)
	{
		if(descr == null)
			descr = "";
			
		this.descr = descr;
	}	

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		if(displayName == null)
			displayName = "";
			
		this.displayName = displayName;
	}

	public String getTooltip()
	{
		return tooltipText;
	}

	public void setTooltip(String tooltipText)
	{
		if(tooltipText == null)
			tooltipText = "";
			
		this.tooltipText = tooltipText;
	}	

	public Integer getEnableLoginSetting()
	{
		return enableLoginSetting;
	}

	public void setEnableLoginSetting(Integer enableLoginSetting)
	{
		this.enableLoginSetting = enableLoginSetting;
	}	

	public Integer getLoginLimit()
	{
		return loginLimit;
	}

	public void setLoginLimit(Integer loginLimit)
	{
		this.loginLimit = loginLimit;
	}

	public Integer getLoginOption()
	{
		return loginOption;
	}

	public void setLoginOption(Integer loginOption)
	{
		this.loginOption = loginOption;
	}
	
	public int compareTo(Object obj)
    {
        AuthGroupObjUI aogo = (AuthGroupObjUI)obj;
        
        // Orders by name alone, using String.compareTo, so type and auth server are ignored.
        // Uppercase sorts first: "Admins" comes before "admins" because 'A' is 65 and 'a' is 97.
        return getName().compareTo(aogo.getName());
    }	

	public boolean equals(Object o)
	{
		// Two entries are equal only when type, name and auth server all match. A user and a group
		// that are both called "u1" are therefore different entries.
		if(o == null)
			return false;
		
		if( (o instanceof AuthGroupObjUI) == false)
			return false;
		
		AuthGroupObjUI objUI = (AuthGroupObjUI)o;

		// users or groups
		if( this.isTypeUser() != objUI.isTypeUser() )
			return false;
		
		// same name 
		if( !this.getName().equals( objUI.getName() ) )
			return false;

		// same auth server
		if( !this.getAuthServer().equals( objUI.getAuthServer() ) )
			return false;
		
		return true;
	}
	
	public void copyContentTo(AuthGroupObjUI objUI)
	{
		// Assigns the fields directly, so neither trimming nor null-to-"" conversion is applied to
		// the target.
		objUI.name = this.name;
		objUI.authServer = this.authServer;
		objUI.isTypeUser = this.isTypeUser;
		
		objUI.descr = this.descr;

		objUI.authObj = this.authObj;

		objUI.displayName = this.displayName;
		objUI.tooltipText = this.tooltipText;
		
		objUI.setEnableLoginSetting(this.getEnableLoginSetting());
		objUI.setLoginLimit(this.getLoginLimit());
		objUI.setLoginOption(this.getLoginOption());
	}

	public Object clone()
	{
		// Unlike copyContentTo, this goes through the constructor and setters, so the copy's name
		// and auth server are trimmed and null strings become "".
		AuthGroupObjUI objUI = new AuthGroupObjUI(this.getName(), this.getAuthServer(), this.isTypeUser());
		
		objUI.setDescr(this.getDescr());

		objUI.setAuthObj(this.getAuthObj());

		objUI.setDisplayName(this.getDisplayName());
		objUI.setTooltip(this.getTooltip());
		
		objUI.setEnableLoginSetting(this.getEnableLoginSetting());
		objUI.setLoginLimit(this.getLoginLimit());
		objUI.setLoginOption(this.getLoginOption());
		
		return objUI;
	}


	/*********************************************************************************************
	 *Functions for all users and groups
	 *********************************************************************************************/
	/**
	 * Method getAllUsersGroups.
	 * @param ipm
	 * @param isRemoveMuvpn: true will return all!! 
	 * 						 false return all user, and general group
	 * @return ArrayList
	 */
	public static ArrayList getAllUsersGroups(IPropertyManager ipm, boolean isRemoveMuvpn)
	{
		// Reads every "auth-group" record in stored order and builds at most one wrapper per
		// record.
		ArrayList resultList = new ArrayList();		
		AuthGroupObj[] groups;

		groups = (AuthGroupObj[])ipm.getPropList("auth-group");
		for(int i = 0; i < groups.length; i++)
		{
			if(groups[i].isAutoGeneratedObj())
				continue;

			/**
			 * Get object for UI
			 */				
			AuthGroupObjUI authGroupObjUI;
			// Stays true for the three default-group factories; only the generic path clears it.
			boolean isDefaultGroup = true;

			// The name checks run in this order, so a record named "SSLVPN-Users" goes to the
			// SSLVPN factory even if ConfigUtils would also treat the name as the L2TP default.
			if( groups[i].getName().equals("SSLVPN-Users") )
				authGroupObjUI = newAuthGroupObjUIForSSLVPNGrp(ipm, groups[i]);
			else if(ConfigUtils.isL2TPDefaultGroupName(ipm,  groups[i].getName())==true)
				authGroupObjUI = newAuthGroupObjUIForL2TPGrp(ipm,  groups[i]);
			else if( "Hotspot-Users".equals(groups[i].getName() ) )
				authGroupObjUI = newAuthGroupObjUIForHotspotGrp(ipm,  groups[i]);
			else
			{
				authGroupObjUI = newAuthGroupObjUI(ipm, groups[i]);
				isDefaultGroup = false;
			}
				
			// The factories return null for records they cannot wrap, for example a default group
			// with no items. Such records are silently skipped.
			if(authGroupObjUI == null)
				continue;

			// default groups are added without the duplicate check
			if(isDefaultGroup || resultList.contains(authGroupObjUI) == false)
				resultList.add(authGroupObjUI);
			else
			{
				// The contains check relies on equals, so a later record with the same type, name
				// and auth server as an earlier one is logged here and left out.
				logger.warn("Duplicate user/group: " + authGroupObjUI);
			}
		}		
		
		// if we want to remove muvpn-group, so do it now.
		if(isRemoveMuvpn == false)
		{
			// Groups are matched against "group-muvpn-info" by name only, and users are never
			// removed. A group "g1" on any auth server is dropped if some MUVPN entry is named
			// "g1".
			GroupMuvpnInfoObj[] grpMuvpns;
				
			grpMuvpns = (GroupMuvpnInfoObj[])ipm.getPropList("group-muvpn-info");

			ArrayList muvpnGrpNames = new ArrayList();
			for(int i=0; i<grpMuvpns.length; i++)
				muvpnGrpNames.add(grpMuvpns[i].getName());

			// Matches are collected first and removed afterwards, so that removing items does not
			// shift the indexes of the loop that is still scanning. remove(Object) removes the
			// first element that is equal under equals.
			ArrayList removeGrps = new ArrayList();
			for(int j=0; j<resultList.size(); j++)
			{
				AuthGroupObjUI obj = (AuthGroupObjUI)resultList.get(j);
				if(obj.isTypeUser()==false
					&& muvpnGrpNames.contains(obj.getName()) )
					removeGrps.add(obj);
			}
			
			//really remove them
			for(int j=0; j<removeGrps.size(); j++)
				resultList.remove( removeGrps.get(j) );
		}
		
		return resultList;
	}	 
  
	/**
	 *<p> Get the editable user/groups: which means not autogenerated by DVCP. </p>
	 */
	public static ArrayList getAllEditableUsersGroups(IPropertyManager ipm, boolean isRemoveMuvpn)
	{
		// Starts from the full list and then removes entries whose source record reports
		// isDvcpObj. Entries without a source record are kept.
		ArrayList allUsersGroups = getAllUsersGroups(ipm, isRemoveMuvpn);

		if(allUsersGroups==null)
			return null;

		// Walks backwards so that removing index i does not shift the entries that have not been
		// checked yet.
		for(int i=allUsersGroups.size()-1; i>=0; i--)
		{
			AuthGroupObjUI obj = (AuthGroupObjUI) allUsersGroups.get(i);
			if(obj.getAuthObj()!=null && obj.getAuthObj().isDvcpObj())
				allUsersGroups.remove(i);
		}

		return allUsersGroups;
	}


	public static ArrayList getAllMuvpnGroups(IPropertyManager ipm)
	{
		ArrayList resultList = new ArrayList();	
		AuthGroupObj[] groups = (AuthGroupObj[])ipm.getPropList("auth-group"); 
		
		for(int i = 0; i < groups.length; i++)
		{
			if(groups[i].isAutoGeneratedObj())
				continue;

			// Every record goes through the generic factory here, including the SSLVPN, L2TP and
			// Hotspot groups. Unlike getAllUsersGroups, all entries get the duplicate check.
			AuthGroupObjUI authGroupObjUI = newAuthGroupObjUI(ipm, groups[i]);
			
			if(authGroupObjUI == null)
				continue;

			if(resultList.contains(authGroupObjUI) == false)
				resultList.add(authGroupObjUI);
			else
			{
				logger.warn("Duplicate user/group: " + authGroupObjUI);
			}		
		}
		
		// remove all groups that are not muvpn groups.
		GroupMuvpnInfoObj[] grpMuvpns;
			
		grpMuvpns = (GroupMuvpnInfoObj[])ipm.getPropList("group-muvpn-info");
		ArrayList muvpnGrpNames = new ArrayList();
		
		for(int i=0; i<grpMuvpns.length; i++)
			muvpnGrpNames.add(grpMuvpns[i].getName());
		
		// Keeps only groups whose name appears in "group-muvpn-info". All users are removed, and
		// so is any group with an unlisted name.
		ArrayList removeGrps = new ArrayList();
		for(int j=0; j<resultList.size(); j++)
		{
			AuthGroupObjUI obj = (AuthGroupObjUI)resultList.get(j);
			if(obj.isTypeUser()==true)
				removeGrps.add(obj);
			else if(muvpnGrpNames.contains(obj.getName())==false)
				removeGrps.add(obj);
		}
		
		//really remove them
		for(int j=0; j<removeGrps.size(); j++)
			resultList.remove( removeGrps.get(j) );
		
		return resultList;
	}

	public static AuthGroupObjUI searchAuthGroupObj(IPropertyManager ipm, String name, boolean isTypeUser, String authServer)
	{
		Assert.isTrue(ipm != null);
		Assert.isTrue(name != null);

		Assert.isTrue(authServer != null);

		// Builds the list with isRemoveMuvpn set to true, so MUVPN groups stay searchable.
		return searchAuthGroupObj(getAllUsersGroups(ipm, true), name, isTypeUser, authServer);
	}

	/**
	 *	Search a group or object according to the input argument
	 */
	public static AuthGroupObjUI searchAuthGroupObj(ArrayList allUsersGroups, String name, boolean isTypeUser, String authServer)
	{
		Assert.isTrue(allUsersGroups != null);
		Assert.isTrue(name != null);

		Assert.isTrue(authServer != null);

		AuthGroupObjUI tmpAuthGroupObj;
		AuthGroupObjUI resultObj = null;
		Iterator it = allUsersGroups.iterator();		
		
		while(it.hasNext())
		{
			tmpAuthGroupObj = (AuthGroupObjUI)it.next();

			// A user and a group with the same name never match each other. The first entry whose
			// type, name and auth server all match is returned, or null if there is none.
			if(tmpAuthGroupObj.isTypeUser() != isTypeUser)
				continue;
				
			if(name.equals(tmpAuthGroupObj.getName()) && authServer.equals(tmpAuthGroupObj.getAuthServer()))
			{
				resultObj = tmpAuthGroupObj;
				break;
			}
		}
		
		return resultObj;
	}

	/**
	 *	Search a group according to the input argument
	 */
	public static AuthGroupObjUI searchUniqueGroup(IPropertyManager ipm, String name)
	{
		Assert.isTrue(ipm != null);
		Assert.isTrue(name != null);

		// Like the other overload that takes ipm, this searches the full list, including MUVPN
		// groups.
		return searchUniqueGroup(getAllUsersGroups(ipm, true), name);
	}

	/**
	 *	Sometimes, there must be only one group with same name -> because we don't consider the domain name!
	 */
	public static AuthGroupObjUI searchUniqueGroup(ArrayList allUsersGroups, String name)
	{
		Assert.isTrue(allUsersGroups != null);
		Assert.isTrue(name != null);

		AuthGroupObjUI tmpAuthGroupObj;
		AuthGroupObjUI resultObj = null;
		Iterator it = allUsersGroups.iterator();		
		
		while(it.hasNext())
		{
			tmpAuthGroupObj = (AuthGroupObjUI)it.next();

			// Users are skipped and the auth server is ignored, so the first group with this name
			// in list order is returned, whatever its domain.
			if(tmpAuthGroupObj.isTypeUser())
				continue;
				
			if(name.equals(tmpAuthGroupObj.getName()))
			{
				resultObj = tmpAuthGroupObj;
				break;
			}
		}
		
		return resultObj;
	}

	public boolean isPptpGroup()
	{
		// An exact, case-sensitive name comparison; getName is non-null after the constructor or
		// setName.
		return getName().equals("PPTP-Users");
	}

	public boolean isSslVpnGroup()
	{
		return getName().equals("SSLVPN-Users");
	}

	public boolean isHotspotGroup()
	{
		return "Hotspot-Users".equals(getName() );
	}

	public boolean isL2TPGroup(IPropertyManager ipm)
	{
		// Whether this name counts as the L2TP default group is decided by ConfigUtils and the
		// current configuration.
		return ConfigUtils.isL2TPDefaultGroupName(ipm, getName());
	}

	public boolean isMuvpnGrp(IPropertyManager ipm)
	{
		// get the muvpnGroups
		GroupMuvpnInfoObj[] grpMuvpns;
			
		// Unlike the list filters, this requires both the name and the auth server to match a
		// "group-muvpn-info" entry, and it does not check whether this entry is a user or a group.
		grpMuvpns = (GroupMuvpnInfoObj[])ipm.getPropList("group-muvpn-info");
		for(int i=0; i<grpMuvpns.length; i++)
		{
			if( getName().equals(grpMuvpns[i].getName()) && getAuthServer().equals(grpMuvpns[i].getAuthServer()) )
				return true;
		}
		
		return false;
	}

	public String getTypeStr()
	{
		// Returns "User" or "Group" according to the type flag.
		return isTypeUser()? USER_STR: GROUP_STR;
	}

}
