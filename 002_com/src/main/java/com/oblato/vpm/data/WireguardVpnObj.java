/*
 * Models one WireGuard interface as a named property tagged "wireguard-interface". It holds the
 * listening port, interface name and address, VPN type, address family, public key and the peer
 * tunnels attached to it. New objects default to port 442, interface "wg0", the BOVPN type and
 * "IP4_ONLY", and have no peer list until one is set. clone copies the scalar settings and clones
 * each peer through that peer's own clone, so the peer list is independent while address objects
 * are shared.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.data.fromto.WFSAddr;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WireguardVpnObj extends DefaultProperty implements Cloneable {
    static Logger logger = Logger.getLogger(WireguardVpnObj.class);

    public static final String DEFAULT_OBJECT_NAME = "WireGuard VPN";
    public static final String TAG = "wireguard-interface";
    /**
     * The VPN type is stored as an Integer with no range check, so setVpnType accepts null and
     * values other than these two.
     */
    public static final int VPN_TYPE_BOVPN = 1;
    public static final int VPN_TYPE_MOBILE = 2;

    private boolean enabled;
    private Integer listeningPort = 442;
    private String interfaceName = "wg0";
    private WFSAddr interfaceAddress;
    private Integer vpnType = VPN_TYPE_BOVPN;
    private String addrFamily = "IP4_ONLY";

    private String publicKey;
    /**
     * Null by default and stored by reference. Callers must handle a null list, since nothing in
     * this class creates one.
     */
    private List<WireguardVPNPeerTunnelObj> peerTunnelObjList;

    public WireguardVpnObj(String name) {
        this(name, false);
    }

    public WireguardVpnObj(String name, boolean isPredefined) {
        super(TAG, name, isPredefined);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getListeningPort() {
        return listeningPort;
    }

    public void setListeningPort(Integer listeningPort) {
        this.listeningPort = listeningPort;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public WFSAddr getInterfaceAddress() {
        return interfaceAddress;
    }

    public void setInterfaceAddress(WFSAddr interfaceAddress) {
        this.interfaceAddress = interfaceAddress;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public Integer getVpnType() {
        return vpnType;
    }

    public void setVpnType(Integer vpnType) {
        this.vpnType = vpnType;
    }

    public String getAddrFamily() {
        return addrFamily;
    }

    public void setAddrFamily(String addrFamily) {
        this.addrFamily = addrFamily;
    }

    public List<WireguardVPNPeerTunnelObj> getPeerTunnelObjList() {
        return peerTunnelObjList;
    }

    public void setPeerTunnelObjList(List<WireguardVPNPeerTunnelObj> peerTunnelObjList) {
        this.peerTunnelObjList = peerTunnelObjList;
    }

    public WireguardVpnObj clone() {
        WireguardVpnObj clone = new WireguardVpnObj(this.getName(), this.isPredefined());
        clone.setProperty(this.getProperty());
        clone.setEnabled(this.isEnabled());
        clone.setInterfaceName(this.getInterfaceName());
        // The interface address is passed by reference, so the clone and the source share one
        // WFSAddr.
        clone.setInterfaceAddress(this.getInterfaceAddress());
        clone.setListeningPort(this.getListeningPort());
        clone.setPublicKey(this.getPublicKey());
        clone.setVpnType(this.getVpnType());
        clone.setAddrFamily(this.getAddrFamily());
        List<WireguardVPNPeerTunnelObj> cloneTunnels = this.getPeerTunnelObjList();
        // A null peer list stays null in the clone. Otherwise each peer is cloned, so changing a
        // cloned peer's allowed resources does not affect the source.
        if (cloneTunnels != null) {
            List<WireguardVPNPeerTunnelObj> peerTunnelObjList = new ArrayList<>();
            for (WireguardVPNPeerTunnelObj obj : cloneTunnels) {
                peerTunnelObjList.add(obj.clone());
            }
            clone.setPeerTunnelObjList(peerTunnelObjList);
        }
        return clone;
    }
}
