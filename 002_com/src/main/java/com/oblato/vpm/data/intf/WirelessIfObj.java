/*
 * Holds the configuration of one wireless interface: radio and security settings such as SSID,
 * auth and encryption types, four key strings and EAP options, plus the generic interface data
 * that IPhysicalWirelessInterface requires (number, device name, addresses, DHCP server, external
 * interface and MAC ACL bindings). Callers read and write it through plain getters and setters.
 * Interface features a wireless interface lacks, such as MAC-IP binds, secondary IPs and IPv6,
 * return empty or fixed values and ignore writes. copyContentTo and clone copy the same settings
 * and deep-copy the DHCP server, external interface and each MAC ACL binding. They differ only in
 * that clone also clones the hotspot object. The MAC ACL list is appended to and read under a lock
 * taken on the list itself.
 */
package com.oblato.vpm.data.intf;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.HotspotObj;

import java.util.ArrayList;

public class WirelessIfObj implements IPhysicalWirelessInterface, Cloneable
{
    // wireless part
    private HotspotObj hotspotObj = null;
    private int mode = 2;
    private String bridgeToIf = "";
    private String ssid = "";
    private int authtype = 4;
    private int enctype = 4;
    private int key = 1;

    private String key1 = "";
    private String key2 = "";
    private String key3 = "";
    private String key4 = "";

    private int keytype = 1;
    private boolean ssidBcast = false;

    private boolean logauth = false;

    private boolean requireMuvpn = false;

    private boolean apIsolation = false;

    /**
     * Boxed, so a setter can store null; copyContentTo and clone pass the reference on unchanged.
     */
    private Integer threshold = 2346;
    private Integer rtsThreshold = 2346;

    private String eapolVersion = "1";
    private String wpaVersion = "1";

    private boolean restrictTrafficByMac = false;

    /**
     * The EAP and third-party certificate settings stay null until assigned. They are Integer or
     * String values, so the copy methods share them by reference without risk of later mutation.
     */
    private Integer eapReAuthPeriod = null;
    private String eapServer = null;
    private Integer eapProtocol = null;
    private Integer eapTunnelProtocol = null;
    private Integer thirdPartyCertID = null;
    private String thirdPartyCAName = null;
    
    // interface part
    protected boolean enabled = true;
    /**
     * Defaults to 0 until set. Together with getIfType it decides identity in isSameInterface.
     */
    protected int ifNum;
    protected String ip = "";
    protected String netmask = "";
    protected String gateway = "";
    protected String ifDevName = "";
    protected String ifProp = ConfigConst.IF_PROP_TRUSTED;
    /**
     * Starts as a fresh instance rather than null. A setter can still store null, which the copy
     * methods replace with a new empty DHCPserverObj.
     */
    protected DHCPserverObj dhcpObj = new DHCPserverObj();
    /**
     * Starts as a fresh instance. If it is set to null, getExternalIfType returns an empty string,
     * and the copy methods give the target a new empty ExternalIfObj.
     */
    protected ExternalIfObj extIfObj = new ExternalIfObj();
    protected boolean restrictTraffic = false;
    /**
     * The list object doubles as the lock for addMacAclBind and getMacAclBinds.
     */
    protected ArrayList<PhysicalIfObj.MacAclBind> macAclBinds = new ArrayList<PhysicalIfObj.MacAclBind>(); // element:
                                                                                                        // MacAclBind

    private Boolean m_dnsForwardEnabled = true;

    /**
     * getIfDevNameDescription reads this as 1, 2 or 3. Any other value makes it fall back to the
     * plain device name.
     */
    private int dualWifiBandFlag = 1;

    // display name for the interface number; falls back to ifDevName when not set
    private String ifNumDispName = null;

    // ----------------------------------------------------------------------------------
    // wireless (hotspot) related methods
    // ----------------------------------------------------------------------------------

    public HotspotObj getHotspotObj()
    {
        return this.hotspotObj;
    }

    public void setHotspotObj(HotspotObj hotspotObj)
    {
        this.hotspotObj = hotspotObj;
    }

    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public String getBridgeToIf()
    {
        return bridgeToIf;
    }

    public void setBridgeToIf(String bridgeToIf)
    {
        this.bridgeToIf = bridgeToIf;
    }

    public String getSSID()
    {
        return ssid;
    }

    public void setSSID(String ssid)
    {
        this.ssid = ssid;
    }

    public int getAuthtype()
    {
        return authtype;
    }

    public void setAuthtype(int authtype)
    {
        this.authtype = authtype;
    }

    public int getEnctype()
    {
        return enctype;
    }

    public void setEnctype(int enctype)
    {
        this.enctype = enctype;
    }

    public int getKey()
    {
        return key;
    }

    public void setKey(int key)
    {
        this.key = key;
    }

    public String getKey1()
    {
        return key1;
    }

    public void setKey1(String key1)
    {
        this.key1 = key1;
    }

    public String getKey2()
    {
        return key2;
    }

    public void setKey2(String key2)
    {
        this.key2 = key2;
    }

    public String getKey3()
    {
        return key3;
    }

    public void setKey3(String key3)
    {
        this.key3 = key3;
    }

    public String getKey4()
    {
        return key4;
    }

    public void setKey4(String key4)
    {
        this.key4 = key4;
    }

    public int getKeytype()
    {
        return keytype;
    }

    public void setKeytype(int keytype)
    {
        this.keytype = keytype;
    }

    public boolean isSsidBcast()
    {
        return ssidBcast;
    }

    public void setSsidBcast(boolean ssidBcast)
    {
        this.ssidBcast = ssidBcast;
    }

    public boolean isLogauth()
    {
        return logauth;
    }

    public void setLogauth(boolean logauth)
    {
        this.logauth = logauth;
    }

    public boolean isRequireMuvpn()
    {
        return requireMuvpn;
    }

    public void setRequireMuvpn(boolean requireMuvpn)
    {
        this.requireMuvpn = requireMuvpn;
    }

    public boolean isApIsolation()
    {
        return apIsolation;
    }

    public void setApIsolation(boolean apIsolation)
    {
        this.apIsolation = apIsolation;
    }

    public Integer getThreshold()
    {
        return threshold;
    }

    public void setThreshold(Integer threshold)
    {
        this.threshold = threshold;
    }

    public Integer getRtsThreshold()
    {
        return rtsThreshold;
    }

    public void setRtsThreshold(Integer rtsThreshold)
    {
        this.rtsThreshold = rtsThreshold;
    }

    public String getEapolVersion()
    {
        return eapolVersion;
    }

    public void setEapolVersion(String eapolVersion)
    {
        this.eapolVersion = eapolVersion;
    }

    public String getWpaVersion()
    {
        return wpaVersion;
    }

    public void setWpaVersion(String wpaVersion)
    {
        this.wpaVersion = wpaVersion;
    }

    public boolean getRestrictTrafficByMAC()
    {
        return this.restrictTrafficByMac;
    }

    public void setRestrictTrafficByMAC(boolean restrictTrafficByMac)
    {
        this.restrictTrafficByMac = restrictTrafficByMac;
    }

    public Integer getEapReAuthPeriod()
    {
        return eapReAuthPeriod;
    }

    public void setEapReAuthPeriod(Integer eapReAuthPeriod)
    {
        this.eapReAuthPeriod = eapReAuthPeriod;
    }

    public String getEapServer()
    {
        return eapServer;
    }

    public void setEapServer(String eapServer)
    {
        this.eapServer = eapServer;
    }

    public Integer getEapProtocol()
    {
        return eapProtocol;
    }

    public void setEapProtocol(Integer eapProtocol)
    {
        this.eapProtocol = eapProtocol;
    }

    public Integer getEapTunnelProtocol()
    {
        return eapTunnelProtocol;
    }

    public void setEapTunnelProtocol(Integer eapTunnelProtocol)
    {
        this.eapTunnelProtocol = eapTunnelProtocol;
    }

    public Integer getThirdPartyCertID()
    {
        return thirdPartyCertID;
    }

    public void setThirdPartyCertID(Integer id)
    {
        this.thirdPartyCertID = id;
    }

    public String getThirdPartyCAName()
    {
        return thirdPartyCAName;
    }

    public void setThirdPartyCAName(String name)
    {
        this.thirdPartyCAName = name;
    }

    /**
     * Returns the same field as getEnabled.
     */
    public boolean isEnable()
    {
        return this.enabled;
    }

    /**
     * Boxed, so this returns null if setDnsForwarding was given null.
     */
    public Boolean isDnsForwardingEnabled()
    {
        return m_dnsForwardEnabled;
    }

    public void setDnsForwarding(Boolean enabled)
    {
        this.m_dnsForwardEnabled = enabled;
    }

    public int getDualWifiBandFlag()
    {
        return dualWifiBandFlag;
    }

    public void setDualWifiBandFlag(int flag)
    {
        this.dualWifiBandFlag = flag;
    }

    /**
     * Copies this object's content into obj. The hotspot object is shared,
     * the external interface, DHCP server and MAC ACL bindings are cloned.
     * 
     * @param obj
     *            WirelessIfObject to copy to
     */
    public void copyContentTo(WirelessIfObj obj)
    {
        // Scalar settings go through the target's setters, and obj must not be null. Existing
        // values in obj are overwritten, not merged.
        obj.setEnabled(this.getEnabled());
        obj.setHotspotObj(this.getHotspotObj());
        obj.setIfNum(this.getIfNum());
        obj.setIfDevName(this.getIfDevName());
        obj.setMode(this.getMode());
        obj.setIfProp(this.getIfProp());
        obj.setBridgeToIf(this.getBridgeToIf());
        obj.setSSID(this.getSSID());
        obj.setAuthtype(this.getAuthtype());
        obj.setEnctype(this.getEnctype());
        obj.setKey(this.getKey());
        obj.setKey1(this.getKey1());
        obj.setKey2(this.getKey2());
        obj.setKey3(this.getKey3());
        obj.setKey4(this.getKey4());
        obj.setKeytype(this.getKeytype());
        obj.setSsidBcast(this.isSsidBcast());
        obj.setIP(this.getIP());
        obj.setNetmask(this.getNetmask());
        obj.setGateway(this.getGateway());
        obj.setLogauth(this.isLogauth());
        obj.setRequireMuvpn(this.isRequireMuvpn());
        obj.setApIsolation(this.isApIsolation());
        obj.setThreshold(this.getThreshold());
        obj.setRtsThreshold(this.getRtsThreshold());
        obj.setEapolVersion(this.getEapolVersion());
        obj.setWpaVersion(this.getWpaVersion());

        // When the source has no external interface, the target gets a new empty one, so after the
        // copy it never holds null or the source's instance.
        if (this.extIfObj != null)
        {
            obj.setExternalIfObj((ExternalIfObj) extIfObj.clone());
        }
        else
        {
            obj.setExternalIfObj(new ExternalIfObj());
        }

        // Same rule for the DHCP server: the target gets a clone, or a fresh empty object when the
        // source has none.
        if (this.dhcpObj != null)
        {
            obj.setDHCPserverObj((DHCPserverObj) dhcpObj.clone());
        }
        else
        {
            obj.setDHCPserverObj(new DHCPserverObj());
        }

        obj.setRestrictTrafficByMAC(this.getRestrictTrafficByMAC());
        // The target's list is replaced rather than appended to, so obj ends up holding exactly
        // this object's bindings and none it had before. The private field can be assigned
        // directly because obj is the same class.
        obj.macAclBinds = new ArrayList<PhysicalIfObj.MacAclBind>();
        // getMacAclBinds takes the lock and returns an array snapshot, so concurrent adds to this
        // list cannot disturb the loop.
        PhysicalIfObj.MacAclBind[] macAcls = this.getMacAclBinds();
        for (PhysicalIfObj.MacAclBind macAcl : macAcls)
        {
            // Each binding is cloned, so editing an entry in the target does not change this
            // object's entries.
            obj.addMacAclBind((PhysicalIfObj.MacAclBind) macAcl.clone());
        }

        obj.setEapReAuthPeriod(this.getEapReAuthPeriod());
        obj.setEapServer(this.getEapServer());
        obj.setEapProtocol(this.getEapProtocol());
        obj.setEapTunnelProtocol(this.getEapTunnelProtocol());
        obj.setThirdPartyCertID(this.getThirdPartyCertID());
        obj.setThirdPartyCAName(this.getThirdPartyCAName());
        // The field is read directly, and a null value is passed on as null.
        obj.setDnsForwarding(m_dnsForwardEnabled);
        obj.setDualWifiBandFlag(this.getDualWifiBandFlag());
    }

    public Object clone()
    {
        // A new instance is built and filled through setters instead of calling Object.clone, so
        // no CloneNotSupportedException arises. ifNumDispName is not among the copied values, so
        // the clone's getIfNumDispName falls back to its ifDevName.
        WirelessIfObj obj = new WirelessIfObj();
        obj.setEnabled(this.getEnabled());
        // Unlike copyContentTo, the hotspot is deep-cloned when present, so the clone never shares
        // it with the source. A null hotspot stays null.
        if (this.getHotspotObj() != null)
        {
            obj.setHotspotObj((HotspotObj) this.getHotspotObj().clone());
        }
        else
        {
            obj.setHotspotObj(null);
        }
        obj.setIfNum(this.getIfNum());
        obj.setIfDevName(this.getIfDevName());
        obj.setMode(this.getMode());
        obj.setIfProp(this.getIfProp());
        obj.setBridgeToIf(this.getBridgeToIf());
        obj.setSSID(this.getSSID());
        obj.setAuthtype(this.getAuthtype());
        obj.setEnctype(this.getEnctype());
        obj.setKey(this.getKey());
        obj.setKey1(this.getKey1());
        obj.setKey2(this.getKey2());
        obj.setKey3(this.getKey3());
        obj.setKey4(this.getKey4());
        obj.setKeytype(this.getKeytype());
        obj.setSsidBcast(this.isSsidBcast());
        obj.setIP(this.getIP());
        obj.setNetmask(this.getNetmask());
        obj.setGateway(this.getGateway());
        obj.setLogauth(this.isLogauth());
        obj.setRequireMuvpn(this.isRequireMuvpn());
        obj.setApIsolation(this.isApIsolation());
        obj.setThreshold(this.getThreshold());
        obj.setRtsThreshold(this.getRtsThreshold());
        obj.setEapolVersion(this.getEapolVersion());
        obj.setWpaVersion(this.getWpaVersion());

        if (this.extIfObj != null)
        {
            obj.setExternalIfObj((ExternalIfObj) extIfObj.clone());
        }
        else
        {
            obj.setExternalIfObj(new ExternalIfObj());
        }

        if (this.dhcpObj != null)
        {
            obj.setDHCPserverObj((DHCPserverObj) dhcpObj.clone());
        }
        else
        {
            obj.setDHCPserverObj(new DHCPserverObj());
        }

        obj.setRestrictTrafficByMAC(this.getRestrictTrafficByMAC());
        obj.macAclBinds = new ArrayList<PhysicalIfObj.MacAclBind>();
        // Same snapshot-and-clone pattern as copyContentTo, filling the clone's list with
        // independent copies of each binding.
        PhysicalIfObj.MacAclBind[] macAcls = this.getMacAclBinds();
        for (PhysicalIfObj.MacAclBind macAcl : macAcls)
        {
            obj.addMacAclBind((PhysicalIfObj.MacAclBind) macAcl.clone());
        }

        obj.setEapReAuthPeriod(this.getEapReAuthPeriod());
        obj.setEapServer(this.getEapServer());
        obj.setEapProtocol(this.getEapProtocol());
        obj.setEapTunnelProtocol(this.getEapTunnelProtocol());
        obj.setThirdPartyCertID(this.getThirdPartyCertID());
        obj.setThirdPartyCAName(this.getThirdPartyCAName());
        obj.setDnsForwarding(m_dnsForwardEnabled);
        obj.setDualWifiBandFlag(this.getDualWifiBandFlag());

        return obj;
    }

    // ----------------------------------------------------------------------------------
    // interface object related methods
    // ----------------------------------------------------------------------------------

    public String getIfDevNameDescription()
    {
        // Flag 1 gives the device name alone. For example, ifDevName "wlan0" with flag 1 returns
        // "wlan0".
        if (this.dualWifiBandFlag == 1)
        {
            return ifDevName;
        }
        else if (this.dualWifiBandFlag == 2)
        {
            // Flag 2 returns only the entry DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP gives for ifDevName,
            // not the device name itself.
            return ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(ifDevName);
        }
        else if (this.dualWifiBandFlag == 3)
        {
            // Flag 3 joins both names. For ifDevName "wlan0" the result is "wlan0, " followed by
            // the mapped name.
            return ifDevName + ", " + ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(ifDevName);
        }

        // Any flag other than 1, 2 or 3 falls back to the plain device name.
        return ifDevName;
    }

    /**
     * Returns the same field as getIfDevName.
     */
    public String getName()
    {
        return this.ifDevName;
    }

    public String getIfNumDispName()
    {
        // An unset display name yields the device name. After setIfNumDispName(null) on a device
        // named "wlan0", this returns "wlan0".
        return (ifNumDispName != null) ? ifNumDispName : this.ifDevName;
    }

    public void setIfNumDispName(String ifNumDispName)
    {
        this.ifNumDispName = ifNumDispName;
    }

    public String getIfType()
    {
        // This fixed string lets isSameInterface tell this interface apart from other interface
        // kinds that share the same ifNum.
        return "Wireless";
    }

    public String getIP()
    {
        return ip;
    }

    public void setIP(String ip)
    {
        this.ip = ip;
    }

    public String getIfDevName()
    {
        return ifDevName;
    }

    public void setIfDevName(String ifDevName)
    {
        this.ifDevName = ifDevName;
    }

    public String getNetmask()
    {
        return netmask;
    }

    public void setNetmask(String netmask)
    {
        this.netmask = netmask;
    }

    public int getIfNum()
    {
        return ifNum;
    }

    public void setIfNum(int ifNum)
    {
        this.ifNum = ifNum;
    }

    public String getIfProp()
    {
        return ifProp;
    }

    public void setIfProp(String ifProp)
    {
        this.ifProp = ifProp;
    }

    public String getGateway()
    {
        return gateway;
    }

    public void setGateway(String gateway)
    {
        this.gateway = gateway;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public DHCPserverObj getDHCPserverObj()
    {
        return this.dhcpObj;
    }

    public void setDHCPserverObj(DHCPserverObj dhcpObj)
    {
        this.dhcpObj = dhcpObj;
    }

    public ExternalIfObj getExternalIfObj()
    {
        return this.extIfObj;
    }

    public void setExternalIfObj(ExternalIfObj extIfObj)
    {
        this.extIfObj = extIfObj;
    }

    public String getExternalIfType()
    {
        // Returns an empty string instead of null when no external interface is set, so callers
        // can compare the result without a null check.
        if (this.extIfObj == null)
        {
            return "";
        }

        return extIfObj.getType();
    }

    public void clearMacAclBinds()
    {
        // Installs a new empty list instead of clearing in place. Arrays already returned by
        // getMacAclBinds keep their old entries.
        this.macAclBinds = new ArrayList<PhysicalIfObj.MacAclBind>();  
    }

    public boolean addMacAclBind(PhysicalIfObj.MacAclBind macAcl)
    {
        // A null binding is refused with false. Duplicates are accepted, since nothing checks for
        // an equal entry.
        if (macAcl == null)
        {
            return false;
        }

        synchronized (this.macAclBinds)
        {
            // ArrayList.add always returns true, so any non-null binding yields true.
            return this.macAclBinds.add(macAcl);
        }
    }

    public PhysicalIfObj.MacAclBind[] getMacAclBinds()
    {
        synchronized (this.macAclBinds)
        {
            // Returns a new array. Changing the array leaves the list alone, but the MacAclBind
            // elements themselves are shared with this object.
            return macAclBinds.toArray(new PhysicalIfObj.MacAclBind[0]);
        }
    }

    public boolean getAutoHostMapping()
    {
        // host mapping is not supported on wireless interfaces
        return false;
    }

    public void setAutoHostMapping(boolean autoHostMapping)
    {
        // no-op: host mapping is not supported on wireless interfaces
    }

    public void clearMacIpBinds()
    {
        // no-op: MAC-IP binding is not supported on wireless interfaces
    }

    /**
     * Reporting success while storing nothing means getMacIpBinds still returns an empty array
     * afterwards.
     */
    public boolean addMacIpBind(PhysicalIfObj.MacIpBind macIp)
    {
        // MAC-IP binding is not supported; the bind is ignored
        return true;
    }

    public PhysicalIfObj.MacIpBind[] getMacIpBinds()
    {
        // MAC-IP binding is not supported on wireless interfaces
        return new PhysicalIfObj.MacIpBind[0];
    }

    public SecIPObj[] getSecIPs()
    {
        // secondary IPs are not supported on wireless interfaces
        return new SecIPObj[0];
    }

    public boolean addSecIP(SecIPObj secIP)
    {
        // secondary IPs are not supported on wireless interfaces
        return false;
    }

    /**
     * Callers of the interface must check for null before using an IPv6 object from a wireless
     * interface.
     */
    public IPv6IfObj getIpv6IfObj()
    {
        // IPv6 is not supported on wireless interfaces
        return null;
    }

    public void setIpv6IfObj(IPv6IfObj ipv6IfObj)
    {
        // no-op: IPv6 is not supported on wireless interfaces
    }

    public String getIpNodeType()
    {
        // always IPv4 only
        return "IP4_ONLY";
    }

    public void setIpNodeType(String ipNodeType)
    {
        // no-op: node type is fixed to IPv4 only
    }
    
    public boolean hasInterfaceByIfDevName(String ifDevName)
    {
        // wireless interfaces have no sub-interfaces
        return false;
    }

    public boolean isSameInterface(IPhysicalWirelessInterface pi)
    {
        // Two interfaces match when both the interface number and the type string agree. Name,
        // addresses and settings are ignored, so a clone matches its source, and a null argument
        // gives false.
        return pi != null && this.ifNum == pi.getIfNum() && this.getIfType().equals(pi.getIfType());
    }

    @Override
    public DHCPserverObj getDHCPServer()
    {
        // Delegates to getDHCPserverObj, so both accessor names read the same dhcpObj field.
        return getDHCPserverObj();
    }

    @Override
    public void setDHCPServer(DHCPserverObj dhcpServer)
    {
        // Delegates to setDHCPserverObj, so a write through either name replaces the same field.
        setDHCPserverObj(dhcpServer);
    }

}
