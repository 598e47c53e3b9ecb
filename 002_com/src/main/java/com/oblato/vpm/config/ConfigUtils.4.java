package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.util.VmHostInfo;
import com.oblato.util.VmNetworkInterface;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.stream.Stream;

public class ConfigUtils {
	
	
	
	
	/**
	 * Comparator interface implementation.
	 * Compares 2 interfaces based on interface number, in descending order.
	 * 
	 * e.g. eth1 comes before eth0
	 * 
	 */
	public static class haIntfComparator implements Comparator
	{
	    /**
	     * Orders by physical interface number, highest first. Both arguments must be InterfaceObj
	     * instances with a physical interface object. getHAInterfaces only passes such interfaces.
	     */
	    public int compare(Object o1, Object o2)
	    {
	    	Integer secondDevNum;
	    	InterfaceObj obj1 = (InterfaceObj)o1;
	    	InterfaceObj obj2 = (InterfaceObj)o2;
	    	PhysicalIfObj physicalIfObj1 = obj1.getPhysicalIfObj();
	    	PhysicalIfObj physicalIfObj2 = obj2.getPhysicalIfObj();
	    	
	    	secondDevNum = Integer.valueOf(physicalIfObj1.getIfNum());
	    	Integer firstDevNum = Integer.valueOf(physicalIfObj2.getIfNum());
	    	
	    	// The arguments are reversed on purpose: o2's number is compared to o1's, which makes
	    	// the order descending. Example: for eth1 and eth0 this is 0.compareTo(1), which is
	    	// negative, so eth1 sorts first. The variable names are swapped relative to the
	    	// objects they read.
	    	return firstDevNum.compareTo(secondDevNum);
	    }
	}
	
    public static ArrayList<String> getExternalVlanInterfacesIPs (IPropertyManager manager) {
		ArrayList<String> ipsList = new ArrayList<String>();
		Assert.isTrue(manager != null);

		// return an empty list if we are running in drop-in or bridge mode
		if (isDropInMode(manager) || isBridgeMode(manager))
			return ipsList;

		InterfaceObj[] interfaces = (InterfaceObj[]) manager.getPropList("interface");

		for (int i = 0; i < interfaces.length; i++) {
			VLANIfObj vlanIf = interfaces[i].getVLANIfObj();
			if (vlanIf != null) {
				String role = vlanIf.getVifProp();
				if ((role != null) && (role.equals(ConfigConst.IF_PROP_EXTERNAL))) {
					ExternalIfObj externalIfObj = vlanIf.getExternalIfObj();
					if (externalIfObj != null) {
						// Add the Secondary IPs of the Interface
						SecIPObj[] secIPs = vlanIf.getSecIPs();
						// Secondary IPs are added without validation and before the primary
						// address. They are added for every external type, including types that
						// match none of the branches below.
						for (SecIPObj secIP : secIPs) {
							ipsList.add(secIP.getIP());
						}
					
						// Add the IP or Host IP of the Interface 
						if (externalIfObj.getType().equals("Static")) {

							String ip = vlanIf.getIP();
							// trim() never returns null, so this clause only reassigns ip to its
							// trimmed form. The trimmed value is both validated and stored.
							if ((ip != null) && ((ip = ip.trim()) != null) && IpHelper.isValidHost(ip)) {
								ipsList.add(ip);
							}
						}
						else if (externalIfObj.getType().equals("PPPoE")) {
							PPPoEclientObj pppoeClientObj = externalIfObj.getPppoeClientObj();
							if (pppoeClientObj.getStaticIPEnabled()) {
								// obtain the static IP for the interface
								String ip = pppoeClientObj.getStaticIP();

					         if ((ip != null) && ((ip = ip.trim()) != null) && IpHelper.isValidHost(ip)) {
					         	ipsList.add(ip);
					         }
							}
						}
						else if (externalIfObj.getType().equals("DHCP")) {
							DHCPclientObj dhcpClientObj = externalIfObj.getDhcpClientObj();
							if (dhcpClientObj != null) {
								String ip = dhcpClientObj.getHostIP(); 
								// The DHCP host IP is validated and stored as returned, without
								// trimming.
								if ((ip != null) && IpHelper.isValidHost(ip)) {
									ipsList.add(ip);
								}
							}  
						}

					}					
				}
			}
		}
		return ipsList;
    }
    
    public static ArrayList<String> getExternalLAInterfacesIPs (IPropertyManager manager) {
		ArrayList<String> ipsList = new ArrayList<String>();
		Assert.isTrue(manager != null);

		// return an empty list if we are running in drop-in or bridge mode
		if (isDropInMode(manager) || isBridgeMode(manager))
			return ipsList;

		InterfaceObj[] interfaces = (InterfaceObj[]) manager.getPropList("interface");

		for (int i = 0; i < interfaces.length; i++) {
			LAIfObj laIf = interfaces[i].getLAIfObj();
			if (laIf != null) {
				String role = laIf.getIfProp();
				if ((role != null) && (role.equals(ConfigConst.IF_PROP_EXTERNAL))) {
					ExternalIfObj externalIfObj = laIf.getExternalIfObj();
					if (externalIfObj != null) {
						// Add the Secondary IPs of the Interface
						SecIPObj[] secIPs = laIf.getSecIPs();
						for (SecIPObj secIP : secIPs) {
							ipsList.add(secIP.getIP());
						}
					
						// Add the IP or Host IP of the Interface 
						if (externalIfObj.getType().equals("Static")) {

							String ip = laIf.getIP();
							if ((ip != null) && ((ip = ip.trim()) != null) && IpHelper.isValidHost(ip)) {
								ipsList.add(ip);
							}
						}
						else if (externalIfObj.getType().equals("PPPoE")) {
							PPPoEclientObj pppoeClientObj = externalIfObj.getPppoeClientObj();
							if (pppoeClientObj.getStaticIPEnabled()) {
								// obtain the static IP for the interface
								String ip = pppoeClientObj.getStaticIP();

					         if ((ip != null) && ((ip = ip.trim()) != null) && IpHelper.isValidHost(ip)) {
					         	ipsList.add(ip);
					         }
							}
						}
						else if (externalIfObj.getType().equals("DHCP")) {
							DHCPclientObj dhcpClientObj = externalIfObj.getDhcpClientObj();
							if (dhcpClientObj != null) {
								String ip = dhcpClientObj.getHostIP(); 
								if ((ip != null) && IpHelper.isValidHost(ip)) {
									ipsList.add(ip);
								}
							}  
						}

					}					
				}
			}
		}
		return ipsList;
	 }
    
    
       
    // return the interface IP addresses in string format
    public static ArrayList<String> getAllExternalInterfacesIPs (IPropertyManager manager) {
		// The list from getLicensedExternalInterfacesIPs must be mutable, because it is extended
		// in place. Duplicates are kept. The order is: licensed, VLAN, LA, then, for cloud models,
		// VM local IPs followed by VM public IPs.
		ArrayList<String> externalIPs = getLicensedExternalInterfacesIPs(manager);
	    
		externalIPs.addAll(getExternalVlanInterfacesIPs(manager));
		externalIPs.addAll(getExternalLAInterfacesIPs(manager));
		
		if (isCloudModel(manager)) {
			externalIPs.addAll(getFireboxCloudExternalInterfaceLocalIPs(manager));
			externalIPs.addAll(getFireboxCloudExternalInterfacePublicIPs(manager));
		}

		return externalIPs;
    }
 
    
    
    // For FireboxCloud - returns Vm local IPv4 associated to external interface of the VM model
	 public static ArrayList<String> getFireboxCloudExternalInterfaceLocalIPs (IPropertyManager manager) {
			ArrayList<String> intIPs = new ArrayList<String>();

			// Extract ip(s) of external interface from Vm Host Data
			if (VmHostInfo.isAvailable()) {
				// get ips on external interface
				if ((VmHostInfo.getVmData() != null) && (VmHostInfo.getVmData().getNetworkInterfaces() != null)) {
					Iterator<VmNetworkInterface> iface = VmHostInfo.getVmData().getNetworkInterfaces().iterator();
					while (iface.hasNext()) {
						VmNetworkInterface vmIface = iface.next();
						// Device number "0" is treated as the external interface. Every VM
						// interface reporting "0" contributes its addresses.
						if (vmIface.getDeviceNumber() != null && vmIface.getDeviceNumber().equals("0")) {
							// if local ip(s) defined associated with this interface
							if (vmIface.getLocalIpv4s() != null) {
								String eth0Ips = vmIface.getLocalIpv4s();
								StringTokenizer st = new StringTokenizer(eth0Ips, ",\n");
								while (st.hasMoreTokens()) {
									String ip = st.nextToken();
									intIPs.add(ip.trim());
								}
							}
						}
					}
				}
			} 
			return intIPs;
	 }
    
	 
    
    // For FireboxCloud - returns Vm local IPv4 associated to optional interface of the VM model
	 public static ArrayList<String> getFireboxCloudOptionalInterfaceLocalIPs (IPropertyManager manager) {
			ArrayList<String> intIPs = new ArrayList<String>();
			
			// Extract ip(s) of optional interface from Vm Host Data
			if (VmHostInfo.isAvailable()) {
				// get ips on optional interface
				if ((VmHostInfo.getVmData() != null) && (VmHostInfo.getVmData().getNetworkInterfaces() != null)) {
					Iterator<VmNetworkInterface> iface = VmHostInfo.getVmData().getNetworkInterfaces().iterator();
					while (iface.hasNext()) {
						VmNetworkInterface vmIface = iface.next();
						// Device number "2" is treated as the optional interface.
						if (vmIface.getDeviceNumber() != null && vmIface.getDeviceNumber().equals("2")) {
							// if local ip(s) defined associated with this interface
							if (vmIface.getLocalIpv4s() != null) {
								String eth2Ip = vmIface.getLocalIpv4s();
								StringTokenizer st = new StringTokenizer(eth2Ip, ",\n");
								while (st.hasMoreTokens()) {
									String ip = st.nextToken();
									intIPs.add(ip.trim());
								}
							}
						}
					}
				}
			} 
			return intIPs;	
	   }
	 
    
	 
    // For FireboxCloud - returns Vm Public IPv4 associated to external interface of the VM
	 public static ArrayList<String> getFireboxCloudExternalInterfacePublicIPs (IPropertyManager manager) {
			ArrayList<String> intIPs = new ArrayList<String>();

			// Extract ip(s) of external interface from Vm Host Data
			if (VmHostInfo.isAvailable()) {
				// get ips on external interface
				if ((VmHostInfo.getVmData() != null) && (VmHostInfo.getVmData().getNetworkInterfaces() != null)) {
					Iterator<VmNetworkInterface> iface = VmHostInfo.getVmData().getNetworkInterfaces().iterator();
					while (iface.hasNext()) {
						VmNetworkInterface vmIface = iface.next();
						if (vmIface.getDeviceNumber() != null && vmIface.getDeviceNumber().equals("0")) {
							// if public ip(s) defined associated with this interface
							if (vmIface.getPublicIpv4s() != null) {
								String eth0PublicIps = vmIface.getPublicIpv4s();
								StringTokenizer st = new StringTokenizer(eth0PublicIps, ",\n");
								while (st.hasMoreTokens()) {
									String ip = st.nextToken();
									intIPs.add(ip.trim());
								}
							}
						}
					}
				}
			} 
			return intIPs;
	 }

    /**
     * Return IP Addresses of Optional/Custom VLAN, Link Aggregate 
     * and Bridge interfaces.
     * 
     * @param manager
     * @return Optional/Custom Addresses
     */
    public static ArrayList<String> getOptionalOrCustomVlanLABridgeInterfacesIPs (IPropertyManager manager) {
		ArrayList<String> ipsList = new ArrayList<String>();
		Assert.isTrue(manager != null);

		// return an empty list if we are running in drop-in or bridge mode
		if (isDropInMode(manager) || isBridgeMode(manager))
			return ipsList;

		InterfaceObj[] interfaces = (InterfaceObj[]) manager.getPropList("interface");

		for (int i = 0; i < interfaces.length; i++) {
			LAIfObj laIf = interfaces[i].getLAIfObj();
			VLANIfObj vlanIf = interfaces[i].getVLANIfObj();
			BridgeIfObj bridgeIfObj = interfaces[i].getBridgeIfObj();
			String role = null;	
			
			// This is an else-if chain, so each interface is examined as only one kind. LA takes
			// precedence over VLAN, and VLAN over bridge.
			if (laIf != null) {
				role = laIf.getIfProp();
				if ((role != null) && ((role.equals(ConfigConst.IF_PROP_OPTIONAL) || role.equals(ConfigConst.IF_PROP_CUSTOM)))) {
						// Add the Secondary IPs of the Interface
						SecIPObj[] secIPs = laIf.getSecIPs();
						for (SecIPObj secIP : secIPs) {
							ipsList.add(secIP.getIP());
						}
					
						// Add the IP or Host IP of the Interface 
						String ip = laIf.getIP();
						if ((ip != null) && ((ip = ip.trim()) != null) && IpHelper.isValidHost(ip)) {
							ipsList.add(ip);
						}
	
				}					
			}
			else if (vlanIf != null) {
				role = vlanIf.getVifProp();
				if ((role != null) && ((role.equals(ConfigConst.IF_PROP_OPTIONAL) || role.equals(ConfigConst.IF_PROP_CUSTOM)))) {
					// Add the Secondary IPs of the Interface
					SecIPObj[] secIPs = vlanIf.getSecIPs();
					for (SecIPObj secIP : secIPs) {
						ipsList.add(secIP.getIP());
					}
				
					// Add the IP or Host IP of the Interface 
					String ip = vlanIf.getIP();
					if ((ip != null) && ((ip = ip.trim()) != null) && IpHelper.isValidHost(ip)) {
						ipsList.add(ip);
					}

				}					
			}			
			else if (bridgeIfObj != null) {
				// For a bridge, its security zone decides whether it is Optional or Custom
				role = bridgeIfObj.getSecurityZone();
				if ((role != null) && ((role.equals(ConfigConst.IF_PROP_OPTIONAL) || role.equals(ConfigConst.IF_PROP_CUSTOM)))) {
					// Add the Secondary IPs of the Interface
					SecIPObj[] secIPs = bridgeIfObj.getSecIPs();
					for (SecIPObj secIP : secIPs) {
						ipsList.add(secIP.getIP());
					}
				
					// Add the IP or Host IP of the Interface 
					String ip = bridgeIfObj.getIP();
					if ((ip != null) && ((ip = ip.trim()) != null) && IpHelper.isValidHost(ip)) {
						ipsList.add(ip);
					}

				}					
			}			
			
		}
		return ipsList;
    }
    
    
    public static ArrayList<String> getOptionalVlanLABridgeInterfacesIPs (IPropertyManager manager) {
		final ArrayList<String> ipsList = new ArrayList<String>();
		Assert.isTrue(manager != null);

		// return an empty list if we are running in drop-in or bridge mode
		if (isDropInMode(manager) || isBridgeMode(manager))
			return ipsList;

		InterfaceObj[] interfaces = (InterfaceObj[]) manager.getPropList("interface");

		// Unlike getOptionalOrCustomVlanLABridgeInterfacesIPs, all three kinds are checked on
		// every interface, and only the Optional role matches, not Custom. For bridges, the role
		// comes from getIfProp.
		Stream.of(interfaces).forEach(ifObj -> {
			LAIfObj laIf = ifObj.getLAIfObj();
			VLANIfObj vlanIf = ifObj.getVLANIfObj();
			BridgeIfObj bridgeIfObj = ifObj.getBridgeIfObj();
			
			// Prepare Link Aggregation Interface IPs list
			prepareIntfList(laIf,ipsList);
			// Prepare VLAN Interface IPs list
			prepareIntfList(vlanIf,ipsList);
			// Prepare Bridge Interface IPs list
			prepareIntfList(bridgeIfObj,ipsList);
		});

		return ipsList;
    }
    
	/**
	 * Does nothing when ifObj is null. Secondary IPs are added without validation, before the
	 * primary IP.
	 */
	private static void prepareIntfList(INetworkInterface ifObj, List<String> ipsList){
		if(ifObj != null){
			String role = ifObj.getIfProp();
			if ((role != null) && (role.equals(ConfigConst.IF_PROP_OPTIONAL))) {
				// Add the Secondary IPs of the Interface
				SecIPObj[] secIPs = ifObj.getSecIPs();
				for (SecIPObj secIP: secIPs) {
					ipsList.add(secIP.getIP());
				}
				// Add the IP or Host IP of the Interface 
				String ip = ifObj.getIP();
				// The trimmed form is what gets validated. The value added is the IP exactly as
				// getIP returned it.
				if ((ip != null) && IpHelper.isValidHost(ip.trim())) {
					ipsList.add(ip);
				}
			}
		}
	}
 
    public static ArrayList<String> getAllOptionalCustomInterfacesIPs (IPropertyManager manager) {
		// The licensed list must be mutable, because it is extended in place. The VM
		// optional-interface local IPs are appended only for cloud models.
		ArrayList<String> optionalIPs = getLicensedOptionalOrCustomInterfacesIPs(manager);
	    
		optionalIPs.addAll(getOptionalOrCustomVlanLABridgeInterfacesIPs(manager));

		if (isCloudModel(manager)) {
				optionalIPs.addAll(getFireboxCloudOptionalInterfaceLocalIPs(manager));
		}
		
		return optionalIPs;
    }
    

    

    /**
     * Obtain a list of IP addresses for all (NAT-ed) interfaces on the firebox, include all the secondary IPs.
     *  
     */
    public static ArrayList getLicensedFireboxIPs (IPropertyManager manager) {

        // The list is seeded with the licensed non-HA interface IPs. Only primary external IPs and
        // FireCluster MAN IPs are checked for duplicates before being added. All later additions
        // may repeat addresses already in the list.
        ArrayList retList = getLicensedNonHAInterfacesIPs(manager);
        ArrayList ppoePrimaryIPs = getLicensedPrimaryExternalIPs(manager);
        Iterator it = ppoePrimaryIPs.iterator();

        while (it.hasNext()) {
            String primaryIP = (String)it.next();
            if (!retList.contains(primaryIP)) {
                retList.add(primaryIP);
            }
        }


        // Secondary physical IPs are appended for each licensed non-HA interface. Interfaces with
        // a null array are skipped.
        ArrayList interfaces = getLicensedNonHAInterfaces(manager);
        for (Iterator interfacesIt = interfaces.iterator(); interfacesIt.hasNext(); ) {
            InterfaceObj anIf = (InterfaceObj) interfacesIt.next();
            SecIPObj[] secPhyIPs = anIf.getSecPhysicalIPs();
            if (secPhyIPs != null) {
                for (SecIPObj ip: secPhyIPs) {
                    retList.add(ip.getIP());
                }
            }
        }


        // if we are in the FireCluster cluster, add in the MAN IPs.
        SystemParamsObj params = (SystemParamsObj)manager.getProp("system-parameters","");
        FireClusterObj fireClusterObj = params.getFireClusterObj();
        // MAN IPs are included only while FireCluster is enabled.
        if (fireClusterObj != null && fireClusterObj.getEnabled()) {
            Iterator members = fireClusterObj.getMemberList().iterator();
            while (members.hasNext()) {
                FireClusterObj.Member member = (FireClusterObj.Member)members.next();
                String manIP = member.getManIP();

                if (!retList.contains(manIP)) {
                    retList.add(manIP);
                }
            }
        }
        
        ArrayList<InterfaceObj> bridgeIntfs = getBridgeInterfaces(manager);
        for (InterfaceObj bridgeIntf : bridgeIntfs) {
        	if (bridgeIntf.getBridgeIfObj() != null) {
        		retList.add(bridgeIntf.getBridgeIfObj().getIP());
        	}
        }

        // External VLAN addresses come from getExternalVlanInterfacesIPs, which includes secondary
        // IPs. For the other VLAN roles, only the primary IP is added below.
        ArrayList<String> vlanExternalIPs = getExternalVlanInterfacesIPs(manager);
        Iterator<String> vlanItr = vlanExternalIPs.iterator();
        while (vlanItr.hasNext()) {
        	retList.add(vlanItr.next());
        }
        
        
        ArrayList<InterfaceObj> vlanIntfLS = ConfigUtils.getVLANInterfaces(manager);
        for (InterfaceObj anIf : vlanIntfLS) {	
        	VLANIfObj vlanIfObj = anIf.getVLANIfObj();
        	
        	// only trusted, optional and custom VLAN interfaces are included
        	if (vlanIfObj == null)
        		continue;
        	
        	String role = vlanIfObj.getVifProp();
        	if (role != null && (role.equals(ConfigConst.IF_PROP_TRUSTED) || role.equals(ConfigConst.IF_PROP_OPTIONAL) || role.equals(ConfigConst.IF_PROP_CUSTOM))) {
        		retList.add(vlanIfObj.getIP());
        	}

        }


        // External LA addresses come from getExternalLAInterfacesIPs. For trusted, optional and
        // custom LA interfaces, only the primary IP is added below.
        ArrayList<String> laExternalIPs = getExternalLAInterfacesIPs(manager);
        Iterator<String> laItr = laExternalIPs.iterator();
        while (laItr.hasNext()) {
        	retList.add(laItr.next());
        }

        ArrayList<InterfaceObj> laIntfLS = ConfigUtils.getLAInterfaces(manager);
        for (InterfaceObj anIf : laIntfLS) {	
        	LAIfObj laIfObj = anIf.getLAIfObj();
        	
        	// only trusted, optional and custom LA interfaces are included
        	if (laIfObj == null)
        		continue;
        	
        	String role = laIfObj.getIfProp();
        	if (role != null && (role.equals(ConfigConst.IF_PROP_TRUSTED) || role.equals(ConfigConst.IF_PROP_OPTIONAL) || role.equals(ConfigConst.IF_PROP_CUSTOM))) {
        		retList.add(laIfObj.getIP());
        	}
        }
        
        ArrayList<InterfaceObj> wirelessIntfs = getWirelessInterfaceList(manager);

        for (InterfaceObj intfObj : wirelessIntfs) {	
        	IPhysicalWirelessInterface wlan =  intfObj.getPhysicalWirelessInterfaceObj();
        	// A non-external wireless interface adds its own IP. An external one adds its IP for
        	// Static, or the DHCP host IP for DHCP. PPPoE and other external types add nothing.
        	ExternalIfObj extIf = wlan.getExternalIfObj();
        	if (extIf != null) {
        		if (extIf.getType().equals("Static")) {
        			retList.add(wlan.getIP());
        		} else {
        			if (extIf.getType().equals("DHCP")) {
        				DHCPclientObj dhcp = extIf.getDhcpClientObj();
        				if (dhcp != null) {
        					retList.add(dhcp.getHostIP());
        				}
        			} 
        		}
        	} else {
        		retList.add(wlan.getIP());
        	}
        }
        
        return retList;
    }
        
    /**
     * Obtain a map of IP addresses to interface names for all interfaces on the firebox.
     */
    public static Map<String,String> getLicensedFireboxNameIPs (IPropertyManager manager) {
    	// A HashMap keyed by IP, so each address keeps only the last interface name put for it.
    	// The puts run in this order: PPPoE, VLAN, bridge, LA, wireless, physical, and finally
    	// FireCluster HA addresses. A null IP from any getter goes into the single null key.
    	Map<String,String> retMap = new HashMap<String,String>();
        
        // get all the interfaces
        InterfaceObj[] list = (InterfaceObj[])manager.getPropList("interface");
        
        for (InterfaceObj ifObj: list) {
	        
        	String intfName = ifObj.getName();
        	
	        // get the PPPoE interface IP addresses, if any exist
	        SecPppoeIfObj secPppoeIf = ifObj.getSecPppoeIfObj();
	        // Only the static IP of the secondary PPPoE client is recorded for this interface.
	        if (secPppoeIf != null) 
	        	putPPPoEclientIpsToMap(retMap, secPppoeIf.getPppoeClientObj(), intfName);
	        
	        	
	        // get the VLAN interface IP addresses, if any exist
	        VLANIfObj vlanIf = ifObj.getVLANIfObj();
	        if (vlanIf != null) {
	        	putExternalIfIpsToMap(retMap, vlanIf.getExternalIfObj(), intfName);
	        	putIpsToMap(retMap, vlanIf, intfName);
	        }
	        	
	        // get the BRIDGE interface IP addresses, if any exist
	        BridgeIfObj bridgeIf = ifObj.getBridgeIfObj();
	        if (bridgeIf != null) {
	        	putIpsToMap(retMap, bridgeIf, intfName);
	        }  
	        	
	        // get the Link Aggreation external IP addresses, if any exist
	        LAIfObj laIf = ifObj.getLAIfObj();
	        if (laIf != null) {
	        	putExternalIfIpsToMap(retMap, laIf.getExternalIfObj(), intfName);
	        	putIpsToMap(retMap, laIf, intfName);
	        }   
	        
	        // get Wireless interface IP addresses, if any exist
        	WirelessIfObj wifIf = ifObj.getWirelessIfObj();
        	if (wifIf != null) {
	        	putExternalIfIpsToMap(retMap, wifIf.getExternalIfObj(), intfName);
	        	putIpsToMap(retMap, wifIf, intfName);
        	}
	        	
        	// get Physical interface IP addresses, if any exist
        	PhysicalIfObj physicalIF = ifObj.getPhysicalIfObj();
        	if (physicalIF != null) {
	        	putExternalIfIpsToMap(retMap, physicalIF.getExternalIfObj(), intfName);
	        	putIpsToMap(retMap, physicalIF, intfName);
        	} 
        }
	      
        SystemParamsObj params = (SystemParamsObj)manager.getProp("system-parameters","");
        // Without system parameters there are no FireCluster addresses, so the interface map is
        // returned as it is.
        if (params == null) {
        	// no system parameters, so no FireCluster addresses to add
        	return retMap;
        }
        FireClusterObj fireClusterObj = params.getFireClusterObj();
        if (fireClusterObj != null && fireClusterObj.getEnabled()) {
    		// HA1 and HA2 addresses are put last, so they replace any interface name already
    		// stored for the same address. HA2 is added only when it is enabled.
    		for(FireClusterObj.Member member:fireClusterObj.getMembers())
    		{
    			retMap.put(member.getHa1IP(), fireClusterObj.getHA1IfDevName());
    			if (fireClusterObj.getHA2Enabled()) {
    				retMap.put(member.getHa2IP(), fireClusterObj.getHA2IfDevName());
    			}
    		}
        }
        
        return retMap;
    }

    
    /**
     * Each IP is written as a key, in this order: interface IP, DHCP server IP, then secondary
     * IPs. A later put for the same IP replaces the name stored by an earlier one.
     */
    private static void putIpsToMap(Map<String,String> map,  INetworkInterface netIf, String name) {
        
		String ip = netIf.getIP();
		map.put(ip, name);
	
		DHCPserverObj dhcpServer = netIf.getDHCPServer();
		putDHCPServerIpsToMap(map,dhcpServer, name);
		
		SecIPObj[] secIP = netIf.getSecIPs();
    	putSecIpsToMap(map,secIP, name);
    }

    /**
     * Every sub-object that is present contributes an address, whatever the external type is. The
     * DHCP host IP and the PPPoE static IP are both added when their objects exist.
     */
    private static void putExternalIfIpsToMap(Map<String,String> map, ExternalIfObj externalIf, String name) {
    	if (externalIf != null) {
			String ip = externalIf.getIP();
    		map.put(ip, name);
    	
        	DHCPclientObj dhcpClient =  externalIf.getDhcpClientObj();
        	putDHCPclientIpsToMap(map,dhcpClient, name);
    		
        	PPPoEclientObj pppoeClient =  externalIf.getPppoeClientObj();
        	putPPPoEclientIpsToMap(map,pppoeClient, name);
        }
    }
    
    
    private static void putPPPoEclientIpsToMap(Map<String,String> map, PPPoEclientObj pppoeClient, String name) {
        if (pppoeClient != null) {
			String ip = pppoeClient.getStaticIP();
    		map.put(ip, name);
    	}
    }
  
    private static void putDHCPclientIpsToMap(Map<String,String> map, DHCPclientObj dhcpClient, String name) {
    	if (dhcpClient != null) {
			String ip = dhcpClient.getHostIP();
    		map.put(ip, name);
    	}
    }
    
    private static void putDHCPServerIpsToMap(Map<String,String> map, DHCPserverObj dhcpServer, String name) {
    	if (dhcpServer != null) {
			String ip = dhcpServer.getIP();
    		map.put(ip, name);
    	}
    }
    
    private static void putSecIpsToMap(Map<String,String> map, SecIPObj[] secIP,String name) {
        if (secIP != null) {
            for (SecIPObj ip: secIP) {
            	map.put(ip.getIP(), name);
            }
        }
    }
    
    // Returns the enabled physical interfaces set to HA,
    // sorted by interface number in descending order.
    
    public static ArrayList getHAInterfaces(IPropertyManager manager) {
        PhysicalIfObj physicalIf;
        ArrayList retList = new ArrayList();
        InterfaceObj[] list = (InterfaceObj[])manager.getPropList("interface");
        
        // get the interfaces that are enabled and are HA
        for (int i = 0; i < list.length; i++) {
        	
	        physicalIf = list[i].getPhysicalIfObj();
	        // Only interfaces that are enabled and carry the HA property are kept. This guarantees
	        // that every element the comparator sees has a physical interface object.
	        if (physicalIf != null && physicalIf.getEnabled() && physicalIf.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
	        	retList.add(list[i]);
	        }
		}
        
        // Sort HA interfaces in descending order
        Collections.sort(retList,new haIntfComparator());

        return retList;
    }

}
