package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <pre/>
 * 
 * XML mapping class for sslvpn objects.
 * 
 * </pre>
 * 
 */
public class SslVPN {
	static Logger logger = Logger.getLogger(SslVPN.class);

	/**
	 * Element names are shared by the reader and the writer. Renaming one changes the format in
	 * both directions and breaks configurations already stored.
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
	public static final String DNS_MGMT_XML = "dns-mgmt";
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
	public static final String SERVER_MODE_XML = "server-mode";
	public static final String BOVPN_LOCAL_ROUTES_XML = "bovpn-local-routes";
	public static final String METRIC_XML = "metric";

	/**
	 * parse the sslvpn node to get an SslVpnObj array
	 * 
	 * @param rootEl
	 *            the root node
	 * 
	 */
	public static SslVpnObj[] parseSslVPNs(Element rootEl) {
		ArrayList<SslVpnObj> sslvpns = new ArrayList<SslVpnObj>();
		try {
			// A non-root element returns null, but a missing <sslvpn-list> returns an empty array,
			// so callers must handle both results.
			if (!rootEl.isRootElement()) {
				logger.error("parseSslVPNs(), top node is not root node");
				return null;
			}

			// add the child <sslvpn-list> node
			Element sslvpnListEl = rootEl.getChild(SSLVPN_LIST_XML);
			if (sslvpnListEl == null) {
				return new SslVpnObj[0];
			}

			List<Element> sslVPNEls = sslvpnListEl.getChildren(SSLVPN_XML);
			for (Element sslVPNEl : sslVPNEls) {
				SslVpnObj obj = parseSslVPN(sslVPNEl);
				// Entries that fail to parse come back as null and are left out, so the result can
				// be shorter than the number of <sslvpn> nodes.
				if (obj != null) {
					sslvpns.add(obj);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return sslvpns.toArray(new SslVpnObj[0]);
	}

	/**
	 * parse the sslvpn node to get an SslVpnObj
	 * 
	 * @param SslVPNEle
	 *            the <sslvpn> node
	 * 
	 */
	private static SslVpnObj parseSslVPN(Element SslVPNEle) {
		SslVpnObj obj = null;

		try {
			// Only an element named "sslvpn" is accepted. Any other element yields null.
			if (!SslVPNEle.getName().equals(SSLVPN_XML)) {
				logger.error("parseSslVPN(), top node is not 'sslvpn' node");
				return null;
			}

			// add the child <name> node
			String name = null;
			String descr = null;
			int property = 0;
			Element nameEl = SslVPNEle.getChild("name");
			if (nameEl != null) {
				name = nameEl.getTextTrim();
			}

			// A missing or blank name makes the entry unusable, so it is skipped.
			if (name == null || name.equals("")) {
				logger.error("parseAlias(), no name given");
				return null;
			}

			// add the child <description> node
			Element descrEl = SslVPNEle.getChild("description");
			if (descrEl != null) {
				descr = descrEl.getTextTrim();
			}

			// add the child <property> node
			Element propertyEl = SslVPNEle.getChild("property");
			if (propertyEl != null) {
				// A non-numeric <property> throws before the object is built, so the whole
				// <sslvpn> entry is dropped.
				property = Integer.parseInt(propertyEl.getTextTrim());
			}

			// any of the property bits 2, 4 or 8 marks the object
			boolean isDvcpObj = (property & 2) > 0
					|| (property & 4) > 0
					|| (property & 8) > 0;

			// The object exists only from here on. An exception before this point returns null and
			// the entry is skipped. An exception after it is caught below and returns a partly
			// filled object, which the caller still keeps.
			obj = new SslVpnObj(name, descr, isDvcpObj);
			obj.setProperty(property);

			// add the child <enable> node
			Element enableEl = SslVPNEle.getChild(ENABLE_XML);
			if (enableEl != null) {
				obj.setEnabled(MappingUtils.toOnOffFlag(enableEl.getTextTrim()));
			}

			// add the child <remember-connection> node
			Element rememberEl = SslVPNEle.getChild(REMEMBER_CONNECTION_XML);
			if (rememberEl != null) {
				obj.setAllowSSLClientRememberConn(MappingUtils
						.toOnOffFlag(rememberEl.getTextTrim()));
			}

			// add the child <auto-reconnect> node
			Element autoReconnectEl = SslVPNEle.getChild(AUTO_RECONNECT_XML);
			if (autoReconnectEl != null) {
				obj.setAutoReconnect(MappingUtils.toOnOffFlag(autoReconnectEl
						.getTextTrim()));
			}

			// add the child <mode> node
			Element modeEl = SslVPNEle.getChild(MODE_XML);
			if (modeEl != null) {
				obj.setMode(MappingUtils.toSslVpnMode(modeEl.getTextTrim()));
			}

			// add the child <networking-mode> node
			Element networkingModeEl = SslVPNEle.getChild(NETWORKING_MODE_XML);
			if (networkingModeEl != null) {
				obj.setNetworkMode(Integer.parseInt(networkingModeEl
						.getTextTrim()));
			}

			// add the child <bridge-to-if-name> node
			Element bridgeToIfNameEl = SslVPNEle.getChild(BRIDGE_TO_IF_NAME_XML);
			if (bridgeToIfNameEl != null) {
				obj.setBridgeToIntf(bridgeToIfNameEl.getTextTrim());
			}

			// add the child <gateway> node
			Element gatewayEl = SslVPNEle.getChild(GATEWAY_NODE_XML);
			if (gatewayEl != null) {
				// add the child <listen-to> node
				Element listenToEl = gatewayEl.getChild(LISTEN_TO_XML);
				if (listenToEl != null) {
					obj.setListenToIp(listenToEl.getTextTrim());
				}

				// add the child <ip-domain-list> node
				Element ipDomainListEl = gatewayEl.getChild(IP_DOMAIN_LIST_XML);
				if (ipDomainListEl != null) {
					for (Element domainEl : (List<Element>) ipDomainListEl
							.getChildren(IP_DOMAIN_XML)) {
						obj.addGatewayIpDomainAddr(domainEl.getTextTrim());
					}
				}

				// add the child <port> node
				Element portEl = gatewayEl.getChild(PORT_XML);
				if (portEl != null) {
					obj.setPort(MappingUtils.intValue(PORT_XML, portEl.getTextTrim()));
				}

				// add the child <config-port> node
				Element configPortEl = gatewayEl.getChild(CONFIG_PORT_XML);
				if (configPortEl != null) {
					obj.setConfigPort(MappingUtils.intValue(CONFIG_PORT_XML,
							configPortEl.getTextTrim()));
				}

				// add the child <mtu> node
				Element mtuEl = gatewayEl.getChild(MTU_XML);
				if (mtuEl != null) {
					obj.setMTU(MappingUtils.intValue(MTU_XML, mtuEl.getTextTrim()));
				}

				// add the child <protocol> node
				Element protocolEl = gatewayEl.getChild(PROTOCOL_XML);
				if (protocolEl != null) {
					obj.setProtocol(MappingUtils.toSslVpnProtocol(protocolEl
							.getTextTrim()));
				}

				// add the child <compression> node
				Element compressionEl = gatewayEl.getChild(COMPRESSION_XML);
				if (compressionEl != null) {
					obj.setCompression(MappingUtils.toOnOffFlag(compressionEl
							.getTextTrim()));
				}

				// add the child <reneg-datachannel> node
				Element renegEl = gatewayEl.getChild(RENEG_DATACHANNGEL_XML);
				if (renegEl != null) {
					obj.setRenegDataChannelItvl(MappingUtils.intValue(
							RENEG_DATACHANNGEL_XML, renegEl.getTextTrim()));
				}
			}

			// add the child <auth> node
			Element authEl = SslVPNEle.getChild(AUTH_NODE_XML);
			if (authEl != null) {
				// add the child <dh> node
				Element dh = authEl.getChild(DH_XML);
				if (dh != null) {
					obj.setDH(MappingUtils.toSslVpnDH(dh.getTextTrim()));
				}
				// add the child <hash> node
				Element hash = authEl.getChild(HASH_XML);
				if (hash != null) {
					obj.setHash(MappingUtils.toSslVpnHash(hash.getTextTrim()));
				}
				// add the child <cipher> node
				Element cipher = authEl.getChild(CIPHER_XML);
				if (cipher != null) {
					obj.setCipher(MappingUtils.toSslVpnCipher(cipher.getTextTrim()));
				}
				// add the child <ca-cert> node
				Element caCertEl = authEl.getChild(CA_CERT_XML);
				if (caCertEl != null) {
					// add the child <rsa-cert> node
					Element rsaCaCertEl = caCertEl.getChild(RSA_CERT_XML);
					if (rsaCaCertEl != null) {
						obj.setCaRsaCert(rsaCaCertEl.getTextTrim());
					}

					// add the child <rsa-id> node
					cipher = caCertEl.getChild(RSA_ID_XML);
					if (cipher != null) {
						obj.setCaRsaID(MappingUtils.intValue(RSA_ID_XML,
								cipher.getTextTrim()));
					}
				}
				// add the child <server-cert> node
				Element serverCertEl = authEl.getChild(SERVER_CERT_XML);
				if (serverCertEl != null) {
					// add the child <rsa-cert> node
					Element rsaServerCertEl = serverCertEl.getChild(RSA_CERT_XML);
					if (rsaServerCertEl != null) {
						obj.setServerRsaCert(rsaServerCertEl.getTextTrim());
					}

					// add the child <rsa-id> node
					cipher = serverCertEl.getChild(RSA_ID_XML);
					if (cipher != null) {
						obj.setServerRsaID(MappingUtils.intValue(RSA_ID_XML,
								cipher.getTextTrim()));
					}
				}
				// add the child <client-cert> node
				Element clientCertEl = authEl.getChild(CLIENT_CERT_XML);
				if (clientCertEl != null) {
					// add the child <rsa-cert> node
					Element rsaClientCertEl = clientCertEl.getChild(RSA_CERT_XML);
					if (rsaClientCertEl != null) {
						obj.setClientRsaCert(rsaClientCertEl.getTextTrim());
					}

					// add the child <rsa-id> node
					cipher = clientCertEl.getChild(RSA_ID_XML);
					if (cipher != null) {
						obj.setClientRsaID(MappingUtils.intValue(RSA_ID_XML,
								cipher.getTextTrim()));
					}
				}

				Element authDomainListEl = authEl
						.getChild(AUTH_DOMAIN_LIST_XML);
				// When <auth-domain-list> is present, the single <domain> node is ignored, even if
				// the list has no entries.
				if (authDomainListEl != null) {
					for (Element authDomainEl : (List<Element>) authDomainListEl
							.getChildren(AUTH_DOMAIN_XML)) {
						if (cipher != null) {
							obj.addAuthDomain(authDomainEl.getTextTrim());
						}
					}
				} else {
					// fall back to the single <domain> node
					Element authDomainEl = authEl.getChild(DOMAIN_XML);
					if (authDomainEl != null) {
						obj.addAuthDomain(authDomainEl.getTextTrim());
					}
				}

				// add the child <force-auth-reconnect> node
				Element forceAuthEl = authEl.getChild(FORCE_AUTH_RECONNECT_XML);
				if (forceAuthEl != null) {
					obj.setForceAuthWhenLostConn(MappingUtils
							.toOnOffFlag(forceAuthEl.getTextTrim()));
				}

				// add the child <require-client-cert> node
				Element requireCertEl = authEl.getChild(REQUIRE_CLIENT_CERT_XML);
				if (requireCertEl != null) {
					obj.setRequireClientCert(MappingUtils
							.toOnOffFlag(requireCertEl.getTextTrim()));
				}
			}

			// add the child <peer> node
			Element peerEl = SslVPNEle.getChild(PEER_NODE_XML);
			if (peerEl != null) {
				// add the child <local-routes> node
				Element localRoutesEl = peerEl.getChild(LOCAL_ROUTES_XML);
				if (localRoutesEl != null) {
					for (Element localRouteEl : (List<Element>) localRoutesEl
							.getChildren(ROUTE_XML)) {
						String ip = null;
						String netmask = null;
						// add the child <ip> node
						Element ipEl = localRouteEl.getChild(IP_XML);
						if (ipEl != null) {
							ip = ipEl.getTextTrim();
						}						
						// add the child <netmask> node
						Element netmaskEl = localRouteEl.getChild(NETMASK_XML);
						if (netmaskEl != null) {
							netmask = netmaskEl.getTextTrim();
						}
						// A route is kept only when both <ip> and <netmask> are present. The pair
						// is turned into slash form before building the address.
						if (ip != null && netmask != null) {
							// Each route has its own try so that one bad address is logged and
							// skipped while the remaining routes are still read.
							try {
								obj.addLocalRoute(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(ip, netmask)));
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
							}
						} else {
							logger.warn("Only support network address for local-routes");
						}
					}
				}
				// add the child <remote-routes> node
				Element remoteRoutesEl = peerEl.getChild(REMOTE_ROUTES_XML);
				if (remoteRoutesEl != null) {
					for (Element remoteRouteEl : (List<Element>) remoteRoutesEl
							.getChildren(ROUTE_XML)) {
						String ip = null;
						String netmask = null;
						// add the child <ip> node
						Element ipEl = remoteRouteEl.getChild(IP_XML);
						if (ipEl != null) {
							ip = ipEl.getTextTrim();
						}
						// add the child <netmask> node
						Element netmaskEl = remoteRouteEl.getChild(NETMASK_XML);
						if (netmaskEl != null) {
							netmask = netmaskEl.getTextTrim();
						}
						if (ip != null && netmask != null) {
							try {
								obj.addRemoteRoute(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(ip, netmask)));
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
							}
						} else {
							logger.warn("Only support network address for remote-routes");
						}
					}
				}
				// add the child <pool-list> node
				Element poolListEl = peerEl.getChild(POOL_LIST_XML);
				if (poolListEl != null) {
					for (Element poolEl : (List<Element>) poolListEl.getChildren(POOL_XML)) {
						String network = null;
						String netmask = null;
						// add the child <network> node
						Element networkEl = poolEl.getChild(NETWORK_XML);
						if (networkEl != null) {
							network = networkEl.getTextTrim();
						}
						// add the child <netmask> node
						Element netmaskEl = poolEl.getChild(NETMASK_XML);
						if (netmaskEl != null) {
							netmask = netmaskEl.getTextTrim();
						}
						// A pool is a network when it has both <network> and <netmask>. Otherwise
						// it is a range built from <start-ip> and <end-ip>. A pool with neither
						// complete pair is dropped without a log entry.
						if (network != null && netmask != null) {
							try {
								obj.addPool(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(network, netmask)));
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
							}
						} else {
							String startIp = null;
							String endIp = null;
							// add the child <start-ip> node
							Element startIpEl = poolEl.getChild(START_IP_XML);
							if (startIpEl != null) {
								startIp = startIpEl.getTextTrim();
							}
							// add the child <end-ip> node
							Element endIpEl = poolEl.getChild(END_IP_XML);
							if (endIpEl != null) {
								endIp = endIpEl.getTextTrim();
							}
							if (startIp != null && endIp != null) {
								try {
									// The range is stored as start and end joined by "-". The
									// writer splits it back on the first "-".
									obj.addPool(new WFSAddrRangeIpStr(startIp + "-" + endIp));
								} catch (Throwable t) {
									t.printStackTrace();
									logger.error(t.getMessage(), t);
								}
							}
						}
					}
				}

				// add the child <dns-mgmt> node
				Element dnsMgmtEl = peerEl.getChild(DNS_MGMT_XML);
				if (dnsMgmtEl != null) {
					// The default of 2 is applied only when a <peer> node exists. Without <peer>,
					// the DNS management value is not set here.
					obj.setDnsMgmt(MappingUtils.toMuvpnDnsMgmt(dnsMgmtEl.getTextTrim()));
				} else {
					obj.setDnsMgmt(2);
				}

				// add the child <dns> node
				Element dnsEl = peerEl.getChild(DNS_NODE_XML);
				if (dnsEl != null) {
					// add the child <dns-domain> node
					Element dnsDomainEl = dnsEl.getChild(DNS_DOMAIN_XML);
					if (dnsDomainEl != null) {
						obj.setDnsDomain(dnsDomainEl.getTextTrim());
					}

					// add the child <ip-list> node
					Element ipListEl = dnsEl.getChild(IP_LIST_XML);
					if (ipListEl != null) {
						for (Element ipEl : (List<Element>) ipListEl.getChildren(IP_XML)) {
							obj.addDns(ipEl.getTextTrim());
						}
					}
				}

				// add the child <wins> node
				Element winsEl = peerEl.getChild(WINS_NODE_XML);
				if (winsEl != null) {
					// add the child <ip-list> node
					Element ipListEl = winsEl.getChild(IP_LIST_XML);
					if (ipListEl != null) {
						for (Element ipEl : (List<Element>) ipListEl.getChildren(IP_XML)) {
							obj.addWins(ipEl.getTextTrim());
						}
					}
				}

				// add the child <redirect-gateway> node
				Element redirectEl = peerEl.getChild(REDIRECT_GATEWAY_XML);
				if (redirectEl != null) {
					obj.setRedirectGateway(MappingUtils.toOnOffFlag(redirectEl
							.getTextTrim()));
				}

				// add the child <use-firebox-routes> node
				Element fireboxRouteEl = peerEl.getChild(USE_FIREBOX_ROUTES_XML);
				if (fireboxRouteEl != null) {
					obj.setUseFireboxRoutes(MappingUtils.toOnOffFlag(fireboxRouteEl.getTextTrim()));
				}
				
				// add the child <client-to-client> node
				Element clientToClientEl = peerEl.getChild(CLIENT_TO_CLIENT_XML);
				if (clientToClientEl != null) {
					obj.setClientToClient(MappingUtils.toOnOffFlag(clientToClientEl
							.getTextTrim()));
				}

				// add the child <keepalive> node
				Element keepAliveEl = peerEl.getChild(KEEPALIVE_NODE_XML);
				if (keepAliveEl != null) {
					// add the child <interval> node
					Element itvlEl = keepAliveEl.getChild(KEEPALIVE_INTERVAL_XML);
					if (itvlEl != null) {
						obj.setKeepAliveItvl(MappingUtils.intValue(
								KEEPALIVE_INTERVAL_XML, itvlEl.getTextTrim()));
					}

					// add the child <timeout> node
					Element timeoutEl = keepAliveEl
							.getChild(KEEPALIVE_TIMEOUT_XML);
					if (timeoutEl != null) {
						obj.setKeepAliveTimeout(MappingUtils.intValue(
								KEEPALIVE_TIMEOUT_XML, timeoutEl.getTextTrim()));
					}
				}
			}
			
			Element mgmtTunnelEl = SslVPNEle.getChild(MGMT_TUNNEL_XML);
			if (mgmtTunnelEl != null) {
				Element mgmtNetworkListEl = mgmtTunnelEl.getChild(MGMT_NETWORK_LIST_XML);
				if (mgmtNetworkListEl != null) {
					for (Element netEl : (List<Element>) mgmtNetworkListEl
							.getChildren(NETWORK_XML)) {
						String ip = null;
						String netmask = null;
						// add the child <ip> node
						Element ipEl = netEl.getChild(IP_XML);
						if (ipEl != null) {
							ip = ipEl.getTextTrim();
						}						
						// add the child <netmask> node
						Element netmaskEl = netEl.getChild(NETMASK_XML);
						if (netmaskEl != null) {
							netmask = netmaskEl.getTextTrim();
						}
						if (ip != null && netmask != null) {
							try {
								obj.addMgmtNetwork(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(ip, netmask)));
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
							}
						} else {
							logger.warn("Only support network address for network");
						}
					}
				}
			}
			
			Element bovpnLocalRoutesEl = SslVPNEle.getChild(BOVPN_LOCAL_ROUTES_XML);
			if (bovpnLocalRoutesEl != null) {
				List<Element> bovpnLocalRouteEl = bovpnLocalRoutesEl.getChildren();
				
				if (bovpnLocalRouteEl != null) {
					Iterator<Element> itr = bovpnLocalRouteEl.iterator();

					while (itr.hasNext()) {
						Element routeEl = itr.next();
						// Every child of <bovpn-local-routes> is read as a route, whatever its
						// element name, and each must carry <ip>, <netmask> and <metric>. A
						// missing one throws and ends parsing of this object before <server-mode>
						// is read.
						String ip = routeEl.getChild(IP_XML).getTextTrim();
						String netmask = routeEl.getChild(NETMASK_XML).getTextTrim();
						int metric = MappingUtils.intValue(METRIC_XML,
								routeEl.getChild(METRIC_XML).getTextTrim());

						obj.addBovpnLocalRoute(ip, netmask, metric);
					}
				}
			}
			
			Element serverModeEl = SslVPNEle.getChild(SERVER_MODE_XML);
			if (serverModeEl != null) {
				// A non-numeric value throws here. The object is still returned, with every other
				// setting already read.
				obj.setServerMode(Integer.parseInt(serverModeEl.getTextTrim()));
			} else {
				// no <server-mode> node: derive the server mode from the other settings
				if (!obj.isEnabled() && obj.isDvcpObj()) {
					obj.setServerModeBit(4);
				} else if (obj.isEnabled()) {
					if (obj.getMgmtNetworks().length > 0) {
						obj.setServerModeBit(4);						
					}
					if (obj.isUserCreatedObj()) {
						obj.setServerModeBit(1);						
					}
				} else {
					obj.setServerModeBit(0);
				}
				logger.info("Set SslVpnObj server mode: " + obj.getServerMode());
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return obj;
	}

	/**
	 * generate the sslvpn node according to the SslVpnObj array
	 * 
	 * @param rootEl
	 *            the root node
	 * @param sslVpns
	 *            the objects to write as <sslvpn> nodes
	 * @param isActiveCfg
	 *            whether to write the <bovpn-local-routes> and <server-mode> nodes
	 * @param mobileDNSSupported
	 *            whether to write the <dns-mgmt> node
	 * 
	 */
	public static void xmlSslVPNs(Element rootEl, SslVpnObj[] sslVpns,
			boolean isActiveCfg, boolean mobileDNSSupported) {
		try {
			if (!rootEl.isRootElement()) {
				logger.warn("xmlSslVPNs(), top node is not root node");
				return;
			}

			// An empty array writes nothing, not even <sslvpn-list>. An existing list element is
			// reused, and new entries are appended after its current children.
			if (sslVpns.length > 0) {
				Element sslVPNListEl = rootEl.getChild(SSLVPN_LIST_XML);
				if (sslVPNListEl == null) {
					sslVPNListEl = new Element(SSLVPN_LIST_XML);
					rootEl.addContent(sslVPNListEl);
				}
				for (int i = 0; i < sslVpns.length; i++) {
					xmlSslVPN(sslVPNListEl, sslVpns[i], isActiveCfg,
							mobileDNSSupported);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * generate the sslvpn node according to the SslVpnObj
	 * 
	 * @param rootEl
	 *            the <sslvpn-list> node
	 * @param sslVpn
	 *            the object to write as a <sslvpn> node
	 * @param isActiveCfg
	 *            whether to write the <bovpn-local-routes> and <server-mode> nodes
	 * @param mobileDNSSupported
	 *            whether to write the <dns-mgmt> node
	 * 
	 */
	private static void xmlSslVPN(Element rootEl, SslVpnObj sslVpn,
			boolean isActiveCfg, boolean mobileDNSSupported) {
		try {
			// A null object or a null parent is skipped without writing anything.
			if ((sslVpn == null) || (rootEl == null)) {
				return;
			}

			// server mode 4 is stored as property bit 8
			if (sslVpn.getServerMode() == 4) {
				sslVpn.setProperty(8);
			} else {
				sslVpn.setProperty(0);
			}
			
			// add the child <sslvpn> node
			Element sslvpnEl = new Element(SSLVPN_XML);
			rootEl.addContent(sslvpnEl);

			// add the child <name> node
			sslvpnEl.addContent(new Element("name").setText(sslVpn
					.getName()));

			// add the child <description> node
			sslvpnEl.addContent(new Element("description").setText(sslVpn
					.getDescr()));

			// add the child <property> node
			sslvpnEl.addContent(new Element("property").setText(""	+ sslVpn.getProperty()));

			// add the child <enable> node
			sslvpnEl.addContent(new Element(ENABLE_XML)
					.setText(MappingUtils.fromOnOffFlag(sslVpn.isEnabled())));

			// add the child <remember-connection> node
			if (sslVpn.getAllowSSLClientRememberConn() != null) {
				// This is a tri-state value. Null writes no element, so the reader leaves its
				// default in place.
				sslvpnEl.addContent(new Element(REMEMBER_CONNECTION_XML)
						.setText(MappingUtils.fromOnOffFlag(sslVpn
								.getAllowSSLClientRememberConn().booleanValue())));
			}

			// add the child <auto-reconnect> node
			if (sslVpn.getAutoReconnect() != null) {
				// As above, a null value writes no element.
				sslvpnEl.addContent(new Element(AUTO_RECONNECT_XML)
						.setText(MappingUtils.fromOnOffFlag(sslVpn
								.getAutoReconnect().booleanValue())));
			}

			// add the child <mode> node
			sslvpnEl.addContent(new Element(MODE_XML).setText(MappingUtils
					.fromSslVpnMode(sslVpn.getMode())));

			// add the child <networking-mode> node
			sslvpnEl.addContent(new Element(NETWORKING_MODE_XML)
					.setText(String.valueOf(sslVpn.getNetworkMode())));

			// add the child <bridge-to-if-name> node
			if (!"".equals(sslVpn.getBridgeToIntf())) {
				sslvpnEl.addContent(new Element(BRIDGE_TO_IF_NAME_XML)
						.setText(sslVpn.getBridgeToIntf()));
			}

			// add the child <gateway> node
			Element gatewayEl = new Element(GATEWAY_NODE_XML);
			sslvpnEl.addContent(gatewayEl);

			// add the child <listen-to> node
			gatewayEl.addContent(new Element(LISTEN_TO_XML).setText(sslVpn.getListenToIp()));

			// <ip-domain-list> is always written, even when empty, and the reader accepts an empty
			// list.
			Element ipAddrListEl = new Element(IP_DOMAIN_LIST_XML);
			gatewayEl.addContent(ipAddrListEl);
			String[] ipDomainAddrs = sslVpn.getGatewayIpDomainAddrs();
			if (ipDomainAddrs.length > 0) {
				for (String ipDomainAddr : ipDomainAddrs) {
					ipAddrListEl.addContent(new Element(IP_DOMAIN_XML).setText(ipDomainAddr));
				}
			} 
			gatewayEl.addContent(new Element(PORT_XML).setText(String.valueOf(sslVpn.getPort())));
			// <config-port> is written only for UDP with a positive port. Otherwise the element is
			// left out and the reader keeps its default.
			if (sslVpn.getProtocol() == SslVpnObj.Protocol.UDP && sslVpn.getConfigPort() > 0) {
				gatewayEl.addContent(new Element(CONFIG_PORT_XML)
						.setText(String.valueOf(sslVpn.getConfigPort())));
			}
			gatewayEl.addContent(new Element(MTU_XML).setText(String.valueOf(sslVpn.getMTU())));
			gatewayEl.addContent(new Element(PROTOCOL_XML)
					.setText(MappingUtils.fromSslVpnProtocol(sslVpn.getProtocol())));
			gatewayEl.addContent(new Element(COMPRESSION_XML)
					.setText(MappingUtils.fromOnOffFlag(sslVpn.isCompression())));
			gatewayEl.addContent(new Element(RENEG_DATACHANNGEL_XML)
					.setText(String.valueOf(sslVpn.getRenegDataChannelItvl())));

			// add the child <auth> node
			Element authEl = new Element(AUTH_NODE_XML);
			sslvpnEl.addContent(authEl);

			// add the child <dh> node
			authEl.addContent(new Element(DH_XML).setText(MappingUtils
					.fromSslVpnDH(sslVpn.getDH())));
			// add the child <hash> node
			if (!sslVpn.isGcmSslVpnObj()) {
				authEl.addContent(new Element(HASH_XML).setText(MappingUtils
						.fromSslVpnHash(sslVpn.getHash())));
			}
			// add the child <cipher> node
			authEl.addContent(new Element(CIPHER_XML).setText(MappingUtils
					.fromSslVpnCipher(sslVpn.getCipher())));

			// add the child <ca-cert> node
			Element credEl = null;
			// A negative id means no CA certificate, so the whole <ca-cert> node is left out.
			if (sslVpn.getCaRsaID() >= 0) {
				credEl = new Element(CA_CERT_XML);
				authEl.addContent(credEl);

				// add the child <rsa-cert> node
				credEl.addContent(new Element(RSA_CERT_XML).setText(sslVpn
						.getCaRsaCert()));

				// add the child <rsa-id> node
				credEl.addContent(new Element(RSA_ID_XML).setText(String
						.valueOf(sslVpn.getCaRsaID())));
			}
			// add the child <server-cert> node
			if (sslVpn.getServerRsaID() >= 0) {
				credEl = new Element(SERVER_CERT_XML);
				authEl.addContent(credEl);

				// add the child <rsa-cert> node
				credEl.addContent(new Element(RSA_CERT_XML).setText(sslVpn
						.getServerRsaCert()));

				// add the child <rsa-id> node
				credEl.addContent(new Element(RSA_ID_XML).setText(String
						.valueOf(sslVpn.getServerRsaID())));
			}
			// add the child <client-cert> node
			if (sslVpn.getClientRsaID() >= 0) {
				credEl = new Element(CLIENT_CERT_XML);
				authEl.addContent(credEl);

				// add the child <rsa-cert> node
				credEl.addContent(new Element(RSA_CERT_XML).setText(sslVpn
						.getClientRsaCert()));

				// add the child <rsa-id> node
				credEl.addContent(new Element(RSA_ID_XML).setText(String
						.valueOf(sslVpn.getClientRsaID())));
			}

			// A single domain takes precedence and is written as <domain>. The list form is
			// written only when no single domain is set and the list has entries.
			if (sslVpn.getAuthDomain() != null) {
				authEl.addContent(new Element(DOMAIN_XML).setText(sslVpn
						.getAuthDomain()));
			} else {
				if (sslVpn.getAuthDomainList().size() > 0) {
					Element authDomainListEl = new Element(AUTH_DOMAIN_LIST_XML);
					authEl.addContent(authDomainListEl);

					for (String authDomain : sslVpn.getAuthDomainList()) {
						authDomainListEl.addContent(new Element(AUTH_DOMAIN_XML)
								.setText(authDomain));
					}
				}
			}

			// add the child <force-auth-reconnect> node
			authEl.addContent(new Element(FORCE_AUTH_RECONNECT_XML)
					.setText(MappingUtils.fromOnOffFlag(sslVpn
							.getForceAuthWhenLostConn())));
			// add the child <require-client-cert> node
			authEl.addContent(new Element(REQUIRE_CLIENT_CERT_XML)
					.setText(MappingUtils.fromOnOffFlag(sslVpn
							.getRequireClientCert())));

			// add the child <peer> node
			Element peerEl = new Element(PEER_NODE_XML);
			sslvpnEl.addContent(peerEl);

			// add the child <local-routes> node
			Element localRoutesEl = new Element(LOCAL_ROUTES_XML);
			peerEl.addContent(localRoutesEl);
			WFSAddr[] localRoutes = sslVpn.getLocalRoutes();
			if (localRoutes.length > 0) {
				for (WFSAddr localRoute : localRoutes) {
					// Only network addresses are written. Other address kinds in the local routes
					// are left out of the output.
					if (localRoute instanceof WFSAddrNetIpStr) {
						String[] addrs = IpHelper.fromSlashIP(localRoute.toString());
						String ip = addrs[0];
						String netmask = addrs[1];
						// A route is written only when both parts of its slash form came back.
						if (ip != null && netmask != null) {
							Element localRouteEl = new Element(ROUTE_XML);
							localRoutesEl.addContent(localRouteEl);
							// add the child <ip> node
							localRouteEl.addContent(new Element(IP_XML).setText(ip));
							// add the child <netmask> node
							localRouteEl.addContent(new Element(NETMASK_XML).setText(netmask));
						}
					}
				}
			}
			
			// add the child <remote-routes> node
			Element remoteRoutesEl = new Element(REMOTE_ROUTES_XML);
			peerEl.addContent(remoteRoutesEl);
			WFSAddr[] remoteRoutes = sslVpn.getRemoteRoutes();
			if (remoteRoutes.length > 0) {
				for (WFSAddr remoteRoute : remoteRoutes) {
					// As with local routes, only network addresses are written here.
					if (remoteRoute instanceof WFSAddrNetIpStr) {
						String[] addrs = IpHelper.fromSlashIP(remoteRoute.toString());
						String ip = addrs[0];
						String netmask = addrs[1];
						Element remoteRouteEl = new Element(ROUTE_XML);
						remoteRoutesEl.addContent(remoteRouteEl);
						// add the child <ip> node
						remoteRouteEl.addContent(new Element(IP_XML).setText(ip));
						// add the child <netmask> node
						remoteRouteEl.addContent(new Element(NETMASK_XML).setText(netmask));
					}
				}
			}

			// add the child <pool-list> node
			Element poolListEl = new Element(POOL_LIST_XML);
			peerEl.addContent(poolListEl);
			WFSAddr[] pools = sslVpn.getPools();
			if (pools.length > 0) {
				for (WFSAddr pool : pools) {
					if (pool instanceof WFSAddrNetIpStr) {
						String[] addrs = IpHelper.fromSlashIP(pool.toString());
						String network = addrs[0];
						String netmask = addrs[1];
						// add the child <pool> node
						Element poolEl = new Element(POOL_XML);
						poolListEl.addContent(poolEl);
						// add the child <network> node
						poolEl.addContent(new Element(NETWORK_XML).setText(network));
						// add the child <netmask> node
						poolEl.addContent(new Element(NETMASK_XML).setText(netmask));
					} else if (pool instanceof WFSAddrRangeIpStr) {
						// add the child <pool> node
						Element poolEl = new Element(POOL_XML);
						poolListEl.addContent(poolEl);
						// The limit of 2 splits only on the first "-", giving the start and end
						// addresses of the range.
						String[] startEnd = pool.toString().split("-", 2);
						// add the child <start-ip> node
						poolEl.addContent(new Element(START_IP_XML).setText(startEnd[0]));
						// add the child <end-ip> node
						poolEl.addContent(new Element(END_IP_XML).setText(startEnd[1]));
					}
				}
			}
			// add the child <dns-mgmt> node
			if (mobileDNSSupported && sslVpn.isMobileSslVpnEnabled()) {
				Element dnsMgmtEl = new Element(DNS_MGMT_XML);
				dnsMgmtEl.setText(MappingUtils.fromMuvpnDnsMgmt(sslVpn.getDnsMgmt()));
				peerEl.addContent(dnsMgmtEl);
			}
			
			// add the child <dns> node
			Element dnsEl = new Element(DNS_NODE_XML);
			// <dns> is always written. <dns-domain> is added only when non-empty, and <ip-list>
			// only when at least one server exists.
			peerEl.addContent(dnsEl);
			String dnsDomain = sslVpn.getDnsDomain();

			if (dnsDomain != null && dnsDomain.length() > 0) {
				dnsEl.addContent(new Element(DNS_DOMAIN_XML)
						.setText(dnsDomain));
			}
			String[] dnsAddrs = sslVpn.getDnsList();
			if (dnsAddrs.length > 0) {
				Element ipListEl = new Element(IP_LIST_XML);
				dnsEl.addContent(ipListEl);
				for (String dnsAddr : dnsAddrs) {
					ipListEl.addContent(new Element(IP_XML).setText(dnsAddr));
				}
			}

			// add the child <wins> node
			Element winsEl = new Element(WINS_NODE_XML);
			// <wins> is always written, but <ip-list> is added only when there is at least one
			// server.
			peerEl.addContent(winsEl);
			String[] winsAddrs = sslVpn.getWinsList();
			if (winsAddrs.length > 0) {
				Element ipListEl = new Element(IP_LIST_XML);
				winsEl.addContent(ipListEl);
				for (String winsAddr : winsAddrs) {
					ipListEl.addContent(new Element(IP_XML).setText(winsAddr));
				}
			}

			// add the child <redirect-gateway> node
			peerEl.addContent(new Element(REDIRECT_GATEWAY_XML)
					.setText(MappingUtils.fromOnOffFlag(sslVpn
							.getRedirectGateway())));
			
			// add the child <use-firebox-routes> node
			peerEl.addContent(new Element(USE_FIREBOX_ROUTES_XML)
					.setText(MappingUtils.fromOnOffFlag(sslVpn
							.getUseFireboxRoutes())));

			// add the child <client-to-client> node			
			peerEl.addContent(new Element(CLIENT_TO_CLIENT_XML)
					.setText(MappingUtils.fromOnOffFlag(sslVpn
							.isClientToClient())));

			// add the child <keepalive> node
			Element keepAliveEl = new Element(KEEPALIVE_NODE_XML);
			peerEl.addContent(keepAliveEl);

			// add the child <interval> node
			keepAliveEl.addContent(new Element(KEEPALIVE_INTERVAL_XML)
					.setText(String.valueOf(sslVpn.getKeepAliveItvl())));
			// add the child <timeout> node
			keepAliveEl.addContent(new Element(KEEPALIVE_TIMEOUT_XML)
					.setText(String.valueOf(sslVpn.getKeepAliveTimeout())));
			
			WFSAddr[] mgmtNetworks = sslVpn.getMgmtNetworks();
			// With no management networks, no <mgmt-tunnel> node is written. The reader then finds
			// no networks when it derives the server mode.
			if (mgmtNetworks.length > 0) {
				// add the child <mgmt-tunnel> node
				Element mgmtTunnelEl = new Element(MGMT_TUNNEL_XML);
				sslvpnEl.addContent(mgmtTunnelEl);
				
				// add the child <mgmt-network-list> node
				Element mgmtNetworkListEl = new Element(MGMT_NETWORK_LIST_XML);
				mgmtTunnelEl.addContent(mgmtNetworkListEl);
				
				for (WFSAddr mgmtNet : mgmtNetworks) {
					// Only network addresses are written, matching the reader, which accepts only
					// ip and netmask pairs.
					if (mgmtNet instanceof WFSAddrNetIpStr) {
						String[] addrs = IpHelper.fromSlashIP(mgmtNet.toString());
						String ip = addrs[0];
						String netmask = addrs[1];
						// add the child <network> node
						Element netEl = new Element(NETWORK_XML);
						mgmtNetworkListEl.addContent(netEl);
						netEl.addContent(new Element(IP_XML).setText(ip));
						netEl.addContent(new Element(NETMASK_XML).setText(netmask));
					}
				}
			}
			
			// <bovpn-local-routes> and <server-mode> are written only for the active
			// configuration. Without <server-mode>, the reader derives the mode itself.
			if (isActiveCfg) {
				ArrayList<SslClientObj.RouteObj> bovpnLocalRouteList = sslVpn
						.getBovpnLocalRouteList();

				Element bovpnLocalRoutesEl;
				// A null or empty route list writes no <bovpn-local-routes> element at all.
				if ((bovpnLocalRouteList != null)
						&& !bovpnLocalRouteList.isEmpty()) {
					bovpnLocalRoutesEl = new Element(BOVPN_LOCAL_ROUTES_XML);
					for (SslClientObj.RouteObj route : bovpnLocalRouteList) {
						Element ipAddrEl = new Element(ROUTE_XML);
						Element ipEl = new Element(IP_XML);
						ipEl.setText(route.ip);
						ipAddrEl.addContent(ipEl);
						Element neEl = new Element(NETMASK_XML);
						neEl.setText(route.netmask);
						ipAddrEl.addContent(neEl);
						Element metricEl = new Element(METRIC_XML);
						metricEl.setText(String.valueOf(route.metric));
						ipAddrEl.addContent(metricEl);
						bovpnLocalRoutesEl.addContent(ipAddrEl);
					}
					sslvpnEl.addContent(bovpnLocalRoutesEl);
				}
				
				// <server-mode> is written after the routes. The reader looks children up by name,
				// so this order is not needed for reading.
				sslvpnEl.addContent(new Element(SERVER_MODE_XML).setText(String
						.valueOf(sslVpn.getServerMode())));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
