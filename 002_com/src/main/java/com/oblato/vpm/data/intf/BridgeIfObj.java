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
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Class is created to hold all the data about a bridge interface.
 */
public class BridgeIfObj implements Cloneable, IVirtualNetworkInterface {
	/**
	 * Static state here is shared by every instance and is filled in once by the static
	 * initializer below.
	 */
	static Logger logger = Logger.getLogger(BridgeIfObj.class);
	final static String resourceFile = "com.oblato.vpm.data.intf.Resource";

	static ResourceBundle res = null;

	private static String nameUsedFormat = "";

	private static String DHCPObject = "";

	private static String nullObject = "";

	private static String memberInterface = "";

	private static String bridgeInterface = "";

	private static String subnetBridge = "";
	
	private static String ifNumOutOfRange = "";
	private static String ifNumAlreadyUsed = "";
	private static String ifNumUsedBy = "";	

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	public String old_name = "";

	/**
	 * The possible security zones
	 */
	public static final String[] SECURITY_ZONES = new String[] {
			ConfigConst.IF_PROP_TRUSTED, ConfigConst.IF_PROP_OPTIONAL };

	/**
	 * The possible security zones
	 */
	public static final String[] SECURITY_ZONES_HAS_CUSTOM = new String[] {
			ConfigConst.IF_PROP_TRUSTED, ConfigConst.IF_PROP_OPTIONAL,
			ConfigConst.IF_PROP_CUSTOM };

	private String name = "";

	private String description = "";

	// The if-num must exist and must be unique

	private int ifNum = -1;

	private String ifDevName = "";

	// bridge security zone: trusted or optional
	private String zone = SECURITY_ZONES[0];
	
	private boolean apInternal = false;
	private boolean intraBridgeInspection = false;
	private Boolean m_dnsForwardEnabled = true;

	
	private ArrayList<MemberEntry> memberList = new ArrayList<MemberEntry>();

	private DHCPserverObj serverObj = new DHCPserverObj();
	private ArrayList<SecIPObj> secIPList = new ArrayList<SecIPObj>();
	private IPv6IfObj ipv6IfObj = null;
	private String ipNodeType = null;
	private BridgeProtocolsObj bridgeProtocolsObj = new BridgeProtocolsObj();
	private String m_gateway;

	/**
	 * Create an empty instance.
	 */
	public BridgeIfObj() {
	}

	/**
	 * Checks the name against every other interface, tunnel and group name. The bridge itself is
	 * left out of the bridge list by identity, so an existing bridge does not collide with its own
	 * name. With a null bridge, all bridges are checked.
	 */
	public static String validateBridgeName(IPropertyManager manager, String name,
			BridgeIfObj bridge, BridgeIfObj[] bridges, VLANIfObj[] vlanIfs,
			LAIfObj[] laIfs, InterfaceObj[] physicalIfs, InterfaceObj[] aliasIfs,
			BovpnTunnelObj[] tunnels, GroupMuvpnInfoObj[] groups) {

		if (bridge == null) {
			return ConfigUtils.validateInterfaceName(manager, name, bridges,
					vlanIfs, laIfs, physicalIfs, aliasIfs, tunnels, groups);
		}

		ArrayList<BridgeIfObj> list = new ArrayList<BridgeIfObj>();
		for (BridgeIfObj x : bridges) {
			if (x != bridge) {
				list.add(x);
			}
		}

		// NULL_BRIDGE_ARRAY only supplies the element type. toArray allocates a new array whenever
		// the list is non-empty, so the shared empty array is never written to.
		return ConfigUtils.validateInterfaceName(manager, name, list
				.toArray(NULL_BRIDGE_ARRAY), vlanIfs, laIfs, physicalIfs, aliasIfs, tunnels, groups);
	}

	/**
	 * A null server yields the DHCPObject message. Otherwise the bridge is removed from the list
	 * by identity, as in validateBridgeName, before the check. If either bridge or bridges is
	 * null, the list is passed through unchanged.
	 */
	public static String validateBridgeDHCPConfig(DHCPserverObj server,
			SecIPObj[] secIPList, BridgeIfObj bridge, BridgeIfObj[] bridges,
			VLANIfObj[] vlanIfs, LAIfObj[] laIfs, InterfaceObj[] physicalIfs,
			InterfaceObj excludeIntf, boolean checkOverlap) {

		if (server == null) {
			return DHCPObject;
		}

		if (bridge == null || bridges == null) {
			return server.validateDHCPConfig(bridges, vlanIfs, laIfs,
					physicalIfs, excludeIntf, secIPList, checkOverlap);
		}

		ArrayList<BridgeIfObj> list = new ArrayList<BridgeIfObj>();
		for (BridgeIfObj x : bridges) {
			if (x != bridge) {
				list.add(x);
			}
		}

		return server.validateDHCPConfig(list.toArray(NULL_BRIDGE_ARRAY),
				vlanIfs, laIfs, physicalIfs, excludeIntf, secIPList,
				checkOverlap);
	}

	/**
	 * Checks run in this order: name, then at least one member, then DHCP/addressing. The first
	 * failure wins, and null means valid.
	 */
	public static String validBridgeIfObj(IPropertyManager manager, BridgeIfObj bridge,
			BridgeIfObj[] bridges, VLANIfObj[] vlanIfs, LAIfObj[] laIfs,
			InterfaceObj[] physicalIfs, InterfaceObj[] aliasIfs, BovpnTunnelObj[] tunnels, 
			GroupMuvpnInfoObj[] groups, boolean checkOverlap) {

		if (bridge == null) {
			return nullObject;
		}

		String x = validateBridgeName(manager, bridge.getName(), bridge, bridges,
				vlanIfs, laIfs, physicalIfs, aliasIfs, tunnels, groups);
		if (x != null) {
			return x;
		}

		MemberEntry[] members = bridge.getMembers();
		if (members == null || members.length == 0) {
			return memberInterface;
		}

		x = validateBridgeDHCPConfig(bridge.getDHCPServer(),
				bridge.getSecIPs(), bridge, bridges, vlanIfs, laIfs,
				physicalIfs, null, checkOverlap);
		if (x != null) {
			return x;
		}

		return null;
	}

	/**
	 * Take entire bridge list and validate all bridge interface attributes.
	 * Return an error message if a validation fails, or null if all
	 * objects in the list and attributes are valid.
	 * 
	 * @param bridges
	 *            // List of current bridge interfaces
	 * @param vlanIfs
	 *            // List of current VLAN interfaces
	 * @param laIfs
	 *            // List of current Link Aggregation interfaces
	 * @param physicalIfs
	 *            // List of current physical interfaces that could be part of a
	 *            bridge
	 * @param aliasIfs
	 *            // List of current alias interfaces 
	 * @param iface
	 *            // If one interface is being replaced, pass it here. Otherwise,
	 *            expected to be null.
	 * @param tunnels
	 *            // BOVPN tunnels whose names must not be reused
	 * @param groups
	 *            // Mobile VPN with IPSec groups whose names must not be reused
	 * @param checkOverlap
	 *            // True if you want to check for overlap of interfaces, false otherwise
	 * @return null if everything is valid, or error string if you find anything
	 */
	public static String validBridgeList(BridgeIfObj[] bridges,
			VLANIfObj[] vlanIfs, LAIfObj[] laIfs, InterfaceObj[] physicalIfs, 
			InterfaceObj[] aliasIfs, InterfaceObj iface,
			BovpnTunnelObj[] tunnels, GroupMuvpnInfoObj[] groups, 
			boolean checkOverlap) {

		// A null list counts as valid. Otherwise each bridge is checked in array order, and the
		// first failure is returned.
		if (bridges == null) {
			return null;
		}

		String x = null;

		// Pull together all used names in VLANs, link aggregations,
		// physical interfaces minus ones that are bridge, VLAN or link
		// aggregation members, and alias groups.  Tunnel and IPsec group
		// names are collected separately and compared case-insensitively.
		Hashtable<String, String> usedNameTable = new Hashtable<String, String>(
				bridges.length + 20);
		
		// Names in usedNameTable are matched case-sensitively. Later entries with the same name
		// overwrite earlier ones, so an error message names the last owner.
		if (vlanIfs != null) {
			for (VLANIfObj vlanIf : vlanIfs) {
				int vlanID = vlanIf.getVlanID();
				usedNameTable.put(vlanIf.getName(), "the VLAN interface, "
						+ vlanID);
			}
		}
		
		if (laIfs != null) {
			for (LAIfObj laIf : laIfs) {
				int ifNum = laIf.getIfNum();
				usedNameTable.put(laIf.getName(),
						"the Lik Aggregation interface, " + ifNum);
			}
		}

		if (physicalIfs != null) {
			for (InterfaceObj physIf : physicalIfs) {
				IPhysicalWirelessInterface inter = physIf.getPhysicalWirelessInterfaceObj();
				String num = "";
				if (inter != null) {
					String ifProp = inter.getIfProp();
					// Physical interfaces serving as bridge, VLAN or link-aggregation members are
					// not counted as name owners. A physical interface without a wireless/physical
					// object is still counted, with an empty number.
					if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE)
							|| ifProp.equals(ConfigConst.IF_PROP_VLAN)
							|| ifProp.equals(ConfigConst.IF_PROP_LA)) {
						continue;
					}
					num = String.valueOf(inter.getIfNum());
				}
				usedNameTable.put(physIf.getName(), "the interface, " + num);
			}
		}
		
		if (aliasIfs != null) {
			for (int i = 0; i < aliasIfs.length; i++) {
				InterfaceObj intf = aliasIfs[i];
				// Only aliases bound to neither a physical interface nor a bridge are treated as
				// standalone alias groups.
				if (intf.getPhysicalWirelessInterfaceObj() == null && intf.getBridgeIfObj() == null) {
					usedNameTable.put(intf.getName(), "the existing alias group, " + intf.getName());
				}
			}
		}
		
		// Tunnel and group names are keyed in lower case, and bridge names are looked up
		// lower-cased. So "Office" clashes with a tunnel named "office" here, while the other
		// names must match exactly.
		Hashtable<String, String> tunnelNameTable = new Hashtable<String, String>();
		if (tunnels != null) {
			for (BovpnTunnelObj t : tunnels) {
				String name = t.getName();
				if (name != null) {
					tunnelNameTable.put(name.toLowerCase(), "the BOVPN tunnel, "
						+ name);
				}				
			}
		}
		
		if (groups != null) {
			for (GroupMuvpnInfoObj group : groups) {
				String name = group.getName();
				if (name != null) {
					tunnelNameTable.put(name.toLowerCase(), "the Mobile VPN with IPSec group, "
						+ name);
				}				
			}
		}

		int len = bridges.length;
		// Table holds interface number used as key and name of bridge
		// interface as value
		Hashtable<String, String> ifNumUsedTable = new Hashtable<String, String>(len);

		// Table holds an IP/netmask string as the key, and the name of the
		// bridge as the value
		Hashtable<String, String> ipUsedTable = new Hashtable<String, String>(len);

		// Table holds an IP network string as the key, and the name of the
		// bridge as the value
		Hashtable<String, String> subnetUsedTable = new Hashtable<String, String>(len);
		
		// Table holds an IPv6 network string as the key, and the name of the
		// bridge as the value
		Hashtable<String, String> ipv6SubnetUsedTable = new Hashtable<String, String>(len);

		String name;
		int    ifNum;
		String ip;

		// Each bridge's name, if-num, IP/mask and network are recorded after its checks pass. A
		// later duplicate in the same array is therefore reported against the earlier bridge.
		for (BridgeIfObj bridge : bridges) {
			name = bridge.getName();
			x = ConfigUtils.validateObjectName(name, false);
			if (x != null) {
				return x;
			}

			Object usedObj = usedNameTable.get(name);
			if (usedObj != null) {
				return MessageFormat.format(nameUsedFormat, name, usedObj);
			}
			// The bridge name is added before the tunnel check. This lets later bridges see it,
			// even though this bridge may still fail below.
			usedNameTable.put(name, "the bridge interface " + name);
			
			// Make sure that the bridge name doesn't collide with a tunnel
			// or IPsec group name
			usedObj = tunnelNameTable.get(name.toLowerCase());
			if (usedObj != null) {
				return MessageFormat.format(nameUsedFormat, name, usedObj);
			}
			
			ifNum = bridge.getIfNum();
			Object args[] = { ifNum, MIN_IF_NUM, MAX_IF_NUM };
			
			// The accepted range is inclusive at both ends: 0 through 4094. The default if-num of
			// -1 fails here.
			if (ifNum < MIN_IF_NUM || ifNum > MAX_IF_NUM) {
				return MessageFormat.format(ifNumOutOfRange ,args);
			}
			
			// Validate if-num not used before
			String ifNumStr = String.valueOf(ifNum);
			usedObj = ifNumUsedTable.get(ifNumStr);
			Object[] argsIfNumJustUsed = new Object[] { ifNumStr, usedObj };
			if (usedObj != null) {
				return MessageFormat.format(ifNumAlreadyUsed, argsIfNumJustUsed);
			}
			
			ifNumUsedTable.put(ifNumStr, "the bridge interface, " + name);
			
			// Validate members exist
			MemberEntry[] members = bridge.getMembers();
			if (members == null || members.length == 0) {
				return MessageFormat.format(memberInterface, name);
			}
			
			// Passing null for bridges sends validateBridgeDHCPConfig straight to the DHCP server
			// check, without excluding this bridge from any list.
			x = validateBridgeDHCPConfig(bridge.getDHCPServer(),
					bridge.getSecIPs(), bridge, null, vlanIfs, laIfs,
					physicalIfs, iface, checkOverlap);
			if (x != null) {
				return x;
			}

			// Exact duplicates are caught by comparing the IP/netmask string. Different addresses
			// on one subnet are caught by the network check below.
			ip = bridge.getIPWithSlash();
			usedObj = ipUsedTable.get(ip);
			Object[] argsBridgeJustUsed = new Object[] { ip, usedObj };
			if (usedObj != null) {
				return MessageFormat.format(bridgeInterface, argsBridgeJustUsed);
			}

			ipUsedTable.put(ip, name);

			try {
				int ipInt = IpHelper.toInt(bridge.getIP());
				int netInt = IpHelper.toInt(bridge.getNetmask());
				String network = String.valueOf(IpHelper.getNetwork(ipInt, netInt));

				usedObj = subnetUsedTable.get(network);
				if (usedObj != null) {
					return MessageFormat.format(subnetBridge, ip, usedObj);
				}

				subnetUsedTable.put(network, name);
				IPv6IfObj ipv6IfObj = bridge.getIpv6IfObj();
				if (ipv6IfObj != null) {
					List<StaticAddr6Obj> list = ipv6IfObj.getStaticAddr6List();
					for (StaticAddr6Obj addrObj : list) {
						String header = IpHelper.getIPv6NetworkAddr(addrObj.getIP6Addr());
						
						usedObj = ipv6SubnetUsedTable.get(header);
						// One bridge may list several static IPv6 addresses on the same prefix.
						// Only a prefix already owned by a different bridge name is rejected, and
						// names are unique by this point.
						if (usedObj != null && !usedObj.equals(name)) {
							return MessageFormat.format(subnetBridge, 
									ipv6IfObj.getIPv6Addrs(""), usedObj);
						}
						
						ipv6SubnetUsedTable.put(header, name);						
					}
				}
			} catch (IpHelperException ex) {
			}
		}

		return x;
	}
	
	/**
	 * Matches the first bridge whose name is exactly equal, case-sensitively. Returns null if
	 * either argument is null or nothing matches.
	 */
	public static BridgeIfObj getBridgeByName(String name,
			ArrayList<BridgeIfObj> bridgeList) {
		if (name == null || bridgeList == null) {
			return null;
		}

		for (int i = 0; i < bridgeList.size(); i++) {
			BridgeIfObj bridge = bridgeList.get(i);
			if (name.equals(bridge.getName())) {
				return bridge;
			}
		}
		
		return null;
	}
	
	public static boolean isMemberOfBridgeByIfDevName(String ifDevName,
			ArrayList<BridgeIfObj> bridgeList) {
		if (ifDevName == null || bridgeList == null) {
			return false;
		}
		
		for (int i = 0; i < bridgeList.size(); i++) {
			BridgeIfObj bridge = bridgeList.get(i);
			if (bridge.hasInterfaceByIfDevName(ifDevName)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Create a deep clone of a list of bridge interfaces
	 * 
	 * @param bridgeList
	 * @return the cloned list, or null if bridgeList is null
	 */
	public static ArrayList<BridgeIfObj> cloneBridgeList(
			ArrayList<BridgeIfObj> bridgeList) {
		if (bridgeList == null) {
			return null;
		}

		ArrayList<BridgeIfObj> newList = new ArrayList<BridgeIfObj>(bridgeList
				.size());
		for (BridgeIfObj bridge : bridgeList) {
			newList.add((BridgeIfObj) bridge.clone());
		}

		return newList;
	}

	public static void debugPrintList(BridgeIfObj[] bridgeList) {
		if (bridgeList == null) {
			return;
		}

		System.out.println("==== " + bridgeList.length + " Bridges ====");
		for (BridgeIfObj bridge : bridgeList) {
			bridge.debugPrint();
		}
		System.out.println("");
	}

	/**
	 * IPv4 address and netmask are stored on the DHCP server object. Replacing that object through
	 * setDHCPServer therefore replaces them too.
	 */
	public String getIP() {
		return serverObj.getIP();
	}

	public String getIPWithSlash() {
		return serverObj.getIPWithSlash();
	}

	public void setIP(String ip) {
		serverObj.setIP(ip);
	}

	public String getNetmask() {
		return serverObj.getNetmask();
	}

	public void setNetmask(String netmask) {
		serverObj.setNetmask(netmask);
	}

	public DHCPserverObj getDHCPServer() {
		return serverObj;
	}

	public void setDHCPServer(DHCPserverObj serverObj) {
		// A null argument is replaced with a fresh server object. This keeps serverObj non-null,
		// so the IP accessors do not throw.
		this.serverObj = (serverObj == null) ? new DHCPserverObj() : serverObj;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IVirtualNetworkInterface#getIpv6IfObj()
	 */
	public IPv6IfObj getIpv6IfObj() {
		return ipv6IfObj;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IVirtualNetworkInterface#setIpv6IfObj(com.oblato.vpm.data.intf.IPv6IfObj)
	 */
	public void setIpv6IfObj(IPv6IfObj ipv6IfObj) {
		this.ipv6IfObj = ipv6IfObj;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IVirtualNetworkInterface#getIpNodeType()
	 */
	public String getIpNodeType() {
		return ipNodeType;
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.intf.IVirtualNetworkInterface#setIpNodeType(java.lang.String)
	 */
	public void setIpNodeType(String ipNodeType) {
		this.ipNodeType = ipNodeType;
	}

	public Boolean isDnsForwardingEnabled() {
		return this.m_dnsForwardEnabled;
	}

	public void setDnsForwarding(Boolean dnsForwardEnabled) {
		this.m_dnsForwardEnabled = dnsForwardEnabled;
	}

	public String getIPv6AddrStr(String separator) {
		String str = "";
		if (ipv6IfObj != null) {
			str = ipv6IfObj.getIPv6Addrs(separator);
		}
		return str;
	}

	public String toString() {		
		if (serverObj != null) {
			return name + " (" + serverObj.getIPWithSlash() + ")";		
		}
		else {
			return name;
		}
	}

	/**
	 * This overloads rather than overrides equals(Object). Collections, and calls with an
	 * Object-typed argument, still compare by identity. Names are compared case-sensitively.
	 */
	public boolean equals(BridgeIfObj obj) {
		if (obj == null) {
			return false;
		} else if (obj == this) {
			return true;
		} else {
			return obj.getName().equals(name);
		}
	}

	/**
	 * Members, the DHCP server and the bridge protocols object are copied. The secondary-IP list
	 * is a new list holding the same SecIPObj entries. The IPv6 object is shared with the
	 * original.
	 */
	public Object clone() {
		BridgeIfObj obj = new BridgeIfObj();
		obj.setName(name);
		obj.setDescription(description);
		obj.setIfNum(this.getIfNum());
		obj.setIfDevName(this.getIfDevName());
		obj.setSecurityZone(zone);
		obj.setMembers(this.getMembers());
		obj.setDHCPServer((DHCPserverObj) serverObj.clone());
		obj.setSecIPList((ArrayList<SecIPObj>) secIPList.clone());
		obj.setIpv6IfObj(ipv6IfObj);
		obj.setIpNodeType(ipNodeType);
		obj.old_name = old_name;
		obj.setDnsForwarding(m_dnsForwardEnabled);
		obj.setGateway(m_gateway);
		BridgeProtocolsObj bridgeProtocolsObj1 = getBridgeProtocolsObj();
		if (bridgeProtocolsObj1 != null) {
			bridgeProtocolsObj1 = (BridgeProtocolsObj) bridgeProtocolsObj1.clone();
		}
		obj.setBridgeProtocolsObj(bridgeProtocolsObj1);
		obj.setIntraBridgeInspection(getIntraBridgeInspection());
		obj.setApInternal(getApInternal());
		return obj;
	}

	/**
	 * 
	 * @return name String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the name of the bridge interface.
	 * 
	 * @param newName
	 *            String
	 */
	public void setName(String newName) {
		// A null name is stored as "", so getName never returns null.
		if (newName == null) {
			name = "";
		} else {
			name = newName;
		}
	}

	/**
	 * Get the description for the bridge interface.
	 * 
	 * @return description String
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Set the description for the bridge interface.
	 * 
	 * @param desp
	 *            String
	 */
	public void setDescription(String desp) {
		description = desp;
	}

	/**
	 * Get the <i>if-num</i> property of the bridge interface.
	 * 
	 * @return int
	 */
	public int getIfNum() {
		return ifNum;
	}

	/**
	 * Set the <i>if-num</i> property of the bridge interface.
	 * 
	 * @param newIfNum
	 *            int
	 */
	public void setIfNum(int newIfNum) {
		ifNum = newIfNum;
	}

	/**
	 * Get the <i>if-dev-name</i> property of this bridge interface.
	 * 
	 * @return String
	 */
	public String getIfDevName() {
		return ifDevName;
	}

	/**
	 * Set the <i>if-dev-name</i> property of this bridge interface.
	 * 
	 * @param newIfDevName
	 *            String
	 */
	public void setIfDevName(String newIfDevName) {
		ifDevName = newIfDevName;
	}

	/**
	 * Get the security zone property of this bridge interface
	 * 
	 * @return String
	 */
	public String getSecurityZone() {
		return zone;
	}

	/**
	 * Set the <i> security zone </i> property of this bridge interface. Valid
	 * zones are trusted and optional.
	 * 
	 * @param newZone
	 *            String
	 */
	public void setSecurityZone(String newZone) {
		// A null zone is stored as "". Other values are stored as given, without checking them
		// against SECURITY_ZONES.
		if (newZone == null) {
			zone = "";
		} else {
			zone = newZone;
		}
	}
	
	public String getIfProp() {
		return getSecurityZone();
	}
	
	public void setIfProp(String prop) {
		setSecurityZone(prop);
	}

	/**
	 * Get the AP Internal property of this bridge interface
	 * 
	 * @return boolean
	 */
	public boolean getApInternal() {
		return this.apInternal;
	}
	
	/**
	 * Set the <i> AP Internal </i> property of this bridge interface.
	 * 
	 * @param apInternal
	 * 
	 */
	public void setApInternal(boolean apInternal) {
		this.apInternal = apInternal;
	}
	
	public boolean getIntraBridgeInspection() {
		return this.intraBridgeInspection;
	}
	
	public void setIntraBridgeInspection(boolean intraBridgeInspection) {
		this.intraBridgeInspection = intraBridgeInspection;
	}

	public void setBridgeProtocolsObj(BridgeProtocolsObj bridgeProtocolsObj) {
		this.bridgeProtocolsObj = bridgeProtocolsObj;
	}

	public BridgeProtocolsObj getBridgeProtocolsObj() {
		return bridgeProtocolsObj;
	}

	/**
	 * Entries with neither an if-num nor a device name are ignored. Another entry counts as a
	 * duplicate only if its if-num and device name are both set and both equal. An entry with the
	 * same device name but a different if-num is added.
	 */
	public void addMember(MemberEntry obj) {
		if (obj.getIfNum() == -1 && obj.getIfDevName().isEmpty()) {
			return;
		}
		
		boolean found = false;
		for (MemberEntry rec : memberList) {
			if (rec.getIfNum() != -1 && rec.getIfNum() == obj.getIfNum() 
					&& !rec.getIfDevName().isEmpty() && rec.getIfDevName().equals(obj.getIfDevName())) {
				found = true;
				break;
			}
		}
		
		if (!found) {
			memberList.add(obj);
		}
	}

	public void removeMemberByIfDevName(String ifDevName) {		
		if (ifDevName == null || ifDevName.isEmpty()) {
			return;
		}

		// Removes only the first member with this device name. Later duplicates remain.
		int delIndex = -1;
		for (int i = 0; i < memberList.size(); i++) {
			MemberEntry member = memberList.get(i);
			if (ifDevName.equals(member.getIfDevName())) {
				delIndex = i;
				break;
			}
		}
		
		if (delIndex != -1) {
			memberList.remove(delIndex);
		}
	}

	public MemberEntry getMemberByIfDevName(String ifDevName) {		
		if (ifDevName == null || ifDevName.isEmpty()) {
			return null;
		}

		for (int i = 0; i < memberList.size(); i++) {
			MemberEntry member = memberList.get(i);
			if (ifDevName.equals(member.getIfDevName())) {
				return member;
			}
		}
		
		return null;
	}
	
	public void clearMembers() {
		memberList.clear();
	}
	
	public int getMemberCount() {
		return memberList.size();
	}

	/**
	 * Returns the live list. Changes made by the caller alter this bridge's members.
	 */
	public ArrayList<MemberEntry> getMemberList() {
		return memberList;
	}
	
	/**
	 * Each given entry is cloned, so the bridge does not hold the caller's entries. Null clears
	 * all members.
	 */
	public void setMembers(MemberEntry[] members) {
		memberList.clear();
		if (members != null) {
			for (MemberEntry x : members) {
				memberList.add((MemberEntry) x.clone());
			}
		}
	}

	/**
	 * Returns a new array holding the same entry objects as the list.
	 */
	public MemberEntry[] getMembers() {
		return memberList.toArray(new MemberEntry[0]);
	}

	/**
	 * Joins device names in list order, for example "eth1, eth2". The flag i marks the first
	 * entry, which gets no separator.
	 */
	public String getMemberString() {
		int i = 1;
		StringBuffer buffer = new StringBuffer();

		for (MemberEntry x : memberList) {
			if (i != 0) {
				buffer.append(x.getIfDevName());
				i = 0;
			} else {
				buffer.append(", " + x.getIfDevName());
			}
		}
		return buffer.toString();
	}

	public boolean hasInterfaceByIfDevName(String ifDevName) {
		if (ifDevName == null || ifDevName.isEmpty()) {
			return false;
		}

		boolean result = false;
		for (MemberEntry x : memberList) {
			if (ifDevName.equals(x.getIfDevName())) {
				result = true;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Add a secondary IP interface to the bridge
	 * @param obj
	 * @return false if obj is null, otherwise the result of adding it
	 */
	public boolean addSecIP(SecIPObj obj) {
		if (obj == null) {
			return false;
		}
		
		boolean ret;
		// Locks on the list object itself, which getSecIPs also uses. After setSecIPList, the new
		// list becomes the lock.
		synchronized (secIPList) {
			ret = secIPList.add(obj);
		}
		
		return ret;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<SecIPObj> getSecIPList() {
		return this.secIPList;
	}

	public void setSecIPList(ArrayList<SecIPObj> secIPList) {
		if (secIPList == null) {
			this.secIPList = new ArrayList<SecIPObj>();
		} else {
			this.secIPList = secIPList;
		}
	}

	public void setGateway(String gateway) {
		m_gateway = gateway;
	}
	
	/**
	 * @return the IPv4 gateway address of the bridge
	 */
	public String getGateway() {
		return m_gateway;
	}
	
	public void clearSecIPList() {
		this.secIPList.clear();
	}

	public SecIPObj[] getSecIPs() {
		synchronized (secIPList) {
			return secIPList.toArray(new SecIPObj[0]);
		}
	}
	
	/**
	 * 
	 * @return Returns a comma-delimited list of the secondary addresses in CIDR format (X.X.X.X/YY)
	 */
	public String getSecondaryString() {
		String allSecondary = null;
		for (SecIPObj secIP : secIPList) {
			if (allSecondary == null) {
				allSecondary = secIP.getIPWithSlash();
			}
			else {
				allSecondary += ", " + secIP.getIPWithSlash();
			}
		}
		
		if (allSecondary == null) {
			return "";
		}
		
		return allSecondary;
	}

	/**
	 * Validate the bridge interface object by itself and
	 * among some other interface objects.
	 * 
	 * @param bridges
	 *            BridgeIfObj[]
	 * @param vlanIfs
	 *            VLANIfObj[]
	 * @param laIfs
	 *            LAIfObj[]
	 * @param physicalIfs
	 *            InterfaceObj[]
	 * @returns error message
	 */
	public String validateBridge(IPropertyManager manager, BridgeIfObj[] bridges,
			VLANIfObj[] vlanIfs, LAIfObj[] laIfs, InterfaceObj[] physicalIfs, InterfaceObj[] aliasIfs,
			BovpnTunnelObj[] tunnels, GroupMuvpnInfoObj[] groups, boolean checkDupNet) {
			
		// Checks run in this order: name, if-num, primary DHCP/addressing, then each secondary
		// address. The first error is returned.
		String x = validateBridgeName(manager, name, this, bridges, vlanIfs, laIfs, physicalIfs, aliasIfs, tunnels, groups);
		if (x != null) {
			return x;
		}

		x = validateIfNum(ifNum, this, bridges);
		if (x != null) {
			return x;
		}
		
		x = validateBridgeDHCPConfig(serverObj, secIPList.toArray(new SecIPObj[0]), this, bridges,
				vlanIfs, laIfs, physicalIfs, null, checkDupNet);
		if (x != null) {
			return x;
		}

		for (SecIPObj secIP : secIPList) {
			// Each secondary address is wrapped in a temporary server object so it can go through
			// the same overlap check against the other interfaces.
			DHCPserverObj dhcpServer = new DHCPserverObj();

			dhcpServer.setIP(secIP.getIP());
			dhcpServer.setNetmask(secIP.getNetMask());

			x = dhcpServer.validateWithOtherInterfaces(
					physicalIfs, bridges, vlanIfs, laIfs, null, null, false);

			if (x != null) {
				return x;
			}
		}

		return x;
	}

	/**
	 * The range is inclusive, 0 through 4094. The given bridge is skipped by identity, so it does
	 * not clash with its own if-num.
	 */
	public static String validateIfNum(int ifNum, BridgeIfObj bridge, BridgeIfObj[] bridges) {
		if (ifNum < MIN_IF_NUM || ifNum > MAX_IF_NUM) {
			Object[] args = new Object[] { ifNum, MIN_IF_NUM, MAX_IF_NUM };
			return MessageFormat.format(ifNumOutOfRange ,args);
		}
		
		if (bridges != null) {
			for (int j = 0; j < bridges.length; j++) {
				if (bridges[j] != bridge && ifNum == bridges[j].getIfNum()) {
					Object[] args = new Object[] { ifNum, bridges[j].getName() };
					return MessageFormat.format(ifNumUsedBy, args);
				}
			}
		}
		
		return null;
	}

	public void debugPrint(Logger logger) {
		// Without a logger, the output goes to standard output instead.
		if (logger == null) {
			debugPrint();
			return;
		}

		logger.debug("BridgeIfObj -");
		logger.debug("    Name: " + getName());
		logger.debug("    Description: " + getDescription());
		logger.debug("    Security Zone: " + getSecurityZone());
		logger.debug("    IP: " + getIPWithSlash());
		logger.debug("    DHCP Server: " + getDHCPServer().getServerType());
		logger.debug("    Members:");
		logger.debug("        " + getMemberString());
	}

	public void debugPrint() {
		System.out.println("BridgeIfObj -");
		System.out.println("    Name: " + getName());
		System.out.println("    Description: " + getDescription());
		System.out.println("    Security Zone: " + getSecurityZone());
		System.out.println("    IP: " + getIPWithSlash());
		System.out.println("    DHCP Server: " + getDHCPServer().getServerType());
		System.out.println("    Members:");
		System.out.println("        " + getMemberString());
	}

	/**
	 * Orders by device name only. Two entries with the same device name compare as equal, whatever
	 * their if-nums are.
	 */
	static public class MemberEntry implements Comparable<MemberEntry> {

		private int ifNum = -1;
		private String ifDevName = "";
		private SpanningTreeProtocolObj spanningTreeProtocolObj;

		public MemberEntry(int ifNum, String ifDevName) {
			this.ifNum = ifNum;
			this.ifDevName = ifDevName;
			this.spanningTreeProtocolObj = new SpanningTreeProtocolObj();
		}
		
		public MemberEntry(int ifNum, String ifDevName, SpanningTreeProtocolObj spanningTreeProtocolObj) {
			this.ifNum = ifNum;
			this.ifDevName = ifDevName;
			this.spanningTreeProtocolObj = spanningTreeProtocolObj == null 
				? new SpanningTreeProtocolObj() : spanningTreeProtocolObj;
		}

		/**
		 * @return Returns the ifNum.
		 */
		public int getIfNum() {
			return ifNum;
		}
		/**
		 * @param ifNum The ifNum to set.
		 */
		public void setIfNum(int ifNum) {
			this.ifNum = ifNum;
		}
		/**
		 * @return Returns the ifDevName.
		 */
		public String getIfDevName() {
			return ifDevName;
		}
		/**
		 * @param ifDevName The ifDevName to set.
		 */
		public void setIfDevName(String ifDevName) {
			this.ifDevName = ifDevName;
		}
		
		public void setSpanningTreeProtocolObj(SpanningTreeProtocolObj spanningTreeProtocolObj) {
			this.spanningTreeProtocolObj = spanningTreeProtocolObj;
		}

		public SpanningTreeProtocolObj getSpanningTreeProtocolObj() {
			return spanningTreeProtocolObj;
		}
		
		public Object clone() {
			// This entry's own spanning tree object is replaced by a clone, and that clone is
			// handed to the copy. Afterwards the original and the copy share one object.
			this.spanningTreeProtocolObj = this.spanningTreeProtocolObj != null ? (SpanningTreeProtocolObj) this.spanningTreeProtocolObj.clone() : new SpanningTreeProtocolObj();
			return new MemberEntry(this.getIfNum(), this.getIfDevName(), this.spanningTreeProtocolObj);
		}
		
		public int compareTo(MemberEntry obj) {
			return ifDevName.compareTo(obj.ifDevName);
		}
	}
	
	private static void resourceDefaults() {

		nullObject = "Object is null.";

		nameUsedFormat = "The name \"{0}\" is used by {1}.";

		memberInterface = "<html>The Bridge interface, {0} has no member interface.<br>"
				+ "You must either remove this bridge interface, or configure at least one interface as a member.</html>";

		bridgeInterface = "The IP address \"{0}\" is used by the Bridge interface, {1}";
		subnetBridge = "The IP address \"{0}\" is on the same subnet as the Bridge interface, {1}.";
		ifNumOutOfRange = "The if-num \"{0}\" is not in the range of ({1}, {2}).";
		ifNumAlreadyUsed = "The if-num \"{0}\" is used by {1}.";
		ifNumUsedBy = "The if-num, {0}, is used by the bridge interface, {1}.";
	}
	
	/**
	 * A key with no translation leaves the default text from resourceDefaults in place.
	 */
	private static void initLocalization() {
		try {
			String tmp = LocalizeUtils.getResStr(res,
					"BridgeIfObj.msg.nullObject");
			if (tmp != null) {
				nullObject = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "BridgeIfObj.msg.strName");
			if (tmp != null) {
				nameUsedFormat = tmp;
			}

			tmp = LocalizeUtils.getResStr(res,
					"BridgeIfObj.msg.memberInterface.1");
			if (tmp != null) {
				memberInterface = tmp;
			}

			tmp = LocalizeUtils.getResStr(res,
					"BridgeIfObj.msg.bridgeInterface");
			if (tmp != null) {
				bridgeInterface = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "BridgeIfObj.msg.subnetBridge");
			if (tmp != null) {
				subnetBridge = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "msg.ifNumOutOfRange");
			if (tmp != null) {
				ifNumOutOfRange = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "msg.ifNumAlreadyUsed");
			if (tmp != null) {
				ifNumAlreadyUsed = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "BridgeIfObj.msg.ifNumUsedBy");
			if (tmp != null) {
				ifNumUsedBy = tmp;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Bounds for if-num, inclusive at both ends.
	 */
	public static final int MIN_IF_NUM = 0;
	public static final int MAX_IF_NUM = 4094;
	public static final BridgeIfObj[] NULL_BRIDGE_ARRAY = new BridgeIfObj[0];
}
