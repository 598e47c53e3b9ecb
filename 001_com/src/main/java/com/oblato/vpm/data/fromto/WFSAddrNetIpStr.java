/*
 * Parses a network string of the form address/prefix, checks that it is IPv4 or IPv6, and keeps a
 * normalized copy along with an IPv4 flag. Bad input makes the constructor throw WFSAddrException,
 * with a message built from a localizable template. The static block sets that template's default
 * text, then lets the resource bundle replace it. Equality compares the stored strings, and clone
 * parses the stored value again.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * WFSAddrNetIpStr holds a network address string of the form address/prefix,
 * either IPv4 or IPv6.
 */
public class WFSAddrNetIpStr extends WFSAddr implements WFSAliasMemberItem {
    private String value;
    private boolean ipv4 = true;
    /////////////////////////////////// localizable message ///////////////////
    private static String invalidNetworkIPMsg = "";

    /** The logging mechanism. */
    static Logger logger = Logger.getLogger(WFSAddrNetIpStr.class);

    final static String resourceFile = "com.oblato.vpm.data.fromto.Resource";
	static ResourceBundle res = null;
	
	//Initialize defaults for localizable messages.
	static {
        try
        {
            // Defaults are set before the bundle is loaded, so the message still has text if
            // loading the bundle throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch( Throwable t )
        {
            logger.error( t.getMessage(), t );		    
        }
	}
	
	private static void resourceDefaults()
	{
	    invalidNetworkIPMsg = "Invalid Network IP string: {0}";
    }
    
    private static void initLocalization()
    {
        String resStr;
        try
        {
        	resStr = LocalizeUtils.getResStr(res, "WFSAddrNetIpStr.msg.invalidNetworkIPMsg");
        	// The default is replaced only when the bundle returns non-null text for the key.
        	if ( resStr != null )
        		invalidNetworkIPMsg = resStr;        	
        }
        catch( Throwable t )
        {
        	t.printStackTrace();
            logger.error( t.getMessage(), t );
        }
    }
    //////////////////////////////////// end localize ////////////////////////

    /** Constructor - constructs an object out of a string.
     * @param value the string to use as the value of this object
     */
    public WFSAddrNetIpStr(String value) throws WFSAddrException {
        // A null value, or one with no slash, is rejected before split is called.
        if (value == null || value.indexOf("/") == -1) {
            Object[] args = { value };
            String msg = MessageFormat.format(invalidNetworkIPMsg, args);
            throw new WFSAddrException(msg);
        }

        String[] ipmask = value.split("/", 2);

        // The value passes if the part before the slash is a valid IP, or if the whole string
        // passes the IPv6 check.
        if (!IpHelper.isValidIp(ipmask[0]) && !IpHelper.isValidIPv6NetCDIR(value)) {
            Object[] args = { value };
            String msg = MessageFormat.format(invalidNetworkIPMsg, args);
            throw new WFSAddrException(msg);
        }

        // IPv6 input is stored exactly as given; only the IPv4 path rewrites the address.
        if (IpHelper.isValidIPv6NetCDIR(value)) {
            this.value = value;
            setIPv4(false);
        } else {
            String maskString;
            try {
                // Turning the address into an int and back rewrites it in IpHelper's form; the
                // prefix is turned into a netmask only to check it.
                ipmask[0] = IpHelper.toString(IpHelper.toInt(ipmask[0]));
                maskString = IpHelper.toString(IpHelper.slashToNetmask(Integer.parseInt(ipmask[1])));
            } catch (Exception ex) {
                Object[] args = {  };
                String msg = MessageFormat.format(invalidNetworkIPMsg, args);
                throw new WFSAddrException(msg);
            }

            if (maskString == null || !IpHelper.isValidIp(maskString)) {
                Object[] args = { value };
                String msg = MessageFormat.format(invalidNetworkIPMsg, args);
                throw new WFSAddrException(msg);
            }
            // The stored value is the normalized address plus the original prefix text, not the
            // netmask.
            this.value = ipmask[0] + "/" + ipmask[1];
            setIPv4(true);
        }
    }

    /** Returns the string representation of this object. */
    public String toString() {
        return value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isIPv4() {
        return ipv4;
    }

    public void setIPv4(boolean ipv4) {
        this.ipv4 = ipv4;
    }

    /**
     * Clones the object.
     * @return object - the cloned object, or null if the value cannot be parsed
     */
    public Object clone() {
        WFSAddrNetIpStr dup = null;
        try {
            // The constructor runs again on the current value, so any value it rejects leaves dup
            // null.
            dup = new WFSAddrNetIpStr(getValue());
            dup.setPredefined(this.isPredefined());
        } catch (Exception e) {
        }
        return dup;
    }

    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof WFSAddrNetIpStr)) {
            return false;
        }
        WFSAddrNetIpStr otherAddrIpStr = (WFSAddrNetIpStr) other;
        // Only the stored strings are compared; the ipv4 flag and the predefined flag are ignored.
        return (this.getValue().equals(otherAddrIpStr.getValue()));
    }
}
