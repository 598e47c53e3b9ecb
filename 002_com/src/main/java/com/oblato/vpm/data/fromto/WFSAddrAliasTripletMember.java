/*
 * An alias member made of four parts: an auth group, an address, an interface and a device. A type
 * marks it as custom, tunnel or device. Setters turn null or blank input into "Any" and trim it,
 * and the address is reparsed through WFSAddrFactory into its canonical string. The display name
 * is built once at construction by refreshDisplayName; setters do not update it, so callers that
 * change fields must call refreshDisplayName. equals compares the four fields and the type, but
 * not the display name or the predefined flag.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;

import org.apache.log4j.Logger;

/**
 * 
 * WFSAddrAliasTripletMember.java
 * 
 * This is a wrapper class, which contains an authentication group object and
 * a device name.
 */
public class WFSAddrAliasTripletMember extends WFSAddr
{   
    private static Logger logger = Logger.getLogger(WFSAddrAliasTripletMember.class);
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_TUNNEL = 2;
    public static final int TYPE_DEVICE = 3;
    
    // "Any" is used as a value indicator instead of null, so we don't have to 
    // deal with the null objects.
    
    private Object authGroup = "Any";
    private String addressStr = "Any";
    private String iface = "Any";
    private String device = "Any";
    
    /**
     * Derived text for toString; it goes stale when a setter changes a field until
     * refreshDisplayName runs.
     */
    private String displayName = "";
    
    /**
     * This attribute is used to identify the alias element type is a user defined alias element, 
     * tunnel triplet alias element, or device tunnel triplet alias element
     */
    private int type = TYPE_CUSTOM;
    
    public WFSAddrAliasTripletMember(Object authGroup, 
                                     String addressStr, 
                                     String iface,
                                     String device)
    {
        // The four-argument form always creates a custom member.
        this(authGroup, addressStr, iface, device, TYPE_CUSTOM);
    }
    
    public WFSAddrAliasTripletMember(Object authGroup, 
            String addressStr, 
            String iface)
    {
        this(authGroup, addressStr, iface, "Any", TYPE_CUSTOM);
    }
    
    public WFSAddrAliasTripletMember(Object authGroup, 
            String addressStr, 
            String iface,
            String device,
            int type)
    {
        // All four fields must be set through their normalizing setters before initialize, because
        // the display name reads them and assumes none is null.
        this.setAuthGroup(authGroup);
        this.setAddressStr(addressStr);
        this.setIface(iface);
        this.setType(type);
        this.setDevice(device);
        initialize();
    }
    
    public WFSAddrAliasTripletMember(Object authGroup, 
            String addressStr, 
            String iface,
            int type)
    {
        this(authGroup, addressStr, iface, "Any", type);
    }
    
    private void initialize()
    {
        refreshDisplayName();
    }
    
    /**
     * Sometimes the member's name changes and you want to
     * show the name change in the list. In this case, you
     * can call it to refresh the display name.
     * 
     */
    public void refreshDisplayName()
    {
        StringBuffer buf = new StringBuffer();
        if (authGroup.equals("Any"))
        {
            if (device.equals("Any"))
            {
                if (!addressStr.equals("Any"))
                {
                    buf.append(addressStr);
                    
                    if (!iface.equals("Any"))
                        buf.append(" : " + iface);
                }
                else
                {
                    if (!iface.equals("Any"))
                        buf.append(iface);
                }
            }
            else
            {
                // With device "Dev1", address "Any" and iface "Trusted" the result is "Dev1 @ {
                // Any } : Trusted". The "@ { Any }" part appears only when an interface follows.
                buf.append(device);
                if (!addressStr.equals("Any"))
                    buf.append(" @ { " + addressStr + " }");
                else if (!iface.equals("Any"))
                    buf.append(" @ { Any }");
                if (!iface.equals("Any"))
                    buf.append(" : " + iface);
            }
        }
        else
        {
            buf.append(authGroup);
            if (!device.equals("Any"))
                buf.append(" : " + device);
            if (!addressStr.equals("Any"))
                buf.append(" @ { " + addressStr + " }");
            else if (!iface.equals("Any"))
                buf.append(" @ { Any }");
            if (!iface.equals("Any"))
                buf.append(" : " + iface);
        }
        this.displayName = buf.toString();
    }
    
    public String toString()
    {
        return displayName;
    }
    
    public Object getAuthGroup()
    {
        return authGroup;
    }
    
    /**
     * Accepts either a String or another object, such as an AuthGroupObjUI. Null or blank strings
     * become "Any", other strings are trimmed, and non-String objects are stored as given.
     */
    public void setAuthGroup(Object authGroup)
    {
        if (authGroup == null)
            this.authGroup = "Any";
        else if (authGroup instanceof String)
        {
            String str = (String) authGroup;
            if (str.trim().equals(""))
               str = "Any";
            
            this.authGroup = str.trim(); 
        }
        else
            this.authGroup = authGroup;
    }
    
    /**
     * @return Returns the addressStr.
     */
    public String getAddressStr()
    {
        return addressStr;
    }
    
    /**
     * @param addrStr The addressStr to set.
     */
    public void setAddressStr(String addrStr)
    {
        if (addrStr == null || addrStr.trim().equals(""))
           addrStr = "Any"; 
        
        // Unless the value is "Any", the text is parsed by the factory, and the parsed object's
        // string form replaces it. If the factory returns null or throws anything, the text from
        // IpHelper.trimSpaces is kept.
        this.addressStr = IpHelper.trimSpaces(addrStr);
        if (!this.addressStr.equals("Any"))
        {
            try
            {
                WFSAddr addr = WFSAddrFactory.createWFSAddrIpStr(this.addressStr);
                if (addr != null)
                    this.addressStr = addr.toString();
            } catch (Throwable ex)
            {
            }
        }
    }
    
    /**
     * @return Returns the device.
     */
    public String getDevice()
    {
        return device;
    }
    
    /**
     * @param device The device to set.
     */
    public void setDevice(String device)
    {
        // Null or blank becomes "Any" so refreshDisplayName and equals never see null.
        if (device == null || device.trim().equals(""))
           device = "Any"; 
        this.device = device.trim();
    }
    
    /**
     * @return Returns the iface.
     */
    public String getIface()
    {
        return iface;
    }
    
    /**
     * @param iface The iface to set.
     */
    public void setIface(String iface)
    {
        // Same rule as the device: null or blank becomes "Any", anything else is trimmed.
        if (iface == null || iface.trim().equals(""))
            iface = "Any"; 
        this.iface = iface.trim();
    }
    
    public int getType() 
    {
        return type;
    }
    
    public void setType(int type) 
    {
        this.type = type;
    }
    
    public boolean isTunnelAlias()
    {
        return (this.type == TYPE_TUNNEL);
    }
    
    public boolean isDisabledTunnel(IPropertyManager pm)
    {
        // Only tunnel-type members can be disabled. The ipsec-action is looked up by the interface
        // field, and unlike the alias-name variant there is no virtual-interface check.
        if (!isTunnelAlias()) return false;
        IPSecActionObj ipsecAction = 
            (IPSecActionObj) pm.getProp("ipsec-action", this.getIface());
        // Disabled only when the action exists and enabled is explicitly false; a null Boolean
        // counts as enabled.
        if (ipsecAction != null && ipsecAction.isEnabled() != null &&
            ipsecAction.isEnabled().booleanValue() == false)
            return true;
        return false;
    }
    
    public Object clone()
    {
        WFSAddrAliasTripletMember copyToObj = null;
        try
        {
            // The constructor renormalizes the fields and rebuilds the display name. The next
            // lines then overwrite it with the source's display name, so a stale name is preserved
            // as is. If construction throws, null is returned.
            copyToObj = new WFSAddrAliasTripletMember(this.getAuthGroup(), 
                                                      this.getAddressStr(), 
                                                      this.getIface(),
                                                      this.getDevice(),
                                                      this.getType());
            copyToObj.setPredefined(this.isPredefined());
            copyToObj.displayName = this.displayName;
                    
        } catch (Exception ex)
        {

        }
            
        return copyToObj;
    }
    
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        
        if (!(obj instanceof WFSAddrAliasTripletMember)) return false;
        
        WFSAddrAliasTripletMember x =
            (WFSAddrAliasTripletMember) obj;

        // Auth groups go through authGroupEquals; the other three fields are Strings compared by
        // value.
        if (!authGroupEquals(this.getAuthGroup(), x.getAuthGroup())) return false;
        if (!equalObject(this.getAddressStr(), x.getAddressStr())) return false;
        if (!equalObject(this.getDevice(), x.getDevice())) return false;
        if (!equalObject(this.getIface(), x.getIface())) return false; 
        
        if (this.getType() != x.getType()) return false;
        
        return true;
    }
    
    private boolean equalObject(Object obj1, Object obj2)
    {
        // Null-safe comparison, although the setters never store null.
        if (obj1 == null && obj2 == null) return true;
        if (obj1 == null || obj2 == null) return false;
        return obj1.equals(obj2);
    }
    
    private boolean authGroupEquals(Object obj1, Object obj2)
    {
        // Strings match by value and AuthGroupObjUI by its own equals. A String paired with an
        // object, or any other object type, gives false.
        if (obj1 instanceof String && obj2 instanceof String)
            return ((String)obj1).equals((String)obj2);
        if (obj1 instanceof AuthGroupObjUI && obj2 instanceof AuthGroupObjUI)
            return ((AuthGroupObjUI)obj1).equals((AuthGroupObjUI)obj2);
        return false;
    }
}
