/*
 * Models one WireGuard peer tunnel as a named property tagged "wireguard-peer". It holds endpoint
 * and tunnel addresses, a UDP port, keys, a keepalive interval, an optional reference name, and a
 * list of allowed resources, each paired with a distance. Every constructor ends in the
 * DefaultProperty constructor with the TAG, and the name/reference constructor sets the reference
 * afterwards. clone builds a new peer with a fresh allowed-resource list and fresh entries, while
 * address objects and strings are shared with the source.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.data.fromto.WFSAddr;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WireguardVPNPeerTunnelObj extends DefaultProperty implements Cloneable {
    static Logger logger = Logger.getLogger(WireguardVPNPeerTunnelObj.class);

    public static final String TAG = "wireguard-peer";

    private boolean enabled;
    /**
     * New peers start with UDP port 442 and keepalive 25. Both are boxed Integers, so their
     * setters also accept null.
     */
    private Integer udpPort = 442;
    private String wireguardRefName;
    private WFSAddr address;
    private WFSAddr tunnelAddress;
    private String publicKey;
    private String preSharedKey;
    private Integer keepAliveInterval = 25;
    /**
     * Starts as an empty list, but setAllowedResourceObjList can replace it with null;
     * addAllowedResource recreates a list in that case.
     */
    private List<AllowedResourceObj> allowedResourceObjList = new ArrayList<>();

    /**
     * Pairs a resource address with an integer distance. Its fields are public and mutable, and
     * the address is held by reference.
     */
    public static class AllowedResourceObj {
        public WFSAddr resourceAddress;
        public int distance;

        public AllowedResourceObj(WFSAddr resourceAddress, int distance) {
            this.resourceAddress = resourceAddress;
            this.distance = distance;
        }
    }

    public WireguardVPNPeerTunnelObj(String name, String wireguardRefName) {
        this(name, false);
        this.wireguardRefName = wireguardRefName;
    }

    public WireguardVPNPeerTunnelObj(String name) {
        this(name, false);
    }

    public WireguardVPNPeerTunnelObj(String name, boolean isPredefined) {
        super(TAG, name, isPredefined);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(Integer udpPort) {
        this.udpPort = udpPort;
    }

    public WFSAddr getAddress() {
        return address;
    }

    public void setAddress(WFSAddr address) {
        this.address = address;
    }

    public WFSAddr getTunnelAddress() {
        return tunnelAddress;
    }

    public void setTunnelAddress(WFSAddr tunnelAddress) {
        this.tunnelAddress = tunnelAddress;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPreSharedKey() {
        return preSharedKey;
    }

    public void setPreSharedKey(String preSharedKey) {
        this.preSharedKey = preSharedKey;
    }

    public List<AllowedResourceObj> getAllowedResourceObjList() {
        return allowedResourceObjList;
    }

    /**
     * Stores the caller's list itself, so later changes made by the caller show through
     * getAllowedResourceObjList.
     */
    public void setAllowedResourceObjList(List<AllowedResourceObj> allowedResourceObjList) {
        this.allowedResourceObjList = allowedResourceObjList;
    }

    public void addAllowedResource(WFSAddr resourceAddress, int distance) {
        if (allowedResourceObjList == null) {
            allowedResourceObjList = new ArrayList<>();
        }
        allowedResourceObjList.add(new AllowedResourceObj(resourceAddress, distance));
    }

    public String getWireguardRefName() {
        return wireguardRefName;
    }

    public void setWireguardRefName(String wireguardRefName) {
        this.wireguardRefName = wireguardRefName;
    }

    public Integer getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public void setKeepAliveInterval(Integer keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    public WireguardVPNPeerTunnelObj clone() {
        // Goes through the name/predefined constructor, so the clone starts from the field
        // defaults before each value is copied over.
        WireguardVPNPeerTunnelObj clone = new WireguardVPNPeerTunnelObj(this.getName(), this.isPredefined());
        clone.setProperty(this.getProperty());
        clone.setEnabled(this.isEnabled());
        clone.setAddress(this.getAddress());
        clone.setTunnelAddress(this.getTunnelAddress());
        clone.setUdpPort(this.getUdpPort());
        clone.setPublicKey(this.getPublicKey());
        clone.setPreSharedKey(this.getPreSharedKey());
        clone.setWireguardRefName(this.getWireguardRefName());
        clone.setKeepAliveInterval(this.getKeepAliveInterval());
        List<AllowedResourceObj> cloneResources = this.getAllowedResourceObjList();
        // When the source list is null, the clone keeps its initializer's empty list instead of
        // null. Each entry is rebuilt, but its WFSAddr is the same object as in the source.
        if (cloneResources != null) {
            List<AllowedResourceObj> allowedResources = new ArrayList<>();
            for (AllowedResourceObj obj : cloneResources) {
                allowedResources.add(new AllowedResourceObj(obj.resourceAddress, obj.distance));
            }
            clone.setAllowedResourceObjList(allowedResources);
        }
        return clone;
    }
}
