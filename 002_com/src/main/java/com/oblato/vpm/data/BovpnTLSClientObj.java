/*
 * Holds one TLS client tunnel's settings on top of the name, description, predefined flag and
 * property that DefaultProperty keeps under the tag below. Those settings are an enabled flag, a
 * tunnel ID, an allow-all-traffic flag, and a local and a remote list of RouteObj entries. The
 * getters hand out the live route lists, and the add methods append to them, first recreating a
 * list if a setter left it null. clone builds a new object field by field and copies each route
 * into a new RouteObj, so route edits on the copy leave this object untouched.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import com.oblato.vpm.data.SslClientObj.RouteObj;

public class BovpnTLSClientObj extends DefaultProperty implements Cloneable {

    static Logger logger = Logger.getLogger(BovpnTLSClientObj.class);

    public static final String TAG = "bovpntls-client";

    private boolean enabled = true;
    private String tunnelID = "";
    private boolean allowAllTraffic = true;
    /**
     * Starts empty but may be set to null through setLocalRouteList; addLocalRoute and clone both
     * handle that case.
     */
    private ArrayList<RouteObj> localRouteList = new ArrayList<RouteObj>();
    private ArrayList<RouteObj> remoteRouteList = new ArrayList<RouteObj>();

    public BovpnTLSClientObj(String name, String descr) {
        this(name, descr, false);
    }

    public BovpnTLSClientObj(String name, String descr, boolean predefined) {
        super(TAG, name, descr, predefined);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTunnelID() {
        return this.tunnelID;
    }

    public void setTunnelID(String p_tunnelID) {
        this.tunnelID = p_tunnelID;
    }

    public void setAllowAllTraffic(boolean p_allowAllTraffic) {
        this.allowAllTraffic = p_allowAllTraffic;
    }

    public boolean getAllowAllTraffic() {
        return allowAllTraffic;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller show up in this object.
     */
    public ArrayList<RouteObj> getLocalRouteList() {
        return localRouteList;
    }

    public void setLocalRouteList(ArrayList<RouteObj> localRouteList) {
        this.localRouteList = localRouteList;
    }

    /**
     * Duplicates are not checked; each call appends one more entry.
     */
    public void addLocalRoute(String _addr, String _netmask, int _metric) {
        if (localRouteList == null) {
            localRouteList = new ArrayList<RouteObj>();
        }

        localRouteList.add(new RouteObj(_addr, _netmask, _metric));
    }

    public ArrayList<RouteObj> getRemoteRouteList() {
        return remoteRouteList;
    }

    public void setRemoteRouteList(ArrayList<RouteObj> remoteRouteList) {
        this.remoteRouteList = remoteRouteList;
    }

    public void addRemoteRoute(String _addr, String _netmask, int _metric) {
        if (remoteRouteList == null) {
            remoteRouteList = new ArrayList<RouteObj>();
        }

        remoteRouteList.add(new RouteObj(_addr, _netmask, _metric));
    }

    @Override
    public Object clone() {
        // The two-argument constructor marks the copy as not predefined, so the flag is set again
        // on the next line.
        BovpnTLSClientObj clientObj = new BovpnTLSClientObj(getName(), getDescr());
        clientObj.setPredefined(isPredefined());
        clientObj.setProperty(getProperty());
        clientObj.setEnabled(getEnabled());
        clientObj.setTunnelID(getTunnelID());
        clientObj.setAllowAllTraffic(getAllowAllTraffic());
        ArrayList<RouteObj> localList = getLocalRouteList();
        if (localList != null) {
            ArrayList<RouteObj> newList = new ArrayList<RouteObj>();
            for (RouteObj routeObj : localList) {
                // A new RouteObj per entry keeps the copy's routes apart from this object's;
                // copying only the list would share the entries.
                newList.add(new RouteObj(routeObj.ip, routeObj.netmask, routeObj.metric));
            }
            clientObj.setLocalRouteList(newList);
        }
        else {
            // A null list stays null in the copy rather than becoming empty.
            clientObj.setLocalRouteList(null);
        }

        ArrayList<RouteObj> remoteList = getRemoteRouteList();
        if (remoteList != null) {
            ArrayList<RouteObj> newList = new ArrayList<RouteObj>();
            for (RouteObj routeObj : remoteList) {
                newList.add(new RouteObj(routeObj.ip, routeObj.netmask, routeObj.metric));
            }
            clientObj.setRemoteRouteList(newList);
        }
        else {
            clientObj.setRemoteRouteList(null);
        }
        return clientObj;
    }
}
