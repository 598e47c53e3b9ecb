package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.BlockedPortListObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.DOSParamObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.SNMPParamObj;
import com.oblato.vpm.data.SSOAgentObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SingleSignOnWithRadiusObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.TsCitrixAgentObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;

import java.util.ArrayList;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class provide functionality to generate and parse xml file
 * for system related params.
 * It covers below functionalities:
 * DNS servers
 * WINS servers
 * Logging parameters
 * Trace parameters
 */
public class SystemParam {
    static Logger logger = Logger.getLogger(SystemParam.class);
    
    /**
	 * Generate xml Element config for system related params 
	 * and append it as system-parameters element to the root element.
	 * @param xml root xml element
	 * @param sysParams SystemParamsObj instance
	 * @param vpmPm property manager controlling which optional elements are written
	 */
    public static void xmlSystemParamTemplate(Element xml, SystemParamsObj sysParams, VPMPropertyManager vpmPm) {
        try {
			// If the element is not the document root, the method logs and returns without adding
			// anything, so the caller gets no system-parameters element.
			if (!xml.isRootElement()) {
			    logger.error("xmlSystemParam(), top node is not root node");
			    return ;
			}
	
			// Every section below is appended to eroot in statement order, and that order is the
			// element order in the output. Moving a block moves its element.
			Element eroot = new Element("system-parameters");
			xml.addContent(eroot);
			{
			    String []dnsServers = sysParams.getDNSParam().getDNSServers();
			    
			    {
					Element edns = new Element("dns-server-list");
					eroot.addContent(edns);
					
					// DNS servers are written in two passes so that all IPv4 entries come before
					// all IPv6 entries. A string that is valid as neither kind is dropped without
					// a log entry.
					for (String s : dnsServers) {
					    if (IpHelper.isValidIp(s))
						edns.addContent(new Element("dns-entry").setText(s));
					}
					for (String s : dnsServers) {
					    if (IpHelper.isValidIPv6(s))
                        edns.addContent(new Element("dns6-entry").setText(s));
					}
			    }
			}
			{
			    String []winsServers = sysParams.getWinsServers();
			    {
					Element ewins = new Element("wins-server-list");
					eroot.addContent(ewins);
					
					// WINS entries are written as given, with no address check. A null array
					// throws here, and the catch at the end of the method then stops all later
					// sections.
					for (String s : winsServers) {
					    ewins.addContent(new Element("wins-server").setText(s));
					}
			    }
			}
			
			{
			    // <log> section in system parameters group
			    LogParamObj logParam = sysParams.getLogParam();
			    if (null != logParam) {
					xmlLogParamObjTemplate(logParam, eroot);
			    }
			}
	
			// common log
			{
	            CommonLogParamObj cparam = sysParams.getCommonLogParamObj();
	            if (null != cparam) {
	            	Element ecl = new Element("common-logging");
	                eroot.addContent(ecl);
	                // only written as enabled when a primary server with a host is configured
	                boolean enabled = cparam.getEnabled();
	                if (enabled) {
	                    CommonLogParamObj.Server prim = cparam.getPrimlogServer();
	                    if (null == prim) {
	                        enabled = false;
	                    } else {
	                        String host = prim.getHost();
	                        // A host made only of spaces counts as blank, so it also forces the
	                        // enabled flag off.
	                        if (null == host || host.trim().equals("")) {
	                            enabled = false;
	                        }
	                    }
	                }
	            	ecl.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(enabled)));
	            	ecl.addContent(new Element("encryption").setText(MappingUtils.fromLogEncrypt(cparam.getEncryption())));
	            	// The primary server is read a second time for writing. It is still written
	            	// when the enabled flag was forced off, as long as it is non-null.
	            	CommonLogParamObj.Server primProxy = cparam.getPrimlogServer();
		            if (null != primProxy) {
		            	Element eServer = new Element("log-server");
		            	ecl.addContent(eServer);
		            	
		            	// The same property flag controls the type child for the primary, backup,
		            	// secondary and secondary backup servers, so all of them have it or none
		            	// do.
		            	if (vpmPm.getWriteLogServerTypeFlag()) {
		            		eServer.addContent(new Element("type").setText(String.valueOf(primProxy.getType())));
			            }
		            	eServer.addContent(new Element("host").setText(primProxy.getHost()));
		            	eServer.addContent(new Element("port").setText(String.valueOf(primProxy.getPort())));
		            	eServer.addContent(new Element("password").setText(primProxy.getPassword()));
		            }
		            CommonLogParamObj.Server[] backProxy = cparam.getBackupServers();
		            // Unlike the secondary backup list, this list element is always written, even
		            // when there are no backup servers.
		            Element eBakLogServerList = new Element("backup-log-server-list");
		            ecl.addContent(eBakLogServerList);
		            for(int i = 0; i < backProxy.length; i++) {
		            	Element eServer = new Element("backup-log-server");
		            	eBakLogServerList.addContent(eServer);
		            	if (vpmPm.getWriteLogServerTypeFlag()) {
		            		eServer.addContent(new Element("type").setText(String.valueOf(backProxy[i].getType())));
		            	}
		            	eServer.addContent(new Element("host").setText(backProxy[i].getHost()));
		            	eServer.addContent(new Element("port").setText(String.valueOf(backProxy[i].getPort())));
		            	eServer.addContent(new Element("password").setText(backProxy[i].getPassword()));
		            }
		            
		            CommonLogParamObj.Server secondProxy = cparam.getSecondarylogServer();
		            if (null != secondProxy) {
		            	Element eSecServer = new Element("secondary-log-server");
		            	ecl.addContent(eSecServer);
		            	if (vpmPm.getWriteLogServerTypeFlag()) {
		            		eSecServer.addContent(new Element("type").setText(String.valueOf(secondProxy.getType())));
		            	}
		            	eSecServer.addContent(new Element("host").setText(secondProxy.getHost()));
		            	eSecServer.addContent(new Element("port").setText(String.valueOf(secondProxy.getPort())));
		            	eSecServer.addContent(new Element("password").setText(secondProxy.getPassword()));
		            
		            	// Secondary backup servers are written only when a secondary server
		            	// exists, and their list element appears only when it has entries.
		            	CommonLogParamObj.Server[] secBackProxy = cparam.getSecBackupServers();
		            	if (secBackProxy.length > 0) {
		            		Element eSecBakLogServerList = new Element("secondary-backup-log-server-list");
		            		ecl.addContent(eSecBakLogServerList);
			            	for(int i = 0; i < secBackProxy.length; i++) {
			            		Element eServer = new Element("secondary-backup-log-server");
			            		eSecBakLogServerList.addContent(eServer);
			            		if (vpmPm.getWriteLogServerTypeFlag()) {
			            			eServer.addContent(new Element("type").setText(String.valueOf(secBackProxy[i].getType())));
			            		}
			            		eServer.addContent(new Element("host").setText(secBackProxy[i].getHost()));
			            		eServer.addContent(new Element("port").setText(String.valueOf(secBackProxy[i].getPort())));
			            		eServer.addContent(new Element("password").setText(secBackProxy[i].getPassword()));
			            	}
		            	}
		            }
	            }
			}
			
			{
			    TraceParamObj []traceParams = sysParams.getTraceParams();
				{
				    Element etrace = new Element("trace-conf");
				    eroot.addContent(etrace);
				    // A null trace array throws here, and the catch at the end of the method stops
				    // all later sections.
				    for (int i = 0; i < traceParams.length; ++i) {
					traceParams[i].getType();
					
					Element traceItem = new Element("trace-item");
					etrace.addContent(traceItem);
					traceItem.addContent(new Element("trace-type").setText(MappingUtils.fromTraceType(traceParams[i].getType())));
					traceItem.addContent(new Element("trace-level").setText(String.valueOf(traceParams[i].getLevel())));
				    }
				}
			}
			
			BlockedSiteObj []blockedSites = sysParams.getBlockedSites();
			{
			    Element eblock = new Element("blocked-ip-list");
			    eroot.addContent(eblock);
			    // Each blocked-ip element is attached before its address is parsed. A value that
			    // fails to parse skips the rest of that entry through continue, which leaves an
			    // element with no children and no description.
			    for (int i = 0; i < blockedSites.length; ++i) {
				Element blockedIp = new Element("blocked-ip");
				eblock.addContent(blockedIp);
				
				WFSAddr wfsAddr = blockedSites[i].getWFSAddr();
				// Only host, network and range addresses are written here. Any other address kind
				// gets just the optional description.
				if (wfsAddr instanceof WFSAddrHostIpStr) {
				    if (((WFSAddrHostIpStr)wfsAddr).isIPv4()) {
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
					String s = ((WFSAddrHostIpStr)wfsAddr).getValue();
					blockedIp.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(s)));
				    } else {
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
					String s = ((WFSAddrHostIpStr)wfsAddr).getValue();
					blockedIp.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(s)));
				    }
				}else if (wfsAddr instanceof WFSAddrNetIpStr) {
				    if (((WFSAddrNetIpStr)wfsAddr).isIPv4()) {
					// A null result means the slash notation did not parse. Otherwise index 0 is
					// written as the network address and index 1 as the mask.
					String []tips = IpHelper.fromSlashIP(((WFSAddrNetIpStr)wfsAddr).getValue());
					if (null == tips) continue;
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
					blockedIp.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(tips[0])));
					blockedIp.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(tips[1])));
				    } else {
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
					// IPv6 networks are written as the stored string, without splitting them into
					// address and mask.
					blockedIp.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr)wfsAddr).getValue()));
				    }
				}else if (wfsAddr instanceof WFSAddrRangeIpStr) {
				    if (((WFSAddrRangeIpStr)wfsAddr).isIPv4()) {
					String []tips = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr)wfsAddr).getValue());
					if (null == tips) continue;
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
					blockedIp.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(tips[0])));
					blockedIp.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(tips[1])));
				    } else {
					// The range must split on '-' into exactly two parts. For example,
					// "2001:db8::1-2001:db8::ff" gives a start and an end. "2001:db8::1-" gives
					// one part, because split drops trailing empty strings, and "a-b-c" gives
					// three, so both are skipped.
					String []tips = ((WFSAddrRangeIpStr)wfsAddr).getValue().split("[-]");
					if (tips.length != 2) continue;
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
					blockedIp.addContent(new Element("start-ip6-addr").setText(tips[0]));
					blockedIp.addContent(new Element("end-ip6-addr").setText(tips[1]));
				    }
				}
				String desc = blockedSites[i].getReason();
                if (null != desc && desc.length() > 0) {
                    Element descEl = new Element("description");
                    descEl.setText(desc);
                    blockedIp.addContent(descEl);
                }
			    }
			}
			
			// The blocked-site, botnet and geo exceptions are merged into one list, in that order.
			// If any of the three getters returns null, addAll throws, and the outer catch stops
			// every later section.
			ArrayList<BlockedSiteExceptionObj> exToBlock = new ArrayList<BlockedSiteExceptionObj>();
			exToBlock.addAll(sysParams.getBlockedSitesExcList());
			exToBlock.addAll(sysParams.getBotnetExceptionObjList());
			exToBlock.addAll(sysParams.getGeoExceptionObjList());
			BlockedSiteExceptionObj []blockedSitesExc = exToBlock.toArray(new BlockedSiteExceptionObj[0]);
			{
			    
			    Element eexc = new Element("blocked-ip-exception-list");	
			    eroot.addContent(eexc);
			    for (int i = 0; i < blockedSitesExc.length; ++i) {
				Element ip = new Element("exception-ip");
				eexc.addContent(ip);
				WFSAddr wfsAddr = blockedSitesExc[i].getWFSAddr();
				if (wfsAddr instanceof WFSAddrHostIpStr) {
				    if (((WFSAddrHostIpStr)wfsAddr).isIPv4()) {
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
					String s = ((WFSAddrHostIpStr)wfsAddr).getValue();
					ip.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(s)));
				    }else {
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
					String s = ((WFSAddrHostIpStr)wfsAddr).getValue();
					ip.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(s)));
				    }
				}else if (wfsAddr instanceof WFSAddrNetIpStr) {
				    if (((WFSAddrNetIpStr)wfsAddr).isIPv4()) {
					String []tips = IpHelper.fromSlashIP(((WFSAddrNetIpStr)wfsAddr).getValue());
					if (null == tips) continue;
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
					ip.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(tips[0])));								
					ip.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(tips[1])));
				    }else {
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
					ip.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr)wfsAddr).getValue()));
				    }
				}else if (wfsAddr instanceof WFSAddrRangeIpStr) {
				    if (((WFSAddrRangeIpStr)wfsAddr).isIPv4()) {
					String []tips = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr)wfsAddr).getValue());
					if (null == tips) continue;
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
					ip.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(tips[0])));
					ip.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(tips[1])));
				    }else {
					String []tips = ((WFSAddrRangeIpStr)wfsAddr).getValue().split("[-]");
					if (tips.length != 2) continue;
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
					ip.addContent(new Element("start-ip6-addr").setText(tips[0]));
					ip.addContent(new Element("end-ip6-addr").setText(tips[1]));
				    }
				}else if (wfsAddr instanceof WFSFQDNObj) {
				    ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Domain")));
				    ip.addContent(new Element("domain").setText(((WFSFQDNObj) wfsAddr).getValue()));
				}
				String desc = blockedSitesExc[i].getReason();
                if (null != desc && desc.length() > 0) {
                    Element descEl = new Element("description");
                    descEl.setText(desc);
                    ip.addContent(descEl);
                }
				// The reason element carries the exception type. This is separate from the
				// free-text description written just before it.
				if (blockedSitesExc[i].getExceptionType() != null) {
                    Element typeEl = new Element("reason");
                    typeEl.setText(String.valueOf(blockedSitesExc[i].getExceptionType()));
                    ip.addContent(typeEl);
				}
			    }
			}
			
			SingleSignOnObj singleSignOn = sysParams.getSigleSignOnObj();
			{
			    Element root = new Element("single-sign-on");
			    eroot.addContent(root);
			    Element ec = new Element("enabled");
			    // The SSO object is dereferenced without a null check, unlike the RADIUS and
			    // terminal-service objects below.
			    ec.setText(MappingUtils.fromOnOffFlag(singleSignOn.isEnabled()));
			    root.addContent(ec);
			    if (singleSignOn.getSsoAgentIP() != null) {
			        ec = new Element("sso-agent-ip");
	                ec.setText(singleSignOn.getSsoAgentIP());
	                root.addContent(ec);
			    }
			    
			    // This call must stay before the redundant agent list is read below, because the
			    // list is read only after it.
			    singleSignOn.copyToRedundantSSOAgentIPs();
			    if (singleSignOn.getRedundantSSOAgentIPs() != null && 
			            singleSignOn.getRedundantSSOAgentIPs().length > 0) {
			    
			        Element ecs = new Element("agent-list");
			        root.addContent(ecs);
			        
			        for (SSOAgentObj agent : singleSignOn.getRedundantSSOAgentIPs()) {
			            Element ae = new Element("agent");
			            ecs.addContent(ae);
			            
			            WFSAddr wfsAddr = agent.getWFSAddr();
	                    // Only host addresses give the agent element any children. Agents of other
	                    // address kinds are written as empty agent elements, without a
	                    // description.
	                    if (wfsAddr instanceof WFSAddrHostIpStr) {
	                        if (((WFSAddrHostIpStr)wfsAddr).isIPv4()) {
	                            ae.addContent(new Element("type").setText(MappingUtils.fromSSOAgentType("Host IP Address")));
	                            ae.addContent(new Element("ip-addr").setText(((WFSAddrHostIpStr)wfsAddr).getValue()));
	                        } else {
	                            ae.addContent(new Element("type").setText(MappingUtils.fromSSOAgentType("Host IPv6 Address")));
	                            ae.addContent(new Element("ip6-addr").setText(((WFSAddrHostIpStr)wfsAddr).getValue()));
	                        }
	                        ae.addContent(new Element("description").setText(agent.getDescription()));
	                    }
			        }
			    }
			    
			    // A zero timeout or interval means the element is left out.
			    if (singleSignOn.getUsrIpCacheTimeout() != 0) {
				ec = new Element("user-ip-cache-timeout");
				ec.setText(String.valueOf(singleSignOn.getUsrIpCacheTimeout()));
				root.addContent(ec);
			    }
			    if (singleSignOn.getKeepAliveInterval() != 0) {
				ec = new Element("keepalive-interval");
				ec.setText(String.valueOf(singleSignOn.getKeepAliveInterval()));
				root.addContent(ec);
			    }
			    if (singleSignOn.getKeepaliveTimeout() != 0) {
				ec = new Element("keepalive-timeout");
				ec.setText(String.valueOf(singleSignOn.getKeepaliveTimeout()));
				root.addContent(ec);
			    }
			    
			    // The null check tests whether the setting was given at all, and the boolean
			    // getter supplies its value. When the setting is absent, the element is omitted.
			    if (singleSignOn.getEnabledThroughBovpn() != null) {
			        ec = new Element("sso-through-bovpn");
			        ec.setText(MappingUtils.fromOnOffFlag(singleSignOn.isEnabledThroughBovpn()));
			        root.addContent(ec);
			    }
	            
			    SSOExceptionObj[] sso_exc = singleSignOn.getSSOExc();
			    // Exactly one exception form is written, in this order of preference: a non-empty
			    // sso-exception list, then the plain exclude-ip string list, and otherwise an
			    // empty sso-exception-list element.
			    if (sso_exc != null && sso_exc.length != 0) {
                    ec = xmlExceptionIPs("sso-exception-list", "sso-exception", sso_exc);
                    root.addContent(ec);
                } else {
    			    if (singleSignOn.getExceptionList() != null && !singleSignOn.getExceptionList().isEmpty()) {
    			        Element ceList = new Element("exclude-ip-list");
	                    root.addContent(ceList);
	                    for (String exc : singleSignOn.getExceptionList()) {
	                        ec = new Element("exclude-ip");
	                        ec.setText(exc);
	                        ceList.addContent(ec);
	                    }
    			    } else {
                        ec = new Element("sso-exception-list");
                        root.addContent(ec);
			        }
                }
			}

			
			SingleSignOnWithRadiusObj singleSignOnWithRadius = sysParams.getSigleSignOnWithRadiusObj();
			if (singleSignOnWithRadius != null) {
                Element root = new Element("radius-sso");
                eroot.addContent(root);
                
                Element ec = new Element("enabled");
                ec.setText(MappingUtils.fromOnOffFlag(singleSignOnWithRadius.isEnabled()));
                root.addContent(ec);

                ec = new Element("accounting-client-ip");
                ec.setText(singleSignOnWithRadius.getIpAddress());
                root.addContent(ec);

                ec = new Element("secret");
                ec.setText(String.valueOf(singleSignOnWithRadius.getSecret()));
                root.addContent(ec);
                
                ec = new Element("group-attr-type");
                ec.setText(String.valueOf(singleSignOnWithRadius.getGrpAttrType()));
                root.addContent(ec);

                ec = new Element("session-timeout");
                ec.setText(String.valueOf(singleSignOnWithRadius.getSessionTimeout()));
                root.addContent(ec);
    
                ec = new Element("idle-timeout");
                ec.setText(String.valueOf(singleSignOnWithRadius.getIdleTimeout()));
                root.addContent(ec);
                
                // The exception list must be non-null here, since it is converted to an array
                // without a check.
                ec = xmlExceptionIPs("exception-list", "rsso-exception", singleSignOnWithRadius.getExceptionList().toArray(new SSOExceptionObj[0]));
                root.addContent(ec);
			}

			TsCitrixAgentObj tsCitrixAgent = sysParams.getTsCitrixAgentObj();
			if (tsCitrixAgent != null) {
			    Element root = new Element("terminal-service");
                eroot.addContent(root);
                Element ec = new Element("enabled");
                ec.setText(MappingUtils.fromOnOffFlag(tsCitrixAgent.isEnabled()));
                root.addContent(ec);
                
                // The session-idle-timeout element is always present. It stays empty when the
                // timeout is zero or negative.
                ec = new Element("session-idle-timeout");
                if (tsCitrixAgent.getUsrIpCacheTimeout() > 0)
                    ec.setText(String.valueOf(tsCitrixAgent.getUsrIpCacheTimeout()));
                root.addContent(ec);
                if (tsCitrixAgent.getAgentIpList() != null && !tsCitrixAgent.getAgentIpList().isEmpty()) {
                    Element le = new Element("agent-ip-list");
                    root.addContent(le);
                    for (String ip : tsCitrixAgent.getAgentIpList()) {
                        ec = new Element("agent-ip");
                        ec.setText(ip);
                        le.addContent(ec);
                    }
                }
			}
			
			Element deviceConf = new Element("device-conf");
			eroot.addContent(deviceConf);
			Element e = null;
			// The DNS parameters are assumed to be non-null, just as in the DNS server block at
			// the top.
			deviceConf.addContent(new Element("domain-name").setText(sysParams.getDNSParam().getDomainName()));
			
			{
				e = new Element("auth-global-setting");
			    eroot.addContent(e);
			    e.addContent(new Element("auth-user-timeout").setText(Integer.toString(sysParams.getIdleTimeout())));
			    Element session = new Element("auth-user-session-timeout");
                session.setText(Integer.toString(sysParams.getSessionTimeout()));
                e.addContent(session);
                e.addContent(new Element("mgmt-user-idle-timeout").setText(Integer.toString(sysParams.getMgmtUserIdleTimeout())));
                session = new Element("mgmt-user-session-timeout");
                session.setText(Integer.toString(sysParams.getMgmtUserSessionTimeout()));
                e.addContent(session);
                if (sysParams.getMgmtUserAllowMultipleRW() != null) {
                	session = new Element("mgmt-multi-rw-session");
                    session.setText(MappingUtils.fromOnOffFlag(sysParams.getMgmtUserAllowMultipleRW()));
                	e.addContent(session);
                }
                if (vpmPm.getWriteDefaultMgmtAuthServerFlag()) {
                	if (sysParams.getMgmtDefaultAuthDomain() != null) {
	                    session = new Element("mgmt-default-auth-domain");
	                    session.setText(sysParams.getMgmtDefaultAuthDomain());
	                	e.addContent(session);
                	}
                }
                // The login-setting element needs both the limit and the option. If only one is
                // set, neither is written.
                if (sysParams.getLoginLimit() != null && sysParams.getLoginOption() != null) {
                    Element login = new Element("login-setting");
                    e.addContent(login);
                    login.addContent(new Element("login-limit").setText(String.valueOf(sysParams.getLoginLimit())));
                    login.addContent(new Element("login-option").setText(String.valueOf(sysParams.getLoginOption())));
                }
                // derived from login limit and option: 1 when unlimited, 0 when option is 0, otherwise 2
                int loginType = 0;
                // When either value is null, the result stays 0, the same as option 0. For
                // example, limit 3 with option 1 gives 2, and limit 0 gives 1 even when the option
                // is 0.
                if (sysParams.getLoginLimit() != null && sysParams.getLoginOption() != null) {
                    if (sysParams.getLoginLimit() == 0) {
                        loginType = 1;
                    } else if (sysParams.getLoginOption() == 0) {
                        loginType = 0;
                    } else {
                        loginType = 2;                        
                    }
                }
                e.addContent(new Element("same-user-multi-login").setText(String.valueOf(loginType)));
                
                // An empty redirect URL is still written. Only the hostname below is also skipped
                // when empty.
                if(sysParams.getRedirectUrl() != null) {
                	e.addContent(new Element("redirect-url").setText(sysParams.getRedirectUrl()));
                }
                
                Element e2 = new Element("auto-redirect");
                e2.setText(MappingUtils.fromOnOffFlag(sysParams.getAutoRedirectToAuthPage()));
                e.addContent(e2);
                
                if (sysParams.getRedirectHostname() != null && !sysParams.getRedirectHostname().equals("")) {
                	e.addContent(new Element("redirect-hostname").setText(sysParams.getRedirectHostname()));
                }
                if (sysParams.getUserCaseSensitivity() != null) {
                    e.addContent(new Element("firebox-user-case-sensitivity").setText(MappingUtils.fromOnOffFlag(sysParams.getUserCaseSensitivity())));
                }
                BruteForceProtectionObj bruteForceProtection = sysParams.getBruteForceProtection();
                if (bruteForceProtection != null) {
                	// When lockout is disabled, the caller's object is reset to its defaults
                	// before writing. The disabled settings that are written, and that remain in
                	// sysParams, are those defaults rather than the earlier values.
                	if (!bruteForceProtection.getEnabled()) {
                		bruteForceProtection.resetDefaults();
                	}
                    Element blf = new Element("mgmt-acct-lockout");
                    e.addContent(blf);
                    blf.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(bruteForceProtection.getEnabled())));
                    blf.addContent(new Element("failures").setText(String.valueOf(bruteForceProtection.getFailures())));
                    blf.addContent(new Element("lockouts").setText(String.valueOf(bruteForceProtection.getLockouts())));
                    blf.addContent(new Element("duration").setText(String.valueOf(bruteForceProtection.getDuration())));
                }
                
                // This call receives the same auth-global-setting element and runs after the
                // lockout element has been added.
                bruteForceLoginProtectionSetting(sysParams, vpmPm, e);
			}
			
			{
				e = new Element("misc-global-setting");
			    eroot.addContent(e);
			    e.addContent(new Element("syn-checking-enable").setText(MappingUtils.fromOnOffFlag(sysParams.getSynCheckingEnable())));
			    e.addContent(new Element("vlan-forward").setText(MappingUtils.fromOnOffFlag(sysParams.getVlanForward())));
			    e.addContent(new Element("log-in-out-broadcast").setText(Integer.toString(sysParams.getBroadcastLogging())));
			    e.addContent(new Element("auto-blocked-duration").setText(String.valueOf(sysParams.getAutoBlockedDuration())));
			    e.addContent(new Element("block-spoof-enabled").setText(MappingUtils.fromOnOffFlag(sysParams.isBlockSpoofEnabled())));
			    e.addContent(new Element("auto-order-enabled").setText(MappingUtils.fromOnOffFlag(sysParams.isAutoOrderEnabled())));
			    e.addContent(new Element("qos-enable").setText(MappingUtils.fromOnOffFlag(sysParams.getQoSEnable())));
			    
			    Element root = new Element("auto-reboot");
			    e.addContent(root);
			    root.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParams.getDeviceRebootEnable())));
			    // A negative day omits the day element, while hour and minute are always written.
			    if (sysParams.getDeviceRebootDay() >= 0)
			        root.addContent(new Element("day").setText(Integer.toString(sysParams.getDeviceRebootDay())));
			    root.addContent(new Element("hour").setText(Integer.toString(sysParams.getDeviceRebootHour())));
			    root.addContent(new Element("minute").setText(Integer.toString(sysParams.getDeviceRebootMin())));
			    
			    if(sysParams.getControlHostoutTraffic() != null) {
			    	e.addContent(new Element("control-hostout-traffic").setText(MappingUtils.fromOnOffFlag(sysParams.getControlHostoutTraffic())));
			    }
			    
			}

			// Without a port list object, the blocked-ports section is left out entirely. With
			// one, its port list element is written even when empty.
			BlockedPortListObj blockedPortListObj = sysParams.getBlockedPortListObj();
			if (blockedPortListObj != null) {
			    Element blockedPorts = new Element("blocked-ports");
			    eroot.addContent(blockedPorts);
			    Element bport = new Element("blocked-port-list");
			    blockedPorts.addContent(bport);
			    for (Integer port : blockedPortListObj.getPortList()) {
	                bport.addContent(new Element("blocked-port").setText(port.toString()));
	            }
			    blockedPorts.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(blockedPortListObj.isLog())));
			    blockedPorts.addContent(new Element("auto-blocked-enabled").setText(MappingUtils.fromOnOffFlag(blockedPortListObj.isBlockedPortAutoBlockSiteEnabled())));
			    blockedPorts.addContent(new Element("alarm").setText(blockedPortListObj.getAlarmObjName()));
			}
			
			if (sysParams.getReputationObj() != null) {
			    e = new Element("reputation-authority");
			    eroot.addContent(e);
			    e.addContent(new Element("feedback").setText(String.valueOf(sysParams.getReputationObj().getFeedback())));
			    if (sysParams.getReputationObj().getURL() != null)
			        e.addContent(new Element("url").setText(sysParams.getReputationObj().getURL()));
			}
			
			if (sysParams.getDNSWatchEnabled() != null) {
			    e = new Element("dnswatch");
                eroot.addContent(e);
                e.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParams.getDNSWatchEnabled())));
                if (sysParams.getDNSWatchEnforcement() != null)
                    e.addContent(new Element("enforcement").setText(sysParams.getDNSWatchEnforcement().toString()));
                e.addContent(new Element("service").setText(sysParams.getDNSWatchService()));
			}
			
			if (sysParams.getScanMode() != null) {
			    e = new Element("antivirus");
                eroot.addContent(e);
                e.addContent(new Element("scan-mode").setText(sysParams.getScanMode().toString()));
			}
			
			// A null file-exception list is replaced by an empty list stored on sysParams itself,
			// so the helper always receives a non-null list and the caller's object changes.
			if (sysParams.getFileExceptions() == null) {
			    sysParams.setFileExceptions(new ArrayList<>());
			}
			xmlFileExceptions(eroot, sysParams.getFileExceptions());
			
			if (sysParams.getIpsObj() != null) {
			    e = new Element("ips");
                eroot.addContent(e);
                e.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParams.getIpsObj().isEnabled())));
                if (sysParams.getIpsObj().getFullScan() != null) {
                    e.addContent(new Element("full-scan-mode").setText(MappingUtils.fromOnOffFlag(sysParams.getIpsObj().getFullScan())));
                }
                
                // The threat levels are always written in the order critical, high, medium, low,
                // info.
                Element threatLevel = new Element("threat-level");
                e.addContent(threatLevel);
                Element tl = new Element("critical");
                threatLevel.addContent(tl);
                xmlThreatLevel(tl, sysParams.getIpsObj().getCritical());
                tl = new Element("high");
                threatLevel.addContent(tl);
                xmlThreatLevel(tl, sysParams.getIpsObj().getHigh());
                tl = new Element("medium");
                threatLevel.addContent(tl);
                xmlThreatLevel(tl, sysParams.getIpsObj().getMedium());
                tl = new Element("low");
                threatLevel.addContent(tl);
                xmlThreatLevel(tl, sysParams.getIpsObj().getLow());
                tl = new Element("info");
                threatLevel.addContent(tl);
                xmlThreatLevel(tl, sysParams.getIpsObj().getInfo());
                
                tl = new Element("exceptions");
                e.addContent(tl);
                // The exception list must be non-null once the IPS object exists.
                for (IpsObj.IpsException exception : sysParams.getIpsObj().getExceptionList()) {
                    Element ex = new Element("sig");
                    tl.addContent(ex);
                    ex.addContent(new Element("id").setText(exception.getID()));
                    ex.addContent(new Element("action").setText(exception.getAction()));
                    ex.addContent(new Element("alarm").setText(exception.getAlarm()));
                    ex.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(exception.getLog())));
                }
			}
			
			// When there is no DLP object, defaults are written for every template mode except
			// v11_0. In v11_0 the null is passed through to the helper.
			if (sysParams.getDlpObj() == null && vpmPm.getTemplateMode() != Version.TemplateMode.v11_0) {
			    xmlDlpGlobalSettings(eroot, new DLPGlobalObj(), null, vpmPm);
			} else {
			    xmlDlpGlobalSettings(eroot, sysParams.getDlpObj(), null, vpmPm);
			}
			
			if (sysParams.getAptGlobalObj() != null) {
			    xmlAPTGlobalSettings(eroot, sysParams.getAptGlobalObj(), sysParams.getForModel(), true, true, vpmPm);
			}
			
			// The LSD object is assumed non-null. Only its auto-sync value decides whether the lsd
			// element is written.
			if (sysParams.getLsdObj().getFeatureKeyAutoSync() != null) {
			    e = new Element("lsd");
			    e.addContent(new Element("feature-key-auto-sync").setText(String.valueOf(sysParams.getLsdObj().getFeatureKeyAutoSync())));
			    eroot.addContent(e);
			}
			
			// The wgsync element is written when any of the three flags is set. Each child appears
			// only for a set flag, in the order enable, threat_telemetry, fault_upload.
			if (sysParams.getPhoneHomeEnabled()!=null || sysParams.getFaultReportEnabled()!=null || sysParams.getThreatTelemetryEnabled()!=null) {
			    e = new Element("wgsync");
			    eroot.addContent(e);
			    if(sysParams.getPhoneHomeEnabled() != null) {
			        e.addContent(new Element("enable").setText(MappingUtils.fromOnOffFlag(sysParams.getPhoneHomeEnabled())));
			    }

			    if (sysParams.getThreatTelemetryEnabled() != null) {
			        e.addContent(new Element("threat_telemetry").setText(MappingUtils.fromOnOffFlag(sysParams.getThreatTelemetryEnabled())));
			    }

			    if (sysParams.getFaultReportEnabled() != null) {
			        e.addContent(new Element("fault_upload").setText(MappingUtils.fromOnOffFlag(sysParams.getFaultReportEnabled())));
			    }
			}
			
			if (sysParams.getCaAutoUpdateEnabled() != null) {
			    e = new Element("certificate");
			    eroot.addContent(e);
			    Element root = new Element("ca-auto-update");
			    e.addContent(root);
			    root.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParams.getCaAutoUpdateEnabled())));
			}
			
			
			if (sysParams.getQuotaConf() != null) {
			    Quota.xmlQuotaConf(eroot, sysParams.getQuotaConf());
			}
			
			if (sysParams.getBotnetDetection() != null) {
			    e = new Element("botnet-detection");
                eroot.addContent(e);
                e.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParams.getBotnetDetection())));
			}
			
			SNMPParamObj snmpobj = sysParams.getSNMPParam();
			if (null != snmpobj) {
				xmlSnmpSettings(eroot, snmpobj, vpmPm);
			}
			NTPParamObj ntpobj = sysParams.getNTPParam();
			if (null != ntpobj) {
				xmlNtpSettings(eroot, ntpobj);
			}
			
			DOSParamObj []dosParams = sysParams.getDOSParams();
            // A null array omits the dos-prevention element, while an empty array writes it with
            // no items.
            if (null != dosParams) 
            {
                {
                    Element dosEl = new Element("dos-prevention");
                    eroot.addContent(dosEl);
                    for (DOSParamObj dos : dosParams) {
                        Element dosItem = new Element("dos-item");
                        dosEl.addContent(dosItem);
                        dosItem.addContent(new Element("dos-type").setText(MappingUtils.fromDOSType(dos.getType())));
                        dosItem.addContent(new Element("dos-enable").setText(MappingUtils.fromOnOffFlag(dos.getEnable())));
                        // A zero or negative threshold omits the dos-threshold element for that
                        // item.
                        if (dos.getThreshold() > 0)
                            dosItem.addContent(new Element("dos-threshold").setText(String.valueOf(dos.getThreshold())));
                    }
                }
            }
			
			xmlWebBlockerProxyServer(eroot, sysParams.getWebBlockerProxyServerObj());
			// fill in the per-model cache size limits when none are configured
			if (sysParams.getWebBlockerGlobalSettingsObj() != null && 
				sysParams.getWebBlockerGlobalSettingsObj().getMaxCacheSizePerModel().isEmpty()  ) {
				// Each row holds a model name at index 0 and an Integer limit at index 1. Any
				// other type throws ClassCastException, which is caught below and ends the method.
				Object[][] ModelInfoCacheSize = ModelInfo.getWebBlockerCacheSizeLimitsInfo();
				
				for (int i=0;i<ModelInfoCacheSize.length;i++) {
					// The limits are stored on sysParams itself, so later calls find the map
					// non-empty and do not fill it again.
					sysParams.getWebBlockerGlobalSettingsObj().setMaxCacheSizePerModel((String)ModelInfoCacheSize[i][0], 
							(Integer)ModelInfoCacheSize[i][1]);
				}
			}
			xmlWebBlockerGlobalSetting(eroot, sysParams.getWebBlockerGlobalSettingsObj(), true);
			xmlMobileVpnEnforcementSetting(eroot, sysParams.getMobileVpnEnforcementObj(), null);
			xmlTorBlockingGlobalSetting(eroot, sysParams);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
	}
}
