/*
 * Converts configuration values between the compact codes stored in the configuration XML and the
 * labels, booleans, enums and colors used elsewhere in the program. Nearly every conversion comes
 * as a pair: a to method reads a stored code and a from method writes one back, each built as an
 * if/else chain of exact, case-sensitive comparisons. All methods are static and share only the
 * log4j logger, so they need no set-up and no call order. Most never throw: an unrecognised value
 * is logged and a fixed fallback comes back, and a null string argument ends in the catch block,
 * which returns the same fallback. The helpers at the end parse numbers, booleans, addresses and
 * plain strings, convert tag colors and wrap password encryption.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.SNMPParamObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.mobilesecurity.DeviceObj;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.Color;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Stateless holder of static converters. In most chain-style methods the value given to the result
 * variable at its declaration is what comes back for an unrecognised value, and also for null
 * input, because calling equals on null throws NullPointerException, which the catch of Throwable
 * prints and logs. Methods whose else branch copies the input into the result instead pass unknown
 * values through unchanged, and their initial value is then only returned for null input.
 */
public class MappingUtils {

    /**
     * Single logger for the whole class; unknown-value warnings and caught errors from every
     * converter go through it, so all mapping problems appear under this class in the log.
     */
    static Logger logger = Logger.getLogger(MappingUtils.class);
    
    /**
     * Reads the purpose code: "1" gives the rebuild label and "2" the update label. Any other
     * code, e.g. "3", is logged and yields the rebuild label, the same as "1", so the result alone
     * can't tell an unknown code from a real rebuild request.
     */
    public static String toXmlPurpose(String input) {
        String ret = "Rebuild DB";
        
        try {
            if (input.equals("1")) {
                ret = "Rebuild DB";
            }
            else if (input.equals("2")) {
                ret = "Update DB";
            }
            else {
                logger.warn("toXmlPurpose(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }

    /**
     * Inverse of toXmlPurpose. The label must match exactly, case included, so "update db" in
     * lower case is not recognized, is logged and writes "1".
     */
    public static String fromXmlPurpose(String input) {
        String ret = "1";
        
        try {
            if (input.equals("Rebuild DB")) {
                ret = "1";
            }
            else if (input.equals("Update DB")) {
                ret = "2";
            }
            else {
                logger.warn("fromXmlPurpose(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Returns true only for the exact text UNKNOWN_INVALID; UNKNOWN_VALID, any other text and null
     * all give false, which is the value fromOCSPUnknownHandlingValue turns back into
     * UNKNOWN_VALID.
     */
    public static boolean toOCSPUnknownHandlingValue(String input) {
        boolean ret= false;
        
        try {
            if (input.equals("UNKNOWN_VALID")) {
                ret = false;
            }
            else if (input.equals("UNKNOWN_INVALID")) {
                ret = true;
            }
            else {
                logger.warn("toOCSPUnknownHandlingValue(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * A boolean leaves no unknown case: true writes UNKNOWN_INVALID and false writes
     * UNKNOWN_VALID, so there is no warning branch here and the catch has no input that can reach
     * it.
     */
    public static String fromOCSPUnknownHandlingValue(boolean input) {
        String ret= "UNKNOWN_VALID";
        
        try{
            if (input) {
                ret = "UNKNOWN_INVALID";
            }
            else {
                ret = "UNKNOWN_VALID";
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * OCSP_YES gives true and OCSP_NO false. Unrecognised text and null also give false, so a
     * misspelt value such as "OCSP_Yes" reads the same as OCSP_NO, after a warning.
     */
    public static boolean toOCSPActiveValue(String input) {
        boolean ret= false;
        
        try {
            if (input.equals("OCSP_YES")) {
                ret = true;
            }
            else if (input.equals("OCSP_NO")) {
                ret = false;
            }
            else {
                logger.warn("toOCSPActiveValue(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Writes OCSP_YES for true and OCSP_NO for false; every value toOCSPActiveValue reads back
     * gives the same boolean again.
     */
    public static String fromOCSPActiveValue(boolean input) {
        String ret= "OCSP_YES";
        
        try {
            if (input) {
                ret = "OCSP_YES";
            }
            else {
                ret = "OCSP_NO";
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * SSL_YES gives true and SSL_NO false; unknown text and null give false after a warning, the
     * same result as SSL_NO.
     */
    public static boolean toSSLFilterActiveValue(String input) {
        boolean ret= false;
        
        try {
            if (input.equals("SSL_YES")) {
                ret = true;
            }
            else if (input.equals("SSL_NO")) {
                ret = false;
            }
            else {
                logger.warn("toSSLFilterActiveValue(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Writes SSL_YES or SSL_NO; toSSLFilterActiveValue reads both back to the boolean they came
     * from.
     */
    public static String fromSSLFilterActiveValue(boolean input) {
        String ret= "SSL_YES";
        
        try {
            if (input) {
                ret = "SSL_YES";
            }
            else {
                ret = "SSL_NO";
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Unlike the other SSL filter reader, the fallback here is true: unrecognised text or null
     * reads the same as SSL_RESIGN_YES, and only the exact text SSL_RESIGN_NO gives false.
     */
    public static boolean toSSLFilterResignValue(String input) {
        boolean ret= true;
        
        try {
            if (input.equals("SSL_RESIGN_YES")) {
                ret = true;
            }
            else if (input.equals("SSL_RESIGN_NO")) {
                ret = false;
            }
            else {
                logger.warn("toSSLFilterResignValue(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Writes SSL_RESIGN_YES for true and SSL_RESIGN_NO for false, the only two texts
     * toSSLFilterResignValue tells apart.
     */
    public static String fromSSLFilterResignValue(boolean input) {
        String ret= "SSL_RESIGN_YES";
        
        try {
            if (input) {
                ret = "SSL_RESIGN_YES";
            }
            else {
                ret = "SSL_RESIGN_NO";
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    
    /**
     * Codes "1" to "4" map to Allow, Block, Reject and Proxy in that order. Any other code, e.g.
     * "0" or "5", logs a warning and reads as Block, the label code "2" gives.
     */
    public static String toFirewallAction(String input) {
        String ret = "Block";
        
        try {
            if (input.equals("1")) {
                ret = "Allow";
            }
            else if (input.equals("2")) {
                ret = "Block";
            }
            else if (input.equals("3")) {
                ret = "Reject";                
            }
            else if (input.equals("4")) {
                ret = "Proxy";                                
            }
            else {
                logger.warn("toFirewallAction(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Exact-label inverse of toFirewallAction; an unknown label writes "2", so it reads back as
     * Block.
     */
    public static String fromFirewallAction(String input) {
        String ret = "2";
        
        try {
            if (input.equals("Allow")) {
                ret = "1";
            }
            else if (input.equals("Block")) {
                ret = "2";
            }
            else if (input.equals("Reject")) {
                ret = "3";                
            }
            else if (input.equals("Proxy")) {
                ret = "4";                                
            }
            else {
                logger.warn("fromFirewallAction(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Codes "0" to "5" cover the disabled setting, a TCP reset and four ICMP variants. The
     * fallback for unknown codes is TCP_RST, the label of code "1", not the disabled label of code
     * "0".
     */
    public static String toFirewallRejectAction(String input) {
        String ret = "TCP_RST";
        
        try {
            if (input.equals("0")) {
                ret = "Disabled";
            }
            else if (input.equals("1")) {
                ret = "TCP_RST";
            }
            else if (input.equals("2")) {
                ret = "ICMP_PORT";
            }
            else if (input.equals("3")) {
                ret = "ICMP_PROTOCOL";
            }
            else if (input.equals("4")) {
                ret = "ICMP_NETWORK";                                
            }
            else if (input.equals("5")) {
                ret = "ICMP_HOST";                                                
            }
            else {
                logger.warn("toFirewallRejectAction(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Label-to-code inverse of toFirewallRejectAction. An unknown label writes "1"; e.g.
     * "icmp_host" in lower case is logged, writes "1" and reads back as TCP_RST.
     */
    public static String fromFirewallRejectAction(String input) {
        String ret = "1";
        
        try {
            if (input.equals("Disabled")) {
                ret = "0";
            }
            else if (input.equals("TCP_RST")) {
                ret = "1";
            }
            else if (input.equals("ICMP_PORT")) {
                ret = "2";
            }
            else if (input.equals("ICMP_PROTOCOL")) {
                ret = "3";
            }
            else if (input.equals("ICMP_NETWORK")) {
                ret = "4";                                
            }
            else if (input.equals("ICMP_HOST")) {
                ret = "5";                                                
            }
            else {
                logger.warn("fromFirewallRejection(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Only two priorities exist: "0" is Normal and "1" is High. Any other code, e.g. "2", logs a
     * warning and reads as Normal.
     */
    public static String toQoSPriority(String input) {
        String ret = "Normal";
        
        try {
            if (input.equals("0")) {
                ret = "Normal";
            }
            else if (input.equals("1")) {
                ret = "High";
            }
            else {
                logger.warn("toQoSPriority(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }

    /**
     * Normal writes "0" and High "1"; unknown labels and null write "0", so they read back as
     * Normal.
     */
    public static String fromQoSPriority(String input) {
        String ret = "0";
        
        try {
            if (input.equals("Normal")) {
                ret = "0";
            }
            else if (input.equals("High")) {
                ret = "1";
            }
            else {
                logger.warn("fromQoSPriority(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Codes "1" to "3" select the three TOS marking labels. Unlike the readers above, the fallback
     * is the empty string, so an unknown code produces an empty label.
     */
    public static String toTOSType(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "TOS-Procedence";
            }
            else if (input.equals("2")) {
                ret = "TOS-Procedence and DTR";
            }
            else if (input.equals("3")) {
                ret = "DiffServ CodePoint (DSCP)";
            }
            else {
                logger.warn("toTOSType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }

    /**
     * Accepts only the three labels toTOSType produces, compared exactly; any other text,
     * including the empty label an unknown code produced, logs a warning and writes an empty code.
     */
    public static String fromTOSType(String input) {
        String ret = "";
        
        try {
            if (input.equals("TOS-Procedence")) {
                ret = "1";
            }
            else if (input.equals("TOS-Procedence and DTR")) {
                ret = "2";
            }
            else if (input.equals("DiffServ CodePoint (DSCP)")) {
                ret = "3";
            }
            else {
                logger.warn("fromTOSType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Named IP protocol numbers, such as 6 for TCP, 17 for UDP and 58 for ICMPV6, map to their
     * names. Any other number from 1 to 255 maps to the generic label IP, and out-of-range or
     * non-numeric text is returned unchanged with a warning. Traced: "200" gives IP, "300" gives
     * "300", "abc" gives "abc", and "0" is caught early as Any.
     */
    public static String toProtocol(String input) {
        String ret = "";
        
        try {
            if (input.equals("0")) {
                ret = "Any";
            }
            else if (input.equals("1")) {
                ret = "ICMP";
            }
            else if (input.equals("58")) {
                ret = "ICMPV6";
            }            
            else if (input.equals("6")) {
                ret = "TCP";                
            }
            else if (input.equals("17")) {
                ret = "UDP";
            }
            else if (input.equals("47")) {
                ret = "GRE";
            }
            else if (input.equals("50")) {
                ret = "ESP";
            }
            else if (input.equals("51")) {
                ret = "AH";
            }
            else if (input.equals("2")) {
                ret = "IGMP";
            }
            else if (input.equals("89")) {
                ret = "OSPF";
            }
            else if (input.equals("103")) {
                ret = "PIM";
            }
            else {
                // The actual number is lost when the generic IP label is chosen, which is why the
                // two-argument fromProtocol reads it back from the service setting instead of from
                // the label.
                try {
                    int protocol_num = Integer.parseInt(input);
                    // Range check on the parsed number. Text such as "00" parses to 0, fails this
                    // check and is kept as typed, as are "-1" and "256".
                    if ((protocol_num >= 1) && (protocol_num <= 255)) {
                        ret = "IP";
                    }
                    else {
                        ret = input;
                        logger.warn("toProtocol(), does not recognize: " + input);
                    }
                } catch (NumberFormatException nfe) {
                    // Non-numeric text keeps its own spelling so that a later write can store it
                    // unchanged.
                    ret = input;
                    logger.warn("toProtocol(), does not recognize: " + input);
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Int form of the name-to-number lookup. There's no try here, so a null name throws
     * NullPointerException to the caller, and any name outside the table returns -1 with no
     * warning; the generic IP label has no case here and also gives -1.
     */
    public static int fromProtocol(String protocol) {
        int ret = -1;

        if (protocol.equals("Any")) {
            ret = 0;
        }
        else if (protocol.equals("ICMP")) {
            ret = 1;
        }
        else if (protocol.equals("ICMPV6")) {
            ret = 58;
        }                
        else if (protocol.equals("TCP")) {
            ret = 6;                
        }
        else if (protocol.equals("UDP")) {
            ret = 17;
        }
        else if (protocol.equals("GRE")) {
            ret = 47;
        }
        else if (protocol.equals("ESP")) {
            ret = 50;
        }
        else if (protocol.equals("AH")) {
            ret = 51;
        }
        else if (protocol.equals("IGMP")) {
            ret = 2;
        }
        else if (protocol.equals("OSPF")) {
            ret = 89;
        }
        else if (protocol.equals("PIM")) {
            ret = 103;
        }
        
        return ret;
    }
    
    /**
     * String form of the name-to-number lookup that can restore the number behind the generic IP
     * label: for IP it returns the service setting's own protocol number as text, e.g. 132 as
     * "132". Other unknown names are returned unchanged with a warning.
     */
    public static String fromProtocol(final ServiceSettingObj serviceSetting, final String protocol) {
        String ret = "0";

        if (null == protocol) {
            logger.error("fromProtocol(final String protocol): protocol is null");
            // Callers get null here, not the "0" initial value, so a caller that stores the result
            // has to allow for null.
            return null;
        }
        
        try {
            if (protocol.equals("Any")) {
                ret = "0";
            }
            else if (protocol.equals("ICMP")) {
                ret = "1";
            }
            else if (protocol.equals("ICMPV6")) {
                ret = "58";
            }            
            else if (protocol.equals("TCP")) {
                ret = "6";                
            }
            else if (protocol.equals("UDP")) {
                ret = "17";
            }
            else if (protocol.equals("GRE")) {
                ret = "47";
            }
            else if (protocol.equals("ESP")) {
                ret = "50";
            }
            else if (protocol.equals("AH")) {
                ret = "51";
            }
            else if (protocol.equals("IGMP")) {
                ret = "2";
            }
            else if (protocol.equals("OSPF")) {
                ret = "89";
            }
            else if (protocol.equals("PIM")) {
                ret = "103";
            }
            else if (protocol.equals("IP")) {
                // serviceSetting is only dereferenced on this branch, so a null setting is
                // harmless for every other name; with IP and a null setting the
                // NullPointerException is caught and "0" comes back.
                ret = String.valueOf(serviceSetting.getProtocolNmbr());
            }
            else {
                ret = protocol;
                logger.warn("fromProtocol(), does not recognize: " + protocol);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Known codes are "1" to "4" and "7"; "5" and "6" have no label here and, like any other
     * unknown, give an empty string with a warning.
     */
    public static String toNATType(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "Load Balancing";
            }
            else if (input.equals("2")) {
                ret = "Static NAT";
            }
            else if (input.equals("3")) {
                ret = "Predefined Dynamic NAT";
            }
            else if (input.equals("4")) {
                ret = "Dynamic NAT";
            }
            else if (input.equals("7")) {
                ret = "Port Forwarding NAT";            
            }
            else {
                logger.warn("toNATType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Writes "7" for the port forwarding label, keeping the same gap at 5 and 6 that toNATType
     * has; unknown labels write an empty code.
     */
    public static String fromNATType(String input) {
        String ret = "";
        
        try {
            if (input.equals("Load Balancing")) {
                ret = "1";
            }
            else if (input.equals("Static NAT")) {
                ret = "2";
            }
            else if (input.equals("Predefined Dynamic NAT")) {
                ret = "3";
            }
            else if (input.equals("Dynamic NAT")) {
                ret = "4";
            }
            else if (input.equals("Port Forwarding NAT")) {
                ret = "7";            
            } else {
                logger.warn("fromNATType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Reads schedule codes "0" to "3" into the same int. Anything else, e.g. "4" or " 1" with a
     * leading space, logs a warning and gives 0, which can't be told apart from a real "0".
     */
    public static int toScheduleType(String input) {
        int ret = 0;
        
        try {
            if (input.equals("0")) {
                ret = 0;
            }
            else if (input.equals("1")) {
                ret = 1;
            }
            else if (input.equals("2")) {
                ret = 2;
            }
            else if (input.equals("3")) {
                ret = 3;
            }
            else {
                logger.warn("toScheduleType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }    

    /**
     * Int-to-text inverse; an int outside 0 to 3 logs a warning and gives an empty string, which
     * toScheduleType would read back as 0 after its own warning.
     */
    public static String fromScheduleType(int input) {
        String ret = "";
        
        try {
            if (input== 0) {
                ret = "0";
            }
            else if (input == 1) {
                ret = "1";
            }
            else if (input == 2) {
                ret = "2";
            }
            else if (input == 3) {
                ret = "3";
            }
            else {
                logger.warn("fromScheduleType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }    

    /**
     * Codes "1" to "10" name the address kinds: IPv4 host, network and range at 1 to 3, a group at
     * 4, IPv6 host, network and range at 5 to 7, a domain at 8, a wildcard host at 9 and a dynamic
     * address at 10. Unknown codes give an empty label.
     */
    public static String toAddressMapType(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "Host IP Address";
            }
            else if (input.equals("2")) {
                ret = "IP Network Address";
            }
            else if (input.equals("3")) {
                ret = "IP Address Range";
            }
            else if (input.equals("4")) {
                ret = "Address Group";
            }
            else if (input.equals("5")) {
                ret = "Host IPv6 Address";
            }
            else if (input.equals("6")) {
                ret = "IPv6 Network Address";
            }
            else if (input.equals("7")) {
                ret = "IPv6 Address Range";
            }
            else if (input.equals("8")) {
                ret = "Domain";
            }
            else if (input.equals("9")) {
                ret = "Host Wildcard IP Address";
            }
            else if (input.equals("10")) {
                ret = "Dynamic Address";
            }
            else {
                logger.warn("toAddressMapType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Inverse of toAddressMapType using the same 1 to 10 numbering; unknown labels log a warning
     * and give an empty code.
     */
    public static String fromAddressMapType(String input) {
        String ret = "";        
            
        try {
            if (input.equals("Host IP Address")) {
                ret = "1";
            }
            else if (input.equals("IP Network Address")) {
                ret = "2";
            }
            else if (input.equals("IP Address Range")) {
                ret = "3";
            }
            else if (input.equals("Address Group")) {
                ret = "4";
            }
            else if (input.equals("Host IPv6 Address")) {
                ret = "5";
            }
            else if (input.equals("IPv6 Network Address")) {
                ret = "6";
            }
            else if (input.equals("IPv6 Address Range")) {
                ret = "7";
            }
            else if (input.equals("Domain")) {
                ret = "8";
            }
            else if (input.equals("Host Wildcard IP Address")) {
                ret = "9";
            }
            else if (input.equals("Dynamic Address")) {
                ret = "10";
            }            
            else {
                logger.warn("fromAddressMapType(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * WireGuard VPN address types use the address map codes and labels.
     */
    public static String toWireguardVpnAddrType(String input) {
        // Delegating keeps both tables identical, so a code added to toAddressMapType becomes
        // valid here as well, and unknown codes are logged under toAddressMapType's name.
        return toAddressMapType(input);
    }

    /**
     * Inverse of toWireguardVpnAddrType.
     */
    public static String fromWireguardAddrType(String input) {
        // Any label fromAddressMapType accepts is accepted here too; e.g. Domain writes "8".
        return fromAddressMapType(input);
    }

    /**
     * Uses its own numbering, not the address map's: here 4 is the IPv6 network label and 5 the
     * IPv6 host label, the reverse of toAddressMapType, and Domain is 7 instead of 8. Feeding
     * blocked-site codes to the address map table would swap IPv6 hosts and networks.
     */
    public static String toBlockedSiteAddrType(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "Host IP Address";
            }
            else if (input.equals("2")) {
                ret = "IP Network Address";
            }
            else if (input.equals("3")) {
                ret = "IP Address Range";
            }
            else if (input.equals("4")) {
                ret = "IPv6 Network Address";
            }
            else if (input.equals("5")) {
                ret = "Host IPv6 Address";
            }
            else if (input.equals("6")) {
                ret = "IPv6 Address Range";
            }
            else if (input.equals("7")) {
                ret = "Domain";
            }
            else {
                logger.warn("toBlockedSiteAddrType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Inverse with the blocked-site numbering; e.g. Domain writes "7" here but "8" in
     * fromAddressMapType, and an unknown label gives an empty code.
     */
    public static String fromBlockedSiteAddrType(String input) {
        String ret = "";
        
        try {
            if (input.equals("Host IP Address")) {
                ret = "1";
            }
            else if (input.equals("IP Network Address")) {
                ret = "2";
            }
            else if (input.equals("IP Address Range")) {
                ret = "3";
            }
            else if (input.equals("IPv6 Network Address")) {
                ret = "4";
            }
            else if (input.equals("Host IPv6 Address")) {
                ret = "5";
            }
            else if (input.equals("IPv6 Address Range")) {
                ret = "6";
            }
            else if (input.equals("Domain")) {
                ret = "7";
            } else {
                logger.warn("fromBlockedSiteAddrType(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Only three address kinds: "1" IPv4 host, "2" IPv6 host and "3" domain. The labels reuse the
     * address map wording with yet another numbering, so codes can't be shared with that table.
     */
    public static String toSSOAgentType(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "Host IP Address";
            }
            else if (input.equals("2")) {
                ret = "Host IPv6 Address";
            }
            else if (input.equals("3")) {
                ret = "Domain";
            }
            else {
                logger.warn("toSSOAgentType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Writes 1 to 3 for the three agent address labels; anything else logs a warning and gives an
     * empty code.
     */
    public static String fromSSOAgentType(String input) {
        String ret = "";    
        
        try {
            if (input.equals("Host IP Address")) {
                ret = "1";
            }
            else if (input.equals("Host IPv6 Address")) {
                ret = "2";
            }
            else if (input.equals("Domain")) {
                ret = "3";
            }
            else {
                logger.warn("fromSSOAgentType(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * "1" single service, "2" service range and "3" service group; unknown codes log a warning and
     * give an empty label.
     */
    public static String toServiceSettingType(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "Single Service";
            }
            else if (input.equals("2")) {
                ret = "Service Range";
            }
            else if (input.equals("3")) {
                ret = "Service Group";
            }      
            else {
                logger.warn("toServiceSettingType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Inverse of toServiceSettingType; unknown labels give an empty code, which would read back as
     * an empty label after a warning.
     */
    public static String fromServiceSettingType(String input) {
        String ret = "";
        
        try {
            if (input.equals("Single Service")) {
                ret = "1";
            }
            else if (input.equals("Service Range")) {
                ret = "2";
            }
            else if (input.equals("Service Group")) {
                ret = "3";
            }      
            else {
                logger.warn("fromServiceSettingType(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Codes "1" to "6" name the six algorithms. Both "0" and "255" give an empty label without any
     * warning, while other unknown codes also give an empty label but log a warning.
     */
    public static String toLoadBalAlgorithm(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "Round Robin";
            }
            else if (input.equals("2")) {                
                ret = "Weighted Round Robin";
            }
            else if (input.equals("3")) {
                ret = "Random";
            }
            else if (input.equals("4")) {
                ret = "Weighted Random";
            } else if (input.equals("5")) {
                ret = "Least Connection";
            } else if (input.equals("6")) {
                ret = "Weighted Least Connection";
            } else if (input.equals("255")) {
                // Accepted silently, unlike an unknown code; see fromLoadBalAlgorithm for how the
                // empty label is written back.
                ret = "";
            } else if (input.equals("0")) {
                ret = "";
            } else {
                logger.warn("toLoadBalAlgorithm(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;
    }

    /**
     * The empty label writes "0", so a stored "255" reads as empty and is written back as "0".
     * Unknown labels also write "0", after a warning.
     */
    public static String fromLoadBalAlgorithm(String input) {
        String ret = "0";
        
        try {
            if (input.equals("Round Robin")) {
                ret= "1";
            }
            else if (input.equals("Weighted Round Robin")) {
                ret = "2";
            }
            else if (input.equals("Random")) {
                ret = "3";
            }
            else if (input.equals("Weighted Random")) {
                ret = "4";
            }
            else if (input.equals("Least Connection")) {
                ret = "5";
            }
            else if (input.equals("Weighted Least Connection")) {
                ret = "6";
            }
            else if (input.equals("")) {
                ret = "0";
            }
            else {
                logger.warn("fromLoadBalAlgorithm(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Maps the six named codes 2, 3, 11, 12, 20 and 249; any other text is returned unchanged. The
     * warning only fires when that text is not a number from 1 to 12: "5" passes through silently,
     * while "13" or "abc" pass through with a warning.
     */
    public static String toEncryption(String input) {
        String ret = "";
        
        try {
            if (input.equals("2")) {
                ret = "DES";
            }
            else if (input.equals("3")) {
                ret = "3DES";
            }
            else if (input.equals("11")) {
                ret = "None";
            }
            else if (input.equals("12")) {
                ret = "AES";
            } else if (input.equals("249")) {
                ret = "Russian GOST";
            } else if (input.equals("20")) {
                ret = "AES-GCM";
            } else {
                // The raw code becomes the label, so fromEncryption can write it back unchanged on
                // the next save.
                ret = input;
                int num = -1;
                
                // The parse only feeds the range check; a failure leaves num at -1, which is
                // outside 1 to 12 and so triggers the warning.
                try {
                    num = Integer.parseInt(input);
                }
                catch (Throwable t) {
                    // non-numeric input is reported below
                }

                if ((num<1) || (num>12)){
                    logger.warn("toEncryption(), does not recognize: " + input);
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;
    }

    /**
     * Named labels map back to their codes and any other text is returned unchanged, so a
     * pass-through code like "5" from toEncryption round-trips as "5". The 1 to 12 check only
     * decides whether a warning is logged.
     */
    public static String fromEncryption(String input) {
        String ret = "";        
            
        try {
            if (input.equals("DES")) {
                ret = "2";
            }
            else if (input.equals("3DES")) {
                ret = "3";
            }
            else if (input.equals("None")) {
                ret = "11";
            }
            else if (input.equals("AES")) {
                ret = "12";
            } else if (input.equals("Russian GOST")) {
                ret = "249";
            } else if (input.equals("AES-GCM")) {
                ret = "20";
            } else {
                ret = input;
                int num = -1;
                
                try {
                    num = Integer.parseInt(input);
                }
                catch (Throwable t) {
                    // non-numeric input is reported below
                }

                if ((num<1) || (num>12)){
                    logger.warn("fromEncryption(), does not recognize: " + input);
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Numbering separate from toEncryption: here DES is 1, 3DES 5 and AES 7, with 20 for AES-GCM
     * and 65001 for GOST, so codes from one table must not be read with the other. Unknown codes
     * read as DES after a warning.
     */
    public static String toIKETransfEncrypt(String input) {
        String ret = "DES";
        
        try {
            if (input.equals("1")) {
                ret = "DES";
            }
            else if (input.equals("2")) {
                ret = "IDEA";
            }
            else if (input.equals("3")) {
                ret = "Blowfish";
            }
            else if (input.equals("4")) {
                ret = "RC5_R16_B64";
            }
            else if (input.equals("5")) {
                ret = "3DES";
            }
            else if (input.equals("6")) {
                ret = "CAST";
            }
            else if (input.equals("7")) {
                ret = "AES";
            } else if (input.equals("20")) {
                ret = "AES_GCM";
            } else if (input.equals("65001")) {
                ret = "Russian GOST";
            }
            else {
                logger.warn("toIKETransfEncrypt(), does not recognize: " + input);
            }                
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;
    }

    /**
     * Label-to-code inverse of toIKETransfEncrypt. Labels must match exactly, including the
     * underscore in AES_GCM, which differs from the hyphen toEncryption uses for the same cipher.
     */
    public static String fromIKETransfEncrypt(String input) {
        String ret = "1 ";
        
        try {
            if (input.equals("DES")) {
                ret = "1";
            }
            else if (input.equals("IDEA")) {
                ret = "2";
            }
            else if (input.equals("Blowfish")) {
                ret = "3";
            }
            else if (input.equals("RC5_R16_B64")) {
                ret = "4";
            }
            else if (input.equals("3DES")) {
                ret = "5";
            }
            else if (input.equals("CAST")) {
                ret = "6";
            }
            else if (input.equals("AES")) {
                ret = "7";
            } else if (input.equals("AES_GCM")) {
                ret = "20";
            } else if (input.equals("Russian GOST")) {
                ret = "65001";
            }
            else {
                logger.warn("fromIKETransfEncrypt(), does not recognize: " + input);
            }                
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Hash codes 0 to 2 and 4 to 6 plus 65001; there is no code 3. Unmatched text, "3" included,
     * is returned unchanged with a warning, so the MD5 initial value only comes back for null
     * input.
     */
    public static String toIkeAuthentication(String input) {
        String ret = "MD5";
        
        try {
            if (input.equals("0")) {
                ret = "None";
            }
            else if (input.equals("1")) {
                ret = "MD5";
            }
            else if (input.equals("2")) {
                ret = "SHA1";
            } else if (input.equals("4")) {
                ret = "SHA2-256";
            } else if (input.equals("5")) {
                ret = "SHA2-384";
            } else if (input.equals("6")) {
                ret = "SHA2-512";
            } else if (input.equals("65001")) {
                ret = "MD-GOST94";
            }
            else {
                // Passing the raw code through lets fromIkeAuthentication write it back unchanged.
                ret = input;
                logger.warn("toIkeAuthentication(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Unmatched labels pass through unchanged, so a raw code returned by toIkeAuthentication is
     * written back as it was; the "1" initial value only survives a null label.
     */
    public static String fromIkeAuthentication(String input) {
        String ret = "1";
        
        try {
            if (input.equals("None")) {
                ret = "0";
            }
            else if (input.equals("MD5")) {
                ret = "1";
            }
            else if (input.equals("SHA1")) {
                ret = "2";
            } else if (input.equals("SHA2-256")) {
                ret = "4";
            } else if (input.equals("SHA2-384")) {
                ret = "5";
            } else if (input.equals("SHA2-512")) {
                ret = "6";
            } else if (input.equals("MD-GOST94")) {
                ret = "65001";
            } else {
                ret = input;
                logger.warn("fromIkeAuthentication(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * PRF numbering differs from the IKE authentication table: SHA2-256 is 5 here against 4 there.
     * Known codes are 1, 2 and 5 to 7; everything else, e.g. "0" or "3", is returned unchanged
     * with a warning, and the None initial value only comes back for null.
     */
    public static String toIkePrfAlgm(String input) {
        String ret = "None";
        
        try {
            if (input.equals("1")) {
                ret = "MD5";
            }
            else if (input.equals("2")) {
                ret = "SHA1";
            } else if (input.equals("5")) {
                ret = "SHA2-256";
            } else if (input.equals("6")) {
                ret = "SHA2-384";
            } else if (input.equals("7")) {
                ret = "SHA2-512";
            } else {
                ret = input;
                logger.warn("toIkePrfAlgm(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Labels MD5, SHA1 and the three SHA2 sizes write 1, 2 and 5 to 7; other text is returned
     * unchanged with a warning and "0" only survives a null label.
     */
    public static String fromIkePrfAlgm(String input) {
        String ret = "0";
        
        try {
            if (input.equals("MD5")) {
                ret = "1";
            }
            else if (input.equals("SHA1")) {
                ret = "2";
            } else if (input.equals("SHA2-256")) {
                ret = "5";
            } else if (input.equals("SHA2-384")) {
                ret = "6";
            } else if (input.equals("SHA2-512")) {
                ret = "7";
            } else {
                ret = input;
                logger.warn("fromIkePrfAlgm(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * IPsec numbering differs again: codes 0 to 7 include DES at 3 and KPDK at 4, SHA2-256 sits at
     * 5, and the two GOST entries use 249 and 250 rather than 65001. Unmatched codes are returned
     * unchanged with a warning.
     */
    public static String toIpsecAuthentication(String input) {
        String ret = "None";
        
        try {
            if (input.equals("0")) {
                ret = "None";
            }
            else if (input.equals("1")) {
                ret = "MD5";
            }
            else if (input.equals("2")) {
                ret = "SHA1";
            }
            else if (input.equals("3")) {
                ret = "DES";
            }
            else if (input.equals("4")) {
                ret = "KPDK";
            } else if (input.equals("5")) {
                ret = "SHA2-256";
            } else if (input.equals("6")) {
                ret = "SHA2-384";
            } else if (input.equals("7")) {
                ret = "SHA2-512";
            } else if (input.equals("249")) {
                ret = "MD-GOST94";
            } else if (input.equals("250")) {
                ret = "GOST89-MAC";
            } else {
                ret = input;
                logger.warn("toIpsecAuthentication(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Inverse of toIpsecAuthentication with the same numbering; unmatched labels pass through
     * unchanged and "0" only comes back for null.
     */
    public static String fromIpsecAuthentication(String input) {
        String ret = "0";
        
        try {
            if (input.equals("None")) {
                ret = "0";
            }
            else if (input.equals("MD5")) {
                ret = "1";
            }
            else if (input.equals("SHA1")) {
                ret = "2";
            }
            else if (input.equals("DES")) {
                ret = "3";
            }
            else if (input.equals("KPDK")) {
                ret = "4";
            } else if (input.equals("SHA2-256")) {
                ret = "5";
            } else if (input.equals("SHA2-384")) {
                ret = "6";
            } else if (input.equals("SHA2-512")) {
                ret = "7";
            } else if (input.equals("MD-GOST94")) {
                ret = "249";
            } else if (input.equals("GOST89-MAC")) {
                ret = "250";
            } else {
                ret = input;
                logger.warn("fromIpsecAuthentication(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
        
    /**
     * "1" gives hour and "2" minute; anything else logs a warning and gives an empty unit.
     */
    public static String toTimeunit(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "hour";
            }
            else if (input.equals("2")) {
                ret = "minute";
            }
            else {
                logger.warn("toTimeunit(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }

    /**
     * hour writes "1" and minute "2"; the check is case-sensitive, so "Hour" gives an empty code
     * after a warning.
     */
    public static String fromTimeunit(String input) {
        String ret = "";
        
        try {
            if (input.equals("hour")) {
                ret = "1";
            }
            else if (input.equals("minute")) {
                ret = "2";
            }
            else {
                logger.warn("fromTimeunit(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * "1" gives Tunnel and "2" Transport; unknown codes log a warning and give an empty mode.
     */
    public static String toIPSecActionMode(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "Tunnel";
            }
            else if (input.equals("2")) {
                ret = "Transport";
            }
            else {
                logger.warn("toIPSecActionMode(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Inverse of toIPSecActionMode; unknown text or null gives an empty code.
     */
    public static String fromIPSecActionMode(String input) {
        String ret = "";    
        
        try {
            if (input.equals("Tunnel")) {
                ret = "1";
            }
            else if (input.equals("Transport")) {
                ret = "2";
            }
            else {
                logger.warn("fromIPSecActionMode(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * "1" manual keying and "2" the automatic IKE label; unknown codes give an empty label with a
     * warning.
     */
    public static String toIPSecActionKeyMode(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "Manual";
            }
            else if (input.equals("2")) {
                ret = "Automatic (IKE)";
            }
            else {
                logger.warn("toIPSecActionKeyMode(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Inverse of toIPSecActionKeyMode; the automatic label has to match including its
     * parenthesised part.
     */
    public static String fromIPSecActionKeyMode(String input) {
        String ret = "";    
        
        try {
            if (input.equals("Manual")) {
                ret = "1";
            }
            else if (input.equals("Automatic (IKE)")) {
                ret = "2";
            }
            else {
                logger.warn("fromIPSecActionKeyMode(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Codes "1" to "13" name the flood, malformed-packet, distributed-quota and scan protections.
     * An unknown code is returned unchanged after the warning, so a code not yet in this table
     * survives a read and write cycle.
     */
    public static String toDOSType(String input) {
        String ret = "";    
        
        try {
            if (input.equals("1")) {
                ret = "SYN Flood Attack";
            }
            else if (input.equals("2")) {
                ret= "ICMP Flood Attack";
            }
            else if (input.equals("3")) {
                ret = "UDP Flood Attack";
            }
            else if (input.equals("4")) {
                ret = "Ping of Death";
            }
            else if (input.equals("5")) {
                ret = "IP Source Route";
            }
            else if (input.equals("6")) {
                ret = "Land Attack";
            }
            else if (input.equals("7")) {
                ret = "IPSec Attack";
            }
            else if (input.equals("8")) {
                ret = "IKE Attack";
            }
            else if (input.equals("9")) {
                ret = "Distributed DOS Per Server Quota";
            }
            else if (input.equals("10")) {
                ret = "Distributed DOS Per Client Quota";
            } else if (input.equals("11")) {
                ret = "Fragmented Packets Attack";
            } else if (input.equals("12")) {
                ret = "IP Scan";
            } else if (input.equals("13")) {
                ret = "Port Scan";
            }
            else {
                logger.warn("toDOSType(), does not recognize: " + input);
                
                // Keeps the raw code as the label; a null input never gets here and ends in the
                // catch with an empty result.
                ret = input;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    public static String fromDOSType(String input) {
        String ret = "";    
        
        try {
            if (input.equals("SYN Flood Attack")) {
                ret = "1";
            }
            else if (input.equals("ICMP Flood Attack")) {
                ret = "2";
            }
            else if (input.equals("UDP Flood Attack")) {
                ret = "3";
            }
            else if (input.equals("Ping of Death")) {
                ret = "4";
            }
            else if (input.equals("IP Source Route")) {
                ret = "5";
            }
            else if (input.equals("Land Attack")) {
                ret = "6";
            }
            else if (input.equals("IPSec Attack")) {
                ret = "7";
            }
            else if (input.equals("IKE Attack")) {
                ret = "8";
            }
            else if (input.equals("Distributed DOS Per Server Quota")) {
                ret = "9";
            }
            else if (input.equals("Distributed DOS Per Client Quota")) {
                ret = "10";
            } else if (input.equals("Fragmented Packets Attack")) {
                ret = "11";
            } else if (input.equals("IP Scan")) {
                ret = "12";
            } else if (input.equals("Port Scan")) {
                ret = "13";
            } else {
                logger.warn("fromDOSType(), does not recognize: " + input);
                
                ret = input;
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * True only for exactly "1"; "0", "true", " 1" and any other text give false with no warning,
     * and null gives false after the caught NullPointerException is logged.
     */
    public static boolean toOnOffFlag(String input) {
        boolean ret = false;

        try {
            if (input.equals("1")) {
                ret = true;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * true writes "1" and false "0", the only two values toOnOffFlag distinguishes.
     */
    public static String fromOnOffFlag(boolean input) {
        String ret = "0";
        
        try {
            if (input == true) {
                ret = "1";
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }        

        return ret;
    }
    
    /**
     * Codes "0" to "6" name the exchange modes, with "6" for main mode falling back to aggressive.
     * Unknown codes read as None, the same label as "0", after a warning.
     */
    public static String toIKEActionMode(String input) {
        String ret = "None";
        
        try {
            if (input.equals("0")) {
                ret = "None";
            }
            else if (input.equals("1")) {
                ret = "Base";
            }
            else if (input.equals("2")) {
                ret = "Main";
            }
            else if (input.equals("3")) {
                ret = "Authentication Only";
            }
            else if (input.equals("4")) {
                ret = "Aggressive";
            }
            else if (input.equals("5")) {
                ret = "Informational";
            }
            else if (input.equals("6")) {
                ret = "Main fallback to Aggressive";
            }
            else {
                logger.warn("toIKEActionMode(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }
    
    /**
     * Inverse of toIKEActionMode; unknown labels write "0", so they read back as None.
     */
    public static String fromIKEActionMode(String input) {
        String ret = "0";
        
        try {
            if (input.equals("None")) {
                ret = "0";
            }
            else if (input.equals("Base")) {
                ret = "1";
            }
            else if (input.equals("Main")) {
                ret = "2";
            }
            else if (input.equals("Authentication Only")) {
                ret = "3";
            }
            else if (input.equals("Aggressive")) {
                ret = "4";
            }
            else if (input.equals("Informational")) {
                ret = "5";
            }
            else if (input.equals("Main fallback to Aggressive")) {
                ret = "6";
            }
            else {
                logger.warn("fromIKEActionMode(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }        

        return ret;
    }
    
    /**
     * Known codes are "1" to "5" and "8" to "11"; "6" and "7" have no entry and read as the
     * pre-shared key label, the same as "1", after a warning.
     */
    public static String toIKETransfAuthMeth(String input) {
        String ret = "Pre-shared Key";
        
        try {
            if (input.equals("1")) {
                ret = "Pre-shared Key";
            }
            else if (input.equals("2")) {
                ret = "DSA Signature";
            }
            else if (input.equals("3")) {
                ret = "RSA Signature";
            }
            else if (input.equals("4")) {
                ret = "RSA Encryption";
            }
            else if (input.equals("5")) {
                ret = "RSA Rev Encryption";
            } else if (input.equals("8")) {
                ret = "ECDSA Signature";
            } else if (input.equals("9")) {
                ret = "ECDSA SHA256 P256";
            } else if (input.equals("10")) {
                ret = "ECDSA SHA384 P384";
            } else if (input.equals("11")) {
                ret = "ECDSA SHA512 P521";
            }
            else {
                logger.warn("toIKETransfAuthMeth(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Inverse of toIKETransfAuthMeth; unknown labels write "1", the pre-shared key code.
     */
    public static String fromIKETransfAuthMeth(String input) {
        String ret = "1";
        
        try {
            if (input.equals("Pre-shared Key")) {
                ret = "1";
            }
            else if (input.equals("DSA Signature")) {
                ret = "2";
            }
            else if (input.equals("RSA Signature")) {
                ret = "3";
            }
            else if (input.equals("RSA Encryption")) {
                ret = "4";
            }
            else if (input.equals("RSA Rev Encryption")) {
                ret = "5";
            }
            else if (input.equals("ECDSA Signature")) {
                ret = "8";
            } else if (input.equals("ECDSA SHA256 P256")) {
                ret = "9";
            } else if (input.equals("ECDSA SHA384 P384")) {
                ret = "10";
            } else if (input.equals("ECDSA SHA512 P521")) {
                ret = "11";
            }
            else {
                logger.warn("fromIKETransfAuthMeth(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;    
    }

    /**
     * Codes 0, 1, 2, 3, 5 and 9 select ConfigConst identity-type constants. The gaps 4, 6, 7 and
     * 8, like any other unknown code, fall into the else, which logs and chooses the IP address
     * type.
     */
    public static String toCertLocalIDType(String input) {
        String ret = ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS;
        
        try {
            if (input.equals("0")) { 
                ret = ConfigConst.CERT_LOCAL_ID_TYPE_NONE;
            }
            else if (input.equals("1")) { 
                ret = ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS;
            }
            else if (input.equals("2")) { 
                ret = ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN;        
            }
            else if (input.equals("3")) {
                ret = ConfigConst.CERT_LOCAL_ID_TYPE_USER_DOMAIN;        
            }
            else if (input.equals("5")) {
                ret = ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS;
            } else if (input.equals("9")) {
                ret = ConfigConst.CERT_LOCAL_ID_TYPE_X500;
            }
            else {
                // Assigning the fallback again here makes the unknown-code result match the
                // initial value explicitly.
                ret = ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS;
                
                logger.warn("toCertLocalIDType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Compares against the ConfigConst constants with equals, so input must be exactly one of
     * those texts; anything else logs a warning and writes "1", the IP address code.
     */
    public static String fromCertLocalIDType(String input) {
        String ret = "1";
        
        try {
            if (input.equals(ConfigConst.CERT_LOCAL_ID_TYPE_NONE)) {
                ret = "0";
            }
            else if (input.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS)) {
                ret = "1";
            }
            else if (input.equals(ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN)) {
                ret = "2";
            }
            else if (input.equals(ConfigConst.CERT_LOCAL_ID_TYPE_USER_DOMAIN)) {
                ret = "3";
            } else if (input.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS)) {
                ret = "5";
            } else if (input.equals(ConfigConst.CERT_LOCAL_ID_TYPE_X500)) {
                ret = "9";
            }
            else {
                logger.warn("fromCertLocalIDType(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * "0" DSA, "1" RSA and "2" EC; unknown codes read as RSA after a warning.
     */
    public static String toCertAlgorithm(String input) {
        String ret = "RSA";
        
        try {
            if (input.equals("0")) {
                ret = "DSA";
            }
            else if (input.equals("1")) {
                ret = "RSA";
            } else if (input.equals("2")) {
                ret = "EC";
            }
            else {
                logger.warn("toCertAlgorithm(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }

    /**
     * Inverse of toCertAlgorithm; unknown algorithm names write "1", so they read back as RSA.
     */
    public static String fromCertAlgorithm(String input) {
        String ret = "1";
        
        try {
            if (input.equals("DSA")) {
                ret = "0";
            }
            else if (input.equals("RSA")) {
                ret = "1";
            } else if (input.equals("EC")) {
                ret = "2";
            }
            else {
                logger.warn("fromCertAlgorithm(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * "2" is Active/Standby and "1" is Active/Active; the test order has no effect because each
     * comparison is exact. Unknown codes give an empty label.
     */
    public static String toHAType(String input) {
        String ret = "";
        
        try {
            if (input.equals("2")) {
                ret = "Active/Standby";
            }
            else if (input.equals("1")) {
                ret = "Active/Active";
            }
            else {
                logger.warn("toHAType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

   /**
    * Active/Standby writes "2" and Active/Active "1"; unknown labels give an empty code with a
    * warning.
    */
   public static String fromHAType(String input) {
        String ret = "";
        
        try {
            if (input.equals("Active/Standby")) {
                ret = "2";
            }
            else if (input.equals("Active/Active")) {
                ret = "1";
            }
            else {
                logger.warn("fromHAType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
   
   /**
    * Treats the code as an index into ConfigConst.TIMEZONE_LIST: "0" gives the first entry and "5"
    * the sixth. A negative or too-large index gives "" with a warning, and non-numeric text or
    * null throws inside the parse, which is caught and logged the same way.
    */
   public static String toTimezone(String input) {
       String timeZone = "";

       try {
           int tz = Integer.parseInt(input);
           String tzs[] = ConfigConst.TIMEZONE_LIST;

           // The bounds check keeps the array access from throwing for indexes such as "-1" or the
           // list length itself.
           if ((tz >= 0) && (tz< tzs.length)) {
               timeZone = tzs[tz];
           }
           else {
               logger.warn("toTimezone(), does not recognize: " + input);
           }
       } catch (Throwable t) {
           // This catch logs only a warning, with no stack trace, and leaves the empty result.
           logger.warn("toTimezone(), does not recognize: " + input);
       }
       return timeZone;
   }

    /**
     * Linear search of TIMEZONE_LIST for an exact match, returning the index as text, e.g. the
     * third entry gives "2". The loop has no break, so if a label appeared twice the later index
     * would be returned.
     */
    public static String fromTimezone(String input) {
        String timezoneid = "";

        try {
            String tzs[] = ConfigConst.TIMEZONE_LIST;

            for (int i = 0; i < tzs.length; i++) {
                if (input.equals(tzs[i])) {
                    timezoneid = Integer.toString(i);
                }
            }

            // An empty id after the scan means no entry matched; the caller then receives the
            // empty string too.
            if (timezoneid.equals("")) {
                logger.warn("fromTimezone(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return timezoneid;
    }   

    /**
     * "0" Disable, "1" Local, "2" Relay and "3" System; unknown codes read as Disable after a
     * warning.
     */
    public static String toDHCPServerType(String input) {
        String ret = "Disable";
        
        try {
            if (input.equals("0")) {
                ret = "Disable";
            }
            else if (input.equals("1")) {
                ret = "Local";
            }
            else if (input.equals("2")) {
                ret = "Relay";
            } else if (input.equals("3")) {
                ret = "System";
            }
            else {
                logger.warn("toDHCPServerType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Inverse of toDHCPServerType; unknown labels write "0", so they read back as Disable.
     */
    public static String fromDHCPServerType(String input) {
        String ret = "0";
        
        try {
            if (input.equals("Local")) {
                ret= "1";
            }
            else if (input.equals("Relay")) {
                ret = "2";
            }
            else if (input.equals("Disable")) {
                ret = "0";
            } else if (input.equals("System")) {
                ret = "3";
            }
            else {
                logger.warn("fromDHCPServerType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Codes "0" to "6" rise from disabled through emergency, critical, error, warning and
     * administration events to information events. Unknown codes read as the disabled label.
     */
    public static String toEventLogLevel(String input) {
        String ret = "Disable Events";
        
        try {
            if (input.equals("0")) {
                ret = "Disable Events";
            }
            else if (input.equals("1")) {
                ret = "Emergency"; 
            }
            else if (input.equals("2")) {
                ret = "Enable Critical Events";
            }
            else if (input.equals("3")) {
                ret = "Enable Error Events";
            }
            else if (input.equals("4")) {
                ret = "Enable Warning Events";
            }
            else if (input.equals("5")) {
                ret = "Enable Administration Events";
            }
            else if (input.equals("6")) {
                ret = "Enable Information Events";
            }
            else {
                logger.warn("toEventLogLevel(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Inverse of toEventLogLevel; unknown labels write "0", the disabled code.
     */
    public static String fromEventLogLevel(String input) {
        String ret = "0";
        
        try {
            if (input.equals("Disable Events")) {
                ret= "0";
            }
            else if (input.equals("Emergency")) {
                ret = "1"; 
            } else if (input.equals("Enable Critical Events")) {
                ret = "2";
            } else if (input.equals("Enable Error Events")) {
                ret = "3";
            } else if (input.equals("Enable Warning Events")) {
                ret = "4";
            } else if (input.equals("Enable Administration Events")) {
                ret = "5";
            } else if (input.equals("Enable Information Events")) {
                ret = "6";
            } else {
                logger.warn("fromEventLogLevel(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * The debug scale runs opposite to the numbers: "1" is High and "3" is Low, with "0" Disabled.
     * Unknown codes read as Disabled.
     */
    public static String toEventLogDebugLevel(String input) {
        String ret = "Disabled";
        
        try {
            if (input.equals("0")) {
                ret = "Disabled";
            }
            else if (input.equals("1")) {
                ret = "High"; 
            }
            else if (input.equals("2")) {
                ret = "Medium";
            }
            else if (input.equals("3")) {
                ret = "Low";
            }
            else {
                logger.warn("toEventLogDebugLevel(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;        
    }
    
    /**
     * Inverse of toEventLogDebugLevel; unknown labels write "0", so they read back as Disabled.
     */
    public static String fromEventLogDebugLevel(String input) {
        String ret = "0";
        
        try {
            if (input.equals("Disabled")) {
                ret= "0";
            }
            else if (input.equals("High")) {
                ret = "1"; 
            }
            else if (input.equals("Medium")) {
                ret = "2";
            }
            else if (input.equals("Low")) {
                ret = "3";
            }
            else {
                logger.warn("fromEventLogDebugLevel(), does not recognize: " + input);
            }        
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }
    
    /**
     * Known codes are 1, 2, 3, 5 and 6; 4 has no label, and it and other unknowns give an empty
     * type with a warning.
     */
    public static String toRmtLogType(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "Alarm";
            }
            else if (input.equals("2")) {
                ret = "Traffic";
            }
            else if (input.equals("3")) {
                ret = "Event";
            }
            else if (input.equals("5")) {
                ret = "Debug";
            }
            else if (input.equals("6")) {
                ret = "Performance";
            }
            else {
                logger.warn("toRmtLogType(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Unknown labels write "0"; reading "0" back through toRmtLogType gives an empty type after a
     * warning.
     */
    public static String fromRmtLogType(String input) {
        String ret = "0";
        
        try {
            if (input.equals("Alarm")) {
                ret = "1";
            }
            else if (input.equals("Traffic")) {
                ret = "2";
            }
            else if (input.equals("Event")) {
                ret = "3";
            }
            else if (input.equals("Debug")) {
                ret = "5";
            }
            else if (input.equals("Performance")) {
                ret = "6";
            }
            else {
                logger.warn("fromRmtLogType(), does not recognize: " + input);
            }        
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;
    }
    
    /**
     * Codes follow the standard syslog facility numbers: 0 kern, 1 user, 2 mail, up to 11 ftp,
     * then 16 to 23 for local0 to local7, with -1 for no facility. The tests are ordered by name,
     * not number, which is harmless since each compares exactly. Unknown codes read as NONE.
     */
    public static String toRmtLogFacility(String input) {
        String ret = "NONE";
        
        try {
            if (input.equals("4")){
                ret = "Auth";           
            }
            else if (input.equals("10")) {
                ret = "Authpriv";
            }
            else if (input.equals("9")) {
                ret = "Cron";           
            }
            else if (input.equals("3")) {
                ret = "Daemon";         
            }
            else if (input.equals("11")) {
                ret = "ftp";            
            }
            else if (input.equals("0")) {
                ret = "Kern";           
            }
            else if (input.equals("6")) {
                ret = "Lpr";            
            }
            else if (input.equals("2")) {
                ret = "Mail";           
            }
            else if (input.equals("7")) {
                ret = "News";           
            }
            else if (input.equals("5")) {
                ret = "Syslog";         
            }
            else if (input.equals("1")) {
                ret = "User";           
            }
            else if (input.equals("8")) {
                ret = "uucp";           
            }
            else if (input.equals("16")) {
                ret = "Local0";
            }
            else if (input.equals("17")) {
                ret = "Local1";             
            }
            else if (input.equals("18")) {
                ret = "Local2";
            }
            else if (input.equals("19")) {
                ret = "Local3";             
            }
            else if (input.equals("20")) {
                ret = "Local4";
            }
            else if (input.equals("21")) {
                ret = "Local5";             
            }
            else if (input.equals("22")) {
                ret = "Local6";
            }
            else if (input.equals("23")) {
                ret = "Local7";             
            }
            else if (input.equals("-1")) {
                ret = "NONE";           
            }
            else {
                logger.warn("toRmtLogFacility(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Label case must match what toRmtLogFacility emits: ftp and uucp are lower case while the
     * rest start with a capital. Unknown labels write "-1", which reads back as NONE.
     */
    public static String fromRmtLogFacility(String input) {
        String ret = "-1";
        
        try {
            if (input.equals("Auth")) {
                ret = "4";
            }
            else if (input.equals("Authpriv")) {
                ret = "10";
            }
            else if (input.equals("Cron")) {
                ret = "9";
            }
            else if (input.equals("Daemon")) {
                ret = "3";
            }
            else if (input.equals("ftp")) {
                ret = "11";
            }
            else if (input.equals("Kern")) {
                ret = "0";
            }
            else if (input.equals("Lpr")) {
                ret = "6";
            }
            else if (input.equals("Mail")) {
                ret = "2";
            }
            else if (input.equals("News")) {
                ret = "7";
            }
            else if (input.equals("Syslog")) {
                ret = "5";
            }
            else if (input.equals("User")) {
                ret = "1";
            }
            else if (input.equals("uucp")) {
                ret = "8";
            }
            else if (input.equals("Local0")) {
                ret = "16";
            }
            else if (input.equals("Local1")) {
                ret = "17";
            }
            else if (input.equals("Local2")) {
                ret = "18";
            }
            else if (input.equals("Local3")) {
                ret = "19";
            }
            else if (input.equals("Local4")) {
                ret = "20";
            }
            else if (input.equals("Local5")) {
                ret = "21";
            }
            else if (input.equals("Local6")) {
                ret = "22";
            }
            else if (input.equals("Local7")) {
                ret = "23";
            }
            else if (input.equals("NONE")) {
                ret = "-1";
            }
            else {
                logger.warn("fromRmtLogFacility(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }   
    
    /**
     * "0" to "7" follow syslog severity from Emerg down to Debug, and "8" keeps the original
     * setting. Unknown codes give an empty label with a warning.
     */
    public static String toRmtLogPriority(String input) {
        String ret = "";
        
        try {
            if (input.equals("8")) {
                ret = "Original Setting";
            }
            else if (input.equals("7")) {
                ret = "Debug";
            }
            else if (input.equals("6")) {               
                ret = "Info";
            }
            else if(input.equals("5")) {
                ret = "Notice";             
            }
            else if (input.equals("4")) {
                ret = "Warning";
            }
            else if (input.equals("3")) {
                ret = "Err";                
            }
            else if (input.equals("2")) {
                ret = "Crit";
            }
            else if (input.equals("1")) {
                ret = "Alert";              
            }
            else if (input.equals("0")) {
                ret = "Emerg";
            }
            else {
                logger.warn("toRmtLogPriority(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;
    }
    
    /**
     * Inverse of toRmtLogPriority; unknown labels write "0", the Emerg code.
     */
    public static String fromRmtLogPriority(String input) {
        String ret = "0";
        
        try {
            if (input.equals("Original Setting")) {
                ret = "8";
            }
            else if (input.equals("Debug")) {               
                ret = "7";
            }
            else if (input.equals("Info")) {
                ret = "6";
            }
            else if(input.equals("Notice")) {               
                ret = "5";
            }
            else if (input.equals("Warning")) {
                ret = "4";
            }
            else if (input.equals("Err")) {
                ret = "3";
            }
            else if (input.equals("Crit")) {                
                ret = "2";
            }
            else if (input.equals("Alert")) {
                ret = "1";
            }
            else if (input.equals("Emerg")) {
                ret = "0";
            }            
            else {
                logger.warn("fromRmtLogPriority(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }       
    
    /**
     * "1" Static, "2" DHCP and "3" PPPoE; unknown codes read as Static.
     */
    public static String toPublicIPType(String input) {
        String ret = "Static";
        
        try {
            if (input.equals("1")) {
                ret = "Static";
            }
            else if (input.equals("2")) {
                ret = "DHCP";
            }
            else if (input.equals("3")) {
                ret = "PPPoE";
            }
            else {
                logger.warn("toEventLogLevel(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Inverse of toPublicIPType; unknown labels write "1", so they read back as Static.
     */
    public static String fromPublicIPType(String input) {
        String ret = "1";
        
        try {
            if (input.equals("Static")) {
                ret = "1";
            }
            else if (input.equals("DHCP")) {
                ret = "2";
            }
            else if (input.equals("PPPoE")) {
                ret = "3";
            }
            else {
                logger.warn("fromPublicIPType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    } 
    
    /**
     * "0" Kbps, "1" Mbps and "2" Gbps; unknown codes read as Kbps after a warning.
     */
    public static String toBandwidthUnit(String input) {
        String ret = "Kbps";
        
        try {
            if (input.equals("0")) {
                ret = "Kbps";
            }
            else if (input.equals("1")) {
                ret = "Mbps";
            }
            else if (input.equals("2")) {
                ret = "Gbps";
            }
            else {
                logger.warn("toBandwidthUnit(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;
    }

    /**
     * Inverse of toBandwidthUnit; the unit text is case-sensitive, so "kbps" logs a warning and
     * still writes "0".
     */
    public static String fromBandwidthUnit(String input) {
        String ret = "0";
        
        try {
            if (input.equals("Kbps")) {
                ret = "0";
            }
            else if (input.equals("Mbps")) {
                ret = "1";
            }
            else if (input.equals("Gbps")) {
                ret = "2";
            }
            else {
                logger.warn("fromBandwidthUnit(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;
    }
    
    /**
     * Only codes "0" and "2" are known; "1" has no label and reads as Synchronous, the same as
     * "0", after a warning.
     */
    public static String toUsrAlarmDefnMode(String input) {
        String ret = "Synchronous";
        
        try {
            if (input.equals("0")) {
                ret = "Synchronous";
            }
            else if (input.equals("2")) {
                ret = "Reserved";
            }
            else {
                logger.warn("toUsrAlarmDefnMode(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;
    }

    /**
     * Synchronous writes "0" and Reserved "2"; unknown labels write "0".
     */
    public static String fromUsrAlarmDefnMode(String input) {
        String ret = "0";
        
        try {
            if (input.equals("Synchronous")) {
                ret = "0";
            }
            else if (input.equals("Reserved")) {
                ret = "2";
            }
            else {
                logger.warn("fromUsrAlarmDefnMode(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;
    }
    
    /**
     * Codes "1" to "10" name the alarm sources. Unknown codes read as POLICY, the label of code
     * "4", not of code "1".
     */
    public static String toAlarmActionType(String input) {
        String ret = "POLICY";
        
        try {
            if (input.equals("1")) {
                ret = "AV";
            }
            else if (input.equals("2")) {
                ret = "DOS";
            }
            else if (input.equals("3")) {
                ret = "IPS";
            }
            else if (input.equals("4")) {
                ret = "POLICY";
            }
            else if (input.equals("5")) {
                ret = "PROBE";
            }
            else if (input.equals("6")) {
                ret = "PROXY";
            }
            else if (input.equals("7")) {
                ret = "SYSTEM";
            }
            else if (input.equals("8")) {
                ret = "TRAFFIC";
            }
            else if (input.equals("9")) {
                ret = "DLP";    
            }
            else if (input.equals("10")) {
                ret = "APT";
            }            
            else {
                logger.warn("toAlarmActionType(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Inverse of toAlarmActionType; unknown labels write "4", so they read back as POLICY.
     */
    public static String fromAlarmActionType(String input) {
        String ret = "4";
        
        try {
            if (input.equals("AV")) {
                ret = "1";
            }
            else if (input.equals("DOS")) {
                ret = "2";
            }
            else if (input.equals("IPS")) {
                ret = "3";
            }
            else if (input.equals("POLICY")) {
                ret = "4";
            }
            else if (input.equals("PROBE")) {
                ret = "5";
            }
            else if (input.equals("PROXY")) {
                ret = "6";
            }
            else if (input.equals("SYSTEM")) {
                ret = "7";
            }
            else if (input.equals("TRAFFIC")) {
                ret = "8";
            }
            else if (input.equals("DLP")) {
                ret = "9";
            }
            else if (input.equals("APT")) {
                ret = "10";
            }
            else {
                logger.warn("fromAlarmActionType(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * "1" And, "2" Or and "3" Not; unknown codes read as And after a warning.
     */
    public static String toAlarmOP(String input) {
        String ret = "And";
        
        try {
            if (input.equals("1")) {
                ret = "And";
            } else if (input.equals("2")) {
                ret = "Or";
            } else if (input.equals("3")) {
                ret = "Not";
            } else {
                logger.warn("toAlarmOP(), does not recognize: " + input);
            }
        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;
    }
    
    /**
     * Inverse of toAlarmOP; unknown operators write "1", so they read back as And.
     */
    public static String fromAlarmOP(String input) {
        String ret = "1";
        
        try {
            if (input.equals("And")) {
                ret = "1";
            } else if (input.equals("Or")) {
                ret = "2";
            } else if (input.equals("Not")) {
                ret = "3";
            } else {
                logger.warn("fromAlarmOP(), does not recognize: " + input);
            }
        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return ret;
    }    
    
    /**
     * Only codes "1" and "3" exist; "2" has no entry and gives an empty label with a warning.
     */
    public static String toAlarmRemoteActionType(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "Email";
            }
            else if (input.equals("3")) {
                ret = "Popup Window";
            }
            else {
                logger.warn("toAlarmRemoteActionType(), does not recognize: " + input);    
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Unknown labels write "1", the email code, while toAlarmRemoteActionType gives an empty label
     * for unknown codes, so an unrecognised action reads back as email after a write.
     */
    public static String fromAlarmRemoteActionType(String input) {
        String ret = "1";
        
        try {
            if (input.equals("Email")) {
                ret = "1";
            }
            else if (input.equals("Popup Window")) {
                ret = "3";
            }
            else {
                logger.warn("fromAlarmRemoteActionType(), does not recognize: " + input);                
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Codes "1" to "6" give the comparison operators <, >, =, <=, >= and !=; "7" to "9" give the
     * Become variants of >, < and =. Unknown codes give an empty operator.
     */
    public static String toAlarmCondOP(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "<";
            }
            else if (input.equals("2")) {
                ret = ">";

            }
            else if (input.equals("3")) {
                ret = "=";
            }
            else if (input.equals("4")) {
                ret = "<=";

            }
            else if (input.equals("5")) {
                ret = ">="; 
            } else if (input.equals("6")) {
                ret = "!=";
            } else if (input.equals("7")) {
                ret = "Become >";
            } else if (input.equals("8")) {
                ret = "Become <";
            } else if (input.equals("9")) {
                ret = "Become =";
            }
            else {
                logger.warn("toAlarmCondOP(), does not recognize: " + input);                
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Operator text must match exactly, with no spaces inside <=, >= or !=; unmatched text gives
     * an empty code with a warning.
     */
    public static String fromAlarmCondOP(String input) {
        String ret = "";
        
        try {
            if (input.equals("<")) {
                ret = "1";
            }
            else if (input.equals(">")) {
                ret = "2";
            }
            else if (input.equals("=")) {
                ret = "3";

            }
            else if (input.equals("<=")) {
                ret = "4";
            }
            else if (input.equals(">=")) {
                ret = "5";

            } else if (input.equals("!=")) {
                ret = "6";

            } else if (input.equals("Become >")) {
                ret = "7";
            } else if (input.equals("Become <")) {
                ret = "8";
            } else if (input.equals("Become =")) {
                ret = "9";
            }
            else {
                logger.warn("fromAlarmCondOP(), does not recognize: " + input);                
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }  
    
    /**
     * "0" automatic, "1" no adjustment and "2" user configured; unknown codes read as the
     * automatic label.
     */
    public static String toMssAdjustmnetType(String input) {
        String ret = "Auto Adjustment";
        
        try {
            if (input.equals("0")) {
                ret = "Auto Adjustment";
            } else if (input.equals("1")) {
                ret = "No Adjustment";
            } else if (input.equals("2")) {
                ret = "User Configured";
            } else {
                logger.warn("toMssAdjustmnetType(), does not recognize: " + input);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }

    /**
     * Inverse of toMssAdjustmnetType; unknown labels write "0", the automatic code.
     */
    public static String fromMssAdjustmentType(String input) {
        String ret = "0";
        
        try {
            if (input.equals("Auto Adjustment")) {
                ret = "0";
            } else if (input.equals("No Adjustment")) {
                ret = "1";
            } else if (input.equals("User Configured")) {
                ret = "2";
            } else {
                logger.warn("fromMssAdjustmnetType(), does not recognize: " + input);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }

    /**
     * Codes "1" to "4" name four authentication methods, starting with PAP and CHAP; unknown codes
     * read as PAP after a warning.
     */
    public static String toServerAuthMeth(String input) {
        String ret = "PAP";

        try {
            if (input.equals("1")) {
                ret = "PAP";
            } else if (input.equals("2")) {
                ret = "CHAP";
            } else if (input.equals("3")) {
                ret = "SecurID";
            } else if (input.equals("4")) {
                ret = "MSCHAP-v2";
            }
            else {
                logger.warn("toServerAuthMeth(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Inverse of toServerAuthMeth; unknown method names write "1", so they read back as PAP.
     */
    public static String fromServerAuthMeth(String input) {
        String ret = "1";

        try {
            if (input.equals("PAP")) {
                ret = "1";
            } else if (input.equals("CHAP")) {
                ret = "2";
            } else if (input.equals("SecurID")) {
                ret = "3";
            } else if (input.equals("MSCHAP-v2")) {
                ret = "4";
            }
            else {
                logger.warn("fromServerAuthMeth(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * "1" user, "2" membership and "3" group authorization; unknown codes give an empty label.
     */
    public static String toAuthorizedType(String input) {
        String ret = "";
        
        try {
            if (input.equals("1")) {
                ret = "Authorized User";
            }
            else if (input.equals("2")) {
                ret = "Authorized Membership";
            } else if (input.equals("3")) {
                ret = "Authorized Group";
            }            
            else {
                logger.warn("toAuthorizedType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }
    
    /**
     * Inverse of toAuthorizedType; unknown labels write "1", so they read back as the user label.
     */
    public static String fromAuthorizedType(String input) {
        String ret = "1";
        
        try {
            if (input.equals("Authorized User")) {
                ret = "1";
            }
            else if (input.equals("Authorized Membership")) {
                ret = "2";
            } else if (input.equals("Authorized Group")) {
                ret = "3";
            }            
            else {
                logger.warn("fromRadiusAuthMeth(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }
    
    /**
     * Codes "0" to "5" name six kinds of authentication server, including RADIUS at 1 and LDAP at
     * 2. Unknown codes read as the label of code "0", which is also the initial value.
     */
    public static String toAuthDomainType(String input) {
        String ret = "Firebox-DB";
        
        try {
            if (input.equals("0")) {
                ret = "Firebox-DB";
            } else if (input.equals("1")) {
                ret = "RADIUS";
            } else if (input.equals("2")) {
                ret = "LDAP";
            } else if (input.equals("3")) {
                ret = "Active Directory";
            } else if (input.equals("4")) {
                ret = "SAML";
            } else if (input.equals("5")) {
                ret = "AuthPoint";
            } else {
                logger.warn("toAuthDomainType(), does not recognize: " + input);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }
    
    /**
     * Inverse of toAuthDomainType; unknown labels write "0".
     */
    public static String fromAuthDomainType(String input) {
        String ret = "0";
        
        try {
            if (input.equals("Firebox-DB")) {
                ret = "0";
            } else if (input.equals("RADIUS")) {
                ret = "1";
            } else if (input.equals("LDAP")) {
                ret = "2";
            } else if (input.equals("Active Directory")) {
                ret = "3";
            } else if (input.equals("SAML")) {
                ret = "4";
            } else if (input.equals("AuthPoint")) {
                ret = "5";
            } else {
                logger.warn("fromAuthDomainType(), does not recognize: " + input);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * "0" no encryption and "1" SSL encryption; unknown codes read as SSL encryption, not as the
     * unencrypted setting.
     */
    public static String toLogEncrypt(String input) {
        String ret = "SSL Encryption";

        try {
            if (input.equals("0")) {
                ret = "No Encryption";
            } else if (input.equals("1")) {
                ret = "SSL Encryption";
            } else {
                logger.warn("toLogEncrypt(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }

    /**
     * Inverse of toLogEncrypt; unknown labels write "1", the SSL encryption code.
     */
    public static String fromLogEncrypt(String input) {
        String ret = "1";

        try {
            if (input.equals("No Encryption")) {
                ret = "0";
            } else if (input.equals("SSL Encryption")) {
                ret = "1";
            } else {
                logger.warn("fromLogEncrypt(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Codes start at "1" here, not "0": "1" Disabled, "2" Server and "3" Client, so "0" is unknown
     * and reads as Disabled after a warning.
     */
    public static String toIkeActionXauth(String input) {
        String ret= "Disabled";

        try {
            if (input.equals("1")) {
                ret = "Disabled";
            } else if (input.equals("2")) {
                ret = "Server";
            } else if (input.equals("3")) {
                ret = "Client";
            } else {
                logger.warn("toIkeActionXauth(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Inverse of toIkeActionXauth; unknown labels write "1", so they read back as Disabled.
     */
    public static String fromIkeActionXauth(String input) {
        String ret= "1";
        
        try {
            if (input.equals("Disabled")) {
                ret = "1";
            } else if (input.equals("Server")) {
                ret = "2";
            } else if (input.equals("Client")) {
                ret = "3";
            } else {
                logger.warn("fromIkeActionXauth(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Proxy codes are sparse: 1, 2, 3, 4, 7, 9, 10, 14, 15, 16, 18 and 19. The gaps, e.g. "5" or
     * "17", read as HTTP with a warning.
     */
    public static String toProxyType(String input) {
        String ret= "HTTP";
        
        try {
            if (input.equals("1")) {
                ret = "HTTP";        
            }
            else if (input.equals("2")) {
                ret = "SMTP";   
            }
            else if (input.equals("3")) {
                ret = "FTP";    
            }
            else if (input.equals("4")) {
                ret = "DNS";    
            }
            else if (input.equals("7")) {
                ret = "TCP-UDP";                    
            }
            else if (input.equals("9")) {
                ret = "IPS";        
            }
            else if (input.equals("10")) {
                ret = "POP3";           
            }
            else if (input.equals("14")) {
                ret = "TFTP";           
            }
            else if (input.equals("15")) {
                ret = "SIP";            
            }
            else if (input.equals("16")) {
                ret = "H323";
            }
            else if (input.equals("18")) {
                ret = "HTTPS";
            }
            else if (input.equals("19")) {
                ret = "IMAP";
            }
            else {
                logger.warn("toProxyType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
        
    /**
     * Three labels collapse into "1": HTTP, Explicit and HTTP-Content. Since toProxyType turns "1"
     * back into HTTP only, the other two names are not recovered on a round trip. Unknown labels
     * also write "1".
     */
    public static String fromProxyType(String input) {
        String ret = "1";
        
        try {
            if ((input.equals("HTTP")) || (input.equals("Explicit")) || (input.equals("HTTP-Content"))) {
                ret = "1";
            } else if (input.equals("SMTP")) {
                ret = "2";
            } else if (input.equals("FTP")) {
                ret = "3";
            } else if (input.equals("DNS")) {
                ret = "4";
            } else if (input.equals("TCP-UDP")) {
                ret = "7";
            } else if (input.equals("IPS")) {
                ret = "9";
            } else if (input.equals("POP3")) {
                ret = "10";
            } else if (input.equals("TFTP")) {
                ret = "14";
            } else if (input.equals("SIP")) {
                ret = "15";
            } else if (input.equals("H323")) {
                ret = "16";
            } else if (input.equals("HTTPS")) {
                ret = "18";
            } else if (input.equals("IMAP")) {
                ret = "19";
            } else {
                logger.warn("fromProxyType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    /**
     * Codes "1" to "14" name the interface kinds, from physical and virtual through IPSec, bridge,
     * wireless and modem up to loopback and the TLS client. Unknown codes read as Physical.
     */
    public static String toInterfaceType(String input) {
        String interfaceType = "Physical";
        
        try {
            if (input.equals("1")) {
                interfaceType = "Physical";
            }
            else if (input.equals("2")) {
                interfaceType = "Virtual";
            }
            else if (input.equals("3")) {
                interfaceType = "Interface Group";
            }
            else if (input.equals("4")) {
                interfaceType = "IPSec";
            }
            else if (input.equals("5")) {
                interfaceType = "SSL-VPN";
            }
            else if (input.equals("6")) {
                interfaceType = "Bridge";
            }
            else if (input.equals("7")) {
                interfaceType = "Wireless";
            }
            else if (input.equals("8")) {
                interfaceType = "Modem";
            } else if (input.equals("9")) {
                interfaceType = "Link Aggregation";
            } else if (input.equals("10")) {
                interfaceType = "L2TP";
            } else if (input.equals("11")) {
                interfaceType = "BOVPN Interface Group";
            } else if (input.equals("12")) {
                interfaceType = "Secondary PPPoE";
            } else if (input.equals("13")) {
                interfaceType = "Loopback";
            } else if (input.equals("14")) {
                interfaceType = "BOVPN over TLS Client";
            }
            else {
                logger.warn("toInterfaceType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return interfaceType;
    }
    
    /**
     * VLAN and Virtual both write "2", and toInterfaceType reads "2" as Virtual, so VLAN becomes
     * Virtual after a round trip. Unknown labels write "1".
     */
    public static String fromInterfaceType(String input) {
        String interfaceType = "1";
        
        try {
            if (input.equals("Physical")) {
                interfaceType = "1";
            }
            else if (input.equals("Virtual") || input.equals("VLAN")) {
                interfaceType = "2";
            }
            else if (input.equals("Interface Group")) {
                interfaceType = "3";
            }
            else if (input.equals("IPSec")) {
                interfaceType = "4";
            }
            else if (input.equals("SSL-VPN")) {
                interfaceType = "5";
            }
            else if (input.equals("Bridge")) {
                interfaceType = "6";
            }
            else if (input.equals("Wireless")) {
                interfaceType = "7";
            }
            else if (input.equals("Modem")) {
                interfaceType = "8";
            } else if (input.equals("Link Aggregation")) {
                interfaceType = "9";
            } else if (input.equals("L2TP")) {
                interfaceType = "10";
            } else if (input.equals("BOVPN Interface Group")) {
                interfaceType = "11";
            } else if (input.equals("Secondary PPPoE")) {
                interfaceType = "12";
            } else if (input.equals("Loopback")) {
                interfaceType = "13";               
            } else if (input.equals("BOVPN over TLS Client")) {
                interfaceType = "14";
            } else {
                logger.warn("fromInterfaceType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return interfaceType;
    }
    
    /**
     * Codes "0" to "7" select ConfigConst security-mode constants: disabled, WEP, three
     * pre-shared-key WPA variants, then three WPA variants without the PSK part. Unknown codes
     * read as disabled.
     */
    public static String toSecurityMode(String input) {
        String securityMode = ConfigConst.SECURITY_MODE_DISABLED;
        
        try {
            if (input.equals("0")) {
                securityMode = ConfigConst.SECURITY_MODE_DISABLED;
            }
            else if (input.equals("1")) {
                securityMode = ConfigConst.SECURITY_MODE_WEP;
            }
            else if (input.equals("2")) {
                securityMode = ConfigConst.SECURITY_MODE_WPA_PSK;
            }
            else if (input.equals("3")) {
                securityMode = ConfigConst.SECURITY_MODE_WPA2_PSK;
            }
            else if (input.equals("4")) {
                securityMode = ConfigConst.SECURITY_MODE_WPA_PSK_MIXED;
            }
            else if (input.equals("5")) {
                securityMode = ConfigConst.SECURITY_MODE_WPA;
            } else if (input.equals("6")) {
                securityMode = ConfigConst.SECURITY_MODE_WPA2;
            } else if (input.equals("7")) {
                securityMode = ConfigConst.SECURITY_MODE_WPA_MIXED;
            } else {
                logger.warn("toSecurityMode(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return securityMode;
    }
    
    /**
     * Compares against the same ConfigConst constants; unknown text writes "0", the disabled code.
     */
    public static String fromSecurityMode(String input) {
        String securityMode = "0";
        
        try {
            if (input.equals(ConfigConst.SECURITY_MODE_DISABLED)) {
                securityMode = "0";
            }
            else if (input.equals(ConfigConst.SECURITY_MODE_WEP)) {
                securityMode = "1";
            }
            else if (input.equals(ConfigConst.SECURITY_MODE_WPA_PSK)) {
                securityMode = "2";
            }
            else if (input.equals(ConfigConst.SECURITY_MODE_WPA2_PSK)) {
                securityMode = "3";
            }
            else if (input.equals(ConfigConst.SECURITY_MODE_WPA_PSK_MIXED)) {
                securityMode = "4";
            }
            else if (input.equals(ConfigConst.SECURITY_MODE_WPA)) {
                securityMode = "5";
            } else if (input.equals(ConfigConst.SECURITY_MODE_WPA2)) {
                securityMode = "6";
            } else if (input.equals(ConfigConst.SECURITY_MODE_WPA_MIXED)) {
                securityMode = "7";
            } else {
                logger.warn("fromSecurityMode(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return securityMode;
    }
    
    /**
     * "0" selects the combined TKIP-or-AES constant, "1" TKIP and "2" AES; unknown codes fall back
     * to the combined setting.
     */
    public static String toGwcEncryption(String input) {
        String encryption = ConfigConst.GWC_ENCRYPTION_TKIS_OR_AES;
        
        try {
            if (input.equals("0")) {
                encryption = ConfigConst.GWC_ENCRYPTION_TKIS_OR_AES;
            }
            else if (input.equals("1")) {
                encryption = ConfigConst.GWC_ENCRYPTION_TKIP;
            }
            else if (input.equals("2")) {
                encryption = ConfigConst.GWC_ENCRYPTION_AES;
            }
            else {
                logger.warn("toGwcEncryption(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return encryption;
    }
    
    /**
     * Same mapping in reverse, except that an unknown value is logged at error level rather than
     * as a warning; the result is still "0".
     */
    public static String fromGwcEncryption(String input) {
        String encryption = "0";
        
        try {
            if (input.equals(ConfigConst.GWC_ENCRYPTION_TKIS_OR_AES)) {
                encryption = "0";
            }
            else if (input.equals(ConfigConst.GWC_ENCRYPTION_TKIP)) {
                encryption = "1";
            }
            else if (input.equals(ConfigConst.GWC_ENCRYPTION_AES)) {
                encryption = "2";
            }
            else {
                logger.error("fromGwcEncryption(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return encryption;
    }    
    
    /**
     * Codes "1" to "8" select ConfigConst interface properties such as trusted, external and
     * optional; unknown codes read as trusted.
     */
    public static String toInterfaceProp(String input) {
        String interfaceProp = ConfigConst.IF_PROP_TRUSTED;
        
        try {
            if (input.equals("1")) {
                interfaceProp = ConfigConst.IF_PROP_TRUSTED;
            }
            else if (input.equals("2")) {
                interfaceProp = ConfigConst.IF_PROP_EXTERNAL;
            }
            else if (input.equals("3")) {
                interfaceProp = ConfigConst.IF_PROP_OPTIONAL;
            }
            else if (input.equals("4")) {
                interfaceProp = ConfigConst.IF_PROP_HA;
            }
            else if (input.equals("5")) {
                interfaceProp = ConfigConst.IF_PROP_VLAN;
            }
            else if (input.equals("6")) {
                interfaceProp = ConfigConst.IF_PROP_BRIDGE;
            }
            else if (input.equals("7")) {
                interfaceProp = ConfigConst.IF_PROP_LA;
            } else if (input.equals("8")) {
                interfaceProp = ConfigConst.IF_PROP_CUSTOM;
            }
            else {
                logger.warn("toInterfaceProp(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return interfaceProp;
    }
    
    /**
     * Inverse of toInterfaceProp with one extra accepted text; unknown values write "1", the
     * trusted code.
     */
    public static String fromInterfaceProp(String input) {
        String interfaceProp = "1";
        
        try {
            if (input.equals(ConfigConst.IF_PROP_TRUSTED)) {
                interfaceProp = "1";
            }
            else if (input.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                interfaceProp = "2";
            }
            else if (input.equals(ConfigConst.IF_PROP_OPTIONAL)) {
                interfaceProp = "3";
            }
            else if (input.equals(ConfigConst.IF_PROP_HA)) {
                interfaceProp = "4";
            }
            else if (input.equals(ConfigConst.IF_PROP_VLAN)) {
                interfaceProp = "5";
            }
            else if (input.equals(ConfigConst.IF_PROP_BRIDGE)) {
                interfaceProp = "6";
            }
            else if (input.equals(ConfigConst.IF_PROP_LA)) {
                interfaceProp = "7";
            } else if (input.equals(ConfigConst.IF_PROP_CUSTOM)) {
                interfaceProp = "8";
            } else if (input.equals("Disabled")) { // Disabled = Optional
                interfaceProp = "3";
            }
            else {
                logger.warn("fromInterfaceProp(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return interfaceProp;
    }
    
    /**
     * "1" single VLAN and "2" VLAN range; unknown codes read as single.
     */
    public static String toVifType(String input) {
        String vifType = "VLAN Single";
        
        try {
            if (input.equals("1")) {
                vifType = "VLAN Single";
            }
            else if (input.equals("2")) {
                vifType = "VLAN Range";
            } else {
                logger.warn("toVifType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return vifType;
    }
    
    /**
     * Inverse of toVifType; unknown labels write "1".
     */
    public static String fromVifType(String input) {
        String vifType = "1";
        
        try {
            if (input.equals("VLAN Single")) {
                vifType = "1";
            }
            else if (input.equals("VLAN Range")) {
                vifType = "2";
            } else {
                logger.warn("fromVifType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return vifType;
    }
    
    
    /**
     * Helper codes are 6, 8, 9, 10 and 12, not a contiguous range. Unknown codes read as AV, the
     * label of code "8".
     */
    public static String toProxyHelperType(String input) {
        String helperType = "AV";
        
        try {
            if (input.equals("8")) {
                helperType = "AV";
            }
            else if (input.equals("6")) {
                helperType = "WebBlocker";
            }
            else if (input.equals("9")) {
                helperType = "SigEng";
            }
            else if (input.equals("10")) {
                helperType = "Quarantine";
            }
            else if (input.equals("12")) {
                helperType = "Spam";            
            }
            else {
                logger.warn("toProxyHelperType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return helperType;
    }
    
    /**
     * Inverse of toProxyHelperType; unknown names write "8", so they read back as AV.
     */
    public static String fromProxyHelperType(String input) {
        String helperType = "8";

        try {
            if (input.equals("AV")) {
                helperType = "8";
            }
            else if (input.equals("WebBlocker")) {
                helperType = "6";
            }
            else if (input.equals("SigEng")) {
                helperType = "9";
            }
            else if (input.equals("Quarantine")) {
                helperType = "10";
            }
            else if (input.equals("Spam")) {
                helperType = "12";            
            }
            else {
                logger.warn("fromProxyHelperType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return helperType;
    }
    
    
    
    /**
     * "0" Any, HTTP, SMTP, FTP and DNS at "1" to "4", IM and P2P at "5" and "6", and OTHER at "7".
     * Unknown codes read as Any.
     */
    public static String toAlarmProtocolType(String input) {
        String alarmProtocolType = "Any";
        
        try {
            if (input.equals("0")) {
                alarmProtocolType = "Any";
            }
            else if (input.equals("1")) {
                alarmProtocolType = "HTTP";
            }
            else if (input.equals("2")) {
                alarmProtocolType = "SMTP";
            }
            else if (input.equals("3")) {
                alarmProtocolType = "FTP";
            }
            else if (input.equals("4")) {
                alarmProtocolType = "DNS";
            }
            else if (input.equals("5")) {
                alarmProtocolType = "IM";
            }
            else if (input.equals("6")) {
                alarmProtocolType = "P2P";
            }
            else if (input.equals("7")) {
                alarmProtocolType = "OTHER";
            }
            else {
                logger.warn("toAlarmProtocolType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return alarmProtocolType;
    }
    
    /**
     * Inverse of toAlarmProtocolType; unknown labels write "0", the Any code.
     */
    public static String fromAlarmProtocolType(String input) {
        String protocolType = "0";
        
        try {
            if (input.equals("Any")) {
                protocolType = "0";
            }
            else if (input.equals("HTTP")) {
                protocolType = "1";
            }
            else if (input.equals("SMTP")) {
                protocolType = "2";
            }
            else if (input.equals("FTP")) {
                protocolType = "3";
            }
            else if (input.equals("DNS")) {
                protocolType = "4";
            }
            else if (input.equals("IM")) {
                protocolType = "5";
            }
            else if (input.equals("P2P")) {
                protocolType = "6";
            }
            else if (input.equals("OTHER")) {
                protocolType = "7";
            }
            else {
                logger.warn("fromAlarmProtocolType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return protocolType;
    }
    
    /**
     * "1" ESP, "2" AH and "3" Both; unknown codes read as ESP after a warning.
     */
    public static String toManualKeyType(String input) {
        String keyType = "ESP";
        
        try {
            if (input.equals("1")) {
                keyType = "ESP";
            }
            else if (input.equals("2")) {
                keyType = "AH";
            }
            else if (input.equals("3")) {
                keyType = "Both";
            }
            else {
                logger.warn("toManualKeyType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return keyType;
    }
    
    /**
     * Inverse of toManualKeyType; unknown labels write "1".
     */
    public static String fromManualKeyType(String input) {
        String keyType = "1";
        
        try {
            if (input.equals("ESP")) {
                keyType = "1";
            }
            else if (input.equals("AH")) {
                keyType = "2";
            }
            else if (input.equals("Both")) {
                keyType = "3";
            }
            else {
                logger.warn("fromManualKeyType(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return keyType;
    }
    
    /**
     * Round Robin writes "1" and Backup "2"; unknown text and null also write "2".
     */
    public static String fromPolicyRouting(String policyRouting) {
        String policyRoutingNum = "2"; // backup
        
        try {           
            if (policyRouting.equals("Round Robin")) {
                policyRoutingNum = "1";
            } 
            else if (policyRouting.equals("Backup")) {
                policyRoutingNum = "2";
            } else {
                logger.warn("fromPolicyRouting(), does not recognize: " + policyRouting);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
                
        return policyRoutingNum;
    }
    
    /**
     * Reverse of fromPolicyRouting; unknown codes and null read as Backup.
     */
    public static String toPolicyRouting(String policRoutingNum) {
        String policyRouting = "Backup";
        
        try {
            if (policRoutingNum.equals("1")) {
                policyRouting = "Round Robin";
            } else if (policRoutingNum.equals("2")) {
                policyRouting = "Backup";
            } else {
                logger.warn("toPolicyRouting(), does not recognize: " + policRoutingNum);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return policyRouting;       
    }
    
    /**
     * RIP, OSPF, BGP, RIPng and OSPFv3 write 1 to 5 in that order. Matching is case-sensitive, so
     * "ospf" logs a warning and writes "1", the RIP code.
     */
    public static String fromDynmicRoutingType(String dynamicRouting) {
        String dynamicRoutingType = "1"; // RIP
        
        try {           
            if (dynamicRouting.equals("RIP")) {
                dynamicRoutingType = "1";
            } else if (dynamicRouting.equals("OSPF")) {
                dynamicRoutingType = "2";
            } else if (dynamicRouting.equals("BGP")) {
                dynamicRoutingType = "3";
            } else if (dynamicRouting.equals("RIPng")) {
                dynamicRoutingType = "4";
            } else if (dynamicRouting.equals("OSPFv3")) {
                dynamicRoutingType = "5";
            } else {
                logger.warn("fromDynmicRoutingType(), does not recognize: " + dynamicRouting);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return dynamicRoutingType;
    }
    
    /**
     * Codes "1" to "5" read back as the five protocol names; unknown codes read as RIP.
     */
    public static String toDynmicRoutingType(String dynamicRoutingNum) {
        String dynamicRoutingType = "RIP";
        
        try {
            if (dynamicRoutingNum.equals("1")) {
                dynamicRoutingType = "RIP";
            } else if (dynamicRoutingNum.equals("2")) {
                dynamicRoutingType = "OSPF";
            } else if (dynamicRoutingNum.equals("3")) {
                dynamicRoutingType = "BGP";
            } else if (dynamicRoutingNum.equals("4")) {
                dynamicRoutingType = "RIPng";
            } else if (dynamicRoutingNum.equals("5")) {
                dynamicRoutingType = "OSPFv3";
            } else {
                logger.warn("toDynmicRoutingType(), does not recognize: " + dynamicRoutingNum);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return dynamicRoutingType;  
    }
    
    /**
     * None writes "0", Manual "1" and DHCP "2"; unknown labels write "1", so they read back as
     * Manual.
     */
    public static String fromRasUserGroupAddrMgmt(String input) {
        String addrMgmt = "1";
        
        try {
            if (input.equals("None")) {
                addrMgmt = "0";
            } else if (input.equals("Manual")) {
                addrMgmt = "1";
            } else if (input.equals("DHCP")) {
                addrMgmt = "2";
            }
            else {
                logger.warn("fromRasUserGroupAddrMgmt(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return addrMgmt;
    }
    
    /**
     * Reverse of fromRasUserGroupAddrMgmt; unknown codes read as Manual.
     */
    public static String toRasUserGroupAddrMgmt(String input) {
        String addrMgmt = "Manual";
        
        try {
            if (input.equals("0")) {
                addrMgmt = "None";
            } else if (input.equals("1")) {
                addrMgmt = "Manual";
            } else if (input.equals("2")) {
                addrMgmt = "DHCP";
            }
            else {
                logger.warn("toRasUserGroupAddrMgmt(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return addrMgmt;
    }
    
    /**
     * Diffie-Hellman labels write their group numbers, e.g. Group14 writes "14", and GOST writes
     * "30". Unknown labels write "1", the Group1 code.
     */
    public static String fromKeyGroup(String input) {
        String keyGroup = "1";
        
        try {           
            if (input.equals("Diffie-Hellman Group1")) {
                keyGroup = "1";
            } else if (input.equals("Diffie-Hellman Group2")) {
                keyGroup = "2";
            } else if (input.equals("Diffie-Hellman Group5")) {
                keyGroup = "5";
            } else if (input.equals("Diffie-Hellman Group14")) {
                keyGroup = "14";
            } else if (input.equals("Diffie-Hellman Group15")) {
                keyGroup = "15";
            } else if (input.equals("Diffie-Hellman Group19")) {
                keyGroup = "19";
            } else if (input.equals("Diffie-Hellman Group20")) {
                keyGroup = "20";
            } else if (input.equals("Diffie-Hellman Group21")) {
                keyGroup = "21";
            } else if (input.equals("GOST")) {
                keyGroup = "30";
            }
            else {
                logger.warn("fromKeyGroup(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return keyGroup;
    }

    /**
     * Only groups 1, 2, 5, 14, 15, 19, 20 and 21, plus 30 for GOST, are known; e.g. "16" reads as
     * Group1 after a warning.
     */
    public static String toKeyGroup(String keyGroupStr) {
        String keyGroup = "Diffie-Hellman Group1";
        
        try {           
            if (keyGroupStr.equals("1")) {
                keyGroup = "Diffie-Hellman Group1";
            } else if (keyGroupStr.equals("2")) {
                keyGroup = "Diffie-Hellman Group2";
            } else if (keyGroupStr.equals("5")) {
                keyGroup = "Diffie-Hellman Group5";
            } else if (keyGroupStr.equals("14")) {
                keyGroup = "Diffie-Hellman Group14";
            } else if (keyGroupStr.equals("15")) {
                keyGroup = "Diffie-Hellman Group15";
            } else if (keyGroupStr.equals("19")) {
                keyGroup = "Diffie-Hellman Group19";
            } else if (keyGroupStr.equals("20")) {
                keyGroup = "Diffie-Hellman Group20";
            } else if (keyGroupStr.equals("21")) {
                keyGroup = "Diffie-Hellman Group21";
            } else if (keyGroupStr.equals("30")) {
                keyGroup = "GOST";
            }
            else {
                logger.warn("toKeyGroup(), does not recognize: " + keyGroupStr);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return keyGroup;        
    }    
          
    /**
     * Trace area codes "1" to "49" plus "52" and "53"; "50" and "51" have no entry. The test for
     * "44" sits between "39" and "40", which changes no result because each comparison is exact.
     * Unknown codes give an empty label.
     */
    public static String toTraceType(String traceType) {
        String traceTypeStr = "";
        
        try {           
            if (traceType.equals("1")) {
                traceTypeStr = "AUTH";
            } else if (traceType.equals("2")) {
                traceTypeStr = "FireCluster";
            } else if (traceType.equals("3")) {
                traceTypeStr = "Cluster Management";
            } else if (traceType.equals("4")) {
                traceTypeStr = "Cluster Event Monitoring";
            } else if (traceType.equals("5")) {
                traceTypeStr = "Cluster Transport";
            } else if (traceType.equals("6")) {
                traceTypeStr = "Cluster Operation";
            } else if (traceType.equals("7")) {
                traceTypeStr = "Firewall";
            } else if (traceType.equals("8")) {
                traceTypeStr = "Management";
            } else if (traceType.equals("9")) {
                traceTypeStr = "Networking";
            } else if (traceType.equals("10")) {
                traceTypeStr = "DHCP Client";
            } else if (traceType.equals("11")) {
                traceTypeStr = "DHCP Server";
            } else if (traceType.equals("12")) {
                traceTypeStr = "PPP";
            } else if (traceType.equals("13")) {
                traceTypeStr = "PPPoE";
            } else if (traceType.equals("14")) {
                traceTypeStr = "Proxy";
            } else if (traceType.equals("15")) {
                traceTypeStr = "Connection Framework Manager";
            } else if (traceType.equals("16")) {
                traceTypeStr = "Session Manager";
            } else if (traceType.equals("17")) {
                traceTypeStr = "DNS";
            } else if (traceType.equals("18")) {
                traceTypeStr = "FTP";
            } else if (traceType.equals("19")) {
                traceTypeStr = "H323";
            } else if (traceType.equals("20")) {
                traceTypeStr = "HTTP";
            } else if (traceType.equals("21")) {
                traceTypeStr = "HTTPS";
            } else if (traceType.equals("22")) {
                traceTypeStr = "POP3";
            } else if (traceType.equals("23")) {
                traceTypeStr = "SMTP";
            } else if (traceType.equals("24")) {
                traceTypeStr = "SIP";
            } else if (traceType.equals("25")) {
                traceTypeStr = "TCP-UDP";
            } else if (traceType.equals("26")) {
                traceTypeStr = "IMAP";
            } else if (traceType.equals("27")) {
                traceTypeStr = "Security Subscriptions";
            } else if (traceType.equals("28")) {
                traceTypeStr = "Gateway AV and DLP";
            } else if (traceType.equals("29")) {
                traceTypeStr = "spamBlocker";
            } else if (traceType.equals("30")) {
                traceTypeStr = "WebBlocker";
            } else if (traceType.equals("31")) {
                traceTypeStr = "VPN";
            } else if (traceType.equals("32")) {
                traceTypeStr = "IKE";
            } else if (traceType.equals("33")) {
                traceTypeStr = "PPTP";
            } else if (traceType.equals("34")) {
                traceTypeStr = "SSL";
            } else if (traceType.equals("35")) {
                traceTypeStr = "Reputation Enabled Defense";
            } else if (traceType.equals("36")) {
                traceTypeStr = "Dynamic Routing";
            } else if (traceType.equals("37")) {
                traceTypeStr = "IPv6 Router Advertisements";
            } else if (traceType.equals("38")) {
                traceTypeStr = "L2TP";
            } else if (traceType.equals("39")) {
                traceTypeStr = "GWC";
            } else if (traceType.equals("44")) {
                traceTypeStr = "FQDN";
            } else if (traceType.equals("40")) {
                traceTypeStr = "Static Interface";
            } else if (traceType.equals("41")) {
                traceTypeStr = "Link Monitor";
            } else if (traceType.equals("42")) {
                traceTypeStr = "GRE";
            } else if (traceType.equals("43")) {
                traceTypeStr = "Network Diagnostics";
            } else if (traceType.equals("45")) {
                traceTypeStr = "Network Discovery";
            } else if (traceType.equals("46")) {
                traceTypeStr = "Mobile Security";
            } else if (traceType.equals("47")) {
                traceTypeStr = "Device Information Manager";
            } else if (traceType.equals("48")) {
                traceTypeStr = "Endpoint Manager";
            } else if (traceType.equals("49")) {
                traceTypeStr = "DHCP Fingerprinting";
            } else if (traceType.equals("52")) {
                traceTypeStr = "Access Portal";
            } else if (traceType.equals("53")) {
                traceTypeStr = "Daas Client";
            } else {
                logger.warn("toTraceType(), does not recognize: " + traceType);
                // The empty label for an unknown code would be written back by fromTraceType as an
                // empty code, since its fallback passes text through.
                traceTypeStr = "";
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return traceTypeStr;
    }

    /**
     * Inverse of toTraceType, with "FQDN" writing "44" between the "39" and "40" entries.
     */
    public static String fromTraceType(String traceTypeStr) {
        String traceType = "";
        
        try {           
            if (traceTypeStr.equals("AUTH")) {
                traceType = "1";
            } else if (traceTypeStr.equals("FireCluster")) {
                traceType = "2";
            } else if (traceTypeStr.equals("Cluster Management")) {
                traceType = "3";
            } else if (traceTypeStr.equals("Cluster Event Monitoring")) {
                traceType = "4";
            } else if (traceTypeStr.equals("Cluster Transport")) {
                traceType = "5";
            } else if (traceTypeStr.equals("Cluster Operation")) {
                traceType = "6";
            } else if (traceTypeStr.equals("Firewall")) {
                traceType = "7";
            } else if (traceTypeStr.equals("Management")) {
                traceType = "8";
            } else if (traceTypeStr.equals("Networking")) {
                traceType = "9";
            } else if (traceTypeStr.equals("DHCP Client")) {
                traceType = "10";
            } else if (traceTypeStr.equals("DHCP Server")) {
                traceType = "11";
            } else if (traceTypeStr.equals("PPP")) {
                traceType = "12";
            } else if (traceTypeStr.equals("PPPoE")) {
                traceType = "13";
            } else if (traceTypeStr.equals("Proxy")) {
                traceType = "14";
            } else if (traceTypeStr.equals("Connection Framework Manager")) {
                traceType = "15";
            } else if (traceTypeStr.equals("Session Manager")) {
                traceType = "16";
            } else if (traceTypeStr.equals("DNS")) {
                traceType = "17";
            } else if (traceTypeStr.equals("FTP")) {
                traceType = "18";
            } else if (traceTypeStr.equals("H323")) {
                traceType = "19";
            } else if (traceTypeStr.equals("HTTP")) {
                traceType = "20";
            } else if (traceTypeStr.equals("HTTPS")) {
                traceType = "21";
            } else if (traceTypeStr.equals("POP3")) {
                traceType = "22";
            } else if (traceTypeStr.equals("SMTP")) {
                traceType = "23";
            } else if (traceTypeStr.equals("SIP")) {
                traceType = "24";
            } else if (traceTypeStr.equals("TCP-UDP")) {
                traceType = "25";
            } else if (traceTypeStr.equals("IMAP")) {
                traceType = "26";
            } else if (traceTypeStr.equals("Security Subscriptions")) {
                traceType = "27";
            } else if (traceTypeStr.equals("Gateway AV and DLP")) {
                traceType = "28";
            } else if (traceTypeStr.equals("spamBlocker")) {
                traceType = "29";
            } else if (traceTypeStr.equals("WebBlocker")) {
                traceType = "30";
            } else if (traceTypeStr.equals("VPN")) {
                traceType = "31";
            } else if (traceTypeStr.equals("IKE")) {
                traceType = "32";
            } else if (traceTypeStr.equals("PPTP")) {
                traceType = "33";
            } else if (traceTypeStr.equals("SSL")) {
                traceType = "34";
            } else if (traceTypeStr.equals("Reputation Enabled Defense")) {
                traceType = "35";
            } else if (traceTypeStr.equals("Dynamic Routing")) {
                traceType = "36";
            } else if (traceTypeStr.equals("IPv6 Router Advertisements")) {
                traceType = "37";
            } else if (traceTypeStr.equals("L2TP")) {
                traceType = "38";
            } else if (traceTypeStr.equals("GWC")) {
                traceType = "39";
            } else if (traceTypeStr.equals("FQDN")) {
                traceType = "44";
            } else if (traceTypeStr.equals("Static Interface")) {
                traceType = "40";
            } else if (traceTypeStr.equals("Link Monitor")) {
                traceType = "41";
            } else if (traceTypeStr.equals("GRE")) {
                traceType = "42";
            } else if (traceTypeStr.equals("Network Diagnostics")) {
                traceType = "43";
            } else if (traceTypeStr.equals("Network Discovery")) {
                traceType = "45";
            } else if (traceTypeStr.equals("Mobile Security")) {
                traceType = "46";
            } else if (traceTypeStr.equals("Device Information Manager")) {
                traceType = "47";
            } else if (traceTypeStr.equals("Endpoint Manager")) {
                traceType = "48";
            } else if (traceTypeStr.equals("DHCP Fingerprinting")) {
                traceType = "49";
            } else if (traceTypeStr.equals("Access Portal")) {
                traceType = "52";
            } else if (traceTypeStr.equals("Daas Client")) {
                traceType = "53";
            } else {
                logger.warn("fromTraceType(), does not recognize: " + traceTypeStr);
                // Unknown text is written as is, so a raw numeric code survives; null never gets
                // here and ends in the catch with the empty initial value.
                traceType = traceTypeStr;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return traceType;        
    }
    
    /**
     * Looks the code up with DynamicDnsServiceObj.DdnsProviders.getProviderByType and returns that
     * provider's toString text. A null code returns the default label with no warning, and a code
     * the lookup doesn't find returns the default with a warning.
     */
    public static String toDynDnsServiceType(String dynDnsServiceTypeStr) {
        String dynDnsServiceType = "DynDNS.org";

        try {
            if (dynDnsServiceTypeStr == null) {
                return dynDnsServiceType;
            }
            
            // The lookup result decides the whole outcome; all provider knowledge lives in
            // DdnsProviders, not in this class.
            DynamicDnsServiceObj.DdnsProviders provider = DynamicDnsServiceObj.DdnsProviders.getProviderByType(dynDnsServiceTypeStr);
            if (provider == null) {
                logger.warn("toDynDnsServiceType(), does not recognize: " + dynDnsServiceTypeStr);
                return dynDnsServiceType;
            }

            dynDnsServiceType = provider.toString();
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return dynDnsServiceType;
    }

    /**
     * Reverse lookup by provider name through getProviderByName, returning its getTypeAsString. An
     * unknown name, for which the lookup returns null, gives "1" with no log entry; a warning is
     * only logged if the lookup itself throws.
     */
    public static String fromDynDnsServiceType(String dynDnsServiceTypeStr) {
        String dynDnsServiceType = "1";

        try {
            DynamicDnsServiceObj.DdnsProviders provider = DynamicDnsServiceObj.DdnsProviders.getProviderByName(dynDnsServiceTypeStr);
            if (provider != null) {
                dynDnsServiceType = provider.getTypeAsString();
            }
        }
        catch (Throwable t) {
            // Only reached on an exception from the lookup, not for an ordinary unknown name.
            logger.warn("fromDynDnsServiceType(), does not recognize: " + dynDnsServiceTypeStr);
        }

        return dynDnsServiceType;
    }

    /**
     * Int codes 0 to 3 become CertUsageValue constants: none, web only, VPN only and both. Any
     * other int reads as VPN only after a warning.
     */
    public static CertificateObj.CertUsageValue toCertUsage(final int certUsage) {
        CertificateObj.CertUsageValue usage = CertificateObj.CertUsageValue.USAGE_VPN_ONLY;
        
        try {
            if (0 == certUsage) { 
                usage = CertificateObj.CertUsageValue.USAGE_NONE;
            }
            else if (1 == certUsage) { 
                usage = CertificateObj.CertUsageValue.USAGE_WEB_ONLY;
            }
            else if (2 == certUsage) { 
                usage = CertificateObj.CertUsageValue.USAGE_VPN_ONLY;        
            }
            else if (3 == certUsage) {
                usage = CertificateObj.CertUsageValue.USAGE_BOTH;        
            }
            else {
                logger.warn("toCertUsage(), does not recognize: " + certUsage);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return usage;
    }
    
    /**
     * Constants are compared with ==, so a null usage doesn't throw; it reaches the warning and
     * writes "2", the VPN-only code.
     */
    public static String fromCertUsage(CertificateObj.CertUsageValue usage) {
        String certUsage = "2";
        
        try {
            if (usage == CertificateObj.CertUsageValue.USAGE_NONE) { 
                certUsage = "0";
            }
            else if (usage == CertificateObj.CertUsageValue.USAGE_WEB_ONLY) { 
                certUsage = "1";
            }
            else if (usage == CertificateObj.CertUsageValue.USAGE_VPN_ONLY) { 
                certUsage = "2";        
            }
            else if (usage == CertificateObj.CertUsageValue.USAGE_BOTH) {
                certUsage = "3";        
            }
            else {
                logger.warn("fromCertUsage(), does not recognize: " + usage);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return certUsage;

    }
    
    /**
     * Codes 0 to 3 give DISABLED, V1, V2C and V3 for the trap setting. The fallback here is
     * DISABLED, while toSnmpVersion with the same codes falls back to V2C.
     */
    public static SNMPParamObj.SnmpTrapVersion toSnmpTrapVersion(final int version) {
        SNMPParamObj.SnmpTrapVersion snmpVersion = SNMPParamObj.SnmpTrapVersion.DISABLED;
        
        try {
            if (0 == version) { 
                snmpVersion = SNMPParamObj.SnmpTrapVersion.DISABLED;
            }
            else if (1 == version) { 
                snmpVersion = SNMPParamObj.SnmpTrapVersion.V1;
            }
            else if (2 == version) { 
                snmpVersion = SNMPParamObj.SnmpTrapVersion.V2C;        
            }
            else if (3 == version) {
                snmpVersion = SNMPParamObj.SnmpTrapVersion.V3;        
            }
            else {
                logger.warn("toSnmpVersion(), does not recognize: " + version);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return snmpVersion;
    }  
    
    /**
     * Writes 0 to 3 for the SNMP version enum; null or an unlisted constant writes "2".
     */
    public static String fromSnmpVersion(SNMPParamObj.SnmpVersion snmpVersion) {
        String version = "2";
        
        try {
            if (snmpVersion == SNMPParamObj.SnmpVersion.DISABLED) { 
                version = "0";
            }
            else if (snmpVersion == SNMPParamObj.SnmpVersion.V1) { 
                version = "1";
            }
            else if (snmpVersion == SNMPParamObj.SnmpVersion.V2C) { 
                version = "2";        
            }
            else if (snmpVersion == SNMPParamObj.SnmpVersion.V3) {
                version = "3";        
            }
            else {
                logger.warn("fromSnmpVersion(), does not recognize: " + snmpVersion);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return version;
    }

    /**
     * Same 0 to 3 numbering as the trap version reader, but unknown ints read as V2C.
     */
    public static SNMPParamObj.SnmpVersion toSnmpVersion(final int version) {
        SNMPParamObj.SnmpVersion snmpVersion = SNMPParamObj.SnmpVersion.V2C;
        
        try {
            if (0 == version) { 
                snmpVersion = SNMPParamObj.SnmpVersion.DISABLED;
            }
            else if (1 == version) { 
                snmpVersion = SNMPParamObj.SnmpVersion.V1;
            }
            else if (2 == version) { 
                snmpVersion = SNMPParamObj.SnmpVersion.V2C;        
            }
            else if (3 == version) {
                snmpVersion = SNMPParamObj.SnmpVersion.V3;        
            }
            else {
                logger.warn("toSnmpVersion(), does not recognize: " + version);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return snmpVersion;
    }  
    
    /**
     * Writes 0 to 3 for the trap version enum; null or an unlisted constant writes "0", so it
     * reads back as DISABLED.
     */
    public static String fromSnmpTrapVersion(SNMPParamObj.SnmpTrapVersion snmpTrapVersion) {
        String version = "0";
        
        try {
            if (snmpTrapVersion == SNMPParamObj.SnmpTrapVersion.DISABLED) { 
                version = "0";
            }
            else if (snmpTrapVersion == SNMPParamObj.SnmpTrapVersion.V1) { 
                version = "1";
            }
            else if (snmpTrapVersion == SNMPParamObj.SnmpTrapVersion.V2C) { 
                version = "2";        
            }
            else if (snmpTrapVersion == SNMPParamObj.SnmpTrapVersion.V3) {
                version = "3";        
            }
            else {
                logger.warn("fromSnmpTrapVersion(), does not recognize: " + snmpTrapVersion);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return version;

    }
    
    /**
     * "1" TRAP and "2" INFORM; there is no code 0, and unknown ints read as TRAP.
     */
    public static SNMPParamObj.SnmpTrapType toSnmpTrapType(final int trapType) {
        SNMPParamObj.SnmpTrapType snmpTrapType = SNMPParamObj.SnmpTrapType.TRAP;
        
        try {
            if (1 == trapType) {
                snmpTrapType = SNMPParamObj.SnmpTrapType.TRAP;
            }
            else if (2 == trapType) { 
                snmpTrapType = SNMPParamObj.SnmpTrapType.INFORM;        
            }
            else {
                logger.warn("toSnmpTrapType(), does not recognize: " + trapType);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return snmpTrapType; 
    }
    
    /**
     * TRAP writes "1" and INFORM "2"; null writes "1".
     */
    public static String fromSnmpTrapType(SNMPParamObj.SnmpTrapType snmpTrapType) {
        String trapType = "1";
        
        try {
            if (snmpTrapType == SNMPParamObj.SnmpTrapType.TRAP) {
                trapType = "1";
            }
            else if (snmpTrapType == SNMPParamObj.SnmpTrapType.INFORM) { 
                trapType = "2";        
            }
            else {
                logger.warn("fromSnmpTrapType(), does not recognize: " + snmpTrapType);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return trapType;
    }
    
    /**
     * 0 NONE, 1 MD5 and 2 SHA1; unknown ints read as MD5.
     */
    public static SNMPParamObj.SnmpAuthAlgm toSnmpAuthAlgm(final int authAlgm) {
        SNMPParamObj.SnmpAuthAlgm snmpAuthAlgm = SNMPParamObj.SnmpAuthAlgm.MD5;
        
        try {
            if (0 == authAlgm) { 
                snmpAuthAlgm = SNMPParamObj.SnmpAuthAlgm.NONE;
            }
            else if (1 == authAlgm) { 
                snmpAuthAlgm = SNMPParamObj.SnmpAuthAlgm.MD5;
            }
            else if (2 == authAlgm) { 
                snmpAuthAlgm = SNMPParamObj.SnmpAuthAlgm.SHA1;        
            }
            else {
                logger.warn("toSnmpAuthAlgm(), does not recognize: " + authAlgm);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return snmpAuthAlgm;
    }

    /**
     * Writes 0 to 2 for the auth algorithm enum; null or an unlisted constant writes "1", the MD5
     * code.
     */
    public static String fromSnmpAuthAlgm(SNMPParamObj.SnmpAuthAlgm snmpAuthAlgm) {
        String authAlgm = "1";
        
        try {
            if (snmpAuthAlgm == SNMPParamObj.SnmpAuthAlgm.NONE) {
                authAlgm = "0";
            }
            else if (snmpAuthAlgm == SNMPParamObj.SnmpAuthAlgm.MD5) { 
                authAlgm = "1";
            } else if (snmpAuthAlgm == SNMPParamObj.SnmpAuthAlgm.SHA1) {
                authAlgm = "2";        
            }
            else {
                logger.warn("fromSnmpAuthAlgm(), does not recognize: " + snmpAuthAlgm);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return authAlgm;
    }
    
    /**
     * Only NONE and DES exist on this path; null writes "1", the DES code.
     */
    public static String fromSnmpPrivAlgm(SNMPParamObj.SnmpPrivAlgm snmpPrivAlgm) {
        String privAlgm = "1";
        
        try {
            if (snmpPrivAlgm == SNMPParamObj.SnmpPrivAlgm.NONE) {
                privAlgm = "0";
            }
            else if (snmpPrivAlgm == SNMPParamObj.SnmpPrivAlgm.DES) { 
                privAlgm = "1";
            }
            else {
                logger.warn("fromSnmpPrivAlgm(), does not recognize: " + snmpPrivAlgm);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return privAlgm;
    }
    
    /**
     * 0 NONE and 1 DES; unknown ints read as DES.
     */
    public static SNMPParamObj.SnmpPrivAlgm toSnmpPrivAlgm(final int privAlgm) {
        SNMPParamObj.SnmpPrivAlgm snmpPrivAlgm = SNMPParamObj.SnmpPrivAlgm.DES;
        
        try {
            if (0 == privAlgm) {
                snmpPrivAlgm = SNMPParamObj.SnmpPrivAlgm.NONE;
            }
            else if (1 == privAlgm) { 
                snmpPrivAlgm = SNMPParamObj.SnmpPrivAlgm.DES;
            }
            else {
                logger.warn("toSnmpPrivAlgm(), does not recognize: " + privAlgm);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return snmpPrivAlgm;
    }

    /**
     * "1" server, "2" client and "3" both. Null is first replaced by the empty string so it takes
     * the normal warning path instead of the catch, and like any unknown code it reads as
     * SERVER_CLIENT.
     */
    public static SslVpnObj.Mode toSslVpnMode(String sslVpnMode) {
        SslVpnObj.Mode mode = SslVpnObj.Mode.SERVER_CLIENT;
        
        if (sslVpnMode == null) {
            sslVpnMode = "";
        }
        
        try {
            if (sslVpnMode.equals("1")) {
                mode = SslVpnObj.Mode.SERVER;
            } else if (sslVpnMode.equals("2")) {
                mode = SslVpnObj.Mode.CLIENT;
            } else if (sslVpnMode.equals("3")) {
                mode = SslVpnObj.Mode.SERVER_CLIENT;
            } else {
                logger.warn("toSslVpnMode(), does not recognize: " + sslVpnMode);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return mode;
    }
    
    /**
     * Writes 1 to 3 for the mode enum; null writes "3", matching the reader's fallback.
     */
    public static String fromSslVpnMode(SslVpnObj.Mode sslVpnMode) {
        String mode = "3";
        
        try {
            if (sslVpnMode == SslVpnObj.Mode.SERVER) {
                mode = "1";
            } else if (sslVpnMode == SslVpnObj.Mode.CLIENT) {
                mode = "2";
            } else if (sslVpnMode == SslVpnObj.Mode.SERVER_CLIENT) {
                mode = "3";
            } else {
                logger.warn("fromSslVpnMode(), does not recognize: " + sslVpnMode);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return mode;
    }

    /**
     * "1" UDP and "2" TCP. The fallback here is UDP, while toSslClientProtocol with the same codes
     * falls back to TCP.
     */
    public static SslVpnObj.Protocol toSslVpnProtocol(String sslVpnProtocol) {
        SslVpnObj.Protocol protocol = SslVpnObj.Protocol.UDP;

        if (sslVpnProtocol == null) {
            sslVpnProtocol = "";
        }
        
        try {
            if (sslVpnProtocol.equals("1")) {
                protocol = SslVpnObj.Protocol.UDP;
            }
            else if (sslVpnProtocol.equals("2")) {
                protocol = SslVpnObj.Protocol.TCP;        
            }
            else {
                logger.warn("toSslVpnProtocol(), does not recognize: " + sslVpnProtocol);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return protocol;
    }
    
    /**
     * UDP writes "1" and TCP "2"; null writes "1".
     */
    public static String fromSslVpnProtocol(SslVpnObj.Protocol sslVpnProtocol) {
        String protocol = "1";

        try {
            if (sslVpnProtocol == SslVpnObj.Protocol.UDP) {
                protocol = "1";
            } else if (sslVpnProtocol == SslVpnObj.Protocol.TCP) {
                protocol = "2";        
            } else {
                logger.warn("fromSslVpnProtocol(), does not recognize: " + sslVpnProtocol);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return protocol;
    }
    
    /**
     * "1" selects 1024-bit and "2" 2048-bit DH; unknown codes and null read as 1024-bit.
     */
    public static SslVpnObj.DH toSslVpnDH(String sslVpnDH) {
        SslVpnObj.DH dh = SslVpnObj.DH.BIT_1024;
        
        if (sslVpnDH == null) {
            sslVpnDH = "";
        }
        
        try {
            if (sslVpnDH.equals("1")) {
                dh = SslVpnObj.DH.BIT_1024;
            } else if (sslVpnDH.equals("2")) {
                dh = SslVpnObj.DH.BIT_2048;        
            } else {
                logger.warn("toSslVpnDH(), does not recognize: " + sslVpnDH);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return dh;
    }
    
    /**
     * "1" MGMT_TUNNEL and "2" BOVPN_TUNNEL; null and unknown codes read as MGMT_TUNNEL after a
     * warning.
     */
    public static SslClientObj.Type toSslClientType(String sslClientType) {
        SslClientObj.Type type = SslClientObj.Type.MGMT_TUNNEL;

        if (sslClientType == null) {
            sslClientType = "";
        }
        
        try {
            if (sslClientType.equals("1")) {
                type = SslClientObj.Type.MGMT_TUNNEL;
            } else if (sslClientType.equals("2")) {
                type = SslClientObj.Type.BOVPN_TUNNEL;        
            } else {
                logger.warn("toSslClientType(), does not recognize: " + sslClientType);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return type;
    }
    
    /**
     * MGMT_TUNNEL writes "1" and BOVPN_TUNNEL "2"; null writes "1".
     */
    public static String fromSslClientType(SslClientObj.Type sslClientType) {
        String type = "1";

        try {
            if (sslClientType == SslClientObj.Type.MGMT_TUNNEL) {
                type = "1";
            } else if (sslClientType == SslClientObj.Type.BOVPN_TUNNEL) {
                type = "2";        
            } else {
                logger.warn("fromSslClientType(), does not recognize: " + sslClientType);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return type;
    }
    
    /**
     * Same "1" UDP and "2" TCP numbering as the VPN reader, but unknown codes and null read as
     * TCP.
     */
    public static SslClientObj.Protocol toSslClientProtocol(String sslClientProtocol) {
        SslClientObj.Protocol protocol = SslClientObj.Protocol.TCP;

        if (sslClientProtocol == null) {
            sslClientProtocol = "";
        }
        
        try {
            if (sslClientProtocol.equals("1")) {
                protocol = SslClientObj.Protocol.UDP;
            }
            else if (sslClientProtocol.equals("2")) {
                protocol = SslClientObj.Protocol.TCP;        
            }
            else {
                logger.warn("toSslProtocol(), does not recognize: " + sslClientProtocol);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return protocol;
    }
    
    /**
     * UDP writes "1" and TCP "2"; null writes "2", matching this reader's TCP fallback.
     */
    public static String fromSslClientProtocol(SslClientObj.Protocol sslClientProtocol) {
        String protocol = "2";

        try {
            if (sslClientProtocol == SslClientObj.Protocol.UDP) {
                protocol = "1";
            } else if (sslClientProtocol == SslClientObj.Protocol.TCP) {
                protocol = "2";        
            } else {
                logger.warn("fromSslProtocol(), does not recognize: " + sslClientProtocol);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return protocol;
    }
    
    /**
     * Hash codes "0" to "4" give MD5, SHA, SHA1, SHA256 and SHA512. The fallback is MD5 here,
     * while toSslClientHash with the same codes falls back to SHA256.
     */
    public static SslVpnObj.Hash toSslVpnHash(String sslVpnHash) {
        SslVpnObj.Hash hash = SslVpnObj.Hash.MD5;

        if (sslVpnHash == null) {
            sslVpnHash = "";
        }
        
        try {
            if (sslVpnHash.equals("0")) {
                hash = SslVpnObj.Hash.MD5;
            } else if (sslVpnHash.equals("1")) {
                hash = SslVpnObj.Hash.SHA;
            } else if (sslVpnHash.equals("2")) {
                hash = SslVpnObj.Hash.SHA1;
            } else if (sslVpnHash.equals("3")) {
                hash = SslVpnObj.Hash.SHA256;
            } else if (sslVpnHash.equals("4")) {
                hash = SslVpnObj.Hash.SHA512;
            } else {
                logger.warn("toSslVpnHash(), does not recognize: " + sslVpnHash);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return hash;
    }
    
    /**
     * Same 0 to 4 hash numbering as toSslVpnHash, producing SslClientObj.Hash constants, with
     * SHA256 for unknown codes and null.
     */
    public static SslClientObj.Hash toSslClientHash(String sslClientHash) {
        SslClientObj.Hash hash = SslClientObj.Hash.SHA256;

        if (sslClientHash == null) {
            sslClientHash = "";
        }
        
        try {
            if (sslClientHash.equals("0")) {
                hash = SslClientObj.Hash.MD5;
            } else if (sslClientHash.equals("1")) {
                hash = SslClientObj.Hash.SHA;
            } else if (sslClientHash.equals("2")) {
                hash = SslClientObj.Hash.SHA1;
            } else if (sslClientHash.equals("3")) {
                hash = SslClientObj.Hash.SHA256;
            } else if (sslClientHash.equals("4")) {
                hash = SslClientObj.Hash.SHA512;
            } else {
                logger.warn("toSslClientHash(), does not recognize: " + sslClientHash);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return hash;
    }
    
    /**
     * Writes 0 to 4 for the VPN hash enum; null writes "0", the MD5 code.
     */
    public static String fromSslVpnHash(SslVpnObj.Hash sslVpnHash) {
        String hash = "0";

        try {
            if (sslVpnHash == SslVpnObj.Hash.MD5) {
                hash = "0";
            } else if (sslVpnHash == SslVpnObj.Hash.SHA) {
                hash = "1";
            } else if (sslVpnHash == SslVpnObj.Hash.SHA1) {
                hash = "2";
            } else if (sslVpnHash == SslVpnObj.Hash.SHA256) {
                hash = "3";
            } else if (sslVpnHash == SslVpnObj.Hash.SHA512) {
                hash = "4";
            } else {
                logger.warn("fromSslVpnHash(), does not recognize: " + sslVpnHash);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return hash;
    }
    
    /**
     * Writes 0 to 4 for the client hash enum; null writes "3", the SHA256 code.
     */
    public static String fromSslClientHash(SslClientObj.Hash sslClientHash) {
        String hash = "3";

        try {
            if (sslClientHash == SslClientObj.Hash.MD5) {
                hash = "0";
            } else if (sslClientHash == SslClientObj.Hash.SHA) {
                hash = "1";
            } else if (sslClientHash == SslClientObj.Hash.SHA1) {
                hash = "2";
            } else if (sslClientHash == SslClientObj.Hash.SHA256) {
                hash = "3";
            } else if (sslClientHash == SslClientObj.Hash.SHA512) {
                hash = "4";
            } else {
                logger.warn("fromSslClientHash(), does not recognize: " + sslClientHash);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return hash;
    }
    
    /**
     * BIT_1024 writes "1" and BIT_2048 "2"; null writes "1".
     */
    public static String fromSslVpnDH(SslVpnObj.DH sslVpnDH) {
        String dh = "1";

        try {
            if (sslVpnDH == SslVpnObj.DH.BIT_1024) {
                dh = "1";
            } else if (sslVpnDH == SslVpnObj.DH.BIT_2048) {
                dh = "2";        
            } else {
                logger.warn("fromSslVpnDH(), does not recognize: " + sslVpnDH);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return dh;
    }
    
    /**
     * Cipher codes "0" to "8": BF_CBC, DES_CBC, TRIPLE_DES_CBC, then AES CBC at 128, 192 and 256
     * bits for 3 to 5 and AES GCM at the same sizes for 6 to 8. Unknown codes and null read as
     * BF_CBC.
     */
    public static SslVpnObj.Cipher toSslVpnCipher(String ciper) {
        SslVpnObj.Cipher cipher = SslVpnObj.Cipher.BF_CBC;

        if (ciper == null) {
            ciper = "";
        }
        
        try {
            if (ciper.equals("0")) {
                cipher = SslVpnObj.Cipher.BF_CBC;
            } else if (ciper.equals("1")) {
                cipher = SslVpnObj.Cipher.DES_CBC;
            } else if (ciper.equals("2")) {
                cipher = SslVpnObj.Cipher.TRIPLE_DES_CBC;
            } else if (ciper.equals("3")) {
                cipher = SslVpnObj.Cipher.AES_128_CBC;
            } else if (ciper.equals("4")) {
                cipher = SslVpnObj.Cipher.AES_192_CBC;
            } else if (ciper.equals("5")) {
                cipher = SslVpnObj.Cipher.AES_256_CBC;
            } else if (ciper.equals("6")) {
                cipher = SslVpnObj.Cipher.AES_128_GCM;
            } else if (ciper.equals("7")) {
                cipher = SslVpnObj.Cipher.AES_192_GCM;
            } else if (ciper.equals("8")) {
                cipher = SslVpnObj.Cipher.AES_256_GCM;
            } else {
                logger.warn("toSslVpnCipher(), does not recognize: " + ciper);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return cipher;
    }  

    /**
     * Same codes and fallback as toSslVpnCipher, but producing SslClientObj.Cipher constants; the
     * two enums are separate types, so each has its own chain.
     */
    public static SslClientObj.Cipher toSslClientCipher(String ciper) {
        SslClientObj.Cipher cipher = SslClientObj.Cipher.BF_CBC;

        if (ciper == null) {
            ciper = "";
        }
        
        try {
            if (ciper.equals("0")) {
                cipher = SslClientObj.Cipher.BF_CBC;
            } else if (ciper.equals("1")) {
                cipher = SslClientObj.Cipher.DES_CBC;
            } else if (ciper.equals("2")) {
                cipher = SslClientObj.Cipher.TRIPLE_DES_CBC;
            } else if (ciper.equals("3")) {
                cipher = SslClientObj.Cipher.AES_128_CBC;
            } else if (ciper.equals("4")) {
                cipher = SslClientObj.Cipher.AES_192_CBC;
            } else if (ciper.equals("5")) {
                cipher = SslClientObj.Cipher.AES_256_CBC;
            } else if (ciper.equals("6")) {
                cipher = SslClientObj.Cipher.AES_128_GCM;
            } else if (ciper.equals("7")) {
                cipher = SslClientObj.Cipher.AES_192_GCM;
            } else if (ciper.equals("8")) {
                cipher = SslClientObj.Cipher.AES_256_GCM;
            } else {
                logger.warn("toSslClientCipher(), does not recognize: " + ciper);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return cipher;
    }    
    
    /**
     * Writes 0 to 8 for the VPN cipher enum; null writes "0", the BF_CBC code.
     */
    public static String fromSslVpnCipher(SslVpnObj.Cipher ciper) {
        String cipher = "0";

        try {
            if (ciper == SslVpnObj.Cipher.BF_CBC) {
                cipher = "0";
            } else if (ciper == SslVpnObj.Cipher.DES_CBC) {
                cipher = "1";
            } else if (ciper == SslVpnObj.Cipher.TRIPLE_DES_CBC) {
                cipher = "2";
            } else if (ciper == SslVpnObj.Cipher.AES_128_CBC) {
                cipher = "3";
            } else if (ciper == SslVpnObj.Cipher.AES_192_CBC) {
                cipher = "4";
            } else if (ciper == SslVpnObj.Cipher.AES_256_CBC) {
                cipher = "5";
            } else if (ciper == SslVpnObj.Cipher.AES_128_GCM) {
                cipher = "6";
            } else if (ciper == SslVpnObj.Cipher.AES_192_GCM) {
                cipher = "7";
            } else if (ciper == SslVpnObj.Cipher.AES_256_GCM) {
                cipher = "8";
            } else {
                logger.warn("fromSslVpnCipher(), does not recognize: " + ciper);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return cipher;
    }
    
    /**
     * Writes 0 to 8 for the client cipher enum; null writes "0".
     */
    public static String fromSslClientCipher(SslClientObj.Cipher ciper) {
        String cipher = "0";

        try {
            if (ciper == SslClientObj.Cipher.BF_CBC) {
                cipher = "0";
            } else if (ciper == SslClientObj.Cipher.DES_CBC) {
                cipher = "1";
            } else if (ciper == SslClientObj.Cipher.TRIPLE_DES_CBC) {
                cipher = "2";
            } else if (ciper == SslClientObj.Cipher.AES_128_CBC) {
                cipher = "3";
            } else if (ciper == SslClientObj.Cipher.AES_192_CBC) {
                cipher = "4";
            } else if (ciper == SslClientObj.Cipher.AES_256_CBC) {
                cipher = "5";
            } else if (ciper == SslClientObj.Cipher.AES_128_GCM) {
                cipher = "6";
            } else if (ciper == SslClientObj.Cipher.AES_192_GCM) {
                cipher = "7";
            } else if (ciper == SslClientObj.Cipher.AES_256_GCM) {
                cipher = "8";
            } else {
                logger.warn("fromSslClientCipher(), does not recognize: " + ciper);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return cipher;
    }
    
    /**
     * Parses the setting text as a plain int with no range check, e.g. "3" gives 3 and "-7" gives
     * -7. Null or non-numeric text logs an error and gives 1.
     */
    public static int toIneritanceSettingValue(String inheritanceSettingStr) {
        int setting = 1;
        
        try {
            setting = Integer.parseInt(inheritanceSettingStr);
        }
        catch(Exception ex) {
            logger.error("Invalid inheritance setting value: " + inheritanceSettingStr);
        }
        
        return setting;
    }

    /**
     * Plain decimal text of the int, so every value written here parses back through
     * toIneritanceSettingValue.
     */
    public static String fromInheritanceSettingsValue(int setting) {
        return String.valueOf(setting);
    }
    
    /**
     * The literal-first equals makes this null-safe: null, like any unknown word, logs an error
     * and returns 3, the must_not code. The five known words map to 0 to 4.
     */
    public static int toSmtpClientOption(String optionStr) {
        if ("source".equals(optionStr)) {
            return 0;
        }
        if ("recipients".equals(optionStr)) {
            return 1;
        }
        if ("body".equals(optionStr)) {
            return 2;
        }
        if ("must_not".equals(optionStr)) {
            return 3;
        }
        if ("may".equals(optionStr)) {
            return 4;
        }
        
        logger.error("Unknown SMTP client option string value: " + optionStr);
        return 3;
    }
    
    /**
     * Inverse switch; ints outside 0 to 4 log an error and write must_not, so both directions
     * agree on 3 as the fallback.
     */
    public static String fromSmtpClientOption(int option) {
        switch (option) {
            case 0:
                return "source";
            case 1:
                return "recipients";
            case 2:
                return "body";
            case 3:
                return "must_not";
            case 4:
                return "may";
            default:
                logger.error("Unknow SMTP client option int value: " + option);
                return "must_not";
        }
    }
    
    /**
     * required 0, forbidden 1, preferred 2 and not_forbidden 3; unknown words and null log an
     * error and return 3.
     */
    public static int toSmtpServerOption(String optionStr) {
        if ("required".equals(optionStr)) {
            return 0;
        }
        if ("forbidden".equals(optionStr)) {
            return 1;
        }
        if ("preferred".equals(optionStr)) {
            return 2;
        }        
        if ("not_forbidden".equals(optionStr)) {
            return 3;
        }
        
        logger.error("Unknown SMTP server option string value: " + optionStr);
        return 3;
    }
    
    /**
     * Inverse switch; ints outside 0 to 3 log an error and write not_forbidden, the text for 3.
     */
    public static String fromSmtpServerOption(int option) {
        switch (option) {
            case 0:
                return "required";
            case 1:
                return "forbidden";
            case 2:
                return "preferred";
            case 3:
                return "not_forbidden";
            default:
                logger.error("Unknow SMTP server option int value: " + option);
                return "not_forbidden";
        }
    }
    
    /**
     * required 0, permitted 1 and forbidden 2; unknown words and null log an error and return 1,
     * the permitted code.
     */
    public static int toSmtpBodyEncrAction(String actionStr) {
        if ("required".equals(actionStr)) {
            return 0;
        }
        if ("permitted".equals(actionStr)) {
            return 1;
        }
        if ("forbidden".equals(actionStr)) {
            return 2;
        }
        
        logger.error("Unknown SMTP body encryption action value: " + actionStr);
        return 1;
    }
    
    /**
     * Codes 0 to 2 write required, permitted and forbidden, the three words toSmtpBodyEncrAction
     * reads.
     */
    public static String fromSmtpBodyEncrAction(int action) {
        switch (action) {
            case 0:
                return "required";
            case 1:
                return "permitted";
            case 2:
                return "forbidden";
            default:
                logger.error("Unknow SMTP body encryption action value: " + action);
                return "not_forbidden";
         }
    }
    
    /**
     * Reads hex color text with or without a 0x prefix, e.g. "0x336699" or "ff336699", into an
     * opaque java.awt.Color; null input or text that won't parse gives null.
     */
    public static Color toPolicyTagColor(String colorText) {
        Color color = null;
        
        if (colorText == null) {
            return color;
        }
        
        try {
            // Accepts the prefix fromPolicyTagColor writes; the check is case-sensitive, so "0X"
            // is left in place and the parse then fails.
            if (colorText.startsWith("0x")) {
                colorText = colorText.substring(2);
            } 
            // Eight-digit text keeps its own first two digits; either way the Color(int)
            // constructor ignores the top byte and builds an opaque color.
            if (colorText.length() == 6) { // No alpha value
                colorText = "ff" + colorText;
            }
             
            // A long parse is needed because eight hex digits starting with ff exceed the int
            // range: ff336699 parses to 4281558681, and the cast keeps its low 32 bits, from which
            // Color takes red 0x33, green 0x66 and blue 0x99.
            int ncolor = (int)Long.parseLong(colorText, 16);                
            color = new Color(ncolor);                                    
        } 
        catch (Exception exception) {
            // Bad hex text is logged and null is returned, the same result as a null argument.
            logger.error("Unable to parse policy tag color '" + colorText + "': " + exception.getMessage());
        }
        
        return color;
    }
    
    /**
     * Writes "0x" plus two lower-case hex digits per channel and drops alpha, e.g. red 51, green
     * 102 and blue 153 give 0x336699. A null color writes the empty string, which toPolicyTagColor
     * reads back as null after logging a parse error.
     */
    public static String fromPolicyTagColor(Color color) {
        if (color == null) {
            return "";
        }
         
        return String.format(Locale.US, "0x%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
    
    /**
     * Only lower-case and and or are known; anything else, including null and upper case, returns
     * null with no log entry, so callers must handle null.
     */
    public static PolicyFilterObj.OpType toPolicyFilterOp(String opStr) {        
        if ("and".equals(opStr)) {
            return PolicyFilterObj.OpType.AND;
        }
        if ("or".equals(opStr)) {
            return PolicyFilterObj.OpType.OR;
        }
        
        return null;
    }
    
    /**
     * A switch on a null enum throws NullPointerException, so type must not be null; any constant
     * other than AND and OR writes unknown.
     */
    public static String fromPolicyFilterOp(PolicyFilterObj.OpType type) {
        switch (type) {
            case AND:
                return "and";
            case OR:
                return "or";
            default:
                return "unknown";
         }
    }
    
    /**
     * String switch: null input throws NullPointerException, and codes other than "1" and "2"
     * return null.
     */
    public static DeviceGroupObj.ItemType toDeviceGroupItemType(String type) {
        switch (type) {
            case "1": return DeviceGroupObj.ItemType.DEVICE;
            case "2": return DeviceGroupObj.ItemType.DEVICE_GROUP;
            default : return null;
        }
    }
    
    /**
     * DEVICE writes "1" and DEVICE_GROUP "2"; null throws NullPointerException from the switch,
     * and any other constant writes "1".
     */
    public static String fromDeviceGroupItemType(DeviceGroupObj.ItemType type) {
        switch (type) {
            case DEVICE      : return "1";
            case DEVICE_GROUP: return "2";
            default          : return "1";
        }        
    }
    
    /**
     * Codes "1" to "6" and "99" map to the device types; unknown codes return null, and null input
     * throws from the switch.
     */
    public static DeviceObj.DeviceType toDeviceType(String type) {
        switch (type) {
            case "1": return DeviceObj.DeviceType.iPhone;
            case "2": return DeviceObj.DeviceType.iPad;
            case "3": return DeviceObj.DeviceType.iOS_Device;
            case "4": return DeviceObj.DeviceType.Android_Phone;
            case "5": return DeviceObj.DeviceType.Android_Tablet;
            case "6": return DeviceObj.DeviceType.Android_Device;
            case "99": return DeviceObj.DeviceType.Other_Device;
            default : return null;
        }
    }
    
    /**
     * Other_Device and any unlisted constant both write "99"; null throws NullPointerException
     * from the switch.
     */
    public static String fromDeviceType(DeviceObj.DeviceType type) {
        switch (type) {
            case iPhone         : return "1";
            case iPad           : return "2";
            case iOS_Device     : return "3";
            case Android_Phone  : return "4";
            case Android_Tablet : return "5";
            case Android_Device : return "6";
            case Other_Device   : return "99";
            default             : return "99";
        }        
    }
    
    /**
     * Null is replaced by the empty string so it logs a warning like any other unknown code; only
     * "1" and "2" are known, and unknowns give 1.
     */
    public static int toMuvpnDnsMgmt(String input) {
        if (input == null) {
            input = "";
        }

        int ret = 1;

        try {
            if (input.equals("1")) {
                ret = 1;
            } else if (input.equals("2")) {
                ret = 2;
            } else {
                logger.warn("toMuvpnDnsMgmt(), does not recognize: " + input);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        return ret;
    }
    
    /**
     * 1 and 2 write "1" and "2"; any other int logs a warning and writes "1".
     */
    public static String fromMuvpnDnsMgmt(int input) {
        String ret = "1";

        try {
            if (input == 1) {
                ret = "1";
            } else if (input == 2) {
                ret = "2";
            } else {
                logger.warn("fromMuvpnDnsMgmt(), does not recognize: " + input);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }
    
    public static String outIPString(String ip) {
        if (ip == null || ip.trim().equals("")) {
            ip = "0.0.0.0";
        }

        return ip;
    }
    
    public static String inIPString(String ip) {
        if (ip == null || ip.trim().equals("0.0.0.0")) {
            ip = "";
        }

        return ip;
    }
    
    /**
     * Empty or null passwords are stored as the empty string without calling EncryptWrapper, so an
     * empty password never produces ciphertext; non-empty text goes through
     * EncryptWrapper.encrypt.
     */
    public static String encryptDes(String pass) {
        if (pass == null || pass.length() == 0) {
            pass = "";
        }
        else {
            pass = EncryptWrapper.encrypt(pass);
        }

        return pass;
    }
    
    /**
     * Mirror of encryptDes: empty or null text comes back as "" and only non-empty text goes
     * through EncryptWrapper.decrypt.
     */
    public static String decryptDes(String desPass) {
        if (desPass == null || desPass.length() == 0) {
            desPass = "";
        }
        else {
            desPass = EncryptWrapper.decrypt(desPass);
        }
        
        return desPass;
    }
    
    /**
     * Parses decimal int text; a format error, which Integer.parseInt also raises for null, logs
     * the tag with the bad text and returns 0, e.g. ("port", "80x") gives 0. Surrounding spaces
     * also fail the parse.
     */
    public static int intValue(final String tag, final String text) {
        int ret = 0;
        
        try {
            ret=Integer.parseInt(text);
        }
        catch (NumberFormatException nfe) {
            logger.warn("Tag: " + tag + ", wrong number format: " + text);
        }
        
        return ret;
    }
    
    /**
     * Long counterpart of intValue; a number beyond the long range also fails the parse and gives
     * 0 with a warning.
     */
    public static long longValue(final String tag, final String text) {
        long ret = 0;
        
        try {
            ret=Long.parseLong(text);
        }
        catch(NumberFormatException nfe) {
            logger.warn("Tag: " + tag + ", wrong number format: " + text);
        }
        
        return ret;
    }
    
    /**
     * Float counterpart of intValue; Float.parseFloat ignores leading and trailing whitespace, so
     * " 1.5 " gives 1.5, while a format error gives 0 with a warning.
     */
    public static float floatValue(final String tag, final String text) {
        float ret = 0;
        
        try {
            ret=Float.parseFloat(text);
        }
        catch (NumberFormatException nfe) {
            logger.warn("Tag: " + tag + ", wrong number format: " + text);
        }
        
        return ret;
    }
    
    /**
     * After trimming and lower-casing, the text is tested against a set of true words: y, yes,
     * yep, 1, true, on, enable and enabled. "Enabled " gives true; "no", "2", anything else and
     * null give false.
     */
    public static boolean booleanValue(final String text) {
        boolean ret = false;
        
        if (text != null && text.trim().toLowerCase().matches("y|yes|yep|1|true|on|enable[d]?")) {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * Normalises a text value: null and the placeholder [None] both become the empty string, and
     * any other value is returned trimmed, e.g. "  abc " gives "abc".
     */
    public static String strValue(final String value) {
        if (value == null) {
            return "";
        }
        
        String valueTrim = value.trim();
        
        // The placeholder test runs after trimming, so " [None] " with spaces also becomes empty.
        if (valueTrim.equals("[None]")) {
            return "";
        }
        
        return valueTrim;
    }
}
