package com.oblato.vpm.config;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATDynamicMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ConfigUtils {
	static Logger logger = Logger.getLogger(ConfigUtils.class);
	
	// Disable High Availability in Network Configuration
	public static void disableHA(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		logger.info("disableHA() ...");
		
		// 1. Disable/Remove HA Cluster in system params
		SystemParamsObj sysParams = (SystemParamsObj)pm.getProp("system-parameters", "");
		Assert.isTrue(sysParams != null);
		FireClusterObj fireClusterObj = sysParams.getFireClusterObj();
		fireClusterObj.setEnabled(false);
		pm.putProp(sysParams);

		// 2. Disable and change HA interface type to Optional
		ArrayList arr = new ArrayList();
		InterfaceObj[] newIntfs = (InterfaceObj[]) pm.getPropList("interface");
		int length = newIntfs.length;
		for(int i=0; i<length; i++) {
			if(newIntfs[i].getPhysicalIfObj() != null)
				arr.add(newIntfs[i]);
		}
		// With no physical interfaces there is nothing to convert, and the alias rebuild is
		// skipped as well.
		if(arr.size() == 0)
			return;
		ArrayList putArr = new ArrayList();
		for (Iterator it=arr.iterator(); it.hasNext();) {
			InterfaceObj intf = (InterfaceObj)it.next();
			PhysicalIfObj physIntf = intf.getPhysicalIfObj();
			if ( physIntf.getIfProp().equals(ConfigConst.IF_PROP_HA) ) {
				logger.info("Disable and change type to optional for interface: "+intf.getName());
				physIntf.setIfProp(ConfigConst.IF_PROP_OPTIONAL);
				// Make sure the DHCP server setting is disabled
				physIntf.setDHCPserverObj(new DHCPserverObj());
				if ( physIntf.getEnabled()==true ) {
					// Disable the former HA interface
					physIntf.setEnabled(false);
				}
				putArr.add(intf);
			}
		}
		
		if ( putArr.size()>0 )
			pm.putPropList((InterfaceObj[])putArr.toArray(new InterfaceObj[0]));
		
		// 3. Reset internal aliases
		if ( putArr.size()>0 ) {
			logger.info("Rebuilding aliases inside disableHA()");
			ConfigUtils.rebuildBuiltInAliases(pm);
		}
	}
	
	public static void enableLinkMonitoringForAACluster(IPropertyManager pm) {
		SystemParamsObj sysParams = (SystemParamsObj)pm.getProp("system-parameters", "");
		FireClusterObj fireClusterObj = sysParams.getFireClusterObj();
		// Link monitoring is set up only when the cluster mode flag is true.
		if ( fireClusterObj.getMode() ) {
			clusterEnableLinkMonitoring(pm, fireClusterObj);
		}
	}

	public static void clusterEnableLinkMonitoring(IPropertyManager pm, FireClusterObj fireClusterObj) {
		if (fireClusterObj == null) {
			return;
		}
		
		//Get interfaces.
		fireClusterObj.clearMonitorIntfDevNames();
		InterfaceObj[] interfaces = (InterfaceObj[]) pm.getPropList("interface");
		for (int t = 0; t < interfaces.length; t++) {
			if (interfaces[t].getPhysicalIfObj() != null) {
				// Disabled physical interfaces and HA or LA member ports are not monitored. A
				// link-aggregation interface is added under its own device name.
				if (!interfaces[t].getPhysicalIfObj().getEnabled())
					continue;
				String ifprop = interfaces[t].getPhysicalIfObj().getIfProp();
				if (ifprop.equals(ConfigConst.IF_PROP_HA) || ifprop.equals(ConfigConst.IF_PROP_LA))
					continue;
				fireClusterObj.addMonitorIntfDevName(interfaces[t].getPhysicalIfObj().getIfDevName());
			} else if (interfaces[t].getLAIfObj() != null) {
				fireClusterObj.addMonitorIntfDevName(interfaces[t].getLAIfObj().getIfDevName());
			}
		}

		// Register the interfaces for monitoring by their port numbers.
		String[] devNames = fireClusterObj.getMonitorIntfDevNames();
		// Ports are taken from the device names just collected. A name that yields -1 adds no
		// port.
		fireClusterObj.clearMonitorIntfs();
		for (String devName: devNames) {
	    	int port = extractIfNumFromIfDevName(devName, null);
	    	if ( port != -1 ) 
	    		fireClusterObj.addMonitorIntfPort(port);
		}
	}

	public static boolean hasStaticNATLoadBalanceFromToAddresses(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		ArrayList warnings = new ArrayList();
		logger.info("hasStaticNATLoadBalanceFromToAddresses() ...");
		PolicyObjUI[] policies = PolicyObjUI.getAllFirewallPolicies(pm);
		for (int i=0; i<policies.length; i++) {
			// Get main policy object
			ServiceIconObj o = policies[i].getPolicyObj();
			// The check stops at the first static NAT or load-sharing to-member of a policy that
			// is not predefined and not one of the three built-in packet policies.
			if ( o.isPredefined() ) continue;
			if ( o.getName().equals("Unhandled External Packet") ) continue;
			if ( o.getName().equals("Unhandled Internal Packet") ) continue;
			if ( o.getName().equals("Any From Firebox") ) continue;
			// Check all to elements
			WFSAddr[] toElements = policies[i].getTmpToAddrs();
			for (WFSAddr toAddr : policies[i].getTmpToAddrs()) {
				// Limitation: This method does NOT handle or check static NAT as a member of Alias or
				//   Address Group
			    if ( toAddr instanceof WFSAddrStaticNatObj ) {
			    	return true;
			    } else if ( toAddr instanceof WFSAddrServerLoadSharingObj ) {
			    	return true;
			    }
			}
		}
		return false;
	}

	public static ArrayList<String> checkAndCorrectPolicyFromToAddresses(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		ArrayList warnings = new ArrayList();
		logger.info("checkAndCorrectPolicyFromToAddresses() ...");
		
		boolean isBridgeMode = isBridgeMode(pm);
		
		// 1. Get list of all alias names in database
		ArrayList aliasNames = new ArrayList();
		AliasTripletObj[] aliasArray = (AliasTripletObj[])pm.getPropList("alias");
		for (int i=0; i<aliasArray.length; i++) {
			aliasNames.add(aliasArray[i].getName());
		}
		
		// 1-b. Get list of licensed non-HA interfaces
		ArrayList validInterfaces = ConfigUtils.getLicensedNonHAInterfaces(pm);
		
		// 1-c. Get list of external IP addresses (used to determine valid 1-to-1 NAT IP addresses)
		ArrayList validExternalIPs = getAllExternalInterfacesIPs(pm);
		// 1-d. Add list of optional/custom interface IP addresses
		validExternalIPs.addAll(getAllOptionalCustomInterfacesIPs(pm));
		
		// 2. Remove and Correct any invalid references in all firewall policies
		PolicyObjUI[] policies = PolicyObjUI.getAllFirewallPolicies(pm);
		// Predefined policies and the three built-in packet policies, matched by name, are never
		// changed.
		for (int i=0; i<policies.length; i++) {
			
			// Get main policy object
			ServiceIconObj o = policies[i].getPolicyObj();
			if ( o.isPredefined() ) continue;
			if ( o.getName().equals("Unhandled External Packet") ) continue;
			if ( o.getName().equals("Unhandled Internal Packet") ) continue;
			if ( o.getName().equals("Any From Firebox") ) continue;
			
			// Check all from elements
			boolean updatedPolicy = false;
			WFSAddr[] fromElements = policies[i].getTmpFromAddrs();
			for (int y=0; y<fromElements.length; y++) {
				if ( fromElements[y] instanceof WFSAddrAliasName ) {
					WFSAddrAliasName wfsAliasName = (WFSAddrAliasName)fromElements[y];
					String wfsAliasValue = wfsAliasName.getValue();
					// The value "None" is never treated as a missing alias.
					if ( wfsAliasValue.equals("None") ) continue;
					if ( aliasNames.indexOf(wfsAliasValue) == -1 ) {
						logger.info("Policy: "+o+", From member: "+wfsAliasName+" no longer exists, removing...");
						policies[i].removeTmpFromAddr(wfsAliasName);
						updatedPolicy = true;
					}
				}
			}
			
			// Check all to elements
			WFSAddr[] toElements = policies[i].getTmpToAddrs();
			for (int y=0; y<toElements.length; y++) {
				if ( toElements[y] instanceof WFSAddrAliasName ) {
					WFSAddrAliasName wfsAliasName = (WFSAddrAliasName)toElements[y];
					String wfsAliasValue = wfsAliasName.getValue();
					if ( wfsAliasValue.equals("None") ) continue;
					if ( aliasNames.indexOf(wfsAliasValue) == -1 ) {
						logger.info("Policy: "+o+", To member: "+wfsAliasName+" no longer exists, removing...");
						policies[i].removeTmpToAddr(wfsAliasName);
						updatedPolicy = true;
					}
				}
			}
			
			// Check static NAT and load balancing to elements
			for (WFSAddr toAddr : policies[i].getTmpToAddrs()) {
				
				// Limitation: This method does NOT handle or check static NAT as a member of Alias or
				//   Address Group
			    if ( toAddr instanceof WFSAddrStaticNatObj
			    		|| toAddr instanceof WFSAddrServerLoadSharingObj ) {
			    	
				    // In bridge mode every static NAT and load-sharing member is invalid, whatever
				    // its address or interface.
				    if ( isBridgeMode ) {
				    	// In bridge mode, remove all 1-to-1 NAT members
						logger.info("Policy: "+o+", To member: "+toAddr+" not valid, removing...");
						String policyName = policies[i].getPolicyObj().getName();
						if (!warnings.contains(policyName))
							warnings.add(policyName);
						policies[i].removeTmpToAddr(toAddr);
						updatedPolicy = true;
				    	
				    } else {
				    	
				    	// Check if STATIC NAT element is still valid, if not delete it
				    	String fromAddress = "";			// Unused
				    	String fromIntf = "";				// Unused
				    	String toAddress = ""; 
				    	String toIntf = ""; 
					    if ( toAddr instanceof WFSAddrStaticNatObj ) {
					    	WFSAddrStaticNatObj osnat = (WFSAddrStaticNatObj)toAddr;
					    	toAddress = osnat.getDst();
					    	toIntf = osnat.getDstIntf();
					    } else {
					    	WFSAddrServerLoadSharingObj osnat = (WFSAddrServerLoadSharingObj)toAddr;
					    	toAddress = osnat.getExtAddr();
					    	toIntf = osnat.getExtIntf();
					    }
					    
					    // 2-b. A "Firebox" address needs a valid interface, any other address
					    //     must be one of the external or optional/custom interface IPs.
					    if ( toIntf == null ) toIntf = "";
					    toIntf = toIntf.trim();
						// A "Firebox" address is checked only by its interface. Any other address
						// must appear in the external or optional/custom interface IP list.
						if ( toAddress.equals("Firebox") ) {
							boolean foundInterface = false;
							if ( toIntf.equals("Any-External") || toIntf.equals("Any-Optional") ) {
								// "Any-" Interfaces are always valid
								foundInterface = true;
							} else {
								// Check every interface
								for (Iterator j=validInterfaces.iterator(); j.hasNext();) {
									InterfaceObj validIntf = (InterfaceObj)j.next();
									if ( toIntf.equals(validIntf.getName()) ) {
										foundInterface = true;
										break;
									}
								}
							}
							if ( !foundInterface ) {
								// Interface is no longer valid, remove the member
								logger.info("Policy: "+o+", To member: "+toAddr+" not valid, removing...");
								String policyName = policies[i].getPolicyObj().getName();
								if (!warnings.contains(policyName))
									warnings.add(policyName);
								policies[i].removeTmpToAddr(toAddr);
								updatedPolicy = true;
							}
							
						} else  if ( !validExternalIPs.contains(toAddress) ) {
					    	// To Address (Public IP) is removed, remove the member
							logger.info("Policy: "+o+", To member: "+toAddr+" not valid, removing...");
							String policyName = policies[i].getPolicyObj().getName();
							if (!warnings.contains(policyName))
								warnings.add(policyName);
							policies[i].removeTmpToAddr(toAddr);
							updatedPolicy = true;
						}
				    }
				}
			}
			
			// Check if policy has Dynamic NAT set and assign the policy's source IP to NAT if it is not set.
			NATLoadBalObj[] natArr = (NATLoadBalObj[])pm.getPropList("nat");
			for (int j=0; j<natArr.length; j++) {
				if ( natArr[j].getName().equals(o.getPolicyNAT())
						&& "Dynamic NAT".equals(natArr[j].getType()) ) {
					// Dynamic NAT detected
					if ( natArr[j].getItems().length == 1 ) {
						NATDynamicMapObj ipmap = (NATDynamicMapObj)natArr[j].getItems()[0];
						if ( null == ipmap.getIP()
								|| "".equals(ipmap.getIP().trim())
								|| "0.0.0.0".equals(ipmap.getIP()) ) {
							ipmap.setIP(o.getDnatSrcIP());
							pm.putProp(ipmap);
						}
					}
					// Only the first NAT object whose name matches the policy's NAT is looked at.
					break;
				}
			}
			
			// A policy is saved only when a member was removed, so unchanged policies are not
			// written back.
			if ( updatedPolicy ) {
				if (isAutoOrderEnabled(pm)) {
					policies[i].getPolicyObj().setOrder(-1);
				}
				policies[i].savePolicyToDB();
			}			
		}
		
		// 3. Remove and Correct any invalid references in all SNAT objects
		for (String snatWarning : checkAndCorrectSnatObjects(pm)) {
			if (!warnings.contains(snatWarning)) {
				warnings.add(snatWarning);
			}
		}

		return warnings;
	}
	
	public static ArrayList<String> checkAndCorrectSnatObjects(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		ArrayList warnings = new ArrayList();
		logger.info("checkAndCorrectSnatObjects() ...");
		
		// 1-a. Get valid interface list
		ArrayList validInterfaces = getLicensedNonHAInterfaces(pm);
		
		// 1-b. Get list of external IP addresses (used to determine valid 1-to-1 NAT IP addresses)
		ArrayList validExternalIPs = getAllExternalInterfacesIPs(pm);
		// 1-c. Add list of optional/custom interface IP addresses
		validExternalIPs.addAll(getAllOptionalCustomInterfacesIPs(pm));
		
		NATLoadBalObj[] objects = (NATLoadBalObj[])pm.getPropList("nat");
		for (int i=0; i<objects.length; i++) {
			
			// Check all SNAT entries and update dependent policies
			if ( "Load Balancing".equals(objects[i].getType()) ||
					"Port Forwarding NAT".equals(objects[i].getType()) ) {
				
				// Only user-created Load Balancing and Port Forwarding NAT objects are corrected.
				// All other NAT objects are left unchanged.
				if ( !objects[i].isUserCreatedObj() ) continue;
				// Get the alias of the SNAT object
				AliasTripletObj xFirstEntry = (AliasTripletObj)pm.getProp("alias", objects[i].getName()+".snat");
				if ( xFirstEntry == null ) {
					// Create the SNAT alias if it is missing
					xFirstEntry = new AliasTripletObj(objects[i].getName()+".snat");
					xFirstEntry.setProperty(32);
					pm.putProp(xFirstEntry);
				}
				
				// Scan every item in the SNAT object to see what matches
				ArrayList snatMappings = objects[i].getItemListObj();
				for (int j=0; j<snatMappings.size(); j++) {
					
					// Get the external interface and host members and check if they exist
					LoadBalVirtualIPMapObj lbMap = null;
					NATPortForwMapObj xMap = null;
					String fromIntf, toPublicIP;
					if ( objects[i].isLoadBalType() ) {
						lbMap = (LoadBalVirtualIPMapObj)snatMappings.get(j);
						fromIntf = lbMap.getExtIntf();
						toPublicIP = lbMap.getExtAddr();
					} else {
						xMap = (NATPortForwMapObj)snatMappings.get(j);
						fromIntf = xMap.getExtIntf();
						toPublicIP = xMap.getExtAddressObjName();
					}
					
					// An invalid item is changed if it is the only item, else it is deleted
					
					// Resolve an address object to its first member
					String host = toPublicIP;
					// An address-group name is resolved to the string of its first member. An
					// empty group or a name that is not a group is checked as it stands.
					if ( !"Firebox".equals(host) ) {
						AddressGroupObj xAddr = (AddressGroupObj)pm.getProp("address-group", host);
						if ( xAddr != null ) {
							WFSAddr[] wfsMembers = (WFSAddr[])xAddr.getAddrStrMembers().toArray(new WFSAddr[0]);
							if ( wfsMembers.length > 0 )
								host = wfsMembers[0].toString();
						}
					}
										
					// For a "Firebox" host only the interface is checked
					if ( host.equals("Firebox") ) {
						
						// Check if interface exists
						boolean foundInterface = false;
						if ( fromIntf.equals("Any-External") || fromIntf.equals("Any-Optional") ) {
							// "Any-" Interfaces are always valid
							foundInterface = true;
						} else {
							// Check every interface
							for (Iterator it=validInterfaces.iterator(); it.hasNext();) {
								InterfaceObj validIntf = (InterfaceObj)it.next();
								if ( fromIntf.equals(validIntf.getName()) ) {
									foundInterface = true;
									break;
								}
							}
						}
						if ( !foundInterface ) {
							// Interface is no longer valid. Remove entire entry or
							// update the interface to Any-External
							logger.info("SNAT: "+objects[i].getName()+", member: "+fromIntf+" not valid, removing...");
							// Every policy that uses this SNAT object by name is reported once,
							// even when several of its items are invalid.
							ArrayList policies = getPoliciesWithSnat(pm, objects[i].getName());
							for (Iterator q=policies.iterator(); q.hasNext();) {
								String poName = (String)q.next();
								if ( !warnings.contains(poName) ) {
									warnings.add(poName);
								}
							}
							// An invalid item that is the only item is changed in place instead of
							// deleted, so the object always keeps at least one item.
							if ( j==0 && snatMappings.size() == 1 ) {
								// Only element - just update it
								if ( objects[i].isLoadBalType() ) {
									lbMap.setExtIntf("Any-External");
								} else {
									xMap.setExtIntf("Any-External");
								}
							} else {
								// Removing at j and then decrementing j makes the next pass read
								// the item that shifted into slot j, so no item is skipped.
								snatMappings.remove(j--);
							}
						}
						
					} else if ( !validExternalIPs.contains(host) ) {
						// Public IP is no longer valid. Remove entire entry or
						// update public IP to 'Firebox'
						logger.info("SNAT: "+objects[i]+", member: "+host+" not valid, removing...");
						ArrayList policies = getPoliciesWithSnat(pm, objects[i].getName());
						for (Iterator q=policies.iterator(); q.hasNext();) {
							String poName = (String)q.next();
							if ( !warnings.contains(poName) ) {
								warnings.add(poName);
							}
						}
						// Same rule as for the interface: the only item gets "Firebox" as its
						// public address, and any other invalid item is deleted.
						if ( j==0 && snatMappings.size() == 1 ) {
							// Only element - just update it
							if ( objects[i].isLoadBalType() ) {
								lbMap.setAddressGroup("Firebox");
							} else {
								xMap.setExtAddressObjName("Firebox");
							}
						} else {
							snatMappings.remove(j--);
						}
					}
				}
				
				// Rebuild the SNAT alias members from the object's items
				xFirstEntry.getMembers().clear();
				ArrayList newMembers = objects[i].getItemListObj();
				for (int j=0; j<newMembers.size(); j++) {
					AliasTripletMember xMember;
					String fromIntf, toPublicIP;
					if ( objects[i].isLoadBalType() ) {
						LoadBalVirtualIPMapObj lbMap = (LoadBalVirtualIPMapObj)newMembers.get(j);
						fromIntf = lbMap.getExtIntf();
						toPublicIP = lbMap.getExtAddr();
					} else {
						NATPortForwMapObj xMap = (NATPortForwMapObj)newMembers.get(j);
						fromIntf = xMap.getExtIntf();
						toPublicIP = xMap.getExtAddressObjName();
					}
					xMember = new AliasTripletMember("Any", toPublicIP, fromIntf);
					xFirstEntry.addMember(xMember);
				}
			}
		}
		return warnings;
	}
	
	/**
	 * All service icons are searched, predefined ones included. snatName must not be null.
	 */
	public static ArrayList<String> getPoliciesWithSnat(IPropertyManager pm, String snatName) {
		ArrayList ret = new ArrayList();
		ServiceIconObj[] pos = (ServiceIconObj[])pm.getPropList("service-icon");
		for (int i=0; i<pos.length; i++) {
			if ( snatName.equals(pos[i].getPolicyNAT()) ) {
				ret.add(pos[i].getName());
			}
		}
		return ret;
	}
	
	public static void checkAndCorrectDynamicNatEntries(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		logger.info("checkAndCorrectDynamicNatEntries() ...");
		try {
			// Check every dynamic NAT entry
			DnatRuleEntryObj[] entries = (DnatRuleEntryObj[])pm.getPropList("dnat-rule");
			ArrayList toRemove = new ArrayList();
			for ( int i=0; i<entries.length; i++) {
				// Predefined entries are never removed, even when their aliases are missing or
				// invalid.
				if ( entries[i].isPredefined() == true ) {
					continue;	// Do not make changes to predefined entries
				}
				
				// Check linked From object
				String aName = entries[i].getFromAlias();
				AliasTripletObj alias = (AliasTripletObj)pm.getProp("alias", aName);
				if ( alias == null ) {
					logger.info("Removing DNAT entry: "+entries[i]+", "+aName+" no longer exists.");
					toRemove.add(entries[i]);
				} else if ( !isValidMemberForDNAT(pm, alias, true) ) {
					logger.info("Removing DNAT entry: "+entries[i]+", "+aName+" is invalid.");
					toRemove.add(entries[i]);
				} else {
					// From alias valid, check To alias
					aName = entries[i].getToAlias();
					alias = (AliasTripletObj)pm.getProp("alias", aName);
					if ( alias == null ) {
						logger.info("Removing DNAT entry: "+entries[i]+", "+aName+" no longer exists.");
						toRemove.add(entries[i]);
					} else if ( !isValidMemberForDNAT(pm, alias, true) ) {
						logger.info("Removing DNAT entry: "+entries[i]+", "+aName+" is invalid.");
						toRemove.add(entries[i]);
					}					
				}
			}
			// All removals are done in one delete after the scan, so no entry is deleted while the
			// array is still being read.
			if ( toRemove.size()>0 )
				pm.delPropList((DnatRuleEntryObj[])toRemove.toArray(new DnatRuleEntryObj[0]));
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	public static void checkAndCorrectOneToOneNatEntries(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		logger.info("checkAndCorrectOneToOneNatEntries() ...");
		
		ArrayList toRemove = new ArrayList();
		ArrayList validInterfaces = new ArrayList();

		// Get all valid interfaces, including BOVPN virtual interfaces
		ArrayList arr = getLicensedNonHAInterfaces(pm);
		// BOVPN virtual interfaces count as valid 1-to-1 NAT interfaces, along with licensed
		// non-HA interfaces.
		arr.addAll(getAllBovpnVifInterfaceObjs(pm));
		for (Iterator<InterfaceObj> it=arr.iterator(); it.hasNext();) {
			InterfaceObj intf = it.next();
			validInterfaces.add(intf.getName());
		}

		// Check if 1-to-1 interface is still valid, if not delete the entry
		OneToOneRuleEntryObj[] objs = (OneToOneRuleEntryObj[])pm.getPropList("one-to-one-nat-rule");
		for (int i=0; i<objs.length; i++) {
			OneToOneRuleEntryObj obj = objs[i];
    		String intf = obj.getIntf();
    		// A null interface is looked up as an empty name, so the lookup does not throw.
    		if ( intf == null ) intf = "";
    		if ( validInterfaces.indexOf(intf) == -1 ) {
    			logger.info("1-to-1 entry: "+obj+", interface: "+intf+" no longer exists, removing this entry...");
    			// Each entry is queued at most once, so the delete list has no duplicates.
    			if ( !toRemove.contains(obj) )
    				toRemove.add(obj);
    		}
		}
		
		// Remove entries that need to be deleted
		if ( toRemove.size()>0 ) {
			pm.delPropList((OneToOneRuleEntryObj[])toRemove.toArray(new OneToOneRuleEntryObj[0]));
		}
	}
}
