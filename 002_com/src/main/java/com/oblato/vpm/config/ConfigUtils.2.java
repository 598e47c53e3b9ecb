package com.oblato.vpm.config;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.DOSParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.PolicyDomainObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class ConfigUtils {

	static Logger logger = Logger.getLogger(ConfigUtils.class);

	/**
	 * Compares InterfaceObj entries by name with String.compareTo, which is case-sensitive and
	 * character by character, so "eth10" sorts before "eth2".
	 */
	public static class InterfaceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
        	InterfaceObj fo1 = (InterfaceObj)o1;
        	InterfaceObj fo2 = (InterfaceObj)o2;
        	return fo1.getName().compareTo(fo2.getName());
        }

    }

    // ensure valid system parameter setting
	public static void validateSettings(IPropertyManager propManager, ConfigDB configDB) {
        logger.info("ValidateSettings ...");
        // Any exception or error below stops the remaining steps and is only logged, not rethrown.
        // Changes already made to the config objects stay in place.
        try {
        	SystemParamsObj systemParamsObj = configDB.getSystemParams();
        	Assert.isTrue(systemParamsObj != null);

        	// validate log param
        	LogParamObj logObj = systemParamsObj.getLogParam();
        	if (logObj == null) {
        		logObj = new LogParamObj();
        		systemParamsObj.setLogParam(logObj);
        	}
        	// Traffic logging and the event log level are overwritten every time, whatever the
        	// stored values were.
        	logObj.setTrafficLogEnable(true);
        	logObj.setEventLogLevel("Enable Information Events");

        	// validate common log param
        	CommonLogParamObj commonLogObj = systemParamsObj.getCommonLogParamObj();
        	if(commonLogObj == null) {
        		commonLogObj = new CommonLogParamObj();
        	}
        	commonLogObj.setEncryption("SSL Encryption");
        	systemParamsObj.setCommonLogParamObj(commonLogObj);

        	// make sure trace param object exists
        	ArrayList traceParamsList = systemParamsObj.getTraceParamsList();
        	if (traceParamsList == null) {
        		traceParamsList = new ArrayList();
        	}
        	String[] traceTypes = new String[] {
    				"AUTH",
    				"FireCluster",
    				"Cluster Management",
    				"Cluster Event Monitoring",
    				"Cluster Transport",
    				"Cluster Operation",
    				"Firewall",
    				"Management",
    				"Networking",
    				"DHCP Client",
    				"DHCP Server",
    				"PPP",
    				"PPPoE",
    				"Proxy",
    				"Connection Framework Manager",
    				"Session Manager",
    				"DNS",
    				"FTP",
    				"H323",
    				"HTTP",
    				"HTTPS",
    				"POP3",
    				"SMTP",
    				"SIP",
    				"TCP-UDP",
    				"IMAP",
    				"Security Subscriptions",
    				"Gateway AV and DLP",
    				"spamBlocker",
    				"WebBlocker",
    				"VPN",
    				"IKE",
    				"PPTP",
    				"SSL",
    				"Reputation Enabled Defense",
    				"Dynamic Routing",
    				"IPv6 Router Advertisements",
    				"L2TP",
    				"GWC",
    				"FQDN",
    				"Static Interface",
    				"Link Monitor",
    				"GRE",
    				"Network Diagnostics",
    				"Network Discovery",
    				"Mobile Security",
    				"Device Information Manager",
    				"Endpoint Manager",
    				"DHCP Fingerprinting",
    				"Access Portal",
    				"Daas Client"
    				};
        	for (int i=0; i<traceTypes.length; i++) {
        		String type = traceTypes[i];
        		TraceParamObj traceParamObj = new TraceParamObj(type);
        		// Only types not found in the current list are added, with level 1. Existing
        		// entries keep their level. A null list means every type is added.
        		if (traceParamsList.indexOf(traceParamObj) == -1) {
        			logger.info("creating trace param object of type: "+type);
        			traceParamObj.setLevel(1);
        			systemParamsObj.addTraceParam(traceParamObj);
        		}
        	}

        	// validate remote logging
        	String[][] facilities = new String[][] {
        		{"Alarm", "Local0"},
        		{"Event", "Local2"},
        		{"Traffic", "Local1"},
        		{"Debug", "Local3"},
        		{"Performance", "Local4"}
        	};
        	LogParamObj logParamObj = systemParamsObj.getLogParam();
        	if (logParamObj != null) {
        		for (int i=0; i<facilities.length; i++) {
        			String type = facilities[i][0];
        			String facility = facilities[i][1];

        			// Each remote logging entry gets the facility types it lacks, with the default
        			// facility and "Original Setting" priority. Types already present keep their
        			// facility and priority.
        			LogParamObj.RemoteLoggingEntryObj[] remoteLoggingEntryObjs = logParamObj.getRemoteLoggingObj().getRemoteLoggingList();
        			for (int j=0; j<remoteLoggingEntryObjs.length; j++) {
        				if (remoteLoggingEntryObjs[j].searchFacilityEntryObj(type) == null) {
        					LogParamObj.FacilityEntryObj facilityEntryObj = new LogParamObj.FacilityEntryObj();
        					facilityEntryObj.setType(type);
        					facilityEntryObj.setFacility(facility);
        					facilityEntryObj.setPriority("Original Setting");
        					logger.info("Creating remote syslog facility param object type: "+type);
        					remoteLoggingEntryObjs[j].addFacilityEntry(facilityEntryObj);
        				}
        			}
        		}
        	}

        	// make sure the first "Ping of Death" entry is enabled
        	DOSParamObj dosParams[] = systemParamsObj.getDOSParams();
        	// Only the first "Ping of Death" entry is enabled. The loop stops there, so later
        	// entries of that type are not touched.
        	for ( int i = 0; i < dosParams.length; i++) {
        		String dosType = dosParams[i].getType();
        		if (dosType.equals("Ping of Death")) {
        			if (!dosParams[i].getEnable()) {
        				logger.debug("Enable Ping of Death functionality.");
        				dosParams[i].setEnable(true);
        			}
        			break;
        		}
        	}

        	// update alarmActionDB replacing name "multi-wan" w/"multi-wan event"
        	String multiWANEvent = "multi-wan";
        	AlarmActionObj multiWANEventAlarm = (AlarmActionObj)(configDB.getAlarmActDB().getEntry(multiWANEvent));
        	if (multiWANEventAlarm != null) {
        		// fix the name
        		String newName = "multi-wan event";
        		logger.info("Renaming the alarm: " +multiWANEvent + " to: " + newName);
        		// Remove under the old name before renaming, then add under the new name. Renaming
        		// first would leave the entry filed under a name it no longer carries.
        		configDB.getAlarmActDB().removeEntry(multiWANEvent);
        		multiWANEventAlarm.setName(newName);
        		configDB.getAlarmActDB().addEntry(multiWANEventAlarm);
        	}

        	// update alarmActionDB replacing name "ha" w/"ha event"
        	String haEvent = "ha";
        	AlarmActionObj haEventAlarm = (AlarmActionObj)(configDB.getAlarmActDB().getEntry(haEvent));
        	if (haEventAlarm != null) {
        		// fix the name
        		String newName = "ha event";
        		logger.info("Renaming the alarm: " +haEvent + " to: " + newName);
        		configDB.getAlarmActDB().removeEntry(haEvent);
        		haEventAlarm.setName(newName);
        		configDB.getAlarmActDB().addEntry(haEventAlarm);
        	}

        	// update address group "Firebox"
        	AddressGroupObj firewallAddrGrpObj = (AddressGroupObj)configDB.getAddressGroupDB().getEntry("Firebox");
        	if(firewallAddrGrpObj == null) {
        		logger.warn("Could not locate the Firebox address group.");
        	} else {
        		boolean reinit = false;
        		AddressGroupMembObj[] membs = firewallAddrGrpObj.getAddressGroupMembObjs();

        		// Rebuild unless the group holds exactly one "Host IP Address" member. Two
        		// members, or one of another type, are replaced by a single host 0.0.0.0. A lone
        		// host member keeps its IP.
        		if(membs.length != 1) {
        			reinit = true;
        		} else if(!membs[0].getType().equals("Host IP Address")) {
        			reinit = true;
        		}

        		// If we need to reinitialize the address group, remove existing address objects, and create
        		// a host address object with value "0.0.0.0".
        		if(reinit) {
        			firewallAddrGrpObj.clearAllAddressGroupMembObjs();
        			AddressGroupMembObj membObj = new AddressGroupMembObj();
        			membObj.setType("Host IP Address");
        			membObj.setHostIP("0.0.0.0");
        			firewallAddrGrpObj.addAddressGroupMembObj(membObj);
        		}

            }

            // validate proxy actions: HTTP/HTTPS references and SMTP limits
            ProxyActionObj[] actions = (ProxyActionObj[]) configDB.getProxyActionDB().getAllEntries(new ProxyActionObj[0]);
            for (ProxyActionObj action : actions) {
                if (action instanceof HttpProxyActionObj) {
                    String filterHelperName = ((HttpProxyActionObj) action).getFilterHelperName();

                    // if the HTTP action has a defined webblocker that does not exist, set it to "none"
                    if (!filterHelperName.isEmpty() && configDB.getProxyHelperDB().getEntry(filterHelperName) == null) {
                        logger.error("HTTP proxy '" + action.getName() + "' references webblocker '" + filterHelperName
                                + "' that does not exist. Setting to 'none'.");
                        ((HttpProxyActionObj) action).setFilterHelperName("");
                    }
    
    
                } else if (action instanceof HttpsProxyActionObj) {
                    String filterHelperName = ((HttpsProxyActionObj) action).getFilterHelperName();

                    // if the HTTPS action has a defined webblocker that does not exist, set it to "none"
                    if (!filterHelperName.isEmpty() && configDB.getProxyHelperDB().getEntry(filterHelperName) == null) {
                        logger.error("HTTPS proxy '" + action.getName() + "' references webblocker '" + filterHelperName
                                + "' that does not exist. Setting to 'none'.");
                        ((HttpsProxyActionObj) action).setFilterHelperName("");
                    }
    
                    String redirectProxyAction = ((HttpsProxyActionObj) action).getRedirectProxyAction();

                    // if the HTTPS action has a defined HTTP proxy action that does not exist, set it to "none"
                    if (redirectProxyAction != null && !redirectProxyAction.isEmpty()
                            && configDB.getProxyActionDB().getEntry(redirectProxyAction) == null) {
                        logger.error("HTTPS proxy '" + action.getName() + "' references HTTP Proxy '" + redirectProxyAction
                                + "' that does not exist. Setting to 'none'.");
                        ((HttpsProxyActionObj) action).setRedirectProxyAction("");

                    }
                } else if (action instanceof SmtpProxyActionObj) {
                    ActionSetting limits = ((SmtpProxyActionObj) action).getLimits();
                    // SMTP limits are always forced to deny. The constant is compared first, so a
                    // null action is also replaced.
                    if (limits != null && !ConfigConst.PROXY_RULE_ACTION_DENY.equals(limits.getAction())) {
                        logger.info("Updating proxy '" + action.getName() + "' to change limits action from "
                                + limits.getAction() + " to " + ConfigConst.PROXY_RULE_ACTION_DENY);
                        limits.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
                    }
                }
            }

	    // unselect da for drop in
	            Boolean drop = systemParamsObj.getDropInMode();
	            // A null drop-in flag counts as off. In drop-in mode, dynamic routing and
	            // FireCluster mode are both switched off.
	            if( drop != null && drop.booleanValue() && systemParamsObj.getDynRoutingParam() != null) {
	                systemParamsObj.getDynRoutingParam().setEnabled(false);
	            }

            // unselect cluster for drop in
            if( drop != null && drop.booleanValue()) {
                FireClusterObj cluster=systemParamsObj.getFireClusterObj();
                if( cluster != null ) {
                    cluster.setMode(false);
                }
            }

			// validate hidden policy order before order drifting
			validateHiddenPolicyOrders(propManager);

			// validate orphaned policy
			validateOrphanedPolicy(propManager);

			// validate orphaned/unnamed ap entry in a policy domain
			GatewayWirelessControllerObj gwObj = configDB.getGwcObj();
			if (gwObj != null && gwObj.getPolicyDomainList() != null && gwObj.getPolicyDomainList().size() > 0) {
				for (PolicyDomainObj pdObj : gwObj.getPolicyDomainList()) {					
					APEntry[] apEntries = pdObj.getAPEntries();
					if (apEntries != null && apEntries.length > 0) {
						for (APEntry ap : apEntries) {								
							// AP entries with no radio description are removed from their policy
							// domain.
							if (ap.getApRadioDesc() == null)
								pdObj.delApEntry(ap);
						}
					}
				}
			}
			
			// Only service icons with no logForReports value are set. Allow services copy the
			// log-enabled flag, all others get false.
			ServiceIconObj[] serviceIconObjs = (ServiceIconObj[]) ((VPMPropertyManager) propManager).getPropList("service-icon");
			for (ServiceIconObj si : serviceIconObjs) {
				if (si.getLogForReports() == null) {
					if ("Allow".equals(si.getFirewall()))
						si.setLogForReports(si.isLogEnabled());
					else // deny services
						si.setLogForReports(false);					
				}
			}			
			
			// replace "_" with "-" in the reservation names of all DHCP server objects
			fixDHCPserverObj(systemParamsObj.getDropInDhcpObj());			
			InterfaceObj[] intf = (InterfaceObj []) configDB.getInterfaceDB().getAllEntries(new InterfaceObj[0]);
			// Each interface kind is checked on its own, so every DHCP and DHCPv6 server object
			// found on an interface gets its reservation names fixed.
			for ( int i = 0; i < intf.length; i++) {
				 PhysicalIfObj phyIntf = intf[i].getPhysicalIfObj();
				 if (phyIntf != null) {
					 fixDHCPserverObj(phyIntf.getDHCPserverObj());
					 IPv6IfObj ipv6 = phyIntf.getIPv6If();
					 if (ipv6 != null) {
						 fixDHCPserverObj(ipv6.getDHCPv6Server());
					 }
				 }
				 BridgeIfObj bInt = intf[i].getBridgeIfObj();
				 if (bInt != null) {
					 fixDHCPserverObj(bInt.getDHCPServer());
					 IPv6IfObj ipv6 = bInt.getIpv6IfObj();
					 if (ipv6 != null) {
						 fixDHCPserverObj(ipv6.getDHCPv6Server());
					 }
				 }
				 VLANIfObj vInt = intf[i].getVLANIfObj();
				 if (vInt != null) {
					 fixDHCPserverObj(vInt.getDHCPServer());
					 IPv6IfObj ipv6 = vInt.getIpv6IfObj();
					 if (ipv6 != null) {
						 fixDHCPserverObj(ipv6.getDHCPv6Server());
					 }
				 }		
				 LAIfObj lInt = intf[i].getLAIfObj();
				 if (lInt != null) {
					 fixDHCPserverObj(lInt.getDHCPServer());
					 IPv6IfObj ipv6 = lInt.getIpv6IfObj();
					 if (ipv6 != null) {
						 fixDHCPserverObj(ipv6.getDHCPv6Server());
					 }
				 }
				 WirelessIfObj wInt = intf[i].getWirelessIfObj();
				 if (wInt != null) {
					 fixDHCPserverObj(wInt.getDHCPserverObj());
				 }
			}
        } catch(Throwable ex) {
        	ex.printStackTrace();
        	logger.error(ex.getMessage(), ex);
        }
	}

	/**
	 * Null is ignored. Names are changed in place on the reservation objects, e.g. "lab_pc_1"
	 * becomes "lab-pc-1". A regex "_" matches only the underscore.
	 */
	private static void fixDHCPserverObj (DHCPserverObj dObj) {
		if ( dObj == null) {
			return;
		}
		ArrayList reservedAddresses=dObj.getReservedAddresses();
		if (reservedAddresses != null) {
			for( Iterator it =reservedAddresses.iterator(); it.hasNext(); ) {
				DHCPserverObj.AddressReserveObj obj = (DHCPserverObj.AddressReserveObj)it.next();
				String name = obj.getReservationName();
				if (name != null && name.indexOf('_') >= 0) {
					name = name.replaceAll("_", "-");
					obj.setReservationName(name);
				}														
			}
		}		
	}
	
	/**
	 * DHCPv6 counterpart of the reservation name fix above, with the same null handling and
	 * replacement.
	 */
	private static void fixDHCPserverObj (DHCPv6ServerObj dObj) {
		if ( dObj == null) {
			return;
		}
		ArrayList reservedAddresses=dObj.getReservedAddresses();
		if (reservedAddresses != null) {
			for( Iterator it =reservedAddresses.iterator(); it.hasNext(); ) {
				DHCPv6ServerObj.AddressReserveObj obj = (DHCPv6ServerObj.AddressReserveObj)it.next();
				String name = obj.getReservationName();
				if (name != null && name.indexOf('_') >= 0) {
					name = name.replaceAll("_", "-");
					obj.setReservationName(name);
				}														
			}
		}		
	}
	
	// This routine has to be in sync with getLicensedNonHAInterfaces().
	public static ArrayList getLicensedNonHAPhysicalInterfaces(IPropertyManager propManager)
	{
		// -1 is kept when the license manager is missing or fails, so no interface numbered 0 or
		// more passes the getIfNum() < numlic test and the result is empty. With a count of 4,
		// interfaces 0 to 3 qualify.
		int numlic=-1;

		ILicenseManager licManager = propManager.getLicenseManager();
		if (licManager == null) {
			logger.error("The license manager is not available");
		} else {
			try {
				numlic = licManager.getFeatureStatus( Feature.FEATURE_V_INTERFACE);
			} catch( Throwable ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}
		}

		ArrayList ret = new ArrayList();

		InterfaceObj [] onearray = (InterfaceObj [])propManager.getPropList("interface");

		for (int i = 0; i < onearray.length; i++) {
			PhysicalIfObj ifobj = onearray[i].getPhysicalIfObj();

			if (ifobj != null && ifobj.getEnabled() &&
			    (ifobj.getIfNum() < numlic) &&
			    !ifobj.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
				ret.add(onearray[i]);
			}
		}
		Collections.sort(ret, new nonHaIntfComparator());
		return ret;
	}

	public static ArrayList getLicensedNonHAInterfaces(IPropertyManager propManager)
	{
		// Defaults to skipping bonds that carry a VLAN or bridge role.
		return getLicensedNonHAInterfaces(propManager, true);
	}	
	
	/**
	 * get a device list which either physical, vlan, bridge or la have IPv6 enabled.
	 * this is the list which can add a ipv6 policy
	 */
	public static ArrayList<InterfaceObj> getInterfacesWithIPv6(IPropertyManager propManager) {
		// Lists physical interfaces with IPv6 first. Then it adds a virtual interface with IPv6 if
		// any enabled physical port belongs to it. The break adds such an interface only once.
		ArrayList<InterfaceObj> nonHaIntf = getLicensedNonHAInterfaces(propManager);
		ArrayList<InterfaceObj> ret = new ArrayList<InterfaceObj>();
				
		for (InterfaceObj intf : nonHaIntf) {
			PhysicalIfObj pIf = intf.getPhysicalIfObj();
			if (pIf != null && pIf.getIPv6If() != null)
				ret.add(intf);
		}
		
		InterfaceObj [] onearray = (InterfaceObj [])propManager.getPropList("interface");
		for (InterfaceObj intf : nonHaIntf) {
			INetworkInterface virtualIntf = intf.getVirtualNetworkInterface();
			                                                           
			if (virtualIntf != null && virtualIntf.getIpv6IfObj() != null) {
				for (InterfaceObj ifObj : onearray) {
					PhysicalIfObj pif = ifObj.getPhysicalIfObj();
					if (pif != null && pif.getEnabled()) {
						String type = pif.getIfProp();
	
                        if (type.equals(ConfigConst.IF_PROP_VLAN))
                            ;
                        else if (type.equals(ConfigConst.IF_PROP_BRIDGE
                                )) 
                            ;
                        else if (type.equals(ConfigConst.IF_PROP_LA))
                            ;
						
						if ( virtualIntf.hasInterfaceByIfDevName(pif.getIfDevName()) ) {
							ret.add(intf);
							break;
						}
					}
				}
			}
		}				
		return ret;
	}

	/**
	 * Result order is fixed: licensed physical interfaces in nonHaIntfComparator order, then
	 * VLANs, bridges and bonds each sorted by name, then secondary PPPoE interfaces, then enabled
	 * wireless interfaces in config order.
	 */
	public static ArrayList getLicensedNonHAInterfaces(IPropertyManager propManager, boolean skipVlanBridgeLa)
	{
		// Same license lookup as getLicensedNonHAPhysicalInterfaces. A failure here likewise
		// leaves -1, and no physical interface is listed.
		int numlic=-1;

		ILicenseManager licManager = propManager.getLicenseManager();
		if (licManager == null) {
			logger.error("The license manager is not available");
		} else {
			try {
				numlic = licManager.getFeatureStatus( Feature.FEATURE_V_INTERFACE);
			} catch( Throwable ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}
		}

		ArrayList phyifaces = new ArrayList();

		InterfaceObj [] onearray = (InterfaceObj [])propManager.getPropList("interface");

		// fill up physical interfaces
		for (int i = 0; i < onearray.length; i++) {
			PhysicalIfObj ifobj = onearray[i].getPhysicalIfObj();

			if (ifobj != null && ifobj.getEnabled() &&
			    (ifobj.getIfNum() < numlic)) {
				String type = ifobj.getIfProp();

				// Physical ports used as HA, VLAN, bridge or LA members are excluded here. The
				// VLAN, bridge and bond interfaces themselves are appended below.
				if (!(type.equals(ConfigConst.IF_PROP_HA) ||
				      type.equals(ConfigConst.IF_PROP_VLAN) ||
				      type.equals(ConfigConst.IF_PROP_BRIDGE) ||
				      type.equals(ConfigConst.IF_PROP_LA))) {
					phyifaces.add(onearray[i]);
				}
			}
		}
		Collections.sort(phyifaces, new nonHaIntfComparator());

		// add in the VLANs sorted by name
		ArrayList ifvlans = ConfigUtils.getVLANInterfaces(propManager);
		Collections.sort(ifvlans, new InterfaceComparator());
		phyifaces.addAll(ifvlans);

		// add in the bridges sorted by name
		ArrayList ifbridges = ConfigUtils.getBridgeInterfaces(propManager);
		Collections.sort(ifbridges, new InterfaceComparator());
		phyifaces.addAll(ifbridges);

		// add in the Bonds sorted by name
		ArrayList ifbonds = ConfigUtils.getLAInterfaces(propManager);
		Collections.sort(ifbonds, new InterfaceComparator());
		// when skipping, don't list bond interfaces which have Bridge/VLAN association
		for (int i = 0; i < ifbonds.size(); i++) {
			LAIfObj obj = ((InterfaceObj)ifbonds.get(i)).getLAIfObj();
			if (obj != null) {
				// With skipVlanBridgeLa, a bond whose own role is VLAN or bridge is left out.
				// Without it, every bond with an LA object is listed.
				if (skipVlanBridgeLa) {
					String prop = obj.getIfProp();
					if (!(prop.equals(ConfigConst.IF_PROP_VLAN) ||
					      prop.equals(ConfigConst.IF_PROP_BRIDGE))) {
						phyifaces.add(ifbonds.get(i));
					}
				} else {
					phyifaces.add(ifbonds.get(i));
				}
			}
		}

		// add in the Secondary PPPoE interface
		ArrayList ifsecPpppoe = ConfigUtils.getSecPppoeInterfaces(propManager);
		Collections.sort(ifsecPpppoe, new InterfaceComparator());
		phyifaces.addAll(ifsecPpppoe);

		// Handle wireless interfaces
		for (InterfaceObj thisIntf : onearray) {
			WirelessIfObj wi = thisIntf.getWirelessIfObj();
			if (wi != null && wi.isEnable()) {
				// Wireless interfaces are not checked against the license count. Number 0 is
				// always listed, and a bridged wireless interface is listed whatever its role.
				if (wi.getIfNum() == 0) {
					phyifaces.add(thisIntf);
					continue;
				}

				String type = wi.getIfProp();
				String bridge = wi.getBridgeToIf();
				
				if (bridge != null && !bridge.isEmpty()) {
					phyifaces.add(thisIntf);
					continue;
				} 
				
				if (!(type.equals(ConfigConst.IF_PROP_HA) ||
				      type.equals(ConfigConst.IF_PROP_VLAN) ||
				      type.equals(ConfigConst.IF_PROP_BRIDGE) ||
				      type.equals(ConfigConst.IF_PROP_LA))) {

					phyifaces.add(thisIntf);
				}


			}
		}
		return phyifaces;
	}

	// interfaces that carry a secondary PPPoE object
	public static ArrayList<InterfaceObj> getSecPppoeInterfaces(IPropertyManager propManager) {
		// Returns null when there is no interface list, otherwise a list that may be empty.
		InterfaceObj [] intfs = (InterfaceObj [])propManager.getPropList("interface");

		if (intfs == null) {
			return null;
		}

		ArrayList<InterfaceObj> ret = new ArrayList<InterfaceObj>();

		for (int i = 0; i < intfs.length; i++) {
			if (intfs[i].getSecPppoeIfObj() != null) {
				ret.add(intfs[i]);
			}
		}
		return ret;
	}

	}
