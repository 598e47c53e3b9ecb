package com.oblato.vpm.config;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * ConfigUtils contains the configurations-related utility methods.
 */
public class ConfigUtils {
	static Logger logger = Logger.getLogger(ConfigUtils.class);

	/**
	 * Rebuild the built-in aliases: Any, Firebox, Any-Trusted, Any-External, Any-Optional and 
	 * BOVPN, MUVPN, PPTP, L2TP, L2TP-IPSec and SSL-VPN aliases.
	 * 
	 * - Add non-exist built-in aliases.
	 * - Remove unused built-in aliases.
	 * - Add aliases for the licensed non-HA interfaces and BOVPN virtual interfaces.
	 * @param manager the configuration manager
	 * @return the built-in alias list
	 */
	public static ArrayList rebuildBuiltInAliases(IPropertyManager manager) {
		ArrayList aliases = new ArrayList();
		
		// this method does not send the config changed event
		boolean assignedStatus = manager.getConfigManager().getIgnoreConfigChangedEvent();
		// Config-changed events are suppressed while aliases change. The finally block restores
		// the caller's previous setting rather than false, so an enclosing caller that suppressed
		// events keeps them suppressed.
		try {
			manager.getConfigManager().setIgnoreConfigChangedEvent(true);
			
			ArrayList unusedAliases = new ArrayList();
			String[] definedAliases = null;
			if(isSslVpnEnabled(manager)) {
				// L2TP-IPSec is checked before plain L2TP. Its list also contains "L2TP", so both
				// names stay defined when L2TP-IPSec is on.
				if(isL2TPIpsecEnabled(manager)) {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN", "SSL-VPN",
							"L2TP", "L2TP-IPSec"};
				}
				else if(isL2TPEnabled(manager)) {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN", "SSL-VPN",
							"L2TP"};
				}
				else {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN", "SSL-VPN"};
				}
			}
			else {
				if(isL2TPIpsecEnabled(manager)) {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN", "L2TP",
							"L2TP-IPSec"};
				}
				else if(isL2TPEnabled(manager)) {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN", "L2TP"};
				}
				else {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN"};
				}
			}
			
			// remove unused builtin aliases
			ArrayList definedList = new ArrayList(Arrays.asList(definedAliases));
			// Only predefined aliases outside the defined list are deleted. User-defined aliases
			// are never touched here.
			AliasTripletObj[] alias_objs = (AliasTripletObj[])manager.getPropList("alias");
			for (int i = 0; i < alias_objs.length; i++) {
				if (alias_objs[i].isPredefined() && !definedList.contains(alias_objs[i].getName()))
					unusedAliases.add(alias_objs[i]);
			}
			manager.delPropList((AliasTripletObj[]) unusedAliases
					.toArray(new AliasTripletObj[0]));
	
			// add the non-exist aliases
			ArrayList aliasNames = new ArrayList();
			// Re-read the aliases after the deletion so the names below reflect only the surviving
			// built-in aliases.
			alias_objs = (AliasTripletObj[])manager.getPropList("alias");
			for (int i = 0; i < alias_objs.length; i++) {
				if (alias_objs[i].isPredefined()) {
					aliasNames.add(alias_objs[i].getName());
				}
			}
			
			ArrayList ifnames = new ArrayList();
			InterfaceObj[] ifobjs = (InterfaceObj[])manager.getPropList("interface");
			for (int i = 0; i < ifobjs.length; i++) {
				if (ifobjs[i].isPredefined()) {
					ifnames.add(ifobjs[i].getName());
				}
			}
			
			for (int i = 0; i < definedAliases.length; i++) {
				String aliasName = definedAliases[i];
				
				boolean createNewAlias = true;
				
				// An existing alias is reused only when the lookup returns an object. If it
				// returns null, the alias is created again.
				if(aliasNames.contains(aliasName)) {
					AliasTripletObj tobj = (AliasTripletObj)manager.getProp("alias", aliasName);
					if(tobj != null) {
						aliases.add(tobj);
						createNewAlias = false;
					}
				}
				
				if(createNewAlias) {
					logger.info("Creating built-in alias: " + aliasName);
					AliasTripletObj ato = new AliasTripletObj("alias",
							aliasName, "Built-in alias", true);
					// These core aliases take property 4. The per-interface aliases below take 2.
					ato.setProperty(4);
					
					// Only aliases that match a predefined interface of the same name are created.
					// Others are logged and skipped, so they are missing from the returned list.
					if (!ifnames.contains(aliasName)) {
						logger.error("Could not locate the built-in interface: " + aliasName);
						// skip this iface alias, as only the built-in interface 
						// alias creation is allowed.
						continue;
					}
					
					AliasTripletMember atm = null;
					// Member triplets: "Any" gets (Any, Any, Any), "Firebox" gets (Any, Firebox,
					// Firebox), and every other alias gets (Any, Any, its own name).
					if (aliasName.equals("Any")) {
						atm = new AliasTripletMember("Any", "Any",
								"Any");
					} else
						if (aliasName.equals("Firebox")) {
							atm = new AliasTripletMember("Any", aliasName,
									aliasName);
						} else {
							atm = new AliasTripletMember("Any", "Any",
									aliasName);
						}
					if (atm != null) {
						ato.addMember(atm);
					}
					manager.putProp(ato);
					aliases.add(ato);
				}
			}
			
			// Interface and BOVPN virtual interface aliases are built new on every call, whether
			// or not an alias by that name already exists.
			ArrayList tovpnIfaces = getLicensedNonHAInterfaces(manager);
			tovpnIfaces.addAll(getAllBovpnVifInterfaceObjs(manager));

			for (Iterator iter = tovpnIfaces.iterator(); iter.hasNext();) {
				InterfaceObj iobj = (InterfaceObj) iter.next();
				String name = iobj.getName();
				// create a new alias
				AliasTripletObj ato = new AliasTripletObj("alias",
						name, "Built-in alias", true);
				ato.setProperty(2);
				AliasTripletMember atm = new AliasTripletMember("Any",
						"Any",name);
				ato.addMember(atm);
				manager.putProp(ato);
				aliases.add(ato);
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.debug(e.getMessage(), e);
		} finally {
			manager.getConfigManager().setIgnoreConfigChangedEvent(assignedStatus);
		}
		
		// Order of the result: built-in aliases in defined-list order, then interface aliases,
		// then BOVPN virtual interface aliases.
		return aliases;
	}

	/**
	 * Check and remove the alias member whose interface or user does not exist in
	 * the configuration.
	 * 
	 * - Remove the id of auth users that are removed
	 * - Remove the alias members whose interfaces are removed
	 * - Remove the address objects that are removed
	 * - Remove the user-defined alias whose member list is empty.
	 * 
	 * @param manager the configuration manager
	 */
	public static void checkAndCorrectAliases(IPropertyManager manager) {
		logger.info("checkAndCorrectAliases() ...");

		boolean assignedStatus = manager.getConfigManager().getIgnoreConfigChangedEvent();
		try {
			manager.getConfigManager().setIgnoreConfigChangedEvent(true);

			AliasTripletObj[] als = (AliasTripletObj[]) manager
					.getPropList("alias");
			// get all interfaces
			Hashtable ifaces = new Hashtable();
			for (int i = 0; i < als.length; i++) {
				ifaces.put(als[i].getName(), als[i]);
			}
			
			BovpnTunnelObj[] bobjs = (BovpnTunnelObj[]) manager.getPropList("bovpn-tunnel");
			GroupMuvpnInfoObj[] gobjs = (GroupMuvpnInfoObj[]) manager.getPropList("group-muvpn-info");
			for (int i=0; i<bobjs.length; i++) {
				ifaces.put(bobjs[i].getName(), bobjs[i]);
			}
			for (int i=0; i<gobjs.length; i++) {
				ifaces.put(gobjs[i].getName(), gobjs[i]);
			}
			
	        // add the L2TP-IPSec action object
			if(isL2TPIpsecEnabled(manager)) {
				IPSecActionObj l2tpIpsecAction = getL2TPIpsecActionObj(manager);
				if(l2tpIpsecAction != null) {
					ifaces.put(l2tpIpsecAction.getName(), l2tpIpsecAction);
				}
			}

			AuthGroupObj[] aobjs = (AuthGroupObj[]) manager
					.getPropList("auth-group");
			// get all users
			Hashtable users = new Hashtable();
			for (int i = 0; i < aobjs.length; i++) {
				users.put(aobjs[i].getName(), aobjs[i]);
			}

			AddressGroupObj[] hobjs = (AddressGroupObj[]) manager
					.getPropList("address-group");
			// get all hosts
			Hashtable hosts = new Hashtable();
			for (int i = 0; i < hobjs.length; i++) {
				hosts.put(hobjs[i].getName(), hobjs[i]);
			}
			
			for (int i = 0; i < als.length; i++) {
				// skip built-in aliases
				if( als[i].isPredefined()) {
					continue;
				}
				AliasTripletObj ato = als[i];
				ArrayList members = ato.getMembers();
				
				// Members to drop are gathered here and removed only after the loop, so the member
				// list stays unchanged while it is being iterated.
				ArrayList reserved = new ArrayList();
				for (Iterator iter = members.iterator(); iter.hasNext();) {
					Object obj = iter.next();
					// A String member that matches no alias, tunnel, group or action is dropped.
					// Members of other types are kept.
					if( obj instanceof String ) {
						// the alias member could refer to an interface or alias name
						String member = (String) obj;
						if( ifaces.get(member) == null ) {
							reserved.add(obj);
						}
					}
					else if( obj instanceof AliasTripletMember ) {
						// A triplet member is dropped at the first field that names something
						// missing, checked in the order interface, user, address. Null fields are
						// not checked.
						String iface = ((AliasTripletMember) obj).getIface();
						if( iface != null ) {
							if( ifaces.get(iface) == null ) {
								reserved.add(obj);
								continue;
							}
						}
						
						String user = ((AliasTripletMember) obj).getUser();
						if( user != null ) {
							if( users.get(user) == null ) {
								reserved.add(obj);
								continue;
							}
						}
						
						String host = ((AliasTripletMember) obj).getAddress();
						if( host != null ) {
							if( hosts.get(host) == null ) {
								reserved.add(obj);
								continue;
							}
						}
					}
				}
				
				for (Iterator iter = reserved.iterator(); iter.hasNext();) {
					Object obj = iter.next();
					ato.removeMember(obj);
					logger.info("Remove member interface from alias, " + ato.getName());
				}
			}
			
			// Pruning can leave aliases empty, so they are removed afterwards, along with their
			// references.
			removeEmptyMemberAliases(manager);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.debug(e.getMessage(), e);
		} finally {
			manager.getConfigManager().setIgnoreConfigChangedEvent(assignedStatus);
		}
	}

	/**
	 * Remove the user-defined alias objects whose members are empty.
	 * 
	 * @param manager  the configuration manager
	 */
	public static void removeEmptyMemberAliases(IPropertyManager manager) {
		ArrayList reserved = new ArrayList();

		AliasTripletObj[] als = (AliasTripletObj[]) manager
				.getPropList("alias");
		for (int i = 0; i < als.length; i++) {
			if (als[i].isPredefined())
				continue;
			if (als[i].getMembers().size() == 0)
				reserved.add(als[i]);
		}

		// Return early when nothing is empty, which skips loading services and policies.
		if (reserved.size() == 0)
			return;
		
		// free the policies and services associated with empty member 
		// aliases if any
		ServiceIconObj[] sobjs = (ServiceIconObj[]) manager
				.getPropList("service-icon");
		PolicyObj[] pobjs = (PolicyObj[]) manager.getPropList("policy");

		// removing an alias may leave other aliases empty, so repeat until none is left
		while (reserved.size() > 0) {
			for (Iterator iter = reserved.iterator(); iter.hasNext();) {
				AliasTripletObj ato = (AliasTripletObj) iter.next();
				logger.info("Remove a user-defined alias with empty member: "
						+ ato.getName());
				manager.delProp(ato);

				// remove the alias name from the service interest list
				for (int j = 0; j < sobjs.length; j++) {
					sobjs[j].getFromAliases().remove(ato.getName());
					sobjs[j].getToAliases().remove(ato.getName());
				}

				// remove the alias name from the policy from/to name list
				for (int j = 0; j < pobjs.length; j++) {
					// A null alias is treated as empty so the comparison cannot throw. Matching
					// references are cleared to "", not null.
					String aname = pobjs[j].getSrcAlias();
					if( aname == null) {
						aname = "";
					}
					if (aname.equals(ato.getName()))
						pobjs[j].setSrcAlias("");
					aname = pobjs[j].getDstAlias();
					if( aname == null) {
						aname = "";
					}
					if (aname.equals(ato.getName()))
						pobjs[j].setDstAlias("");
				}

				// remove the alias reference in other alias objects
				als = (AliasTripletObj[]) manager.getPropList("alias");
				for (int j = 0; j < als.length; j++) {
					if (als[j].isPredefined())
						continue;
					String aliasObjName = ato.getName();
					if (als[j].getMembers().contains(aliasObjName)) {
						logger.info("Remove alias member: " + aliasObjName
								+ " from alias: " + als[j].getName());
						als[j]
								.removeMember(aliasObjName);
					}
				}
			}

			// Rescan after the pass, because aliases emptied by these deletions are handled on the
			// next round.
			reserved = new ArrayList();
			als = (AliasTripletObj[]) manager.getPropList("alias");
			for (int i = 0; i < als.length; i++) {
				if (als[i].isPredefined())
					continue;
				if (als[i].getMembers().size() == 0)
					reserved.add(als[i]);
			}
		}
	}

	/**
	 * Rebuild the interface group items to use the new virtual alias name.
	 * 
	 * @param manager  the configuration manager
	 * @param old_name The old virtual interface alias name
	 * @param new_name The new virtual interface alias name
	 */
	public static void rebuildInterfaceGroup(IPropertyManager manager, String old_name, String new_name) {
		// A null name on either side, or identical names, makes this a no-op.
		if( old_name == null || new_name == null || old_name.equals(new_name))
			return;
		
		InterfaceObj[] ibobjs = (InterfaceObj[])manager.getPropList("interface");
		if( ibobjs == null )
			return;
		
		boolean assignedStatus = manager.getConfigManager().getIgnoreConfigChangedEvent();
		manager.getConfigManager().setIgnoreConfigChangedEvent(true);
		
		for (int i = 0; i < ibobjs.length; i++) {
			String ifgrp_name = ibobjs[i].getIfGrpName();
			// Only interfaces with a group name are scanned. Only String items equal to the old
			// name are replaced; other item types are left as is.
			if( ifgrp_name != null && ifgrp_name.length() != 0) {
				InterfaceObj.Item[] items = ibobjs[i].getItems();
				for (int j = 0; j < items.length; j++) {
					Object obj = items[j].getItemObj();
					// rebuild the interface group item
					if( obj instanceof String && old_name.equals(obj)) 
						items[j].setItemObj(new_name);
				}
			}
		}
		manager.getConfigManager().setIgnoreConfigChangedEvent(assignedStatus);
	}
	
	/**
	 * Remove the unused interface group interfaces. The referenced interfaces 
	 * include:
	 * - group interface items
	 * - IKE Policy local interface group
	 * 
	 * @param manager  the configuration manager
	 */
	public static void removeUnusedInterfaceGroups(IPropertyManager manager) {
		InterfaceObj[] ibobjs = (InterfaceObj[])manager.getPropList("interface");
		if( ibobjs == null )
			return;

		boolean assignedStatus = manager.getConfigManager().getIgnoreConfigChangedEvent();
		manager.getConfigManager().setIgnoreConfigChangedEvent(true);

		// The Hashtable is used as a set, and only key presence matters. Hashtable rejects null
		// values, so a non-null flag is stored for each key.
		Boolean flag = true;
		Hashtable grpIfaces= new Hashtable();
		
		// References come from String items of group interfaces and from IKE policy local
		// interface group names.
		for (int i = 0; i < ibobjs.length; i++) {
			String ifgrp_name = ibobjs[i].getIfGrpName();
			if( ifgrp_name != null && ifgrp_name.length() != 0) {
				InterfaceObj.Item[] items = ibobjs[i].getItems();
				for (int j = 0; j < items.length; j++) {
					Object obj = items[j].getItemObj();
					if(obj instanceof String)
						grpIfaces.put(obj, flag);
				}
			}
		}
		
		IKEPolicyObj[] ikes = (IKEPolicyObj[])manager.getPropList("ike-policy");
		for (int i = 0; i < ikes.length; i++) {
			String grpName = ikes[i].getLocalIfGroupName();
			if( grpName != null && grpName.length() > 0) {
				grpIfaces.put(grpName, flag);
			}
		}
		
		// This is a single pass over references gathered beforehand. A group referenced only by a
		// group removed here is kept until the next call.
		for (int i = 0; i < ibobjs.length; i++) {
			String ifgrp_name = ibobjs[i].getIfGrpName();
			if( ifgrp_name != null && ifgrp_name.length() != 0) {
				
				// remove unused interface object
				if( grpIfaces.get(ibobjs[i].getName()) == null ) {
					logger.debug("Remove unused interface group object, " + ibobjs[i].getName());
					manager.delProp(ibobjs[i]);
					continue;
				}
			}
		}
		
		manager.getConfigManager().setIgnoreConfigChangedEvent(assignedStatus);
	}

	/**
	 * Check whether the name is reserved name of system or predefined
	 * built-in objects
	 * 
	 * @param name The object name
	 * @return true if the name is reserved, otherwise return false
	 */
	public static boolean isReservedPolicyName(String name) {
		// A null name is never reserved.
		if (name == null) {
			return false;
		}
		
		// trim the name
		String tname = name.trim();
		
		// Matching is case-insensitive after trimming, so " oblato " is reserved. "OblaTo
		// X" is not, because only whole names match.
		String[] objnames = new String[] {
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
		};
		for (int i = 0; i < objnames.length; i++) {
			if (objnames[i].equalsIgnoreCase(tname))
				return true;
		}
		return false;
	}
	
	/**
	 * Get the GREtunnel entry object by name of IPSec tunnel.
	 * @param manager The configuration manager
	 * @param ipsecTunnelName The name of IPSec tunnel object
	 * @return The GRE tunnel entry object
	 */
	public static GRETunnelObj.EntryObj getGRETunnelEntryByIPSecTunnelName(
			IPropertyManager manager, String ipsecTunnelName) {
		// Returns null for a null or empty tunnel name, and when the system parameters or GRE
		// object are missing.
		if (ipsecTunnelName == null || ipsecTunnelName.isEmpty()) {
			return null;
		}

		SystemParamsObj sobj = (SystemParamsObj) manager.getProp(
				"system-parameters", "");
		if (sobj == null) {
			return null;
		}

		GRETunnelObj le = sobj.getGRETunnelObj();
		if (le == null) {
			return null;
		}

		return le.getEntryByTunnel(ipsecTunnelName);
	}

	/**
	 * Free the address groups used by the GRE tunnel local remote pairs.
	 * 
	 * @param manager IPropertyManager instance
	 * @param entryId The GRE Tunnel entry Id
	 */
	public static void freeGRETunnelLocalRemotePairs(IPropertyManager manager,
			Integer entryId) {
		// Two passes, first with true and then with false, each resolving one address group name
		// for this entry.
		for (int i = 0; i < 2; ++i) {
			String addressGroupName = GRETunnelObj.getGRETunnelName(
					entryId, i == 0);
			if (addressGroupName != null) {
				AddressGroupObj aobj = (AddressGroupObj) manager.getProp(
						"address-group", addressGroupName);
				// Predefined groups and "Any" are never deleted.
				if (aobj != null 
						&& !aobj.isPredefined()
						&& !aobj.getName().equals("Any")) {
					// delete the host
					manager.delProp(aobj);
				}
			}
		}
	}

    /**
     * Free resources used by the IPSec VPN tunnel local remote pairs.
     * @param manager IPropertyManager instance
     * @param objToBeRemoved IPSecActionObj to be removed
     */
    public static void freeIPSecActionLocalRemotePairs(
            IPropertyManager manager, IPSecActionObj objToBeRemoved) {
        
        // A null or predefined action is left as is, and its pairs are not cleared.
        if(objToBeRemoved == null) {
            return;
        }
        
        if(objToBeRemoved.isPredefined()) {
            return;
        }
        
        // For each pair, its local, remote and NAT address groups and its NAT action are deleted.
        // Predefined objects, "Any" and "Dynamic NAT" are kept.
        for (LocalRemotePairAddrGroupsObj target : objToBeRemoved
                .getLocalRemotePairs()) {
            // delete the local address group 
            AddressGroupObj aobj = (AddressGroupObj) manager.getProp(
                    "address-group", target.getLocalAddr());
            if( aobj != null 
                    && !aobj.isPredefined()
                    && !aobj.getName().equals("Any")) {
                // delete the host
                manager.delProp(aobj);
            }
            
            // delete the remote address group 
            aobj = (AddressGroupObj) manager.getProp(
                    "address-group", target.getRemoteAddr());
            if( aobj != null 
                    && !aobj.isPredefined()
                    && !aobj.getName().equals("Any")) {
                // delete the host
                manager.delProp(aobj);
            }
            
            // delete the nat address group 
            aobj = (AddressGroupObj) manager.getProp(
                    "address-group", target.getNatAddr());
            if( aobj != null 
                    && !aobj.isPredefined()
                    && !aobj.getName().equals("Any")) {
                // delete the host
                manager.delProp(aobj);
            }
            
            // delete the nat action if it's user-defined
            NATLoadBalObj nobj = (NATLoadBalObj) manager.getProp(
                    "nat", target.getNatAction());
            if( nobj != null 
                    && !nobj.isPredefined()
                    && !nobj.getName().equals("Dynamic NAT")) {
                manager.delProp(nobj);
            }
        }
        
        // Pairs are cleared only after their objects are freed, because the names to delete are
        // read from them.
        objToBeRemoved.clearLocalRemotePairs();
    }


	/**
	 * Create the auto-generated objects for the local and remote pairs,
	 * without using only the valid from/to interfaces.
	 * @param manager IPropertyManager instance
	 * @param ipsecAction the IPSecActionObj instance
	 * @param localSuffix the suffix string of local address group name
	 * @param fromToInterfaces list of from-to interface items
	 * @throws Exception thrown exception
	 */
	public static void genIPSecLocalRemotePairs(IPropertyManager manager,
			IPSecActionObj ipsecAction, String localSuffix,
			LocalRemotePairObj[] fromToInterfaces) throws Exception {
		genIPSecLocalRemotePairs(manager, ipsecAction, localSuffix, 
				fromToInterfaces, false);
	}
	
}
