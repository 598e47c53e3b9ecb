/*
 * Holds one routing entry as an integer destination, netmask and gateway plus a host flag,
 * interface name and metric, built either from ints or from address strings converted by IpHelper.
 * compare puts host routes first; network routes follow, ordered by netmask in reversed
 * IpHelper.compare order, then destination, then gateway. compareTo passes its operands swapped.
 * equals and hashCode both use only destination, gateway, netmask and interface. Only the
 * interface and metric can change after construction, through synchronized setters.
 */
package com.oblato.util;

import java.io.Serializable;
import java.util.Comparator;

public class Route implements Comparable, Comparator, Serializable, Cloneable
{

    // members
    private int dest = 0;
    /**
     * A string constructor leaves this all-ones value (-1) when its destination or netmask string
     * fails to parse.
     */
    private int netmask = -1;
    private int gateway = 0;
    private boolean host = true;
    private String iface = null;
    private int metric = 1; // default value

    /**
     * @param dst
     * @param nmask
     * @param gw
     * @param host
     * @param iface
     */
    public Route(int dst, int nmask, int gw, boolean host, String iface)
    {
        dest = dst;
        netmask = nmask;
        gateway = gw;
        this.host = host;
        this.iface = iface;

    }


    /**
     * Addresses that cannot be parsed leave the remaining fields at their defaults.
     */
    public Route(String dst, String nmask, String gw, boolean isHost, String ifaceName)
    {

        try
        {
            // The conversions run in order and the first failure stops the rest. For example, a
            // bad gateway string leaves dest and netmask set but gateway 0, host true, iface null
            // and metric 1.
            dest = IpHelper.toInt(dst);
            netmask = IpHelper.toInt(nmask);
            gateway = IpHelper.toInt(gw);
            host = isHost;
            iface = ifaceName;
        }
        catch (IpHelperException iue)
        {
        }
    }


    public Route(int dst, int nmask, int gw, boolean host, int metric, String iface)
    {
        dest = dst;
        netmask = nmask;
        gateway = gw;
        this.host = host;
        this.iface = iface;
        this.metric = metric;

    }


    /**
     * Addresses that cannot be parsed leave the remaining fields at their defaults.
     */
    public Route(String dst, String nmask, String gw, boolean isHost, int met, String ifaceName)
    {

        try
        {
            // Same order as the five-argument form, so metric also stays 1 when any address fails.
            dest = IpHelper.toInt(dst);
            netmask = IpHelper.toInt(nmask);
            gateway = IpHelper.toInt(gw);
            host = isHost;
            iface = ifaceName;
            metric = met;
        }
        catch (IpHelperException iue)
        {
        }
    }


    //
    //  Accessors
    //

    /* accessors */
    public int getDest()
    {
        return dest;
    }
    public int getNetmask()
    {
        return netmask;
    }
    public int getGateway()
    {
        return gateway;
    }
    public int getMetric()
    {
        return metric;
    }
    public boolean isHost()
    {
        return host;
    }
    public String getInterface()
    {
        return iface;
    }

    // setters
    public synchronized void setInterface(String i)
    {
        iface = i;
    }
    public synchronized void setMetric(int m)
    {
        metric = m;
    }




    /**
     * Compares with the argument as first operand and this route as second.
     */
    public int compareTo(Object o)
    {
        // Because the operands are swapped, a.compareTo(b) equals compare(b, a): for a host route
        // a and a network route b it gives 1, not -1.
        return compare(o, this);
    }




    /**
     * Host routes sort before network routes.
     */
    public int compare(Object o1, Object o2)
    {

        int rc = 0;
        // The casts throw ClassCastException when either argument is not a Route.
        Route r1 = (Route) o1;
        Route r2 = (Route) o2;

        // Interface and metric never take part, so two host routes with the same destination
        // return 0 whatever their gateways.
        if (r1.isHost() && !r2.isHost())
        {
            rc = -1;    // host routes go first

        } else if (!r1.isHost() && r2.isHost())
        {
            rc = 1;    // net routes go last

        } else if (!r1.isHost() && !r2.isHost())
        { // both are network routes
            // check netmask
            rc = -1 * IpHelper.compare(r1.getNetmask(), r2.getNetmask());
            // The netmask result is negated, so the mask that IpHelper.compare ranks higher sorts
            // first; destination and gateway only break ties.
            if (rc != 0)
            {
                return rc;
            }

            // check destination
            rc = IpHelper.compare(r1.getDest(), r2.getDest());
            if (rc != 0)
            {
                return rc;
            }

            // check gateway
            rc = IpHelper.compare(r1.getGateway(), r2.getGateway());
            if (rc != 0)
            {
                return rc;
            }

        } else
        {    // both are hosts
            // simply compare the destination
            rc = IpHelper.compare(r1.getDest(), r2.getDest());
        }

        return rc;
    }




    public boolean equals(Object obj)
    {

        boolean rc = false;

        if (this == obj)
        {
            rc = true;

        } else if (obj instanceof Route)
        {
            Route r = (Route) obj;
            // Interfaces match when both are null or are equal strings.
            if (getDest() == r.getDest() && getGateway() == r.getGateway() &&
                   getNetmask() == r.getNetmask() &&
                   (getInterface() == null ? r.getInterface() == null : getInterface().equals(r.getInterface())))
            {
                rc = true;
            }
        }

        return rc;
    }


    public int hashCode()
    {
        // Uses the same four fields as equals. Example: dest 1, gateway 2, netmask -1, iface null
        // gives 1, then 33, then 1022, then 31682.
        int h = dest;
        h = 31 * h + gateway;
        h = 31 * h + netmask;
        h = 31 * h + (iface == null ? 0 : iface.hashCode());
        return h;
    }


    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(IpHelper.toString(this.dest));
        sb.append("  ");
        sb.append(IpHelper.toString(this.netmask));
        sb.append("  ");
        sb.append(IpHelper.toString(this.gateway));
        sb.append("  ");
        sb.append(host ? "host" : "net");
        sb.append("  ");
        // A null interface is appended as the text null.
        sb.append(iface);
        return sb.toString();
    }


    public Object clone()
    {
        // Builds a new Route through the six-argument constructor, so all six fields carry over,
        // metric included, and the interface string object is shared.
        return new Route(dest, netmask, gateway, host, metric, iface);
    }


}  // end class Route
