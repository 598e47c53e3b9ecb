package com.oblato.vpm.data.intf;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.PhysicalIfObj.MacAclBind;
import com.oblato.vpm.data.intf.PhysicalIfObj.MacIpBind;

/**
 * A modem interface with mostly fixed values. Most setters ignore their argument, and the matching
 * getters return constants, null or empty arrays. Only enabled, DNS forwarding, ifProp and the
 * external interface object can change.
 */
public class ModemIfObj implements IPhysicalWirelessInterface, Cloneable {
	
	protected String ifProp = ConfigConst.IF_PROP_EXTERNAL;
	/**
	 * No setter changes these three fields, so every instance reports these defaults.
	 */
	protected String m_ip = "DHCP/PPP";
	protected String m_netmask = "0.0.0.0";
	protected String m_ifDisplayName = "modem0";
	protected boolean m_enabled = false;
	
	protected boolean m_dnsForwardEnabled = true;
	
	protected ExternalIfObj m_externalInterface = new ExternalIfObj();
	
	public ModemIfObj() {
		super();
	}
			

	
	/**
	 * Reads the same field as getEnabled.
	 */
	public boolean isEnable() {
		
		return m_enabled;
	}
	/**
	 * Boxed from a primitive field, so the result is never null.
	 */
	public Boolean isDnsForwardingEnabled() {
		return m_dnsForwardEnabled;
		
	}
	
	public void setDnsForwarding(Boolean dnsForwardEnabled) {
		// Unboxing a null argument here throws NullPointerException.
		m_dnsForwardEnabled=dnsForwardEnabled;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getIP()
	 */
	public String getIP() {
		return m_ip;
	}

	
	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setIP(java.lang.String)
	 */
	public void setIP(String ip) {
		// nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getIfDevName()
	 */
	public String getIfDevName() {
		return m_ifDisplayName;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setIfDevName(java.lang.String)
	 */
	public void setIfDevName(String ifDevName) {
		// nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getNetmask()
	 */
	public String getNetmask() {
		return m_netmask;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setNetmask(java.lang.String)
	 */
	public void setNetmask(String netmask) {
		// nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getSecIPs()
	 */
	public SecIPObj[] getSecIPs() {
		// A new zero-length array on every call, never null.
		return new SecIPObj[0];
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#addSecIP(com.oblato.vpm.data.intf.SecIPObj)
	 */
	public boolean addSecIP(SecIPObj secIP) {
		// Nothing is stored, so getSecIPs stays empty.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getName()
	 */
	public String getName() {
		// Callers get null here, and also for the gateway, DHCP server, IPv6 object and node type.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getEnabled()
	 */
	public boolean getEnabled() {
		return m_enabled;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getGateway()
	 */
	public String getGateway() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setGateway(java.lang.String)
	 */
	public void setGateway(String gateway) {
		// nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getIfNumDispName()
	 */
	public String getIfNumDispName() {
		return m_ifDisplayName;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setIfNumDispName(java.lang.String)
	 */
	public void setIfNumDispName(String ifNumDispName) {
		// nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getDHCPserverObj()
	 */
	public DHCPserverObj getDHCPserverObj() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setDHCPserverObj(com.oblato.vpm.data.intf.DHCPserverObj)
	 */
	public void setDHCPserverObj(DHCPserverObj DHCPServer) {
		// nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getExternalIfObj()
	 */
	public ExternalIfObj getExternalIfObj() {
		return m_externalInterface;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setExternalIfObj(com.oblato.vpm.data.intf.ExternalIfObj)
	 */
	public void setExternalIfObj(ExternalIfObj externalObj) {
		// Stores the reference as given, and null is accepted. getExternalIfObj then returns null.
		m_externalInterface = externalObj;

	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#clearMacAclBinds()
	 */
	public void clearMacAclBinds() {
		// nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#addMacAclBind(com.oblato.vpm.data.intf.PhysicalIfObj.MacAclBind)
	 */
	public boolean addMacAclBind(MacAclBind publicBind) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getMacAclBinds()
	 */
	public MacAclBind[] getMacAclBinds() {
		return new MacAclBind[0];
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getIpv6IfObj()
	 */
	public IPv6IfObj getIpv6IfObj() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setIpv6IfObj(com.oblato.vpm.data.intf.IPv6IfObj)
	 */
	public void setIpv6IfObj(IPv6IfObj ipv6IfObj) {
		// nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getIpNodeType()
	 */
	public String getIpNodeType() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setIpNodeType(java.lang.String)
	 */
	public void setIpNodeType(String ipNodeType) {
		// nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getIfNum()
	 */
	public int getIfNum() {
		// Always 0; setIfNum has no effect.
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setIfNum(int)
	 */
	public void setIfNum(int ifNum) {
		// nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getIfProp()
	 */
	public String getIfProp() {
		return ifProp;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setIfProp(java.lang.String)
	 */
	public void setIfProp(String ifProp) {
		this.ifProp = ifProp;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getDHCPServer()
	 */
	public DHCPserverObj getDHCPServer() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setDHCPServer(com.oblato.vpm.data.intf.DHCPserverObj)
	 */
	public void setDHCPServer(DHCPserverObj dHCPServer) {
		// nothing to do - a modem has no DHCP server
		
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#hasInterfaceByIfDevName(java.lang.String)
	 */
	public boolean hasInterfaceByIfDevName(String devName) {
		// No device name ever matches, including this object's own.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#clearMacIpBinds()
	 */
	public void clearMacIpBinds() {
		//nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#addMacIpBind(com.oblato.vpm.data.intf.PhysicalIfObj.MacIpBind)
	 */
	public boolean addMacIpBind(MacIpBind newMacIP) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getMacIpBinds()
	 */
	public MacIpBind[] getMacIpBinds() {
		return new MacIpBind[0];
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getAutoHostMapping()
	 */
	public boolean getAutoHostMapping() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#setAutoHostMapping(boolean)
	 */
	public void setAutoHostMapping(boolean autoHostMap) {
		//nothing to do - should not happen
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getExternalIfType()
	 */
	public String getExternalIfType() {
		// Always the external constant, whatever value setIfProp stored.
		return ConfigConst.IF_PROP_EXTERNAL;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#getIfType()
	 */
	public String getIfType() {
		return "Modem";
	}



	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IPhysicalWirelessInterface#isSameInterface(com.oblato.vpm.data.intf.IPhysicalWirelessInterface)
	 */
	public boolean isSameInterface(IPhysicalWirelessInterface phyIf) {
		// Always false, even when passed this same object.
		return false;
	}
	
	
	
	/**
	 * Clone object.
	 * 
	 * @return clone of this object.
	 */

	public Object clone() {

		// Only enabled, DNS forwarding, ifProp and the external interface object reach the clone
		// in practice, because the other setters here ignore their input. The clone gets its own
		// copy of the ExternalIfObj.
		ModemIfObj clone = new ModemIfObj();

		clone.setEnabled(getEnabled());
		clone.setIfNum(getIfNum());
		clone.setIfDevName(getIfDevName());
		clone.setIfProp(getIfProp());
		clone.setIP(getIP());
		clone.setNetmask(getNetmask());
		clone.setGateway(getGateway());
		clone.setDnsForwarding(isDnsForwardingEnabled());
		clone.setExternalIfObj(getExternalIfObj() == null ? null : (ExternalIfObj) getExternalIfObj().clone());

		// Mac ACL Bind

		PhysicalIfObj.MacAclBind[] m_MacAclBindArray = getMacAclBinds();

		// getMacAclBinds always returns an empty array, so this loop never runs. addMacAclBind
		// would also reject every entry.
		for (PhysicalIfObj.MacAclBind macAclBind: m_MacAclBindArray) {
			
			PhysicalIfObj.MacAclBind clonedMacAclBind = (PhysicalIfObj.MacAclBind) macAclBind.clone();
			clone.addMacAclBind(clonedMacAclBind);
		}

		return clone;
	}

}
