/*
 * Wraps one configured interface for the multicast pane. The constructor derives a display name,
 * security zone and type label from the class of the object held in the interface's first item. It
 * also keeps editable multicast and RP-candidate flags alongside. The pane moves these wrappers
 * between its lists and changes the flags through the setters. When the dialog is accepted, it
 * reads the wrapped interface back and writes the flags into the configuration.
 */
package com.oblato.vpm.ui.config.multicast;

import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;

class MulticastInterface {
    private InterfaceObj        m_interfaceObject;
    private String              m_interfaceName;
    private String              m_securityZone       = "";
    private String              m_interfaceType;
    /**
     * Starts false rather than being read from the interface, so callers must set it. Because it
     * is a boxed Boolean, passing null to setMulticastEnabled makes isMulticastEnabled throw when
     * it unboxes.
     */
    private Boolean             m_multicastEnabled   = false;
    private Boolean             m_rpEnabled          = false;
    private boolean             m_interfaceEnabled   = false;
    /**
     * Becomes true only when the first item's object matches one of the recognised classes below.
     * Otherwise name and type stay null, and the pane discards the wrapper.
     */
    private boolean             m_valid              = false;

    MulticastInterface(InterfaceObj interfaceObject) {
        // Only the first item is inspected, so an interface with an empty item array throws here.
        Object interfaceAddressObject = interfaceObject.getItems()[0].getItemObj();

        m_interfaceObject = interfaceObject;

        // The initial RP flag comes from the stored multicast settings, so the interface must
        // already carry a multicast object.
        m_rpEnabled = m_interfaceObject.getMulticastIfObj().isRpCandidate();

        // A plain string in place of an interface object is used directly as the name.
        if (interfaceAddressObject instanceof String) {
            m_interfaceName   = (String)interfaceAddressObject;
            m_interfaceType   = "BOVPN Virtual Interface";
            m_interfaceEnabled = true;
            m_valid           = true;
        }
        else if (interfaceAddressObject instanceof PhysicalIfObj) {
            m_securityZone    = ((PhysicalIfObj)interfaceAddressObject).getIfProp();
            m_interfaceName    = interfaceObject.getName();
            m_interfaceEnabled = true;
            m_interfaceType    = "Physical";
            m_valid            = true;
        }
        else if (interfaceAddressObject instanceof VLANIfObj) {
            VLANIfObj vlanIfObj = (VLANIfObj)interfaceAddressObject;
            m_interfaceName = vlanIfObj.getName();
            m_securityZone = vlanIfObj.getIfProp();
            m_interfaceEnabled  = true;
            m_interfaceType     = "VLAN";
            m_valid             = true;
        }
        else if (interfaceAddressObject instanceof LAIfObj) {
            LAIfObj laIfObj = (LAIfObj)interfaceAddressObject;
            m_securityZone = laIfObj.getIfProp();
            m_interfaceName = laIfObj.getName();
            m_interfaceEnabled  = true;
            m_interfaceType     = "Link Aggregation";
            m_valid             = true;
        }
        else if (interfaceAddressObject instanceof BridgeIfObj) {
            BridgeIfObj bridgeIfObj = (BridgeIfObj)interfaceAddressObject;
            // Bridges read their zone from getSecurityZone, while the other kinds use getIfProp.
            m_securityZone = bridgeIfObj.getSecurityZone();
            m_interfaceName = bridgeIfObj.getName();
            m_interfaceEnabled = true;
            m_interfaceType = "Bridge";
            m_valid = true;

        }
        // This check is separate from the else-if chain above, so it is tested even after an
        // earlier branch matched. For a WirelessIfObj it sets all five fields itself.
        if (interfaceAddressObject instanceof WirelessIfObj) {
            WirelessIfObj wirelessIfObj = (WirelessIfObj)interfaceAddressObject;
            m_securityZone = wirelessIfObj.getIfProp();
            m_interfaceName = wirelessIfObj.getName();
            m_interfaceEnabled = true;
            m_interfaceType = "Wireless";
            m_valid = true;
        }
    }

    InterfaceObj getInterfaceObject() {
        return m_interfaceObject;
    }

    public String getInterfaceName() {
        return m_interfaceName;
    }

    public String getSecurityZone() {
        return m_securityZone;
    }

    public boolean isInterfaceEnabled() {
        return m_interfaceEnabled;
    }

    public boolean isValid() {
        return m_valid;
    }

    public boolean isMulticastEnabled() {
        return m_multicastEnabled;
    }

    public void setMulticastEnabled(Boolean enabled) {
        m_multicastEnabled = enabled;
    }

    public boolean isRpEnabled() {
        return m_rpEnabled;
    }

    public void setRpEnabled(Boolean rpEnabled) {
        m_rpEnabled = rpEnabled;
    }

    public void setInterfaceType(String interfaceType) {
        m_interfaceType = interfaceType;
    }

    public String getInterfaceType() {
        return m_interfaceType;
    }

    @Override
    public Object clone() {
        // The copy re-derives name, zone and type from the same InterfaceObj, so a type set
        // through setInterfaceType is not carried over. Only the two flags are copied, and both
        // copies share the one interface object.
        MulticastInterface multicastInterface = new MulticastInterface(m_interfaceObject);
        multicastInterface.setMulticastEnabled(m_multicastEnabled);
        multicastInterface.setRpEnabled(m_rpEnabled);
        return multicastInterface;
    }
}
