package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ConfigUtils {
    
    static Logger logger = Logger.getLogger(ConfigUtils.class);
        
    private static String invalidSnatExternal;
    
    /**
     * Checks every static NAT and server load sharing member against the interfaces this box can
     * use. It returns a formatted error for the first member that fails and null when all pass. An
     * empty list also returns null, and members of any other type are logged and skipped.
     */
    public static String isValidSnatExternalOrOptionalOrTrustOrCustom(IPropertyManager pm, ArrayList snatMembers) {
        
        for (int j = 0; j < snatMembers.size(); j++) {
            
            Object snatObj = snatMembers.get(j);
            String name, tipe;
            boolean useThisName = true;
            
            if (snatObj instanceof WFSAddrStaticNatObj) {
                name = ((WFSAddrStaticNatObj) snatObj).getDst();
                tipe = ((WFSAddrStaticNatObj) snatObj).getDstIntf();
                // When the destination is an interface IP, useThisName is false. The member is
                // then checked by interface name (tipe) instead of by address (name).
                useThisName = !((WFSAddrStaticNatObj) snatObj).isDstIntfIP();
            } else if (snatObj instanceof WFSAddrServerLoadSharingObj) {
                name = ((WFSAddrServerLoadSharingObj) snatObj).getExtAddr();
                tipe = ((WFSAddrServerLoadSharingObj) snatObj).getExtIntf();
                useThisName = !((WFSAddrServerLoadSharingObj) snatObj).isExtIntfUsed();
            } else {
                logger.warn("Unknown static nat member type: " + snatObj);
                continue;
            }

            boolean found = false;
            // Address matching tries five lists in a fixed order and stops at the first hit. A
            // later list is only fetched when every earlier one missed.
            if (useThisName) {
                // 1. check license info intfs against name set
                ArrayList<String> externalNames = getLicensedExternalInterfacesIPs(pm);
                for(String s : externalNames){
                    if(s.equals(name)){
                        found = true;
                        break;
                    }
                }
                
                // 2. check externalVlanNames against name set
                if (!found) {
                    ArrayList<String> vlanNames = getExternalVlanInterfacesIPs(pm);
                    for(String s : vlanNames){
                        if(s.equals(name)){
                            found = true;
                            break;
                        }
                    }
                }
                
                // 2b. check external LA names against name set
                if (!found) {
                    ArrayList<String> LANames = getExternalLAInterfacesIPs(pm);
                    for(String s : LANames){
                        if(s.equals(name)){
                            found = true;
                            break;
                        }
                    }
                }
                
                // 3. check optional/custom intfs
                if (!found) {
                    ArrayList<String> optionalOrCustomName = getLicensedOptionalOrCustomInterfacesIPs(pm);
                    for(String s : optionalOrCustomName){
                        if(s.equals(name)){
                            found = true;
                            break;
                        }
                    }
                }
                
                // 4. check optional/custom vlan/LA bridges
                if (!found) {
                    ArrayList<String> optionalOrCustomVlanNames = getOptionalOrCustomVlanLABridgeInterfacesIPs(pm);
                    for(String s : optionalOrCustomVlanNames){
                        if(s.equals(name)){
                            found = true;
                            break;
                        }
                    }
                }
            } else if ("Any-External".equals(tipe)) {
                found = true;
            } 
            else if ("Any-Optional".equals(tipe)) {
                found = true;
            } 
            else {
                // 3. check interfaces from FW
                
                // Get all the interfaces for this box (and pppoe secondaries)
                InterfaceObj[] intfObjs = (InterfaceObj[]) pm.getPropList("interface");
                for (InterfaceObj intfObj : intfObjs) {
                    IPhysicalWirelessInterface physicalWifIntfObj = intfObj.getPhysicalWirelessInterfaceObj();
                    VLANIfObj vlanIfObj = intfObj.getVLANIfObj();
                    // The branches are tried in order: wireless, VLAN, LA, PPPoE secondary,
                    // bridge. An interface with a wireless object never reaches the later checks,
                    // and a disabled wireless interface never matches.
                    if (physicalWifIntfObj != null) { // Wireless
                        if (physicalWifIntfObj.getEnabled()) {
                            String intfproperty = physicalWifIntfObj.getIfProp();
                            // A wireless interface with no property set can be neither external
                            // nor optional, so it is passed over.
                            if (intfproperty == null || intfproperty.equals("")) {
                                continue;
                            }
                            Object externalIfObj = null;
                            if (intfproperty.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                                externalIfObj = physicalWifIntfObj.getExternalIfObj();
                                if (externalIfObj != null) {
                                    // this is an external interface, let's check the name
                                    if (tipe.equals(intfObj.getName())) {
                                        found = true;
                                        // This break leaves only the interface loop; the outer
                                        // loop goes on to the next NAT member.
                                        break;
                                    }
                                }
                            } else if (intfproperty.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                                    intfproperty.equals(ConfigConst.IF_PROP_CUSTOM)) {
                               if(tipe.equals(intfObj.getName())) {
                                  found=true;
                                  break;
                               }
                            }
                        }
                    }
                    else if (vlanIfObj != null) { // VLAN interface
                        String intfproperty = vlanIfObj.getVifProp();
                        Object externalIfObj = null;
                        if (intfproperty.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                            externalIfObj = vlanIfObj.getExternalIfObj();
                            if (externalIfObj != null) {
                                // this is an external interface, let's check the
                                // name
                                if (tipe.equals(intfObj.getName())) {
                                    found = true;
                                    break;
                                }
                            }
                        } else if (intfproperty.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                                intfproperty.equals(ConfigConst.IF_PROP_CUSTOM)) {
                           if(tipe.equals(intfObj.getName())) {
                               found=true;
                               break;
                            }
                        }
                    }
                    else if (intfObj.getLAIfObj() != null) { // LA interface
                        String intfproperty = intfObj.getLAIfObj().getIfProp();
                        Object externalIfObj = null;
                        if (intfproperty.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                            externalIfObj = intfObj.getLAIfObj().getExternalIfObj();
                            if (externalIfObj != null) {
                                // this is an external interface, let's check the name
                                if (tipe.equals(intfObj.getName())) {
                                    found = true;
                                    break;
                                }
                            }
                        } else if (intfproperty.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                                intfproperty.equals(ConfigConst.IF_PROP_CUSTOM)) {
                           if(tipe.equals(intfObj.getName())) {
                               found=true;
                               break;
                            }
                        }      
                    }
                    else if (intfObj.getSecPppoeIfObj() != null) { // Pppoe interface
                        // PPPoE secondaries match on name alone, whatever their property.
                        if(tipe.equals(intfObj.getName())) {
                            found=true;
                            break;
                        }
                    }
                    else if (intfObj.getBridgeIfObj() != null) { // Bridge interface
                        String securityZone = intfObj.getBridgeIfObj().getSecurityZone();
                        // Bridges match only in the optional or custom zone; an external bridge is
                        // never accepted here.
                        if(securityZone.equals(ConfigConst.IF_PROP_OPTIONAL) || 
                                securityZone.equals(ConfigConst.IF_PROP_CUSTOM)) {
                            if(tipe.equals(intfObj.getName())) {
                                found=true;
                                break;
                            }
                        }
                    }
                }
            }

            if (!found) {
                // we can't find an intf with the specified name, return error msg
                if (useThisName) {
                    return MessageFormat.format(invalidSnatExternal, new String[] {name});
                }
                // An empty interface name becomes "[Unknown]" so the message never shows a blank.
                if (tipe.isEmpty()) {
                    tipe = "[Unknown]";
                }
                return MessageFormat.format(invalidSnatExternal, new String[] {tipe});
            }
            
        }
        
        return null;
    }    
    
    /**
     * Sets the idle timeout on the predefined services: Any 300, TCP 43205, UDP 15. A missing
     * service is logged and skipped, and the others are still set.
     */
    public static void setOldServiceIdleTimeoutDefaults(IPropertyManager pm){
        ServiceObj i = (ServiceObj) pm.getProp("service", "Any");        
        if(i!=null){
            i.setIdleTimeout(300);
        }
        else{
            logger.warn("Service 'Any' does not exist");
        }
        
        i = (ServiceObj) pm.getProp("service", "TCP");  
        if(i!=null){
            i.setIdleTimeout(43205);
        }
        else{
            logger.warn("Service 'TCP' does not exist");
        }
                
        i = (ServiceObj) pm.getProp("service", "UDP"); 
        if(i!=null){
            i.setIdleTimeout(15);
        }
        else{
            logger.warn("Service 'UDP' does not exist");
        }
      
    }
    
    /**
     * Returns true at the first user-created WebBlocker helper with cloud lookup enabled.
     * Predefined helpers are ignored.
     */
    public static boolean containsWebSenseSettings(IPropertyManager pm){
        boolean result = false;
        
        ProxyHelperObj[] proxyHelpers = (ProxyHelperObj[]) pm.getPropList("proxy-helper");
        for (ProxyHelperObj phobj : proxyHelpers) {
            if ( phobj instanceof WebBlockerPHelperObj && !((WebBlockerPHelperObj)phobj).isPredefined() ) {
                WebBlockerPHelperObj wb = (WebBlockerPHelperObj) phobj;
                // isWbCloudEnabled returns a Boolean that may be null, so it is checked before
                // unboxing to avoid a NullPointerException.
                if ( wb.isWbCloudEnabled()!=null && wb.isWbCloudEnabled()) {
                    return true;
                }
            }
        }     

        return result;
    }
    
    /**
     * Returns true at the first IPv6 setting found, checking in order: interfaces, DNS servers,
     * routes, address groups, blocked sites, blocked site exceptions. Any Throwable is logged and
     * the result is false, so a failure partway reports no IPv6.
     */
    public static boolean containIPv6Settings(IPropertyManager pm){
        try{
            InterfaceObj[] intfObjs = (InterfaceObj[]) pm.getPropList("interface");
        
            for (InterfaceObj intfObj : intfObjs) {
                PhysicalIfObj physicalIfObj = intfObj.getPhysicalIfObj();
                if (physicalIfObj != null){
                    // Physical interfaces carry IPv6 on the physical object. VLAN and wireless
                    // interfaces carry it on their virtual network interface.
                    if (physicalIfObj.getIPv6If() != null) {
                        return true;
                    }
                }
                else { //vlan port and wireless
                    INetworkInterface virtualfaceObj = intfObj.getVirtualNetworkInterface();
                    if(virtualfaceObj != null && virtualfaceObj.getIpv6IfObj() != null){
                        return true;
                    }
                }
            }
            
            SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters","");
            
            int flag = 0;
            String DNSServers[] = spo.getDNSParam().getDNSServers();
            for(String s : DNSServers){
                // Any DNS server entry that IpHelper.isValidIp rejects is counted as an IPv6
                // setting.
                if(!IpHelper.isValidIp(s)){
                    return true;
                }
            }
            
            for (RouteParamObj rpo: spo.getRouteParams()){
                // A route with a non-empty IPv6 host or IPv6 network destination counts as an IPv6
                // setting.
                if(!rpo.getDestHost6().isEmpty() || ! rpo.getDestNet6().isEmpty()){
                    return true;
                }
            }
            
            AddressGroupObj[] groupObjs = (AddressGroupObj[]) pm.getPropList("address-group");
            for (AddressGroupObj group : groupObjs) {
                AddressGroupMembObj[] memberObjs = group.getAddressGroupMembObjs();
                for (AddressGroupMembObj m : memberObjs) {
                    // Members with a null type are skipped. Only these three exact type labels
                    // count, and the match is case-sensitive.
                    if (m.getType()!=null) {
                        if(m.getType().equals("Host IPv6 Address")||m.getType().equals("IPv6 Network Address")||m.getType().equals("IPv6 Address Range")){
                            return true;
                        }
                    }
                }
            }
            
            BlockedSiteObj[] blockedObjs = spo.getBlockedSites();
            for (BlockedSiteObj o : blockedObjs) {
                WFSAddr addr = o.getWFSAddr();
                    // Only host, network and range string addresses are inspected; any other
                    // WFSAddr kind is ignored.
                    if(addr instanceof WFSAddrHostIpStr){
                        if(!(((WFSAddrHostIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrNetIpStr){
                        if(!(((WFSAddrNetIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrRangeIpStr){
                        if(!(((WFSAddrRangeIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
            }
            
            BlockedSiteExceptionObj[] blockedExceptionObjs = spo.getBlockedSitesExc();
            for (BlockedSiteExceptionObj o : blockedExceptionObjs) {
                WFSAddr addr = o.getWFSAddr();
                    if(addr instanceof WFSAddrHostIpStr){
                        if(!(((WFSAddrHostIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrNetIpStr){
                        if(!(((WFSAddrNetIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrRangeIpStr){
                        if(!(((WFSAddrRangeIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
            }
        }
        catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return false; 
    }
    
    // check only address-group and blocked site objects
    public static boolean containIPv6Phase2Settings(IPropertyManager pm){
        try{
            AddressGroupObj[] groupObjs = (AddressGroupObj[]) pm.getPropList("address-group");
            for (AddressGroupObj group : groupObjs) {
                AddressGroupMembObj[] memberObjs = group.getAddressGroupMembObjs();
                for (AddressGroupMembObj m : memberObjs) {
                    if (m.getType()!=null) {
                        if(m.getType().equals("Host IPv6 Address")||m.getType().equals("IPv6 Network Address")||m.getType().equals("IPv6 Address Range")){
                            return true;
                        }
                    }
                }
            }
            
            SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters","");
            BlockedSiteObj[] blockedObjs = spo.getBlockedSites();
            for (BlockedSiteObj o : blockedObjs) {
                WFSAddr addr = o.getWFSAddr();
                    if(addr instanceof WFSAddrHostIpStr){
                        if(!(((WFSAddrHostIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrNetIpStr){
                        if(!(((WFSAddrNetIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrRangeIpStr){
                        if(!(((WFSAddrRangeIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
            }
            
            BlockedSiteExceptionObj[] blockedExceptionObjs = spo.getBlockedSitesExc();
            for (BlockedSiteExceptionObj o : blockedExceptionObjs) {
                WFSAddr addr = o.getWFSAddr();
                    if(addr instanceof WFSAddrHostIpStr){
                        if(!(((WFSAddrHostIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrNetIpStr){
                        if(!(((WFSAddrNetIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrRangeIpStr){
                        if(!(((WFSAddrRangeIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
            }
        }
        catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return false; 
    }
    
    /**
     * Removes device specific settings so the configuration can be used as a template.
     */
    public static void convertToTemplate(IPropertyManager pm) {
        logger.info("convertToTemplate() - Removing device config props from template...");
        
        InterfaceObj[] interfaces = (InterfaceObj[]) pm.getPropList("interface");
        for (InterfaceObj i : interfaces) {
            // Internal interface objects are kept; every other interface is deleted.
            if (!i.isInternalObj()) {
                logger.info("Removing interface: " + i.getName());
                pm.delProp(i);
            }
        }
        
        ServiceIconObj[] serviceIcons = (ServiceIconObj[]) pm.getPropList("service-icon");
        for (ServiceIconObj s : serviceIcons) {
            // Policies of type MUVPN are deleted whatever their name. BOVPN-Allow.in and
            // BOVPN-Allow.out are deleted by exact name. Hidden policies are left untouched, and
            // all other policies have their device-specific routing, NAT, VPN and QoS settings
            // reset.
            if (s.getType().equals("MUVPN")) {
                // delete mu-vpn policies from db
                logger.info("Removing policy: " + s.getName());
                new PolicyObjUI(pm,s).deletePolicyFromDB();
            }
            else if ("BOVPN-Allow.in".equals(s.getName()) || "BOVPN-Allow.out".equals(s.getName())) {
                // delete bovpn-allow-in and bovpn-allow-out policies from db
                logger.info("Removing policy: " + s.getName());
                new PolicyObjUI(pm,s).deletePolicyFromDB();
            }
            else if (!s.isHiddenObj()) {
                logger.info("Updating policy settings: " + s.getName());
                // Per-policy DNAT is turned off, while global DNAT, 1-to-1 NAT and global sticky
                // settings are turned on.
                s.setApplyDnat(false);
                s.setApplyGlobalDnat(true);
                s.setApplyOneToOneNatRules(true);
                s.setBovpnTunnelName("");
                s.setCachePbrInfo(null);
                s.setCachePortInfo(null);
                s.setDnatSrcIP("");
                s.setMuvpnGroupName("");
                s.setPolicyRouting("");
                s.setPolicyStickyTimer(0);
                s.setQoSMarkingObj(new QoSMarkingObj());
                s.setTrafficMgmt("");
                s.setUseGlobalStickyConnSettings(true);
            }
        }
        
        
        AddressGroupObj[] groupObjs = (AddressGroupObj[]) pm.getPropList("address-group");
        for (AddressGroupObj o : groupObjs) {
            // Only user-created groups whose names end in "_mp" or "_mr" are deleted. Built-in
            // groups with those suffixes stay.
            if (o.isUserCreatedObj() && (o.getName().endsWith("_mp") || o.getName().endsWith("_mr"))) {
                logger.info("Deleting muvpn address group: " + o.getName());
                pm.delProp(o);
            }
        }
        
        checkAndCorrectAliases(pm);
        checkAndCorrectSnatObjects(pm);
        checkAndCorrectPolicyFromToAddresses(pm);
        checkAndCorrectDynamicNatEntries(pm);
        checkAndCorrectOneToOneNatEntries(pm);
        checkAndCorrectStaticArpEntries(pm);
        checkAndCorrectWirelessIntfs(pm);
        
        logger.info("Re-sorting policies");
        // pm must be a VPMPropertyManager here, or the cast throws ClassCastException.
        PolicySorter sorter = new PolicySorter((VPMPropertyManager) pm);
        sorter.generate();
        
        pm.getConfigManager().setConfigChanged(true, false);
        logger.info("Done converting device config to template");
    }
    
    /**
     * @param pm Property manager
     * @return true if there are any modem failover IKE policies
     */
    public static boolean hasModemFailoverIkePolicies(IPropertyManager pm){
        // A null group list means there are no BOVPN IKE policy groups, so the answer is false.
        ArrayList bovpnikePolicyGroups = IKEPolicyGroup.getBOVPNIKEPolicyGroups(pm);
        if (bovpnikePolicyGroups == null) {
            return false;
        }        
        for (int i = 0; i < bovpnikePolicyGroups.size(); i++) {            
            if (hasModemFailoverIkePolicies((IKEPolicyGroup) bovpnikePolicyGroups.get(i))) {
                return true;
            }
        }        
        return false;
    }
    
    /**
     * @param ig IKE Policy Group
     * @return true if there are any modem failover IKE policies
     */
    public static boolean hasModemFailoverIkePolicies(IKEPolicyGroup ig) {
        
        IKEPolicyObj[] ikePolicyObjs = ig.getMembers();
        
        for (IKEPolicyObj ikeobj : ikePolicyObjs) {   
            
            // Returns at the first matching member; an empty group gives false.
            if (isModemFailoverIkePolicy(ikeobj)) {
                return true;
            }
            
        }
        return false;       
    }    
    
    public static void clearModemFailoverIkePolicies(IPropertyManager pm){
        ArrayList bovpnikePolicyGroups = IKEPolicyGroup.getBOVPNIKEPolicyGroups(pm);
        if (bovpnikePolicyGroups == null) {
            return;
        }        
        for (int i = 0; i < bovpnikePolicyGroups.size(); i++) {            
            clearModemFailoverIkePolicies(pm, (IKEPolicyGroup) bovpnikePolicyGroups.get(i));
        }
    }
    
    /**
     * @param pm Property manager
     * @param ig IKE Policy Group
     */
    public static void clearModemFailoverIkePolicies(IPropertyManager pm, IKEPolicyGroup ig) {
        
        // Each matching IKE policy is removed from both its group and the property manager, so no
        // entry is left in either one.
        IKEPolicyObj[] ikePolicyObjs = ig.getMembers();
        
        for (IKEPolicyObj ikeobj : ikePolicyObjs) {   
            
            if (isModemFailoverIkePolicy(ikeobj)) {
                ig.delMember(ikeobj);
                pm.delProp(ikeobj);
            }
            
        }
    }
    
    public static boolean isDesktopModel(IPropertyManager pm, String buildNumber) {
    	
    	// A null or empty build number gives false without consulting ModelInfo.
    	if ( (buildNumber == null) || buildNumber.equals(""))
    		return false;

    	// Only the Richland, Newport and Newcastle families as judged by ModelInfo count as
    	// desktop models.
    	if ( ModelInfo.isRichlandFirebox(buildNumber) 
    			|| ModelInfo.isNewportFirebox(buildNumber)
    			|| ModelInfo.isNewcastleFirebox(buildNumber)) {
    		return true;
    	}
    	
    	return false;
    }
    
    public static boolean isSupportsWirelessAcMode(IPropertyManager pm, String buildNumber) {
    	
    	// A null or empty build number gives false without consulting ModelInfo.
    	if ( (buildNumber == null) || buildNumber.equals(""))
    		return false;

    	if ( ModelInfo.isSupportsWirelessAcMode(buildNumber) ) {
    		return true;
    	}
    	
    	return false;
    }

    public static boolean isDLPMailActionDenyConfigured(IPropertyManager pm) {
    	 // Returns true if any user-created DLP sensor denies SMTP traffic. The deny may come from
    	 // a filter, or from the error, unscannable or too-large action. Predefined sensors are
    	 // skipped.
    	 DLPSensorObj[] sensors = (DLPSensorObj[])pm.getPropList("dlp-sensor");
         // Iterate over all the sensors
         // return true if Smtp Action Deny is found in any one
         if (sensors == null || sensors.length == 0) {
             return false;
         }
         for (DLPSensorObj sensor : sensors) {
             if (sensor.isPredefined()) {
                 continue;
             }
             ArrayList filterList = sensor.getFilterList();
             if (filterList != null && filterList.size() > 0) {
                 for (Object filterObj: filterList) {
                     DLPSensorObj.DLPFilterObj filter = (DLPSensorObj.DLPFilterObj)filterObj;
                     // The comparison is an exact, case-sensitive match on "deny".
                     if ("deny".equals(filter.getDlpAction().getSmtpAction())) {
                         return true;
                     }
                 }
             }
             if ("deny".equals(sensor.getErrorAction().getSmtpAction()) ||
                 "deny".equals(sensor.getUnscannableAction().getSmtpAction()) ||
                 "deny".equals(sensor.getTooLargeAction().getSmtpAction())) {
                 return true;
             }
         }
         return false;
    }
    
    public static boolean isAdditionalWgLogServerConfigured(IPropertyManager pm) {
        SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters","");
        // True only when the system parameters, their common log settings and a secondary log
        // server are all present.
        if (spo != null && spo.getCommonLogParamObj() != null && 
                spo.getCommonLogParamObj().getSecondarylogServer() != null) {
            return true;
        }
        return false;
    }
    
    public static boolean isModemEnabled(IPropertyManager pm) {
        SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters","");
        // A null modem object is treated as a disabled modem.
        ModemObj modemObj = spo.getModemObj();
        if (modemObj == null) {
            return false;
        }
        
        return modemObj.isEnabled();
    }
    
    public static boolean isSupportVIFIPv6Address(IPropertyManager pm) {
        
        // pm must be a VPMPropertyManager here, or the cast throws ClassCastException.
        String compatVersion = ((VPMPropertyManager)pm).getCompatVersion();
        
        try {
            // Supported when compareVersion of "11.9" against the compat version gives zero or
            // less, or when the compat version is empty. compareVersion runs first, so if it
            // throws on an empty version the result is false, not true.
            if (CatalogReader.compareVersion("11.9", compatVersion) <= 0 || "".equals(compatVersion)) {
                return true;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return false;
    }
    
    public static void disableModem(IPropertyManager pm) {
        SystemParamsObj spo = (SystemParamsObj) pm.getProp("system-parameters", "");
        // Clearing the modem object and writing the parameters back is what later makes
        // isModemEnabled return false.
        spo.setModemObj(null);
        pm.putProp(spo);
    }

}
