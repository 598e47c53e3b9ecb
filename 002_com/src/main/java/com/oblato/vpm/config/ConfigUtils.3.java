package com.oblato.vpm.config;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.BruteForceLoginProtectionObj;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.DAASclientObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class ConfigUtils {

	static public ArrayList getLicensedNonHAInterfacesIPs(IPropertyManager pm) {
		ArrayList fireboxIPs = new ArrayList();
		// In drop-in and bridge modes the firebox has one system IP, so that single value replaces
		// all per-interface IPs.
		if (isDropInMode(pm) || isBridgeMode(pm)) {
			SystemParamsObj sys = (SystemParamsObj) pm.getProp(
					"system-parameters", "");
			fireboxIPs.add(sys.getTransModeSystIP());
		} else {
			ArrayList intfLst = getLicensedNonHAInterfaces(pm);
			for (Iterator i = intfLst.iterator(); i.hasNext();) {
				InterfaceObj If = (InterfaceObj) i.next();
				PhysicalIfObj physicalIf = If.getPhysicalIfObj();
				if (physicalIf == null || !physicalIf.getEnabled())
					continue;

				if (physicalIf.getIP() == null)
					continue;

				String ip = physicalIf.getIP();
				// Only external interfaces need a Static type and a valid trimmed host. Other
				// properties add their IP as stored, untrimmed and unchecked.
				if (physicalIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
					ExternalIfObj ext = physicalIf.getExternalIfObj();
					if (ext == null
							|| !ext.getType().equals("Static"))
						continue;
					ip = physicalIf.getIP().trim();
					if (!IpHelper.isValidHost(ip))
						continue;
				}
				fireboxIPs.add(ip);
			}
		}
		return fireboxIPs;
	}

	static public ArrayList<InterfaceObj> getLicensedExternalInterfacesObjs(
			IPropertyManager pm) {
		ArrayList<InterfaceObj> list = getLicensedNonHAInterfaces(pm);
		ArrayList<InterfaceObj> extIntfList = new ArrayList<InterfaceObj>();
		for (Iterator<InterfaceObj> i = list.iterator(); i.hasNext();) {
			InterfaceObj intf = i.next();
			PhysicalIfObj physIntf = intf.getPhysicalIfObj();
			if (physIntf == null || !physIntf.getEnabled())
				continue;
			if ((physIntf.getIfProp()).equals(ConfigConst.IF_PROP_EXTERNAL)) {
				ExternalIfObj external = physIntf.getExternalIfObj();
				// An external interface is kept only when its external settings are present. Its
				// connection type is not checked.
				if (external == null)
					continue;
				extIntfList.add(intf);
			}
		}
		return extIntfList;
	}

	static public ArrayList<InterfaceObj> getExternalVlanInterfaceObjs(IPropertyManager pm) {
		ArrayList<InterfaceObj> extVlanIntfList = new ArrayList<InterfaceObj>();
		
		InterfaceObj[] intfList = (InterfaceObj[]) pm.getPropList("interface");
		for(int i=0; i<intfList.length; i++) {
			VLANIfObj vif = intfList[i].getVLANIfObj();
			if(vif != null) {
				String propStr = vif.getVifProp();
				// A VLAN with no property set is skipped.
				if (propStr != null && propStr.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					extVlanIntfList.add(intfList[i]);
				}
				
			}
		}
		return extVlanIntfList;
	}
	
	static public ArrayList<InterfaceObj> getExternalLAInterfaceObjs(IPropertyManager pm) {
		ArrayList<InterfaceObj> extLAIntfList = new ArrayList<InterfaceObj>();
		
		InterfaceObj[] intfList = (InterfaceObj[]) pm.getPropList("interface");
		for(int i=0; i<intfList.length; i++) {
			LAIfObj laIf = intfList[i].getLAIfObj();
			if(laIf != null) {
				// An LA interface with no property set is skipped.
				String propStr = laIf.getIfProp();
				if (propStr != null && propStr.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					extLAIntfList.add(intfList[i]);
				}
			}
		}
		return extLAIntfList;
	}
	
	static public ArrayList<InterfaceObj> getExternalSecPppoeInterfaceObjs(IPropertyManager pm) {
		ArrayList<InterfaceObj> extSecPppoeIntfList = new ArrayList<InterfaceObj>();
		
		InterfaceObj[] intfList = (InterfaceObj[]) pm.getPropList("interface");
		for(int i=0; i<intfList.length; i++) {
			if(intfList[i].getSecPppoeIfObj() != null) {
				// Every secondary PPPoE interface is listed whatever its property.
				extSecPppoeIntfList.add(intfList[i]); //secondary pppoe is always external
			}
		}
		return extSecPppoeIntfList;
	}
	
	static public void resetIntraInspection(IPropertyManager pm, ArrayList<InterfaceObj> origIntfList) {
		InterfaceObj[] intfList = (InterfaceObj[]) pm.getPropList("interface");
		for(int i=0; i<intfList.length; i++) {
			// An interface with a physical part takes this branch, so its LA part is never looked
			// at.
			if(intfList[i].getPhysicalIfObj() != null) {
				PhysicalIfObj physIntf = intfList[i].getPhysicalIfObj();
				// The match is by device name against the snapshot taken before editing. The first
				// match found is used.
				InterfaceObj matchingIntf = origIntfList.stream()
						 								.filter(intf -> intf.getPhysicalIfObj() != null && intf.getPhysicalIfObj().getIfDevName().equals(physIntf.getIfDevName()))
						 								.findAny()
						 								.orElse(null);
				if(matchingIntf != null) { //Matching physical port is found in original
					// Intra-inspection is only reset when the property changed, which keeps a
					// user's choice on unchanged ports. The default is on for external ports only.
					if(!matchingIntf.getPhysicalIfObj().getIfProp().equals(physIntf.getIfProp())) //reset if intf prop changed
						physIntf.setIntraInspection(physIntf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL));						
				} else { //New port (re)created
					physIntf.setIntraInspection(physIntf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL));
				}
			} else if(intfList[i].getLAIfObj() != null) {
				LAIfObj laIntf = intfList[i].getLAIfObj();
				InterfaceObj matchingIntf = origIntfList.stream()
	 								.filter(intf -> intf.getLAIfObj() != null && intf.getLAIfObj().getIfDevName().equals(laIntf.getIfDevName()))
	 								.findAny()
	 								.orElse(null);

				if(matchingIntf != null) { //Matching LA intf is found in original
					if(!matchingIntf.getLAIfObj().getIfProp().equals(laIntf.getIfProp())) //reset if intf prop changed
						laIntf.setIntraInspection(laIntf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL));						
				} else { //New LA intf (re)created
					laIntf.setIntraInspection(laIntf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL));
				}
			} 
		}
	}
	
	static public String[] getAllAliasForMobileSecurity(IPropertyManager pm) {
		ArrayList<String> aliasList = new ArrayList<String>();
		// These two group aliases are always listed first, even when no matching interface exists.
		aliasList.add("Any-Trusted");
		aliasList.add("Any-Optional");
		
		ArrayList<InterfaceObj> list = getLicensedNonHAInterfaces(pm);
		for (Iterator<InterfaceObj> i = list.iterator(); i.hasNext();) {
			InterfaceObj intf = i.next();
			// A disabled physical interface falls through to the wireless, VLAN, bridge and LA
			// checks instead of being skipped.
			if(intf.getPhysicalIfObj() != null && intf.getPhysicalIfObj().getEnabled()) {
				if(intf.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
					intf.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					aliasList.add(intf.getName());
				}
			} else if(intf.getWirelessIfObj() != null && intf.getWirelessIfObj().getEnabled()) {
				if(intf.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
					intf.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					aliasList.add(intf.getName());
				}
			} else if(intf.getVLANIfObj() != null) {
				if(intf.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
					intf.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					aliasList.add(intf.getName());
				}
			} else if(intf.getBridgeIfObj() != null) {
				if(intf.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
					intf.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					aliasList.add(intf.getName());
				}
			} else if(intf.getLAIfObj() != null) {
				if(intf.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
					intf.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					aliasList.add(intf.getName());
				}
			}
		}
		return aliasList.toArray(new String[0]);
	}

	static public ArrayList<InterfaceObj> getAllExternalInterfaceObjs(IPropertyManager pm) {
		// The order is licensed physical externals, then VLAN, LA, secondary PPPoE and modem. VLAN
		// and LA entries are not filtered by licensing or enabled state.
		ArrayList<InterfaceObj> objList = getLicensedExternalInterfacesObjs(pm);
		//Add External VLAN interface objects
		objList.addAll(getExternalVlanInterfaceObjs(pm));
		//Add External LA interface objects
		objList.addAll(getExternalLAInterfaceObjs(pm));
		//Add External Secondary PPPoE interface objects
		objList.addAll(getExternalSecPppoeInterfaceObjs(pm));
		//Add Modem objects
		objList.addAll(getModemInterfaceObj(pm));
		return objList;
	}

	static public List<InterfaceObj> getModemInterfaceObj(
			IPropertyManager pm) {
		List<InterfaceObj> list = new ArrayList<>();
		// The result holds either no element or exactly the one modem interface.
		Object o = pm.getProp("interface", "Modem");
		if(o != null) {
			list.add((InterfaceObj)o);
		}
		return list;
	}

	static public ArrayList<InterfaceObj> getAllBovpnVifInterfaceObjs(IPropertyManager pm) {
		ArrayList<InterfaceObj> list = new ArrayList<InterfaceObj>();
		InterfaceObj[] intfList = (InterfaceObj[]) pm.getPropList("interface");
		for(InterfaceObj intf : intfList) {
			InterfaceObj.Item[] mems = intf.getItems();
			for(InterfaceObj.Item item : mems) {
				// One matching item is enough, so the interface is added at most once.
				if(item.getType().equals("BOVPN Interface Group")) {
					list.add(intf);
					break;
				}
			}
		}
		
		return list;
	}
	/**
	 * A null interface gives false.
	 */
	static public boolean isBovpnVirtualIntf(InterfaceObj intf) {
		if(intf != null) {
			InterfaceObj.Item[] mems = intf.getItems();
			for(InterfaceObj.Item item : mems) {
				if(item.getType().equals("BOVPN Interface Group")) {
					return true;
				}
			}
		}
		return false;
	}
	
	static public boolean isVifIPsConfigured(IPropertyManager pm, String name) {
		boolean isConfig = false;
		
		IKEPolicyGroup ikeObj = (IKEPolicyGroup) pm.getProp("ike-policy-group", name);
		// A null use-vif flag is treated as off. Both tunnel IPs must be non-empty for the result
		// to be true.
		if(ikeObj != null && ikeObj.getUseVif() != null && ikeObj.getUseVif()) {
			String localIP = ikeObj.getLocalIP();
			String remoteIP = ikeObj.getRemoteIP();
			if(localIP != null && !localIP.isEmpty() && remoteIP != null && !remoteIP.isEmpty()) {
				isConfig = true;
			}
		}
		return isConfig;
	}
	
	static public boolean hasBovpnVifForCloud(IPropertyManager pm) {
		IKEPolicyGroup[] list = (IKEPolicyGroup[]) pm.getPropList("ike-policy-group");
		boolean hasVifIntf = false;
		if(list != null) {
			for(IKEPolicyGroup item : list) {
				// A group counts when its proto is set and is anything other than 1. A null proto
				// never counts.
				if(item.getVifProto() != null && item.getVifProto().intValue() != 1) {
			        	hasVifIntf = true;
				    	break; //only need to know if at least one exists
				}
			}
		}
		return hasVifIntf;
	}

	static public boolean hasPerGatewayEndpointPsk(IPropertyManager pm) {
		IKEPolicyGroup[] list = (IKEPolicyGroup[]) pm.getPropList("ike-policy-group");
		boolean hasIt = false;
		if(list != null) {
			for(IKEPolicyGroup group : list) {
				//Loop through all ike objects, compare the unique psk with other endpoints psk, check if there is at least 2 unique psk to determine if per-gateway is configured
				IKEPolicyObj[] ikeObjs = group.getMembers();
				// The break below leaves only the inner loop, so every group and member is still
				// scanned after a hit. The result is the same either way.
				for(int i=0; i < ikeObjs.length; i++) {
					String uniquePsk = ikeObjs[i].getPresharedKey();
					// Members with no key are never the left side of a comparison, but they can
					// still be the right side.
					if(uniquePsk == null || uniquePsk.isEmpty())
						continue;
					for(int j=i+1; j < ikeObjs.length; j++) {
						// A later member with a null or different key counts as a second key. For
						// example, keys "a", "a", "b" or "a", null both give true, while "a", "a"
						// gives false.
						if(!uniquePsk.equals(ikeObjs[j].getPresharedKey())) {//found at least 2 different psk
							hasIt = true;
							break;
						}
					}
				}
      }
		}
		return hasIt;
	}
	
	static public boolean hasMgmtBruteForceProtection(IPropertyManager pm) {
		boolean hasIt = false;
		SystemParamsObj sys = (SystemParamsObj) pm.getProp("system-parameters", "");
		// The system-parameters entry is assumed to exist. A missing or disabled protection object
		// gives false.
		BruteForceProtectionObj bfObj = sys.getBruteForceProtection();
		if(bfObj != null && bfObj.getEnabled())
		    hasIt = true;
		return hasIt;
	}
	static public boolean hasAuthBruteForceProtection(IPropertyManager pm) {
		boolean hasIt = false;
		// Only the auth domain named "Firebox-DB" is checked. It must exist.
		AuthDomainObj ad = (AuthDomainObj) pm.getProp("auth-domain", "Firebox-DB");
		BruteForceProtectionObj bfObj = ad.getBruteForceProtection();
		if(bfObj != null && bfObj.getEnabled())
		    hasIt = true;
		return hasIt;
	}
	
	static public boolean hasDAASclient(IPropertyManager pm) {
		boolean hasIt = false;
		SystemParamsObj sys = (SystemParamsObj) pm.getProp("system-parameters", "");
		// A missing client object counts as not enabled.
		DAASclientObj dc = sys.getDAASclient();
		if(dc != null && dc.getEnabled())
		    hasIt = true;
		return hasIt;
	}
	
	static public boolean hasBruteForceLoginProtection(IPropertyManager pm) {
		SystemParamsObj sys = (SystemParamsObj) pm.getProp("system-parameters", "");
		BruteForceLoginProtectionObj bfObj = sys.getBruteForceLoginProtection();
		return (bfObj != null && bfObj.getEnabled());
	}
	
	static public boolean isSrcIPConflictsWithOtherFireboxIP(IPropertyManager pm, String srcIP) {
		boolean conflict = false;
		// A null or blank source IP never conflicts.
		if (srcIP == null || srcIP.trim().isEmpty())
			return false;
		ArrayList fireboxIPs = ConfigUtils.getLicensedFireboxIPs(pm);
		for (int i = 0; i < fireboxIPs.size(); i++) {
			// Only the source IP is trimmed. Firebox IPs are compared exactly as returned.
			if (srcIP.trim().equals((fireboxIPs.get(i)))) {
				conflict = true;
				break;
			}
		}
		return conflict;
	}
	
	static public ArrayList<InterfaceObj> getAllExternalAndBovpnVifInterfaceObjs(IPropertyManager pm) {
		ArrayList<InterfaceObj> all = getAllExternalInterfaceObjs(pm);
		all.addAll(getAllBovpnVifInterfaceObjs(pm));
		return all;
	}
	
	static public ArrayList getLicensedPrimaryExternalIPs(IPropertyManager pm) {
		ArrayList externalIPs = new ArrayList();

		// The property manager is required. Every later lookup goes through it.
		Assert.isTrue(pm != null);
		SystemParamsObj sys = (SystemParamsObj) pm.getProp(
				"system-parameters", "");

		// In drop-in mode only the system IP is returned, and no interface is looked at.
		Boolean b = sys.getDropInMode();
		if (b != null && b.booleanValue()) {
			String ip = sys.getTransModeSystIP();
			externalIPs.add(ip);
			return externalIPs;
		}

		ArrayList intfLst = getLicensedNonHAInterfaces(pm);
		for (Iterator i = intfLst.iterator(); i.hasNext();) {
			InterfaceObj If = (InterfaceObj) i.next();
			PhysicalIfObj physicalIf = If.getPhysicalIfObj();
			if (physicalIf == null || !physicalIf.getEnabled())
				continue;
			if ((physicalIf.getIfProp())
					.equals(ConfigConst.IF_PROP_EXTERNAL)) {
				ExternalIfObj external = physicalIf.getExternalIfObj();
				if (external == null)
					continue;
				String type = external.getType();
				if (type.equals("Static")) {
					String IP = physicalIf.getIP();
					if (IP != null) {
						IP = IP.trim();
						if (IpHelper.isValidHost(IP)) {
							externalIPs.add(IP);
						}
					}
				} else if (type.equals("PPPoE")) {
					// Only a PPPoE link with a static IP contributes. A dynamic PPPoE address is
					// never listed.
					if (external.getPppoeClientObj().getStaticIPEnabled()) {
						String IP = external.getPppoeClientObj().getStaticIP();
						if (IP != null) {
							IP = IP.trim();
							if (IpHelper.isValidHost(IP)) {
								externalIPs.add(IP);
							}
						}
					}
				} else if (type.equals("DHCP")
						&& external.getDhcpClientObj() != null) {
					// Unlike the Static and PPPoE branches, the DHCP host IP is validated without
					// trimming.
					String IP = external.getDhcpClientObj().getHostIP();
					if ((IP != null) && IpHelper.isValidHost(IP)) {
						externalIPs.add(IP);
					}
				}
			}
		}
		return externalIPs;
	}
	static public ArrayList<String> getLicensedExternalInterfacesIPs(IPropertyManager pm) {
		ArrayList<String> externalIPs = new ArrayList<String>();

		Assert.isTrue(pm != null);
		SystemParamsObj sys = (SystemParamsObj) pm.getProp(
				"system-parameters", "");

		Boolean b = sys.getDropInMode();
		if (b != null && b.booleanValue()) {
			String ip = sys.getTransModeSystIP();
			externalIPs.add(ip);
		}

		ArrayList intfLst = getLicensedNonHAInterfaces(pm);
		for (Iterator i = intfLst.iterator(); i.hasNext();) {
			InterfaceObj If = (InterfaceObj) i.next();
			PhysicalIfObj physicalIf = If.getPhysicalIfObj();
			if (physicalIf == null || !physicalIf.getEnabled())
				continue;
			if ((physicalIf.getIfProp())
					.equals(ConfigConst.IF_PROP_EXTERNAL)) {
				// In drop-in mode the system IP added above stands in for every primary external
				// IP, so the per-type lookup is skipped.
				if (b == null || !b.booleanValue()) {
					ExternalIfObj external = physicalIf.getExternalIfObj();
					if (external == null)
						continue;
					String type = external.getType();
					if (type.equals("Static")) {
						String IP = physicalIf.getIP();
						if (IP == null)
							continue;
						IP = IP.trim();
						if (!IpHelper.isValidHost(IP))
							continue;
						externalIPs.add(IP);
					} else if (type.equals("PPPoE")) {
						if (external.getPppoeClientObj().getStaticIPEnabled()) {
							String IP = external.getPppoeClientObj()
									.getStaticIP();
							if (IP == null)
								continue;
							IP = IP.trim();
							if (!IpHelper.isValidHost(IP))
								continue;
							externalIPs.add(IP);
						}
					} else if (type.equals("DHCP")
							&& external.getDhcpClientObj() != null) {
						String IP = external.getDhcpClientObj().getHostIP();
						if ((IP != null) && IpHelper.isValidHost(IP)) {
							externalIPs.add(IP);
						}
					}
				}
				// Secondary IPs are added in every mode, including drop-in, and they are not
				// trimmed or checked with isValidHost.
				if (If.getSecPhysicalIPs() != null) {
					SecIPObj secObjList[] = If.getSecPhysicalIPs();
					for (int j = 0; j < secObjList.length; j++) {
						SecIPObj obj = secObjList[j];
						externalIPs.add(obj.getIP());
					}
				}
			}
		}
		return externalIPs;
	}

	static public ArrayList<String> getLicensedOptionalOrCustomInterfacesIPs(
			IPropertyManager pm) {
		ArrayList<String> customIPs = new ArrayList<String>();

		Assert.isTrue(pm != null);

		ArrayList intfLst = ConfigUtils.getLicensedNonHAInterfaces(pm);
		// Bridge mode yields an empty list even though the interface list has already been
		// fetched.
		if (isBridgeMode(pm))
			return customIPs;
		for (Iterator i = intfLst.iterator(); i.hasNext();) {
			InterfaceObj If = (InterfaceObj) i.next();
			IPhysicalWirelessInterface physicalIf = If
					.getPhysicalWirelessInterfaceObj();
			if (physicalIf == null || !physicalIf.getEnabled())
				continue;

			if ((physicalIf.getIfProp())
					.equals(ConfigConst.IF_PROP_OPTIONAL)
					|| ((physicalIf.getIfProp())
							.equals(ConfigConst.IF_PROP_CUSTOM))) {
				String IP = physicalIf.getIP();
				if (IP != null) {
					IP = IP.trim();
					if (IpHelper.isValidHost(IP)) {
						// In drop-in mode the primary is left out, yet the secondaries below are
						// still added when the primary is a valid host.
						if (!isDropInMode(pm)) {
							customIPs.add(IP);
						}
						if (If.getSecPhysicalIPs() != null) {
							SecIPObj secObjList[] = If.getSecPhysicalIPs();
							for (int j = 0; j < secObjList.length; j++) {
								SecIPObj obj = secObjList[j];
								customIPs.add(obj.getIP());
							}
						}
					}
				}
			}
		}
		return customIPs;
	}

	static public ArrayList<String> getLicensedOptionalInterfacesIPs(IPropertyManager pm) {
		ArrayList<String> optionalIPs = new ArrayList<String>();

		Assert.isTrue(pm != null);

		ArrayList<InterfaceObj> intfLst = ConfigUtils.getLicensedNonHAInterfaces(pm);
		if (isBridgeMode(pm))
			return optionalIPs;

		// secondary IPs are collected while filtering, primary IPs are appended afterwards
		optionalIPs.addAll(intfLst.stream()
				.filter(If -> {
					IPhysicalWirelessInterface physicalIf = ((InterfaceObj) If).getPhysicalWirelessInterfaceObj();
					boolean isValid = physicalIf != null
							&& physicalIf.getEnabled()
							&& ((physicalIf.getIfProp()).equals(ConfigConst.IF_PROP_OPTIONAL))
							&& (physicalIf.getIP() != null)
							&& IpHelper.isValidHost(physicalIf.getIP().trim());
					// Secondaries are added from inside the filter, so they come only from
					// interfaces whose primary passes and they land before every primary. The
					// stream must stay sequential because the lambda writes to a plain ArrayList.
					if (isValid && ((InterfaceObj) If).getSecPhysicalIPs() != null) {
						SecIPObj secObjList[] = ((InterfaceObj) If).getSecPhysicalIPs();
						for (int j = 0; j < secObjList.length; j++) {
							SecIPObj obj = secObjList[j];
							optionalIPs.add(obj.getIP());
						}
					}
					// Drop-in mode drops the primary IP, but this interface's secondary IPs were
					// already added above, so they stay in the result.
					return isValid && !isDropInMode(pm);
				})
				.map(If -> ((InterfaceObj) If).getPhysicalWirelessInterfaceObj().getIP())
				.collect(Collectors.toList()));

		return optionalIPs;
	}
}
