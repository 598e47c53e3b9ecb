/*
 * Keeps an ordered list of multicast routes, each a nested RouteObj. A route either carries a
 * stream from a server interface into GRE tunnels, or from one GRE tunnel out to client
 * interfaces. The outer class looks routes up, renames interfaces in them and prunes them as
 * tunnels or devices go away. Validation is static: validateRoute checks one route on its own,
 * then against a table of others, and returns a localized error text or null. Its messages come
 * from a label table filled once when the class loads, with built-in English text as fallback for
 * any missing resource key.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class MulticastRouteObj implements Cloneable
{
    private static Logger logger = Logger.getLogger(MulticastRouteObj.class);
    /**
     * Maps short keys such as dupIP to message patterns; filled only by initLocalization during
     * class loading and read by validateRoute.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<>();

    /**
     * A failure while loading the bundle is logged and swallowed so class initialization still
     * completes; any label not stored by then reads back as null from labelTable.
     */
    static
    {
        try
        {
            initLocalization();
        }
        catch (Throwable tx)
        {
            logger.error(tx.getMessage(), tx);
        }
    }

    private static void initLocalization()
    {
        ResourceBundle bundle = WgResourceBundleLoader.getBundle("com.oblato.vpm.data.Resource");

        // The following array represents the key, resource key and default message.
        // The key is used to retrieve the value in the global table.
        // The resource key is the key for the localized string in the resource bundle.
        // The default message will be used if something fails (e.g. getting no resource key value)
        String[][] jsonKeyTable =
        {
                {"invalidMulticastIP",  "MulticastRouteObj.msg.invalidMulticastIP", "The IP address, {0} is not a valid multicast address."},
                {"emptyObj",            "MulticastRouteObj.msg.emptyObj", "Multicast route is undefined."},
                {"noServerIfName",      "MulticastRouteObj.msg.noServerIfName", "You have defined a multicast route configuration without an input interface."},
                {"dupServerIfName",     "MulticastRouteObj.msg.dupServerIfName", "The multicast route input interface, {0} is already used by another configuration."},
                {"emptyServerGRE",      "MulticastRouteObj.msg.emptyServerGRE", "You have defined a multicast route configuration without any tunnel."},
                {"noClientGRE",         "MulticastRouteObj.msg.noClientGRE", "You have defined a multicast route configuration without a tunnel."},
                {"dupClientGRE",        "MulticastRouteObj.msg.dupClientGRE", "The multicast route destination tunnel, {0} is already used by another configuration."},
                {"emptyClientIf",       "MulticastRouteObj.msg.emptyClientIf", "You have defined a multicast route configuration without any destination interface."},
                {"origin",              "MulticastRouteObj.msg.origin", "origin"},
                {"group",               "MulticastRouteObj.msg.group", "group"},
                {"dupIP",               "MulticastRouteObj.msg.dupIP", "The multicast route {0} IP, {1} is already used by another one."},
        };

        // Each row yields one entry stored under column 0: the bundle text for the key in column 1
        // if LocalizeUtils finds it, otherwise the default in column 2. For example a missing
        // MulticastRouteObj.msg.emptyObj stores "Multicast route is undefined." under emptyObj.
        for (int i=0; i<jsonKeyTable.length; i++)
        {
            String value = LocalizeUtils.getResStr(bundle, jsonKeyTable[i][1]);
            if (value != null)
                labelTable.put(jsonKeyTable[i][0], value);
            else
                labelTable.put(jsonKeyTable[i][0], jsonKeyTable[i][2]);
        }
    }

//*****************************************************************************

    public static final int TO_CLIENT   = 1;
    /**
     * Direction codes held in RouteObj.direction; setDirection turns any other value into
     * FROM_SERVER.
     */
    public static final int FROM_SERVER = 0;

    /**
     * Routes in insertion order; each lookup below scans front to back and returns the first
     * match, so an earlier route wins when several fit.
     */
    private final ArrayList<RouteObj> routeList = new ArrayList<>();
    /**
     * Scratch list for removals: routes are gathered here while iterating routeList and removed
     * afterwards, since removing inside the for-each loop would throw
     * ConcurrentModificationException. It is cleared before and after each use, so it holds
     * nothing between calls.
     */
    private final ArrayList<RouteObj> tmpList = new ArrayList<>();

    /**
     * Checks run in a fixed order and the first failure's message is returned; null means the
     * route passed. Checks on the route's own fields come first, then, only when table is
     * non-null, a scan for conflicts with other routes of the same direction.
     */
    public static String validateRoute(RouteObj ele, ArrayList<RouteObj> table)
    {
        if (ele == null)
            return labelTable.get("emptyObj");

        // IpHelper returns its own error text or null, and a non-null text is passed straight back
        // to the caller.
        String checkResult = IpHelper.isUsableHostIP(ele.getOriginIP());
        if (checkResult != null)
            return checkResult;

        if (!IpHelper.isMulticast(ele.getGroupIP()))
            return MessageFormat.format(labelTable.get("invalidMulticastIP"), ele.getGroupIP());

        // A from-server route needs a non-empty interface name and at least one GRE id; a
        // to-client route needs a client GRE id and at least one client interface.
        if (ele.fromServer())
        {
            // make sure we point to a server interface
            String ifName = ele.getServerIfName();
            if ((ifName == null) || ifName.isEmpty())
                return labelTable.get("noServerIfName");

            if (ele.getServerGREList().isEmpty())
                return labelTable.get("emptyServerGRE");
        }
        else
        {
            if (ele.getClientGRE() == null)
                return labelTable.get("noClientGRE");

            if (ele.getClientIfList().isEmpty())
                return labelTable.get("emptyClientIf");
        }

        // With no table, only the route's own fields are checked.
        if (table == null)
            return null;

        // check duplicated definitions
        for (RouteObj tmp: table)
        {
            // Skips the route itself when it is already in the table, so it isn't reported as its
            // own duplicate.
            if (tmp == ele)
                continue;

            // Routes of the opposite direction never conflict. Same-direction routes clash on a
            // shared origin IP, a shared group IP, or a shared server interface name or client GRE
            // id. For example, two from-server routes with different origins but the same group IP
            // yield the dupIP pattern filled with the group label and that IP.
            if (ele.getDirection() != tmp.getDirection())
                continue;

            if (tmp.getOriginIP().equals(ele.getOriginIP()))
                return MessageFormat.format(labelTable.get("dupIP"), labelTable.get("origin"), ele.getOriginIP());

            if (tmp.getGroupIP().equals(ele.getGroupIP()))
                return MessageFormat.format(labelTable.get("dupIP"), labelTable.get("group"), ele.getGroupIP());

            if (ele.fromServer())
            {
                if (tmp.getServerIfName().equals(ele.getServerIfName()))
                    return MessageFormat.format(labelTable.get("dupServerIfName"), ele.getServerIfName());
            }
            else
            {
                if (tmp.getClientGRE().equals(ele.getClientGRE()))
                    return MessageFormat.format(labelTable.get("dupClientGRE"), ele.getClientGRE());
            }
        }

        return null;
    }

//*****************************************************************************
// Global methods
//*****************************************************************************

    public boolean isEmpty()
    {
        return routeList.isEmpty();
    }

    public void clearRoutes()
    {
        routeList.clear();
    }

    /**
     * Drops each route whose isEmpty is true, collecting them in tmpList first so routeList isn't
     * changed during its own iteration.
     */
    public void cleanupRoutes()
    {
        tmpList.clear();
        for (RouteObj ele: routeList)
        {
            if (ele.isEmpty())
                tmpList.add(ele);
        }
        for (RouteObj ele: tmpList)
            routeList.remove(ele);
        tmpList.clear();
    }

    public ArrayList<RouteObj> getRoutes()
    {
        // Returns the live list, so a caller that adds or removes entries changes this object
        // directly.
        return routeList;
    }

    /**
     * Copies the references from table into this object's own list, so later changes to table's
     * membership don't reach it, though the RouteObj instances are shared. A null table just
     * empties the list.
     */
    public void setRoutes(ArrayList<RouteObj> table)
    {
        routeList.clear();
        if (table != null)
        {
            for (RouteObj ele: table)
                routeList.add(ele);
        }
    }

    public void addRoute(RouteObj route)
    {
        // Null is ignored; nothing stops the same route from being added twice.
        if (route != null)
            routeList.add(route);
    }

    /**
     * The shown RouteObj doesn't override equals, so the route is removed by identity, and only
     * its first occurrence.
     */
    public void removeRoute(RouteObj route)
    {
        if (route != null)
            routeList.remove(route);
    }

    /**
     * Renames an interface across all routes: the server interface name for from-server routes,
     * the matching entry in the client interface list for to-client routes. Null, empty or
     * identical names make it a no-op.
     */
    public void changeIfName(String origName, String newName)
    {
        if ((origName == null) || origName.isEmpty() ||
            (newName == null) || newName.isEmpty() || (origName.equals(newName)))
            return;

        for (RouteObj ele: routeList)
        {
            if (ele.fromServer())
            {
                if (ele.getServerIfName().equals(origName))
                    ele.setServerIfName(newName);
            }
            else
            {
                if (ele.getClientIfList().contains(origName))
                {
                    // Only the first occurrence of origName is replaced, and the new name is
                    // appended, so it moves to the end of the list.
                    ele.getClientIfList().remove(origName);
                    ele.getClientIfList().add(newName);
                }
            }
        }
    }

    /**
     * This method gets the route from the route list with the given interface name and GRE tunnel ID.
     * If the direction is from server, the given ifName and greId will be server interface name and server GRE ID.
     * If the direction is to client, the given ifName and greId will be client interface name and client GRE ID.
     * It will return null if NO such route exists or the argument is invalid.
     */
    public RouteObj getRoute(String ifName, Integer greId)
    {
        if ((ifName == null) || ifName.isEmpty() || (greId == null))
            return null;

        // For example, a from-server route on interface eth0 with GREs [3, 5] is returned for
        // (eth0, 5) but not for (eth0, 4); a to-client route must have a non-null GRE equal to
        // greId and list ifName among its interfaces.
        for (RouteObj ele: routeList)
        {
            if (ele.fromServer())
            {
                // in this case, the ifName and greId are server interface name and server GRE id
                if (!ele.getServerIfName().equals(ifName) || !ele.getServerGREList().contains(greId))
                    continue;

                return ele;
            }
            else
            {
                // in this case, the ifName and greId are client interface name and client GRE id
                if (ele.getClientGRE() == null || !ele.getClientGRE().equals(greId))
                    continue;

                if (ele.getClientIfList().contains(ifName))
                    return ele;
            }
        }

        return null;
    }

    /**
     * Matches by interface name alone, ignoring GRE ids: a server route on its server interface
     * name, a client route on any entry of its client interface list.
     */
    public RouteObj getRouteByIfName(String ifName)
    {
        if ((ifName == null) || ifName.isEmpty())
            return null;

        for (RouteObj ele: routeList)
        {
            if (ele.fromServer())
            {
                if (ele.getServerIfName().equals(ifName))
                    return ele;
            }
            else
            {
                if (ele.getClientIfList().contains(ifName))
                    return ele;
            }
        }

        return null;
    }

    /**
     * Only from-server routes are considered, and group, origin and server interface must all
     * match exactly.
     */
    public RouteObj getRouteFromServer(String ifName, String origin, String group)
    {
        if ((ifName == null) || ifName.isEmpty() || (origin == null) || (group == null))
            return null;

        for (RouteObj ele: routeList)
        {
            if (ele.fromServer() &&
                    ele.getGroupIP().equals(group) &&
                    ele.getOriginIP().equals(origin) &&
                    ele.getServerIfName().equals(ifName))
            {
                return ele;
            }
        }

        return null;
    }

    /**
     * This method returns the route which sends the stream to the given client GRE ID.
     */
    public RouteObj getRouteToClientByDeviceId(Integer greId)
    {
        if (greId == null)
            return null;

        for (RouteObj ele: routeList)
        {
            // equals is called on the argument, so a route with no client GRE simply doesn't
            // match.
            if (!ele.fromServer() && greId.equals(ele.getClientGRE()))
                return ele;
        }

        return null;
    }

    /**
     * This method returns the route which sends the stream to the given client device name.
     */
    public RouteObj getRouteToClientByIfDevName(String ifDevName)
    {
        if ((ifDevName == null) || ifDevName.isEmpty())
            return null;

        for (RouteObj ele: routeList)
        {
            if (!ele.fromServer() && ifDevName.equals(ele.getClientIfDevName()))
                return ele;
        }

        return null;
    }

    /**
     * This method returns the route which uses the given GRE device ID.
     */
    public RouteObj getRouteByGRE(Integer greId, int dir)
    {
        if (greId == null)
            return null;

        for (RouteObj ele: routeList)
        {
            // Routes are filtered by the dir code first, so a dir that is neither FROM_SERVER nor
            // TO_CLIENT finds nothing. After that, a server route matches on any id in its GRE
            // list, and a client route on its single client GRE.
            if (ele.getDirection() != dir)
                continue;

            if (ele.fromServer())
            {
                for (Integer id: ele.getServerGREList())
                {
                    if (id.equals(greId))
                        return ele;
                }
            }
            else
            {
                if ((ele.getClientGRE() != null) && ele.getClientGRE().equals(greId))
                    return ele;
            }
        }

        return null;
    }

    /**
     * This method returns the route which uses the given interface device name.
     */
    public RouteObj getRouteByIfDevName(String ifName, int dir)
    {
        if ((ifName == null) || ifName.isEmpty())
            return null;

        for (RouteObj ele: routeList)
        {
            // As in getRouteByGRE, direction filters first; server routes match on any of their
            // device names, client routes on their single client device name.
            if (ele.getDirection() != dir)
                continue;

            if (ele.fromServer())
            {
                for (String devName: ele.getServerIfDevNameList())
                {
                    if (devName.equals(ifName))
                        return ele;
                }
            }
            else
            {
                if ((ele.getClientIfDevName() != null) && ele.getClientIfDevName().equals(ifName))
                    return ele;
            }
        }

        return null;
    }

    /**
     * Detaches a GRE id from every route. Server routes lose it from their GRE list and are
     * dropped only if that leaves them empty by isEmpty; client routes using it as their client
     * GRE are dropped outright.
     */
    public void removeGREFromRoute(Integer greId)
    {
        if (greId == null)
            return;

        tmpList.clear();

        for (RouteObj ele: routeList)
        {
            if (ele.fromServer())
            {
                // greId is an Integer, so this calls remove(Object) and removes the value, not the
                // element at that index.
                ele.getServerGREList().remove(greId);
                // A server route with GREs [4] that still lists device names stays after losing 4,
                // since isEmpty needs both lists empty while an interface name is set.
                if (ele.isEmpty())
                    tmpList.add(ele);
            }
            else
            {
                if ((ele.getClientGRE() != null) && ele.getClientGRE().equals(greId))
                    tmpList.add(ele);
            }
        }

        for (RouteObj route: tmpList)
            routeList.remove(route);

        tmpList.clear();
    }

    /**
     * Detaches a device name from every route. Server routes lose it and are dropped once their
     * device name list is empty, even if GRE ids remain; client routes whose client device name
     * matches are dropped.
     */
    public void removeRouteByIfDevName(String ifDevName)
    {
        if ((ifDevName == null) || ifDevName.isEmpty())
            return;

        boolean found;
        // Collected here and removed after the scan, so routeList isn't modified while it is being
        // iterated.
        ArrayList list = new ArrayList<>();
        for (RouteObj ele: routeList)
        {
            if (ele.fromServer())
            {
                found = false;
                for (String name: ele.getServerIfDevNameList())
                {
                    if (ifDevName.equals(name))
                    {
                        found = true;
                        break;
                    }
                }

                if (found)
                {
                    ele.removeServerIfDevName(ifDevName);
                    if (ele.getServerIfDevNameList().isEmpty())
                        list.add(ele);
                }
            }
            else
            {
                if ((ele.getClientIfDevName() != null) && ifDevName.equals(ele.getClientIfDevName()))
                    list.add(ele);
            }
        }

        for (Object obj: list)
        {
            RouteObj rt = (RouteObj)obj;
            removeRoute(rt);
        }
    }

//*****************************************************************************
// Overriding methods
//*****************************************************************************

    @Override
    public Object clone()
    {
        // The copy gets its own list holding the same RouteObj instances, so changes inside a
        // route show in both objects, while adding or removing routes in one doesn't affect the
        // other.
        MulticastRouteObj newObj = new MulticastRouteObj();
        newObj.setRoutes(routeList);
        return newObj;
    }

//*****************************************************************************
// Nested objects
//*****************************************************************************

    public static class RouteObj implements Cloneable
    {
        /**
         * Null until setOriginIP or setGroupIP is called; those setters turn null into an empty
         * string.
         */
        private String originIP;
        private String groupIP;
        private int direction = FROM_SERVER;   // FROM_SERVER or TO_CLIENT

        // the following information is used when the stream is from the server,
        // specifying the interface (e.g. outside) and the target GRE device
        private String serverIfName = null;
        /**
         * These final lists are refilled in place by their setters, so a reference handed out by a
         * getter stays the route's live list after a set.
         */
        private final ArrayList<Integer> serverGREList = new ArrayList<>();
        private final ArrayList<String>  serverIfDevNameList = new ArrayList<>();

        // the following information is used when the stream is toward to the client,
        // specifying the target GRE device and interfaces
        private Integer clientGREID = null;
        private String clientIfDevName = null;
        private final ArrayList<String> clientIfList = new ArrayList<>();

        public RouteObj()
        {
        }

        public String getClientIfDevName()
        {
            return clientIfDevName;
        }

        public void setClientIfDevName(String clientIfDevName)
        {
            this.clientIfDevName = clientIfDevName;
        }

        /**
         * Emptiness depends on direction only. A server route is empty with no interface name, or
         * with neither GRE ids nor device names. A client route is empty when it has no client
         * interfaces, or has neither a GRE id nor a device name. For example, a client route with
         * GRE 7 but no interfaces is empty.
         */
        public boolean isEmpty()
        {
            if (fromServer())
            {
                return (serverIfName == null) || serverIfName.isEmpty() ||
                        ((serverGREList.isEmpty() && serverIfDevNameList.isEmpty()));
            }
            else
            {
                return ((clientGREID == null) && (clientIfDevName == null)) ||
                        (clientIfList.isEmpty());
            }
        }

        public boolean fromServer()
        {
            return (direction == FROM_SERVER);
        }

        public void setDirection(int dir)
        {
            // Any value other than the two codes becomes FROM_SERVER; for example, setDirection(2)
            // stores 0.
            direction = (dir == TO_CLIENT) || (dir == FROM_SERVER) ? dir : FROM_SERVER;
        }

        public int getDirection()
        {
            return direction;
        }

        public void setOriginIP(String ipText)
        {
            originIP = (ipText == null) ? "" : ipText;
        }

        public String getOriginIP()
        {
            return originIP;
        }

        public void setGroupIP(String ipText)
        {
            groupIP = (ipText == null) ? "" : ipText;
        }

        public String getGroupIP()
        {
            return groupIP;
        }

        public Integer getClientGRE()
        {
            return clientGREID;
        }

        /**
         * Takes an int, so the id can be set but not cleared here; copyContentTo and clone write
         * the field directly to carry a null id across.
         */
        public void setClientGRE(int id)
        {
            clientGREID = id;
        }

        public void clearClientIf()
        {
            clientIfList.clear();
        }

        public ArrayList<String> getClientIfList()
        {
            return clientIfList;
        }

        public void setClientIfList(ArrayList<String> ifList)
        {
            clientIfList.clear();
            if (ifList != null)
            {
                for (String ele: ifList)
                    clientIfList.add(ele);
            }
        }

        public void addClientIf(String ifName)
        {
            if ((ifName == null) || ifName.isEmpty())
                return;

            // Null, empty and repeated names are ignored, so a list filled only through this
            // method holds each name once.
            if (!clientIfList.contains(ifName))
                clientIfList.add(ifName);
        }

        public void removeClientIf(String ifName)
        {
            if ((ifName == null) || ifName.isEmpty())
                return;

            if (clientIfList.contains(ifName))
                clientIfList.remove(ifName);
        }

        public String getServerIfName()
        {
            return serverIfName;
        }

        public void setServerIfName(String ifName)
        {
            serverIfName = ifName;
        }

        public void clearServerGRE()
        {
            serverGREList.clear();
        }

        public ArrayList<Integer> getServerGREList()
        {
            return serverGREList;
        }

        public void setServerGREList(ArrayList<Integer> list)
        {
            serverGREList.clear();
            if (list != null)
            {
                for (Integer id: list)
                    serverGREList.add(id);
            }
        }

        public void addServerGRE(int id)
        {
            Integer obj = id;
            // Boxing first makes contains and add work on the value; an id already present isn't
            // added again.
            if (!serverGREList.contains(obj))
                serverGREList.add(obj);
        }

        public void removeServerGRE(int id)
        {
            // remove by value, not by index
            serverGREList.remove(Integer.valueOf(id));
        }

        public void clearServerIfDevNames()
        {
            serverIfDevNameList.clear();
        }

        public ArrayList<String> getServerIfDevNameList()
        {
            return serverIfDevNameList;
        }

        public void setServerIfDevNameList(ArrayList<String> list)
        {
            serverIfDevNameList.clear();
            if (list != null)
            {
                for (String ele: list)
                    serverIfDevNameList.add(ele);
            }
        }

        public void addServerIfDevName(String name)
        {
            // Unlike addClientIf, null and empty names are not rejected here; only repeats are
            // skipped.
            if (!serverIfDevNameList.contains(name))
                serverIfDevNameList.add(name);
        }

        public void removeServerIfDevName(String name)
        {
            serverIfDevNameList.remove(name);
        }

        public boolean hasIfName(String ifName)
        {
            if (ifName == null)
                return false;

            // The check follows direction: server routes compare against their single interface
            // name, client routes search their interface list.
            if (fromServer())
                return serverIfName.equals(ifName);
            else
                return clientIfList.contains(ifName);
        }

        public boolean hasGRE(Integer greId)
        {
            if (greId == null)
                return false;

            if (fromServer())
                return serverGREList.contains(greId);
            else
                return greId.equals(clientGREID);
        }

//*****************************************************************************
// Overriding methods
//*****************************************************************************

        public void copyContentTo(RouteObj target)
        {
            // Only the fields for this route's direction are written, so the target's fields for
            // the other direction keep what they held. The list setters copy elements into the
            // target's own lists, so the two routes don't share lists.
            target.setDirection(getDirection());
            target.setOriginIP(getOriginIP());
            target.setGroupIP(getGroupIP());
            if (fromServer())
            {
                target.setServerIfName(getServerIfName());
                target.setServerGREList(getServerGREList());
                target.setServerIfDevNameList(getServerIfDevNameList());
            }
            else
            {
                // Assigned directly because setClientGRE takes an int, and unboxing a null id
                // would throw NullPointerException.
                target.clientGREID = getClientGRE();
                target.setClientIfDevName(getClientIfDevName());
                target.setClientIfList(getClientIfList());
            }
        }

        @Override
        public Object clone()
        {
            // Fills a fresh route the same way copyContentTo fills a target; because the new route
            // starts blank, its fields for the other direction stay at their defaults.
            RouteObj newObj = new RouteObj();
            newObj.setDirection(getDirection());
            newObj.setOriginIP(getOriginIP());
            newObj.setGroupIP(getGroupIP());
            if (fromServer())
            {
                newObj.setServerIfName(getServerIfName());
                newObj.setServerGREList(getServerGREList());
                newObj.setServerIfDevNameList(getServerIfDevNameList());
            }
            else
            {
                newObj.clientGREID = getClientGRE();
                newObj.setClientIfDevName(getClientIfDevName());
                newObj.setClientIfList(getClientIfList());
            }
            return newObj;
        }
    }
}


//*****************************************************************************
//*****************************************************************************
