package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LoopbackObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.util.NameGenerator;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ConfigUtils
{
    /* package */ static Logger logger = Logger.getLogger(ConfigUtils.class); ///< The logger of this class
    private static String invalidSnatExternal;
    private static String templateModelRestrictionWb;

    /**
     * Returns null outside template mode. Returns templateModelRestrictionWb only when at least
     * one non-predefined WebBlocker helper has no server of any kind configured. The collected
     * names serve only to mark that such a helper was found.
     */
    public static String getTemplateModelRestrictionStr(IPropertyManager pm)
    {
        ProxyHelperObj[] proxyHelperObjsaArray;
        String templateModelRetStr = null;

        if (!pm.isTemplateMode())
        {
            return null;
        }

        proxyHelperObjsaArray = (ProxyHelperObj[]) pm.getPropList("proxy-helper");

        // The proxy-helper list must not be null. An empty list returns null.
        for (ProxyHelperObj aProxyHelperObj : proxyHelperObjsaArray)
        {

            if (aProxyHelperObj instanceof WebBlockerPHelperObj)
            {

                if (!((WebBlockerPHelperObj) aProxyHelperObj).isPredefined())
                {

                    if (isTemplateModelRestrictionEnabled((WebBlockerPHelperObj) aProxyHelperObj))
                    {

                        // Starting from "" keeps the first append from producing the text "null".
                        if (templateModelRetStr == null)
                            templateModelRetStr = "";

                        templateModelRetStr += "<br><b>&nbsp;" + aProxyHelperObj.getName() + "</b>";

                    }
                }
            }
        }

        if ((templateModelRetStr != null) && (!templateModelRetStr.isEmpty()))
        {
            return templateModelRestrictionWb;
        }

        return null;
    }

    private static boolean isTemplateModelRestrictionEnabled(WebBlockerPHelperObj aWbPHelper)
    {
        WebBlockerPHelperObj.ServerInfo[] si = aWbPHelper.getWebBlockerServers();
        // This is the same test containsWebSenseSettings uses, so the two methods agree on what
        // counts as a configured WebBlocker.
        boolean hasServers = (aWbPHelper.isWbCloudEnabled() != null && aWbPHelper.isWbCloudEnabled())
                || (aWbPHelper.getLocalServer() != null && !aWbPHelper.getLocalServer().isEmpty());
        // True only when nothing at all is configured: the cloud flag is null or false, the local
        // server is null or empty, and the server list is null or empty. For example, cloud off,
        // local server "" and an empty list gives true, but a single list entry gives false.
        boolean isNull = hasServers == false && (si == null || si.length == 0);

        return isNull;
    }

    /**
     * Create an instance of WFSAddrStaticNat with the provided values. In 11.4 mode,
     * an alias member and an NAT action will be created for the created WFSAddrStaticNat and the name of the NAT
     * action will be set as the name of the WFSAddrStaticNat. Otherwise, only the WFSAddrStaticNat is returned.
     * NOTE: The associated Port Forwarding action is represented by a NATLoadBalObj.
     * @param nameBase is the name used to build the name of the NAT action. It cannot be null or empty.
     * @param dst is the destination or original destination (depending on certain criteria) to represent the
     *        WFSAddrStaticNat.
     * @param dstIntf is the destination or original destination interface (depending on certain criteria) to
     *        represent the WFSAddrStaticNat.
     * @param translatedPort is the port to map.
     * @throws WFSAddrException if nameBase is null or empty.
     */
    public static WFSAddrStaticNatObj createWfsAddrStaticNat(IPropertyManager pm, String nameBase, String dst, String dstIntf,
            int translatedPort) throws WFSAddrException
    {
        WFSAddrStaticNatObj wfsAddrStaticNat;
        String name;
        NATLoadBalObj aNATLoadBalObj;
        AliasTripletObj alias;
        AliasTripletMember natMem;
        int count;
        int countIfErrorMax;
        NATLoadBalObj[] natLoadBalObjsArray;

        // This check comes before the mode check, so an empty or null nameBase throws even when
        // the result would not be named.
        if (nameBase == null || nameBase.isEmpty())
        {
            throw new WFSAddrException("ConfigUtils.createWfsAddrStaticNat(): The nameBase cannot be empty or null.");
        }

        wfsAddrStaticNat = new WFSAddrStaticNatObj(dst, dstIntf, translatedPort);

        // The cast requires pm to be a VPMPropertyManager. Any other implementation throws
        // ClassCastException here. Outside 11.4 mode the object is returned without a name, and
        // nothing is stored in pm.
        if (false == ((VPMPropertyManager) pm).is114Mode())
        {
            return wfsAddrStaticNat;
        }

        name = nameBase;
        count = 0;
        countIfErrorMax = Integer.MAX_VALUE; // Maximum number of attempts to find a unique name.

        natLoadBalObjsArray = (NATLoadBalObj[]) pm.getPropList("nat");

        ArrayList<String> existingNames = new ArrayList<String>();

        for (NATLoadBalObj existingNat : natLoadBalObjsArray)
        {
            existingNames.add(existingNat.getName());
        }

        // The NAT action name is limited to 42 characters.
        if (name.length() > 42)
        {
            name = name.substring(0, 42);
            if (existingNames.contains(name))
            {
                name = NameGenerator.getSizedUniqueName(name, 42, existingNames);
            }
        }

        // Add name suffix in case if there is already an alias with name ends with .snat
        while (null != pm.getProp("alias", name + ".snat"))
        {
            existingNames.add(name);
            name = NameGenerator.getSizedUniqueName(name, 42, existingNames);
            count++;

            if (count >= countIfErrorMax)
            {
                logger.error(
                        "Unable to generate unique name for snat action and snat alias based on existing nat name: " + nameBase);
                // A null return means no NAT action or alias was stored, so callers must handle
                // null.
                return null;
            }
        }

        // The NAT action and its alias share one base name. For example, action "web" gets alias
        // "web.snat".
        aNATLoadBalObj = new NATLoadBalObj(name);
        aNATLoadBalObj.setType("Port Forwarding NAT");

        alias = new AliasTripletObj(name + ".snat");
        alias.setProperty(32);

        if (alias == null)
        {
            logger.error("Fail to create an alias for snat action: " + name);
        }
        else
        {
            // The member ties the static NAT to the new NAT action under the ".snat" suffix.
            Object obj = WFSAddrUtils.toAliasTripletMember(pm, name, wfsAddrStaticNat, aNATLoadBalObj, ".snat");

            if (obj == null)
            {
                logger.warn("Error creating alias member for SNAT alias: " + name);
            }

            // A null result also fails this test. It is logged a second time and the alias is
            // stored with no member.
            if (obj instanceof AliasTripletMember)
            {
                natMem = (AliasTripletMember) obj;
                alias.addMember(natMem);
            }
            else
            {
                logger.warn("Not supporting member: " + obj);
            }
        }

        // Both objects are stored even when the alias has no member. The name set below is the NAT
        // action's name, so the returned object refers to it.
        pm.putProp(alias);
        pm.putProp(aNATLoadBalObj);

        wfsAddrStaticNat.setName(name);

        return wfsAddrStaticNat;
    }

    /**
     * Check that every static NAT or server load balancing member refers to an external, optional,
     * custom or loopback address or interface.
     *
     * @param members the members list of interface of the alias
     *
     * @return an error message string, null if is valid
     */
    public static String isValidSnatExternalOrOptionalOrTrustOrCustom(IPropertyManager pm, ArrayList members)
    {
        Object member;
        String memberIp;
        String memberIntf;
        boolean isMemberIpUsed;

        ArrayList<String> ipAddresses;
        boolean found;

        InterfaceObj[] iObjsa;

        IPhysicalWirelessInterface pwiObj;
        VLANIfObj vlanIfObj;
        String ifProp;
        String vifProp;

        WFSAddrStaticNatObj wfsAddrStaticNatObj;
        WFSAddrServerLoadSharingObj wfsAddrServerLoadSharingObj;

        // Members are checked in list order, and the message for the first member that fails is
        // returned. Members of any other type are logged and skipped. An empty list returns null.
        for (int i = 0; i < members.size(); i++)
        {
            member = members.get(i);
            if (member instanceof WFSAddrStaticNatObj)
            {
                wfsAddrStaticNatObj = (WFSAddrStaticNatObj) member;
                memberIp = wfsAddrStaticNatObj.getDst();
                memberIntf = wfsAddrStaticNatObj.getDstIntf();
                // When the destination interface is not an IP choice, the member is matched by
                // address; otherwise it is matched by interface name.
                isMemberIpUsed = !wfsAddrStaticNatObj.isDstIntfIP(); // if intf is not IP, then the IP is used
            }
            else if (member instanceof WFSAddrServerLoadSharingObj)
            {
                wfsAddrServerLoadSharingObj = (WFSAddrServerLoadSharingObj) member;
                memberIp = wfsAddrServerLoadSharingObj.getExtAddr();
                memberIntf = wfsAddrServerLoadSharingObj.getExtIntf();
                isMemberIpUsed = !wfsAddrServerLoadSharingObj.isExtIntfUsed(); // if intf is not used, then the IP is used
            }
            else
            {
                logger.warn("Unknown static nat member type: " + member);
                continue;
            }

            // find member
            found = false;
            // The address sources are tried in this order, and the first match stops the search.
            // The lists are fetched again for every member.
            if (isMemberIpUsed)
            {
                ipAddresses = getLicensedExternalInterfacesIPs(pm);

                for (String ip : ipAddresses)
                {
                    if (ip.equals(memberIp))
                    {
                        found = true;
                        break;
                    }
                }
                // if not found in external ones, then check vlan external intf
                if (!found)
                {
                    ipAddresses = getExternalVlanInterfacesIPs(pm);
                    for (String ip : ipAddresses)
                    {
                        if (ip.equals(memberIp))
                        {
                            found = true;
                            break;
                        }
                    }
                }
                // if not found in external ones, then check LA intf
                if (!found)
                {
                    ipAddresses = getExternalLAInterfacesIPs(pm);
                    for (String ip : ipAddresses)
                    {
                        if (ip.equals(memberIp))
                        {
                            found = true;
                            break;
                        }
                    }
                }
                // if not found yet, then check firebox cloud external public ips
                if (!found && isCloudModel(pm))
                {
                    ipAddresses = getFireboxCloudExternalInterfacePublicIPs(pm);

                    for (String ip : ipAddresses)
                    {
                        if (ip.equals(memberIp))
                        {
                            found = true;
                            break;
                        }
                    }

                }
                // if not found yet, then check firebox cloud external local ips
                if (!found && isCloudModel(pm))
                {
                    ipAddresses = getFireboxCloudExternalInterfaceLocalIPs(pm);
                    for (String ip : ipAddresses)
                    {
                        if (ip.equals(memberIp))
                        {
                            found = true;
                            break;
                        }
                    }
                }
                // if not found in external ones, then check licensed optional intfs
                if (!found)
                {
                    ipAddresses = getLicensedOptionalOrCustomInterfacesIPs(pm);
                    for (String ip : ipAddresses)
                    {
                        if (ip.equals(memberIp))
                        {
                            found = true;
                            break;
                        }
                    }
                }

                // if not found in licensed optional ones, then check cloud local ip
                if (!found && isCloudModel(pm))
                {
                    ipAddresses = getFireboxCloudOptionalInterfaceLocalIPs(pm);
                    for (String ip : ipAddresses)
                    {
                        if (ip.equals(memberIp))
                        {
                            found = true;
                            break;
                        }
                    }
                }

                // if not found in licensed ones, then check vlan + LA
                if (!found)
                {
                    ArrayList<String> ips = getOptionalOrCustomVlanLABridgeInterfacesIPs(pm);
                    for (String ip : ips)
                    {
                        if (ip.equals(memberIp))
                        {
                            found = true;
                            break;
                        }
                    }
                }

                // if not found in licensed ones, then check loopback intf
                if (!found)
                {
                    // The loopback addresses count only when the loopback interface exists and is
                    // enabled. Its secondary addresses are tried when the primary one differs.
                    InterfaceObj loopbackIntfObj = getLoopbackInterface(pm);

                    if (loopbackIntfObj != null)
                    {
                        LoopbackObj loopbackObj = loopbackIntfObj.getLoopbackObj();

                        if (loopbackObj != null)
                        {
                            if (loopbackObj.getEnabled())
                            {
                                if (loopbackObj.getIp().equals(memberIp))
                                {
                                    // a match on the loopback IP ends the check as valid
                                    found = true;
                                    return null;
                                }
                                else
                                {
                                    // Check the secondary IPs of the Loopback interface if any
                                    for (Object secIPObj : loopbackObj.getSecIPList())
                                    {
                                        // Every entry in the secondary list must be a SecIPObj, or
                                        // the cast throws.
                                        if (((SecIPObj) secIPObj).getIP().equals(memberIp))
                                        {
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // check if the membrs contain Any-External
                if ("Any-External".equals(memberIntf))
                {
                    // then it ought to be OK
                    found = true;
                }
                else if ("Any-Optional".equals(memberIntf))
                {
                    // then it ought to be OK for external or optional
                    found = true;
                }
                else
                {
                    // check all active interfaces
                    iObjsa = (InterfaceObj[]) pm.getPropList("interface");
                    // Matching is by interface name. Because the branches are tested in this
                    // order, an interface is checked only as the first kind it has, starting with
                    // physical or wireless.
                    for (InterfaceObj iObj : iObjsa)
                    {
                        pwiObj = iObj.getPhysicalWirelessInterfaceObj();
                        vlanIfObj = iObj.getVLANIfObj();
                        if (pwiObj != null)
                        {
                            // Only enabled physical or wireless interfaces count. The VLAN, link
                            // aggregation, PPPoE and bridge branches below do not check an enabled
                            // flag.
                            if (pwiObj.getEnabled())
                            {
                                ifProp = pwiObj.getIfProp();
                                // An empty zone skips the interface.
                                if (ifProp != null && !ifProp.equals(""))
                                {
                                    if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
                                    {
                                        // An external interface qualifies only when it carries its
                                        // external settings object.
                                        if (pwiObj.getExternalIfObj() != null)
                                        {
                                            if (memberIntf.equals(iObj.getName()))
                                            {
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    else if (ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || ifProp.equals(ConfigConst.IF_PROP_CUSTOM))
                                    {
                                        if (memberIntf.equals(iObj.getName()))
                                        {
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        else if (vlanIfObj != null)
                        {
                            vifProp = vlanIfObj.getVifProp();
                            // A VLAN must have a non-null zone, or equals throws.
                            if (vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
                            {
                                if (vlanIfObj.getExternalIfObj() != null)
                                {
                                    if (memberIntf.equals(iObj.getName()))
                                    {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            else if (vifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || vifProp.equals(ConfigConst.IF_PROP_CUSTOM))
                            {
                                if (memberIntf.equals(iObj.getName()))
                                {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        else if (iObj.getLAIfObj() != null)
                        {
                            ifProp = iObj.getLAIfObj().getIfProp();
                            if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
                            {
                                if (iObj.getLAIfObj().getExternalIfObj() != null)
                                {
                                    if (memberIntf.equals(iObj.getName()))
                                    {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            else if (ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || ifProp.equals(ConfigConst.IF_PROP_CUSTOM))
                            {
                                if (memberIntf.equals(iObj.getName()))
                                {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        else if (iObj.getSecPppoeIfObj() != null)
                        {
                            // A secondary PPPoE interface qualifies by name alone, whatever its
                            // zone.
                            if (memberIntf.equals(iObj.getName()))
                            {
                                found = true;
                                break;
                            }
                        }
                        else if (iObj.getBridgeIfObj() != null)
                        {
                            // Bridges qualify only in the optional or custom zone, never as
                            // external.
                            String brctlIfProp = iObj.getBridgeIfObj().getSecurityZone();
                            if (brctlIfProp.equals(ConfigConst.IF_PROP_OPTIONAL) || brctlIfProp.equals(ConfigConst.IF_PROP_CUSTOM))
                            {
                                if (memberIntf.equals(iObj.getName()))
                                {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // report the first member that was not found
            if (!found)
            {
                if (isMemberIpUsed)
                {
                    // invalidSnatExternal is a MessageFormat pattern, so {0} receives the address
                    // or interface name. Single quotes in the pattern must be doubled to appear
                    // literally.
                    return MessageFormat.format(invalidSnatExternal, memberIp);
                }
                else
                {
                    // memberIntf must not be null here. An empty name is reported as "[Unknown]".
                    if (memberIntf.isEmpty())
                        memberIntf = "[Unknown]";

                    return MessageFormat.format(invalidSnatExternal, memberIntf);
                }
            }
        }
        return null;
    }

    //Set the idle timeout of services "Any", "TCP", and "UDP" to old default values
    public static void setOldServiceIdleTimeoutDefaults(IPropertyManager pm)
    {
        // Each service is set independently. A missing one is only logged, and the others are
        // still updated.
        ServiceObj obj = (ServiceObj) pm.getProp("service", "Any");

        if (obj != null)
            obj.setIdleTimeout(300);
        else
            logger.warn("Service 'Any' does not exist");

        obj = (ServiceObj) pm.getProp("service", "TCP");

        if (obj != null)
            obj.setIdleTimeout(43205);
        else
            logger.warn("Service 'TCP' does not exist");

        obj = (ServiceObj) pm.getProp("service", "UDP");

        if (obj != null)
            obj.setIdleTimeout(15);
        else
            logger.warn("Service 'UDP' does not exist");
    }

    /**
     * Test to check if a proxy-helper list of WebBlockerPHelperObj contains websense settings.
     * @param pm is the property manager to use.
     * @return true if the proxy-helper list contains websense settings.
     */
    public static boolean containsWebSenseSettings(IPropertyManager pm)
    {
        // Returns true as soon as any non-predefined WebBlocker helper has the cloud enabled or a
        // non-empty local server. A null cloud flag counts as off. Returns false otherwise,
        // including for an empty list.
        boolean isFound = false;
        ProxyHelperObj[] proxyHelperObjsaArray = (ProxyHelperObj[]) pm.getPropList("proxy-helper");
        WebBlockerPHelperObj wbPHelperObj;

        for (ProxyHelperObj aProxyHelperObj : proxyHelperObjsaArray)
        {
            if (aProxyHelperObj instanceof WebBlockerPHelperObj)
            {

                if (!((WebBlockerPHelperObj) aProxyHelperObj).isPredefined())
                {
                    wbPHelperObj = (WebBlockerPHelperObj) aProxyHelperObj;
                    if ((wbPHelperObj.isWbCloudEnabled() != null && wbPHelperObj.isWbCloudEnabled())
                            || (wbPHelperObj.getLocalServer() != null && !wbPHelperObj.getLocalServer().isEmpty()))
                        return true;

                }
            }
        }

        return isFound;
    }

    /**
     * Test to check if the configuration file contains IPV6 settings in this order of control.
     * 1) Interface .
     * 2) System Parameters -DNS.
     * 3) System Parameters -Routes.
     * 4) Address Group .
     * 5) System Parameters - Blocked Sites.
     * 6) System Parameters - Blocked Site Exceptions.
     * @param pm is the property manager to use.
     * @return true if the configuration file contains IPV6 settings.
     */
    public static boolean containIPv6Settings(IPropertyManager pm)
    {
        // Any Throwable, including a NullPointerException from missing data, is logged and turned
        // into false. A failure therefore reads the same as "no IPv6 settings".
        try
        {
            InterfaceObj[] interfaceObjs = (InterfaceObj[]) pm.getPropList("interface");

            for (InterfaceObj intf : interfaceObjs)
            {
                // An interface with a physical object is judged only by that object. Any other
                // interface is judged by its virtual network interface, if it has one.
                PhysicalIfObj physicalIfObj = intf.getPhysicalIfObj();

                if (physicalIfObj != null)
                {

                    if (physicalIfObj.getIPv6If() != null)
                    {
                        return true;
                    }
                }
                else
                {
                    INetworkInterface iNetworkInterface = intf.getVirtualNetworkInterface();

                    if ((iNetworkInterface != null) && (iNetworkInterface.getIpv6IfObj() != null))
                    {
                        return true;
                    }
                }
            }

            // Checking the DNS entries to be sure ipv6 not configured
            SystemParamsObj systemParamsObj = (SystemParamsObj) pm.getProp("system-parameters", "");
            String[] dnsServers = systemParamsObj.getDNSParam().getDNSServers();

            for (String aServer : dnsServers)
            {
                // Any DNS entry that IpHelper.isValidIp rejects is counted as IPv6.
                if (!IpHelper.isValidIp(aServer))
                {
                    return true;
                }
            }

            // Checking the Routes to be sure no v6 Routes configured
            for (RouteParamObj routeParamObj : systemParamsObj.getRouteParams())
            {
                // Both IPv6 route fields must be non-null. A non-empty value in either one counts
                // as an IPv6 route.
                if (!routeParamObj.getDestHost6().isEmpty() || !routeParamObj.getDestNet6().isEmpty())
                {
                    return true;
                }
            }

            // Checking the address groups
            AddressGroupObj[] addressGroupObjsArray = (AddressGroupObj[]) pm.getPropList("address-group");

            for (AddressGroupObj anAddressGroupObj : addressGroupObjsArray)
            {
                for (AddressGroupMembObj anAddressGroupMembObj : anAddressGroupObj.getAddressGroupMembObjs())
                {
                    // The type must match one of these three strings exactly. Members of any other
                    // type are ignored.
                    if (anAddressGroupMembObj.getType() != null && (anAddressGroupMembObj.getType().equals("Host IPv6 Address") || anAddressGroupMembObj.getType().equals("IPv6 Network Address") || anAddressGroupMembObj.getType().equals
                            ("IPv6 Address Range")))
                    {
                        return true;
                    }
                }
            }

            // Checking the Blocked Sites & Exceptions
            BlockedSiteObj[] blockedSites = systemParamsObj.getBlockedSites();

            // Only host, network and range addresses are tested. Any other address kind is
            // ignored.
            for (BlockedSiteObj blockedSiteObj : blockedSites)
            {
                WFSAddr anWFSAddr = blockedSiteObj.getWFSAddr();

                if (anWFSAddr instanceof WFSAddrHostIpStr)
                {

                    if (!((WFSAddrHostIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
                else if (anWFSAddr instanceof WFSAddrNetIpStr)
                {

                    if (!((WFSAddrNetIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
                else if (anWFSAddr instanceof WFSAddrRangeIpStr)
                {

                    if (!((WFSAddrRangeIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
            }

            // Exceptions are checked with the same rules as the blocked sites above.
            BlockedSiteExceptionObj[] blockedSiteExceptionObjs = systemParamsObj.getBlockedSitesExc();

            for (BlockedSiteExceptionObj blockedSiteExceptionObj : blockedSiteExceptionObjs)
            {
                WFSAddr anWFSAddr = blockedSiteExceptionObj.getWFSAddr();

                if (anWFSAddr instanceof WFSAddrHostIpStr)
                {

                    if (!((WFSAddrHostIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
                else if (anWFSAddr instanceof WFSAddrNetIpStr)
                {

                    if (!((WFSAddrNetIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
                else if (anWFSAddr instanceof WFSAddrRangeIpStr)
                {

                    if (!((WFSAddrRangeIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
            }

            return false;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return false;
        }
    }

    /**
     * Test to check if the configuration file contains IPV6 settings related to phase 2 settings in this order of control.
     * 1) Address Group .
     * 2) System Parameters - Blocked Sites.
     * 3) System Parameters - Blocked Site Exceptions.
     * @param pm is the property manager to use.
     * @return true if the configuration file contains IPV6 settings.
     */
    public static boolean containIPv6Phase2Settings(IPropertyManager pm)
    {
        // This covers only the address group and blocked site checks of containIPv6Settings.
        // Interfaces, DNS and routes are not examined. Keep these checks in step with that method.
        try
        {

            // Checking the address groups
            AddressGroupObj[] addressGroupObjsArray = (AddressGroupObj[]) pm.getPropList("address-group");

            for (AddressGroupObj anAddressGroupObj : addressGroupObjsArray)
            {
                for (AddressGroupMembObj anAddressGroupMembObj : anAddressGroupObj.getAddressGroupMembObjs())
                {
                    if (anAddressGroupMembObj.getType() != null && (anAddressGroupMembObj.getType().equals("Host IPv6 Address") || anAddressGroupMembObj.getType().equals("IPv6 Network Address") || anAddressGroupMembObj.getType().equals
                            ("IPv6 Address Range")))
                    {
                        return true;
                    }
                }
            }

            // A null result throws when the blocked sites are read and ends in the catch, which
            // returns false.
            SystemParamsObj systemParamsObj = (SystemParamsObj) pm.getProp("system-parameters", "");

            // Checking the Blocked Sites & Exceptions
            BlockedSiteObj[] blockedSites = systemParamsObj.getBlockedSites();

            for (BlockedSiteObj blockedSiteObj : blockedSites)
            {
                WFSAddr anWFSAddr = blockedSiteObj.getWFSAddr();

                if (anWFSAddr instanceof WFSAddrHostIpStr)
                {

                    if (!((WFSAddrHostIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
                else if (anWFSAddr instanceof WFSAddrNetIpStr)
                {

                    if (!((WFSAddrNetIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
                else if (anWFSAddr instanceof WFSAddrRangeIpStr)
                {

                    if (!((WFSAddrRangeIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
            }

            BlockedSiteExceptionObj[] blockedSiteExceptionObjs = systemParamsObj.getBlockedSitesExc();

            for (BlockedSiteExceptionObj blockedSiteExceptionObj : blockedSiteExceptionObjs)
            {
                WFSAddr anWFSAddr = blockedSiteExceptionObj.getWFSAddr();

                if (anWFSAddr instanceof WFSAddrHostIpStr)
                {

                    if (!((WFSAddrHostIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
                else if (anWFSAddr instanceof WFSAddrNetIpStr)
                {

                    if (!((WFSAddrNetIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
                else if (anWFSAddr instanceof WFSAddrRangeIpStr)
                {

                    if (!((WFSAddrRangeIpStr) anWFSAddr).isIPv4())
                    {
                        return true;
                    }
                }
            }

            return false;
        }
        catch (Throwable t)
        {
            // As in containIPv6Settings, a failure is reported as false.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return false;
        }
    }
}
