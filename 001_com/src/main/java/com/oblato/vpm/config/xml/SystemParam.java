package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.BlockedPortListObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.DOSParamObj;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.HAParamObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.LDAPParamObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.LsdObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.ReputationAuthObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SNMPParamObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SpywareBlockListObj;
import com.oblato.vpm.data.StaticArpObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.TrafficFlowTimersObj;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.TsCitrixAgentObj;
import com.oblato.vpm.data.WebServerCertParamObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.DHCPserverObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Reads the system-parameters section of a configuration document into a SystemParamsObj. The
 * class keeps no state besides its logger.
 */
public class SystemParam {
	static Logger logger = Logger.getLogger(SystemParam.class);

	/**
	 * Reads the system-parameters child of the document root into a new SystemParamsObj. Null is
	 * returned in only two cases: the element passed in is not the document root, or
	 * system-parameters is missing. In every other case the object is returned, even if parsing
	 * stopped partway. Several settings can appear both at the top level and inside a later
	 * grouping element such as device-conf, auth-global-setting, misc-global-setting or
	 * vpn-global-setting. Sections are read top to bottom, so the later grouping wins whenever it
	 * is present. Keep that order when adding or moving sections.
	 */
	public static SystemParamsObj parseSystemParam(Element rootElem) {
		SystemParamsObj sysObj = new SystemParamsObj();
		try {
			// The element must be the document root itself. Passing a nested element returns null
			// without reading anything.
			if(!rootElem.isRootElement()) {
				logger.error("parseSystemParam(), rootElem is not root node");
				return null;
			}
			Element sysParamsEl = rootElem.getChild("system-parameters");
			if (sysParamsEl == null) {
				logger.error("parseSystemParam(), no system-parameters node");
				// The missing tag is recorded before null is returned, so the caller can report
				// it.
				VPMConfigManager.addMissingTag("system-parameters");
				return null;
			}

			// system-contact, location, email and system-name read here are replaced by their
			// device-conf counterparts when that section exists.
			Element systemContactEl = sysParamsEl.getChild("system-contact");
			if (systemContactEl != null)
				sysObj.setSystemContact(systemContactEl.getTextTrim());

			Element locationEl = sysParamsEl.getChild("location");
			if (locationEl != null)
				sysObj.setLocation(locationEl.getTextTrim());

			// device-conf, read later, replaces this time zone when it is present.
			Element timeZoneEl = sysParamsEl.getChild("time-zone");
			if (timeZoneEl != null)
				sysObj.setTimeZone(MappingUtils.toTimezone(timeZoneEl.getTextTrim()));

			Element emailEl = sysParamsEl.getChild("email");
			if (emailEl != null)
				sysObj.setEmail(emailEl.getTextTrim());

			Element systemNameEl = sysParamsEl.getChild("system-name");
			if (systemNameEl != null)
				sysObj.setSystemName(systemNameEl.getTextTrim());

			Element authUserTimeoutEl = sysParamsEl.getChild("auth-user-timeout");
			if (authUserTimeoutEl != null) {
				// A bad number is caught here, so it skips only this field rather than ending the
				// parse.
				try {
					sysObj.setIdleTimeout(Integer.parseInt(authUserTimeoutEl.getTextTrim()));
				}
				catch (NumberFormatException e) {
					logger.error("parseSystemParam(), invalid number format for auth-user-timeout.");
				}
			}

			
			Element authUserSessionTimeoutEl = sysParamsEl.getChild("auth-user-session-timeout");
			if (authUserSessionTimeoutEl != null) {
				try {
					sysObj.setSessionTimeout(Integer.parseInt(authUserSessionTimeoutEl.getTextTrim()));
				}
				catch (NumberFormatException e) {
					logger.error("parseSystemParam(), invalid number format for auth-user-session-timeout.");
				}
			}

			// This value survives only when auth-global-setting is absent. Otherwise it is
			// replaced by -1 further down.
			Element sameUserMultiLoginEl = sysParamsEl.getChild("same-user-multi-login");
			if (sameUserMultiLoginEl != null)
				sysObj.setAllowMultiLogin(Integer.parseInt(sameUserMultiLoginEl.getTextNormalize()));

			Element logInOutBroadcastEl = sysParamsEl.getChild("log-in-out-broadcast");
			if (logInOutBroadcastEl != null) {

				try {
					int broadcast = Integer.parseInt(logInOutBroadcastEl.getTextTrim());
					// Only 0 to 3 inclusive are accepted. An out-of-range number is logged, and
					// the previous value is kept.
					if (broadcast >= 0 && broadcast <= 3)
						sysObj.setBroadcastLogging(broadcast);
					else
						logger.error("parseSystemParam(), invalid value for log-in-out-broadcast: " + broadcast + ".");
				}
				catch (NumberFormatException e) {
					logger.error("parseSystemParam(), invalid number format for log-in-out-broadcast.");
				}
			}

			Element transparentModeEl = sysParamsEl.getChild("transparent-mode");
			if (transparentModeEl != null) {
				Element transpSystemIpEl = transparentModeEl.getChild("system-ip");
				if (transpSystemIpEl != null)
					sysObj.setTransModeSystIP(transpSystemIpEl.getTextTrim());

				Element transpSystemNetmaskEl = transparentModeEl.getChild("system-netmask");
				if (transpSystemNetmaskEl !=null) 
					sysObj.setTransModeSystMask(transpSystemNetmaskEl.getTextTrim());

				Element transpSystemGatewayEl = transparentModeEl.getChild("system-gateway");
				if (transpSystemGatewayEl != null)
					sysObj.setSystemGateway(transpSystemGatewayEl.getTextTrim());

				Element transpDropInModeEl = transparentModeEl.getChild("drop-in-mode");
				if (transpDropInModeEl != null) {
					boolean dropIn = MappingUtils.toOnOffFlag(transpDropInModeEl.getTextNormalize());
					sysObj.setDropInMode(new Boolean(dropIn));
				}

				Element transpVlanIdEl = transparentModeEl.getChild("vlan-id");
				if (transpVlanIdEl != null)
					sysObj.setBridgeVlanID(Integer.parseInt(transpVlanIdEl.getTextTrim()));

				// The drop-in DHCP settings are read from transparent-mode itself. A null result
				// leaves them unset.
				DHCPserverObj dropInDhcp = Interface.parseDHCPserver(transparentModeEl);
				if (dropInDhcp != null)
					sysObj.setDropInDhcpObj(dropInDhcp);
				
				Element transpDropInNetDhcpEl = transparentModeEl.getChild("drop-in-net-dhcp");
				if (transpDropInNetDhcpEl != null)
					sysObj.setDropInNetDHCP(transpDropInNetDhcpEl.getTextTrim());
			}

			// The DNS object is attached unconditionally. Later code, including the device-conf
			// section, can then call getDNSParam without a null check.
			DNSParamObj dnsParam = new DNSParamObj();
			sysObj.setDNSParam(dnsParam);
			Element domainNameEl = sysParamsEl.getChild("domain-name");
			if (domainNameEl != null)
				dnsParam.setDomainName(domainNameEl.getTextTrim());

			Element dnsServerListEl = sysParamsEl.getChild("dns-server-list");
			if (dnsServerListEl != null) {
				// dns-entry and dns6-entry children are kept in one list in document order, so
				// IPv4 and IPv6 servers interleave as written. Children with any other name are
				// ignored.
				for (Iterator it = dnsServerListEl.getChildren().iterator(); it.hasNext();) { 
					Element dnsEntryEl = (Element) it.next();
					String name = dnsEntryEl.getName();
					if (name != null && (name.equals("dns-entry") || name.equals("dns6-entry")))
						dnsParam.addDNSServer(dnsEntryEl.getTextTrim());
				}
			}
			
			Element winsServerListEl = sysParamsEl.getChild("wins-server-list");
			
			// start from an empty list instead of appending to it
			sysObj.clearWinsServers();
			if (winsServerListEl != null) {
				for (Iterator it = winsServerListEl.getChildren().iterator(); it.hasNext();) {
					Element winsServerEl = (Element) it.next();
					String name = winsServerEl.getName();
					if (name != null && name.equals("wins-server"))
						sysObj.addWinsServer(winsServerEl.getTextTrim());
				}
			}

			// misc-global-setting, read later, replaces this flag when it carries qos-enable.
			Element qosEnableEl = sysParamsEl.getChild("qos-enable");
			if (qosEnableEl != null)
				sysObj.setQoSEnable(MappingUtils.toOnOffFlag(qosEnableEl.getTextTrim()));

			Element tunnelSwitchListEl = sysParamsEl.getChild("tunnel-switch-list");
			if (tunnelSwitchListEl != null) {
				for (Iterator it = tunnelSwitchListEl.getChildren("tunnel-switch-para").iterator(); it.hasNext();) {
					Element tunnelSwitchOnOffEl = ((Element)it.next()).getChild("tunnel-switch-on-off");
					// A tunnel-switch-para without tunnel-switch-on-off is skipped rather than
					// stored as off. Positions in the list therefore count only entries that carry
					// a flag.
					if (tunnelSwitchOnOffEl != null )
						sysObj.addTunnelSwitch(new Boolean(MappingUtils.toOnOffFlag(tunnelSwitchOnOffEl.getTextTrim())));
				}
			}

			Element dosPreventionEl = sysParamsEl.getChild("dos-prevention");
			if (dosPreventionEl != null) {
				for (Iterator it = dosPreventionEl.getChildren("dos-item").iterator(); it.hasNext();) {
					Element dosItemEl = (Element) it.next();
					// Each dos-item yields one entry, added before its fields are read. An item
					// with no children is therefore still stored.
					DOSParamObj dosParam = new DOSParamObj();
					sysObj.addDOSParam(dosParam);

					Element dosTypeEl = dosItemEl.getChild("dos-type");
					if (dosTypeEl != null )
						dosParam.setType(MappingUtils.toDOSType(dosTypeEl.getTextTrim()));

					// dosTypeEl is reused for the enable and threshold children.
					dosTypeEl = dosItemEl.getChild("dos-enable");
					if (dosTypeEl != null )
						dosParam.setEnable(MappingUtils.toOnOffFlag(dosTypeEl.getTextTrim()));

					dosTypeEl = dosItemEl.getChild("dos-threshold");
					if (dosTypeEl != null )
						dosParam.setThreshold(MappingUtils.intValue("dos-threshold", dosTypeEl.getTextTrim()));
				}
			}

			Element ldapEl = sysParamsEl.getChild("ldap");
			if (ldapEl != null) {
				// Unlike the DNS and SNMP objects, the LDAP object is attached only when ldap is
				// present.
				LDAPParamObj ldapParam = new LDAPParamObj();
				sysObj.setLDAPParam(ldapParam);
				Element ldapUseEl = ldapEl.getChild("use-ldap");
				if (ldapUseEl != null)
					ldapParam.setUse(MappingUtils.toOnOffFlag(ldapUseEl.getTextTrim()));
				ldapUseEl = ldapEl.getChild("use-ip");
				if (ldapUseEl != null)
					ldapParam.setUseIP(MappingUtils.toOnOffFlag(ldapUseEl.getTextTrim()));
				ldapUseEl = ldapEl.getChild("ldap-server-name");
				if (ldapUseEl != null)
					ldapParam.setServerName(ldapUseEl.getTextTrim());
				ldapUseEl = ldapEl.getChild("ldap-server-password");
				if (ldapUseEl != null)
					ldapParam.setServerPassword(ldapUseEl.getTextTrim());
				ldapUseEl = ldapEl.getChild("ldap-server-ip");
				if (ldapUseEl != null)
					ldapParam.setServerIP(ldapUseEl.getTextTrim());
				ldapUseEl = ldapEl.getChild("ldap-server-port");
				if (ldapUseEl != null)
					ldapParam.setServerPort(MappingUtils.intValue("ldap-server-port", ldapUseEl.getTextTrim()));
			}

			Element ntpConfEl = sysParamsEl.getChild("ntp-conf");
			if (ntpConfEl != null){
				NTPParamObj ntpParam = new NTPParamObj();
				sysObj.setNTPParam(ntpParam);

				Element ntpEnabledEl = ntpConfEl.getChild("ntp-enabled");
				if (ntpEnabledEl != null)
					ntpParam.setEnabled(MappingUtils.toOnOffFlag(ntpEnabledEl.getTextTrim()));

				Element ntpQueryEnabledEl = ntpConfEl.getChild("ntp-query-enabled");
				if (ntpQueryEnabledEl != null)
					ntpParam.setEnableServer(MappingUtils.toOnOffFlag(ntpQueryEnabledEl.getTextTrim()));
				
				Element ntpServerListEl = ntpConfEl.getChild("ntp-server-list");
				if (ntpServerListEl != null) {
					for (Iterator it = ntpServerListEl.getChildren("ntp-server-ip").iterator(); it.hasNext(); ) {	
						ntpParam.addServer(((Element) it.next()).getTextTrim());
					}
				}
			}

			Element staticBindIpListEl = sysParamsEl.getChild("static-bind-ip-list");
			if (null != staticBindIpListEl) {
				for (Iterator it = staticBindIpListEl.getChildren("static-bind-ip").iterator(); it.hasNext(); ) {
					Element staticBindIpEl = (Element) it.next();
					Element bindIpEl = staticBindIpEl.getChild("ip");
					// An entry with a missing or empty ip is skipped with a warning. if-num and
					// if-dev-name are optional.
					if (null == bindIpEl) {
						logger.warn("parseSystemParam(), no tag: ip");
						continue;
					}
					String bindIp = bindIpEl.getTextTrim();
					if (bindIp.equals("")) {
						logger.warn("parseSystemParam(), tag: ip is empty");
						continue;
					}
					
					// -1 marks a binding that has no interface number.
					int ifNum = -1;
					Element bindIfNumEl = staticBindIpEl.getChild("if-num");
					if (bindIfNumEl != null)
						ifNum = MappingUtils.intValue("if-num", bindIfNumEl.getTextTrim());

					RelatedHostObj relatedHost = new RelatedHostObj(bindIp, ifNum);
					sysObj.addRelatedHost(relatedHost);
					
					Element bindIfDevNameEl = staticBindIpEl.getChild("if-dev-name");
					if (bindIfDevNameEl != null)
						relatedHost.setIfDevName((bindIfDevNameEl.getTextTrim()));
				}
			}

			Element blockedIpListEl = sysParamsEl.getChild("blocked-ip-list");
			if (blockedIpListEl != null) {
				for (Iterator it = blockedIpListEl.getChildren("blocked-ip").iterator(); it.hasNext(); ) {
					Element blockedIpEl = (Element) it.next();
					WFSAddr addr = null;
					
					Element blkIpTypeEl = blockedIpEl.getChild("ip-type");
					if (blkIpTypeEl == null) {
						logger.warn("parseSystemParam(), no tag: ip-type");
						continue;
					}
					// The mapped type decides which child elements hold the address. Each of these
					// leaves addr null: an unrecognised type, empty fields, or a constructor that
					// throws. The entry is then dropped below. A constructor failure only prints a
					// stack trace, so the rest of the list is still read.
					String addrType = MappingUtils.toBlockedSiteAddrType(blkIpTypeEl.getTextTrim());
					if (addrType.equals("Host IP Address")) {
						String hostIp = "";
						Element blkHostIpAddrEl = blockedIpEl.getChild("host-ip-addr");
						if (blkHostIpAddrEl != null)
							hostIp  = blkHostIpAddrEl.getTextTrim();
						
						if (hostIp != null && !hostIp.equals("")) {
							try {
								addr = new WFSAddrHostIpStr(hostIp);
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("IP Network Address")) {
						String netAddr = "";
						String netMask = "";
						Element blkIpNetworkAddrEl = blockedIpEl.getChild("ip-network-addr");
						if (blkIpNetworkAddrEl != null)
							netAddr = blkIpNetworkAddrEl.getTextTrim();
						Element blkIpMaskEl = blockedIpEl.getChild("ip-mask");
						if (blkIpMaskEl != null)
							netMask = blkIpMaskEl.getTextTrim();
						
						if (!netAddr.equals("") && !netMask.equals("")) {
							try {
								// The dotted mask is turned into slash form before the network
								// address is built. Both the address and the mask must be
								// non-empty, or no entry is made.
								addr = new WFSAddrNetIpStr(IpHelper.toSlashIP(netAddr, netMask));
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("IP Address Range")) {
						String startAddr = "";
						String endAddr = "";
						Element blkStartIpAddrEl = blockedIpEl.getChild("start-ip-addr");
						if (blkStartIpAddrEl != null)
							startAddr = blkStartIpAddrEl.getTextTrim();
						Element blkEndIpAddrEl = blockedIpEl.getChild("end-ip-addr");
						if (blkEndIpAddrEl != null)
							endAddr = blkEndIpAddrEl.getTextTrim();
						if (!startAddr.equals("") && !endAddr.equals("")) {
							try {
								addr = new WFSAddrRangeIpStr(startAddr + "-" + endAddr);
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("Host IPv6 Address")) {
						String hostIp6 = "";
						Element blkHostIp6AddrEl = blockedIpEl.getChild("host-ip6-addr");
						if (blkHostIp6AddrEl != null)
							hostIp6  = blkHostIp6AddrEl.getTextTrim();
						
						if (hostIp6 != null && !hostIp6.equals("")) {
							try {
								addr = new WFSAddrHostIpStr(hostIp6);
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("IPv6 Network Address")) {
						// the network address is given in slash format
						String netAddr6 = "";
						Element blkIp6NetworkAddrEl = blockedIpEl.getChild("ip6-network-addr");
						if (blkIp6NetworkAddrEl != null)
							netAddr6 = blkIp6NetworkAddrEl.getTextTrim();
						
						if (netAddr6 != null && !netAddr6.equals("")) {
							try {
								addr = new WFSAddrNetIpStr(netAddr6);
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("IPv6 Address Range")) {
						String startAddr6 = "";
						String endAddr6 = "";
						Element blkStartIp6AddrEl = blockedIpEl.getChild("start-ip6-addr");
						if (blkStartIp6AddrEl != null)
							startAddr6 = blkStartIp6AddrEl.getTextTrim();
						
						Element blkEndIp6AddrEl = blockedIpEl.getChild("end-ip6-addr");
						if (blkEndIp6AddrEl != null)
							endAddr6 = blkEndIp6AddrEl.getTextTrim();
						
						if (!startAddr6.equals("") && !endAddr6.equals("")) {
							try {
								addr = new WFSAddrRangeIpStr(startAddr6 + "-" + endAddr6);
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("Domain")) {
						String domain = null;
						Element blkDomainEl = blockedIpEl.getChild("domain");
						if (blkDomainEl != null)
							domain = blkDomainEl.getTextTrim();
						if (domain != null && !domain.equals(""))
							addr = new WFSFQDNObj(domain);
					}

					String reason = null;
					Element blkDescriptionEl = blockedIpEl.getChild("description");
					if (blkDescriptionEl != null)
						reason = blkDescriptionEl.getTextTrim();

					// Only entries that produced an address are stored. The description is
					// attached only when its element exists, so a missing description leaves the
					// object's own starting reason.
					if (addr != null) {
						BlockedSiteObj blockedSite = new BlockedSiteObj(addr);
						if (null != reason)
							blockedSite.setReason(reason);
						sysObj.addBlockedSite(blockedSite);
					}
				}
			}

			Element blockedIpExceptionListEl = sysParamsEl.getChild("blocked-ip-exception-list");
			if (blockedIpExceptionListEl != null) {
				for (Iterator it = blockedIpExceptionListEl.getChildren("exception-ip").iterator(); it.hasNext(); ) {
					Element exceptionIpEl = (Element) it.next();
					WFSAddr addr = null;
					
					Element excIpTypeEl = exceptionIpEl.getChild("ip-type");
					if (excIpTypeEl == null) {
						logger.warn("parseSystemParam(), no tag: ip-type");
						continue;
					}
					// Exceptions use the same type mapping, child elements and silent-drop rules
					// as the blocked sites above. A change to one list's address handling usually
					// needs the same change in the other.
					String addrType = MappingUtils.toBlockedSiteAddrType(excIpTypeEl.getTextTrim());
					if (addrType.equals("Host IP Address")) {
						String hostIp = "";
						Element excHostIpAddrEl = exceptionIpEl.getChild("host-ip-addr");
						if (excHostIpAddrEl != null)
							hostIp  = excHostIpAddrEl.getTextTrim();
						
						if (!hostIp.equals("")) {
							try {
								addr = new WFSAddrHostIpStr(hostIp);
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("IP Network Address")) {
						String netAddr = "";
						String netMask = "";
						Element excIpNetworkAddrEl = exceptionIpEl.getChild("ip-network-addr");
						if (excIpNetworkAddrEl != null)
							netAddr = excIpNetworkAddrEl.getTextTrim();
						Element excIpMaskEl = exceptionIpEl.getChild("ip-mask");
						if (excIpMaskEl != null)
							netMask = excIpMaskEl.getTextTrim();
						
						if (!netAddr.equals("") && !netMask.equals("")) {
							try {
								addr = new WFSAddrNetIpStr(IpHelper.toSlashIP(netAddr, netMask));
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("IP Address Range")) {
						String startAddr = "";
						String endAddr = "";
						Element excStartIpAddrEl = exceptionIpEl.getChild("start-ip-addr");
						if (excStartIpAddrEl != null)
							startAddr = excStartIpAddrEl.getTextTrim();
						Element excEndIpAddrEl = exceptionIpEl.getChild("end-ip-addr");
						if (excEndIpAddrEl != null)
							endAddr = excEndIpAddrEl.getTextTrim();
						if (!startAddr.equals("") && !endAddr.equals("")) {
							try {
								addr = new WFSAddrRangeIpStr(startAddr + "-" + endAddr);
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("Host IPv6 Address")) {
						String hostIp6 = "";
						Element excHostIp6AddrEl = exceptionIpEl.getChild("host-ip6-addr");
						if (excHostIp6AddrEl != null)
							hostIp6  = excHostIp6AddrEl.getTextTrim();
						
						if (hostIp6 != null && !hostIp6.equals("")) {
							try {
								addr = new WFSAddrHostIpStr(hostIp6);
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("IPv6 Network Address")) {
						// the network address is given in slash format
						String netAddr6 = "";
						Element excIp6NetworkAddrEl = exceptionIpEl.getChild("ip6-network-addr");
						if (excIp6NetworkAddrEl != null)
							netAddr6 = excIp6NetworkAddrEl.getTextTrim();
						
						if (netAddr6 != null && !netAddr6.equals("")) {
							try {
								addr = new WFSAddrNetIpStr(netAddr6);
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("IPv6 Address Range")) {
						String startAddr6 = "";
						String endAddr6 = "";
						Element excStartIp6AddrEl = exceptionIpEl.getChild("start-ip6-addr");
						if (excStartIp6AddrEl != null)
							startAddr6 = excStartIp6AddrEl.getTextTrim();
						
						Element excEndIp6AddrEl = exceptionIpEl.getChild("end-ip6-addr");
						if (excEndIp6AddrEl != null)
							endAddr6 = excEndIp6AddrEl.getTextTrim();
						
						if (!startAddr6.equals("") && !endAddr6.equals("")) {
							try {
								addr = new WFSAddrRangeIpStr(startAddr6 + "-" + endAddr6);
							} 
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					else if (addrType.equals("Domain")) {
						String domain = null;
						Element excDomainEl = exceptionIpEl.getChild("domain");
						if (excDomainEl != null)
							domain = excDomainEl.getTextTrim();
						if (domain != null && !domain.equals(""))
							addr = new WFSFQDNObj(domain);
					}

					String reason = null;
					Element excDescriptionEl = exceptionIpEl.getChild("description");
					if (excDescriptionEl != null)
						reason = excDescriptionEl.getTextTrim();

					if (addr != null) {
						BlockedSiteExceptionObj blockedSiteExc = new BlockedSiteExceptionObj(addr);
						if (null != reason)
							blockedSiteExc.setReason(reason);
						sysObj.addBlockedSiteExc(blockedSiteExc);
					}
				}
			}

			Element logConfEl = sysParamsEl.getChild("log-conf");
			if (logConfEl != null) {
				LogParamObj logParam = parseLogParamObj(logConfEl);
				if (logParam != null)
					sysObj.setLogParam(logParam);
			}
			
			// The primary, backup, secondary and secondary backup servers are each attached before
			// their fields are read. An element with no children still yields a server.
			Element commonLoggingEl = sysParamsEl.getChild("common-logging");
			if (commonLoggingEl != null) {
				CommonLogParamObj commonLog = new CommonLogParamObj();
				sysObj.setCommonLogParamObj(commonLog);

				Element clEnabledEl = commonLoggingEl.getChild("enabled");
				if (clEnabledEl != null)
					commonLog.setEnabled(MappingUtils.toOnOffFlag(clEnabledEl.getTextTrim()));
				
				Element clEncryptionEl = commonLoggingEl.getChild("encryption");
				if (clEncryptionEl != null)
					commonLog.setEncryption(MappingUtils.toLogEncrypt(clEncryptionEl.getTextTrim()));

				Element clLogServerEl = commonLoggingEl.getChild("log-server");
				if (clLogServerEl != null) {
					CommonLogParamObj.Server server = new CommonLogParamObj.Server();
					commonLog.setPrimlogServer(server);

					Element HostEl = clLogServerEl.getChild("host");
					if (HostEl != null)
						server.setHost(HostEl.getTextTrim());
					Element PortEl = clLogServerEl.getChild("port");
					if (PortEl != null)
						server.setPort(MappingUtils.intValue("port", PortEl.getTextTrim()));
					Element PwdEl = clLogServerEl.getChild("password");
					if (PwdEl != null)
						server.setPassword(PwdEl.getTextTrim());
				}

				Element clBackupLogServerListEl = commonLoggingEl.getChild("backup-log-server-list");
				if (clBackupLogServerListEl != null) {
					for (Iterator it = clBackupLogServerListEl.getChildren("backup-log-server").iterator(); it.hasNext();) {
						Element backupLogServerEl = (Element) it.next();
						CommonLogParamObj.Server server = new CommonLogParamObj.Server();
						commonLog.addBackupServer(server);

						Element HostEl = backupLogServerEl.getChild("host");
						if (HostEl != null)
							server.setHost(HostEl.getTextTrim());
						Element PortEl = backupLogServerEl.getChild("port");
						if (PortEl != null)
							server.setPort(MappingUtils.intValue("port", PortEl.getTextTrim()));
						Element PwdEl = backupLogServerEl.getChild("password");
						if (PwdEl != null)
							server.setPassword(PwdEl.getTextTrim());
					}
				}

				Element clSecondaryLogServerEl = commonLoggingEl.getChild("secondary-log-server");
				if (clSecondaryLogServerEl != null) {
					CommonLogParamObj.Server server = new CommonLogParamObj.Server();
					commonLog.setSecondarylogServer(server);

					Element HostEl = clSecondaryLogServerEl.getChild("host");
					if (HostEl != null)
						server.setHost(HostEl.getTextTrim());
					Element PortEl = clSecondaryLogServerEl.getChild("port");
					if (PortEl != null)
						server.setPort(MappingUtils.intValue("port", PortEl.getTextTrim()));
					Element PwdEl = clSecondaryLogServerEl.getChild("password");
					if (PwdEl != null)
						server.setPassword(PwdEl.getTextTrim());
				}

				Element clSecBackupLogServerListEl = commonLoggingEl.getChild("secondary-backup-log-server-list");
				if (clSecBackupLogServerListEl != null) {
					for (Iterator it = clSecBackupLogServerListEl.getChildren("secondary-backup-log-server").iterator(); it.hasNext();) {
						Element secBackupLogServerEl = (Element) it.next();
						CommonLogParamObj.Server server = new CommonLogParamObj.Server();
						commonLog.addSecBackupServer(server);

						Element HostEl = secBackupLogServerEl.getChild("host");
						if (HostEl != null)
							server.setHost(HostEl.getTextTrim());
						Element PortEl = secBackupLogServerEl.getChild("port");
						if (PortEl != null)
							server.setPort(MappingUtils.intValue("port", PortEl.getTextTrim()));
						Element PwdEl = secBackupLogServerEl.getChild("password");
						if (PwdEl != null)
							server.setPassword(PwdEl.getTextTrim());
					}
				}
			}

			Element traceConfEl = sysParamsEl.getChild("trace-conf");
			if (traceConfEl != null) {
				for (Iterator it = traceConfEl.getChildren("trace-item").iterator(); it.hasNext(); ) {
					Element traceItemEl = (Element) it.next();
					String traceType = null;
					Element traceTypeEl = traceItemEl.getChild("trace-type");
					if (traceTypeEl != null)
						traceType = MappingUtils.toTraceType(traceTypeEl.getTextTrim());

					// An item is dropped when its trace-type is missing, maps to an empty string,
					// or maps to "0". No TraceParamObj is added for it, so the trace list holds
					// only usable types.
					if (traceType != null && !traceType.isEmpty() && !traceType.equals("0")) {
						TraceParamObj traceParam = new TraceParamObj();
						sysObj.addTraceParam(traceParam);
						traceParam.setType(traceType);

						int debugLevel = 0;
						boolean debugInTraceLevel = false;
						Element traceLevelEl = traceItemEl.getChild("trace-level");
						if (traceLevelEl != null) {
							int traceLevel = MappingUtils.intValue("trace-level", traceLevelEl.getTextTrim());
							// a trace level above 4 carries the debug level in its remainder
							if (traceLevel > 4) {
								// Example: 7 gives debug level 3 and trace level 4, and 10 gives
								// debug level 2 and trace level 8. 8 gives debug level 0 and trace
								// level 8. In that case the flag below is still set, so a debug
								// level of 0 is what gets stored. 4 and below are stored unchanged
								// and carry no debug level.
								debugLevel = traceLevel % 4;
								traceLevel -= debugLevel;
								debugInTraceLevel = true;
							}
							traceParam.setLevel(traceLevel);
						}

						// A debug level carried inside trace-level always wins over a separate
						// debug-level element. The element is used only when trace-level was 4 or
						// less, or was absent. When neither source gives a value, setDebugLevel is
						// not called and the object keeps its own starting value.
						Element debugLevelEl = traceItemEl.getChild("debug-level");
						if (debugLevelEl == null) {
							if (debugInTraceLevel)
								traceParam.setDebugLevel(debugLevel);
						}
						else if (debugInTraceLevel)
							traceParam.setDebugLevel(debugLevel);
						else
							traceParam.setDebugLevel(MappingUtils.intValue("debug-level", debugLevelEl.getTextTrim()));

						Element debugTokenEl = traceItemEl.getChild("debug-token");
						if (debugTokenEl != null)
							traceParam.setDebugToken(debugTokenEl.getTextTrim());
					}
				}
			}

			Element performanceLogEl = sysParamsEl.getChild("performance-log");
			if (performanceLogEl != null) {
				Element bandwidthEl = performanceLogEl.getChild("bandwidth");
				if (bandwidthEl != null)
					sysObj.setPerformanceLogBandwidth(MappingUtils.toOnOffFlag(bandwidthEl.getTextTrim()));
			}

			// auth-global-setting can replace this URL.
			Element redirectUrlEl = sysParamsEl.getChild("redirect-url");
			if (redirectUrlEl != null)
				sysObj.setRedirectUrl(redirectUrlEl.getTextTrim());

			Element routeEl = sysParamsEl.getChild("route");
			if (routeEl != null) {
				// Children other than route-entry and route6-entry are ignored. Both kinds share
				// one route list in document order.
				for (Iterator it = routeEl.getChildren().iterator(); it.hasNext(); ) {
					Element routeEntryEl = (Element) it.next();
					String name = routeEntryEl.getName();
					if (name != null && name.equals("route-entry")) {
						// Every route-entry is stored, even one with no children, because it is
						// added before its fields are read.
						RouteParamObj routeParam = new RouteParamObj();
						sysObj.addRouteParam(routeParam);

						Element destAddressEl = routeEntryEl.getChild("dest-address");
						if (destAddressEl != null)
							routeParam.setDestAddr(destAddressEl.getTextTrim());
						Element maskEl = routeEntryEl.getChild("mask");
						if (maskEl != null)
							routeParam.setMask(maskEl.getTextTrim());
						Element gatewayIpEl = routeEntryEl.getChild("gateway-ip");
						if (gatewayIpEl != null)
							routeParam.setGatewayIP(gatewayIpEl.getTextTrim());
						Element portTypeEl = routeEntryEl.getChild("port-type");
						if (portTypeEl != null)
							routeParam.setPortType(MappingUtils.intValue("port-type", portTypeEl.getTextTrim()));
						Element metricEl = routeEntryEl.getChild("metric");
						if (metricEl != null)
							routeParam.setMetric(MappingUtils.intValue("metric", metricEl.getTextTrim()));
						Element cardIdEl = routeEntryEl.getChild("card-id");
						if (cardIdEl != null)
							routeParam.setCardID(MappingUtils.intValue("card-id", cardIdEl.getTextTrim()));
						continue;
					}
					if (name != null && name.equals("route6-entry")) {
						RouteParamObj routeParam = new RouteParamObj();
						// dest-host6 takes precedence. dest-net6 is consulted only when dest-host6
						// is absent, so an entry naming both becomes a host route.
						Element destHost6El = routeEntryEl.getChild("dest-host6");
						if (destHost6El != null)
							routeParam.setDestHost6(destHost6El.getTextTrim());
						else {
							Element destNet6El = routeEntryEl.getChild("dest-net6");
							if (destNet6El != null)
								routeParam.setDestNet6(destNet6El.getTextTrim());
						}
						// skip IPv6 routes without any destination
						if (routeParam.getDestHost6().isEmpty() && routeParam.getDestNet6().isEmpty())
							continue;
						// IPv6 routes are added only after the destination check. IPv4 entries are
						// different: they are added before any field is read.
						sysObj.addRouteParam(routeParam);

						Element gatewayIp6El = routeEntryEl.getChild("gateway-ip6");
						if (gatewayIp6El != null)
							routeParam.setGatewayIP6(gatewayIp6El.getTextTrim());
						Element ifNumEl = routeEntryEl.getChild("if-num");
						if (ifNumEl != null)
							routeParam.setIfNum(MappingUtils.intValue("if-num", ifNumEl.getTextTrim()));
						Element ifDevNameEl = routeEntryEl.getChild("if-dev-name");
						if (ifDevNameEl != null)
							routeParam.setIfDevName(ifDevNameEl.getTextTrim());
						Element metricEl = routeEntryEl.getChild("metric");
						if (metricEl != null)
							routeParam.setMetric(MappingUtils.intValue("metric", metricEl.getTextTrim()));
					}
				}
			}

			Element dynamicRoutingEl = sysParamsEl.getChild("dynamic-routing");
			if (dynamicRoutingEl != null) {
				DynamicRoutingParamObj dynamicParamObj = new DynamicRoutingParamObj();
				sysObj.setDynRoutingParam(dynamicParamObj);
				dynamicParamObj.setEnabled(MappingUtils.toOnOffFlag(dynamicRoutingEl.getChild("dynamic-routing-enabled").getTextTrim()));

				Element routingProtocolListEl = dynamicRoutingEl.getChild("routing-protocol-list");
				if (routingProtocolListEl != null) {
					for (Iterator it = routingProtocolListEl.getChildren("routing-protocol").iterator(); it.hasNext(); ) {
						Element routingProtocolEl = (Element) it.next();
						DynamicRoutingParamObj.RoutingProtocol protocol = new DynamicRoutingParamObj.RoutingProtocol();
						dynamicParamObj.addProtocol(protocol);

						Element protocolTypeEl = routingProtocolEl.getChild("protocol-type");
						if (protocolTypeEl != null)
							protocol.setType(MappingUtils.toDynmicRoutingType(protocolTypeEl.getTextTrim()));
						Element protocolEnabledEl = routingProtocolEl.getChild("protocol-enabled");
						if (protocolEnabledEl != null)
							protocol.setEnabled(MappingUtils.toOnOffFlag(protocolEnabledEl.getTextTrim()));
						Element protocolConfEl = routingProtocolEl.getChild("protocol-conf");
						if (protocolConfEl != null) {
							for (Iterator lineIt = protocolConfEl.getChildren("protocol-conf-line").iterator(); lineIt.hasNext(); ) {
								protocol.addConfigLine(((Element) lineIt.next()).getTextTrim());
							}
						}
					}
				}
			}

			// The SNMP object is attached even when no SNMP element exists, so the returned object
			// always carries one.
			SNMPParamObj snmpParam = new SNMPParamObj();
			sysObj.setSNMPParam(snmpParam);
			Element snmpCommStringEl = sysParamsEl.getChild("snmp-comm-string");
			if (snmpCommStringEl != null)
				snmpParam.setCommStr(snmpCommStringEl.getTextTrim());

			Element snmpTrapEnableEl = sysParamsEl.getChild("snmp-trap-enable");
			if (snmpTrapEnableEl != null) {
				snmpParam.setTrapEnable(MappingUtils.toOnOffFlag(snmpTrapEnableEl.getTextTrim()));
				// Both branches set SNMP version V2C. Only the trap version depends on the flag:
				// V1 when enabled and DISABLED otherwise. snmp-conf, read below, can replace
				// either value.
				if (snmpParam.getTrapEnable()) {
					snmpParam.setVersion(SNMPParamObj.SnmpVersion.V2C);
					snmpParam.setTrapVersion(SNMPParamObj.SnmpTrapVersion.V1);
				}
				else {
					snmpParam.setVersion(SNMPParamObj.SnmpVersion.V2C);
					snmpParam.setTrapVersion(SNMPParamObj.SnmpTrapVersion.DISABLED);
				}
			}

			Element mgrStationListEl = sysParamsEl.getChild("mgr-station-list");
			if (mgrStationListEl != null) {
				for (Iterator it = mgrStationListEl.getChildren("mgr-ip").iterator(); it.hasNext(); ) {
					snmpParam.addMgrStation(((Element) it.next()).getTextTrim());
				}
			}

			// Values here replace the version, community string and trap version set from the
			// top-level elements above. Manager stations listed here are appended to any from the
			// top-level mgr-station-list, so an address named in both appears twice.
			Element snmpConfEl = sysParamsEl.getChild("snmp-conf");
			if (snmpConfEl != null) {
				Element snmpProtocolEl = snmpConfEl.getChild("snmp-protocol");
				if (snmpProtocolEl != null) {
					Element snmpVersionEl = snmpProtocolEl.getChild("snmp-version");
					if (snmpVersionEl != null)
						snmpParam.setVersion(MappingUtils.toSnmpVersion(MappingUtils.intValue("snmp-version",
								snmpVersionEl.getTextTrim())));
					Element protoCommStringEl = snmpProtocolEl.getChild("snmp-comm-string");
					if (protoCommStringEl != null)
						snmpParam.setCommStr(protoCommStringEl.getTextTrim());

					Element snmpV3El = snmpProtocolEl.getChild("snmp-v3");
					if (snmpV3El != null) {
						Element v3UserNameEl = snmpV3El.getChild("user-name");
						if (v3UserNameEl != null)
							snmpParam.setUserName(v3UserNameEl.getTextTrim());
						Element v3AuthAlgmEl = snmpV3El.getChild("auth-algm");
						if (v3AuthAlgmEl != null)
							snmpParam.setAuthAlgm(MappingUtils.toSnmpAuthAlgm(MappingUtils.intValue("auth-algm",
									v3AuthAlgmEl.getTextTrim())));
						Element v3AuthPassEl = snmpV3El.getChild("auth-pass");
						if (v3AuthPassEl != null)
							snmpParam.setAuthPassw(v3AuthPassEl.getTextTrim());
						Element v3PrivAlgmEl = snmpV3El.getChild("priv-algm");
						if (v3PrivAlgmEl != null)
							snmpParam.setPrivAlgm(MappingUtils.toSnmpPrivAlgm(MappingUtils.intValue("priv-algm",
									v3PrivAlgmEl.getTextTrim())));
						Element v3PrivPassEl = snmpV3El.getChild("priv-pass");
						if (v3PrivPassEl != null)
							snmpParam.setPrivPassw(v3PrivPassEl.getTextTrim());
					}
				}

				Element snmpTrapEl = snmpConfEl.getChild("snmp-trap");
				if (snmpTrapEl != null) {
					Element snmpTrapVersionEl = snmpTrapEl.getChild("snmp-trap-version");
					if (snmpTrapVersionEl != null)
						snmpParam.setTrapVersion(MappingUtils.toSnmpTrapVersion(MappingUtils.intValue("snmp-trap-version",
								snmpTrapVersionEl.getTextTrim())));
					Element snmpTrapTypeEl = snmpTrapEl.getChild("snmp-trap-type");
					if (snmpTrapTypeEl != null)
						snmpParam.setTrapType(MappingUtils.toSnmpTrapType(MappingUtils.intValue("snmp-trap-type",
								snmpTrapTypeEl.getTextTrim())));
				}

				Element confMgrStationListEl = snmpConfEl.getChild("mgr-station-list");
				if (confMgrStationListEl != null) {
					for (Iterator it = confMgrStationListEl.getChildren("mgr-ip").iterator(); it.hasNext(); ) {
						snmpParam.addMgrStation(((Element) it.next()).getTextTrim());
					}
				}

				Element algNatEl = snmpConfEl.getChild("alg-nat");
				if (algNatEl != null)
					snmpParam.setAlgNat(MappingUtils.booleanValue(algNatEl.getTextTrim()));
			}

			Element ignoreDfOnIpsecEl = sysParamsEl.getChild("ignore-df-on-ipsec");
			if (ignoreDfOnIpsecEl != null)
				sysObj.setIPSecIgnoreDF(MappingUtils.toOnOffFlag(ignoreDfOnIpsecEl.getTextTrim()));

			// vpn-global-setting can replace this flag and the neighbouring TOS, packet error log
			// and auto-start values.
			Element ipsecPassThroughEl = sysParamsEl.getChild("ipsec-pass-through");
			if (ipsecPassThroughEl != null)
				sysObj.setIPSecPassThrough(MappingUtils.toOnOffFlag(ipsecPassThroughEl.getTextTrim()));

			Element tosTunnelFlagEl = sysParamsEl.getChild("tos-tunnel-flag");
			if (tosTunnelFlagEl != null)
				sysObj.setIPSecEnableTOS(MappingUtils.toOnOffFlag(tosTunnelFlagEl.getTextTrim()));

			Element ipsecPktErrorLogEl = sysParamsEl.getChild("ipsec-pkt-error-log");
			if (ipsecPktErrorLogEl != null)
				sysObj.setIPSecPktErrorLog(MappingUtils.intValue("ipsec-pkt-error-log", ipsecPktErrorLogEl.getTextTrim()));

			Element mssAdjustmentEl = sysParamsEl.getChild("mss-adjustment");
			if (mssAdjustmentEl != null) {
				Element mssAdjustmentTypeEl = mssAdjustmentEl.getChild("mss-adjustment-type");
				if (mssAdjustmentTypeEl != null)
					sysObj.setMssAdjustmentType(MappingUtils.toMssAdjustmnetType(mssAdjustmentTypeEl.getTextTrim()));
				Element mssMaximumLimitEl = mssAdjustmentEl.getChild("mss-maximum-limit");
				if (mssMaximumLimitEl != null)
					sysObj.setMssMaxLimit(MappingUtils.intValue("mss-maximum-limit", mssMaximumLimitEl.getTextTrim()));
			}

			Element autoStartTunnelEl = sysParamsEl.getChild("auto-start-tunnel");
			if (autoStartTunnelEl != null)
				sysObj.setIkeAutoStart(MappingUtils.booleanValue(autoStartTunnelEl.getTextTrim()));

			// misc-global-setting can replace this flag and vlan-forward.
			Element synCheckingEnableEl = sysParamsEl.getChild("syn-checking-enable");
			if (synCheckingEnableEl != null)
				sysObj.setSynCheckingEnable(MappingUtils.toOnOffFlag(synCheckingEnableEl.getTextTrim()));

			Element icmpErrorHandlingEl = sysParamsEl.getChild("icmp-error-handling");
			if (icmpErrorHandlingEl != null) {
				ICMPErrorHandlingObj icmpParam = new ICMPErrorHandlingObj();
				sysObj.setICMPParam(icmpParam);

				Element allIcmpErrorsEl = icmpErrorHandlingEl.getChild("all-icmp-errors");
				if (allIcmpErrorsEl != null)
					icmpParam.setAllowAllICMPErrors(MappingUtils.toOnOffFlag(allIcmpErrorsEl.getTextTrim()));
				Element pmtuDiscoveryEl = icmpErrorHandlingEl.getChild("pmtu-discovery");
				if (pmtuDiscoveryEl != null)
					icmpParam.setFragmentationReq(MappingUtils.toOnOffFlag(pmtuDiscoveryEl.getTextTrim()));
				Element timeExceededEl = icmpErrorHandlingEl.getChild("time-exceeded");
				if (timeExceededEl != null)
					icmpParam.setTimeExceeded(MappingUtils.toOnOffFlag(timeExceededEl.getTextTrim()));
				Element networkUnreachableEl = icmpErrorHandlingEl.getChild("network-unreachable");
				if (networkUnreachableEl != null)
					icmpParam.setNetworkUnreachable(MappingUtils.toOnOffFlag(networkUnreachableEl.getTextTrim()));
				Element hostUnreachableEl = icmpErrorHandlingEl.getChild("host-unreachable");
				if (hostUnreachableEl != null)
					icmpParam.setHostUnreachable(MappingUtils.toOnOffFlag(hostUnreachableEl.getTextTrim()));
				Element portUnreachableEl = icmpErrorHandlingEl.getChild("port-unreachable");
				if (portUnreachableEl != null)
					icmpParam.setPortUnreachable(MappingUtils.toOnOffFlag(portUnreachableEl.getTextTrim()));
				Element protocolUnreachableEl = icmpErrorHandlingEl.getChild("protocol-unreachable");
				if (protocolUnreachableEl != null)
					icmpParam.setProtocolUnreachable(MappingUtils.toOnOffFlag(protocolUnreachableEl.getTextTrim()));
			}

			Element vlanForwardEl = sysParamsEl.getChild("vlan-forward");
			if (vlanForwardEl != null)
				sysObj.setVlanForward(MappingUtils.toOnOffFlag(vlanForwardEl.getTextTrim()));

			// These three are read unconditionally at this point. parseFireCluster writes into
			// sysObj directly, while the other two results are set exactly as returned.
			parseFireCluster(sysObj, sysParamsEl);
			sysObj.setGRETunnelObj(GRETunnel.parseGRETunnelParam(sysParamsEl));
			sysObj.setMulticastObj(MulticastRoute.parseMulticastParam(sysParamsEl));

			Element highAvailabilityEl = sysParamsEl.getChild("high-availability");
			if (highAvailabilityEl != null) {
				HAParamObj haParam = new HAParamObj();
				sysObj.setHAParam(haParam);

				Element haVridEl = highAvailabilityEl.getChild("vrid");
				if (haVridEl != null)
					haParam.setVRID(MappingUtils.intValue("vrid", haVridEl.getTextTrim()));
				Element haEnabledEl = highAvailabilityEl.getChild("enabled");
				if (haEnabledEl != null)
					haParam.setEnabled(MappingUtils.toOnOffFlag(haEnabledEl.getTextTrim()));
				Element haTypeEl = highAvailabilityEl.getChild("ha-type");
				if (haTypeEl != null)
					haParam.setHAType(MappingUtils.toHAType(haTypeEl.getTextTrim()));
				Element ha2EnabledEl = highAvailabilityEl.getChild("ha2-enabled");
				if (ha2EnabledEl != null)
					haParam.setHA2Enabled(MappingUtils.toOnOffFlag(ha2EnabledEl.getTextTrim()));
				Element ha1IfNumEl = highAvailabilityEl.getChild("ha1-if-num");
				if (ha1IfNumEl != null)
					haParam.setHA1(MappingUtils.intValue("ha1-if-num", ha1IfNumEl.getTextTrim()));
				Element ha2IfNumEl = highAvailabilityEl.getChild("ha2-if-num");
				if (ha2IfNumEl != null)
					haParam.setHA2(MappingUtils.intValue("ha2-if-num", ha2IfNumEl.getTextTrim()));
				Element mha1IpEl = highAvailabilityEl.getChild("mha1-ip");
				if (mha1IpEl != null)
					haParam.setMHA1IP(mha1IpEl.getTextTrim());
				Element bha1IpEl = highAvailabilityEl.getChild("bha1-ip");
				if (bha1IpEl != null)
					haParam.setBHA1IP(bha1IpEl.getTextTrim());
				Element ha1NetmaskEl = highAvailabilityEl.getChild("ha1-netmask");
				if (ha1NetmaskEl != null)
					haParam.setHA1Mask(ha1NetmaskEl.getTextTrim());
				Element mha2IpEl = highAvailabilityEl.getChild("mha2-ip");
				if (mha2IpEl != null)
					haParam.setMHA2IP(mha2IpEl.getTextTrim());
				Element mha2NetmaskEl = highAvailabilityEl.getChild("mha2-netmask");
				if (mha2NetmaskEl != null)
					haParam.setMHA2Mask(mha2NetmaskEl.getTextTrim());
				Element bha2IpEl = highAvailabilityEl.getChild("bha2-ip");
				if (bha2IpEl != null)
					haParam.setBHA2IP(bha2IpEl.getTextTrim());
				Element bha2NetmaskEl = highAvailabilityEl.getChild("bha2-netmask");
				if (bha2NetmaskEl != null)
					haParam.setBHA2Mask(bha2NetmaskEl.getTextTrim());

				Element monitorInterfaceListEl = highAvailabilityEl.getChild("monitor-interface-list");
				if (monitorInterfaceListEl != null) {
					for (Iterator it = monitorInterfaceListEl.getChildren("monitor-interface").iterator(); it.hasNext(); ) {
						// Each monitor-interface text becomes one integer port, in document order.
						haParam.addMonitorIntfPort(new Integer(MappingUtils.intValue("monitor-interface",
								((Element) it.next()).getTextTrim())));
					}
				}

				Element progressiveVmacEl = highAvailabilityEl.getChild("progressive_vmac");
				if (progressiveVmacEl != null) {
					boolean progressiveVmac = MappingUtils.toOnOffFlag(progressiveVmacEl.getTextNormalize());
					haParam.setProgressiveVmac(new Boolean(progressiveVmac));
				}
				Element sharedSecretEl = highAvailabilityEl.getChild("shared-secret");
				if (sharedSecretEl != null)
					haParam.setSharedSecret(sharedSecretEl.getTextTrim());
			}

			Element dvcpClientEl = sysParamsEl.getChild("dvcp-client");
			if (dvcpClientEl != null) {
				DVCPclientObj dvcpClient = new DVCPclientObj();
				sysObj.setDVCPclient(dvcpClient);

				Element dvcpEnabledEl = dvcpClientEl.getChild("enabled");
				if (dvcpEnabledEl != null)
					dvcpClient.setEnabled(MappingUtils.toOnOffFlag(dvcpEnabledEl.getTextTrim()));
				Element dvcpManagedEl = dvcpClientEl.getChild("managed");
				if (dvcpManagedEl != null)
					dvcpClient.setManaged(MappingUtils.toOnOffFlag(dvcpManagedEl.getTextTrim()));
				Element dvcpUseTemplateEl = dvcpClientEl.getChild("use-template");
				if (dvcpUseTemplateEl != null)
					dvcpClient.setUseTemplate(MappingUtils.toOnOffFlag(dvcpUseTemplateEl.getTextTrim()));
				Element dvcpClientIdEl = dvcpClientEl.getChild("client-id");
				if (dvcpClientIdEl != null)
					dvcpClient.setClientID(dvcpClientIdEl.getTextTrim());
				Element dvcpServerPortEl = dvcpClientEl.getChild("server-port");
				if (dvcpServerPortEl != null)
					dvcpClient.setServerPort(Integer.parseInt(dvcpServerPortEl.getTextTrim()));

				Element dvcpPrimaryServerEl = dvcpClientEl.getChild("primary-server");
				if (dvcpPrimaryServerEl != null) {
					// A missing ip or password becomes an empty string, so a primary-server
					// element always yields a server. Backup servers below follow the same rule.
					String serverIp = "";
					String serverPwd = "";
					Element serverIpEl = dvcpPrimaryServerEl.getChild("ip");
					if (serverIpEl != null)
						serverIp = serverIpEl.getTextTrim();
					Element serverPwdEl = dvcpPrimaryServerEl.getChild("password");
					if (serverPwdEl != null)
						serverPwd = serverPwdEl.getTextTrim();
					dvcpClient.setPrimaryServer(new DVCPclientObj.Server(serverIp, serverPwd));
				}

				Element dvcpBackupServerListEl = dvcpClientEl.getChild("backup-server-list");
				if (dvcpBackupServerListEl != null) {
					for (Iterator it = dvcpBackupServerListEl.getChildren("backup-server").iterator(); it.hasNext(); ) {
						Element backupServerEl = (Element) it.next();
						String serverIp = "";
						String serverPwd = "";
						Element serverIpEl = backupServerEl.getChild("ip");
						if (serverIpEl != null)
							serverIp = serverIpEl.getTextTrim();
						Element serverPwdEl = backupServerEl.getChild("password");
						if (serverPwdEl != null)
							serverPwd = serverPwdEl.getTextTrim();
						dvcpClient.addBackupServer(new DVCPclientObj.Server(serverIp, serverPwd));
					}
				}

				Element dvcpLeaseIntervalEl = dvcpClientEl.getChild("lease-interval");
				if (dvcpLeaseIntervalEl != null)
					dvcpClient.setLeaseInterval(Integer.parseInt(dvcpLeaseIntervalEl.getTextTrim()));
				Element dvcpCaCertEl = dvcpClientEl.getChild("ca-cert");
				if (dvcpCaCertEl != null)
					dvcpClient.setCaCert(dvcpCaCertEl.getTextTrim());
				Element dvcpDebugEl = dvcpClientEl.getChild("debug");
				if (dvcpDebugEl != null)
					dvcpClient.setDebug(MappingUtils.toOnOffFlag(dvcpDebugEl.getTextTrim()));
				Element dvcpDomainNameEl = dvcpClientEl.getChild("domain-name");
				if (dvcpDomainNameEl != null)
					dvcpClient.setDomainName(dvcpDomainNameEl.getTextTrim());

				Element dvcpDnsServerListEl = dvcpClientEl.getChild("dns-server-list");
				if (dvcpDnsServerListEl != null) {
					for (Iterator it = dvcpDnsServerListEl.getChildren("dns-entry").iterator(); it.hasNext(); ) {
						Element dnsIpEl = ((Element) it.next()).getChild("ip");
						if (dnsIpEl != null)
							dvcpClient.addDnsServer(dnsIpEl.getTextTrim());
					}
				}

				Element dvcpWinsServerListEl = dvcpClientEl.getChild("wins-server-list");
				if (dvcpWinsServerListEl != null) {
					for (Iterator it = dvcpWinsServerListEl.getChildren("wins-server").iterator(); it.hasNext(); ) {
						Element winsIpEl = ((Element) it.next()).getChild("ip");
						if (winsIpEl != null)
							dvcpClient.addWinsServer(winsIpEl.getTextTrim());
					}
				}

				Element dvcpIntAddressEl = dvcpClientEl.getChild("int-address");
				// The value is reset to null first, so an absent int-address is stored as null
				// rather than as the new object's starting value.
				dvcpClient.setIntAddress(null);
				if (dvcpIntAddressEl != null)
					dvcpClient.setIntAddress(dvcpIntAddressEl.getTextTrim());

				Element dvcpExtAddressEl = dvcpClientEl.getChild("ext-address");
				// The same reset applies to ext-address.
				dvcpClient.setExtAddress(null);
				if (dvcpExtAddressEl != null)
					dvcpClient.setExtAddress(dvcpExtAddressEl.getTextTrim());
			}

			// getChild yields null when dxcp-client is absent. A null result leaves the DXCP
			// client unset.
			DXCPclientObj dxcpClient = parseDxcpClient(sysParamsEl.getChild("dxcp-client"));
			if (dxcpClient != null)
				sysObj.setDXCPclient(dxcpClient);

			Element pptpEl = sysParamsEl.getChild("pptp");
			if (pptpEl != null) {
				PPTPobj pptp = new PPTPobj();
				sysObj.setPPTPobj(pptp);

				Element pptpEnabledEl = pptpEl.getChild("pptp-enabled");
				if (pptpEnabledEl != null)
					pptp.setEnabled(MappingUtils.toOnOffFlag(pptpEnabledEl.getTextTrim()));

				Element pptpDropEncryptionEl = pptpEl.getChild("pptp-drop-encryption-enabled");
				if (pptpDropEncryptionEl != null) {
					// The on/off flag maps to MPPE encryption 1 or 0. If
					// pptp-mppe-encryption-option is also present, it is read afterwards and its
					// number replaces this one.
					if (MappingUtils.toOnOffFlag(pptpDropEncryptionEl.getTextTrim()))
						pptp.setMPPEEncryption(1);
					else
						pptp.setMPPEEncryption(0);
				}

				// This must stay after the drop-encryption flag so that the explicit option keeps
				// precedence when both elements exist.
				Element pptpMppeEncryptionEl = pptpEl.getChild("pptp-mppe-encryption-option");
				if (pptpMppeEncryptionEl != null)
					pptp.setMPPEEncryption(Integer.parseInt(pptpMppeEncryptionEl.getTextTrim()));
				Element pptpRasUserGroupEl = pptpEl.getChild("pptp-ras-user-group");
				if (pptpRasUserGroupEl != null)
					pptp.setRasUserGrp(pptpRasUserGroupEl.getTextTrim());
				Element pptpMtuEl = pptpEl.getChild("pptp-mtu");
				if (pptpMtuEl != null)
					pptp.setMTU(MappingUtils.intValue("pptp-mtu", pptpMtuEl.getTextTrim()));
				Element pptpMruEl = pptpEl.getChild("pptp-mru");
				if (pptpMruEl != null)
					pptp.setMRU(MappingUtils.intValue("pptp-mru", pptpMruEl.getTextTrim()));
			}

			Element spywareEl = sysParamsEl.getChild("spyware");
			if (spywareEl != null) {
				SpywareBlockListObj spywareBlockList = new SpywareBlockListObj();
				sysObj.setSpywareBlockListObj(spywareBlockList);

				Element blockedListEnabledEl = spywareEl.getChild("blocked-list-enabled");
				if (blockedListEnabledEl != null)
					spywareBlockList.setEnabled(MappingUtils.toOnOffFlag(blockedListEnabledEl.getTextTrim()));

				Element blockedListEl = spywareEl.getChild("blocked-list");
				if (blockedListEl != null) {
					for (Iterator it = blockedListEl.getChildren("blocked-list-category").iterator(); it.hasNext(); ) {
						Element blockedCategoryEl = (Element) it.next();
						// category-enabled defaults to false. A blocked-list-category without
						// category is skipped.
						boolean categoryEnabled = false;
						Element categoryEl = blockedCategoryEl.getChild("category");
						if (categoryEl == null)
							continue;
						int category = Integer.parseInt(categoryEl.getTextTrim());
						Element categoryEnabledEl = blockedCategoryEl.getChild("category-enabled");
						if (categoryEnabledEl != null)
							categoryEnabled = MappingUtils.toOnOffFlag(categoryEnabledEl.getTextTrim());
						spywareBlockList.addCategory(new SpywareBlockListObj.CategoryEntry(category, categoryEnabled));
					}
				}
			}

			Element ddnsServiceListEl = sysParamsEl.getChild("ddns-service-list");
			if (ddnsServiceListEl != null) {
				for (Iterator it = ddnsServiceListEl.getChildren("ddns-service").iterator(); it.hasNext(); ) {
					Element ddnsServiceEl = (Element) it.next();
					// Each ddns-service is added before its fields are read, so an element with no
					// children still yields an entry.
					DynamicDnsServiceObj ddnsService = new DynamicDnsServiceObj();
					sysObj.addDynamicDnsServiceObj(ddnsService);

					Element ddnsNameEl = ddnsServiceEl.getChild("name");
					if (ddnsNameEl != null)
						ddnsService.setName(ddnsNameEl.getTextTrim());
					Element ddnsDescriptionEl = ddnsServiceEl.getChild("description");
					if (ddnsDescriptionEl != null)
						ddnsService.setDescription(ddnsDescriptionEl.getTextTrim());
					Element ddnsPropertyEl = ddnsServiceEl.getChild("property");
					if (ddnsPropertyEl != null)
						ddnsService.setProperty(MappingUtils.intValue("property", ddnsPropertyEl.getTextTrim()));
					Element ddnsTypeEl = ddnsServiceEl.getChild("type");
					if (ddnsTypeEl != null)
						ddnsService.setProvider(MappingUtils.toDynDnsServiceType(ddnsTypeEl.getTextTrim()));
					Element ddnsHostnameEl = ddnsServiceEl.getChild("hostname");
					if (ddnsHostnameEl != null)
						ddnsService.setHostName(ddnsHostnameEl.getTextTrim());
					Element ddnsInterfaceEl = ddnsServiceEl.getChild("interface");
					if (ddnsInterfaceEl != null)
						ddnsService.setInterfaceName(ddnsInterfaceEl.getTextTrim());
					Element ddnsUpdateIntervalEl = ddnsServiceEl.getChild("update-interval");
					if (ddnsUpdateIntervalEl != null)
						ddnsService.setUpdateIntv(MappingUtils.intValue("update-interval", ddnsUpdateIntervalEl.getTextTrim()));
					Element ddnsDomainEl = ddnsServiceEl.getChild("domain");
					if (ddnsDomainEl != null)
						ddnsService.setDomain(ddnsDomainEl.getTextTrim());

					Element ddnsAccountEl = ddnsServiceEl.getChild("account");
					if (ddnsAccountEl != null) {
						Element accountNameEl = ddnsAccountEl.getChild("name");
						if (accountNameEl != null)
							ddnsService.setUsername(accountNameEl.getTextTrim());
						Element accountPasswordEl = ddnsAccountEl.getChild("password");
						// The password uses getText rather than getTextTrim, so leading and
						// trailing whitespace is kept as part of it.
						if (accountPasswordEl != null)
							ddnsService.setPassword(accountPasswordEl.getText());
					}

					Element ddnsServiceInfoEl = ddnsServiceEl.getChild("service-info");
					// The provider must already be set from type above, because service-info is
					// read only when the mapped provider equals DynDNS.org. For other providers,
					// service-info is ignored.
					if (ddnsServiceInfoEl != null && ddnsService.getProvider().equals("DynDNS.org")) {
						Element dyndnsEl = ddnsServiceInfoEl.getChild("dyndns");
						if (dyndnsEl != null) {
							Element dyndnsSystemEl = dyndnsEl.getChild("system");
							if (dyndnsSystemEl != null)
								ddnsService.setSystem(dyndnsSystemEl.getTextTrim());
							Element dyndnsOptionsEl = dyndnsEl.getChild("options");
							if (dyndnsOptionsEl != null)
								ddnsService.setOption(dyndnsOptionsEl.getTextTrim());
						}
					}
				}
			}

			Element multiWanEl = sysParamsEl.getChild("multi-wan");
			if (multiWanEl != null) {
				Element algorithmEl = multiWanEl.getChild("algorithm");
				if (algorithmEl != null)
					sysObj.setMultiWan(MappingUtils.intValue("algorithm", algorithmEl.getTextTrim()));
				Element tcpStickyTimerEl = multiWanEl.getChild("tcp-sticky-timer");
				if (tcpStickyTimerEl != null)
					sysObj.setStickyPeriodTCP(MappingUtils.intValue("tcp-sticky-timer", tcpStickyTimerEl.getTextTrim()));
				Element udpStickyTimerEl = multiWanEl.getChild("udp-sticky-timer");
				if (udpStickyTimerEl != null)
					sysObj.setStickyPeriodUDP(MappingUtils.intValue("udp-sticky-timer", udpStickyTimerEl.getTextTrim()));
				Element othersStickyTimerEl = multiWanEl.getChild("others-sticky-timer");
				if (othersStickyTimerEl != null)
					sysObj.setStickyPeriodOthers(MappingUtils.intValue("others-sticky-timer", othersStickyTimerEl.getTextTrim()));
				Element failbackGracePeriodEl = multiWanEl.getChild("failback-grace-period");
				if (failbackGracePeriodEl != null)
					sysObj.setFailbackGracePeriod(MappingUtils.intValue("failback-grace-period", failbackGracePeriodEl.getTextTrim()));
			}

			Element monitordEl = sysParamsEl.getChild("monitord");
			if (monitordEl != null) {
				MonitorDConfObj monitorDConf = new MonitorDConfObj();
				sysObj.setMonitorDConfObj(monitorDConf);

				Element probeListEl = monitordEl.getChild("probe-list");
				if (probeListEl != null) {
					for (Iterator it = probeListEl.getChildren("probe").iterator(); it.hasNext(); ) {
						Element probeEl = (Element) it.next();
						// Every probe is added, starting with an empty name, whether or not
						// if-name is present.
						LinkMonitorObj linkMonitor = new LinkMonitorObj("");
						monitorDConf.addLinkMonitor(linkMonitor);

						Element probeIfNameEl = probeEl.getChild("if-name");
						if (probeIfNameEl != null)
							linkMonitor.setIntfName(probeIfNameEl.getTextTrim());
						Element probeIfNumEl = probeEl.getChild("if-num");
						if (probeIfNumEl != null)
							linkMonitor.setIntfNumber(MappingUtils.intValue("if-num", probeIfNumEl.getTextTrim()));
						Element probeIntervalEl = probeEl.getChild("probe-interval");
						if (probeIntervalEl != null)
							linkMonitor.setProbeInterval(MappingUtils.intValue("probe-interval", probeIntervalEl.getTextTrim()));
						Element deactivateCountEl = probeEl.getChild("deactivate-count");
						if (deactivateCountEl != null)
							linkMonitor.setDeactivateCount(MappingUtils.intValue("deactivate-count", deactivateCountEl.getTextTrim()));
						Element reactivateCountEl = probeEl.getChild("reactivate-count");
						if (reactivateCountEl != null)
							linkMonitor.setReactivateCount(MappingUtils.intValue("reactivate-count", reactivateCountEl.getTextTrim()));
						Element logicalOpEl = probeEl.getChild("logical-op");
						if (logicalOpEl != null)
							linkMonitor.setLogicalOP(MappingUtils.intValue("logical-op", logicalOpEl.getTextTrim()));

						Element targetListEl = probeEl.getChild("target-list");
						if (targetListEl != null) {
							for (Iterator targetIt = targetListEl.getChildren("target").iterator(); targetIt.hasNext(); ) {
								Element targetEl = (Element) targetIt.next();
								Element targetProtocolEl = targetEl.getChild("protocol");
								// Targets without a protocol are skipped silently. A second target
								// with the same protocol overwrites the address and port set by
								// the first.
								if (targetProtocolEl == null)
									continue;
								int protocol = MappingUtils.intValue("protocol", targetProtocolEl.getTextTrim());
								// 1 is ICMP (ping), 6 is TCP
								if (protocol == 1) {
									linkMonitor.setPingEnabled(true);
									Element targetAddressEl = targetEl.getChild("address");
									if (targetAddressEl != null)
										linkMonitor.setPingAddr(targetAddressEl.getTextTrim());
									continue;
								}
								if (protocol == 6) {
									linkMonitor.setTcpEnabled(true);
									Element targetAddressEl = targetEl.getChild("address");
									if (targetAddressEl != null)
										linkMonitor.setTcpAddr(targetAddressEl.getTextTrim());
									Element targetPortEl = targetEl.getChild("port");
									if (targetPortEl != null)
										linkMonitor.setTcpPort(MappingUtils.intValue("port", targetPortEl.getTextTrim()));
									continue;
								}
								// Any protocol other than 1 or 6 only reaches this log line. The
								// probe itself is still kept.
								logger.error("Invalid target protocol val: " + protocol);
							}
						}
					}
				}
			}

			// The web certificate object is always attached and starts as the default device
			// certificate. It changes only when web-certificate names a positive third-party id or
			// contains customized-cert.
			WebServerCertParamObj webServerCertObj = new WebServerCertParamObj();
			webServerCertObj.setCertMethod(WebServerCertParamObj.CertMethodValue.DEFAULT_FIREBOX_CERT);
			sysObj.setWebServerCertObj(webServerCertObj);
			Element webCertificateEl = sysParamsEl.getChild("web-certificate");
			if (webCertificateEl != null) {
				int thirdPartyCertId = -1;
				Element thirdPartyCertIdEl = webCertificateEl.getChild("third-party-cert-id");
				if (thirdPartyCertIdEl != null)
					thirdPartyCertId = MappingUtils.intValue("third-party-cert-id", thirdPartyCertIdEl.getTextTrim());

				// A positive id selects the third-party certificate, and any customized-cert is
				// then ignored. A missing id element leaves the id at -1, and 0 or a negative id
				// falls through to customized-cert. Example: an id of 0 with no customized-cert
				// keeps the default certificate.
				if (thirdPartyCertId > 0) {
					webServerCertObj.setCertMethod(WebServerCertParamObj.CertMethodValue.THIRD_PARTY_CERT);
					webServerCertObj.setThirdPartyCertID(thirdPartyCertId);
				}
				else {
					Element customizedCertEl = webCertificateEl.getChild("customized-cert");
					if (customizedCertEl != null) {
						webServerCertObj.setCertMethod(WebServerCertParamObj.CertMethodValue.CUSTOM_FIREBOX_CERT);

						Element commonNameEl = customizedCertEl.getChild("common-name");
						if (commonNameEl != null)
							webServerCertObj.setCommonName(commonNameEl.getTextTrim());
						Element organizationNameEl = customizedCertEl.getChild("organization-name");
						if (organizationNameEl != null)
							webServerCertObj.setOrgName(organizationNameEl.getTextTrim());
						Element organizationUnitNameEl = customizedCertEl.getChild("organization-unit-name");
						if (organizationUnitNameEl != null)
							webServerCertObj.setOrgUnitName(organizationUnitNameEl.getTextTrim());

						Element extendedDnsListEl = customizedCertEl.getChild("extended-dns-list");
						if (extendedDnsListEl != null) {
							for (Iterator it = extendedDnsListEl.getChildren("extended-dns").iterator(); it.hasNext(); ) {
								String extendedDns = ((Element) it.next()).getTextTrim();
								// Blank entries in the extended DNS and IP lists are skipped.
								if (extendedDns != null && !extendedDns.equals(""))
									webServerCertObj.addDnsEntry(extendedDns);
							}
						}

						Element extendedIpListEl = customizedCertEl.getChild("extended-ip-list");
						if (extendedIpListEl != null) {
							for (Iterator it = extendedIpListEl.getChildren("extended-ip").iterator(); it.hasNext(); ) {
								String extendedIp = ((Element) it.next()).getTextTrim();
								if (extendedIp != null && !extendedIp.equals(""))
									webServerCertObj.addIpEntry(extendedIp);
							}
						}
					}
				}
			}

			SingleSignOnObj ssoObj = new SingleSignOnObj();
			sysObj.setSingleSIgnOnObj(ssoObj);
			Element singleSignOnEl = sysParamsEl.getChild("single-sign-on");
			if (singleSignOnEl != null) {
				Element ssoEnabledEl = singleSignOnEl.getChild("enabled");
				if (ssoEnabledEl != null)
					ssoObj.setEnabled(MappingUtils.toOnOffFlag(ssoEnabledEl.getTextTrim()));
				Element ssoThroughBovpnEl = singleSignOnEl.getChild("sso-through-bovpn");
				if (ssoThroughBovpnEl != null)
					ssoObj.setEnabledThroughBovpn(MappingUtils.toOnOffFlag(ssoThroughBovpnEl.getTextTrim()));
				Element ssoAgentIpEl = singleSignOnEl.getChild("sso-agent-ip");
				if (ssoAgentIpEl != null)
					ssoObj.setSsoAgentIP(ssoAgentIpEl.getTextTrim());
				Element userIpCacheTimeoutEl = singleSignOnEl.getChild("user-ip-cache-timeout");
				if (userIpCacheTimeoutEl != null)
					ssoObj.setUsrIpCacheTimeout(MappingUtils.intValue("user-ip-cache-timeout", userIpCacheTimeoutEl.getTextTrim()));

				// sso-exception-list takes precedence. exclude-ip-list is read only when
				// sso-exception-list is absent, so the two never both contribute.
				Element ssoExceptionListEl = singleSignOnEl.getChild("sso-exception-list");
				if (ssoExceptionListEl != null) {
					for (Iterator it = ssoExceptionListEl.getChildren("sso-exception").iterator(); it.hasNext(); ) {
						Element ssoExceptionEl = (Element) it.next();
						WFSAddr addr = null;

						Element ssoIpTypeEl = ssoExceptionEl.getChild("ip-type");
						if (ssoIpTypeEl == null) {
							logger.warn("parseSystemParam(), no tag: ip-type");
							continue;
						}
						// SSO exceptions go through toAddressMapType, not the blocked-site
						// mapping, and only the three IPv4 forms are handled. Any other type
						// leaves addr null, and the entry is dropped without a log message.
						String addrType = MappingUtils.toAddressMapType(ssoIpTypeEl.getTextTrim());
						if (addrType.equals("Host IP Address")) {
							String hostIp = "";
							Element ssoHostIpAddrEl = ssoExceptionEl.getChild("host-ip-addr");
							if (ssoHostIpAddrEl != null)
								hostIp = ssoHostIpAddrEl.getTextTrim();

							if (!hostIp.equals("")) {
								try {
									addr = new WFSAddrHostIpStr(hostIp);
								}
								catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}
						else if (addrType.equals("IP Network Address")) {
							String netAddr = "";
							String netMask = "";
							Element ssoIpNetworkAddrEl = ssoExceptionEl.getChild("ip-network-addr");
							if (ssoIpNetworkAddrEl != null)
								netAddr = ssoIpNetworkAddrEl.getTextTrim();
							Element ssoIpMaskEl = ssoExceptionEl.getChild("ip-mask");
							if (ssoIpMaskEl != null)
								netMask = ssoIpMaskEl.getTextTrim();

							if (!netAddr.equals("") && !netMask.equals("")) {
								try {
									addr = new WFSAddrNetIpStr(IpHelper.toSlashIP(netAddr, netMask));
								}
								catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}
						else if (addrType.equals("IP Address Range")) {
							String startAddr = "";
							String endAddr = "";
							Element ssoStartIpAddrEl = ssoExceptionEl.getChild("start-ip-addr");
							if (ssoStartIpAddrEl != null)
								startAddr = ssoStartIpAddrEl.getTextTrim();
							Element ssoEndIpAddrEl = ssoExceptionEl.getChild("end-ip-addr");
							if (ssoEndIpAddrEl != null)
								endAddr = ssoEndIpAddrEl.getTextTrim();
							if (!startAddr.equals("") && !endAddr.equals("")) {
								try {
									addr = new WFSAddrRangeIpStr(startAddr + "-" + endAddr);
								}
								catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}

						String reason = null;
						Element ssoDescriptionEl = ssoExceptionEl.getChild("description");
						if (ssoDescriptionEl != null)
							reason = ssoDescriptionEl.getTextTrim();

						if (addr != null) {
							SSOExceptionObj ssoException = new SSOExceptionObj(addr);
							if (null != reason)
								ssoException.setReason(reason);
							ssoObj.addSSOExc(ssoException);
						}
					}
				}
				else {
					// These are plain address strings added as written. Empty entries are skipped.
					Element excludeIpListEl = singleSignOnEl.getChild("exclude-ip-list");
					if (excludeIpListEl != null) {
						for (Iterator it = excludeIpListEl.getChildren("exclude-ip").iterator(); it.hasNext(); ) {
							String excludeIp = ((Element) it.next()).getTextTrim();
							if (excludeIp != null && !excludeIp.equals(""))
								ssoObj.addException(excludeIp);
						}
					}
				}
			}

			TsCitrixAgentObj tsCitrixAgentObj = new TsCitrixAgentObj();
			sysObj.setTsCitrixAgentObj(tsCitrixAgentObj);
			Element terminalServiceEl = sysParamsEl.getChild("terminal-service");
			if (terminalServiceEl != null) {
				Element tsEnabledEl = terminalServiceEl.getChild("enabled");
				if (tsEnabledEl != null)
					tsCitrixAgentObj.setEnabled(MappingUtils.toOnOffFlag(tsEnabledEl.getTextTrim()));

				Element sessionIdleTimeoutEl = terminalServiceEl.getChild("session-idle-timeout");
				if (sessionIdleTimeoutEl != null) {
					String sessionIdleTimeout = sessionIdleTimeoutEl.getTextTrim();
					// An empty element is ignored, leaving the object's previous timeout.
					if (!sessionIdleTimeout.isEmpty())
						tsCitrixAgentObj.setUsrIpCacheTimeout(MappingUtils.intValue("session-idle-timeout", sessionIdleTimeout));
				}

				Element agentIpListEl = terminalServiceEl.getChild("agent-ip-list");
				if (agentIpListEl != null) {
					for (Iterator it = agentIpListEl.getChildren("agent-ip").iterator(); it.hasNext(); ) {
						String agentIp = ((Element) it.next()).getTextTrim();
						if (agentIp != null && !agentIp.equals(""))
							tsCitrixAgentObj.addAgentIP(agentIp);
					}
				}
			}

			// Each value found here replaces the one read earlier from the top-level element of
			// the same name. The replaced values are system-contact, location, time-zone, email,
			// system-name and domain-name. Values absent here leave the top-level ones in place.
			Element deviceConfEl = sysParamsEl.getChild("device-conf");
			if (deviceConfEl != null) {
				Element devForModelEl = deviceConfEl.getChild("for-model");
				if (devForModelEl != null)
					sysObj.setForModel(devForModelEl.getTextTrim());
				Element devSystemContactEl = deviceConfEl.getChild("system-contact");
				if (devSystemContactEl != null)
					sysObj.setSystemContact(devSystemContactEl.getTextTrim());
				Element devLocationEl = deviceConfEl.getChild("location");
				if (devLocationEl != null)
					sysObj.setLocation(devLocationEl.getTextTrim());
				sysObj.setTimeZone(MappingUtils.toTimezone(deviceConfEl.getChild("time-zone").getTextTrim()));
				Element devEmailEl = deviceConfEl.getChild("email");
				if (devEmailEl != null)
					sysObj.setEmail(devEmailEl.getTextTrim());
				Element devSystemNameEl = deviceConfEl.getChild("system-name");
				if (devSystemNameEl != null)
					sysObj.setSystemName(devSystemNameEl.getTextTrim());
				Element devDomainNameEl = deviceConfEl.getChild("domain-name");
				// This relies on the DNSParamObj that is attached unconditionally near the top of
				// the method. Moving that assignment inside a condition would break this line
				// whenever device-conf is present and the top-level block was skipped.
				if (devDomainNameEl != null)
					sysObj.getDNSParam().setDomainName(devDomainNameEl.getTextTrim());
			}

			// The idle timeout, session timeout and redirect URL read here replace the top-level
			// values parsed earlier. The management and hotspot timeouts exist only here.
			Element authGlobalSettingEl = sysParamsEl.getChild("auth-global-setting");
			if (authGlobalSettingEl != null) {
				Element globalAuthUserTimeoutEl = authGlobalSettingEl.getChild("auth-user-timeout");
				if (globalAuthUserTimeoutEl != null)
					sysObj.setIdleTimeout(MappingUtils.intValue("auth-user-timeout", globalAuthUserTimeoutEl.getTextTrim()));
				Element globalAuthUserSessionTimeoutEl = authGlobalSettingEl.getChild("auth-user-session-timeout");
				if (globalAuthUserSessionTimeoutEl != null)
					sysObj.setSessionTimeout(MappingUtils.intValue("auth-user-session-timeout", globalAuthUserSessionTimeoutEl.getTextTrim()));
				Element mgmtUserIdleTimeoutEl = authGlobalSettingEl.getChild("mgmt-user-idle-timeout");
				if (mgmtUserIdleTimeoutEl != null)
					sysObj.setMgmtUserIdleTimeout(MappingUtils.intValue("mgmt-user-idle-timeout", mgmtUserIdleTimeoutEl.getTextTrim()));
				Element mgmtUserSessionTimeoutEl = authGlobalSettingEl.getChild("mgmt-user-session-timeout");
				if (mgmtUserSessionTimeoutEl != null)
					sysObj.setMgmtUserSessionTimeout(MappingUtils.intValue("mgmt-user-session-timeout",
							mgmtUserSessionTimeoutEl.getTextTrim()));
				Element mgmtMultiRwSessionEl = authGlobalSettingEl.getChild("mgmt-multi-rw-session");
				if (mgmtMultiRwSessionEl != null)
					sysObj.setMgmtUserAllowMultipleRW(MappingUtils.toOnOffFlag(mgmtMultiRwSessionEl.getTextTrim()));
				Element hotspotUserIdleTimeoutEl = authGlobalSettingEl.getChild("hotspot-user-idle-timeout");
				if (hotspotUserIdleTimeoutEl != null)
					sysObj.setHotspotUserIdleTimeout(MappingUtils.intValue("hotspot-user-idle-timeout",
							hotspotUserIdleTimeoutEl.getTextTrim()));
				Element hotspotUserSessionTimeoutEl = authGlobalSettingEl.getChild("hotspot-user-session-timeout");
				if (hotspotUserSessionTimeoutEl != null)
					sysObj.setHotspotUserSessionTimeout(MappingUtils.intValue("hotspot-user-session-timeout",
							hotspotUserSessionTimeoutEl.getTextTrim()));

				// Whenever auth-global-setting is present, the value read from the top-level
				// same-user-multi-login is overwritten with -1. Login limit and login option then
				// take over that role.
				sysObj.setAllowMultiLogin(-1);
				Element loginSettingEl = authGlobalSettingEl.getChild("login-setting");
				// login-setting takes precedence. The same-user-multi-login fallback is consulted
				// only when login-setting is absent, so a document carrying both uses
				// login-setting alone.
				if (loginSettingEl != null) {
					Element loginLimitEl = loginSettingEl.getChild("login-limit");
					if (loginLimitEl != null)
						sysObj.setLoginLimit(MappingUtils.intValue("login-limit", loginLimitEl.getTextTrim()));
					Element loginOptionEl = loginSettingEl.getChild("login-option");
					if (loginOptionEl != null)
						sysObj.setLoginOption(MappingUtils.intValue("login-option", loginOptionEl.getTextTrim()));
				}
				else {
					// map the older same-user-multi-login value onto login limit and option
					Element globalSameUserMultiLoginEl = authGlobalSettingEl.getChild("same-user-multi-login");
					if (globalSameUserMultiLoginEl != null) {
						// The older value maps as follows. 0 gives limit 1 and option 0. 1 gives
						// limit 0 and option 1. 2 gives limit 1 and option 1. Any other number
						// leaves limit and option untouched. Non-numeric text has no local
						// handler, so it ends parsing through the outer catch.
						int multiLogin = Integer.parseInt(globalSameUserMultiLoginEl.getTextTrim());
						if (multiLogin == 0) {
							sysObj.setLoginLimit(1);
							sysObj.setLoginOption(0);
						}
						else if (multiLogin == 1) {
							sysObj.setLoginLimit(0);
							sysObj.setLoginOption(1);
						}
						else if (multiLogin == 2) {
							sysObj.setLoginLimit(1);
							sysObj.setLoginOption(1);
						}
					}
				}

				Element authRedirectUrlEl = authGlobalSettingEl.getChild("redirect-url");
				if (authRedirectUrlEl != null)
					sysObj.setRedirectUrl(authRedirectUrlEl.getTextTrim());
				Element autoRedirectEl = authGlobalSettingEl.getChild("auto-redirect");
				if (autoRedirectEl != null)
					sysObj.setAutoRedirectToAuthPage(MappingUtils.toOnOffFlag(autoRedirectEl.getTextTrim()));
				Element redirectHostnameEl = authGlobalSettingEl.getChild("redirect-hostname");
				if (redirectHostnameEl != null)
					sysObj.setRedirectHostname(redirectHostnameEl.getTextTrim());
				Element userCaseSensitivityEl = authGlobalSettingEl.getChild("firebox-user-case-sensitivity");
				if (userCaseSensitivityEl != null)
					sysObj.setUserCaseSensitivity(MappingUtils.toOnOffFlag(userCaseSensitivityEl.getTextTrim()));
			}

			// syn-checking-enable, vlan-forward, log-in-out-broadcast and qos-enable read here
			// replace the top-level values parsed earlier. The broadcast value gets the same 0 to
			// 3 range check as the top-level one.
			Element miscGlobalSettingEl = sysParamsEl.getChild("misc-global-setting");
			if (miscGlobalSettingEl != null) {
				Element miscSynCheckingEnableEl = miscGlobalSettingEl.getChild("syn-checking-enable");
				if (miscSynCheckingEnableEl != null)
					sysObj.setSynCheckingEnable(MappingUtils.toOnOffFlag(miscSynCheckingEnableEl.getTextTrim()));
				Element miscVlanForwardEl = miscGlobalSettingEl.getChild("vlan-forward");
				if (miscVlanForwardEl != null)
					sysObj.setVlanForward(MappingUtils.toOnOffFlag(miscVlanForwardEl.getTextTrim()));

				Element miscLogInOutBroadcastEl = miscGlobalSettingEl.getChild("log-in-out-broadcast");
				if (miscLogInOutBroadcastEl != null) {
					try {
						int broadcast = Integer.parseInt(miscLogInOutBroadcastEl.getTextTrim());
						// This uses the same 0 to 3 range as the top-level element. It replaces
						// that value when valid.
						if (broadcast >= 0 && broadcast <= 3)
							sysObj.setBroadcastLogging(broadcast);
						else
							logger.error("parseSystemParam(), invalid value for log-in-out-broadcast: " + broadcast + ".");
					}
					catch (NumberFormatException e) {
						logger.error("parseSystemParam(), invalid number format for log-in-out-broadcast.");
					}
				}

				Element autoBlockedDurationEl = miscGlobalSettingEl.getChild("auto-blocked-duration");
				if (autoBlockedDurationEl != null)
					sysObj.setAutoBlockedDuration(MappingUtils.intValue("auto-blocked-duration", autoBlockedDurationEl.getTextTrim()));
				Element blockSpoofEnabledEl = miscGlobalSettingEl.getChild("block-spoof-enabled");
				if (blockSpoofEnabledEl != null)
					sysObj.setBlockSpoofEnabled(MappingUtils.booleanValue(blockSpoofEnabledEl.getTextTrim()));
				Element autoOrderEnabledEl = miscGlobalSettingEl.getChild("auto-order-enabled");
				if (autoOrderEnabledEl != null)
					sysObj.setAutoOrderEnabled(MappingUtils.booleanValue(autoOrderEnabledEl.getTextTrim()));
				Element miscQosEnableEl = miscGlobalSettingEl.getChild("qos-enable");
				if (miscQosEnableEl != null)
					sysObj.setQoSEnable(MappingUtils.toOnOffFlag(miscQosEnableEl.getTextTrim()));
				Element externalConsoleEnabledEl = miscGlobalSettingEl.getChild("external-console-enabled");
				if (externalConsoleEnabledEl != null)
					sysObj.setExternalConsoleEnable(MappingUtils.toOnOffFlag(externalConsoleEnabledEl.getTextTrim()));

				Element autoRebootEl = miscGlobalSettingEl.getChild("auto-reboot");
				if (autoRebootEl != null) {
					Element rebootEnabledEl = autoRebootEl.getChild("enabled");
					if (rebootEnabledEl != null)
						sysObj.setDeviceRebootEnable(MappingUtils.booleanValue(rebootEnabledEl.getTextTrim()));
					Element rebootDayEl = autoRebootEl.getChild("day");
					if (rebootDayEl != null)
						sysObj.setDeviceRebootDay(MappingUtils.intValue("day", rebootDayEl.getTextTrim()));
					Element rebootHourEl = autoRebootEl.getChild("hour");
					if (rebootHourEl != null)
						sysObj.setDeviceRebootHour(MappingUtils.intValue("hour", rebootHourEl.getTextTrim()));
					Element rebootMinuteEl = autoRebootEl.getChild("minute");
					if (rebootMinuteEl != null)
						sysObj.setDeviceRebootMin(MappingUtils.intValue("minute", rebootMinuteEl.getTextTrim()));
				}

				Element fwusersAutoTerminateEl = miscGlobalSettingEl.getChild("fwusers-auto-terminate");
				if (fwusersAutoTerminateEl != null)
					sysObj.setFWUsersAutoTerminateEnable(MappingUtils.toOnOffFlag(fwusersAutoTerminateEl.getTextTrim()));
				Element fwusersAutoTerminatePeriodEl = miscGlobalSettingEl.getChild("fwusers-auto-terminate-period");
				if (fwusersAutoTerminatePeriodEl != null)
					sysObj.setFWUsersAutoTerminatePeriod(MappingUtils.intValue("fwusers-auto-terminate-period",
							fwusersAutoTerminatePeriodEl.getTextTrim()));

				Element tcpMtuProbingEl = miscGlobalSettingEl.getChild("tcp-mtu-probing");
				if (tcpMtuProbingEl != null) {
					try {
						int tcpMtuProbing = Integer.parseInt(tcpMtuProbingEl.getTextTrim());
						// Only 0, 1 and 2 are stored. Other numbers are logged and ignored.
						if (tcpMtuProbing >= 0 && tcpMtuProbing <= 2)
							sysObj.setTcpMtuProbing(tcpMtuProbing);
						else
							logger.error("parseSystemParam(), invalid value for tcp-mtu-probing.");
					}
					catch (NumberFormatException e) {
						logger.error("parseSystemParam(), invalid number format for tcp-mtu-probing.");
					}
				}
			}

			// ipsec-pass-through, tos-tunnel-flag, ipsec-pkt-error-log and auto-start-tunnel
			// replace the top-level values. Tunnel switches found here are handled differently:
			// they are appended after any from the top-level tunnel-switch-list rather than
			// replacing them.
			Element vpnGlobalSettingEl = sysParamsEl.getChild("vpn-global-setting");
			if (vpnGlobalSettingEl != null) {
				Element vpnIpsecPassThroughEl = vpnGlobalSettingEl.getChild("ipsec-pass-through");
				if (vpnIpsecPassThroughEl != null)
					sysObj.setIPSecPassThrough(MappingUtils.toOnOffFlag(vpnIpsecPassThroughEl.getTextTrim()));
				Element vpnTosTunnelFlagEl = vpnGlobalSettingEl.getChild("tos-tunnel-flag");
				if (vpnTosTunnelFlagEl != null)
					sysObj.setIPSecEnableTOS(MappingUtils.toOnOffFlag(vpnTosTunnelFlagEl.getTextTrim()));
				Element ipsecUseNonDefaultRouteEl = vpnGlobalSettingEl.getChild("ipsec-use-non-defaultroute");
				if (ipsecUseNonDefaultRouteEl != null)
					sysObj.setIPSecUseNonDefaultRoute(MappingUtils.toOnOffFlag(ipsecUseNonDefaultRouteEl.getTextTrim()));
				Element delBvpnRouteEl = vpnGlobalSettingEl.getChild("del-bvpn-route-if-tunnel-down");
				if (delBvpnRouteEl != null)
					sysObj.setDelVpnRouteIfTunnelDown(MappingUtils.toOnOffFlag(delBvpnRouteEl.getTextTrim()));
				Element vpnIpsecPktErrorLogEl = vpnGlobalSettingEl.getChild("ipsec-pkt-error-log");
				if (vpnIpsecPktErrorLogEl != null)
					sysObj.setIPSecPktErrorLog(MappingUtils.intValue("ipsec-pkt-error-log", vpnIpsecPktErrorLogEl.getTextTrim()));
				Element vpnAutoStartTunnelEl = vpnGlobalSettingEl.getChild("auto-start-tunnel");
				if (vpnAutoStartTunnelEl != null)
					sysObj.setIkeAutoStart(MappingUtils.booleanValue(vpnAutoStartTunnelEl.getTextTrim()));

				// This appends to the same list as the top-level tunnel-switch-list. A document
				// carrying both lists ends up with the top-level switches first, followed by
				// these.
				Element vpnTunnelSwitchListEl = vpnGlobalSettingEl.getChild("tunnel-switch-list");
				if (vpnTunnelSwitchListEl != null) {
					for (Iterator it = vpnTunnelSwitchListEl.getChildren("tunnel-switch-para").iterator(); it.hasNext(); ) {
						Element tunnelSwitchOnOffEl = ((Element) it.next()).getChild("tunnel-switch-on-off");
						if (tunnelSwitchOnOffEl != null)
							sysObj.addTunnelSwitch(new Boolean(MappingUtils.toOnOffFlag(tunnelSwitchOnOffEl.getTextTrim())));
					}
				}

				Element muvpnSecurityReadonlyEl = vpnGlobalSettingEl.getChild("muvpn-security-readonly");
				if (muvpnSecurityReadonlyEl != null)
					sysObj.setMuvpnSecurityReadonly(MappingUtils.booleanValue(muvpnSecurityReadonlyEl.getTextTrim()));
				Element muvpnVirtualAdapterSettingsEl = vpnGlobalSettingEl.getChild("muvpn-virtual-adapter-settings");
				if (muvpnVirtualAdapterSettingsEl != null)
					sysObj.setMuvpnVirtualAdapterSettings(muvpnVirtualAdapterSettingsEl.getTextTrim());
				Element managementServerIpEl = vpnGlobalSettingEl.getChild("management-server-ip");
				if (managementServerIpEl != null)
					sysObj.setManagementServerIP(managementServerIpEl.getTextTrim());
			}

			Element trafficFlowTimersEl = sysParamsEl.getChild("traffic-flow-timers");
			if (trafficFlowTimersEl != null) {
				TrafficFlowTimersObj trafficFlowTimersObj = new TrafficFlowTimersObj();
				sysObj.setTrafficFlowTimersObj(trafficFlowTimersObj);

				Element icmpTimeoutEl = trafficFlowTimersEl.getChild("icmp-timeout");
				// Each timer is set only when its element exists and has non-blank text. Blank
				// elements keep the object's starting values.
				if (icmpTimeoutEl != null && !icmpTimeoutEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setIcmpTimeout(MappingUtils.intValue("icmp-timeout", icmpTimeoutEl.getTextTrim()));
				Element udpTimeoutEl = trafficFlowTimersEl.getChild("udp-timeout");
				if (udpTimeoutEl != null && !udpTimeoutEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setUdpTimeout(MappingUtils.intValue("udp-timeout", udpTimeoutEl.getTextTrim()));
				Element udpTimeoutStreamEl = trafficFlowTimersEl.getChild("udp-timeout-stream");
				if (udpTimeoutStreamEl != null && !udpTimeoutStreamEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setUdpTimeoutStream(MappingUtils.intValue("udp-timeout-stream", udpTimeoutStreamEl.getTextTrim()));
				Element tcpTimeoutSynSentEl = trafficFlowTimersEl.getChild("tcp-timeout-syn-sent");
				if (tcpTimeoutSynSentEl != null && !tcpTimeoutSynSentEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setTcpTimeoutSynSent(MappingUtils.intValue("tcp-timeout-syn-sent", tcpTimeoutSynSentEl.getTextTrim()));
				Element tcpTimeoutSynRecvEl = trafficFlowTimersEl.getChild("tcp-timeout-syn-recv");
				if (tcpTimeoutSynRecvEl != null && !tcpTimeoutSynRecvEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setTcpTimeoutSynRecv(MappingUtils.intValue("tcp-timeout-syn-recv", tcpTimeoutSynRecvEl.getTextTrim()));
				Element tcpTimeoutEstablishedEl = trafficFlowTimersEl.getChild("tcp-timeout-established");
				if (tcpTimeoutEstablishedEl != null && !tcpTimeoutEstablishedEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setTcpTimeoutEstablished(MappingUtils.intValue("tcp-timeout-established",
							tcpTimeoutEstablishedEl.getTextTrim()));
				Element tcpTimeoutMaxRetransEl = trafficFlowTimersEl.getChild("tcp-timeout-max-retrans");
				if (tcpTimeoutMaxRetransEl != null && !tcpTimeoutMaxRetransEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setTcpTimeoutMaxRetrans(MappingUtils.intValue("tcp-timeout-max-retrans", tcpTimeoutMaxRetransEl.getTextTrim()));
				Element tcpTimeoutFinWaitEl = trafficFlowTimersEl.getChild("tcp-timeout-fin-wait");
				if (tcpTimeoutFinWaitEl != null && !tcpTimeoutFinWaitEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setTcpTimeoutFinWait(MappingUtils.intValue("tcp-timeout-fin-wait", tcpTimeoutFinWaitEl.getTextTrim()));
				Element tcpTimeoutCloseWaitEl = trafficFlowTimersEl.getChild("tcp-timeout-close-wait");
				if (tcpTimeoutCloseWaitEl != null && !tcpTimeoutCloseWaitEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setTcpTimeoutCloseWait(MappingUtils.intValue("tcp-timeout-close-wait", tcpTimeoutCloseWaitEl.getTextTrim()));
				Element tcpTimeoutLastAckEl = trafficFlowTimersEl.getChild("tcp-timeout-last-ack");
				if (tcpTimeoutLastAckEl != null && !tcpTimeoutLastAckEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setTcpTimeoutLastAck(MappingUtils.intValue("tcp-timeout-last-ack", tcpTimeoutLastAckEl.getTextTrim()));
				Element tcpTimeoutTimeWaitEl = trafficFlowTimersEl.getChild("tcp-timeout-time-wait");
				if (tcpTimeoutTimeWaitEl != null && !tcpTimeoutTimeWaitEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setTcpTimeoutTimeWait(MappingUtils.intValue("tcp-timeout-time-wait", tcpTimeoutTimeWaitEl.getTextTrim()));
				Element tcpTimeoutCloseEl = trafficFlowTimersEl.getChild("tcp-timeout-close");
				if (tcpTimeoutCloseEl != null && !tcpTimeoutCloseEl.getTextTrim().isEmpty())
					trafficFlowTimersObj.setTcpTimeoutClose(MappingUtils.intValue("tcp-timeout-close", tcpTimeoutCloseEl.getTextTrim()));
			}

			Element blockedPortsEl = sysParamsEl.getChild("blocked-ports");
			if (blockedPortsEl != null) {
				BlockedPortListObj blockedPortList = new BlockedPortListObj();
				sysObj.setBlockedPortListObj(blockedPortList);

				Element blockedPortListEl = blockedPortsEl.getChild("blocked-port-list");
				if (blockedPortListEl != null) {
					for (Iterator it = blockedPortListEl.getChildren("blocked-port").iterator(); it.hasNext(); ) {
						blockedPortList.addPort(new Integer(Integer.parseInt(((Element) it.next()).getTextTrim())));
					}
				}

				Element blockedPortLogEl = blockedPortsEl.getChild("log");
				if (blockedPortLogEl != null)
					blockedPortList.setLog(MappingUtils.toOnOffFlag(blockedPortLogEl.getTextTrim()));
				Element autoBlockedEnabledEl = blockedPortsEl.getChild("auto-blocked-enabled");
				if (autoBlockedEnabledEl != null)
					blockedPortList.setBlockedPortAutoBlockSiteEnabled(MappingUtils.booleanValue(autoBlockedEnabledEl.getTextTrim()));
				Element blockedPortAlarmEl = blockedPortsEl.getChild("alarm");
				if (blockedPortAlarmEl != null)
					blockedPortList.setAlarmObjName(blockedPortAlarmEl.getTextTrim());
			}

			Element lsdEl = sysParamsEl.getChild("lsd");
			if (lsdEl != null) {
				LsdObj lsd = new LsdObj();
				sysObj.setLsdObj(lsd);

				Element lsdEnableEl = lsdEl.getChild("enable");
				if (lsdEnableEl != null)
					lsd.setEnable(MappingUtils.intValue("enable", lsdEnableEl.getTextTrim()));
				Element lsdDebugEl = lsdEl.getChild("debug");
				if (lsdDebugEl != null)
					lsd.setDebug(MappingUtils.intValue("debug", lsdDebugEl.getTextTrim()));
				Element lsdSerialEl = lsdEl.getChild("serial");
				if (lsdSerialEl != null)
					lsd.setSerial(MappingUtils.intValue("serial", lsdSerialEl.getTextTrim()));
				Element featureKeyUrlEl = lsdEl.getChild("feature-key-url");
				if (featureKeyUrlEl != null)
					lsd.setFeatureKeyUrl(featureKeyUrlEl.getTextTrim());
				Element rssUrlEl = lsdEl.getChild("rss-url");
				if (rssUrlEl != null)
					lsd.setRssURL(rssUrlEl.getTextTrim());
				Element stagingUrlEl = lsdEl.getChild("staging-url");
				if (stagingUrlEl != null)
					lsd.setStagingUrl(stagingUrlEl.getTextTrim());
				Element rssCheckEl = lsdEl.getChild("rss-check");
				if (rssCheckEl != null)
					lsd.setRssCheck(MappingUtils.intValue("enable", rssCheckEl.getTextTrim()));
				Element featureKeyAutoSyncEl = lsdEl.getChild("feature-key-auto-sync");
				if (featureKeyAutoSyncEl != null)
					lsd.setFeatureKeyAutoSync(MappingUtils.intValue("feature-key-auto-sync", featureKeyAutoSyncEl.getTextTrim()));
			}

			Element modemEl = sysParamsEl.getChild("modem");
			if (modemEl != null) {
				ModemObj modem = new ModemObj();
				sysObj.setModemObj(modem);

				Element modemEnabledEl = modemEl.getChild("enabled");
				if (modemEnabledEl != null)
					modem.setEnabled(MappingUtils.booleanValue(modemEnabledEl.getTextTrim()));
				Element modem3g4gEl = modemEl.getChild("modem3g4g");
				if (modem3g4gEl != null)
					modem.setEnabled3g4g(MappingUtils.booleanValue(modem3g4gEl.getTextTrim()));
				Element modemDebugEl = modemEl.getChild("debug");
				if (modemDebugEl != null)
					modem.setDebug(MappingUtils.booleanValue(modemDebugEl.getTextTrim()));
				Element baudRateEl = modemEl.getChild("baud-rate");
				if (baudRateEl != null)
					modem.setBaudRate(MappingUtils.intValue("baud-rate", baudRateEl.getTextTrim()));
				Element retryCountEl = modemEl.getChild("retry-count");
				if (retryCountEl != null)
					modem.setRetryCount(MappingUtils.intValue("retry-count", retryCountEl.getTextTrim()));
				Element speakerVolumeEl = modemEl.getChild("speaker-volume");
				if (speakerVolumeEl != null)
					modem.setSpeakerVolume(MappingUtils.intValue("speaker-volume", speakerVolumeEl.getTextTrim()));
				Element dialTimeoutEl = modemEl.getChild("dial-timeout");
				if (dialTimeoutEl != null)
					modem.setDialTimeout(MappingUtils.intValue("dial-timeout", dialTimeoutEl.getTextTrim()));
				Element modemIdleTimeoutEl = modemEl.getChild("idle-timeout");
				if (modemIdleTimeoutEl != null)
					modem.setIdleTimeout(MappingUtils.intValue("idle-timeout", modemIdleTimeoutEl.getTextTrim()));
				Element modemMssEl = modemEl.getChild("mss");
				if (modemMssEl != null)
					modem.setMSS(MappingUtils.intValue("mss", modemMssEl.getTextTrim()));
				Element modemMtuEl = modemEl.getChild("mtu");
				if (modemMtuEl != null)
					modem.setMTU(MappingUtils.intValue("mtu", modemMtuEl.getTextTrim()));
				Element primaryDialEl = modemEl.getChild("primary-dial");
				if (primaryDialEl != null)
					modem.setPrimaryDial(primaryDialEl.getTextTrim());
				Element alternateDialEl = modemEl.getChild("alternate-dial");
				if (alternateDialEl != null)
					modem.setAlternateDial(alternateDialEl.getTextTrim());
				Element apnEl = modemEl.getChild("apn");
				if (apnEl != null)
					modem.setApn(apnEl.getTextTrim());
				Element modemUsernameEl = modemEl.getChild("username");
				if (modemUsernameEl != null)
					modem.setUsername(modemUsernameEl.getTextTrim());
				Element modemPasswordEl = modemEl.getChild("password");
				if (modemPasswordEl != null)
					modem.setPassword(modemPasswordEl.getTextTrim());
				Element modemDomainEl = modemEl.getChild("domain");
				if (modemDomainEl != null)
					modem.setDomain(modemDomainEl.getTextTrim());
				Element manualDnsEl = modemEl.getChild("manual-dns");
				if (manualDnsEl != null)
					modem.setManualDNS(MappingUtils.booleanValue(manualDnsEl.getTextTrim()));
				Element primaryDnsEl = modemEl.getChild("primary-dns");
				if (primaryDnsEl != null)
					modem.setPrimaryDNS(primaryDnsEl.getTextTrim());
				Element secondaryDnsEl = modemEl.getChild("secondary-dns");
				if (secondaryDnsEl != null)
					modem.setSecondaryDNS(secondaryDnsEl.getTextTrim());
				Element pppdMiscEl = modemEl.getChild("pppd-misc");
				if (pppdMiscEl != null)
					modem.setPppdMisc(pppdMiscEl.getTextTrim());
			}

			Element widsdEl = sysParamsEl.getChild("widsd");
			if (widsdEl != null) {
				TrustedAPSettingsObj trustedAPSettings = new TrustedAPSettingsObj();
				sysObj.setTrustedAPSettingsObj(trustedAPSettings);

				Element widsdEnabledEl = widsdEl.getChild("enabled");
				if (widsdEnabledEl != null)
					trustedAPSettings.setEnabled(MappingUtils.booleanValue(widsdEnabledEl.getTextTrim()));
				Element widsdLogEnabledEl = widsdEl.getChild("log-enabled");
				if (widsdLogEnabledEl != null)
					trustedAPSettings.setLoggingStatus(MappingUtils.booleanValue(widsdLogEnabledEl.getTextTrim()));

				// trusted-AP elements sit directly under widsd with no list wrapper. Each one is
				// added only after all its fields have been read.
				for (Iterator it = widsdEl.getChildren("trusted-AP").iterator(); it.hasNext(); ) {
					TrustedAPSettingsObj.TrustedAPObj trustedAP = new TrustedAPSettingsObj.TrustedAPObj();
					Element trustedAPEl = (Element) it.next();

					Element essidEl = trustedAPEl.getChild("essid");
					if (essidEl != null)
						trustedAP.setSSID(essidEl.getTextTrim());
					Element macAddressEl = trustedAPEl.getChild("mac-address");
					if (macAddressEl != null)
						trustedAP.setMAC(macAddressEl.getTextTrim());
					// A missing channel is stored as index 0.
					Element channelEl = trustedAPEl.getChild("channel");
					if (channelEl != null)
						trustedAP.setChannel(ConfigConst.CHANNEL_TO_INDEX_MAP.get(channelEl.getTextTrim()).intValue());
					else
						trustedAP.setChannel(0);

					// no encryption element means none, two mean both
					List encryptionEls = trustedAPEl.getChildren("encryption");
					if (encryptionEls.size() == 0)
						trustedAP.setEncryption(0);
					else if (encryptionEls.size() == 2)
						trustedAP.setEncryption(3);
					else {
						// This is reached with exactly one encryption element, or with three or
						// more. In the second case only the first element is mapped.
						Element encryptionEl = trustedAPEl.getChild("encryption");
						if (encryptionEl != null)
							trustedAP.setEncryption(ConfigConst.ENCRYPTION_TO_INDEX_MAP.get(encryptionEl.getTextTrim()).intValue());
					}

					// anyWPA stays true unless wpa-crypt names at least one of group-cipher,
					// pair-cipher or auth. An absent wpa-crypt therefore also leaves it true.
					boolean anyWpa = true;
					Element wpaCryptEl = trustedAPEl.getChild("wpa-crypt");
					if (wpaCryptEl != null) {
						Element groupCipherEl = wpaCryptEl.getChild("group-cipher");
						if (groupCipherEl != null) {
							trustedAP.setGroupCipher(ConfigConst.CIPHER_TO_INDEX_MAP.get(groupCipherEl.getTextTrim()).intValue());
							anyWpa = false;
						}
						Element pairCipherEl = wpaCryptEl.getChild("pair-cipher");
						if (pairCipherEl != null) {
							trustedAP.setPairCipher(ConfigConst.CIPHER_TO_INDEX_MAP.get(pairCipherEl.getTextTrim()).intValue());
							anyWpa = false;
						}
						Element authEl = wpaCryptEl.getChild("auth");
						if (authEl != null) {
							trustedAP.setAuthentication(ConfigConst.AUTH_TO_INDEX_MAP.get(authEl.getTextTrim()).intValue());
							anyWpa = false;
						}
					}
					trustedAP.setAnyWPA(anyWpa);

					// This follows the same rule as for WPA, tracked separately for wpa2-crypt.
					boolean anyWpa2 = true;
					Element wpa2CryptEl = trustedAPEl.getChild("wpa2-crypt");
					if (wpa2CryptEl != null) {
						Element groupCipherEl = wpa2CryptEl.getChild("group-cipher");
						if (groupCipherEl != null) {
							trustedAP.setGroupCipherWPA2(ConfigConst.CIPHER_TO_INDEX_MAP.get(groupCipherEl.getTextTrim())
									.intValue());
							anyWpa2 = false;
						}
						Element pairCipherEl = wpa2CryptEl.getChild("pair-cipher");
						if (pairCipherEl != null) {
							trustedAP.setPairCipherWPA2(ConfigConst.CIPHER_TO_INDEX_MAP.get(pairCipherEl.getTextTrim()).intValue());
							anyWpa2 = false;
						}
						Element authEl = wpa2CryptEl.getChild("auth");
						if (authEl != null) {
							trustedAP.setAuthenticationWPA2(ConfigConst.AUTH_TO_INDEX_MAP.get(authEl.getTextTrim())
									.intValue());
							anyWpa2 = false;
						}
					}
					trustedAP.setAnyWPA2(anyWpa2);
					trustedAPSettings.addTrustedAP(trustedAP);
				}

				Element passiveScheduleEl = widsdEl.getChild("passive-schedule");
				if (passiveScheduleEl != null) {
					Element scheduleEl = passiveScheduleEl.getChild("schedule");
					if (scheduleEl != null) {
						Element continuousEl = scheduleEl.getChild("continuous");
						Element nonContinuousEl = scheduleEl.getChild("non-continuous");
						// continuous wins if both continuous and non-continuous are present. Scan
						// type 0 means continuous and 1 means scheduled.
						if (continuousEl != null) {
							trustedAPSettings.setScanType(0);
							Element reportTimeEl = continuousEl.getChild("report-time");
							if (reportTimeEl != null) {
								String reportTime = reportTimeEl.getTextTrim();
								if (reportTime != null && !reportTime.equals("")) {
									// time is given as hour:minute
									String[] timeParts = reportTime.split(":");
									String hour = timeParts[0];
									String minute = timeParts[1];
									trustedAPSettings.setScanHour(Integer.parseInt(hour));
									trustedAPSettings.setScanMin(Integer.parseInt(minute));
								}
							}
						}
						else if (nonContinuousEl != null) {
							trustedAPSettings.setScanType(1);
							Element dailyEl = nonContinuousEl.getChild("daily");
							Element weeklyEl = nonContinuousEl.getChild("weekly");
							Element monthlyEl = nonContinuousEl.getChild("monthly");
							Element datesEl = nonContinuousEl.getChild("dates");
							// The schedule types are 0 daily, 1 weekly, 2 monthly and 3 dates.
							// daily wins over weekly, and weekly wins over monthly. dates is the
							// fallback when none of the first three exist.
							if (dailyEl != null)
								trustedAPSettings.setScheduleScanType(0);
							else if (weeklyEl != null) {
								trustedAPSettings.setScheduleScanType(1);
								Element weeklyDayEl = weeklyEl.getChild("day");
								if (weeklyDayEl != null)
									trustedAPSettings.setWeeklyScanOn(ConfigConst.DAYS_TO_INDEX_MAP.get(weeklyDayEl.getTextTrim())
											.intValue());
							}
							else if (monthlyEl != null) {
								trustedAPSettings.setScheduleScanType(2);
								Element monthlyDayEl = monthlyEl.getChild("day");
								if (monthlyDayEl != null)
									trustedAPSettings.setMonthlyScanOn(ConfigConst.DAYS_TO_INDEX_MAP.get(monthlyDayEl.getTextTrim())
											.intValue());
								Element monthlyWeekEl = monthlyEl.getChild("week");
								if (monthlyWeekEl != null)
									trustedAPSettings.setMonthlyScanInterval(ConfigConst.WEEK_TO_INDEX_MAP.get(monthlyWeekEl.getTextTrim())
											.intValue());
							}
							else {
								trustedAPSettings.setScheduleScanType(3);
								Element dateEl = datesEl.getChild("date");
								if (dateEl != null)
									trustedAPSettings.setEveryScanInterval(ConfigConst.DATE_TO_INDEX_MAP.get(dateEl.getTextTrim())
											.intValue());
							}

							Element intervalEl = nonContinuousEl.getChild("interval");
							if (intervalEl != null) {
								Element startEl = intervalEl.getChild("start");
								if (startEl != null) {
									String startTime = startEl.getTextTrim();
									if (startTime != null && !startTime.equals("")) {
										// Example: "08:30" gives hour 8 and minute 30. The same
										// hour and minute fields hold the continuous report time.
										// The two branches are exclusive, so one parse sets them
										// from one source only.
										String[] timeParts = startTime.split(":");
										String hour = timeParts[0];
										String minute = timeParts[1];
										trustedAPSettings.setScanHour(Integer.parseInt(hour));
										trustedAPSettings.setScanMin(Integer.parseInt(minute));
									}
								}
							}
						}
					}
				}
			}

			Element wirelessRadioEl = sysParamsEl.getChild("wireless-radio");
			if (wirelessRadioEl != null) {
				WirelessRadioSettingsObj radioSettings = new WirelessRadioSettingsObj();
				// Every channel-set slot is cleared before country-info is read. A band and mode
				// combination that country-info does not list therefore stays null.
				radioSettings.setValChanSetModeB_24(null);
				radioSettings.setValChanSetModeG_24(null);
				radioSettings.setValChanSetModeN_24_HT20(null);
				radioSettings.setValChanSetModeN_24_HT40(null);
				radioSettings.setValChanSetModeA_5L(null);
				radioSettings.setValChanSetModeN_5L_HT20(null);
				radioSettings.setValChanSetModeN_5L_HT40(null);
				radioSettings.setValChanSetModeA_5H(null);
				radioSettings.setValChanSetModeN_5H_HT20(null);
				radioSettings.setValChanSetModeN_5H_HT40(null);
				radioSettings.setValChanSetModeAC_5H_HT20(null);
				radioSettings.setValChanSetModeAC_5H_HT40(null);
				radioSettings.setValChanSetModeAC_5H_HT80(null);
				radioSettings.setValChanSetModeAC_5L_HT20(null);
				radioSettings.setValChanSetModeAC_5L_HT40(null);
				radioSettings.setValChanSetModeAC_5L_HT80(null);
				sysObj.setRadioSettingsObj(radioSettings);

				Element radioDefaultEl = wirelessRadioEl.getChild("default");
				if (radioDefaultEl != null) {
					Element radioChannelEl = radioDefaultEl.getChild("channel");
					if (radioChannelEl != null)
						radioSettings.setChannel(MappingUtils.intValue("channel", radioChannelEl.getTextTrim()));
					Element radioModeEl = radioDefaultEl.getChild("mode");
					if (radioModeEl != null)
						radioSettings.setMode(MappingUtils.intValue("mode", radioModeEl.getTextTrim()));
					Element radioThresholdEl = radioDefaultEl.getChild("threshold");
					if (radioThresholdEl != null)
						radioSettings.setThreshold(MappingUtils.intValue("threshold", radioThresholdEl.getTextTrim()));
					Element rtsThresholdEl = radioDefaultEl.getChild("rts-threshold");
					if (rtsThresholdEl != null)
						radioSettings.setRtsThreshold(MappingUtils.intValue("rts-threshold", rtsThresholdEl.getTextTrim()));
					Element sensitivityEl = radioDefaultEl.getChild("sensitivity");
					if (sensitivityEl != null)
						radioSettings.setSensitivity(MappingUtils.intValue("sensitivity", sensitivityEl.getTextTrim()));
					Element regionEl = radioDefaultEl.getChild("region");
					if (regionEl != null)
						radioSettings.setRegion(MappingUtils.intValue("region", regionEl.getTextTrim()));
					Element radioBandEl = radioDefaultEl.getChild("band");
					if (radioBandEl != null)
						radioSettings.setBand(radioBandEl.getTextTrim());
					Element radioChannelWidthEl = radioDefaultEl.getChild("channel-width");
					if (radioChannelWidthEl != null)
						radioSettings.setChannelWidth(MappingUtils.intValue("channel-width", radioChannelWidthEl.getTextTrim()));
					Element extensionChannelEl = radioDefaultEl.getChild("extension-channel");
					if (extensionChannelEl != null)
						radioSettings.setExtensionChannel(MappingUtils.intValue("extension-channel", extensionChannelEl.getTextTrim()));
				}

				Element countryInfoEl = wirelessRadioEl.getChild("country-info");
				if (countryInfoEl != null) {
					Element countryCodeEl = countryInfoEl.getChild("country-code");
					if (countryCodeEl != null)
						radioSettings.setCountryCode(MappingUtils.intValue("country-code", countryCodeEl.getTextTrim()));
					Element countryNameEl = countryInfoEl.getChild("country-name");
					if (countryNameEl != null)
						radioSettings.setCountryName(countryNameEl.getTextTrim());
					Element countryAliasEl = countryInfoEl.getChild("country-alias");
					if (countryAliasEl != null)
						radioSettings.setCountryAlias(countryAliasEl.getTextTrim());

					Element channelSetListEl = countryInfoEl.getChild("channel-set-list");
					if (channelSetListEl != null) {
						for (Iterator it = channelSetListEl.getChildren("channel-set").iterator(); it.hasNext(); ) {
							Element channelSetEl = (Element) it.next();
							WirelessRadioSettingsObj.ValidChannelSet channelSet = new WirelessRadioSettingsObj.ValidChannelSet();

							Element setModeEl = channelSetEl.getChild("mode");
							if (setModeEl != null)
								channelSet.setMode(setModeEl.getTextTrim());
							Element setBandEl = channelSetEl.getChild("band");
							if (setBandEl != null)
								channelSet.setBand(setBandEl.getTextTrim());
							Element setChannelWidthEl = channelSetEl.getChild("channel-width");
							if (setChannelWidthEl != null)
								channelSet.setChannelWidth(MappingUtils.intValue("channel-width", setChannelWidthEl.getTextTrim()));
							Element setEnabledEl = channelSetEl.getChild("enabled");
							if (setEnabledEl != null)
								channelSet.setEnabled(MappingUtils.intValue("enabled", setEnabledEl.getTextTrim()));
							Element firstChannelEl = channelSetEl.getChild("first-channel");
							if (firstChannelEl != null)
								channelSet.setFirstChannel(MappingUtils.intValue("first-channel", firstChannelEl.getTextTrim()));
							Element lastChannelEl = channelSetEl.getChild("last-channel");
							if (lastChannelEl != null)
								channelSet.setLastChannel(MappingUtils.intValue("last-channel", lastChannelEl.getTextTrim()));
							Element incrementEl = channelSetEl.getChild("increment");
							if (incrementEl != null)
								channelSet.setIncrement(MappingUtils.intValue("increment", incrementEl.getTextTrim()));
							Element powerEl = channelSetEl.getChild("power");
							if (powerEl != null)
								channelSet.setPower(MappingUtils.intValue("power", powerEl.getTextTrim()));

							// 2.4 accepts b, g, and n at width 20 or 40. 5L and 5H accept a, n at
							// width 20 or 40, and ac at width 20, 40 or 80. Anything else is
							// logged below and discarded. A later channel-set with the same band,
							// mode and width replaces an earlier one.
							boolean unmatched = true;
							if (channelSet.getBand().equals("2.4")) {
								if (channelSet.getMode().equals("b")) {
									radioSettings.setValChanSetModeB_24(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("g")) {
									radioSettings.setValChanSetModeG_24(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("n") && channelSet.getChannelWidth() == 20) {
									radioSettings.setValChanSetModeN_24_HT20(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("n") && channelSet.getChannelWidth() == 40) {
									radioSettings.setValChanSetModeN_24_HT40(channelSet);
									unmatched = false;
								}
							}
							else if (channelSet.getBand().equals("5L")) {
								if (channelSet.getMode().equals("a")) {
									radioSettings.setValChanSetModeA_5L(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("n") && channelSet.getChannelWidth() == 20) {
									radioSettings.setValChanSetModeN_5L_HT20(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("n") && channelSet.getChannelWidth() == 40) {
									radioSettings.setValChanSetModeN_5L_HT40(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("ac") && channelSet.getChannelWidth() == 20) {
									radioSettings.setValChanSetModeAC_5L_HT20(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("ac") && channelSet.getChannelWidth() == 40) {
									radioSettings.setValChanSetModeAC_5L_HT40(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("ac") && channelSet.getChannelWidth() == 80) {
									radioSettings.setValChanSetModeAC_5L_HT80(channelSet);
									unmatched = false;
								}
							}
							else if (channelSet.getBand().equals("5H")) {
								if (channelSet.getMode().equals("a")) {
									radioSettings.setValChanSetModeA_5H(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("n") && channelSet.getChannelWidth() == 20) {
									radioSettings.setValChanSetModeN_5H_HT20(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("n") && channelSet.getChannelWidth() == 40) {
									radioSettings.setValChanSetModeN_5H_HT40(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("ac") && channelSet.getChannelWidth() == 20) {
									radioSettings.setValChanSetModeAC_5H_HT20(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("ac") && channelSet.getChannelWidth() == 40) {
									radioSettings.setValChanSetModeAC_5H_HT40(channelSet);
									unmatched = false;
								}
								else if (channelSet.getMode().equals("ac") && channelSet.getChannelWidth() == 80) {
									radioSettings.setValChanSetModeAC_5H_HT80(channelSet);
									unmatched = false;
								}
							}

							if (unmatched)
								logger.error("wireless-radio, invalid mode/band: " + channelSet.getMode() + "/" + channelSet.getBand());
						}
					}
				}
			}

			Element staticArpListEl = sysParamsEl.getChild("static-arp-list");
			if (null != staticArpListEl) {
				for (Iterator it = staticArpListEl.getChildren("static-arp").iterator(); it.hasNext(); ) {
					Element staticArpEl = (Element) it.next();
					// A static ARP entry needs ip, mac and if-name all present and non-empty. The
					// first missing or empty one is logged, and the whole entry is skipped.
					Element arpIpEl = staticArpEl.getChild("ip");
					if (null == arpIpEl) {
						logger.warn("parseSystemParam(), no tag: ip");
						continue;
					}
					String arpIp = arpIpEl.getTextTrim();
					if (arpIp.equals("")) {
						logger.warn("parseSystemParam(), tag: ip is empty");
						continue;
					}
					Element arpMacEl = staticArpEl.getChild("mac");
					if (null == arpMacEl) {
						logger.warn("parseSystemParam(), no tag: mac");
						continue;
					}
					String arpMac = arpMacEl.getTextTrim();
					if (arpMac.equals("")) {
						logger.warn("parseSystemParam(), tag: mac is empty");
						continue;
					}
					Element arpIfNameEl = staticArpEl.getChild("if-name");
					if (null == arpIfNameEl) {
						logger.warn("parseSystemParam(), no tag: if-name");
						continue;
					}
					String arpIfName = arpIfNameEl.getTextTrim();
					if (arpIfName.equals("")) {
						logger.warn("parseSystemParam(), tag: if-name is empty");
						continue;
					}
					sysObj.addStaticArp(new StaticArpObj(arpIp, arpMac, arpIfName));
				}
			}

			Element reputationAuthorityEl = sysParamsEl.getChild("reputation-authority");
			if (reputationAuthorityEl != null) {
				ReputationAuthObj reputationAuth = new ReputationAuthObj();
				sysObj.setReputationObj(reputationAuth);

				Element feedbackEl = reputationAuthorityEl.getChild("feedback");
				if (feedbackEl != null)
					reputationAuth.setFeedback(MappingUtils.booleanValue(feedbackEl.getTextTrim()));
				Element reputationUrlEl = reputationAuthorityEl.getChild("url");
				if (reputationUrlEl != null)
					reputationAuth.setURL(reputationUrlEl.getTextTrim());
			}

			Element dnsForwardingEl = sysParamsEl.getChild("dns-forwarding");
			if (dnsForwardingEl != null) {
				Element dnsForwardingEnabledEl = dnsForwardingEl.getChild("enabled");
				if (dnsForwardingEnabledEl != null)
					sysObj.setDnsForwordingEnable(Integer.parseInt(dnsForwardingEnabledEl.getTextTrim()));
			}

			Element ipsEl = sysParamsEl.getChild("ips");
			if (ipsEl != null) {
				IpsObj ips = new IpsObj();
				sysObj.setIpsObj(ips);

				Element ipsEnabledEl = ipsEl.getChild("enabled");
				if (ipsEnabledEl != null)
					ips.setEnabled(MappingUtils.booleanValue(ipsEnabledEl.getTextTrim()));
				Element fullScanModeEl = ipsEl.getChild("full-scan-mode");
				if (fullScanModeEl != null)
					ips.setFullScan(MappingUtils.booleanValue(fullScanModeEl.getTextTrim()));

				Element threatLevelEl = ipsEl.getChild("threat-level");
				if (threatLevelEl != null) {
					IpsObj.IpsThreatLevel criticalLevel = parseTreatLevel(threatLevelEl.getChild("critical"));
					if (criticalLevel != null)
						ips.setCritical(criticalLevel);
					IpsObj.IpsThreatLevel highLevel = parseTreatLevel(threatLevelEl.getChild("high"));
					if (highLevel != null)
						ips.setHigh(highLevel);
					IpsObj.IpsThreatLevel mediumLevel = parseTreatLevel(threatLevelEl.getChild("medium"));
					if (mediumLevel != null)
						ips.setMedium(mediumLevel);
					IpsObj.IpsThreatLevel lowLevel = parseTreatLevel(threatLevelEl.getChild("low"));
					if (lowLevel != null)
						ips.setLow(lowLevel);
					IpsObj.IpsThreatLevel infoLevel = parseTreatLevel(threatLevelEl.getChild("info"));
					if (infoLevel != null)
						ips.setInfo(infoLevel);
				}

				Element ipsExceptionsEl = ipsEl.getChild("exceptions");
				if (ipsExceptionsEl != null) {
					// A fresh list replaces the exception list whenever the exceptions element is
					// present, even if it holds no sig. A sig without id is skipped.
					ArrayList exceptionList = new ArrayList<>();
					ips.setExceptionList(exceptionList);
					for (Iterator it = ipsExceptionsEl.getChildren("sig").iterator(); it.hasNext(); ) {
						Element sigEl = (Element) it.next();
						Element sigIdEl = sigEl.getChild("id");
						if (sigIdEl == null)
							continue;
						IpsObj.IpsException ipsException = new IpsObj.IpsException();
						ipsException.setID(sigIdEl.getTextTrim());
						Element sigActionEl = sigEl.getChild("action");
						if (sigActionEl != null)
							ipsException.setAction(sigActionEl.getTextTrim());
						Element sigAlarmEl = sigEl.getChild("alarm");
						if (sigAlarmEl != null)
							ipsException.setAlarm(sigAlarmEl.getTextTrim());
						Element sigLogEl = sigEl.getChild("log");
						if (sigLogEl != null)
							ipsException.setLog(MappingUtils.booleanValue(sigLogEl.getTextTrim()));
						exceptionList.add(ipsException);
					}
				}
			}

			Element wgsyncEl = sysParamsEl.getChild("wgsync");
			if (wgsyncEl != null) {
				Element wgsyncEnableEl = wgsyncEl.getChild("enable");
				if (wgsyncEnableEl != null)
					sysObj.setPhoneHomeEnabled(MappingUtils.booleanValue(wgsyncEnableEl.getTextTrim()));
				Element faultUploadEl = wgsyncEl.getChild("fault_upload");
				if (faultUploadEl != null)
					sysObj.setFaultReportEnabled(MappingUtils.booleanValue(faultUploadEl.getTextTrim()));
			}

			Element certificateEl = sysParamsEl.getChild("certificate");
			if (certificateEl != null) {
				Element caAutoUpdateEl = certificateEl.getChild("ca-auto-update");
				if (caAutoUpdateEl != null) {
					Element caAutoUpdateEnabledEl = caAutoUpdateEl.getChild("enabled");
					if (caAutoUpdateEnabledEl != null)
						sysObj.setCaAutoUpdateEnabled(MappingUtils.booleanValue(caAutoUpdateEnabledEl.getTextTrim()));
				}
			}

			Element dlpEl = sysParamsEl.getChild("dlp");
			if (dlpEl != null) {
				DLPGlobalObj dlp = new DLPGlobalObj();
				sysObj.setDlpObj(dlp);

				Element dlpEnabledEl = dlpEl.getChild("dlp-enabled");
				if (dlpEnabledEl != null)
					dlp.setEnabled(MappingUtils.booleanValue(dlpEnabledEl.getTextTrim()));
				Element logDlpStatsEl = dlpEl.getChild("log-dlp-stats");
				if (logDlpStatsEl != null)
					dlp.setLogStats(MappingUtils.booleanValue(logDlpStatsEl.getTextTrim()));
				Element logDlpStatsIntervalEl = dlpEl.getChild("log-dlp-stats-interval");
				if (logDlpStatsIntervalEl != null)
					dlp.setLogStatsInterval(MappingUtils.intValue("log-dlp-stats-interval", logDlpStatsIntervalEl.getTextTrim()));
				Element maxExtractedTextSizeEl = dlpEl.getChild("max-extracted-text-size");
				if (maxExtractedTextSizeEl != null)
					dlp.setMaxExtractionSize(MappingUtils.intValue("max-extracted-text-size", maxExtractedTextSizeEl.getTextTrim()));
			}

			Element trafficFlowConfEl = sysParamsEl.getChild("traffic-flow-conf");
			if (trafficFlowConfEl != null) {
				Element flushConnectionsEl = trafficFlowConfEl.getChild("flush-connections");
				if (flushConnectionsEl != null)
					sysObj.setFlushConnections(MappingUtils.intValue("flush-connections", flushConnectionsEl.getTextTrim()));
			}

			Element aptEl = sysParamsEl.getChild("apt");
			if (aptEl != null) {
				APTGlobalObj aptGlobal = new APTGlobalObj();
				sysObj.setAptGlobalObj(aptGlobal);

				Element aptEnabledEl = aptEl.getChild("enabled");
				if (aptEnabledEl != null)
					aptGlobal.setAptEnabledFlag(MappingUtils.booleanValue(aptEnabledEl.getTextTrim()));

				Element aptServerEl = aptEl.getChild("server");
				if (aptServerEl != null) {
					// A new server object is attached before its fields are read, replacing
					// whatever the APT object held.
					aptGlobal.setAPTServer(new APTGlobalObj.APTServerObj());
					Element serverEnabledEl = aptServerEl.getChild("enabled");
					if (serverEnabledEl != null)
						aptGlobal.getAPTServer().setEnabled(MappingUtils.booleanValue(serverEnabledEl.getTextTrim()));
					// ip-address takes precedence. hostname fills the same address field only when
					// ip-address is absent.
					Element serverIpAddressEl = aptServerEl.getChild("ip-address");
					if (serverIpAddressEl != null)
						aptGlobal.getAPTServer().setAddress(serverIpAddressEl.getTextTrim());
					else {
						Element serverHostnameEl = aptServerEl.getChild("hostname");
						if (serverHostnameEl != null)
							aptGlobal.getAPTServer().setAddress(serverHostnameEl.getTextTrim());
					}
					Element licenseKeyEl = aptServerEl.getChild("license-key");
					if (licenseKeyEl != null)
						aptGlobal.getAPTServer().setLicenseKey(licenseKeyEl.getTextTrim());
					Element apiTokenEl = aptServerEl.getChild("api-token");
					if (apiTokenEl != null)
						aptGlobal.getAPTServer().setAPIToken(apiTokenEl.getTextTrim());
					Element serverUsernameEl = aptServerEl.getChild("username");
					if (serverUsernameEl != null)
						aptGlobal.getAPTServer().setUsername(serverUsernameEl.getTextTrim());
				}

				Element aptHighEl = aptEl.getChild("high");
				if (aptHighEl != null) {
					Element highActionEl = aptHighEl.getChild("action");
					if (highActionEl != null)
						aptGlobal.getHigh().setAction(highActionEl.getTextTrim());
					Element highAlarmEl = aptHighEl.getChild("alarm");
					if (highAlarmEl != null)
						aptGlobal.getHigh().setAlarm(highAlarmEl.getTextTrim());
					Element highLogEl = aptHighEl.getChild("log");
					if (highLogEl != null)
						aptGlobal.getHigh().setLog(MappingUtils.booleanValue(highLogEl.getTextTrim()));
				}

				Element aptMediumEl = aptEl.getChild("medium");
				if (aptMediumEl != null) {
					Element mediumActionEl = aptMediumEl.getChild("action");
					if (mediumActionEl != null)
						aptGlobal.getMedium().setAction(mediumActionEl.getTextTrim());
					Element mediumAlarmEl = aptMediumEl.getChild("alarm");
					if (mediumAlarmEl != null)
						aptGlobal.getMedium().setAlarm(mediumAlarmEl.getTextTrim());
					Element mediumLogEl = aptMediumEl.getChild("log");
					if (mediumLogEl != null)
						aptGlobal.getMedium().setLog(MappingUtils.booleanValue(mediumLogEl.getTextTrim()));
				}

				Element aptLowEl = aptEl.getChild("low");
				if (aptLowEl != null) {
					Element lowActionEl = aptLowEl.getChild("action");
					if (lowActionEl != null)
						aptGlobal.getLow().setAction(lowActionEl.getTextTrim());
					Element lowAlarmEl = aptLowEl.getChild("alarm");
					if (lowAlarmEl != null)
						aptGlobal.getLow().setAlarm(lowAlarmEl.getTextTrim());
					Element lowLogEl = aptLowEl.getChild("log");
					if (lowLogEl != null)
						aptGlobal.getLow().setLog(MappingUtils.booleanValue(lowLogEl.getTextTrim()));
				}
			}

			// This is read last and unconditionally. It is skipped only if an earlier section
			// threw.
			sysObj.setQuotaConf(Quota.parseQuotaConf(sysParamsEl));
		} catch (Throwable e) {
			// Any exception thrown while a section is being read ends parsing here. One example is
			// a NumberFormatException from an Integer.parseInt that has no local handler. Sections
			// after the failing one are never read and keep their defaults. The caller still gets
			// the partly filled object below, and the log is the only sign that anything was
			// skipped.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		// This point is reached after a full parse and also after the catch above. A non-null
		// result therefore does not mean that every section was read.
		return sysObj;
	}
}
