/*
 * Turns an InterfaceObj into a flat record of name, type label, security zone and enabled flag for
 * filtering and display. The constructor reads the runtime type of the object behind the first
 * item and fills the fields from the matching getters. After that the fields are never changed.
 * The copy constructor and clone share the same InterfaceObj reference. equals and hashCode use
 * only the four derived values.
 */
package com.oblato.vpm.data.wrapper;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.ModemIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;

import java.util.Objects;

public class FilterableInterfaceUI implements Cloneable {

    /**
     * Kept by reference and not part of equals or hashCode.
     */
    private final InterfaceObj  m_interfaceObject;
    /**
     * These four default to empty strings and false, and keep those values when the first item
     * matches none of the checked types.
     */
    private String m_interfaceName = "";
    private String m_interfaceType = "";
    private String m_securityZone  = "";
    private boolean   m_interfaceEnabled = false;

    private static final String BOVPN_VIRTUAL_INTERFACE = "BOVPN Virtual Interface";

    public FilterableInterfaceUI(FilterableInterfaceUI copy)
    {
        m_interfaceObject = copy.m_interfaceObject;
        m_interfaceEnabled = copy.m_interfaceEnabled;
        m_interfaceName = copy.m_interfaceName;
        m_interfaceType = copy.m_interfaceType;
        m_securityZone = copy.m_securityZone;

    }
    public FilterableInterfaceUI(InterfaceObj source)
    {

        // Only the first item is examined; an empty items array throws
        // ArrayIndexOutOfBoundsException here, before any field is set.
        Object item = source.getItems()[0].getItemObj();

        m_interfaceObject = source;

        // A plain String item is taken as the name of a BOVPN virtual interface; its security zone
        // stays empty.
        if (item instanceof String)
        {
            m_interfaceName = (String) item;
            m_interfaceType = BOVPN_VIRTUAL_INTERFACE;
            m_interfaceEnabled = true;
        }
        else if (item instanceof PhysicalIfObj)
        {
            PhysicalIfObj physicalIf = (PhysicalIfObj) item;
            m_securityZone = physicalIf.getIfProp();
            // Unlike the other branches, the physical case takes its name from the InterfaceObj
            // rather than from the item.
            m_interfaceName = source.getName();
            m_interfaceEnabled = true;
            m_interfaceType = "Physical";
        }
        else if (item instanceof VLANIfObj)
        {
            VLANIfObj vlanIf = (VLANIfObj) item;
            m_interfaceName = vlanIf.getName();
            m_securityZone = vlanIf.getIfProp();
            m_interfaceEnabled = true;
            m_interfaceType = "VLAN";
        }
        else if (item instanceof LAIfObj)
        {
            LAIfObj laIf = (LAIfObj) item;
            m_securityZone = laIf.getIfProp();
            m_interfaceName = laIf.getName();
            m_interfaceEnabled = true;
            m_interfaceType = "Link Aggregation";
        }
        else if (item instanceof BridgeIfObj)
        {
            BridgeIfObj bridgeIf = (BridgeIfObj) item;
            // Bridges report their zone through getSecurityZone, the other types through
            // getIfProp.
            m_securityZone = bridgeIf.getSecurityZone();
            m_interfaceName = bridgeIf.getName();
            m_interfaceEnabled = true;
            m_interfaceType = "Bridge";
        }
        else if (item instanceof WirelessIfObj)
        {
            WirelessIfObj wirelessIf = (WirelessIfObj) item;
            m_securityZone = wirelessIf.getIfProp();
            m_interfaceName = wirelessIf.getName();
            m_interfaceEnabled = true;
            m_interfaceType = "Wireless";
        }
        else if (item instanceof ModemIfObj)
        {
            ModemIfObj modemIf = (ModemIfObj) item;
            m_securityZone = modemIf.getIfProp();
            m_interfaceName = modemIf.getIfNumDispName();
            m_interfaceEnabled = true;
            m_interfaceType = "Modem";
        }
        // A separate if, not part of the else chain: when it matches, its values replace any set
        // above, and the zone is always the external constant.
        if (item instanceof SecPppoeIfObj){
            SecPppoeIfObj secPppoeIf = (SecPppoeIfObj) item;
            m_interfaceName = secPppoeIf.getName();
            m_securityZone = ConfigConst.IF_PROP_EXTERNAL;
            m_interfaceEnabled = true;
            m_interfaceType = "Secondary PPPoE";
        }
    }

    public InterfaceObj getInterfaceObject() { return m_interfaceObject; }

    public String getInterfaceName() { return m_interfaceName; }

    public String getInterfaceType()
    {
        return m_interfaceType;
    }

    public String getSecurityZone()
    {
        return m_securityZone;
    }

    public boolean isInterfaceEnabled() { return m_interfaceEnabled; }

    /**
     * Goes through the copy constructor, so the clone shares the same InterfaceObj.
     */
    protected Object clone() {
        return new FilterableInterfaceUI(this);
    }

    public String toString() {
        return getInterfaceName();
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares. Two wrappers around different
        // InterfaceObj instances with matching derived values are therefore equal and hash alike.
        return Objects.hash( m_interfaceName, m_interfaceType, m_securityZone, m_interfaceEnabled);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FilterableInterfaceUI other = (FilterableInterfaceUI) obj;
        return Objects.equals(m_interfaceName, other.m_interfaceName) &&
                Objects.equals(m_interfaceType, other.m_interfaceType) &&
                Objects.equals(m_securityZone, other.m_securityZone) &&
                Objects.equals(m_interfaceEnabled, other.m_interfaceEnabled);
    }
}
