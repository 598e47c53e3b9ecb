package com.oblato.vpm.data.intf;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.QoSMarkingObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

/**
 * PhysicalInterface object representation.
 *
 * Extra fields required for IPv6 are contained in <code>IPv6IfObj</code> and
 * associated with this object through a member variable.
 */
public class PhysicalIfObj implements Cloneable, Comparable, Comparator, IPhysicalWirelessInterface, Serializable {
    // ping type definition
    public static final int PING_IP = 1;
    /**
     * Values for pingType. setPingType stores any int without checking it against these.
     */
    public static final int PING_DOMAIN = 2;

    protected boolean enabled = true;

    // interface numeric id.
    // for network interface:
    // 0=external, 1=trusted, 2=optional-1, ... ...
    protected int ifNum;

    // interface device name, for example "eth0" etc.
    protected String ifDevName = "";

    // interface property(trusted, external etc.)
    protected String ifProp = ConfigConst.IF_PROP_TRUSTED;

    // interface IP node type
    protected String ipNodeType = null;

    protected String ip = "";
    protected String netmask = "";

    // Swap interface settings
    protected boolean swapIf = false;
    protected boolean hasHardwarePort = true;
    protected SwapIfModuleType moduleType = SwapIfModuleType.UNKNOWN;

    // Network Interface Card (NIC)
    protected int mtu = 1500;
    protected boolean autoNego = true;
    protected int linkSpeed = 100;
    protected boolean overrideMacEnabled = false;
    protected String overrideMac = "";
    protected boolean fullDuplex = true;

    protected String gateway = "";

    protected int pingType = PING_IP;

    protected String pingAddress = "";

    protected ArrayList secIPList = new ArrayList();

    protected int maxOutBw = 0;

    protected QoSMarkingObj qosMarkingObj = new QoSMarkingObj();

    protected int antiSpoof = 1;
    protected boolean antiScan = true;
    protected boolean blockNotif = false;
    protected boolean dosPrevention = true;
    protected boolean autoHostMapping = true;
    protected boolean intraInspection = false;

    protected String loginAddr = null;
    protected String noLoginAddr = null;

    // DHCP server settings of the interface.
    protected DHCPserverObj dhcpObj = null;

    // external interface settings of the interface.
    protected ExternalIfObj extIfObj = null;

    // the DF-bit setting for VPN traffic.
    protected int vpnDFBit = 0;

    // the minimum allowed PMTU through IPSec tunnels(576 default).
    protected int minPMTU = 576;

    // the PMTU aging time for IPSec tunnels.
    protected int agingPMTU = 600;

    // restrict traffic for a physical interface. The default is false(disabled).
    protected boolean restrictTraffic = false;
    // restrict traffic with MAC and IP.
    protected ArrayList<MacIpBind> macIpBinds = new ArrayList<>();

    // restrict traffic with MAC.
    protected boolean restrictTrafficByMac = false;
    // restrict traffic with MAC and Mac Access List.
    protected ArrayList<MacAclBind> macAclBinds = new ArrayList<>();

    // interface number display name.
    protected String ifNumDispName = "";

    // IPv6 settings
    protected IPv6IfObj ipv6If = null;

    protected SpanningTreeProtocolObj spanningTreeProtocolObj;

    // Interface numeric id for network interfaces.
    public static final int INTF_EXTERNAL_IF_NUM = 0;
    public static final int INTF_TRUSTED_IF_NUM = 1;
    public static final int INTF_OPT1_IF_NUM = 2;
    public static final int INTF_OPT2_IF_NUM = 3;
    public static final int INTF_OPT3_IF_NUM = 4;
    public static final int INTF_OPT4_IF_NUM = 5;

    /**
     * Every new object starts with marking field 2, including each clone before its fields are
     * copied.
     */
    public PhysicalIfObj() {
        qosMarkingObj.setMarkingField(2);
    }

    @Override
    public String getExternalIfType() {
        // Without external settings the type is the empty string, never null.
        if (extIfObj == null) {
            return "";
        }

        return extIfObj.getType();
    }

    @Override
    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getIfNumDispName() {
        return ifNumDispName;
    }

    @Override
    public void setIfNumDispName(String name) {
        ifNumDispName = name;
    }

    @Override
    public int getIfNum() {
        return ifNum;
    }

    @Override
    public void setIfNum(int ifNum) {
        this.ifNum = ifNum;
    }

    @Override
    public String getIfDevName() {
        return ifDevName;
    }

    @Override
    public void setIfDevName(String val) {
        ifDevName = val;
    }

    @Override
    public String getIfProp() {
        return ifProp;
    }

    @Override
    public void setIfProp(String ifProp) {
        this.ifProp = ifProp;
    }

    @Override
    public String getIpNodeType() {
        return ipNodeType;
    }

    @Override
    public void setIpNodeType(String ipNodeType) {
        this.ipNodeType = ipNodeType;
    }

    @Override
    public String getIP() {
        return ip;
    }

    @Override
    public void setIP(String ip) {
        this.ip = ip;
    }

    @Override
    public String getNetmask() {
        return netmask;
    }

    @Override
    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public boolean isSwapIf() {
        return swapIf;
    }

    public void setSwapIf(boolean swapIf) {
        this.swapIf = swapIf;
    }

    public boolean hasHardwarePort() {
        return hasHardwarePort;
    }

    public void setHasHardwarePort(boolean hasHardwarePort) {
        this.hasHardwarePort = hasHardwarePort;
    }

    public SwapIfModuleType getModuleType() {
        return moduleType;
    }

    public void setModuleType(SwapIfModuleType moduleType) {
        this.moduleType = moduleType;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    /**
     * Get whether the link should be automatically negotiated.
     * 
     * @return True if the speed link should be automatically negotiated, otherwise
     *         false.
     */
    public boolean getAutoNego() {
        return autoNego;
    }

    /**
     * Set whether the link should be automatically negotiated.
     * 
     * @param enable Enable or disable automatic link speed negotiation.
     */
    public void setAutoNego(boolean enable) {
        autoNego = enable;
    }

    /**
     * Get the link speed.
     * 
     * @return The link speed.
     */
    public int getLinkSpeed() {
        return linkSpeed;
    }

    /**
     * Set the link speed.
     * 
     * @param linkSpeed The link speed.
     */
    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    /**
     * Get whether "customized MAC address" is enabled.
     * 
     * @return "true" if the customized MAC address is enabled, otherwise "false".
     */
    public boolean enableOverrideMac() {
        return overrideMacEnabled;
    }

    /**
     * Set whether "customized MAC address" is enabled.
     * 
     * @param enable "true" if the value of this object is able to be set and used,
     *               otherwise "false".
     */
    public void setEnableOverrideMac(boolean enable) {
        overrideMacEnabled = enable;
    }

    /**
     * Get the customized MAC address.
     * 
     * @return The MAC address.
     */
    public String getOverrideMac() {
        return overrideMac;
    }

    /**
     * Set the customized MAC address.
     * 
     * @param mac The MAC address.
     */
    public void setOverrideMac(String mac) {
        overrideMac = mac;
    }

    /**
     * Get whether the duplex of the Ethernet link layer is full-duplex.
     * 
     * @return True if the duplex of the Ethernet link layer is full-duplex,
     *         otherwise false.
     */
    public boolean getFullDuplex() {
        return fullDuplex;
    }

    /**
     * Set whether the duplex of the Ethernet link layer is full-duplex.
     * 
     * @param duplex Set to true if the duplex of the Ethernet link layer is
     *               full-duplex, otherwise false.
     */
    public void setFullDuplex(boolean duplex) {
        fullDuplex = duplex;
    }

    @Override
    public String getGateway() {
        return gateway;
    }

    @Override
    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public int getPingType() {
        return pingType;
    }

    public void setPingType(int type) {
        pingType = type;
    }

    public String getPingAddress() {
        return pingAddress;
    }

    public void setPingAddress(String address) {
        pingAddress = address;
    }

    public int getVpnDFBit() {
        return vpnDFBit;
    }

    public void setVpnDFBit(int bit) {
        vpnDFBit = bit;
    }

    public int getMaxOutBw() {
        return maxOutBw;
    }

    public void setMaxOutBw(int maxOutBw) {
        this.maxOutBw = maxOutBw;
    }

    public QoSMarkingObj getQoSMarkingObj() {
        return qosMarkingObj;
    }

    public void setQoSMarkingObj(QoSMarkingObj qosMarkingObj) {
        this.qosMarkingObj = qosMarkingObj;
    }

    public int getMinPMTU() {
        return minPMTU;
    }

    public void setMinPMTU(int minPMTU) {
        this.minPMTU = minPMTU;
    }

    public int getAgingPMTU() {
        return agingPMTU;
    }

    public void setAgingPMTU(int agingPMTU) {
        this.agingPMTU = agingPMTU;
    }

    public SpanningTreeProtocolObj getSpanningTreeProtocolObj() {
        return spanningTreeProtocolObj;
    }

    public void setSpanningTreeProtocolObj(SpanningTreeProtocolObj spanningTreeProtocolObj) {
        this.spanningTreeProtocolObj = spanningTreeProtocolObj;
    }

    @Override
    public boolean addSecIP(SecIPObj obj) {
        if (obj == null) {
            return false;
        }
        // Adds are guarded by the list's own monitor, the same one getSecIPs takes. Duplicates are
        // allowed, and for a non-null argument the result is always true.
        synchronized (secIPList) {
            return secIPList.add(obj);
        }
    }

    public void clearSecIPList() {
        // A new list is assigned instead of emptying the old one, so later add and get calls lock
        // the new list object.
        secIPList = new ArrayList();
    }

    @Override
    public SecIPObj[] getSecIPs() {
        synchronized (secIPList) {
            // Returns a snapshot array. Changing the array does not change the list, but the
            // SecIPObj elements are shared with this object.
            return (SecIPObj[]) secIPList.toArray(new SecIPObj[0]);
        }
    }

    public int getAntiSpoof() {
        return antiSpoof;
    }

    public void setAntiSpoof(int antiSpoof) {
        this.antiSpoof = antiSpoof;
    }

    public boolean getAntiScan() {
        return antiScan;
    }

    public void setAntiScan(boolean antiScan) {
        this.antiScan = antiScan;
    }

    public boolean getBlockNotif() {
        return blockNotif;
    }

    public void setBlockNotif(boolean blockNotif) {
        this.blockNotif = blockNotif;
    }

    public boolean getDosPrevention() {
        return dosPrevention;
    }

    public void setDosPrevention(boolean dosPrevention) {
        this.dosPrevention = dosPrevention;
    }

    @Override
    public boolean getAutoHostMapping() {
        return autoHostMapping;
    }

    @Override
    public void setAutoHostMapping(boolean autoHostMapping) {
        this.autoHostMapping = autoHostMapping;
    }

    public boolean getIntraInspection() {
        return intraInspection;
    }

    public void setIntraInspection(boolean intraInspection) {
        this.intraInspection = intraInspection;
    }

    public String getLoginAddr() {
        return loginAddr;
    }

    public void setLoginAddr(String addr) {
        this.loginAddr = addr;
    }

    public String getNoLoginAddr() {
        return noLoginAddr;
    }

    public void setNoLoginAddr(String addr) {
        this.noLoginAddr = addr;
    }

    @Override
    public DHCPserverObj getDHCPserverObj() {
        return dhcpObj;
    }

    @Override
    public void setDHCPserverObj(DHCPserverObj dhcpObj) {
        this.dhcpObj = dhcpObj;
    }

    @Override
    public ExternalIfObj getExternalIfObj() {
        return extIfObj;
    }

    @Override
    public void setExternalIfObj(ExternalIfObj extObj) {
        extIfObj = extObj;
    }

    /**
     * Get whether traffic is restricted for the physical interface.
     *
     * @return True if traffic is restricted for the physical interface, otherwise
     *         false.
     */
    public boolean getRestrictTraffic() {
        return restrictTraffic;
    }

    /**
     * Set whether traffic is restricted for the physical interface.
     *
     * @param restrict True if traffic is restricted for the physical interface,
     *                 otherwise false.
     */
    public void setRestrictTraffic(boolean restrict) {
        restrictTraffic = restrict;
    }

    /**
     * Clear the MAC&IP bind components for the physical interface.
     */
    @Override
    public void clearMacIpBinds() {
        // As with clearSecIPList, a new list is assigned, so later adds and reads lock the new
        // list.
        macIpBinds = new ArrayList();

    }

    /**
     * Add a MAC&IP bind component for the physical interface.
     * 
     * @param obj A <code>MacIpBind</code> object.
     * 
     * @return True if the MAC&IP bind component was added, otherwise false.
     */
    @Override
    public boolean addMacIpBind(MacIpBind obj) {
        // A null bind is refused with false. Duplicates are allowed.
        if (obj == null) {
            return false;
        }
        synchronized (macIpBinds) {
            return macIpBinds.add(obj);
        }
    }

    /**
     * Get the MAC&IP bind component(s) for the physical interface.
     * 
     * @return An array of <code>MacIpBind</code> object(s).
     */
    @Override
    public MacIpBind[] getMacIpBinds() {
        synchronized (macIpBinds) {
            return macIpBinds.toArray(new MacIpBind[0]);
        }
    }

    /**
     * Get whether traffic is restricted by MAC.
     *
     * @return True if traffic is restricted by MAC for the physical interface,
     *         otherwise false.
     */
    public boolean getRestrictTrafficByMAC() {
        return restrictTrafficByMac;
    }

    /**
     * Set whether traffic is restricted by MAC.
     *
     * @param restrict True if traffic is restricted by MAC for the physical
     *                 interface, otherwise false.
     */
    public void setRestrictTrafficByMAC(boolean restrict) {
        restrictTrafficByMac = restrict;
    }

    /**
     * Clear the MAC-ACL(s) for the physical interface.
     */
    @Override
    public void clearMacAclBinds() {
        // A new list is assigned, so later adds and reads lock the new list.
        macAclBinds = new ArrayList();

    }

    /**
     * Add a MAC-ACL component for the physical interface.
     * 
     * @param obj A <code>MacAclBind</code> object.
     * 
     * @return True if the MAC-ACL component was added, otherwise false.
     */
    @Override
    public boolean addMacAclBind(MacAclBind obj) {
        if (obj == null) {
            return false;
        }
        synchronized (macAclBinds) {
            return macAclBinds.add(obj);
        }
    }

    /**
     * Get the MAC-ACL component(s) for the physical interface.
     * 
     * @return An array of <code>MacAclBind</code> object(s).
     */
    @Override
    public MacAclBind[] getMacAclBinds() {
        synchronized (macAclBinds) {
            return macAclBinds.toArray(new MacAclBind[0]);
        }
    }

    public IPv6IfObj getIPv6If() {
        return ipv6If;
    }

    public void setIPv6If(IPv6IfObj ipv6If) {
        this.ipv6If = ipv6If;
    }

    /**
     * Builds a new object through the constructor and copies every field by setter, so a field
     * added to this class keeps its constructor default in copies unless it is copied here too.
     * The result is always a PhysicalIfObj, even when called on a subclass.
     */
    @Override
    public Object clone() {
        PhysicalIfObj obj = new PhysicalIfObj();

        obj.setEnabled(getEnabled());
        obj.setIfNum(getIfNum());
        obj.setIfDevName(getIfDevName());
        obj.setIfProp(getIfProp());

        obj.setIpNodeType(getIpNodeType());

        obj.setIP(getIP());
        obj.setNetmask(getNetmask());
        obj.setSwapIf(isSwapIf());
        obj.setHasHardwarePort(hasHardwarePort);
        obj.setModuleType(getModuleType());
        obj.setMtu(getMtu());
        obj.setAutoNego(getAutoNego());
        obj.setLinkSpeed(getLinkSpeed());
        obj.setFullDuplex(getFullDuplex());
        obj.setEnableOverrideMac(enableOverrideMac());
        obj.setOverrideMac(getOverrideMac());
        obj.setGateway(getGateway());
        obj.setPingType(getPingType());
        obj.setPingAddress(getPingAddress());

        obj.setMaxOutBw(getMaxOutBw());
        // The marking object must be non-null here, or this line throws NullPointerException. The
        // cloned object replaces the constructor's default, so the copy keeps the source's marking
        // field instead of 2.
        obj.setQoSMarkingObj((QoSMarkingObj) getQoSMarkingObj().clone());

        obj.setMinPMTU(getMinPMTU());
        obj.setAgingPMTU(getAgingPMTU());

        obj.setIfNumDispName(getIfNumDispName());

        // Each secondary IP is cloned into a fresh list, so editing the copy's entries leaves this
        // object's entries untouched.
        obj.secIPList = new ArrayList();
        for (SecIPObj secipobj : (ArrayList<SecIPObj>) secIPList) {
            obj.secIPList.add(secipobj.clone());
        }

        obj.setAntiSpoof(getAntiSpoof());
        obj.setAntiScan(getAntiScan());
        obj.setBlockNotif(getBlockNotif());
        obj.setDosPrevention(getDosPrevention());
        obj.setAutoHostMapping(getAutoHostMapping());
        obj.setIntraInspection(getIntraInspection());
        obj.setLoginAddr(getLoginAddr());
        obj.setNoLoginAddr(getNoLoginAddr());

        if (getDHCPserverObj() != null) {
            obj.setDHCPserverObj((DHCPserverObj) getDHCPserverObj().clone());
        }

        if (getExternalIfObj() != null) {
            obj.setExternalIfObj((ExternalIfObj) getExternalIfObj().clone());
        }

        obj.setVpnDFBit(getVpnDFBit());
        obj.setRestrictTraffic(getRestrictTraffic());
        // clone the MAC&IP bind components.
        obj.macIpBinds = new ArrayList<>();
        // The snapshot is taken under this object's list lock. The copies are then added through
        // addMacIpBind, which locks the copy's own list.
        MacIpBind[] macIpBinds = getMacIpBinds();
        for (MacIpBind b : macIpBinds) {
            obj.addMacIpBind((MacIpBind) b.clone());
        }

        obj.setRestrictTrafficByMAC(getRestrictTrafficByMAC());
        // clone the MAC ACL components.
        obj.macAclBinds = new ArrayList<>();
        MacAclBind[] macAclBinds = getMacAclBinds();
        for (MacAclBind b : macAclBinds) {
            obj.addMacAclBind((MacAclBind) b.clone());
        }

        // IPv6 settings
        if (getIPv6If() == null) {
            obj.setIPv6If(null);
        } else {
            obj.setIPv6If(((IPv6IfObj) getIPv6If().clone()));
        }
        if (null == this.spanningTreeProtocolObj) {
            obj.setSpanningTreeProtocolObj(null);
        } else {
            obj.setSpanningTreeProtocolObj((SpanningTreeProtocolObj) this.spanningTreeProtocolObj.clone());
        }

        return obj;
    }

    /**
     * Delegates to compare, so a sorted list of these runs by ifNum ascending, e.g. 0, 1, 2 for
     * external, trusted, optional-1.
     */
    @Override
    public int compareTo(Object o) {
        return this.compare(this, o);
    }

    /**
     * Orders by ifNum alone, so two interfaces with equal numbers compare as 0 whatever their
     * other settings. Both arguments must be PhysicalIfObj, or the cast throws ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2) {
        int result = 0;
        if (((PhysicalIfObj) o1).getIfNum() < ((PhysicalIfObj) o2).getIfNum()) {
            result = -1;
        } else if (((PhysicalIfObj) o1).getIfNum() > ((PhysicalIfObj) o2).getIfNum()) {
            result = +1;
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public String getName() {
        // not implemented.
        return null;
    }

    @Override
    public boolean hasInterfaceByIfDevName(String ifDevName) {
        // not implemented.
        return false;
    }

    @Override
    public IPv6IfObj getIpv6IfObj() {
        return getIPv6If();
    }

    @Override
    public void setIpv6IfObj(IPv6IfObj ipv6If) {
        setIPv6If(ipv6If);
    }

    @Override
    public DHCPserverObj getDHCPServer() {
        return getDHCPserverObj();
    }

    @Override
    public void setDHCPServer(DHCPserverObj dhcpObj) {
        setDHCPserverObj(dhcpObj);
    }

    @Override
    public String getIfType() {
        return "Physical";
    }

    ////////////////////////////////////////
    ///////////// static methods ///////////
    ////////////////////////////////////////
    /**
     * return the physical interface list from an IPropertyManager object.
     */
    public static PhysicalIfObj[] getPhysicalIfObjList(IPropertyManager mngr) {
        ArrayList alist = new ArrayList();

        Object[] interfaceObjArr = mngr.getPropList("interface");
        for (int i = 0; i < interfaceObjArr.length; i++) {
            // Every element of the "interface" list must be an InterfaceObj, or this cast throws
            // ClassCastException.
            InterfaceObj interfaceObj = (InterfaceObj) interfaceObjArr[i];
            // Only interfaces with exactly one item contribute; those with zero or several items
            // are skipped.
            if (interfaceObj.getIfItemCount() != 1) {
                continue;
            }

            PhysicalIfObj pObj = interfaceObj.getPhysicalIfObj();
            if (pObj == null) {
                continue;
            }

            // Keeps only the first interface seen for each ifNum and drops later ones with the
            // same number. The result follows the order of the property list, not ifNum order.
            boolean found = false;
            for (Iterator it = alist.iterator(); it.hasNext() && !found;) {
                if (((PhysicalIfObj) it.next()).getIfNum() == pObj.getIfNum()) {
                    found = true;
                }
            }

            if (!found) {
                alist.add(pObj);
            }
        }

        Object[] result = alist.toArray();
        return toClassArray(result);
    }

    /**
     * convert an "object array" to "PhysicalIfObj array".
     * Because of the objects in the array also be PhysicalIfObj,
     * so the conversion is safe.
     */
    public static PhysicalIfObj[] toClassArray(Object[] objs) {
        // Every element must be a PhysicalIfObj, or the cast throws ClassCastException. Null
        // elements are copied as null, and an empty input gives an empty array.
        PhysicalIfObj[] pObjs = new PhysicalIfObj[objs.length];
        for (int i = 0; i < objs.length; i++) {
            pObjs[i] = (PhysicalIfObj) objs[i];
        }
        return pObjs;
    }

    @Override
    public boolean isSameInterface(IPhysicalWirelessInterface iwiObj) {
        // Two interfaces match only when both ifNum and getIfType agree, so a physical and a
        // wireless interface with the same number are different.
        if (iwiObj == null) {
            return false;
        }

        if (this.ifNum != iwiObj.getIfNum()) {
            return false;
        }

        if (!this.getIfType().equals(iwiObj.getIfType())) {
            return false;
        }

        return true;
    }

    public enum SwapIfModuleType {
        UNKNOWN(-1),
        COPPER_8x1G(0),
        SFP_8x1G(1),
        SFPP_4x10G(2),
        QSFPP_2x40G(3);

        private final int value;

        private SwapIfModuleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any value outside 0 to 3 maps to UNKNOWN. So getType(-1), the value of UNKNOWN, also
         * yields UNKNOWN, and every constant round-trips through getValue.
         */
        public static SwapIfModuleType getType(int val) {
            if (val == 0) {
                return COPPER_8x1G;
            } else if (val == 1) {
                return SFP_8x1G;
            } else if (val == 2) {
                return SFPP_4x10G;
            } else if (val == 3) {
                return QSFPP_2x40G;
            } else {
                return UNKNOWN;
            }
        }

        /**
         * Returns null for UNKNOWN and for a null argument.
         */
        public static String getValueStr(SwapIfModuleType type) {
            String valStr = null;
            if (type == SwapIfModuleType.COPPER_8x1G) {
                valStr = "8x1G copper";
            } else if (type == SwapIfModuleType.SFP_8x1G) {
                valStr = "8x1G SFP";
            } else if (type == SwapIfModuleType.SFPP_4x10G) {
                valStr = "4x10G SFP+";
            } else if (type == SwapIfModuleType.QSFPP_2x40G) {
                valStr = "2x40G QSFP+";
            }
            return valStr;
        }
    }

    public static class MacIpBind implements Cloneable {
        private String ip = ""; // the IP Address.
        private String mac = ""; // the MAC Address.

        public String getIP() {
            return ip;
        }

        public void setIP(String ip) {
            this.ip = ip;
        }

        public String getMAC() {
            return mac;
        }

        public void setMAC(String mac) {
            this.mac = mac;
        }

        @Override
        public Object clone() {
            MacIpBind obj = new MacIpBind();
            obj.setIP(getIP());
            obj.setMAC(getMAC());
            return obj;
        }
    } // class MacIpBind

    public static class MacAclBind implements Cloneable {
        private String name = ""; // the MAC ACL name.
        private String mac = ""; // the MAC Address.

        public String getName() {
            return name;
        }

        public void setName(String name) {
            // A null name is stored as "", so getName never returns null. setMAC does not do the
            // same.
            this.name = name == null ? "" : name;
        }

        public String getMAC() {
            return mac;
        }

        public void setMAC(String mac) {
            this.mac = mac;
        }

        @Override
        public Object clone() {
            MacAclBind obj = new MacAclBind();
            obj.setName(getName());
            obj.setMAC(getMAC());
            return obj;
        }
    } // class MacAclBind

    public static class PhysicalIfComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // An InterfaceObj without a PhysicalIfObj compares as 0 against any other entry.
            // Otherwise entries are ordered by ifNum ascending. Arguments that are not
            // InterfaceObj throw ClassCastException.
            InterfaceObj i1 = (InterfaceObj) o1;
            InterfaceObj i2 = (InterfaceObj) o2;
            if (i1.getPhysicalIfObj() == null || i2.getPhysicalIfObj() == null) {
                return 0;
            }
            int i1PId = i1.getPhysicalIfObj().getIfNum();
            int i2PId = i2.getPhysicalIfObj().getIfNum();
            if (i1PId > i2PId) {
                return 1;
            } else if (i1PId < i2PId) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Maps a display name to the number and property of the matching INTF_*_IF_NUM constant, e.g.
     * "Optional-2" gives ifNum 3 and the optional property. Matching is exact and case-sensitive.
     * Any other name leaves both fields unchanged, and a null name throws NullPointerException.
     * The parameter shadows the field, and the field ifDevName is not changed.
     */
    public void setInterfaceForWfsConvToJanus(String ifDevName) {
        if (ifDevName.equals("External")) {
            ifNum = 0;
            ifProp = ConfigConst.IF_PROP_EXTERNAL;
        } else if (ifDevName.equals("Trusted")) {
            ifNum = 1;
            ifProp = ConfigConst.IF_PROP_TRUSTED;
        } else if (ifDevName.equals("Optional-1")) {
            ifNum = 2;
            ifProp = ConfigConst.IF_PROP_OPTIONAL;
        } else if (ifDevName.equals("Optional-2")) {
            ifNum = 3;
            ifProp = ConfigConst.IF_PROP_OPTIONAL;
        } else if (ifDevName.equals("Optional-3")) {
            ifNum = 4;
            ifProp = ConfigConst.IF_PROP_OPTIONAL;
        } else if (ifDevName.equals("Optional-4")) {
            ifNum = 5;
            ifProp = ConfigConst.IF_PROP_OPTIONAL;
        }
    }

}
