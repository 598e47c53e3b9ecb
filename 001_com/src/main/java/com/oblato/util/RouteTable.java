package com.oblato.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Host routes keep insertion order and match by exact destination. Network routes keep the order
 * built by add(Route), and the first one covering an address wins. Host routes are always
 * consulted before network routes.
 */
public class RouteTable
{

    // members
    protected ArrayList hostTable = new ArrayList();
    protected ArrayList netTable = new ArrayList();

    //
    //  Add/Delete - Add or delete a route from the appropriate table
    //


    /**
     * Adds a route; it is a host route when the netmask is all ones or
     * the destination is not a network address.
     *
     * @param dstStr String destination IP address
     * @param nmStr String destination netmask
     * @param gwStr String gateway (next hop) IP
     *
     * @return boolean
     */
    public boolean add(String dstStr, String nmStr, String gwStr)
    {

        boolean isHost = false;
        try
        {
            int nm = IpHelper.toInt(nmStr);
            // A netmask of -1 (all bits set) always makes a host route. Otherwise the route is a
            // host route when the destination is not the network address for that mask.
            if (nm == -1)
            {
                isHost = true;
            } else
            {
                int dst = IpHelper.toInt(dstStr);
                isHost = !IpHelper.isNetwork(dst, nm);
            }
        }
        catch (com.oblato.util.IpHelperException iue)
        {
            // isHost stays false
        }

        // When a string did not parse, this Route keeps its constructor's defaults for the
        // remaining fields.
        return add(new Route(dstStr, nmStr, gwStr, isHost, null));
    }




    /**
     * Same as add(), above, but with an explicit host flag and interface.
     *
     * @param dst String destination IP address
     * @param nm String destination netmask
     * @param gw String gateway (next hop) IP
     * @param host boolean
     * @param iface
     *
     */
    public boolean add(String dst, String nm, String gw, boolean host, String iface)
    {
        return add(new Route(dst, nm, gw, host, iface));
    }




    /**
     * All of the other forms of add() end up here.  This
     * is a synchronized routine so that it operates as a critical section.
     *
     * @param r a Route object that we'll add into the table
     *
     * @return true if successful or if the route is already in the table
     */
    public synchronized boolean add(Route r)
    {

        int i = 0;
        boolean rc = true;

        if (r == null)
        {
            return false;
        }

        // contains() uses Route.equals, which ignores the host flag and metric. Such a near
        // duplicate is reported as added without changing either table.
        if (hostTable.contains(r) || netTable.contains(r))
        {
            return true;    // Return true, as this functionally implements the call
        }

        // if no interface, take it from the route to the gateway
        if (r.getInterface() == null || r.getInterface().length() == 0)
        {
            // The interface is copied from whichever route currently reaches the gateway, host or
            // network; with none, it stays empty. This changes the caller's Route object.
            Route gwRoute = lookup(r.getGateway());
            if (gwRoute != null)
            {
                r.setInterface(gwRoute.getInterface());
            }
        }


        if (r.isHost())
        {
            // ArrayList.add always returns true, so rc is true on every path past the null check.
            rc = hostTable.add(r);

        } else
        {
            // Find the point within the network routes where this entry needs to
            // get inserted: skip the leading entries for which compareTo is <= 0.

            i = 0;
            Iterator iter = netTable.iterator();
            // r.compareTo(e) is compare(e, r), so the loop skips leading entries that sort before
            // or equal to r and stops at the first that sorts after it. An equal-ranked newcomer
            // goes behind the existing entries.
            while (iter.hasNext() && r.compareTo((Route) iter.next()) <= 0)
            {
                i++;
            }

            // The index can equal size(), which appends.
            netTable.add(i, r);

        }

        return rc;

    }




    public synchronized boolean delete(String dstStr)
    {

        int dst = 0;
        int nummatch = 0;
        int numdelete = 0;
        Route r = null;
        int end = 0;

        try
        {
            dst = IpHelper.toInt(dstStr);
        }
        catch (com.oblato.util.IpHelperException iue)
        {
            return false;
        }

        // delete all host routes that match dst
        end = hostTable.size();
        for (int i = 0; i < end; i++)
        {
            r = (Route) hostTable.get(i);
            if (r.getDest() == dst)
            {
                nummatch++;
                // remove(r) takes the first element equal to r. Any earlier equal element shares
                // this destination and was already removed, so this removes index i. Stepping end
                // and i back checks the shifted element next.
                if (hostTable.remove(r))
                {
                    numdelete++;
                    end--;
                    i--;
                }
            }
        }

        // delete all net routes that match dst
        end = netTable.size();
        for (int i = 0; i < end; i++)
        {
            r = (Route) netTable.get(i);
            if (r.getDest() == dst)
            {
                nummatch++;
                if (netTable.remove(r))
                {
                    numdelete++;
                    end--;
                    i--;
                }
            }
        }

        // True only when at least one route matched and every match was removed; an unknown
        // destination returns false.
        return (nummatch == numdelete && nummatch != 0);
    }




    public synchronized boolean delete(String dstStr, String gwStr)
    {

        int dst = 0;
        int gw = 0;
        int nummatch = 0;
        int numdelete = 0;
        Route r = null;
        int end = 0;

        try
        {
            dst = IpHelper.toInt(dstStr);
            gw = IpHelper.toInt(gwStr);
        }
        catch (com.oblato.util.IpHelperException iue)
        {
            return false;
        }

        // delete all host routes that match dst and gw
        end = hostTable.size();
        for (int i = 0; i < end; i++)
        {
            r = (Route) hostTable.get(i);
            // Both destination and gateway must match; the netmask is not checked.
            if (r.getDest() == dst && r.getGateway() == gw)
            {
                nummatch++;
                if (hostTable.remove(r))
                {
                    numdelete++;
                    end--;
                    i--;
                }
            }
        }

        // delete all net routes that match dst and gw
        end = netTable.size();
        for (int i = 0; i < end; i++)
        {
            r = (Route) netTable.get(i);
            if (r.getDest() == dst && r.getGateway() == gw)
            {
                nummatch++;
                if (netTable.remove(r))
                {
                    numdelete++;
                    end--;
                    i--;
                }
            }
        }

        return (nummatch == numdelete && nummatch != 0);

    }




    public synchronized boolean delete(Route route)
    {

        int nummatch = 0;
        int numdelete = 0;
        Route r = null;
        int end;

        // delete all host routes that match route
        end = hostTable.size();
        for (int i = 0; i < end; i++)
        {
            r = (Route) hostTable.get(i);
            // Matches by Route.equals, so the argument's host flag and metric do not matter.
            if (r.equals(route))
            {
                nummatch++;
                if (hostTable.remove(r))
                {
                    numdelete++;
                    end--;
                    i--;
                }
            }
        }

        // delete all net routes that match route
        end = netTable.size();
        for (int i = 0; i < end; i++)
        {
            r = (Route) netTable.get(i);
            if (r.equals(route))
            {
                nummatch++;
                if (netTable.remove(r))
                {
                    numdelete++;
                    end--;
                    i--;
                }
            }
        }

        return (nummatch == numdelete && nummatch != 0);

    }




    /**
     * Non-synchronized lookup.
     *
     * @return the route to be used when dstStr is encountered.  The route will
     *         be a host route if a direct route exists, or a network route if
     *         one is available, or null if no route is found.
     */
    public Route lookup(String dstStr)
    {
        int dst = 0;
        try
        {
            dst = IpHelper.toInt(dstStr);
        }
        catch (com.oblato.util.IpHelperException iue)
        {
            return null;
        }
        return lookup(dst);
    }




    /**
     * Non-synchronized lookup.
     *
     * @return the route to be used when dst is encountered.  The route will
     *         be a host route if a direct route exists, or a network route if
     *         one is available, or null if no route is found.
     */
    public Route lookup(int dst)
    {
        Route r = null;

        // A host route for dst takes precedence over any network route.
        r = lookupHost(dst);

        if (r == null)
        {
            r = lookupNetwork(dst);
        }

        return r;
    }




    /**
     * Synchronized lookup of a host route.
     */
    public synchronized Route lookupHost(int dst)
    {

        Route r = null;
        for (Iterator iter = hostTable.iterator(); iter.hasNext(); ) {
            r = (Route) iter.next();
        // Only an exact destination match counts; the netmask of host routes is not used.
        if (dst == r.getDest())
            {
                break;
            }
            r = null;
        }

        return r;
    }




    public Route lookupHost(String dstStr)
    {
        int dst = 0;
        try
        {
            dst = IpHelper.toInt(dstStr);
        }
        catch (com.oblato.util.IpHelperException iue)
        {
            return null;
        }
        return lookupHost(dst);
    }




    /**
     * Synchronized lookup of a network route.
     */
    public synchronized Route lookupNetwork(int dst)
    {

        int dstnet = 0;
        int entnet = 0;
        Route r = null;

        // The scan follows table order. The first entry whose network under its own mask equals
        // dst's network under that mask is returned.
        for (Iterator iter = netTable.iterator(); iter.hasNext(); ) {
            r = (Route) iter.next();


            try
            {
                dstnet = IpHelper.getNetwork(dst, r.getNetmask());
                entnet = IpHelper.getNetwork(r.getDest(), r.getNetmask());
            }
            catch (com.oblato.util.IpHelperException iue)
            {
            }

            if (dstnet == entnet)
            {
                break;
            } else
            {
                r = null;
            }
        }

        return r;
    }




    public Route lookupNetwork(String dstStr)
    {
        int dst = 0;
        try
        {
            dst = IpHelper.toInt(dstStr);
        }
        catch (com.oblato.util.IpHelperException iue)
        {
            return null;
        }
        return lookupNetwork(dst);
    }




    /**
     * Returns the entire route table
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Destination   Netmask  Gateway  host  interface\n");
        sb.append("===============================================\n");

        Route r = null;
        for (Iterator iter = hostTable.iterator(); iter.hasNext(); ) {
            r = (Route) iter.next();
        sb.append(r.toString());
            sb.append("\n");
        }

        for (Iterator iter = netTable.iterator(); iter.hasNext(); ) {
            r = (Route) iter.next();
        sb.append(r.toString());
            sb.append("\n");
        }

        return sb.toString();
    }




} // end class RouteTable
