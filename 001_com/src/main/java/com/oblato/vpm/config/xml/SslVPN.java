/*
 * Converts SSL VPN settings between a JDOM element tree and SslVpnObj instances, in both
 * directions. parseSslVPNs finds the "sslvpn-list" child of a root element and passes each
 * "sslvpn" child to parseSslVPN, which fills one object from nested gateway, auth, peer and
 * mgmt-tunnel sections. xmlSslVPNs does the reverse, appending one "sslvpn" element per object
 * through xmlSslVPN. The "property" number ties the two directions together: the writer sets it
 * from the enabled state and the management networks, and the reader derives the built-in flag and
 * the final enabled state from it. Errors are caught and logged rather than thrown, so callers may
 * receive partial results.
 */
package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class SslVPN {
	/**
	 * Shared by all the static methods; every caught Throwable is printed to stderr and also
	 * logged here with its stack trace.
	 */
	static Logger logger = Logger.getLogger(SslVPN.class);
	
	/**
	 * Element names shared by the reader and the writer; a value only survives a write-then-read
	 * round trip if both sides use the same constant.
	 */
	public static final String SSLVPN_LIST_XML = "sslvpn-list";
	public static final String SSLVPN_XML = "sslvpn";
	public static final String ENABLE_XML = "enable";
	public static final String REMEMBER_CONNECTION_XML = "remember-connection";
	public static final String AUTO_RECONNECT_XML = "auto-reconnect";
	public static final String MODE_XML = "mode";
	public static final String NETWORKING_MODE_XML = "networking-mode";
	public static final String BRIDGE_TO_IF_NAME_XML = "bridge-to-if-name";
	public static final String GATEWAY_NODE_XML = "gateway";
	public static final String LISTEN_TO_XML = "listen-to";
	public static final String IP_DOMAIN_LIST_XML = "ip-domain-list";
	public static final String IP_DOMAIN_XML = "ip-domain";
	public static final String PORT_XML = "port";
	public static final String CONFIG_PORT_XML = "config-port";
	public static final String MTU_XML = "mtu";
	public static final String PROTOCOL_XML = "protocol";
	public static final String COMPRESSION_XML = "compression";
	public static final String RENEG_DATACHANNGEL_XML = "reneg-datachannel";
	public static final String AUTH_NODE_XML = "auth";
	public static final String DH_XML = "dh";
	public static final String HASH_XML = "hash";
	public static final String CIPHER_XML = "cipher";
	public static final String CA_CERT_XML = "ca-cert";
	public static final String RSA_CERT_XML = "rsa-cert";
	public static final String RSA_ID_XML = "rsa-id";
	public static final String SERVER_CERT_XML = "server-cert";
	public static final String CLIENT_CERT_XML = "client-cert";
	public static final String DOMAIN_XML = "domain";
	public static final String AUTH_DOMAIN_LIST_XML = "auth-domain-list";
	public static final String AUTH_DOMAIN_XML = "auth-domain";
	public static final String FORCE_AUTH_RECONNECT_XML = "force-auth-reconnect";
	public static final String REQUIRE_CLIENT_CERT_XML = "require-client-cert";
	public static final String PEER_NODE_XML = "peer";
	public static final String LOCAL_ROUTES_XML = "local-routes";
	public static final String ROUTE_XML = "route";
	public static final String IP_XML = "ip";
	public static final String NETMASK_XML = "netmask";
	public static final String REMOTE_ROUTES_XML = "remote-routes";
	public static final String POOL_LIST_XML = "pool-list";
	public static final String POOL_XML = "pool";
	public static final String NETWORK_XML = "network";
	public static final String START_IP_XML = "start-ip";
	public static final String END_IP_XML = "end-ip";
	public static final String DNS_NODE_XML = "dns";
	public static final String DNS_DOMAIN_XML = "dns-domain";
	public static final String IP_LIST_XML = "ip-list";
	public static final String WINS_NODE_XML = "wins";
	public static final String REDIRECT_GATEWAY_XML = "redirect-gateway";
	public static final String USE_FIREBOX_ROUTES_XML = "use-firebox-routes";
	public static final String CLIENT_TO_CLIENT_XML = "client-to-client";
	public static final String KEEPALIVE_NODE_XML = "keepalive";
	public static final String KEEPALIVE_INTERVAL_XML = "interval";
	public static final String KEEPALIVE_TIMEOUT_XML = "timeout";
	public static final String MGMT_TUNNEL_XML = "mgmt-tunnel";
	public static final String MGMT_NETWORK_LIST_XML = "mgmt-network-list";
	
	
	/**
	 * Returns null only when top is not the document root; a missing list gives an empty array. An
	 * exception thrown partway through the loop is caught, and the VPNs already parsed are still
	 * returned. Entries for which parseSslVPN returns null are dropped.
	 */
	public static SslVpnObj[] parseSslVPNs(Element top) {
		ArrayList<SslVpnObj> vpns = new ArrayList<SslVpnObj>();
		
		try {
			if(!top.isRootElement()) {
				logger.error("parseSslVPNs(), top node is not root node");
				return null;
			}
			
			Element vpnsEl = top.getChild(SSLVPN_LIST_XML);
			// The empty array lets callers tell "no list element" apart from the null returned for
			// a non-root input.
			if(vpnsEl == null) return new SslVpnObj[0];
			
			List<?> list = vpnsEl.getChildren(SSLVPN_XML);
			for(Object o : list) {
				Element vpnEl = (Element) o;
				SslVpnObj vpn = parseSslVPN(vpnEl);
				if(vpn != null) vpns.add(vpn);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		// Also reached after a caught Throwable, so it returns whatever was collected before the
		// failure.
		return vpns.toArray(new SslVpnObj[0]);
	}
	
	/**
	 * Returns null when the element is not "sslvpn" or has no non-blank name. After the object is
	 * created, any exception is caught and the partly filled object is returned instead of null.
	 * Each optional child overrides the object's default only when that child is present.
	 */
	private static SslVpnObj parseSslVPN(Element top) {
		SslVpnObj vpn = null;
		
		try {
			if(!top.getName().equals(SSLVPN_XML)) {
				logger.error("parseSslVPN(), top node is not 'sslvpn' node");
				return null;
			}
			
			String name = null;
			String descr = null;
			int p = 0;
			
			Element el = top.getChild("name");
			if(el != null) name = el.getTextTrim();
			// getTextTrim makes a whitespace-only name count as empty, so such entries are
			// rejected too.
			if(name == null || name.equals("")) {
				logger.error("parseAlias(), no name given");
				return null;
			}
			
			el = top.getChild("description");
			if(el != null) descr = el.getTextTrim();
			
			el = top.getChild("property");
			// A non-numeric property throws before the object exists, so the catch below leaves
			// vpn null and the caller drops the entry.
			if(el != null) p = Integer.parseInt(el.getTextTrim());
			
			boolean buildIn;
			// Built-in when any of the bits 0x2, 0x4 or 0x8 is set. Property 8 gives 8&8 = 8 > 0,
			// so built-in; property 1 clears all three tests, so not built-in; property 0 (used
			// when the element is absent) is not built-in either.
			if((p&0x00000002) > 0 || (p&0x00000004) > 0 || (p&0x00000008) > 0)
				buildIn = true;
			else
				buildIn = false;
			
			vpn = new SslVpnObj(name, descr, buildIn);
			vpn.setProperty(p);
			
			// Kept in a local and applied only at the end, because the final enabled state also
			// depends on the property value read above.
			boolean enable = false;
			el = top.getChild(ENABLE_XML);
			if(el != null) enable = MappingUtils.toOnOffFlag(el.getTextTrim());
			
			el = top.getChild(REMEMBER_CONNECTION_XML);
			if(el != null) vpn.setAllowSSLClientRememberConn(MappingUtils.toOnOffFlag(el.getTextTrim()));
			
			el = top.getChild(AUTO_RECONNECT_XML);
			if(el != null) vpn.setAutoReconnect(MappingUtils.toOnOffFlag(el.getTextTrim()));
			
			el = top.getChild(MODE_XML);
			if(el != null) vpn.setMode(MappingUtils.toSslVpnMode(el.getTextTrim()));
			
			el = top.getChild(NETWORKING_MODE_XML);
			// Parsed directly with Integer.parseInt rather than MappingUtils.intValue, so bad text
			// throws here and stops all later sections, leaving a partly filled object.
			if(el != null) vpn.setNetworkMode(Integer.parseInt(el.getTextTrim()));
			
			el = top.getChild(BRIDGE_TO_IF_NAME_XML);
			if(el != null) vpn.setBridgeToIntf(el.getTextTrim());
			
			el = top.getChild(GATEWAY_NODE_XML);
			if(el != null) {
				Element el0 = el.getChild(LISTEN_TO_XML);
				if(el0 != null) vpn.setListenToIp(el0.getTextTrim());
				
				el0 = el.getChild(IP_DOMAIN_LIST_XML);
				if(el0 != null) {
					List<?> list = el0.getChildren(IP_DOMAIN_XML);
					for(Object o : list) {
						// el0 is reused as the loop variable; this is harmless because it is
						// reassigned before the port lookup that follows.
						el0 = (Element) o;
						vpn.addGatewayIpDomainAddr(el0.getTextTrim());
					}
				}
				
				el0 = el.getChild(PORT_XML);
				if(el0 != null) vpn.setPort(MappingUtils.intValue(PORT_XML, el0.getTextTrim()));
				
				el0 = el.getChild(CONFIG_PORT_XML);
				if(el0 != null) vpn.setConfigPort(MappingUtils.intValue(CONFIG_PORT_XML, el0.getTextTrim()));
				
				el0 = el.getChild(MTU_XML);
				if(el0 != null) vpn.setMTU(MappingUtils.intValue(MTU_XML, el0.getTextTrim()));
				
				el0 = el.getChild(PROTOCOL_XML);
				if(el0 != null) vpn.setProtocol(MappingUtils.toSslVpnProtocol(el0.getTextTrim()));
				
				el0 = el.getChild(COMPRESSION_XML);
				if(el0 != null) vpn.setCompression(MappingUtils.toOnOffFlag(el0.getTextTrim()));
				
				el0 = el.getChild(RENEG_DATACHANNGEL_XML);
				if(el0 != null) vpn.setRenegDataChannelItvl(MappingUtils.intValue(RENEG_DATACHANNGEL_XML, el0.getTextTrim()));
			}
			
			el = top.getChild(AUTH_NODE_XML);
			if(el != null) {
				Element el0 = el.getChild(DH_XML);
				if(el0 != null) vpn.setDH(MappingUtils.toSslVpnDH(el0.getTextTrim()));
				
				el0 = el.getChild(HASH_XML);
				if(el0 != null) vpn.setHash(MappingUtils.toSslVpnHash(el0.getTextTrim()));
				
				el0 = el.getChild(CIPHER_XML);
				if(el0 != null) vpn.setCipher(MappingUtils.toSslVpnCipher(el0.getTextTrim()));
				
				// Each certificate section holds the certificate text and its numeric id; the
				// writer emits a section only when the id is 0 or more.
				Element el1 = el.getChild(CA_CERT_XML);
				if(el1 != null) {
					Element el2 = el1.getChild(RSA_CERT_XML);
					if(el2 != null) vpn.setCaRsaCert(el2.getTextTrim());
					
					el0 = el1.getChild(RSA_ID_XML);
					if(el0 != null) vpn.setCaRsaID(MappingUtils.intValue(RSA_ID_XML, el0.getTextTrim()));
				}
				
				el1 = el.getChild(SERVER_CERT_XML);
				if(el1 != null) {
					Element el2 = el1.getChild(RSA_CERT_XML);
					if(el2 != null) vpn.setServerRsaCert(el2.getTextTrim());
					
					el0 = el1.getChild(RSA_ID_XML);
					if(el0 != null) vpn.setServerRsaID(MappingUtils.intValue(RSA_ID_XML, el0.getTextTrim()));
				}
				
				el1 = el.getChild(CLIENT_CERT_XML);
				if(el1 != null) {
					Element el2 = el1.getChild(RSA_CERT_XML);
					if(el2 != null) vpn.setClientRsaCert(el2.getTextTrim());
					
					el0 = el1.getChild(RSA_ID_XML);
					if(el0 != null) vpn.setClientRsaID(MappingUtils.intValue(RSA_ID_XML, el0.getTextTrim()));
				}
				
				// When a list element exists, the single "domain" child is not read; it is read
				// only when the list is absent.
				el1 = el.getChild(AUTH_DOMAIN_LIST_XML);
				if(el1 != null) {
					List<?> list = el1.getChildren(AUTH_DOMAIN_XML);
					for( Object o : list) {
						Element el2 = (Element) o;
						// el0 still holds the last cipher / rsa-id element read above
						if(el0 != null) vpn.addAuthDomain(el2.getTextTrim());
					}
				} else {
					el0 = el.getChild(DOMAIN_XML);
					if(el0 != null) vpn.addAuthDomain(el0.getTextTrim());
				}
				
				el0 = el.getChild(FORCE_AUTH_RECONNECT_XML);
				if(el0 != null) vpn.setForceAuthWhenLostConn(MappingUtils.toOnOffFlag(el0.getTextTrim()));
				
				el0 = el.getChild(REQUIRE_CLIENT_CERT_XML);
				if(el0 != null) vpn.setRequireClientCert(MappingUtils.toOnOffFlag(el0.getTextTrim()));
			}
			
			
			el = top.getChild(PEER_NODE_XML);
			if(el != null) {
				Element el0 = el.getChild(LOCAL_ROUTES_XML);
				if(el0 != null) {
					List<?> list = el0.getChildren(ROUTE_XML);
					for(Object o : list) {
						String ip = null;
						String netmask = null;
						
						Element el1 = (Element) o;
						Element el2 = el1.getChild(IP_XML);
						if(el2 != null) ip = el2.getTextTrim();
						el2 = el1.getChild(NETMASK_XML);
						if(el2 != null) netmask = el2.getTextTrim();
						
						// A route needs both ip and netmask. They are joined into slash notation
						// by IpHelper.toSlashIP before the address is built. A failure on one
						// route is logged and the loop moves on to the next route.
						if(ip != null && netmask != null)
							try {
								vpn.addLocalRoute(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(ip, netmask)));
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
							}
						else
							logger.warn("Only support network address for "+LOCAL_ROUTES_XML);
					}
				}
				
				// Remote routes follow the same ip/netmask rule as local routes, including the
				// per-route catch.
				el0 = el.getChild(REMOTE_ROUTES_XML);
				if(el0 != null) {
					List<?> list = el0.getChildren(ROUTE_XML);
					for(Object o : list) {
						String ip = null;
						String netmask = null;
						Element el1 = (Element) o;
						
						Element el2 = el1.getChild(IP_XML);
						if(el2 != null) ip = el2.getTextTrim();
						el2 = el1.getChild(NETMASK_XML);
						if(el2 != null) netmask = el2.getTextTrim();
						
						if(ip != null && netmask != null)
							try {
								vpn.addRemoteRoute(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(ip, netmask)));
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
							}
						else
							logger.warn("Only support network address for "+REMOTE_ROUTES_XML);
					}
				}
				
				el0 = el.getChild(POOL_LIST_XML);
				if(el0 != null) {
					List<?> list = el0.getChildren(POOL_XML);
					for(Object o : list) {
						Element el1 = (Element) o;
						
						String network = null;
						String netmask = null;
						
						Element el2 = el1.getChild(NETWORK_XML);
						if(el2 != null) network = el2.getTextTrim();
						el2 = el1.getChild(NETMASK_XML);
						if(el2 != null) netmask = el2.getTextTrim();
						
						// A pool is either network plus netmask or a start-ip/end-ip range. The
						// network form wins when both are present, and a pool with neither is
						// skipped without a log entry.
						if(network != null && netmask != null)
							try {
								vpn.addPool(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(network, netmask)));
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
							}
						else {
							String start_ip = null;
							String end_ip = null;
							
							el2 = el1.getChild(START_IP_XML);
							if(el2 != null) start_ip = el2.getTextTrim();
							el2 = el1.getChild(END_IP_XML);
							if(el2 != null) end_ip = el2.getTextTrim();
							
							if(start_ip != null && end_ip != null)
								try {
									// The range text is built as "start-end". For example, start A
									// and end B give "A-B", and the writer recovers A and B by
									// splitting at the first "-".
									vpn.addPool(new WFSAddrRangeIpStr(start_ip+"-"+end_ip));
								} catch (Throwable t) {
									t.printStackTrace();
									logger.error(t.getMessage(), t);
								}
						}
					}
				}
				
				// The DNS domain and the DNS server list are independent; either may be missing.
				el0 = el.getChild(DNS_NODE_XML);
				if(el0 != null) {
					Element el1 = el0.getChild(DNS_DOMAIN_XML);
					if(el1 != null) vpn.setDnsDomain(el1.getTextTrim());
					
					el1 = el0.getChild(IP_LIST_XML);
					if(el1 != null) {
						List<?> list = el1.getChildren(IP_XML);
						for(Object o : list) {
							Element el2 = (Element) o;
							vpn.addDns(el2.getTextTrim());
						}
					}
				}
				
				el0 = el.getChild(WINS_NODE_XML);
				if(el0 != null) {
					
					Element el1 = el0.getChild(IP_LIST_XML);
					if(el1 != null) {
						List<?> list = el1.getChildren(IP_XML);
						for(Object o : list) {
							Element el2 = (Element) o;
							vpn.addWins(el2.getTextTrim());
						}
					}
				}
				
				el0 = el.getChild(REDIRECT_GATEWAY_XML);
				if(el0 != null) vpn.setRedirectGateway(MappingUtils.toOnOffFlag(el0.getTextTrim()));
				
				el0 = el.getChild(USE_FIREBOX_ROUTES_XML);
				if(el0 != null) vpn.setUseFireboxRoutes(MappingUtils.toOnOffFlag(el0.getTextTrim()));
				
				el0 = el.getChild(CLIENT_TO_CLIENT_XML);
				if(el0 != null) vpn.setClientToClient(MappingUtils.toOnOffFlag(el0.getTextTrim()));
				
				// Keepalive interval and timeout are read separately, so a missing child keeps
				// that object default.
				el0 = el.getChild(KEEPALIVE_NODE_XML);
				if(el0 != null) {
					Element el1 = el0.getChild(KEEPALIVE_INTERVAL_XML);
					if(el1 != null) vpn.setKeepAliveItvl(MappingUtils.intValue(KEEPALIVE_INTERVAL_XML, el1.getTextTrim()));
					
					el1 = el0.getChild(KEEPALIVE_TIMEOUT_XML);
					if(el1 != null) vpn.setKeepAliveTimeout(MappingUtils.intValue(KEEPALIVE_TIMEOUT_XML, el1.getTextTrim()));
				}
			}
			
			// Management networks use the same ip/netmask rule as routes, but sit under "network"
			// children of the list.
			el = top.getChild(MGMT_TUNNEL_XML);
			if(el != null) {
				Element el2 = el.getChild(MGMT_NETWORK_LIST_XML);
				if(el2 != null) {
					List<?> list = el2.getChildren(NETWORK_XML);
					for(Object o : list) {
						String ip = null;
						String netmask = null;
						
						Element el1 = (Element) o;
						Element el0 = el1.getChild(IP_XML);
						if(el0 != null) ip = el0.getTextTrim();
						el0 = el1.getChild(NETMASK_XML);
						if(el0 != null) netmask = el0.getTextTrim();
						
						if(ip != null && netmask != null)
							try {
								vpn.addMgmtNetwork(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(ip, netmask)));
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
							}
						else
							logger.warn("Only support network address for "+NETWORK_XML);
					}
				}
			}
			
			// Only an "on" enable flag with a property other than exactly 8 enables the VPN. For
			// example, enable on with property 0 gives enabled; enable on with property 8 gives
			// disabled. The writer produces exactly that second pair for a disabled VPN that has
			// management networks.
			if(enable) {
				if(vpn.getProperty() == 8) {
					// property 8 marks the management tunnel, which is kept disabled
					vpn.setEnabled(false);
				} else {
					vpn.setEnabled(true);
				}
			} else {
				vpn.setEnabled(false);
			}
			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		// Null only from the early rejections; after an exception it is the object as far as
		// parsing got.
		return vpn;
	}
	
	/**
	 * Writes nothing when the array is empty, and then does not create the list element. Existing
	 * "sslvpn" children are kept, and new ones are appended after them. A null array throws on
	 * list.length, and the catch logs it.
	 */
	public static void xmlSslVPNs(Element top, SslVpnObj[] list) {
		try {
			if(!top.isRootElement()) {
				logger.warn("xmlSslVPNs(), top node is not root node");
				return;
			}
			
			// The list element is created only when at least one entry must be written, reusing an
			// existing one if present.
			if(list.length > 0) {
				Element vpnsEl = top.getChild(SSLVPN_LIST_XML);
				if(vpnsEl == null) {
					vpnsEl = new Element(SSLVPN_LIST_XML);
					top.addContent(vpnsEl);
				}
				
				for(int i=0; i<list.length; i++) {
					SslVpnObj obj = list[i];
					xmlSslVPN(vpnsEl, obj);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Changes obj before writing it: its property is overwritten from the enabled state. A null
	 * obj or null parent returns without writing anything.
	 */
	private static void xmlSslVPN(Element top, SslVpnObj obj) {
		try {
			if(obj == null || top == null) return;
			Element el1, el2;
			
			// Enabled gives property 0 and enable on. Disabled with management networks gives
			// property 8 and enable still on. Disabled with none keeps the current property and
			// writes enable off. For example, a disabled object with two management networks is
			// written with property 8 and enable on, which parseSslVPN reads back as disabled.
			boolean enable = true;
			
			if(!obj.isEnabled()) {
				if(obj.getMgmtNetworks().length == 0)
					enable = false;
				else
					obj.setProperty(8);
			} else {
				obj.setProperty(0);
			}
			
			Element element = new Element(SSLVPN_XML);
			// The element is attached before its children are filled, so a failure later leaves a
			// partly built entry in the tree.
			top.addContent(element);
			
			el1 = new Element("name");
			el1.setText(obj.getName());
			element.addContent(el1);
			
			el1 = new Element("description");
			el1.setText(obj.getDescr());
			element.addContent(el1);
			
			el1 = new Element("property");
			// Must come after the property adjustment above so that the written value matches the
			// enable flag.
			el1.setText(obj.getProperty()+"");
			element.addContent(el1);
			
			el1 = new Element(ENABLE_XML);
			el1.setText(MappingUtils.fromOnOffFlag(enable));
			element.addContent(el1);
			
			// These two settings are Boolean objects; null means unset and the element is left
			// out, so reading it back keeps the object's default.
			if(obj.getAllowSSLClientRememberConn() != null) {
				el1 = new Element(REMEMBER_CONNECTION_XML);
				el1.setText(MappingUtils.fromOnOffFlag(obj.getAllowSSLClientRememberConn().booleanValue()));
				element.addContent(el1);
			}
			
			if(obj.getAutoReconnect() != null) {
				el1 = new Element(AUTO_RECONNECT_XML);
				el1.setText(MappingUtils.fromOnOffFlag(obj.getAutoReconnect().booleanValue()));
				element.addContent(el1);
			}
			
			el1 = new Element(MODE_XML);
			el1.setText(MappingUtils.fromSslVpnMode(obj.getMode()));
			element.addContent(el1);
			
			el1 = new Element(NETWORKING_MODE_XML);
			el1.setText(String.valueOf(obj.getNetworkMode()));
			element.addContent(el1);
			
			// Left out only for an empty string; any other value, including null, passes this
			// check.
			if(!"".equals(obj.getBridgeToIntf())) {
				el1 = new Element(BRIDGE_TO_IF_NAME_XML);
				el1.setText(obj.getBridgeToIntf());
				element.addContent(el1);
			}
			
			el1 = new Element(GATEWAY_NODE_XML);
			element.addContent(el1);
			
			el2 = new Element(LISTEN_TO_XML);
			el2.setText(obj.getListenToIp());
			el1.addContent(el2);
			
			// The list element is always written, even with no children, and the reader then adds
			// nothing.
			el2 = new Element(IP_DOMAIN_LIST_XML);
			el1.addContent(el2);
			
			String[] strs = obj.getGatewayIpDomainAddrs();
			if(strs.length > 0) {
				for(String str : strs) {
					Element el3 = new Element(IP_DOMAIN_XML);
					el2.addContent(el3);
					el3.setText(str);
				}
			}
			
			el2 = new Element(PORT_XML);
			el2.setText(obj.getPort()+"");
			el1.addContent(el2);
			
			// Written only for UDP with a positive value. For example, TCP with config port 5, or
			// UDP with 0, omits the element.
			if(obj.getProtocol()==SslVpnObj.Protocol.UDP && obj.getConfigPort()>0) {
				el2 = new Element(CONFIG_PORT_XML);
				el2.setText(obj.getConfigPort()+"");
				el1.addContent(el2);
			}
			
			el2 = new Element(MTU_XML);
			el2.setText(obj.getMTU()+"");
			el1.addContent(el2);
			
			el2 = new Element(PROTOCOL_XML);
			el2.setText(MappingUtils.fromSslVpnProtocol(obj.getProtocol()));
			el1.addContent(el2);
			
			el2 = new Element(COMPRESSION_XML);
			el2.setText(MappingUtils.fromOnOffFlag(obj.isCompression()));
			el1.addContent(el2);
			
			el2 = new Element(RENEG_DATACHANNGEL_XML);
			el2.setText(obj.getRenegDataChannelItvl()+"");
			el1.addContent(el2);
			
			
			el1 = new Element(AUTH_NODE_XML);
			element.addContent(el1);
			
			el2 = new Element(DH_XML);
			el2.setText(MappingUtils.fromSslVpnDH(obj.getDH()));
			el1.addContent(el2);
			
			el2 = new Element(HASH_XML);
			el2.setText(MappingUtils.fromSslVpnHash(obj.getHash()));
			el1.addContent(el2);
			
			el2 = new Element(CIPHER_XML);
			el2.setText(MappingUtils.fromSslVpnCipher(obj.getCipher()));
			el1.addContent(el2);
			
			// A negative id means no certificate, so the whole section is left out; the same rule
			// applies to the server and client sections below.
			if(obj.getCaRsaID()>=0) {
				Element el3 = new Element(CA_CERT_XML);
				el1.addContent(el3);
				
				el2 = new Element(RSA_CERT_XML);
				el2.setText(obj.getCaRsaCert());
				el3.addContent(el2);
				
				el2 = new Element(RSA_ID_XML);
				el2.setText(String.valueOf(obj.getCaRsaID()));
				el3.addContent(el2);
			}
			
			if(obj.getServerRsaID()>=0) {
				Element el3 = new Element(SERVER_CERT_XML);
				el1.addContent(el3);
				
				el2 = new Element(RSA_CERT_XML);
				el2.setText(obj.getServerRsaCert());
				el3.addContent(el2);
				
				el2 = new Element(RSA_ID_XML);
				el2.setText(String.valueOf(obj.getServerRsaID()));
				el3.addContent(el2);
			}
			
			if(obj.getClientRsaID()>=0) {
				Element el3 = new Element(CLIENT_CERT_XML);
				el1.addContent(el3);
				
				el2 = new Element(RSA_CERT_XML);
				el2.setText(obj.getClientRsaCert());
				el3.addContent(el2);
				
				el2 = new Element(RSA_ID_XML);
				el2.setText(String.valueOf(obj.getClientRsaID()));
				el3.addContent(el2);
			}
			
			// A single auth domain takes precedence and is written as "domain"; the list form is
			// written only when there is no single domain.
			if(obj.getAuthDomain() != null) {
				el2 = new Element(DOMAIN_XML);
				el2.setText(obj.getAuthDomain());
				el1.addContent(el2);
			} else if(obj.getAuthDomainList().size() > 0) {
				Element el3 = new Element(AUTH_DOMAIN_LIST_XML);
				el1.addContent(el3);
				
				for(String d : obj.getAuthDomainList()) {
					el2 = new Element(AUTH_DOMAIN_XML);
					el2.setText(d);
					el3.addContent(el2);
				}
			}
			

			el2 = new Element(FORCE_AUTH_RECONNECT_XML);
			el2.setText(MappingUtils.fromOnOffFlag(obj.getForceAuthWhenLostConn()));
			el1.addContent(el2);
			
			el2 = new Element(REQUIRE_CLIENT_CERT_XML);
			el2.setText(MappingUtils.fromOnOffFlag(obj.getRequireClientCert()));
			el1.addContent(el2);
			
			
			el1 = new Element(PEER_NODE_XML);
			element.addContent(el1);
			
			el2 = new Element(LOCAL_ROUTES_XML);
			el1.addContent(el2);
			
			WFSAddr[] addrs = obj.getLocalRoutes();
			if(addrs.length > 0) {
				for(WFSAddr addr : addrs) {
					// Only network-type addresses are written; any other address type in the local
					// routes is skipped silently. IpHelper.fromSlashIP splits the slash form back
					// into ip and netmask.
					if(addr instanceof WFSAddrNetIpStr) {
						String[] parts = IpHelper.fromSlashIP(addr.toString());
						String ip = parts[0];
						String netmask = parts[1];
						if(ip != null && netmask != null) {
							Element el3 = new Element(ROUTE_XML);
							el2.addContent(el3);
							
							Element el4 = new Element(IP_XML);
							el4.setText(ip);
							el3.addContent(el4);
							
							el4 = new Element(NETMASK_XML);
							el4.setText(netmask);
							el3.addContent(el4);
						}
					}
				}
			}
			
			el2 = new Element(REMOTE_ROUTES_XML);
			el1.addContent(el2);
			
			addrs = obj.getRemoteRoutes();
			if(addrs.length > 0) {
				for(WFSAddr addr : addrs) {
					// Unlike local routes, remote routes have no null check on the split parts
					// before the elements are written.
					if(addr instanceof WFSAddrNetIpStr) {
						String[] parts = IpHelper.fromSlashIP(addr.toString());
						String ip = parts[0];
						String netmask = parts[1];
						
						Element el3 = new Element(ROUTE_XML);
						el2.addContent(el3);
						
						Element el4 = new Element(IP_XML);
						el4.setText(ip);
						el3.addContent(el4);
						
						el4 = new Element(NETMASK_XML);
						el4.setText(netmask);
						el3.addContent(el4);
					}
				}
			}
			
			el2 = new Element(POOL_LIST_XML);
			el1.addContent(el2);
			
			addrs = obj.getPools();
			// Pools accept both forms the reader understands: network/netmask and start/end range.
			if(addrs.length > 0)
			for(WFSAddr addr : addrs) {
				if(addr instanceof WFSAddrNetIpStr) {
					String[] parts = IpHelper.fromSlashIP(addr.toString());
					String network = parts[0];
					String netmask = parts[1];
					
					Element el3 = new Element(POOL_XML);
					el2.addContent(el3);
					
					Element el4 = new Element(NETWORK_XML);
					el4.setText(network);
					el3.addContent(el4);
					
					el4 = new Element(NETMASK_XML);
					el4.setText(netmask);
					el3.addContent(el4);
				} else if (addr instanceof WFSAddrRangeIpStr) {
					Element el3 = new Element(POOL_XML);
					el2.addContent(el3);
					
					// The limit of 2 splits only at the first "-", so parts[0] is the start and
					// parts[1] is the end.
					String[] parts = addr.toString().split("-", 2);
					Element el4 = new Element(START_IP_XML);
					el4.setText(parts[0]);
					el3.addContent(el4);
					
					el4 = new Element(END_IP_XML);
					el4.setText(parts[1]);
					el3.addContent(el4);
				}
			}
			
			el2 = new Element(DNS_NODE_XML);
			el1.addContent(el2);
			
			String str = obj.getDnsDomain();
			// The DNS domain is omitted when it is null or empty, but the dns element itself is
			// always written.
			if(str != null && str.length() > 0) {
				Element el3 = new Element(DNS_DOMAIN_XML);
				el3.setText(str);
				el2.addContent(el3);
			}
			
			strs = obj.getDnsList();
			
			if(strs.length > 0) {
				Element el3 = new Element(IP_LIST_XML);
				el2.addContent(el3);
				
				for(String s : strs) {
					Element el4 = new Element(IP_XML);
					el4.setText(s);
					el3.addContent(el4);
				}
			}
			
			el2 = new Element(WINS_NODE_XML);
			el1.addContent(el2);
			
			strs = obj.getWinsList();
			if(strs.length > 0) {
				Element el3 = new Element(IP_LIST_XML);
				el2.addContent(el3);
				
				for(String s : strs) {
					Element el4 = new Element(IP_XML);
					el4.setText(s);
					el3.addContent(el4);
				}
			}
			
			el2 = new Element(REDIRECT_GATEWAY_XML);
			el2.setText(MappingUtils.fromOnOffFlag(obj.getRedirectGateway()));
			el1.addContent(el2);
			
			el2 = new Element(USE_FIREBOX_ROUTES_XML);
			el2.setText(MappingUtils.fromOnOffFlag(obj.getUseFireboxRoutes()));
			el1.addContent(el2);
			
			el2 = new Element(CLIENT_TO_CLIENT_XML);
			el2.setText(MappingUtils.fromOnOffFlag(obj.isClientToClient()));
			el1.addContent(el2);
			
			el2 = new Element(KEEPALIVE_NODE_XML);
			el1.addContent(el2);
			
			Element el3 = new Element(KEEPALIVE_INTERVAL_XML);
			el3.setText(String.valueOf(obj.getKeepAliveItvl()));
			el2.addContent(el3);
			
			el3 = new Element(KEEPALIVE_TIMEOUT_XML);
			el3.setText(String.valueOf(obj.getKeepAliveTimeout()));
			el2.addContent(el3);
			
			// The mgmt-tunnel section is written only when networks exist, which matches the case
			// that sets property 8 above.
			addrs = obj.getMgmtNetworks();
			if(addrs.length > 0) {
				el1 = new Element(MGMT_TUNNEL_XML);
				element.addContent(el1);
				
				el2 = new Element(MGMT_NETWORK_LIST_XML);
				el1.addContent(el2);
				
				for(WFSAddr addr : addrs) {
					if(addr instanceof WFSAddrNetIpStr) {
						String[] strs0 = IpHelper.fromSlashIP(addr.toString());
						String ip = strs0[0];
						String netmask = strs0[1];
						
						el3 = new Element(NETWORK_XML);
						el2.addContent(el3);
						
						Element el4 = new Element(IP_XML);
						el4.setText(ip);
						el3.addContent(el4);
						
						el4 = new Element(NETMASK_XML);
						el4.setText(netmask);
						el3.addContent(el4);
					}
				}
			}
			
		} catch (Throwable t) {
			// Whatever was added to the element before the failure stays attached to the parent
			// tree.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
