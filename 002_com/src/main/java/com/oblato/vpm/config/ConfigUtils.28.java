package com.oblato.vpm.config;
import com.oblato.vpm.Version;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.External6IfObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.CommonUtils;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;

public class ConfigUtils {

	private static String cannotEnableL2tpMsg;

	private static String cannotEnableL2tpIpsecMsg;
	private static String cannotEnableL2tpAskIpsecMsg;
	private static String cannotEnableL2tpAskStr;

	private static String cannotEnableL2tpIpsecMainModeMsg;

	private static String authGroupStr;
	private static String ipsecActionStr;
	private static String interfaceStr;
	private static String aliasStr;
	private static String ikePolicyStr;

	private static String errorL2TPPhase2UseAHTypeStr;

	// helper functions

	public static InterfaceObj locateLAIntfObjFromIfNum(InterfaceObj[] intfObjs, int ifNum)
	{
		// Returns the first interface whose LA object has this ifNum, or null if none does. The
		// array must not be null.
		for (InterfaceObj intfObj : intfObjs) {
			LAIfObj laIfObj = intfObj.getLAIfObj();
			if (laIfObj != null && laIfObj.getIfNum() == ifNum) {
				return intfObj;
			}
		}
		return null;
	}

	public static InterfaceObj locateLAIntfObjFromIfDevName(InterfaceObj[] intfObjs, String devName)
	{
		// A null or empty name returns null without scanning.
		if (devName == null || devName.isEmpty()) {
			return null;
		}

		for (InterfaceObj intfObj : intfObjs) {
			LAIfObj laIfObj = intfObj.getLAIfObj();
			if (laIfObj != null && devName.equals(laIfObj.getIfDevName())) {
				return intfObj;
			}
		}
		return null;
	}

	public static InterfaceObj locateSecPppoeIfObjFromIfNum(InterfaceObj[] intfObjs, int ifNum)
	{
		for (InterfaceObj intfObj : intfObjs) {
			SecPppoeIfObj secPppoeIfObj = intfObj.getSecPppoeIfObj();
			if (secPppoeIfObj != null && secPppoeIfObj.getIfNum() == ifNum) {
				return intfObj;
			}
		}
		return null;
	}

	public static InterfaceObj locateSecPppoeIfObjFromIfDevName(InterfaceObj[] intfObjs, String devName)
	{
		if (devName == null || devName.isEmpty()) {
			return null;
		}

		for (InterfaceObj intfObj : intfObjs) {
			SecPppoeIfObj secPppoeIfObj = intfObj.getSecPppoeIfObj();
			if (secPppoeIfObj != null && devName.equals(secPppoeIfObj.getIfDevName())) {
				return intfObj;
			}
		}
		return null;
	}

	public static InterfaceObj locateWirelessIfObjfromIfDevName(InterfaceObj[] intfObjs, String devName)
	{
		if (devName == null || devName.isEmpty()) {
			return null;
		}

		for (InterfaceObj intfObj : intfObjs) {
			WirelessIfObj wifiObj = intfObj.getWirelessIfObj();
			if (wifiObj != null && devName.equals(wifiObj.getIfDevName())) {
				return intfObj;
			}
		}
		return null;
	}

	// check the configuration to find if the device has Bovpn main mode config with dynamic peer
	public static boolean hasMainModeWithDynamicPeer(IPropertyManager propMgr)
	{
		boolean result = false;

		ArrayList<IKEPolicyObj> ikePolicyObjList = (ArrayList<IKEPolicyObj>) IKEPolicyObj.bovpnIkePolicyObjsList(propMgr);
		for (IKEPolicyObj obj : ikePolicyObjList)
		{
			// Only a policy whose peer address is exactly "Any" counts as a dynamic peer. If its
			// IKE action cannot be found, the policy is skipped rather than counted.
			if ("Any".equals(obj.getPeerAddr()))
			{
				IKEActionObj ikeAction = (IKEActionObj) propMgr.getProp("ike-action", obj.getIKEAction());
				if (ikeAction != null) {
					if ("Main".equals(ikeAction.getMode())) {
						result = true;
						break;
					}
				}
			}
		}

		return result;
	}

	public static String canEnableL2TP(IPropertyManager propMgr)
	{
		AliasTripletObj aliasObj = null;
		AuthGroupObj authGroupObj = null;
		String errorMsg = null;

		// The do/while(false) lets each check break at the first conflict, so only one message is
		// returned, in the order interface, alias, auth group, then user or group items. A null
		// result means none of the names that L2TP uses is already taken.
		do {
			InterfaceObj intfObj = (InterfaceObj) propMgr.getProp("interface", L2TPObj.getDefaultInterfaceName());
			if (intfObj != null) {
				errorMsg = MessageFormat.format(cannotEnableL2tpMsg, interfaceStr, intfObj.getName());
				break;
			}
			aliasObj = (AliasTripletObj) propMgr.getProp("alias", L2TPObj.getDefaultAliasName());
			if (aliasObj != null) {
				errorMsg = MessageFormat.format(cannotEnableL2tpMsg, aliasStr, aliasObj.getName());
				break;
			}
			authGroupObj = (AuthGroupObj) propMgr.getProp("auth-group", L2TPObj.getDefaultGroupName());
			if (authGroupObj != null) {
				errorMsg = MessageFormat.format(cannotEnableL2tpMsg, authGroupStr, authGroupObj.getName());
				break;
			}

			AuthGroupObj[] authGroupObjs = (AuthGroupObj[]) propMgr.getPropList("auth-group");
			boolean found = false;
			// The scan stops at the first auth group whose user or group item has the L2TP default
			// group name, so a later match never replaces the message.
			for(AuthGroupObj obj : authGroupObjs) {
				if (obj.isUser()) {
					AuthGroupObj.Item item = obj.getUserItem();
					if (item != null && L2TPObj.getDefaultGroupName().equals(item.getName())) {
						errorMsg = MessageFormat.format(cannotEnableL2tpMsg, authGroupStr, item.getName());
						found = true;
					}
				} else if (obj.isGroup()) {
					AuthGroupObj.Item item = obj.getGroupItem();
					if (item != null && L2TPObj.getDefaultGroupName().equals(item.getName())) {
						errorMsg = MessageFormat.format(cannotEnableL2tpMsg, authGroupStr, item.getName());
						found = true;
					}
				}

				if (found) {
					break;
				}
			}

		} while (false);

		return errorMsg;
	}

	/**
	 * Returns null when L2TP IPSec can be enabled, otherwise a message for the first name already
	 * in use. With withAskHint, the message variant that takes cannotEnableL2tpAskStr as an extra
	 * argument is used.
	 */
	public static String canEnableL2TPIpsec(IPropertyManager propMgr, boolean withAskHint)
	{
		String errorMsg = null;
		AliasTripletObj aliasObj = null;
		IKEPolicyObj ikePolicyObj = null;
		IKEPolicyGroup ikePolicyGroup = null;
		IPSecActionObj ipsecActionObj = null;

		do {
			InterfaceObj intfObj = (InterfaceObj) propMgr.getProp("interface", L2TPObj.getDefaultIPSecInterfaceName());
			if (intfObj != null) {
				if (withAskHint) {
					errorMsg = MessageFormat.format(cannotEnableL2tpAskIpsecMsg, interfaceStr,
							intfObj.getName(), cannotEnableL2tpAskStr);
				} else {
					errorMsg = MessageFormat.format(cannotEnableL2tpIpsecMsg, interfaceStr,
							intfObj.getName());
				}
				break;
			}

			aliasObj = (AliasTripletObj) propMgr.getProp("alias", L2TPObj.getDefaultIPSecAliasName());
			if (aliasObj != null) {
				if (withAskHint) {
					errorMsg = MessageFormat.format(cannotEnableL2tpAskIpsecMsg, aliasStr, aliasObj.getName(),
							cannotEnableL2tpAskStr);
				} else {
					errorMsg = MessageFormat.format(cannotEnableL2tpIpsecMsg, aliasStr, aliasObj.getName());
				}
				break;
			}

			ikePolicyObj = (IKEPolicyObj) propMgr.getProp("ike-policy", L2TPObj.getDefaultIkeName());
			if (ikePolicyObj != null) {
				if (withAskHint) {
					errorMsg = MessageFormat.format(cannotEnableL2tpAskIpsecMsg, ikePolicyStr,
							ikePolicyObj.getName(), cannotEnableL2tpAskStr);
				} else {
					errorMsg = MessageFormat.format(cannotEnableL2tpIpsecMsg, ikePolicyStr,
							ikePolicyObj.getName());
				}
				break;
			}

			// IKE policy groups are checked under the same default IKE name as IKE policies, and
			// both are reported with the IKE policy label.
			ikePolicyGroup = (IKEPolicyGroup) propMgr.getProp("ike-policy-group", L2TPObj.getDefaultIkeName());
			if (ikePolicyGroup != null) {
				if (withAskHint) {
					errorMsg = MessageFormat.format(cannotEnableL2tpAskIpsecMsg, ikePolicyStr,
							ikePolicyGroup.getName(), cannotEnableL2tpAskStr);
				} else {
					errorMsg = MessageFormat.format(cannotEnableL2tpIpsecMsg, ikePolicyStr,
							ikePolicyGroup.getName());
				}
				break;
			}

			ipsecActionObj = (IPSecActionObj) propMgr.getProp("ipsec-action", L2TPObj.getDefaultIPsecName());
			if (ipsecActionObj != null) {
				if (withAskHint) {
					errorMsg = MessageFormat.format(cannotEnableL2tpAskIpsecMsg, ipsecActionStr,
							ipsecActionObj.getName(), cannotEnableL2tpAskStr);
				} else {
					errorMsg = MessageFormat.format(cannotEnableL2tpIpsecMsg, ipsecActionStr,
							ipsecActionObj.getName());
				}
				break;
			}

			// This runs last, so a name conflict is always reported before the main-mode conflict.
			// The main-mode message takes one argument, so an empty string fills it when no hint
			// is wanted.
			if (hasMainModeWithDynamicPeer(propMgr)) {
				if (withAskHint) {
					errorMsg = MessageFormat.format(cannotEnableL2tpIpsecMainModeMsg,
							cannotEnableL2tpAskStr);
				} else {
					errorMsg = MessageFormat.format(cannotEnableL2tpIpsecMainModeMsg, "");
				}
				break;
			}
		} while (false);

		return errorMsg;
	}

	public static boolean isL2TPEnabled(IPropertyManager propMgr)
	{
		L2TPObj l2TPObj = L2TPObj.getL2TPObj(propMgr);
		return l2TPObj != null && l2TPObj.isEnabled();
	}

	public static boolean isL2TPIpsecEnabled(IPropertyManager propMgr)
	{
		L2TPObj l2TPObj = L2TPObj.getL2TPObj(propMgr);
		// IPSec counts as enabled when enabled L2TP names an IPSec action, whether or not that
		// action exists.
		return l2TPObj != null && l2TPObj.isEnabled() && (l2TPObj.getIpsecAction() != null);
	}

	public static boolean isL2TPDefaultGroupName(IPropertyManager propMgr, String name) {
		// The default group name is recognised only while L2TP is enabled. Otherwise this is false
		// and the getter returns null.
		return isL2TPEnabled(propMgr) && L2TPObj.isDefaultGroupName(name);
	}

	public static String getL2TPDefaultGroupName(IPropertyManager propMgr) {
		return isL2TPEnabled(propMgr) ? L2TPObj.getDefaultGroupName() : null;
	}

	public static IPSecActionObj getL2TPIpsecActionObj(IPropertyManager propMgr)
	{
		L2TPObj l2TPObj = L2TPObj.getL2TPObj(propMgr);
		if (l2TPObj != null && l2TPObj.isEnabled()) {
			String ipsecAction = l2TPObj.getIpsecAction();
			// Returns null when L2TP is missing or disabled, or when the named action does not
			// exist.
			return (IPSecActionObj) propMgr.getProp("ipsec-action", ipsecAction);
		}
		return null;
	}

	public static boolean isL2TPIkePolicy(IPropertyManager propMgr, String name) {
		return isL2TPEnabled(propMgr) && L2TPObj.isDefaultIkeName(name);
	}

	public static boolean isL2tpDnsSettings12_2_1(IPropertyManager propMgr)
	{
		L2TPObj l2TPObj = L2TPObj.getL2TPObj(propMgr);
		if (l2TPObj != null && l2TPObj.isEnabled()) {
			// True only while L2TP is enabled and DNS management is 2. The reset below sets it to
			// 1, and only while L2TP is enabled.
			return l2TPObj.getDnsMgmt() == 2;
		}
		return false;
	}

	public static void resetL2tpDnsSettings12_2_1(IPropertyManager propMgr)
	{
		L2TPObj l2TPObj = L2TPObj.getL2TPObj(propMgr);
		if (l2TPObj != null && l2TPObj.isEnabled()) {
			l2TPObj.setDnsMgmt(1);
		}
	}

	public static void removeModemInterface(IPropertyManager propManager)
	{
	}

	// update the configuration data so that the L2TP IPSec auto generated config
	// objects are removed
	public static void removeL2TPIpsecInterface(IPropertyManager propMgr, AliasTripletObj l2tpAliasObj,
								InterfaceObj bovpnInterfaceObj)
	{
		AliasTripletObj[] aliasObjList = (AliasTripletObj[]) propMgr.getPropList("alias");
		// String members that name the L2TP alias are removed from every alias. Triplet members
		// bound to the BOVPN interface are kept, but their interface is set to "Any".
		for (AliasTripletObj abObj : aliasObjList) {
			ArrayList members = abObj.getMembers();
			for (int i=0; i< members.size(); i++) {
				Object memObj = members.get(i);
				if (memObj instanceof String) {
					String srt = (String)memObj;
					if (l2tpAliasObj.getName().equals(srt)) {
						abObj.removeMember(srt);
					}
				} else if (memObj instanceof AliasTripletMember) {
					AliasTripletMember member = (AliasTripletMember) memObj;
					if (bovpnInterfaceObj.getName().equals(member.getIface())) {
						member.setIface("Any");
					}
				}
			}

		}
		// The two objects are deleted only after the alias members that refer to them have been
		// changed.
		propMgr.delProp(l2tpAliasObj);
		propMgr.delProp(bovpnInterfaceObj);
	}

	/**
	 * check if the input IPSecProposal is used by the L2TP IPSec phase 2 profile
	 */
	public static boolean isUsedByL2TP(IPSecProposalObj propObj, IPropertyManager propMgr)
	{
		if (propObj == null || propMgr == null) {
			return false;
		}

		L2TPObj l2TPObj = L2TPObj.getL2TPObj(propMgr);
		if (l2TPObj != null) {
			// This is checked whether or not L2TP is enabled, and a proposal matches by name only.
			IPSecActionObj ipsecActionObj = (IPSecActionObj) propMgr.getProp("ipsec-action", l2TPObj.getIpsecAction());
			if (ipsecActionObj != null) {
				String[] ans = ipsecActionObj.getIPSecProposals();
				for (String ans1 : ans) {
					if (ans1.equals(propObj.getName())) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public static String getL2TPPhase2UseAHTypeErrorMsg() {
		return errorL2TPPhase2UseAHTypeStr;
	}

	/**
	 * @return true if has template version restriction
	 */
	public static boolean hasTemplateVerRestriction(IPropertyManager propManager) {
		// A restriction exists if either WebSense or IPv6 settings are present.
		if (containsWebSenseSettings(propManager)) return true;
		if (containIPv6Settings(propManager)) return true;

		return false;
	}

	/**
	 * return true if there is an versioning importing problem for template files
	 */
	public static boolean hasTemplateVerRestrictionAfter11_9_4(IPropertyManager propManager) {
		if (isDLPMailActionDenyConfigured(propManager)) return true;
		return false; // no restriction
	}

	public static boolean validateNonEmptyIfDevNameExistsForHotspot(Component parent, IPropertyManager propManager)
	{
		// The cast requires a VPMPropertyManager. Outside 114 mode, or with no hotspot object, the
		// check passes.
		VPMPropertyManager vpmPropMgr = (VPMPropertyManager)propManager;
		if (!vpmPropMgr.is114Mode())
			return true;

		HotspotObj hsObj = (HotspotObj) propManager.getProp("hotspot", "Hotspot");
		if (hsObj == null)
			return true; // the hotspot feature is not enabled or the hotspot config not exists

		String devName = null;
		boolean isCustWebAuth = false;
		HotspotObj.CustomPageObj custPageObj = hsObj.getCustomPageObj();
		HotspotObj.ExternalAuthObj exWebAuthObj = hsObj.getExWebAuthObj();
		// The custom page takes precedence over external web auth, and only the first entry of the
		// device list is read.
		if (custPageObj != null && custPageObj.isEnabled()) {
			isCustWebAuth = true;
			if (custPageObj.getIfDevNameList().size() > 0) {
				devName = (String) custPageObj.getIfDevNameList().get(0);
			}
		} else {
			// when enabled
			if (exWebAuthObj != null && exWebAuthObj.isEnabled()) {
				if (exWebAuthObj.getIfDevNameList().size() > 0) {
					devName = (String) exWebAuthObj.getIfDevNameList().get(0);
				}
			} else {
				return true; // the page feature is not enabled
			}
		}

		// With no device name, the page falls back to the guest wireless interface. A one-entry
		// list is written into whichever page object is enabled, so this check can change the
		// configuration. It fails only when there is no device name and no enabled guest
		// interface.
		if (devName == null || devName.isEmpty()) {
			// find the ifDevName of the guest network
			if(wirelessGuestIfEnabled(propManager)) {
				ArrayList<String> al = new ArrayList<String>();
				al.add(ifDevNameWirelessIf(6));
				if (isCustWebAuth) {
					custPageObj.setIfDevNameList(al);
				} else {
					exWebAuthObj.setIfDevNameList(al);
				}
				return true;
			}
			return false;
		}

		return true;
	}

	/**
	 * Check whether the wireless guest network interface is enabled
	 */
	private static boolean wirelessGuestIfEnabled(IPropertyManager manager) {
		boolean found = false;
		InterfaceObj[] intfObjList = (InterfaceObj[]) manager.getPropList("interface");
		for (InterfaceObj intfObj : intfObjList) {
			for (InterfaceObj.Item item : intfObj.getItems()) {
				if (item.getType() == "Wireless")
				{
					WirelessIfObj pIf = (WirelessIfObj) item.getItemObj();
					// The guest network is taken to be an enabled wireless item with ifNum 6.
					if (pIf != null && pIf.isEnable() && pIf.getIfNum() == 6) {
						found = true;
						break;
					}
				}
			}
			if (found) break;
		}

		return found;
	}

	// return the names of the non-DVCP BOVPN tunnels whose IKE policy group is missing or is a DVCP object,
	// or null if there are none
	public static String validateGatewayOfBOVPNTunnels(IPropertyManager propManager) {
		String msg = null;

		ArrayList<BovpnTunnelObj> includedList = new ArrayList<BovpnTunnelObj>();
		BovpnTunnelObj[] bovpnTunnelObjs = (BovpnTunnelObj[]) propManager.getPropList("bovpn-tunnel");
		for (BovpnTunnelObj bovpnTunnelObj : bovpnTunnelObjs) {
			if (!bovpnTunnelObj.isDvcpObj()) {
				IKEPolicyGroup ikePolicyGroup = IKEPolicyGroup.getIKEPolicyGroupByName(propManager,
						bovpnTunnelObj.getIkePolicyObjName());
				if (ikePolicyGroup == null) {
					includedList.add(bovpnTunnelObj);
				} else {
					if (ikePolicyGroup.isDvcpObj()) {
						includedList.add(bovpnTunnelObj);
					}
				}
			}
		}

		// Null rather than an empty string is returned when no tunnel qualifies.
		if (includedList.size() > 0) {
			StringBuilder msgBuf = new StringBuilder();
			msgBuf.append(CommonUtils.getNameListStr(propManager, includedList));
			msg = msgBuf.toString();
		}

		return msg;
	}


	/**
	 * return whether an external interface is PPPoE interface
	 * @return true if at least one PPPoE interface is enabled on interface of "external" type
	 */
	public static boolean isPPPoEEnabledOnExternal(IPropertyManager propMgr) {
		return isPPPoEEnabledOnExternal(propMgr, null);
	}

	public static boolean isPPPoEEnabledOnExternal(IPropertyManager propMgr, String interfaceName) {
		return isExtIfTypeEnabledOnExternal(propMgr, interfaceName, "PPPoE");
	}

	public static boolean isDHCPEnabledOnExternal(IPropertyManager propMgr) {
		return isDHCPEnabledOnExternal(propMgr, null);
	}

	public static boolean isDHCPEnabledOnExternal(IPropertyManager propMgr, String interfaceName) {
		return isExtIfTypeEnabledOnExternal(propMgr, interfaceName, "DHCP");
	}

	/**
	 * A null interfaceName matches any external interface of the given type. The physical, LA and
	 * VLAN parts of each entry are all tested, and the first match returns true.
	 */
	public static boolean isExtIfTypeEnabledOnExternal(IPropertyManager propMgr, String interfaceName,
                                                        String check_interface_type) {
		if (propMgr == null || check_interface_type == null) {
			return false;
		}
		InterfaceObj[] devIntlist = (InterfaceObj[]) propMgr.getPropList("interface");

		for (int i=0; i < devIntlist.length; i++) {
			PhysicalIfObj piLocal = devIntlist[i].getPhysicalIfObj();
			// Only an enabled physical interface whose property is external is tested.
			if (piLocal!= null && piLocal.getEnabled() && piLocal.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
			{
				ExternalIfObj ppLocal = piLocal.getExternalIfObj();
				if(interfaceName != null ) {
					if(ppLocal != null && ppLocal.getType().equals(check_interface_type) && piLocal.getIfDevName().equals(interfaceName))
					{
						return true;
					}
				} else {
					if(ppLocal != null && ppLocal.getType().equals(check_interface_type))
						return true;
				}
			}

			LAIfObj laLocal = devIntlist[i].getLAIfObj();
			if (laLocal!= null && laLocal.getEnabled() && laLocal.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
			{
				if(interfaceName != null ) {
					if(laLocal != null && laLocal.getExternalIfObj().getType().equals(check_interface_type) && laLocal.getIfDevName().equals(interfaceName))
					{
						return true;
					}
				} else {
					if(laLocal != null && laLocal.getExternalIfObj().getType().equals(check_interface_type))
						return true;
				}
			}

			VLANIfObj vlLocal = devIntlist[i].getVLANIfObj();
			if (vlLocal!= null && vlLocal.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
			{
				if(interfaceName != null ) {
					if(vlLocal != null && vlLocal.getExternalIfObj().getType().equals(check_interface_type) && vlLocal.getIfDevName().equals(interfaceName))
					{
						return true;
					}
				} else {
					if(vlLocal != null && vlLocal.getExternalIfObj().getType().equals(check_interface_type))
						return true;
				}
			}
		}
		return false;
	}

	public static boolean isDHCPv6EnabledOnExternal(InterfaceObj intfObj) {
		if (intfObj == null)
			return false;

		IPv6IfObj ipv6IfObj = null;

		PhysicalIfObj physicalIfObj = intfObj.getPhysicalIfObj();
		LAIfObj laIfObj = intfObj.getLAIfObj();
		VLANIfObj vlanIfObj = intfObj.getVLANIfObj();

		// Only the first present of the physical, LA and VLAN objects is read for IPv6 settings.
		if (physicalIfObj != null) {
			ipv6IfObj = physicalIfObj.getIpv6IfObj();
		} else if (laIfObj != null) {
			ipv6IfObj = laIfObj.getIpv6IfObj();
		} else if (vlanIfObj != null) {
			ipv6IfObj = vlanIfObj.getIpv6IfObj();
		}

		if (ipv6IfObj != null) {
			External6IfObj extIfObj = ipv6IfObj.getExternalIf();
			if (extIfObj != null) {
				DHCPv6ClientObj dhcpv6Obj = extIfObj.getDHCPv6Client();
				if (dhcpv6Obj != null && dhcpv6Obj.isEnabled())
					return true;
			}
		}
		return false;
	}

	// check whether the interface is the management interface of an enabled FireCluster
	public static boolean isHaMgmtInterface(IPropertyManager propMgr, String intfName)
	{
		SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
		FireClusterObj fireClusterObj = sysParams.getFireClusterObj();
		// A missing or disabled FireCluster means no interface is the management interface. A null
		// interface name also gives false.
		if (fireClusterObj == null || fireClusterObj.getEnabled() == false)
			return false;

		String mgmtDev = fireClusterObj.getManagementIfDevName();
		if (mgmtDev != null && intfName != null && mgmtDev.equals(intfName))
			return true;

		return false;
	}

	public static boolean isBelowVersion126(IPropertyManager propMgr)
	{
		VPMPropertyManager vpmPropMgr = (VPMPropertyManager)propMgr;
		Boolean is114Mode = vpmPropMgr.is114Mode();
		// When 114 mode is explicitly off, the version always counts as below. Otherwise only the
		// listed compat versions count as below. For example, compat "12.0" makes this method true
		// but isBelowVersion120 false.
		if (is114Mode != null && !is114Mode)
			return true;

		// Any other compat string, including null, counts as 12.6 or later.
		if (!"11.4".equals(vpmPropMgr.getCompatVersion()) &&
			!"11.9".equals(vpmPropMgr.getCompatVersion()) &&
			!"12.0".equals(vpmPropMgr.getCompatVersion()))
			return false;

		return true;
	}

	// return true if the OS version is below 12.0
	public static boolean isBelowVersion120(IPropertyManager propMgr)
	{
		VPMPropertyManager vpmPropMgr = (VPMPropertyManager)propMgr;
		Boolean is114Mode = vpmPropMgr.is114Mode();
		if (is114Mode != null && !is114Mode)
			return true;

		if (!"11.4".equals(vpmPropMgr.getCompatVersion()) &&
			!"11.9".equals(vpmPropMgr.getCompatVersion()))
			return false;

		return true;
	}


	// return true if the OS version is below 11.9
	public static boolean isBelowVersion119(IPropertyManager propMgr)
	{
		VPMPropertyManager vpmPropMgr = (VPMPropertyManager)propMgr;
		Boolean is114Mode = vpmPropMgr.is114Mode();
		if (is114Mode != null && !is114Mode)
			return true;

		if (!"11.4".equals(vpmPropMgr.getCompatVersion()))
			return false;

		return true;
	}

	// return true for OS>=12.0
	public static boolean isOSCompat_12_0_plus(IPropertyManager propMgr)
	{
		boolean compatible;
		VPMPropertyManager vpmPropMgr = (VPMPropertyManager)propMgr;
		if (vpmPropMgr.isTemplateMode())
		{
			// In template mode the template version alone decides: the listed older modes give
			// false and every other mode gives true. Outside template mode, the compat version
			// check decides.
			if (vpmPropMgr.getTemplateMode() == Version.TemplateMode.v11_0
				|| vpmPropMgr.getTemplateMode() == Version.TemplateMode.v11_4
				|| vpmPropMgr.getTemplateMode() == Version.TemplateMode.v11_9_4)
				compatible = false;
			else compatible = true;
		}
		else
		{
			compatible = !ConfigUtils.isBelowVersion120(propMgr);
		}

		return compatible;
	}

	// return true for OS>=12.6
	public static boolean isOSCompat_12_6_plus(IPropertyManager propMgr)
	{
		boolean ret;
		VPMPropertyManager vpmPropMgr = (VPMPropertyManager)propMgr;
		if (vpmPropMgr.isTemplateMode())
		{
			// This is the same rule as isOSCompat_12_0_plus, with v12_0 also treated as older.
			if (vpmPropMgr.getTemplateMode() == Version.TemplateMode.v11_0
				|| vpmPropMgr.getTemplateMode() == Version.TemplateMode.v11_4
				|| vpmPropMgr.getTemplateMode() == Version.TemplateMode.v11_9_4
				|| vpmPropMgr.getTemplateMode() == Version.TemplateMode.v12_0)
				ret = false;
			else ret = true;
		}
		else
		{
			ret = !ConfigUtils.isBelowVersion126(propMgr);
		}
		return ret;
	}

} // end
