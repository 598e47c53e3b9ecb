/*
 * Describes one dynamic DNS service entry: name, description, provider, update host name,
 * interface, update interval, domain, credentials, system and option strings, and whether the
 * service may determine the IP. Most string setters turn null into an empty string, so those
 * fields hold non-null values once set; clone rebuilds a copy through the same setters, and
 * equality uses the name only. The nested DdnsProviders enum lists known providers with their
 * update host, token flag and numeric type code, and finds one by type code or display name
 * through lookup maps built on first use. A static block loads a resource bundle when the class is
 * first initialised.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>Title: OblaTo Fireware Pro</p>
 *
 * <p>Description: This object is to be used for implementing Multiple
 * Dynamic DNS feature. One object represents a particular DDNS Server entry.</p>
 *
 */

public class DynamicDnsServiceObj implements Cloneable {
    static Logger logger = Logger.getLogger(DynamicDnsServiceObj.class);

    static final String resourceFile = "com.oblato.vpm.data.Resource";
    static ResourceBundle res = null;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void resourceDefaults() {
    }

    private static void initLocalization() {
    }

    // DDNS servers
    public static final String DDNS_SERVICE_DYNDNS = "DynDNS.org";
    public static final String DDNS_SERVICE_NO_IP = "no-ip.com";
    public static final String DDNS_SERVICE_DYNU = "dynu.com";
    public static final String DDNS_SERVICE_DNSDYNAMIC = "dnsdynamic.org";
    public static final String DDNS_SERVICE_AFRAID = "afraid.org";
    public static final String DDNS_SERVICE_DUCKDNS = "duckdns.org";
    public static final String DDNS_SERVICE_CLOUDFLAIR = "Cloudflare.com";

    // DYNDNS default hostname
    public static final String DYNDNS_DEFAULT_HOSTNAME = "members.dyndns.org";

    // DYNDNS system option
    public static final String DYNDNS_SYSTEM_OPTION_DYNDNS = "dyndns";
    /**
     * Values for the system field; the constructor selects the first.
     */
    public static final String DYNDNS_SYSTEM_OPTION_CUSTOM = "custom";

    /**
     * Each constant's type code is unique, 1 through 7, and only DUCK authenticates with a token.
     */
    public enum DdnsProviders {
        DYNDNS(DDNS_SERVICE_DYNDNS, DYNDNS_DEFAULT_HOSTNAME, false, 1),
        NO_IP(DDNS_SERVICE_NO_IP, "dynupdate.no-ip.com", false, 2),
        DYNU(DDNS_SERVICE_DYNU, "api.dynu.com", false, 3),
        DNS_DYNAMIC(DDNS_SERVICE_DNSDYNAMIC, "www.dnsdynamic.org", false, 4),
        AFRAID(DDNS_SERVICE_AFRAID, "freedns.afraid.org", false, 5),
        DUCK(DDNS_SERVICE_DUCKDNS, "www.duckdns.org", true, 6),
        CLOUDFLARE(DDNS_SERVICE_CLOUDFLAIR, "www.cloudflare.com", false, 7);

        // The name of the actual DDNS Provider
        private final String m_name;
        // True if the provider authenticates with a token.
        private final boolean m_isUsingToken;
        // The type code of the DDNS provider.
        private final int m_type;
        // Hosted host name for each DDNS provider.
        private final String m_hostName;

        // Lookup maps, built on first use.
        private static Map<String, DdnsProviders> m_typeToProviderMap = null;
        /**
         * Both maps are keyed by String: the type map uses the decimal text of the code, e.g. "6"
         * for DUCK, and the name map uses the display name.
         */
        private static Map<String, DdnsProviders> m_nameToProviderMap = null;

        DdnsProviders(String name, String hostName, boolean isUsingToken, int type) {
            m_name = name;
            m_isUsingToken = isUsingToken;
            m_type = type;
            m_hostName = hostName;
        }

        public boolean isUsingToken() {
            return m_isUsingToken;
        }

        public int getType() {
            return m_type;
        }

        public String getName() {
            return m_name;
        }

        public String getHostName() {
            return m_hostName;
        }

        public String getTypeAsString() {
            return String.valueOf(m_type);
        }

        /**
         * Takes the code as text and needs the exact decimal form: "6" gives DUCK, while "06" or
         * an unknown code gives null.
         */
        public static DdnsProviders getProviderByType(String type) {
            if (m_typeToProviderMap == null)
                initializeTypeMapping();
            return (m_typeToProviderMap.get(type));
        }

        /**
         * Exact, case-sensitive match on the display name; any other spelling returns null.
         */
        public static DdnsProviders getProviderByName(String name) {
            if (m_nameToProviderMap == null)
                initializeNameMapping();
            return (m_nameToProviderMap.get(name));
        }

        /**
         * Builds the map by walking values(), so adding a constant adds its entry with no other
         * change.
         */
        private static void initializeTypeMapping() {
            m_typeToProviderMap = new HashMap<String, DdnsProviders>();
            for (DdnsProviders provider : DdnsProviders.values())
                m_typeToProviderMap.put(provider.getTypeAsString(), provider);
        }

        private static void initializeNameMapping() {
            m_nameToProviderMap = new HashMap<String, DdnsProviders>();
            for (DdnsProviders provider : DdnsProviders.values())
                m_nameToProviderMap.put(provider.getName(), provider);
        }

        /**
         * Returns the display name, so a constant shown in a list or joined into text appears as
         * its provider name.
         */
        public String toString() {
            return m_name;
        }
    }

    private String name;
    private String description;
    /**
     * Starts at 0 and is copied by clone but not used in equality.
     */
    private int property = 0;

    // DDNS parameters
    private String provider;
    private String hostName;
    /**
     * Boxed Boolean: the setter accepts null, and callers unboxing the getter's result need a
     * non-null value or they get a NullPointerException.
     */
    private Boolean allowDynDnsDetermineIP = false;
    private String interfaceName;
    private int updateIntv;
    /**
     * Not set by the constructor, so it is null until setDomain is called; setDomain(null) stores
     * an empty string instead.
     */
    private String domain;
    private String username;
    private String password;
    private String system;
    private String option;

    /**
     * Defaults pick the first provider and its update host with an update interval of 28;
     * interfaceName stays null because its setter keeps null.
     */
    public DynamicDnsServiceObj() {
        name = "";
        description = "";
        property = 0;
        provider = DynamicDnsServiceObj.DDNS_SERVICE_DYNDNS;
        hostName = DynamicDnsServiceObj.DYNDNS_DEFAULT_HOSTNAME;
        interfaceName = null;
        updateIntv = 28;
        username = "";
        password = "";
        system = DynamicDnsServiceObj.DYNDNS_SYSTEM_OPTION_DYNDNS;
        option = "";
    }


    ////////////////////////////////////////////////////////////////////////////////
    //   Static methods
    ////////////////////////////////////////////////////////////////////////////////
    public static DynamicDnsServiceObj newDynDnsServiceObj(String name) {
        // Passes name through setName, so a null name becomes an empty string.
        DynamicDnsServiceObj dynamicDnsServiceObj = new DynamicDnsServiceObj();
        dynamicDnsServiceObj.setName(name);
        return dynamicDnsServiceObj;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //   Public methods
    ////////////////////////////////////////////////////////////////////////////////
    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Null is stored as an empty string, which keeps getName non-null for equals.
        if (name == null) {
            name = "";
        }
        this.name = name;
    }

    /**
     * @return the allowDynDnsDetermineIP
     */
    public Boolean isDynDnsAllowedDetermineIP() {
        return allowDynDnsDetermineIP;
    }

    /**
     * @param allowDynDnsDetermineIP the allowDynDnsDetermineIP to set
     */
    public void setAllowDynDnsDetermineIP(Boolean allowDynDnsDetermineIP) {
        this.allowDynDnsDetermineIP = allowDynDnsDetermineIP;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if (description == null) {
            description = "";
        }
        this.description = description;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        if (provider == null) {
            provider = "";
        }
        this.provider = provider;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        if (hostName == null) {
            hostName = "";
        }
        this.hostName = hostName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public int getUpdateIntv() {
        return updateIntv;
    }

    public void setUpdateIntv(int updateIntv) {
        this.updateIntv = updateIntv;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        if (domain == null) {
            domain = "";
        }
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        if (username == null) {
            username = "";
        }
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        if (password == null) {
            password = "";
        }
        this.password = password;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        if (system == null) {
            system = "";
        }
        this.system = system;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        if (option == null) {
            option = "";
        }
        this.option = option;
    }

    /**
     * Every value goes through the setters, so the copy can differ from the original in null
     * handling: a fresh object's null domain becomes an empty string in its clone, while
     * interfaceName stays null.
     */
    public Object clone() {
        DynamicDnsServiceObj cloneObj = new DynamicDnsServiceObj();
        cloneObj.setName(getName());
        cloneObj.setDescription(getDescription());
        cloneObj.setProperty(getProperty());
        cloneObj.setProvider(getProvider());
        cloneObj.setHostName(getHostName());
        cloneObj.setInterfaceName(getInterfaceName());
        cloneObj.setUpdateIntv(getUpdateIntv());
        cloneObj.setDomain(getDomain());
        cloneObj.setUsername(getUsername());
        cloneObj.setPassword(getPassword());
        cloneObj.setSystem(getSystem());
        cloneObj.setOption(getOption());
        // The Boolean is shared, which is enough because Boolean is immutable.
        cloneObj.setAllowDynDnsDetermineIP(isDynDnsAllowedDetermineIP());
        return cloneObj;
    }


    //
    //   Override methods
    //

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof DynamicDnsServiceObj))
            return false;

        DynamicDnsServiceObj test = (DynamicDnsServiceObj) obj;

        // getName cannot return null since both the constructor and setName store non-null values,
        // so this call does not throw.
        return getName().equals(test.getName());
    }
}
