/*
 * Collects the settings for a DHCPv6 server: a service type, lists of address pools, prefix pools
 * and reservations, a rapid-commit flag, and valid and preferred lifetimes. DNS settings are
 * delegated to a DNSParamObj and SIP settings to a SIPServerObj, both held by this object. The
 * three nested classes are value holders for the list entries, and each has its own clone. clone
 * builds a deep copy: every list entry is cloned into a new list, and the DNS and SIP objects are
 * cloned too. The list setters keep the caller's list by reference, so list sharing happens only
 * through those setters and the getters.
 */
package com.oblato.vpm.data.intf;

import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.SIPServerObj;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class DHCPv6ServerObj implements Cloneable {
    static Logger logger = Logger.getLogger(DHCPv6ServerObj.class);

    /** class member: AddressPoolObj */
    public static class AddressPoolObj implements Cloneable {
        /**
         * Both setters turn null into "", so these fields are never null and equals can call
         * String.equals on them directly.
         */
        private String startIP = "";
        private String endIP = "";

        public AddressPoolObj() {
        }

        public String getStartIP() {
            return startIP;
        }

        public void setStartIP(String ip) {
            if (ip == null) {
                ip = "";
            }
            startIP = ip;
        }

        public String getEndIP() {
            return endIP;
        }

        public void setEndIP(String ip) {
            if (ip == null) {
                ip = "";
            }
            endIP = ip;
        }

        /**
         * @return Object
         * @see Object#clone()
         */
        @Override
        public Object clone() {
            AddressPoolObj ref = new AddressPoolObj();
            ref.setStartIP(this.getStartIP());
            ref.setEndIP(this.getEndIP());

            return ref;
        }

        /**
         * @param obj Object
         * @return boolean
         * @see Object#equals(Object)
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof AddressPoolObj))
                return false;

            AddressPoolObj cmp = (AddressPoolObj) obj;
            String ip1 = this.getStartIP();
            String ip2 = cmp.getStartIP();
            // The reference check is a shortcut; otherwise the strings are compared by value.
            // Pools "a".."b" and "a".."c" fail at the end-address test.
            if (ip1 != ip2 && !ip1.equals(ip2)) {
                return false;
            }

            ip1 = this.getEndIP();
            ip2 = cmp.getEndIP();
            if (ip1 != ip2 && !ip1.equals(ip2)) {
                return false;
            }
            return true;
        }

    } /* inner class AddressPoolObj */

    /**
     * The class PrefixPoolObj
     */
    public static class PrefixPoolObj implements Cloneable {
        private String startPrefix = "";
        private String endPrefix = "";
        /**
         * Defaults to 64 when a pool is created without setPrefixLength.
         */
        private int prefixLength = 64;

        public PrefixPoolObj() {
        }

        public String getStartPrefix() {
            return startPrefix;
        }

        public void setStartPrefix(String ip) {
            startPrefix = ip;
        }

        public String getEndPrefix() {
            return endPrefix;
        }

        public void setEndPrefix(String ip) {
            endPrefix = ip;
        }

        public int getPrefixLength() {
            return prefixLength;
        }

        public void setPrefixLength(int prefixLen) {
            prefixLength = prefixLen;
        }

        /**
         * @return Object
         * @see Object#clone()
         */
        @Override
        public Object clone() {
            PrefixPoolObj ref = new PrefixPoolObj();
            ref.setStartPrefix(this.getStartPrefix());
            ref.setEndPrefix(this.getEndPrefix());
            ref.setPrefixLength(this.getPrefixLength());

            return ref;
        }

        /**
         * @param obj Object
         * @return boolean
         * @see Object#equals(Object)
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof PrefixPoolObj))
                return false;

            PrefixPoolObj cmp = (PrefixPoolObj) obj;
            // Compares start, end and length in that order and returns false at the first
            // difference. "x"/"y"/64 against "x"/"y"/48 passes both string tests and fails on
            // length.
            if (!this.getStartPrefix().equals(cmp.getStartPrefix())) {
                return false;
            }

            if (!this.getEndPrefix().equals(cmp.getEndPrefix())) {
                return false;
            }

            if (this.getPrefixLength() != cmp.getPrefixLength()) {
                return false;
            }

            // all equal!
            return true;
        }

    } /* class PrefixPoolObj */

    /** member: AddressReserveObj */
    public static class AddressReserveObj implements Cloneable {
        private String reservationName = "";
        private String duid = "";
        private String ipAddress = "";
        private String prefix = "";

        public AddressReserveObj() {
        }

        public String getReservationName() {
            return reservationName;
        }

        public void setReservationName(String v) {
            // The name, DUID and IP address setters turn null into "". setPrefix stores its
            // argument as given.
            reservationName = (v == null ? "" : v);
        }

        public String getDuid() {
            return duid;
        }

        public void setDuid(String v) {
            duid = (v == null ? "" : v);
        }

        public String getIPAddress() {
            return ipAddress;
        }

        public void setIPAddress(String v) {
            ipAddress = (v == null ? "" : v);
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String v) {
            prefix = v;
        }

        /** clone()
         * @see Object#clone()
         */
        @Override
        public Object clone() {
            // Name and IP address are read from the fields directly and the others through
            // getters; either way the copy gets the same four values.
            AddressReserveObj ref = new AddressReserveObj();
            ref.setReservationName(this.reservationName);
            ref.setDuid(this.getDuid());
            ref.setIPAddress(this.ipAddress);
            ref.setPrefix(this.getPrefix());
            return ref;
        }
    } /* inner: AddressReserveObj */

    /** members for class DHCPv6ServerObj */
    private String serverType = "Disable";
    /**
     * All three lists start empty and never become null: a null passed to a setter clears the
     * current list instead of replacing it.
     */
    private ArrayList<AddressPoolObj> addrPoolList = new ArrayList<AddressPoolObj>();
    private ArrayList<PrefixPoolObj> prefixPoolList = new ArrayList<PrefixPoolObj>();
    private ArrayList<AddressReserveObj> reservedList = new ArrayList<AddressReserveObj>();
    private boolean rapidCommit = false;
    private long validLifeTime = 172800; // 2 days in seconds
    private long preferLifeTime = 86400; // 1 day in seconds

    /**
     * The constructor - DHCPv6ServerObj is a container object
     */
    public DHCPv6ServerObj() {
    }

    /**
     * Field initializers run before the constructor body no matter where they appear, so the DNS
     * and SIP holders already exist when the delegating accessors are first called.
     */
    private DNSParamObj dnsObj = new DNSParamObj();

    public String getDomainName() {
        return this.dnsObj.getDomainName();
    }

    public void setDomainName(String domain) {
        this.dnsObj.setDomainName(domain);
    }

    public ArrayList<String> getDNSServerList() {
        return this.dnsObj.getDNSServerList();
    }

    public void setDNSServerList(ArrayList<String> dnsServerList) {
        this.dnsObj.setDNSServerList(dnsServerList);
    }

    // String[], Object[]
    public String[] getDNSServers() {
        return this.dnsObj.getDNSServers();
    }

    /**
     * Clears the existing servers before adding, so the array replaces rather than extends them. A
     * null array leaves the list empty. Each element is added through toString, so a null element
     * throws a NullPointerException after the earlier elements have been added.
     */
    public void setDNSServers(Object[] aryIP) {
        this.dnsObj.clearDNSServers();
        if (aryIP != null) {
            for (int i = 0; i < aryIP.length; i++) {
                this.dnsObj.addDNSServer(aryIP[i].toString());
            } /* for i ... */
        } /* if aryIP is not null */
    }

    public DNSParamObj getDNSObj() {
        return this.dnsObj;
    }

    public void setDNSObj(DNSParamObj dnsObj) {
        // Null is replaced with a fresh DNSParamObj, so the domain-name and DNS-server methods
        // above always have an object to delegate to.
        this.dnsObj = (dnsObj == null) ? new DNSParamObj() : dnsObj;
    }

    private SIPServerObj sipServerObj = new SIPServerObj();

    public String getSipDomainName() {
        return this.sipServerObj.getSipDomainName();
    }

    public void setSipDomainName(String sipDomain) {
        this.sipServerObj.setSipDomainName(sipDomain);
    }

    public ArrayList<String> getSIPServerList() {
        return this.sipServerObj.getSIPServerList();
    }

    public void setSIPServerList(ArrayList<String> sipServerList) {
        this.sipServerObj.setSIPServerList(sipServerList);
    }

    // String[], Object[]
    public String[] getSIPServers() {
        return this.sipServerObj.getSIPServers();
    }

    /**
     * Follows the same clear-then-add steps as setDNSServers, applied to the SIP holder.
     */
    public void setSIPServers(Object[] aryIP) {
        this.sipServerObj.clearSIPServers();
        if (aryIP != null) {
            for (int i = 0; i < aryIP.length; i++) {
                this.sipServerObj.addSIPServer(aryIP[i].toString());
            } /* for i ... */
        } /* if aryIP is not null */
    }

    public SIPServerObj getSipServerObj() {
        return this.sipServerObj;
    }

    public void setSipServerObj(SIPServerObj obj) {
        // Null is replaced with a fresh SIPServerObj so the SIP delegating methods always have a
        // target.
        this.sipServerObj = (obj == null) ? new SIPServerObj() : obj;
    }

    /**
     * @return the serverType
     */
    public String getServerType() {
        return serverType;
    }

    /**
     * @param serverType the serverType to set
     */
    public void setServerType(String serverType) {
        // Stores any string, null included; the default is "Disable".
        this.serverType = serverType;
    }

    /**
     * @return the addrPoolList
     */
    public ArrayList<AddressPoolObj> getAddressPoolList() {
        // Returns the live list, so a caller's changes to it change this object.
        return addrPoolList;
    }

    /**
     * @param addrPoolList the addrPoolList to set
     */
    public void setAddressPoolList(ArrayList<AddressPoolObj> addrPoolList) {
        // A null argument empties the current list in place, which also empties it for anyone who
        // got it from the getter. Any other list is adopted by reference, not copied.
        if (addrPoolList == null) {
            this.addrPoolList.clear();
        }
        else {
            this.addrPoolList = addrPoolList;
        }
    }

    /**
     * @return the prefixPoolList
     */
    public ArrayList<PrefixPoolObj> getPrefixPoolList() {
        return prefixPoolList;
    }

    /**
     * @param pPoolList the prefixPoolList to set
     */
    public void setPrefixPoolList(ArrayList<PrefixPoolObj> pPoolList) {
        // Same rule as setAddressPoolList: null clears in place, anything else is kept by
        // reference.
        if (pPoolList == null) {
            this.prefixPoolList.clear();
        }
        else {
            this.prefixPoolList = pPoolList;
        }
    }

    /**
     * @return the reservedList
     */
    public ArrayList<AddressReserveObj> getReservedAddresses() {
        return reservedList;
    }

    /**
     * @param reservedList the reservedList to set
     */
    public void setReservedAddresses(ArrayList<AddressReserveObj> reservedList) {
        // Same rule again, this time for the reservation list.
        if (reservedList == null) {
            this.reservedList.clear();
        }
        else {
            this.reservedList = reservedList;
        }
    }

    /** method: clearReservedAddresses() for convenience */
    public void clearReservedAddresses() {
        this.reservedList.clear();
    }

    /** method: append a AddressReserveObj object to the list */
    // obj can be null ...
    public void appendReservedAddress(AddressReserveObj obj) {
        // Null entries are dropped without notice, so the list never holds null.
        if (obj != null) {
            this.reservedList.add(obj);
        }
        return;
    }

    /**
     * @return the rapidCommit
     */
    public boolean getRapidCommit() {
        return rapidCommit;
    }

    /**
     * @param rapidCommit the rapidCommit to set
     */
    public void setRapidCommit(boolean rapidCommit) {
        this.rapidCommit = rapidCommit;
    }

    /**
     * @return the validLifeTime
     */
    public long getValidLifeTime() {
        return validLifeTime;
    }

    /**
     * @param validLifeTime the validLifeTime to set
     */
    public void setValidLifeTime(long validLifeTime) {
        // Stored without any check against the preferred lifetime. The defaults keep valid
        // (172800) at twice preferred (86400).
        this.validLifeTime = validLifeTime;
    }

    /**
     * @return the preferLifeTime
     */
    public long getPreferLifeTime() {
        return preferLifeTime;
    }

    /**
     * @param preferLifeTime the preferLifeTime to set
     */
    public void setPreferLifeTime(long preferLifeTime) {
        this.preferLifeTime = preferLifeTime;
    }

    /**
     * @return Object
     * @see Object#clone()
     */
    @Override
    public Object clone() {
        // Each list is handed to the copy as a newly built list of cloned entries, so later edits
        // to either object's lists or entries do not reach the other. The address-pool copy is
        // filled through a parameter, while the prefix and reservation copies are returned by
        // their helpers.
        DHCPv6ServerObj ref = new DHCPv6ServerObj();

        ref.setServerType(this.getServerType());
        ArrayList<AddressPoolObj> cloneList = new ArrayList<AddressPoolObj>();
        this.cloneAddressPoolList(cloneList);
        ref.setAddressPoolList(cloneList);

        ref.setPrefixPoolList(clonePrefixPoolList());
        ref.setReservedAddresses(cloneReservedList());

        ref.setRapidCommit(this.getRapidCommit());
        ref.setValidLifeTime(this.getValidLifeTime());
        ref.setPreferLifeTime(this.getPreferLifeTime());

        // The casts rely on DNSParamObj and SIPServerObj returning their own types from clone.
        // Cloning them keeps the copy from sharing DNS or SIP state with this object.
        ref.setDNSObj((DNSParamObj) this.getDNSObj().clone());
        ref.setSipServerObj((SIPServerObj) this.getSipServerObj().clone());

        return ref;
    }

    /**
     * Prints only the header and the service type to standard output; the logger is not used.
     */
    public void debugPrint() {
        System.out.println("DHCPv6ServerObj ----");
        System.out.println("  DHCP service: " + this.getServerType());

    }

    private void cloneAddressPoolList(ArrayList<AddressPoolObj> cloneList) {
        // The target list is emptied first, so anything already in it is dropped before the clones
        // are added.
        cloneList.clear();

        for (int i = 0; i < addrPoolList.size(); i++) {
            AddressPoolObj obj = addrPoolList.get(i);
            cloneList.add((AddressPoolObj) obj.clone());
        }

        return;
    }

    private ArrayList<PrefixPoolObj> clonePrefixPoolList() {
        ArrayList<PrefixPoolObj> cloneList = new ArrayList<PrefixPoolObj>();

        // Clones each entry in list order, so the copy keeps the same positions as the original.
        for (int i = 0; i < prefixPoolList.size(); i++) {
            PrefixPoolObj obj = prefixPoolList.get(i);
            cloneList.add((PrefixPoolObj) obj.clone());
        }

        return cloneList;
    }

    private ArrayList<AddressReserveObj> cloneReservedList() {
        ArrayList<AddressReserveObj> cloneList = new ArrayList<AddressReserveObj>();

        // Reservations are never null here, because appendReservedAddress skips null and the
        // setters keep a list as given.
        for (AddressReserveObj tmpObj : this.reservedList) {
            cloneList.add((AddressReserveObj) tmpObj.clone());
        }

        return cloneList;
    }

} /* end - DHCPv6ServerObj */
