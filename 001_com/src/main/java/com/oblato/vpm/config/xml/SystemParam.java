/*
 * Converts the system-parameters subtree of a JDOM configuration document to and from a
 * SystemParamsObj. parseSystemParam walks the subtree section by section: it creates child data
 * objects, runs trimmed element text through MappingUtils converters and passes the results to
 * setters. xmlSystemParam, and the smaller xmlSystemParamTemplate, walk the same object the other
 * way and append newly built elements under a new system-parameters node. Private helpers cover
 * the log configuration, DXCP client, IPS threat levels, DLP, APT and cluster blocks, while
 * GRETunnel, MulticastRoute, Quota and Interface supply their own parts. Each public entry point
 * catches Throwable and logs it, so a failure leaves a partly filled object or a partly built tree
 * instead of an exception.
 */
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
import com.oblato.vpm.data.IpsObj.IpsThreatLevel;
import com.oblato.vpm.data.LogParamObj.FacilityEntryObj;
import com.oblato.vpm.data.LogParamObj.RemoteLoggingEntryObj;
import com.oblato.vpm.data.LogParamObj.RemoteLoggingObj;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;

/**
 * Has only static methods plus one shared logger and keeps no per-call state. The parse and write
 * methods can therefore be called in any order and on any number of documents.
 */
public class SystemParam {
	static Logger logger = Logger.getLogger(SystemParam.class);

	/**
	 * Builds a SystemParamsObj from the document root's system-parameters child. Sections are read
	 * in a fixed order, and several settings can appear twice. The grouped blocks device-conf,
	 * auth-global-setting, misc-global-setting and vpn-global-setting are read after the older
	 * top-level tags and use the same setters, so when both forms are present the grouped value
	 * wins. The method returns null only when rootElem is not the root or the child is missing.
	 * Any Throwable raised later is logged and the object filled so far is still returned.
	 */
	public static SystemParamsObj parseSystemParam(Element rootElem) {
		// Created outside the try so that the catch can fall through to the final return and hand
		// back whatever was filled before a failure.
		SystemParamsObj sysObj = new SystemParamsObj();
		try {
			// Only a document's root is accepted. A nested or detached element makes the method
			// return null without reading anything.
			if(!rootElem.isRootElement()) {
				logger.error("parseSystemParam(), rootElem is not root node");
				return null;
			}
			// system-parameters is looked up only as a direct child of the root. Before returning
			// null, VPMConfigManager.addMissingTag records the absent name so the caller can
			// report which tag was missing.
			Element sysParamsEl = rootElem.getChild("system-parameters");
			if (sysParamsEl == null) {
				logger.error("parseSystemParam(), no system-parameters node");
				VPMConfigManager.addMissingTag("system-parameters");
				return null;
			}

			// The identity fields read here (contact, location, time zone, email, system name) are
			// overwritten if device-conf, which is parsed much later, carries the same tags.
			Element systemContactEl = sysParamsEl.getChild("system-contact");
			if (systemContactEl != null)
				sysObj.setSystemContact(systemContactEl.getTextTrim());

			Element locationEl = sysParamsEl.getChild("location");
			if (locationEl != null)
				sysObj.setLocation(locationEl.getTextTrim());

			// The stored time zone is whatever MappingUtils.toTimezone returns, not the raw text.
			// The writer converts it back with fromTimezone inside device-conf.
			Element timeZoneEl = sysParamsEl.getChild("time-zone");
			if (timeZoneEl != null)
				sysObj.setTimeZone(MappingUtils.toTimezone(timeZoneEl.getTextTrim()));

			Element emailEl = sysParamsEl.getChild("email");
			if (emailEl != null)
				sysObj.setEmail(emailEl.getTextTrim());

			Element systemNameEl = sysParamsEl.getChild("system-name");
			if (systemNameEl != null)
				sysObj.setSystemName(systemNameEl.getTextTrim());

			// A bad number here is caught and logged locally, so parsing continues with the next
			// tag and the idle timeout keeps its previous value. auth-global-setting can later
			// replace this value through the same setter.
			Element authUserTimeoutEl = sysParamsEl.getChild("auth-user-timeout");
			if (authUserTimeoutEl != null) {
				try {
					sysObj.setIdleTimeout(Integer.parseInt(authUserTimeoutEl.getTextTrim()));
				}
				catch (NumberFormatException e) {
					logger.error("parseSystemParam(), invalid number format for auth-user-timeout.");
				}
			}

			
			// Same guarded parse as the idle timeout above. A value in auth-global-setting, read
			// later, replaces it.
			Element authUserSessionTimeoutEl = sysParamsEl.getChild("auth-user-session-timeout");
			if (authUserSessionTimeoutEl != null) {
				try {
					sysObj.setSessionTimeout(Integer.parseInt(authUserSessionTimeoutEl.getTextTrim()));
				}
				catch (NumberFormatException e) {
					logger.error("parseSystemParam(), invalid number format for auth-user-session-timeout.");
				}
			}

			// Integer.parseInt has no local catch here. Text that is not an integer throws to the
			// outer catch, and every later section is left unread. When auth-global-setting is
			// present the value set here is replaced by -1 further down.
			Element sameUserMultiLoginEl = sysParamsEl.getChild("same-user-multi-login");
			if (sameUserMultiLoginEl != null)
				sysObj.setAllowMultiLogin(Integer.parseInt(sameUserMultiLoginEl.getTextNormalize()));

			// Only 0 through 3 are stored. For example, 5 is logged and ignored, and the object
			// keeps its previous value. misc-global-setting may carry the same tag, and its value
			// is applied later.
			Element logInOutBroadcastEl = sysParamsEl.getChild("log-in-out-broadcast");
			if (logInOutBroadcastEl != null) {

				try {
					int broadcast = Integer.parseInt(logInOutBroadcastEl.getTextTrim());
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

				// Kept as a Boolean object, so the writer can tell an absent tag (null) from an
				// explicit off. Only a non-null value makes the writer produce drop-in-mode and
				// the static-bind-ip-list.
				Element transpDropInModeEl = transparentModeEl.getChild("drop-in-mode");
				if (transpDropInModeEl != null) {
					boolean dropIn = MappingUtils.toOnOffFlag(transpDropInModeEl.getTextNormalize());
					sysObj.setDropInMode(new Boolean(dropIn));
				}

				// Another unguarded parseInt: a non-numeric vlan-id aborts the rest of the parse.
				// The writer emits vlan-id only when drop-in-mode is off and the VLAN ID is
				// non-null.
				Element transpVlanIdEl = transparentModeEl.getChild("vlan-id");
				if (transpVlanIdEl != null)
					sysObj.setBridgeVlanID(Integer.parseInt(transpVlanIdEl.getTextTrim()));

				// Interface.parseDHCPserver reads from transparent-mode itself rather than from a
				// named child. A null result leaves the object's current drop-in DHCP settings
				// untouched. The writer emits them only while drop-in mode is on.
				DHCPserverObj dropInDhcp = Interface.parseDHCPserver(transparentModeEl);
				if (dropInDhcp != null)
					sysObj.setDropInDhcpObj(dropInDhcp);
				
				Element transpDropInNetDhcpEl = transparentModeEl.getChild("drop-in-net-dhcp");
				if (transpDropInNetDhcpEl != null)
					sysObj.setDropInNetDHCP(transpDropInNetDhcpEl.getTextTrim());
			}

			// The DNS object is created and attached whether or not any DNS tag exists.
			// getDNSParam is therefore non-null afterwards, which device-conf relies on when it
			// sets the domain name through getDNSParam().
			DNSParamObj dnsParam = new DNSParamObj();
			sysObj.setDNSParam(dnsParam);
			Element domainNameEl = sysParamsEl.getChild("domain-name");
			if (domainNameEl != null)
				dnsParam.setDomainName(domainNameEl.getTextTrim());

			Element dnsServerListEl = sysParamsEl.getChild("dns-server-list");
			if (dnsServerListEl != null) {
				// dns-entry and dns6-entry both go into one server list in document order. Other
				// child names are ignored. The writer later separates the list again by address
				// family.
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

			// misc-global-setting carries the same flag and is applied later. The writer emits
			// qos-enable only inside misc-global-setting.
			Element qosEnableEl = sysParamsEl.getChild("qos-enable");
			if (qosEnableEl != null)
				sysObj.setQoSEnable(MappingUtils.toOnOffFlag(qosEnableEl.getTextTrim()));

			// Each tunnel-switch-para adds one Boolean at the end of the list. A para without
			// tunnel-switch-on-off is skipped, which shifts the positions of the ones after it.
			// vpn-global-setting appends to this same list instead of replacing it.
			Element tunnelSwitchListEl = sysParamsEl.getChild("tunnel-switch-list");
			if (tunnelSwitchListEl != null) {
				for (Iterator it = tunnelSwitchListEl.getChildren("tunnel-switch-para").iterator(); it.hasNext();) {
					Element tunnelSwitchOnOffEl = ((Element)it.next()).getChild("tunnel-switch-on-off");
					if (tunnelSwitchOnOffEl != null )
						sysObj.addTunnelSwitch(new Boolean(MappingUtils.toOnOffFlag(tunnelSwitchOnOffEl.getTextTrim())));
				}
			}

			// The DOSParamObj is attached before its fields are filled, so a dos-item with none of
			// the three children still adds an entry with default values.
			Element dosPreventionEl = sysParamsEl.getChild("dos-prevention");
			if (dosPreventionEl != null) {
				for (Iterator it = dosPreventionEl.getChildren("dos-item").iterator(); it.hasNext();) {
					Element dosItemEl = (Element) it.next();
					DOSParamObj dosParam = new DOSParamObj();
					sysObj.addDOSParam(dosParam);

					Element dosTypeEl = dosItemEl.getChild("dos-type");
					if (dosTypeEl != null )
						dosParam.setType(MappingUtils.toDOSType(dosTypeEl.getTextTrim()));

					dosTypeEl = dosItemEl.getChild("dos-enable");
					if (dosTypeEl != null )
						dosParam.setEnable(MappingUtils.toOnOffFlag(dosTypeEl.getTextTrim()));

					// The threshold is read through MappingUtils.intValue. The writer emits
					// dos-threshold only when it is greater than zero, so a zero or negative
					// threshold disappears on the next write.
					dosTypeEl = dosItemEl.getChild("dos-threshold");
					if (dosTypeEl != null )
						dosParam.setThreshold(MappingUtils.intValue("dos-threshold", dosTypeEl.getTextTrim()));
				}
			}

			// The LDAP object exists only when the ldap tag does. Otherwise getLDAPParam keeps its
			// previous value and the writer's null check decides whether an ldap block is written.
			Element ldapEl = sysParamsEl.getChild("ldap");
			if (ldapEl != null) {
				LDAPParamObj ldapParam = new LDAPParamObj();
				sysObj.setLDAPParam(ldapParam);
				// One variable is reused for each LDAP child. Every lookup replaces it, so each
				// test applies only to the element just fetched.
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

			// NTP settings are attached only when ntp-conf exists. Servers are appended in
			// document order, and the writer returns them in that order under ntp-server-list.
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

			// Each static-bind-ip needs a non-empty ip. Without one it is logged and skipped. The
			// writer emits this list only while drop-in-mode is written, so these hosts belong to
			// the drop-in setup.
			Element staticBindIpListEl = sysParamsEl.getChild("static-bind-ip-list");
			if (null != staticBindIpListEl) {
				for (Iterator it = staticBindIpListEl.getChildren("static-bind-ip").iterator(); it.hasNext(); ) {
					Element staticBindIpEl = (Element) it.next();
					Element bindIpEl = staticBindIpEl.getChild("ip");
					if (null == bindIpEl) {
						logger.warn("parseSystemParam(), no tag: ip");
						continue;
					}
					String bindIp = bindIpEl.getTextTrim();
					if (bindIp.equals("")) {
						logger.warn("parseSystemParam(), tag: ip is empty");
						continue;
					}
					
					// -1 stands for "no interface number" when if-num is absent and is passed to
					// the RelatedHostObj constructor as is.
					int ifNum = -1;
					Element bindIfNumEl = staticBindIpEl.getChild("if-num");
					if (bindIfNumEl != null)
						ifNum = MappingUtils.intValue("if-num", bindIfNumEl.getTextTrim());

					// The host is added to the list before if-dev-name is read. The setter below
					// then updates the same object that is already in the list.
					RelatedHostObj relatedHost = new RelatedHostObj(bindIp, ifNum);
					sysObj.addRelatedHost(relatedHost);
					
					Element bindIfDevNameEl = staticBindIpEl.getChild("if-dev-name");
					if (bindIfDevNameEl != null)
						relatedHost.setIfDevName((bindIfDevNameEl.getTextTrim()));
				}
			}

			// Each blocked-ip becomes one BlockedSiteObj. ip-type is translated by
			// toBlockedSiteAddrType and compared with fixed labels, and the matching branch reads
			// only the tags for that address form. An entry is dropped without any log message if
			// its type matches no label, its address tags are empty, or the address constructor
			// throws, because each of these leaves addr null.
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
					String addrType = MappingUtils.toBlockedSiteAddrType(blkIpTypeEl.getTextTrim());
					// Labels are compared exactly, so the string returned by toBlockedSiteAddrType
					// must match one of these literals for the entry to be kept.
					if (addrType.equals("Host IP Address")) {
						String hostIp = "";
						Element blkHostIpAddrEl = blockedIpEl.getChild("host-ip-addr");
						if (blkHostIpAddrEl != null)
							hostIp  = blkHostIpAddrEl.getTextTrim();
						
						if (hostIp != null && !hostIp.equals("")) {
							try {
								// A constructor failure is printed and swallowed. Only this entry
								// is dropped and the rest of the list is still parsed.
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
								// IpHelper.toSlashIP folds the dotted address and mask into one
								// slash string, which WFSAddrNetIpStr stores. The writer splits it
								// again with IpHelper.fromSlashIP.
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
								// Start and end are joined with a hyphen, so start A and end B
								// become "A-B". Both values must be non-empty, otherwise the entry
								// is dropped.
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
						
						// Unlike the IPv4 case, no mask conversion happens. The text goes into
						// WFSAddrNetIpStr unchanged, and the writer copies it back as it is
						// stored.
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
								// Same hyphen join as the IPv4 range. The writer splits the IPv6
								// form on "-" and writes it only when exactly two parts come out.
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

					// description is optional. When the tag is absent setReason is not called. An
					// empty description still calls setReason with an empty string, and the writer
					// leaves out an empty reason.
					String reason = null;
					Element blkDescriptionEl = blockedIpEl.getChild("description");
					if (blkDescriptionEl != null)
						reason = blkDescriptionEl.getTextTrim();

					// Only a resolved address creates a site. The reason is attached before the
					// site is added to sysObj.
					if (addr != null) {
						BlockedSiteObj blockedSite = new BlockedSiteObj(addr);
						if (null != reason)
							blockedSite.setReason(reason);
						sysObj.addBlockedSite(blockedSite);
					}
				}
			}

			// Same dispatch as blocked-ip-list, but each exception-ip becomes a
			// BlockedSiteExceptionObj added with addBlockedSiteExc. The two lists stay separate
			// and are written to separate elements.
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
					// Exceptions go through the same toBlockedSiteAddrType mapping as blocked
					// sites, so both lists accept the same ip-type values and the same seven
					// address forms.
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

			// parseLogParamObj builds a new object from log-conf. A value it throws is not caught
			// there and lands in this method's outer catch.
			Element logConfEl = sysParamsEl.getChild("log-conf");
			if (logConfEl != null) {
				LogParamObj logParam = parseLogParamObj(logConfEl);
				if (logParam != null)
					sysObj.setLogParam(logParam);
			}
			
			// The common logging object is created only when common-logging exists. Each server
			// slot gets a new Server attached before its host, port and password are read, so a
			// server element without children still adds an entry with default values.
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
					// The primary server becomes the one the writer checks when deciding whether
					// to write enabled as on. A missing or blank host forces it off in the output.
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

				// Backup servers are appended in document order. The writer emits
				// backup-log-server-list even when it is empty.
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

				// The writer emits this list only when a secondary-log-server exists and the list
				// is non-empty. Secondary backups parsed without a secondary server are therefore
				// not written back.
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

			// Only trace items whose type maps to something other than null, empty or "0" create a
			// TraceParamObj. Other items, including those without trace-type, are ignored
			// entirely.
			Element traceConfEl = sysParamsEl.getChild("trace-conf");
			if (traceConfEl != null) {
				for (Iterator it = traceConfEl.getChildren("trace-item").iterator(); it.hasNext(); ) {
					Element traceItemEl = (Element) it.next();
					String traceType = null;
					Element traceTypeEl = traceItemEl.getChild("trace-type");
					if (traceTypeEl != null)
						traceType = MappingUtils.toTraceType(traceTypeEl.getTextTrim());

					// The mapped type is compared as a string, so "0" here means the value
					// returned by toTraceType, not the document text.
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
								// Worked cases: 7 gives debugLevel 7 % 4 = 3 and traceLevel 4; 9
								// gives 1 and 8; 8 gives 0 and 8. Each of these still counts as
								// carrying a debug level, so 8 sets debug level 0.
								debugLevel = traceLevel % 4;
								traceLevel -= debugLevel;
								debugInTraceLevel = true;
							}
							traceParam.setLevel(traceLevel);
						}

						// A debug level carried inside trace-level beats an explicit debug-level
						// element. The element is used only when trace-level was absent or at most
						// 4. With neither, setDebugLevel is not called, and the writer then omits
						// debug-level if the getter returns null.
						Element debugLevelEl = traceItemEl.getChild("debug-level");
						if (debugLevelEl == null) {
							if (debugInTraceLevel)
								traceParam.setDebugLevel(debugLevel);
						}
						else if (debugInTraceLevel)
							traceParam.setDebugLevel(debugLevel);
						else
							traceParam.setDebugLevel(MappingUtils.intValue("debug-level", debugLevelEl.getTextTrim()));

						// The debug token is stored as trimmed text. The writer emits it only when
						// it is non-null.
						Element debugTokenEl = traceItemEl.getChild("debug-token");
						if (debugTokenEl != null)
							traceParam.setDebugToken(debugTokenEl.getTextTrim());
					}
				}
			}

			// Only the bandwidth flag is read. The writer always emits performance-log with a
			// bandwidth child.
			Element performanceLogEl = sysParamsEl.getChild("performance-log");
			if (performanceLogEl != null) {
				Element bandwidthEl = performanceLogEl.getChild("bandwidth");
				if (bandwidthEl != null)
					sysObj.setPerformanceLogBandwidth(MappingUtils.toOnOffFlag(bandwidthEl.getTextTrim()));
			}

			// auth-global-setting may carry its own redirect-url, which is read later and replaces
			// this one. The writer emits redirect-url only inside auth-global-setting.
			Element redirectUrlEl = sysParamsEl.getChild("redirect-url");
			if (redirectUrlEl != null)
				sysObj.setRedirectUrl(redirectUrlEl.getTextTrim());

			// Children are dispatched by name. route-entry is always added, route6-entry only when
			// it has a destination, and other names are ignored. Both kinds share one route list.
			Element routeEl = sysParamsEl.getChild("route");
			if (routeEl != null) {
				for (Iterator it = routeEl.getChildren().iterator(); it.hasNext(); ) {
					Element routeEntryEl = (Element) it.next();
					String name = routeEntryEl.getName();
					if (name != null && name.equals("route-entry")) {
						// The IPv4 route is attached first and filled afterwards. The writer emits
						// an IPv4 route only when its dest address is non-empty, so a route-entry
						// without dest-address does not survive a round trip.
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
					// The IPv6 route is built fully before the destination check. An entry that
					// the existing skip rule rejects is never added to sysObj.
					if (name != null && name.equals("route6-entry")) {
						RouteParamObj routeParam = new RouteParamObj();
						// dest-host6 takes priority. dest-net6 is read only when dest-host6 is
						// absent, and the writer follows the same rule, writing dest-net6 only
						// when the host is empty.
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

			// Dynamic routing is attached only when its tag exists. The writer emits the protocol
			// list contents only while the enabled flag is on.
			Element dynamicRoutingEl = sysParamsEl.getChild("dynamic-routing");
			if (dynamicRoutingEl != null) {
				DynamicRoutingParamObj dynamicParamObj = new DynamicRoutingParamObj();
				sysObj.setDynRoutingParam(dynamicParamObj);
				Element dynamicRoutingEnabledEl = dynamicRoutingEl.getChild("dynamic-routing-enabled");
				if (dynamicRoutingEnabledEl != null)
					dynamicParamObj.setEnabled(MappingUtils.toOnOffFlag(dynamicRoutingEnabledEl.getTextTrim()));

				Element routingProtocolListEl = dynamicRoutingEl.getChild("routing-protocol-list");
				if (routingProtocolListEl != null) {
					for (Iterator it = routingProtocolListEl.getChildren("routing-protocol").iterator(); it.hasNext(); ) {
						Element routingProtocolEl = (Element) it.next();
						// Each routing-protocol adds one RoutingProtocol in order, before its
						// type, enabled flag and config lines are read.
						DynamicRoutingParamObj.RoutingProtocol protocol = new DynamicRoutingParamObj.RoutingProtocol();
						dynamicParamObj.addProtocol(protocol);

						Element protocolTypeEl = routingProtocolEl.getChild("protocol-type");
						if (protocolTypeEl != null)
							protocol.setType(MappingUtils.toDynmicRoutingType(protocolTypeEl.getTextTrim()));
						Element protocolEnabledEl = routingProtocolEl.getChild("protocol-enabled");
						if (protocolEnabledEl != null)
							protocol.setEnabled(MappingUtils.toOnOffFlag(protocolEnabledEl.getTextTrim()));
						// Config lines are stored verbatim in document order. The writer emits
						// them again only for protocols that are enabled.
						Element protocolConfEl = routingProtocolEl.getChild("protocol-conf");
						if (protocolConfEl != null) {
							for (Iterator lineIt = protocolConfEl.getChildren("protocol-conf-line").iterator(); lineIt.hasNext(); ) {
								protocol.addConfigLine(((Element) lineIt.next()).getTextTrim());
							}
						}
					}
				}
			}

			// SNMPParamObj is created and attached whether or not SNMP tags exist. The older
			// top-level tags are applied first. snmp-conf, read later, then overrides version,
			// community string and trap version when present.
			SNMPParamObj snmpParam = new SNMPParamObj();
			sysObj.setSNMPParam(snmpParam);
			Element snmpCommStringEl = sysParamsEl.getChild("snmp-comm-string");
			if (snmpCommStringEl != null)
				snmpParam.setCommStr(snmpCommStringEl.getTextTrim());

			// snmp-trap-enable sets the version to V2C in both cases and only chooses the trap
			// version: on gives V1, off gives DISABLED.
			Element snmpTrapEnableEl = sysParamsEl.getChild("snmp-trap-enable");
			if (snmpTrapEnableEl != null) {
				snmpParam.setTrapEnable(MappingUtils.toOnOffFlag(snmpTrapEnableEl.getTextTrim()));
				if (snmpParam.getTrapEnable()) {
					snmpParam.setVersion(SNMPParamObj.SnmpVersion.V2C);
					snmpParam.setTrapVersion(SNMPParamObj.SnmpTrapVersion.V1);
				}
				else {
					snmpParam.setVersion(SNMPParamObj.SnmpVersion.V2C);
					snmpParam.setTrapVersion(SNMPParamObj.SnmpTrapVersion.DISABLED);
				}
			}

			// Managers from this top-level list and from snmp-conf's own list are appended to the
			// same list, so a station named in both appears twice.
			Element mgrStationListEl = sysParamsEl.getChild("mgr-station-list");
			if (mgrStationListEl != null) {
				for (Iterator it = mgrStationListEl.getChildren("mgr-ip").iterator(); it.hasNext(); ) {
					snmpParam.addMgrStation(((Element) it.next()).getTextTrim());
				}
			}

			// snmp-conf values go through intValue and MappingUtils converters into enums. The
			// writer emits them through the matching from* converters.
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

					// The v3 credentials are read whenever snmp-v3 is present, whatever the
					// version. The writer emits them only when the version is V3, and otherwise
					// writes only the community string.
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

				// The trap version from snmp-conf replaces the one chosen from snmp-trap-enable
				// above, because this runs afterwards.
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

				// alg-nat goes through MappingUtils.booleanValue. The writer emits it only when
				// getAlgNat is non-null.
				Element algNatEl = snmpConfEl.getChild("alg-nat");
				if (algNatEl != null)
					snmpParam.setAlgNat(MappingUtils.booleanValue(algNatEl.getTextTrim()));
			}

			Element ignoreDfOnIpsecEl = sysParamsEl.getChild("ignore-df-on-ipsec");
			if (ignoreDfOnIpsecEl != null)
				sysObj.setIPSecIgnoreDF(MappingUtils.toOnOffFlag(ignoreDfOnIpsecEl.getTextTrim()));

			// ipsec-pass-through, tos-tunnel-flag, ipsec-pkt-error-log and auto-start-tunnel may
			// also appear in vpn-global-setting. That block is parsed later, wins when both exist,
			// and is the only place the writer emits them.
			Element ipsecPassThroughEl = sysParamsEl.getChild("ipsec-pass-through");
			if (ipsecPassThroughEl != null)
				sysObj.setIPSecPassThrough(MappingUtils.toOnOffFlag(ipsecPassThroughEl.getTextTrim()));

			Element tosTunnelFlagEl = sysParamsEl.getChild("tos-tunnel-flag");
			if (tosTunnelFlagEl != null)
				sysObj.setIPSecEnableTOS(MappingUtils.toOnOffFlag(tosTunnelFlagEl.getTextTrim()));

			Element ipsecPktErrorLogEl = sysParamsEl.getChild("ipsec-pkt-error-log");
			if (ipsecPktErrorLogEl != null)
				sysObj.setIPSecPktErrorLog(MappingUtils.intValue("ipsec-pkt-error-log", ipsecPktErrorLogEl.getTextTrim()));

			// The writer always emits mss-adjustment with both children, so a document without
			// this block gains one on the next write, holding the object's values.
			Element mssAdjustmentEl = sysParamsEl.getChild("mss-adjustment");
			if (mssAdjustmentEl != null) {
				Element mssAdjustmentTypeEl = mssAdjustmentEl.getChild("mss-adjustment-type");
				if (mssAdjustmentTypeEl != null)
					sysObj.setMssAdjustmentType(MappingUtils.toMssAdjustmnetType(mssAdjustmentTypeEl.getTextTrim()));
				Element mssMaximumLimitEl = mssAdjustmentEl.getChild("mss-maximum-limit");
				if (mssMaximumLimitEl != null)
					sysObj.setMssMaxLimit(MappingUtils.intValue("mss-maximum-limit", mssMaximumLimitEl.getTextTrim()));
			}

			// Read with MappingUtils.booleanValue. The writer emits it in vpn-global-setting as
			// literal "1" or "0".
			Element autoStartTunnelEl = sysParamsEl.getChild("auto-start-tunnel");
			if (autoStartTunnelEl != null)
				sysObj.setIkeAutoStart(MappingUtils.booleanValue(autoStartTunnelEl.getTextTrim()));

			Element synCheckingEnableEl = sysParamsEl.getChild("syn-checking-enable");
			if (synCheckingEnableEl != null)
				sysObj.setSynCheckingEnable(MappingUtils.toOnOffFlag(synCheckingEnableEl.getTextTrim()));

			// The ICMP object exists only when its tag does. Each of its seven flags is optional
			// and goes through toOnOffFlag.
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

			// misc-global-setting may override this. The writer emits vlan-forward only there.
			Element vlanForwardEl = sysParamsEl.getChild("vlan-forward");
			if (vlanForwardEl != null)
				sysObj.setVlanForward(MappingUtils.toOnOffFlag(vlanForwardEl.getTextTrim()));

			// Cluster, GRE tunnel and multicast parsing are delegated. parseFireCluster catches
			// its own errors, so a malformed cluster block does not stop the sections after it.
			// The two setters store whatever their parsers return.
			parseFireCluster(sysObj, sysParamsEl);
			sysObj.setGRETunnelObj(GRETunnel.parseGRETunnelParam(sysParamsEl));
			sysObj.setMulticastObj(MulticastRoute.parseMulticastParam(sysParamsEl));

			// High availability settings are attached only when their tag exists. Interface
			// numbers go through intValue and addresses are stored as trimmed text.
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
						// Each monitor-interface becomes an Integer appended in document order.
						haParam.addMonitorIntfPort(new Integer(MappingUtils.intValue("monitor-interface",
								((Element) it.next()).getTextTrim())));
					}
				}

				// The tag name here is progressive_vmac with an underscore; the cluster block
				// reads progressive-vmac. The value is kept as a Boolean so that absence stays
				// distinguishable.
				Element progressiveVmacEl = highAvailabilityEl.getChild("progressive_vmac");
				if (progressiveVmacEl != null) {
					boolean progressiveVmac = MappingUtils.toOnOffFlag(progressiveVmacEl.getTextNormalize());
					haParam.setProgressiveVmac(new Boolean(progressiveVmac));
				}
				Element sharedSecretEl = highAvailabilityEl.getChild("shared-secret");
				if (sharedSecretEl != null)
					haParam.setSharedSecret(sharedSecretEl.getTextTrim());
			}

			// The DVCP client object is attached only when dvcp-client exists. The writer emits
			// every field of it, using empty or converted values where none were read.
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
				// Unguarded parseInt: a non-numeric server-port throws to the outer catch and ends
				// the parse. lease-interval below behaves the same way.
				Element dvcpServerPortEl = dvcpClientEl.getChild("server-port");
				if (dvcpServerPortEl != null)
					dvcpClient.setServerPort(Integer.parseInt(dvcpServerPortEl.getTextTrim()));

				// A missing ip or password becomes an empty string, not null, when the Server is
				// built. The writer passes the primary IP through outIPString but writes backup
				// IPs as stored.
				Element dvcpPrimaryServerEl = dvcpClientEl.getChild("primary-server");
				if (dvcpPrimaryServerEl != null) {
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

				// Backup servers are appended in document order, each with the same empty-string
				// defaults as the primary.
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

				// Unlike the top-level dns-server-list, where the entry text is the address, each
				// dvcp dns-entry wraps its address in an ip child. Entries without ip are skipped.
				Element dvcpDnsServerListEl = dvcpClientEl.getChild("dns-server-list");
				if (dvcpDnsServerListEl != null) {
					for (Iterator it = dvcpDnsServerListEl.getChildren("dns-entry").iterator(); it.hasNext(); ) {
						Element dnsIpEl = ((Element) it.next()).getChild("ip");
						if (dnsIpEl != null)
							dvcpClient.addDnsServer(dnsIpEl.getTextTrim());
					}
				}

				// WINS entries use the same nested ip layout as the DVCP DNS entries.
				Element dvcpWinsServerListEl = dvcpClientEl.getChild("wins-server-list");
				if (dvcpWinsServerListEl != null) {
					for (Iterator it = dvcpWinsServerListEl.getChildren("wins-server").iterator(); it.hasNext(); ) {
						Element winsIpEl = ((Element) it.next()).getChild("ip");
						if (winsIpEl != null)
							dvcpClient.addWinsServer(winsIpEl.getTextTrim());
					}
				}

				// Reset to null first, so an absent int-address leaves null and the writer's null
				// check omits the element. ext-address below follows the same pattern.
				Element dvcpIntAddressEl = dvcpClientEl.getChild("int-address");
				dvcpClient.setIntAddress(null);
				if (dvcpIntAddressEl != null)
					dvcpClient.setIntAddress(dvcpIntAddressEl.getTextTrim());

				Element dvcpExtAddressEl = dvcpClientEl.getChild("ext-address");
				dvcpClient.setExtAddress(null);
				if (dvcpExtAddressEl != null)
					dvcpClient.setExtAddress(dvcpExtAddressEl.getTextTrim());
			}

			// parseDxcpClient returns null when dxcp-client is absent. The setter is then skipped
			// and the object keeps its current DXCP client.
			DXCPclientObj dxcpClient = parseDxcpClient(sysParamsEl.getChild("dxcp-client"));
			if (dxcpClient != null)
				sysObj.setDXCPclient(dxcpClient);

			// PPTP is attached only when its tag exists. The writer emits enabled, MPPE option,
			// RAS group, MTU and MRU.
			Element pptpEl = sysParamsEl.getChild("pptp");
			if (pptpEl != null) {
				PPTPobj pptp = new PPTPobj();
				sysObj.setPPTPobj(pptp);

				Element pptpEnabledEl = pptpEl.getChild("pptp-enabled");
				if (pptpEnabledEl != null)
					pptp.setEnabled(MappingUtils.toOnOffFlag(pptpEnabledEl.getTextTrim()));

				// The older drop-encryption flag maps on to MPPE option 1 and off to 0.
				// pptp-mppe-encryption-option, read next, replaces that value when both tags
				// exist.
				Element pptpDropEncryptionEl = pptpEl.getChild("pptp-drop-encryption-enabled");
				if (pptpDropEncryptionEl != null) {
					if (MappingUtils.toOnOffFlag(pptpDropEncryptionEl.getTextTrim()))
						pptp.setMPPEEncryption(1);
					else
						pptp.setMPPEEncryption(0);
				}

				// Unguarded parseInt: a non-numeric option throws to the outer catch. The writer
				// emits only this numeric option, never the older flag.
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

			// The spyware block list exists only when spyware is present. The writer emits
			// blocked-list only when at least one category was stored.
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
						boolean categoryEnabled = false;
						Element categoryEl = blockedCategoryEl.getChild("category");
						if (categoryEl == null)
							continue;
						// Unguarded parseInt: a category that is not an integer throws to the
						// outer catch. A missing category-enabled leaves the entry disabled.
						int category = Integer.parseInt(categoryEl.getTextTrim());
						Element categoryEnabledEl = blockedCategoryEl.getChild("category-enabled");
						if (categoryEnabledEl != null)
							categoryEnabled = MappingUtils.toOnOffFlag(categoryEnabledEl.getTextTrim());
						spywareBlockList.addCategory(new SpywareBlockListObj.CategoryEntry(category, categoryEnabled));
					}
				}
			}

			// Each ddns-service is attached before its fields are read, so an empty service still
			// adds an entry. Its fields stay at the DynamicDnsServiceObj defaults.
			Element ddnsServiceListEl = sysParamsEl.getChild("ddns-service-list");
			if (ddnsServiceListEl != null) {
				for (Iterator it = ddnsServiceListEl.getChildren("ddns-service").iterator(); it.hasNext(); ) {
					Element ddnsServiceEl = (Element) it.next();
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
						// The account password uses getText instead of getTextTrim, so surrounding
						// whitespace stays part of the password, while every other field is
						// trimmed.
						Element accountPasswordEl = ddnsAccountEl.getChild("password");
						if (accountPasswordEl != null)
							ddnsService.setPassword(accountPasswordEl.getText());
					}

					Element ddnsServiceInfoEl = ddnsServiceEl.getChild("service-info");
					// service-info is used only when the provider returned by toDynDnsServiceType
					// equals the literal compared here. For other providers system and options
					// keep their defaults, even though the writer emits a service-info block for
					// every service.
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

			// Multi-WAN values are stored on sysObj itself. The writer always emits the multi-wan
			// block from the current values.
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

			// Each probe starts as a LinkMonitorObj with an empty name. The writer skips probes
			// whose interface name is still empty. Targets switch ping or TCP monitoring on by
			// protocol number. Any other protocol is logged and ignored, and a target without
			// protocol is skipped silently.
			Element monitordEl = sysParamsEl.getChild("monitord");
			if (monitordEl != null) {
				MonitorDConfObj monitorDConf = new MonitorDConfObj();
				sysObj.setMonitorDConfObj(monitorDConf);

				Element probeListEl = monitordEl.getChild("probe-list");
				if (probeListEl != null) {
					for (Iterator it = probeListEl.getChildren("probe").iterator(); it.hasNext(); ) {
						Element probeEl = (Element) it.next();
						// The monitor is added to the list before its fields are set, so later
						// setters act on the listed object.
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
								if (targetProtocolEl == null)
									continue;
								// A later target with the same protocol overwrites the address of
								// an earlier one, because each protocol has a single address slot.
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
								logger.error("Invalid target protocol val: " + protocol);
							}
						}
					}
				}
			}

			// The default certificate method is set before reading. A missing web-certificate, or
			// one with neither a positive third-party-cert-id nor customized-cert, keeps that
			// default. The writer then emits an empty web-certificate element.
			WebServerCertParamObj webServerCertObj = new WebServerCertParamObj();
			webServerCertObj.setCertMethod(WebServerCertParamObj.CertMethodValue.DEFAULT_FIREBOX_CERT);
			sysObj.setWebServerCertObj(webServerCertObj);
			Element webCertificateEl = sysParamsEl.getChild("web-certificate");
			if (webCertificateEl != null) {
				int thirdPartyCertId = -1;
				Element thirdPartyCertIdEl = webCertificateEl.getChild("third-party-cert-id");
				if (thirdPartyCertIdEl != null)
					thirdPartyCertId = MappingUtils.intValue("third-party-cert-id", thirdPartyCertIdEl.getTextTrim());

				// A positive ID wins over any customized-cert element. The absent value -1, and 0,
				// fall through to the customized branch.
				if (thirdPartyCertId > 0) {
					webServerCertObj.setCertMethod(WebServerCertParamObj.CertMethodValue.THIRD_PARTY_CERT);
					webServerCertObj.setThirdPartyCertID(thirdPartyCertId);
				}
				else {
					// Selecting the custom method needs only the element itself. Common name,
					// organization and unit are optional and keep their defaults when missing.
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
							// Empty extended-dns entries are skipped here, and the writer skips
							// empty entries as well.
							for (Iterator it = extendedDnsListEl.getChildren("extended-dns").iterator(); it.hasNext(); ) {
								String extendedDns = ((Element) it.next()).getTextTrim();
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

			// The SSO object is attached whether or not the tag exists, so the writer can use it
			// without a null check. sso-exception-list is preferred, and exclude-ip-list is read
			// only when it is absent.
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
						// SSO exceptions use toAddressMapType and accept only the three IPv4
						// forms. Any other type leaves addr null and the entry is dropped.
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
					// The plain exclude list stores addresses as strings, not WFSAddr objects. The
					// writer falls back to it only when there are no typed SSO exceptions.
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

			// The terminal service object is always attached. Agent IPs and the timeout are
			// optional.
			TsCitrixAgentObj tsCitrixAgentObj = new TsCitrixAgentObj();
			sysObj.setTsCitrixAgentObj(tsCitrixAgentObj);
			Element terminalServiceEl = sysParamsEl.getChild("terminal-service");
			if (terminalServiceEl != null) {
				Element tsEnabledEl = terminalServiceEl.getChild("enabled");
				if (tsEnabledEl != null)
					tsCitrixAgentObj.setEnabled(MappingUtils.toOnOffFlag(tsEnabledEl.getTextTrim()));

				// An empty session-idle-timeout is skipped. The writer emits that element empty
				// whenever the timeout is not positive, so such a value stays unset on the next
				// parse.
				Element sessionIdleTimeoutEl = terminalServiceEl.getChild("session-idle-timeout");
				if (sessionIdleTimeoutEl != null) {
					String sessionIdleTimeout = sessionIdleTimeoutEl.getTextTrim();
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

			// Everything in device-conf overwrites the matching top-level tags parsed earlier. The
			// writer emits these fields only in device-conf.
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
				Element devTimeZoneEl = deviceConfEl.getChild("time-zone");
				if (devTimeZoneEl != null)
					sysObj.setTimeZone(MappingUtils.toTimezone(devTimeZoneEl.getTextTrim()));
				Element devEmailEl = deviceConfEl.getChild("email");
				if (devEmailEl != null)
					sysObj.setEmail(devEmailEl.getTextTrim());
				Element devSystemNameEl = deviceConfEl.getChild("system-name");
				if (devSystemNameEl != null)
					sysObj.setSystemName(devSystemNameEl.getTextTrim());
				// Goes through getDNSParam, which is non-null because the DNS object was attached
				// unconditionally earlier in this method.
				Element devDomainNameEl = deviceConfEl.getChild("domain-name");
				if (devDomainNameEl != null)
					sysObj.getDNSParam().setDomainName(devDomainNameEl.getTextTrim());
			}

			// Timeouts here replace the top-level auth-user-timeout values parsed near the start.
			// These use intValue and not the locally caught parseInt.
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

				// Setting AllowMultiLogin to -1 tells the writer to emit login-setting instead of
				// the legacy same-user-multi-login. A document that has auth-global-setting
				// therefore keeps the newer layout on output.
				sysObj.setAllowMultiLogin(-1);
				Element loginSettingEl = authGlobalSettingEl.getChild("login-setting");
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
						int multiLogin = Integer.parseInt(globalSameUserMultiLoginEl.getTextTrim());
						// Legacy values map as follows: 0 gives limit 1 and option 0, 1 gives
						// limit 0 and option 1, 2 gives limit 1 and option 1. Other integers set
						// nothing and non-integers throw to the outer catch. The writer's reverse
						// mapping turns these three pairs back into 0, 1 and 2.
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

				// Replaces the top-level redirect-url read earlier. The writer emits redirect-url
				// only here and only when it is non-null.
				Element authRedirectUrlEl = authGlobalSettingEl.getChild("redirect-url");
				if (authRedirectUrlEl != null)
					sysObj.setRedirectUrl(authRedirectUrlEl.getTextTrim());
				Element autoRedirectEl = authGlobalSettingEl.getChild("auto-redirect");
				if (autoRedirectEl != null)
					sysObj.setAutoRedirectToAuthPage(MappingUtils.toOnOffFlag(autoRedirectEl.getTextTrim()));
				Element redirectHostnameEl = authGlobalSettingEl.getChild("redirect-hostname");
				if (redirectHostnameEl != null)
					sysObj.setRedirectHostname(redirectHostnameEl.getTextTrim());
				// The case sensitivity flag is written back only when its getter returns non-null.
				Element userCaseSensitivityEl = authGlobalSettingEl.getChild("firebox-user-case-sensitivity");
				if (userCaseSensitivityEl != null)
					sysObj.setUserCaseSensitivity(MappingUtils.toOnOffFlag(userCaseSensitivityEl.getTextTrim()));
			}

			// The settings in misc-global-setting override the top-level syn-checking-enable,
			// vlan-forward, log-in-out-broadcast and qos-enable read earlier.
			Element miscGlobalSettingEl = sysParamsEl.getChild("misc-global-setting");
			if (miscGlobalSettingEl != null) {
				Element miscSynCheckingEnableEl = miscGlobalSettingEl.getChild("syn-checking-enable");
				if (miscSynCheckingEnableEl != null)
					sysObj.setSynCheckingEnable(MappingUtils.toOnOffFlag(miscSynCheckingEnableEl.getTextTrim()));
				Element miscVlanForwardEl = miscGlobalSettingEl.getChild("vlan-forward");
				if (miscVlanForwardEl != null)
					sysObj.setVlanForward(MappingUtils.toOnOffFlag(miscVlanForwardEl.getTextTrim()));

				// Same 0 to 3 range check and local catch as the top-level tag. An out-of-range
				// value keeps whatever the top-level tag set.
				Element miscLogInOutBroadcastEl = miscGlobalSettingEl.getChild("log-in-out-broadcast");
				if (miscLogInOutBroadcastEl != null) {
					try {
						int broadcast = Integer.parseInt(miscLogInOutBroadcastEl.getTextTrim());
						if (broadcast >= 0 && broadcast <= 3)
							sysObj.setBroadcastLogging(broadcast);
						else
							logger.error("parseSystemParam(), invalid value for log-in-out-broadcast: " + broadcast + ".");
					}
					catch (NumberFormatException e) {
						logger.error("parseSystemParam(), invalid number format for log-in-out-broadcast.");
					}
				}

				// The remaining misc settings exist only in this block. Numbers go through
				// intValue and flags through booleanValue or toOnOffFlag, as each call shows.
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

				// The reboot schedule is stored as separate day, hour and minute integers. The
				// writer omits day when it is negative.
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

				// The writer emits both auto-terminate settings only for models that
				// ModelInfo.isXEdgeFirebox accepts, and only when the period is positive.
				Element fwusersAutoTerminateEl = miscGlobalSettingEl.getChild("fwusers-auto-terminate");
				if (fwusersAutoTerminateEl != null)
					sysObj.setFWUsersAutoTerminateEnable(MappingUtils.toOnOffFlag(fwusersAutoTerminateEl.getTextTrim()));
				Element fwusersAutoTerminatePeriodEl = miscGlobalSettingEl.getChild("fwusers-auto-terminate-period");
				if (fwusersAutoTerminatePeriodEl != null)
					sysObj.setFWUsersAutoTerminatePeriod(MappingUtils.intValue("fwusers-auto-terminate-period",
							fwusersAutoTerminatePeriodEl.getTextTrim()));

				// Only 0, 1 and 2 are stored. Other integers and non-numeric text are logged and
				// leave the value unset, so the writer's null check omits the tag.
				Element tcpMtuProbingEl = miscGlobalSettingEl.getChild("tcp-mtu-probing");
				if (tcpMtuProbingEl != null) {
					try {
						int tcpMtuProbing = Integer.parseInt(tcpMtuProbingEl.getTextTrim());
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

			// Values in vpn-global-setting replace the top-level IPsec settings read earlier. The
			// writer emits them only inside this block.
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

				// Appends to the same tunnel switch list that the top-level tunnel-switch-list
				// filled, so a document carrying both ends up with both sets in sequence.
				Element vpnTunnelSwitchListEl = vpnGlobalSettingEl.getChild("tunnel-switch-list");
				if (vpnTunnelSwitchListEl != null) {
					for (Iterator it = vpnTunnelSwitchListEl.getChildren("tunnel-switch-para").iterator(); it.hasNext(); ) {
						Element tunnelSwitchOnOffEl = ((Element) it.next()).getChild("tunnel-switch-on-off");
						if (tunnelSwitchOnOffEl != null)
							sysObj.addTunnelSwitch(new Boolean(MappingUtils.toOnOffFlag(tunnelSwitchOnOffEl.getTextTrim())));
					}
				}

				// The remaining VPN values are stored directly on sysObj. The writer emits all
				// three of these elements unconditionally.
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

			// Each timer is read only when its element has non-empty text. The writer emits a
			// timer equal to -1 as an empty element, which this check then leaves unset.
			Element trafficFlowTimersEl = sysParamsEl.getChild("traffic-flow-timers");
			if (trafficFlowTimersEl != null) {
				TrafficFlowTimersObj trafficFlowTimersObj = new TrafficFlowTimersObj();
				sysObj.setTrafficFlowTimersObj(trafficFlowTimersObj);

				Element icmpTimeoutEl = trafficFlowTimersEl.getChild("icmp-timeout");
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

			// Each blocked-port is parsed with an unguarded parseInt. One non-numeric port throws
			// to the outer catch and abandons all later sections.
			Element blockedPortsEl = sysParamsEl.getChild("blocked-ports");
			if (blockedPortsEl != null) {
				BlockedPortListObj blockedPortList = new BlockedPortListObj();
				sysObj.setBlockedPortListObj(blockedPortList);

				Element blockedPortListEl = blockedPortsEl.getChild("blocked-port-list");
				if (blockedPortListEl != null) {
					for (Iterator it = blockedPortListEl.getChildren("blocked-port").iterator(); it.hasNext(); ) {
						// Ports are appended in document order. The writer iterates getPortList in
						// the same order.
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

			// LSD settings are integers and URLs. The writer omits staging-url and
			// feature-key-auto-sync when they are null.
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
				// rss-check is converted through intValue with the label "enable" as its first
				// argument.
				Element rssCheckEl = lsdEl.getChild("rss-check");
				if (rssCheckEl != null)
					lsd.setRssCheck(MappingUtils.intValue("enable", rssCheckEl.getTextTrim()));
				Element featureKeyAutoSyncEl = lsdEl.getChild("feature-key-auto-sync");
				if (featureKeyAutoSyncEl != null)
					lsd.setFeatureKeyAutoSync(MappingUtils.intValue("feature-key-auto-sync", featureKeyAutoSyncEl.getTextTrim()));
			}

			// Modem settings are attached only when modem exists. Flags go through booleanValue
			// and numbers through intValue.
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

			// The wireless detection settings hold trusted access points and a passive scan
			// schedule. The trusted-AP entries are read directly under widsd, not from a list
			// element.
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

				// Each trusted-AP becomes one TrustedAPObj. It is added to the settings only after
				// all its fields are filled.
				for (Iterator it = widsdEl.getChildren("trusted-AP").iterator(); it.hasNext(); ) {
					TrustedAPSettingsObj.TrustedAPObj trustedAP = new TrustedAPSettingsObj.TrustedAPObj();
					Element trustedAPEl = (Element) it.next();

					Element essidEl = trustedAPEl.getChild("essid");
					if (essidEl != null)
						trustedAP.setSSID(essidEl.getTextTrim());
					Element macAddressEl = trustedAPEl.getChild("mac-address");
					if (macAddressEl != null)
						trustedAP.setMAC(macAddressEl.getTextTrim());
					// A missing channel stores 0, and the writer omits channel when it is 0.
					// Present values are translated through CHANNEL_TO_INDEX_MAP.
					Element channelEl = trustedAPEl.getChild("channel");
					if (channelEl != null)
						trustedAP.setChannel(ConfigConst.CHANNEL_TO_INDEX_MAP.get(channelEl.getTextTrim()).intValue());
					else
						trustedAP.setChannel(0);

					// no encryption element means none, two mean both
					List encryptionEls = trustedAPEl.getChildren("encryption");
					// A single encryption element is looked up in ENCRYPTION_TO_INDEX_MAP. The
					// writer turns the combined value 3 back into two encryption elements built
					// from indexes 1 and 2.
					if (encryptionEls.size() == 0)
						trustedAP.setEncryption(0);
					else if (encryptionEls.size() == 2)
						trustedAP.setEncryption(3);
					else {
						Element encryptionEl = trustedAPEl.getChild("encryption");
						if (encryptionEl != null)
							trustedAP.setEncryption(ConfigConst.ENCRYPTION_TO_INDEX_MAP.get(encryptionEl.getTextTrim()).intValue());
					}

					// anyWpa stays true unless wpa-crypt supplies at least one of group-cipher,
					// pair-cipher or auth. The writer then omits wpa-crypt for that AP.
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

					// Same rule for WPA2 with its own flag and its own cipher and auth fields.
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

				// continuous is checked before non-continuous, so when both are present only
				// continuous is used. The scan type is recorded as 0 or 1 accordingly.
				Element passiveScheduleEl = widsdEl.getChild("passive-schedule");
				if (passiveScheduleEl != null) {
					Element scheduleEl = passiveScheduleEl.getChild("schedule");
					if (scheduleEl != null) {
						Element continuousEl = scheduleEl.getChild("continuous");
						Element nonContinuousEl = scheduleEl.getChild("non-continuous");
						// The writer emits continuous for scan type 0 and non-continuous for
						// anything else, mirroring this choice.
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
									// Only the first two colon-separated parts are used, so the
									// writer's "HH:MM:00" form parses back cleanly: "09:05:00"
									// gives hour 9 and minute 5.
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
							// Inside non-continuous the first present of daily, weekly and monthly
							// wins, giving schedule types 0, 1 and 2. When none of them is
							// present, the dates branch sets type 3.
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

							// The interval start uses the same hour and minute split as the
							// continuous report time and sets the same two fields.
							Element intervalEl = nonContinuousEl.getChild("interval");
							if (intervalEl != null) {
								Element startEl = intervalEl.getChild("start");
								if (startEl != null) {
									String startTime = startEl.getTextTrim();
									if (startTime != null && !startTime.equals("")) {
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

			// Every channel-set slot is cleared to null first, so only sets found in this document
			// are non-null. The writer's null checks then emit exactly those.
			Element wirelessRadioEl = sysParamsEl.getChild("wireless-radio");
			if (wirelessRadioEl != null) {
				WirelessRadioSettingsObj radioSettings = new WirelessRadioSettingsObj();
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

				// The default block's values are plain integers except band, which is kept as
				// text.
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

				// country-info supplies the code, name, alias and the per-mode channel sets. The
				// writer emits country-info only when the country code is not -1.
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
							// A new ValidChannelSet is filled from its children and then stored in
							// at most one slot of the radio settings.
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

							boolean unmatched = true;
							// Each channel-set goes to one slot chosen by band and mode, and for n
							// and ac also by width. For example, band 5H, mode ac and width 80
							// fill the 5H ac HT80 slot. A later set for the same slot replaces the
							// earlier one.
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

							// A combination matching no slot is only logged. The set is then
							// discarded and parsing continues.
							if (unmatched)
								logger.error("wireless-radio, invalid mode/band: " + channelSet.getMode() + "/" + channelSet.getBand());
						}
					}
				}
			}

			// A static ARP entry needs non-empty ip, mac and if-name. A missing or empty one is
			// logged and the entry skipped, so no partial entries are stored.
			Element staticArpListEl = sysParamsEl.getChild("static-arp-list");
			if (null != staticArpListEl) {
				for (Iterator it = staticArpListEl.getChildren("static-arp").iterator(); it.hasNext(); ) {
					Element staticArpEl = (Element) it.next();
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
					// Only complete triples reach this constructor. The writer emits every stored
					// entry, passing the IP through outIPString.
					sysObj.addStaticArp(new StaticArpObj(arpIp, arpMac, arpIfName));
				}
			}

			// The writer emits feedback always and url only when it is non-null.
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

			// Unguarded parseInt on the enabled value. The writer emits dns-forwarding only when
			// the stored value is not -1.
			Element dnsForwardingEl = sysParamsEl.getChild("dns-forwarding");
			if (dnsForwardingEl != null) {
				Element dnsForwardingEnabledEl = dnsForwardingEl.getChild("enabled");
				if (dnsForwardingEnabledEl != null)
					sysObj.setDnsForwordingEnable(Integer.parseInt(dnsForwardingEnabledEl.getTextTrim()));
			}

			// IPS settings are attached only when ips exists. Threat levels missing from the
			// document leave IpsObj's own level objects in place, because parseTreatLevel returns
			// null for an absent element and the setter is then skipped.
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
					// getChild returns null for a missing level, and parseTreatLevel passes that
					// null straight back.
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

				// A new list replaces any existing exception list whenever exceptions is present,
				// even one with no sig children. A sig without id is skipped.
				Element ipsExceptionsEl = ipsEl.getChild("exceptions");
				if (ipsExceptionsEl != null) {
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

			// The phone-home and fault upload flags are Boolean objects. The writer emits the
			// block only when at least one of them is non-null.
			Element wgsyncEl = sysParamsEl.getChild("wgsync");
			if (wgsyncEl != null) {
				Element wgsyncEnableEl = wgsyncEl.getChild("enable");
				if (wgsyncEnableEl != null)
					sysObj.setPhoneHomeEnabled(MappingUtils.booleanValue(wgsyncEnableEl.getTextTrim()));
				Element faultUploadEl = wgsyncEl.getChild("fault_upload");
				if (faultUploadEl != null)
					sysObj.setFaultReportEnabled(MappingUtils.booleanValue(faultUploadEl.getTextTrim()));
			}

			// Only the CA auto-update flag is read from certificate. The writer emits the block
			// only when that flag is non-null.
			Element certificateEl = sysParamsEl.getChild("certificate");
			if (certificateEl != null) {
				Element caAutoUpdateEl = certificateEl.getChild("ca-auto-update");
				if (caAutoUpdateEl != null) {
					Element caAutoUpdateEnabledEl = caAutoUpdateEl.getChild("enabled");
					if (caAutoUpdateEnabledEl != null)
						sysObj.setCaAutoUpdateEnabled(MappingUtils.booleanValue(caAutoUpdateEnabledEl.getTextTrim()));
				}
			}

			// DLP values are flags and integers. text-extraction-enabled is not read; the writer
			// computes it from the model.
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

			// flush-connections is the only setting read here. The writer emits the block only
			// when the value is not -1.
			Element trafficFlowConfEl = sysParamsEl.getChild("traffic-flow-conf");
			if (trafficFlowConfEl != null) {
				Element flushConnectionsEl = trafficFlowConfEl.getChild("flush-connections");
				if (flushConnectionsEl != null)
					sysObj.setFlushConnections(MappingUtils.intValue("flush-connections", flushConnectionsEl.getTextTrim()));
			}

			// APT settings are attached only when apt exists. The writer emits enabled, the server
			// when present, and the three level blocks.
			Element aptEl = sysParamsEl.getChild("apt");
			if (aptEl != null) {
				APTGlobalObj aptGlobal = new APTGlobalObj();
				sysObj.setAptGlobalObj(aptGlobal);

				Element aptEnabledEl = aptEl.getChild("enabled");
				if (aptEnabledEl != null)
					aptGlobal.setAptEnabledFlag(MappingUtils.booleanValue(aptEnabledEl.getTextTrim()));

				Element aptServerEl = aptEl.getChild("server");
				if (aptServerEl != null) {
					// The server object is created only when server is present. ip-address is
					// preferred and hostname is read only without it; both go into the same
					// address field.
					aptGlobal.setAPTServer(new APTGlobalObj.APTServerObj());
					Element serverEnabledEl = aptServerEl.getChild("enabled");
					if (serverEnabledEl != null)
						aptGlobal.getAPTServer().setEnabled(MappingUtils.booleanValue(serverEnabledEl.getTextTrim()));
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

				// The three level blocks update objects already held by APTGlobalObj through
				// getHigh, getMedium and getLow instead of creating new ones.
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

			// Quota parsing runs last. If any earlier step threw, this line is not reached and the
			// quota configuration keeps its previous value.
			sysObj.setQuotaConf(Quota.parseQuotaConf(sysParamsEl));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		// The object is returned even after a caught failure, so a non-null result does not prove
		// that every section was read.
		return sysObj;
	}

	/***************************  Parse *************************************/

	
	/************************  Parse DXCP Client ****************************/
	@SuppressWarnings("unchecked")
	public static DXCPclientObj parseDxcpClient ( Element root ) {
		// Builds a DXCP client from dxcp-client, or returns null for a missing element so that the
		// caller keeps its current setting. server-port and health-report-interval use
		// Integer.parseInt with no local catch, so a non-numeric value throws to the caller.
		if ( root == null ) {
			return null;
		}
		DXCPclientObj dxcpClient = new DXCPclientObj();
		
		Element eleTmp = root.getChild("enabled");
		if ( eleTmp != null ) {
			dxcpClient.setEnabled( MappingUtils.toOnOffFlag( eleTmp.getTextTrim() )); 
		}		
		eleTmp = root.getChild("server-list");   
		if ( eleTmp != null ) {
			// Each server child adds its trimmed text in document order. The writer emits them
			// back from getServerListValues.
			for ( Element eleServer : (List<Element>)eleTmp.getChildren("server")) {
				dxcpClient.addServer(eleServer.getTextTrim());
			}
		}
		eleTmp = root.getChild("server-port");
		if ( eleTmp != null ) {
			dxcpClient.setServerPort( Integer.parseInt(eleTmp.getTextTrim() )); 
		}
		eleTmp = root.getChild("client-id");
		if ( eleTmp != null ) {
			dxcpClient.setClientID(eleTmp.getTextTrim()); 
		}
		
		eleTmp = root.getChild("password");
		if ( eleTmp != null ) {
			dxcpClient.setServerPassword(eleTmp.getTextTrim());
		}
		eleTmp = root.getChild("health-report-interval");
		if ( eleTmp != null ) {
			dxcpClient.setHealthReportMins(Integer.parseInt(eleTmp.getTextTrim()));
		}

		return dxcpClient;
	}

	
	/************************  Parse Log Param  ****************************/
	@SuppressWarnings("unchecked")
	private static LogParamObj parseLogParamObj( Element root ) {
		// Reads log-conf into a new LogParamObj. Two remote logging layouts are understood: the
		// older remote-syslog with one server, which sets the remote logging flag to false, and
		// remote-logging with a list of servers, which sets it to true. remote-logging is read
		// second, so when both are present its object and flag replace the older ones. The flag
		// later selects which layout xmlLogParamObj writes.
		LogParamObj obj = new LogParamObj();
		Element eTmp;
		
			eTmp = root.getChild("traffic-log-enable");
			if ( eTmp != null ) {
				obj.setTrafficLogEnable(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("config-change-log-enable");
			if ( eTmp != null ) {
				obj.setConfigLogChangeEnable(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("event-log-level");
			if ( eTmp != null ) {
				obj.setEventLogLevel(MappingUtils.toEventLogLevel(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("ike-decryp-pkt-trace");
			if ( eTmp != null ) {
				obj.setIkeDecryptPktTrace(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("debug-level");
			if ( eTmp != null ) {
				obj.setDebugLevel(MappingUtils.toEventLogDebugLevel(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("local-enabled");
			if ( eTmp != null ) {
				obj.setLocalEnabled(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("support-cache-enabled");
			if ( eTmp != null ) {
				obj.setSupportCacheEnabled(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
			}
			
			// The older single-server layout. The writer produces it again only when the flag set
			// here stays false.
			Element rslConf = root.getChild("remote-syslog");
			if (rslConf != null) {
				// The new remote logging object replaces any earlier one on obj. The flag records
				// which layout it came from.
				RemoteLoggingObj rlObj = new RemoteLoggingObj();
				obj.setRemoteLoggingObj(rlObj);
				obj.setRemoteLoggingFlag(false);
				
				eTmp = rslConf.getChild("remote-syslog-enabled");
				if ( eTmp != null ) { 
					rlObj.setEnabled(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
				}
				// The list is cleared and then given exactly one entry, so the server, port,
				// timestamp and serial settings below all land on it.
				RemoteLoggingEntryObj rleObj = new RemoteLoggingEntryObj();
				rlObj.clearRemoteLoggingEntries();
				rlObj.addRemoteLoggingEntry( rleObj );
				
				eTmp = rslConf.getChild("remote-syslog-server-ip");
				if ( eTmp != null ) {
					rleObj.setServerIp(MappingUtils.inIPString(eTmp.getTextTrim()));
				}
				eTmp = rslConf.getChild("remote-syslog-server-port");
				if ( eTmp != null ) { 
					rleObj.setServerPort(MappingUtils.intValue("remote-syslog-server-port", eTmp.getTextTrim() ));
				}
				eTmp = rslConf.getChild("remote-syslog-timestamp");
				if ( eTmp != null ) {
					rleObj.setTimestamp(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
				}
				eTmp = rslConf.getChild("remote-syslog-serial");
				if ( eTmp != null ) {
					rleObj.setSerial(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
				}

				List<Element> listSysLog = rslConf.getChildren("remote-syslog-entry");
				FacilityEntryObj feObj = null;
				// A new FacilityEntryObj is created for each remote-syslog-entry, including its
				// priority, which the newer layout does not carry.
				for ( Element eFE : listSysLog ) {
					feObj = new FacilityEntryObj();
					eTmp = eFE.getChild("remote-syslog-type");
					if ( eTmp != null ) {
						feObj.setType(MappingUtils.toRmtLogType(eTmp.getTextTrim()));
					}
					// An entry whose mapped type is the empty string is skipped before being
					// added. Facility and priority are set after adding, which works because the
					// list holds the same object.
					if ("".equals(feObj.getType())) continue;
					
					rleObj.addFacilityEntry(feObj);
					eTmp = eFE.getChild("remote-syslog-facility");
					if ( eTmp != null ) {
						feObj.setFacility(MappingUtils.toRmtLogFacility(eTmp.getTextTrim()));
					}
					eTmp = eFE.getChild("remote-syslog-priority");
					if ( eTmp != null ) {
						feObj.setPriority(MappingUtils.toRmtLogPriority(eTmp.getTextTrim()));
					}
				}
			}


			// The newer multi-server layout. Its object and flag replace those from remote-syslog
			// if both tags exist.
			Element srConf = root.getChild("remote-logging");
			if (srConf != null) {
				RemoteLoggingObj rlObj = new RemoteLoggingObj();
				obj.setRemoteLoggingObj(rlObj);
				obj.setRemoteLoggingFlag(true);
				
				eTmp = srConf.getChild("enabled");
				if ( eTmp != null ) { 
					rlObj.setEnabled(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
				}
				
				Element lElem = srConf.getChild("remote-logging-list");
				if ( lElem != null ) {
					Iterator iterator = lElem.getChildren("logging-entry").iterator();
					
					// iProperty and iFormat are declared outside the loop, so an entry without
					// property or format inherits the previous entry's value. The first entry
					// falls back to 0 and 1. For example, an entry with format 2 followed by one
					// without format gives both format 2.
					int iProperty = 0;
					int iFormat = 1;
					while ( iterator.hasNext() ) {
						RemoteLoggingEntryObj rleObj = new RemoteLoggingEntryObj();
						Element element = (Element)iterator.next(); 
					
						rlObj.addRemoteLoggingEntry(rleObj);
						Element child = element.getChild("property");
						
						// The property is re-applied on every entry, including inherited ones, so
						// each entry always gets an explicit value.
						if (child != null)
							iProperty = MappingUtils.intValue("property", child.getTextTrim());						
						rleObj.setProperty(iProperty);

						child = element.getChild("description");
						if (child != null)
							rleObj.setDescription(child.getTextTrim());
						
						child = element.getChild("server-ip");
						if (child != null)
							rleObj.setServerIp(MappingUtils.inIPString(child.getTextTrim()));
						
						child = element.getChild("server-port");
						if (child != null)
							rleObj.setServerPort(MappingUtils.intValue("server-port", child.getTextTrim()));
						
						child = element.getChild("format");
						if (child != null )
							iFormat = Integer.parseInt(child.getTextTrim()); 
						rleObj.setFormat(iFormat);
						
						// Format 1 reads the syslog child and format 2 reads the other format's
						// child. Any other format stores the number but reads neither sub-block.
						// The writer treats every format other than 1 as the second kind.
						if (iFormat == 1) {
							Element xmlElement2 = element.getChild("syslog");
							if (xmlElement2 != null) {
								child = xmlElement2.getChild("timestamp");
								if (child != null)
									rleObj.setTimestamp(MappingUtils.toOnOffFlag(child.getTextTrim()));
								
								child = xmlElement2.getChild("serial");
								if (child != null)
									rleObj.setSerial(MappingUtils.toOnOffFlag(child.getTextTrim()));
								
								Element child2 = xmlElement2.getChild("facility-map-list");
								if (child2 != null) {
									List<Element> fList = child2.getChildren("facility-map");
									FacilityEntryObj feObjTmp;
									// Facility maps use log-type and log-facility. Entries whose
									// type maps to the empty string are skipped exactly as in the
									// older layout.
									for (Element elem : fList) {
										feObjTmp = new FacilityEntryObj();

										child = elem.getChild("log-type");
										if (child != null)
											feObjTmp.setType(MappingUtils.toRmtLogType(child.getTextTrim()));
										if ("".equals(feObjTmp.getType())) continue;
										
										rleObj.addFacilityEntry(feObjTmp);
										child = elem.getChild("log-facility");
										if (child != null)
											feObjTmp.setFacility(MappingUtils.toRmtLogFacility(child.getTextTrim()));
									}									
								}
							}							
						} else if (iFormat == 2) {
							Element xmlElement4 = element.getChild("ibm-leef");
							if (xmlElement4 != null) {
								child = xmlElement4.getChild("serial");
								if (child != null)
									rleObj.setSerial(MappingUtils.toOnOffFlag(child.getTextTrim()));

								child = xmlElement4.getChild("syslog-header");
								if (child != null)
									rleObj.setSyslogHeader(MappingUtils.toOnOffFlag(child.getTextTrim()));
								

								Element child2 = xmlElement4.getChild("facility-map-list");
								if (child2 != null) {
									List<Element> fList = child2.getChildren("facility-map");
									
									FacilityEntryObj feObjTmp;
									for (Element elem : fList) {
										feObjTmp = new FacilityEntryObj();

										child = elem.getChild("log-type");
										if (child != null)
											feObjTmp.setType(MappingUtils.toRmtLogType(child.getTextTrim()));
										if ("".equals(feObjTmp.getType())) continue;
										
										rleObj.addFacilityEntry(feObjTmp);
										child = elem.getChild("log-facility");
										if (child != null)
											feObjTmp.setFacility(MappingUtils.toRmtLogFacility(child.getTextTrim()));
									}									
								}
							}
						} 
					}
				}
			}	
			
		return obj;
	}

	/************************  Parse Log Param End  ****************************/
	
	
	
	/************************  XML Log Param ****************************/
	@SuppressWarnings("unchecked")
	private static void xmlLogParamObj (LogParamObj obj, Element parent) {
		// Appends log-conf under parent with the seven flat settings, then one remote logging
		// block chosen by isRemoteLoggingFlag: remote-logging with every entry when true, or
		// remote-syslog built from the first entry only when false. A null obj or parent writes
		// nothing.
		if ( obj == null || parent == null ) return;
		Element configConf;

		// log-conf is attached to the parent before it is filled, so later children appear inside
		// it in the order they are added.
		configConf = new Element ( "log-conf" );
		parent.addContent( configConf );
		configConf.addContent( new Element( "traffic-log-enable" ).setText(MappingUtils.fromOnOffFlag(obj.getTrafficLogEnable())));
		configConf.addContent( new Element( "config-change-log-enable" ).setText(MappingUtils.fromOnOffFlag(obj.getConfigLogChangeEnable())));
		configConf.addContent( new Element( "event-log-level" ).setText(MappingUtils.fromEventLogLevel(obj.getEventLogLevel())));
		configConf.addContent( new Element( "ike-decryp-pkt-trace" ).setText(MappingUtils.fromOnOffFlag(obj.getIkeDecryptPktTrace())));
		configConf.addContent( new Element( "debug-level" ).setText(MappingUtils.fromEventLogDebugLevel(obj.getDebugLevel())));
		configConf.addContent( new Element( "local-enabled" ).setText(MappingUtils.fromOnOffFlag(obj.getLocalEnabled())));
		configConf.addContent( new Element( "support-cache-enabled" ).setText(MappingUtils.fromOnOffFlag(obj.getSupportCacheEnabled())));
		
		Element elem;
		Element elem2;
		
		/*
		 *  <remote-logging>
		 *    <enabled>0</enabled>
		 *    <remote-logging-list>
		 *      <logging-entry>
		 *        <property>0</property>
		 *        <description>Remote Syslog</description>
		 *        <server-ip>10.10.10.1</server-ip>
		 *        <server-port>514</server-port>
		 *        <format>1</format>                           <=1 syslog, 2: ibm-leef
		 *        <syslog>                                     ...
		 *            <timestamp>0</timestamp>
		 *            <serial>1</serial>
		 *            ...
		 *            <facility-map-list>
		 *                <facility-map>
		 *                    <log-type>HTTP</log-type>
		 *                    <log-facility>HTTP</log-facility>
		 *            ...
		 *        </syslog>                                 <or
		 *        <ibm-leef>
		 *            <serial></serial>  
		 *            ...
		 *        </ibm-leef>                               end>
		 *  ...
		 *  </remote-logging>
		 *  ...
		 *  remote-syslog > if remote-logging is 0,send out remote-syslog
		 */
		
		/* if remote-logging is 0,send out remote-syslog */
		if (((LogParamObj)obj).isRemoteLoggingFlag()) {
			// The remote-logging branch writes each entry with property, description, server, port
			// and format, then the sub-block that matches the format.
			Element xmlElement3;
			
			Element eParent_logconf = configConf;
			Element eParent = new Element( "remote-logging" );
			eParent_logconf.addContent(eParent);
			xmlElement3 = eParent;
			RemoteLoggingEntryObj aObj[] = ((LogParamObj)obj).getRemoteLoggingObj().getRemoteLoggingList();
			
			xmlElement3.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(obj.getRemoteLoggingObj().isEnabled())));
			
			eParent = new Element("remote-logging-list");  
			xmlElement3.addContent(eParent);
			xmlElement3 = eParent;
			// Entries are written in list order. The parser rebuilds them in the same order from
			// logging-entry children.
			for (int i=0; i<aObj.length; i++) {
				eParent_logconf = new Element("logging-entry");
				xmlElement3.addContent(eParent_logconf);
				eParent_logconf.addContent(new Element("property").setText(String.valueOf(aObj[i].getProperty())));
				eParent_logconf.addContent(new Element("description").setText(aObj[i].getDescription()));
				eParent_logconf.addContent(new Element("server-ip").setText(MappingUtils.outIPString(aObj[i].getServerIp())));
				eParent_logconf.addContent(new Element("server-port").setText(String.valueOf(aObj[i].getServerPort())));
				int iTmp = aObj[i].getFormat();
				eParent_logconf.addContent(new Element("format").setText(String.valueOf(iTmp)));
				
				// Format 1 writes timestamp, serial and the facility map under syslog, which is
				// exactly what the parser's format 1 branch reads.
				if (iTmp == 1) {
					eParent = new Element("syslog");
					eParent_logconf.addContent(eParent);
					elem = eParent;
					
					elem.addContent(new Element("timestamp").setText(MappingUtils.fromOnOffFlag(aObj[i].getTimestamp().booleanValue())));
					elem.addContent(new Element("serial").setText(MappingUtils.fromOnOffFlag(aObj[i].getSerial().booleanValue())));
					
					xmlFacilityMapList(aObj[i], elem);
				} else {
					// Every format other than 1 writes serial, syslog-header and the facility map
					// under the second format's element.
					eParent = new Element("ibm-leef");
					eParent_logconf.addContent(eParent);
					elem2 = eParent;
					
					elem2.addContent(new Element("serial").setText(MappingUtils.fromOnOffFlag(aObj[i].getSerial().booleanValue())));					
					elem2.addContent(new Element("syslog-header").setText(MappingUtils.fromOnOffFlag(aObj[i].getSyslogHeader().booleanValue())));
					
					xmlFacilityMapList(aObj[i], elem2);
				}
			}
		} else {
			//remote-syslog
			/*
			 *     <remote-syslog-enabled>0</remote-syslog-enabled>
            <remote-syslog-server-ip>172.16.0.1</remote-syslog-server-ip>
            <remote-syslog-server-port>514</remote-syslog-server-port>
            <remote-syslog-timestamp>1</remote-syslog-timestamp>
            <remote-syslog-serial>0</remote-syslog-serial>

            <remote-syslog-entry>  
                <remote-syslog-type>HTTP</remote-syslog-type>
                <remote-syslog-facility>LOG_KERN</remote-syslog-facility>
                <remote-syslog-priority>LOG_EMERG</remote-syslog-priority>
            </remote-syslog-entry> 
			 */
			Element eParent_logconf = configConf;
			// The older layout has room for one server only, so only the first entry's server
			// settings can be written here.
			Element eParent = new Element( "remote-syslog" );
			eParent_logconf.addContent(eParent);
			Element eParent_rsyslog = eParent;
			RemoteLoggingEntryObj aObj[] = obj.getRemoteLoggingObj().getRemoteLoggingList();
			
			eParent_rsyslog.addContent(new Element("remote-syslog-enabled")
				.setText(MappingUtils.fromOnOffFlag(obj.getRemoteLoggingObj().isEnabled())));
			
			// When the entry list is empty, only remote-syslog-enabled is written, and the parser
			// then builds a single entry with default values.
			if ( aObj != null && aObj.length > 0 ) {
				//get the first one
				RemoteLoggingEntryObj rlEntryObj = aObj[0];
				eParent_rsyslog.addContent(new Element("remote-syslog-server-ip")
					.setText(MappingUtils.outIPString(rlEntryObj.getServerIp())));
				// The port is written only when non-null. Timestamp and serial are written
				// unconditionally from the first entry.
				if ( rlEntryObj.getServerPort() != null ) {
					eParent_rsyslog.addContent(new Element("remote-syslog-server-port")
						.setText( String.valueOf(rlEntryObj.getServerPort())));
				}
				//boolean to string
				eParent_rsyslog.addContent(new Element("remote-syslog-timestamp")
					.setText(MappingUtils.fromOnOffFlag(rlEntryObj.getTimestamp().booleanValue())));
				eParent_rsyslog.addContent(new Element("remote-syslog-serial")
					.setText(MappingUtils.fromOnOffFlag(rlEntryObj.getSerial().booleanValue())));
				
				FacilityEntryObj[] fObj = rlEntryObj.getFacilityEntryObjs() ;
				// Each facility entry becomes a remote-syslog-entry with type, facility and
				// priority, the three fields the older parser reads back.
				for ( int i =0; i< fObj.length; i++) {
					elem = new Element("remote-syslog-entry");
					eParent_rsyslog.addContent(elem);
					//only 3
					elem.addContent(new Element("remote-syslog-type")
						.setText(MappingUtils.fromRmtLogType(fObj[i].getType() )));
					elem.addContent(new Element("remote-syslog-facility")
						.setText(MappingUtils.fromRmtLogFacility(fObj[i].getFacility())));
					elem.addContent(new Element("remote-syslog-priority")
						.setText(MappingUtils.fromRmtLogPriority(fObj[i].getPriority())));
				}
			}
		}
		return ;
	}

	
	/*****
<log-conf>
<config-change-log-enable>1</config-change-log-enable>
</log-conf>
	 */	
	@SuppressWarnings("unchecked")
	private static void xmlLogParamObjTemplate (LogParamObj obj, Element parent) {
		// Template form of the log block. Only config-change-log-enable is written inside
		// log-conf; every other log setting is left out.
		if ( obj == null || parent == null ) return;
		Element configConf;
		configConf = new Element ( "log-conf" );
		parent.addContent( configConf );
		configConf.addContent( new Element( "config-change-log-enable" ).setText(MappingUtils.fromOnOffFlag(obj.getConfigLogChangeEnable())));
	}

	
	
	/* Helper for xmlLogParamObj () */
	private static void xmlFacilityMapList ( RemoteLoggingEntryObj aObj, Element eParent_logconf ) {
		// Writes facility-map-list under the given element, with one facility-map per facility
		// entry carrying type and facility but not priority, matching what the remote-logging
		// parser reads. The list element is added even when there are no entries.
		if ( aObj == null || eParent_logconf == null ) return;
		Element elemTmp;
		Element elemTmp2;
		
		elemTmp2 = new Element("facility-map-list");
		eParent_logconf.addContent(elemTmp2);
		elemTmp = elemTmp2;
		FacilityEntryObj[] arrFObj = aObj.getFacilityEntryObjs();
		
		for (int i=0; i<arrFObj.length; i++) {
			elemTmp2 = new Element("facility-map");
			elemTmp.addContent(elemTmp2);
			
			elemTmp2.addContent(new Element("log-type").setText(MappingUtils.fromRmtLogType(arrFObj[i].getType())));
			//facilities
			elemTmp2.addContent(new Element("log-facility").setText(MappingUtils.fromRmtLogFacility(arrFObj[i].getFacility())));
		}
	}

	
	/************************  XML Log Param END ****************************/
	
	
	
	/************************  Parse TreatLevel  ****************************/
	
	private static IpsThreatLevel parseTreatLevel ( Element element ) {
		// Reads action, alarm and log from one threat-level element into a new IpsThreatLevel. A
		// null element returns null so that the caller keeps the existing level. An exception
		// while reading is logged and the partly filled object is still returned.
		IpsThreatLevel treatLevel = null;
		Element eleTmp;	
		try {
			if ( element == null ) {
				return null;
			}
			// The object is created only after the null check, so a null result always means the
			// element was missing.
			treatLevel = new IpsThreatLevel();
			eleTmp = element.getChild("action");
			if ( eleTmp != null ) {
				treatLevel.setAction(eleTmp.getTextTrim() );
			}
			eleTmp = element.getChild("alarm");
			if ( eleTmp != null ) {
				treatLevel.setAlarm(eleTmp.getTextTrim() );
			}
			eleTmp = element.getChild("log");
			if ( eleTmp != null ) {
				treatLevel.setLog( MappingUtils.booleanValue(eleTmp.getTextTrim() ));
			}
		} catch ( Throwable e ) {
			e.printStackTrace();
			logger.error( e.getMessage(), e );
		}
		
		return treatLevel;
	}

	/******************************************************************************************************************
	 * Function Name: xmlSystemParam
	 * <p>
	 * Description: BUILD SYSTEM PARAMETER NODE AND APPEND IT TO ROOT NODE.
	 * <p>
	 * Input Arguments: root <Element> root node, sysParam <SystemParamsObj> system parameters,
	 * vpmPropertyManagerInstance <VPMPropertyManager> property manager
	 * <p>
	 * Output Arguments: none
	 * <p>
	 * Return Value: none
	 ******************************************************************************************************************/
	public static void xmlSystemParam(Element root, SystemParamsObj sysParam, VPMPropertyManager vpmPropertyManagerInstance) {
		// Writes system-parameters under root from sysParam. Settings that the parser accepts in
		// two places are written only in their grouped form, in device-conf, auth-global-setting,
		// misc-global-setting or vpn-global-setting. Several optional blocks are left out when
		// their object is null or their value is a -1 sentinel. vpmPropertyManagerInstance
		// switches interface device names, HT channel sets and DLP output on or off.
		try {
			// get the root of the the document
			if (!root.isRootElement()) {
				logger.error("xmlSystemParam(), top node is not root node");
				return;
			}

			// build the system parameter root node and append it to root node
			Element sysParamN = new Element("system-parameters");
			// system-parameters is attached to root before anything else, so a Throwable midway
			// leaves the sections already built in the document.
			root.addContent(sysParamN);
			// --------------------------------------------------------------------
			// Routing Table Group
			// --------------------------------------------------------------------
			RouteParamObj[] routes = sysParam.getRouteParams();
			// add 'route' node
			Element route_group = new Element("route");
			sysParamN.addContent(route_group);

			// IPv4 routes come first: each route with a non-empty dest address is written as
			// route-entry. A second pass then writes every route with an IPv6 host or network as
			// route6-entry.
			for (int i = 0; i < routes.length; i++) {
				if (!routes[i].getDestAddr().isEmpty()) {
					Element rEntry = new Element("route-entry");
					route_group.addContent(rEntry);
					// dest-address
					Element dAddr = new Element("dest-address");
					rEntry.addContent(dAddr.setText(MappingUtils.outIPString(routes[i].getDestAddr())));
					// mask
					Element mask = new Element("mask");
					rEntry.addContent(mask.setText(MappingUtils.outIPString(routes[i].getMask())));
					// gateway-ip
					Element ga = new Element("gateway-ip");
					rEntry.addContent(ga.setText(MappingUtils.outIPString(routes[i].getGatewayIP())));
					// port-type
					Element pt = new Element("port-type");
					rEntry.addContent(pt.setText(String.valueOf(routes[i].getPortType())));
					// metric
					Element mt = new Element("metric");
					rEntry.addContent(mt.setText(String.valueOf(routes[i].getMetric())));
					// card-id
					Element card = new Element("card-id");
					rEntry.addContent(card.setText(String.valueOf(routes[i].getCardID())));
				}
			}
			// IPv6 Routes
			for (int i = 0; i < routes.length; i++) {
				if (!routes[i].getDestHost6().isEmpty() || !routes[i].getDestNet6().isEmpty()) {
					Element rEntry = new Element("route6-entry");
					route_group.addContent(rEntry);
					// dest-host6, dest-net6
					if (!routes[i].getDestHost6().isEmpty()) {
						// As in the parser, a host destination excludes the network form, so at
						// most one of the two is written for a route.
						Element dHost = new Element("dest-host6");
						rEntry.addContent(dHost.setText(routes[i].getDestHost6()));
					}
					else {
						Element dNet = new Element("dest-net6");
						rEntry.addContent(dNet.setText(routes[i].getDestNet6()));
					}
					// gateway-ip6
					Element ga = new Element("gateway-ip6");
					rEntry.addContent(ga.setText(routes[i].getGatewayIP6()));
					// if-num
					if (routes[i].getIfNum() != -1) {
						// An if-num of -1 is treated as unset and omitted. The metric is written
						// unconditionally.
						Element ifnum = new Element("if-num");
						rEntry.addContent(ifnum.setText(String.valueOf(routes[i].getIfNum())));
					}
					// if-dev-name
					if (vpmPropertyManagerInstance.getWriteIfDevNameFlag() && routes[i].getIfDevName() != null && !routes[i].getIfDevName().isEmpty()) {
						// Device names are written only when the property manager asks for them
						// and the name is non-empty. The static bind host writer below uses the
						// same rule.
						Element ifdevname = new Element("if-dev-name");
						rEntry.addContent(ifdevname.setText(routes[i].getIfDevName()));
					}
					// metric
					Element mt = new Element("metric");
					rEntry.addContent(mt.setText(String.valueOf(routes[i].getMetric())));
				}
			}

			// --------------------------------------------------------------------
			// DNS Server List
			// --------------------------------------------------------------------
			// add 'dns-server-list' node
			Element dnsList = new Element("dns-server-list");
			sysParamN.addContent(dnsList);

			// dns-entry
			String[] dnslist = sysParam.getDNSParam().getDNSServers();
			// The first pass writes entries that IpHelper.isValidIp accepts as dns-entry. The
			// second writes those that isValidIPv6 accepts as dns6-entry. An entry neither accepts
			// is left out.
			for (int i = 0; i < dnslist.length; i++) {
				if (IpHelper.isValidIp(dnslist[i])) {
					Element dnse = new Element("dns-entry");
					dnsList.addContent(dnse.setText(dnslist[i]));
				}
			}

			// dns6-entry
			for (int i = 0; i < dnslist.length; i++) {
				// IPv6 DNS servers are written after all IPv4 ones, whatever their order in the
				// stored list.
				if (IpHelper.isValidIPv6(dnslist[i])) {
					Element dnse = new Element("dns6-entry");
					dnsList.addContent(dnse.setText(dnslist[i]));
				}
			}

			// --------------------------------------------------------------------
			// WINS Server List
			// --------------------------------------------------------------------
			// add 'wins-server-list' node
			Element winsList = new Element("wins-server-list");
			sysParamN.addContent(winsList);

			// WINS servers are written as stored, with no validation, in list order.
			String[] windslist = sysParam.getWinsServers();

			for (int i = 0; i < windslist.length; i++) {
				Element wins = new Element("wins-server");
				winsList.addContent(wins.setText(windslist[i]));
			}

			// --------------------------------------------------------------------
			// IPv6 Prefix List
			// --------------------------------------------------------------------
			String[] interfaceNames = ConfigUtils.getIfNamesForIPv6ClientPDs(vpmPropertyManagerInstance);
			
			// One ip6-prefix is generated for each interface name returned by
			// ConfigUtils.getIfNamesForIPv6ClientPDs. Its name is the interface name with
			// "_prefix" appended, so an interface named ext gives prefix-name ext_prefix, and its
			// type is the fixed text "1".
			if (interfaceNames != null && interfaceNames.length > 0) {
				// add 'ip6-prefix-list' node
				Element prefixList = new Element("ip6-prefix-list");
				sysParamN.addContent(prefixList);

				for (int i = 0; i < interfaceNames.length; i++) {
					Element prefix = new Element("ip6-prefix");
					prefixList.addContent(prefix);

					// prefix-name
					Element pname = new Element("prefix-name");
					prefix.addContent(pname.setText(interfaceNames[i] + "_prefix"));

					// type
					Element type = new Element("type");
					prefix.addContent(type.setText("1"));

					// if-name
					Element ifname = new Element("if-name");
					prefix.addContent(ifname.setText(interfaceNames[i]));
				}
			}

			// --------------------------------------------------------------------
			// LDAP
			// --------------------------------------------------------------------
			// get LDAP parameters
			LDAPParamObj ldapParam = sysParam.getLDAPParam();

			// LDAP is written only when an LDAP object exists. Each field is written, with the
			// server IP passed through outIPString.
			if (ldapParam != null) {
				// add ldap node
				Element ldap = new Element("ldap");
				sysParamN.addContent(ldap);

				// use
				Element use = new Element("use-ldap");
				ldap.addContent(use.setText(MappingUtils.fromOnOffFlag(ldapParam.getUse())));

				// use-ip
				Element useIP = new Element("use-ip");
				ldap.addContent(useIP.setText(MappingUtils.fromOnOffFlag(ldapParam.getUseIP())));

				// ldap-server-name
				Element serverName = new Element("ldap-server-name");
				ldap.addContent(serverName.setText(ldapParam.getServerName()));

				// ldap-server-password
				Element serverPasswd = new Element("ldap-server-password");
				ldap.addContent(serverPasswd.setText(ldapParam.getServerPassword()));

				// ldap-server-ip
				Element serverIP = new Element("ldap-server-ip");
				ldap.addContent(serverIP.setText(MappingUtils.outIPString(ldapParam.getServerIP())));

				// ldap-server-port
				Element serverPort = new Element("ldap-server-port");
				ldap.addContent(serverPort.setText(String.valueOf(ldapParam.getServerPort())));
			} // proccess ldap

			// --------------------------------------------------------------------
			// SNMP
			// --------------------------------------------------------------------
			// get snmp parameters
			SNMPParamObj snmpParam = sysParam.getSNMPParam();

			// The SNMP block is written whenever getSNMPParam is non-null, which it is after
			// parsing because the parser always attaches one.
			if (snmpParam != null) {
				// add snmp-conf node
				Element snmp = new Element("snmp-conf");
				sysParamN.addContent(snmp);

				// add snmp-protocol of snmp-conf
				Element sprot = new Element("snmp-protocol");
				snmp.addContent(sprot);

				// snmp-version
				Element sver = new Element("snmp-version");
				sprot.addContent(sver.setText(MappingUtils.fromSnmpVersion(snmpParam.getVersion())));

				// Version V3 writes the snmp-v3 credentials and no community string. Every other
				// version writes only snmp-comm-string.
				if (snmpParam.getVersion() == SNMPParamObj.SnmpVersion.V3) {
					// add snmp-v3
					Element snmpv3 = new Element("snmp-v3");
					sprot.addContent(snmpv3);

					// user-name
					Element username = new Element("user-name");
					snmpv3.addContent(username.setText(snmpParam.getUserName()));

					// auth-algm
					Element auth = new Element("auth-algm");
					snmpv3.addContent(auth.setText(MappingUtils.fromSnmpAuthAlgm(snmpParam.getAuthAlgm())));

					// auth-pass
					Element authpass = new Element("auth-pass");
					snmpv3.addContent(authpass.setText(snmpParam.getAuthPassw()));

					// priv-algm
					Element priv = new Element("priv-algm");
					snmpv3.addContent(priv.setText(MappingUtils.fromSnmpPrivAlgm(snmpParam.getPrivAlgm())));

					// priv-pass
					Element privpass = new Element("priv-pass");
					snmpv3.addContent(privpass.setText(snmpParam.getPrivPassw()));
				}
				else {
					// snmp-comm-string of snmp-protocol
					Element comstr = new Element("snmp-comm-string");
					sprot.addContent(comstr.setText(snmpParam.getCommStr()));
				}

				// add snmp-trap of snmp-conf
				Element trap = new Element("snmp-trap");
				snmp.addContent(trap);

				// snmp-trap-version
				Element snvt = new Element("snmp-trap-version");
				trap.addContent(snvt.setText(MappingUtils.fromSnmpTrapVersion(snmpParam.getTrapVersion())));

				// snmp-trap-type
				Element snt = new Element("snmp-trap-type");
				trap.addContent(snt.setText(MappingUtils.fromSnmpTrapType(snmpParam.getTrapType())));

				// mgr-station-list of snmp-conf
				Element mgrStn = new Element("mgr-station-list");
				snmp.addContent(mgrStn);
				// Manager stations are written once each from the stored list, which holds both
				// parsed lists.
				for (String mgrStation : snmpParam.getMgrStations()) {
					Element mgr = new Element("mgr-ip");
					mgrStn.addContent(mgr.setText(mgrStation));
				}
				
				// alg-nat is written only when the Boolean is non-null, so an unset value stays
				// absent.
				if (snmpParam.getAlgNat() != null) {
					// alg-nat of snmp-conf
					Element algNatEl = new Element("alg-nat");
					snmp.addContent(algNatEl.setText(MappingUtils.fromOnOffFlag(snmpParam.getAlgNat().booleanValue())));
				}
			}

			// --------------------------------------------------------------------
			// NTP
			// --------------------------------------------------------------------
			// get ntp parameters
			NTPParamObj ntpParam = sysParam.getNTPParam();

			// NTP is written only when its object exists. The server list element is added even
			// when empty.
			if (ntpParam != null) {
				// add ntp-conf node
				Element ntpConf = new Element("ntp-conf");
				sysParamN.addContent(ntpConf);

				// ntp-enabled
				Element enabled = new Element("ntp-enabled");
				ntpConf.addContent(enabled.setText(MappingUtils.fromOnOffFlag(ntpParam.getEnabled())));

				// ntp-query-enabled is written only when the Boolean is non-null.
				if (ntpParam.getEnableServer() != null) {
					// ntp-query-enabled
					Element queryEnabled = new Element("ntp-query-enabled");
					ntpConf.addContent(queryEnabled.setText(MappingUtils.fromOnOffFlag(ntpParam.getEnableServer().booleanValue())));
				}

				// proccess ntp servers
				String[] servers = ntpParam.getServers();
				Element ntpList = new Element("ntp-server-list");
				ntpConf.addContent(ntpList);

				for (int i = 0; i < servers.length; i++) {
					// ntp-server-ip
					Element ip = new Element("ntp-server-ip");
					ntpList.addContent(ip.setText(servers[i]));
				}
			}

			// --------------------------------------------------------------------
			// DOS Prevention
			// --------------------------------------------------------------------
			// get dos parameters
			DOSParamObj[] dosParam = sysParam.getDOSParams();

			// add dos-prevention node of system-parameters
			Element DosPrev = new Element("dos-prevention");
			sysParamN.addContent(DosPrev);

			// Every DOS item writes type and enable. The threshold follows only when positive.
			for (int i = 0; i < dosParam.length; i++) {
				// dos-item
				Element dosEntry = new Element("dos-item");
				DosPrev.addContent(dosEntry);

				// dos-type
				Element dType = new Element("dos-type");
				dosEntry.addContent(dType.setText(MappingUtils.fromDOSType(dosParam[i].getType())));

				// dos-enable
				Element dEnable = new Element("dos-enable");
				dosEntry.addContent(dEnable.setText(MappingUtils.fromOnOffFlag(dosParam[i].getEnable())));

				// dos-threshold
				if (dosParam[i].getThreshold() > 0) {
					// The threshold check above means a stored 0 is written back as no threshold
					// element.
					Element dThres = new Element("dos-threshold");
					dosEntry.addContent(dThres.setText(String.valueOf(dosParam[i].getThreshold())));
				}
			}

			// --------------------------------------------------------------------
			// ICMP Error Handling
			// --------------------------------------------------------------------
			// add icmp-error-handling node of system-parameters
			ICMPErrorHandlingObj icmpParam = sysParam.getICMPParam();

			if (icmpParam != null) {
				Element iceh = new Element("icmp-error-handling");
				sysParamN.addContent(iceh);

				// all-icmp-errors
				Element aie = new Element("all-icmp-errors");
				iceh.addContent(aie.setText(MappingUtils.fromOnOffFlag(icmpParam.getAllowAllICMPErrors())));

				// pmtu-discovery
				Element pmtu = new Element("pmtu-discovery");
				iceh.addContent(pmtu.setText(MappingUtils.fromOnOffFlag(icmpParam.getFragmentationReq())));

				// time-exceeded
				Element te = new Element("time-exceeded");
				iceh.addContent(te.setText(MappingUtils.fromOnOffFlag(icmpParam.getTimeExceeded())));

				// network-unreachable
				Element net = new Element("network-unreachable");
				iceh.addContent(net.setText(MappingUtils.fromOnOffFlag(icmpParam.getNetworkUnreachable())));

				// host-unreachable
				Element hu = new Element("host-unreachable");
				iceh.addContent(hu.setText(MappingUtils.fromOnOffFlag(icmpParam.getHostUnreachable())));

				// port-unreachable
				Element pu = new Element("port-unreachable");
				iceh.addContent(pu.setText(MappingUtils.fromOnOffFlag(icmpParam.getPortUnreachable())));

				// protocol-unreachable
				Element pru = new Element("protocol-unreachable");
				iceh.addContent(pru.setText(MappingUtils.fromOnOffFlag(icmpParam.getProtocolUnreachable())));
			}

			// --------------------------------------------------------------------
			// MSS Adjustment
			// --------------------------------------------------------------------
			// add mss-adjustment of system-parameters
			Element mssAdjustment = new Element("mss-adjustment");
			// The MSS adjustment block is always written, using the type converted by
			// fromMssAdjustmentType and the plain limit integer.
			sysParamN.addContent(mssAdjustment);

			// mss-adjustment-type
			Element ats = new Element("mss-adjustment-type");
			mssAdjustment.addContent(ats.setText(MappingUtils.fromMssAdjustmentType(sysParam.getMssAdjustmentType())));

			// mss-maximum-limit
			Element amls = new Element("mss-maximum-limit");
			mssAdjustment.addContent(amls.setText(String.valueOf(sysParam.getMssMaxLimit())));

			// --------------------------------------------------------------------
			// Log Parameter
			// --------------------------------------------------------------------
			// get log parameters
			LogParamObj logParam = sysParam.getLogParam();

			// The log block is delegated to xmlLogParamObj, which picks the remote logging layout
			// from the object's flag.
			if (logParam != null) {
				// build log-parameter xml node
				xmlLogParamObj(logParam, sysParamN);
			}

			CommonLogParamObj iCommonLogParamObj = sysParam.getCommonLogParamObj();
			// Common logging is written only when its object exists.
			if (iCommonLogParamObj != null) {
				Element logging = new Element("common-logging");
				sysParamN.addContent(logging);
				// The enabled flag is written as off when the primary server is missing or its
				// host is blank, even if the object says enabled. The object itself is not
				// changed.
				boolean en = iCommonLogParamObj.getEnabled();

				if (en) {
					CommonLogParamObj.Server primlogServer = iCommonLogParamObj.getPrimlogServer();
					if (primlogServer == null) {
						en = false;
					}
					else {
						String host = primlogServer.getHost();
						if (host == null || host.trim().equals("")) {
							en = false;
						}
					}
				}
				Element enabled = new Element("enabled");
				logging.addContent(enabled.setText(MappingUtils.fromOnOffFlag(en)));

				Element encryption = new Element("encryption");
				logging.addContent(encryption.setText(MappingUtils.fromLogEncrypt(iCommonLogParamObj.getEncryption())));

				// The primary server is written whenever it exists, regardless of the computed
				// enabled flag.
				CommonLogParamObj.Server primlogServer = iCommonLogParamObj.getPrimlogServer();
				if (primlogServer != null) {
					Element log_server = new Element("log-server");
					logging.addContent(log_server);
					Element host = new Element("host");
					log_server.addContent(host.setText(primlogServer.getHost()));
					Element port = new Element("port");
					log_server.addContent(port.setText(String.valueOf(primlogServer.getPort())));
					Element password = new Element("password");
					log_server.addContent(password.setText(primlogServer.getPassword()));
				}

				// backup log server list
				CommonLogParamObj.Server[] servers = iCommonLogParamObj.getBackupServers();
				// The backup list element is written even when empty.
				Element backupList = new Element("backup-log-server-list");
				logging.addContent(backupList);
				for (int i = 0; i < servers.length; i++) {
					Element sEntry = new Element("backup-log-server");
					backupList.addContent(sEntry);
					// host
					Element host = new Element("host");
					sEntry.addContent(host.setText(servers[i].getHost()));
					// port
					Element port = new Element("port");
					sEntry.addContent(port.setText(String.valueOf(servers[i].getPort())));
					// password
					Element password = new Element("password");
					sEntry.addContent(password.setText(servers[i].getPassword()));
				}
				// secondarylog server.
				CommonLogParamObj.Server secondarylogServer = iCommonLogParamObj.getSecondarylogServer();
				// Secondary backups are written only inside the presence of a secondary server and
				// only when there is at least one.
				if (secondarylogServer != null) {
					Element log_server = new Element("secondary-log-server");
					logging.addContent(log_server);
					Element host = new Element("host");
					log_server.addContent(host.setText(secondarylogServer.getHost()));
					Element port = new Element("port");
					log_server.addContent(port.setText(String.valueOf(secondarylogServer.getPort())));
					Element password = new Element("password");
					log_server.addContent(password.setText(secondarylogServer.getPassword()));
					// secondary-backup-log-server-list
					CommonLogParamObj.Server[] secBackupServers = iCommonLogParamObj.getSecBackupServers();
					// An empty secondary backup list produces no element, unlike the primary
					// backup list above.
					if (secBackupServers.length > 0) {
						Element secbackupList = new Element("secondary-backup-log-server-list");
						logging.addContent(secbackupList);
						for (int i = 0; i < secBackupServers.length; i++) {
							Element sEntry = new Element("secondary-backup-log-server");
							secbackupList.addContent(sEntry);
							// host
							Element host_backup = new Element("host");
							sEntry.addContent(host_backup.setText(secBackupServers[i].getHost()));
							// port
							Element port_backup = new Element("port");
							sEntry.addContent(port_backup.setText(String.valueOf(secBackupServers[i].getPort())));
							// password
							Element password_backup = new Element("password");
							sEntry.addContent(password_backup.setText(secBackupServers[i].getPassword()));
						}
					}
				}
			}
			
			// --------------------------------------------------------------------
			// Trace
			// --------------------------------------------------------------------
			TraceParamObj[] traceParam = sysParam.getTraceParams();

			// add trace-conf node of system-parameters
			Element traceConf = new Element("trace-conf");
			sysParamN.addContent(traceConf);

			// Trace items with a null or empty type are skipped. Each written item carries type
			// and level, plus debug level and token when non-null.
			for (int i = 0; i < traceParam.length; i++) {
				String type = traceParam[i].getType();
				if (type == null || type.isEmpty() || type.equals(Integer.valueOf(0))) {
					continue;
				}

				// trace-item
				Element titem = new Element("trace-item");
				traceConf.addContent(titem);

				// trace-type
				Element ttype = new Element("trace-type");
				titem.addContent(ttype.setText(MappingUtils.fromTraceType(traceParam[i].getType())));

				// trace-level
				Element tlevel = new Element("trace-level");
				titem.addContent(tlevel.setText(String.valueOf(traceParam[i].getLevel())));

				// debug-level
				if (traceParam[i].getDebugLevel() != null) {
					// A null debug level, as left by the parser when neither source supplied one,
					// omits the element.
					Element dlevel = new Element("debug-level");
					titem.addContent(dlevel.setText(String.valueOf(traceParam[i].getDebugLevel())));
				}

				// debug-token
				if (traceParam[i].getDebugToken() != null) {
					Element token = new Element("debug-token");
					titem.addContent(token.setText(String.valueOf(traceParam[i].getDebugToken())));
				}
			}

			// --------------------------------------------------------------------
			// Dynamic Routing
			// --------------------------------------------------------------------
			// get dynamic routing parameters
			DynamicRoutingParamObj dynParam = sysParam.getDynRoutingParam();

			// Dynamic routing is written only when its object exists. The enabled flag and an
			// empty protocol list element are always written with it.
			if (dynParam != null) {
				// add dynamic-routing root of system-parameters
				Element dynamicRouting = new Element("dynamic-routing");
				sysParamN.addContent(dynamicRouting);

				// dynamic-routing-enabled
				Element dynamicRoutingEnabled = new Element("dynamic-routing-enabled");
				dynamicRouting.addContent(dynamicRoutingEnabled.setText(MappingUtils.fromOnOffFlag(dynParam.isEnabled())));

				// routing-protocol-list
				Element protocolList = new Element("routing-protocol-list");
				dynamicRouting.addContent(protocolList);

				// Protocols are written only while dynamic routing is enabled, so a disabled
				// configuration loses its protocol entries on output.
				if (dynParam.isEnabled()) {
					DynamicRoutingParamObj.RoutingProtocol[] protocols = dynParam.getProtocols();
					for (int i = 0; i < protocols.length; i++) {
						// routing-protocol
						Element protocol = new Element("routing-protocol");
						protocolList.addContent(protocol);

						// protocol-type
						Element protocolType = new Element("protocol-type");
						protocol.addContent(protocolType.setText(MappingUtils.fromDynmicRoutingType(protocols[i].getType())));

						// protocol-enabled
						Element protocolEnabled = new Element("protocol-enabled");
						protocol.addContent(protocolEnabled.setText(MappingUtils.fromOnOffFlag(protocols[i].isEnabled())));

						// protocol-conf
						if (protocols[i].isEnabled()) {
							// Config lines are written only for enabled protocols.
							Element protocolConf = new Element("protocol-conf");
							protocol.addContent(protocolConf);

							// An error while reading one protocol's lines is logged, and the loop
							// continues with the next protocol.
							try {
								String[] lines = protocols[i].getConfigLines();
								for (int j = 0; j < lines.length; j++) {
									// protocol-conf-line
									Element configLine = new Element("protocol-conf-line");
									protocolConf.addContent(configLine.setText(lines[j]));
								}
							}
							catch (Throwable e) {
								e.printStackTrace();
								logger.error(e.getMessage(), e);
							}
						}
					}
				}
			}

			// --------------------------------------------------------------------
			// Blocked Site
			// --------------------------------------------------------------------
			BlockedSiteObj[] blockedSite = sysParam.getBlockedSites();

			// add 'blocked ip list' node of system-parameters
			Element blkIpL = new Element("blocked-ip-list");
			sysParamN.addContent(blkIpL);

			// Each blocked site first gets an empty blocked-ip element. The address subtype,
			// checked with instanceof, and isIPv4 then choose which tags follow.
			for (int i = 0; i < blockedSite.length; i++) {
				// add 'blocked ip' node
				Element lEntry = new Element("blocked-ip");
				blkIpL.addContent(lEntry);

				// The tag names chosen here mirror the parser's branches, so a written site parses
				// back into the same address subtype.
				WFSAddr addr = blockedSite[i].getWFSAddr();
				if (addr instanceof WFSAddrHostIpStr) {
					if (((WFSAddrHostIpStr) addr).isIPv4()) {
						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));

						// host-ip-addr
						String addr1 = ((WFSAddrHostIpStr) addr).getValue();
						Element addr_1 = new Element("host-ip-addr");
						lEntry.addContent(addr_1.setText(MappingUtils.outIPString(addr1)));
					}
					else {
						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));

						// host-ip6-addr
						String addr1 = ((WFSAddrHostIpStr) addr).getValue();
						Element addr_1 = new Element("host-ip6-addr");
						lEntry.addContent(addr_1.setText(MappingUtils.outIPString(addr1)));
					}
				}
				else if (addr instanceof WFSAddrNetIpStr) {
					if (((WFSAddrNetIpStr) addr).isIPv4()) {
						String tmpAddr1 = ((WFSAddrNetIpStr) addr).getValue();
						// IpHelper.fromSlashIP splits the stored slash form into address and mask,
						// the reverse of the parser's toSlashIP.
						String[] addr1 = IpHelper.fromSlashIP(tmpAddr1);
						if (addr1 == null) {
							continue;
						}

						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));

						// ip-network-addr
						Element addr_1 = new Element("ip-network-addr");
						lEntry.addContent(addr_1.setText(MappingUtils.outIPString(addr1[0])));

						// ip-mask
						Element addr_2 = new Element("ip-mask");
						lEntry.addContent(addr_2.setText(MappingUtils.outIPString(addr1[1])));
					}
					else {
						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));

						// ip6-network-addr
						String addr1 = ((WFSAddrNetIpStr) addr).getValue();
						Element addr_1 = new Element("ip6-network-addr");
						lEntry.addContent(addr_1.setText(addr1));
					}
				}
				else if (addr instanceof WFSAddrRangeIpStr) {
					if (((WFSAddrRangeIpStr) addr).isIPv4()) {
						String tmpAddr1 = ((WFSAddrRangeIpStr) addr).getValue();
						// IpHelper.fromRangeIPs splits the stored IPv4 range into start and end.
						String[] addr1 = IpHelper.fromRangeIPs(tmpAddr1);
						if (addr1 == null) {
							continue;
						}

						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));

						// start-ip-addr
						Element addr_1 = new Element("start-ip-addr");
						lEntry.addContent(addr_1.setText(MappingUtils.outIPString(addr1[0])));

						// end-ip-addr
						Element addr_2 = new Element("end-ip-addr");
						lEntry.addContent(addr_2.setText(MappingUtils.outIPString(addr1[1])));
					}
					else {
						// IPv6 ranges are split on the hyphen the parser inserted. Only exactly
						// two parts are written.
						String[] addr1 = ((WFSAddrRangeIpStr) addr).getValue().split("[-]");
						if (addr1.length != 2) {
							continue;
						}

						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));

						// start-ip6-addr
						Element addr_1 = new Element("start-ip6-addr");
						lEntry.addContent(addr_1.setText(addr1[0]));

						// end-ip6-addr
						Element addr_2 = new Element("end-ip6-addr");
						lEntry.addContent(addr_2.setText(addr1[1]));
					}
				}
				else if (addr instanceof WFSFQDNObj) {
					// ip-type
					Element iptyp = new Element("ip-type");
					lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("Domain")));

					// domain
					Element addr_1 = new Element("domain");
					lEntry.addContent(addr_1.setText(((WFSFQDNObj) addr).getValue()));
				}

				// description
				String desc = blockedSite[i].getReason();
				// The description is written only when the reason is non-empty.
				if (null != desc && desc.length() > 0) {
					Element descr = new Element("description");
					descr.setText(desc);

					lEntry.addContent(descr);
				}
			}

			// --------------------------------------------------------------------
			// Blocked Site Exception
			// --------------------------------------------------------------------
			BlockedSiteExceptionObj[] blockedSiteExc = sysParam.getBlockedSitesExc();

			// add 'blocked ip exception list' node of system-parameters
			Element blkIpEL = new Element("blocked-ip-exception-list");
			sysParamN.addContent(blkIpEL);

			// Exceptions are written with the same type dispatch as blocked sites, under
			// exception-ip elements.
			for (int i = 0; i < blockedSiteExc.length; i++) {
				// add 'exception ip' node
				Element lEntry = new Element("exception-ip");
				blkIpEL.addContent(lEntry);

				WFSAddr addr = blockedSiteExc[i].getWFSAddr();
				if (addr instanceof WFSAddrHostIpStr) {
					if (((WFSAddrHostIpStr) addr).isIPv4()) {
						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));

						// host-ip-addr
						String addr1 = ((WFSAddrHostIpStr) addr).getValue();
						Element addr_1 = new Element("host-ip-addr");
						lEntry.addContent(addr_1.setText(MappingUtils.outIPString(addr1)));
					}
					else {
						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));

						// host-ip6-addr
						String addr1 = ((WFSAddrHostIpStr) addr).getValue();
						Element addr_1 = new Element("host-ip6-addr");
						lEntry.addContent(addr_1.setText(MappingUtils.outIPString(addr1)));
					}
				}
				else if (addr instanceof WFSAddrNetIpStr) {
					if (((WFSAddrNetIpStr) addr).isIPv4()) {
						String tmpAddr1 = ((WFSAddrNetIpStr) addr).getValue();
						String[] addr1 = IpHelper.fromSlashIP(tmpAddr1);
						if (addr1 == null) {
							continue;
						}

						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));

						// ip-network-addr
						Element addr_1 = new Element("ip-network-addr");
						lEntry.addContent(addr_1.setText(MappingUtils.outIPString(addr1[0])));

						// ip-mask
						Element addr_2 = new Element("ip-mask");
						lEntry.addContent(addr_2.setText(MappingUtils.outIPString(addr1[1])));
					}
					else {
						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));

						// ip6-network-addr
						String addr1 = ((WFSAddrNetIpStr) addr).getValue();
						Element addr_1 = new Element("ip6-network-addr");
						lEntry.addContent(addr_1.setText(addr1));
					}
				}
				else if (addr instanceof WFSAddrRangeIpStr) {
					if (((WFSAddrRangeIpStr) addr).isIPv4()) {
						String tmpAddr1 = ((WFSAddrRangeIpStr) addr).getValue();
						String[] addr1 = IpHelper.fromRangeIPs(tmpAddr1);
						if (addr1 == null) {
							continue;
						}

						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));

						// start-ip-addr
						Element addr_1 = new Element("start-ip-addr");
						lEntry.addContent(addr_1.setText(MappingUtils.outIPString(addr1[0])));

						// end-ip-addr
						Element addr_2 = new Element("end-ip-addr");
						lEntry.addContent(addr_2.setText(MappingUtils.outIPString(addr1[1])));
					}
					else {
						String[] addr1 = ((WFSAddrRangeIpStr) addr).getValue().split("[-]");
						if (addr1.length != 2) {
							continue;
						}

						// ip-type
						Element iptyp = new Element("ip-type");
						lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));

						// start-ip6-addr
						Element addr_1 = new Element("start-ip6-addr");
						lEntry.addContent(addr_1.setText(addr1[0]));

						// end-ip6-addr
						Element addr_2 = new Element("end-ip6-addr");
						lEntry.addContent(addr_2.setText(addr1[1]));
					}
				}
				else if (addr instanceof WFSFQDNObj) {
					// ip-type
					Element iptyp = new Element("ip-type");
					lEntry.addContent(iptyp.setText(MappingUtils.fromBlockedSiteAddrType("Domain")));

					// domain
					Element addr_1 = new Element("domain");
					lEntry.addContent(addr_1.setText(((WFSFQDNObj) addr).getValue()));
				}

				// description
				String desc = blockedSiteExc[i].getReason();
				if (null != desc && desc.length() > 0) {
					Element descr = new Element("description");
					descr.setText(desc);

					lEntry.addContent(descr);
				}

			}

			// --------------------------------------------------------------------
			// DVCP Client
			// --------------------------------------------------------------------
			DVCPclientObj dvcpClient = sysParam.getDVCPclient();

			// The DVCP client is written only when its object exists. Every field is written, with
			// empty or zero values where nothing was parsed.
			if (dvcpClient != null) {
				// add 'dvcp-client' node
				Element dvcp = new Element("dvcp-client");
				sysParamN.addContent(dvcp);

				// enabled
				Element enabled = new Element("enabled");
				dvcp.addContent(enabled.setText(MappingUtils.fromOnOffFlag(dvcpClient.getEnabled())));

				// managed
				Element managed = new Element("managed");
				dvcp.addContent(managed.setText(MappingUtils.fromOnOffFlag(dvcpClient.getManaged())));

				// use-template
				Element useTemplate = new Element("use-template");
				dvcp.addContent(useTemplate.setText(MappingUtils.fromOnOffFlag(dvcpClient.getUseTemplate())));

				// client-id
				Element clientId = new Element("client-id");
				dvcp.addContent(clientId.setText(dvcpClient.getClientID()));

				// server-port
				Element serverPort = new Element("server-port");
				dvcp.addContent(serverPort.setText(String.valueOf(dvcpClient.getServerPort())));

				// primary-server
				DVCPclientObj.Server primaryServer = dvcpClient.getPrimaryServer();
				// The primary server is written only when it exists. Its IP passes through
				// outIPString, while backup IPs below are written as stored.
				if (primaryServer != null) {
					Element pserver = new Element("primary-server");
					dvcp.addContent(pserver);
					Element pHostIp = new Element("ip");
					pserver.addContent(pHostIp.setText(MappingUtils.outIPString(primaryServer.getHostIP())));
					Element pPassword = new Element("password");
					pserver.addContent(pPassword.setText(primaryServer.getPassword()));
				}

				// backup-server-list
				Element backupServerList = new Element("backup-server-list");
				dvcp.addContent(backupServerList);
				// The backup server list element is written even when there are no backups.
				DVCPclientObj.Server[] backupServers = dvcpClient.getBackupServers();
				for (int i = 0; i < backupServers.length; i++) {
					Element bserver = new Element("backup-server");
					backupServerList.addContent(bserver);
					// ip
					Element bHostIp = new Element("ip");
					bserver.addContent(bHostIp.setText(backupServers[i].getHostIP()));
					// password
					Element bPassword = new Element("password");
					bserver.addContent(bPassword.setText(backupServers[i].getPassword()));
				}

				// lease-interval
				Element leaseInterval = new Element("lease-interval");
				dvcp.addContent(leaseInterval.setText(String.valueOf(dvcpClient.getLeaseInterval())));

				// ca-cert
				Element caCert = new Element("ca-cert");
				dvcp.addContent(caCert.setText(dvcpClient.getCaCert()));

				// debug
				Element debug = new Element("debug");
				dvcp.addContent(debug.setText(MappingUtils.fromOnOffFlag(dvcpClient.getDebug())));

				// domain-name
				Element domainName = new Element("domain-name");
				dvcp.addContent(domainName.setText(dvcpClient.getDomainName()));

				// dns-server-list
				Element dnsServerList = new Element("dns-server-list");
				dvcp.addContent(dnsServerList);
				String[] dnsServers = dvcpClient.getDnsServers();
				for (int i = 0; i < dnsServers.length; i++) {
					// dns-entry
					Element dnsEntry = new Element("dns-entry");
					dnsServerList.addContent(dnsEntry.setText(dnsServers[i]));
				}

				// wins-server-list
				Element winsServerList = new Element("wins-server-list");
				dvcp.addContent(winsServerList);
				String[] winsServers = dvcpClient.getWinsServers();
				for (int i = 0; i < winsServers.length; i++) {
					// wins-server
					Element winsServer = new Element("wins-server");
					winsServerList.addContent(winsServer.setText(winsServers[i]));
				}

				// int-address
				if (dvcpClient.getIntAddress() != null) {
					// int-address and ext-address are written only when non-null, the state the
					// parser leaves when the tags were absent.
					Element intAddress = new Element("int-address");
					dvcp.addContent(intAddress.setText(MappingUtils.outIPString(dvcpClient.getIntAddress())));
				}

				// ext-address
				if (dvcpClient.getExtAddress() != null) {
					Element extAddress = new Element("ext-address");
					dvcp.addContent(extAddress.setText(MappingUtils.outIPString(dvcpClient.getExtAddress())));
				}
			}

			// --------------------------------------------------------------------
			// DXCP Client 
			// --------------------------------------------------------------------
			DXCPclientObj dxcpClient = sysParam.getDXCPclient();

			// The DXCP client is written only when its object exists. The server list comes after
			// the scalar fields.
			if (dxcpClient != null) {
				// add 'dxcp-client' node
				Element dxcp = new Element("dxcp-client");
				sysParamN.addContent(dxcp);

				// enabled
				Element enabled = new Element("enabled");
				dxcp.addContent(enabled.setText(MappingUtils.fromOnOffFlag(dxcpClient.getEnabled())));

				// server-port
				Element serverPort = new Element("server-port");
				dxcp.addContent(serverPort.setText(String.valueOf(dxcpClient.getServerPort())));

				// client-id
				Element clientId = new Element("client-id");
				dxcp.addContent(clientId.setText(dxcpClient.getClientID()));

				// password
				Element passwordEl = new Element("password");
				dxcp.addContent(passwordEl.setText(dxcpClient.getServerPassword()));

				// health-report-interval
				Element hrInterval = new Element("health-report-interval");
				dxcp.addContent(hrInterval.setText(String.valueOf(dxcpClient.getHealthReportMins())));

				// server-list
				Element serverListEl = new Element("server-list");
				dxcp.addContent(serverListEl);
				// Servers are written in the order getServerListValues returns them.
				for (String curServer : dxcpClient.getServerListValues()) {
					Element serverEl = new Element("server");
					serverListEl.addContent(serverEl.setText(curServer));
				}
			}

			// --------------------------------------------------------------------
			// PPTP
			// --------------------------------------------------------------------
			// get pptp parameters
			PPTPobj pptpParam = sysParam.getPPTPobj();

			if (pptpParam != null) {
				// add 'pptp' node
				Element pptp = new Element("pptp");
				sysParamN.addContent(pptp);

				// pptp-enabled
				Element pe = new Element("pptp-enabled");
				pptp.addContent(pe.setText(MappingUtils.fromOnOffFlag(pptpParam.getEnabled())));

				// pptp-mppe-encryption-option
				Element me = new Element("pptp-mppe-encryption-option");
				// Only the numeric MPPE option is written. The parser's older drop-encryption flag
				// is therefore not produced.
				me.setText(String.valueOf(pptpParam.getMPPEEncryption()));
				pptp.addContent(me);

				// pptp-ras-user-group
				Element rug = new Element("pptp-ras-user-group");
				pptp.addContent(rug.setText(pptpParam.getRasUserGrp()));

				// pptp-mtu
				Element MTU = new Element("pptp-mtu");
				pptp.addContent(MTU.setText(String.valueOf(pptpParam.getMTU())));

				// pptp-mru
				Element MRU = new Element("pptp-mru");
				pptp.addContent(MRU.setText(String.valueOf(pptpParam.getMRU())));
			}

			// --------------------------------------------------------------------
			// Spyware Block List
			// --------------------------------------------------------------------
			SpywareBlockListObj blkList = sysParam.getSpywareBlockListObj();

			// Spyware is written only when its object exists. Each category is written as its type
			// number and enabled flag.
			if (blkList != null) {
				// create spyware node
				Element spywareRoot = new Element("spyware");
				sysParamN.addContent(spywareRoot);

				// add blocked-list-enabled
				Element enabled = new Element("blocked-list-enabled");
				spywareRoot.addContent(enabled.setText(MappingUtils.fromOnOffFlag(blkList.isEnabled())));

				// add blocked-list
				SpywareBlockListObj.CategoryEntry[] catEntrys = blkList.getCategories();
				// blocked-list is written only when at least one category exists.
				if (catEntrys.length > 0) {
					Element blocke = new Element("blocked-list");
					spywareRoot.addContent(blocke);

					for (int i = 0; i < catEntrys.length; i++) {
						Element catEntry = new Element("blocked-list-category");
						blocke.addContent(catEntry);

						// category
						Element categroy = new Element("category");
						catEntry.addContent(categroy.setText(String.valueOf(catEntrys[i].getType())));

						// category-enabled
						Element catEnabled = new Element("category-enabled");
						catEntry.addContent(catEnabled.setText(MappingUtils.fromOnOffFlag(catEntrys[i].isEnabled())));
					}
				}
			}

			// add multi-wan node
			Element multiWan = new Element("multi-wan");
			// The multi-WAN block is written unconditionally with its algorithm and timers.
			sysParamN.addContent(multiWan);

			// algorithm
			Element algorithm = new Element("algorithm");
			multiWan.addContent(algorithm.setText(String.valueOf(sysParam.getMultiWan())));

			// tcp-sticky-timer
			Element tcpSticky = new Element("tcp-sticky-timer");
			multiWan.addContent(tcpSticky.setText(String.valueOf(sysParam.getStickyPeriodTCP())));

			// udp-sticky-timer
			Element udpSticky = new Element("udp-sticky-timer");
			multiWan.addContent(udpSticky.setText(String.valueOf(sysParam.getStickyPeriodUDP())));

			// others-sticky-timer
			Element othersSticky = new Element("others-sticky-timer");
			multiWan.addContent(othersSticky.setText(String.valueOf(sysParam.getStickyPeriodOthers())));

			// failback-grace-period
			Element failbackGracePeriod = new Element("failback-grace-period");
			multiWan.addContent(failbackGracePeriod.setText(String.valueOf(sysParam.getFailbackGracePeriod())));

			// --------------------------------------------------------------------
			// Monitord
			// --------------------------------------------------------------------
			MonitorDConfObj monitordConfObj = sysParam.getMonitorDConfObj();

			// Monitord is written only when its object exists. probe-list is written only when
			// there is at least one link monitor.
			if (monitordConfObj != null) {
				// create monitord node
				Element monitord = new Element("monitord");
				sysParamN.addContent(monitord);

				// build probe-list node
				LinkMonitorObj[] linkMonitors = monitordConfObj.getLinkMonitors();

				if (linkMonitors.length > 0) {
					Element probeList = new Element("probe-list");
					monitord.addContent(probeList);

					for (int i = 0; i < linkMonitors.length; i++) {
						// Probes with a null or empty interface name are skipped.
						if (linkMonitors[i].getIntfName() != null && !linkMonitors[i].getIntfName().equals("")) {
							Element lentry = new Element("probe");
							probeList.addContent(lentry);

							// build if_name
							Element ifName = new Element("if-name");
							lentry.addContent(ifName.setText(String.valueOf(linkMonitors[i].getIntfName())));

							// build probe_interval
							Element probeInterval = new Element("probe-interval");
							lentry.addContent(probeInterval.setText(String.valueOf(linkMonitors[i].getProbeInterval())));

							// build deactivate_count
							Element deactivateCount = new Element("deactivate-count");
							lentry.addContent(deactivateCount.setText(String.valueOf(linkMonitors[i].getDeactivateCount())));

							// build reactivate_count
							Element reactivateCount = new Element("reactivate-count");
							lentry.addContent(reactivateCount.setText(String.valueOf(linkMonitors[i].getReactivateCount())));

							// logical-op and target-list are written only when ping or TCP
							// monitoring is on. The ping target uses protocol 1 and the TCP target
							// protocol 6, the values the parser recognises.
							if (linkMonitors[i].isPingEnabled() || linkMonitors[i].isTcpEnabled()) {
								// build logical_op
								Element logicalOp = new Element("logical-op");
								lentry.addContent(logicalOp.setText(String.valueOf(linkMonitors[i].getLogicalOP())));

								// build target list
								Element targetList = new Element("target-list");
								lentry.addContent(targetList);

								/* build ICMP target */
								if (linkMonitors[i].isPingEnabled()) {
									// The ping target carries only an address. The TCP target
									// below adds a port.
									Element t = new Element("target");
									targetList.addContent(t);

									// protocol
									Element protocol = new Element("protocol");
									t.addContent(protocol.setText(String.valueOf(1)));

									// address
									Element address = new Element("address");
									t.addContent(address.setText(linkMonitors[i].getPingAddr()));
								}

								/* build TCP target */
								if (linkMonitors[i].isTcpEnabled()) {
									Element t = new Element("target");
									targetList.addContent(t);

									// protocol
									Element protocol = new Element("protocol");
									t.addContent(protocol.setText(String.valueOf(6)));

									// address
									Element address = new Element("address");
									t.addContent(address.setText(linkMonitors[i].getTcpAddr()));

									// port
									Element port = new Element("port");
									t.addContent(port.setText(String.valueOf(linkMonitors[i].getTcpPort())));
								}
							}
						}
					}
				}
			}

			// --------------------------------------------------------------------
			// Tranparent Mode
			// TODO - A mix of a few data are placed in transparent-mode node.
			//        Although the these nodes' elements are treated of belonged to
			//        transparent-mode.
			// --------------------------------------------------------------------
			String str_1 = MappingUtils.outIPString(sysParam.getTransModeSystIP());
			// Tracks whether drop-in-mode was written, because the static bind host list depends
			// on it.
			boolean dropInModeWritten = false;
			if (!str_1.equals("0.0.0.0")) {
				// add 'transparent-mode' node
				Element tm = new Element("transparent-mode");
				sysParamN.addContent(tm);

				// system-ip
				Element systemIP = new Element("system-ip");
				tm.addContent(systemIP.setText(MappingUtils.outIPString(sysParam.getTransModeSystIP())));

				// system-netmask
				Element systemMask = new Element("system-netmask");
				tm.addContent(systemMask.setText(MappingUtils.outIPString(sysParam.getTransModeSystMask())));

				// system-gateway
				Element systemGateway = new Element("system-gateway");
				tm.addContent(systemGateway.setText(MappingUtils.outIPString(sysParam.getSystemGateway())));

				// drop-in-mode
				Boolean boolObj = sysParam.getDropInMode();
				// drop-in-mode is written only when non-null. When on, the DHCP server follows;
				// when off, vlan-id follows if set.
				if (boolObj != null) {
					Element dropinMode = new Element("drop-in-mode");
					tm.addContent(dropinMode.setText(MappingUtils.fromOnOffFlag(boolObj.booleanValue())));
					dropInModeWritten = true;

					// dhcp-server
					if (boolObj.booleanValue()) {
						// Interface.xmlDHCPserver writes the drop-in DHCP server into
						// transparent-mode itself, matching where the parser reads it.
						Interface.xmlDHCPserver(tm, sysParam.getDropInDhcpObj());
					}
					else if (sysParam.getBridgeVlanID() != null) {
						Element vlanId = new Element("vlan-id");
						tm.addContent(vlanId.setText(String.valueOf(sysParam.getBridgeVlanID())));
					}
				}
			}

			// drop-in-mode: static-bind-ip-list
			if (dropInModeWritten) {
				// Static bind hosts are written only after drop-in-mode has been written.
				RelatedHostObj[] hosts = sysParam.getRelatedHosts();

				// add 'static-bind-ip-list' node
				Element tml = new Element("static-bind-ip-list");
				sysParamN.addContent(tml);

				// Each host writes ip and if-num; a stored -1 is written as "-1".
				for (int i = 0; i < hosts.length; i++) {
					// static-bind-ip node
					Element sbi = new Element("static-bind-ip");

					// ip
					Element ip = new Element("ip");
					// The IP passes through outIPString before being written.
					ip.addContent(MappingUtils.outIPString(hosts[i].getIP()));
					sbi.addContent(ip);

					// if-num
					Element ifNum = new Element("if-num");
					ifNum.addContent(String.valueOf(hosts[i].getIfNo()));
					sbi.addContent(ifNum);

					// if-dev-name
					if (vpmPropertyManagerInstance.getWriteIfDevNameFlag() && hosts[i].getIfDevName() != null && !hosts[i].getIfDevName().isEmpty()) {
						// The device name is written under the same flag and non-empty rule as
						// IPv6 routes.
						Element ifdevname = new Element("if-dev-name");
						sbi.addContent(ifdevname.setText(hosts[i].getIfDevName()));
					}

					tml.addContent(sbi);
				}
			}

			// --------------------------------------------------------------------
			// Web Server Certificate
			// --------------------------------------------------------------------
			WebServerCertParamObj wsCertObj = sysParam.getWebServerCertObj();

			// add 'web-certificate' node
			Element wseCertEl = new Element("web-certificate");
			sysParamN.addContent(wseCertEl);

			// The default method writes an empty web-certificate element. A third-party method
			// writes its ID only when positive. Any other method writes customized-cert.
			WebServerCertParamObj.CertMethodValue certMethod = wsCertObj.getCertMethod();
			// Comparison is by enum identity, which is valid because CertMethodValue constants are
			// shared instances.
			if (certMethod != WebServerCertParamObj.CertMethodValue.DEFAULT_FIREBOX_CERT) {
				if (certMethod == WebServerCertParamObj.CertMethodValue.THIRD_PARTY_CERT) {
					// A third-party method with a non-positive ID leaves web-certificate empty,
					// which the parser reads back as the default method.
					if (wsCertObj.getThirdPartyCertID() > 0) {
						// third-party-cert-id
						Element cpcertId = new Element("third-party-cert-id");
						wseCertEl.addContent(cpcertId.setText(String.valueOf(wsCertObj.getThirdPartyCertID())));
					}
				}
				else {
					// add 'customized-cert' node
					Element ccertEl = new Element("customized-cert");
					wseCertEl.addContent(ccertEl);

					// common-name
					Element commNameEl = new Element("common-name");
					ccertEl.addContent(commNameEl.setText(wsCertObj.getCommonName()));

					// organization-name
					Element orgNameEl = new Element("organization-name");
					ccertEl.addContent(orgNameEl.setText(wsCertObj.getOrgName()));

					// organization-unit-name
					Element orgUntNameEl = new Element("organization-unit-name");
					ccertEl.addContent(orgUntNameEl.setText(wsCertObj.getOrgUnitName()));

					// extended-dns-list
					if (wsCertObj.getDnsEntries().size() > 0) {
						// Empty DNS and IP entries are skipped while writing, matching the parser.
						Element extDnsLEl = new Element("extended-dns-list");
						ccertEl.addContent(extDnsLEl);

						Iterator<String> extdns = wsCertObj.getDnsEntries().iterator();
						while (extdns.hasNext()) {
							String extdns_s = extdns.next();

							if (extdns_s.equals("")) {
								continue;
							}

							// extended-dns
							Element extDnsEl = new Element("extended-dns");
							extDnsLEl.addContent(extDnsEl.setText(extdns_s));
						}
					}

					// extended-ip-list
					if (wsCertObj.getIpEntries().size() > 0) {
						Element extIpLEl = new Element("extended-ip-list");
						ccertEl.addContent(extIpLEl);

						Iterator<String> extip = wsCertObj.getIpEntries().iterator();
						while (extip.hasNext()) {
							String extip_s = extip.next();
							if (extip_s.equals("")) {
								continue;
							}

							// extended-ip
							Element extIpEl = new Element("extended-ip");
							extIpLEl.addContent(extIpEl.setText(extip_s));
						}
					}
				}
			}

			// --------------------------------------------------------------------
			// Performance Log
			// --------------------------------------------------------------------
			// add 'performance-log' node
			Element pl = new Element("performance-log");
			sysParamN.addContent(pl);

			// Performance log is always written with the bandwidth flag.
			boolean isBW = sysParam.getPerformanceLogBandwidth();
			Element bw = new Element("bandwidth");
			pl.addContent(bw.setText(MappingUtils.fromOnOffFlag(isBW)));

			// --------------------------------------------------------------------
			// Single Sign On
			// --------------------------------------------------------------------
			SingleSignOnObj ssoMgr = sysParam.getSigleSignOnObj();

			// add 'single-sign-on' node
			Element ssoEl = new Element("single-sign-on");
			// Single sign-on is always written. The object must be non-null here, as the parser
			// guarantees by always attaching one.
			sysParamN.addContent(ssoEl);
			Element en = new Element("enabled");
			ssoEl.addContent(en.setText(MappingUtils.fromOnOffFlag(ssoMgr.isEnabled())));

			// sso-agent-ip
			Element ag = new Element("sso-agent-ip");
			ssoEl.addContent(ag.setText(ssoMgr.getSsoAgentIP()));

			// user-ip-cache-timeout
			Element cache = new Element("user-ip-cache-timeout");
			ssoEl.addContent(cache.setText(String.valueOf(ssoMgr.getUsrIpCacheTimeout())));

			// sso-through-bovpn
			if (ssoMgr.getEnabledThroughBovpn() != null) {
				// sso-through-bovpn is written only when the Boolean is non-null.
				Element through = new Element("sso-through-bovpn");
				ssoEl.addContent(through.setText(MappingUtils.fromOnOffFlag(ssoMgr.isEnabledThroughBovpn())));
			}

			// build Exclude list
			SSOExceptionObj[] SSOExcList = ssoMgr.getSSOExc();

			// Typed SSO exceptions take priority. The plain exclude list is written only when
			// there are none, mirroring the parser's choice.
			if (SSOExcList != null && SSOExcList.length != 0) {
				// add 'sso-exception-list' node
				Element tml = new Element("sso-exception-list");
				ssoEl.addContent(tml);
				for (int i = 0; i < SSOExcList.length; i++) {
					// add sso-exception node
					Element lentry = new Element("sso-exception");
					tml.addContent(lentry);
					WFSAddr addr = SSOExcList[i].getWFSAddr();
					// Only the three IPv4 subtypes are written, using the same address map labels
					// the parser accepts.
					if (addr instanceof WFSAddrHostIpStr) {
						// ip-type
						Element iptyp = new Element("ip-type");
						lentry.addContent(iptyp.setText(MappingUtils.fromAddressMapType("Host IP Address")));

						// host-ip-addr
						String addr1 = ((WFSAddrHostIpStr) addr).getValue();
						Element addr_1 = new Element("host-ip-addr");
						lentry.addContent(addr_1.setText(MappingUtils.outIPString(addr1)));
					}
					else if (addr instanceof WFSAddrNetIpStr) {
						String tmpAddr1 = ((WFSAddrNetIpStr) addr).getValue();
						String[] addr1 = IpHelper.fromSlashIP(tmpAddr1);
						if (addr1 == null) {
							continue;
						}

						// ip-type
						Element iptyp = new Element("ip-type");
						lentry.addContent(iptyp.setText(MappingUtils.fromAddressMapType("IP Network Address")));

						// ip-network-addr
						Element addr_1 = new Element("ip-network-addr");
						lentry.addContent(addr_1.setText(MappingUtils.outIPString(addr1[0])));

						// ip-mask
						Element addr_2 = new Element("ip-mask");
						lentry.addContent(addr_2.setText(MappingUtils.outIPString(addr1[1])));
					}
					else if (addr instanceof WFSAddrRangeIpStr) {
						String tmpAddr1 = ((WFSAddrRangeIpStr) addr).getValue();
						String[] addr1 = IpHelper.fromRangeIPs(tmpAddr1);
						if (addr1 == null) {
							continue;
						}

						// ip-type
						Element iptyp = new Element("ip-type");
						lentry.addContent(iptyp.setText(MappingUtils.fromAddressMapType("IP Address Range")));

						// start-ip-addr
						Element addr_1 = new Element("start-ip-addr");
						lentry.addContent(addr_1.setText(MappingUtils.outIPString(addr1[0])));

						// end-ip-addr
						Element addr_2 = new Element("end-ip-addr");
						lentry.addContent(addr_2.setText(MappingUtils.outIPString(addr1[1])));
					}

					// description
					String desc = SSOExcList[i].getReason();
					if (null != desc && desc.length() > 0) {
						Element descr = new Element("description");
						descr.setText(desc);

						lentry.addContent(descr);
					}
				}
			}
			else if (ssoMgr.getExceptionList() != null && !ssoMgr.getExceptionList().isEmpty()) {
				// exclude-ip-list
				Element sil = new Element("exclude-ip-list");
				ssoEl.addContent(sil);

				Iterator<String> vt = ssoMgr.getExceptionList().iterator();
				while (vt.hasNext()) {
					String addr = vt.next();
					Element si = new Element("exclude-ip");
					sil.addContent(si.setText(addr));
				}
			}

			// --------------------------------------------------------------------
			// Terminal Service
			// --------------------------------------------------------------------
			TsCitrixAgentObj ts = sysParam.getTsCitrixAgentObj();

			// Terminal service is written when its object exists, which is always after parsing.
			if (ts != null) {
				// add 'terminal-service' node
				Element tsEl = new Element("terminal-service");
				sysParamN.addContent(tsEl);

				// enabled
				Element enabled = new Element("enabled");
				tsEl.addContent(enabled.setText(MappingUtils.fromOnOffFlag(ts.isEnabled())));

				// session-idle-timeout
				Element sessionIdleTime = new Element("session-idle-timeout");
				// A non-positive timeout leaves session-idle-timeout as an empty element, which
				// the parser skips on reading.
				if (ts.getUsrIpCacheTimeout() > 0) {
					sessionIdleTime.setText(String.valueOf(ts.getUsrIpCacheTimeout()));
				}
				tsEl.addContent(sessionIdleTime);

				// agent-ip-list is written only when the list is non-null and non-empty.
				if (ts.getAgentIpList() != null && !ts.getAgentIpList().isEmpty()) {
					// add 'agent-ip-list' node
					Element agentIpList = new Element("agent-ip-list");
					tsEl.addContent(agentIpList);

					Iterator<String> itr = ts.getAgentIpList().iterator();
					while (itr.hasNext()) {
						String ip = itr.next();
						Element agentIp = new Element("agent-ip");
						agentIpList.addContent(agentIp.setText(ip));
					}
				}
			}

			// --------------------------------------------------------------------
			// other
			// TODO - A mix of misc data are placed in this node. Although the
			//        these nodes' elements are treated of belonged to this
			//        offloading node
			// --------------------------------------------------------------------
			// add 'device-conf' node
			Element deviceConf = new Element("device-conf");
			// device-conf collects identity values the parser also accepts at top level. Writing
			// them only here makes device-conf the single source on the next parse.
			sysParamN.addContent(deviceConf);

			// for-model
			Element conf1 = new Element("for-model");
			deviceConf.addContent(conf1.setText(sysParam.getForModel()));

			// system-contact
			Element conf2 = new Element("system-contact");
			deviceConf.addContent(conf2.setText(sysParam.getSystemContact()));

			// location
			Element conf3 = new Element("location");
			deviceConf.addContent(conf3.setText(sysParam.getLocation()));

			// time-zone
			Element conf4 = new Element("time-zone");
			// The stored time zone is converted back with fromTimezone, the inverse of the
			// parser's toTimezone.
			deviceConf.addContent(conf4.setText(MappingUtils.fromTimezone(sysParam.getTimeZone())));

			// email
			Element email = new Element("email");
			deviceConf.addContent(email.setText(sysParam.getEmail()));

			// system-name
			Element systemName = new Element("system-name");
			deviceConf.addContent(systemName.setText(sysParam.getSystemName()));

			// domain-name
			Element domainName = new Element("domain-name");
			// The domain name comes from the DNS object, where both the parser's top-level and
			// device-conf tags store it.
			deviceConf.addContent(domainName.setText(sysParam.getDNSParam().getDomainName()));

			// --------------------------------------------------------------------
			// add 'auth-global-setting' node of system-parameters
			// --------------------------------------------------------------------
			Element sysParams = new Element("auth-global-setting");
			// All authentication timeouts are written here as plain integers. Optional entries
			// depend on null or -1 checks.
			sysParamN.addContent(sysParams);

			// auth-user-timeout
			Element auth = new Element("auth-user-timeout");
			// Idle and session timeouts are written unconditionally, even at their defaults.
			sysParams.addContent(auth.setText(Integer.toString(sysParam.getIdleTimeout())));

			// auth-user-session-timeout
			Element session = new Element("auth-user-session-timeout");
			session.setText(Integer.toString(sysParam.getSessionTimeout()));
			sysParams.addContent(session);

			// mgmt-user-idle-timeout
			Element MgtUserIdleTimeout = new Element("mgmt-user-idle-timeout");
			sysParams.addContent(MgtUserIdleTimeout.setText(Integer.toString(sysParam.getMgmtUserIdleTimeout())));

			// mgmt-user-session-timeout
			Element MgtUserSessionTimeout = new Element("mgmt-user-session-timeout");
			MgtUserSessionTimeout.setText(Integer.toString(sysParam.getMgmtUserSessionTimeout()));
			sysParams.addContent(MgtUserSessionTimeout);

			// mgmt-multi-rw-session
			if (sysParam.getMgmtUserAllowMultipleRW() != null) {
				// The multi read-write flag is written only when non-null.
				Element multiRW = new Element("mgmt-multi-rw-session");
				multiRW.setText(MappingUtils.fromOnOffFlag(sysParam.getMgmtUserAllowMultipleRW()));
				sysParams.addContent(multiRW);
			}

			// hotspot-user-idle-timeout
			if (sysParam.getHotspotUserIdleTimeout() != -1) {
				// Hotspot timeouts are omitted when they hold the -1 sentinel.
				Element hotspotIdleTimeout = new Element("hotspot-user-idle-timeout");
				sysParams.addContent(hotspotIdleTimeout.setText(Integer.toString(sysParam.getHotspotUserIdleTimeout())));
			}

			// hotspot-user-session-timeout
			if (sysParam.getHotspotUserSessionTimeout() != -1) {
				Element hotspotSessionTimeout = new Element("hotspot-user-session-timeout");
				hotspotSessionTimeout.setText(Integer.toString(sysParam.getHotspotUserSessionTimeout()));
				sysParams.addContent(hotspotSessionTimeout);
			}

			// same-user-multi-login
			int samelogin = 0;
			// When AllowMultiLogin is -1, as after parsing an auth-global-setting block,
			// login-setting is written if both limit and option are set and the legacy tag is
			// omitted. Otherwise only the legacy value is written.
			if (sysParam.getAllowMultiLogin() == -1) {
				// login-setting
				if (sysParam.getLoginLimit() != null && sysParam.getLoginOption() != null) {
					Element login = new Element("login-setting");
					sysParams.addContent(login);

					// login-limit
					Element limit = new Element("login-limit");
					login.addContent(limit.setText(String.valueOf(sysParam.getLoginLimit())));

					// login-option
					Element option = new Element("login-option");
					login.addContent(option.setText(String.valueOf(sysParam.getLoginOption())));
				}
			}
			else {
				// Legacy mapping: limit 0 gives 1, option 0 gives 0, any other pair gives 2, and a
				// missing limit or option gives 0. For example, limit 1 with option 1 writes 2.
				if (sysParam.getLoginLimit() != null && sysParam.getLoginOption() != null) {
					if (sysParam.getLoginLimit().intValue() == 0) {
						samelogin = 1;
					}
					else {
						if (sysParam.getLoginOption().intValue() == 0) {
							samelogin = 0;
						}
						else {
							samelogin = 2;
						}
					}
				}

				// The legacy tag is written in this branch even when limit and option were unset,
				// with value 0.
				Element samelogin1 = new Element("same-user-multi-login");
				sysParams.addContent(samelogin1.setText(String.valueOf(samelogin)));
			}

			// redirect-url
			if (sysParam.getRedirectUrl() != null) {
				Element redirurl = new Element("redirect-url");
				sysParams.addContent(redirurl.setText(sysParam.getRedirectUrl()));
			}

			// auto-redirect
			Element autoRedir = new Element("auto-redirect");
			autoRedir.setText(MappingUtils.fromOnOffFlag(sysParam.getAutoRedirectToAuthPage()));
			sysParams.addContent(autoRedir);
			
			// redirect-hostname
			String hostName = sysParam.getRedirectHostname();
			// The redirect hostname is written only when non-null and non-empty.
			if (hostName != null && !hostName.equals("")) {
				Element redirHostname = new Element("redirect-hostname");
				sysParams.addContent(redirHostname.setText(hostName));
			}

			// firebox-user-case-sensitivity
			if (sysParam.getUserCaseSensitivity() != null) {
				// The user case sensitivity flag is written only when non-null.
				Element ucs = new Element("firebox-user-case-sensitivity");
				sysParams.addContent(ucs.setText(MappingUtils.fromOnOffFlag(sysParam.getUserCaseSensitivity().booleanValue())));
			}

			// --------------------------------------------------------------------
			// add 'misc-global-setting' node of system-parameters
			// --------------------------------------------------------------------
			Element mgs = new Element("misc-global-setting");
			// misc-global-setting collects flags the parser also accepts at top level, so writing
			// them here moves them into the grouped form.
			sysParamN.addContent(mgs);

			Element conf5 = new Element("syn-checking-enable");
			mgs.addContent(conf5.setText(MappingUtils.fromOnOffFlag(sysParam.getSynCheckingEnable())));

			Element conf6 = new Element("vlan-forward");
			mgs.addContent(conf6.setText(MappingUtils.fromOnOffFlag(sysParam.getVlanForward())));

			Element conf7 = new Element("log-in-out-broadcast");
			// The broadcast value is written as a plain integer. The parser accepts it back only
			// in the range 0 to 3.
			mgs.addContent(conf7.setText(Integer.toString(sysParam.getBroadcastLogging())));

			// auto-blocked-duration
			Element conf8 = new Element("auto-blocked-duration");
			mgs.addContent(conf8.setText(String.valueOf(sysParam.getAutoBlockedDuration())));
			
			// block-spoof-enabled
			Element conf9 = new Element("block-spoof-enabled");
			mgs.addContent(conf9.setText(MappingUtils.fromOnOffFlag(sysParam.isBlockSpoofEnabled())));
			
			// auto-order-enabled 
			Element conf10 = new Element("auto-order-enabled");
			mgs.addContent(conf10.setText(MappingUtils.fromOnOffFlag(sysParam.isAutoOrderEnabled())));

			// qos-enable
			Element conf11 = new Element("qos-enable");
			mgs.addContent(conf11.setText(MappingUtils.fromOnOffFlag(sysParam.getQoSEnable())));

			// external-console-enabled
			if (ModelInfo.hasExternalConsole(sysParam.getForModel())) {
				// External console is written only for models ModelInfo.hasExternalConsole
				// accepts.
				Element conf12 = new Element("external-console-enabled");
				mgs.addContent(conf12.setText(MappingUtils.fromOnOffFlag(sysParam.getExternalConsoleEnable())));
			}

			// auto-reboot
			Element autoReboot = new Element("auto-reboot");
			mgs.addContent(autoReboot);

			// auto-reboot-enabled
			Element conf13 = new Element("enabled");
			autoReboot.addContent(conf13.setText(MappingUtils.fromOnOffFlag(sysParam.getDeviceRebootEnable())));

			// auto-reboot-day
			if (sysParam.getDeviceRebootDay() >= 0) {
				// The reboot day is written only when non-negative. Hour and minute are always
				// written.
				Element conf14 = new Element("day");
				autoReboot.addContent(conf14.setText(Integer.toString(sysParam.getDeviceRebootDay())));
			}

			// auto-reboot-hour
			Element conf15 = new Element("hour");
			autoReboot.addContent(conf15.setText(Integer.toString(sysParam.getDeviceRebootHour())));

			// auto-reboot-min
			Element conf16 = new Element("minute");
			autoReboot.addContent(conf16.setText(Integer.toString(sysParam.getDeviceRebootMin())));

			// Users Auto Terminated
			if (ModelInfo.isXEdgeFirebox(sysParam.getForModel())) {
				// Auto-terminate is written only for models the ModelInfo check accepts and with a
				// positive period.
				if (sysParam.getFWUsersAutoTerminatePeriod() > 0) {
					Element possible_node1 = new Element("fwusers-auto-terminate");
					mgs.addContent(possible_node1.setText(MappingUtils.fromOnOffFlag(sysParam.getFWUsersAutoTerminateEnable())));

					Element possible_node2 = new Element("fwusers-auto-terminate-period");
					mgs.addContent(possible_node2.setText(Integer.toString(sysParam.getFWUsersAutoTerminatePeriod())));
				}
			}

			// add tcp mtu probing node of system-parameters
			if (sysParam.getTcpMtuProbing() != null) {
				Element mtup = new Element("tcp-mtu-probing");
				mgs.addContent(mtup.setText(String.valueOf(sysParam.getTcpMtuProbing())));
			}

			// ----------------------------------------
			// add 'vpn-global-setting' node
			// ----------------------------------------
			Element vpn = new Element("vpn-global-setting");
			// vpn-global-setting collects IPsec settings the parser also accepts at top level.
			sysParamN.addContent(vpn);

			Element vpnPass = new Element("ipsec-pass-through");
			vpn.addContent(vpnPass.setText(MappingUtils.fromOnOffFlag(sysParam.getIPSecPassThrough())));

			Element tos = new Element("tos-tunnel-flag");
			vpn.addContent(tos.setText(MappingUtils.fromOnOffFlag(sysParam.getIPSecEnableTOS())));

			// Non-default-route and route deletion flags are written only when non-null.
			if (sysParam.getIPSecUseNonDefaultRoute() != null) {
				Element use_nondefaultroute = new Element("ipsec-use-non-defaultroute");
				vpn.addContent(use_nondefaultroute.setText(MappingUtils.fromOnOffFlag(sysParam.getIPSecUseNonDefaultRoute().booleanValue())));
			}

			if (sysParam.getDelVpnRouteIfTunnelDown() != null) {
				Element del_bvpn_route_if_tunnel_down = new Element("del-bvpn-route-if-tunnel-down");
				vpn.addContent(del_bvpn_route_if_tunnel_down.setText(MappingUtils.fromOnOffFlag(sysParam.getDelVpnRouteIfTunnelDown().booleanValue())));
			}

			Element autost = new Element("auto-start-tunnel");
			// auto-start-tunnel is written as literal "1" or "0". The parser reads it back with
			// booleanValue.
			vpn.addContent(autost.setText((sysParam.getIkeAutoStart() ? "1" : "0")));

			// ipsec-pkt-error-log
			if (sysParam.getIPSecPktErrorLog() >= 0) {
				// The packet error log value is written only when non-negative.
				Element possible_node4 = new Element("ipsec-pkt-error-log");
				vpn.addContent(possible_node4.setText(Integer.toString(sysParam.getIPSecPktErrorLog())));
			}

			// "tunnel-switch-list"
			Boolean[] tunnelSwitches = sysParam.getTunnelSwitches();
			// The tunnel switch list element is always written, holding every stored switch in
			// order.
			Element tunnelList = new Element("tunnel-switch-list");
			vpn.addContent(tunnelList);
			// Switches from the parser's top-level and VPN lists were merged into one list, so all
			// of them appear here under vpn-global-setting.
			for (int i = 0; i < tunnelSwitches.length; i++) {
				// add 'tunnel-switch-para' node of system-parameters
				Element param_node = new Element("tunnel-switch-para");
				tunnelList.addContent(param_node);

				Element sub_node = new Element("tunnel-switch-on-off");
				param_node.addContent(sub_node.setText(MappingUtils.fromOnOffFlag(tunnelSwitches[i].booleanValue())));
			}

			// "muvpn-security-readonly"
			Element possible_node2 = new Element("muvpn-security-readonly");
			// Both MUVPN settings and the management server IP are written unconditionally.
			vpn.addContent(possible_node2.setText(MappingUtils.fromOnOffFlag(sysParam.isMuvpnSecurityReadonly())));

			// "muvpn-virtual-adapter-settings"
			Element possible_node3 = new Element("muvpn-virtual-adapter-settings");
			vpn.addContent(possible_node3.setText(sysParam.getMuvpnVirtualAdapterSettings()));

			// add 'management-server-ip'
			Element mgSvr = new Element("management-server-ip");
			vpn.addContent(mgSvr.setText(sysParam.getManagementServerIP()));

			// ----------------------------------------
			// add 'fire-cluster' node
			// ----------------------------------------
			xmlFireCluster(sysParam, sysParamN, vpmPropertyManagerInstance);

			// --------------------------------------------------------------------
			// add 'gre-tunnel' nodes
			// --------------------------------------------------------------------
			Element gretun = GRETunnel.xmlGRETunnelParam(sysParam.getGRETunnelObj());
			// The GRE tunnel and multicast builders may return null, in which case nothing is
			// added.
			if (gretun != null) {
				sysParamN.addContent(gretun);
			}

			// --------------------------------------------------------------------
			// add 'multicast' related nodes
			// --------------------------------------------------------------------
			Element mscast = MulticastRoute.xmlMulticastParam(sysParam.getMulticastObj());
			if (mscast != null) {
				sysParamN.addContent(mscast);
			}

			// --------------------------------------------------------------------
			// add 'ddns-service-list' node 
			// --------------------------------------------------------------------
			// add 'ddns-service-list' node 
			Element ddsl = new Element("ddns-service-list");
			// The DDNS service list element is always written, even when empty.
			sysParamN.addContent(ddsl);

			DynamicDnsServiceObj[] dnsObjs = sysParam.getDynamicDnsServiceObjs();

			// Each service writes name, type, hostname, update interval, domain, account and
			// service-info. Description, property and interface are left out when empty or zero.
			for (int i = 0; i < dnsObjs.length; i++) {
				Element dde = new Element("ddns-service");
				ddsl.addContent(dde);

				// name
				Element name = new Element("name");
				dde.addContent(name.setText(dnsObjs[i].getName()));

				// description
				if (!dnsObjs[i].getDescription().equals("")) {
					// An empty description and a zero property are left out, so the parser's
					// defaults apply on reading.
					Element desc = new Element("description");
					dde.addContent(desc.setText(dnsObjs[i].getDescription()));
				}

				// property
				if (dnsObjs[i].getProperty() != 0) {
					Element proerty = new Element("property");
					dde.addContent(proerty.setText(String.valueOf(dnsObjs[i].getProperty())));
				}

				// type
				Element type = new Element("type");
				dde.addContent(type.setText(MappingUtils.fromDynDnsServiceType(dnsObjs[i].getProvider())));

				// hostname
				Element hn = new Element("hostname");
				dde.addContent(hn.setText(dnsObjs[i].getHostName()));

				// interface
				String inft = dnsObjs[i].getInterfaceName();
				// The interface is written only when non-null and non-empty.
				if (inft != null && !inft.equals("")) {
					Element interf = new Element("interface");
					dde.addContent(interf.setText(inft));
				}

				// update-interval
				Element interval = new Element("update-interval");
				dde.addContent(interval.setText(String.valueOf(dnsObjs[i].getUpdateIntv())));

				// domain
				Element dom = new Element("domain");
				dde.addContent(dom.setText(dnsObjs[i].getDomain()));

				// account
				Element acc = new Element("account");
				dde.addContent(acc);

				// account->name
				Element accName = new Element("name");
				acc.addContent(accName.setText(dnsObjs[i].getUsername()));

				// account->password
				Element pswd = new Element("password");
				acc.addContent(pswd.setText(dnsObjs[i].getPassword()));

				// service_info
				Element si = new Element("service-info");
				// service-info with system and options is written for every service, while the
				// parser reads it back only for one provider.
				dde.addContent(si);

				// dyndns
				Element dyndns = new Element("dyndns");
				si.addContent(dyndns);

				// dyndns->system
				Element system = new Element("system");
				dyndns.addContent(system.setText(dnsObjs[i].getSystem()));

				// dyndns->options
				Element options = new Element("options");
				dyndns.addContent(options.setText(dnsObjs[i].getOption()));
			}

			// --------------------------------------------------------------------
			// add traffic-flow-timers Group to system-parameters
			// --------------------------------------------------------------------
			TrafficFlowTimersObj tft = sysParam.getTrafficFlowTimersObj();

			// Traffic flow timers are written when the object exists. Each timer element is always
			// present but left empty for the -1 sentinel.
			if (tft != null) {
				// add traffic-flow-timers Group to system-parameters
				Element tft_root = new Element("traffic-flow-timers");
				sysParamN.addContent(tft_root);

				// icmp-timeout
				Element icmp_time = new Element("icmp-timeout");
				// An empty element here round-trips to unset, because the parser skips empty timer
				// text.
				if (tft.getIcmpTimeout() != -1) {
					icmp_time.setText(String.valueOf(tft.getIcmpTimeout()));
				}
				tft_root.addContent(icmp_time);

				// udp-timeout
				Element udp_time = new Element("udp-timeout");
				if (tft.getUdpTimeout() != -1) {
					udp_time.setText(String.valueOf(tft.getUdpTimeout()));
				}
				tft_root.addContent(udp_time);

				// udp-timeout-stream
				Element udp_time_stream = new Element("udp-timeout-stream");
				if (tft.getUdpTimeoutStream() != -1) {
					udp_time_stream.setText(String.valueOf(tft.getUdpTimeoutStream()));
				}
				tft_root.addContent(udp_time_stream);

				// tcp-timeout-syn-sent
				Element tcp_syn_sent = new Element("tcp-timeout-syn-sent");
				if (tft.getTcpTimeoutSynSent() != -1) {
					tcp_syn_sent.setText(String.valueOf(tft.getTcpTimeoutSynSent()));
				}
				tft_root.addContent(tcp_syn_sent);

				// tcp-timeout-syn-recv
				Element tcp_syn_recv = new Element("tcp-timeout-syn-recv");
				if (tft.getTcpTimeoutSynRecv() != -1) {
					tcp_syn_recv.setText(String.valueOf(tft.getTcpTimeoutSynRecv()));
				}
				tft_root.addContent(tcp_syn_recv);

				// tcp-timeout-established
				Element established = new Element("tcp-timeout-established");
				if (tft.getTcpTimeoutEstablished() != -1) {
					established.setText(String.valueOf(tft.getTcpTimeoutEstablished()));
				}
				tft_root.addContent(established);

				// tcp-timeout-max-retrans
				Element tcp_max_retrans = new Element("tcp-timeout-max-retrans");
				if (tft.getTcpTimeoutMaxRetrans() != -1) {
					tcp_max_retrans.setText(String.valueOf(tft.getTcpTimeoutMaxRetrans()));
				}
				tft_root.addContent(tcp_max_retrans);

				// tcp-timeout-fin-wait
				Element tcp_fin_wait = new Element("tcp-timeout-fin-wait");
				if (tft.getTcpTimeoutFinWait() != -1) {
					tcp_fin_wait.setText(String.valueOf(tft.getTcpTimeoutFinWait()));
				}
				tft_root.addContent(tcp_fin_wait);

				// tcp-timeout-close-wait
				Element tcp_close_wait = new Element("tcp-timeout-close-wait");
				if (tft.getTcpTimeoutCloseWait() != -1) {
					tcp_close_wait.setText(String.valueOf(tft.getTcpTimeoutCloseWait()));
				}
				tft_root.addContent(tcp_close_wait);

				// tcp-timeout-last-ack
				Element tcp_timeout_last_ack = new Element("tcp-timeout-last-ack");
				if (tft.getTcpTimeoutLastAck() != -1) {
					tcp_timeout_last_ack.setText(String.valueOf(tft.getTcpTimeoutLastAck()));
				}
				tft_root.addContent(tcp_timeout_last_ack);

				// tcp-timeout-time-wait
				Element tcp_timeout_time_wait = new Element("tcp-timeout-time-wait");
				if (tft.getTcpTimeoutTimeWait() != -1) {
					tcp_timeout_time_wait.setText(String.valueOf(tft.getTcpTimeoutTimeWait()));
				}
				tft_root.addContent(tcp_timeout_time_wait);

				// tcp-timeout-close
				Element tcp_timeout_close = new Element("tcp-timeout-close");
				if (tft.getTcpTimeoutClose() != -1) {
					tcp_timeout_close.setText(String.valueOf(tft.getTcpTimeoutClose()));
				}
				tft_root.addContent(tcp_timeout_close);
			}

			// --------------------------------------------------------------------
			// Blocked Ports
			// --------------------------------------------------------------------
			BlockedPortListObj blPortList = sysParam.getBlockedPortListObj();

			if (blPortList != null) {
				// create blocked-ports node
				Element blockedPortRoot = new Element("blocked-ports");
				sysParamN.addContent(blockedPortRoot);

				// add blocked-port-list
				Element list = new Element("blocked-port-list");
				blockedPortRoot.addContent(list);

				// Blocked ports are written in list order, followed by log, auto-block and alarm.
				for (Integer port : blPortList.getPortList()) {
					Element blockedPort = new Element("blocked-port");
					list.addContent(blockedPort.setText(port.toString()));
				}
				// add log
				Element log = new Element("log");
				blockedPortRoot.addContent(log.setText(MappingUtils.fromOnOffFlag(blPortList.isLog())));

				// add auto-blocked-enabled
				Element autoBlocked = new Element("auto-blocked-enabled");
				blockedPortRoot.addContent(autoBlocked.setText(MappingUtils.fromOnOffFlag(blPortList.isBlockedPortAutoBlockSiteEnabled())));

				//add alarm
				Element alarm = new Element("alarm");
				blockedPortRoot.addContent(alarm.setText(blPortList.getAlarmObjName()));
			}

			// --------------------------------------------------------------------
			// LSD
			// --------------------------------------------------------------------
			LsdObj lsdObj = sysParam.getLsdObj();

			// LSD is written only when its object exists. Staging URL and auto-sync are written
			// only when non-null.
			if (lsdObj != null) {
				// create lsd node
				Element lsd = new Element("lsd");
				sysParamN.addContent(lsd);

				Element enable = new Element("enable");
				lsd.addContent(enable.setText(String.valueOf(lsdObj.getEnable())));

				Element debug = new Element("debug");
				lsd.addContent(debug.setText(String.valueOf(lsdObj.getDebug())));

				Element serial = new Element("serial");
				lsd.addContent(serial.setText(String.valueOf(lsdObj.getSerial())));

				Element featureKeyURL = new Element("feature-key-url");
				lsd.addContent(featureKeyURL.setText(lsdObj.getFeatureKeyUrl()));

				Element RssURL = new Element("rss-url");
				lsd.addContent(RssURL.setText(lsdObj.getRssURL()));

				// A null staging URL is left out instead of being written as empty.
				if (lsdObj.getStagingUrl() != null) {
					Element stagingURL = new Element("staging-url");
					lsd.addContent(stagingURL.setText(lsdObj.getStagingUrl()));
				}

				Element RssCheck = new Element("rss-check");
				lsd.addContent(RssCheck.setText(String.valueOf(lsdObj.getRssCheck())));

				if (lsdObj.getFeatureKeyAutoSync() != null) {
					Element autosync = new Element("feature-key-auto-sync");
					lsd.addContent(autosync.setText(String.valueOf(lsdObj.getFeatureKeyAutoSync())));
				}
			}

			// --------------------------------------------------------------------
			// get 'modem' parameters
			// --------------------------------------------------------------------
			ModemObj modemParam = sysParam.getModemObj();

			// The modem block is written only when its object exists. Optional elements follow
			// null or sentinel checks.
			if (modemParam != null) {
				// add modem node
				Element modem = new Element("modem");
				sysParamN.addContent(modem);

				// enable
				Element modem_en = new Element("enabled");
				modem.addContent(modem_en.setText(MappingUtils.fromOnOffFlag(modemParam.isEnabled())));

				// modem3g4g is written only when the Boolean is non-null.
				if (modemParam.getEnabled3g4g() != null) {
					// modem3g4g
					Element modem3g4g = new Element("modem3g4g");
					modem.addContent(modem3g4g.setText(MappingUtils.fromOnOffFlag(modemParam.getEnabled3g4g().booleanValue())));
				}
				// debug
				Element modem_debug = new Element("debug");
				modem.addContent(modem_debug.setText(MappingUtils.fromOnOffFlag(modemParam.isDebug())));

				// baud-rate
				Element modem_br = new Element("baud-rate");
				modem.addContent(modem_br.setText(String.valueOf(modemParam.getBaudRate())));

				// retry-count
				Element modem_retry = new Element("retry-count");
				modem.addContent(modem_retry.setText(String.valueOf(modemParam.getRetryCount())));

				// speaker-volume
				Element modem_sv = new Element("speaker-volume");
				modem.addContent(modem_sv.setText(String.valueOf(modemParam.getSpeakerVolume())));

				// dial-timeout
				Element modem_dt = new Element("dial-timeout");
				modem.addContent(modem_dt.setText(String.valueOf(modemParam.getDialTimeout())));

				// idle-timeout
				Element modem_it = new Element("idle-timeout");
				modem.addContent(modem_it.setText(String.valueOf(modemParam.getIdleTimeout())));

				// mss
				if (modemParam.getMSS() >= 0) {
					// mss is written only when the value is zero or more.
					Element modem_mss = new Element("mss");
					modem.addContent(modem_mss.setText(String.valueOf(modemParam.getMSS())));
				}

				// mtu
				Element modem_mtu = new Element("mtu");
				modem.addContent(modem_mtu.setText(String.valueOf(modemParam.getMTU())));

				// primary-dial
				Element modem_primary_dial = new Element("primary-dial");
				modem.addContent(modem_primary_dial.setText(modemParam.getPrimaryDial()));

				// alternate-dial
				Element modem_alternate_dial = new Element("alternate-dial");
				modem.addContent(modem_alternate_dial.setText(modemParam.getAlternateDial()));

				// apn
				String apnval = modemParam.getApn();
				// The APN is written only when it contains non-blank text.
				if (apnval != null && !apnval.trim().equals("")) {
					Element modem_apn = new Element("apn");
					modem.addContent(modem_apn.setText(modemParam.getApn()));
				}

				// username
				Element modem_user = new Element("username");
				modem.addContent(modem_user.setText(String.valueOf(modemParam.getUsername())));

				// password
				Element modem_passwd = new Element("password");
				modem.addContent(modem_passwd.setText(String.valueOf(modemParam.getPassword())));

				// domain
				Element modem_dom = new Element("domain");
				modem.addContent(modem_dom.setText(String.valueOf(modemParam.getDomain())));

				// manual-dns
				Element modem_md = new Element("manual-dns");
				modem.addContent(modem_md.setText(MappingUtils.fromOnOffFlag(modemParam.isManualDNS())));

				// primary-dns
				Element modem_pd = new Element("primary-dns");
				modem.addContent(modem_pd.setText(modemParam.getPrimaryDNS()));

				// secondary-dns
				Element modem_sd = new Element("secondary-dns");
				modem.addContent(modem_sd.setText(modemParam.getSecondaryDNS()));

				String pppdMisc = modemParam.getPppdMisc();
				// pppd-misc is written only when non-null and non-empty.
				if (pppdMisc != null && !pppdMisc.equals("")) {
					Element modem_pppd_misc = new Element("pppd-misc");
					modem.addContent(modem_pppd_misc.setText(pppdMisc));
				}
			}

			// --------------------------------------------------------------------
			// get 'wids' parameters
			// --------------------------------------------------------------------
			TrustedAPSettingsObj trustedAp = sysParam.getTrustedAPSettingsObj();

			// The wireless detection block is written only when its object exists. log-enabled and
			// the final enabled element use String.valueOf rather than fromOnOffFlag.
			if (trustedAp != null) {
				// create widsd node
				Element logging = new Element("widsd");
				sysParamN.addContent(logging);

				// add log-enables
				Element log_enable = new Element("log-enabled");
				// The logging status is written before any trusted AP, and the overall enabled
				// flag last.
				logging.addContent(log_enable.setText(String.valueOf(trustedAp.getLoggingStatus())));

				TrustedAPSettingsObj.TrustedAPObj[] aps = trustedAp.getTrustedAPs();

				// Trusted APs are written only when the array is non-null and non-empty. Each is
				// attached after its children are built.
				if (aps != null && aps.length > 0) {
					for (int i = 0; i < aps.length; i++) {
						// add trusted-AP node
						Element trustAp = new Element("trusted-AP");

						// The MAC address is written only when non-empty.
						if (!aps[i].getMAC().equals("")) {
							Element ap_conf_1 = new Element("mac-address");
							trustAp.addContent(ap_conf_1.setText(aps[i].getMAC()));
						}

						// Channel 0 means no channel and is left out. Other values are mapped back
						// through INDEX_TO_CHANNEL_MAP.
						if (aps[i].getChannel() != 0) {
							// A channel index missing from the map yields a null text value.
							String channel = ConfigConst.INDEX_TO_CHANNEL_MAP.get(aps[i].getChannel());
							Element ap_conf_2 = new Element("channel");
							trustAp.addContent(ap_conf_2.setText(channel));
						}

						Element ap_conf_3 = new Element("essid");
						trustAp.addContent(ap_conf_3.setText(aps[i].getSSID()));

						// Encryption 0 writes no encryption element and no crypt blocks.
						if (aps[i].getEncryption() != 0) {
							boolean wpa = false;
							boolean wpa2 = false;
							String encryption;

							// The combined value 3 writes two encryption elements, from indexes 1
							// and 2, and marks both WPA families for crypt output.
							if (aps[i].getEncryption() == 3) {
								encryption = ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(1);
								Element ap_conf_4 = new Element("encryption");
								trustAp.addContent(ap_conf_4.setText(encryption));
								wpa = true;

								encryption = ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(2);
								Element ap_conf_5 = new Element("encryption");
								trustAp.addContent(ap_conf_5.setText(encryption));
								wpa2 = true;

								// An AP marked as accepting any WPA or WPA2 setting suppresses
								// that family's crypt block.
								if (aps[i].getAnyWPA()) {
									wpa = false;
								}

								if (aps[i].getAnyWPA2()) {
									wpa2 = false;
								}
							}
							else {
								encryption = ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(aps[i].getEncryption());
								Element ap_conf_4 = new Element("encryption");
								trustAp.addContent(ap_conf_4.setText(encryption));

								// A single encryption index of 1 selects WPA. Any other single
								// index selects WPA2, each unless its any flag is set.
								if (aps[i].getEncryption() == 1) {
									wpa = true;

									if (aps[i].getAnyWPA()) {
										wpa = false;
									}
								}
								else {
									wpa2 = true;

									if (aps[i].getAnyWPA2()) {
										wpa2 = false;
									}
								}
							}

							// Both crypt elements are created up front but attached only when
							// their family's flag is true.
							Element wps_crypt = new Element("wpa-crypt");
							Element wps2_crypt = new Element("wpa2-crypt");

							// WPA ciphers and auth are mapped back through INDEX_TO_CIPHER_MAP and
							// INDEX_TO_AUTH_MAP.
							if (wpa) {
								trustAp.addContent(wps_crypt);

								String eelt = ConfigConst.INDEX_TO_CIPHER_MAP.get(aps[i].getGroupCipher());
								Element ap_conf_6 = new Element("group-cipher");
								wps_crypt.addContent(ap_conf_6.setText(eelt));

								eelt = ConfigConst.INDEX_TO_CIPHER_MAP.get(aps[i].getPairCipher());
								Element ap_conf_7 = new Element("pair-cipher");
								wps_crypt.addContent(ap_conf_7.setText(eelt));

								eelt = ConfigConst.INDEX_TO_AUTH_MAP.get(aps[i].getAuthentication());
								Element ap_conf_8 = new Element("auth");
								wps_crypt.addContent(ap_conf_8.setText(eelt));
							}

							if (wpa2) {
								trustAp.addContent(wps2_crypt);

								String eelt = ConfigConst.INDEX_TO_CIPHER_MAP.get(aps[i].getGroupCipherWPA2());
								Element ap2_conf_1 = new Element("group-cipher");
								wps2_crypt.addContent(ap2_conf_1.setText(eelt));

								eelt = ConfigConst.INDEX_TO_CIPHER_MAP.get(aps[i].getPairCipherWPA2());
								Element ap2_conf_2 = new Element("pair-cipher");
								wps2_crypt.addContent(ap2_conf_2.setText(eelt));

								eelt = ConfigConst.INDEX_TO_AUTH_MAP.get(aps[i].getAuthenticationWPA2());
								Element ap2_conf_3 = new Element("auth");
								wps2_crypt.addContent(ap2_conf_3.setText(eelt));
							}
						}

						// add
						logging.addContent(trustAp);
					}
				}

				// passive-schedule
				int scan_type = trustedAp.getScanType();

				// passive-schedule is always written for an existing wireless detection object,
				// with enabled fixed at "1".
				Element passive = new Element("passive-schedule");
				logging.addContent(passive);

				String reportTime;
				String hh = "";
				String mm = "";

				// Hour and minute are zero-padded to two digits. For example, hour 7 and minute 30
				// give "07:30:00".
				if (trustedAp.getScanHour() < 10) {
					hh = "0";
					hh = hh.concat(String.valueOf(trustedAp.getScanHour()));
				}
				else {
					hh = String.valueOf(trustedAp.getScanHour());
				}

				if (trustedAp.getScanMin() < 10) {
					mm = "0";
					mm = mm.concat(String.valueOf(trustedAp.getScanMin()));
				}
				else {
					mm = String.valueOf(trustedAp.getScanMin());
				}

				// Seconds are written as "00". The parser reads only hour and minute.
				reportTime = hh + ":" + mm + ":" + "00";

				// add enabled
				Element enabled = new Element("enabled");
				passive.addContent(enabled.setText("1"));

				Element schedule = new Element("schedule");
				passive.addContent(schedule);

				// Scan type 0 writes continuous with the report time. Any other value writes
				// non-continuous with the schedule kind and the interval start.
				if (scan_type == 0) {
					// add continuous
					Element continu = new Element("continuous");
					schedule.addContent(continu);

					// add
					Element rtime = new Element("report-time");
					continu.addContent(rtime.setText(reportTime));
				}
				else {
					// add non-continuous
					Element non = new Element("non-continuous");
					schedule.addContent(non);

					// The variable is reused for the schedule kind: 0 daily, 1 weekly, 2 monthly,
					// and anything else dates.
					scan_type = trustedAp.getScheduleScanType();
					String formula;

					// Daily needs no children. Weekly and monthly map day indexes back through
					// INDEX_TO_DAYS_MAP, and monthly also maps the week.
					if (scan_type == 0) {
						// add daily
						Element daily = new Element("daily");
						non.addContent(daily);
					}
					else if (scan_type == 1) {
						// add weekly
						Element weekly = new Element("weekly");

						scan_type = trustedAp.getWeeklyScanOn();
						formula = ConfigConst.INDEX_TO_DAYS_MAP.get(scan_type);
						Element day = new Element("day");
						weekly.addContent(day.setText(formula));

						// add non-days
						non.addContent(weekly);
					}
					else if (scan_type == 2) {
						// add monthly
						Element monthly = new Element("monthly");
						non.addContent(monthly);

						scan_type = trustedAp.getMonthlyScanOn();
						formula = ConfigConst.INDEX_TO_DAYS_MAP.get(scan_type);
						Element day_1 = new Element("day");
						monthly.addContent(day_1.setText(formula));

						// add week
						scan_type = trustedAp.getMonthlyScanInterval();
						formula = ConfigConst.INDEX_TO_WEEK_MAP.get(scan_type);
						Element week = new Element("week");
						monthly.addContent(week.setText(formula));
					}
					else {
						// add dates
						Element dates = new Element("dates");
						non.addContent(dates);

						scan_type = trustedAp.getEveryScanInterval();
						formula = ConfigConst.INDEX_TO_DATE_MAP.get(scan_type);
						Element date = new Element("date");
						dates.addContent(date.setText(formula));
					}

					// add interval
					Element interval = new Element("interval");
					non.addContent(interval);

					// add start
					Element start_node = new Element("start");
					interval.addContent(start_node.setText(reportTime));
				}

				// add enabled
				Element enabled_node = new Element("enabled");
				logging.addContent(enabled_node.setText(String.valueOf(trustedAp.getEnabled())));
			}

			// get wireless radio setting obj
			WirelessRadioSettingsObj wifi = sysParam.getRadioSettingsObj();

			// Wireless radio is written only when its object exists. The default block is always
			// written within it.
			if (wifi != null) {
				// create wireless-radio node
				Element wirelessRadio = new Element("wireless-radio");
				sysParamN.addContent(wirelessRadio);

				// add default
				Element wir = new Element("default");
				wirelessRadio.addContent(wir);

				// add channel
				Element channel_node = new Element("channel");
				wir.addContent(channel_node.setText(String.valueOf(wifi.getChannel())));

				// add mode
				Element mode_node = new Element("mode");
				wir.addContent(mode_node.setText(String.valueOf(wifi.getMode())));

				// add threshold
				Element threshold_node = new Element("threshold");
				wir.addContent(threshold_node.setText(String.valueOf(wifi.getThreshold())));

				// add rts-threshold
				Element rts_thresh_node = new Element("rts-threshold");
				wir.addContent(rts_thresh_node.setText(String.valueOf(wifi.getRtsThreshold())));

				// add sensetivity
				Element sense_node = new Element("sensitivity");
				wir.addContent(sense_node.setText(String.valueOf(wifi.getSensitivity())));

				// add region
				if (wifi.getCountryCode() == -1 && wifi.getRegion() != -1) {

					// Region is written only when no country code is set and a region is.
					Element wifi_node3 = new Element("region");
					wir.addContent(wifi_node3.setText(String.valueOf(wifi.getRegion())));
				}

				// add band
				if (wifi.getCountryCode() != -1) {
					// add band
					Element band_node = new Element("band");
					// With a country code, band, channel width and the full country-info block are
					// written.
					wir.addContent(band_node.setText(wifi.getBand()));

					// add channel width
					Element channel_width_node = new Element("channel-width");
					wir.addContent(channel_width_node.setText(String.valueOf(wifi.getChannelWidth())));
					
					// The extension channel is written only when non-null.
					if (wifi.getExtensionChannel() != null) {
						// add extension channel
						Element extension_channel_node = new Element("extension-channel");
						wir.addContent(extension_channel_node.setText(String.valueOf(wifi.getExtensionChannel())));
					}
					
					// add country-info
					Element countryInfo = new Element("country-info");
					wirelessRadio.addContent(countryInfo);

					// add country-name
					Element countryNameNode = new Element("country-name");
					countryInfo.addContent(countryNameNode.setText(wifi.getCountryName()));

					// add country-code 
					Element countryCodeNode = new Element("country-code");
					countryInfo.addContent(countryCodeNode.setText(String.valueOf(wifi.getCountryCode())));

					// add country-alias 
					Element countryAliasNode = new Element("country-alias");
					countryInfo.addContent(countryAliasNode.setText(String.valueOf(wifi.getCountryAlias())));

					// get all valid channel set 
					ArrayList<WirelessRadioSettingsObj.ValidChannelSet> validSet = new ArrayList<WirelessRadioSettingsObj.ValidChannelSet>();
					// Only non-null channel sets are collected, which after parsing are exactly
					// those found in the document.
					if (wifi.getValChanSetModeB_24() != null)
						validSet.add(wifi.getValChanSetModeB_24());
					if (wifi.getValChanSetModeG_24() != null)
						validSet.add(wifi.getValChanSetModeG_24());
					if (wifi.getValChanSetModeN_24_HT20() != null)
						validSet.add(wifi.getValChanSetModeN_24_HT20());
					if (wifi.getValChanSetModeN_24_HT40() != null)
						validSet.add(wifi.getValChanSetModeN_24_HT40());
					if (wifi.getValChanSetModeA_5L() != null)
						validSet.add(wifi.getValChanSetModeA_5L());
					if (wifi.getValChanSetModeN_5L_HT20() != null)
						validSet.add(wifi.getValChanSetModeN_5L_HT20());
					if (wifi.getValChanSetModeN_5L_HT40() != null)
						validSet.add(wifi.getValChanSetModeN_5L_HT40());
					if (wifi.getValChanSetModeA_5H() != null)
						validSet.add(wifi.getValChanSetModeA_5H());
					if (wifi.getValChanSetModeN_5H_HT20() != null)
						validSet.add(wifi.getValChanSetModeN_5H_HT20());
					if (wifi.getValChanSetModeN_5H_HT40() != null)
						validSet.add(wifi.getValChanSetModeN_5H_HT40());
					// The ac sets are collected only when the property manager's HT mode flag is
					// on.
					if (vpmPropertyManagerInstance.getWriteHTModeFlag()) {
						if (wifi.getValChanSetModeAC_5H_HT20() != null)
							validSet.add(wifi.getValChanSetModeAC_5H_HT20());
						if (wifi.getValChanSetModeAC_5H_HT40() != null)
							validSet.add(wifi.getValChanSetModeAC_5H_HT40());
						if (wifi.getValChanSetModeAC_5H_HT80() != null)
							validSet.add(wifi.getValChanSetModeAC_5H_HT80());
						if (wifi.getValChanSetModeAC_5L_HT20() != null)
							validSet.add(wifi.getValChanSetModeAC_5L_HT20());
						if (wifi.getValChanSetModeAC_5L_HT40() != null)
							validSet.add(wifi.getValChanSetModeAC_5L_HT40());
						if (wifi.getValChanSetModeAC_5L_HT80() != null)
							validSet.add(wifi.getValChanSetModeAC_5L_HT80());
					}
					
					// add channel-set-list
					Element countryChannelSet = new Element("channel-set-list");
					countryInfo.addContent(countryChannelSet);

					// Each collected set writes mode, band, enabled, first and last channel and
					// increment. Width and power are written only when non-negative.
					for (WirelessRadioSettingsObj.ValidChannelSet set : validSet) {
						// add a channel-set
						Element channelSetNode = new Element("channel-set");
						countryChannelSet.addContent(channelSetNode);

						// add mode
						Element modeNode = new Element("mode");
						channelSetNode.addContent(modeNode.setText(set.getMode()));

						// add band
						Element bandNode = new Element("band");
						channelSetNode.addContent(bandNode.setText(set.getBand()));

						// A negative channel width is treated as unset and left out.
						if (set.getChannelWidth() >= 0) {
							// add channel width
							Element channelWidthNode = new Element("channel-width");
							channelSetNode.addContent(channelWidthNode.setText(String.valueOf(set.getChannelWidth())));
						}

						// add enabled
						Element enabledNode = new Element("enabled");
						channelSetNode.addContent(enabledNode.setText(String.valueOf(set.getEnabled())));

						// add first-channel
						Element firstChannelNode = new Element("first-channel");
						channelSetNode.addContent(firstChannelNode.setText(String.valueOf(set.getFirstChannel())));

						// add last-channel
						Element lastChannelNode = new Element("last-channel");
						channelSetNode.addContent(lastChannelNode.setText(String.valueOf(set.getLastChannel())));

						// add increment
						Element incrementNode = new Element("increment");
						channelSetNode.addContent(incrementNode.setText(String.valueOf(set.getIncrement())));

						// add power
						if (set.getPower() >= 0) {
							Element powerNode = new Element("power");
							channelSetNode.addContent(powerNode.setText(String.valueOf(set.getPower())));
						}

					}
				}
			}

			// get static arp list
			StaticArpObj staticArps[] = sysParam.getStaticArps();
			// The static ARP list is written only when non-null and non-empty.
			if (staticArps != null && staticArps.length > 0) {
				Element staticArpsEl = new Element("static-arp-list");
				sysParamN.addContent(staticArpsEl);

				for (int i = 0; i < staticArps.length; i++) {
					Element staticArpEl = new Element("static-arp");

					Element staticArpEl_IP = new Element("ip");
					staticArpEl.addContent(staticArpEl_IP.setText(MappingUtils.outIPString(staticArps[i].getIP())));

					Element staticArpEl_MAC = new Element("mac");
					staticArpEl.addContent(staticArpEl_MAC.setText(staticArps[i].getMac()));

					Element staticArpEl_IfName = new Element("if-name");
					staticArpEl.addContent(staticArpEl_IfName.setText(String.valueOf(staticArps[i].getIfName())));

					staticArpsEl.addContent(staticArpEl);
				}
			}

			// get reputation authority obj
			if (sysParam.getReputationObj() != null) {
				// Reputation authority is written only when its object exists. feedback goes
				// through String.valueOf.
				Element se_reputation = new Element("reputation-authority");
				sysParamN.addContent(se_reputation);

				// add feedback
				Element se = new Element("feedback");
				se_reputation.addContent(se.setText(String.valueOf(sysParam.getReputationObj().getFeedback())));

				// add url
				if (sysParam.getReputationObj().getURL() != null) {
					se = new Element("url");
					se_reputation.addContent(se.setText(sysParam.getReputationObj().getURL()));
				}
			}

			// enable DNS Forwarding
			if (sysParam.getDnsForwordingEnable() != -1) {
				// DNS forwarding is written only when the stored value is not -1.
				Element se_dns_forwarding = new Element("dns-forwarding");
				sysParamN.addContent(se_dns_forwarding);

				se_dns_forwarding.addContent(new Element("enabled").setText(Integer.toString(sysParam.getDnsForwordingEnable())));
			}

			// Add IPS element
			if (sysParam.getIpsObj() != null) {
				// All five threat levels are written through xmlThreatLevel. The exceptions
				// element is added even when the list is empty, and getExceptionList must not be
				// null here.
				Element ipsEl = new Element("ips");
				sysParamN.addContent(ipsEl);
				ipsEl.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParam.getIpsObj().isEnabled())));
				// full-scan-mode is written only when the Boolean is non-null.
				if (sysParam.getIpsObj().getFullScan() != null) {
					ipsEl.addContent(new Element("full-scan-mode").setText(MappingUtils.fromOnOffFlag(sysParam.getIpsObj().getFullScan().booleanValue())));
				}
				Element threatLevelEl = new Element("threat-level");
				ipsEl.addContent(threatLevelEl);
				Element criticalLevelEl = new Element("critical");
				threatLevelEl.addContent(criticalLevelEl);
				xmlThreatLevel(criticalLevelEl, sysParam.getIpsObj().getCritical());
				Element highLevelEl = new Element("high");
				threatLevelEl.addContent(highLevelEl);
				xmlThreatLevel(highLevelEl, sysParam.getIpsObj().getHigh());
				Element mediumLevelEl = new Element("medium");
				threatLevelEl.addContent(mediumLevelEl);
				xmlThreatLevel(mediumLevelEl, sysParam.getIpsObj().getMedium());
				Element lowLevelEl = new Element("low");
				threatLevelEl.addContent(lowLevelEl);
				xmlThreatLevel(lowLevelEl, sysParam.getIpsObj().getLow());
				Element infoLevelEl = new Element("info");
				threatLevelEl.addContent(infoLevelEl);
				xmlThreatLevel(infoLevelEl, sysParam.getIpsObj().getInfo());
				Element exceptionsEl = new Element("exceptions");
				ipsEl.addContent(exceptionsEl);
				// Each IPS exception writes id, action, alarm and log.
				for (IpsObj.IpsException ipsException : sysParam.getIpsObj().getExceptionList()) {
					Element sigEl = new Element("sig");
					exceptionsEl.addContent(sigEl);
					sigEl.addContent(new Element("id").setText(ipsException.getID()));
					sigEl.addContent(new Element("action").setText(ipsException.getAction()));
					sigEl.addContent(new Element("alarm").setText(ipsException.getAlarm()));
					sigEl.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(ipsException.getLog())));
				}
			}

			// Add WGSync Confs
			if (sysParam.getPhoneHomeEnabled() != null || sysParam.getFaultReportEnabled() != null) {
				// The phone-home and fault upload flags are written only when at least one is
				// non-null, each inside the same parent.
				Element wgsync = new Element("wgsync");
				sysParamN.addContent(wgsync);
				if (sysParam.getPhoneHomeEnabled() != null) {
					Element phone_home = new Element("enable");
					wgsync.addContent(phone_home.setText(MappingUtils.fromOnOffFlag(sysParam.getPhoneHomeEnabled().booleanValue())));
				}
				if (sysParam.getFaultReportEnabled() != null) {
					Element fault_report = new Element("fault_upload");
					wgsync.addContent(fault_report.setText(MappingUtils.fromOnOffFlag(sysParam.getFaultReportEnabled().booleanValue())));
				}
			}

			// Add Certificate options
			if (sysParam.getCaAutoUpdateEnabled() != null) {
				// The certificate block exists only to carry the CA auto-update flag.
				Element certificate = new Element("certificate");
				sysParamN.addContent(certificate);
				Element ca_auto_update = new Element("ca-auto-update");
				certificate.addContent(ca_auto_update);
				Element enabled = new Element("enabled");
				ca_auto_update.addContent(enabled.setText(MappingUtils.fromOnOffFlag(sysParam.getCaAutoUpdateEnabled().booleanValue())));
			}

			// Add DLP related items
			if (vpmPropertyManagerInstance.getWriteDlpFlag()) {
				// DLP is written only when the property manager's flag is on. The model is passed
				// so that text extraction can be computed.
				xmlDlpGlobalSettings(sysParamN, sysParam.getDlpObj(), sysParam.getForModel());
			}

			// Add APT related items
			if (sysParam.getAptGlobalObj() != null) {
				// APT is written only when its object exists.
				xmlAPTGlobalSettings(sysParamN, sysParam.getAptGlobalObj(), sysParam.getForModel());
			}

			// Add traffic flow configuration
			if (sysParam.getFlushConnections() != -1) {
				// The flush connections block is written only when the value is not -1.
				Element trafficFlowConf = new Element("traffic-flow-conf");
				sysParamN.addContent(trafficFlowConf);
				trafficFlowConf.addContent(new Element("flush-connections").setText(String.valueOf(sysParam.getFlushConnections())));
			}

			//Add Quota Configuration
			if (sysParam.getQuotaConf() != null) {
				// Quota output is delegated to Quota.xmlQuotaConf and only when a quota
				// configuration exists.
				Quota.xmlQuotaConf(sysParamN, sysParam.getQuotaConf());
			}

		} catch (Throwable t) {
			// Any Throwable is printed and logged. Elements already attached to root stay there.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Appends apt under sParent: the enabled flag through String.valueOf, a server block when a
	 * server exists, then high, medium and low, each with action, log and alarm. Nothing is
	 * written for a null parent or object.
	 */
	private static void xmlAPTGlobalSettings(Element sParent, APTGlobalObj gObj, String wgModelId) {

		if (sParent == null || gObj == null)
			return;

		// apt is attached to the parent before its children are added.
		Element apt = new Element("apt");
		sParent.addContent(apt);

		// Holds the enabled element before it is attached.
		Element unused = null;
		unused = new Element("enabled")
			.setText(String.valueOf(gObj.getAptEnabledFlag()));
		apt.addContent(unused);
		
		// The server block is written only when the server object exists.
		if (gObj.getAPTServer() != null) {
			Element server = new Element("server");
			apt.addContent(server);

			server.addContent(new Element("enabled").setText(String.valueOf(gObj.getAPTServer().isEnabled())));			
			// An address that IpHelper.isValidIp accepts is written as ip-address and anything
			// else as hostname, matching the two tags the parser accepts.
			if (IpHelper.isValidIp(gObj.getAPTServer().getAddress())) {
				server.addContent(new Element("ip-address").setText(gObj.getAPTServer().getAddress()));
			} else {
				server.addContent(new Element("hostname").setText(gObj.getAPTServer().getAddress()));
			}
			server.addContent(new Element("license-key").setText(gObj.getAPTServer().getLicenseKey()));
			server.addContent(new Element("api-token").setText(gObj.getAPTServer().getAPIToken()));

			// The username is written only when it is not empty.
			if (!gObj.getAPTServer().getUsername().equals(""))
				server.addContent(new Element("username").setText(gObj.getAPTServer().getUsername()));
		}
		
		// high threat level
		Element el1 = null;
		// Each level block writes action, log and alarm in that order. The parser looks these
		// children up by name, so the order does not affect reading.
		el1 = new Element("high");
		el1.addContent(new Element("action").setText(gObj.getHigh().getAction()));
		el1.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(gObj.getHigh().getLog())));
		el1.addContent(new Element("alarm").setText(gObj.getHigh().getAlarm()));
		apt.addContent(el1);
		
		// medium threat level
		el1 = new Element("medium");
		el1.addContent(new Element("action").setText(gObj.getMedium().getAction()));
		el1.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(gObj.getMedium().getLog())));
		el1.addContent(new Element("alarm").setText(gObj.getMedium().getAlarm()));
		apt.addContent(el1);

		// low threat level
		el1 = new Element("low");
		el1.addContent(new Element("action").setText(gObj.getLow().getAction()));
		el1.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(gObj.getLow().getLog())));
		el1.addContent(new Element("alarm").setText(gObj.getLow().getAlarm()));
		apt.addContent(el1);
	}

	/**
	 * Appends dlp with its flags and sizes. text-extraction-enabled is computed from the model by
	 * ModelInfo.supportsDLPTextExtraction rather than stored, and is left out when wgModelId is
	 * null, which is how the template writer calls it.
	 */
	private static void xmlDlpGlobalSettings(Element sParent, DLPGlobalObj gObj, String wgModelId) {
		
		if (sParent == null || gObj == null)
			return;

		Element unused = null;
		// dlp is attached before its children, and each child is attached as soon as it is built.
		Element dlp = new Element("dlp");
		sParent.addContent(dlp);
		
		unused = new Element("dlp-enabled")
						.setText(String.valueOf(gObj.getEnabled()));
		dlp.addContent(unused);

		// show "log-dlp-stats"
		unused = new Element("log-dlp-stats")
					.setText(String.valueOf(gObj.getLogStats()));
		dlp.addContent(unused);

		// show "log-dlp-stats" interval
		unused = new Element("log-dlp-stats-interval")
					.setText(String.valueOf(gObj.getLogStatsInterval()));
		dlp.addContent(unused);

		// text extraction support depends on the appliance model
		if (wgModelId != null) {
			// Text extraction support depends only on the model string, not on anything in gObj.
			boolean isSupport = ModelInfo.supportsDLPTextExtraction(wgModelId);
			unused = new Element("text-extraction-enabled")
							.setText(String.valueOf(isSupport));
				dlp.addContent(unused);
		}

		// The maximum extracted size is written last, after the optional extraction flag.
		unused = new Element("max-extracted-text-size")
					.setText(String.valueOf(gObj.getMaxExtractionSize()));
		dlp.addContent(unused);	
	}

	/**
	 * Fills an already attached threat-level element with action, alarm and log. Any Throwable,
	 * for example from a null level object, is logged, and parent keeps whatever children were
	 * added before it, so the surrounding XML is still produced.
	 */
	public static void xmlThreatLevel(Element parent, IpsObj.IpsThreatLevel threatLevelObj) {
		
		try {

			// Action and alarm are written as stored. Log goes through fromOnOffFlag.
			parent.addContent(new Element("action").setText(threatLevelObj.getAction()));
			parent.addContent(new Element("alarm").setText(threatLevelObj.getAlarm()));
			parent.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag((threatLevelObj.getLog()))));
		
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

    /**
     * Writes a reduced system-parameters block holding only logging, blocked sites, single
     * sign-on, terminal service, authentication, misc, blocked ports, reputation, IPS, DLP, APT,
     * LSD auto-sync, phone-home, certificate and quota parts. It follows xmlSystemParam's element
     * layout for these parts, with the differences noted below.
     */
    public static void xmlSystemParamTemplate(Element root, SystemParamsObj systemParamObj) {

        try {
            // Same root check as the full writer. The log message uses the full writer's method
            // name.
            if (!root.isRootElement()) {
                logger.error("xmlSystemParam(), top node is not root node");
                return;
            }
            Element systemParamsElement = new Element("system-parameters");
            // system-parameters is attached before its contents, so a failure leaves a partial
            // block in the document.
            root.addContent(systemParamsElement);

            // logging
            LogParamObj logParamObj = systemParamObj.getLogParam();
            // The log block is reduced to the config change flag by xmlLogParamObjTemplate.
            if (logParamObj != null) {
                xmlLogParamObjTemplate(logParamObj, systemParamsElement);
            }

            // Common logging is written with the same enabled rule and server layout as the full
            // writer.
            CommonLogParamObj commonLogParamObj = systemParamObj.getCommonLogParamObj();
            if (commonLogParamObj != null) {
                Element commonLoggingElement = new Element("common-logging");
                systemParamsElement.addContent(commonLoggingElement);

                // The enabled flag is written as off when the primary server is missing or has a
                // blank host.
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


                commonLoggingElement.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(enabled)));
                commonLoggingElement.addContent(new Element("encryption").setText(MappingUtils.fromLogEncrypt(commonLogParamObj.getEncryption())));

                CommonLogParamObj.Server primlogServer = commonLogParamObj.getPrimlogServer();
                if (primlogServer != null) {
                    Element logServerElement = new Element("log-server");
                    commonLoggingElement.addContent(logServerElement);

                    logServerElement.addContent(new Element("host").setText(primlogServer.getHost()));
                    logServerElement.addContent(new Element("port").setText(String.valueOf(primlogServer.getPort())));
                    logServerElement.addContent(new Element("password").setText(primlogServer.getPassword()));
                }

                // The backup list element is always written, even when empty.
                CommonLogParamObj.Server[] backupServers = commonLogParamObj.getBackupServers();
                Element backupLogServerList = new Element("backup-log-server-list");
                commonLoggingElement.addContent(backupLogServerList);
                for (int i = 0; i < backupServers.length; i++) {
                    Element backupLogServer = new Element("backup-log-server");
                    backupLogServerList.addContent(backupLogServer);

                    backupLogServer.addContent(new Element("host").setText(backupServers[i].getHost()));
                    backupLogServer.addContent(new Element("port").setText(String.valueOf(backupServers[i].getPort())));
                    backupLogServer.addContent(new Element("password").setText(backupServers[i].getPassword()));
                }
                {
                    CommonLogParamObj.Server secondarylogServer = commonLogParamObj.getSecondarylogServer();
                    // Secondary backups are written only with a secondary server and at least one
                    // backup.
                    if (secondarylogServer != null) {
                        Element secondaryLogServerElement = new Element("secondary-log-server");
                        commonLoggingElement.addContent(secondaryLogServerElement);

                        secondaryLogServerElement.addContent(new Element("host").setText(secondarylogServer.getHost()));
                        secondaryLogServerElement.addContent(new Element("port").setText(String.valueOf(secondarylogServer.getPort())));
                        secondaryLogServerElement.addContent(new Element("password").setText(secondarylogServer.getPassword()));

                        {
                            CommonLogParamObj.Server[] secBackupServers = commonLogParamObj.getSecBackupServers();
                            if (secBackupServers.length > 0) {
                                Element secondaryBackupLogServerList = new Element("secondary-backup-log-server-list");
                                commonLoggingElement.addContent(secondaryBackupLogServerList);
                                for (int i = 0; i < secBackupServers.length; i++) {
                                    Element secondaryBackupLogServer = new Element("secondary-backup-log-server");
                                    secondaryBackupLogServerList.addContent(secondaryBackupLogServer);

                                    secondaryBackupLogServer.addContent(new Element("host").setText(secBackupServers[i].getHost()));
                                    secondaryBackupLogServer.addContent(new Element("port").setText(String.valueOf(secBackupServers[i].getPort())));
                                    secondaryBackupLogServer.addContent(new Element("password").setText(secBackupServers[i].getPassword()));
                                }
                            }
                        }
                    }
                }
            }


            //  Blocked sites
            BlockedSiteObj[] blockedSites = systemParamObj.getBlockedSites();
            // The blocked site list element is always written, even when there are no sites.
            Element blockedIpListEle = new Element("blocked-ip-list");
            systemParamsElement.addContent(blockedIpListEle);

            // The host, network and range forms are written with the same tags and IPv4 or IPv6
            // choice as the full writer.
            for (int i = 0; i < blockedSites.length; i++) {
                Element blockedIpEle = new Element("blocked-ip");
                blockedIpListEle.addContent(blockedIpEle);
                WFSAddr addr = blockedSites[i].getWFSAddr();

                // if it is host ip address
                if (addr instanceof WFSAddrHostIpStr) {
                    // An IPv4 host uses host-ip-addr. Otherwise host-ip6-addr is written, both
                    // through outIPString.
                    if (((WFSAddrHostIpStr) addr).isIPv4()) {
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
                        String ip = ((WFSAddrHostIpStr) addr).getValue();
                        blockedIpEle.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(ip)));
                    } else {
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
                        String ip = ((WFSAddrHostIpStr) addr).getValue();
                        blockedIpEle.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(ip)));
                    }
                } else if (addr instanceof WFSAddrNetIpStr) {
                    if (((WFSAddrNetIpStr) addr).isIPv4()) {
                        String[] s = IpHelper.fromSlashIP(((WFSAddrNetIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
                        blockedIpEle.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(s[0])));
                        blockedIpEle.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(s[1])));
                    } else {
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
                        blockedIpEle.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr) addr).getValue()));
                    }
                } else if (addr instanceof WFSAddrRangeIpStr) {
                    if (((WFSAddrRangeIpStr) addr).isIPv4()) {
                        String[] s = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
                        blockedIpEle.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(s[0])));
                        blockedIpEle.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(s[1])));
                    } else {
                        String[] s = ((WFSAddrRangeIpStr) addr).getValue().split("[-]");
                        if (s.length != 2) {
                            continue;
                        }
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
                        blockedIpEle.addContent(new Element("start-ip6-addr").setText(s[0]));
                        blockedIpEle.addContent(new Element("end-ip6-addr").setText(s[1]));
                    }
                }

                // A non-empty reason adds a description element.
                String reason = blockedSites[i].getReason();
                if (null != reason && reason.length() > 0) {
                    Element ipElementdesc = new Element("description");
                    ipElementdesc.setText(reason);
                    blockedIpEle.addContent(ipElementdesc);
                }
            }

            // Blocked site exception
            BlockedSiteExceptionObj[] blockedSitesExc = systemParamObj.getBlockedSitesExc();
            // The exception list uses the same address dispatch as the blocked site list.
            Element blockedIpExceptionListEle = new Element("blocked-ip-exception-list");
            systemParamsElement.addContent(blockedIpExceptionListEle);

            for (int i = 0; i < blockedSitesExc.length; i++) {
                Element exceptionIpEle = new Element("exception-ip");
                blockedIpExceptionListEle.addContent(exceptionIpEle);

                WFSAddr addr = blockedSitesExc[i].getWFSAddr();
                // if it is host ip address
                if (addr instanceof WFSAddrHostIpStr) {
                    if (((WFSAddrHostIpStr) addr).isIPv4()) {
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
                        String ip = ((WFSAddrHostIpStr) addr).getValue();
                        exceptionIpEle.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(ip)));
                    } else {
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
                        String ip = ((WFSAddrHostIpStr) addr).getValue();
                        exceptionIpEle.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(ip)));
                    }
                } else if (addr instanceof WFSAddrNetIpStr) {
                    if (((WFSAddrNetIpStr) addr).isIPv4()) {
                        String[] s = IpHelper.fromSlashIP(((WFSAddrNetIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
                        exceptionIpEle.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(s[0])));
                        exceptionIpEle.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(s[1])));
                    } else {
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
                        exceptionIpEle.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr) addr).getValue()));
                    }
                } else if (addr instanceof WFSAddrRangeIpStr) {
                    if (((WFSAddrRangeIpStr) addr).isIPv4()) {
                        String[] s = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
                        exceptionIpEle.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(s[0])));
                        exceptionIpEle.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(s[1])));
                    } else {
                        String[] s = ((WFSAddrRangeIpStr) addr).getValue().split("[-]");
                        if (s.length != 2) {
                            continue;
                        }
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
                        exceptionIpEle.addContent(new Element("start-ip6-addr").setText(s[0]));
                        exceptionIpEle.addContent(new Element("end-ip6-addr").setText(s[1]));
                    }
                }

                String reason = blockedSitesExc[i].getReason();
                if (null != reason && reason.length() > 0) {
                    Element excdesc = new Element("description");
                    excdesc.setText(reason);
                    exceptionIpEle.addContent(excdesc);
                }
            }

            // single sign-on
            SingleSignOnObj sigleSignOnObj = systemParamObj.getSigleSignOnObj();

            // The single sign-on block is always written, so the object must be non-null here.
            Element singleSignOnEle = new Element("single-sign-on");
            systemParamsElement.addContent(singleSignOnEle);
            singleSignOnEle.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sigleSignOnObj.isEnabled())));
            singleSignOnEle.addContent(new Element("sso-agent-ip").setText(sigleSignOnObj.getSsoAgentIP()));
            singleSignOnEle.addContent(new Element("user-ip-cache-timeout").setText(String.valueOf(sigleSignOnObj.getUsrIpCacheTimeout())));
            // Typed exceptions take priority. The plain exclude list is used only when there are
            // none.
            SSOExceptionObj[] ssoExc = sigleSignOnObj.getSSOExc();
            // A null or empty typed list falls back to the plain exclude list, if it has entries.
            if (ssoExc == null || ssoExc.length == 0) {
                if (sigleSignOnObj.getExceptionList() != null && !sigleSignOnObj.getExceptionList().isEmpty()) {
                    Element excludeIpEle = new Element("exclude-ip-list");
                    singleSignOnEle.addContent(excludeIpEle);
                    for (Iterator<String> i = sigleSignOnObj.getExceptionList().iterator(); i.hasNext(); ) {
                        Object nextobj = i.next();
                        excludeIpEle.addContent(new Element("exclude-ip").setText((String) nextobj));
                    }
                }
            } else {
                Element ssoExcEle = new Element("sso-exception-list");
                singleSignOnEle.addContent(ssoExcEle);
                for (int i = 0; i < ssoExc.length; i++) {
                    Element excdesc = new Element("sso-exception");
                    ssoExcEle.addContent(excdesc);

                    WFSAddr addr = ssoExc[i].getWFSAddr();
                    if (addr instanceof WFSAddrHostIpStr) {
                        excdesc.addContent(new Element("ip-type").setText(MappingUtils.fromAddressMapType("Host IP Address")));
                        String ip = ((WFSAddrHostIpStr) addr).getValue();
                        excdesc.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(ip)));
                    } else if (addr instanceof WFSAddrNetIpStr) {
                        String[] s = IpHelper.fromSlashIP(((WFSAddrNetIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        excdesc.addContent(new Element("ip-type").setText(MappingUtils.fromAddressMapType("IP Network Address")));
                        excdesc.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(s[0])));
                        excdesc.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(s[1])));
                    } else if (addr instanceof WFSAddrRangeIpStr) {
                        String[] s = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        excdesc.addContent(new Element("ip-type").setText(MappingUtils.fromAddressMapType("IP Address Range")));
                        excdesc.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(s[0])));
                        excdesc.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(s[1])));
                    }

                    String reason = ssoExc[i].getReason();
                    if (null != reason && reason.length() > 0) {
                        Element ssoexcdesc = new Element("description");
                        ssoexcdesc.setText(reason);
                        excdesc.addContent(ssoexcdesc);
                    }
                }
            }

            // The template writes sso-through-bovpn after the exception lists, whereas the full
            // writer writes it before them.
            if (sigleSignOnObj.getEnabledThroughBovpn() != null) {
                singleSignOnEle.addContent(new Element("sso-through-bovpn").setText(MappingUtils
                        .fromOnOffFlag(sigleSignOnObj.isEnabledThroughBovpn())));
            }

            // Terminal Service / Citrix
            TsCitrixAgentObj tsCitrixAgentObj = systemParamObj.getTsCitrixAgentObj();
            // Terminal service is written only when its object exists, with an empty timeout
            // element for non-positive values.
            if (tsCitrixAgentObj != null) {
                Element tsCitrixEle = new Element("terminal-service");
                systemParamsElement.addContent(tsCitrixEle);
                tsCitrixEle.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(tsCitrixAgentObj.isEnabled())));

                Element e = new Element("session-idle-timeout");
                // A non-positive timeout leaves session-idle-timeout empty, which the parser
                // skips.
                if (tsCitrixAgentObj.getUsrIpCacheTimeout() > 0) {
                    e.setText(String.valueOf(tsCitrixAgentObj.getUsrIpCacheTimeout()));
                }
                tsCitrixEle.addContent(e);

                if (tsCitrixAgentObj.getAgentIpList() != null && !tsCitrixAgentObj.getAgentIpList().isEmpty()) {
                    Element agentIpEle = new Element("agent-ip-list");
                    tsCitrixEle.addContent(agentIpEle);
                    Object nextobj;
                    for (Iterator<String> i = tsCitrixAgentObj.getAgentIpList().iterator(); i.hasNext(); ) {
                        nextobj = i.next();
                        agentIpEle.addContent(new Element("agent-ip").setText((String) nextobj));
                    }
                }
            }

            // Global authentication settings
            {
                // Authentication settings are written into one auth-global-setting element.
                Element authGlobalSettingEle = new Element("auth-global-setting");
                systemParamsElement.addContent(authGlobalSettingEle);

                authGlobalSettingEle.addContent(new Element("auth-user-timeout").setText(Integer.toString(systemParamObj.getIdleTimeout())));
                Element au = new Element("auth-user-session-timeout");
                au.setText(Integer.toString(systemParamObj.getSessionTimeout()));
                authGlobalSettingEle.addContent(au);
                authGlobalSettingEle.addContent(new Element("mgmt-user-idle-timeout").setText(Integer.toString(systemParamObj.getMgmtUserIdleTimeout())));
                Element au2 = new Element("mgmt-user-session-timeout");
                au2.setText(Integer.toString(systemParamObj.getMgmtUserSessionTimeout()));
                authGlobalSettingEle.addContent(au2);

                if (systemParamObj.getMgmtUserAllowMultipleRW() != null) {
                    Element au3 = new Element("mgmt-multi-rw-session");
                    au3.setText(MappingUtils.fromOnOffFlag(systemParamObj.getMgmtUserAllowMultipleRW()));
                    authGlobalSettingEle.addContent(au3);
                }

                // Unlike the full writer, login-setting is written whenever limit and option are
                // both set, whatever AllowMultiLogin holds.
                if (systemParamObj.getLoginLimit() != null && systemParamObj.getLoginOption() != null) {
                    Element loginSettingElement = new Element("login-setting");
                    authGlobalSettingEle.addContent(loginSettingElement);

                    loginSettingElement.addContent(new Element("login-limit").setText(String.valueOf(systemParamObj.getLoginLimit())));
                    loginSettingElement.addContent(new Element("login-option").setText(String.valueOf(systemParamObj.getLoginOption())));
                }
                {
                    // The legacy same-user-multi-login is always written here, using the same
                    // mapping as the full writer: limit 0 gives 1, option 0 gives 0, otherwise 2.
                    // Unset values give 0.
                    int i = 0;
                    if (systemParamObj.getLoginLimit() != null && systemParamObj.getLoginOption() != null) {
                        if (systemParamObj.getLoginLimit().intValue() == 0) {
                            i = 1;
                        } else if (systemParamObj.getLoginOption().intValue() == 0) {
                            i = 0;
                        } else {
                            i = 2;
                        }
                    }
                    authGlobalSettingEle.addContent(new Element("same-user-multi-login").setText(String.valueOf(i)));
                }

                // The redirect URL, redirect hostname and case sensitivity flag are written under
                // the same null or empty checks as the full writer.
                if (systemParamObj.getRedirectUrl() != null) {
                    authGlobalSettingEle.addContent(new Element("redirect-url").setText(systemParamObj.getRedirectUrl()));
                }
                {
                    Element autoRedirectElement = new Element("auto-redirect");
                    authGlobalSettingEle.addContent(autoRedirectElement);
                    autoRedirectElement.setText(MappingUtils.fromOnOffFlag(systemParamObj.getAutoRedirectToAuthPage()));
                }
                if (systemParamObj.getRedirectHostname() != null && !systemParamObj.getRedirectHostname().equals("")) {
                    authGlobalSettingEle.addContent(new Element("redirect-hostname").setText(systemParamObj.getRedirectHostname()));
                }
                if (systemParamObj.getUserCaseSensitivity() != null) {
                    authGlobalSettingEle.addContent(new Element("firebox-user-case-sensitivity").setText(MappingUtils.fromOnOffFlag(systemParamObj
                            .getUserCaseSensitivity().booleanValue())));
                }
            }

            // Misc Global Settings

            Element miscGlobalSettingEle = new Element("misc-global-setting");
            // The misc block has the same flags as the full writer but leaves out the
            // model-dependent external console and auto-terminate entries and TCP MTU probing.
            systemParamsElement.addContent(miscGlobalSettingEle);
            miscGlobalSettingEle.addContent(new Element("syn-checking-enable").setText(MappingUtils.fromOnOffFlag(systemParamObj.getSynCheckingEnable())));
            miscGlobalSettingEle.addContent(new Element("vlan-forward").setText(MappingUtils.fromOnOffFlag(systemParamObj.getVlanForward())));
            miscGlobalSettingEle.addContent(new Element("log-in-out-broadcast").setText(Integer.toString(systemParamObj.getBroadcastLogging())));
            miscGlobalSettingEle.addContent(new Element("auto-blocked-duration").setText(String.valueOf(systemParamObj.getAutoBlockedDuration())));
            miscGlobalSettingEle.addContent(new Element("block-spoof-enabled").setText(MappingUtils.fromOnOffFlag(systemParamObj
                    .isBlockSpoofEnabled())));
            miscGlobalSettingEle.addContent(new Element("auto-order-enabled").setText(MappingUtils.fromOnOffFlag(systemParamObj
                    .isAutoOrderEnabled())));
            miscGlobalSettingEle.addContent(new Element("qos-enable").setText(MappingUtils.fromOnOffFlag(systemParamObj.getQoSEnable())));

            // Auto Reboot

            Element autoRebootEle = new Element("auto-reboot");
            // The reboot schedule follows the full writer: day only when non-negative, and hour
            // and minute always.
            miscGlobalSettingEle.addContent(autoRebootEle);
            autoRebootEle.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(systemParamObj.getDeviceRebootEnable())));
            if (systemParamObj.getDeviceRebootDay() >= 0) {
                autoRebootEle.addContent(new Element("day").setText(Integer.toString(systemParamObj.getDeviceRebootDay())));
            }
            autoRebootEle.addContent(new Element("hour").setText(Integer.toString(systemParamObj.getDeviceRebootHour())));
            autoRebootEle.addContent(new Element("minute").setText(Integer.toString(systemParamObj.getDeviceRebootMin())));

            // Blocked Ports

            BlockedPortListObj blockedPortListObj = systemParamObj.getBlockedPortListObj();
            // Blocked ports are written only when the object exists.
            if (blockedPortListObj != null) {
                Element blockedPortsEle = new Element("blocked-ports");
                systemParamsElement.addContent(blockedPortsEle);
                Element blockedPortListEle = new Element("blocked-port-list");
                blockedPortsEle.addContent(blockedPortListEle);
                for (Iterator<Integer> j = blockedPortListObj.getPortList().iterator(); j.hasNext(); ) {
                    Object o = j.next();
                    blockedPortListEle.addContent(new Element("blocked-port").setText(o.toString()));
                }
                blockedPortsEle.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(blockedPortListObj.isLog())));
                blockedPortsEle.addContent(new Element("auto-blocked-enabled").setText(MappingUtils.fromOnOffFlag(blockedPortListObj.isBlockedPortAutoBlockSiteEnabled())));
                blockedPortsEle.addContent(new Element("alarm").setText(blockedPortListObj.getAlarmObjName()));
            }

            // Reputation Authority
            if (systemParamObj.getReputationObj() != null) {
                // Feedback is always written and the URL only when non-null.
                Element reputationAuthorityEle = new Element("reputation-authority");
                systemParamsElement.addContent(reputationAuthorityEle);
                reputationAuthorityEle.addContent(new Element("feedback").setText(String
                        .valueOf(systemParamObj.getReputationObj().getFeedback())));
                if (systemParamObj.getReputationObj().getURL() != null) {
                    reputationAuthorityEle.addContent(new Element("url").setText(systemParamObj.getReputationObj().getURL()));
                }
            }

            // IPS
            if (systemParamObj.getIpsObj() != null) {
                // IPS is written with the same threat level and exception layout as the full
                // writer.
                Element ips = new Element("ips");
                systemParamsElement.addContent(ips);
                ips.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(systemParamObj.getIpsObj().isEnabled())));
                if (systemParamObj.getIpsObj().getFullScan() != null) {
                    ips.addContent(new Element("full-scan-mode").setText(MappingUtils.fromOnOffFlag(systemParamObj.getIpsObj().getFullScan().booleanValue())));
                }
                Element threatLevelEl = new Element("threat-level");
                ips.addContent(threatLevelEl);

                Element critical = new Element("critical");
                threatLevelEl.addContent(critical);
                xmlThreatLevel(critical, systemParamObj.getIpsObj().getCritical());
                Element high = new Element("high");
                threatLevelEl.addContent(high);
                xmlThreatLevel(high, systemParamObj.getIpsObj().getHigh());
                Element medium = new Element("medium");
                threatLevelEl.addContent(medium);
                xmlThreatLevel(medium, systemParamObj.getIpsObj().getMedium());
                Element low = new Element("low");
                threatLevelEl.addContent(low);
                xmlThreatLevel(low, systemParamObj.getIpsObj().getLow());
                Element info = new Element("info");
                threatLevelEl.addContent(info);
                xmlThreatLevel(info, systemParamObj.getIpsObj().getInfo());

                Element exceptions = new Element("exceptions");
                ips.addContent(exceptions);

                // Each exception's log flag goes through fromOnOffFlag.
                for (IpsObj.IpsException ex : systemParamObj.getIpsObj().getExceptionList()) {
                    Element sig = new Element("sig");
                    exceptions.addContent(sig);
                    sig.addContent(new Element("id").setText(ex.getID()));
                    sig.addContent(new Element("action").setText(ex.getAction()));
                    sig.addContent(new Element("alarm").setText(ex.getAlarm()));
                    sig.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(ex.getLog())));
                }
            }

            //DLP
            xmlDlpGlobalSettings(systemParamsElement, systemParamObj.getDlpObj(), null);

            //APT
            if (systemParamObj.getAptGlobalObj() != null) {
                // APT is written only when its object exists, passing the model for symmetry with
                // the full writer.
                xmlAPTGlobalSettings(systemParamsElement, systemParamObj.getAptGlobalObj(), systemParamObj.getForModel());
            }

            // LSD
            if (systemParamObj.getLsdObj() != null && systemParamObj.getLsdObj().getFeatureKeyAutoSync() != null) {
                // Only feature-key-auto-sync is written for LSD, and only when both the object and
                // that value are non-null.
                Element lsdEle = new Element("lsd");
                lsdEle.addContent(new Element("feature-key-auto-sync").setText(String.valueOf(systemParamObj
                        .getLsdObj().getFeatureKeyAutoSync())));
                systemParamsElement.addContent(lsdEle);
            }

            //WGSYNC
            if (systemParamObj.getPhoneHomeEnabled() != null || systemParamObj.getFaultReportEnabled() != null) {
                // The phone-home and fault upload flags are written only when at least one is
                // non-null.
                Element wgsyncEle = new Element("wgsync");
                systemParamsElement.addContent(wgsyncEle);
                if (systemParamObj.getPhoneHomeEnabled() != null) {
                    wgsyncEle.addContent(new Element("enable").setText(MappingUtils.fromOnOffFlag(systemParamObj
                            .getPhoneHomeEnabled().booleanValue())));
                }
                if (systemParamObj.getFaultReportEnabled() != null) {
                    wgsyncEle.addContent(new Element("fault_upload").setText(MappingUtils.fromOnOffFlag(systemParamObj
                            .getFaultReportEnabled().booleanValue())));
                }
            }

            // CERTIFICATE
            if (systemParamObj.getCaAutoUpdateEnabled() != null) {
                // The certificate block is written only when the CA auto-update flag is non-null.
                Element certEle = new Element("certificate");
                systemParamsElement.addContent(certEle);
                Element autoUpdateEle = new Element("ca-auto-update");
                certEle.addContent(autoUpdateEle);
                autoUpdateEle.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(systemParamObj
                        .getCaAutoUpdateEnabled().booleanValue())));
            }

            // QUOTA
            if (systemParamObj.getQuotaConf() != null) {
                // Quota output is delegated to Quota.xmlQuotaConf.
                Quota.xmlQuotaConf(systemParamsElement, systemParamObj.getQuotaConf());
            }
        } catch (Throwable e) {
            // Any Throwable is logged, and elements already attached stay in the document.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Reads the cluster child of system-parameters into a new FireClusterObj attached to sys, or
     * does nothing when the child is absent. Missing tags leave the object's defaults. Errors are
     * caught and logged here, so parseSystemParam continues with the sections after the cluster;
     * fields read before the error stay set.
     */
    static void parseFireCluster(SystemParamsObj sys, Element system) {
        try {
            // The cluster is a direct child of the system element passed in, not of the document
            // root.
            Element cluster = system.getChild("cluster");
            if (null == cluster)
                return;

            // The object is attached before its fields are read, so a partly read cluster is still
            // stored on sys.
            FireClusterObj clusterObj = new FireClusterObj();
            sys.setFireClusterObj(clusterObj);

            Element me = null;

            me = cluster.getChild("enabled");
            if (me != null)
                clusterObj.setEnabled(MappingUtils.toOnOffFlag(me.getTextTrim()));

            // mode goes through toOnOffFlag, so it is stored as a boolean like enabled.
            me = cluster.getChild("mode");
            if (me != null)
                clusterObj.setMode(MappingUtils.toOnOffFlag(me.getTextTrim()));

            me = cluster.getChild("ha-auto-address-enabled");
            if (me != null)
                clusterObj.setHAAutoAddressEnabled(MappingUtils.toOnOffFlag(me.getTextTrim()));

            // Numeric fields go through MappingUtils.intValue with the tag name as the label.
            me = cluster.getChild("lb-algorithm");
            if (me != null)
                clusterObj.setLoadBalanceMethod(MappingUtils.intValue("lb-algorithm", me.getTextTrim()));

            me = cluster.getChild("hb-threshold");
            if (me != null)
                clusterObj.setHbThreshold(MappingUtils.intValue("hb-threshold", me.getTextTrim()));

            // Interface numbers and device names are read separately. The writer decides which of
            // them to output.
            me = cluster.getChild("ha1-if-num");
            if (me != null)
                clusterObj.setHA1(MappingUtils.intValue("ha1-if-num", me.getTextTrim()));
            me = cluster.getChild("ha1-dev-name");
            if (me != null)
                clusterObj.setHA1IfDevName(me.getTextTrim());

            me = cluster.getChild("ha2-if-num");
            if (me != null)
                clusterObj.setHA2(MappingUtils.intValue("ha2-if-num", me.getTextTrim()));
            me = cluster.getChild("ha2-dev-name");
            if (me != null)
                clusterObj.setHA2IfDevName(me.getTextTrim());

            me = cluster.getChild("mgmt-if-num");
            if (me != null)
                clusterObj.setManagement(MappingUtils.intValue("mgmt-if-num", me.getTextTrim()));
            me = cluster.getChild("mgmt-dev-name");
            if (me != null)
                clusterObj.setManagementIfDevName(me.getTextTrim());

            me = cluster.getChild("ha2-enabled");
            if (me != null)
                clusterObj.setHA2Enabled(MappingUtils.toOnOffFlag(me.getTextTrim()));

            me = cluster.getChild("hhi-enabled");
            if (me != null)
                clusterObj.setHhiEnabled(MappingUtils.toOnOffFlag(me.getTextTrim()));

            me = cluster.getChild("cluster-id");
            if (me != null)
                clusterObj.setClusterID(MappingUtils.intValue("cluster-id", me.getTextTrim()));

            me = cluster.getChild("shared-secret");
            if (me != null)
                clusterObj.setSharedSecret(me.getTextTrim());

            // The cluster's flag uses progressive-vmac with a hyphen and is kept as a Boolean so
            // the writer can omit it when absent.
            me = cluster.getChild("progressive-vmac");
            if (null != me) {
                boolean val = MappingUtils.toOnOffFlag(me.getTextTrim());
                clusterObj.setProgressiveVmac(new Boolean(val));
            }

            // Monitored interface numbers and device names are kept in separate lists. The writer
            // may derive numbers from the names.
            me = cluster.getChild("monitor-interface-list");
            if (me != null) {
                List list = me.getChildren("monitor-interface");
                Element child;
                for (Iterator itr = list.iterator(); itr.hasNext();) {
                    child = (Element) itr.next();
                    clusterObj.addMonitorIntfPort(new Integer(MappingUtils.intValue("monitor-interface", child.getTextTrim())));
                }
            }
            // Device names are stored as trimmed text in document order.
            me = cluster.getChild("monitor-dev-list");
            if (me != null) {
                List list = me.getChildren("monitor-dev");
                Element child;
                for (Iterator itr = list.iterator(); itr.hasNext();) {
                    child = (Element) itr.next();
                    clusterObj.addMonitorIntfDevName(child.getTextTrim());
                }
            }

            // Each member is added to the cluster before its fields are filled.
            Element memberList = cluster.getChild("member-list");
            if (memberList != null) {
                Element memberE = null;
                FireClusterObj.Member member = null;
                for (Iterator itr = memberList.getChildren("member").iterator(); itr.hasNext();) {
                    memberE = (Element) itr.next();

                    member = new FireClusterObj.Member();
                    // The list holds the same object, so the setters below update the stored
                    // member.
                    clusterObj.addMember(member);

                    Element field;

                    field = memberE.getChild("name");
                    if (field != null)
                        member.setName(field.getTextTrim());

                    field = memberE.getChild("ha1-ip");
                    // IPv4 addresses and masks go through MappingUtils.inIPString. The writer
                    // reverses this with outIPString.
                    if (field != null)
                        member.setHa1IP(MappingUtils.inIPString(field.getTextTrim()));
                    field = memberE.getChild("ha1-netmask");
                    if (field != null)
                        member.setHa1Mask(MappingUtils.inIPString(field.getTextTrim()));

                    field = memberE.getChild("ha2-ip");
                    if (field != null)
                        member.setHa2IP(MappingUtils.inIPString(field.getTextTrim()));
                    field = memberE.getChild("ha2-netmask");
                    if (field != null)
                        member.setHa2Mask(MappingUtils.inIPString(field.getTextTrim()));

                    field = memberE.getChild("mgmt-ip");
                    if (field != null)
                        member.setManIP(MappingUtils.inIPString(field.getTextTrim()));
                    // The IPv6 management address is stored as raw text without inIPString.
                    field = memberE.getChild("mgmt-ip6");
                    if (field != null)
                        member.setManIP6(field.getTextTrim());
                    field = memberE.getChild("mgmt-netmask");
                    if (field != null)
                        member.setManMask(MappingUtils.inIPString(field.getTextTrim()));
                    // Priority goes through intValue. member-id is stored as text.
                    field = memberE.getChild("priority");
                    if (field != null)
                        member.setPriority(MappingUtils.intValue("priority", field.getTextTrim()));
                    field = memberE.getChild("member-id");
                    if (field != null)
                        member.setMemberID(field.getTextTrim());
                }
            }

        } catch (Throwable t) {
            // Errors stop the cluster parse and are logged, but the caller continues.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Writes the cluster element only when the FireClusterObj reports enabled; a disabled cluster
     * produces nothing. How interfaces are written depends on prop.getWriteIfDevNameFlag(): with
     * it, device names are always written and numbers only when set; without it, numbers are
     * always written and derived when missing.
     */
    static void xmlFireCluster(SystemParamsObj bs, Element system, VPMPropertyManager prop) {

        if (null == bs)
            return;

        try {
            FireClusterObj cluster = bs.getFireClusterObj();
            // A disabled cluster returns before anything is attached.
            if (!cluster.getEnabled())
                return;

            Element e = null;

            // cluster is attached before its children, so a later error leaves a partial cluster
            // element.
            Element cluster_e = new Element("cluster");
            system.addContent(cluster_e);

            e = new Element("enabled");
            e.setText(MappingUtils.fromOnOffFlag(cluster.getEnabled()));
            cluster_e.addContent(e);

            e = new Element("mode");
            e.setText(MappingUtils.fromOnOffFlag(cluster.getMode()));
            cluster_e.addContent(e);

            // The auto-address flag and the heartbeat threshold are written only when non-null.
            if (null != cluster.getHAAutoAddressEnabled()) {
                e = new Element("ha-auto-address-enabled");
                e.setText(MappingUtils.fromOnOffFlag(cluster.getHAAutoAddressEnabled()));
                cluster_e.addContent(e);
            }

            e = new Element("lb-algorithm");
            e.setText(String.valueOf(cluster.getLoadBalanceMethod()));
            cluster_e.addContent(e);

            // The heartbeat threshold is written through toString on the stored object.
            if (null != cluster.getHbThreshold()) {
                e = new Element("hb-threshold");
                e.setText(cluster.getHbThreshold().toString());
                cluster_e.addContent(e);
            }

            // output cluster interface assignments
            if (prop.getWriteIfDevNameFlag()) {
                // a missing device name falls back to a default physical interface
                String HA1IfDevName = cluster.getHA1IfDevName();
                // An empty HA1 device name falls back to the name ConfigUtils.ifDevNamePhysicalIf
                // gives for interface 3.
                if (HA1IfDevName.isEmpty()) {
                    HA1IfDevName = ConfigUtils.ifDevNamePhysicalIf(3);
                    // The fallback also stores the number back into the cluster object. After
                    // writing, an empty HA1 device name leaves HA1 at 3 in the caller's object and
                    // ha1-if-num 3 in the output. HA2 and management use 2 the same way.
                    cluster.setHA1(3);
                }
                // A number of -1 is treated as unset and left out, while the device name is
                // written regardless.
                if (cluster.getHA1() != -1) {
                    cluster_e.addContent(new Element("ha1-if-num").setText(String.valueOf(cluster.getHA1())));
                }
                // always output the device name
                cluster_e.addContent((new Element("ha1-dev-name")).setText(HA1IfDevName));
                // HA2 follows the same fallback as HA1, with interface 2.
                String HA2IfDevName = cluster.getHA2IfDevName();
                if (HA2IfDevName.isEmpty()) {
                    HA2IfDevName = ConfigUtils.ifDevNamePhysicalIf(2);
                    cluster.setHA2(2);
                }
                if (cluster.getHA2() != -1) {
                    cluster_e.addContent(new Element("ha2-if-num").setText(String.valueOf(cluster.getHA2())));
                }
                // always output the device name
                cluster_e.addContent((new Element("ha2-dev-name")).setText(HA2IfDevName));
                String managementIfDevName = cluster.getManagementIfDevName();
                // The management interface follows the same fallback, with interface 2.
                if (managementIfDevName.isEmpty()) {
                    managementIfDevName = ConfigUtils.ifDevNamePhysicalIf(2);
                    cluster.setManagement(2);
                }
                if (cluster.getManagement() != -1) {
                    cluster_e.addContent(new Element("mgmt-if-num").setText(String.valueOf(cluster.getManagement())));
                }
                // always output the device name
                cluster_e.addContent((new Element("mgmt-dev-name")).setText(managementIfDevName));
            } else {    // !prop.getWriteIfDevNameFlag() 
                // always output the interface numbers
                //    if the interface number was NOT set, check passed in interface name, else default interface number to 2 or 3
                int value = cluster.getHA1();
                // In this branch the object is not modified; only the local value changes before
                // it is written.
                if (value == -1) {
                    value = ConfigUtils.extractIfNumFromIfDevName(cluster.getHA1IfDevName(), "eth");
                }
                if (value == -1) {
                    value = 3;  // if device name is also not set, then default to 3
                }
                // HA1 is written after its fallback chain.
                cluster_e.addContent((new Element("ha1-if-num")).setText(String.valueOf(value)));

                //    if the interface number was NOT set, check passed in interface name, else default interface number to 2 or 3
                value = cluster.getHA2();
                if (value == -1) {
                    value = ConfigUtils.extractIfNumFromIfDevName(cluster.getHA2IfDevName(), "eth");
                }
                if (value == -1) {
                    value = 2;  // if device name is also not set, then default to 2
                }
                cluster_e.addContent((new Element("ha2-if-num")).setText(String.valueOf(value)));

                //    if the interface number was NOT set, check passed in interface name, else default interface number to 2 or 3
                value = cluster.getManagement();
                if (value == -1) {
                    value = ConfigUtils.extractIfNumFromIfDevName(cluster.getManagementIfDevName(), "eth");
                }
                if (value == -1) {
                    value = 2;  // if device name is also not set, then default to 2
                }
                cluster_e.addContent((new Element("mgmt-if-num")).setText(String.valueOf(value)));

            }

            // The HA2 enabled flag, cluster ID and shared secret are written unconditionally.
            e = new Element("ha2-enabled");
            e.setText(MappingUtils.fromOnOffFlag(cluster.getHA2Enabled()));
            cluster_e.addContent(e);

            if (null != cluster.getHhiEnabled()) {
                e = new Element("hhi-enabled");
                e.setText(MappingUtils.fromOnOffFlag(cluster.getHhiEnabled()));
                cluster_e.addContent(e);
            }

            // The cluster ID is written as a plain integer.
            e = new Element("cluster-id");
            e.setText(String.valueOf(cluster.getClusterID()));
            cluster_e.addContent(e);

            // The shared secret is written as stored.
            e = new Element("shared-secret");
            e.setText(cluster.getSharedSecret());
            cluster_e.addContent(e);

            // only output progressive vmac when it is set
            Boolean progressiveVmac = cluster.getProgressiveVmac();
            if (null != progressiveVmac) {
                e = new Element("progressive-vmac");
                e.setText(MappingUtils.fromOnOffFlag(progressiveVmac));
                cluster_e.addContent(e);
            }

            // output cluster interface assignments
            if (prop.getWriteIfDevNameFlag()) {
                // With device names enabled, port numbers and device names are written as separate
                // lists, each only when non-empty.
                Integer[] intf_ports = cluster.getMonitorIntfPorts();
                if (intf_ports.length > 0) {
                    Element intfs = new Element("monitor-interface-list");
                    cluster_e.addContent(intfs);
                    for (int i = 0; i < intf_ports.length; i++) {
                        intfs.addContent((new Element("monitor-interface")).setText(intf_ports[i].toString()));
                    }
                }
                String[] monitorIntfDevNames = cluster.getMonitorIntfDevNames();
                if (monitorIntfDevNames.length > 0) {
                    Element intfs = new Element("monitor-dev-list");
                    cluster_e.addContent(intfs);
                    for (int i = 0; i < monitorIntfDevNames.length; i++) {
                        intfs.addContent((new Element("monitor-dev")).setText(monitorIntfDevNames[i]));
                    }
                }
            } else {
                // always output the interface numbers
                Integer[] intf_ports = cluster.getMonitorIntfPorts();
                // Without device names, only port numbers are written.
                String[] monitorIntfDevNames = cluster.getMonitorIntfDevNames();

                // without port numbers, derive them from the monitored IF device names
                if ((intf_ports.length == 0) && (monitorIntfDevNames.length > 0)) {
                    ArrayList ports = new ArrayList();
                    for (int i = 0; i < monitorIntfDevNames.length; i++) {
                        // Names that yield -1 are dropped, so the derived list can be shorter than
                        // the name list or empty. An empty list writes no monitor-interface-list.
                        int monitorInterface = ConfigUtils.extractIfNumFromIfDevName(monitorIntfDevNames[i], "eth");
                        if (monitorInterface != -1) {
                            ports.add(monitorInterface);
                        }
                    }
                    // The derived numbers replace the empty port array for the write only; the
                    // cluster object is not updated.
                    intf_ports = (Integer[]) ports.toArray(new Integer[0]);
                }

                // monitor-interface-list is written only when at least one number exists.
                if (intf_ports.length > 0) {
                    Element intfs = new Element("monitor-interface-list");
                    cluster_e.addContent(intfs);
                    for (int i = 0; i < intf_ports.length; i++) {
                        intfs.addContent((new Element("monitor-interface")).setText(intf_ports[i].toString()));
                    }
                }
            }

            // The member list element is always written, even with no members.
            Element member_list_e = new Element("member-list");
            cluster_e.addContent(member_list_e);
            Element member_e, field;
            for (Iterator itr = cluster.getMembers().iterator(); itr.hasNext();) {
                FireClusterObj.Member member = (FireClusterObj.Member) itr.next();

                member_e = new Element("member");
                member_list_e.addContent(member_e);

                // Each member writes name, IPv4 addresses and masks through outIPString, priority
                // and member ID.
                member_e.addContent(new Element("name").setText(member.getName()));

                field = new Element("ha1-ip");
                field.setText(MappingUtils.outIPString(member.getHa1IP()));
                member_e.addContent(field);
                field = new Element("ha1-netmask");
                field.setText(MappingUtils.outIPString(member.getHa1Mask()));
                member_e.addContent(field);

                field = new Element("ha2-ip");
                field.setText(MappingUtils.outIPString(member.getHa2IP()));
                member_e.addContent(field);
                field = new Element("ha2-netmask");
                field.setText(MappingUtils.outIPString(member.getHa2Mask()));
                member_e.addContent(field);

                field = new Element("mgmt-ip");
                field.setText(MappingUtils.outIPString(member.getManIP()));
                member_e.addContent(field);
                field = new Element("mgmt-netmask");
                field.setText(MappingUtils.outIPString(member.getManMask()));
                member_e.addContent(field);
                // The IPv6 management address is written only when non-null and non-empty.
                if (member.getManIP6() != null && !member.getManIP6().isEmpty()) {
                    member_e.addContent(new Element("mgmt-ip6").setText(member.getManIP6()));
                }

                field = new Element("priority");
                field.setText(String.valueOf(member.getPriority()));
                member_e.addContent(field);

                // member-id is written last, as stored.
                member_e.addContent(new Element("member-id").setText(member.getMemberID()));
            }

        } catch (Throwable t) {
            // Any Throwable is printed and logged, and the partial cluster element stays attached.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
