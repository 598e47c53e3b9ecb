/*
 * Checks a host IP string and stores it as an address entry in either IPv4 or IPv6 form, with a
 * flag that records which. The static block sets a built-in error pattern and then tries to
 * replace it from the resource bundle, so the constructor can build a message even if loading
 * fails. The constructor turns bad input into WFSAddrException. clone and equals both work from
 * the stored value text.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WFSAddrHostIpStr extends WFSAddr implements WFSAliasMemberItem
{
    static Logger logger = Logger.getLogger(WFSAddrHostIpStr.class);
    private String value;
    /**
     * Pattern with one {0} slot for the rejected input. It keeps its built-in value unless the
     * bundle supplies a non-null replacement.
     */
    private static String invalidHostIPMsg = "";
    private boolean ipv4;
    static final String resourceFile = "com.oblato.vpm.data.fromto.Resource";
    static ResourceBundle res;

    static {
        res = null;
        try {
            // The default is set before the bundle is fetched, so a failure in getBundle or later
            // still leaves a usable message. Catching Throwable stops a resource failure from
            // breaking class loading.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable tx) {
            logger.error(tx.getMessage(), tx);
        }
    }

    private static void resourceDefaults() {
        invalidHostIPMsg = "Invalid Host IP string: {0}";
    }

    private static void initLocalization() {
        try {
            String s = LocalizeUtils.getResStr(res, "WFSAddrHostIpStr.msg.invalidHostIPMsg");
            if (s != null) invalidHostIPMsg = s;
        } catch (Throwable tx) {
            tx.printStackTrace();
            logger.error(tx.getMessage(), tx);
        }
    }

    public WFSAddrHostIpStr(String hostIpStr) throws WFSAddrException {
        value = "";
        ipv4 = true;
        // A null input, or one that is neither a valid host nor a valid IPv6 text, is reported
        // with the raw input in the message. For example, "abc" gives "Invalid Host IP string:
        // abc" with the default pattern.
        if (hostIpStr == null || !(IpHelper.isValidHost(hostIpStr) || IpHelper.isValidIPv6(hostIpStr))) {
            Object[] args = { hostIpStr };
            String str = MessageFormat.format(invalidHostIPMsg, args);
            throw new WFSAddrException(str);
        }
        value = IpHelper.trimSpaces(hostIpStr);
        try {
            // The IPv4 test runs on the untrimmed input, but the toInt and toString round trip
            // works on the trimmed value. A failure there is rethrown with the same message as
            // invalid input.
            if (IpHelper.isValidHost(hostIpStr)) {
                // normalise the IPv4 form
                value = IpHelper.toString(IpHelper.toInt(value));
                setIPv4(true);
            } else {
                setIPv4(false);
            }
        } catch (IpHelperException ipex) {
            Object[] args = { hostIpStr };
            String str = MessageFormat.format(invalidHostIPMsg, args);
            throw new WFSAddrException(str);
        }
    }

    public String toString() {
        return value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Stores the string as given. It skips the constructor's checks and IPv4 conversion and leaves
     * the ipv4 flag unchanged.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public Boolean isIPv4() {
        return ipv4;
    }

    public void setIPv4(boolean ipv4) {
        this.ipv4 = ipv4;
    }

    public Object clone() {
        WFSAddrHostIpStr obj = null;
        try {
            // Rebuilding through the constructor validates the value again. If the constructor
            // throws, the exception is swallowed and null is returned.
            obj = new WFSAddrHostIpStr(getValue());
            obj.setPredefined(isPredefined());
        } catch (Exception ex) {}
        return obj;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof WFSAddrHostIpStr == false) {
            return false;
        } else {
            WFSAddrHostIpStr castObj = (WFSAddrHostIpStr)obj;
            // Compares only the stored text, not the IPv4 flag. For IPv4 entries that text is the
            // round-tripped form, not the raw input.
            return getValue().equals(castObj.getValue());
        }
    }
}
