package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.SIPServerObj;
import com.oblato.vpm.data.intf.AdvertConfObj;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.DHCPv6ClientPDObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.External6IfObj;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static helpers that write interface settings as JDOM children of a caller's element. Each helper
 * catches and logs everything it throws, so a failure never reaches the caller. Children appear in
 * the order they are added, which sets the XML child order.
 */
public class Interface {
	static Logger logger = Logger.getLogger(Interface.class);

	public static void xmlDHCPclient(Element root, DHCPclientObj obj)
	{
		if(null == obj) return;

		// The element is attached before its children are filled. An exception partway through,
		// such as a null getter value, leaves it in the tree with only the children added so far.
		Element ele = new Element("dhcp-client");
		root.addContent(ele);
		try
		{
			// An empty string means "not set", so the child is left out. A null here throws and
			// stops the remaining children.
			if(!obj.getHostName().equals(""))
				ele.addContent(new Element("host-name").setText(obj.getHostName()));
			if(!obj.getHostIP().equals(""))
				ele.addContent(new Element("ip").setText(obj.getHostIP()));
			if(!obj.getClientID().equals(""))
				ele.addContent(new Element("client-id").setText(MappingUtils.outIPString(obj.getClientID())));
			// A lease time of -1 means "not set" and writes no lease-time element.
			if( -1 != obj.getLeaseTime() )
				ele.addContent(new Element("lease-time").setText(String.valueOf(obj.getLeaseTime())));
			// Null leaves force-renew out, so only an explicit true or false is written.
			Boolean forceRenew = obj.getForceRenew();
			if(forceRenew != null)
				ele.addContent(new Element("force-renew").setText(MappingUtils.fromOnOffFlag(forceRenew)));
			if(!obj.getAuthToken().equals(""))
				ele.addContent(new Element("auth-token").setText(obj.getAuthToken()));
		}
		catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	public static void xmlPPPoEclient(Element root, PPPoEclientObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("pppoe-client");
			root.addContent(ele);
			ele.addContent(new Element("user-name").setText(obj.getUserName()));
			ele.addContent(new Element("password").setText(obj.getPassword()));
			ele.addContent(new Element("dial-on-demand").setText(MappingUtils.fromOnOffFlag(obj.getDialOnDemand())));
			ele.addContent(new Element("idle-timeout").setText(String.valueOf(obj.getIdleTimeout())));

			ele.addContent(new Element("retry-enable").setText(MappingUtils.fromOnOffFlag(obj.getRetryEnabled())));
			ele.addContent(new Element("retry-delay").setText(String.valueOf(obj.getRetryDelay())));
			ele.addContent(new Element("retry-num").setText(String.valueOf(obj.getRetry())));
			ele.addContent(new Element("retry-interval").setText(String.valueOf(obj.getRetryItvl())));

			ele.addContent(new Element("static-ip-enable").setText(MappingUtils.fromOnOffFlag(obj.getStaticIPEnabled())));

			Element staticIp = null;
			if(null == obj.getStaticIP() || obj.getStaticIP().equals("") || obj.getStaticIP().equals("0.0.0.0")){
				staticIp = new Element("static-ip").setText("");
			}else{
				staticIp = new Element("static-ip").setText(MappingUtils.outIPString(obj.getStaticIP()));
			}
			ele.addContent(staticIp);

			// These three flags are written only when non-null, so unset values produce no element
			// rather than an off flag.
			if(obj.getNoSendIP() != null)
				ele.addContent(new Element("no-send-ip").setText(MappingUtils.fromOnOffFlag(obj.getNoSendIP())));
			if(obj.getEnforceStaticIP() != null)
				ele.addContent(new Element("enforce-static-ip").setText(MappingUtils.fromOnOffFlag(obj.getEnforceStaticIP())));
			if(obj.getUsePeerDNS() != null)
				ele.addContent(new Element("use-peer-dns").setText(MappingUtils.fromOnOffFlag(obj.getUsePeerDNS())));

			if(null != obj.getServiceName() && !obj.getServiceName().equals(""))
				ele.addContent(new Element("service-name").setText(obj.getServiceName()));
			if(null != obj.getACName() && !obj.getACName().equals(""))
				ele.addContent(new Element("ac-name").setText(obj.getACName()));

			ele.addContent(new Element("unique").setText(MappingUtils.fromOnOffFlag(obj.getUnique())));
			ele.addContent(new Element("auth-timeout").setText(String.valueOf(obj.getAuthTimeout())));
			String MACAddress = obj.getPppdMisc();
			if ( MACAddress != null && !MACAddress.isEmpty()) {
				ele.addContent(new Element("pppd-misc").setText(MACAddress));
			}
			ele.addContent(new Element("auth-retry").setText(String.valueOf(obj.getAuthRetry())));

			// The whole auto-restart block is written only when enabled, so its enabled child
			// always carries the true flag. Day, hour and minute are left out when it is disabled.
			if (obj.isAutoRestartEnabled()) {
				Element autoRestartEle = new Element("auto-restart");
				ele.addContent(autoRestartEle);
				autoRestartEle.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(obj.isAutoRestartEnabled())));
				autoRestartEle.addContent(new Element("day").setText(String.valueOf(obj.getAutoRestartDay())));
				autoRestartEle.addContent(new Element("hour").setText(String.valueOf(obj.getAutoRestartHour())));
				autoRestartEle.addContent(new Element("minute").setText(String.valueOf(obj.getAutoRestartMinute())));
			}
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	public static void xmlIPv6If(Element root, IPv6IfObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("ip6-if");
			root.addContent(ele);

			// An empty list writes no static-addr6-list element. A null list throws and skips
			// everything after it in this method.
			if (obj.getStaticAddr6List().size() > 0) {
				Element eleStaticAddrList = new Element("static-addr6-list");
				ele.addContent(eleStaticAddrList);
				for (StaticAddr6Obj oStaticAddr6: obj.getStaticAddr6List()) {
					Element staticAddrEle = new Element("static-addr6");
					eleStaticAddrList.addContent(staticAddrEle);
					staticAddrEle.addContent(new Element("ip6-addr").setText(oStaticAddr6.getIP6Addr()));
					// The IPv6 helpers write booleans as "1" and "0" directly rather than through
					// fromOnOffFlag.
					staticAddrEle.addContent(new Element("advert-prefix").setText(oStaticAddr6.getAdvertPrefix() ? "1" : "0"));
				}
			}
			ele.addContent(new Element("mtu").setText(String.valueOf(obj.getMTU())));
			if (obj.getDefaultGateway() != null && !obj.getDefaultGateway().isEmpty()) {
				ele.addContent(new Element("default-gateway").setText(obj.getDefaultGateway()));
			}
			ele.addContent(new Element("hop-limit").setText(String.valueOf(obj.getHopLimit())));
			ele.addContent(new Element("dad-transmit").setText(String.valueOf(obj.getDadTransmit())));

			// Each nested helper catches its own errors, so a failure in one does not stop the
			// next one from writing.
			xmlAdvertConf(ele, obj.getAdvertConf());
			xmlExternal6If(ele, obj.getExternalIf());
			xmlDHCPv6Server(ele, obj.getDHCPv6Server());
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	public static void xmlAdvertConf(Element root, AdvertConfObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("advert-conf");
			root.addContent(ele);

			ele.addContent(new Element("send-advert").setText(obj.getSendAdvert() ? "1" : "0"));
			// An empty prefix list leaves advert-prefix-list out, while the scalar advert settings
			// below are always written.
			if (obj.getAdvertPrefixList().size() > 0) {
				Element eleAdvertPrefixList = new Element("advert-prefix-list");
				ele.addContent(eleAdvertPrefixList);
				for (AdvertPrefixObj oAdvertPrefixObj: obj.getAdvertPrefixList()) {
					xmlAdvertPrefix(eleAdvertPrefixList, oAdvertPrefixObj);
				}
			}
			ele.addContent(new Element("advert-hop-limit").setText(obj.getAdvertHopLimit() ? "1" : "0"));
			ele.addContent(new Element("advert-mtu").setText(obj.getAdvertMTU() ? "1" : "0"));
			ele.addContent(new Element("max-rtr-adv-interval").setText(String.valueOf(obj.getMaxRtrAdvInterval())));
			ele.addContent(new Element("min-rtr-adv-interval").setText(String.valueOf(obj.getMinRtrAdvInterval())));
			ele.addContent(new Element("advert-managed-flag").setText(obj.getAdvertManagedFlag() ? "1" : "0"));
			ele.addContent(new Element("advert-other-config-flag").setText(obj.getAdvertOtherConfigFlag() ? "1" : "0"));
			ele.addContent(new Element("advert-default-life-time").setText(String.valueOf(obj.getAdvertDefaultLifeTime())));
			ele.addContent(new Element("advert-reachable-time").setText(String.valueOf(obj.getAdvertReachableTime())));
			ele.addContent(new Element("advert-retrans-time").setText(String.valueOf(obj.getAdvertRetransTime())));
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	public static void xmlExternal6If(Element root, External6IfObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("external-if");
			root.addContent(ele);

			ele.addContent(new Element("external-type").setText(String.valueOf(obj.getExternalType())));
			ele.addContent(new Element("autoconf").setText(obj.getAutoConf() ? "1" : "0"));
			xmlDHCPv6Client(ele, obj.getDHCPv6Client());
			xmlDHCPv6ClientPD(ele, obj.getDHCPv6ClientPD());
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	public static void xmlAdvertPrefix(Element root, AdvertPrefixObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("advert-prefix");
			root.addContent(ele);

			if (obj.getIP6NetworkAddr() != null && !obj.getIP6NetworkAddr().isEmpty()) {
				ele.addContent(new Element("ip6-network-addr").setText(obj.getIP6NetworkAddr()));
			}
			ele.addContent(new Element("valid-life-time").setText(String.valueOf(obj.getValidLifeTime())));
			ele.addContent(new Element("prefer-life-time").setText(String.valueOf(obj.getPreferLifeTime())));
			ele.addContent(new Element("autonomous").setText(obj.getAutonomous() ? "1" : "0"));
			ele.addContent(new Element("onlink").setText(obj.getOnlink() ? "1" : "0"));
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	public static void xmlDHCPv6Client(Element root, DHCPv6ClientObj obj)
	{
		// A disabled client writes nothing, unlike the other helpers, which write an element for
		// any non-null object. This check is outside the try, so an exception here goes to the
		// caller's catch.
		if(obj == null || !obj.isEnabled()) {
			return;
		}
		Element ele = new Element("dhcp6-client");
		root.addContent(ele);
		try {
			ele.addContent(new Element("rapid-commit").setText(obj.getRapidCommit() ? "1" : "0"));
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	public static void xmlDHCPv6ClientPD(Element root, DHCPv6ClientPDObj obj)
	{
		// Same rule as the DHCPv6 client: a disabled object writes nothing.
		if(obj == null || !obj.isEnabled()) {
			return;
		}
		Element ele = new Element("dhcp6-client-pd");
		root.addContent(ele);
		try {
			ele.addContent(new Element("rapid-commit").setText(obj.getRapidCommit() ? "1" : "0"));
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	public static void xmlDHCPv6Server(Element root, DHCPv6ServerObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("dhcp6-server");
			root.addContent(ele);

			// server-type is always written. The raw value is compared with "Local" below, and
			// only then are the pools, reservations, DNS, SIP and lifetimes written.
			ele.addContent(new Element("server-type").setText(MappingUtils.fromDHCPServerType(obj.getServerType())));
			if (obj.getServerType().equals("Local")) {
				ArrayList<DHCPv6ServerObj.AddressPoolObj> addressPoolList = obj.getAddressPoolList();
				// The pool list is filled first and then attached. It is attached only when at
				// least one pool exists.
				if ( addressPoolList != null && addressPoolList.size() > 0 ) {
					Element addressPoolEle = new Element("address6-pool-list");
					for ( int i=0; i<addressPoolList.size(); i++ ) {
						Element pool = new Element("address6-pool");
						DHCPv6ServerObj.AddressPoolObj oPool = addressPoolList.get(i);
						pool.addContent(new Element("start-ip6").setText(oPool.getStartIP()));
						pool.addContent(new Element("end-ip6").setText(oPool.getEndIP()));
						addressPoolEle.addContent(pool);
					}
					ele.addContent(addressPoolEle);
				}

				ArrayList<DHCPv6ServerObj.PrefixPoolObj> prefixPoolList = obj.getPrefixPoolList();
				if ( prefixPoolList != null && prefixPoolList.size() > 0 ) {
					Element prefixPoolEle = new Element("prefix6-pool-list");
					for ( int i=0; i<prefixPoolList.size(); i++ ) {
						Element pool = new Element("prefix6-pool");
						DHCPv6ServerObj.PrefixPoolObj oPool = prefixPoolList.get(i);
						pool.addContent(new Element("start-prefix6").setText(oPool.getStartPrefix()));
						pool.addContent(new Element("end-prefix6").setText(oPool.getEndPrefix()));
						pool.addContent(new Element("prefix-length").setText(Integer.toString(oPool.getPrefixLength())));
						prefixPoolEle.addContent(pool);
					}
					ele.addContent(prefixPoolEle);
				}

				// Unlike the pools, reserved-address6-list is always written, even when empty. A
				// null reservation list throws and leaves this element without its later children.
				Element reservedAddressesEle = new Element("reserved-address6-list");
				ArrayList<DHCPv6ServerObj.AddressReserveObj> reservedAddresses = obj.getReservedAddresses();
				for ( int i=0; i<reservedAddresses.size(); i++ ) {
					Element reservedAddressEle = new Element("reserved-address6");
					DHCPv6ServerObj.AddressReserveObj oAddressReserve = reservedAddresses.get(i);

					Element hostNameEle = new Element("host-name");
					hostNameEle.setText(oAddressReserve.getReservationName());
					reservedAddressEle.addContent(hostNameEle);

					Element duidEle = new Element("dhcp6-duid");
					duidEle.setText(oAddressReserve.getDuid());
					reservedAddressEle.addContent(duidEle);

					// reserved-ip6 and reserved-prefix6 are each optional and written only when
					// non-empty. host-name and dhcp6-duid are always written.
					if (oAddressReserve.getIPAddress() != null && oAddressReserve.getIPAddress().length() > 0) {
						Element ipEle = new Element("reserved-ip6");
						ipEle.setText(oAddressReserve.getIPAddress());
						reservedAddressEle.addContent(ipEle);
					}

					if (oAddressReserve.getPrefix() != null && oAddressReserve.getPrefix().length() > 0) {
						Element ipEle = new Element("reserved-prefix6");
						ipEle.setText(oAddressReserve.getPrefix());
						reservedAddressEle.addContent(ipEle);
					}

					reservedAddressesEle.addContent(reservedAddressEle);
				}
				ele.addContent(reservedAddressesEle);

				// The DNS and SIP objects are used without a null check. If either is null, the
				// exception stops every child after it.
				DNSParamObj oDNS = obj.getDNSObj();
				ele.addContent(new Element("domain-name").setText(oDNS.getDomainName()));
				Element dnsListEle = new Element("dns-server-list");
				ele.addContent(dnsListEle);
				for (String oDns: oDNS.getDNSServerList()) {
					dnsListEle.addContent(new Element("dns6-entry").setText(oDns));
				}

				SIPServerObj oSIP = obj.getSipServerObj();
				ele.addContent(new Element("sip-server-domain").setText(oSIP.getSipDomainName()));
				Element sipListEle = new Element("sip-server-list");
				ele.addContent(sipListEle);
				for (String oSip: oSIP.getSIPServerList()) {
					sipListEle.addContent(new Element("sip6-entry").setText(oSip));
				}

				ele.addContent(new Element("rapid-commit").setText(MappingUtils.fromOnOffFlag(obj.getRapidCommit())));
				ele.addContent(new Element("preferred-life-time").setText(String.valueOf(obj.getPreferLifeTime())));
				ele.addContent(new Element("valid-life-time").setText(String.valueOf(obj.getValidLifeTime())));
			}

		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}
}
