package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.BlockedPortListObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.DAASclientObj;
import com.oblato.vpm.data.DNSForwardingParamObj;
import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.DOSParamObj;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.LDAPParamObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.LsdObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.MulticastObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.NetflowObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SNMPParamObj;
import com.oblato.vpm.data.SSOAgentObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SingleSignOnWithRadiusObj;
import com.oblato.vpm.data.SpywareBlockListObj;
import com.oblato.vpm.data.StaticArpObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.TrafficFlowTimersObj;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.TsCitrixAgentObj;
import com.oblato.vpm.data.WebServerCertParamObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGlobalSettingObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class SystemParam {
	
	static Logger logger = Logger.getLogger(SystemParam.class);
	
	/**
	 * Builds the system-parameters subtree from sysObj and appends it to top, which must be the
	 * document root; otherwise an error is logged and nothing is added. vpmProp flags decide which
	 * optional elements are written, writePptp gates the pptp block, and isAPTDeviceNoLicense is
	 * only passed on to the APT writer. Many sub-objects are read without a null check, so a
	 * missing one throws and ends the method through the outer catch.
	 */
	public static void xmlSystemParam(Element top, SystemParamsObj sysObj, VPMPropertyManager vpmProp, boolean isAPTDeviceNoLicense, boolean writePptp)
	{
		try {
			if(!top.isRootElement()) {
				logger.error("xmlSystemParam(), top node is not root node");
				return;
			}
			
			Element system_parameters = new Element("system-parameters");
			// The container is attached before it is filled, so if anything below throws, the
			// partly built system-parameters element stays under top; the outer catch only logs.
			top.addContent(system_parameters);
			
			// get the list of route parameters object
			RouteParamObj[] routeObj_list = sysObj.getRouteParams();
			Element route = new Element("route");
			system_parameters.addContent(route);
			for(int i=0; i<routeObj_list.length; i++) {
				// Only routes with a non-empty IPv4 destination go here. The same array is scanned
				// again below for IPv6, so one route object can yield both a route-entry and a
				// route6-entry, and all IPv4 entries come first. getDestAddr() must not be null.
				if (!routeObj_list[i].getDestAddr().isEmpty()) {
					Element route_entry = new Element("route-entry");
					route.addContent(route_entry);
					
					route_entry.addContent(new Element("dest-address").setText(MappingUtils.outIPString(routeObj_list[i].getDestAddr())));
					route_entry.addContent(new Element("mask").setText(MappingUtils.outIPString(routeObj_list[i].getMask())));
					route_entry.addContent(new Element("gateway-ip").setText(MappingUtils.outIPString(routeObj_list[i].getGatewayIP())));
					route_entry.addContent(new Element("port-type").setText(String.valueOf(routeObj_list[i].getPortType())));
					
					// When the flag allows it, distance carries the same getMetric() value as
					// metric.
					if (vpmProp.getWriteRouteDistanceFlag()) {
						route_entry.addContent(new Element("distance").setText(String.valueOf(routeObj_list[i].getMetric())));
					}
					
					route_entry.addContent(new Element("metric").setText(String.valueOf(routeObj_list[i].getMetric())));
					route_entry.addContent(new Element("card-id").setText(String.valueOf(routeObj_list[i].getCardID())));
				}
			}
			
			for(int i=0; i<routeObj_list.length; i++) {
				if (!routeObj_list[i].getDestHost6().isEmpty() || !routeObj_list[i].getDestNet6().isEmpty() ) {
					Element route6_entry = new Element("route6-entry");
					route.addContent(route6_entry);
					// A host destination wins over a network one; only one of dest-host6 and
					// dest-net6 is written.
					if (!routeObj_list[i].getDestHost6().isEmpty()) {
						route6_entry.addContent(new Element("dest-host6").setText(routeObj_list[i].getDestHost6()));
					} else {
						route6_entry.addContent(new Element("dest-net6").setText(routeObj_list[i].getDestNet6()));
					}

					route6_entry.addContent(new Element("gateway-ip6").setText(routeObj_list[i].getGatewayIP6()));
					// -1 means no interface number, so if-num is omitted.
					if (routeObj_list[i].getIfNum() != -1 ) {
						route6_entry.addContent(new Element("if-num").setText(String.valueOf(routeObj_list[i].getIfNum())));
					}
					
					if (vpmProp.getWriteIfDevNameFlag()) {
						if(routeObj_list[i].getIfDevName()!=null && !routeObj_list[i].getIfDevName().isEmpty()) {
							route6_entry.addContent(new Element("if-dev-name").setText(routeObj_list[i].getIfDevName()));
						}	
					}
					
					if (vpmProp.getWriteRouteDistanceFlag()) {
						route6_entry.addContent(new Element("distance").setText(String.valueOf(routeObj_list[i].getMetric())));
					}					
					
					route6_entry.addContent(new Element("metric").setText(String.valueOf(routeObj_list[i].getMetric())));
				}
			}	
						
			// get the list of DNS servers
			Element dns_server_list = new Element("dns-server-list");
			system_parameters.addContent(dns_server_list);
			
			DNSParamObj dnsObj = sysObj.getDNSParam();
			String[] dnsServer_list = dnsObj.getDNSServers();
			
			// Write all IPv4 DNS servers
			for(int i=0; i<dnsServer_list.length; i++) {
				if(IpHelper.isValidIp(dnsServer_list[i])) {
					dns_server_list.addContent(new Element("dns-entry").setText(dnsServer_list[i]));
				}
			}
			
			// Write system IPv6 DNS server if set
			for(int i=0; i<dnsServer_list.length; i++) {
				if(IpHelper.isValidIPv6(dnsServer_list[i])) {
					dns_server_list.addContent(new Element("dns6-entry").setText(dnsServer_list[i]));
				}
			}
			
			// get the list of WINS servers
			Element wins_server_list = new Element("wins-server-list");
			system_parameters.addContent(wins_server_list);
			String[] winsServer_list = sysObj.getWinsServers();
			for(int i=0; i<winsServer_list.length; i++) {
				// No address check is made here; every WINS entry is written as stored.
				wins_server_list.addContent(new Element("wins-server").setText(winsServer_list[i]));
			}
			
			// prefixes of the interfaces that are IPv6 prefix delegation clients
			String []ipv6IfList = ConfigUtils.getIfNamesForIPv6ClientPDs(vpmProp);
			// The prefix list is written only when at least one interface is a delegation client.
			// Example: interface "eth1" gives prefix-name "eth1_prefix" with if-name "eth1".
			if(ipv6IfList!=null && ipv6IfList.length>0) {
				Element ip6_prefix_list = new Element("ip6-prefix-list");
				system_parameters.addContent(ip6_prefix_list);
				for(int i=0; i<ipv6IfList.length; i++) {
					Element ip6_prefix = new Element("ip6-prefix");
					ip6_prefix_list.addContent(ip6_prefix);
					ip6_prefix.addContent(new Element("prefix-name").setText(ipv6IfList[i]+"_prefix"));
					ip6_prefix.addContent(new Element("type").setText("1"));
					ip6_prefix.addContent(new Element("if-name").setText(ipv6IfList[i]));
				}
			}

			// multicast setting
			MulticastObj multicastObj = sysObj.getMulticastObject();
			if(multicastObj != null) {
				Element multicastEle = new Element("multicast");
					
				// isEnabled() returns a Boolean; booleanValue() throws if it is null.
				multicastEle.addContent(new Element("enabled")
					.setText(MappingUtils.fromOnOffFlag(multicastObj.isEnabled().booleanValue())));
					
				system_parameters.addContent(multicastEle);
			}
			
			// LDAP parameters
			LDAPParamObj ldapObj = sysObj.getLDAPParam();
			if (ldapObj!=null) {
				Element ldap = new Element("ldap");
				system_parameters.addContent(ldap);
	
				ldap.addContent(new Element("use-ldap").setText(MappingUtils.fromOnOffFlag(ldapObj.getUse())));
				ldap.addContent(new Element("use-ip").setText(MappingUtils.fromOnOffFlag(ldapObj.getUseIP())));
				ldap.addContent(new Element("ldap-server-name").setText(ldapObj.getServerName()));
				ldap.addContent(new Element("ldap-server-password").setText(ldapObj.getServerPassword()));
				ldap.addContent(new Element("ldap-server-ip").setText(MappingUtils.outIPString(ldapObj.getServerIP())));
				ldap.addContent(new Element("ldap-server-port").setText(String.valueOf(ldapObj.getServerPort())));
			}
			
			// SNMP settings
			SNMPParamObj snmpObj = sysObj.getSNMPParam();
			if (snmpObj!=null) {
				xmlSnmpSettings(system_parameters, snmpObj, vpmProp);
			}
			// NTP settings
			NTPParamObj ntpObj = sysObj.getNTPParam();
			if (ntpObj != null) {
				xmlNtpSettings(system_parameters, ntpObj);
			}
			// DOS attack
			DOSParamObj[] dosObj_list = sysObj.getDOSParams();
			Element dos_prevention = new Element("dos-prevention");
			system_parameters.addContent(dos_prevention);

			for(int i=0; i<dosObj_list.length; i++) {
				Element dos_item = new Element("dos-item");
				dos_prevention.addContent(dos_item);
				
				dos_item.addContent(new Element("dos-type").setText(MappingUtils.fromDOSType(dosObj_list[i].getType())));
				dos_item.addContent(new Element("dos-enable").setText(MappingUtils.fromOnOffFlag(dosObj_list[i].getEnable())));
				// A zero or negative threshold writes no dos-threshold element.
				if (dosObj_list[i].getThreshold()>0) {
					dos_item.addContent(new Element("dos-threshold").setText(String.valueOf(dosObj_list[i].getThreshold())));
				}
			}
	
			// get ICMP param object
			ICMPErrorHandlingObj icmpObj = sysObj.getICMPParam();
			if (icmpObj!=null) {
				Element icmp_error_handling = new Element("icmp-error-handling");
				system_parameters.addContent(icmp_error_handling);
				icmp_error_handling.addContent(new Element("all-icmp-errors").setText(MappingUtils.fromOnOffFlag(icmpObj.getAllowAllICMPErrors())));
				icmp_error_handling.addContent(new Element("pmtu-discovery").setText(MappingUtils.fromOnOffFlag(icmpObj.getFragmentationReq())));
				icmp_error_handling.addContent(new Element("time-exceeded").setText(MappingUtils.fromOnOffFlag(icmpObj.getTimeExceeded())));
				icmp_error_handling.addContent(new Element("network-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getNetworkUnreachable())));
				icmp_error_handling.addContent(new Element("host-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getHostUnreachable())));
				icmp_error_handling.addContent(new Element("port-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getPortUnreachable())));
				icmp_error_handling.addContent(new Element("protocol-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getProtocolUnreachable())));
			}
			
			//MSS Adjust
			Element mss_adjustment = new Element("mss-adjustment");
			system_parameters.addContent(mss_adjustment);
			
			mss_adjustment.addContent(new Element("mss-adjustment-type").setText(MappingUtils.fromMssAdjustmentType(sysObj.getMssAdjustmentType())));
			mss_adjustment.addContent(new Element("mss-maximum-limit").setText(String.valueOf(sysObj.getMssMaxLimit())));
			
			// Logging
			LogParamObj logParamObj = sysObj.getLogParam();
			if (logParamObj != null) {
				xmlLogParamObj(logParamObj, system_parameters);
			}
			CommonLogParamObj commonLogParamObj = sysObj.getCommonLogParamObj();
			if (commonLogParamObj != null) {
				Element common_logging = new Element("common-logging");
				system_parameters.addContent(common_logging);
				
				// enabled is written as off when the primary server is missing or its host is null
				// or blank after trimming, even if the stored flag is on; only the local copy of
				// the flag changes.
				boolean enabled = commonLogParamObj.getEnabled();
				if (enabled) {
					CommonLogParamObj.Server primlogServer = commonLogParamObj.getPrimlogServer();
					if (null == primlogServer) {
						enabled = false;
					} else {
						String host = primlogServer.getHost();
						if (null == host || host.trim().equals("")) {
							enabled = false;
						}
					}
				}
				common_logging.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(enabled)));
				
				common_logging.addContent(new Element("encryption").setText(MappingUtils.fromLogEncrypt(commonLogParamObj.getEncryption())));
				
				// The primary server block is still written when enabled was forced off above, as
				// long as the server object exists.
				CommonLogParamObj.Server primlogServer = commonLogParamObj.getPrimlogServer();
				if (primlogServer != null) {
					Element log_server = new Element("log-server");
					common_logging.addContent(log_server);
					if (vpmProp.getWriteLogServerTypeFlag()) {
						log_server.addContent(new Element("type").setText(String.valueOf(primlogServer.getType())));
					}
					log_server.addContent(new Element("host").setText(primlogServer.getHost()));
					log_server.addContent(new Element("port").setText(String.valueOf(primlogServer.getPort())));
					log_server.addContent(new Element("password").setText(primlogServer.getPassword()));
				}
				
				CommonLogParamObj.Server[] backup_servers = commonLogParamObj.getBackupServers();
				// backup-log-server-list is always present, possibly empty; getBackupServers()
				// must not return null.
				Element backup_log_server_list= new Element("backup-log-server-list");
				common_logging.addContent(backup_log_server_list);
				for(int i=0; i<backup_servers.length; i++) {
					Element backup_log_server = new Element("backup-log-server");
					backup_log_server_list.addContent(backup_log_server);
					if (vpmProp.getWriteLogServerTypeFlag()) {
						backup_log_server.addContent(new Element("type").setText(String.valueOf(backup_servers[i].getType())));
					}
					backup_log_server.addContent(new Element("host").setText(backup_servers[i].getHost()));
					backup_log_server.addContent(new Element("port").setText(String.valueOf(backup_servers[i].getPort())));
					backup_log_server.addContent(new Element("password").setText(backup_servers[i].getPassword()));
				}
	
				CommonLogParamObj.Server sec_log_server = commonLogParamObj.getSecondarylogServer();
				if(sec_log_server != null) {
					Element secondary_log_server= new Element("secondary-log-server");
					common_logging.addContent(secondary_log_server);
					if (vpmProp.getWriteLogServerTypeFlag()) {
						secondary_log_server.addContent(new Element("type").setText(String.valueOf(sec_log_server.getType())));
					}
					secondary_log_server.addContent(new Element("host").setText(sec_log_server.getHost()));
					secondary_log_server.addContent(new Element("port").setText(String.valueOf(sec_log_server.getPort())));
					secondary_log_server.addContent(new Element("password").setText(sec_log_server.getPassword()));
					
					CommonLogParamObj.Server[] secBackup_servers = commonLogParamObj.getSecBackupServers();
					// The secondary backup list is written only when there is a secondary server
					// and at least one entry. It is attached to common-logging, not inside
					// secondary-log-server.
					if(secBackup_servers.length > 0) {
						Element secondary_backup_log_server_list= new Element("secondary-backup-log-server-list");
						common_logging.addContent(secondary_backup_log_server_list);
						for(int i=0; i<secBackup_servers.length; i++) {
							Element secondary_backup_log_server = new Element("secondary-backup-log-server");
							secondary_backup_log_server_list.addContent(secondary_backup_log_server);
							if (vpmProp.getWriteLogServerTypeFlag()) {
								secondary_backup_log_server.addContent(new Element("type").setText(String.valueOf(secBackup_servers[i].getType())));
							}
							secondary_backup_log_server.addContent(new Element("host").setText(secBackup_servers[i].getHost()));
							secondary_backup_log_server.addContent(new Element("port").setText(String.valueOf(secBackup_servers[i].getPort())));
							secondary_backup_log_server.addContent(new Element("password").setText(secBackup_servers[i].getPassword()));
						}
					}
				}
			}
			
			// Trace
			TraceParamObj[] traceObj_list = sysObj.getTraceParams();
			Element trace_conf = new Element("trace-conf");
			system_parameters.addContent(trace_conf);
			
			for(int i=0; i<traceObj_list.length; i++) {
				String type = traceObj_list[i].getType();
				// Items without a type are skipped before any element is created.
				if(type==null || type.isEmpty()
						|| type.equals(Integer.valueOf(0))
						) {
					continue;
				}
				Element trace_item = new Element("trace-item");
				trace_conf.addContent(trace_item);
				trace_item.addContent(new Element("trace-type").setText(MappingUtils.fromTraceType(traceObj_list[i].getType())));
				trace_item.addContent(new Element("trace-level").setText(String.valueOf(traceObj_list[i].getLevel())));
				if(traceObj_list[i].getDebugLevel()!=null) {
					trace_item.addContent(new Element("debug-level").setText(String.valueOf(traceObj_list[i].getDebugLevel())));
				}
				if(traceObj_list[i].getDebugToken()!=null) {
					trace_item.addContent(new Element("debug-token").setText(String.valueOf(traceObj_list[i].getDebugToken())));
				}
			}
			
			//Dynamic routing
			DynamicRoutingParamObj dynRoutingObj = sysObj.getDynRoutingParam();
			if(dynRoutingObj!=null) {
				Element dynamic_routing = new Element("dynamic-routing");
				system_parameters.addContent(dynamic_routing);
	
				dynamic_routing.addContent(new Element("dynamic-routing-enabled").setText(MappingUtils.fromOnOffFlag(dynRoutingObj.isEnabled())));
				
				// The protocol list container is always written. Protocols are listed only while
				// dynamic routing is enabled, and config lines only for enabled protocols.
				Element routing_protocol_list = new Element("routing-protocol-list");
				dynamic_routing.addContent(routing_protocol_list);
				// get protocol list
				if (dynRoutingObj.isEnabled()) {
					DynamicRoutingParamObj.RoutingProtocol[] protocol_list = dynRoutingObj.getProtocols();
					for(int i=0; i<protocol_list.length; i++) {
						Element routing_protocol = new Element("routing-protocol");
						routing_protocol_list.addContent(routing_protocol);
						
						routing_protocol.addContent(new Element ("protocol-type").setText(MappingUtils.fromDynmicRoutingType(protocol_list[i].getType())));
						routing_protocol.addContent(new Element ("protocol-enabled").setText(MappingUtils.fromOnOffFlag(protocol_list[i].isEnabled())));
						if (protocol_list[i].isEnabled()) {
							Element protocol_conf = new Element("protocol-conf");
							routing_protocol.addContent(protocol_conf);
							
							// A failure reading one protocol's config lines is logged, and the
							// loop goes on to the next protocol; lines already added stay.
							try {
								String[] pconfstr_list = protocol_list[i].getConfigLines();
								for(int j=0; j<pconfstr_list.length; j++) {
									protocol_conf.addContent(new Element("protocol-conf-line").setText(pconfstr_list[j]));
								}
							}catch (Throwable t)
							{
								t.printStackTrace();
								logger.error(t.getMessage(),t);
							}
						}
					}
				}
			}
			
			// blocked site list
			BlockedSiteObj[] blockedSite_list = sysObj.getBlockedSites();
			Element blocked_ip_list = new Element("blocked-ip-list");
			system_parameters.addContent(blocked_ip_list);
			
			for(int i=0; i<blockedSite_list.length; i++) {
				Element blocked_ip = new Element("blocked-ip");
				blocked_ip_list.addContent(blocked_ip);
				
				WFSAddr addr = blockedSite_list[i].getWFSAddr();
				// An address of a type not handled below gets no ip-type or address element, but
				// its description is still written.
				if( addr instanceof WFSAddrHostIpStr) {
					if(((WFSAddrHostIpStr)addr).isIPv4()) {
						blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
						String hostIP = ((WFSAddrHostIpStr)addr).getValue();
						blocked_ip.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(hostIP)));
					} else {
						blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
						String hostIP = ((WFSAddrHostIpStr)addr).getValue();
						blocked_ip.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(hostIP)));
					}
				} else if ( addr instanceof WFSAddrNetIpStr) {
					if(((WFSAddrNetIpStr)addr).isIPv4()) {
						// fromSlashIP yields the network at index 0 and the mask at index 1; a
						// null result skips the rest of the entry, description included.
						String[] network_ip = IpHelper.fromSlashIP(((WFSAddrNetIpStr)addr).getValue());
						if( network_ip != null) {
							blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
							blocked_ip.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(network_ip[0])));
							blocked_ip.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(network_ip[1])));
						} else {
							continue;
						}
					} else {
						blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
						blocked_ip.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr)addr).getValue()));
					}
				} else if ( addr instanceof WFSAddrRangeIpStr) {
					if(((WFSAddrRangeIpStr)addr).isIPv4()) {
						String[] range_ip = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr)addr).getValue());
						if( range_ip != null) {
							blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
							blocked_ip.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(range_ip[0])));
							blocked_ip.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(range_ip[1])));
						} else {
							continue;
						}
					} else {
						// IPv6 ranges are split on the hyphen: "2001:db8::1-2001:db8::ff" gives
						// start "2001:db8::1" and end "2001:db8::ff". Anything other than exactly
						// two parts skips the entry; "2001:db8::1-" yields one part, because split
						// drops trailing empty strings.
						String[] range_ip = ((WFSAddrRangeIpStr)addr).getValue().split("[-]");
						if(range_ip.length!=2) {
							continue;
						}
						else
						{
							blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
							blocked_ip.addContent(new Element("start-ip6-addr").setText(range_ip[0]));
							blocked_ip.addContent(new Element("end-ip6-addr").setText(range_ip[1]));
						}
					}
				} else if ( addr instanceof WFSFQDNObj) {
					blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Domain")));
					blocked_ip.addContent(new Element ("domain").setText(((WFSFQDNObj)addr).getValue()));
				}
				
				String reason = blockedSite_list[i].getReason();
				if(null!= reason && reason.length()>0) {
					Element description = new Element("description");
					description.setText(reason);
					blocked_ip.addContent(description);
				}
			}
			
			// blocked site/Botnet/Geo exception list
			ArrayList<BlockedSiteExceptionObj> exceptionlistArray = new ArrayList<BlockedSiteExceptionObj>();
			// Blocked-site, botnet and geo exceptions share one list, in that order. Each getter
			// must return a non-null collection, because addAll throws on null.
			exceptionlistArray.addAll(sysObj.getBlockedSitesExcList());
			exceptionlistArray.addAll(sysObj.getBotnetExceptionObjList());
			exceptionlistArray.addAll(sysObj.getGeoExceptionObjList());
			
			BlockedSiteExceptionObj[] exceptionlist = exceptionlistArray.toArray(new BlockedSiteExceptionObj[0]);
			
			Element blocked_ip_exception_list = new Element("blocked-ip-exception-list");
			system_parameters.addContent(blocked_ip_exception_list);
			
			for(int i=0; i<exceptionlist.length; i++) {
				Element exception_ip = new Element("exception-ip");
				blocked_ip_exception_list.addContent(exception_ip);
				
				WFSAddr addr = exceptionlist[i].getWFSAddr();
				if( addr instanceof WFSAddrHostIpStr) {
					if(((WFSAddrHostIpStr)addr).isIPv4()) {
						exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
						String hostIP = ((WFSAddrHostIpStr)addr).getValue();
						exception_ip.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(hostIP)));
					} else {
						exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
						String hostIP = ((WFSAddrHostIpStr)addr).getValue();
						exception_ip.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(hostIP)));
					}
				} else if ( addr instanceof WFSAddrNetIpStr) {
					if(((WFSAddrNetIpStr)addr).isIPv4()) {
						String[] network_ip = IpHelper.fromSlashIP(((WFSAddrNetIpStr)addr).getValue());
						if( network_ip != null) {
							exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
							exception_ip.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(network_ip[0])));
							exception_ip.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(network_ip[1])));
						} else {
							continue;
						}
					} else {
						exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
						exception_ip.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr)addr).getValue()));
					}
				} else if ( addr instanceof WFSAddrRangeIpStr) {
					if(((WFSAddrRangeIpStr)addr).isIPv4()) {
						String[] range_ip = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr)addr).getValue());
						if( range_ip != null) {
							exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
							exception_ip.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(range_ip[0])));
							exception_ip.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(range_ip[1])));
						} else {
							continue;
						}
					} else {
						// Same splitting rule as for blocked IPv6 ranges.
						String[] range_ip = ((WFSAddrRangeIpStr)addr).getValue().split("[-]");
						if(range_ip.length!=2) {
							continue;
						}
						else
						{
							exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
							exception_ip.addContent(new Element("start-ip6-addr").setText(range_ip[0]));
							exception_ip.addContent(new Element("end-ip6-addr").setText(range_ip[1]));
						}
					}
				} else if ( addr instanceof WFSFQDNObj) {
					exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Domain")));
					exception_ip.addContent(new Element ("domain").setText(((WFSFQDNObj)addr).getValue()));
				}
				
				String reason = exceptionlist[i].getReason();
				if(null!= reason && reason.length()>0) {
					Element description = new Element("description");
					description.setText(reason);
					exception_ip.addContent(description);
				}
				
				// description carries getReason(); the element named reason carries the exception
				// type.
				if (exceptionlist[i].getExceptionType()!=null) {
					Element reasonEle = new Element("reason");
					reasonEle.setText(String.valueOf(exceptionlist[i].getExceptionType()));
					exception_ip.addContent(reasonEle);
				}
			}	
			
			// DVCP settings
			DVCPclientObj dvcp = sysObj.getDVCPclient();
			if (dvcp!=null) {
				Element dvcp_client = new Element("dvcp-client");
				system_parameters.addContent(dvcp_client);
	
				dvcp_client.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(dvcp.getEnabled())));
				dvcp_client.addContent(new Element("managed").setText(MappingUtils.fromOnOffFlag(dvcp.getManaged())));
				dvcp_client.addContent(new Element("use-template").setText(MappingUtils.fromOnOffFlag(dvcp.getUseTemplate())));
				dvcp_client.addContent(new Element("client-id").setText(dvcp.getClientID()));
				dvcp_client.addContent(new Element("server-port").setText(String.valueOf(dvcp.getServerPort())));
				
				DVCPclientObj.Server server = dvcp.getPrimaryServer();
				if (server!=null) {
					Element primary_server = new Element("primary-server");
					dvcp_client.addContent(primary_server);
					
					primary_server.addContent(new Element("ip").setText(MappingUtils.outIPString(server.getHostIP())));
					primary_server.addContent(new Element("password").setText(server.getPassword()));
				}
				
				Element backup_server_list = new Element("backup-server-list");
				dvcp_client.addContent(backup_server_list);
				
				// getBackupServers() must not return null; backup-server-list is always written,
				// possibly empty.
				DVCPclientObj.Server[] b_server_list = dvcp.getBackupServers();
				for(int i=0; i<b_server_list.length; i++) {
					Element backup_server = new Element("backup-server");
					backup_server_list.addContent(backup_server);
	
					backup_server.addContent(new Element("ip").setText(b_server_list[i].getHostIP()));
					backup_server.addContent(new Element("password").setText(b_server_list[i].getPassword()));
				}
				
				dvcp_client.addContent(new Element("lease-interval").setText(String.valueOf(dvcp.getLeaseInterval())));
				dvcp_client.addContent(new Element("ca-cert").setText(dvcp.getCaCert()));
				dvcp_client.addContent(new Element("debug").setText(MappingUtils.fromOnOffFlag(dvcp.getDebug())));
				dvcp_client.addContent(new Element("domain-name").setText(dvcp.getDomainName()));
				
				Element dvcp_dns_server_list = new Element("dns-server-list");
				dvcp_client.addContent(dvcp_dns_server_list);
				String[] dns_list = dvcp.getDnsServers();
				for(int i=0; i<dns_list.length; i++) {
					dvcp_dns_server_list.addContent(new Element("dns-entry").setText(dns_list[i]));
				}
				
				Element dvcp_wins_server_list = new Element("wins-server-list");
				dvcp_client.addContent(dvcp_wins_server_list);
				String[] wins_list = dvcp.getWinsServers();
				for(int i=0; i<wins_list.length; i++) {
					dvcp_wins_server_list.addContent(new Element("wins-server").setText(wins_list[i]));
				}
				
				// int-address and ext-address are optional; a null value leaves them out.
				if(dvcp.getIntAddress()!=null) {
					dvcp_client.addContent(new Element("int-address").setText(MappingUtils.outIPString(dvcp.getIntAddress())));
				}
				if(dvcp.getExtAddress()!=null) {
					dvcp_client.addContent(new Element("ext-address").setText(MappingUtils.outIPString(dvcp.getExtAddress())));
				}
			}
			
			// DXCP settings
			DXCPclientObj dxcp = sysObj.getDXCPclient();
			if (dxcp!=null) {
				Element dxcp_client = new Element("dxcp-client");
				system_parameters.addContent(dxcp_client);
				
				dxcp_client.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(dxcp.getEnabled())));
				dxcp_client.addContent(new Element("server-port").setText(String.valueOf(dxcp.getServerPort())));
				dxcp_client.addContent(new Element("client-id").setText(dxcp.getClientID()));
				dxcp_client.addContent(new Element("password").setText(dxcp.getServerPassword()));
				dxcp_client.addContent(new Element("health-report-interval").setText(String.valueOf(dxcp.getHealthReportMins())));
	
				Element serverList = new Element("server-list");
				dxcp_client.addContent(serverList);
				// Server names are written in the order getServerListValues() returns them.
				for(String serverName : dxcp.getServerListValues()) {
					serverList.addContent(new Element("server").setText(serverName));
				}
			}
			
			// DAAS Settings
			DAASclientObj daas = sysObj.getDAASclient();
			if (daas!=null) {
				Element daas_client = new Element("daas-client");
				system_parameters.addContent(daas_client);
				
				daas_client.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(daas.getEnabled())));
			}
			
			// PPTP settings
			if(writePptp) {
				// With writePptp false, no pptp element is written even when settings exist.
				PPTPobj pptp = sysObj.getPPTPobj();
				if (pptp!=null) {
					Element pptp_ele = new Element("pptp");
					system_parameters.addContent(pptp_ele);
					
					pptp_ele.addContent(new Element("pptp-enabled").setText(MappingUtils.fromOnOffFlag(pptp.getEnabled())));
					Element pptp_mppe_encryption_option =new Element("pptp-mppe-encryption-option");
					pptp_mppe_encryption_option.setText(String.valueOf(pptp.getMPPEEncryption()));
					pptp_ele.addContent(pptp_mppe_encryption_option);
					pptp_ele.addContent(new Element("pptp-ras-user-group").setText(pptp.getRasUserGrp()));
					pptp_ele.addContent(new Element("pptp-mtu").setText(String.valueOf(pptp.getMTU())));
					pptp_ele.addContent(new Element("pptp-mru").setText(String.valueOf(pptp.getMRU())));
				}
			}
			
			/* *************** Spyware block list ********************
			 * spyware # reputation list
			 * 	blocked list enabled
			 * 	blocked list
			 * 		blocked list category
			 * 			category
			 * 			enabled
			 * **************************************************** 
			 */
			SpywareBlockListObj spywareBlockListObj = sysObj.getSpywareBlockListObj();
			if (spywareBlockListObj != null) {
				Element spyware = new Element("spyware");
				system_parameters.addContent(spyware);
				
				spyware.addContent(
						new Element("blocked-list-enabled").setText(
								MappingUtils.fromOnOffFlag(spywareBlockListObj.isEnabled())));
				
				SpywareBlockListObj.CategoryEntry[] categories = spywareBlockListObj.getCategories();
				// blocked-list is written only with at least one category; blocked-list-enabled is
				// always written.
				if (categories.length > 0) {
					Element blocked_list = new Element("blocked-list");
					spyware.addContent(blocked_list);
					
					for (int i = 0; i < categories.length; i++) {
						Element blocked_list_category = new Element("blocked-list-category");
						blocked_list.addContent(blocked_list_category);
						
						blocked_list_category.addContent(
								new Element("category").setText(String.valueOf(categories[i].getType())));
						blocked_list_category.addContent(
								new Element("category-enabled").setText(
										MappingUtils.fromOnOffFlag(categories[i].isEnabled())));
					}
				} //if (categories.length > 0)
			} //if (spywareBlockListObj != null)
			
			//Multi-WAN
			Element multi_wan = new Element("multi-wan");
			system_parameters.addContent(multi_wan);
			multi_wan.addContent(new Element("algorithm").setText(String.valueOf(sysObj.getMultiWan())));
			multi_wan.addContent(new Element("tcp-sticky-timer").setText(String.valueOf(sysObj.getStickyPeriodTCP())));
			multi_wan.addContent(new Element("udp-sticky-timer").setText(String.valueOf(sysObj.getStickyPeriodUDP())));
			multi_wan.addContent(new Element("others-sticky-timer").setText(String.valueOf(sysObj.getStickyPeriodOthers())));
			multi_wan.addContent(new Element("failback-grace-period").setText(String.valueOf(sysObj.getFailbackGracePeriod())));
			
			
			//Link monitor
			MonitorDConfObj monitorDObj = sysObj.getMonitorDConfObj();
			if (monitorDObj != null) {
				Element monitord = new Element("monitord");
				system_parameters.addContent(monitord);
				
				LinkMonitorObj[] linkMon_list = monitorDObj.getLinkMonitors();
				// probe-list is written whenever there is at least one monitor, even if every
				// probe is then skipped; monitord itself is written even with none.
				if (linkMon_list.length > 0) {
					Element probe_list = new Element("probe-list");
					monitord.addContent(probe_list);
					
					for(LinkMonitorObj linkMon: linkMon_list) {
						// a disabled probe is not written
						if(linkMon.getIntfName()==null || linkMon.getIntfName().equals("")
								|| !linkMon.isLinkMonitorEnabled()
								) {
							continue;
						}
						
						Element probe = new Element("probe");
						probe_list.addContent(probe);
						
						// if name - interface name
						probe.addContent(new Element("if-name").setText(String.valueOf(linkMon.getIntfName())));
						
						// probe interval
						probe.addContent(new Element("probe-interval").setText(String.valueOf(linkMon.getProbeInterval())));
						
						// deactivate count
						probe.addContent(new Element("deactivate-count").setText(String.valueOf(linkMon.getDeactivateCount())));
						
						// reactivate count
						probe.addContent(new Element("reactivate-count").setText(String.valueOf(linkMon.getReactivateCount())));
						
						// logical-op and target-list appear only if the probe has a ping or TCP
						// target or a non-empty target list; otherwise the probe carries just its
						// interval and counts.
						if(
								linkMon.isPingEnabled() || linkMon.isTcpEnabled() || !linkMon.getTargetList().isEmpty()
						  ) {
							// logical op
							probe.addContent(new Element("logical-op").setText(String.valueOf(linkMon.getLogicalOP())));
						}
						
						if(
								linkMon.isPingEnabled() || linkMon.isTcpEnabled() || !linkMon.getTargetList().isEmpty()
						  ) {
							//target list
							Element target_list = new Element("target-list");
							probe.addContent(target_list);
							
							// no targets are written for a VIF probe
							if (!linkMon.isVif()) {
								// The single ping and TCP fields are used only when the target
								// list is empty; once the list has entries, isPingEnabled() and
								// isTcpEnabled() add no targets here.
								if(linkMon.getTargetList().isEmpty()) {
								//ping target
								if(linkMon.isPingEnabled()) {
									Element target = new Element("target");
									target_list.addContent(target);
									//protocol type: icmp
									target.addContent(new Element("protocol").setText(String.valueOf(1)));
									//address
									target.addContent(new Element("address").setText(linkMon.getPingAddr()));
									//no port
								}
								
								//tcp target
								if(linkMon.isTcpEnabled()) {
									Element target = new Element("target");
									target_list.addContent(target);
									//protocol type: tcp
									target.addContent(new Element("protocol").setText(String.valueOf(6)));
									//address
									target.addContent(new Element("address").setText(linkMon.getTcpAddr()));
									//port
									target.addContent(new Element("port").setText(String.valueOf(linkMon.getTcpPort())));
								}
								} else {
									// The protocol values are IP protocol numbers: 1 for ICMP, 6
									// for TCP, 17 for UDP, used by DNS targets.
									for(LinkMonitorObj.Target t: linkMon.getTargetList()) {
										Element target = new Element("target");
										target_list.addContent(target);
										// There is no default branch: a target of any other type
										// leaves an empty target element.
										switch(t.getType()) {
										case PING:
											target.addContent(new Element("protocol").setText(String.valueOf(1)));
											target.addContent(new Element("address").setText(t.getTarget()));
											target.addContent(new Element("measured")
												.setText(MappingUtils.fromOnOffFlag(t.isMeasured())));
											break;
										case TCP:
											target.addContent(new Element("protocol").setText(String.valueOf(6)));
											target.addContent(new Element("address").setText(t.getTarget()));
											target.addContent(new Element("port").setText(String.valueOf(t.getPort())));
											target.addContent(new Element("measured")
												.setText(MappingUtils.fromOnOffFlag(t.isMeasured())));
											break;
										case DNS:
											target.addContent(new Element("protocol").setText(String.valueOf(17)));
											target.addContent(new Element("address").setText(t.getTarget()));
											target.addContent(new Element("domain").setText(t.getQueryDomain()));
											target.addContent(new Element("measured")
												.setText(MappingUtils.fromOnOffFlag(t.isMeasured())));
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			
			//transparent mode
			String systemIP_string = MappingUtils.outIPString( sysObj.getTransModeSystIP() );
			// Set only when transparent-mode is written with a non-null drop-in flag; it gates the
			// IPv4 static-bind list further down.
			boolean writeDropinMode = false;
			if(!(
					systemIP_string.equals("0.0.0.0")
					&& sysObj.isTransModeUsingStaticIP()==false
				) ) {
				Element transparent_mode = new Element("transparent-mode");
				system_parameters.addContent(transparent_mode);
				
				transparent_mode.addContent(new Element("system-ip").setText(MappingUtils.outIPString( sysObj.getTransModeSystIP() )));
				transparent_mode.addContent(new Element("system-netmask").setText(MappingUtils.outIPString( sysObj.getTransModeSystMask() )));
				transparent_mode.addContent(new Element("system-gateway").setText(MappingUtils.outIPString( sysObj.getSystemGateway() )));
				
				Boolean dropIn = sysObj.getDropInMode();
				if (dropIn!=null) {
					transparent_mode.addContent(new Element("drop-in-mode").setText(MappingUtils.fromOnOffFlag(dropIn)));
					writeDropinMode = true;
					
					// dropIn is unboxed here after the null check. True writes the drop-in DHCP
					// server; false writes vlan-id only when a bridge VLAN ID is set; the two are
					// never both written.
					if (dropIn) {
						Interface.xmlDHCPserver(transparent_mode, sysObj.getDropInDhcpObj());
					} else if (sysObj.getBridgeVlanID()!=null){
						transparent_mode.addContent(new Element("vlan-id").setText(String.valueOf(sysObj.getBridgeVlanID())));
					}
				}
				 
				if (vpmProp.getWriteDHCPBridgeMode()) {
					
					transparent_mode.addContent(new Element("external-type").setText(String.valueOf(sysObj.getTransModeExternalType())));
					transparent_mode.addContent(new Element("management-ip").setText(MappingUtils.outIPString( sysObj.getTransModeMgmtIP() )));
					transparent_mode.addContent(new Element("management-ip-mask").setText(MappingUtils.outIPString( sysObj.getTransModeMgmtMask() )));

					Interface.xmlDHCPclient(transparent_mode, sysObj.getTransModeDHCPClient());
				}
				
				Interface.xmlBridgeProtocol(transparent_mode, sysObj.getBridgeProtocolsObj());

				// member list
				List transList = sysObj.getMemberList();
				if( transList != null && !transList.isEmpty()) {
					// member-list is attached only after all members are written, so it follows
					// the bridge protocol elements.
					Element member_list = new Element("member-list");
					
					Iterator it = transList.iterator();
					while(it.hasNext()) {
						SystemParamsObj.TransparentMember member = (SystemParamsObj.TransparentMember)it.next();
						
						xmlBridgeProtocolsMember(member_list, member);
					}
					
					transparent_mode.addContent(member_list);
				}
				
				if("IP4_6".equals(sysObj.getIpNodeType())) {
					// Reached only for the exact node type "IP4_6"; the literal is the receiver of
					// equals, so a null node type just skips this block.
					Element ip_node_type = new Element("ip-node-type");
					ip_node_type.setText("IP4_6");
					transparent_mode.addContent(ip_node_type);
					
					Element systemIp6ele = new Element("system-ip6");
					transparent_mode.addContent(systemIp6ele);
					//ip6 address
					if(sysObj.getIpv6Address()!=null && !sysObj.getIpv6Address().isEmpty()) {
						Element ip6_addr_ele = new Element("ip6-addr");
						ip6_addr_ele.setText(sysObj.getIpv6Address());
						systemIp6ele.addContent(ip6_addr_ele);
					}
					
					//default gwy
					if(sysObj.getDefaultGateway()!=null && !sysObj.getDefaultGateway().isEmpty()) {
						Element default_gateway_ele = new Element("default-gateway");
						default_gateway_ele.setText(sysObj.getDefaultGateway());
						systemIp6ele.addContent(default_gateway_ele);
					}
					//hop limit
					Element hop_limit = new Element("hop-limit");
					hop_limit.setText(String.valueOf(sysObj.getHopLimit()));
					systemIp6ele.addContent(hop_limit);
					
					//dad-transmit
					Element dad_transmit = new Element("dad-transmit");
					dad_transmit.setText(String.valueOf(sysObj.getDadTransmit()));
					systemIp6ele.addContent(dad_transmit);
					
					//autoconfig
					Element autoconf_ele = new Element("autoconf");
					autoconf_ele.setText(MappingUtils.fromOnOffFlag(sysObj.isAutoConfig()));
					systemIp6ele.addContent(autoconf_ele);

					//dhcp6-client-rapid-commit
					Element dhcp6_rapid_commit_ele = new Element("dhcp6-client-rapid-commit");
					dhcp6_rapid_commit_ele.setText(MappingUtils.fromOnOffFlag(sysObj.isDhcp6ClientRapidCommit()));
					systemIp6ele.addContent(dhcp6_rapid_commit_ele);
					
					//dhcp6-client
					Element dhcp6_client_ele = new Element("dhcp6-client");
					dhcp6_client_ele.setText(MappingUtils.fromOnOffFlag(sysObj.isDhcp6Client()));
					systemIp6ele.addContent(dhcp6_client_ele);
					
					//related hosts
					RelatedHostObj[] hosts_array = sysObj.getRelatedHosts();
					
					// check if there is no ipv6 hosts
					boolean isIPv6Hosts = false;
					for (RelatedHostObj host : hosts_array) {
						if (IpHelper.isValidIPv6(host.getIP()) ) {
							isIPv6Hosts = true;
							break;
						}
					}
					
					// Although built inside the transparent-mode branch, static-bind-ip6-list is
					// attached to system_parameters, not transparent_mode, and only when at least
					// one related host has a valid IPv6 address.
					if(isIPv6Hosts) {
						Element staticbind_ip6_list = new Element("static-bind-ip6-list");
						system_parameters.addContent(staticbind_ip6_list);
						
						for(int i=0; i<hosts_array.length; i++) {
							if(!IpHelper.isValidIPv6(hosts_array[i].getIP())) {
								continue;
							}
							
							Element staticbind_ip6 = new Element("static-bind-ip6");
							
							Element related_hosts_ip6 = new Element("ip6");
							related_hosts_ip6.setText(MappingUtils.outIPString(hosts_array[i].getIP()));
							staticbind_ip6.addContent(related_hosts_ip6);
							
							Element related_hosts_if_num = new Element("if-num");
							related_hosts_if_num.setText(String.valueOf(hosts_array[i].getIfNo()));
							staticbind_ip6.addContent(related_hosts_if_num);
							
							if (vpmProp.getWriteIfDevNameFlag()) {
								if (hosts_array[i].getIfDevName()!=null && !hosts_array[i].getIfDevName().isEmpty()) {
									Element related_hosts_if_dev_name = new Element("if-dev-name");
									related_hosts_if_dev_name.setText(hosts_array[i].getIfDevName());
									staticbind_ip6.addContent(related_hosts_if_dev_name);
								}
							}
							
							staticbind_ip6_list.addContent(staticbind_ip6);
						}
					}
				}
			}
			
			// static bind ip list, written only together with the drop-in mode
			if(writeDropinMode) {
				// The same related-host array feeds the IPv6 list above; each list keeps only
				// hosts of its own address family, and a host that passes neither check is written
				// in neither.
				RelatedHostObj[] hosts_array = sysObj.getRelatedHosts();
				
				
				// check if there is no IPv4 hosts
				boolean isIPv4Hosts = false;
				for (RelatedHostObj host : hosts_array) {
					if (IpHelper.isValidIp(host.getIP()) ) {
						isIPv4Hosts = true;
						break;
					}
				}
				
				if(isIPv4Hosts) {
					Element staticbind_ip_list = new Element("static-bind-ip-list");
					system_parameters.addContent(staticbind_ip_list);
					
					for(int i=0; i<hosts_array.length; i++) {
						if(!IpHelper.isValidIp(hosts_array[i].getIP())) {
							continue;
						}
						
						Element staticbind_ip = new Element("static-bind-ip");
						
						Element related_hosts_ip = new Element("ip");
						related_hosts_ip.setText(MappingUtils.outIPString(hosts_array[i].getIP()));
						staticbind_ip.addContent(related_hosts_ip);
						
						Element related_hosts_if_num = new Element("if-num");
						related_hosts_if_num.setText(String.valueOf(hosts_array[i].getIfNo()));
						staticbind_ip.addContent(related_hosts_if_num);
						
						if (vpmProp.getWriteIfDevNameFlag()) {
							if (hosts_array[i].getIfDevName()!=null && !hosts_array[i].getIfDevName().isEmpty()) {
								Element related_hosts_if_dev_name = new Element("if-dev-name");
								related_hosts_if_dev_name.setText(hosts_array[i].getIfDevName());
								staticbind_ip.addContent(related_hosts_if_dev_name);
							}
						}
						
						staticbind_ip_list.addContent(staticbind_ip);
					}
				}
			}
			// Web Server Certificate
			WebServerCertParamObj wsCertObj = sysObj.getWebServerCertObj();

			Element web_certificate = new Element("web-certificate");
			system_parameters.addContent(web_certificate);
			
			// The default method leaves web-certificate empty. A third-party cert writes its ID
			// only when positive. Every other method value, null included, writes a
			// customized-cert block. getWebServerCertObj() must not return null.
			WebServerCertParamObj.CertMethodValue certMethod = wsCertObj.getCertMethod();
			if (certMethod == WebServerCertParamObj.CertMethodValue.DEFAULT_FIREBOX_CERT) {
				// Blank
			} else if (certMethod == WebServerCertParamObj.CertMethodValue.THIRD_PARTY_CERT) {
				int thirdPartCertId = wsCertObj.getThirdPartyCertID();
				if (thirdPartCertId > 0) {
					web_certificate.addContent(new Element("third-party-cert-id").setText(String.valueOf(wsCertObj.getThirdPartyCertID())));
				}
			} else {
				Element customized_cert = new Element("customized-cert");
				web_certificate.addContent(customized_cert);
				
				// common name
				customized_cert.addContent(new Element("common-name").setText(wsCertObj.getCommonName()));
	
				// organization name
				customized_cert.addContent(new Element("organization-name").setText(wsCertObj.getOrgName()));
				
				// organization unit name
				customized_cert.addContent(new Element("organization-unit-name").setText(wsCertObj.getOrgUnitName()));
				
				// The list element is written whenever the collection is non-empty, even if every
				// entry is an empty string and gets skipped.
				if (wsCertObj.getDnsEntries().size() > 0) {
					Element extended_dns_list = new Element("extended-dns-list");
					customized_cert.addContent(extended_dns_list);
					
					Iterator it = wsCertObj.getDnsEntries().iterator();
					while(it.hasNext()) {
						String val = (String)it.next();
						if (!val.equals("")) {
							extended_dns_list.addContent(new Element("extended-dns").setText(val));
						}
					}
				}
				
				if (wsCertObj.getIpEntries().size() > 0) {
					Element extended_ip_list = new Element("extended-ip-list");
					customized_cert.addContent(extended_ip_list);
					
					Iterator it = wsCertObj.getIpEntries().iterator();
					while(it.hasNext()) {
						String val = (String)it.next();
						if (!val.equals("")) {
							extended_ip_list.addContent(new Element("extended-ip").setText(val));
						}
					}
				}
			}
			
			Element performance_log = new Element("performance-log");
			system_parameters.addContent(performance_log);
			
			performance_log.addContent(new Element("bandwidth").setText(MappingUtils.fromOnOffFlag(sysObj.getPerformanceLogBandwidth())));
			
			// single sign on
			SingleSignOnObj ssoObj = sysObj.getSigleSignOnObj();
			
			Element single_sign_on = new Element("single-sign-on");
			system_parameters.addContent(single_sign_on);
			
			// getSigleSignOnObj() is used without a null check.
			single_sign_on.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(ssoObj.isEnabled())));
			
			// A non-empty redundant agent list takes precedence; sso-agent-ip is written only when
			// there is no such list and the single agent IP is set.
			if (ssoObj.getRedundantSSOAgentIPs() == null ||
					ssoObj.getRedundantSSOAgentIPs().length == 0) {
				if (null != ssoObj.getSsoAgentIP()) {
					single_sign_on.addContent(new Element("sso-agent-ip").setText(ssoObj.getSsoAgentIP()));
				}
			}else {
				Element agentList = new Element("agent-list");
				single_sign_on.addContent(agentList);
				for(SSOAgentObj ssoAgenObj:ssoObj.getRedundantSSOAgentIPs()) {
					Element agent = new Element("agent");
					agentList.addContent(agent);
					WFSAddr addr = ssoAgenObj.getWFSAddr();
					// Only host addresses produce content; an agent with any other address type
					// leaves an empty agent element.
					if(addr instanceof WFSAddrHostIpStr) {
						if(((WFSAddrHostIpStr)addr).isIPv4()) {
							agent.addContent(new Element("type")
								.setText(MappingUtils.fromSSOAgentType("Host IP Address")));
							agent.addContent(new Element("ip-addr").setText(((WFSAddrHostIpStr)addr).getValue()));
						} else {
							agent.addContent(new Element("type")
								.setText(MappingUtils.fromSSOAgentType("Host IPv6 Address")));
							agent.addContent(new Element("ip6-addr").setText(((WFSAddrHostIpStr)addr).getValue()));
						}
						agent.addContent(new Element("description").setText(ssoAgenObj.getDescription()));
					}
				}
			}
			
			// Zero means unset for these three timers, and the element is omitted.
			if(ssoObj.getUsrIpCacheTimeout()!=0) {
				single_sign_on.addContent(new Element("user-ip-cache-timeout").setText(String.valueOf(ssoObj.getUsrIpCacheTimeout())));
			}
			
			if(ssoObj.getKeepAliveInterval()!=0) {
				single_sign_on.addContent(new Element("keepalive-interval").setText(String.valueOf(ssoObj.getKeepAliveInterval())));
			}
			
			if(ssoObj.getKeepaliveTimeout()!=0) {
				single_sign_on.addContent(new Element("keepalive-timeout").setText(String.valueOf(ssoObj.getKeepaliveTimeout())));
			}
			
			if(ssoObj.getEnabledThroughBovpn()!=null) {
				single_sign_on.addContent(new Element("sso-through-bovpn").setText(MappingUtils.fromOnOffFlag(ssoObj.isEnabledThroughBovpn())));
			}
			
			SSOExceptionObj[] ssoExc = ssoObj.getSSOExc();
			
			// Precedence: structured SSO exceptions first, then the plain exclude-ip strings;
			// otherwise an empty sso-exception-list, so some exception element is always present.
			if(ssoExc != null && ssoExc.length != 0) {
				single_sign_on.addContent(xmlExceptionIPs("sso-exception-list", "sso-exception", ssoExc));
			}
			else if(ssoObj.getExceptionList()!=null && !ssoObj.getExceptionList().isEmpty()) {
				Element exclude_ip_list = new Element("exclude-ip-list");
				single_sign_on.addContent(exclude_ip_list);
				Iterator it = ssoObj.getExceptionList().iterator();
				while(it.hasNext()) {
					String ipStr = (String)it.next();
					Element exclude_ip = new Element("exclude-ip");
					exclude_ip_list.addContent(exclude_ip);
					exclude_ip.setText(ipStr);
				}
			} else {
				single_sign_on.addContent(new Element("sso-exception-list"));
			}
			
			//single sign on with Radius
			SingleSignOnWithRadiusObj radiusObj = sysObj.getSigleSignOnWithRadiusObj();
			if (radiusObj!=null) {
				Element radius_sso = new Element("radius-sso");
				system_parameters.addContent(radius_sso);
				
				radius_sso.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(radiusObj.isEnabled())));
				
				radius_sso.addContent(new Element("accounting-client-ip").setText(radiusObj.getIpAddress()));
				
				radius_sso.addContent(new Element("secret").setText(String.valueOf(radiusObj.getSecret())));
				
				radius_sso.addContent(new Element("group-attr-type").setText(String.valueOf(radiusObj.getGrpAttrType())));
				
				radius_sso.addContent(new Element("session-timeout").setText(String.valueOf(radiusObj.getSessionTimeout())));
				
				radius_sso.addContent(new Element("idle-timeout").setText(String.valueOf(radiusObj.getIdleTimeout())));
				
				// getExceptionList() must not be null; an empty list still writes the
				// exception-list element.
				SSOExceptionObj[] exceptionList = radiusObj.getExceptionList().toArray(new SSOExceptionObj[0]);
				
				radius_sso.addContent(xmlExceptionIPs("exception-list", "rsso-exception", exceptionList));
			}
			
			// Terminal Service (Citrix) Agent
			TsCitrixAgentObj tsCitrixAgentObj = sysObj.getTsCitrixAgentObj();
			if (tsCitrixAgentObj != null) {
				Element terminal_service = new Element("terminal-service");
				system_parameters.addContent(terminal_service);
				
				terminal_service.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(tsCitrixAgentObj.isEnabled())));
				
				// session-idle-timeout is always present; a timeout of zero or less leaves its
				// text empty.
				Element sessionIdleTimeout = new Element("session-idle-timeout");
				if (tsCitrixAgentObj.getUsrIpCacheTimeout() > 0) {
					sessionIdleTimeout.setText(String.valueOf(tsCitrixAgentObj.getUsrIpCacheTimeout()));
				}
				terminal_service.addContent(sessionIdleTimeout);
				
				// Agent list
				if (tsCitrixAgentObj.getAgentIpList() != null &&
						!tsCitrixAgentObj.getAgentIpList().isEmpty()) {
					Element agent_ip_list = new Element("agent-ip-list");
					terminal_service.addContent(agent_ip_list);
					
					Iterator<?> it = tsCitrixAgentObj.getAgentIpList().iterator();
					while (it.hasNext()) {
						String val = (String) it.next();
						agent_ip_list.addContent(new Element("agent-ip").setText(val));
					}
				}
			}
			
			// device configuration
			Element device_conf = new Element("device-conf");
			system_parameters.addContent(device_conf);
			
			device_conf.addContent(new Element("for-model").setText(sysObj.getForModel()));
			device_conf.addContent(new Element("system-contact").setText(sysObj.getSystemContact()));
			device_conf.addContent(new Element("location").setText(sysObj.getLocation()));
			device_conf.addContent(new Element("time-zone").setText(MappingUtils.fromTimezone(sysObj.getTimeZone())));
			device_conf.addContent(new Element("email").setText(sysObj.getEmail()));
			device_conf.addContent(new Element("system-name").setText(sysObj.getSystemName()));
			// The domain name comes from the DNS parameters, which must be non-null as in the DNS
			// server list above.
			device_conf.addContent(new Element("domain-name").setText(sysObj.getDNSParam().getDomainName()));
			
			// auth global setting
			Element auth_global_setting = new Element("auth-global-setting");
			system_parameters.addContent(auth_global_setting);
			
			auth_global_setting.addContent(
					new Element("auth-user-timeout").setText(Integer.toString(sysObj.getIdleTimeout())));
			
			Element auth_user_session_timeout = new Element("auth-user-session-timeout");
			auth_user_session_timeout.setText(Integer.toString(sysObj.getSessionTimeout()));
			auth_global_setting.addContent(auth_user_session_timeout);
			
			auth_global_setting.addContent(
					new Element("mgmt-user-idle-timeout").setText(Integer.toString(sysObj.getMgmtUserIdleTimeout())));
			
			Element mgmt_user_session_timeout = new Element("mgmt-user-session-timeout");
			mgmt_user_session_timeout.setText(Integer.toString(sysObj.getMgmtUserSessionTimeout()));
			auth_global_setting.addContent(mgmt_user_session_timeout);
			
			if (null!= sysObj.getMgmtUserAllowMultipleRW()) {
				Element mgmt_multi_rw_session = new Element("mgmt-multi-rw-session");
				mgmt_multi_rw_session.setText(MappingUtils.fromOnOffFlag(sysObj.getMgmtUserAllowMultipleRW()));
				auth_global_setting.addContent(mgmt_multi_rw_session);
			}
			// Needs both the flag and a non-null value; an empty string is still written.
			if (vpmProp.getWriteDefaultMgmtAuthServerFlag()) {
				String defaultAuthDomain = sysObj.getMgmtDefaultAuthDomain();
				if ( defaultAuthDomain != null ) {
					Element mgmt_default_auth_domain = new Element("mgmt-default-auth-domain");
					mgmt_default_auth_domain.setText(defaultAuthDomain);
					auth_global_setting.addContent(mgmt_default_auth_domain);
				}
			}
			// -1 means unset for the hotspot values; any other value, zero included, is written.
			if (-1 != sysObj.getHotspotUserIdleTimeout()) {
				auth_global_setting.addContent(
						new Element("hotspot-user-idle-timeout").setText(Integer.toString(sysObj.getHotspotUserIdleTimeout())));
			}
			if (-1 != sysObj.getHotspotUserSessionTimeout()) {
				Element hotspot_user_session_timeout = new Element("hotspot-user-session-timeout");
				hotspot_user_session_timeout.setText(Integer.toString(sysObj.getHotspotUserSessionTimeout()));
				auth_global_setting.addContent(hotspot_user_session_timeout);
			}
			if (-1 != sysObj.getHotspotMaxGuestNum()) {
				Element hotspot_max_guest_num = new Element("hotspot-max-guest-num");
				hotspot_max_guest_num.setText(Integer.toString(sysObj.getHotspotMaxGuestNum()));
				auth_global_setting.addContent(hotspot_max_guest_num);
			}
			
			// -1 selects the newer login-setting form, written only when limit and option are both
			// set; any other value writes the older same-user-multi-login mode instead.
			if ( -1 == sysObj.getAllowMultiLogin()) {
				if(sysObj.getLoginLimit()!=null && sysObj.getLoginOption()!=null) {
					Element login_setting = new Element("login-setting");
					auth_global_setting.addContent(login_setting);
					
					login_setting.addContent(new Element("login-limit").setText(String.valueOf(sysObj.getLoginLimit())));
					login_setting.addContent(new Element("login-option").setText(String.valueOf(sysObj.getLoginOption())));
				}
			} else {
				// Mode derivation: a limit of 0 gives 1 whatever the option; otherwise an option
				// of 0 gives 0; any other pair gives 2. Example: limit 3 with option 1 gives 2; a
				// null limit or option leaves 0.
				int mode = 0;
				if(sysObj.getLoginLimit()!=null && sysObj.getLoginOption()!=null) {
					// Limit and option were compared with null above, so == 0 unboxes them; both
					// are non-null on this path.
					if(sysObj.getLoginLimit() == 0) {
						mode = 1;
					} else if(sysObj.getLoginOption() == 0) {
						mode = 0;
					} else {
						mode = 2;
					}
				}
				
				auth_global_setting.addContent(new Element("same-user-multi-login").setText(String.valueOf(mode)));
			}
			
			if (sysObj.getRedirectUrl()!=null) {
				auth_global_setting.addContent(new Element("redirect-url").setText(sysObj.getRedirectUrl()));
			}

			Element auto_redirect = new Element("auto-redirect");
			auto_redirect.setText(MappingUtils.fromOnOffFlag(sysObj.getAutoRedirectToAuthPage()));
			auth_global_setting.addContent(auto_redirect);
			
			if (sysObj.getRedirectHostname()!=null && !sysObj.getRedirectHostname().equals("")) {
				auth_global_setting.addContent(new Element("redirect-hostname").setText(sysObj.getRedirectHostname()));
			}
			
			if (null != sysObj.getUserCaseSensitivity()) {
				auth_global_setting.addContent(new Element("firebox-user-case-sensitivity").setText(
						MappingUtils.fromOnOffFlag(sysObj.getUserCaseSensitivity())));
			}
			
			BruteForceProtectionObj bruteForceProtection = sysObj.getBruteForceProtection(); 
			if (bruteForceProtection != null) {
				
				// a disabled lockout is written with its default values
				if (!bruteForceProtection.getEnabled()) {
					bruteForceProtection.resetDefaults();
				}
				
				Element mgmt_acct_lockout = new Element("mgmt-acct-lockout");
				auth_global_setting.addContent(mgmt_acct_lockout);
				
				// enabled is read again after resetDefaults(), so for a disabled lockout the
				// written values all come from the reset object.
				mgmt_acct_lockout.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(bruteForceProtection.getEnabled())));
				mgmt_acct_lockout.addContent(new Element("failures").setText(String.valueOf(bruteForceProtection.getFailures())));
				mgmt_acct_lockout.addContent(new Element("lockouts").setText(String.valueOf(bruteForceProtection.getLockouts())));
				mgmt_acct_lockout.addContent(new Element("duration").setText(String.valueOf(bruteForceProtection.getDuration())));
			}
			
			bruteForceLoginProtectionSetting(sysObj, vpmProp, auth_global_setting);
			
			//device global setting
			DeviceGlobalSettingObj deviceGlobalSettingObj = sysObj.getDeviceGlobalSettingObj();
			if(null!=deviceGlobalSettingObj) {
				Element device_global_setting = new Element("device-global-setting");
				system_parameters.addContent(device_global_setting);
				
				if(null!=deviceGlobalSettingObj.getIdleTimeout()) {
					device_global_setting.addContent(
							new Element("idle-timeout").setText(String.valueOf(deviceGlobalSettingObj.getIdleTimeout())));
				}
				
				if(null!=deviceGlobalSettingObj.getRetentionTimeout()) {
					device_global_setting.addContent(
							new Element("retention-timeout").setText(String.valueOf(deviceGlobalSettingObj.getRetentionTimeout())));
				}
			}
			
			//misc global setting
			Element misc_global_setting = new Element("misc-global-setting");
			system_parameters.addContent(misc_global_setting);
			
			misc_global_setting.addContent(
					new Element("syn-checking-enable").setText(MappingUtils.fromOnOffFlag(sysObj.getSynCheckingEnable())));
			
			misc_global_setting.addContent(
					new Element("vlan-forward").setText(MappingUtils.fromOnOffFlag(sysObj.getVlanForward())));
			
			misc_global_setting.addContent(
					new Element("log-in-out-broadcast").setText(Integer.toString(sysObj.getBroadcastLogging())));
			
			misc_global_setting.addContent(
					new Element("auto-blocked-duration").setText(String.valueOf(sysObj.getAutoBlockedDuration())));
			
			misc_global_setting.addContent(
					new Element("block-spoof-enabled").setText(MappingUtils.fromOnOffFlag(sysObj.isBlockSpoofEnabled())));
			
			if (vpmProp.getWriteArpSpoofFlag()) {
				misc_global_setting.addContent(
						new Element("arp-spoof-enabled").setText(MappingUtils.fromOnOffFlag(sysObj.isArpSpoofEnabled())));
			}
			
			misc_global_setting.addContent(
					new Element("auto-order-enabled").setText(MappingUtils.fromOnOffFlag(sysObj.isAutoOrderEnabled())));
			
			misc_global_setting.addContent(
					new Element("qos-enable").setText(MappingUtils.fromOnOffFlag(sysObj.getQoSEnable())));
						
			// external-console-enabled is written only for models ModelInfo reports as having an
			// external console.
			if (ModelInfo.hasExternalConsole(sysObj.getForModel())) {
				misc_global_setting.addContent(
						new Element("external-console-enabled").setText(MappingUtils.fromOnOffFlag(sysObj.getExternalConsoleEnable())));
			}
			
			Element auto_reboot = new Element("auto-reboot");
			misc_global_setting.addContent(auto_reboot);
			auto_reboot.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysObj.getDeviceRebootEnable())));
			// A negative day writes no day element; hour and minute are always written.
			if (sysObj.getDeviceRebootDay() >= 0) {
				auto_reboot.addContent(new Element("day").setText(Integer.toString(sysObj.getDeviceRebootDay())));
			}
			auto_reboot.addContent(new Element("hour").setText(Integer.toString(sysObj.getDeviceRebootHour())));
			auto_reboot.addContent(new Element("minute").setText(Integer.toString(sysObj.getDeviceRebootMin())));
			
			// Both elements need the model check to pass and a positive period; the enable flag
			// alone writes nothing.
			if(ModelInfo.isXEdgeFirebox(sysObj.getForModel()) && (sysObj.getFWUsersAutoTerminatePeriod() > 0) ) {
				misc_global_setting.addContent(
						new Element("fwusers-auto-terminate")
						.setText(MappingUtils.fromOnOffFlag(sysObj.getFWUsersAutoTerminateEnable())));
				
				misc_global_setting.addContent(
						new Element("fwusers-auto-terminate-period").setText(Integer.toString(sysObj.getFWUsersAutoTerminatePeriod())));
			}
			
			if(sysObj.getTcpMtuProbing()!=null) {
				misc_global_setting.addContent(
						new Element("tcp-mtu-probing")
						.setText(String.valueOf(sysObj.getTcpMtuProbing())));
			}	
			if (sysObj.getControlHostoutTraffic() != null) {
				misc_global_setting.addContent(
						new Element("control-hostout-traffic")
						.setText(MappingUtils.fromOnOffFlag(sysObj.getControlHostoutTraffic())));
			}
			// routing-link-detect is never written in template mode, whatever the stored value.
			if (sysObj.getRoutingLinkDetect() != null && !vpmProp.isTemplateMode() && vpmProp.getWriteRoutingLinkDetectFlag()) {
				misc_global_setting.addContent(
						new Element("routing-link-detect")
						.setText(MappingUtils.fromOnOffFlag(sysObj.getRoutingLinkDetect())));
			}
		
			// vpn global setting
			Element vpn_global_setting = new Element("vpn-global-setting");
			system_parameters.addContent(vpn_global_setting);
			vpn_global_setting.addContent(
					new Element("ipsec-pass-through").setText(MappingUtils.fromOnOffFlag(sysObj.getIPSecPassThrough())));
			vpn_global_setting.addContent(
					new Element("tos-tunnel-flag").setText(MappingUtils.fromOnOffFlag(sysObj.getIPSecEnableTOS())));
			if (sysObj.getIPSecUseNonDefaultRoute() != null) {
				vpn_global_setting.addContent(
						new Element("ipsec-use-non-defaultroute")
						.setText(MappingUtils.fromOnOffFlag(sysObj.getIPSecUseNonDefaultRoute())));
			}			
			if (sysObj.getDelVpnRouteIfTunnelDown() != null) {
				vpn_global_setting.addContent(
						new Element("del-bvpn-route-if-tunnel-down")
						.setText(MappingUtils.fromOnOffFlag(sysObj.getDelVpnRouteIfTunnelDown())));
			}
			vpn_global_setting.addContent(
					new Element("auto-start-tunnel").setText(sysObj.getIkeAutoStart()?"1":"0"));
			// A negative value means unset.
			if(sysObj.getIPSecPktErrorLog()>=0) {
				vpn_global_setting.addContent(
						new Element("ipsec-pkt-error-log").setText(Integer.toString(sysObj.getIPSecPktErrorLog())));
			}
			//tunnel-switch-list
			Boolean []switches = sysObj.getTunnelSwitches();
			Element tunnel_switch_list = new Element("tunnel-switch-list");
			vpn_global_setting.addContent(tunnel_switch_list);
			// Switches are identified only by position: one tunnel-switch-para per array slot, in
			// array order.
			for(int i=0; i<switches.length; i++) {
				Element tunnel_switch_para = new Element("tunnel-switch-para");
				tunnel_switch_list.addContent(tunnel_switch_para);
				
				tunnel_switch_para.addContent(
						new Element("tunnel-switch-on-off").setText(MappingUtils.fromOnOffFlag(switches[i])));
			}
			
			// MUVPN security's readonly
			vpn_global_setting.addContent(
					new Element("muvpn-security-readonly")
						.setText(MappingUtils.fromOnOffFlag(sysObj.isMuvpnSecurityReadonly())));
			
			// MUVPN Virtual Adapter Settings
			vpn_global_setting.addContent(
					new Element("muvpn-virtual-adapter-settings")
						.setText(sysObj.getMuvpnVirtualAdapterSettings()));
			
			// Management Server IP 
			vpn_global_setting.addContent(
					new Element("management-server-ip")
						.setText(sysObj.getManagementServerIP()));
			
			// firecluster settings
			xmlFireCluster(sysObj, system_parameters, vpmProp);
			
			// gre tunnel setting
			Element gre_tunnel = GRETunnel.xmlGRETunnelParam(sysObj.getGRETunnelObj());
			if(null!=gre_tunnel) {
				system_parameters.addContent(gre_tunnel);
			}
			
			// multicast route
			Element multicast_route = MulticastRoute.xmlMulticastParam(sysObj.getMulticastObj());
			if(null!=multicast_route) {
				system_parameters.addContent(multicast_route);
			}
			
			// ddns service
			Element ddns_service_list = new Element("ddns-service-list");
			system_parameters.addContent(ddns_service_list);
			DynamicDnsServiceObj[] ddns_list = sysObj.getDynamicDnsServiceObjs();
			for(int i=0; i<ddns_list.length; i++) {
				// Entries with a null interface name are skipped; an empty name is kept but gets
				// no interface element. getDescription() must not be null.
				if(ddns_list[i].getInterfaceName()!=null) {
					Element ddns_service = new Element("ddns-service");
					ddns_service_list.addContent(ddns_service);
					
					ddns_service.addContent(new Element("name").setText(ddns_list[i].getName()));
					if(!ddns_list[i].getDescription().equals("")) {
						ddns_service.addContent(new Element("description").setText(ddns_list[i].getDescription()));
					}
					// A property of 0 is left out.
					if(ddns_list[i].getProperty()!=0){
						ddns_service.addContent(new Element("property").setText(String.valueOf(ddns_list[i].getProperty())));
					}
					ddns_service.addContent(new Element("type").setText(MappingUtils.fromDynDnsServiceType(ddns_list[i].getProvider())));
					ddns_service.addContent(new Element("hostname").setText(ddns_list[i].getHostName()));
					String ifName = ddns_list[i].getInterfaceName();
					if (ifName != null && !ifName.equals(""))
						ddns_service.addContent(new Element("interface").setText(ifName));
					ddns_service.addContent(new Element("update-interval").setText(String.valueOf(ddns_list[i].getUpdateIntv())));
					ddns_service.addContent(new Element("domain").setText(ddns_list[i].getDomain()));
					
					//account
					Element account = new Element("account");
					ddns_service.addContent(account);
					account.addContent(new Element("name").setText(ddns_list[i].getUsername()));
					
					Element password = null;
					// Exactly one of password-enc and password is written, chosen by the flag.
					if(vpmProp.getWriteDyndnsPassEncryptedFlag()) {
						password = new Element("password-enc").setText(
										ConfigUtils.encryptAes(ddns_list[i].getPassword()) );
					} else {
						password = new Element("password").setText(ddns_list[i].getPassword());
					}
					account.addContent(password);
					
					//DetermineIP
					Boolean determineIP = ddns_list[i].isDynDnsAllowedDetermineIP();
					if (determineIP != null) {
						Element determine = new Element("determine-ip");
						ddns_service.addContent(determine);
						determine.setText(MappingUtils.fromOnOffFlag(determineIP));
					}
					
					//service info
					Element service_info = new Element("service-info");
					ddns_service.addContent(service_info);
					
					Element dyndns = new Element("dyndns");
					service_info.addContent(dyndns);
					
					dyndns.addContent(new Element("system").setText(ddns_list[i].getSystem()));
					
					dyndns.addContent(new Element("options").setText(ddns_list[i].getOption()));
				}
			}
			
			// Traffic Flow Timer
			TrafficFlowTimersObj tfTimersObj = sysObj.getTrafficFlowTimersObj();
			if (tfTimersObj != null) {
				Element traffic_flow_timers = new Element("traffic-flow-timers");
				system_parameters.addContent(traffic_flow_timers);
				
				// Every timer element is always present; -1 leaves its text empty.
				Element icmp_timeout = new Element("icmp-timeout");
				if (tfTimersObj.getIcmpTimeout() != -1) {
					icmp_timeout.setText(String.valueOf(tfTimersObj.getIcmpTimeout()));
				}
				traffic_flow_timers.addContent(icmp_timeout);
				
				Element udp_timeout = new Element("udp-timeout");
				if (tfTimersObj.getUdpTimeout() != -1) {
					udp_timeout.setText(String.valueOf(tfTimersObj.getUdpTimeout()));
				}
				traffic_flow_timers.addContent(udp_timeout);
				
				Element udp_timeout_stream = new Element("udp-timeout-stream");
				if (tfTimersObj.getUdpTimeoutStream() != -1) {
					udp_timeout_stream.setText(String.valueOf(tfTimersObj.getUdpTimeoutStream()));
				}
				traffic_flow_timers.addContent(udp_timeout_stream);
				
				Element tcp_timeout_syn_sent = new Element("tcp-timeout-syn-sent");
				if (tfTimersObj.getTcpTimeoutSynSent() != -1) {
					tcp_timeout_syn_sent.setText(String.valueOf(tfTimersObj.getTcpTimeoutSynSent()));
				}
				traffic_flow_timers.addContent(tcp_timeout_syn_sent);
				
				Element tcp_timeout_syn_recv = new Element("tcp-timeout-syn-recv");
				if (tfTimersObj.getTcpTimeoutSynRecv() != -1) {
					tcp_timeout_syn_recv.setText(String.valueOf(tfTimersObj.getTcpTimeoutSynRecv()));
				}
				traffic_flow_timers.addContent(tcp_timeout_syn_recv);
				
				Element tcp_timeout_established = new Element("tcp-timeout-established");
				if (tfTimersObj.getTcpTimeoutEstablished() != -1) {
					tcp_timeout_established.setText(String.valueOf(tfTimersObj.getTcpTimeoutEstablished()));
				}
				traffic_flow_timers.addContent(tcp_timeout_established);
				
				Element tcp_timeout_max_retrans = new Element("tcp-timeout-max-retrans");
				if (tfTimersObj.getTcpTimeoutMaxRetrans() != -1) {
					tcp_timeout_max_retrans.setText(String.valueOf(tfTimersObj.getTcpTimeoutMaxRetrans()));
				}
				traffic_flow_timers.addContent(tcp_timeout_max_retrans);
				
				Element tcp_timeout_fin_wait = new Element("tcp-timeout-fin-wait");
				if (tfTimersObj.getTcpTimeoutFinWait() != -1) {
					tcp_timeout_fin_wait.setText(String.valueOf(tfTimersObj.getTcpTimeoutFinWait()));
				}
				traffic_flow_timers.addContent(tcp_timeout_fin_wait);
				
				Element tcp_timeout_close_wait = new Element("tcp-timeout-close-wait");
				if (tfTimersObj.getTcpTimeoutCloseWait() != -1) {
					tcp_timeout_close_wait.setText(String.valueOf(tfTimersObj.getTcpTimeoutCloseWait()));
				}
				traffic_flow_timers.addContent(tcp_timeout_close_wait);
				
				Element tcp_timeout_last_ack = new Element("tcp-timeout-last-ack");
				if (tfTimersObj.getTcpTimeoutLastAck() != -1) {
					tcp_timeout_last_ack.setText(String.valueOf(tfTimersObj.getTcpTimeoutLastAck()));
				}
				traffic_flow_timers.addContent(tcp_timeout_last_ack);
				
				Element tcp_timeout_time_wait = new Element("tcp-timeout-time-wait");
				if (tfTimersObj.getTcpTimeoutTimeWait() != -1) {
					tcp_timeout_time_wait.setText(String.valueOf(tfTimersObj.getTcpTimeoutTimeWait()));
				}
				traffic_flow_timers.addContent(tcp_timeout_time_wait);
				
				Element tcp_timeout_close = new Element("tcp-timeout-close");
				if (tfTimersObj.getTcpTimeoutClose() != -1) {
					tcp_timeout_close.setText(String.valueOf(tfTimersObj.getTcpTimeoutClose()));
				}
				traffic_flow_timers.addContent(tcp_timeout_close);
			}
			
			// add blocked portlist
			BlockedPortListObj blObj = sysObj.getBlockedPortListObj();
			if(blObj!=null) {
				Element blocked_ports = new Element("blocked-ports");
				system_parameters.addContent(blocked_ports);
				
				Element blocked_port_list = new Element("blocked-port-list");
				blocked_ports.addContent(blocked_port_list);
				Iterator<Integer> it = blObj.getPortList().iterator();
				while(it.hasNext()) {
					Element blocked_port = new Element("blocked-port");
					blocked_port_list.addContent(blocked_port);
					
					// Ports are written in iteration order; a null entry would throw on
					// toString().
					Integer port = it.next();
					blocked_port.setText(port.toString());
				}
				
				blocked_ports.addContent(new Element("log")
					.setText(MappingUtils.fromOnOffFlag(blObj.isLog())));

				blocked_ports.addContent(new Element("auto-blocked-enabled")
					.setText(MappingUtils.fromOnOffFlag(blObj.isBlockedPortAutoBlockSiteEnabled())));
					
				blocked_ports.addContent(new Element("alarm")
					.setText(blObj.getAlarmObjName()));
			}
			
			//license settings
			LsdObj lsdObj = sysObj.getLsdObj();
			if(lsdObj!=null) {
				Element lsd = new Element("lsd");
				system_parameters.addContent(lsd);
				
				lsd.addContent(new Element("enable").setText(String.valueOf(lsdObj.getEnable())));
				lsd.addContent(new Element("debug").setText(String.valueOf(lsdObj.getDebug())));
				lsd.addContent(new Element("serial").setText(String.valueOf(lsdObj.getSerial())));
				lsd.addContent(new Element("feature-key-url").setText(lsdObj.getFeatureKeyUrl()));
				lsd.addContent(new Element("rss-url").setText(lsdObj.getRssURL()));
				String staging_url = lsdObj.getStagingUrl();
				if (staging_url!=null){
					lsd.addContent(new Element("staging-url").setText(staging_url));
				}
				lsd.addContent(new Element("rss-check").setText(String.valueOf(lsdObj.getRssCheck())));
				if(lsdObj.getFeatureKeyAutoSync()!=null) {
					lsd.addContent(new Element("feature-key-auto-sync").setText(String.valueOf(lsdObj.getFeatureKeyAutoSync())));
				}
			}
			
			//modem settings
			ModemObj modemObj = sysObj.getModemObj();
			if(modemObj!=null) {
				Element modem = new Element("modem");
				system_parameters.addContent(modem);

				modem.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(modemObj.isEnabled())));
				if(modemObj.getEnabled3g4g()!=null) {
					modem.addContent(new Element("modem3g4g").setText(MappingUtils.fromOnOffFlag(modemObj.getEnabled3g4g())));
				}
				modem.addContent(new Element("debug").setText(MappingUtils.fromOnOffFlag(modemObj.isDebug())));
				modem.addContent(new Element("baud-rate").setText(String.valueOf(modemObj.getBaudRate())));
				modem.addContent(new Element("retry-count").setText(String.valueOf(modemObj.getRetryCount())));
				modem.addContent(new Element("speaker-volume").setText(String.valueOf(modemObj.getSpeakerVolume())));
				modem.addContent(new Element("dial-timeout").setText(String.valueOf(modemObj.getDialTimeout())));
				modem.addContent(new Element("idle-timeout").setText(String.valueOf(modemObj.getIdleTimeout())));

				// A negative MSS writes no mss element.
				if(modemObj.getMSS()>=0) {
					modem.addContent(new Element("mss").setText(String.valueOf(modemObj.getMSS())));
				}
				modem.addContent(new Element("mtu").setText(String.valueOf(modemObj.getMTU())));

				modem.addContent(new Element("primary-dial").setText(modemObj.getPrimaryDial()));
				modem.addContent(new Element("alternate-dial").setText(modemObj.getAlternateDial()));

				// APN is written only when it is not blank after trimming; the untrimmed stored
				// value is what goes out.
				if(modemObj.getApn()!=null && !modemObj.getApn().trim().equals(""))
					modem.addContent(new Element("apn").setText(modemObj.getApn()));

				modem.addContent(new Element("username").setText(String.valueOf(modemObj.getUsername())));
				modem.addContent(new Element("password").setText(String.valueOf(modemObj.getPassword())));
				modem.addContent(new Element("domain").setText(String.valueOf(modemObj.getDomain())));

				modem.addContent(new Element("manual-dns").setText(MappingUtils.fromOnOffFlag(modemObj.isManualDNS())));
				modem.addContent(new Element("primary-dns").setText(modemObj.getPrimaryDNS()));
				modem.addContent(new Element("secondary-dns").setText(modemObj.getSecondaryDNS()));

				String pppd_misc = modemObj.getPppdMisc();
				if(pppd_misc!=null && !pppd_misc.equals("")) {
					modem.addContent(new Element("pppd-misc").setText(pppd_misc));
				}				
				// -1 means no bandwidth limit and no qos block; the marking values are fixed at
				// "0".
				int outBW = modemObj.getMaxOutgoingBandwidth();								
				if(outBW!=-1) {
					Element qos = new Element("qos");
					qos.addContent(new Element("max-link-bandwidth").setText(String.valueOf(outBW)));

					Element qos_marking = new Element("qos-marking");
					qos_marking.addContent(new Element("marking-field").setText("0"));
					Element marking_method = new Element("marking-method");
					marking_method.addContent(new Element("marking-type").setText("0"));
					// priority-method is added before marking-method, so it comes first in the
					// output.
					qos_marking.addContent(new Element("priority-method").setText("0"));
					qos_marking.addContent(marking_method);
					
					qos.addContent(qos_marking);
					modem.addContent(qos);
				}
				
				if(modemObj.isBuiltin()!=null) {
					modem.addContent(new Element("builtin").setText(MappingUtils.fromOnOffFlag(modemObj.isBuiltin())));
				}
				if (modemObj.getIpNodeType() != null) {
					modem.addContent(new Element("ip-node-type").setText(modemObj.getIpNodeType()));
				}
			}
			
			/* *************** trusted AP ********************
			 * wid tgs settings
			 * 	log-enabled
			 * 	trustedAP settings
			 * 	passive-schedule
			 * **************************************************** 
			 */
			TrustedAPSettingsObj trustedAPSettingsObj = sysObj.getTrustedAPSettingsObj();
			if (trustedAPSettingsObj != null) {
				Element widsd = new Element("widsd");
				system_parameters.addContent(widsd);
				
				widsd.addContent(new Element("log-enabled").setText(String.valueOf(trustedAPSettingsObj.getLoggingStatus())));
			
				// trusted AP
				TrustedAPSettingsObj.TrustedAPObj[] trustedAP_list = trustedAPSettingsObj.getTrustedAPs();
				// mac-address is left out when empty; getMAC() must not be null. Channel 0 means
				// unset, and any other index is mapped through INDEX_TO_CHANNEL_MAP.
				if (trustedAP_list != null && trustedAP_list.length > 0) {
					for(int i = 0; i < trustedAP_list.length; i++) {
						Element trustedAP = new Element("trusted-AP");
						
						if (!trustedAP_list[i].getMAC().equals("")) {
							trustedAP.addContent(new Element("mac-address").setText(trustedAP_list[i].getMAC()));
						}
						if (trustedAP_list[i].getChannel() != 0) {
							String channel = (String)ConfigConst.INDEX_TO_CHANNEL_MAP.get(trustedAP_list[i].getChannel());
							trustedAP.addContent(new Element("channel").setText(channel));
						}
						trustedAP.addContent(new Element("essid").setText(trustedAP_list[i].getSSID()));
						// Encryption 0 writes no encryption or cipher elements at all.
						if (trustedAP_list[i].getEncryption() != 0) {
							int encryption = trustedAP_list[i].getEncryption();
							boolean blWriteWpaCrypt = false;
							boolean blWriteWpa2Crypt = false;
							// 3 stands for both WPA and WPA2
							if (encryption == 3) {
								// Index 3 is never looked up in INDEX_TO_ENCRYPTION_MAP; it is
								// expanded into the entries for 1 and 2, in that order.
								trustedAP.addContent(
									new Element("encryption").setText((String)ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(Integer.valueOf(1))));
								trustedAP.addContent(
									new Element("encryption").setText((String)ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(Integer.valueOf(2))));
								
								if (!trustedAP_list[i].getAnyWPA()) {
									blWriteWpaCrypt = true;
								}
								if (!trustedAP_list[i].getAnyWPA2()) {
									blWriteWpa2Crypt = true;
								}
							} else {
								String enc = (String)ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(encryption);
								trustedAP.addContent(new Element("encryption").setText(enc));
								
								// Any non-zero value other than 1 and 3 takes the WPA2 path for
								// cipher settings.
								if (encryption == 1) {
									if (!trustedAP_list[i].getAnyWPA()) {
										blWriteWpaCrypt = true;
									}
								} else {
									if (!trustedAP_list[i].getAnyWPA2()) {
										blWriteWpa2Crypt = true;
									}
								}
							}
							
							// Cipher blocks are written only for families whose "any" flag is off.
							// Example: encryption 3 with getAnyWPA() true and getAnyWPA2() false
							// writes two encryption elements and only wpa2-crypt.
							Element wpa_crypt = new Element("wpa-crypt");
							Element wpa2_crypt = new Element("wpa2-crypt");
							String value = "";
							if (blWriteWpaCrypt) {
								trustedAP.addContent(wpa_crypt);
								
								value = (String)ConfigConst.INDEX_TO_CIPHER_MAP.get(trustedAP_list[i].getGroupCipher());
								wpa_crypt.addContent(new Element("group-cipher").setText(value));
								
								value = (String)ConfigConst.INDEX_TO_CIPHER_MAP.get(trustedAP_list[i].getPairCipher());
								wpa_crypt.addContent(new Element("pair-cipher").setText(value));
								
								value = (String)ConfigConst.INDEX_TO_AUTH_MAP.get(trustedAP_list[i].getAuthentication());
								wpa_crypt.addContent(new Element("auth").setText(value));
							}
							if (blWriteWpa2Crypt) {
								trustedAP.addContent(wpa2_crypt);
								
								value = (String)ConfigConst.INDEX_TO_CIPHER_MAP.get(trustedAP_list[i].getGroupCipherWPA2());
								wpa2_crypt.addContent(new Element("group-cipher").setText(value));
								
								value = (String)ConfigConst.INDEX_TO_CIPHER_MAP.get(trustedAP_list[i].getPairCipherWPA2());
								wpa2_crypt.addContent(new Element("pair-cipher").setText(value));
								
								value = (String)ConfigConst.INDEX_TO_AUTH_MAP.get(trustedAP_list[i].getAuthenticationWPA2());
								wpa2_crypt.addContent(new Element("auth").setText(value));
							}
						}
						
						widsd.addContent(trustedAP);
					}
				}
			
				// passive scan settings
				int scanType = trustedAPSettingsObj.getScanType();
				Element passive_schedule = new Element("passive-schedule");
				widsd.addContent(passive_schedule);
				
				// Hour and minute are zero-padded to two digits: hour 7, minute 5 gives
				// "07:05:00"; hour 14, minute 30 gives "14:30:00".
				String scanHour = "0";
				String scanMin = "0";
				if (trustedAPSettingsObj.getScanHour()<10) {
					scanHour = scanHour.concat(String.valueOf(trustedAPSettingsObj.getScanHour()));
				} else {
					scanHour = String.valueOf(trustedAPSettingsObj.getScanHour());
				}
				if (trustedAPSettingsObj.getScanMin()<10) {
					scanMin = scanMin.concat(String.valueOf(trustedAPSettingsObj.getScanMin()));
				} else {
					scanMin = String.valueOf(trustedAPSettingsObj.getScanMin());
				}
				String value = scanHour+":"+scanMin+":00";
				// passive-schedule is always marked enabled; the overall on/off for widsd is the
				// enabled element written last.
				passive_schedule.addContent(new Element("enabled").setText("1"));
				Element schedule = new Element("schedule");
				passive_schedule.addContent(schedule);
				// scanType 0 is continuous and uses the time as report-time; any other value is
				// non-continuous and uses the same time as the interval start.
				if (scanType == 0) {
					Element continuous = new Element("continuous");
					schedule.addContent(continuous);
					continuous.addContent(new Element("report-time").setText(value));
				} else {
					Element non_continuous = new Element("non-continuous");
					schedule.addContent(non_continuous);
					
					// 0 is daily, 1 weekly, 2 monthly; any other value falls through to a dates
					// schedule.
					int scheduleType = trustedAPSettingsObj.getScheduleScanType();
					if (scheduleType == 0) {
						Element daily = new Element("daily");
						non_continuous.addContent(daily);
					} else if (scheduleType == 1) {
						Element weekly = new Element("weekly");
						int scanOn = trustedAPSettingsObj.getWeeklyScanOn();
						// value is reused for map lookups here, so the interval start below
						// rebuilds the time string instead of reading value.
						value = (String)ConfigConst.INDEX_TO_DAYS_MAP.get(scanOn);
						weekly.addContent(new Element("day").setText(value));
						non_continuous.addContent(weekly);
					} else if (scheduleType == 2) {
						Element monthly = new Element("monthly");
						int scanOn = trustedAPSettingsObj.getMonthlyScanOn();
						value = (String)ConfigConst.INDEX_TO_DAYS_MAP.get(scanOn);
						monthly.addContent(new Element("day").setText(value));
						int interval = trustedAPSettingsObj.getMonthlyScanInterval();
						value = (String)ConfigConst.INDEX_TO_WEEK_MAP.get(interval);
						monthly.addContent(new Element("week").setText(value));
						non_continuous.addContent(monthly);
					} else {
						Element dates = new Element("dates");
						int interval = trustedAPSettingsObj.getEveryScanInterval();
						value = (String)ConfigConst.INDEX_TO_DATE_MAP.get(interval);
						dates.addContent(new Element("date").setText(value));
						non_continuous.addContent(dates);
					}
					Element interval = new Element("interval");
					interval.addContent(new Element("start").setText(scanHour+":"+scanMin+":00"));
					non_continuous.addContent(interval);
				}
			
				// wid tgs enable
				widsd.addContent(new Element("enabled").setText(String.valueOf(trustedAPSettingsObj.getEnabled())));
			}
			
			// Wireless Radio
			WirelessRadioSettingsObj radioSettingsObj = sysObj.getRadioSettingsObj();
			if (radioSettingsObj != null) {
				Element wireless_radio = new Element("wireless-radio");
				system_parameters.addContent(wireless_radio);
				
				Element _default = new Element("default");
				wireless_radio.addContent(_default);
				
				xmlWirelessRadioSettings(_default, radioSettingsObj);
				
				// for Dual WiFi models
				if (ModelInfo.hasDualWiFi(sysObj.getForModel())) {
					// default2 is written only for dual-WiFi models that also have 5 GHz settings.
					WirelessRadioSettingsObj dual5gRadioSettingsObj = sysObj.getDualWifi5gRadioSettingsObj();
					if(null!=dual5gRadioSettingsObj) {
						Element _default2 = new Element("default2");
						wireless_radio.addContent(_default2);
						
						xmlWirelessRadioSettings(_default2, dual5gRadioSettingsObj);
					}
				}
				
				// A country code of -1 means no country data; the whole country-info block,
				// channel sets included, is skipped.
				if (radioSettingsObj.getCountryCode() != -1) {
					// Wi-Fi 6 support is judged from the model of the system-parameters object
					// stored in vpmProp, not from sysObj; that property must be present here.
					SystemParamsObj fbObj = (SystemParamsObj)vpmProp.getProp("system-parameters", "");
					boolean bSupportsWiFi6 = ModelInfo.supportsWiFi6(fbObj.getForModel());
					
					Element country_info = new Element("country-info");
					wireless_radio.addContent(country_info);
					
					country_info.addContent(new Element("country-name").setText(radioSettingsObj.getCountryName()));
					country_info.addContent(new Element("country-code").setText(String.valueOf(radioSettingsObj.getCountryCode())));
					country_info.addContent(new Element("country-alias").setText(String.valueOf(radioSettingsObj.getCountryAlias())));
					
					// channel set
					ArrayList<WirelessRadioSettingsObj.ValidChannelSet> channelSets = new ArrayList<WirelessRadioSettingsObj.ValidChannelSet>();
					// 2.4G
					if (radioSettingsObj.getValChanSetModeB_24() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeB_24());
					if (radioSettingsObj.getValChanSetModeG_24() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeG_24());
					if (radioSettingsObj.getValChanSetModeN_24_HT20() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_24_HT20());
					if (radioSettingsObj.getValChanSetModeN_24_HT40() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_24_HT40());
					if(bSupportsWiFi6) {
						if (radioSettingsObj.getValChanSetModeAX_24_HT20() != null) 
							channelSets.add(radioSettingsObj.getValChanSetModeAX_24_HT20());
						if (radioSettingsObj.getValChanSetModeAX_24_HT40() != null) 
							channelSets.add(radioSettingsObj.getValChanSetModeAX_24_HT40());
					}
					
					// 5G
					if (radioSettingsObj.getValChanSetModeA_5L() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeA_5L());
					if (radioSettingsObj.getValChanSetModeN_5L_HT20() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_5L_HT20());
					if (radioSettingsObj.getValChanSetModeN_5L_HT40() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_5L_HT40());
					if (radioSettingsObj.getValChanSetModeA_5H() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeA_5H());
					if (radioSettingsObj.getValChanSetModeN_5H_HT20() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_5H_HT20());
					if (radioSettingsObj.getValChanSetModeN_5H_HT40() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_5H_HT40());
					
					if (vpmProp.getWriteHTModeFlag()) {
						if (radioSettingsObj.getValChanSetModeAC_5H_HT20() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5H_HT20());
						if (radioSettingsObj.getValChanSetModeAC_5H_HT40() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5H_HT40());
						if (radioSettingsObj.getValChanSetModeAC_5H_HT80() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5H_HT80());
						if (radioSettingsObj.getValChanSetModeAC_5L_HT20() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5L_HT20());
						if (radioSettingsObj.getValChanSetModeAC_5L_HT40() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5L_HT40());
						if (radioSettingsObj.getValChanSetModeAC_5L_HT80() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5L_HT80());
					}
					if(bSupportsWiFi6) {
						if (radioSettingsObj.getValChanSetModeAX_5H_HT20() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5H_HT20());
						if (radioSettingsObj.getValChanSetModeAX_5H_HT40() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5H_HT40());
						if (radioSettingsObj.getValChanSetModeAX_5H_HT80() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5H_HT80());
						if (radioSettingsObj.getValChanSetModeAX_5L_HT20() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5L_HT20());
						if (radioSettingsObj.getValChanSetModeAX_5L_HT40() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5L_HT40());
						if (radioSettingsObj.getValChanSetModeAX_5L_HT80() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5L_HT80());
					}
					
					// Channel sets are written in the order gathered above: 2.4 GHz B, G, N HT20,
					// N HT40 and, with Wi-Fi 6, AX HT20 and HT40; then 5 GHz A and N for the low
					// and high bands; then AC sets when the HT mode flag is on; then AX 5 GHz sets
					// with Wi-Fi 6. Null sets are left out.
					Element channel_set_list = new Element("channel-set-list");
					country_info.addContent(channel_set_list);
					for(WirelessRadioSettingsObj.ValidChannelSet set : channelSets) {
						Element channel_set = new Element("channel-set");
						channel_set_list.addContent(channel_set);
						
						channel_set.addContent(new Element("mode").setText(set.getMode()));
						channel_set.addContent(new Element("band").setText(set.getBand()));
						// A negative channel width or power means unset, and the element is left
						// out.
						if (set.getChannelWidth() >= 0) {
							channel_set.addContent(new Element("channel-width").setText(String.valueOf(set.getChannelWidth())));
						}
						channel_set.addContent(new Element("enabled").setText(String.valueOf(set.getEnabled())));
						channel_set.addContent(new Element("first-channel").setText(String.valueOf(set.getFirstChannel())));
						channel_set.addContent(new Element("last-channel").setText(String.valueOf(set.getLastChannel())));
						channel_set.addContent(new Element("increment").setText(String.valueOf(set.getIncrement())));
						
						if (set.getPower() >= 0)
							channel_set.addContent(new Element("power").setText(String.valueOf(set.getPower())));
					}
				}
				
			}
			
			// Static ARP
			StaticArpObj[] static_arps = sysObj.getStaticArps();
			if(static_arps!=null && static_arps.length>0) {
				Element static_arp_list = new Element("static-arp-list");
				system_parameters.addContent(static_arp_list);
				
				for(int i=0; i<static_arps.length; i++) {
					Element static_arp = new Element("static-arp");
					
					static_arp.addContent(new Element("ip").setText(MappingUtils.outIPString(static_arps[i].getIP())));
					
					static_arp.addContent(new Element("mac").setText(static_arps[i].getMac()));
					
					static_arp.addContent(new Element("if-name").setText(String.valueOf(static_arps[i].getIfName())));
					
					static_arp_list.addContent(static_arp);
				}
			}
			
			//Netflow
			NetflowObj netflow = sysObj.getNetflowObject();
			// getNetflowObject() must not be null. netflow is written only when enabled is true,
			// so its enabled element always carries the on value.
			if(netflow.isEnabled()!=null && netflow.isEnabled()) {
				Element netflow_ele = new Element("netflow");
				system_parameters.addContent(netflow_ele);
				
				netflow_ele.addContent(new Element("active-timeout")
					.setText(String.valueOf(netflow.getTimeout())));

				netflow_ele.addContent(new Element("version")
					.setText(netflow.getProtocolVersion()));

				netflow_ele.addContent(new Element("sampling-rate")
					.setText(String.valueOf(netflow.getSamplePackets())));
				
				Element collector = new Element("collector");
				// isIPv4() chooses the collector address element; the collector string itself is
				// written as stored.
				if(netflow.isIPv4()) {
					collector.addContent(new Element("ipv4-addr").setText(netflow.getCollector() ));
				}
				else
				{
					collector.addContent(new Element("ipv6-addr").setText(netflow.getCollector() ));
				}
				  
				collector.addContent(new Element("port").setText(String.valueOf(netflow.getPort())));			
				netflow_ele.addContent(collector);
				
				netflow_ele.addContent(new Element("enabled")
						.setText(MappingUtils.fromOnOffFlag(netflow.isEnabled())));
				netflow_ele.addContent(
						new Element("monitor-hostout")
							.setText(MappingUtils.fromOnOffFlag(netflow.isMonitorHostOut())));
				if (vpmProp.getWriteNetFlowHostInFlag()) {
					boolean netflowHostInFlag = netflow.isMonitorHostIn();
					netflow_ele.addContent(
							new Element("monitor-hostin")
								.setText(MappingUtils.fromOnOffFlag(netflowHostInFlag)));
				}
			}
			
			// feedback is always written; url is optional.
			if (sysObj.getReputationObj() != null) {
				Element reputation_authority = new Element("reputation-authority");
				system_parameters.addContent(reputation_authority);
				
				reputation_authority.addContent(new Element("feedback").setText(String.valueOf(sysObj.getReputationObj().getFeedback())));
				if (sysObj.getReputationObj().getURL() != null) {
					reputation_authority.addContent(new Element("url").setText(sysObj.getReputationObj().getURL()));
				}
			}
			
			//DNS forwarding
			if (sysObj.getDnsForwarding() != null) {
				DNSForwardingParamObj dnsForwObj = sysObj.getDnsForwarding();
				Element dns_forwarding = new Element("dns-forwarding");
				system_parameters.addContent(dns_forwarding);
				
				dns_forwarding.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(dnsForwObj.isDnsEnabled())));
				// log is written only when the flag is set, as "1" or "0".
				if (null != dnsForwObj.isDnsLogging()) {
					Element log = new Element("log");
					log.setText(dnsForwObj.isDnsLogging().booleanValue()?"1":"0");
					dns_forwarding.addContent(log);
				}
				//dns domains
				List dnsDomainList = dnsForwObj.getDnsServersList();
				if (dnsDomainList !=null && dnsDomainList.size()>0) {
					Element dns_domain_list = new Element("dns-domain-list");
					dns_forwarding.addContent(dns_domain_list);
					
					Iterator it = dnsDomainList.iterator();
					while (it.hasNext()) {
						DNSParamObj pObj = (DNSParamObj)it.next();
						
						Element dns_domain = new Element("dns-domain");
						dns_domain_list.addContent(dns_domain);
						
						Element domain = new Element("domain");
						domain.setText(pObj.getDomainName());
						dns_domain.addContent(domain);
						
						for (String dns: pObj.getDNSServerList()) {
							Element name_server = new Element("name-server");
							
							Element dns_ip = null;
							// Any server that is not a valid IPv4 address is labelled ip6, whether
							// or not it is valid IPv6.
							if (IpHelper.isValidIp(dns)) {
								dns_ip = new Element("ip");
							} else {
								dns_ip = new Element("ip6");
							}
							dns_ip.setText(dns);
							
							name_server.addContent(dns_ip);
							
							dns_domain.addContent(name_server);
						}
					}
				}
			}
			
			//Enable DNSWatch
			if (sysObj.getDNSWatchEnabled() != null) {
				Element dnswatch = new Element("dnswatch");
				system_parameters.addContent(dnswatch);
				
				boolean dnsWatchEnabled = sysObj.getDNSWatchEnabled().booleanValue();
				dnswatch.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(dnsWatchEnabled)));
				if (sysObj.getDNSWatchEnforcement()!=null) {
					dnswatch.addContent(new Element("enforcement").setText(sysObj.getDNSWatchEnforcement().toString()));
				}
				dnswatch.addContent(new Element("service").setText(sysObj.getDNSWatchService()));
			}
			
			//Antivirus
			if (sysObj.getScanMode() != null) {
				Element antivirus = new Element("antivirus");
				system_parameters.addContent(antivirus);
				
				antivirus.addContent(new Element("scan-mode").setText(sysObj.getScanMode().toString()));
			}
			
			xmlFileExceptions(system_parameters,sysObj.getFileExceptions());
			
			//IPS
			IpsObj ipsObj = sysObj.getIpsObj();
			if(ipsObj!=null) {
				Element ips = new Element("ips");
				system_parameters.addContent(ips);
				
				ips.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag( ipsObj.isEnabled() ) ) );
				if(ipsObj.getFullScan()!=null) {
					ips.addContent(new Element("full-scan-mode")
						.setText(MappingUtils.fromOnOffFlag(ipsObj.getFullScan())));
				}
				
				Element threat_level = new Element("threat-level");
				ips.addContent(threat_level);
				
				Element critical = new Element("critical");
				threat_level.addContent(critical);
				xmlThreatLevel(critical, ipsObj.getCritical() );
				
				Element high = new Element("high");
				threat_level.addContent(high);
				xmlThreatLevel(high, ipsObj.getHigh() );
				
				Element medium = new Element("medium");
				threat_level.addContent(medium);
				xmlThreatLevel(medium, ipsObj.getMedium() );
				
				Element low = new Element("low");
				threat_level.addContent(low);
				xmlThreatLevel(low, ipsObj.getLow() );
				
				Element info = new Element("info");
				threat_level.addContent(info);
				xmlThreatLevel(info, ipsObj.getInfo() );
				
				Element exceptions = new Element("exceptions");
				ips.addContent(exceptions);
				
				for( IpsObj.IpsException ex : ipsObj.getExceptionList()) {
					Element sig = new Element("sig");
					exceptions.addContent(sig);
					
					sig.addContent(new Element("id").setText(ex.getID()));
					sig.addContent(new Element("action").setText(ex.getAction()));
					sig.addContent(new Element("alarm").setText(ex.getAlarm()));
					sig.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(ex.getLog())));
				}
			}
			
			//Enable subscription service
			if (sysObj.getPhoneHomeEnabled() != null ||
					sysObj.getFaultReportEnabled() != null ||
					sysObj.getThreatTelemetryEnabled() != null) {
				// wgsync appears when any of the three flags is set. Each child is written only
				// for its own non-null flag, in the order enable, threat_telemetry, fault_upload.
				Element wgsync = new Element("wgsync");
				system_parameters.addContent(wgsync);
				
				if (sysObj.getPhoneHomeEnabled() != null) {
					wgsync.addContent(new Element("enable").setText(MappingUtils.fromOnOffFlag(sysObj.getPhoneHomeEnabled().booleanValue())));
				}
				
				if (sysObj.getThreatTelemetryEnabled() != null) {
					wgsync.addContent(new Element("threat_telemetry").setText(MappingUtils.fromOnOffFlag(sysObj.getThreatTelemetryEnabled().booleanValue())));
				}
				
				if (sysObj.getFaultReportEnabled() != null) {
					wgsync.addContent(new Element("fault_upload").setText(MappingUtils.fromOnOffFlag(sysObj.getFaultReportEnabled().booleanValue())));
				}
			}
			
			// CA Auto Update
			if (sysObj.getCaAutoUpdateEnabled() != null) {
				Element certificate = new Element("certificate");
				system_parameters.addContent(certificate);
				
				Element ca_auto_update = new Element("ca-auto-update");
				certificate.addContent(ca_auto_update);
				ca_auto_update.addContent(new Element("enabled")
					.setText(MappingUtils.fromOnOffFlag(sysObj.getCaAutoUpdateEnabled().booleanValue())));
			}
		
			if(vpmProp.getWriteDlpFlag()) {
				//DLP
				xmlDlpGlobalSettings(system_parameters,sysObj.getDlpObj(),sysObj.getForModel(),vpmProp);
			}

			//APT
			if(sysObj.getAptGlobalObj()!=null) {
				xmlAPTGlobalSettings(system_parameters,sysObj.getAptGlobalObj(),sysObj.getForModel(), false, isAPTDeviceNoLicense, vpmProp);
			}
			
			//Traffic flow config
			if (sysObj.getFlushConnections()!=-1) {
				// -1 means unset, and no traffic-flow-conf element is written.
				Element traffic_flow_conf = new Element("traffic-flow-conf");
				system_parameters.addContent(traffic_flow_conf);
				
				traffic_flow_conf.addContent(new Element("flush-connections")
					.setText(String.valueOf(sysObj.getFlushConnections())));
			}
			
			//Quota 
			if (sysObj.getQuotaConf() != null) {
				Quota.xmlQuotaConf(system_parameters, sysObj.getQuotaConf());
			}
			if (sysObj.getNetworkScanSettingsObj() != null) {
				NetworkScan.xmlNetworkScan(system_parameters, sysObj.getNetworkScanSettingsObj());
			}
		
			//Botnet Detection
			if (sysObj.getBotnetDetection() != null) {
				Element botnet_detection = new Element("botnet-detection");
				system_parameters.addContent(botnet_detection);
				botnet_detection.addContent(new Element("enabled")
					.setText(MappingUtils.fromOnOffFlag(sysObj.getBotnetDetection().booleanValue())));
			}
		
			//Web blocker
			xmlWebBlockerProxyServer(system_parameters,sysObj.getWebBlockerProxyServerObj());
			xmlWebBlockerGlobalSetting(system_parameters,sysObj.getWebBlockerGlobalSettingsObj(), false);
			
			// mobile vpn settings
			xmlMobileVpnEnforcementSetting(system_parameters, sysObj.getMobileVpnEnforcementObj(), vpmProp);

			// DNS Settings
			if (vpmProp.getWriteDnsSettingsFlag()) {
				// getDnsSettingObj() must not be null when the flag is on; the element is attached
				// only after it is filled.
				Element dns_setting = new Element("dns-setting");
				
				Element dns_cache = new Element("dns-cache");
				dns_cache.setText(MappingUtils.fromOnOffFlag(sysObj.getDnsSettingObj().isDnsCacheEnabled()));
				dns_setting.addContent(dns_cache);
				
				system_parameters.addContent(dns_setting);
			}
			// Tor Blocking
			if (vpmProp.getWriteTorBlockingFlag()) {
				xmlTorBlockingGlobalSetting(system_parameters,sysObj);
			}
		} catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
}
