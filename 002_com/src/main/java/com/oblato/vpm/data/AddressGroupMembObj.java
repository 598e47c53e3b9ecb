/*
 * Models one member of an address group as a type string plus per-kind fields, where only the
 * fields matching the type carry meaning. setValue classifies a raw string with IpHelper and
 * WFSFQDNObj checks and fills the type and the matching fields. getValue and addrStr turn the
 * fields back into compact strings, and toString and getDetails render them through shared
 * MessageFormat patterns. Those patterns are static: the class initializer sets English defaults,
 * then overrides them from a resource bundle. equals compares objects by type and derived value,
 * not by every field.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.data.fromto.WFSFQDNObj;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddressGroupMembObj implements Cloneable{
	static Logger logger = Logger.getLogger(AddressGroupMembObj.class);
	static final String resourceFile="com.oblato.vpm.data.Resource";
	/**
	 * Stays null if loading the bundle throws; the static block then logs the error, and the
	 * English defaults remain in use.
	 */
	static ResourceBundle res = null;

	// Object Value
	private String type = "Host IP Address";
	private String hostIP = "";
	private String networkIP = "";
	private String networkMask = "";
	private String rangeIPStart = "";
	private String rangeIPEnd = "";
	private String addressGroup = "";
	private String hostIP6 = "";
	private String networkIP6 = "";
	private String rangeIP6Start = "";
	private String rangeIP6End = "";
	private String fqdn = "";
	private String dynamicAddrs = "";
	
	/**
	 * Patterns shared by every instance, with {0} and {1} filled by MessageFormat; in
	 * MessageFormat a single apostrophe in a localized pattern starts quoted text, so translated
	 * strings must double it.
	 */
	private static String hostIPMsg  = "";
	private static  String netIPMsg  = "";	
	private static  String rangeIPStartMsg  = "";
	private static  String addressGroupMsg  = "";
	private static String ipMsg  = ""; 
	private static String  netIPMaskMsg  = ""; 
	private static  String startIPMsg  = ""; 
	private static   String grouPMsg  = ""; 
	/**
	 * These five start null and only get values from resourceDefaults in the static block.
	 */
	private static String hostIP6Msg;
	private static  String netIP6Msg;
	private static String  rangeIP6StartMsg;
	private static String  fqdnMsg ; 
	private static String  dynamicAddrsMsg;
	
	static{
		// Defaults are set before the bundle is read, so any key the bundle lacks, or a failure
		// part way through, still leaves a usable English pattern.
		try{			
			//load english values first for defaults
			resourceDefaults();
			//ui side/localization
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch(Throwable tx){
			logger.error(tx.getMessage(), tx);
		}
	}
	
	private static void resourceDefaults(){
		hostIPMsg = "Host IP: {0}";
		netIPMsg  = "Network IP: {0} , Mask: {1} ";
		rangeIPStartMsg = "Range IP Start: {0} End: {1}";
		addressGroupMsg = "Address Group: {0}";
		ipMsg = "IP: {0}"; 
		netIPMaskMsg  = "NetIP:  {0} Mask: {1}"; 
		startIPMsg = "StartIP: {0} EndIP: {1}"; 
		grouPMsg = "Group: {0}"; 					
		hostIP6Msg = "Host IPv6: {0}";
		netIP6Msg = "Network IPv6: {0}";
		rangeIP6StartMsg = "Range IPv6 Start: {0} End: {1}";
		fqdnMsg = "FQDN: {0}"; 
		dynamicAddrsMsg = "Dynamic Address: {0}";
	}
	
	/**
	 * Each key is read on its own, and a null result keeps the current default. One exception
	 * aborts the remaining keys, which then keep their defaults.
	 */
	private static void initLocalization(){
		String tmp = null;
		try {			
			// load from resource bundle if exists
			tmp = LocalizeUtils.getResStr(res, "AddressGroupMembObj.msg.hostIPMsg");	
			if(tmp != null)
				hostIPMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "AddressGroupMembObj.msg.netIPMsg");		
			if(tmp!= null)
				netIPMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "AddressGroupMembObj.msg.rangeIPStartMsg");			
			if(tmp!=null)
				rangeIPStartMsg = tmp;
			
			// This key and the next are looked up without the "AddressGroupMembObj." prefix that
			// the other keys use, so bundle entries for them must match that form.
			tmp = LocalizeUtils.getResStr(res, "msg.addressGroupMsg");	
			if(tmp!=null)
				addressGroupMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "msg.ipMsg");
			if(tmp!=null)
				ipMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "AddressGroupMembObj.msg.netIPMaskMsg");
			if(tmp!=null)
				netIPMaskMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "AddressGroupMembObj.msg.startIPMsg");
			if(tmp!=null)
				startIPMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "AddressGroupMembObj.msg.grouPMsg");
			if(tmp!=null)
				grouPMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "AddressGroupMembObj.msg.hostIP6Msg");
			if(tmp!=null)
				hostIP6Msg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "AddressGroupMembObj.msg.netIP6Msg");
			if(tmp!=null)
				netIP6Msg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "AddressGroupMembObj.msg.rangeIP6StartMsg");
			if(tmp!=null)
				rangeIP6StartMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "AddressGroupMembObj.msg.fqdnMsg");
			if(tmp!=null)
				fqdnMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "AddressGroupMembObj.msg.dynamicAddrsMsg");
			if(tmp!=null)
				dynamicAddrsMsg = tmp;		
		} catch (Throwable tx) {
			tx.printStackTrace();
			logger.error(tx.getMessage(), tx);
		}
	}
	
	public AddressGroupMembObj() {

	}

	/**
	 * Parses the string through setValue, so the type is inferred from the text rather than given.
	 */
	public AddressGroupMembObj(String addrGrpDis) {
		this();	
		setValue(addrGrpDis);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		if (type.equals("Host IP Address")) {
			Object[] params = {hostIP};
			sb.append(MessageFormat.format(hostIPMsg, params));
		} else if (type.equals("IP Network Address")) {
			Object[] params = {networkIP, networkMask};
			sb.append(MessageFormat.format(netIPMsg, params));
		} else if (type.equals("IP Address Range")) {
			Object[] params = {rangeIPStart, rangeIPEnd};
			sb.append(MessageFormat.format(rangeIPStartMsg, params));	
		} else if (type.equals("Address Group")) {
			Object[] params = {addressGroup};
			sb.append(MessageFormat.format(addressGroupMsg, params));	
		} else if (type.equals("Host IPv6 Address")) {
			Object[] params = {hostIP6};
			sb.append(MessageFormat.format(hostIP6Msg, params));	
		} else if (type.equals("IPv6 Network Address")) {
			Object[] params = {networkIP6};
			sb.append(MessageFormat.format(netIP6Msg, params));	
		} else if (type.equals("IPv6 Address Range")) {
			Object[] params = {rangeIP6Start, rangeIP6End};
			sb.append(MessageFormat.format(rangeIP6StartMsg, params));	
		} else if (type.equals("Domain")) {
			Object[] params = {fqdn};
			sb.append(MessageFormat.format(fqdnMsg, params));	
		} else if (type.equals("Dynamic Address")) {
			Object[] params = {dynamicAddrs};
			sb.append(MessageFormat.format(dynamicAddrsMsg, params));	
		}

		return sb.toString();
	}
	
	/**
	 * Compact address text by type. It returns null for an address group and for unknown types,
	 * and for the wildcard type it joins the host IP and the mask with a slash. For network
	 * addresses it delegates to IpHelper.toSlashIP with the IP and mask.
	 */
	public String addrStr(){		
		if (type.equals("Host IP Address")) {
			return getHostIP();
		} else if (type.equals("IP Network Address")) {
			return IpHelper.toSlashIP(networkIP, networkMask);
		} else if (type.equals("IP Address Range")) {
			return rangeIPStart + "-" + rangeIPEnd;
		} else if (type.equals("Address Group")) {
			return null;
		} else if (type.equals("Host IPv6 Address")) {
			return getHostIP6();
		} else if (type.equals("IPv6 Network Address")) {
			return getNetworkIP6();
		} else if (type.equals("IPv6 Address Range")) {
			return rangeIP6Start + "-" + rangeIP6End;
		} else if (type.equals("Domain")) {
			return getFqdn();
		} else if (type.equals("Dynamic Address")) {
			return getDynamicAddress();
		} else if (type.equals("Host Wildcard IP Address")) {
			return getHostIP() + "/" + getNetworkMask();
		}
		
		return null;
	}
	
	/**
	 * Matches toString for the IPv6, domain and dynamic kinds, but uses the separate ipMsg,
	 * netIPMaskMsg, startIPMsg and grouPMsg patterns for the IPv4 and group kinds.
	 */
	public String getDetails(){
		StringBuffer sb = new StringBuffer();
		
		if (type.equals("Host IP Address")) {
		Object[] params = {hostIP};
		sb.append(MessageFormat.format(ipMsg , params));				
		} else if (type.equals("IP Network Address")) {
		Object[] params = {networkIP, networkMask};
		sb.append(MessageFormat.format(netIPMaskMsg , params));				
		} else if (type.equals("IP Address Range")) {
		Object[] params = {rangeIPStart, rangeIPEnd};
		sb.append(MessageFormat.format(startIPMsg , params));	 
		} else if (type.equals("Address Group")) {
		Object[] params = {addressGroup};
		sb.append(MessageFormat.format(grouPMsg , params));
		} else if (type.equals("Host IPv6 Address")) {
			Object[] params = {hostIP6};
			sb.append(MessageFormat.format(hostIP6Msg, params));	
		} else if (type.equals("IPv6 Network Address")) {
			Object[] params = {networkIP6};
			sb.append(MessageFormat.format(netIP6Msg, params));	
		} else if (type.equals("IPv6 Address Range")) {
			Object[] params = {rangeIP6Start, rangeIP6End};
			sb.append(MessageFormat.format(rangeIP6StartMsg, params));	
		} else if (type.equals("Domain")) {
			Object[] params = {fqdn};
			sb.append(MessageFormat.format(fqdnMsg, params));	
		} else  if (type.equals("Dynamic Address")) {
			Object[] params = {dynamicAddrs};
			sb.append(MessageFormat.format(dynamicAddrsMsg, params));	
			}
	
		return sb.toString();	
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHostIP() {
		return hostIP;
	}

	public void setHostIP(String hostIP) {
		this.hostIP = hostIP;
	}

	public String getNetworkIP() {
		return networkIP;
	}

	public void setNetworkIP(String networkIP) {
		this.networkIP = networkIP;
	}

	public String getNetworkMask() {
		return networkMask;
	}

	public void setNetworkMask(String networkMask) {
		this.networkMask = networkMask;
	}

	public String getRangeIPStart() {
		return rangeIPStart;
	}

	public void setRangeIPStart(String rangeIPStart) {
		this.rangeIPStart = rangeIPStart;
	}

	public String getRangeIPEnd() {
		return rangeIPEnd;
	}

	public void setRangeIPEnd(String rangeIPEnd) {
		this.rangeIPEnd = rangeIPEnd;
	}

	public String getAddressGroup() {
		return addressGroup;
	}

	public void setAddressGroup(String addressGroup) {
		this.addressGroup = addressGroup;
	}

	public String getHostIP6() {
		return hostIP6;
	}

	public void setHostIP6(String hostIP6) {
		this.hostIP6 = hostIP6;
	}
	
	public String getNetworkIP6() {
		return networkIP6;
	}
	
	public void setNetworkIP6(String networkIP6) {
		this.networkIP6 = networkIP6;
	}
	
	public String getRangeIP6Start() {
		return rangeIP6Start;
	}
	
	public void setRangeIP6Start(String rangeIP6Start) {
		this.rangeIP6Start = rangeIP6Start;
	}
	
	public String getRangeIP6End() {
		return rangeIP6End;
	}
	
	public void setRangeIP6End(String rangeIP6End) {
		this.rangeIP6End = rangeIP6End;
	}
	
	public String getFqdn() {
		return fqdn;
	}
	
	public void setFqdn(String fqdn) {
		this.fqdn = fqdn;
	}
	
	public String getDynamicAddress() {
		return dynamicAddrs;
	}
	
	public void setDynamicAddress(String dynamicAddrs) {
		this.dynamicAddrs = dynamicAddrs;
	}
	
	public String getValue() {
		String result = null;
		if (type.equals("Host IP Address")) {
			return getHostIP();
		} else if (type.equals("IP Address Range")) {
			return getRangeIPStart() + "-" + getRangeIPEnd();
		} else if (type.equals("IP Network Address")) {
			return IpHelper.toSlashIP(getNetworkIP(), getNetworkMask());
		} else if (type.equals("Address Group")) {
			return getAddressGroup();
		} else if (type.equals("Host IPv6 Address")) {
			return getHostIP6();
		} else if (type.equals("IPv6 Network Address")) {
			return getNetworkIP6();
		} else if (type.equals("IPv6 Address Range")) {
			return getRangeIP6Start() + "-" + getRangeIP6End();
		} else if (type.equals("Domain")) {
			return getFqdn();
		} else if (type.equals("Dynamic Address")) {
			return getDynamicAddress();
		}
		return result;
	}


	/**
	 * The order of checks decides the type: range, IPv4 host, IPv4 network, IPv6 host, IPv6
	 * network, IPv6 range, then domain. Anything that fails every check becomes an address group
	 * name, so a mistyped address is stored as a group. It never sets the dynamic or wildcard
	 * types, and fields from a previous type are left as they were.
	 */
	public void setValue(String value)
    {   
		//set type first and then set value by type.
		if (IpHelper.isValidRange(value)) {
			setType("IP Address Range");
			// Index 0 is taken as the range start and index 1 as the end.
			String ips[] = IpHelper.fromRangeIPs(value);
			setRangeIPStart(ips[0]);
			setRangeIPEnd(ips[1]);
		} else if (IpHelper.isValidHost(value)) {
			setType("Host IP Address");
			setHostIP(value);
		} else if(IpHelper.isValidIp(value)) {
			setType("IP Network Address");				
			// The type is already set to network here, so if IpHelper throws, the network IP and
			// mask keep their previous values, which are empty on a new object.
			try {
				setNetworkIP(IpHelper.toString(IpHelper.getNetwork(value)));
				setNetworkMask(IpHelper.toString(IpHelper.getNetmask(value)));			
			}catch(IpHelperException ex) {
			}
		} else if(IpHelper.isValidIPv6(value)) {
			setType("Host IPv6 Address");
			setHostIP6(value);
		} else if (IpHelper.isValidIPv6NetCDIR(value)) {
			setType("IPv6 Network Address");
			setNetworkIP6(value);
		} else if (IpHelper.isValidIPv6Range(value)) {
			setType("IPv6 Address Range");
			// Splitting on "-" relies on isValidIPv6Range having accepted the text, so two parts
			// are expected.
			String ips[] = value.split("[-]");
			setRangeIP6Start(ips[0]);
			setRangeIP6End(ips[1]);		
		} else if (WFSFQDNObj.isValidFQDN(value)) {
			setType("Domain");
			setFqdn(value);
		} else {
			setType("Address Group");
			setAddressGroup(value);
		}	
    }
	
	/**
	 * A null target is ignored. All thirteen fields are copied, including those unused by the
	 * current type, so the target ends up equal by equals and also has the same stored fields.
	 */
	public void copyContentTo(AddressGroupMembObj obj){
		if(obj==null) return;
		obj.setType(this.getType());
		obj.setHostIP(this.getHostIP());
		obj.setNetworkIP(this.getNetworkIP());
		obj.setNetworkMask(this.getNetworkMask());
		obj.setRangeIPStart(this.getRangeIPStart());
		obj.setRangeIPEnd(this.getRangeIPEnd());
		obj.setAddressGroup(this.getAddressGroup());
		obj.setHostIP6(this.getHostIP6());
		obj.setNetworkIP6(this.getNetworkIP6());
		obj.setRangeIP6Start(this.getRangeIP6Start());
		obj.setRangeIP6End(this.getRangeIP6End());
		obj.setFqdn(this.getFqdn());
		obj.setDynamicAddress(this.getDynamicAddress());
	}
	
	/**
	 * Builds a new instance through the no-arg constructor and copies every field, rather than
	 * relying on Object.clone, so no CloneNotSupportedException can arise.
	 */
	public Object clone(){
		AddressGroupMembObj copy = new AddressGroupMembObj();
		copy.setType(this.getType());
		copy.setHostIP(this.getHostIP());
		copy.setNetworkIP(this.getNetworkIP());
		copy.setNetworkMask(this.getNetworkMask());
		copy.setRangeIPStart(this.getRangeIPStart());
		copy.setRangeIPEnd(this.getRangeIPEnd());
		copy.setAddressGroup(this.getAddressGroup());
		copy.setHostIP6(this.getHostIP6());
		copy.setNetworkIP6(this.getNetworkIP6());
		copy.setRangeIP6Start(this.getRangeIP6Start());
		copy.setRangeIP6End(this.getRangeIP6End());
		copy.setFqdn(this.getFqdn());
		copy.setDynamicAddress(this.getDynamicAddress());
		return copy;
	}
	
	//compare type and value only
	public boolean equals(Object o) {
		// When getValue gives null, addrStr is tried instead. This lets wildcard members compare
		// by host IP and mask. Two objects with the same unknown type both yield null and so
		// compare equal.
		boolean result = false;
		if (o == null) {
			result = false;
		} else if (this == o) {
			result = true;
		} else if (o instanceof AddressGroupMembObj) {
			AddressGroupMembObj agm = (AddressGroupMembObj) o;
			String type1 = this.getType();
			String type2 = agm.getType();
			if (type1.equals(type2)) {
				String agm1Value = this.getValue();
				if (agm1Value == null)
					agm1Value = this.addrStr();
				String agm2Value = agm.getValue();
				if (agm2Value == null)
					agm2Value = agm.addrStr();
				result = Objects.equals(agm1Value, agm2Value);
			}
		}
		
		return result;
	}
}
