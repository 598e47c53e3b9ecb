/*
 * Holds one interface's DHCP settings and checks them before use. The settings are the mode
 * ("Local", "Relay" or any other value), the IP and netmask, address pools, reservations, lease
 * time, DNS, WINS, SIP, CAPWAP and relay lists, TFTP and vendor fields, custom options and a
 * gateway. A static block fills the shared message templates that every validator returns, with
 * null meaning no problem. validateDHCPConfig checks the object's own address and then, depending
 * on the mode, the DNS data, lease, pools and reservations, or the relay list. It finishes with
 * validateWithOtherInterfaces, which looks for clashes with physical, HA, VLAN, bridge, link
 * aggregation and loopback addresses. The first problem found is returned.
 */
package com.oblato.vpm.data.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.ui.util.combobox.LeaseTimeComboBox;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * clone builds a new instance through the setters and does not call super.clone, so the Cloneable
 * marker is not what produces the copy.
 */
public class DHCPserverObj implements Cloneable
{
	static Logger logger = Logger.getLogger(DHCPserverObj.class);
	static final String resourceFile = 
		"com.oblato.vpm.data.intf.Resource";
	/**
	 * Stays null if the bundle load throws, and in that case the defaults set before it are the
	 * only messages.
	 */
	static ResourceBundle res = null;

	/**
	* resource defaults
	*/
	public static String IPAddr = "";
	public static String invalidIPAddr = "";
	public static String broadCastIP = "";
	public static String netIP = "";
	public static String loopBackAddr = "";
	public static String multicastAddr = "";
	public static String invalidDHCPLease = "";
	public static String localDHCP = "";
	public static String remoteDHCP = "";
	public static String invalidIP = "";
	public static String IPInterface = "";
	public static String subnetIP = "";
	public static String IPSecondaryNetInterface = "";
	public static String VLANInterface = "";
	public static String VLANID = "";
	public static String VLANSecondaryNet = "";
	public static String bridgeInterface = "";
	public static String bridgeNet = "";
	public static String bridgeSecondaryNet = "";
	public static String laInterface = "";
   public static String loopbackInterface = "";
   public static String overlapWithLoopbackIP = "";
	public static String sameLASubnet = "";
	public static String laSecondaryNet = "";
    public static String loopbackSecondaryNet = "";
	public static String missingStartingIPAddr = "";
	public static String missingEndingIPAddr = "";
	public static String startingIPAddr = "";
	public static String invalidStartingIPAddr = "";
	public static String endingIPAddr = "";
	public static String invalidEndingIPAddr = "";
	public static String invalidDHCP = "";
	public static String invalid = "";
	public static String range = "";
	public static String invalidDHCPServer = "";
	public static String startingPrimaryNet = "";
	public static String startingBroadcastIP = "";
	public static String startingNetworkIP = "";
	public static String endingPrimaryNet = "";
	public static String endingBroadcastIP = "";
	public static String startingIPSecondaryNet = "";
	public static String endingIPSecondaryNet = "";
	public static String primarySecondaryNet = "";
	public static String interfaceIPAddr = "";
	public static String secondaryNetSubnet = "";
	public static String biggerStartingIP = "";
	public static String DHCPServerIPRange = "";
	public static String MACAddr = "";
	public static String MACBroadcast = "";
	public static String reservationName = "";
	public static String IPAddrStr = "";
	public static String invalidIPAddrStr = "";
	public static String usedReservationName = "";
	public static String usedMACAddr = "";
	public static String usedIPAddr = "";
	public static String IPPrimaryNet = "";
	public static String IPSecondaryNet = "";
	public static String reserveBroadcast = "";
	public static String invalidSubnet = "";
	public static String invalidSubnetInterface = "";
	public static String invalidSubnetSecondary = "";
	public static String invalidReservedIP = "";
	public static String invalidAddrRange = "";
	public static String overlapAddrRange = "";
	public static String dhcpOverlapAddrRange = "";
	public static String invalidIPAddress = "";
	
	/**
	 * Defaults are assigned before the bundle is read, so any key that is missing or returns null
	 * keeps its default text. If getBundle throws, initLocalization never runs and every default
	 * stands. Any throwable is only logged, so the class still loads and the message fields are
	 * never left as the empty initializers once resourceDefaults has run.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}	
	
	/**
	 * Shared zero-length array passed to toArray so that the raw pool list comes back as a typed
	 * AddressPoolObj[] sized to the list.
	 */
	public static final AddressPoolObj[] EMPTY_ADDRESS_POOL_ARRAY = 
		new AddressPoolObj[0];
	
	private static final String SUBNET_MASK = "255.255.255.0";
	
	/**
	 * Only "Local" and "Relay" select extra checks in validateDHCPConfig and equals. Any other
	 * value, the default "Disable" included, gets just the address and interface-conflict checks.
	 */
	private String serverType = "Disable";
	/**
	 * Raw lists: the loops below cast each element to AddressPoolObj or AddressReserveObj, so
	 * another element type throws ClassCastException.
	 */
	private ArrayList addrPoolList = new ArrayList();
	private ArrayList reservedList = new ArrayList();
	private ArrayList<String> winsServerList = new ArrayList<String>();
	private int leaseTime = 28800; // default 8 hours
	/**
	 * ip and netmask are dotted strings that setIP writes together. Both are "" until a parsable
	 * address is set, or after a failed parse.
	 */
	private String ip = "";
	private String netmask = "";
	
	/**
	 * In Relay mode validateDHCPConfig requires each entry to pass IpHelper.isValidIp, and equals
	 * compares the entries without regard to order.
	 */
	private ArrayList<String> relayServerIPList = new ArrayList<String>(); // element is 
												// java.lang.String 
												// holding IP address.
	private DNSParamObj dnsObj = new DNSParamObj();
	private String tftpServerIP = "";
	private String tftpServerName = "";
	private String tftpBootFilename = "";
	/**
	 * Null until set. equals ignores it and clone passes the same immutable Integer.
	 */
	private Integer timeOffset = null;
    private String vendorSpec = null;
    private ArrayList<String> sipServerList = new ArrayList<String>();
    private ArrayList<String> capwapList = new ArrayList<String>();
	/**
	 * Null until set. equals ignores it and clone hands the same Short to the copy.
	 */
	private Short dhcpState = null;
	private ArrayList<DHCPOptionObj> customOptions = new ArrayList<DHCPOptionObj>();
	/**
	 * Null by default. equals compares it only when this object's value is non-null.
	 */
	private String m_gatewayIp;
	
	public DHCPserverObj(){}
	
	/**
	 * Domain name and DNS list live in dnsObj, so swapping dnsObj through setDNSObj changes what
	 * these accessors return.
	 */
	public String getDomainName() {
		return dnsObj.getDomainName();
	}
	
	public void setDomainName(String domainName) {
		dnsObj.setDomainName(domainName);
	}
	
	public ArrayList<String> getDNSServerList() {
		return dnsObj.getDNSServerList();
	}
	
	public void setDNSServerList(ArrayList<String> dnsList)
	{
		dnsObj.setDNSServerList(dnsList);
	}
		
	public String[] getDNSServers() 
	{
		return dnsObj.getDNSServers();
	}

	/**
	 * Clears the current DNS entries and adds each element's toString result in array order. A
	 * null array leaves the DNS list empty.
	 */
	public void setDNSServers(Object[] dnsList)
	{
		dnsObj.clearDNSServers();
		if (dnsList != null)
		{
			for (int i = 0; i < dnsList.length; i++)
			{
				dnsObj.addDNSServer(dnsList[i].toString());
			}
		}
	}
	
	public DNSParamObj getDNSObj() {
		return dnsObj;
	}
	
	public void setDNSObj(DNSParamObj obj) {
		// A null argument is replaced by a fresh DNSParamObj, so dnsObj is never null, which the
		// DNS accessors, clone and equals all depend on.
		dnsObj = (obj == null) ? new DNSParamObj() : obj;
	}
	
	/**
	 * Returns the live list, so a caller that edits it changes this object.
	 */
	public ArrayList<String> getWINSServerList() { 
		return winsServerList;
	}
	
	/**
	 * Copies the caller's elements into this object's own list, so later edits to the argument do
	 * not show here. A null argument just empties the list.
	 */
	public void setWINSServerList(ArrayList<String> list) { 
		winsServerList.clear();
		if (list != null)
		{
			Iterator itr = list.iterator();
			while (itr.hasNext())
			{
				winsServerList.add((String) itr.next());
			}
		}
	}
	
	/**
	 * A new array each call: editing it does not touch the stored list.
	 */
	public String[] getWINSServers() 
	{
		return winsServerList.toArray(new String[0]);
	}
	
	/**
	 * Clears the list, then stores each element's toString in order. A null array leaves the list
	 * empty.
	 */
	public void setWINSServers(Object[] winsList)
	{
		winsServerList.clear();
		if (winsList != null)
		{
			for (int i = 0; i < winsList.length; i++)
			{
				winsServerList.add(winsList[i].toString());
			}
		}
	}
	
	/**
	 * Null and empty strings are ignored, so blank input adds no WINS entry.
	 */
	public void addWINSServer(String wins)
	{
		if ((wins != null) && (wins.isEmpty() == false))
		{
			winsServerList.add(wins);
		}
	}
    
    public ArrayList<String> getCapWapList() {
        return capwapList;
    }
    
    /**
     * Same copy rule as the WINS setter: the elements are copied into the existing CAPWAP list,
     * and null empties it.
     */
    public void setCapWapList(ArrayList<String> list) 
    { 
        capwapList.clear();
        if (list != null)
        {
            Iterator itr = list.iterator();
            while (itr.hasNext())
            {
                capwapList.add((String) itr.next());
            }
        }
    }
    
    public String[] getCapWaps() 
    {
        return capwapList.toArray(new String[0]);
    }
    
    /**
     * Replaces the CAPWAP entries with each element's toString. A null array just clears them.
     */
    public void setCapWaps(Object[] list)
    {
        capwapList.clear();
        if (list != null)
        {
            for (int i = 0; i < list.length; i++)
            {
                capwapList.add(list[i].toString());
            }
        }
    }
    
    /**
     * Adds only non-null, non-empty values.
     */
    public void addCapWap(String capwap)
    {
        if ((capwap != null) && (capwap.isEmpty() == false))
        {
            capwapList.add(capwap);
        }
    }
    
    public ArrayList<String> getSIPServerList() {
        return sipServerList;
    }
    
    /**
     * Copies the elements into the existing SIP list rather than keeping the caller's list. Null
     * empties it.
     */
    public void setSIPServerList(ArrayList<String> list) { 
        sipServerList.clear();
        if (list != null)
        {
            Iterator itr = list.iterator();
            while (itr.hasNext())
            {
                sipServerList.add((String) itr.next());
            }
        }
    }
    
    public String[] getSIPServers() 
    {
        return sipServerList.toArray(new String[0]);
    }
    
    /**
     * Replaces the SIP entries with each element's toString. A null array just clears them.
     */
    public void setSIPServers(Object[] sipList)
    {
        sipServerList.clear();
        if (sipList != null)
        {
            for (int i = 0; i < sipList.length; i++)
            {
                sipServerList.add(sipList[i].toString());
            }
        }
    }
    
    /**
     * Adds only non-null, non-empty values.
     */
    public void addSIPServer(String sipserver)
    {
        if ((sipserver != null) && (sipserver.isEmpty() == false))
        {
            sipServerList.add(sipserver);
        }
    }
    
    public ArrayList<DHCPOptionObj> getCustomOptionsList() {
        return customOptions;
    }
    
    /**
     * One string per option through String.valueOf, so the text comes from DHCPOptionObj.toString
     * and a null element becomes "null".
     */
    public String[] getCustomOptions() 
    {
        String[] options = new String[customOptions.size()];
        for (int i = 0; i < options.length; i++)
            options[i] = String.valueOf(customOptions.get(i));
        return options;
    }
    
    /**
     * The caller's list itself is adopted, with no copy.
     */
    public void setCustomOptions(ArrayList<DHCPOptionObj> list)
    {
        customOptions = list;
    }
 
    /**
     * A null option is ignored.
     */
    public void addCustomOption(DHCPOptionObj option)
    {
        if ((option != null))
        {
            customOptions.add(option);
        }
    }

	public String getNetmask() {
		return netmask;
	}
	
	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}
	
	/**
	 * Slash form built by IpHelper from the stored ip and netmask. equals, clone and the
	 * validators all work from this form.
	 */
	public String getIPWithSlash() {
		return IpHelper.toSlashIP(ip, netmask);
	}
	
	public String getIP() {
		return ip;
	}
	
	/**
	 * splitIp parses the combined address-and-mask string into two ints, [0] for the address and
	 * [1] for the mask, which are turned back into dotted strings. On a parse failure both fields
	 * become "", which validateDHCPConfig then reports as invalidIPAddress.
	 */
	public void setIP(String ip) {
		try {
			int[] ipAndNetmask = IpHelper.splitIp(ip);
			this.ip = IpHelper.toString(ipAndNetmask[0]);
			this.netmask = IpHelper.toString(ipAndNetmask[1]);
		} catch (IpHelperException e) {
			this.ip = "";
			this.netmask = "";
		}
	}
	
	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}
	
	public ArrayList getAddressPoolList() {
		return addrPoolList;
	}
	
	/**
	 * A non-null list is adopted as it is, with no copy, so later edits to it show here. Null
	 * clears the current list instead of storing null, which keeps addrPoolList non-null.
	 */
	public void setAddressPoolList(ArrayList addrPoolList) {
		if (addrPoolList == null)
		{
			this.addrPoolList.clear();	
		}
		else
		{
			this.addrPoolList = addrPoolList;
		}
	}
	
	public ArrayList getReservedAddresses() {
		return reservedList;
	}
	
	/**
	 * Same rule as the pool setter: a non-null list is adopted by reference, and null clears the
	 * current list so reservedList never becomes null.
	 */
	public void setReservedAddresses(ArrayList reservedList) {
		if (reservedList == null)
		{
			this.reservedList.clear();	
		}
		else
		{
			this.reservedList = reservedList;
		}
	}
	
	public void clearReservedAddresses() {
		reservedList.clear();
	}
	
	/**
	 * A null reservation is ignored.
	 */
	public void appendReservedAddress(AddressReserveObj reserved) {
		if (reserved != null) {
			reservedList.add(reserved);
		}
	}
	
	public int getLeaseTime() {
		return leaseTime;
	}
	
	/**
	 * No range check here. In Local mode validateDHCPConfig rejects any value below 1.
	 */
	public void setLeaseTime(int leaseTime) {
		this.leaseTime = leaseTime;
	}
	
	public ArrayList<String> getRelayServerIPList() {
		return relayServerIPList;
	}
	
	/**
	 * set the relay server ip list. 
	 */
	public void setRelayServerIPList(ArrayList<String> list)
	{
		// Without this identity check, passing this object's own list would clear it before the
		// copy loop reads it, leaving it empty.
		if (relayServerIPList == list)
		{
			return;
		}
		else
		{
			relayServerIPList.clear();
			if (list != null)
			{
				Iterator<String> itr = list.iterator();
				while (itr.hasNext())
				{
					relayServerIPList.add(itr.next());
				}
			}
		}
	}
	
	public String getTFTPServerIP() {
		return tftpServerIP;
	}
	
	public void setTFTPServerIP(String ip) {
		tftpServerIP = ip;
	}
	
	public String getTFTPServerName() {
		return tftpServerName;
	}
	
	public void setTFTPServerName(String name) {
		tftpServerName = name;
	}
	
	public String getTFTPBootFilename() {
		return tftpBootFilename;
	}
	
	public void setTFTPBootFilename(String filename) {
		tftpBootFilename = filename;
	}
	
	public Integer getTimeOffset()
	{
		return timeOffset;
	}
	
	public void setTimeOffset(Integer to)
	{
		timeOffset = to;
	}
	
    public String getVendorSpec()
    {
        return vendorSpec;
    }
    
    public void setVendorSpec(String spec)
    {
        vendorSpec = spec;
    }
    
	public Short getDhcpState()
	{
		return dhcpState;
	}
	
	public void setDhcpState(Short state)
	{
		dhcpState = state;
	}
	
	public void setGatewayIp(String gip)
	{
		m_gatewayIp = gip;
	}
	public String getGatewayIp()
	{
		return m_gatewayIp;
	}
	
	/**
	 * Pools, reservations and the DNS object are cloned item by item. Relay, WINS, SIP and CAPWAP
	 * lists are copied element by element into the new object's own lists. Custom options go
	 * into a list of the copy's own.
	 */
	public Object clone() {
		// Each field goes through a setter, so the copy gets its own lists except where a setter
		// adopts its argument.
		DHCPserverObj dhcp = new DHCPserverObj();
		
		// IP and mask are copied by passing the slash form back through setIP. If that form does
		// not parse, the copy ends up with "" for both.
		dhcp.setIP(getIPWithSlash());
		dhcp.setServerType(getServerType());
		
		// Pools are cloned into a fresh list that the copy then adopts, so the two objects never
		// share pool instances.
		ArrayList srcList = new ArrayList();
		cloneAddressPoolList(srcList);
		dhcp.setAddressPoolList(srcList);
		
		dhcp.setReservedAddresses(cloneReservedList());
		
		dhcp.setLeaseTime(getLeaseTime());
		// The DNS object is cloned, so DNS edits on the copy leave the original alone.
		dhcp.setDNSObj((DNSParamObj) getDNSObj().clone());
		
		dhcp.setRelayServerIPList(getRelayServerIPList());
		dhcp.setWINSServerList(getWINSServerList());
		
		dhcp.setTFTPServerIP(getTFTPServerIP());
		dhcp.setTFTPServerName(getTFTPServerName());
		dhcp.setTFTPBootFilename(getTFTPBootFilename());
		dhcp.setTimeOffset(getTimeOffset());
        dhcp.setVendorSpec(getVendorSpec());
        dhcp.setSIPServerList(getSIPServerList());
        dhcp.setCapWapList(getCapWapList());
		dhcp.setDhcpState(getDhcpState());
        // The copy constructor makes a new list that refers to the same DHCPOptionObj instances,
        // so an option changed in place shows in both objects.
        dhcp.setCustomOptions(new ArrayList<DHCPOptionObj>(getCustomOptionsList()));
		dhcp.setGatewayIp(getGatewayIp());
		
		return dhcp;
	}
	
	/**
	 * Always compares the slash IP and the mode. Relay mode adds the relay list. Local mode adds
	 * lease, DNS object and pools. Reservations, WINS, SIP, CAPWAP, TFTP, vendor, time offset,
	 * state and custom options are never compared. For example, two Relay objects with relay lists
	 * [a, b] and [b, a] are equal.
	 */
	public boolean equals(Object obj)	{
		
		if (obj instanceof DHCPserverObj == false)
		{
			return false;
		}
		
		String ip1 = getIPWithSlash();
		String ip2 = ((DHCPserverObj) obj).getIPWithSlash();
		
		// Null-safe string comparison: two values match when they are the same reference or
		// ip1.equals(ip2). The mode check below reuses the same pattern.
		if ((ip1 != ip2) && ((ip1 == null) || (ip1.equals(ip2) == false)))
		{
			return false;
		}

		ip1 = getServerType();  // Disable/Local/Relay
		ip2 = ((DHCPserverObj) obj).getServerType();  
		
		if ((ip1 != ip2) && ((ip1 == null) || (ip1.equals(ip2) == false)))
		{
			return false;
		}
		
		if (ip1.equals("Relay"))
		{
			// Relay lists match when the sizes agree and each entry of this list appears somewhere
			// in the other list, found through indexOf.
			if ((getRelayServerIPList().size() != 
					((DHCPserverObj) obj).getRelayServerIPList().size()))
			{
				return false;
			}

			Iterator itr = getRelayServerIPList().iterator();
			
			while (itr.hasNext())
			{
				String s = (String) itr.next();
				if (((DHCPserverObj) obj).getRelayServerIPList().indexOf(s) == -1)
				{
					return false;
				}
			}
		}
		else if (ip1.equals("Local"))
		{
			// Local mode also requires the same lease time and equal DNS objects.
			if (leaseTime != ((DHCPserverObj) obj).getLeaseTime())
			{
				return false;
			}

			//--------------------
			// dns object
			//--------------------
			if (dnsObj.equals(((DHCPserverObj) obj).getDNSObj()) == false)
			{
				return false;
			}
			//--------------------
			// ip pool
			//--------------------
			ArrayList list1 = getAddressPoolList();
			ArrayList list2 = ((DHCPserverObj) obj).getAddressPoolList();
			
			// Pools match by size plus contains, which uses AddressPoolObj.equals on the start and
			// end IPs, so pool order does not matter.
			if (list1 != list2)
			{
				if (list1 == null || list2 == null)
				{
					return false;
				}
				else
				{
					if (list1.size() != list2.size())
					{
						return false;
					}
					else
					{
						Object[] objs = list1.toArray();
						for (int i = 0; i < objs.length; i++)
						{
							if (list2.contains(objs[i]) == false)
							{
								return false;
							}
						}
					}
				}
			}
		}
		
		
		//---
		// gateway ip address
		//---
		if ((m_gatewayIp != null) && (m_gatewayIp.equals(((DHCPserverObj) obj).getGatewayIp()) == false))
			return false;
		
		
		// Reached only when every compared field matched, including the gateway check just above.
		return true;
	}
	
	/**
	* overloaded
	********************************************************************************/
	public String validateDHCPConfig(BridgeIfObj[] bridges,
									 VLANIfObj[] vlans, 
									 LAIfObj[] las,
									 InterfaceObj[] interfaceList, 
									 InterfaceObj curIntf,
									 SecIPObj[] curSecIP)
	{
		// Broadcast and network addresses are always rejected through this overload, because it
		// passes true for chkBroadcastNet.
		return validateDHCPConfig(bridges, vlans, las, interfaceList, curIntf, 
								  curSecIP, true);
	}

	/**
	* Checks mandatory fields, entries, and consistency within the same object.
	*	Also, check against bridge networks, vlan networks and the interface table.
	* If the same IP address as used by one of the interfaces, only the current
	* 	must have the in-used IP address.
	* Return an error string or null.
	********************************************************************************/
	public String validateDHCPConfig(BridgeIfObj[] bridges,
									 VLANIfObj[] vlans, 
									 LAIfObj[] las,
									 InterfaceObj[] interfaceList, 
									 InterfaceObj curIntf,
									 SecIPObj[] curSecIP,
									 boolean chkBroadcastNet)	{
		if (ip.isEmpty()) //The IP address can not be empty.
		{
			return invalidIPAddress;
		}
		if ((getIPWithSlash()).startsWith("0.0.0.0/"))  {
			return IPAddr;
		}
		
		Object[] args = {(getIPWithSlash())};
		
		String ipWithSlash =  getIPWithSlash();
		// args supplies {0} of the invalidIPAddr template with the slash form.
		if (IpHelper.isValidIPWithSlash(ipWithSlash) == false) {
			return MessageFormat.format(invalidIPAddr, args);
		}
		
		// Passing false lets an address that is the broadcast or network address of its own subnet
		// through this stage.
		if (chkBroadcastNet) {
			if (IpHelper.isBroadcast(IpHelper.toSlashIP(getIP(), getNetmask())))  {
				return broadCastIP;
			}
			if (IpHelper.isNetwork(ipWithSlash))  {
				return netIP;
			}
		}
		
		try	{
			if (IpHelper.isRangeInSubnet(ip, "127.0.0.0", "255.0.0.0")) {
				return loopBackAddr;
			}
		} catch (IpHelperException e) { }
		
		try	{
			if (IpHelper.isRangeInSubnet(ip, "224.0.0.0", "240.0.0.0")) {
			    return multicastAddr;
			}
		} catch (IpHelperException e) { }
		
		if (serverType.equals("Local")) 
		{
			// In Local mode the DNS settings are checked first, and their message is returned
			// unchanged.
			String dhcpMsg = DNSParamObj.validateDNSObj(getDNSObj());
			if (dhcpMsg != null)
			{
				return dhcpMsg;
			}
			
			Object[] localized = {leaseTime};
			// A lease of 0 or below fails, and the value is placed in {0}. For example, -5 gives
			// the message with "-5".
			if (leaseTime < 1 )	{
				return MessageFormat.format(invalidDHCPLease, localized);
			}
			
			// A Local server needs at least one address pool.
			if ((addrPoolList == null) || (addrPoolList.isEmpty() == true)) {
				return localDHCP;
			}
	
			// Every pool gets this full array so its overlap check can compare it with each
			// sibling pool.
			AddressPoolObj[] addrPools = 
			(AddressPoolObj[]) addrPoolList.toArray(EMPTY_ADDRESS_POOL_ARRAY);
	
			//-------------
			// ip pool
			//-------------
			Iterator itr = addrPoolList.iterator();
			while (itr.hasNext())
			{
				AddressPoolObj pool = (AddressPoolObj) itr.next();
	
				// Each pool is checked against the device IP and mask, the caller's secondary
				// addresses and all pools. The first message stops validation.
				if ((dhcpMsg = pool.validateAddressPool(ip, netmask, curSecIP, 
				    										    addrPools)) 
				    != null)
				{
					return dhcpMsg;
				}
			}
	
			//---------------------
			// reserved addresses
			//---------------------
			itr = reservedList.iterator();
			
			while (itr.hasNext())
			{
				AddressReserveObj reserve = (AddressReserveObj) itr.next();
				
				// Each reservation is checked against the whole reservation list for duplicates
				// and against the device and secondary networks.
				if ((dhcpMsg = 
						reserve.validateReservedAddress(reservedList, ip, netmask,
							    						curSecIP, 
							    						addrPools)) != null) {
					return dhcpMsg;
				}
			}
		} else if (serverType.equals("Relay"))  {
			// Relay mode only requires each relay address to be a valid IP. The first bad entry
			// fills {0} of remoteDHCP.
			Iterator itr = relayServerIPList.iterator();
			
			while (itr.hasNext()) {
				String relayIP = (String) itr.next();
				if (IpHelper.isValidIp(relayIP) == false) {
					Object[] remote = {relayIP};
					return MessageFormat.format(remoteDHCP, remote);
				}
			}
		}
		
		// Every mode ends here, with no cluster and with loopback secondaries included. curSecIP
		// is not passed on; only the interface objects' own secondaries are checked.
		return validateWithOtherInterfaces(interfaceList, bridges, vlans, las, 
				curIntf, null, false);
	}

	/**
	 * Check to see if the current IP/netmask is overlap with other interfaces' 
	 * IP/netmask.
	 * 
	 * This validation will not check broadcast-net overlap.
	 */
	public String validateWithOtherInterfaces(InterfaceObj[] interfaceList, 
												BridgeIfObj[] bridges,
												VLANIfObj[] vlanList, 
												LAIfObj[] laList,
												InterfaceObj workingIntf,
												FireClusterObj cluster,
												boolean excludeSecFromLoopback)
	{
		Object[] args;
		InterfaceObj intf;
		int network = 0;
		
		// The stored address and mask are parsed once, and network is the value compared against
		// each other interface's network below. A parse failure returns invalidIP with the
		// exception message as {1}.
		String ipWithSlash = getIPWithSlash();
		int intIP = 0;
		int intNetmask = 0;
		try
		{
			intIP = IpHelper.toInt(ip);
			intNetmask = IpHelper.toInt(netmask);
			network = IpHelper.getNetwork(intIP, intNetmask);
		}
		catch (IpHelperException e) {
			args = new Object[] {ipWithSlash, e.getMessage()};
			return MessageFormat.format(invalidIP, args);
		}

		
		//
		// Check against the all physical interfaces.
		//
		IPhysicalWirelessInterface physIf = null;
		String ifProp = null;
		
		// A null interface list skips the physical checks. The VLAN, bridge, LA and loopback
		// checks still run.
		if (interfaceList != null)
		{
			for (int i = 0; i < interfaceList.length; i++)
			{
				intf = interfaceList[i];
	
				physIf = intf.getPhysicalWirelessInterfaceObj();
				
				// Entries with no physical wireless interface object, or whose object is disabled,
				// are skipped entirely, secondaries included.
				if (physIf == null)
				{
					continue;
				}
				
				if (physIf.getEnabled() == false)
				{
					continue;
				}
				
				ifProp = physIf.getIfProp();
	
				// Skip physical interfaces that are Disabled, VLAN, Bridge or LA.
				if (ifProp.equals(ConfigConst.IF_PROP_DISABLED) ||
					ifProp.equals(ConfigConst.IF_PROP_VLAN) ||
					ifProp.equals(ConfigConst.IF_PROP_BRIDGE) ||
					ifProp.equals(ConfigConst.IF_PROP_LA))
				{
					continue;
				}
				
				String type = physIf.getExternalIfType();
				// Full IP and subnet checks apply to trusted, optional and custom interfaces, and
				// to external ones only when their type is "Static". An external interface of
				// another type skips them but still reaches the secondary-address check.
				boolean state = ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || 
								ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) ||
								ifProp.equals(ConfigConst.IF_PROP_CUSTOM) ||
								(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL) && 
									type.equals("Static"));
				
				if (state == true)
				{ 
					//
					// chk interface IP.
					//
					if (ip.equals(physIf.getIP()))
					{
						// ipIF used by another Interface
						args = new Object[] {ip, physIf.getIfDevName()};
						return MessageFormat.format(IPInterface, args);
					}
	
					//
					// chk interface network.
					//
					try
					{
						// If the other interface's IP or mask does not parse, the exception is
						// swallowed and only its subnet test is skipped.
						int temp = -1;
						
						temp = IpHelper.getNetwork(IpHelper.toInt(physIf.getIP()), 
							 						IpHelper.toInt(physIf.getNetmask()));
						if (network == temp)
						{
							// ipIF is in same subnet
							args = new Object[] {ipWithSlash, physIf.getIfDevName()};
							return MessageFormat.format(subnetIP, args);
						}
					}
					catch (IpHelperException e)
					{
					}
				}
				else if (ifProp.equals(ConfigConst.IF_PROP_HA) && cluster != null)
				{
					// HA interfaces are checked only when a cluster is passed in.
					// validateDHCPConfig passes null, so its calls never enter this branch.
					String myIfDevName = physIf.getIfDevName();
					String id = "";
					String mask = "";
					
					// For each member, the HA1 address and mask are used when this device is the
					// cluster's HA1 interface, else the HA2 pair when it is the HA2 interface. If
					// neither name matches, id and mask keep their earlier values.
					for (FireClusterObj.Member member : cluster.getMembers())
					{
		
						if (cluster.getHA1IfDevName().equals(physIf.getIfDevName()))
						{
							id = member.getHa1IP();
							mask = member.getHa1Mask();
						}
						else if (cluster.getHA2IfDevName().equals(myIfDevName))
						{
							id = member.getHa2IP();
							mask = member.getHa2Mask();
						}
						
						if (ip.equals(id))
						{
							// ipIF used by another Interface
							args = new Object[] {ip, physIf.getIfDevName()};
							return MessageFormat.format(IPInterface, args);
						}
						
						try
						{
							// Same-subnet test against the member's HA address. An unparsable HA
							// address or mask is skipped silently.
							if (network == IpHelper.getNetwork(IpHelper.toInt(id), 
								 						       IpHelper.toInt(mask)))
							{
								// ipIF is in same subnet
								args = new Object[] {ipWithSlash, intf.getIfDevName()};
								return MessageFormat.format(subnetIP, args);
							}
						}
						catch (IpHelperException e)
						{
						}
					}
				}
	
				//
				// chk interface secondarys.
				//
				SecIPObj[] secIP = intf.getSecPhysicalIPs();
				
		        // Secondaries are compared by exact IP only, not by subnet, for every non-HA
		        // interface that got past the filters above.
		        if ((secIP != null) && (ifProp.equals(ConfigConst.IF_PROP_HA) == false))
		        {
		            for (int j = 0; j < secIP.length; j++)
		            {
		                if (ip.equals(secIP[j].getIP()))
		                {
		                    // ipIF used by an interface's secondary
		                    args = new Object[] {ip, physIf.getIfDevName()};
		                    return MessageFormat.format(IPSecondaryNetInterface, 
		                        args);
		                }
		            }
		        }
			}
		}
		
		//
		// Check against vlans
		//
		if (vlanList != null)
		{
			VLANIfObj vlan = null;
			for (int i = 0; i < vlanList.length; i++)
			{
				vlan = vlanList[i];
	
				if (vlan == null)
				{
					continue;
				}
	
				String slashIP = vlan.getIPWithSlash();
				if (slashIP != null && slashIP.startsWith("0.0.0.0/"))
				{
					continue;
				}
				
				// An exact slash match means the same IP and the same mask.
				if (ipWithSlash.equals(vlan.getIPWithSlash()))
				{
					args = new Object[] {ipWithSlash, vlan.getName()};
					return MessageFormat.format(VLANInterface, args);
				}
				
				try
				{
					// The VLAN's secondaries sit inside this try, so if the VLAN's own IP or mask
					// does not parse, its secondaries are not checked either.
					int temp = IpHelper.getNetwork(IpHelper.toInt(vlan.getIP()), 
											   	   IpHelper.toInt(vlan.getNetmask()));
					if (network == temp)
					{
						// ipIF is in same subnet
						args = new Object[] {ipWithSlash, vlan.getVlanID()};
						// This message names the VLAN by its VLAN ID, while the other VLAN
						// messages use its name.
						return MessageFormat.format(VLANID, args);
					}
					
					SecIPObj[] secIPObj = vlan.getSecIPs();
					
					if (secIPObj != null)
					{
						for (int j = 0; j < secIPObj.length; j++)
						{
							if (ip.equals(secIPObj[j].getIP()))
							{
								// ipIF used by another Interface's secondary
								args = new Object[] {ip, vlan.getName()};
								return MessageFormat.format(VLANSecondaryNet, args);
							}
						}
					}
	            }
				catch (IpHelperException e)
				{
				}
			}				
		}		

		if (bridges != null)
		{
			BridgeIfObj bridge = null;
			for (int i = 0; i < bridges.length; i++)
			{
				bridge = bridges[i];

				if (bridge == null)
				{
					continue;
				}
	
				if (ipWithSlash.equals(bridge.getIPWithSlash()))
				{
					args = new Object[] {ipWithSlash, bridge.getName()};
					return MessageFormat.format(bridgeInterface, args);
				}
				
				try
				{
					// As with VLANs, a parse failure here also skips this bridge's secondary
					// addresses.
					int temp = IpHelper.getNetwork(IpHelper.toInt(bridge.getIP()), 
							   					   IpHelper.toInt(bridge.getNetmask()));
					if (network == temp)
					{
						// ipIF is in same subnet
						args = new Object[] {ipWithSlash, bridge.getName()};
						return MessageFormat.format(bridgeNet, args);
					}
					
					SecIPObj[] secIPObj = bridge.getSecIPs();
					
					if (secIPObj != null)
					{
						for (int j = 0; j < secIPObj.length; j++)
						{
							if (ip.equals(secIPObj[j].getIP()))
							{
								// ipIF used by another Interface's secondary
								args = new Object[] {ip, bridge.getName()};
								return MessageFormat.format(bridgeSecondaryNet, args);
							}
						}
					}

	            }
				catch (IpHelperException e)
				{
				}
			}				
		}
		
		if (laList != null)
		{
			LAIfObj la = null;

			for (int i = 0; i < laList.length; i++)
			{
				la = laList[i];

				if (la == null)
				{
					continue;
				}

				String slashIP = la.getIPWithSlash();
				if (slashIP != null && slashIP.startsWith("0.0.0.0/"))
				{
					continue;
				}
	
				if (ipWithSlash.equals(la.getIPWithSlash()))
				{
					args = new Object[] {ipWithSlash, la.getName()};
					return MessageFormat.format(laInterface, args);
				}

				try
				{
					// A parse failure on the LA address also skips its secondaries, because both
					// are inside the same try.
					int temp = IpHelper.getNetwork(IpHelper.toInt(la.getIP()), 
			 						               IpHelper.toInt(la.getNetmask()));
					if (network == temp)
					{
						// ipIF is in same subnet
						args = new Object[] {ipWithSlash, la.getName()};
						return MessageFormat.format(sameLASubnet, args);
					}
					
					SecIPObj[] secIPObj = la.getSecIPs();
					
					if (secIPObj != null)
					{
						for (int j = 0; j < secIPObj.length; j++)
						{
							if (ip.equals(secIPObj[j].getIP()))
							{
								// ipIF used by the secondary on LA
								args = new Object[] {ip, la.getName()};
								return MessageFormat.format(laSecondaryNet, args);
							}
						}
					}
	            }
				catch (IpHelperException e)
				{	
				}
			}
		}		

		// Only the loopback of the working interface passed in is examined, and only when it
		// exists and is enabled.
		if ((workingIntf != null) && (workingIntf.getLoopbackObj() != null)
			 && (workingIntf.getLoopbackObj().getEnabled() == true))
		{
			// We only need to check loopback interface when enabled.
			LoopbackObj loopback = workingIntf.getLoopbackObj();
			String slashStr = IpHelper.toSlashIP(loopback.getIp(), 
												 loopback.getNetmask());
			if (ipWithSlash.equals(slashStr))
			{
				args = new Object[] {ipWithSlash, workingIntf.getName()};
				return MessageFormat.format(loopbackInterface, args);
			}
            
            try
            {
                // Beyond an exact match, any overlap between the two networks is rejected. The
                // loopback's address fills {0} and this address fills {1}, matching the template's
                // wording. A parse error is printed and the check goes on.
                if (IpHelper.netOverlaps(ipWithSlash, slashStr))
                {
                    args = new Object[] {slashStr, ipWithSlash};
                    return MessageFormat.format(overlapWithLoopbackIP, args);
                }
            }
            catch(IpHelperException ipe)
            {
                ipe.printStackTrace();
            }
			
			// A caller can pass true to leave loopback secondaries out. validateDHCPConfig always
			// passes false, so it includes them.
			if (excludeSecFromLoopback == false)
			{
    			SecIPObj[] secIPArr = loopback.getSecIPs();
    			
    			if (secIPArr != null && secIPArr.length > 0)
    			{
    				for (int i = 0; i < secIPArr.length; i++)
    				{
    					if (ip.equals(secIPArr[i].getIP()))
    					{
    						args = new Object[] {ip, workingIntf.getName()};
    						return MessageFormat.format(loopbackSecondaryNet, args);
    					}
    				}
    			}
			}
		}
		
		// Null means no clash was found with any interface examined.
		return null;
	}
	
	/**
	*	Return a string for the tooltip.
	********************************************************************************/
	public String getDHCPServerInfo()	{
		
		// With no pools and no reservations the result is "", not an empty HTML block.
		if (addrPoolList.isEmpty() && reservedList.isEmpty()){
			return "";
		}
		Iterator itr = addrPoolList.iterator();
		String info = "<html>Address pool:<ul>";
		while (itr.hasNext()){
			AddressPoolObj pool = (AddressPoolObj) itr.next();
			info = info + "<li>" + pool.getStartIP() + " - " + pool.getEndIP() + "</li>";
		}
		info = info + "</ul>";
		info = info + "Reserved address: " + "<ul>";
		itr = reservedList.iterator();
		while (itr.hasNext()){
			AddressReserveObj reserve = (AddressReserveObj) itr.next();
			info = info + "<li>" + reserve.getReservationName() + ", " 
				  + reserve.getIPAddress() + ", " + reserve.getMacAddress() + "</li>";
		}
		info = info + "</ul>";
		// The lease in seconds is turned into display text by LeaseTimeComboBox.convertLeaseTime.
		info = info + "Lease time = " + LeaseTimeComboBox.convertLeaseTime(getLeaseTime());
		info = info + "</html>";
		return info;
	}	

	/**
	*	For debuging.
	********************************************************************************/
	public void debugPrint(){
		// Prints only the slash IP, the mode and the relay list to standard output.
		System.out.println("DHCPserverObj ----");
		System.out.println("  IP = " + getIPWithSlash());
		System.out.println("  DHCP service: " +  getServerType());
		System.out.println("  DHCP relay: " +  getRelayServerIPList());
		return;		
	}	

	/**
	 * Helper function to clone the this.addressPoolList to @param dstList.
	 * 
	 * pre:
	 * 		dstList is not null.
	 */
	private void cloneAddressPoolList(ArrayList dstList)
	{			
		// Clear the destination list.
		dstList.clear();
			
		// dstList must be non-null, and each source element must be an AddressPoolObj, whose own
		// clone supplies the new instance.
		int sz = addrPoolList.size();
		for (int i = 0; i < sz; i++)
		{
			dstList.add (((AddressPoolObj) addrPoolList.get(i)).clone());
		}
	}

	/**
	 * Helper function to return a clone of this.reservedList.
	 */
	private ArrayList cloneReservedList()
	{	
		// A fresh list filled with a clone of each reservation, so the copy and the original never
		// share reservation objects.
		ArrayList dstList = new ArrayList();
		Iterator srcIter = reservedList.iterator();
		
		while (srcIter.hasNext())
		{
			AddressReserveObj addr = (AddressReserveObj) srcIter.next();

			dstList.add (addr.clone());
		}	
		
		return dstList;
	}

	/**
	* set the default messages
	*/
	private static void resourceDefaults (){
		// Templates with {n} placeholders go through MessageFormat, so they write an apostrophe as
		// '' ("can''t" formats to "can't"). Templates with no placeholders are returned as they
		// are, which is why they keep a single apostrophe.
		IPAddr = "Can not use 0.0.0.0 as the IP address.";
		invalidIPAddr = "The IP address, {0} is invalid.";
		broadCastIP = "The IP address can not be a broadcast IP.";
		netIP = "The IP address can not be a network IP.";
		loopBackAddr = "The IP address can not be a loopback address.";
		multicastAddr = "The IP address cannot be a multicast address.";
		invalidDHCPLease = "The DHCP lease time {0} is invalid.";
		localDHCP = "The address pool for the Local DHCP server is empty.";
		remoteDHCP = "The remote DHCP server IP {0} is invalid.";
		invalidIP = "The IP address {0} is invalid. {1}";
		IPInterface = "The IP address {0} is used in interface, {1}";
		subnetIP = "The IP address {0} is on the same subnet as the interface {1}";
		IPSecondaryNetInterface = "The IP address {0} is used by the Secondary Network on the interface {1}";
		VLANInterface = "The IP address {0} is used by the VLAN interface {1}";
		VLANID = "The IP address {0} is on the same subnet as the VLAN with ID {1}";
		VLANSecondaryNet = "IP address {0} is used by  the secondary network on VLAN interface {1}.";
		bridgeInterface = "The IP address {0} is used by the Bridge interface {1}";
		bridgeNet = "The IP address {0} is on the same subnet as the Bridge Interface {1}";
		bridgeSecondaryNet = "IP address {0} is used by  the secondary network on Bridge interface {1}.";
		laInterface  = "The IP address {0} is used by the Link Aggregation interface {1}.";
		loopbackInterface  = "The IP address {0} is used by the loopback interface {1}.";
		overlapWithLoopbackIP  = "The loopback interface''s IP address {0} is overlap with the IP address {1}.";
		sameLASubnet  = "The IP address {0} is on the same subnet as the Link Aggregation Interface {1}.";
		laSecondaryNet  = "IP address {0} is used by the secondary network on Link Aggregation interface {1}.";
		loopbackSecondaryNet  = "IP address {0} is used by the secondary network on loopback interface {1}.";
		missingStartingIPAddr  = "The starting IP address is missing.";
		missingEndingIPAddr  = "The ending IP address is missing.";
		startingIPAddr  = "The starting IP address can not be 0.0.0.0.";
		invalidStartingIPAddr  = "The starting IP address {0} is invalid.";
		endingIPAddr  = "The ending IP address can not be 0.0.0.0.";
		invalidEndingIPAddr  = "The ending IP address {0} is invalid.";
		invalidDHCP  = "{0} to {1} isn''t a valid DHCP server IP range.";
		invalid  = "The starting IP address {0} is bigger than the ending IP, {1}";
		range = "The range must not contain more than 254 addresses.";
		invalidDHCPServer = "{0} to {1} is an invalid DHCP server IP range.";
		startingPrimaryNet = "The starting IP address {0} can''t be same as the primary network.";
		startingBroadcastIP = "The starting IP address {0} can''t be a broadcast IP.";
		startingNetworkIP = "The starting IP address {0} can''t be a network IP.";
		endingPrimaryNet = "The ending IP address {0} can''t be same as the primary network.";
		endingBroadcastIP = "The ending IP address {0} can''t be a broadcast IP.";
		startingIPSecondaryNet = "The starting IP address {0} can''t be same as the secondary network.";
		endingIPSecondaryNet = "The ending IP address {0} can''t be same as the secondary network.";
		primarySecondaryNet = "The starting and ending IP addresses must be on the same subnet of the primary or secondary network.";
		interfaceIPAddr = "The starting and ending IP addresses must be on the same subnet of the interface IP address.";
		secondaryNetSubnet = "The starting and ending IP addresses must be on the same subnet of the secondary network.";
		biggerStartingIP = "The start IP {0} is bigger than the ending IP {1}";
		DHCPServerIPRange = "{0} to {1} isn''t a valid DHCP server IP range.";
		MACAddr = "The MAC address hasn't been defined.";
		MACBroadcast = "The MAC address can't be a broadcast address.";
		reservationName = "The reservation name hasn't been defined.";
		IPAddrStr = "The ip address can't be 0.0.0.0";
		invalidIPAddrStr = "The IP Address {0} is invalid.";
		usedReservationName  = "Reservation name {0} is already used.";
		usedMACAddr = "MAC address {0} is already used.";
		usedIPAddr = "IP address {0} is already used.";
		IPPrimaryNet = "IP address {0} can''t be the same as the primary network.";
		IPSecondaryNet = "IP address {0} can''t be the same as the secondary network.";
		reserveBroadcast = "Can't reserve a broadcast IP address.";
		invalidSubnet = "IP address {0} isn''t on the same subnet of the primary or secondary network.";
		invalidSubnetInterface = "IP address {0} isn''t on the same subnet of the interface IP address.";
		invalidSubnetSecondary = "IP address {0} isn''t on the same subnet of the secondary network.";
		invalidReservedIP = "The reserved IP {0} is invalid.";
		invalidAddrRange = "The reserved IP {0}, is not in the address ranges.";
		overlapAddrRange = "({0}, {1}) overlaps with address range ({2}, {3})";
		dhcpOverlapAddrRange = "DHCP Address range ({0}, {1}) cannot include IP address {2}.";
		invalidIPAddress = "The IP Address is invalid.";
		return;		
	}
	
	/**
	 * Looks up each key and overwrites the matching default only when the result is non-null. The
	 * first key is "msg.IPAddr", without the "DHCPserverObj." prefix the other keys carry. A
	 * throwable stops the remaining lookups, and those messages keep their defaults.
	 */
	private static void initLocalization()
	{
		String tmp;
		
		try
		{
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "msg.IPAddr" );
			if ( tmp != null )
			{
				IPAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidIPAddr" );
			if ( tmp != null )
			{
				invalidIPAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.broadCastIP" );
			if ( tmp != null )
			{
				broadCastIP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.netIP" );
			if ( tmp != null )
			{
				netIP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.loopBackAddr" );
			if ( tmp != null )
			{
				loopBackAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.multicastAddr" );
			if ( tmp != null )
			{
				multicastAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidDHCPLease" );
			if ( tmp != null )
			{
				invalidDHCPLease = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.localDHCP" );
			if ( tmp != null )
			{
				localDHCP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.remoteDHCP" );
			if ( tmp != null )
			{
				remoteDHCP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidIP" );
			if ( tmp != null )
			{
				invalidIP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.IPInterface" );
			if ( tmp != null )
			{
				IPInterface = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.subnetIP" );
			if ( tmp != null )
			{
				subnetIP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.IPSecondaryNetInterface" );
			if ( tmp != null )
			{
				IPSecondaryNetInterface = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.VLANInterface" );
			if ( tmp != null )
			{
				VLANInterface = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.VLANID" );
			if ( tmp != null )
			{
				VLANID = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.bridgeInterface" );
			if ( tmp != null )
			{
				bridgeInterface = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.bridgeNet" );
			if ( tmp != null )
			{
				bridgeNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.bridgeSecondaryNet" );
			if ( tmp != null )
			{
				bridgeSecondaryNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.VLANSecondaryNet" );
			if ( tmp != null )
			{
				VLANSecondaryNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.laInterface" );
			if ( tmp != null )
			{
				laInterface = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.loopbackInterface" );
			if ( tmp != null )
			{
				loopbackInterface = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.overlapWithLoopbackIP" );
			if ( tmp != null )
			{
				overlapWithLoopbackIP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.loopbackSecondaryNet" );
			if ( tmp != null )
			{
				loopbackSecondaryNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.sameLASubnet" );
			if ( tmp != null )
			{
				sameLASubnet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.laSecondaryNet" );
			if ( tmp != null )
			{
				laSecondaryNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.missingStartingIPAddr" );
			if ( tmp != null )
			{
				missingStartingIPAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.missingEndingIPAddr" );
			if ( tmp != null )
			{
				missingEndingIPAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.startingIPAddr" );
			if ( tmp != null )
			{
				startingIPAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidStartingIPAddr" );
			if ( tmp != null )
			{
				invalidStartingIPAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.endingIPAddr" );
			if ( tmp != null )
			{
				endingIPAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidEndingIPAddr" );
			if ( tmp != null )
			{
				invalidEndingIPAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidDHCP" );
			if ( tmp != null )
			{
				invalidDHCP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalid" );
			if ( tmp != null )
			{
				invalid = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.range" );
			if ( tmp != null )
			{
				range = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidDHCPServer" );
			if ( tmp != null )
			{
				invalidDHCPServer = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.startingPrimaryNet" );
			if ( tmp != null )
			{
				startingPrimaryNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.startingBroadcastIP" );
			if ( tmp != null )
			{
				startingBroadcastIP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.startingNetworkIP" );
			if ( tmp != null )
			{
				startingNetworkIP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.endingPrimaryNet" );
			if ( tmp != null )
			{
				endingPrimaryNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.endingBroadcastIP" );
			if ( tmp != null )
			{
				endingBroadcastIP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.startingIPSecondaryNet" );
			if ( tmp != null )
			{
				startingIPSecondaryNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.endingIPSecondaryNet" );
			if ( tmp != null )
			{
				endingIPSecondaryNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.primarySecondaryNet" );
			if ( tmp != null )
			{
				primarySecondaryNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.interfaceIPAddr" );
			if ( tmp != null )
			{
				interfaceIPAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.secondaryNetSubnet" );
			if ( tmp != null )
			{
				secondaryNetSubnet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.biggerStartingIP" );
			if ( tmp != null )
			{
				biggerStartingIP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.DHCPServerIPRange" );
			if ( tmp != null )
			{
				DHCPServerIPRange = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.MACAddr" );
			if ( tmp != null )
			{
				MACAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.MACBroadcast" );
			if ( tmp != null )
			{
				MACBroadcast = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.reservationName" );
			if ( tmp != null )
			{
				reservationName = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.IPAddrStr" );
			if ( tmp != null )
			{
				IPAddrStr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidIPAddrStr" );
			if ( tmp != null )
			{
				invalidIPAddrStr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.usedReservationName" );
			if ( tmp != null )
			{
				usedReservationName = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.usedMACAddr" );
			if ( tmp != null )
			{
				usedMACAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.usedIPAddr" );
			if ( tmp != null )
			{
				usedIPAddr = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.IPPrimaryNet" );
			if ( tmp != null )
			{
				IPPrimaryNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.IPSecondaryNet" );
			if ( tmp != null )
			{
				IPSecondaryNet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.reserveBroadcast" );
			if ( tmp != null )
			{
				reserveBroadcast = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidSubnet" );
			if ( tmp != null )
			{
				invalidSubnet = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidSubnetInterface" );
			if ( tmp != null )
			{
				invalidSubnetInterface = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidSubnetSecondary" );
			if ( tmp != null )
			{
				invalidSubnetSecondary = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidReservedIP" );
			if ( tmp != null )
			{
				invalidReservedIP = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidAddrRange" );
			if ( tmp != null )
			{
				invalidAddrRange = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.overlapAddrRange" );
			if ( tmp != null )
			{
				overlapAddrRange = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.dhcpOverlapAddrRange" );
			if ( tmp != null )
			{
				dhcpOverlapAddrRange = tmp;
			}
			tmp = null;
			tmp = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidIPAddress" );
			if ( tmp != null )
			{
				invalidIPAddress = tmp;
			}
		}
		catch ( Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * A DHCP pool range given by a start and an end IP. It validates itself against the parent
	 * device's networks and against its sibling pools.
	 */
	public static class AddressPoolObj implements Cloneable
	{
		/**
		 * Dotted strings, "" until set. validateAddressPool also treats null as missing.
		 */
		private String startIP = "";
		private String endIP = "";
		
		public AddressPoolObj() {}
		
		public String getStartIP() {
			return startIP;
		}
		
		public void setStartIP(String startIP) {
			this.startIP = startIP;
		}
		
		public String getEndIP() {
			return endIP;
		}
		
		public void setEndIP(String endIP) {
			this.endIP = endIP;
		}
		
		/**
		*	Validate the address pool ranges only withing itself. 
		*	All DHCP pools must be on the same subnet with the device IP.
		*	Return null or an error msg.
		********************************************************************************/
		public String validateAddressPool(String ip, 						// parent device ip
										  String mask, 						// parent device netmask
										  SecIPObj[] secIPArray,
										  AddressPoolObj[] addressPoolArr)
		{
			Object[] args;
			boolean foundNet = false;
			boolean foundSecNet = false;
			boolean sameNet = false;
			
			if (startIP == null || startIP.length() == 0)
			{
				return missingStartingIPAddr;
			}
			if (endIP == null || endIP.length() == 0)
			{
				return missingEndingIPAddr;
			}
			if (startIP.equals("0.0.0.0"))
			{
				return startingIPAddr;
			}
			
			args = new Object[] {(startIP)};
			if (IpHelper.isValidIp(startIP) == false)
			{
				return MessageFormat.format(invalidStartingIPAddr, args);
			}
			
			if (endIP.equals("0.0.0.0"))
			{
				return endingIPAddr;
			}
			args = new Object[] {(endIP)};
			if (IpHelper.isValidIp(endIP) == false)
			{
				return MessageFormat.format(invalidEndingIPAddr, args);
			}
			
			args = new Object[] {startIP, endIP};
			// This local range shadows the static message field of the same name. The "start-end"
			// text goes to IpHelper.isValidRange.
			String range = startIP + "-" + endIP;
			
			if (IpHelper.isValidRange(range) == false) 
			{
				return MessageFormat.format(invalidDHCP, args);
			}
			
			try
			{
				int start = IpHelper.toInt(startIP);
				int end = IpHelper.toInt(endIP);
				
				args = new Object[] {startIP, endIP};
				if (IpHelper.compare(start, end) > 0)
				{
					return MessageFormat.format(invalid, args);
				}
			}
			catch (IpHelperException e) 
			{
				args = new Object[] {startIP, endIP};
				return MessageFormat.format(invalidDHCPServer, args);
			}
			
			// The primary network is checked only when the parent IP is valid, and foundNet
			// records that it was.
			if (IpHelper.isValidIp(ip) == true)
			{
				foundNet = true;
				//
				// chk primary ip with pool starting ip
				//
				args = new Object[] {startIP};
				if (startIP.equals(ip))
				{
					return MessageFormat.format(startingPrimaryNet, args);
				}
				
				// The start IP is tested as a broadcast or network address with the parent's mask.
				// The end IP gets only the broadcast test.
				if (IpHelper.isBroadcast(IpHelper.toSlashIP(startIP, mask)))
				{
					return MessageFormat.format(startingBroadcastIP, args);
				}
				
				if (IpHelper.isNetwork(IpHelper.toSlashIP(startIP, mask)))
				{
					return MessageFormat.format(startingNetworkIP, args);
				}
				
				//
				// chk primary ip with pool ending ip
				//
				args = new Object[] {endIP};
				if (endIP.equals(ip))
				{
					return MessageFormat.format(endingPrimaryNet, args);
				}
				
				if (IpHelper.isBroadcast(IpHelper.toSlashIP(endIP, mask)))
				{
					return MessageFormat.format(endingBroadcastIP, args);
				}

				//
				// chk primary ip is not in the pool range.
				//
				try
				{
					int intDeviceIP = IpHelper.toInt(ip);
					int intPoolStartIP = IpHelper.toInt(startIP); 
					int intPoolEndIP = IpHelper.toInt(endIP); 
					
					if ((intDeviceIP >= intPoolStartIP) && (intDeviceIP <= intPoolEndIP))
					{
						args = new Object[] {startIP, endIP, ip};
						return MessageFormat.format(dhcpOverlapAddrRange, args);
					}
					
					//
					// check if the start and end IP are all on the primary net.
					//
					if (IpHelper.isRangeInSubnet(startIP, ip, mask) && 
							IpHelper.isRangeInSubnet(endIP, ip, mask))
					{
						// sameNet is set only when both ends sit in the primary subnet. A parse
						// error is printed and leaves sameNet false, so the secondaries are tried
						// next.
						sameNet = true;
					}
				}
				catch (IpHelperException ipe)
				{
					ipe.printStackTrace();
				}
			}
			
			//
			// chk secondary net.
			//
		    if (sameNet == false && secIPArray != null && secIPArray.length > 0 )
		    {
				// foundSecNet marks that secondaries were tried. This only happens when the pool
				// is not on the primary net and secondaries were supplied.
				foundSecNet = true;
				for (int i = 0; i < secIPArray.length; i++)
				{
					SecIPObj obj = secIPArray[i];
					
					if (obj == null)
					{
						continue;
					}
					
					String secIP = obj.getIP();
					String secMask = obj.getNetMask();
				
					//
					// chk secondary ip with pool starting ip
					//
					args = new Object[] {startIP};
					// An end of the pool may not equal a secondary address. This is tested before
					// the subnet test, for every non-null secondary in turn.
					if (startIP.equals(secIP))
					{
						return MessageFormat.format(startingIPSecondaryNet, args);
					}
		
					//
					// chk secondary ip with pool ending ip
					//
					args = new Object[] {endIP};
					if (endIP.equals(secIP))
					{
						return MessageFormat.format(endingIPSecondaryNet, args);
					}
		
					try
					{
						//
						// check if the start and end IP are all on this secondary net.
						//
						if (IpHelper.isRangeInSubnet(startIP, secIP, secMask) && 
								IpHelper.isRangeInSubnet(endIP, secIP, secMask))
						{
							// The first secondary whose subnet holds both ends is chosen.
							// Broadcast and network are then judged with that secondary's mask,
							// and the loop stops there.
							sameNet = true;
							//
							// chk pool starting ip
							//
							args = new Object[] {startIP};
							if (IpHelper.isBroadcast(IpHelper.toSlashIP(startIP, 
																	    secMask)))
							{
								return MessageFormat.format(startingBroadcastIP, args);
							}
							
							if (IpHelper.isNetwork(IpHelper.toSlashIP(startIP, 
																      secMask)))
							{
								return MessageFormat.format(startingNetworkIP, args);
							}
							
							//
							// chk  pool ending ip
							//
							args = new Object[] {endIP};
							if (IpHelper.isBroadcast(IpHelper.toSlashIP(endIP,
																        secMask)))
							{
								return MessageFormat.format(endingBroadcastIP, args);
							}
							
							break;
						}
					}
					catch (IpHelperException ipe)
					{
						ipe.printStackTrace();
					}
				}
		    }
		    
		    // Once on some subnet, the pool is checked against its siblings. Otherwise the message
		    // names what was tried. For example, a valid device IP plus secondaries with no match
		    // gives primarySecondaryNet, and no secondaries gives interfaceIPAddr.
		    if (sameNet == true)
		    {
		    	return validateOverlapRanges(this, addressPoolArr);
		    }
		    else if (foundNet == true && foundSecNet == true)
		    {
		    	//The starting and ending IP addresses must be on the same subnet of the primary or secondary network.
		        return primarySecondaryNet;
		    }
		    else if (foundNet == true)
		    {
		    	//The starting and ending IP addresses must be on the same subnet of the interface IP address.
		        return interfaceIPAddr;
		    }
		    else if (foundSecNet == true)
		    {
		    	//The starting and ending IP addresses must be on the same subnet of the secondary network.
		        return secondaryNetSubnet;
		    }

		    // Reached only when the parent IP is invalid and there are no secondaries, so there is
		    // no subnet to test against.
		    return null;

		}
		
		/**
		 *	Validate an array of DHCP Pools against each other. Addr pool ranges can
		 *	not over lap with each other.
		 * 
		 * return null or error string.
		 */
		private String validateOverlapRanges(AddressPoolObj pool,
											 AddressPoolObj[] addressPoolArr)
		{
            // A null pool, or a null or empty sibling array, cannot clash with anything.
            if (pool == null ||
                addressPoolArr == null || addressPoolArr.length == 0)
            {
                return null;
            }

		    int intPoolStart = 0;
            int intPoolEnd = 0;
            Object[] args;
            
            try
			{
            	// The start-after-end test is repeated here, so this method gives the same answer
            	// when reached on its own.
            	intPoolStart = IpHelper.toInt(pool.getStartIP());
            	intPoolEnd = IpHelper.toInt(pool.getEndIP());

            	args = new Object[] {pool.getStartIP(), pool.getEndIP()};
            	if (IpHelper.compare(intPoolStart, intPoolEnd) > 0)
				{
					return MessageFormat.format(biggerStartingIP, args);
				}
            }
            catch (IpHelperException ipe)
            {
                args = new Object[] {pool.getStartIP(), pool.getEndIP()};
				return MessageFormat.format(DHCPServerIPRange, args);
            }

            // Now chk the pool's against each other
			for (int i = 0; i < addressPoolArr.length; i++)
            {
            	try
            	{
					AddressPoolObj obj = addressPoolArr[i];
					
					if (obj == null)
					{
						continue;
					}
					
					// Be sure not to compare the array to itself. Otherwise we will
					// find overlaps where there isn't any.
					if (obj == pool)
					{
						continue;
					}

					// A sibling whose addresses do not parse is skipped through the catch below.
					int intOtherStart = IpHelper.toInt(obj.getStartIP());
					int intOtherEnd = IpHelper.toInt(obj.getEndIP());
            	
					args = new Object[] {pool.getStartIP(), pool.getEndIP(),
										 obj.getStartIP(), obj.getEndIP()};
            	
					// Overlap when either end of this pool lies inside the other pool.
					if ((intPoolStart >= intOtherStart && intPoolStart <= intOtherEnd) ||
							(intPoolEnd >= intOtherStart && intPoolEnd <= intOtherEnd))
					{
						return MessageFormat.format(overlapAddrRange, args); 
					}
            	}
            	catch (IpHelperException ipe) 
            	{
                // Do not care.
            	}
            }

			return null;
		}
		
		/**
		 * A new pool with the same start and end strings. The strings are immutable, so nothing is
		 * shared that could change.
		 */
		public Object clone() {
			AddressPoolObj addr = new AddressPoolObj();
			addr.setStartIP(getStartIP());
			addr.setEndIP(getEndIP());
			return addr;
		}
		
		/**
		 * Two pools are equal when both start and end strings match, using the same null-safe
		 * comparison as the outer equals.
		 */
		public boolean equals(Object obj)	{
			
			if (obj instanceof AddressPoolObj == false)	{
				return false;
			}
			
			if (getStartIP() != ((AddressPoolObj) obj).getStartIP() 
					&& (getStartIP() == null
							|| getStartIP().equals(((AddressPoolObj) obj).getStartIP()) 
							== false)) {
				return false;
			}
			if (getEndIP() != ((AddressPoolObj) obj).getEndIP() 
					&& (getEndIP() == null
							|| getEndIP().equals(((AddressPoolObj) obj).getEndIP()) 
							== false)) {
				return false;
			}
			
			return true;
		}
	}
	
	/**
	 * A fixed IP given to one MAC address under a name. It validates against the other
	 * reservations and the parent device's networks.
	 */
	public static class AddressReserveObj implements Cloneable{
		
		private String reservationName = "";
	    private String macAddress = "";
	    private String ipAddress = "";
	    
		public AddressReserveObj(){}
		
		public String getReservationName() {
			return reservationName;
		}
		/**
		 * Null is stored as "", so getters and the duplicate checks never see null.
		 */
		public void setReservationName(String reservationName) {
			if (reservationName == null){
				reservationName = "";
			}
			this.reservationName = reservationName;
		}
		public String getMacAddress() {
			return macAddress;
		}
		
		/**
		* Passed in argument must be in xx:xx:xx:xx:xx:xx format.
		********************************************************************************/
		public void setMacAddress(String macAddress) {
			// Null is stored as "". Beyond that the format is not enforced here;
			// validateReservedAddress only rejects empty, all-zero and all-F values.
			if (macAddress == null){
				macAddress = "";
			}
			this.macAddress = macAddress;
		}
		public String getIPAddress() {
			return ipAddress;
		}
		public void setIPAddress(String ipAddress) {
			// Null is stored as "", which validateReservedAddress then rejects as an invalid IP.
			if (ipAddress == null){
				ipAddress = "";
			}
			this.ipAddress = ipAddress;
		}

		/**
		* Check against the other reserved addresses and the parent device networks.
		*	Return null or an error msg.
		********************************************************************************/
		public String validateReservedAddress(ArrayList reservedList,
											  String ip, 					// parent device ip
											  String netmask,				// parent device netmask
											  SecIPObj[] secIPArray,		// parent device secIP
											  AddressPoolObj[] addressPoolArr){
			Object[] args;
			
			boolean foundNet = false;
			boolean foundSecNet = false;
			boolean sameNet = false;
			
			if (macAddress == null || macAddress.length() == 0){
				return MACAddr;
			}
			// An all-zero or all-F MAC is refused. The all-F test ignores case, so
			// "ff:ff:ff:ff:ff:ff" also fails.
			if (macAddress.equals("00:00:00:00:00:00") ||
				macAddress.compareToIgnoreCase("FF:FF:FF:FF:FF:FF") == 0 ){
				return MACBroadcast;
			}
			if (reservationName == null || reservationName.length() == 0){
				// Qualified with the outer class name because this class's own reservationName
				// field hides the static message of the same name.
				return DHCPserverObj.reservationName;
			}
			if (ipAddress.equals("0.0.0.0")){
				return IPAddrStr;
			}
			
			args = new Object[] {(ipAddress)};
			if (IpHelper.isValidIp(ipAddress) == false){
				return MessageFormat.format(invalidIPAddrStr, args);
			}
			
			//
			//	chk dup reservedName
			//
			if (reservedList != null){
				Iterator itr = reservedList.iterator();
				while (itr.hasNext()){
					
					AddressReserveObj reserve = (AddressReserveObj) itr.next();
					
					// Entries are skipped by identity, so only this exact object is passed over.
					// The first entry that clashes decides the message. Names must differ exactly,
					// MACs ignoring case, and IPs as exact strings.
					if (reserve == this){
						continue;
					}
					
					args = new Object[] {(reservationName)};
	
					if (reserve.getReservationName().equals(reservationName)){
						return MessageFormat.format(usedReservationName, args);
					}
	
					args = new Object[] {(macAddress)};
					
					if (reserve.getMacAddress().compareToIgnoreCase(macAddress) == 0){
						return MessageFormat.format(usedMACAddr, args);
					}
	
					args = new Object[] {(ipAddress)};
					if (reserve.getIPAddress().equals(ipAddress))
					{
						return MessageFormat.format(usedIPAddr, args);
					}
				}	
			
			}

			//
			// chk primary
			//  
			if (IpHelper.isValidIp(ip) == true){
				
				// The primary network is used only when the parent IP is valid.
				foundNet = true;
				
				//
				// chk against primary net
				//
				args = new Object[] {(ipAddress)};
				if (ipAddress.equals(ip)){
					return MessageFormat.format(IPPrimaryNet, args);
				}
				
				try	{
					if (IpHelper.isRangeInSubnet(ipAddress, ip, netmask)){
						sameNet = true;	
					}
					if ((sameNet == true) 
							&&(IpHelper.isNetwork(IpHelper.toSlashIP(ipAddress, netmask))))
					{
						return netIP;
					}
					if ((sameNet == true) 
							&&(IpHelper.isBroadcast(IpHelper.toSlashIP(ipAddress, 
																	   netmask))))
					{
						return reserveBroadcast;
					}
					
				} catch (IpHelperException e) {}
			}
			
			
			//
			// chk secondary
			//
			if ((sameNet == false) && 
				(secIPArray != null) && (secIPArray.length > 0 ) ) {
				
				// Secondaries are tried only when the address is not on the primary subnet. The
				// first secondary whose subnet holds it ends the loop, after the broadcast test
				// with that secondary's mask.
				foundSecNet = true;
				
				for (int i = 0; i < secIPArray.length; i++){
					
					SecIPObj sec = secIPArray[i];
					
					if (sec == null)
					{
						continue;
					}
					
					String secIP = sec.getIP();
					String secNetmask = sec.getNetMask();
					
					//
					// chk against sec net
					//
					args = new Object[] {(ipAddress)};
					if (ipAddress.equals(secIP)){
						return MessageFormat.format(IPSecondaryNet, args);	
					}
					try {
						if (IpHelper.isRangeInSubnet(ipAddress, secIP, secNetmask)){
							sameNet = true;	
						}
						
						//
						//  cant be a broadcast of the secNet
						//
						if (sameNet == true && IpHelper.isBroadcast(IpHelper.toSlashIP(ipAddress, secNetmask))){
							return reserveBroadcast;
						}
						
						if (sameNet == true){
							break;
						}
					} catch (IpHelperException e) {}
				}
			}
			
			// On a matching subnet the reservation is accepted. Otherwise the message names the
			// networks tried. For example, a valid parent IP with no secondaries gives
			// invalidSubnetInterface with the address.
			if (sameNet == true){
	        	return null;
	        }

			args = new Object[] {(ipAddress)};
			
			if (foundNet == true && foundSecNet == true){
		    	// IP address {0} isn''t on the same subnet of the primary or secondary network.
		        return MessageFormat.format(invalidSubnet, args);
		    }else if (foundNet == true){
		    	// IP address {0} isn''t on the same subnet of the interface IP address.
		        return MessageFormat.format(invalidSubnetInterface, args);
		    }else if (foundSecNet == true){
		    	// IP address {0} isn''t on the same subnet of the secondary network.
		    	return MessageFormat.format(invalidSubnetSecondary, args);
		    }
			
			// Null when the parent IP is invalid and there are no secondaries, so there was no
			// subnet to compare.
			return null;
			
		}
		
		/**
		*	Return null or an error msg.
		********************************************************************************/
		private String validateAgainstAddressPool(AddressReserveObj parent,
											      AddressPoolObj[] addressPoolArr){
			Object[] args;
			
			boolean found = false;
			int intReservedAddr = 0;
			int intStart = 0;
			int intEnd = 0;

		    if (parent == null || addressPoolArr == null){
		        return null;
		    }

            try
            {
            	intReservedAddr = IpHelper.toInt(parent.getIPAddress());

            	for (int i = 0; i < addressPoolArr.length; i++){
				
					AddressPoolObj pool = addressPoolArr[i];
					
					if (pool == null){
						continue;
					}
					
					try	{
						// A pool whose bounds do not parse is skipped, not treated as a match.
						intStart = IpHelper.toInt(pool.getStartIP());
						intEnd = IpHelper.toInt(pool.getEndIP());
					
						if ((intReservedAddr >= intStart) && (intReservedAddr <= intEnd)){
							found = true;
							break;
						}
            		} catch (IpHelperException e){ }
				}
				
				if (found == true)
				{
					return null;
				}
            } 
            catch (IpHelperException e) 
            {
            	args = new Object[] {(parent.getIPAddress())};
            	return MessageFormat.format(invalidReservedIP, args);
            }
			
            args = new Object[] {(parent.getIPAddress())};
			return MessageFormat.format(invalidAddrRange, args);
		}
		
		/**
		 * Built through the setters, so the copy's fields are never null.
		 */
		public Object clone() {
			AddressReserveObj reserve = new AddressReserveObj();
			reserve.setReservationName(reservationName);
			reserve.setMacAddress(macAddress);
			reserve.setIPAddress(ipAddress);
			return reserve;
		}
	}
}
