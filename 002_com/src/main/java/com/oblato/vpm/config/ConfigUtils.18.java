package com.oblato.vpm.config;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.BovpnTLSClientObj;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class ConfigUtils
{
	static Logger logger = Logger.getLogger(ConfigUtils.class);
	
	static private String validCharsForUnicodeName = null;
	static private String groupnameEmptyMsg = null;
	static private String profilenameEmptyMsg = null;
	static private String reservedName = null;
	static private String maxUsernameLength = null;
	static private String maxGroupnameLength = null;
	static private String maxProfilenameLength = null;
	
	
	
	/**
	 *  Check whether the user name is valid
	 */
	public static String isValidFBUnicodeUserNameStr(String username) 
	{
		// The character check runs first, so its message wins over the empty and length messages.
		// Returns null when the name is valid.
		if(invalidCharsInUnicodeUserGroupName(username))
	    return validCharsForUnicodeName;

		if(strLen(username) == 0)
		{
			return groupnameEmptyMsg;
		}
	
		// At most 58 as measured by strLen: 58 passes, 59 is rejected.
		if(strLen(username) > 58)
		{
			return MessageFormat.format(maxUsernameLength, new Object[] {(58)});
		}

		if ( isReservedName(username) )
			return MessageFormat.format( reservedName, new Object[] {username} );
	
	   return null;
	}


	/**
	 *  Check whether the group name is valid
	 */
	public static String isValidFBUnicodeGroupNameStr(String groupName) 
	{
		if(invalidCharsInUnicodeUserGroupName(groupName))
	    	return validCharsForUnicodeName;

		if(strLen(groupName) == 0)
			return groupnameEmptyMsg;

		if(strLen(groupName) > 58)
			return MessageFormat.format(maxGroupnameLength, new Object[] {58});

		if ( isReservedName(groupName) )
		{
			return MessageFormat.format(reservedName, new Object[] {groupName});
		}
		

	    	return null;
	}
	
	/**
	 * Returns null when valid. The limit is 42 by String.length(): 42 passes, 43 is rejected.
	 */
	public static String isValidGrpName(String name) {
	    String nameValid = ConfigUtils.invalidCharsInName(name);
	    if (nameValid != null) {
		return nameValid;
	    }

	    if (name.length() == 0) {
		return ConfigUtils.groupnameEmptyMsg;
	    }

	    if (name.length() > 42) {
		return MessageFormat.format(ConfigUtils.maxGroupnameLength, new Object[] {42});
	    }

	    // Don't allow reserved names
	    if (ConfigUtils.isReservedName(name) )
	    {
	        return MessageFormat.format( ConfigUtils.reservedName, new Object[] {name} );
	    }

	    return null;
	}
	
	/**
	 *  Check if the profile name is valid
	 */
	public static String isValidProfileName(String profileName)
	{
		// check empty string
		if ( profileName.length() == 0 )
			return profilenameEmptyMsg;


		// check valid chars
		String str = invalidCharsInName(profileName);
		if ( str != null)
			return str;


		int maxnum = 42;
		if ( profileName.length() > maxnum  )
		{
			return MessageFormat.format(maxProfilenameLength, new Object[] {maxnum});
		}

		// The reserved-name check comes last, so an overlong reserved name gets the length
		// message.
		if (isReservedName(profileName))
		{
			return MessageFormat.format(reservedName, new Object[] {profileName});
		}


		return null;
	}
	

	/**
	 * Rebuilds the built-in aliases and returns those reused or created, plus one alias per
	 * licensed interface and BOVPN virtual interface. Any Throwable is logged and the list built
	 * so far is returned.
	 */
	public static ArrayList rebuildBuiltInAliases(IPropertyManager propManager)
	{
		// The caller's flag is saved so the finally block restores it rather than forcing it off,
		// which keeps an enclosing suppression in force.
		boolean toIgnore = propManager.getConfigManager().getIgnoreConfigChangedEvent(); ;
		
		// Delete the built-in aliases that are no longer predefined
		AliasTripletObj[] aliasObjs;
		ArrayList userDefinedAliasObjs = new ArrayList();
		ArrayList<AliasTripletObj> alObjs = new ArrayList<AliasTripletObj>();
		try{
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);

			String[] buitInAliases = { "Any", "Firebox", "Any-External","Any-Trusted", "Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN", "Any-Multicast"};

			// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
			// the add calls below.
			ArrayList predefinedAliases = new ArrayList(Arrays.asList(buitInAliases));
			
			if (ConfigUtils.isMobileSslVpnEnabled(propManager)) predefinedAliases.add("SSL-VPN");
			if (ConfigUtils.isL2TPIpsecEnabled(propManager)) { 
				predefinedAliases.add("L2TP");
				predefinedAliases.add("L2TP-IPSec");
			}
			if (ConfigUtils.isL2TPEnabled(propManager)) predefinedAliases.add("L2TP");
			
			predefinedAliases.add("L2TP");
			
			if (ConfigUtils.isModemEnabled(propManager)) predefinedAliases.add("Modem"); 

			// Keep the Microsoft365 alias only if it already exists
			if (!ConfigUtils.isBelowVersion126(propManager))
			{
				// Microsoft365 counts as built-in only when such an alias already exists; it is
				// never created here.
				AliasTripletObj[] aliasObjs2 = (AliasTripletObj[])propManager.getPropList("alias");
				boolean isMs365AliasExisting = false; 
				for(AliasTripletObj obj : aliasObjs2) {
					String name = obj.getName(); 
					if("Microsoft365".equals(name)) {
						isMs365AliasExisting = true;
						break;
					}
				}
				if (isMs365AliasExisting) {
					predefinedAliases.add("Microsoft365");
				}
			}
			

			// SSL and BOVPN TLS client names count as predefined, so predefined aliases with those
			// names survive the deletion pass below.
			SslClientObj[]sslClientObjs = (SslClientObj[])propManager.getPropList("ssl-client");
			for (SslClientObj obj : sslClientObjs) {
				String name = obj.getName(); 
				predefinedAliases.add(name);
			}
			
			
			BovpnTLSClientObj[] bovpnTLSClientObjs = (BovpnTLSClientObj[])propManager.getPropList("bovpntls-client");
			for (BovpnTLSClientObj obj : bovpnTLSClientObjs) {
				String name = obj.getName(); 
				predefinedAliases.add(name);
			}
			

			// Only predefined aliases whose names are not in the list are deleted; user-defined
			// aliases are never touched here.
			aliasObjs = (AliasTripletObj[])propManager.getPropList("alias");
			for(int i=0; i<aliasObjs.length; i++)
			{
				if (aliasObjs[i].isPredefined())
				{
					if (!predefinedAliases.contains(aliasObjs[i].getName()))
					{
						userDefinedAliasObjs.add(aliasObjs[i]);
					}
				}
			}
			propManager.delPropList((AliasTripletObj [])userDefinedAliasObjs.toArray(new AliasTripletObj[0]));
			
			// Check the alias objects
			ArrayList aliasList = new ArrayList();
			// Re-read after the deletion so that aliasList holds only the predefined aliases that
			// survived.
			aliasObjs = (AliasTripletObj[])propManager.getPropList("alias");
			for(int i=0; i<aliasObjs.length; i++)
			{
				if (aliasObjs[i].isPredefined())
				{
					aliasList.add(aliasObjs[i].getName());
				}
			}

			// Check the interface names
			ArrayList intfList = new ArrayList();
			InterfaceObj intfObjs[] = (InterfaceObj[])propManager.getPropList("interface");
			for(int i=0; i<intfObjs.length; i++)
			{
				if (intfObjs[i].isPredefined())
				{
					intfList.add(intfObjs[i].getName());
				}
			}
			

			// Generate hard coded built-in aliases
			for(String name : (List<String>)predefinedAliases)
			{				
				// True means a new alias must be created. It also stays true when the name is
				// listed but getProp returns null.
				boolean flag = true;
				// Reuse the existing alias object if it exists
				if (aliasList.contains(name))
				{
					AliasTripletObj la = (AliasTripletObj)propManager.getProp("alias", name);
					if (la != null)
					{
						alObjs.add(la);
						flag = false;
					}
				}
				
				// Create a new built-in alias and add member(s)
				if (flag)
				{
					logger.info("Creating built-in alias: " + name);
					AliasTripletObj atObj = new AliasTripletObj("alias", name, "Built-in alias", true);
					atObj.setProperty(4);
					// Without a predefined interface of the same name, the new alias is discarded:
					// it is neither stored nor returned.
					if (!intfList.contains(name))
					{
						logger.error("Could not locate the built-in interface: " + name);
						continue;
					}
					
					AliasTripletMember am = null;
					if (name.equals("Any"))
					{
						am = new AliasTripletMember("Any","Any","Any"); //Any-Any-Any
					}
					else if (name.equals("Firebox"))
					{
						am = new AliasTripletMember("Any",name,name); //Any-Firebox-Firebox
					}
					else
					{
						am = new AliasTripletMember("Any","Any",name); //Any-Any-xxxx
					}
					
					if (am != null)
						atObj.addMember(am);
					
					propManager.putProp(atObj);
					alObjs.add(atObj);
				}
			}
			
			//Create licensed ports
			ArrayList licensedIntfObjs = ConfigUtils.getLicensedNonHAInterfaces(propManager);
			// These aliases are created and stored on every call, whether or not an alias of that
			// name already exists.
			licensedIntfObjs.addAll(ConfigUtils.getAllBovpnVifInterfaceObjs(propManager));
			for(int i=0;i<(licensedIntfObjs.size());i++)
			{
				InterfaceObj tioObj = (InterfaceObj) licensedIntfObjs.get(i);
				String name = tioObj.getName();
				AliasTripletObj atObj = new AliasTripletObj("alias", name, "Built-in alias", true);
				atObj.setProperty(2);
				atObj.addMember(new AliasTripletMember("Any", "Any", name));
				propManager.putProp(atObj);
				
				alObjs.add(atObj);
			}
			
		}catch(Throwable e){
			e.printStackTrace();
			logger.debug(e.getMessage(), e);
		}finally{
			// Runs on both success and failure, so event suppression never outlives this call.
			propManager.getConfigManager().setIgnoreConfigChangedEvent(toIgnore);
		}
		
		return alObjs;
		
	}
	
	/**
	 * Prunes user-defined aliases. A member is dropped when the interface, alias, auth group or
	 * address group it names no longer exists. Aliases left with no members are then deleted.
	 */
	public static void checkAndCorrectAliases(IPropertyManager propManager) {
	    logger.info("checkAndCorrectAliases() ...");
	    AliasTripletObj[] aliasObjs;

	    boolean toIgnore = propManager.getConfigManager().getIgnoreConfigChangedEvent(); ;

	    try{
		propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
		aliasObjs = (AliasTripletObj[])propManager.getPropList("alias");

		// Remove the invalid alias object and its member(s)
		Set nameSet = new HashSet();
		for(AliasTripletObj tempObj : aliasObjs)
		    nameSet.add(tempObj.getName());

		BovpnTunnelObj[] bovpnObjs = (BovpnTunnelObj[])propManager.getPropList("bovpn-tunnel");
		GroupMuvpnInfoObj[] muvpnObjs = (GroupMuvpnInfoObj[])propManager.getPropList("group-muvpn-info");
		SslClientObj[] sslClientObjs = (SslClientObj[])propManager.getPropList("ssl-client");
		BovpnTLSClientObj[]bovpnTLSObjs = (BovpnTLSClientObj[])propManager.getPropList("bovpntls-client");
		
		for (int i =0; i< bovpnObjs.length; i++)
		    nameSet.add(bovpnObjs[i].getName());
		for (int i =0; i< muvpnObjs.length; i++)
		    nameSet.add(muvpnObjs[i].getName());
		if (sslClientObjs != null)
		    for (SslClientObj sclientObj : sslClientObjs)
			if (sclientObj.getType() == SslClientObj.Type.BOVPN_TUNNEL)
			    nameSet.add(sclientObj.getName());
		if (bovpnTLSObjs != null)
		    for (BovpnTLSClientObj tlsc:bovpnTLSObjs)
			nameSet.add(tlsc.getName());
		if (isL2TPIpsecEnabled(propManager)) {
		    IPSecActionObj a = getL2TPIpsecActionObj(propManager);
		    if (a != null) nameSet.add(a.getName());
		}
		if (!isBelowVersion120(propManager)) nameSet.add("WG-Loopback");

		AuthGroupObj[] agObjs = (AuthGroupObj[])propManager.getPropList("auth-group");
		Hashtable agPropsTable = new Hashtable();
		for(AuthGroupObj agOjb : agObjs) {
		    agPropsTable.put(agOjb.getName(), agOjb);
		}

		AddressGroupObj[] aObjs = (AddressGroupObj[])propManager.getPropList("address-group");
		Hashtable aPropsTable = new Hashtable();
		for(AddressGroupObj aObj : aObjs) {
		    aPropsTable.put(aObj.getName(), aObj);
		}

		// Predefined aliases are skipped; only user-defined members are checked.
		for(int ii=0; ii<aliasObjs.length; ii++)
		{

			if (aliasObjs[ii].isPredefined())
				continue;

			AliasTripletObj alObj = (AliasTripletObj)aliasObjs[ii];
			ArrayList<Object> members = alObj.getMembers();

			// Removals are collected and applied after the scan, so the member list is not changed
			// while it is being iterated.
			ArrayList<Object> members2Remove = new ArrayList<Object>();

			for (Object mobj : members) {
			    String name = null;
			    // A plain String member names an alias or tunnel and must appear in nameSet.
			    if (mobj instanceof String) {
				name = (String) mobj;
				if (!nameSet.contains(name))
				    members2Remove.add(mobj);
			    }else
			    if (mobj instanceof AliasTripletMember) {
				AliasTripletMember amObj = (AliasTripletMember) mobj;
				name = amObj.getIface(); 
				// A null field is not checked. The first missing reference marks the member, and
				// continue keeps it from being added twice.
				if (name != null) {
				    if (!nameSet.contains(name)) {
					members2Remove.add(mobj);
					continue;
				    }
				}
				// for any object, check whether it exist in the auth and address group...
				name = amObj.getUser();
				if (name != null) {
				    if (agPropsTable.get(name) == null) {
					members2Remove.add(mobj);
					continue;
				    }
				}
				name = amObj.getAddress();
				if (name != null) {
				    if (aPropsTable.get(name) == null) {
					members2Remove.add(mobj);
					continue;
				    }
				}
			    }
			}

			for(Object mobj : members2Remove) {
			    alObj.removeMember(mobj);
			    logger.info("Remove member interface from alias, " + alObj.getName());
			}
		}

		// Pruning may have emptied aliases; removing them can empty further aliases, which that
		// method handles.
		removeEmptyMemberAliases(propManager);

	    }catch(Throwable e){
		e.printStackTrace();
		logger.debug(e.getMessage(), e);
	    }finally{
		propManager.getConfigManager().setIgnoreConfigChangedEvent(toIgnore);
	    }
	}

	/**
	 * Deletes every user-defined alias with no members. It also clears references to it: from/to
	 * lists of service icons, policy source and destination (set to ""), and member lists of other
	 * user-defined aliases. Predefined aliases are never removed.
	 */
	public static void removeEmptyMemberAliases(IPropertyManager propManager) {
	    ArrayList<AliasTripletObj> toRemove = new ArrayList<AliasTripletObj>();

	    for (AliasTripletObj al: (AliasTripletObj[])propManager.getPropList("alias")) {
		if (!al.isPredefined() && al.getMembers().size()==0) 
		    toRemove.add(al);
	    }
	    if (toRemove.size() == 0) return;

	    // Service icons and policies are fetched once and reused across all passes.
	    ServiceIconObj[] siObjs = (ServiceIconObj[])propManager.getPropList("service-icon");
	    PolicyObj[] pObjs = (PolicyObj[])propManager.getPropList("policy");

	    while (toRemove.size()>0) {
		// remove it from manager.
		for (AliasTripletObj aliasRemove: toRemove) {
		    logger.info("Remove a user-defined alias with empty member: " + aliasRemove.getName());

		    propManager.delProp(aliasRemove);

		    for (ServiceIconObj siObj : siObjs) {
			siObj.getFromAliases().remove(aliasRemove.getName());
			siObj.getToAliases().remove(aliasRemove.getName());
		    }
		    for(PolicyObj pObj : pObjs) {
			// A null alias on a policy is treated as "" so the comparison cannot throw.
			String src = pObj.getSrcAlias(); if (src == null) src = "";
			if (src.equals(aliasRemove.getName()) )
			    pObj.setSrcAlias("");
			String dst = pObj.getDstAlias(); if (dst == null) dst = "";
			if (dst.equals(aliasRemove.getName()) )
			    pObj.setDstAlias("");
		    }
		    for (AliasTripletObj al2: (AliasTripletObj[])propManager.getPropList("alias")) {
			if (!al2.isPredefined()) {
			    String oldAliasName = aliasRemove.getName();
			    if (al2.getMembers().contains(oldAliasName)) {
				logger.info("Remove alias member: " + oldAliasName + " from alias: " +al2.getName());
				al2.removeMember(oldAliasName);
			    }
			}
		    }
		}

		// need to do it again.
		toRemove = new ArrayList<AliasTripletObj>();
		for (AliasTripletObj al: (AliasTripletObj[])propManager.getPropList("alias")) {
		    if (!al.isPredefined() && al.getMembers().size()==0) 
			toRemove.add(al);
		}
	    }

	}
	
	////////////////////////////////////////////////////////////
	// Interface groups
	//
	public static void rebuildInterfaceGroup(IPropertyManager propManager, String oldObjName, String newObjName)
	{
		// No-op when either name is null or they are equal.
		if (oldObjName == null || newObjName == null || oldObjName.equals(newObjName))
			return;

		InterfaceObj[] intfObjs = (InterfaceObj[])propManager.getPropList("interface");
		if (intfObjs == null)
			return;
		
		boolean toIgnore = propManager.getConfigManager().getIgnoreConfigChangedEvent();
		propManager.getConfigManager().setIgnoreConfigChangedEvent(true);

		// Only interfaces with a non-empty group name are groups; String items in them that equal
		// the old name are renamed.
		for (int i = 0; i < intfObjs.length; i++) {
 			String name = intfObjs[i].getIfGrpName();
 			if (name == null || name.length() == 0)
				continue;
 			InterfaceObj.Item [] itms = intfObjs[i].getItems();
 			for (int j = 0; j < itms.length; j++) {
				Object o = itms[j].getItemObj();
				if (o instanceof String && oldObjName.equals(o)) {
					itms[j].setItemObj(newObjName);
				}
			}
		}
		
		// Restores the caller's flag.
		propManager.getConfigManager().setIgnoreConfigChangedEvent(toIgnore);
	}
	
	/**
	 * Deletes each interface group not referenced by name from any group's String items or from an
	 * IKE policy's local interface group.
	 */
	public static void removeUnusedInterfaceGroups(IPropertyManager propManager)
	{
		InterfaceObj[] intfObjs = (InterfaceObj[])propManager.getPropList("interface");
		if (intfObjs == null)
			return;
		
		boolean toIgnore = propManager.getConfigManager().getIgnoreConfigChangedEvent();
		propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
		
		Boolean trueFalse = Boolean.valueOf(true);
		// Used as a set of referenced names; the Boolean value is only a marker.
		Hashtable aliasTable = new Hashtable();

		for (int i = 0; i < intfObjs.length; i++) {
 			String name = intfObjs[i].getIfGrpName();
 			if (name == null || name.length() == 0)
				continue;
 			InterfaceObj.Item [] itms = intfObjs[i].getItems();
 			for (int j = 0; j < itms.length; j++) {
				Object o = itms[j].getItemObj();
				// The instanceof test also excludes null, which a Hashtable key cannot be.
				if (o instanceof String) {
					aliasTable.put(o, trueFalse);
				}
			}
		}

		IKEPolicyObj[] ikePolicies= (IKEPolicyObj[])propManager.getPropList("ike-policy");
		for(int i=0; i<ikePolicies.length; i++)
		{
			String sFrom = ikePolicies[i].getLocalIfGroupName();
			if(sFrom != null && sFrom.length() > 0)
				aliasTable.put(sFrom, trueFalse);
		}

		for (int i = 0; i < intfObjs.length; i++) {
			String name = intfObjs[i].getIfGrpName();
			if (name == null || name.length() == 0)
				continue;

			// The group's own name is looked up, not its group name.
			if (aliasTable.get(intfObjs[i].getName()) == null) {
				logger.debug("Remove unused interface group object, " + intfObjs[i].getName());
				propManager.delProp(intfObjs[i]);
			}
		}
		propManager.getConfigManager().setIgnoreConfigChangedEvent(toIgnore);
	}

	/**
	 * Returns true when the trimmed name matches a reserved policy name, ignoring case; for
	 * example " outgoing " is reserved. Null is never reserved.
	 */
	public static boolean isReservedPolicyName( String name )
	{
		if ( name == null )
			return false;

		name = name.trim();
		final String[] reservedNames = {
			 "Unhandled External Packet",
			 "OblaTo",
			 "Outgoing",
			 "Unhandled Internal Packet",
			 "OblaTo PPTP",
			 "OblaTo SSLVPN",
			 "Allow Hotspot-Users",
			 "Allow SSLVPN-Users",
			 "OblaTo Authentication",
			 "WG-Auth-WebBlocker",
			 "OblaTo Web UI",
			 "Any From Firebox",
			 "OblaTo IPSec",
			 "OblaTo L2TP",
			 "Allow L2TP-Users",
			 "OblaTo Gateway Wireless Controller",
			 "Allow IKEv2-Users",
			 "Allow DNS-Forwarding",
		};
	 
		for ( int i = 0; i < reservedNames.length; ++i )
		{
			 if ( reservedNames[i].equalsIgnoreCase(name) )
				  return true;
		}

		return false;
	}

	 /**
	  * Return the GRE tunnel entry bound to the given IPSec tunnel, or null if there is none
	  */
	 public static GRETunnelObj.EntryObj getGRETunnelEntryByIPSecTunnelName(IPropertyManager propManager, String iPSecTunnelName)
	 {
		 if (iPSecTunnelName == null || iPSecTunnelName.isEmpty())
			 return null;
		 // Check the GRE tunnel entries
		 SystemParamsObj sysParamObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
			if (sysParamObj == null)
				return null;

			final GRETunnelObj greTunnel = sysParamObj.getGRETunnelObj();
			if (greTunnel == null)
				return null;
			
			return greTunnel.getEntryByTunnel(iPSecTunnelName);
		 	

	 }
	 
	 /**
	  * Deletes the address groups of both tunnel ends: i == 0 passes true, then false. Predefined
	  * groups and "Any" are kept.
	  */
	 public static void freeGRETunnelLocalRemotePairs(IPropertyManager propManager, Integer tunnelId) {
			
		 // Release the address groups of both tunnel ends
			final int numSides = 2;
			for (int i = 0; i < numSides; i++) {
			    final String greAddrName = GRETunnelObj.getGRETunnelName(tunnelId, i == 0);
			    if (greAddrName == null)
				continue;
	
			    AddressGroupObj aobj = (AddressGroupObj)propManager.getProp("address-group", greAddrName);
			    if (aobj != null && !aobj.isPredefined() && !aobj.getName().equals("Any")) {
				propManager.delProp(aobj);
			    }
			}
		}
	 
	 /**
	  * Predefined actions are left untouched. For each pair, deletes its local, remote and NAT
	  * address groups and its NAT action, keeping predefined ones, "Any" and "Dynamic NAT". Then
	  * it empties the pair list.
	  */
	 public static void freeIPSecActionLocalRemotePairs(IPropertyManager propManager, IPSecActionObj actionObj) {
		 	if (actionObj == null) return;
		 	if(actionObj.isPredefined()) return;
		 	
			for (LocalRemotePairAddrGroupsObj lripair : actionObj.getLocalRemotePairs()) {
			    AddressGroupObj aobj = (AddressGroupObj)propManager.getProp("address-group", lripair.getLocalAddr());
			    if (aobj != null && !aobj.isPredefined() && !aobj.getName().equals("Any")) {
				propManager.delProp(aobj);
			    }
	
			    aobj = (AddressGroupObj)propManager.getProp("address-group", lripair.getRemoteAddr());
			    if (aobj != null && !aobj.isPredefined() && !aobj.getName().equals("Any")) {
				propManager.delProp(aobj);
			    }
	
			    aobj = (AddressGroupObj)propManager.getProp("address-group", lripair.getNatAddr());
			    if (aobj != null && !aobj.isPredefined() && !aobj.getName().equals("Any")) {
				propManager.delProp(aobj);
			    }
	
			    NATLoadBalObj lobj = (NATLoadBalObj)propManager.getProp("nat", lripair.getNatAction());
			    if (lobj != null && !lobj.isPredefined() && !lobj.getName().equals("Dynamic NAT")) {
				propManager.delProp(lobj);
			    }
			}
			actionObj.clearLocalRemotePairs();
		}
	 
	 public static void genIPSecLocalRemotePairs(IPropertyManager propManager, IPSecActionObj actionObj, String iPSecAcctionName,
												LocalRemotePairObj[] lRemotePairObjs) throws Exception
	{
		genIPSecLocalRemotePairs(propManager, actionObj, iPSecAcctionName, lRemotePairObjs, false);
	}
}
