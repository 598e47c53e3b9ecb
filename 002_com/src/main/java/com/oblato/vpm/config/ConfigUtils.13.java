package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.geo.GEOActionObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class for configuration related code. This class contains static methods
 * that perform configuration related functionality.
 */
public class ConfigUtils {
    /**
     * These message templates are filled in with MessageFormat. The positional arguments come from
     * the callers below, for example belongsToMsg gets {0} group type, {1} name, {2} interface and
     * {3} addresses.
     */
    private static String cantAddIPorNetworkAddrToBlockedSitesList;
    private static String warnAddIPorNetworkAddrToBlockedSitesList;
    private static String belongsToMsg;
    private static String sameAsMsg;
    private static String includesMsg;
    private static String newAddrOverlapsWithMsg;
    private static String overlapsWithPPTPGroupMsg;
    private static String overlapsWithMobileL2TPMsg;
    private static String overlapsWithMobileVPNWithSSLGroupMsg;
    private static String overlapsWithMobileVPNWithIPSecGroupMsg;
    private static String overlapsWithMobileIkev2GroupMsg;
    private static String poolOverlapFireClusterIPAddrMsg;
    private static String aliasUnicodeNameTemplate;
    private static String geoActionUnicodeNameTemplate;
    private static String serviceUnicodeNameTemplate;
    private static String interfaceUnicodeNameTemplate;
    private static String snatUnicodeNameTemplate;

    /**
     * Names the one mobile VPN pool check that checkIpPoolOverlaps skips. Only one value can be
     * passed per call. The caller's own list and the FireCluster check always run.
     */
    public enum IpPoolOverlapsOmit {
        PPTP, L2TP, SSLVPN, IKEV2, MUVPN;
    };

    /**
     * Does nothing if no compat version is set.
     * Otherwise, adds the IPv6 Ping entry to the PING service if the OS is 12.6 or later,
     * and removes it if not.
     * 
     * @param pmgr
     *            handle to the VPM property-set
     */
    public static void updatePingService(IPropertyManager pmgr) {
        // This cast requires pmgr to be a VPMPropertyManager. It sits outside the try block, so a
        // ClassCastException here reaches the caller.
        String compatVersion = ((VPMPropertyManager) pmgr).getCompatVersion();
        if (compatVersion == null || compatVersion.isEmpty()) {
            return;
        }
        // Any exception from the add or remove is printed and swallowed, so the caller cannot tell
        // whether the Ping service was updated.
        try {
            if (isOSCompat_12_6_plus(pmgr)) {
                addIcmpV6ProtocolToPing(pmgr);
            } else {
                removePingIcmpV6Protocol(pmgr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add the ICMPv6 Protocol with its default type to the PING service, if not there already.
     * 
     * @param pmgr
     *            handle to the VPM property-set
     */
    public static void addIcmpV6ProtocolToPing(IPropertyManager pmgr) {
        Object pingObj = pmgr.getProp("service", "Ping");
        if (pingObj == null) {
            return;
        }
        ServiceObj serviceObj = (ServiceObj) pingObj;
        // Only the predefined Ping service is changed. A user-defined service found under the same
        // key is left untouched.
        if (!serviceObj.isPredefined()) {
            return;
        }
        // Check if ICMPv6 is present already.
        // If not then add to protocol list
        ServiceSettingObj[] serviceSetObjs = serviceObj.getSettingObjs();
        // Returning early on an existing ICMPV6 entry keeps repeated calls from adding duplicates.
        for (ServiceSettingObj ssobj : serviceSetObjs) {
            if ("ICMPV6".equals(ssobj.getProtocol())) {
                return;
            }
        }
        ServiceSettingObj pingServiceSetting = new ServiceSettingObj(
                "ICMPV6", "");
        // default code and type for ICMPv6 echo request
        pingServiceSetting.setICMPCode(0); // ICMPCode
        pingServiceSetting.setICMPType(128);
        serviceObj.addSettingObj(pingServiceSetting);
    }

    /**
     * Remove the ICMPv6 Protocol from the PING service.
     * 
     * @param pmgr
     *            handle to the VPM property-set
     */
    public static void removePingIcmpV6Protocol(IPropertyManager pmgr) {
        Object pingObj = pmgr.getProp("service", "Ping");
        if (pingObj == null) {
            return;
        }
        ServiceObj serviceObj = (ServiceObj) pingObj;
        if (!serviceObj.isPredefined()) {
            return;
        }
        // Check if ICMPv6 is present
        ServiceSettingObj[] serviceSetObjs = serviceObj.getSettingObjs();
        // Every ICMPV6 entry is removed, not just the first one.
        for (ServiceSettingObj ssobj : serviceSetObjs) {
            if ("ICMPV6".equals(ssobj.getProtocol())) {
                serviceObj.removeSettingObj(ssobj);
            }
        }
    }

    /**
     * Is IP address for ldap auth domain valid?.
     * 
     * @param s
     *            the server IP string
     * @return Whether the server IP is valid
     */
    public static boolean isValidLdapAuthDomainServer(String s) {
        // A non-null result from isValidDomainName counts as a rejection, so the string must pass
        // as a domain name.
        if (s == null || IpHelper.isValidDomainName(s) != null) {
            return false;
        }
        return true;
    }

    /**
     * Is the string a valid ldap search base.
     * 
     * @param sb
     *            the search base string
     * @return Whether the search base is valid
     */
    public static boolean isValidLdapSearchBase(String sb) {
        // Null or non-ASCII search bases are rejected. Nothing else about the string is checked.
        if (sb == null || !isAscii(sb)) {
            return false;
        }
        return true;
    }

    /**
     * Check if any of the auth domains contain invalid characters in their name or LDAP fields
     *
     * @param pmgr
     *            config handle
     * @return list of descriptions of the bad entries
     * 
     */
    public static List<String> checkAuthDomainsForUnicode(IPropertyManager pmgr) {
        List<String> badAuthDomains = new ArrayList<>();
        // The auth-domain list is used directly, so it must not be null.
        for (AuthDomainObj aDObj : (AuthDomainObj[]) pmgr.getPropList("auth-domain")) {
            String domainName = aDObj.getName();
            /* LDAP fields */
            if (aDObj.getType().equals("LDAP")) {
                // Check the first Server IP Address, Search Base,
                // and DN for search user fields of the LDAP object
                String server1 = aDObj.getLdapSetting().getServerIP().trim();
                String searchBase1 = aDObj.getLdapSetting().getSearchBase().trim();
                String dnForSearchUser1 = aDObj.getLdapSetting().getDNForSearchUser();
                // Primary server and search-base checks only run when the server field is
                // non-empty after trimming.
                if (!server1.isEmpty() && !isValidLdapAuthDomainServer(server1)) {
                    badAuthDomains.add("LDAP Server1: " + server1);
                }
                if (!server1.isEmpty() && !isValidLdapSearchBase(searchBase1)) {
                    badAuthDomains.add("LDAP Server1: " + server1 + " SearchBase: " + searchBase1);
                }
                // The search-user DN is checked even when the server field is empty, and it is not
                // trimmed first.
                if (!dnForSearchUser1.isEmpty() && !isAscii(dnForSearchUser1)) {
                    badAuthDomains
                            .add("LDAP Server1: " + server1 + " SearchUserDN: " + dnForSearchUser1);
                }
                // Check the second Server IP Address, Search Base,
                // and DN for search user fields of the LDAP object
                String server2 = aDObj.getSecLdapSetting().getServerIP().trim();
                if (!server2.isEmpty() && !isValidLdapAuthDomainServer(server2)) {
                    badAuthDomains.add("LDAP Server2: " + server2);
                }
                String searchBase2 = aDObj.getSecLdapSetting().getSearchBase().trim();
                if (!server2.isEmpty() && !server2.equals("0.0.0.0")
                        && !isValidLdapSearchBase(searchBase2)) {
                    badAuthDomains.add("LDAP Server2: " + server2 + " SearchBase: " + searchBase2);
                }
                String dnForSearchUser2 = aDObj.getSecLdapSetting().getDNForSearchUser();
                if (!dnForSearchUser2.isEmpty() && !isAscii(dnForSearchUser2)) {
                    badAuthDomains
                            .add("LDAP Server2: " + server2 + " SearchUserDN: " + dnForSearchUser2);
                }
            }

            /* Radius fields */
            if (aDObj.getType().equals("RADIUS") && IpHelper.isValidDomainName(domainName) != null) {
                badAuthDomains.add("Radius Server: " + domainName);
            }

            /* Active Directory fields */
            if (aDObj.getType().equals("Active Directory")) {
                String server1 = aDObj.getLdapSetting().getServerIP().trim();
                String searchBase1 = aDObj.getLdapSetting().getSearchBase().trim();
                String dnForSearchUser1 = aDObj.getLdapSetting().getDNForSearchUser();
                // A domain named exactly "Active Directory" is exempt from the AD domain-name
                // check.
                if (!domainName.equals("Active Directory")
                        && IpHelper.isValidAdDomainName(domainName) != null) {
                    badAuthDomains.add("Active Directory: " + domainName);
                }
                // Unlike the LDAP branch, empty server and search-base values are not skipped
                // here. They are validated whenever the primary setting is enabled.
                if (aDObj.getLdapSetting().getEnabled()) {
                    if (!isValidLdapAuthDomainServer(server1)) {
                        badAuthDomains.add("Active Directory: " + domainName + " ServerIP: "
                                + server1);
                    }
                    if (!isValidLdapSearchBase(searchBase1)) {
                        badAuthDomains.add(
                                "Active Directory: " + domainName + " SearchBase: " + searchBase1);
                    }
                    if (!dnForSearchUser1.isEmpty() && !isAscii(dnForSearchUser1)) {
                        badAuthDomains.add("Active Directory: " + " " + domainName
                                + " SearchUserDN: " + dnForSearchUser1);
                    }
                }
            }
        }

        return badAuthDomains;
    }

    /**
     * The name must be non-empty ASCII, at most 42 characters long and not reserved. Spaces are
     * only allowed if the unicode flag is set.
     * 
     * @param name
     *            the name of auth user/group
     * @param usingUnicode
     *            if unicode character allowed
     * @return whether to allow this name as usable by user/group
     */
    public static boolean isValidAuthUserGroupNameAscii(String name, boolean usingUnicode) {
        // The limit is compared against strLen(name). The space check runs before the empty check,
        // and a null name throws.
        int USER_GROUP_NAME_LEN = 42;

        // Without the unicode flag any space rejects the name. With it, the name must still pass
        // isAscii below.
        if (!usingUnicode && name.indexOf(" ") != -1) {
            return false;
        }
        if (name.length() == 0) {
            return false;
        }
        if (!isAscii(name)) {
            return false;
        }
        if (strLen(name) > USER_GROUP_NAME_LEN) {
            return false;
        }
        if (isReservedName(name)) {
            return false;
        }
        return true;
    }

    /**
     * Check if any of the auth group membership items contain invalid characters or lengths in
     * their names
     * 
     * @param pmgr
     *            config handle
     * @return list of descriptions of the bad items
     * 
     */
    public static List<String> checkAuthGroupsForUnicode(IPropertyManager pmgr) {
        List<String> badAuthGroupItems = new ArrayList<>();
        for (AuthGroupObj aGObj : (AuthGroupObj[]) pmgr.getPropList("auth-group")) {
            String groupName = aGObj.getName();
            for (AuthGroupObj.Item aGItem : aGObj.getItems()) {
                boolean isFireboxDBAuthItem = "Firebox-DB".equals(aGItem.getAuthDomain());
                String authItemType = "User";
                if (aGItem.getType().equals("Authorized Membership")
                        || aGItem.getType().equals("Authorized Group")) {
                    authItemType = "Group";
                }
                // Used as it stands in the condition below.
                boolean isGroupType = isFireboxDBAuthItem && authItemType.equals("User");
                String msg = validateObjectNameCharsAndLen(aGItem.getName(), aGObj.getProperty());

                // The four clauses cover every combination of the two flags, so an item is
                // reported exactly when msg is non-null.
                if ((isFireboxDBAuthItem && !isGroupType && msg != null)
                        || (isFireboxDBAuthItem && isGroupType && msg != null)
                        || (!isFireboxDBAuthItem && !isGroupType && msg != null)
                        || (!isFireboxDBAuthItem && isGroupType && msg != null)) {
                    // The auth-domain prefix is added only for Firebox-DB items. For example, a
                    // Firebox-DB user named x is reported as "Firebox-DB User: x".
                    badAuthGroupItems.add((isFireboxDBAuthItem ? aGItem.getAuthDomain() + " " : "")
                            + authItemType + ": " + aGItem.getName());
                }
            }
        }

        return badAuthGroupItems;
    }

    /**
     * Check if any of the accounts contain invalid characters in the name field
     *
     * @param pmgr
     *            config handle
     * @return list of descriptions of the bad accounts
     * 
     */
    public static List<String> checkAccountsForUnicode(IPropertyManager pmgr) {
        List<String> badAccount = new ArrayList<>();
        for (AccountObj account : (AccountObj[]) pmgr.getPropList("account")) {
            String accountName = account.getName();
            String msg = validateObjectNameCharsAndLen(account);
            if (msg != null) {
                badAccount.add("Firebox-DB User: " + accountName);
            }
        }

        return badAccount;
    }

    /**
     * Check if any of the Firebox Groups contain invalid characters in the name field
     *
     * @param pmgr
     *            config handle
     * @return list of descriptions of the bad groups
     * 
     */
    public static List<String> checkFireboxGroupsForUnicode(IPropertyManager pmgr) {
        List<String> badFireboxGroups = new ArrayList<>();
        for (FireboxGroupObj fireboxGroup : (FireboxGroupObj[]) pmgr.getPropList("user-group")) {
            String fireboxGroupName = fireboxGroup.getName();
            String msg = validateObjectNameCharsAndLen(fireboxGroup);
            if (msg != null) {
                badFireboxGroups.add("Firebox-DB Group: " + fireboxGroupName);
            }
        }

        return badFireboxGroups;
    }

    /**
     * Check if any of the aliases contain invalid characters in the name field
     *
     * @param pmgr
     *            config handle
     * @return list of messages for the bad aliases
     * 
     */
    public static List<String> checkAliasForUnicode(IPropertyManager pmgr) {
        List<String> badAliases = new ArrayList<>();
        for (AliasTripletObj aliasObj : (AliasTripletObj[]) pmgr.getPropList("alias")) {
            String aliasName = aliasObj.getName();
            String msg = validateObjectNameCharsAndLen(aliasObj);
            if (msg != null) {
                badAliases.add(MessageFormat.format(aliasUnicodeNameTemplate, aliasName));
            }
        }

        return badAliases;
    }

    /**
     * Check if any of the static NAT mappings contain invalid characters in the name field
     *
     * @param pmgr
     *            config handle
     * @return list of messages for the bad mappings
     * 
     */
    public static List<String> checkSnatForUnicode(IPropertyManager pmgr) {
        List<String> badSnatEntries = new ArrayList<>();
        for (NATLoadBalObj snatEntry : (NATLoadBalObj[]) pmgr.getPropList("nat")) {
            String snatEntryName = snatEntry.getName();
            String msg = validateObjectNameCharsAndLen(snatEntry);
            if (msg != null) {
                badSnatEntries.add(MessageFormat.format(snatUnicodeNameTemplate, snatEntryName));
            }
        }

        return badSnatEntries;
    }

    /**
     * Check if any of the GEO action contains invalid characters in the name field
     *
     * @param pmgr
     *            config handle
     * @return list of messages for the bad actions
     * 
     */
    public static List<String> checkGeoActionForUnicode(IPropertyManager pmgr) {
        List<String> badGeoActionNames = new ArrayList<>();
        // Geolocation blocking is a single object fetched with an empty key. A missing object
        // yields an empty list.
        GEOBlockingObj geoObj = (GEOBlockingObj) pmgr.getProp("geolocation-blocking", "");
        if (geoObj != null) {
            for (GEOActionObj geoAction : geoObj.getGeoActionList()) {
                String geoActionName = geoAction.getName();
                String msg = validateObjectNameCharsAndLen(geoActionName,
                        geoAction.getProperty().intValue());
                if (msg != null) {
                    badGeoActionNames.add(MessageFormat.format(geoActionUnicodeNameTemplate, geoActionName));
                }
            }
        }

        return badGeoActionNames;
    }

    /**
     * Check if any of the services contain invalid characters in the name field
     *
     * @param pmgr
     *            config handle
     * @return list of messages for the bad services
     * 
     */
    public static List<String> checkServiceForUnicode(IPropertyManager pmgr) {
        List<String> badServiceNames = new ArrayList<>();
        ServiceObj[] serviceObjs = (ServiceObj[]) pmgr.getPropList("service");
        if (serviceObjs != null) {
            for (ServiceObj so : serviceObjs) {
                String serviceName = so.getName();
                // Services are checked for invalid characters only. No length limit is applied,
                // unlike the other object types.
                if (isInvalidName(serviceName)) {
                    badServiceNames.add(MessageFormat.format(serviceUnicodeNameTemplate, serviceName));
                }
            }
        }

        return badServiceNames;
    }

    /**
     * Check if any of the interfaces contain invalid characters in the name field.
     * 
     * @param pmgr
     *            config handle
     * @return list of messages
     */
    public static List<String> checkInterfaceForUnicode(IPropertyManager pmgr) {
        List<String> alarmsMsgList = new ArrayList<>();
        InterfaceObj[] theInterfaceObjs = (InterfaceObj[]) pmgr.getPropList("interface");
        if (theInterfaceObjs != null) {
            for (InterfaceObj intfObj : theInterfaceObjs) {
                String intfName = intfObj.getName();
                String msg = validateObjectNameCharsAndLen(intfObj);
                if (msg != null) {
                    alarmsMsgList.add(MessageFormat.format(interfaceUnicodeNameTemplate, intfName));
                }
            }
        }

        return alarmsMsgList;
    }

    /**
     * Check if any of the IKE Phase 1 profiles contain invalid characters in the name field
     *
     * @param pmgr
     *            config handle
     * @return list of descriptions of the bad gateways
     * 
     */
    public static List<String> checkPolicyGroupForUnicode(IPropertyManager pmgr) {
        List<String> badProfiles = new ArrayList<>();
        for (IKEPolicyGroup ikePolicy : (IKEPolicyGroup[]) pmgr.getPropList("ike-policy-group")) {
            String name = ikePolicy.getName();
            String msg = validateObjectNameCharsAndLen(ikePolicy);
            if (msg != null) {
                badProfiles.add("Gateway/" + name);
            }
        }

        return badProfiles;
    }

    /**
     * Check if any of the BOVPN tunnels contain invalid characters in the name field
     *
     * @param pmgr
     *            config handle
     * @return list of descriptions of the bad tunnels
     * 
     */
    public static List<String> checkBovpnTunnelForUnicode(IPropertyManager pmgr) {
        List<String> badBovpn = new ArrayList<>();
        for (BovpnTunnelObj tunnel : (BovpnTunnelObj[]) pmgr.getPropList("bovpn-tunnel")) {
            String name = tunnel.getName();
            String msg = validateObjectNameCharsAndLen(tunnel);
            if (msg != null) {
                badBovpn.add("Tunnel/" + name);
            }
        }

        return badBovpn;
    }

    /*
     * Check if any service has ICMP protocol with invalid Type.
     * Returns the name of the first such Service found,
     * or NULL if no problematic Service found.
     */
    public static String isInvalidIcmpV4TypeUsed(IPropertyManager pmgr) {
        Object[] serviceObjs = pmgr.getPropList("service");
        if (serviceObjs == null) {
            return null;
        }
        for (ServiceObj sobj : (ServiceObj[]) serviceObjs) {
            ServiceSettingObj[] ssobjs = sobj.getSettingObjs();
            for (ServiceSettingObj ssobj : ssobjs) {
                // check ICMP services that have non-allowed Types
                if ("ICMP".equals(ssobj.getProtocol())) {
                    int type = ssobj.getICMPType();
                    // Any ICMP type absent from ICMP_TYPE_LIST is rejected. Only the first
                    // offending service's name is returned.
                    if (Arrays.stream(ConfigConst.ICMP_TYPE_LIST).filter(val -> (val == type))
                            .findFirst().isEmpty()) {
                        return sobj.getName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Can a Service support SourcePort?. OS 12.6 only supports SourcePorts on TCP/UDP services.
     */
    public static boolean canServiceSupportSourcePorts(IPropertyManager pmgr, String svcName) {
        if (svcName == null) {
            return false;
        }
        // Below 12.6 no service supports source ports, whatever its protocols.
        if (isBelowVersion126(pmgr)) {
            return false;
        }
        // The named service must exist, or the next line throws.
        ServiceObj sobj = (ServiceObj) pmgr.getProp("service", svcName);
        ServiceSettingObj[] ssobjs = sobj.getSettingObjs();
        // A single non-TCP/UDP setting disqualifies the service. A service with no settings
        // returns true.
        for (ServiceSettingObj ssobj : ssobjs) {
            String protocol = ssobj.getProtocol();
            // OS 12.6 can use only TCP and UDP
            if (!"TCP".equals(protocol)
                    && !"UDP".equals(protocol)) {
                return false;
            }
        }
        return true;
    }

    /**
     * If any VLAN has vlan-pcp set
     * 
     * @param pmgr
     *            VPM config
     * @return true if some vlan is using pcp
     */
    public static boolean vlanUsingPcp(IPropertyManager pmgr) {
        InterfaceObj[] allIntfs = (InterfaceObj[]) pmgr.getPropList("interface");
        if (allIntfs != null) {
            for (InterfaceObj intf : allIntfs) {
                VLANIfObj vlanIfObj = intf.getVLANIfObj();
                if (vlanIfObj != null) {
                    if (vlanIfObj.isVlanPCP()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Disable vlan PCP for all vlans
     * 
     * @param pmgr
     *            VPM config
     */
    public static void disableVlanPcp(IPropertyManager pmgr) {
        InterfaceObj[] allIntfs = (InterfaceObj[]) pmgr.getPropList("interface");
        if (allIntfs != null) {
            for (InterfaceObj intf : allIntfs) {
                VLANIfObj vlanIfObj = intf.getVLANIfObj();
                if (vlanIfObj != null) {
                    vlanIfObj.setVlanPCP(false);
                }
            }
        }
    }

    /**
     * If any Firewall policy has SourcePortFilter set
     * 
     * @param pmgr
     *            VPM config
     * @return true if some firewall policy is using SourcePortFilter
     */
    public static boolean policiesUsingSourcePortFilter(IPropertyManager pmgr) {
        // Unlike the interface scans, a null service-icon list is not handled here and would
        // throw.
        ServiceIconObj[] allSOs = (ServiceIconObj[]) pmgr.getPropList("service-icon");
        for (ServiceIconObj so : allSOs) {
            if (so.isSourcePortFilterEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove SourcePort List and turn off the Enabled flags
     * 
     * @param pmgr
     *            VPM config
     */
    public static void removeSourcePortFilterFlag(IPropertyManager pmgr) {
        Arrays.stream((ServiceIconObj[]) pmgr.getPropList("service-icon")).forEach((so) -> {
            so.setSourcePortFilterEnable(false);
            // Each icon gets its own new list, so no two icons share one.
            so.setSourcePortFilterList(new ArrayList<>());
        });
    }

    /**
     * See if the string contains chars we don't allow in names.
     * 
     * @param name
     *            the string
     * @return whether it has such chars
     */
    public static boolean isInvalidName(String name) {
        String msg = invalidCharsInName(name);
        return (msg != null);
    }

    /**
     * Does at least one AlarmAction use a log rate other than 3?.
     */
    public static boolean logRateUsed(IPropertyManager pmgr) {
        AlarmActionObj[] alarmactionObjs = (AlarmActionObj[]) pmgr
                .getPropList("alarm-action");
        for (AlarmActionObj aaobj : alarmactionObjs) {
            int lograte = aaobj.getLogRate();
            // Any value other than 3 counts as used, including 0.
            if (lograte != 3)
                return true;
        }
        return false;
    }

    /**
     * Does the new IP pool overlap with the given pools, the mobile VPN pools (L2TP, IKEv2,
     * IPSec, SSL, PPTP) not omitted, or the FireCluster addresses?.
     * 
     * @return return the overlap message. Return null if no overlap.
     */
    public static String checkIpPoolOverlaps(IPropertyManager pmgr, WFSAddr newPoolAddr,
            ArrayList<WFSAddr> otherIpPools, IpPoolOverlapsOmit skipOmit) {
        // This new IP pool should not overlap with the IP pools in the
        // caller-provided list
        for (WFSAddr otherAddr : otherIpPools) {
            // Checks run in a fixed order and return on the first overlap found. The caller's list
            // is checked first and FireCluster last, so only one message is ever produced.
            if (addrOverlap(newPoolAddr, otherAddr)) {
                Object[] args = new Object[] { newPoolAddr, otherAddr.toString() };
                return MessageFormat.format(newAddrOverlapsWithMsg, args);
            }
        }

        // Check also with L2TP Mobile VPN, as long as we didn't omit that check
        if (IpPoolOverlapsOmit.L2TP != skipOmit) {
            L2TPObj l2tpObj = L2TPObj.getL2TPObj(pmgr);
            // A disabled or missing L2TP object skips this check. Its pool is looked up as an
            // address group by the pool name L2TP holds.
            if (l2tpObj != null && l2tpObj.isEnabled()) {
                AddressGroupObj ag = (AddressGroupObj) pmgr.getProp("address-group",
                        l2tpObj.getVirtualIpPool());
                if (ag != null) {
                    ArrayList<WFSAddr> addrs = ag.getAddrStrMembers();
                    for (Object obj : addrs) {
                        WFSAddr addr = (WFSAddr) obj;
                        if (addrOverlap(newPoolAddr, addr)) {
                            Object[] args = new Object[] { newPoolAddr, obj.toString(),
                                    l2tpObj.getAuthGroup() };
                            return MessageFormat.format(overlapsWithMobileL2TPMsg, args);
                        }
                    }
                }
            }
        }

        // Same for the IKEv2-Users group.
        if (IpPoolOverlapsOmit.IKEV2 != skipOmit) {
            RASUserGroupObj ragObj = (RASUserGroupObj) pmgr.getProp("ras-user-group",
                    "WG IKEv2 MVPN");
            if (ragObj != null) {
                WFSAddr[] addrs = WFSAddrUtils.toWFSAddrs(pmgr,
                        new AliasTripletMember("Any", ragObj.getAddrGrpName(), "Any"), null);
                if (addrs != null) {
                    for (WFSAddr addr : addrs) {
                        if (addrOverlap(newPoolAddr, addr)) {
                            Object[] args = new Object[] { newPoolAddr, addr.toString(),
                                    "IKEv2-Users" };
                            return MessageFormat.format(overlapsWithMobileIkev2GroupMsg, args);
                        }
                    }
                }
            }
        }

        if (IpPoolOverlapsOmit.MUVPN != skipOmit) {
            // Check the IP Pool against the Mobile VPN with IPSec groups too
            GroupMuvpnInfoObj[] groupMuvpnInfoObjs = (GroupMuvpnInfoObj[]) pmgr
                    .getPropList("group-muvpn-info");
            // The group-muvpn-info list must not be null, because Arrays.asList would throw.
            List<GroupMuvpnInfoObj> groupMuvpnInfoObj_List = new ArrayList<GroupMuvpnInfoObj>(
                    Arrays.asList(groupMuvpnInfoObjs));
            for (GroupMuvpnInfoObj gmvi : groupMuvpnInfoObj_List) {
                for (WFSAddr addr : gmvi.getAddressPool()) {
                    if (addrOverlap(newPoolAddr, addr)) {
                        Object[] args = new Object[] { newPoolAddr.toString(), addr.toString(),
                                gmvi.getName() };
                        return MessageFormat.format(overlapsWithMobileVPNWithIPSecGroupMsg, args);
                    }
                }
            }
        }

        if (IpPoolOverlapsOmit.SSLVPN != skipOmit) {
            // Check the IP Pool against the SSL-VPN object too.
            SslVpnObj sslvpnObj = (SslVpnObj) pmgr.getProp("sslvpn", "SSL-VPN");
            if (sslvpnObj != null && sslvpnObj.isEnabled()) {
                WFSAddr sslVpnPoolAddr = null;
                WFSAddr[] addrs = sslvpnObj.getPools();
                // Only the first SSL-VPN pool is compared. Any further pools are not checked.
                if (addrs.length > 0) {
                    sslVpnPoolAddr = addrs[0];
                }
                if (sslVpnPoolAddr != null && addrOverlap(newPoolAddr, sslVpnPoolAddr)) {
                    Object[] args = new Object[] { newPoolAddr.toString(),
                            sslVpnPoolAddr.toString(), "SSLVPN-Users" };
                    return MessageFormat.format(overlapsWithMobileVPNWithSSLGroupMsg, args);
                }
            }
        }

        if (IpPoolOverlapsOmit.PPTP != skipOmit) {
            // This dereferences the system-parameters object directly, so it must exist whenever
            // PPTP is not omitted.
            PPTPobj pptpObj = ((SystemParamsObj) pmgr.getProp("system-parameters", ""))
                    .getPPTPobj();
            if (pptpObj != null) {
                // Check the IP Pool against the PPTP-Users pool.
                // Grab that pool from the AddressGroupObj
                ArrayList<WFSAddr> addrs = new ArrayList<WFSAddr>();
                AddressGroupObj ag = (AddressGroupObj) pmgr.getProp("address-group",
                        "PPTP-Users_pool");
                // If the PPTP-Users_pool group is missing or PPTP is disabled, the list stays
                // empty and the loop does nothing.
                if (ag != null && pptpObj.getEnabled()) {
                    addrs = ag.getAddrStrMembers();
                }
                for (WFSAddr iterAddr : addrs) {
                    WFSAddr pptpAddr = iterAddr;
                    if (addrOverlap(newPoolAddr, pptpAddr)) {
                        Object[] args = new Object[] { newPoolAddr.toString(), pptpAddr.toString(),
                                "PPTP-Users" };
                        return MessageFormat.format(overlapsWithPPTPGroupMsg, args);
                    }
                }

            }
        }

        // Check against the FireCluster addresses in the SystemParams object
        SystemParamsObj sysObj = (SystemParamsObj) pmgr.getProp("system-parameters", "");
        if (sysObj != null) {
            FireClusterObj fclusterObj = sysObj.getFireClusterObj();
            if (fclusterObj != null && fclusterObj.getEnabled()) {
                ArrayList<WFSAddr> addrs = new ArrayList<WFSAddr>();
                addrs.add(newPoolAddr);
                if (fclusterObj.conflictWithAddrPool(addrs)) {
                    return poolOverlapFireClusterIPAddrMsg;
                }
            }
        }

        return null; // no overlap found
    }

    /**
     * Collects more than one overlapping msgs into a group msg.
     * 
     * @param overlapTrusts
     *            each element in this array is an unformatted message
     * @return msg a formatted message that can show to screen
     */
    static public String formatOverlapTrustedOptionalIntfNetsMsgs(String[] overlapTrusts) {
        return formatOverlapTrustedOptionalIntfNetsMsgs(false, overlapTrusts);
    }

    static public String formatOverlapTrustedOptionalIntfNetsMsgs(boolean blocked,
            String[] overlapTrusts) {
        // A null array fails this assertion. An empty array is allowed.
        Assert.isTrue(overlapTrusts != null);

        StringBuffer sb = new StringBuffer();
        if (blocked) {
            // In blocked mode this header line is written even when the array is empty.
            sb.append(cantAddIPorNetworkAddrToBlockedSitesList); // blocked sites
                                                                 // message
            sb.append('\n');
        }
        if (overlapTrusts.length > 0) {
            final int OVERLAP_MSG_MAX_ITEMS = 10;
            int index = 0;
            for (int i = 0; i < overlapTrusts.length; i++) {
                // At most 10 entries are formatted. For example, with 12 entries the first 10 are
                // written and then "..." replaces the rest.
                if (++index > OVERLAP_MSG_MAX_ITEMS) {
                    sb.append("...\n\n");
                    break;
                }
                // each entry is "name|addresses|interface|type"
                String[] str = overlapTrusts[i].split("\\|", 4);
                String trustName = str[0];
                String trustAddrs = str[1];
                String ifName = str[2];
                String groupType = str[3];
                if (blocked) {
                    // In blocked mode, only "Host Range IPv4" (matched ignoring case) uses the
                    // includes wording. Every other type uses the same-as wording.
                    if (groupType.equalsIgnoreCase("Host Range IPv4")) {
                        sb.append(MessageFormat.format(includesMsg,
                                new Object[] { groupType, trustName, ifName, trustAddrs }));
                    } else {
                        sb.append(MessageFormat.format(sameAsMsg,
                                new Object[] { groupType, trustName, ifName, trustAddrs }));
                    }
                } else {
                    sb.append(MessageFormat.format(belongsToMsg,
                            new Object[] { groupType, trustName, ifName, trustAddrs }));
                }
                sb.append('\n');
            }
            // The trailing warning appears only in non-blocked mode with at least one entry. An
            // empty array with blocked false gives an empty string.
            if (!blocked) {
                sb.append(warnAddIPorNetworkAddrToBlockedSitesList); // normal
                                                                     // warning
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * Return the max len of names for the given object type.
     * 
     * @return the len in characters
     */
    public static int getMaxNameLen(String objType) {
        int maxLen;
        // With unicode names: auth-domain allows 64, account, user-group and auth-group allow 119,
        // and everything else allows 63. Without unicode, every type is capped at 47. A null type
        // falls to the generic limit.
        if (supportsUnicodeNames()) {
            if (objType != null && objType.equals("auth-domain")) {
                maxLen = 64;
            } else if (objType != null && (objType.equals("account") || objType.equals("user-group")
                    || objType.equals("auth-group"))) {
                maxLen = 119;
            } else {
                maxLen = 63;
            }
        } else {
            maxLen = 47;
        }
        return maxLen;
    }

    /**
     * Return the max len of names for objects of no particular type.
     * 
     * @return the len in characters
     */
    public static int getMaxNameLen() {
        // Same as passing null, giving 63 or 47 depending on unicode support.
        return getMaxNameLen(null);
    }

    /**
     * Return the max len of names in the UI.
     * 
     * @return the len in characters
     */
    public static int getMaxNameLenUI() {
        int maxLen;
        if (supportsUnicodeNames()) {
            // UI limits of 58 and 42 are smaller than the matching generic limits of 63 and 47
            // above.
            maxLen = 58;
        } else {
            maxLen = 42;
        }
        return maxLen;
    }
}
