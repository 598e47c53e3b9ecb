/*
 * Holds the settings of one physical network interface, keyed by the integer ifNum. These cover
 * addressing, link options, the ping target, bandwidth and QoS marking, protection flags, and the
 * attached DHCP, external-link and IPv6 objects. Secondary networks, MAC-IP bindings and MAC-ACL
 * bindings live in lists that are locked on the list object itself and handed out only as array
 * snapshots. clone builds a new object through the setters and puts a clone() of every nested
 * object and list element into it. Sorting goes by ifNum alone, as does duplicate removal in
 * getPhysicalIfObjList; isSameInterface goes by ifNum plus type string.
 */
package com.oblato.vpm.data.intf;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.QoSMarkingObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

/**
 * This is one physical interface entry.
 *  It is related to interface directly rather than IP alias.
 */

public class PhysicalIfObj implements Cloneable, Comparable, Comparator, IPhysicalWirelessInterface, Serializable
{
	// Ping Type
	public static final int PING_IP = 1;
	public static final int PING_DOMAIN = 2;

    protected boolean enabled = true;
	/**
	 * Sole key used by compare, by the duplicate check in getPhysicalIfObjList and by
	 * isSameInterface; the INTF_*_IF_NUM constants give the values for the named interfaces.
	 */
	protected int ifNum;  // Key of the interface
	protected String ifDevName ="";
	protected String ifProp = ConfigConst.IF_PROP_TRUSTED;
	protected String ipNodeType = null;
	protected String ip = "";
	protected String netmask = "";
	protected int mtu = 1500;
	protected boolean autoNego = true;
	protected int linkSpeed = 100;
	protected boolean overrideMacEnabled = false;
	protected String overrideMac = "";
	protected boolean fullDuplex = true;
	protected String gateway = "";
	protected int pingType = PING_IP;
	protected String pingAddress = "";
	/**
	 * Raw list that only ever receives SecIPObj through addSecIP, which refuses null, so getSecIPs
	 * can cast and clone can call clone() on every element.
	 */
	protected ArrayList secIPList = new ArrayList();
	protected int maxOutBw = 0; // Max out bandwidth allocation
	protected QoSMarkingObj qosMarkingObj = new QoSMarkingObj();
	protected int antiSpoof = 1;
	protected boolean antiScan = true;
	protected boolean blockNotif = false;
	protected boolean dosPrevention = true;
	protected boolean autoHostMapping = true;
	protected boolean intraInspection = false;
	protected String loginAddr = null;
	protected String noLoginAddr = null;
	/**
	 * Both nested objects stay null until set; clone copies each only when it is non-null.
	 */
	protected DHCPserverObj dhcpObj = null;
	protected ExternalIfObj extIfObj = null; // external interface object.
	protected int vpnDFBit = 0;
	protected int minPMTU = 576;
	protected int agingPMTU = 600;
	protected boolean restrictTraffic = false;
	// MAC-IP bind for restricted traffic
	protected ArrayList<MacIpBind> macIpBinds = new ArrayList<MacIpBind>();
    protected boolean restrictTrafficByMac = false;

    // MAC-ACL bind for restrict traffic by MAC-ACL
    protected ArrayList<MacAclBind> macAclBinds = new ArrayList<MacAclBind>();

	// A display name for WFS UI to show to user
	protected String ifNumDispName; 

	// IPv6 Interface object
	protected IPv6IfObj ipv6If = null;

	public PhysicalIfObj()
	{
		super();
		// A new entry starts with marking field 2 rather than the QoSMarkingObj default; clone
		// later swaps in a copy of the source's marking object, so this value only lasts on
		// freshly built entries.
		qosMarkingObj.setMarkingField(2);
	}
	
	/** 
	 * 
	 * @return type of the linked external interface,
	 * or an empty string when no external interface object is linked.
	 */
	public String getExternalIfType()
	{
		// With no external object linked this returns "" rather than null, so callers can compare
		// the result without a null check.
		if (extIfObj == null)
			return "";
		else
			return extIfObj.getType();
	}

    /**
     *
     * @return Whether the interface is enabled or not
     */
    public boolean getEnabled()
    {
        return this.enabled;
    }

    /**
     *
     * @param enabled Set the interface as enabled or not
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

	/**
	 * 
	 * @return interface name used by WFS UI
	 */
	public String getIfNumDispName()
	{
		return ifNumDispName;
	}

	public void setIfNumDispName(String newName)
	{
		ifNumDispName = newName;
	}
	
	/**
	 * 
	 * @return integer value of virtual interface number.
	 */
	public int getIfNum()
	{
		return ifNum;
	}

	public void setIfNum(int num)
	{
		ifNum = num;
	}

	/**
	 * Interface device name.
	 */
	public String getIfDevName()
	{
		return ifDevName;
	}

	public void setIfDevName(String name)
	{
		ifDevName = name;
	}

    /**
     *
     * @return interface property of the interface.
     * Could be one of ConfigConst.IF_PROP_TRUSTED, ConfigConst.IF_PROP_EXTERNAL, ConfigConst.IF_PROP_OPTIONAL, etc
     */
	public String getIfProp()
	{
		return ifProp;
	}

	public void setIfProp(String prop)
	{
		ifProp = prop;
	}

    /**
     *
     * @return ipNodeType of the interface
     */
    public String getIpNodeType()
    {
        return ipNodeType;
    }

    /**
     *
     * @param type ipNodeType of the interface
     */
    public void setIpNodeType(String type)
    {
        ipNodeType = type;
    }

	/**
	 * 
	 * @return IP address of this interface
	 */
	public String getIP()
	{
		return ip;
	}

	public void setIP(String addr)
	{
		ip = addr;
	}

	/**
	 * 
	 * @return netmask of this interface
	 */
	public String getNetmask()
	{
		return netmask;
	}

	public void setNetmask(String mask)
	{
		netmask = mask;
	}

	/**
	 * 
	 * @return MTU
	 */
	public int getMtu()
	{
		return mtu;
	}

	public void setMtu( int newMtu)
	{
		mtu = newMtu;
	}

    /**
     * 
     * @return Whether to do Auto Negotiation on the interface device
     */
	public boolean getAutoNego()
	{
		return autoNego;
	}

	public void setAutoNego(boolean b)
	{
		autoNego = b;
	}

    /**
     *
     * @return The link speed setting.
     */
	public int getLinkSpeed()
	{
		return linkSpeed;
	}

	public void setLinkSpeed(int speed)
	{
		linkSpeed = speed;
	}

    /**
     *
     * @return Whether the feature of 'enable override MAC' is on
     */
	public boolean enableOverrideMac()
	{
		return overrideMacEnabled;
	}

    /**
     *
     * @param enabled Whether the feature of 'enable override MAC' is on
     */
	public void setEnableOverrideMac(boolean enabled)
	{
		overrideMacEnabled = enabled;
	}

    /**
     *
     * @return The override MAC for the interface.
     */
	public String getOverrideMac()
	{
		return overrideMac;
	}
	public void setOverrideMac(String omac)
	{
		overrideMac = omac;
	}

    /**
     *
     * @return Whether the duplex setting is 'full duplex'
     */
	public boolean getFullDuplex()
	{
		return fullDuplex;
	}

	public void setFullDuplex(boolean b)
	{
		fullDuplex = b;
	}

	/**
	 * 
	 * @return gateway of the interface
	 */
	public String getGateway()
	{
		return gateway;
	}

	public void setGateway(String gw)
	{
		gateway = gw;
	}

    /**
     *
     * @return pingType, one of PING_IP, etc
     */
	public int getPingType()
	{
		return pingType;
	}

	public void setPingType(int type)
	{
		pingType = type;
	}

    /**
     *
     * @return if PING_DOMAIN is selected, return domain
     * if PING_IP is selected, return ip address
     */
	public String getPingAddress()
	{
		return pingAddress;
	}

	public void setPingAddress(String address)
	{
		pingAddress = address;
	}

    /**
     *
     * @return VPN DF Bit setting.
     */
	public int getVpnDFBit()
	{
		return vpnDFBit;
	}
	
	public void setVpnDFBit(int newBit)
	{
		vpnDFBit = newBit;
	}
	
    /**
     * 
     * @return Bandwidth for out session.
     */
	public int getMaxOutBw()
	{
		return maxOutBw;
	}

	public void setMaxOutBw(int maxBw)
	{
		maxOutBw = maxBw;
	}

    /**
     * 
     * @return QoS marking object for the interface.
     */
	public QoSMarkingObj getQoSMarkingObj()
	{
		return qosMarkingObj;
	}

	public void setQoSMarkingObj(QoSMarkingObj newObj)
	{
		qosMarkingObj = newObj;
	}

	public int getMinPMTU()
	{
		return minPMTU;
	}

	public void setMinPMTU(int newMtu)
	{
		minPMTU = newMtu;
	}

	public int getAgingPMTU()
	{
		return agingPMTU;
	}

	public void setAgingPMTU(int newMtu)
	{
		agingPMTU = newMtu;
	}

    /**
     *
     * @param obj Add this object into the secondary net array list
     * @return Whether the add the the secondary net list is success
     */
	public boolean addSecIP(SecIPObj obj)
	{
		// A null entry is refused with false and the list is left untouched; otherwise
		// ArrayList.add returns true.
		if (obj == null) {
			return false;
		}

		// The lock is the list object itself, the same one getSecIPs locks, so an add and a
		// snapshot never interleave.
		synchronized(secIPList)
		{
			return secIPList.add(obj);
		}
	}

	public void clearSecIPList()
	{
		// Replaces the list instead of emptying it, so arrays handed out earlier keep their
		// entries and later calls lock the new list.
		secIPList = new ArrayList();
	}

    /**
     *
     * @return Secondary network list
     */
	public SecIPObj[] getSecIPs()
	{	
			synchronized(secIPList)
			{
				// The returned array is new, so editing it leaves the list alone, but its SecIPObj
				// elements are shared and changing one changes this interface's entry.
				return (SecIPObj[])secIPList.toArray(new SecIPObj[0]);
			}
	}

	public int getAntiSpoof()
	{
		return antiSpoof;
	}

	public void setAntiSpoof(int value)
	{
		antiSpoof = value;
	}

	public boolean getAntiScan()
	{
		return antiScan;
	}

	public void setAntiScan( boolean b)
	{
		antiScan = b;
	}
	
	public boolean getBlockNotif()
	{
		return blockNotif;
	}

	public void setBlockNotif(boolean b)
	{
		blockNotif = b;
	}

	public boolean getDosPrevention()
	{
		return dosPrevention;
	}

	public void setDosPrevention(boolean b)
	{
		dosPrevention = b;
	}

	public boolean getAutoHostMapping()
	{
		return autoHostMapping;
	}

	public void setAutoHostMapping(boolean b)
	{
		this.autoHostMapping = b;
	}

	public boolean getIntraInspection()
	{
		return intraInspection;
	}

	public void setIntraInspection(boolean b)
	{
		this.intraInspection = b;
	}

	public String getLoginAddr()
	{
		return this.loginAddr;
	}

	public void setLoginAddr(String newAddr)
	{
		this.loginAddr = newAddr;
	}

	public String getNoLoginAddr()
	{
		return this.noLoginAddr;
	}

	public void setNoLoginAddr(String newAddr)
	{
		this.noLoginAddr = newAddr;
	}

	// For Trusted and Optional interface

    /**
     *
     * @return DHCP object for the interface
     */
	public DHCPserverObj getDHCPserverObj()
	{
		return dhcpObj;
	}

	public void setDHCPserverObj(DHCPserverObj obj)
	{
		dhcpObj = obj;
	}

	// For External Interface

    /**
     *
     * @return External Interface object, or null if none is set.
     */
	public ExternalIfObj getExternalIfObj()
	{
		return extIfObj;
	}

	public void setExternalIfObj(ExternalIfObj obj)
	{
		extIfObj = obj;
	}

	public boolean getRestrictTraffic()
	{
		return this.restrictTraffic;
	}

	public void setRestrictTraffic(boolean newValue)
	{
		this.restrictTraffic = newValue;
	}

	public void clearMacIpBinds()
	{
		// Same replace-not-empty pattern as clearSecIPList; later adds and snapshots lock the new
		// list.
		this.macIpBinds = new ArrayList<MacIpBind>();	
	}

	public boolean addMacIpBind(MacIpBind newBind)
	{
		// Refusing null keeps the list free of null entries, which clone relies on when it calls
		// clone() on each binding.
		if (newBind == null) {
			return false;	
		}

		synchronized(macIpBinds)
		{
			return macIpBinds.add(newBind);	
		}	
	}

	public MacIpBind[] getMacIpBinds()
	{
		synchronized(macIpBinds)
		{
			// Snapshot array; the bindings inside are the stored objects, not copies.
			return macIpBinds.toArray( new MacIpBind[0]); 	
		}
	}
	
	public boolean getRestrictTrafficByMAC()
	{
	    return restrictTrafficByMac;
	}
	
	public void setRestrictTrafficByMAC(boolean newValue)
	{
	    restrictTrafficByMac = newValue;
	}
	public void clearMacAclBinds()
	{
	    // Replaces the list, as clearMacIpBinds does, so earlier snapshots are unaffected.
	    this.macAclBinds = new ArrayList<MacAclBind>(); 
	}
    public boolean addMacAclBind(MacAclBind newBind)
    {
        // Refusing null keeps every stored ACL binding cloneable in clone.
        if (newBind == null) {
            return false;   
        }

        synchronized (macAclBinds)
        {
            return macAclBinds.add(newBind);    
        }   
    }

    public MacAclBind[] getMacAclBinds()
    {
        synchronized (macAclBinds)
        {
            return macAclBinds.toArray(new MacAclBind[0]); 
        }
    }

	/**
	 * Get IPv6 interface
	 * @return IPv6 interface object, may be null
	 */
	public IPv6IfObj getIPv6If()
	{
		return ipv6If;
	}

	/**
	 * Set IPv6 interface object
	 */
	public void setIPv6If(IPv6IfObj newObj)
	{
		ipv6If = newObj;
	}

    public Object clone()
    {
        // Built through the constructor rather than Object.clone, so the copy is always a plain
        // PhysicalIfObj, and the constructor's marking value is overwritten below.
        PhysicalIfObj newObj = new PhysicalIfObj();

        newObj.setEnabled(this.getEnabled());
        newObj.setIfNum(this.getIfNum());
        newObj.setIfDevName(this.getIfDevName());
        newObj.setIfProp(this.getIfProp());
        newObj.setIpNodeType(this.getIpNodeType());
        newObj.setIP(this.getIP());
        newObj.setNetmask(this.getNetmask());
        newObj.setMtu(this.getMtu());
        newObj.setAutoNego(this.getAutoNego());
        newObj.setLinkSpeed(this.getLinkSpeed());
        newObj.setFullDuplex(this.getFullDuplex());
        newObj.setEnableOverrideMac(this.enableOverrideMac());
        newObj.setOverrideMac(this.getOverrideMac());
        newObj.setGateway(this.getGateway());
        newObj.setPingType(this.getPingType());
        newObj.setPingAddress(this.getPingAddress());
        newObj.setMaxOutBw(this.getMaxOutBw());
        // qosMarkingObj must be non-null here, or this line throws NullPointerException; it is
        // non-null unless setQoSMarkingObj was given null.
        newObj.setQoSMarkingObj((QoSMarkingObj) this.getQoSMarkingObj().clone());
		newObj.setMinPMTU(this.getMinPMTU());
		newObj.setAgingPMTU(this.getAgingPMTU());
		newObj.setIfNumDispName( this.getIfNumDispName() );

        // Fresh list filled with a clone of each element, so adding or changing secondary networks
        // on the copy leaves the source untouched.
        newObj.secIPList = new ArrayList();
        SecIPObj secIPs[] = (SecIPObj[])this.secIPList.toArray(new SecIPObj[0]);
        for (int i=0; i<secIPs.length; i++)
        {
            newObj.secIPList.add(secIPs[i].clone());
        }

		newObj.setAntiSpoof(this.getAntiSpoof());
		newObj.setAntiScan(this.getAntiScan());  
		newObj.setBlockNotif(this.getBlockNotif());
		newObj.setDosPrevention(this.getDosPrevention());
		newObj.setAutoHostMapping(this.getAutoHostMapping());  
		newObj.setIntraInspection(this.getIntraInspection());
		newObj.setLoginAddr(this.getLoginAddr());
		newObj.setNoLoginAddr(this.getNoLoginAddr());

		// When the source has no DHCP or external object, the copy keeps the constructor's null.
		if (this.getDHCPserverObj() != null)
        	newObj.setDHCPserverObj((DHCPserverObj) this.getDHCPserverObj().clone()); 
		if (this.getExternalIfObj() != null)
        	newObj.setExternalIfObj((ExternalIfObj) this.getExternalIfObj().clone()); 

		// VPN DF bit
		newObj.setVpnDFBit( this.getVpnDFBit() );

		newObj.setRestrictTraffic( this.getRestrictTraffic() );
		    // Copies through the getMacIpBinds snapshot and addMacIpBind, so both lists are read
		    // and written under their own locks.
		    newObj.macIpBinds = new ArrayList();
		    MacIpBind macIpBindList[] = this.getMacIpBinds();
		    for (int i = 0; i < macIpBindList.length; i++)
		    {
		        newObj.addMacIpBind((MacIpBind)macIpBindList[i].clone());
		    }

		    newObj.setRestrictTrafficByMAC(this.getRestrictTrafficByMAC());
		    newObj.macAclBinds = new ArrayList();
		    MacAclBind macAclBindList[] = this.getMacAclBinds();
		    for (int i = 0; i < macAclBindList.length; i++)
		    {
		        newObj.addMacAclBind((MacAclBind)macAclBindList[i].clone());
		    }

		// Clone IPv6 interface object
		if (this.getIPv6If() == null) {
			newObj.setIPv6If( null);
		} else {
			newObj.setIPv6If((IPv6IfObj)this.getIPv6If().clone());
		}

        return newObj;
    }


    // compareTo does exactly the same thing as compare: orders by interface number
    public int compareTo(Object o) {
        return compare( this, o );
    }
    /**
     * Orders by ifNum only: 1 against 3 gives -1, and 3 against 3 gives 0 even when every other
     * setting differs. Arguments that are not PhysicalIfObj throw ClassCastException.
     */
    public int compare(Object a, Object b)    {
        int c = 0;

        if (((PhysicalIfObj)a).getIfNum() < ((PhysicalIfObj)b).getIfNum())
            c = -1;
        else if (((PhysicalIfObj)a).getIfNum() > ((PhysicalIfObj)b).getIfNum())
            c = 1;

        return c;
    }
	
	public String getName() {
	    return null;
	}
	
	public boolean hasInterfaceByIfDevName(String ifDevName) {
	    return false;
	}
	
	public IPv6IfObj getIpv6IfObj() {
       return this.getIPv6If();
    }
	public void setIpv6IfObj(IPv6IfObj newObj) {
       this.setIPv6If(newObj);
    }
	
	public DHCPserverObj getDHCPServer() {
        return this.getDHCPserverObj();
    }
	public void setDHCPServer(DHCPserverObj newObj) {
        this.setDHCPserverObj(newObj);
    }
	/**
	 * isSameInterface compares this string, so a physical entry never matches an interface of
	 * another type that has the same ifNum.
	 */
	public String getIfType() {
	    return "Physical";
	}
	/**
	 * Get all the physical interfaces in the currently loaded configuration file
	 * @return physical interface array
	 */
	public static PhysicalIfObj[] getPhysicalIfObjList( IPropertyManager configMgr )
	{
		ArrayList list = new ArrayList();
		
		// Every element of the "interface" list is cast to InterfaceObj; any other element type
		// throws ClassCastException.
		Object[] allIntfList = configMgr.getPropList("interface");
		for (int i = 0; i < allIntfList.length; i++)
		{
			InterfaceObj obj = (InterfaceObj)allIntfList[i];
			// Only interface entries with exactly one item contribute a physical interface.
			if (obj.getIfItemCount() != 1) {
				continue;
			}
			
			PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
			if (physicalIfObj != null) {
			    // Linear scan keeps the first entry seen for each ifNum: entries with ifNum 1, 1,
			    // 2 give the first 1 and then 2, in the order getPropList returned them. No clone
			    // is made here.
			    boolean found = false;
			    for(Iterator iter = list.iterator(); iter.hasNext() && !found;) {
			        PhysicalIfObj foundObj = (PhysicalIfObj)iter.next(); 
			        if (foundObj.getIfNum() == physicalIfObj.getIfNum()) {
			            found = true;
			        }
			    } // end for iterator
				if (!found) {				
				    list.add(physicalIfObj);
				}
			}
		}
		
		return toClassArray( list.toArray() );
	}
	/**
	 * Each element is cast, so anything other than PhysicalIfObj throws ClassCastException; an
	 * empty input gives an empty array.
	 */
	public static PhysicalIfObj[] toClassArray(Object[] list)
	{
		PhysicalIfObj[] array = new PhysicalIfObj[list.length];
		
		for (int i = 0; i < list.length; i++) {
			array[i] = (PhysicalIfObj)list[i];			
		}
		
		return array;
	}
	public boolean isSameInterface(IPhysicalWirelessInterface intf)
	{
	    // Matches only when intf is non-null, the numbers are equal and getIfType strings are
	    // equal: two physical entries with ifNum 2 match, ifNum 2 against 3 does not.
	    if ((intf != null) && 
                (this.ifNum == intf.getIfNum())
                && (this.getIfType().equals(intf.getIfType()))) {
	        return true; 
	    }
	    return false;
	}

    public void setInterfaceForWfsConvToJanus(String tmpIfName)
    {
        // The name must be non-null, or equals throws NullPointerException; matching is
        // case-sensitive. An unrecognised name leaves ifNum and ifProp unchanged. For example,
        // "Optional-3" sets ifNum 4 and the optional property.
        if (tmpIfName.equals("External"))
        {
            this.ifNum = PhysicalIfObj.INTF_EXTERNAL_IF_NUM;
            this.ifProp = ConfigConst.IF_PROP_EXTERNAL;
        }
        else if (tmpIfName.equals("Trusted"))
        {
            this.ifNum = PhysicalIfObj.INTF_TRUSTED_IF_NUM;
            this.ifProp = ConfigConst.IF_PROP_TRUSTED;
        }
        else if (tmpIfName.equals("Optional-1"))
        {
            this.ifNum = PhysicalIfObj.INTF_OPT1_IF_NUM;
            this.ifProp = ConfigConst.IF_PROP_OPTIONAL;
        }
        else if (tmpIfName.equals("Optional-2"))
        {
            this.ifNum = PhysicalIfObj.INTF_OPT2_IF_NUM;
            this.ifProp = ConfigConst.IF_PROP_OPTIONAL;
        }
        else if (tmpIfName.equals("Optional-3"))
        {
            this.ifNum = PhysicalIfObj.INTF_OPT3_IF_NUM;
            this.ifProp = ConfigConst.IF_PROP_OPTIONAL;
        }
        else if (tmpIfName.equals("Optional-4"))
        {
            this.ifNum = PhysicalIfObj.INTF_OPT4_IF_NUM;
            this.ifProp = ConfigConst.IF_PROP_OPTIONAL;
        }
    }
	
	/**
	 * Values used by setInterfaceForWfsConvToJanus: External 0, Trusted 1, Optional-1 to
	 * Optional-4 map to 2 to 5.
	 */
	public static final int INTF_EXTERNAL_IF_NUM = 0;
	public static final int INTF_TRUSTED_IF_NUM = 1;
	public static final int INTF_OPT1_IF_NUM = 2;
	public static final int INTF_OPT2_IF_NUM = 3;
	public static final int INTF_OPT3_IF_NUM = 4;
	public static final int INTF_OPT4_IF_NUM = 5;
	

	/**
	 * Plain IP and MAC string pair stored in macIpBinds; setters accept any value, null included,
	 * and clone shares the immutable strings.
	 */
	public static class MacIpBind implements Cloneable
	{
		private String ip = "";	
		private String mac = "";

		public MacIpBind()		{		}

		public String getIP()
		{
			return this.ip;	
		}

		public void setIP(String newValue)
		{
			this.ip = newValue;	
		}

		public String getMAC()
		{
			return this.mac;	
		}

		public void setMAC(String newValue)
		{
			this.mac = newValue;	
		}

		public Object clone()
		{
			MacIpBind newObj = new MacIpBind();
			newObj.setIP( this.getIP() );
			newObj.setMAC( this.getMAC() );

			return newObj;
		}
	}
	
	public static class MacAclBind implements Cloneable
    {
        private String name = "";    
        private String mac = "";

        public MacAclBind()      {       }

        public String getName()
        {
            return this.name;    
        }

        public void setName(String newValue)
        {
            // Null becomes "", so getName never returns null, including on clones, which also go
            // through setName.
            this.name = (newValue == null)? "" : newValue;    
        }

        public String getMAC()
        {
            return this.mac;    
        }

        public void setMAC(String newValue)
        {
            this.mac = newValue;    
        }

        public Object clone()
        {
            MacAclBind newObj = new MacAclBind();
            newObj.setName( this.getName() );
            newObj.setMAC( this.getMAC() );

            return newObj;
        }
    }
}
