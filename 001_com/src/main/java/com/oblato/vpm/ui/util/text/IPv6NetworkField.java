package com.oblato.vpm.ui.util.text;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * The IPv6NetworkField component gathers an IPv6 network address with slash. (network prefix). Input must be a valid
 * IPv6 network address. The content can be obtained by getValue() method.
 * 
 * @see IPv6WithSlashField#getValue()
 */
public class IPv6NetworkField extends IPv6WithSlashField {
    /** Obtain a logger instance */
    static Logger logger = Logger.getLogger(IPv6NetworkField.class);

    static final String resourceFile = "com.oblato.vpm.ui.util.text.Resource";

    static ResourceBundle res = null;

    // Set the default values for the labels on this tab
    static {
        try {
            resourceDefaults();
            // If loading the bundle throws, the defaults from resourceDefaults remain.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * This hides the superclass message, so this class returns its own text. It has no
     * initializer, so the value set by the static block above is kept.
     */
    private static String invalidFormatMsg;

    /**
     * Create a new instance of the IPv6 address field component.
     */
    public IPv6NetworkField() {
        super();
        spnSlash.setNumberRanges(64, 0, 127, 1);
    }

    /**
     * Validate the content of the address field, Invoke this method to check for a valid IPv6 network address.
     * 
     * @return Null if the value is valid, Otherwise return an validation error message.
     */
    @Override
    public String validateContent() {
        // super.getValue() gives the address with its slash, such as "2001:db8::/32". Both the
        // CIDR check and the network address check must pass.
        String val = super.getValue().trim();
        if (IpHelper.isValidIPv6NetCDIR(val)) {
            val = super.getValue().trim();
            if (IpHelper.isIPv6NetworkAddr(val)) {
                return null;
            }
        }
        return invalidFormatMsg;
    }

    /**
     * Set default resource values.
     */
    private static void resourceDefaults() {
        invalidFormatMsg = "An IPv6 network address must use this format: x:x::/n.";
    }

    /**
     * Initialize localized resource value for labels and tooltips.
     */
    private static void initLocalization() {

        try {
            String text = null; // text value to reuse for setting on each
            // component.

            text = LocalizeUtils.getResStr(res, "IPv6NetworkField.msg.invalidFormatMsg");
            // The default is kept when the key yields null.
            if (text != null) invalidFormatMsg = text;

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
