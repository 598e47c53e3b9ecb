package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LoopbackObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class contains static methods for various config changes.
 */

public class ConfigUtils {

    static Logger logger = Logger.getLogger(ConfigUtils.class);

    private static void removeVpnGateways(IPropertyManager ipm) {
        IKEPolicyGroup[] groups = (IKEPolicyGroup[]) ipm.getPropList("ike-policy-group");
        List<IKEPolicyGroup> del = new ArrayList<IKEPolicyGroup>();
        for (IKEPolicyGroup group : groups) {
            // Groups with a virtual interface set are kept even if a member uses the Modem
            // interface.
            if (group.getUseVif() != null) {
                continue;
            }
            IKEPolicyObj[] items = group.getMembers();
            for (IKEPolicyObj item : items) {
                // A group is marked as soon as any one of its members is local to the Modem
                // interface group.
                if ("Modem".equals(item.getLocalIfGroupName())) {
                    del.add(group);
                }
            }
        }
        // The groups are deleted first, then the default IKEv2 gateway is updated. After that,
        // each deleted group's routes, RAS user group and that group's address group are removed.
        ipm.delPropList(del.toArray());
        updateDefaultIkev2Gateway(ipm);
        for (IKEPolicyGroup group : del) {
            removeVpnRoutesByIKEPolicyGroupName(ipm, group.getName());
            IKEActionObj iKEAction = group.getIKEAction();
            if (iKEAction == null) {
                continue;
            }
            String rasUsrGrpName = iKEAction.getRasUsrGrpName();
            if (rasUsrGrpName == null || rasUsrGrpName.equals("")) {
                continue;
            }
            RASUserGroupObj RasUserGroup = (RASUserGroupObj) ipm.getProp("ras-user-group", rasUsrGrpName);
            if (RasUserGroup == null) {
                continue;
            }
            ipm.delProp(RasUserGroup);
            // The address group is looked up only through a RAS user group that was found and
            // deleted.
            AddressGroupObj obj = (AddressGroupObj) ipm.getProp("address-group", RasUserGroup.getAddrGrpName());
            if (obj == null) {
                continue;
            }
            ipm.delProp(obj);
        }
    }

    /**
     * Deletes every VPN route whose IKE policy group name equals the given name. The array is a
     * snapshot, so deleting while iterating it is unaffected.
     */
    private static void removeVpnRoutesByIKEPolicyGroupName(IPropertyManager ipm, String name) {
        VpnRouteObj[] propList = (VpnRouteObj[]) ipm.getPropList("vpn-route-entry");
        for (VpnRouteObj vpnRouteObj : propList) {
            if (!vpnRouteObj.getIkePolicyGroupName().equals(name)) {
                continue;
            }
            ipm.delProp(vpnRouteObj);
        }
    }

    private static String invalidLDAPandActDir;

    private static String LDAPAuthServerInvalid;

    private static String ActDirAuthServerInvalid;

    /**
     * Returns null when the enabled LDAP domain and every enabled Active Directory domain pass the
     * checks. Otherwise it returns the message matching which kinds failed.
     */
    public static String validateAuthenticationServers(IPropertyManager ipm) {
        boolean isLDAPInvalid = false;
        boolean isADInvalid = false;

        AuthDomainObj authDomainObj = (AuthDomainObj) ipm.getProp("auth-domain", "LDAP");
        String errMsg = null;
        if (authDomainObj != null && authDomainObj.getEnabled()) {
            AuthDomainObj.LdapSetting ldapSetting = authDomainObj.getLdapSetting();
            // check login attribute
            String loginAttribute = ldapSetting.getLoginAttribute();
            // An empty login attribute is filled in with the default, which changes the stored
            // setting. Any non-default attribute needs both a search DN and a password.
            if (loginAttribute == null || loginAttribute.trim().isEmpty()) {
                ldapSetting.setLoginAttribute("uid");
            } else if (!loginAttribute.equals("uid")) {
                // check DN
                String dNForSearchUser = ldapSetting.getDNForSearchUser();
                if (dNForSearchUser == null || dNForSearchUser.length() == 0) {
                    isLDAPInvalid = true;
                } else {
                    // check password
                    String passwordForSearchUser = ldapSetting.getPasswordForSearchUser();
                    if (passwordForSearchUser == null || passwordForSearchUser.length() == 0) {
                        isLDAPInvalid = true;
                    }
                }
            }
        }

        AuthDomainObj.LdapSetting ldapSetting;
        AuthDomainObj[] authDomainObjs = (AuthDomainObj[]) ipm.getPropList("auth-domain");
        if (authDomainObjs != null) {
            for (int i = 0; i < authDomainObjs.length; i++) {
                AuthDomainObj aad = authDomainObjs[i];
                if (aad.getType().equals("Active Directory") && aad != null && aad.getEnabled()) {

                    ldapSetting = aad.getLdapSetting();
                    // check login attribute
                    String an = ldapSetting.getLoginAttribute();
                    if (an == null || an.trim().isEmpty()) {
                        // Active Directory defaults to sAMAccountName the same way LDAP defaults
                        // to uid.
                        ldapSetting.setLoginAttribute("sAMAccountName");
                    } else if (!an.equals("sAMAccountName")) {
                        String dnForSearchUser = ldapSetting.getDNForSearchUser();
                        if (dnForSearchUser == null || dnForSearchUser.length() == 0) {
                            isADInvalid = true;
                        } else {
                            // check password
                            String passwordForSearchUser = ldapSetting.getPasswordForSearchUser();
                            if (passwordForSearchUser == null || passwordForSearchUser.length() == 0) {
                                isADInvalid = true;
                            }
                        }
                    }

                    // The scan stops at the first invalid Active Directory domain, since one is
                    // enough to set the flag.
                    if (isADInvalid) {
                        break;
                    }
                }
            }
        }

        if ((isLDAPInvalid) && (isADInvalid)) {
            errMsg = invalidLDAPandActDir;
        } else if (isLDAPInvalid) {
            errMsg = LDAPAuthServerInvalid;
        } else if (isADInvalid) {
            errMsg = ActDirAuthServerInvalid;
        }

        return errMsg;
    }

    public static void orderingSnatMembers(IPropertyManager pm) {
        logger.info("Reordering members of SNAT objects");

        try {
            NATLoadBalObj[] nats = (NATLoadBalObj[]) pm.getPropList("nat");
            for (NATLoadBalObj natLoadBalObj : nats) {
                // process SNATs only
                if (!natLoadBalObj.getType().equals("Port Forwarding NAT")) {
                    continue;
                }
                NATLBBaseMapObj[] members = natLoadBalObj.getItems();
                ArrayList<NATLBBaseMapObj> cp = new ArrayList(Arrays.asList(members));
                ArrayList<NATLBBaseMapObj> newMembers = new ArrayList<NATLBBaseMapObj>();
                ArrayList<NATLBBaseMapObj> pending = new ArrayList<NATLBBaseMapObj>();

                // Each pass takes items from the head and appends them, so the relative order
                // within each group is kept. The result is: non-Firebox port-forward members
                // first, then Firebox members on a specific interface, then Firebox members on
                // Any-External.
                while (cp.size() > 0) {
                    NATLBBaseMapObj item = cp.remove(0);
                    if ((item instanceof NATPortForwMapObj)
                            && !((NATPortForwMapObj) item).getExtAddressObjName().equals("Firebox")) {
                        newMembers.add(item);
                    } else {
                        pending.add(item);
                    }
                }

                // This pass moves Firebox members bound to a specific external interface.
                // Everything else goes on to the next pass.
                cp = pending;
                pending = new ArrayList<NATLBBaseMapObj>();
                while (cp.size() > 0) {
                    NATLBBaseMapObj item = cp.remove(0);
                    if (!(item instanceof NATPortForwMapObj)
                            || !((NATPortForwMapObj) item).getExtAddressObjName().equals("Firebox")
                            || ((NATPortForwMapObj) item).getExtIntf().equals("Any-External")) {
                        pending.add(item);
                    } else {
                        newMembers.add(item);
                    }
                }

                // Firebox members on Any-External come after the interface-specific ones.
                cp = pending;
                pending = new ArrayList<NATLBBaseMapObj>();
                while (cp.size() > 0) {
                    NATLBBaseMapObj item = cp.remove(0);
                    if ((item instanceof NATPortForwMapObj)
                            && ((NATPortForwMapObj) item).getExtAddressObjName().equals("Firebox")
                            && ((NATPortForwMapObj) item).getExtIntf().equals("Any-External")) {
                        newMembers.add(item);
                    } else {
                        pending.add(item);
                    }
                }
                // bad members will be placed at the end of the new members list
                while (pending.size() > 0) {
                    NATLBBaseMapObj item = pending.remove(0);
                    logger.warn("May be invalid snat member: " + item);
                    newMembers.add(item);
                }

                // assign the new order to the SNAT object
                ArrayList<NATLBBaseMapObj> itemListObj = natLoadBalObj.getItemListObj();
                // The list is replaced in place only after the new order is fully built. An
                // exception on one NAT object leaves its members unchanged but stops the loop for
                // the NAT objects after it.
                itemListObj.clear();
                itemListObj.addAll(newMembers);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        logger.info("Reordering members of SNAT objects - done");
    }

    /**
     * validate if model change is ok by comparing the version number at the end of the model name.
     *
     * @param targetModel
     *            , the model whose version is the lower bound.
     * @param currentModel
     *            , the model whose version must not be lower.
     * @return true if it is valid, false otherwise.
     */
    public static boolean okToChangeModelTo(String targetModel, String currentModel) {

        try {
            // Models that are not both Tacoma fireboxes are never compared, so any change between
            // them is allowed.
            if (!ModelInfo.isTacomaFirebox(targetModel) || !ModelInfo.isTacomaFirebox(currentModel)) {
                return true;
            }

            // an empty first model is always ok
            if (targetModel == null) {
                targetModel = "";
            }
            targetModel = targetModel.trim();
            if (targetModel.equals("")) {
                return true;
            }

            int currentModelVersion = 0;
            try {
                // The local named currentModelVersion holds the number from targetModel, and
                // targetModelVersion holds the number from currentModel. StringTokenizer treats
                // "XTM" or "Xe" as a set of delimiter characters, so "XTM850" yields the token
                // "850". If parsing fails, the value stays 0.
                StringTokenizer st = new StringTokenizer(targetModel);
                if (targetModel.startsWith("XTM")) {
                    currentModelVersion = Integer.parseInt(st.nextToken("XTM"));
                } else {
                    currentModelVersion = Integer.parseInt(st.nextToken("Xe"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }

            // An empty currentModel is refused, while an empty targetModel was accepted earlier,
            // so the two arguments are not interchangeable.
            if (currentModel == null) {
                currentModel = "";
            }
            currentModel = currentModel.trim();
            if (currentModel.equals("")) {
                return false;
            }

            if (!ModelInfo.isValidModel(currentModel)) {
                logger.error(currentModel + " is not a valid model.");
                return false;
            }

            int targetModelVersion = 0;
            try {
                StringTokenizer st = new StringTokenizer(currentModel);
                if (currentModel.startsWith("XTM")) {
                    targetModelVersion = Integer.parseInt(st.nextToken("XTM"));
                } else {
                    targetModelVersion = Integer.parseInt(st.nextToken("Xe"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }

            // The change is refused only when the number parsed from currentModel is lower than
            // the one parsed from targetModel. With "XTM850" as target and "XTM830" as current,
            // 830 < 850 gives false; equal numbers give true.
            if (targetModelVersion < currentModelVersion) {
                return false;
            }

            return true;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.debug(e.getMessage(), e);
        }

        return false;
    }

    /**
     * Returns the first loopback address, in slash form, that contains some DNAT rule's source IP.
     * It returns "" when there is none or when no loopback, loopback object or DNAT rule exists.
     */
    public static String isDynamicNatUsingLoopback(IPropertyManager ipm) {
        InterfaceObj loopbackIntf = getLoopbackInterface(ipm);

        if (loopbackIntf == null) {
            return "";
        }
        LoopbackObj obj = loopbackIntf.getLoopbackObj();

        if (obj == null) {
            return "";
        }
        DnatRuleEntryObj[] props = (DnatRuleEntryObj[]) ipm.getPropList("dnat-rule");

        if ((props == null) || (props.length == 0)) {
            return "";
        }

        // The addresses are the loopback's primary IP with its netmask plus each secondary IP.
        // Entries without a netmask or slash form are left out.
        List<String> addrs = new ArrayList<String>();
        {
            String pnl = obj.getIp();

            if (pnl != null) {
                String pnlNetmask = obj.getNetmask();

                if (pnlNetmask != null) {
                    String p = IpHelper.toSlashIP(pnl, pnlNetmask);
                    addrs.add(p);
                }
            }

            List<SecIPObj> secList = obj.getSecIPList();

            for (SecIPObj sip : secList) {
                String s = sip.getIPWithSlash();

                if (s != null) {
                    addrs.add(s);
                }
            }

            for (String addr : addrs) {
                for (DnatRuleEntryObj dnatRuleEntryObj : props) {
                    String destIP = dnatRuleEntryObj.getSrcIP();

                    if ((destIP == null) || destIP.isEmpty()) {
                        continue;
                    }

                    // Values that cannot be parsed as addresses are skipped silently.
                    try {
                        WFSAddr wfsAddr1 = WFSAddrFactory.createWFSAddrIpStr(destIP);
                        WFSAddr wfsAddr2 = WFSAddrFactory.createWFSAddrIpStr(addr);

                        if (isAddr1SubsetOfAddr2IPv4(wfsAddr1, wfsAddr2)) {
                            return addr;
                        }
                    }
                    catch (WFSAddrException e) {
                    }
                }
            }
        }
        return "";
    }

    /**
     * Unlike the DNAT check, this returns the name of the NAT object whose static NAT destination
     * lies inside a loopback address, not the address itself.
     */
    public static String isStaticNatUsingLoopback(IPropertyManager ipm) {
        InterfaceObj loopbackIntf = getLoopbackInterface(ipm);

        if (loopbackIntf == null) {
            return "";
        }
        LoopbackObj obj = loopbackIntf.getLoopbackObj();

        if (obj == null) {
            return "";
        }
        NATLoadBalObj[] natObjs = (NATLoadBalObj[]) ipm.getPropList("nat");

        if ((natObjs == null) || (natObjs.length == 0)) {
            return "";
        }

        List<String> addrs = new ArrayList<String>();
        {
            String pnl = obj.getIp();

            if (pnl != null) {
                String pnlNetmask = obj.getNetmask();

                if (pnlNetmask != null) {
                    String p = IpHelper.toSlashIP(pnl, pnlNetmask);
                    addrs.add(p);
                }
            }

            List<SecIPObj> secList = obj.getSecIPList();

            for (SecIPObj sip : secList) {
                String s = sip.getIPWithSlash();

                if (s != null) {
                    addrs.add(s);
                }
            }

            for (String addr : addrs) {
                if (addr.isEmpty()) {
                    continue;
                }

                for (NATLoadBalObj nat : natObjs) {
                    WFSAddr[] wfsAddrList = WFSAddrUtils.toWFSAddrs(ipm, nat);

                    if (wfsAddrList == null) {
                        continue;
                    }

                    for (WFSAddr wfsA : wfsAddrList) {
                        String dst = null;

                        // Only static NAT entries with a destination are compared.
                        if (wfsA instanceof WFSAddrStaticNatObj) {
                            dst = ((WFSAddrStaticNatObj) wfsA).getDst();

                            if (dst != null) {
                                try {
                                    WFSAddr wfsAddr1 = WFSAddrFactory.createWFSAddrIpStr(dst);
                                    WFSAddr wfsAddr2 = WFSAddrFactory.createWFSAddrIpStr(addr);

                                    if ((wfsAddr1 != null) && (wfsAddr2 != null)
                                            && isAddr1SubsetOfAddr2IPv4(wfsAddr1, wfsAddr2)) {
                                        return nat.getName();
                                    }
                                }
                                catch (WFSAddrException e) {
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    public static boolean isAddr1SubsetOfAddr2IPv4(WFSAddr addr1, WFSAddr addr2) {
        // This guard returns false only when neither address is an IPv4 host, range or network. If
        // either one qualifies, the type checks below decide.
        if (!(((addr1 instanceof WFSAddrHostIpStr) && ((WFSAddrHostIpStr) addr1).isIPv4())
                || ((addr1 instanceof WFSAddrRangeIpStr) && ((WFSAddrRangeIpStr) addr1).isIPv4())
                || ((addr1 instanceof WFSAddrNetIpStr) && ((WFSAddrNetIpStr) addr1).isIPv4())
                || ((addr2 instanceof WFSAddrHostIpStr) && ((WFSAddrHostIpStr) addr2).isIPv4())
                || ((addr2 instanceof WFSAddrRangeIpStr) && ((WFSAddrRangeIpStr) addr2).isIPv4()) || ((addr2 instanceof WFSAddrNetIpStr)
                && ((WFSAddrNetIpStr) addr2).isIPv4()))) {
            return false;
        }

        // Two hosts are compared by their text form, not by numeric value.
        if ((addr1 instanceof WFSAddrHostIpStr) && (addr2 instanceof WFSAddrHostIpStr)) {
            return addr1.toString().equals(addr2.toString());
        }

        boolean ans = false;

        if (addr2 instanceof WFSAddrRangeIpStr) {
            String[] t = addr2.toString().split("-", 2);
            int br1 = 0;
            int br2 = 0;

            // If a range bound fails to parse, both bounds stay 0 and the checks below run against
            // 0.
            try {
                br1 = IpHelper.toInt(t[0]);
                br2 = IpHelper.toInt(t[1]);
            }
            catch (IpHelperException e) {
            }

            String s1 = addr1.toString();

            if (addr1 instanceof WFSAddrHostIpStr) {
                try {
                    int i = IpHelper.toInt(s1);

                    if ((IpHelper.compare(br1, i) <= 0) && (IpHelper.compare(br2, i) >= 0)) {
                        ans = true;
                    }
                }
                catch (IpHelperException e) {
                }
            }
            else if (addr1 instanceof WFSAddrRangeIpStr) {
                try {
                    String[] t1 = s1.split("-", 2);
                    int i = IpHelper.toInt(t1[0]);
                    int j = IpHelper.toInt(t1[1]);

                    if ((IpHelper.compare(br1, i) <= 0) && (IpHelper.compare(br2, j) >= 0)) {
                        ans = true;
                    }
                }
                catch (IpHelperException e) {
                }
            }
            else if (addr1 instanceof WFSAddrNetIpStr) {
                try {
                    int n = IpHelper.getNetwork(s1);
                    int m = IpHelper.getBroadcast(s1);

                    if ((IpHelper.compare(br1, n) <= 0) && (IpHelper.compare(br2, m) >= 0)) {
                        ans = true;
                    }
                }
                catch (IpHelperException e) {
                }
            }
        }
        else if (addr2 instanceof WFSAddrNetIpStr) {
            String s1 = addr1.toString();
            String s2 = addr2.toString();

            // For a host inside a network, overlap is the same as containment.
            if (addr1 instanceof WFSAddrHostIpStr) {
                try {
                    if (IpHelper.netOverlaps(s1, s2)) {
                        ans = true;
                    }
                }
                catch (IpHelperException e) {
                }
            }
            else if (addr1 instanceof WFSAddrRangeIpStr) {
                try {
                    String[] r1 = s1.split("-", 2);
                    int k1 = IpHelper.toInt(r1[0]);
                    int k2 = IpHelper.toInt(r1[1]);
                    int kk1 = IpHelper.getNetwork(s2);
                    int kk2 = IpHelper.getBroadcast(s2);

                    if ((IpHelper.compare(kk1, k1) <= 0) && (IpHelper.compare(kk2, k2) >= 0)) {
                        ans = true;
                    }
                }
                catch (IpHelperException e) {
                }
            }
            else if (addr1 instanceof WFSAddrNetIpStr) {
                try {
                    if (IpHelper.netOverlaps(s1, s2)) {
                        int n1 = IpHelper.getNetwork(s2);
                        int m1 = IpHelper.getNetmask(s2);
                        int n2 = IpHelper.getNetwork(s1);
                        int m2 = IpHelper.getNetmask(s1);

                        if (n2 == n1) {
                            if (IpHelper.compare(m2, m1) >= 0) {
                                ans = true;
                            }
                        }
                        else {
                            if (IpHelper.compare(n2, n1) >= 0) {
                                ans = true;
                            }
                        }

                    }
                }
                catch (IpHelperException e) {
                }
            }
        }
        // Any other container type, or an unhandled addr1 type, gives false.
        return ans;
    }

    /**
     * Cleanup runs only when the mobile SSL VPN is disabled in the given object. The user group is
     * removed and listeners are notified before the SSL-VPN interface and alias are deleted.
     */
    public static void sslVpnDisabledCleanup(IPropertyManager ipm, SslVpnObj oldObj) {
        try {

            if (oldObj.isMobileSslVpnEnabled()) { // if not disabled, no cleanup
                return;
            }
            UsrsGrpsUtils.removeVpnGrpFromDB(ipm, "SSLVPN-Users");

            // notify listeners that SSL VPN was deleted
            String vifName = "SSL-VPN";
            ipm.notifyUIEvent("ConfigUtils", "policy.sslvpn.delete", null);

            // remove interface obj
            InterfaceObj vif = (InterfaceObj) ipm.getProp("interface", vifName);
            if (vif != null) {
                ipm.delProp(vif);
            }

            // remove alias obj
            AliasTripletObj a = (AliasTripletObj) ipm.getProp("alias", vifName);
            if (a != null) {
                ipm.delProp(a);
            }

        } catch (Throwable e) {
            // An exception stops the remaining steps and is only logged.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * checks whether the given protocol(tcp/udp) and port is a reserved port.
     *
     * @param protocol
     *            , tcp/udp.
     * @param port
     *            , port number.
     * @return true if the port is reserved.
     */
    public static boolean isReservedPort(String protocol, int port) {

        // PROTOCOL:PORT entries; a PORT with "-" is an inclusive range
        String[] reservedPorts = { "UDP:500", "UDP:4500", "UDP:1701", "TCP:1723", "UDP:161", "TCP:123", "UDP:123",
                "UDP:67-68", "TCP:4100-4200", "UDP:4300-4301", "TCP:4300-4301" };

        // Fixed entries are matched as the whole "PROTOCOL:PORT" text, ignoring case, so "tcp:123"
        // matches "TCP:123".
        String prtox = protocol + ":" + port;

        for (String s : reservedPorts) {
            if (s.indexOf("-") == -1) {
                if (s.equalsIgnoreCase(prtox)) {
                    return true;
                }
            } else {
                // Range entries match when the protocol is equal, ignoring case, and the port lies
                // within both bounds inclusive. For example, TCP 4150 falls in 4100-4200.
                String[] ts = s.split(":", 2);
                if (ts[0].equalsIgnoreCase(protocol)) {
                    String iport = ts[1];
                    String[] ranges = iport.split("-", 2);

                    if ((port >= Integer.valueOf(ranges[0]).intValue()) && (port <= Integer.valueOf(ranges[1]).intValue())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same as isReservedPort, with TCP port 80 also treated as reserved.
     */
    public static boolean isWebUIReservedPort(String protocol, int port) {
        if ("tcp".equalsIgnoreCase(protocol) && port == 80) {
            return true;
        }
        return isReservedPort(protocol, port);
    }

    /**
     * A port is also reserved when it equals the protocol and server port of the Web UI service's
     * first setting, as long as that setting is a single service.
     */
    public static boolean isSslVpnReservedPort(IPropertyManager ipm, String protocol, int port) {
        boolean isReserved = isReservedPort(protocol, port);

        if (!isReserved) {
            // Check if the given port is the one used by the Web UI service
            ServiceObj serviceObj = (ServiceObj) ipm.getProp("service", "WG-Fireware-XTM-WebUI");

            if (serviceObj != null) {
                ServiceSettingObj[] settings = serviceObj.getSettingObjs();
                if (settings.length > 0) {
                    ServiceSettingObj ss = settings[0];
                    // only a single-service setting is compared
                    if (ss.getType().equals("Single Service")) {
                        String userDialedPort = protocol + ":" + String.valueOf(port);
                        String ssloPort = ss.getProtocol() + ":" + String.valueOf(ss.getServerPort());
                        if (userDialedPort.equalsIgnoreCase(ssloPort)) {
                            return true;
                        }
                    }
                }
            }
        }
        return isReserved;
    }
}
