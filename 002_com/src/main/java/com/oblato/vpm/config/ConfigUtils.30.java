package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is just handy static methods which don't really belong any
 * where else. Most of these deal with configurations as a whole.
 */
public class ConfigUtils {

	// Log4j logger
	static Logger logger = Logger.getLogger(ConfigUtils.class);

	// Error message
	private static String cannotDisbleWirelessClientMsg = null;

	/**
	 * Checks whether the wireless client interface is used by a BOVPN
	 * gateway, in which case it cannot be disabled.
	 *
	 * @param propMan
	 * @return The message explains why it cannot be disabled
	 */
	public static String canDisableWirelessClient(IPropertyManager propMan) {
		/*
		 * This actually should be ONLY ONE
		 */
		final String ifDevName = "ath0";

		/*
		 * Check if zone have ath0 in it
		 */
		InterfaceObj[] intfObjs = (InterfaceObj[]) propMan.getPropList("interface");
		// ifObj is null when no interface has this device name; the loop then never matches and
		// disabling is allowed.
		InterfaceObj ifObj = locateWirelessIfObjfromIfDevName(intfObjs, ifDevName);

		// Iterate over all BOVPN
		IKEPolicyObj[] IKEPolicyObjs = (IKEPolicyObj[]) propMan.getPropList("ike-policy");
		// Returns at the first matching policy, so the message names only one gateway group even
		// when several use this interface.
		for (IKEPolicyObj IKEPolicyObj : IKEPolicyObjs) {
			String ikeIfGrpName = IKEPolicyObj.getLocalIfGroupName();

			if (ikeIfGrpName != null && ifObj != null) {
				if (ikeIfGrpName.equals(ifObj.getName())) {
					// This means we cannot remove it
					return MessageFormat.format(cannotDisbleWirelessClientMsg, IKEPolicyObj.getGroupName());
				}
			}
		}
		// null means no BOVPN gateway uses the wireless client interface.
		return null;
	}

	// Warning message
	private static String conflictWithSSLVPNAddressRange = null;

	/**
	 * this method is used to generate a warning message when
	 * changes setting on ethernet that conflicts with SSLVPN
	 * bridge mode ip pool.
	 *
	 * @param propMan
	 * @param inputBrdgdIntfName
	 * @param inputBrdgdIntfProp
	 * @param inputIP
	 * @param inputNM
	 */
	public static void warnIfConflictWithSSLVPN(IPropertyManager propMan,
			String inputBrdgdIntfName,
			String inputBrdgdIntfProp,
			String inputIP,
			String inputNM) {
		// Each early return below means no warning: SSL-VPN missing or disabled, a network mode
		// other than 2, no bridge interface, or one that cannot be found.
		SslVpnObj sslVpnObj = (SslVpnObj) propMan.getProp("sslvpn", "SSL-VPN");
		if (sslVpnObj == null)
			return;

		if (!sslVpnObj.isEnabled())
			return;

		// Account for the Bridge Mode
		if (sslVpnObj.getNetworkMode() != 2) {
			return;
		}

		String bridgeToIntf = sslVpnObj.getBridgeToIntf();
		if (bridgeToIntf == null || bridgeToIntf.equals(""))
			return;

		InterfaceObj bridgeIntfObj = (InterfaceObj) propMan.getProp(
				"interface", bridgeToIntf);
		if (bridgeIntfObj == null)
			return;

		// Check if if device matches
		if (bridgeIntfObj.getPhysicalIfObj() != null) {
			// Only the first non-null of the physical, LA and bridge objects is compared with the
			// input device name; if none is set, the check goes on without a name match.
			if (!inputBrdgdIntfName.equals(bridgeIntfObj.getPhysicalIfObj().getIfDevName())) {
				return;
			}
		} else if (bridgeIntfObj.getLAIfObj() != null) {
			if (!inputBrdgdIntfName.equals(bridgeIntfObj.getLAIfObj().getIfDevName())) {
				return;
			}
		} else if (bridgeIntfObj.getBridgeIfObj() != null) {
			if (!inputBrdgdIntfName.equals(bridgeIntfObj.getBridgeIfObj().getIfDevName())) {
				return;
			}
		}

		// Only trusted, optional and custom interfaces are checked; any other property shows no
		// warning.
		if (!ConfigConst.IF_PROP_TRUSTED.equals(inputBrdgdIntfProp) &&
				!ConfigConst.IF_PROP_OPTIONAL.equals(inputBrdgdIntfProp) &&
				!ConfigConst.IF_PROP_CUSTOM.equals(inputBrdgdIntfProp)) {
			return;
		}

		if (inputIP == null || inputIP.equals(""))
			return;

		// Without both address and netmask there is nothing to compare.
		if (inputNM == null || inputNM.equals("")) {
			return;
		}

		boolean doesNotConflict = true;
		String startIP = "";
		String endIP = "";

		try {
			WFSAddr[] pools = sslVpnObj.getPools();
			if (pools.length > 0) {
				if (pools[0] instanceof WFSAddrRangeIpStr) { // only an address range pool is handled
					String[] strArray = pools[0].toString().split("-", 2);
					startIP = strArray[0];
					endIP = strArray[1];
				}
			}
		} catch (java.lang.Throwable t) {
			// A failure while reading the pools is only logged; the empty start or end then ends
			// the check below.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		if (startIP.equals("") || endIP.equals("")) {
			return;
		}

		try {
			// FIRST CHECK THE START IP
			if (startIP.equals(inputIP))
				doesNotConflict = false;
			else if (!IpHelper.isRangeInSubnet(startIP, inputIP, inputNM))
				doesNotConflict = false;

			// NOW CHECK THE END IP
			else if (endIP.equals(inputIP))
				doesNotConflict = false;
			else if (!IpHelper.isRangeInSubnet(endIP, inputIP, inputNM))
				doesNotConflict = false;

			// CHECK ... IF THE IP IS IN BETWEEN THE START AND END IP.
			int hport = IpHelper.toInt(inputIP);
			// Apart from the checks above, an input address whose toInt value lies between the
			// start and end values, inclusive, marks a conflict.
			int toport = IpHelper.toInt(startIP);
			int endport = IpHelper.toInt(endIP);
			if (hport >= toport && hport <= endport) {
				doesNotConflict = false;
			}
		} catch (java.lang.Throwable t) {
			// A parse failure is only logged; doesNotConflict keeps what the checks before the
			// failure set, so a conflict found earlier is still warned about.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// The dialog has no parent, and the method returns nothing, so callers cannot tell whether
		// a warning was shown.
		if (doesNotConflict == false)
			UtilDialog.warn(null, conflictWithSSLVPNAddressRange, ConfigConst.GENERIC_DIALOG_TITLE);
	}

	/**
	 * Checks whether an alias can be used for DNAT.
	 * The flag skips the check of the alias property.
	 */
	public static boolean isValidMemberForDNAT(IPropertyManager propMan,
			AliasTripletObj atObj,
			boolean allowAnyAndEmptyAlias) {
		/*
		 * Only a few alias properties are allowed
		 */
		int propVal = atObj.getProperty();
		// Unless the flag is set, only property values 0, 2 and 4 pass. The flag skips only this
		// check; the name list and member checks below still apply.
		if (!allowAnyAndEmptyAlias && propVal != 2
				&& propVal != 4
				&& propVal != 0) {
			return false;
		}

		// These predefined aliases cannot be used
		if ("PPTP".equals(atObj.getName())) {
			return false;
		} else if ("Firebox".equals(atObj.getName())) {
			return false;
		} else if ("Any-BOVPN".equals(atObj.getName())) {
			return false;
		} else if ("Any-MUVPN".equals(atObj.getName())) {
			return false;
		} else if ("Any-Multicast".equals(atObj.getName())) {
			return false;
		}

		/*
		 * Check the member of its members
		 */
		if (propVal == 0) {
			ArrayList aliasMembList = atObj.getMembers();

			for (int i = 0; i < aliasMembList.size(); i++) {
				/*
				 * Either alias reference or embedded members
				 */
				if (aliasMembList.get(i) instanceof String) {
					String aliasRefName = (String) aliasMembList.get(i);
					AliasTripletObj aliasMemberObj = (AliasTripletObj) propMan
							.getProp("alias", aliasRefName);
					if (aliasMemberObj != null) {
						// The referenced alias is checked against its own property value. A name
						// that resolves to no alias is skipped.
						if (!isValidMemberForDNAT(propMan, aliasMemberObj, allowAnyAndEmptyAlias))
							return false;
					}
				} else if (aliasMembList.get(i) instanceof AliasTripletMember) {
					/*
					 * If there is address
					 * then looks up the corresponding address group
					 */
					// Get fields from the AT object
					String atMemberAddr = ((AliasTripletMember) aliasMembList.get(i)).getAddress();
					// A null address counts as empty; empty and "Any" skip the group lookup.
					atMemberAddr = atMemberAddr != null ? atMemberAddr : "";
					atMemberAddr = atMemberAddr.trim();

					// Lookup config to get info
					if (!atMemberAddr.equals("") && !atMemberAddr.equals("Any")) {
						AddressGroupObj addrGrpObj = (AddressGroupObj) propMan.getProp("address-group",
								atMemberAddr);
						if (addrGrpObj != null) {
							AddressGroupMembObj[] agmObjs = addrGrpObj
									.getAddressGroupMembObjs();
							// Any IPv6 or Domain member of the address group rejects the alias. An
							// address that names no address group is not rejected here.
							for (AddressGroupMembObj agmObj : agmObjs) {
								if (agmObj.getType() != null) {
									if (agmObj.getType()
											.equals("Host IPv6 Address")
											||
											agmObj.getType().equals(
													"IPv6 Network Address")
											||
											agmObj.getType().equals(
													"IPv6 Address Range")
											||
											agmObj.getType().equals(
													"Domain")) { return false; }
								}
							}
						}
					}

					String atMemberUser = ((AliasTripletMember) aliasMembList.get(i)).getUser();
					atMemberUser = atMemberUser != null ? atMemberUser : "";
					atMemberUser = atMemberUser.trim();

					// Any member restricted to a user other than "Any" rejects the alias.
					if (!atMemberUser.equals("") && !atMemberUser.equals("Any"))
						return false;
				}
			}

		}
		return true;
	}

	/*
	 * search for any Deny, Drop or Block actions in the request and response
	 * header rules of the HTTP proxy actions
	 * and return a string list, otherwise - empty string
	 */
	public static String hasNewActionsInHeaderOfHTTPProxyActs(IPropertyManager propMan) {
		// Returns names of matching non-predefined HTTP proxy actions joined by ", ", such as "A,
		// B"; empty when none match. An exception stops the scan, but names collected so far are
		// still returned.
		StringBuffer acts = new StringBuffer();
		try {
			ProxyActionObj[] pActionsAry = (ProxyActionObj[]) propMan.getPropList("proxy-action");
			for (ProxyActionObj proxyActionObj : pActionsAry) {
				if (proxyActionObj instanceof HttpProxyActionObj &&
						!proxyActionObj.isPredefined()) {
					HttpProxyActionObj tmpObj = (HttpProxyActionObj) proxyActionObj;

					ArrayList<HttpRulesCategoryObj> rulesList = new ArrayList<HttpRulesCategoryObj>();
					rulesList.add(tmpObj.getReqHdHeaderFieldsRules());
					rulesList.add(tmpObj.getRespHdHeaderFieldsRules());

					boolean needToAdd = false;
					// Request header rules come before response rules. Within a category, the
					// default action counts only when no rule matched, and the first match ends
					// the search for this action.
					for (HttpRulesCategoryObj rObj : rulesList) {
						IRule[] rArray = rObj.getRules();
						for (IRule rule : rArray) {
							if (rule.getAction().equals(
									ConfigConst.PROXY_RULE_ACTION_DENY) ||
									rule.getAction().equals(
											ConfigConst.PROXY_RULE_ACTION_DROP) ||
									rule.getAction().equals(
											ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
								needToAdd = true;
								break;
							}
						}
						if (!needToAdd) {
							if (rObj.getDefActionSetting().getAction().equals(
									ConfigConst.PROXY_RULE_ACTION_DENY) ||
									rObj.getDefActionSetting().getAction().equals(
											ConfigConst.PROXY_RULE_ACTION_DROP) ||
									rObj.getDefActionSetting().getAction().equals(
											ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
								needToAdd = true;
							}
						}
						if (needToAdd)
							break;
					}
					if (needToAdd)
						if (acts.length() == 0)
							acts.append(tmpObj.getName());
						else
							acts.append(", " + tmpObj.getName());
				}
			}
		} catch (Exception e) {
			// Only logged; the partial list is returned.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return acts.toString();
	}

	/**
	 * this is method is to find out whether there is any VIFBovpn
	 * gateway interfaces which are not supported on the target device
	 *
	 * @param propMan
	 * @return return the first IKEPolicy which belongs to the unsupported interface
	 */
	public static IKEPolicyObj validateUnsupportBovpnVIFGWInterface(IPropertyManager propMan) {
		// need to get vif bovpn gateways' names
		List ikePolicyGroups = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(propMan);
		// Groups with null or empty member arrays add nothing; an empty list makes the overload
		// return null.
		LinkedList linkList = new LinkedList();

		for (int i = 0; i < ikePolicyGroups.size(); i++) {
			IKEPolicyObj[] peerObjsArray = (((IKEPolicyGroup) ikePolicyGroups.get(i)).getMembers());

			if (peerObjsArray == null || peerObjsArray.length <= 0)
				continue;

			linkList.addAll(Arrays.asList(peerObjsArray));
		}
		return (validateUnsupportBovpnVIFGWInterface(propMan, (IKEPolicyObj[]) linkList.toArray(new IKEPolicyObj[0])));
	}

	/**
	 * @param propMan
	 * @param ikeArray
	 * @return the first IKEPolicy whose gateway interface is unsupported, or null
	 */
	public static IKEPolicyObj validateUnsupportBovpnVIFGWInterface(IPropertyManager propMan,
			IKEPolicyObj[] ikeArray) {
		/*
		 * collected all if name with if 's object
		 */
		Map<String, InterfaceObj> ifDevNameToIfObjMap = new HashMap<String, InterfaceObj>();
		// Keys are InterfaceObj.toString() values, looked up below by local interface group name,
		// so both must give the same text.
		ArrayList configIfs = ConfigUtils.getLicensedNonHAInterfaces(propMan);
		for (int i = 0; i < configIfs.size(); i++) {
			InterfaceObj ifObj = (InterfaceObj) configIfs.get(i);
			ifDevNameToIfObjMap.put(ifObj.toString(), ifObj);
		}

		boolean outcome = false;
		IKEPolicyObj ikeObj = null;
		InterfaceObj _ifObj = null;
		for (int i = 0; i < ikeArray.length; i++) {

			ikeObj = ikeArray[i];

			// A policy whose local interface is not among the licensed non-HA interfaces counts as
			// unsupported.
			_ifObj = ifDevNameToIfObjMap.get(ikeObj.getLocalIfGroupName());
			if (_ifObj == null) {
				outcome = true;
				break;
			}

			/*
			 * Check the physical interface level
			 */
			IPhysicalWirelessInterface wirelessIf = _ifObj.getPhysicalWirelessInterfaceObj();
			// Wireless interfaces are supported only as external. Otherwise a secondary PPPoE
			// interface is always accepted, VLAN and LA only when external, and anything else is
			// unsupported.
			if (wirelessIf != null) {
				if (!ConfigConst.IF_PROP_EXTERNAL.equals(wirelessIf.getIfProp())) {
					outcome = true;
					break;
				}
			} else {

				/*
				 * For other interfaces
				 */
				if (_ifObj.getSecPppoeIfObj() != null) {

				} else if (_ifObj.getVLANIfObj() != null &&
						ConfigConst.IF_PROP_EXTERNAL.equals(_ifObj.getVLANIfObj().getVifProp())) {

				} else if (_ifObj.getLAIfObj() != null &&
						ConfigConst.IF_PROP_EXTERNAL.equals(_ifObj.getLAIfObj().getIfProp())) {

				} else {
					outcome = true;
					break;
				}
			}
		}

		// Returns the first unsupported policy in array order; null when all are supported or the
		// array is empty.
		if (outcome)
			return ikeObj;

		return null;
	}

	/**
	 * @param propMan
	 * @param inputIFName
	 * @param inputIFProp
	 * @param inputIP
	 * @param inputSecIPObjs
	 * @return the error message if the address conflicts with a BOVPN remote gateway, otherwise null
	 */
	public static String validateBovpnRemoteGatewayIpAddress(IPropertyManager propMan,
			String inputIFName,
			String inputIFProp,
			String inputIP,
			SecIPObj[] inputSecIPObjs) {
		/*
		 * Build a temporary interface from the input to check it
		 */
		InterfaceObj interfaceObj = null;
		// Any property other than external builds an optional interface, so trusted or custom
		// input is checked as optional.
		if (ConfigConst.IF_PROP_EXTERNAL.equals(inputIFProp)) {
			interfaceObj = InterfaceObj.newExternalInterface(inputIFName,
					inputIP, "255.255.255.0", Integer.MAX_VALUE);
		} else {
			interfaceObj = InterfaceObj.newOptionalInterface(inputIFName,
					inputIP, "255.255.255.0", Integer.MAX_VALUE);
		}
		if (inputSecIPObjs != null)
			interfaceObj.addSecIPs(inputSecIPObjs);
		return validateBovpnRemoteGatewayIpAddress(propMan, interfaceObj);
	}

	// Error message
	private static String conflictedWithBOVPNVifRemoteGatewayIPMsg = null;

	public static String validateBovpnRemoteGatewayIpAddress(IPropertyManager propMan,
			InterfaceObj interfaceObj) {
		/*
		 * Get all Branch Office Tunnels
		 */
		List bovpnList = IKEPolicyGroup.getBOVPNIKEPolicyGroups(propMan);
		ArrayList vifs = new ArrayList();
		vifs.add(interfaceObj);

		// Only whether a conflict exists is used; the address and names returned are dropped.
		String[] bovpnGW_Info = validateBovpnRemoteGatewayIpAddress(bovpnList, vifs);

		if (bovpnGW_Info != null) {
			return conflictedWithBOVPNVifRemoteGatewayIPMsg;
		}

		return null;
	}

	// Error message
	private static String attachedToHotSpotErrorMsg = null;

	/**
	 * method that checks if a vlan interface is attached to a hostspot and returns the error
	 * message if it is
	 *
	 * @param errCode
	 * @param hotspot
	 * @param vlanIfObj
	 * @return
	 */
	public static String isAttachedToHotspot(int errCode, HotspotObj[] hotspot,
			VLANIfObj vlanIfObj) {
		if (vlanIfObj == null) {
			return null;// do nothing
		}
		if (hotspot == null || hotspot.length <= 0)
			return null;

		// Hotspots without a custom page or device list are skipped; the first hotspot listing the
		// VLAN's device name is reported.
		for (HotspotObj hsObj : hotspot) {
			if (hsObj.getCustomPageObj() == null ||
					hsObj.getCustomPageObj().getIfDevNameList() == null) {
				continue;
			}

			String[] ifDevNameAry = hsObj.getCustomPageObj().getIfDevNameList();

			for (String ifDevName : ifDevNameAry) {
				if (ifDevName.equals(vlanIfObj.getIfDevName())) {
					return MessageFormat.format(attachedToHotSpotErrorMsg,
							vlanIfObj.getIfDevName(), hsObj.getName());
				}
			}
		}

		return null;
	}

	/**
	 *
	 * @param bovpnList
	 * @param vifs
	 * @return a string array consists of the interface's ip
	 *         which reuses the ip address range in BOVPN the BOVPN name that the
	 *         ipaddress belongs to, the vif gw name
	 */
	public static String[] validateBovpnRemoteGatewayIpAddress(List bovpnList, List vifs) {
		// get all bovpn gateway addreses
		Map<String, IKEPolicyGroup> gwAddressToBOVPNMap = new HashMap<String, IKEPolicyGroup>();

		// Keyed by peer address, so when two tunnels share a peer address, the group later in list
		// order wins.
		for (int i = 0; i < bovpnList.size(); i++) {
			IKEPolicyGroup bovpn = (IKEPolicyGroup) bovpnList.get(i);
			IKEPolicyObj[] members = bovpn.getMembers();
			for (IKEPolicyObj ikeObj : members) {
				gwAddressToBOVPNMap.put(ikeObj.getPeerAddr(), bovpn);
			}
		}

		for (int i = 0; i < vifs.size(); i++) {
			InterfaceObj intObj = (InterfaceObj) vifs.get(i);

			// Check the physical level of gateway on wireless interfaces
			String vifGW = null;
			String vifGW_IfProp = null;
			IPhysicalWirelessInterface wirelessInterfaceObj = intObj.getPhysicalWirelessInterfaceObj();
			// The wireless physical address takes precedence over the virtual network interface.
			// If neither exists, only the secondary addresses are checked.
			if (wirelessInterfaceObj != null) {
				vifGW = wirelessInterfaceObj.getIP();
				vifGW_IfProp = wirelessInterfaceObj.getIfProp();
			} else {
				INetworkInterface ntwkIfObj = intObj.getVirtualNetworkInterface();
				if (ntwkIfObj != null) {
					vifGW = ntwkIfObj.getIP();
					vifGW_IfProp = ntwkIfObj.getIfProp();
				}
			}

			if (vifGW != null) {
				IKEPolicyGroup chosenOne = gwAddressToBOVPNMap.get(vifGW);
				/*
				 * check if there is any conflicts
				 */
				if (chosenOne != null) {
					/*
					 * a BOVPN with modem failover only conflicts with an
					 * external interface; otherwise go on with the next interface
					 */
					if (ConfigUtils.hasModemFailoverIkePolicies(chosenOne) &&
							!ConfigConst.IF_PROP_EXTERNAL.equals(vifGW_IfProp)) {
						// This continue also skips this interface's secondary addresses, so they
						// are not checked against the other tunnels.
						continue;
					}
					return new String[] {
							vifGW, chosenOne.getName(), intObj.getName()
					};
				}
			}

			SecIPObj[] secIPObjs = intObj.getSecPhysicalIPs();
			if (secIPObjs != null) {
				for (SecIPObj secIPObj : secIPObjs) {
					String secVifGW = secIPObj.getIP();
					IKEPolicyGroup chosenOne = gwAddressToBOVPNMap.get(secVifGW);

					/*
					 * check if there is any conflicts
					 */
					if (chosenOne != null) {
						/*
						 * a BOVPN with modem failover only conflicts with an
						 * external interface
						 */
						if (!ConfigUtils.hasModemFailoverIkePolicies(chosenOne) ||
								ConfigConst.IF_PROP_EXTERNAL.equals(vifGW_IfProp)) {
							// Same rule as for the primary address: a conflict unless the group
							// has modem failover and the interface is not external. The primary
							// address's interface property is used; it is null when neither
							// primary source exists.
							return new String[] {
									secVifGW, chosenOne.getName(), intObj.getName()
							};
						}
					}
				}
			} // secIPObj processing
		}
		// null when no address of any interface matches a peer address.
		return null;
	}

	/**
	 * We only support GA in 11.9.4 and up
	 *
	 * @param propMan
	 * @param devVersion
	 * @return
	 */
	public static boolean isSupportGuestAdminRole(IPropertyManager propMan, String devVersion) {
		try {
			// Any exception from the version comparison reports the role as unsupported.
			return (CatalogReader.compareVersion("11.9.4", devVersion) <= 0);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error checking config version compatibility: " + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * @param propMan
	 * @return whether it's running in FireCluster  Active-Active mode
	 */

	public static boolean isFireClusterAAmode(IPropertyManager propMan) {
		SystemParamsObj parmObjSys = (SystemParamsObj) propMan.getProp("system-parameters", "");
		// The system-parameters object is required.
		Assert.isTrue(parmObjSys != null);

		// A missing or disabled cluster is neither active-active nor active-passive.
		FireClusterObj clustObj = parmObjSys.getFireClusterObj();

		// clustObj may be null
		if (clustObj != null && clustObj.getEnabled())
			return clustObj.getMode();

		return false;
	}

	/**
	 * @param propMan
	 * @return whether it's running in FireCluster  Active-Passive mode
	 */

	public static boolean isFireClusterAPmode(IPropertyManager propMan) {
		SystemParamsObj parmObjSys = (SystemParamsObj) propMan.getProp("system-parameters", "");
		Assert.isTrue(parmObjSys != null);

		FireClusterObj clustObj = parmObjSys.getFireClusterObj();

		// clustObj may be null
		if (clustObj != null && clustObj.getEnabled())
			return !clustObj.getMode();

		return false;
	}

	/*
	 * search for any Inspection actions in
	 * Action Domain Names in the HTTPS proxy acts
	 * and return a string list
	 */
	public static String hasInspectionActionInHTTPSProxyActions(IPropertyManager propMan) {
		StringBuffer proxyActs = new StringBuffer();

		try {
			ProxyActionObj[] proxyActionAry = (ProxyActionObj[]) propMan.getPropList("proxy-action");

			for (ProxyActionObj proxyActionObj : proxyActionAry) {
				if (proxyActionObj instanceof HttpsProxyActionObj &&
						!proxyActionObj.isPredefined()) {
					HttpsProxyActionObj tmpObj = (HttpsProxyActionObj) proxyActionObj;

					boolean hasInspectionAction = false;

					// Only the domain name rules are searched; the default action counts only when
					// no rule inspects.
					ContentRulesCategoryObj rObj = tmpObj.getDomainNameRules();
					IRule[] rArray = rObj.getRules();

					for (IRule rule : rArray) {
						if (rule.getAction().equals(
								ConfigConst.PROXY_RULE_ACTION_INSPECT)) {
							hasInspectionAction = true;
							break;
						}
					}

					if (!hasInspectionAction &&
							rObj.getDefActionSetting().getAction().equals(
									ConfigConst.PROXY_RULE_ACTION_INSPECT)) {
						hasInspectionAction = true;
					}

					if (hasInspectionAction) {
						if (proxyActs.length() == 0)
							proxyActs.append(tmpObj.getName());
						else
							proxyActs.append(", " + tmpObj.getName());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return proxyActs.toString();
	}

	/**
	 * @param propMan
	 * @return string with proxy actions having enabled SSL V3 Only option
	 */
	public static String hasEnableSSLv3OnlyInHTTPSOrSMTPProxyActions(IPropertyManager propMan) {
		StringBuffer proxyActs = new StringBuffer();

		try {
			ProxyActionObj[] proxyActionAry = (ProxyActionObj[]) propMan.getPropList("proxy-action");

			for (ProxyActionObj proxyActionObj : proxyActionAry) {
				if (proxyActionObj.isPredefined()) continue;

				boolean sslv3enabled = false;
				SSLFilterObj sslFilter = null;

				if (proxyActionObj instanceof HttpsProxyActionObj) {
					HttpsProxyActionObj tmpObj = (HttpsProxyActionObj) proxyActionObj;
					sslFilter = tmpObj.getSSLFilter();
				} else if (proxyActionObj instanceof SmtpProxyActionObj) {
					SmtpProxyActionObj tmpObj = (SmtpProxyActionObj) proxyActionObj;
					sslFilter = tmpObj.getSSLFilter();
				}
				if (sslFilter != null) {
					// The client side is checked first; either side set to SSL_V3 lists the action
					// once. Actions other than HTTPS and SMTP have no filter and are never listed.
					if (sslFilter.getClient() != null && "SSL_V3".equals(sslFilter.getClient().getType())) {
						sslv3enabled = true;
				}	else if (sslFilter.getServer() != null && "SSL_V3".equals(sslFilter.getServer().getType())) {
						sslv3enabled = true;
					}
				}

				if (sslv3enabled) {
					if (proxyActs.length() == 0) {
						proxyActs.append(proxyActionObj.getName());
					} else {
						proxyActs.append(", " + proxyActionObj.getName());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return proxyActs.toString();
	}

	/*
	 * Convert the Bypass List of the HTTPS proxy actions with DPI enabled and
	 * update Domain Names as per below:
	 * 1) The values of Bypass List will be put into Domain Name as entries
	 * of pattern domain names with value = Bypass list value, action=allow.
	 * 2) The Domain Names' default action will be changed from Allow to Inspect
	 * with the redirect proxy action, otherwise no change.
	 * The Bypass List is emptied afterwards.
	 */
	public static void convertBypassListOfHTTPSProxyActions(IPropertyManager propMan) {
		try {
			ProxyActionObj[] proxyActionAry = (ProxyActionObj[]) propMan.getPropList("proxy-action");

			for (ProxyActionObj proxyActionObj : proxyActionAry) {
				if (proxyActionObj instanceof HttpsProxyActionObj &&
						!proxyActionObj.isPredefined()) {
					HttpsProxyActionObj tmpObj = (HttpsProxyActionObj) proxyActionObj;

					// The bypass list is emptied below for every non-predefined HTTPS action, DPI
					// or not, so entries of actions without DPI are dropped without being
					// converted.
					if (tmpObj.isDPIEnabled()) {
						if (tmpObj.getBypassList().size() > 0) {
							logger.info("Converting the bypass list of HTTPS proxy action: " + proxyActionObj.getName());
							ArrayList<GeneralRule> domainNameRulesArrayList = (ArrayList<GeneralRule>) tmpObj.getDomainNameRules().getRulesList();
							ArrayList<String> allRuleNamesArrayList = new ArrayList<String>();

							for (GeneralRule rule : domainNameRulesArrayList) {
								allRuleNamesArrayList.add(rule.getName());
							}

							for (String domainName : (ArrayList<String>) tmpObj.getBypassList()) {
								boolean bFound = false;
								// The rule list is read again for each entry, so rules added
								// earlier in this loop count. A bypass entry listed twice adds
								// only one rule.
								for (GeneralRule rule : (ArrayList<GeneralRule>) tmpObj.getDomainNameRules().getRulesList()) {
									if (rule.getMatchType().equals(
											ConfigConst.PROXY_RULE_MATCH_PATTERN) &&
											rule.getMatchVal().equals(
													domainName)) {
										bFound = true;
										break;
									}
								}
								if (bFound) {
								} else {
									// allRuleNamesArrayList also holds the names generated here,
									// so two new rules from similar domains cannot get the same
									// name.
									String ruleName = NameGenerator.getUniqueName(
											domainName, allRuleNamesArrayList);
									allRuleNamesArrayList.add(ruleName);

									GeneralRule newRuleObj = new GeneralRule(
											ruleName);
									// New rules allow the domain, without alarm or log.
									newRuleObj.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
									newRuleObj.setMatchVal(domainName);
									newRuleObj.getActionSetting().setAction(
											ConfigConst.PROXY_RULE_ACTION_ALLOW);
									newRuleObj.getActionSetting().setAlarm(false);
									newRuleObj.getActionSetting().setLog(false);
									tmpObj.getDomainNameRules().addRule(newRuleObj);
								}
							}
						}
						// This runs for every DPI-enabled action, even with an empty bypass list;
						// only a default of Allow is changed.
						String defaultAction = tmpObj.getDomainNameRules().getDefActionSetting().getAction();
						if (ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(defaultAction)) {
							logger.info("Converting the default action of Domain Names to Inspect for HTTPS proxy action: " + proxyActionObj.getName());
							tmpObj.getDomainNameRules().getDefActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_INSPECT);
							tmpObj.getDomainNameRules().getDefActionSetting().setActionVal(tmpObj.getRedirectProxyAction());
						}
					}
					// empty the bypass list
					tmpObj.setBypassList(new ArrayList());
				}
			}
		} catch (Exception e) {
			// An exception stops the conversion; actions already converted keep their changes.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
