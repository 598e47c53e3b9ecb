/*
 * Holds one DHCP option (numeric code, display name, value type tag and string value) along with
 * the shared label tables and value checks for such options. When the class loads, a static block
 * sets English default labels and messages, overrides them from a resource bundle, and fills the
 * predefined and disallowed code lists. The lookup maps declared further down are then built from
 * those labels, so they depend on that block having run first. validateValue checks a string
 * against a type tag and returns a message or null, using isHexValue for hex bytes and IpHelper
 * for addresses. getCommaSeperatedIPs joins address strings into one display string.
 */
package com.oblato.vpm.data.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class DHCPOptionObj implements Cloneable
{
    static Logger logger = Logger.getLogger(DHCPOptionObj.class);
    static final String resourceFile = "com.oblato.vpm.data.intf.Resource";
    /**
     * Bundle that initLocalization reads from; it is assigned inside the static block before
     * initLocalization runs.
     */
    static ResourceBundle res = null;
    
    //Predefined ones, we will create a map for return objects
    public static String TFTP_SERVER_IP_STR;
    public static String TFTP_SERVER_NAME_STR;
    public static String TFTP_BOOTFILE_NAME_STR;
    public static String TIME_OFFSET_STR;
    public static String VENDOR_INFO_STR;
    public static String SIP_SERVER_STR;
    public static String CAPWAP_AC_STR;
    public static String DHCP_STATE_STR;
    //Unallowed options Text
    public static String SUBNET_MASK_STR;
    public static String ROUTERS_STR;
    public static String DOMAIN_SERVER_STR;
    public static String DOMAIN_NAME_STR;
    public static String BROADCAST_ADDRESS_STR;
    public static String NETBIOS_SERVERS_STR;
    public static String NETBIOS_NODE_TYPE_STR;
    public static String IP_LEASE_TIME_STR;

    /**
     * Messages returned by validateValue. The IP messages hold a {0} placeholder that
     * MessageFormat fills with the rejected entry.
     */
    public static String invalidIpMsg; 
    public static String invalidIpArrayMsg;
    public static String oneByteIntegerMsg;
    public static String oneByteUnsignedIntegerMsg;
    public static String twoByteIntegerMsg;
    public static String twoByteUnsignedIntegerMsg;
    public static String fourByteIntegerMsg;
    public static String fourByteUnsignedIntegerMsg;
    public static String booleanTypeErrorMsg;
    public static String textTypeErrorMsg;
    public static String textNonAsciiMsg;
    public static String hexadecimalErrorMsg;
    public static String unkownDHCPTypeMsg;

    public static String invalidValueforType;
    
    /**
     * Version label texts, copied as values into the two version info maps when those maps are
     * built.
     */
    public static String VERSION_11_7_4_Txt;
    public static String VERSION_11_9_3_Txt;

    //This will have same order as predefined one.
    public static final ArrayList<Integer> ALL_PREDEFINED_CODES  = new ArrayList<Integer>();

    //Those options code user cannot add and modify
    public static final List<Integer> UNALLOWED_OPTION_LIST = new ArrayList<Integer>();

    /* Static Values Specific to this Class */
    //Allowed Options
    public static final int OPT_TFTP_SERVER_IP = 150;
    public static final int OPT_TFTP_SERVER_NAME = 66;
    public static final int OPT_TFTP_BOOT_FILENAME = 67;
    public static final int OPT_TIME_OFFSET = 2;
    public static final int OPT_VENDOR_SPEC = 43;
    public static final int OPT_SIP_SERVER = 120;
    public static final int OPT_CAPWAP_ACCESS = 138;
    public static final int OPT_DHCP_STATE = 156;
    
    //All Unallowed Options
    public static final int UNA_OPT_SUBNET_MASK = 1;
    public static final int UNA_OPT_ROUTERS = 3;
    public static final int UNA_OPT_DOMAIN_SERVER = 6;
    public static final int UNA_OPT_DOMAIN_NAME = 15;
    public static final int UNA_OPT_BROADCAST_ADDRESS = 28;
    public static final int UNA_OPT_NETBIOS_SERVERS = 44;
    public static final int UNA_OPT_NETBIOS_NODE_TYPE= 46;
    public static final int UNA_OPT_IP_LEASE_TIME= 51;

    static{
        // resourceDefaults runs before the bundle is loaded, so every label and message already
        // has its English text even if getBundle or a lookup fails. initLocalization must follow
        // getBundle because it reads res.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
                
            //Predefined options
            ALL_PREDEFINED_CODES.add(OPT_TFTP_SERVER_IP);
            // Insertion order gives ALL_PREDEFINED_CODES the order 150, 66, 67, 2, 43, 120, 138,
            // 156.
            ALL_PREDEFINED_CODES.add(OPT_TFTP_SERVER_NAME);
            ALL_PREDEFINED_CODES.add(OPT_TFTP_BOOT_FILENAME);
            ALL_PREDEFINED_CODES.add(OPT_TIME_OFFSET);
            ALL_PREDEFINED_CODES.add(OPT_VENDOR_SPEC);
            ALL_PREDEFINED_CODES.add(OPT_SIP_SERVER);
            ALL_PREDEFINED_CODES.add(OPT_CAPWAP_ACCESS);
            ALL_PREDEFINED_CODES.add(OPT_DHCP_STATE);
            
            //Unallowed options
            UNALLOWED_OPTION_LIST.add(UNA_OPT_SUBNET_MASK);
            UNALLOWED_OPTION_LIST.add(UNA_OPT_ROUTERS);
            UNALLOWED_OPTION_LIST.add(UNA_OPT_DOMAIN_SERVER);
            UNALLOWED_OPTION_LIST.add(UNA_OPT_DOMAIN_NAME);
            UNALLOWED_OPTION_LIST.add(UNA_OPT_BROADCAST_ADDRESS);
            UNALLOWED_OPTION_LIST.add(UNA_OPT_NETBIOS_SERVERS);
            UNALLOWED_OPTION_LIST.add(UNA_OPT_NETBIOS_NODE_TYPE);
            UNALLOWED_OPTION_LIST.add(UNA_OPT_IP_LEASE_TIME);
        } catch (Throwable e) {
            // If getBundle throws, control jumps here and the two code lists stay empty, while the
            // labels keep the defaults from resourceDefaults.
            logger.error(e.getMessage(), e);
        }
    }
    /**
     * Replaces each default label and message with bundle text where a key resolves. A null lookup
     * leaves the field at the value resourceDefaults gave it. If a lookup throws, the remaining
     * fields also keep their defaults.
     */
    private static void initLocalization() {
        String msgStr = null;
        try {
            // Label keys are prefix plus the field name, for example
            // "DHCPOptionObj.SIGNED_ONE_BYTE_TYPE_STR". The assignment inside the condition lets
            // one local carry each lookup result.
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "SIGNED_ONE_BYTE_TYPE_STR")) != null) {
                SIGNED_ONE_BYTE_TYPE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "UNSIGNED_ONE_BYTE_TYPE_STR")) != null) {
                UNSIGNED_ONE_BYTE_TYPE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "SIGNED_TWO_BYTE_TYPE_STR")) != null) {
                SIGNED_TWO_BYTE_TYPE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "UNSIGNED_TWO_BYTE_TYPE_STR")) != null) {
                UNSIGNED_TWO_BYTE_TYPE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "SIGNED_FOUR_BYTE_TYPE_STR")) != null) {
                SIGNED_FOUR_BYTE_TYPE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "UNSIGNED_FOUR_BYTE_TYPE_STR")) != null) {
                UNSIGNED_FOUR_BYTE_TYPE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "BOOLEAN_TYPE_STR")) != null) {
                BOOLEAN_TYPE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "TEXT_TYPE_STR")) != null) {
                TEXT_TYPE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "HEXADECIMAL_TYPE_STR")) != null) {
                HEXADECIMAL_TYPE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "IP_ARRAY_TYPE_STR")) != null) {
                IP_ARRAY_TYPE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "TFTP_SERVER_IP_STR")) != null) {
                TFTP_SERVER_IP_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "TFTP_SERVER_NAME_STR")) != null) {
                TFTP_SERVER_NAME_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "TFTP_BOOTFILE_NAME_STR")) != null) {
                TFTP_BOOTFILE_NAME_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "TIME_OFFSET_STR")) != null) {
                TIME_OFFSET_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "VENDOR_INFO_STR")) != null) {
                VENDOR_INFO_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "SIP_SERVER_STR")) != null) {
                SIP_SERVER_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "CAPWAP_AC_STR")) != null) {
                CAPWAP_AC_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "DHCP_STATE_STR")) != null) {
                DHCP_STATE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "SUBNET_MASK_STR")) != null) {
                SUBNET_MASK_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "ROUTERS_STR")) != null) {
                ROUTERS_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "DOMAIN_SERVER_STR")) != null) {
                DOMAIN_SERVER_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "DOMAIN_NAME_STR")) != null) {
                DOMAIN_NAME_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "BROADCAST_ADDRESS_STR")) != null) {
                BROADCAST_ADDRESS_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "NETBIOS_SERVERS_STR")) != null) {
                NETBIOS_SERVERS_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "NETBIOS_NODE_TYPE_STR")) != null) {
                NETBIOS_NODE_TYPE_STR = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, prefix + "IP_LEASE_TIME_STR")) != null) {
                IP_LEASE_TIME_STR = msgStr;
            }
            // Message keys use msgPrefix, for example "DHCPOptionObj.msg.invalidIpMsg".
            if ((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "invalidIpMsg")) != null) {
                invalidIpMsg = msgStr;
            }
            if((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "invalidIpArrayMsg")) != null){
                invalidIpArrayMsg = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "oneByteIntegerMsg")) != null) {
                oneByteIntegerMsg = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "oneByteUnsignedIntegerMsg")) != null) {
                oneByteUnsignedIntegerMsg = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "twoByteIntegerMsg")) != null) {
                twoByteIntegerMsg = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "twoByteUnsignedIntegerMsg")) != null) {
                twoByteUnsignedIntegerMsg = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "fourByteIntegerMsg")) != null) {
                fourByteIntegerMsg = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "textTypeErrorMsg")) != null) {
                textTypeErrorMsg = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "textNonAsciiMsg")) != null) {
                textNonAsciiMsg = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "hexadecimalErrorMsg")) != null) {
                hexadecimalErrorMsg = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "unkownDHCPTypeMsg")) != null) {
                unkownDHCPTypeMsg = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, msgPrefix + "invalidValueforType")) != null) {
                invalidValueforType = msgStr;
            }
            // Version label keys use uiPrefix, for example "DHCPOptionObj.ui.version11_7_4Txt".
            if ((msgStr = LocalizeUtils.getResStr(res, uiPrefix + "version11_7_4Txt"))!= null) {
                VERSION_11_7_4_Txt = msgStr;
            }
            if ((msgStr = LocalizeUtils.getResStr(res, uiPrefix + "version11_9_3Txt"))!= null) {
                VERSION_11_9_3_Txt = msgStr;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Sets the English text for every label and message so each field is non-null before any
     * bundle lookup. The type-tag labels set here are later used as map keys, so they must be set
     * before the maps are built.
     */
    private static void resourceDefaults() {
        // Values for Options
        SIGNED_ONE_BYTE_TYPE_STR = "1 byte integer";
        UNSIGNED_ONE_BYTE_TYPE_STR = "1 byte integer (Unsigned)";
        SIGNED_TWO_BYTE_TYPE_STR = "2 byte integer";
        UNSIGNED_TWO_BYTE_TYPE_STR = "2 byte integer (Unsigned)";
        SIGNED_FOUR_BYTE_TYPE_STR = "4 byte integer";
        UNSIGNED_FOUR_BYTE_TYPE_STR = "4 byte integer (Unsigned)";
        BOOLEAN_TYPE_STR = "Boolean";
        TEXT_TYPE_STR = "Text";
        HEXADECIMAL_TYPE_STR = "Hexadecimal";
        IP_ARRAY_TYPE_STR = "IP Address(es)";
        TFTP_SERVER_IP_STR = "TFTP Server IP";
        TFTP_SERVER_NAME_STR = "TFTP Server Name";
        TFTP_BOOTFILE_NAME_STR = "TFTP Boot Filename";
        TIME_OFFSET_STR = "Time Offset";
        VENDOR_INFO_STR = "Vendor specific information";
        SIP_SERVER_STR = "SIP Servers";
        CAPWAP_AC_STR = "CAPWAP Access Controller";
        DHCP_STATE_STR = "DHCP State";
        SUBNET_MASK_STR = "Subnet Mask";
        ROUTERS_STR = "Routers";
        DOMAIN_SERVER_STR = "Domain Name Server";
        DOMAIN_NAME_STR = "Domain Name";
        BROADCAST_ADDRESS_STR = "Broadcast address";
        NETBIOS_SERVERS_STR = "NETBIOS Name Servers";
	NETBIOS_NODE_TYPE_STR = "NETBIOS Node type";
        IP_LEASE_TIME_STR = "IP Address Lease Time";

	VERSION_11_7_4_Txt="(Fireware OS v11.7.4 and higher)";
        VERSION_11_9_3_Txt="(Fireware OS v11.9.3 and higher)";
        
        invalidIpMsg = "{0} entered for DHCP option value is not a valid IP.";
        invalidIpArrayMsg = "{0} entered for DHCP option value is not a valid IP. Enter only comma or space separated IP addresses.";
        oneByteIntegerMsg = "DHCP option value must be an one byte integer in the range(-128, 127).";
        oneByteUnsignedIntegerMsg = "DHCP option value must be an unsigned one byte integer in the range(0, 255).";
        twoByteIntegerMsg = "DHCP option value must be a two byte integer in the range(-32768, 32767).";
        twoByteUnsignedIntegerMsg = "DHCP option value must be an unsigned two byte integer in the range(0, 65535).";
        fourByteIntegerMsg = "DHCP option value must be a four byte integer in the range(-2147483648, 2147483647).";
        fourByteUnsignedIntegerMsg = "DHCP option value must be an unsigned four byte integer in the range(0, 4294967295).";
        booleanTypeErrorMsg = "DHCP option value must be true or false when type is Boolean.";
        textTypeErrorMsg = "DHCP option value cannot be more than 255 characters long.";
        textNonAsciiMsg = "DHCP option value cannot contain non-ASCII characters.";
        // The "\n" splits the message over two lines when it is shown.
        hexadecimalErrorMsg = "Hexadecimal DHCP option value must be between 0 and FF. A list of hexadecimal values may \n"
                + "be specified using \":\" as the seperator. For example, ae:12:3D";
        unkownDHCPTypeMsg = "Unkown DHCP option type encountered";
        invalidValueforType = "Invalid value entered for the Type selected.";
    }

    /**
     * This field and the two after it are compile-time constants, so the static block can use them
     * even though they are declared below it in the source.
     */
    private static final String prefix = "DHCPOptionObj.";

    private static final String msgPrefix = prefix + "msg.";
    
    private static final String uiPrefix = prefix + "ui.";

    /* Provided to cloning or construction of a new object */
    private int code;
    /**
     * Display name; the predefined templates take it from the localized labels.
     */
    private String name;
    /**
     * One of the type tags below (0 to 10); validateValue interprets value according to this tag.
     */
    private int type;
    /**
     * The option value as typed text; the predefined templates leave it null.
     */
    private String value;
    //indicates whether this DHCP Option is a predefined one or 
    //a user-defined one, thus provide option to edit or not.
    private boolean isPredefined = false;
    /* Type String */
    public static final String True = "True";
    /**
     * validateValue compares against True and False with equalsIgnoreCase, so "TRUE" and "false"
     * both pass.
     */
    public static final String False = "False";

    
    /*
     * For Localization of type of the DHCP Options
     * UI menu
     */
    public static  String SIGNED_ONE_BYTE_TYPE_STR;
    /**
     * These fields have no initializer on purpose. The static block above has already assigned
     * them, and an explicit initializer here, even "= null", would run after that block and wipe
     * the values before the maps read them.
     */
    public static  String UNSIGNED_ONE_BYTE_TYPE_STR;
    public static  String SIGNED_TWO_BYTE_TYPE_STR;
    public static  String UNSIGNED_TWO_BYTE_TYPE_STR;
    public static  String SIGNED_FOUR_BYTE_TYPE_STR;
    public static  String UNSIGNED_FOUR_BYTE_TYPE_STR;
    public static  String BOOLEAN_TYPE_STR;
    public static  String TEXT_TYPE_STR;
    public static  String HEXADECIMAL_TYPE_STR;
    public static  String IP_ARRAY_TYPE_STR;
    
    /**
     * A constant rather than a localized label. validateValue has no case for NONE_TYPE, so it
     * returns unkownDHCPTypeMsg for it.
     */
    public static final String NONE_TYPE_STR = "None";
    
    //Type TAGS
    public static final int SIGNED_ONE_BYTE_TYPE = 1;
    public static final int UNSIGNED_ONE_BYTE_TYPE = 2;
    public static final int SIGNED_TWO_BYTE_TYPE = 3;
    public static final int UNSIGNED_TWO_BYTE_TYPE = 4;
    public static final int SIGNED_FOUR_BYTE_TYPE = 5;
    public static final int UNSIGNED_FOUR_BYTE_TYPE = 6;
    public static final int BOOLEAN_TYPE = 7;
    public static final int TEXT_TYPE = 8;
    public static final int HEXADECIMAL_TYPE = 9;
    public static final int IP_ARRAY_TYPE = 10;
    public static final int NONE_TYPE = 0;
    
    //Maps
    public static final Map<String, Integer> OPTION_TYPE_STR_TO_INTEGER_MAP = new HashMap<String, Integer>() {
        
        private static final long serialVersionUID = -8656627068335747179L;
        
        {
            // Keys are the label texts present when this map is built: bundle text, or the English
            // defaults. Lookups must use that same text, and two labels with the same text would
            // overwrite each other's entry.
            put(SIGNED_ONE_BYTE_TYPE_STR, SIGNED_ONE_BYTE_TYPE);
            put(UNSIGNED_ONE_BYTE_TYPE_STR, UNSIGNED_ONE_BYTE_TYPE);
            put(SIGNED_TWO_BYTE_TYPE_STR, SIGNED_TWO_BYTE_TYPE);
            put(UNSIGNED_TWO_BYTE_TYPE_STR, UNSIGNED_TWO_BYTE_TYPE);
            put(SIGNED_FOUR_BYTE_TYPE_STR, SIGNED_FOUR_BYTE_TYPE);
            put(UNSIGNED_FOUR_BYTE_TYPE_STR, UNSIGNED_FOUR_BYTE_TYPE);
            put(BOOLEAN_TYPE_STR, BOOLEAN_TYPE);
            put(TEXT_TYPE_STR, TEXT_TYPE);
            put(HEXADECIMAL_TYPE_STR, HEXADECIMAL_TYPE);
            put(IP_ARRAY_TYPE_STR, IP_ARRAY_TYPE);
            put(NONE_TYPE_STR, NONE_TYPE);
        }
    };
    
    public static final Map<Integer, String> OPTION_TYPE_INTEGER_TO_STR_MAP = new HashMap<Integer, String>() {
        
        private static final long serialVersionUID = -5536911508206056498L;
        
        {
            // Reverse of the map above; each entry holds the label text captured at build time.
            put(SIGNED_ONE_BYTE_TYPE, SIGNED_ONE_BYTE_TYPE_STR);
            put(UNSIGNED_ONE_BYTE_TYPE, UNSIGNED_ONE_BYTE_TYPE_STR);
            put(SIGNED_TWO_BYTE_TYPE, SIGNED_TWO_BYTE_TYPE_STR);
            put(UNSIGNED_TWO_BYTE_TYPE, UNSIGNED_TWO_BYTE_TYPE_STR);
            put(SIGNED_FOUR_BYTE_TYPE, SIGNED_FOUR_BYTE_TYPE_STR);
            put(UNSIGNED_FOUR_BYTE_TYPE, UNSIGNED_FOUR_BYTE_TYPE_STR);
            put(BOOLEAN_TYPE, BOOLEAN_TYPE_STR);
            put(TEXT_TYPE, TEXT_TYPE_STR);
            put(HEXADECIMAL_TYPE, HEXADECIMAL_TYPE_STR);
            put(IP_ARRAY_TYPE, IP_ARRAY_TYPE_STR);
            put(NONE_TYPE, NONE_TYPE_STR);
        }
    };
    
    /**
     * Template entries for the predefined codes, with a null value and isPredefined set. They are
     * shared mutable objects, so a setter call on one changes it for every reader; clone gives an
     * independent copy.
     */
    public static final Map<Integer, DHCPOptionObj> PREDEFINED_OPTION_PROPS = new HashMap<Integer, DHCPOptionObj>() {
        {
            // For example, code 150 maps to an option named by TFTP_SERVER_IP_STR whose value is
            // checked as IP_ARRAY_TYPE.
            put(OPT_TFTP_SERVER_IP, new DHCPOptionObj(OPT_TFTP_SERVER_IP,
                    TFTP_SERVER_IP_STR, IP_ARRAY_TYPE, null, true));
            put(OPT_TFTP_SERVER_NAME, new DHCPOptionObj(OPT_TFTP_SERVER_NAME,
                    TFTP_SERVER_NAME_STR, TEXT_TYPE, null, true));
            put(OPT_TFTP_BOOT_FILENAME, new DHCPOptionObj(OPT_TFTP_BOOT_FILENAME,
                    TFTP_BOOTFILE_NAME_STR, TEXT_TYPE, null, true));
            put(OPT_TIME_OFFSET, new DHCPOptionObj(OPT_TIME_OFFSET,
                    TIME_OFFSET_STR, SIGNED_FOUR_BYTE_TYPE, null, true));
            put(OPT_VENDOR_SPEC, new DHCPOptionObj(OPT_VENDOR_SPEC,
                    VENDOR_INFO_STR, TEXT_TYPE, null, true));
            put(OPT_SIP_SERVER, new DHCPOptionObj(OPT_SIP_SERVER,
                    SIP_SERVER_STR, IP_ARRAY_TYPE, null, true));            
            put(OPT_CAPWAP_ACCESS, new DHCPOptionObj(OPT_CAPWAP_ACCESS,
                    CAPWAP_AC_STR, IP_ARRAY_TYPE, null, true));
            put(OPT_DHCP_STATE, new DHCPOptionObj(OPT_DHCP_STATE,
                    DHCP_STATE_STR, UNSIGNED_ONE_BYTE_TYPE, null, true));    
        }
    };

    /**
     * Maps each disallowed code to its label, with keys matching UNALLOWED_OPTION_LIST.
     */
    public static final Map<Integer, String> UNALLOWED_OPTIONS_INTEGER_TO_STR_MAP = new HashMap<Integer, String>() {
        {
            put(UNA_OPT_SUBNET_MASK, SUBNET_MASK_STR);
            put(UNA_OPT_ROUTERS, ROUTERS_STR);
            put(UNA_OPT_DOMAIN_SERVER, DOMAIN_SERVER_STR);
            put(UNA_OPT_DOMAIN_NAME, DOMAIN_NAME_STR);
            put(UNA_OPT_BROADCAST_ADDRESS, BROADCAST_ADDRESS_STR);
            put(UNA_OPT_NETBIOS_SERVERS, NETBIOS_SERVERS_STR);
            put(UNA_OPT_NETBIOS_NODE_TYPE, NETBIOS_NODE_TYPE_STR);
            put(UNA_OPT_IP_LEASE_TIME, IP_LEASE_TIME_STR);
        }
    };
    
    /**
     * Maps each predefined code to a version label text, with keys matching ALL_PREDEFINED_CODES.
     */
    public static final Map<Integer, String> PREDEFINED_OPT_CODE_VERSION_INFO = new HashMap<Integer, String>() {
        {
            put(OPT_TFTP_SERVER_IP, "");
            put(OPT_TFTP_SERVER_NAME, VERSION_11_7_4_Txt);
            put(OPT_TFTP_BOOT_FILENAME, "");
            put(OPT_TIME_OFFSET, VERSION_11_9_3_Txt);
            put(OPT_VENDOR_SPEC, VERSION_11_9_3_Txt);
            put(OPT_SIP_SERVER, VERSION_11_9_3_Txt);            
            put(OPT_CAPWAP_ACCESS, VERSION_11_9_3_Txt);
            put(OPT_DHCP_STATE, VERSION_11_9_3_Txt);
        }
    }; 
    
    /**
     * Same data as the map above but keyed by localized name, so two predefined names with equal
     * text would collapse into one entry.
     */
    public static final Map<String, String> PREDEFINED_OPT_NAME_VERSION_INFO = new HashMap<String, String>() {
        {
            put(TFTP_SERVER_IP_STR, "");
            put(TFTP_SERVER_NAME_STR, VERSION_11_7_4_Txt);
            put(TFTP_BOOTFILE_NAME_STR, "");
            put(TIME_OFFSET_STR, VERSION_11_9_3_Txt);
            put(VENDOR_INFO_STR, VERSION_11_9_3_Txt);
            put(SIP_SERVER_STR, VERSION_11_9_3_Txt);            
            put(CAPWAP_AC_STR, VERSION_11_9_3_Txt);
            put(DHCP_STATE_STR, VERSION_11_9_3_Txt);
        }
    };
    /**
     * Leaves code and type at 0, so type equals NONE_TYPE; name and value are null and
     * isPredefined is false.
     */
    public DHCPOptionObj(){
    }
    /**
     * isPredefined keeps its default of false, so objects built here count as user-defined.
     */
    public DHCPOptionObj(int code, String name, int type, String value) {
        super();
        this.code = code;
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public DHCPOptionObj(int code, String name, int type, String value,
            boolean isPredefined) {
        super();
        this.code = code;
        this.name = name;
        this.type = type;
        this.value = value;
        this.isPredefined = isPredefined;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isPredefined() {
        return isPredefined;
    }

    public void setPredefined(boolean isPredefined) {
        this.isPredefined = isPredefined;
    }

    @Override
    public DHCPOptionObj clone() {
        // Builds a new object from the five fields instead of calling super.clone. The strings are
        // shared, which is harmless because String is immutable.
        return new DHCPOptionObj(this.code, this.name, this.type, this.value,
                this.isPredefined);
    }

    /**
     * Returns null when value suits optType, otherwise a message. value must be non-null, because
     * length() is called before the try block. The 255-character limit applies to every type and
     * is checked first, so an over-long value gets textTypeErrorMsg whatever its type.
     */
    public static String validateValue(int optType, String value) {

        // Return the error message if text size is greater than 255
        if (value.length() > 255)
            return textTypeErrorMsg;

        // Parse failures such as Integer.parseInt("abc") land in the catch below and return
        // invalidValueforType rather than a type-specific message.
        try {
            switch (optType) {
            case HEXADECIMAL_TYPE:
                // "ae:12:3D" splits into "ae", "12" and "3D", which parse to 174, 18 and 61, all
                // within 0 to 255, so the method returns null. A string made only of colons, such
                // as ":::", splits to an empty array and falls to the else branch, where it fails.
                String[] valArr = value.split(":");
                if (valArr != null && valArr.length != 0) {
                    for (String hex : valArr) {
                        if (!isHexValue(hex.trim())) {
                            return hexadecimalErrorMsg;
                        }
                    }
                } else if (!isHexValue(value)) {
                    return hexadecimalErrorMsg;
                }
                // The hex case returns directly rather than breaking to the final return.
                return null;
            case SIGNED_ONE_BYTE_TYPE:
                // "200" parses to 200, which is above 127, so the result is oneByteIntegerMsg. A
                // non-numeric value throws and gets invalidValueforType.
                int val1 = Integer.parseInt(value);
                if (!(-128 <= val1 && val1 <= 127))
                    return oneByteIntegerMsg;
                break;
            case UNSIGNED_ONE_BYTE_TYPE:
                int val2 = Integer.parseInt(value);
                if (!(0 <= val2 && val2 <= 255))
                    return oneByteUnsignedIntegerMsg;
                break;
            case SIGNED_TWO_BYTE_TYPE:
                int val3 = Integer.parseInt(value);
                if (!(-32768 <= val3 && val3 <= 32767))
                    return twoByteIntegerMsg;
                break;
            case UNSIGNED_TWO_BYTE_TYPE:
                int val4 = Integer.parseInt(value);
                if (!(0 <= val4 && val4 <= 65535))
                    return twoByteUnsignedIntegerMsg;
                break;
            case SIGNED_FOUR_BYTE_TYPE:
                // The four-byte cases parse as long so out-of-range numbers still parse. For
                // example, "2147483648" gets fourByteIntegerMsg instead of a parse error. Values
                // beyond the long range throw and get invalidValueforType.
                long val5 = Long.parseLong(value);
                if (!(-2147483648L <= val5 && val5 <= 2147483647))
                    return fourByteIntegerMsg;
                break;
            case UNSIGNED_FOUR_BYTE_TYPE:
                // The upper bound 4294967295 is 2^32 - 1, which fits in a long.
                long val6 = Long.parseLong(value);
                if (!(0L <= val6 && val6 <= 4294967295L))
                    return fourByteUnsignedIntegerMsg;
                break;
            case IP_ARRAY_TYPE:
                // Captured before trimming, so the single-IP message shows the input exactly as
                // entered.
                Object[] ipAddrArr = { value };

                value = value.trim().replaceAll(" +", " ");
                // If it contains ',' then multiple comma seperated ips were
                // entered.
                if (value.contains(",")) {
                    String[] ips = value.split(",");
                    if (ips == null || ips.length == 0) {
                        // Nothing to validate
                    } else {
                        for (String ip : ips) {
                            if (!IpHelper.isValidIp(ip.trim())) {
                                // The offending piece is reported untrimmed, so a leading space
                                // from after the comma appears in the message.
                                Object[] inputNOK = { ip };
                                String msg = invalidIpArrayMsg;
                                return MessageFormat.format(msg, inputNOK);
                            }
                        }
                    }
                } else {// multiple space seperated ips were entered.

                    // The value is already trimmed with single spaces, so each piece is one
                    // candidate address. The first one IpHelper rejects is reported.
                    String[] ips = value.split(" ");
                    if (ips == null || ips.length == 0) {
                        if (IpHelper.isValidIp(value))
                            return null;
                        else
                            return MessageFormat.format(invalidIpMsg,
                                    ipAddrArr);
                    } else {
                        for (String ip : ips) {
                            if (!IpHelper.isValidIp(ip.trim())) {
                                Object[] inputNOK = { ip };
                                String msg = invalidIpArrayMsg;
                                return MessageFormat.format(msg, inputNOK);
                            }
                        }
                    }
                }

                break;
            case TEXT_TYPE:
                // Checks the characters only; the length limit was already enforced at the top.
                if (!ConfigUtils.isAscii(value, true))
                    return textNonAsciiMsg;
                break;
            case BOOLEAN_TYPE:
                if (!True.equalsIgnoreCase(value) && !False.equalsIgnoreCase(value)) {
                    return booleanTypeErrorMsg;
                }
                break;
            default:
                // Reached for NONE_TYPE and for any tag outside 1 to 10.
                return unkownDHCPTypeMsg;
            }

        } catch (Throwable e) {
             // Catches every Throwable from the cases above, including NumberFormatException from
             // the numeric parses.
             return invalidValueforType;
        }
        // Reached when a numeric, IP, text or boolean value passes its check.
        return null;
    }

    /**
     * Validate a hex value: a hex byte is parsed in base 16 and must lie
     * between 0 and FF.
     */
    private static boolean isHexValue(String value) {
        try {
            // parseInt accepts a leading sign, so "-1" parses but fails the range check. "1FF"
            // parses to 511, which is above 0xFF, and fails. An empty string throws and returns
            // false.
            Integer hexByte = Integer.valueOf(Integer.parseInt(value, 16));
            return (hexByte.intValue() >= 0 && hexByte.intValue() <= 0xFF) ? true : false;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    
    public static String getCommaSeperatedIPs(ArrayList<String> ips) {
	StringBuilder sb = new StringBuilder();
	String txtReturn = "";
	if (ips.isEmpty() == false) {
            for (String ipstr : ips) {
                sb.append(ipstr);
                sb.append(", ");
            }

            // Drops the trailing ", " added after the last entry; the list is known to be
            // non-empty here, so the buffer is at least two characters long.
            txtReturn = sb.substring(0, sb.length() - 2);
        }

	return txtReturn;
    }

}
