/*
 * Carries the settings of one wireless interface: radio and security options such as SSID,
 * authentication, encryption, keys and EAP parameters, plus the general interface attributes that
 * IPhysicalWirelessInterface exposes. copyContentTo fills an existing object and clone builds a
 * new one, both through the same setters. Both clone the external interface, DHCP server and MAC
 * ACL binds, so the copy can be edited without touching those parts of the source. The MAC ACL
 * list is appended to and read under a lock on the list itself, and readers get an array snapshot.
 * IPv6, MAC-IP binds, secondary IPs and host mapping are answered with fixed values, and their
 * setters keep nothing.
 */
package com.oblato.vpm.data.intf;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.HotspotObj;

import java.util.ArrayList;

/**
 * There is no explicit constructor, so a new object starts from the field initializers. That means
 * it is enabled, has ifProp trusted, an empty SSID, keys and addresses, null EAP fields, a null
 * hotspot, and fresh DHCP server and external interface objects.
 */
public class WirelessIfObj implements IPhysicalWirelessInterface, Cloneable {

	// following are wireless objects
	private HotspotObj hotspotObj = null;
	private int mode = 2;
	private String bridgeToIf = "";
	private String ssid = "";
	private int authtype = 2;
	private int enctype = 5;
	private int key = 1;
	private String key1 = "";
	private String key2 = "";
	private String key3 = "";
	private String key4 = "";
	private int keytype = 1; // 0 is hex-digit 1 is ASCII
	private boolean ssidBcast = false;
	private boolean logauth = false;
	private boolean requireMuvpn = false;
	private boolean apIsolation = false;

	private Integer threshold = 2346;
	private Integer rtsThreshold = 2346;
	private String eapolVersion = "1";
	private String wpaVersion = "1";
	private boolean restrictTrafficByMac = false;
	
	// EAP re-authentication period in seconds (when the authentication type is
	// WPA2 or WPA)
	private Integer eapReAuthPeriod = null;
	
	// EAP authentication server
	private String eapServer = null;
	
	// EAP authentication protocol
	private Integer eapProtocol = null;
	
	// EAP tunnel protocol
	private Integer eapTunnelProtocol = null;
	
	// Third party CA certificates
	private Integer thirdPartyCertID = null;
	private String thirdPartyCAName = null;
	

	/**
	 * General interface attributes. Setters and Getters for them are defined in IPhysicalWirelessInterface.
	 */
	protected boolean enabled = true;
	protected int ifNum;
	protected String ip = "";
	protected String netmask = "";
	protected String gateway = "";
	// This is the interface name shown in the page. It is wlan0 for embedded wireless if and
	// WIFI0 for Plug and Play wireless if.
	protected String ifDevName = "";
	protected String ifProp = ConfigConst.IF_PROP_TRUSTED;
	protected DHCPserverObj dhcpObj = new DHCPserverObj();
	protected ExternalIfObj extIfObj = new ExternalIfObj();
	protected boolean restrictTraffic = false;
	/**
	 * Guarded by synchronizing on the list object in addMacAclBind and getMacAclBinds.
	 * copyContentTo, clone and clearMacAclBinds replace the reference with a new list rather than
	 * emptying the old one.
	 */
	protected ArrayList<PhysicalIfObj.MacAclBind> macAclBinds = new ArrayList<PhysicalIfObj.MacAclBind>();

	

	public HotspotObj getHotspotObj() {
		return hotspotObj;
	}

	public void setHotspotObj(HotspotObj obj) {
		hotspotObj = obj;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getBridgeToIf() {
		return bridgeToIf;
	}

	public void setBridgeToIf(String bridgeToIf) {
		this.bridgeToIf = bridgeToIf;
	}

	public String getSSID() {
		return ssid;
	}

	public void setSSID(String ssid) {
		this.ssid = ssid;
	}

	public int getAuthtype() {
		return authtype;
	}

	public void setAuthtype(int authtype) {
		this.authtype = authtype;
	}

	public int getEnctype() {
		return enctype;
	}

	public void setEnctype(int enctype) {
		this.enctype = enctype;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public String getKey3() {
		return key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}

	public String getKey4() {
		return key4;
	}

	public void setKey4(String key4) {
		this.key4 = key4;
	}

	public int getKeytype() {
		return keytype;
	}

	public void setKeytype(int keytype) {
		this.keytype = keytype;
	}

	public boolean isSsidBcast() {
		return ssidBcast;
	}

	public void setSsidBcast(boolean ssidBcast) {
		this.ssidBcast = ssidBcast;
	}

	public boolean isLogauth() {
		return logauth;
	}

	public void setLogauth(boolean logauth) {
		this.logauth = logauth;
	}

	public boolean isRequireMuvpn() {
		return requireMuvpn;
	}

	public void setRequireMuvpn(boolean value) {
		requireMuvpn = value;
	}

	public boolean isApIsolation() {
		return apIsolation;
	}

	public void setApIsolation(boolean value) {
		apIsolation = value;
	}

	public Integer getThreshold() {
		return threshold;
	}

	public void setThreshold(Integer threshold) {
		this.threshold = threshold;
	}

	public Integer getRtsThreshold() {
		return rtsThreshold;
	}

	public void setRtsThreshold(Integer rtsThreshold) {
		this.rtsThreshold = rtsThreshold;
	}

	public String getEapolVersion() {
		return eapolVersion;
	}

	public void setEapolVersion(String eapolVersion) {
		this.eapolVersion = eapolVersion;
	}

	public String getWpaVersion() {
		return wpaVersion;
	}

	public void setWpaVersion(String wpaVersion) {
		this.wpaVersion = wpaVersion;
	}

	/**
	 * Backed by restrictTrafficByMac, not by the restrictTraffic field declared with the general
	 * attributes; this flag is the one copyContentTo and clone carry over.
	 */
	public boolean getRestrictTrafficByMAC() {
		return restrictTrafficByMac;
	}

	public void setRestrictTrafficByMAC(boolean restrict) {
		restrictTrafficByMac = restrict;
	}

	/**
	 * Null means no period is set, and the same holds for the other EAP getters. Assigning the
	 * result to an int throws NullPointerException when it is unset, so callers check for null
	 * first.
	 */
	public Integer getEapReAuthPeriod() {
		return eapReAuthPeriod;
	}

	public void setEapReAuthPeriod(Integer period) {
		eapReAuthPeriod = period;
	}

	public String getEapServer() {
		return eapServer;
	}

	public void setEapServer(String server) {
		eapServer = server;
	}

	public Integer getEapProtocol() {
		return eapProtocol;
	}

	public void setEapProtocol(Integer protocol) {
		eapProtocol = protocol;
	}

	public Integer getEapTunnelProtocol() {
		return eapTunnelProtocol;
	}

	public void setEapTunnelProtocol(Integer eapTunprotocol) {
		eapTunnelProtocol = eapTunprotocol;
	}

	public Integer getThirdPartyCertID() {
		return thirdPartyCertID;
	}

	public void setThirdPartyCertID(Integer certID) {
		thirdPartyCertID = certID;
	}

	public String getThirdPartyCAName() {
		return thirdPartyCAName;
	}

	public void setThirdPartyCAName(String clientCAName) {
		thirdPartyCAName = clientCAName;
	}

	/**
	 * Returns the same value as getEnabled; both read the enabled field.
	 */
	public boolean isEnable() {
		return enabled;
	}

	/**
	 * Overwrites the target's settings with this object's. Scalars and strings are assigned
	 * directly. The hotspot object is passed as the same reference, so both objects share it
	 * afterwards. The external interface, DHCP server and each MAC ACL bind are cloned. The
	 * target's existing MAC ACL binds are discarded, not merged.
	 */
	public void copyContentTo(WirelessIfObj anOtherIfObj) {
		anOtherIfObj.setEnabled(getEnabled());
		anOtherIfObj.setHotspotObj(getHotspotObj());
		anOtherIfObj.setIfNum(getIfNum());
		anOtherIfObj.setIfDevName(getIfDevName());
		anOtherIfObj.setMode(getMode());
		anOtherIfObj.setIfProp(getIfProp());
		anOtherIfObj.setBridgeToIf(getBridgeToIf());
		anOtherIfObj.setSSID(getSSID());
		anOtherIfObj.setAuthtype(getAuthtype());
		anOtherIfObj.setEnctype(getEnctype());
		anOtherIfObj.setKey(getKey());
		anOtherIfObj.setKey1(getKey1());
		anOtherIfObj.setKey2(getKey2());
		anOtherIfObj.setKey3(getKey3());
		anOtherIfObj.setKey4(getKey4());
		anOtherIfObj.setKeytype(getKeytype());
		anOtherIfObj.setSsidBcast(isSsidBcast());
		anOtherIfObj.setIP(getIP());
		anOtherIfObj.setNetmask(getNetmask());
		anOtherIfObj.setGateway(getGateway());
		anOtherIfObj.setLogauth(isLogauth());
		anOtherIfObj.setRequireMuvpn(isRequireMuvpn());
		anOtherIfObj.setApIsolation(isApIsolation());
		anOtherIfObj.setThreshold(getThreshold());
		anOtherIfObj.setRtsThreshold(getRtsThreshold());
		anOtherIfObj.setEapolVersion(getEapolVersion());
		anOtherIfObj.setWpaVersion(getWpaVersion());
		// A null external interface or DHCP object on the source becomes a fresh default object on
		// the target, so after this call the target holds neither as null.
		if (extIfObj != null) {
			anOtherIfObj.setExternalIfObj((ExternalIfObj) extIfObj.clone());
		} else {
			anOtherIfObj.setExternalIfObj(new ExternalIfObj());
		}
		if (dhcpObj != null) {
			anOtherIfObj.setDHCPserverObj((DHCPserverObj) dhcpObj.clone());
		} else {
			anOtherIfObj.setDHCPserverObj(new DHCPserverObj());
		}
		anOtherIfObj.setRestrictTrafficByMAC(getRestrictTrafficByMAC());
		// Assigned directly rather than through clearMacAclBinds; either way the target's old
		// binds are dropped before this object's binds are appended.
		anOtherIfObj.macAclBinds = new ArrayList<PhysicalIfObj.MacAclBind>();
		// Iterates over an array snapshot taken under the source list's lock, so the loop does not
		// hold that lock while the target's addMacAclBind locks the target's list. Binds added to
		// the source during the loop are not copied.
		PhysicalIfObj.MacAclBind[] macAclBinds = getMacAclBinds();
		for (PhysicalIfObj.MacAclBind bind : macAclBinds) {
			anOtherIfObj.addMacAclBind((PhysicalIfObj.MacAclBind) bind.clone());
		}
		// The EAP fields are copied as references and stay null where unset. Integer and String
		// are immutable, so the two objects cannot affect each other through them.
		anOtherIfObj.setEapReAuthPeriod(getEapReAuthPeriod());
		anOtherIfObj.setEapServer(getEapServer());
		anOtherIfObj.setEapProtocol(getEapProtocol());
		anOtherIfObj.setEapTunnelProtocol(getEapTunnelProtocol());
		anOtherIfObj.setThirdPartyCertID(getThirdPartyCertID());
		anOtherIfObj.setThirdPartyCAName(getThirdPartyCAName());
	}

	/*******************************************************************************************************
	 * Returns a copy of this interface with the same content as its original. The hotspot, external interface,
	 * DHCP server and MAC ACL bindings are copied as well.
	 ******************************************************************************************************/
	public Object clone() {
		// Unlike copyContentTo, the hotspot object is cloned here when present, so the copy shares
		// no hotspot with the source; a null hotspot stays null.
		WirelessIfObj theClone = new WirelessIfObj();
		theClone.setEnabled(getEnabled());
		if (getHotspotObj() != null) {
			theClone.setHotspotObj((HotspotObj) getHotspotObj().clone());
		} else {
			theClone.setHotspotObj(null);
		}
		theClone.setIfNum(getIfNum());
		theClone.setIfDevName(getIfDevName());
		theClone.setMode(getMode());
		theClone.setIfProp(getIfProp());
		theClone.setBridgeToIf(getBridgeToIf());
		theClone.setSSID(getSSID());
		theClone.setAuthtype(getAuthtype());
		theClone.setEnctype(getEnctype());
		theClone.setKey(getKey());
		theClone.setKey1(getKey1());
		theClone.setKey2(getKey2());
		theClone.setKey3(getKey3());
		theClone.setKey4(getKey4());
		theClone.setKeytype(getKeytype());
		theClone.setSsidBcast(isSsidBcast());
		theClone.setIP(getIP());
		theClone.setNetmask(getNetmask());
		theClone.setGateway(getGateway());
		theClone.setLogauth(isLogauth());
		theClone.setRequireMuvpn(isRequireMuvpn());
		theClone.setApIsolation(isApIsolation());
		theClone.setThreshold(getThreshold());
		theClone.setRtsThreshold(getRtsThreshold());
		theClone.setEapolVersion(getEapolVersion());
		theClone.setWpaVersion(getWpaVersion());
		// Same null handling as copyContentTo: a missing external interface or DHCP object is
		// replaced by a new default one in the clone.
		if (extIfObj != null) {
			theClone.setExternalIfObj((ExternalIfObj) extIfObj.clone());
		} else {
			theClone.setExternalIfObj(new ExternalIfObj());
		}
		if (dhcpObj != null) {
			theClone.setDHCPserverObj((DHCPserverObj) dhcpObj.clone());
		} else {
			theClone.setDHCPserverObj(new DHCPserverObj());
		}
		theClone.setRestrictTrafficByMAC(getRestrictTrafficByMAC());
		// Each bind is cloned and appended in the order the source list holds them. For example,
		// source binds A then B give clone binds A' then B', and no clone bind is the same object
		// as a source bind.
		theClone.macAclBinds = new ArrayList<PhysicalIfObj.MacAclBind>();
		PhysicalIfObj.MacAclBind[] macAclBinds = getMacAclBinds();
		for (PhysicalIfObj.MacAclBind bind : macAclBinds) {
			theClone.addMacAclBind((PhysicalIfObj.MacAclBind) bind.clone());
		}
		theClone.setEapReAuthPeriod(getEapReAuthPeriod());
		theClone.setEapServer(getEapServer());
		theClone.setEapProtocol(getEapProtocol());
		theClone.setEapTunnelProtocol(getEapTunnelProtocol());
		theClone.setThirdPartyCertID(getThirdPartyCertID());
		theClone.setThirdPartyCAName(getThirdPartyCAName());

		return theClone;
	}

	// Implements the IPhysicalWirelessInterface. Name=IfDevName.
	public String getName() {
		// Both the name and the display name are the device name, so an object whose ifDevName is
		// wlan0 reports wlan0 from getName and from getIfNumDispName.
		return ifDevName;
	}

	public String getIfNumDispName() {
		return ifDevName;
	}

	/**
	 * The display name is read from ifDevName, so this setter stores nothing; setIfDevName changes
	 * what is shown.
	 */
	public void setIfNumDispName(String name) {
	}

	/**
	 * This fixed type, together with ifNum, is what isSameInterface compares.
	 */
	public String getIfType() {
		return "Wireless";
	}

	public String getIP() {
		return ip;
	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	public String getIfDevName() {
		return ifDevName;
	}

	public void setIfDevName(String ifDevName) {
		this.ifDevName = ifDevName;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public int getIfNum() {
		return ifNum;
	}

	public void setIfNum(int ifNum) {
		this.ifNum = ifNum;
	}

	public String getIfProp() {
		return ifProp;
	}

	public void setIfProp(String ifProp) {
		this.ifProp = ifProp;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public DHCPserverObj getDHCPserverObj() {
		return dhcpObj;
	}

	public void setDHCPserverObj(DHCPserverObj dhcpObj) {
		this.dhcpObj = dhcpObj;
	}

	public ExternalIfObj getExternalIfObj() {
		return extIfObj;
	}

	public void setExternalIfObj(ExternalIfObj extIfObj) {
		this.extIfObj = extIfObj;
	}

	public String getExternalIfType() {
		// need to check if there is externalIfObj
		if (extIfObj == null) {
			// Returns an empty string rather than null when no external interface object is set,
			// for example after setExternalIfObj(null).
			return "";
		}
		return extIfObj.getType();
	}

	/**
	 * Swaps in a new empty list. Any array already returned by getMacAclBinds is a separate copy
	 * and keeps its entries.
	 */
	public void clearMacAclBinds() {
		macAclBinds = new ArrayList<PhysicalIfObj.MacAclBind>();
	}

	public boolean addMacAclBind(PhysicalIfObj.MacAclBind bind) {
		// A null bind is rejected with false and never stored, so the list and the snapshots from
		// getMacAclBinds hold no null entries.
		if (bind == null) {
			return false;
		}

		// Locks the current list object. This is the same lock getMacAclBinds takes, so an add
		// cannot interleave with a snapshot being taken.
		synchronized (macAclBinds) {
			return macAclBinds.add(bind);
		}
	}

	public PhysicalIfObj.MacAclBind[] getMacAclBinds() {
		synchronized (macAclBinds) {
			// Returns a fresh array of the binds in insertion order, or an empty array when there
			// are none. Changing the array does not alter the list, though the bind objects
			// themselves are shared with it.
			return macAclBinds.toArray(new PhysicalIfObj.MacAclBind[0]);
		}
	}

	/**
	 * @unimplemented
	 */
	public boolean getAutoHostMapping() {
		return false;
	}

	/**
	 * @unimplemented
	 */
	public void setAutoHostMapping(boolean ahm) {
	}

	/**
	 * @unimplemented
	 */
	public void clearMacIpBinds() {
	}

	/**
	 * @unimplemented
	 */
	public boolean addMacIpBind(PhysicalIfObj.MacIpBind bind) {
		return true;
	}

	/**
	 * @unimplemented
	 */
	public PhysicalIfObj.MacIpBind[] getMacIpBinds() {
		return new PhysicalIfObj.MacIpBind[0];
	}

	/**
	 * @unimplemented
	 */
	public SecIPObj[] getSecIPs() {
		return new SecIPObj[0];
	}

	/**
	 * @unimplemented
	 */
	public boolean addSecIP(SecIPObj obj) {
		return false;
	}

	/*********************************************************************************************************
	 * IPv6 is not supported on wireless interfaces: no IPv6 object is kept and the node type is always IPv4 only.
	 ********************************************************************************************************/
	public IPv6IfObj getIpv6IfObj() {
		return null;
	}

	public void setIpv6IfObj(IPv6IfObj ipv6IfObj) {
	}

	public String getIpNodeType() {
		return "IP4_ONLY";
	}

	public void setIpNodeType(String type) {
	}

	public boolean hasInterfaceByIfDevName(String ifDevName) {
		// wireless interface doesn't have sub interfaces.
		return false;
	}

	/**
	 * This methods is used to indicate whether the input is same interface or not.
	 * 
	 * @param ipwi
	 * @return true if the type and ifnum are the same
	 */
	public boolean isSameInterface(IPhysicalWirelessInterface ipwi) {
		// return true if the type and ifnum are the same
		if ((ipwi != null) && (ifNum == ipwi.getIfNum()) && (getIfType().equals(ipwi.getIfType()))) {
			// Reached only when ipwi is non-null and both the interface number and getIfType
			// match. For example, two wireless objects with ifNum 1 are the same interface even if
			// their SSID and IP differ, while ifNum 1 against ifNum 2 gives false.
			return true;
		}

		return false;
	}

	public DHCPserverObj getDHCPServer() {
		// Alias for getDHCPserverObj, as setDHCPServer is for setDHCPserverObj, so both pairs of
		// names read and write the same dhcpObj field, which can be null if set that way.
		return this.getDHCPserverObj();
	}

	public void setDHCPServer(DHCPserverObj dhcpObj) {
		this.setDHCPserverObj(dhcpObj);
	}
}
