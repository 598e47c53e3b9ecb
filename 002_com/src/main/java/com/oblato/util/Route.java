/*
 * Holds a routing entry whose destination, netmask and gateway are ints produced by IpHelper, plus
 * a host flag, an interface name and a metric. The String constructors convert addresses through
 * IpHelper. compare orders host routes before network routes, and compareTo reuses it with swapped
 * arguments.
 */
package com.oblato.util;

import java.io.Serializable;
import java.util.Comparator;

public class Route implements Comparable, Comparator, Serializable, Cloneable {
    private int dest = 0;
    private int netmask = -1;
    private int gateway = 0;
    private boolean host = true;
    private String iface = null;
    private int metric = 1;
    
    public Route(int dest, int netmask, int gateway,
		    boolean host, String iface) {
      this.dest    = dest;
      this.netmask = netmask;
      this.gateway = gateway;
      this.host    = host;
      this.iface   = iface;
    }

    public Route(String dest, String netmask, String gateway,
		    boolean host, String iface) {
    	// If IpHelper throws, the assignments after the failing call are skipped. For example, a
    	// bad netmask string leaves dest converted but netmask -1, gateway 0, host true, iface
    	// null and metric 1.
    	try {
	      this.dest    = IpHelper.toInt(dest);
	      this.netmask = IpHelper.toInt(netmask);
	      this.gateway = IpHelper.toInt(gateway);
	      this.host    = host;
	      this.iface   = iface;
    	} catch (IpHelperException e) {
    		// should not happen in most cases
    		// ignore
    	}
    }
    
    public Route(int dest, int netmask, int gateway,
		    boolean host, int metric, String iface) {
      this.dest    = dest;
      this.netmask = netmask;
      this.gateway = gateway;
      this.host    = host;
      this.iface   = iface;
      this.metric  = metric;
    }

    public Route(String dest, String netmask, String gateway,
		    boolean host, int metric, String iface) {
    	try {
	      this.dest    = IpHelper.toInt(dest);
	      this.netmask = IpHelper.toInt(netmask);
	      this.gateway = IpHelper.toInt(gateway);
	      this.host    = host;
	      this.iface   = iface;
	      this.metric  = metric;
    	} catch (IpHelperException e) {
    		// should not happen in most cases
    		// ignore
    	}
    }

    public int getDest() {
	return dest;
    }

    public int getNetmask() {
	return netmask;
    }

    public int getGateway() {
	return gateway;
    }

    public int getMetric() {
	return metric;
    }

    public boolean isHost() {
	return host;
    }

    public String getInterface() {
	return iface;
    }

    public synchronized void setInterface(String iface) {
	this.iface = iface;
    }

    public synchronized void setMetric(int metric) {
	this.metric = metric;
    }

    /**
     * Passes this second, so the natural order is the reverse of compare: a host route compared
     * with a network route gives 1 here.
     */
    public int compareTo(Object o) {
		return compare(o, this);
    }

    public int compare(Object o1, Object o2) {
	int n = 0;

	Route r1 = (Route) o1;
	Route r2 = (Route) o2;

	if (r1.isHost() && (! r2.isHost())) {
	    n = -1;
	} else if ((! r1.isHost()) && r2.isHost()) {
	    n = 1;
	} else if ((! r1.isHost()) && (! r2.isHost())) {
	    // For two network routes the netmask result is negated, then ties fall to destination and
	    // gateway; metric and interface never take part, and two host routes compare by
	    // destination only.
	    n = -1 * IpHelper.compare(r1.getNetmask(), r2.getNetmask());
	    if (n != 0) return n;
	    n = IpHelper.compare(r1.getDest(), r2.getDest());
	    if (n != 0) return n;
	    n = IpHelper.compare(r1.getGateway(), r2.getGateway());
	    if (n != 0) return n;
	} else {
	    n = IpHelper.compare(r1.getDest(), r2.getDest());
	}

	return n;
    }

    public boolean equals(Object o) {
	boolean ret = false;
	if (this == o)
	    ret = true;
	else if (o instanceof Route) {
	    Route r = (Route) o;
	    // host and metric are ignored, so routes differing only in those are equal, consistent
	    // with hashCode, which uses the same four values.
	    if ((getDest() == r.getDest()) &&
		(getGateway() == r.getGateway()) &&
		(getNetmask() == r.getNetmask()) &&
		getInterface().equals(r.getInterface()) ) {
		ret = true;
	    }
	}
	return ret;
    }

    public int hashCode() {
	int h = dest;
	h = 31 * h + gateway;
	h = 31 * h + netmask;
	h = 31 * h + (iface == null ? 0 : iface.hashCode());
	return h;
    }

    public String toString() {
		return
		    IpHelper.toString(dest) + "  " +
		    IpHelper.toString(netmask) + "  " +
		    IpHelper.toString(gateway) + "  " +
		    (host ? "host" : "net") + "  " +
		    iface;
    }
    
    public Object clone() {
        // Goes through the six-argument constructor so the metric is carried over too.
        return new Route(this.dest, this.netmask, this.gateway,
            this.host,this.metric, this.iface);
    }
}
