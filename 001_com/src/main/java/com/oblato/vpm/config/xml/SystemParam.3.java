package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.BlockedPortListObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.CommonLogParamObj;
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
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.RelatedHostObj;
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
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static builder for the system-parameters subtree, populated from a SystemParamsObj.
 */
public class SystemParam {

	static Logger logger = Logger.getLogger(SystemParam.class);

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
		// Any exception thrown while building is caught at the bottom of this method, logged and
		// swallowed, so the caller gets no signal. Each node is attached as soon as it is created,
		// so whatever was built before the failure stays in the tree.
		try {
			// get the root of the the document
			if (!root.isRootElement()) {
				logger.error("xmlSystemParam(), top node is not root node");
				return;
			}

			// build the system parameter root node and append it to root node
			Element sysParamN = new Element("system-parameters");
			// Element order in the output follows the order of the addContent calls in this
			// method. Moving a block reorders the XML.
			root.addContent(sysParamN);
			// --------------------------------------------------------------------
			// Routing Table Group
			// --------------------------------------------------------------------
			RouteParamObj[] routes = sysParam.getRouteParams();
			// add 'route' node
			Element route_group = new Element("route");
			sysParamN.addContent(route_group);

			// IPv4 and IPv6 routes are written in two separate passes, so every route-entry comes
			// before every route6-entry. One RouteParamObj can produce both. An empty IPv4
			// destination skips only the IPv4 form. getDestAddr() must be non-null.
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
				// A route gets an IPv6 entry when either the IPv6 host or the IPv6 net is set.
				// When both are set, only dest-host6 is written.
				if (!routes[i].getDestHost6().isEmpty() || !routes[i].getDestNet6().isEmpty()) {
					Element rEntry = new Element("route6-entry");
					route_group.addContent(rEntry);
					// dest-host6, dest-net6
					if (!routes[i].getDestHost6().isEmpty()) {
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
						Element ifnum = new Element("if-num");
						rEntry.addContent(ifnum.setText(String.valueOf(routes[i].getIfNum())));
					}
					// if-dev-name
					if (vpmPropertyManagerInstance.getWriteIfDevNameFlag() && routes[i].getIfDevName() != null && !routes[i].getIfDevName().isEmpty()) {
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
			// The DNS list is split by format into two passes: all IPv4 entries as dns-entry, then
			// all IPv6 entries as dns6-entry. Entries that are valid as neither are dropped.
			for (int i = 0; i < dnslist.length; i++) {
				if (IpHelper.isValidIp(dnslist[i])) {
					Element dnse = new Element("dns-entry");
					dnsList.addContent(dnse.setText(dnslist[i]));
				}
			}

			// dns6-entry
			for (int i = 0; i < dnslist.length; i++) {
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

			String[] windslist = sysParam.getWinsServers();

			// WINS servers are written as given, with no validation.
			for (int i = 0; i < windslist.length; i++) {
				Element wins = new Element("wins-server");
				winsList.addContent(wins.setText(windslist[i]));
			}

			// --------------------------------------------------------------------
			// IPv6 Prefix List
			// --------------------------------------------------------------------
			String[] interfaceNames = ConfigUtils.getIfNamesForIPv6ClientPDs(vpmPropertyManagerInstance);
			
			// The prefix list is omitted entirely when no interface qualifies. Each prefix name is
			// the interface name plus "_prefix" (for example, X gives X_prefix), and type is
			// always "1".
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

				// Only SNMP v3 writes the user and the auth/priv algorithms and passwords. Every
				// other version writes the community string instead.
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
				for (String mgrStation : snmpParam.getMgrStations()) {
					Element mgr = new Element("mgr-ip");
					mgrStn.addContent(mgr.setText(mgrStation));
				}
				
				// Nullable Boolean: null omits alg-nat, while false writes it as off.
				// ntp-query-enabled and the other Boolean-wrapped settings below follow the same
				// tri-state rule.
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

			if (ntpParam != null) {
				// add ntp-conf node
				Element ntpConf = new Element("ntp-conf");
				sysParamN.addContent(ntpConf);

				// ntp-enabled
				Element enabled = new Element("ntp-enabled");
				ntpConf.addContent(enabled.setText(MappingUtils.fromOnOffFlag(ntpParam.getEnabled())));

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

			if (logParam != null) {
				// build log-parameter xml node
				xmlLogParamObj(logParam, sysParamN);
			}

			CommonLogParamObj iCommonLogParamObj = sysParam.getCommonLogParamObj();
			if (iCommonLogParamObj != null) {
				Element logging = new Element("common-logging");
				sysParamN.addContent(logging);
				boolean en = iCommonLogParamObj.getEnabled();

				// Common logging is reported as enabled only when the enabled flag is set and the
				// primary server exists with a non-blank host. For example, an enabled setting
				// whose host is all spaces is written as off.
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

				CommonLogParamObj.Server primlogServer = iCommonLogParamObj.getPrimlogServer();
				// The primary log-server element depends only on the server object being non-null.
				// It is still written when the host was blank and enabled was forced off above.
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
				// The backup list element is always written, even when empty. The secondary backup
				// list is written only with a secondary server and at least one entry.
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

				// routing-protocol-list is always present but stays empty while dynamic routing is
				// disabled. protocol-conf is written only for enabled protocols.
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
							Element protocolConf = new Element("protocol-conf");
							protocol.addContent(protocolConf);

							// A failure reading one protocol's config lines is logged here so the
							// remaining protocols are still written. Lines added before the
							// failure stay in protocol-conf.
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

			for (int i = 0; i < blockedSite.length; i++) {
				// add 'blocked ip' node
				Element lEntry = new Element("blocked-ip");
				// The entry is attached before its type is known. The continue statements below
				// skip the rest of the entry, including its description, when an address cannot be
				// parsed.
				blkIpL.addContent(lEntry);

				WFSAddr addr = blockedSite[i].getWFSAddr();
				// Host and network entries choose IPv4 or IPv6 element names from isIPv4(). IPv4
				// networks are split by fromSlashIP into network and mask, and IPv4 ranges by
				// fromRangeIPs into start and end.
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
						// IPv6 ranges are split on '-' and must yield exactly two parts. For
						// example, "A-B" gives start A and end B. Any other count skips the entry.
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
				// description is written only for a non-empty reason.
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

			// Exception entries follow exactly the same address rules as blocked sites above, so
			// changes to one should be mirrored in the other.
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

			if (blkList != null) {
				// create spyware node
				Element spywareRoot = new Element("spyware");
				sysParamN.addContent(spywareRoot);

				// add blocked-list-enabled
				Element enabled = new Element("blocked-list-enabled");
				spywareRoot.addContent(enabled.setText(MappingUtils.fromOnOffFlag(blkList.isEnabled())));

				// add blocked-list
				SpywareBlockListObj.CategoryEntry[] catEntrys = blkList.getCategories();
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
						// Link monitors with a null or empty interface name are skipped.
						// probe-list is written when the array is non-empty, even if every entry
						// is skipped.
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

							// logical-op and target-list appear only when ping or TCP probing is
							// enabled. The ping target always precedes the TCP target.
							if (linkMonitors[i].isPingEnabled() || linkMonitors[i].isTcpEnabled()) {
								// build logical_op
								Element logicalOp = new Element("logical-op");
								lentry.addContent(logicalOp.setText(String.valueOf(linkMonitors[i].getLogicalOP())));

								// build target list
								Element targetList = new Element("target-list");
								lentry.addContent(targetList);

								/* build ICMP target */
								if (linkMonitors[i].isPingEnabled()) {
									Element t = new Element("target");
									targetList.addContent(t);

									// protocol
									Element protocol = new Element("protocol");
									// Protocol numbers: 1 is ICMP and 6 is TCP, as assigned for
									// the IP protocol field.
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
			// Set only when a drop-in-mode element is actually written. That needs a non-zero
			// system IP and a non-null drop-in flag. The static-bind-ip-list below depends on this
			// flag.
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
				if (boolObj != null) {
					Element dropinMode = new Element("drop-in-mode");
					tm.addContent(dropinMode.setText(MappingUtils.fromOnOffFlag(boolObj.booleanValue())));
					dropInModeWritten = true;

					// dhcp-server
					if (boolObj.booleanValue()) {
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
				RelatedHostObj[] hosts = sysParam.getRelatedHosts();

				// add 'static-bind-ip-list' node
				Element tml = new Element("static-bind-ip-list");
				sysParamN.addContent(tml);

				for (int i = 0; i < hosts.length; i++) {
					// static-bind-ip node
					Element sbi = new Element("static-bind-ip");

					// ip
					Element ip = new Element("ip");
					ip.addContent(MappingUtils.outIPString(hosts[i].getIP()));
					sbi.addContent(ip);

					// if-num
					Element ifNum = new Element("if-num");
					ifNum.addContent(String.valueOf(hosts[i].getIfNo()));
					sbi.addContent(ifNum);

					// if-dev-name
					if (vpmPropertyManagerInstance.getWriteIfDevNameFlag() && hosts[i].getIfDevName() != null && !hosts[i].getIfDevName().isEmpty()) {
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

			// The default certificate method leaves web-certificate empty. The third-party method
			// writes the ID only when it is positive. Every other method writes customized-cert.
			WebServerCertParamObj.CertMethodValue certMethod = wsCertObj.getCertMethod();
			if (certMethod != WebServerCertParamObj.CertMethodValue.DEFAULT_FIREBOX_CERT) {
				if (certMethod == WebServerCertParamObj.CertMethodValue.THIRD_PARTY_CERT) {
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

			boolean isBW = sysParam.getPerformanceLogBandwidth();
			Element bw = new Element("bandwidth");
			pl.addContent(bw.setText(MappingUtils.fromOnOffFlag(isBW)));

			// --------------------------------------------------------------------
			// Single Sign On
			// --------------------------------------------------------------------
			SingleSignOnObj ssoMgr = sysParam.getSigleSignOnObj();

			// add 'single-sign-on' node
			Element ssoEl = new Element("single-sign-on");
			sysParamN.addContent(ssoEl);
			Element en = new Element("enabled");
			// ssoMgr is dereferenced without a null check, so getSigleSignOnObj() must return an
			// object. getWebServerCertObj() above has the same requirement.
			ssoEl.addContent(en.setText(MappingUtils.fromOnOffFlag(ssoMgr.isEnabled())));

			// sso-agent-ip
			Element ag = new Element("sso-agent-ip");
			ssoEl.addContent(ag.setText(ssoMgr.getSsoAgentIP()));

			// user-ip-cache-timeout
			Element cache = new Element("user-ip-cache-timeout");
			ssoEl.addContent(cache.setText(String.valueOf(ssoMgr.getUsrIpCacheTimeout())));

			// sso-through-bovpn
			if (ssoMgr.getEnabledThroughBovpn() != null) {
				Element through = new Element("sso-through-bovpn");
				ssoEl.addContent(through.setText(MappingUtils.fromOnOffFlag(ssoMgr.isEnabledThroughBovpn())));
			}

			// build Exclude list
			SSOExceptionObj[] SSOExcList = ssoMgr.getSSOExc();

			// The structured SSO exception list takes precedence. The plain exclude-ip-list is
			// written only when that list is null or empty.
			if (SSOExcList != null && SSOExcList.length != 0) {
				// add 'sso-exception-list' node
				Element tml = new Element("sso-exception-list");
				ssoEl.addContent(tml);
				for (int i = 0; i < SSOExcList.length; i++) {
					// add sso-exception node
					Element lentry = new Element("sso-exception");
					tml.addContent(lentry);
					WFSAddr addr = SSOExcList[i].getWFSAddr();
					// SSO exceptions map types with fromAddressMapType and handle IPv4 forms only.
					// An address of any other kind produces an sso-exception with at most a
					// description.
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

			if (ts != null) {
				// add 'terminal-service' node
				Element tsEl = new Element("terminal-service");
				sysParamN.addContent(tsEl);

				// enabled
				Element enabled = new Element("enabled");
				tsEl.addContent(enabled.setText(MappingUtils.fromOnOffFlag(ts.isEnabled())));

				// session-idle-timeout
				Element sessionIdleTime = new Element("session-idle-timeout");
				// session-idle-timeout is always present. Its text stays empty when the timeout is
				// 0 or less.
				if (ts.getUsrIpCacheTimeout() > 0) {
					sessionIdleTime.setText(String.valueOf(ts.getUsrIpCacheTimeout()));
				}
				tsEl.addContent(sessionIdleTime);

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
			sysParamN.addContent(deviceConf);

			// for-model
			Element conf1 = new Element("for-model");
			// for-model is also passed to the ModelInfo checks and the DLP and APT builders, which
			// decide on model-specific output.
			deviceConf.addContent(conf1.setText(sysParam.getForModel()));

			// system-contact
			Element conf2 = new Element("system-contact");
			deviceConf.addContent(conf2.setText(sysParam.getSystemContact()));

			// location
			Element conf3 = new Element("location");
			deviceConf.addContent(conf3.setText(sysParam.getLocation()));

			// time-zone
			Element conf4 = new Element("time-zone");
			deviceConf.addContent(conf4.setText(MappingUtils.fromTimezone(sysParam.getTimeZone())));

			// email
			Element email = new Element("email");
			deviceConf.addContent(email.setText(sysParam.getEmail()));

			// system-name
			Element systemName = new Element("system-name");
			deviceConf.addContent(systemName.setText(sysParam.getSystemName()));

			// domain-name
			Element domainName = new Element("domain-name");
			// The domain name comes from the same DNS parameter object as the DNS server list.
			deviceConf.addContent(domainName.setText(sysParam.getDNSParam().getDomainName()));

			// --------------------------------------------------------------------
			// add 'auth-global-setting' node of system-parameters
			// --------------------------------------------------------------------
			Element sysParams = new Element("auth-global-setting");
			sysParamN.addContent(sysParams);

			// auth-user-timeout
			Element auth = new Element("auth-user-timeout");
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
				Element multiRW = new Element("mgmt-multi-rw-session");
				multiRW.setText(MappingUtils.fromOnOffFlag(sysParam.getMgmtUserAllowMultipleRW()));
				sysParams.addContent(multiRW);
			}

			// hotspot-user-idle-timeout
			if (sysParam.getHotspotUserIdleTimeout() != -1) {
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
			// The same-user login setting has two output shapes. When getAllowMultiLogin() is -1,
			// a login-setting element is written with the raw limit and option, and only if both
			// are non-null. Otherwise a single same-user-multi-login code is derived instead.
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
				// The code is 1 when the limit is 0. With a non-zero limit it is 0 when the option
				// is 0 and 2 for any other option. For example, limit 3 with option 1 gives 2. If
				// either value is null, the code keeps its initial 0.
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
			if (hostName != null && !hostName.equals("")) {
				Element redirHostname = new Element("redirect-hostname");
				sysParams.addContent(redirHostname.setText(hostName));
			}

			// firebox-user-case-sensitivity
			if (sysParam.getUserCaseSensitivity() != null) {
				Element ucs = new Element("firebox-user-case-sensitivity");
				sysParams.addContent(ucs.setText(MappingUtils.fromOnOffFlag(sysParam.getUserCaseSensitivity().booleanValue())));
			}

			// --------------------------------------------------------------------
			// add 'misc-global-setting' node of system-parameters
			// --------------------------------------------------------------------
			Element mgs = new Element("misc-global-setting");
			sysParamN.addContent(mgs);

			Element conf5 = new Element("syn-checking-enable");
			mgs.addContent(conf5.setText(MappingUtils.fromOnOffFlag(sysParam.getSynCheckingEnable())));

			Element conf6 = new Element("vlan-forward");
			mgs.addContent(conf6.setText(MappingUtils.fromOnOffFlag(sysParam.getVlanForward())));

			Element conf7 = new Element("log-in-out-broadcast");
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
			sysParamN.addContent(vpn);

			Element vpnPass = new Element("ipsec-pass-through");
			vpn.addContent(vpnPass.setText(MappingUtils.fromOnOffFlag(sysParam.getIPSecPassThrough())));

			Element tos = new Element("tos-tunnel-flag");
			vpn.addContent(tos.setText(MappingUtils.fromOnOffFlag(sysParam.getIPSecEnableTOS())));

			if (sysParam.getIPSecUseNonDefaultRoute() != null) {
				Element use_nondefaultroute = new Element("ipsec-use-non-defaultroute");
				vpn.addContent(use_nondefaultroute.setText(MappingUtils.fromOnOffFlag(sysParam.getIPSecUseNonDefaultRoute().booleanValue())));
			}

			if (sysParam.getDelVpnRouteIfTunnelDown() != null) {
				Element del_bvpn_route_if_tunnel_down = new Element("del-bvpn-route-if-tunnel-down");
				vpn.addContent(del_bvpn_route_if_tunnel_down.setText(MappingUtils.fromOnOffFlag(sysParam.getDelVpnRouteIfTunnelDown().booleanValue())));
			}

			Element autost = new Element("auto-start-tunnel");
			// Written directly as "1" or "0" rather than through fromOnOffFlag.
			vpn.addContent(autost.setText((sysParam.getIkeAutoStart() ? "1" : "0")));

			// ipsec-pkt-error-log
			if (sysParam.getIPSecPktErrorLog() >= 0) {
				Element possible_node4 = new Element("ipsec-pkt-error-log");
				vpn.addContent(possible_node4.setText(Integer.toString(sysParam.getIPSecPktErrorLog())));
			}

			// "tunnel-switch-list"
			Boolean[] tunnelSwitches = sysParam.getTunnelSwitches();
			Element tunnelList = new Element("tunnel-switch-list");
			vpn.addContent(tunnelList);
			// One tunnel-switch-para per array slot, in array order. Every slot must be non-null
			// because booleanValue() is called on it.
			for (int i = 0; i < tunnelSwitches.length; i++) {
				// add 'tunnel-switch-para' node of system-parameters
				Element param_node = new Element("tunnel-switch-para");
				tunnelList.addContent(param_node);

				Element sub_node = new Element("tunnel-switch-on-off");
				param_node.addContent(sub_node.setText(MappingUtils.fromOnOffFlag(tunnelSwitches[i].booleanValue())));
			}

			// "muvpn-security-readonly"
			Element possible_node2 = new Element("muvpn-security-readonly");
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
			sysParamN.addContent(ddsl);

			DynamicDnsServiceObj[] dnsObjs = sysParam.getDynamicDnsServiceObjs();

			for (int i = 0; i < dnsObjs.length; i++) {
				Element dde = new Element("ddns-service");
				ddsl.addContent(dde);

				// name
				Element name = new Element("name");
				dde.addContent(name.setText(dnsObjs[i].getName()));

				// description
				if (!dnsObjs[i].getDescription().equals("")) {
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

			if (tft != null) {
				// add traffic-flow-timers Group to system-parameters
				Element tft_root = new Element("traffic-flow-timers");
				sysParamN.addContent(tft_root);

				// icmp-timeout
				Element icmp_time = new Element("icmp-timeout");
				// Every traffic-flow timer element is always written, with empty text when the
				// value is -1. This differs from most optional values here, which omit the
				// element.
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

				for (Integer port : blPortList.getPortList()) {
					Element blockedPort = new Element("blocked-port");
					// Ports are written in the order the collection returns them.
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

			if (modemParam != null) {
				// add modem node
				Element modem = new Element("modem");
				sysParamN.addContent(modem);

				// enable
				Element modem_en = new Element("enabled");
				modem.addContent(modem_en.setText(MappingUtils.fromOnOffFlag(modemParam.isEnabled())));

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
				// A whitespace-only APN is omitted. Otherwise the value is written untrimmed.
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
				if (pppdMisc != null && !pppdMisc.equals("")) {
					Element modem_pppd_misc = new Element("pppd-misc");
					modem.addContent(modem_pppd_misc.setText(pppdMisc));
				}
			}

			// --------------------------------------------------------------------
			// get 'wids' parameters
			// --------------------------------------------------------------------
			TrustedAPSettingsObj trustedAp = sysParam.getTrustedAPSettingsObj();

			if (trustedAp != null) {
				// create widsd node
				Element logging = new Element("widsd");
				sysParamN.addContent(logging);

				// add log-enables
				Element log_enable = new Element("log-enabled");
				logging.addContent(log_enable.setText(String.valueOf(trustedAp.getLoggingStatus())));

				TrustedAPSettingsObj.TrustedAPObj[] aps = trustedAp.getTrustedAPs();

				if (aps != null && aps.length > 0) {
					for (int i = 0; i < aps.length; i++) {
						// add trusted-AP node
						Element trustAp = new Element("trusted-AP");

						// Each AP entry is built detached and appended to widsd only after all its
						// children are added. An empty MAC omits mac-address, and channel index 0
						// omits channel. getMAC() must be non-null.
						if (!aps[i].getMAC().equals("")) {
							Element ap_conf_1 = new Element("mac-address");
							trustAp.addContent(ap_conf_1.setText(aps[i].getMAC()));
						}

						if (aps[i].getChannel() != 0) {
							String channel = ConfigConst.INDEX_TO_CHANNEL_MAP.get(aps[i].getChannel());
							Element ap_conf_2 = new Element("channel");
							trustAp.addContent(ap_conf_2.setText(channel));
						}

						Element ap_conf_3 = new Element("essid");
						trustAp.addContent(ap_conf_3.setText(aps[i].getSSID()));

						if (aps[i].getEncryption() != 0) {
							boolean wpa = false;
							boolean wpa2 = false;
							String encryption;

							// Encryption index 3 writes two encryption elements, for map keys 1
							// and 2, and arms both crypt blocks. Index 1 arms only the WPA block.
							// Any other non-zero index arms only the WPA2 block. Index 0 writes no
							// encryption and no crypt block.
							if (aps[i].getEncryption() == 3) {
								encryption = ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(1);
								Element ap_conf_4 = new Element("encryption");
								trustAp.addContent(ap_conf_4.setText(encryption));
								wpa = true;

								encryption = ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(2);
								Element ap_conf_5 = new Element("encryption");
								trustAp.addContent(ap_conf_5.setText(encryption));
								wpa2 = true;

								// The any-WPA and any-WPA2 flags clear the matching armed flag, so
								// the encryption element stays but its cipher and auth details are
								// left out.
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

							// Both crypt elements are always created, but each is attached only if
							// its flag is still set after the checks above.
							Element wps_crypt = new Element("wpa-crypt");
							Element wps2_crypt = new Element("wpa2-crypt");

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

				Element passive = new Element("passive-schedule");
				logging.addContent(passive);

				String reportTime;
				String hh = "";
				String mm = "";

				// Hour and minute are left-padded to two digits only when below 10. For example,
				// hour 7 and minute 5 give "07:05:00", and hour 14 and minute 30 give "14:30:00".
				// Seconds are always "00".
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

				reportTime = hh + ":" + mm + ":" + "00";

				// add enabled
				Element enabled = new Element("enabled");
				// The passive-schedule is always written with enabled fixed at "1". The
				// section-wide enabled value is written separately, after the schedule.
				passive.addContent(enabled.setText("1"));

				Element schedule = new Element("schedule");
				passive.addContent(schedule);

				// Scan type 0 writes a continuous schedule that uses reportTime as the report
				// time. Any other value writes a non-continuous schedule that uses reportTime as
				// the interval start.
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

					// scan_type is reused from here on. It first holds the schedule kind (0 daily,
					// 1 weekly, 2 monthly, anything else dates), then the raw indexes looked up in
					// the ConfigConst maps.
					scan_type = trustedAp.getScheduleScanType();
					String formula;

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
				// This enabled element must follow passive-schedule. Its value is the string form
				// of getEnabled(), not an on/off flag mapping.
				logging.addContent(enabled_node.setText(String.valueOf(trustedAp.getEnabled())));
			}

			// get wireless radio setting obj
			WirelessRadioSettingsObj wifi = sysParam.getRadioSettingsObj();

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

					Element wifi_node3 = new Element("region");
					wir.addContent(wifi_node3.setText(String.valueOf(wifi.getRegion())));
				}

				// add band
				if (wifi.getCountryCode() != -1) {
					// add band
					Element band_node = new Element("band");
					wir.addContent(band_node.setText(wifi.getBand()));

					// add channel width
					Element channel_width_node = new Element("channel-width");
					wir.addContent(channel_width_node.setText(String.valueOf(wifi.getChannelWidth())));
					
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
					// Channel sets are collected in fixed order, skipping null sets. The AC sets
					// are added only when the property manager's HT-mode flag is on.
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

						// A negative channel width or power leaves that element out of the channel
						// set.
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
			// The static ARP list is omitted when the array is null or empty. Each entry is built
			// detached and then appended.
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
				Element se_dns_forwarding = new Element("dns-forwarding");
				sysParamN.addContent(se_dns_forwarding);

				se_dns_forwarding.addContent(new Element("enabled").setText(Integer.toString(sysParam.getDnsForwordingEnable())));
			}

			// Add IPS element
			if (sysParam.getIpsObj() != null) {
				Element ipsEl = new Element("ips");
				sysParamN.addContent(ipsEl);
				ipsEl.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParam.getIpsObj().isEnabled())));
				if (sysParam.getIpsObj().getFullScan() != null) {
					ipsEl.addContent(new Element("full-scan-mode").setText(MappingUtils.fromOnOffFlag(sysParam.getIpsObj().getFullScan().booleanValue())));
				}
				Element threatLevelEl = new Element("threat-level");
				// Threat levels are written in fixed order: critical, high, medium, low, info.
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
				Element certificate = new Element("certificate");
				sysParamN.addContent(certificate);
				Element ca_auto_update = new Element("ca-auto-update");
				certificate.addContent(ca_auto_update);
				Element enabled = new Element("enabled");
				ca_auto_update.addContent(enabled.setText(MappingUtils.fromOnOffFlag(sysParam.getCaAutoUpdateEnabled().booleanValue())));
			}

			// Add DLP related items
			if (vpmPropertyManagerInstance.getWriteDlpFlag()) {
				xmlDlpGlobalSettings(sysParamN, sysParam.getDlpObj(), sysParam.getForModel());
			}

			// Add APT related items
			if (sysParam.getAptGlobalObj() != null) {
				xmlAPTGlobalSettings(sysParamN, sysParam.getAptGlobalObj(), sysParam.getForModel());
			}

			// Add traffic flow configuration
			if (sysParam.getFlushConnections() != -1) {
				Element trafficFlowConf = new Element("traffic-flow-conf");
				sysParamN.addContent(trafficFlowConf);
				trafficFlowConf.addContent(new Element("flush-connections").setText(String.valueOf(sysParam.getFlushConnections())));
			}

			//Add Quota Configuration
			if (sysParam.getQuotaConf() != null) {
				Quota.xmlQuotaConf(sysParamN, sysParam.getQuotaConf());
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
