/*
 * Holds a DHCPv6 server's settings for an interface: a server type string, address pool, prefix
 * pool and reservation lists, rapid commit, lifetimes, and DNS and SIP details. The DNS and SIP
 * details live in a DNSParamObj and a SIPServerObj whose methods this class forwards. The three
 * nested classes each model one list entry. clone clones every list entry into fresh lists and
 * calls clone on the DNS and SIP holders, whereas the list setters store the caller's list by
 * reference. The holder setters replace null with a new holder, so the forwarding methods never
 * meet a null holder.
 */
package com.oblato.vpm.data.intf;

import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.SIPServerObj;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class DHCPv6ServerObj implements Cloneable {

    static Logger logger = Logger.getLogger(DHCPv6ServerObj.class);
    /**
     * Starts as the string "Disable"; setServerType stores any string, null included, without
     * checking it.
     */
    private String serverType = "Disable";
    private ArrayList<AddressPoolObj> addrPoolList = new ArrayList<AddressPoolObj>();
    private ArrayList<PrefixPoolObj> prefixPoolList = new ArrayList<PrefixPoolObj>();
    private ArrayList<AddressReserveObj> reservedList = new ArrayList<AddressReserveObj>();
    private boolean rapidCommit = false;
    private long validLifeTime = 172800;
    private long preferLifeTime = 86400;
    private DNSParamObj dnsObj = new DNSParamObj();
    private SIPServerObj  sipServerObj = new SIPServerObj();

    public DHCPv6ServerObj() {
    }

    // pass on methods from dnsObj (as if it's part of this class)

    public String getDomainName() {
	return dnsObj.getDomainName();
    }

    public void setDomainName(String domainName) {
	dnsObj.setDomainName(domainName);
    }

    public ArrayList<String> getDNSServerList() {
        return dnsObj.getDNSServerList();
    }

    public void setDNSServerList(ArrayList<String> dnsList) {
        dnsObj.setDNSServerList(dnsList);
    }

    public String[] getDNSServers() {
        return dnsObj.getDNSServers();
    }

    /**
     * The current DNS servers are cleared before adding, so the call replaces the list rather than
     * extending it. A null array leaves the list empty. Each element is stored as its toString
     * text, so a null element throws NullPointerException part way through, after the clear.
     */
    public void setDNSServers(Object[] dnsList) {
        dnsObj.clearDNSServers();
        if (dnsList != null) {
            for (int i=0; i<dnsList.length; i++) {
                dnsObj.addDNSServer(dnsList[i].toString());
            }
        }
    }

    public DNSParamObj getDNSObj() {
        return this.dnsObj;
    }

    public void setDNSObj(DNSParamObj obj) {
        // A null argument installs a new DNSParamObj, which keeps dnsObj non-null for the
        // forwarding methods above.
        this.dnsObj = (obj == null) ? (new DNSParamObj()) : obj;
    }

    // pass on methods from sipServerObj (as if it's part of this class)

    public String getSipDomainName() {
	return sipServerObj.getSipDomainName();
    }

    public void setSipDomainName(String sipDomainName) {
	sipServerObj.setSipDomainName(sipDomainName);
    }

    public ArrayList<String> getSIPServerList() {
        return sipServerObj.getSIPServerList();
    }

    public void setSIPServerList(ArrayList<String> sipList) {
	sipServerObj.setSIPServerList(sipList);
    }

    public String[] getSIPServers() {
        return sipServerObj.getSIPServers();
    }

    /**
     * Uses the same replace-then-add steps as setDNSServers: the SIP list is cleared first, null
     * gives an empty list, and elements are stored through toString.
     */
    public void setSIPServers(Object[] sipList) {
	sipServerObj.clearSIPServers();
	if (sipList != null) {
            for (int i=0; i<sipList.length; i++) {
		sipServerObj.addSIPServer(sipList[i].toString());
            }
        }
    }

    public SIPServerObj getSipServerObj() {
        return this.sipServerObj;
    }
    public void setSipServerObj(SIPServerObj obj) {
        // As with setDNSObj, null installs a new SIPServerObj, so sipServerObj is never null.
        this.sipServerObj = (obj == null) ? (new SIPServerObj()) : obj;
    }


    public String getServerType() {
	return this.serverType;
    }

    public void setServerType(String serverType) {
	this.serverType = serverType;
    }

    public ArrayList<AddressPoolObj> getAddressPoolList() {
	return this.addrPoolList;
    }

    /**
     * Null clears the current list in place, which also empties any list a caller got earlier from
     * getAddressPoolList. A non-null list is stored by reference, so later changes the caller
     * makes to it show here. The prefix pool and reservation setters follow the same rule.
     */
    public void setAddressPoolList(ArrayList<AddressPoolObj> addrPoolList) {
	if (addrPoolList == null) {
	    this.addrPoolList.clear();
	} else {
	    this.addrPoolList = addrPoolList;
	}
    }

    public ArrayList<PrefixPoolObj> getPrefixPoolList() {
        return this.prefixPoolList;
    }

    public void setPrefixPoolList(ArrayList<PrefixPoolObj> prefixPoolList) {
        if (prefixPoolList == null) {
            this.prefixPoolList.clear();
        } else {
            this.prefixPoolList = prefixPoolList;
	}
    }

    public ArrayList<AddressReserveObj> getReservedAddresses() {
        return this.reservedList;
    }
    public void setReservedAddresses(ArrayList<AddressReserveObj> reservedList) {
        if (reservedList == null) {
            this.reservedList.clear();
        } else {
            this.reservedList = reservedList;
        }
    }
    public void clearReservedAddresses() {
        this.reservedList.clear();
    }
    /**
     * A null reservation is ignored; duplicates are not checked and are added again.
     */
    public void appendReservedAddress(AddressReserveObj newReserve) {
        if (newReserve != null) this.reservedList.add(newReserve);
    }

    public boolean getRapidCommit() {
        return this.rapidCommit;
    }
    public void setRapidCommit(boolean b) {
        this.rapidCommit = b;
    }
    public long getValidLifeTime() {
        return this.validLifeTime;
    }
    public void setValidLifeTime(long t) {
        this.validLifeTime = t;
    }
    public long getPreferLifeTime() {
        return this.preferLifeTime;
    }
    public void setPreferLifeTime(long t) {
        this.preferLifeTime = t;
    }


    /**
     * The copy shares no list with this object, because each pool, prefix pool and reservation
     * entry is cloned into a new list. Those new lists are never null, so each setter stores them
     * instead of clearing.
     */
    public Object clone() {
	DHCPv6ServerObj copy = new DHCPv6ServerObj();
	copy.setServerType(this.getServerType());
	ArrayList<AddressPoolObj> addrPoolListCopy = new ArrayList<AddressPoolObj>();
	this.cloneAddressPoolList(addrPoolListCopy);
	copy.setAddressPoolList(addrPoolListCopy);
	copy.setPrefixPoolList(this.clonePrefixPoolList());
	copy.setReservedAddresses(this.cloneReservedList());
	copy.setRapidCommit(this.getRapidCommit());
	copy.setValidLifeTime(this.getValidLifeTime());
	copy.setPreferLifeTime(this.getPreferLifeTime());
        // The DNS and SIP holders are copied through their own clone methods; the casts are needed
        // since clone returns Object.
        copy.setDNSObj((DNSParamObj)(this.getDNSObj().clone()));
	copy.setSipServerObj((SIPServerObj)(this.getSipServerObj().clone()));
	return copy;
    }

    public void debugPrint() {
	System.out.println("DHCPv6ServerObj ----");
	System.out.println("  DHCP service: " + this.getServerType());
    }


    /**
     * Fills the caller's list rather than returning one. The list is cleared first, so any entries
     * already in it are dropped before the clones of addrPoolList are added in order.
     */
    private void cloneAddressPoolList(ArrayList cloneList) {
	cloneList.clear();
	for (int i=0; i<this.addrPoolList.size(); i++) {
	    cloneList.add(((AddressPoolObj)(this.addrPoolList.get(i))).clone());
	}
    }

    private ArrayList<PrefixPoolObj> clonePrefixPoolList() {
        ArrayList<PrefixPoolObj> clone = new ArrayList<PrefixPoolObj>();
        for (int i=0; i<this.prefixPoolList.size(); i++) {
            clone.add((PrefixPoolObj)(this.prefixPoolList.get(i).clone()));
        }
        return clone;
    }
    private ArrayList<AddressReserveObj> cloneReservedList() {
	ArrayList<AddressReserveObj> clone = new ArrayList<AddressReserveObj>();
	Iterator<AddressReserveObj> iter = this.reservedList.iterator();
	while (iter.hasNext()) {
	    AddressReserveObj reserve = (AddressReserveObj)(iter.next());
	    clone.add((AddressReserveObj)(reserve.clone()));
	}
	return clone;
    }

    /**
     * Models one address range as start and end IP strings. The setters turn null into an empty
     * string, and the fields start empty, so both getters always return non-null.
     */
    public static class AddressPoolObj implements Cloneable {
	private String startIP = "";
	private String endIP = "";

	public String getStartIP() {
            return this.startIP;
        }
        public void setStartIP(String s) {
	    if (s == null) {
		s = "";
	    }
            this.startIP = s;
        }

	public String getEndIP() {
            return this.endIP;
        }
        public void setEndIP(String e) {
            if (e == null) {
                e = "";
            }
            this.endIP = e;
        }

	public Object clone() {
	    AddressPoolObj copy = new AddressPoolObj();
	    copy.setStartIP(this.getStartIP());
	    copy.setEndIP(this.getEndIP());
	    return copy;
	}

	/**
	 * Two pools are equal only if both the start and end strings match exactly. For example,
	 * ranges 2001:db8::1..2001:db8::9 and 2001:db8::1..2001:db8::a pass the start check and fail
	 * at the end check. Because the comparison is on text, two differently written forms of one
	 * address count as different.
	 */
	public boolean equals(Object o2) {
	    if (!(o2 instanceof AddressPoolObj)) {
		return false;
	    } else {
		AddressPoolObj other = (AddressPoolObj)o2;
		String str1 = this.getStartIP();
		String str2 = other.getStartIP();
		if (!str1.equals(str2)) return false;

		str1 = this.getEndIP();
		str2 = other.getEndIP();
		if (!str1.equals(str2)) return false;

		return true;
	    }
	}

    }

    /**
     * Models one prefix range whose prefix length defaults to 64. The setters store their values
     * unchecked, null strings and any int length included.
     */
    public static class PrefixPoolObj implements Cloneable {
    	private String startPrefix = "";
        private String endPrefix = "";
        private int prefixLength = 64;

	public String getStartPrefix() {
	    return this.startPrefix;
	}
	public void setStartPrefix(String startPrefix) {
	    this.startPrefix = startPrefix;
	}

	public String getEndPrefix() {
	    return this.endPrefix;
	}
	public void setEndPrefix(String endPrefix) {
	    this.endPrefix = endPrefix;
	}

	public int getPrefixLength() {
	    return this.prefixLength;
	}
	public void setPrefixLength(int prefixLength) {
	    this.prefixLength = prefixLength;
	}

	public Object clone() {
	    PrefixPoolObj copy = new PrefixPoolObj();
	    copy.setStartPrefix(this.getStartPrefix());
	    copy.setEndPrefix(this.getEndPrefix());
	    copy.setPrefixLength(this.getPrefixLength());
	    return copy;
	}

	/**
	 * Returns true when the start prefix, end prefix and prefix length all match. It calls equals
	 * on this object's start and end prefixes, so those must be non-null when it runs.
	 */
	public boolean equals(Object o) {
	    PrefixPoolObj other;
	    if (!(o instanceof PrefixPoolObj)) return false;
	    other = (PrefixPoolObj)o;
	    if (!this.getStartPrefix().equals(other.getStartPrefix())) return false;
	    if (!this.getEndPrefix().equals(other.getEndPrefix())) return false;
	    if (this.getPrefixLength() != other.getPrefixLength()) return false;
	    return true;
	}

    }

    /**
     * Models one reservation with a name, duid, IP address and prefix. The name, duid and address
     * setters map null to an empty string, but setPrefix stores null as given.
     */
    public static class AddressReserveObj implements Cloneable {
        private String reservationName = "";
	private String duid = "";
	private String ipAddress = "";
        private String prefix = "";

	public String getReservationName() {
	    return this.reservationName;
	}
	public void setReservationName(String reservationName) {
	    this.reservationName = ((reservationName==null)? "" : reservationName);
	}

	public String getDuid() {
	    return this.duid;
	}
	public void setDuid(String duid) {
	    this.duid = ((duid==null) ? "" : duid);
	}

	public String getIPAddress() {
	    return this.ipAddress;
	}
	public void setIPAddress(String ipAddress) {
	    this.ipAddress = ((ipAddress==null) ? "" : ipAddress);
	}

        public String getPrefix() {
            return this.prefix;
        }
        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

	/**
	 * Reads two fields directly and two through getters; either way the values are the same, and
	 * since all are strings the copy is independent.
	 */
	public Object clone() {
	    AddressReserveObj copy = new AddressReserveObj();
	    copy.setReservationName(this.reservationName);
	    copy.setDuid(this.getDuid());
	    copy.setIPAddress(this.ipAddress);
	    copy.setPrefix(this.getPrefix());
	    return copy;
	}
    }
}
