/*
 * Models the DHCP settings of one network interface and validates them, returning a localized
 * error message or null. Its state is a mode string ("Local", "Relay", or anything else, such as
 * the default "Disable"), the interface address and mask, address pools, reservations, lease time,
 * and option lists such as DNS, WINS, SIP and CAPWAP. A static block loads English message
 * templates, then replaces each one with a bundle value where one is found; the nested pool and
 * reservation classes read these shared templates. validateDHCPConfig checks the interface address
 * first, then pools and reservations or relay addresses depending on the mode, and last calls
 * validateWithOtherInterfaces to find clashes with other interfaces.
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

public class DHCPserverObj implements Cloneable {
	/**
	 * Receives failures from static initialization and localization, which are logged rather than
	 * thrown.
	 */
	static Logger logger = Logger.getLogger(DHCPserverObj.class);
	static final String resourceFile = "com.oblato.vpm.data.intf.Resource";
	/**
	 * Loaded once in the static block, after the defaults are set; initLocalization reads every
	 * override from it.
	 */
	static ResourceBundle res = null;

	/**
	 * Message templates that are shared with the nested pool and reservation validators and
	 * returned to callers as error text. Those passed through MessageFormat use {0}-style
	 * placeholders and write a literal apostrophe as '', while those returned unformatted, such as
	 * MACAddr or reserveBroadcast, use a single one. Each starts empty and is overwritten by
	 * resourceDefaults and then by initLocalization.
	 */
	public static String IPAddr = "", invalidIPAddr = "", broadCastIP = "", netIP = "",
			loopBackAddr = "", multicastAddr = "", invalidDHCPLease = "", localDHCP = "",
			remoteDHCP = "", invalidIP = "", IPInterface = "", subnetIP = "", IPSecondaryNetInterface = "",
			VLANInterface = "", VLANID = "",
			missingStartingIPAddr = "", missingEndingIPAddr = "", startingIPAddr = "", invalidStartingIPAddr = "", endingIPAddr = "", invalidEndingIPAddr = "", invalidDHCP = "", invalid = "", range = "", invalidDHCPServer = "",
			startingPrimaryNet = "", startingBroadcastIP = "", startingNetworkIP = "", endingPrimaryNet = "", endingBroadcastIP = "", startingIPSecondaryNet = "", endingIPSecondaryNet = "", primarySecondaryNet = "", interfaceIPAddr = "", secondaryNetSubnet = "", biggerStartingIP = "", DHCPServerIPRange = "",
			MACAddr = "", MACBroadcast = "", reservationName = "", IPAddrStr = "", invalidIPAddrStr = "", usedReservationName = "", usedMACAddr = "", usedIPAddr = "", IPPrimaryNet = "", IPSecondaryNet = "", reserveBroadcast = "",
			invalidSubnet = "", invalidSubnetInterface = "", invalidSubnetSecondary = "", invalidReservedIP = "", invalidAddrRange = "", overlapAddrRange = "", dhcpOverlapAddrRange = "";
	/**
	 * These have no initializer, so they stay null until resourceDefaults runs in the static
	 * block; only validateWithOtherInterfaces formats them.
	 */
	public static String VLANSecondaryNet, bridgeInterface, bridgeNet, bridgeSecondaryNet,
			laInterface, sameLASubnet, laSecondaryNet;

	static {
		// Defaults are assigned before the bundle is read, so every template has English text even
		// if loading or lookup fails. Catching Throwable keeps a missing bundle from aborting
		// class initialization; the failure is only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * A typed zero-length array handed to toArray, so the pool list comes back as AddressPoolObj[]
	 * for the validators.
	 */
	public static final AddressPoolObj[] EMPTY_ADDRESS_POOL_ARRAY = new AddressPoolObj[0];

	private static final String SUBNET_MASK = "255.255.255.0";
	/**
	 * The mode string. Only "Local" and "Relay" trigger mode-specific validation and equality
	 * checks, so any other value, this default included, gets only the interface-address checks.
	 */
	private String serverType = "Disable";
	/**
	 * Raw list of AddressPoolObj entries. Readers cast each element, so only that type may be
	 * added.
	 */
	private ArrayList addrPoolList = new ArrayList();
	/**
	 * Raw list of AddressReserveObj entries, cast by validateDHCPConfig, getDHCPServerInfo and
	 * cloneReservedList.
	 */
	private ArrayList reservedList = new ArrayList();
	private ArrayList<String> winsServerList = new ArrayList<String>();
	/**
	 * Handed to LeaseTimeComboBox.convertLeaseTime for display; Local validation rejects values
	 * below 1.
	 */
	private int leaseTime = 28800;
	/**
	 * Dotted address and mask kept as a pair: setIP writes both or clears both, and getIPWithSlash
	 * joins them.
	 */
	private String ip = "";
	private String netmask = "";
	private ArrayList<String> relayServerIPList = new ArrayList<String>();
	private DNSParamObj dnsObj = new DNSParamObj();
	private String tftpServerIP = "";
	private String tftpServerName = "";
	private String tftpBootFilename = "";
	/**
	 * These optional values stay null unless set, and clone copies the references as they are.
	 */
	private Integer timeOffset = null;
	private String vendorSpec = null;
	private ArrayList<String> sipServerList = new ArrayList<String>();
	private ArrayList<String> capwapList = new ArrayList<String>();
	private Short dhcpState = null;
	private ArrayList<DHCPOptionObj> customOptions = new ArrayList<DHCPOptionObj>();

	public String getDomainName() {
		return dnsObj.getDomainName();
	}

	public void setDomainName(String value) {
		dnsObj.setDomainName(value);
	}

	public ArrayList<String> getDNSServerList() {
		return dnsObj.getDNSServerList();
	}

	public void setDNSServerList(ArrayList<String> dnsServerList) {
		dnsObj.setDNSServerList(dnsServerList);
	}

	public String[] getDNSServers() {
		return dnsObj.getDNSServers();
	}

	/**
	 * Replaces every DNS server with the string form of each element, in order. A null array
	 * leaves the list empty, and each element must be non-null because toString is called on it.
	 */
	public void setDNSServers(Object[] dnsList) {
		dnsObj.clearDNSServers();
		if (dnsList != null) {
			for (int i = 0; i < dnsList.length; i++) {
				dnsObj.addDNSServer(dnsList[i].toString());
			}
		}
	}

	public DNSParamObj getDNSObj() {
		return dnsObj;
	}

	public void setDNSObj(DNSParamObj dnsObj) {
		// A null argument becomes a fresh DNSParamObj, so dnsObj is never null and the delegating
		// getters and validateDHCPConfig can call it directly.
		this.dnsObj = ((dnsObj == null) ? new DNSParamObj() : dnsObj);
	}

	public ArrayList<String> getWINSServerList() {
		return winsServerList;
	}

	/**
	 * Copies the entries into the list this object owns instead of keeping the argument, so later
	 * changes to the caller's list do not leak in. clone relies on this to give the copy its own
	 * WINS list. A null argument empties the list.
	 */
	public void setWINSServerList(ArrayList<String> winsServerList) {
		this.winsServerList.clear();
		if (winsServerList != null) {
			Iterator itr = winsServerList.iterator();
			while (itr.hasNext()) {
				this.winsServerList.add((String)itr.next());
			}
		}
	}

	public String[] getWINSServers() {
		// Returns a new String[] snapshot; changing it does not touch the list.
		return (String[])this.winsServerList.toArray(new String[0]);
	}

	/**
	 * Array form of the setter: each element is turned into text with toString, and null leaves
	 * the list empty.
	 */
	public void setWINSServers(Object[] winsServerList) {
		this.winsServerList.clear();
		if (winsServerList != null) {
			for (int i = 0; i < winsServerList.length; i++) {
				this.winsServerList.add(winsServerList[i].toString());
			}
		}
	}

	/**
	 * Null and empty names are ignored. Duplicates are kept, since the list is not searched.
	 */
	public void addWINSServer(String winsServer) {
		if ((winsServer != null) && (!winsServer.isEmpty())) {
			this.winsServerList.add(winsServer);
		}
	}

	public ArrayList<String> getCapWapList() {
		return this.capwapList;
	}

	/**
	 * Same copy-in behaviour as setWINSServerList: the argument is read, never kept, and null
	 * empties the list.
	 */
	public void setCapWapList(ArrayList<String> list) {
		this.capwapList.clear();
		if (list != null) {
			Iterator itr = list.iterator();
			while (itr.hasNext())
				this.capwapList.add((String)itr.next());
		}
	}

	public String[] getCapWaps() {
		return (String[])this.capwapList.toArray(new String[0]);
	}

	public void setCapWaps(Object[] capwaps) {
		this.capwapList.clear();
		if (capwaps != null)
			for (int i = 0; i < capwaps.length; i++)
				this.capwapList.add(capwaps[i].toString());
	}

	public void addCapWap(String capwap) {
		if ((capwap != null) && (!capwap.isEmpty()))
			this.capwapList.add(capwap);
	}

	public ArrayList<String> getSIPServerList()
	{
		return this.sipServerList;
	}

	/**
	 * Copies the entries into the owned list, so clone gets an independent SIP list; null empties
	 * it.
	 */
	public void setSIPServerList(ArrayList<String> list) {
		this.sipServerList.clear();
		if (list != null) {
			Iterator itr = list.iterator();
			while (itr.hasNext())
				this.sipServerList.add((String)itr.next());
		}
	}

	public String[] getSIPServers()
	{
		return (String[])this.sipServerList.toArray(new String[0]);
	}

	public void setSIPServers(Object[] sipServer) {
		this.sipServerList.clear();
		if (sipServer != null)
			for (int i = 0; i < sipServer.length; i++)
				this.sipServerList.add(sipServer[i].toString());
	}

	public void addSIPServer(String sipServer)
	{
		if ((sipServer != null) && (!sipServer.isEmpty()))
			this.sipServerList.add(sipServer);
	}

	/**
	 * Returns the live list, so additions made through it change this object directly.
	 */
	public ArrayList<DHCPOptionObj> getCustomOptionsList() {
		return this.customOptions;
	}

	/**
	 * Each option is rendered with String.valueOf, so a null entry shows as "null" instead of
	 * throwing.
	 */
	public String[] getCustomOptions() {
		String[] options = new String[this.customOptions.size()];
		for (int i = 0; i < options.length; i++)
			options[i] = String.valueOf(this.customOptions.get(i));
		return options;
	}

	/**
	 * Keeps the caller's list itself, not a copy. clone hands it a new list holding the same
	 * option objects, so the two objects do not share the list itself.
	 */
	public void setCustomOptions(ArrayList<DHCPOptionObj> customOptions) {
		this.customOptions = customOptions;
	}

	 /**
	  * Null is ignored; duplicates are not checked.
	  */
	 public void addCustomOption(DHCPOptionObj option) {
		 if (option != null)
			 this.customOptions.add(option);
	 }
	public String getNetmask() {
		return this.netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	/**
	 * Joins ip and netmask into slash notation; equals and the validators compare and parse this
	 * form.
	 */
	public String getIPWithSlash() {
		return IpHelper.toSlashIP(this.ip, this.netmask);
	}

	public String getIP() {
		return this.ip;
	}

	/**
	 * Parses a slash-form address: splitIp yields the address at index 0 and the mask at index 1,
	 * and both are turned back into dotted text. On a parse error both fields become empty, so ip
	 * and netmask never disagree.
	 */
	public void setIP(String ipWithSlash) {
		try {
			int[] buf = IpHelper.splitIp(ipWithSlash);
			this.ip = IpHelper.toString(buf[0]);
			this.netmask = IpHelper.toString(buf[1]);
		} catch (IpHelperException ipe) {
			this.ip = "";
			this.netmask = "";
		}
	}

	public String getServerType() {
		return this.serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public ArrayList getAddressPoolList() {
		return this.addrPoolList;
	}

	/**
	 * Null clears the current list. Otherwise the argument itself becomes the backing list and is
	 * shared with the caller; this is how clone installs its freshly built copy.
	 */
	public void setAddressPoolList(ArrayList addrPoolList) {
		if (addrPoolList == null)
			this.addrPoolList.clear();
		else
			this.addrPoolList = addrPoolList;
	}

	public ArrayList getReservedAddresses() {
		return this.reservedList;
	}

	/**
	 * Same contract as setAddressPoolList: null clears the list, and anything else is adopted
	 * without copying.
	 */
	public void setReservedAddresses(ArrayList reservedList) {
		if (reservedList == null)
			this.reservedList.clear();
		else
			this.reservedList = reservedList;
	}

	public void clearReservedAddresses() {
		this.reservedList.clear();
	}

	/**
	 * Null is ignored. Duplicate names, MACs or IPs are caught only later, by
	 * validateReservedAddress.
	 */
	public void appendReservedAddress(AddressReserveObj reservedAddr) {
		if (reservedAddr != null)
			this.reservedList.add(reservedAddr);
	}

	public int getLeaseTime() {
		return this.leaseTime;
	}

	public void setLeaseTime(int leaseTime) {
		this.leaseTime = leaseTime;
	}

	public ArrayList<String> getRelayServerIPList() {
		return this.relayServerIPList;
	}

	/**
	 * The identity check returns early because clearing first would empty the very list being
	 * copied when both are the same object. Otherwise the contents are copied, so the argument is
	 * never kept, and null leaves the list empty.
	 */
	public void setRelayServerIPList(ArrayList<String> relayServerIPList) {
		if (this.relayServerIPList == relayServerIPList)
			return;
		this.relayServerIPList.clear();
		if (relayServerIPList != null)
			this.relayServerIPList.addAll(relayServerIPList);
	}

	public String getTFTPServerIP() {
		return this.tftpServerIP;
	}

	public void setTFTPServerIP(String tftpServerIP) {
		this.tftpServerIP = tftpServerIP;
	}

	public String getTFTPServerName() {
		return this.tftpServerName;
	}

	public void setTFTPServerName(String tftpServerName) {
		this.tftpServerName = tftpServerName;
	}

	public String getTFTPBootFilename() {
		return this.tftpBootFilename;
	}

	public void setTFTPBootFilename(String tftpBootFilename) {
		this.tftpBootFilename = tftpBootFilename;
	}

	public Integer getTimeOffset() {
		return this.timeOffset;
	}

	public void setTimeOffset(Integer timeOffset) {
		this.timeOffset = timeOffset;
	}

	public String getVendorSpec() {
		return this.vendorSpec;
	}

	public void setVendorSpec(String vendorSpec) {
		this.vendorSpec = vendorSpec;
	}

	public Short getDhcpState() {
		return this.dhcpState;
	}

	public void setDhcpState(Short dhcpState) {
		this.dhcpState = dhcpState;
	}

	/**
	 * Builds a new object field by field instead of using Object.clone. The address goes through
	 * slash form and is reparsed by setIP. Pools and reservations are cloned entry by entry, so
	 * editing the copy's ranges or reservations leaves this object alone. The string lists are
	 * copied by their setters, and custom options get a new list that holds the same DHCPOptionObj
	 * elements.
	 */
	public Object clone() {
		DHCPserverObj newObj = new DHCPserverObj();
		newObj.setIP(getIPWithSlash());
		newObj.setServerType(getServerType());

		// cloneAddressPoolList fills this list in place before the copy adopts it.
		ArrayList list = new ArrayList();
		cloneAddressPoolList(list);
		newObj.setAddressPoolList(list);
		newObj.setReservedAddresses(cloneReservedList());
		newObj.setLeaseTime(getLeaseTime());
		newObj.setDNSObj((DNSParamObj)getDNSObj().clone());
		newObj.setRelayServerIPList(getRelayServerIPList());
		newObj.setWINSServerList(getWINSServerList());
		newObj.setTFTPServerIP(getTFTPServerIP());
		newObj.setTFTPServerName(getTFTPServerName());
		newObj.setTFTPBootFilename(getTFTPBootFilename());
		newObj.setTimeOffset(getTimeOffset());
		newObj.setVendorSpec(getVendorSpec());
		newObj.setSIPServerList(getSIPServerList());
		newObj.setCapWapList(getCapWapList());
		newObj.setDhcpState(getDhcpState());
		newObj.setCustomOptions(new ArrayList<DHCPOptionObj>(getCustomOptionsList()));

		return newObj;
	}

	/**
	 * Compares the slash address and the mode, then only the fields that mode uses. Relay compares
	 * relay addresses; Local compares lease time, DNS settings and pools. WINS, SIP, CAPWAP, TFTP,
	 * reservations and custom options never take part, and for any other mode only the address and
	 * mode count.
	 */
	public boolean equals(Object otherObj) {
		if (!(otherObj instanceof DHCPserverObj)) return false;

		DHCPserverObj other = (DHCPserverObj)otherObj;
		String ip1 = getIPWithSlash();
		String ip2 = other.getIPWithSlash();
		if (!ip1.equals(ip2))
			return false;

		String server1 = getServerType();
		String server2 = other.getServerType();
		if (!server1.equals(server2))
			return false;
		// Requires equal sizes and each of this object's relays to be found in the other list.
		// Order is ignored, so [a, b] equals [b, a].
		if (server1.equals("Relay")) {
			if (getRelayServerIPList().size() != other.getRelayServerIPList().size())
				return false;
			Iterator itr = getRelayServerIPList().iterator();
			while (itr.hasNext()) {
				String key = (String)itr.next();
				if (other.getRelayServerIPList().indexOf(key) == -1)
					return false;

			}

		}
		else if (server1.equals("Local")) {
			if (this.leaseTime != other.getLeaseTime()) return false;
			if (!this.dnsObj.equals(other.getDNSObj())) return false;

			ArrayList poolList1 = getAddressPoolList();
			ArrayList poolList2 = other.getAddressPoolList();
			if ((poolList1 == null) != (poolList2 == null)) return false;
			if (poolList1 != null) {
				if (poolList1.size() != poolList2.size())
					return false;
				// Pool membership uses AddressPoolObj.equals, so two pools match when their start
				// and end strings are equal; order is ignored here as well.
				Iterator itr = poolList1.iterator();
				while (itr.hasNext()) {
					Object poolInfo = itr.next();
					if (!poolList2.contains(poolInfo))
						return false;
				}
			}

		}

		return true;
	}

	/**
	 * Runs the checks in a fixed order and returns the first failing message, or null when all
	 * pass. The interface-address checks come first for every mode, then the mode-specific checks,
	 * and last the cross-interface check; the bridge, VLAN, LA and interface arrays are used only
	 * by that final step.
	 */
	public String validateDHCPConfig(BridgeIfObj[] bridgeIfs, VLANIfObj[] vlanIfs, LAIfObj[] laIfs, InterfaceObj[] ifList, SecIPObj[] secIPList)
	{
		String ipStr = getIPWithSlash();

		if (ipStr.startsWith("0.0.0.0/")) {
			return IPAddr;
		}

		Object[] ipObj = { getIPWithSlash() };
		if (!IpHelper.isValidIPWithSlash(ipStr))
			return MessageFormat.format(invalidIPAddr, ipObj);
		if (IpHelper.isBroadcast(IpHelper.toSlashIP(getIP(), getNetmask())))
			return broadCastIP;
		if (IpHelper.isNetwork(ipStr))
			return netIP;
		try {
			if (IpHelper.isRangeInSubnet(this.ip, "127.0.0.0", "255.0.0.0"))
				return loopBackAddr;
		} catch (IpHelperException ipe) {
		}
		try {
			if (IpHelper.isRangeInSubnet(this.ip, "224.0.0.0", "240.0.0.0"))
				return multicastAddr;
		} catch (IpHelperException ipe) {
		}
		if (this.serverType.equals("Local")) {
			String errorMsg = DNSParamObj.validateDNSObj(getDNSObj());
			if (errorMsg != null) {
				return errorMsg;
			}
			Object[] dhcpLeaseObj = { Integer.valueOf(this.leaseTime) };
			// Only lease times of at least 1 pass, and the rejected value is shown in the message.
			if (this.leaseTime < 1) {
				return MessageFormat.format(invalidDHCPLease, dhcpLeaseObj);
			}
			// A Local server needs at least one pool; reservations alone do not satisfy this.
			if ((this.addrPoolList == null) || (this.addrPoolList.isEmpty())) {
				return localDHCP;
			}
			// Every pool receives the full array so validateOverlapRanges can compare it with its
			// siblings. Because each pool checks itself, a pool lying wholly inside another is
			// still caught from the inner pool's side.
			AddressPoolObj[] poolList = (AddressPoolObj[])this.addrPoolList.toArray(EMPTY_ADDRESS_POOL_ARRAY);

			Iterator itr = this.addrPoolList.iterator();
			while (itr.hasNext()) {
				AddressPoolObj o = (AddressPoolObj)itr.next();
				errorMsg = o.validateAddressPool(this.ip, this.netmask, secIPList, poolList);
				if (errorMsg != null)
					return errorMsg;
			}
			itr = this.reservedList.iterator();
			while (itr.hasNext()) {
				AddressReserveObj o = (AddressReserveObj)itr.next();
				// Each reservation receives the whole list to check name, MAC and IP uniqueness,
				// plus the interface and secondary networks for subnet placement.
				errorMsg = o.validateReservedAddress(this.reservedList, this.ip, this.netmask, secIPList, poolList);
				if (errorMsg != null)
					return errorMsg;
			}
		}
		else if (this.serverType.equals("Relay")) {
			// Each relay address must be a valid IP; an empty relay list passes.
			Iterator itr = this.relayServerIPList.iterator();
			while (itr.hasNext()) {
				String relayIP = (String)itr.next();
				if (!IpHelper.isValidIp(relayIP)) {
					Object[] serverIPObj = { relayIP };
					return MessageFormat.format(remoteDHCP, serverIPObj);
				}
			}
		}
		// No cluster object is passed, so HA interfaces are not compared on this path.
		return validateWithOtherInterfaces(ifList, bridgeIfs, vlanIfs, laIfs, null);
	}

	// Checks that this IP does not collide with the addresses or subnets of the other interfaces
	public String validateWithOtherInterfaces(InterfaceObj[] ifList, BridgeIfObj[] bridgeIfs, VLANIfObj[] vlanIfs, LAIfObj[] laIfs, FireClusterObj clusterObj)
	{
		String slashIPStr = getIPWithSlash();
		int i, subnet1;
		try {
			// If this object's own address or mask cannot be parsed, the whole check stops with
			// invalidIP, which carries the parser's message.
			subnet1 = IpHelper.getNetwork(IpHelper.toInt(this.ip), IpHelper.toInt(this.netmask));
		} catch (IpHelperException ipe) {
			Object[] ipObj = { slashIPStr, ipe.getMessage() };
			return MessageFormat.format(invalidIP, ipObj);
		}
		if (ifList != null) {
			for (i = 0; i < ifList.length; i++) {
				InterfaceObj ifObj = ifList[i];
				IPhysicalWirelessInterface ifProp = ifObj.getPhysicalWirelessInterfaceObj();
				// Entries without a property object, and disabled ones, are skipped entirely,
				// including their secondary addresses.
				if ((ifProp == null) || (!ifProp.getEnabled())) {
					continue;
				}
				String ifTypeName = ifProp.getIfProp();
				// Disabled, VLAN, bridge and link-aggregation roles are skipped here; VLAN, bridge
				// and link-aggregation addresses are checked from their own arrays below.
				if ((ifTypeName.equals(ConfigConst.IF_PROP_DISABLED)) || (ifTypeName.equals(ConfigConst.IF_PROP_VLAN)) || (ifTypeName.equals(ConfigConst.IF_PROP_BRIDGE)) || (ifTypeName.equals(ConfigConst.IF_PROP_LA))) {
					continue;
				}
				String externalIfType = ifProp.getExternalIfType();

				// Only these roles, plus an external interface with a static address, have a
				// primary address compared. Other external types still reach the secondary-address
				// loop.
				if ((ifTypeName.equals(ConfigConst.IF_PROP_TRUSTED)) || (ifTypeName.equals(ConfigConst.IF_PROP_OPTIONAL)) || (ifTypeName.equals(ConfigConst.IF_PROP_CUSTOM)) || ((ifTypeName.equals(ConfigConst.IF_PROP_EXTERNAL)) && (externalIfType.equals("Static"))))
				{
					String ip2 = ifProp.getIP();
					if (this.ip.equals(ip2)) {
						Object[] ipObj = { this.ip, ifProp.getIfDevName() };
						return MessageFormat.format(IPInterface, ipObj);
					}
					// An interface whose address or mask fails to parse is skipped for the subnet
					// test only.
					try {
						int subnet2 = IpHelper.getNetwork(IpHelper.toInt(ifProp.getIP()), IpHelper.toInt(ifProp.getNetmask()));
						if (subnet1 == subnet2) {
							Object[] ipObj2 = { slashIPStr, ifProp.getIfDevName() };
							return MessageFormat.format(subnetIP, ipObj2);
						}
					}
					catch (IpHelperException ipe2)
					{
					}
				}
				else if ((ifTypeName.equals(ConfigConst.IF_PROP_HA)) && (clusterObj != null)) {
					// For each cluster member, the HA1 or HA2 address pair is chosen by matching
					// this interface's device name against the cluster's HA1 and HA2 names. That
					// pair is then compared like a normal interface: first an exact address match,
					// then the network.
					String ifName = ifProp.getIfDevName();
					String ip2 = "";
					String mask2 = "";

					Iterator it = clusterObj.getMembers().iterator();
					while (it.hasNext()) {
						FireClusterObj.Member m = (FireClusterObj.Member)it.next();

						if (clusterObj.getHA1IfDevName().equals(ifProp.getIfDevName())) {
							ip2 = m.getHa1IP();
							mask2 = m.getHa1Mask();
						} else if (clusterObj.getHA2IfDevName().equals(ifName)) {
							ip2 = m.getHa2IP();
							mask2 = m.getHa2Mask();
						}
						if (this.ip.equals(ip2)) {
							Object[] ipObj2 = { this.ip, ifProp.getIfDevName() };
							return MessageFormat.format(IPInterface, ipObj2);
						}
						try {
							if (subnet1 == IpHelper.getNetwork(IpHelper.toInt(ip2), IpHelper.toInt(mask2))) {
								Object[] ipObj2 = { slashIPStr, ifObj.getIfDevName() };
								return MessageFormat.format(subnetIP, ipObj2);
							}

						}
						catch (IpHelperException ipe2)
						{
						}
					}
				}
				SecIPObj[] secList = ifObj.getSecIPs();
				// HA interfaces and those without secondary networks skip this step; for the rest,
				// only an exact match with a secondary IP is reported.
				if ((secList == null) || (ifTypeName.equals(ConfigConst.IF_PROP_HA))) {
					continue;
				}
				for (int j = 0; j < secList.length; j++) {
					String ip2 = secList[j].getIP();
					if (this.ip.equals(ip2)) {
						Object[] ipObj2 = { this.ip, ifProp.getIfDevName() };
						return MessageFormat.format(IPSecondaryNetInterface, ipObj2);
					}
				}
			}
		}
		if (vlanIfs != null) {
			for (i = 0; i < vlanIfs.length; i++) {
				VLANIfObj ifObj = vlanIfs[i];
				if ((ifObj == null) || ((ifObj.getIPWithSlash() != null) && (ifObj.getIPWithSlash().startsWith("0.0.0.0/")))) {
					continue;
				}
				// A VLAN is matched first on the full slash string, so the same address with a
				// different mask falls through to the network test.
				if (slashIPStr.equals(ifObj.getIPWithSlash())) {
					Object[] ipObj = { slashIPStr, ifObj.getName() };
					return MessageFormat.format(VLANInterface, ipObj);
				}
				// The secondary loop sits inside this try, so a VLAN whose own address cannot be
				// parsed skips both its subnet check and its secondary check.
				try {
					int subnet2 = IpHelper.getNetwork(IpHelper.toInt(ifObj.getIP()), IpHelper.toInt(ifObj.getNetmask()));
					if (subnet1 == subnet2) {
						// This message names the VLAN ID, not the interface name.
						Object[] ipObj2 = { slashIPStr, ifObj.getVlanID() };
						return MessageFormat.format(VLANID, ipObj2);
					}
					SecIPObj[] secList;
					if ((secList = ifObj.getSecIPs()) == null) {
						continue;
					}
					for (int j = 0; j < secList.length; j++) {
						String ip2 = secList[j].getIP();
						if (this.ip.equals(ip2)) {
							Object[] ipObj2 = { this.ip, ifObj.getName() };
							return MessageFormat.format(VLANSecondaryNet, ipObj2);
						}
					}
				} catch (IpHelperException ipe2) {
				}
			}
		}
		if (bridgeIfs != null) {
			for (i = 0; i < bridgeIfs.length; i++) {
				BridgeIfObj ifObj = bridgeIfs[i];
				if (ifObj == null)
					continue;
				if (slashIPStr.equals(ifObj.getIPWithSlash())) {
					Object[] ipObj = { slashIPStr, ifObj.getName() };
					return MessageFormat.format(bridgeInterface, ipObj);
				}
				try {
					int subnet2 = IpHelper.getNetwork(IpHelper.toInt(ifObj.getIP()), IpHelper.toInt(ifObj.getNetmask()));
					if (subnet1 == subnet2) {
						Object[] ipObj2 = { slashIPStr, ifObj.getName() };
						return MessageFormat.format(bridgeNet, ipObj2);
					}
					SecIPObj[] secList;
					if ((secList = ifObj.getSecIPs()) == null) {
						continue;
					}
					for (int j = 0; j < secList.length; j++) {
						String ip2 = secList[j].getIP();
						if (this.ip.equals(ip2)) {
							Object[] ipObj2 = { this.ip, ifObj.getName() };
							return MessageFormat.format(bridgeSecondaryNet, ipObj2);
						}
					}
				} catch (IpHelperException ipe2) {
				}
			}
		}
		if (laIfs != null)
		{
			for (i = 0; i < laIfs.length; i++) {
				LAIfObj ifObj = laIfs[i];
				// Same sequence as the VLAN loop: skip unset entries, then exact slash match,
				// network match, and secondary addresses.
				if ((ifObj == null) || ((ifObj.getIPWithSlash() != null) && (ifObj.getIPWithSlash().startsWith("0.0.0.0/")))) {
					continue;
				}
				if (slashIPStr.equals(ifObj.getIPWithSlash())) {
					Object[] ipObj = { slashIPStr, ifObj.getName() };
					return MessageFormat.format(laInterface, ipObj);
				}
				try {
					int subnet2 = IpHelper.getNetwork(IpHelper.toInt(ifObj.getIP()), IpHelper.toInt(ifObj.getNetmask()));
					if (subnet1 == subnet2) {
						Object[] ipObj2 = { slashIPStr, ifObj.getName() };
						return MessageFormat.format(sameLASubnet, ipObj2);
					}
					SecIPObj[] secList;
					if ((secList = ifObj.getSecIPs()) == null) {
						continue;
					}
					for (int j = 0; j < secList.length; j++) {
						String ip2 = secList[j].getIP();
						if (this.ip.equals(ip2)) {
							Object[] ipObj2 = { this.ip, ifObj.getName() };
							return MessageFormat.format(laSecondaryNet, ipObj2);
						}
					}
				} catch (IpHelperException ipe2) {
				}
			}
		}
		// No collision was found with any interface.
		return null;
	}

	/**
	 * Builds an HTML summary that lists each pool as start - end and each reservation as name, IP,
	 * MAC, followed by the lease time in display form. It returns an empty string only when there
	 * are neither pools nor reservations, so an empty pool heading still appears when only
	 * reservations exist.
	 */
	public String getDHCPServerInfo() {
		if ((!this.addrPoolList.isEmpty()) || (!this.reservedList.isEmpty())) {
			String s = "<html>";
			s = s + "Address pool:<ul>";
			Iterator it = this.addrPoolList.iterator();
			while (it.hasNext()) {
				AddressPoolObj poolObj = (AddressPoolObj)it.next();
				s = s + "<li>" + poolObj.getStartIP() + " - " + poolObj.getEndIP() + "</li>";
			}
			s = s + "</ul>";
			s = s + "Reserved address: <ul>";
			it = this.reservedList.iterator();
			while (it.hasNext()) {
				AddressReserveObj reservedObj = (AddressReserveObj)it.next();
				s = s + "<li>" + reservedObj.getReservationName() + ", " + reservedObj.getIPAddress() + ", " + reservedObj.getMacAddress() + "</li>";
			}
			s = s + "</ul>";
			s = s + "Lease time = " + LeaseTimeComboBox.convertLeaseTime(getLeaseTime()) + "</html>";
			return s;
		}
		return "";
	}

	/**
	 * Writes the address, the mode and the relay list to standard output.
	 */
	public void debugPrint() {
		System.out.println("DHCPserverObj ----");
		System.out.println("  IP = " + getIPWithSlash());
		System.out.println("  DHCP service: " + getServerType());
		System.out.println("  DHCP relay: " + getRelayServerIPList());
	}

	/**
	 * Clears the caller's list and fills it, in order, with a clone of each pool, so the result
	 * shares no AddressPoolObj with this object.
	 */
	private void cloneAddressPoolList(ArrayList list)
	{
		list.clear();
		for (int i = 0; i < this.addrPoolList.size(); i++)
			list.add(((AddressPoolObj)this.addrPoolList.get(i)).clone());
	}

	/**
	 * Returns a new list of cloned reservations in the same order.
	 */
	private ArrayList cloneReservedList() {
		ArrayList list = new ArrayList();
		Iterator it = this.reservedList.iterator();
		while (it.hasNext()) {
			AddressReserveObj obj = (AddressReserveObj)it.next();
			list.add(obj.clone());
		}
		return list;
	}

	/**
	 * English fallbacks, assigned before the bundle is read; any key the bundle lacks keeps this
	 * text.
	 */
	private static void resourceDefaults() {
		IPAddr = "Can not use 0.0.0.0 as the IP address.";
		invalidIPAddr = "The IP addres, {0} is invalid.";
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
		laInterface = "The IP address {0} is used by the Link Aggregation interface {1}.";
		sameLASubnet = "The IP address {0} is on the same subnet as the Link Aggregation Interface {1}.";
		laSecondaryNet = "IP address {0} is used by the secondary network on Link Aggregation interface {1}.";
		missingStartingIPAddr = "The starting IP address is missing.";
		missingEndingIPAddr = "The ending IP address is missing.";
		startingIPAddr = "The starting IP address can not be 0.0.0.0.";
		invalidStartingIPAddr = "The starting IP address {0} is invalid.";
		endingIPAddr = "The ending IP address can not be 0.0.0.0.";
		invalidEndingIPAddr = "The ending IP address {0} is invalid.";
		invalidDHCP = "{0} to {1} isn''t a valid DHCP server IP range.";
		invalid = "The starting IP address {0} is bigger than the ending IP, {1}";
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
		usedReservationName = "Reservation name {0} is already used.";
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
	}

	/**
	 * Each key is looked up in turn, and only a non-null result replaces the default. A throw
	 * partway through leaves earlier messages localized and later ones in English; it is printed
	 * and logged instead of propagating.
	 */
	private static void initLocalization()
	{
		try
		{
			String localizedRes = LocalizeUtils.getResStr(res, "msg.IPAddr");
			if (localizedRes != null) {
				IPAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidIPAddr");
			if (localizedRes != null) {
				invalidIPAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.broadCastIP");
			if (localizedRes != null) {
				broadCastIP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.netIP");
			if (localizedRes != null) {
				netIP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.loopBackAddr");
			if (localizedRes != null) {
				loopBackAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.multicastAddr");
			if (localizedRes != null) {
				multicastAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidDHCPLease");
			if (localizedRes != null) {
				invalidDHCPLease = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.localDHCP");
			if (localizedRes != null) {
				localDHCP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.remoteDHCP");
			if (localizedRes != null) {
				remoteDHCP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidIP");
			if (localizedRes != null) {
				invalidIP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.IPInterface");
			if (localizedRes != null) {
				IPInterface = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.subnetIP");
			if (localizedRes != null) {
				subnetIP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.IPSecondaryNetInterface");
			if (localizedRes != null) {
				IPSecondaryNetInterface = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.VLANInterface");
			if (localizedRes != null) {
				VLANInterface = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.VLANID");
			if (localizedRes != null) {
				VLANID = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.bridgeInterface");
			if (localizedRes != null) {
				bridgeInterface = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.bridgeNet");
			if (localizedRes != null) {
				bridgeNet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.bridgeSecondaryNet");
			if (localizedRes != null) {
				bridgeSecondaryNet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.VLANSecondaryNet");
			if (localizedRes != null) {
				VLANSecondaryNet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.laInterface");
			if (localizedRes != null) {
				laInterface = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.sameLASubnet");
			if (localizedRes != null) {
				sameLASubnet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.laSecondaryNet");
			if (localizedRes != null) {
				laSecondaryNet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.missingStartingIPAddr");
			if (localizedRes != null) {
				missingStartingIPAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.missingEndingIPAddr");
			if (localizedRes != null) {
				missingEndingIPAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.startingIPAddr");
			if (localizedRes != null) {
				startingIPAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidStartingIPAddr");
			if (localizedRes != null) {
				invalidStartingIPAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.endingIPAddr");
			if (localizedRes != null) {
				endingIPAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidEndingIPAddr");
			if (localizedRes != null) {
				invalidEndingIPAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidDHCP");
			if (localizedRes != null) {
				invalidDHCP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalid");
			if (localizedRes != null) {
				invalid = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.range");
			if (localizedRes != null) {
				range = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidDHCPServer");
			if (localizedRes != null) {
				invalidDHCPServer = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.startingPrimaryNet");
			if (localizedRes != null) {
				startingPrimaryNet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.startingBroadcastIP");
			if (localizedRes != null) {
				startingBroadcastIP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.startingNetworkIP");
			if (localizedRes != null) {
				startingNetworkIP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.endingPrimaryNet");
			if (localizedRes != null) {
				endingPrimaryNet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.endingBroadcastIP");
			if (localizedRes != null) {
				endingBroadcastIP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.startingIPSecondaryNet");
			if (localizedRes != null) {
				startingIPSecondaryNet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.endingIPSecondaryNet");
			if (localizedRes != null) {
				endingIPSecondaryNet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.primarySecondaryNet");
			if (localizedRes != null) {
				primarySecondaryNet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.interfaceIPAddr");
			if (localizedRes != null) {
				interfaceIPAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.secondaryNetSubnet");
			if (localizedRes != null) {
				secondaryNetSubnet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.biggerStartingIP");
			if (localizedRes != null) {
				biggerStartingIP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.DHCPServerIPRange");
			if (localizedRes != null) {
				DHCPServerIPRange = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.MACAddr");
			if (localizedRes != null) {
				MACAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.MACBroadcast");
			if (localizedRes != null) {
				MACBroadcast = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.reservationName");
			if (localizedRes != null) {
				reservationName = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.IPAddrStr");
			if (localizedRes != null) {
				IPAddrStr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidIPAddrStr");
			if (localizedRes != null) {
				invalidIPAddrStr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.usedReservationName");
			if (localizedRes != null) {
				usedReservationName = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.usedMACAddr");
			if (localizedRes != null) {
				usedMACAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.usedIPAddr");
			if (localizedRes != null) {
				usedIPAddr = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.IPPrimaryNet");
			if (localizedRes != null) {
				IPPrimaryNet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.IPSecondaryNet");
			if (localizedRes != null) {
				IPSecondaryNet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.reserveBroadcast");
			if (localizedRes != null) {
				reserveBroadcast = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidSubnet");
			if (localizedRes != null) {
				invalidSubnet = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidSubnetInterface");
			if (localizedRes != null) {
				invalidSubnetInterface = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidSubnetSecondary");
			if (localizedRes != null) {
				invalidSubnetSecondary = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidReservedIP");
			if (localizedRes != null) {
				invalidReservedIP = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.invalidAddrRange");
			if (localizedRes != null) {
				invalidAddrRange = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.overlapAddrRange");
			if (localizedRes != null) {
				overlapAddrRange = localizedRes;
			}
			localizedRes = LocalizeUtils.getResStr(res, "DHCPserverObj.msg.dhcpOverlapAddrRange");
			if (localizedRes != null) {
				dhcpOverlapAddrRange = localizedRes;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * A single fixed-address reservation made of a name, a MAC address and an IP address. The
	 * setters turn null into an empty string, so the getters never return null and the validators
	 * can call equals on the fields directly.
	 */
	public static class AddressReserveObj implements Cloneable {
		private String reservationName = "";
		private String macAddress = "";
		private String ipAddress = "";

		public AddressReserveObj() {
		}

		public String getReservationName() {
			return this.reservationName;
		}

		public void setReservationName(String reservationName) {
			this.reservationName = (reservationName == null ? "" : reservationName);
		}

		public String getMacAddress() {
			return this.macAddress;
		}

		public void setMacAddress(String macAddress) {
			this.macAddress = (macAddress == null ? "" : macAddress);
		}

		public String getIPAddress() {
			return this.ipAddress;
		}

		public void setIPAddress(String ipAddress) {
			this.ipAddress = (ipAddress == null ? "" : ipAddress);
		}

		public String validateReservedAddress(ArrayList reservedList, String ip, String netmask, SecIPObj[] secIPList, AddressPoolObj[] addrPool1)
		{
			Object[] macObj;
			if ((this.macAddress == null) || (this.macAddress.length() == 0))
				return DHCPserverObj.MACAddr;
			// The all-zero MAC must match exactly, while the broadcast MAC is compared ignoring
			// case, so ff:ff:ff:ff:ff:ff is rejected too.
			if ((this.macAddress.equals("00:00:00:00:00:00")) || (this.macAddress.compareToIgnoreCase("FF:FF:FF:FF:FF:FF") == 0))
			{
				return DHCPserverObj.MACBroadcast;
			}
			if ((this.reservationName == null) || (this.reservationName.length() == 0)) {
				return DHCPserverObj.reservationName;
			}
			if (this.ipAddress.equals("0.0.0.0")) {
				return DHCPserverObj.IPAddrStr;
			}
			Object[] dupObj = { this.ipAddress };
			if (!IpHelper.isValidIp(this.ipAddress)) {
				return MessageFormat.format(DHCPserverObj.invalidIPAddrStr, dupObj);
			}
			// Compares against every other entry, skipping this one by identity. Names must match
			// exactly, MACs ignoring case (aa:bb:cc:00:11:22 equals AA:BB:CC:00:11:22), and IPs as
			// exact strings. Both members of a duplicate pair report the clash when each one is
			// validated.
			if (reservedList != null) {
				Iterator itr = reservedList.iterator();
				while (itr.hasNext()) {
					AddressReserveObj resvObj = (AddressReserveObj)itr.next();
					Object[] dupFieldObj; if (resvObj != this) {
						dupFieldObj = new Object[] { this.reservationName };
						if (resvObj.getReservationName().equals(this.reservationName))
							return MessageFormat.format(DHCPserverObj.usedReservationName, dupFieldObj);
						dupFieldObj = new Object[] { this.macAddress };
						if (resvObj.getMacAddress().compareToIgnoreCase(this.macAddress) == 0)
							return MessageFormat.format(DHCPserverObj.usedMACAddr, dupFieldObj);
						dupFieldObj = new Object[] { this.ipAddress };
						if (resvObj.getIPAddress().equals(this.ipAddress)) {
							return MessageFormat.format(DHCPserverObj.usedIPAddr, dupFieldObj);
						}
					}
				}
			}
			// These flags record which networks were tried and whether the address landed in one;
			// the final message is chosen from them.
			boolean isPrimarySet = false; boolean isSecondarySet = false; boolean isIP_OK = false;
			if (IpHelper.isValidIp(ip)) {
				isPrimarySet = true;
				Object[] ipObj = { this.ipAddress };
				// The interface's own address cannot be reserved.
				if (this.ipAddress.equals(ip)) {
					return MessageFormat.format(DHCPserverObj.IPPrimaryNet, ipObj);
				}
				try {
					if (IpHelper.isRangeInSubnet(this.ipAddress, ip, netmask))
						isIP_OK = true;
					if ((isIP_OK) && (IpHelper.isNetwork(IpHelper.toSlashIP(this.ipAddress, netmask))))
						return DHCPserverObj.netIP;
					if ((isIP_OK) && (IpHelper.isBroadcast(IpHelper.toSlashIP(this.ipAddress, netmask)))) {
						return DHCPserverObj.reserveBroadcast;
					}
				}
				catch (IpHelperException ipe)
				{
				}
			}
			// Secondary networks are tried only when the primary did not take the address. The
			// first network that contains it ends the loop after a broadcast check, and an exact
			// match with a secondary address is refused.
			if ((!isIP_OK) && (secIPList != null) && (secIPList.length > 0)) {
				isSecondarySet = true;
				for (int i = 0; i < secIPList.length; i++) {
					if (secIPList[i] == null) {
						continue;
					}
					String tmpIP = secIPList[i].getIP();
					String tmpMask = secIPList[i].getNetMask();
					macObj = new Object[] { this.ipAddress };
					if (this.ipAddress.equals(tmpIP)) {
						return MessageFormat.format(DHCPserverObj.IPSecondaryNet, macObj);
					}
					try {
						if (IpHelper.isRangeInSubnet(this.ipAddress, tmpIP, tmpMask))
							isIP_OK = true;
						if ((isIP_OK) && (IpHelper.isBroadcast(IpHelper.toSlashIP(this.ipAddress, tmpMask))))
						{
							return DHCPserverObj.reserveBroadcast;
						}
						if (isIP_OK)
							break;
					}
					catch (IpHelperException ipe) {
					}
				}
			}
			if (isIP_OK) {
				return null;
			}
			macObj = new Object[] { this.ipAddress };
			if ((isPrimarySet) && (isSecondarySet))
				return MessageFormat.format(DHCPserverObj.invalidSubnet, macObj);
			if (isPrimarySet) {
				return MessageFormat.format(DHCPserverObj.invalidSubnetInterface, macObj);
			}
			if (isSecondarySet) {
				return MessageFormat.format(DHCPserverObj.invalidSubnetSecondary, macObj);
			}
			return null;
		}

		/**
		 * Parses the reservation and looks for the first pool whose start and end, both inclusive,
		 * bracket it. An unparsable reservation yields invalidReservedIP, pools that fail to parse
		 * are skipped, and the absence of any containing pool yields invalidAddrRange.
		 */
		private String validateAgainstAddressPool(AddressReserveObj reserveObj, AddressPoolObj[] addrPool) {
			if ((reserveObj == null) || (addrPool == null)) {
				return null;
			}
			boolean isOK = false;
			int reservedIP;
			try {
				reservedIP = IpHelper.toInt(reserveObj.getIPAddress());
			} catch (IpHelperException ipe) {
				Object[] addrObj = { reserveObj.getIPAddress() };
				return MessageFormat.format(DHCPserverObj.invalidReservedIP, addrObj);
			}
			for (int i = 0; i < addrPool.length; i++) {
				try {
					AddressPoolObj addrRange = addrPool[i];
					if (addrRange == null) {
						continue;
					}
					int start = IpHelper.toInt(addrRange.getStartIP());
					int end = IpHelper.toInt(addrRange.getEndIP());
					if ((reservedIP >= start) && (reservedIP <= end)) {
						isOK = true;
						break;
					}
				} catch (IpHelperException ipe) {
				}
			}
			if (isOK) {
				return null;
			}
			Object[] addrObj = { reserveObj.getIPAddress() };
			return MessageFormat.format(DHCPserverObj.invalidAddrRange, addrObj);
		}

		/**
		 * Copies the three strings into a new reservation; strings are immutable, so the two
		 * objects share nothing mutable.
		 */
		public Object clone() {
			AddressReserveObj newObj = new AddressReserveObj();
			newObj.setReservationName(this.reservationName);
			newObj.setMacAddress(this.macAddress);
			newObj.setIPAddress(this.ipAddress);
			return newObj;
		}
	}

	/**
	 * One DHCP address range, given as dotted start and end strings. The setters store values as
	 * given, so validateAddressPool tests for null and empty before anything else.
	 */
	public static class AddressPoolObj implements Cloneable {
		private String startIP = "";
		private String endIP = "";

		public AddressPoolObj() {
		}

		public String getStartIP() {
			return this.startIP;
		}

		public void setStartIP(String startIP) {
			this.startIP = startIP;
		}

		public String getEndIP() {
			return this.endIP;
		}

		public void setEndIP(String endIP) {
			this.endIP = endIP;
		}

		public String validateAddressPool(String primaryIP, String netmask, SecIPObj[] secList, AddressPoolObj[] addrPool) {
			Object[] ipObj;
			if ((this.startIP == null) || (this.startIP.length() == 0))
				return DHCPserverObj.missingStartingIPAddr;
			if ((this.endIP == null) || (this.endIP.length() == 0))
				return DHCPserverObj.missingEndingIPAddr;
			if (this.startIP.equals("0.0.0.0"))
				return DHCPserverObj.startingIPAddr;
			ipObj = new Object[] { this.startIP };
			if (!IpHelper.isValidIp(this.startIP))
				return MessageFormat.format(DHCPserverObj.invalidStartingIPAddr, ipObj);
			if (this.endIP.equals("0.0.0.0"))
				return DHCPserverObj.endingIPAddr;
			ipObj = new Object[] { this.endIP };
			if (!IpHelper.isValidIp(this.endIP))
				return MessageFormat.format(DHCPserverObj.invalidEndingIPAddr, ipObj);
			ipObj = new Object[] { this.startIP, this.endIP };
			if (!IpHelper.isValidRange(this.startIP + "-" + this.endIP))
				return MessageFormat.format(DHCPserverObj.invalidDHCP, ipObj);
			try {
				int startInt = IpHelper.toInt(this.startIP);
				int endInt = IpHelper.toInt(this.endIP);
				ipObj = new Object[] { this.startIP, this.endIP };
				if (IpHelper.compare(startInt, endInt) > 0)
					return MessageFormat.format(DHCPserverObj.invalid, ipObj);
			} catch (IpHelperException ipe) {
				ipObj = new Object[] { this.startIP, this.endIP };
				return MessageFormat.format(DHCPserverObj.invalidDHCPServer, ipObj);
			}
			boolean isPrimarySet = false; boolean isSecondarySet = false; boolean isIP_OK = false;
			// Primary checks: neither end may equal the interface address, the start may be
			// neither broadcast nor network under the interface mask, and the end may not be
			// broadcast.
			if (IpHelper.isValidIp(primaryIP)) {
				isPrimarySet = true;
				if (this.startIP.equals(primaryIP))
					return MessageFormat.format(DHCPserverObj.startingPrimaryNet, new Object[] { this.startIP });
				if (IpHelper.isBroadcast(IpHelper.toSlashIP(this.startIP, netmask)))
					return MessageFormat.format(DHCPserverObj.startingBroadcastIP, new Object[] { this.startIP });
				if (IpHelper.isNetwork(IpHelper.toSlashIP(this.startIP, netmask)))
					return MessageFormat.format(DHCPserverObj.startingNetworkIP, new Object[] { this.startIP });
				if (this.endIP.equals(primaryIP))
					return MessageFormat.format(DHCPserverObj.endingPrimaryNet, new Object[] { this.endIP });
				if (IpHelper.isBroadcast(IpHelper.toSlashIP(this.endIP, netmask))) {
					return MessageFormat.format(DHCPserverObj.endingBroadcastIP, new Object[] { this.endIP });
				}
				try {
					int priIP = IpHelper.toInt(primaryIP);
					int startIP = IpHelper.toInt(this.startIP);
					int endIP = IpHelper.toInt(this.endIP);
					if ((priIP >= startIP) && (priIP <= endIP))
					{
						ipObj = new Object[] { this.startIP, this.endIP, primaryIP };
						return MessageFormat.format(DHCPserverObj.dhcpOverlapAddrRange, ipObj);
					}
					// Both ends must lie in the interface network for the range to count as placed
					// there; a range that straddles two networks does not.
					if ((IpHelper.isRangeInSubnet(this.startIP, primaryIP, netmask)) && (IpHelper.isRangeInSubnet(this.endIP, primaryIP, netmask)))
					{
						isIP_OK = true;
					}
				}
				catch (IpHelperException ipe) {
					ipe.printStackTrace();
				}
			}
			// Secondary networks are tried only if the primary did not hold the range. For each
			// non-null one, either end equal to its address is refused before its subnet is
			// tested. The first network containing both ends gets broadcast and network checks
			// under its own mask and ends the loop.
			if ((!isIP_OK) && (secList != null) && (secList.length > 0)) {
				isSecondarySet = true;
				for (int i = 0; i < secList.length; i++) {
					if (secList[i] == null) {
						continue;
					}
					String tmpIP = secList[i].getIP();
					String tmpMask = secList[i].getNetMask();
					if (this.startIP.equals(tmpIP))
						return MessageFormat.format(DHCPserverObj.startingIPSecondaryNet, new Object[] { this.startIP });
					if (this.endIP.equals(tmpIP)) {
						return MessageFormat.format(DHCPserverObj.endingIPSecondaryNet, new Object[] { this.endIP });
					}
					try {
						if ((!IpHelper.isRangeInSubnet(this.startIP, tmpIP, tmpMask)) || (!IpHelper.isRangeInSubnet(this.endIP, tmpIP, tmpMask)))
							continue;
						isIP_OK = true;
						if (IpHelper.isBroadcast(IpHelper.toSlashIP(this.startIP, tmpMask)))
							return MessageFormat.format(DHCPserverObj.startingBroadcastIP, new Object[] { this.startIP });
						if (IpHelper.isNetwork(IpHelper.toSlashIP(this.startIP, tmpMask)))
							return MessageFormat.format(DHCPserverObj.startingNetworkIP, new Object[] { this.startIP });
						if (IpHelper.isBroadcast(IpHelper.toSlashIP(this.endIP, tmpMask))) {
							return MessageFormat.format(DHCPserverObj.endingBroadcastIP, new Object[] { this.endIP });
						}
						break;
					}
					catch (IpHelperException ipe) {
						ipe.printStackTrace();
					}
				}
			}
			// A placed range then goes on to the overlap check. An unplaced one gets a message
			// naming the networks that were tried, or null when there was neither a valid
			// interface address nor any secondary network.
			if (isIP_OK)
				return validateOverlapRanges(this, addrPool);
			if ((isPrimarySet) && (isSecondarySet))
				return DHCPserverObj.primarySecondaryNet;
			if (isPrimarySet)
				return DHCPserverObj.interfaceIPAddr;
			if (isSecondarySet) {
				return DHCPserverObj.secondaryNetSubnet;
			}
			return null;
		}

		private String validateOverlapRanges(AddressPoolObj pool, AddressPoolObj[] addrPool) {
			int start1 = 0; int end1 = 0;
			if ((pool == null) || (addrPool == null) || (addrPool.length == 0)) {
				return null;
			}
			try {
				Object[] ipObj;
				start1 = IpHelper.toInt(pool.getStartIP());
				end1 = IpHelper.toInt(pool.getEndIP());
				ipObj = new Object[] { pool.getStartIP(), pool.getEndIP() };
				if (IpHelper.compare(start1, end1) > 0)
					return MessageFormat.format(DHCPserverObj.biggerStartingIP, ipObj);
			} catch (IpHelperException ipe) {
				Object[] ipObj = { pool.getStartIP(), pool.getEndIP() };
				return MessageFormat.format(DHCPserverObj.DHCPServerIPRange, ipObj);
			}
			for (int i = 0; i < addrPool.length; i++) {
				AddressPoolObj addrRange = addrPool[i];
				if ((addrRange == null) || (addrRange == pool)) {
					continue;
				}
				try {
					int start2 = IpHelper.toInt(addrRange.getStartIP());
					int end2 = IpHelper.toInt(addrRange.getEndIP());
					Object[] ipObj = { pool.getStartIP(), pool.getEndIP(), addrRange.getStartIP(), addrRange.getEndIP() };
					if (((start1 < start2) || (start1 > end2)) && ((end1 < start2) || (end1 > end2))) {
						continue;
					}
					return MessageFormat.format(DHCPserverObj.overlapAddrRange, ipObj);
				} catch (IpHelperException ipe) {
				}
			}
			return null;
		}

		public Object clone() {
			AddressPoolObj newObj = new AddressPoolObj();
			newObj.setStartIP(getStartIP());
			newObj.setEndIP(getEndIP());
			return newObj;
		}

		/**
		 * Two pools are equal when their start strings match and their end strings match, with two
		 * nulls counting as equal; DHCPserverObj.equals depends on this when comparing pools.
		 */
		public boolean equals(Object otherObj) {
			if (!(otherObj instanceof AddressPoolObj)) return false;
			AddressPoolObj other = (AddressPoolObj)otherObj;
			String start1 = getStartIP();
			String start2 = other.getStartIP();
			if ((start1 != start2) && ((start1 == null) || (!start1.equals(start2))))
				return false;
			String end1 = getEndIP();
			String end2 = other.getEndIP();
			if ((end1 != end2) && ((end1 == null) || (!end1.equals(end2))))
				return false;
			return true;
		}
	}
}
