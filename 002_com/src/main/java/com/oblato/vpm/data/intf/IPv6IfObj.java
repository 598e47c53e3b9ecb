/*
 * Holds the IPv6 settings of one interface: a list of static addresses; MTU, default gateway, hop
 * limit and DAD transmit values; and nested advertisement, external and DHCPv6 server objects.
 * clone builds a separate copy, while copyContentTo hands the same objects to another instance.
 * getIPv6Addrs joins the external object's addressing modes and the static list into one string.
 */
package com.oblato.vpm.data.intf;

import com.oblato.vpm.config.ConfigConst;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class IPv6IfObj implements Cloneable {

    static Logger logger = Logger.getLogger(IPv6IfObj.class);

    private ArrayList<StaticAddr6Obj> staticAddr6List  = new ArrayList<StaticAddr6Obj>();
    private int mtu = 1280;
    private String defaultGateway = "";
    private int hopLimit = 64;
    private int dadTransmit = 1;
    private AdvertConfObj advertConf = new AdvertConfObj();
    private External6IfObj externalIf = new External6IfObj();
    private DHCPv6ServerObj dhcpv6Server = new DHCPv6ServerObj();
    /**
     * Defaults to trusted; neither clone nor copyContentTo carries it over, so each copy keeps its
     * own value.
     */
    private String ifProp = ConfigConst.IF_PROP_TRUSTED;

    // Constructor
    //
    public IPv6IfObj() {
    }

    // Properties
    //
    public ArrayList<StaticAddr6Obj> getStaticAddr6List() {
        return staticAddr6List;
    }

    public void setStaticAddr6List(ArrayList<StaticAddr6Obj> staticAddr6List) {
        this.staticAddr6List = staticAddr6List;
    }

    public int getMTU() {
        return mtu;
    }

    public void setMTU(int mtu) {
        this.mtu = mtu;
    }

    public String getDefaultGateway() {
        return defaultGateway;
    }

    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public int getHopLimit() {
        return hopLimit;
    }

    public void setHopLimit(int hopLimit) {
        this.hopLimit = hopLimit;
    }

    public int getDadTransmit() {
        return dadTransmit;
    }

    public void setDadTransmit(int dadTransmit) {
        this.dadTransmit = dadTransmit;
    }

    public AdvertConfObj getAdvertConf() {
        return advertConf;
    }

    public void setAdvertConf(AdvertConfObj _advertConf) {
        this.advertConf = _advertConf;
    }

    public External6IfObj getExternalIf() {
        return externalIf;
    }

    public void setExternalIf(External6IfObj _externalIf) {
        this.externalIf = _externalIf;
    }

    public DHCPv6ServerObj getDHCPv6Server() {
        return dhcpv6Server;
    }

    public void setDHCPv6Server(DHCPv6ServerObj dhcpv6Server) {
        this.dhcpv6Server = dhcpv6Server;
    }

    public String getIfProp() {
        return ifProp;
    }

    public void setIfProp(String ifProp) {
        this.ifProp = ifProp;
    }

    /**
     * Assigns references, not copies: the target then shares this object's static address list and
     * nested objects, so a later change through either side shows in both. ifProp is not copied.
     */
    public void copyContentTo(IPv6IfObj target) {
	target.setStaticAddr6List(getStaticAddr6List());
	target.setMTU(getMTU());
	target.setDefaultGateway(getDefaultGateway());
	target.setHopLimit(getHopLimit());
	target.setDadTransmit(getDadTransmit());
	target.setAdvertConf(getAdvertConf());
	target.setExternalIf(getExternalIf());
	target.setDHCPv6Server(getDHCPv6Server());
    }

    /**
     * Clones each static address and each non-null nested object, and keeps null where the source
     * has null. ifProp is left at the trusted default.
     */
    public Object clone() {
        IPv6IfObj copy = new IPv6IfObj();

	ArrayList<StaticAddr6Obj> newList = new ArrayList<StaticAddr6Obj>();
        StaticAddr6Obj addr;
	for (Iterator it = getStaticAddr6List().iterator(); it.hasNext();) {
	    addr = (StaticAddr6Obj)it.next();
	    newList.add((StaticAddr6Obj)addr.clone());
	}
        copy.setStaticAddr6List(newList);

	copy.setMTU( getMTU() );
	copy.setDefaultGateway( getDefaultGateway() );
	copy.setHopLimit( getHopLimit() );
	copy.setDadTransmit( getDadTransmit() );
	if (getAdvertConf() == null) {
	    copy.setAdvertConf( (AdvertConfObj)null );
	} else {
	    copy.setAdvertConf( (AdvertConfObj)getAdvertConf().clone() );
	}
	if (getExternalIf() == null) {
	    copy.setExternalIf( (External6IfObj)null );
	} else {
	    copy.setExternalIf( (External6IfObj)getExternalIf().clone() );
	}
	if (getDHCPv6Server() == null) {
	    copy.setDHCPv6Server( (DHCPv6ServerObj)null );
	} else {
	    copy.setDHCPv6Server( (DHCPv6ServerObj)getDHCPv6Server().clone() );
	}

        return copy;
    }

    /**
     * With no external object, the result is the static addresses, each with a leading space.
     * Otherwise autoconfiguration adds the given slashIP6Addr, an enabled DHCPv6 client adds
     * "DHCP", and the static addresses follow. Example: autoconf on, DHCPv6 enabled and one static
     * entry A give slashIP6Addr + " DHCP  " + A, with two spaces before A.
     */
    public String getIPv6Addrs(String slashIP6Addr) {
	String ip6 = "";
	if (externalIf == null) {
	    for (Iterator it = staticAddr6List.iterator(); it.hasNext();) {
		StaticAddr6Obj staticAddr6 = (StaticAddr6Obj)it.next();
		ip6 += " " + staticAddr6.getIP6Addr();
	    }
	} else {
	    if (externalIf.getAutoConf()) { // SLAAC
		ip6 = slashIP6Addr + " ";
	    }
	    DHCPv6ClientObj client = externalIf.getDHCPv6Client();
	    if ((client != null) && (client.isEnabled())) { // DHCPv6
		ip6 += "DHCP ";
	    }
	    for (Iterator it = staticAddr6List.iterator(); it.hasNext();) {
		StaticAddr6Obj staticAddr6 = (StaticAddr6Obj)it.next();
		ip6 += " " + staticAddr6.getIP6Addr();
	    }
	}
	return ip6;
    }

}
