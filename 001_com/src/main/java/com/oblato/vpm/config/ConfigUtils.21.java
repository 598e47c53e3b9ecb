package com.oblato.vpm.config;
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
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.CommonUtils;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConfigUtils {
	/**
	 * Returns the first interface whose PPPoE secondary object has this number, or null if none
	 * does. list must not be null.
	 */
	public static InterfaceObj locateSecPppoeIfObjFromIfNum(InterfaceObj[] list, int ifNum) {
        InterfaceObj obj = null;
        for (int i = 0; i < list.length; ++i) {
            SecPppoeIfObj tmp = list[i].getSecPppoeIfObj();
            if (tmp == null || tmp.getIfNum() != ifNum) continue;
            obj = list[i];
            break;
        }
        return obj;
    }

    /**
     * A null or empty name returns null without scanning. Otherwise, the first interface whose
     * PPPoE secondary object has this device name is returned.
     */
    public static InterfaceObj locateSecPppoeIfObjFromIfDevName(InterfaceObj[] list, String ifDevName) {
        if (ifDevName == null || ifDevName.isEmpty()) {
            return null;
        }
        InterfaceObj obj = null;
        for (int i = 0; i < list.length; ++i) {
            SecPppoeIfObj tmp = list[i].getSecPppoeIfObj();
            if (tmp == null || !ifDevName.equals(tmp.getIfDevName())) continue;
            obj = list[i];
            break;
        }
        return obj;
    }
	
	/**
	 * Same rule as above, applied to the wireless object of each interface.
	 */
	public static InterfaceObj locateWirelessIfObjfromIfDevName(InterfaceObj[] list, String ifDevName) {
		if (ifDevName == null || ifDevName.isEmpty()) {
	            return null;
	        }
	        InterfaceObj obj = null;
	        for (int i = 0; i < list.length; ++i) {
	        	WirelessIfObj tmp = list[i].getWirelessIfObj();
	            if (tmp == null || !ifDevName.equals(tmp.getIfDevName())) continue;
	            obj = list[i];
	            break;
	        }
	        return obj;
	}
	
	/**
	 * True when any BOVPN IKE policy with peer address "Any" uses an IKE action in Main mode. A
	 * policy whose IKE action cannot be found is skipped.
	 */
	public static boolean hasMainModeWithDynamicPeer(IPropertyManager propmgr) {
        ArrayList<IKEPolicyObj> ikeIntfList = IKEPolicyObj
                .bovpnIkePolicyObjsList(propmgr);
        for (int i = 0; i < ikeIntfList.size(); i++) {
			IKEPolicyObj ik_policy = (IKEPolicyObj)ikeIntfList.get(i);
			
			if ("Any".equals(ik_policy.getPeerAddr())) {
                // check ike-action.mode
                IKEActionObj ik_action = (IKEActionObj) propmgr.getProp(
                        "ike-action",
                        ik_policy.getIKEAction());
                if (ik_action != null &&
                        "Main".equals(ik_action.getMode())) {
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * Message templates for the L2TP checks below. They must be set before those checks run,
	 * because MessageFormat.format throws on a null pattern.
	 */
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
	
	/**
	 * Returns the message for the first default L2TP interface, alias or group name already taken,
	 * or null if none is. A user or group item inside any auth-group with the default group name
	 * also counts as taken.
	 */
	public static String canEnableL2TP(IPropertyManager propmgr) {
		// check default L2TP interface
        InterfaceObj intf = (InterfaceObj) propmgr.getProp("interface",
                L2TPObj.getDefaultInterfaceName());
        if (intf != null) {
            return MessageFormat.format(cannotEnableL2tpMsg, interfaceStr, intf.getName());
        }

        // check default L2TP alias
        AliasTripletObj alias = (AliasTripletObj) propmgr.getProp("alias",
                L2TPObj.getDefaultAliasName());
        if (alias != null) {
            return MessageFormat.format(cannotEnableL2tpMsg, aliasStr, alias.getName());
        }

        // check default L2TP group
        AuthGroupObj group = (AuthGroupObj) propmgr.getProp("auth-group",
                L2TPObj.getDefaultGroupName());
        if (group != null) {
            return MessageFormat.format(cannotEnableL2tpMsg, authGroupStr, group.getName());
        }
        AuthGroupObj[] obj = (AuthGroupObj[]) propmgr
                .getPropList("auth-group");
        for (int i = 0; i < obj.length; ++i) {
            if (obj[i].isUser()) {
                AuthGroupObj.Item item = obj[i].getUserItem();
                if (item != null
                        && L2TPObj.getDefaultGroupName().equals(item.getName())) {
                    return MessageFormat.format(cannotEnableL2tpMsg, authGroupStr, item.getName());
                }
            } else if (obj[i].isGroup()) {
                AuthGroupObj.Item item = obj[i].getGroupItem();
                if (item != null
                        && L2TPObj.getDefaultGroupName().equals(item.getName())) {
                    return MessageFormat.format(cannotEnableL2tpMsg, authGroupStr, item.getName());
                }
            }
        }
        return null;
    }

	
	/**
	 * Checks run in a fixed order, and the message for the first default L2TP IPsec object already
	 * in use is returned. Null means nothing blocks enabling. With askUser, the ask template gets
	 * the ask string as an extra argument.
	 */
	public static String canEnableL2TPIpsec(IPropertyManager propmgr, boolean askUser) {
		// check default L2TP IPsec interface
        InterfaceObj intf = (InterfaceObj) propmgr.getProp("interface",
                L2TPObj.getDefaultIPSecInterfaceName());
        if (intf != null) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpAskIpsecMsg, interfaceStr,
                        intf.getName(), cannotEnableL2tpAskStr);
            } else {
                return MessageFormat.format(cannotEnableL2tpIpsecMsg, interfaceStr,
                         intf.getName());
            }
        }

        // check default L2TP IPsec alias
        AliasTripletObj alias = (AliasTripletObj) propmgr.getProp("alias",
                L2TPObj.getDefaultIPSecAliasName());
        if (alias != null) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpAskIpsecMsg, aliasStr,
                        alias.getName(), cannotEnableL2tpAskStr);
            } else {
                return MessageFormat.format(cannotEnableL2tpIpsecMsg, aliasStr, alias.getName());
            }
        }

        // check default L2TP IKE policy
        IKEPolicyObj ike = (IKEPolicyObj) propmgr.getProp("ike-policy",
                L2TPObj.getDefaultIkeName());
        if (ike != null) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpAskIpsecMsg, ikePolicyStr, ike.getName(),
                        cannotEnableL2tpAskStr);
            } else {
                return MessageFormat.format(cannotEnableL2tpIpsecMsg, ikePolicyStr, ike.getName());
            }
        }

        // check default L2TP IKE policy group
        IKEPolicyGroup ikeGroup = (IKEPolicyGroup) propmgr.getProp("ike-policy-group",
                L2TPObj.getDefaultIkeName());
        if (ikeGroup != null) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpAskIpsecMsg, ikePolicyStr, ikeGroup.getName(),
                        cannotEnableL2tpAskStr);
            } else {
                return MessageFormat.format(cannotEnableL2tpIpsecMsg, ikePolicyStr, ikeGroup.getName());
            }
        }

        // check default L2TP IPsec policy
        IPSecActionObj ipsec = (IPSecActionObj) propmgr.getProp("ipsec-action",
                L2TPObj.getDefaultIPsecName());
        if (ipsec != null) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpAskIpsecMsg, ipsecActionStr,
                        ipsec.getName(), cannotEnableL2tpAskStr);
            } else {
                return MessageFormat.format(cannotEnableL2tpIpsecMsg, ipsecActionStr,
                        ipsec.getName());
            }
        }

        // check for main mode with a dynamic peer
        if (hasMainModeWithDynamicPeer(propmgr)) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpIpsecMainModeMsg, cannotEnableL2tpAskStr);
            } else {
                // The same template serves both cases; without askUser, its placeholder is filled
                // with nothing.
                return MessageFormat.format(cannotEnableL2tpIpsecMainModeMsg, "");
            }
        }

        return null;
    }

	public static boolean isL2TPEnabled(IPropertyManager propmgr) {
		L2TPObj obj = L2TPObj.getL2TPObj(propmgr);
		if (obj == null || !obj.isEnabled()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Requires L2TP to be enabled and an IPsec action name to be set. The action itself is not
	 * looked up.
	 */
	public static boolean isL2TPIpsecEnabled(IPropertyManager propmgr) {
		L2TPObj obj = L2TPObj.getL2TPObj(propmgr);
	        if (obj == null || !obj.isEnabled()) {
	            return false;
	        }
	        if (obj.getIpsecAction() == null) {
	            return false;
	        }
	        return true;
	}
	
	/**
	 * The name counts as the default group only while L2TP is enabled.
	 */
	public static boolean isL2TPDefaultGroupName(IPropertyManager propmgr,
            String name) {
        if (isL2TPEnabled(propmgr)) {
            return L2TPObj.isDefaultGroupName(name);
        }
        return false;
    }
	
	/**
	 * Null whenever L2TP is not enabled.
	 */
	public static String getL2TPDefaultGroupName(IPropertyManager propmgr) {
        if (isL2TPEnabled(propmgr)) {
            return L2TPObj.getDefaultGroupName();
        }
        return null;
    }
	
	/**
	 * Null when L2TP is absent or disabled; otherwise the action named by the L2TP object, if it
	 * exists.
	 */
	public static IPSecActionObj getL2TPIpsecActionObj(IPropertyManager propmgr) {
        L2TPObj obj = L2TPObj.getL2TPObj(propmgr);
        if (obj == null || !obj.isEnabled()) {
            return null;
        }
        return (IPSecActionObj) propmgr.getProp("ipsec-action",
                obj.getIpsecAction());
    }
	
	/**
	 * Matches the default IKE name only while L2TP is enabled.
	 */
	public static boolean isL2TPIkePolicy(IPropertyManager propmgr, String name) {
        if (isL2TPEnabled(propmgr)) {
            return L2TPObj.isDefaultIkeName(name);
        }
        return false;
    }

	/**
	 * First drops references to the alias by name from every alias, and moves triplet members
	 * bound to intf over to "Any". Only then are the alias and the interface deleted, so no alias
	 * is left pointing at them.
	 */
	public static void removeL2TPIpsecInterface(IPropertyManager propmgr, AliasTripletObj alias,
            InterfaceObj intf) {
        AliasTripletObj[] aliases = (AliasTripletObj[]) propmgr.getPropList("alias");
        for (int i = 0; i < aliases.length; ++i) {
            ArrayList members = aliases[i].getMembers();
            for (int j = 0; j < members.size(); ++j) {
                Object member = members.get(j);
                if (member instanceof String) {
                    if (alias.getName().equals(member)) {
                        aliases[i].removeMember(member);
                    }
                } else if (member instanceof AliasTripletMember
                        && intf.getName().equals(((AliasTripletMember) member).getIface())) {
                    // members bound to the removed interface fall back to "Any"
                    ((AliasTripletMember) member).setIface("Any");
                }
            }
        }
        propmgr.delProp(alias);
        propmgr.delProp(intf);
    }
	
	/**
	 * Looks only at the IPsec action named by the L2TP object, whether or not L2TP is enabled.
	 * True when the proposal's name is in that action's proposal list.
	 */
	public static boolean isUsedByL2TP(IPSecProposalObj obj, IPropertyManager propmgr) {
        if (obj == null || propmgr == null) {
            return false;
        }
        L2TPObj l2tp = L2TPObj.getL2TPObj(propmgr);
        if (l2tp == null) {
            return false;
        }
        IPSecActionObj ipsecaction = (IPSecActionObj) propmgr.getProp(
                "ipsec-action", l2tp.getIpsecAction());
        if (ipsecaction == null) {
            return false;
        }
        String[] objs = ipsecaction.getIPSecProposals();
        for (int i = 0; i < objs.length; ++i) {
            if (objs[i].equals(obj.getName())) {
                return true;
            }
        }
        return false;
    }
	
	public static String getL2TPPhase2UseAHTypeErrorMsg() {
        return errorL2TPPhase2UseAHTypeStr;
    }
    
    /**
     * True if either WebSense or IPv6 settings are present.
     */
    public static boolean hasTemplateVerRestriction(IPropertyManager propmgr) {
        if (containsWebSenseSettings(propmgr)) {
            return true;
        }
        if (containIPv6Settings(propmgr)) {
            return true;
        }
        return false;
    }    
    
    // Starting with 11.9.4, a DLP mail action configured as "DENY"
    // is not supported with older releases
    public static boolean hasTemplateVerRestrictionAfter11_9_4(IPropertyManager propmgr) {
        if (isDLPMailActionDenyConfigured(propmgr)) {
            return true;
        }
        return false;
    } 
    
    public static boolean validateNonEmptyIfDevNameExistsForHotspot(
        Component c, IPropertyManager propmgr) {
        // Outside 11.4 mode, or with no hotspot, there is nothing to check. An enabled custom page
        // takes precedence over external web auth, and only the first entry of its interface list
        // counts. When that entry is missing or empty and the guest wireless interface is enabled,
        // the list is filled with that interface as a side effect. False means an enabled page or
        // auth has no interface and no fallback exists.
        if (!((VPMPropertyManager) propmgr).is114Mode()) {
            return true;
        }
        HotspotObj hotspot = (HotspotObj) propmgr.getProp(
                "hotspot", "Hotspot");
        if (hotspot == null) {
            return true;
        }
        String ifDevName = null;
        boolean isCustomPage = false;
        HotspotObj.CustomPageObj customPage = hotspot.getCustomPageObj();
        HotspotObj.ExternalAuthObj exWebAuth = hotspot.getExWebAuthObj();
        if (customPage != null && customPage.isEnabled()) {
            isCustomPage = true;
            if (customPage.getIfDevNameList().size() > 0) {
                ifDevName = (String) customPage.getIfDevNameList().get(0);
            }
        } else if (exWebAuth == null || !exWebAuth.isEnabled()) {
            return true;
        } else {
            if (exWebAuth.getIfDevNameList().size() > 0) {
                ifDevName = (String) exWebAuth.getIfDevNameList().get(0);
            }
        }
        if (ifDevName != null && !ifDevName.isEmpty()) {
            return true;
        }
        if (wirelessGuestIfEnabled(propmgr)) {
            // default to the guest wireless interface
            ArrayList<String> ifDevNameList = new ArrayList<String>();
            // Uses the same interface number 6 that wirelessGuestIfEnabled looks for.
            ifDevNameList.add(ifDevNameWirelessIf(6));
            if (isCustomPage) {
                customPage.setIfDevNameList(ifDevNameList);
            } else {
                // exWebAuth cannot be null here, because the branch above returns unless external
                // auth exists and is enabled.
                exWebAuth.setIfDevNameList(ifDevNameList);
            }
            return true;
        }
        return false;
    }

    // true if the wireless interface number 6 (guest) is enabled
    private static boolean wirelessGuestIfEnabled(IPropertyManager propmgr) {
        InterfaceObj[] objs = (InterfaceObj[]) propmgr
                .getPropList("interface");
        boolean guestIfEnabled = false;
        // The labeled break leaves both loops on the first enabled wireless item with interface
        // number 6.
        MAIN_LOOP: for (InterfaceObj obj : objs) {
            for (InterfaceObj.Item item : obj.getItems()) {
                if (item.getType() == "Wireless") {
                    WirelessIfObj wirelessItem = (WirelessIfObj) item
                            .getItemObj();
                    if (wirelessItem != null && wirelessItem.isEnable()) {
                        if (wirelessItem.getIfNum() == 6) {
                            guestIfEnabled = true;
                            break MAIN_LOOP;
                        }
                    }
                }
            }
        }
        return guestIfEnabled;
    }    
    
    /**
     * Collects non-DVCP tunnels whose IKE policy name is either a plain policy or a DVCP policy
     * group. It returns their names as one string, or null when there are none. Tunnels that use a
     * non-DVCP group are left out.
     */
    public static String validateGatewayOfBOVPNTunnels(IPropertyManager propmgr) {
        ArrayList<BovpnTunnelObj> objs = new ArrayList<BovpnTunnelObj>();
        BovpnTunnelObj[] tunnels = (BovpnTunnelObj[]) propmgr.getPropList("bovpn-tunnel");
        for (BovpnTunnelObj tunnel : tunnels) {
        	// skip DVCP tunnels
            if (tunnel.isDvcpObj()) {
                continue;
            }
            IKEPolicyGroup ikePolicyGroup = IKEPolicyGroup.getIKEPolicyGroupByName(propmgr, 
                    tunnel.getIkePolicyObjName());
            // not IKEPolicyGroup
            if (ikePolicyGroup == null) {
                objs.add(tunnel);
            } else {
            	//DVCP IKE policy group
                if (ikePolicyGroup.isDvcpObj()) {
                    objs.add(tunnel);
                }
            }          
        }
        if (objs.size() > 0) {
            StringBuilder builder = new StringBuilder();

            builder.append(CommonUtils.getNameListStr(propmgr, objs));
   
            return builder.toString();
        }
        return null;
    }
    
    public static boolean isPPPoEEnabledOnExternal(IPropertyManager propmgr) {
        return isPPPoEEnabledOnExternal(propmgr, null);
    }

    /**
     * A null ifDevName matches PPPoE on any external interface. Otherwise, the device name must
     * also match. Physical, link aggregation and VLAN interfaces are each checked.
     */
    public static boolean isPPPoEEnabledOnExternal(IPropertyManager propmgr, String ifDevName) {
        InterfaceObj[] intfList = (InterfaceObj[]) propmgr
                .getPropList("interface");
        for (int i = 0; i < intfList.length; ++i) {
            PhysicalIfObj physic = intfList[i].getPhysicalIfObj();
            if (physic != null && physic.getEnabled() &&
                physic.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj obj = physic.getExternalIfObj();
                if (ifDevName != null) {
                    if (obj != null && obj.getType().equals(
                        "PPPoE") && physic.getIfDevName().equals(ifDevName)) {
                        return true;
                    }
                } else {
                    if (obj != null && obj.getType().equals(
                        "PPPoE")) {
                        return true;
                    }
                }
            }
            LAIfObj laIfObj = intfList[i].getLAIfObj();
            if (laIfObj != null && laIfObj.getEnabled() && 
                    laIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                if (ifDevName != null) {
                    if (laIfObj != null &&
                        laIfObj.getExternalIfObj().getType().equals("PPPoE") &&
                        laIfObj.getIfDevName().equals(ifDevName)) {
                        return true;
                    }
                } else {
                    if (laIfObj != null &&
                        laIfObj.getExternalIfObj().getType().equals("PPPoE")) {
                        return true;
                    }
                }
            }
            VLANIfObj obj = intfList[i].getVLANIfObj();
            if (obj != null && obj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                if (ifDevName != null) {
                    if (obj != null && obj.getExternalIfObj().getType().equals(
                            "PPPoE") && obj.getIfDevName().equals(ifDevName)) {
                         return true;
                    }
                } else {
                    if (obj != null && obj.getExternalIfObj().getType().equals(
                            "PPPoE")) {
                         return true;
                    }
                 }
            }
        }
        return false;
    }
    
    /**
     * True only when FireCluster is enabled and its management device name equals ifname. Either
     * name being null gives false.
     */
    public static boolean isHaMgmtInterface(IPropertyManager instPropMgr, String ifname) {
        SystemParamsObj systemParam = (SystemParamsObj) instPropMgr.getProp("system-parameters", "");
        FireClusterObj fireCluster = systemParam.getFireClusterObj();
        if (fireCluster != null && fireCluster.getEnabled()) {
            String mgmtIfName = fireCluster.getManagementIfDevName();
            if (mgmtIfName != null && ifname != null) {
                if (mgmtIfName.equals(ifname)) return true;
            }
        }
        return false;
    }
    
    /**
     * False only in 11.4 mode with a compat version other than "11.4". Every other case, including
     * non-11.4 mode, gives true.
     */
    public static boolean isBelowVersion119(IPropertyManager propmgr) {
        if (((VPMPropertyManager)propmgr).is114Mode() &&
            !"11.4".equals(((VPMPropertyManager)propmgr).getCompatVersion())) {
            return false;
        }
        return true;
    }

    // removes secondary IPs of LA, bridge and VLAN interfaces that conflict with other interfaces
    public static void validateSecondaryIPInRoutedMode(IPropertyManager propmgr) {
        if (isDropInMode(propmgr) || isBridgeMode(propmgr)) {
            return;
        }
        List<InterfaceObj> newIfs = new ArrayList<InterfaceObj>();
        InterfaceObj[] intfList = (InterfaceObj[]) propmgr.getPropList("interface");

        Map<String, PhysicalIfObj> phyMap = new HashMap<String, PhysicalIfObj>();
        for (int i = 0; i < intfList.length; ++i) {
            PhysicalIfObj physic = intfList[i].getPhysicalIfObj();
            if (physic != null && physic.getEnabled()) {
                String intfProp = physic.getIfProp();
                if (intfProp.equals(ConfigConst.IF_PROP_HA) ||
                    intfProp.equals(ConfigConst.IF_PROP_VLAN) ||
                    intfProp.equals(ConfigConst.IF_PROP_BRIDGE) ||
                    intfProp.equals(ConfigConst.IF_PROP_LA)) {
                    continue;
                }
                newIfs.add(intfList[i]);
            }
        }

        List <LAIfObj> newLas = new LinkedList <LAIfObj>();
        for (int i = 0; i < intfList.length; ++i) {
            LAIfObj laObj = intfList[i].getLAIfObj();
            if (laObj !=null) {
                newLas.add(laObj);
            }               
        }
        
        List <BridgeIfObj> newBridges = new LinkedList <BridgeIfObj>();
        for (int i = 0; i < intfList.length; ++i) {
            BridgeIfObj bridgeObj = intfList[i].getBridgeIfObj();
            if (bridgeObj !=null) {
                newBridges.add(bridgeObj);
            }               
        }
         
        List <VLANIfObj> newVlans = new LinkedList <VLANIfObj>();
        for (int i = 0; i < intfList.length; ++i) {
            VLANIfObj vlanObj = intfList[i].getVLANIfObj();
            if (vlanObj !=null) {
                newVlans.add(vlanObj);
            }               
        }

        // These arrays are built once, before any removal. They hold the same objects as the
        // lists, so secondary IPs removed in an earlier pass are gone when later interfaces are
        // checked.
        InterfaceObj[] newIfArray = newIfs.toArray(new InterfaceObj[0]);
        LAIfObj[] newLaArray = newLas.toArray(new LAIfObj[0]);
        BridgeIfObj[] newBridgeArray = newBridges.toArray(new BridgeIfObj[0]);
        VLANIfObj[] newVlanArray = newVlans.toArray(new VLANIfObj[0]);
        
        if (newLas != null) {
            for (int i = 0; i < newLas.size(); ++i) {
                LAIfObj currObj = newLas.get(i);
                
                // Copy the list, then drop the current object so it is not compared with itself.
                // remove() uses equals and takes out only the first equal element.
                ArrayList<LAIfObj> others = new ArrayList<LAIfObj>(newLas);
                others.remove(currObj);
                
                removeConflictedSecondaryIP(newIfArray,
                                 others.toArray(new LAIfObj[0]),
                                 newBridgeArray, newVlanArray,
                                 currObj.getIP(), currObj.getSecIPList());
            }
       }
        
       if (newBridges != null) {
           for (int i = 0; i < newBridges.size(); ++i) {
               BridgeIfObj currObj = newBridges.get(i);
               
               ArrayList<BridgeIfObj> others = new ArrayList<BridgeIfObj>(newBridges);
               others.remove(currObj);
               
               removeConflictedSecondaryIP(newIfArray,
                                newLaArray,
                                others.toArray(new BridgeIfObj[0]), newVlanArray,
                                currObj.getIP(), currObj.getSecIPList());
            }
       }
       
       if (newVlans != null) {
           for (int i = 0; i < newVlans.size(); ++i) {
               VLANIfObj currObj = newVlans.get(i);
               
               ArrayList<VLANIfObj> others = new ArrayList<VLANIfObj>(newVlans);
               others.remove(currObj);
           
               removeConflictedSecondaryIP(newIfArray,
               newLaArray, newBridgeArray,
               others.toArray(new VLANIfObj[0]),
               currObj.getIP(), currObj.getSecIPList());
           }
     }   
}

    /**
     * Checks each secondary IP against the given interfaces and removes those that overlap.
     * secIPList is edited in place, so whatever list the caller passes loses the conflicting
     * entries.
     */
    private static void removeConflictedSecondaryIP(InterfaceObj[] newIfArray, 
                            LAIfObj[] newLaArray, BridgeIfObj[] newBridgeArray, 
                            VLANIfObj[] newVlanArray, String ifIP, List<SecIPObj> secIPList) {
        List<SecIPObj> needRemove = new ArrayList<SecIPObj>();
        // One DHCPserverObj is reused as a carrier for every secondary IP, so
        // validateWithOtherInterfaces can test an IP/netmask pair. Only the IP and netmask are
        // overwritten on each pass.
        DHCPserverObj localDhcpObj = new DHCPserverObj();
        for (SecIPObj secIP : secIPList) {
            localDhcpObj.setIP(secIP.getIP());
            localDhcpObj.setNetmask(secIP.getNetMask());
            String ifName = localDhcpObj.validateWithOtherInterfaces(
                newIfArray, newBridgeArray, newVlanArray, newLaArray, null);
            // A non-null interface name means the address collides with that interface, so the
            // entry is marked for removal.
            if (ifName != null) {
                needRemove.add(secIP);
            } 
        }
        // Removal waits until after the loop because removing from secIPList inside its own
        // for-each would throw ConcurrentModificationException.
        secIPList.removeAll(needRemove);        
    }
}
