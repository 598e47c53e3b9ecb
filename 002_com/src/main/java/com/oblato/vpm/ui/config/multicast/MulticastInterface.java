package com.oblato.vpm.ui.config.multicast;

import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;

/**
 * This class is used by the GUI to represent the interface objects including whether its multicast and RP candidate flags are
 * enabled.
 */
class MulticastInterface {

	/**
	 * This is the object the user selected.
	 */
	private InterfaceObj m_interfaceObject;

	/**
	 * This is the interface we'll refer to in the GUI as the interface.
	 */
	private String m_interfaceName;

	/**
	 * This is the interface we'll refer to in the GUI as the security zone.
	 */
	private String m_securityZone = "";

	/**
	 * This is a human friendly name representing the interface name where its concrete. If its BOVPN then it is "BOVPN Virtual Interface" using
	 * English only.
	 */
	private String m_interfaceType;
	/**
	 * If false then multicast is not active, if true then its active.
	 */
	private Boolean m_multicastEnabled = false;

	/**
	 * If false then RP candidate is not active, if true then RP candidate is active.
	 */
	private Boolean m_rpEnabled = false;

	/**
	 * Whether the interface is enabled.
	 */
	private boolean m_interfaceEnabled = false;

	/**
	 * Is this interface valid for multicast. You can do nothing with non-valid interfaces.
	 */
	private boolean m_valid = false;

	/**
	 * Constructor.
	 * @param interfaceObj the interface object we'll build from.
	 */
	MulticastInterface(InterfaceObj interfaceObj) {
		// Only the first item is used; figure out what type of object it is by
		// looking at the object type.
		Object itemObject = interfaceObj.getItems()[0].getItemObj();

		m_interfaceObject = interfaceObj;
		// The RP flag comes from the stored multicast settings. The multicast flag always starts
		// false.
		m_rpEnabled = interfaceObj.getMulticastIfObj().isRpCandidate();
		// A String item is used as the interface name as is, and the security zone stays empty.
		if (itemObject instanceof String) {
			m_interfaceName = (String) itemObject;
			// Vpn name.
			m_interfaceType = "BOVPN Virtual Interface";
			m_interfaceEnabled = true;
			m_valid = true;

		} else if (itemObject instanceof PhysicalIfObj) {
			PhysicalIfObj physicalIf = (PhysicalIfObj) itemObject;
			m_securityZone = physicalIf.getIfProp();
			// Only the physical case takes its name from the outer interface object. The other
			// types use the item's own name.
			m_interfaceName = interfaceObj.getName();
			m_interfaceEnabled = true;
			m_interfaceType = "Physical";
			m_valid = true;
		} else if (itemObject instanceof VLANIfObj) {
			VLANIfObj vlanIf = (VLANIfObj) itemObject;
			m_interfaceName = vlanIf.getName();
			m_securityZone = vlanIf.getIfProp();
			m_interfaceEnabled = true;
			m_interfaceType = "VLAN";
			m_valid = true;
		} else if (itemObject instanceof LAIfObj) {
			LAIfObj laif = (LAIfObj) itemObject;
			m_securityZone = laif.getIfProp();
			m_interfaceName = laif.getName();
			m_interfaceEnabled = true;
			m_interfaceType = "Link Aggregation";
			m_valid = true;
		} else if (itemObject instanceof BridgeIfObj) {
			BridgeIfObj bridgeIf = (BridgeIfObj) itemObject;
			m_securityZone = bridgeIf.getSecurityZone();
			m_interfaceName = bridgeIf.getName();
			m_interfaceEnabled = true;
			m_interfaceType = "Bridge";
			m_valid = true;
		}
		// This check sits outside the else-if chain, so it runs even after an earlier branch
		// matched, and wireless values win. Any other item type leaves name and type null and
		// m_valid false.
		if (itemObject instanceof WirelessIfObj) {
			WirelessIfObj wirelessIf = (WirelessIfObj) itemObject;
			m_securityZone = wirelessIf.getIfProp();
			m_interfaceName = wirelessIf.getName();
			m_interfaceEnabled = true;
			m_interfaceType = "Wireless";
			m_valid = true;
		}
	}
	/**
	 * Get the interface object associated with this object.
	 * @return The interface associated with this object.
	 */
	InterfaceObj getInterfaceObject() {
		return m_interfaceObject;
	}

	public String getInterfaceName() {
		return m_interfaceName;
	}

	/**
	 * Get the security zone associated with this interface.
	 * @return The security zone otherwise an empty string is returned if one is not used.
	 */
	public String getSecurityZone() {
		return m_securityZone;
	}

	public boolean isInterfaceEnabled() {
		return m_interfaceEnabled;
	}
	/**
	 * If the interface is valid.
	 * @return true if it is valid, otherwise false.
	 */
	public boolean isValid() {
		return m_valid;
	}

	public boolean isMulticastEnabled() {
		return m_multicastEnabled;
	}

	/**
	 * null is stored as given, and isMulticastEnabled then throws NullPointerException on
	 * unboxing. setRpEnabled behaves the same way.
	 */
	public void setMulticastEnabled(Boolean multicastEnabled) {
		m_multicastEnabled = multicastEnabled;
	}

	public boolean isRpEnabled() {
		return m_rpEnabled;
	}

	public void setRpEnabled(Boolean isRpCandidate) {
		m_rpEnabled = isRpCandidate;
	}

	/**
	 * This replaces the constructor's type, and clone does not carry it over.
	 */
	public void setInterfaceType(String concreteInterfaceType) {
		m_interfaceType = concreteInterfaceType;
	}

	public String getInterfaceType() {
		return m_interfaceType;
	}

	/**
	 * Create a duplicate of this object.
	 * @return MulticastInterface clone of itself
	 */
	@Override
	public Object clone() {
		// The copy shares the same interface object and re-reads its type from it. The multicast
		// and RP flags are copied.
		MulticastInterface mcastIntf = new MulticastInterface(m_interfaceObject);
		mcastIntf.m_multicastEnabled = m_multicastEnabled;
		mcastIntf.m_rpEnabled = m_rpEnabled;
		return mcastIntf;
	}
}
