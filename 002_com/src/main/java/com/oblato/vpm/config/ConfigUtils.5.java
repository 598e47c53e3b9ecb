package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ConfigUtils {

	static Logger logger = Logger.getLogger(ConfigUtils.class);

	//the temporary name for the old name of the network interface
	static String TEMP_NAME;

	/**
	 * Get all licensed IPV6s of the Firebox and the network interfaces
	 * @return the formatted IPV6 addresses, without duplicates
	 */
	public static ArrayList getLicensedFireboxIP6s(IPropertyManager pm) {
		ArrayList ipList = new ArrayList();

		//I. Get IPV6 for Firebox cluster members: MAN
		SystemParamsObj sysParamsObj = (SystemParamsObj) pm.getProp("system-parameters", "");
		FireClusterObj fireClusterObj = sysParamsObj.getFireClusterObj();
		if(fireClusterObj != null && fireClusterObj.getEnabled()) {
			FireClusterObj.Member m = null;
			for(Object member : fireClusterObj.getMemberList()) {
				m = (FireClusterObj.Member) member;
				//MAN
				String ip6 = IpHelper.getFormatedIPv6Address( m.getManIP6() );
				// Duplicates are checked with a linear contains, and addresses that format to null
				// are skipped. The order is cluster MAN addresses first, then physical interfaces,
				// then virtual interfaces.
				if(ip6 != null && !ipList.contains(ip6)) {
					ipList.add(ip6);
				}
			}
		}


		//II. Get IPV6 for all interfaces
		//If the mode is dropin mode or the mode is bridge mode
		if(ConfigUtils.isDropInMode(pm) || ConfigUtils.isBridgeMode(pm)) {
			return ipList;
		}

		//1. Get all physical interface list
		//Get all enabled physical interface
		ArrayList usedPhysicalInterfaces = getLicensedNonHAInterfaces(pm);
		int i=0; InterfaceObj interfaceObj = null; PhysicalIfObj physicalIfObj = null;
		for(i=0; i<usedPhysicalInterfaces.size(); i++) {
			interfaceObj = (InterfaceObj)usedPhysicalInterfaces.get(i);
			//get the ethernetIf from physical interface
			physicalIfObj = interfaceObj.getPhysicalIfObj();
			// Disabled interfaces and interfaces with no IPv6 settings add nothing.
			if(physicalIfObj == null || !physicalIfObj.getEnabled() || physicalIfObj.getIPv6If() == null) {
				continue;
			}
			StaticAddr6Obj tmp=null;
			for(Object staticAddr : physicalIfObj.getIPv6If().getStaticAddr6List()) {
				tmp = (StaticAddr6Obj)staticAddr;
				String ip6 = IpHelper.getFormatedIPv6Address( tmp.getIP6Addr() );
				if(ip6 != null && !ipList.contains(ip6)) {
					ipList.add(ip6);
				}
			}
		}

		//2. IPV6 interface
		InterfaceObj[] interfaceObjs = (InterfaceObj[])pm.getPropList("interface");
		int k=0;
		for(k=0; k<interfaceObjs.length; k++) {
			INetworkInterface networkInterface = interfaceObjs[k].getVirtualNetworkInterface();
			// Interfaces with no virtual network interface or no IPv6 settings are skipped.
			if(networkInterface == null || networkInterface.getIpv6IfObj() == null) {
				continue;
			}

			StaticAddr6Obj tmp=null;
			for(Object staticAddr : networkInterface.getIpv6IfObj().getStaticAddr6List()) {
				tmp = (StaticAddr6Obj)staticAddr;
				String ip6 = IpHelper.getFormatedIPv6Address( tmp.getIP6Addr() );
				if(ip6 != null && !ipList.contains(ip6)) {
					ipList.add(ip6);
				}
			}

		}

		return ipList;
	}

	/**
	 * Change the interface names and types
	 */
	public static void changeInterfaceNamesTypes(IPropertyManager pm, String[][] interfaceNames, String[][] interfaceTypes) {
		//1. Types
		changeInterfaceTypes(pm, interfaceNames, interfaceTypes);

		//2. Names
		changeInterfaceNames(pm, interfaceNames);
	}

	/**
	 * Change the interface types and the vpn settings based upon the interface types.
	 * Local addresses of interfaces that change from external to another type are
	 * removed from the BOVPN tunnels and BOVPN policies.
	 *
	 * @param pvm the property manager
	 * @param names pairs of old and new interface names
	 * @param types pairs of old and new interface types
	 */
	public static void changeInterfaceTypes(IPropertyManager pvm, String[][] names, String[][] types) {
		logger.info("changeInterfaceTypes() ...");
		int k=0;

		//0. Load data
		BovpnTunnelObj[] bovpns = (BovpnTunnelObj[])pvm.getPropList("bovpn-tunnel");
		PolicyObjUI[] bovpnPolicies = PolicyObjUI.getAllBovpnPolicies(pvm);

		//Move all local external address link local address to tmp address
		for(k=0; k<types.length; k++) {
			String oldValue = types[k][0];
			String newValue = types[k][1];

			// A null type counts as "", so null and "" are treated as the same unchanged type, and
			// the equals calls below cannot throw.
			if(null == oldValue) oldValue = "";
			if(null == newValue) newValue = "";

			if(oldValue.equals(newValue)) {
				continue;
			}

			//Only take care for the one from external to other types
			if(oldValue.equals(ConfigConst.IF_PROP_EXTERNAL) && !newValue.equals(ConfigConst.IF_PROP_EXTERNAL)) {
				String localAddr = names[k][0];
				// The marker is TEMP_NAME with the row index appended, so row 2 gets TEMP_NAME +
				// "2". The second pass rebuilds the same key to find these pairs again, so both
				// passes must build it the same way.
				String localAddr_tmp = TEMP_NAME +k;

				int i=0, j=0;

				//1. Bovpn tunnel
				for(j=0; j<bovpns.length; j++) {
					LocalRemotePairObj[] lrps = bovpns[j].getLocalRemotePairs();
					for(i=0; i <lrps.length; i++) {
						if(lrps[i].getLocalAddr().toString().equals(localAddr)) {
							lrps[i].setLocalAddr(localAddr_tmp);
						}
					}
				}

				//2. Bovpn Policy
				for(j=0; j<bovpnPolicies.length; j++) {
					PolicyObjUI bovpnP = bovpnPolicies[j];
					//Get local and remote address list
					LocalRemotePairObj[] lrps = bovpnP.getPolicyObj().getLocalRemotePairs();
					for(i=0; i <lrps.length; i++) {
						if(lrps[i].getLocalAddr().toString().equals(localAddr)) {
							lrps[i].setLocalAddr(localAddr_tmp);
						}
					}
				}

			}
		}

		//Remove the tmp local address
		for(k=0; k<types.length; k++) {
			String oldValue = types[k][0];
			String newValue = types[k][1];

			if(null == oldValue) oldValue = "";
			if(null == newValue) newValue = "";

			if(oldValue.equals(newValue)) {
				continue;
			}

			//Only take care for the one from external to other types
			if(oldValue.equals(ConfigConst.IF_PROP_EXTERNAL) && !newValue.equals(ConfigConst.IF_PROP_EXTERNAL)) {
				String localAddr = names[k][0];
				String localAddr_tmp = TEMP_NAME +k;

				int i=0, j=0;

				//1. Bovpn tunnel
				for(j=0; j<bovpns.length; j++) {
					LocalRemotePairObj[] lrps = bovpns[j].getLocalRemotePairs();
					boolean shouldUpdateIPSecAction= false;
					for(i=0; i <lrps.length; i++) {
						if(lrps[i].getLocalAddr().toString().equals(localAddr_tmp)) {
							logger.info("Bovpn tunnel, remove the local remote ("+ lrps[i].getRemoteAddr().toString() +") pair: " + localAddr);
							bovpns[j].removeLocalRemotePair(lrps[i]);
							shouldUpdateIPSecAction = true;
						}
					}
					// The IPSec action is rebuilt only for tunnels that lost a pair. It is freed
					// first and then regenerated from the tunnel's remaining pairs.
					if(shouldUpdateIPSecAction) {
						//The IPSec Action
						String bovpnName = bovpns[j].getName();
						String ipsecActionName = bovpns[j].getIPSecActionObjName();
						IPSecActionObj ipsecActionObj =(IPSecActionObj)pvm.getProp("ipsec-action", ipsecActionName);
		    			if(ipsecActionObj == null) {
		    				logger.warn("Could not locate the ipsec action: "+ ipsecActionName);
		    			} else  {
		    				try {
		    					freeIPSecActionLocalRemotePairs(pvm, ipsecActionObj);
		    					//Refresh the action
		    					genIPSecLocalRemotePairs(pvm, ipsecActionObj, bovpnName, bovpns[j].getLocalRemotePairs() );
		    				} catch (Throwable t) {
		    					t.printStackTrace();
		    					logger.error( t.getMessage(), t);
		    				}

		    			}
					}
				}

				//2. Bovpn Policy
				for(j=0; j<bovpnPolicies.length; j++) {
					PolicyObjUI bovpnP = bovpnPolicies[j];
					//Get local and remote address list
					LocalRemotePairObj[] lrps = bovpnP.getPolicyObj().getLocalRemotePairs();
					for(i=0; i <lrps.length; i++) {
						if(lrps[i].getLocalAddr().toString().equals(localAddr_tmp)) {
							logger.info("Policy, remove the local remote ("+ lrps[i].getRemoteAddr().toString() +") pair: " + localAddr);
							bovpnPolicies[j].getPolicyObj().removeLocalRemotePair(lrps[i]);
							//Save policy
							bovpnPolicies[j].savePolicyToDB();
						}
					}
				}


			}
		}
	}
}
