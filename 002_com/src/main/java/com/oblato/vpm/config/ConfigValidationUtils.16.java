package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.DNSForwardingParamObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Static helpers that check a configuration against what a target firmware accepts, strip
 * unsupported settings in place, and report to the user through ValidateFeatureCb.
 */
public class ConfigValidationUtils {
    static Logger logger = Logger.getLogger(ConfigValidationUtils.class);


    /**
     * if dhcp server option is not empty and not in bridge mode,
     * then give user info; the dhcp server option is removed in any case
     */
    private static void warnAndRemoveDHCPOptions(IPropertyManager prop, ValidateFeatureCb cb, SystemParamsObj systemObj) {
        boolean warn = false;
        boolean dropIn = ConfigUtils.isDropInMode(prop);
        boolean bridgeMode = ConfigUtils.isBridgeMode(prop);

        try {
            InterfaceObj[] ifObjs = (InterfaceObj[]) prop.getPropList("interface");
            for (InterfaceObj ifObj : ifObjs) {
                // This is an else-if chain, so each InterfaceObj is handled by the first kind that
                // matches, and the physical/wireless kind is tested first.
                IPhysicalWirelessInterface phyWirelessIf = ifObj.getPhysicalWirelessInterfaceObj();
                if (phyWirelessIf != null) {
                    //--- trusted, optional, custom
                    if (phyWirelessIf.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
                            phyWirelessIf.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
                            phyWirelessIf.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)
                            ) {

                        // Warns only for an enabled trusted, optional or custom interface outside
                        // bridge mode whose DHCP server type is "Local" and has a TFTP server IP
                        // or boot filename set. Relay servers never trigger the warning.
                        if ((phyWirelessIf.getEnabled()) &&
                                phyWirelessIf.getDHCPserverObj() != null &&
                                (!phyWirelessIf.getDHCPserverObj().getTFTPServerIP().isEmpty() || (!phyWirelessIf.getDHCPserverObj().getTFTPBootFilename().isEmpty()))
                                && !bridgeMode && phyWirelessIf.getDHCPserverObj().getServerType().equals("Local")
                        )
                            warn = true;
                    }
                    // Clearing does not depend on the warning: every DHCP server has its TFTP
                    // fields emptied, whatever its zone, enabled state or mode. The warning only
                    // tells whether a setting the user relied on was lost.
                    if (phyWirelessIf.getDHCPserverObj() != null) {
                        phyWirelessIf.getDHCPserverObj().setTFTPServerIP("");
                        phyWirelessIf.getDHCPserverObj().setTFTPBootFilename("");
                    }

                } else if (ifObj.getVLANIfObj() != null) {
                    VLANIfObj vlanIf = ifObj.getVLANIfObj();
                    if (vlanIf.getDHCPServer() != null) {
                        vlanIf.getDHCPServer().setTFTPServerIP("");
                        vlanIf.getDHCPServer().setTFTPBootFilename("");
                    }
                } else if (ifObj.getBridgeIfObj() != null) {
                    BridgeIfObj bridgeIf = ifObj.getBridgeIfObj();
                    if (bridgeIf.getDHCPServer() != null) {
                        bridgeIf.getDHCPServer().setTFTPServerIP("");
                        bridgeIf.getDHCPServer().setTFTPBootFilename("");
                    }
                } else if (ifObj.getLAIfObj() != null) {
                    LAIfObj laIf = ifObj.getLAIfObj();
                    if (laIf.getDHCPServer() != null) {
                        laIf.getDHCPServer().setTFTPServerIP("");
                        laIf.getDHCPServer().setTFTPBootFilename("");
                    }

                } else if (ifObj.getWirelessIfObj() != null) {
                    WirelessIfObj wirelessIf = ifObj.getWirelessIfObj();
                    if (wirelessIf.getDHCPserverObj() != null) {
                        wirelessIf.getDHCPserverObj().setTFTPServerIP("");
                        wirelessIf.getDHCPserverObj().setTFTPBootFilename("");
                    }
                }
            }
            // The drop-in DHCP server warns only in drop-in mode and only for type "Local". Bridge
            // mode is not checked here.
            if (dropIn && (systemObj.getDropInDhcpObj() != null)) {
                DHCPserverObj dhcpObj = systemObj.getDropInDhcpObj();
                if ((!dhcpObj.getTFTPServerIP().isEmpty() || (!dhcpObj.getTFTPBootFilename().isEmpty()))
                        && dhcpObj.getServerType().equals("Local")
                ) {
                    warn = true;
                }
            }
            // The drop-in server is cleared even when drop-in mode is off.
            if (systemObj.getDropInDhcpObj() != null) {
                systemObj.getDropInDhcpObj().setTFTPServerIP("");
                systemObj.getDropInDhcpObj().setTFTPBootFilename("");
            }
            // At most one INFO message is sent per call, however many servers had TFTP options.
            if (warn) {
                cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_DHCP_OPTIONS, null);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

    /**
     * True if an enabled interface, or the drop-in server in drop-in mode, lists two or more relay
     * IPs. With onlyRelayServer, only servers of type "Relay" count. Otherwise any server type
     * with such a list counts.
     */
    public static boolean hasMultipleDHCPRelayIP(IPropertyManager prop, SystemParamsObj systemObj, boolean onlyRelayServer) {

        boolean retVal = false;

        boolean dropIn = ConfigUtils.isDropInMode(prop);
        boolean bridgeMode = ConfigUtils.isBridgeMode(prop);
        InterfaceObj[] ifObjs = (InterfaceObj[]) prop.getPropList("interface");
        // In bridge mode the interface scan is skipped, but the drop-in server is still checked.
        if (!bridgeMode)
            out:

                    for (InterfaceObj ifObj : ifObjs) {
                        INetworkInterface netIf = null;
                        boolean enabled = false;
                        IPhysicalWirelessInterface phyWirelessIf = ifObj.getPhysicalWirelessInterfaceObj();
                        if (phyWirelessIf != null) {
                            netIf = phyWirelessIf;
                            enabled = phyWirelessIf.getEnabled();
                        } else {
                            INetworkInterface virtIf = ifObj.getVirtualNetworkInterface();
                            if (virtIf != null) {
                                netIf = virtIf;
                                // Virtual interfaces have no enabled flag here and always count as
                                // enabled.
                                enabled = true;
                            }
                        }
                        if (netIf != null && enabled) {

                            DHCPserverObj dhcpObj = netIf.getDHCPServer();
                            if (onlyRelayServer) {
                                if (dhcpObj != null && dhcpObj.getServerType().equals("Relay"))
                                    if (dhcpObj.getRelayServerIPList() != null && dhcpObj.getRelayServerIPList().size() > 1) {
                                        retVal = true;
                                        break out;
                                    }
                            } else {
                                if (dhcpObj != null)
                                    if (dhcpObj.getRelayServerIPList() != null && dhcpObj.getRelayServerIPList().size() > 1) {
                                        retVal = true;
                                        break;
                                    }
                            }
                        }

                    }

        // The drop-in server is consulted only when no interface matched.
        if (!retVal && dropIn) {
            DHCPserverObj dropInDhcp = systemObj.getDropInDhcpObj();
            if (dropInDhcp != null && (!onlyRelayServer || dropInDhcp.getServerType().equals("Relay")))
                if (dropInDhcp.getRelayServerIPList() != null && dropInDhcp.getRelayServerIPList().size() > 1)
                    retVal = true;
        }

        return retVal;

    }


    /**
     * if dhcp relay ip is more than 1, and relay server type, remove DHCP relay server list's extra ip, only keep the first one.
     */
    public static boolean removeRedurancyDHCPRelayIP(IPropertyManager prop, SystemParamsObj systemObj) {

        // The result is always true, including when an exception is caught.
        boolean retVal = true;
        try {
            InterfaceObj[] ifObjs = (InterfaceObj[]) prop.getPropList("interface");
            for (InterfaceObj ifObj : ifObjs) {
                INetworkInterface netIf = null;
                boolean enabled = false;
                IPhysicalWirelessInterface phyWirelessIf = ifObj.getPhysicalWirelessInterfaceObj();
                if (phyWirelessIf != null) {
                    netIf = phyWirelessIf;
                    enabled = phyWirelessIf.getEnabled();
                } else {
                    INetworkInterface virtIf = ifObj.getVirtualNetworkInterface();
                    if (virtIf != null) {
                        netIf = virtIf;
                        enabled = true;
                    }
                }
                // Disabled physical or wireless interfaces keep their extra relay IPs.
                if (netIf != null && enabled) {

                    DHCPserverObj dhcpObj = netIf.getDHCPServer();
                    if (dhcpObj != null && dhcpObj.getServerType().equals("Relay"))
                        if (dhcpObj.getRelayServerIPList() != null && dhcpObj.getRelayServerIPList().size() > 1) {

                            // Keeps only the first entry, so [a, b, c] becomes [a]. The list
                            // returned by the getter is edited in place.
                            String ip1 = (String) dhcpObj.getRelayServerIPList().get(0);
                            dhcpObj.getRelayServerIPList().clear();
                            dhcpObj.getRelayServerIPList().add(ip1);
                        }

                }

            }

            // Unlike hasMultipleDHCPRelayIP, the drop-in server is trimmed whether or not drop-in
            // mode is on.
            DHCPserverObj dropInDhcp = systemObj.getDropInDhcpObj();
            if (dropInDhcp != null && dropInDhcp.getServerType().equals("Relay")) {
                if (dropInDhcp.getRelayServerIPList() != null && dropInDhcp.getRelayServerIPList().size() > 1) {
                    String ip1 = (String) dropInDhcp.getRelayServerIPList().get(0);
                    dropInDhcp.getRelayServerIPList().clear();
                    dropInDhcp.getRelayServerIPList().add(ip1);
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return retVal;
    }

    /**
     * spam threshold feature only supported in 11.3.6 for firmware < 11.4
     */
    private static boolean validateSpamThresholdFeatureCompatibilityIn11_3_x(String firmwareVersion) throws Exception {
        // True only for 11.3.6 <= version < 11.4. For example 11.3.6 passes, while 11.3.5 and 11.4
        // do not.
        if (CatalogReader.compareVersion("11.4", firmwareVersion) > 0
                && CatalogReader.compareVersion("11.3.6", firmwareVersion) <= 0) {
            return true;
        }

        return false;
    }

    /* check if all DNS settings are set to default, if yes, return false */
    private static boolean validateDnsForwardingUsage(IPropertyManager manager) {
        // True if any DNS forwarding setting is in use: logging on, a physical or wireless
        // interface with forwarding on, or a non-empty server list. A missing forwarding object
        // counts as unused. A null Boolean is treated as off.
        SystemParamsObj systemParam = (SystemParamsObj) manager.getProp("system-parameters", "");
        DNSForwardingParamObj param = systemParam.getDnsForwarding();
        if (param == null) {
            return false;
        }

        //check if dns logging is enabled
        if (param.isDnsLogging() != null && param.isDnsLogging()) {
            return true;
        }

        //check if any Firebox interface enables dns forwarding
        InterfaceObj[] ifObjs = (InterfaceObj[]) manager.getPropList("interface");
        // Throws through Assert if the interface list or any entry is null, instead of skipping
        // it.
        Assert.isTrue(ifObjs != null);
        for (InterfaceObj ifObj : ifObjs) {
            Assert.isTrue(ifObj != null);
            if (ifObj.getIPhysicalWirelessInterfaceObject() != null) {
                if (ifObj.isDnsForwardEnabled() != null && ifObj.isDnsForwardEnabled()) {
                    return true;
                }
            }
        }

        //check if dns servers list is set
        if (param.getDnsServersList() != null && param.getDnsServersList().size() > 0) {
            return true;
        }

        return false;
    }


    /**
     * True as soon as one dynamic DNS service allows determining the IP. An empty array gives
     * false.
     */
    private static boolean validateDynDnsDetermineIpUsage(SystemParamsObj systemParams) {

        DynamicDnsServiceObj[] dynamicDnsServiceObjs = systemParams.getDynamicDnsServiceObjs();
        for (DynamicDnsServiceObj obj : dynamicDnsServiceObjs) {
            if(obj.isDynDnsAllowedDetermineIP()){
                return true;
            }
        }
        return false;
    }

    /**
     * Precondition: getDnsForwarding() must be non-null, or this throws NullPointerException. The
     * flags are set to null, which validateDnsForwardingUsage treats as off, while dnsEnabled is
     * set to false.
     */
    private static void removeDnsForwardingOption(SystemParamsObj systemParam, IPropertyManager manager) {

        //clear dnsLogging
        systemParam.getDnsForwarding().setDnsLogging(null);

        //clear enable dns forwarding
        InterfaceObj[] ifObjs = (InterfaceObj[]) manager.getPropList("interface");
        Assert.isTrue(ifObjs != null);
        for (InterfaceObj ifObj : ifObjs) {
            Assert.isTrue(ifObj != null);
            ifObj.setEnableDnsForward(null);
        }

        //clear dns server list
        systemParam.getDnsForwarding().setDnsServersList(null);

        //clear enabled status
        systemParam.getDnsForwarding().setDnsEnabled(false);
    }

    /**
     * Order matters. Alias members are removed before removeEmptyMemberAliases, so an alias whose
     * only member was Any-Multicast is deleted too. Policy addresses are removed before the
     * multicast alias and interface are deleted, so no policy still names Any-Multicast by then.
     */
    private static void removeMulticastOption(SystemParamsObj systemParam, IPropertyManager manager) {

        //remove multicast object
        systemParam.setMulticastObject(null);

        //remove multicast settings per interface
        InterfaceObj[] ifObjs = (InterfaceObj[]) manager.getPropList("interface");
        Assert.isTrue(ifObjs != null);
        for (InterfaceObj ifObj : ifObjs) {
            Assert.isTrue(ifObj != null);
            ifObj.setMulticastIfObj(null);
        }

        //remove "Any-Multicast" alias from all aliases which contain it
        AliasTripletObj[] aliasObjs = (AliasTripletObj[]) manager.getPropList("alias");
        for (AliasTripletObj obj : aliasObjs) {
            if (obj.getMembers().contains("Any-Multicast")) {
                obj.removeMember("Any-Multicast");
            }
        }

        //remove alias with empty members
        ConfigUtils.removeEmptyMemberAliases(manager);

        //remove "Any-Multicast" addresses from firewall policies
        boolean policyReorderStatus = ConfigUtils.isAutoOrderEnabled(manager);
        PolicyObjUI[] policyObjUIs = PolicyObjUI.getAllFirewallPolicies(manager);
        for (PolicyObjUI policyObjUI : policyObjUIs) {
            boolean needUpdate = false;
            //check from addresses
            for (WFSAddr addr : policyObjUI.getTmpFromAddrs()) {
                if (addr instanceof WFSAddrAliasName && "Any-Multicast".equals(((WFSAddrAliasName) addr).getValue())) {
                    needUpdate = true;
                    policyObjUI.removeTmpFromAddr(addr);
                }
            }

            //check to addresses
            for (WFSAddr addr : policyObjUI.getTmpToAddrs()) {
                if (addr instanceof WFSAddrAliasName && "Any-Multicast".equals(((WFSAddrAliasName) addr).getValue())) {
                    needUpdate = true;
                    policyObjUI.removeTmpToAddr(addr);
                }
            }

            // Only policies that actually lost an address are saved.
            if (needUpdate) {
                // The policy order is changed only when automatic ordering is on. Otherwise the
                // existing order is kept.
                if (policyReorderStatus) {
                    policyObjUI.getPolicyObj().setOrder(-1);
                }
                policyObjUI.savePolicyToDB();
            }
        }

        //remove Multicast alias and interface
        PolicyUtils.deleteMulticastAliasAndInterface(manager);

        //remove "PIM" and "IGMP" policies
        ServiceIconObj[] serviceIconObjs = (ServiceIconObj[]) manager.getPropList("service-icon");
        for (ServiceIconObj obj : serviceIconObjs) {
            // A policy matches on either its trimmed cached port info or its service name. Null
            // port info counts as empty.
            String portInfo = obj.getCachePortInfo() != null ? obj.getCachePortInfo().trim() : "";
            if ("PIM".equals(portInfo) || "PIM".equals(obj.getService()) ||
                    "IGMP".equals(portInfo) || "IGMP".equals(obj.getService())) {
                PolicyObjUI policyObjUI = new PolicyObjUI(manager, obj);
                policyObjUI.deletePolicyFromDB();
            }
        }

        //remove non-predefined "PIM" service object
        Object service = manager.getProp("service", "PIM");
        // A predefined PIM service is kept. Only a user-defined one is deleted.
        if (service != null && ((ServiceObj) service).isPredefined() == false) {
            manager.delProp(service);
        }
    }

    private static void removeDynDetermineIpOption(SystemParamsObj systemParams) {
        // Sets the flag to null, meaning unset. Throws if the service array is null.
        Arrays.stream(systemParams.getDynamicDnsServiceObjs()).forEach(x->x.setAllowDynDnsDetermineIP(null));
    }

    private static boolean validateGWCFeatureCompatibility(IPropertyManager manager, ValidateFeatureCb cb, String currentFwVersion) {
        ConfigDB db = ((VPMConfigManager) manager.getConfigManager()).getConfigDB();
        if (db.getGwcObj() != null) {
            if ("11.7.2".equals(currentFwVersion)) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_GATEWAY_WIRELESS_CONTROLLER, null)) {
                    return false;
                }
            } else if ("11.10.7".equals(currentFwVersion)) {
                if (db.getGwcObj().getGlobalSettingsObj().isGwcEnabled()
                        && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NOT_SUPPORT_GWC_IN_NON_MIXED_ROUTING_MODE, null)) {
                    return false;
                }
            }
            db.setGwcObj(null);
            PolicyUtils.deleteGWCPolicy(manager);
        }

        return true;

    }

    /**
     * Returns false after the INFO message, whatever the callback returns. Returns true if there
     * is no hotspot, if it was deleted, or if it sits on the wireless guest interface.
     */
    private static boolean validateHotspotInterface(IPropertyManager manager, ValidateFeatureCb cb) {
        HotspotObj obj = (HotspotObj) manager.getProp("hotspot", "Hotspot");
        if (obj != null) {
            HotspotObj.CustomPageObj customPageObj = obj.getCustomPageObj();
            HotspotObj.ExternalAuthObj externalAuthObj = obj.getExWebAuthObj();

            SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            if (!ModelInfo.hasWireless(systemParamsObj.getForModel())) {
                /**
                 *  Non-wireless model case
                 */
                //delete hotspot in configuration if either no customPage nor externalAuth exists
                //or neither customPage nor externalAuth is enabled
                if ((customPageObj == null && externalAuthObj == null) ||
                        (customPageObj == null && externalAuthObj != null && externalAuthObj.isEnabled() == false) ||
                        (customPageObj != null && customPageObj.isEnabled() == false && externalAuthObj == null) ||
                        (customPageObj != null && externalAuthObj != null && !customPageObj.isEnabled() && !externalAuthObj.isEnabled())
                        ) {
                    manager.delProp(obj);
                    return true;
                }
            }

            //Get Wireless Guest interface name
            String wgName = null;
            // Only the interface named "WG-Wireless-Guest" is looked up. Its first enabled
            // wireless item supplies the device name.
            InterfaceObj ifObj = (InterfaceObj) manager.getProp("interface", "WG-Wireless-Guest");
            if (ifObj != null) {
                for (InterfaceObj.Item item : ifObj.getItems()) {
                    if (item.getType() == "Wireless") {
                        WirelessIfObj wirelessIfObj = (WirelessIfObj) item.getItemObj();
                        if (wirelessIfObj != null && wirelessIfObj.isEnable()) {
                            wgName = wirelessIfObj.getIfDevName();
                            break;
                        }
                    }
                }
            }

            //Get interface where hotspot is enabled
            String hotspotIfName = null;
            ArrayList<String> hotspotIfList = null;
            // When both are enabled, the custom page list wins and the external auth list is
            // ignored.
            if (customPageObj != null && customPageObj.isEnabled()) {
                hotspotIfList = customPageObj.getIfDevNameList();
            } else if (externalAuthObj != null && externalAuthObj.isEnabled()) {
                hotspotIfList = externalAuthObj.getIfDevNameList();
            }
            // Only the first listed interface is compared. Further entries are never checked.
            if (hotspotIfList != null && hotspotIfList.size() > 0) {
                hotspotIfName = hotspotIfList.get(0);
            }

            if ((customPageObj != null && customPageObj.isEnabled()) || (externalAuthObj != null && externalAuthObj.isEnabled())) {
                //if hotspot is enabled in customPage or externalAuth
                //check if hotspot interface is equal to wireless guest interface
                if (wgName == null || hotspotIfName == null || !wgName.equals(hotspotIfName)) {
                    //if no wireless guest defined or hotspot is enabled without set wireless guest interface,
                    //show info to user
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_ONLY_HOTSPOT_ON_WIRELESS_GUEST_ALLOWED, null);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Empties the TFTP server name on every interface DHCP server and the drop-in server, without
     * any message and regardless of mode.
     */
    private static void removeDHCPOptionTFTPServerName(IPropertyManager manager, SystemParamsObj systemObj) {
        boolean warn = false;
        boolean dropIn = ConfigUtils.isDropInMode(manager);
        boolean bridgeMode = ConfigUtils.isBridgeMode(manager);

        try {
            InterfaceObj[] ifObjs = (InterfaceObj[]) manager.getPropList("interface");
            for (InterfaceObj ifObj : ifObjs) {
                // Only the physical case is checked here. Wireless interfaces are reached through
                // the last branch.
                if (ifObj.getPhysicalIfObj() != null) {
                    PhysicalIfObj physicalIfObj = ifObj.getPhysicalIfObj();
                    if (physicalIfObj.getDHCPserverObj() != null) {
                        physicalIfObj.getDHCPserverObj().setTFTPServerName("");
                    }
                } else if (ifObj.getVLANIfObj() != null) {
                    VLANIfObj vlanIf = ifObj.getVLANIfObj();
                    if (vlanIf.getDHCPServer() != null) {
                        vlanIf.getDHCPServer().setTFTPServerName("");
                    }
                } else if (ifObj.getBridgeIfObj() != null) {
                    BridgeIfObj bridgeIf = ifObj.getBridgeIfObj();
                    if (bridgeIf.getDHCPServer() != null) {
                        bridgeIf.getDHCPServer().setTFTPServerName("");
                    }
                } else if (ifObj.getLAIfObj() != null) {
                    LAIfObj laIf = ifObj.getLAIfObj();
                    if (laIf.getDHCPServer() != null) {
                        laIf.getDHCPServer().setTFTPServerName("");
                    }
                } else if (ifObj.getWirelessIfObj() != null) {
                    WirelessIfObj wirelessIf = ifObj.getWirelessIfObj();
                    if (wirelessIf.getDHCPserverObj() != null) {
                        wirelessIf.getDHCPserverObj().setTFTPServerName("");
                    }
                }
            }

            if (systemObj.getDropInDhcpObj() != null) {
                systemObj.getDropInDhcpObj().setTFTPServerName("");
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

    /**
     * Removes spanning tree settings at every level: the global bridge protocols and member list,
     * each bridge or VLAN item's protocols, and each member's STP object. Null interface lists are
     * skipped, but null item or member arrays would throw.
     */
    private static void removeStpOption(SystemParamsObj systemParams, IPropertyManager manager) {

        systemParams.setBridgeProtocolsObj(null);
        systemParams.setMemberList(null);

        ArrayList<InterfaceObj> bridgeInterfaces = ConfigUtils.getBridgeInterfaces(manager);
        if(bridgeInterfaces != null){
            for(InterfaceObj intf:bridgeInterfaces){
                InterfaceObj.Item[] items = intf.getItems();
                for(InterfaceObj.Item item:items){
                    Object itemObj = item.getItemObj();
                    // Items that are not bridges are left untouched.
                    if(itemObj instanceof BridgeIfObj){
                        ((BridgeIfObj) itemObj).setBridgeProtocolsObj(null);
                        BridgeIfObj.MemberEntry[] members = ((BridgeIfObj) itemObj).getMembers();
                        for(BridgeIfObj.MemberEntry member : members){
                            member.setSpanningTreeProtocolObj(null);
                        }
                    }
                }
            }
        }

        ArrayList<InterfaceObj> vlanInterfaces = ConfigUtils.getVLANInterfaces(manager);
        if(vlanInterfaces != null) {
            for (Object o : vlanInterfaces) {
                if (o instanceof InterfaceObj) {
                    InterfaceObj intf = (InterfaceObj) o;
                    InterfaceObj.Item[] items = intf.getItems();
                    for(InterfaceObj.Item item:items){
                        Object itemObj = item.getItemObj();
                        if(itemObj instanceof VLANIfObj){
                            ((VLANIfObj) itemObj).setBridgeProtocolsObj(null);
                            VLANIfObj.MemberEntry[] members = ((VLANIfObj) itemObj).getMembers();
                            for(VLANIfObj.MemberEntry member : members){
                                member.setSpanningTreeProtocolObj(null);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Always returns true. DLP sensors only trigger an INFO message, and the proxy actions are not
     * changed. A null sensor list would throw.
     */
    private static boolean validateDLPFeatureCompatibility(IPropertyManager manager, ValidateFeatureCb cb){
        boolean hasDLPRule = false;
        ProxyActionObj [] proxyActions = (ProxyActionObj[]) manager.getPropList("proxy-action");
        for(ProxyActionObj proxyAction : proxyActions){
            if(!proxyAction.getDlpSensorList().isEmpty()){
                hasDLPRule = true;
                break;
            }
        }
        if(hasDLPRule) {
            cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_DLP, null);
        }

        return true;
    }

}
