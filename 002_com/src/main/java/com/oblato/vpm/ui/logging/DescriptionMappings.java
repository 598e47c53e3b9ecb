/*
 * Maps the fixed category, module and log-level names used in the diagnostic logging XML to the
 * display names and descriptions the UI shows. Class loading does all the work. The first static
 * block writes built-in English text into every field, loads the resource bundle and overwrites
 * each field whose key the bundle supplies. The second static block then copies those fields into
 * five HashMaps keyed by the XML names. The blocks must stay in this textual order because the
 * maps take the field values at the moment they are built; after that the public getters only read
 * the maps, returning an empty string for a null name and null for a name with no entry.
 */
package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * The DescriptionMappings class provides mappings between the category and
 * module names in the XML file and the human readable text from the resource
 * bundle.
 *====================================================================================*/
public class DescriptionMappings {

    /**
     * Receives the errors caught during class initialization, so a failed bundle load shows up in
     * the log instead of preventing the class from loading.
     */
    static Logger logger = Logger.getLogger(DescriptionMappings.class); //for logging


    /**
     * Base name handed to WgResourceBundleLoader.getBundle; every key read in initLocalization is
     * looked up in the bundle that call returns, so keys and this name must agree with the bundle
     * files.
     */
    static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
    
    //load the resource file
    static ResourceBundle res = null;
    static{
    	// Defaults are written before the bundle is loaded. If getBundle or a lookup fails, every
    	// field still holds its English text rather than null, and the maps built in the later
    	// static block get readable values.
    	try{
    		resourceDefaults();
    		// If this call throws, res keeps its null value and control jumps to the catch, so
    		// initLocalization is skipped and only the defaults remain.
    		res = WgResourceBundleLoader.getBundle(resourceFile);
			// Must run after res is assigned, because each lookup reads from it; it overlays the
			// defaults one field at a time.
			initLocalization();
    	}catch(Throwable t){
    		// Catching Throwable keeps a bundle failure inside this block, so class initialization
    		// goes on into the map-building block with the defaults in place instead of ending in
    		// ExceptionInInitializerError.
    		logger.error(t.getMessage(), t);
    	}
    }

    // No initializers here: they would run after the static block above and reset the loaded values
    private static String strGAV;
    /**
     * Becomes the display name of the "VPN" category in initCategoryNames, the only category whose
     * display name differs from its XML name and the only one a bundle can translate.
     */
    private static String vpnText;

    // Category descriptions;

    private static String descCATE_AUTH;
    /**
     * Category descriptions are filed in initCategoryDescriptions under the same XML names as the
     * category display names, so both maps answer for the same set of categories.
     */
    private static String descCATE_FIRECLUSTER;
    private static String descCATE_FIREWALL;
    private static String descCATE_MANAGEMENT;
    private static String descCATE_NETWORKING;
    private static String descCATE_PROXIES;
    private static String descCATE_SEC_SUB;
    private static String descCATE_VPN;
    private static String descCATE_FQDN;
    private static String descCATE_MOBILE_SECURITY;

    // Log level descriptions

    private static String descLEVEL_DIAG_OFF;
    private static String descLEVEL_DIAG_LOW;
    private static String descLEVEL_DIAG_MEDIUM;
    private static String descLEVEL_DIAG_HIGH;
    private static String descLEVEL_DIAG_ADVANCED;
    /**
     * Filed in levelMap under the literal key "Custom" rather than under a Constants value like
     * the other level texts.
     */
    private static String descLEVEL_DIAG_CUSTOM;

    // Tracing descriptions for modules

    private static String descTRACE_CLUSTER_MANAGEMENT;
    private static String descTRACE_CLUSTER_OPERATION;
    private static String descTRACE_CLUSTER_EVENT_MON;
    private static String descTRACE_CLUSTER_TRANSPORT;
    private static String descTRACE_CLUSTER_KERNEL;
    private static String descTRACE_DHCLIENT;
    private static String descTRACE_DHCPD;
    private static String descTRACE_PPP;
    private static String descTRACE_PPPOE;
    private static String descTRACE_CFM;
    private static String descTRACE_SM;
    private static String descTRACE_DNS;
    private static String descTRACE_FTP;
    private static String descTRACE_H323;
    private static String descTRACE_HTTP;
    private static String descTRACE_HTTPS;
    private static String descTRACE_POP3;
    private static String descTRACE_SMTP;
    private static String descTRACE_SIP;
    private static String descTRACE_TCP_UDP;
    private static String descTRACE_IMAP;
    /**
     * Holds a MessageFormat pattern, not finished text; the module name map receives descTRACE_AV,
     * which initModuleNames builds by filling this pattern with strGAV.
     */
    private static String descTRACE_GAV;
    private static String descTRACE_CTSPAM;
    private static String descTRACE_WEBBLOCKER;
    private static String descTRACE_IKE;
    private static String descTRACE_PPTP;
    private static String descTRACE_SSLVPN;
    private static String descTRACE_ACCESS_PORTAL;
    private static String descTRACE_RA;
    private static String descTRACE_DYN_ROUTING;
    private static String descTRACE_RADVD;
    private static String descTRACE_L2TP;
    private static String descTRACE_GWC;
    private static String descTRACE_STATIC_INTF;
    private static String descTRACE_LINK_MONITOR;
    private static String descTRACE_GRE;
    private static String descTRACE_NETWORK_DIAGNOSTICS;
    private static String descTRACE_NETWORK_DISCOVERY;
    private static String descTRACE_DIM;
    private static String descTRACE_EPM;
    private static String descTRACE_DHCP_FINGERPRINTING;
    // Module descriptions

    private static String modDescTRACE_CLUSTER_MANAGEMENT;
    private static String modDescTRACE_CLUSTER_OPERATION;
    private static String modDescTRACE_CLUSTER_EVENT_MON;
    private static String modDescTRACE_CLUSTER_TRANSPORT;
    private static String modDescTRACE_CLUSTER_KERNEL;
    private static String modDescTRACE_DHCLIENT;
    private static String modDescTRACE_DHCPD;
    private static String modDescTRACE_PPP;
    private static String modDescTRACE_PPPOE;
    private static String modDescTRACE_CFM;
    private static String modDescTRACE_SM;
    private static String modDescTRACE_DNS;
    private static String modDescTRACE_FTP;
    private static String modDescTRACE_H323;
    private static String modDescTRACE_HTTP;
    private static String modDescTRACE_HTTPS;
    private static String modDescTRACE_POP3;
    private static String modDescTRACE_SMTP;
    private static String modDescTRACE_SIP;
    private static String modDescTRACE_TCP_UDP;
    private static String modDescTRACE_IMAP;
    /**
     * Used verbatim as the description of "Gateway AV and DLP"; unlike the module name it is not
     * run through MessageFormat, so a {0} in it would appear literally.
     */
    private static String modDescTRACE_GAV;
    private static String modDescTRACE_CTSPAM;
    private static String modDescTRACE_WEBBLOCKER;
    private static String modDescTRACE_IKE;
    private static String modDescTRACE_PPTP;
    private static String modDescTRACE_SSLVPN;
    private static String modDescTRACE_ACCESS_PORTAL;
    private static String modDescTRACE_RA;
    private static String modDescTRACE_DYN_ROUTING;
    private static String modDescTRACE_RADVD;
    private static String modDescTRACE_L2TP;
    private static String modDescTRACE_GWC;
    private static String modDescTRACE_STATIC_INTF;
    private static String modDescTRACE_LINK_MONITOR;
    private static String modDescTRACE_GRE;
    private static String modDescTRACE_NETWORK_DIAGNOSTICS;
    private static String modDescTRACE_NETWORK_DISCOVERY;
    private static String modDescTRACE_DIM;
    private static String modDescTRACE_EPM;
    private static String modDescTRACE_DHCP_FINGERPRINTING;
    // GAV module name, built from descTRACE_GAV and strGAV
    private static String descTRACE_AV;

    /**
     * Raw HashMaps from XML name to display String; entries are put only by the init methods in
     * the second static block, which is why the getters can cast every value back to String.
     */
    static HashMap categoryNameMap; // for all category names
    static HashMap categoryDescrMap; // for all category descriptions
    static HashMap moduleNameMap; // for all module names
    static HashMap moduleDescrMap; // for all module descriptions
    /**
     * Keyed by the Constants.LEVEL_DIAG_* strings plus "Custom", not by category or module names.
     */
    static HashMap levelMap; // for all log levels

    static {

        // The maps are created in this second block, which runs after the first, so the init
        // methods below read fields that already hold defaults or localized text. Moving this
        // block above the first one would fill every map with null values.
        categoryNameMap = new HashMap();
        categoryDescrMap = new HashMap();
        moduleNameMap = new HashMap();
        moduleDescrMap = new HashMap();
        levelMap = new HashMap();
        
        // The five calls fill separate maps and do not depend on one another; what matters is only
        // that they come after the fields are loaded. This block has no try, so an exception
        // thrown by any of them fails class initialization.
        initCategoryNames();
        initCategoryDescriptions();
        initModuleNames();
        initModuleDescriptions();
        initLevelDescriptions();

    }

    /**
     * Gets the human readable category name for the category name in the XML file.
     * 
     * @param name
     *            the name of the category in the XML file
     * 
     * @return the human readable name of the category
     */
     static public String getCategoryName(String name) {
        // A null name returns an empty string, but a non-null name with no entry returns null from
        // the map, so callers see two different empty results. Keys are matched exactly, including
        // case and spaces.
        if(name == null) return "";
        return (String)categoryNameMap.get(name);
    }

    /**
     * Gets the human readable category description for the category name in the
     * XML file.
     * 
     * @param name
     *            the name of the category in the XML file
     * 
     * @return the human readable description of the category
     */
     static public String getCategoryDescription(String name) {
        // Uses the same category keys as getCategoryName, so a name known to one is known to the
        // other; an unknown name gives null.
        if(name == null) return "";
        return (String)categoryDescrMap.get(name);
    }

    /**
     * Gets the human readable module name for the module name in the XML file.
     * 
     * @param name
     *            the name of the module in the XML file
     * 
     * @return the human readable name of the module
     */
     static public String getModuleName(String name) {
         // Module keys here are those of the left column in initModuleNames; a name not listed
         // there, or spelled with different case, returns null.
         if(name == null) return "";
        return (String)moduleNameMap.get(name);
    }

    /**
     * Gets the human readable module description for the module name in the XML
     * file.
     * 
     * @param name
     *            the name of the module in the XML file
     * 
     * @return the human readable description of the module
     */
     static public String getModuleDescription(String name) {
        // For "Gateway AV and DLP" this returns modDescTRACE_GAV as stored, since only the module
        // name, not its description, goes through MessageFormat.
        if(name == null) return "";
        return (String)moduleDescrMap.get(name);
    }

    /**
     * Gets the human readable log level name for the log level name in the XML
     * file.
     * 
     * @param name
     *            the name of the log level in the XML file
     * 
     * @return the human readable name of the log level
     */
     static public String getLevelDescription(String name) {
        // Keys are the Constants.LEVEL_DIAG_* values plus the literal "Custom", so callers must
        // pass exactly the strings those constants hold.
        if(name == null) return "";
        return (String)levelMap.get(name);
    }

    /*
     * Initializes the category name map.
     */
    private static void initCategoryNames() {
        // Each row is {XML name, display name}. Every row but VPN displays its XML name unchanged,
        // and only the VPN row picks up localized text, through vpnText.
        final String categoryNames[][] = {
            { "Authentication", "Authentication" },
            { "FireCluster", "FireCluster" },
            { "Firewall", "Firewall" },
            { "Management", "Management" },
            { "Networking", "Networking" },
            { "Proxy", "Proxy" },
            { "Security Subscriptions", "Security Subscriptions" },
            { "VPN", vpnText},
            { "FQDN","FQDN"},
            { "Mobile Security", "Mobile Security"}
        };

        // Copies column 0 as the key and column 1 as the value; a repeated XML name would keep
        // only its last row.
        for(int i = 0; i < categoryNames.length; i++)
            categoryNameMap.put(categoryNames[i][0], categoryNames[i][1]);
    }

    /*
     * Initializes the category descriptions map.
     */
    private static void initCategoryDescriptions() {
        // Rows use the same XML names as initCategoryNames; the values are the category
        // description fields after localization, copied as they stand at this moment.
        final String categoryDescriptions[][] = { 
        	{ "Authentication", descCATE_AUTH }, 
        	{ "FireCluster", descCATE_FIRECLUSTER }, 
        	{ "Firewall", descCATE_FIREWALL }, 
        	{ "Management", descCATE_MANAGEMENT },
        	{ "Networking", descCATE_NETWORKING },
        	{ "Proxy", descCATE_PROXIES },
        	{ "Security Subscriptions", descCATE_SEC_SUB }, 
        	{ "VPN", descCATE_VPN },
        	{ "FQDN",descCATE_FQDN},
        	{ "Mobile Security",descCATE_MOBILE_SECURITY}
        };

        // Later changes to the description fields would not reach the map, because put stores the
        // String the field held at this moment.
        for(int i = 0; i < categoryDescriptions.length; i++)
            categoryDescrMap.put(categoryDescriptions[i][0], categoryDescriptions[i][1]);
    }

    /*
     * Initializes the module name map.
     */
    private static void initModuleNames() {
        // Fills {0} in the pattern with strGAV. With the defaults, "{0} Service" and "Gateway AV
        // and DLP" give "Gateway AV and DLP Service". Must run before the table below, which reads
        // descTRACE_AV; a malformed localized pattern makes MessageFormat throw
        // IllegalArgumentException, which fails class initialization.
        descTRACE_AV = MessageFormat.format(descTRACE_GAV, new Object[]{strGAV});

        // The left column must match the module names in the XML exactly. The right column holds
        // the display names, with the formatted descTRACE_AV used for Gateway AV and DLP rather
        // than the unformatted descTRACE_GAV pattern.
        final String moduleNames[][] = {
            { "Cluster Management", descTRACE_CLUSTER_MANAGEMENT },
            { "Cluster Operation", descTRACE_CLUSTER_OPERATION },
            { "Cluster Event Monitoring", descTRACE_CLUSTER_EVENT_MON },
            { "Cluster Transport", descTRACE_CLUSTER_TRANSPORT },
            { "DHCP Client", descTRACE_DHCLIENT },
            { "DHCP Server", descTRACE_DHCPD },
            { "PPP", descTRACE_PPP },
            { "PPPoE", descTRACE_PPPOE },
            { "Connection Framework Manager", descTRACE_CFM },
            { "Session Manager", descTRACE_SM },
            { "DNS", descTRACE_DNS },
            { "FTP", descTRACE_FTP },
            { "H323", descTRACE_H323 },
            { "HTTP", descTRACE_HTTP },
            { "HTTPS", descTRACE_HTTPS },
            { "POP3", descTRACE_POP3 },
            { "SMTP", descTRACE_SMTP },
            { "SIP", descTRACE_SIP },
            { "TCP-UDP", descTRACE_TCP_UDP },
            { "IMAP", descTRACE_IMAP },
            { "Gateway AV and DLP", descTRACE_AV },
            { "spamBlocker", descTRACE_CTSPAM },
            { "WebBlocker", descTRACE_WEBBLOCKER },
            { "IKE", descTRACE_IKE },
            { "PPTP", descTRACE_PPTP },
            { "SSL", descTRACE_SSLVPN },
            { "Reputation Enabled Defense", descTRACE_RA },
            { "Dynamic Routing", descTRACE_DYN_ROUTING },
            { "IPv6 Router Advertisements", descTRACE_RADVD },
            { "L2TP", descTRACE_L2TP },
            { "Access Portal", descTRACE_ACCESS_PORTAL },
            { "GWC", descTRACE_GWC },
            { "Static Interface", descTRACE_STATIC_INTF},
            { "Link Monitor", descTRACE_LINK_MONITOR },
            { "GRE", descTRACE_GRE },
            { "Network Diagnostics", descTRACE_NETWORK_DIAGNOSTICS},
            { "Network Discovery", descTRACE_NETWORK_DISCOVERY},
            { "Device Information Manager", descTRACE_DIM},
            { "Endpoint Manager", descTRACE_EPM},
            { "DHCP Fingerprinting", descTRACE_DHCP_FINGERPRINTING}
        };

        // A repeated module name here would keep only its last row, since each put replaces the
        // earlier value.
        for(int i = 0; i < moduleNames.length; i++)
            moduleNameMap.put(moduleNames[i][0], moduleNames[i][1]);
    }

    /*
     * Initializes the module description map.
     */
    private static void initModuleDescriptions() {
        // Uses the same left-column names as initModuleNames so that getModuleName and
        // getModuleDescription answer for the same modules. A module added to one table but not
        // the other gets a name and a null description, or the reverse.
        final String moduleDescriptions[][] = {
            { "Cluster Management", modDescTRACE_CLUSTER_MANAGEMENT },
            { "Cluster Operation", modDescTRACE_CLUSTER_OPERATION },
            { "Cluster Event Monitoring", modDescTRACE_CLUSTER_EVENT_MON },
            { "Cluster Transport", modDescTRACE_CLUSTER_TRANSPORT },
            { "DHCP Client", modDescTRACE_DHCLIENT },
            { "DHCP Server", modDescTRACE_DHCPD },
            { "PPP", modDescTRACE_PPP },
            { "PPPoE", modDescTRACE_PPPOE },
            { "Connection Framework Manager", modDescTRACE_CFM },
            { "Session Manager", modDescTRACE_SM },
            { "DNS", modDescTRACE_DNS },
            { "FTP", modDescTRACE_FTP},
            { "H323", modDescTRACE_H323},
            { "HTTP", modDescTRACE_HTTP},
            { "HTTPS", modDescTRACE_HTTPS},
            { "POP3", modDescTRACE_POP3},
            { "SMTP", modDescTRACE_SMTP},
            { "SIP", modDescTRACE_SIP},
            { "TCP-UDP", modDescTRACE_TCP_UDP},
            { "IMAP", modDescTRACE_IMAP},
            { "Gateway AV and DLP", modDescTRACE_GAV},
            { "spamBlocker", modDescTRACE_CTSPAM},
            { "WebBlocker", modDescTRACE_WEBBLOCKER },
            { "IKE", modDescTRACE_IKE},
            { "PPTP", modDescTRACE_PPTP},
            { "SSL", modDescTRACE_SSLVPN },
            { "Reputation Enabled Defense", modDescTRACE_RA},
            { "Dynamic Routing", modDescTRACE_DYN_ROUTING },
            { "IPv6 Router Advertisements", modDescTRACE_RADVD },
            { "L2TP", modDescTRACE_L2TP},
            { "Access Portal", modDescTRACE_ACCESS_PORTAL},
            { "GWC", modDescTRACE_GWC},
            { "Static Interface", modDescTRACE_STATIC_INTF},
            { "Link Monitor", modDescTRACE_LINK_MONITOR },
            { "GRE", modDescTRACE_GRE },
            { "Network Diagnostics", modDescTRACE_NETWORK_DIAGNOSTICS},
            { "Network Discovery", modDescTRACE_NETWORK_DISCOVERY},
            { "Device Information Manager", modDescTRACE_DIM},
            { "Endpoint Manager", modDescTRACE_EPM},
            { "DHCP Fingerprinting", modDescTRACE_DHCP_FINGERPRINTING}            
        };

        // Fills moduleDescrMap one row at a time; the values are the modDescTRACE_* fields as they
        // stand after localization.
        for(int i = 0; i < moduleDescriptions.length; i++)
            moduleDescrMap.put(moduleDescriptions[i][0], moduleDescriptions[i][1]);
    }

    /*
     * Initializes the level descriptions map.
     */
    private static void initLevelDescriptions() {
        // Left column comes from Constants except the literal "Custom"; the right column holds the
        // level texts, which may contain HTML line breaks.
        final String levelDescriptions[][] = {
            { Constants.LEVEL_DIAG_OFF, descLEVEL_DIAG_OFF },
            { Constants.LEVEL_DIAG_LOW, descLEVEL_DIAG_LOW },
            { Constants.LEVEL_DIAG_MEDIUM, descLEVEL_DIAG_MEDIUM },
            { Constants.LEVEL_DIAG_HIGH, descLEVEL_DIAG_HIGH },
            { Constants.LEVEL_DIAG_ADVANCED, descLEVEL_DIAG_ADVANCED },
            { "Custom", descLEVEL_DIAG_CUSTOM },
        };

        // If two rows had the same key, the later row would replace the earlier one in levelMap.
        for(int i = 0; i < levelDescriptions.length; i++)
            levelMap.put(levelDescriptions[i][0], levelDescriptions[i][1]);
    }

    /**
     * Assigns the English fallback for every text field. It runs before the bundle is read, and
     * initLocalization replaces only the fields whose key it finds, so a partial translation mixes
     * localized and default text.
     */
    private static void resourceDefaults() {
        // Default value for {0} in descTRACE_GAV; it also matches the XML module name used as the
        // map key for that module.
        strGAV = "Gateway AV and DLP";
        // Default display name for the VPN category; a bundle value under
        // DescriptionMappings.ui.vpnText replaces it.
        vpnText = "Virtual Private Network";
        // Category descriptions;

        descCATE_AUTH = "Controls the diagnostic log level for user authentication and access authorization.";
        descCATE_FIRECLUSTER = "Controls the diagnostic log level for all FireCluster components.";
        descCATE_FIREWALL = "Controls the diagnostic log level for all firewall activities, including packet filtering and default threat protection.";
        descCATE_MANAGEMENT = "Controls the diagnostic log level for the device management activities, such as configuration changes, password changes, and certificates.";
        descCATE_NETWORKING = "Controls the diagnostic log level for all networking components.";
        descCATE_PROXIES = "Controls the diagnostic log level for all proxy components.";
        descCATE_SEC_SUB = "Controls the diagnostic log level for the security subscription services.";
        descCATE_VPN = "Controls the diagnostic log level for VPN components.";
        descCATE_FQDN = "Controls the diagnostic log level for the component that handles traffic associated with Fully Qualified Domain Names.";
        descCATE_MOBILE_SECURITY = "Controls the diagnostic log level setting for Mobile Security.";

        // Log level descriptions

        descLEVEL_DIAG_OFF = "The appliance does not send diagnostic log messages for this category.";
        // This and the next three level texts embed a <br> tag between the level label and the
        // explanation, so a localized replacement should keep the same markup to display the same
        // way.
        descLEVEL_DIAG_LOW = "(Level: Low)<br>Includes only log messages for serious errors that cause a service or process to terminate";
        descLEVEL_DIAG_MEDIUM = "(Level: Medium)<br>Includes details of abnormal conditions that help to explain behavioral process issues. Also includes information from the Error log level.";
        descLEVEL_DIAG_HIGH = "(Level: High)<br>Includes successful operation details for log messages. Also includes information from the Warning and Error log levels.";
        descLEVEL_DIAG_ADVANCED = "(Level: Advanced)<br>Includes detailed log messages from all log levels. Use only under the direction of a technical support representative to help diagnose specific configuration problems.";
        descLEVEL_DIAG_CUSTOM = "Use the sub-categories of the selected category to set the level of detail the device sends.";
        // Tracing descriptions for modules

        descTRACE_CLUSTER_MANAGEMENT = "Cluster Management";
        descTRACE_CLUSTER_OPERATION = "Cluster Operation";
        descTRACE_CLUSTER_EVENT_MON = "Cluster Event Monitoring";
        descTRACE_CLUSTER_TRANSPORT = "Cluster Transport";
        descTRACE_CLUSTER_KERNEL = "Cluster Kernel";
        descTRACE_DHCLIENT = "DHCP Client";
        descTRACE_DHCPD = "DHCP Server";
        descTRACE_PPP = "Point to Point Protocol";
        descTRACE_PPPOE = "Point to Point Protocol over Ethernet";
        descTRACE_CFM = "Connection Framework Manager";
        descTRACE_SM = "Session Manager";
        descTRACE_DNS = "Domain Name Service Proxy";
        descTRACE_FTP = "File Transfer Protocol Proxy";
        descTRACE_H323 = "H323 Protocol Proxy";
        descTRACE_HTTP = "Hypertext Transfer Protocol Proxy";
        descTRACE_HTTPS = "HTTP over SSL Proxy";
        descTRACE_POP3 = "Post Office Protocol V3 Proxy";
        descTRACE_SMTP = "Simple Mail Transfer Protocol Proxy";
        descTRACE_SIP = "Session Initiation Protocol Proxy";
        descTRACE_TCP_UDP = "TCP-UDP proxy";
        descTRACE_IMAP = "Internet Message Access Protocol";
        // A MessageFormat pattern. A localized replacement must keep {0} to show the service name,
        // and a literal apostrophe in it must be doubled, because a single quote starts quoted
        // text in MessageFormat patterns.
        descTRACE_GAV = "{0} Service";
        descTRACE_CTSPAM = "spamBlocker Service";
        descTRACE_WEBBLOCKER = "WebBlocker Service";
        descTRACE_IKE = "Internet Key Exchange daemon";
        descTRACE_PPTP = "Mobile VPN with PPTP";
        descTRACE_SSLVPN = "Mobile VPN with SSL";
        descTRACE_RA = "Reputation Enabled Defense";
        descTRACE_DYN_ROUTING = "Dynamic Routing";
        descTRACE_RADVD = "IPv6 Router Advertisements";
        descTRACE_L2TP = "Mobile VPN with L2TP";
        descTRACE_GWC = "Gateway Wireless Controller";
        descTRACE_STATIC_INTF = "External interface with a static IP address";
        descTRACE_LINK_MONITOR = "Link Monitor";
        descTRACE_GRE = "Generic Routing Encapsulation";
        descTRACE_NETWORK_DIAGNOSTICS = "Network Diagnostics";
        descTRACE_NETWORK_DISCOVERY = "Network Discovery";
        descTRACE_DIM = "Device Information Manager";
        descTRACE_EPM = "Endpoint Manager";
        descTRACE_DHCP_FINGERPRINTING = "DHCP Fingerprinting";
        descTRACE_ACCESS_PORTAL = "Access Portal";
        // Module descriptions

        modDescTRACE_CLUSTER_MANAGEMENT = "Controls the diagnostic log level for FireCluster configuration and management tasks.";
        modDescTRACE_CLUSTER_OPERATION = "Controls the diagnostic log level for all current FireCluster member roles and operations.";
        modDescTRACE_CLUSTER_EVENT_MON = "Controls the diagnostic log level for the process that monitors FireCluster resources and takes the appropriate action for each event that occurs in the FireCluster.";
        modDescTRACE_CLUSTER_TRANSPORT = "Controls the diagnostic log level for FireCluster member communication channels.";
        modDescTRACE_CLUSTER_KERNEL = "Controls the diagnostic log level for FireCluster member communication channel assignment and communication events.";
        modDescTRACE_DHCLIENT = "Controls the diagnostic log level for the component that enables the appliance to receive IP address assignment information from a DHCP server.";
        modDescTRACE_DHCPD = "Controls the diagnostic log level for the component that enables the appliance to assign IP address information to DHCP client computers.";
        modDescTRACE_PPP = "Controls the diagnostic log level for the PPP support component for PPPoE and PPTP.";
        modDescTRACE_PPPOE = "Controls the diagnostic log level for PPPoE.";
        modDescTRACE_CFM = "Controls the diagnostic log level for the component that manages proxy policy connections.";
        modDescTRACE_SM = "Controls the diagnostic log level for the component that converts network packet streams into TCP and UDP connections.";
        modDescTRACE_DNS = "Controls the diagnostic log level for the DNS connection analysis component.";
        modDescTRACE_FTP = "Controls the diagnostic log level for the FTP connection analysis component.";
        modDescTRACE_H323 = "Controls the diagnostic log level for the H.323 connection analysis component.";
        modDescTRACE_HTTP = "Controls the diagnostic log level for the HTTP connection analysis component.";
        modDescTRACE_HTTPS = "Controls the diagnostic log level for the HTTPS connection analysis component.";
        modDescTRACE_POP3 = "Controls the diagnostic log level for the POP3 connection analysis component.";
        modDescTRACE_SMTP = "Controls the diagnostic log level for the SMTP connection analysis component.";
        modDescTRACE_SIP = "Controls the diagnostic log level for the SIP connection analysis component.";
        modDescTRACE_TCP_UDP = "Controls the diagnostic log level for the TCP-UDP connection analysis component.";
        modDescTRACE_IMAP = "Controls the diagnostic log level for the IMAP connection analysis component.";
        // Stored and shown as is; no placeholder is filled in for module descriptions.
        modDescTRACE_GAV = "Controls the diagnostic log level for the antivirus detection and data loss prevention component.";
        modDescTRACE_CTSPAM = "Controls the diagnostic log level for the SPAM detection component.";
        modDescTRACE_WEBBLOCKER = "Controls the diagnostic log level for WebBlocker.";
        modDescTRACE_IKE = "Controls the diagnostic log level for the IPSec VPN tunnel key exchange component.";
        modDescTRACE_PPTP = "Controls the diagnostic log level for Mobile VPN with PPTP.";
        modDescTRACE_SSLVPN = "Controls the diagnostic log level for Mobile VPN with SSL.";
        modDescTRACE_ACCESS_PORTAL = "Controls the diagnostic log level for Access Portal components.";
        modDescTRACE_RA = "Controls the diagnostic log level for Reputation Enabled Defense.";
        modDescTRACE_DYN_ROUTING = "Controls the diagnostic log level for Dynamic Routing.";
        modDescTRACE_RADVD = "Controls the diagnostic log level for the component that manages IPv6 router advertisement and solicitation messages.";
        modDescTRACE_L2TP = "Controls the diagnostic log level for Mobile VPN with L2TP.";
        modDescTRACE_GWC = "Controls the diagnostic log level for Gateway Wireless Controller.";
        modDescTRACE_STATIC_INTF = "Controls the diagnostic log level for the External interface with a static IP address.";
        modDescTRACE_LINK_MONITOR = "Controls the diagnostic log level for the component that monitors external interface connections.";
        modDescTRACE_GRE = "Controls the diagnostic log level for the component that manages GRE interfaces.";
        modDescTRACE_NETWORK_DIAGNOSTICS = "Controls the diagnostic log level for the component that runs network diagnostics.";
        modDescTRACE_NETWORK_DISCOVERY = "Controls the diagnostic log level for the component that finds active devices on your network.";
        modDescTRACE_DIM = "Controls the diagnostic log level setting for the process that manages and stores information about endpoint devices on the Firebox.";
        modDescTRACE_EPM = "Controls the diagnostic log level setting for the process that manages and distributes endpoint device profiles, and manages network access control for endpoint devices.";
        modDescTRACE_DHCP_FINGERPRINTING = "Controls the diagnostic log level setting for the detection endpoint device type through DHCP fingerprinting.";
    }

    /**
     * Reads one bundle key per field and assigns only non-null results. Key names are fixed
     * strings, and several do not follow the field name (a trailing 1 or .1, and ui.strGAV.1
     * without the DescriptionMappings prefix), so a renamed bundle entry leaves the English
     * default in place without any error.
     */
    private static void initLocalization(){
    	// One try around all the lookups means a throwing lookup skips every assignment after it;
    	// fields already overwritten keep their localized text and the rest keep their defaults.
    	try{

    		// Reused for every lookup; each result is checked for null before it replaces a field,
    		// so a missing key never erases a default.
    		String s;

    		//replace VPN
    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.vpnText");
    		// Changes only the display name of the VPN category; the category key "VPN" stays the
    		// same in every map.
    		if(s != null) vpnText = s; 

    		//value substituted into {0} of the GAV module name
    		s = LocalizeUtils.getResStr(res, "ui.strGAV.1");
    		// Replaces the value substituted into the GAV pattern; initModuleNames reads it later,
    		// so the formatted module name uses the translated text.
    		if(s != null) strGAV= s;



    		// Category descriptions;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descCATE_AUTH");
    		if(s != null) descCATE_AUTH = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descCATE_FIRECLUSTER");
    		if(s != null) descCATE_FIRECLUSTER = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descCATE_FIREWALL");
    		if(s != null) descCATE_FIREWALL = s;

    		// The bundle key ends in 1 and does not match the field name; a bundle entry under the
    		// plain name would not be read.
    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descCATE_MANAGEMENT1");
    		if(s != null) descCATE_MANAGEMENT = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descCATE_NETWORKING");
    		if(s != null) descCATE_NETWORKING = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descCATE_PROXIES");
    		if(s != null) descCATE_PROXIES = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descCATE_SEC_SUB");
    		if(s != null) descCATE_SEC_SUB = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descCATE_VPN");
    		if(s != null) descCATE_VPN = s;

    		// Log level descriptions
    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descLEVEL_DIAG_OFF");
    		if(s != null) descLEVEL_DIAG_OFF = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descLEVEL_DIAG_LOW");
    		if(s != null) descLEVEL_DIAG_LOW = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descLEVEL_DIAG_MEDIUM");
    		if(s != null) descLEVEL_DIAG_MEDIUM = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descLEVEL_DIAG_HIGH");
    		if(s != null) descLEVEL_DIAG_HIGH = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descLEVEL_DIAG_ADVANCED");
    		if(s != null) descLEVEL_DIAG_ADVANCED = s;

    		// Same trailing 1 on the key; the value is filed under "Custom" in levelMap.
    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descLEVEL_DIAG_CUSTOM1");
    		if(s != null) descLEVEL_DIAG_CUSTOM = s;

    		// Tracing descriptions for modules
    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_CLUSTER_MANAGEMENT");
    		if(s != null) descTRACE_CLUSTER_MANAGEMENT = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_CLUSTER_OPERATION");
    		if(s != null) descTRACE_CLUSTER_OPERATION = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_CLUSTER_EVENT_MON");
    		if(s != null) descTRACE_CLUSTER_EVENT_MON = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_CLUSTER_TRANSPORT");
    		if(s != null) descTRACE_CLUSTER_TRANSPORT = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_CLUSTER_KERNEL");
    		if(s != null) descTRACE_CLUSTER_KERNEL = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_DHCLIENT");
    		if(s != null) descTRACE_DHCLIENT = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_DHCPD");
    		if(s != null) descTRACE_DHCPD = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_PPP");
    		if(s != null) descTRACE_PPP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_PPPOE");
    		if(s != null) descTRACE_PPPOE = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_CFM");
    		if(s != null) descTRACE_CFM = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_SM");
    		if(s != null) descTRACE_SM = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_DNS");
    		if(s != null) descTRACE_DNS = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_FTP");
    		if(s != null) descTRACE_FTP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_H323");
    		if(s != null) descTRACE_H323 = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_HTTP");
    		if(s != null) descTRACE_HTTP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_HTTPS");
    		if(s != null) descTRACE_HTTPS = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_POP3");
    		if(s != null) descTRACE_POP3 = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_SMTP");
    		if(s != null) descTRACE_SMTP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_SIP");
    		if(s != null) descTRACE_SIP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_TCP_UDP");
    		if(s != null) descTRACE_TCP_UDP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_IMAP");
    		if(s != null) descTRACE_IMAP = s;

    		// A translated pattern replaces the default "{0} Service"; it must still be a valid
    		// MessageFormat pattern, since it is formatted during the second static block without
    		// a try.
    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_GAV");
    		if(s != null) descTRACE_GAV = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_CTSPAM");
    		if(s != null) descTRACE_CTSPAM = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_WEBBLOCKER");
    		if(s != null) descTRACE_WEBBLOCKER = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_IKE");
    		if(s != null) descTRACE_IKE = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_PPTP");
    		if(s != null) descTRACE_PPTP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_SSLVPN");
    		if(s != null) descTRACE_SSLVPN = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_RA");
    		if(s != null) descTRACE_RA = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_DYN_ROUTING");
    		if(s != null) descTRACE_DYN_ROUTING = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_RADVD");
    		if(s != null) descTRACE_RADVD = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_L2TP");
    		if(s != null) descTRACE_L2TP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_GWC");
    		if(s != null) descTRACE_GWC = s;

    		// Module descriptions

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_CLUSTER_MANAGEMENT");
    		if(s != null) modDescTRACE_CLUSTER_MANAGEMENT = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_CLUSTER_OPERATION");
    		if(s != null) modDescTRACE_CLUSTER_OPERATION = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_CLUSTER_EVENT_MON");
    		if(s != null) modDescTRACE_CLUSTER_EVENT_MON = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_CLUSTER_TRANSPORT");
    		if(s != null) modDescTRACE_CLUSTER_TRANSPORT = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_CLUSTER_KERNEL");
    		if(s != null) modDescTRACE_CLUSTER_KERNEL = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_DHCLIENT");
    		if(s != null) modDescTRACE_DHCLIENT = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_DHCPD");
    		if(s != null) modDescTRACE_DHCPD = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_PPP");
    		if(s != null) modDescTRACE_PPP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_PPPOE");
    		if(s != null) modDescTRACE_PPPOE = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_CFM");
    		if(s != null) modDescTRACE_CFM = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_SM");
    		if(s != null) modDescTRACE_SM = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_DNS");
    		if(s != null) modDescTRACE_DNS = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_FTP");
    		if(s != null) modDescTRACE_FTP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_H323");
    		if(s != null) modDescTRACE_H323 = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_HTTP");
    		if(s != null) modDescTRACE_HTTP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_HTTPS");
    		if(s != null) modDescTRACE_HTTPS = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_POP3");
    		if(s != null) modDescTRACE_POP3 = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_SMTP");
    		if(s != null) modDescTRACE_SMTP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_SIP");
    		if(s != null) modDescTRACE_SIP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_TCP_UDP");
    		if(s != null) modDescTRACE_TCP_UDP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_IMAP");
    		if(s != null) modDescTRACE_IMAP = s;

    		// The key carries a .1 suffix, unlike the module name lookups above it.
    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_GAV.1");
    		if(s != null) modDescTRACE_GAV = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_CTSPAM");
    		if(s != null) modDescTRACE_CTSPAM = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_WEBBLOCKER");
    		if(s != null) modDescTRACE_WEBBLOCKER = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_IKE");
    		if(s != null) modDescTRACE_IKE = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_PPTP");
    		if(s != null) modDescTRACE_PPTP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_SSLVPN");
    		if(s != null) modDescTRACE_SSLVPN = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_RA");
    		if(s != null) modDescTRACE_RA = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_DYN_ROUTING");
    		if(s != null) modDescTRACE_DYN_ROUTING = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_RADVD");
    		if(s != null) modDescTRACE_RADVD = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_L2TP");
    		if(s != null) modDescTRACE_L2TP = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_GWC.1");
    		if(s != null) modDescTRACE_GWC = s;

    		// The FQDN category description is read here among module entries; the order of these
    		// lookups matters only when one throws, since each assignment is independent.
    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descCATE_FQDN.1");
    		if(s != null) descCATE_FQDN = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_STATIC_INTF");
    		if(s != null) descTRACE_STATIC_INTF = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_LINK_MONITOR");
    		if(s != null) descTRACE_LINK_MONITOR = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_GRE");
    		if(s != null) descTRACE_GRE = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_NETWORK_DIAGNOSTICS");
    		if(s != null) descTRACE_NETWORK_DIAGNOSTICS = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_NETWORK_DISCOVERY");
    		if(s != null) descTRACE_NETWORK_DISCOVERY = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_DIM");
    		if(s != null) descTRACE_DIM = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_EPM");
    		if(s != null) descTRACE_EPM = s;

    		// Mobile Security category description, read with a .1 key suffix; when absent, the
    		// English default set in resourceDefaults remains.
    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descCATE_MOBILE_SECURITY.1");
    		if(s != null) descCATE_MOBILE_SECURITY = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_STATIC_INTF.1");
    		if(s != null) modDescTRACE_STATIC_INTF = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_LINK_MONITOR.1");
    		if(s != null) modDescTRACE_LINK_MONITOR = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_GRE.1");
    		if(s != null) modDescTRACE_GRE = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_NETWORK_DIAGNOSTICS.1");
    		if(s != null) modDescTRACE_NETWORK_DIAGNOSTICS = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_NETWORK_DISCOVERY.1");
    		if(s != null) modDescTRACE_NETWORK_DISCOVERY = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_DIM.1");
    		if(s != null) modDescTRACE_DIM = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_EPM.1");
    		if(s != null) modDescTRACE_EPM = s;

    		// The fingerprinting name key has no suffix while its description key below has .1, so
    		// the two must be added to the bundle under these exact names.
    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_DHCP_FINGERPRINTING");
    		if(s != null) descTRACE_DHCP_FINGERPRINTING = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_DHCP_FINGERPRINTING.1");
    		if(s != null) modDescTRACE_DHCP_FINGERPRINTING = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.descTRACE_ACCESS_PORTAL");
    		if(s != null) descTRACE_ACCESS_PORTAL = s;

    		s = LocalizeUtils.getResStr(res, "DescriptionMappings.ui.modDescTRACE_ACCESS_PORTAL.1");
    		if(s != null) modDescTRACE_ACCESS_PORTAL = s;


    		
    	}catch(Throwable t){
    		// Prints the trace to standard error and logs it as well. The exception is not
    		// rethrown, so the calling static block finishes normally and the maps are built from
    		// whatever values the fields hold at that point.
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    	
    }

}
