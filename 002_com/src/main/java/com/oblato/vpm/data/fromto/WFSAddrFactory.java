/*
 * Parses an address string into the matching WFSAddr subtype: host, range, network, FQDN or
 * wildcard host. It returns null when nothing matches. A static block loads a localized message
 * for invalid ranges, falling back to a built-in default if the bundle or key is missing.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WFSAddrFactory
{
    static Logger logger = Logger.getLogger(WFSAddrFactory.class);
    static final String resourceFile = "com.oblato.vpm.data.fromto.Resource";
    static ResourceBundle res = null;  
    
    static private String invalidRangeIPMsg  = "";
    /**
     * Defaults are set before the bundle is loaded, so the message stays usable if loading or
     * lookup throws.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) 
        {
            logger.error(e.getMessage(), e);
        }
    }
    
    private static void resourceDefaults()
    {
        invalidRangeIPMsg = "Invalid Range IP string: {0}";
    }
    
    private static void initLocalization()
    {
        try {
            String s;
            
            s = LocalizeUtils.getResStr(res, "msg.invalidRangeIPMsg");
            // A null lookup result keeps the default message.
            if (s != null) invalidRangeIPMsg = s;
        } catch (Throwable e) 
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    public static WFSAddr createWFSAddrIpStr(String addrStr)
            throws WFSAddrException
    {
        addrStr = IpHelper.trimSpaces(addrStr);
        
        // The checks are ordered: ranges first, then hosts, then networks, FQDNs and wildcards. A
        // string matching several patterns is classified by the first one that matches.
        if (IpHelper.isValidRange(addrStr))
        {
            try 
            {
                String[] maxMin = addrStr.split("-", 2);
                if (IpHelper.toInt(maxMin[0]) == IpHelper.toInt(maxMin[1]))
                {
                    return new WFSAddrHostIpStr(maxMin[0]);
                } else
                {
                    return new WFSAddrRangeIpStr(addrStr);
                }
            } catch (IpHelperException ipEx)
            {
                // A conversion failure is reported as a WFSAddrException carrying the localized
                // message, with the address substituted for {0}.
                Object args[] = {addrStr};
                String msg = MessageFormat.format(invalidRangeIPMsg, args);
                throw new WFSAddrException(msg);
            }
            
        } else if (IpHelper.isValidIPv6Range(addrStr))
        {
            String[] maxMin = addrStr.split("-", 2);
            // IPv6 ends are compared as text, so two spellings of the same address produce a
            // range, not a host.
            if (maxMin[0].equals(maxMin[1]))
            {
                return new WFSAddrHostIpStr(maxMin[0]);
            } else
            {
                return new WFSAddrRangeIpStr(addrStr);
            }  
        } else if(IpHelper.isValidHost(addrStr) || IpHelper.isValidIPv6(addrStr))
        {
            return new WFSAddrHostIpStr(addrStr);
        } else if(IpHelper.isValidIp(addrStr) || IpHelper.isValidIPv6NetCDIR(addrStr))
        {
            return new WFSAddrNetIpStr(addrStr);
        } else if(WFSFQDNObj.isValidFQDN(addrStr))
        {
            return new WFSFQDNObj(addrStr);
        } else if (IpHelper.isValidWildcardIpStr(addrStr))
        {
            // The text before and after the first slash are passed as the two constructor
            // arguments.
            String[] str = addrStr.split("/");
            return new WFSAddrWildcardHostIpStr(str[0], str[1]);
        } else
        { 
            // Null signals an unrecognized string; callers must check for it.
            return null;
        }
    }
}
