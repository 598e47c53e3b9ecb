package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPv6ClientPDObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.GeneralRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConfigUtils {
	static Logger logger = Logger.getLogger(ConfigUtils.class);

    private static String listOfEmptyQuotaRulesMsg;

	/**
	 * Returns the non-predefined HTTP proxy actions whose request or response header rules use
	 * Deny, Drop or Block in a rule or as the default, as a comma-separated list; empty when none
	 * match.
	 */
	public static String hasNewActionsInHeaderOfHTTPProxyActs(IPropertyManager pm) {
		StringBuffer retVal = new StringBuffer();
		try {
			ProxyActionObj[] pas = (ProxyActionObj[])pm.getPropList("proxy-action");
			for (ProxyActionObj pa : pas) {
				if (pa instanceof HttpProxyActionObj && !pa.isPredefined()) {
					HttpProxyActionObj httpProxyAction = (HttpProxyActionObj) pa;
					boolean hasNew = false;
					ArrayList<HttpRulesCategoryObj> httpRules = new ArrayList<HttpRulesCategoryObj>();
					httpRules.add(httpProxyAction.getReqHdHeaderFieldsRules());
					httpRules.add(httpProxyAction.getRespHdHeaderFieldsRules());
					for (HttpRulesCategoryObj httpRule : httpRules) {
						IRule[] rules = httpRule.getRules();
						for (IRule rule : rules) {
							if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_DENY) ||
									rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_DROP) ||
									rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
								hasNew = true;
								break;
							}
						}
						// The default action is consulted only when no rule matched in this
						// category.
						if (!hasNew) {
							if (httpRule.getDefActionSetting().getAction().equals(ConfigConst.PROXY_RULE_ACTION_DENY) ||
									httpRule.getDefActionSetting().getAction().equals(ConfigConst.PROXY_RULE_ACTION_DROP) ||
									httpRule.getDefActionSetting().getAction().equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
								hasNew = true;
							}
						}
						if (hasNew) {
							break;
						}
					}
					if (hasNew) {
						if (retVal.length() == 0) {
							retVal.append(httpProxyAction.getName());
						} else {
							retVal.append(", " + httpProxyAction.getName());
						}
					}
				}
			}
		} catch (Exception e) {
			// On failure the names collected so far are still returned.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return retVal.toString();
	}

	public static IKEPolicyObj validateUnsupportBovpnVIFGWInterface(IPropertyManager pm) {
		// Gathers members from every VIF BOVPN policy group, skipping groups with no members, and
		// checks them all together.
		List groups = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(pm);
		LinkedList policyList = new LinkedList();
		for ( int i = 0; i < groups.size(); i++ ) {
			IKEPolicyObj[] members = ((IKEPolicyGroup)groups.get(i)).getMembers();
			if (members != null && members.length > 0) {
				policyList.addAll(Arrays.asList(members));
			}
		}
		return validateUnsupportBovpnVIFGWInterface(pm, (IKEPolicyObj[])policyList.toArray(new IKEPolicyObj[0]));
	}

	/**
		Returns the first ike policy whose local node is not an External-zone interface
		(or is not a licensed non-HA interface at all); such a policy is unsupported.
		Returns null when all policies are supported.
	*/
	public static IKEPolicyObj validateUnsupportBovpnVIFGWInterface(IPropertyManager pm, IKEPolicyObj[] policies) {
		IKEPolicyObj theIKEPolicy = null;
		boolean hasUnsupportNode = false;

		HashMap ifsMap = new HashMap();
		ArrayList licensedIfs = ConfigUtils.getLicensedNonHAInterfaces(pm);
		for (int i = 0; i < licensedIfs.size(); ++i) {
			InterfaceObj nif = (InterfaceObj) licensedIfs.get(i);
			ifsMap.put(nif.toString(), nif);
		}

		for (int i = 0; i < policies.length; i++) {
			theIKEPolicy = (IKEPolicyObj)policies[i];
			// The lookup only hits when the policy's local group name equals the interface's
			// toString(); no match means the interface is unlicensed or HA and is treated as
			// unsupported.
			InterfaceObj localInterface = (InterfaceObj)ifsMap.get(theIKEPolicy.getLocalIfGroupName());
			if (localInterface == null) {
				hasUnsupportNode = true;
				break;
			}
			IPhysicalWirelessInterface physicalWNIF = localInterface.getPhysicalWirelessInterfaceObj();
			// Without a wireless or cellular interface, the check goes PPPoE, then VLAN in
			// External, then LA in External; any one of them makes the policy supported.
			if (physicalWNIF == null) {
				if (localInterface.getSecPppoeIfObj() != null) {
					//it is VIF on PPPoE External, and it's supported.
					continue;
				}
				VLANIfObj vlanIf = localInterface.getVLANIfObj();
				if (vlanIf != null && ConfigConst.IF_PROP_EXTERNAL .equals(vlanIf.getVifProp())) {
					//it is VIF on External, and it's supported
					continue;
				}
				LAIfObj laIf = localInterface.getLAIfObj();
				if (laIf == null || !ConfigConst.IF_PROP_EXTERNAL .equals(laIf.getIfProp())) { //neither VIF nor VIPLA is External zone, so it's unsupported.
					hasUnsupportNode = true;
					break;
				}
			}
			else if (!ConfigConst.IF_PROP_EXTERNAL .equals(physicalWNIF.getIfProp())) { //WIFI/Cellular is not External zone, so it's unsupported.
				hasUnsupportNode = true;
				break;
			}
	   	}
	    if (hasUnsupportNode) {
			// theIKEPolicy still holds the last policy after a full pass, so the flag, not the
			// variable, decides between it and null. An empty array returns null.
			return theIKEPolicy;
		}
		else {
			return null;
		}
	}

	public static boolean isSupportGuestAdminRole(IPropertyManager pm, String vpmSrcVersion) {
		try {
			String start_version = "11.9.4";
			// True when compareVersion reports the start version as not greater than the source
			// version; any exception gives false.
			return (CatalogReader.compareVersion(start_version, vpmSrcVersion) <= 0);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error checking config version compatibility: " + e.getMessage(), e);
		}
		return false;
	}

    public static boolean isFireClusterAAmode(IPropertyManager pm) {
        SystemParamsObj sys_params = (SystemParamsObj) pm.getProp("system-parameters", "");
        // The system parameters must exist here, unlike in the CA auto-update methods, which
        // tolerate their absence.
        Assert.isTrue(sys_params != null);
        FireClusterObj fci = (FireClusterObj) sys_params.getFireClusterObj();
        if (fci != null && fci.getEnabled()) {
            // The AA and AP checks return opposite values of getMode(), so they are never both
            // true; both are false when clustering is absent or disabled.
            return fci.getMode();
        }
        return false;
    }

    public static boolean isFireClusterAPmode(IPropertyManager pm) {
        SystemParamsObj sys_params = (SystemParamsObj) pm.getProp("system-parameters", "");
        Assert.isTrue(sys_params != null);
        FireClusterObj fci = (FireClusterObj) sys_params.getFireClusterObj();
        if (fci != null && fci.getEnabled()) {
            return (!fci.getMode());
        }
        return false;
    }

	/**
	Returns the names of the non-predefined HTTPS proxy actions that use the Inspect
	action for Domain Names, either in a rule or as the default action.
	**/
	public static String hasInspectionActionInHTTPSProxyActions(IPropertyManager pm) {
		StringBuffer retVal = new StringBuffer();
		try {
			ProxyActionObj[] pas = (ProxyActionObj[])pm.getPropList("proxy-action");
			for (ProxyActionObj pa : pas) {
				if (pa instanceof HttpsProxyActionObj && !pa.isPredefined()) {
					boolean hasNew = false;
					HttpsProxyActionObj httpsProxyAction = (HttpsProxyActionObj)pa;
					GeneralRulesCategoryObj domain = httpsProxyAction.getDomainNameRules();
					IRule[] rules = domain.getRules();
					for (IRule rule : rules) {
						if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_INSPECT)) {
							hasNew = true;
							break;
						}
					}
					if (!hasNew) {
						if (domain.getDefActionSetting().getAction().equals(ConfigConst.PROXY_RULE_ACTION_INSPECT)) {
							hasNew = true;
						}
					}
					if (hasNew) {
						if (retVal.length() == 0) {
							retVal.append(httpsProxyAction.getName());
						}
						else {
							retVal.append(", " + httpsProxyAction.getName());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return retVal.toString();
	}

	/**
	Returns the names of the non-predefined HTTPS and SMTP proxy actions whose SSL filter
	uses SSL 3.0 only on the client or the server side.
	**/
	public static String hasEnableSSLv3OnlyInHTTPSOrSMTPProxyActions(IPropertyManager pm) {
		StringBuffer retVal = new StringBuffer();
		try {
			ProxyActionObj[] pas = (ProxyActionObj[])pm.getPropList("proxy-action");
			for (ProxyActionObj pa : pas) {
				if (!pa.isPredefined()) {
					boolean hasNew = false;
					SSLFilterObj sslFilter = null;
					if (pa instanceof HttpsProxyActionObj) {
						sslFilter = ((HttpsProxyActionObj)pa).getSSLFilter();
					}
					else if (pa instanceof SmtpProxyActionObj) {
						sslFilter = ((SmtpProxyActionObj)pa).getSSLFilter();
					}
					if (sslFilter != null) {
						if (sslFilter.getClient() != null && "SSL_V3".equals(sslFilter.getClient().getType())) {
							hasNew = true;
						}
						else if (sslFilter.getServer() != null && "SSL_V3".equals(sslFilter.getServer().getType())) {
							hasNew = true;
						}
					}
					if (hasNew) {
						if (retVal.length() == 0) {
							retVal.append(pa.getName());
						} else {
							retVal.append(", " + pa.getName());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return retVal.toString();
	}

	/**
		Merge the bypass list into the domain name rules as allowed pattern rules.
		Change the default action of Domain Names from Allow to Inspect.
	**/
	public static void convertBypassListOfHTTPSProxyActions(IPropertyManager pm) {
		try {
			ProxyActionObj[] pas = (ProxyActionObj[])pm.getPropList("proxy-action");
			for (ProxyActionObj pa : pas) {
				if (pa instanceof HttpsProxyActionObj && !pa.isPredefined()) {
					HttpsProxyActionObj httpsProxyAction = (HttpsProxyActionObj)pa;
					if (httpsProxyAction.getSSLFilter() != null && httpsProxyAction.getSSLFilter().getActive()) {
						if (httpsProxyAction.getBypassList().size() > 0 ) {
							logger.info("Converting the bypass list of HTTPS proxy action: " + pa.getName());

							ArrayList<String> existingRuleNames = new ArrayList<String>();
							ArrayList<GeneralRule> rules = (ArrayList<GeneralRule>) httpsProxyAction.getDomainNameRules().getRulesList();
							for(GeneralRule rule : rules) {
								existingRuleNames.add(rule.getName());
							}

							ArrayList<String> bypassList = (ArrayList<String>) httpsProxyAction.getBypassList();
							for (String byPassItem : bypassList) {
								boolean byPassExists = false;
								// Re-read on each item so rules added earlier in this loop count
								// as existing; a bypass entry listed twice yields only one rule.
								rules = (ArrayList<GeneralRule>) httpsProxyAction.getDomainNameRules().getRulesList();
								for(GeneralRule rule : rules) {
									if (rule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN) &&
											rule.getMatchVal().equals(byPassItem)) {
										byPassExists = true;
										break;
									}
								}
								if (!byPassExists) {
									String generatedRuleName = NameGenerator.getUniqueName(byPassItem, existingRuleNames);
									// Recorded right away so the next generated name cannot repeat
									// one made earlier in this pass.
									existingRuleNames.add(generatedRuleName);
									GeneralRule newRule = new GeneralRule(generatedRuleName);
									newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
									newRule.setMatchVal(byPassItem);
									newRule.getActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
									newRule.getActionSetting().setAlarm(false);
									newRule.getActionSetting().setLog(false);
									httpsProxyAction.getDomainNameRules().addRule(newRule);
								}
							}
						}
						// Runs whether or not the bypass list had entries, as long as the SSL
						// filter is active.
						String actionVal = httpsProxyAction.getDomainNameRules().getDefActionSetting().getAction();
						if (ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(actionVal)) {
							logger.info("Converting the default action of Domain Names to Inspect for HTTPS proxy action: " + pa.getName());
							httpsProxyAction.getDomainNameRules().getDefActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_INSPECT);
							httpsProxyAction.getDomainNameRules().getDefActionSetting().setActionVal(httpsProxyAction.getRedirectProxyAction());
						}
					}
					// Runs for every non-predefined HTTPS action, including those whose SSL filter
					// is missing or inactive, so their bypass entries are cleared without being
					// merged into the rules.
					httpsProxyAction.setBypassList(new ArrayList<String>());
				}
			}
		}
		catch (Exception e) {
			// Actions converted before the failure keep their changes.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	Returns a message listing the quota rules that have no source users,
	or null if there are none.
	**/
	public static String checkQuotaRulesWithNoUsers(IPropertyManager pm) {
		StringBuffer retVal = new StringBuffer();
		QuotaRuleObj[] qrs = (QuotaRuleObj[])pm.getPropList("quota-rule");
		for (QuotaRuleObj qr : qrs) {
			if (qr.getSrcUsers().size() == 0) {
				if (retVal.length() == 0) {
					retVal.append(qr.getName());
				}
				else {
					retVal.append(", " + qr.getName());
				}
			}
		}
		if (retVal.length() == 0) {
			return null;
		}
		else {
			// The names are placed on a new line after listOfEmptyQuotaRulesMsg, e.g. "q1, q2".
			// Exceptions from the property manager propagate to the caller.
			return listOfEmptyQuotaRulesMsg + "\n" + retVal.toString();
		}
	}

	public static boolean isSupportIPv6Prefix(IPropertyManager pm) {
		// Drop-in and bridge modes accept any prefix without checking interfaces.
		if(isDropInMode(pm) || isBridgeMode(pm)){
			return true;
		}

		ArrayList validIfs = getLicensedNonHAInterfaces(pm);
		for(int i=0; i < validIfs.size(); ++i) {
			InterfaceObj nif = (InterfaceObj) validIfs.get(i);
			PhysicalIfObj phyIf = nif.getPhysicalIfObj();
			if (phyIf != null && phyIf.getEnabled()) {
				if ( phyIf.getIPv6If() != null && phyIf.getIPv6If().getAdvertConf() != null) {
					for (Object prefix : phyIf.getIPv6If().getAdvertConf().getAdvertPrefixList()) {
						int suffix = IpHelper.getFormatedIPv6Slash(((AdvertPrefixObj) prefix).getIP6NetworkAddr());
						// Only a /64 prefix length or a -1 result is accepted; for example a /56
						// prefix on any enabled interface makes the whole check fail.
						if (suffix != -1 && suffix != 64) {
							return false;
						}
					}
				}
			}
		}
		//check virtual interfaces
		InterfaceObj[] ifs = (InterfaceObj[]) pm.getPropList("interface");
		for (InterfaceObj ii : ifs) {
			INetworkInterface vif = ii.getVirtualNetworkInterface();
			if (vif==null) continue;
			IPv6IfObj ipv6IfObj = vif.getIpv6IfObj();
			if (ipv6IfObj != null){
				for (Object prefix : ipv6IfObj.getAdvertConf().getAdvertPrefixList()) {
					int suffix = IpHelper.getFormatedIPv6Slash(((AdvertPrefixObj) prefix).getIP6NetworkAddr());
					if (suffix != -1 && suffix != 64) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	Returns whether CA auto update is enabled in the system parameters.
	Default value: false
	**/
	public static boolean isCaAutoUpdateEnabled(IPropertyManager pm) {
        SystemParamsObj sys_params = (SystemParamsObj) pm.getProp("system-parameters", "");
        if (sys_params != null && sys_params.getCaAutoUpdateEnabled() != null) {
			// A null setting counts as disabled.
			return sys_params.getCaAutoUpdateEnabled();
        }
		return false;
	}

	public static void enableCaAutoUpdate(IPropertyManager pm) {
        SystemParamsObj sys_params = (SystemParamsObj) pm.getProp("system-parameters", "");
        // Does nothing when the system parameters are missing.
        if (sys_params != null) {
			sys_params.setCaAutoUpdateEnabled(true);
        }
	}

	//interfaces requiring IA for IPv6 Prefixes: IPv6 DHCP client with PD; returns the prefix of the first one found
	public static String[] getIPv6ClientPDs(InterfaceObj[] ifs, VLANIfObj[] vlanIfs, LAIfObj[] laIfs, IPropertyManager pm) {
		// Yields null, not an empty array, when isBelowVersion119 holds or no interface has an
		// enabled PD client.
		if(ConfigUtils.isBelowVersion119(pm)) return null;

		for(InterfaceObj nif : ifs) {
			IPv6IfObj ipv6 = nif.getIpv6IfObj();
			if (ipv6 != null && ipv6.getExternalIf() != null){
				DHCPv6ClientPDObj dhcp6PD = ipv6.getExternalIf().getDHCPv6ClientPD();
				if (dhcp6PD != null && dhcp6PD.isEnabled()) {
					// Only the first match is returned, searching physical, then VLAN, then LA
					// interfaces; a device named eth0 gives {"eth0_prefix"}.
					return new String []{nif.getIfDevName()+"_prefix"};
				}
			}
		}

		for(VLANIfObj vlan : vlanIfs) {
			IPv6IfObj ipv6 = vlan.getIpv6IfObj();
			if (ipv6 != null && ipv6.getExternalIf() != null){
				DHCPv6ClientPDObj dhcp6PD =  ipv6.getExternalIf().getDHCPv6ClientPD();
				if (dhcp6PD != null && dhcp6PD.isEnabled()) {
					return new String []{vlan.getIfDevName()+"_prefix"};
				}
			}
		}

		for(LAIfObj la : laIfs) {
			IPv6IfObj ipv6 = la.getIpv6IfObj();
			if (ipv6 != null && ipv6.getExternalIf() != null) {
				DHCPv6ClientPDObj dhcp6PD =  ipv6.getExternalIf().getDHCPv6ClientPD();
				if (dhcp6PD != null && dhcp6PD.isEnabled()) {
					return new String []{la.getIfDevName()+"_prefix"};
				}
			}
		}

		return null;
	}

	public static String[] getIfNamesForIPv6ClientPDs(IPropertyManager pm) {
		// Returns null instead of an empty array when nothing matches; VLAN and LA interfaces are
		// not examined here.
		if(ConfigUtils.isBelowVersion119(pm)) return null;

		InterfaceObj[] ifs = (InterfaceObj[]) pm.getPropList("interface");
		Vector ifNames = new Vector();
		for(InterfaceObj nif : ifs) {
			if (nif.isPredefined()) {
				continue;
			}
			IPv6IfObj ipv6 = nif.getIpv6IfObj();
			if (ipv6 != null && ipv6.getExternalIf() != null){
				DHCPv6ClientPDObj dhcp6PD = ipv6.getExternalIf().getDHCPv6ClientPD();
				if (dhcp6PD != null && dhcp6PD.isEnabled()) {
					ifNames.add(nif.getIfDevName());
				}
			}
		}
		if (ifNames.size() > 0) {
			return (String[]) ifNames.toArray(new String[0]);
		}
		return null;
	}

	/**
	 * Collects IPv6 settings of non-predefined interfaces in the Trusted, Optional or Custom zones
	 * and delegates the check to the list overload.
	 */
	public static boolean hasIPv6DHCPPDs(IPropertyManager pm) {
        InterfaceObj[] ifs = (InterfaceObj[]) pm.getPropList("interface");
        ArrayList ipv6IfList = new ArrayList();
        for (int i = 0; i < ifs.length; ++i) {
        	if (ifs[i].isPredefined()) {
        		continue;
        	}
        	PhysicalIfObj pif = ifs[i].getPhysicalIfObj();
			if (pif != null ) {
				if (!pif.getEnabled())
					continue;
				String zone = pif.getIfProp();
				if (zone == null || !(zone.equals(ConfigConst.IF_PROP_TRUSTED) || zone.equals(ConfigConst.IF_PROP_OPTIONAL) || zone.equals(ConfigConst.IF_PROP_CUSTOM) ) || pif.getIPv6If() == null) {
					// This continue ends the whole iteration, so a physical entry that is enabled
					// but outside Trusted, Optional or Custom, or lacks IPv6, also skips its
					// bridge, VLAN and LA checks.
					continue;
				}
				ipv6IfList.add(pif.getIPv6If());
			}
			// Bridge IPv6 settings are collected for any zone, unlike the physical, VLAN and LA
			// ones.
			BridgeIfObj bif = ifs[i].getBridgeIfObj();
			if (bif != null) {
				if (bif.getIpv6IfObj() != null)
					ipv6IfList.add(bif.getIpv6IfObj());
			}
			VLANIfObj vif = ifs[i].getVLANIfObj();
			if (vif != null) {
				String zone = vif.getIfProp();
				if (zone == null || !(zone.equals(ConfigConst.IF_PROP_TRUSTED) || zone.equals(ConfigConst.IF_PROP_OPTIONAL) || zone.equals(ConfigConst.IF_PROP_CUSTOM) ) || vif.getIpv6IfObj() == null) {
					// Likewise skips the LA check for this entry.
					continue;
				}
				ipv6IfList.add(vif.getIpv6IfObj());
			}
			LAIfObj laif = ifs[i].getLAIfObj();
			if (laif != null && laif.getIpv6IfObj()!=null) {
				String zone = laif.getIfProp();
				if (zone != null && (zone.equals(ConfigConst.IF_PROP_TRUSTED) || zone.equals(ConfigConst.IF_PROP_OPTIONAL) || zone.equals(ConfigConst.IF_PROP_CUSTOM) )) {
					if (laif.getIpv6IfObj() != null) {
						ipv6IfList.add(laif.getIpv6IfObj());
					}
				}
			}
		}
        return hasIPv6DHCPPDs(ipv6IfList, null);
	}
}
