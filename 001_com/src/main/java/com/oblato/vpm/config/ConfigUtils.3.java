package com.oblato.vpm.config;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;

public class ConfigUtils {

	/**
	 * Returns Lagg interfaces which using external interface as logical interface
	 * 
	 * @return  ArrayList of InterfaceObj object(s)
	 */
	public static ArrayList<InterfaceObj> getExternalLAInterfaceObjs(IPropertyManager propMgr) {
		ArrayList<InterfaceObj> extVlanLaIfList = new ArrayList<InterfaceObj>();
		
		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			LAIfObj laIfObj = interfaceObjs[i].getLAIfObj();
			if (laIfObj != null) {
				String laIfProp = laIfObj.getIfProp();
				// External Interface
				if(laIfProp!= null && laIfProp.equals(ConfigConst.IF_PROP_EXTERNAL))
					extVlanLaIfList.add(interfaceObjs[i]);
			}
		}
		return extVlanLaIfList;
	}

	/**
	 * Returns interfaces which are having Secondary PPPoE property
	 * 
	 * @return  ArrayList of InterfaceObj object(s)
	 */
	public static ArrayList<InterfaceObj> getExternalSecPppoeInterfaceObjs(IPropertyManager propMgr) {
		ArrayList<InterfaceObj> extSecPppoeIfList = new ArrayList<InterfaceObj>();
		
		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			// Any interface with a secondary PPPoE object is included, whatever its interface
			// property.
			if (interfaceObjs[i].getSecPppoeIfObj() != null) {
					extSecPppoeIfList.add(interfaceObjs[i]);
			}
		}
		return extSecPppoeIfList;
	}

	/**
	 * Returns all external interfaces(Physical if, VLAN if, LA if and
	 * Secondary PPPoE if
	 * 
	 * @return  ArrayList of InterfaceObj object(s)
	 */
	public static ArrayList<InterfaceObj> getAllExternalInterfaceObjs(IPropertyManager propMgr) {
		// physical interfaces
		ArrayList<InterfaceObj> allExternalIfList = getLicensedExternalInterfacesObjs(propMgr);
		// get VLAN interfaces
		ArrayList<InterfaceObj> extVlanIfList = getExternalVlanInterfaceObjs(propMgr);
		allExternalIfList.addAll(extVlanIfList);
		// Get LA interfaces
		ArrayList<InterfaceObj> extVlanLaIfList = getExternalLAInterfaceObjs(propMgr);
		allExternalIfList.addAll(extVlanLaIfList);
		//get secondary pppoe interfaces
		ArrayList<InterfaceObj> secPppoeIfList = getExternalSecPppoeInterfaceObjs(propMgr);
		allExternalIfList.addAll(secPppoeIfList);
		return allExternalIfList;
	}
	
	/**
	 * Returns all virtual interfaces (VIF tunnel interfaces)
	 * 
	 * @return  ArrayList of InterfaceObj object(s)
	 */
	public static ArrayList<InterfaceObj> getAllBovpnVifInterfaceObjs(IPropertyManager propMgr){
		ArrayList<InterfaceObj> allVIFIfList = new ArrayList<InterfaceObj>();
		
		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			//Returns A List of items
			InterfaceObj.Item[] items =interfaceObjs[i].getItems();
			// The break after the first matching item keeps each interface in the list once, even
			// if it has several BOVPN group items.
			for(InterfaceObj.Item item : items){
				if(item.getType().equals("BOVPN Interface Group")){
					allVIFIfList.add(interfaceObjs[i]);
					//When BOVPN VIF found, skip
					break;
				}
				
			}
		}

		return allVIFIfList;
		
	}
	
	public static boolean isBovpnVirtualIntf(InterfaceObj interfaceObj){
		boolean bovpnVifIf = false;
		// A null interface counts as not being a BOVPN virtual interface.
		if(interfaceObj !=null){
			InterfaceObj.Item[] items =interfaceObj.getItems();
			for(InterfaceObj.Item item : items){
				if(item.getType().equals("BOVPN Interface Group")){
					bovpnVifIf = true;
					break;
				}
			}
		}
		return bovpnVifIf;
		
	}
	
	
	/**
	 * Checks if VIF source and dest IPs are configured or not.
	 * 
	 * @return  Boolean 
	 */
	public static boolean isVifIPsConfigured(IPropertyManager propMgr, String vpnId) {
		
		IKEPolicyGroup ikepg = (IKEPolicyGroup)propMgr.getProp("ike-policy-group", vpnId);
		// The null check must come before the comparison, because comparing the Boolean with true
		// unboxes it and would throw on null.
		if(ikepg != null && ikepg.getUseVif() != null && 
				ikepg.getUseVif() == true) {
			// Both ends must be non-null and non-empty; a missing policy group, or VIF not
			// enabled, gives false.
			if(ikepg.getLocalIP() != null && !ikepg.getLocalIP().isEmpty() &&
					ikepg.getRemoteIP() != null && !ikepg.getRemoteIP().isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isSrcIPConflictsWithOtherFireboxIP(IPropertyManager propMgr, 
	String srcIP) {
	
		// A null or blank source IP never conflicts; it returns false without loading the Firebox
		// IP list.
		if(srcIP == null || srcIP.trim().isEmpty())
			return false;
		
		// Get all other firebox IPs and check for conflict
		ArrayList fireboxIPs;
		fireboxIPs = getLicensedFireboxIPs(propMgr);
		for (int i = 0; i < fireboxIPs.size(); i++) {
			// The caller's value is trimmed but stored IPs are compared as stored, with exact text
			// equality, so two spellings of one address do not count as a conflict.
			if( srcIP.trim().equals((String)fireboxIPs.get(i)) ) {
				return true;
			}
		}
		return false;
	}
	
	
	public static ArrayList<InterfaceObj> getAllExternalAndBovpnVifInterfaceObjs(IPropertyManager propMgr) {
		ArrayList<InterfaceObj> allExternalIfAndVifList = getAllExternalInterfaceObjs(propMgr);
		// BOVPN virtual interfaces are appended after every external interface, with no duplicate
		// check.
		allExternalIfAndVifList.addAll(getAllBovpnVifInterfaceObjs(propMgr));
		return allExternalIfAndVifList;
	}

	/**
	 * Returns a list of configured primary external interface IPs.
	 * 
	 * @return ArrayList of external interface IPs (Strings)
	 */
	public static ArrayList getLicensedPrimaryExternalIPs(IPropertyManager propMgr) {
		ArrayList list = new ArrayList();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// System parameters are needed to see if box is in drop in mode
		SystemParamsObj sys = (SystemParamsObj)propMgr.getProp("system-parameters", "");
		Boolean dropInMode = sys.getDropInMode();
		// In drop-in mode the transparent-mode system IP is the only primary external IP, and the
		// interface scan is skipped entirely.
		if (dropInMode != null && dropInMode.booleanValue() == true) {
			ip =  sys.getTransModeSystIP();
			list.add(ip);
			return list;
		}

		// retrieve the list of licensed non-HA interfaces
		ArrayList<InterfaceObj> intfaceObjList =  getLicensedNonHAInterfaces(propMgr);
		
		String ifProp;
		for(InterfaceObj intfObj  : intfaceObjList){
			// get the external interface object if it is enabled
			PhysicalIfObj physicalIfObj = intfObj.getPhysicalIfObj();
			// Disabled interfaces and non-external ones are skipped before the external object is
			// read.
			if (physicalIfObj == null || physicalIfObj.getEnabled() == false)
			continue;
			ifProp = physicalIfObj.getIfProp();
			if (!ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
			continue;
			
			ExternalIfObj externalIfObj = physicalIfObj.getExternalIfObj();
			if (externalIfObj == null)
			continue;
	
			// determine if this is a static IP interface
			if (externalIfObj.getType().equals("Static")) {
				ip =  physicalIfObj.getIP();
				// Static IPs that are null or fail host validation are skipped silently; an
				// interface is never rejected for them.
				if (ip == null)
					continue;
				ip = ip.trim();
				if (!IpHelper.isValidHost(ip))
					continue;
				list.add(ip);
			}
			else if (externalIfObj.getType().equals("PPPoE")) {
				// A PPPoE interface contributes only when a static IP is set; dynamically assigned
				// PPPoE addresses are never listed.
				if (externalIfObj.getPppoeClientObj().getStaticIPEnabled()) {
					ip =  externalIfObj.getPppoeClientObj().getStaticIP();
					if (ip == null)
						continue;
					ip = ip.trim();
					if (!IpHelper.isValidHost(ip))
						continue;
					list.add(ip);
				}
			}
			else if (externalIfObj.getType().equals("DHCP") && externalIfObj.getDhcpClientObj() != null) {
				// The DHCP host IP is validated but, unlike the static and PPPoE cases, not
				// trimmed first.
				ip = externalIfObj.getDhcpClientObj().getHostIP();
				if (ip != null && IpHelper.isValidHost(ip))
					list.add(ip);
			}
		}
		return list;
	}
	
	/**
	 * Returns a list of configured external interface IPs.
	 * 
	 * @return ArrayList of external interface IPs (Strings)
	 */
	public static ArrayList<String> getLicensedExternalInterfacesIPs(IPropertyManager propMgr) {
		ArrayList<String> list = new ArrayList<String>();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// System parameters are needed to see if box is in drop-in mode
		SystemParamsObj sys = (SystemParamsObj)propMgr.getProp("system-parameters", "");
		Boolean dropInMode = sys.getDropInMode();
		// In drop-in mode the system IP is added but the loop still runs: primary IPs are skipped
		// below while secondary IPs are still collected.
		if (dropInMode != null && dropInMode.booleanValue() == true) {
			ip =  sys.getTransModeSystIP();
			list.add(ip);
		}

		// retrieve the list of licensed interfaces
		ArrayList<InterfaceObj> intfaceObjList = getLicensedNonHAInterfaces(propMgr);
		for(InterfaceObj intfObj  : intfaceObjList){
			
			ExternalIfObj externalIfObj = null;
			// get physical interface oject
			PhysicalIfObj physicalIfObj = intfObj.getPhysicalIfObj();
			// make sure this is an external interface and if enabled
			if(physicalIfObj ==null || physicalIfObj.getEnabled() == false || 
					(!physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))){
				continue;	
			}
			
			// Primary addresses are read only outside drop-in mode; the secondary IP block after
			// this branch runs in both modes.
			if (dropInMode == null || dropInMode.booleanValue() == false) {
				
				// get the external interface object if it is enabled
				externalIfObj = physicalIfObj.getExternalIfObj();
				if (externalIfObj == null)
					continue;
		
				// determine if this is a static IP interface
				if (externalIfObj.getType().equals("Static")) {
					ip =  physicalIfObj.getIP();
					if (ip == null)
						continue;
					ip = ip.trim();
					if (!IpHelper.isValidHost(ip))
						continue;
					list.add(ip);
				}
				else if (externalIfObj.getType().equals("PPPoE")) {
					if (externalIfObj.getPppoeClientObj().getStaticIPEnabled()) {
						ip =  externalIfObj.getPppoeClientObj().getStaticIP();
						if (ip == null)
							continue;
						ip = ip.trim();
						if (!IpHelper.isValidHost(ip))
							continue;
						list.add(ip);
					}
				}
				else if (externalIfObj.getType().equals("DHCP") && externalIfObj.getDhcpClientObj() != null) {
					ip = externalIfObj.getDhcpClientObj().getHostIP();
					if (ip != null && IpHelper.isValidHost(ip))
						list.add(ip);
				}
			}
			
			// Add Secondary IPs if they exists
			SecIPObj[] secIPs = intfObj.getSecIPs();
			if (secIPs != null) {
				for (SecIPObj secIP : secIPs) {
					// Secondary IPs are added without a null or validity check.
					list.add(secIP.getIP());
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns a list of configured optional or custom interface IPs,
	 * and no other interface IPs (Physical interface only, other interface Ips
	 * are returned using dedicated methods
	 * 
	 * @return ArrayList of interface IPs (Strings)
	 */
	public static ArrayList<String> getLicensedOptionalOrCustomInterfacesIPs(IPropertyManager propMgr) {
		ArrayList<String> list = new ArrayList<String>();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// retrieve the list of licensed interfaces
		ArrayList<InterfaceObj> intfaceObjList = getLicensedNonHAInterfaces(propMgr);
		
		// System parameters are needed to see if box is in bridge mode
		if (isBridgeMode(propMgr) == true) {
			return list;
		}
				
		for(InterfaceObj intfObj  : intfaceObjList){

			// get physical interface oject
			IPhysicalWirelessInterface physicalWirelessIfObj = intfObj.getPhysicalWirelessInterfaceObj();
			// make sure this is an optional or custom interface and if enabled
			if(physicalWirelessIfObj ==null || physicalWirelessIfObj.getEnabled() == false || 
					!(physicalWirelessIfObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || 
							physicalWirelessIfObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))){
				continue;	
			}

			ip =  physicalWirelessIfObj.getIP();
			if (ip == null)
				continue;
			ip = ip.trim();
			if (!IpHelper.isValidHost(ip))
				continue;
				
			// if box is in drop-in mode, this ip will not be added to the list
			if (isDropInMode(propMgr) == false)
				list.add(ip);

			// Add Secondary IPs if they exists
			SecIPObj[] secIPs = intfObj.getSecIPs();
			if (secIPs != null) {
				for (SecIPObj secIP : secIPs) {
					list.add(secIP.getIP());
				}
			}
			
		}
		return list;
	}
	
	
	/**
	 * Returns a list of configured external interface IPs for all VLAN interfaces.
	 * 
	 * @return ArrayList of external interface IPs (Strings)
	 */
	public static ArrayList<String> getExternalVlanInterfacesIPs(IPropertyManager propMgr) {
		ArrayList<String> list = new ArrayList<String>();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// Drop-in or bridge mode returns an empty list, so callers then get external IPs only from
		// physical interfaces.
		if (isDropInMode(propMgr) ==true || isBridgeMode(propMgr) ==true) {
			return list;
		}

		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			VLANIfObj vlanIfObj = interfaceObjs[i].getVLANIfObj();
			if (vlanIfObj != null) {
				String vifProp = vlanIfObj.getVifProp();
				// External Interface
				if(vifProp!= null && vifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					if(vlanIfObj != null ) {
						ExternalIfObj externalIfObj = vlanIfObj.getExternalIfObj();
						
						if (externalIfObj != null) {
							// Add Secondary IPs if they exists
							SecIPObj[] secIPs = vlanIfObj.getSecIPs();
							// Secondary IPs come first in the list, and unlike the primary IP they
							// are neither trimmed nor validated.
							for (SecIPObj secIP : secIPs) {
								list.add(secIP.getIP());
							}

							// Add Primary IPs
							// determine if this is a static IP interface
							if (externalIfObj.getType().equals("Static")) {
								ip =  vlanIfObj.getIP();
								if (ip != null){
									ip = ip.trim();
									if (IpHelper.isValidHost(ip)){
										list.add(ip);
									}
								}
							}else if (externalIfObj.getType().equals("PPPoE")) {
								if (externalIfObj.getPppoeClientObj().getStaticIPEnabled()) {
									ip =  externalIfObj.getPppoeClientObj().getStaticIP();
									if (ip != null){
										ip = ip.trim();
										if (IpHelper.isValidHost(ip)){
											list.add(ip);
										}
									}
								}
							}else if (externalIfObj.getType().equals("DHCP")
									&& externalIfObj.getDhcpClientObj() != null) {
								ip = externalIfObj.getDhcpClientObj().getHostIP();
								if (ip != null && IpHelper.isValidHost(ip)){
									list.add(ip);
								}
							}
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns a list of configured external interface IPs for all LA interfaces.
	 * 
	 * @return ArrayList of external interface IPs (Strings)
	 */
	public static ArrayList<String> getExternalLAInterfacesIPs(IPropertyManager propMgr) {
		ArrayList<String> list = new ArrayList<String>();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// Drop-in or bridge mode returns an empty list, so callers then get external IPs only from
		// physical interfaces.
		if (isDropInMode(propMgr) == true || isBridgeMode(propMgr) == true) {
			return list;
		}

		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			LAIfObj laIfObj = interfaceObjs[i].getLAIfObj();
			if (laIfObj != null) {
				String laIfProp = laIfObj.getIfProp();
				// External Interface
				if(laIfProp!= null && laIfProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					if(laIfObj != null ) {
						ExternalIfObj externalIfObj = laIfObj.getExternalIfObj();
						if (externalIfObj != null) {
							// Add Secondary IPs if they exists
							SecIPObj[] secIPs = laIfObj.getSecIPs();
							// Secondary IPs come first in the list, and unlike the primary IP they
							// are neither trimmed nor validated.
							for (SecIPObj secIP : secIPs) {
								list.add(secIP.getIP());
							}
	
							// Add Primary IPs
							// determine if this is a static IP interface
							if (externalIfObj.getType().equals("Static")) {
								ip =  laIfObj.getIP();
								if (ip != null){
									ip = ip.trim();
									if (IpHelper.isValidHost(ip)){
										list.add(ip);
									}
								}
							}else if (externalIfObj.getType().equals("PPPoE")) {
								if (externalIfObj.getPppoeClientObj().getStaticIPEnabled()) {
									ip =  externalIfObj.getPppoeClientObj().getStaticIP();
									if (ip != null){
										ip = ip.trim();
										if (IpHelper.isValidHost(ip)){
											list.add(ip);
										}
									}
								}
							}else if (externalIfObj.getType().equals("DHCP")
									&& externalIfObj.getDhcpClientObj() != null) {
								ip = externalIfObj.getDhcpClientObj().getHostIP();
								if (ip != null && IpHelper.isValidHost(ip)){
									list.add(ip);
								}
							}
						}
					}
				}
			}
		}
		return list;
	}
	

	/**
	 * Returns a list of configured external interface IPs for physical, VLAN
	 * and LA interfaces
	 * 
	 * @return ArrayList of external interface IPs (Strings)
	 */
	public static ArrayList<String> getAllExternalInterfacesIPs(IPropertyManager propMgr) {
		// Drop-in and bridge modes leave the VLAN and LA parts empty, so the result then holds
		// only the physical-interface entries.
		ArrayList<String> allExternalIfIPList = getLicensedExternalInterfacesIPs(propMgr);
		ArrayList<String> extVlanIfIPList = getExternalVlanInterfacesIPs(propMgr);
		allExternalIfIPList.addAll(extVlanIfIPList);
		ArrayList<String> extLaIfIPList = getExternalLAInterfacesIPs(propMgr);
		allExternalIfIPList.addAll(extLaIfIPList);
		return allExternalIfIPList;
	}
	
	
	/**
	 * Returns a list of configured optional or custom VLAN/LA/Bridge interface IPs.
	 * Returns both primary and secondary ips of the interface
	 * 
	 * @return ArrayList of optional or custom interface IPs (Strings)
	 */
	public static ArrayList<String> getOptionalOrCustomVlanLABridgeInterfacesIPs(IPropertyManager propMgr) {
		ArrayList<String> list = new ArrayList<String>();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// Drop-in or bridge mode returns an empty list; physical optional or custom IPs come from
		// a separate method.
		if (isDropInMode(propMgr) == true || isBridgeMode(propMgr) == true) {
			return list;
		}
		
		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			LAIfObj laIfObj = interfaceObjs[i].getLAIfObj();
			VLANIfObj vlanIfObj = interfaceObjs[i].getVLANIfObj();
			BridgeIfObj brIfObj = interfaceObjs[i].getBridgeIfObj();
			
			if (laIfObj != null) {
				String laIfProp = laIfObj.getIfProp();
				// Optional/Custom Interface
				if(laIfProp!= null && (laIfProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
						|| laIfProp.equals(ConfigConst.IF_PROP_CUSTOM))) {
					if(laIfObj != null ) {
							// Add Secondary IPs if they exists
							SecIPObj[] secIPs = laIfObj.getSecIPs();
							// Secondary IPs go in before the primary IP, and unlike the primary
							// they are neither trimmed nor validated.
							for (SecIPObj secIP : secIPs) {
								list.add(secIP.getIP());
							}
	
							// Add Primary IPs
							ip =  laIfObj.getIP();
							if (ip != null){
								ip = ip.trim();
								if (IpHelper.isValidHost(ip)){
									list.add(ip);
								}
							}
					}
				}
			}else if (vlanIfObj != null){
				String vifProp = vlanIfObj.getVifProp();
				// Optional/Custom Interface
				if(vifProp!= null && (vifProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
						|| vifProp.equals(ConfigConst.IF_PROP_CUSTOM))) {
					if(vlanIfObj != null ) {
							// Add Secondary IPs if they exists
							SecIPObj[] secIPs = vlanIfObj.getSecIPs();
							for (SecIPObj secIP : secIPs) {
								list.add(secIP.getIP());
							}
	
							// Add Primary IPs
							ip =  vlanIfObj.getIP();
							if (ip != null){
								ip = ip.trim();
								if (IpHelper.isValidHost(ip)){
									list.add(ip);
								}
							}
					}
				}
			}else if (brIfObj != null){
				// Bridge interfaces are classified by security zone rather than by an interface
				// property.
				String secZone= brIfObj.getSecurityZone();
				// Optional/Custom Interface
				if(secZone!= null && (secZone.equals(ConfigConst.IF_PROP_OPTIONAL) 
						|| secZone.equals(ConfigConst.IF_PROP_CUSTOM))) {
					if(brIfObj != null ) {
							// Add Secondary IPs if they exists
							SecIPObj[] secIPs = brIfObj.getSecIPs();
							for (SecIPObj secIP : secIPs) {
								list.add(secIP.getIP());
							}
	
							// Add Primary IPs
							ip =  brIfObj.getIP();
							if (ip != null){
								ip = ip.trim();
								if (IpHelper.isValidHost(ip)){
									list.add(ip);
								}
							}
					}
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Returns all optional or custom interface IPs
	 * 
	 * @return ArrayList of optional or custom interface IPs (Strings)
	 */
	public static ArrayList<String> getAllOptionalCustomInterfacesIPs(IPropertyManager propMgr) {
		// Drop-in and bridge modes leave the VLAN, LA and bridge part empty.
		ArrayList<String> allCustomOptIfIPList = getLicensedOptionalOrCustomInterfacesIPs(propMgr);
		ArrayList<String> otherCustomOptIfIPList = getOptionalOrCustomVlanLABridgeInterfacesIPs(propMgr);
		allCustomOptIfIPList.addAll(otherCustomOptIfIPList);
		return allCustomOptIfIPList;
	}

	
	/**
	 * Returns a list of Firebox IPs associated with this appliance. All IP addresses configured on
	 * internal or external interfaces (including primary IP for external interfaces, Management IPs
	 * and all secondary interfaces).
	 * 
	 * @return ArrayList of Firebox IPs associated with this appliance (Strings)
	 */
	public static ArrayList getLicensedFireboxIPs(IPropertyManager propMgr) {
		// non-HA Internal & External interface IPs
		ArrayList list = getLicensedNonHAInterfacesIPs(propMgr);
		
		// primary external IPs
		String ip;
		ArrayList extIPs = getLicensedPrimaryExternalIPs(propMgr);
		for (int i = 0; i < extIPs.size(); i++) {
			ip = (String)extIPs.get(i);
			// Primary external IPs may already appear among the interface IPs, so only new ones
			// are added.
			if (!list.contains(ip))
				list.add(ip);
		}

		// Get all secondary IPs
		ArrayList<InterfaceObj> interfaceObjList = getLicensedNonHAInterfaces(propMgr);
		for(InterfaceObj intfObj  : interfaceObjList){			
			// Add Secondary IPs if they exists
			SecIPObj[] secIPs = intfObj.getSecIPs();
			if (secIPs != null) {
				for (SecIPObj secIP : secIPs) {
					list.add(secIP.getIP());
				}
			}
		}
		
		// Get FireCluster member management IPs
		SystemParamsObj sys = (SystemParamsObj)propMgr.getProp("system-parameters","");
		FireClusterObj fireClusterObj = sys.getFireClusterObj();
		// Member management IPs are added only while FireCluster is enabled.
		if (fireClusterObj != null && fireClusterObj.getEnabled()==true) {
			for (FireClusterObj.Member member: fireClusterObj.getMemberList()) {
				ip	= member.getManIP();
				if (!list.contains(ip))
					list.add(ip);
			}
		}		
		
		//Get Bridge interfaces IPs
		ArrayList<InterfaceObj> bridgeIfList= getBridgeInterfaces(propMgr);
		for(InterfaceObj bridgeIfObj : bridgeIfList){
			// Interfaces without a bridge object are skipped.
			if(bridgeIfObj.getBridgeIfObj()!=null){
				list.add(bridgeIfObj.getBridgeIfObj().getIP());
			}
		}
		
		
		// Get External VLAN IPs
		ArrayList<String> extVlanIfList = getExternalVlanInterfacesIPs(propMgr);
		for(String ipAdd : extVlanIfList){
			list.add(ipAdd);
		}
		
		
		// Get additional IP(s) for VLANS on Trusted/Optional/Custom interfaces
		ArrayList<InterfaceObj> vlanIfList= getVLANInterfaces(propMgr);
		for(InterfaceObj vlanIfObj : vlanIfList){
			VLANIfObj vlanIf = vlanIfObj.getVLANIfObj();
			if(vlanIf ==null)continue;

			String ifProp = vlanIf.getVifProp();
			if(ifProp == null)continue;
			if((ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
					|| ifProp.equals(ConfigConst.IF_PROP_CUSTOM))) {
				// Only the primary IP of trusted, optional or custom VLANs is added here; external
				// VLANs were covered just above.
				list.add(vlanIf.getIP());
			}
		}

		
		// Get External LA IPs
		ArrayList<String> extLaIfList = getExternalLAInterfacesIPs(propMgr);
		for(String ipAdd : extLaIfList){
			list.add(ipAdd);
		}
		
		
		// Get additional IP(s) for LA on Trusted/Optional/Custom interfaces
		ArrayList<InterfaceObj> laIfList= getLAInterfaces(propMgr);
		for(InterfaceObj laIfObj : laIfList){
			LAIfObj laIf = laIfObj.getLAIfObj();
			if(laIf==null)continue;

			String ifProp = laIf.getIfProp();
			if(ifProp == null)continue;
			if((ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
					|| ifProp.equals(ConfigConst.IF_PROP_CUSTOM))) {
				// Only the primary IP of trusted, optional or custom LA interfaces is added here;
				// external LA interfaces were covered just above.
				list.add(laIf.getIP());
			}
		}

		return list;
	}
}
