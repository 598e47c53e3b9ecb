package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.DOSParamObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.ComboBoxItem;
import com.oblato.vpm.util.Assert;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Static helpers over the configuration held by IPropertyManager; the IP Scan and Port Scan
 * getters can add entries while reading.
 */
public class ConfigUtils {

    static Logger logger = Logger.getLogger(ConfigUtils.class);

    /**
     * Are there any physical interfaces configured?
     *
     * @return
     */
    public static boolean ArePhyscialInterfacesConfigured(IPropertyManager pref) {
        InterfaceObj[] objArr;

        // Assumes the interface list is never null.
        objArr = (InterfaceObj[]) pref.getPropList("interface");

        for (int i = 0; i < objArr.length; i++) {
            InterfaceObj prop = objArr[i];
            PhysicalIfObj physicalIfObj = prop.getPhysicalIfObj();
            if (physicalIfObj == null)
                continue;
            // HA interfaces are skipped, so an enabled HA link alone does not count; interfaces
            // without physical settings are skipped too.
            if (physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_HA))    // Skip HA interface for this check
                continue;
            if (physicalIfObj.getEnabled() == true)
                return true;
        }

        return false;
    }

    /**
     * trunc object name to specified fixed lenth
     *
     * @param name the original name
     * @return the result
     */
    public static String truncateObjectName(String name) {
        // The default limit is 47 characters; a 50-character name keeps its first 47.
        return truncateObjectName(name, 47);
    }

    /**
     * trunc object name to specified fixed lenth
     *
     * @param name     the original name
     * @param maxlength the max name's length
     * @return the result
     */
    public static String truncateObjectName(String name, int maxlength) {
        // Null becomes an empty string rather than null.
        if (name == null)
            return "";

        // Whitespace is trimmed before the length check, so surrounding spaces never count; the
        // cut can still leave trailing spaces, which are kept.
        name = name.trim();

        if (name.length() > maxlength) {
            String oldName = name;
            name = name.substring(0, maxlength);

            logger.warn("Max name length is exceeded, truncated from: " + oldName + ", to: " + name);
        }
        return name;
    }

    /**
     * trunc description to specified fixed lenth
     *
     * @param description the original description
     * @return the result
     */
    public static String truncateDescription(String description) {
        // Same rules as truncateObjectName with a fixed limit of 127; the warning omits the text.
        int maxlength = 127;

        if (description == null)
            return "";

        description = description.trim();

        if (description.length() > maxlength) {
            String oldstr = description;
            description = description.substring(0, maxlength);

            logger.warn("Max description length is exceeded.");
        }
        return description;
    }

    /**
     * Returns all available authentication server names.
     *
     * @param pref
     * @return
     */
    public static Object[] getAllAuthServers(IPropertyManager pref) {
        ArrayList arr_adDoms;
        ComboBoxItem[] items;

        // The cast requires pref to be a VPMPropertyManager.
        boolean is114Mode = ((VPMPropertyManager) pref).is114Mode();

        if (!is114Mode) {
            items = new ComboBoxItem[5];
            items[0] = new ComboBoxItem("Firebox-DB", "Firebox-DB");
            items[1] = new ComboBoxItem("RADIUS", "RADIUS");
            items[2] = new ComboBoxItem("SecurID", "SecurID");
            items[3] = new ComboBoxItem("LDAP", "LDAP");
            items[4] = new ComboBoxItem("Active Directory", "Active Directory");
        } else {
            arr_adDoms = getAllADDomains(pref);
            // In 114 mode the single Active Directory entry is replaced by one entry per enabled
            // AD domain, placed after the four fixed entries. Example: two domains give an array
            // of 6 with the domains at indices 4 and 5.
            items = new ComboBoxItem[4 + arr_adDoms.size()];

            items[0] = new ComboBoxItem("Firebox-DB", "Firebox-DB");
            items[1] = new ComboBoxItem("RADIUS", "RADIUS");
            items[2] = new ComboBoxItem("SecurID", "SecurID");
            items[3] = new ComboBoxItem("LDAP", "LDAP");

            // Active Directory domains
            for (int i = 0; i < arr_adDoms.size(); i++) {
                // The second argument tags the domain name, so "corp" becomes "corp [Active
                // Directory]".
                items[i + 4] = new ComboBoxItem((String) arr_adDoms.get(i),
                        (String) arr_adDoms.get(i) + " [" + "Active Directory" + "]");
            }
        }

        return items;
    }

    /**
     * Uasuername's auth server type is AD or not.
     *
     * @param pref
     * @param username
     * @return
     */
    public static boolean isAuthServerTypeAD(IPropertyManager pref, String username) {

        ArrayList arr_adDoms = ConfigUtils.getAllADDomains(pref);

        // Exact, case-sensitive match against enabled AD domain names; a disabled domain gives
        // false.
        if (arr_adDoms.contains(username))
            return true;

        return false;
    }

    /**
     * Returns all AD domain names
     *
     * @param pref
     * @return
     */
    public static ArrayList getAllADDomains(IPropertyManager pref) {
        ArrayList<String> arr_adDoms = new ArrayList<>();

        AuthDomainObj[] objArr = (AuthDomainObj[]) pref.getPropList("auth-domain");

        // A missing auth-domain list yields an empty result rather than null.
        if (objArr != null) {
            for (int i = 0; i < objArr.length; i++) {
                AuthDomainObj adObj = objArr[i];

                // Only enabled domains of type "Active Directory" are listed; getType() is assumed
                // non-null.
                if (adObj.getType().equals("Active Directory") && adObj.getEnabled()) {
                    arr_adDoms.add(adObj.getName());
                }
            }
        }

        return arr_adDoms;
    }

    /**
     * Indicate if specified authentication server is enabled.
     *
     * @param pref
     * @param authName
     * @return
     */
    public static boolean isAuthServerConfigured(IPropertyManager pref, String authName) {
        boolean bFound = false;

        AuthDomainObj authObj = (AuthDomainObj) pref.getProp("auth-domain",
                authName);

        // A server that is missing or disabled counts as not configured.
        if (authObj != null && authObj.getEnabled()) {
            bFound = true;
        }

        return bFound;
    }

    /**
     * FIREBOX-DB
     *
     * @param pref
     * @return
     */
    public static boolean isFireboxServerConfigured(IPropertyManager pref) {
        return isAuthServerConfigured(pref, "Firebox-DB");
    }

    /**
     * RADIUS
     *
     * @param pref
     * @return
     */
    public static boolean isRadiusServerConfigured(IPropertyManager pref) {
        return isAuthServerConfigured(pref, "RADIUS");
    }

    /**
     * SECURE-ID
     *
     * @param pref
     * @return
     */
    public static boolean isSecureIdServerConfigured(IPropertyManager pref) {
        return isAuthServerConfigured(pref, "SecurID");
    }

    /**
     * LDAP
     *
     * @param pref
     * @return
     */
    public static boolean isLdapServerConfigured(IPropertyManager pref) {
        return isAuthServerConfigured(pref, "LDAP");
    }

    /**
     * Active Directory
     *
     * @param pref
     * @return
     */
    public static boolean isActiveDirServerConfigured(IPropertyManager pref) {
        return isAuthServerConfigured(pref, "Active Directory");
    }

    /**
     * is pptpenabled?
     *
     * @param pref
     */
    public static boolean isPptpEnabled(IPropertyManager pref) {
        // Assumes the system-parameters object and its PPTP object both exist; either missing
        // throws.
        SystemParamsObj systemPara = (SystemParamsObj) pref.getProp("system-parameters", "");
        return systemPara.getPPTPobj().getEnabled();
    }

    /**
     * @param pref
     */
    public static boolean isSslVpnEnabled(IPropertyManager pref) {
        SslVpnObj sslObj = (SslVpnObj) pref.getProp("sslvpn", "SSL-VPN");
        if (sslObj == null)
            return false;

        return sslObj.isEnabled();
    }

    public static boolean isSslVpnDisabled(IPropertyManager pref) {
        SslVpnObj sslObj = (SslVpnObj) pref.getProp("sslvpn", "SSL-VPN");
        if (sslObj == null)
            return true;

        boolean sslIsDisable = false;
        // Not the negation of isSslVpnEnabled: a disabled SSL-VPN still counts as in use while it
        // has management networks. A missing object counts as disabled here and as not enabled in
        // isSslVpnEnabled.
        if (!sslObj.isEnabled() && sslObj.getMgmtNetworks().length == 0)
            sslIsDisable = true;

        return sslIsDisable;
    }

    /**
     * Checks whether a non-predefined WebBlocker used by an HTTP or HTTPS proxy action
     * has override enabled.
     *
     * @param pref
     * @return
     */
    public static boolean isWBOverrideEnabled(IPropertyManager pref) {
        // Collects every HTTP and HTTPS proxy action reachable from a service icon, including
        // those embedded in outgoing proxy actions and the HTTP actions that HTTPS actions
        // redirect to, then their helper names without duplicates; true as soon as one
        // non-predefined WebBlocker helper has override enabled.
        ArrayList arrHPHelperNames = new ArrayList();
        ArrayList arrHttpProxyActions = new ArrayList();

        // Retrieve all HTTP and HTTPS-proxy actions

        ServiceIconObj[] serviceIcons = (ServiceIconObj[]) pref.getPropList("service-icon");

        for (ServiceIconObj obj : serviceIcons) {

            String proxyActionName = obj.getProxy();

            if ((proxyActionName == null) || (proxyActionName.length() <= 0))
                continue;

            ProxyActionObj pActionObj = (ProxyActionObj) pref.getProp("proxy-action", proxyActionName);

            // An unknown proxy-action name is skipped; action types other than those below
            // contribute nothing.
            if (pActionObj == null) {

            } else if (pActionObj instanceof HttpProxyActionObj) {
                arrHttpProxyActions.add((HttpProxyActionObj) pActionObj);
            } else if (pActionObj instanceof HttpsProxyActionObj) {
                arrHttpProxyActions.add((HttpsProxyActionObj) pActionObj);
            } else if (pActionObj instanceof OutgoingProxyActionObj) {
                // Get embedded proxy actions
                final String HTTP = "http";
                // The outgoing action's "http" and "ssl" rules name embedded actions; an empty
                // name means none. These lookups are not null-checked, so a missing action enters
                // the list as null and is then skipped by the instanceof tests in the next loop.
                Object ograHttpObj = OutgoingProxyActionObj.getProxyRule(
                        (OutgoingProxyActionObj) pActionObj, HTTP);
                GeneralRule grHttpObj = (GeneralRule) (ograHttpObj);
                final String HTTPS = "ssl";
                Object ograHttpsObj = OutgoingProxyActionObj.getProxyRule(
                        (OutgoingProxyActionObj) pActionObj, HTTPS);
                GeneralRule grHttpsObj = (GeneralRule) (ograHttpsObj);

                if (grHttpObj.getName().length() > 0) {
                    ProxyActionObj pActionObj0 = (ProxyActionObj) pref.getProp(
                            "proxy-action", grHttpObj.getName());
                    if (!arrHttpProxyActions.contains(pActionObj0))
                        arrHttpProxyActions.add(pActionObj0);
                }
                if (grHttpsObj.getName().length() > 0) {
                    ProxyActionObj pActionObj0 = (ProxyActionObj) pref.getProp(
                            "proxy-action", grHttpsObj.getName());
                    if (!arrHttpProxyActions.contains(pActionObj0))
                        arrHttpProxyActions.add(pActionObj0);
                }
            }
        }

        // Retrieve all HTTP and HTTPS proxy-helpers

        for (Iterator it = arrHttpProxyActions.iterator(); it.hasNext(); ) {

            ProxyActionObj pActionObj = (ProxyActionObj) it.next();
            String proxyHelperName = "";

            if (pActionObj instanceof HttpProxyActionObj)
                proxyHelperName = ((HttpProxyActionObj) pActionObj).getFilterHelperName();
            else if (pActionObj instanceof HttpsProxyActionObj) {
                // The redirect target must be an HTTP proxy action, as it is cast to
                // HttpProxyActionObj; its helper is recorded before this action's own helper.
                if (((HttpsProxyActionObj) pActionObj).getRedirectProxyAction().length() > 0) {
                    ProxyActionObj pActionObj0 = (ProxyActionObj) pref.getProp("proxy-action",
                            ((HttpsProxyActionObj) pActionObj).getRedirectProxyAction());
                    proxyHelperName = ((HttpProxyActionObj) pActionObj0).getFilterHelperName();

                    if ((proxyHelperName.length() > 0)) {
                        if (!arrHPHelperNames.contains(proxyHelperName))
                            arrHPHelperNames.add(proxyHelperName);
                    }
                }
                proxyHelperName = ((HttpsProxyActionObj) pActionObj).getFilterHelperName();
            } else {
                continue;
            }

            if ((proxyHelperName.length() > 0)) {
                if (!arrHPHelperNames.contains(proxyHelperName))
                    arrHPHelperNames.add(proxyHelperName);
            }
        }

        // Retrieve web-blocker proxy-helpers

        for (Iterator it = arrHPHelperNames.iterator(); it.hasNext(); ) {
            String helperName = (String) it.next();
            ProxyHelperObj phObj = (ProxyHelperObj) pref.getProp("proxy-helper", helperName);
            // A missing helper fails the instanceof test and is ignored; predefined WebBlocker
            // helpers never count.
            if (phObj instanceof WebBlockerPHelperObj && !phObj.isPredefined()) {
                if (((WebBlockerPHelperObj) phObj).isOverrideEnabled())
                    return true;
            }
        }
        return false;
    }

    /**
     * Assumes addr1 or addr2 is one address object from the following:
     * WFSAddrHostIpStr, WFSAddrRangeIpStr, WFSAddrNetIpStr or WFSFQDNObj.
     *
     * @param addr1 first address to check
     * @param addr2 second address to check
     * @return true if the two addresses overlap
     */

    public static boolean addrOverlap(WFSAddr addr1, WFSAddr addr2) {
        boolean bRet = false;

        // A null on either side is never an overlap.
        if (addr1 == null || addr2 == null)
            return false;

        if ((addr1 instanceof WFSAddrHostIpStr) || (addr1 instanceof WFSAddrRangeIpStr)
                || (addr1 instanceof WFSAddrNetIpStr) || (addr1 instanceof WFSFQDNObj)) {
            // nothingness
        } else {
            logger.error("Non support address type: " + addr1.getClass());
            return false;
        }

        if ((addr2 instanceof WFSAddrHostIpStr) || (addr2 instanceof WFSAddrRangeIpStr)
                || (addr2 instanceof WFSAddrNetIpStr) || (addr2 instanceof WFSFQDNObj)) {
            // nothingness
        } else {
            logger.error("Non support address type: " + addr2.getClass());
            return false;
        }

        // FQDN objects only overlap other FQDN objects; mixing an FQDN with an IP address gives
        // false.
        if (addr1 instanceof WFSFQDNObj) {
            if (addr2 instanceof WFSFQDNObj) {
                // Ok
            } else
                return false;
        } else // Not an FQDN object
        {
            if (addr2 instanceof WFSFQDNObj) {
                return false;
            }
        }

        if (addr1 instanceof WFSFQDNObj) {
            if (addr2 instanceof WFSFQDNObj) {
                return WFSFQDNObj.overlap((WFSFQDNObj) addr1, (WFSFQDNObj) addr2);
            } else {
                return false; // don't bother
            }
        } else // Neither addr1 nor addr2 is an FQDN address object
        {
            // Failures while converting or comparing are logged and give false.
            try {
                // Each entry holds {first address, number of addresses}
                BigInteger[] addr1BInfo = convertToBaseNoAddrs(addr1);
                BigInteger addr1Start = addr1BInfo[0];
                BigInteger addr1End = addr1BInfo[1];

                BigInteger[] addr2BInfo = convertToBaseNoAddrs(addr2);
                BigInteger addr2Start = addr2BInfo[0];
                BigInteger addr2End = addr2BInfo[1];

                // Despite the End names, element 1 of each array is a count of addresses, not a
                // last address; the ONE and ZERO constants below only feed comparisons that always
                // hold.
                final BigInteger lSize1 = addr1End;
                final BigInteger lSize2 = BigInteger.ONE;
                final BigInteger lSize3 = addr2End;
                final BigInteger lSize4 = BigInteger.ONE;

                // A count of zero or less means no usable addresses, including the {0, 0} returned
                // for unsupported types or unparsable input, so such an address never overlaps
                // anything.
                if (((lSize3.compareTo(BigInteger.ZERO) <= 0)
                        || (lSize4.compareTo(BigInteger.ZERO) <= 0))
                        || ((lSize1.compareTo(BigInteger.ZERO) <= 0)
                        || (lSize2.compareTo(BigInteger.ZERO) <= 0))) {
                    return false;
                }

                final BigInteger lMinEnd1 = addr1Start;
                final BigInteger lMinEnd2 = BigInteger.ZERO;
                final BigInteger lMinEnd3 = addr2Start;
                final BigInteger lMinEnd4 = BigInteger.ZERO;
                final BigInteger lMaxEnd1 = lSize3.add(lMinEnd3);
                final BigInteger lMaxEnd2 = lSize4.add(lMinEnd4);
                final BigInteger lMaxEnd3 = lSize1.add(lMinEnd1);
                final BigInteger lMaxEnd4 = lSize2.add(lMinEnd2);

                // With the values above this is true exactly when start2 + count2 > start1 and
                // start1 + count1 > start2, i.e. the half-open spans [start, start + count)
                // intersect; the second and fourth groups compare the constants 1 and 0 and are
                // always true. Example: host n (n, 1) and range n..n+4 (n, 5) overlap since n+5 >
                // n and n+1 > n; host n+5 does not, since n+5 > n+5 fails.
                return ((lMaxEnd1.compareTo(lMinEnd3) < 0) || (lMaxEnd1.compareTo(lMinEnd1) > 0))
                        && ((lMaxEnd2.compareTo(lMinEnd4) < 0) || (lMaxEnd2.compareTo(lMinEnd2) > 0))
                        && ((lMaxEnd3.compareTo(lMinEnd1) < 0) || (lMaxEnd3.compareTo(lMinEnd3) > 0))
                        && ((lMaxEnd4.compareTo(lMinEnd2) < 0) || (lMaxEnd4.compareTo(lMinEnd4) > 0));
            } catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }
        return bRet;
    }

    /**
     * @param addresses N.B. These addresses must be in the form or a string.
     * @return the first address and the number of addresses
     * @throws Exception
     */
    private static BigInteger[] convertToBaseNoAddrs(WFSAddr addresses) throws Exception {
        // Stays {0, 0} for types other than host, range and network, and when parsing fails before
        // anything is set; callers read a zero count as no addresses.
        BigInteger[] nAddrsInfo = {BigInteger.ZERO, BigInteger.ZERO};
        try {
            if (addresses instanceof WFSAddrHostIpStr) {

                if (((WFSAddrHostIpStr) addresses).isIPv4()) {
                    nAddrsInfo[0] = BigInteger.valueOf(IpHelper.toLong(addresses.toString()));
                    nAddrsInfo[1] = BigInteger.ONE;
                } else // IPv6
                {
                    nAddrsInfo[0] = IpHelper.IPv6AddrToBigInteger(addresses.toString());
                    nAddrsInfo[1] = BigInteger.ONE;
                }
            } else if (addresses instanceof WFSAddrRangeIpStr) {
                long nStart = (long) -1;
                long nEnd = (long) 1;
                // Splitting with limit 2 keeps everything after the first hyphen as the end
                // address; a value without a hyphen throws at index 1 and leaves {0, 0}.
                String cStart = addresses.toString().split("-", 2)[0];
                String cEnd = addresses.toString().split("-", 2)[1];
                BigInteger nStartBI = null;
                BigInteger nEndBI = null;

                if (((WFSAddrRangeIpStr) addresses).isIPv4()) {
                    nStart = IpHelper.toLong(cStart);
                    nEnd = IpHelper.toLong(cEnd);
                    nAddrsInfo[0] = BigInteger.valueOf(nStart);
                    if (nEnd < nStart)
                        nAddrsInfo[0] = BigInteger.valueOf(nEnd);
                    nAddrsInfo[1] = BigInteger.valueOf(Math.abs(nEnd - nStart) + 1);
                } else // IPv6
                {
                    nStartBI = IpHelper.IPv6AddrToBigInteger(cStart);
                    nEndBI = IpHelper.IPv6AddrToBigInteger(cEnd);
                    if ((nStartBI.compareTo(nEndBI) <= 0)) {
                        nAddrsInfo[0] = nStartBI;
                    } else {
                        nAddrsInfo[0] = nEndBI;
                    }
                    nAddrsInfo[1] = IpHelper.sizeOfRangeIPv6(addresses.toString());
                }
            } else if (addresses instanceof WFSAddrNetIpStr) {
                String cIpAddr = addresses.toString().split("/", 2)[0];

                if (((WFSAddrNetIpStr) addresses).isIPv4()) {
                    long nBegAddrsRange = IpHelper.toLong(cIpAddr);
                    nBegAddrsRange++; // Skip network address - which is reserved.
                    nAddrsInfo[0] = BigInteger.valueOf(nBegAddrsRange);

                    String cMask = addresses.toString().split("/", 2)[1];
                    int nBLOCKSIZE = 32 - Integer.parseInt(cMask);
                    double dRetBLOCKSIZEAddrs = Math.pow(2, nBLOCKSIZE);
                    int nBLOCKSIZEAddrs = (int) dRetBLOCKSIZEAddrs;
                    nBLOCKSIZEAddrs -= 2; // -2 to account for network address and broadcast address

                    nAddrsInfo[1] = BigInteger.valueOf(nBLOCKSIZEAddrs);

                } else // IPv6
                {
                    nAddrsInfo[0] = IpHelper.IPv6AddrToBigInteger(cIpAddr);
                    // Unlike IPv4, the IPv6 network starts at the address as written, with no
                    // address skipped.
                    nAddrsInfo[1] = IpHelper.sizeOfNetworkIPv6(addresses.toString());
                }
            }
        } catch
                (Throwable t) {
            // Errors are logged and swallowed; the array is returned as filled so far, so a
            // failure after the start is set still leaves a count of zero.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return nAddrsInfo;
    }

    /**
     * Checks whether two IPv4 ranges, each given by its start address and
     * its number of addresses, overlap.
     *
     * @param cStartIP1 start address of the first range
     * @param nMask1    number of addresses of the first range
     * @param cStartIP2 start address of the second range
     * @param nMask2    number of addresses of the second range
     * @return true if the above ranges overlap.
     */
    public static boolean rangesOverlapIPv4(String cStartIP1, int nMask1,
                                            String cStartIP2, int nMask2) {
        boolean bRet = false;

        // Unparsable start addresses are logged and give false.
        try {

            long nStartAddr1 = IpHelper.toLong(cStartIP1);
            long nStartAddr2 = IpHelper.toLong(cStartIP2);

            // nMask1 and nMask2 are address counts, not prefix lengths.
            final long lSize1 = nMask1;
            final long lSize2 = 1;
            final long lSize3 = nMask2;
            final long lSize4 = 1;

            // A non-positive count is an empty range and never overlaps.
            if (((lSize3 <= 0) || (lSize4 <= 0))
                    || ((lSize1 <= 0) || (lSize2 <= 0))) {
                return false;
            }

            final long lMinEnd1 = nStartAddr1;
            final long lMinEnd2 = 0;
            final long lMinEnd3 = nStartAddr2;
            final long lMinEnd4 = 0;
            final long lMaxEnd1 = lSize3 + nStartAddr2;
            final long lMaxEnd2 = lSize4 + 0;
            final long lMaxEnd3 = lSize1 + nStartAddr1;
            final long lMaxEnd4 = lSize2 + 0;

            if (((lMaxEnd1 < lMinEnd3) || (lMaxEnd1 > lMinEnd1))
                    && ((lMaxEnd2 < lMinEnd4) || (lMaxEnd2 > lMinEnd2))
                    && ((lMaxEnd3 < lMinEnd1) || (lMaxEnd3 > lMinEnd3))
                    && ((lMaxEnd4 < lMinEnd2) || (lMaxEnd4 > lMinEnd4))) {
                bRet = true; // Range overlaps
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return bRet;
    }

    /**
     * Assumes addresses array elements are one of the following:
     * WFSAddrHostIpStr, WFSAddrRangeIpStr, WFSAddrNetIpStr.
     *
     * @param allAddresses
     * @return
     */
    public static int noAddressesIPv4(ArrayList allAddresses) {
        Assert.isTrue(allAddresses != null);

        int nAddrsRet = 0;

        for (Iterator it = allAddresses.iterator(); it.hasNext(); ) {

            Object addr = it.next();
            // Null entries are skipped; non-IPv4 objects are logged and skipped, so only IPv4
            // host, range and network entries are counted.
            if (addr == null)
                continue;

            if ((addr instanceof WFSAddrHostIpStr && (((WFSAddrHostIpStr) addr).isIPv4()))
                    || (addr instanceof WFSAddrRangeIpStr && (((WFSAddrRangeIpStr) addr).isIPv4()))
                    || (addr instanceof WFSAddrNetIpStr && (((WFSAddrNetIpStr) addr).isIPv4()))) {

                if (addr instanceof WFSAddrHostIpStr) {
                    nAddrsRet += 1;         // Host: 1 address
                    continue;
                } else if (addr instanceof WFSAddrNetIpStr) {
                    nAddrsRet += IpHelper.sizeOfIPv4(addr.toString());
                    continue;
                }

                try {
                    String cStart = addr.toString().split("-", 2)[0];
                    String cEnd = addr.toString().split("-", 2)[1];
                    long nStart = IpHelper.toLong(cStart);
                    long nEnd = IpHelper.toLong(cEnd);

                    int nAddrsNeeded = (int) (Math.abs(nEnd - nStart) + 1);
                    nAddrsRet += nAddrsNeeded;
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            } else {
                logger.warn("IPv4 addresses only. Does not support for calculating no addressed" +
                        " used object of class: " + addr.getClass());
            }
        }

        return nAddrsRet;
    }

    /**
     * getIpScan
     *
     * @param pref
     * @return
     */
    public static boolean isIpScanEnabled(IPropertyManager pref) {
        Assert.isTrue(pref != null);
        SystemParamsObj sysparaObj = (SystemParamsObj) pref.getProp("system-parameters", "");
        Assert.isTrue(sysparaObj != null);
        DOSParamObj[] paramsList = sysparaObj.getDOSParams();
        DOSParamObj ips = null;

        for (int i = 0; i < paramsList.length; i++) {
            // The type match is exact and case-sensitive; only the first matching entry is used.
            if (paramsList[i].getType().equals("IP Scan")) {
                ips = paramsList[i];
                break;
            }
        }

        // Reading has a side effect: a missing "IP Scan" entry is created with DOSParamObj's
        // default enable value and added to the system parameters, so later reads and
        // setIpScanEnabled find the same entry.
        if (ips == null) {
            ips = new DOSParamObj();
            ips.setType("IP Scan");
            sysparaObj.addDOSParam(ips);
        }

        return ips.getEnable();

    }

    /**
     * setIpScan
     *
     * @param pref
     * @param enabled
     */
    public static void setIpScanEnabled(IPropertyManager pref, boolean enabled) {
        Assert.isTrue(pref != null);
        SystemParamsObj sysparaObj = (SystemParamsObj) pref.getProp("system-parameters", "");
        Assert.isTrue(sysparaObj != null);
        DOSParamObj[] paramsList = sysparaObj.getDOSParams();
        DOSParamObj ips = null;

        for (int i = 0; i < paramsList.length; i++) {
            if (paramsList[i].getType().equals("IP Scan")) {
                ips = paramsList[i];
                break;
            }
        }

        // The entry is created first when absent, so the flag always lands in the configuration.
        if (ips == null) {
            ips = new DOSParamObj();
            ips.setType("IP Scan");
            sysparaObj.addDOSParam(ips);
        }

        ips.setEnable(enabled);
    }

    /**
     * getPortScan
     *
     * @param pref
     * @return
     */
    public static boolean isPortScanEnabled(IPropertyManager pref) {

        Assert.isTrue(pref != null);
        SystemParamsObj sysparaObj = (SystemParamsObj) pref.getProp("system-parameters", "");
        Assert.isTrue(sysparaObj != null);
        DOSParamObj[] paramsList = sysparaObj.getDOSParams();
        DOSParamObj pts = null;

        for (int i = 0; i < paramsList.length; i++) {
            if (paramsList[i].getType().equals("Port Scan")) {
                pts = paramsList[i];
                break;
            }
        }

        // As in isIpScanEnabled, a missing "Port Scan" entry is added to the configuration by this
        // read.
        if (pts == null) {
            pts = new DOSParamObj();
            pts.setType("Port Scan");
            sysparaObj.addDOSParam(pts);
        }

        return pts.getEnable();

    }

    /**
     * setPortScan
     *
     * @param pref
     * @param enabled
     */
    public static void setPortScanEnabled(IPropertyManager pref, boolean enabled) {

        Assert.isTrue(pref != null);
        SystemParamsObj sysparaObj = (SystemParamsObj) pref.getProp("system-parameters", "");
        Assert.isTrue(sysparaObj != null);
        DOSParamObj[] paramsList = sysparaObj.getDOSParams();
        DOSParamObj pts = null;

        for (int i = 0; i < paramsList.length; i++) {
            if (paramsList[i].getType().equals("Port Scan")) {
                pts = paramsList[i];
                break;
            }
        }

        if (pts == null) {
            pts = new DOSParamObj();
            pts.setType("Port Scan");
            sysparaObj.addDOSParam(pts);
        }

        pts.setEnable(enabled);

    }

    /**
     * Is name a "reserved" name? If so, this name should not be used for creation
     * of objects (i.e. policies, aliases).
     *
     * @param objname
     * @return
     */
    public static boolean isReservedName(String objname) {
        boolean bFound;

        bFound = false;

        // Null is never reserved.
        if (objname == null)
            return false;

        objname = objname.trim();

        for (int i = 0; i < ConfigConst.reservedNames.length; i++) {
            String reserved = ConfigConst.reservedNames[i];

            // The name is trimmed and compared case-insensitively, so surrounding spaces or a
            // different case still match a reserved name.
            if (reserved.equalsIgnoreCase(objname)) {
                bFound = true;
                break;
            }
        }

        return bFound;
    }

    /**
     * Is the specified interface used by the Hotspot object?
     *
     * @param pref
     * @param ifname
     * @return
     */
    public static boolean isUsedAsHotspotInterface(IPropertyManager pref, String ifname) {

        String ifName = "";

        if (pref == null || ifname == null)
            return false;

        HotspotObj hsObj = (HotspotObj) pref.getProp("hotspot", "Hotspot");
        if (hsObj == null)
            return false;

        HotspotObj.CustomPageObj cpObj = null;
        HotspotObj.ExternalAuthObj eaObj = null;

        cpObj = hsObj.getCustomPageObj();
        eaObj = hsObj.getExWebAuthObj();

        // Custom page settings take precedence: when they are enabled with interfaces, external
        // authentication is not consulted. Only the first interface of the chosen list is
        // compared.
        if (cpObj != null && cpObj.isEnabled() && cpObj.getIfDevNameList().size() > 0) {
            ifName = (String) cpObj.getIfDevNameList().get(0);
        } else if (eaObj != null && eaObj.isEnabled() && eaObj.getIfDevNameList().size() > 0) {
            ifName = (String) eaObj.getIfDevNameList().get(0);
        } else
            return false;

        if (ifName == null)
            return false;

        // The interface name comparison is exact and case-sensitive.
        return ifName.equals(ifname);
    }


    /**
     * Validates all settings before saving.
     *
     * @param pref
     */
    public static void validateAllSettingsBeforeSave(IPropertyManager pref) {
        ConfigValidationUtils.validateAllSettingsBeforeSave(pref);
    }

}
