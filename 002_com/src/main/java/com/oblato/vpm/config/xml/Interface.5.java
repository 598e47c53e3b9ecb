package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.intf.AdvertConfObj;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.External6IfObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static parsers that turn JDOM config elements into interface data objects. Each method takes the
 * parent element, looks up its own child tag, and returns null when that tag is absent. Optional
 * child tags leave the matching field at the object's default.
 */
public class Interface {

	static Logger logger = Logger.getLogger(Interface.class);
	
	public static DHCPserverObj parseDHCPserver(Element e) {
		DHCPserverObj obj = null;
		try {
			Element ee = e.getChild("dhcp-server");
			if ( null == ee ) return null;
			
			Element e2 = ee.getChild("server-type");
			// Without server-type no object is built at all, even if the other DHCP tags are
			// present.
			if ( null == e2 ) {
				logger.warn("Cannot locate tag: server-type");
				return null;
			}
			
			obj = new DHCPserverObj();
			
			obj.setServerType( MappingUtils.toDHCPServerType(e2.getTextTrim()) );
			
			//parse address-pool-list elements
			if ( null != ee.getChild("address-pool-list") ) {
				List list = ee.getChild("address-pool-list").getChildren("address-pool");
				
				ArrayList aList = new ArrayList();
				
				Iterator iter = list.iterator();
				int index = 0;
				while ( iter.hasNext() ) {
					DHCPserverObj.AddressPoolObj po = new DHCPserverObj.AddressPoolObj();
					
					Element e3 = (Element) iter.next();
					e2 = e3.getChild("start-ip");
					if ( null != e2 )
						po.setStartIP(e2.getTextTrim());
					
					e2 = e3.getChild("end-ip");
					if ( null != e2 )
						po.setEndIP(e2.getTextTrim());
					
					// Pools are kept even when start-ip and end-ip are both missing. An empty
					// address-pool-list gives an empty list, not null.
					aList.add(po);
				}
				
				obj.setAddressPoolList(aList);
			}
			
			// parse reserved-address-list element
			e2 = ee.getChild("reserved-address-list");
			if ( null != e2 ) {
				Iterator iter = e2.getChildren("reserved-address").iterator();
				while ( iter.hasNext() ) {
					DHCPserverObj.AddressReserveObj ao = new DHCPserverObj.AddressReserveObj();
					Element e3 = (Element) iter.next();
					
					Element e4 = e3.getChild("host-name");
					if ( null != e4 ) {
						ao.setReservationName(e4.getTextTrim());
					}
					
					e4 = e3.getChild("mac-address");
					if ( null != e4 ) {
						ao.setMacAddress(e4.getTextTrim());
					}
					
					e4 = e3.getChild("reserved-ip");
					if ( null != e4 ) {
						ao.setIPAddress(e4.getTextTrim());
					}
					
					obj.appendReservedAddress(ao);
				}
			}
			

			// The DNS object is always attached, even when no domain-name or dns-server-list is
			// present.
			DNSParamObj dpo = new DNSParamObj();
			obj.setDNSObj(dpo);
			
			e2 = ee.getChild("domain-name");
			if ( null != e2 )
				dpo.setDomainName(e2.getTextTrim());
			
			e2 = ee.getChild("dns-server-list");
			if ( null != e2 ) {
				Iterator iter = e2.getChildren("dns-entry").iterator();
				while ( iter.hasNext() ) {
					Element e3 = (Element) iter.next();
					dpo.addDNSServer(e3.getTextTrim());
				}
			}
			
			e2 = ee.getChild("wins-server-list");
			if ( null != e2 ) {
				Iterator iter = e2.getChildren("wins-server").iterator();
				while ( iter.hasNext() ) {
					Element e3 = (Element) iter.next();
					obj.addWINSServer(e3.getTextTrim());
				}
			}
			
			e2 = ee.getChild("lease-time");
			if ( null != e2 )
				obj.setLeaseTime(Integer.parseInt(e2.getTextTrim()));
			
			e2 = ee.getChild("gateway-ip");
			if ( null != e2 )
				obj.setGatewayIp(e2.getTextTrim());
			
			e2 = ee.getChild("tftp-server-ip");
			if ( null != e2 )
				obj.setTFTPServerIP(e2.getTextTrim());
			
			e2 = ee.getChild("tftp-server-name");
			if ( null != e2 )
				obj.setTFTPServerName(e2.getTextTrim());
			
			e2 = ee.getChild("tftp-boot-filename");
			if ( null != e2 )
				obj.setTFTPBootFilename(e2.getTextTrim());
			
			e2 = ee.getChild("time-offset");
			if ( null != e2 )
				obj.setTimeOffset(Integer.parseInt(e2.getTextTrim()));
			
			e2 = ee.getChild("vendor-spec");
			if ( null != e2 )
				obj.setVendorSpec(e2.getTextTrim());
			
			e2 = ee.getChild("sip-server");
			String tmp;
			Element e3;
			if ( null != e2 ) {
				Iterator iter = e2.getChildren().iterator();
				while ( iter.hasNext() ) {
					e3 = (Element) iter.next();
					tmp = e3.getName();
					// Only ip-entry children are taken. Any other child of sip-server is ignored.
					if ( null != tmp && tmp.equals("ip-entry"))
						obj.addSIPServer(e3.getTextTrim());
				}
			}
			
			e2 = ee.getChild("capwap-ac-v4");
			if ( null != e2 ) {
				Iterator iter = e2.getChildren().iterator();
				while ( iter.hasNext() ) {
					e3 = (Element) iter.next();
					tmp = e3.getName();
					if ( null != tmp && tmp.equals("ip-entry"))
						obj.addCapWap(e3.getTextTrim());
				}
			}

			
			e2 = ee.getChild("dhcp-state");
			// Short.parseShort accepts only -32768 to 32767. A larger value such as "40000" throws
			// and ends the parse with the fields read so far.
			if ( null != e2 )
				obj.setDhcpState(Short.parseShort(e2.getTextTrim()));
			
			
			//handle custom-option entries
			List list = ee.getChildren("custom-option");
			Iterator iter = list.iterator();
			while ( iter.hasNext() ) {
				e2 = (Element) iter.next();
				DHCPOptionObj op = parseCustomObj(e2);
				// Options without a code tag come back null and are skipped.
				if ( null != op )
					obj.addCustomOption(op);
			}
			
			List list2 = ee.getChildren("relay-server-ip");
			ArrayList relayIps = new ArrayList();
			Iterator iter2;
			if ( null != list2 ) {
				iter2 = list2.iterator();
				while ( iter2.hasNext() ) {
					Element el = (Element)iter2.next();
					relayIps.add(el.getTextTrim());
				}
			}
			// The relay list is always set, and it is empty when no relay-server-ip tags exist.
			obj.setRelayServerIPList(relayIps);

		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}

	private static DHCPOptionObj parseCustomObj(Element e) {
		DHCPOptionObj obj = null;
		Element e2;
		
		if ( null == e ) return null;
		
		try {
			e2 = e.getChild("code");
			if ( null == e2 ) {
				logger.warn("Cannot locate tag for custom-option: code");
				return null;
			}
			
			obj = new DHCPOptionObj();
			// Text that is not an integer throws here. The object is then returned with no code
			// and no name, type or value, and the caller still adds it.
			obj.setCode(Integer.parseInt(e2.getTextTrim()));
					
			e2 = e.getChild("name");
			if ( null != e2 ) {
				obj.setName(e2.getTextTrim());
			}
					
			e2 = e.getChild("type");
			if ( null != e2 ) {
				obj.setType(Integer.parseInt(e2.getTextTrim()));
			}
			
			e2 = e.getChild("value");
			if ( null != e2 ) {
				obj.setValue(e2.getTextTrim());
			}					
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}
	
	public static ExternalIfObj parseExternalIf(Element e) {
		ExternalIfObj eobj = null;
		
		try {
			Element ee = e.getChild("external-if");
			if ( null == ee ) return null;
			
			Element e2 = ee.getChild("external-type");
			if ( null == e2 ) {
				logger.warn("Cannot locate tag: external-type");
				return null;
			}
			
			eobj = new ExternalIfObj();
			eobj.setType(MappingUtils.toPublicIPType(e2.getTextTrim()));
			
			// DHCP and PPPoE settings are looked up under external-if, not the element passed in.
			// Each is stored only when its tag exists.
			DHCPclientObj dobj = parseDHCPclient(ee);
			if ( null != dobj )
				eobj.setDhcpClientObj(dobj);
			
			PPPoEclientObj pobj = parsePPPoEclient(ee);
			if ( null != pobj )
				eobj.setPppoeClientObj(pobj);
			
			e2 = ee.getChild("ddns");
			if ( null != e2 )
				eobj.setDynamicDnsEnabled(MappingUtils.toOnOffFlag(e2.getTextTrim()));
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return eobj;
	}
	
	public static DHCPclientObj parseDHCPclient(Element e) {
		DHCPclientObj obj = null;
		
		try {
			Element e2 = e.getChild("dhcp-client");
			if ( null != e2 ) {
				String name = "";
				String ip = "";
				String leaseTime = "";
				String clientId = "";
				Boolean forceRenew =  null;
				String authToken = "";
				
				Element e3 = e2.getChild("host-name");
				if ( null != e3 ) 
					name = e3.getTextTrim();
				
				e3 = e2.getChild("ip");
				if ( null != e3 )
					ip = e3.getTextTrim();
				
				e3 = e2.getChild("client-id");
				if ( null != e3 ) {
					clientId = e3.getTextTrim();
				}
				e3 = e2.getChild("lease-time");
				if ( null != e3 )
					leaseTime = e3.getTextTrim();
				
				e3 = e2.getChild("force-renew");
				if ( null != e3 ) {
					forceRenew = MappingUtils.toOnOffFlag(e3.getTextTrim());
				}
				
				e3 = e2.getChild("auth-token");
				if ( null != e3 ) {
					authToken = e3.getTextTrim();
				}
				
				// client-id alone does not count here, so a dhcp-client holding only a client-id
				// yields null. Once an object is built, the client ID is always set, as "" if the
				// tag was absent.
				if ( !name.equals("") || !ip.equals("") || 
						!leaseTime.equals("") || null != forceRenew || !authToken.equals("") ) {
					obj = new DHCPclientObj();
					if ( !name.equals("") ) 
						obj.setHostName(name);
					
					if ( !ip.equals("") )
						obj.setHostIP(ip);
					
					if ( !leaseTime.equals("") )
						obj.setLeaseTime(Integer.parseInt(leaseTime));
					
					obj.setClientID(clientId);
					
					if ( null != forceRenew )
						obj.setForceRenew(forceRenew);
					
					if ( !authToken.equals("") ) 
						obj.setAuthToken(authToken);
				}
			}
			else {
				e2 = e.getChild("dhcp-host-id");
				if ( null != e2 ) {
					obj = new DHCPclientObj();
					obj.setHostName(e2.getTextTrim());
				}
			}
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}
	
	public static PPPoEclientObj parsePPPoEclient(Element e) {
		PPPoEclientObj obj = null;
		
		try {
			Element ee = e.getChild("pppoe-client");
			if ( null == ee ) return null;
			
			obj = new PPPoEclientObj();
			
			Element e2 = ee.getChild("user-name");
			if ( null != e2 )
				obj.setUserName(e2.getTextTrim());
			
			e2 = ee.getChild("password");
			if ( null != e2 )
				obj.setPassword(e2.getTextTrim());

			e2 = ee.getChild("dial-on-demand");
			if ( null != e2 )
				obj.setDialOnDemand(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			
			e2 = ee.getChild("idle-timeout");
			if ( null != e2 )
				obj.setIdleTimeout(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("retry-enable");
			if ( null != e2 )
				obj.setRetryEnabled(MappingUtils.toOnOffFlag(e2.getTextTrim()));


			e2 = ee.getChild("retry-delay");
			if ( null != e2 )
				obj.setRetryDelay(Integer.parseInt(e2.getTextTrim()));
			
			e2 = ee.getChild("retry-num");
			if ( null != e2 ) {
				obj.setRetry(Integer.parseInt(e2.getTextTrim()));
			}

			e2 = ee.getChild("retry-interval");
			if ( null != e2 )
				obj.setRetryItvl(Integer.parseInt(e2.getTextTrim()));


			e2 = ee.getChild("unnumbered-enabled");
			if ( null != e2 )
				obj.setStaticIPEnabled(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			
			// static-ip-enable is read after unnumbered-enabled and feeds the same setter, so when
			// both tags are present static-ip-enable wins. Keep this order.
			e2 = ee.getChild("static-ip-enable");
			if ( null != e2 )
				obj.setStaticIPEnabled(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			
			e2 = ee.getChild("unnumbered-ip");
			if ( null != e2 )
				obj.setStaticIP(e2.getTextTrim());

			// Same precedence as above: static-ip overrides unnumbered-ip when both are given.
			e2 = ee.getChild("static-ip");
			if ( null != e2 )
				obj.setStaticIP(e2.getTextTrim());

			e2 = ee.getChild("no-send-ip");
			if ( null != e2 )
				obj.setNoSendIP(MappingUtils.toOnOffFlag(e2.getTextTrim()));

			e2 = ee.getChild("enforce-static-ip");
			if ( null != e2 )
				obj.setEnforceStaticIP(MappingUtils.toOnOffFlag(e2.getTextTrim()));

			e2 = ee.getChild("use-peer-dns");
			if ( null != e2 )
				obj.setUsePeerDNS(MappingUtils.toOnOffFlag(e2.getTextTrim()));

		
			e2 = ee.getChild("service-name");
			if ( null != e2 )
				obj.setServiceName(e2.getTextTrim());
			
			e2 = ee.getChild("ac-name");
			if ( null != e2 ) 
				obj.setACName(e2.getTextTrim());
			
			e2 = ee.getChild("unique");
			if ( null != e2 )
				obj.setUnique(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			
			
			e2 = ee.getChild("auth-timeout");
			if ( null != e2 ) 
				obj.setAuthTimeout(Integer.parseInt(e2.getTextTrim()));

			
			e2 = ee.getChild("pppd-misc");
			if ( null != e2 ) {
				obj.setPppdMisc(e2.getTextTrim());
			}
			
			e2 = ee.getChild("auth-retry");
			if ( null != e2 ) {
				obj.setAuthRetry(Integer.parseInt(e2.getTextTrim()));
			}
			
			e2 = ee.getChild("auto-restart");
			if ( null != e2 ) {
				Element e3 = e2.getChild("enabled");
				if ( null != e3 ) {
					obj.setAutoRestartEnabled(MappingUtils.toOnOffFlag(e3.getTextTrim()));
				}

				e3 = e2.getChild("day");
				if ( null != e3 ) {
					obj.setAutoRestartDay(Integer.parseInt(e3.getTextTrim()));
				}
				
				e3 = e2.getChild("hour");
				if ( null != e3 ) {
					obj.setAutoRestartHour(Integer.parseInt(e3.getTextTrim()));
				}
				
				e3 = e2.getChild("minute");
				if ( null != e3 ) {
					obj.setAutoRestartMinute(Integer.parseInt(e3.getTextTrim()));
				}

			}
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}
	

	
	public static IPv6IfObj parsePv6If(Element e) {
		IPv6IfObj obj = null;
		
		try {
			Element ee = e.getChild("ip6-if");
			if ( null == ee ) return null;
			
			obj = new IPv6IfObj();
			
			Element e2 = ee.getChild("static-addr6-list");
			Element e3;
			if ( null != e2 ) {
				ArrayList arryL = new ArrayList();
				List list = e2.getChildren("static-addr6");
				Iterator iter = list.iterator();
				StaticAddr6Obj addr6;
				while ( iter.hasNext() ) {
					addr6 = new StaticAddr6Obj();
					// The entry is added before its fields are read, so a static-addr6 with no
					// ip6-addr still appears in the list.
					arryL.add(addr6);
					
					e3 = (Element)iter.next();
					e2 = e3.getChild("ip6-addr");
					if ( null != e2 ) {
						addr6.setIP6Addr(e2.getTextTrim());
					}
					
					e2 = e3.getChild("advert-prefix");
					if ( null != e2 ) {
						addr6.setAdvertPrefix(MappingUtils.toOnOffFlag(e2.getTextTrim()));
					}
				}
				
				obj.setStaticAddr6List(arryL);
			}
			
			e2 = ee.getChild("mtu");
			if ( null != e2 )
				obj.setMTU(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("default-gateway");
			if ( null != e2 )
				obj.setDefaultGateway(e2.getTextTrim());
			
			e2 = ee.getChild("hop-limit");
			if ( null != e2 )
				obj.setHopLimit(Integer.parseInt(e2.getTextTrim()));
			
			e2 = ee.getChild("dad-transmit");
			if ( null != e2 )
				obj.setDadTransmit(Integer.parseInt(e2.getTextTrim()));

			
			e2 = ee.getChild("dad-transmit");
			if ( null != e2 )
				obj.setDadTransmit(Integer.parseInt(e2.getTextTrim()));
			

			// These three may each be null when their tag is absent, and they are set on the
			// object regardless.
			AdvertConfObj conf = parseAdvertConf(ee);
			obj.setAdvertConf(conf);
			
			External6IfObj ext = parseExternal6IfObj(ee);
			obj.setExternalIf(ext);
			
			obj.setDHCPv6Server(parseDHCPv6Server(ee));
			
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}
	
	public static AdvertConfObj parseAdvertConf(Element e) {
		AdvertConfObj obj = null;
		
		try {
			Element ee = e.getChild("advert-conf");
			if ( null == ee )
				return null;
			
			obj = new AdvertConfObj();
			
			Element e2 = ee.getChild("send-advert");
			if ( null != e2 ) {
				obj.setSendAdvert(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			}
			
			e2 = ee.getChild("advert-prefix-list");
			Element e3;
			if ( null != e2 ) {
				ArrayList arrayL = new ArrayList();
				List list = e2.getChildren("advert-prefix");
				Iterator iter = list.iterator();
				while ( iter.hasNext() ) {
					e3 = (Element)iter.next();
					AdvertPrefixObj po = parseAdvertPrefix(e3);
					// Prefixes that fail to parse into an object are left out of the list.
					if ( null != po )
						arrayL.add(po);
				}
				
				obj.setAdvertPrefixList(arrayL);
			}
			
			e2 = ee.getChild("advert-hop-limit");
			if ( null != e2 ) {
				obj.setAdvertHopLimit(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			}
			
			e2 = ee.getChild("advert-mtu");
			if ( null != e2 ) {
				obj.setAdvertMTU(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			}
			
			e2 = ee.getChild("max-rtr-adv-interval");
			if ( null != e2 )
				obj.setMaxRtrAdvInterval(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("min-rtr-adv-interval");
			if ( null != e2 )
				obj.setMinRtrAdvInterval(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("advert-managed-flag");
			if ( null != e2 )
				obj.setAdvertManagedFlag(MappingUtils.toOnOffFlag(e2.getTextTrim()));

			e2 = ee.getChild("advert-other-config-flag");
			if ( null != e2 )
				obj.setAdvertOtherConfigFlag(MappingUtils.toOnOffFlag(e2.getTextTrim()));

			e2 = ee.getChild("advert-default-life-time");
			if ( null != e2 )
				obj.setAdvertDefaultLifeTime(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("advert-reachable-time");
			if ( null != e2 )
				obj.setAdvertReachableTime(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("advert-retrans-time");
			// Parsed as a long, unlike the other timing values.
			if ( null != e2 )
				obj.setAdvertRetransTime(Long.parseLong(e2.getTextTrim()));
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}

	public static External6IfObj parseExternal6IfObj(Element e) {
		External6IfObj obj = null;
		
		try {
			Element ee = e.getChild("external-if");
			if ( null == ee )
				return null;
			
			obj = new External6IfObj();
			
			Element e2 = ee.getChild("external-type");
			if ( null != e2 ) {
				// external-type is parsed as a plain integer here, unlike parseExternalIf, which
				// maps the same tag through MappingUtils. Non-numeric text ends the parse here,
				// and the DHCPv6 client parts are left unset.
				obj.setExternalType(Integer.parseInt(e2.getTextTrim()));
			}

			e2 = ee.getChild("autoconf");
			if ( null != e2 ) {
				obj.setAutoConf(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			}
			
			obj.setDHCPv6Client(parseDHCPv6Client(ee));
			
			obj.setDHCPv6ClientPD(parseDHCPv6ClientPD(ee));
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}

}
