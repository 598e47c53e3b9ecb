/*
 * Models one Link Aggregation interface record, with its member device names, addressing and link
 * settings. It also holds static checks that vet such records against bridges, VLANs, physical
 * interfaces, aliases, BOVPN tunnels and Mobile VPN groups. Address reads and writes are routed by
 * the ifProp string: the external type uses the ExternalIfObj, and the trusted, optional and
 * custom types use the DHCPserverObj. The checks done here report failure as a MessageFormat
 * message and give null when nothing fails; a static initializer sets English defaults for those
 * patterns and then overrides them from a resource bundle. clone copies the nested DHCP, external
 * and secondary-IP objects, while copyContentTo shares them.
 */
package com.oblato.vpm.data.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Instances are mutable beans. Only addMember, getMembers, addSecIP and getSecIPs synchronize, and
 * they lock the current list object. setMemberList, clearMemberList, setSecIPList and
 * clearSecIPList replace that object.
 */
public class LAIfObj implements Cloneable, IVirtualNetworkInterface
{
    /**
     * Used by the static initializers and by validLAList; debugPrint takes its own logger instead.
     */
    static Logger logger = Logger.getLogger(LAIfObj.class);

    /**
     * Base name handed to WgResourceBundleLoader; the bundle supplies localized versions of the
     * validation message patterns declared at the end of the class.
     */
    final static String resourceFile = "com.oblato.vpm.data.intf.Resource";

    /**
     * Stays null when bundle loading throws; initLocalization is then never reached and the
     * English defaults remain in force.
     */
    static ResourceBundle res = null;
    static
    {
	try
	{
	    // Defaults are assigned first, so every message field holds a usable pattern even if
	    // loading the bundle or reading a key fails afterwards.
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    // Only keys that resolve to a non-null string replace a default.
	    initLocalization();
	}
	catch (Throwable e)
	{
	    // Catch everything so that loading this class never fails here.
	    logger.error(e.getMessage(), e);
	}
    }

    /**
     * Checks whether ifDevName is a member of this Link Aggregation interface.
     * 
     * @param ifDevName
     * @return true if ifDevName is a member
     */
    @Override
    public boolean hasInterfaceByIfDevName(String ifDevName)
    {
	// An exact, case-sensitive match through String.equals against stored device names, not
	// interface names.
	return memberList.contains(ifDevName);
    }

    /**
     * Gets members in a string format. Elements are separated with ", " (comma
     * and space).
     * 
     * @return Members string.
     */
    @Override
    public String getMemberString()
    {
	// Joins members in list order; for example, members eth1 and eth2 give "eth1, eth2", and an
	// empty list gives an empty string.
	StringBuffer memberRet = new StringBuffer();
	// The first element is written without the separator, so the result has no leading comma.
	boolean first = true;

	for (String ifDevName : this.memberList) {
	    if (first) {
		memberRet.append(ifDevName);
		first = false;
	    } else {
		memberRet.append(", " + ifDevName);
	    }
	}

	return memberRet.toString();
    }

    // BEGIN: Record Interface

    public String old_name = "";

    /**
     * Never null after setName, which turns null into an empty string; validLAList lowercases it
     * and uses it as a hash table key.
     */
    private String name = "";

    private String description = "";

    /**
     * -1 marks an unassigned if-num. Validation accepts only 0 to 4094 inclusive, so the default
     * fails until the if-num is set.
     */
    private int ifNum = -1;

    private String ifDevName = "";

    /**
     * Stored and copied as given; nothing in this class checks its value.
     */
    private int mode = 2;

    /**
     * Chooses where IP and netmask reads and writes go, and which validator validLAList and
     * validateLA apply. The trusted default routes new objects to the DHCP server object.
     */
    private String ifProp = ConfigConst.IF_PROP_TRUSTED;

    private boolean enabled = true;

    private int mtu = 1500;

    private boolean autoNego = true;

    private int linkSpeed = 100;

    private boolean fullDuplex = true;

    private boolean overrideMacEnabled = false;

    private String overrideMac = "";

    /**
     * Device names of the aggregated links, kept free of duplicates by addMember; setMemberList
     * stores the caller's list as it is, without that filtering.
     */
    private ArrayList<String> memberList = new ArrayList<String>();

    private boolean dosPrevention = true;

    private boolean intraInspection = false;

    /**
     * Holds the IPv4 address and mask for the trusted, optional and custom types. setDHCPServer
     * substitutes a fresh object for null, so the address getters can always dereference it.
     */
    private DHCPserverObj dhcpServerObj = new DHCPserverObj();

    /**
     * Secondary addresses; validLAList and validateLA pass a snapshot array of this list to the
     * DHCP validator.
     */
    private ArrayList<SecIPObj> secIPList = new ArrayList<SecIPObj>();

    /**
     * Holds the address, mask, gateway and type for the external type; like the DHCP object, it is
     * replaced by a fresh instance when set to null.
     */
    private ExternalIfObj externalObj = new ExternalIfObj();

    /**
     * May stay null; getIPv6AddrStr and validLAList test for null before using it.
     */
    private IPv6IfObj ipv6IfObj = null;

    private String ipNodeType = null;

    /**
     * Boxed, so setDnsForwarding can store null and isDnsForwardingEnabled then returns null.
     */
    private Boolean m_dnsForwardEnabled = true;

    @Override
    public String getName()
    {
	return name;
    }

    public void setName(String name)
    {
	// Null is stored as an empty string, so the name checks and the lowercasing in validLAList
	// never see null.
	this.name = name == null ? "" : name;
    }

    public String getDescription()
    {
	return description;
    }

    public void setDescription(String description)
    {
	this.description = description;
    }

    @Override
    public int getIfNum()
    {
	return ifNum;
    }

    @Override
    public void setIfNum(int ifNum)
    {
	this.ifNum = ifNum;
    }

    @Override
    public String getIfDevName()
    {
	return ifDevName;
    }

    @Override
    public void setIfDevName(String ifDevName)
    {
	this.ifDevName = ifDevName;
    }

    public int getMode()
    {
	return mode;
    }

    public void setMode(int mode)
    {
	this.mode = mode;
    }

    @Override
    public String getIfProp()
    {
	return ifProp;
    }

    @Override
    public void setIfProp(String ifProp)
    {
	this.ifProp = ifProp;
    }

    public boolean getEnabled()
    {
	return enabled;
    }

    public void setEnabled(boolean enabled)
    {
	this.enabled = enabled;
    }

    @Override
    public String getIP()
    {
	// Fallback for any ifProp outside the four address-bearing types, such as the bridge or VLAN
	// types.
	String ip = "0.0.0.0";

	// The external type is tested first. The three internal types share the DHCP server object, so
	// changing ifProp changes which stored address is returned without moving any value.
	if (getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
	    return externalObj.getIP();
	}
	if (getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
		|| getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
		|| getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
	    return dhcpServerObj.getIP();
	}

	return ip;
    }

    @Override
    public void setIP(String ip)
    {
	// For any other ifProp the value is discarded without error.
	if (getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
	    externalObj.setIP(ip);
	}
	else if (getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
		|| getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
		|| getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
	    dhcpServerObj.setIP(ip);
	}
    }

    /**
     * Gets the IP address together with its network mask.
     * 
     * @return IP with slash notation
     */
    public String getIPWithSlash()
    {
	if (getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
	    return externalObj.getIPWithSlash();
	}
	if (getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
		|| getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
		|| getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
	    return dhcpServerObj.getIPWithSlash();
	}
	return "0.0.0.0/0";
    }

    @Override
    public String getNetmask()
    {
	String mask = "0.0.0.0";

	// Reads the field directly instead of through getIfProp; the routing per type is the same as
	// in getIP.
	if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
	    return externalObj.getNetmask();
	}
	if (getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
		|| getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
		|| getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
	    return dhcpServerObj.getNetmask();
	}

	return mask;
    }

    @Override
    public void setNetmask(String netmask)
    {
	// As in setIP, a mask given for any other type is dropped.
	if (getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
	    externalObj.setNetmask(netmask);
	}
	else if (getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
		|| getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
		|| getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
	    dhcpServerObj.setNetmask(netmask);
	}
    }

    public String getGateway()
    {
	// Always delegates to the external object whatever ifProp holds, so an internal-typed
	// interface returns whatever gateway that object carries.
	return externalObj.getGateway();
    }

    public void setGateway(String gateway)
    {
	externalObj.setGateway(gateway);
    }

    public int getMtu()
    {
	return mtu;
    }

    public void setMtu(int mtu)
    {
	this.mtu = mtu;
    }

    public boolean getAutoNego()
    {
	return autoNego;
    }

    public void setAutoNego(boolean autoNego)
    {
	this.autoNego = autoNego;
    }

    public int getLinkSpeed()
    {
	return linkSpeed;
    }

    public void setLinkSpeed(int linkSpeed)
    {
	this.linkSpeed = linkSpeed;
    }

    public boolean getFullDuplex()
    {
	return fullDuplex;
    }

    public void setFullDuplex(boolean fullDuplex)
    {
	this.fullDuplex = fullDuplex;
    }

    /**
     * Getter for overrideMacEnabled despite its name; clone and copyContentTo read the flag
     * through it.
     */
    public boolean enableOverrideMac()
    {
	return overrideMacEnabled;
    }

    public void setEnableOverrideMac(boolean enableOverrideMac)
    {
	this.overrideMacEnabled = enableOverrideMac;
    }

    public String getOverrideMac()
    {
	return overrideMac;
    }

    public void setOverrideMac(String overrideMac)
    {
	this.overrideMac = overrideMac;
    }

    public boolean addMember(String ifDevName)
    {
	// Null is refused with false. A duplicate returns true without being added, so callers see
	// success and each name is held once.
	if (ifDevName == null) {
	    return false;
	}
	// Locks the current list object, so the contains-then-add pair is atomic only against callers
	// that lock the same instance.
	synchronized (memberList) {
	    if (!this.memberList.contains(ifDevName)) {
		return this.memberList.add(ifDevName);
	    }
	    return true;
	}

    }
    
    @Override
    public void removeMemberByIfDevName(String ifDevName)
    {
	// Null or empty names are ignored; otherwise ArrayList.remove drops the first equal entry,
	// which is the only one while addMember keeps names unique.
	if(ifDevName == null || ifDevName.isEmpty())
	{
	    return;
	}
	
	this.memberList.remove(ifDevName);
    }

    public void clearMemberList()
    {
	// Swaps in a new list rather than emptying the old one, so a list passed earlier to
	// setMemberList keeps its contents.
	this.memberList = new ArrayList<String>();
    }

    public void setMemberList(ArrayList<String> memberList)
    {
	// Keeps the caller's reference, so later changes to that list show up here, and duplicates are
	// not filtered.
	this.memberList = memberList;
    }

    public String[] getMembers()
    {
	synchronized (memberList) {
	    // Returns a snapshot array; changing it does not alter the member list.
	    return memberList.toArray(new String[0]);
	}
    }

    @Override
    public int getMemberCount()
    {
	return this.memberList.size();
    }

    public boolean getDosPrevention()
    {
	return dosPrevention;
    }

    public void setDosPrevention(boolean dosPrevention)
    {
	this.dosPrevention = dosPrevention;
    }

    public boolean getIntraInspection()
    {
	return this.intraInspection;
    }

    public void setIntraInspection(boolean intraInspection)
    {
	this.intraInspection = intraInspection;
    }

    @Override
    public DHCPserverObj getDHCPServer()
    {
	return dhcpServerObj;
    }

    @Override
    public void setDHCPServer(DHCPserverObj dhcpServerObj)
    {
	// Null becomes a new default DHCPserverObj, so address routing never dereferences null.
	this.dhcpServerObj = dhcpServerObj == null ? new DHCPserverObj()
		: dhcpServerObj;
    }

    @Override
    public IPv6IfObj getIpv6IfObj()
    {
	return ipv6IfObj;
    }

    @Override
    public void setIpv6IfObj(IPv6IfObj ipv6IfObj)
    {
	this.ipv6IfObj = ipv6IfObj;
    }

    @Override
    public String getIpNodeType()
    {
	return ipNodeType;
    }

    @Override
    public void setIpNodeType(String ipNodeType)
    {
	this.ipNodeType = ipNodeType;
    }

    public Boolean isDnsForwardingEnabled()
    {
	return m_dnsForwardEnabled;
    }

    public void setDnsForwarding(Boolean _dnsForwardEnabled)
    {
	this.m_dnsForwardEnabled = _dnsForwardEnabled;
    }

    @Override
    public boolean addSecIP(SecIPObj secIPObj)
    {
	if (secIPObj == null) {
	    return false;
	}
	synchronized (secIPList) {
	    // Unlike addMember, duplicates are accepted; only null is refused.
	    return this.secIPList.add(secIPObj);
	}

    }

    public List<SecIPObj> getSecIPList()
    {
	// Returns the live list, not a copy; entries added through it bypass the null check in
	// addSecIP.
	return this.secIPList;
    }

    public void clearSecIPList()
    {
	// Replaces the list object, as clearMemberList does, instead of emptying it in place.
	this.secIPList = new ArrayList<SecIPObj>();
    }

    @Override
    public SecIPObj[] getSecIPs()
    {
	synchronized (secIPList) {
	    // Snapshot array taken under the list lock; later changes to it do not affect this record.
	    return secIPList.toArray(new SecIPObj[0]);
	}
    }

    public void setSecIPList(ArrayList<SecIPObj> secIPList)
    {
	// Stores the caller's list reference as it is.
	this.secIPList = secIPList;
    }

    public ExternalIfObj getExternalIfObj()
    {
	return externalObj;
    }

    public void setExternalIfObj(ExternalIfObj externalObj)
    {
	// Null becomes a new default ExternalIfObj, matching setDHCPServer.
	this.externalObj = externalObj == null ? new ExternalIfObj()
		: externalObj;
    }

    // END: Record Interface

    // BEGIN: Other Interface

    /**
     * get the IP information used to display. For trusted, optional, custom
     * and external interfaces it is the IP/mask, like
     * 203.0.113.1/255.255.255.0; otherwise it is empty.
     * 
     * @return
     */
    public String getIPDisplay()
    {
	String ipInfo = "";

	if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED)
		|| ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
		|| ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
	    ipInfo = dhcpServerObj.getIPWithSlash();
	}
	else if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
	    ipInfo = externalObj.getIPWithSlash();
	}

	return ipInfo;
    }

    public String getIPv6AddrStr(String delimiter)
    {
	String s = "";
	// Missing IPv6 settings give an empty string; the delimiter is passed to IPv6IfObj unchanged.
	if (ipv6IfObj != null) {
	    s = ipv6IfObj.getIPv6Addrs(delimiter);
	}
	return s;
    }

    /**
     * get the secondary address list used to display. It should be list of
     * IP/mask, like 203.0.113.1/255.255.255.0, 203.0.113.2/255.255.255.0
     * 
     * @return
     */
    public String getSecondaryDisplay()
    {
	// Joins the secondary addresses with ", " in list order. Types outside the four
	// address-bearing ones give an empty string even when secondary addresses are stored.
	StringBuffer sb = new StringBuffer();
	boolean isFirst = true;
	SecIPObj obj;

	if (getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
		|| getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
		|| getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)
		|| getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {

	    Iterator<SecIPObj> it = this.secIPList.iterator();
	    while (it.hasNext()) {
		obj = it.next();
		if (isFirst) {
		    sb.append(obj.getIPWithSlash());
		    isFirst = false;
		}
		else {
		    sb.append(", " + obj.getIPWithSlash());
		}
	    }

	}

	return sb.toString();
    }

    /**
     * get the DHCP Server information used to display. For trusted, optional
     * and custom interfaces it is the DHCP server type; otherwise it is empty.
     * 
     * @return
     */
    public String getDHCPServerDisplay()
    {
	// External interfaces also give an empty string, because only the three internal types read
	// the DHCP server type.
	String dhcp = "";

	if (getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
		|| getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
		|| getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
	    dhcp = dhcpServerObj.getServerType();
	}

	return dhcp;
    }

    /**
     * deep clone function
     * 
     * @param in
     * @return
     */
    public static ArrayList<LAIfObj> cloneLAList(ArrayList<LAIfObj> in)
    {
	// A null input list gives null rather than an empty list.
	ArrayList<LAIfObj> out = null;
	LAIfObj obj = null;
	if (in == null) {
	    return null;
	}

	// Pre-sized to the input and filled in input order. Each element is copied with clone, so
	// nested DHCP, external and secondary-IP objects are not shared with the input; the IPv6
	// object still is.
	out = new ArrayList<LAIfObj>(in.size());
	Iterator<LAIfObj> it = in.iterator();
	while (it.hasNext()) {
	    obj = it.next();
	    out.add((LAIfObj) obj.clone());
	}

	return out;
    }

    /**
     * validate this LAIfObj list. If all things are fine, null will return.
     * Otherwise, a String with error information will return.
     * 
     * @param las
     * @param bridges
     * @param vlans
     * @param physicals
     * @param aliases
     * @return String if validate fail, null will return if success
     */
    public static String validLAList(LAIfObj[] las, BridgeIfObj[] bridges,
	    VLANIfObj[] vlans, InterfaceObj[] physicals, InterfaceObj[] aliases,
	    InterfaceObj activeIPsetIfaceObj, BovpnTunnelObj[] tunnels,
	    GroupMuvpnInfoObj[] gmtVpn)
    {
	// Passes true so that DNS settings are validated by default.
	return validLAList(las, bridges, vlans, physicals, aliases,
		activeIPsetIfaceObj, tunnels, gmtVpn, true);
    }

    /**
     * validate this LAIfObj list. If all things are fine, null will return.
     * Otherwise, a String with error information will return.
     * 
     * @param las
     * @param bridges
     * @param vlans
     * @param physicals
     * @param aliases
     * @param activeIPsetIfaceObj
     * @param tunnels
     * @param gmtVpn
     * @param validateDNS
     * @return String if validate fail, null will return if success
     */
    public static String validLAList(LAIfObj[] las, BridgeIfObj[] bridges,
	    VLANIfObj[] vlans, InterfaceObj[] physicals, InterfaceObj[] aliases,
	    InterfaceObj activeIPsetIfaceObj, BovpnTunnelObj[] tunnels,
	    GroupMuvpnInfoObj[] gmtVpn, boolean validateDNS)
    {
	BridgeIfObj bridge;
	VLANIfObj vlan;
	LAIfObj laifObj;
	String[] members;
	String msg = null;

	String ip;

	// A null LA array counts as valid.
	if (las == null) {
	    return null;
	}

	/*
	 * interface name can't be repeated among Bridge, VLAN, LA, Physical,
	 * alias, BOVPN tunnel and Mobile VPN group
	 */
	Hashtable<String, String> nameTB = new Hashtable<String, String>(
		las.length + 20);
	// add all bridge names
	if (bridges != null) {
	    // Later puts with the same key overwrite earlier ones, so a name found in several sources
	    // reports whichever source was added last.
	    for (int i = 0; i < bridges.length; i++) {
		bridge = bridges[i];
		nameTB.put(bridge.getName(),
			"the bridge interface, " + bridge.getName());
	    }
	}

	// add all vlan names
	if (vlans != null) {
	    for (int i = 0; i < vlans.length; i++) {
		vlan = vlans[i];
		nameTB.put(vlan.getName(),
			"the VLAN interface, " + vlan.getName());
	    }
	}

	// add all physical interface names
	if (physicals != null) {
	    for (int i = 0; i < physicals.length; i++) {
		// A physical interface whose physical or wireless object is null still reserves its name,
		// with an empty if-num in the owner text.
		IPhysicalWirelessInterface pw = physicals[i]
			.getPhysicalWirelessInterfaceObj();

		String ifNum = "";

		if (pw != null) {
		    String ifProp = pw.getIfProp();
		    // interfaces configured as bridge, VLAN or LA are skipped
		    if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE)
			    || ifProp.equals(ConfigConst.IF_PROP_VLAN)
			    || ifProp.equals(ConfigConst.IF_PROP_LA)) {
			continue;
		    }

		    // Only interfaces that were not skipped reach here, and their owner text carries the
		    // if-num, such as "the interface, 3".
		    ifNum = String.valueOf(pw.getIfNum());
		}

		nameTB.put(physicals[i].getName(), "the interface, " + ifNum);
	    }
	}

	// add all alias names that belong to neither a physical nor an LA interface
	if (aliases != null) {
	    for (int i = 0; i < aliases.length; i++) {
		InterfaceObj obj = aliases[i];
		if (obj.getPhysicalWirelessInterfaceObj() != null
			|| obj.getLAIfObj() != null) {
		    continue;
		}
		nameTB.put(obj.getName(), "the existing alias group, "
			+ obj.getName());
	    }
	}

	// add all the bovpn tunnel names
	Hashtable<String, String> bovpnGroupNameTB = new Hashtable<String, String>();
	// Tunnel and group names are keyed in lower case, so the LA name check against them ignores
	// case; the main name table compares names exactly.
	if (tunnels != null) {
	    for (BovpnTunnelObj bto : tunnels) {
		String tunnelName = bto.getName();
		if (tunnelName != null) {
		    bovpnGroupNameTB.put(tunnelName.toLowerCase(),
			    "the BOVPN tunnel, " + tunnelName);
		}
	    }
	}

	// add all the mvpn group names
	if (gmtVpn != null) {
	    for (GroupMuvpnInfoObj gmi : gmtVpn) {
		String grpName = gmi.getName();
		if (grpName != null) {
		    bovpnGroupNameTB.put(grpName.toLowerCase(),
			    "the Mobile VPN with IPSec group, " + grpName);
		}
	    }
	}

	// One table per uniqueness rule, each mapping a key to the owner text used in error messages.
	int size = las.length;
	// setup all the hashtable needed.
	Hashtable<String, String> ifNumTB = new Hashtable<String, String>(size);
	Hashtable<String, String> ipTB = new Hashtable<String, String>(size);
	Hashtable<String, String> subnetTB = new Hashtable<String, String>(
		size);
	Hashtable<String, String> ipv6AddrTb = new Hashtable<String, String>(
		size);

	// Checks run in a fixed order and the first failure is returned: name, if-num, members, bridge
	// or VLAN membership, type settings, then address clashes. A record with several problems
	// reports only the earliest.
	for (int i = 0; i < las.length; i++) {
	    laifObj = las[i];

	    // validate name
	    String name = laifObj.getName();
	    // Name syntax is checked before any uniqueness test.
	    msg = ConfigUtils.validateObjectName(name);
	    if (msg != null) {
		return msg;
	    }

	    // Each LA name is added only after its own check, so when two LA records share a name the
	    // second fails, and the message names the first one by its if-num.
	    String ownerOfName = (String) nameTB.get(name);
	    Object[] args = { name, ownerOfName };
	    if (ownerOfName != null) {
		return MessageFormat.format(nameAlreadyUsed, args);
	    }
	    nameTB.put(
		    name,
		    "the Link Aggregation interface with the if-num "
			    + String.valueOf(laifObj.getIfNum()));

	    // Compared in lower case against tunnel and group names; for example, an LA named Office
	    // clashes with a tunnel named office.
	    if (bovpnGroupNameTB.get(name.toLowerCase()) != null) {
		return MessageFormat.format(nameAlreadyUsed, args);
	    }

	    // validate ifNum
	    int ifNum = laifObj.getIfNum();
	    Object[] ifNumArgs = { ifNum, MIN_IF_NUM, MAX_IF_NUM };
	    // Inclusive bounds: 0 and 4094 pass, while -1 (the default) and 4095 fail.
	    if (ifNum < MIN_IF_NUM || ifNum > MAX_IF_NUM) {
		return MessageFormat.format(ifNumOutOfRange, ifNumArgs);
	    }
	    // The if-num is keyed as a string, and only LA records from this array are ever put in the
	    // table, so this catches clashes among them alone.
	    String number = String.valueOf(ifNum);
	    ownerOfName = (String) ifNumTB.get(number);
	    Object[] args1 = { number, ownerOfName };
	    if (ownerOfName != null) {
		return MessageFormat.format(ifNumAlreadyUsed, args1);
	    }
	    ifNumTB.put(number, "the Link Aggregation interface, " + name);

	    // an aggregation interface needs at least one member
	    members = laifObj.getMembers();
	    // An LA record must list at least one member device.
	    if (members == null || members.length == 0) {
		return MessageFormat.format(memberInterface, name);
	    }

	    // Reads the field directly. A bridge-typed LA must appear by device name among some
	    // bridge's members; otherwise the bridge is reported as deleted.
	    if (ConfigConst.IF_PROP_BRIDGE.equals(laifObj.ifProp)) {
		/*
		 * A bridge-typed LA interface must still be a member of an
		 * existing bridge interface.
		 */
		boolean found = false;
		for (BridgeIfObj obj : bridges) {
		    // Once an inner loop sets found, the outer loop stops scanning the remaining bridges.
		    if (found) {
			break;
		    }
		    for (BridgeIfObj.MemberEntry entry : obj.getMemberList()) {
			if (entry.getIfDevName().equals(laifObj.ifDevName)) {
			    found = true;
			    break;
			}
		    }
		}
		if (!found) {
		    return MessageFormat.format(bridgeDeleted, name);
		}
	    }
	    else if (ConfigConst.IF_PROP_VLAN.equals(laifObj.ifProp)) {
		/*
		 * A VLAN-typed LA interface must still be a member of an
		 * existing VLAN interface.
		 */
		boolean found = false;
		// Same search as for bridges, over the VLAN member entries, ending in the VLAN-deleted
		// message.
		for (VLANIfObj obj : vlans) {
		    if (found) {
			break;
		    }
		    for (VLANIfObj.MemberEntry entry : obj.getMemberList()) {
			if (entry.getIfDevName().equals(laifObj.ifDevName)) {
			    found = true;
			    break;
			}
		    }
		}
		if (!found) {
		    return MessageFormat.format(vlanDeleted, name);
		}
	    }

	    // validate external if
	    if (laifObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
		// Passing null for las sends validateLAExternalConfig down its adding branch. Clashes
		// among LA records are instead caught by the address tables below.
		String validateExtMsg = validateLAExternalConfig(
			laifObj.getExternalIfObj(), laifObj, bridges, vlans,
			null, physicals, validateDNS);
		if (validateExtMsg != null) {
		    return validateExtMsg;
		}
	    }
	    else if (laifObj.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
		    || laifObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
		    || laifObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {

		// The secondary addresses go in as a snapshot array; las is null here too, so the DHCP
		// validator is not given the LA records.
		String validateDhcpMsg = validateLADHCPConfig(
			laifObj.getDHCPServer(),
			laifObj.secIPList.toArray(new SecIPObj[0]), laifObj,
			bridges, vlans, null, physicals, activeIPsetIfaceObj,
			validateDNS);
		if (validateDhcpMsg != null) {
		    return validateDhcpMsg;
		}
	    }

	    // ip
	    ip = laifObj.getIP();
	    // The type string is compared exactly with "Static"; any other external type skips the
	    // address clash checks.
	    if (laifObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)
		    && !laifObj.getExternalIfObj().getType()
			    .equals("Static")) {
		// non-static external interfaces are treated as 0.0.0.0
		ip = "0.0.0.0";
	    }
	    if (!ip.isEmpty() && !ip.equals("0.0.0.0")) {
		// a configured ip must not conflict with another LA interface

		// build ip with slash
		String slashIP = laifObj.getIPWithSlash();

		// Keyed by the address-with-mask string, so the same address under a different mask passes
		// here and is left to the subnet check.
		String ownerOfIP = (String) ipTB.get(slashIP);
		Object[] args2 = { slashIP, ownerOfIP };
		if (ownerOfIP != null) {
		    return MessageFormat.format(laInterface, args2);
		}
		ipTB.put(slashIP, name);

		try {
		    // network
		    String networkStr = String.valueOf(IpHelper
			    .getNetwork(IpHelper.toInt(laifObj.getIP()),
				    IpHelper.toInt(laifObj.getNetmask())));
		    // The network value is derived from the address and mask and keyed as a decimal
		    // string; two LA records that yield the same value are reported as sharing a subnet.
		    ownerOfIP = (String) subnetTB.get(networkStr);
		    if (ownerOfIP != null) {
			return MessageFormat.format(subnetLA, slashIP,
				ownerOfIP);
		    }
		    subnetTB.put(networkStr, name);
		    // IPv6 static networks are compared only for LA records that passed the IPv4 address
		    // test above.
		    IPv6IfObj v6 = laifObj.getIpv6IfObj();
		    if (null != v6) {
			for (StaticAddr6Obj v6AddObj : v6.getStaticAddr6List()) {
			    String net6Str = IpHelper.getIPv6NetworkAddr(
				    v6AddObj.getIP6Addr());
			    Object owner6 = ipv6AddrTb.get(net6Str);
			    // A repeat within the same LA record is allowed, because the stored owner then
			    // equals its own name.
			    if (owner6 != null && !owner6.equals(name)) {
				return MessageFormat.format(subnetLA,
					v6.getIPv6Addrs(""), owner6.toString());
			    }
			    ipv6AddrTb.put(net6Str, name);
			}
		    }
		}
		catch (IpHelperException ihe) {
		    // not expected here; logged and otherwise ignored
		    ihe.printStackTrace();
		    // After logging, the loop goes on to the next LA record, so a failure here does not
		    // fail the validation.
		    logger.debug(ihe.getMessage(), ihe);
		}
	    }

	}

	// Every failing check returned early, so msg still holds the null from the last name check.
	return msg;
    }

    public static String validateLAExternalConfig(ExternalIfObj externalIf,
	    LAIfObj na, BridgeIfObj[] bridges, VLANIfObj[] vlans,
	    LAIfObj[] las, InterfaceObj[] physicals)
    {
	// Passes true so that DNS settings are validated by default.
	return validateLAExternalConfig(externalIf, na, bridges, vlans, las,
		physicals, true);
    }

    public static String validateLAExternalConfig(ExternalIfObj externalIf,
	    LAIfObj na, BridgeIfObj[] bridges, VLANIfObj[] vlans,
	    LAIfObj[] las, InterfaceObj[] physicals, boolean validateDNS)
    {
	String msg;
	// Null external settings are rejected before any delegation.
	if (externalIf == null) {
	    return networkHasNotConfigured;
	}

	if (na == null || las == null) {
	    // na null means adding
	    msg = externalIf.validateExternalConfig(vlans, bridges, las,
		    physicals, null, validateDNS);
	}
	else {
	    // edit
	    // remove this modifying item, so that we won't find conflict with
	    //{@code na}.name
	    ArrayList<LAIfObj> newLAlist = new ArrayList<LAIfObj>();
	    // Drops the edited record by identity, so its own stored settings do not clash with it; a
	    // separate but equal copy would stay in the list.
	    for (int i = 0; i < las.length; i++) {
		if (las[i] != na) {
		    newLAlist.add(las[i]);
		}
	    }
	    LAIfObj[] newLaArray = newLAlist.toArray(new LAIfObj[0]);
	    msg = externalIf.validateExternalConfig(vlans, bridges, newLaArray,
		    physicals, null, validateDNS);
	}

	return msg;
    }

    /**
     * validate one LAIfObj's name
     */
    public static String validateLAName(IPropertyManager configManager,
	    String name, LAIfObj na, BridgeIfObj[] bridges, VLANIfObj[] vlans,
	    LAIfObj[] las, InterfaceObj[] physicals, InterfaceObj[] aliases,
	    BovpnTunnelObj[] tunnels, GroupMuvpnInfoObj[] mupGroups)
    {
	// With no edited record, the candidate name is checked against every LA record.
	if (na == null) {
	    // na null means adding
	    return ConfigUtils.validateInterfaceName(configManager, name,
		    bridges, vlans, las, physicals, aliases, tunnels,
		    mupGroups);

	}

	// edit
	// remove this modifying item, so that we won't find conflict with
	// {@code na}.name
	ArrayList<LAIfObj> newLAlist = new ArrayList<LAIfObj>();
	// Same identity filtering as the external check, so renaming a record does not clash with its
	// own current name.
	for (int i = 0; i < las.length; i++) {
	    if (las[i] != na) {
		newLAlist.add(las[i]);
	    }
	}
	LAIfObj[] newLaArray = newLAlist.toArray(new LAIfObj[0]);

	return ConfigUtils.validateInterfaceName(configManager, name, bridges,
		vlans, newLaArray, physicals, aliases, tunnels, mupGroups);
    }

    public static String validateLADHCPConfig(DHCPserverObj dhcp,
	    SecIPObj[] secIPObjs, LAIfObj na, BridgeIfObj[] bridges,
	    VLANIfObj[] vlans, LAIfObj[] las, InterfaceObj[] physicals,
	    InterfaceObj activeIPsetIfaceObj)
    {
	return validateLADHCPConfig(dhcp, secIPObjs, na, bridges, vlans, las,
		physicals, activeIPsetIfaceObj, true);
    }

    public static String validateLADHCPConfig(DHCPserverObj dhcp,
	    SecIPObj[] secIPObjs, LAIfObj na, BridgeIfObj[] bridges,
	    VLANIfObj[] vlans, LAIfObj[] las, InterfaceObj[] physicals,
	    InterfaceObj activeIPsetIfaceObj, boolean validateDNS)
    {
	// Null DHCP settings return the DHCPObjectEmpty message.
	if (dhcp == null) {
	    return DHCPObjectEmpty;
	}

	if (na == null || las == null) {
	    // na null means adding
	    return dhcp.validateDHCPConfig(bridges, vlans, las, physicals,
		    activeIPsetIfaceObj, secIPObjs, validateDNS);
	}

	// Builds a list without the edited record, so its current addresses are not counted as
	// conflicts.
	ArrayList<LAIfObj> newLAlist = new ArrayList<LAIfObj>();
	for (int i = 0; i < las.length; i++) {
	    if (las[i] != na) {
		newLAlist.add(las[i]);
	    }
	}
	LAIfObj[] newLaArray = newLAlist.toArray(new LAIfObj[0]);

	return dhcp.validateDHCPConfig(bridges, vlans, newLaArray, physicals,
		activeIPsetIfaceObj, secIPObjs, validateDNS);
    }

    /**
     * validate Link Aggregation item itself
     * 
     * @param configManager
     * @param vlans
     * @param bridges
     * @param las
     * @param physicals
     * @param aliases
     * @param tunnels
     * @param gmtVpn
     * @return
     */
    public String validateLA(IPropertyManager configManager,
	    VLANIfObj[] vlans, BridgeIfObj[] bridges, LAIfObj[] las,
	    InterfaceObj[] physicals, InterfaceObj[] aliases,
	    BovpnTunnelObj[] tunnels, GroupMuvpnInfoObj[] gmtVpn)
    {
	// Runs the name, if-num, type-settings and secondary-address checks in that order and stops at
	// the first message. this is passed as the edited record, so the name, if-num and DHCP checks
	// skip its own entry in las.
	String msg;

	// validate name
	msg = LAIfObj.validateLAName(configManager, this.name, this, bridges,
		vlans, las, physicals, aliases, tunnels, gmtVpn);
	if (msg != null) {
	    return msg;
	}

	// validate if-num
	msg = LAIfObj.validateIfNum(this.ifNum, this, las);
	if (msg != null) {
	    return msg;
	}

	// validate properties
	if (this.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
	    // The external branch calls the external validator directly with the full las array.
	    msg = this.externalObj.validateExternalConfig(vlans, bridges, las,
		    physicals, null);

	    if (msg != null) {
		return msg;
	    }
	}
	else {
	    // Every non-external type, bridge and VLAN included, goes through the DHCP check, with
	    // activeIPsetIfaceObj passed as null.
	    msg = LAIfObj.validateLADHCPConfig(this.dhcpServerObj,
		    this.secIPList.toArray(new SecIPObj[0]), this, bridges,
		    vlans, las, physicals, null);
	}

	if (msg != null) {
	    return msg;
	}

	// secondary ip test
	SecIPObj obj;

	// Each secondary address is wrapped in a throwaway DHCPserverObj so that it can reuse the
	// overlap check against physicals, bridges, VLANs and LA records.
	Iterator<SecIPObj> it = this.secIPList.iterator();
	DHCPserverObj dhcpObj;
	while (it.hasNext()) {
	    obj = it.next();
	    dhcpObj = new DHCPserverObj();
	    dhcpObj.setIP(obj.getIP());
	    dhcpObj.setNetmask(obj.getNetMask());

	    msg = dhcpObj.validateWithOtherInterfaces(physicals, bridges, vlans,
		    las, null, null, false);
	    if (msg != null) {
		return msg;
	    }
	}

	// Null when every secondary address passes or the list is empty.
	return msg;
    }

    /**
     * validate LAIfObj's ifNum
     */
    public static String validateIfNum(int ifnum, LAIfObj na, LAIfObj[] las)
    {
	String msg = null;

	// The range check comes first, so an out-of-range value is reported even when las is null.
	if (ifnum < MIN_IF_NUM || ifnum > MAX_IF_NUM) {
	    Object[] args = { ifnum, MIN_IF_NUM, MAX_IF_NUM };
	    return MessageFormat.format(ifNumOutOfRange, args);
	}

	if (las == null) {
	    return null;
	}
	// The edited record is skipped by identity. The first other LA with the same if-num is named
	// in the message, so if-num 5 fails when another LA already holds 5.
	for (int i = 0; i < las.length; i++) {
	    if (las[i] == na) {
		continue;
	    }
	    if (ifnum == las[i].getIfNum()) {
		Object[] args = { ifnum, las[i].getName() };
		return MessageFormat.format(ifNumUsedBy, args);
	    }
	}

	return msg;
    }

    /**
     * check if if device is in las.
     * 
     * @param ifDevName
     * @param las
     * @return true if ifDevName is in a member of las
     */
    public static boolean isMemberOfLAByIfDevName(String ifDevName,
	    ArrayList<LAIfObj> las)
    {
	// Null inputs give false rather than throwing.
	if (ifDevName == null || las == null) {
	    return false;
	}

	Iterator<LAIfObj> it = las.iterator();
	LAIfObj obj;
	while (it.hasNext()) {
	    obj = it.next();
	    // Returns at the first LA that lists the device.
	    if (obj.hasInterfaceByIfDevName(ifDevName)) {
		return true;
	    }
	}

	return false;
    }

    /**
     * use this in debug to print out this LAIfObj
     * 
     * @param logger
     */
    public void debugPrint(Logger logger)
    {
	// Logs at debug level to the logger passed in, not the class logger, so whether anything
	// appears depends on that logger's level.
	logger.debug("LAIfObj -");
	logger.debug("    Name: " + this.getName());
	logger.debug("    Description: " + this.getDescription());
	logger.debug("    IF Num: " + this.getIfNum());
	logger.debug("    IF Dev Name: " + this.getIfDevName());
	logger.debug("    Type: " + this.getIfProp());
	logger.debug("    IP: " + this.getIP());
	logger.debug("    Member: " + this.getMemberString());
    }

    /**
     * clears out the contents of the la members list.
     */
    @Override
    public void clearMembers()
    {
	// Same as clearMemberList: the list is replaced, not emptied in place.
	this.clearMemberList();
    }

    /**
     * Clones the attributes of {@code this} to {@code other}
     * 
     * @param other
     *            the destination of duplicated object
     */
    public void copyContentTo(LAIfObj other)
    {
	// Copies the scalars and rebuilds the member and secondary-IP lists. The DHCP server,
	// external, IPv6 and each SecIPObj are shared with this record, so later edits to them affect
	// both records.
	other.setName(this.getName());
	other.setDescription(this.getDescription());
	other.setIfNum(this.getIfNum());
	other.setIfDevName(this.getIfDevName());
	other.setMode(this.getMode());
	other.setIfProp(this.getIfProp());
	other.setEnabled(this.getEnabled());
	other.setMtu(this.getMtu());
	other.setAutoNego(this.getAutoNego());
	other.setLinkSpeed(this.getLinkSpeed());
	other.setFullDuplex(this.getFullDuplex());
	other.setEnableOverrideMac(this.enableOverrideMac());
	other.setOverrideMac(this.getOverrideMac());
	// The fresh list is filled through addMember, so null entries are dropped and duplicates
	// collapse to one.
	other.memberList = new ArrayList<String>();
	for (String member : this.memberList) {
	    other.addMember(member);
	}
	other.setDosPrevention(this.getDosPrevention());
	other.setIntraInspection(this.getIntraInspection());
	other.setDHCPServer(this.getDHCPServer());
	other.secIPList = new ArrayList<SecIPObj>();
	for (SecIPObj ipObj : this.secIPList) {
	    other.addSecIP(ipObj);
	}
	other.setExternalIfObj(this.getExternalIfObj());
	other.setIpv6IfObj(this.ipv6IfObj);
	other.setIpNodeType(this.ipNodeType);
	other.setDnsForwarding(this.m_dnsForwardEnabled);
	other.old_name = this.old_name;
    }

    /**
     * default clone function
     */
    @Override
    public Object clone()
    {
	// Built through the constructor and setters rather than Object.clone, so the copy gets its own
	// member and secondary-IP lists.
	LAIfObj obj = new LAIfObj();

	obj.setName(this.getName());
	obj.setDescription(this.getDescription());
	obj.setIfNum(this.getIfNum());
	obj.setIfDevName(this.getIfDevName());
	obj.setMode(this.getMode());
	obj.setIfProp(this.getIfProp());
	obj.setEnabled(this.getEnabled());
	obj.setMtu(this.getMtu());
	obj.setAutoNego(this.getAutoNego());
	obj.setLinkSpeed(this.getLinkSpeed());
	obj.setFullDuplex(this.getFullDuplex());
	obj.setEnableOverrideMac(this.enableOverrideMac());
	obj.setOverrideMac(this.getOverrideMac());
	obj.memberList = new ArrayList<String>();
	for (String member : this.memberList) {
	    obj.addMember(member);
	}
	obj.setDosPrevention(this.getDosPrevention());
	obj.setIntraInspection(this.getIntraInspection());
	// DHCP, external and each secondary address are cloned so that edits on the copy leave this
	// record alone; the IPv6 object set below is shared.
	obj.setDHCPServer((DHCPserverObj) this.dhcpServerObj.clone());
	obj.secIPList = new ArrayList<SecIPObj>();
	for (SecIPObj ipObj : this.secIPList) {
	    obj.addSecIP((SecIPObj) ipObj.clone());
	}
	obj.setExternalIfObj((ExternalIfObj) this.externalObj.clone());
	obj.old_name = this.old_name;
	obj.setIpv6IfObj(this.ipv6IfObj);
	obj.setIpNodeType(this.ipNodeType);
	obj.setDnsForwarding(this.m_dnsForwardEnabled);

	return obj;
    }

    // END: Other Interface

    public static final int MIN_IF_NUM = 0;

    /**
     * Inclusive upper bound for if-nums, used with MIN_IF_NUM by validLAList and validateIfNum.
     */
    public static final int MAX_IF_NUM = 4094;

    /**
     * This and the following fields are MessageFormat patterns with {0}, {1} and {2} placeholders;
     * resourceDefaults fills them and initLocalization may replace them.
     */
    private static String DHCPObjectEmpty;

    private static String nameAlreadyUsed;

    private static String ifNumAlreadyUsed;

    private static String ifNumUsedBy;

    private static String ifNumOutOfRange;

    private static String memberInterface;

    private static String networkHasNotConfigured;

    private static String laInterface;

    private static String subnetLA;

    private static String bridgeDeleted;

    private static String vlanDeleted;

    private static void resourceDefaults()
    {
	// Messages for validation
	DHCPObjectEmpty = "The DHCP object is empty.";
	nameAlreadyUsed = "The name \"{0}\" is used by {1}.";
	ifNumAlreadyUsed = "The if-num \"{0}\" is used by {1}.";
	ifNumUsedBy = "The if-num, {0}, is used by the Link Aggregation interface, {1}.";
	// The arguments are ints, which MessageFormat formats with the locale's grouping, so 4094 may
	// appear as 4,094.
	ifNumOutOfRange = "The if-num \"{0}\" is not in the range of ({1}, {2}).";
	// Contains HTML tags and a line break tag, and takes only the interface name as its argument.
	memberInterface = "<html>The Link Aggregation interface, {0} has no member interface. <br>You must either remove this link aggregation interface, or configure at least one interface as a member.</html>";
	networkHasNotConfigured = "The network has not been configured.";
	laInterface = "The IP address \"{0}\" is used by the Link Aggregation interface, {1}.";
	subnetLA = "The IP address \"{0}\" is on the same subnet as the Link Aggregation interface, {1}.";
	bridgeDeleted = "The Bridge, which is used by the Link Aggregation interface {0}, has been deleted.";
	vlanDeleted = "The VLAN, which is used by the Link Aggregation interface {0}, has been deleted.";
    }

    /** load messages from resource file, if any. */
    private static void initLocalization()
    {
	try {
	    String val;

	    val = LocalizeUtils.getResStr(res, "msg.DHCPObjectEmpty");
	    if (val != null) {
		DHCPObjectEmpty = val;
	    }
	    val = LocalizeUtils.getResStr(res, "msg.nameAlreadyUsed");
	    if (val != null) {
		nameAlreadyUsed = val;
	    }
	    val = LocalizeUtils.getResStr(res, "msg.ifNumOutOfRange");
	    if (val != null) {
		ifNumOutOfRange = val;
	    }
	    val = LocalizeUtils.getResStr(res, "msg.ifNumAlreadyUsed");
	    if (val != null) {
		ifNumAlreadyUsed = val;
	    }
	    // Some keys carry the LAIfObj prefix and others do not; each is looked up exactly as
	    // written.
	    val = LocalizeUtils.getResStr(res, "LAIfObj.msg.ifNumUsedBy");
	    if (val != null) {
		ifNumUsedBy = val;
	    }
	    val = LocalizeUtils.getResStr(res, "LAIfObj.msg.memberInterface.1");
	    if (val != null) {
		memberInterface = val;
	    }
	    val = LocalizeUtils.getResStr(res, "msg.networkHasNotConfigured");
	    if (val != null) {
		networkHasNotConfigured = val;
	    }
	    val = LocalizeUtils.getResStr(res, "LAIfObj.msg.laInterface");
	    if (val != null) {
		laInterface = val;
	    }
	    // The subnet pattern is read from this key, whose name differs from the field it fills.
	    val = LocalizeUtils.getResStr(res, "LAIfObj.msg.subnetVLAN");
	    if (val != null) {
		subnetLA = val;
	    }
	    val = LocalizeUtils.getResStr(res, "LAIfObj.msg.bridgeDeleted");
	    if (val != null) {
		bridgeDeleted = val;
	    }
	    val = LocalizeUtils.getResStr(res, "LAIfObj.msg.vlanDeleted");
	    if (val != null) {
		vlanDeleted = val;
	    }

	}
	catch (Throwable e) {
	    // Catch everything so that loading this class never fails here.
	    e.printStackTrace();
	    // A failure partway through keeps the values already replaced and the defaults for the
	    // rest.
	    logger.error(e.getMessage(), e);
	}
    }

}
