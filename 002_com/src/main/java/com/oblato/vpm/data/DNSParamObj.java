/*
 * Holds one DNS entry, a domain name with a list of server addresses, and validates it. A static
 * block sets a default error message and then replaces it with a localized one from the resource
 * bundle when one is found. validateDNSObj checks the domain name before the servers, and returns
 * the first error message or null when the entry passes. getDNSServers and addDNSServer lock on
 * the list object.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class DNSParamObj implements Cloneable {

    static Logger logger = Logger.getLogger(DNSParamObj.class);

    static final String resourceFile = "com.oblato.vpm.data.Resource";
    static ResourceBundle res = null;
    private static String invalidIPAddressMsg = "";

    // DNSParamObj.msg.invalidIPAddressMsg

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {

        invalidIPAddressMsg = "The IP address, {0} for DNS server is not valid.";
    }

    /**
     * A missing key leaves the default message, as only a non-null lookup result replaces it.
     */
    private static void initLocalization() {
        try {
            String s;

            s = LocalizeUtils.getResStr(res, "DNSParamObj.msg.invalidIPAddressMsg");
            if (s != null) {
                invalidIPAddressMsg = s;
            }

        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Returns null both for a null object and for one that passes, and otherwise the first message
     * found.
     */
    public static String validateDNSObj(DNSParamObj dnsObj) {
        String s = null;
        if (dnsObj == null) {
            return s;
        }
        // An empty domain name skips the domain check, so only the servers are tested.
        if (dnsObj.getDomainName().length() > 0) {
            s = IpHelper.isValidDomainName(dnsObj.getDomainName());
            if (s != null) {
                return s;
            }
        }
        for (String dnsServer: dnsObj.getDNSServerList())
        {
            Object[] value = {dnsServer};
            // An address passes if it is valid as either IPv4 or IPv6; the first one that fails
            // ends the loop, e.g. "abc" yields "The IP address, abc for DNS server is not valid.".
            if (IpHelper.isValidIp(dnsServer) == false && !IpHelper.isValidIPv6(dnsServer))
                return (MessageFormat.format(invalidIPAddressMsg, value));
        }
        return s;
    }

    private String domainName = "";
    private ArrayList<String> dnsServerList = new ArrayList<String>();

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        // Null is stored as an empty string, so getDomainName does not return null and
        // validateDNSObj can call length on the result.
        this.domainName = domainName == null ? "" : domainName;
    }

    public void clearDNSServers() {
        // Replaces the list instead of clearing it, so a list obtained earlier from
        // getDNSServerList no longer tracks this object.
        this.dnsServerList = new ArrayList<String>();
    }
    
    public ArrayList<String> getDNSServerList() {
        return dnsServerList;
    }

    public void setDNSServerList(ArrayList<String> l) {
        // Copies the elements into the current list, so the caller's list is not kept. Null just
        // clears. The entries are taken first, so the list from getDNSServerList can be passed.
        ArrayList<String> src = (l != null) ? new ArrayList<String>(l) : null;
        dnsServerList.clear();
        if (src != null) {
            for (String s : src) {
                dnsServerList.add(s);
            }
        }
    }

    public String[] getDNSServers() {
        synchronized (dnsServerList) {
            // Returns a new array, so later additions do not change what the caller holds.
            return (String[]) dnsServerList.toArray(new String[0]);
        }
    }

    public boolean addDNSServer(String addr) {
        if (addr == null) {
            return false;
        }
        synchronized (dnsServerList) {
            // The duplicate check is an exact string match, so the same address written
            // differently is stored twice.
            if (dnsServerList.contains(addr)) {
                return false;
            }
            return dnsServerList.add(addr);
        }
    }

    public Object clone() {
        DNSParamObj dnsObj = new DNSParamObj();
        dnsObj.setDomainName(getDomainName());
        // A fresh list, so adding servers to the copy leaves this object's list alone.
        dnsObj.dnsServerList = new ArrayList<String>();
        for (String dnsServer : dnsServerList) {
            dnsObj.dnsServerList.add(dnsServer);
        }
        return dnsObj;
    }

    /**
     * Matches when the domain names are equal, the sizes are equal and each server of the other
     * object is in this list, so [a, b] and [b, a] match.
     */
    public boolean equals(DNSParamObj anotherDNSObj)
    {
        if (null == anotherDNSObj ) {
            return false;
        }

        // domainName is not null here because setDomainName maps null to "".
        if (!domainName.equals(anotherDNSObj.getDomainName()))
        {
            return false;
        }

        if (dnsServerList.size() != anotherDNSObj.getDNSServerList().size())
        {
            return false;
        }

        for (String dnsServer: anotherDNSObj.getDNSServerList())
        {
            if (!dnsServerList.contains(dnsServer)) {
                return false;
            }
        }
        return true;
    }
}
